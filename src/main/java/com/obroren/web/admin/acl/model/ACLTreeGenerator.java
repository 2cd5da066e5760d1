/*
 * Converts access-control policies to Swing tree nodes and back. Building puts each policy under a
 * hidden "DummyRoot" with up to two children. The "Devices" child holds ACLDevice entries filled
 * from the fabric's name server data. The "Switches" child holds switch nodes named from the
 * fabric, each with one ACLArea child per area index. getPolicy reverses this, refilling the
 * policy's own device and switch vectors from the node's children. Building relies on the shared
 * ACLFabric, which is loaded on first use.
 */
package com.obroren.web.admin.acl.model;

import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.dm.acl.ACLArea;
import com.obroren.dm.acl.ACLDevice;
import com.obroren.dm.acl.DCCPolicy;
import com.obroren.dm.acl.Switch;
import com.obroren.web.admin.acl.ACLConstants;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class ACLTreeGenerator {


	/**
	 * Create Tree Node 
	 * 
	 * @param dccPolicies
	 * @param status
	 * @return
	 */
	public static BSortedTreeModel createTreeNode(Collection dccPolicies, int status) {
		// Makes sure the fabric data is loaded
		ACLFabric.getInstance();
		
		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("DummyRoot");
		BSortedTreeModel model = new BSortedTreeModel(rootNode);
		Iterator dccItr = dccPolicies.iterator();
		while(dccItr.hasNext()) {
			DCCPolicy dccPolicy = (DCCPolicy)dccItr.next();
			// Only policies whose status equals the requested value are added; all others are
			// skipped.
			if(dccPolicy.getStatus() != status) {
				continue;
			}
			DefaultMutableTreeNode policyNode = createTreeNode(model, dccPolicy);
			model.insertNodeInto(policyNode, rootNode);					
		}

		return model;		
	}
	
	/**
	 * Create Tree Node
	 * 
	 * @param dccPolicy
	 * @return
	 */
	public static DefaultMutableTreeNode createTreeNode(DCCPolicy dccPolicy) {
		// A throwaway model gives the policy node a parent; the returned node stays attached to
		// this model's DummyRoot.
		DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("DummyRoot");
		BSortedTreeModel model = new BSortedTreeModel(rootNode);
		return createTreeNode(model, dccPolicy);
	}
	
	
	/**
	 * Create Tree Node
	 * 
	 * @param model 
	 * @param dccPolicy
	 * @return
	 */
	public static DefaultMutableTreeNode createTreeNode(BSortedTreeModel model, DCCPolicy dccPolicy) {
		ACLFabric fabric = ACLFabric.getInstance();

		DefaultMutableTreeNode policyNode = new DefaultMutableTreeNode(dccPolicy);
		model.insertNodeInto(policyNode, (DefaultMutableTreeNode) model.getRoot());
		
		Vector devices = dccPolicy.getDevices();
		
		// A collection node is added only when it has members, so a policy with no devices and no
		// switches gets a childless node. getPolicy then leaves both vectors empty.
		if(devices.size() > 0) {
			DefaultMutableTreeNode deviceCollectionNode = new DefaultMutableTreeNode(ACLConstants.DEVICES_NODE);
			model.insertNodeInto(deviceCollectionNode, policyNode);
			Iterator deviceItr = devices.iterator();
			while(deviceItr.hasNext()) {
				// Each device entry is used through its toString() value as the WWN to look up.
				String deviceWWNString = deviceItr.next().toString();
				ACLDevice acldevice = fabric.getACLDevice(deviceWWNString);
				DefaultMutableTreeNode deviceNode = new DefaultMutableTreeNode(acldevice);
				model.insertNodeInto(deviceNode, deviceCollectionNode);
			}	
		}
		
		Vector switches = dccPolicy.getSwitches();
	
		if(switches.size() > 0) {
			DefaultMutableTreeNode switchollectionNode = new DefaultMutableTreeNode(ACLConstants.SWITCH_NODE);
			model.insertNodeInto(switchollectionNode, policyNode);
			Iterator swItr = switches.iterator();
			while(swItr.hasNext()) {
				Switch sw = (Switch)swItr.next();
				// The name is overwritten from the fabric, which gives an empty string when the
				// switch WWN is not in the fabric.
				sw.setName(fabric.getSwitchName(sw.wwn));
				DefaultMutableTreeNode switchNode = new DefaultMutableTreeNode(sw);
				model.insertNodeInto(switchNode, switchollectionNode);
				Vector areaVector = sw.areaVector;
				for(int i = 0; i < areaVector.size(); i++) {
					String portIndex = areaVector.elementAt(i).toString();
					ACLArea aclArea = fabric.getACLArea(sw.wwn, portIndex);
					// Sets the index again so the node keeps the policy's own index string,
					// including when the area was built from a port.
					aclArea.setPortIndex(portIndex);
					DefaultMutableTreeNode areaNode = new DefaultMutableTreeNode(aclArea);
					model.insertNodeInto(areaNode, switchNode);
				}
			}	
		}
		
		return policyNode;
	}


	/**
	 * Rebuilds the devices and switches of the policy from its tree node
	 * @param node
	 * @return
	 */
	public static DCCPolicy getPolicy(DefaultMutableTreeNode node) {
		// Changes the policy object held by the node in place, not a copy. Its vectors are emptied
		// and rebuilt from the node's current children.
		DCCPolicy policy = (DCCPolicy)node.getUserObject();
		Vector deviceVector = policy.getDevices();
		Vector switchVector = policy.getSwitches();

		deviceVector.clear();
		switchVector.clear();
		
		int count = node.getChildCount();
		for(int i = 0; i< count; i++) {
			DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)node.getChildAt(i);
			// Every child must hold a String user object. Labels are compared exactly, so a child
			// labelled "Switches (1 Switches)" would match neither branch.
			String childString = (String)childNode.getUserObject();
			if(childString.equals(ACLConstants.DEVICES_NODE)) {
				int deviceCount = childNode.getChildCount();
				for(int j = 0; j < deviceCount; j++) {
					DefaultMutableTreeNode deviceNode = (DefaultMutableTreeNode)childNode.getChildAt(j);
					Object device = deviceNode.getUserObject();
					// Device user objects are added as they are, not converted back to WWN
					// strings.
					deviceVector.add(device);
				}
			}
			if(childString.equals(ACLConstants.SWITCH_NODE)) {
				int switchCount = childNode.getChildCount();
				for(int j = 0; j < switchCount; j++) {
					DefaultMutableTreeNode switchNode = (DefaultMutableTreeNode)childNode.getChildAt(j);
					Object swizt = switchNode.getUserObject();
					String switcWWN = "";
					switcWWN =((Switch)swizt).wwn;
					// Each switch is rebuilt from its WWN alone, so its name is not carried over,
					// and areas are added by their port index strings.
					Switch switchObject = new Switch(switcWWN);
					
					for(int k = 0; k < switchNode.getChildCount();k++) {
						DefaultMutableTreeNode areaNode = (DefaultMutableTreeNode)switchNode.getChildAt(k);
						Object area = areaNode.getUserObject();
						String areaWWN = ((ACLArea)area).getPortIndex();
						switchObject.addArea(areaWWN);
					}
					switchVector.add(switchObject);
				}
			}
			
		}
		
		return policy;
	}

}
