/*
 * Shows the AAA settings in a BasicAAAServicePanel above a right-aligned button row, and moves
 * values between that panel and the AAAServiceDoc. setPanelFromDoc loads the working doc into the
 * panel. setDocFromPanel writes back only the values that differ from the backup doc. apply
 * prepares a warning when RADIUS servers would be removed, delegates to the superclass apply, and
 * redisplays the content on success; main opens the panel in a standalone frame.
 */
package com.obroren.web.admin;

import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.DocPanel;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.BitSet;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;

public class AAAServicePanel extends DocPanel {

	private final String DISPLAY_NAME = "AAA Service";
	private final String DOC_TIP = "Configure AAA Service and RADIUS servers";

	private BasicAAAServicePanel basPanel = null;
	private UIContextRenderer r_applyButton;

	public AAAServicePanel() {
		setLayout(new BorderLayout());
		setBorder(getTabPanelBorder());

		basPanel = new BasicAAAServicePanel();
		// The context may be absent at construction time; setPanelFromDoc sets the parent context
		// and frame again each time it runs.
		if (getContext() != null) {
				basPanel.setParentContext((SwitchAdminContextIf)getContext());
				basPanel.setParentFrame(getContext().getAppletParentFrame());
		}

		add(basPanel, BorderLayout.CENTER);
		add(getSouthPanel(), BorderLayout.SOUTH);
	}

	public JPanel getSouthPanel() {
		JPanel result = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		EmptyBorder border = getCommonButtonBorder();
		result.setBorder(border);
		// Common buttons are chosen by their bit positions in this set.
		BitSet membership = getEmptyCommonButtons();
		membership.set(1);
		membership.set(2);
		membership.set(4);
		appendCommonButtons(result, membership);
		// Binds the apply button to a renderer under an access key; beforeActive here is paired
		// with afterDeactive in finalize.
		r_applyButton = new DefaultUIContextRenderer(getApplyButton(), "SA_AAA_Apply_Btn");
		r_applyButton.beforeActive();
		return result;
	}

	public String getDisplayName() {
		return DISPLAY_NAME;
	}

	public String getTip() {
		return DOC_TIP;
	}

	/**
	 * Each panel value is compared with the backup doc and set on the working doc only when it
	 * differs; any exception is printed and shown, not rethrown.
	 */
	protected void setDocFromPanel() throws DataFormatException {

		BitSet error = null;
		StringBuffer sb = new StringBuffer();

		try {
				AAAServiceDoc ad = (AAAServiceDoc) getDoc();
				AAAServiceDoc bad = (AAAServiceDoc) getBackupDoc();

				if(ad == null) {
					showException("AAAServicePanel: Doc is NULL");
					return;
				}

				if(basPanel == null) {
					showException("AAAServicePanel: basPanel is NULL");
					return;
				}

				// Uses case-sensitive String.equals, so a change that only alters the case of a
				// service name is still written.
				if(!basPanel.getPrimaryAAA().equals
									(bad.getPrimaryAAA()))
								ad.setPrimaryAAA(basPanel.getPrimaryAAA());

				if(!basPanel.getBackupAAA().equals
									(bad.getBackupAAA()))
								ad.setBackupAAA(basPanel.getBackupAAA());

			// Get main radius list
			AAAServiceDoc.RadiusList aList =
							basPanel.getServerList();

			AAAServiceDoc.RadiusList bList =
							bad.getServerList();

			//ADLDAP List
			AAAServiceDoc.RadiusList aAdList =
			basPanel.getAdLdapServerList();

			AAAServiceDoc.RadiusList bAdList =
					bad.getAdLdapServerList();

			// Comparing ArrayList using equals method in ArrayList
			// It compares elementwise and ordering.

			if(!aList.equals(bList))
				ad.setServerList(aList);

			// As with the RADIUS list above, RadiusInfo.equals ignores case in its string fields,
			// so an edit that only changes case in a name, secret, auth or domain counts as
			// unchanged and is not written.
			if(!aAdList.equals(bAdList))
				ad.setAdLdapServerList(aAdList);
		}
		catch (Exception e) {
			Debug.print("AAAServicePanel: Exception in setDocFromPanel: " + e.getMessage());
			showException(e.getMessage());
		}

	}

	public void setPanelFromDoc() {
		try {
			AAAServiceDoc ad = (AAAServiceDoc) getDoc();
			AAAServiceDoc bad = (AAAServiceDoc) getBackupDoc();

			if(ad == null || bad == null) {
						showException("AAAServicePanel: Doc is NULL");
						return;
			}

			// The lists and maximum counts are set before updateButtonState, which runs last.
			basPanel.setServerList(ad.getServerList());
			basPanel.setAdLdapServerList(ad.getAdLdapServerList());
			basPanel.setPrimaryAAA(ad.getPrimaryAAA());
			basPanel.setMaxRADIUSCount(ad.getMaxRadius());
			basPanel.setMaxADLDAPCount(ad.getMaxAdldap());
			basPanel.setBackupAAA(ad.getBackupAAA());
			// -1 clears any selection in both lists.
			basPanel.setSelectedRadiusIndex(-1);
			basPanel.setSelectedAdLdapIndex(-1);
			basPanel.setParentContext((SwitchAdminContextIf)getContext());
			basPanel.setParentFrame(getContext().getAppletParentFrame());
			basPanel.updateButtonState();

		}
		catch (Exception e) {
			Debug.print("AAAServicePanel: Exception in setPanelFromDoc: " + e.getMessage());
			showException(e.getMessage());
		}
	}

	public int apply() {
		int rc = -8;
		AAAServiceDoc ad = (AAAServiceDoc)getBackupDoc();
		AAAServiceDoc bad = (AAAServiceDoc)getBackupDoc();
		StringBuffer warning = new StringBuffer();
		// hasRemovedRADIUS uses no doc state; it only compares the backup RADIUS list with the
		// panel's RADIUS list, and the ADLDAP list is not checked here.
		if(ad.hasRemovedRADIUS(bad.getServerList(),basPanel.getServerList())) {
                   warning.append("WARNING: You have chosen to remove one or more RADIUS/ADLDAP server(s).\n"+
                                  "You will no longer be allowed to use the RADIUS/ADLDAP server(s) to \n"+
                                  "login to this switch. Are you sure you want to make these changes?");
			// The warning is staged through setDialogMessage and setShowDialog before super.apply
			// runs.
			setDialogMessage(null,warning.toString());
			setShowDialog(true);
		}
		rc = super.apply();
		// A result of 0 from super.apply leads to the content being redisplayed.
		if(rc == 0) showContent();
		grabFocus();
		return rc;
	}

	protected void finalize() throws Throwable {
		r_applyButton.afterDeactive();
		super.finalize();
	}

	public static void main(String[] args) {
		JFrame frame = new JFrame("AAA Service Test");
		frame.addWindowListener(new WindowAdapter(){
			// Closing the test window ends the JVM.
			public void windowClosing(WindowEvent e) {System.exit(0);}
		});

		JTabbedPane tabPane = new JTabbedPane();
		tabPane.addTab("AAA Service", new AAAServicePanel());
		frame.getContentPane().setLayout(new BorderLayout());
		frame.getContentPane().add(tabPane, BorderLayout.CENTER);
		frame.setSize(500,500);
		frame.setVisible(true);
	}
}
