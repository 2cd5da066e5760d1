package com.obroren.web.common;

import com.obroren.web.net.Response;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

/**
 * WebLicenseCtrl - displays a dialog when an invalid WebTools license is
 * discovered.
 */
public class WebLicenseCtrl extends JDialog implements ActionListener {
	/**
	 * The dialog currently being shown, or null if none is shown. Instances
	 * are created through getOption.
	 */
	private static WebLicenseCtrl s_instance = null;

	/**
	 * The URL to be opened to check WebTools license
	 */
	private static final String NO_WEB_LICENSE_FILE_NAME = "/weblicchk.html";

	/**
	 * The status code for using the current user option.
	 */
	public static final int S_OK = 0;

	/**
	 * The status code for retry option. The retry option is for the time after
	 * when the user installs the Web license. The user wants to resume his/her
	 * task.
	 */
	public static final int S_RETRY = 1;

	/**
	 * The status code for quit option. The quit option is for the time when the
	 * application is armed after the Web license has been removed.
	 */
	public static final int S_QUIT = 2;

	/**
	 * The status code for waiting option. The wait option is for the time when
	 * a dialog is already displayed after the Web license has been removed.
	 */
	public static final int S_WAIT = 3;

	/**
	 * The option selected from the dialog
	 */
	private int m_option = S_OK;

	private String m_url;

	private Applet m_applet;

	protected static int getOption(String url, Applet applet,
			String originModule) {
		return getOption(url, applet, originModule, false);
	}

	protected static int getOption(String url, Applet applet,
			String originModule, boolean dismiss) {
		int retValue = S_OK;
		// Locking on the shared constant lets only one caller create the dialog; any caller
		// arriving while a dialog exists gets S_WAIT instead of a second dialog.
		synchronized (NO_WEB_LICENSE_FILE_NAME) {
			if (s_instance == null) {
				if (dismiss) {
					// This changes the shared button array, so every later dialog also shows
					// Dismiss in place of Quit.
					commands[1] = "Dismiss";
					cmdtips[1] = "Close the dialog box";
				}
				s_instance = new WebLicenseCtrl(url, applet, originModule);
			} else
				retValue = S_WAIT;
		}
		if (retValue == S_OK) {
			// Runs outside the lock because the modal dialog blocks until a button closes it;
			// s_instance is cleared only afterwards, so callers keep getting S_WAIT until then.
			retValue = s_instance.showDialog();
			s_instance = null;
		}
		return retValue;
	}

	protected WebLicenseCtrl(String url, Applet applet, String originModuleTitle) {
		// A modal dialog with no owner frame, so setVisible(true) in showDialog does not return
		// until the dialog is hidden.
		super((JFrame) null, true);
		String title = "";
		if (originModuleTitle != null && originModuleTitle.length() > 0)
			title = originModuleTitle + ": ";
		setTitle(title + "WebTools License Dialog");
		m_url = url;
		m_applet = applet;
		initComponents();
	}

	private void initComponents() {
		// The window close button does nothing, so the dialog ends only through Retry, Quit or
		// Dismiss.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent we) {
				// ignore
			}
		});
		getContentPane().setLayout(new BorderLayout());

		JPanel msgPane = new JPanel(new GridLayout());
		
		JTextArea lab = new JTextArea();
		lab.setLineWrap(true);
		lab.setWrapStyleWord(true);
		lab.setEditable(false);

		lab.setMargin(new Insets(10, 20, 10, 10));
		// Reads the static message, which checkWebLicense sets before calling getOption.
		lab.setText(message);
		lab.setBackground(SystemColor.control);
		msgPane.add(lab);
		
		// Rough height from about 60 characters per line plus two spare lines; a 150-character
		// message gives 150 / 60 + 2 = 4 lines, so 80 pixels.
		int lineCount = message.length() / 60 + 2;
		msgPane.setPreferredSize(new Dimension(450, lineCount * 20));
		
		getContentPane().add(msgPane, BorderLayout.CENTER);

		JPanel cmdPane = new JPanel(new FlowLayout());
		for (int i = 0; i < commands.length; i++)
			cmdPane.add(getCmdButton(commands[i], cmdtips[i]));
		getContentPane().add(cmdPane, BorderLayout.SOUTH);

		pack();
		setResizable(false);
		setLocation(300, 200);
		toFront();
	}

	private JButton getCmdButton(String cmd, String tooltip) {
		JButton btn = new JButton(cmd);
		btn.setPreferredSize(new Dimension(120, 40));
		btn.setActionCommand(cmd);
		btn.addActionListener(this);
		return btn;
	}

	private void closeDialog() {
		setVisible(false);
		dispose();
	}

	public void actionPerformed(ActionEvent e) {
		String cmd = e.getActionCommand();
		// Button action commands equal their labels, so these strings must match the commands
		// array; Dismiss returns the same S_QUIT as Quit.
		if (cmd.equals("Retry")) {
			m_option = S_RETRY;
			closeDialog();
		} else if (cmd.equals("Quit") || cmd.equals("Dismiss")) {
			m_option = S_QUIT;
			closeDialog();
		} else if (cmd.equals("Add License")) {
			// Add License leaves the dialog open; it opens openwin.html in a window named
			// tempwindow, and any failure is only logged.
			try {
				URL url = new URL(m_applet.getCodeBase(), m_url);
				URL openWinUrl = new URL(m_applet.getCodeBase(),
						"openwin.html?"
								+ "openurl=" + url.toString()
								+ ",wintitle=WebToolsLicense"
								+ ",resize=yes,width=400,height=200");
				m_applet.getAppletContext().showDocument(openWinUrl, "tempwindow");
			} catch (Exception exc) {
				System.err.println(m_applet.getAppletInfo() + "  :  " +
					"could not launch WebTools license check : " +
					exc.getMessage());
			}
		}
	}

	private int showDialog() {
		// Returns S_WAIT while this dialog is already showing.
		if (isVisible())
			return S_WAIT;
		setVisible(true);
		return m_option;
	}

	// @param res
	// Response of the Http request
	// @param applet
	// the Applet issued the Http request
	// @return the option selected, or S_OK if the Web license is not lost
	public static int checkWebLicense(Response res, Applet applet) {
		return checkWebLicense(res, applet, "");
	}

	// @param res
	// Response of the Http request
	// @param applet
	// the Applet issued the Http request
	// @return the option selected, or S_OK if the Web license is not lost
	public static int checkWebLicense(Response res, Applet applet,
			String originModule) {
		int retValue = S_OK;
		// Reason and text are kept in static fields so that the getters below can return them
		// after the dialog closes.
		if (res.isWebLicenseLost()) {
			reason = res.getWebLicMissingReason();
			reasonText = res.getWebLicMissingReasonText();
			StringBuffer sb = new StringBuffer(reasonText);
			sb.append("\n");
			sb.append(MESSAGE);
			message = sb.toString();
			retValue = getOption(NO_WEB_LICENSE_FILE_NAME, applet, originModule);
		}
		return retValue;
	}

	public static int checkWebLicense(Response res, Applet applet,
			String originModule, boolean dismiss) {
		return checkWebLicense(res, applet, originModule, dismiss, false);
	}

	public static int checkWebLicense(Response res, Applet applet,
			String originModule, boolean dismiss, boolean warning) {
		int retValue = S_OK;
		if (res.isWebLicenseLost()) {
			reason = res.getWebLicMissingReason();
			reasonText = res.getWebLicMissingReasonText();
			StringBuffer sb = new StringBuffer(reasonText);
			sb.append("\n");
			sb.append(MESSAGE);
			message = sb.toString();
			retValue = getOption(NO_WEB_LICENSE_FILE_NAME, applet,
					originModule, dismiss);
		}
		// The warning appears only when the user chose Quit or Dismiss.
		if (retValue == S_QUIT && warning)
			JOptionPane.showMessageDialog(null, "Please close your application window.", originModule, JOptionPane.WARNING_MESSAGE);
		return retValue; 
	}

	// @param con
	// URLConnection of the Http request
	// @param applet
	// the Applet issued the Http request
	// @return the option selected, or S_OK if the Web license is not lost
	public static int checkWebLicense(URLConnection con, Applet applet) {
		return checkWebLicense(con, applet, "");
	}

	// @param con
	// URLConnection of the Http request
	// @param applet
	// the Applet issued the Http request
	// @return the option selected, or S_OK if the Web license is not lost
	public static int checkWebLicense(URLConnection con, Applet applet,
			String originModule) {
		int retValue = S_OK;
		String weblicense = con.getHeaderField("Weblicense");
		// The license counts as lost when the Weblicense header is exactly "Lost", or when the
		// connection's URL path contains the license check page.
		if (weblicense != null && weblicense.equals("Lost")) {
			// The reply's reason headers, as Request hands them to Response
			reason = con.getHeaderField("Weblicense-Reason");
			reasonText = con.getHeaderField("Weblicense-Reason-Text");
			message = (reasonText == null ? "" : reasonText) + "\n" + MESSAGE;
			retValue = getOption(NO_WEB_LICENSE_FILE_NAME, applet,
					originModule);
		} else {
			String urlFile = con.getURL().getFile();
			if (urlFile != null
					&& urlFile.indexOf(NO_WEB_LICENSE_FILE_NAME) >= 0) {
				retValue = getOption(NO_WEB_LICENSE_FILE_NAME, applet,
						originModule);
			}
		}
		return retValue;
	}

	// @return the reason for Web license lost
	public static String getWebLicMissingReason() {
		return reason;
	}

	// @return the detailed reason for Web license lost
	public static String getWebLicMissingReasonText() {
		return reasonText;
	}

	/**
	 * Index 1 is replaced by Dismiss in getOption, and cmdtips must stay parallel to this array.
	 */
	private static String[] commands = { "Retry", "Quit", "Add License" };

	private static String[] cmdtips = {
			"resume your current work after license is recovered",
			"close the application", "add the license back" };

	private static String MESSAGE = "Please click Add License to add the license,\n"
			+ "click Retry to resume your work after license recovery,\n"
			+ "or click Dismiss to close the application/dialog.";

	// reasonText followed by MESSAGE
	private static String message;

	// reason
	private static String reason;

	// reasonText
	private static String reasonText;

	public static final String WEB_LICENSE_MISSING = "WEB_LICENSE_MISSING";

	public static final String FABRIC_LICENSE_MISSING = "FABRIC_LICENSE_MISSING";
}
