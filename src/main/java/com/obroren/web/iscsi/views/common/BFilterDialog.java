/*
 * Lets a user narrow a collection of objects by one or more text or combo-box criteria in a modal
 * dialog. Callers register name and component pairs with addSearchCriteria, then call create,
 * which builds the rows through createMainPanel; showDialog displays it. With more than one
 * criterion each row gets a checkbox that enables its input, and only checked rows take part. On
 * OK, the checked names and trimmed values go to the static filterData, which keeps the objects
 * matching every criterion in turn, and the result is read back with getFilteredData.
 */
package com.obroren.web.iscsi.views.common;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.DomainObject;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * BFilterDialog is used to perform filtering operations. While creating this dialog the caller needs to call
 * <I>addSearchCriteria</I> passing a criteria name string and an input component like JComboBox or JTextField
 * bound to that criteria. Eg: JComboBox jcb_ipnames = new JComboBox();
 * filterDialog.addSearchCriteria("HH Hosts (Ipname)", jcb_ipnames); where filterDialog is an object of class
 * BFilterDialog. Now the dialog is set to filter data by making a call to the <I>create</I> method.
 *
 */
public class BFilterDialog extends BOkCancelDialog implements ItemListener {

	/**
	 * Ordered CriteriaNVPair entries; index i here lines up with cbs[i] and with row i built in
	 * createMainPanel.
	 */
	private Vector criteriaList;
	private Collection filteredData;
	private Collection origData;
	/**
	 * One checkbox per criterion, allocated in createMainPanel; the entries stay null when there
	 * is only one criterion, since that row has no checkbox.
	 */
	private JCheckBox cbs[];
	/**
	 * True until create has run.
	 */
	private boolean isDisposed = true;

	/**
	 * Creates a new filter dialog where the parent is a frame.
	 * 
	 * @param parent
	 *            the parent of the dialog
	 */
	public BFilterDialog(Frame parent, int width, int height, String title, Collection data) {
		super(parent, true, title, width, height, true);

		origData = data;
		criteriaList = new Vector();
	}

	/**
	 * Creates a new filter dialog where the parent is a dialog.
	 * 
	 * @param parent
	 *            the parent of the dialog
	 */
	public BFilterDialog(JDialog parent, int width, int height, String title, Collection data) {
		super(parent, true, title, width, height, true);

		origData = data;
		criteriaList = new Vector();
	}

	/**
	 * comp must be a JComponent, because CriteriaNVPair casts it at once; only JTextField and
	 * JComboBox inputs are read or laid out, so any other component adds just a label row and no
	 * value.
	 */
	public void addSearchCriteria(String criteriaName, Object comp) {
		criteriaList.add(new CriteriaNVPair(criteriaName, comp));
	}

	/**
	 * Must follow every addSearchCriteria call, because createMainPanel sizes cbs and the rows
	 * from criteriaList as it stands at this point.
	 */
	public void create() throws Exception {
		initialize();
		isDisposed = false;
		setResizable(false);
	}

	public void showDialog() {
		showModal();
	}

	public boolean isDisposed() {
		return isDisposed;
	}

	public void clearFilterDialog() {

		if (criteriaList != null) {
			for (int i = 0; i < criteriaList.size(); i++) {
				CriteriaNVPair crit = (CriteriaNVPair) criteriaList.get(i);
				JComponent comp = crit.getComponent();
				if (comp instanceof JTextField) {
					((JTextField) comp).setText("");
				}
				else if (comp instanceof JComboBox) {
					((JComboBox) comp).setSelectedIndex(0);
				}

				// With a single criterion cbs[0] is null, so this check is what keeps the loop
				// from failing; cbs itself must exist, so create has to have run first.
				if (cbs[i] != null) {
					cbs[i].setSelected(false);
				}
			}
		}

		// filteredData can be the very collection passed in as data, because filterData returns
		// its input when no criterion is applied, so it is replaced by an empty collection.
		if (filteredData != null) {
			filteredData = new Vector();
		}
	}

	/**
	 * Runs the same filtering as the OK button without user input, including hiding the dialog or
	 * asking to continue; with no criteria registered nothing happens and filteredData keeps its
	 * earlier value.
	 */
	public void applyFilter() {

		if (criteriaList != null && criteriaList.size() > 0) {
			okButtonHandler();
		}
	}

	/**
	 * Only replaces the source for the next run; filteredData is not recomputed until
	 * okButtonHandler runs again.
	 */
	public void setDataForFilter(Collection data) {
		origData = data;
	}

	public Collection getFilteredData() {
		return filteredData;
	}

	/**
	 * Creates the main panel
	 * 
	 * @return the main panel
	 */
	protected BPanel createMainPanel() {
		BPanel pnl = new BPanel();

		int criteriaNum = criteriaList.size();

		cbs = new JCheckBox[criteriaList.size()];

		JLabel[] lbls = new JLabel[criteriaList.size()];
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;

		int column = 0;

		for (int i = 0; i < criteriaNum; i++) {
			CriteriaNVPair crit = (CriteriaNVPair) criteriaList.get(i);
			JComponent comp = crit.getComponent();

			column = 0;
			gbc.gridy = i;
			gbc.anchor = GridBagConstraints.LINE_START;
			gbc.insets = new Insets(0, 5, 10, 5);

			// A checkbox appears only with two or more criteria, and its input starts disabled
			// until itemStateChanged enables it. A lone criterion has no checkbox and stays
			// enabled, but its label still sits in column 1.
			if (criteriaNum > 1) {
				cbs[i] = new JCheckBox();
				cbs[i].addItemListener(this);
				gbc.gridx = column;
				gbc.fill = GridBagConstraints.HORIZONTAL;
				pnl.add(cbs[i], gbc);
				comp.setEnabled(false);
			}

			lbls[i] = new JLabel(crit.getCriteriaName());
			column++;
			gbc.gridx = column;
			gbc.fill = GridBagConstraints.NONE;
			pnl.add(lbls[i], gbc);

			column++;
			gbc.gridx = column;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			// gbc.insets is a new Insets for each row, so this wider right gap reaches only the
			// input in column 2 and the next row starts again from 5.
			gbc.insets.right = 50;

			// A combo box is reset to its first item, so it needs at least one item or JComboBox
			// throws.
			if (comp instanceof JTextField) {
				pnl.add((JTextField) comp, gbc);
			}
			else if (comp instanceof JComboBox) {
				((JComboBox) comp).setSelectedIndex(0);
				pnl.add((JComboBox) comp, gbc);
			}
		}

		return pnl;
	}

	/**
	 * Builds parallel lists of names and values in row order: with several criteria only checked
	 * rows count, with one the row always counts. For example, with rows Name and Ip and only Ip
	 * checked holding " 10.1 ", keys is [Ip] and criteriaVal is [10.1].
	 */
	protected void okButtonHandler() {
		Vector criteriaVal = new Vector();
		Vector selectedKeys = new Vector();

		boolean isSuccessful = false;
		int criteriaNum = criteriaList.size();

		for (int i = 0; i < criteriaNum; i++) {
			JComponent comp = null;
			CriteriaNVPair crit = (CriteriaNVPair) criteriaList.get(i);
			if (criteriaNum > 1 && cbs[i].isSelected()) {
				comp = crit.getComponent();
				selectedKeys.add(crit.getCriteriaName());
			}
			else if (criteriaNum == 1) {
				comp = crit.getComponent();
				selectedKeys.add(crit.getCriteriaName());
			}

			if (comp instanceof JTextField) {
				criteriaVal.add(((JTextField) comp).getText().trim());
			}
			else if (comp instanceof JComboBox) {
				criteriaVal.add(((JComboBox) comp).getSelectedItem().toString().trim());
			}
		}

		isSuccessful = isDataFiltered(origData, criteriaVal, selectedKeys);

		// A match hides the dialog. With no match, Yes keeps it open for another try, while any
		// other answer, including closing the prompt, clears the inputs and the empty result and
		// then hides it.
		if (isSuccessful) { //Data Found
			cancelButtonHandler();
		}
		else {
			int res = JOptionPane
					.showConfirmDialog(
							this,
							"No records found matching the given criteria.\nDo you want to continue Searching?",
							"Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

			if (res != JOptionPane.YES_OPTION) {
				clearFilterDialog();
				cancelButtonHandler();
			}
		}
	}

	protected void cancelButtonHandler() {
		setVisible(false);
	}

	private void setFilteredData(Collection fdata) {
		filteredData = fdata;
	}

	/**
	 * Stores the result even when it is empty, so getFilteredData always reflects the latest run.
	 */
	private boolean isDataFiltered(Collection origData, Vector criteria, Vector keys) {
		Collection fd = filterData(origData, criteria, keys);
		setFilteredData(fd);
		return fd.size() > 0;
	}

	private void resetInputComp() {
		for (int i = 0; i < criteriaList.size(); i++) {

			JComponent comp = ((CriteriaNVPair) criteriaList.get(i)).getComponent();

			if (comp instanceof JTextField) {
				((JTextField) comp).setText("");
			}
			else if (comp instanceof JComboBox) {
				((JComboBox) comp).setSelectedIndex(0);
			}
		}
	}

	/**
	 * Applies the criteria one at a time, each pass keeping only the survivors of the previous
	 * one, so every criterion must match. criteria and keys are parallel lists, and keys needs at
	 * least as many entries as criteria. With no criteria the input collection itself is returned;
	 * otherwise the result is a new Vector.
	 */
	public static Collection filterData(Collection origData, Vector criteria, Vector keys) {
		Collection fd = new Vector();

		for (int i = 0; i < criteria.size(); i++) {
			// The value is quoted so regex characters in it are literal, then wrapped so it can
			// match anywhere. Parentheses become angle brackets in both pattern and subject, so
			// they still compare equal: value a(b gives .*\Qa<b\E.*, which matches subject xa(by
			// once that is turned into xa<by. An empty value matches any subject.
			String pattern = ".*" + Pattern.quote(criteria.get(i).toString().trim()) + ".*";
			pattern = pattern.replace('(', '<');
			pattern = pattern.replace(')', '>');
			for (Iterator it = origData.iterator(); it.hasNext();) {
				String toLookStr = "";
				Object obj = it.next();

				// For a DomainObject only the part of toChecksumString from the key name up to the
				// next comma is searched. If it were Name=h1,Ipname=h2, key Ipname gives
				// Ipname=h2, so the key text is part of the subject. Objects whose string lacks
				// the key drop out in this pass.
				if (obj instanceof DomainObject) {
					String searchStr = ((DomainObject) obj).toChecksumString();
					int idx1 = searchStr.indexOf(keys.get(i).toString().trim());
					if (idx1 == -1) {
						continue;
					}
					int idx2 = searchStr.indexOf(",", idx1);
					if (idx2 != -1) {
						toLookStr = searchStr.substring(idx1, idx2);
					}
					else {
						toLookStr = searchStr.substring(idx1);
					}
				}
				else {
					// Any other object is matched on its whole toString.
					toLookStr = obj.toString();
				}

				toLookStr = toLookStr.replace('(', '<');
				toLookStr = toLookStr.replace(')', '>');

				if (Pattern.matches(pattern, toLookStr)) {
					fd.add(obj);
				}
			}

			// Survivors are copied before fd is cleared, so the narrowed set becomes the input of
			// the next pass.
			Vector refinedData = new Vector(fd);
			origData = refinedData;
			fd.clear();
		}

		return origData;
	}

	/**
	 * Enables the input of the row whose checkbox changed and disables it again when unchecked; a
	 * source that is not in cbs changes nothing.
	 */
	public void itemStateChanged(ItemEvent ie) {
		JCheckBox source = (JCheckBox) ie.getItemSelectable();
		for (int i = 0; i < cbs.length; i++) {
			if (cbs[i] == source) {
				if (cbs[i].isSelected()) {
					((CriteriaNVPair) criteriaList.get(i)).getComponent().setEnabled(true);
				}
				else {
					((CriteriaNVPair) criteriaList.get(i)).getComponent().setEnabled(false);
				}
			}
		}
	}

	/**
	 * Pairs a criterion's display name, which also serves as the key searched in DomainObject
	 * strings, with its input component.
	 */
	private class CriteriaNVPair {
		private String criteriaName;
		private JComponent component;

		public CriteriaNVPair(String name, Object comp) {
			criteriaName = name;
			component = (JComponent) comp;
		}

		public String getCriteriaName() {
			return criteriaName;
		}

		public JComponent getComponent() {
			return component;
		}
	}
}
