/*
 * Wraps the IP filter policy editor in a DocPanel, with the policy panel in the center and a row
 * of shared buttons along the bottom. Loading and editing happen inside IPFilterMainPanel. This
 * panel gives it a parent Frame, reloads it on refresh and forwards warning, log and error
 * messages to the admin context. setDocFromPanel, setPanelFromDoc and verifyApplied have empty
 * bodies, so the panel itself moves no data between the doc and the UI.
 */
package com.obroren.web.admin;

import com.obroren.web.admin.ipfilter.IPFilterMainPanel;
import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.DocPanel;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.BitSet;

import javax.swing.JButton;
import javax.swing.JPanel;

public class IPFilterAdminPanel extends DocPanel {
    //for IPFilters
    private MainPanel mainPanel;
    private JButton editButton;
    private JButton addButton;
    private JButton deleteButton;
	
	private IPFilterMainPanel policyPnl;
	
	// Context Renderer
    private UIContextRenderer r_createBtn;
    private UIContextRenderer r_editBtn;
    private UIContextRenderer r_deleteBtn;

    public IPFilterAdminPanel(MainPanel panel) {
        // Must be set before getParentFrame runs, because the frame is found by starting from this
        // panel's applet.
        mainPanel = panel;
        setLayout(new BorderLayout());
		// The upward frame search runs once for this test and again in whichever branch is taken.
		if (getParentFrame() != null)
			policyPnl = new IPFilterMainPanel(getParentFrame(), this);
		else
			policyPnl = new IPFilterMainPanel(null, this);
		setType(20);
        add(policyPnl, BorderLayout.CENTER);
        add(getSouthPanel(), BorderLayout.SOUTH);
    }

    // The bottom panel with the common buttons.
    public JPanel getSouthPanel(){
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        // Starts from an empty set and marks shared buttons 2 and 4, which appendCommonButtons
        // then adds to the row.
        BitSet membership = getEmptyCommonButtons();
        membership.set(2);
        membership.set(4);
        appendCommonButtons(buttonPanel, membership);
        return buttonPanel;
    }
	
	public Frame getParentFrame() {
        return getParentFrame(mainPanel.getApplet());
    }
	
	public Frame getParentFrame(Component c) {
        // Walks up the container chain one parent at a time and returns the first Frame above c,
        // never c itself.
        Container cont = c.getParent();
        if (cont instanceof Frame)
            return (Frame)cont;
        return getParentFrame(cont);
    }

    public JButton getEditButton(){
        return editButton;
    }
    public JButton getDeleteButton(){
        return deleteButton;
    }

    // To refresh the panel
    public void refresh() {
		// Reloads the policy data first, then has the context refresh the switch information.
		policyPnl.loadData();
        super.getContext().setSwitchInfo();
    }

    public String getDisplayName() {
        return "IPFilter";
    }

    public String getTip() {
        return "Configure IP Filter Policy";
    }

    protected void setDocFromPanel() throws DataFormatException {
    }

    public void setPanelFromDoc() {
    }

    /**
     * Each message method casts the context, which must implement SwitchAdminContextIf or the cast
     * throws ClassCastException.
     */
    public void showWarningMsg(String msg) {
        ((SwitchAdminContextIf) getContext()).showWarning(msg);
    }
    public void showLogMsg(String msg) {
        ((SwitchAdminContextIf) getContext()).showLog(msg);
    }
    public void showErrorMsg(String msg) {
        ((SwitchAdminContextIf) getContext()).showError(msg);
    }

    public void verifyApplied()
            throws ChangesNotAppliedException, DataFormatException {
    }
}
