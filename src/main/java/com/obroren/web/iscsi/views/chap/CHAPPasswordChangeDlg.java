/*
 * Shows a dialog for managing CHAP users that runs in one of two modes, chosen by the constructor.
 * In creation mode the user queues new user-name/secret pairs in an in-memory table, can edit or
 * delete queued rows, and on Apply every row's secret is Base64-encoded and the whole list goes to
 * CHAPController in one call. In edit mode a single given record's name is shown read-only and
 * only its secret can be replaced. Both modes pass input through validateCHAP, which checks empty
 * fields, the name pattern, confirmation, minimum length and case-insensitive duplicates. The
 * selection listener, the Edit action and doAddToTable share the name field's editable flag and
 * chapRecordsSelected to decide whether Add appends a row or replaces the selected one.
 */
package com.obroren.web.iscsi.views.chap;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.da.DaoMultiException;
import com.obroren.da.OperationException;
import com.obroren.dm.DaoException;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ip.iscsi.CHAPContainer;
import com.obroren.dm.ip.iscsi.CHAPFactory;
import com.obroren.dm.ip.iscsi.CHAPRecord;
import com.obroren.dm.ip.iscsi.CHAPRecordImpl;
import com.obroren.transport.Property;
import com.obroren.util.Base64;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.event.ISCSIMenuButtonListener;
import com.obroren.web.iscsi.views.IscsiAdminApplet;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class CHAPPasswordChangeDlg extends BOkCancelDialog {

	/**
	 * Chooses between the creation layout (table, Add/Edit/Delete buttons, batch apply) and the
	 * single-record edit layout; createMainPanel, okButtonHandler and validateCHAP all branch on
	 * it.
	 */
	private boolean isDisplayCreationDlg;

	private JLabel lbl_UserName;

	private JLabel lbl_ChapSecret;

	private JLabel lbl_confirmChapSecret;

	private JTextField tf_UserName;

	private JPasswordField pf_ChapSecret;

	private JPasswordField pf_ConfirmChapSecret;

	private String chapUserName;

	/**
	 * In edit mode, the record handed to the constructor; in creation mode it is reused as
	 * scratch, set to the last selected row by the selection listener and replaced by each newly
	 * built record in doAddToTable.
	 */
	private CHAPRecord chapRecord;

	private boolean isValidUserName;

	/**
	 * Result of the most recent validateCHAP call; the finally block of okButtonHandler reads it
	 * to decide whether the dialog closes.
	 */
	private boolean isCHAPValid;

	private CHAPUserTableModel chapTblModel;

	private BSortedTable chapUserTbl;

	private JButton btnDelete;

	private JButton btnEdit;

	/**
	 * Records behind the currently selected table rows, rebuilt from scratch on every selection
	 * change; it is null until the first selection event.
	 */
	private Vector chapRecordsSelected;

	private JButton btnOK;

	/**
	 * Passed to CHAPController.getInstance when records are created or updated.
	 */
	private Frame paren;

	// Allowed characters for a CHAP user name.
	private final static String UERNAMEPASSWORD_REG_EX = "([a-zA-Z0-9+:+.+-])*";

	// Constructor when displaying Chap creation dialog box(Add CHAP Dlg).
	public CHAPPasswordChangeDlg(Frame parent, boolean isCreationDlg) {

		super(parent, true, "", 500, 350, true);
		super.setResizable(false);

		// Stored before initialize() because the panel built by createMainPanel depends on this
		// flag.
		this.isDisplayCreationDlg = isCreationDlg;

		try {

			initialize();
			setOkButtonText("Apply");
			okButton.setMnemonic(KeyEvent.VK_Y);
			okButton.setToolTipText("Create newly added chap users");
			// Apply starts disabled and is only enabled once doAddToTable has queued at least one
			// valid row.
			okButtonEnabled(false);
			paren = parent;
			setVisible(true);

		} catch (Exception e) {

			logException(e);
		}

	}

	// Constructor when displaying Chap Edit dialog box(Change CHAP Secret Dlg).
	public CHAPPasswordChangeDlg(Frame parent, boolean isCreationDlg,
			CHAPRecord chapRec) {

		super(parent, true, "", 400, 200, true);
		super.setResizable(false);
		this.isDisplayCreationDlg = isCreationDlg;
		// The record must be in place before initialize(), since edit mode reads its user name
		// into the read-only name field.
		if (chapRec != null) {

			this.chapRecord = chapRec;
		}
		try {

			initialize();
			setOkButtonText("Ok");

			paren = parent;
			setVisible(true);

		} catch (Exception e) {

			logException(e);
		}

	}

	/**
	 * Lays out three label/field rows in a GridBagLayout; the negative left inset pulls each field
	 * back toward its label. In creation mode it adds an Add button on row 3 and, on row 4, a
	 * panel holding the queued-user table with Edit and Delete buttons under it, both disabled
	 * until a row is selected.
	 */
	protected BPanel createMainPanel() throws Exception {

		BPanel panel = super.createMainPanel();

		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.LINE_START;
		gbc.fill = GridBagConstraints.HORIZONTAL;

		// Label for User Name
		lbl_UserName = new JLabel("User Name");

		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(5, 35, 0, 0);
		panel.add(lbl_UserName, gbc);

		// Creation mode starts with an editable name field; edit mode greys it out and fills it
		// from chapRecord, which must be non-null here.
		if (isDisplayCreationDlg) {

			setTitle("Create CHAP User(s)");
			// The name field rejects any insert that would push it past 64 characters, and both
			// secret fields past 32.
			tf_UserName = new JTextField(new FixedLengthPlainDocument(64, this,
					true), "", 64);

			gbc.gridx = 1;
			gbc.gridy = 0;
			gbc.insets = new Insets(5, -90, 0, 4);
			gbc.weightx = 1.0;
			gbc.weighty = 0.0;

			panel.add(tf_UserName, gbc);

		} else {

			setTitle("Change CHAP Secret");
			tf_UserName = new JTextField(new FixedLengthPlainDocument(64, this,
					true), "", 64);
			tf_UserName.setBackground(Color.LIGHT_GRAY);
			tf_UserName.setEditable(false);

			chapUserName = chapRecord.getUserName();

			tf_UserName.setText(chapUserName);

			gbc.gridx = 1;
			gbc.gridy = 0;
			gbc.insets = new Insets(5, -90, 0, 4);
			gbc.weightx = 1.0;
			gbc.weighty = 0.0;

			panel.add(tf_UserName, gbc);

		}

		// Textfield for User Name with Maximum characters constraint
		tf_UserName.setToolTipText("Enter valid name with Max 64 characters.");

		// Label for for Chap Secret
		lbl_ChapSecret = new JLabel("Chap Secret");

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.insets = new Insets(5, 35, 0, 0);
		panel.add(lbl_ChapSecret, gbc);

		// Password Field for Chap Secret with Maximum characters constraint

		pf_ChapSecret = new JPasswordField(new FixedLengthPlainDocument(32,
				this, false), "", 32);
		pf_ChapSecret
				.setToolTipText("Enter valid Chap Secret with Min 12 and Max 32 characters.");

		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(5, -90, 0, 4);
		panel.add(pf_ChapSecret, gbc);

		// Label for for Chap Secret Confirmation
		lbl_confirmChapSecret = new JLabel("Confirm Chap Secret");

		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.insets = new Insets(5, 35, 0, 0);
		panel.add(lbl_confirmChapSecret, gbc);

		// Password Field for Confirm Chap Secret with Maximum characters
		// constraint
		pf_ConfirmChapSecret = new JPasswordField(new FixedLengthPlainDocument(
				32, this, false), "", 32);
		pf_ConfirmChapSecret
				.setToolTipText("Re-enter Chap Secret with Min 12 and Max 32 characters.");

		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(5, -90, 0, 4);

		panel.add(pf_ConfirmChapSecret, gbc);

		// Check if we are trying to create chap user(s)
		if (isDisplayCreationDlg) {

			// Only creation mode gets the Add button, the table and its buttons, so chapUserTbl,
			// btnEdit and btnDelete stay null in edit mode.
			gbc.gridx = 1;
			gbc.gridy = 3;
			gbc.weightx = 0.0;
			gbc.weighty = 0.0;
			gbc.fill = GridBagConstraints.NONE;
			gbc.anchor = GridBagConstraints.EAST;
			gbc.ipadx = 22;

			btnOK = new JButton("Add");
			btnOK.setMnemonic(KeyEvent.VK_A);
			btnOK.setToolTipText("Add user to the table below");
			btnOK.setActionCommand("Add");
			btnOK.addActionListener(new ButtonActionListener());
			panel.add(btnOK, gbc);

			// the following code for the CHAP User Table
			gbc.gridx = 0;
			gbc.gridy = 4;

			gbc.gridheight = 1;
			gbc.gridwidth = 2;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.anchor = GridBagConstraints.CENTER;
			gbc.fill = GridBagConstraints.BOTH;

			chapTblModel = new CHAPUserTableModel();
			// The selection listener below drives Edit/Delete enablement and fills
			// chapRecordsSelected.
			chapUserTbl = new BSortedTable(chapTblModel, 0, 1, true, true);

			chapUserTbl.getSelectionModel().setSelectionMode(
					ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

			chapUserTbl.getSelectionModel().addListSelectionListener(
					new CHAPUserTableSelectionListener());

			JPanel tblButtonPnl = new JPanel(new GridBagLayout());
			GridBagConstraints gbc1 = new GridBagConstraints();

			gbc1.gridx = 1;
			gbc1.gridy = 0;

			gbc1.gridheight = 1;
			gbc1.gridwidth = 2;
			gbc1.weightx = 1.0;
			gbc1.weighty = 1.0;
			gbc1.fill = GridBagConstraints.BOTH;

			JPanel tablPnl = new JPanel(new BorderLayout());

			tablPnl.add(chapUserTbl.getTableWithCustomHeader(), "Center");
			tblButtonPnl.add(tablPnl, gbc1);

			gbc1.gridx = 1;
			gbc1.gridy = 1;
			gbc1.ipadx = 22;
			gbc1.fill = GridBagConstraints.NONE;
			gbc1.weightx = 0.0;
			gbc1.weighty = 0.0;
			gbc1.anchor = GridBagConstraints.WEST;

			btnEdit = new JButton("Edit...");
			btnEdit.setMnemonic(KeyEvent.VK_D);
			btnEdit
					.setToolTipText("Change password for selected user from the table");
			btnEdit.setActionCommand("Edit...");
			btnEdit.setEnabled(false);
			btnEdit.addActionListener(new ButtonActionListener());
			tblButtonPnl.add(btnEdit, gbc1);

			gbc1.gridx = 2;
			gbc1.gridy = 1;
			gbc1.ipadx = 22;
			gbc1.fill = GridBagConstraints.NONE;
			gbc1.weightx = 0.0;
			gbc1.weighty = 0.0;
			gbc1.anchor = GridBagConstraints.WEST;
			gbc1.insets = new Insets(0, 78, 0, 0);

			btnDelete = new JButton("Delete");
			btnDelete.setMnemonic(KeyEvent.VK_T);
			btnDelete.setToolTipText("Delete selected users from the table");
			btnDelete.setActionCommand("Delete");
			btnDelete.setEnabled(false);
			btnDelete.addActionListener(new ButtonActionListener());
			tblButtonPnl.add(btnDelete, gbc1);

			// Left padding for the table and its buttons
			tblButtonPnl.setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 0));

			panel.add(tblButtonPnl, gbc);

		}

		return panel;

	}

	/**
	 * Commits the dialog's work. Creation mode encodes and submits every queued row; edit mode
	 * validates the typed secret, encodes it into chapRecord and asks for an update. Errors are
	 * shown in a scrollable, read-only text area, and the finally block decides whether the dialog
	 * closes.
	 */
	protected void okButtonHandler() throws Exception {

		//create a JTextArea component to display the status of the operation
		final JTextArea statusDisplayTextArea = new JTextArea();
        statusDisplayTextArea.setEditable(false);

        //create a JscrollPane for jtextarea component
        final JScrollPane scrollPane = new JScrollPane(statusDisplayTextArea);
        scrollPane.setPreferredSize(new Dimension(400,100));

		String chapName = null;
		try {
			// Creation dialog: create all records added to the table
			if (isDisplayCreationDlg) {

				ArrayList chapRecordarray = new ArrayList();

				CHAPUserTableModel chapTableModel = (CHAPUserTableModel) this.chapUserTbl
						.getTableSorter().getTableModel();

				// Every row is submitted, whether selected or not; chapName ends up holding the
				// last row's name, which the DaoException warning path later prints.
				for (int i = 0; i < chapTableModel.getRowCount(); i++) {
					CHAPRecord chapRec = chapTableModel.getSelectedCHAP(i);
                    chapName = chapRec.getUserName();
					// The table holds plain secrets; they are encoded in place here (the records
					// are changed, not copied), using the platform default charset for getBytes.
					byte[] byte_password = chapRec.getSecret().getBytes();
					chapRec.setSecret(Base64.encode(byte_password), false);
					chapRecordarray.add(chapRec);
				}

				// An empty table leads to no controller call, and the finally block still closes
				// the dialog.
				if (chapRecordarray != null && chapRecordarray.size() != 0) {

					CHAPController.getInstance(paren).createCHAPRecords(

					chapRecordarray);
					setVisible(false);
					dispose();
				}

			} else { // Change CHAP Secret dialog
				String userName = tf_UserName.getText();
                chapName = userName;
				String password = String.valueOf(pf_ChapSecret.getPassword());
				String confirmPassword = String.valueOf(pf_ConfirmChapSecret
						.getPassword());

				// Unlike creation mode, edit mode validates at Apply time; a failure leaves
				// isCHAPValid false so the dialog stays open for another try.
				isCHAPValid = validateCHAP(userName, password, confirmPassword);

				if (isCHAPValid) {
					if (chapRecord != null && !isDisplayCreationDlg) {
						byte[] byte_password = password.getBytes();
						chapRecord.setSecret(Base64.encode(byte_password), true);
						chapRecord.setObjectState(2);
						CHAPController.getInstance(paren).updateCHAPPassword(
								chapRecord);
						// A confirmation is shown only for the edit path; creation mode closes
						// silently after the batch call.
						JOptionPane.showMessageDialog(this,
								"Password modified successfully.",
								"Information", JOptionPane.INFORMATION_MESSAGE);
					}

					setVisible(false);
					dispose();
				}
			}

		} catch (DaoMultiException ex) {
             // A batch failure carries one OperationException per failed record. Each becomes a
             // line "name : message", taking the name from that exception's "UserName" property,
             // and all lines are shown together in one warning.
             java.util.List list = ex.getExceptions();
             if(list.size() > 0)
             {
                     Iterator it = list.iterator();
                     String message = "";
                     OperationException excObj = null;
                     Map map = null;
                     StringBuffer userValue = new StringBuffer();
                     while(it.hasNext())
                     {
						excObj = (OperationException) it.next();
						message = excObj.getMessage();
						map = excObj.getProperties();
						Property prop = (Property) map.get("UserName");
						userValue.append(prop.getStringValue());
						userValue.append(" : ");
						userValue.append(message);
						userValue.append("\n");
                     }

                     // After the warning and the return below, the finally block still runs, so in
                     // creation mode the dialog closes anyway.
                     statusDisplayTextArea.setText(userValue.toString());
                     JOptionPane.showMessageDialog(this, scrollPane, "Warning", JOptionPane.WARNING_MESSAGE);
             }
         
         return;
		} catch (Exception e) {
			if (e instanceof DaoException) {
				 // The message is passed through ErrorInfo.getGUIFriendlyString with 40 as its
				 // second argument before display.
				 String message = ErrorInfo.getGUIFriendlyString(e.getMessage(), 40);
                 // Messages beginning with " Warning: " are shown as a warning prefixed by the
                 // affected user name; any other DaoException is shown as an error prefixed with
                 // "Reason: ".
                 if(message != null && message.startsWith(" Warning: "))
                 {
                         StringBuffer userMessage = new StringBuffer("");
                         userMessage.append(chapName);
                         userMessage.append(" : ");
                         userMessage.append(ErrorInfo.getGUIFriendlyString(e.getMessage(), 40));
                         statusDisplayTextArea.setText(userMessage.toString());
                         JOptionPane.showMessageDialog(this, scrollPane, "Warning", JOptionPane.WARNING_MESSAGE);
                         return;
                 }
				
				StringBuffer userMessage = new StringBuffer("");
				userMessage.append("Reason");
				userMessage.append(": ");
				userMessage.append(ErrorInfo.getGUIFriendlyString(e.getMessage(), 40));
				statusDisplayTextArea.setText(userMessage.toString());
				JOptionPane.showMessageDialog(this, scrollPane,"Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			// Exceptions other than DaoMultiException and DaoException go to the applet's main
			// panel error handler.
			logException(e);
		} finally {
			// Runs after every path, including the returns in the catch blocks: creation mode
			// always closes, while edit mode closes only when the last validation passed.
			if (isDisplayCreationDlg || isCHAPValid) {
				setVisible(false);
				dispose();
			}
		}
	}

	/**
	 * Placeholder reached through the "Import From Files" action command; it only shows a notice.
	 */
	private void doImport() {

		JOptionPane.showMessageDialog(this, "This support is not available now.",
				"Information", JOptionPane.INFORMATION_MESSAGE);

	}

	// Adds selected CHAP record to the CHAP Table.
	private void doAddToTable() throws Exception {

		// Queues the typed user into the table, or replaces the selected row when the name field
		// was made read-only by Edit. Secrets are stored unencoded until Apply.
		try {

			// The model is fetched from the sorter behind the table rather than read off the table
			// directly.
			this.chapTblModel = (CHAPUserTableModel) this.chapUserTbl
					.getTableSorter().getTableModel();

			String userName = tf_UserName.getText();
			String password = String
					.valueOf(this.pf_ChapSecret.getPassword());
			String confirmPassword = String
					.valueOf(this.pf_ConfirmChapSecret.getPassword());

			// Retrieve all previous CHAPRecords from the
			// CHAPFactory
			CHAPContainer chapContainer = CHAPFactory.getInstance()
					.getAllCHAPRecords(false);

			// Stored records and queued rows count together toward the limit: for example, 4000
			// stored plus 96 queued gives 4096, and the add is refused with an error.
			int prevCHAPCount = chapContainer.getCHAPCount();

			// Get the current number of entires in this CHAP
			// Table Model
			int totalCHAPCount = this.chapTblModel.getRowCount()
					+ prevCHAPCount;

			if (totalCHAPCount == 4096) {

				JOptionPane
						.showMessageDialog(
								this,
								"Max number of CHAP entries has been reached.\nPlease delete one of your existing records and retry.",
								"Error", JOptionPane.ERROR_MESSAGE);

			} else {

				isCHAPValid = validateCHAP(userName, password,
						confirmPassword);

				if (isCHAPValid) {

					// A fresh record is built each time, so a later edit swaps in a new object
					// rather than mutating the queued one.
					chapRecord = new CHAPRecordImpl(userName);

					chapRecord.setSecret(password, false);
					chapRecord.setObjectState(1);

					// Editable user name means a new entry, otherwise the
					// selected entries are being edited.
					if (this.tf_UserName.isEditable()) {

						// Add the CHAP Record to CHAP Table Model
						this.chapTblModel.addRow(chapRecord);

					} else {

						// Each selected record is removed and the new one appended; since Edit is
						// enabled only for a single selected row, this normally replaces exactly
						// one row.
						for (int i = 0; i < chapRecordsSelected.size(); i++) {

							this.chapTblModel.modifyRow((CHAPRecord) this.chapRecordsSelected
									.get(i), chapRecord);
						}

					}

					// Returns the form to add-new state so the next Add appends instead of
					// modifying.
					tf_UserName.setEditable(true);
					tf_UserName.setBackground(Color.WHITE);

					// Clear userName and password Fields
					tf_UserName.setText("");
					pf_ChapSecret.setText("");
					pf_ConfirmChapSecret.setText("");

					// At least one row is now queued, so Apply becomes usable.
					okButtonEnabled(true); // Enabling okButton
				}
			}

		} catch (Exception e) {
			logException(e);
		}
	}

	/**
	 * Closes without submitting anything; queued rows are simply discarded.
	 */
	protected void cancelButtonHandler() throws Exception {
		setVisible(false);
		dispose();
	}

	// Method to validate CHAP userName and Password and avoid
	// duplicate CHAP.
	private boolean validateCHAP(String userName, String password,
			String confirmPassword) {

		// Checks run in a fixed order (empty fields, name pattern, confirmation match, minimum
		// length), and only the first failure is reported; duplicate checks run only if all of
		// these pass. Each failure shows a message, clears the offending fields and leaves false
		// in isCHAPValid as well as returning it.
		CHAPUserTableModel chapTableModel = null;
		Vector tblModel = null;
		Iterator newit = null;

		// Reset on every call so an earlier failure does not carry into this check.
		isCHAPValid = true;

		// Existing CHAP records, used for the duplicate name check.
		CHAPContainer chapContainer = CHAPFactory.getInstance()
				.getAllCHAPRecords(false);
		// All stored records are loaded up front for the case-insensitive duplicate check.
		HashMap map = chapContainer.getAllCHAPRecords();
		Set set = map.entrySet();
		Iterator it = set.iterator();

		// chapUserTbl exists only in creation mode, so in edit mode the queued-row check is
		// skipped.
		if (this.chapUserTbl != null) { // Getting New Chap Table Values.
			chapTableModel = (CHAPUserTableModel) this.chapUserTbl
					.getTableSorter().getTableModel();
			tblModel = chapTableModel.getAllRecords();
			newit = tblModel.iterator();
		}
		// Checking null/empty condition for userName and Password.
		if (userName == "" || password == "" || confirmPassword == ""
				|| userName.length() == 0 || password.length() == 0
				|| confirmPassword.length() == 0) {

			// Any empty field fails here before the pattern is applied.
			isCHAPValid = false;

			JOptionPane.showMessageDialog(this,
					"Username and Password both are required.", "Error",
					JOptionPane.ERROR_MESSAGE);
		} else {
			// checking for regular expressions for a UserName
			Pattern p = Pattern.compile(UERNAMEPASSWORD_REG_EX);
			// matches() requires the entire name, not just a prefix, to fit the pattern.
			Matcher userNameMatcher = p.matcher(userName);

			isValidUserName = userNameMatcher.matches();

			if (!isValidUserName) {

				JOptionPane.showMessageDialog(this,
						"Please enter valid username", "Error",
						JOptionPane.ERROR_MESSAGE);
				tf_UserName.setText("");
				isCHAPValid = false;

			}

			else if (!password.equals(confirmPassword)) {

				// Mismatched secrets clear both secret fields, while the name is kept.
				JOptionPane.showMessageDialog(this,
						"Password confirmation failed.", "Error",
						JOptionPane.ERROR_MESSAGE);
				pf_ChapSecret.setText("");
				pf_ConfirmChapSecret.setText("");
				isCHAPValid = false;

			} else if (password.length() < 12) {

				// Secrets of 1 to 11 characters are refused; the field documents already block
				// more than 32, so accepted secrets have 12 to 32 characters.
				JOptionPane.showMessageDialog(this, "Password too short.",
						"Error", JOptionPane.ERROR_MESSAGE);
				pf_ChapSecret.setText("");
				pf_ConfirmChapSecret.setText("");
				isCHAPValid = false;
			}

			if (isCHAPValid) { // to ensure that chap record is unique

				while (it.hasNext()) {
					Map.Entry e = (Map.Entry) it.next();
					CHAPRecord rec = (CHAPRecord) e.getValue();

					// Stored names are compared only in creation mode, so in edit mode a record's
					// own name does not count as a duplicate. For example, "host1" is refused in
					// creation mode when "HOST1" is already stored.
					if (this.isDisplayCreationDlg
							&& userName.equalsIgnoreCase(rec.getUserName())) {

						isCHAPValid = false;
						JOptionPane.showMessageDialog(this,
								"User with this name already exists.", "Error",
								JOptionPane.ERROR_MESSAGE);
						tf_UserName.setText("");
						break;
					}
				}
				if (newit != null) {
					while (newit.hasNext()) {
						CHAPRecord rec = (CHAPRecord) newit.next();

						// Queued rows are compared only while the name field is editable; during
						// an Edit the name is read-only and would otherwise match its own row.
						if (this.tf_UserName.isEditable()
								&& userName.equalsIgnoreCase(rec
										.getUserName())) {

							isCHAPValid = false;
							JOptionPane.showMessageDialog(this,
									"User with this name already exists.",
									"Error", JOptionPane.ERROR_MESSAGE);
							tf_UserName.setText("");
							break;
						}
					}

				}

			}
		}

		return isCHAPValid;
	}

	/**
	 * Routes exceptions to the error handler of the applet's main panel, found through
	 * GUIServices.
	 */
	private void logException(Exception ex) {

		IscsiAdminApplet parentApplet = (IscsiAdminApplet) GUIServices
				.getInstance().getTopLevelParent();
		parentApplet.getMainPanel().handleError(ex);

	}

	// To limit the TextField entry to the Specific number of characters.
	private class FixedLengthPlainDocument extends PlainDocument {

		/**
		 * Upper bound on the document's total length; isUserName only picks the wording of the
		 * refusal message.
		 */
		private int maxLength;

		private Component parentComp;

		private boolean isUserName;

		public FixedLengthPlainDocument(int maxLength, Component parent,
				boolean isUserName) {

			this.maxLength = maxLength;
			this.parentComp = parent;
			this.isUserName = isUserName;
		}

		/**
		 * An insert that would exceed the limit is refused whole rather than truncated: with 60
		 * characters present, pasting 10 more gives 70 > 64, so nothing is inserted and a message
		 * appears.
		 */
		public void insertString(int offset, String text, AttributeSet attributes)
				throws BadLocationException {

			if (getLength() + text.length() > maxLength) {
				if (isUserName) {
					JOptionPane.showMessageDialog(parentComp,
							"Username too long.\nIt should not be more than "
									+ maxLength + " characters.", "Error",
							JOptionPane.ERROR_MESSAGE);
				} else {
					JOptionPane.showMessageDialog(parentComp,
							"Password too long.\nIt should not be more than "
									+ maxLength + " characters.", "Error",
							JOptionPane.ERROR_MESSAGE);
				}
			} else {
				super.insertString(offset, text, attributes);
			}
		}
	}

	/**
	 * Handlers for the dialog's buttons; Add goes through doAction into doAddToTable.
	 */
	private class ButtonActionListener extends ISCSIMenuButtonListener {

		public void deleteAction(ActionEvent ae) {

			// Iterates over a snapshot so the loop is unaffected if the selection listener
			// replaces chapRecordsSelected while rows are being removed.
			Vector toDelete = new Vector(chapRecordsSelected);
			for (int i = 0; i < toDelete.size(); i++) {

				CHAPPasswordChangeDlg.this.chapTblModel
						.deleteRow((CHAPRecord) toDelete
								.get(i));
			}
			// The selection listener only sees the first row go, so an emptied table is checked here.
			if (CHAPPasswordChangeDlg.this.chapTblModel.getRowCount() == 0)
				okButtonEnabled(false);
		}

		/**
		 * Loads the selected user's name into a read-only field and clears the secrets. The
		 * read-only state is the signal that makes the next Add replace that row.
		 */
		public void editAction(ActionEvent ae) {

			for (int i = 0; i < chapRecordsSelected.size(); i++) {

				CHAPRecord record = (CHAPRecord) CHAPPasswordChangeDlg.this.chapRecordsSelected
						.get(i);
				String userName = record.getUserName();
				tf_UserName.setText(userName);
				tf_UserName.setBackground(Color.LIGHT_GRAY);
				tf_UserName.setEditable(false);
				pf_ChapSecret.setText("");
				pf_ConfirmChapSecret.setText("");
			}
		}

		public void doAction(ActionEvent ae) {

			try {
				// Every command other than "Import From Files" that reaches here is treated as an
				// Add.
				if (ae.getActionCommand().equals(
						"Import From Files")) {
					doImport();
				} else {
					doAddToTable();
				}
			} catch (Exception ex) {
				logException(ex);
			}
		}
	}

	private class CHAPUserTableSelectionListener implements
			ListSelectionListener {

		/**
		 * Runs on every selection change, including those set off by table updates. It first
		 * returns the form to empty add-new state, then enables Delete for one or more selected
		 * rows and Edit only for exactly one, and rebuilds chapRecordsSelected from the selected
		 * rows.
		 */
		public void valueChanged(ListSelectionEvent me) {

			CHAPUserTableModel chapTableModel = (CHAPUserTableModel) CHAPPasswordChangeDlg.this.chapUserTbl
					.getTableSorter().getTableModel();

			btnDelete.setEnabled(false);
			btnEdit.setEnabled(false);
			tf_UserName.setText("");
			pf_ChapSecret.setText("");
			pf_ConfirmChapSecret.setText("");
			tf_UserName.setEditable(true);
			tf_UserName.setBackground(Color.WHITE);

			// returns the indices of all selected rows.
			int[] rowsSelected = CHAPPasswordChangeDlg.this.chapUserTbl
					.getSelectedRows();
			
			// Cleared so a stale record is not left behind when nothing is selected.
			chapRecord = null;
			chapRecordsSelected = new Vector();

			// An emptied table makes Apply unusable again.
			if (chapTableModel.getAllRecords().size() == 0)

				okButtonEnabled(false);

			if (rowsSelected.length > 1) {

				btnDelete.setEnabled(true);
				btnEdit.setEnabled(false);
			}

			else if (rowsSelected.length != 0) {

				btnEdit.setEnabled(true);
				btnDelete.setEnabled(true);
			}

			if (CHAPPasswordChangeDlg.this.chapUserTbl instanceof BSortedTable) {

				// Each selected row index is passed directly to getSelectedCHAP.
				for (int i = 0; i < rowsSelected.length; i++) {

					chapRecord = chapTableModel
							.getSelectedCHAP(rowsSelected[i]);

					chapRecordsSelected.add(chapRecord);
				}
			}

		}
	}

	/**
	 * Holds the queued CHAP records in insertion order, showing the user name and a masked secret;
	 * each change notifies listeners with a whole-table event.
	 */
	private class CHAPUserTableModel extends AbstractTableModel {

		/**
		 * getColumnCount uses this array's length, while getColumnName returns its own literals.
		 */
		private String[] columnNames = { "UserName", "Password" };

		private Vector dataVector = new Vector();

		private StringBuffer sb;

		public CHAPUserTableModel() {

		}

		public int getRowCount() {

			return this.dataVector.size();
		}

		public int getColumnCount() {

			return columnNames.length;
		}

		public String getColumnName(int col) {
			switch (col) {
			case 0:

				return "UserName";

			case 1:
				return "Password";

			default:
				return "???";
			}
		}

		/**
		 * Column 1 shows one '*' per secret character; since queued secrets are still unencoded, a
		 * 14-character secret shows as 14 stars.
		 */
		public Object getValueAt(int row, int col) {

			CHAPRecord chapRecord = (CHAPRecord) this.dataVector.get(row);

			switch (col) {
			case 0:

				return chapRecord.getUserName();

			case 1:

				// Mask the secret with one '*' per character
				String s = chapRecord.getSecret();
				sb = new StringBuffer();
				for (int i = 0; i < s.length(); i++) {
					sb.append("*");
				}
				return sb.toString();

			default:
				return "???";
			}
		}

		public void modifyRow(CHAPRecord oldRec, CHAPRecord newRecord) {

			// removeElement drops the first equal element, and the replacement is appended, so an
			// edited row moves to the end of the model.
			this.dataVector.removeElement(oldRec); // Remove the old record
			this.dataVector.addElement(newRecord); // Add the new record

			// Notify the event to the Table Model.
			this.fireTableChanged(new TableModelEvent(this)); // this notifies
			// the table
		}

		// Method to add a row record to the table
		public void addRow(CHAPRecord rec) {

			this.dataVector.addElement(rec); // Add the chap record

			// Notify the event to the Table Model.
			this.fireTableChanged(new TableModelEvent(this));
		}

		// Method to delete a row record to the table
		public void deleteRow(CHAPRecord rec) {

			this.dataVector.removeElement(rec); // Delete the row
			this.fireTableChanged(new TableModelEvent(this));
		}

		/**
		 * Returns the record at that position in insertion order.
		 */
		public CHAPRecord getSelectedCHAP(int selectedIndex) {

			int index = selectedIndex;

			return (CHAPRecord) this.dataVector.get(index);

		}

		/**
		 * Returns the live vector, not a copy; validateCHAP iterates it directly for the duplicate
		 * check.
		 */
		public Vector getAllRecords() {

			return this.dataVector;

		}

	}

}
