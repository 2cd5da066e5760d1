/*
 * A modal dialog that adds an IP interface to the GigE port behind an IPInterfaceTable's model, or
 * edits one of that port's interfaces. In edit mode the constructor copies the selected row's
 * address, mask and MTU into the form; it then builds, packs and shows the form, blocking until
 * closeMe disposes it. actionPerformed handles cancel, clear and submit. On submit it runs
 * inputValidation, then either saves a changed clone of the selected interface or builds a new
 * IPInterfaceImpl, both through GigEPortController.saveInterface, and reports warnings or errors
 * with Message.show.
 */
package com.obroren.web.iscsi.views.ports;

import com.obroren.common.ui.dialog.BDialog;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.datatypes.InetAddressConverter;
import com.obroren.dm.datatypes.IpAddress;
import com.obroren.dm.ip.IPInterfaceImpl;
import com.obroren.web.common.IPAddressPanel;
import com.obroren.web.fcip.GigEPortController;
import com.obroren.web.fcip.GigEUtil;
import com.obroren.web.fcip.Message;
import com.obroren.web.iscsi.common.ISCSIConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog for adding an IP interface to a GigE port or editing an existing one.
 */
public class IPInterfaceAddEditDialog extends BDialog implements ActionListener
{
    /**
     * Shared by every getGC call, which overwrites its fields each time. GridBagLayout copies
     * constraints when a component is added, so reusing this object does not disturb components
     * already placed.
     */
    private GridBagConstraints gc = new GridBagConstraints();

    private JPanel m_IPAddPanel = new JPanel();

    private IPAddressPanel m_IPAddressField = new IPAddressPanel();

    private IPAddressPanel m_subnetMaskField = new IPAddressPanel();

    /**
     * Add mode relabels this button ADD_BUTTON, but its action command is always "ok".
     */
    private JButton _okButton = new JButton("Ok");

    /**
     * Stays null until createDialog runs, so every handler that reads it relies on the dialog
     * having been built.
     */
    JTextField m_MUTSizeField = null;

    public static final String OK_BUTTON = "Ok";

    public static final String CANCEL_BUTTON = "Cancel";

    public static final String ADD_BUTTON = "Add";

    public static final String CLOSE_BUTTON = "Close";

    public static final String CLEAR_BUTTON = "Clear";

    public static final String EDIT_BUTTON = "Edit...";

    private IPInterfaceTable m_table = null;

    /**
     * Compared case-insensitively with EDIT_BUTTON; any other value puts the dialog in add mode.
     */
    private String m_action = "";

    private com.obroren.dm.Switch.GigEPort m_gigEObj;

    /**
     * Generates a IPInterfaceAddEditDialog dialog
     * 
     * @param parent
     *                Parent window
     * 
     */
    public IPInterfaceAddEditDialog(IPInterfaceTable table, String action, Frame parent)
    {
        super(parent);
        m_table = table;
        m_action = action;
        setTitle("Add IP Interface");

        String[] values = null;

        // The port comes from the table model reached through the sorter, so the table must
        // already be bound to an IPInterfaceTableModel.
        IPInterfaceTableModel model = (IPInterfaceTableModel) m_table.getTableSorter()
                .getTableModel();
        m_gigEObj = model.getGigEPort();

        if (action.equalsIgnoreCase(EDIT_BUTTON))
        {
            // retrieve value from selected row
            IPInterfaceImpl ipInterface = (IPInterfaceImpl) model.getRowObject(table
                    .getSelectedRow());

            // Sized by the table's column count, but only indices 0 to 2 are filled, and
            // createDialog reads exactly those three.
            values = new String[table.getColumnCount()];
            values[0] = ipInterface.getIpAddress().toString();
            values[1] = ipInterface.getNetMask().toString();
            values[2] = String.valueOf(ipInterface.getMtuSize());
        }

        createDialog(values);

        // Modal is set before setVisible, so setVisible blocks the constructor until the dialog is
        // disposed.
        setModal(true);
        pack();
        setResizable(false);
        setVisible(true);
    }

    /**
     * Called when user does an action on the Dialog
     * 
     * @param arg
     *                Action generated event
     */

    public void actionPerformed(ActionEvent arg)
    {

        if (arg.getActionCommand().equals("cancel"))
        { 
            // clicking of Cancel or X Button
            closeMe();
            return;
        }

        // Edit mode leaves the IP address in place because that field is disabled and names the
        // interface being edited.
        if (arg.getActionCommand().equals(CLEAR_BUTTON))
        {
            if (m_action.equalsIgnoreCase(EDIT_BUTTON))
            {
                m_MUTSizeField.setText("");
                m_subnetMaskField.setText("");
            }
            else
            {
                m_MUTSizeField.setText("");
                m_subnetMaskField.setText("");
                m_IPAddressField.setText("");
            }
            return;
        }

        // Every other command falls through to validation and saving. That covers the ok button
        // and Enter in the MTU field, whose command is its own text.
        boolean valid = inputValidation();

        if (valid)
        {
            // Each return path below restores this cursor.
            Cursor prevCursor = getCursor();
            setCursor(new Cursor(Cursor.WAIT_CURSOR));

            GigEPortController gigEPortController = GigEPortController.getInstance();

            // invoked from ipConfigPanel by clicking of Edit button
            if (m_action.equalsIgnoreCase(EDIT_BUTTON))
            {
                // The row is read again at click time, from the table's current selection.
                IPInterfaceTableModel model = (IPInterfaceTableModel) m_table.getTableSorter()
                        .getTableModel();

                IPInterfaceImpl ipInterfaceEdit = (IPInterfaceImpl) model.getRowObject(m_table
                        .getSelectedRow());

                try
                {
                    // The setters are called with true on a clone, and its modified properties are
                    // then checked. If the mask and MTU are re-entered unchanged, that set is
                    // empty and the dialog closes without saving.
                    IPInterfaceImpl ipInterfaceEditClone = (IPInterfaceImpl) ipInterfaceEdit
                            .clone();

                    ipInterfaceEditClone.setNetMask(m_subnetMaskField.getText(), true);
                    if (!m_MUTSizeField.getText().equals("") && m_MUTSizeField.getText() != null)
                        ipInterfaceEditClone.setMtuSize(Integer
                                .parseInt(m_MUTSizeField.getText().trim()), true);

                    // nothing was changed: close without saving
                    if (ipInterfaceEditClone.getModifiedProperties() == null
                            || ipInterfaceEditClone.getModifiedProperties().size() == 0)
                    {
                        closeMe();
                        setCursor(prevCursor);
                        return;
                    }

                    // Only the clone is passed to the controller; this method does not write to
                    // the row object itself.
                    gigEPortController.saveInterface(m_gigEObj, ipInterfaceEditClone);

                    // In edit mode the dialog closes after a warning or an error message. The add
                    // path below stays open instead.
                    if (ipInterfaceEditClone.hasError())
                    {
                        ErrorInfo errorInfo = ipInterfaceEditClone.getSelfError();

                        if (errorInfo.isWarning())
                        {
                            Message.show(
                                    this,
                                    "Edit IP Interface operation completed with Warnings.\nReason: "
                                            + errorInfo.getGuiFriendlyErrorMessage(40), "Warning");
                        }
                        else
                        {
                            Message.show(this, "Failed to edit IP Interface.\nReason: "
                                    + errorInfo.getGuiFriendlyErrorMessage(40), "Error");

                        }
                        setCursor(prevCursor);
                        closeMe();
                        return;
                    }
                }
                catch (Exception e1)
                {
                    // An exception during edit keeps the dialog open with the entered values, so
                    // the user can retry.
                    Message
                            .show(this, "Failed to edit IP Interface, \nReason: "
                                    + ErrorInfo.getGUIFriendlyString(e1.getMessage(), 40), "Error");
                    e1.printStackTrace();
                    setCursor(prevCursor);
                    return;
                }
                closeMe();
                return;
            }// if edit

            // The new interface is keyed by the port's slot and port numbers plus the entered
            // address.
            IPInterfaceImpl ipInterface = new IPInterfaceImpl(m_gigEObj.getSlotNumber(),
                    m_gigEObj.getPortNumber(), IpAddress.fromString(m_IPAddressField.getText()));
            ipInterface.setNetMask(m_subnetMaskField.getText());

            // MTU size is only set when one was entered
            if (!m_MUTSizeField.getText().equals("") && m_MUTSizeField.getText() != null)
                ipInterface.setMtuSize(Integer.parseInt(m_MUTSizeField.getText().trim()));
            ipInterface.setGigEPort(m_gigEObj);

            try
            {
                // If this check throws, the exception is caught below, so nothing is saved and the
                // dialog stays open.
                m_gigEObj.checkIPInterfaceForAddition(ipInterface);

                // mark the interface as newly added
                ipInterface.setObjectState(1);
                gigEPortController.saveInterface(m_gigEObj, ipInterface);

                if (ipInterface.hasError())
                {
                    ErrorInfo errorInfo = ipInterface.getSelfError();
                    if (errorInfo.isWarning())
                    {
                        Message
                                .show(this,
                                        "Add IP Interface operation completed with Warnings."
                                                + "\nReason: "
                                                + errorInfo.getGuiFriendlyErrorMessage(40),
                                        "Warning");
                    }
                    else
                    {
                        Message.show(this, "Failed to add IP Interface.\nReason: "
                                + errorInfo.getGuiFriendlyErrorMessage(40), "Error");
                    }
                    setCursor(prevCursor);
                    return;
                }
            }
            catch (Exception e1)
            {
                Message.show(this, "Failed to add IP Interface.\nReason: "
                        + ErrorInfo.getGUIFriendlyString(e1.getMessage(), 40), "Error");
                e1.printStackTrace();
                setCursor(prevCursor);
                return;
            }

            setCursor(prevCursor);
            // After a successful add, the dialog closes only when the table reports zero rows;
            // otherwise it stays open for further additions.
            if (m_table.getModel().getRowCount() == 0)
                closeMe();
        }
    }

    /**
     * Sets the location of the dialog to be in middle of screen
     */

    private void setLocation()
    {
        // find the center of the screen
        Dimension psz, sz;

        // Centers the dialog's current size on the screen, then shifts it 10 pixels right and
        // down. For a 1280x1024 screen and a 300x220 dialog this gives x = 10 + 640 - 150 = 500
        // and y = 10 + 512 - 110 = 412.
        psz = getToolkit().getScreenSize();

        // small offset from the center
        Point ploc = new Point(10, 10);

        sz = getSize();

        setLocation(ploc.x + (psz.width / 2 - sz.width / 2), ploc.y + (psz.height / 2 - sz.height
                / 2));
    }

    /**
     * Validates input
     * 
     * @return boolean valid or not
     */

    private boolean inputValidation()
    {
        // Every failure is added as a row to one HTML table, so all problems appear in a single
        // message instead of stopping at the first.
        String ipInterface = m_IPAddressField.getText().trim();
        String subnetMask = m_subnetMaskField.getText().trim();
        int mutSize = 0;
        StringBuffer errors = new StringBuffer();
        errors.append("<html><font color=blue><TABLE>");

        boolean valid = true;

        // validate MTU Size
        if (!m_MUTSizeField.getText().equals("") && m_MUTSizeField.getText() != null)
        {
            try
            {
                mutSize = Integer.parseInt(m_MUTSizeField.getText().trim());
                // The range is inclusive: 1500 and 8256 pass, while 1499 and 9000 fail. Entering
                // 4000 passes but triggers the warning below.
                if (mutSize < 1500 || mutSize > 8256)
                {
                    errors.append("<tr><td><b> MTU Size is not valid. (Range: 1500 - 8256)"
                            + "</b></td></tr>");
                    valid = false;
                    m_MUTSizeField.grabFocus();
                }

                // The MTU warning appears immediately, even if the address or mask checks below
                // fail afterward.
                if (valid && mutSize > 1500)
                {
                    Message.show(this, ISCSIConstants.mtuWarningMsg, "Warning");
                }

            }
            catch (NumberFormatException e)
            {
                errors.append("<tr><td><b> MTU Size is not valid. (Range: 1500 - 8256)"
                        + "</b></td></tr>");
                valid = false;
                m_MUTSizeField.grabFocus();
            }
        }
        else
        {
            // MTU is mandatory, so an empty field fails validation.
            errors.append("<tr><td><b> Please enter MTU Size.</td></tr>");
            valid = false;
            m_MUTSizeField.grabFocus();
        }

        // validate IP address and Subnet mask
        if (!InetAddressConverter.isValidIpString(ipInterface))
        {
            errors.append("<tr><td><b> Invalid IP Address: </b>" + ipInterface + "</td></tr>");
            valid = false;
        }
        else if (!InetAddressConverter.isValidIpString(subnetMask))
        {
            errors.append("<tr><td><b> Invalid Subnet Mask: </b>" + subnetMask + "</td></tr>");
            valid = false;
        }

        // The contiguity check runs independently of the checks above, so a malformed mask can add
        // a second row, and an invalid address does not skip it.
        if (!InetAddressConverter.isValidSubnetString(subnetMask))
        {
            errors.append("<tr><td><b> Invalid Subnet Mask: </b>" + subnetMask
                    + ", Subnet has to be contiguous" + "</td></tr>");
            valid = false;
        }

        errors.append("</TABLE></font></html>");

        if (!valid)
        {
            Message.show(this, errors.toString(), "Information");
            return false;
        }
        else
            return valid;
    }

    /**
     * Closes the dialog
     *  
     */
    private void closeMe()
    {
        dispose();
    }

    /**
     * Builds the dialog contents, filling in the given values when editing
     */
    private void createDialog(String[] values)
    {
        // This fixed size is what setLocation uses at the end of createDialog, because pack runs
        // only afterward in the constructor.
        setSize(300, 220);

        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.gridy = 1;
        gc.insets = new Insets(5, 30, 5, 5);
        m_IPAddPanel.setLayout(new GridBagLayout());

        JPanel m_buttonPanel = new JPanel(new BorderLayout());

        int m_GigEPortNum = m_gigEObj.getPortNumber();
        String strLabel = "<html><B>GE Port # : "
        	+ GigEUtil.getGigEPortDisplayNumber(m_GigEPortNum)+"</B></html>";
        JLabel GigEPortLabel = new JLabel(strLabel);

        JLabel IPAddLabel = new JLabel(" IP Address *");
        JLabel SubnetMaskLabel = new JLabel(" Subnet Mask(IPv4) *");
        JLabel MUTSizeLabel = new JLabel(" MTU Size *");
        // formatting
        gc.anchor = GridBagConstraints.WEST;
        // The port label spans both columns of row 0, above the label and field pairs.
        m_IPAddPanel.add(GigEPortLabel, getGC(0, 0, 2, 1));

        m_IPAddPanel.add(IPAddLabel, getGC(0, 1, 1, 1));
        // This local shadows the field but holds the same object getGC returns. The HORIZONTAL
        // fill therefore carries over to every component placed after it.
        GridBagConstraints gc = getGC(1, 1, 1, 1);
        gc.fill = GridBagConstraints.HORIZONTAL;
        m_IPAddPanel.add(this.m_IPAddressField, gc);

        m_IPAddPanel.add(SubnetMaskLabel, getGC(0, 2, 1, 1));
        m_IPAddPanel.add(this.m_subnetMaskField, getGC(1, 2, 1, 1));

        m_IPAddPanel.add(MUTSizeLabel, getGC(0, 3, 1, 1));
        m_MUTSizeField = new JTextField(15);
        m_IPAddPanel.add(m_MUTSizeField, getGC(1, 3, 1, 1));

        JButton cancelButton = new JButton(CANCEL_BUTTON);

        // set default values to the panel if user requested for edition
        if (values != null)
        {
            this.setTitle("Edit IP Interface");
            // values[0] is ip address
            // values[1] is subnet mask
            // values[2] is MUT size
            if (values.length != 0)
            {
                // The address is disabled in edit mode, and the edit save path never reads it
                // back.
                m_IPAddressField.setEnabled(false);
                m_IPAddressField.setText(values[0]);
                m_subnetMaskField.setText(values[1]);
                m_MUTSizeField.setText(values[2]);
            }
        }
        else
        {
            _okButton.setText(ADD_BUTTON);
            cancelButton.setText(CLOSE_BUTTON);
        }

        _okButton.addActionListener(this);
        // Pressing Enter in the MTU field submits the form the same way the ok button does.
        m_MUTSizeField.addActionListener(this);
        _okButton.setActionCommand("ok");

        cancelButton.addActionListener(this);
        cancelButton.setActionCommand("cancel");

        JPanel subBtnPanel = new JPanel();
        subBtnPanel.add(_okButton);
        subBtnPanel.add(cancelButton);

        JButton clearButton = new JButton(CLEAR_BUTTON);
        clearButton.setActionCommand(CLEAR_BUTTON);
        clearButton.addActionListener(this);

        m_buttonPanel.add(subBtnPanel, BorderLayout.CENTER);
        m_buttonPanel.add(clearButton, BorderLayout.EAST);

        JPanel pnl = new JPanel();
        pnl.setLayout(new BorderLayout());
        pnl.add(m_IPAddPanel, BorderLayout.CENTER);

        JPanel bottomPanel = new JPanel();
        bottomPanel.setLayout(new BorderLayout());

        JPanel manPanel = new JPanel();
        manPanel.setLayout(new BorderLayout());

        manPanel.setBorder(BorderFactory.createLineBorder(Color.black));
        manPanel.add(new JLabel(" * mandatory field"), BorderLayout.WEST);
        bottomPanel.add(manPanel, BorderLayout.SOUTH);

        bottomPanel.add(m_buttonPanel, BorderLayout.CENTER);
        pnl.add(bottomPanel, BorderLayout.SOUTH);

        getContentPane().add(pnl);

        // Called before pack, so the position is based on the 300x220 size set above.
        setLocation();

    }

    /**
     * Mutates and returns the shared field rather than a new instance, so a caller changing the
     * result also changes later calls.
     */
    private GridBagConstraints getGC(int x, int y, int gWidth, int gHight)
    {
        gc.gridx = x;
        gc.gridy = y;
        gc.gridwidth = gWidth;
        gc.gridheight = gHight;
        return gc;
    }

}
