/*
 * Keeps one registry of TI zones keyed by name, built from the key=value text the switch returns,
 * plus a reverse map from each member port or WWN to the zone that holds it. fromString reads one
 * zone block and creates or refreshes the named zone. Through updateTIZoneMembers it attaches each
 * member to the zone and records it in memberMap. The add and remove helpers keep that map in step
 * when zones change elsewhere, and clear empties both the registry and the map.
 */
package com.obroren.web.zoning.tizone;

import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.web.zoning.fabric.ZoningElementFactory;

import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

public class TIZoneFactory extends ZoningElementFactory
{
    private static TIZoneFactory  instance = null;

    //This hashmap provides a way to access the TIZone quickly
    //in which the given member or port resides.
    private HashMap<ZoningElement, TIZone>  memberMap = new HashMap<ZoningElement, TIZone>();
   
    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized TIZoneFactory getInstance()
    {
        if (instance == null)
        {
            instance = new TIZoneFactory();
        }

        return (instance);
    }

    public void removeTIZone(String tiZoneName) {
         remove(tiZoneName);
    }
    
    public void addTIZone(TIZone tizone) {
        put(tizone.toString(), tizone);
    }

    public boolean isTIZoneExists(String tiZoneName) {
      return (get(tiZoneName) != null);
    }
    
    /**
     * Returns -1 when the zonesCount line is missing or not an integer; for example, an absent key
     * yields an empty string whose parse throws and is caught.
     */
    public int parseTIZonesCount(String str) {
        int count = -1;
        String value = getValueFor("zonesCount", str);
        try {
            count = Integer.parseInt(value.trim());
        } catch(Exception e) {
            e.printStackTrace();
        }
        
        return count;
    }
    
    /**
     * Only the exact text 1, after trimming, counts as true; 0, true, or the empty value from a
     * missing key all give false.
     */
    private boolean getBooleanValue(String str) {
        return "1".equals(str.trim());
    }
    
    /**
     * Scans tokens separated by CR, LF or tab and takes the first one that contains the key
     * anywhere, then drops the key plus one separator character; for zonesCount=3 it returns 3. A
     * missing key gives an empty string. Because the match is by containment, the order of lines
     * in the text decides which line wins.
     */
    private String getValueFor(String name, String fromStr) {
        String val = "";
        StringTokenizer stk =  new StringTokenizer(fromStr, "\r\n\t");
        while(stk.hasMoreTokens()) {
            String tok = stk.nextToken();
            int i = tok.indexOf(name);
            if(i != -1) {
                val = tok.substring(name.length() + 1);
                break;
            }
        }
        return val;
    }
    
    private void updateTIZoneMembers(TIZone tz, String members) {
        // Every parsed member is created under this fixed database id.
        String dbID = "defaultAD;defaultFabric;defaultZoneDB";
        StringTokenizer stk = new StringTokenizer(members, ";");
        while(stk.hasMoreTokens()) {
            String tok = stk.nextToken();
            int flag = tok.indexOf(",");
            // A comma marks a fabric port; a comma and space are appended to the token before
            // ZonePort.fromString parses it.
            if(flag != -1) {
                //if the member is a fabric port
                ZonePort port = ZonePort.fromString(dbID, tok+", ");
                port.addToParent(tz);
                port.addLogicalParent(tz);
                // The map records the port only if it is not already mapped to another zone.
                addToMemberMap(port, tz);
            }

            // This test runs independently of the comma test, so a token becomes a device WWN only
            // when it has a colon and passes the strict WWN format check; tokens that pass neither
            // test are ignored.
            flag = tok.indexOf(":");
            if(flag != -1 && WWN.isFormatStrictlyValid(tok.trim())) {
                WWN devWWN = WWN.fromString(dbID,tok.trim());
                devWWN.addToParent(tz);
                devWWN.addLogicalParent(tz);
                addToMemberMap(devWWN, tz);
            }
        }
    }
    
    public HashMap<ZoningElement, TIZone> getMap() {
        return this.memberMap;
    }

    public TIZone fromString(String str)
    {
        String name = getValueFor("name", str);
        String members = getValueFor("port_list", str);
        getValueFor("failoverEnabled", str);
        getValueFor("activate", str);

        String configuredFailOver = getValueFor("Configured_failover", str);
        String configuredActivate = getValueFor("Configured_activate", str);
        String enabledFailOver = getValueFor("Enabled_failover", str);
        String enabledActivate = getValueFor("Enabled_activate", str);
        
        // A new zone object is built before the lookup, but it is registered and returned only
        // when no zone with this name exists yet.
        TIZone existingTIZone = null;
        TIZone newZone = new TIZone(name);
        if((existingTIZone = (TIZone)get(name)) == null)
        {
            put(name, newZone);
            updateTIZoneMembers(newZone, members);
            
            newZone.setConfiguredActive(getBooleanValue(configuredActivate));
            newZone.setConfiguredFailOverAllowed(getBooleanValue(configuredFailOver));
            newZone.setEnabledActive(getBooleanValue(enabledActivate));
            newZone.setEnabledFailOverAllowed(getBooleanValue(enabledFailOver));
            newZone.setObjectState(TIZone.TIZONE_STATE.FROM_SWITCH);
            
            return newZone;
        }
        else
        {
            // If a TI zone with the given name already exists then
            // its members are replaced with the parsed ones.
            Iterator<TIZone> mapped = memberMap.values().iterator();
            // Removing through the values iterator deletes the whole map entry, so every member
            // that pointed at this zone is unmapped before the member list is rebuilt.
            while(mapped.hasNext()) {
                if(mapped.next() == existingTIZone) {
                    mapped.remove();
                }
            }
            // Dropping the old members first leaves the zone with exactly the parsed list.
            existingTIZone.removeAll();
            updateTIZoneMembers(existingTIZone, members);
            
            existingTIZone.setConfiguredActive(getBooleanValue(configuredActivate));
            existingTIZone.setConfiguredFailOverAllowed(getBooleanValue(configuredFailOver));
            existingTIZone.setEnabledActive(getBooleanValue(enabledActivate));
            existingTIZone.setEnabledFailOverAllowed(getBooleanValue(enabledFailOver));
            // Both the new-zone path and the refresh path end with the FROM_SWITCH state.
            existingTIZone.setObjectState(TIZone.TIZONE_STATE.FROM_SWITCH);
            return existingTIZone;
        }
    }

	public boolean isMemberOfAnyTIZone(ZoningElement ze) {
				
		boolean retVal = false;
		TIZone tiz = memberMap.get(ze);
		if(tiz != null) {
			retVal = true;
		}
		
		return retVal;
	}

	/**
	 * Keeps the first zone a member was mapped to; a later call for the same member with another
	 * zone is ignored.
	 */
	public void addToMemberMap(ZoningElement ze, TIZone tz) {
				
		TIZone tiz = memberMap.get(ze);
		if(tiz == null) {
			memberMap.put(ze, tz);
		}
	}

	public void removeFromMemberMap(ZoningElement ze) {
				
		TIZone tiz = memberMap.get(ze);
		if(tiz != null) {
			memberMap.remove(ze);
		}
	}
	
	/**
	 * Removes each member's entry whichever zone that entry points to.
	 */
	public void removeMembersFromMemberMap(TIZone ti) {
	    if(ti != null) {
	        Iterator itr = ti.getChildrenList().iterator();
	        while(itr.hasNext()) {
	            ZoningElement member = (ZoningElement)itr.next();
	            removeFromMemberMap(member);
	        }
	    }
	}

	/**
	 * Members already mapped to another zone keep that mapping.
	 */
	public void addMembersToMemberMap(TIZone ti) {
	    if(ti != null) {
	        Iterator itr = ti.getChildrenList().iterator();
	        while(itr.hasNext()) {
	            ZoningElement member = (ZoningElement)itr.next();
	            addToMemberMap(member, ti);
	        }
	    }
	}

	/**
	 * Returns the TIZone for a given member.
	 * If the member is not a part of any TIZone then null is reurned.
	 * 
	 * @param ze zoning element
	 * @return TIZone object.
	 */
	public TIZone getTIZoneForMember(ZoningElement ze) {
	    // The lookup relies on ZoningElement's equals and hashCode.
	    return (memberMap.get(ze)); 
	}
	
    /**
     * Clears out the data structures.
     * @param refresh passed on to the superclass
     */
    @Override
    public void clear(boolean refresh)
    {
    	// The superclass clear runs first. Any zones getArray still returns afterwards are then
    	// removed by name, and the member map is emptied last.
    	super.clear(refresh);
        // clear all TI zones
        Object[] zones = getArray();
        for (int i = 0; i < zones.length; i++)
        {
        	removeTIZone(zones[i].toString());
        	
        }
        
        memberMap.clear(); 
        
    }
	
	private TIZoneFactory()
    {
    }
}
