/*
 * Shows the zones of the request's configuration as a tree and records which of them the user
 * picks. setPreviousStepInfo rebuilds the tree model from the current fabric and reselects zones
 * already stored in the request. preNextStep collects the Zone user objects from all selected
 * paths, requires at least one, and stores them with setExistingZones. getCurrentStepInfo hands
 * the same request on.
 */
package com.obroren.web.zoning.wizards.addunzoneddevice;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.web.zoning.TabPage;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.ZoneConstants;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.Zone;

import java.awt.BorderLayout;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Implementation of the existing zone selection step. 
 * Operations on this step:
 *   - select existing zones of the chosen config
 *   - if none is selected, show error message and stay on this step.
 *   - pass the selected zones on to the request.
 */
public class AddUnzonedDevicesZoneSelectStep extends AbstractWizardStep 
       implements ZoneConstants, AddUnzonedDevicesWizardConstants {
    
    /**
     * @serial
     */
    AddUnzonedDevicesRequest theRequest;
    
    /** Tree for zones. */
    JTree zoneTree;
    
    /** Constructor. */
    public AddUnzonedDevicesZoneSelectStep(WizardDlg wizDlg) {
        super(wizDlg, "Step 4B - Select Existing Zones", 
                 "Step 4B - Select Existing Zones");
        zoneTree = new JTree();

	setLayout(new BorderLayout());
	JPanel headerPanel = new JPanel();
	String long_label = 
	   "\nPlease select zones from the following tree to include previously selected aliases or devices.\n\n";               
	JTextArea label = new JTextArea(long_label);
	label.setLineWrap(true);
	label.setWrapStyleWord(true);
	label.setEditable(false);
	label.setBackground((new JLabel()).getBackground());
	headerPanel.setLayout(new BorderLayout());
	headerPanel.add(label, BorderLayout.CENTER);
	
	JPanel treePanel = new JPanel();
	ZoneAdministration.getInstance().getDocument();
	// render the zone tree like the current page's tree
	TabPage page = ZoneAdministration.getInstance().getCurrentPage();
	// The renderer is an inner-class instance of the current page, so nodes are drawn like that
	// page's tree.
	zoneTree.setCellRenderer(page.new LeftTreeCellRenderer());
	JScrollPane treePane = new JScrollPane(zoneTree);
	treePanel.add(treePane);
	
	add(headerPanel, BorderLayout.NORTH);
	add(treePane, BorderLayout.CENTER);
	
    }
    
    // -------------------------------------------------------------------
    // Implementation of interface WizardStep
    // -------------------------------------------------------------------
    public void preNextStep() throws ValidationError {
	// getSelectionPaths returns null when nothing is selected; the exception from paths.length is
	// caught below, and the empty check then reports the missing selection.
	TreePath[] paths = zoneTree.getSelectionPaths();
	Vector selectedZones = new Vector();
	try {
	    for (int i=0; i<paths.length; ++i) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)paths[i].getLastPathComponent();
		Object selected = node.getUserObject();
		// A selected node whose user object is not a Zone, such as the root with its String label,
		// is skipped.
		if (selected instanceof Zone) 
		    selectedZones.add(selected);
	    }
	} catch (Exception ex) {
	}
	if (selectedZones.isEmpty()) {
	    String errMsg = "Please select zones to include those devices\nor aliases selected previously. ";
	    throw new ValidationError(errMsg, this, zoneTree);
	}
        // The request's existing-zone list is replaced only after at least one zone has been
        // found.
        theRequest.setExistingZones(selectedZones);
    }
    
    public Object getCurrentStepInfo() {
        return theRequest;
    }
    
    public void setPreviousStepInfo(Object previousInfo) {
	// A null or non-request argument keeps the request already held.
	if (previousInfo != null && previousInfo instanceof AddUnzonedDevicesRequest)
		theRequest = (AddUnzonedDevicesRequest)previousInfo;
	// re-get the zone tree model
	DefaultTreeModel zoneModel = getZoneTreeModel();
	zoneTree.setModel(zoneModel);
	zoneTree.validate();
	
	if (theRequest == null)
	    return;
	Vector selectedZones = theRequest.getExistingZones();
	if (selectedZones == null || selectedZones.size() == 0)
	    return;
	// For each stored zone, the tree is flattened and the first non-root node holding that same
	// object (compared with ==) is selected. For example, stored [zA, zB] adds two selection
	// paths; an equal but distinct object is not matched.
	for (int i=0; i<selectedZones.size(); ++i) {
	    Vector list = new Vector();
	    getAllTreeNodes((DefaultMutableTreeNode)zoneModel.getRoot(), list);
	    Enumeration nodes = list.elements();
	    DefaultMutableTreeNode next = null;
	    while (nodes.hasMoreElements()) {
		next = (DefaultMutableTreeNode)nodes.nextElement();
		if (next.isRoot())
		    continue;
		Object oNext = next.getUserObject();
		if (oNext == selectedZones.get(i)) {
		    setSelection(next);
		    break;
		}
	    }
	}

    }
    
    // Collect all the nodes of the tree below and including root, depth first
    private void getAllTreeNodes(DefaultMutableTreeNode root, Vector list) {
	// Pre-order traversal: a root with children A (which has child a1) and B gives [root, A, a1,
	// B].
	list.add(root);
	if (root.isLeaf()) return;
	Enumeration e = root.children();
	while (e.hasMoreElements()) {
	    DefaultMutableTreeNode next = (DefaultMutableTreeNode)e.nextElement();
	    getAllTreeNodes(next, list);
	}
    }
    
    private void setSelection(Object o) {
	// getPathToRoot returns the nodes from the root down to o. makeVisible expands the parents,
	// and addSelectionPath adds to the current selection without clearing it, so several zones can
	// end up selected.
	TreeNode[] nodes= ((DefaultTreeModel)(zoneTree.getModel())).getPathToRoot((DefaultMutableTreeNode)o);
	
	// Select the node and make them visible
	TreePath path = new TreePath(nodes);
	zoneTree.makeVisible(path);
	zoneTree.scrollPathToVisible(path);
	zoneTree.addSelectionPath(path);
    }
    
    /** construct the zone tree model by containing config. */
    private DefaultTreeModel getZoneTreeModel() {
	Fabric fabric = ZoneAdministration.getInstance().getDocument();
	Object[] zones = fabric.getZoneArray();
	// The request must be set, since its configuration labels the root and decides which zones
	// appear. Only zones for which isContainedBy(theCfg) is true are added, each as the subtree
	// from toTreeNode.
	Configuration theCfg = theRequest.getCfg();
	// create a zone tree for this fabric
	DefaultMutableTreeNode root = new DefaultMutableTreeNode("Existing zones in Config "+theCfg);
	for (int i=0; i<zones.length; i++) {
	    Zone zone = (Zone)zones[i];
	    // tree should only reflect those zones contained by the given cfg
	    if (zone.isContainedBy(theCfg)) {
		root.add(zone.toTreeNode());
	    }
	}
	DefaultTreeModel model = new DefaultTreeModel(root);
	return model;
    }
}
