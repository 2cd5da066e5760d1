/*
 * Shows the LSAN zones of a container in a scrollable table under an action bar with a single View
 * Details button, which starts disabled and is then driven by table selection through
 * FCRTableSelectionListener. The panel registers itself on the container at construction and
 * unregisters in removeNotify. Each model change that arrives while the panel is on screen queues
 * a table reload onto the Swing event thread. Right-clicking the table shows the action bar's own
 * popup, with the table's default menu appended as a Default submenu.
 */
package com.obroren.web.fcr.views;

import com.obroren.common.ui.table.BTableListener;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.fcr.LsanZonesContainer;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.common.gui.MenuItemPanel;

import java.awt.BorderLayout;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class LSANZonesDetailPanel extends JPanel  implements ModelChangeListener  {
	private LsanZonesContainer m_lsanzonesContainer = null;
	private LSANZoneTablePanel m_lsanzoneTablePanel = null;
	public static final String LSANZONEIMPL_CLASSPATH = "com.obroren.dm.fcr.LsanZoneImpl";
	private static final String DEFAULTVIEW = "Default View";
	private MenuItemPanel buttonPanel;
	private BTableListener listener = null;

	/**
	 * Stores the provided container, creates all the components and registers as model listener.
	 */
	public LSANZonesDetailPanel(LSANZoneSplitPane.LSANZoneMenuActionListener menulistener, 
			LsanZonesContainer lsanzonesContainer) throws Exception {
		// The container must be stored before loadComponents runs, because that method reads the
		// zones from it to fill the table.
		m_lsanzonesContainer = lsanzonesContainer;
		loadComponents(menulistener);
		// Registration comes after the components are built, so modelChanged always finds the
		// table panel already in place.
		m_lsanzonesContainer.addModelChangeListener(this);
	}

	private void loadComponents(LSANZoneSplitPane.LSANZoneMenuActionListener menulistener) throws Exception  {
		setLayout(new BorderLayout());
		
		ArrayList menuButtonsInfo = new ArrayList();
		// The first entry, View Details, is the same key later passed to setButtonEnabled, so both
		// strings must stay equal.
		String[] viewInfo = {"View Details", "View LSAN Zone Details", "V" , "ViewDetails", "true"};
		menuButtonsInfo.add(viewInfo);
		buttonPanel = new MenuItemPanel(menuButtonsInfo, menulistener);
		add(buttonPanel.getBFoldableActionBar(), BorderLayout.NORTH);
		
		// This static field is set before the table panel is built, so any read of it during
		// construction sees the default view. Being static, it is shared by every
		// LSANZoneTablePanel.
		LSANZoneTablePanel.m_viewMode = DEFAULTVIEW;
		m_lsanzoneTablePanel = new LSANZoneTablePanel(m_lsanzonesContainer.getLsanZones());
		JScrollPane jsp = new JScrollPane(m_lsanzoneTablePanel);
		add(jsp, BorderLayout.CENTER);
		
		buttonPanel.setButtonEnabled("View Details", false);
		m_lsanzoneTablePanel.addTableSelectionListener(new FCRTableSelectionListener(buttonPanel, 
				menuButtonsInfo, m_lsanzoneTablePanel.getTable()));
		if (listener == null) {
			listener = new BTableListener(m_lsanzoneTablePanel.getTable()) {
				JMenu defaultMenu = null;
				// Reuses the action bar popup and replaces the table's default submenu each time
				protected JPopupMenu buildPopupMenu(MouseEvent me) {
					JPopupMenu popupMenu = buttonPanel.getBFoldableActionBar().getPopup();
					// The first popup adds a separator and the Default submenu. Later popups
					// remove the previous submenu before adding a fresh one, so the shared popup
					// keeps one separator and one Default entry instead of piling them up.
					if ( defaultMenu == null) {
						defaultMenu = getDefaultMenu(me);
						defaultMenu.setText("Default");
						popupMenu.addSeparator();
						popupMenu.add(defaultMenu);
					} else {
						popupMenu.remove(defaultMenu);
						defaultMenu = getDefaultMenu(me);
						defaultMenu.setText("Default");
						popupMenu.add(defaultMenu);
					}
					return popupMenu;
				}
			};
			m_lsanzoneTablePanel.getTable().installTableContextMenuListener(listener);
		}
	}

	public LSANZoneTablePanel getZoneTablePanel() {
		return m_lsanzoneTablePanel;
	}

	public void removeNotify() {
		if (m_lsanzonesContainer != null)
			m_lsanzonesContainer.removeModelChangeListener(this);
		super.removeNotify();
	}

	public void modelChanged(ModelChangeEvent mce) {

		// Events that arrive while the panel is off screen are dropped, so the table keeps its old
		// contents until a later event arrives while it is shown.
		if (!this.isShowing()) {
			return;
		}
		SwingUtilities.invokeLater(
				new Runnable() {
					// Reloads the zone table from the container
					public void run()
					{
						try {
							// This runs on the event thread, so the model swap and the repaint
							// happen where Swing expects them. Any failure goes to the top-level
							// FCRFrame's error handler.
							LSANZoneTableModel lsanzoneTableModel = m_lsanzoneTablePanel.getLSANZoneTableModel();
							lsanzoneTableModel.setModel(m_lsanzonesContainer.getLsanZones());
							m_lsanzoneTablePanel.getLSANZoneTable().updateUI();
						} catch(Exception ex) {
							((FCRFrame)GUIServices.getInstance().getTopLevelParent()).handleError(ex);
						}
					}
				}
		);
	}

}
