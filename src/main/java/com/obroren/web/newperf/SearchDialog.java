/*
 * Shows a non-modal search dialog for its owning PerfDataEntryDlg, which does the real work: the
 * E-Port and F-Port modes call the owner's select-all methods, while string mode calls the owner's
 * search and then passes one match at a time to the owner's setSelection. The dialog keeps the
 * matches and the text and options that produced them. Pressing Search again with the same text
 * and options steps to the next match instead of searching again. Escape closes the dialog from
 * any component that has this class as its key listener.
 */
package com.obroren.web.newperf;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class SearchDialog extends JDialog implements ActionListener,
	ItemListener, KeyListener {
    private JButton             m_btnSearch        = new JButton("Search");

    private JButton             m_btnExit          = new JButton("Close");

    /**
     * Matches from the last string search, as returned by the owner's search. m_current indexes
     * into this array and is reset to 0 on each new search.
     */
    private Object[]            m_result           = null;

    /**
     * The text and options behind m_result. doSearch compares the current input to these to choose
     * between a new search and stepping to the next match.
     */
    private String              m_toSearch         = null;

    private boolean             m_toMatchCase      = false;

    private boolean             m_toMatchWholeWord = false;

    private int                 m_current          = 0;

    public JTextField           m_searchText       = new JTextField();

    private JCheckBox           m_jcbMatchCase     = new JCheckBox("Match case");

    private JCheckBox           m_jcbWholeWord     = new JCheckBox(
	    "Match whole words only");

    private JCheckBox           m_jcbWrapAround    = new JCheckBox(
	    "Wrap around");

    /**
     * Action commands of the three radio buttons. itemStateChanged and doSearch tell the search
     * mode apart by these strings, so each must stay equal to its button's command.
     */
    private static final String SERACH_STRING_BY_MATCH = "Search any by string match";

    private static final String SEARCH_FOR_E_PORT      = "Search for all E-Ports";

    private static final String SEARCH_FOR_F_PORT      = "Search for all F-Ports";

    private JRadioButton        m_jrbEPortSearch       = new JRadioButton(
	    "Search for all E-Ports", false);

    private JRadioButton        m_jrbFPortSearch       = new JRadioButton(
	    "Search for all F-Ports", false);

    private JRadioButton        m_jrbStringSearch      = new JRadioButton(
	    "Search any by string match", true);

    private JPanel stringMatchPanel = new JPanel();

    private final ButtonGroup   btnGroup               = new ButtonGroup();

    private PerfDataEntryDlg    m_callingDlg           = null;

    /**
     * Keeps the owner because every search and selection is delegated to it. The owner's tabPane
     * is read again on each search.
     */
    SearchDialog(PerfDataEntryDlg dlg) {
	super(dlg, "Search Port Selection List");
	System.out.println("SearchDialog PerfDataEntryDlg.tabPane : "
		+ dlg.tabPane);
	m_callingDlg = dlg;

	getContentPane().setLayout(new BorderLayout());
	m_searchText.setText("");

	JPanel topPanel = new JPanel();
	topPanel.setLayout(new BorderLayout());

	// radio button panel
	Box radioBtnBox = Box.createVerticalBox();
	radioBtnBox.add(m_jrbEPortSearch);
	radioBtnBox.add(Box.createHorizontalStrut(20));
	radioBtnBox.add(m_jrbFPortSearch);
	radioBtnBox.add(Box.createHorizontalStrut(20));
	radioBtnBox.add(m_jrbStringSearch);
	m_jrbStringSearch
		.setToolTipText("Search any by String Match. e.x. search a device by ALPA; search a port by port name.");
	radioBtnBox.add(Box.createHorizontalStrut(30));

	// Every focusable control gets this key listener, so Escape closes the dialog wherever the
	// focus is.
	m_jrbEPortSearch.addKeyListener(this);
	m_jrbFPortSearch.addKeyListener(this);
	m_jrbStringSearch.addKeyListener(this);

	// Item events let the text field and its check boxes be turned off while a port-type mode is
	// selected.
	m_jrbEPortSearch.addItemListener(this);
	m_jrbFPortSearch.addItemListener(this);
	m_jrbStringSearch.addItemListener(this);

	m_jrbEPortSearch.setActionCommand(SEARCH_FOR_E_PORT);
	m_jrbFPortSearch.setActionCommand(SEARCH_FOR_F_PORT);
	m_jrbStringSearch.setActionCommand(SERACH_STRING_BY_MATCH);

	topPanel.add(radioBtnBox, BorderLayout.CENTER);

	// function button panel
	m_btnSearch.setMnemonic('S');
	m_btnExit.setMnemonic('C');

	// Make the close button have the same size as the search button.
	m_btnExit.setMinimumSize(m_btnSearch.getPreferredSize());
	m_btnExit.setMaximumSize(m_btnSearch.getPreferredSize());

	Box functionBtnBox = Box.createVerticalBox();
	functionBtnBox.add(Box.createHorizontalStrut(20));

	functionBtnBox.add(m_btnSearch);
	functionBtnBox.add(Box.createHorizontalStrut(20));
	functionBtnBox.add(m_btnExit);
	functionBtnBox.add(Box.createHorizontalStrut(20));

	topPanel.add(functionBtnBox, BorderLayout.EAST);

	getContentPane().add(topPanel, BorderLayout.NORTH);

	// string matching text option panel
	TitledBorder tbd = new TitledBorder("Search What");
	stringMatchPanel.setBorder(tbd);
	stringMatchPanel.setLayout(new BorderLayout());
	stringMatchPanel.add(m_searchText, BorderLayout.NORTH);

	JPanel stringMatchOptionPanel = new JPanel();
	stringMatchOptionPanel.add(m_jcbMatchCase);
	stringMatchOptionPanel.add(m_jcbWholeWord);
	stringMatchOptionPanel.add(m_jcbWrapAround);
	stringMatchPanel.add(stringMatchOptionPanel, BorderLayout.CENTER);
	getContentPane().add(stringMatchPanel, BorderLayout.SOUTH);

	// add key listener
	m_jcbMatchCase.addKeyListener(this);
	m_jcbWholeWord.addKeyListener(this);
	m_jcbWrapAround.addKeyListener(this);
	m_btnSearch.addKeyListener(this);
	m_btnExit.addKeyListener(this);
	m_searchText.addKeyListener(this);

	m_btnSearch.addActionListener(this);
	m_btnExit.addActionListener(this);

	// Enter in the text field goes through the Search button, so doSearch() stays the only search
	// path. The key handler below takes Enter on its press and consumes it, so the field's own
	// Enter action, which would call this listener as well, does not search a second time.
	m_searchText.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		// Trigger Search Button
		m_btnSearch.doClick();
	    }
	});

	// The source check keeps this handler tied to the text field alone.
	m_searchText.addKeyListener(new KeyAdapter() {
	    public void keyPressed(KeyEvent kevt) {
		if (kevt.getSource() == m_searchText) {
		    if (kevt.getKeyCode() == KeyEvent.VK_ENTER) {
			kevt.consume();
			// Trigger Search Button
			m_btnSearch.doClick();
		    }
		}
	    }
	});

	m_searchText.setBorder(BorderFactory.createLoweredBevelBorder());
	m_searchText.setBackground(Color.white);

	// The group makes the modes exclusive. Because string search is already selected when it is
	// added, the group has a selection from the start, and a user cannot clear a radio group, so
	// getSelection in doSearch is never null.
	btnGroup.add(m_jrbEPortSearch);
	btnGroup.add(m_jrbFPortSearch);
	btnGroup.add(m_jrbStringSearch);

	addWindowListener(new WindowAdapter() {

	    public void windowOpened(WindowEvent e) {
		// put focus to the string match radio button when the dialog is
		// open
		m_jrbStringSearch.requestFocus();
	    }
	});
	// The dialog is non-modal so the owner's selection list stays usable while the user steps
	// through matches.
	this.setSize(420, 220);
	this.setModal(false);
    }

    private void doSearch() {
	String choice = btnGroup.getSelection().getActionCommand();
	// Picks the word used in the messages: "device" when the owner's tab at index 1 is showing,
	// otherwise "port".
	String searchStr = "port";
	if (m_callingDlg.tabPane != null
		&& m_callingDlg.tabPane.getSelectedIndex() == 1) {
	    searchStr = "device";
	}
	if (choice == m_jrbStringSearch.getActionCommand()) {
	    String input = m_searchText.getText();
	    if (input == null || input.equals(""))
		return;
	    // A change to the text, to Match case or to Whole words starts a new search. Wrap around
	    // is not compared, so toggling it only changes how the next match is chosen.
	    if (!input.equals(m_toSearch)
		    || m_jcbMatchCase.isSelected() != m_toMatchCase
		    || m_jcbWholeWord.isSelected() != m_toMatchWholeWord) {
		m_result = m_callingDlg.search(input, m_jcbMatchCase
			.isSelected(), m_jcbWholeWord.isSelected());
		m_toSearch = input;
		m_toMatchCase = m_jcbMatchCase.isSelected();
		m_toMatchWholeWord = m_jcbWholeWord.isSelected();
		m_current = 0;
	    } else {
		// same search again: move to the next match
		try {
		    // Steps forward when wrapping is on, or when the end is not yet reached. For example,
		    // with 3 matches and m_current at 2, wrap on gives (2+1)%3 = 0, while wrap off leaves
		    // it at 2. With a null or empty result, the step throws and the catch leaves m_current
		    // as it was.
		    if (m_jcbWrapAround.isSelected()
			    || m_current < m_result.length - 1)
			m_current = (m_current + 1) % m_result.length;
		} catch (Exception ex) {
		}
	    }
	    // An empty or null result shows the not-found message and selects nothing.
	    if (m_result == null || m_result.length == 0) {
		JOptionPane
			.showMessageDialog(
				this,
				"Performance Monitor has finished searching the "
					+ searchStr
					+ " selection list.\n"
					+ "The search item was not found.",
				"Message", JOptionPane.INFORMATION_MESSAGE);
		return;
	    }
	    setSelection();

	    // With wrap off, landing on the last match shows a finished notice. When there is only one
	    // match, every Search shows it.
	    if (!m_jcbWrapAround.isSelected()
		    && m_current == m_result.length - 1) {
		JOptionPane.showMessageDialog(this,
			"Performance Monitor has finished searching the "
				+ searchStr + " selection list.", "Message",
			JOptionPane.INFORMATION_MESSAGE);
	    }
	} else if (choice == m_jrbEPortSearch.getActionCommand()) {
	    m_callingDlg.selectAllEPorts();
	} else if (choice == m_jrbFPortSearch.getActionCommand()) {
	    m_callingDlg.selectAllFPorts();
	}
    }

    /**
     * Selects the current match in the owner. Any exception from the indexing or from the owner is
     * caught and dropped, so the dialog stays open.
     */
    private void setSelection() {
	try {
	    m_callingDlg.setSelection(m_result[m_current]);
	} catch (Exception ex) {
	}
    }

    /**
     * Only SELECTED events are acted on. The port-type modes disable the text field and all three
     * check boxes and give the field the check box background so it looks inactive. String mode
     * restores them.
     */
    public void itemStateChanged(ItemEvent ex) {
	String cmd = ((AbstractButton) ex.getItemSelectable())
		.getActionCommand();
	if (ex.getStateChange() == ItemEvent.SELECTED) {
	    if (cmd.equals(SEARCH_FOR_E_PORT)
		    || cmd.equals(SEARCH_FOR_F_PORT)) {
		m_searchText.setEnabled(false);
		m_jcbMatchCase.setEnabled(false);
		m_jcbWholeWord.setEnabled(false);
		m_jcbWrapAround.setEnabled(false);
		m_searchText.setBackground(m_jcbMatchCase.getBackground());
	    }
	    else if (cmd.equals(SERACH_STRING_BY_MATCH)) {
		m_searchText.setEnabled(true);
		m_searchText.setBackground(Color.white);
		m_jcbMatchCase.setEnabled(true);
		m_jcbWholeWord.setEnabled(true);
		m_jcbWrapAround.setEnabled(true);
	    }
	}
    }

    /**
     * JButton uses its label as its action command when none is set. Dispatch therefore relies on
     * the labels "Close" and "Search", and renaming a button breaks this.
     */
    public void actionPerformed(ActionEvent aevt) {
	String cmd = aevt.getActionCommand();
	if (cmd.equals("Close")) {
	    this.dispose();
	} else if (cmd.equals("Search")) {
	    doSearch();
	}
    }

    /**
     * Only enables or disables the E-Port and F-Port buttons and does not change which mode is
     * selected.
     */
    public void setPortTypeSearchEnabled(boolean b) {
	m_jrbEPortSearch.setEnabled(b);
	m_jrbFPortSearch.setEnabled(b);
    }

    public void keyPressed(KeyEvent kevt) {
	try {
	    char key = kevt.getKeyChar();
	    // '\033' is the Escape character. Any other key is left to the component's normal
	    // handling.
	    if (key != '\033') {
		return;
	    }
	    kevt.consume();
	    dispose();
	} catch (Exception ee) {
	}
    }

    public void keyReleased(KeyEvent kevt) {
    }

    public void keyTyped(KeyEvent kevt) {
    }
}
