package com.obroren.web.ad.dialog;

import com.obroren.common.ui.actions.ListSearchAction;
import com.obroren.common.ui.actions.SearchAction;
import com.obroren.common.ui.components.BButton;
import com.obroren.common.ui.components.BCheckBoxList;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.layout.EqualsLayout;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.util.TraversalPolicy;
import com.obroren.web.ad.view.ADListCellRenderer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Displays a list of objects to be selected for deletion.
 */
public class MultipleSelectionDialog extends BOkCancelDialog {
	private static final int WIDTH = 400;
	private static final int HEIGHT = 370;

	/** List to be deleted provided by a caller */
	private List dataList = new ArrayList();

	/** List to select objects to delete */
	private BCheckBoxList list;
	/** Returned list */
	private List listToDelete;
	
	/** Select all check box list members */
	private JButton selectAllButton;
	/** Deselect all check box list members */
	private JButton deselectAllButton;

	/** Header message*/
	private String message;

	/**
	 * Constructor
	 * @param owner Parent JDialog
	 * @param modal modal dialog
	 * @param statusBar show status bar
	 * @param aliasList List of objects
	 * @param message About message
	 * @throws Exception Top level Exception
	 */
	public MultipleSelectionDialog(JDialog owner, boolean modal,
								   String title, boolean statusBar,
								   List aliasList, String message) throws Exception {
		// dataList and message are set before initialize(), which builds the panels from them.
		super(owner, modal, title, WIDTH, HEIGHT, statusBar);
		this.dataList = aliasList;
		this.message = message;
		initialize();
	}

	/**
	 * Constructor
	 * @param owner Parent JFrame
	 * @param modal modal dialog
	 * @param statusBar show status bar
	 * @param aliasList List of objects
	 * @param message About message
	 * @throws Exception Top level Exception
	 */
	public MultipleSelectionDialog(JFrame owner, boolean modal,
								   String title, boolean statusBar,
								   List aliasList, String message) throws Exception {
		super(owner, modal, title, WIDTH, HEIGHT, statusBar);
		this.dataList = aliasList;
		this.message = message;
		initialize();
	}

	/**
	 * Constructor
	 * @param owner Parent Frame
	 * @param modal modal dialog
	 * @param statusBar show status bar
	 * @param aliasList List of objects
	 * @param message About message
	 * @throws Exception Top level Exception
	 */
	public MultipleSelectionDialog(Frame owner, boolean modal,
								   String title, boolean statusBar,
								   List aliasList, String message) throws Exception {
		super(owner, modal, title, WIDTH, HEIGHT, statusBar);
		this.dataList = aliasList;
		this.message = message;
		initialize();
	}

	/**
	 * Create the header panel showing the message
	 * @return A JPanel
	 */
	public JPanel createDetailsPanel() {
		BPanel panel = new BPanel();
		GridBagConstraints gc = new GridBagConstraints();

		gc.weightx = 0.0;
		gc.weighty = 1.0;

		//Add a label
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.weightx = 1.0;
		gc.gridwidth = GridBagConstraints.REMAINDER;

		JLabel label = new JLabel(message);
		panel.add(label, gc);

		 return panel;
	}

	/**
	 * Returns the List of Objects selected to be deleted.
	 * @return List Objects
	 */
	public List getSelectedList() {
		// Null until OK is pressed. Cancel leaves it null.
		return listToDelete;
	}

	/**
	 * @see BOkCancelDialog#initialize()
	 */
	public void initialize() throws Exception {
		super.initialize();
		//make the OK button to be the default button to be pressed when enter key is hit
		setFocusTraversalPolicy(new TraversalPolicy(this.okButton));
	}

	/**
	 * @see BOkCancelDialog#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent evt) {
		// Clears the row highlight, which is separate from the check boxes, before any button
		// action.
		list.getSelectionModel().removeSelectionInterval(0, dataList.size());

		Object source = evt.getSource();

		if (source.equals(selectAllButton)) {
			list.selectAllIndices();
		} else if (source.equals(deselectAllButton)) {
			list.clearCheckBoxIndices();
		} else {
			// OK and Cancel are handled by the base class.
			super.actionPerformed(evt);
		}
	}

	/**
	 * Collects the checked objects and closes the dialog
	 * @throws Exception If an error occurred
	 */
	protected void okButtonHandler() throws Exception {
		listToDelete = new ArrayList();

		// Get only the checked items
		int[] selectedCheckBoxIndices = list.getSelectedCheckBoxIndices();

		for (int idx = 0; idx < selectedCheckBoxIndices.length; idx++) {
			// Check-box indices index dataList directly, since the list model is a Vector copy of
			// it in the same order.
			listToDelete.add(dataList.get(selectedCheckBoxIndices[idx]));
		}

		// Closes directly after collecting, without calling the base OK handler.
		dispose();
	}

	/**
	 * Main Panel.
	 * @see BOkCancelDialog#createMainPanel()
	 */
	protected BPanel createMainPanel() throws Exception {
		BPanel panel = super.createMainPanel();

    	panel.setLayout(new BorderLayout(3, 3));

		//The Select All/Deselect All button panel
		JPanel buttonsPanel = new JPanel(new EqualsLayout(3));
		selectAllButton = new JButton("Select All");
		deselectAllButton = new JButton("Deselect All");

		buttonsPanel.add(selectAllButton);
		buttonsPanel.add(deselectAllButton);

		//Note panel
		JLabel label = new JLabel();
		label.setText("Note: Deletion will fail if zone configuration exists in the AD.");
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout(5, 5));
		p.add(BorderLayout.NORTH, buttonsPanel);
		p.add(BorderLayout.SOUTH, label);

		selectAllButton.addActionListener(this);
		deselectAllButton.addActionListener(this);

		//Add panel
		panel.add(BorderLayout.NORTH, createDetailsPanel());
		panel.add(BorderLayout.CENTER, createListPanel());
		panel.add(BorderLayout.SOUTH, p);

    	panel.setBorder(BorderFactory.createCompoundBorder(panel.getBorder(),
    							   BorderFactory.createEmptyBorder(5, 5, 5, 5)));

    	return panel;
	}

	/**
	 * Create a List Panel (Select & Deselect members)
	 * @return Panel with all the list objects to select
	 */
	private JPanel createListPanel() {
		BPanel commandPanel = new BPanel();
		commandPanel.setLayout(new EqualsLayout(3));
		commandPanel.setBorder(BorderFactory.createMatteBorder(0, 0, 1, 0,
											   					Color.LIGHT_GRAY));

		// Initialize and initially select all
		list = new BCheckBoxList(new Vector(dataList));

		list.setCellRenderer(new ADListCellRenderer());
		// Every item starts checked, so OK without changes returns the whole list.
		list.selectAllIndices();

		JPanel p = new JPanel(new BorderLayout());

		// Create the list search action
		SearchAction action = new ListSearchAction();
		action.install(list);

		BButton searchButton = new BButton("Search");
		searchButton.setToolTipText(SearchAction.SEARCH_TOOL_TIP);
		searchButton.setAction((Action) action);
		searchButton.putClientProperty("COMPONENT", list);
		searchButton.makeLinkable();

		commandPanel.add(searchButton);

		// Search command bar
		p.add(BorderLayout.NORTH, commandPanel);

		p.add(BorderLayout.CENTER, list.getCheckBoxList());
		p.setBorder(BorderFactory.createLineBorder(Color.GRAY));

		return p;
	}

}
