/*
 * Builds an HTML summary of the pending SCC, DCC and FCS ACL policy changes held in the shared
 * ACLWizardModel singleton and shows it in a read-only editor pane above a fixed instruction
 * label. The constructor must run first, because it creates the editor pane that loadData writes
 * into. loadData asks the model to find modified DCC policies, then joins the SCC, DCC and FCS
 * sections in that order inside one HTML body. Each section stops early with a fixed message when
 * the model reports that policy type as locked down.
 */
package com.obroren.web.admin.acl.wizard;

import com.obroren.common.ui.util.NaturalOrderComparator;
import com.obroren.dm.acl.ACLArea;
import com.obroren.dm.acl.DCCPolicy;
import com.obroren.dm.acl.DCCPolicyImpl;
import com.obroren.dm.acl.FCSPolicy;
import com.obroren.dm.acl.SCCPolicy;
import com.obroren.dm.acl.Switch;
import com.obroren.web.admin.acl.model.ACLFabric;
import com.obroren.web.admin.acl.model.ACLWizardModel;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class ConfirmationPane extends JPanel {

	private JLabel textLbll = null;
	private JScrollPane textScrollPane = null;
	/**
	 * Created lazily by getJTextArea; loadData uses the field directly, so it relies on initialize
	 * having built it.
	 */
	private JEditorPane editorPane = null;
	
	public ConfirmationPane() {
		initialize();
	}
	
	
	private void initialize() {
		textLbll = new JLabel();	
		textLbll.setText("Click Finish to Save the policy(s). Policy should be activated from the main ACL tab"); 
		
    	this.setLayout(new BorderLayout());
        this.setSize(485, 229);
    	this.add(textLbll, BorderLayout.SOUTH);
    	// getTextScrollPane also creates editorPane as a side effect, which loadData needs.
    	this.add(getTextScrollPane(), BorderLayout.CENTER);
    }
	
	private JScrollPane getTextScrollPane(){
		if(textScrollPane == null){
			textScrollPane = new JScrollPane();
			textScrollPane.setViewportView(getJTextArea());
		}
		return textScrollPane;
	}
	
	private JEditorPane getJTextArea(){
		if(editorPane == null){
			editorPane = new JEditorPane();
			editorPane.setEditable(false);
			// The HTML content type makes setText render the tags that the report methods build.
			editorPane.setContentType("text/html");
		}
		return editorPane;
	}
	
	private String getHTMLBEGIN(){
		String HTML_BEGIN = "<HTML><BODY>";
		return HTML_BEGIN;
	}
	
	private String getHTMLEND(){
		String HTML_END = "</BODY></HTML>"; 
		return HTML_END;
	}
	
	public void loadData(){
		ACLWizardModel instance = ACLWizardModel.getInstance();
		// Runs before the reports are built, ahead of getDCCReport, which reads the model's added,
		// updated and removed lists.
		instance.findModifiedDCCPolicies();				
		// A DCC section with no changes adds an empty string, so only the SCC and FCS sections
		// appear.
		editorPane.setText(getHTMLBEGIN()+getSCCReport()+getDCCReport()+getFCSReport()+getHTMLEND());
	}
	
	private String getBOLD(String text){
		return "<b>"+text+"</b>";
	}
	
	private String getSCCReport(){
		int type = 0;
		StringBuffer sb = new StringBuffer();		
		ACLWizardModel instance = ACLWizardModel.getInstance();
		// On lockdown the method returns at once, so neither the working policy nor the status
		// code is read.
		if(instance.isSccLockedDown()){			
			sb.append(getBOLD("SCC POLICY : "));
			sb.append("Create SCC Policy having all Switches in Fabric.");			
			sb.append("<br>");
			return sb.toString();
		}				
		SCCPolicy workingSCCPolicy = instance.getWorkingSCCPolicy();
		type = instance.getSCCModifiedStatus();
		
		// Status 1, 2 and 3 give the created, deleted and modified texts; any other value appends
		// nothing and the section is empty.
		switch(type){
			case 1: 
					sb.append(getBOLD("SCC POLICY : CREATED"));
					sb.append("<blockquote>");
					sb.append(getBOLD("Selected Switches"));
					sb.append("<br>");
					// Members are written with toString in iteration order and are not sorted,
					// unlike the DCC policies.
					Vector memberVector = workingSCCPolicy.getMembers();
					sb.append("<div style=\"margin-left: 20px;\">");
					Iterator memberItr = memberVector.iterator();
					while(memberItr.hasNext()){
						sb.append(memberItr.next().toString());
						sb.append("<br>");
					}	
					sb.append("</div>");
					sb.append("</blockquote>");
					break;
			case 2: 
					sb.append(getBOLD("SCC POLICY : DELETED"));
					sb.append("<br>");
					break;
			case 3: 
					SCCPolicy sccPolicy = ACLWizardModel.getInstance().getSCCPolicy();
					// The diff against the stored policy's members must run before the added and
					// removed lists are read. Those lists hold its result.
					workingSCCPolicy.computeModifiedMembers(sccPolicy.getMembers());
					ArrayList addedMember = workingSCCPolicy.getAddedMembers();
					ArrayList removedMember = workingSCCPolicy.getRemovedMembers();
					// When both lists are empty, for example when the working and stored policies
					// list the same switches, only the no-change line is written and no blockquote
					// follows.
					if(addedMember.size() == 0 && removedMember.size() == 0 ){
						sb.append(getBOLD("SCC POLICY  : No change in configuration<br>"));
						return sb.toString();
					}
					sb.append(getBOLD("SCC POLICY  : MODIFIED"));			
					appendAddedAndRemovedMembers(sb, addedMember, removedMember);
					
					break;
		}		
		return sb.toString();
	}
	
	
	private String getFCSReport(){
		int type = 0;
		StringBuffer sb = new StringBuffer();		
		ACLWizardModel instance = ACLWizardModel.getInstance();
		if(instance.isFcsLockedDown()){			
			sb.append(getBOLD("FCS POLICY : "));
			sb.append("Create FCS Policy having all Switches in Fabric.");			
			sb.append("<br>");
			return sb.toString();
		}				
		FCSPolicy workingFCSPolicy = instance.getWorkingFCSPolicy();
		type = instance.getFCSModifiedStatus();
		
		// Uses the same status codes and layout as the SCC section, but reads the FCS working and
		// stored policies.
		switch(type){
			case 1: 
					sb.append(getBOLD("FCS POLICY : CREATED"));
					sb.append("<blockquote>");
					sb.append(getBOLD("Selected Switches"));
					sb.append("<br>");
					ArrayList memberVector = workingFCSPolicy.getMembers();
					sb.append("<div style=\"margin-left: 20px;\">");
					Iterator memberItr = memberVector.iterator();
					while(memberItr.hasNext()){
						sb.append(memberItr.next().toString());
						sb.append("<br>");
					}	
					sb.append("</div>");
					sb.append("</blockquote>");
					break;
			case 2: 
					sb.append(getBOLD("FCS POLICY : DELETED"));
					sb.append("<br>");
					break;
			case 3: 
				FCSPolicy fcsPolicy = ACLWizardModel.getInstance().getFCSPolicy();
					workingFCSPolicy.computeModifiedMembers(fcsPolicy.getMembers());
					ArrayList addedMember = workingFCSPolicy.getAddedMembers();
					ArrayList removedMember = workingFCSPolicy.getRemovedMembers();
					if(addedMember.size() == 0 && removedMember.size() == 0 ){
						sb.append(getBOLD("FCS POLICY  : No change in configuration<br>"));
						return sb.toString();
					}
					sb.append(getBOLD("FCS POLICY  : MODIFIED"));			
					appendAddedAndRemovedMembers(sb, addedMember, removedMember);
					
					break;
		}		
		return sb.toString();
	}
	
	/**
	 * Each non-empty list gets its own bold heading and an indented block. If both are empty, only
	 * an empty blockquote is written. The method returns the same buffer it was given.
	 */
	private StringBuffer appendAddedAndRemovedMembers(StringBuffer sb, ArrayList addedMember, ArrayList removedMember){				
			sb.append("<blockquote>"); 
			if(addedMember.size() > 0 ){
				sb.append(getBOLD("Added Switches"));
				sb.append("<br>");
				sb.append("<div style=\"margin-left: 20px;\">");
				Iterator memberItr = addedMember.iterator();
				while(memberItr.hasNext()){
					sb.append(memberItr.next().toString());
					sb.append("<br>");
				}
				sb.append("</div>");
			}
			if(removedMember.size() > 0 ){			
				sb.append(getBOLD("Removed Switches"));
				sb.append("<br>");
				sb.append("<div style=\"margin-left: 20px;\">");
				Iterator memberItr = removedMember.iterator();
				while(memberItr.hasNext()){
					sb.append(memberItr.next().toString());
					sb.append("<br>");
				}	
				sb.append("</div>");
			}
			sb.append("</blockquote>");
			return sb;
	}		
	
	/**
	 * Sorts DCC policies by name using the inherited string comparison. The casts throw
	 * ClassCastException for any element that is not a DCCPolicy.
	 */
	public class DCCLexicalComparator extends NaturalOrderComparator{

		public int compare(Object o1, Object o2) {
			DCCPolicy d1 = ((DCCPolicy)o1);
			DCCPolicy d2 = ((DCCPolicy)o2);
			String s1 = d1.getPolicyName();
			String s2 = d2.getPolicyName();
			return super.compare(s1, s2);
		}
	}
	
	private String getDCCReport(){
		StringBuffer sb = new StringBuffer();
		ACLWizardModel instance = ACLWizardModel.getInstance();
		
		if(instance.isDccLockedDown()){			
			sb.append(getBOLD("DCC POLICY : "));
			sb.append("Create DCC Policy for all devices connected in this fabric.");			
			sb.append("<br>");
			return sb.toString();
		}
		
		ArrayList addedList = instance.getAddedList();
		ArrayList upDatedeList = instance.getUpdatedList();
		ArrayList removedList = instance.getRemovedList(); 
		// With no added, updated or removed DCC policies the section contributes nothing, not even
		// its heading.
		if (addedList.size() == 0 && upDatedeList.size() == 0 && removedList.size() == 0){
			return "";
		}	
		// Collections.sort reorders the list objects returned by the model in place.
		Collections.sort(addedList, new DCCLexicalComparator());
		Collections.sort(upDatedeList, new DCCLexicalComparator());
		Collections.sort(removedList, new DCCLexicalComparator());
		sb.append(getBOLD("DCC Policies"));
		sb.append("<blockquote>");
		createDCCPolicyText(sb, addedList,"CREATED");
		createDCCPolicyText(sb, upDatedeList,"MODIFIED");
		createDCCPolicyText(sb, removedList,"DELETED");
		sb.append("</blockquote>");
		return sb.toString();
	}
	private void createDCCPolicyText(StringBuffer sb, ArrayList list, String type){
		Iterator itr = list.iterator();
		while (itr.hasNext()) {			
			sb.append(getBOLD("DCC Policy Name:"));
			// The cast requires every list element to be a DCCPolicyImpl; any other DCCPolicy type
			// throws ClassCastException.
			DCCPolicyImpl dccPolicy = (DCCPolicyImpl)itr.next();
			sb.append(dccPolicy.getPolicyName());			
			// HTML rendering collapses the three leading spaces into a single space.
			sb.append(getBOLD("   "+type));
			sb.append("<br>");
			//report for device WWN
			sb.append(getBOLD("Selected Devices WWN"));		
			sb.append("<br>");
			sb.append("<div style=\"margin-left: 20px;\">");
			Iterator devices = dccPolicy.getDevices().iterator();
			while(devices.hasNext()){
				// Devices are appended through StringBuffer.append(Object), so their string form
				// is used as is.
				sb.append(devices.next());
				sb.append("<br>");
			}
			sb.append("</div>");
			//report for ports and ports per switches
			sb.append(getBOLD("Selected Ports"));
			sb.append("<br>");			
			Iterator switches = dccPolicy.getSwitches().iterator();			
			while (switches.hasNext()) {
				Switch sw = (Switch)switches.next();
				sb.append(getConfirmationString(sw));
				sb.append("<br>");
			}			
			sb.append("<br>");
		}
	}
	
	
	/**
	 * Returns one indented block per switch: its wwn, then a nested block of its areas if it has
	 * any.
	 */
	public String getConfirmationString(Switch sw) {
		ACLFabric fabric = ACLFabric.getInstance(); 
		StringBuffer sb = new StringBuffer("");
		sb.append("<div style=\"margin-left: 20px;\">");
		sb.append(getBOLD("Switch Name:"));
		sb.append(sw.wwn);				
		if (sw.areaVector.size() > 0 ) {				
			sb.append("<div style=\"margin-left: 20px;\">");
			Iterator areaItr = sw.areaVector.iterator();
			while (areaItr.hasNext()) {
				Object obj = areaItr.next();

				// areaVector can hold ACLArea objects directly, or other values that are looked up
				// in the ACLFabric singleton by switch wwn and the value's string form.
				if (obj instanceof ACLArea) {
					ACLArea area = (ACLArea) obj;
					sb.append(area.toDisplayString());

				} else {
					ACLArea aclArea = fabric.getACLArea(sw.wwn, obj.toString());
					sb.append(aclArea.toDisplayString());
				}

				// A break is placed only between areas. The caller adds its own break after the
				// block.
				if (areaItr.hasNext())
					sb.append("<br>");
			}
			sb.append("</div>");
		}
		sb.append("</div>");
		return sb.toString();		
	}
}
