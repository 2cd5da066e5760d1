package com.obroren.web.admin;
import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.common.ui.table.BTableListener;
import com.obroren.dm.access.PermissionType;
import com.obroren.util.CommonMultiLineHeaderRenderer;
import com.obroren.web.common.Debug;
import com.obroren.wtcommon.access.AbstractUIContextRenderer;
import com.obroren.wtcommon.access.DefaultUIContextRenderer;
import com.obroren.wtcommon.access.UIContextRenderer;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * This is the basic user admin panel for the Switch Admin user accounts
 * 
 */
public class BasicUserAdminPanel extends JPanel {

	// Renders user table
	private UIContextRenderer r_userPanel;

	// Renders the Add button
	private UIContextRenderer r_addButton;

	// Renders the Modify button
	private UIContextRenderer r_modifyButton;

	// Renders the Remove button
	private UIContextRenderer r_removeButton;

	// Renders the Change Password button
	private UIContextRenderer r_changePwdButton;

	// Renders the Expire Password button
	private UIContextRenderer r_expirePwdButton;

	// Renders the Unlock Password button
	private UIContextRenderer r_unlockPwdButton;

	// Renders the Password Rule button
	private UIContextRenderer r_pwdRuleButton;

	// Mouse listener for Default menu
	private BTableListener listener = null;

	/**
	 * Created anew on every add, with dialog type 0.
	 */
	private AccountDialog accountDialogA; // add
	/**
	 * Created anew on every modify, with dialog type 1.
	 */
	private AccountDialog accountDialogM; // modify
	private UserTableModel accountmodel; //UserTableModel
	/**
	 * The order does not matter, but modifyAccount() loops over exactly four entries.
	 */
	private String[] defaultAccountName = {
			"root",
			"factory",
			"admin",
			"user" }; // default names
	/**
	 * Used only in VF mode, where each default account also exists with a 0 and a 1 suffix.
	 */
	private String[] defaultAccountNames_VFMode = {
			"root0",
			"factory0",
			"admin0",
			"user0",
			"root1",
			"factory1",
			"admin1",
			"user1" };
	private BSortedTable accountTable;
	private JButton addBtn;
	private JButton modifyBtn;
	private JButton removeBtn;
	private JButton passwdRuleBtn;
	private JButton unlockBtn;
	private JButton expireBtn;
	private JButton chgPasswordBtn;
	private JButton showVFRoleMapBtn;

	/**
	 * -1 means no account row is selected.
	 */
	private int selectedAccountIndex = -1;
	private SwitchAdminContextIf pContext;
	private BFoldableActionBar buttonPanel;

	private JPanel getBasicCenterPanel() {
		JPanel basePanel = new JPanel(new BorderLayout());
		JPanel tablePanel = new JPanel(new GridLayout(1, 1));

		createActionButtonsPanel();

		accountmodel = new UserTableModel();
		accountTable = new BSortedTable(accountmodel);

		// Single selection keeps selectedAccountIndex meaning exactly one account.
		accountTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// The context menu listener is installed only once. Building this panel again does not
		// attach a second popup handler to the table.
		if (listener == null) {
			listener = new BTableListener(accountTable) {
				JMenu defaultMenu = null;

				@Override
				protected JPopupMenu buildPopupMenu(MouseEvent me) {
					// The popup comes from the action bar and is reused on every right click. The
					// separator is added only on the first build. Later builds remove the previous
					// "Default" menu before adding a fresh one, so menus never pile up and the
					// single separator stays in place.
					JPopupMenu popupMenu = buttonPanel.getPopup();

					if (defaultMenu == null) {
						defaultMenu = getDefaultMenu(me);
						defaultMenu.setText("Default");
						popupMenu.addSeparator();
						popupMenu.add(defaultMenu);
					}
					else {
						popupMenu.remove(defaultMenu);
						defaultMenu = getDefaultMenu(me);
						defaultMenu.setText("Default");
						popupMenu.add(defaultMenu);
					}
					return popupMenu;
				}
			};
			accountTable.installTableContextMenuListener(listener);
		}

		tablePanel.add(accountTable.getTableWithCustomHeader());
		/**
		 "SA_User_Accounts_Table" panel, Include add User Account, modify User Account,Remove button 
		 */
		r_userPanel = new AbstractUIContextRenderer(this,
				"SA_User_Accounts_Table") {
			@Override
			public void addStateChangeListener() {
			}

			
			@Override
			public void removeStateChangeListener() {
			}

			
			@Override
			public void renderReadOnlyView() {
				renderView(PermissionType.ReadOnly);
			}

			
			@Override
			public void renderNoAccessView() {
				renderView(PermissionType.NoAccess);
			}

			
			@Override
			public void renderFullAccessView() {
				renderView(PermissionType.FullAccess);
			}

			
			@Override
			public void renderFilterNeededView() {
			}

			private void renderView(PermissionType type) {
				boolean enable = false;
				String tip = "";
				if (type == PermissionType.FullAccess) {
					enable = true;
					tip = DefaultUIContextRenderer.FullAccess_Tip;
				}
				else if (type == PermissionType.NoAccess) {
					enable = false;
					tip = DefaultUIContextRenderer.NoAccess_Tip;
				}
				else if (type == PermissionType.ReadOnly) {
					enable = false;
					tip = DefaultUIContextRenderer.ReadOnly_Tip;
				}

				if (type != PermissionType.FullAccess) {
				}
			}
		};
		r_userPanel.beforeActive();
		basePanel.add(buttonPanel, BorderLayout.NORTH);
		basePanel.add(tablePanel, BorderLayout.CENTER);

		// update all button status
		updateButtonState();

		// add table Listeners
		accountTable.getSelectionModel().addListSelectionListener(
		  new ListSelectionListener() {
			  public void valueChanged(ListSelectionEvent evt) {
				  // getSelectedRow() returns -1 when the selection is cleared. updateButtonState()
				  // then treats that as no row selected.
				  selectedAccountIndex = accountTable.getSelectedRow();
				  updateButtonState();
			  }

		  });

		TitledPanel titledPanel = new TitledPanel(basePanel,
		  "Switch User Account");
		return titledPanel;
	}

	private void createActionButtonsPanel() {
		// Button Panel
		buttonPanel = new BFoldableActionBar();
		addBtn = new JButton("Add...");
		addBtn.setToolTipText("Add up to 256 User Defined Accounts");
		addBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addAccount();
			}
		});

		modifyBtn = new JButton("Modify...");
		modifyBtn.setToolTipText("Modify User Account");
		modifyBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				modifyAccount();
			}
		});

		removeBtn = new JButton("Remove");
		removeBtn.setToolTipText("Remove User Account");
		removeBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeAccount();
			}
		});

		chgPasswordBtn = new JButton("Change Password...");
		chgPasswordBtn.setToolTipText("Change User Account Password");
		chgPasswordBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setAccountPassword();
			}
		});

		expireBtn = new JButton("Expire Password");
		expireBtn.setToolTipText("Expire User Account");
		expireBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				expireAccount();
			}
		});

		unlockBtn = new JButton("Unlock Password");
		unlockBtn.setToolTipText("Unlock User Account");
		unlockBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				unlockAccount();
			}
		});

		passwdRuleBtn = new JButton("Set Password Rule...");
		passwdRuleBtn.setToolTipText("Set Password Rule");
		passwdRuleBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setPasswordRule();
			}
		});

		// The role mapping button exists only in VF mode. Every later use checks it for null
		// before touching it.
		if (isVFEnabled()) {
			showVFRoleMapBtn = new JButton("Show LF Id and Role...");
			showVFRoleMapBtn.setToolTipText("Show LF and User Role mapping");
			showVFRoleMapBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					showVFRoleMapping();
				}
			});
		}

		r_addButton = new DefaultUIContextRenderer(addBtn,
				"SA_User_AddAccount_Action");
		r_addButton.beforeActive();

		r_modifyButton = new DefaultUIContextRenderer(modifyBtn,
				"SA_User_ModifyAccount_Action");
		r_modifyButton.beforeActive();

		r_removeButton = new DefaultUIContextRenderer(removeBtn,
				"SA_User_RemoveAccount_Action");
		r_removeButton.beforeActive();

		r_changePwdButton = new DefaultUIContextRenderer(chgPasswordBtn,
				"SA_User_ChangePwd_Action");
		r_changePwdButton.beforeActive();

		r_expirePwdButton = new DefaultUIContextRenderer(expireBtn,
				"SA_User_Expire_Action");
		r_expirePwdButton.beforeActive();

		r_unlockPwdButton = new DefaultUIContextRenderer(unlockBtn,
				"SA_User_Unlock_Action");
		r_unlockPwdButton.beforeActive();

		r_pwdRuleButton = new DefaultUIContextRenderer(passwdRuleBtn,
				"SA_User_SetPwdRule");
		r_pwdRuleButton.beforeActive();

		// The action bar addresses each button by its label text (setButtonEnabled(btn.getText(),
		// ...)). Labels must therefore stay unique, and must not change between being added here
		// and being toggled later.
		buttonPanel.addActionButton(addBtn);
		buttonPanel.addActionButton(modifyBtn);
		buttonPanel.addActionButton(removeBtn);
		
		buttonPanel.addSeparator();
		buttonPanel.addActionButton(chgPasswordBtn);
		buttonPanel.addActionButton(expireBtn);
		buttonPanel.addActionButton(unlockBtn);
		
		buttonPanel.addSeparator();
		buttonPanel.addActionButton(passwdRuleBtn);
		if (showVFRoleMapBtn != null &&
				isVFEnabled()) {
			buttonPanel.addSeparator();
			buttonPanel.addActionButton(showVFRoleMapBtn);
		}
	}

	/**
	 * Returns false when no context has been set, so every superuser-only action stays disabled
	 * until a context exists.
	 */
	public boolean isSuperUser() {
		if (pContext != null) {
			Debug.print("pContext.getUserRole() = " +
					pContext.getUserRole());
			String loginRole = pContext.getUserRole();
			return UserAdminClient.isSuperRole(loginRole);
		}
		else {
			return false;
		}
	}

	public void updateButtonState() {
	
		String loginRole = "";
		

		if (pContext != null) {
			Debug.print("pContext.getUserRole() = " +
					pContext.getUserRole());
			loginRole = pContext.getUserRole();
			
		}

		// if # of UDCs reached, disable add button
		if (accountmodel.getRowCount() >= 256) {
			Debug.print("disabled Addbtn");
			buttonPanel.setButtonEnabled(addBtn.getText(), false);
			addBtn.setToolTipText("Maximum 256 user defined accounts" +
					" limitation has been reached.");
		}
		else {
			if (r_addButton.getPermission().isWritable()) {
				buttonPanel.setButtonEnabled(addBtn.getText(), true);
			}
			else {
				buttonPanel.setButtonEnabled(addBtn.getText(), false);
			}
			addBtn.setToolTipText("Add up to 256 User defined accounts");
		}

		// no row is selected, disable removeBtn, modifyBtn & setpassword button
		if ((selectedAccountIndex < 0) ||
				(selectedAccountIndex > (accountmodel.getRowCount() - 1))) {
			Debug.print("selectedAccountIndex= " + selectedAccountIndex);
			buttonPanel.setButtonEnabled(removeBtn.getText(), false);
			buttonPanel.setButtonEnabled(modifyBtn.getText(), false);
			buttonPanel.setButtonEnabled(chgPasswordBtn.getText(), false);
			buttonPanel.setButtonEnabled(unlockBtn.getText(), false);
			buttonPanel.setButtonEnabled(expireBtn.getText(), false);
			if (showVFRoleMapBtn != null && isVFEnabled()) {
				buttonPanel.setButtonEnabled(showVFRoleMapBtn.getText(), false);
			}

			// enable passwdRuleBtn only for a superuser when the fabric is not secured
			if (!isSuperUser() || pContext.isSecuredFabric()) {
				buttonPanel.setButtonEnabled(passwdRuleBtn.getText(), false);
			}
			else {
				if (r_pwdRuleButton.getPermission().isWritable()) {
					buttonPanel.setButtonEnabled(passwdRuleBtn.getText(), true);
				}
			}
		}
		else { // When a row is selected, enable removeBtn, modifyBtn & chgPasswordBtn
			// enable remove and modify button only for a superuser
			if (!isSuperUser()) {
				Debug.print("disabled removeBtn"); // when user role
				buttonPanel.setButtonEnabled(removeBtn.getText(), false);
				buttonPanel.setButtonEnabled(modifyBtn.getText(), false);
				buttonPanel.setButtonEnabled(passwdRuleBtn.getText(), false);
			}
			else {
				if (r_removeButton.getPermission().isWritable()) {
					buttonPanel.setButtonEnabled(removeBtn.getText(), true);
				}
				else {
					buttonPanel.setButtonEnabled(removeBtn.getText(), false);
				}

				if (r_modifyButton.getPermission().isWritable()) {
					buttonPanel.setButtonEnabled(modifyBtn.getText(), true);
				}
				else {
					buttonPanel.setButtonEnabled(modifyBtn.getText(), false);
				}

				// This branch is reached only when isSuperUser() returned true, and that needs a
				// non-null pContext, so the dereference here cannot hit null.
				if (pContext.isSecuredFabric()) {
					buttonPanel.setButtonEnabled(passwdRuleBtn.getText(),
							false);
				}
				else {
					if (r_pwdRuleButton.getPermission().isWritable()) {
						buttonPanel.setButtonEnabled(passwdRuleBtn.getText(),
								true);
					}
					else {
						buttonPanel.setButtonEnabled(passwdRuleBtn.getText(),
								false);
					}
				}

				Debug.print("enable chg passd");

				// get selected index current state
				UserTableModel accountm =
						(UserTableModel) accountTable.getTableSorter()
								.getTableModel();
				// Columns 5 and 6 hold the expiry and lockout status strings, which are compared
				// against "Yes".
				String selectedAcctExpStatus =
						(String) accountm.getValueAt(selectedAccountIndex, 5);
				String selectedAcctLockoutStatus =
						(String) accountm.getValueAt(selectedAccountIndex, 6);

				// enable expireBtn if the selected user's password is not already expired
				if (!selectedAcctExpStatus.equals("Yes") && isSuperUser()) {
					if (r_expirePwdButton.getPermission().isWritable()) {
						Debug.print("expireBtn.setEnabled(true");
						buttonPanel.setButtonEnabled(expireBtn.getText(), true);
					}
					else {
						buttonPanel.setButtonEnabled(expireBtn.getText(),
								false);
					}
				}
				else {
					buttonPanel.setButtonEnabled(expireBtn.getText(), false);
					Debug.print("expireBtn.setEnabled(false");
				}
				// enable unlockBtn if selected user is locked

				if (!(selectedAcctLockoutStatus.equals("Yes")) &&
						isSuperUser()) {
					buttonPanel.setButtonEnabled(unlockBtn.getText(), false);
				}
				else {
					if (r_unlockPwdButton.getPermission().isWritable()) {
						buttonPanel.setButtonEnabled(unlockBtn.getText(), true);
					}
					else {
						buttonPanel.setButtonEnabled(unlockBtn.getText(),
								false);
					}
				}
			}

			// If a user is selected, the change password and role mapping
			// buttons are enabled for any role

			buttonPanel.setButtonEnabled(chgPasswordBtn.getText(), true);
			if (showVFRoleMapBtn != null && isVFEnabled()) {
				buttonPanel.setButtonEnabled(showVFRoleMapBtn.getText(), true);
			}
		}

		// The context renderers run only after every enable decision above has been made.
		r_userPanel.render();
		r_addButton.render();
		r_modifyButton.render();
		r_changePwdButton.render();
		r_removeButton.render();
		r_expirePwdButton.render();
		r_unlockPwdButton.render();
		r_pwdRuleButton.render();
	}

	/**
	 * Only the six account buttons are disabled here. The password rule and LF role mapping
	 * buttons keep their current state.
	 */
	public void disableButtons() {
		buttonPanel.setButtonEnabled(addBtn.getText(), false);
		buttonPanel.setButtonEnabled(removeBtn.getText(), false);
		buttonPanel.setButtonEnabled(modifyBtn.getText(), false);
		buttonPanel.setButtonEnabled(chgPasswordBtn.getText(), false);
		buttonPanel.setButtonEnabled(unlockBtn.getText(), false);
		buttonPanel.setButtonEnabled(expireBtn.getText(), false);
	}

	/**
	 * Columns are looked up by header name, and JTable.getColumn throws if a name is missing. In
	 * AD-capable mode columns 0 to 2 are narrower, and columns 7 and 8 must exist.
	 */
	private void renderaccountTable(JTable t) {
		UserTableModel accountm = (UserTableModel) t.getModel();

		DefaultTableCellRenderer leftRenderer = new DefaultTableCellRenderer();
		leftRenderer.setHorizontalAlignment(JLabel.LEFT);

		DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
		centerRenderer.setHorizontalAlignment(JLabel.CENTER);

		TableColumn column0 = t.getColumn(accountm.getColumnName(0));
		column0.setCellRenderer(leftRenderer);
		if (isADCapable())
			column0.setMinWidth(70);
		else
			column0.setMinWidth(90);

		TableColumn column1 = t.getColumn(accountm.getColumnName(1));
		column1.setCellRenderer(leftRenderer);
		if (isADCapable()) {
			column1.setPreferredWidth(60);
			column1.setMinWidth(60);
		}
		else {
			column1.setPreferredWidth(80);
			column1.setMinWidth(80);
		}

		TableColumn column3 = t.getColumn(accountm.getColumnName(3));
		column3.setCellRenderer(leftRenderer);
		column3.setPreferredWidth(60);
		column3.setMinWidth(60);

		TableColumn column2 = t.getColumn(accountm.getColumnName(2));
		if (isADCapable()) {
			column2.setPreferredWidth(90);
			column2.setMinWidth(90);
		}
		else {
			column2.setPreferredWidth(130);
			column2.setMinWidth(130);
		}

		TableColumn column4 = t.getColumn(accountm.getColumnName(4));
		column4.setCellRenderer(leftRenderer);
		column4.setPreferredWidth(100);
		column4.setMinWidth(100);

		TableColumn column5 = t.getColumn(accountm.getColumnName(5));
		column5.setCellRenderer(centerRenderer);
		column5.setPreferredWidth(65);
		column5.setMinWidth(65);

		TableColumn column6 = t.getColumn(accountm.getColumnName(6));
		column6.setCellRenderer(centerRenderer);
		column6.setPreferredWidth(50);
		column6.setMinWidth(50);
		// Columns 7 and 8 are sized only in AD-capable mode. Column 8 gets the widest minimum,
		// 250.
		if (isADCapable()) {
			TableColumn column7 = t.getColumn(accountm.getColumnName(7));
			column7.setCellRenderer(leftRenderer);
			column7.setPreferredWidth(100);
			column7.setMinWidth(100);
			TableColumn column8 = t.getColumn(accountm.getColumnName(8));
			column8.setCellRenderer(leftRenderer);
			column8.setPreferredWidth(250);
			column8.setMinWidth(250);
		}

		String name = null;
		int count = accountm.getColumnCount();

		// Every column, including the AD-only ones, gets a left-aligned multi-line header.
		for (int i = 0; i < count; i++) {
			name = accountm.getColumnName(i);
			TableColumn column = t.getColumn(name);
			column.setHeaderRenderer(new CommonMultiLineHeaderRenderer(name,
					SwingConstants.LEFT));

		}
	}

	public void addAccount() {
		Debug.print("call add account");
		int width = 480;
		int height = 0;
		// AD without VF gives 580. VF gives 480 whether or not AD is also capable. Otherwise the
		// height is 280. The modify dialog uses 50 less in each case.
		if (isADCapable() &&
				!isVFEnabled()) {
			height = 580;
		}
		else if (isVFEnabled()) {
			height = 480;
		}
		else {
			height = 280;
		}

		// dialog type 0: add
		accountDialogA =
				new AccountDialog(0,
						"Switch Admin:Add User Account", false, isADCapable(),
						width, height, isVFEnabled());

		if (pContext != null) {
			accountDialogA.setLocationRelativeTo(pContext.getAppletParentFrame());
		}

		// The visible (view) row is captured before the dialog opens, so the same row can be
		// selected again afterwards.
		int selRowViewIdx = accountTable.getSelectedViewRow();
		accountDialogA.showAccountDialog(true);

		// JTable.setRowSelectionInterval throws on an out-of-range index. Reselection is therefore
		// attempted only while the table still has rows and a row had been selected.
		if (accountmodel.getRowCount() > 0) {
			if (selRowViewIdx > -1) {
				accountTable.setRowSelectionInterval(selRowViewIdx,
						selRowViewIdx);
			}
		}
		updateButtonState();
	}

	
	public void modifyAccount() {
		String targetADList = "";

		// The index is checked against the row count before any cell is read.
		Debug.print("Call modify Account, index=" + selectedAccountIndex);
		Vector sourceADList;
		// if a row is selected, show AccountDialog
		if ((selectedAccountIndex > -1) &&
				(selectedAccountIndex < accountmodel.getRowCount())) {
			String name =
					(String) accountmodel.getValueAt(selectedAccountIndex,
							0);
			// Column 8 holds the target account's AD list, which is used in the superset check
			// below.
			targetADList =
					(String) accountmodel.getValueAt(selectedAccountIndex,
							8);

			if (isVFEnabled()) {
				sourceADList = getLoginUserVFList();
			}
			else {
				sourceADList = getLoginUserADList();
			}

			Debug.print("pContext.getUserName()=" + pContext.getUserName());
			Debug.print("pContext.getUserRole()=" + pContext.getUserRole());

			// The bound 4 matches the length of defaultAccountName. Default names are refused
			// before any RADIUS or permission check runs.
			for (int i = 0; i < 4; i++) {
				if (name.equals(defaultAccountName[i])) {
					pContext.showException("Cannot modify default" +
							" user accounts - permission denied.");
					return;
				}
			}

			// for VF mode, root, factory, user, admin with suffix is same as
			// default accounts.
			if (isVFEnabled()) {
				// In VF mode, the default names with a 0 or 1 suffix are protected the same way.
				for (int i = 0; i < defaultAccountNames_VFMode.length; i++) {
					if (name.equals(defaultAccountNames_VFMode[i])) {
						pContext.showException("Cannot modify default" +
								" user accounts - permission denied.");
						return;
					}
				}
			}

			if (isRADIUSAccount(name)) {
				pContext.showException("Cannot modify RADIUS" +
						" user accounts - permission denied.");

				return;
			}

			// The login user's AD list (or VF list in VF mode) must be a superset of the target
			// account's list from column 8. Otherwise the modify is refused with a mode-specific
			// message.
			if (!isSuperSet(sourceADList, targetADList)) {
				if (isVFEnabled()) {
					pContext.showException("Cannot manage the target" +
							" account due to conflicting VF/Chassis" +
							" permissions");
				}
				else {
					pContext.showException("Cannot manage the target" +
							" account due to conflicting AD permissions");
				}
				return;
			}

			int width = 480;
			int height = 0;

			// Heights are 530, 440 or 230, each 50 less than the matching add dialog height.
			if (isADCapable() &&
					!isVFEnabled()) {
				height = 530;
			}
			else if (isVFEnabled()) {
				height = 440;
			}
			else {
				height = 230;
			}

			// dialog type 1: modify
			accountDialogM =
					new AccountDialog(1,
							"Switch Admin: Modify User Account", false,
							isADCapable(), width, height, isVFEnabled());

			if (pContext != null) {
				accountDialogM.setLocationRelativeTo(pContext.getAppletParentFrame());
			}
			int selRowViewIdx = accountTable.getSelectedViewRow();
			accountDialogM.showAccountDialog(true);
			if (selRowViewIdx > -1) {
				accountTable.setRowSelectionInterval(selRowViewIdx, selRowViewIdx);
			}
		}
		else {
			needToSelectARow();
		}
	}
	
}
