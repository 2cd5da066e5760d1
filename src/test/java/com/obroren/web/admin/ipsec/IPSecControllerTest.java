/*
 * Exercises IKE and IPSec policy storage and two Ethernet IPSec helpers in three tests. The first
 * test saves policies through IPSecController and reads them back through SecurityPolicyFactory.
 * In that test the object state selects the operation: 1 for a new policy, 2 for a changed one and
 * 3 for deletion. The second test builds an SA-proposal edit dialog and checks which SAs it
 * preselects. The third test uses reflection to give EthernetIPSecConfig a DAO that fails every
 * other call, and checks that a failed load is retried and not cached as empty.
 */
package com.obroren.web.admin.ipsec;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.obroren.da.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.acl.SecurityStandIn;
import com.obroren.dm.ip.ipsec.EthernetIKEPolicy;
import com.obroren.dm.ip.ipsec.EthernetIPSecConfig;
import com.obroren.dm.ip.ipsec.EthernetIPSecSelector;
import com.obroren.dm.ip.ipsec.EthernetIPSecSAProposal;
import com.obroren.dm.ip.ipsec.IKEPolicy;
import com.obroren.dm.ip.ipsec.IPSecPolicy;
import com.obroren.dm.ip.ipsec.SecurityPolicy;
import com.obroren.dm.ip.ipsec.SecurityPolicyContainer;
import com.obroren.dm.ip.ipsec.SecurityPolicyFactory;
import com.obroren.dm.ip.ipsec.dao.EthernetIPSecDao;
import com.obroren.web.admin.TestSwitch;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J23: IKE and IPSec policies created, modified and deleted through IPSecController against the stand-in's store, read back through SecurityPolicyFactory. */
class IPSecControllerTest {

    @BeforeAll
    static void start() throws Exception {
        SecurityStandIn.use();
    }

    @AfterAll
    static void stop() {
        SecurityStandIn.done();
    }

    /**
     * Sets the fields both policy kinds share: authentication is always SHA-1, and encryption and
     * object state come from the caller.
     */
    private static SecurityPolicy fill(SecurityPolicy policy, String encryption, int state) {
        policy.setEncryptionAlgo(encryption);
        policy.setAuthenticationAlgo("SHA-1");
        policy.setObjectState(state);
        return policy;
    }

    @Test
    void createModifyDelete() throws Exception {
        // IKE policy 1 with DH group 14, PFS on and a lifetime of 28800 seconds, eight hours.
        IKEPolicy ike = (IKEPolicy) fill(new IKEPolicy(1), "3DES", 1);
        ike.setDHGroup(14);
        ike.setpfs(1);
        ike.setSecLifeInSec(28800);
        IPSecController.getInstance().saveIPSecPolicy(ike);
        // the same number for the other type is another policy
        IPSecController.getInstance().saveIPSecPolicy(fill(new IPSecPolicy(1), "AES-128", 1));

        // The container read here is reused below for the IPSec policy.
        SecurityPolicyContainer policies = SecurityPolicyFactory.getInstance().getAllSecurityPolicies(true);
        assertNull(policies.getSelfError());
        assertEquals(14, policies.getIKEPolicy(1).getDHGroup());
        assertEquals(28800, policies.getIKEPolicy(1).getSecLifeInSec());
        assertEquals("AES-128", policies.getIPSecPolicy(1).getEncryptionAlgo());
        // The IPSec policy never had a lifetime set, so it reads back as -1.
        assertEquals(-1, policies.getIPSecPolicy(1).getSecLifeInSec());
        // Only number 1 is created for IKE; for IPSec, number 1 is taken, so the first free number
        // is 2.
        assertArrayEquals(new int[] {1}, policies.getCreatedIKEPolicyNum());
        assertEquals(2, policies.getUnCreatedIPSecPolicyNum()[0]);

        // as the edit dialog saves: a new object of the same number, changed
        IKEPolicy edited = (IKEPolicy) fill(new IKEPolicy(1), "AES-256", 2);
        edited.setDHGroup(1);
        IPSecController.getInstance().saveIPSecPolicy(edited);
        // hasError must stay false after the edited policy is saved.
        assertFalse(edited.hasError());
        assertEquals("AES-256", SecurityPolicyFactory.getInstance().getAllSecurityPolicies(true).getIKEPolicy(1).getEncryptionAlgo());

        // Taken from the container read before the edit; only the IKE policy changed since, so
        // this IPSec policy is still current.
        SecurityPolicy ipsec = policies.getIPSecPolicy(1);
        ipsec.setObjectState(3);
        IPSecController.getInstance().saveIPSecPolicies(java.util.List.of(ipsec));
        policies = SecurityPolicyFactory.getInstance().getAllSecurityPolicies(true);
        // State 3 removed IPSec policy 1, while IKE policy 1 survives with the DH group 1 set by
        // the edit.
        assertNull(policies.getIPSecPolicy(1));
        assertEquals(1, policies.getIKEPolicy(1).getDHGroup());
    }

    /** The management-Ethernet SA proposal opened for editing shows the SAs it uses as chosen, so OK keeps them. */
    @Test
    void saProposalEditShowsItsSAs() throws Exception {
        // Two SAs are seeded and the proposal refers only to sa2, so the selection test can tell
        // them apart.
        SecurityStandIn.seed("Obroren_SA", true, "tag", "sa1", "protocol", "esp", "auth", "hmac_md5", "enc", "3des_cbc", "spi", "1000");
        SecurityStandIn.seed("Obroren_SA", true, "tag", "sa2", "protocol", "esp", "auth", "hmac_md5", "enc", "3des_cbc", "spi", "1001");
        EthernetIPSecSAProposal proposal = new EthernetIPSecSAProposal("prop1");
        proposal.setSaName("sa2");
        // No parent window and no extra object are passed; the dialog is set to SA-proposal type
        // and edit action.
        EthernetIPSecAddEditDialog dialog = new EthernetIPSecAddEditDialog(null, 500, 400, "Edit", null,
                EthernetIPSecAddEditDialog.TYPE_SAPROPOSAL, EthernetIPSecAddEditDialog.EDIT_ACTION);
        dialog.setObjectForEditing(proposal);
        // create() runs on the event thread; its checked exception is wrapped because a Runnable
        // cannot throw it.
        SwingUtilities.invokeAndWait(() -> {
            try {
                dialog.create();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        assertEquals("[sa2]", ((JList) TestSwitch.field(dialog, "saJList")).getSelectedValuesList().toString());
    }

    /** A list whose first load fails is loaded on the next plain call, not served empty from then on. */
    @Test
    void failedEthernetLoadIsNotKept() throws Exception {
        // The no-argument constructor is not accessible, so it is opened by reflection, and the
        // private dao field is replaced the same way.
        Constructor<EthernetIPSecConfig> make = EthernetIPSecConfig.class.getDeclaredConstructor();
        make.setAccessible(true);
        EthernetIPSecConfig config = make.newInstance();
        Field dao = EthernetIPSecConfig.class.getDeclaredField("dao");
        dao.setAccessible(true);
        dao.set(config, new EthernetIPSecDao() {
            // One counter is shared across both types: call 0 (selectors) throws, call 1 returns
            // sel1, call 2 (IKE) throws and call 3 returns ike1.
            int calls;
            @Override
            public List<DomainObjectI> getAllInstances(String type) throws DaoException {
                if (calls++ % 2 == 0)
                    throw new DaoException("switch busy");
                // The Obroren_IKE type gets an IKE policy; every other type gets a selector.
                return List.of("Obroren_IKE".equals(type) ? new EthernetIKEPolicy("ike1") : new EthernetIPSecSelector("sel1"));
            }
        });
        assertThrows(DaoException.class, () -> config.getAllEthernetIPSecSelectors(false));
        // The second call with false goes back to the DAO and gets one entry, instead of an empty
        // list kept from the failure.
        assertEquals(1, config.getAllEthernetIPSecSelectors(false).size());
        assertThrows(DaoException.class, () -> config.getAllEthernetIKEPolicies(false));
        assertEquals(1, config.getAllEthernetIKEPolicies(false).size());
    }
}
