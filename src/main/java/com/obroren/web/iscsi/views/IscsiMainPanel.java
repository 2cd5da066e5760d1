package com.obroren.web.iscsi.views;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.components.BTextField;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.ip.iscsi.DiscoveryDomainFactory;
import com.obroren.dm.ip.iscsi.ISCSIPort;
import com.obroren.dm.ip.iscsi.refresh.CHAPUpdater;
import com.obroren.dm.ip.iscsi.refresh.DDUpdater;
import com.obroren.dm.ip.iscsi.refresh.ISCSIPortsUpdater;
import com.obroren.dm.ip.iscsi.refresh.IscsiDeviceUpdater;
import com.obroren.web.common.gui.StatusBar;
import com.obroren.web.iscsi.common.ISCSIConfig;
import com.obroren.web.iscsi.common.IscsiRefresher;
import com.obroren.web.iscsi.usabilitywizard.UsabilityWizardDlg;
import com.obroren.web.iscsi.views.ConnectionRedirection.ConnectionRedirectionTab;
import com.obroren.web.iscsi.views.chap.ChapTab;
import com.obroren.web.iscsi.views.dd.DDTab;
import com.obroren.web.iscsi.views.initiator.InitiatorTab;
import com.obroren.web.iscsi.views.ports.ISCSIPortTab;
import com.obroren.web.iscsi.views.target.TargetTab;
import com.obroren.web.iscsi.views.target.wizard.IscsiZonePost;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The iSCSI Admin window: tabs for virtual targets, CHAP, initiators, discovery domains, iSCSI
 * ports and connection redirection (sessions are shown in the target, initiator and port detail
 * views), the setup wizard, and Apply / Clear All of the pending iSCSI transaction. A tab builds
 * its components when it is first shown. Errors go to the shared status bar.
 */
public class IscsiMainPanel extends JPanel implements ChangeListener {

    /** Tab positions; VtController opens the discovery domains tab by its position. */
    private static final int TARGET_TAB = 0;
    private static final int INITIATOR_TAB = 2;
    private static final int DD_TAB = 3;
    private static final int PORTS_TAB = 4;
    private static final int CR_TAB = 5;

    /** The most characters an iSCSI qualified name has. */
    private static final int IQN_MAX_LENGTH = 223;

    private BProgressWindow window;
    private Map taskMap;
    private IscsiAdminApplet parentApplet;
    private JTabbedPane tabbedPane = new JTabbedPane();
    private TargetTab targetTab;
    private ChapTab chapTab;
    private InitiatorTab initiatorTab;
    private DDTab ddTab;
    private ISCSIPortTab portsTab;
    private ConnectionRedirectionTab crTab;
    private ArrayList loadedTabs = new ArrayList();
    private JProgressBar progressBar = new JProgressBar();
    private JButton applyButton = new JButton("Apply");
    private JButton clearAllButton = new JButton("Clear All");

    /**
     * A normal launch.
     */
    public IscsiMainPanel(BProgressWindow window) {
        this(window, null);
    }

    /**
     * A task-based launch: the map holds one task name with its parameter, the name of the object
     * the task shows (an IQN, a discovery domain name, or an iSCSI port as "slot:port").
     */
    public IscsiMainPanel(BProgressWindow window, Map taskMap) {
        super(new BorderLayout());
        this.window = window;
        this.taskMap = taskMap;
    }

    public void setParentContainer(IscsiAdminApplet applet) {
        this.parentApplet = applet;
    }

    /**
     * Builds the tabs (each reads its data from the switch), the buttons and the status bar; runs
     * after the applet holds this panel, since the tabs reach it through the applet.
     */
    public void initialize() {
        IscsiZonePost.createInstance(parentApplet);
        try {
            window.setActivity("Loading Virtual Targets");
            window.increaseProgress();
            targetTab = new TargetTab();
            tabbedPane.addTab(targetTab.toString(), targetTab);
            window.setActivity("Loading CHAP records");
            window.increaseProgress();
            chapTab = new ChapTab();
            tabbedPane.addTab(chapTab.toString(), chapTab);
            window.setActivity("Loading Initiators");
            window.increaseProgress();
            initiatorTab = new InitiatorTab(parentApplet);
            tabbedPane.addTab(initiatorTab.toString(), initiatorTab);
            window.setActivity("Loading Discovery Domains");
            window.increaseProgress();
            ddTab = new DDTab();
            tabbedPane.addTab(ddTab.toString(), ddTab);
            window.setActivity("Loading iSCSI Ports");
            window.increaseProgress();
            portsTab = new ISCSIPortTab();
            tabbedPane.addTab(portsTab.toString(), portsTab);
            window.setActivity("Loading Connection Redirection");
            window.increaseProgress();
            crTab = new ConnectionRedirectionTab(parentApplet);
            tabbedPane.addTab(crTab.toString(), crTab);
        } catch (Exception ex) {
            handleError(ex);
        }
        tabbedPane.addChangeListener(this);
        add(tabbedPane, BorderLayout.CENTER);
        add(createBottomPanel(), BorderLayout.SOUTH);
        window.setActivity("Building the view");
        window.increaseProgress();
        stateChanged(null);
        updateClearAllButtonState();
        ISCSIConfig.getInstance().addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        updateClearAllButtonState();
                    }
                });
            }
        });
        IscsiRefresher.getInstance().start();
    }

    private JPanel createBottomPanel() {
        JButton wizardButton = new JButton("Setup Wizard...");
        wizardButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                new UsabilityWizardDlg(getParentFrame(), null);
            }
        });
        applyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                endTransaction(true);
            }
        });
        clearAllButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                endTransaction(false);
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(wizardButton);
        buttons.add(applyButton);
        buttons.add(clearAllButton);
        progressBar.setIndeterminate(true);
        progressBar.setVisible(false);
        StatusBar statusBar = getStatusBar();
        statusBar.addRightComponent(progressBar);
        JPanel bottom = new JPanel(new BorderLayout());
        bottom.add(buttons, BorderLayout.NORTH);
        bottom.add(statusBar, BorderLayout.SOUTH);
        return bottom;
    }

    /**
     * Apply commits the pending iSCSI changes, Clear All drops them; the views are then read
     * again.
     */
    private void endTransaction(boolean commit) {
        try {
            if (commit) {
                ISCSIConfig.getInstance().commitTransaction();
            } else {
                ISCSIConfig.getInstance().abortTransaction();
            }
            refreshISCIDetails();
        } catch (Exception ex) {
            handleError(ex);
        }
        updateClearAllButtonState();
    }

    /**
     * Builds the components of the selected tab the first time it is shown.
     */
    public void stateChanged(ChangeEvent e) {
        Component tab = tabbedPane.getSelectedComponent();
        if (tab == null || loadedTabs.contains(tab)) {
            return;
        }
        loadedTabs.add(tab);
        try {
            if (tab == targetTab) {
                targetTab.loadGUIComponents();
            } else if (tab == chapTab) {
                chapTab.buildCHAPTabComponents();
            } else if (tab == initiatorTab) {
                initiatorTab.loadGUIComponents();
            } else if (tab == ddTab) {
                ddTab.loadComponents();
            } else if (tab == portsTab) {
                portsTab.loadGUIComponents();
            }
        } catch (Exception ex) {
            handleError(ex);
        }
    }

    /**
     * Opens the tab and the detail view a task-based launch names.
     */
    public void launchURLTask() {
        Iterator it = taskMap.entrySet().iterator();
        Map.Entry task = (Map.Entry) it.next();
        String name = (String) task.getKey();
        String param = (String) task.getValue();
        try {
            if ("GetVirtualTargetInfo".equals(name) || "GetVTSessionInfo".equals(name)) {
                tabbedPane.setSelectedIndex(TARGET_TAB);
                targetTab.launchVTDetailView(param, name);
            } else if ("GetInitiatorsInfo".equals(name) || "GetInitiatorSessionInfo".equals(name)) {
                tabbedPane.setSelectedIndex(INITIATOR_TAB);
                initiatorTab.launchInitiatorDetailView(param, name);
            } else if ("GetDiscoveryDomainInfo".equals(name)) {
                tabbedPane.setSelectedIndex(DD_TAB);
                ddTab.showDetails(DiscoveryDomainFactory.getInstance().getAllDDs(false).getDD(param));
            } else if ("GetConnectionRedirectionInfo".equals(name)) {
                tabbedPane.setSelectedIndex(CR_TAB);
            } else {
                tabbedPane.setSelectedIndex(PORTS_TAB);
                Map slotPorts = (Map) AdvSwitchFactory.getInstance().getSwitch(false).getISCSIPorts()
                        .get(param.substring(0, param.indexOf(':')));
                portsTab.setDetails(slotPorts == null ? null : (ISCSIPort) slotPorts.get(param), name);
            }
        } catch (Exception ex) {
            handleError(ex);
        }
    }

    /**
     * Apply and Clear All are enabled while iSCSI changes are pending.
     */
    public void updateClearAllButtonState() {
        boolean pending = false;
        try {
            pending = ISCSIConfig.getInstance().isTransactionPending();
        } catch (Exception ex) {
            handleError(ex);
        }
        applyButton.setEnabled(pending);
        clearAllButton.setEnabled(pending);
    }

    /**
     * Reads the CHAP records, discovery domains, devices and ports again.
     */
    public void refreshISCIDetails() throws Exception {
        new CHAPUpdater().updateCache();
        DDUpdater.getInstance().updateCache();
        new IscsiDeviceUpdater().updateCache();
        new ISCSIPortsUpdater().updateCache();
    }

    /**
     * Stops the iSCSI refresher; the next launch starts a new one.
     */
    public void cleanUpIscsiFactories() {
        IscsiRefresher.getInstance().destroyMe();
    }

    public JTabbedPane getTabbedPane() {
        return tabbedPane;
    }

    public TargetTab getVTTab() {
        return targetTab;
    }

    public DDTab getDDTab() {
        return ddTab;
    }

    public ISCSIPortTab getPortsTab() {
        return portsTab;
    }

    public StatusBar getStatusBar() {
        return StatusBar.getInstance();
    }

    public Frame getParentFrame() {
        return parentApplet.getParentFrame(parentApplet);
    }

    public void showProgressBar(final boolean show) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                progressBar.setVisible(show);
            }
        });
    }

    /**
     * Shows the error behind the status bar's error link; a repeated message counts as one more
     * occurrence of the error already shown.
     */
    public void handleError(Exception ex) {
        ex.printStackTrace();
        Collection errors = new ArrayList();
        boolean isErrorLogged = false;
        Collection shown = getStatusBar().getErrorCollection();
        if (shown != null) {
            for (Iterator it = shown.iterator(); it.hasNext();) {
                ErrorInfo errorInfo = (ErrorInfo) it.next();
                if (errorInfo.getErrorMessage() != null && errorInfo.getErrorMessage().equals(ex.getMessage())) {
                    errorInfo.incrementNumOccurences();
                    isErrorLogged = true;
                }
                errors.add(errorInfo);
            }
        }
        if (!isErrorLogged) {
            errors.add(new ErrorInfo(getClass().getName(), "", false, ex));
        }
        getStatusBar().setStatusBar(errors);
    }

    /**
     * Shows the errors the model object holds on the status bar, or clears it when it holds none.
     */
    public static void scanErrorsInDataModel(DomainObjectI model) {
        Collection errors = model.getAllErrors();
        StatusBar.getInstance().setStatusBar(errors != null && errors.size() > 0 ? errors : null);
    }

    /**
     * A text field for an iSCSI qualified name: letters, digits, '.', '-' and ':', at most 223
     * characters.
     */
    public static JTextField getIQNTextField() {
        BTextField field = new BTextField();
        BBasicDocument document = new BBasicDocument(field) {
            public boolean isValid(String text) {
                return text.matches("[a-zA-Z0-9.:-]*");
            }
        };
        document.setLimit(IQN_MAX_LENGTH);
        field.setDocument(document);
        return field;
    }

    public static String getformatedErrorMessage(String errorHeader, String errorMessage) {
        return "<html><body>" + errorHeader + "<br><b>Reason:</b>&nbsp;&nbsp;&nbsp;"
                + errorMessage.trim() + "</body></html>";
    }
}
