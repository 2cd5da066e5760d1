/*
 * Fetches the threshold alarms for one class and area from the switch and stores them, sorted, in
 * a ThresholdAlarmDoc. getDoc sends a query with the class and area ids and reads back one map per
 * row. It drops rows whose isValid is not "1" and turns each remaining row into an FWAlarm, with
 * the event time reformatted in the switch's time zone. The finished list goes to the doc under
 * its class/area key. putDoc writes nothing, and main runs a fetch outside any applet page.
 */
package com.obroren.web.newfw;

import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.gui.WTLogin;
import com.obroren.web.secsan.SecureSANManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TimeZone;

public class ThresholdAlarmClient extends DocClient
    implements FabricWatchConstants {

    /**
     * Page queried by getDoc, with class and area appended as query parameters.
     */
    private static final String swHtml = "FWAlarms.html";

    /**
     * Keys of each row map returned by doOrderedGet.
     */
    private static final String THRESHOLD_NAME = "thresholdName";
    private static final String ISENABLED = "isEnabled";
    private static final String TRIGGERTYPE = "triggerType";
    private static final String TIMEINT = "time";
    private static final String LASTSTATE = "lastState";
    private static final String REASON = "reason";
    private static final String OLDVALUE = "oldValue";
    private static final String NEWVALUE = "newValue";
    private static final String EVENTTIME = "theLastEventTime";

    /**
     * Pattern handed to getFormatedTime as the layout of the raw event time: day name, month name,
     * day, time and four-digit year.
     */
    private final String inputDateFormat = "EEE MMM dd HH:mm:ss yyyy";
    /**
     * Taken from getDocInstance on the first getDoc and reused, so each later call refills the
     * same doc.
     */
    private ThresholdAlarmDoc acd;

    public Doc getDoc() throws SwitchException {

        if (acd == null) {
            acd = (ThresholdAlarmDoc) getDocInstance();
        }

        int clas = acd.getClassId();
        int area = acd.getAreaId();

        // If either id is -1, no request is made and the doc comes back with whatever list it
        // already held.
        if ((clas == -1) || (area == -1)) {
            return acd;
        }

        try {

            Iterator configInfo;
            // For example, class 2 and area 0 give "FWAlarms.html?class=2&area=0".
            String html = swHtml + "?class=" + clas + "&area=" + area;
            configInfo = doOrderedGet(html);
            HashMap m;
            ArrayList al = new ArrayList();

            // The time zone is looked up once per fetch and shared by every row.
            TimeZone swTimeZone = SwitchTimeInfoHandler.getInstance().
                                  getTimeZone();

            while (configInfo.hasNext()) {
                FWAlarm alarm = new FWAlarm();

                m = (HashMap) configInfo.next();

                // A row with no isValid entry makes this throw NullPointerException, which the
                // generic handler below rethrows as a SwitchException.
                if (!((String) m.get("isValid")).equals("1")) {
                    continue;
                }

                alarm.setThresholdName((String) m.get(THRESHOLD_NAME));

                String alarmTime = (String) m.get(EVENTTIME);
                // A null or empty event time becomes "", which the table shows as a blank cell.
                if (alarmTime == null || alarmTime.equals(""))
                    alarmTime = "";
                else
                    alarmTime = SwitchTimeInfoHandler.getInstance().
                                getFormatedTime(alarmTime, swTimeZone, inputDateFormat);

                alarm.setAlarmTime(alarmTime);
                alarm.setOldValue((String) m.get(OLDVALUE));
                alarm.setNewValue((String) m.get(NEWVALUE));

                // The five fields are parsed in order. If one is bad or missing (parseInt of null
                // also throws NumberFormatException), the fields after it keep FWAlarm's defaults.
                // The alarm is still added.
                try {
                    alarm.setIsEnabled(Integer.parseInt((String) m.get(
                        ISENABLED)));
                    alarm.setTriggerType(Integer.parseInt((String) m.get(
                        TRIGGERTYPE)));
                    alarm.setTimeInterval(Integer.parseInt((String) m.get(
                        TIMEINT)));
                    alarm.setState(Integer.parseInt((String) m.get(LASTSTATE)));
                    alarm.setReason(Integer.parseInt((String) m.get(REASON)));
                }
                catch (NumberFormatException e) {
                    Debug.print("number format exception in "
                                + "alarm notificaiton client");
                }

                al.add(alarm);
                // Sorting after each add leaves the list in FWAlarm's natural order once the loop
                // ends.
                Collections.sort(al);
            }
            // Replaces any list stored earlier for this class/area pair.
            acd.setAttributes(al);
        }
        catch (SwitchException e) {
            throw e;
        }
        catch (Exception e) {
            Debug.print("AlarmNotification doGet failed:" + e.getMessage());
            e.printStackTrace();
            throw new SwitchException(e.getMessage());
        }

        return acd;
    }

    /**
     * Alarms are read-only here, so nothing is sent back.
     */
    public Object putDoc(Doc d) throws SwitchException {
        return null;
    }

    /**
     * For example, class 2 and area 0 give "AREA_2_0".
     */
    private String getId(int clas, int area) {
        return "AREA_" + clas + "_" + area;
    }

    /**
     * Logs in to the switch at args[0] and fetches the alarms of the port class's first area,
     * through the applet's sendRequest and so behind its licence check.
     */
    public static void main(String[] args) {

        ThresholdAlarmClient d = new ThresholdAlarmClient();
        final FabricWatchApplet applet = new FabricWatchApplet();
        applet.setParameter("ipAddress", args[0]);
        applet.setApplication(true);
        try {
            // A failed login is only logged, and the run goes on to the fetch.
            String token = new WTLogin(null, applet.getCodeBase()).showDialog("0", "false", false);
            SecureSANManager.getInstance().initAuthen(token);
        }
        catch (Exception e) {
            Debug.print(e);
        }
        // Each FabricWatchContext call is forwarded to the public FabricWatchApplet method with
        // the same name and parameter types. Unwrapping InvocationTargetException rethrows the
        // applet's own exception to the caller.
        d.setContext((FabricWatchContext) Proxy.newProxyInstance(FabricWatchContext.class.getClassLoader(),
            new Class[] {FabricWatchContext.class}, new InvocationHandler() {
                public Object invoke(Object proxy, Method m, Object[] a) throws Throwable {
                    try {
                        return FabricWatchApplet.class.getMethod(m.getName(), m.getParameterTypes()).invoke(applet, a);
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }
            }));
        d.setDocInstance(new ThresholdAlarmDoc());
        // Class 2 and area 0 get past the -1 check, so getDoc really issues the request.
        d.getDocInstance().setClassId(2);
        d.getDocInstance().setAreaId(0);

        try {
            d.putDoc(d.getDoc());
        }
        catch (Exception e) {
            Debug.print(e);
        }
    }
}
