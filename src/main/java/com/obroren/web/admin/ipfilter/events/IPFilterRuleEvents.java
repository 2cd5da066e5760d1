/*
 * Handles the rule buttons inside a policy dialog. Add and copy open a rule dialog, and delete
 * removes the selected rules from the table's underlying model unless the dialog reports that this
 * would leave the active policy empty.
 */
package com.obroren.web.admin.ipfilter.events;

import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.ipfilter.IPFilterRule;
import com.obroren.web.admin.ipfilter.IPFilterPolicyDialog;
import com.obroren.web.admin.ipfilter.IPFilterRuleDialog;
import com.obroren.web.admin.ipfilter.model.IPFilterRuleTableModel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public class IPFilterRuleEvents implements ActionListener{
    private IPFilterPolicyDialog parent;

    public IPFilterRuleEvents(IPFilterPolicyDialog parent) {
        this.parent = parent;
    }
    public void actionPerformed(ActionEvent e) {
        if(e.getActionCommand().equals("Add Rule ...")) {
            doAddRule();
        }
        else if(e.getActionCommand().equals("Delete Rule...")) {
            // The check runs before any row is removed, so a refused delete leaves the table
            // untouched.
            if (parent.lastRuleInActivePolicyDeleted()) {
                JOptionPane.showMessageDialog(parent, "Active IPFilter Policy cannot be empty.",
                        "Error Message", JOptionPane.ERROR_MESSAGE);
            } else {
                doDeleteRule();
            }
        }
        else if(e.getActionCommand().equals("Copy To New Rule")) {
            doCopyRule();
        }
    }
    private void doAddRule() {
        // Add passes false where copy passes true, along with the policy type and current rule
        // count from the parent dialog.
        IPFilterRuleDialog dlg = new IPFilterRuleDialog(parent, parent.getIPPolicyType(), parent.getRuleCount(), false);
        displayPolicyDialog(dlg);
    }
    private void doDeleteRule() {
        BSortedTable table = parent.getRulesTable();
        int[] rows = table.getSelectedRows();
        IPFilterRuleTableModel model = (IPFilterRuleTableModel) table.getOriginalModel();
        // Rows are removed from the highest selected index down, so removing one never shifts a
        // row still waiting, e.g. selection {1, 3} removes row 3 and then row 1.
        for(int i = rows.length-1; i>=0; i--) {
            IPFilterRule rule = model.getRowObject(rows[i]);
            model.deleteRule(rule);
        }
        // One change event is fired after all removals instead of one per rule.
        model.fireTableDataChanged();
    }
    private void doCopyRule() {
        IPFilterRuleDialog dlg = new IPFilterRuleDialog(parent, parent.getIPPolicyType(), parent.getRuleCount(), true);
        displayPolicyDialog(dlg);
    } 
    private void displayPolicyDialog(IPFilterRuleDialog dlg) {
        try {
            dlg.initialize();
            dlg.setVisible(true);
        }
        catch (Exception e) {
            // A failure while opening the rule dialog is only printed, and the rules are left as
            // they were.
            e.printStackTrace();
        }
    }
}
