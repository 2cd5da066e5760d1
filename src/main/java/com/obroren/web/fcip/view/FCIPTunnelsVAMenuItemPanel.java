/*
 * Decides whether an action-bar button is allowed for the current set of selected tunnels.
 */
package com.obroren.web.fcip.view;

import com.obroren.web.common.gui.MenuItemPanel;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;

public class FCIPTunnelsVAMenuItemPanel extends MenuItemPanel 
{
	

	public FCIPTunnelsVAMenuItemPanel(ArrayList menuItemButtonInfo, ActionListener actionListener) 
	{
		super(menuItemButtonInfo, actionListener);
	}

	/**
	 * With an empty selection only New is allowed. Go to FCIP Port, Show IP Security Policies and
	 * Verify need exactly one selected object. Other buttons accept any non-empty selection. For
	 * example, two selected tunnels allow Delete but not Verify.
	 */
	public boolean isAllowed(String buttonName, Collection userObjects) 
	{
		boolean val = false;
		if (userObjects.size() <= 0
			&& !buttonName.equals("<html>&nbsp;<u>N</u>ew&nbsp;</html>")) 
		{
			val = false;	
		}
		else
		{
			if (!buttonName.equals("<html>&nbsp;<u>G</u>o to FCIP Port&nbsp;</html>") 
			&& !buttonName.equals("<html><u>S</u>how IP Security Policies</html>") 
			&& !buttonName.equals("Verify")) 
			{
				val = true;
			} 
			else if (userObjects.size() > 1) 
			{
				val = false;
			} 
			else 
			{
				val = true;
			}
		}
		return val;
	}
}
