package com.obroren.web.fcip.view;

import com.obroren.web.common.gui.MenuItemPanel;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;

/**
 * The action bar of a GigE port tab (IP interfaces, IP routes): Add, Edit, Delete and Verify
 * (action commands "add", "edit", "delete", "verify"), then the buttons given. Add is always
 * allowed, Delete needs a selection, and the others exactly one selected row.
 */
public class GeneralMenuItemPanel extends MenuItemPanel {

	public static final String ADD = "<html>&nbsp;<u>A</u>dd&nbsp;</html>";

	public static final String EDIT = "<html>&nbsp;<u>E</u>dit&nbsp;</html>";

	public static final String DELETE = "<html>&nbsp;<u>D</u>elete&nbsp;</html>";

	public static final String VERIFY = "Verify";

	public GeneralMenuItemPanel(ArrayList menuItemButtonInfo, ActionListener actionListener) {
		super(withStandardButtons(menuItemButtonInfo), actionListener);
	}

	private static ArrayList withStandardButtons(ArrayList menuItemButtonInfo) {
		ArrayList all = new ArrayList();
		all.add(new String[] { ADD, "Add", "A", "add", "true" });
		all.add(new String[] { EDIT, "Edit", "E", "edit", "true" });
		all.add(new String[] { DELETE, "Delete", "D", "delete", "true" });
		all.add(new String[] { VERIFY, "Verify", "V", "verify", "true" });
		all.addAll(menuItemButtonInfo);
		return all;
	}

	public boolean isAllowed(String buttonName, Collection userObjects) {
		if (ADD.equals(buttonName)) {
			return true;
		}
		int selected = userObjects == null ? 0 : userObjects.size();
		if (DELETE.equals(buttonName)) {
			return selected > 0;
		}
		return selected == 1;
	}
}
