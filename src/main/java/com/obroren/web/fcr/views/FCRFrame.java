package com.obroren.web.fcr.views;

import com.obroren.da.SessionInfo;
import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.fcr.LsanDevicePort;
import com.obroren.dm.fcr.LsanDevicesContainer;
import com.obroren.dm.fcr.LsanFabric;
import com.obroren.dm.fcr.LsanFabricsContainer;
import com.obroren.dm.fcr.LsanZone;
import com.obroren.dm.fcr.LsanZonesContainer;
import com.obroren.dm.fcr.refresh.FCRGuiRefreshController;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainInternalFrame;
import com.obroren.web.common.gui.ProgressBarDialog;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.fcr.FCRException;
import com.obroren.web.fcr.viewadapters.FCRGeneralInfoViewAdapter;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.wizard.PortWizardDlg;
import com.obroren.web.secsan.SecureSANConstants;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.web.secsan.SecureSANLogin;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.AccessController;
import com.obroren.wtcommon.debug.Debug;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FCRFrame extends MainInternalFrame implements SecureSANConstants
{
    private MainPanel m_fcrMainPanel = null;
    private boolean m_isAuthenticated;
    public static final String FCRGENERALINFORMATION = "FCRGeneralInformation";
    private static final String CONFIGURE_EX_PORT = "configureExPort";
    public static JApplet m_appletContext = null;   
    private static final String ALLOWED_FABRICIDS = "allowedFabricIds:";
    private static FCRFrame instance = null;
    private FCRGeneralInfoPanel m_fcrGeneralInfoPanel = null;
    private JPanel pnl = new JPanel(new BorderLayout());
     
    /**
     * Forms the error reason.
     * @param errorHeader
     * @param errorMessage
     * @return String
     */
    public static String getformatedErrorMessage(String errorHeader, String errorMessage)
    {
        // errorMessage must not be null, since trim() would throw NullPointerException.
        String errormessage = "<html><body>" +
                                                errorHeader + "<br><b>" +
                                                "Reason" + ":</b>&nbsp;&nbsp;&nbsp;" +
                                                errorMessage.trim() + "</body></html>";
        return errormessage;
    }
    
    /**
    * Returns the single FCRFrame, creating it on first use.
    * @return FCRFrame
    */
    public static FCRFrame getInstance(JApplet appletContext, HashMap tasksMap) throws Exception
    {
        try
        {
            // Debug for "DA" is switched off on every call, even when the frame already exists.
            Debug.setDebug("DA", false);            

            // The frame is created on the first call only. Later calls ignore their arguments and
            // return the existing frame.
            if (instance == null)
            {
                instance = new FCRFrame(appletContext, tasksMap);
            }
        }
        catch (Exception ex)
        {
            throw new Exception(ex);
        }
           
        return instance;
    }
    
    public static FCRFrame getInstance()
    {
        return instance;
    }
    
    /**
     * Returns the base panel created for the instance of FCRFrame.
     * @return MainPanel
     */
    public MainPanel getFCRMainpanel()
    { 
        return m_fcrMainPanel;
    }    

    /**
    * Launches the export port configuration wizard.
    */
    public void loadExportConfigurationWizard(HashMap tasksMap)
    {
        try
        {
            String taskParameters = (String)tasksMap.get(CONFIGURE_EX_PORT);
            
            // Parameters are expected as "allowedFabricIds:<ids>[;...]". The prefix is skipped by
            // its length (17 characters) and is never checked. For "allowedFabricIds:1,5;x" the
            // ';' is at 20, so substring(17, 20) gives "1,5" and the wizard gets {"1", "5"}.
            int startIndex = ALLOWED_FABRICIDS.length();
            int endIndex;
            
            try
            {
                endIndex = taskParameters.indexOf(";");
            }
            catch(Exception ex)
            {
                // A null parameter string lands here. The substring below then throws, the outer
                // catch reports it through handleError, and no wizard is shown.
                endIndex = -1;
            }
        
            String fabricIds = null;
            
            if (endIndex != -1)
            {
                fabricIds = taskParameters.substring(startIndex, endIndex);
            }
            else
            {
                fabricIds = taskParameters.substring(startIndex);
            }    
            
            String[] allowedFabricIds = fabricIds.split(",");
            
            try
            {
                // Every ID must parse as an int from 1 to 128 inclusive. An empty entry, such as
                // the middle of "1,,2", fails parseInt. Any failure aborts the whole launch. The
                // dialog receives the original strings, not the parsed values.
                for(int i=0; i<allowedFabricIds.length; i++)
                {
                    int validfabricId = Integer.parseInt(allowedFabricIds[i]);
                   
                    if (validfabricId<1 || validfabricId>128)
                    {
                        throw new FCRException("Please use fabric id between 1-128");
                    }
                }    
            }
            catch(Exception ex)
            {
                StringBuffer errorMessage = new StringBuffer();
                errorMessage.append("Invalid Fabric ID provided.");
                errorMessage.append("\n");
                errorMessage.append(ex.getMessage());
                
                throw new FCRException(getformatedErrorMessage("Failed to launch EX-Port Configuration Wizard", errorMessage.toString()));
            }
            
            if (allowedFabricIds!=null)
            {
                PortWizardDlg dlg = new PortWizardDlg(this,"Port Configuration Wizard",false);
                dlg.setNewWizradStep(allowedFabricIds);
                dlg.showDialog();
                dlg.setModal(true);
                dlg.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            }                  
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            // Wrapping makes the reported message the cause's toString(), so it starts with the
            // exception class name.
            handleError(new Exception(ex));
        }
    }
    
    public void loadFCRGenerlInformation()
    {
        try
        {
            // If initialization failed, the panel is still null, and the resulting exception is
            // reported through handleError.
            m_fcrGeneralInfoPanel.loadComponents();
        }
        catch(Exception ex)
        {
            handleError(ex);
        }
    }
    
    /**
     * FCRFrame constructor to initialize the FC Routing GUI components
     * @param appletContext
     * @param tasksMap
     */
    private FCRFrame(JApplet appletContext, HashMap tasksMap) throws Exception
    {
        // The frame takes 85% of each screen dimension, so a 1920x1080 screen gives about
        // 1632x918.
        super("FC Routing", true, true, true, 
              Toolkit.getDefaultToolkit().getScreenSize().width * 0.85,
              Toolkit.getDefaultToolkit().getScreenSize().height * 0.85);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
 
        m_appletContext = appletContext;   
         
        URL codeBase = AdvSwitchFactory.getInstance().getCodeBase();

        // Without a codebase the frame stays empty and no progress thread starts.
        if (codeBase == null)
        {
            RuntimeException e = new NullPointerException(getformatedErrorMessage("Not able to launch FCR", "Failed to get codebase from Adavanced switch factory"));
            handleError(e);
            instance  = null;
            return; 
        }        

        GUIServices.getInstance().setTopLevelParent(WTModule.FCR.getName(), this);

        // The content panel is added before login so the "User not authenticated" label has
        // somewhere to appear.
        getContentPane().add(pnl, BorderLayout.CENTER);
        setVisible(true);

        // The session URL and peer name are set from the codebase before the authentication state
        // is read.
        SessionInfo.setSessionUrl(codeBase.toString());
        SecureSANManager.bindPeerName (codeBase.toString());
        m_isAuthenticated = SecureSANManager.getInstance().isAuthenticated();

        if (!m_isAuthenticated)
        {
            // A failed login throws out of the constructor. The progress thread never starts, and
            // getInstance wraps the exception and leaves instance null.
            loadUserLoginDialog();
        }

        ProgressThread thread = new ProgressThread(this, tasksMap);
        thread.start();    
    }
    
    private void initializeUIComponents() throws Exception
    {
        m_fcrMainPanel = new MainPanel();
        ArrayList fcrTabs = new ArrayList();
        
        //to avoid closing of frame, Window adapter added
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        // Closing is handled here instead of by a default operation. Refreshers are stopped, the
        // frame is disposed and the singleton is cleared, so the next getInstance call builds a
        // new frame.
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent we)
            {
                //Stop and destroy all refreshers
                FCRGuiRefreshController.getInstance().stopAndDestroyAllRefreshers();
                
                //destroy the instance
                instance.dispose();
                instance = null;
            }
        });
        
        // A missing view adapter aborts initialization before any tab is created.
        FCRGeneralInfoViewAdapter veiwadapter = (FCRGeneralInfoViewAdapter)ViewAdapterFactory.getInstance().getViewAdapter(FCRGENERALINFORMATION,null);
        
        if(veiwadapter== null)
        {
            throw new Exception(getformatedErrorMessage("Not able to launch FCR", "Failed to identify appropriate view adapter"));
        }
   
        m_fcrGeneralInfoPanel = (FCRGeneralInfoPanel)veiwadapter.getComponent();
        fcrTabs.add(m_fcrGeneralInfoPanel);
        fcrTabs.add(new FCRExPortSplitPane("EX-Ports"));
        fcrTabs.add(new LSANFabricSplitPane("LSAN Fabrics"));
        fcrTabs.add(new LSANZoneSplitPane("LSAN Zones"));
        fcrTabs.add(new LSANDeviceSplitPane("LSAN Devices"));

        m_fcrMainPanel.createGUI(fcrTabs, new MainTabChangeListener());
        m_fcrMainPanel.setParentContainer(this);
        m_fcrMainPanel.invalidate();
        pnl.add(m_fcrMainPanel, BorderLayout.CENTER);
        pnl.add(StatusBar.getInstance(), BorderLayout.SOUTH);
        pnl.invalidate();                               
    }
    
    public void display()
    {
        // Nothing is shown until a login has succeeded.
        if(m_isAuthenticated)
        {
            setVisible(true);
            toFront();
        }
    }
    
    class MainTabChangeListener implements ChangeListener
    {
        public void stateChanged(ChangeEvent changeEvent)
        {
            JTabbedPane pane = null;
            
            try
            {
                pane = (JTabbedPane)changeEvent.getSource();
                int selIndex = pane.getSelectedIndex();
                
                //Set the comment on the Status Bar to null
                StatusBar.getInstance().setStatusBar(null);
                // Both the message and the error collection are cleared so errors from the
                // previously selected tab do not carry over.
                StatusBar.getInstance().setErrorCollection(null);
                
                //Get the TabIndex component for the Tab selected
                Object activeComponent = pane.getComponentAt(selIndex);
                
                //Set the cursor for the component hierarchy rooted at this component to be the hourglass cursor
                pane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                // Every selection reloads the chosen tab's components, not just the first visit.
                if(activeComponent instanceof FCRGeneralInfoPanel)
                {
                    //Load the components in FI
                    ((FCRGeneralInfoPanel)activeComponent).loadComponents();
                }
                else if(activeComponent instanceof FCRExPortSplitPane)
                {
                    ((FCRExPortSplitPane)activeComponent).loadComponents();
                }
                else if(activeComponent instanceof LSANFabricSplitPane)
                {
                    ((LSANFabricSplitPane)activeComponent).loadComponents();
                }
                else if(activeComponent instanceof LSANZoneSplitPane)
                {
                    ((LSANZoneSplitPane)activeComponent).loadComponents();
                }
                else if(activeComponent instanceof LSANDeviceSplitPane)
                {
                    ((LSANDeviceSplitPane)activeComponent).loadComponents();
                }
                
                //Stop polling of the general refresher when the EX-Ports tab is not selected
                if(!(activeComponent instanceof FCRExPortSplitPane))
                {
                    // The general refresher is looked up by its fully qualified class name and
                    // stopped whenever a tab other than EX-Ports becomes selected. It is not
                    // restarted here.
                    AbstractRefresher ar = (AbstractRefresher)(FCTabRefreshController.
                                                            getInstance().
                                                            getRefresher("com.obroren.web.port.refresh.GeneralRefresher"));
                    if((ar != null) && (!ar.isStopped()))
                    {
                        ar.stopPolling();
                    }
                }
            }
            //Catch exception, if any
            catch(Exception ex)
            {
                handleError(ex);
            }
            finally
            {
                //Set the cursor to the default cursor type
                pane.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }
    }
    
    /**
     * Displays the authentication dialog. If the user is not authenticated,
     * a message is shown on the frame and an exception is thrown.
     */
    private void loadUserLoginDialog() throws IOException,SecureSANException,Exception
    {
        //Display authentication dialog
        SecureSANLogin ssLogin = new SecureSANLogin(this);
        m_isAuthenticated = ssLogin.login();
        if (m_isAuthenticated)
        {
            AccessController.init(AdvSwitchFactory.getInstance().getCodeBase());
        }

        if(!m_isAuthenticated)
        {
            // The label stays on the frame after the exception, so the frame shows why it is
            // empty.
            JLabel notAuthMsg = new JLabel("   User not authenticated");
            notAuthMsg.setForeground(Color.red);
            notAuthMsg.setFont(new Font("Dialog", Font.BOLD, 18));
            pnl.add(notAuthMsg, BorderLayout.NORTH);
            pnl.validate();
            // Throwing here aborts the constructor, so no UI components are built.
            throw new Exception("User not authenticated");
        }
    }
    
    //FCRFrame main method
    
    public static void main(String[] args)
    {
        URL codeBase = null;
        Debug.setDebug("DA", false);
        HashMap tasks = null;
 
        try
        {
            codeBase = new URL ("http://" + args[0] + "/");
            WTApplet.setLookAndFeel();
            AdvSwitchFactory.getInstance().setCodeBase(codeBase);
            getInstance(null, tasks).display();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
   
    /**
     * Scans errors in LSANFabricsContainer
     * @param lsanfabricsContainer Instance of LSANFabricsContainer
     */
    public void scanErrorsInLSANFabricsConainer(LsanFabricsContainer lsanfabricsContainer)
    {
        // Container-level errors come first, followed by the self error of each fabric. The result
        // replaces what the status bar shows, and an empty result clears it.
        Collection errorCollection = new ArrayList();
        
        //Check for errors in container
        if(lsanfabricsContainer.hasError())
        {
            errorCollection = lsanfabricsContainer.getAllErrors();
        }
        
        //Check for errors in individual LSAN fabrics
        Collection allLsanfabricErrorCollection = scanErrorsInAllLsanFabrics(lsanfabricsContainer.getLsanFabrics().values());
        
        //Add to the error collection
        errorCollection.addAll(allLsanfabricErrorCollection);

        //Log errors in the error collection
        logErrors(errorCollection);
    }
    
    /**
     * Scans error in all the LsanFabrics
     * @param lsanfarbricMap Collection (of type LsanFabric) containing the LsanFabrics
     * @return Collection containing error for an LsanFabric
     */
    public Collection scanErrorsInAllLsanFabrics(Collection lsanfarbricMap)
    {
        // Only each fabric's own error is collected, not errors of objects it contains. Fabrics
        // with a null self error are skipped.
        Collection errorCollection = new ArrayList();
        
        //Iterate through lsanfarbricMap
        for(Iterator it=lsanfarbricMap.iterator(); it.hasNext();)
        {
            LsanFabric lsanFabric = (LsanFabric)it.next();
            
            //Instance may contain its own error as well
            if(lsanFabric.getSelfError() != null)
            {
                ErrorInfo fabricError = lsanFabric.getSelfError();
                errorCollection.add(fabricError);
            }
        }
        
        return errorCollection;
    }
    

    /**
     * Scan for errors in the instance 
     * @param lsanfabric Instance of LsanFabric
     */
    public void scanErrorsInLSANFabric(LsanFabric lsanfabric)
    {
        // Errors are shown only when hasError() is true. Otherwise the status bar is cleared.
        Collection errorCollection = new ArrayList();

        //Check for errors in the instance
        if(lsanfabric.hasError())
        {
            //Get all errors
            errorCollection = lsanfabric.getAllErrors();
        }
        
        //Log errors in the error collection
        logErrors(errorCollection);
    }
    
    /**
     * Scan for errors in the instance. Included only that are contained in the instance, not including the contained objects
     * @param lsanfabric Instance of LsanFabric
     */
    public void scanSelfErrorsInLSANFabric(LsanFabric lsanfabric)
    {
        Collection errorCollection = new ArrayList();

        if(lsanfabric.getSelfError() != null)
        {
            ErrorInfo fabricError = lsanfabric.getSelfError();
            errorCollection.add(fabricError);
        }
        
        //Log errors in the error collection
        logErrors(errorCollection);
    }
    
    /**
     * Scan for errors in LSANZonesConainer
     * @param lsanzonesContainer Instance of LsanZonesContainer
     */
    public void scanErrorsInLSANZonesConainer(LsanZonesContainer lsanzonesContainer)
    {
        Collection errorCollection = new ArrayList();
        
        //Check for errors in container
        if(lsanzonesContainer.hasError())
        {
            errorCollection = lsanzonesContainer.getAllErrors();
        }
        
        //Check for errors in individual LSAN zones
        Collection allLsanzoneErrorCollection = scanErrorsInAllLsanZones(lsanzonesContainer.getLsanZones().values());
        
        //Add to the error collection
        errorCollection.addAll(allLsanzoneErrorCollection);

        //Log errors in the error collection
        logErrors(errorCollection);
    }
    
    /**
     * Scan for errors in all the LsanZones
     * @param lsanzoneMap Collection (of type LsanZone) containing the LsanZones
     * @return Collection containing error for an Lsanzone
     */
    public Collection scanErrorsInAllLsanZones(Collection lsanzoneMap)
    {
        // Only each zone's own error is collected. Zones with a null self error are skipped.
        Collection errorCollection = new ArrayList();
        
        //Iterate through lsanzoneMap
        for(Iterator it=lsanzoneMap.iterator(); it.hasNext();)
        {
            LsanZone lsanZone = (LsanZone)it.next();
            
            //Instance may contain its own error as well
            if(lsanZone.getSelfError() != null)
            {
                ErrorInfo fabricError = lsanZone.getSelfError();
                errorCollection.add(fabricError);
            }
        }
        
        return errorCollection;
    }
    /**
     * Scan for errors in the instance 
     * @param lsanzone Instance of LsanZone
     */
    public void scanErrorsInLSANZone(LsanZone lsanzone)
    {
        Collection errorCollection = new ArrayList();

        //Check for errors in the instance
        if(lsanzone.hasError())
        {
            //Get all errors
            errorCollection = lsanzone.getAllErrors();
        }
        
        //Log errors in the error collection
        logErrors(errorCollection);
    }
    
    /**
     * Scan for errors in LSANDevicesConainer
     * @param lsandevicesContainer Instance of LsanDevicesContainer
     */
    public void scanErrorsInLSANDevicesConainer(LsanDevicesContainer lsandevicesContainer)
    {
        // Physical devices are scanned before proxy devices, so their errors appear first.
        Collection errorCollection = new ArrayList();
        
        //Check for errors in container
        if(lsandevicesContainer.hasError())
        {
            errorCollection = lsandevicesContainer.getAllErrors();
        }
        
        //Check for errors in individual physical LSAN devices
        Collection allLsanDeviceErrorCollection = scanErrorsInAllLsanDevices(lsandevicesContainer.getPhysicalDevices().values());
        
        //Add to the error collection
        errorCollection.addAll(allLsanDeviceErrorCollection);
        
        // addAll already copied these entries into errorCollection, so clearing this list does not
        // remove them there.
        allLsanDeviceErrorCollection.clear();
        
        //Check for errors in individual proxy LSAN devices
        allLsanDeviceErrorCollection = scanErrorsInAllLsanDevices(lsandevicesContainer.getProxyDevices().values());
        
        //Add to the error collection
        errorCollection.addAll(allLsanDeviceErrorCollection);

        //Log errors in the error collection
        logErrors(errorCollection);
    }
    
    /**
     * Scan for errors in all the LsanDevices
     * @param lsanDeviceMap Collection (of type LsanDevicePort) containing the LsanDevices
     * @return Collection containing error for an LsanDevice
     */
    public Collection scanErrorsInAllLsanDevices(Collection lsanDeviceMap)
    {
        // Works for both physical and proxy device collections. Only each port's own error is
        // collected.
        Collection errorCollection = new ArrayList();
        
        //Iterate through lsanDeviceMap
        for(Iterator it=lsanDeviceMap.iterator(); it.hasNext();)
        {
            LsanDevicePort lsanDevice = (LsanDevicePort)it.next();
            
            //Instance may contain its own error as well
            if(lsanDevice.getSelfError() != null)
            {
                ErrorInfo fabricError = lsanDevice.getSelfError();
                errorCollection.add(fabricError);
            }
        }
        
        return errorCollection;
    }
    
    /**
     * Scan for errors in the instance 
     * @param lsandevice Instance of LsanDevicePort
     */
    public void scanErrorsInLSANDevice(LsanDevicePort lsandevice)
    {
        Collection errorCollection = new ArrayList();

        //Check for errors in the instance
        if(lsandevice.hasError())
        {
            //Get all errors
            errorCollection = lsandevice.getAllErrors();
        }
        
        //Log errors in the error collection
        logErrors(errorCollection);
    }
    
    /**
     * Logs the errors in the StatusBar by passing the error collection to the StatusBar
     * @param errorCollection Collection containing all the errors
     */
    private void logErrors(Collection errorCollection)
    {
        // The collection must not be null. An empty one clears the status bar.
        if(errorCollection.size() > 0)
        {
            //Set the error collection in the status bar
            StatusBar.getInstance().setStatusBar(errorCollection);
        }
        else
        {
            //Set the status bar item to null
            StatusBar.getInstance().setStatusBar(null);
        }
    }

    /**
     * Handle errors and messages correctly through the Status Bar
     * @param ex Exception instance caught
     */
    public void handleError(Exception ex)
    {
        try
        {
            ex.printStackTrace();
            
            ErrorInfo errorInfo = new ErrorInfo(getClass().toString(), "", false, ex);
            
            // While the constructor runs for the first time, instance is still null. Errors raised
            // there, such as a missing codebase, are only printed and never reach the status bar.
            if(instance != null)
            {
                //Get an instance of StatusBar and get the collection of errorInfo instances from the SatusBar
                Collection errorCollection = new  ArrayList();
                boolean isErrorLogged = false;
                StatusBar sb = StatusBar.getInstance();
                Collection sbErrorCollection = sb.getErrorCollection();
                
                //If the collection is not null
                if(sbErrorCollection != null)
                {
                    //If it is not null, means we have errors to add
                    for(Iterator it=sbErrorCollection.iterator(); it.hasNext();)
                    {
                        errorInfo = (ErrorInfo)it.next();
                        
                        //Check if the errorInfo instance is of the same exception and if so, update the number of occurences of the same exception
                        if(errorInfo.getErrorMessage().equals(ex.getMessage()))
                        {
                            errorInfo.incrementNumOccurences();
                            isErrorLogged = true;
                        }
                        
                        // Existing entries keep their original order and the new one, if any, goes
                        // last. The status bar then gets the rebuilt collection.
                        errorCollection.add(errorInfo);
                    }
                }
                
                //If this exception has not been logged, only then log it
                if(isErrorLogged == false)
                {
                    errorInfo = new ErrorInfo(getClass().toString(), "", false, ex);
                    
                    //Add the errorInfo instance to the error collection
                    errorCollection.add(errorInfo);
                }
                
                //Set the error collection in the status bar
                StatusBar.getInstance().setStatusBar(errorCollection);
            }
        }
        catch(Exception exc)
        {
            exc.printStackTrace();
        }
    }
    
    //Thread to show a progress dialog while the UI components are initialized
    class ProgressThread extends Thread
    {
        private boolean stopRequestFlag = false;

        private FCRFrame parent = null;

        private HashMap tasksMap = null;

	    public ProgressThread(MainInternalFrame frame, HashMap map){
	        // The frame passed in must be an FCRFrame, or the cast throws ClassCastException.
	        parent = (FCRFrame) frame;
            tasksMap = map;
	    }	

	    public synchronized void requestStop(){
		    stopRequestFlag = true;
	    }

        public void run()
        {
            while (!stopRequestFlag)
            {	
                Dimension dim = new Dimension(350,120);
			    ProgressBarDialog dialog = new ProgressBarDialog(parent, "Loading Data...", dim);                			    	
			    dialog.setVisible(true);
			    dialog.toFront();
		        dialog.showTime();       
		
			    // The stop flag is set before initialization, so the loop body runs exactly once,
			    // even if initialization throws.
			    requestStop();
			    try
                {
			        initializeUIComponents();        
		        } catch (Exception ex) { handleError(ex); }						
			    // The dialog is disposed whether or not initialization succeeded.
			    dialog.dispose();
			    
			    // The follow-up runs on the event dispatch thread, after the components have been
			    // built on this thread.
			    SwingUtilities.invokeLater(new Runnable()
            	{
            	    public void run()
            	    {
            		    if (tasksMap != null)
                        {
			                // Index 1 is the EX-Ports tab because initializeUIComponents adds the
			                // general info panel first and FCRExPortSplitPane second. Reordering
			                // those tabs changes which page the wizard opens over.
			                ProgressThread.this.parent.getFCRMainpanel().setTabIndex(1);
            		    	ProgressThread.this.parent.loadExportConfigurationWizard(tasksMap);
                            // Cleared so the wizard is launched at most once from this map.
                            tasksMap = null;
            		    }
                        else
                        {
            		        ProgressThread.this.parent.loadFCRGenerlInformation();
            		    }
            	    }
                });			    
            }		       	
	    }
    }
}
