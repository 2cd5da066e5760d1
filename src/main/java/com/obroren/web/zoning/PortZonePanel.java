package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZoneMember;

import java.awt.event.ActionEvent;

/**
 * Zone tab whose selection tree lists port members, with an extra button to add a member by hand.
 */
public class PortZonePanel extends ZonePanel
{
	
	/**
		 * Constructor
		 * 
		 * @param title --
		 *            Tab title of this tab.
		 */
		
	public PortZonePanel ( String title )
	{
		super ( title );
		
		commonButtons[7] = new AddOther ();// Manually Add
		addWideButtonComponent ( commonButtons[7], 16, 13 );
		
	}
	
	/**
	 * Update zone tree in this panel.
	 */
	
	public void refresh ()
	{
		// Models are reassigned before super.refresh(). updateLabel runs after it, so the label
		// reflects the refreshed state.
		fabric = ZoneAdministration.getInstance ().getDocument ();
		
		leftTreeModel = fabric.getPortZoneMemberModel ();
		
		// update nameBoxModel
		nameBoxModel = fabric.getZoneComboBoxModel ();
		
		leftView.setRootVisible ( false );
		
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
			// Non-ZoneMember objects and WWN members are rejected. Null passes the cast and is
			// accepted.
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
	
	/**
		 * Button to add a member manually.
		 */
	
	class AddOther extends ActionButton
	{
		public AddOther ()
		{
			super ( "PORT_ADD_OTHER", null, "PORT_ADD_OTHER_TOOLTIP", 'o' );
		}
		
		public void actionPerformed ( ActionEvent eve )
		{
			addOther ();
			updateLabel ();
		}
	}
}
