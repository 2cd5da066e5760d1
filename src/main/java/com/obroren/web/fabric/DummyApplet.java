/*
 * An applet that fills its polltime and mask fields with a not-available placeholder, the masks in
 * italics, and supplies a True component as its data push.
 */
package com.obroren.web.fabric;

import java.awt.Component;

public class DummyApplet extends AbstractFabricApplet
{

    public void init()
    {
        super.init();

        // set placeholders
        m_polltime.setText(NOTAVAILABLE_STRING);

        m_ethermask.setFont(m_italic);
        m_ethermask.setText(NOTAVAILABLE_STRING);

        m_fcmask.setFont(m_italic);
        m_fcmask.setText(NOTAVAILABLE_STRING);

    }

    public String getAppletInfo()
    {
        return APPLET_INFO;
    }

    protected Component getDataPush()
    {
        return new True();
    }

    protected String getURL(String page)
    {
        // If switchURL is absent, getParameter returns null and the URL begins with the text
        // "null".
        return getParameter("switchURL") + page;
    }

    public static String APPLET_INFO = "DummyApplet. Copyright (c) 1999-2000 by Example Networks, Inc. All rights reserved.";
}
