/*
 * Builds a Swing detail view for one admin domain. It has an action bar whose buttons all report
 * to an ADDetailsController, a collapsible General section of properties (name, ID, state, counts,
 * zone configuration), and collapsible switch, port and device member tables. createMainPanel must
 * run before updateValues or setExpandedView, because it creates every panel, property and table
 * model those methods write to. Member lists come from the AD and are enriched from the fabric
 * tree before reaching the table models: switches and ports by fabric lookup, devices from name
 * server entries. Domain 0 lists only EXPLICIT members, under the heading Fixed Members.
 */
package com.obroren.web.ad.view;

import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.components.BTitledSeparator;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.common.ui.panel.CollapsiblePanelContainer;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.property.BPropertyPanel;
import com.obroren.common.ui.property.DefaultPropertyModel;
import com.obroren.common.ui.property.Property;
import com.obroren.common.ui.table.BGroupableHeaderTable;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.ColumnGroup;
import com.obroren.common.ui.table.GroupableTableHeader;
import com.obroren.dm.ad.AD;
import com.obroren.dm.ad.ADAlias;
import com.obroren.dm.ad.ADConfig;
import com.obroren.dm.ad.ADMember;
import com.obroren.dm.ad.ADMemberPersonality;
import com.obroren.dm.ad.ADMemberType;
import com.obroren.dm.ad.AliasMember;
import com.obroren.dm.ad.DeviceMember;
import com.obroren.dm.ad.PortMember;
import com.obroren.dm.ad.SwitchMember;
import com.obroren.dm.datatypes.WWN;
import com.obroren.web.ad.ResourceManager;
import com.obroren.web.ad.controller.ADDetailsController;
import com.obroren.web.ad.model.AliasSummaryTableModel;
import com.obroren.web.ad.model.DeviceTableModel;
import com.obroren.web.ad.model.PortTableModel;
import com.obroren.web.ad.model.SwitchTableModel;
import com.obroren.web.ad.model.UserTableModel;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZoneSwitch;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

/**
 * Uses fields it does not declare (controller, adTree, adTreeModel, mainPanel), which come from
 * ADBasicView; mainPanel must provide the fabric tree before any member table is built.
 */
public class ADDetailsView extends ADBasicView {
	
	/**
	 * Action labels are read from ResourceManager once, when the class loads; each tool-tip
	 * constant is the same string as its label.
	 */
	public static final String STR_RENAME_TEXT = 
		ResourceManager.getString("AdminDomain.Rename_Text");
	public static final String STR_RENAME_TOOL_TIP = STR_RENAME_TEXT;
	public static final String STR_MODIFY_TEXT = 
		ResourceManager.getString("AdminDomain.Modify_Text");
	public static final String STR_MODIFY_TOOL_TIP = STR_MODIFY_TEXT;
	public static final String STR_DELETE_TEXT = 
		ResourceManager.getString("AdminDomain.Delete_Text");
	public static final String STR_DELETE_TOOL_TIP = STR_DELETE_TEXT;
	public static final String STR_ACTIVATE_TEXT = 
		ResourceManager.getString("AdminDomain.Activate_Text");
	public static final String STR_ACTIVATE_TOOL_TIP = STR_ACTIVATE_TEXT;
	public static final String STR_DEACTIVATE_TEXT = 
		ResourceManager.getString("AdminDomain.Deactivate_Text");
	public static final String STR_DEACTIVATE_TOOL_TIP = STR_DEACTIVATE_TEXT;

	/**
	 * These two labels are not localized; the alias button shows the Exclude text while
	 * expandedView is true and the Include text otherwise.
	 */
	public static final String STR_INCLUDE_ALIAS_MEMBERS_TEXT = "Include Alias Members";
	public static final String STR_EXCLUDE_ALIAS_MEMBERS_TEXT = "Exclude Alias Members";
	
    private BFoldableActionBar actionBar;
    /**
     * Each Property is added once to this model in createDetailsPanel and then updated in place by
     * updateValues, so the section never has to be rebuilt.
     */
    private DefaultPropertyModel propertyModel;
    private Property nameProp, idProp, stateProp, 
    	switchCountProp, portCountProp, deviceCountProp,
    	effectiveZoneConfigProp, hasNoZoneConfigProp;
    
	private AD ad;
	/**
	 * Label/value twins of the same eight values; updateValues sets them next to the properties,
	 * so all eight must already exist from createDetailsPanel or it throws NullPointerException.
	 */
	private NameValuePanel namePanel, idPanel, statePanel, switchCountPanel, 
		portCountPanel, deviceCountPanel, effectiveZoneConfigPanel, hasNoZoneConfigPanel;
	/**
	 * Models are created by the create*Table methods and kept, so updateSummaryPanel can swap in
	 * new data lists without building new tables.
	 */
	private SwitchTableModel switchModel;
	private PortTableModel portModel;
	private BSortedTable portTable;
	private DeviceTableModel deviceModel;
	private BGroupableHeaderTable deviceTable;
	private AliasSummaryTableModel aliasModel;
	private BGroupableHeaderTable aliasTable;
	
	/**
	 * False by default, so the alias button starts as Include Alias Members and the port and
	 * device lists of a non-zero domain are first fetched with false.
	 */
	private boolean expandedView;
	
	private BButton expandAliasButton;
	
	/**
	 * Only stores the domain; no components exist until createMainPanel runs.
	 */
	public ADDetailsView(String title, AD ad) {
		super(title);
		setAdminDomain(ad);
	}
	
	/**
	 * Replacing the domain later changes what updateValues and the table methods read, but the
	 * controller made in createComponents keeps the domain it was built with.
	 */
	public void setAdminDomain(AD ad) {
		this.ad = ad;
	}
	
    /**
     * Order matters: createComponents must run first because it builds actionBar,
     * expandAliasButton and the controller, and createActionBar only returns that field, so
     * calling it earlier would add null to the panel.
     */
    protected JPanel createMainPanel() {
    	JPanel panel = super.createMainPanel();
    	panel.setLayout(new BorderLayout());
    	
    	createComponents();
    	
    	JComponent summaryPanel = createSummaryPanel();
    	JPanel actionBar = createActionBar();
    	
    	GridBagConstraints gc = new GridBagConstraints();
    	gc.fill = GridBagConstraints.BOTH;
    	gc.gridwidth = GridBagConstraints.REMAINDER;
    	gc.weightx = 1.0;
    	gc.weighty = 0.2;
    	gc.insets = new Insets(5, 5, 5, 5);
        	
    	BPanel p = new BPanel();
    	// The summary goes into p with weight 1.0 and fill in both directions, so it takes all the
    	// space p is given.
    	gc.weighty = 1.0;
    	gc.fill = GridBagConstraints.BOTH;
    	p.add(summaryPanel, gc);
    	
    	// The bar takes the north slot and the summary the center, so the summary gets whatever
    	// height the bar leaves.
    	panel.add(actionBar, BorderLayout.NORTH);
    	panel.add(p, BorderLayout.CENTER);
    	
    	return panel;
    }
    
    /**
     * Rewrites every property and its NameValuePanel twin from the current domain, and sets the
     * view title; an auto-assigned name gets a trailing star, so an assigned name AD5 shows as
     * AD5*.
     */
    public void updateValues() {
	    namePanel.setValueText(ad.getName()+(ad.isNameAutoAssigned() ? "*" : ""));
        // Properties
    	nameProp.setValue(ad.getName()+(ad.isNameAutoAssigned() ? "*" : ""));
    
    	// An ID of -1 is shown as the text Auto; any other ID, including 0, is shown as an
    	// Integer.
    	if(ad.getId() == -1) {
	    	idPanel.setValueText("Auto");
        	idProp.setValue("Auto");
    	} else {
	    	idPanel.setValueText(new Integer(ad.getId()));
    	    idProp.setValue(new Integer(ad.getId()));
    	}
    	
    	if(ad.isActive()) {
	    	statePanel.setValueText(ResourceManager.getString("AdminDomain.Active"));
    	    // Properties
        	stateProp.setValue(ResourceManager.getString("AdminDomain.Active"));
    	} else {
	    	statePanel.setValueText(ResourceManager.getString("AdminDomain.Inactive"));
        	// Properties
        	stateProp.setValue(ResourceManager.getString("AdminDomain.Inactive"));
    	}
    	
    	switchCountPanel.setValueText(new Integer(ad.getNumberOfSwitches()));
    	// Port and device counts pass true, the same argument createDetailsPanel used, so
    	// refreshed counts match the first ones shown.
    	portCountPanel.setValueText(new Integer(ad.getNumberOfPorts(true)));
    	deviceCountPanel.setValueText(new Integer(ad.getNumberOfDevices(true)));

    	// Properties
    	switchCountProp.setValue(new Integer(ad.getNumberOfSwitches()));
    	portCountProp.setValue(new Integer(ad.getNumberOfPorts(true)));
    	deviceCountProp.setValue(new Integer(ad.getNumberOfDevices(true)));
    	
    	setTitle(ad.getName() + (ad.isNameAutoAssigned() ? "*" : ""));
    	
    	// Effective Zone Config
    	effectiveZoneConfigPanel.setValueText(ad.getEffectiveZoneConfig());

    	// Has Zones
    	hasNoZoneConfigPanel.setValueText(new Boolean(!ad.hasNoZoneConfig()));
    	
    	// Effective Zone Config
    	effectiveZoneConfigProp.setValue(ad.getEffectiveZoneConfig());

    	// Has Zones
    	hasNoZoneConfigProp.setValue(new Boolean(!ad.hasNoZoneConfig()));
    	
    }
    
    /**
     * Needs createMainPanel to have run, since it uses expandAliasButton, the value panels and,
     * through updateSummaryPanel, the three table models; called earlier it throws
     * NullPointerException.
     */
    public void setExpandedView(boolean expanded) {
    	expandedView = expanded;
    	// update value of expandAliasButton 
    	expandAliasButton.setText((expandedView) ? STR_EXCLUDE_ALIAS_MEMBERS_TEXT: STR_INCLUDE_ALIAS_MEMBERS_TEXT );
    	// Counts and title are refreshed first, then updateSummaryPanel refetches each member list
    	// with the new flag.
    	updateValues();
    	updateSummaryPanel();
    }
    
    public boolean getExpandedView() {
    	return expandedView;
    }
    
    
    /**
     * Creates the controller for the current domain and registers this view with it; the
     * controller is the listener for every action bar button and for the alias button, so all
     * clicks go through it.
     */
    private void createComponents() {
    	
    	controller = new ADDetailsController(ad);
		
		controller.setView(this);
		
		actionBar = new BFoldableActionBar();
		actionBar.addActionButton(STR_RENAME_TEXT, 
			STR_RENAME_TEXT, controller);
		actionBar.addActionButton(STR_MODIFY_TEXT, 
				STR_MODIFY_TEXT, controller);
		actionBar.addActionButton(STR_DELETE_TEXT,
				STR_DELETE_TEXT, controller);
		actionBar.addSeparator();
		actionBar.addActionButton(STR_ACTIVATE_TEXT,
		        STR_ACTIVATE_TOOL_TIP, controller);
		actionBar.addActionButton(STR_DEACTIVATE_TEXT, 
		        STR_DEACTIVATE_TOOL_TIP, controller);

		// The label follows expandedView at build time; setExpandedView keeps it in step
		// afterwards.
		expandAliasButton = new BButton((expandedView) ?
				STR_EXCLUDE_ALIAS_MEMBERS_TEXT : STR_INCLUDE_ALIAS_MEMBERS_TEXT );
		expandAliasButton.addActionListener(controller);
				
		// The controller receives the tree, tree model, parent container and mainPanel references
		// as they are now; if these fields are reassigned later, they are not passed again.
		controller.setADTree(adTree);
		controller.setADTreeModel(adTreeModel);
		controller.setActionBar(actionBar);
		controller.setParentContainer(getParentContainer());
		controller.setMainPanel(mainPanel);
		
    }
    
    /**
     * Builds the General section. The starting values are placeholders that updateValues
     * overwrites: the name comes from getTitle(), the state always starts as Active, and an ID of
     * -1 shows as -1 until updateValues shows Auto.
     */
    private JPanel createDetailsPanel() {

        // Properties
        propertyModel = new DefaultPropertyModel();
		nameProp = new Property(ResourceManager.getString("AdminDomain.Name"), 
				getTitle());
		idProp = new Property(ResourceManager.getString("AdminDomain.ID"), 
				new Integer(ad.getId()));
		stateProp = new Property(ResourceManager.getString("AdminDomain.State"), 
				ResourceManager.getString("AdminDomain.Active"));
		switchCountProp = new Property(ResourceManager.getString("AdminDomain.Number_of_Switches"), 
				new Integer(ad.getNumberOfSwitches()));
		portCountProp = new Property(ResourceManager.getString("AdminDomain.Number_of_Ports"), 
				new Integer(ad.getNumberOfPorts(true)));
		deviceCountProp = new Property(ResourceManager.getString("AdminDomain.Number_of_Devices"), 
				new Integer(ad.getNumberOfDevices(true)));
	    effectiveZoneConfigProp = new Property("Effective Zone Configuration", ad.getEffectiveZoneConfig());
	    hasNoZoneConfigProp = new Property("Has Zones", new Boolean(!ad.hasNoZoneConfig()));
		
		propertyModel.addProperty(nameProp);
		propertyModel.addProperty(idProp);
		propertyModel.addProperty(stateProp);
		propertyModel.addProperty(switchCountProp);
		propertyModel.addProperty(portCountProp);
		propertyModel.addProperty(deviceCountProp);
		propertyModel.addProperty(effectiveZoneConfigProp);
		propertyModel.addProperty(hasNoZoneConfigProp);
		
        // property panel
        BPropertyPanel propertyPanel =
            new BPropertyPanel(propertyModel, null, 2, null, false);
		
    	// A 3 by 3 grid with 4 pixel horizontal and 6 pixel vertical gaps; the eight name/value
    	// panels fill eight of its nine cells.
    	JPanel detailsPanel = new JPanel(new GridLayout(3, 3, 4, 6));
    	
    	namePanel = new NameValuePanel(ResourceManager.getString("AdminDomain.Name"), 
    		getTitle());
    	detailsPanel.add(namePanel);
    	
    	idPanel = new NameValuePanel(ResourceManager.getString("AdminDomain.ID"), 
    		new Integer(ad.getId()));
    	detailsPanel.add(idPanel);
    	
    	statePanel = new NameValuePanel(ResourceManager.getString("AdminDomain.State"), 
        		ResourceManager.getString("AdminDomain.Active"));
    	detailsPanel.add(statePanel);

    	switchCountPanel = new NameValuePanel(ResourceManager.getString("AdminDomain.Number_of_Switches"), 
        		new Integer(ad.getNumberOfSwitches()));
    	detailsPanel.add(switchCountPanel);

    	portCountPanel = new NameValuePanel(ResourceManager.getString("AdminDomain.Number_of_Ports"), 
        		new Integer(ad.getNumberOfPorts(true)));
    	detailsPanel.add(portCountPanel);

    	deviceCountPanel = new NameValuePanel(ResourceManager.getString("AdminDomain.Number_of_Devices"), 
        		new Integer(ad.getNumberOfDevices(true)));
    	detailsPanel.add(deviceCountPanel);

    	effectiveZoneConfigPanel = new NameValuePanel("Effective Zone Configuration", 
    			ad.getEffectiveZoneConfig());
    	detailsPanel.add(effectiveZoneConfigPanel);
    	
    	hasNoZoneConfigPanel = new NameValuePanel("Has Zones", 
    			new Boolean(!ad.hasNoZoneConfig()));
    	detailsPanel.add(hasNoZoneConfigPanel);
    	
        // The section returned wraps only the property panel, under the General title.
        CollapsiblePanel collapsible = 
            new CollapsiblePanel(propertyPanel,
            ResourceManager.getString("AdminDomain.General"));

    	return collapsible;
    }
    
    /**
     * Returns the bar built in createComponents and creates nothing, so it yields null if called
     * before that.
     */
    private BFoldableActionBar createActionBar() {
    	return actionBar;
    }
        
    /**
     * Stacks the General section, a heading and the three member tables top to bottom, with 5
     * pixel struts; building the tables here also creates the models that updateSummaryPanel
     * reuses later.
     */
    private JComponent createSummaryPanel() {
    	JPanel panel = new JPanel();
    	panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
        panel.add(createDetailsPanel());
    	panel.add(Box.createVerticalStrut(5));
    	// Domain 0 gets the heading Fixed Members, matching the table methods, which list only its
    	// EXPLICIT members.
    	if(ad.getId() == 0) {
    		panel.add(new BTitledSeparator("Fixed Members"));
    	} else {
    		panel.add(new BTitledSeparator("Members"));
    	}
    	panel.add(createSwitchTable());
        panel.add(Box.createVerticalStrut(5));
        panel.add(createPortMembersTable());
        panel.add(Box.createVerticalStrut(5));
        panel.add(createDeviceMembersTable());
		return panel;
    }
    
    @SuppressWarnings("unused")
	private JComponent withGB_createSummaryPanel() {
    	JPanel membersPanel = new JPanel(new BorderLayout(0, 0));
    	
    	BPanel panel = new BPanel();
    	GridBagConstraints gc = new GridBagConstraints();
    	gc.anchor = GridBagConstraints.PAGE_START;
    	gc.fill = GridBagConstraints.BOTH;
    	gc.gridwidth = GridBagConstraints.REMAINDER;
    	gc.weightx = 1.0;
    	gc.weighty = 0.2;
    	gc.insets = new Insets(2, 0, 2, 0);

    	panel.add(createDetailsPanel(), gc);
 
    	gc.fill = GridBagConstraints.HORIZONTAL;
    	gc.weighty = 0.0;
    	if(ad.getId() == 0) {
    		panel.add(new BTitledSeparator("Fixed Members"), gc);
    	} else {
    		panel.add(new BTitledSeparator("Members"), gc);
    	}
    	
    	gc.fill = GridBagConstraints.BOTH;
    	gc.weighty = 0.2;
		panel.add(createSwitchTable(), gc);
    	panel.add(createPortMembersTable(), gc);
    	panel.add(createDeviceMembersTable(), gc);
    	
    	// add glue
    	gc.fill = GridBagConstraints.BOTH;
    	gc.weighty = .4;
    	panel.add(Box.createVerticalGlue(), gc);
		
		if (ADMainPanel.isADAliasSupported()) {
		
			JPanel aliasPanel = new JPanel();
			aliasPanel.setLayout(new BoxLayout(aliasPanel, BoxLayout.Y_AXIS));
			aliasPanel.add(createAliasPanel());
			
			JPanel usersPanel = new JPanel();		
			usersPanel.setLayout(new BoxLayout(usersPanel, BoxLayout.Y_AXIS));
			usersPanel.add(createUsersTable());
			
			JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
			
			buttonPanel.add(expandAliasButton);

			membersPanel.add(BorderLayout.NORTH, buttonPanel);
			
			JTabbedPane tabbedPane = new JTabbedPane();
			
			tabbedPane.addTab("Members", membersPanel);
			tabbedPane.addTab("Aliases", aliasPanel);
			
			return tabbedPane;
			
		} else {
			
			return panel;
			
		}
	}
    
    @SuppressWarnings("unused")
	private JComponent old_createSummaryPanel() {
    	JPanel membersPanel = new JPanel(new BorderLayout(0, 0));
		
		CollapsiblePanelContainer panel = new CollapsiblePanelContainer();
    	
    	panel.add(createSwitchTable());
    	panel.add(createPortMembersTable());
    	panel.add(createDeviceMembersTable());
    	
    	JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
		
		buttonPanel.add(expandAliasButton);
    	
    	membersPanel.add(BorderLayout.CENTER, panel);
		
		JPanel aliasPanel = new JPanel();
		aliasPanel.setLayout(new BoxLayout(aliasPanel, BoxLayout.Y_AXIS));
		aliasPanel.add(createAliasPanel());
		
		JPanel usersPanel = new JPanel();		
		usersPanel.setLayout(new BoxLayout(usersPanel, BoxLayout.Y_AXIS));
		usersPanel.add(createUsersTable());
		
		if (ADMainPanel.isADAliasSupported()) {
	    	membersPanel.add(BorderLayout.NORTH, buttonPanel);
			JTabbedPane tabbedPane = new JTabbedPane();
			
			tabbedPane.addTab("Members", membersPanel);
			tabbedPane.addTab("Aliases", aliasPanel);
			
			return tabbedPane;
		} else {
			if(ad.getId() == 0) {
				// Fixed Members
			    membersPanel.add(BorderLayout.NORTH, new BTitledSeparator("Fixed Members"));
			} else {
				// Members
			    membersPanel.add(BorderLayout.NORTH, new BTitledSeparator("Members"));
			}
			return membersPanel;
		}	
	}

    /**
     * This runs only after the three member tables exist, because it replaces their models' data.
     * The lists are fetched with expandedView, except for domain 0, which lists only EXPLICIT members.
     */
    private void updateSummaryPanel() {
    	
    	// switches
    	List switchList = (ad.getId() == 0) ?
    			ad.getMembers(ADMemberType.SWITCH, ADMemberPersonality.EXPLICIT) :
    			ad.getMembers(ADMemberType.SWITCH, expandedView);
    	// Fills fabric details into members not yet populated before the model sees them; a switch
    	// or port missing from the fabric keeps its stored values.
    	updateManualMembers(switchList, mainPanel.getFabricTree());
    	switchModel.setDataList(switchList);

    	// ports
    	List portList = (ad.getId() == 0) ?
    			ad.getMembers(ADMemberType.PORT, ADMemberPersonality.EXPLICIT) :
    			ad.getMembers(ADMemberType.PORT, expandedView);
    	updateManualMembers(portList, mainPanel.getFabricTree());
    	portModel.setDataList(portList);

    	// devices
    	List deviceList = populateDeviceList((ad.getId() == 0) ?
    			ad.getMembers(ADMemberType.DEVICE, ADMemberPersonality.EXPLICIT) :
    			ad.getMembers(ADMemberType.DEVICE, expandedView));
    	deviceModel.setDataList(deviceList);
    	
    }
    
	private JPanel createUsersTable() {
		
		// the user table starts out empty
		List userList = new ArrayList();
				
		UserTableModel userModel = new UserTableModel(userList);
		BGroupableHeaderTable userTable = new BGroupableHeaderTable(userModel);
				
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(BorderLayout.CENTER, userTable.getTableWithCustomHeader());
		
		panel.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));

		TitledPanel p = new TitledPanel(panel, "Users");
				
		return p;
	}

	
	private JPanel createAliasPanel() {
				
		List aliasList = 
			populateAliasList(ad.getMembers(ADMemberType.ALIAS));
		
		aliasModel = new AliasSummaryTableModel(aliasList);
		aliasTable = new BGroupableHeaderTable(aliasModel);
		
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(BorderLayout.CENTER, aliasTable.getTableWithCustomHeader());
		
        TableColumnModel cm = aliasTable.getColumnModel();
        ColumnGroup group = new ColumnGroup("Number of");
        group.add(cm.getColumn(1));
        group.add(cm.getColumn(2));
        GroupableTableHeader header = 
            (GroupableTableHeader)aliasTable.getTableHeader();
        header.addColumnGroup(group);
        
        cm.getColumn(0).setPreferredWidth(120);
        cm.getColumn(1).setPreferredWidth(60);
        cm.getColumn(2).setPreferredWidth(60);
		
		TitledPanel p = new TitledPanel(panel, "Aliases");
		
		return p;
	}

	/**
	 * For a non-zero domain this first fetch calls getMembers without the expandedView flag;
	 * updateSummaryPanel passes the flag on later refreshes.
	 */
	private CollapsiblePanel createSwitchTable() {
		
		List dataList = null;
		if(ad.getId() == 0) {
			dataList = ad.getMembers(ADMemberType.SWITCH, 
					ADMemberPersonality.EXPLICIT);
		} else {
			dataList = ad.getMembers(ADMemberType.SWITCH);
		}
    	
    	updateManualMembers(dataList, mainPanel.getFabricTree());
		
		switchModel = new SwitchTableModel(dataList);
		BGroupableHeaderTable switchTable = new BGroupableHeaderTable(switchModel);
		// Starts the table with a sorting status set on column index 1.
		switchTable.getTableSorter().setSortingStatus(1, 1);
		
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(BorderLayout.CENTER, switchTable.getTableWithCustomHeader());
		
		// Unlike the port and device sections, this one is not collapsed when the list is empty.
		CollapsiblePanel p = new CollapsiblePanel(switchTable.getTableWithCustomHeader(), "Switch Members");
				
		return p;
	}

	private CollapsiblePanel createPortMembersTable(){

        List dataList = null;
        if(ad.getId() == 0) {
            dataList = ad.getMembers(ADMemberType.PORT, 
                    ADMemberPersonality.EXPLICIT);
        } else {
            dataList = ad.getMembers(ADMemberType.PORT, expandedView);
        }
	
        // Fabric lookup runs before the model is built, so each found port shows its fabric name,
        // slot, type and number from the first paint.
        updateManualMembers(dataList, mainPanel.getFabricTree());
    	
    	portModel = new PortTableModel(dataList);
        portTable = new BSortedTable(portModel);
        // Sorting status is set on column 0 and then on column 3.
        portTable.getTableSorter().setSortingStatus(0, 1);
        portTable.getTableSorter().setSortingStatus(3, 1);
        
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(BorderLayout.CENTER, portTable.getTableWithCustomHeader());
        
        CollapsiblePanel p = new CollapsiblePanel(
    		portTable.getTableWithCustomHeader(), "Port Members");
		// An empty list starts the section collapsed; a null list leaves it expanded, so a domain
		// with zero port members opens folded while a null result does not.
		if(dataList != null && dataList.size() == 0) {
			p.collapse();
		}
		return p;
	}

	/**
	 * Rows come from populateDeviceList, which adds name server details; no switch or port lookup
	 * is done for devices.
	 */
	private CollapsiblePanel createDeviceMembersTable() {

		List dataList = null;
		if(ad.getId() == 0) {
			dataList = populateDeviceList(ad.getMembers(ADMemberType.DEVICE,
				ADMemberPersonality.EXPLICIT));
		} else {
	    	dataList = populateDeviceList(ad.getMembers(ADMemberType.DEVICE,
	    			expandedView));
		}

		deviceModel = new DeviceTableModel(dataList);
		deviceTable = new BGroupableHeaderTable(deviceModel);

		JPanel panel = new JPanel(new BorderLayout());
		panel.add(BorderLayout.CENTER, deviceTable.getTableWithCustomHeader());
		
		// Set the autoresize mode to auto resize all columns
		deviceTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		
		// Columns 4 and 5 share a Connected To group header and are also stored as the
		// FixedColumns client property; the model needs at least six columns, or getColumn throws.
		TableColumnModel cm = deviceTable.getColumnModel();
        ColumnGroup group = new ColumnGroup("Connected To");
        group.add(cm.getColumn(4));
        group.add(cm.getColumn(5));
        int[] fixedCols = new int[]{4, 5};
        deviceTable.putClientProperty("FixedColumns", fixedCols);
        
        GroupableTableHeader header = 
            (GroupableTableHeader)deviceTable.getTableHeader();
        header.addColumnGroup(group);
		
		CollapsiblePanel p = new CollapsiblePanel(deviceTable.getTableWithCustomHeader(),
			"Device Members");
		// Same rule as the port section: collapsed only when the list is non-null and empty.
		if(dataList != null && dataList.size() == 0) {
			p.collapse();
		}
		return p;
	}
	
	private List populateAliasList(List list) {
		
		List aliasList = new ArrayList();
		Iterator iterator = list.iterator();
		while(iterator.hasNext()) {
			AliasMember member = (AliasMember)iterator.next();
			ADAlias alias = 
				ADConfig.getInstance().getADAlias(member.getName());
	
			if(alias == null) {
				alias = new ADAlias(member.getName());
			}
			aliasList.add(alias);
		}
		
		return aliasList;
	}

    /**
     * Static and given the fabric tree explicitly, so it uses no view state; a null list is
     * ignored, each element must be an ADMember or the cast throws ClassCastException, and members
     * are changed in place.
     */
    public static void updateManualMembers(List list, FabricTreePanel fabricTree) {
    	
    	if(list == null) {
    		return;
    	}
    	
    	Iterator iterator = list.iterator();
    	ADMember adMember = null;
    	while(iterator.hasNext()) {
    		adMember = (ADMember) iterator.next();
    		updateManualMember(adMember, fabricTree);
    	}
    }
    
	/**
	 * Members already populated are left alone. A switch is found by domain ID when that is not
	 * -1, and by WWN string otherwise; a port is found by domain ID and port number. Any other
	 * member type, or a member not found in the fabric, returns with no change.
	 */
	public static void updateManualMember(ADMember adMember, FabricTreePanel fabricTree) {

		// if the member is already populated, return
    	if(adMember.isPopulated()) {
    		return;
    	}
		
		if(adMember instanceof SwitchMember) {
    		
			SwitchMember member = (SwitchMember) adMember;
			
    		int domain = member.getDomainId();
    		String wwn = null;
    		if(member.getWwn() != null) {
    			wwn = member.getWwn().toString();
    		}
    	   	    		
    		ZoneSwitch zs = null;
    		
    		// look up by domain id if set, otherwise by wwn
    		if(domain != -1) {
    			zs = fabricTree.getFabricData(domain);
    		} else {
    			// With domain -1 and no usable WWN there is no key to look up, so the member stays
    			// as stored.
    			if(wwn == null || wwn.length() == 0) {
    				return;
    			}
    			
    			zs = fabricTree.getFabricData(wwn);
    		}
    		
    		if(zs == null) {
	    		// switch not found in the fabric
    			return;
    		}
    		    		
    		// update the info
    		member.setDomainId(zs.getDomainId());
    		// Domain ID and WWN are overwritten with the fabric's values, so a switch found by WWN
    		// gains its real domain ID.
    		member.setWwn(WWN.fromString(zs.getWwn()));
    		
    		// use the morphed wwn if there is one
    		String morphedWWN = fabricTree.getMorphedWWN(zs.getWwn());
    		// When the fabric tree has a morphed WWN for this switch, it replaces the WWN just
    		// copied from the fabric.
    		if(morphedWWN != null) {
    			member.setWwn(morphedWWN);
    		}
    		
    		// system name
    		member.setName(zs.getSwitch().getSwitchName());
    		
    		// IP Address
    		member.setIpAddress(zs.getSwitch().getSwitchEtherIP());
    		
    		// Display text is the fabric switch's toString, so the table shows the fabric's form
    		// rather than the stored name.
    		member.setDisplayText(zs.toString());
    		
    		
    	} else if(adMember instanceof PortMember) {
    		
    		PortMember member = (PortMember) adMember;
    		    		
    		// The lookup key is the member's stored domain ID and port number; a miss leaves the
    		// member untouched.
    		ZonePort zp = fabricTree.getPort(
    		        member.getDomainId(), member.getPortNumber());
    		
    		if(zp == null) {
    			// port not found in the fabric
    			return;
    		}
    		
    		// set the values
    		member.setPortName(zp.getPortName());
    		// Slot
    		member.setSlot(zp.getPortObj().getSlot().getSlotNumber());	    		
    		// Port type
    		member.setPortType(zp.getPortObj().getPortType());
    		// Port
    		member.setPort(zp.getPortObj().getPortNumber());
    		
    		// Set last, after the slot, type and number have been copied from the fabric port
    		// object.
    		member.setDisplayText(zp.toNamedString());
    		
        } 
    
	}
	
	/**
	 * Instance wrapper that supplies the fabric tree of mainPanel.
	 */
	private List populateDeviceList(List list) {
		
		return populateDeviceList(list, mainPanel.getFabricTree());
		
	}
	
	/**
	 * Returns the same list object when it is null or empty; otherwise returns a new list with the
	 * same members in the same order, each updated in place from the fabric's name server entry
	 * when one exists for its WWN.
	 */
	public static List populateDeviceList(List list, FabricTreePanel fabricTree) {
		
		if(list == null || list.size() == 0) {
			return list;
		}
		
		// Members with no name server entry are still added unchanged, so a non-empty input gives
		// a result of the same size.
		List dataList = new ArrayList(list.size());
		Iterator iterator = list.iterator();
		DeviceMember member = null;
		Fabric fabric = fabricTree.getFabric();
		
		while(iterator.hasNext()) {
			member = (DeviceMember)iterator.next();
			// Each element must be a DeviceMember; its WWN string is the name server lookup key.
			String wwn = member.getWwn().toString();
			// name server entry: domain, node wwn, port wwn, symbolic name, area
			String[] entry = fabric.getNSEntry(wwn);
			if(entry != null) {
				member.setPortWwn(entry[2]);
				member.setNodeWwn(entry[1]);
				member.setSymbolicNodeName(entry[3]);
				String domain = entry[0];
				String area = entry[4];
				// A domain that is not a number is ignored and the old value stays; for example
				// domain 12 with area x sets the connected domain to 12 and leaves the connected
				// port as it was.
				try {
					if(domain != null) {
						int d = Integer.parseInt(domain);
						member.setDomainConnectedTo(d);
					}
				} catch(NumberFormatException ex) {
				}
				
                // The area is stored as the port the device is connected to; a non-numeric area is
                // ignored in the same way as the domain.
                try {
                    if(area != null) {
                        int a = Integer.parseInt(area);
                        member.setPortConnectedTo(a);
                    }
                } catch(NumberFormatException ex) {
                }
				
			}
			dataList.add(member);
		}
		
		return dataList;
		
	}

}
