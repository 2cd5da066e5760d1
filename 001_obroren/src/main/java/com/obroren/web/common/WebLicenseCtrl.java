/*
 * Shows a modal dialog when a server reply reports a lost web license, and returns the user's
 * choice as an int code. The checkWebLicense overloads test a Response or a URLConnection for the
 * lost-license signal. The Response overloads also store the reason text in static fields and
 * build the message. All of them then call getOption, which creates a dialog only when none is
 * pending and blocks in showDialog until Retry or Quit/Dismiss closes it. actionPerformed records
 * the choice in m_option or, for Add License, asks the applet's browser context to open the
 * license page without closing the dialog. Callers get S_OK (0) when nothing is lost and S_WAIT
 * when another dialog is already pending.
 */
package com.obroren.web.common;

import com.obroren.web.net.Response;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.SystemColor;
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

/**
* simple dialog to display web licencse lost message
*/

public class WebLicenseCtrl extends javax.swing.JDialog implements java.awt.event.ActionListener {
    /**
     * The dialog currently pending, or null. getOption uses it as a busy flag and clears it after
     * showDialog returns, so a second caller gets S_WAIT instead of a second dialog.
     */
    private static WebLicenseCtrl	s_instance = null;
    /**
     * The page path used by Add License, and also matched against a connection's URL in the
     * URLConnection overload; the same constant serves as the lock object in getOption.
     */
    private static final String NO_WEB_LICENSE_FILE_NAME = "/weblicchk.html";
    /**
     * Relative page path and applet, used only by Add License to resolve the page against the
     * applet's code base.
     */
    private String m_url;
    private Applet m_applet;

    //possible return value
    public static final int S_OK = 0;
    public static final int S_RETRY = 1;
    public static final int S_QUIT = 2;
    public static final int S_WAIT = 3;
    /**
     * The user's choice, written by actionPerformed before closing; it stays S_OK (0) until Retry
     * or Quit/Dismiss is pressed.
     */
    private int m_option = 0;
    
    /** 
     * call this static method on the UI thread to show the dialog to
     * get user response.
     * @param url      the url that the Add License button will open
     * @param applet   the service applet instance
     * @return S_WAIT if a dialog is already shown.  Otherwise, return the option
     *         selected by the user:  retry or quit
     */
    protected static int getOption(String url, Applet applet, String appletTitle)
    {
    	return getOption(url, applet, appletTitle, false);
    }
    
    protected static int getOption(String url, Applet applet, String appletTitle, boolean showDismiss)
    {
        int option = 0;
 
        // The null check and the creation of s_instance happen under one lock so two callers
        // cannot both create a dialog here; showing the dialog happens outside the lock because
        // the modal call blocks.
        synchronized (NO_WEB_LICENSE_FILE_NAME) { 
            if (s_instance == null) {
            	// The label swap writes into the shared static arrays, so Dismiss stays in place
            	// for every dialog built later in this class's lifetime; actionPerformed treats
            	// Dismiss like Quit.
            	if (showDismiss){
            		// replace the "Quit" button
            		commands[1] = "Dismiss";
            		cmdtips[1] = "Close the dialog box";
            	}
                s_instance = new WebLicenseCtrl(url, applet, appletTitle);
            }
            else {
                option = S_WAIT;
            }
        }
        
        // Only the caller that created the dialog shows it; showDialog blocks until a button
        // closes the modal dialog, then s_instance is cleared for the next check.
        if (option == S_OK) {
            option = s_instance.showDialog();
            s_instance = null;
        }

        return option;
    }

    protected WebLicenseCtrl(String panelName, Applet applet, String appletTitle)
    {
        // A null owner frame with modal set to true makes setVisible block the calling thread
        // until closeDialog hides the dialog.
        super((JFrame)null, true);
        String tstr = "";
        // A null or empty title gives the bare label; for example "Viewer" gives "Viewer: WebTools
        // License Dialog".
        if (appletTitle != null && 
        	appletTitle.length() > 0) {
        	tstr = appletTitle + ": ";
        }
        setTitle(tstr+"WebTools License Dialog");
        
        m_url = panelName;
        m_applet = applet;
        initComponents();
    }

    private void initComponents()
    {
        // Disabling the close action and leaving windowClosing empty means the window's close box
        // does nothing, so the dialog ends only through a button that sets m_option.
        this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter () {
            public void windowClosing(WindowEvent evt) {
            }
        });

        getContentPane().setLayout(new BorderLayout());

        // text message
        JPanel panel = new JPanel(new GridLayout());
        JTextArea text = new JTextArea();
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        text.setEditable(false);
        text.setMargin(new Insets(10, 20, 10, 10));
        // Reads the static message, which the Response overloads of checkWebLicense build before
        // calling getOption.
        text.setText(message);
        text.setBackground(SystemColor.control);
        panel.add(text); 
        // Height is estimated at 60 characters per line plus two spare lines, 20 pixels each; a
        // 150-character message gives 150/60+2 = 4 lines, or 80 pixels.
        int nlines = message.length()/(60) + 2;
        panel.setPreferredSize(new Dimension(450, nlines*20));
        getContentPane().add(panel, BorderLayout.CENTER);

        // control buttons
        JPanel panel2 = new JPanel(new FlowLayout());
        // commands and cmdtips are parallel arrays indexed together; each button's action command
        // is its label, which actionPerformed matches by text.
        for (int i = 0; i < commands.length; i++) {
        	JButton button = getCmdButton(commands[i], cmdtips[i]);
        	panel2.add(button); 
        }
        getContentPane().add(panel2, BorderLayout.SOUTH);

        pack();
        setResizable(false);
        setLocation(300, 200);
        toFront();
    }

    private JButton getCmdButton(String command, String cmdtips)
    {
        JButton btn = new JButton(command);
        btn.setPreferredSize(new Dimension(120, 40));
        btn.setActionCommand(command);
        btn.addActionListener(this);
        return btn;
    }

    private void closeDialog()
    {
        setVisible(false);
        dispose();
    }

    public void actionPerformed(java.awt.event.ActionEvent evt)
    {
        java.lang.String cmd = evt.getActionCommand();
        // Retry and Quit/Dismiss close the dialog, which releases the blocked setVisible in
        // showDialog; Add License keeps it open so the user can still choose afterwards.
        if (cmd.equals("Retry"))  {
        	m_option = WebLicenseCtrl.S_RETRY;
            closeDialog();
        } else if (cmd.equals("Quit") || cmd.equals("Dismiss")) {
        	m_option = WebLicenseCtrl.S_QUIT;
            closeDialog();
        } else if (cmd.equals("Add License")) {
            try {
                // The page path is resolved against the applet's code base, where a leading slash
                // replaces the whole path. The result is then passed as the openurl parameter to
                // openwin.html, which opens in a browser window named tempwindow.
                URL curl = new URL(m_applet.getCodeBase(), m_url);
                URL newUrl = new URL(m_applet.getCodeBase(), "openwin.html?openurl="+curl.toString()+",wintitle=WebToolsLicense"+",resize=yes,width=400,height=200");
                m_applet.getAppletContext().showDocument(newUrl, "tempwindow");
            } catch (Exception e) {
                // A failure here is only printed, and the dialog stays open.
                System.err.println
                    (m_applet.getAppletInfo() + "  :  " +
                     "could not launch WebTools license check : " +
                     e.getMessage());
            }                   
        }
    }

    private int showDialog()
    {
        // Returns S_WAIT if the dialog is already showing; otherwise the modal setVisible returns
        // only after a button closes it, and m_option then holds the choice.
        if (!isVisible()) {
            setVisible(true);
            return m_option;
        } else {
        	return WebLicenseCtrl.S_WAIT;
        }
    }

    /**
    * API called by web tool to determine if web licence lost
    *  will popup a modal dialog in case of web licence lost and
    *  return the option selected by the user
    * @param resp Response
    * @param applet Applet
    */
    public static int checkWebLicense(Response resp, Applet applet)
    {
    	return checkWebLicense( resp, applet, "");
    }
    
    public static int checkWebLicense(Response resp, Applet applet, String appletTitle)
    {
    	return checkWebLicense( resp, applet, appletTitle, false);
    }
    
    public static int checkWebLicense(Response resp, Applet applet, String appletTitle, boolean showDismiss)
    {
        int option = 0;
        // Returns S_OK (0) without a dialog when the reply does not report a lost license.
        // Otherwise the reason and its text are stored for the static getters, and the message
        // becomes the reason text, a newline, then the fixed instructions.
        if (resp.isWebLicenseLost()) {
            reason = resp.getWebLicMissingReason();
            reasonText = resp.getWebLicMissingReasonText();
            StringBuffer buf = new StringBuffer(reasonText);
            buf.append("\n");
            buf.append(MESSAGE);
            message = buf.toString();
            option = getOption(NO_WEB_LICENSE_FILE_NAME, applet, appletTitle, showDismiss);
        }
        return option;
    }
    
    public static int checkWebLicense(Response resp, Applet applet, String appletTitle, boolean showDismiss, boolean alertOnClose)
    {
        int option = 0;
        if (resp.isWebLicenseLost()) {
            reason = resp.getWebLicMissingReason();
            reasonText = resp.getWebLicMissingReasonText();
            StringBuffer buf = new StringBuffer(reasonText);
            buf.append("\n");
            buf.append(MESSAGE);
            message = buf.toString();
            option = getOption(NO_WEB_LICENSE_FILE_NAME, applet, appletTitle, showDismiss);
        }
        // The extra warning appears only after Quit or Dismiss and only when requested; Retry and
        // S_WAIT return without it.
        if (option == S_QUIT && alertOnClose) {
        	JOptionPane.showMessageDialog(null, "Please close your application window.", appletTitle, JOptionPane.WARNING_MESSAGE);
        }
        return option;
    }
    
    /**
    * API called by web tool to determine if web licence lost
    *  will popup a modal dialog in case of web licence lost and
    *  return the option selected by the user
    * @param conn URLConnection
    * @param applet Applet
    */ 
    public static int checkWebLicense(URLConnection conn, Applet applet)
    {
    	return checkWebLicense(conn, applet, "");
    }   
    public static int checkWebLicense(URLConnection conn, Applet applet, String appletTitle)
    {
        int option = 0;
        // Either a Weblicense header equal to "Lost" or a connection URL whose file part contains
        // the license-check page name triggers the dialog; this path leaves reason, reasonText and
        // message unchanged.
        String prop = conn.getHeaderField("Weblicense");
        if (prop != null && prop.equals("Lost")) {
            option = getOption(NO_WEB_LICENSE_FILE_NAME, applet, appletTitle);
        } else {
            String urlFile = conn.getURL().getFile();
            if (urlFile != null && urlFile.indexOf(NO_WEB_LICENSE_FILE_NAME) >= 0) {
                option = getOption(NO_WEB_LICENSE_FILE_NAME, applet, appletTitle);
            }
        }
        return option;
    }
    
    /**
     * To get the missing reason of the web license
     * @return String: missing reason
     */    
    public static String getWebLicMissingReason()
    {
        // Holds the value from the last lost-license Response seen; it is null until one arrives.
        return reason;
    }
    
    /**
     * To get the text of the missing reason
     * @return String: missing reason text
     */    
    public static String getWebLicMissingReasonText()
    {
        return reasonText;
    }    

    /**
     * The middle entry may be replaced by Dismiss in getOption; the labels also serve as action
     * commands.
     */
    private static String commands[] = {"Retry", "Quit", "Add License"};
    private static String cmdtips[] = {"resume your current work after license is recovered", "close the application", "add the license back"};
    private static String MESSAGE = "Please click Add License to add the license,\nclick Retry to resume your work after license recovery,\nor click Dismiss to close the application/dialog.";
    
    /**
     * Shared static state, written by checkWebLicense and read by the dialog constructor and the
     * static getters.
     */
    private static String message, reason, reasonText;
    
    /**
     * Missing reason code
     */        
    public static final String WEB_LICENSE_MISSING = "WEB_LICENSE_MISSING";
    public static final String FABRIC_LICENSE_MISSING = "FABRIC_LICENSE_MISSING";
    

}
