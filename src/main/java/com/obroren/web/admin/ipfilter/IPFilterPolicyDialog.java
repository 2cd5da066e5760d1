/*
 * Runs a modal dialog that creates, edits or only shows an IP filter policy and its rules. The
 * constructor builds the components and picks a working policy: a clone of the given policy, or a
 * fresh one when none is given. loadData then fills the name, the type and the rule table, and
 * takes a snapshot of the existing rules. Selection changes in the table re-evaluate which rule
 * buttons are enabled. On OK, the name is validated and the policy is created if it is new; the
 * snapshot is then diffed against the table, and the resulting adds and deletes are replayed
 * inside one controller transaction that ends with activation and commit.
 */
package com.obroren.web.admin.ipfilter;

import com.obroren.common.ui.components.BFoldableActionBar;
import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.panel.TitledPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.da.TransactionInProgressException;
import com.obroren.dm.DaoException;
import com.obroren.dm.ipfilter.IPFilterPolicy;
import com.obroren.dm.ipfilter.IPFilterRule;
import com.obroren.dm.ipfilter.IPFilterRuleContainer;
import com.obroren.dm.ipfilter.IPFilterRuleFactory;
import com.obroren.dm.ipfilter.dao.IPFilterController;
import com.obroren.web.admin.ipfilter.events.IPFilterRuleEvents;
import com.obroren.web.admin.ipfilter.model.IPFilterRuleTableModel;
import com.obroren.web.common.BlurGlassPane;
import com.obroren.web.secsan.SecureSANManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public final class IPFilterPolicyDialog extends BOkCancelDialog {

	/**
	 * evaluateButtonStatus enables Add and Copy only while the table holds at most 255 rows, so
	 * the table never reaches more than 256 rules through these buttons.
	 */
	private static final int MAX_RULES = 256;
	private BPanel containerPanel;
	private TitledPanel policyDetailsPanel;
	private JTextField policyNameTextField;
	private JComboBox policyTypeCombo;
	private TitledPanel policyRulesPanel;
	private BFoldableActionBar rulesActionBar;
	private JButton addRuleBtn;

	private JButton deleteRuleBtn;
	private JButton copyRuleBtn;

	private IPFilterRuleEvents ruleEventsActionListener;
	private Frame parentFrame;
	private IPFilterPolicy policy;
	/**
	 * This is the policy that gets renamed, retyped and saved. For an existing policy it is a
	 * clone of policy; for a new one it is the same object.
	 */
	private IPFilterPolicy workingPolicy;
	/**
	 * savePolicyToSwitch clears this flag right after createPolicy and before the rules are saved,
	 * so pressing OK again after a failed rule save does not create the policy a second time.
	 */
	private boolean create = false;

	/**
	 * In read-only mode the action bar is never built, the OK button is removed and
	 * evaluateButtonStatus does nothing.
	 */
	private boolean showOnly = false;

	private BSortedTable rulesTable;

	IPFilterMainPanel mainPanel;

	private BlurGlassPane glassPane;

	// Progress
	private String progressLabel = null;

	
	// Store the rules array before controller operation
	private ArrayList oldRulesCollection = new ArrayList();

	private BPanel panel;

	/**
	 * initComponents runs before the policy is known, so the fields start empty; loadData fills
	 * them from workingPolicy. updateComponentStatus(create) makes the name and type editable only
	 * for a new policy.
	 */
	public IPFilterPolicyDialog(Frame parent, IPFilterPolicy policy, IPFilterMainPanel mainPanel, boolean showOnly,
			String progressLabel) {
		super(parent, true, "IP Filter Policy Dialog", 450, 250, false);
		this.progressLabel = progressLabel;
		parentFrame = parent;
		this.mainPanel = mainPanel;
		this.showOnly = showOnly;
		initComponents();
		if (policy != null) {
			this.policy = policy;
			try {
				this.workingPolicy = (IPFilterPolicy) policy.clone();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			create = true;
			this.policy = new IPFilterPolicy();
			this.workingPolicy = this.policy;
		}
		updateComponentStatus(create);
	}

	
	/**
	 * Places containerPanel in the dialog body, so initComponents must have built it before this
	 * runs.
	 */
	protected BPanel createMainPanel() throws Exception {
		panel = super.createMainPanel();
		panel.setLayout(new BorderLayout());
		panel.add(containerPanel, BorderLayout.CENTER);
		return panel;
	}
	

	public Frame getParentFrame() {
		return parentFrame;
	}

	public void initComponents() {
		containerPanel = new BPanel();
		containerPanel.setLayout(new BorderLayout());
		containerPanel.add(getPolicyDetailsPanel(), BorderLayout.NORTH);
		containerPanel.add(getPolicyRulesPanel(), BorderLayout.CENTER);

	}

	public void updateComponentStatus(boolean isEditable) {
		getPolicyNameTextField().setEditable(isEditable);
		getPolicyTypeCombo().setEnabled(isEditable);
	}

	/**
	 * evaluateButtonStatus calls this on every selection change, so it replaces the settings made
	 * by the one-argument variant.
	 */
	public void updateComponentStatus(boolean noRules, boolean newPolicy) {
		getPolicyNameTextField().setEditable(newPolicy);
		// Allow Policy type change only if no rules are added and this is a new
		// policy creation dialog.
		getPolicyTypeCombo().setEnabled(noRules && newPolicy);
	}

	/**
	 * For an existing policy, the rules are fetched once and copied into two separate lists:
	 * oldRulesCollection is the baseline for the diff at save time, and the table gets its own
	 * list. The rule objects themselves are shared between the two lists. For a new policy the
	 * table and the baseline both stay empty.
	 */
	public void loadData() {
		getPolicyNameTextField().setText(workingPolicy.getIpFilterPolicyName());
		getPolicyTypeCombo().setSelectedItem(workingPolicy.getIpFilterPolicyType());
		IPFilterRuleFactory factory = IPFilterRuleFactory.getInstance();
		if (!create) {
			IPFilterRuleContainer container = factory
					.getAllIPFilterRulesforAPolicy(true, workingPolicy.getIpFilterPolicyName());
			Collection values = container.getRules();
			oldRulesCollection = new ArrayList(values);
			((IPFilterRuleTableModel) rulesTable.getOriginalModel()).updateData(new ArrayList(values));
			((IPFilterRuleTableModel) rulesTable.getOriginalModel()).fireTableDataChanged();
		}
		evaluateButtonStatus();
	}

	/**
	 * The OK label is set first and then overridden for each mode; in show-only mode the OK button
	 * is taken out of buttonPanel, so only Close remains.
	 */
	public void initialize() throws Exception {
		super.initialize();
		setOkButtonText("Save Policy");
		if (showOnly) {
			buttonPanel.remove(okButton);
			setTitle("Show IP Filter Policy");
			setCancelButtonText("Close");
		} else if (create) {
			setTitle("Create IP Filter Policy");
			setOkButtonText("Create Policy");
		} else {
			setTitle("Edit IP Filter Policy");
			setOkButtonText("Save Policy");
		}
	}

	/**
	 * Builds the panel lazily, once. Each row is a label, a field and horizontal glue, laid out
	 * with the BPanel constraints.
	 */
	private TitledPanel getPolicyDetailsPanel() {
		if (policyDetailsPanel == null) {
			// Add panels.
			BPanel detailPanel = new BPanel();
			detailPanel.add(new JLabel("Policy Name"), BPanel.LABEL_CONSTRAINTS);
			detailPanel.add(getPolicyNameTextField(), BPanel.TEXT_FILED_CONSTRAINTS);
			detailPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);

			detailPanel.add(new JLabel("Policy Type"), BPanel.LABEL_CONSTRAINTS);
			detailPanel.add(getPolicyTypeCombo(), BPanel.TEXT_FILED_CONSTRAINTS);
			detailPanel.add(Box.createHorizontalGlue(), BPanel.H_FILLER_CONSTRAINTS);
			policyDetailsPanel = new TitledPanel(detailPanel, "Policy Details");
		}
		return policyDetailsPanel;
	}

	public JTextField getPolicyNameTextField() {
		if (policyNameTextField == null) {
			policyNameTextField = new JTextField(20);
		}
		return policyNameTextField;
	}

	/**
	 * The combo offers only the IPv4 and IPv6 types; loadData selects the policy's type by item
	 * equality.
	 */
	public JComboBox getPolicyTypeCombo() {
		if (policyTypeCombo == null) {
			policyTypeCombo = new JComboBox();
			policyTypeCombo.addItem(IPFilterPolicy.IP_TYPE.IPV4);
			policyTypeCombo.addItem(IPFilterPolicy.IP_TYPE.IPV6);
		}
		return policyTypeCombo;
	}

	/**
	 * The action bar is added only when the dialog is not show-only, which leaves rulesActionBar
	 * null in that mode.
	 */
	public JPanel getPolicyRulesPanel() {
		if (policyRulesPanel == null) {
			JPanel rulesPanel = new JPanel();
			rulesPanel.setLayout(new BorderLayout());
			if (!showOnly)
				rulesPanel.add(getRulesActionBar(), BorderLayout.NORTH);
			rulesPanel.add(getRulesTable().getTableWithCustomHeader(), BorderLayout.CENTER);
			policyRulesPanel = new TitledPanel(rulesPanel, "IP Filter Rules");
		}
		return policyRulesPanel;
	}

	public BSortedTable getRulesTable() {
		if (rulesTable == null) {
			rulesTable = new BSortedTable(new IPFilterRuleTableModel());
			rulesTable.getSelectionModel().addListSelectionListener(new TableSelectionListener());
		}
		return rulesTable;
	}

	/**
	 * Reads rulesTable directly, so getRulesTable must already have run; initComponents ensures
	 * this.
	 */
	public int getRuleCount() {
		return rulesTable.getRowCount();
	}

	public IPFilterPolicy.IP_TYPE getIPPolicyType() {
		return (IPFilterPolicy.IP_TYPE) policyTypeCombo.getSelectedItem();
	}

	// ActionBar
	public BFoldableActionBar getRulesActionBar() {

		// One IPFilterRuleEvents instance serves all three buttons. evaluateButtonStatus later
		// finds each button by its label text, so the labels here must match the strings used
		// there exactly.
		if (rulesActionBar == null) {
			ruleEventsActionListener = new IPFilterRuleEvents(this);
			rulesActionBar = new BFoldableActionBar();

			addRuleBtn = rulesActionBar.addActionButton("Add Rule ...", "Add a new Rule", ruleEventsActionListener);

			deleteRuleBtn = rulesActionBar.addActionButton("Delete Rule...", "Delete an existing Rule",
					ruleEventsActionListener);
			copyRuleBtn = rulesActionBar.addActionButton("Copy To New Rule", "Copy an existing Rule",
					ruleEventsActionListener);
		}

		return rulesActionBar;
	}

	// method to handle table selection events

	class TableSelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent me) {
			evaluateButtonStatus();
		}
	}

	/**
	 * Returns early in show-only mode, because rulesActionBar was never built. Delete needs any
	 * selection, and Copy needs exactly one selected row plus room for one more rule. For example,
	 * with 256 rows, 256 <= 255 is false, so both Add and Copy are disabled. The type stays
	 * editable only while the table is empty and the policy is new.
	 */
	public void evaluateButtonStatus() {
		if (showOnly)
			return;

		boolean deleteButtonEnable = rulesTable.getSelectedRowCount() > 0;
		boolean createButtonEnable = (rulesTable.getModel().getRowCount() <= MAX_RULES - 1);
		boolean copyButtonEnable = false;
		if (rulesTable.getSelectedRowCount() == 1) {
			copyButtonEnable = true;
		}
		copyButtonEnable = copyButtonEnable && createButtonEnable;

		rulesActionBar.setButtonEnabled("Delete Rule...", deleteButtonEnable);
		rulesActionBar.setButtonEnabled("Copy To New Rule", copyButtonEnable);
		rulesActionBar.setButtonEnabled("Add Rule ...", createButtonEnable);

		boolean isTypeEditable = ((rulesTable.getModel().getRowCount() == 0) ? true : false);
		updateComponentStatus(isTypeEditable, create);

	}

	/**
	 * True when the policy is Active and every row is selected, so deleting the selection would
	 * leave an active policy with no rules. An empty table also gives true here, since zero
	 * selected rows equals zero rows.
	 */
	public boolean lastRuleInActivePolicyDeleted() {
		// If Policy is Active and all of its rules are selected
		if (IPFilterPolicy.POLICY_STATUS.Active.equals(workingPolicy.getIpFilterPolicyStatus())
				&& (rulesTable.getSelectedRowCount() == rulesTable.getRowCount())) {
			return true;
		} else {
			return !true;
		}
	}

	// In case of Ok Button click, save the IPFilter policy to Switch
	@Override
	protected void okButtonHandler() throws Exception {
		// A validation failure shows its message and leaves the dialog open without the blur being
		// shown. Any other failure first checks the session: if it is invalid, the dialog is
		// disposed. Either way, the controller transaction is then released. The glass pane is
		// hidden after both kinds of failure.
		try {
			final JRootPane rootPane = getRootPane();

			glassPane = new BlurGlassPane(rootPane);
			try {
				validateData();
			    // The pane is shown only after validation has passed, so validation messages
			    // appear over an unblurred dialog.
			    glassPane.setVisible(true);				
				showProgressWhenProcessing(true);
		   
				showProgressBar(true);
				
				savePolicyToSwitch();
				mainPanel.getLogPanel().showLogMsg("IPFilter Policy Created/Updated");
				dispose();

			} 
			catch (PolicyValidationException e) {
				JOptionPane.showMessageDialog(this, e.getMessage(), "Error Message", JOptionPane.ERROR_MESSAGE);			
			} 
			catch (Exception e) {
				if (!SecureSANManager.getInstance().isSessionValid()) {
					String errorMsg = "Invalid session" + "\nTo regain access set WWW/HTTPS service to permit access in the active IPFilter Policy" + "\nPlease close current Web tools and its associated windows";
					JOptionPane.showMessageDialog(this, errorMsg, "Error Message", JOptionPane.ERROR_MESSAGE);
					mainPanel.getLogPanel().showErrorMsg(errorMsg + e.getMessage());
					dispose();
				}
				// Releases the transaction that operateOnRules may have acquired before the
				// failure, so it is not left held. A failure caused by
				// TransactionInProgressException is not reported to the user.
				IPFilterController con = IPFilterController.getIPFilterController();
				con.releaseTransaction();
				if (!(e.getCause() instanceof TransactionInProgressException)){
					JOptionPane.showMessageDialog(this, e.getMessage(), "Error Message", JOptionPane.ERROR_MESSAGE);
					mainPanel.getLogPanel().showErrorMsg("IPFilter Policy Creation/Updation Failed: " + e.getMessage());
				}
			}
			glassPane.setVisible(false);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * Centers the dialog from its current size before showing it. For example, a 450x250 dialog on
	 * a 1920x1080 screen goes to (735, 415).
	 */
	public void setVisible(boolean visible) {

		super.setTitle(this.getTitle());
		// Center the dialog on the screen
		Dimension sz = this.getSize();
		Dimension psz = this.getToolkit().getScreenSize();
		this.setLocation(psz.width / 2 - sz.width / 2, psz.height / 2 - sz.height / 2);

		super.setVisible(visible);
	}

	/**
	 * The name is trimmed before it is stored, which matches the trimmed value that validateData
	 * checks.
	 */
	private void savePolicyToSwitch() throws DaoException {

		// Updating the working copy of policy
		workingPolicy.setIpFilterPolicyName(getPolicyNameTextField().getText().trim());
		workingPolicy.setIpFilterPolicyType(getIPPolicyType());
		// creating policy
		IPFilterController con = IPFilterController.getIPFilterController();
		if (create) {
			con.createPolicy(workingPolicy);
		}
		create = false;
		// Make fields noneditable
		updateComponentStatus(create);
		// Save the rules to the switch
		saveRulestoSwitch();
	}

	// save Rules to Switch
	private void saveRulestoSwitch() throws DaoException {
		// Sort the Old Policy Rules according to the RuleNumber
		Collections.sort(oldRulesCollection);
		// compute the diff
		IPFilterDiff diff = new IPFilterDiff(oldRulesCollection,
				((IPFilterRuleTableModel) rulesTable.getOriginalModel()).getValues());
		// The diff walks both lists in order, which is why the baseline is sorted by rule number
		// first. It returns only the changed rules; when it returns none, no transaction is
		// opened.
		ArrayList rulesCache = diff.diff();
		// Update the Rules
		if (rulesCache.size() == 0) // No Updates, no rules to save
			return;
		else
			operateOnRules(rulesCache);
	}

	/**
	 * Each add (state 1) or delete (state 3) is sent as its own single-element vector, in the
	 * order the diff produced them. pureActivate and commit follow only if every call succeeds; a
	 * DaoException propagates up to okButtonHandler, which releases the transaction.
	 */
	private ArrayList operateOnRules(ArrayList ruleCache) throws DaoException {
		IPFilterController con = IPFilterController.getIPFilterController();
		con.acquireTransaction();
		ArrayList createList = new ArrayList();
		// Create Rules
		Iterator itr = ruleCache.iterator();
		while (itr.hasNext()) {
			IPFilterRule rule = (IPFilterRule) itr.next();
			// state 1: rule to add
			if (rule.getObjectState() == 1) {
				// Create individual Rule
				Vector addVector = new Vector();
				addVector.add(rule);
				con.createAssociatedPolicy(workingPolicy, addVector);
			}
			// state 3: rule to delete
			if (rule.getObjectState() == 3) {
				Vector remVector = new Vector();
				remVector.add(rule);
				con.deleteAssociatedPolicy(workingPolicy, remVector);
			}
		}
		con.pureActivate(workingPolicy);
		con.commitTransaction();
		return createList;
	}

	/**
	 * Keeps the order of ruleCache and returns only the rules whose object state equals state, for
	 * example 1 for adds or 3 for deletes.
	 */
	private ArrayList filterRules(ArrayList ruleCache, int state) {
		ArrayList createList = new ArrayList();
		Iterator itr = ruleCache.iterator();
		while (itr.hasNext()) {
			IPFilterRule rule = (IPFilterRule) itr.next();
			if (rule.getObjectState() == state) {
				createList.add(rule);
			}
		}
		return createList;
	}

	/**
	 * Checks only an editable name, that is, a new policy. After trimming, "web_policy1" passes,
	 * while "my policy", an empty name and a 21-character name all fail.
	 */
	private void validateData() throws PolicyValidationException {
		if (getPolicyNameTextField().isEditable()) {
			String name = getPolicyNameTextField().getText().trim();
			if (name.matches("([a-zA-Z_0-9]){1,20}") == false)
				throw new PolicyValidationException(
						"Policy Name can be composed of maximum 20 alpha-numeric or underscore characters");
		}

	}

	/**
	 * A separate checked type, so that okButtonHandler can tell input errors, which keep the
	 * dialog open, apart from save failures.
	 */
	class PolicyValidationException extends Exception {
		PolicyValidationException(String msg) {
			super(msg);

		}
	}

	/**
	 * Compares the old rules (first) with the table's rules (second) by toCompareString, and marks
	 * each operation on the rule objects themselves: state 1 for an add, state 3 for a delete.
	 */
	class IPFilterDiff {
		ArrayList firstCollection = null;
		ArrayList secondCollection = null;
		ArrayList operationCollection = new ArrayList();

		IPFilterDiff(ArrayList firstCollection, ArrayList secondCollection) {
			this.firstCollection = firstCollection;
			this.secondCollection = secondCollection;

		}

		/**
		 * j is the first old index not yet matched. Each new rule is searched for from j onward. A
		 * match at j just advances j. No match makes it an add. A match further on deletes the old
		 * rules between j and the match. For example, old [A,B,C] and new [A,C,D] give [delete B
		 * numbered 2, add D]. A reordered list such as old [A,B] and new [B,A] gives [delete A,
		 * add A].
		 */
		public ArrayList diff() {
			int j = 0;
			int s = -1;
			int i = 0;
			for (i = 0; i < secondCollection.size(); i++) {
				// Match Elements of secondCollection with First Collection
				IPFilterRule newA = (IPFilterRule) secondCollection.get(i);
				// Add the rule
				s = findinFirstCollection(newA, j);
				if (s == j) {
					j = s + 1;
					continue;
				} else if (s == -1) {
					newA.setObjectState(1);
					operationCollection.add(newA);
				} else if (s != j) {
					// Insert Delete Commands in the OperationCollection
					for (int t = j; t < s; t++) {
						IPFilterRule oldA = (IPFilterRule) firstCollection.get(t);
						oldA.setRuleNumber(i + 1);
						oldA.setObjectState(3);
						operationCollection.add(oldA);
					}
					j = s + 1;
				}
			}
			for (int k = j; k < firstCollection.size(); k++) {
				IPFilterRule oldA = (IPFilterRule) firstCollection.get(k);
				// After the loop i equals the size of the new list, so trailing deletes are
				// numbered size plus one; for a new list of 2 rules that is 3.
				oldA.setRuleNumber(i + 1);
				oldA.setObjectState(3);
				operationCollection.add(oldA);
			}
			return operationCollection;

		}

		/**
		 * A linear search that returns the first index at or after seed whose compare string
		 * matches, or -1 when there is none or when seed is already past the end.
		 */
		private int findinFirstCollection(IPFilterRule rule, int seed) {
			int pos = -1;
			for (int i = seed; i < firstCollection.size(); i++) {
				IPFilterRule first = (IPFilterRule) firstCollection.get(i);
				if (first.toCompareString().equals(rule.toCompareString())) {
					pos = i; // store the postion found in firstCollection
					break;
				}
			}
			return pos;
		}

	}
}
