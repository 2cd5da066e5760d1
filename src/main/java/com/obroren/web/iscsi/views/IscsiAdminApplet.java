/*
 * Starts the iSCSI admin tool as an applet, or standalone through main. initModule registers for
 * five iSCSI switch event types and creates one cache updater per type, then uses a SwingWorker to
 * show a progress window while the main panel is built, either as a normal launch or as a
 * task-based launch chosen from applet parameters. handleSwitchEvent sends each event to its
 * updater and refreshes the CHAP view for the virtual target held in VTFactory. confirmLogout and
 * destroy both consult ISCSIConfig for a pending transaction before the tool closes.
 */
package com.obroren.web.iscsi.views;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.da.DaoException;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.ip.iscsi.VTFactory;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.dm.ip.iscsi.refresh.CHAPUpdater;
import com.obroren.dm.ip.iscsi.refresh.DDUpdater;
import com.obroren.dm.ip.iscsi.refresh.ISCSIPortsUpdater;
import com.obroren.dm.ip.iscsi.refresh.IscsiDeviceUpdater;
import com.obroren.web.common.SwitchEvent;
import com.obroren.web.common.SwitchEventType;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.iscsi.common.ISCSIConfig;
import com.obroren.web.iscsi.views.chap.CHAPController;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * The Main entry point for the iSCSI Admin applet
 */
public class IscsiAdminApplet extends WTApplet {

    /** The PrimaryPanel that is added to the applet */
    private IscsiMainPanel mainPanel;

  
    /**
     * Holds one entry mapping the task name to its parameters. It is only assigned on a task-based
     * launch, and finished() uses its non-null value to decide whether to run launchURLTask.
     */
    private Map taskMap;

 
    /**
     * Applet parameter names read in launchIscsiApplet; the launch task's parameters are stored as
     * a single string value.
     */
    private final String TASK = "task";
    private final String TASK_PARAMETERS = "taskParameters";

    /** The iSCSI CHAP  updater */
    private CHAPUpdater  chapUpdater;
    /**
     * These updaters are created in initModule, and handleSwitchEvent calls updateCache on the one
     * matching each event type.
     */
    private DDUpdater  ddUpdater;
    private IscsiDeviceUpdater iscsiDeviceUpdater;
    private ISCSIPortsUpdater iscsiPortsUpdater;

    //Events of interest
    private ArrayList eventsList = new ArrayList();


   // Polling interval of the switch event handler
    private final int POLLING_PERIOD = 3000; 

    /**
     * Construct the applet.
     */
    public IscsiAdminApplet() {
        // The module passed here supplies getModule().getName(), which is used as the key when
        // registering with and removing from FCTabRefreshController.
        super(WTModule.iSCSI);
    }

    /**
     * Initialize the iSCSI applet
     */
    public void init() {
        super.init();
        initModule();
        FCTabRefreshController.getInstance().addModule(getModule().getName());

    }

    /**
     * Initialize the iSCSI Module.<br>
     * It populates the data into model.
     */
   
    public  void initModule() {
        super.initModule();
        FCTabRefreshController.getInstance().addModule(getModule().getName());

		// Registers this applet as the top-level parent. VTViewAdapter casts that parent back to
		// IscsiAdminApplet to reach getMainPanel().handleError, so this must happen before any
		// such view reports an error.
		GUIServices.getInstance().setTopLevelParent(this);
        // Register this applet for the events of interest so that the data model
        // gets refreshed when they occur.
        eventsList.add(SwitchEventType.ISCSI_AUTH_EVENT);
        eventsList.add(SwitchEventType.ISCSI_DD_EVENT);
        eventsList.add(SwitchEventType.ISCSI_DEVICE_EVENT);
        eventsList.add(SwitchEventType.ISCSI_PORT_EVENT);
        eventsList.add(SwitchEventType.ISCSI_TXNABORT_EVENT);

        
        // destroy removes the listener with this same eventsList, so the two stay symmetric.
        getEventHandler().addListener(this,eventsList);
        // The event handler polls every 3000 ms.
        getEventHandler().setPollingInterval(POLLING_PERIOD);
        
        chapUpdater = new CHAPUpdater();
        ddUpdater = DDUpdater.getInstance();
        iscsiDeviceUpdater = new IscsiDeviceUpdater();
        iscsiPortsUpdater = new ISCSIPortsUpdater();

        // saving the frame reference
        final Frame frame = getParentFrame(this);        
        
        // construct builds the panel and returns the progress window, and finished gets that
        // window back through get() so it can stop it.
        SwingWorker worker = new SwingWorker() {
            public Object construct() {
                String message ="Please Wait";
                String module = "iSCSI Admin";
		BProgressWindow window = new BProgressWindow(message,module,frame);
                window.start(9);
            getContentPane().setLayout(new BorderLayout());
            launchIscsiApplet(window);           
            setSize(750,580);
            return window;
            }
            public void finished() {            
                // taskMap is set only on a valid task launch, and mainPanel stays null when the
                // switch lacks iSCSI support, so both checks are needed.
                if(taskMap != null && mainPanel != null) {
                    mainPanel.launchURLTask();
                }
                BProgressWindow window = (BProgressWindow)get();
                window.stop(); 
                // True only when started from main through setApplication(true). In that case the
                // frame is given its icon, title and size, preferences are restored, and the frame
                // is shown.
                if (isApplication()) {
                    try {
                        Image icon = Toolkit.getDefaultToolkit().getImage(this.getClass().getResource("/iSCSI_16.gif"));
                        frame.setIconImage(icon);
                        frame.setTitle(getTitle(WTModule.iSCSI.getDescription()));
                        frame.setSize(700, 600);
                        frame.validate();
                        restorePreferences();
                        frame.setVisible(true);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }            
            }
        };
        worker.start();
    }



    public void start(){
        super.start();
    }
    
    
    public void stop(){
        super.stop();         
    } 
    
    /**
     * Reports whether a transaction is pending; any failure while asking ISCSIConfig is treated as
     * nothing pending.
     */
    public boolean shouldShowWarningDialog(){
        try{
            return ISCSIConfig.getInstance().isTransactionPending();            
        }
        catch(Exception e){
            return false;
        }        
    }
    
        

    /**
     * Destroy the Applet.
     */
    public void destroy() {
        // removing the listeners and refresh controllers
        getEventHandler().removeListener(this,eventsList);

        FCTabRefreshController.getInstance().removeModule(getModule().getName());
        FCTabRefreshController.getInstance().stopAndDestroyAllRefreshers();

        // mainPanel is null when iSCSI was unsupported at launch, so the panel cleanup is skipped
        // in that case.
        if(mainPanel != null){
            mainPanel.getPortsTab().destroyPortStatsThread();
            mainPanel.cleanUpIscsiFactories();                    
        }
        try{
            // Abandons any pending configuration changes. mainPanel is cleared only if the abort
            // succeeds, and exceptions are swallowed so that super.destroy still runs.
            ISCSIConfig.getInstance().abortTransaction();
            mainPanel = null;
        }catch(Exception e){}
        
        super.destroy();
    }

    
    public IscsiMainPanel getMainPanel() {
        return mainPanel;
    }

    /**
     * launches the iSCSI aplet.Declares the mainPanel and sets it to the contentpane of the iSCSI applet.<br>
     * Initialize the mainPanel.
     */
    private void launchIscsiApplet(BProgressWindow window){
        // The code base must be set on the factory before getSwitch is called.
        AdvSwitchFactory.getInstance().setCodeBase(getCodeBase());
        Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
        String task = this.getParameter(TASK);
       
        // Without iSCSI support only an error dialog is shown and mainPanel stays null, which the
        // later null checks rely on.
        if(switchObj.isISCSIFeatureSupported()){
            if(task !=null ){   
               // An unrecognised task name falls back to a normal launch. A recognised one builds
               // the one-entry task map, whose parameter value may be null if the parameter is
               // absent.
               if(!isValidTask(task)){
                   // This initiates the normal Launch
                    mainPanel = new IscsiMainPanel(window);
               }else{
                    
                     // This initiates Task Based Launch
                    String taskParam = this.getParameter(TASK_PARAMETERS);
                    taskMap = new HashMap();                
                    taskMap.put(task,taskParam);
                    mainPanel = new IscsiMainPanel(window,taskMap);
               }
            } else{
                // This initiates the noraml Launch
                mainPanel = new IscsiMainPanel(window);
            }
            mainPanel.setParentContainer(this);
            getContentPane().add( mainPanel,BorderLayout.CENTER );
            mainPanel.initialize();
        }else{                                                                
            String extMsg = "Failed to launch iSCSI Administration Applet.";
            String reasonMsg = "iSCSI feature is not supported on the switch";            
            JOptionPane.showMessageDialog(this,IscsiMainPanel.getformatedErrorMessage(extMsg,reasonMsg),
                "Error",JOptionPane.ERROR_MESSAGE);
        }
            
    }

    /**
     * Accepts exactly nine task names by exact, case-sensitive match; the caller never passes
     * null.
     */
    private boolean isValidTask(String task){
        boolean isValid = false;
        if( "GetVirtualTargetInfo".equals(task) || "GetInitiatorsInfo".equals(task) ||
            "GetISCSIPortInfo".equals(task) || "GetDiscoveryDomainInfo".equals(task) ||
            "GetISCSIPortSessionInfo".equals(task) || "GetVTSessionInfo".equals(task) ||
            "GetInitiatorSessionInfo".equals(task) || "GetConnectionRedirectionInfo".equals(task) ||
            "GetISCSIPortIPInterfaces".equals(task) ){
            isValid = true;
        }
        return isValid;
    }

    
    
    /**
     * @see com.obroren.web.common.gui.WTApplet#confirmLogout() 
          Displays a confirmation message to the user prior to exiting the appliciation
          if there are pending configuration changes.<br>
          Note: During a session timeout, the method returns true, without
          confirmation.
     * @return true if user decides to proceed with the logout
    */    
    public boolean confirmLogout(){
       boolean confirm = true;
       try{
           Frame frame = getParentFrame(this);
           // With an expired session, or no pending transaction, the method returns true without
           // asking. Otherwise it returns true only if the user answers Yes; choosing No or
           // closing the dialog gives false. A DaoException is printed and the method still
           // returns true.
           if (!isSessionExpired() && 
               ISCSIConfig.getInstance().isTransactionPending()) {               
               int choice = JOptionPane.showConfirmDialog(frame,"There are pending changes.\n"+
                                                                "The changes will be lost if you do not apply/save these changes."+
                                                                "\n\nAre you sure you want to close?",
                                                                "Confirm close",JOptionPane.YES_NO_OPTION );  
               if(choice != JOptionPane.YES_OPTION){                                                   
                   confirm = false;
               }
           }
       }catch(DaoException e){
           e.printStackTrace();
       }
       return confirm;
    }    

    /**
     * Refreshes the data model for the iSCSI events of interest.
     */
    public void handleSwitchEvent(SwitchEvent event) {   
        
        // When iSCSI is disabled on the switch the event is ignored entirely, including the call
        // to super.handleSwitchEvent.
        if(!AdvSwitchFactory.getInstance().getSwitch(false).isISCSIEnabled()){                            
            return;
        }
            // Each event type is checked in its own try block, so a failure is reported through
            // mainPanel and the remaining checks still run. At most one of these blocks matches a
            // given event.
            try {
                if(event.getEventType() == SwitchEventType.ISCSI_AUTH_EVENT){                   
                    chapUpdater.updateCache();
                    // Refresh CHAP details in Frame if any
                    VirtualTarget vt = VTFactory.getInstance().getcurrentlyUsedVT();
                    if(vt !=null){
                        CHAPController.getInstance(getParentFrame(this)).updateVTGUI(vt);
                    }
                }
            } catch(Exception ex)        {
                if(mainPanel != null) mainPanel.handleError(ex);        
            }
            try {            
                if(event.getEventType() == SwitchEventType.ISCSI_DD_EVENT){
                      ddUpdater.updateCache();
                }
            } catch(Exception ex)        {
                if(mainPanel != null) mainPanel.handleError(ex);        
            }
            try {            
                if(event.getEventType() == SwitchEventType.ISCSI_DEVICE_EVENT){
                    iscsiDeviceUpdater.updateCache();                 
                    
                   //Refresh the CHAP Details
                   VirtualTarget vt = VTFactory.getInstance().getcurrentlyUsedVT();
                   if(vt !=null){
                      CHAPController.getInstance(getParentFrame(this)).updateVTGUI(vt);
                   }
                }
            } catch(Exception ex)        {
                if(mainPanel != null) mainPanel.handleError(ex);        
            }
            try {            
                if(event.getEventType() == SwitchEventType.ISCSI_PORT_EVENT){
                    iscsiPortsUpdater.updateCache();
                }
           } catch(Exception ex)        {
                if(mainPanel != null) mainPanel.handleError(ex);        
            }
           try {            
 
								     // A transaction abort first tells ISCSIConfig listeners that
								     // the transaction ended, then reloads the iSCSI details shown
								     // by the panel.
								     if(event.getEventType() == SwitchEventType.ISCSI_TXNABORT_EVENT)
                                     {
                                          ISCSIConfig.getInstance().fireTransactionEndedEvent();
                                          //Refresh the details
                                          if(mainPanel != null) mainPanel.refreshISCIDetails();
								      }
	                  }catch(Exception ex)        {
                          if(mainPanel != null) mainPanel.handleError(ex);
                     }
        // Runs after every event while iSCSI is enabled and the panel exists, whatever its type.
        if(mainPanel != null) mainPanel.updateClearAllButtonState();
        // The superclass handler runs only after the iSCSI-specific refresh above.
        super.handleSwitchEvent(event);
    }

   public DDUpdater getDDUpdater(){
       return ddUpdater;
   }

   

    /**
     * Main method
     */
    public static void main( String[] args ) {
		WTApplet.setLookAndFeel();  
        String title = "iSCSI Admin";
		final JFrame frame = new JFrame( title );
		final IscsiAdminApplet applet = new IscsiAdminApplet();
		// The switch address is taken from the first command-line argument, so one argument is
		// required.
		applet.setParameter( "ipAddress", args[0] );    
		applet.setParameter( "isResourceEditable","false" );
		applet.setApplication(true);
		frame.getContentPane().add( applet );
		applet.init();
		applet.start();
		// The window does not close by itself: the listener closes it only when confirmLogout
		// approves, then destroys the applet and exits the JVM.
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    if(applet.confirmLogout()){
                        frame.setVisible(false);  
                        applet.destroy();
                        frame.dispose();
                        System.exit(0);
                    }
                }
            }
            );  
    }
}
