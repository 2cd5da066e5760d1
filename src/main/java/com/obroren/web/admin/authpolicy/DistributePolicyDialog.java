/*
 * Lets the user pick switches from the fabric in one of two modes chosen at construction. In
 * distribute mode it lists the fabric's switches as check boxes, with an option to tick them all.
 * On OK it passes the chosen WWNs, or an all-switches request, to PolicyDistributionController. In
 * browse mode it shows ACLFabric's switch nodes as a single-selection tree drawn by
 * FabricTreeRenderer, and OK stores the chosen node's text for getSelectedSwitchWWN. The
 * isForBrowsing flag drives every branch, so it must be fixed before the panels are built; OK
 * leaves the dialog open when nothing is chosen and otherwise hides and disposes it.
 */
package com.obroren.web.admin.authpolicy;

import com.obroren.common.ui.components.BCheckBoxList;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.common.ui.resource.IImageManager;
import com.obroren.common.ui.tree.BSortedTreeModel;
import com.obroren.common.ui.tree.BTree;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.acl.ACLSwitch;
import com.obroren.dm.acl.PolicyDistributionController;
import com.obroren.web.admin.acl.model.ACLFabric;
import com.obroren.web.common.gui.BCloseOptionPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class DistributePolicyDialog extends BOkCancelDialog {

    private JCheckBox distributeAllChk;
    private BCheckBoxList switchList;
    /**
     * Chooses between the tree browser (true) and the check-box distribution list (false); only
     * the second constructor can set it to true.
     */
    private boolean isForBrowsing = false;
    /**
     * Switches backing the check boxes in the same order, so a checked index maps straight to its
     * switch; stays null in browse mode.
     */
    private Vector<Switch> switchesInFabric;
    private BTree fabricTree;
    /**
     * Holds the chosen switch's WWN after OK in browse mode; starts as an empty string with the
     * browse constructor but stays null with the frame constructor.
     */
    private String selectedWWN;

    public DistributePolicyDialog(Frame owner, String title) {
        super(owner, true, title, 300, 400, false);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        try {
            initialize();
            displayErrorMessagesInDialog(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public DistributePolicyDialog(JDialog owner, String title, boolean isBrowse) {
        super(owner, true, title, 300, 400, false);
        // The mode is stored before initialize() runs, so any panel building reached from it
        // already sees the browse flag.
        this.isForBrowsing = isBrowse;
        selectedWWN = "";
        try {
            initialize();
            displayErrorMessagesInDialog(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getSelectedSwitchWWN() {
        return selectedWWN;
    }

    // factory method
    protected BPanel createMainPanel() throws Exception {
        BPanel pnl = new BPanel();
        GridBagConstraints gbc = (GridBagConstraints) BPanel.FILLER_CONSTRAINTS.clone();
        gbc.insets.left  = 5;
        gbc.insets.right = 5;

        distributeAllChk = new JCheckBox("<HTML>Distribute to all Authentication policy supported switches in Fabric</HTML>");
        distributeAllChk.setToolTipText("Select to distribute to all Authentication policy supported switches in Fabric");
        // Ticking the box checks every entry and locks the list; clearing it unchecks all and
        // unlocks the list, so the user can then pick switches one by one.
        distributeAllChk.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                Object source = e.getItemSelectable();
                if(source == distributeAllChk) {
                    boolean isSelected = distributeAllChk.isSelected();
                    if(isSelected){
                        switchList.selectAllIndices();
                    } else {
                        switchList.clearCheckBoxIndices();
                    }
                    switchList.setEnabled(!isSelected);
                }
            }
        });
        
        // The select-all box is placed only in distribute mode, the only mode in which switchList
        // exists for its listener to touch.
        if(!isForBrowsing) {
            pnl.add(distributeAllChk, BPanel.H_FILLER_CONSTRAINTS);
        }
        pnl.add(new TitledPanel(getFabricSwitchesPanel(), "Switches for Selection"), gbc);

        return pnl;
    }

    protected void okButtonHandler() throws Exception {        
        if(isForBrowsing) {
            TreePath selectionPath = fabricTree.getSelectionPath();
            if(selectionPath == null) {
                BCloseOptionPane.showCloseOptionDialog(this, "Please select a switch from the list", "Error", JOptionPane.ERROR_MESSAGE);
                return;
            }
            // The node's user object text is taken as the WWN; the renderer matches ACLSwitch
            // nodes to fabric switches by the same toString value.
            selectedWWN = ((DefaultMutableTreeNode)selectionPath.getLastPathComponent()).getUserObject().toString();
            
        } else {
            if(distributeAllChk.isSelected()) {
                PolicyDistributionController.getInstance().distributeAuthPolicyToAll();
                
            } else {
                ArrayList<String> switches = new ArrayList<String>();
                int[] selectedCheckBoxIndices = switchList.getSelectedCheckBoxIndices();
                // An empty selection shows an error and keeps the dialog open so the user can
                // correct the choice.
                if(selectedCheckBoxIndices.length == 0){
                    BCloseOptionPane.showCloseOptionDialog(this, "Please select at least one switch from the list", "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                
                // Indices refer to the same vector the list was built from, e.g. checked indices
                // {0, 2} send the WWNs of the first and third listed switches.
                for(int idx = 0; idx < selectedCheckBoxIndices.length; idx++){
                    String wwn = (switchesInFabric.get(selectedCheckBoxIndices[idx])).getWwn();
                    switches.add(wwn);
                }
                PolicyDistributionController.getInstance().distributeAuthPolicy(switches);
            }
        }
        
        // Reached only after a valid choice or a distribution call; the early returns above skip
        // closing.
        setVisible(false);
        dispose();
    }

    protected void cancelButtonHandler() throws Exception {
        setVisible(false);
        dispose();
    }

    private JPanel getFabricSwitchesPanel() {
        JPanel pnl = null;

        if(isForBrowsing) {     
            fabricTree = new BTree();
            fabricTree.setModel(getSwitchesForSelectionModel());
            FabricTreeRenderer renderer = new FabricTreeRenderer();
            fabricTree.setCellRenderer(renderer);
            fabricTree.setRootVisible(false);
            fabricTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
            pnl = fabricTree.getTreeWithCustomHeader();

        } else {
            switchesInFabric = getFabricSwitchesList();
            switchList = new BCheckBoxList(switchesInFabric);
            pnl = new JPanel(new BorderLayout());
            pnl.add(switchList.getCheckBoxList(), BorderLayout.CENTER);
        }

        return pnl;
    }

    private TreeModel getSwitchesForSelectionModel() {
        DefaultMutableTreeNode node = ACLFabric.getInstance().getSCCSwitchNode();
        return new BSortedTreeModel(node);
    }

    private Vector getFabricSwitchesList() {
        Switch[] switchArray = ACLFabric.getInstance().getSwitchArray();
        Vector<Switch> switches = new Vector<Switch>();
        for (int i = 0; i < switchArray.length; i++) {
            int switchType = switchArray[i].getSwitchType();
            // Switches whose type is 40 or 41 are left out of the list, so they cannot be picked
            // or sent individually.
            if (switchType != 40 &&
                    switchType != 41) {
                switches.add(switchArray[i]);
            }
        }

        return switches;
    }

    // tree cell renderer
    private class FabricTreeRenderer extends DefaultTreeCellRenderer {

        /**
         * Either icon stays null if loading throws, and nodes drawn with it then show no icon.
         */
        public Icon chassisSwitchIcon = null;
        public Icon pizzaBoxSwitchIcon = null;

        private IImageManager imageManager = CommonImageManager.getInstance();

        public FabricTreeRenderer() {
            try {
                chassisSwitchIcon = imageManager.getIcon("devices/small/b-model_director_3.png");
                pizzaBoxSwitchIcon = imageManager.getIcon("devices/small/b-model_1u_3.png");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            // The default rendering supplies selection colours and text for every node; only
            // ACLSwitch nodes are then given their own text and icon.
            super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

            DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;

            // switch node handling
            Object obj = node.getUserObject();
            if (obj instanceof ACLSwitch) {
                ACLSwitch sw = (ACLSwitch)obj;
                setText(sw.todisplayString());
                // A default switch object serves as the fallback when no fabric switch has this
                // node's WWN, so the icon choice below always has an object to ask.
                Switch swFactory = AdvSwitchFactory.getInstance().getSwitch(false);
                for (Switch fabricSwitch : ACLFabric.getInstance().getSwitchArray()) {
                    if (sw.toString().equals(fabricSwitch.getWwn())) {
                        swFactory = fabricSwitch;
                        break;
                    }
                }
                // Chassis-based switches get the chassis icon and every other switch the pizza-box
                // icon.
                if (swFactory.isChassisBased()) {
                    setIcon(chassisSwitchIcon);
                } else {
                    setIcon(pizzaBoxSwitchIcon);
                }
            }

            return this;
        }
    }
}
