package com.obroren.web.iscsi.usabilitywizard;

import java.awt.Dimension;

/**
 * Holds only static constants and one static helper. Being abstract, it cannot be instantiated
 * directly, so every value is reached through the class name.
 */
public abstract class UsabilityWizardConstant 
{
    /**
     * Title for creating a DD. It is paired with EDITDD_WIZARD_TITLE below, so keep the two
     * wordings parallel if either changes.
     */
    public static final String DEFAULT_WIZARD_TITLE                 = "Create DD";
    public static final String EDITDD_WIZARD_TITLE                  = "Edit DD";
    /**
     * The add titles here and the edit titles on the lines below form pairs, one per dialog, for
     * IP interfaces and IP routes.
     */
    public static final String IPINTERFACE_DIALOG_TITLE_ADD         = "Add IP Interface";
    public static final String IPROUTE_DIALOG_TITLE_ADD             = "Add IP Route";
    /**
     * The IP route field labels carry no trailing colon or padding. Any separator has to come from
     * wherever they are placed.
     */
    public static final String IPROUTE_DESTINATION_IP_LABEL         = "Destination IP";
    public static final String IPROUTE_SUBNET_MASK_LABEL            = "Subnet Mask";
    public static final String IPROUTE_GATEWAY_IP_LABEL             = "Gateway IP";    
    public static final String IPROUTE_METRIC_LABEL                 = "Metric";
    /**
     * Button text is spelled "Ok" exactly as written. It is not the platform's own OK string.
     */
    public static final String OK_BUTTON                            = "Ok";
        
    /**
     * Edit-mode counterparts of the add titles for the same two dialogs.
     */
    public static final String IPINTERFACE_DIALOG_TITLE_EDIT        = "Edit IP Interface";
    public static final String IPROUTE_DIALOG_TITLE_EDIT            = "Edit IP Route";
    /**
     * Unlike the two labels below, this one has no leading space.
     */
    public static final String IPINTERFACE_LABEL                    = "IP Interface";
    /**
     * The leading space is part of the value. Trimming it changes the spacing wherever the label
     * is shown or joined to other text.
     */
    public static final String IPINTERFACE_IPADDRESS_LABEL          = " IP Address";
    public static final String IPINTERFACE_SUBNET_MASK_LABEL        = " Subnet Mask";
    
    /**This is the title for the step to select the VT creation method */
    public static final String VT_CFG_SELECTION_STEP_TITLE = "iSCSI Setup- Configure Virtual Targets: Select Method";
    
    /**This is the title for the FC target selection step of VT creation*/
    public static final String PT_SELECTION_STEP_TITLE = "iSCSI Setup- Create Virtual Targets: Select FC Targets";
    
    /**This is the title for the Auto VT creation step*/
    public static final String VT_AUTO_CREATE_STEP_TITLE = "iSCSI Setup- Create Virtual Targets: Auto Create";
    
    /**This is the title for the VT creation step*/
    public static final String VT_CREATE_STEP_TITLE = "iSCSI Setup- Create Virtual Targets";
    
    /**This is the title for the Manual VT creation step*/
    public static final String VT_MANUAL_CREATE_STEP_TITLE = "iSCSI Setup- Create Virtual Targets: Manual Create";
       
    /**This is the default Dimension for the VT creation step*/
    public static final Dimension STEP_DIMENSION = new Dimension(400, 500);
    
    /** This is the title of the target selection dialog that pops up in the vt creation step.
     */
    public static final String SELECT_TARGET_TITLE = "Select FC Target";
    
    /**
     * This is the title for the DD step.
     * 
     */
    public static final String CONFIGURE_DD_STEP_TITLE = "Configure DD";
    
    /**
     * This is the text for the DD name.
     * 
     */
    public static final String DD_NAME_LBL = "<html><b>DD Name :</b></html>";
    
    /**
     * This is the Legend for the DD step
     */
    public static final String DD_LEGEND = "<HTML>Discovery Domains (DDs) are groups of iSCSI initiators and targets created to<br>" +
                                            "support access control. Select the iSCSI initiators and targets from the list on the <br>" +
                                            "left that you'd like to add to selected Discovery Domains on the right. You can also<br>" +
                                            "add offline devices to a selected DD using the input box below.</HTML>";
    
    /**
     * This is the Legend for the DD set step
     * 
     */
    public static final String DDSET_LEGEND = "<HTML>Create Discovery Domain Sets by selecting the Discovery Domains from the list on the left<br>" +
    											"that you had like to add to selected Discovery Domain Sets on the right.</HTML>";
        
    
    /**
     * This is the Text to indicate the IQN Name
     * 
     */
    public static final String IQN_NAME_LBL = "Iqn Name : ";
    
    /**
     * This is the Text on the Filter Button.
     * 
     */
    public static final String FILTER_BTN = "Filter";

    /**
     * This is the Text on the Show All Button.
     * 
     */
    public static final String SHOW_ALL_BTN = "Show All";
    
    /**
     * This is the Text on the Add Offline Device Button.
     * 
     */
    public static final String ADD_OFFINE_DEVICE_BTN = "Add Offline Device to DD(s)";
    
    /**
     * This is the Text on the Add DD Button.
     * 
     */
    public static final String ADD_DD_BTN = "Add";
    
    /**
     * This is the Text on the Update DD Button.
     * 
     */
    public static final String UPDATE_DD_BTN = "Update";
    
    /**
     * This is the Text on the add DD button in DDSet step.
     * 
     */
    public static final String ADD_DDSET_BTN = "Add";
    
    /**
     * This is the Text on the Delete DD Button in DD Step.
     * 
     */
    public static final String DELETE_DD_BTN = "Delete";
    
    /**
     * This is the Text on the Delet DDSet Button in DDSet Step.
     * 
     */
    public static final String DELETE_DDSET_BTN = "Delete";
    
    /** This is the text displayed when there are no iSCSI tagerts found on the swicth.
     */
    public static final String OVERVIEW_STEP_PORTS_ERROR = "<html><b>iSCSI blade/targets were not found on the switch.</b>" +
                                                        "<OL><LI>Check whether an iSCSI blade is inserted into a slot and is powered on." +
                                                        "<LI>Verify that one or more FC targets are connected to the switch.</OL>"+
                                                        "<p>Click on ok to quit wizard. When the above steps has been completed,"+
                                                        "<br>restart the wizard.</p></html>";
    /**
     * This is the text label used to indicate the Active DDSet
     * 
     */
    public static final String ENABLED_DDSET_LBL = "<html><b>Currently Enabled DDSet : </b></html>";
    
    /**
     * This is the text label used to indicate the DDSet name
     * 
     */
    public static final String DDSET_NAME_LBL = "<html><b>DDSet Names :&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b></html>";
    
	/**
     * This is the Loading Message used in 
     * the Progress Bar.
     * 
     */
    public static final String LOADING_MSG  = "Loading Wizard . . .";
    
    
	/**
     * This is the heading for the Add DD to DDSet step.
     * 
     */
    public static final String ADD_DD_TO_DDSET_STEP_TITLE = "Add DD to DDSet(s)";
    
	/**
     * This is the text label used for Add button DDSet step
     * 
     */    
    public static final String ADD_BTN = "Add >";
    
	/**
     * This is the text label used for Add all button DDSet step
     * 
     */        
    public static final String ADD_ALL_BTN = "Add All >>";
    
	/**
     * This is the text label used for Remove button DDSet step
     * 
     */        
    public static final String REMOVE_BTN = "< Remove";
    
	/**
     * This is the text label used for Remove All button DDSet step
     * 
     */        
    public static final String REMOVE_ALL_BTN = "<< Remove All";
    
	/**
     * This is the text label used for the Clear button
     * 
     */        
    public static final String CLEAR_BTN = "Clear";
    
	/**
     * This is the Overview Step tile
     * 
     */        
    public static final String OVERVIEW_STEP_TITLE = "iSCSI Setup - Before you Begin";
    
	/**
     * This is the Wizard title
     * 
     */        
    public static final String WIZARD_TITLE = "iSCSI Setup";
    
	/**
     * This is the Configure Port step title
     * 
     */        
    public static final String CONFIGURE_PORT_STEP_TITLE = "Configure iSCSI Ports - IPInterface";
    
    /**
     * This is the Configure Port IP Route step title
     * 
     */        
    public static final String CONFIGURE_PORT__IPROUTE_STEP_TITLE = "Configure iSCSI Ports - IPRoute";
    
	/**
     * This is the DD Step title
     * 
     */        
    public static final String DD_STEP_TITLE = "Configure DDs";
    
	/**
     * This is the DD Set Step title
     * 
     */        
    public static final String DDSET_STEP_TITLE = "Configure DD Sets";
    
	/**
     * This is the CHAP Step title
     * 
     */        
    public static final String CHAP_STEP_TITLE = "Configure CHAP";

	/**
     * This is the Initiator Step title
     * 
     */        
    public static final String INITIATOR_STEP_TITLE = "Initiator Summary";  
    
   /**
    * This is the text label used in Initiator add button
    */
    public static final String ADD_BUTTON = "<html>Add</html>";
    
   /**
    * This is the text label used in Initiator update button
    */
    public static final String UPDATE_BUTTON = "<html>Update</html>";
    
    /**
     * This is the text label used in Initiator Reomve button
     */
     public static final String REMOVE_BUTTON = "<html>Remove</html>";

    /**
     * This is the text label used in the save IP interfaces button
     */
     public static final String SAVE_INTERFACE_BUTTON = "Save iSCSI Port IP Interfaces to Switch";

    /**
     * This is the text label used in the save IP routes button
     */
     public static final String SAVE_ROUTE_BUTTON = "Save iSCSI Port IP Routes(s) to Switch";

    /** This is the text label used for "Info" in add dlgs message boxes
     */
     public static final String INFO               = "Info";
    
    /**
     * This is the legend of the select target step. 
     */
    public static final String SELECT_FC_LEGEND = "<HTML>&nbsp;Select at least one of the available FC targets you would like to use as virtual targets.<br>"+
                                                  "&nbsp;LUNs will be mapped automatically according to the method you have chosen.</HTML>";
    
    /**
     * This is the text that displayed when the VT creation step is launched.
     */
    public static final String SELECT_VT_TEXT = "Select the method you would like to use for creating Virtual Targets";
    
    /**This is the text used to describe the FCZone step.*/
    public static final String FC_ZONE_TEXT = "<HTML><p>&nbsp;This step creates iSCSI FC Zone in the FC zone database, to enable FC access between<br>" +
                                                  "&nbsp;iSCSI Virtual Initiators and FC Physical Targets.<br>" +
                                                  "&nbsp;All physical FC targets that have been mapped to iSCSI Virtual Targets are zoned with <br>" +
                                                  "&nbsp;all iSCSI Initiators.<br>" +
                                                  "&nbsp;The Zone has the fixed name 'iSCSI_FC_ZONE'. If this zone does not exists,<br>" +
                                                  "&nbsp;it will be created and if it already exists it will be updated to reflect the current<br>" +
                                                  "&nbsp; Virtual Target mappings.</p></HTML>";
    /**This is the text with warning about FC zone creation.*/
    public static final String FC_ZONE_WARNING = "<HTML><p>&nbsp;<font color = red>Warning:</font> iSCSI_FC_ZONE will not update automatically after it has been created. <br>"+ 
                                                 "&nbsp;Whenever you create or delete Virtual Targets or add or remove LUN mappings,<br>"+
                                                 "&nbsp;you should invoke 'Create iSCSI FC Zone' again to update this zone,<br>"+
                                                 "&nbsp;after saving your iSCSI configuration changes to the switch.</p></HTML>";
    /**Show zone button label.*/
    public static final String SHOW_ZONE_BTN = "Show Zone";
    
    /** This is the label for the "skip vt creation step"
     *
     */
    public static final String SKIP_STEP = "<html><b>Skip VT Create Step</b></html>";
    
    /** This is the label for the "skip FC Zone creation step"
     *
     */
    public static final String FC_ZONE_SKIP_STEP = "<html><b>Skip iSCSI FC Zone Create Step</b></html>";
    
    /** This is the panel title for the "VT Cfg Selection Panel"
     *
     */
    public static final String CONFIGUFRE_VT = "Configure Virtual Target";
    
    /**This is the panel title for the "FC Zone Selection Panel"
     *
     */
    public static final String FC_ZONE = "Create iSCSI FC Zone";
    
    
    /**This is the label for "Use auto method" label.
     *
     */
    public static final String USE_AUTO_METHOD = "Use Auto Method";
    
    /**This is the label for "Use Manual method" label.
     * 
     */
    public static final String USE_MANUAL_METHOD = "Use Manual Method";    
    
    /**This is the label for "One to One Lun Mapping"
     *the one to one radio button text.
     */
    public static final String ONE_T0_ONE_MAPPING = "One to One Lun Mapping";
    
    /**This is the label used in auto mode parameters panel for one-to-one radiobutton
     * 
     */
    public static final String ONE_T0_ONE = "One-to-One";
    
    /**This is the label for "Fixed Number Lun mapping"
     * the fixed number lun mapping radio button text.
     * 
     */
    public static final String FIXED_NUMBER_LUN_MAPPING = "Fixed Number Lun Mapping";
    
    /**This is the label for "Use default sys prefix"
     * radio button text.
     * 
     */
    public static final String USE_DEFAULT_SYS_PREFIX = "Use default System prefix :";
    
    /**This is the label for "Use custom prefix"
     * radio button text.
     * 
     */
    public static final String USE_CUSTOM_PREFIX = "Use custom prefix :";
    
    /**This is the label for the auto create mode parameters title
     * 
     */
    public static final String TITLE_AUTO_CREATE_PARAMETERS = "Auto Create Parameters";
    
    /**This is the text accompanying the number of luns text field in auto create mode.
     * 
     */
    public static final String NUMBER_OF_LUNS = "  -- Number of LUNs:";
    
    /**This is the Add VT lun title
     *
     */
    public static final String ADD_VT_LUN_TITLE = "Add Virtual Target LUN";

    /**This is the label for the Add lun(s) & Close button.
    *
    */
    public static final String ADD_LUNS_CLOSE = "Add LUN(s) & Close";

    /**This is the label for the Add lun(s) button.
    *
    */
    public static final String ADD_LUNS = "Add LUN(s)";
    
    /**This is the mnemonic for the Add lun(s) button.
    *
    */
    public static final char ADD_LUNS_MNEMONIC = 'A';
    
    /**This is the mnemonic for the Add lun(s) & Close button.
    *
    */
    public static final char ADD_LUNS_CLOSE_MNEMONIC = 'l';
    
    /**This is the title for the vt create dialog.
    * 
    */
    public static final String CREATE_VT_TITLE = "Create VT";
    
    /**This text is the tooltip for add vt button in auto mode panel.
    * 
    */
    public static final String ADD_VT = "Add VT";
   
    /**This text is the tooltip for delete vt button in manual mode panel.
    * 
    */
    public static final String DELETE_VT = "Delete VT";
    
    /**This text is the tooltip for remove lun button in manual mode panel.
    * 
    */
    public static final String REMOVE_LUN = "Remove LUN";

    /**This text is the message that displays the mode of Virtual Target creation selected from the select method step.
    *
    */
    public static final String MANUAL_MODE_OF_VT_CREATION = "Mode of Virtual Target creation selected : Manual Create";
    
    /**This text is the message that displays the mode of Virtual Target creation selected from the select method step.
    *It is used in overview step.
    */
    public static final String AUTO_MODE_OF_VT_CREATION = "Auto create";
    
    /**This text is displayed in the VTConfigSelection Panel
    *
    */
    public static final String INFO_TEXT = "<html>&nbsp;The Auto VT creation method supports one-to-one and fixed number LUN mapping schemes,<br>" +
        											  "&nbsp;and automatically generates IQN names using either a default or custom prefix.<br>" +
        											  "<br>&nbsp;The Manual method requires the manual specification of each IQN name to be mapped to each FC target.</html>";
    /**This is the text for auto mode in the vt create summary step
    * 
    */
    public static final String AUTO_MODE = "Auto Create";
    
    /**This text is displayed in the add vt panel of the vt create step
    *
    */
    public static final String VT_HELP_MESSAGE = "<html>Click the Add Virtual Target button below to enter an FC target that you would like <br>" +
                                                  "to use as virtual target.Designate the LUN mapping to use</html>";
    
    /**This text is displayed in the vt create step of the auto create mode.
    *
    */
    public static final String VT_AUTO_MESSAGE = "The following virtual targets and LUN mapping will be used.";
    
    /**
     * This is the IP interface configuration Step Disclaimer
     *
     */
    public static final String IP_INTERFACE_STEP_DISCLAIMER = "<HTML><br>" + "Configure iSCSI ports by adding new IP interfaces to a port or editing existing ones. " +
                                                              "<br> Online iSCSI ports are shown as inactive (grayed out) and are not editable, as this may disrupt iSCSI traffic." +
                                                              "<br><br></HTML>";
    /**
     * This is the IP Route Configuration Step disclaimer
     *
     */
    public static final String IP_ROUTE_STEP_DISCLAIMER = "<HTML><br>" + "Configure IP Routes for the iSCSI Ports. " + "<br>Default routes are shown where available." +
                                                          "<br><br></HTML>";
    /**
     * This is the text that is displayed in the overview step
     * @return overview description
     */
    public static final String[] getOverviewString()
    {		
        // Always exactly three entries, returned in a fixed order: [0] the introduction, [1] the
        // checklist, [2] the note about the Next button. Callers depend on position, so reordering
        // or resizing the array breaks them.
        String[] msg = new String[3];
		// Entries 0 and 1 start with <HTML>, which Swing text components treat as HTML markup. The
		// trailing <br> tags pad vertical space below the paragraph.
		msg[0] = "<HTML><p><br>&nbsp;This Wizard will guide you through the steps necessary to set up iSCSI connectivity<br>"+
                 "&nbsp;between IP Networks and your Fibre Channel SAN.</p><br><br><br></HTML>";
		
		// The checklist is assembled piece by piece. A fresh array and buffer are built on every
		// call, so a caller may change the returned array without affecting later calls.
		StringBuffer buff = new StringBuffer();
		buff.append("<HTML><p>&nbsp;&nbsp;Before proceeding, verify that the following steps have been completed:<br>");
		// Each <LI> is preceded by <br>, which adds a blank line between list items. The <br>
		// inside item text forces a wrap at a fixed point.
		buff.append("<OL><br><LI>Verify that an iSCSI blade is installed in your chassis, and that the power is on.");
		buff.append("<br><LI>Make all necessary physical connections between the chassis and<br>its Fibre Channel Targets.");
		buff.append("<br><LI>Get the list of Initiators and the network details required to <br>reach them (network IP, subnet mask, gateway IP).</OL></p></HTML>");		
		msg[1] = buff.toString();		
		// This entry has no <HTML> prefix, so it is plain text. It keeps its leading space and
		// trailing newline.
		msg[2] = " Clicking Next will enable the iSCSI feature if it is not already enabled.\n";
		return msg;
    }

}
