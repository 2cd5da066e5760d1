/*
 * Keeps a device connection policy's name, status and three member vectors (a general members
 * vector, devices and switches), and works out how the devices and switches differ from an earlier
 * state. A caller keeps the old device and switch vectors, applies new ones through updateFrom or
 * the setters, then calls computeModifiedMembers with the old vectors. Only after that call do the
 * added and removed getters return non-null vectors, and updatedSwitches then reflects that latest
 * comparison. getKey joins name and status, so a policy named P with status 1 gets the key "P_1".
 */
package com.obroren.dm.acl;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.Iterator;
import java.util.Vector;

/*
 * Device Connection Policy      
 */
public class DCCPolicyImpl extends DomainObject implements DCCPolicy {

    private String policyName;

    private int status;

    /**
     * Set only by setMembers or updateFrom and kept apart from deviceVector and switchVector;
     * unlike those two it starts null.
     */
    private Vector members;

    private Vector deviceVector = new Vector();

    private Vector switchVector = new Vector();

    /**
     * This field and the other added and removed vectors stay null until computeModifiedMembers
     * gives each a fresh vector.
     */
    private Vector addedDevices;

    private Vector removedDevices;

    private Vector addedSwitches;

    private Vector removedSwitches;

    /**
     * Starts empty and is rebuilt on every computeModifiedMembers call, so it holds only the
     * switches changed in the latest comparison.
     */
    private Vector updatedSwitches = new Vector();

    public DCCPolicyImpl() {
        super();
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

    public Vector getMembers() {
        return members;
    }

    public void setMembers(Vector members) {
        this.members = members;
    }

    public void setDeviceMembers(Vector members) {
        this.deviceVector = members;
    }

    public void setSwitchMembers(Vector members) {
        this.switchVector = members;
    }

    public String toChecksumString() {
        StringBuffer sb = new StringBuffer("DCCPolicy: ");

        sb.append("PolicyName=").append(policyName).append(", Status=")
                .append(status).append(", Members=").append(members);

        sb.append("deviceVector").append(deviceVector).append("switchVector")
                .append(switchVector);

        return sb.toString();
    }

    public Object getKey() {
        return getPolicyName() + "_" + status;
    }

    /**
     * Copies the source's members, devices and switches vectors by reference, so later changes to
     * them show through both objects; policy name and status are left unchanged.
     */
    public void updateFrom(DomainObjectI domainObject) {

        DCCPolicy dccp = (DCCPolicy) domainObject;
        setMembers(dccp.getMembers());
        setDeviceMembers(dccp.getDevices());
        setSwitchMembers(dccp.getSwitches());
    }

    public Vector getDevices() {
        return deviceVector;
    }

    public Vector getSwitches() {
        return switchVector;
    }

    public String toString() {
        return getPolicyName();
    }

    /**
     * Vector.clone is shallow: the clone can add or remove device and switch entries without
     * touching this object, but both share the same elements, and the members vector is not copied
     * at all.
     */
    public Object clone() throws CloneNotSupportedException {
        DCCPolicyImpl dobj = (DCCPolicyImpl) super.clone();

        dobj.deviceVector = (Vector) deviceVector.clone();
        dobj.switchVector = (Vector) switchVector.clone();

        return dobj;
    }

    /**
     * Compares with nested scans, so the cost grows with the product of the old and new sizes;
     * neither argument may be null, and every switch entry on both sides must be a Switch.
     */
    public void computeModifiedMembers(Vector oldDevices, Vector oldSwitches) {
        setRemovedDevices(new Vector());
        // Devices match when their toString values are equal, e.g. old [a,b] against new [b,c]
        // gives removed [a] and added [c]; an old entry that is repeated and absent from
        // deviceVector lands in removedDevices once per repetition.
        Iterator oldIterator = oldDevices.iterator();
        while (oldIterator.hasNext()) {
            String old = oldIterator.next().toString();
            boolean found = false;
            Iterator pItr = deviceVector.iterator();
            while (pItr.hasNext()) {
                String neW = pItr.next().toString();
                if (old.equals(neW)) {
                    found = true;
                }
            }
            if (!found) {
                // Not present in new policy
                getRemovedDevices().add(old);
            }
        }


        setAddedDevices(new Vector());
        Iterator newIterator = deviceVector.iterator();
        while (newIterator.hasNext()) {
            String neW = newIterator.next().toString();
            boolean found = false;
            Iterator pItr = oldDevices.iterator();
            while (pItr.hasNext()) {
                String old = pItr.next().toString();
                if (old.equals(neW)) {
                    found = true;
                }
            }
            if (!found) {
                // Not present in original policy
                getAddedDevices().add(neW);
            }
        }

        setRemovedSwitches(new Vector());
        updatedSwitches = new Vector();
        // Switches match on the wwn field alone. When a match's toString still differs, the new
        // switch's areaVector is passed to old.compute and the old object is recorded in
        // updatedSwitches, once for each matching new entry, since the inner loop does not stop
        // early.
        Iterator oldIterator1 = oldSwitches.iterator();
        while (oldIterator1.hasNext()) {
            Switch old = (Switch) oldIterator1.next();
            boolean found = false;
            Iterator pItr = switchVector.iterator();
            while (pItr.hasNext()) {
                Switch neW = (Switch) pItr.next();
                // Check if old is related to new                     
                if (old.wwn.equals(neW.wwn)) {
                    found = true;
                    if (!old.toString().equals(neW.toString())) {
                        old.compute(neW.areaVector);
                        updatedSwitches.add(old);
                    }
                }
            }
            if (!found) {
                // Not present in new policy
                getRemovedSwitches().add(old);
            }
        }

        // Added switches are the new objects whose wwn appears nowhere in oldSwitches.
        setAddedSwitches(new Vector());
        Iterator newIterator1 = switchVector.iterator();
        while (newIterator1.hasNext()) {
            Switch neW = (Switch) newIterator1.next();
            boolean found = false;
            Iterator pItr = oldSwitches.iterator();
            while (pItr.hasNext()) {
                Switch old = (Switch) pItr.next();
                if (old.wwn.equals(neW.wwn)) {
                    found = true;
                }
            }
            if (!found) {
                // Not present in original policy
                getAddedSwitches().add(neW);
            }
        }
    }

    public void setAddedDevices(Vector addedDevices) {
        this.addedDevices = addedDevices;
    }

    public Vector getAddedDevices() {
        return addedDevices;
    }

    private void setRemovedDevices(Vector removedDevices) {
        this.removedDevices = removedDevices;
    }

    public Vector getRemovedDevices() {
        return removedDevices;
    }

    public Vector getUpdatedSwitches() {
        return updatedSwitches;
    }

    private void setAddedSwitches(Vector addedSwitches) {
        this.addedSwitches = addedSwitches;
    }

    public Vector getAddedSwitches() {
        return addedSwitches;
    }

    private void setRemovedSwitches(Vector removedSwitches) {
        this.removedSwitches = removedSwitches;
    }

    public Vector getRemovedSwitches() {
        return removedSwitches;
    }

}
