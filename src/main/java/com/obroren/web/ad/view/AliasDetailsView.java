/*
 * Shows the details of one alias. A general section holds the name and the port and device member
 * counts. An "Admin Domains" field is shown with an empty value. An action bar carries modify and
 * delete buttons handled by AliasDetailsController. Below these are collapsible tables of port and
 * device members. Before the tables are built, members lacking details are filled in from the
 * fabric tree of mainPanel: switch and port members from the switch or port found, and device
 * members from name server entries. updateValues() re-reads the name and the two counts from the
 * alias into the summary labels.
 */
package com.obroren.web.ad.view;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.components.BTitledSeparator;
import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.common.ui.table.BGroupableHeaderTable;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.ColumnGroup;
import com.obroren.common.ui.table.GroupableTableHeader;
import com.obroren.dm.ad.ADAlias;
import com.obroren.dm.ad.ADMember;
import com.obroren.dm.ad.ADMemberType;
import com.obroren.dm.ad.DeviceMember;
import com.obroren.dm.ad.PortMember;
import com.obroren.dm.ad.SwitchMember;
import com.obroren.dm.datatypes.WWN;
import com.obroren.web.ad.ResourceManager;
import com.obroren.web.ad.controller.AliasDetailsController;
import com.obroren.web.ad.model.DeviceTableModel;
import com.obroren.web.ad.model.PortTableModel;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZoneSwitch;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.table.TableColumnModel;

public class AliasDetailsView extends ADBasicView implements ActionListener {

	/**
	 * These labels and tooltips are read once from ResourceManager when the class loads.
	 */
	public static final String STR_RENAME_ALIAS_TEXT, STR_RENAME_ALIAS_TOOL_TIP;

	public static final String STR_MODIFY_ALIAS_TEXT, STR_MODIFY_ALIAS_TOOL_TIP;

	public static final String STR_DELETE_ALIAS_TEXT, STR_DELETE_ALIAS_TOOL_TIP;

	static {
		STR_RENAME_ALIAS_TEXT = ResourceManager.getString("AdminDomain.Rename_Text");
		STR_RENAME_ALIAS_TOOL_TIP = ResourceManager
				.getString("AdminDomain.Rename_Alias_Tooltip");
		STR_MODIFY_ALIAS_TEXT = ResourceManager.getString("AdminDomain.Modify_Text");
		STR_MODIFY_ALIAS_TOOL_TIP = ResourceManager
				.getString("AdminDomain.Modify_Alias_Tooltip");
		STR_DELETE_ALIAS_TEXT = ResourceManager.getString("AdminDomain.Delete_Text");
		STR_DELETE_ALIAS_TOOL_TIP = ResourceManager
				.getString("AdminDomain.Delete_Alias_Tooltip");
	}

	private ADAlias alias;

	private NameValuePanel namePanel, portsPanel, devicesPanel, adPanel;

	private BFoldableActionBar actionBar;

	private PortTableModel portModel;

	private BSortedTable portTable;

	private DeviceTableModel deviceModel;

	private BGroupableHeaderTable deviceTable;

	public AliasDetailsView(String title, ADAlias alias) {
		super(title);
		setAlias(alias);
	}

	public void updateValues() {
		namePanel.setValueText(alias.getName());
		portsPanel.setValueText(new Integer(alias.getPortMembersCount()));
		devicesPanel.setValueText(new Integer(alias.getDeviceMembersCount()));
	}

	public void actionPerformed(ActionEvent e) {

	}

	public void setAlias(ADAlias alias) {
		this.alias = alias;
	}

	/**
	 * createComponents() must run before createActionBar(), which only returns the bar made there.
	 * The member tables are built before the action bar and the details and usage sections. Those
	 * three sections each take a full-width row through REMAINDER at the top, while the tables sit
	 * in CENTER and get the remaining height.
	 */
	protected JPanel createMainPanel() {
		final JPanel panel = super.createMainPanel();
		createComponents();
		JPanel summaryPanel = createSummaryPanel();
		// This local names the same bar as the actionBar field.
		JPanel actionBar = createActionBar();
		GridBagConstraints gc = new GridBagConstraints();
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		gc.insets = new Insets(5, 5, 5, 5);
		panel.add(actionBar, gc);
		panel.add(createDetailsPanel(), gc);
		panel.add(createUsagePanel(), gc);
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.add(BorderLayout.NORTH, panel);
		mainPanel.add(BorderLayout.CENTER, summaryPanel);
		return mainPanel;
	}

	private void createComponents() {
		// A new controller is made for the current alias. It handles both buttons and receives the
		// tree, tree model, main panel, action bar and parent container it works with.
		controller = new AliasDetailsController(alias);
		actionBar = new BFoldableActionBar();
		actionBar.addActionButton(STR_MODIFY_ALIAS_TEXT,
				STR_MODIFY_ALIAS_TOOL_TIP, controller);
		actionBar.addActionButton(STR_DELETE_ALIAS_TEXT,
				STR_DELETE_ALIAS_TOOL_TIP, controller);
		controller.setADTree(adTree);
		controller.setADTreeModel(adTreeModel);
		controller.setMainPanel(mainPanel);
		controller.setActionBar(actionBar);
		controller.setParentContainer(getParentContainer());
	}

	private BFoldableActionBar createActionBar() {
		return actionBar;
	}

	private JPanel createDetailsPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		BTitledSeparator sep = new BTitledSeparator(
				ResourceManager.getString("AliasDetailsView.General_Text"));
		panel.add(BorderLayout.NORTH, sep);
		// Only three name-value panels go into this 2 by 2 grid, so the fourth cell stays empty.
		JPanel detailsPanel = new JPanel(new GridLayout(2, 2));
		namePanel = new NameValuePanel(
				ResourceManager.getString("AdminDomain.Name"), alias.getName());
		detailsPanel.add(namePanel);
		portsPanel = new NameValuePanel(ResourceManager
				.getString("AdminDomain.Number_of_Ports"), new Integer(alias
				.getPortMembersCount()));
		detailsPanel.add(portsPanel);

		devicesPanel = new NameValuePanel(ResourceManager
				.getString("AdminDomain.Number_of_Devices"), new Integer(alias
				.getDeviceMembersCount()));
		detailsPanel.add(devicesPanel);
		panel.add(BorderLayout.CENTER, detailsPanel);
		return panel;
	}

	private JPanel createUsagePanel() {
		JPanel panel = new JPanel(new BorderLayout());
		BTitledSeparator sep = new BTitledSeparator(ResourceManager
				.getString("AliasDetailsView.ADs_Using_Alias"));
		panel.add(BorderLayout.NORTH, sep);
		// The glue takes the second cell of the 1 by 2 grid, so the name-value panel keeps half
		// the width.
		JPanel detailsPanel = new JPanel(new GridLayout(1, 2));
		adPanel = new NameValuePanel(
				ResourceManager.getString("AliasDetailsView.Admin_Domains"), "");
		detailsPanel.add(adPanel);
		detailsPanel.add(Box.createHorizontalGlue());
		panel.add(BorderLayout.CENTER, detailsPanel);
		return panel;
	}

	private JPanel createSummaryPanel() {
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS));
		mainPanel.add(createPortMembersTable());
		mainPanel.add(Box.createVerticalStrut(5));
		mainPanel.add(createDeviceMembersTable());
		return mainPanel;
	}

	private CollapsiblePanel createPortMembersTable() {
		// The members are filled in place before the table model is built, so the table shows the
		// completed fields.
		List dataList = alias.getMembers(ADMemberType.PORT);

		updateManualMembers(dataList);
		portModel = new PortTableModel(dataList);
		portTable = new BSortedTable(portModel);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(BorderLayout.CENTER, portTable.getTableWithCustomHeaderWithMenu());
		CollapsiblePanel collapsiblePanel = new CollapsiblePanel(panel, "Port Members");
		return collapsiblePanel;
	}

	/**
	 * A null list is ignored. Every element is cast to ADMember, so any other type throws
	 * ClassCastException.
	 */
	private void updateManualMembers(List list) {
		if (list == null) {
			return;
		}
		Iterator iterator = list.iterator();
		while (iterator.hasNext()) {
			ADMember member = (ADMember) iterator.next();
			updateManualMember(member);
		}
	}

	/*
	 * Fills in the details of a member that was entered by hand, using the
	 * switch or port found in the fabric.
	 */
	private void updateManualMember(ADMember adMember) {
		// Members that are already populated are left as they are.
		if (adMember.isPopulated()) {
			return;
		}

		if (adMember instanceof SwitchMember) {
			SwitchMember member = (SwitchMember) adMember;
			int domain = member.getDomainId();
			String wwn = null;
			if (member.getWwn() != null) {
				wwn = member.getWwn().toString();
			}
			ZoneSwitch zs = null;
			// A domain of -1 means no domain id, so lookup falls back to the WWN when that is
			// non-empty. With neither, zs stays null and the member is not changed.
			if (domain != -1) {
				zs = mainPanel.getFabricTree().getFabricData(domain);
			}
			else if (wwn != null && wwn.length() != 0) {
				zs = mainPanel.getFabricTree().getFabricData(wwn);
			}
			if (zs == null) {
				return;
			}
			// Every field is overwritten from the switch found, including the key not used for the
			// lookup. For example, a member entered as domain 5 also gets that switch's WWN, name
			// and IP address.
			member.setDomainId(zs.getDomainId());
			member.setWwn(WWN.fromString(zs.getWwn()));
			member.setName(zs.getSwitch().getSwitchName());
			member.setIpAddress(zs.getSwitch().getSwitchEtherIP());
			member.setDisplayText(zs.toString());
		}
		else if (adMember instanceof PortMember) {
			PortMember member = (PortMember) adMember;
			// The port is found by the member's domain id and port number; if none matches, the
			// member is left unchanged.
			ZonePort zp = mainPanel.getFabricTree().getPort(
					member.getDomainId(), member.getPortNumber());
			if (zp == null) {
				return;
			}
			member.setPortName(zp.getPortName());
			member.setSlot(zp.getPortObj().getSlot().getSlotNumber());
			member.setPortType(zp.getPortObj().getPortType());
			member.setPort(zp.getPortObj().getPortNumber());
			member.setDisplayText(zp.toNamedString());
		}
	}

	private CollapsiblePanel createDeviceMembersTable() {
		// populateDeviceList() may return null, or the same empty list it was given.
		List dataList = populateDeviceList(alias.getMembers(ADMemberType.DEVICE));
		deviceModel = new DeviceTableModel(dataList);
		deviceTable = new BGroupableHeaderTable(deviceModel);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(BorderLayout.CENTER, deviceTable.getTableWithCustomHeader());
		TableColumnModel cm = deviceTable.getColumnModel();
		ColumnGroup group = new ColumnGroup("Connected To");
		// The fifth and sixth columns of the device table are grouped under a shared "Connected
		// To" header.
		group.add(cm.getColumn(4));
		group.add(cm.getColumn(5));
		GroupableTableHeader header = (GroupableTableHeader) deviceTable
				.getTableHeader();
		header.addColumnGroup(group);
		CollapsiblePanel collapsiblePanel = new CollapsiblePanel(panel, "Device Members");
		// The panel starts collapsed only for a non-null empty list; a null list leaves it
		// expanded.
		if (dataList != null && dataList.size() == 0) {
			collapsiblePanel.collapse();
		}
		return collapsiblePanel;
	}

	/**
	 * A null or empty list is returned as is. Otherwise a new list is returned with the same
	 * members in the same order, each updated from the name server entry for its WWN. A member
	 * with no entry is still added, unchanged.
	 */
	private List populateDeviceList(List list) {
		if (list == null || list.size() == 0) {
			return list;
		}
		List dataList = new ArrayList(list.size());
		Iterator iterator = list.iterator();
		Fabric fabric = this.mainPanel.getFabricTree().getFabric();
		while (iterator.hasNext()) {
			DeviceMember member = (DeviceMember) iterator.next();
			String wwn = member.getWwn().toString();
			// name server entry: domain, node wwn, port wwn, symbolic name, area
			String[] entry = fabric.getNSEntry(wwn);
			if (entry != null) {
				member.setPortWwn(entry[2]);
				member.setNodeWwn(entry[1]);
				member.setSymbolicNodeName(entry[3]);
				String domain = entry[0];
				String area = entry[4];
				// Domain and area are parsed as decimal integers, so "12" sets 12. A non-numeric
				// value throws NumberFormatException, which is swallowed, and that field is left
				// unset.
				if (domain != null) {
					try {
						int domainNumber = Integer.parseInt(domain);
						member.setDomainConnectedTo(domainNumber);
					}
					catch (NumberFormatException ex) {
					}
				}
				if (area != null) {
					try {
						int areaNumber = Integer.parseInt(area);
						member.setPortConnectedTo(areaNumber);
					}
					catch (NumberFormatException ex) {
					}
				}
			}
			dataList.add(member);
		}
		return dataList;
	}
}
