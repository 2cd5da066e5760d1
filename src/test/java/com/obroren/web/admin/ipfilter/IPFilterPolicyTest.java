/*
 * Runs an IP filter policy through its life cycle against the store that SecurityStandIn.use sets
 * up before all tests and done clears afterwards. The test checks IPv4 source validation first. It
 * then creates policy mgmt_v4 and adds two rules inside one transaction. It clones the policy and
 * deletes one rule from the copy. It activates the original and distributes it to one switch.
 * Finally it deletes the copy. The policy and rules helpers re-read the store on each call, so
 * every assertion sees what the controller wrote.
 */
package com.obroren.web.admin.ipfilter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.obroren.dm.acl.SecurityStandIn;
import com.obroren.dm.ipfilter.IPFilterConfig;
import com.obroren.dm.ipfilter.IPFilterPolicy;
import com.obroren.dm.ipfilter.IPFilterPolicyFactory;
import com.obroren.dm.ipfilter.IPFilterRule;
import com.obroren.dm.ipfilter.IPFilterRuleFactory;
import com.obroren.dm.ipfilter.IPFilterSourceIP;
import com.obroren.dm.ipfilter.dao.IPFilterController;
import com.obroren.dm.ipfilter.dao.IPFilterPolicyDaoImpl;
import com.obroren.transport.ValueMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J22: IP filter policy and rules created, cloned, activated, distributed and deleted through IPFilterController against the stand-in's store. */
class IPFilterPolicyTest {

    @BeforeAll
    static void start() throws Exception {
        SecurityStandIn.use();
    }

    @AfterAll
    static void stop() {
        SecurityStandIn.done();
    }

    /**
     * Builds a TCP rule on an IPv4 source; permission is given as the text "Permit" or "Deny" and
     * compared later against the IPFilterRule_PERMISSION enum.
     */
    private static IPFilterRule rule(int number, String source, String port, String permission) {
        IPFilterRule rule = new IPFilterRule();
        rule.setRuleNumber(number);
        rule.setSourceIP(new IPFilterSourceIP(IPFilterPolicy.IP_TYPE.IPV4, source));
        rule.setDestinationPort(port);
        rule.setIpFilterRuleProtocol("tcp");
        rule.setIpFilterRulePermission(permission);
        return rule;
    }

    /**
     * Linear search by exact name; it returns null when no policy matches, which the test uses to
     * confirm a deletion.
     */
    private static IPFilterPolicy policy(String name) {
        Collection policies = IPFilterPolicyFactory.getInstance().getAllIPFilterPolicies(true).getPolicies();
        for (Iterator it = policies.iterator(); it.hasNext();) {
            IPFilterPolicy policy = (IPFilterPolicy) it.next();
            if (policy.getIpFilterPolicyName().equals(name)) {
                return policy;
            }
        }
        return null;
    }

    private static List rules(String name) {
        // Copied into an ArrayList before sorting, relying on the rules' natural order; here that
        // puts rule 1 at index 0 and rule 2 at index 1.
        List rules = new ArrayList(IPFilterRuleFactory.getInstance().getAllIPFilterRulesforAPolicy(true, name).getRules());
        java.util.Collections.sort(rules);
        return rules;
    }

    @Test
    void policyLifeCycle() throws Exception {
        // a rule whose source is not an IPv4 address is refused before anything is sent
        IPFilterRulePanel panel = new IPFilterRulePanel(IPFilterPolicy.IP_TYPE.IPV4, 0);
        // The calls throw for an octet above 255, a prefix above /32 and an empty octet; a valid
        // /24 passes without an exception.
        assertThrows(Exception.class, () -> panel.validateIPV4Address("10.1.300.4"));
        assertThrows(Exception.class, () -> panel.validateIPV4Address("10.1.2.0/33"));
        assertThrows(Exception.class, () -> panel.validateIPV4Address("10.1..2.3"));
        panel.validateIPV4Address("10.1.2.0/24");

        IPFilterController controller = IPFilterController.getIPFilterController();
        IPFilterPolicy created = new IPFilterPolicy();
        created.setIpFilterPolicyName("mgmt_v4");
        // The policy is created outside the transaction; only its rules and pureActivate are
        // grouped.
        controller.createPolicy(created);
        // as the policy dialog saves its rules: one by one in one transaction
        controller.acquireTransaction();
        controller.createAssociatedPolicy(created, new Vector(List.of(rule(1, "any", "SSH", "Permit"))));
        controller.createAssociatedPolicy(created, new Vector(List.of(rule(2, "10.1.2.0/24", "80", "Deny"))));
        controller.pureActivate(created);
        controller.commitTransaction();
        // After pureActivate and commit the status reads back as Defined; only activatePolicy
        // below moves it to Active.
        assertEquals(IPFilterPolicy.POLICY_STATUS.Defined, policy("mgmt_v4").getIpFilterPolicyStatus());
        List rules = rules("mgmt_v4");
        // Index 1 holds rule 2, so its source keeps the /24 prefix and its permission maps to
        // Deny.
        assertEquals("10.1.2.0/24", ((IPFilterRule) rules.get(1)).getSourceIPAddress());
        assertEquals(IPFilterRule.IPFilterRule_PERMISSION.Deny, ((IPFilterRule) rules.get(1)).getIpFilterRulePermission());

        controller.clonePolicy("mgmt_v4", "mgmt_copy");
        // The clone copies both rules of mgmt_v4.
        assertEquals(2, rules("mgmt_copy").size());
        controller.acquireTransaction();
        // Deletes the copy's second sorted rule, rule 2 on port 80, so only the SSH rule remains.
        controller.deleteAssociatedPolicy(policy("mgmt_copy"), new Vector(List.of(rules("mgmt_copy").get(1))));
        controller.commitTransaction();
        assertEquals("SSH", ((IPFilterRule) rules("mgmt_copy").get(0)).getDestinationPort());
        assertEquals(1, rules("mgmt_copy").size());

        controller.activatePolicy(policy("mgmt_v4"));
        assertEquals(IPFilterPolicy.POLICY_STATUS.Active, policy("mgmt_v4").getIpFilterPolicyStatus());

        IPFilterConfig config = new IPFilterConfig();
        config.setAction("distribute");
        config.setSwitchList(List.of("10:00:00:05:1e:00:00:02"));
        IPFilterPolicyDaoImpl.getIPFilterPolicyDaoImpl().distributePolicy(config);
        // Distribution stores the target switch in the config's ActionParam as a ValueMap keyed
        // wwn.
        assertEquals(new ValueMap("wwn", "10:00:00:05:1e:00:00:02"), SecurityStandIn.read("Obroren_IPFilterConfig", "ActionParam"));

        controller.deletePolicies(new ArrayList(List.of(policy("mgmt_copy"))));
        assertEquals(null, policy("mgmt_copy"));
        // No transaction is left open after the commits and deletePolicies.
        assertEquals(null, controller.getTransactionId());
    }
}
