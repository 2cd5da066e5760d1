/*
 * Starts the port administration view, either as an applet or as a standalone window through main.
 * init or initModule registers the module with the FC tab refresh controller and calls
 * initPAModule. initPAModule reads the task parameter and gives a SwingWorker the job of driving a
 * progress window through launchPortAdminPanel. That method gets the main panel and the switch,
 * then builds a port-specific GUI from the task parameters or a default GUI. It then puts the
 * panel and a fresh status bar in the content pane. handleError reports failures into that status
 * bar, and destroy clears the shared singletons and stops the refreshers.
 */
package com.obroren.web.port.view;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.common.ui.resource.IImageManager;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.Debug;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.common.gui.ViewAdapterFactory;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.fcip.view.FCIPSplitPane;
import com.obroren.web.port.PortController;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/**
 * PortAdminApplet
 * 
 * This class launches Port Administration.
 */
public class PortAdminApplet extends WTApplet {

	/**
	 * Task value that asks for one port's page; launchPortAdminPanel compares it ignoring case,
	 * alongside the literal "doSwap".
	 */
	private final String GET_PORTINFO = "GetPortInfo";

	private final String TASK = "task";

	/**
	 * Name of the applet parameter that holds semicolon-separated name:value pairs such as
	 * Slot:3;Port:ge2.
	 */
	private final String TASK_PARAMETERS = "taskParameters";
	
	/**
	 * Parameter names matched ignoring case while parsing taskParameters; any other name is
	 * skipped.
	 */
	private final String TASKPARAM_SLOT = "Slot";
	
	private final String TASKPARAM_PORT = "Port";

	private final String DO_SWAP = "doSwap";

	/**
	 * Read again on every initPAModule call; null selects the default GUI.
	 */
	private String task = null;
	
	/**
	 * Bounds used to reject a requested slot; launchPortAdminPanel raises them to 12, 6 and 7 when
	 * the switch type is 62, and they stay raised for any later reload of this instance.
	 */
	private int MAX_SLOTS = 10;
	
	private int CPBLADE0_SLOTNUMBER = 5;
	
	private int CPBLADE1_SLOTNUMBER = 6;

	private MainPanel portMainPanel = null;

	private Port portObj = null;

	private Switch switchObj = null;

	    /**
	     * Set near the end of launchPortAdminPanel; handleError writes into it, so an error raised
	     * before then is only printed by handleError's own catch.
	     */
	    private StatusBar statusBar;
	

	IImageManager imageManager = CommonImageManager.getInstance();

	/**
	 * Default Constructor.
	 */
	public PortAdminApplet() {
		super(WTModule.PortAdmin);
	}

	/**
	 * When the applet is loaded, it is initialized.
	 */
	public void init() {
		// Runs the base setup before loading, then registers the module for FC tab refreshes once
		// the load has been started.
		super.init();
		initPAModule(false);
		FCTabRefreshController.getInstance().addModule(
				getModule().getName());
	}

	/**
	 * Initializes applet.
	 */
	public void initPAModule(final boolean reload) {
		AdvSwitchFactory.getInstance().setContext(this);
		GUIServices.getInstance().setTopLevelParent(this);
		task = getParameter(TASK);
		Debug.print("Read Query Parametes.");
		// Captured before the worker starts, so construct and finished use the same frame for the
		// progress window and for the standalone window settings.
		final Frame frame = getParentFrame(this);

		final SwingWorker worker = new SwingWorker() {
			public Object construct() {
				final String message = "Please Wait";
				final String module = "Port Admin";
				BProgressWindow window = new BProgressWindow(message, module,
						frame);
				// Sixteen progress steps; each setActivity call here and in launchPortAdminPanel
				// advances the bar by one.
				window.start(16);
				try {
					PortAdminApplet.this.setActivity("Port Admin Initialization", window);
					launchPortAdminApplet(window, reload);
					window.setActivity("Initialization Done");
					window.increaseProgress();
				} catch (Exception e) {
					Debug.printTrace(e);
				}
				// Returned even when launching fails, so finished can always stop the progress
				// window.
				return window;
			}

			public void finished() {
				BProgressWindow window = (BProgressWindow) this.get();
				window.stop();
				// Only a standalone run owns the frame, so the icon, the title and the 800 by 630
				// size are set only then.
				if (isApplication()) {
					Image icon = null;
					try {
						icon = imageManager
								.getImage("devices/small/port_admin_16.gif");
						frame.setIconImage(icon);
						frame.setTitle(getTitle(WTModule.PortAdmin
								.getDescription()));
						frame.setSize(800, 630);
						frame.validate();
						// Saved preferences are restored on the first load only, never on reload.
						if (!reload) {
							restorePreferences();
						}
						frame.setVisible(true);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		};
		worker.start();
		Debug.print("Loaded Port Admin details.");
	}

	/**
	 * Does the same work as init without super.init, and registers the module before loading
	 * rather than after.
	 */
	public void initModule() {
		FCTabRefreshController.getInstance().addModule(
				getModule().getName());
		initPAModule(false);
	}

	/**
	 * On the task path a reload returns right after the port GUI is rebuilt and skips the
	 * preference restore.
	 */
	public void reload() {
		initPAModule(true);
	}

	public void destroy() {
		// Clears the split pane, port controller and view adapter singletons so a later launch
		// builds new ones, then unregisters the module and stops every refresher.
		super.destroy();
		PortSplitPane.clearInstance();
		FCIPSplitPane.clearInstance();
		PortController.clearInstance();
		ViewAdapterFactory.clearInstance();
		FCTabRefreshController.getInstance().removeModule(
				getModule().getName());
		FCTabRefreshController.getInstance().stopAndDestroyAllRefreshers();
		Debug.print("Stopped all refresh threads");
	}
	
	
	/**
	 * Accepts a null window so the launch code can call it without checks; each call adds one
	 * progress step.
	 */
	public void setActivity(String message, BProgressWindow window) {
		if (window != null) {
			window.setActivity(message);
			window.increaseProgress();
		}
	}

	/**
	 * This is a private method to launch port administration panel.
	 */
	private void launchPortAdminPanel(BProgressWindow window, boolean reload) {
		try {
			setActivity("Acquiring Port Controller", window);
			PortController portController = PortController.getInstance();
			Debug.print("Received PortController instance.");
			setActivity("Acquiring Port Controller", window);
			portMainPanel = portController.getMainPanel();
			Debug.print("Received port main panel instance.");
			setActivity("Setting Initial Window", window);
			portMainPanel.setWindow(window);
			portMainPanel.setReload(reload);
			setActivity("Load Initial Switch Data", window);
			// Loads the switch that both the slot checks and the default GUI use.
			switchObj = AdvSwitchFactory.getInstance().getADFilterSwitch(false);
			setActivity("Switch Data Loaded", window);
			
			
			
			// Only GetPortInfo or doSwap take the port-specific path and null takes the default
			// path; any other value builds neither GUI, but the panel is still added below.
			if ((task != null && task.equalsIgnoreCase(GET_PORTINFO)) || ( task != null && task.equalsIgnoreCase("doSwap"))) {
				
				// Every failure in this block lands in the catch that builds the default GUI and
				// reports the reason. That includes a null taskParameters failing on split and a
				// non-numeric slot or port failing in parseInt.
				try {
					String taskParameters = getParameter(TASK_PARAMETERS);
					HashMap portTaskMap = new HashMap();
					portTaskMap.put(task, taskParameters);

					setActivity("Extracting Module Parameters", window);
					String allTaskparamNameAndValue[] = taskParameters.split(";");
					String[] taskparamNameAndValue = null;

					int slotNumber = -1;
					
					String portNumber = null;

					String portType = "!GigE-Port";

					String taskparamName = null; 
					String taskparamValue = null;
					for (int i = 0; i < allTaskparamNameAndValue.length; i++) {
						// Each entry must contain a colon; a bare "Slot" has no value at index 1
						// and is reported as invalid query parameters.
						taskparamNameAndValue = allTaskparamNameAndValue[i].split(":");
						try {
							taskparamName = taskparamNameAndValue[0];
							taskparamValue = taskparamNameAndValue[1];
						} catch(ArrayIndexOutOfBoundsException arrayex) {
							throw new Exception(getformatedErrorMessage("Failed to launch requested port page. Hence displaying default ports administration view. ",
									"Invalid Query Parameters Provided."));
						}
						
						if (TASKPARAM_SLOT.equalsIgnoreCase(taskparamName)) {
							slotNumber = Integer.parseInt(taskparamValue);
						} else if (TASKPARAM_PORT
								.equalsIgnoreCase(taskparamName)) {
							portNumber = taskparamValue;
						}
						taskparamNameAndValue = null;
					}
					setActivity("Extracted Task Parameters", window);
					
					// Switch type 62 widens the slot range and moves the two excluded CPBLADE
					// slots.
					if(switchObj.getSwitchType() == 62) {
						System.out.println(" "+switchObj.getSwitchName());
						MAX_SLOTS = 12 ;
						CPBLADE0_SLOTNUMBER = 6;
						CPBLADE1_SLOTNUMBER = 7;	
					}
					// Slot -1, meaning no Slot entry, is rejected here along with the CPBLADE
					// slots. With the defaults slot 5 fails; on type 62 slot 5 passes and slot 6
					// fails.
					if ((slotNumber< 0 || slotNumber > MAX_SLOTS) || 
							(slotNumber == CPBLADE0_SLOTNUMBER || slotNumber == CPBLADE1_SLOTNUMBER)) {
						throw new Exception(
								getformatedErrorMessage("Failed to launch requested port page. Hence displaying default ports administration view.",
								"Invalid Slot number Provided"));
					}
					
					

					// Only slots the switch reports as invalid reach this point; a positive one is
					// reported as empty and slot 0 as invalid. A negative slot never arrives,
					// because the range check has already thrown.
					if (!switchObj.isValidSlot(slotNumber)) {
						if (slotNumber > 0) {
							throw new Exception(
									PortAdminApplet.getformatedErrorMessage("Failed to launch requested port page. Hence displaying default ports administration view.",
									"Empty Slot number Provided"));
						} else if (slotNumber == 0) {
							throw new Exception(
									PortAdminApplet.getformatedErrorMessage("Failed to launch requested port page. Hence displaying default ports administration view.",
									"Invalid Slot number Provided"));
						}

					}
					
					// A Port entry is required; there is no default port.
					if (portNumber == null) {
						throw new Exception(
								PortAdminApplet.getformatedErrorMessage("Failed to launch requested port page. Hence displaying default ports administration view.",
										"Invalid Port number Provided"));
					}
					
					// If port number contains alphabet character
					if (!Pattern.matches("[0-9]+", portNumber)) {
						// leading character is alphabetic means its
						// GigEport
						boolean isGigE = Pattern.matches("ge[0-7]", portNumber);
						// Only ge0 to ge7 gets past this: ge3 becomes GigE-Port with number 3,
						// while ge8 or a3 is rejected. Digits-only numbers skip this block
						// unchanged.
						if (!isGigE) {
							throw new Exception(
									PortAdminApplet.getformatedErrorMessage("Failed to launch requested port page. Hence displaying default ports administration view.",
											"Invalid Port number Provided"));
						}
						portType = "GigE-Port";
						portNumber = portNumber.substring(portNumber.length() - 1);
					}

					Debug.print("Retrived all query parameters for FM Support.");
					Debug.print("slotNumber=" + slotNumber);
					Debug.print("PorttId=" + portNumber);
                    Debug.print("PortType=" + portType);
					setActivity("Initializing GUI", window);
					portMainPanel.createGUI(slotNumber, Integer
							.parseInt(portNumber), portType);
					setActivity("Initializing GUI Done.", window);

					// On reload this returns from the whole method, so setMode, the swap dialog,
					// the content pane setup and the status bar setup below are all skipped.
					if (reload) {
						return;
					}
					if(task!= null && task.equalsIgnoreCase("doSwap")) {
						// The switch is fetched again and the port is looked up by slot and port
						// number for the swap dialog.
						switchObj = AdvSwitchFactory.getInstance().getADFilterSwitch(false);
						portObj =  switchObj.getSlot(slotNumber).getPort(Integer.parseInt(portNumber));
						// A separate thread polls every 20 ms until the main panel is showing, so
						// the swap dialog opens over a visible panel.
						Thread th = new Thread(new Runnable() {
							public void run() {
								//***OPEN SWAP DIALOG FOR PORT SWAP****
							
								while (!portMainPanel.isShowing()) {
									try {
										Thread.sleep(20);
									} catch (Exception e) {
										handleError(e);
									}
								}
								new PortSwapDlg(portObj, portMainPanel, switchObj.isChassisBased());
							}
						
						});
						th.start();
					}
				} catch (Exception ex) {
					// The fallback shows the default GUI and also reports the reason; for
					// validation failures that is the HTML text built by getformatedErrorMessage.
					setActivity("Initializing GUI", window);
					if (window != null) {
						window.increaseProgress();
						window.increaseProgress();
					}
					portMainPanel.createDefaultGUI(switchObj);
					setActivity("Initializing GUI Done.", window);
					handleError(ex);
				}
				// Runs after both success and fallback, so the task path passes false and ignores
				// MainPanel.isCurrentModeIsBasic, unlike the default path.
				portMainPanel.setMode(false);
			} else if (task == null) {
				setActivity("Initializing GUI", window);
				// The two extra steps give this path four steps, as many as a successful task
				// path, which has Extracting, Extracted and two GUI steps.
				if (window != null) {
					window.increaseProgress();
					window.increaseProgress();
				}
				portMainPanel.createDefaultGUI(switchObj);
				if (portMainPanel != null) {
					portMainPanel.setMode(MainPanel.isCurrentModeIsBasic());
				}
				setActivity("Initializing GUI Done.", window);
			}

			Debug.print("Built Port Admin GUI.");
			setActivity("Finalizing Port Admin.", window);
			getContentPane().setLayout(new BorderLayout());
			getContentPane().add(portMainPanel, BorderLayout.CENTER);
			Debug.print("Added Port Admin GUI to applet container.");
			GUIServices.getInstance().setTopLevelParent(this);
			// The old status bar instance is dropped so a fresh one is added; its mode text
			// follows MainPanel's current basic flag.
			StatusBar.clearInstance();
			statusBar = StatusBar.getPortInstance();
			if(MainPanel.isCurrentModeIsBasic()) {
				StatusBar.getPortInstance().setModeText("Basic");
			}
			else {
				StatusBar.getPortInstance().setModeText("Advanced");
			}
			
			getContentPane().add(statusBar, BorderLayout.SOUTH);
		} catch (Exception ex) {
			handleError(ex);
		}
	}

	/**
	 * This private method in turn will call respective methods to start/launch
	 * admin panels.
	 */
	private void launchPortAdminApplet(BProgressWindow window, boolean reload) {
		try {
			launchPortAdminPanel(window, reload);
		} catch (Exception ex) {
			handleError(ex);
		}
	}

	/**
	 * This is used to get port Main Panel Controller.
	 */
	public MainPanel getMainPanel() {
		return portMainPanel;
	}

	

	/**
	 * Wraps a header and a trimmed reason in HTML for the status bar: header X and reason " Y "
	 * give <html><body>X<br><b>Reason :</b>&nbsp;&nbsp;&nbsp;Y</body></html>.
	 */
	public static String getformatedErrorMessage(String errorHeader, String errorMessage) {
	
		return ("<html><body>"
				+ errorHeader 
				+ "<br><b>Reason :</b>&nbsp;&nbsp;&nbsp;"
				+ errorMessage.trim()
				+ "</body></html>");
		
	}
	/**
	 * Rebuilds the status bar's error list by copying the existing entries. An entry whose message
	 * equals the exception's message gets its count raised and no new entry is added; otherwise a
	 * new ErrorInfo is appended. Any failure here is only printed.
	 */
	public void handleError(Exception ex) {
		try {
			// set the error in error status bar
			ex.printStackTrace();
			ErrorInfo errorInfo = new ErrorInfo(getClass().toString(), "",
					false, ex);
			Collection errorCollection = new ArrayList();
			boolean isErrorLogged = false;

			Collection sbErrorCollection = statusBar.getErrorCollection();

			if (sbErrorCollection != null) {
				Iterator it = sbErrorCollection.iterator();
				while (it.hasNext()) {
					errorInfo = ((ErrorInfo) it.next());
					if (errorInfo.getErrorMessage().equals(ex.getMessage())) {
						// error already logged
						errorInfo.incrementNumOccurences();
						isErrorLogged = true;
					}
					errorCollection.add(errorInfo);
				}
			}

			if (!isErrorLogged) {
				errorInfo = new ErrorInfo(getClass().toString(), "", false, ex);
				errorCollection.add(errorInfo);
			}

			statusBar.setStatusBar(errorCollection);
		} catch (Exception exc) {
			exc.printStackTrace();
		}

	}
  
	
	/**
	 * Closing never asks for confirmation.
	 */
	public boolean confirmLogout() {
		return true;
	}
	
	/**
	 * Gets invoked on close button is clicked
	 */
	public void close() {
		// In a browser, shows closewin.html resolved against the document base. As a standalone
		// window, it hides and disposes the frame and exits the JVM unless isSubModule is true.
		if (!isApplication()) {
			String closewinURL = "closewin.html";
			try {
				URL url = new URL(getDocumentBase(), closewinURL);
				getAppletContext().showDocument(url);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
		} else {
			Frame frame = getParentFrame(this);

			frame.setVisible(false);
			frame.dispose();

			if (!isSubModule()) {
				System.exit(0);
			}
		}
	}

	/**
	 * args[0] is required as the ipAddress parameter. The frame ignores close clicks so that the
	 * listener below can destroy the applet before exiting.
	 */
	public static void main(String[] args) {
		WTApplet.setLookAndFeel();
		String title = "Port Admin";
		final JFrame frame = new JFrame(title);

		final PortAdminApplet applet = new PortAdminApplet();
		applet.setParameter("ipAddress", args[0]);
		applet.setParameter("isResourceEditable", "false");

		applet.setApplication(true);

		frame.getContentPane().add(applet);
		applet.init();
		applet.start();

		frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				frame.setVisible(false);
				// Destroy runs before exit so the singletons are cleared and the refresh threads
				// stopped.
				applet.destroy();
				frame.dispose();
				System.exit(0);
			}
		});
	}
}
