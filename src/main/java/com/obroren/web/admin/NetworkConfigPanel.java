/*
 * Builds the Swing tab that edits a switch's network settings: IPv4 Ethernet, Fibre Channel and
 * gateway addresses, a manually set IPv6 address with prefix, per-CP addresses when the context
 * reports CPs, the syslog IP list, and a read-only view of auto-configured IPv6 addresses and
 * gateways. setPanelFromDoc copies a NetworkConfigDoc into the fields and table models.
 * setDocFromPanel validates the fields, writes them back, and throws a DataFormatException that
 * carries a BitSet of the rejected fields. apply starts run on a new thread, which checks DHCP,
 * calls setDocFromPanel, compares against the backup doc, confirms and commits through the base
 * class, then resyncs and logs. Syslog edits are kept as pending changes in addList and removeList
 * until a successful apply clears them, while permission renderers built with each section enable,
 * disable or blank its controls at the end of every load.
 */
package com.obroren.web.admin;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.CollapsiblePanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.BTableCellRenderer;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.access.PermissionType;
import com.obroren.dm.access.UIPermission;
import com.obroren.web.common.DataFormatException;
import com.obroren.web.common.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocPanel;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.StringTokenizer;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * Acts as its own ActionListener for the syslog buttons and the advanced-IP button, and as its own
 * Runnable so apply can hand run to a background thread.
 */
public class NetworkConfigPanel extends DocPanel implements ActionListener, Runnable, SwitchAdminConstantsIf {

	// Management IP Panel
	private JIPTextField ethIPTf, ethMskTf, gwIPTf;
	/**
	 * The three IPv6 fields are free text with no IPv4 mask; setDocFromPanel joins each with its
	 * prefix field into "address/prefix" form, and syslogIPTf holds the address typed for the Add
	 * button.
	 */
	private JTextField ethIPv6Tf, cp0EthIPv6Tf, cp1EthIPv6Tf, syslogIPTf;// IPv6 fields
	/**
	 * Numeric fields built with the bounds 8 and 128, the same range setDocFromPanel enforces when
	 * it parses them.
	 */
	private JNumericTextField ethIPv6PrefixTf, cp0EthIPv6PrefixTf, cp1EthIPv6PrefixTf;
	private JIPTextField fcIPTf;
	private JIPTextField fcMskTf;
	// HA IP Panel
	private JIPTextField cp0EthIPTf, cp0EthMskTf, cp1EthIPTf, cp1EthMskTf;

	/**
	 * Created only when AdvancedIpDialog is first built, so it stays null until the "advanced"
	 * command has run once.
	 */
	private JTable advIpTable;
	private BSortedTable syslogIpTable;
	private JButton ipAddBtn, ipRemoveBtn, ipClearBtn, advBtn;
	/**
	 * Pending syslog changes relative to the list last loaded: created lazily by actionPerformed,
	 * handed to the doc by setState and setDocFromPanel, and cleared by setPanelFromDoc and after
	 * a successful apply.
	 */
	private ArrayList addList, removeList;
	/**
	 * Built lazily on the first "advanced" command and reused afterwards; showAdvDialog toggles
	 * its visibility.
	 */
	private AdvancedIpDialog advDialog;
	private JLabel dhcpLValue, ethIPv6StateLValue, cp0EthIPv6StateLValue, cp1EthIPv6StateLValue;
	private AbstractTableModel syslm;
	private JPanel advIPPanel;
	//Auto configured IPv6 panel
	private String autoConfigIPv6="Enable IPv6 Auto Configuration";
	private JCheckBox autoConfigIPv6Cb;
	private AbstractTableModel  ipv6AddrModel;
	private BSortedTable ipv6AddrTable;
	private AbstractTableModel ipv6GatewayModel;
	private BSortedTable ipv6GatewayTable;
	private JPanel autoConfigPanel;
	/**
	 * One permission renderer per section, each bound to a permission key given in its
	 * constructor; setPanelFromDoc calls render on them after loading data. r_advIpTable is
	 * assigned both by the dialog's table and by the advanced IP panel, so it refers to whichever
	 * was built most recently.
	 */
	private UIContextRenderer r_swIPFieldsPanel;
	private UIContextRenderer r_applyBtn;
	private UIContextRenderer r_syslogIPPanel;
	private UIContextRenderer r_advIpTable;
	private UIContextRenderer r_autoIPv6Panel;

	private final String DISPLAY_NAME = "Network";
	private final String DOC_TIP = "Configure IP Addresses for Ethernet and Fibre channels.";
	private final String DOC_TIP_AG = "Configure IP Addresses for Ethernet.";
	/**
	 * Prefixes for the IPv6 tooltips; each field appends its own label text to the address tip.
	 */
	private final String tipIPv6= "Enter valid IPv6 address (or none) in X:X:X:X:X:X:X:X format for ";
	private final String tipIPv6Prefix="Please enter the prefix range from 8 to 128";
	/**
	 * Table model for the syslog list: column 0 shows a 1-based position and column 1 the address.
	 * It keeps the list it is given without copying, so actionPerformed's adds and removes act
	 * directly on that list object, while bkpSyslogIp holds the backup doc's list and is read only
	 * to decide whether a removal must be reported.
	 */
	private class SyslogIpModel extends AbstractTableModel {

		private String[] headers = { "Syslog IP", "Current Value" };

		private ArrayList syslogIp, bkpSyslogIp;
		/**
		 * Upper bound on rows checked by the Add action; loaded from the doc's getMaxSyslogIP.
		 */
		private int maxSyslogIp;

		public void setSyslogIp(ArrayList n) {
			syslogIp = n;
		}

		public ArrayList getSyslogIp() {
			return syslogIp;
		}

		public void setBackupSyslogIp(ArrayList n) {
			bkpSyslogIp = n;
		}

		public ArrayList getBackupSyslogIp() {
			return bkpSyslogIp;
		}

		public void setMaxSyslogIp(int n) {
			maxSyslogIp = n;
		}

		public int getMaxSyslogIp() {
			return maxSyslogIp;
		}

		public String getColumnName(int col) {
			return headers[col];
		}

		public int getColumnCount() {
			return headers.length;
		}

		public int getRowCount() {
			return (syslogIp != null ? syslogIp.size() : 0);
		}

		public boolean isCellEditable(int row, int col) {
			return false;
		}

		public Object getValueAt(int row, int col) {
			// Out-of-range rows, a null list and unknown columns all yield this empty string
			// rather than an exception.
			Object ret = new String("");

			switch (col) {
			case 0:
				if (syslogIp != null) {
					if (row < syslogIp.size()) {
						// Evaluated left to right, so the int sum happens before concatenation:
						// row 0 gives "1" and row 4 gives "5".
						ret = row + 1 + "";
					}
				}
				break;
			case 1:
				if (syslogIp != null) {
					if (row < syslogIp.size()) {
						ret = syslogIp.get(row);
					}
				}
				break;
			default:
				break;
			}

			return ret;
		}

		public void setValueAt(Object aValue, int row, int col) {
			switch (col) {
			case 1:
				if (syslogIp != null) {
					if (row < syslogIp.size()) {
						syslogIp.set(row, aValue);
					}
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Model for auto-configured IPv6 addresses held as four parallel lists indexed by row:
	 * address, prefix, state and entity. Only the address list sets the row count, so a shorter
	 * companion list shows blank cells through the caught exception in getValueAt.
	 */
	private class IPAddressModel extends AbstractTableModel {
		private String[] headers = { "IP Address", " Prefix", "State","Entity" };
		private ArrayList<String> autoIPv6AddrList=  new ArrayList<String>();
		private ArrayList<Integer> autoIPv6PrefixList=  new ArrayList<Integer>();
		private ArrayList<String> autoIPv6StateList=  new ArrayList<String>();
		private ArrayList<String> autoIPv6EntityList=  new ArrayList<String>();
		/**
		 * Can be lowered by setColumnCount; setPanelFromDoc sets 3 when there are no CPs, so the
		 * last column, Entity, is not shown.
		 */
		private int ColumnCount = headers.length;

		public String getColumnName(int col) {
			return headers[col];
		}
		public int getColumnCount() {
			return ColumnCount;
		}
		
		public void setColumnCount(int count){
			this.ColumnCount = count;
		}

		public int getRowCount() {
			if (autoIPv6AddrList == null)
				return 0;
			return autoIPv6AddrList.size();
		}

		public boolean isCellEditable(int row, int col) {
			return false;
		}
		public void setAutoIPv6AddrList(ArrayList addrList){
			this.autoIPv6AddrList = addrList;
		}
		public ArrayList getAutoIPv6PrefixList(){
			return this.autoIPv6PrefixList;
		}
		public void setAutoIPv6PrefixList(ArrayList prefixList){
			this.autoIPv6PrefixList = prefixList;
		}
		public Object getValueAt(int row, int col) {
			String val = "";
			// Any lookup failure, such as an index past the end of a shorter list or a null
			// prefix, is logged and leaves the cell empty.
			try {
				switch (col) {
				case 0:
					val = autoIPv6AddrList.get(row);
					break;
				case 1:
					val = autoIPv6PrefixList.get(row).toString();
					break;
				case 2:
					val = autoIPv6StateList.get(row);
					break;
				case 3:
					val = autoIPv6EntityList.get(row);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				Debug.print("Error retrieving value at (" + row + "," + col
						+ "):" + e.getMessage());
			}
			return (val != null ? val : "");
		}
		public ArrayList<String> getAutoIPv6StateList() {
			return autoIPv6StateList;
		}
		public void setAutoIPv6StateList(ArrayList<String> autoIPv6StateList) {
			this.autoIPv6StateList = autoIPv6StateList;
		}
		public ArrayList<String> getAutoIPv6EntityList() {
			return autoIPv6EntityList;
		}
		public void setAutoIPv6EntityList(ArrayList<String> autoIPv6EntityList) {
			this.autoIPv6EntityList = autoIPv6EntityList;
		}
	}
	
	
	/**
	 * Model for IPv6 gateways, with addresses and their entities in two parallel lists;
	 * setPanelFromDoc lowers the column count to 1 without CPs so only addresses show.
	 */
	private class IPv6GatewayModel extends AbstractTableModel{
		
		private String[] headers = { "IP Address",  "Entity" };
		private ArrayList<String> gwtaddrKeysList=  new ArrayList<String>();
		private ArrayList<String> gwtEntityList=  new ArrayList<String>();
		private int ColumnCount = headers.length;
		
		public String getColumnName(int col) {
			return headers[col];
		}

		public int getColumnCount() {
			return ColumnCount;
		}
		
		public void setColumnCount(int count){
			this.ColumnCount = count;
		}

		public int getRowCount() {
			if (gwtaddrKeysList == null)
				return 0;
			return this.gwtaddrKeysList.size();
		}
		public Object getValueAt(int row, int col) {
			String val = "";
			try {
				switch (col) {
				case 0:
					val = gwtaddrKeysList.get(row);
					break;
				case 1:
					val = gwtEntityList.get(row);
					break;
				default:
					break;
				}
			} catch (Exception e) {
				Debug.print("Error retrieving value at (" + row + "," + col
						+ "):" + e.getMessage());
			}
			return (val != null ? val : "");
		}
		public ArrayList getGwtaddrKeysList() {
			return gwtaddrKeysList;
		}
		public void setGwtaddrKeysList(ArrayList gwtaddrKeysList) {
			this.gwtaddrKeysList = gwtaddrKeysList;
		}
		/**
		 * Returns the entity list, matched by row to gwtaddrKeysList; setEntityMap replaces it.
		 */
		public ArrayList getEntityMap() {
			return this.gwtEntityList;
		}
		public void setEntityMap(ArrayList entityMap) {
			this.gwtEntityList = entityMap;
		}
		
	}
	

	/**
	 * Model for the advanced dialog's table, backed by a flat list whose first three entries
	 * belong to CP0 and next three to CP1. Row r shows elementLabels[r], with ipList[r] under CP0
	 * and ipList[r + 3] under CP1, so row 1 reads indexes 1 and 4.
	 */
	private class IpModel extends AbstractTableModel {

		private String[] headers = { "Network Element", "CP0", "CP1" };
		private String[] elementLabels = { "Ethernet IPv4",
				"IPv4 Subnet Mask", 
				"Ethernet IPv6"
				
					};

		private ArrayList ipList;

		public void setIpList(ArrayList n) {
			ipList = n;
		}

		public ArrayList getIpList() {
			return ipList;
		}

		public String getColumnName(int col) {
			return headers[col];
		}

		public int getColumnCount() {
			return headers.length;
		}

		public int getRowCount() {
			if (ipList != null)
				return ipList.size();

			return 0;
		}

		/**
		 * Only the CP0 column can be edited, and only while the permission held by r_advIpTable at
		 * call time is writable.
		 */
		public boolean isCellEditable(int row, int col) {
			UIPermission perm = r_advIpTable.getPermission();
			return perm.isWritable() && (col == 1);
		}

		public Object getValueAt(int row, int col) {
			Object ret = new String("");

			switch (col) {
			case 0:
				if (elementLabels != null) {
					if (row < elementLabels.length) {
						ret = elementLabels[row];
					}
				}
				break;
			case 1:
				if (ipList != null) {
					if (row < ipList.size()) {
						ret = ipList.get(row);
					}
				}
				break;
			case 2:
				if (ipList != null) {
					if (row < ipList.size()) {
						ret = ipList.get(row+3);
					}
				}
				break;
			default:
				break;
			}

			return ret;
		}

		public void setValueAt(Object aValue, int row, int col) {
			switch (col) {
			case 1:
				if (ipList != null) {
					if (row < ipList.size()) {
						String s = (String) aValue;
			            if (s.trim().equals("")){
			                return;
			            }
						if(s.trim().equalsIgnoreCase("None")){//allow for none
						 	aValue="0.0.0.0";
						}	
						ipList.set(row, aValue);
					}
				}
				break;
			case 2:
				if (ipList != null) {
					if (row < ipList.size()) {
						String s = (String) aValue;
			            if (s.trim().equals("")){
			                return;
			            }
						if(s.trim().equalsIgnoreCase("None")){//allow for none
						 	aValue="0.0.0.0";
						}
						
						ipList.set(row+3, aValue);
					}
				}
				break;
			
			default:
				break;
			}
	
		}
	}
	/**
	 * Modal dialog owned by the applet's parent frame; OK only validates the edited list, while
	 * Cancel restores it from the backup doc before hiding.
	 */
	private final class AdvancedIpDialog extends JDialog implements
			ActionListener {

		private JButton ok, cancel;

		public AdvancedIpDialog() {

			// Being modal, setVisible(true) in showAdvDialog blocks the caller until the dialog is
			// hidden again.
			super(getContext().getAppletParentFrame(),
					"SwitchAdmin: Advanced IP Configuration", true);
			getContentPane().add(getNorthPanel(), BorderLayout.NORTH);
			getContentPane().add(getCenterPanel(), BorderLayout.CENTER);
			getContentPane().add(getSouthPanel(), BorderLayout.SOUTH);
			pack();
		}
		
		/**
		 * JDialog creates its root pane during construction through this method, so the Escape
		 * binding exists before any content is added; Escape hides the dialog without validating
		 * or restoring the table.
		 */
		protected JRootPane createRootPane() {
			KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
			JRootPane jrp = new JRootPane();
			ActionListener al = new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					showAdvDialog(false);
				}
			};
			jrp.registerKeyboardAction(al, ks, JComponent.WHEN_IN_FOCUSED_WINDOW);
			return jrp;
		}
		
		private JPanel getNorthPanel() {
			JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
			p.add(new JLabel("Click OK and Apply Button to commit changes",
					JLabel.LEFT));
			return p;
		}

		private JScrollPane getCenterPanel() {
			
			// Assigns the outer panel's advIpTable field, which actionPerformed and setModel use
			// later.
			advIpTable = new JTable();
			advIpTable.setRowHeight(21);
			advIpTable.setModel(new IpModel());
			// Fixes the viewport at 300 by 150 pixels, whatever the table's own preferred size.
			JScrollPane jsp = new JScrollPane(advIpTable) {
				public Dimension getPreferredSize() {
					super.getPreferredSize();
					Dimension nd = new Dimension();
					nd.setSize(300, 150);
					return nd;
				}
			};
			advIpTable.setToolTipText("Modify IP Address and click Ok");
			
			// Only adjusts the tooltip and repaints; editability comes from
			// IpModel.isCellEditable, which asks this renderer for its permission.
			r_advIpTable = new AbstractUIContextRenderer(advIpTable,"SA_Network_ChassisIP_Field") {

				public void addStateChangeListener() {
				}

				public void removeStateChangeListener() {
				}

				public void renderReadOnlyView() {
					renderView( PermissionType.ReadOnly );
				}

				public void renderNoAccessView() {
					renderView( PermissionType.NoAccess );
				}

				public void renderFullAccessView() {
					renderView( PermissionType.FullAccess );
				}

				public void renderFilterNeededView() {
					
				}

				private void renderView( PermissionType type ) {
					String tip = "";
					if ( type == PermissionType.FullAccess ) {
						tip = DefaultUIContextRenderer.FullAccess_Tip;
					} else if( type == PermissionType.NoAccess ) {
						tip = DefaultUIContextRenderer.NoAccess_Tip;
					} else if( type == PermissionType.ReadOnly ) {
						tip = DefaultUIContextRenderer.ReadOnly_Tip;
					}
	
					JComponent comp = (JComponent)getComponent();
					comp.repaint();
					DefaultUIContextRenderer.attachPermissionInToolTip( comp, tip );
					
				}
			};
						
			r_advIpTable.beforeActive();
			
			return jsp;
		}

		private JPanel getSouthPanel() {

			JPanel p = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			p.setBorder(new EmptyBorder(new Insets(0, 0, 0, 0)));
			ok = new JButton("OK");
			cancel = new JButton("Cancel");

			p.add(ok);
			p.add(cancel);

			ok.setActionCommand("ok");
			cancel.setActionCommand("cancel");

			ok.addActionListener(this);
			cancel.addActionListener(this);

			return p;
		}

		public void actionPerformed(ActionEvent ae) {

			String cmd = "";
			cmd = ae.getActionCommand();
			// Commits any cell still being edited, so the model holds the typed value before it is
			// validated or discarded.
			stopTableEdits(advIpTable);
			if (cmd.equalsIgnoreCase("ok")) {
				IpModel ipm = (IpModel) advIpTable.getModel();
				ArrayList ipList = ipm.getIpList();

				// Checks every entry in order; the first one that fails shows an error and
				// returns, leaving the dialog open with the edits in place.
				for (int i = 0; (ipList != null) && (i < ipList.size()); i++) {
					if (!SwitchAdminUtil.isValidIpAddress((String) ipList
							.get(i))) {
						showException("Invalid Ip Address: " + ipList.get(i));
						return;
					}
				}

			} else if (cmd.equalsIgnoreCase("cancel")) {
				// Copying the backup list keeps later edits in the table from changing the backup
				// doc.
				NetworkConfigDoc nd = (NetworkConfigDoc) getBackupDoc();// Original
																		// doc
				IpModel ipm = (IpModel) advIpTable.getModel();
				ArrayList oldIpList = new ArrayList(nd.getIpList());
				ipm.setIpList(oldIpList);
				ipm.fireTableDataChanged();
			}

			// Reached after a valid OK or any Cancel.
			showAdvDialog(false);
		}

		/**
		 * Swaps in a new model, then refits the columns so the last column takes any extra width.
		 */
		public void setModel(IpModel ipm) {
			if (advIpTable != null) {
				advIpTable.setModel(ipm);
				ipm.fireTableDataChanged();
				advIpTable.sizeColumnsToFit(-1);
				advIpTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
			}
		}

		/**
		 * Hiding also clears the status-bar help and returns focus to the outer panel; nothing
		 * happens while advDialog is still null, for instance during construction.
		 */
		public void showAdvDialog(boolean b) {
			if (advDialog != null) {
				advDialog.setVisible(b);
				if (!b) {
					getContext().setQuickHelp("");
					NetworkConfigPanel.this.requestFocus();
				}
			}
		}
	}
	
	/**
	 * Builds the auto-configuration section: a checkbox whose state setDocFromPanel writes to the
	 * doc, plus collapsible tables for addresses and gateways that setPanelFromDoc fills. Both
	 * tables show three 21-pixel rows, 63 pixels, before scrolling. Its renderer only sets
	 * tooltips and repaints, without enabling or disabling the checkbox.
	 */
	private JPanel getAutoConfiguredIPv6Panel()
	{
				
		JPanel mainPnl=new JPanel(new BorderLayout());
		JPanel ipv6AddressPnl=new BPanel(new BorderLayout());
		JPanel ipv6GatewayPnl=new BPanel(new BorderLayout());

		CollapsiblePanel ipv6AddressColPnl=new CollapsiblePanel(ipv6AddressPnl,"Auto Configured IPv6 Addresses",true,true);
		CollapsiblePanel ipv6GwtColPnl=new CollapsiblePanel(ipv6GatewayPnl,"IPv6 Gateways",true,true);
		
		autoConfigIPv6Cb=new JCheckBox();
		autoConfigIPv6Cb.setText(autoConfigIPv6);
		ipv6AddrModel = new IPAddressModel();
		ipv6AddrTable = new BSortedTable(ipv6AddrModel) {
			public Dimension getPreferredScrollableViewportSize() {
				int width = getPreferredSize().width;
            	int height = 63; // 3 * 21
            	return new Dimension(width, height);
			}
		};
		ipv6GatewayModel = new IPv6GatewayModel();
		ipv6GatewayTable = new BSortedTable(ipv6GatewayModel){
			public Dimension getPreferredScrollableViewportSize() {
				int width = getPreferredSize().width;
            	int height = 63;// 3 *21
            	return new Dimension(width, height);
			}
		};
		ipv6GatewayTable.setAlternateRowShadingEnabled( false );//changing it to single color.
		ipv6AddressPnl.add(ipv6AddrTable.getTableWithCustomHeader());
		ipv6GatewayPnl.add(ipv6GatewayTable.getTableWithCustomHeader());
		
		mainPnl.add(autoConfigIPv6Cb,BorderLayout.NORTH);
		mainPnl.add(ipv6AddressColPnl,BorderLayout.CENTER);
		mainPnl.add(ipv6GwtColPnl,BorderLayout.SOUTH);
		
		r_autoIPv6Panel = new AbstractUIContextRenderer(mainPnl,"SA_Network_ChassisIP_Field") {

			public void addStateChangeListener() {
			}

			public void removeStateChangeListener() {
			}

			public void renderReadOnlyView() {
				renderView( PermissionType.ReadOnly );
			}

			public void renderNoAccessView() {
				renderView( PermissionType.NoAccess );
			}

			public void renderFullAccessView() {
				renderView( PermissionType.FullAccess );
			}

			public void renderFilterNeededView() {
				
			}

			private void renderView( PermissionType type ) {
				String tip = "";
				if ( type == PermissionType.FullAccess ) {
					tip = DefaultUIContextRenderer.FullAccess_Tip;
				} else if( type == PermissionType.NoAccess ) {
					tip = DefaultUIContextRenderer.NoAccess_Tip;
				} else if( type == PermissionType.ReadOnly ) {
					tip = DefaultUIContextRenderer.ReadOnly_Tip;
				}

				JComponent comp = (JComponent)getComponent();
				comp.repaint();
				DefaultUIContextRenderer.attachPermissionInToolTip( comp, tip );
				
			}
		};
		r_autoIPv6Panel.beforeActive();
		return mainPnl;
		
	
	}
	
	/**
	 * Builds the sections top to bottom: IPv4, IPv6 and advanced fields, then the auto-configured
	 * IPv6 panel, the syslog section and the common buttons, all inside one scroll pane. Every
	 * field that setPanelFromDoc and setDocFromPanel touch is created here, so those methods rely
	 * on construction having finished.
	 */
	public NetworkConfigPanel() {

		setLayout(new BorderLayout(0, 5));
		setBorder(getTabPanelBorder());

		JPanel pnl = new JPanel(new BorderLayout());
		pnl.add(getNorthPanel(), BorderLayout.NORTH);

		JPanel panel = new JPanel(new BorderLayout());
		autoConfigPanel = getAutoConfiguredIPv6Panel();
		panel.add(autoConfigPanel, BorderLayout.NORTH);
		panel.add(getCenterPanel(), BorderLayout.CENTER);
		pnl.add(panel, BorderLayout.CENTER);
		pnl.add(getSouthPanel(), BorderLayout.SOUTH);
		add(new JScrollPane(pnl));
	}

	/**
	 * Creates every IPv4 field on each call but lays them out by switch type: with AG enabled only
	 * Ethernet IP, mask and gateway are placed, otherwise the Fibre Channel fields are added too.
	 * The unplaced fibre fields still exist, so setDocFromPanel and the renderer can read and set
	 * them either way.
	 */
	public JPanel getNorthPanel() {
		
		String tip="Enter valid IP address (or none) in 255.255.255.255 format for ";
		BPanel ipPnl = new BPanel();
		String panelHeading=null;

		JLabel ethIPL = new JLabel("Ethernet IP", JLabel.LEFT);
		JLabel ethMskL = new JLabel("Ethernet Mask", JLabel.LEFT);

		JLabel gwIPL = new JLabel("Gateway IP", JLabel.LEFT);

		JLabel fcIPL = new JLabel("Fibre Channel Net IP", JLabel.LEFT);
		JLabel fcMskL = new JLabel("Fibre Channel Net Mask", JLabel.LEFT);
		
		JLabel dhcpL = null;
       
        JLabel ethIPv6L=new JLabel("Ethernet IPv6",JLabel.LEFT);

		// The DHCP label pair is made only for DHCP-capable switches; otherwise dhcpLValue stays
		// null, which later checks test.
		if (AdvSwitchFactory.getInstance().getSwitch(false)
				.isDHCPCapable()) {
			dhcpL = new JLabel("DHCP : ", JLabel.LEFT);
			dhcpLValue = new JLabel("", JLabel.LEFT);
		}

				
		
		ethIPTf = new JIPTextField();
		ethIPTf.setToolTipText(tip+ethIPL.getText());
			
		ethMskTf = new JIPTextField();
		ethMskTf.setToolTipText(tip+ethMskL.getText());
			

		fcIPTf = new JIPTextField();
		fcIPTf.setToolTipText(tip+fcIPL.getText());
		
		
		fcMskTf = new JIPTextField();
		fcMskTf.setToolTipText(tip+fcMskL.getText());
		

		gwIPTf = new JIPTextField();
		gwIPTf.setToolTipText(tip+gwIPL.getText());
		
		
		ethIPv6Tf=new JTextField();
		ethIPv6Tf.setToolTipText(tipIPv6+ethIPv6L.getText());
		
		ethIPv6Tf.setText("");
		ethIPv6Tf.setPreferredSize(new Dimension(200, 18));
		
		// Bounds match the 8 to 128 prefix range given in the tooltip and checked in
		// setDocFromPanel.
		ethIPv6PrefixTf=new JNumericTextField(8,128);
		ethIPv6PrefixTf.setToolTipText(tipIPv6Prefix);
		ethIPv6PrefixTf.setText("");
		ethIPv6PrefixTf.setPreferredSize(new Dimension(30, 18));
		
		ethIPv6StateLValue=new JLabel();
		ethIPv6StateLValue.setToolTipText("The state of the Ethernet IPv6 address (Display Only) ");
		
		// Its "advanced" command routes to the branch of actionPerformed that opens
		// AdvancedIpDialog; showAdvancedBtn toggles it.
		advBtn = new JButton("Configure IP");
		advBtn.setActionCommand("advanced");
		advBtn.setToolTipText("Select this for advanced IP Configuration");
		advBtn.addActionListener(this);

		ipPnl.setBorder(new TitledBorder("IPv4 Address"));
		if (AdvSwitchFactory.getInstance().getSwitch(false)
				.isAGEnabled()) {
			ipPnl.add(ethIPL, BPanel.LABEL_CONSTRAINTS);
			ipPnl.add(ethIPTf, BPanel.TEXT_FILED_CONSTRAINTS);
			ipPnl.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);			
			ipPnl.add(gwIPL, BPanel.LABEL_CONSTRAINTS);
			ipPnl.add(gwIPTf, BPanel.TEXT_FILED_CONSTRAINTS);
			ipPnl.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
			ipPnl.add(ethMskL, BPanel.LABEL_CONSTRAINTS);
			ipPnl.add(ethMskTf, BPanel.TEXT_FILED_CONSTRAINTS);
			ipPnl.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
			panelHeading="Ethernet IP Configuration";
		} else {
            ipPnl.add(ethIPL, BPanel.LABEL_CONSTRAINTS);
			ipPnl.add(ethIPTf, BPanel.TEXT_FILED_CONSTRAINTS);
			ipPnl.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
			ipPnl.add(fcIPL, BPanel.LABEL_CONSTRAINTS);
			ipPnl.add(fcIPTf, BPanel.TEXT_FILED_CONSTRAINTS);
			ipPnl.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
			ipPnl.add(ethMskL, BPanel.LABEL_CONSTRAINTS);
			ipPnl.add(ethMskTf, BPanel.TEXT_FILED_CONSTRAINTS);
			ipPnl.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
			ipPnl.add(fcMskL, BPanel.LABEL_CONSTRAINTS);
			ipPnl.add(fcMskTf, BPanel.TEXT_FILED_CONSTRAINTS);
			ipPnl.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
			ipPnl.add(gwIPL, BPanel.LABEL_CONSTRAINTS);
			ipPnl.add(gwIPTf, BPanel.TEXT_FILED_CONSTRAINTS);
			ipPnl.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
			panelHeading="Ethernet and Fibre Channel IP Configuration";
		}

		if (dhcpLValue != null) {
			JPanel dhcpPnl = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			dhcpPnl.add(dhcpL);
			dhcpPnl.add(dhcpLValue);
			ipPnl.add(dhcpPnl, BPanel.LABEL_CONSTRAINTS);
		}
		JPanel np=new JPanel(new BorderLayout());
		np.add(ipPnl,BorderLayout.NORTH);
		
		BPanel IPv6Panel = new BPanel();
		IPv6Panel.setBorder(new TitledBorder("IPv6 Address"));
		IPv6Panel.add(ethIPv6L, BPanel.LABEL_CONSTRAINTS);
		IPv6Panel.add(ethIPv6Tf, BPanel.TEXT_FILED_CONSTRAINTS);
		IPv6Panel.add(new JLabel("/"));
		IPv6Panel.add(ethIPv6PrefixTf);	
		IPv6Panel.add(Box.createHorizontalStrut(40), BPanel.LABEL_CONSTRAINTS);
		IPv6Panel.add(new JLabel("State : "));
		IPv6Panel.add(ethIPv6StateLValue, BPanel.LABEL_CONSTRAINTS);
		IPv6Panel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
	    np.add(IPv6Panel, BorderLayout.CENTER);
		// setPanelFromDoc sets this panel's visibility on every load, showing it only when the
		// context has CPs.
		advIPPanel = new CollapsiblePanel(getAdvancedIPConfPanel(),
				"Advanced IP Configuration", true, true);
		np.add(advIPPanel,BorderLayout.SOUTH);
		// Permission control for the switch IP fields
		r_swIPFieldsPanel = new AbstractUIContextRenderer(ipPnl,"SA_Network_SwIP_Field") {

			public void addStateChangeListener() {
			}

			public void removeStateChangeListener() {
			}

			public void renderReadOnlyView() {
				renderView( PermissionType.ReadOnly );
			}

			public void renderNoAccessView() {
				renderView( PermissionType.NoAccess );
			}

			public void renderFullAccessView() {
				renderView( PermissionType.FullAccess );
			}

			public void renderFilterNeededView() {
				
			}

			// Full access enables and unlocks the IPv4 and IPv6 fields; read-only and no-access
			// disable them, and no-access also blanks their text. The DHCP value and IPv6 state
			// labels are left unchanged.
			private void renderView( PermissionType type ) {
				boolean enable = false;
				String tip = "";
				if ( type == PermissionType.FullAccess ) {
					enable = true;
					tip = DefaultUIContextRenderer.FullAccess_Tip;
				} else if( type == PermissionType.NoAccess ) {
					enable = false;
					tip = DefaultUIContextRenderer.NoAccess_Tip;
				} else if( type == PermissionType.ReadOnly ) {
					enable = false;
					tip = DefaultUIContextRenderer.ReadOnly_Tip;
				}
				
				ethIPTf.setEnabled( enable );
				ethIPTf.setEditable( enable );
				DefaultUIContextRenderer.attachPermissionInToolTip( ethIPTf, tip );

				ethMskTf.setEnabled( enable );
				ethMskTf.setEditable( enable );
				DefaultUIContextRenderer.attachPermissionInToolTip( ethMskTf, tip );

				fcIPTf.setEnabled( enable );
				fcIPTf.setEditable( enable );
				DefaultUIContextRenderer.attachPermissionInToolTip( fcIPTf, tip );
				

				fcMskTf.setEnabled( enable );
				fcMskTf.setEditable( enable );
				DefaultUIContextRenderer.attachPermissionInToolTip( fcMskTf, tip );
				

				gwIPTf.setEnabled( enable );
				gwIPTf.setEditable( enable );
				DefaultUIContextRenderer.attachPermissionInToolTip( gwIPTf, tip );
		
				ethIPv6Tf.setEnabled( enable );
				ethIPv6Tf.setEditable( enable );
				DefaultUIContextRenderer.attachPermissionInToolTip( ethIPv6Tf, tip );
				
				ethIPv6PrefixTf.setEnabled( enable );
				ethIPv6PrefixTf.setEditable( enable );
				DefaultUIContextRenderer.attachPermissionInToolTip( ethIPv6PrefixTf, tip );
				// Runs after setPanelFromDoc has filled the fields, because render is called at
				// the end of that method, so these blanks replace the loaded values.
				if( type == PermissionType.NoAccess ) {
					ethIPTf.setText("");
					ethMskTf.setText("");
					fcIPTf.setText("");
					fcMskTf.setText("");
					gwIPTf.setText("");
					ethIPv6Tf.setText("");
					ethIPv6PrefixTf.setText("");
					
				}

				DefaultUIContextRenderer.attachPermissionInToolTip( (JComponent)getComponent(), tip );			
			}
		};
		// The permission view itself is applied later, when setPanelFromDoc calls render.
		r_swIPFieldsPanel.beforeActive();
		
		TitledPanel ipConfPnl=new TitledPanel(np,panelHeading);
		return ipConfPnl;
	}

	/**
	 * Builds the CP0 and CP1 IPv4 and IPv6 fields. Their values map to the six-entry IP list: CP0
	 * IPv4, mask and IPv6 at indexes 0 to 2, and CP1 at 3 to 5, the order that setDocFromPanel
	 * builds and setPanelFromDoc reads.
	 */
	private BPanel getAdvancedIPConfPanel() {
		String tip="Enter valid IPv4 address (or none) in 255.255.255.255 format for ";
	    BPanel advIPPnl = new BPanel();
	    JLabel cp0EthIPL = new JLabel("CP0 Ethernet IPv4", JLabel.LEFT);
		JLabel cp0EthMskL = new JLabel("CP0 IPv4 Subnet Mask", JLabel.LEFT);
		
		JLabel cp0EthIPv6L = new JLabel("CP0 Ethernet IPv6", JLabel.LEFT);
		JLabel cp1EthIPL = new JLabel("CP1 Ethernet IPv4", JLabel.LEFT);

		JLabel cp1EthMskL = new JLabel("CP1 IPv4 Subnet Mask", JLabel.LEFT);
		
		JLabel cp1EthIPv6L = new JLabel("CP1 Ethernet IPv6", JLabel.LEFT);
		
		cp0EthIPTf = new JIPTextField();
		cp0EthIPTf.setToolTipText(tip+cp0EthIPL.getText());
		
		cp0EthMskTf = new JIPTextField();
		cp0EthMskTf.setToolTipText(tip+cp0EthMskL.getText());
		
		cp0EthIPv6Tf=new JTextField();
		cp0EthIPv6Tf.setToolTipText(tipIPv6+cp0EthIPv6L.getText());
		cp0EthIPv6Tf.setText("");
		cp0EthIPv6Tf.setPreferredSize(new Dimension(150, 18));
		
		cp0EthIPv6PrefixTf=new JNumericTextField(8,128);
		cp0EthIPv6PrefixTf.setPreferredSize(new Dimension(30, 18));
		cp0EthIPv6PrefixTf.setToolTipText(tipIPv6Prefix);
		cp0EthIPv6PrefixTf.setText("");
		cp0EthIPv6StateLValue=new JLabel();
		cp0EthIPv6StateLValue.setToolTipText("The state of the IPv6 address of CP0 (Display Only) ");
		
		cp1EthIPTf = new JIPTextField();
		cp1EthIPTf.setToolTipText(tip+cp1EthIPL.getText());
		
		cp1EthMskTf = new JIPTextField();
		cp1EthMskTf.setToolTipText(tip+cp1EthMskL.getText());
		
		cp1EthIPv6Tf=new JTextField();
		cp1EthIPv6Tf.setToolTipText(tipIPv6+cp1EthIPv6L.getText());
		cp1EthIPv6Tf.setText("");
		cp1EthIPv6Tf.setPreferredSize(new Dimension(150, 18));
		cp1EthIPv6PrefixTf=new JNumericTextField(8,128);
		cp1EthIPv6PrefixTf.setPreferredSize(new Dimension(30, 18));
		cp1EthIPv6PrefixTf.setToolTipText(tipIPv6Prefix);		
		cp1EthIPv6PrefixTf.setText("");
		cp1EthIPv6StateLValue=new JLabel();
		cp1EthIPv6StateLValue.setToolTipText("The state of the IPv6 address of CP1(Display Only) ");
		
	    advIPPnl.add(cp0EthIPL, BPanel.LABEL_CONSTRAINTS);
		advIPPnl.add(cp0EthIPTf,BPanel.TEXT_FILED_CONSTRAINTS);
		advIPPnl.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
		advIPPnl.add(cp1EthIPL,BPanel.LABEL_CONSTRAINTS);
		advIPPnl.add(cp1EthIPTf,BPanel.TEXT_FILED_CONSTRAINTS);
		advIPPnl.add(Box.createHorizontalGlue(),BPanel.H_FILLER_CONSTRAINTS);
		
	    advIPPnl.add(cp0EthMskL,BPanel.LABEL_CONSTRAINTS);
		advIPPnl.add(cp0EthMskTf,BPanel.TEXT_FILED_CONSTRAINTS);
		advIPPnl.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
		advIPPnl.add(cp1EthMskL, BPanel.LABEL_CONSTRAINTS);
		advIPPnl.add(cp1EthMskTf, BPanel.TEXT_FILED_CONSTRAINTS);
		advIPPnl.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
		
	
	    
	    advIPPnl.setBorder(new TitledBorder("IPv4 Address"));
		
		BPanel advIPv6Pnl = new BPanel();
		advIPv6Pnl.setBorder(new TitledBorder("IPv6 Address"));
		advIPv6Pnl.add(cp0EthIPv6L, BPanel.LABEL_CONSTRAINTS);
		advIPv6Pnl.add(cp0EthIPv6Tf, BPanel.TEXT_FILED_CONSTRAINTS);
		advIPv6Pnl.add(new JLabel("/"));
		advIPv6Pnl.add(cp0EthIPv6PrefixTf);
		advIPv6Pnl.add(Box.createHorizontalStrut(40), BPanel.LABEL_CONSTRAINTS);
		advIPv6Pnl.add(new JLabel("State : "));
		advIPv6Pnl.add(cp0EthIPv6StateLValue, BPanel.LABEL_CONSTRAINTS);
		advIPv6Pnl.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
		advIPv6Pnl.add(cp1EthIPv6L, BPanel.LABEL_CONSTRAINTS);
		advIPv6Pnl.add(cp1EthIPv6Tf, BPanel.TEXT_FILED_CONSTRAINTS);
		advIPv6Pnl.add(new JLabel("/"));
		advIPv6Pnl.add(cp1EthIPv6PrefixTf);
	    advIPv6Pnl.add(Box.createHorizontalStrut(40), BPanel.LABEL_CONSTRAINTS);
	    advIPv6Pnl.add(new JLabel("State : "));
	    advIPv6Pnl.add(cp1EthIPv6StateLValue, BPanel.LABEL_CONSTRAINTS);
	    advIPv6Pnl.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
	   
	    
	    BPanel np=new BPanel(new BorderLayout());
		np.add(advIPPnl,BorderLayout.NORTH);
		np.add(advIPv6Pnl,BorderLayout.SOUTH);
		
		// Replaces any renderer the dialog stored in r_advIpTable; it uses the same permission key
		// and is rendered only when the context has CPs.
		r_advIpTable = new AbstractUIContextRenderer(advIPPnl,"SA_Network_ChassisIP_Field") {

			public void addStateChangeListener() {
			}

			public void removeStateChangeListener() {
			}

			public void renderReadOnlyView() {
				renderView( PermissionType.ReadOnly );
			}

			public void renderNoAccessView() {
				renderView( PermissionType.NoAccess );
			}

			public void renderFullAccessView() {
				renderView( PermissionType.FullAccess );
			}

			public void renderFilterNeededView() {
				
			}

			// Same pattern as the switch-IP renderer: full access enables all eight CP fields,
			// other permissions disable them, and no-access also clears their text.
			private void renderView( PermissionType type ) {
				boolean enable = false;
				String tip = "";
				if ( type == PermissionType.FullAccess ) {
					enable = true;
					tip = DefaultUIContextRenderer.FullAccess_Tip;
				} else if( type == PermissionType.NoAccess ) {
					enable = false;
					tip = DefaultUIContextRenderer.NoAccess_Tip;
				} else if( type == PermissionType.ReadOnly ) {
					enable = false;
					tip = DefaultUIContextRenderer.ReadOnly_Tip;
				}
			
				cp0EthIPTf.setEnabled( enable );
				cp0EthIPTf.setEditable( enable );
				DefaultUIContextRenderer.attachPermissionInToolTip( cp0EthIPTf, tip );
				
				cp0EthMskTf.setEnabled( enable );
				cp0EthMskTf.setEditable( enable );
				DefaultUIContextRenderer.attachPermissionInToolTip( cp0EthMskTf, tip );
				
				cp0EthIPv6Tf.setEnabled( enable );
				cp0EthIPv6Tf.setEditable( enable );
				DefaultUIContextRenderer.attachPermissionInToolTip( cp0EthIPv6Tf, tip );
				
				cp0EthIPv6PrefixTf.setEnabled( enable );
				cp0EthIPv6PrefixTf.setEditable( enable );
				DefaultUIContextRenderer.attachPermissionInToolTip( cp0EthIPv6PrefixTf, tip );
				
				cp1EthIPTf.setEnabled( enable );
				cp1EthIPTf.setEditable( enable );
				DefaultUIContextRenderer.attachPermissionInToolTip( cp1EthIPTf, tip );
				

				cp1EthMskTf.setEnabled( enable );
				cp1EthMskTf.setEditable( enable );
				DefaultUIContextRenderer.attachPermissionInToolTip( cp1EthMskTf, tip );
			
				cp1EthIPv6Tf.setEnabled( enable );
				cp1EthIPv6Tf.setEditable( enable );
				DefaultUIContextRenderer.attachPermissionInToolTip( cp1EthIPv6Tf, tip );
			
				cp1EthIPv6PrefixTf.setEnabled( enable );
				cp1EthIPv6PrefixTf.setEditable( enable );
				DefaultUIContextRenderer.attachPermissionInToolTip( cp1EthIPv6PrefixTf, tip );
					
				if( type == PermissionType.NoAccess ) {
					cp0EthIPTf.setText("");
					cp0EthMskTf.setText("");
					cp0EthIPv6Tf.setText("");
					cp0EthIPv6PrefixTf.setText("");
					
					cp1EthIPTf.setText("");
					cp1EthMskTf.setText("");
				
					cp1EthIPv6Tf.setText("");
					cp1EthIPv6PrefixTf.setText("");
				
				}
				JComponent comp = (JComponent)getComponent();
				comp.repaint();
				DefaultUIContextRenderer.attachPermissionInToolTip( comp, tip );
				
			}
		};
		r_advIpTable.beforeActive();
		return np;
	}

	/**
	 * Builds the syslog section: a single-selection table of current addresses, a text field for a
	 * new one, and Add, Remove and Clear All buttons whose action commands actionPerformed
	 * dispatches on.
	 */
	private JPanel getCenterPanel() {
		
		JPanel centerPnl=new JPanel(new BorderLayout());
		JPanel tablePnl=new JPanel(new GridLayout(1,1));
		
		syslm = new SyslogIpModel();

		syslogIpTable = new BSortedTable(syslm) {
			// Fixed 21-pixel rows and a viewport of 6 × 21 = 126 pixels, so six rows show before
			// the table scrolls.
			public int getRowHeight() {
				return 21;
			}

			public Dimension getPreferredScrollableViewportSize() {
				int width = getPreferredSize().width;
            	int height = 126; // 6 * 21
            	return new Dimension(width, height);
			}
		};
		// Single selection keeps Remove to one address per click, read through getSelectedRow.
		syslogIpTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		syslogIpTable.setToolTipText("To remove a syslog IP, select that IP in the table then click Remove button.");
		tablePnl.add(syslogIpTable.getTableWithCustomHeader());

		syslogIPTf = new JTextField();
		syslogIPTf.setMinimumSize(new Dimension(120, 25));
		syslogIPTf.setPreferredSize(new Dimension(120, 25));
		syslogIPTf.setToolTipText("Enter new syslog IP to add");
		JLabel syslogIpL = new JLabel("New IP", JLabel.RIGHT);

		ipAddBtn = new JButton("Add");
		ipAddBtn.setToolTipText("Add new syslog IP for entered IP");
		ipAddBtn.setActionCommand("add");
		ipAddBtn.addActionListener(this);

		ipRemoveBtn = new JButton("Remove");
		ipRemoveBtn.setActionCommand("remove");
		ipRemoveBtn.setToolTipText("Remove selected syslog IP in the table");
		ipRemoveBtn.addActionListener(this);

		ipClearBtn = new JButton("Clear All");
		ipClearBtn.setActionCommand("clear");
		ipClearBtn.addActionListener(this);
		ipClearBtn.setToolTipText("Clears all syslog IP's currently visible");

		BPanel btnPnl = new BPanel();
        btnPnl.add(syslogIpL, BPanel.LABEL_CONSTRAINTS);
		btnPnl.add(syslogIPTf, BPanel.TEXT_FILED_CONSTRAINTS);
		btnPnl.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
		btnPnl.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
   
		btnPnl.add(ipAddBtn, BPanel.TEXT_FILED_CONSTRAINTS);
		btnPnl.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
        btnPnl.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
	
		btnPnl.add(ipRemoveBtn, BPanel.TEXT_FILED_CONSTRAINTS);
		btnPnl.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
		btnPnl.add(Box.createHorizontalStrut(10), BPanel.LABEL_CONSTRAINTS);
		
		btnPnl.add(ipClearBtn, BPanel.TEXT_FILED_CONSTRAINTS);
		centerPnl.add(btnPnl,BorderLayout.EAST);
		centerPnl.add(tablePnl,BorderLayout.CENTER);
		
		r_syslogIPPanel = new AbstractUIContextRenderer(centerPnl,"SA_Network_SyslogIP_Panel") {

			public void addStateChangeListener() {
			}

			public void removeStateChangeListener() {
			}

			public void renderReadOnlyView() {
				renderView( PermissionType.ReadOnly );
			}

			public void renderNoAccessView() {
				renderView( PermissionType.NoAccess );
			}

			public void renderFullAccessView() {
				renderView( PermissionType.FullAccess );
			}

			public void renderFilterNeededView() {
				
			}

			private void renderView( PermissionType type ) {
				boolean enable = false;
				String tip = "";
				if ( type == PermissionType.FullAccess ) {
					enable = true;
					tip = DefaultUIContextRenderer.FullAccess_Tip;
				} else if( type == PermissionType.NoAccess ) {
					enable = false;
					tip = DefaultUIContextRenderer.NoAccess_Tip;
				} else if( type == PermissionType.ReadOnly ) {
					enable = false;
					tip = DefaultUIContextRenderer.ReadOnly_Tip;
				}
				
							
				// With full access this renderer leaves the controls' enabled state untouched and
				// only updates the tooltip.
				if (type != PermissionType.FullAccess)
				{
					syslogIPTf.setEnabled( enable );
					syslogIPTf.setEditable( enable );
					ipAddBtn.setEnabled( enable );
					ipRemoveBtn.setEnabled( enable );
					ipClearBtn.setEnabled( enable );
				}	
				DefaultUIContextRenderer.attachPermissionInToolTip( (JComponent)getComponent(), tip );			
			}
		};
		r_syslogIPPanel.beforeActive();
		
		TitledPanel syslogPnl=new TitledPanel(centerPnl,"Syslog IP's Configuration");
		return syslogPnl;
	}
	
	/**
	 * Centres the text of the table's default Object renderer; the cast assumes that renderer is a
	 * BTableCellRenderer and throws ClassCastException otherwise.
	 */
	private void renderPortTable(JTable t) {
        TableCellRenderer dtcr = t.getDefaultRenderer( Object.class );
        // center alignment
        ( (BTableCellRenderer)dtcr ).setHorizontalAlignment( SwingConstants.CENTER );
    }
	
	public JPanel getSouthPanel() {
	    
		JPanel result = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		EmptyBorder border = getCommonButtonBorder();
		result.setBorder(border);
		
		BitSet membership = getEmptyCommonButtons();
		
		// Bits 1, 2 and 4 choose which of the base class's common buttons appendCommonButtons adds
		// to the row.
		membership.set(1);
		membership.set(2);
		membership.set(4);
		
		appendCommonButtons(result,membership);
		// Permission control prevent ReadOnly/NoAccess user from saving changes
		r_applyBtn = new DefaultUIContextRenderer(getApplyButton(),"SA_Network_Apply_Btn");
		
		r_applyBtn.beforeActive();
		return result;
		
	}

	public String getDisplayName() {
		return DISPLAY_NAME;
	}

	/**
	 * The AG variant leaves Fibre Channel out of the tip, matching the layout chosen in
	 * getNorthPanel.
	 */
	public String getTip() {
		if (AdvSwitchFactory.getInstance().getSwitch(false)
				.isAGEnabled())
			return DOC_TIP_AG;
		else
			return DOC_TIP;	
	}

	public void showAdvancedBtn(boolean b) {
		if (advBtn != null) {
			advBtn.setEnabled(b);
			advBtn.setVisible(b);
		}
	}

	/**
	 * Dispatches on the action command for Add, Remove, Clear All and the advanced dialog. Syslog
	 * edits change only the table's list and the pending addList and removeList; nothing reaches
	 * the switch until apply. Any exception, including one from a null list in the model before a
	 * doc is loaded, is caught and logged to Debug with no message to the user.
	 */
	public void actionPerformed(ActionEvent ae) {

		String ip = "";
		String act = ae.getActionCommand();

		try {
			// The pending lists are created on the first action, so setState can hand the doc null
			// lists if no button has been pressed yet.
			if (addList == null) {
				addList = new ArrayList();
			}
			if (removeList == null) {
				removeList = new ArrayList();
			}

			// Read for every command, including "advanced", because these lookups run before the
			// dispatch.
			ip = syslogIPTf.getText().trim();
			// Goes through the sorter to reach the underlying SyslogIpModel rather than the
			// table's view model.
			SyslogIpModel sysm = (SyslogIpModel) syslogIpTable.getTableSorter().getTableModel();
			ArrayList sysal = sysm.getSyslogIp();
			int maxIp = sysm.getMaxSyslogIp();

			if (act.equalsIgnoreCase("add")) {
				// Checks run in this order: empty text, exact duplicate (case-sensitive string
				// match), then capacity. With a maximum of 6 and six rows listed, 6 + 1 > 6
				// rejects the add.
				if (ip.length() == 0) {
					showException("Please enter a valid syslog IP address, or DNS name");
					syslogIPTf.setText("");
				}
				else if (sysal.contains(ip)) {
					showException("Duplicate syslog IP address");
					syslogIPTf.setText("");
				}
				else if (sysm.getRowCount() + 1 > maxIp) {
					showException("Maximum number [" + maxIp + "] of addresses exceeded");
					syslogIPTf.setText("");
				}
				else {
					// An address re-added after being removed in the same session is taken off
					// removeList, so the switch sees no change for it.
					sysal.add(ip);
					if (!addList.contains(ip)) {
						addList.add(ip);
					}
					if (removeList.contains(ip)) {
						removeList.remove(ip);
					}
					sysm.fireTableDataChanged();
					syslogIPTf.setText("");
				}
			} 
			else if (act.equalsIgnoreCase("remove")) {
				if (syslogIpTable.getSelectedRow() < 0) {
					showException("Please select a syslog IP from the table");
					return;
				}
				// Reads the address from column 1 of the model at the selected row index.
				ip = (String) sysm.getValueAt(syslogIpTable.getSelectedRow(), 1);
				ArrayList bkpList = sysm.getBackupSyslogIp();
				if (sysal.contains(ip)) {
					sysal.remove(ip);
					if (!removeList.contains(ip)) {
						if (bkpList.contains(ip)) {
							removeList.add(ip);
						}
					}
					if (addList.contains(ip)) {
						addList.remove(ip);
					}
					sysm.fireTableDataChanged();
					syslogIPTf.setText("");
				} 
				else {
					showException("Invalid syslog IP Address");
				}
			} 
			else if (act.equalsIgnoreCase("clear")) {
				syslogIPTf.setText("");
				// Every listed address moves to removeList, including ones added since the last
				// load, and the pending additions are dropped.
				removeList.addAll(sysal);
				sysal.clear();
				addList.clear();
				sysm.fireTableDataChanged();
			} 
			else if (act.equalsIgnoreCase("advanced")) {
				// The dialog is created once and positioned over the applet's parent frame; later
				// clicks reuse it.
				if (advDialog == null) {
					advDialog = new AdvancedIpDialog();
					advDialog.setLocationRelativeTo(getContext().getAppletParentFrame());
				}
				advDialog.showAdvDialog(true);
			}
		} catch (Exception e) {
			Debug.print("Exception in actionPerformed method: " + e.getMessage());
		}
	}

	/**
	 * Attaches the pending lists to the doc by reference, so later edits to addList or removeList
	 * show through the doc; clearState detaches them by setting both to null.
	 */
	public void setState(Doc d) {
		if (d != null) {
			NetworkConfigDoc nd = (NetworkConfigDoc) d;
			nd.setSyslogIpAddList(addList);
			nd.setSyslogIpRemoveList(removeList);
		}
	}

	public void clearState(Doc d) {
		if (d != null) {
			NetworkConfigDoc nd = (NetworkConfigDoc) d;
			nd.setSyslogIpAddList(null);
			nd.setSyslogIpRemoveList(null);
		}
	}

	/**
	 * Validates each field and writes accepted values into the current doc, recording each
	 * rejected field as a bit in error. All fields are processed before the exception is thrown,
	 * so the doc can be partly updated when validation fails. run turns these bits into field
	 * names through the doc's getLabelList.
	 */
	protected void setDocFromPanel() throws DataFormatException {
		NetworkConfigDoc d = (NetworkConfigDoc) getDoc();
		String[] sysLogDaemonIP = new String[6];
		// Sized to the doc's attribute count as a starting size; a BitSet grows if a higher bit is
		// set.
		BitSet error = new BitSet(d.getAttributeCount());
		Arrays.fill(sysLogDaemonIP, ""); 
		String ip = null;
		String prefix=null;
		String cpip=null;
		String state=null;
		
		
		
		/** Ethernet Panel */
		ip = ethIPTf.getText();
		if (ip != null) {			
			 if(ip.trim().equalsIgnoreCase("None")){
			 //allow for None regardless of ag or not
				 d.setEthernetIP("0.0.0.0");
				 ethIPTf.setText("0.0.0.0");
			}	
			else if(!SwitchAdminUtil.isValidIpAddress(ip))
				error.set(0);		
			 else 
				d.setEthernetIP(ip);
		}

		/** Fibre Panel */
		ip = fcIPTf.getText();
		if (ip != null) {
			if(ip.trim().equalsIgnoreCase("None")){
				 d.setFibreIP("0.0.0.0");	 
				 fcIPTf.setText("0.0.0.0");
			}
			else if(!SwitchAdminUtil.isValidIpAddress(ip))
					error.set(1);
			 else 
				 d.setFibreIP(ip);
		}

		ip = ethMskTf.getText();
		if (ip != null) {
			if(ip.trim().equalsIgnoreCase("None")){
				 d.setEthernetSM("0.0.0.0");
				 ethMskTf.setText("0.0.0.0");
			}
			else if(!SwitchAdminUtil.isValidIpAddress(ip))
					error.set(2);
			 else 
				 d.setEthernetSM(ip);			
		}

		ip = fcMskTf.getText();
		if (ip != null) {
			if(ip.trim().equalsIgnoreCase("None")){
				 d.setFibreSM("0.0.0.0");
				 fcMskTf.setText("0.0.0.0");
			}
			else if(!SwitchAdminUtil.isValidIpAddress(ip))
					error.set(3);
			 else 
				 d.setFibreSM(ip);
			
		}

		ip = gwIPTf.getText();
		if (ip != null) { 
		   if(ip.trim().equalsIgnoreCase("None")){
			   d.setGatewayIP("0.0.0.0");
			   gwIPTf.setText("0.0.0.0");
		   }
		   else if(!SwitchAdminUtil.isValidIpAddress(ip))
				error.set(4);
		   else
			   d.setGatewayIP(ip);
		}

		// The IPv6 address, prefix and read-only state label are combined into one string for the
		// doc.
		ip = ethIPv6Tf.getText();
		prefix=ethIPv6PrefixTf.getText();
		state=ethIPv6StateLValue.getText();
		if(  (ip!=null) && (prefix!=null) ){
			if((!ip.trim().equalsIgnoreCase(""))&&(!prefix.trim().equalsIgnoreCase(""))){						
				// With both filled, a non-numeric prefix throws NumberFormatException rather than
				// setting a bit, which run reports through its generic catch. A prefix from 8 to
				// 128 passes, and the address is accepted when the IPv4 check rejects it. The
				// result is "address/prefix", or "address/prefix,state;" when the state label has
				// text: 2001:db8::1 with 64 and state S gives "2001:db8::1/64,S;".
				if((Integer.parseInt(prefix.trim())<=128)&&(Integer.parseInt(prefix.trim())>=8)){		
					if(!SwitchAdminUtil.isValidIpAddress(ip)){
						d.setEthernetIPv6(ip+"/"+prefix);	
					     if( !(state==null||state.length()==0) ){
						   d.setEthernetIPv6(ip+"/"+prefix+","+state+";");
					   }	    
					  }
					else error.set(6);
			     }
				else error.set(7);
			}else{
				 // With only one of the pair filled, the missing side is flagged: a prefix without
				 // an address sets bit 6, and an address without a prefix sets bit 7; both blank
				 // clears the doc's IPv6 value.
				 if( ( (ip.trim().equalsIgnoreCase(""))&&( !prefix.trim().equalsIgnoreCase("" ) ) ) ){
		  	  		  error.set(6); 
		  	     }
				 if( ( !(ip.trim().equalsIgnoreCase("") ) ) && ( (prefix.trim().equalsIgnoreCase(""))  )  ){
		  			 error.set(7);
		  	     }

				 if(  (ip.trim().equalsIgnoreCase(""))&&(prefix.trim().equalsIgnoreCase("")) ){
					 	d.setEthernetIPv6("");
				 }
			}
			
		}else{
			// Null text counts as missing, with bit 6 for the address and bit 7 for the prefix.
			if(ip==null)    error.set(6);
			if(prefix==null)  error.set(7);
		}
		

		// Lists go to the doc only when non-empty, so a session with no syslog edits leaves
		// whatever lists the doc already held.
		if (addList != null && addList.size() > 0)
			d.setSyslogIpAddList(addList);
		if (removeList != null && removeList.size() > 0)
			d.setSyslogIpRemoveList(removeList);
		
		BitSet ipb = new BitSet(4);
		StringBuffer sb = new StringBuffer();
//if performing HA sync		
		if( ((SwitchAdminContextIf)getContext()).hasCP() ){
			// Builds the per-CP list in the order setPanelFromDoc reads it: CP0 IPv4, mask and
			// IPv6, then the same for CP1. Entries are added only for accepted values, and each
			// rejection sets a bit from 9 to 16.
			String[] advPnlFieldNames = {"CP0 Ethernet IP", "CP0 Subnet Mask", "CP1 Ethernet IP", "CP1 Subnet Mask"};
			String ipAdd="";
			ArrayList iplist=new ArrayList();
	
			// Text is trimmed before the "None" test and before it is stored, unlike the main IPv4
			// fields.
			ip = cp0EthIPTf.getText().trim();
			if (ip != null) { 		
				if (ip.trim().equalsIgnoreCase("None")) {//allow for none						
					iplist.add("0.0.0.0");							
					cp0EthIPTf.setText("0.0.0.0");
				}
				else if (!SwitchAdminUtil.isValidIpAddress(ip))
					error.set(9);
				else {
					iplist.add(ip);
				}				
			}
			
	
			ip = cp0EthMskTf.getText().trim();
			if (ip != null) { 
				if (ip.trim().equalsIgnoreCase("None")) {
					iplist.add("0.0.0.0");
					cp0EthMskTf.setText("0.0.0.0");
				}
				else if (!SwitchAdminUtil.isValidIpAddress(ip))
					error.set(10);
				else {
					iplist.add(ip);
				}						
			}
			
			ip = cp0EthIPv6Tf.getText().trim();
			prefix=cp0EthIPv6PrefixTf.getText().trim();
			state=cp0EthIPv6StateLValue.getText();
			if(  (ip!=null) && (prefix!=null) ){
				if((!ip.trim().equalsIgnoreCase(""))&&(!prefix.trim().equalsIgnoreCase(""))){						
					if((Integer.parseInt(prefix.trim())<=128)&&(Integer.parseInt(prefix.trim())>=8)){		
						// Built the same way as the main IPv6 value; a prefix outside 8 to 128
						// adds nothing here and is flagged by the range check after this block.
						if(!SwitchAdminUtil.isValidIpAddress(ip)){
							   cpip=ip+"/"+prefix;
							    if( !(state==null||state.length()==0) )cpip=cpip+","+state+";"; 
								iplist.add(new String(cpip) );
							  }
						else error.set(11);
				     }				 
				}else{
					 if( (ip.trim().equalsIgnoreCase(""))&&( !prefix.trim().equalsIgnoreCase("" ) ) ){
			  	  		  error.set(11); 
			  	     }
					 if( ( !(ip.trim().equalsIgnoreCase("") ) ) && (prefix.trim().equalsIgnoreCase(""))  ){
			  			 error.set(12);
			  	     }
					   // An empty string fills CP0's IPv6 slot at index 2 when the pair is blank
					   // or half filled, so CP1 entries still start at index 3.
					   iplist.add("");
				}
				
			
			}else{
				   if(ip==null)    error.set(11);
				   if(prefix==null)  error.set(12);
			   }
			// Sets bit 12 for a numeric prefix outside 8 to 128, the case the nested checks above
			// leave unflagged; a non-numeric prefix throws here or earlier.
			if( (prefix!=null) && (prefix.trim().length()>0)&&  (Integer.parseInt(prefix.trim())>128||Integer.parseInt(prefix.trim())<8)  )
			  error.set(12);

				
			ip = cp1EthIPTf.getText().trim();
			if (ip != null) { 
				if (ip.trim().equalsIgnoreCase("None")) {
					iplist.add("0.0.0.0");
					cp1EthIPTf.setText("0.0.0.0");
				}
				else if (!SwitchAdminUtil.isValidIpAddress(ip))
					error.set(13);
				else {
					iplist.add(new String(ip));
				}
						
			}
	
			ip = cp1EthMskTf.getText().trim();
			if (ip != null) { 
				if (ip.trim().equalsIgnoreCase("None")) {
					iplist.add("0.0.0.0");
					cp1EthMskTf.setText("0.0.0.0");
				}
				else if (!SwitchAdminUtil.isValidIpAddress(ip))
					error.set(14);
				else {
					iplist.add(ip);
				}
								
			}
			// CP1's IPv6 pair follows CP0's rules, with bit 15 for the address and bit 16 for the
			// prefix.
			ip = cp1EthIPv6Tf.getText().trim();
			prefix=cp1EthIPv6PrefixTf.getText().trim();
			state=cp1EthIPv6StateLValue.getText();
			if(  (ip!=null) && (prefix!=null) ){
				if((!ip.trim().equalsIgnoreCase(""))&&(!prefix.trim().equalsIgnoreCase(""))){						
					if((Integer.parseInt(prefix.trim())<=128)&&(Integer.parseInt(prefix.trim())>=8)){		
						if(!SwitchAdminUtil.isValidIpAddress(ip)){
							   cpip=ip+"/"+prefix;
							    if( !(state==null||state.length()==0) )cpip=cpip+","+state+";"; 
								iplist.add(new String(cpip) );
							  }
						else error.set(15);
				     }				 
				}else{
					 if( (ip.trim().equalsIgnoreCase(""))&&( !prefix.trim().equalsIgnoreCase("" ) ) ){
			  	  		  error.set(15); 
			  	     }
					 if( ( !(ip.trim().equalsIgnoreCase("") ) ) && (prefix.trim().equalsIgnoreCase(""))  ){
			  			 error.set(16);
			  	     }
						 iplist.add("");				
				}
			}else{
				   if(ip==null)    error.set(15);
				   if(prefix==null)  error.set(16);
			   }
			// Same range check for CP1's prefix, setting bit 16.
			if( (prefix!=null) && (prefix.trim().length()>0)&&  (Integer.parseInt(prefix.trim())>128||Integer.parseInt(prefix.trim())<8)  )
	             error.set(16);


			// Stored even when some bits are set, before the exception is thrown.
			d.setIpList(iplist);
		}
		// Written before the error check, so the checkbox state reaches the doc even when
		// validation fails.
		d.setIPv6AutoConfigured(autoConfigIPv6Cb.isSelected());
		// length() is one past the highest set bit, so it is non-zero exactly when some field was
		// rejected.
		if (error.length() > 0) {
			DataFormatException dfe = new DataFormatException(
					"The following fields have invalid IP address value:",
					error);
			dfe.setTitle(getDisplayName());
			throw dfe;
		}
	}

	/**
	 * Fills every control from the current doc and points the syslog model at the backup doc's
	 * list for removal checks. Pending syslog edits are discarded first, and the permission
	 * renderers run last so their disabling and blanking override the loaded values. It expects a
	 * non-null IPv6 string in the doc and, with CPs, an IP list of at least six entries.
	 */
	public void setPanelFromDoc() {

		NetworkConfigDoc d = (NetworkConfigDoc) getDoc();
		NetworkConfigDoc bd = (NetworkConfigDoc) getBackupDoc();
		// The auto-configured section is hidden when the doc has no auto address string.
		if(d.getAutoIPv6Address()==null)autoConfigPanel.setVisible(false);
		
		
		if (addList != null) addList.clear();
		if (removeList != null) removeList.clear();
		// Nulls the pending-list references held by both docs, so neither shares addList or
		// removeList with the panel or with the other doc.
		clearState(d); // Make sure that the data objects
		clearState(bd); // are reference independent
		
		ethIPTf.setText(d.getEthernetIP());
		ethIPTf.setContext( getContext() );
		fcIPTf.setText(d.getFibreIP());
		fcIPTf.setContext( getContext() );
		ethMskTf.setText(d.getEthernetSM());
		ethMskTf.setContext( getContext() );
		fcMskTf.setText(d.getFibreSM());
		fcMskTf.setContext( getContext() );
		gwIPTf.setText(d.getGatewayIP());
		gwIPTf.setContext( getContext() );
	                 	 
		// Splits the stored "address/prefix,state;" form: "/" separates the address, "," separates
		// prefix and state, and the trailing character is cut from the state. "2001:db8::1/64,S;"
		// gives 2001:db8::1, 64 and S; without a comma the state label is blanked.
		if(d.getEthernetIPv6().length()>0 && d.getEthernetIPv6().contains("/")){				
			String[] str=d.getEthernetIPv6().split("/");				
			ethIPv6Tf.setText(str[0]);
			String[] str1=str[1].split(",");
			ethIPv6PrefixTf.setText(str1[0]);
			if((str1.length==2)){
			   ethIPv6StateLValue.setText(str1[1].substring(0, str1[1].length()-1));
			  }
			else{
			   ethIPv6StateLValue.setText("");
			  }
		    }
		else{
			ethIPv6Tf.setText("");
			ethIPv6PrefixTf.setText("");
			ethIPv6StateLValue.setText("");
		}
		
		ethIPv6PrefixTf.setContext( getContext() );
		if (dhcpLValue != null) {			
			dhcpLValue.setText((d.isDHCPEnabled() ? "Enabled" : "Disabled"));
		}



		syslogIPTf.setText("");
		
		if( ((SwitchAdminContextIf)getContext()).hasCP()){
			ArrayList iplist=d.getIpList();
			String  cpip=null;
			// Indexes 0 to 2 feed CP0's fields and 3 to 5 feed CP1's, mirroring the list
			// setDocFromPanel builds.
			cp0EthIPTf.setText(iplist.get(0).toString());
			cp0EthMskTf.setText(iplist.get(1).toString());
			cpip=iplist.get(2).toString();
			cp0EthIPv6StateLValue.setText("");
			
			// An empty or slash-less entry blanks the IPv6 and prefix fields; the state label was
			// already blanked just above.
			if( (cpip.length()>0) && ( cpip.contains("/") ) )
			{
				String[] str2=cpip.split("/");
				
				cp0EthIPv6Tf.setText(str2[0]);
				String[] str3=str2[1].split(",");
				cp0EthIPv6PrefixTf.setText(str3[0]);
				if(str3.length==2)
				  cp0EthIPv6StateLValue.setText(str3[1].substring(0, str3[1].length()-1));
			
			}else{
				  cp0EthIPv6Tf.setText("");
				  cp0EthIPv6PrefixTf.setText("");	
			}

			cp1EthIPTf.setText(iplist.get(3).toString());
			cp1EthMskTf.setText(iplist.get(4).toString());
			cpip=iplist.get(5).toString();
			cp1EthIPv6StateLValue.setText("");
			if((cpip.length()>0) && (cpip.contains("/") ) )
			{
				String[] str2=cpip.split("/");
				cp1EthIPv6Tf.setText(str2[0]);
				String[] str3=str2[1].split(",");
				cp1EthIPv6PrefixTf.setText(str3[0]);	
				if(str3.length==2)    cp1EthIPv6StateLValue.setText(str3[1].substring(0, str3[1].length()-1));
			}else{
				  cp1EthIPv6Tf.setText("");
				  cp1EthIPv6PrefixTf.setText("");	
			}	
			
			// The per-CP fields are shown only when the context reports CPs.
			advIPPanel.setVisible(true);
		}
		else{
			advIPPanel.setVisible(false);
		}
		// Only the next statement is guarded by this if; the list building that follows runs on
		// every call.
		if(autoConfigIPv6Cb!=null)
			this.autoConfigIPv6Cb.setSelected(d.isIPv6AutoConfigured());
			ArrayList<String> autoIPv6AddrList =new ArrayList<String>();
			ArrayList<Integer> autoIPv6AddrPrefixList =new ArrayList<Integer>();
			ArrayList<String> autoIPv6AddrStateList =new ArrayList<String>();
			ArrayList<String> autoIPv6AddrEntityList =new ArrayList<String>();
			
			ArrayList<String> ipv6GatewayAddrList =new ArrayList<String>();
			ArrayList ipv6GatewayEntityMapt =new ArrayList();
			
			String ipAddrValues="";
			String ipGatewayValues="";
			StringTokenizer ipAddrRowValues=null;
			StringTokenizer ipv6GatewayRowValues=null;
			int tokenCount=0;
			
			// Rows are separated by ";" and each has the form "address/prefix,state"; a row
			// without "/" or ",", or with a non-numeric prefix, throws out of this method. Rows
			// from the chassis string are labelled "chassis 0", and with CPs the CP0 and CP1
			// strings add rows labelled "cp 0" and "cp 1".
			ipAddrValues=d.getAutoIPv6Address();
	        if(ipAddrValues!=null){ 	
	        	 ipAddrRowValues=new StringTokenizer(ipAddrValues,";");
	    		 while( ipAddrRowValues.hasMoreTokens()){
	    			 tokenCount=0;
	    			 String ipAddrRowValue= ipAddrRowValues.nextToken();
	    			 String[] addrSplit=ipAddrRowValue.split("/");
	    			 String ipV6addrValue=addrSplit[0];
	    			 autoIPv6AddrList.add(ipV6addrValue);
	    			 String[] prefixStateSplit=addrSplit[1].split(",");
	    			 autoIPv6AddrPrefixList.add(Integer.parseInt(prefixStateSplit[0]));
	    			 autoIPv6AddrStateList.add(prefixStateSplit[1]);
	    			 autoIPv6AddrEntityList.add("chassis 0");
	     		 }    		 
	        }
	        
	        if( ((SwitchAdminContextIf)getContext()).hasCP())
			{
				ipAddrValues=null;ipAddrRowValues=null;
				ipAddrValues=d.getCp0AutoIPv6Addr();
		        if(ipAddrValues!=null){ 	
		        	 ipAddrRowValues=new StringTokenizer(ipAddrValues,";");
		    		 while( ipAddrRowValues.hasMoreTokens()){
		    			 tokenCount=0;
		    			 String ipAddrRowValue= ipAddrRowValues.nextToken();
		    			 String[] addrSplit=ipAddrRowValue.split("/");
		    			 String ipV6addrValue=addrSplit[0];
		    			 autoIPv6AddrList.add(ipV6addrValue);
		    			 String[] prefixStateSplit=addrSplit[1].split(",");
		    			 autoIPv6AddrPrefixList.add(Integer.parseInt(prefixStateSplit[0]));
		    			 autoIPv6AddrStateList.add(prefixStateSplit[1]);
		    			 autoIPv6AddrEntityList.add("cp 0");
		     		 }    		 
		        }
		        ipAddrRowValues=null;ipAddrValues=null;
		        ipAddrValues=d.getCp1AutoIPv6Addr();
		        if(ipAddrValues!=null){ 	
		        	 ipAddrRowValues=new StringTokenizer(ipAddrValues,";");
		    		 while( ipAddrRowValues.hasMoreTokens()){
		    			 tokenCount=0;
		    			 String ipAddrRowValue= ipAddrRowValues.nextToken();
		    			 String[] addrSplit=ipAddrRowValue.split("/");
		    			 String ipV6addrValue=addrSplit[0];
		    			 autoIPv6AddrList.add(ipV6addrValue);
		    			 String[] prefixStateSplit=addrSplit[1].split(",");
		    			 autoIPv6AddrPrefixList.add(Integer.parseInt(prefixStateSplit[0]));
		    			 autoIPv6AddrStateList.add(prefixStateSplit[1]);
		    			 autoIPv6AddrEntityList.add("cp 1");
		     		 }    		 
		        }
			}
			else{
				((IPAddressModel)this.ipv6AddrModel).setColumnCount(3);
				((IPv6GatewayModel)this.ipv6GatewayModel).setColumnCount(1);
				// Without CPs the column counts drop to 3 and 1, and a structure change makes the
				// tables rebuild their columns, hiding the entity columns.
				ipv6AddrModel.fireTableStructureChanged();
				ipv6GatewayModel.fireTableStructureChanged();
			}
			((IPAddressModel)this.ipv6AddrModel).setAutoIPv6AddrList(autoIPv6AddrList);
			((IPAddressModel)this.ipv6AddrModel).setAutoIPv6PrefixList(autoIPv6AddrPrefixList);
			((IPAddressModel)this.ipv6AddrModel).setAutoIPv6StateList(autoIPv6AddrStateList);
			((IPAddressModel)this.ipv6AddrModel).setAutoIPv6EntityList(autoIPv6AddrEntityList);
			// The models get fresh lists on each load, so rows from an earlier load do not linger.
			ipv6AddrModel.fireTableDataChanged();
			
				
			// Gateway rows are ";"-separated "address" or "address,entity"; an entity is recorded
			// only when present, so the two lists can differ in length.
			ipGatewayValues=d.getAutoIPv6Gateway();	
			if(ipGatewayValues!=null){ 	
		       ipv6GatewayRowValues=new StringTokenizer(ipGatewayValues,";");
		    		 while( ipv6GatewayRowValues.hasMoreTokens()){
		    			 String ipv6GatewayAddrRowValues= ipv6GatewayRowValues.nextToken();
		    			 String[] addrSplit=ipv6GatewayAddrRowValues.split(",");
		    			 String ipV6GatewayaddrValue=addrSplit[0];
		    			 ipv6GatewayAddrList.add(ipV6GatewayaddrValue);
		    			 if(addrSplit.length==2){
		    			     String ipV6entity=addrSplit[1];
		    			     ipv6GatewayEntityMapt.add(ipV6entity);
		    			 }
		    		 }   
			 }
			((IPv6GatewayModel)this.ipv6GatewayModel).setGwtaddrKeysList(ipv6GatewayAddrList);
			((IPv6GatewayModel)this.ipv6GatewayModel).setEntityMap(ipv6GatewayEntityMapt);
			ipv6GatewayModel.fireTableDataChanged();
			
		((SyslogIpModel) syslm).setSyslogIp(d.getSyslogIpList());
		((SyslogIpModel) syslm).setBackupSyslogIp(bd.getSyslogIpList());
		((SyslogIpModel) syslm).setMaxSyslogIp(d.getMaxSyslogIP());
		
		// Re-applied on each load.
		renderPortTable(syslogIpTable);
		syslm.fireTableDataChanged();
		// render according to permission
		r_swIPFieldsPanel.render();
		// Called after all data is loaded, so a no-access view blanks what was just set; the CP
		// renderer runs only when CPs exist.
		r_syslogIPPanel.render();
		if (r_advIpTable!=null && ((SwitchAdminContextIf)getContext()).hasCP()) {
			r_advIpTable.render();
		}
		r_autoIPv6Panel.render();

	}
	
	/**
	* An async. call to apply action.
	*/
	public int apply() {
		
		// Starts run on a new thread and returns 0 at once; the outcome is shown through dialogs,
		// the status line and the log, not through this return value.
		Thread setIP = new Thread(this);
		setIP.start();
		return 0;
	}
	 
	/**
	 * Commits the panel in stages and returns early at each one: a DHCP guard, validation through
	 * setDocFromPanel, and a no-change check against the backup doc. It then builds a confirmation
	 * message from the changed attributes, commits through super.apply, resyncs and logs. Only the
	 * final try has the finally block, so the glass pane and enableAll handling apply only once
	 * the commit stage is reached.
	 */
	public void run() {
		// Starts at -8, so the code logged in finally is -8 when the commit throws before
		// super.apply returns.
		int rc = -8;
		boolean ipChanged = false; 
		boolean connectionChanged = false;
		boolean certWarning = false;
		int changedCp = -1;
		int thisCp = -1; 
		int ret = 0;
		StringBuffer sb = new StringBuffer();
		NetworkConfigDoc d = (NetworkConfigDoc) getDoc();
		NetworkConfigDoc bd = (NetworkConfigDoc) getBackupDoc();
		
		boolean isIPChange = false; 
		
		// Compares backup values with the trimmed field text; any difference in Ethernet IP, mask
		// or gateway counts as a user IP change for the DHCP guard below.
		if (!bd.getEthernetIP().equals(ethIPTf.getText().trim())) {
			isIPChange = true;
		}  
		if (!bd.getEthernetSM().equals(ethMskTf.getText().trim())) {
			isIPChange = true;
		} 
		if (!bd.getGatewayIP().equals(gwIPTf.getText().trim())) {
			isIPChange = true;
		}
		
		// With DHCP enabled on a capable switch, a manual Ethernet, mask or gateway change is
		// refused before validation, and refresh reloads the panel.
		if (AdvSwitchFactory.getInstance().getSwitch(false).isDHCPCapable() && bd.isDHCPEnabled() && isIPChange) {
	         String message = "DHCP service is currently enabled for this switch. User IP configuration settings not allowed.\n" +
	             		   "For more information please consult your switch administrator.";
	         JOptionPane.showMessageDialog(this, message);
	         super.refresh();
	         return;
        } 
 
		try {
			setDocFromPanel();
		} catch (DataFormatException dfe) {
			// A null field set means a message-only exception; otherwise the labels of the flagged
			// fields are appended to the message before it is shown.
			BitSet fields = dfe.getFields();
			if (fields == null) {
				showException(dfe);
			} else {
				DataFormatException ndfe = new DataFormatException(dfe
						.getMessage()
						+ getDoc().getLabelList(fields));
				ndfe.setTitle(dfe.getTitle());
				showException(ndfe);
			}

			getContext().setQuickHelp("");
			reset();
			grabFocus();
			return;
		} catch (Exception e) {
			// Catches failures other than DataFormatException, such as NumberFormatException from
			// a non-numeric IPv6 prefix in setDocFromPanel.
			Debug.printTrace(e);
			showException("Invalid network configuration value: " + e.getMessage());
			getContext().setQuickHelp("");
			reset();
			grabFocus();
			return;
		}
		
		// Return here if no changes are detected
		if (getDoc().equals(getBackupDoc())) {
			getContext().setQuickHelp("No changes sent to Switch.");
			reset();
			grabFocus();
			return;
		}
		
		// Special Dialog message for IP Address changes, if no DataformatException occured
		BitSet diff = getDoc().getDifference();
		// Bit 5 is cleared, so a difference in that attribute alone does not produce the IP-change
		// confirmation.
		if(diff != null)
			 diff.clear(5);
		if (diff.length() > 0) {
			ipChanged = true;
			// Connection and certificate warnings are considered only when the document base has a
			// host.
			String host = getContext().getDocumentBase().getHost();
			if (host != null) {
				// Check if there is an Ethernet, Gateway, Fibre Switch or IPv6 change 
				if (diff.get(0) || diff.get(2) || diff.get(4) || diff.get(1)
						|| diff.get(3) || diff.get(6) || diff.get(7)) {
					// Bits 0 to 4, 6 and 7 mark a connection-affecting change; certWarning narrows
					// this to bits 0, 1, 6 and 7.
					connectionChanged = true;
				}
				// Check if there is an Ethernet IP, Fibre IP, IPv6 address or IPv6 prefix change 
				if (diff.get(0) || diff.get(1) || diff.get(6) || diff.get(7)) {
					certWarning = true;
				}
			}
			if (connectionChanged) {
				sb.append("WARNING: One or more network properties have been modified. This will\n");
				sb.append("result in a loss of switch communication. All WebTools windows need \n");
				sb.append("to be closed manually by the users after these changes are applied.\n");
				if(certWarning)
					sb.append("Change IP may invalidate secure management certificate.\n");
				sb.append("Would you like to continue?\n");
			}
			else {
				sb.append("Do you want to save the changes?");
			}
			// The message is set before super.apply, so it is in place for the commit that
			// follows.
			setDialogMessage(null, sb.toString());
		}
		
		try {
			((SwitchAdminContextIf) getContext()).enableGlassPane(true);
			// A non-zero result skips all follow-up below; finally still logs rc and lifts the
			// glass pane.
			rc = super.apply();
			
			if (rc == 0) {
				// Copied before syncModel(false), so the filter below works from the additions
				// that were sent, whatever happens to addList afterwards.
				ArrayList tmpAddList = (addList != null) ? new ArrayList(addList) : new ArrayList();
				
				// When syncModel(false) returns true the refreshed doc is re-read; otherwise
				// setPanelFromDoc reloads the controls from the current doc.
				if (syncModel(false)) {
					d = (NetworkConfigDoc) getDoc();
					
					ArrayList tmpA = null;
					ArrayList tmpB  = new ArrayList();
					if (d != null) {
						tmpA = d.getSyslogIpList(); 
						// Keeps only the refreshed syslog entries that were among this apply's
						// additions; with tmpAddList [A, B] and a switch list [A, C], the doc's
						// add list becomes [A].
						for (int i=0;i<tmpA.size();i++) {
							if (tmpAddList.contains(tmpA.get(i))) {
								tmpB.add(tmpA.get(i));
							} 
						}
						if (tmpB !=null)
							d.setSyslogIpAddList(tmpB);
					}
				
					if (rc == 0) {
						// Logs the differences between backup and refreshed doc only when they
						// differ.
						if (d != null && !d.equals(bd)) {
							logChanges(bd, d);
						}
					} 
                    // The summary lists the switch's syslog addresses separated by commas, or
                    // "None." when empty; tmpA stays null only when the refreshed doc is null.
                    if(tmpA != null) {                        
                        StringBuffer sbf = new StringBuffer();
                        sbf.append("Summary of all Syslog IP(s) in switch database:\n");
                        if(tmpA.isEmpty())
                            sbf.append("None.");
                        else {
                            for(int i=0;i<tmpA.size();i++) {
                                if (i>0)
                                    sbf.append(",");
                                sbf.append(tmpA.get(i));
                            }
                        }
                        sbf.append("\n");
                        getContext().showLog(sbf.toString());
                    }
					clearState(d);
					getContext().setQuickHelp("done."); // Reset status bar message	
				} 
				else {
					setPanelFromDoc();								
				}			

				// clear Lists
				if (addList != null) addList.clear();
				if (removeList != null) removeList.clear();
				// Detaches the pending lists from both docs, as setPanelFromDoc does.
				clearState(d); // Make sure that the data objects
				clearState(bd); // are reference independent

				// Determine which CP had its IP changed.
				if( ipChanged ) { 
					
					ArrayList backupIpList = bd.getIpList();
					
					// A deep copy stops the comparison below from seeing the current list through
					// the backup; if copying fails, the backup's own list is used.
					try { // clone it, so that current and backup doesn't point to the same values.
						backupIpList = (ArrayList) Doc.deepCopy(bd.getIpList());
					} catch ( Exception e ) {
						Debug.print("Caught exception in cloning backup ipList:\n");
						backupIpList = bd.getIpList();
					}
					
					ArrayList currentIpList = d.getIpList();
					/*
					 * Entries 0-2 of the IP list belong to CP0, entries 3-5 to CP1.
					 */
					if( (null != currentIpList) && (null !=  backupIpList ) && ( !currentIpList.equals( backupIpList ) ) ) {
							// CP0's entries are checked first, so if entries in both halves differ
							// changedCp ends as 1; when the lists are equal or either is null, the
							// doc's own CP number is used.
							if(!currentIpList.get(0).equals(backupIpList.get(0)))
								changedCp = 0;
							if(!currentIpList.get(1).equals(backupIpList.get(1)))
									changedCp = 0;
							if(!currentIpList.get(2).equals(backupIpList.get(2)))
									changedCp = 0;
							if(!currentIpList.get(3).equals(backupIpList.get(3)))
									changedCp = 1;
							if(!currentIpList.get(4).equals(backupIpList.get(4)))
									changedCp = 1;
							if(!currentIpList.get(5).equals(backupIpList.get(5)))
									changedCp = 1;
					} else
						changedCp = d.getCpNum();
								
					thisCp = d.getCpNum();
				} 
												
			} 
		} catch (Exception e) { 
			// Logs and returns; finally still runs.
			Debug.printTrace(e);
			return;
		} finally {
			Debug.print("Change Network Config Return Code: " + rc);
			((SwitchAdminContextIf) getContext()).enableGlassPane(false);
			// After rc 0 or -4 on a connection-affecting change, the whole context is disabled,
			// matching the warning shown before the commit.
			if ( (connectionChanged) && ( (rc == 0) || (rc == -4) ) ) {
				((SwitchAdminContextIf) getContext()).enableAll(false);
			} 
			grabFocus();
		}
		
	}

}
