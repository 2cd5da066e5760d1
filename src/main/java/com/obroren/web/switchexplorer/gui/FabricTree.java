/*
 * Shows the switches of a fabric as a tree. Until setFabricModel supplies a FabricTreeModel, a
 * placeholder model with a single loading node is shown. An inner renderer picks an icon and
 * tooltip for each node kind; a switch icon combines an image chosen by switch type with a color
 * from its state. Clicks on switch nodes are offered to a listener that may reject them, in which
 * case the last accepted selection is put back. Expand and collapse events and the full repaint
 * pass all run while holding the FabricTreeModel class lock, so they never interleave with other
 * code that takes that lock.
 */
package com.obroren.web.switchexplorer.gui;

import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.common.ui.resource.IImageManager;
import com.obroren.common.ui.tree.BTree;
import com.obroren.web.switchexplorer.key.ImageNames;
import com.obroren.web.switchexplorer.misc.Configuration;
import com.obroren.web.switchexplorer.model.FabricModel;
import com.obroren.web.switchexplorer.model.FabricTreeModel;
import com.obroren.web.switchexplorer.model.SwitchModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class FabricTree extends BTree implements ImageNames {

    private String instanceId = null;
    /**
     * Alias of this, so the anonymous listener can refer to the tree without a qualified this.
     */
    private FabricTree tree = null;
    private SwitchNodeEventListener listener = null;
    private HelpListener helpListener = null;

    private URL launchSwitchUrl;

    private int switchPosition = 0;
    private int maxPort = 0;
    IImageManager imageManager = CommonImageManager.getInstance();

    /**
     * Selection path of the last click the listener accepted; null until the first accepted click.
     */
    private TreePath lastSelectedPath;
    /**
     * While set, the next click is swallowed and the flag is cleared.
     */
    private boolean cancelNodeSelection = false;

    public FabricTree(String instanceId,SwitchNodeEventListener listener) {
        super();
        this.setCellRenderer(new SwitchRenderer());
        this.instanceId = instanceId;
        this.listener = listener;
       tree = this;

        // The placeholder root and its single child show a loading message until setFabricModel
        // replaces the model.
        DefaultMutableTreeNode tmp_root = new DefaultMutableTreeNode("root");
        DefaultMutableTreeNode tmp_child =
                new DefaultMutableTreeNode("Please wait...loading..");
        tmp_root.add(tmp_child);
        DefaultTreeModel tm = new DefaultTreeModel(tmp_root);
        this.setModel(tm);

        init();
    }

    /**
     * Fires listeners while holding the class-wide model lock, so they never see the tree
     * mid-change by other holders of that lock.
     */
    public void fireTreeCollapsed(TreePath path) {
        synchronized(FabricTreeModel.class) {
            super.fireTreeCollapsed(path);
        }
    }

        public void fireTreeExpanded(TreePath path) {
        synchronized(FabricTreeModel.class) {
            super.fireTreeExpanded(path);
        }
    }

    /**
     * Replaces whatever model is shown, including the placeholder, with a FabricTreeModel built
     * from the instance id and the fabric's URL, which is also kept in a field.
     */
    public void setFabricModel(FabricModel fabricModel){
        launchSwitchUrl = fabricModel.getFabricUrl();
        tree.setModel(new FabricTreeModel(instanceId,launchSwitchUrl, fabricModel));
    }

    public void setHelpListener(HelpListener listener) {
        this.helpListener = listener;
    }

    public void init() {
        // Single selection makes the last selected path component the one node that was clicked.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        tree.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {

                // The selection is read after the click has updated it; clicks that leave nothing
                // selected, and clicks on nodes other than switches, do nothing.
                Object node = tree.getLastSelectedPathComponent();
                if (node == null) {
                    return;
                }

                if(cancelNodeSelection ) {
                    cancelNodeSelection = false;
                    return;
                }

                // Exceptions from the listener are printed and swallowed, so the selection stays
                // as the click left it.
                try {
                    if (node instanceof SwitchNode) {
                        SwitchNode sn = (SwitchNode) node;
                        if (listener != null)
                        {
                            // An accepted click records the selection; a false result puts the
                            // last accepted selection back.
                            if (listener.switchNodeClicked(sn))
                                lastSelectedPath = tree.getSelectionPath();
                            else
                            {
                                // Before any click has been accepted, lastSelectedPath is null,
                                // and passing null clears the selection.
                                tree.setSelectionPath(lastSelectedPath);
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Queues a pass on the event thread that calls nodeChanged on every node, so each row is
     * rendered again with its current icon and tooltip. The model is captured now, so a model
     * swapped in before the pass runs is not refreshed by it. The depth-first order visits
     * children before their parents, and an error on one node is ignored so that the remaining
     * nodes are still refreshed.
     */
    public void repaintAllNodes()
    {
        final DefaultTreeModel m = (DefaultTreeModel) getModel();
        SwingUtilities.invokeLater(
                new Runnable() {
                    public void run() {

                        synchronized(FabricTreeModel.class) {
                            Enumeration en = ((DefaultMutableTreeNode)(m.getRoot())).
                                    depthFirstEnumeration();
                            while(en.hasMoreElements()) {
                                try{
                                    DefaultMutableTreeNode node =
                                            (DefaultMutableTreeNode)en.nextElement();
                                    m.nodeChanged(node);
                                } catch(Exception ex) {
                                }
                            }
                        }//synchronized
                    }
                });
    }


    /**
     * The base renderer sets the text and selection colors first, then this renderer replaces the
     * icon according to the node kind.
     */
    class SwitchRenderer extends DefaultTreeCellRenderer {
        public SwitchRenderer() {
        }

        public Component getTreeCellRendererComponent(JTree tree,
                                                      Object value,
                                                      boolean sel,
                                                      boolean expanded,
                                                      boolean leaf,
                                                      int row,
                                                      boolean hasFocus) {

            super.getTreeCellRendererComponent(tree, value, sel,
                                               expanded, leaf, row, hasFocus);

            // Nodes of any other kind end up with a null icon.
            ImageIcon icon = null;
            try {
                if (value instanceof SwitchNode) {
                    SwitchNode sn = (SwitchNode) value;

                    String switchImageName = getSwitchImageName(sn.getSwitchInfo().getSwitchType());
                    // The type number picks the image file name, which is then loaded from the
                    // classpath root each time a switch row is painted.
                    Image switchImg = new ImageIcon(getClass().getResource("/"+switchImageName)).getImage();

                    // Combines the switch image, the unlocked image and the color for the switch
                    // state into one icon; the last argument is always passed as false.
                    Color color = SwitchNode.getStatusColor(sn.getSwitchInfo().getSwitchState());
                    ImageIcon unlockIcon = new ImageIcon(getClass().getResource("/ob_unlocked_08.gif"));
                    icon = new TreeNodeIcon(switchImg,unlockIcon,color,false);

                    setToolTipText(getSwitchNodeToolTip(sn));

                } else if (value instanceof FabricNode) {
                    // Fabric and segment nodes use shared icons from the common image manager and
                    // get no tooltip.
                    icon = (ImageIcon) imageManager.getIcon("devices/small/fabric_group_3.gif");
                    setToolTipText(null);
                } else if (value instanceof SegmentedFabricNode) {
                    icon = (ImageIcon) imageManager.getIcon("devices/small/fabricsegment_16.gif");
                    setToolTipText(null);
                }
                setIcon(icon);
            } catch (Exception ex) {
                // A failure while rendering is printed, and the label is still returned with
                // whatever was set before the failure.
                ex.printStackTrace();
            }
            return this;
        }


        /**
         * Builds an HTML tooltip: the type row unless the type is -1, the name and WWN rows only
         * when Configuration enables them, the address rows only when non-empty, and the status
         * row always, last. For example, type 5 with only the name enabled, a switch named sw1 and
         * no addresses gives "<html>&nbsp;Type: 5<br>&nbsp;Name: sw1<br><br>&nbsp;Status:
         * …</html>".
         */
        private String getSwitchNodeToolTip(SwitchNode sn) {
            //get the switch tooltip
            String tip = "<html>";
            if (sn.getSwitchInfo().getSwitchType() != -1)
                tip += "&nbsp;Type: "
                       + sn.getSwitchInfo().getSwitchType() + "<br>";
            if(Configuration.getInstance().isDisplayTypeSwitchName()) {
                tip += "&nbsp;Name: "
                       + sn.getSwitchInfo().getSwitchName() + "<br>";
            }
            if(Configuration.getInstance().isDisplayTypeWWN()) {
                tip += "&nbsp;WWN: "
                       + sn.getSwitchInfo().getWorldName() + "<br>";
            }
            if (sn.getSwitchInfo().getEthernetIP().length() > 0)
            {
                tip += "&nbsp;Ethernet IPv4: "
                       + sn.getSwitchInfo().getEthernetIP() + "<br>";
            }
            // An IPv6 value of "::", the unspecified address, is left out just like an empty
            // value.
            if (sn.getSwitchInfo().getEthernetIPv6().length() > 0 &&
                !sn.getSwitchInfo().getEthernetIPv6().equals("::"))
            {
                tip +=  "&nbsp;Ethernet IPv6: " +
                   sn.getSwitchInfo().getEthernetIPv6()
                   + "<br>";
            }
            if (sn.getSwitchInfo().getFCIP().length() > 0)
            {
                tip += "&nbsp;Fibre Channel IP: " +
                                sn.getSwitchInfo().getFCIP();
            }


            // The status row starts with its own break because the Fibre Channel IP row has none.
            tip +=
                    "<br>&nbsp;Status: " + SwitchModel.getSwitchStateDesc(sn.getSwitchInfo().getSwitchState()) +
                    "</html>";
            return tip;
        }

            //Returns switch image name  based on type
        private String getSwitchImageName(final int type)
        {
            // Some images are shared by several type codes (2 and 6, 16 and 17, 22 and 37); any
            // code not listed, such as 11 or -1, gets the unknown-switch image.
            String absImageName = "";
            switch(type){

                case 0:
                    absImageName = "ob_express_16.gif";
                    break;

                case 1:
                    absImageName = "ob_silkworm_16.gif";
                    break;

                case 2:
                case 6:
                    absImageName = "ob_cocoonsr_16.gif";
                    break;

                case 3:
                    absImageName = "ob_cocoonjr_16.gif";
                    break;

                case 4:
                    absImageName = "ob_eclipse_16.gif";
                    break;

                case 5:
                    absImageName = "ob_midas_16.gif";
                    break;

                case 7:
                    absImageName = "ob_spider_16.gif";
                    break;

                case 8:
                    absImageName = "ob_redhead_16.gif";
                    break;

                case 9:
                    absImageName = "ob_cylon_16.gif";
                    break;

                case 10:
                    absImageName = "ob_ulyssesleft_16.gif";
                    break;
                case 12:
                    absImageName = "ob_terminator_16.gif";
                    break;

                case 16:
                case 17:
                    absImageName = "ob_mojo_16.gif";
                    break;

                case 18:
                    absImageName = "ob_bladerunner_16.gif";
                    break;

                case 21:
                    absImageName = "ob_meteor_16.gif";
                    break;

                case 22:
                case 37:
                    absImageName = "ob_blazer_16.gif";
                    break;
                case 26:
                    absImageName = "ob_dazzler_16.gif";
                    break;
                case 27:
                    absImageName = "ob_dazzlerjr_16.gif";
                    break;
                case 28:
                    absImageName = "ob_hampton_16.gif";
                    break;
                case 29:
                    absImageName = "ob_icecube_16.gif";
                    break;
                case 32:
                    absImageName = "ob_pulsar_16.gif";
                    break;
                case 33:
                    absImageName = "ob_glacier_16.gif";
                    break;
                case 34:
                    absImageName = "ob_stealth_16.gif";
                    break;
                case 38:
                    absImageName = "ob_mars_16.gif";
                    break;
                case 42:
                    absImageName = "ob_saturn_16.gif";
                    break;
                case 43:
                    absImageName = "ob_bradley_16.gif";
                    break;
                case 44:
                    absImageName = "ob_viking_16.gif";
                    break;
                case 45:
                    absImageName = "ob_glacier2_16.gif";
                    break;
                case 46:
                    absImageName = "ob_sprint_16.gif";
                    break;
                case 51:
                    absImageName = "ob_dragon_16.gif";
                    break;
                case 55:
                    absImageName = "ob_sabre_16.gif";
                    break;
                case 58:
                    absImageName = "ob_pulsar2_16.gif";
                    break;
                case 61:
                    absImageName = "ob_superhawk_16.gif";
                    break;
                case 62:
                    absImageName = "ob_neptune_16.gif";
                    break;
                case 64:
                    absImageName = "ob_thor.gif";
                    break;
                case 66:
                    absImageName = "ob_spirit.gif";
                    break;
                case 67:
                    absImageName = "ob_mace_16.gif";
                    break;
                case 70:
                    absImageName = "ob_littlebear.gif";
                    break;
                case 71:
                    absImageName = "ob_tomahawk.gif";
                    break;
                case 72:
                    absImageName = "ob_bulova_16.gif";
                    break;
                case 73:
                    absImageName = "ob_blazer3_16.gif";
                    break;
                case 75:
                    absImageName = "ob_superhawk2_16.gif";
                    break;
                case 77:
                    absImageName = "ob_pluto.gif";
                    break;
                default:
                     absImageName = "ob_unkwnswitch_16.gif";
            }

            return absImageName;
        }
    }


    /**
     * Searches depth-first from the root and selects the first switch whose name matches, ignoring
     * case; if no switch matches, the selection is unchanged.
     */
    public void findAndSelectBySwitchName(String name) {
        findAndSelect((DefaultMutableTreeNode) getModel().getRoot(), name);
    }

    private boolean findAndSelect(DefaultMutableTreeNode node, String name) {
        SwitchNode n = null;
        boolean found = false;
        if (node instanceof SwitchNode) {
            n = (SwitchNode) node;
            // A node is checked before its children, so once a switch matches, its own subtree is
            // not searched.
            if (n.getSwitchInfo().getSwitchName().equalsIgnoreCase(name)) {
                this.setSelectionPath(new TreePath(node.getPath()));
                found = true;
                return true;
            }
        }
        Enumeration e = node.children();
        // Stops at the first child subtree that reports a match, and the assignment carries that
        // result out of the loop; a node with no children returns false.
        while (e.hasMoreElements() &&
               !(found = findAndSelect((DefaultMutableTreeNode) e.nextElement(),
                                       name))) {
            // nothing done here - this is just to recursively
            // walk through all nodes.
        }
        return found;
    }

    public void findSwitchWithStatus(int status) {

    }

    private boolean findSwitchWithStatus(DefaultMutableTreeNode node, int status) {
        return true;
    }

    public void sortByStatus() {

    }

    /**
     * Requires that setFabricModel has been called; while the placeholder DefaultTreeModel is
     * still in place, the cast throws ClassCastException.
     */
    public void destroy() {
        FabricTreeModel tm = (FabricTreeModel) this.getModel();
        tm.destroy();
    }
}
