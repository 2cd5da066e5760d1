/*
 * Holds an FCS policy: a name (default FCS_POLICY), a status, a primary FCS string and an ordered
 * member list of FCSSwitch objects. computeModifiedMembers compares the current members with an
 * earlier list and fills the added and removed lists, which stay null until it runs. getKey joins
 * name and status, so the default policy with status 1 is keyed "FCS_POLICY_1", the key
 * FCSContainer uses for the active policy.
 */
package com.obroren.dm.acl;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.ArrayList;
import java.util.Iterator;

/*
 * 
 * FCS (Fabric Configuration Server) Policy
 * 
 */
public class FCSPolicyImpl extends DomainObject implements FCSPolicy {

    private String policyName;

    private int status;

    private String primaryFCS;

    private ArrayList policyMembers = new ArrayList();

    // Members removed from original policy
    private ArrayList removedMembers;

    // Members added to policy, from original policy
    private ArrayList addedMembers;

    public FCSPolicyImpl() {
        policyName = "FCS_POLICY";
    }

    public String getPolicyName() {
        return policyName;
    }

    public void setPolicyName(String name) {
        policyName = name;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ArrayList getMembers() {
        return policyMembers;
    }

    public void setMembers(ArrayList members) {
        policyMembers = members;
    }

    /**
     * Passes the old and new member lists to updatePropertyMap before replacing the field;
     * swapping the two steps would pass the new list as both values.
     */
    public void setMembers(ArrayList members, boolean isUserInitiated) {
        updatePropertyMap("FCS_POLICY_MEMBERS", policyMembers, members);
        policyMembers = members;
    }

    public String toChecksumString() {
        StringBuffer sb = new StringBuffer(45);
        sb.append("FCSPolicy: ").append("PolicyName=").append(policyName)
                .append(", Status=").append(status).append(", Members=")
                .append(toMemberString());
        return sb.toString();
    }
    
    /**
     * Appends each member's toString with no separator, so the checksum text depends on member
     * order.
     */
    private String toMemberString(){
        StringBuffer sb = new StringBuffer();
        Iterator itr = policyMembers.iterator();
        while(itr.hasNext()){
            sb.append(itr.next());
        }
        return sb.toString();
    }

    public Object getKey() {
        return getPolicyName() + "_" + getStatus();
    }

    /**
     * A null source is ignored. Otherwise the member list is shared by reference and the status is
     * copied, while the name and primaryFCS stay as they were.
     */
    public void updateFrom(DomainObjectI domainObject) {
        FCSPolicy policy = (FCSPolicy) domainObject;
        if (policy != null) {
            setMembers(policy.getMembers());
            this.status = policy.getStatus();
        }
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /*
     * Compute the modified members of this policy 
     */
    public void computeModifiedMembers(ArrayList oldMembers) {
        // Both result lists are recreated on each call, so results from an earlier call are
        // discarded.
        setAddedMembers(new ArrayList());
        setRemovedMembers(new ArrayList());

        Iterator oldIterator = oldMembers.iterator();
        while (oldIterator.hasNext()) {
            // Removed members are matched by getWwn, e.g. old wwns [a,b] against current [b,c] put
            // the old a object in removedMembers; every entry must be an FCSSwitch.
            FCSSwitch o1 = (FCSSwitch) oldIterator.next(); 
            String old = o1.getWwn();
            boolean found = false;
            Iterator pItr = policyMembers.iterator();
            while (pItr.hasNext()) {
                FCSSwitch o2 = (FCSSwitch) pItr.next();
                String neW = o2.getWwn();
                if (old.equals(neW)) {
                    found = true;
                }
            }
            if (!found) {
                // Not present in new policy
                removedMembers.add(o1);
            }
        }
        
        // Figure out the added members
        addedMembers.addAll(policyMembers);
        // Added members are found with ArrayList.removeAll, which uses element equals rather than
        // the wwn comparison above, so old and new objects for the same switch cancel out only if
        // equals treats them as equal.
        addedMembers.removeAll(oldMembers);
    }

    public void setRemovedMembers(ArrayList removedMembers) {
        this.removedMembers = removedMembers;
    }

    public ArrayList getRemovedMembers() {
        return removedMembers;
    }

    public void setAddedMembers(ArrayList addedMembers) {
        this.addedMembers = addedMembers;
    }

    public ArrayList getAddedMembers() {
        return addedMembers;
    }

    public String getPrimaryFCS() {
        return primaryFCS;
    }

    public void setPrimaryFCS(String primaryFCS) {
        this.primaryFCS = primaryFCS;
    }
}
