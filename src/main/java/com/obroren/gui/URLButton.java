/*
 * Builds a Swing button that shows a web page when clicked, through either a Browser or an
 * applet's AppletContext. Every public constructor leads into the protected constructor(...)
 * method. That method stores the settings, loads the icon and lastly calls setURL() to turn the
 * page address into m_url. Because m_inPlace is never set, m_url points at an openwin.html page
 * that carries the target address and window options in its query, and actionPerformed shows it in
 * the "tempwindow" target. Mouse enter and exit swap the cursor and write or clear the status-bar
 * message.
 */
package com.obroren.gui;

import com.obroren.util.debug.Debug;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

public class URLButton extends JButton
    implements ActionListener, MouseListener {
    /**
     * Does no setup: the text, fields, listeners and m_url stay unset until constructor(...) is
     * called.
     */
    protected URLButton() {
    }
    /**
     * Browser variant. The applet and context are null, so a relative page or icon address cannot
     * be resolved and is only logged.
     */
    public URLButton(String  title,
                     String  pageURL,
                     String  iconURL,
                     String  toolTip, String  statusBarMessage,
                     Browser browser, Dimension  buttonSize,
                     boolean noMenus, int justification, Dimension windowSize) {

        constructor(title, pageURL, iconURL, toolTip, statusBarMessage,
                    browser, null, null, buttonSize, noMenus,
                    false, justification, windowSize);

    }
    public URLButton(String  title,
                     String  pageURL,
                     Icon    icon,
                     String  toolTip,
                     String  statusBarMessage,
                     Browser browser, Dimension  buttonSize,
                     boolean noMenus, int justification, Dimension windowSize) {

        // The Icon is applied after constructor(...) runs, since no icon URL is passed, so this
        // path sets no grayed disabled icon.
        constructor(title, pageURL, null, toolTip, statusBarMessage,
                    browser, null, null, buttonSize, noMenus,
                    false, justification, windowSize);

        setIcon(icon);

    }
    /**
     * Applet variant. m_applet supplies the code base for relative page and icon addresses, and
     * m_appletContext shows the page because no Browser is given.
     */
    public URLButton(String title, String  page, String iconURL,
                     String  toolTip, String statusBarMessage,
                     Dimension  buttonSize, Applet applet,
                     AppletContext appletContext, boolean noMenus,
                     int justification, Dimension windowSize) {
        constructor(title, page, iconURL, toolTip, statusBarMessage,
                    null, applet, appletContext, buttonSize, noMenus, false,
                    justification, windowSize);
    }
    /**
     * Same as the applet variant above, but the caller chooses whether the opened window may be
     * resized.
     */
    public URLButton(String title, String  page, String iconURL,
                     String  toolTip, String statusBarMessage,
                     Dimension  buttonSize, Applet applet,
                     AppletContext appletContext, boolean noMenus,
                     boolean resizable,
                     int justification, Dimension windowSize) {
        constructor(title, page, iconURL, toolTip, statusBarMessage,
                    null, applet, appletContext,
                    buttonSize, noMenus, resizable,
                    justification, windowSize);
    }

    /**
     * Signature without the resize flag; it forwards with resizable set to false.
     */
    protected void constructor(String  title, String  pageURL, String  iconURL,
                               String  toolTip,
                               String  statusBarMessage,
                               Browser browser, Applet applet,
                               AppletContext appletContext,
                               Dimension  buttonSize, boolean noMenus,
                               int     justification,  Dimension windowSize) {
        constructor(title, pageURL, iconURL, toolTip, statusBarMessage,
                    browser, applet, appletContext, buttonSize, noMenus,
                    false,justification,windowSize);
    }

    protected void constructor(String  title, String  pageURL, String  iconURL,
                               String  toolTip,
                               String  statusBarMessage,
                               Browser browser, Applet applet,
                               AppletContext appletContext,
                               Dimension  buttonSize, boolean noMenus,
                               boolean resizable,
                               int     justification,  Dimension windowSize) {
        setText(title);

        // Fields are stored before setIcon and setURL run, because both read m_applet, and setURL
        // also reads the page, window size and flags.
        m_statusBarMessage = statusBarMessage;
        m_browser          = browser;
        m_applet           = applet;
        m_appletContext    = appletContext;
        m_pageURL          = pageURL;
        m_noMenus          = noMenus;
        m_resizable        = resizable;
        // Always false here, so setURL builds the openwin.html form and clicks target the
        // "tempwindow" window.
        m_inPlace          = false;

        // a null parm indicates that we are to use the defaults
        if(windowSize == null){
            // A null window size falls back to 640 by 605.
            m_windowSize   = new Dimension(DEFAULT_WINWIDTH,
                                           DEFAULT_WINHEIGHT);
        }
        else{
            m_windowSize = windowSize;
        }

        if (iconURL != null){
           setIcon(iconURL);
        }

        setToolTipText(toolTip);
        // Setting the minimum, preferred and maximum to the same size keeps layouts from
        // stretching or shrinking the button.
        setMinimumSize(buttonSize);
        setPreferredSize(buttonSize);
        setMaximumSize(buttonSize);
        setHorizontalAlignment(justification);

        // The button acts as its own listener for clicks and hover.
        addActionListener(this);
        addMouseListener (this);
        // Must come last, because it reads every field set above.
        setURL();
    }

    /**
     * Tries iconURL as an absolute URL first. If that fails and an applet exists, it resolves the
     * address against the applet's code base. Any remaining failure is logged, and the current
     * icon is left as it was.
     */
    protected void setIcon(String iconURL){
        if (iconURL != null){
            //
            // Create an icon image.
            //
            URL image=null;
            try{
                image=new URL(iconURL);
            }
            catch(MalformedURLException mue){
                if (m_applet == null){
                   mue.printStackTrace(Debug.log);
                   return;
                }
                try{
                   image=new URL(m_applet.getCodeBase(),iconURL);
                }catch(MalformedURLException mue2){
                        mue2.printStackTrace(Debug.log);
                        return;
                }
            }

            GrayFilter grayFilter= new GrayFilter(true,75);
            ImageIcon icon = new ImageIcon(image);
            setIcon(icon);
            // The disabled icon is a grayed copy of the same image.
            setDisabledIcon(new ImageIcon(
                    GrayFilter.createDisabledImage(icon.getImage())));
        }
    }

    /**
     * Derives m_url from m_pageURL. An absolute address is used as it is; otherwise the address is
     * appended to the applet code base. With no applet, m_url becomes null. A malformed result in
     * the last step is logged and leaves m_url unchanged.
     */
    protected void setURL(){

        URL    absoluteURL     = null;
        String tempURLString   = "";

        try{
            // Check to see if the URL is an absolute URL.
            // If so, use it;
            absoluteURL = new URL(m_pageURL);
            tempURLString = m_pageURL;
        } catch(MalformedURLException mue){
            // If not, try it as relative.
            if(m_applet == null){
                mue.printStackTrace(Debug.log);
                m_url = null;
                return;
            }

            tempURLString = m_applet.getCodeBase().toString() + m_pageURL;
        }

        // Convert the window name of all non-alphanumeric characters to 'X'
        StringBuffer stringBuf = new StringBuffer();
        for(int i=0; i<tempURLString.length(); i++){
            if(Character.isLetterOrDigit(tempURLString.charAt(i))){
                stringBuf.append(tempURLString.charAt(i));
            }
            else {
                stringBuf.append('X');
            }
        }
        String windowName = new String(stringBuf);

        // to open in place, we simply open the specified document
        try {
            if(m_inPlace) {
                m_url = new URL(tempURLString);
            }
            // if opening in a new window, we first create the special URL
            // causing openwin.html to fire
            else {
                // reverse the meaning of no menus to make it into yes menus  
                String menus;
                menus = m_noMenus ? "no" : "yes";

                String resize;
                resize = m_resizable ? "yes" : "no";
                // The screen size is read once, at construction, so later display changes do not
                // reach the query.
                Dimension screenResolution = 
                    Toolkit.getDefaultToolkit().getScreenSize();
                m_url = new URL(
                    absoluteURL == null ? m_applet.getCodeBase() : absoluteURL, 
                    "openwin.html?openurl="  + tempURLString +
                    ",wintitle="             + windowName    +
                    ",menus="                + menus         +
                    ",resize="               + resize        +
                    ",width="                + m_windowSize.width    +
                    ",height="               + m_windowSize.height   +
                    ",screenWidth="          + screenResolution.width  +
                    ",screenHeight="         + screenResolution.height
                );
            }
        }
        catch(MalformedURLException mue){
            mue.printStackTrace(Debug.log);
        }
    }

    /**
     * Uses the Browser when one was given; otherwise it uses the AppletContext, and it does
     * nothing if neither exists. In-place pages replace the current document, and all others go to
     * the window named "tempwindow".
     */
    public void actionPerformed(ActionEvent ae) {
        if(m_browser == null) {
            // abort if there is no AppletContext available
            if(m_appletContext == null)
                return;

            if(m_inPlace){
                m_appletContext.showDocument(m_url);
            }
            else{
                m_appletContext.showDocument(m_url, "tempwindow");
            }
        }
        else{
            if(m_inPlace){
                m_browser.showDocument(m_url);
            }
            else{
                m_browser.showDocument(m_url, "tempwindow");
            }
        }
    }

    /**
     * Press, release and click are ignored, since clicks arrive through actionPerformed.
     */
    public void mousePressed (MouseEvent me){}
    public void mouseReleased(MouseEvent me){}
    public void mouseClicked (MouseEvent me){}
    /**
     * Shows the status message through the applet only while the applet is active. With no applet,
     * the Browser is used if one is present.
     */
    public void mouseEntered (MouseEvent me) {
        setCursor(HAND_CURSOR);
        if (m_applet == null){
            if (m_browser != null){
                m_browser.showStatus(m_statusBarMessage);
            }
        }
        else if(m_applet.isActive()){
            m_applet.showStatus(m_statusBarMessage);
        }
    }

    /**
     * Clears the status text by the same route mouseEntered used.
     */
    public void mouseExited (MouseEvent me) {
        setCursor(DEFAULT_CURSOR);
        if (m_applet == null){
            if (m_browser != null){
                m_browser.showStatus("");
            }
        }
        else if(m_applet.isActive()){
            m_applet.showStatus("");
        }
    }

    protected String          m_pageURL;
    protected String          m_statusBarMessage;
    protected boolean         m_noMenus;
    protected boolean         m_resizable;
    protected boolean         m_inPlace;
    protected Dimension       m_windowSize;
    /**
     * Built by setURL. It is null when a relative page has no applet to resolve against.
     */
    protected URL             m_url;
    protected Browser         m_browser;
    protected Applet          m_applet;
    protected AppletContext   m_appletContext;

    protected static final Cursor HAND_CURSOR =
        new Cursor(Frame.HAND_CURSOR);
    protected static final Cursor DEFAULT_CURSOR =
        new Cursor(Frame.DEFAULT_CURSOR);
    protected final static int DEFAULT_WINWIDTH  = 640;
    protected final static int DEFAULT_WINHEIGHT = 605;
}
