/*
 * A modal dialog, built on PerfDataEntryDlg, that collects a port and a two-digit hex ALPA for an
 * ALPA CRC error graph. The ALPA can be typed, or filled in by dropping onto its field, which
 * copies the two characters after "Alpa(" in the selected tree node's label. The port tree lists
 * only ports that report the ALPA CRC error counter. On OK, three checks run in order: the port
 * check, the ALPA format check, then the device and port-type check. Only when all pass does the
 * dialog mark itself validated, close and notify the listener.
 */
package com.obroren.web.newperf;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.SwitchException;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The modal dialog for adding alpa graphs
 */
public class AlpaDlg extends PerfDataEntryDlg
{
	/**
	 * Holds the ALPA as hex text; getAlpa, isAlpaValid and confirmAlpa all read it from here.
	 */
	private FixedTextField alpa_Field = new FixedTextField(5, 2048);

	/**
	 * drop() compares the event's target with this reference to tell an ALPA drop from any other
	 * drop.
	 */
	private DropTarget alpa_Target;

	public AlpaDlg(Frame f, PerfContext cont, boolean isEdit) throws Exception
	{
		super(f, cont, 9, isEdit);

		// Runs after the superclass constructor, so the inherited panels it fills in are already
		// in place.
		initAlpa();
	}

	public AlpaDlg(Dialog d, PerfContext cont, boolean isEdit) throws Exception
	{
		super(d, cont, 9, isEdit);

		initAlpa();
	}

	public void initAlpa()
	{

		setSize(420, 280);

		if (isSwitchChassisBased)
			selectionListTitPnl.setTitle("Slot/Port or Alpa Selection List");
		else
			selectionListTitPnl.setTitle("Port or Alpa Selection List");

		JLabel label = new JLabel("Enter/drag Alpa(Hex)    ");
		// The dialog itself is the listener, so drops on the ALPA field arrive in drop() below.
		alpa_Target = new DropTarget(alpa_Field, this);
		alpa_Target.setActive(true);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(-120, 8, 0, 0); // move the components up to
												// create more space

		JPanel dummyPanel = new JPanel(new FlowLayout());
		dummyPanel.add(alpa_Field);
		dummyPanel.setBackground(Color.WHITE);

		getMainPanel().add(new TitledPanel(dummyPanel, label.getText()), gbc);
	}

	public String getAlpa()
	{
		return alpa_Field.getText();
	}

	public void setAlpa(String alpa)
	{
		alpa_Field.setText(alpa);
	}

	/**
	 * When drag&drop, add the alpa
	 */
	protected void addAlpa()
	{
		Debug.print("add alpa");
		// Reads the tree's current selection, not the dragged data; with nothing selected the
		// field is left unchanged.
		TreePath tp = portTree.getSelectionPath();
		if (tp == null)
			return;
		String s = tp.getLastPathComponent().toString();
		int loc = s.indexOf("Alpa(");
		if (loc >= 0)
		{
			// Copies exactly the two characters after the marker; for example, a label containing
			// "Alpa(E8)" puts "E8" in the field.
			String alpa = s.substring(loc + 5, loc + 7);
			alpa_Field.setText(alpa);
		}
	}

	/**
	 * verify if the alpa is valid
	 * 
	 * @return true if the alpa is a two-digit hex value
	 */
	protected boolean isAlpaValid()
	{
		String inputStr = alpa_Field.getText();
		// Rejects input whose trimmed length is not two, or for which PerfMonUtil.getInt, given
		// radix 16 and -1 as the fallback argument, returns a negative value.
		if (inputStr.trim().length() != 2
				|| PerfMonUtil.getInt(inputStr, 16, -1) < 0)
		{
			JOptionPane.showMessageDialog(this, "Invalid Alpa " + inputStr,
					"Error", JOptionPane.ERROR_MESSAGE);
			// Returns focus to the field so the user can correct the entry directly.
			alpa_Field.requestFocus();
			return false;
		}

		return true;
	}

	/**
	 * confirm the alpa entered is valid
	 * 
	 * @return true if the alpa is valid
	 */
	protected boolean confirmAlpa()
	{

		int userportnum = portObj.getUserPortNumber();
		String tempStr = "";

		if (isSwitchChassisBased)
			tempStr = "Port " + portObj.getPortNumber() + " on Slot "
					+ portObj.getSlot().getSlotNumber()
					+ " of current switch does not have any device on it.\n";
		else
			tempStr = "Port number " + portObj.getPortNumber()
					+ " of current switch does not have any devices on it.\n";

		// Fails when the name server reports no devices on the port's user port number in this
		// domain, or when the port type is F-Port whatever devices it has; the message still
		// begins with the "no devices" sentence in both cases.
		if (!nameServerInfo.hasDevicesOnPort(switchObj.getDomainId(),
				userportnum)
				|| ("F-Port".equalsIgnoreCase(portObj.getPortType())))
		{

			tempStr += "For ALPA error graph, you need to specify a port with looped devices.";
			JOptionPane.showMessageDialog(this, tempStr, "Confirm Port Input",
					JOptionPane.ERROR_MESSAGE);
			return false;

		}

		// This runs only after isAlpaValid has passed, so the input is already two hex digits and
		// only the value "00" itself needs excluding here.
		if (getAlpa().equals("00"))
		{
			tempStr = "\"00\" is not a valid ALPA.";
			JOptionPane.showMessageDialog(this, tempStr, "Confirm Port Input",
					JOptionPane.ERROR_MESSAGE);
			return false;
		}
		return true;
	}

	/**
	 * When drag&drop, put the information to the correct component
	 */
	public void drop(DropTargetDropEvent e)
	{
		// A drop whose target is anything other than the ALPA field goes to the inherited
		// handling.
		if (e.getDropTargetContext().getDropTarget() == alpa_Target)
		{
			e.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
			addAlpa();
		}
		else
			super.drop(e);
	}

	/**
	 * add a alpa to the window
	 */
	public void actionPerformed(ActionEvent e)
	{
		String cmd = e.getActionCommand();
		Debug.print(cmd);
		if (cmd.equals("OK"))
		{

			// Each check shows its own error dialog, and the first failure stops the sequence, so
			// confirmAlpa never sees a malformed ALPA.
			if (!isPortValid())
				return;
			if (!isAlpaValid())
				return;

			if (!confirmAlpa())
				return;
			// Set before dispose and before the listener call, so the flag is already true when
			// perfActionPerformed runs.
			isValidated = true;
			dispose();
			plistener.perfActionPerformed();

		}
		else
		{
			super.actionPerformed(e);
		}
	}

	/**
	 * build the left tree in order to select port on switch
	 * 
	 * @param sw
	 */
	protected void buildSwitchTree(Switch sw, DefaultMutableTreeNode root,
			DefaultTreeModel model) throws SwitchException
	{
		// The top node's label has the form "Domain_<id>(<name>)".
		String cnodeString = "Domain_" + sw.getDomainId() + "("
				+ sw.getSwitchName() + ")";
		DefaultMutableTreeNode cNode = addTreeNode(model, root, cnodeString);
		Slot[] slots = sw.getSlots();

		for (int i = 0; i <= slots.length - 1; i++)
		{
			// A port in an unpopulated slot, or in slot 0, is attached directly under the domain
			// node instead of under a slot node.
			DefaultMutableTreeNode gNode = cNode;
			if (slots[i].isPopulated()
					&& slots[i].getSlotNumber() != 0)
			{
				gNode = addTreeNode(model, cNode,
						"Slot" + slots[i].getSlotNumber());
			}
			Port[] portList = slots[i].getPorts();
			if (portList != null)
			{
				for (int j = 0; j < portList.length; j++)
				{
					// Ports without the ALPA CRC counter get no leaf, so they cannot be picked
					// from the tree.
					if (portList[j].isALPACRCErrorCountAvailable())
						buildTreeLeaves(sw, gNode, model, portList[j]);
				}
			}
		}
	}

	/**
	 * verify if the port supports CRC error counter for ALPA
	 * 
	 * @return true if the port is valid and supports the counter
	 */
	protected boolean isPortValid()
	{
		boolean isValid = super.isPortValid();
		if (isValid)
		{
			// This counter check runs only when the inherited port check has already passed.
			if (!portObj.isALPACRCErrorCountAvailable())
			{
				String invalidStr = "The port you entered doesn't support CRC Error counter for ALPA.";
				JOptionPane.showMessageDialog(this, invalidStr, "Error",
						JOptionPane.ERROR_MESSAGE);
				portField.requestFocus();
				isValid = false;
			}
		}
		return isValid;
	}

}
