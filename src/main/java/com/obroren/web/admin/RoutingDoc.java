/*
 * Holds the routing settings of a multi-blade switch for an admin page and reports them as
 * change-loggable attributes. Per-blade data lives in the portInfo map under keys "BLADE_" + slot,
 * and each blade map holds its unicast routes, static routes, link costs, port numbers and port
 * count. portInfo must be set before any per-blade accessor, getBladeCount or getStartBlade runs,
 * or those calls throw NullPointerException. getAttributes snapshots the policy, the DLS and IOD
 * flags, and the selected blade's static routes and link costs into an indexed list.
 * getAttributeLabel and getAttributeLogValue then turn entries at those indexes into labels and
 * into text naming the static routes added, removed or modified.
 */
package com.obroren.web.admin;

import com.obroren.common.util.debug.Debug;
import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.Doc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class RoutingDoc extends Doc implements ChangeLoggableIf {
    /**
     * Top-level map: Integer values under "bladeCount" and "startBlade", plus one map per blade
     * under "BLADE_<slot>", reached through getMap and setMap.
     */
    private HashMap portInfo;
    private int selectedTable;
    /**
     * Chooses which blade's static routes and link costs getAttributes reports and which slot the
     * labels name; a negative value leaves both out.
     */
    private int selectedBlade;


    /**
     * Starts as Default, so both policy checks are false and the attribute list shows
     * "Other-Routing" until another value is set.
     */
    private APTPolicy aptPolicyValue = APTPolicy.Default;
    private boolean iodEnabled = false;
    private boolean dlsEnabled = false;
    private boolean staticRouteSupported = false;
    private boolean dlsSupported = false;

    public static final int UNICAST_ROUTE = 1;
    public static final int STATIC_ROUTE = 2;
    public static final int LINK_COST = 3;
    public static enum APTPolicy {None, Port_Based, Device_Based, Exchange_Based, Frame_Based, IGRPort_Based, Default};
    public static final int PortRoutePolicyValue = 1;
    public static final int ExchangeRoutePolicyValue = 3;


    /**
     * hasDefaultLinkCost compares each Integer link cost against this value.
     */
    private static final int DEFAULT_LINK_COST = 0;

    /**
     * Rebuilt on every getAttributes call; getAttributeCount reports 0 until the first call.
     */
    private ArrayList attributes;

    /**
     * Positions in the attributes list and in fieldName. getAttributes inserts at these indexes in
     * increasing order; inserting at 3 before 0 to 2 exist would throw IndexOutOfBoundsException.
     */
    private static final int FIELD_APTPolicy       = 0;
    private static final int FIELD_DLS       = 1;
    private static final int FIELD_IOD       = 2;
    private static final int FIELD_STATIC_ROUTE     = 3;
    private static final int FIELD_LINK_COST         = 4;

    private static final int MAX_FIELD     = 4;

    /**
     * Labels indexed by the FIELD_ constants; getAttributeLabel adds a slot suffix from index 3
     * on.
     */
    private static final String[] fieldName = {
            "APT Policy", "DLS", "IOD", "Static Route", "Link Cost"
    };

    public void setUnicastRoute(int bladeId, RouteList rl) {
        // The blade map must already exist, placed there through setMap or portInfo, or put throws
        // NullPointerException.
        HashMap m = getMap(bladeId);
        m.put("unicastRoute", rl);
    }

    public RouteList getUnicastRoute(int bladeId) {
        RouteList rl = null;
        HashMap m = getMap(bladeId);
        // Null when no unicast list has been stored for this blade.
        rl = (RouteList)m.get("unicastRoute");
        return rl;
    }

    public void setStaticRoute(int bladeId, RouteList rl) {
        HashMap m = getMap(bladeId);
        m.put("staticRoute", rl);
    }

    public RouteList getStaticRoute(int bladeId) {
        RouteList rl = null;
        HashMap m = getMap(bladeId);
        rl = (RouteList)m.get("staticRoute");
        return rl;
    }

    public void setLinkCost(int bladeId, ArrayList al) {
        HashMap m = getMap(bladeId);
        m.put("linkCost", al);
    }

    public ArrayList getLinkCost(int bladeId) {
        ArrayList al = null;
        HashMap m = getMap(bladeId);
        al = (ArrayList)m.get("linkCost");
        return al;
    }

    /**
     * Reads "portNo", which no method shown here writes.
     */
    public ArrayList getPortNo(int bladeId) {
        ArrayList al = null;
        HashMap m = getMap(bladeId);
        al = (ArrayList)m.get("portNo");
        return al;
    }

    public void setPortInfo( HashMap m ){
        portInfo = m;
    }

    public HashMap getPortInfo() {
        return portInfo;
    }

    public void setSelectedTable(int t ){
        selectedTable = t;
    }

    public int getSelectedTable(){
        return selectedTable;
    }

    public void setSelectedBlade(int b ) {
        selectedBlade = b;
    }

    public int getSelectedBlade(){
        return selectedBlade;
    }


    public int getBladeCount() {
        // Unboxing throws NullPointerException when "bladeCount" is absent.
        Integer n = (Integer)portInfo.get("bladeCount");
        return n.intValue();
    }

    public String getBladeState(int bladeID) {
        // Blade state is read from the blade's own map under "blBladeState".
        HashMap hm = (HashMap)portInfo.get("BLADE_" + bladeID );
        return (String)hm.get("blBladeState");
    }


    public int getStartBlade() {
        Integer n = (Integer)portInfo.get("startBlade");
        return n.intValue();
    }

    /**
     * Returns -1 when the blade has no map and clamps a negative stored count to 0, so -5 gives 0.
     * A missing "portCount" key throws on unboxing.
     */
    public int getNumPorts(int bladeId) {
        HashMap m = getMap(bladeId);
        if ( m != null ) {
            Integer n =  (Integer)m.get("portCount");
            int numPorts = n.intValue();
            Debug.print( "Num of ports: " + n);
            if ( numPorts < 0 )
                numPorts = 0;
            return numPorts;
        }

        return -1;
    }

    public boolean isDLSEnabled() { return dlsEnabled; }
    public void setDLSEnabled(boolean dlsEnabled) { this.dlsEnabled = dlsEnabled; }

    public boolean isIODEnabled() { return iodEnabled; }
    public void setIODEnabled(boolean iodEnabled) { this.iodEnabled = iodEnabled; }

    public APTPolicy getAptPolicyValue() { return aptPolicyValue; }
    public void setAptPolicyValue(APTPolicy value) { aptPolicyValue = value; }

    public boolean isPortRoutingPolicyEnabled() { return aptPolicyValue == APTPolicy.Port_Based; }

    public boolean isExchangeRoutingPolicyEnabled() { return aptPolicyValue == APTPolicy.Exchange_Based; }

    /**
     * Skips entries that are not Integer and returns true at the first cost equal to 0. For [5,
     * "x", 0] it returns true at index 2; a missing link cost list throws NullPointerException.
     */
    public boolean hasDefaultLinkCost(int bladeId) {
        ArrayList al = null;
        HashMap m = getMap(bladeId);
        al = (ArrayList)m.get("linkCost");
        for ( int i = 0; i < al.size(); i++ ) {
            if (!(al.get(i) instanceof Integer)) continue;
            Integer lc = (Integer)al.get(i);
            if ( lc.intValue() ==  DEFAULT_LINK_COST )
                return true;
        }
        return false;
    }


    public boolean isDLSSupported() { return dlsSupported; }
    public void setDLSSupported(boolean dlsSupported) { this.dlsSupported = dlsSupported; }

    public boolean isStaticRouteSupported() { return staticRouteSupported; }
    public void setStaticRouteSupported(boolean staticRouteSupported) { this.staticRouteSupported = staticRouteSupported; }


    // implement ChangeLoggableIf


    public final int getAttributeCount() {
        // Size of the last snapshot: 3 if getAttributes ran with a negative slot, 5 otherwise. It
        // is 0 when the current selection is negative or no snapshot exists.
        int slot = getSelectedBlade();
        return (slot >= 0 && attributes != null) ? attributes.size() : 0;
    }

    public void validate() {          
    }

    /**
     * Each call replaces the shared attributes list, so a list returned earlier stays separate
     * from later snapshots.
     */
    public ArrayList getAttributes() {
        attributes = new ArrayList();
        getSelectedTable();
        int slot = getSelectedBlade();
        
        // Only the port-based and exchange-based policies get their own text; every other policy
        // value logs as "Other-Routing".
        if(isPortRoutingPolicyEnabled())
            attributes.add(FIELD_APTPolicy, "Port-Based-Routing");
        else if(isExchangeRoutingPolicyEnabled())
            attributes.add(FIELD_APTPolicy, "Exchange-Based-Routing");
        else
            attributes.add(FIELD_APTPolicy, "Other-Routing");
        
        
        boolean dlsvalue = isDLSEnabled();
        // The flags are boxed so they fit the Object list at their fixed indexes.
        attributes.add(FIELD_DLS, new Boolean(dlsvalue) );
        
        boolean iodvalue = isIODEnabled();
        attributes.add(FIELD_IOD, new Boolean(iodvalue) );
        
        // Either value may be null when the blade map lacks "staticRoute" or "linkCost". A missing
        // blade map throws NullPointerException.
        if(slot>=0){        
            attributes.add(FIELD_STATIC_ROUTE , getStaticRoute(slot));
            attributes.add(FIELD_LINK_COST , getLinkCost(slot));
        }
        
        
        return attributes;
    }

    public void setAttributes(ArrayList a) {
 
    }

    /**
     * Returns null for a slot with no entry; throws NullPointerException if portInfo was never
     * set.
     */
    public HashMap getMap(int slot)
    {
        String id = "BLADE_" + slot;
        return (HashMap)portInfo.get(id);
    }

    /**
     * Replaces the whole blade map, dropping any routes or link costs stored for that slot.
     */
    public void setMap(int slot, HashMap m)
    {
        String id = "BLADE_" + slot;
        portInfo.put(id, m);
    }

    /**
     * For example, idx 4 with blade 2 selected gives "Link Cost for slot_2". Any index above 4
     * throws ArrayIndexOutOfBoundsException.
     */
    public String getAttributeLabel(int idx) {
        String ret;
        if (idx < FIELD_STATIC_ROUTE) {
            ret = fieldName[idx];
        }
        else {
            ret = fieldName[idx] + " for slot_" + getSelectedBlade();
        }

        return ret;
    }

    /**
     * Values are logged exactly as stored.
     */
    public Object getAttributeLogValue(int idx, Object o) {
        return o;
    }

    /**
     * afterCommit switches the verbs from "Add"/"Remove"/"Modify" to their past tense. Each
     * reported change becomes one line of the returned text.
     */
    public Object getAttributeLogValue(int index, Object oldV, Object newV, boolean afterCommit) {
        String word1 = "Add ";
        String word2 = "Remove ";
        String word3 = "Modify ";
        if(afterCommit) {
            word1 = "Added ";
            word2 = "Removed ";
            word3 = "Modified ";
        }

        StringBuffer sb = new StringBuffer();
        // Route diffs are built only when both sides are RouteLists; other values go to the Doc
        // implementation.
        if((oldV instanceof RouteList) && (newV instanceof RouteList)){
            RouteList oldList = (RouteList) oldV;
            RouteList newList = (RouteList) newV;
            // A new route whose key (inPort, destDomain) is absent from the old list is an Add. If
            // the key is present but no fully equal route exists, it is a Modify against the old
            // route with that key. Old [(1,2,3)] and new [(1,2,4)] give "Modify StaticRoute(1,2,3)
            // to StaticRoute(1,2,4)". Elements must be StaticRoute or the cast throws
            // ClassCastException.
            for(int i=0; i<newList.size(); i++){
                StaticRoute route = (StaticRoute) newList.get(i);
                if( oldList.indexOfByKey(route) == -1 )
                    sb.append(word1+ route +"\n");
                else if( oldList.indexOf(route)== -1 ){
                    int oldIndex = oldList.indexOfByKey(route);
                    if(oldIndex != -1){
                        StaticRoute oldRoute =  (StaticRoute) oldList.get(oldIndex);
                        sb.append(word3+ oldRoute +" to "+ route +"\n");
                    }
                }
            }

            // Only keys missing from the new list count as removals; routes whose key survived
            // were already reported as Modify above.
            for(int i=0; i<oldList.size(); i++){
                StaticRoute route = (StaticRoute) oldList.get(i);
                if( newList.indexOfByKey(route) == -1 )
                    sb.append(word2+ route +"\n");
            }

                return sb.toString();
        }
        else{
            return super.getAttributeLogValue(index, oldV, newV, afterCommit);
        }
    }


    /**
     * A list of StaticRoute objects.
     */
    public static class RouteList extends ArrayList {
        /** Returns first match based on inPort, destDomain */
        public int indexOfByKey(StaticRoute r) {
            // Linear scan that skips entries that are not StaticRoute; with duplicate keys the
            // first match wins.
            for (int i=0; i<size(); i++) {
                Object o = get(i);
                if (o instanceof StaticRoute && r.equalsByKey((StaticRoute) o)) return i;
            }
            return -1;
        }

        /** Matches on inPort, destDomain */
        public boolean containsByKey(StaticRoute r) {
            return indexOfByKey(r) >= 0;
        }
    }

    /**
     * Routing entry - represents a statically configured route entry.
     * The combination of inPort and destDomain form the natural key;
     * RouteList provides methods to operate on this key.
     */
    public static class StaticRoute implements Comparable, Serializable {
        /**
         * Marks every field as unset when the no-argument constructor is used.
         */
        public static final int EMPTY = -1;

        protected int inPort;
        protected int destDomain;
        protected int outPort;

        public StaticRoute(int inPort, int destDomain, int outPort) {
            this.inPort = inPort;
            this.destDomain = destDomain;
            this.outPort = outPort;
        }

        public StaticRoute() {
            this(EMPTY, EMPTY, EMPTY);
        }

        public void setInPort(int inPort) { this.inPort = inPort; }

        public int getInPort() { return inPort; }

        public void setDestDomain(int destDomain) { this.destDomain = destDomain; }

        public int getDestDomain() { return destDomain; }

        public void setOutPort(int outPort) { this.outPort = outPort; }

        public int getOutPort() { return outPort; }

        /**
         * Any StaticRoute subclass passes the type check and is compared on the three base fields
         * only.
         */
        public boolean equals(Object o) {
            if (o == null) return false;
            if (!(o instanceof StaticRoute)) return false;
            if (o == this) return true;
            StaticRoute r = (StaticRoute) o;
            if (r.inPort == inPort && r.destDomain == destDomain && r.outPort == outPort) return true;
            else return false;
        }

        /** Compares based on inPort and destDomain */
        public boolean equalsByKey(StaticRoute r) {
            // outPort is ignored, which lets RouteList find the entry to report as modified.
            if (r == null) return false;
            if (r.inPort == inPort && r.destDomain == destDomain) return true;
            else return false;
        }

        /**
         * Orders by inPort, then destDomain, then outPort; null or non-route arguments compare as
         * 0.
         */
        public int compareTo(Object o) {
            if (o == null) return 0;
            if (!(o instanceof StaticRoute)) return 0;
            StaticRoute r = (StaticRoute) o;
            if (inPort < r.inPort) return -1;
            else if (inPort > r.inPort) return 1;
            else if (destDomain < r.destDomain) return -1;
            else if (destDomain > r.destDomain) return 1;
            else if (outPort < r.outPort) return -1;
            else if (outPort > r.outPort) return 1;
            return 0;
        }

        public String toString() {
            // This text appears verbatim in the change-log lines.
            return "StaticRoute(" + inPort + "," + destDomain + "," + outPort + ")";
        }
    }

    /**
     * Adds path details (metric, hops, flags, next domain and port) to the base route key and
     * out-port.
     */
    public static class UnicastRoute extends StaticRoute {
        protected int metric;
        protected int hops;
        protected String flags;
        protected int nextDomain;
        protected int nextPort;

        public UnicastRoute(int inPort, int destDomain, int outPort, int metric, int hops,
                            String flags, int nextDomain, int nextPort) {
            super(inPort, destDomain, outPort);
            this.metric = metric;
            this.hops = hops;
            this.flags = flags;
            this.nextDomain = nextDomain;
            this.nextPort = nextPort;
        }

        public void setMetric(int metric) { this.metric = metric; }

        public int getMetric() { return metric; }

        public void setHops(int hops) { this.hops = hops; }

        public int getHops() { return hops; }

        public void setFlags(String flags) { this.flags = flags; }

        public String getFlags() { return flags; }

        public void setNextDomain(int nextDomain) { this.nextDomain = nextDomain; }

        public int getNextDomain() { return nextDomain; }

        public void setNextPort(int nextPort) { this.nextPort = nextPort; }

        public int getNextPort() { return nextPort; }

        /**
         * All eight fields must match, and a plain StaticRoute is never equal. A null flags in the
         * argument throws NullPointerException.
         */
        public boolean equals(Object o) {
            if (o == null) return false;
            if (!(o instanceof UnicastRoute)) return false;
            if (o == this) return true;
            UnicastRoute r = (UnicastRoute) o;
            if (r.inPort == inPort && r.destDomain == destDomain && r.outPort == outPort
                    && r.metric == metric && r.hops == hops && r.flags.equals(flags)
                    && r.nextDomain == nextDomain && r.nextPort == nextPort) return true;
            else return false;
        }

        /**
         * Lists all eight fields with a trailing comma, for example
         * "UnicastRoute(1,2,3,10,1,R,4,5,)".
         */
        public String toString() {
            return "UnicastRoute(" + inPort + "," + destDomain + "," + outPort + ","
                    + metric + "," + hops + "," + flags + "," + nextDomain + ","
                    + nextPort + "," + ")";
        }
    }
}
