/*
 * Builds an iSCSI FC zone from the WWNs that VtController supplies, lets the user choose zone
 * configurations to add it to, and posts the resulting zone database to the switch. loadAll must
 * run first, because most zoning methods read the fabric field it sets. Each post runs on a
 * ZoneCommitThread, which sends the zone info string to gzoneinfo.htm, polls the returned
 * transaction id, and reports the outcome to a CommitCtx. createIscsiFCZone blocks on the volatile
 * waitFlag until that thread finishes. The selection dialog's OK and Cancel handlers report back
 * through the shared isUpdateRequired flag.
 */
package com.obroren.web.iscsi.views.target.wizard;

import com.obroren.common.ui.actions.ListSearchAction;
import com.obroren.common.ui.actions.SearchAction;
import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BCheckBoxList;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.layout.EqualsLayout;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.util.TraversalPolicy;
import com.obroren.web.common.SwitchHAMonitor;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.target.VtController;
import com.obroren.web.net.Request;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;
import com.obroren.web.zoning.TabPage;
import com.obroren.web.zoning.ZoneAdminViewer;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.wtcommon.access.ADContext;
import com.obroren.wtcommon.access.AccessController;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class IscsiZonePost implements ZoneAdminViewer {

    private static final String BEGIN_ZONE_INFO = "--BEGIN ZONE INFO";
    /**
     * Shown at the top of the config selection dialog; the JLabel in createDetailsPanel renders it
     * as HTML.
     */
    private final String message = "<HTML>The available zone configs are"
            + " listed below. Check the boxes to select zone"
            +" configurations to which you want to add the iSCSI"
            + " zone. Selecting the Effective zone config will"
            +" reenable the effective zone configuration.<HTML>";
    /**
     * Asked by updateIscsiFCZone only when the user confirms the dialog with no configuration
     * checked.
     */
    final private String cfgMsg = "No config is selected to add " + 
    "iSCSI_FC_Zone as member. Do you want to\n" +
    "create new config iSCSI_CFG and add iSCSI_FC_Zone as its member?";

    /**
     * Keys of the maps that SwitchUtil.parseInputStream yields for gzoneinfo.htm responses, both
     * for the initial post and for each transaction poll.
     */
    private final static String KEY_ZONE_TXNID = "txnId";

    private final static String KEY_TXN_ERROR_CODE = "errorCode";

    private final static String KEY_TXN_ERROR_MSG = "errorMessage";

    private final static String KEY_TXN_STATUS = "status";

    /**
     * COMMIT_SAVE makes the post send saveonly=true, and COMMIT_ENABLE makes it send
     * saveonly=false.
     */
    private static final int COMMIT_SAVE = 0;

    private static final int COMMIT_ENABLE = 1;

    /**
     * Written by saveToSwitch and enableToSwitch, but read by ZoneCommitThread.run when it builds
     * the post, not when the thread is constructed.
     */
    private int commitType = COMMIT_SAVE;
    private final String DEFAULT_ISCSI_CFG_NAME = "iSCSI_CFG";
    private final String ISCSI_ZONE = "iSCSI_FC_ZONE";
    /**
     * One page serves three requests: a plain fetch of zone info, the POST of the zone database,
     * and transaction polls with a txnId query.
     */
    private static final String GZONE_INFO_HTM_FILE = "gzoneinfo.htm";

    private IscsiAdminApplet iscsiApplet = null;
    private Fabric fabric = null;
    private Zone iscsiFCZone = null;
    /**
     * Stays null until createInstance runs; getInstance does not create it.
     */
    private static IscsiZonePost instance = null;
    /**
     * Set to true by the dialog's OK handler and to false by its Cancel handler; updateIscsiFCZone
     * stops before posting when it is false.
     */
    private boolean isUpdateRequired = true; // is user wants to pertform
    // Operation on Switch
    private volatile boolean waitFlag = false;
    /**
     * Only ever set to true, by getZoningStatus; addToConfigs reads it to choose its message when
     * no configurations exist.
     */
    private boolean isAllAccess = false;
    private IscsiZonePost(IscsiAdminApplet applet) {
	this.iscsiApplet = applet;
    }

    /**
     * Each call replaces the previous instance, so earlier getInstance results no longer point at
     * the singleton.
     */
    public static void createInstance(IscsiAdminApplet applet) {
	IscsiZonePost.instance = new IscsiZonePost(applet);
    }

    public static IscsiZonePost getInstance() {
	return instance;
    }

    /**
     * Uses the applet's code base rather than the url argument. Any exception is printed and
     * swallowed, so fabric stays unchanged if the failure comes before the assignment.
     */
    public void loadAll(URL url) {
	try {
	    ZoneAdministration.createInstance(this,iscsiApplet.getCodeBase());
	    this.fabric = ZoneAdministration.getInstance().getDocument();
	    this.fabric.load();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }

    /**
     * Keeps only the Configuration entries of the fabric's config array, in array order, and
     * prints each one to stderr.
     */
    public ArrayList getZoneCfgs() {
	ArrayList cfgList = new ArrayList();
	Object zoneCfgs[] = fabric.getCfgArray();
	for (int i = 0; i < zoneCfgs.length; i++) {
	    if (zoneCfgs[i] instanceof Configuration) {
		Configuration cfg = (Configuration) zoneCfgs[i];
		cfgList.add(cfg);
		System.err.println(cfg.toFormatedString());
	    }
	}
	return cfgList;
    }

    /**
     * Fails with IllegalArgumentException before fabric.createZone is called when VtController has
     * no WWNs. Each WWN is linked both ways: it becomes a member of the zone, and the zone becomes
     * its parent and logical parent.
     */
    public Zone creatZoneFromWWNs(String zoneName) throws Exception {
	ArrayList wwnList = VtController.getInstance().getIscsiWWNList();
	if (wwnList == null || wwnList.size() < 1) {
	    throw new IllegalArgumentException("WWN list cannot be empty");
	}

	Zone newZone = fabric.createZone(zoneName);
	for (int i = 0; i < wwnList.size(); i++) {
	    WWN wwn = new WWN((String) wwnList.get(i));
	    newZone.addMember(wwn);
	    wwn.addParent(newZone);
	    wwn.addLogicalParent(newZone);
	}
	return newZone;

    }

    /**
     * The empty-list check runs before fabric.createConfig, so a rejected call creates no
     * configuration.
     */
    public Configuration createConfigWithZones(String configName, ArrayList zones)
	    throws Exception {
	if (zones == null || zones.size() < 1) {
	    throw new IllegalArgumentException("Zones list cannot be empty");
	}

	Configuration config = fabric.createConfig(configName);
	for (int i = 0; i < zones.size(); i++) {
	    config.addMember(zones.get(i));
	}
	return config;
    }

    /**
     * Entries that are not Configuration objects are skipped, and an empty list changes nothing.
     * Each accepted config gets the zone as a member, and the zone gets that config as its parent
     * and logical parent.
     */
    public void addZoneToCfgs(ArrayList cfgList, Zone zone) {
	if (cfgList == null || zone == null) {
	    throw new IllegalArgumentException("Argument cannot be empty");
	}

	for (int i = 0; i < cfgList.size(); i++) {
	    if (cfgList.get(i) instanceof Configuration) {
		Configuration cfg = (Configuration) cfgList.get(i);
		cfg.addMember(zone);
		zone.addParent(cfg);
		zone.addLogicalParent(cfg);
		System.err.println(cfg.toFormatedString());
	    }
	}
    }

    /**
     * The zone string is taken from the fabric at call time, so later fabric edits are not part of
     * this commit. The method returns as soon as the thread starts.
     */
    public void saveToSwitch(boolean doEnable) {
	String zoneInfoStr = fabric.getZoneInfoStringForSave();
	if (doEnable)
	    commitType = COMMIT_ENABLE;
	else
	    commitType = COMMIT_SAVE;
	ZoneCommitThread thread = new ZoneCommitThread(zoneInfoStr,
		new CommitCtx());
	thread.start();
    }

    /**
     * Uses the fabric's enable string and always sets COMMIT_ENABLE, so the post carries
     * saveonly=false.
     */
    public void enableToSwitch() {
	String zoneInfoStr = fabric.getZoneInfoStringForEnable();
	this.commitType = COMMIT_ENABLE;
	ZoneCommitThread thread = new ZoneCommitThread(zoneInfoStr,
		new CommitCtx());
	thread.start();
    }

    public void updateIscsiFCZone() throws Exception {

	// see if it already exists then delete this

	Object existingZones[] = fabric.getZoneArray();
	for (int i = 0; i < existingZones.length; i++) {
	    if (ISCSI_ZONE.equalsIgnoreCase(existingZones[i].toString())) {
		fabric.removeZone((Zone) existingZones[i]);
		break;
	    }
	}

	this.iscsiFCZone = this.creatZoneFromWWNs(ISCSI_ZONE);
	ArrayList zoneList = new ArrayList();
	zoneList.add(this.iscsiFCZone);
	// select zone cfg
	ArrayList cfgs = this.getZoneCfgs();
	// Captured before the dialog; the selected configs are compared with it using contains and
	// equals.
	Configuration effectiveCfg = fabric.getCurrentEnabledCFG();
	ZoneConfigMultiSelectionDialog dlg = new ZoneConfigMultiSelectionDialog(
		iscsiApplet.getMainPanel().getParentFrame(), true,
		"Update iSCSI FC Zone", true, cfgs, message);
	dlg.showModal();
	ArrayList selectedCfgs = (ArrayList) dlg.getSelectedList();
	if (selectedCfgs == null)
	    selectedCfgs = new ArrayList();
	// On Cancel the rebuilt zone stays in the local fabric, but nothing is posted.
	if (isUpdateRequired == false)
	    return;
	boolean doEnableCfg = false;
	// With nothing checked, the switch is saved whatever the answers are. Answering No leaves the
	// zone unassigned, Yes and No saves iSCSI_CFG without enabling, and Yes and Yes enables it.
	if (selectedCfgs.size() < 1) {
	    int m = JOptionPane
		    .showConfirmDialog(iscsiApplet.getMainPanel()
			    .getParentFrame(), cfgMsg,
			    "Create iSCSI_CFG config", JOptionPane.YES_NO_OPTION);
	    if (m == JOptionPane.YES_OPTION) {
		Configuration iscsiCfg = createConfigWithZones(
			DEFAULT_ISCSI_CFG_NAME, zoneList);
		int z = JOptionPane.showConfirmDialog(iscsiApplet
			.getMainPanel().getParentFrame(),
			"Do you want to make iSCSI_CFG config Effective?", "Enable iSCSI_CFG config", JOptionPane.YES_NO_OPTION);
		if (z == JOptionPane.YES_OPTION) {
		    fabric.setCurrentEnabeledCFG(iscsiCfg);
		    doEnableCfg = true;
		}
	    }
	    saveToSwitch(doEnableCfg);
	} else {// Zone Cfg already exist
	    // Example: checking A (effective) and B makes two posts: A with the zone and
	    // saveonly=false, then after one second A and B with saveonly=true.
	    if (selectedCfgs.contains(effectiveCfg)) {
		doEnableCfg = true;
		ArrayList ls = new ArrayList();
		ls.add(effectiveCfg);
		addZoneToCfgs(ls, this.iscsiFCZone);
		saveToSwitch(doEnableCfg);
		// Pauses before the second post starts; the first commit thread may still be polling.
		Thread.sleep(1000);
	    }
	    // Even when this list is empty, the save below still posts the fabric.
	    ArrayList notEffCfgs = new ArrayList();
	    for (int i = 0; i < selectedCfgs.size(); i++) {
		if (!selectedCfgs.get(i).equals(effectiveCfg))
		    notEffCfgs.add(selectedCfgs.get(i));
	    }
	    doEnableCfg = false;

	    addZoneToCfgs(notEffCfgs, this.iscsiFCZone);
	    saveToSwitch(doEnableCfg);
	}

    }
    /**
     * Shares the instance lock with createIscsiFCZone, so it cannot run while a zone creation is
     * waiting for its commit. It adds the iscsiFCZone left by the last create or update call.
     */
    public void addToConfigs(Component parent) throws Exception
    {
	synchronized (this) {
	// select zone cfg
	ArrayList cfgs = this.getZoneCfgs();
	Configuration effectiveCfg = fabric.getCurrentEnabledCFG();
	if (cfgs.size() < 1) {
	    String message =
	    	"iSCSI_FC_ZONE was successfully created in AD0. To make this zone effective you \n" +
	    	" must add it to a zone configuration and then enable the configuration. This can be\n" +
	    	" done from the Zone Admin module. The current default zoning policy is no Access.";

	    // isAllAccess holds whatever the last getZoningStatus call found, or false if it has not
	    // run.
	    if (this.isAllAccess) {
		message = "iSCSI_FC_ZONE was successfully created. Since the current \n" +
			"default zoning policy is All Access and there is no effective zone configuration, \n" +
			"you do not have to take any further action at this time.";
	    }
	    // Throws ClassCastException if the top-level parent is not an IscsiAdminApplet.
	    final Frame parentComp = ((IscsiAdminApplet)
		    GUIServices.getInstance().getTopLevelParent()).getMainPanel().getParentFrame();
	    JOptionPane.showMessageDialog(parentComp, message,
		    "iSCSI_FC_ZONE", JOptionPane.INFORMATION_MESSAGE);
	    return;
	}
	ZoneConfigMultiSelectionDialog dlg = new ZoneConfigMultiSelectionDialog(
		iscsiApplet.getMainPanel().getParentFrame(), true,
		"Add iSCSI FC Zone to Configs", true, cfgs, message);
	dlg.showModal();
	ArrayList selectedCfgs = (ArrayList) dlg.getSelectedList();
	boolean doEnableCfg = false;
	if (selectedCfgs == null)
	    selectedCfgs = new ArrayList();
	// Cancel leaves the dialog's list null, which becomes empty here, so both Cancel and an empty
	// OK return without posting.
	if (selectedCfgs.size() < 1)
	    return;
	// add iSCSI_ZONE to CFgs
	if (selectedCfgs.contains(effectiveCfg)) {
	    doEnableCfg = true;
	    ArrayList ls = new ArrayList();
	    ls.add(effectiveCfg);
	    addZoneToCfgs(ls, this.iscsiFCZone);
	    saveToSwitch(doEnableCfg);
	    Thread.sleep(1000);
	}
	ArrayList notEffCfgs = new ArrayList();
	for (int i = 0; i < selectedCfgs.size(); i++) {
	    if (!selectedCfgs.get(i).equals(effectiveCfg))
		notEffCfgs.add(selectedCfgs.get(i));
	}
	doEnableCfg = false;
	addZoneToCfgs(notEffCfgs, this.iscsiFCZone);
	saveToSwitch(doEnableCfg);
	}
    }


    /**
     * Holds the instance lock until the commit thread finishes. With 24 polls at 5 seconds, that
     * can take over two minutes plus request time.
     */
    public void createIscsiFCZone() throws Exception {
        synchronized (this) {
	boolean doEnableCfg = false;
	// Update the ZDB
	fabric.clear();
	this.fabric.reload();
	// first check whether iSCSI zone exists or not
	Object existingZones[] = fabric.getZoneArray();
	for (int i = 0; i < existingZones.length; i++) {
	    if (ISCSI_ZONE.equalsIgnoreCase(existingZones[i].toString())) {
		iscsiFCZone = (Zone) existingZones[i];
		// The matched zone is emptied but left in the fabric; creatZoneFromWWNs then asks the
		// fabric for a zone of the same name.
		iscsiFCZone.removeAll();
		break;
	    }
	}
	iscsiFCZone = this.creatZoneFromWWNs(ISCSI_ZONE);
	// Must be reset before saveToSwitch starts the thread; if it were reset after, a quick
	// thread's true could be overwritten and the loop below would never end.
	waitFlag = false;
	saveToSwitch(doEnableCfg);
	// the commit runs asynchronously; wait until it has finished
	while (waitFlag != true) {
	    Thread.sleep(500);
	}
        }
    }

    /**
     * Returns "Yes" when iSCSI zoning can proceed, and otherwise a reason string. Every exception,
     * including 401 or 403 from getZoneInfo, becomes "Zoning not allowed".
     */
    public String getZoningStatus() {
	try {
	    
	    String zoneInfoDetails = getZoneInfo();    
	    // Takes the text after "DefZoneStatus=" up to the next newline. If the marker is missing,
	    // indexOf gives -1, substring throws, and the catch returns "Zoning not allowed".
	    String defaultZoneStatus = SwitchHAMonitor.getTextBetween(zoneInfoDetails.substring(zoneInfoDetails.indexOf("DefZoneStatus=")), "DefZoneStatus=", "\n");
	    defaultZoneStatus = defaultZoneStatus.trim();
	    // Any value other than NoAccess, ignoring case, counts as All Access. This is recorded
	    // before the AD255 and device checks.
	    if (!"NoAccess".equalsIgnoreCase(defaultZoneStatus)) {
		this.isAllAccess = true;
	    }
	    ADContext adContext = AccessController.getContext().getADContext();
	    if (adContext.getADId() == 255) {
		return "Zoning feature is not supported in AD255";
	    } 
	    ArrayList wwnList = new ArrayList();
	    wwnList = VtController.getInstance().getDeviceList();
	    if (wwnList.size() != 0)
		return "Yes";
	    else
		return "No physical devices in the fabric to form iSCSI zone";
	} catch (Exception e) {
	    e.printStackTrace();
	    return "Zoning not allowed";
	}
    }

    /**
     * Reports only to standard output. COMMIT_NOT_DONE and COMMIT_UNKNOWN get their own prefixes,
     * while COMMIT_FAIL keeps the failure prefix, and the switch message is appended.
     */
    private class CommitCtx implements ZoneCommitResponseReceiver {

	public void zoneCommitFinished(int status, String msg) {
	    if (status == ZoneCommitResponseReceiver.COMMIT_SUCCEED) {
		System.out.println("Zone Posting completed successfully");
		return;
	    }
	    String showMessage = "Zone Commit Failure.\n";
	    if (status == ZoneCommitResponseReceiver.COMMIT_NOT_DONE)
		showMessage = "Commit not done.\n";
	    if (status == ZoneCommitResponseReceiver.COMMIT_UNKNOWN)
		showMessage = "Commit Unknown.\n";
	    showMessage += msg;
	    System.out.println("Zone Posting failed :" + showMessage);

	}
    }

    private class ZoneCommitThread extends Thread {
	ZoneCommitResponseReceiver zoneCommitReceiver;

	String zoneInfoStr = null;

	/**
	 * Becomes true once run has made COMMIT_POLLS polls without leaving COMMIT_NOT_DONE.
	 */
	private boolean timeout = false;

	/** How often the commit's transaction is polled before it is left as not done. */
	private static final int COMMIT_POLLS = 24;

	public ZoneCommitThread(String zoneStrToCommit,
		ZoneCommitResponseReceiver zcrr) {
	    this.zoneInfoStr = zoneStrToCommit;
	    this.zoneCommitReceiver = zcrr;
	}

	/**
	 * Polls the switch once for the commit result of one transaction id. Records for other ids are
	 * skipped; no matching record, or a status other than "done", yields COMMIT_NOT_DONE so the
	 * caller polls again. An error code of 0 becomes COMMIT_SUCCEED and any other one
	 * COMMIT_FAIL. A parse error yields COMMIT_UNKNOWN.
	 */
	private int pollCfgSendResponse(String transId) throws Exception {
	    int retCode = ZoneCommitResponseReceiver.COMMIT_NOT_DONE;
	    // The poll is a request carrying only the transaction id in its query string.
	    SecureRequest req = new SecureRequest(GZONE_INFO_HTM_FILE + "?"
		    + KEY_ZONE_TXNID + "=" + transId, null);
	    // A send failure here is outside the try, so it propagates to run's catch and is reported
	    // as COMMIT_UNKNOWN.
	    Response resp = req.sendWithRetry(iscsiApplet.getCodeBase());
	    String retData = resp.getData();
	    try {
		Iterator it = SwitchUtil.parseInputStream(retData);
		while (it.hasNext()) {
		    HashMap map = (HashMap) (it.next());
		    String retTxnId = (String) map.get(KEY_ZONE_TXNID);
		    // A record without a txnId throws a NullPointerException here, which the catch turns
		    // into COMMIT_UNKNOWN.
		    if (!retTxnId.equals(transId))
			continue;

		    String txnStatus = (String) map.get(KEY_TXN_STATUS);
		    if (!txnStatus.trim().equals("done")) {
			return retCode;
		    }

		    String sErrCode = (String) map.get(KEY_TXN_ERROR_CODE);
		    retCode = Integer.parseInt(sErrCode);
		    if (retCode != 0) {
			retCode = ZoneCommitResponseReceiver.COMMIT_FAIL;
			return retCode;
		    } else if (retCode == 0) {
			retCode = ZoneCommitResponseReceiver.COMMIT_SUCCEED;
		    }
		    return retCode;
		}
	    } catch (Exception e) {
		retCode = ZoneCommitResponseReceiver.COMMIT_UNKNOWN;
	    }
	    return retCode;
	}

	/**
	 * Posts the zone database, then, if the switch accepts the post with error code 0, polls every
	 * 5 seconds until the transaction leaves COMMIT_NOT_DONE, at most COMMIT_POLLS times. The
	 * receiver is told the result, and waitFlag is set on both the normal and the exception path.
	 */
	public void run() {
	    try {
		SecureRequest req = null;
		Response resp = null;
		String data = null;
		// The form body has two fields: zonecfginfo, holding the URL-encoded zone string, and
		// saveonly, chosen from commitType when run starts.
		data = "zonecfginfo" + "="
			+ URLEncoder.encode(this.zoneInfoStr);
		if (commitType == COMMIT_SAVE) {
		    data += ("&saveonly" + "=" + URLEncoder.encode("true"));
		} else {
		    data += ("&saveonly" + "=" + URLEncoder.encode("false"));
		}
		System.err.println("Posting String Send to Switch:\n" + data);
		Hashtable parameters = new Hashtable();
		 parameters.put("CodeBase",
		 iscsiApplet.getCodeBase());
		req = new SecureRequest(GZONE_INFO_HTM_FILE, parameters,
			data);
		resp = req.sendWithRetry(iscsiApplet.getCodeBase());
		// Only the first record of the post response is examined.
		Iterator it = SwitchUtil.parseInputStream(resp.getData());
		String commitErrMsg = "";
		int retCode;
		if (it.hasNext()) {
		    HashMap map = (HashMap) (it.next());
		    String sErrCode = (String) map.get(KEY_TXN_ERROR_CODE);
		    retCode = Integer.parseInt(sErrCode.trim());
		    if (retCode == 0) {
			// POST succeeded. Now poll for completion
			String txnId = (String) map.get(KEY_ZONE_TXNID);
			retCode = ZoneCommitResponseReceiver.COMMIT_NOT_DONE;
			// The loop ends as soon as a poll returns anything except COMMIT_NOT_DONE, or when the
			// poll limit is reached.
			timeout = false;
			int polls = 0;
			while (retCode == ZoneCommitResponseReceiver.COMMIT_NOT_DONE
				&& !timeout) {
			    try {
				// An interrupt only shortens this wait; polling continues.
				Thread.sleep(5000);
			    } catch (InterruptedException ex) {
			    }
			    retCode = pollCfgSendResponse(txnId);
			    // Example: 24 polls at 5 seconds each is about 120 seconds of sleeping. If the
			    // 24th poll still returns COMMIT_NOT_DONE, that status goes to the receiver.
			    timeout = ++polls >= COMMIT_POLLS;
			}
		    } else {
			// A post rejected with a nonzero error code is reported as COMMIT_UNKNOWN with the
			// switch's error message, not as COMMIT_FAIL.
			String msg = (String) map.get(KEY_TXN_ERROR_MSG);
			retCode = ZoneCommitResponseReceiver.COMMIT_UNKNOWN;
			commitErrMsg = msg;
		    }
		} else {
		    retCode = ZoneCommitResponseReceiver.COMMIT_UNKNOWN;
		    commitErrMsg = "Unknown ErrMsg";
		}
		// The receiver runs before waitFlag is set, so its log line comes before createIscsiFCZone
		// is released.
		if (zoneCommitReceiver != null)
		    zoneCommitReceiver.zoneCommitFinished(retCode,
			    commitErrMsg);
		waitFlag = true;

	    } catch (Exception e) {
		e.printStackTrace();
		// Set on the exception path as well, so the waiting loop in createIscsiFCZone still ends.
		waitFlag = true;
		this.zoneCommitReceiver
			.zoneCommitFinished(
				ZoneCommitResponseReceiver.COMMIT_UNKNOWN,
				e.getMessage());

	    }
	}

    }

    /**
     * Only 401 and 403 raise an exception; the body of any other status is returned as is.
     */
    private String getZoneInfo() throws Exception {
	SecureRequest req = null;
	Response res = null;

	Hashtable parameters = new Hashtable();
	parameters.put("CodeBase", iscsiApplet.getCodeBase());
	req = new SecureRequest(GZONE_INFO_HTM_FILE, parameters);
	// Send the request and get the response
	res = req.sendWithRetry(iscsiApplet.getCodeBase());

	// Error Checking
	int status = res.getStatus();
	if (status == HttpURLConnection.HTTP_UNAUTHORIZED
		|| status == HttpURLConnection.HTTP_FORBIDDEN) {

	    throw new Exception("HTTP " + status);
	}

	// Return the raw zone database information
	String data = res.getData();

	return data;
    }

    /**
     * Modal check-box picker over the given configurations. getSelectedList stays null unless OK
     * is pressed, and OK fills it with the checked entries in list order.
     */
    private class ZoneConfigMultiSelectionDialog extends BOkCancelDialog {

	private static final int WIDTH = 500;

	private static final int HEIGHT = 450;

	private List dataList = new ArrayList();

	private BCheckBoxList list;

	private List listToAdd;

	private JButton selectAllButton;

	private JButton deselectAllButton;

	private String message = "";

	public ZoneConfigMultiSelectionDialog(Frame owner, boolean modal,
		String title, boolean statusBar, List cfgList, String message)
		throws Exception {
	    super(owner, modal, title, WIDTH, HEIGHT, statusBar);
	    this.dataList = cfgList;
	    this.message = message;
	    // Runs after dataList and message are assigned.
	    initialize();
	}

	public JPanel createDetailsPanel() {
	    BPanel panel = new BPanel();
	    GridBagConstraints gc = new GridBagConstraints();
	    gc.weightx = 0.0;
	    gc.weighty = 1.0;
	    gc.fill = GridBagConstraints.HORIZONTAL;

	    gc.weightx = 1.0;
	    gc.gridwidth = GridBagConstraints.REMAINDER;

	    // The label spans the whole row and fills it horizontally, so the HTML text wraps to the
	    // dialog width.
	    JLabel label = new JLabel(message);
	    panel.add(label, gc);
	    return panel;
	}

	public List getSelectedList() {
	    return this.listToAdd;
	}

	public void initialize() throws Exception {
	    super.initialize();
	    // Keyboard focus traversal is anchored on the inherited OK button.
	    setFocusTraversalPolicy(new TraversalPolicy(okButton));
	}

	public void actionPerformed(ActionEvent event) {
	    // Clears any row highlight first. Select All and Deselect All act on the check boxes, and
	    // every other source goes to the base dialog.
	    list.getSelectionModel().removeSelectionInterval(0, dataList.size());
	    Object source = event.getSource();
	    if (source.equals(selectAllButton)) {
		list.selectAllIndices();
	    } else if (source.equals(deselectAllButton)) {
		list.clearCheckBoxIndices();
	    } else {
		super.actionPerformed(event);
	    }
	}

	/**
	 * Checked indices map straight back to dataList, because the list was built from it in the
	 * same order. Example: configs [A, B, C] with boxes 0 and 2 checked give [A, C].
	 */
	protected void okButtonHandler() throws Exception {
	    this.listToAdd = new ArrayList();
	    int[] selectedCheckBoxIndices = list.getSelectedCheckBoxIndices();
	    for (int idx = 0; idx < selectedCheckBoxIndices.length; idx++) {
		this.listToAdd.add(this.dataList.get(selectedCheckBoxIndices[idx]));
	    }
	    isUpdateRequired = true;
	    dispose();
	}

	protected void cancelButtonHandler() throws Exception {
	    // Leaves listToAdd untouched; for a dialog where OK was never pressed it stays null.
	    isUpdateRequired = false;
	    dispose();
	}

	protected BPanel createMainPanel() throws Exception {
	    BPanel panel = super.createMainPanel();
	    // The message goes north, the check-box list in the center and the select buttons south,
	    // with 5 pixels of padding inside the existing border.
	    panel.setLayout(new BorderLayout(3, 3));

	    JPanel buttonsPanel = new JPanel(new EqualsLayout(3));
	    selectAllButton = new JButton("Select All");
	    deselectAllButton = new JButton("Deselect All");
	    buttonsPanel.add(selectAllButton);
	    buttonsPanel.add(deselectAllButton);

	    selectAllButton.addActionListener(this);
	    deselectAllButton.addActionListener(this);

	    panel.add(BorderLayout.NORTH, createDetailsPanel());
	    panel.add(BorderLayout.CENTER, createListPanel());
	    panel.add(BorderLayout.SOUTH, buttonsPanel);

	    panel.setBorder(BorderFactory.createCompoundBorder(panel.getBorder(),
		    BorderFactory.createEmptyBorder(5, 5, 5, 5)));

	    return panel;
	}

	private JPanel createListPanel() {
	    BPanel commandPanel = new BPanel();
	    commandPanel.setLayout(new EqualsLayout(3));
	    commandPanel.setBorder(BorderFactory
		    .createMatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY));

	    // The Vector copy keeps dataList's order, so the check-box indices match dataList indices.
	    list = new BCheckBoxList(new Vector(dataList));
	    list.setCellRenderer(new CfgListCellRenderer());
	    JPanel p = new JPanel(new BorderLayout());
	    // The search button runs a ListSearchAction installed on the same list, and also holds the
	    // list as its COMPONENT client property.
	    SearchAction action = new ListSearchAction();
	    action.install(list);
	    BButton searchButton = new BButton("Search");
	    searchButton.setToolTipText(SearchAction.SEARCH_TOOL_TIP);
	    searchButton.setAction((Action) action);
	    searchButton.putClientProperty("COMPONENT", list);
	    searchButton.makeLinkable();
	    commandPanel.add(searchButton);

	    p.add(BorderLayout.NORTH, commandPanel);
	    p.add(BorderLayout.CENTER, list.getCheckBoxList());

	    p.setBorder(BorderFactory.createLineBorder(Color.GRAY));

	    return p;
	}
    }

    /**
     * Appends "(Effective)" to the config equal to the fabric's current enabled config. The
     * enabled config is read on each render, so the marker follows fabric changes. Other values
     * keep the default text.
     */
    private class CfgListCellRenderer extends DefaultListCellRenderer {

	public CfgListCellRenderer() {
	}

	public Component getListCellRendererComponent(JList list, Object value,
		int index, boolean isSelected, boolean cellHasFocus) {

	    JLabel label = (JLabel) (super.getListCellRendererComponent(list,
		    value, index, isSelected, cellHasFocus));
	    if (value instanceof Configuration) {
		Configuration config = (Configuration) value;
		String text = config.toString();
		if (config.equals(fabric.getCurrentEnabledCFG())) {
		    text += "(Effective)";
		}
		label.setText(text);
	    }
	    return label;
	}
    }


    /**
     * This callback and those that follow, through setRefreshOn, have empty bodies except
     * getCurrentPage, which returns null, and isPollingOn, which returns false. Notifications
     * through them change nothing here.
     */
    public void refresh() {

    }

    public Frame getTopMostFrame() {
	return iscsiApplet.getMainPanel().getParentFrame();
    }

    public TabPage getCurrentPage() {
	return null;
    }

    public void fabricLoadStatus(int status) {
	
    }

    public void dispose() {

    }

    public void commitSucceeded() {
	
    }

    public void commitFailed() {
	
    }

    public void zoneStatusChanged() {
	
    }

    public void zoneActiveCfgChanged() {
	
    }

    public void zoneModeChanged() {
	
    }

    public void displayStatusMessage(String msg) {
	
    }

    public void reload() {
	
    }

    public boolean isPollingOn() {
	
	return false;
    }

    public void setPollingOn(boolean b) {
	
    }

    public void setRefreshOn(boolean b) {
	
    }

    /**
     * Sends once, without retry, to the fabric base URL, and throws WebLicenseMissingException
     * when LicenseHandler finds no web license in the response.
     */
    public Response checkWebLicenseAndSendRequest(Request req)
	    throws WebLicenseMissingException {
	Response resp = req.send(Fabric.getBaseUrl());
	if (!LicenseHandler.getInstance().hasWebLicense(resp))
	    throw new WebLicenseMissingException("Web License Missing - "
		    + "Secure Request");
	return resp;
    }

    /**
     * With a null parent, JOptionPane uses its default frame, so the dialog is not tied to the
     * applet window.
     */
    public void switchErrorDialog(String errorMessage) {
	JOptionPane.showMessageDialog(null, errorMessage, "Switch Error",
		JOptionPane.ERROR_MESSAGE, null);
    }

    public Response checkWebLicenseAndSendRequest(SecureRequest req,
	    URL baseURL) throws WebLicenseMissingException {
	Response resp = req.send(baseURL);
	if (!LicenseHandler.getInstance().hasWebLicense(resp))
	    throw new WebLicenseMissingException("Web License Missing - "
		    + "Secure Request");
	return resp;
    }

    /**
     * Delegates to the two-argument overload with the fabric base URL.
     */
    public Response checkWebLicenseAndSendRequest(SecureRequest req)
	    throws WebLicenseMissingException {
	return checkWebLicenseAndSendRequest(req, Fabric.getBaseUrl());
    }

    /**
     * Status codes that ZoneCommitThread passes to its receiver. During polling, COMMIT_NOT_DONE
     * also means the transaction has not yet reached "done", and it is the final status when
     * polling times out.
     */
    private interface ZoneCommitResponseReceiver {

	/**
	 * (indicates commit succeeded)
	 */
	final static int COMMIT_SUCCEED = 0;

	/**
	 * (indicates commit did not begin)
	 */
	final static int COMMIT_NOT_DONE = 1;

	/**
	 * (commit in process, now unable to get status)
	 */
	final static int COMMIT_UNKNOWN = 2;

	/**
	 * (commit failed)
	 */
	final static int COMMIT_FAIL = 3;

	/**
	 * Method to be called when commit task is finished
	 * 
	 * @param status
	 *                commit status, can be COMMIT_SUCCEED,
	 *                COMMIT_NOT_DONE, COMMIT_UNKNOWN, COMMIT_FAIL
	 * @param msg
	 *                error message, if any
	 */
	public void zoneCommitFinished(int status, String msg);
    }
}
