/*
 * Applet, also runnable as a standalone application, that loads the fabric's zone database on a
 * worker and then builds tabbed zoning pages and menus over it. Three zoning modes each map to a
 * row of tab pages, several pages shared between rows; showMode swaps the row in the tab pane, and
 * refresh redraws every shown page and updates which actions are enabled. Save and enable both go
 * through commit, which sends the database via ZoneAdministration and refreshes all tabs whatever
 * the outcome; enable restores the previous configuration when the commit fails.
 */
package com.obroren.web.zoning;

import com.obroren.common.ui.components.BProgressWindow;
import com.obroren.common.ui.util.SwingWorker;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.common.Debug;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.common.gui.WTApplet;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.tizone.TIZonePanel;
import com.obroren.web.zoning.wizards.addunzoneddevice.AddUnzonedDevicesWizardDlg;
import com.obroren.wtcommon.debug.WTModule;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The Zone Admin applet: the alias, zone, QuickLoop, FA zone, configuration and TI zone tabs of
 * the fabric's zone database, and the Actions menu that saves the database to the switch, enables
 * or disables a configuration, refreshes the fabric and starts the add-unzoned-devices wizard.
 * The View menu chooses port, WWN or mixed zoning tabs.
 */
public class ZoneAdminApplet extends WTApplet implements ZoneAdminViewer
{
    /**
     * Created inside the loading worker; setActivity ignores calls made before it exists.
     */
    public BProgressWindow progressWindow;

    private JTabbedPane tabs = new JTabbedPane();

    /**
     * Rows indexed by mode (0 port, 1 WWN, 2 mixed); null until buildViews runs.
     */
    private TabPage[][] modes;

    /**
     * The row currently in the tab pane; empty before the first showMode, so refresh touches no
     * pages then.
     */
    private TabPage[] shown = new TabPage[0];

    private TIZonePanel tiZonePanel;

    private JMenuItem saveItem = new JMenuItem("Save Config");

    private JMenuItem enableItem = new JMenuItem("Enable Config...");

    private JMenuItem disableItem = new JMenuItem("Disable Zoning");

    public ZoneAdminApplet()
    {
        super(WTModule.ZoneAdmin);
    }

    public void init()
    {
        super.init();
        initModule();
    }

    public void initModule()
    {
        final Frame frame = getParentFrame(this);
        SwingWorker worker = new SwingWorker()
        {
            // The factory and ZoneAdministration get the code base first, since the document is
            // reached through the instance that createInstance makes.
            public Object construct()
            {
                progressWindow = new BProgressWindow("Please wait ...", "Zone Admin", frame);
                progressWindow.start(3);
                progressWindow.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                setActivity("Loading the zone database ...", true);
                AdvSwitchFactory.getInstance().setCodeBase(getCodeBase());
                ZoneAdministration.createInstance(ZoneAdminApplet.this, getCodeBase());
                try
                {
                    ZoneAdministration.getInstance().getDocument().load();
                    setActivity("Building the zoning views ...", true);
                    buildViews();
                }
                catch (Exception e)
                {
                    // On a load failure buildViews is skipped, so no tabs or menus are built; the
                    // error is traced and shown in a dialog.
                    Debug.printTrace(e);
                    JOptionPane.showMessageDialog(frame, "The zone database could not be read: " + e.getMessage(),
                                                  "Zone Admin", JOptionPane.ERROR_MESSAGE);
                }
                return null;
            }

            // Stops the progress window; only when run as an application is the frame titled,
            // sized and shown here.
            public void finished()
            {
                progressWindow.stop();
                if (isApplication())
                {
                    frame.setTitle(getTitle(WTModule.ZoneAdmin.getDescription()));
                    frame.setSize(760, 560);
                    frame.validate();
                    restorePreferences();
                    frame.setVisible(true);
                }
            }
        };
        worker.start();
    }

    /**
     * Shows a step message and, when asked, advances the progress bar by one; does nothing until
     * the progress window exists.
     */
    public void setActivity(String message, boolean increaseProgress)
    {
        if (progressWindow != null)
        {
            progressWindow.setActivity(message);
            if (increaseProgress)
                progressWindow.increaseProgress();
        }
    }

    private void buildViews()
    {
        CfgPanel cfg = new CfgPanel("Config");
        QuickLoopPanel ql = new QuickLoopPanel("QuickLoop");
        MixedZonePanel zone = new MixedZonePanel("Zone");
        MixedFAPanel fa = new MixedFAPanel("FA Zone");
        // The QuickLoop and Config pages appear in all three rows, and the mixed Zone and FA pages
        // in both the WWN and mixed rows, as the same objects, so their state carries across
        // modes.
        modes = new TabPage[][] {
            { new PortAliasPanel("Alias"), new PortZonePanel("Zone"), ql, new PortFAPanel("FA Zone"), cfg },
            { new DeviceAliasPanel("Alias"), zone, ql, fa, cfg },
            { new MixedAliasPanel("Alias"), zone, ql, fa, cfg } };
        tiZonePanel = new TIZonePanel();

        JMenuBar bar = new JMenuBar();
        JMenu actions = new JMenu("Actions");
        actions.add(saveItem);
        actions.add(enableItem);
        actions.add(disableItem);
        actions.addSeparator();
        JMenuItem refreshItem = new JMenuItem("Refresh Fabric");
        actions.add(refreshItem);
        JMenuItem wizardItem = new JMenuItem("Add Unzoned Devices...");
        actions.add(wizardItem);
        bar.add(actions);
        JMenu view = new JMenu("View");
        ButtonGroup group = new ButtonGroup();
        String[] names = { "Port Zoning", "WWN Zoning", "Mixed Zoning" };
        for (int i = 0; i < names.length; i++)
        {
            // Captured per item so each radio button switches to its own mode.
            final int mode = i;
            // Mixed Zoning starts selected to match the showMode(2) at the end.
            JRadioButtonMenuItem item = new JRadioButtonMenuItem(names[i], i == 2);
            item.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    showMode(mode);
                }
            });
            group.add(item);
            view.add(item);
        }
        bar.add(view);
        setJMenuBar(bar);

        saveItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Save sends the save form of the database with saveOnly true.
                commit(getDocument().getZoneInfoStringForSave(), true);
            }
        });
        enableItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                Object[] cfgs = getDocument().getCfgArray();
                // Offers the defined configurations with the effective one preselected; a null
                // result means the user cancelled.
                Object cfg = JOptionPane.showInputDialog(ZoneAdminApplet.this, "Configuration to enable:",
                                                         "Enable Config", JOptionPane.QUESTION_MESSAGE, null, cfgs,
                                                         getDocument().getCurrentEnabledCFG());
                if (cfg != null)
                    enable((Configuration)cfg);
            }
        });
        disableItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Disabling is enabling null, after a confirmation.
                if (ZoneAdministration.showConfirmDialog(ZoneAdminApplet.this,
                        "Disable zoning: no configuration will be effective. Proceed?", "Disable Zoning"))
                    enable(null);
            }
        });
        refreshItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    // Refresh errors go to the shared zone exception handler rather than
                    // propagating out of the menu action.
                    ZoneAdministration.getInstance().refreshFabric();
                }
                catch (Exception ex)
                {
                    ZoneAdministration.getInstance().handleZoneRelatedExceptions(ex);
                }
            }
        });
        wizardItem.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // the wizard shows zones the way the current zoning page does
                if (getCurrentPage() == null)
                    tabs.setSelectedIndex(0);
                new AddUnzonedDevicesWizardDlg(ZoneAdministration.getInstance().getTopMostFrame()).showDialog();
            }
        });
        tabs.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
                // Refreshes the newly selected page; tabs that are not TabPages are left alone.
                if (getCurrentPage() != null)
                    getCurrentPage().refresh();
            }
        });
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(tabs, BorderLayout.CENTER);
        // Starts in mixed mode, which also runs the first refresh.
        showMode(2);
    }

    private Fabric getDocument()
    {
        return ZoneAdministration.getInstance().getDocument();
    }

    /**
     * Shows the tabs of a zoning mode: 0 port, 1 WWN, 2 mixed.
     */
    private void showMode(int mode)
    {
        // The pane is emptied first because the shared pages can sit in only one container; the TI
        // Zones tab is appended after each row.
        tabs.removeAll();
        shown = modes[mode];
        for (int i = 0; i < shown.length; i++)
            tabs.addTab(shown[i].getTitle(), shown[i]);
        tabs.addTab("TI Zones", tiZonePanel);
        refresh();
    }

    public TabPage getCurrentPage()
    {
        Component c = tabs.getSelectedComponent();
        // Null when no tab is selected or the selected tab is not a TabPage.
        return c instanceof TabPage ? (TabPage)c : null;
    }

    /**
     * Shows the fabric again in every tab.
     */
    public void refresh()
    {
        for (int i = 0; i < shown.length; i++)
            shown[i].refresh();
        // Guarded because it is null until buildViews runs.
        if (tiZonePanel != null)
            tiZonePanel.refresh();
        modifySaveEnableMenuState();
    }

    /**
     * Enables the actions that the zone database allows.
     */
    public void modifySaveEnableMenuState()
    {
        Fabric fabric = getDocument();
        // Enable needs at least one defined configuration and Disable needs an effective one; this
        // method leaves Save as it is.
        enableItem.setEnabled(fabric.getCfgArray().length > 0);
        disableItem.setEnabled(fabric.getCurrentEnabledCFG() != null);
    }

    /**
     * Makes cfg effective (null disables zoning) and commits the zone database.
     */
    private void enable(Configuration cfg)
    {
        // Keeps the previous effective configuration so it can be put back if the commit fails.
        Configuration before = getDocument().getCurrentEnabledCFG();
        getDocument().setCurrentEnabeledCFG(cfg);
        // The enable form of the database is built after setting cfg, so it carries the new
        // choice.
        if (!commit(getDocument().getZoneInfoStringForEnable(), false))
        {
            getDocument().setCurrentEnabeledCFG(before);
            // The refresh inside commit ran before the rollback, so the tabs are refreshed again
            // to show the restored configuration.
            refresh();
        }
    }

    private boolean commit(String zoneInfo, boolean saveOnly)
    {
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try
        {
            ZoneAdministration.getInstance().commit(zoneInfo, saveOnly);
            // Reached only when ZoneAdministration.commit returns without throwing.
            JOptionPane.showMessageDialog(this, "The zone database was committed to the switch.", "Zone Admin",
                                          JOptionPane.INFORMATION_MESSAGE);
            return true;
        }
        catch (Exception e)
        {
            // Errors are reported by the shared handler and turned into false for the caller.
            ZoneAdministration.getInstance().handleZoneRelatedExceptions(e);
            return false;
        }
        finally
        {
            // Runs on success and failure alike, restoring the cursor and redrawing every tab.
            setCursor(Cursor.getDefaultCursor());
            refresh();
        }
    }

    public Response checkWebLicenseAndSendRequest(SecureRequest req, URL baseURL) throws WebLicenseMissingException
    {
        // Sends with retry first and then checks the response for the web license, so a response
        // without one throws instead of being returned.
        Response resp = req.sendWithRetry(baseURL);
        if (!LicenseHandler.getInstance().hasWebLicense(resp))
            throw new WebLicenseMissingException("Web License Missing - Request");
        return resp;
    }

    public Response checkWebLicenseAndSendRequest(Request req) throws WebLicenseMissingException
    {
        // Same check for a plain request sent to the fabric's base URL.
        Response resp = req.sendWithRetry(Fabric.getBaseUrl());
        if (!LicenseHandler.getInstance().hasWebLicense(resp))
            throw new WebLicenseMissingException("Web License Missing - Request");
        return resp;
    }

    public Response checkWebLicenseAndSendRequest(SecureRequest req) throws WebLicenseMissingException
    {
        // Defaults the base URL to the fabric's.
        return checkWebLicenseAndSendRequest(req, Fabric.getBaseUrl());
    }

    /**
     * args[0] is the switch address.
     */
    public static void main(String[] args)
    {
        WTApplet.setLookAndFeel();
        final JFrame frame = new JFrame("Zone Admin");
        final ZoneAdminApplet applet = new ZoneAdminApplet();
        // Runs as a standalone frame with the switch address from args[0] and resources not
        // editable; the frame is shown later by the loading worker's finished step.
        applet.setParameter("ipAddress", args[0]);
        applet.setParameter("isResourceEditable", "false");
        applet.setApplication(true);
        frame.getContentPane().add(applet);
        applet.init();
        applet.start();
        // Closing is handled by the listener, which hides the frame, destroys the applet and exits
        // the JVM.
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                frame.setVisible(false);
                applet.destroy();
                frame.dispose();
                System.exit(0);
            }
        });
    }
}
