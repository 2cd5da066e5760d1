/*
 * A modal dialog for choosing a virtual target and editing which CHAP users are bound to it. Users
 * move between an unassociated list and an associated list, or are typed in as new names. Each
 * move is checked against origAssocCHAPMap, the associations fetched for the current target, and
 * the real changes are kept by user name in listToBind and listToRemove. Apply hands those changes
 * to the target, asks for confirmation and posts them through VtController. The list models send
 * no change events, so every edit is followed by updateUI calls, and the cell renderers enable or
 * disable Add and Remove as rows are painted.
 */
package com.obroren.web.iscsi.views.chap;

import com.obroren.common.ui.components.BBasicDocument;
import com.obroren.common.ui.components.BTextField;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.dm.DaoException;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.ip.iscsi.CHAPContainer;
import com.obroren.dm.ip.iscsi.CHAPFactory;
import com.obroren.dm.ip.iscsi.CHAPRecord;
import com.obroren.dm.ip.iscsi.CHAPRecordImpl;
import com.obroren.dm.ip.iscsi.VTContainer;
import com.obroren.dm.ip.iscsi.VTFactory;
import com.obroren.dm.ip.iscsi.VirtualTarget;
import com.obroren.web.common.gui.GUIServices;
import com.obroren.web.iscsi.viewadapter.VTViewAdapter;
import com.obroren.web.iscsi.views.IscsiAdminApplet;
import com.obroren.web.iscsi.views.IscsiMainPanel;
import com.obroren.web.iscsi.views.target.VtController;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.regex.Pattern;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListDataListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

public class CHAPVTDlg extends BOkCancelDialog
{
	/**
	 * Pending binds, keyed by user name: users added who were not in origAssocCHAPMap, including
	 * names typed into the new-user field.
	 */
	private  final Map listToBind = new HashMap();

	/**
	 * Pending unbinds, keyed by user name: originally associated users that were removed. Adding
	 * such a user back deletes its entry here instead of creating a bind.
	 */
	private  final Map listToRemove = new HashMap();

	/**
	 * Every CHAP record known to the container, keyed by user name. It is the starting set each
	 * time the unassociated list is rebuilt.
	 */
	private Map chapRecords = new HashMap();

	/**
	 * Associations as fetched for the current target. It is a separate map from the list model's
	 * map, so it stays unchanged while the lists are edited, and it is cleared on each target
	 * switch.
	 */
	private final Map origAssocCHAPMap = new HashMap();

	/**
	 * Target the pending maps belong to. It stays null when no virtual targets exist, which makes
	 * Apply show an info message and close.
	 */
	private VirtualTarget selectedVT = null;

	private Collection vtCollection = null;

	/**
	 * Scratch record that is also overwritten by AssociatedCHAPListModel.addCHAP and
	 * removeSelectedCHAP, since that inner class has no field of its own by this name.
	 */
	private CHAPRecord chapRec = null;

	private CHAPContainer chapContainer;

	private Collection assocCHAPs = new ArrayList();

	private  JList unAssocCHAPList;

	private  JList assocCHAPList;

	private JButton btnAdd;

	private JButton btnRemove;

	private CHAPRecord[] selectedAssocUser = null;

	/**
	 * Rebuilt by the unassociated list's selection listener and read by doOnAdd.
	 */
	private CHAPRecord[] selUnAssocUser = null;

	private UnAssociatedCHAPListModel unAssocListModel;

	private AssociatedCHAPListModel assocListModel;

	private IscsiMainPanel mainPanel = null;

	private final static String TEXT_ERR_MSG = "Maximum length of 64 characters reached or invalid character entered. "
			+ "Valid Characters are a-z, 0-9, .,:,-,";
	private BTextField chapUserNameField = null;

	private JButton btnNewUser = null;

	/**
	 * Selection range of the associated list, stored with its selection model lsm by that list's
	 * listener; getSelectedUsers scans this range.
	 */
	private int minIndex, maxIndex;

	private ListSelectionModel lsm;

	JComboBox vtTargetList = null;

	/**
	 * Loads the CHAP records once; createMainPanel, doOnRemove and validateInputs read
	 * chapContainer and chapRecords instead of reloading them. The button is relabelled "Apply"
	 * before the dialog is shown.
	 */
	public CHAPVTDlg(Frame parent)
	{
		super(parent, true, "", 600, 350, true);
		super.setResizable(false);
		try
		{
			mainPanel = ((IscsiAdminApplet)GUIServices.getInstance()
					.getTopLevelParent()).getMainPanel();
			chapContainer = CHAPFactory.getInstance().getAllCHAPRecords(false);
			chapRecords = chapContainer.getAllCHAPRecords();
			initialize();
			setOkButtonText("Apply");
			setVisible(true);
		}
		catch (Exception e)
		{
			// Failures while loading records or building the panel are passed to the main panel's
			// error handler.
			mainPanel.handleError(e);
		}
	}

	/**
	 * Lays out three rows. Row 0 holds the target label and combo, row 1 the new-user field and
	 * its button, and row 2 the unassociated list, the Add/Remove column and the associated list.
	 * Both lists are filled from the first target.
	 */
	protected BPanel createMainPanel() throws Exception
	{
		BPanel panel = super.createMainPanel();

		setTitle("Bind/Remove CHAP user(s) from virtual target");

		JLabel selectVTlbl = new JLabel("Select Virtual target");
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(0, 0, 0, 0);
		panel.add(selectVTlbl, gbc);

		// VT List Combo
		gbc.gridheight = 1;
		gbc.gridwidth = 2;
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		// The negative left inset pulls the combo left toward its label.
		gbc.insets = new Insets(0, -95, 0, 0);

		VTContainer vtContainer = null;
		vtContainer = VTFactory.getInstance().getAllVirtualTargets(false);
		vtCollection = vtContainer.getVirtualTargets();
		Object[] obj = vtCollection.toArray();
		vtTargetList = new JComboBox(obj);

		ComboBoxRenderer cbRenderer = new ComboBoxRenderer();
		vtTargetList.setRenderer(cbRenderer);

		// setSelectedIndex(0) is only safe on a non-empty combo. getItemAt(0) on an empty combo
		// yields null, leaving selectedVT null.
		if (obj.length != 0)
			vtTargetList.setSelectedIndex(0);

		// selectedVT is set before the listener is attached, so the initial selection does not
		// pass through doOnItemSelection.
		selectedVT = (VirtualTarget)vtTargetList.getItemAt(0);
		// Every combo action goes to doOnItemSelection, including the one fired when a cancelled
		// switch restores the previous target. That call returns early because the target is
		// unchanged.
		vtTargetList.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				doOnItemSelection((VirtualTarget)vtTargetList.getSelectedItem());
			}
		}) ;
		panel.add(vtTargetList, gbc);

		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(5, 0,0, 0);
		gbc.fill = GridBagConstraints.NONE;
		JLabel lbl = new JLabel("New CHAP user");
		panel.add(lbl, gbc);

		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(5, -95, 0, 162);
		gbc.fill = GridBagConstraints.HORIZONTAL;

		chapUserNameField = new BTextField(64);
		chapUserNameField.setPreferredSize(new Dimension(100, 20));
		BBasicDocument document = null;
		// lower-cases typed input and validates it as a CHAP user name
		document = new BBasicDocument(chapUserNameField)
		{
			// Lower-cases each insertion before the document stores it, so typing "Host-A" stores
			// "host-a"; a null string is passed through unchanged.
			public void insertString(int offset, String str, AttributeSet attr)
					throws BadLocationException
			{
				super.insertString(offset, str == null ? str : str.toLowerCase(), attr);
			}

			// Validation is delegated to isValidUser, which also enables the new-user button as a
			// side effect.
			public boolean isValid(String string)
			{
				return isValidUser(string);
			}
		};
		chapUserNameField.setDocument(document);
		chapUserNameField.setHelpText(TEXT_ERR_MSG);
		panel.add(chapUserNameField, gbc);

		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(5, 15, 0, 0);
		gbc.fill = GridBagConstraints.NONE;

		btnNewUser = new JButton("Update CHAP list");
		btnNewUser.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				doOnNewUser();
			}
		});
		// The button stays disabled until isValidUser first runs on typed input.
		btnNewUser.setEnabled(false);
		panel.add(btnNewUser, gbc);

		gbc.gridx = 2;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.weightx = 0.5;
		gbc.weighty = 0.5;
		gbc.insets = new Insets(5, 0, 0, 0);
		gbc.fill = GridBagConstraints.BOTH;
		assocCHAPList = new JList();

		VirtualTarget virTarget = (VirtualTarget)vtTargetList.getSelectedItem();
		assocCHAPs = VTFactory.getInstance().getAllAssociatedCHAPs(virTarget,
				true);
		Iterator itera = assocCHAPs.iterator();
		// A TreeMap keyed by user name keeps the list sorted by name and folds duplicate names
		// into one entry. This map object becomes the associated model's backing map, so later
		// adds and removes edit it directly.
		SortedMap assocCHAPMap = new TreeMap();

		while (itera.hasNext())
		{
			chapRec = (CHAPRecordImpl)itera.next();
			origAssocCHAPMap.put(chapRec.getUserName(), chapRec);
			assocCHAPMap.put(chapRec.getUserName(), chapRec);
		}

		assocListModel = new AssociatedCHAPListModel(assocCHAPMap);
		assocCHAPList.setModel(assocListModel);
		assocCHAPList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		assocCHAPList.setVisibleRowCount(20);

		CustomAssocListCellRenderer rend = new CustomAssocListCellRenderer();
		JScrollPane scrollPanel = new JScrollPane(assocCHAPList);
		// The listener is registered on the selection model, so the event source is a
		// ListSelectionModel; it is kept in lsm for getSelectedUsers.
		assocCHAPList.getSelectionModel().addListSelectionListener(
				new ListSelectionListener()
				{
					public void valueChanged(ListSelectionEvent event)
					{
						lsm = (ListSelectionModel)event.getSource();
						minIndex = lsm.getMinSelectionIndex();
						maxIndex = lsm.getMaxSelectionIndex();
					}
				});
		assocCHAPList.setCellRenderer(rend);
		TitledPanel panel12 = new TitledPanel(scrollPanel, "Associated CHAP users");
		panel.add(panel12, gbc);

		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.weightx = 0.5;
		gbc.weighty = 0.5;
		gbc.insets = new Insets(5, 0, 0, 0);
		gbc.fill = GridBagConstraints.BOTH;
		unAssocCHAPList = new JList();
		// Unassociated users are all records minus the associated names. For example, records {a,
		// b, c} with {b} associated leave {a, c}.
		SortedMap unAssocCHAPMap = new TreeMap();
		unAssocCHAPMap.putAll(chapRecords);

		// When nothing is associated, the full record set is used unchanged.
		if (assocCHAPMap.isEmpty())
		{
			unAssocListModel = new UnAssociatedCHAPListModel(unAssocCHAPMap);
		}
		else
		{
			// assocCHAPS list is not empty. So update model for unassociated
			// list
			Set assocKeySet = assocCHAPMap.keySet();
			Iterator it = assocKeySet.iterator();

			while (it.hasNext())
			{
				String userName = (String)it.next();
				if (unAssocCHAPMap.containsKey(userName))
				{
					unAssocCHAPMap.remove(userName);
				}
			}

			unAssocListModel = new UnAssociatedCHAPListModel(unAssocCHAPMap);
		}

		unAssocCHAPList.setModel(unAssocListModel);
		unAssocCHAPList.setVisibleRowCount(20);
		unAssocCHAPList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		CustomListCellRenderer renderer = new CustomListCellRenderer();
		unAssocCHAPList.setCellRenderer(renderer);
		JScrollPane scrollPane = new JScrollPane(unAssocCHAPList);

		// The selected records are only rebuilt when something is selected; clearing the selection
		// leaves the previous array in place.
		unAssocCHAPList.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent event)
			{
				JList source = (JList)event.getSource();

				if (source.getSelectedValue() != null)
				{
					int[] selIndex = source.getSelectedIndices();
					selUnAssocUser = new CHAPRecord[selIndex.length];
					for (int j = 0; j < selIndex.length; j++)
					{
						selUnAssocUser[j] = ((UnAssociatedCHAPListModel)source
								.getModel()).getSelectedCHAP(selIndex[j]);
					}
				}

			}
		});
		TitledPanel panel1 = new TitledPanel(scrollPane, "Un-Associated CHAP users");
		panel.add(panel1, gbc);

		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.NONE;
		// A two-row grid stacks Add above Remove in the middle column.
		JPanel dummyPanel = new JPanel(new GridLayout(2, 1));

		btnAdd = new JButton("       Add>>       ");
		// Both buttons start disabled; the cell renderers enable them when a selected row is
		// painted.
		btnAdd.setEnabled(false);
		btnAdd.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				doOnAdd();
			}
		});
		btnRemove = new JButton("       <<Remove       ");
		btnRemove.setEnabled(false);
		btnRemove.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				doOnRemove();
			}
		});
		dummyPanel.add(btnAdd);
		dummyPanel.add(btnRemove);
		panel.add(dummyPanel, gbc);
		return panel;
	}

	/**
	 * Returns true only when newVT's IQN differs from the current one, ignoring case, and at least
	 * one bind or removal is pending. newVT must not be null.
	 */
	private boolean isModified(VirtualTarget newVT)
	{
		boolean isModified = false;
		if(selectedVT != null && !(newVT.getIqnName().equalsIgnoreCase(selectedVT.getIqnName())))
		{
			if (listToBind.size() > 0 || listToRemove.size() > 0)
			{
				isModified = true;
			}
		}
		return isModified;
	}
	private void doOnItemSelection(VirtualTarget obj)
	{

		// Re-selecting the same target, compared by IQN ignoring case, does nothing.
		if(selectedVT != null && obj.getIqnName().equalsIgnoreCase(selectedVT.getIqnName()))
		{
			return;
		}
		
		if (isModified(obj))
		{
			int response = JOptionPane.showConfirmDialog(this,
			"Your changes on current VT " + selectedVT.getIqnName()
					+ " are not yet saved. \nDo you still want to continue?",
			"Confirmation", JOptionPane.OK_CANCEL_OPTION);
			// Declining restores the previous target in the combo and keeps the pending changes.
			if (response != JOptionPane.OK_OPTION)
			{
				vtTargetList.setSelectedItem(selectedVT);
				return;
			}
		}
		// These locals hide the fields of the same names but refer to the same model objects.
		AssociatedCHAPListModel assocListModel = (AssociatedCHAPListModel)assocCHAPList
				.getModel();
		UnAssociatedCHAPListModel unAssocListModel = (UnAssociatedCHAPListModel)unAssocCHAPList
				.getModel();
		// Clearing both models, the snapshot and the pending maps discards unsaved edits for the
		// old target before the new one loads.
		assocListModel.clear();
		unAssocListModel.clear();
		origAssocCHAPMap.clear();
		listToBind.clear();
		listToRemove.clear();
		
		selectedVT = obj;
		if (obj instanceof VirtualTarget)
		{
			VirtualTarget virTarget = obj;
			try
			{
				assocCHAPs = VTFactory.getInstance().getAllAssociatedCHAPs(
						virTarget, true);
				// The unassociated set is rebuilt from chapRecords minus the new target's
				// associated names, as in createMainPanel.
				SortedMap unAssocMap = new TreeMap();
				unAssocMap.putAll(chapRecords);
				Iterator iterar = assocCHAPs.iterator();
				while (iterar.hasNext())
				{
					CHAPRecord chapRec = (CHAPRecordImpl)iterar.next();
					origAssocCHAPMap.put(chapRec.getUserName(), chapRec);
					assocListModel.addCHAP(chapRec);
					String username = chapRec.getUserName();
					// Associated list is not empty, update unassociated CHAP
					// list model
					if (unAssocMap.containsKey(username))
					{
						unAssocMap.remove(username);
					}
				}
				// setModel merges into the map that clear() just emptied, so the result is exactly
				// unAssocMap.
				unAssocListModel.setModel(unAssocMap);
				// The models ignore listeners, so the lists only repaint with their new contents
				// through these updateUI calls.
				unAssocCHAPList.updateUI();
				assocCHAPList.updateUI();
			}
			catch (Exception e)
			{
				mainPanel.handleError(e);
			}
		}
	}

	/**
	 * Copies the selected unassociated users into the associated list. They remain in the
	 * unassociated model, where the renderer paints them red and italic. For example, adding an
	 * originally associated user that had been removed clears its removal instead of creating a
	 * bind.
	 */
	private void doOnAdd()
	{
		if (btnAdd.isEnabled())
		{
			for (int i = 0; i < selUnAssocUser.length; i++)
			{
				if (selUnAssocUser[i] instanceof CHAPRecord)
				{
					// Users already in the associated list are skipped, so adding twice records
					// nothing more.
					if (!assocListModel.getModelMap().containsKey(
							selUnAssocUser[i].getUserName()))
					{
						assocListModel.addCHAP(selUnAssocUser[i]);
						if (!origAssocCHAPMap.containsKey(selUnAssocUser[i]
								.getUserName()))
						{
							listToBind.put(selUnAssocUser[i].getUserName(),
									selUnAssocUser[i]);
						}
						else if (listToRemove.containsKey(selUnAssocUser[i]
								.getUserName()))
						{
							listToRemove.remove(selUnAssocUser[i].getUserName());
						}
					}
				}
			}
			updateApplyBtnState();
			unAssocCHAPList.updateUI();
			assocCHAPList.updateUI();
		}
	}

	/**
	 * Removes the selected associated users. An originally associated user goes back to the
	 * unassociated list and is recorded in listToRemove. Any other user that actually leaves the
	 * list has its pending bind dropped, so declining the confirmation keeps the bind.
	 */
	private void doOnRemove()
	{
		if (btnRemove.isEnabled())
		{
			boolean newCHAPusUser = false;
			HashMap chapRecs = chapContainer.getAllCHAPRecords();
			int reply = -1;
			// Fills selectedAssocUser from the range recorded by the associated list's selection
			// listener.
			getSelectedUsers();
			for (int i = 0; i < selectedAssocUser.length; i++)
			{
				// A user is treated as new when it is neither in the container's records nor
				// originally associated, which matches names entered through doOnNewUser. Removing
				// one asks for confirmation.
				newCHAPusUser = false;
				// Check whether selectedUser is a User exists in the switch
				// already
				if (chapRecs != null
						&& !chapRecs.containsKey(selectedAssocUser[i]
								.getUserName()))
				{
					if (!origAssocCHAPMap.containsKey(selectedAssocUser[i]
							.getUserName()))
					{
						newCHAPusUser = true;
					}
				}
				// New CHAP user added hence have to ask the user to confirm
				// removal the new user
				if (newCHAPusUser)
				{

					reply = JOptionPane
							.showConfirmDialog(
									this,
				"\" " + selectedAssocUser[i].getUserName() + " \""
						+ " is a new user not yet saved in to the switch."
						+ "\n Hence this user will not be added to the un-associated list.\nAre you sure want to remove?",
								"Confirm deletion of new CHAP user",
								JOptionPane.YES_NO_OPTION,
								JOptionPane.QUESTION_MESSAGE);

					if (reply == JOptionPane.YES_OPTION)
					{
						assocListModel.removeSelectedCHAP(selectedAssocUser[i]);
					}
				}
				else
				{
					assocListModel.removeSelectedCHAP(selectedAssocUser[i]);
				}

				// If the removed CHAP is not already in unAssocListModel and is
				// an
				// exisiting CHAP then add it to try to bring it back to
				// unassociated list
				if (origAssocCHAPMap.containsKey(selectedAssocUser[i]
								.getUserName()))
				{
					if (!unAssocListModel.getModelMap().containsKey(
							selectedAssocUser[i].getUserName()))
					{
						unAssocListModel.addCHAP(selectedAssocUser[i]);
						unAssocCHAPList.updateUI();
					}
					// Recorded even if the user was already back in the unassociated list, so the
					// unbind is posted on Apply.
					listToRemove.put(selectedAssocUser[i].getUserName(),
							selectedAssocUser[i]);
				}
				else if (!assocListModel.getModelMap().containsKey(
						selectedAssocUser[i].getUserName())
						&& listToBind.containsKey(selectedAssocUser[i]
						.getUserName()))
					listToBind.remove(selectedAssocUser[i].getUserName());
			}
		}
		updateApplyBtnState();

		// Remove stays enabled only while the associated list still has entries.
		if (assocListModel.getSize() != 0)
			btnRemove.setEnabled(true);
		else
			btnRemove.setEnabled(false);

		unAssocCHAPList.updateUI();
		assocCHAPList.updateUI();
	}

	/**
	 * Validates the typed name, then creates a record for it, places it in the associated list and
	 * records it as a pending bind. The record is not added to chapRecords, which is why
	 * doOnRemove treats it as new.
	 */
	private void doOnNewUser()
	{
		String errMsg = validateInputs();

		// validateInputs returns the empty string when no check failed.
		if (!"".equals(errMsg))
		{
			JOptionPane.showMessageDialog(this, errMsg, 
					"Error in User Input",
					JOptionPane.ERROR_MESSAGE);
			return;
		}
		CHAPRecord newCHAP = new CHAPRecordImpl(chapUserNameField.getText());
		assocListModel.addCHAP(newCHAP);
		listToBind.put(newCHAP.getUserName(), newCHAP);
		updateApplyBtnState();
		assocCHAPList.updateUI();
	}

	/**
	 * Accepts 1 to 64 characters drawn from letters, digits, colon, dot and hyphen. For example,
	 * "iqn.host:1" passes and "a b" fails on the space. Every call also enables the new-user
	 * button, whatever the result.
	 */
	private boolean isValidUser(String userName)
	{
		boolean isPattern = false;

		btnNewUser.setEnabled(true);
		if (userName == null || userName.length() == 0
				|| userName.length() > 64)
		{
			isPattern = false;
			return isPattern;
		}
		isPattern = Pattern.matches("([a-zA-Z0-9:.-])*", userName);
		return isPattern;
	}

	private void getSelectedUsers()
	{
		// Scans minIndex..maxIndex and keeps only indices still selected and inside the model. For
		// example, a range of 1..3 with rows 1 and 3 selected yields two records. With no
		// selection both bounds are -1, and isSelectedIndex(-1) is false, so the result is empty.
		ArrayList list = new ArrayList();
		// collect the selected associated CHAP records
		for (int i = minIndex; i <= maxIndex; i++)
		{
			if (lsm.isSelectedIndex(i))
			{
				// The model can be shorter than the recorded range after earlier removals, so
				// out-of-range indices are skipped.
				if (i < assocListModel.getSize())
				{
					list.add(assocListModel.getSelectedCHAP(i));
				}
			}
		}

		selectedAssocUser = new CHAPRecord[list.size()];

		for (int j = 0; j < list.size(); j++)
		{
			selectedAssocUser[j] = (CHAPRecord)list.get(j);
		}
	}

	/**
	 * Builds an error message. It reports an empty name, and a name already in the container's
	 * records, the original associations or the current associated list. Both messages can appear
	 * together.
	 */
	private String validateInputs()
	{
		HashMap chapRecs = null;
		StringBuffer errMsg = new StringBuffer(80);
		String newuserName = chapUserNameField.getText();
		chapRecs = chapContainer.getAllCHAPRecords();

		if (newuserName == null || "".equals(newuserName))
		{
			errMsg.append("User name cannot be empty.");
		}
		if (chapRecs.containsKey(newuserName)
				|| origAssocCHAPMap.containsKey(newuserName)
				|| assocListModel.getModelMap().containsKey(newuserName))
		{
			errMsg.append("New user name cannot be same as the exisitng user"); 
		}
		return errMsg.toString();
	}

	/**
	 * Paints unassociated rows. Rows already in the associated list are drawn red and italic.
	 * Painting a selected row enables Add for a row not yet associated and disables it otherwise,
	 * so Add reflects the last selected row painted.
	 */
	private class CustomListCellRenderer extends DefaultListCellRenderer
	{
		CustomListCellRenderer()
		{
		}

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus)
		{
			JLabel label = (JLabel)super.getListCellRendererComponent(list,
					value, index, isSelected, cellHasFocus);
			String text = value.toString();
			label.setText(text);
			Object listModel = list.getModel();
			CHAPRecord chapRec = null;
			if (listModel instanceof UnAssociatedCHAPListModel)
			{
				chapRec = ((UnAssociatedCHAPListModel)listModel)
						.getSelectedCHAP(index);
			}
			if (chapRec != null
					&& assocListModel.getModelMap().containsKey(
							chapRec.getUserName()))
			{
				label.setForeground(Color.RED);
				
				// The super call resets the font from the list for every row, so the italic font
				// applies only to this row.
				setFont(new Font(label.getFont().getFontName(), Font.ITALIC,
						label.getFont().getSize()));
				if (isSelected)
				{
					btnAdd.setEnabled(false);
				}
			}
			else
			{
				label.setForeground(Color.BLACK);
				if (isSelected)
				{
					btnAdd.setEnabled(true);
				}
			}
			return label;
		}
	}

	/**
	 * Backed by a SortedMap of user name to record. The list view is rebuilt from the map's values
	 * after every change, so index order is name order. The listener methods are empty, so callers
	 * must repaint the JList themselves.
	 */
	private class AssociatedCHAPListModel implements ListModel
	{
		private List assocCHAPList;

		private SortedMap assocCHAPMap;

		AssociatedCHAPListModel(SortedMap associatedCHAPMap)
		{
			assocCHAPList = Collections.list(Collections
					.enumeration(associatedCHAPMap.values()));
			assocCHAPMap = associatedCHAPMap;
		}

		public void addListDataListener(ListDataListener list)
		{
		}

		/**
		 * The row shows the user name; getSelectedCHAP returns the record at the same index.
		 */
		public Object getElementAt(int index)
		{
			Object entry = assocCHAPList.get(index);

			Object rec = entry;
			String userName = ((CHAPRecord)rec).getUserName();
			return userName;
		}

		public int getSize()
		{
			return assocCHAPList.size();
		}

		public void removeListDataListener(ListDataListener list)
		{
		}

		public List getModel()
		{
			return assocCHAPList;
		}

		public CHAPRecord getSelectedCHAP(int index)
		{
			Object entry = assocCHAPList.get(index);
			return (CHAPRecord)entry;
		}

		public void removeSelectedCHAP(Object obj)
		{
			chapRec = (CHAPRecord)obj;
			assocCHAPMap.remove(chapRec.getUserName());
			assocCHAPList = Collections.list(Collections.enumeration(assocCHAPMap.values()));
		}

		public void addCHAP(Object obj)
		{
			chapRec = (CHAPRecord)obj;
			assocCHAPMap.put(chapRec.getUserName(), chapRec);
			assocCHAPList = Collections.list(Collections.enumeration(assocCHAPMap.values()));
		}

		public Map getModelMap()
		{
			return assocCHAPMap;
		}

		public void clear()
		{
			assocCHAPMap.clear();
			assocCHAPList = Collections.list(Collections.enumeration(assocCHAPMap.values()));
		}
	}

	/**
	 * Same scheme as the associated model, keyed by user name with a list rebuilt from the map,
	 * but with its own scratch record field.
	 */
	private class UnAssociatedCHAPListModel implements ListModel
	{
		private List unAssocCHAPList;

		private SortedMap unAssocCHAPMap;

		private CHAPRecord chapRec;

		UnAssociatedCHAPListModel(SortedMap unAssocCHAPMap)
		{
			unAssocCHAPList = Collections.list(Collections
					.enumeration(unAssocCHAPMap.values()));
			this.unAssocCHAPMap = unAssocCHAPMap;
		}

		public void addListDataListener(ListDataListener list)
		{
		}

		public Object getElementAt(int index)
		{
			Object entry = unAssocCHAPList.get(index);

			Object rec = entry;
			String userName = ((CHAPRecord)rec).getUserName();
			return userName;
		}

		public int getSize()
		{
			return unAssocCHAPList.size();
		}

		public void removeListDataListener(ListDataListener list)
		{
		}

		public List getModel()
		{
			return unAssocCHAPList;
		}

		public CHAPRecord getSelectedCHAP(int index)
		{
			Object obj = unAssocCHAPList.get(index);
			return (CHAPRecord)obj;
		}

		public void addCHAP(Object obj)
		{
			chapRec = (CHAPRecord)obj;
			unAssocCHAPMap.put(chapRec.getUserName(), chapRec);
			unAssocCHAPList = Collections.list(Collections.enumeration(unAssocCHAPMap.values()));
		}

		public Map getModelMap()
		{
			return unAssocCHAPMap;
		}

		public void removeSelectedCHAP(int index)
		{
			unAssocCHAPList.remove(index);
		}

		public void clear()
		{
			unAssocCHAPMap.clear();
			unAssocCHAPList = Collections.list(Collections.enumeration(unAssocCHAPMap.values()));
		}

		/**
		 * @param map
		 *            the entries to add to the unassociated CHAP map
		 */
		public void setModel(SortedMap map)
		{
			// Merges rather than replaces, so callers clear the model first when they want an
			// exact set.
			unAssocCHAPMap.putAll(map);
			unAssocCHAPList = Collections.list(Collections.enumeration(unAssocCHAPMap.values()));
		}
	}

	/**
	 * Paints associated rows with the CHAP status as the tooltip, and enables Remove whenever a
	 * selected row is painted.
	 */
	private class CustomAssocListCellRenderer extends
			DefaultListCellRenderer
	{
		CustomAssocListCellRenderer()
		{
		}

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus)
		{
			JLabel label = (JLabel)super.getListCellRendererComponent(list,
					value, index, isSelected, cellHasFocus);
			String text = value.toString();
			label.setText(text);
			Object listModel = list.getModel();
			CHAPRecord chapRecord = null;
			if (listModel instanceof AssociatedCHAPListModel)
			{
				chapRecord = ((AssociatedCHAPListModel)listModel)
						.getSelectedCHAP(index);
			}
			if (isSelected)
			{
				btnRemove.setEnabled(true);
			}
			else if (((AssociatedCHAPListModel)listModel).getSize() == 0)
			{
				// Remove is disabled here only for an empty model; unselected rows leave it
				// unchanged.
				btnRemove.setEnabled(false);
			}

			// A null or empty status gives the tooltip "Status:" followed by blanks.
			String chapStatus = chapRecord.getCHAPStatus();
			if (chapStatus != null && !chapStatus.equalsIgnoreCase(""))
			{
				label.setToolTipText("Status:" + chapStatus);
			}
			else
			{
				label.setToolTipText("Status:  ");
			}

			return label;
		}
	}

	/**
	 * Apply is enabled only when a bind or removal is pending and at least one virtual target
	 * exists.
	 */
	private void updateApplyBtnState()
	{
		if (listToBind.isEmpty() && listToRemove.isEmpty())
		{
			okButton.setEnabled(false);
		}
		else if (vtCollection.size() != 0)
		{
			okButton.setEnabled(true);
		}
		else
		{
			okButton.setEnabled(false);
		}
	}

	/**
	 * Renders each target by its toString text, left-aligned, with a fixed preferred row size.
	 */
	private class ComboBoxRenderer implements ListCellRenderer
	{

		protected DefaultListCellRenderer defaultRenderer = new DefaultListCellRenderer();

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus)
		{
			String theText = null;
			
			JLabel renderer = (JLabel)defaultRenderer
					.getListCellRendererComponent(list, value, index,
							isSelected, cellHasFocus);

			theText = value.toString();

			renderer.setHorizontalAlignment(SwingConstants.LEFT);
			renderer.setVerticalAlignment(SwingConstants.CENTER);
			renderer.setText(theText);
			renderer.setPreferredSize(new Dimension(257, 17));

			return renderer;
		}
	}

	/**
	 * Copies the pending maps into the target, then shows a numbered summary for confirmation.
	 * With two binds and one removal, the lines are "1) … Bind to VT", "2) … Bind to VT" and "3) …
	 * Remove from VT". On yes, the update is posted, the pending state is emptied, the VT details
	 * view is refreshed and the dialog closes.
	 */
	protected void okButtonHandler() throws Exception
	{
		String msgStr = null;
		boolean isVisible = true;
		if (selectedVT instanceof VirtualTarget)
		{
			ArrayList addList = Collections.list(Collections
					.enumeration(listToBind.values()));
			ArrayList removeList = Collections.list(Collections
					.enumeration(listToRemove.values()));
			try
			{
				selectedVT.setCHAPsToAdd(addList);
				selectedVT.setCHAPsToRemove(removeList);
				// With nothing pending, the info message is shown and the finally block still
				// closes the dialog.
				if (listToBind.isEmpty() && listToRemove.isEmpty())
				{
					JOptionPane.showMessageDialog(this, "No changes to post.", 
							"Info", JOptionPane.INFORMATION_MESSAGE);
				}
				else
				{
					StringBuffer msg = new StringBuffer(25);
					JTextArea textArea = new JTextArea(10, 8);
					textArea.setEditable(false);
					Set set = listToBind.entrySet();
					Iterator iterator = set.iterator();
					int counter = 0;
					String sno = null;
					msg.append("Please confirm for the following changes on "
							+ selectedVT.getIqnName() + " \n\n");
					while (iterator.hasNext())
					{
						counter++;
						Map.Entry entry = (Map.Entry)iterator.next();
						CHAPRecord chapRec = (CHAPRecord)entry.getValue();
						sno = Integer.toString(counter);
						msgStr = sno + ") " + chapRec.getUserName()
								+ " : Bind to VT" + "\n";
						msg.append(msgStr);						
					}
					set = listToRemove.entrySet();
					iterator = set.iterator();
					while (iterator.hasNext())
					{
						counter++;
						Map.Entry mapEntry = (Map.Entry)iterator.next();
						CHAPRecord chapRec = (CHAPRecord)mapEntry.getValue();
						sno = Integer.toString(counter);
						msgStr = sno + ") " + chapRec.getUserName()
								+ " : Remove from VT" + "\n";
						msg.append(msgStr);
					}
					textArea.setText(msg.toString());
					JScrollPane scrollPane = new JScrollPane(textArea);
					scrollPane.setPreferredSize(new Dimension(400, 120));
					int reply = JOptionPane.showConfirmDialog(this, scrollPane,
							"Apply changes", JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE);
					// The busy cursor is set before the reply is checked; the "no" branch restores
					// it.
					setBusyCursor();
					if (reply == JOptionPane.YES_OPTION)
					{					
						VtController.getInstance().updateVTForCHAP(selectedVT);
						// Emptying the lists and setting them back on the target keeps the posted
						// changes from being sent again with a later update.
						addList.removeAll(addList);
						removeList.removeAll(removeList);
						listToBind.clear();
						listToRemove.clear();
						selectedVT.setCHAPsToAdd(addList);
						selectedVT.setCHAPsToRemove(removeList);

						VTViewAdapter chapAdap = mainPanel.getVTTab()
								.getViewAdapter();
						// The details view is rebuilt only when its adapter currently shows a
						// virtual target.
						if (chapAdap.getModel() instanceof VirtualTarget)
							chapAdap.makeVTDetails();
						JOptionPane.showMessageDialog(this, "Changes posted successfully", 
								"Info", JOptionPane.INFORMATION_MESSAGE);
					}
					else
					{
						setNormalCursor();
						// Declining keeps the dialog open with its edits; the finally block then
						// skips dispose. Errors leave isVisible true, so the dialog closes after
						// the message.
						isVisible = false;
					}
				}
			}
			catch (DaoException e)
			{
				StringBuffer userMessage = new StringBuffer("");
				userMessage.append("Reason: ");
				userMessage.append(ErrorInfo.getGUIFriendlyString(e
						.getMessage(), 40));
				JOptionPane.showMessageDialog(this, userMessage.toString(), 
						"Error", JOptionPane.ERROR_MESSAGE);
			}
			catch (Exception e)
			{
				mainPanel.handleError(e);
			}
			finally
			{
				if (isVisible)
				{
					setNormalCursor();
					dispose();
				}
			}
		}
		else
		{
			// Reached when no virtual target exists.
			JOptionPane.showMessageDialog(this, "VTlist cannot be empty", 
					"Info", JOptionPane.INFORMATION_MESSAGE);
			setNormalCursor();
			dispose();
		}
	}

	protected void cancelButtonHandler() throws Exception
	{
		// Closing discards any pending binds and removals.
		setVisible(false);
		dispose();
	}
}
