/*
 * Shows, inside a dialog, the negotiated iSCSI parameters of one session and its TCP connections,
 * along with per-connection traffic counters that refresh on a timer. The first updateGUI call
 * builds every table through createGUI. Later calls refresh the session table, rebuild the
 * connection parameter tables and pull new counter samples through refreshStats. A RefresherThread
 * calls refreshStats at the interval picked in a combo box. The iscsiPortStats map keeps each
 * connection's previous sample, so counters can be shown as absolute values or as deltas. Call
 * startRefreshThread after the GUI is built and before startRefreshing, stopRefreshing, the
 * interval combo or the absolute radio button is used, because all of them call the refresher
 * directly.
 */
package com.obroren.web.iscsi.views.common;

import com.obroren.common.ui.components.BTitledSeparator;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.ip.iscsi.ISCSIPortStats;
import com.obroren.dm.ip.iscsi.ISCSITCPConnection;
import com.obroren.dm.ip.iscsi.Session;
import com.obroren.web.common.SwitchTimeInfoHandler;
import com.obroren.web.common.gui.BPropertyTable;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;

/**
 * A Swing panel that owns all of its tables, the counter controls and the background refresher for
 * one session.
 */
public class ISCSISessionStatsPanel extends JPanel {

	private    final String       SESSION_PANEL_HDR 		= "iSCSI Operation Parameters: Session Level";
	private    final String       CONNECTION_PANEL_HDR 		= "iSCSI Operation Parameters: Connection Level";
	/**
	 * Only the start of the counter section title: the switch time and a closing parenthesis are
	 * added to it each time the title is set.
	 */
	private    final String       COUNTER_PANEL_HDR 		= "iSCSI Counters (As of: ";
	private    final String       ISCSI_STATS_TABLE_HDR 		= "iSCSI Connection Statistics";

	/**
	 * Must be non-null before updateGUI runs, because updateGUI reads its connections without
	 * checking.
	 */
	private Session session;
	private JDialog parentDialog;
	private JRadioButton absoluteRBtn ;
	private JRadioButton deltaRBtn ;
	private JComboBox updateCombo ;
	private JPanel sessionLevelPanel;
	private JPanel connectionLevelPanel;
	private JPanel portStatsLevelPanel;

	private CollapsiblePanel  sessionCollPal;
	private CollapsiblePanel  connectionCollPnl;
	private CollapsiblePanel  portStatsCollPnl;
	private CollapsiblePanel  counterCollPnl;

	private SessionLevelStatsTableModel 	sessionStatsTblModel;
	private BSortedTable                	sessionTable;

	/**
	 * The connections read by the latest updateGUI; the connection parameter tables are rebuilt
	 * from this list on each call.
	 */
	private Vector connections ;
	/**
	 * The list taken at the first build; its positions line up with the four BPropertyTable
	 * arrays, so index i in each array belongs to the connection at index i here.
	 */
	private Vector statsConnections ;
	/**
	 * Maps each connection to its last counter sample, which is the baseline that delta mode
	 * subtracts from.
	 */
	private Map iscsiPortStats;

	private ConnectionLevelTableModel[] 	connectionStatsTblModels;
	private BSortedTable[] 		connectionTables;
	private BPropertyTable[] iscsiStatsNVPanel;
	private BPropertyTable[] iscsiFCPNVPanel;
	private BPropertyTable[] iscsiNonFCPNVPanel;
	private BPropertyTable[] iscsiFCNVPanel;
	/**
	 * Milliseconds; createISCSICounterPanel overwrites it with the first combo entry, 15 seconds,
	 * which is 15000, before startRefreshThread normally reads it.
	 */
	private long refreshInterval = 10000; //in milli secs
	private RefresherThread refresher ;
	/**
	 * Read by the four get*Stats methods to choose between raw counter values and differences from
	 * the previous sample.
	 */
	private boolean isDeltaSelected = false;
	/**
	 * The switch time shown in the counter title; refreshStats replaces it after each sample it
	 * applies.
	 */
	private String dateValue = SwitchTimeInfoHandler.getInstance().getLatestSwitchTime(); //Need to be changed while showing the stats
	private IscsiAdminApplet parentApplet;
	/**
	 * Wraps the Clear Counters button under the action id it is created with; beforeActive is
	 * called when it is created and afterDeactive in finalize.
	 */
	private UIContextRenderer r_clearStatsBtn;

	/**
	 * Builds nothing; callers that use this constructor must call setModel and then updateGUI. The
	 * cast throws ClassCastException if the top-level parent is not an IscsiAdminApplet.
	 */
	public ISCSISessionStatsPanel(JDialog parent)
	{
		super();
		this.parentDialog = parent;
		this.parentApplet = (IscsiAdminApplet)GUIServices.getInstance().getTopLevelParent();
	}

	/**
	 * With a null session this shows an error dialog and leaves the panel empty; otherwise it
	 * builds the GUI at once.
	 */
	public ISCSISessionStatsPanel(JDialog parent, Session session)
	{
		this(parent) ;
		this.session = session;

		if(session == null)
			JOptionPane.showMessageDialog(parentDialog, "No Session available to generate Statistics", "No Sessions", JOptionPane.ERROR_MESSAGE) ;
		else
			updateGUI() ;
	}

	/**
	 * Only stores the session; nothing on screen changes until updateGUI runs.
	 */
	public void setModel(Session s)
	{
		this.session = s;
	}

	/**
	 * Any exception here, including a NullPointerException from a null session, is passed to the
	 * applet's main panel error handler instead of reaching the caller.
	 */
	public void updateGUI()
	{
		try
		{

			// Copied into a Vector so the later index-based reads have a fixed order for this
			// pass.
			connections = new Vector(this.session.getIscsiTCPConnections(true));
			//If session table model is null then create the GUI
			//Otherwise update the GUI
			if(sessionStatsTblModel == null)
			{
				// The session table model is made only by createGUI, so a null model means nothing
				// has been built yet.
				createGUI();
			}
			else
			{
				// Point the existing model at the possibly new session and redraw the table,
				// rather than creating a new table.
				sessionStatsTblModel.setModel(session);
				sessionStatsTblModel.fireTableDataChanged();
				sessionTable.updateUI();
				// Discards and recreates the per-connection parameter tables inside the same
				// connectionLevelPanel, so the collapsible wrapper made in createGUI stays valid.
				getISCSIConnectionLevelDataPanel();
				connectionLevelPanel.invalidate();
				connectionLevelPanel.updateUI();
				// Only values are refreshed here. The port statistics tables are not rebuilt, and
				// refreshStats writes into the arrays made on the first build, matching them by
				// position to the connections read at that build.
				this.refreshStats();
				portStatsCollPnl.revalidate();
			}
			// Needed so the layout picks up the components that were just replaced.
			this.revalidate();

		}
		catch(Exception ex)
		{
			parentApplet.getMainPanel().handleError(ex);
		}
	}
	//This method should be called only once
	public void startRefreshThread() {
		// Reads refreshInterval at this moment, so the thread starts with whatever the combo box
		// last set.
		refresher = new RefresherThread(this);
		refresher.changeRefreshInterval(this.refreshInterval);
		refresher.start();
	}

	public void startRefreshing() {
		// Throws NullPointerException if startRefreshThread has not run, or if destroyRefresher
		// has already cleared the refresher.
		refresher.startPolling();
	}

	public void stopRefreshing() {
		refresher.stopPolling();
	}

	/**
	 * Stops polling, destroys the thread and waits at most 2 seconds for it to end. The finally
	 * block clears the refresher even when a step throws, so the start and stop methods need a new
	 * startRefreshThread afterwards.
	 */
	public void destroyRefresher() {
		try {
			stopRefreshing();
			refresher.destroy();
			refresher.join(2000);
		} catch (Exception ex) {
			ex.printStackTrace();
			refresher = null;
		} finally {
			refresher = null;
		}
	}

	/**
	 * Must run after connections is set, because both the connection parameter tables and the
	 * statistics tables are sized from it.
	 */
	private void createGUI() throws Exception
	{
		this.setLayout(new BorderLayout()) ;

		JPanel mainPanel = new JPanel(new BorderLayout()) ;

		//Create the table for Session Statistics
		sessionLevelPanel = getISCSISessionLevelDataPanel();
		sessionCollPal = new CollapsiblePanel(sessionLevelPanel, SESSION_PANEL_HDR) ;
		mainPanel.add(sessionCollPal, BorderLayout.NORTH) ;

		JPanel cpanel = new JPanel(new BorderLayout());
		//Create the table for Connection Statistics
		getISCSIConnectionLevelDataPanel();
		connectionCollPnl = new CollapsiblePanel(connectionLevelPanel, CONNECTION_PANEL_HDR) ;
		cpanel.add(connectionCollPnl, BorderLayout.NORTH) ;

		cpanel.add(getCenterPanel(), BorderLayout.CENTER);

		mainPanel.add(cpanel, BorderLayout.CENTER) ;
		// Everything sits in one scroll pane, so the fixed preferred sizes of the inner tables can
		// go beyond the dialog.
		JScrollPane scrP = new JScrollPane(mainPanel);

		add(scrP, BorderLayout.CENTER) ;
	}
	/**
	 * Builds the counter controls before the statistics tables; the controls set refreshInterval
	 * and both radio buttons.
	 */
	private JPanel getCenterPanel() throws Exception
	{
		JPanel pnl = new JPanel(new BorderLayout());
		// The first title uses the switch time read when the panel was constructed, until
		// refreshStats applies a sample.
		counterCollPnl = new CollapsiblePanel(createISCSICounterPanel(), COUNTER_PANEL_HDR + dateValue + ")") ;
		pnl.add(counterCollPnl,BorderLayout.NORTH);

		portStatsLevelPanel = getISCSITCPConnectionStatsPanel() ;
		portStatsCollPnl = new CollapsiblePanel(portStatsLevelPanel, ISCSI_STATS_TABLE_HDR) ;
		pnl.add(portStatsCollPnl,BorderLayout.CENTER);

		return pnl;

	}
	/**
	 * Lays out a grid: the two radio buttons in column 0 on rows 0 and 1, the interval chooser in
	 * column 1 and the Clear Counters button in column 2.
	 */
	private JPanel createISCSICounterPanel() {
		BPanel centerPanel = new BPanel();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 0, 0, 0);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		deltaRBtn = new JRadioButton("Show Deltas");
		absoluteRBtn = new JRadioButton("Show Absolute Values");
		// Selected before the listener is attached, so no item event fires here; at this point the
		// refresher does not exist yet.
		absoluteRBtn.setSelected(true);
		centerPanel.add(absoluteRBtn, gbc);
		gbc.gridy = 1;
		centerPanel.add(deltaRBtn, gbc);
		ButtonGroup btnGroup = new ButtonGroup();
		btnGroup.add(deltaRBtn);
		btnGroup.add(absoluteRBtn);
		RadioButtonItemListener listener = new RadioButtonItemListener();
		absoluteRBtn.addItemListener(listener);
		deltaRBtn.addItemListener(listener);
		gbc.insets = new Insets(0, 10, 0, 0);
		gbc.gridx = 1;
		gbc.gridy = 0;
		JPanel updatePanel = new JPanel();
		JLabel updateLbl = new JLabel("Update Interval in Secs");
		// Interval choices in seconds; the selected index picks the string, which is then
		// converted to milliseconds.
		final String[] data = {"15","30","45","60","75","90","105","120"};

		updateCombo = new JComboBox(data);
		updateCombo.setSelectedIndex(0);
		// Index 0 gives "15", so refreshInterval becomes 15 * 1000 = 15000 ms.
		this.refreshInterval = Integer.parseInt(data[updateCombo.getSelectedIndex()])*1000;
		updateCombo.addActionListener(new ActionListener()
				{
			@Override
			public void actionPerformed(ActionEvent e) {
				// For example, picking "45" gives 45000 ms, which is passed to the running
				// refresher at once.
				refreshInterval = Integer.parseInt(data[updateCombo.getSelectedIndex()])*1000;
				refresher.changeRefreshInterval(refreshInterval);
			}
				});
		updatePanel.add(updateLbl);
		updatePanel.add(updateCombo);
		centerPanel.add(updatePanel,gbc);
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.insets = new Insets(4, 20, 0, 0);
		JButton clearCounter = new JButton("Clear Counters");
		clearCounter.addActionListener(new ActionListener()
				{

			@Override
			public void actionPerformed(ActionEvent e) {
				try
				{
					// Any failure in clearing the device counters or resetting the tables ends in
					// the same error dialog.
					resetCounters();
				} catch (Exception ex)
				{
					JOptionPane.showMessageDialog(parentDialog, "Counters Resetting operation failed", "Operation Failed", JOptionPane.ERROR_MESSAGE) ;
				}
			}
				});
		try{
			// If the renderer cannot be set up, the error goes to the main panel handler and the
			// button is still added below.
			r_clearStatsBtn = new DefaultUIContextRenderer(clearCounter, "PA_ClearStats_Action");
			r_clearStatsBtn.beforeActive();
		}catch(Exception ex)
		{
			this.parentApplet.getMainPanel().handleError(ex);
		}
		centerPanel.add(clearCounter,gbc);
		// A one-row, two-column grid with an empty label in the second cell, so the controls take
		// only the left half of the width.
		JPanel tmpPanel = new JPanel(new GridLayout(1, 2, 5, 0));
		tmpPanel.add(centerPanel);
		tmpPanel.add(new JLabel());
		return tmpPanel;
	}
	/**
	 * Clears the counters on the session first; if that throws, the baseline map and the tables
	 * are left as they were. Emptying the map makes the next refreshStats store its sample as a
	 * new baseline, so the first delta after a reset is 0.
	 */
	private void resetCounters() throws Exception {
		this.session.clearStatisticsCounter();
		iscsiPortStats.clear();
		setAllStatsZero();
	}
	/**
	 * Walks statsConnections by index and writes into the tables at the same index; an exception
	 * for one connection is printed and the loop goes on to the next.
	 */
	private void refreshStats()
	{
		if(statsConnections == null)
			return;
		for(int i=0; i<statsConnections.size(); i++)
		{
			try
			{
				ISCSITCPConnection conn = (ISCSITCPConnection)statsConnections.get(i);
				// Only the first element of the returned collection is used as the connection's
				// current sample.
				Collection statsColl = conn.getISCSIPortStats(true);
				if(statsColl != null && statsColl.size() > 0){
					ISCSIPortStats newStats = (ISCSIPortStats)statsColl.iterator().next();
					// A connection without a previous sample takes this one as its baseline.
					if(!iscsiPortStats.containsKey(conn))
						iscsiPortStats.put(conn,newStats);
					// The get*Stats calls read the previous sample from the map before the line
					// below replaces it. For example, if the previous in PDU was 120 and the new
					// one is 150, delta mode shows 30 and absolute mode shows 150.
					iscsiStatsNVPanel[i].updateData(getISCSIStats(conn, newStats));
					iscsiFCPNVPanel[i].updateData(getFCPStats(conn, newStats));
					iscsiNonFCPNVPanel[i].updateData(getNonFCPStats(conn, newStats));
					iscsiFCNVPanel[i].updateData(getFCStats(conn, newStats));
					// Stored only after all four tables are updated, so it becomes the baseline
					// for the next refresh.
					iscsiPortStats.put(conn,newStats);
					dateValue = SwitchTimeInfoHandler.getInstance().getLatestSwitchTime();
					// The title is updated once per connection that returned a sample, so it shows
					// the time of the last one applied.
					counterCollPnl.setTitleText(COUNTER_PANEL_HDR + dateValue + ")");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Releases the Clear Counters renderer when the garbage collector finalizes this panel.
	 */
	protected void finalize() throws Throwable
	{
		r_clearStatsBtn.afterDeactive();
		super.finalize();
	}
	/**
	 * Creates the session model and table; the height is fixed at 180 while the width keeps the
	 * table's own preferred width.
	 */
	private JPanel getISCSISessionLevelDataPanel()
	{
		sessionStatsTblModel = new SessionLevelStatsTableModel () ;
		sessionStatsTblModel.setModel(session);
		sessionTable = new BSortedTable(sessionStatsTblModel) ;

		JPanel tablePanel = sessionTable.getTableWithCustomHeader() ;

		double width = tablePanel.getPreferredSize().getWidth() ;

		// Keeps the width the table asked for and fixes only the height.
		tablePanel.setPreferredSize(new Dimension((int)width, 180)) ;

		return tablePanel ;
	}

	/**
	 * Reuses the existing panel so that its parent keeps pointing at it, removing the old tables
	 * first. It builds one column per connection with new models and tables each time. With no
	 * connections the panel stays empty.
	 */
	private void getISCSIConnectionLevelDataPanel(){
		if(connectionLevelPanel == null)
			connectionLevelPanel = new JPanel();
		else
			connectionLevelPanel.removeAll();
		if(connections != null)
		{
			int connectionNum = connections.size() ;
			connectionLevelPanel.setLayout(new GridLayout(1,connectionNum, 5, 0));

			connectionStatsTblModels = new ConnectionLevelTableModel[connectionNum] ;
			connectionTables = new BSortedTable[connectionNum] ;

			JPanel[] connPanels = new JPanel[connectionNum] ;
			JPanel[] connDetails = new JPanel[connectionNum];
			for(int i=0; i<connectionNum; i++ )
			{
				ISCSITCPConnection conn = (ISCSITCPConnection)connections.get(i);
				connectionStatsTblModels[i] = new ConnectionLevelTableModel(conn) ;
				connectionTables[i] = new BSortedTable(connectionStatsTblModels[i]) ;
				connPanels[i] = new JPanel(new BorderLayout());
				connDetails[i] = new JPanel(new FlowLayout(FlowLayout.LEFT));
				// For example, slot 2, port 3 and TCP port 3260 give "Switch Port: 2/ge3
				// TCP Port: 3260".
				JLabel lbl = new JLabel("Switch Port: " + conn.getSlotNum() + "/ge" + conn.getSwitchPortNum() + "          TCP Port: " + conn.getTCPPort());
				connDetails[i].add(lbl);
				connPanels[i].add(connDetails[i], BorderLayout.NORTH);
				connPanels[i].add(connectionTables[i].getTableWithCustomHeader(), BorderLayout.CENTER);

				// Connection indexes on screen start at 1, while the array index starts at 0.
				connPanels[i].setBorder(new TitledBorder("Connection Index " + (i+1))) ;
				connPanels[i].setPreferredSize(new Dimension(450, 170));
				connectionLevelPanel.add(connPanels[i]) ;
			}
		}
	}

	//iSCSI Statistics panel
	private JPanel getISCSITCPConnectionStatsPanel() throws Exception
	{
		// Runs only from createGUI. It creates the baseline map, fixes statsConnections and makes
		// the four tables per connection that refreshStats later fills by position.
		JPanel pnl = new JPanel();
		if(connections != null)
		{
			int connectionNum = connections.size() ;
			pnl.setLayout(new GridLayout(1,connectionNum, 5, 0));
			iscsiPortStats = new HashMap();
			statsConnections = connections;
			iscsiStatsNVPanel = new BPropertyTable[connectionNum];
			iscsiFCPNVPanel = new BPropertyTable[connectionNum];
			iscsiNonFCPNVPanel = new BPropertyTable[connectionNum];
			iscsiFCNVPanel = new BPropertyTable[connectionNum];


			for(int i=0; i<connectionNum; i++ )
			{
				ISCSITCPConnection conn = (ISCSITCPConnection)connections.get(i);
				Collection statsColl = conn.getISCSIPortStats(true);
				ISCSIPortStats portStats = null;
				// A connection with no sample gets empty titled tables and no baseline entry;
				// refreshStats adds one when a sample first arrives.
				if(statsColl != null && statsColl.size() > 0){
					portStats = (ISCSIPortStats)statsColl.iterator().next();
					iscsiPortStats.put(conn,portStats);
				}
				// Starts empty, with no rows, and is filled only when a sample exists.
				iscsiStatsNVPanel[i]= new BPropertyTable("iSCSI Statistics", new String[0][0], false);
				if(portStats != null)
					iscsiStatsNVPanel[i].updateData(this.getISCSIStats(conn, portStats));
				iscsiFCPNVPanel[i]= new BPropertyTable("FCP Statistics", new String[0][0], false);
				if(portStats != null)
					iscsiFCPNVPanel[i].updateData(this.getFCPStats(conn,portStats));
				iscsiNonFCPNVPanel[i]= new BPropertyTable("Non FCP Statistics", new String[0][0], false);
				if(portStats != null)
					iscsiNonFCPNVPanel[i].updateData(this.getNonFCPStats(conn,portStats));
				iscsiFCNVPanel[i]= new BPropertyTable("FC Statistics", new String[0][0], false);
				if(portStats != null)
					iscsiFCNVPanel[i].updateData(this.getFCStats(conn,portStats));


				JPanel tmpPanel = new JPanel(new BorderLayout());
				BPanel statsPnl = new BPanel();
				GridBagConstraints gbc = new GridBagConstraints();
				gbc.insets = new Insets(0, 0, 0, 0);
				gbc.gridx = 0;
				gbc.gridy = 0;
				gbc.gridwidth = 1;
				// The iSCSI table spans all three rows of column 0; the FCP, FC and Non FCP tables
				// are stacked in column 1.
				gbc.gridheight = 3;
				gbc.weighty = 1.0d;
				gbc.weightx = 1.0d;
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.anchor = GridBagConstraints.NORTHWEST;
				iscsiStatsNVPanel[i].setPreferredSize(new Dimension(300,480));
				statsPnl.add(iscsiStatsNVPanel[i],gbc);
				// Only the tall iSCSI table takes the extra vertical space; the three smaller
				// tables keep their height.
				gbc.weighty = 0.0d;
				gbc.fill = GridBagConstraints.HORIZONTAL;
				gbc.gridx = 1;
				gbc.gridheight=1;
				iscsiFCPNVPanel[i].setPreferredSize(new Dimension(200,160));
				statsPnl.add(iscsiFCPNVPanel[i],gbc);
				gbc.gridy = 1;
				iscsiFCNVPanel[i].setPreferredSize(new Dimension(200,160));
				statsPnl.add(iscsiFCNVPanel[i],gbc);
				gbc.gridy = 2;
				iscsiNonFCPNVPanel[i].setPreferredSize(new Dimension(200,160));
				statsPnl.add(iscsiNonFCPNVPanel[i],gbc);

				tmpPanel.add(new BTitledSeparator("Connection Index " + (i+1)),BorderLayout.NORTH);
				tmpPanel.add(statsPnl,BorderLayout.CENTER);

				pnl.add(tmpPanel);
			}
			// With fewer than two connections an empty label fills the second grid column, so one
			// connection uses half the width instead of all of it.
			if(connectionNum < 2)
				pnl.add( new JLabel() );
		}
		return pnl ;
	}

	/**
	 * In delta mode each value is the absolute difference from the stored sample. For example, an
	 * old value of 500 and a new one of 20 show 480. The stored sample must exist: refreshStats
	 * makes sure of this, and the build step calls this only while absolute mode is on.
	 */
	private Object[][] getNonFCPStats(ISCSITCPConnection conn, ISCSIPortStats newStats){
		Object[][] propVals = null;
		ISCSIPortStats oldStats = (ISCSIPortStats)this.iscsiPortStats.get(conn);
		if(!isDeltaSelected)
		{
			propVals= 	new Object[][]{ {"Non FCP in PDU :" ,String.valueOf(newStats.getNonFcpInPdu())},
					{"Non FCP out PDU :" ,String.valueOf(newStats.getNonFcpOutPdu())},
			};
		}
		else
		{
			propVals= 	new Object[][]{ {"Non FCP in PDU :" ,String.valueOf( Math.abs(newStats.getNonFcpInPdu() - oldStats.getNonFcpInPdu()) )},
					{"Non FCP out PDU :" ,String.valueOf( Math.abs(newStats.getNonFcpOutPdu() - oldStats.getNonFcpOutPdu()) )},
			};
		}
		return propVals;
	}

	/**
	 * Same scheme as getNonFCPStats for the five FC counters; the row labels and their order match
	 * the FC zero table in setAllStatsZero.
	 */
	private Object[][] getFCStats(ISCSITCPConnection conn, ISCSIPortStats newStats){
		Object[][] propVals = null;
		ISCSIPortStats oldStats = (ISCSIPortStats)this.iscsiPortStats.get(conn);
		if(!isDeltaSelected){
			propVals= 	new Object[][]{ {"FC Data In :" ,String.valueOf(newStats.getFcDataIn())},
					{"FC Data Out :" ,String.valueOf(newStats.getFcDataOut())},
					{"FC XFer Ready :" ,String.valueOf(newStats.getFcXferRdy())},
					{"FC Response :" ,String.valueOf(newStats.getFcRsp())},
					{"FC Error PDU :" ,String.valueOf(newStats.getFcErrorPdu())},
			};
		}
		else{
			propVals= 	new Object[][]{ {"FC Data In :" ,String.valueOf( Math.abs(newStats.getFcDataIn() - oldStats.getFcDataIn()) )},
					{"FC Data Out :" ,String.valueOf( Math.abs(newStats.getFcDataOut() - oldStats.getFcDataOut()) )},
					{"FC XFer Ready :" ,String.valueOf( Math.abs(newStats.getFcXferRdy() - oldStats.getFcXferRdy()) )},
					{"FC Response :" ,String.valueOf( Math.abs(newStats.getFcRsp() - oldStats.getFcRsp()) )},
					{"FC Error PDU :" ,String.valueOf( Math.abs(newStats.getFcErrorPdu() - oldStats.getFcErrorPdu()) )},
			};
		}
		return propVals;
	}

	/**
	 * Same scheme for the three FCP counters, with labels matching the FCP zero table.
	 */
	private Object[][] getFCPStats(ISCSITCPConnection conn, ISCSIPortStats newStats){
		Object[][] propVals = null;
		ISCSIPortStats oldStats = (ISCSIPortStats)this.iscsiPortStats.get(conn);
		if(!isDeltaSelected){
			propVals= 	new Object[][]{
					{"FCP in PDU :" ,String.valueOf(newStats.getFcpInPdu())},
					{"FCP out PDU:" ,String.valueOf(newStats.getFcpOutPdu())},
					{"FCP Command:" 	,String.valueOf(newStats.getFcpCmd())},
			};
		}
		else{
			propVals= 	new Object[][]{
					{"FCP in PDU :" ,String.valueOf(Math.abs(newStats.getFcpInPdu() - oldStats.getFcpInPdu()))},
					{"FCP out PDU:" ,String.valueOf(Math.abs(newStats.getFcpOutPdu()- oldStats.getFcpOutPdu()))},
					{"FCP Command:" 	,String.valueOf(Math.abs(newStats.getFcpCmd() - oldStats.getFcpCmd()))},
			};
		}
		return propVals;
	}


	/**
	 * Same scheme for the twenty iSCSI counters. Absolute mode returns the raw values; delta mode
	 * returns the absolute difference from the stored sample.
	 */
	private Object[][] getISCSIStats(ISCSITCPConnection conn, ISCSIPortStats newStats){
		Object[][] propVals = null;
		ISCSIPortStats oldStats = (ISCSIPortStats)this.iscsiPortStats.get(conn);
		if(!isDeltaSelected)
			propVals= 	new Object[][]{ {"iSCSI in PDU :" ,String.valueOf(newStats.getISCSIInPdu())},
					{"iSCSI Data in :" ,String.valueOf(newStats.getISCSIDataIn())},
					{"iSCSI out PDU :" ,String.valueOf(newStats.getISCSIOutPdu())},
					{"iSCSI Data out :" ,String.valueOf(newStats.getISCSIDataOut())},
					{"iSCSI NOP out :" ,String.valueOf(newStats.getISCSINopOut())},
					{"iSCSI Command :" ,String.valueOf(newStats.getISCSICmd())},
					{"iSCSI R2T :" ,String.valueOf(newStats.getISCSIR2t())},
					{"iSCSI Response :" ,String.valueOf(newStats.getISCSIRsp())},
					{"iSCSI Error PDU :" ,String.valueOf(newStats.getISCSIErrorPdu())},
					{"iSCSI Snack :" ,String.valueOf(newStats.getISCSISnack())},
					{"iSCSI Text :" ,String.valueOf(newStats.getISCSIText())},
					{"iSCSI Logout :" ,String.valueOf(newStats.getISCSILogout())},
					{"iSCSI Task Mgmt. :" ,String.valueOf(newStats.getISCSITaskMgmt())},
					{"iSCSI TM Response :" ,String.valueOf(newStats.getISCSITmRsp())},
					{"iSCSI Abort Task :" ,String.valueOf(newStats.getISCSIAbortTask())},
					{"iSCSI Abort Task Set :" ,String.valueOf(newStats.getISCSIAbortTaskSet())},
					{"iSCSI Clear ACA :" ,String.valueOf(newStats.getISCSIClearAca())},
					{"iSCSI Clear Task Set :" ,String.valueOf(newStats.getISCSIClearTaskSet())},
					{"iSCSI LUN Reset :" ,String.valueOf(newStats.getISCSILunRst())},
					{"iSCSI Task Reassign :" ,String.valueOf(newStats.getISCSITaskReassign())},
			};
		else{
			propVals= 	new Object[][]{ {"iSCSI in PDU :" ,String.valueOf(Math.abs(newStats.getISCSIInPdu() - oldStats.getISCSIInPdu()))},
					{"iSCSI Data in :" ,String.valueOf(Math.abs(newStats.getISCSIDataIn() - oldStats.getISCSIDataIn()))},
					{"iSCSI out PDU :" ,String.valueOf(Math.abs(newStats.getISCSIOutPdu() - oldStats.getISCSIOutPdu()))},
					{"iSCSI Data out :" ,String.valueOf(Math.abs(newStats.getISCSIDataOut() - oldStats.getISCSIDataOut()))},
					{"iSCSI NOP out :" ,String.valueOf(Math.abs(newStats.getISCSINopOut() - oldStats.getISCSINopOut()))},
					{"iSCSI Command :" ,String.valueOf(Math.abs(newStats.getISCSICmd() - oldStats.getISCSICmd()))},
					{"iSCSI R2T :" ,String.valueOf(Math.abs(newStats.getISCSIR2t() - oldStats.getISCSIR2t()))},
					{"iSCSI Response :" ,String.valueOf(Math.abs(newStats.getISCSIRsp() - oldStats.getISCSIRsp()))},
					{"iSCSI Error PDU :" ,String.valueOf(Math.abs(newStats.getISCSIErrorPdu() - oldStats.getISCSIErrorPdu()))},
					{"iSCSI Snack :" ,String.valueOf(Math.abs(newStats.getISCSISnack() - oldStats.getISCSISnack()))},
					{"iSCSI Text :" ,String.valueOf(Math.abs(newStats.getISCSIText() - oldStats.getISCSIText()))},
					{"iSCSI Logout :" ,String.valueOf(Math.abs(newStats.getISCSILogout() - oldStats.getISCSILogout()))},
					{"iSCSI Task Mgmt. :" ,String.valueOf(Math.abs(newStats.getISCSITaskMgmt() - oldStats.getISCSITaskMgmt()))},
					{"iSCSI TM Response :" ,String.valueOf(Math.abs(newStats.getISCSITmRsp() - oldStats.getISCSITmRsp()))},
					{"iSCSI Abort Task :" ,String.valueOf(Math.abs(newStats.getISCSIAbortTask() - oldStats.getISCSIAbortTask()))},
					{"iSCSI Abort Task Set :" ,String.valueOf(Math.abs(newStats.getISCSIAbortTaskSet() - oldStats.getISCSIAbortTaskSet()))},
					{"iSCSI Clear ACA :" ,String.valueOf(Math.abs(newStats.getISCSIClearAca() - oldStats.getISCSIClearAca()))},
					{"iSCSI Clear Task Set :" ,String.valueOf(Math.abs(newStats.getISCSIClearTaskSet() - oldStats.getISCSIClearTaskSet()))},
					{"iSCSI LUN Reset :" ,String.valueOf(Math.abs(newStats.getISCSILunRst() - oldStats.getISCSILunRst()))},
					{"iSCSI Task Reassign :" ,String.valueOf(Math.abs(newStats.getISCSITaskReassign() - oldStats.getISCSITaskReassign()))},
			};
		}
		return propVals;
	}

	/**
	 * Writes "0" into every row, using the same labels and order as the get*Stats methods, so a
	 * table keeps the same rows and shows zeros. It is used after clearing counters and when delta
	 * mode is switched on.
	 */
	private void setAllStatsZero(){
		final Object[][] iscsiStatsZeroVals = new Object[][]{ {"iSCSI in PDU :" ,"0"},
				{"iSCSI Data in :" ,"0"},
				{"iSCSI out PDU :" ,"0"},
				{"iSCSI Data out :" ,"0"},
				{"iSCSI NOP out :" ,"0"},
				{"iSCSI Command :" ,"0"},
				{"iSCSI R2T :" ,"0"},
				{"iSCSI Response :" ,"0"},
				{"iSCSI Error PDU :" ,"0"},
				{"iSCSI Snack :" ,"0"},
				{"iSCSI Text :" ,"0"},
				{"iSCSI Logout :" ,"0"},
				{"iSCSI Task Mgmt. :" ,"0"},
				{"iSCSI TM Response :" ,"0"},
				{"iSCSI Abort Task :" ,"0"},
				{"iSCSI Abort Task Set :" ,"0"},
				{"iSCSI Clear ACA :" ,"0"},
				{"iSCSI Clear Task Set :" ,"0"},
				{"iSCSI LUN Reset :" ,"0"},
				{"iSCSI Task Reassign :" ,"0"},
		};
		final Object[][] fcpStatsZeroVals= new Object[][]{
				{"FCP in PDU :" ,"0"},
				{"FCP out PDU:" ,"0"},
				{"FCP Command:" ,"0"},
		};
		final Object[][] nonfcpStatsZeroVals= new Object[][]{
				{"Non FCP in PDU :" ,"0"},
				{"Non FCP out PDU :" ,"0"},
		};
		final Object[][] fcStatsZeroVals = new Object[][]{ {"FC Data In :" ,"0"},
				{"FC Data Out :" ,"0"},
				{"FC XFer Ready :" ,"0"},
				{"FC Response :" ,"0"},
				{"FC Error PDU :" ,"0"},
		};
		// Null when the statistics tables were never built, in which case there is nothing to
		// reset.
		if(statsConnections != null)
		{
			int connectionNum = statsConnections.size() ;
			for(int i=0; i<connectionNum; i++ )
			{
				iscsiStatsNVPanel[i].updateData(iscsiStatsZeroVals);
				iscsiFCPNVPanel[i].updateData(fcpStatsZeroVals);
				iscsiNonFCPNVPanel[i].updateData(nonfcpStatsZeroVals);
				iscsiFCNVPanel[i].updateData(fcStatsZeroVals);
			}

		}
	}
	/*********************************************************************************************
	 * Inner class
	 *********************************************************************************************/
	private class SessionLevelStatsTableModel extends AbstractTableModel
	{
		/**
		 * The session whose self and peer values fill the table; it is set through setModel before
		 * the table is drawn.
		 */
		private  Session sessionModel ;

		private String[] colNames = new String[]{"Parameter Name", "Self Value","Peer Value"};
		/**
		 * Row positions tie to the cases in getValueAt: row i shows rowNames[i] in column 0.
		 */
		private String[] rowNames = new String[]{"Max. Burst Length","First Burst Length","Max. Outstanding R2T",
				"Default Time To Retain","Default Time To Wait","Error Recovery Level","Initiatal R2T"};

		public void setModel(Session s)
		{
			this.sessionModel = s;
		}

		/**
		 * @see javax.swing.table.TableModel#getRowCount()
		 */
		public int getRowCount()
		{
			return rowNames.length ;
		}

		/**
		 * @see javax.swing.table.TableModel#getColumnCount()
		 */
		public int getColumnCount()
		{
			return colNames.length;

		}

		/**
		 * @see javax.swing.table.TableModel#getValueAt(int, int)
		 */
		public Object getValueAt(int row, int col )
		{
			// Column 0 is the row label, column 1 the local value and column 2 the peer value,
			// with units appended where they apply. For example, a self max burst of 256 shows
			// "256 KB". Rows past 6 fall to the default case, which the JTable does not ask for
			// because getRowCount returns 7.
			switch(row)
			{
			case 0:
				switch(col)
				{
				case 0:
					return rowNames[row];
				case 1:
					return String.valueOf(this.sessionModel.getSelfMaxBurstLen()+" KB");
				case 2:
					return String.valueOf(this.sessionModel.getPeerMaxBurstLen()+" KB");
				default:

					return "";
				}
			case 1:
				switch(col)
				{
				case 0:
					return rowNames[row];
				case 1:
					return String.valueOf(this.sessionModel.getSelfFirstBurstSize()+" B");
				case 2:
					return String.valueOf(this.sessionModel.getPeerFirstBurstSize()+" B");
				default:
					return "";
				}

			case 2:
				switch(col)
				{
				case 0:
					return rowNames[row];
				case 1:
					return String.valueOf(this.sessionModel.getSelfMaxOSR2T());
				case 2:
					return String.valueOf(this.sessionModel.getPeerMaxOSR2T());
				default:
					return "";
				}

			case 3:
				switch(col)
				{
				case 0:
					return rowNames[row];
				case 1:
					return String.valueOf(this.sessionModel.getSelfDefaultTime2Retain()+" sec");
				case 2:
					return String.valueOf(this.sessionModel.getPeerDefaultTime2Retain()+"sec");
				default:
					return "";
				}

			case 4:
				switch(col)
				{
				case 0:
					return rowNames[row];
				case 1:
					return String.valueOf(this.sessionModel.getSelfDefaultTime2Wait()+" sec");
				case 2:
					return String.valueOf(this.sessionModel.getPeerDefaultTime2Wait()+" sec");
				default:
					return "";
				}

			case 5:
				switch(col)
				{
				case 0:
					return rowNames[row];
				case 1:
					return String.valueOf(this.sessionModel.getSelfErrorRecoveryLevel());
				case 2:
					return String.valueOf(this.sessionModel.getPeerErrorRecoveryLevel());
				default:
					return "";
				}

			case 6:
				switch(col)
				{
				case 0:
					return rowNames[row];
				case 1:
					// Boolean parameters are shown as On or Off rather than true or false.
					return this.sessionModel.getSelfInitialR2T() ? "On" : "Off";
				case 2:
					return this.sessionModel.getPeerInitialR2T() ? "On" : "Off";
				default:
					return "";
				}

			default :
				return this.sessionModel ;	//return the session itself
			}

		}

		/**
		 * @see javax.swing.table.TableModel#getColumnName(int)
		 */
		public String getColumnName(int col)
		{
			// Column indexes past the last one get an empty header instead of an
			// ArrayIndexOutOfBoundsException.
			if(col < getColumnCount())
				return colNames[col];
			else
				return "";
		}
	}

	/*********************************************************************************************
	 * Inner class
	 *********************************************************************************************/
	private class ConnectionLevelTableModel extends AbstractTableModel
	{
		/**
		 * Fixed for the model's lifetime by the constructor; updateGUI replaces the whole model
		 * rather than calling the setter.
		 */
		private ISCSITCPConnection tcpConnection ;

		String[] columnNames = new String[]{"Parameter Name", "Self Value","Peer Value"};
		/**
		 * Four rows, matching cases 0 to 3 in getValueAt.
		 */
		String[] rowNames = new String[] { "Max. Recv. Data Segment Length","Header Digest","Data Digest","Immediate Data"};

		public ConnectionLevelTableModel(ISCSITCPConnection tcpConn)
		{
			this.setTCPConnectionModel(tcpConn) ;
		}

		public void setTCPConnectionModel(ISCSITCPConnection tcpConn)
		{
			this.tcpConnection = tcpConn ;
		}

		/**
		 * @see javax.swing.table.TableModel#getRowCount()
		 */
		public int getRowCount()
		{
			return rowNames.length;
		}

		/**
		 * @see javax.swing.table.TableModel#getColumnCount()
		 */
		public int getColumnCount()
		{
			return columnNames.length;
		}

		/**
		 * @see javax.swing.table.TableModel#getValueAt(int, int)
		 */

		public Object getValueAt(int row, int col )
		{
			// Same layout as the session model: label, self value, peer value. Only the receive
			// data segment length carries a unit, KB; the digest and immediate data rows are shown
			// as On or Off.
			switch(row)
			{
			case 0:
				switch(col)
				{
				case 0:
					return rowNames[row];
				case 1:
					return String.valueOf(this.tcpConnection.getSelfMaxRecvDSLen()+ " KB");
				case 2:
					return String.valueOf(this.tcpConnection.getPeerMaxRecvDSLen()+" KB");
				default:
					return "";
				}

			case 1:
				switch(col)
				{
				case 0:
					return rowNames[row];
				case 1:
					return this.tcpConnection.getSelfHeaderDigest() ? "On" : "Off";
				case 2:
					return this.tcpConnection.getPeerHeaderDigest() ? "On" :"Off";
				default:
					return "";
				}

			case 2:
				switch(col)
				{
				case 0:
					return rowNames[row];
				case 1:
					return this.tcpConnection.getSelfDataDigest() ? "On" : "Off";
				case 2:
					return this.tcpConnection.getPeerDataDigest() ? "On" : "Off";
				default:
					return "";
				}

			case 3:
				switch(col)
				{
				case 0:
					return rowNames[row];
				case 1:
					return this.tcpConnection.getSelfImmediateData() ? "On" : "Off";
				case 2:
					return this.tcpConnection.getPeerImmediateData() ? "On" : "Off";
				default:
					return "";
				}

			default :
				return this.tcpConnection ;	//return the connection itself
			}
		}

		/**
		 * @see javax.swing.table.TableModel#getColumnName(int)
		 */
		public String getColumnName(int col)
		{
			// Column indexes past the last one get an empty header.
			if(col < getColumnCount())
				return columnNames[col];
			else
				return "";
		}
	}

	/**
	 * Shared by both radio buttons. Because they are in one ButtonGroup, each change fires a
	 * DESELECTED event for one button and a SELECTED event for the other, and only the SELECTED
	 * event is acted on.
	 */
	private class RadioButtonItemListener implements ItemListener {

		public void itemStateChanged(ItemEvent e) {
			if (absoluteRBtn.equals(e.getItem())
					&& e.getStateChange() == ItemEvent.SELECTED) {

				// Going back to absolute values triggers a refresh right away, so the tables show
				// raw counters again without waiting for the interval.
				isDeltaSelected = false;
				refresher.runImmediately();
			} else if (deltaRBtn.equals(e.getItem())
					&& e.getStateChange() == ItemEvent.SELECTED) {
				// Zeroes the tables at once; the next refresh shows the change since the stored
				// sample.
				isDeltaSelected = true;
				setAllStatsZero();
			}
		}
	}

	/**
	 * Plugs the polling period and the task that refreshStats carries out into AbstractRefresher.
	 */
	private class RefresherThread extends AbstractRefresher {
		ISCSISessionStatsPanel parentPanel;

		boolean isShowing = false;

		public RefresherThread(ISCSISessionStatsPanel pnl) {
			this.parentPanel = pnl;
			// Reads the outer refreshInterval; startRefreshThread sets the same value again
			// straight after.
			changeRefreshInterval(refreshInterval);
		}

		public void changeRefreshInterval(long time) {
			// Passes the milliseconds value straight to the base class as its polling period.
			setPollingPeriod(time);
		}

		public void doRefreshTask() {
			// Calls the outer panel's refreshStats directly rather than going through parentPanel.
			refreshStats();
		}
	}
}
