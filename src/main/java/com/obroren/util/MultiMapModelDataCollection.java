package com.obroren.util;

import com.obroren.util.debug.Debug;
import com.obroren.web.common.WebLicenseCtrl;
import com.obroren.web.fabric.FabricWideApplet;

import java.awt.Component;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * Polls the properties source at m_url once per run, copies matching values into the owner's
 * fabric map per switch, and reports fabric changes to the owner as map-changed events. It also
 * listens to each switch's IP address components through mapChanged.
 */
public class MultiMapModelDataCollection implements Runnable, MapElementListener
    {

    /**
     * Constructs a DataCollection object.
     * 
     * @param url
     *            The url where data can be collected.
     * @param outerKey
     *            The key to the outermap of the MultiMapModel for the applet.
     * @param owner
     *            The applet that owns this collector and listens for changes.
     */
    public MultiMapModelDataCollection(URL url, Object outerKey,
            FabricWideApplet owner)
        {
        m_url = url;
        m_outerKey = outerKey;

        // The owner is stored twice, once as the listener that receives events and once as the
        // applet that supplies the fabric map and browser context.
        m_fabricListener = owner;

        m_owner = owner;
        }

    /**
     * @see java.lang.Runnable#run()
     */
    public void run()
        {
        try
            {
            // The fabric map is fetched again on every run, so the reverse map below always
            // matches its current content.
            m_fabricMap = m_owner.getFabricMap();
            // If the fabric map is empty, do nothing
            if (m_fabricMap.size() <= 0) return;

            // This must run before the parse loop, because the loop finds each switch's inner map
            // through m_reverseMap.
            createReverseMappings();
            // This is cleared per run so that each poll can send at most one synthetic fabric
            // event.
            m_statusChanged = false;
            PropertiesParser parser = new PropertiesParser(m_url);
            Iterator propsIterator = parser.iterator();

            // Error state 1 means the license check has to be done
            if (parser.getErrorState() == 1)
                {

                // The loop repeats only while the result is 1. Results 1 and 3 are reset to 1 and
                // retried, and any other result ends the loop. On this path no properties are
                // copied in this run.
                int licenseCheckRetVal = 1;
                URLConnection urlcon = null;
                try
                    {

                    while (licenseCheckRetVal == 1)
                        {
                        // The connection is nulled before every retry, so each check opens a fresh
                        // connection.
                        if (urlcon == null)
                            {
                            urlcon = m_url.openConnection();
                            System.out.println("Checking for licenses");
                            urlcon.setRequestProperty("cookie", "dummy");
                            licenseCheckRetVal = WebLicenseCtrl.checkWebLicense(
                                    urlcon, m_owner, "Fabric View");
                            }
                        switch (licenseCheckRetVal)
                            {
                            // Result 2 asks the browser to show closewin.html next to the document
                            // base. Failures are ignored, and the loop then ends because the value
                            // is no longer 1.
                            case 2:
                            // try closing meanwhile
                            try
                                {
                                System.out.println("Closing...");
                                String closeURL = "closewin.html";
                                URL url = new URL(m_owner.getDocumentBase(),
                                        closeURL);

                                m_owner.getAppletContext().showDocument(url);
                                }
                            catch (Exception ex)
                                {
                                }
                            break;

                            // Result 3 is handled like 1: pause for one second and check again
                            // with a new connection. There is no retry limit.
                            case 3:
                            case 1:
                            // waiting for a while
                            licenseCheckRetVal = 1;
                            urlcon = null;
                            try
                                {
                                System.out.println("Waiting...");
                                Thread.sleep(1000);
                                }
                            catch (Exception ex)
                                {
                                }
                            }

                        System.out.println("License present...");
                        }
                    }
                catch (Exception ex)
                    {
                    // An exception ends the license loop, and this run returns without reading
                    // properties.
                    System.out.println("Error: exception in checking license of : " + m_url.toString() + "." + ex.toString());
                    urlcon = null;
                    }
                }
            else
                {
                // Each Properties record describes one switch. Its m_outerKey entry must equal a
                // key of the fabric map to be matched.
                while (propsIterator.hasNext())
                    {
                    Properties props = (Properties) propsIterator.next();
                    Iterator keys = props.keySet().iterator();
                    // Switch here is wwn
                    Object outerKeyValue = props.get(m_outerKey);

                    // Records that lack the outer key are ignored.
                    if (outerKeyValue != null)
                        {
                        // Let's get this switch's inner map
                        Map innerMap = (Map) m_reverseMap.get(outerKeyValue);
                        // Only the first unknown switch in a run produces an ADD event. Later
                        // unknown switches in the same run are not reported.
                        if (innerMap == null)
                            {
                            // There appears to be a switch here that we don't
                            // know about; if no status change has been sent
                            // yet, fake a fabric changed event

                            if (!m_statusChanged)
                                {
                                Debug.log.println("New Switch=>"
                                        + props.getProperty("switchname")
                                        + " wwn:" + outerKeyValue);
                                MapChangedEvent fabChange = new MapChangedEvent(
                                        Collections.unmodifiableMap(m_fabricMap),
                                        m_outerKey, props, null,
                                        ModType.ADD, "put");
                                sendMapChangedEvent(fabChange);
                                m_statusChanged = true;
                                }
                            }
                        // Put all the known properties into the switch's map
                        else
                            {
                            // Only property names that equal a component name in the reverse map
                            // are copied. The value is stored in the fabric map's inner map under
                            // that Component. For example, property "switchfcIP" goes to the
                            // component named "switchfcIP".
                            while (keys.hasNext())
                                {
                                // The information from parsing the text files is
                                // stored
                                // in Strings. Things that listen to the map
                                // events will
                                // have to get their own properties from the map.
                                String keyName = (String) keys.next();

                                if (innerMap.containsKey(keyName)) ((Map) m_fabricMap
                                        .get(outerKeyValue)).put(innerMap
                                        .get(keyName), props.get(keyName));
                                }
                            }
                        }
                    }

                // Do size check: if the parser size is less than the
                // fabric map, assume that there is a switch that has left
                // and send a status change if none has been sent yet.
                if (parser.size() < m_reverseMap.size())
                    {
                    // A count drop is reported as a CHANGE event with placeholder "bogus" fields.
                    // A switch that leaves while another joins keeps the count equal and is not
                    // caught here.
                    if (!m_statusChanged)
                        {
                        Debug.log.println("One or more switches have left the fabric");
                        sendMapChangedEvent(new MapChangedEvent(
                                Collections.unmodifiableMap(m_fabricMap), "bogus",
                                "bogus", "bogus", ModType.CHANGE, "bogus"));
                        m_statusChanged = true;
                        }
                    }

                // If we are frozen, resend the frozen event; if we haven't
                // sent an event yet, send a null event.
                if (m_frozenStatus)
                    {
                    // Once frozen, every later run resends the same event. Nothing in this class
                    // clears m_frozenStatus.
                    sendMapChangedEvent(m_frozenEvent);
                    }
                else
                    {
                    if (!m_statusChanged)
                        {
                        // A null event means "no change in this poll", so the listener must accept
                        // null.
                        sendMapChangedEvent(null);
                        }
                    }

                }
            // this is to trackdown exceptions
            } catch (Throwable t)
            {
            // Any error, including runtime errors, ends only this poll. It is logged and not
            // thrown out of run.
            t.printStackTrace(Debug.log);
            }
        }

    /**
     * Method mapChanged.
     * 
     * @param mce
     *           The map changed event.
     */
    public void mapChanged(MapChangedEvent mce)
        {
        // Do something with the vendor change but ignore startup.
        if (mce.getPreviousValue().equals("****") == false)
            {
            // Only the first non-startup change is forwarded. It freezes the status, and run
            // resends it on every later poll.
            if (m_frozenStatus == false)
                {
                Debug.log.println("Switch changed. Key:" +
                        mce.getKey() + " value:" +
                        mce.getValue() + " prev:" +
                        mce.getPreviousValue());
                m_frozenEvent = mce;
                m_statusChanged = true;
                m_frozenStatus = true;
                sendMapChangedEvent(mce);
                return;
                }
            }
        }

    /**
     * Send a map changed event to the fabric listener.
     * 
     * @param data
     *           The event to send, may be null.
     */
    private void sendMapChangedEvent(MapChangedEvent data)
        {
        // Delivery happens synchronously on the caller's thread, whether that is run or
        // mapChanged.
        m_fabricListener.mapChanged(data);
        }

    /**
     * Method createReverseMappings. For every switch in the fabric map, maps
     * the names of its component keys to the components and registers this
     * object as listener for the IP address keys.
     */
    private void createReverseMappings()
        {
        // Rebuilt from scratch on every call: outer key maps to (component name maps to
        // Component).
        m_reverseMap = new HashMap();

        for (Iterator outerkeys = m_fabricMap.keySet().iterator(); outerkeys
                .hasNext();)
            {
            // The wwn of the switch on the map
            Object key = outerkeys.next();
            HashMap tempMap = new HashMap();
            m_reverseMap.put(key, tempMap);
            MapModel switchModel = (MapModel) m_fabricMap.get(key);

            // This holds at most two IP components. A switch model with a third such component
            // would throw ArrayIndexOutOfBoundsException. With fewer, the unused slots stay null
            // and are passed as they are.
            Object[] keyList = new Object[2];
            int keyListIndex = 0;

            for (Iterator innerkeys = switchModel.keySet().iterator(); innerkeys
                    .hasNext();)
                {

                // This key could be either IP addresses or properties so cast as
                // needed
                Object obj = innerkeys.next();
                // Keys that are not Components, or whose names are null or empty, never enter the
                // reverse map and never receive values.
                if (obj instanceof Component)
                    {
                    Component temp = (Component) obj;
                    String keyName = temp.getName();

                    if (keyName != null && !keyName.equals(""))
                        {
                        if (keyName.equals("switchetherIP")
                                || keyName.equals("switchfcIP"))
                            {
                            keyList[keyListIndex++] = temp;
                            }
                        tempMap.put(keyName, temp);
                        }
                    }
                }

            // This registers for the IP components only, so mapChanged hears about address changes
            // and nothing else.
            switchModel.addListener(this, keyList);
            }
        }

    /**
     * Method FabricEquality. Checks to make sure the elements of the fabric
     * don't change.
     * 
     * @param left
     *           The left map to be compared.
     * @param right
     *           The right map to be compared.
     */
    private boolean fabricEquality(Map left, Map right)
        {
        // Two nulls are equal and a single null is not. Only outer key sets and each inner map's
        // key sets are compared, never values. A null inner map for a shared key throws
        // NullPointerException.
        if (left == null)
            {
            if (right == null) return true;
            return false;
            }

        if (right == null) return false;

        Set leftKeys = left.keySet();
        Set rightKeys = right.keySet();

        if (!leftKeys.equals(rightKeys)) return false;

        // Examine the components of the elements
        Iterator leftIter = leftKeys.iterator();
        while (leftIter.hasNext())
            {
            Object leftKey = leftIter.next();
            Map leftInner = (Map) left.get(leftKey);
            Map rightInner = (Map) right.get(leftKey);

            Set leftInnerKeys = leftInner.keySet();
            Set rightInnerKeys = rightInner.keySet();

            if (!leftInnerKeys.equals(rightInnerKeys)) return false;
            }

        return true;
        }

    /**
     * Method MapDump - dumps the keys of a map.
     * 
     * @param fabric
     *           The map to be dumped
     */
    private void mapDump(Map fabric)
        {
        // Logs only the outer keys, one per line, between marker lines.
        Debug.log.println("********Current Fabric************{");
        for (Iterator wwns = fabric.keySet().iterator(); wwns.hasNext();)
            {
            Object wwn = wwns.next();
            Debug.log.println(wwn);
            }

        Debug.log.println("}********End Fabric**************");
        }

    /** Whether the fabric has changed. */
    private boolean m_statusChanged = false;

    /** Whether the state of the fabric is frozen. */
    private boolean m_frozenStatus = false;

    /** The event we're sending when the fabric is frozen. */
    private MapChangedEvent m_frozenEvent = null;

    /** How long to freeze the fabric. */
    private final int FABRIC_STABLE_COUNT = 4;

    /** Where to get the data. */
    private URL m_url;

    /** The fabric map of the owner. */
    private Map m_fabricMap;

    /** This is the reverse mapping used to find the inner map. */
    private java.util.HashMap m_reverseMap;

    /** The key for the outer map. */
    private Object m_outerKey;

    /** Who is listening for fabric changes. */
    private MapListener m_fabricListener;

    /** Who owns me. */
    private FabricWideApplet m_owner;

    }
