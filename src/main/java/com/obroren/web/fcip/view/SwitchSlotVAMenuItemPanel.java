package com.obroren.web.fcip.view;

import com.obroren.dm.Switch.GigEPort;
import com.obroren.web.common.gui.MenuItemPanel;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * The action bar of the GigE switch, slot and port views. A state change is allowed when at least
 * one selected port is not yet in that state (a persistently disabled port is only persistently
 * enabled); View Details and Edit Configuration need exactly one port.
 */
public class SwitchSlotVAMenuItemPanel extends MenuItemPanel {

	public SwitchSlotVAMenuItemPanel(ArrayList menuItemButtonInfo, ActionListener actionListener) {
		super(menuItemButtonInfo, actionListener);
	}

	public boolean isAllowed(String buttonName, Collection userObjects) {
		if (userObjects == null || userObjects.size() == 0) {
			return false;
		}
		if ("View Details".equals(buttonName) || "Edit Configuration".equals(buttonName)) {
			return userObjects.size() == 1;
		}
		for (Iterator it = userObjects.iterator(); it.hasNext();) {
			GigEPort port = (GigEPort) it.next();
			boolean allowed;
			if ("Enable Port".equals(buttonName)) {
				allowed = !port.isPersistentDisabled() && !port.isEnabled();
			} else if ("Disable Port".equals(buttonName)) {
				allowed = !port.isPersistentDisabled() && port.isEnabled();
			} else if ("Persistent Enable".equals(buttonName)) {
				allowed = port.isPersistentDisabled();
			} else if ("Persistent Disable".equals(buttonName)) {
				allowed = !port.isPersistentDisabled();
			} else {
				allowed = true;
			}
			if (allowed) {
				return true;
			}
		}
		return false;
	}
}
