package com.obroren.web.common.gui;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.web.common.Debug;

import java.awt.Container;
import java.util.Collection;
import java.util.HashMap;

import javax.swing.JTable;

/**
 * Services the views of a module share: the module's top level container (its applet), and
 * the status bar that shows the switch model's errors.
 */
public class GUIServices {

	private static GUIServices instance = null;

	private Container topLevelParent = null;

	/** Top level containers of the open modules, by module name. */
	private HashMap parents = new HashMap();

	public static synchronized GUIServices getInstance() {
		if (instance == null) {
			instance = new GUIServices();
		}
		return instance;
	}

	/**
	 * The container becomes the current top level parent; an applet is also kept under its
	 * module's name.
	 */
	public void setTopLevelParent(Container parent) {
		topLevelParent = parent;
		if (parent instanceof WTApplet) {
			parents.put(((WTApplet) parent).getModule().getName(), parent);
		}
	}

	/**
	 * A module's top level container that is no applet (FCR's frame) becomes the current one and
	 * is kept under the module's name.
	 */
	public void setTopLevelParent(String moduleName, Container parent) {
		topLevelParent = parent;
		parents.put(moduleName, parent);
	}

	public Container getTopLevelParent() {
		return topLevelParent;
	}

	/**
	 * @param moduleName a WTModule name, e.g. "PortAdmin"
	 * @return the top level container of that module, null when it is not open
	 */
	public Container getTopLevelParent(String moduleName) {
		return (Container) parents.get(moduleName);
	}

	/**
	 * Shows the errors of the switch model in the status bar, or clears it when there are none.
	 */
	public void checkSwitchErrorAndSetStatusBar() {
		try {
			Switch switchObj = AdvSwitchFactory.getInstance().getSwitch(false);
			Collection errors = switchObj.getAllErrors();
			StatusBar.getInstance().setStatusBar(errors != null && errors.size() > 0 ? errors : null);
		} catch (Exception e) {
			Debug.printTrace(e);
		}
	}

	/**
	 * Selects and scrolls to the first row whose value in the column reads as the text, e.g. the
	 * row of an entry just added.
	 */
	public void selectAndScrollAddedRowInTable(String text, JTable table, int column) {
		for (int row = 0; row < table.getRowCount(); row++) {
			if (String.valueOf(table.getValueAt(row, column)).equals(text)) {
				table.setRowSelectionInterval(row, row);
				table.scrollRectToVisible(table.getCellRect(row, column, true));
				return;
			}
		}
	}
}
