/*
 * Swing panel that shows the Ethernet IPSec policy tabs held by an EthernetIPSecPolicyPanel, with
 * a button row underneath holding one Enable/Disable toggle and the shared common buttons.
 * setPanelFromDoc and refresh read the enabled state from the policy panel, relabel the toggle
 * through updateButtons, and then either clear the tables or reload the tabs. Pressing the toggle
 * sends the inverse of the cached flag to the policy panel on a SwingWorker thread, then refresh
 * runs on the event thread. The cached isEthernetIPSecEnabled flag is shared by all three paths.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.util.SwingWorker;
import com.obroren.web.admin.ipsec.EthernetIPSecPolicyPanel;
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Panel for Ethernet IPSec configuration
 */

public class EthernetIPSecAdminPanel extends DocPanel
                                     implements ActionListener {

    /**
     * May be null; each use checks it, so the policy panel gets no frame, no progress bar is shown
     * and getParentFrame returns null.
     */
    private MainPanel mainPanel;
    private JButton enableButton;  // this is used as enable/disable button
    private JButton flushButton;

    private UIContextRenderer 	r_enableBtn, r_flushBtn;

    private final String enableBut_tootip  = "Enable IPSec feature";
    private final String disableBut_tootip = "Disable IPSec feature";
    private final String flushBut_tootip   = "Flush policies";

    private EthernetIPSecPolicyPanel policyPnl;

    /**
     * Last state read from the policy panel; actionPerformed sends its inverse, so it must be
     * current before the toggle is pressed.
     */
    private boolean isEthernetIPSecEnabled;

    public EthernetIPSecAdminPanel(MainPanel mpnl) {
        super ();
        mainPanel = mpnl;
        setLayout(new BorderLayout ());
        if (mainPanel != null) {
            policyPnl = new EthernetIPSecPolicyPanel(mainPanel.getAppletParentFrame(), this, "0");
        } else {
            policyPnl = new EthernetIPSecPolicyPanel(this, "0");
        }

        setType (22);
        add(policyPnl, BorderLayout.CENTER);
        // getSouthPanel creates enableButton, so updateButtons cannot run before this line.
        add(getSouthPanel(), BorderLayout.SOUTH);
    }

    public String getDisplayName() { return "Ethernet IPSec"; }

    public String getTip() {
        final String tip = "View and manage IPSec policies for Ethernet Management Interface";
        return tip;
    }

    protected void setDocFromPanel() throws DataFormatException {
    }

    public void setPanelFromDoc() {

        // Read before updateButtons so the toggle label matches the state just fetched.
        isEthernetIPSecEnabled = policyPnl.isEthernetIPSecEnabled();
        
        // When IPSec is off the tabs are cleared and not reloaded.
        if(!isEthernetIPSecEnabled) {
            // With the flag false, updateButtons sets the label to Enable so the user can turn the
            // feature back on.
            updateButtons ();
            // disaplay messgae and return
            JOptionPane.showMessageDialog(getParentFrame(),
			              "IPSec is currently disabled", "IPSec Disabled",
				      JOptionPane.WARNING_MESSAGE);
            clearAllTables();
            return;
        }

        updateButtons ();

        policyPnl.updateIPSecTab();
        policyPnl.updateIKEPolicyTab();
        policyPnl.updateSAManualTab();
    }

    public void actionPerformed(ActionEvent e) {
        final String cmd = e.getActionCommand ();
        // The toggle keeps the "Enable" command even when labelled Disable, so both directions
        // arrive here; other commands are ignored.
        if ("Enable".equalsIgnoreCase (cmd)) {
            final SwingWorker worker = new SwingWorker() {

                    public Object construct() {
                        if (mainPanel != null)
                            mainPanel.showProgressBar(true);
                        //The value is inverted as enable butotn toggles between enable/disable mode 
                        policyPnl.setEthernetIPSecEnabled(!isEthernetIPSecEnabled);
                        return null;
                    }

                    //Runs on the event-dispatching thread.
                    public void finished() {
                        // Re-reads the state from the policy panel rather than trusting the
                        // inverted value, so the label shows what actually took effect.
                        refresh();
                        if (mainPanel != null)
                            mainPanel.showProgressBar(false);
                    }
                };
            worker.start();
        } 
    } 

    public void showErrorMsg(String msg) {
        ((SwitchAdminContextIf) getContext()).showError(msg);
    }
    public void showLogMsg(String msg) {
        ((SwitchAdminContextIf) getContext()).showLog(msg);
    }

    public void refresh() {
        isEthernetIPSecEnabled = policyPnl.isEthernetIPSecEnabled();

        updateButtons();

        if(!isEthernetIPSecEnabled) {
            clearAllTables();
        } else {
            // Only reached when enabled; a disabled state clears the tables instead of reloading
            // them.
            policyPnl.refreshAction();
        }
        super.getContext ().setSwitchInfo();
    }

    private void updateButtons() {

        if (!isEthernetIPSecEnabled) {
            enableButton.setText("Enable");
            enableButton.setToolTipText(enableBut_tootip);
        } else {
            enableButton.setText("Disable");
            enableButton.setToolTipText(disableBut_tootip);
        }
    }

    private void clearAllTables() {
        policyPnl.clearAllTables();
    }

    private JPanel getSouthPanel () {
        final JPanel p = new JPanel(new FlowLayout (FlowLayout.RIGHT));
        // Enable/disable Button
        enableButton = new JButton ("Enable");
        enableButton.setToolTipText (enableBut_tootip);
        enableButton.setActionCommand ("Enable");
        enableButton.addActionListener (this);
        r_enableBtn = new DefaultUIContextRenderer(enableButton, 
                                                   "SA_EthernetIPSec_Enable_Btn");
        r_enableBtn.beforeActive ();
        r_enableBtn.render ();

        // Flush Button
        flushButton = new JButton ("Flush");
        flushButton.setToolTipText (flushBut_tootip);
        flushButton.setActionCommand ("Flush");
        flushButton.setEnabled(false);
        flushButton.addActionListener (this);

        // Common to all panels  
        final BitSet buttons = getEmptyCommonButtons ();
        p.add(this.enableButton);
        // Bits 2 and 4 choose which shared buttons appendCommonButtons adds after the toggle; the
        // other bits stay clear.
        buttons.set (2);
        buttons.set (4);
        appendCommonButtons (p, buttons);                                   

        return p;
    }

    private Frame getParentFrame() {
            if(mainPanel != null)
                return mainPanel.getAppletParentFrame();
            else
                return null;
    }

    /**
     * Recurses up the container chain until it reaches an ancestor that is a Frame.
     */
    private Frame getParentFrame(Component component) {
        Container parent = component.getParent();
        if (parent instanceof Frame)
            return (Frame)parent;
        else
            return getParentFrame(parent);
    }
}
