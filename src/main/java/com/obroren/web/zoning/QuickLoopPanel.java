package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.QuickLoop;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * User interface panel to create Quickloop.
 */

public class QuickLoopPanel extends TabPage
{
	
	/**
	 * Created with the context "ZA_QL_Panel". beforeActive is called once in the constructor and
	 * render on every refresh.
	 */
	private UIContextRenderer	r_panel;
	
	/**
		 * Constructor
		 * 
		 * @param title --
		 *            Tab title of this tab.
		 */
		
	public QuickLoopPanel ( String title )
	{
		super ( title, false );
		
		// tree panel -- show the switch tree of the fabric
		
		leftView = new SelectionTree ();
		
		// Button slots are used by index elsewhere: 0 create, 1 delete, 2 rename, 5 add, 4 remove.
		// updateAddButtons and updateRemoveButtons depend on slots 5 and 4.
		commonButtons[0] = new CreateQuickLoop ();
		
		addButtonComponent ( commonButtons[0], 0, 17 );
		
		addSeparatorInButtonPanel ();// a horizontal separator bar
		
		commonButtons[1] = new DeleteQuickLoop ();
		
		addButtonComponent ( commonButtons[1], 0, 22 );
		
		commonButtons[2] = new RenameQuickLoop ();
		
		addButtonComponent ( commonButtons[2], 0, 27 );
		
		setLeftViewTitle ( res.getString ( "MEMBER_SELECTION_LIST" ) );
		
		setRightViewTitle ( res.getString ( "QUICKLOOP_MEMBERS" ) );
		
		commonButtons[5] = new AddMember ();
		
		addWideButtonComponent ( commonButtons[5], 10, 13 );
		
		commonButtons[4] = new RemoveMember ();
		
		addWideButtonComponent ( commonButtons[4], 13, 13 );
		
		r_panel = new DefaultUIContextRenderer ( this, "ZA_QL_Panel" );
		
		r_panel.beforeActive ();
		
	}
	
	/**
		 * Update quickloop zone tree & the switch tree of the quickloop window
		 */
	
	public void refresh ()
	{
		fabric = ZoneAdministration.getInstance ().getDocument ();
		
		leftTreeModel = fabric.getQLMemberSelectionModel ();
		
		leftView.setRootVisible ( false );
		
		nameBoxModel = fabric.getQLComboBoxModel ();
		
		super.refresh ();
		
		// Update access control

		r_panel.render ();
		
	}
	
	/**
	 * Every object is accepted, null included. The two-member cap is enforced only through the Add
	 * button state.
	 */
	protected boolean isValidAddition ( Object addtion )
	{
		// accept all
		return true;
	}
	
	/**
		 * Update the state of ADD buttons, so that the maximumn number of members will not be over
		 * two.
		 */
		
	protected void updateAddButtons ()
	{
		super.updateAddButtons ();
		// With no quickloop selected or no tree selection, the state set by super is kept.
		if (  currentComboItem == null ) return;
		
		TreePath[] paths = leftView.getSelectionPaths ();
		
		if (  paths == null ) return;
		
		// Existing members plus selected paths may not exceed two, e.g. one member plus two
		// selections disables Add. The AND means this can only disable the button, never enable
		// it.
		boolean enable = ( currentComboItem.getMemberArray ().length + paths.length <= 2 );
		commonButtons[5].setEnabled ( enable & commonButtons[5].isEnabled () );
		
	}
	
	/**
		 * Update the state of the remove button.
		 */
		
	protected void updateRemoveButtons ()
	{
		boolean enable = true;
		try
		{
			// A null selection, or a right view that is not a JTree, throws here and leaves Remove
			// disabled.
			TreePath[] paths = rightView.getSelectionPaths ();
			enable = ( paths.length > 0 );
		} catch ( Exception e )
		{
			enable = false;
		}
		
		commonButtons[4].setEnabled ( enable );
		
	}
	
	/**
		 * set tool tips for different components.
		 */
		
	protected void setToolTips ()
	{
		nameBox.setToolTipText ( "List of all available Quickloops" );
		
		rightView.setToolTipText ( "Member list of the selected Quickloop" );
		
		leftView.setToolTipText ( "List of all switches you can add to a Quickloop" );
		
	}
	
	/**
		 * Add a new member to the Quick Loop by clicking ADD.
		 */
		
	protected void addMember ( Object addition )
	{
		// Duplicates are skipped, so adding twice keeps one entry.
		if (  ! currentComboItem.isMember ( addition ) )
			currentComboItem.addMember ( addition );
		
		refreshRightTree ();
		
	}
	
	/**
		 * Add members to the Quick Loop by clicking ADD.
		 */
		
	protected void addMembers ()
	{
		// The count limit is not checked here. A null selection or any other failure is swallowed,
		// and the tree refresh and button update are skipped.
		TreePath[] paths = leftView.getSelectionPaths ();
		try
		{
			for ( int i = 0 ; i < paths.length ; i++ )
			{
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) paths[i].getLastPathComponent ();
				Object selected = node.getUserObject ();
				if (  ! currentComboItem.isMember ( selected ) )
					currentComboItem.addMember ( selected );
			}
			
			refreshRightTree ();
			
			updateButtons ();
			
		} catch ( Exception e )
		{
		}
		
	}
	
	/**
		 * The inner class to handle action on button CREATE.
		 */
		
	class CreateQuickLoop extends ActionButton
	{
		public CreateQuickLoop ()
		{
			super ( "CREATE_QUICKLOOP", null, "CREATE_QUICKLOOP_TOOLTIP", 'c' );
		}
		
		public void actionPerformed ( ActionEvent eve )
		{
			Frame parent = ZoneAdministration.getInstance ().getTopMostFrame ();
			StringInputDialog dlg = new StringInputDialog ( parent, QuickLoopPanel.this.res.getString ( "CREATE_NEW_QL" ),
			        QuickLoopPanel.this.res.getString ( "QL_NAME" ), QuickLoopPanel.this );
			
			if ( !dlg.showDialog () ) return;
			
			String name = dlg.getInputString ();
			// The new quickloop is added to the combo box and made current before the right tree
			// is rebuilt.
			QuickLoop newQl = fabric.createQuickLoop ( name );
			
			nameBox.addItem ( newQl );
			nameBox.setSelectedItem ( newQl );
			currentComboItem = newQl;
			
			refreshRightTree ();
			
			updateButtons ();
			
		}
	}
	
	/**
		 * The inner class to handle action on button DELETE.
		 */
		
	class DeleteQuickLoop extends ActionButton
	{
		public DeleteQuickLoop ()
		{
			super ( "DELETE_QUICKLOOP", null, "DELETE_QUICKLOOP_TOOLTIP", 'd' );
		}
		
		public void actionPerformed ( ActionEvent eve )
		{
			if (  currentComboItem == null ) return;
			
			String title = "Confirm Deleting Quickloop";
			String msg = "You are about to delete Quickloop \"" + ( (QuickLoop) currentComboItem ) + "\".\n"
			        + "Do you want to proceed?";
			// Nothing is removed unless the user confirms.
			if (  ! ZoneAdministration.showConfirmDialog ( QuickLoopPanel.this, msg, title ) ) return;
			
			fabric.removeQuickLoop ( (QuickLoop) currentComboItem );
			nameBox.removeItem ( currentComboItem );
			// The current item becomes whatever the combo box selects after removal, which may be
			// null when none remain.
			currentComboItem = (QuickLoop) nameBox.getSelectedItem ();
			
			refreshRightTree ();
			
			updateButtons ();
			
		}
	}
	
	/**
		 * The inner class to handle action on button RENAME.
		 */
		
	class RenameQuickLoop extends ActionButton
	{
		public RenameQuickLoop ()
		{
			super ( "RENAME_QUICKLOOP", null, "RENAME_QUICKLOOP_TOOLTIP", 'n' );
		}
		
		public void actionPerformed ( ActionEvent eve )
		{
			if (  currentComboItem == null ) return;
			
			Frame parent = ZoneAdministration.getInstance ().getTopMostFrame ();
			StringInputDialog dlg = new StringInputDialog ( parent, QuickLoopPanel.this.res.getString ( "RENAME_QL_TITLE" ),
			        QuickLoopPanel.this.res.getString ( "NEW_QL_NAME" ), currentComboItem.toString (), QuickLoopPanel.this );
			if ( !dlg.showDialog () ) return;
			
			String name = dlg.getInputString ();
			
			fabric.renameQuickLoop ( (QuickLoop) currentComboItem, name );
			
			// The combo box is redrawn and refreshed so the renamed item's new text shows.
			nameBox.updateUI ();
			refreshComboBox ();
			
		}
	}
	
	/**
		 * The inner class to handle action on button ADD.
		 */
		
	class AddMember extends ActionButton
	{
		public AddMember ()
		{
			super ( "ADD_MEMBER", null, "ADD_QUICKLOOP_MEMBER_TOOLTIP", 'm' );
		}
		
		public void actionPerformed ( ActionEvent eve )
		{
			addMembers ();
			updateLabel ();
			
		}
	}
	
	/**
		 * The inner class to handle action on button RM.
		 */
		
	class RemoveMember extends ActionButton
	{
		public RemoveMember ()
		{
			super ( "REMOVE_MEMBER", null, "REMOVE_QUICKLOOP_MEMBER_TOOLTIP", 'r' );
		}
		
		public void actionPerformed ( ActionEvent eve )
		{
			removeMembers ();
			updateLabel ();
		}
	}
}
