package com.obroren.web.fabric;

import com.obroren.gui.URLButton;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.plaf.basic.BasicToggleButtonUI;

/**
 *
 * <P>ViewSizeButton subclasses
 *
 * com.obroren.gui.URLButton
 * as a toggle button that opens its page URL with the given parameters
 * appended, and only while it is not selected.
 *
*/
public class ViewSizeButton extends URLButton {

    // state info
    protected boolean m_state;

    // second state:
    protected String m_secondTitle;
    protected String m_secondPage;
    protected String m_secondIconString;
    protected Icon m_secondIcon;
    protected String m_secondStatusBarMessage;

    // first state:
    protected String m_firstTitle;
    protected String m_firstPage;
    protected String m_firstIconString;
    protected Icon m_firstIcon;
    protected String m_firstStatusBarMessage;

    public ViewSizeButton(String label,
                       String targetPage,
                       String parameters,
                       String buttonIcon,
                       String toolTipText,
                       String statusBarMessage,
                       Dimension buttonSize,
                       Applet targetApplet,
                       AppletContext targetFrame,
                       boolean disableContextMenu,
                       boolean redirect,
                       int nullDefault,
                       Dimension viewSize)
        {
        // Assigned first so that subclasses can use m_applet once super() returns.
        m_applet = targetApplet;
        // add parameters to the page:
        m_pageURL = addParameters(targetPage, parameters);
        
        // The second mode gets no status bar message.
        constructor(label,
                    m_pageURL,
                    buttonIcon,
                    toolTipText,
                    statusBarMessage,
                    null, // no statusbar message for second mode.
                    targetApplet,
                    targetFrame,
                    buttonSize,
                    disableContextMenu,
                    nullDefault,
                    viewSize);
        
        m_inPlace = redirect;
        setURL();
        // Toggle-button painting shows a selected button as pressed.
        setUI(new BasicToggleButtonUI());
        } //Constructor
    
    
    /** Modifies the page url to have the specified parameters included.
     * 
     * @param url A complete URL to get data from of the form 
     * [protocoll://][domain]/path[?attribute=value[&attribute=value]]
     * @param parameters Parameters to be included formatted in the same 
     * [attribute=value[&attribute=value]] above.
     */ 
    protected String addParameters(String url, String parameters)
        {
        // Null or empty parameters return url unchanged.
        if(parameters == null || parameters.equals(""))
            return url;
        
        // Example: "a.html" plus "x=1" gives "a.html?x=1", and "a.html?y=2" plus "x=1" gives
        // "a.html?y=2&x=1". A "?" anywhere in url counts as an existing query, and url must not be
        // null.
        if(url.indexOf("?") == -1)
            {
            // include as first urlParameters:
            return url + "?" + parameters;
            } //if
        else
            {
            // include as 'additional' url parameters:
            return url + "&" + parameters;
            } //else
        } //addParameters
    
    public void actionPerformed(ActionEvent evt) {
        // A selected button never reopens its page.
        if (! isSelected()) {
            super.actionPerformed(evt);
        }
    }
} //ViewSizeButton
