package com.obroren.web.zoning;

import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.zoning.fabric.AuthenticationFailedException;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.offline.ui.TreeNodeDataForDisplay;
import com.obroren.web.zoning.transaction.PendingZoneTransactionException;
import com.obroren.web.zoning.transaction.StaleZoneTransactionException;
import com.obroren.web.zoning.transaction.TransactionAbortHandler;

import java.awt.Component;
import java.awt.Frame;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * The zoning session of a module: the fabric document, the viewer whose requests carry the
 * Web licence check, and the commit of the zone database to the switch (gzoneinfo.htm, then
 * polling of the transaction).
 */
public class ZoneAdministration
{
    private static ZoneAdministration instance = null;

    private static ZoneAdminApplet zoneApplet = null;

    private static NameServerApplet nameServerApplet = null;

    private static boolean isNameServer = false;

    /** Polling intervals in ms: 0 zone database, 1 zone transaction, 2 name server refresh. */
    private static int[] pollingIntervals = { 60000, 5000, 30000 };

    /** How often a zone commit's transaction is polled before the commit is given up. */
    private static final int COMMIT_POLLS = 24;

    private ZoneAdminViewer viewer;

    private Fabric fabric;

    private ZoneAdministration(ZoneAdminViewer viewer, URL codeBase)
    {
        this.viewer = viewer;
        fabric = new Fabric(codeBase);
    }

    /**
     * Starts a zoning session for viewer against the switch at codeBase; it replaces the
     * session before.
     */
    public static synchronized ZoneAdministration createInstance(ZoneAdminViewer viewer, URL codeBase)
    {
        instance = new ZoneAdministration(viewer, codeBase);
        if (viewer instanceof ZoneAdminApplet)
            zoneApplet = (ZoneAdminApplet)viewer;
        return instance;
    }

    public static ZoneAdministration getInstance()
    {
        return instance;
    }

    public Fabric getDocument()
    {
        return fabric;
    }

    public static ZoneAdminApplet getZoneApplet()
    {
        return zoneApplet;
    }

    static void setNameServerApplet(NameServerApplet applet)
    {
        nameServerApplet = applet;
    }

    /**
     * Marks the requests that the name server makes, so that failures of its polling show no
     * dialogs.
     */
    public static void setIsNameServer(boolean value)
    {
        isNameServer = value;
    }

    public static int getPollingInterval(int i)
    {
        return pollingIntervals[i];
    }

    public static void setPollingInterval(int i, int interval)
    {
        pollingIntervals[i] = interval;
    }

    /**
     * True in Web Tools; false in the Zone Editor Tool, which runs with the property
     * "fmuser.name".
     */
    public static boolean isWebToolsUser()
    {
        String user = System.getProperty("fmuser.name");
        return user == null || user.length() == 0;
    }

    public ResourceBundle getResource()
    {
        return ProgramResource.getBundle();
    }

    public ImageIcon getImageIcon(String key)
    {
        return TreeNodeDataForDisplay.getImageIcon(key);
    }

    public TabPage getCurrentPage()
    {
        return zoneApplet == null ? null : zoneApplet.getCurrentPage();
    }

    public Frame getTopMostFrame()
    {
        Component c = zoneApplet != null ? zoneApplet : nameServerApplet != null ? nameServerApplet
                      : viewer instanceof Component ? (Component)viewer : null;
        if (c != null)
        {
            Frame f = (Frame)SwingUtilities.getAncestorOfClass(Frame.class, c);
            if (f != null)
                return f;
        }
        return JOptionPane.getRootFrame();
    }

    public static boolean showConfirmDialog(Component parent, String msg, String title)
    {
        return JOptionPane.showConfirmDialog(parent, msg, title, JOptionPane.YES_NO_OPTION)
               == JOptionPane.YES_OPTION;
    }

    /**
     * Sends a request through the viewer, which checks the Web licence of the reply.
     *
     * @param postData the data to post, null for a GET
     * @return the page text
     */
    public String sendRequest(String page, String postData) throws WebLicenseMissingException, SwitchException
    {
        Response resp = viewer.checkWebLicenseAndSendRequest(new SecureRequest(page, null, postData));
        int status = resp.getStatus();
        if (status == HttpURLConnection.HTTP_UNAUTHORIZED || status == HttpURLConnection.HTTP_FORBIDDEN)
            throw new AuthenticationFailedException("HTTP " + status + ": " + page);
        if (status < 0)
            throw new IllegalStateException("The switch is not reachable.");
        if (status >= 400)
            throw new SwitchException("HTTP " + status + ": " + page);
        return resp.getData();
    }

    /**
     * Reads the fabric again and shows it.
     */
    public void refreshFabric() throws WebLicenseMissingException, SwitchException
    {
        fabric.load();
        if (zoneApplet != null)
            zoneApplet.refresh();
    }

    /**
     * Posts the zone database (zonecfginfo, saveonly) to gzoneinfo.htm and polls the transaction
     * the switch starts until it is done, at most COMMIT_POLLS times.
     *
     * @throws SwitchException when the switch refuses or fails the commit, or does not finish it
     */
    public void commit(String zoneInfoStr, boolean saveOnly) throws WebLicenseMissingException, SwitchException
    {
        String data = "zonecfginfo=" + URLEncoder.encode(zoneInfoStr) + "&saveonly=" + saveOnly;
        HashMap reply = firstBlock(sendRequest(Fabric.ZONE_PAGE, data));
        if (!"0".equals(String.valueOf(reply.get("errorCode")).trim()))
            throw new SwitchException("Zone commit failed: " + reply.get("errorMessage"));
        String txnId = (String)reply.get("txnId");
        for (int poll = 0; poll < COMMIT_POLLS; poll++)
        {
            try
            {
                Thread.sleep(getPollingInterval(1));
            }
            catch (InterruptedException e)
            {
                throw new SwitchException("Zone commit interrupted");
            }
            reply = firstBlock(sendRequest(Fabric.ZONE_PAGE + "?txnId=" + txnId, null));
            if (!txnId.equals(reply.get("txnId")) || !"done".equals(String.valueOf(reply.get("status")).trim()))
                continue;
            if (!"0".equals(String.valueOf(reply.get("errorCode")).trim()))
                throw new SwitchException("Zone commit failed: " + reply.get("errorMessage"));
            return;
        }
        throw new SwitchException("Zone commit timed out: the switch did not finish transaction " + txnId);
    }

    private static HashMap firstBlock(String data)
    {
        Iterator it = SwitchUtil.parseInputStream(data);
        return it.hasNext() ? (HashMap)it.next() : new HashMap();
    }

    /**
     * Tells the user about a failed zoning operation.
     */
    public void handleZoneRelatedExceptions(Exception e)
    {
        if (isNameServer)
            return;
        String msg = e.getMessage();
        if (e instanceof StaleZoneTransactionException)
            msg = "The zone database was changed on the switch. Refresh the fabric and make the change again.";
        else if (e instanceof PendingZoneTransactionException)
        {
            TransactionAbortHandler.getInstance().handle(getTopMostFrame(), (PendingZoneTransactionException)e);
            return;
        }
        JOptionPane.showMessageDialog(getTopMostFrame(), msg == null ? e.toString() : msg, "Error",
                                      JOptionPane.ERROR_MESSAGE);
    }
}
