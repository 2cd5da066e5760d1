/*
 * An applet that, on init, creates the shared ZoneAdministration for its code base, loads the
 * Fabric and shows it in a NameServerMainPanel. If loading fails, it shows a message label
 * instead, with its own text for a missing licence. Each checkWebLicenseAndSendRequest overload
 * sends the request to the given URL or the fabric's base URL, then passes the reply to check.
 * check throws WebLicenseMissingException when LicenseHandler finds no Web licence in that reply.
 * setActivity reports progress only while a progress window is set, and dispose passes on to the
 * main panel once one has been built.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.Debug;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.BorderLayout;
import java.net.URL;

import javax.swing.JLabel;

/**
 * The Name Server applet: reads the fabric (nsinfo.htm?format=1, gzoneinfo.htm) and shows the
 * name server table. Its requests are refused when the reply lacks the Web licence.
 */
public class NameServerApplet extends WTApplet implements ZoneAdminViewer
{
    /**
     * setActivity skips all progress reporting while this is null.
     */
    protected BProgressWindow progressWindow;

    /**
     * Stays null when loading fails, which dispose checks for.
     */
    private NameServerMainPanel mainPanel = null;

    private boolean pollingOn = false;

    public NameServerApplet()
    {
        super(WTModule.NameServer);
    }

    public void init()
    {
        super.init();
        initModule();
    }

    /**
     * Reads the fabric and builds the name server table.
     */
    public void initModule()
    {
        // The hook runs before the session is created.
        setApplet();
        AdvSwitchFactory.getInstance().setCodeBase(getCodeBase());
        // The session must exist before getDocument, which reads the fabric from it.
        ZoneAdministration.createInstance(this, getCodeBase());
        Fabric fabric = ZoneAdministration.getInstance().getDocument();
        // The layout is set before loading so that either the panel or one of the error labels
        // fills CENTER.
        getContentPane().setLayout(new BorderLayout());
        try
        {
            setActivity("Loading name server entries ...", true);
            fabric.load();
            mainPanel = new NameServerMainPanel(this, fabric);
            getContentPane().add(mainPanel, BorderLayout.CENTER);
        }
        catch (WebLicenseMissingException e)
        {
            // A missing licence gets its own message; any other exception is traced and shows its
            // message.
            getContentPane().add(new JLabel("Web License is missing: the Name Server cannot be shown.", JLabel.CENTER),
                                 BorderLayout.CENTER);
        }
        catch (Exception e)
        {
            Debug.printTrace(e);
            getContentPane().add(new JLabel("The name server could not be read: " + e.getMessage(), JLabel.CENTER),
                                 BorderLayout.CENTER);
        }
    }

    /**
     * Registers the applet with the zoning session; the standalone applet does.
     */
    void setApplet()
    {
    }

    public void setActivity(String message, boolean increaseProgress)
    {
        if (progressWindow != null)
        {
            progressWindow.setActivity(message);
            if (increaseProgress)
                progressWindow.increaseProgress();
        }
    }

    public boolean isPollingOn()
    {
        return pollingOn;
    }

    public void setPollingOn(boolean pollingOn)
    {
        this.pollingOn = pollingOn;
    }

    /**
     * Stops the table's auto refresh.
     */
    public void dispose()
    {
        if (mainPanel != null)
            mainPanel.dispose();
    }

    public Response checkWebLicenseAndSendRequest(SecureRequest req, URL baseURL) throws WebLicenseMissingException
    {
        // The request is sent before the check, so an unlicensed reply has already been received;
        // the exception takes the place of the response.
        return check(req.send(baseURL));
    }

    public Response checkWebLicenseAndSendRequest(Request req) throws WebLicenseMissingException
    {
        return check(req.send(Fabric.getBaseUrl()));
    }

    public Response checkWebLicenseAndSendRequest(SecureRequest req) throws WebLicenseMissingException
    {
        // With no URL given, the fabric's base URL is used, as in the Request overload.
        return checkWebLicenseAndSendRequest(req, Fabric.getBaseUrl());
    }

    private static Response check(Response resp) throws WebLicenseMissingException
    {
        // The decision is made from the reply itself.
        if (!LicenseHandler.getInstance().hasWebLicense(resp))
            throw new WebLicenseMissingException("Web License Missing - Request");
        return resp;
    }
}
