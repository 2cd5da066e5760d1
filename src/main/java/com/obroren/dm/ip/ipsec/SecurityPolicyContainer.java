/*
 * Keeps one mixed collection of IKE and IPSec policies and answers each query by filtering it by
 * class. Lookups by number scan the filtered list, and the created and free number lists test
 * every number from 1 to 32 with such a lookup. A refresh replaces the whole collection through
 * updateFrom.
 */
package com.obroren.dm.ip.ipsec;

import com.obroren.dm.DomainObject;
import com.obroren.dm.DomainObjectI;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * The IKE and IPSec policies of the switch, and which policy numbers (1 to
 * {@link #MAX_POLICY_NUMBER} of each type) are taken.
 */
public class SecurityPolicyContainer extends DomainObject {

    public static final int MAX_POLICY_NUMBER = 32;

    /**
     * Both policy types sit together here; the class of each element tells them apart.
     */
    private Collection policies;

    public SecurityPolicyContainer(Collection policies) {
        this.policies = policies;
    }

    public Collection getIKEPolicies() {
        return getPolicies(IKEPolicy.class);
    }

    public Collection getIPSecPolicies() {
        return getPolicies(IPSecPolicy.class);
    }

    /**
     * @return the IKE policy of that number, null when there is none
     */
    public IKEPolicy getIKEPolicy(int number) {
        return (IKEPolicy) getPolicy(IKEPolicy.class, number);
    }

    public IPSecPolicy getIPSecPolicy(int number) {
        return (IPSecPolicy) getPolicy(IPSecPolicy.class, number);
    }

    public int[] getCreatedIKEPolicyNum() {
        return getPolicyNumbers(IKEPolicy.class, true);
    }

    public int[] getCreatedIPSecPolicyNum() {
        return getPolicyNumbers(IPSecPolicy.class, true);
    }

    public int[] getUnCreatedIKEPolicyNum() {
        return getPolicyNumbers(IKEPolicy.class, false);
    }

    public int[] getUnCreatedIPSecPolicyNum() {
        return getPolicyNumbers(IPSecPolicy.class, false);
    }

    private Collection getPolicies(Class type) {
        Collection result = new ArrayList();
        for (Iterator it = policies.iterator(); it.hasNext();) {
            Object policy = it.next();
            // isInstance also accepts subclasses and is false for null elements, so those are
            // skipped.
            if (type.isInstance(policy)) {
                result.add(policy);
            }
        }
        return result;
    }

    private SecurityPolicy getPolicy(Class type, int number) {
        for (Iterator it = getPolicies(type).iterator(); it.hasNext();) {
            SecurityPolicy policy = (SecurityPolicy) it.next();
            // When two policies of one type share a number, the first in the collection wins.
            if (policy.getPolicyNumber() == number) {
                return policy;
            }
        }
        return null;
    }

    /**
     * @return in ascending order, the numbers taken (created true) or free (created false)
     */
    private int[] getPolicyNumbers(Class type, boolean created) {
        // Sized for the worst case of all 32 numbers; only the first count slots get filled.
        int[] numbers = new int[MAX_POLICY_NUMBER];
        int count = 0;
        for (int n = 1; n <= MAX_POLICY_NUMBER; n++) {
            // Compares presence with the wanted flag: IKE policies 1 and 3 give [1, 3] for created
            // true and 2, 4, 5 up to 32 for false; numbers outside 1 to 32 never appear.
            if ((getPolicy(type, n) != null) == created) {
                numbers[count++] = n;
            }
        }
        int[] result = new int[count];
        // Trims to the filled slots, so no match gives a zero-length array rather than null.
        System.arraycopy(numbers, 0, result, 0, count);
        return result;
    }

    public Object getKey() {
        return "ipsec";
    }

    public String toChecksumString() {
        return "SecurityPolicyContainer: " + policies;
    }

    public void updateFrom(DomainObjectI domainObject) {
        // Takes the other container's collection object itself, so the policy objects held before
        // are dropped rather than updated.
        policies = ((SecurityPolicyContainer) domainObject).policies;
    }
}
