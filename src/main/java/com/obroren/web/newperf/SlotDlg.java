package com.obroren.web.newperf;

import com.obroren.dm.Switch.Slot;
import com.obroren.web.common.SwitchException;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Data entry dialog for picking one slot of the switch from a tree or by typing its number.
 */
public class SlotDlg extends PerfDataEntryDlg {
    Slot m_slot;

    public SlotDlg(Frame frame, PerfContext context, boolean isEdit)
	    throws Exception {
	super(frame, context, 15, isEdit, false);
	initSlot();
	setSize(390, 280);
    }

    public SlotDlg(Dialog dlg, PerfContext context, boolean isEdit)
	    throws Exception {
	super(dlg, context, 15, isEdit, false);
	initSlot();
	setSize(390, 280);
    }

    public void initSlot() {
	selectionListTitPnl.setTitle("Slot Selection List   ");
	portEnterTitPnl.setTitle("Drag/enter slot           ");
    }

    protected void buildTree(DefaultMutableTreeNode root, DefaultTreeModel model)
	    throws SwitchException {
	String cnodeString = "Domain_" + switchObj.getDomainId() + "("
		+ switchObj.getSwitchName() + ")";
	DefaultMutableTreeNode cNode = addTreeNode(model, root, cnodeString);
	Slot slots[];
	int i;
	slots = switchObj.getPopulatedSlots();
	for (i = 0; i < slots.length; i++) {
	    Debug.print("slots = " + slots[i]);
	    // Slot 0 is never offered in the tree.
	    if (slots[i].getSlotNumber() > 0)
		addTreeNode(model, cNode, "Slot" + slots[i].getSlotNumber());
	}
    }

    /**
     * Validates that the slot number portField is valid for the given switch
     * Performs input validation for 3 cases: a) Failure case #1, if the user
     * typed in an incorrect format, or an alphanumeric, it tells them related
     * message b) Failure case #2, if the slot is not valid for the switch, it
     * informs the user that the slot is invalid and that the valid slots are
     * listed c) Success case, the slot is valid and will be saved
     * 
     * @return boolean true on success
     */
    public boolean isSlotValid() {
	String slotStr = portField.getText().trim();
	int slot = PerfMonUtil.getInt(slotStr, 10, -1);
	// Any result below zero, including the -1 fallback passed above, is reported as a format
	// error.
	if (slot < 0) {
	    Debug.print("Incorrect slot  string");
	    String msgStr = "Slot number " + slotStr
		    + " does not have a valid (Numeric) format.\n";
	    msgStr += "Please enter a valid slot number.";
	    JOptionPane.showMessageDialog(this, msgStr, "Error",
		    JOptionPane.ERROR_MESSAGE);
	    portField.requestFocus();
	    return false;
	}
	if (!switchObj.isValidSlot(slot)) {
	    String msgStr = "Slot number " + slot + " is invalid.\n";
	    msgStr += "Valid slots are " + switchObj.getValidSlotsStr() + ".";
	    JOptionPane.showMessageDialog(this, msgStr, "Error",
		    JOptionPane.ERROR_MESSAGE);
	    portField.requestFocus();
	    return false;
	}
	// m_slot changes only on success; a failed check keeps the earlier slot.
	m_slot = switchObj.getSlot(slot);
	return true;
    }

    /**
     * @return Slot the selected slot
     */
    public Slot getSlot() {
	return m_slot;
    }

    private void addSlot() {
	Debug.print("add slot called");
	TreePath tp = portTree.getSelectionPath();
	if (tp == null)
	    return;
	String slot = tp.getLastPathComponent().toString();
	// Tree labels are "Slot" plus the number, e.g. "Slot3" becomes "3".
	if (slot.length() >= 5)
	    slot = slot.substring(4);
	portField.setText(slot);
    }

    public void actionPerformed(ActionEvent e) {
	if (e.getActionCommand().equals("OK")) {
	    // On failure the dialog stays open. On success it is disposed before the listener is
	    // notified.
	    if (!isSlotValid())
		return;
	    isValidated = true;
	    this.dispose();
	    plistener.perfActionPerformed();
	} else
	    super.actionPerformed(e);
    }

    /**
     * Fills the field from the current tree selection, not from the dropped data.
     */
    public void drop(DropTargetDropEvent ev) {
	System.out.println("Target: Dropped");
	ev.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
	addSlot();
    }
}
