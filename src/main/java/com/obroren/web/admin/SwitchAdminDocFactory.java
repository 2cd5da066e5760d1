/*
 * Builds the tabs of the switch admin view. It maps an integer DOC code to a panel, client and doc
 * class, each created by reflection from class-name arrays indexed by that code. getInstance
 * installs the shared factory through DocFactory's static holder. The two feature-list methods
 * walk their tables and call getDocPanel for each active row. loadPanel asks the access context
 * whether the entity is EGM license aware and, if so, whether a license is present; it then builds
 * either an EmptyDocPanel or the real panel with its client, and reports progress.
 * setProgressWindow must run before any panel is loaded, and AG mode is read from the switch once,
 * when the factory is constructed.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.access.UIPermission;
import com.obroren.web.admin.egm.EmptyDocPanel;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.DocFactory;
import com.obroren.web.common.DocPanel;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.access.Context;
import com.obroren.wtcommon.access.ContextAwareEntity;

import java.util.ArrayList;

/**
 * Factory class for creating the instances of all 
 * SwitchAdmin Module specific Doc classes.
 *
 */
public class SwitchAdminDocFactory extends DocFactory {
     
    //Switch Admin module Doc types   
    /**
     *  Constants defined for DOCTYPE
     */
    public static final int DOC_SWITCHSETTINGS = 0;
    /**
     * Each DOC_ value is also an index into DocEntityIDs and into the uiClasses, clientClasses and
     * docClasses arrays, so values and array positions must stay in step; for example DOC_TRUNK =
     * 9 selects SA_Trunk_Panel, TrunkPanel, TrunkClient and TrunkDoc.
     */
    public static final int DOC_NETWORKCONFIG = 1;
    public static final int DOC_FIRMWRUPGD = 2;
    public static final int DOC_SNMP = 3;
    public static final int DOC_LICADMIN = 4;
    public static final int DOC_REPORT = 5;
    public static final int DOC_USERADMIN = 6;
    public static final int DOC_CONFIGURE = 7;
    public static final int DOC_ROUTING = 8;
    public static final int DOC_TRUNK = 9;
    public static final int DOC_XTENDFABRIC = 10;
    public static final int DOC_QUICKLOOP = 11;
    public static final int DOC_REMOTESWITCH = 12;
    public static final int DOC_AAASERVICE = 13;
    public static final int DOC_FICONCUP = 14;
    public static final int DOC_TRACE = 15;
    public static final int DOC_BLADE = 16;
    public static final int DOC_DIST = 17;
    public static final int DOC_ACL = 18;
    public static final int DOC_IPSEC = 19;
    public static final int DOC_IPFILTER = 20;
    public static final int DOC_AUTH = 21;
    public static final int DOC_ETHERNETIPSEC = 22;


    /**
     * array containing Entity IDs, indexed by Doc type
     */
    public static final String[] DocEntityIDs = {"SA_SwSet_Panel", 
                                                 "SA_Network_Panel",
                                                 "SA_FWDL_Panel",
                                                 "SA_SNMP_Panel",
                                                 "SA_License_Panel",
                                                 "SA_Report_Panel",
                                                 "SA_UserAdmin_Panel",
                                                 "SA_Config_Panel",
                                                 "SA_Routing_Panel",
                                                 "SA_Trunk_Panel",
                                                 "SA_ExFabric_Panel",
                                                 "SA_QuickLoop_Panel",
                                                 "SA_RemoveSwitch_Panel",
                                                 "SA_AAA_Panel",
                                                 "SA_FiconCUP_Panel",
                                                 "SA_Trace_Panel",
                                                 "SA_Blade_Panel",
                                                 "SA_DIST_Panel",
												 "SA_ACL_Panel",
												 "SA_IPSEC_Panel",
												 "SA_IPFILTER_Panel",
                                                 "SA_AUTH_Panel",
                                                 "SA_EthernetIPSec_Panel"
                                                };

    //Panel title constants
    /**the identifiers for the web panels*/
	public static final String WEB = "Web";
	/**
	 * getFeatureType matches these titles with exact, case-sensitive equals, so editing a title
	 * changes which input string maps to a DOC code.
	 */
	public static final String TRUNKING = "Trunking";
	public static final String QUICKLOOP = "QuickLoop";
	public static final String EXTFABRIC = "Extended Fabric";
	public static final String REMOTESWITCH = "Remote Switch";
	public static final String FICON = "FICON";
	public static final String AAASERVICE = "AAA Service";
	public static final String TRACE = "Trace";
    public static final String USERADMIN = "User Admin";
    public static final String FICONCUP = "FICONCUP";	
    public static final String IPSEC = "High-Performance Extension over FCIP/FC";
    public static final String IPFILTER = "IPFILTER";
	
	
	//decision constants used by basic/advanced diplay arrays
	private static final int ACTIVE = 1;
	/**
	 * These are the values of the second column in the feature tables; the lookups and list
	 * builders treat only 1 as enabled, so any other value hides the row.
	 */
	private static final int INACTIVE =  0;
	
	/**
	 * Set through setProgressWindow; loadPanel updates it once per panel without a null check, so
	 * it must be set before any panel is built.
	 */
	private BProgressWindow progressWindow;

	private static final String PACKAGE = "com.obroren.web.admin";
	
	/**
	 * Returns the shared factory instance, creating it if needed.
	 */
	public static DocFactory getInstance(SwitchAdminContextIf ctx) {
		// The factory is created only when the shared instance is null; otherwise ctx is just
		// passed on to DocFactory.getInstance, and the AG mode read at construction is kept.
		if (isInstanceNull())
			setInstance(new SwitchAdminDocFactory(),ctx);
		return DocFactory.getInstance(ctx);
	}
	
	/**
	 * Passing true replaces the shared instance even when one exists, which reads AG mode from the
	 * switch again in the constructor.
	 */
	public static DocFactory getInstance(SwitchAdminContextIf ctx, boolean newInstance) {
		if(isInstanceNull() || newInstance)
			setInstance(new SwitchAdminDocFactory(), ctx);
		return DocFactory.getInstance(ctx);
	}

    
    /**
     * This method loads user selected panel
     * @param type
     * @return DocPanel
     */
    public DocPanel getDocPanel(int type) {
        // Each call goes through loadPanel, so it returns a newly instantiated panel and advances
        // the progress window once.
        return (loadPanel(type));
    }

    /**
     * This method loads Doc object for panel    
     * @param type
     * @return Doc
     */
    public Doc getDoc(int type) {
        // Returns a new Doc on each call; only its type is set, not a context.
        return loadDoc(type);
    }
	

	/**
	 * Checks if the specified feature, applied on a port, 
	 * is licensed or not.
	 */

	public boolean isBasicLicensedFeature(int type)
	{
		// This is a linear scan that needs both the code and ACTIVE to match;
		// basicLicensedFeatures has no rows, so this returns false for every type.
		boolean rc = false;				
		for(int i=0; i < basicLicensedFeatures.length; i++)
		{
			if(basicLicensedFeatures[i][0]==type && basicLicensedFeatures[i][1]==ACTIVE)
				{
					rc = true;
					break;
				}
		}
	
		return rc; 

	}
	
	/**
	 * Checks if the specified feature, applied on a port, 
	 * is licensed or not.
	 */
	 
	public boolean isAdvancedLicensedFeature(int type)
	{
		// advancedLicensedFeatures holds one row, so this returns true only for DOC_IPSEC (19).
		boolean rc = false;				
		
		for(int i=0; i < advancedLicensedFeatures.length; i++)
		{
			if(advancedLicensedFeatures[i][0]==type && advancedLicensedFeatures[i][1]==ACTIVE)
				{					
					rc = true;
					break;
				}
		}		
	
		return rc; 

	}

	/**
	 * It returns -1 for null or for any title outside these seven; for example "Extended Fabric"
	 * gives 10, while TRACE or WEB gives -1.
	 */
	public int getFeatureType(String feature)
	{
		int type = -1;
		if(feature != null)
		{
			if (feature.equals(QUICKLOOP)) 
				type = DOC_QUICKLOOP;
			else if (feature.equals(EXTFABRIC))
				type = DOC_XTENDFABRIC;
			else if (feature.equals(REMOTESWITCH))
				type = DOC_REMOTESWITCH;
			else if (feature.equals(TRUNKING))
				type= DOC_TRUNK;
            else if (feature.equals(FICONCUP))
                type = DOC_FICONCUP;  
			else if (feature.equals(IPSEC))
				type = DOC_IPSEC;  
			else if (feature.equals(IPFILTER))
				type= DOC_IPFILTER;
		}
		
		return type;		
	}
	
	
    public ArrayList getBasicStandardFeatures()
    {
       
		// The list is sized to the table, but it holds only the panels of active rows, in table
		// order.
		ArrayList al  = new ArrayList(basicStandardFeatures.length);
                	
	  for(int i=0; i< basicStandardFeatures.length; i++)
	  {
           // Both columns of every row are logged before the active filter is applied.
           Debug.print("standardBasicFeatures("+ i+")="+ basicStandardFeatures[i][1] );
           Debug.print("standardBasicFeaturesPanel("+ i+")="+ basicStandardFeatures[i][0] );

		  // All seven rows are active, so the result is seven panels: switch settings, network
		  // config, firmware, license, user admin, blade and trunk.
		  if( basicStandardFeatures[i][1] ==  1)
		  {			  
			  // Each panel is built through loadPanel, so this loop drives one progress step per
			  // tab.
			  al.add(getDocPanel(basicStandardFeatures[i][0]));
		  }
	  }
	  
	  return al;	
	  
    }
    
       
    public ArrayList getAdvancedStandardFeatures()
    {
       
		ArrayList al  = new ArrayList(advancedStandardFeatures.length);
                	
	  for(int i=0; i< advancedStandardFeatures.length; i++)
	  {
           Debug.print("standardAdvancedFeatures("+ i+")="+ advancedStandardFeatures[i][1] );
           Debug.print("standardAdvancedFeaturesPanel("+ i+")="+ advancedStandardFeatures[i][0] );

		  if( advancedStandardFeatures[i][1] ==  1)
		  {			  
              // isAGEnabled was fixed in the constructor; in AG mode the Routing, Extended Fabric
              // and FICON CUP rows are skipped although active, leaving four panels (SNMP,
              // Configure, AAA, Trace) instead of seven.
              if(isAGEnabled && (advancedStandardFeatures[i][0] == SwitchAdminDocFactory.DOC_ROUTING
                            || advancedStandardFeatures[i][0] == SwitchAdminDocFactory.DOC_XTENDFABRIC
                            || advancedStandardFeatures[i][0] == SwitchAdminDocFactory.DOC_FICONCUP))
                // Ignore this.
                // The FICON, Extended Fabric and Routing tabs are not shown in AG mode.
              {
                  ;
              }
              else
              {
                  al.add(getDocPanel(advancedStandardFeatures[i][0]));
              }
		  }
	  }
	  
	  return al;	
	  
    }
    
    
    
    /**
     * Position i holds the fully qualified panel class for DOC code i; loadPanel loads it with
     * Class.forName and its no-argument constructor.
     */
    private static final String[] uiClasses = {"com.obroren.web.admin.SwitchSettingsPanel",
                                               "com.obroren.web.admin.NetworkConfigPanel",
                                               "com.obroren.web.admin.FirmwareUpgradePanel",
                                               "com.obroren.web.admin.SnmpPanel",
                                               "com.obroren.web.admin.LicenseAdministrationPanel",
                                               "com.obroren.web.admin.ReportPanel",
                                               "com.obroren.web.admin.UserAdminPanel",
                                               "com.obroren.web.admin.ConfigurePanel",
                                               "com.obroren.web.admin.RoutingPanel",
                                               "com.obroren.web.admin.TrunkPanel",
                                               "com.obroren.web.admin.ExtendedFabricPanel",
                                               "com.obroren.web.admin.QuickLoopPanel",
                                               "com.obroren.web.admin.RemoteSwitchPanel",
                                               "com.obroren.web.admin.AAAServicePanel",
                                               "com.obroren.web.admin.FiconCUPPanel",
                                               "com.obroren.web.admin.TracePanel",
                                               "com.obroren.web.admin.BladePanel"
                                              };
	/**
	 * private array containing class names.
	 */
	private static final String[] clientClasses = {"com.obroren.web.admin.SwitchSettingsClient",
                                               "com.obroren.web.admin.NetworkConfigClient",
                                               "com.obroren.web.admin.FirmwareUpgradeClient",
                                               "com.obroren.web.admin.SnmpClient",
                                               "com.obroren.web.admin.LicenseAdministrationClient",
                                               "com.obroren.web.admin.ReportClient",
                                               "com.obroren.web.admin.UserAdminClient",
                                               "com.obroren.web.admin.ConfigureClient",
                                               "com.obroren.web.admin.RoutingClient",
                                               "com.obroren.web.admin.TrunkClient",
                                               "com.obroren.web.admin.PortSettingClient",
                                               "com.obroren.web.admin.QuickLoopClient",
                                               "com.obroren.web.admin.RemoteSwitchClient",
                                               "com.obroren.web.admin.AAAServiceClient",
                                               "com.obroren.web.admin.FiconCUPClient",
                                               "com.obroren.web.admin.TraceClient",
                                               "com.obroren.web.admin.BladeClient"
                                              };

    /**
     * private array containing class names.
     */
    private static final String[] docClasses = {"com.obroren.web.admin.SwitchSettingsDoc",
                                                "com.obroren.web.admin.NetworkConfigDoc",
                                                "com.obroren.web.admin.FirmwareUpgradeDoc",
                                                "com.obroren.web.admin.SnmpDoc",
                                                "com.obroren.web.admin.LicenseAdministrationDoc",
                                                "com.obroren.web.admin.ReportDoc",
                                                "com.obroren.web.admin.UserAdminDoc",
                                                "com.obroren.web.admin.ConfigureDoc",
                                                "com.obroren.web.admin.RoutingDoc",
                                                "com.obroren.web.admin.TrunkDoc",
                                                "com.obroren.web.admin.PortSettingDoc",
                                                "com.obroren.web.admin.QuickLoopDoc",
                                                "com.obroren.web.admin.RemoteSwitchDoc",
                                                "com.obroren.web.admin.AAAServiceDoc",
                                                "com.obroren.web.admin.FiconCUPDoc",
                                                "com.obroren.web.admin.TraceDoc",
                                                "com.obroren.web.admin.BladeDoc"
                                               };        
    
    
    /**
	* Ordered as [webTabPanel][1-active 0-inactive]	
	*/
    private static final int[][] basicStandardFeatures = {
											  {DOC_SWITCHSETTINGS, ACTIVE},
											  {DOC_NETWORKCONFIG, ACTIVE},
											  {DOC_FIRMWRUPGD, ACTIVE},  
											  {DOC_LICADMIN, ACTIVE},  
											  {DOC_USERADMIN, ACTIVE},
											   {DOC_BLADE, ACTIVE},  
											   {DOC_TRUNK, ACTIVE}
											  };
											   
    /**
     * With no rows here, isBasicLicensedFeature can never return true.
     */
    private static final int[][] basicLicensedFeatures = {  };										   
	
    /**
     * The row order here is the order in which getAdvancedStandardFeatures returns the panels.
     */
    private static final int[][] advancedStandardFeatures = {                                              
                                              {DOC_SNMP, ACTIVE}, 
                                              {DOC_CONFIGURE, ACTIVE}, 
                                              {DOC_ROUTING, ACTIVE},                                               
                                              {DOC_XTENDFABRIC, ACTIVE},
                                              {DOC_AAASERVICE, ACTIVE},  
                                              {DOC_TRACE, ACTIVE},  
                                              {DOC_FICONCUP, ACTIVE}
	                                        };                                              
    /**
     * This is the only licensed entry consulted by isAdvancedLicensedFeature.
     */
    private static final int[][] advancedLicensedFeatures = {					 
                            {DOC_IPSEC, ACTIVE},                            
						    };										   


	
	
    /** 
     * Method Loads appropriate Client object based on the passed in Image type
     * @param type
     **/
     protected DocClient loadClient(int type){
        // The client is created with its no-argument constructor through reflection and then given
        // the factory's context and this type.
        DocClient client = null;
        // Negative codes are rejected here; a code equal to the array length passes this test, but
        // the array read inside the try then fails and also ends as IllegalArgumentException.
        if ((type < 0) || (type > clientClasses.length))
            throw new IllegalArgumentException();
        try {
            if (client == null) {
                Debug.print("Loading ["+ clientClasses[type]+"] from jar.");
                client = (DocClient)Class.forName(clientClasses[type]).newInstance();
            }
            // The context must be set before the client is returned, because loadPanel hands this
            // client straight to the panel.
            client.setContext(context);
            client.setType(type);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a missing class or a failed cast to DocClient, is printed and
            // rethrown as an IllegalArgumentException with no message or cause.
            throw new IllegalArgumentException();
        }
        return client;
    }
      
    
    /** 
     * This method loads UI object based on the passed in Image type
     * @param type
     **/
     protected DocPanel loadPanel(int type){
        DocPanel panel = null;
        if ((type < 0) || (type > uiClasses.length))
            throw new IllegalArgumentException();

        try {
            // check if Entity are EGM license aware: 
            boolean isEntityEGMLicAware = AccessController.getContext().getModeContext().getModeMatrix()
                    .isEGMLicenseAware(DocEntityIDs[type]);        
            // isEGMLicenseRequired returns whether a license is present, so a license-aware entity
            // without one gets an EmptyDocPanel and no client; every other case loads the real
            // panel class and attaches its client.
            if(isEntityEGMLicAware && !isEGMLicenseRequired(type)){
                panel = new EmptyDocPanel(type);                                
            } else if (panel == null) {
                Debug.print("Loading [ " + uiClasses[type] + " ] from jar.");
                panel =(DocPanel)Class.forName(uiClasses[type]).newInstance();        
                panel.setSwitchClient(loadClient(type));
            }
		    // Type and context are set before init on both kinds of panel, so init can rely on
		    // them.
		    panel.setType(type);
            panel.setContext(context);
            panel.init();

			// The display name is read after init, so it is the name the panel reports once
			// initialised.
			progressWindow.setActivity("Processing "+ panel.getDisplayName() + " tab");
        	progressWindow.increaseProgress();
        } catch (Exception e) {
            // Failures in the license check, class loading, init or progress update all end here,
            // including a null progressWindow, and surface as IllegalArgumentException.
            e.printStackTrace();
            throw new IllegalArgumentException();
        }
		      
        return panel;
    }
    
    /** 
     * This method loads Doc object based on the passed in Image type
     * @param type
     **/
    protected Doc loadDoc(int type){
       Doc doc = null;
        // Only the type is set on the new Doc; a negative code is rejected before the class
        // lookup.
        if ((type < 0) || (type > docClasses.length))
            throw new IllegalArgumentException();
        try {
            doc =(Doc)Class.forName(docClasses[type]).newInstance();    
		    doc.setType(type);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException();
        }
        return doc;
    }

	/**
	 * This must be called before getDocPanel or the feature-list methods, since loadPanel reports
	 * through this window.
	 */
	public void setProgressWindow(BProgressWindow win)
	{
		progressWindow = win;
	}
  
    /**
     * Returns if the switch is in AG mode or not.
     */
    public boolean isAGEnabled()
    {
        // The value is fixed when the factory is constructed and is not refreshed afterwards.
        return isAGEnabled;
    }
    
    // If switch is enabled in AG mode no routing, extended fabric etc will be displayed.    
    private SwitchAdminDocFactory()
    {    	
        // This queries the switch through AdvSwitchFactory; instance field initializers run before
        // the constructor body, so the false initializer below is overwritten by this value.
        isAGEnabled = AdvSwitchFactory.getInstance().getSwitch(false).isAGEnabled();
    }
    
    private boolean isAGEnabled = false;
      
    public boolean isEGMLicenseRequired(int type) {
        // The code indexes DocEntityIDs directly, so values outside 0–22 throw
        // ArrayIndexOutOfBoundsException here rather than IllegalArgumentException.
        String entityID = DocEntityIDs[type];
        
        //retrieve the D.A under current context
        Context context = AccessController.getContext();
        //retrieve the permission of the user on this entity
        EGMEntity entity = new EGMEntity(entityID);
	    // The access context evaluates permission for the entity ID carried by EGMEntity, and the
	    // result is cast to UIPermission.
	    UIPermission perm = (UIPermission) context.checkAccess(entity); 
        
        // True means the license is present, which lets loadPanel build the real panel.
        return perm.isEGMLicensePresent();
    }
    
    
    
    /**
     * Minimal ContextAwareEntity whose only role is to carry an entity ID into
     * Context.checkAccess; its lifecycle and render methods do nothing, and its own checkAccess
     * returns null.
     */
    private class EGMEntity implements ContextAwareEntity{
        String entity = null;
        public  EGMEntity(String entity) {
            this.entity = entity;
        }
        public void registerTo(Context context) {            
        }
    
        public void deregisterTo(Context context) {
        }
    
        public void render() {    
        }
    
        public void render(Context context) {
        }
    
        public Object checkAccess(Context context) {
            return null;
        }
    
        public void beforeActive() {
        }
    
        public void afterDeactive() {
        }
    
        public String getEntityID() {
            return entity;
        }
    
    }//~


    }
