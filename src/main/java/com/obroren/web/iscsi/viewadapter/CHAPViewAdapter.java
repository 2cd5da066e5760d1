package com.obroren.web.iscsi.viewadapter;

import com.obroren.common.ui.border.BTitleBorder;
import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.GradientPanel;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.iscsi.event.ISCSITableSelectionListener;
import com.obroren.web.iscsi.views.chap.CHAPTablePanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * The CHAPViewAdapter is responsible for creating the title panel, 
 * constructing the button/toolbar panel, and constructing the CHAPTablePanel.
 */
public class CHAPViewAdapter implements ViewAdapter {
    
    /**
     * Read once when the class loads, so a later look-and-feel change does not alter the title
     * colour.
     */
    public static final Color TITLE_FOREGROUND = UIManager.getColor("Tree.selectionForeground");

    private Object domainModel = null;
    private JComponent component = null;
    private CHAPTablePanel chapTablePanel = null;
    private JPanel chapButtonPanel = null;
    private BFoldableActionBar actionBar;

    /**
     * Creates the top title panel.
     */ 
    public JPanel createTitlePanel() {
        JPanel titlePanel = new JPanel(new BorderLayout());
        GradientPanel gradientPanel = new GradientPanel(new BorderLayout());
        JLabel titleLabel = new JLabel("CHAP Users");
		titleLabel.setForeground(TITLE_FOREGROUND);
        gradientPanel.add(titleLabel, BorderLayout.CENTER);
        gradientPanel.setBorder(BorderFactory.createEmptyBorder(3, 4, 3, 1));
        titlePanel.add(BorderLayout.NORTH, gradientPanel);
		titlePanel.setBorder(new BTitleBorder());
		titlePanel.setOpaque(false);
        return titlePanel;
    }//createTitlePanel()


    /**
     * Constructs the button and toolbar panel.
     */
    public void constructButtonToolBarPanel(ActionListener buttonsActionListener) {
        // This also sets actionBar. constructCHAPTablePanel hands that bar to the selection
        // listener, so call this method first or the listener receives null.
        chapButtonPanel = createActionBarComponents(buttonsActionListener);
        // component holds whichever construct method ran last, and getComponent returns only that
        // one.
        this.component = chapButtonPanel;
    }//constructButtonToolBarPanel()


    /**
     * Constructs the CHAPTablePanel.
     */
    public void constructCHAPTablePanel() {
        // Uses the model given to setModel. Call setModel before this, or the panel is built with
        // null.
        chapTablePanel = new CHAPTablePanel(domainModel);
        chapTablePanel.addTableSelectionListener(new ISCSITableSelectionListener(actionBar, chapTablePanel.getTable()));
        this.component = chapTablePanel;
    }//constructCHAPTablePanel()


    /**
     * Returns the CHAPTablePanel.
     */
    public CHAPTablePanel getCHAPTablePanel() {
        return chapTablePanel;
    }//getCHAPTablePanel()

    
    /**
     * Sets the domain model used to build the CHAP table.
     */ 
    public void setModel(Object model) {
        domainModel = model;
    }//setModel()

    
    /**
     * Returns the component on which this adapter is working
     */ 
    public JComponent getComponent() {
        return component;
    }//getComponent()
    
    /**
     * Creates action bar panel
     */
    private JPanel createActionBarComponents(ActionListener buttonsActionListener) 
    {
        actionBar = new BFoldableActionBar();
        // The first argument is the key later passed to setButtonEnabled, so both spellings must
        // match exactly.
        actionBar.addActionButton("Create...", "Create CHAP Record(s)", "Create...", 'R', buttonsActionListener);
        actionBar.addActionButton("Delete", "Delete CHAP Record(s)", "Delete", 'T', buttonsActionListener);
        actionBar.addActionButton("Change CHAP Secret", "Change Record Secret", "Edit...", 'H', buttonsActionListener);
        actionBar.addActionButton("Bind/Remove CHAP(s)...", "Bind or remove CHAP(s)", "Bind/Remove CHAP(s)...", 

                                   'B', buttonsActionListener);

        // initially 'Create...' is enabled, 'Delete' and 'Change CHAP Secret' are disabled
        actionBar.setButtonEnabled("Create...", true);
        actionBar.setButtonEnabled("Delete", false);
        actionBar.setButtonEnabled("Change CHAP Secret", false);

        return actionBar;
    }

}
