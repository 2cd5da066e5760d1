package com.obroren.web.fabric;

import com.obroren.gui.URLButton;
import com.obroren.util.BackgroundThread;
import com.obroren.util.JLabelMapListener;
import com.obroren.util.MapChangedEvent;
import com.obroren.util.MapListener;
import com.obroren.util.MapModel;
import com.obroren.util.ModType;
import com.obroren.util.MultiMapModelDataCollection;
import com.obroren.util.debug.CheapTimer;
import com.obroren.util.debug.Debug;
import com.obroren.web.AbstractJApplet;
import com.obroren.web.eventview.EventModel;
import com.obroren.web.eventview.EventsButton;

import java.applet.AppletContext;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JApplet;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

/**
 * Side-panel applet holding the fabric buttons and view options. It polls the fabric data page
 * and, depending on FWAREPORTCHANGES, ignores, announces or reloads on fabric changes.
 */
public class FabricWideApplet extends AbstractJApplet implements MapListener
{

    public void init()
    {
        // Creates the change state of the (data) this applet is monitoring.
        m_changeState = new RefreshState();

        // The state object must exist before polling starts, because mapChanged reads it on every
        // event. An absent or unrecognised value selects ON.
        String reportChanges = getParameter(FWAREPORTCHANGES);
        m_changeState.setState(m_changeState.checkState(reportChanges));

        // is this applet in debug mode?
        String debug = getParameter(DEBUG);
        // Only the exact upper-case "TRUE" turns debug output on; anything else, including an
        // absent parameter, turns it off.
        Debug.setDebug(TRUE.equals(debug));

        m_eventModel = new EventModel();
        m_eventModelAdapter = new EventModelAdapter(m_eventModel);

        // larger buttons under Motif
        Dimension bigButtonSize;
        if ( isLAFMotif() )
            bigButtonSize = new Dimension(160, 44);
        else
            bigButtonSize = new Dimension(155, 31);

        Box main = Box.createVerticalBox();
        // cushion up a bit from the top
        main.add(Box.createVerticalStrut(4));

        Box horizontalInsets = Box.createHorizontalBox();
        main.add(horizontalInsets);
        if (!isLAFMotif())
            horizontalInsets.add(Box.createHorizontalStrut(4));


        Box b = Box.createVerticalBox();
        horizontalInsets.add(b);
        if (!isLAFMotif())
            horizontalInsets.add(Box.createHorizontalStrut(4));

        m_eventsButton = new EventsButton(
                m_eventModel,
                FABRICEVENTS_TEXT,
                FABRICEVENTS_ICON,
                FABRICEVENTS_TOOLTIP,
                FABRICEVENTS_STATUSBAR,
                bigButtonSize,
                this,
                getAppletContext(),
                2, FABRICEVENTS_TEXT);
        m_eventsButton.setAlignmentX(LEFT_ALIGNMENT);
        b.add(m_eventsButton);

        URLButton ftb = new URLButton(
                TOPOLOGY_TITLE,
                TOPOLOGY_PAGE,
                TOPOLOGY_ICON,
                TOPOLOGY_STATUSBAR,
                TOPOLOGY_STATUSBAR,
                bigButtonSize,
                this,
                getAppletContext(),
                false,
                2,
                null);
        ftb.setAlignmentX(LEFT_ALIGNMENT);
        b.add(ftb);

        URLButton nsb = new URLButton(
                NAMESERVER_TITLE,
                NAMESERVER_PAGE,
                NAMESERVER_ICON,
                NAMESERVER_STATUSBAR,
                NAMESERVER_STATUSBAR,
                bigButtonSize,
                this,
                getAppletContext(),
                true,
                2,
                new Dimension(835, 530));
        nsb.setAlignmentX(LEFT_ALIGNMENT);
        b.add(nsb);

        String ZALicense = getParameter(ZALICENSE_KEY);
        // The Zone Admin button is added only when ZALicense is exactly "true"; the comparison is
        // case-sensitive.
        if (ZALICENSE_TRUE.equals(ZALicense))
        {
            URLButton zab = new URLButton(
                    ZONEADMIN_TITLE,
                    ZONEADMIN_PAGE,
                    ZONEADMIN_ICON,
                    ZONEADMIN_STATUSBAR,
                    ZONEADMIN_STATUSBAR,
                    bigButtonSize,
                    this,
                    getAppletContext(),
                    true,
                    2,
                    new Dimension(640, 550));
            zab.setAlignmentX(LEFT_ALIGNMENT);
            b.add(zab);
        }

        // make some space before legend
        b.add(Box.createVerticalStrut(20));
        // put in a separator line
        b.add(new JSeparator(SwingConstants.HORIZONTAL));

        // view size options
        JPanel viewsPanel = createViewOptionsPanel();
         b.add(viewsPanel);

        // glue to keep legend pushed down by buttons
        b.add(Box.createVerticalGlue());

        // add legend
        b.add(new StatusLegend());

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(main, BorderLayout.NORTH);
        getContentPane().add(m_eventModelAdapter, BorderLayout.SOUTH);

        try
        {
            // If the URL is malformed, m_dataURL stays null, and start() still hands it to the
            // collector.
            m_dataURL = new URL(getCodeBase(), DATA_PAGE);
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace(Debug.log);
        }

        // Set a border around this applet
        ((JPanel) getContentPane()).setBorder(new EtchedBorder(EtchedBorder.LOWERED));

    }

    public void start()
    {
        // obtain the polltime parameter
        // an unparsable value falls back to the default, a negative one disables polling
        int polltime = DATA_POLLTIME;
        String polltimeString = getParameter(FWADATAPOLLTIME_KEY);
        if (polltimeString != null)
        {
            try
            {
                polltime = Integer.parseInt(polltimeString);
            }
            catch (NumberFormatException nfe)
            {
            }
        }
        if (polltime >= 0)
        {
            // Converts seconds to milliseconds, so "30" becomes 30000. The compound assignment
            // casts the long product back to int, so values above 2147483 seconds wrap around.
            // Zero is accepted and passed on as 0.
            polltime *= 1000L;

            // This applet is passed as the listener, so collected changes reach mapChanged. The
            // interval handed over is in milliseconds.
            m_dummiesThread = new BackgroundThread(new CheapTimer(new MultiMapModelDataCollection(m_dataURL, WORLDNAME_KEY, this), polltime));
            m_dummiesThread.start();
        }
    }

    /**
     * Interrupts the poller and waits at most JOIN_TIME milliseconds for it. The reference is
     * dropped even if the thread has not finished, and the event model is cleared whether or not
     * polling ran.
     */
    public void stop()
    {
        if (m_dummiesThread != null)
        {
            m_dummiesThread.interrupt();

            try
            {
                m_dummiesThread.join(JOIN_TIME);

            }
            catch (InterruptedException ie) {}

            m_dummiesThread = null;
        }

        m_eventModel.clear();
    }


    public String getAppletInfo()
    {
        return APPLET_INFO;
    }

    /**
     * Whenever the fabric changes it sends out this event to notify we need to refresh. Of course if
     * no changes have happened it send out null (clearing change status). This applet can react in several
     * ways, see <code>RefreshState</code> for details.
     *
     * Doesn't actually change anything, just signals that we should change something.
     *
     * @param   mce null if no change in the fabric.
     */
    public void mapChanged(MapChangedEvent mce)
    {
        switch (m_changeState.getState())
        {
            case RefreshState.OFF: // do nothing
                break;
            case RefreshState.REFRESH:
                if  (mce == null || !ModType.ADD.equals(mce.getType()))
                    break; // anything that's not an add we do nothing with

            // REFRESH falls through to here on purpose, and only for a non-null ADD event. So in
            // REFRESH mode the page reloads only when something was added.
            case RefreshState.REFRESH_ALL: // reloads this applet
                if (mce != null)
                {
                    String args = getParameter(URLPARAMETERS);
                    URL url = null;
                    try
                    {
                        // The reload keeps the page's URLPARAMETERS after the code base. If that
                        // URL cannot be built, the bare code base is shown instead.
                        url = new URL(getCodeBase() + "?" + args);
                    }
                    catch (MalformedURLException mue)
                    {
                        mue.printStackTrace(Debug.log);
                        url = getCodeBase();
                    }
                    getAppletContext().showDocument(url);
                }
                break;
            // ON also handles any other state value. The first non-null event after construction
            // only clears firstPoll, so loading the data does not announce a change.
            case RefreshState.ON:
            default:
                // no change in the fabric: clear the change status
                if (mce == null)
                {
                    getAppletContext().showStatus("");
                    // refreshButton is assigned in createViewOptionsPanel during init, so events
                    // must not arrive before init has run.
                    refreshButton.setRefreshState(false);
                }
                else if (!firstPoll)
                {
                    getAppletContext().showStatus("The Fabric has changed -- please Reload / Refresh");
                    refreshButton.setRefreshState(true);
                }
                else
                {
                    firstPoll = false;
                }
                break;
        }
    }

    /**
     * Builds one MapModel per DummyApplet or IconApplet on the page from the "MessageWrapper"
     * containers inside its top-level Boxes, keyed by that applet's worldname parameter. Only
     * Swing applets with exactly matching APPLET_INFO are considered. When two applets share a
     * worldname, or one applet holds two wrappers, only the last one remains in the map.
     */
    public Map getFabricMap()
    {
        HashMap fabricMap = new HashMap();
        try
        {
            AppletContext ac = getAppletContext();
            Enumeration e = ac.getApplets();
            while (e.hasMoreElements())
            {
                Object o = e.nextElement();
                if (o instanceof JApplet)
                {
                    JApplet ja = (JApplet)o;
                    String s = ja.getAppletInfo();
                    if (DummyApplet.APPLET_INFO.equals(s) || IconApplet.APPLET_INFO.equals(s))
                    {
                        Component[] components = ja.getContentPane().getComponents();
                        for (int i = 0; i < components.length; i++)
                        {
                            if (components[i] instanceof Box)
                            {
                                Component[] boxStuff = ((Box)components[i]).getComponents();
                                for (int j = 0; j < boxStuff.length; j++)
                                {
                                    if ("MessageWrapper".equals(boxStuff[j].getName()))
                                    {
                                        buildMapModel(ja.getParameter(WORLDNAME_KEY), (Container)boxStuff[j], fabricMap);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (Throwable t)
        {
        }
        // Any failure while scanning is swallowed, so the map may be partial or empty but is never
        // null.
        return fabricMap;
    }

    /**
     * Build a map model, puts it into the map passed in.
     *
     * @param   key the key by which to extract out the guts for the map model
     * @param   items the root level Container named "MessageWrapper"
     * @param   fabricMap the map to insert into
     */
    private void buildMapModel(Object key, Container items, Map fabricMap)
    {
        HashMap guts = new HashMap();
        Component[] component = items.getComponents();
        boolean addListener = false;
        for (int i = 0; i < component.length; i++)
        {
            if (component[i] instanceof JLabel)
            {
                guts.put(component[i], ((JLabel)component[i]).getText());
            }
            else if ("True".equals(component[i].getName()))
            {
                addListener = true;
            }
        }
        ArrayList listeners = new ArrayList();
        if (addListener)
        {
            listeners.add(new JLabelMapListener());
        }
        MapModel dataModel = new MapModel(guts, listeners);
        fabricMap.put(key, dataModel);
    }

    /**
     * Besides building the panel, this assigns refreshButton, which mapChanged relies on. The
     * button sizes repeat those chosen in init.
     */
    private JPanel createViewOptionsPanel()
    {
        // larger buttons under Motif
        Dimension bigButtonSize;
        if ( isLAFMotif() )
            bigButtonSize = new Dimension(160, 44);
        else
            bigButtonSize = new Dimension(155, 31);

        JPanel viewsPanel = new JPanel();
        viewsPanel.setLayout(new BoxLayout(viewsPanel,BoxLayout.Y_AXIS));
        viewsPanel.setAlignmentX(LEFT_ALIGNMENT);

        // make some space before "switch view" separator line
        viewsPanel.add(Box.createVerticalStrut(20));

        String viewSizePage = WINDOWS_VIEWSIZE_PAGE;
        if (isLAFMotif())
            viewSizePage = MOTIF_VIEWSIZE_PAGE;

        //Detail buttton
        URLButton detailedButton =
            new ViewSizeButton(VIEWLARGESIZE_TITLE,
                               NORMAL_VIEWSIZE_PAGE,
                               getURLParameters(),
                               VIEWLARGESIZE_ICON,
                               VIEWLARGE_TOOLTIP,
                               VIEWSIZE_STATUSBAR,
                               bigButtonSize,
                               this,
                               getAppletContext(),
                               false,
                               true,
                               2,
                               null);
        detailedButton.setAlignmentX(LEFT_ALIGNMENT);
        viewsPanel.add(detailedButton);

        URLButton summaryButton =
            new ViewSizeButton(VIEWSMALLSIZE_TITLE,
                               viewSizePage,
                               getURLParameters(),
                               VIEWSMALLSIZE_ICON,
                               VIEWSMALL_TOOLTIP,
                               VIEWSIZE_STATUSBAR,
                               bigButtonSize,
                               this,
                               getAppletContext(),
                               false,
                               true,
                               2,
                               null);
        summaryButton.setAlignmentX(LEFT_ALIGNMENT);
        viewsPanel.add(summaryButton);

        // Check current iasizemode so the refresh keeps the current view size.
        String sizeState = getParameter(IASIZEMODE);
        String m_pageURL = NORMAL_VIEWSIZE_PAGE;
        // The small page follows the current look and feel rather than the mode's own name, so
        // WINDOWS_SMALL under Motif leads to the Motif page.
        if (sizeState != null && (sizeState.equals(IASIZEMODE_WINDOWS_SMALL) || sizeState.equals(IASIZEMODE_MOTIF_SMALL)))
            m_pageURL = viewSizePage;

        String[] iconName = new String[2];
        // The stable icon comes first and the transient one second, and RefreshButton receives
        // them in that order.
        iconName[0] = REFRESH_STABLE_ICON;
        iconName[1] = REFRESH_TRANSIENT_ICON;

        //Refresh buttton
        refreshButton =
            new RefreshButton(REFRESH_TITLE,
                              m_pageURL,
                              getURLParameters(),
                              iconName,
                              REFRESH_TOOLTIP,
                              REFRESH_STATUSBAR,
                              bigButtonSize,
                              this,
                              getAppletContext(),
                              false,
                              true,
                              2, null);

        refreshButton.setAlignmentX(LEFT_ALIGNMENT);
        viewsPanel.add(refreshButton);

        viewsPanel.add(Box.createVerticalStrut(20));
        // put in a separator line
        viewsPanel.add(new JSeparator(SwingConstants.HORIZONTAL));

        // preselect the button of the current view size
        if (sizeState != null && (sizeState.equals(IASIZEMODE_WINDOWS_SMALL) || sizeState.equals(IASIZEMODE_MOTIF_SMALL)))
           summaryButton.setSelected(true);
        else
           detailedButton.setSelected(true);

        return viewsPanel;
    }

    /**
     * Returns URLPARAMETERS without the IASIZEMODE pair, because the view-size and refresh buttons
     * carry their own size page. An absent parameter gives "". "a=1&IASIZEMODE=X&b=2" gives
     * "a=1&b=2", "IASIZEMODE=X&b=2" gives "b=2", and "a=1&IASIZEMODE=X" gives "a=1&" with the
     * trailing '&' kept.
     */
    protected String getURLParameters()
    {
        String s = getParameter(URLPARAMETERS);
        if (s == null)
            return "";
        // remove IASIZEMODE from the parameters, assuming that there's only one and its value doesn't
        // contain an '&'
        try
        {
            // This is a plain substring search, so the first occurrence anywhere, even inside
            // another name or value, is taken as the start of the pair.
            int start = s.indexOf(IASIZEMODE);
            int stop  = s.indexOf("&", start);
            if (start == 0)
                if (stop == -1)
                    return "";
                else
                    return s.substring(stop + 1);
            else if (start == -1)
                return s;
            else if (stop == -1)
                return s.substring(0, start);
            else
                return s.substring(0, start) + s.substring(stop + 1, s.length());
        }
        catch (IndexOutOfBoundsException e)
        {
            e.printStackTrace(Debug.log);
            return s;
        }
    }

    /**
     * This is a view into the state of refresh. This class allows you to set the refresh
     * state to either "on", "off", "refresh" or "refresh all". "On" will cause the applet to buzz the status bar.
     * "Off" causes the applet to do absolutely nothing. "Refresh" reloads the applet *only* when a switch
     * has been added. "Refresh all" reloads the applet on any change in the fabric.
     */
    private final class RefreshState
    {

        /**
         * A new state starts as ON. Valid states are 1 to 4; setState rejects any other value with
         * IllegalArgumentException.
         */
        private int m_state = ON;

        public static final int ON             = 0x01;
        public static final int OFF            = 0x02;
        public static final int REFRESH        = 0x03;
        public static final int REFRESH_ALL    = 0x04;

        private static final String OFF_STRING         = "OFF";
        private static final String REFRESH_STRING     = "REFRESH";
        private static final String REFRESH_ALL_STRING = "REFRESH_ALL";

        public RefreshState(){}

        /**
         * get the state that you're in presently. See <code>RefreshState</code> for details
         * on what each of these states cause to happen.
         *
         * @return state of the object
         */
        public int getState()
        {
            return m_state;
        }

        /**
         * set the state of the refresh, <strong>must</strong> be a valid state or else
         * <code>IllegalArgumentException</code> is thrown.
         *
         * @param  s the state to set to
         */
        public void setState(int s)
        {
            switch ( s )
            {
                case ON: m_state = ON;
                break;
                case OFF: m_state = OFF;
                break;
                case REFRESH: m_state = REFRESH;
                break;
                case REFRESH_ALL: m_state = REFRESH_ALL;
                break;
                default: throw new IllegalArgumentException("Invalid state:"+s);
            }
        }

        /**
         * Checks a state string to see if it equals an internal state
         *
         * @param s the state to set to (i.e. "REFRESH")
         * @return the matching state, <code>ON</code> if none matches
         */
        public int checkState(String s)
        {
            if (OFF_STRING.equals(s))
            {
                return (OFF);
            }
            else if (REFRESH_STRING.equals(s))
            {
                return (REFRESH);
            }
            else if (REFRESH_ALL_STRING.equals(s))
            {
                return (REFRESH_ALL);
            }
            else //on by default
                return (ON);
        }

    }

    public final static String APPLET_INFO = "FabricWideApplet. Copyright (c) 1999-2000 by Example Networks, Inc. All rights reserved.";

    private static final String SWITCHURL_KEY = "switchURL";

    private static final int SLEEP_TIME = 750;
    private static final int MAX_TRIES = 2;
    /**
     * Milliseconds that stop() waits for the polling thread to end.
     */
    private static final int JOIN_TIME = 500;

    private static final int DATA_POLLTIME = 15;  // seconds ; how often to check the fabric for changes

    private static final String FWADATAPOLLTIME_KEY = "FWADATAPOLLTIME";

    private static final String DATA_PAGE = "FabricInfo.html";

    private static final String FWAREPORTCHANGES = "FWAREPORTCHANGES";

    public static final String TRUE     = "TRUE";
    public static final String DEBUG    = "DEBUG";

    public static final String NAME_KEY        = "switchname";
    public static final String DOMAINID_KEY    = "domainid";
    public static final String ETHERIP_KEY     = "switchetherIP";
    public static final String ETHERMASK_KEY   = "switchetherMsk";
    public static final String FIBREIP_KEY     = "switchfcIP";
    public static final String FIBREMASK_KEY   = "switchfcMsk";
    public static final String GATEWAY_KEY     = "switchgwIP";
    public static final String WORLDNAME_KEY   = "worldname";
    public static final String SWITCHTYPE_KEY  = "switchType";
    public static final String FABRICOS_KEY = "fabricVersion";

    private EventModel            m_eventModel;
    private EventModelAdapter     m_eventModelAdapter;
    private EventsButton          m_eventsButton;

    // buttons
    private static final String TOPOLOGY_TITLE   = "Fabric Topology";
    private static final String TOPOLOGY_PAGE = "swFabric.htm";
    private static final String TOPOLOGY_ICON    = "fabric_topo26.gif";
    private static final String TOPOLOGY_STATUSBAR   = "Displays Topology View";

    private static final String NAMESERVER_TITLE = "Name Server";
    private static final String NAMESERVER_PAGE = "NSTableShow.html";
    private static final String NAMESERVER_ICON    = "name_server26.gif";
    private static final String NAMESERVER_STATUSBAR =  "Displays Name Server Table";

    private static final String ZONEADMIN_TITLE   = "Zone Admin";
    private static final String ZONEADMIN_PAGE = "ZoneAdmin.html";
    private static final String ZONEADMIN_ICON    = "zone_admin26.gif";
    private static final String ZONEADMIN_STATUSBAR   = "Open Zone Admin ";
    private static final String ZALICENSE_KEY = "ZALicense";
    private static final String ZALICENSE_TRUE = "true";

    private static final String FABRICEVENTS_ICON = "fabric_events26.gif";
    private static final String FABRICEVENTS_STATUSBAR = "Open the Fabric Events Table";
    private static final String FABRICEVENTS_TOOLTIP = "Displays Fabric Events";
    private static final String FABRICEVENTS_TEXT = "Fabric Events";

    private URL m_dataURL;
    private BackgroundThread m_dummiesThread;

    // what to do when the fabric has changed, see RefreshState
    private RefreshState m_changeState;

    // Wait a sec -- don't pop this up the first time -- we'll get the event at that time
    // but no need to prompt the user since it's FRESH data
    protected boolean firstPoll = true;


    // view size stuff
    private static final String WINDOWS_VIEWSIZE_PAGE =  "?IASIZEMODE=WINDOWS_SMALL";
    private static final String MOTIF_VIEWSIZE_PAGE =  "?IASIZEMODE=MOTIF_SMALL";
    /**
     * An empty page selects the detail view, with no IASIZEMODE in the URL.
     */
    private static final String NORMAL_VIEWSIZE_PAGE = "";

    private static final String VIEWSMALLSIZE_ICON = "view_shrink26.gif";
    private static final String VIEWLARGESIZE_ICON  = "view_grow26.gif";
    private static final String VIEWSMALLSIZE_TITLE = "Summary View";
    private static final String VIEWLARGESIZE_TITLE = "Detail View";
    private static final String VIEWSIZE_STATUSBAR  = "Change the size of the Switch Applets.";
    private static final String VIEWLARGE_TOOLTIP = "Displays Detailed View";
    private static final String VIEWSMALL_TOOLTIP = "Displays Summary View";

    protected final String URLPARAMETERS = "URLPARAMETERS";
    protected final String IASIZEMODE = "IASIZEMODE";
    /**
     * These must match the IASIZEMODE values in WINDOWS_VIEWSIZE_PAGE and MOTIF_VIEWSIZE_PAGE,
     * because the current mode is compared against them to keep the small view and preselect the
     * summary button.
     */
    protected final String IASIZEMODE_WINDOWS_SMALL = "WINDOWS_SMALL";
    protected final String IASIZEMODE_MOTIF_SMALL = "MOTIF_SMALL";
    protected final String IASIZEMODE_WINDOWS = "WINDOWS";

    protected RefreshButton refreshButton;

    private static final String REFRESH_TITLE = "Refresh View";
    private static final String REFRESH_STABLE_ICON = "tool_refresh_0_26.gif";
    private static final String REFRESH_TRANSIENT_ICON = "tool_refresh_1_26.gif";
    private static final String REFRESH_STATUSBAR = "Refresh the current fabric view";
    private static final String REFRESH_TOOLTIP = "Refreshes current view";

}
