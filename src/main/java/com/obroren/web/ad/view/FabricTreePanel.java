/*
 * Lets the user pick the members of an admin domain or alias: a fabric tree on the left, a member
 * tree on the right, and a column of buttons between them. The fabric tree is built from the
 * Fabric document only in reloadFabricTree, so it stays empty until that is called. The picked
 * members live in memberParentNode, and the member tree mirrors them under switch, port, device
 * and alias groups. After every change, markMembers marks the fabric elements that match a member.
 * As the ZoneAdminViewer, the panel sends zoning requests and checks each response for a web
 * license.
 */
package com.obroren.web.ad.view;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.tree.BTree;
import com.obroren.dm.ad.ADAlias;
import com.obroren.dm.ad.ADConfig;
import com.obroren.dm.ad.ADMember;
import com.obroren.dm.ad.AliasMember;
import com.obroren.dm.ad.BaseADMember;
import com.obroren.dm.ad.DeviceMember;
import com.obroren.dm.ad.PortMember;
import com.obroren.dm.ad.SwitchMember;
import com.obroren.web.ad.dialog.AddAliasDevice;
import com.obroren.web.ad.model.ADAliasZoneMember;
import com.obroren.web.ad.model.FabricTreeModel;
import com.obroren.web.ad.model.MemberParentNode;
import com.obroren.web.ad.model.MemberTreeModel;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.zoning.ZoneAdminViewer;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZoneSwitch;
import com.obroren.web.zoning.fabric.ZoningElement;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Picks the members of an admin domain or alias: the fabric (switches with their ports and
 * devices, the devices, and the AD aliases when they are added) on the left, the members on the
 * right, and the buttons that move them. "Add Other" takes a member the fabric does not show.
 * <p>
 * The fabric is read through the zoning session of the program, or one this panel starts as its
 * viewer.
 */
public class FabricTreePanel extends JPanel implements ZoneAdminViewer, ActionListener {

	private static final String STR_ADD = "Add Member >>";
	private static final String STR_REMOVE = "<< Remove Member";
	private static final String STR_ADD_OTHER = "Add Other...";
	private static final String STR_MAKE_FIXED = "Make Fixed";

	private Fabric fabric;
	/**
	 * The fabric root is hidden, so the group nodes added by buildFabricTree show as the top
	 * level.
	 */
	private FabricTreeModel fabricModel = new FabricTreeModel(new DefaultMutableTreeNode("Fabric"));
	private BTree fabricTree = new BTree(fabricModel);

	/**
	 * The member list that getMemberList returns; the member tree must be kept in step with it by
	 * each add and remove path.
	 */
	private MemberParentNode memberParentNode = new MemberParentNode("Members");
	private MemberTreeModel memberModel = new MemberTreeModel(new DefaultMutableTreeNode(memberParentNode));
	private BTree memberTree = new BTree(memberModel);
	private TitledPanel memberPanel;

	private JButton addButton = new JButton(STR_ADD);
	private JButton removeButton = new JButton(STR_REMOVE);
	private JButton addOtherButton = new JButton(STR_ADD_OTHER);
	private JButton makeFixedButton = new JButton(STR_MAKE_FIXED);

	/**
	 * Read by addSelected to skip switch nodes, and passed to the Add Other dialog.
	 */
	private boolean addSwitch = true;
	/**
	 * Read only when the fabric tree is rebuilt and when the Add Other dialog opens, so a change
	 * shows in the tree from the next reloadFabricTree.
	 */
	private boolean showAliases = false;
	private JDialog owner;

	public FabricTreePanel(URL codeBase) {
		super(new GridBagLayout());
		// A zoning session is started with this panel as its viewer only when none exists;
		// otherwise the existing session's document is shared.
		if (ZoneAdministration.getInstance() == null) {
			ZoneAdministration.createInstance(this, codeBase);
		}
		fabric = ZoneAdministration.getInstance().getDocument();
		// Images are loaded before the two renderers below are created.
		FabricTreeCellRenderer.loadImages();

		fabricTree.setRootVisible(false);
		fabricTree.setShowsRootHandles(true);
		fabricTree.setCellRenderer(new FabricTreeCellRenderer());
		memberTree.setRootVisible(false);
		memberTree.setShowsRootHandles(true);
		memberTree.setCellRenderer(new FabricTreeCellRenderer());

		JPanel buttons = new JPanel(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.insets = new Insets(3, 5, 3, 5);
		// Because gridwidth is REMAINDER, each button ends its row, so the four buttons stack in
		// one column.
		JButton[] all = {addButton, removeButton, addOtherButton, makeFixedButton};
		for (int i = 0; i < all.length; i++) {
			all[i].addActionListener(this);
			buttons.add(all[i], gc);
		}
		// Hidden until showMakeFixedButton(true).
		makeFixedButton.setVisible(false);

		memberPanel = new TitledPanel(memberTree.createScrollPane(), "Selected Members");
		gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.BOTH;
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.insets = new Insets(5, 5, 5, 5);
		add(new TitledPanel(fabricTree.createScrollPane(), "Fabric"), gc);
		// Only the two tree panels have weightx 1, so they share the extra width and the button
		// column keeps its preferred size.
		gc.weightx = 0.0;
		gc.fill = GridBagConstraints.NONE;
		add(buttons, gc);
		gc.weightx = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		add(memberPanel, gc);
	}

	public Fabric getFabric() {
		return fabric;
	}

	/**
	 * Reads the fabric again and shows it.
	 */
	public void reloadFabricTree() throws Exception {
		try {
			fabric.load();
		} finally {
			// The tree is rebuilt even when load throws, and the exception still reaches the
			// caller.
			buildFabricTree();
		}
	}

	/**
	 * The AD aliases are shown in the fabric from the next reload on.
	 */
	public void addAliases() {
		showAliases = true;
	}

	public void removeAliases() {
		showAliases = false;
	}

	/**
	 * Whether switches may be added (an alias holds ports and devices only).
	 */
	public void setAddSwitch(boolean addSwitch) {
		this.addSwitch = addSwitch;
	}

	/**
	 * The dialog the panel is shown in, the owner of the "Add Other" dialog.
	 */
	public void setOwner(JDialog owner) {
		this.owner = owner;
	}

	/**
	 * The default admin domain AD0 can make its implicit members fixed ones.
	 */
	public void showMakeFixedButton(boolean show) {
		makeFixedButton.setVisible(show);
	}

	public void changeMemberPanelText(boolean fixedMembers) {
		memberPanel.setTitle(fixedMembers ? "Fixed Members" : "Selected Members");
	}

	public ZoneSwitch getFabricData(int domain) {
		return fabricModel.getSwitchNode(domain);
	}

	public ZoneSwitch getFabricData(String wwn) {
		return fabricModel.getSwitchNode(wwn);
	}

	public ZonePort getPort(int domain, int portIndex) {
		return fabricModel.getPortNode(domain, portIndex);
	}

	/**
	 * @return the WWN the switch of that WWN shows in admin domains, null when it has none
	 */
	public String getMorphedWWN(String wwn) {
		ZoneSwitch zs = fabricModel.getSwitchNode(wwn);
		String morphed = zs == null ? null : zs.getSwitch().getMorphedWWN();
		// Null both when no switch has that WWN and when its morphed WWN is null or empty.
		return morphed == null || morphed.length() == 0 ? null : morphed;
	}

	public void selectFirstSwitchNode() {
		// Breadth-first, so the shallowest switch node is chosen; nothing is selected when the
		// tree holds no ZoneSwitch.
		Enumeration e = ((DefaultMutableTreeNode) fabricModel.getRoot()).breadthFirstEnumeration();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) e.nextElement();
			if (node.getUserObject() instanceof ZoneSwitch) {
				TreePath path = new TreePath(node.getPath());
				fabricTree.setSelectionPath(path);
				fabricTree.scrollPathToVisible(path);
				return;
			}
		}
	}

	public void clearMemberTree() {
		memberParentNode.removeAll();
		((DefaultMutableTreeNode) memberModel.getRoot()).removeAllChildren();
		memberModel.reload();
		// Clears the fabric marks as well, since no members remain.
		fabricModel.makeNodesAvailable();
	}

	public void setMemberList(List members) {
		clearMemberTree();
		for (Iterator it = members.iterator(); it.hasNext();) {
			ADMember member = (ADMember) it.next();
			ADDetailsView.updateManualMember(member, this);
			// Only members for which addMember returns a non-null value get a tree node;
			// markMembers runs once after the loop.
			if (memberParentNode.addMember(member) != null) {
				insertMember(member);
			}
		}
		markMembers();
	}

	/**
	 * @return the members picked
	 */
	public List getMemberList() {
		// A new list, so changes by the caller do not reach the panel's members.
		return new ArrayList(memberParentNode.getMembers());
	}

	/**
	 * Adds a member given by hand.
	 *
	 * @throws Exception when it is a member already
	 */
	public void addToAdminDomainMember(ADMember member) throws Exception {
		if (memberParentNode.isMember(member)) {
			// Checked before any update, so a duplicate leaves the list and trees unchanged.
			throw new Exception("It is already a member.");
		}
		ADDetailsView.updateManualMember(member, this);
		if (member instanceof AliasMember) {
			((AliasMember) member).setAlias(ADConfig.getInstance().getADAlias(((AliasMember) member).getName()));
		}
		memberParentNode.addMember(member);
		insertMember(member);
		markMembers();
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		if (source == addButton) {
			addSelected();
		} else if (source == removeButton) {
			removeSelected();
		} else if (source == addOtherButton) {
			try {
				AddAliasDevice dialog = new AddAliasDevice(owner, this);
				dialog.showSwitch(addSwitch);
				dialog.showPort(true);
				dialog.showDevice(true);
				dialog.showAdminDomainAlias(showAliases);
				dialog.initialize();
				dialog.setVisible(true);
			} catch (Exception ex) {
				ex.printStackTrace();
				// A failure while building or showing the dialog is printed and shown to the user
				// instead of being propagated.
				JOptionPane.showMessageDialog(this, ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
			}
		} else if (source == makeFixedButton) {
			// Clears the implicit flag on each selected BaseADMember. The member list itself does
			// not change, so only a repaint is needed.
			TreePath[] paths = memberTree.getSelectionPaths();
			for (int i = 0; paths != null && i < paths.length; i++) {
				Object uo = ((DefaultMutableTreeNode) paths[i].getLastPathComponent()).getUserObject();
				if (uo instanceof BaseADMember) {
					((BaseADMember) uo).setImplicit(false);
				}
			}
			memberTree.repaint();
		}
	}

	public Response checkWebLicenseAndSendRequest(SecureRequest req, URL baseURL) throws WebLicenseMissingException {
		// Every send goes through check, which throws WebLicenseMissingException when
		// LicenseHandler finds no web license in the response.
		return check(req.send(baseURL));
	}

	public Response checkWebLicenseAndSendRequest(Request req) throws WebLicenseMissingException {
		return check(req.send(Fabric.getBaseUrl()));
	}

	public Response checkWebLicenseAndSendRequest(SecureRequest req) throws WebLicenseMissingException {
		// Uses the base URL that Fabric holds.
		return checkWebLicenseAndSendRequest(req, Fabric.getBaseUrl());
	}

	private static Response check(Response resp) throws WebLicenseMissingException {
		if (!LicenseHandler.getInstance().hasWebLicense(resp)) {
			throw new WebLicenseMissingException("Web License Missing - Request");
		}
		return resp;
	}

	private void addSelected() {
		TreePath[] paths = fabricTree.getSelectionPaths();
		// A null selection runs no iterations.
		for (int i = 0; paths != null && i < paths.length; i++) {
			Object uo = ((DefaultMutableTreeNode) paths[i].getLastPathComponent()).getUserObject();
			// With addSwitch false, selected switches are skipped but ports, devices and aliases
			// in the same selection are still added.
			if (uo instanceof ZoneSwitch && !addSwitch) {
				continue;
			}
			// The fabric element is given to memberParentNode, and a tree node is made only when
			// it returns a member.
			ADMember member = memberParentNode.addMember(uo);
			if (member != null) {
				insertMember(member);
			}
		}
		markMembers();
	}

	private void removeSelected() {
		TreePath[] paths = memberTree.getSelectionPaths();
		for (int i = 0; paths != null && i < paths.length; i++) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i].getLastPathComponent();
			// Group nodes carry no ADMember and are skipped, even when selected.
			if (node.getUserObject() instanceof ADMember) {
				memberParentNode.removeMember(node.getUserObject());
				memberModel.removeNode(node);
			}
		}
		// Runs once after all removals.
		memberModel.cleanup();
		markMembers();
	}

	private void insertMember(ADMember member) {
		DefaultMutableTreeNode parent;
		if (member instanceof SwitchMember) {
			parent = memberModel.getSwitchParentNode();
		} else if (member instanceof PortMember) {
			parent = memberModel.getPortParentNode();
		} else if (member instanceof DeviceMember) {
			parent = memberModel.getDeviceParentNode();
		} else {
			// Any member that is not a switch, port or device goes under the alias group.
			parent = memberModel.getAliasParentNode();
		}
		memberModel.insertNodeInto(new DefaultMutableTreeNode(member), parent);
		// The group is expanded so the new node is visible.
		memberTree.expandPath(new TreePath(parent.getPath()));
	}

	/**
	 * Greys the fabric elements that are members.
	 */
	private void markMembers() {
		// Every element is reset first, so members removed since the last call lose their mark.
		fabricModel.makeNodesAvailable();
		for (Iterator it = memberParentNode.getMembers().iterator(); it.hasNext();) {
			Object member = it.next();
			ZoningElement ze = null;
			if (member instanceof SwitchMember) {
				// Each member is looked up by its own key: a switch by domain ID, a port by domain
				// and port number (a PortMember of domain 1, port 5 looks up getPortNode(1, 5)), a
				// device by its WWN as a string, and an alias by name.
				ze = fabricModel.getSwitchNode(((SwitchMember) member).getDomainId());
			} else if (member instanceof PortMember) {
				ze = fabricModel.getPortNode(((PortMember) member).getDomainId(), ((PortMember) member).getPortNumber());
			} else if (member instanceof DeviceMember) {
				ze = fabricModel.getWWNNode(String.valueOf(((DeviceMember) member).getWwn()));
			} else if (member instanceof AliasMember) {
				ze = fabricModel.getAliasNode(((AliasMember) member).getName());
			}
			// A member with no matching fabric element, such as one added by hand through Add
			// Other, marks nothing.
			if (ze != null) {
				ze.setState(4);
			}
		}
		fabricTree.repaint();
	}

	private void buildFabricTree() {
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) fabricModel.getRoot();
		// The tree is rebuilt from scratch each time, so the old nodes are dropped.
		root.removeAllChildren();
		DefaultMutableTreeNode switches = new DefaultMutableTreeNode("Switches, Ports & Devices");
		for (Iterator it = fabric.getSwitchMapByDomainID().values().iterator(); it.hasNext();) {
			// Switches appear in the iteration order of the domain-ID map, each with its whole
			// subtree.
			switches.add(node((ZoningElement) it.next()));
		}
		root.add(switches);
		DefaultMutableTreeNode devices = new DefaultMutableTreeNode("Devices");
		Object[] wwns = fabric.getWWNArray();
		for (int i = 0; i < wwns.length; i++) {
			devices.add(new DefaultMutableTreeNode(wwns[i]));
		}
		root.add(devices);
		// The alias group appears only when aliases were requested and ADMainPanel reports support
		// for them.
		if (showAliases && ADMainPanel.isADAliasSupported()) {
			DefaultMutableTreeNode aliases = new DefaultMutableTreeNode("Aliases");
			try {
				for (Iterator it = ADConfig.getInstance().getAliases().iterator(); it.hasNext();) {
					aliases.add(new DefaultMutableTreeNode(new ADAliasZoneMember((ADAlias) it.next())));
				}
			} catch (Exception e) {
				// When reading the aliases fails, the error is printed and the group is still
				// added with the aliases read before the failure.
				e.printStackTrace();
			}
			root.add(aliases);
		}
		fabricModel.reload();
		// Expansion is done after reload, once the model has announced the new structure; each
		// top-level group is expanded.
		for (int i = 0; i < root.getChildCount(); i++) {
			fabricTree.expandPath(new TreePath(((DefaultMutableTreeNode) root.getChildAt(i)).getPath()));
		}
		// The rebuilt nodes carry no marks, so the members are marked again.
		markMembers();
	}

	private static DefaultMutableTreeNode node(ZoningElement e) {
		// Copies the element hierarchy recursively through getChildrenList, so a switch brings its
		// ports and whatever they hold.
		DefaultMutableTreeNode node = new DefaultMutableTreeNode(e);
		for (Iterator it = e.getChildrenList().iterator(); it.hasNext();) {
			node.add(node((ZoningElement) it.next()));
		}
		return node;
	}
}
