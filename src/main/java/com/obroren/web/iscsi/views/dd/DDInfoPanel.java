/*
 * Shows a discovery domain summary: a property table with the DD set count, the DD count and the
 * effective DD set name, under an action bar with Create DDset and Create DD buttons. The
 * constructor builds the layout, wraps both buttons in context renderers and registers itself with
 * both containers. Each model change event replaces the matching container. It then queues a full
 * rebuild of the table, buttons and renderers on the Swing event thread. The inner listener opens
 * the DD set dialog or the DD creation wizard, chosen by action command.
 */
package com.obroren.web.iscsi.views.dd;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.iscsi.DDContainer;
import com.obroren.dm.ip.iscsi.DDSet;
import com.obroren.dm.ip.iscsi.DDSetContainer;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.dd.wizard.CreateDDWizardDlg;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

public class DDInfoPanel extends JPanel implements ModelChangeListener {

    private DDSetContainer ddSetContainer;
    private DDContainer ddContainer;
    private BPropertyTable properties;
    private Vector propertyVector;
    private BFoldableActionBar actionBar = null;
    private DDInfoMenuListener ddInfoMenuListener = null;
    private JButton createDDSetButton = null;
    private JButton createDDButton = null;
    /**
     * Each button array holds the label, tooltip and action command in that order; index 2 is what
     * doAction compares against.
     */
    private final String[] DDSET_BUTTON = new String[]{"Create DDset",
            "Create a new Discovery Domain Set",
            "CreateDDSet"};
    private final String[] DD_BUTTON = new String[]{"Create DD",
            "Create a new Discovery Domain",
            "CreateDD"};
    /**
     * Row labels for the property table, plus the text shown when there is no effective set.
     */
    private final String DDSET_COUNT = "DDSet Count";
    private final String DD_COUNT = "DD Count";
    private final String EFFECTIVE_DDSET = "Effective DDSet";
    private final String NO_EFFECTIVE_DDSET = "No Effective DDSet";
	//UI Context related fields
    private UIContextRenderer
            r_createDDSetButton;
    private UIContextRenderer
            r_createDDButton;

    /**
     * Unlike DDGeneralView, this panel registers with its containers itself. Errors go to the main
     * panel's handler and skip the remaining steps.
     */
    public DDInfoPanel(DDSetContainer ddsetCont, DDContainer ddCont) {
        super(new BorderLayout());
        ddSetContainer = ddsetCont;
        ddContainer = ddCont;
        ddInfoMenuListener = new DDInfoMenuListener();
        // The table starts empty; createGUI fills it through createPropertyTable.
        String[][] propVals = new String[][]{};
        properties = new BPropertyTable("General", propVals);
        propertyVector = new Vector();
        try {
            // Resets the shared lastSelectedNode to a fresh node wrapping the tree view's root
            // node.
            DDTreeView.lastSelectedNode = new DefaultMutableTreeNode(((IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent()).getMainPanel().getDDTab().getTreeView().getRootNode());
            createGUI();
            initializeRenderer();
            r_createDDSetButton.render();
            r_createDDButton.render();
            registerWithDomainObject();
        } catch (Exception ex) {
            ((IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent()).getMainPanel().handleError(ex);
        }
    }

    /**
     * The instanceof test only rules out null here, since the parameter is already typed
     * DDContainer.
     */
    public void setDDContainer(DDContainer dataModel) {
        if (dataModel instanceof DDContainer) {
            this.ddContainer = dataModel;
        }
    }

    public void setDDSetContainer(DDSetContainer dataModel) {
        if (dataModel instanceof DDSetContainer) {
            this.ddSetContainer = dataModel;
        }
    }

    /**
     * Rebuilds in place: it refreshes the rows, clears and re-adds the buttons on the existing
     * bar, releases the old renderers, wraps the new buttons and calls updateUI. Old renderers are
     * released only when the set renderer exists.
     */
    public void updateGUI() {
        createPropertyTable();
        createActionBar();
        if (r_createDDSetButton != null) {
            r_createDDSetButton.afterDeactive();
            r_createDDButton.afterDeactive();
        }
        initializeRenderer();
        r_createDDSetButton.render();
        r_createDDButton.render();
        updateUI();
    }

    /**
     * Reuses the bar when present, so the one already placed by createGUI stays in the layout.
     * removeAll drops the old buttons before the new ones are added.
     */
    private void createActionBar() {
        if (actionBar == null) {
            actionBar = new BFoldableActionBar();
        } else {
            actionBar.removeAll();
        }
        createDDSetButton = actionBar.addActionButton(DDSET_BUTTON[0],
                DDSET_BUTTON[1],
                DDSET_BUTTON[2],
                'R',
                ddInfoMenuListener);
        createDDButton = actionBar.addActionButton(DD_BUTTON[0],
                DD_BUTTON[1],
                DD_BUTTON[2],
                'A',
                ddInfoMenuListener);
        // Create DDset is disabled only when the set container reports exactly four sets; with a
        // null container or any other count it stays enabled.
        if (ddSetContainer != null && ddSetContainer.getDDSetCount() == 4) {
            createDDSetButton.setEnabled(false);
        }

    }

    /**
     * Puts the action bar in row 0 with no vertical weight and the property table in row 1, which
     * takes all extra height. Both fill in each direction, with 5-pixel side insets and a 10-pixel
     * bottom inset.
     */
    private void createGUI() {
        GridBagLayout gb = new GridBagLayout();
        GridBagConstraints gbc = new GridBagConstraints();
        this.setLayout(gb);
        //setup a default grid bag constraint
        Insets insets = new Insets(0, 5, 10, 5);
        gbc.insets = insets;
        createPropertyTable();
        //layout the property panel
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = gbc.BOTH;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        createActionBar();
        this.add(actionBar, gbc);
        //layout the property table
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weighty = 1.0;
        this.add(properties, gbc);
    }

    private void initializeRenderer() {
        r_createDDSetButton = new DefaultUIContextRenderer(createDDSetButton, "IA_DD_EditDDSet_Action");
        r_createDDButton = new DefaultUIContextRenderer(createDDButton, "IA_DD_EditDD_Action");
        r_createDDSetButton.beforeActive();
        r_createDDButton.beforeActive();
    }

    /**
     * The vector is cleared and gets one element, the whole row array from getDDInfo, which
     * updateData then receives.
     */
    private void createPropertyTable() {
        propertyVector.clear();
        propertyVector.add(getDDInfo());
        properties.updateData(propertyVector);
    }

    /**
     * A missing container counts as zero, and a missing effective set shows the fallback text. For
     * example, a null set container and a DD container with 3 DDs give the rows 0, 3 and No
     * Effective DDSet.
     */
    private Object[][] getDDInfo() {
        Object[][] propVals = (Object[][]) null;
        DDSet ddSetEffective = null;
        int ddSetCount = 0;
        int ddCount = 0;
        if (ddSetContainer != null) {
            ddSetEffective = ddSetContainer.getEffectiveDDSet();
            ddSetCount = ddSetContainer.getDDSetCount();
        }
        if (ddContainer != null) {
            ddCount = ddContainer.getDDCount();
        }
        propVals = new Object[][]{{DDSET_COUNT, Integer.toString(ddSetCount)},
                {DD_COUNT, Integer.toString(ddCount)},
                {EFFECTIVE_DDSET, (ddSetEffective != null) ? ddSetEffective.getName() : NO_EFFECTIVE_DDSET}};
        return propVals;
    }

    public String toString() {
        return "General";
    }

    public void registerWithDomainObject() {
        if (ddSetContainer != null) {
            ddSetContainer.addModelChangeListener(this);
        }
        if (ddContainer != null) {
            ddContainer.addModelChangeListener(this);
        }
    }

    /**
     * Unregisters from both containers when the panel leaves its parent.
     */
    public void removeNotify() {
        if (ddSetContainer != null) {
            ddSetContainer.removeModelChangeListener(this);
        }
        if (ddContainer != null) {
            ddContainer.removeModelChangeListener(this);
        }
        super.removeNotify();
    }

    /**
     * The event's model replaces the matching field on the firing thread. A rebuild is queued for
     * every event, whatever its model type.
     */
    public void modelChanged(ModelChangeEvent mce) {
        Object dm = mce.getModel();
        if (dm instanceof DDContainer) {
            ddContainer = (DDContainer) dm;
            setDDContainer(ddContainer);
        } else if (dm instanceof DDSetContainer) {
            ddSetContainer = (DDSetContainer) dm;
            setDDSetContainer(ddSetContainer);
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                updateGUI();
            }
        });
    }

    /**
     * Releases both renderers with afterDeactive when the object is collected.
     */
    protected void finalize() throws Throwable {
        super.finalize();
        r_createDDSetButton.afterDeactive();
        r_createDDButton.afterDeactive();
    }

    class DDInfoMenuListener extends ISCSIMenuButtonListener {

        /**
         * Matches the command stored at index 2 of each button array, ignoring case; other
         * commands do nothing.
         */
        protected void doAction(ActionEvent ae) {
            if (ae.getActionCommand().equalsIgnoreCase(DDSET_BUTTON[2])) {
                createDDSet(ae);
            } else if (ae.getActionCommand().equalsIgnoreCase(DD_BUTTON[2])) {
                createDD(ae);
            }
        }

        /**
         * Only constructs the dialog with the DD container, a title and null. Exceptions go to the
         * main panel's error handler.
         */
        private void createDDSet(ActionEvent ae) {
            try {
                DDSetConfigureDialog ddsetDlg = new DDSetConfigureDialog(ddContainer, "Create DDset", null);
            } catch (Exception ex) {
                ((IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent()).getMainPanel().handleError(ex);
            }
        }

        private void createDD(ActionEvent ae) {
            IscsiAdminApplet applet = (IscsiAdminApplet) GUIServices.getInstance().getTopLevelParent();
            try {
                CreateDDWizardDlg ddWizard = new CreateDDWizardDlg(applet.getMainPanel().getParentFrame(), null);
            } catch (Exception ex) {
                applet.getMainPanel().handleError(ex);
            }
        }
    }
}
