package com.obroren.web.admin.acl.view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obroren.dm.acl.ACLPoliciesContainer;
import com.obroren.dm.acl.ACLPoliciesFactory;
import com.obroren.dm.acl.ACLSwitch;
import com.obroren.dm.acl.SCCPolicy;
import com.obroren.dm.acl.SCCPolicyImpl;
import com.obroren.dm.acl.SecurityStandIn;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;

import java.util.Vector;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J20: SCC policy created, modified and activated through ACLController against the stand-in's store, read back through ACLPoliciesFactory. */
class ACLControllerTest {

    @BeforeAll
    static void start() throws Exception {
        SecurityStandIn.use();
        // what the switch keeps of itself: its WWN and distribution settings, the FCS local accept
        Property distribution = new Property("Distribution");
        distribution.addValue(new ValueMap("SCC", "No"));
        distribution.addValue(new ValueMap("DCC", "Yes"));
        SecurityStandIn.seed("Obroren_ACLReject", true, "Name", "10:00:00:05:1e:00:00:01", "Distribution", distribution);
        SecurityStandIn.seed("Obroren_IPFilterConfig", false, "ActionParam", new ValueMap("permission", "Accept"));
    }

    @AfterAll
    static void stop() {
        SecurityStandIn.done();
    }

    private static ACLSwitch member(String wwn) {
        ACLSwitch sw = new ACLSwitch();
        sw.setWwn(wwn);
        return sw;
    }

    private static SCCPolicy definedSCC() {
        ACLPoliciesContainer policies = ACLPoliciesFactory.getInstance().getAllPolicies(true);
        assertTrue(policies.getSelfError() == null, "policies read");
        assertTrue(policies.getFCSPolicies().getAcceptDistribution());
        return (SCCPolicy) policies.getSCCPolicies().getSCCPolicies().iterator().next();
    }

    @Test
    void createModifyActivate() throws Exception {
        ACLController controller = ACLController.getACLController();
        SCCPolicy created = new SCCPolicyImpl();
        created.setMembers(new Vector(java.util.List.of(member("10:00:00:05:1e:00:00:0a"), member("10:00:00:05:1e:00:00:0b"))));
        controller.acquireTransaction();
        controller.createSCCPolicy(created);
        controller.commitTransaction();

        SCCPolicy defined = definedSCC();
        assertEquals(0, defined.getStatus());
        assertEquals(java.util.List.of("10:00:00:05:1e:00:00:0a", "10:00:00:05:1e:00:00:0b"), defined.getMembers());

        // as the wizard does: the working copy's members against the defined ones
        SCCPolicy working = (SCCPolicy) defined.clone();
        working.setMembers(new Vector(java.util.List.of(member("10:00:00:05:1e:00:00:0b"), member("10:00:00:05:1e:00:00:0c"))));
        working.computeModifiedMembers(defined.getMembers());
        controller.acquireTransaction();
        controller.updateSCCPolicy(working);
        controller.commitTransaction();
        assertEquals(java.util.List.of("10:00:00:05:1e:00:00:0b", "10:00:00:05:1e:00:00:0c"), definedSCC().getMembers());

        controller.activatePolicies();
        assertEquals("activate", SecurityStandIn.read("Obroren_ACLConfig", "Action"));
        assertEquals(null, controller.getTransactionId());
    }
}
