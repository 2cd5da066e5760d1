/*
 * Shows one GigE port as tabs. General, SFP, IP Interfaces and IP Routes are always present, and
 * FCIP Tunnels is added only while the port is an FCIPGigEPort. setModel hands the port to every
 * tab. A tab's content is built by calling its getComponent, which the change listener and this
 * class's own getComponent do for the selected tab only. restartRefresher is forwarded to the
 * selected tab. The inner IP Routes tab rebuilds its table on each getComponent, deletes the
 * selected routes through GigEPortController, and opens IPRouteDialog for any other command.
 */
package com.obroren.web.fcip;

import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.Switch.GigEPort;
import com.obroren.dm.ip.IPRoute;
import com.obroren.dm.ip.fcip.FCIPGigEPort;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MainPanel;
import com.obroren.web.common.gui.MainTabbedPane;
import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcip.events.TableSelectionListener;
import com.obroren.web.fcip.view.FCIPSplitPane;
import com.obroren.web.fcip.view.FCIPTunnelsVA;
import com.obroren.web.fcip.view.GeneralMenuItemPanel;
import com.obroren.web.fcip.view.IPInterfacesVA;
import com.obroren.web.fcip.view.IPRouteDialog;
import com.obroren.web.fcip.view.PortGeneralVA;
import com.obroren.web.fcip.view.PortSFPVA;
import com.obroren.web.fcip.view.RouteTablePanel;
import com.obroren.web.fcip.view.RouteTableModel;
import com.obroren.web.port.refresh.FCTabRefreshController;
import com.obroren.web.port.view.ModeAdapter;
import com.obroren.web.iscsi.views.ports.IPRoutesTable;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The view of one GigE port in the GigE tab of Port Admin: the General, SFP, IP Interfaces and IP
 * Routes tabs, and for an FCIP GigE port the FCIP Tunnels tab. The selected tab is built when it
 * is shown.
 */
public class FCIPMain extends MainTabbedPane implements ViewAdapter, ModeAdapter {

	private GigEPort m_portObj;

	private PortGeneralVA generalVA = new PortGeneralVA();

	private PortSFPVA sfpVA = new PortSFPVA();

	private IPInterfacesVA ipInterfacesVA = new IPInterfacesVA();

	private IPRoutesVA ipRoutesVA = new IPRoutesVA();

	private FCIPTunnelsVA tunnelsVA = new FCIPTunnelsVA();

	public FCIPMain() {
		super(new ArrayList());
		add(generalVA.toString(), generalVA);
		add(sfpVA.toString(), sfpVA);
		add(ipInterfacesVA.toString(), ipInterfacesVA);
		add(ipRoutesVA.toString(), ipRoutesVA);
		addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// Before setModel no tab is built; building IP Routes then would hand
				// RouteTablePanel a null port.
				if (m_portObj != null && getSelectedComponent() instanceof ViewAdapter) {
					((ViewAdapter) getSelectedComponent()).getComponent();
				}
			}
		});
	}

	/**
	 * The FCIP functions (tunnels, the configuration wizard) come with the FCIP licence of the
	 * switch.
	 */
	public static boolean isFCIPFunctionEnabled() {
		return FCIPSplitPane.isFCIPLicensed();
	}

	/**
	 * The verification functions (ping, route trace, IP perf) need the FCIP functions.
	 */
	public static boolean isAdvancedFCIPunctionEnabled() {
		// The verification functions have no check of their own and follow the FCIP licence
		// exactly.
		return isFCIPFunctionEnabled();
	}

	public void setModel(Object obj) {
		if (obj instanceof GigEPort) {
			m_portObj = (GigEPort) obj;
			generalVA.setModel(obj);
			sfpVA.setModel(obj);
			ipInterfacesVA.setModel(obj);
			ipRoutesVA.setModel(obj);
			// The tunnels tab gets the port even when it is not shown, so adding it later needs no
			// second setModel.
			tunnelsVA.setModel(obj);
			if (m_portObj instanceof FCIPGigEPort) {
				// indexOfComponent gives -1 for an absent tab. The check keeps a second FCIP port
				// from adding the tab twice, and the else branch drops it when a non-FCIP port is
				// set.
				if (indexOfComponent(tunnelsVA) == -1) {
					add(tunnelsVA.toString(), tunnelsVA);
				}
			} else if (indexOfComponent(tunnelsVA) != -1) {
				remove(tunnelsVA);
			}
		}
	}

	public void setBasicMode(boolean basicMode) {
		generalVA.setBasicMode(basicMode);
		// The SFP tab takes the mode itself when it is built.
		if (sfpVA.getComponentCount() > 0) {
			sfpVA.setBasicMode(basicMode);
		}
	}

	public void restartRefresher() {
		if (getSelectedComponent() instanceof ModeAdapter) {
			((ModeAdapter) getSelectedComponent()).restartRefresher();
		}
	}

	public JComponent getComponent() {
		if (getSelectedComponent() instanceof ViewAdapter) {
			((ViewAdapter) getSelectedComponent()).getComponent();
		}
		// The selected tab is built first, then this tabbed pane itself is returned as the view.
		return this;
	}

	/**
	 * The IP Routes tab: the routes of the port with Add, Edit and Delete, which save to the
	 * switch at once.
	 */
	private static class IPRoutesVA extends JPanel implements ViewAdapter, ModeAdapter, ActionListener {

		private GigEPort m_portObj;

		private RouteTablePanel tablePanel;

		IPRoutesVA() {
			super(new BorderLayout());
		}

		public String toString() {
			return "IP Routes";
		}

		public void setModel(Object obj) {
			if (obj instanceof GigEPort) {
				m_portObj = (GigEPort) obj;
			}
		}

		public void setBasicMode(boolean basicMode) {
		}

		public void restartRefresher() {
			if (m_portObj != null) {
				FCTabRefreshController.getInstance().ipRoutesTab(m_portObj);
			}
		}

		public JComponent getComponent() {
			// removeAll makes repeated calls replace the content rather than stack it. tablePanel
			// is replaced too, so actionPerformed always works on the table on screen.
			removeAll();
			JPanel content = new JPanel(new BorderLayout());
			tablePanel = new RouteTablePanel(m_portObj);
			GeneralMenuItemPanel menuItemPanel = new GeneralMenuItemPanel(new ArrayList(), this);
			menuItemPanel.setButtonVisible(GeneralMenuItemPanel.VERIFY, false);
			// Edit and Delete start disabled because no row is selected. The
			// TableSelectionListener gets the menu panel, the Edit, Add and Delete commands, and
			// the table.
			menuItemPanel.setButtonEnabled(GeneralMenuItemPanel.EDIT, false);
			menuItemPanel.setButtonEnabled(GeneralMenuItemPanel.DELETE, false);
			tablePanel.addTableSelectionListener(new TableSelectionListener(menuItemPanel,
					new ArrayList(Arrays.asList(new String[] { GeneralMenuItemPanel.EDIT, GeneralMenuItemPanel.ADD, GeneralMenuItemPanel.DELETE })), tablePanel.getTable()));
			content.add(menuItemPanel.getBFoldableActionBar(), BorderLayout.NORTH);
			content.add(tablePanel.getTable().getTableWithCustomHeader(), BorderLayout.CENTER);
			add(new TitledPanel(content, "IP Routes "), BorderLayout.CENTER);
			// The refresher starts only once the table exists; it does nothing while no port is
			// set.
			restartRefresher();
			return this;
		}

		public void actionPerformed(ActionEvent e) {
			IPRoutesTable table = tablePanel.getTable();
			String cmd = e.getActionCommand();
			if ("delete".equals(cmd)) {
				int[] rows = table.getSelectedRows();
				// Returns when nothing is selected or the answer is not YES_OPTION (0). Closing
				// the box gives -1, which also cancels.
				if (rows.length == 0 || Message.showConfirmMessage(GUIServices.getInstance().getTopLevelParent(),
						"You are about to delete " + rows.length + " IP Route(s).\nAre you sure you want to continue?") != 0) {
					return;
				}
				RouteTableModel model = (RouteTableModel) table.getOriginalModel();
				ArrayList routes = new ArrayList();
				for (int i = 0; i < rows.length; i++) {
					// Selected rows are view indices under the sorter; modelIndex maps each to the
					// model row of its route.
					IPRoute route = (IPRoute) model.getRowObject(table.getTableSorter().modelIndex(rows[i])).clone();
					// State 3 means delete to GigEPortController.
					route.setObjectState(3);
					routes.add(route);
				}
				try {
					// Failures of single routes are recorded on each route rather than thrown.
					// Deleting three routes where two are refused shows two error boxes.
					GigEPortController.getInstance().saveRoutes(m_portObj, routes);
					for (int i = 0; i < routes.size(); i++) {
						DomainObjectI route = (DomainObjectI) routes.get(i);
						if (route.hasError()) {
							Message.show(GUIServices.getInstance().getTopLevelParent(), "Failed to delete IP Route.\nReason: "
									+ route.getSelfError().getGuiFriendlyErrorMessage(40), "Error");
						}
					}
				} catch (Exception ex) {
					// A failure of the whole save is shown in one box with the exception's
					// message.
					Message.show(GUIServices.getInstance().getTopLevelParent(), "Failed to delete IP Route.\nReason: " + ex.getMessage(), "Error");
				}
			} else {
				// Every command other than "delete" opens IPRouteDialog on the table with that
				// command.
				new IPRouteDialog(table, cmd, true, GUIServices.getInstance().getTopLevelParent());
			}
		}
	}
}
