/*
 * Shows a modal dialog where the user picks two switch positions from an FCS policy's members and
 * asks the ACL controller to move the member at one position to the other. The constructor stores
 * the policy and the owning tab panel, builds the form and buttons, fills both combo boxes with
 * the same position list, then sizes and centres the dialog. All three buttons report to
 * actionPerformed, which dispatches on the action command. Apply and Apply & Close call the
 * controller and then refresh the owning panel, and any exception raised there is shown in an
 * error dialog instead of propagating.
 */
package com.obroren.web.admin.acl.view;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.acl.FCSPolicy;
import com.obroren.dm.acl.FCSSwitch;
import com.obroren.web.common.gui.BCloseOptionPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class FCSMoveDlg extends JDialog implements ActionListener {

    private JLabel fromLbl = new JLabel("Select switch position to move from : ");
    private JLabel toLbl = new JLabel("Select switch position to move to : ");
    /**
     * Both boxes hold positions as strings; applyButtonHandler parses the selected items back to
     * int.
     */
    private JComboBox fromBox = new JComboBox();
    private JComboBox toBox = new JComboBox();

    /**
     * These strings serve as both button labels and action commands, so actionPerformed must match
     * these exact values.
     */
    private final String APPLY = "Apply";
    private final String APPLY_AND_CLOSE = "Apply & Close";
    private final String CANCEL = "Cancel";
    private JButton applyBtn = new JButton(APPLY);
    private JButton applyAndCloseBtn = new JButton(APPLY_AND_CLOSE);
    private JButton cancelBtn = new JButton(CANCEL);

    private ACLTabPanel parentPanel;
    private FCSPolicy policy;

    public FCSMoveDlg(JPanel panel, String title, FCSPolicy policy) {
	// A failure during setup is printed and construction continues, so the dialog can still open
	// with fewer or no positions listed.
	try {
	    this.policy = policy;
	    // The parent panel is expected to be an ACLTabPanel.
	    this.parentPanel = (ACLTabPanel) panel;
	    createGUI();
	    loadPositions();
	} catch (Exception e) {
	    e.printStackTrace();
	}

	setModal(true);
	this.setTitle(title);
	// The size must be set before setDialogLocation, which centres using getSize(); on a 1920x1080
	// screen the 350x200 dialog lands at (785, 440).
	this.setSize(350, 200);
	setDialogLocation();
	this.setResizable(false);
	setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    }

    /**
     * Adds each member's position to both boxes in the policy's member order, so the two lists are
     * identical; a repeated position would appear twice in each.
     */
    private void loadPositions() {
	ArrayList memberList = policy.getMembers();
	for (Iterator iter = memberList.iterator(); iter.hasNext();) {
	    FCSSwitch member = (FCSSwitch) iter.next();
	    fromBox.addItem(String.valueOf(member.getPosition()));
	    toBox.addItem(String.valueOf(member.getPosition()));
	}
    }

    private void createGUI() {
	this.setLayout(new BorderLayout());

	BPanel panel = new BPanel();
	panel.add(fromLbl, BPanel.LABEL_CONSTRAINTS);
	panel.add(fromBox, BPanel.TEXT_FILED_CONSTRAINTS);
	panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
	panel.add(toLbl, BPanel.LABEL_CONSTRAINTS);
	panel.add(toBox, BPanel.TEXT_FILED_CONSTRAINTS);
	panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
	panel.setBorder(BorderFactory.createEtchedBorder());

	this.add(panel, BorderLayout.CENTER);
	applyBtn.setActionCommand(APPLY);
	applyAndCloseBtn.setActionCommand(APPLY_AND_CLOSE);
	cancelBtn.setActionCommand(CANCEL);
	applyBtn.addActionListener(this);
	applyAndCloseBtn.addActionListener(this);
	cancelBtn.addActionListener(this);
	BPanel buttonPanel = new BPanel();
	buttonPanel.setLayout(new FlowLayout());
	// Under FlowLayout the buttons appear left to right in insertion order: Apply, Cancel, Apply &
	// Close.
	buttonPanel.add(applyBtn);
	buttonPanel.add(cancelBtn);
	buttonPanel.add(applyAndCloseBtn);

	this.add(buttonPanel, BorderLayout.SOUTH);
    }

    private void setDialogLocation() {
	Dimension sz = this.getSize();
	Dimension psz = this.getToolkit().getScreenSize();

	this.setLocation(psz.width / 2 - sz.width / 2,
			 psz.height / 2 - sz.height / 2);
    }

    private void applyButtonHandler() throws Exception {
	// With an empty box getSelectedItem returns null, and parseInt then throws
	// NumberFormatException, which actionPerformed reports as an error.
	int fromVal = Integer.parseInt((String) fromBox.getSelectedItem());
	int toVal = Integer.parseInt((String) toBox.getSelectedItem());

	// If both positions are the same, the user is told and no move request is sent.
	if (fromVal == toVal) {
	    BCloseOptionPane.showCloseOptionDialog(this,
		    "No change in position.",
		    "Operation Error",
		    JOptionPane.ERROR_MESSAGE);
	    return;
	}

	ACLController.getACLController().moveFCSMember(policy, fromVal, toVal);
	parentPanel.refreshAction();
    }

    private void applyAndCloseButtonHandler() throws Exception {
	// If applyButtonHandler throws, dispose is skipped and the dialog stays open behind the error
	// message. When both positions are equal the handler returns normally, so the dialog still
	// closes.
	applyButtonHandler();
	this.dispose();
    }

    private void cancelButtonHandler() {
	this.setVisible(false);
	this.dispose();
    }

    protected void finalize() throws Throwable {
	super.finalize();
	this.dispose();
    }

    /**
     * The cast relies on only the three buttons registering this listener.
     */
    public void actionPerformed(ActionEvent e) {
	try {
	    JButton btn = (JButton) e.getSource();
	    if (APPLY.equals(btn.getActionCommand())) {
		applyButtonHandler();
	    } else if (APPLY_AND_CLOSE.equals(btn.getActionCommand())) {
		applyAndCloseButtonHandler();
	    } else if (CANCEL.equals(btn.getActionCommand())) {
		cancelButtonHandler();
	    }
	} catch (Exception e1) {
	    BCloseOptionPane.showCloseOptionDialog(this,
		    e1.getMessage(),
		    "Operation Error",
		    JOptionPane.ERROR_MESSAGE);
	}
    }

}
