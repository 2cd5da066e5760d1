/*
 * Builds the HA Admin main panel: a vertical split with the factory's first standard document
 * panel on top, a read-only styled message log below, and a status bar at the bottom. The
 * constructor registers for switch-time updates, builds the layout and then does a first content
 * fetch. After that, a 15-second Swing timer calls actionPerformed, which fetches the content
 * again; startTimer and stopTimer pause or resume it. Applet parameters are read through the
 * JApplet context. A lazily created session map holds attributes such as the switch type, and
 * showException turns exception types into a titled dialog.
 */
package com.obroren.web.haadmin;

import com.obroren.common.ui.components.BStatusBar;
import com.obroren.web.common.ChangesNotAppliedException;
import com.obroren.web.common.DataConflictException;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.SwitchClientException;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.SwitchTimeInfoListener;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.common.gui.WTStatusBar;
import com.obroren.web.secsan.SecureSANLogin;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;

import javax.swing.JApplet;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.border.EtchedBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

public class MainPanel extends JPanel
	implements ActionListener, HaAdminContextIf,
	HaAdminConstantsIf, SwitchTimeInfoListener {

	private JLabel swName = new JLabel(), wwName = new JLabel(),
		domainId = new JLabel(), dateTime;
	/**
	 * Stays null until the first setAttribute call, so getAttribute returns null for every key
	 * before then.
	 */
	private HashMap session;
	private HashMap icons = new HashMap();
	private JApplet context;
	private DocPanel haDocPanel;
	private SecureSANLogin ssLogin;
	private JPopupMenu popup;
	private JTextPane pane;
	private HaDocFactory df;
	private JSplitPane jsp;
	/**
	 * Set by any resize of this panel and cleared by the next resize of the log scroll pane, which
	 * uses it to tell a window resize from a divider drag.
	 */
	private boolean mainWinResized = false;
	/**
	 * Resolved against the applet's document base in close() when running inside a browser.
	 */
	private final String closeURL = "closewin.html";
	private Timer clock;
	private final String dateFormat = "EEE MMM d  yyyy, h:mm a";
	private String currentProtocol = "HTTP";
	private BStatusBar statusBar;
	/**
	 * Starts from the shared handler's current value and is replaced on every
	 * switchTimeInfoChanged call. It stamps the startup log line and each addLog header.
	 */
	private String switchTime = SwitchTimeInfoHandler.getInstance().getSwitchTime();

	/**
	 * The order matters: df must exist before getCenterPanel asks it for features, and both the
	 * status bar and the log pane must exist before showInitialContent writes to them.
	 */
	public MainPanel(JApplet ctx) {
		init();
		setLayout(new BorderLayout());
		context = ctx;
		df = (HaDocFactory) HaDocFactory.getInstance(this, true);
		add(getCenterPanel());
		statusBar = new WTStatusBar();
		add(statusBar, BorderLayout.SOUTH);
		this.showInitialContent();			

		this.addComponentListener(new ComponentAdapter(){ 
			public void componentResized(ComponentEvent event) {
				mainWinResized = true;
			}
		});

		// setDividerLocation(double) has no effect until the split pane is realized on screen, so
		// the 90% split is applied at the first showing change. The listener then removes itself
		// so later show/hide events keep the user's divider position.
		this.addHierarchyListener(new HierarchyListener(){ 
			public void hierarchyChanged(HierarchyEvent e) {
				// Masks the change flags so that only a SHOWING_CHANGED event triggers the split,
				// not other hierarchy changes.
				if( HierarchyEvent.SHOWING_CHANGED == 
					(e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) ) {
					removeHierarchyListener(this);
					jsp.setDividerLocation(0.9);
				}
       			}
		});
	}

	public void init() {
		SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);
	}

	/*
	 * Implement SwitchTimeInfoListener abstract method
	 */
	public void switchTimeInfoChanged(String switchTime,
					  long inSeconds, TimeZone timeZone) {
		this.switchTime = switchTime;
	}

	/**
	 * Only the first entry of the factory's feature list is used, as the top document panel; an
	 * empty list makes iterator.next() throw NoSuchElementException.
	 */
	private JPanel getCenterPanel() {

		JPanel cp = new JPanel(new BorderLayout(), true);
		/* get standard features list from the factory */
		ArrayList fl = df.getStandardFeatures();
		Iterator sf = fl.iterator();
		haDocPanel = (DocPanel) sf.next();	
		jsp = new JSplitPane(); 
		jsp.setToolTipText("Drag divider to resize display window"); 
		jsp.setOrientation(JSplitPane.VERTICAL_SPLIT); 
		jsp.setTopComponent(haDocPanel);
		jsp.setBottomComponent(getMessagePanel());
		jsp.setDividerSize(6); // can resize by dragging the divider
		jsp.setOneTouchExpandable(true); // one-touch expand/collapse widget
		jsp.setContinuousLayout(true);
		cp.add(jsp); 
		((JComponent)jsp.getBottomComponent()).addComponentListener(
			new ComponentAdapter() {
			// Dragging the divider also resizes the bottom component, but the flag is false then,
			// so the user's position is kept. Only a resize that follows a whole-panel resize
			// snaps the divider back to 90%.
			public void componentResized(ComponentEvent event) {
				if(mainWinResized){
					jsp.setDividerLocation(0.9);
				}

				mainWinResized = false;
			}
		});
		return cp;

	}

	/**
	 * The first fetch runs synchronously before the timer starts. The status bar shows the
	 * fetching text until showContent returns, then shows the document panel's tip.
	 */
	private void showInitialContent() {

		setQuickHelp("Fetching switch data ...");
		haDocPanel.showContent();
		setQuickHelp(haDocPanel.getTip());
		// This panel is the timer's listener, so every 15000 ms tick calls actionPerformed and
		// fetches the content again.
		clock = new Timer(15000, this);
		clock.start();
		showLog("[ HA Admin started: " + switchTime + " ]");
	}

	/**
	 * The text pane sits inside a BorderLayout panel inside the scroll pane; the local jsp here is
	 * the scroll pane, not the split-pane field.
	 */
	private JScrollPane getMessagePanel() {

		JPanel mp = new JPanel(new BorderLayout());
		mp.setBorder(new EtchedBorder());
		pane = new JTextPane();
		pane.setToolTipText( "Displays action performed on the Switch");
		pane.setEditable(false);
		mp.add(pane);
		JScrollPane jsp = new JScrollPane(mp);
		pane.addKeyListener(new menuKey());
		return jsp;
	}

	/**
	 * The checkbox starts from the current Debug.debug state, and each toggle writes the new state
	 * back through Debug.setDebug. Alt+T is shown as its accelerator.
	 */
	private void createPopup() {

		popup = new JPopupMenu();
		JMenuItem m1 = new JCheckBoxMenuItem("Show Trace", 
			com.obroren.web.common.Debug.debug);
		m1.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_T, 
			java.awt.event.InputEvent.ALT_MASK));// ALT-T
		popup.add(m1);
		m1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				com.obroren.web.common.Debug.setDebug(
					((JCheckBoxMenuItem)ae.getSource()).
					isSelected());
			}
		});

	}

	/**
	 * Checks both press and release because the popup trigger arrives on press on some platforms
	 * and on release on others.
	 */
	private class PopupListener extends MouseAdapter {

		public void mousePressed(MouseEvent e) {
			maybeShowPopup(e);
		}

		public void mouseReleased(MouseEvent e) {
			maybeShowPopup(e);
		}

		private void maybeShowPopup(MouseEvent e) {
			if (e.isPopupTrigger()) {
				popup.show(e.getComponent(),
					e.getX(), e.getY());
			}
		}
	}

	/**
	 * Timer tick handler; it refetches the document panel's content.
	 */
	public void actionPerformed(ActionEvent e) {
		haDocPanel.showContent();
	}

	/**
	 * For switchTime "T" and msg "M", this inserts a blank line, "Changes to [ Ha ] Panel at: T",
	 * then "M", and showMsg appends one more newline. The text is black italic.
	 */
	public void addLog(String msg) {

		StringBuffer sb = new StringBuffer();

		sb.append("\n");
		sb.append("Changes to [ Ha ] Panel at: ");
		sb.append(switchTime + "\n");
		sb.append(msg + "\n");
		SimpleAttributeSet attrs = new SimpleAttributeSet();
		StyleConstants.setForeground(attrs, Color.black);
		StyleConstants.setItalic(attrs, true);
		showMsg(sb.toString(), (AttributeSet)attrs);
	}

	public void showLog(String msg) {

		SimpleAttributeSet attrs = new SimpleAttributeSet();
		StyleConstants.setForeground(attrs, Color.black);
		showMsg(msg, (AttributeSet)attrs);
	}

	public void showError(String msg) {
		SimpleAttributeSet attrs = new SimpleAttributeSet();
		StyleConstants.setForeground(attrs, Color.red);
		showMsg("[Error]: "+msg, (AttributeSet)attrs);		
	}

	public void showWarning(String msg) {
		SimpleAttributeSet attrs = new SimpleAttributeSet();
		StyleConstants.setForeground(attrs, Color.orange);
		showMsg("[Warning]: "+msg, (AttributeSet)attrs);		
	}

	/**
	 * Shown only while tracing is on, so switch responses appear in magenta only after trace is
	 * enabled.
	 */
	public void showResponse(String msg) {
		if (!Debug.debug) return;
		SimpleAttributeSet attrs = new SimpleAttributeSet();
		StyleConstants.setForeground(attrs, Color.magenta);
		showMsg(msg, (AttributeSet)attrs);			
	}

	/**
	 * Null or whitespace-only messages are dropped. Others get a trailing newline and are appended
	 * at the document end. Any insertion exception is swallowed, so a failed write just leaves the
	 * log unchanged.
	 */
	public void showMsg(String msg, AttributeSet attrs) {
		try {
			Document doc = pane.getDocument();		
			if (msg != null && !msg.trim().equals("")) {
				msg = msg + '\n';
				doc.insertString(doc.getLength(), msg, attrs);
			}
		} catch (Exception e) {}
	}

	public void setQuickHelp(String msg) {
		statusBar.displayMessage(msg);
	}

	/**
	 * Shows the component's tooltip text as the status-bar hint.
	 */
	public void setQuickHelp(JComponent c) { 
		statusBar.displayMessage(c.getToolTipText());
	}

	public void setSwitchName(String name) {
		swName.setText("SwitchName: "+name);
	}

	public void setWorldWideName(String wwn) {
		wwName.setText("    WWN: "+wwn);
	}

	public void setDomainID(String id) {
		domainId.setText("    DomainId: "+id);
	}

	/**
	 * Returns -1 when no switch type has been stored in the session map.
	 */
	public int getSwitchType() {
		Integer type = (Integer)getAttribute("switchType");
		return (type != null ? type.intValue() : -1);
	}

	public void setSwitchType(int type) { 
		setAttribute("switchType", new Integer(type));
	}

	/**
	 * In a browser, this navigates to closewin.html relative to the document base and reports any
	 * failure through showException. Run as an application, it destroys the applet and hides the
	 * enclosing frame, but only when a parent frame is found.
	 */
	public void close() {

		boolean isApplication = false;
 
		if (context instanceof WTApplet) {
			WTApplet wtApplet = (WTApplet)context;
			isApplication = wtApplet.isApplication();
		}

		if (!isApplication) {
			URL url = null;

			try {
				url = new URL(context.getDocumentBase(), closeURL);
				context.getAppletContext().showDocument(url);
			} catch (Exception e) {
				showException(e);
			}
		} else {
			if (context instanceof WTApplet) {
				WTApplet wtApplet = (WTApplet)context;
				Frame frame = wtApplet.getParentFrame((Component)this);
				if (frame != null) {
					wtApplet.destroy();
					frame.setVisible(false);
					frame = null;
				}
			}
		}
	}

	public URL getDocumentBase() {
		return(context.getDocumentBase());
	}

	public URL getCodeBase() {
		return(context.getCodeBase());
	}

	/**
	 * Returns the "token" applet parameter as-is, which is null when the parameter is absent; the
	 * empty default survives only if getParameter throws.
	 */
	public String getEncodedPassword() {
		String token = "";
		try {
			token = context.getParameter("token");
		} catch (Exception e) {
			Debug.print("Exception in getEncodedPassword method: " +
					e.getMessage());
		}
		return token;
	}

	/**
	 * Only "rw" grants posting, compared trimmed and case-insensitively, so " RW " gives true. A
	 * value of "r", an absent parameter or any other value gives false.
	 */
	public boolean hasPostPrivilege() {

		boolean access = false;
		String accessType = "";

		try {
			accessType = context.getParameter("accesstype");
			if (accessType != null &&
				accessType.trim().equalsIgnoreCase("r")) {
				access = false;
			} else if (accessType != null && 
				accessType.trim().equalsIgnoreCase("rw")) {
				access = true;
			}
		} catch (Exception e) {
			Debug.print("Exception in hasPostPrivilege method: " + 
				e.getMessage());
		}
		return access;
	}

	/**
	 * Boolean.valueOf is true only for "true" in any case, so a value of "yes" or "1" still gives
	 * false.
	 */
	public boolean isSimulating() {

		boolean sim = false;
		String s = "";

		try {
			s = context.getParameter("simulation");
			if (s != null) {
				sim = Boolean.valueOf(s).booleanValue();
			}
		} catch (Exception e) {
			Debug.print("Exception in isSimulation method: " + s + "\n" +
					e.getMessage());
		}
		return sim;
	}

	public String getSimulationContext() {
		String ctx = "";

		try {
			ctx = context.getParameter("simulationcontext");
		} catch (Exception e) {
			Debug.print("Exception in getSimulationContext method: " + ctx + "\n" + e.getMessage());
		}
		return ctx;
	}

	public void setWaitCursor() {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	}

	public void setNormalCursor() {
		setCursor(Cursor.getDefaultCursor());
	}

	public void showDocument(URL url) {
		context.getAppletContext().showDocument(url);
	}

	public void showDocument(URL url, String target) {
		context.getAppletContext().showDocument(url, target);
	}

	public void addLicensedFeature(int docType) {
	}

	public void removeLicensedFeature(int docType) { }

	/**
	 * The map is created on the first write; putting an existing key replaces its value.
	 */
	public void setAttribute(Object key, Object value) {
		if (session == null) {
			session = new HashMap();
		}
		session.put(key, value);
	}

	public Object getAttribute(Object key) {
		Object o = null;
		if (session != null) {
			o = session.get(key);
		}

		return o;
	}

	/*
	   Common method to display error messages in a dialog box,
	   with the title and message type taken from the exception.
	   */

	public final  void showException(Object e)
	{
		Object msg = null;
		String title = null;
		String tmpTitle = null;
		byte severity=0;
		int type = 0;

		// Every dialog title starts with "HA Admin :  " and gets a suffix from the exception's own
		// title or a per-type default.
		final String MODULE_STR = getModuleName()+" :  ";

		title = MODULE_STR;


		if (e instanceof SwitchException) {
			msg = ((SwitchException)e).getMessage();
			// A SwitchException whose message is "QUIT" is dropped without any dialog.
			if( ((String) msg).equals("QUIT") ) {
				return;
			}
			tmpTitle = ((SwitchException)e).getTitle();
			if (tmpTitle == null) {
				title += "Switch Exception";
			} else {
				title += tmpTitle;
			}
			severity = 2;
		} else if ( e instanceof DataConflictException )
		{
			msg = ((DataConflictException)e).getMessage();
			tmpTitle = ((DataConflictException)e).getTitle();
			if (tmpTitle == null) {
				title += "DataConflict Exception";
			} else {
				title += tmpTitle;
			}
			severity = ((DataConflictException)e).getSeverity();
		}
		else if ( e instanceof DataFormatException )
		{
			msg = ((DataFormatException)e).getMessage();
			tmpTitle =((DataFormatException)e).getTitle();
			if (tmpTitle == null) {
				title += "DataFormat Exception";
			} else {
				title += tmpTitle;
			}
			severity = ((DataFormatException)e).getSeverity();
		}
		else if ( e instanceof ChangesNotAppliedException )
		{
			msg = ((ChangesNotAppliedException)e).getMessage();
			tmpTitle =((ChangesNotAppliedException)e).getTitle();
			if (tmpTitle == null) {
				title += "Changes Not Applied";
			} else {
				title += tmpTitle;
			}
			severity = ((ChangesNotAppliedException)e).getSeverity();
		}
		else if ( e instanceof SwitchClientException )
		{
			msg = ((SwitchClientException)e).getMessage();
			tmpTitle =((SwitchClientException)e).getTitle();
			if (tmpTitle == null) {
				title += "Switch Client Exception";
			} else {
				title += tmpTitle;
			}
			severity = ((SwitchClientException)e).getSeverity();
		}
		else if (e instanceof Throwable)
		{
			((Throwable)e).printStackTrace();
			msg = ((Throwable)e).toString();
			title += "Malfunction";
			severity = 2;
		}
		else if (e instanceof String)
		{
			msg = e;
			title += "Message";
			severity = 0;
		}
		else
		{
			// A null argument gets a fixed message in place of toString().
			msg = e!=null ? e.toString():"Fatal: Null Pointer Exception";
			title += "Malfunction";
			severity = 2;
			Debug.printTrace((Exception)e);
		}

		// map severity to the dialog message type
		switch (severity) {
			case 0:
				type = JOptionPane.INFORMATION_MESSAGE;
				break;
			case 1:
				type = JOptionPane.WARNING_MESSAGE;
				break;
			case 2:
				type = JOptionPane.ERROR_MESSAGE;
				break;
		}

		try
		{
			// With no enclosing Frame, the message is discarded and no dialog is shown.
			if( getAppletParentFrame() == null)
			{
				return;
			}
			JOptionPane.showMessageDialog((Component)getAppletParentFrame(), msg, title, type);
		}
		catch(RuntimeException re)
		{
			// Runtime failures while showing the dialog are printed instead of propagating to the
			// caller.
			re.printStackTrace();
		}
	}

	/**
	 * Walks up from the applet's parent until it reaches a Frame; returns null if the chain ends
	 * first.
	 */
	public Frame getAppletParentFrame()	
	{
		Frame frame = null;
		Component parent = context.getParent();

		while (parent !=null && ! (parent instanceof Frame)) {
			parent = parent.getParent();
		}
		if (parent != null) {
			frame = (Frame) parent;
		}

		return frame;

	} // getAppletParentFrame

	public JApplet getApplet()	{ return context; }

	public String getModuleName() { return "HA Admin"; } 

	/**
	 * These delegations do nothing while haDocPanel is null. refreshSummaryPanel performs the same
	 * full refresh as refreshAllPanel.
	 */
	public void setAllButtons(boolean b)	{
		if(haDocPanel != null) haDocPanel.setButtons(b);
	}

	public void refreshAllPanel() {
		if(haDocPanel != null) haDocPanel.showContent();
	}

	public void refreshSummaryPanel() {
		refreshAllPanel();
	}

	/**
	 * Builds the icon URL from the code base and the file constant and stores it under the key
	 * constant. On failure, the trace is printed and the map is left without that entry.
	 */
	public void loadImages() {
		try {
			icons.put(HA_SVC_IMAGE_STR, new ImageIcon(Toolkit.getDefaultToolkit().getImage(new URL(context.getCodeBase(), HA_SVC_IMAGE_FILE))));
		} catch (Exception e) {
			Debug.printTrace(e);
		}
	}

	public HashMap getImages() { return icons; }

	public SecureSANLogin getLogin() { return ssLogin; }

	public void setLogin(SecureSANLogin ssLogin) { this.ssLogin = ssLogin; }

	public boolean isSwitchEnabled() { return true; }

	public void setSwitchInfo() {}

	/**
	 * The timer is created during construction, so these calls expect a fully constructed panel.
	 */
	public void startTimer() {
		Debug.print("Start Timer");
		clock.start();
	}

	public void stopTimer() {
		Debug.print("Stop Timer");
		clock.stop();
	}

	/**
	 * Alt with the numeric-keypad plus key in the log pane creates the trace popup once. The null
	 * check stops repeat presses from adding more mouse listeners. After that, a right-click on
	 * the log shows the menu.
	 */
	private class menuKey extends KeyAdapter {
		public void keyPressed(KeyEvent ke) {
			if( ke.isAltDown() && 
				ke.getKeyCode() == KeyEvent.VK_ADD &&
				popup == null) {
				createPopup();
				pane.addMouseListener(new PopupListener());
				System.out.println("Trace show " + 
					"activated...");
			}
		}
	}

	/**
	 * Defaults to "HTTP"; this panel only stores the value and returns it.
	 */
	public String getCurrentProtocol() {
		return currentProtocol;
	}
	
	public void setCurrentProtocol(String s) {
		currentProtocol = s;
	}

	protected void finalize() throws Throwable {
		super.finalize();
	}
}
