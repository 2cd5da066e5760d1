/*
 * Builds a read-only view of the IKE and IPSec policies attached to an FCIP tunnel. The
 * constructor looks each policy up in the factory's policy collection by the identifier the tunnel
 * holds. A null result counts as not configured. Each policy that is found is wrapped in a titled
 * SecurityPolicyPanel. When neither is found, the view shows only a text label.
 */
package com.obroren.web.fcip.view;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.ip.fcip.FCIPTunnel;
import com.obroren.dm.ip.ipsec.IKEPolicy;
import com.obroren.dm.ip.ipsec.IPSecPolicy;
import com.obroren.dm.ip.ipsec.SecurityPolicy;
import com.obroren.dm.ip.ipsec.SecurityPolicyFactory;
import com.obroren.web.common.gui.PropertyTable;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ShowIPSecPolicyDialog extends JPanel {
	public ShowIPSecPolicyDialog(FCIPTunnel tunnelObj) {
		super();
		
		SecurityPolicyPanel ikePolPnl = null;
		SecurityPolicyPanel ipsecPolPnl = null;
		
		setLayout(new BorderLayout());
		// Both lookups read the same collection, once per policy type.
		IKEPolicy ikePolicyObj = SecurityPolicyFactory.getInstance().getAllSecurityPolicies(false).getIKEPolicy(tunnelObj.getIKEPolicy());
		IPSecPolicy ipSecPolicyObj = SecurityPolicyFactory.getInstance().getAllSecurityPolicies(false).getIPSecPolicy(tunnelObj.getIPSecPolicy());

		// Returns early, so the panel holds only the label and no titled panels.
		if(ikePolicyObj==null && ipSecPolicyObj==null ) {
			JLabel noPolicyLbl = new JLabel("Both IKE and IPSec Policies are not configured.");
			add(noPolicyLbl, BorderLayout.CENTER);
			return;
		} 
		
		if(ikePolicyObj != null) {
			ikePolPnl = new SecurityPolicyPanel(ikePolicyObj);
			TitledPanel tp = new TitledPanel(ikePolPnl, "IKE Policy");
			// IKE sits at the top at its preferred height; IPSec fills the rest. If only IPSec
			// exists, the top stays empty.
			add(tp, BorderLayout.NORTH);
		}
		
		if(ipSecPolicyObj!=null) {
			ipsecPolPnl = new SecurityPolicyPanel(ipSecPolicyObj);
			TitledPanel tp = new TitledPanel(ipsecPolPnl, "IPSec Policy");
			add(tp, BorderLayout.CENTER);
		}	
	}
	
	private Vector getPolicyDetails(SecurityPolicy policyObj) {
		Vector vec = new Vector();
		if(policyObj!=null) {
			if("IKE".equalsIgnoreCase(policyObj.getPolicyType())) {
				vec.add(PropertyTable.ET_CAPTION);	//Caption 
				vec.add("IKE Policy");			//Capt
				vec.add(PropertyTable.ET_PROP_VALS);	//prop values
				vec.add(getPolicyDetails(policyObj, true));//policy data
			} else if("IPSEC".equalsIgnoreCase(policyObj.getPolicyType())) {
				vec.add(PropertyTable.ET_CAPTION);	//Caption 
				vec.add("IPSec Policy");			//Capt
				vec.add(PropertyTable.ET_PROP_VALS);	//prop values
				vec.add(getPolicyDetails(policyObj, false));//policy data
			}	
		}
		return vec;
	}

	private Object[][] getPolicyDetails(SecurityPolicy policyObj, boolean isIKEPolicy) {
		Object [][] propVals=(Object [][])null;
			if(isIKEPolicy) {  // IKE policies also list PFS and DH group
				propVals = new Object[][] {
				  {"IKE Policy #", String.valueOf(policyObj.getPolicyNumber())}, 
				  {"Encryption Algorithm", policyObj.getEncryptionAlgo()}, 
				  {"Authentication Algorithm", policyObj.getAuthenticationAlgo()}, 
				  {"Perfect Forward Secrecy", ((IKEPolicy)policyObj).getpfs() == 0 ? "Off" : "On"}, 
				  {"Diffie-Hellman Group", String.valueOf(((IKEPolicy)policyObj).getDHGroup())}, 
				  {"Security Association Lifetime (secs)", String.valueOf(policyObj.getSecLifeInSec())}
				};  
			} else {
				propVals = new Object[][] {
				  {"IPSec Policy #", String.valueOf(policyObj.getPolicyNumber())}, 
				  {"Encryption Algorithm", policyObj.getEncryptionAlgo()}, 
				  {"Authentication Algorithm", policyObj.getAuthenticationAlgo()}, 
				  {"Security Association Lifetime (secs)", String.valueOf(policyObj.getSecLifeInSec())}
				};  
			}
		return propVals;	
	}
	
	
	private void createGUI(Vector ipSecValues, Vector ikeValues) {
		String[][] temp = new String[0][0];
		
		if(ipSecValues.size()==0 && ikeValues.size()==0) {
			JLabel noPolicyLbl = new JLabel("Both IKE and IPSec Policies are not configured.");
			add(noPolicyLbl, BorderLayout.CENTER);
			return;
		}
		
		PropertyTable ipSecModule = new PropertyTable("IPSec Policy", temp);
		ipSecModule.updateData(ipSecValues);
		
		PropertyTable ikeModule = new PropertyTable("IKE Policy", temp);
		ikeModule.updateData(ikeValues);

		JPanel policyPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		policyPanel.add(ikeModule);
		policyPanel.add(ipSecModule);
		
		add(ikeModule, BorderLayout.NORTH);
		add(ipSecModule, BorderLayout.CENTER);
	}
	
}
