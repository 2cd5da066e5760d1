package com.obroren.web.admin;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.DocPanel;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.gui.Windows;
import com.obroren.web.secsan.SecureSANManager;
import com.obroren.wtcommon.access.AccessController;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.FocusEvent;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.AbstractButton;
import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import stubs.SwitchStandIn;

/**
 * The switch side of the Switch Admin tests, behind the licence check: the pages a switch sends,
 * by name, what the clients post, and a context that keeps what the panels report.
 */
public class TestSwitch {
    final Map<String, String> pages = new HashMap<>();
    final List<String> posts = new ArrayList<>();
    final List<String> shown = new ArrayList<>();
    final List<String> calls = new ArrayList<>();
    /** The switch's answer to a post. */
    String reply = "--BEGIN STATUS\nErrorCode=0\n--END STATUS\n";
    boolean switchEnabled = false;
    /** Where the clients that do not override their requests send them: by default no switch. */
    String base = "http://127.0.0.1:9/";

    /** The switch model the panels read, from the switch.html reply of a fixed-port switch. */
    static {
        SecureSANManager.bindPeerName("http://127.0.0.1:9/");
        switchReply("");
    }

    /**
     * Switch Admin's applet as its start leaves it after the login at its dialog, as admin on the
     * stand-in switch: the panels may post when its accesstype parameter is "rw", as MainPanel
     * reads it.
     */
    static final SwitchAdminApplet start = loggedIn();

    static SwitchAdminApplet loggedIn() {
        SwitchAdminApplet applet = new SwitchAdminApplet();
        try {
            applet.setParameter("ipAddress", "127.0.0.1:" + new SwitchStandIn(0).start().getPort());
            applet.setApplication(true);
            // not a lambda: its body would wait for this class, whose initialisation waits here
            Thread login = new Thread(new Runnable() {
                public void run() {
                    applet.init(null);
                }
            });
            login.start();
            Windows.login("Authentication", "admin", "password");
            login.join();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return applet;
    }

    /** Hands AdvSwitchFactory the switch.html reply: the switch block followed by these blocks. */
    public static void switchReply(String blocks) {
        try {
            AdvSwitchFactory.getInstance().getSwitchInfo("--BEGIN SWITCH_INFORMATION\nswDomain=1\n"
                + "swName=sw1\nswType=34\nswState=Online\nswWwn=10:00:00:05:1e:00:00:01\n"
                + "isAGEnabled=0\n--END SWITCH_INFORMATION\n" + blocks, new JApplet() {
                    public URL getCodeBase() {
                        try {
                            return new URL("http://127.0.0.1:9/");
                        } catch (Exception e) {
                            throw new IllegalStateException(e);
                        }
                    }
                });
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    final SwitchAdminContextIf context = (SwitchAdminContextIf) Proxy.newProxyInstance(
        getClass().getClassLoader(), new Class[] {SwitchAdminContextIf.class}, (p, m, a) -> {
            String n = m.getName();
            if (m.getDeclaringClass() == Object.class) return m.invoke(this, a);
            if (n.matches("show(Exception|Error|Warning)")) shown.add(String.valueOf(a[0]));
            else if (a != null && a.length == 1 && !n.equals("setQuickHelp")) calls.add(n + " " + a[0]);
            if (n.equals("hasPostPrivilege")) return "rw".equals(start.getParameter("accesstype"));
            if (n.equals("isSwitchEnabled")) return switchEnabled;
            Class<?> r = m.getReturnType();
            if (n.equals("getModuleName")) return "Switch Admin";
            if (r == URL.class) return new URL(base);
            return r == boolean.class ? Boolean.FALSE : r == int.class ? 0 : r == String.class ? "" : null;
        });

    Iterator get(String uri) {
        if (!pages.containsKey(uri)) throw new IllegalStateException("no page " + uri);
        return SwitchUtil.parseInputStream(pages.get(uri));
    }

    Iterator post(String data) {
        posts.add(URLDecoder.decode(data, Charset.defaultCharset()));
        return SwitchUtil.parseInputStream(reply);
    }

    static <D extends Doc> D doc(D d, int type) {
        d.setType(type);
        return d;
    }

    /**
     * Joins panel, client and context as SwitchAdminDocFactory does, puts the panel in a frame as
     * Switch Admin's tab pane does, then loads the page.
     */
    <P extends DocPanel> P open(P panel, DocClient client, int type) {
        new JFrame().getContentPane().add(panel);
        client.setContext(context);
        client.setType(type);
        panel.setSwitchClient(client);
        panel.setType(type);
        panel.setContext(context);
        panel.init();
        panel.setDocFromServer();
        panel.setPanelFromDoc();
        return panel;
    }

    /**
     * Switch Admin as its start opens it for an admin, off the event thread, with the applet's
     * "tab" parameter and the access type the start's login set, on a switch whose pages do not
     * answer (its tabs stay empty, and Cancel answers the session's switch monitor, which each of
     * them opens); the data-access requests go to the bound switch.
     */
    public static MainPanel switchAdmin(String tab) throws Exception {
        String access = start.getParameter("accesstype");
        new Timer(200, e -> {
            Window monitor = Windows.showing("Switch Admin: Switch Status Checking");
            if (monitor != null) {
                Windows.find(monitor, AbstractButton.class).forEach(AbstractButton::doClick);
            }
        }).start();
        AccessController.init(new URL("http://127.0.0.1:9/"));
        SwitchAdminApplet applet = new SwitchAdminApplet();
        applet.setParameter("ipAddress", "127.0.0.1:9");
        applet.setParameter("tab", tab);
        applet.setParameter("accesstype", access);
        applet.setApplication(true);
        new JFrame().add(applet);
        MainPanel main = new MainPanel(applet, new BProgressWindow("", "", null));
        applet.getContentPane().add(main);
        return main;
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object o, String name) throws Exception {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** @return the messages of the dialogs that moving the focus away from c for good shows */
    static List<String> leave(Component c) throws Exception {
        List<String> messages = new ArrayList<>();
        AWTEventListener open = e -> {
            if (e.getID() == WindowEvent.WINDOW_OPENED && e.getSource() instanceof JDialog)
                Windows.find((JDialog) e.getSource(), JOptionPane.class).forEach(o -> messages.add(String.valueOf(o.getMessage())));
        };
        Toolkit.getDefaultToolkit().addAWTEventListener(open, AWTEvent.WINDOW_EVENT_MASK);
        Timer ok = answer(JOptionPane.OK_OPTION);
        // as the focus manager delivers it when the field owns the focus, which a test cannot give
        FocusEvent lost = new FocusEvent(c, FocusEvent.FOCUS_LOST, false, null);
        SwingUtilities.invokeAndWait(() -> Arrays.stream(c.getFocusListeners()).forEach(l -> l.focusLost(lost)));
        ok.stop();
        Toolkit.getDefaultToolkit().removeAWTEventListener(open);
        return messages;
    }

    /**
     * Answers every confirmation or message dialog that opens with the given option. A dialog is
     * answered only once it has opened, since JOptionPane resets its value when it is shown; one
     * shown off the event thread is closed again until its show returns, since a close that comes
     * before the show waits is lost. stop() ends the answering.
     */
    static Timer answer(int option) {
        Map<JDialog, JOptionPane> opened = new ConcurrentHashMap<>();
        AWTEventListener open = e -> {
            Container c = e.getSource() instanceof JDialog ? ((JDialog) e.getSource()).getContentPane() : null;
            if (e.getID() == WindowEvent.WINDOW_OPENED && c != null && c.getComponentCount() > 0
                    && c.getComponent(0) instanceof JOptionPane)
                opened.put((JDialog) e.getSource(), (JOptionPane) c.getComponent(0));
        };
        Toolkit.getDefaultToolkit().addAWTEventListener(open, AWTEvent.WINDOW_EVENT_MASK);
        Timer t = new Timer(100, e -> opened.forEach((d, pane) -> {
            if (!d.isDisplayable()) {
                opened.remove(d);
                return;
            }
            pane.setValue(option);
            d.setVisible(false);
        })) {
            public void stop() {
                Toolkit.getDefaultToolkit().removeAWTEventListener(open);
                super.stop();
            }
        };
        t.start();
        return t;
    }
}
