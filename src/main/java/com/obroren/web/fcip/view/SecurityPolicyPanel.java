/*
 * Lays out one security policy as a name-value table in the centre of a panel, built once in the
 * constructor. An IKEPolicy gets six rows, adding perfect forward secrecy and Diffie-Hellman
 * group; any other policy gets four rows, and the title is the policy type followed by " Policy".
 */
package com.obroren.web.fcip.view;

import com.obroren.dm.ip.ipsec.IKEPolicy;
import com.obroren.dm.ip.ipsec.SecurityPolicy;
import com.obroren.web.common.gui.BPropertyTable;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The settings of one IKE or IPsec policy that an FCIP tunnel uses.
 */
public class SecurityPolicyPanel extends JPanel {

	public SecurityPolicyPanel(SecurityPolicy policy) {
		super(new BorderLayout());
		Object[][] values;
		if (policy instanceof IKEPolicy) {
			IKEPolicy ike = (IKEPolicy) policy;
			// A pfs of 0 shows "Off"; any other value, e.g. 2, shows "On".
			values = new Object[][] {
					{ "IKE Policy #", String.valueOf(policy.getPolicyNumber()) },
					{ "Encryption Algorithm", policy.getEncryptionAlgo() },
					{ "Authentication Algorithm", policy.getAuthenticationAlgo() },
					{ "Perfect Forward Secrecy", ike.getpfs() == 0 ? "Off" : "On" },
					{ "Diffie-Hellman Group", String.valueOf(ike.getDHGroup()) },
					{ "Security Association Lifetime (secs)", String.valueOf(policy.getSecLifeInSec()) } };
		} else {
			// Without the IKE cast there are no PFS or DH rows to show.
			values = new Object[][] {
					{ "IPSec Policy #", String.valueOf(policy.getPolicyNumber()) },
					{ "Encryption Algorithm", policy.getEncryptionAlgo() },
					{ "Authentication Algorithm", policy.getAuthenticationAlgo() },
					{ "Security Association Lifetime (secs)", String.valueOf(policy.getSecLifeInSec()) } };
		}
		add(new BPropertyTable(policy.getPolicyType() + " Policy", values, false), BorderLayout.CENTER);
	}
}
