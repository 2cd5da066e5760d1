/*
 * Builds the applet's main Swing panel: a split pane with a navigation panel on the left and an
 * operation panel on the right, over a status bar that holds a clickable "View Updated" time
 * label. The constructor steps a progress window through pairing the area lists, loading
 * thresholds from the applet and building the components, in that order. Two AreaList combo boxes,
 * stored as session attributes, listen to each other so that picking an area in one selects the
 * same area in the other. Other panels use this class as their context for status text, error
 * dialogs, attributes, request sending and switch-time updates.
 */
package com.obroren.web.newfw;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.components.BStatusBar;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.SwitchTimeInfoListener;
import com.obroren.web.common.gui.WTStatusBar;
import com.obroren.wtcommon.debug.WTLogger;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JApplet;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.plaf.SplitPaneUI;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class MainPanel extends JPanel
    implements FabricWatchConstants, FabricWatchContext, SwitchTimeInfoListener {
    /**
     * Resolved against the applet's document base in close().
     */
    private final String closeURL = "closewin.html";
    private JApplet context;
    /**
     * Rows are indexed by class id, and every entry is cast to AreaItem by the area lists.
     */
    private Object[][] fwThresholds;
    private NavigationPanel navPanel;
    private OperationPanel opPanel;
    private BStatusBar bStatusBar;
    private JLabel statusBar;
    private JLabel dateTime;
    /**
     * Only areaList1 takes outside listeners, but they still hear changes made in areaList2,
     * because the peer's change is relayed through areaList1's own action event.
     */
    private final AreaList areaList1 = new AreaList(),
        areaList2 = new AreaList();
    /**
     * showLog appends only non-blank messages, each wrapped in newlines.
     */
    private StringBuffer swLog=new StringBuffer();
    /**
     * Created on the first setAttribute call, so getAttribute must allow for a null map.
     */
    private HashMap session;
    private BProgressWindow window;
    private String switchTime;

    /**
     * The progress window is advanced five times: three here and two inside initComponents.
     */
    public MainPanel(JApplet context, BProgressWindow window) {
    	this.switchTime = SwitchTimeInfoHandler.getInstance().getSwitchTime();
        this.context = context;
        this.window = window;
        // The lists are stored before the panels are built, so they can be found through
        // getAttribute while NavigationPanel and OperationPanel are constructed.
        setAttribute("AlarmAreaList", areaList1);
        setAttribute("ThreshmAreaList", areaList2);
        
        window.setActivity("Initializing listeners ...");
        // Mutual listeners: each list's areaChanged clears its fireEvent flag, so the action event
        // caused by the peer's selection is not sent back to the list it came from.
        areaList1.addAreaChangeListener(areaList2);
        areaList2.addAreaChangeListener(areaList1);
        window.increaseProgress();

        window.setActivity("Initializing thresholds ...");
        // Throws ClassCastException if the applet is not a VersionBase, and getThresholds returns
        // null until this step completes.
        fwThresholds = ((VersionBase)context).initThresholds();
        window.increaseProgress();

        window.setActivity("Initializing user interface ...");
        initComponents();
        init();
        window.setActivity("Initializing user interface ... Done.");
        window.increaseProgress();
    }

    public void init() {
        SwitchTimeInfoHandler.getInstance().addSwitchTimeInfoListener(this);
    }
    
    /**
     * Keeps the new time for later reads and repaints the label asynchronously.
     */
    public void switchTimeInfoChanged(String switchTime, long inSeconds, TimeZone timeZone){
        this.switchTime = switchTime;
        updateSwitchTimeDisplay(switchTime);
    }
    
    public void updateSwitchTimeDisplay(String time) {
        final String sTime = time;
        Runnable t = new Runnable(){
            public void run(){
                dateTime.setText("View Updated: " + sTime);
            }
        };
        // The label is changed on the Swing event thread, whatever thread delivered the
        // notification.
        SwingUtilities.invokeLater(t);
    }
    


    private void initComponents() {
        setLayout(new BorderLayout());

        dateTime = new JLabel("Time", JLabel.LEFT );
        dateTime.setName("Time");
        // The click count climbs during a burst, so a five-click burst passes count 3 first: debug
        // is switched on and then off, and ends disabled.
        dateTime.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent me) {
                int cnt = me.getClickCount();
                if(cnt == 3) {
                    Debug.debug = true;
                    System.err.println("Enable Fabric Watch debugger ...");
                } else if(cnt == 5) {
                    Debug.debug = false;
                    System.err.println("Disable Fabric Watch debugger ...");
                }
            }
        });
        // The time label is embedded as a component of the status bar.
        bStatusBar=new WTStatusBar(new JComponent[]{dateTime}, null);

        navPanel = new NavigationPanel(this);
        window.increaseProgress();
        opPanel = new OperationPanel(this);
        window.increaseProgress();

        NewJSplitPane splitPane = new NewJSplitPane();
        splitPane.add(navPanel, JSplitPane.LEFT);
        splitPane.add(opPanel, JSplitPane.RIGHT);
        // The navigation side starts 170 pixels wide, behind a 1-pixel divider.
        splitPane.setDividerLocation(170);
        splitPane.setDividerSize(1);

        add(splitPane, BorderLayout.CENTER);
        add(bStatusBar, BorderLayout.SOUTH);
    }

    public void setStatus(String msg) {
        Debug.print("[Status] " + msg);
        bStatusBar.displayMessage(msg);
    }

    /**
     * The operation panel starts before the initial class selection is made.
     */
    public void start() {
        opPanel.start();
        navPanel.initClassSelection();
    }

    public void stop() {
        opPanel.stop();
    }

    /**
     * Reads the latest switch time rather than the cached one and sets the label directly; the
     * null check covers calls made before initComponents creates the label.
     */
    public void setDateTime() {
    	if(dateTime != null){
            switchTime = SwitchTimeInfoHandler.getInstance().getLatestSwitchTime();
            dateTime.setText("View Updated: " + switchTime);
    	}
    }


    public void addLog(String msg) {

    }

    public void showLog(String msg) {
        if(msg!=null&&!msg.trim().equals(""))
            swLog.append("\n"+msg+"\n");
    }

    public void setQuickHelp(String msg) {
        setStatus(msg);
    }

    /**
     * Shows the component's tooltip as the status message.
     */
    public void setQuickHelp(JComponent c) {
        setStatus(c.getToolTipText());
    }

    /**
     * Opens closewin.html relative to the document base; a malformed URL or an applet-context
     * failure is only printed.
     */
    public void close() {
        URL url = null;
        try {
            url = new URL(context.getDocumentBase(), closeURL);
            context.getAppletContext().showDocument(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Type tests run from specific to general: the four known exception types must come before the
     * Throwable branch, or their severity would be lost. ExitException and
     * SwitchInterruptedException return without any dialog.
     */
    public final void showException(Object e) {
        if(e instanceof Exception)
            Debug.printTrace((Exception)e);

        // Print error
        Object msg = null;
        String title = null;
        byte severity = 0;
        int type = 0;
        boolean reload = false;

        // No dialog when the user exits
        if(e instanceof ExitException) {
            System.err.println("FabricWatch Applet will be closed by user");
            return;
        }

        if (e instanceof SwitchInterruptedException) {
            Debug.print("Switch has interrupted");
            return;
        }

        if(e instanceof SwitchException) {
            msg = ((Exception)e).getMessage();
            title = "Switch Exception";
            severity = 2;
        } else if(e instanceof DataConflictException) {
            msg = ((Exception)e).getMessage();
            title = "DataConflict Exception";
            severity = ((DataConflictException)e).getSeverity();
        } else if(e instanceof DataFormatException) {
            msg = ((Exception)e).getMessage();
            title = "DataFormat Exception";
            severity = ((DataFormatException)e).getSeverity();
        } else if(e instanceof SwitchClientException){
            msg = ((Exception)e).getMessage();
            title = "Switch Client Exception";
            severity = ((SwitchClientException)e).getSeverity();
        } else if(e instanceof Throwable) {
            Debug.printTrace((Throwable)e);
            msg = e.toString();
            title = "Malfunction";
            severity = 2;
        } else if(e instanceof String) {
            msg = e;
            title = "Message";
            severity = 0;
        } else {
            msg = e.toString();
            title = "Malfunction";
            severity = 2;
        }
        // getMessage may return null, in which case toString supplies the text, so the String cast
        // below holds in every branch.
        if(msg == null)
            msg = e.toString();

        // A message such as "Server returned HTTP response code: 401" is replaced by an
        // authentication error and marks a reload. A message containing "Quit" closes the window,
        // and the dialog is still shown afterwards.
        if(((String)msg).indexOf("403") >= 0
           || ((String)msg).indexOf("401") >= 0) {
            reload = true;
            msg = "Authentication failed.\nClick OK to reload the current application.";
            title = "Authentication Error";
            severity = 2;
        } else if(((String)msg).indexOf("Quit") >= 0) {
            close();
        }

        // A severity outside 0 to 2 leaves type at 0, which is JOptionPane.ERROR_MESSAGE.
        switch(severity) {
            case 0:
                type = JOptionPane.INFORMATION_MESSAGE;
                break;
            case 1:
                type = JOptionPane.WARNING_MESSAGE;
                break;
            case 2:
                type = JOptionPane.ERROR_MESSAGE;
                break;
        }

        // A RuntimeException while showing the dialog is printed, and a pending reload still runs.
        try {
            JOptionPane.showMessageDialog(AwtUtil.getParentFrame(
                                              context.getParent()),
                                          msg, title, type);

        } catch(RuntimeException re) {
            re.printStackTrace();
        }

        // The modal dialog returns only after the user dismisses it, so the reload follows the OK
        // click.
        if(reload)
            ((VersionBase)getApplet()).reload();
    }

    public void showDocument(URL url) {
        context.getAppletContext().showDocument(url);
    }

    public void showDocument(URL url, String target) {
        context.getAppletContext().showDocument(url, target);
    }

    public URL getCodeBase() {
        return context.getCodeBase();
    }

    public URL getDocumentBase() {
        return context.getDocumentBase();
    }

    public JApplet getApplet() {
        return context;
    }

    public void setAttribute(Object key, Object value) {
        if(session == null)
            session = new HashMap();
        session.put(key, value);
    }

    public Object getAttribute(Object key) {
        Object o = null;
        if(session != null)
            o = session.get(key);
        return o;
    }

    /**
     * "rw" grants posting; "r" or any other value denies it. A missing parameter gives null, and
     * the resulting exception is caught, leaving false.
     */
    public boolean hasPostPrivilege() {
       boolean access = false;
       String accessType= "";

       try {
          accessType = context.getParameter("accesstype");
          if ( accessType.trim().equalsIgnoreCase("r"))
             access = false;
          else if ( accessType.trim().equalsIgnoreCase("rw"))
             access = true;
          Debug.print("accessType: " + accessType);
       }catch (Exception e) {
          Debug.print("Exception in hasPostPrivilege method: "  + e.getMessage());
       }
       return access;
   }

    public Object[][] getThresholds() {
        return fwThresholds;
    }

    /**
     * Shows the wait cursor over the whole applet while an operation blocks.
     */
    public void setBlockEnabled(boolean block) {
        context.setCursor(Cursor.getPredefinedCursor(block?Cursor.WAIT_CURSOR:Cursor.DEFAULT_CURSOR));
    }

    /**
     * Delegates to navPanel, so it can be called only after construction.
     */
    public void addClassChangeListener(ClassChangeListener l) {
        navPanel.addClassChangeListener(l);
    }

    public void removeClassChangeListener(ClassChangeListener l) {
        navPanel.removeClassChangeListener(l);
    }

    public void addAreaChangeListener(AreaChangeListener l) {
        areaList1.addAreaChangeListener(l);
    }

    public void removeAreaChangeListener(AreaChangeListener l) {
        areaList1.removeAreaChangeListener(l);
    }

    /**
     * rebuilt has to be read before the lists update, since updateAreaList sets curClassId and
     * would make it false.
     */
    public void updateAreaList(int classId) {
        boolean rebuilt = areaList1.curClassId != classId;
        areaList1.updateAreaList(classId);
        areaList2.updateAreaList(classId);
        
        try{
            SwitchHAMonitor.getHardwareCapWrapper();
            
            // For the class named like AGENT_NAMES[0], the item at index 1 is dropped from both
            // freshly rebuilt lists. Any exception is printed, and both lists keep their new models.
            if(rebuilt && AGENT_NAMES[classId].equalsIgnoreCase(AGENT_NAMES[0])){
                 areaList1.removeItemAt(1);
                 areaList2.removeItemAt(1);
                 repaint();
            }
            
        }catch(Exception ex){ex.printStackTrace();}   
    }

    /**
     * Both overloads forward to the applet, which must be a VersionBase.
     */
    public InputStream sendRequest(String html, URL baseUrl, boolean hasAuth)
        throws Exception {
        return ((VersionBase)getApplet()).sendRequest(html, baseUrl, hasAuth);
    }

    public InputStream sendRequest(String html, URL baseUrl,
                                           String postStr, boolean hasAuth)
        throws Exception {
        return ((VersionBase)getApplet()).sendRequest(html, baseUrl, postStr, hasAuth) ;
    }


    /**
     * Whenever a different UI is offered, a BasicSplitPaneUI is installed instead, so
     * look-and-feel changes do not restyle the divider.
     */
    class NewJSplitPane extends JSplitPane {

        public void setUI(SplitPaneUI ui) {
            if(this.ui != ui)
            {
                super.setUI(BasicSplitPaneUI.createUI(this));
                revalidate();
            }
        }

    }

    /**
     * A combo box of one class's AreaItems. It turns user selections into AreaChangeEvents and
     * mirrors selections made in its peer.
     */
    class AreaList extends JComboBox implements ActionListener, AreaChangeListener {
        /**
         * -1 matches no class, so the first updateAreaList call always rebuilds.
         */
        private int curClassId = -1;
        /**
         * -1 means nothing has been selected since the last rebuild. In that state
         * setSelectedIndex is not gated by the operation panel.
         */
        private int oldAreaId = -1;
        private transient Vector listenerList = new Vector();
        /**
         * Cleared while mirroring a peer's change and set again in the next allowed
         * actionPerformed. If areaChanged finds no matching area, it stays cleared until then.
         */
        private transient boolean fireEvent = true;
        /**
         * Result of the last setSelectedIndex gate, and checked again by actionPerformed.
         */
        private boolean allowUpdate = false;

        public AreaList() {
            setToolTipText("Select Fabric Watch area");
            setPreferredSize(DEFAULT_COMBO_SIZE);
            addActionListener(this);
        }

        /**
         * Calling again with the same class does nothing. Otherwise the model is rebuilt from that
         * class's threshold row and every entry is shown without scrolling. Index 0 is then
         * selected, which is always allowed because oldAreaId was just reset.
         */
        public void updateAreaList(int classId) {
            if(curClassId == classId)
                return;

            Debug.traceTask("Update area list for class " + classId);

            curClassId = classId;

            Object[] objs = getThresholds()[curClassId];
            AreaItem[] areas = new AreaItem[objs.length];
            for(int i=0; i<objs.length; i++)
                areas[i] = (AreaItem)objs[i];

            setModel(new DefaultComboBoxModel(areas));
            setMaximumRowCount(areas.length);
            repaint();

            oldAreaId = -1;
            setSelectedIndex(0);
        }

        /**
         * Once an area is chosen, a change goes ahead only if the operation panel allows it. A
         * refused change leaves the selection as it was.
         */
        public void setSelectedIndex(int anIndex) {
            if(oldAreaId==-1)
                allowUpdate=true;
            else {
                allowUpdate = opPanel.allowUpdate();
            }

            if(allowUpdate)
                super.setSelectedIndex(anIndex);
        }

        /**
         * Fires only for a real area id that differs from the previous one. For example,
         * reselecting area 5 while oldAreaId is 5 notifies no one.
         */
        public void actionPerformed(ActionEvent e) {
            int newAreaId = ((AreaItem)getSelectedItem()).areaId;
            Debug.traceTask("Update area selection " + newAreaId);

            if(allowUpdate) {
                if(newAreaId != -1 && newAreaId != oldAreaId) {
                    fireAreaChange(new AreaChangeEvent(this, curClassId, oldAreaId, newAreaId));
                    oldAreaId = newAreaId;
                }
                fireEvent = true;
            }
        }

        /**
         * Looks up the event's new area id in the class's threshold row. If no entry matches, the
         * selection is left unchanged.
         */
        public void areaChanged(AreaChangeEvent ae) {
            Debug.traceTask("Notify peer area selection " + ae);

            fireEvent = false;
            Object[] items = getThresholds()[ae.getClassId()];
            AreaItem area = null;
            for(int i=0; i<items.length; i++) {
                if(((AreaItem)items[i]).areaId == ae.getNewAreaId()) {
                    area = (AreaItem)items[i];
                    break;
                }
            }

            if(area != null)
                setSelectedItem(area);
        }

        /**
         * A listener that is already registered is not added twice.
         */
        public synchronized void addAreaChangeListener(AreaChangeListener l) {
            Debug.traceTask("Add area listener " + l);
            if(!listenerList.contains(l))
                listenerList.add(l);
        }

        public synchronized void removeAreaChangeListener(AreaChangeListener l) {
            Debug.traceTask("Remove area listener " + l);
            if(l == null)
                return;
            listenerList.remove(l);
        }

        /**
         * Returns a snapshot, so listeners may add or remove themselves while an event is being
         * delivered.
         */
        protected synchronized AreaChangeListener[] getAreaChangeListeners() {
            Object[] objs = listenerList.toArray();
            AreaChangeListener[] list = new AreaChangeListener[objs.length];
            for(int i=0; i<objs.length; i++)
                list[i] = (AreaChangeListener)objs[i];
            return list;
        }

        protected void fireAreaChange(AreaChangeEvent event) {
            AreaChangeListener[] listeners = getAreaChangeListeners();

            for(int i=0; i<listeners.length; i++) {
                // Skip the peer area list while a peer-driven change is in progress
                if(fireEvent || !(listeners[i] instanceof AreaList))
                    listeners[i].areaChanged(event);
                else
                    Debug.traceTask("Not fire area event to peer area list");
            }
        }
    }
    
    /**
     * Reports true while the operation panel does not yet exist.
     */
    public boolean operationPanelUpdateAllowed() {
        boolean allowed = true;
        if(opPanel != null){
            allowed = opPanel.allowUpdate();
        }
        return allowed;
    }

    /**
     * Unregisters the time and status labels from WTLogger before the superclass finalizer runs.
     */
    protected void finalize() throws Throwable {
        WTLogger.removeLogTrigger(dateTime);
        WTLogger.removeLogTrigger(statusBar);
        super.finalize();
    }

}
