package com.obroren.web.common;

import com.obroren.web.secsan.SecureSANLogin;

import java.awt.Frame;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JComponent;

/**
 * DocClient draws all request settings from this context. getDocumentBase is the codebase for
 * every send, and getLogin goes into each SecureRequest. getEncodedPassword is used as is in the
 * Basic authorization value. While isSimulating is true, posts go to getSimulationContext instead
 * of the caller's URI. getApplet and getModuleName are handed to the license check and prefix log
 * lines.
 */
public interface SwitchContextIf {

    /**
     * Log message displayed to the user.
     *
     * @param msg message to be logged
     */
    public void addLog(String msg);

    /**
     * Log message displayed to the user.
     *
     * @param msg message to be logged
     */
    public void showLog(String msg);

    /**
     * Show error message displayed to the user.
     *
     * @param msg message to be logged
     */
    public void showError(String msg);

    /**
     * Show warning message to the user.
     *
     * @param msg message to be shown
     */
    public void showWarning(String msg);

    /**
     * Show response message to the user.
     *
     * @param msg message to be shown
     */
    public void showResponse(String msg);

    /**
     * Set quick help string
     *
     * @param msg message to be shown
     */
    public void setQuickHelp(String msg);

    /**
     * Gets the JApplet associated with this context
     *
     * @return applet the context's applet
     */
    public JApplet getApplet();

    /**
     * Gets the name of the module.
     *
     * @return Module Name
     */
    public String getModuleName();

    /**
     * Set quick help using a JComponent to extract the string.
     *
     * @param comp JComponent from which to extract a string
     */
    public void setQuickHelp(JComponent comp);

    /**
     * Close the main window.
     */
    public void close();

    /**
     * Show an exception.
     *
     */
    public void showException(Object obj);

    /**
     * Method to handle the redirection of url within the applet.
     *
     * @param url URL - the destination URL
     */
    public void showDocument(URL url);

    /**
     * This method handles the display of url's in different browser windows.
     * The target framework used is the same as HTML.
     *
     * @param url    URL - the destination URL
     * @param target String - _new,_top are valid targets
     */
    public void showDocument(URL url, String target);

    /**
     * Returns the document base URL of the applet.
     *
     * @return URL the base for the applet
     */
    public URL getDocumentBase();

    /**
     * Returns the code base URL of the applet.
     *
     * @return URL the base for the codebase of the applet
     */
    public URL getCodeBase();

    /**
     * Gets encoded password to send to switch.
     *
     * @return Encoded password
     */
    public String getEncodedPassword();

    /**
     * Get the switch type
     *
     * @return switch type
     */
    public int getSwitchType();

    /**
     * Set the switch type
     *
     * @param type switch type
     */
    public void setSwitchType(int type);

    /**
     * Set a shared object associated with this context.
     *
     * @param key   key for the object
     * @param value object to set
     */
    public void setAttribute(Object key, Object value);

    /**
     * Get a shared object associated with this context.
     *
     * @param key key for the object
     * @return the value object associated with the key
     */
    public Object getAttribute(Object key);

    /**
     * Get the parent Frame for the applet.
     *
     * @return Frame for the applet's parent
     */
    public Frame getAppletParentFrame();

    /**
     * Check to see if this user has privilege to perform operations
     * that modify state.
     *
     * @return true if this user has privilege to perform modify operations.
     */
    public boolean hasPostPrivilege();

    /**
     * Set cursor into wait state
     */
    public void setWaitCursor();

    /**
     * Set cursor into normal state
     */
    public void setNormalCursor();

    /**
     * check if current context is in simulation
     *
     * @return current context is in simulation or not
     */
    public boolean isSimulating();

    /**
     * get simulation context
     *
     * @return simulation context
     */
    public String getSimulationContext();

    /**
     * Returns the SecureSANLogin instance retained by this context.
     *
     * @return instance of SecureSANLogin
     */
    public SecureSANLogin getLogin();

    public boolean isSwitchEnabled();

    public void setSwitchInfo();
}
