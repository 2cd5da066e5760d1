/*
 * Builds a wizard step in which the user picks the port to configure as an EX-Port from a tree of
 * the switch's slots and ports and moves it into a second "selected" tree. The constructor fetches
 * the switch and builds the left tree, then lays out both trees and the Add/Remove buttons.
 * Left-tree selection turns the Add button on or off. Add puts at most one port into
 * m_selectedPortList and rebuilds the right tree, and Remove takes it out again. preNextStep
 * checks that a port was chosen and hands the list to the PortWizardModel shared with the other
 * steps.
 */
package com.obroren.web.port.wizard;

import com.obroren.common.gui.wizard.AbstractWizardStep;
import com.obroren.common.gui.wizard.ValidationError;
import com.obroren.common.gui.wizard.WizardDlg;
import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.common.ui.resource.IImageManager;
import com.obroren.common.util.debug.Debug;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Slot;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.ImageUtil;
import com.obroren.web.common.gui.BCloseOptionPane;
import com.obroren.web.common.gui.tree.SortableTree;
import com.obroren.web.common.gui.tree.TreeGenerator;
import com.obroren.web.common.gui.tree.TreeRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class SelectPortsStep extends AbstractWizardStep implements
		ActionListener, TreeSelectionListener {
	JTextField nameTextField = null;
	JPasswordField valueTextField = null;

	/**
	 * Shared step model: created when missing, replaced by setPreviousStepInfo, and filled by
	 * preNextStep.
	 */
	PortWizardModel portWizardModel;
	/**
	 * Left tree of selectable switch/slot/port nodes, built by buildSelectionTree with this step
	 * as its selection listener.
	 */
	SortableTree m_tree;
	
	/**
	 * Right tree showing the chosen ports; refreshRightTree gives it a new model after every add
	 * or remove.
	 */
	JTree m_rightTree;

	JButton m_addBtn = null;

	JButton m_removeBtn = null;
	
	JLabel selectionLabel;
	JLabel selectedLabel;

	
	/**
	 * Raw list of Port objects. refreshRightTree sorts it with Collections.sort, so its elements
	 * must be mutually Comparable. Only addSelectedPorts adds to it, and that method adds only
	 * while the list is empty.
	 */
	private ArrayList m_selectedPortList = new ArrayList();

		
	Switch m_switchObj = null;
	private ImageIcon slotIcon = null;

	private ImageIcon deviceIcon = null;

		private Icon uPortIcon = null;
		
		private ImageIcon ePortIcon = null;
		
		private ImageIcon fPortIcon = null;
		
		private ImageIcon flPortIcon = null;
		
		private ImageIcon fcipPortIcon = null;

	public Icon chassisSwitchIcon = null;
	public Icon pizzaBoxSwitchIcon = null;
	private ImageIcon deviceRootIcon = null;;
	private JPanel m_pnl_New_Conf_Panel = new JPanel();
	private JPanel btnPanel = new JPanel();
	private JPanel leftTreePanel = new JPanel();
	private JPanel rightTreePanel = new JPanel();

	private WizardDlg m_parent = null;
	
	/**
	 * True while a port sits in the right list; valueChanged reads it to keep Add disabled, and
	 * removeSelectedPorts clears it.
	 */
	private boolean isNodeSelectedToRight = false;
	
	/**
	 * When true, every port of each slot is offered; otherwise ports whose allowed type is EX-Port
	 * or VEX-Port, or whose controllable value is "No", are filtered out of the left tree.
	 */
	private boolean isExternallyRequested = false;
	
	 private IImageManager imageManager = CommonImageManager.getInstance();

	/**
	 * Order matters here: buildSelectionTree must run before initializeGUI, because initializeGUI
	 * places m_tree into its panels. Any failure while reading the switch propagates out of the
	 * constructor.
	 */
	public SelectPortsStep(WizardDlg wizDlg, String stepTitle, String name,boolean isExternallyRequested)
			throws Exception {
		super(wizDlg, stepTitle, name);		
		m_parent = wizDlg;
		setLayout(new FlowLayout(FlowLayout.LEFT));
		// Makes sure a model exists before getCurrentStepInfo or preNextStep touch it.
		if (portWizardModel == null)
			portWizardModel = new PortWizardModel();
		this.isExternallyRequested = isExternallyRequested;
		buildSelectionTree();
		initializeGUI();
	}

	/**
	 * Lays out three regions: the left label, custom header and scrolled m_tree; the center
	 * Add/Remove buttons; and the right label with the scrolled m_rightTree. Both buttons start
	 * disabled until valueChanged enables Add.
	 */
	private void initializeGUI() {
		m_pnl_New_Conf_Panel.setLayout(new BorderLayout());
		
		selectionLabel  = new JLabel();
		selectedLabel  = new JLabel();
		
		selectionLabel.setText("Port Selection List");
		selectedLabel.setText("Selected Port");
		
		JScrollPane m_js = new JScrollPane();
		leftTreePanel.setLayout(new BorderLayout());
		leftTreePanel.add(selectionLabel,BorderLayout.NORTH);
		leftTreePanel.setPreferredSize(new Dimension(145, 270));
		JPanel headerPanel = new JPanel(new BorderLayout());
		headerPanel.add(m_tree.getTreeWithCustomHeader(),BorderLayout.NORTH);
		m_js.getViewport().setView(m_tree);
		headerPanel.add(m_js,BorderLayout.CENTER);
		leftTreePanel.add(headerPanel,BorderLayout.CENTER);
		// Icons must be loaded before the right tree paints, since FabricTreeCellRenderer reads
		// these fields on every cell.
		loadImages();		
		m_rightTree = new JTree();
		// Placeholder root, hidden because setRootVisible(false) is a property of the tree and
		// stays in force after refreshRightTree swaps in new models.
		DefaultMutableTreeNode rootRight = new DefaultMutableTreeNode("Switch");
		DefaultTreeModel modelRight = new DefaultTreeModel(rootRight);
		m_rightTree.setModel(modelRight);
		m_rightTree.setRootVisible(false);
		m_rightTree.setBackground(Color.white);
		m_rightTree.setForeground(Color.black);
		m_rightTree.setFont(new Font("Dialog", Font.PLAIN, 12));
		m_rightTree.setCellRenderer(new FabricTreeCellRenderer());
		JScrollPane jsp = new JScrollPane();
		rightTreePanel.setLayout(new BorderLayout());
		rightTreePanel.add(selectedLabel,BorderLayout.NORTH);
		rightTreePanel.setPreferredSize(new Dimension(145, 270));
       jsp.getViewport().setView(m_rightTree);
       rightTreePanel.add(jsp,BorderLayout.CENTER)   ;
		btnPanel.setLayout(new GridBagLayout());
		// No action command is set, so the button text becomes the command that actionPerformed
		// compares against; renaming the label without changing that comparison stops the button
		// from working.
		m_addBtn = new JButton("Add >>");
		m_addBtn.setMnemonic('A');
		m_addBtn.setPreferredSize(new Dimension(120, 35));
		m_addBtn.setToolTipText("Selected a port from Port Selection List to Selected List.");
		m_addBtn.addActionListener(this);
		
		m_removeBtn = new JButton("<< Remove");
		m_removeBtn.setMnemonic('R');
		m_removeBtn.setPreferredSize(new Dimension(120, 35));
		m_removeBtn.setToolTipText("Remove selected port from the Port List.");
		m_removeBtn.addActionListener(this);
		m_removeBtn.setEnabled(false);
		m_addBtn.setEnabled(false);
		// Add sits in grid row 1 and Remove in row 2 of the same column, both anchored south and
		// kept at their preferred size.
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridy = 1;
		gc.gridx = 1;
		gc.weightx = 1;		
		gc.insets = new Insets(5, 5, 5, 5);
		gc.anchor = GridBagConstraints.SOUTH;
		gc.fill = GridBagConstraints.NONE;
		btnPanel.add(m_addBtn, gc);
		gc.gridy = 2;
		gc.gridx = 1;
		gc.weightx = 3;		
		gc.insets = new Insets(5, 5, 5, 5);
		gc.anchor = GridBagConstraints.SOUTH;
		gc.fill = GridBagConstraints.NONE;
		btnPanel.add(m_removeBtn,gc);
		m_pnl_New_Conf_Panel.add(leftTreePanel, BorderLayout.WEST);
		m_pnl_New_Conf_Panel.add(btnPanel,BorderLayout.CENTER);
		m_pnl_New_Conf_Panel.add(rightTreePanel,BorderLayout.EAST);		
	}

	/**
	 * compose wizard GUI
	 */
	public JPanel init() {
		return m_pnl_New_Conf_Panel;
	}

	/**
	 * before going next step, apply the wizardModel changes.
	 * 
	 * @throws ValidationError
	 */
	public void preNextStep() throws ValidationError {
		// Validation comes first, so an empty selection throws before the model is updated.
		validateInput();
		portWizardModel.setSelectedPorts(m_selectedPortList);
		portWizardModel.setSelectedPortsType(true);
	}
	
	

	/**
	 * Check if the port/device is selected before even going to next page or
	 * closing the wizard.
	 * 
	 * @throws ValidationError
	 */
	public void validateInput() throws ValidationError {
		// The null test only guards the list, which is always created at construction.
		if (m_selectedPortList == null || m_selectedPortList.size() == 0) {
			throw new ValidationError(
					"Please Select a port from Selection tree.", this, this);
		}
	}

	/**
	 * Lazily creates the model, then stamps the allowed port type "EX-Port" into it on every call
	 * before returning that same object.
	 */
	public Object getCurrentStepInfo() {
		if (portWizardModel == null)
			portWizardModel = new PortWizardModel();
		portWizardModel.setStrAllowedPortType("EX-Port");
		return portWizardModel;
	}
	
	
	
	/**
	 * Replaces this step's model with the previous step's object; any other type fails with
	 * ClassCastException.
	 */
	public void setPreviousStepInfo(Object previousInfo) {
		portWizardModel = (PortWizardModel) previousInfo;
	}

	/**
	 * Dispatches on the command string, which equals the button label: "Add >>" or "<< Remove".
	 */
	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		Debug.print(cmd);
		if (cmd.equals("Add >>")) {
			addSelectedPorts();
		} else if (cmd.equals("<< Remove")) {
			removeSelectedPorts();
		}
	}

	/**
	 * Walks the left-tree selection paths. For each online port it asks for confirmation, and any
	 * answer other than Yes returns immediately. When the list is empty, the first selected Port
	 * is added and the button states flip; if a non-port comes first, a warning appears and the
	 * method returns. Example: with ports 3 and 5 selected and an empty list, port 3 is added, the
	 * size becomes 1, and port 5 only goes through the online check. Exceptions are printed and
	 * swallowed.
	 */
	private void addSelectedPorts() {
		TreePath[] paths = m_tree.getSelectionPaths();
		if (paths == null)
			return;		
		try {
			boolean isConsistant = true;
			for (int i = 0; i < paths.length; i++) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i]
						.getLastPathComponent();
				Object selected = node.getUserObject();
				if (selected instanceof Port && ((Port)selected).isOnline()){
					String msg = "Selected Port (" + ((Port) selected).getPortType() + ") "+ "is online, and changing its configuration may disrupt traffic.\nDo you want to continue ?";
					if(JOptionPane.showConfirmDialog(m_parent, msg, "Confirmation", JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION){
						return;
					}
				}
				// Once the list holds a port, later paths are skipped without any message.
				if (m_selectedPortList.size() < 1) {
					if (!(selected instanceof Port)) {
						JOptionPane
								.showMessageDialog(
										m_parent,
										"Only port can be added to configure as EX-Port",
										"Not Allowed",
										JOptionPane.WARNING_MESSAGE);
						return;
					} else {						
						m_selectedPortList.add(selected);
						m_addBtn.setEnabled(false);
						m_removeBtn.setEnabled(true);
						isNodeSelectedToRight = true;
					}					
				} 
			}
			refreshRightTree();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes each selected right-tree port from the list by equals(), resets the flag, rebuilds
	 * the right tree, and disables Remove. Add is re-enabled only if the left tree's current
	 * selection is a Port. With nothing selected on the left, node is null, and the resulting
	 * exception lands in the catch block, leaving Add disabled.
	 */
	private void removeSelectedPorts() {
		TreePath[] paths = m_rightTree.getSelectionPaths();
		if (paths == null)
			return;
		try {
			for (int i = 0; i < paths.length; i++) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i]
						.getLastPathComponent();
				Object selected = node.getUserObject();
				m_selectedPortList.remove(selected);
				isNodeSelectedToRight = false;
			}
			refreshRightTree();
			m_removeBtn.setEnabled(false);
			
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)m_tree.getLastSelectedPathComponent();
			if(node.getUserObject() instanceof Port){								
				m_addBtn.setEnabled(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
	/**
	 * Sorts the list, hangs one child node per port under a fresh root, and installs a new model.
	 * If there is at least one port, the last node is selected so Remove can act on it right away;
	 * an empty list leaves no selection.
	 */
	public void refreshRightTree(){		
		DefaultMutableTreeNode rootRight = new DefaultMutableTreeNode();
		DefaultMutableTreeNode portNode = null;
		Collections.sort(m_selectedPortList);
		for(int i=0;i<m_selectedPortList.size();i++){
			Port port = (Port)m_selectedPortList.get(i);
			portNode = new DefaultMutableTreeNode(port);
			rootRight.add(portNode);
		}	
		DefaultTreeModel rightModel = new DefaultTreeModel(rootRight);
		m_rightTree.setModel(rightModel);
		if(portNode != null){
			m_rightTree.setSelectionPath(new TreePath(((DefaultTreeModel)m_rightTree.getModel()).getPathToRoot(portNode)));	
		}
	}

	/**
	 * Driven by m_tree. A Switch or Slot disables Add. A Port enables Add only while no port is
	 * already selected, and it first warns when a conflicting EX-Port is online, although Add is
	 * still enabled after the warning. A null selection or any other object leaves the button
	 * unchanged.
	 */
	public void valueChanged(TreeSelectionEvent evt) {
		Object nodeObject = null;
		DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) ((JTree) evt
				.getSource()).getLastSelectedPathComponent();

		if (treeNode != null)
			nodeObject = treeNode.getUserObject();
		if (nodeObject != null) {
			if ((nodeObject instanceof Switch)
					|| (nodeObject instanceof Slot)) {
				m_addBtn.setEnabled(false);
			} else if ((nodeObject instanceof Port) && !isNodeSelectedToRight) {
				if (checkMarathonCondor2ExportCoexistence((Port)nodeObject)){
									BCloseOptionPane.showCloseOptionDialog(m_parent,
											"You will not be able to configure EX-Port.\nConflicting EX-Port already online.",
											"Warning", JOptionPane.WARNING_MESSAGE);
								}
				m_addBtn.setEnabled(true);
			}
		}
	}

	private void buildSelectionTree() throws Exception {
		// Any failure in the lookup or in the port helpers propagates to the constructor.
		m_switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
		// Non-chassis switches get a flat sorted Vector of ports; chassis switches get rows of
		// slot/port-vector pairs.
		if (!m_switchObj.isChassisBased()) {
			Vector portsVector = getNonChassisObjectArray();
			m_tree = TreeGenerator.generateTree(portsVector, m_switchObj,
					m_switchObj);
		} else {
			Object[][] obj = getChassisObjectArray();
			m_tree = TreeGenerator.generateTree(obj, m_switchObj, m_switchObj);
		}

		if (m_tree != null) {
			m_tree.setCellRenderer(new TreeRenderer());
			m_tree.setBackground(Color.white);
			m_tree.setForeground(Color.black);
			m_tree.setFont(new Font("Dialog", Font.PLAIN, 12));
			m_tree.addTreeSelectionListener(this);
		}
	}

	/**
	 * Checks that the given port has the same protocol as every selected port.
	 */
	private boolean checkPortType(Port selected) {
		boolean ret = true;
		for(int i=0;i<m_selectedPortList.size();i++){
			Port port = (Port)m_selectedPortList.get(i);
			if(!selected.getProtocol().equals(port.getProtocol())){
				ret = false;
			}
		}
		return ret;
	}

	/**
	 * Only the switch, slot, generic port and FCIP port icons are loaded; the other icon fields
	 * stay null.
	 */
	private void loadImages() {		
		
		chassisSwitchIcon = imageManager.getIcon("devices/small/b-model_director_3.png");
		
		pizzaBoxSwitchIcon = imageManager.getIcon("devices/small/b-model_1u_3.png");
		slotIcon = ImageUtil.loadImage("ob_ulyssesblade_161.gif");
		uPortIcon = imageManager.getIcon("devices/small/port_3.gif");
		fcipPortIcon =  ImageUtil.loadImage("ob_fcip_port.gif");
	}

	/**
	 * Flattens the ports of every slot into one sorted Vector. On any exception it shows an error
	 * dialog and rethrows, so construction of the step fails.
	 */
	private Vector getNonChassisObjectArray() throws Exception {
		Vector portArray = new Vector();
		try {
			Slot[] slots = m_switchObj.getSlots();
			for (int i = 0; i < slots.length; i++) {
				Slot slot = slots[i];
				if(isExternallyRequested)
					portArray.addAll(Arrays.asList(slot.getPorts()));
				else{
					Port[] ports = slot.getPorts();
					for(int k=0; k< ports.length;k++){
						// Type matches ignore case, so "ex-port" is excluded too. A null
						// controllable value is kept, because "No".equalsIgnoreCase(null) is
						// false.
						if(!(ports[k].getAllowPortType().equalsIgnoreCase("EX-Port")) && !(ports[k].getAllowPortType().equalsIgnoreCase("VEX-Port")) && (!"No".equalsIgnoreCase(ports[k].getControllable()))){
							portArray.add(ports[k]);
						}
					}
				}
			}
			Collections.sort(portArray);
			return portArray;
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(m_parent,
					"Error occurs while retrieving Ports information.", "Error",
					JOptionPane.ERROR_MESSAGE);
			throw ex;
		}

	}

	/**
	 * Returns an array with one row per slot, where row i holds the slot at [i][0] and its sorted
	 * port Vector at [i][1]. Rows for skipped slots stay {null, null}.
	 */
	private Object[][] getChassisObjectArray() throws Exception {
		int slotCount = 0;
		Object[][] obj = null;
		try {
			Slot[] slots = null;
			Port[] ports = null;
			// getSlots is called twice, so the array size and the loop both assume the second call
			// returns the same slots.
			slotCount = m_switchObj.getSlots().length;
			obj = new Object[slotCount][2];
			slots = m_switchObj.getSlots();
			for (int i = 0; i < slots.length; i++) {
				Slot slot = slots[i];
				if (!slot.isExPortSupported()) {
					continue;
				}
				// Reduces to: blade id 24 is always included, and any other blade only when the
				// switch has an FCR license.
				if((slot.getBladeId()!=24 && m_switchObj.hasFCRLicense()) || (slot.getBladeId() == 24))
				{
					obj[i][0] = slot;
					Vector portArray = new Vector();
					if(isExternallyRequested)
						portArray.addAll(Arrays.asList(slot.getPorts()));
					else{
							ports = slot.getPorts();
							for(int k=0;k<ports.length;k++){
								if(!(ports[k].getAllowPortType().equalsIgnoreCase("EX-Port")) && !ports[k].getAllowPortType().equalsIgnoreCase("VEX-Port") && (!"No".equalsIgnoreCase(ports[k].getControllable()))){
									portArray.add(ports[k]);
								}
							}
						}
					Collections.sort(portArray);					                
					obj[i][1] = portArray;
				
				}
			}
		} catch (Exception ex) {
			JOptionPane.showMessageDialog(m_parent,
					"Error occurs while retrieving Ports information.", "Error",
					JOptionPane.ERROR_MESSAGE);
			throw ex;
		}
		return obj;
	}
	
	/**
	 * Returns true when a blade of the opposite group among the switch's FCR-supporting blades has
	 * an "Ex-port" port whose state is "Online" (case-insensitive). The two groups are blade id 24
	 * versus every other id. It returns false if the slot lacks EX-Port support or if fetching the
	 * blades throws.
	 */
	private boolean checkMarathonCondor2ExportCoexistence(Port selectedPort){
		Iterator fcrBladesItr = null; 
		boolean isOtherExportOnline = false;
		Slot slot = selectedPort.getSlot();
		try {
			fcrBladesItr = slot.getSwitch().getFCRSupportingBlades().iterator();
		} catch (Exception e) {
			e.printStackTrace();
			return isOtherExportOnline;
		}
		if( slot.isExPortSupported()){
			if(slot.getBladeId() == 24){
				while (fcrBladesItr.hasNext()){
						Slot blade = (Slot)fcrBladesItr.next();
						if(blade.getBladeId() != 24){
							Port[] allPorts = blade.getPortsOfType("Ex-port");
							for (int i = 0; i < allPorts.length; i++) {
											if ("Online".equalsIgnoreCase(allPorts[i].getPortState())) {
											    isOtherExportOnline = true;
												// The break ends only the port loop; the check below
												// then ends the blade loop on the first hit.
												break;
											}
									  }
						}if(isOtherExportOnline)
							 break;
					}
				}else{
					while (fcrBladesItr.hasNext()){
						Slot blade = (Slot)fcrBladesItr.next();	
						if(blade.getBladeId() == 24){
							Port[] allPorts = blade.getPortsOfType("Ex-port");
							for (int i = 0; i < allPorts.length; i++) {
								if ("Online".equalsIgnoreCase(allPorts[i].getPortState())) {
										isOtherExportOnline = true;
										break;
									}
							  }
						}if(isOtherExportOnline)
							 break;
					}	
				}
		}
		return isOtherExportOnline;
	}
	
	/**
	 * Renderer for the right tree that picks the icon and text by the node's object type.
	 */
	protected class FabricTreeCellRenderer extends DefaultTreeCellRenderer {

		public Component getTreeCellRendererComponent(JTree tree,
				Object value, boolean selected, boolean expanded,
				boolean leaf, int row, boolean hasFocus) {

			super.getTreeCellRendererComponent(tree, value, selected, expanded,
					leaf, row, hasFocus);

			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
			Object obj = node.getUserObject();
			// These colors are reset on every call because the same renderer component is reused
			// for all cells.
			setBackground(Color.WHITE);
			setBackgroundSelectionColor(PortWizardConstants.NAVYBLUE);
			setTextSelectionColor(Color.white);

			if (obj instanceof Switch) {				
					if (((Switch) obj).isChassisBased()) {
						setIcon(chassisSwitchIcon);
					} else {
						setIcon(pizzaBoxSwitchIcon);
					}
					
			} else if (obj instanceof Slot) {
					setIcon(slotIcon);
			} else if (obj instanceof Port) {
					Port pt = (Port) obj;
					String portProtocol = pt.getProtocol();
					// Set the icon in the cell.
					if ("FCIP".equalsIgnoreCase(portProtocol)) {
						setIcon(fcipPortIcon);
					} else {
						setIcon(uPortIcon);
					}
					// The label format follows the switch, not the port: for example, slot 3, port
					// 12 shows "3,12" on a chassis switch and "12" otherwise.
					if(m_switchObj.isChassisBased()){
						setText(
						 (pt.getSlotNumber() + "," + pt.getPortNumber()));
					}else{
						setText(
						 (""+ pt.getPortNumber()));	
					}
				} 
				else if (obj instanceof GigEPort){
					GigEPort pt = (GigEPort) obj;
					setText((((GigEPort)obj).toString()));
					setIcon(uPortIcon);
				}
			return this;
		}

	}

	/**
	 * Returns whichever model is current, which may be the one passed in through
	 * setPreviousStepInfo.
	 */
	public PortWizardModel getPortWizardModel() {
		return portWizardModel;
	}

}
