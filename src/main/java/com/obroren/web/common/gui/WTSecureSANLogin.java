/*
 * Drives an interactive login of up to three rounds. In each round a modal LoginDialog collects
 * credentials, a VerifyTask dialog shows a progress bar while a worker thread calls
 * SecureSANManager.verifyAuthen, and the manager's error code then picks the next step. Expired
 * passwords reopen the dialog in change-password mode. After a successful login the code warns of
 * an upcoming expiry and switches to the chosen admin domain or virtual fabric through the parent
 * WTLogin. A static flag guarded by a shared lock lets only one login run at a time across all
 * instances.
 */
package com.obroren.web.common.gui;

import com.obroren.web.common.Debug;
import com.obroren.web.secsan.IsBusyException;
import com.obroren.web.secsan.LoginDialog;
import com.obroren.web.secsan.ModalFrameUtil;
import com.obroren.web.secsan.NoLicenseException;
import com.obroren.web.secsan.SecureSANConstants;
import com.obroren.web.secsan.SecureSANException;
import com.obroren.web.secsan.SecureSANManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * This class will drive the login process with SecureSAN, look for
 * password-will-expire-soon and account-locked warnings as well as
 * password change and others
 */

public class WTSecureSANLogin implements SecureSANConstants {
	/**
	 * Shared manager whose authenticated state ends the retry loop and whose error code picks the
	 * branch taken after each attempt.
	 */
	private SecureSANManager smgr = SecureSANManager.getInstance();

    private WTLogin parent;

    private Frame rootFrame;

    /**
     * Created on the first round of login() and replaced after an expired password or a failed
     * domain switch, so the other methods that read it must only be called after login() has run.
     */
    private LoginDialog loginDialog;

    /**
     * Static, so it blocks concurrent logins from any instance; it is read and written only while
     * holding LOGIN_LOCK.
     */
    private static boolean isDoingLogin = false;

    private static final String LOGIN_LOCK = "login_lock";

    /**
     * Key passed to getAuthenInfo; a non-null result is shown to the user as the number of days
     * left.
     */
    private final String ACCOUNT_DAYTOEXP = "daysToPwdExpiration";

    /**
     * Return code from switchVFContext or switchADName that makes login() ask the parent for
     * another domain and try again.
     */
    private static final int ERR_INVALID_AD = -1;

    /**
     * Only the exact string "1" counts as capable; see isADCapable.
     */
    private String adCapable="1";
    
    /**
     * Read with Boolean.parseBoolean, so only "true" in any letter case turns on virtual fabric
     * handling.
     */
    private String vfEnabled="false";
    
    /**
     * Keeps the password that the last attempt reported as expired, so the replacement dialog can
     * prefill it as the old password.
     */
    private String oldPassword = ""; 
    
    public WTSecureSANLogin(WTLogin parent) {
        this.parent = parent;
        // This frame owns the login dialog, the progress dialog and every message box shown here.
        this.rootFrame = this.parent.getRootFrame();
    }

    public String getSwitchAddress() {
        return loginDialog.getSwitchAddress();
    }

    /**
     * Returns true when the manager is authenticated after at most three rounds, and false when
     * the user cancels. Throws IsBusyException while another login is running, and rethrows
     * IOException and NoLicenseException from verification. Any other verification failure is
     * shown in the dialog and the next round starts.
     */
    public boolean login() throws IOException, SecureSANException {
        String[] credential;

        // Test and set happen under one lock so two concurrent callers cannot both pass; the flag
        // is reset in the finally block.
        synchronized (LOGIN_LOCK) {
            if (isDoingLogin)
                throw new IsBusyException("Login function is busy.");
            isDoingLogin = true;
        }

        Debug.print("==>Begin Login" + System.currentTimeMillis());
        try {
            // Proceed with authentication
            credential = new String[2];
            // Stops after three rounds or once the manager reports it is authenticated. For
            // example, three wrong passwords run i through 0, 1 and 2, and the method then returns
            // false.
            for (int i = 0; i < 3 && !smgr.isAuthenticated(); i++) {
                // The first round builds the dialog; later rounds reuse the current one and
                // refresh its resource and security state.
                if (loginDialog == null) {

                    loginDialog = new LoginDialog(rootFrame, smgr
                            .getResource(), smgr.isSecurityEnabled(), false,
                            isADCapable(), isVFEnabled()); //used when first login
                    Debug.print("login, isADCapable()=" + isADCapable());
                    Debug.print("login, isVFEnabled()=" + isVFEnabled());
                } else {
                    loginDialog.update(smgr.getResource(), smgr
                            .isSecurityEnabled());
                }

                // Blocks until the user submits or cancels the dialog.
                ModalFrameUtil.showAsModal(loginDialog, rootFrame);
                if (!loginDialog.canProceedWithAuthentication()) {
                    // User cancelled login, exit
                    System.out.println("User cancelled login");
                    Debug.print("User cancelled login");
                    return false;
                }
                // In change-password mode the parent first changes the expired password. On
                // success the new password is verified; otherwise the current password is used
                // again.
                if (loginDialog.getChangePwd()) {
                    boolean changed = parent.changeExpiredPassword(loginDialog
                            .getUsername(), loginDialog.getCurPassword(),
                            loginDialog.getNewPassword());
                    if (changed) {
                        loginDialog.setChangePwd(false);
                        credential[0] = loginDialog.getUsername();
                        credential[1] = loginDialog.getNewPassword();
                    } else {
                        credential[0] = loginDialog.getUsername();
                        credential[1] = loginDialog.getCurPassword();
                    }
                } else {
                    credential[0] = loginDialog.getUsername();
                    credential[1] = loginDialog.getPassword();
                }
                // The thread starts before setVisible(true), which blocks here because the dialog
                // is modal, until finished() hides it from the worker side.
                VerifyTask task = new VerifyTask(credential);
                new Thread(task).start();
                task.setVisible(true);
                Throwable e;
                if ((e = task.getException()) != null) {
                    // These two exception types end the whole login; the finally block still
                    // clears the busy flag.
                    if (e instanceof IOException)
                        throw (IOException) e;
                    if (e instanceof NoLicenseException)
                        throw (NoLicenseException) e;
                    if (e instanceof SecureSANException) {
                        Debug.printTrace(e);
                        loginDialog.setErrorMessage(e.getMessage());
                    } else {
                        Debug.printTrace(e);
                        loginDialog
                                .setErrorMessage("The authentication" +
                                        " process encounters errors.");
                    }
                } else {
                    // Zero means success; other codes are used as indexes into ERR_MSGS for the
                    // messages below.
                    int err = smgr.getErrorCode();
                    if (err == 0) {

                        Debug.print("Login with no error");
                        String dayToExp = smgr.getAuthenInfo(ACCOUNT_DAYTOEXP);
                        if (dayToExp != null) {
                            StringBuffer buf = new StringBuffer();
                            buf.append("Password will expire in ");
                            buf.append(dayToExp
                                            + " days. Please change your password soon.");
                            JOptionPane.showMessageDialog(rootFrame, buf
                                            .toString(),
                                            "Password Will Expire Soon",
                                            JOptionPane.WARNING_MESSAGE);
                        }
                        
                        // A domain switch happens only when the user picked a non-home domain. It
                        // goes by virtual fabric context when VF is enabled and by admin domain
                        // name otherwise.
                        if (!loginDialog.isHomeADSelected()) {
                            int rc = -1;
                            if(isVFEnabled()){
                            	rc = parent.switchVFContext(loginDialog.getADName());
                            	 }else{
                            	rc = parent.switchADName(loginDialog.getADName());
                            }
                            
                            Debug.print("rc from switchADName" + rc);
                            // The requested domain was rejected, so the parent lets the user pick
                            // another one, and that choice is tried once.
                            if (rc == ERR_INVALID_AD) {
                                String errMsgTitle = "";
                                String errMsg;
                                if(isVFEnabled()){
                                	String newVFId = parent.selectVF();
                                	System.out.println("newVFId="+newVFId);
                                	rc = parent.switchVFContext(newVFId);
                                	errMsg = "Select User Specified Virtual Fabric Failed.";
                                	errMsgTitle= "Cannot select Virtual Fabric[" + newVFId + "]"; 
                                }else{
                                String newADName = parent.selectAD();
                                System.out.println("newADName="+newADName);
                                rc = parent.switchADName(newADName);
                                errMsg = "Select User Specified Admin Domain Failed.";
                                errMsgTitle= "Cannot select Admin Domain[" + newADName + "]"; 
                                }
                                // A non-negative rc means the fallback switch worked. The continue
                                // skips the field clearing below and goes straight to the loop
                                // test.
                                if (rc >= 0) {
                                    continue;
                                } else {
                                   
                                    
                                    JOptionPane.showMessageDialog(rootFrame,
                                    		errMsgTitle,
                                            errMsg,
                                            JOptionPane.ERROR_MESSAGE);
                                    loginDialog.setErrorMessage(ERR_MSGS[1]);
                                    loginDialog.getUsername();
                                    loginDialog.dispose();
                                    loginDialog = new LoginDialog(rootFrame,true, smgr
                                            .getResource());
                                }
                            }
                        }

                    } else {
                        // Guards the array index; codes outside ERR_MSGS are logged by their
                        // number.
                        if (err >= 0 && err < ERR_MSGS.length)
                            Debug.print("Login failed:" + ERR_MSGS[err]);
                        else
                            Debug.print("Login failed:" + err);

                        if (err == 12
                                || err == 6)
                            loginDialog.setErrorMessage(ERR_MSGS[err]);
                        else if (err == 15
                                || err == 17) {
                            // prompt for a password change
                            loginDialog.setErrorMessage(ERR_MSGS[err]);

                            // Read before dispose because the replacement dialog is prefilled with
                            // the same user name.
                            String userName = loginDialog.getUsername();
                            String userPwd = loginDialog.getPassword();

                            //keep the password that was just reported as expired for the account
                            oldPassword = credential[1];
                            
                            // The replacement has setChangePwd(true), so the next round takes the
                            // change-password branch at the top of the loop.
                            loginDialog.dispose();
                            loginDialog = new LoginDialog(rootFrame,true, smgr
                                    .getResource());
                            loginDialog.setUserName(userName);
                            loginDialog.setOldPassword(oldPassword);
                            loginDialog.setChangePwd(true);
                        } else if (err == 16) {
                            String userName = loginDialog.getUsername();
                            JOptionPane.showMessageDialog(rootFrame, "Account ["
                                            + userName
                                            + "] was locked out. "
                                            + "Please contact your System Administrator.",
                                    "Login Failed.",
                                    JOptionPane.WARNING_MESSAGE);
                        } else {
                        	// Codes without a table entry get a numbered text; for example, err 99
                        	// with a shorter table gives "Login failed: 99".
                        	String errMsg = (err >= 0 && err < ERR_MSGS.length) ? ERR_MSGS[err] : "Login failed: " + err;
                        	
                        	if(isVFEnabled() && err == 29){ //replace AD wording for virtual fabric message
                        		errMsg = errMsg.replace("AD", "VF");
                        	}
                        	loginDialog.setErrorMessage(errMsg);
                        }
                    }
                }
                if (loginDialog.getChangePwd()) {
                    loginDialog.clearPassword();
                } else {
                    loginDialog.clear();
                }

            }

            // Reached after a success or after three rounds; the result comes from the manager,
            // not from the last error code.
            Debug.setDebug(false);
            return smgr.isAuthenticated();
        } finally {
            // Runs on every exit, including cancel and rethrown exceptions, so a later call to
            // login() is not rejected as busy.
            synchronized (LOGIN_LOCK) { isDoingLogin = false; }
            if (loginDialog != null) {
                loginDialog.clear();
            }
            Debug.print("==>End Login" + System.currentTimeMillis());
            Debug.setDebug(false);
        }
    }

    /**
     * Reflects the last dialog shown by login(), so it must be called after login().
     */
    public boolean loginCancelled() {
        return !loginDialog.canProceedWithAuthentication();
    }
    public void setADCapable(String capable) {
        adCapable=capable;
    }

    public boolean isADCapable() {
        // Only an exact match counts; "true" or " 1" give false.
        if(adCapable.equals("1"))
            return true;
         else
            return false;
    }
    
    public void setVFEnabled(String state){
    	vfEnabled = state;
    }
    
    public boolean isVFEnabled(){
    	// For example, "TRUE" gives true, while "1" gives false.
    	return Boolean.parseBoolean(vfEnabled);
    }

    /**
     * This dialog will mask the parent and display a progress indicator while
     * the authentication is being carried out
     */
    class VerifyTask extends JDialog implements Runnable {

        private Runnable task = null;

        private Thread taskThread = null;

        private JLabel label;

        /**
         * Two elements, user name then password, passed as they are to verifyAuthen.
         */
        private String[] credential;

        /**
         * Written by the worker thread and read by the login thread after setVisible(true)
         * returns.
         */
        private Throwable exception;

        public VerifyTask(String[] credential) {
            // Modal to rootFrame, which is what makes setVisible(true) block the login thread.
            super(rootFrame, "Please wait", true);

            JPanel panel = new JPanel(new GridBagLayout());
            label = new JLabel(smgr.isSecurityEnabled() ? "Secure authentication"
                            : "Authentication in progress. Please wait ...",
                            JLabel.LEFT);
            JProgressBar progressBar = new JProgressBar();
            progressBar.setIndeterminate(true);

            GridBagConstraints gc = new GridBagConstraints();
            gc.fill = GridBagConstraints.BOTH;
            gc.gridwidth = GridBagConstraints.REMAINDER;
            gc.weightx = 1.0;
            gc.insets = new Insets(2, 0, 2, 0);

            panel.add(Box.createHorizontalGlue(), gc);
            panel.add(label, gc);

            panel.add(Box.createHorizontalGlue(), gc);

            JPanel progressPanel = new JPanel(new BorderLayout());
            progressPanel
                    .setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));
            progressPanel.add(progressBar);
            panel.add(progressPanel, gc);
            panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            getContentPane().add(panel);
            this.credential = credential;
            // Fixed at 400x150 and centred; for example, a 1920x1080 screen gives x = (1920-400)/2
            // = 760 and y = (1080-150)/2 = 465.
            setSize(400, 150);
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension dialogSize = getSize();

            int x = (screenSize.width - dialogSize.width) / 2;
            int y = (screenSize.height - dialogSize.height) / 2;

            setLocation(x, y);

            setResizable(false);
            // The user cannot close the dialog; only finished() hides it once verification has
            // ended.
            setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        }

        public void run() {
            exception = null;

            // Polls every 500 ms until the dialog is shown. A hide that ran before the show would
            // leave the modal setVisible(true) with nothing to close it.
            while (!isVisible()) {
                try {
                    Thread.currentThread().sleep(500);
                } catch (Throwable t) {

                }
            }
            // Any Throwable is stored rather than thrown, so finished() runs whatever happens and
            // login() decides what to do with the error.
            try {
                smgr.verifyAuthen(credential);
            } catch (Throwable t) {
                exception = t;
            } finally {
                finished();
            }

        }

        public Throwable getException() {
            return exception;
        }

        // Authentication ended: close the dialog on the event thread
        private void finished() {
            // Hiding and disposing run on the event thread. Hiding is what lets setVisible(true)
            // in login() return.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setVisible(false);
                    dispose();
                }
            });
        }
    }
}
