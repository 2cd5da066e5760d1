/*
 * Models one TI zone as a named zoning element whose children are its member ports and device
 * WWNs. Each zone carries configured and enabled active/failover flags plus a lifecycle state. The
 * factory sets the flags when it parses switch data. checksumString folds every flag, the state,
 * the name and the member list into one string, so hasAttributeChanged can compare a zone against
 * an earlier copy made with getClone.
 */
package com.obroren.web.zoning.tizone;

import com.obroren.web.zoning.fabric.ZoningElement;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class TIZone extends ZoningElement implements Cloneable
{
    public enum TIZONE_STATE {
        NEW,
        MODIFIED,
        DELETED,
        FROM_SWITCH
    }

    /**
     * This flag and isFailOverAllowed below are private and never reassigned in this class, and
     * only checksumString reads them, so both always appear there as true.
     */
    private boolean isActive = true;

    private boolean isFailOverAllowed = true;
    
    private boolean isConfigureActive = true;
    
    private boolean isConfigureFailOverAllowed = true;
    
    private boolean isEnableActive = false;
    
    private boolean isEnableFailOverAllowed = false;
    
    /**
     * Stays null until setObjectState is called; the factory sets FROM_SWITCH on every zone it
     * parses.
     */
    private TIZONE_STATE state;
    
    protected DefaultMutableTreeNode root = null;

    /**
     * Creates a new instance of TIZone
     */
    public TIZone(String name)
    {
        super(name, null);
        // The tree node holds this zone as its user object.
        root = new DefaultMutableTreeNode(this);
    }
   
    public boolean isConfiguredActive() {
        return isConfigureActive;
    }
    
    public void setConfiguredActive(boolean isActive) {
        this.isConfigureActive = isActive;
    }
    
    public boolean isEnabledActive() {
        return isEnableActive;
    }
    
    public void setEnabledActive(boolean isActive) {
        this.isEnableActive = isActive;
    }
    
    public boolean isConfiguredFailOverAllowed() {
        return isConfigureFailOverAllowed;
    }
    
    public void setConfiguredFailOverAllowed(boolean isFailOverAllowed) {
        this.isConfigureFailOverAllowed = isFailOverAllowed;
    }
    
    public boolean isEnabledFailOverAllowed() {
        return isEnableFailOverAllowed;
    }
    
    public void setEnabledFailOverAllowed(boolean isFailOverAllowed) {
        this.isEnableFailOverAllowed = isFailOverAllowed;
    }

    public void setObjectState(TIZONE_STATE state)
    {
        this.state = state;
    }
    
    public TIZONE_STATE getObjectState()
    {
        return this.state;
    }
    
    public String checksumString() {
     
        StringBuffer sb = new StringBuffer();
        
        // The name comes from toString and the members from the children list's own string form,
        // so two zones match only when their members print in the same order.
        sb.append("name=").append(this.toString()).append(", isActive=").
            append(isActive).append(", isFailOverAllowed=").append(isFailOverAllowed).
            append(", isConfiguredActive=").append(isConfigureActive).
            
            append(", isConfiguredFailOverAllowed=").
            append(isConfigureFailOverAllowed).
            
            append(", isEnabledActive=").append(isEnableActive).
            append(", isEnabledFailOverAllowed=").append(isEnableFailOverAllowed).
            append(", state=").append(state).append(", members=").append(getChildrenList());
               
        return sb.toString();
    }  
    
    public boolean hasAttributeChanged(TIZone orig) {
        // The comparison ignores case, so zones whose name or members differ only in letter case
        // count as unchanged; true means some flag, the state, the name or a member differs.
        return !(orig.checksumString().equalsIgnoreCase(checksumString()));
    }
    
    public TIZone getClone() {
        TIZone clone = null;
        try
        {
            // Object.clone copies fields shallowly. The children vector is then copied, so adding
            // or removing members on the clone leaves the original's list alone, while the member
            // objects themselves are still shared.
            clone = (TIZone)clone();
            clone.childrenList = (Vector)childrenList.clone();
        }
        catch(CloneNotSupportedException e)
        {
            // On failure the stack trace is printed and null is returned.
            e.printStackTrace();
        }
        return clone;
    }
}
