/*
 * Shows one switch's summary data in an applet and keeps it current by polling. init builds a
 * MapModel whose keys are the display labels or named string elements, registers listeners that
 * carry model changes into labels and the status icon, and adds an events button; start then
 * launches two repeating background jobs, one loading switch data from a page on the code base
 * into the model and one collecting events through an EventDataCollection that is given this
 * applet. The EventModelAdmin methods addRow and replace update a local EventModel and, when a
 * fabric-wide applet on the same page exposes a container named "EventModelAdapter", also forward
 * the rows to it as hidden MessageWrapper containers. Poll results reach newStatus, which flips
 * the poll-time labels and enables or disables controls; stop interrupts both jobs and clears the
 * event model. Without a web license, init only marks fields as not available, and start and stop
 * return at once.
 */
package com.obroren.web.fabric;

import com.obroren.gui.SwitchIcon;
import com.obroren.util.BackgroundThread;
import com.obroren.util.JLabelMapListener;
import com.obroren.util.MapChangedEvent;
import com.obroren.util.MapElementListener;
import com.obroren.util.MapModel;
import com.obroren.util.MapModelDataCollection;
import com.obroren.util.MapModelElement;
import com.obroren.util.debug.CheapTimer;
import com.obroren.util.debug.Debug;
import com.obroren.web.eventview.EventDataCollection;
import com.obroren.web.eventview.EventModel;
import com.obroren.web.eventview.EventModelAdmin;
import com.obroren.web.eventview.EventsButton;

import java.applet.AppletContext;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.Box;
import javax.swing.GrayFilter;
import javax.swing.ImageIcon;
import javax.swing.JApplet;

/**
 * The IconApplet is a container of switch summary data. It is 
 * responsible for getting updates and managing them in 
 * the table represented by its UI.
 * 
 */
public class IconApplet 
    extends AbstractFabricApplet
    implements EventModelAdmin, PollingStatusListener, MapElementListener
{
    /**
     * Built in init from the initial label texts. It is written by the data-collection job and by
     * newStatus, and read by the listeners registered in init, createCompoundLabels and start. It
     * stays null when the applet is unlicensed.
     */
    private MapModel m_dataModel;

    /**
     * Found inside the fabric-wide applet by getProxies and cached. It stays null until that
     * lookup succeeds, and addRow and replace push their message wrappers into it.
     */
    private Container m_eventModelAdapter;

    // event related stuff
    private MessageWrapper m_addMessage;
    /**
     * Like m_addMessage above, this wrapper is built once by createWrappers and refilled in place
     * for every push, under a lock on the wrapper itself. Component 0 is the Add or Replace
     * marker. The add wrapper then holds COLUMN_COUNT elements. The replace wrapper holds a column
     * element, a value element and a nested wrapper of rows.
     */
    private MessageWrapper m_replaceMessage;

    /**
     * Adapter keyed "SwitchStatus" that turns the string status held in the model into status
     * changes on m_image. init seeds it with "0", and newStatus overwrites it on failures.
     */
    private MapLToStatusLAdapter msa;

    private MapModelDataCollection m_dataCollection;

    private CheapTimer m_dataJob;
    private CheapTimer m_eventJob;

    /**
     * Both are resolved against the code base in init. They stay null if the URL is malformed.
     */
    private URL m_dataURL;
    private URL m_eventsURL;

    /**
     * newStatus is registered on this model in init. The model is also handed to the
     * data-collection job, so each data poll can report success or failure here.
     */
    private PollingStatusModel m_status;

    /**
     * Both are null before start and after stop. A negative poll-time parameter also leaves the
     * matching thread null, because start then skips creating it.
     */
    private BackgroundThread m_dataThread;
    private BackgroundThread m_eventThread;
    private EventModel m_eventModel;

    /**
     * newStatus enables and disables this button together with the admin and telnet buttons.
     */
    private EventsButton m_eventsButton;

    /**
     * Set once replace has pushed a full row set to the adapter. While it is true, a later replace
     * that leaves the model unchanged returns false without pushing. A replace that does change
     * the model clears it, pushes again, and sets it once more.
     */
    private boolean eventsPushed = false;

    /**
     * These model keys have no label of their own; each is identified by the string passed in.
     * mapChanged reacts only to "switchImage". The switchname and domainid elements drive the
     * compound labels, and "switchname" is also the key the event collector listens on.
     */
    private StringMapModelElement m_switchImageName = new StringMapModelElement("switchImage");
    private StringMapModelElement m_domainidName = new StringMapModelElement("domainid");
    private StringMapModelElement m_etheripName = new StringMapModelElement("switchetherIP");
    private StringMapModelElement m_fosName = new StringMapModelElement("fosname");
    private StringMapModelElement m_chassisName = new StringMapModelElement("chassisname");
    private StringMapModelElement m_switchnameName = new StringMapModelElement("switchname");

    public static String APPLET_INFO = "IconApplet. Copyright (c) 1999-2000 by Obroren Communications Systems, Inc. All rights reserved.";
    private static final String TIMESTAMP_FORMAT = "MMM d HH:mm:ss";


    /**
     * Both formatters are shared statics. Because DateFormat is not thread-safe, every use in this
     * class synchronizes on the formatter. The first formats poll times in newStatus, and the
     * second formats Date cells in replace.
     */
    private static final DateFormat m_formatter = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
    private static final SimpleDateFormat m_eventDateFormatter = new SimpleDateFormat(TIMESTAMP_FORMAT);

    private static final int MAX_TRIES = 2;
    /**
     * JOIN_TIME is how long stop waits for each thread, in milliseconds. COLUMN_COUNT is the
     * number of element slots that follow the Add marker, which addRow fills from the row list.
     */
    private static final int JOIN_TIME = 500;
    private static final int COLUMN_COUNT = 5;

    /**
     * These defaults are in seconds. start replaces them with the IADATAPOLLTIME and
     * IAEVENTPOLLTIME applet parameters when those parse as integers, then multiplies by 1000.
     */
    private static final int DATA_POLLTIME = 15;
    private static final int EVENT_POLLTIME = 15;

    private static final String IAEVENTPOLLTIME_KEY = "IAEVENTPOLLTIME";
    private static final String IADATAPOLLTIME_KEY = "IADATAPOLLTIME";

    /**
     * All three pages are resolved against the applet code base: data polling, event polling, and
     * the switch view opened from the ULYSSES and METEOR icons.
     */
    private static final String DATA_PAGE = "NewSwitch.html";
    private static final String EVENTS_PAGE = "events.html";
    private static final String SWITCHVIEW_PAGE = "ChassisManager.html";

    private static final String SWITCHEVENTS_ICON = "switch_events26.gif";
    private static final String SWITCHEVENTS_STATUSBAR = "Click to open a Switch Events View";
    private static final String SWITCHEVENTS_TOOLTIP = "Switch Events";
    private static final String SWITCHEVENTS_TEXT = "Switch Events";

    /**
     * Switch-type codes are compared as strings with switchType. ULYSSES and METEOR get their own
     * icons, dimensions and switch icon here. All six named codes get the vertical image layout
     * and the "FOS Version:" title.
     */
    public static final String ULYSSES = "10";
    protected static final String ULYSSES_LARGE_ICON_FILE = "icon_ulysses_256.gif";
    protected static final String ULYSSES_LEFT_LARGE_ICON_FILE = "icon_ulysses_left_256.gif";
    protected static final String ULYSSES_RIGHT_LARGE_ICON_FILE = "icon_ulysses_right_256.gif";
	protected static final String ULYSSES_SMALL_ICON_FILE = "icon_ulysses_sm256.gif";
	protected static final String ULYSSES_LEFT_SMALL_ICON_FILE = "icon_ulysses_left_sm256.gif";
    protected static final String ULYSSES_RIGHT_SMALL_ICON_FILE = "icon_ulysses_right_sm256.gif ";
    
    public static final String METEOR = "21";
    protected static final String METEOR_ICON_FILE = "meteor_icon.gif";

    public static final String BLAZER = "22";
    public static final String ICECUBE = "29";
    public static final String BLAZER2 = "37";
    public static final String DRAGON = "51";

    /**
     * Name of the applet parameter that turns debug logging on when its value is exactly "true".
     */
    private static final String DEBUG = "DEBUG";

    public void init()
    {
        // This call must come first, because the code below reads labels, switchType and the top
        // box, none of which this class assigns.
        super.init();

        String debug = getParameter(DEBUG);

        Debug.setDebug("true".equals(debug));

        // test the license
        if (!isWebLicensed())
        {
            // The method returns before any model, listeners, threads or message wrappers exist.
            // start and stop test the same license condition, so they never touch these null
            // fields.
            m_polltime.setText(NOTAVAILABLE_STRING);

            m_ethermask.setFont(m_italic);
            m_ethermask.setText(NOTAVAILABLE_STRING);

            m_fcmask.setFont(m_italic);
            m_fcmask.setText(NOTAVAILABLE_STRING);

            return;
        }
        
        m_status = new PollingStatusModel();
        m_status.addListener(this);

        m_eventModel = new EventModel();

        try
        {
            m_dataURL = new URL(getCodeBase(), DATA_PAGE);
            m_eventsURL = new URL(getCodeBase(), EVENTS_PAGE);
        }
        catch(MalformedURLException e)
        {
            e.printStackTrace(Debug.log);
        }

        // m_image is the StatusListener that receives the converted status changes.
        msa = new MapLToStatusLAdapter(m_image, "SwitchStatus");

        // GUI stuff to model update

        final HashMap guts = new HashMap();

        // Each key is either a label or a named element, and each value is the label's current
        // text, so the model starts out matching the display. For ULYSSES and METEOR the version
        // text is stored under the fosname element, so the m_version label itself is not a key.
        if(ULYSSES.equals(switchType) || METEOR.equals(switchType))
            guts.put(m_fosName, m_version.getText());
        else
            guts.put(m_version, m_version.getText());
        
        guts.put(m_etherip, m_etherip.getText());
        guts.put(m_ethermask, m_ethermask.getText());
        guts.put(m_fcip, m_fcip.getText());
        guts.put(m_fcmask, m_fcmask.getText());
        guts.put(m_gateway, m_gateway.getText());
        guts.put(m_worldname, m_worldname.getText());

        // The status starts as the string "0". The adapter parses both the old and the new value
        // as integers when this entry changes.
        guts.put(msa, new Integer(0).toString());

        // The image-name entry starts with the file chosen by getIconName. Later changes to it
        // reach mapChanged, which loads the image.
        guts.put(m_switchImageName, getIconName(switchType));
        guts.put(m_domainidName, m_domainid.getText());
        // The name text is stored under two keys, chassisname and switchname. Only switchname is
        // bound to a label, in createCompoundLabels.
        guts.put(m_chassisName, m_name.getText());
        guts.put(m_switchnameName, m_name.getText());

        // create link between image name and image
        JLabelMapListener listener = new JLabelMapListener();
        ArrayList temp = new ArrayList();
        temp.add(listener);
        temp.add(msa);

        // The listeners in temp are passed to the model when it is built. Keyed listeners are
        // added later, in createCompoundLabels and start.
        m_dataModel = new MapModel(guts, temp);

        // add events button

        m_eventsButton = new EventsButton(m_eventModel, null, SWITCHEVENTS_ICON, SWITCHEVENTS_TEXT, SWITCHEVENTS_STATUSBAR,
                                          m_smallButtonDim, this, getAppletContext(), 0, 
                                          SWITCHEVENTS_TOOLTIP+" -- "+getParameter("switchname"));

        // Under Motif the button goes in at index 1. Otherwise it goes in at index 3, followed by
        // a 2-pixel strut at index 4.
        if (isLAFMotif())
            m_topbox.add(m_eventsButton, 1); // add first as second button.
        else
            m_topbox.add(m_eventsButton, 3);

        if (!isLAFMotif())
            m_topbox.add(Box.createHorizontalStrut(2),4);

        // add children
        if (ULYSSES.equals(switchType) || METEOR.equals(switchType) || BLAZER.equals(switchType) ||
			BLAZER2.equals(switchType) || ICECUBE.equals(switchType) || DRAGON.equals(switchType))
        {
            addVerticalImageIcon();
        }
		else
            addImageIcon();

        // The order matters here: createCompoundLabels needs m_dataModel, which was built above.
        // createWrappers must run before addRow or replace fill the cached wrappers.
        createCompoundLabels(guts);
        createWrappers();
    }

    /**
     * Binds m_name to the switchname element and m_domainid to the domainid element. Each
     * CompoundLabelAdapter is registered only for the keys in its own list, so it sees changes to
     * that entry alone.
     */
    private void createCompoundLabels(HashMap guts)
    {
        CompoundLabelAdapter clabel = null;

        ArrayList list = new ArrayList();
        list.add(m_switchnameName);
        clabel = new CompoundLabelAdapter(m_name, guts, list);
        m_dataModel.addListener(clabel, list.toArray());

        // same
        list = new ArrayList();
        list.add(m_domainidName);

        if (ULYSSES.equals(switchType) || METEOR.equals(switchType) || BLAZER.equals(switchType) || 
			BLAZER2.equals(switchType) || ICECUBE.equals(switchType) || DRAGON.equals(switchType))
            VERSION_TITLE.setText("FOS Version:");

        clabel = new CompoundLabelAdapter(m_domainid, guts, list);
        m_dataModel.addListener(clabel, list.toArray());
    }

    public void start()
    {
        // The unlicensed case must return here, because init never created the model this method
        // uses.
        if (!isWebLicensed()) return;
        
        // gather proxy data
        getProxies();

        // set up jobs to fire.
        int polltime = DATA_POLLTIME;
        
        // A parameter that fails to parse keeps the 15-second default. A negative value skips data
        // polling entirely, and zero is accepted. For example, "30" becomes 30000 ms.
        String polltimeString = getParameter(IADATAPOLLTIME_KEY);

        if (polltimeString != null)
        {
            try
            {
                polltime = Integer.parseInt(polltimeString);
            }
            catch(NumberFormatException nfe)
            {}
            }

            if (polltime >= 0)
        {
            polltime *= 1000; // now in millis.

            // MapModelDataCollection reads m_dataURL into m_dataModel and reports to m_status.
            // CheapTimer repeats it every polltime milliseconds, and BackgroundThread runs it off
            // the applet thread.
            m_dataThread = new BackgroundThread(new CheapTimer(new MapModelDataCollection(m_dataModel, m_dataURL, m_status), polltime));
            m_dataThread.start();
        }

        // do event stuff
        EventDataCollection edc = new EventDataCollection(this,
                                                          m_eventsURL, null,
					  getParameter("switchname"),
					  getParameter("worldname"));

        // Add EventDataCollection as a data model listener. 
        // Otherwise it has no way of knowing the switch name is being updated, 
        // since it is not passed into the class like a URL.
        Object[] keys = new Object[1];
        keys[0] = "switchname";
        m_dataModel.addListener(edc, keys);

        // The event poll time is parsed the same way: unparsable input keeps the default, and a
        // negative value means no event thread.
        polltime = EVENT_POLLTIME;
        polltimeString = getParameter(IAEVENTPOLLTIME_KEY); 

        if (polltimeString != null)
        {
            try
            {
            polltime = Integer.parseInt(polltimeString);
            }
            catch(NumberFormatException nfe)
            {}
            }

            if (polltime >= 0)
        {
            polltime *= 1000; // now in millis.

            m_eventThread = new BackgroundThread(new CheapTimer(edc, polltime));
            m_eventThread.start();
        }

        // set icon to update whenever its model changes.
        keys = new Object[1];
        // This registers mapChanged for the image-name element only, so a polled image name
        // replaces the displayed icon.
        keys[0] = m_switchImageName;
        m_dataModel.addListener(this, keys);
    }

    public void stop()
    {
        if (!isWebLicensed()) return;
        
        // Interrupting asks both jobs to end. Each join then waits up to JOIN_TIME, so stop blocks
        // for at most about one second, and only when both threads exist.
        if (m_dataThread != null)
            m_dataThread.interrupt();

        if (m_eventThread != null)
            m_eventThread.interrupt();

        if (m_eventThread != null && m_dataThread != null)
        {
            try
            {
                m_dataThread.join(JOIN_TIME);
                m_eventThread.join(JOIN_TIME); 
            }
            catch(InterruptedException e)
            {}
        }

        // Dropping the references lets the next start create fresh threads. Clearing the event
        // model empties the events the button shows.
        m_dataThread = null;
        m_eventThread = null;
        m_eventModel.clear();
    }

    public String getAppletInfo()
    {
        return APPLET_INFO;
    }

    protected Component getDataPush()
    {
        if (isWebLicensed())
            return new False();
        else
            return new True();
    }

    //-------EventModelAdmin Implementation-----------------------------//

    public void addRow(ArrayList al)
    {
        // The row always goes into the local model. Forwarding happens only when the adapter is
        // already cached or getProxies finds it now; the lookup runs only while the adapter is
        // still null.
        m_eventModel.addRow(al);

        if ((m_eventModelAdapter != null) || getProxies()) 
        {
            // create a message wrapper and send it to the eventAdapter
            synchronized(m_addMessage)
            {
                // populate the cached MessageWrapper with a MessageElement
                // Each of these elements represents a portion of the ArrayList.
                for(int i = 1; i < m_addMessage.getComponentCount(); i++)
                    m_addMessage.getComponent(i).setName(al.get(i - 1).toString());
            }

            // Adding the same cached wrapper again is allowed by AWT, which first detaches a
            // component from any earlier parent.
            m_eventModelAdapter.add(m_addMessage);
        }
    }

    public void clear()
    {
        m_eventModel.clear();
    }

    public boolean remove(Object column, Object value)
    {
        boolean retval2 = false;
        boolean retval1 = m_eventModel.remove(column, value);

        Debug.log.println("WARNING IconApplet.remove() not fully implemented.");

        return (retval1 || retval2);
    }

    public boolean replace(Object column, Object value, ArrayList newRows)
    {
        boolean modelChanged = false;

        // The local model is replaced first. Its result only matters once a full set has already
        // been pushed.
        modelChanged = m_eventModel.replace(column, value, newRows);

        // check to see if the model actually changed
        if (eventsPushed)   // we already have all events.
        {
            // all we want to know is whether the 
            // EventsModel was changed by the replace
            // operation.
            if (!modelChanged)
                return false;
            else
                eventsPushed = false; // we'll push them
        }

        if ((m_eventModelAdapter != null) || getProxies()) 
        {
            // create a message wrapper and send it to the eventAdapter
            synchronized(m_replaceMessage)
            {
                // populate the cached MessageWrapper with a MessageElements
                m_replaceMessage.getComponent(1).setName(column.toString());
                // Slots 1 and 2 carry the column and value as strings. Slot 3 is the nested row
                // container, which is emptied and rebuilt on every call.
                m_replaceMessage.getComponent(2).setName(value.toString());

                // fill up the row container with one wrapper per row
                Container c = (Container)m_replaceMessage.getComponent(3);

                c.removeAll();

                for(int i = 0; i < newRows.size(); i++)
                {
                    MessageWrapper w = new MessageWrapper();
                    ArrayList row = (ArrayList)newRows.get(i);

                    for(int j = 0; j < row.size(); j++)
                    {
                        MessageElement e = new MessageElement();
                        Object o = row.get(j);

                        // Cells are converted by type. Strings pass through unchanged, Dates go
                        // through the shared event formatter under its lock, and Integers use
                        // toString. Any other type still adds an element, but leaves its name
                        // unset.
                        if (o instanceof String)
                            e.setName((String)o);
                        else if (o instanceof Date)
                            synchronized(m_eventDateFormatter) { e.setName(m_eventDateFormatter.format((Date)o)); }
                        else if (o instanceof Integer)
                            e.setName(o.toString());

                        w.add(e);
                    }

                    c.add(w);
                }

                m_eventModelAdapter.add(m_replaceMessage);
            }
        } 
        else
            return false;

        eventsPushed = true;

        return true;
    }

    // implement PollingStatusListener

    public void newStatus(PollStatus ps)
    {
        Date d = ps.getDate();
        String shortDate;
        // Poll times use the shared short date-time formatter under its lock.
        synchronized(m_formatter)
        {
            shortDate = m_formatter.format(d);
        }
        
        // The title text serves as the current state. Controls change only on a failure-to-success
        // or success-to-failure switch, and every success updates the poll time.
        if(ps.isSuccess())
        {
            if(m_polltimeTitle.getText().equals(POLL_FAILURE_STRING))
            {
                m_polltimeTitle.setText(POLL_SUCCESS_STRING);
                m_polltimeTitle.setToolTipText("");
                m_polltime.setToolTipText("");

                m_eventsButton.setEnabled(true);
                m_adminButton.setEnabled(true);
                m_telnetButton.setEnabled(true);
                m_image.setEnabled(true);
            }

            m_polltime.setText(shortDate);
        }
        else
        {
            // Repeated failures do nothing here, so the displayed time and tooltip stay those of
            // the first failure.
            if(m_polltimeTitle.getText().equals(POLL_SUCCESS_STRING)) // success to failure state change.
            {
                m_polltimeTitle.setText(POLL_FAILURE_STRING);

                m_polltime.setText(shortDate);
                if(ps.getReason() != null)
                {
                    // "Switch Contacted" sets status "4" through msa and disables only the events
                    // and admin buttons. "Switch Down" disables all four controls and sets status
                    // "3". Any other reason changes only the tooltips.
                    if(ps.getReason().equals("Switch Contacted"))
                    {
                        // set switch icon status to ONLINE_NOT_CONTACTABLE
                        m_dataModel.put(msa, new Integer(4).toString());
                        m_eventsButton.setEnabled(false);
                        m_adminButton.setEnabled(false);
                    }
                    else if(ps.getReason().equals("Switch Down"))
                    {
                        m_eventsButton.setEnabled(false);
                        m_adminButton.setEnabled(false);
                        m_telnetButton.setEnabled(false);
                        m_image.setEnabled(false);

                        // set status to OFFLINE
                        m_dataModel.put(msa, new Integer(3).toString());
                    }
                }

                if(ps.getReason() != null)
                {   
                    m_polltime.setToolTipText(ps.getReason());
                    m_polltimeTitle.setToolTipText(ps.getReason());
                }
            }
        }
    }

    /**
     * Scans every applet in the context. For a JApplet whose info string matches the fabric-wide
     * applet, it checks only the top-level components of that applet's content pane. It caches the
     * first one named "EventModelAdapter" and returns true.
     */
    private boolean getProxies() 
    {
        try
        {
            AppletContext ac = getAppletContext();
            Enumeration e = ac.getApplets();
            JApplet ja;
            Object o;

            while(e.hasMoreElements())
            {
                o = e.nextElement();

                if (o instanceof JApplet)
                {
                    ja = (JApplet)o;

                    String s = ja.getAppletInfo();

                    if (FabricWideApplet.APPLET_INFO.equals(s))
                    {
                        // get hold of the eventModelAdapter
                        Component[] components = ja.getContentPane().getComponents();

                        for (int i = 0; i < components.length; i++)
                        {
                            if ("EventModelAdapter".equals(components[i].getName()))
                            {
                                m_eventModelAdapter = (Container)components[i];
                                return true;
                            }
                        }
                    }
                }
            }
            
            return false;
        }
        catch(Throwable t)
        {
            // Any error during the scan, including a matching component that is not a Container,
            // is reported as not found.
            return false;
        }
    }

    /**
     * Builds the fixed slot layout that addRow and replace rely on when they refill the wrappers
     * by index.
     */
    private void createWrappers() 
    {  
        // init and populate addMessages
        m_addMessage = new MessageWrapper();
        m_addMessage.add(new Add());

        for(int i = 0; i < COLUMN_COUNT; i++)
            m_addMessage.add(new MessageElement());

        // init and populate replaceMessages
        m_replaceMessage = new MessageWrapper();
        m_replaceMessage.add(new Replace());
        m_replaceMessage.add(new MessageElement());
        m_replaceMessage.add(new MessageElement());
        m_replaceMessage.add(new MessageWrapper());
    }

    /**
     * Add the fields for the chassis icon
     */
    protected void addDataToDisplay(Box m_titlebox, Box m_databox, String swType) 
    {
        super.addDataToDisplay(m_titlebox, m_databox, switchType);
    }


    // implement the MapElementListener
    public void mapChanged(MapChangedEvent mce)
    {
        // The key is taken from a MapModelElement's getKey or a Component's name. Any other key
        // leaves the empty string, which matches nothing.
        String key = new String();

        if (mce.getKey() instanceof MapModelElement)
            key = ((MapModelElement)mce.getKey()).getKey();
        else if (mce.getKey() instanceof Component)
            key = ((Component)mce.getKey()).getName();

        if ("switchImage".equals(key))
        {
            try
            {   
				String imageName = mce.getValue().toString();
				// in small size mode, switch to the small variant of the image
				String sizeState = getParameter("IASIZEMODE");				
            	// In the two small size modes, the first "_256" in the name becomes "_sm256", so
            	// "icon_ulysses_left_256.gif" becomes "icon_ulysses_left_sm256.gif". Names that
            	// are already small contain no "_256" and stay unchanged.
            	if((sizeState != null) && (sizeState.equals("WINDOWS_SMALL") || sizeState.equals("MOTIF_SMALL")) && imageName.indexOf("_256") >= 0) {
					imageName = imageName.substring(0, imageName.indexOf("_256")) 
	                    					+ "_sm256" + imageName.substring(imageName.indexOf("_256") + ("_256").length());
            	}
				URL image = new URL(getCodeBase(), imageName);
                
                if (m_image != null) 
                {
                    GrayFilter filter = new GrayFilter (true, 75);
                    ImageIcon icon = new ImageIcon(image);
                    m_image.setIcon(icon);
                    // A grayed copy serves as the disabled icon, so when newStatus disables
                    // m_image after a switch-down failure the icon appears gray.
                    m_image.setDisabledIcon(new ImageIcon(GrayFilter.createDisabledImage(icon.getImage())));
                }
            }
            catch(MalformedURLException mue)
            {   
                System.out.println("IconApplet.modelChanged: exception in the URL formed -> "+mue+".");
            }
        }  
    }	

    protected Dimension getSwitchDimension(String swType) 
    {
        String sizeState = getParameter("IASIZEMODE");	

  	
        // ULYSSES and METEOR get 85x105 unless a small size mode is set, in which case they fall
        // through to the superclass size. The other listed codes get fixed sizes, and anything
        // else is sized by the superclass.
        if (ULYSSES.equals(swType)|| METEOR.equals(swType))
        {
            // if we are showing small images, we want to
            // use the normal switch dim, for medium images
            // we want to use the medium dimensions.
            if ((sizeState == null) ||
                !(sizeState.equals("WINDOWS_SMALL") ||
                  sizeState.equals("MOTIF_SMALL")))
                return new Dimension(85, 105);
        }
        else if (BLAZER.equals(swType) || BLAZER2.equals(swType) || "34".equals(swType))
        {
	          return new Dimension(45, 100);
        }
        else if ("33".equals(swType))
        {
            return new Dimension(150, 45);
        }
        else if (ICECUBE.equals(swType) || DRAGON.equals(swType))
        {
            return new Dimension(45, 150);
        }
        else
            return super.getSwitchDimension(swType);

        return super.getSwitchDimension(swType);
    }

    protected SwitchIcon getSwitchIcon(String title, String swType) 
    {
        // The select switch button is created and added to the
        // panels top box.

        Dimension switchDim = getSwitchDimension(swType);

        if (ULYSSES.equals(swType) || METEOR.equals(swType))
        {
            // ULYSSES and METEOR get a SwitchIcon that opens the switch view page, using the
            // dimension computed above and a 450x570 size. All other types are built by the
            // superclass.
            return new SwitchIcon(title, getURL(SWITCHVIEW_PAGE),
                      getIconName(swType), 
                      "Switch View", "Click to open a Switch View",
                      switchDim,
                      this, getAppletContext(),
                      versionPost210(),
                      0, new Dimension(450, 570));
        }
        else
            return super.getSwitchIcon(title, swType);
    }

    protected String getIconName(String swType)
    {
        // For ULYSSES, the subSwitch parameter picks the variant: "0" gives the left file, "1" the
        // right file, and anything else, including no parameter, the plain one. IASIZEMODE then
        // picks the small or large file. Other types use the superclass name.
        if (ULYSSES.equals(switchType))
        {
            String sizeState = getParameter("IASIZEMODE");	
            String fileName;
            if ("0".equals(getParameter("subSwitch"))) // we have the left subswitch
            {
                if ((sizeState != null) && (sizeState.equals("WINDOWS_SMALL") || sizeState.equals("MOTIF_SMALL")))
                    fileName = ULYSSES_LEFT_SMALL_ICON_FILE;
                else
                    fileName = ULYSSES_LEFT_LARGE_ICON_FILE;
            }
            else if ("1".equals(getParameter("subSwitch"))) // we have the right subswitch 
            {
                if ((sizeState != null) && (sizeState.equals("WINDOWS_SMALL") || sizeState.equals("MOTIF_SMALL")))
                    fileName = ULYSSES_RIGHT_SMALL_ICON_FILE;
                else
                    fileName = ULYSSES_RIGHT_LARGE_ICON_FILE;
            }
            else // do as it was
            {
                // If the size state is small then use the small icon otherwise use the large one	
                if ((sizeState != null) && (sizeState.equals("WINDOWS_SMALL") || sizeState.equals("MOTIF_SMALL")))
                    fileName = ULYSSES_SMALL_ICON_FILE;
                else
                    fileName = ULYSSES_LARGE_ICON_FILE;
            }

            return fileName;
        }
        else
            return super.getIconName();
    }
}
