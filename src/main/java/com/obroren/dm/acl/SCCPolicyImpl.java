/*
 * Holds one SCC policy's name, status and member vector as a DomainObject, and works out which
 * members were added or removed compared with an older member list. Members are compared by their
 * toString, so Strings and other member objects can be mixed. getKey and toChecksumString derive
 * identity and change detection from the name, status and members. computeModifiedMembers must run
 * before getAddedMembers or getRemovedMembers, which return null until then.
 */
package com.obroren.dm.acl;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public class SCCPolicyImpl extends DomainObject implements SCCPolicy {

	private String policyName;
	
	private int status;
	
	private int scope;
	
	/**
	 * Starts empty; the setters replace the vector reference rather than copying elements into it.
	 */
	private Vector policyMembers = new Vector();
	
	private boolean isAcceptingDistributions;
	
	/**
	 * Filled by computeModifiedMembers: the removed list holds member strings, while the added
	 * list holds the new member objects themselves.
	 */
	private ArrayList removedMembers;
	
	private ArrayList addedMembers;
	
	private ArrayList updatedMembers;
	
	/* (non-Javadoc)
	 * @see com.obroren.dm.acl.SCCPolicy#getPolicyName()
	 */
	@Override
	public String getPolicyName() {
		return policyName;
	}

	/* (non-Javadoc)
	 * @see com.obroren.dm.acl.SCCPolicy#setPolicyName(java.lang.String)
	 */
	@Override
	public void setPolicyName(String name) {
		this.policyName = name;

	}

	/* (non-Javadoc)
	 * @see com.obroren.dm.acl.SCCPolicy#getStatus()
	 */
	@Override
	public int getStatus() {
		return status;
	}

	/* (non-Javadoc)
	 * @see com.obroren.dm.acl.SCCPolicy#setStatus(int)
	 */
	@Override
	public void setStatus(int status) {
		this.status = status;

	}
	
	/* (non-Javadoc)
	 * @see com.obroren.dm.acl.SCCPolicy#getMembers()
	 */
	@Override
	public Vector getMembers() {
		return policyMembers;
	}

	/* (non-Javadoc)
	 * @see com.obroren.dm.acl.SCCPolicy#setMembers(java.util.Vector)
	 */
	@Override
	public void setMembers(Vector members) {
		this.policyMembers = members;

	}
    
    /**
     * Records the old and new vectors with updatePropertyMap under SCC_POLICY_MEMBERS before
     * replacing them; isUserInitiated is not read.
     */
    @Override
    public void setMembers(Vector members, boolean isUserInitiated){
        this.updatePropertyMap("SCC_POLICY_MEMBERS",this.policyMembers,members);
        this.policyMembers=members;
    }

    /**
     * Used to determine whether two SCCPolicy domain objects are the same when checksums
     * are enabled.
     */
    @Override
    public String toChecksumString(){
        // Members are joined with no separator, so ["a","b"] and ["ab"] produce the same string.
        StringBuffer sb=new StringBuffer("SCCPolicy: ");
        sb.append("PolicyName=").append(this.policyName)
            .append(", Status=").append(this.status)
            .append(", Members=").append(toMemberString());
        return sb.toString();
    }
    
    
    private String toMemberString(){
        StringBuffer sb = new StringBuffer();
        Iterator itr = policyMembers.iterator();
        while (itr.hasNext())
        {
            sb.append(itr.next());
        }
        return sb.toString();
    }


    @Override
    public Object getKey() {
        // A name P with status 2 gives the key P_2, so a change of status also changes the key.
        return getPolicyName() + "_" + getStatus();
    }
    
    @Override
    public void updateFrom(DomainObjectI domainObject){
        // A null argument does nothing, and an object that is not an SCCPolicy fails the cast. It
        // uses the one-argument setMembers, so no property map update is recorded.
        SCCPolicy sccp=(SCCPolicy)domainObject;
        if(sccp!=null){
            this.setMembers(sccp.getMembers());
            this.status=sccp.getStatus();
        }
    }
    
	@Override
	public Object clone() throws CloneNotSupportedException {
		
        return super.clone();
	}
	
	
	/**
	 * Checks the given policy members and sets the removed and added members
     * @param oldMembers
	 */
	@Override
	public void computeModifiedMembers(Vector oldMembers) {
            
            // Each call replaces both result lists, so the results of an earlier call are lost.
            setRemovedMembers(new ArrayList());
                    
            // Members are matched by toString(): the old ones may be WWN Strings and the new ones
            // ACLSwitch objects.
            ArrayList oldNames = new ArrayList();
            Iterator oldIterator = oldMembers.iterator();
            while(oldIterator.hasNext()) {

                String old = oldIterator.next().toString();
                oldNames.add(old);

                boolean found = false;
                Iterator pItr = policyMembers.iterator();
                while(pItr.hasNext()) {
                    String neW = pItr.next().toString();
                    if(old.equals(neW)) {
                        found = true;
                    }
                }
                // For example, old [A,B] and members [B,C] put "A" in removed here and C in added
                // below; an old entry listed twice is removed twice.
                if(! found) {
                    removedMembers.add(old);
                }
            }
            
            
            setAddedMembers(new ArrayList());
            
            // Added entries keep the member object itself, not its string.
            Iterator pItr = policyMembers.iterator();
            while(pItr.hasNext()) {
                Object neW = pItr.next();
                if(! oldNames.contains(neW.toString())) {
                    addedMembers.add(neW);
                }
            }
            
		}
		
    public void setRemovedMembers(ArrayList removedMembers) {
        this.removedMembers = removedMembers;
    }    
    @Override
    public ArrayList getRemovedMembers() {
        return removedMembers;
    }    
    public void setAddedMembers(ArrayList addedMembers) {
        this.addedMembers = addedMembers;
    }    
    @Override
    public ArrayList getAddedMembers() {
        return addedMembers;
    }    
    public void setUpdatedMembers(ArrayList updatedMembers) {
        this.updatedMembers = updatedMembers;
    }
    @Override
    public ArrayList getUpdatedMembers() {
        return updatedMembers;
    }    
}
