/*
 * Builds the main window of an applet-hosted admin tool: a summary panel at the top, a vertical
 * split pane with feature tabs above a styled message log, and a quick-help status bar at the
 * bottom. The constructor runs in a fixed order: security setup from applet parameters, image
 * loading, the document factory, then the three areas, then the initial content. A tab change goes
 * through stateChanged, which asks the previously selected DocPanel to approve it, stores the
 * index that panel returns in oldIndex, and refreshes the summary. The class also keeps a lazily
 * created session map, reads applet parameters for access and simulation settings, and turns
 * exceptions into titled dialogs.
 */
package com.obroren.web.haadmin;

import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.DataConflictException;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.SwitchClientException;
import com.obroren.web.common.SwitchException;
import com.obroren.web.secsan.SecureSANLogin;
import com.obroren.web.secsan.SecureSANManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.EtchedBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicSplitPaneUI;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class MainPanel extends JPanel
			implements ActionListener, ChangeListener,HaAdminContextIf, HaAdminConstantsIf {

	/**
	 * Filled in getNorthPanel; setSwitchName, setWorldWideName and setDomainID replace the text
	 * but keep the same leading caption and padding.
	 */
	private JLabel swName;
	private JLabel wwName;
	private JLabel domainId;
	private JLabel dateTime;
	private JLabel qHelp;
	/**
	 * Created on the first setAttribute call, so getAttribute returns null for every key until
	 * then.
	 */
	private HashMap session;
	private JApplet context;
	private SecureSANLogin ssLogin;
	private JPopupMenu popup;
	private JTextArea swLog;
	private JTextPane pane;
	private JTabbedPane tabPane;
	/**
	 * Index of the tab that was selected before the current change. stateChanged hands it to that
	 * panel and keeps whatever verifyStateChange returns; addLog uses it to name the panel.
	 */
	private int oldIndex;
 	/**
 	 * Must be assigned before getNorthPanel and getCenterPanel run, because both ask the factory
 	 * for panels.
 	 */
 	private HaDocFactory df;
	private ArrayList lf;
	NewJSplitPane jsp;
	
	/**
	 * Set by the whole panel's resize listener and cleared by the message area's listener, so the
	 * divider snaps back only after a window resize and not after the user drags it.
	 */
	boolean mainWinResized=false;
    private final String closeURL = "closewin.html";
    /**
     * Gives abbreviated weekday and month, the day, two spaces, the year, then 12-hour time with
     * an AM/PM marker.
     */
    private final String dateFormat = "EEE MMM d  yyyy, h:mm a";

    private HaSummaryPanel summary;
    
    /**
     * Keyed by HA_SVC_IMAGE_STR; loadImages fills it and getImages returns this same map, not a
     * copy.
     */
    private HashMap icons = new HashMap();
    
    private class SwitchIcon implements Icon {

        private int width;
        private int height;
        private Color color;

        public SwitchIcon(int width, int height, Color color)  {
            this.width = width;
            this.height = height;
            this.color = color;
        }

        /** method to paint an icon at the given position */
        public void paintIcon(Component comp, Graphics g, int x, int y) {
            g.setColor(color);
            // drawRect with width-1 outlines exactly width by height pixels, while fillRect covers
            // one pixel less each way; together they color the whole icon area.
            g.drawRect(x,y,width-1,height-1);
            g.fillRect(x, y, width-1, height-1);
        }

        /** method to get the icon width */
        public int getIconWidth()  {
            return width;
        }
   
        /** method to get the icon height */
        public int getIconHeight()  {
            return height;
        }
    }

	/**
	 * Whenever the look and feel supplies a delegate that differs from the current one, a basic
	 * split pane delegate is installed in its place. The argument is used only for the comparison,
	 * so the divider keeps the basic appearance.
	 */
	static class NewJSplitPane extends JSplitPane {
		
		private final MainPanel mainPanel;
		
		private NewJSplitPane(MainPanel mainPanel) {
			this.mainPanel = mainPanel;
		}
		
		public void setUI(javax.swing.plaf.SplitPaneUI ui)  {
			
			if ((javax.swing.plaf.SplitPaneUI)this.ui != ui)  {
				
				super.setUI(BasicSplitPaneUI.createUI(this));
                
				// Re-lays out the pane after its UI delegate has been replaced.
				revalidate();
			}
		}
	}

	public MainPanel(JApplet p) {

		setLayout(new BorderLayout());
		context = p;
        // The login object is built from the applet context, and images are loaded before any
        // panel could ask for them.
        initSecurity();
        loadImages();
		// The factory is fetched here because getNorthPanel takes the summary panel from it and
		// getTabPanel takes the standard features from it.
		df = (HaDocFactory)HaDocFactory.getInstance(this,true);

		add(getNorthPanel(),BorderLayout.NORTH);
		add(getCenterPanel());
		add(getSouthPanel(),BorderLayout.SOUTH);
        
		// Runs after the three areas exist, since it reads tabPane and summary.
		showInitialContent();
        addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent ev) {
				mainWinResized = true;
			}
		});
	}

   
    private void initSecurity() {
        
        // The peer name is bound to the applet's code base URL string before any authentication is
        // started.
        SecureSANManager.bindPeerName(context.getCodeBase().toString());            

        String authToken = context.getParameter("token");
        	
        // An absent or empty token skips initAuthen; getEncodedPassword later reads the same
        // parameter again.
        if ( authToken != null && authToken.length() > 0 ) {
            SecureSANManager.getInstance().initAuthen(authToken);
        }

        ssLogin = new SecureSANLogin(context);
    }
    
	private JPanel getNorthPanel() {

		JPanel np = new JPanel(new BorderLayout());
		np.setBorder(new EtchedBorder());

		swName = new JLabel("SwitchName:",SwingConstants.LEFT);
		swName.setToolTipText("Current Switch Name");

		domainId = new JLabel("    DomainId:",SwingConstants.LEFT);
		domainId.setToolTipText("Switch Domain Identifier");

		wwName = new JLabel("    WWN:",SwingConstants.LEFT);
		wwName.setToolTipText("World wide name for the switch.");

		dateTime = new JLabel(getDateTime(dateFormat),SwingConstants.RIGHT);

		// The factory's panel is cast to HaSummaryPanel and kept in summary, which
		// showInitialContent, stateChanged and refreshSummaryPanel refresh.
		summary = (HaSummaryPanel)df.getDocPanel(2);
		np.add(summary);
		return np;
	}

	private JPanel getCenterPanel() {

		JPanel cp = new JPanel(new BorderLayout(),true);

		jsp = new NewJSplitPane(this);
		jsp.setToolTipText("Drag divider to resize display window");
		jsp.setOrientation(JSplitPane.VERTICAL_SPLIT);
		jsp.setTopComponent(getTabPanel());
		jsp.setBottomComponent(getMessagePanel());
		// A 6-pixel divider with one-touch arrows; continuous layout repaints both sides while the
		// divider is dragged.
		jsp.setDividerSize(6);
		jsp.setOneTouchExpandable(true);
		jsp.setContinuousLayout(true);
		
		cp.add(jsp);
        
        ((JComponent)jsp.getBottomComponent()).addComponentListener(
                new ComponentAdapter() {
			public void componentResized(ComponentEvent ev) {
				if(mainWinResized)
					jsp.setDividerLocation(0.8);
				mainWinResized = false;
			}
		});
  			
		return cp;
	}

	private JPanel getSouthPanel() {

		JPanel sp = new JPanel(new BorderLayout());

		sp.setBorder(new SoftBevelBorder(javax.swing.border.BevelBorder.LOWERED));

		qHelp = new JLabel("Quick Help Status Bar",SwingConstants.LEFT);
		sp.add(qHelp,BorderLayout.WEST);

		return sp;
	}

	private void showInitialContent() {

		// Matches the setSelectedIndex(0) in getTabPanel, so the first tab is the one that
		// approves the first change.
		oldIndex=0;

		if(tabPane!=null) {

			// Tab order equals child order here, so child 0 is the first tab's DocPanel. The
			// status bar shows progress while it loads and then that panel's tip.
			DocPanel dp = (DocPanel)tabPane.getComponent(0);
			setQuickHelp("Fetching switch data ...");
			dp.showContent();
			setQuickHelp(dp.getTip());
		}

		// Fires actionPerformed every 1000 ms, which refreshes the date label. The timer is not
		// stored, so nothing in this class stops it.
		Timer timer = new Timer(1000,this);
		timer.start();
		
		// Only writes a status message and clears it again; it adds no tabs.
		activateLicensedFeatures();
	
		showLog("[ HA Admin started: " + getDateTime(dateFormat) + " ]");
        
        summary.showContent();

	}

	private JPanel getTabPanel() {

		JPanel tp=null;

		tabPane = new JTabbedPane();

		ArrayList lf = df.getStandardFeatures();

		DocPanel dp;

		Iterator it = lf.iterator();

		while(it.hasNext()) {

			dp = (DocPanel)it.next();

			// should ensure no duplicate

			if (tabPane.indexOfTab(dp.getDisplayName())<0) {

				Debug.print("Adding feature [" + dp.getDisplayName() + "]: ");
				tabPane.addTab(dp.getDisplayName(),null,dp,dp.getTip());
			}
		}

		// The listener is attached after the tabs are added, so the automatic selection of the
		// first added tab does not reach stateChanged. With an empty feature list,
		// setSelectedIndex(0) throws.
		tabPane.addChangeListener(this);
		tabPane.setSelectedIndex(0);

		tp = new JPanel(new BorderLayout());
		tp.add(tabPane);
		return tp;
	}

	public void activateLicensedFeatures() {

		setQuickHelp("Retrieving licensed features ...");

		setQuickHelp("");

	}

	private JScrollPane getMessagePanel() {

		JPanel msgPanel = new JPanel(new BorderLayout());
		msgPanel.setBorder(new EtchedBorder());

		pane = new JTextPane();
		pane.setToolTipText("Displays action performed on the Switch");
		pane.setEditable(false);
		msgPanel.add(pane);

		JScrollPane jsp = new JScrollPane(msgPanel);

		// The popup has to exist before the listener below can show it.
		createPopup();

		pane.addMouseListener(new PopupListener(this));

		return jsp;
	}

	private void createPopup() {

		popup = new JPopupMenu();
		JCheckBoxMenuItem cMenu;

		// The check box starts from the current Debug.debug value, and Alt+T toggles it. Toggling
		// also decides whether showResponse writes anything.
		cMenu = new JCheckBoxMenuItem("Show Trace",Debug.debug);
		cMenu.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.ALT_MASK));
		popup.add(cMenu);
		cMenu.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ev) {
				Debug.setDebug(((JCheckBoxMenuItem)ev.getSource()).isSelected());
			}
		});
	}

	private static class PopupListener extends MouseAdapter {
		private final MainPanel mainPanel;

		private PopupListener(MainPanel mainPanel) {
			this.mainPanel = mainPanel;
		}

		public void mousePressed(MouseEvent e) {
			maybeShowPopup(e);
		}

		public void mouseReleased(MouseEvent e) {
			maybeShowPopup(e);
		}

		/**
		 * Press and release are both checked because platforms differ in which of them is the
		 * popup trigger.
		 */
		private void maybeShowPopup(MouseEvent e) {
			if (e.isPopupTrigger())
				mainPanel.popup.show(e.getComponent(),e.getX(), e.getY());
		}
	}

	/**
	 * A new formatter is made on each call, using the default locale and time zone.
	 */
	private String getDateTime(String format) {
		Date	 date	  = new Date(System.currentTimeMillis());
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		return formatter.format(date);
	}

	private void setDateTime() {

		if(dateTime!=null) {
			dateTime.setText(getDateTime(dateFormat));
		}
	}

	/**
	 * Returns null when there is no tab pane yet; an index outside the tab range throws from
	 * JTabbedPane.
	 */
	private DocPanel getPanelAt(int index) {

		DocPanel dp=null;

		if(tabPane!=null) {

			dp = (DocPanel)tabPane.getComponentAt(index);
		}

		return dp;
	}

	/** define ActionListener interface */
	public void actionPerformed(ActionEvent ev) {

		// Called only by the one-second timer, which is started in showInitialContent.
		setDateTime();
	}

	/**
	* lets the previously selected panel verify the tab change,
	* then refreshes the summary panel.
	*/
	public void stateChanged(ChangeEvent e) {

		// If the remembered tab no longer exists, it resets to 0 and skips approval and the
		// summary refresh for this change. For example, with three tabs and oldIndex 2, removing
		// one tab leaves a count of 2, and 2>=2 resets oldIndex to 0.
		if(oldIndex>=tabPane.getTabCount()) {

			oldIndex=0;
			return;
		}

		// The panel gets the tab pane and its own index. The value it returns becomes the previous
		// index for the next change and the panel that addLog names.
		oldIndex = getPanelAt(oldIndex).verifyStateChange(tabPane,oldIndex);
		summary.showContent();
	}



	public void addLog(String msg) {

		StringBuffer logBuf = new StringBuffer();
		// Names the panel at oldIndex, which after a finished change is the index that
		// verifyStateChange returned.
		String panelName = getPanelAt(oldIndex).getDisplayName();

		logBuf.append("\n");
		logBuf.append("Changes to [" + panelName + "] Panel at: ");
		logBuf.append(getDateTime(dateFormat) + "\n");
		logBuf.append(msg + "\n");

		// Change records are written in italic black. Plain logs are black, errors red, warnings
		// orange and responses magenta.
		SimpleAttributeSet ia = new SimpleAttributeSet();
		StyleConstants.setForeground(ia, Color.black);
		StyleConstants.setItalic(ia,true);
		showMsg(logBuf.toString(),ia);
	}

	public void showLog(String msg) {

		SimpleAttributeSet ia = new SimpleAttributeSet();
		StyleConstants.setForeground(ia, Color.black);
		showMsg(msg,ia);
	}

	public void showError(String error) {

			   SimpleAttributeSet br = new SimpleAttributeSet();
		StyleConstants.setForeground(br, Color.red);
		showMsg("[Error]: " + error,br);
	}
	public void showWarning(String warning) {

			   SimpleAttributeSet br = new SimpleAttributeSet();
		StyleConstants.setForeground(br, Color.orange);
		showMsg("[Warning]: " + warning,br);
	}
	public void showResponse(String response) {

	// Responses are written only while trace is on in the popup menu.
	if(!Debug.debug) return;

		SimpleAttributeSet br = new SimpleAttributeSet();
		StyleConstants.setForeground(br, Color.magenta);
		showMsg(response,br);
	}

	public void showMsg(String msg, AttributeSet ai) {

		try {
			Document doc = pane.getDocument();

			// Null or whitespace-only messages are dropped. Every other message is appended at the
			// end of the document with a trailing newline, and any failure to insert is silently
			// ignored.
			if ((msg != null) && (!(msg.trim().equals("")))) {
				String temp = msg + "\n";
				doc.insertString(doc.getLength(), temp, ai);
			}
		} catch (Exception ex) {
		}
	}

	public void setQuickHelp(String qh) {
		qHelp.setText(qh);
		// updateUI reinstalls the label's look-and-feel delegate after the text change.
		qHelp.updateUI();
	}

	public void setQuickHelp(JComponent c) {
		// A component with no tooltip leaves the status bar empty.
		qHelp.setText(c.getToolTipText());
	}

	public void setSwitchName(String swname) {

		swName.setText("SwitchName: " + swname);
	}

	public void setWorldWideName(String wwname) {

		wwName.setText("    WWN: " + wwname);
	}

	public void setDomainID(String domid) {

		domainId.setText("    DomainId: " + domid);
	}

	public int getSwitchType() {
	    // The type lives in the session map as an Integer; if none has been set, -1 is returned.
	    Integer typeInt = (Integer)getAttribute("switchType");

		return typeInt!=null ? typeInt.intValue() : -1;
	}

	public void setSwitchType(int switchType) {
		setAttribute("switchType", new Integer(switchType));

	}

	public void close() {

		Object source=null;
		try {

			// closewin.html is resolved relative to the page's document base. A bad URL is
			// reported through showException.
			URL u = new URL(context.getDocumentBase(),closeURL);
			context.getAppletContext().showDocument(u);

		} catch (Exception e) {
			showException(e);
		}
	}

	public URL getDocumentBase() {

		return context.getDocumentBase();
	}

	public URL getCodeBase() {

		return context.getCodeBase();
	}

	public String getEncodedPassword() {

		String result="";
		try {
			// Returns the raw token parameter, which is null when the applet has no such
			// parameter.
			result = context.getParameter("token");
		} catch (Exception e) {
			Debug.print("Exception in getEncodedPassword method: " + e.getMessage());
		}
		return result;
	}
	/** define HaAdminContextIf */

	public boolean hasPostPrivilege() {
		boolean result = false;
		String userAccess = "";

		try {
			userAccess = context.getParameter("accesstype");
			// Only "r" or "rw" are recognized, after trimming and ignoring case. "rw" grants
			// posting; a missing value or any other value gives false.
			if(userAccess != null && userAccess.trim().equalsIgnoreCase("r"))
				result = false;
			else if(userAccess != null && userAccess.trim().equalsIgnoreCase("rw"))
				result = true;
		} catch (Exception e) {
			Debug.print("Exception in hasPostPrivilege method: " + e.getMessage());
		}
		return result;
	}

	public boolean isSimulating (){
		boolean result = false;
		String isSimulating = "";

		try{
			isSimulating = context.getParameter("simulation");
			// Boolean.valueOf is true only for "true" in any case; "yes", "1" or an absent
			// parameter give false.
			if(isSimulating != null)
				result = Boolean.valueOf(isSimulating).booleanValue();
		} catch (Exception e){
			Debug.print("Exception in isSimulation method: " + isSimulating + '\n' +e.getMessage());
		}

		return result;
	}
	public String getSimulationContext(){
		String result = "";
		try{
			result = context.getParameter("simulationcontext");
		} catch (Exception e){
			Debug.print("Exception in getSimulationContext method: " + result + '\n' +e.getMessage());
		}
		return result;

	}

	public void setWaitCursor() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public void setNormalCursor() {
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	public void showDocument(URL url) {
		context.getAppletContext().showDocument(url);
	}

	public void showDocument(URL url,String target) {
		context.getAppletContext().showDocument(url,target);
	}

	public void addLicensedFeature(int featureType) {


		DocPanel dp;
		int index=-1;

		try {
			// Returns silently when the factory reports the feature as unlicensed. Otherwise the
			// panel is appended as the last tab unless a tab with its display name already exists.
			// Exceptions only go to the debug log.
			if(!df.isLicensedFeature(featureType))
			 return;

			 dp = df.getDocPanel(featureType);
			 index = tabPane.indexOfTab(dp.getDisplayName());

			 Debug.print("Adding licensed feature [" + featureType + "]: " +
						dp.getDisplayName());

			 if (index<0) {

				 tabPane.addTab(dp.getDisplayName(),null,dp,dp.getTip());
			}
			else {

				Debug.print("Feature [" + dp.getDisplayName() + "] already exists.");
			}
	   }
	   catch (Exception e) {

				Debug.print("Exception in addLicensedFeature: " + e.getMessage());
		}
	}

	public void removeLicensedFeature(int featureType) {

		// The tab count is read once; the break after the first removal keeps the loop from going
		// past the shortened tab list, so only the first matching tab is removed.
		int totalTabs = tabPane.getTabCount();
		int i=-1;

		try {

			 for (i=0; i<totalTabs; i++) {

				if(getPanelAt(i).getType()==featureType) {

					Debug.print("Removing Licensed Feature [" + featureType + "]: "
								+ getPanelAt(i).getDisplayName());
					tabPane.removeTabAt(i);
					break;
				}
			}
	   }
	   catch (Exception e) {

				Debug.print("Exception in removeLicensedFeature: " + e.getMessage());
		}
	}

	public void setAttribute(Object key, Object value) {

		if(session==null)
			session = new HashMap();

		session.put(key,value);
	}

	public Object getAttribute(Object key) {

		Object result=null;

		if(session!=null)
			result = session.get(key);

		return result;
	}

   public final void showException(Object param) {

      Exception exception		= null;
      String	title     		= null;
	  String	prefix			= null;
	  String	msg				= null;
	  int		behavior		= JOptionPane.ERROR_MESSAGE;
	  int		severity		= -1;

	  // Every dialog title starts with "HA Admin :  ". The first matching instanceof branch below
	  // picks the title and severity.
	  prefix = getModuleName() + " :  ";

      if(param instanceof SwitchException) {

         exception = (Exception)param;
		 msg = exception.getMessage();

		 // A SwitchException whose message is "QUIT" produces no dialog at all.
		 if(msg.equals("QUIT"))
			return;

         title = ((SwitchException)exception).getTitle();

         if(title != null) {
            title = prefix + title;
         }
		 else {
            title = prefix + "Switch Exception";
		 }

         severity = 2;
      }
      else if(param instanceof DataConflictException) {

         exception = (Exception)param;
		 msg = exception.getMessage();

         title = ((DataConflictException)exception).getTitle();

         if(title != null) {
            title = prefix + title;
         }
		 else {
            title = prefix + "DataConflict Exception";
		 }

         // For example, a DataConflictException with a null title and severity 1 is shown as a
         // warning titled "HA Admin :  DataConflict Exception".
         severity = ((DataConflictException)exception).getSeverity();
      }
      else if(param instanceof DataFormatException) {

         exception = (Exception)param;
		 msg = exception.getMessage();

         title = ((DataFormatException)exception).getTitle();

         if(title != null) {
            title = prefix + title;
         }
		 else {
            title = prefix + "DataFormat Exception";
		 }

         severity = ((DataFormatException)exception).getSeverity();
      }
      else if(param instanceof ChangesNotAppliedException) {

         exception = (Exception)param;
		 msg = exception.getMessage();

         title = ((ChangesNotAppliedException)exception).getTitle();

         if(title != null) {
            title = prefix + title;
         }
		 else {
            title = prefix + "Changes Not Applied";
		 }

         severity = ((ChangesNotAppliedException)exception).getSeverity();
      }
      else if(param instanceof SwitchClientException) {

         exception = (Exception)param;
 		 msg = exception.getMessage();

         title = ((SwitchClientException)exception).getTitle();

         if(title != null) {
            title = prefix + title;
         }
		 else {
            title = prefix + "Switch Client Exception";
		 }

         severity = ((SwitchClientException)exception).getSeverity();
      }
      else if(param instanceof Throwable) {

         ((Throwable)param).printStackTrace();
		 // Any other Throwable has its stack trace printed and is shown as an error titled
		 // "Malfunction".
		 msg =  param.toString();
         title = prefix + "Malfunction";
         severity = 2;
      }
      else if(param instanceof String) {

         msg = (String)param;
		 title = prefix + "Message";
         severity = 0;
      }
	  else {

		 if(param!=null) {
			 msg =  param.toString();
		 }
		 else {
		     // A null argument still produces a dialog, with a fixed fatal text.
		     msg =  "Fatal: Null Pointer Exception";
		 }
         title = prefix + "Malfunction";
         severity = 2;

         Debug.printTrace((Exception)param);
	  }


      // 0 maps to information, 1 to warning and 2 to error; any other severity keeps the
      // ERROR_MESSAGE default set above.
      switch(severity) {

         case 0:
			 behavior = JOptionPane.INFORMATION_MESSAGE;
			 break;

         case 1:
			 behavior = JOptionPane.WARNING_MESSAGE;
			 break;

         case 2:
			 behavior = JOptionPane.ERROR_MESSAGE;
			 break;
      }

	try {

	  // The dialog is parented to the nearest enclosing Frame, which may be null; runtime failures
	  // while showing it are only printed.
	  JOptionPane.showMessageDialog(
							getAppletParentFrame(),msg, title,behavior);
	  }

	catch (RuntimeException runtime) {

			runtime.printStackTrace();
	  }
   }

   public java.awt.Frame getAppletParentFrame() {

		// Walks up from the applet's parent until it finds a Frame, and returns null if it reaches
		// the top without one.
		Component c = context.getParent();
		Frame f=null;

		while(c!=null && !(c instanceof Frame)) {

			c = c.getParent();
		}

		if(c!=null)
			f=(Frame)c;

		return f;
   }

	public JApplet getApplet() {
    	return context;
    }
	
	public String getModuleName() {
		return "HA Admin";
	}

	public void refreshAllPanel() {
        
		// Only the selected tab's panel is reloaded; other tabs and the summary are left as they
		// are.
		if(tabPane!=null) {
			
			// Update the Current selected Panel i.e. the Current Panel
			((DocPanel)tabPane.getSelectedComponent()).showContent();
		}
	}
    
    public void refreshSummaryPanel() {
        
        if(summary!=null) {
            
            summary.showContent();
        }
    }

	public void setAllButtons(boolean value) {
 
		// Button state is passed only to the selected tab's panel.
		if(tabPane!=null) {
				 
			((DocPanel)tabPane.getSelectedComponent()).setButtons(value);
		}
	}
    
    public SecureSANLogin getLogin()    {
        return ssLogin;
    }
    
    public void loadImages () {
    
        Debug.print("loadImages(): Loading images...");
        try {
            // The image URL is resolved against the code base. On failure the error is printed and
            // the map simply has no entry for that key.
            icons.put(HaAdminConstantsIf.HA_SVC_IMAGE_STR,new ImageIcon(Toolkit.getDefaultToolkit().getImage(new URL(context.getCodeBase(), HaAdminConstantsIf.HA_SVC_IMAGE_FILE))));
        }catch (Exception e) {
            System.out.println("Failed to load Image from "+context.getCodeBase());
                e.printStackTrace();
        }
    }

    public HashMap getImages() {
                        
        return icons;
    }
}
