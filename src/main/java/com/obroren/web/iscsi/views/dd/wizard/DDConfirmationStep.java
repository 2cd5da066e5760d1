/*
 * Builds the last page of the DD-creation wizard: an HTML summary of the DD name, its members and
 * the DDSets it will join, read from the shared DDWizardModel. The page is rebuilt from scratch
 * each time the step is activated. When the model holds original members or sets, the step
 * compares the current selection against them. It tags every object with an add, unchanged or
 * delete state, shows that state in a colored column, and writes the tagged list back into the
 * model. Otherwise it lists names only.
 */
package com.obroren.web.iscsi.views.dd.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.dm.DomainObjectI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DDConfirmationStep extends AbstractWizardStep {
	DDWizardModel _wizardModel;
	WizardDlg _wizardDlg;

	/**
	 * wizardDlg must be a CreateDDWizardDlg, because the cast is how the shared model is obtained;
	 * setFinalStep marks this page as the wizard's last.
	 */
	public DDConfirmationStep(WizardDlg wizardDlg, String name) {
		super(wizardDlg, name);
		_wizardDlg = wizardDlg;
		_wizardModel = ((CreateDDWizardDlg) wizardDlg).getWizardModel();
		setFinalStep(true);
	}
	
	/**
	 * The summary is rebuilt on every activation so that choices made in earlier steps show up.
	 */
	public void activated() {
		createSummaryPanel();		
	}
	
	private void createSummaryPanel() {
		try {
			// Clears the previous summary so that repeated activation replaces it instead of
			// stacking panels.
			removeAll();
			JPanel mainPanel = new JPanel();
			mainPanel.setLayout(new BorderLayout());
	
			String message = "<html><br><b>DD Name : </b>"+_wizardModel.getDDName()+"<br><br>You have selected the following <b>Member(s)</b> and <b>DDSet(s)</b><br> for DD configuration: <br><br></html>";
			JLabel ddConfiguredLbl = new JLabel(message);
			ddConfiguredLbl.setToolTipText("DD Name : "+_wizardModel.getDDName());
			mainPanel.add(ddConfiguredLbl, BorderLayout.NORTH);
			
			StringBuffer confirmationMsg = new StringBuffer();
			confirmationMsg.append("<html><b>Members: </b><br>");
			confirmationMsg.append(getDDMembersList()+"<br>");
			confirmationMsg.append("<b>The Configured DD will be added to the DDSet(s) listed below:</b><br>");
			confirmationMsg.append(getDDSetList()+"<br>");
			confirmationMsg.append("</html>");
			
			// A read-only HTML pane inside a scroll pane lets long member and set tables scroll
			// within a 400 by 280 area.
			JEditorPane m_EditorPane = new JEditorPane();
			m_EditorPane.setContentType("text/html");
			m_EditorPane.setEditable(false);
			JScrollPane scrollPane = new JScrollPane(m_EditorPane);
			scrollPane.setBorder(BorderFactory.createLineBorder(
					mainPanel.getBackground()));
			scrollPane.setPreferredSize(new Dimension(400, 280));
			mainPanel.add(scrollPane, BorderLayout.CENTER);
			m_EditorPane.setText(confirmationMsg.toString());
			add(mainPanel);
		} catch (Exception e) {
			// Any failure is only printed; since mainPanel is added last, the page then stays
			// empty.
			e.printStackTrace();
		}
	}

	/**
	 * Overwrites the inherited m_cancelButtonEnabled flag; nothing else happens here.
	 */
	public void setCancelButtonEnabled(boolean enable) {
		m_cancelButtonEnabled = enable;
	}
	
	/**
	 * Each element is cast to DomainObjectI, so every list entry must implement it.
	 */
	private void setObjectState(ArrayList members, int objectState) {
		for (int i = 0; i < members.size(); i++) {
			((DomainObjectI)members.get(i))
					.setObjectState(objectState);
		}
	}

	/**
	 * Compares by equals: added is selected minus original (state 1), unchanged is selected minus
	 * added (state 0), and deleted is original minus selected (state 3), returned in that order.
	 * Example: selected {A,B} and original {B,C} give [A,B,C] with states 1, 0, 3. The input
	 * collections are not modified; only the objects' states change.
	 */
	private Collection getSortedOutMembersList(Collection selectedMembers,
			Collection originalMembers) {
		ArrayList addeddMembers = new ArrayList(selectedMembers);
		addeddMembers.removeAll(originalMembers);
		setObjectState(addeddMembers, 1);

		ArrayList unChangedMembers = new ArrayList(selectedMembers);
		unChangedMembers.removeAll(addeddMembers);
		setObjectState(unChangedMembers, 0);

		ArrayList deletedMembers = new ArrayList(originalMembers);
		deletedMembers.removeAll(selectedMembers);
		setObjectState(deletedMembers, 3);

		addeddMembers.addAll(unChangedMembers);
		addeddMembers.addAll(deletedMembers);
		return addeddMembers;
	}

	/**
	 * With original members present, this renders a Name/State table of the compared list and
	 * stores that list, deleted entries included, back as the model's selection. With none, it
	 * renders names only, in collection order and unsorted.
	 */
	private String getDDMembersList() {
		StringBuffer memberList = new StringBuffer();
		Collection ddMembers = _wizardModel.getSelectedDDMembers();
		Collection originalDDMembers = _wizardModel.getOriginalDDMembers();
		Object[] members;
		if (originalDDMembers != null) {
			ddMembers = getSortedOutMembersList(ddMembers, originalDDMembers);
			members = ddMembers.toArray();
			memberList
					.append("<table BORDER=1 CELLPADDING=5 CELLSPACING=5><th align=center>Name</th><th align=center>State</th>");
			for (int i = 0; i < members.length; i++) {
				String[] state = getObjectState(((DomainObjectI) members[i])
						.getObjectState());
				memberList.append("<tr><td>" + members[i]
						+ "</td><td><font color=" + state[1] + ">" + state[0]
						+ "</td></tr>");
			}
			_wizardModel.setSelectedDDMembers(ddMembers);
		} else {
			members = ddMembers.toArray();
			memberList.append("<table BORDER=1 CELLPADDING=5 CELLSPACING=5><th align=center>Name</th>");
			for (int i = 0; i < members.length; i++) {
				memberList.append("<tr><td>" + members[i] + "</td></tr>");
			}
		}
		memberList.append("</table>");
		return memberList.toString();
	}

	/**
	 * Maps a state code to a label and a font color; code 2 is never assigned by this class, and
	 * unknown codes show a blank black label.
	 */
	private String[] getObjectState(int state) {
		switch (state) {
		case 0:
			return new String[] { "No Change", "black" };
		case 1:
			return new String[] { "Add", "green" };
		case 2:
			return new String[] { "Modify", "blue" };
		case 3:
			return new String[] { "Delete", "red" };
		default:
			return new String[] { "", "black" };
		}
	}
	
	/**
	 * Keeps null distinct from empty, because getDDSetList treats null as having no original sets.
	 */
	private Collection convertToCollection(Object[] objects) {
		if(objects!=null) {
			ArrayList obj = new ArrayList();
			for (int i = 0; i < objects.length; i++) {
				obj.add(objects[i]);
			} 
			return obj;
		}
		return null;
	}
	
	/**
	 * Returns the "No DDSet selected." text when nothing is selected and either there are no
	 * original sets outside edit mode or the original list is empty. In every other case it
	 * renders a table, sorted by natural order.
	 */
	private String getDDSetList() {
		Collection originalDDSets = convertToCollection(_wizardModel.getOriginalDDSets());
		if (((_wizardModel.isEdit()==false) && (originalDDSets == null))
				&& _wizardModel.getSelectedDDSets().length == 0) {
			return " No DDSet selected.";
		} else if (((originalDDSets != null)
				&& originalDDSets.size() == 0)
				&& _wizardModel.getSelectedDDSets().length == 0) {
			return " No DDSet selected.";
		} else {
			StringBuffer memberList = new StringBuffer();
			Collection ddSets = convertToCollection(_wizardModel.getSelectedDDSets());
			Object[] members;
			if (originalDDSets != null) {
				ddSets = getSortedOutMembersList(ddSets,originalDDSets);
				members = ddSets.toArray();
				// Arrays.sort on an Object[] needs mutually Comparable elements, or it throws
				// ClassCastException.
				Arrays.sort(members);
				memberList
						.append("<table BORDER=1 CELLPADDING=5 CELLSPACING=5><th align=center>Name</th><th align=center>State</th>");
				for (int i = 0; i < members.length; i++) {
					String[] state = getObjectState(((DomainObjectI) members[i])
							.getObjectState());
					memberList.append("<tr><td>" + members[i]
							+ "</td><td><font color=" + state[1] + ">" + state[0]
							+ "</td></tr>");
				}
				// Writes the compared sets, deleted ones included, back into the model as an
				// array.
				_wizardModel.setSelectedDDSets(ddSets.toArray());
			} else {
				members = ddSets.toArray();
				Arrays.sort(members);
				memberList
						.append("<table BORDER=1 CELLPADDING=5 CELLSPACING=5><th align=center>Name</th>");
				for (int i = 0; i < members.length; i++) {
					memberList.append("<tr><td>" + members[i] + "</td></tr>");
				}
			}
			memberList.append("</table>");
			return memberList.toString();
		}
	}
	

}
