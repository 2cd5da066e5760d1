/*
 * Hosts an ACLTabPanel above a button row with Edit and Activate buttons plus common buttons, and
 * forwards those buttons' clicks to the tab panel. The doc methods here are empty and apply
 * returns 0, so editing, activation and refresh run through the tab panel. The constructor's order
 * matters: mainPanel must be set before the parent frame is looked up, and the buttons must exist
 * before applyRBAC wraps them in renderers that finalize later releases.
 */
package com.obroren.web.admin;

import com.obroren.web.admin.acl.view.ACLTabPanel;
import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.DocPanel;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.BitSet;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class ACLAdminPanel extends DocPanel implements ActionListener{
    private UIContextRenderer r_actBtn;
    private UIContextRenderer r_editBtn;
    ACLTabPanel basPanel = null;
    JButton editButton = null;
    private JButton actButton = null;
    MainPanel mainPanel = null;

    /**
     * Creates the ACL tab panel and the button panel below it.
     */
    ACLAdminPanel(String selectedTab, MainPanel mpanel) {
	setLayout(new BorderLayout());
	this.mainPanel = mpanel;
	// Finding the parent frame goes through mainPanel, so mainPanel must be assigned first.
	basPanel = new ACLTabPanel(getParentFrame(), this, selectedTab);
	add(basPanel, BorderLayout.CENTER);
	add(getSouthPanel(), BorderLayout.SOUTH);
	// Must run after getSouthPanel, which creates the two buttons it wraps.
	applyRBAC();
	setType(18);
    }

    public Frame getParentFrame() {
	if(mainPanel.getApplet() != null) {
	   return getParentFrame(mainPanel.getApplet());
	} else {
	    return null;
	}
    }
    /**
     * Walks up from c's parent recursively until it finds a Frame, and returns null when the chain
     * ends; c itself is never tested.
     */
    public Frame getParentFrame(Component c) {
	if(c != null) {
	    Container cont = c.getParent();
	    if(cont instanceof Frame) {
		return (Frame)cont;
	    } else {
		return getParentFrame(cont);
	    }
	}
	return null;
    }

    public JPanel getSouthPanel() {
	JPanel result = new JPanel(new FlowLayout(FlowLayout.RIGHT));
	EmptyBorder border = getCommonButtonBorder();
	result.setBorder(border);
	BitSet membership = getEmptyCommonButtons();
	editButton = new JButton("Edit");
	editButton.setToolTipText("This launches Wizard for editing policies");
	editButton.addActionListener(this);
	this.setActButton(new JButton("Activate"));
	this.getActButton().setToolTipText("This activates the policy");
	this.getActButton().addActionListener(this);
	// Activate starts out disabled.
	this.getActButton().setEnabled(false);
	result.add(editButton);
	result.add(this.getActButton());

	// Common buttons are chosen by their bit positions and are appended after the Edit and
	// Activate buttons.
	membership.set(2);
	membership.set(4);
	appendCommonButtons(result, membership);
	return result;
    }

    private void applyRBAC() {
	// Pairs each button with an access key string; beforeActive is called now and afterDeactive in
	// finalize.
	r_actBtn = new DefaultUIContextRenderer(editButton, "SA_Edit_Action");
	r_actBtn.beforeActive();
	r_editBtn = new DefaultUIContextRenderer(getActButton(), "SA_Activate_Action");
	r_editBtn.beforeActive();
    }

    protected void finalize() throws Throwable {
	r_actBtn.afterDeactive();
	r_editBtn.afterDeactive();
	super.finalize();
    }

    public void actionPerformed(ActionEvent ae) {
	// The two sources are checked independently, and a click matches at most one of them.
	if(ae.getSource() == editButton) {
	    showLogMsg("ACL Policy Configuration Wizard Invoked.\n");
	    basPanel.editAction();
	}
	if(ae.getSource() == this.getActButton()) {
	    basPanel.activate();
	}
    }
    /**
     * These message helpers require the context to be a SwitchAdminContextIf, or the cast throws
     * ClassCastException.
     */
    public void showWarningMsg(String msg) {
	((SwitchAdminContextIf)getContext()).showWarning(msg);
    }
    public void showLogMsg(String msg) {
	((SwitchAdminContextIf)getContext()).showLog(msg);
    }
    public void showErrorMsg(String msg) {
	((SwitchAdminContextIf)getContext()).showError(msg);
    }
    protected void setDocFromPanel() throws DataFormatException {
    }

    public void setPanelFromDoc() {
    }

    public String getDisplayName() {
	return "ACL";
    }

    public void showContent() {
    }

    public void verifyApplied() throws ChangesNotAppliedException,
				       DataFormatException {
    }

    public String getTip() {
	return "Configure SCC, DCC and FCS Policies";
    }

    protected int apply() {
	return 0;
    }

    /**
     * Refreshes the tab panel first, then asks the context to update the switch information.
     */
    public void refresh() {
	basPanel.refreshAction();
	super.getContext().setSwitchInfo();
    }

    public void setActButton(JButton actButton) {
	this.actButton = actButton;
    }

    public JButton getActButton() {
	return actButton;
    }
}
