/*
 * Alias tab for port-style members. It adds a manual-add button, points the panel at the current
 * document's port selection tree and alias combo model on each refresh, and accepts only zone
 * members that are not WWNs.
 */
package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZoneMember;

import java.awt.event.ActionEvent;

public class PortAliasPanel extends AliasPanel
{
	/**
	 * Constructor
	 * 
	 * @param title --
	 *            Tab title of this tab.
	 */
	public PortAliasPanel ( String title )
	{
		super ( title );

		// Slot 7 of commonButtons holds the manual-add button, which is placed in the button
		// panel.
		commonButtons[7] = new AddOther ();// Manually Add
		addWideButtonComponent ( commonButtons[7], 16, 13 );

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.obroren.web.zoning.AliasPanel#refresh()
	 */
	public void refresh ()
	{
		// The document is read again from ZoneAdministration on every refresh, and both models are
		// reassigned before super.refresh() runs.
		fabric = ZoneAdministration.getInstance ().getDocument ();

		leftTreeModel = fabric.getPortSelectionModel ();

		// update nameBoxModel
		nameBoxModel = fabric.getAliasComboBoxModel ();

		super.refresh ();

		updateLabel ();

	}

	/**
	 * Accepts any zone member that is not a WWN.
	 */
	protected boolean isValidAddition ( Object addtion )
	{
		try
		{
			// An object that is not a ZoneMember fails the cast and is rejected through the catch.
			// A WWN falls through to false.
			ZoneMember m = (ZoneMember) addtion;

			if (  ! ( m instanceof WWN ) )
			{
				return true;
			}
		} catch ( Exception e )
		{
			return false;
		}
		return false;
	}

	class AddOther extends ActionButton
	{
		public AddOther ()
		{
			super ( "PORT_ADD_OTHER", null, "PORT_ADD_OTHER_TOOLTIP", 'o' );

		}

		public void actionPerformed ( ActionEvent eve )
		{
			// The label is updated after each manual addition.
			addOther ();

			updateLabel ();

		}
	}

}
