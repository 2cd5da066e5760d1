/*
 * Drives AuthPolicyConfig through one switch's authentication settings. start switches
 * SecurityStandIn on, parses a switch-information block with AdvSwitchFactory to get the switch's
 * morphed WWN, and seeds the policy record with that WWN as its SystemName. The test then reads,
 * changes and rereads the policy, adds and removes a secret key pair, and starts E-port
 * re-authentication. The seed has to be in place before getAuthPolicy is first called. Every read
 * passes true, and the asserts after each write expect the new values.
 */
package com.obroren.dm.authpolicy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.acl.SecurityStandIn;
import com.obroren.transport.ValueMap;

import java.net.URL;
import java.util.List;
import javax.swing.JApplet;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** J21: authentication policy, DH-CHAP secret keys and E-port re-authentication through AuthPolicyConfig against the stand-in's store. */
class AuthPolicyConfigTest {

    private static String systemName;

    @BeforeAll
    static void start() throws Exception {
        SecurityStandIn.use();
        // SystemName has to match the WWN the switch reports for itself, so it is taken from the
        // parsed block rather than written out. In this block, swWwn and morphSwWwn are equal.
        systemName = AdvSwitchFactory.getInstance().getSwitchInfo("--BEGIN SWITCH_INFORMATION\nswDomain=1\nswName=sw1\n"
                + "swType=34\nswState=Online\nisAGEnabled=0\nswWwn=10:00:00:05:1e:00:00:01\nmorphSwWwn=10:00:00:05:1e:00:00:01\n--END SWITCH_INFORMATION\n",
                new JApplet() {
                    // getSwitchInfo is handed an applet whose code base is a fixed loopback URL.
                    public URL getCodeBase() {
                        try {
                            // The URL constructor throws a checked exception that an override of
                            // getCodeBase cannot declare, so it is rethrown unchecked.
                            return new URL("http://127.0.0.1:9/");
                        } catch (Exception e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }).getMorphedWWN();
        // the policy the switch has of itself
        SecurityStandIn.seed("Obroren_AUTHPolicy", true, "SystemName", systemName, "SwitchAuthPolicy", "Off",
                "DeviceAuthPolicy", "Off", "AuthType", "dhchap", "HashType", "All", "GroupType", "*");
    }

    @AfterAll
    static void stop() {
        SecurityStandIn.done();
    }

    @Test
    void policyKeysAndReAuthentication() throws Exception {
        AuthPolicyConfig config = AuthPolicyConfig.getInstance();
        AuthPolicy policy = config.getAuthPolicy(true);
        assertEquals("Off", policy.getSwitchPolicyMode());
        // as the settings tab saves: the changed settings of a copy
        AuthPolicy changed = (AuthPolicy) policy.clone();
        // Only the switch mode and the hash type are set on the copy, each with true as the second
        // argument. The device mode is left alone, and the assert after the update checks that it
        // still reads Off.
        changed.setSwitchPolicyMode("Active", true);
        changed.setHashType("sha1", true);
        config.updateAuthPolicy(changed);
        policy = config.getAuthPolicy(true);
        assertEquals("Active", policy.getSwitchPolicyMode());
        assertEquals("sha1", policy.getHashType());
        assertEquals("Off", policy.getDevicePolicyMode());

        SecretKeyPair key = new SecretKeyPair();
        key.setSwitchWWN("10:00:00:05:1e:00:00:02");
        key.setSwitchName("sw2");
        key.setDomainID(2);
        // Both secrets are Base64 text passed with true. Only the switch name and the domain ID
        // are read back.
        key.setPeerSecret("cGHhmkPiT7DroH==", true);
        key.setLocalSecret("bG5bZErfMWVtJYE=", true);
        config.createNewSharedKeyPairs(List.of(key));
        // The store held no key pairs before this, so the first pair in the reread set is the one
        // just created.
        SecretKeyPair read = (SecretKeyPair) config.getAllSecretKeyPairs(true).getKeyPairs().iterator().next();
        assertEquals("sw2", read.getSwitchName());
        assertEquals(2, read.getDomainID());
        // Removal is given the pair as read back, not the one built above, and afterwards the set
        // must be empty.
        config.removeSharedKeyPairs(List.of(read));
        assertTrue(config.getAllSecretKeyPairs(true).getKeyPairs().isEmpty());

        config.reAuthenticationAllEPorts();
        // The AuthInit property of the policy record is read straight from the store and must
        // equal ValueMap("all", "allE").
        assertEquals(new ValueMap("all", "allE"), SecurityStandIn.read("Obroren_AUTHPolicy", "AuthInit"));
    }
}
