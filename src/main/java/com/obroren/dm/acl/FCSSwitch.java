/*
 * Represents a switch in an FCS policy, adding a position and a primary flag to ACLSwitch; it
 * renders as "name(domain, wwn)" and sorts by wwn.
 */
package com.obroren.dm.acl;

/**
 * FCS Switch
 */
public class FCSSwitch extends ACLSwitch implements Comparable {

    // Position of FCSSwitch in FCS Policy.
    private int position;

    public FCSSwitch(String wwn) {
        setWwn(wwn);
    }

    public int getPosition() {
        return position;
    }

    /**
     * Position 1 sets the primary flag, while other positions leave it as it was, so moving a
     * switch away from position 1 does not clear it.
     */
    public void setPosition(int position) {
        this.position = position;
        if (position == 1) {
            this.setPrimaryFCS(true);
        }
    }

    public String todisplayString() {
        StringBuffer sb = new StringBuffer();
        // A null name is left out, giving "(domain, wwn)".
        if (getName() != null) {
            sb.append(getName());
        }
        sb.append('(').append(getDomain()).append(", ").append(getWwn()).append(
                ')');

        return sb.toString();
    }

    public String toString() {
        return todisplayString();
    }
    /**
     * Orders by plain String comparison of wwn values, so a wwn "a" sorts before "b".
     */
    public int compareTo(Object obj){
        int index = -1;
        FCSSwitch fcsSwitch = null;
        if(obj instanceof FCSSwitch){
            fcsSwitch = (FCSSwitch)obj;
        }
        index = this.getWwn().compareTo(fcsSwitch.getWwn());
        return index;
    }
    
    /*
     * returns true if this FCSSwitch is Primary FCS Switch, false otherwise.
     */
    public boolean isPrimaryFCS() {
        return primaryFCS;
    }
    
    public void setPrimaryFCS(boolean primaryFCS){
        this.primaryFCS = primaryFCS;
    }

    private boolean primaryFCS;
}
