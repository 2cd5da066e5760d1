/*
 * Holds IP filter rules for a Swing table, one row per rule, shown in five columns. updateData
 * swaps in new rule objects and sorts them. addRule and deleteRule insert or remove a rule at list
 * index ruleNumber − 1 and shift the numbers of the rules after it, so that numbering keeps
 * matching list position. getValues and getRowObject hand out the live list and its elements.
 */
package com.obroren.web.admin.ipfilter.model;

import com.obroren.dm.ipfilter.IPFilterRule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

public class IPFilterRuleTableModel extends AbstractTableModel{
    /**
     * Rows in display order. addRule and deleteRule assume the rule at index i has rule number i +
     * 1.
     */
    ArrayList values = new ArrayList();
    ArrayList rulesCache = new ArrayList();

    public IPFilterRuleTableModel() {
        super();
    }
    /**
     * Builds a new IPFilterRule for each incoming rule and fills it through updateFrom, so the
     * list never holds the caller's own objects.
     */
    public void updateData(ArrayList newValues) {
        IPFilterRule oldRule;
        IPFilterRule newRule;
        values = new ArrayList();
        Iterator itr = newValues.iterator();
        while (itr.hasNext()) {
            oldRule = (IPFilterRule)itr.next();
            newRule = new IPFilterRule();
            newRule.updateFrom(oldRule);
            values.add(newRule);
        }
        // Sorting relies on IPFilterRule being Comparable; the order is whatever its compareTo
        // defines.
        Collections.sort(values);
        // Dropped on every reload, so a cache never outlives the data it was built for.
        rulesCache = new ArrayList();
    }


    public String getColumnName(int col) {
        String name="";
        switch(col)
        {
            case 0: name="Rule Order";break;
            case 1: name="Source IP";break;
            case 2: name="Service/Destination Port";break;
            case 3: name="Protocol";break;
            case 4: name="Permission";break;
            default:name="";break;
        }
        return name;
    }


    public int getRowCount() {
        return values.size();
    }

    public int getColumnCount() {
        return 5;
    }

    public Class getColumnClass(int columnIndex) {
        if (columnIndex == 0) {
            return Integer.class;
        } else {
            return String.class;
        }
    }


    public Object getValueAt(int rowIndex, int columnIndex) {
        IPFilterRule row = (IPFilterRule)values.get(rowIndex);
        String value = "";
        switch(columnIndex) {
            // Returned as a number rather than a string, which matches the Integer class reported
            // for column 0 and lets the column sort numerically.
            case 0: return row.getRuleNumber();
            case 1: value = row.getSourceIPAddress(); break;
            case 2: value = row.getDestinationPort(); break;
            case 3: value = row.getIpFilterRuleProtocol(); break;
            case 4: value = row.getIpFilterRulePermission().toString(); break;
            default: value = "";break;
        }
        return value;

    }
    public IPFilterRule getRowObject(int row) {
        return (IPFilterRule)values.get(row);
    }

    /**
     * Renumbers before removing. For rules numbered 1 to 5, deleting rule 3 gives position 2.
     * Indexes 3 and 4 (rules 4 and 5) drop to 3 and 4, and then rule 3 is removed, leaving 1 to 4.
     */
    public void deleteRule(IPFilterRule rule) {
        int position = rule.getRuleNumber();
        position --; //Now we get index inside array list
        IPFilterRule row;
        for (int i = position + 1; i < values.size(); i++) {
            row = (IPFilterRule)values.get(i);
            row.setRuleNumber(row.getRuleNumber()-1);
        }
        values.remove(rule);
    }

    /**
     * Inserting rule number 2 into rules 1 to 4 puts it at index 1. The old rules 2 to 4, now at
     * indexes 2 to 4, become 3 to 5. A number below 1 or above size + 1 makes ArrayList.add throw
     * IndexOutOfBoundsException.
     */
    public void addRule(IPFilterRule rule) {
        int position = rule.getRuleNumber();
        position --; //Now we get index inside array list
        IPFilterRule row;
        values.add(position, rule);
        rule.setObjectState(1);
        for (int i = position + 1; i < values.size(); i++) {
            row = (IPFilterRule)values.get(i);
            row.setRuleNumber(row.getRuleNumber()+1);
        }

    }

    public ArrayList getRulesCache() {
        return rulesCache;
    }
    /**
     * Writes each cached rule's checksum string and object state to standard output on one line.
     */
    private void printCache() {
        System.out.println();
        IPFilterRule row;
        for (int i = 0; i < rulesCache.size(); i++) {
            row = (IPFilterRule)rulesCache.get(i);
            System.out.print(row.toChecksumString()+"State ="+row.getObjectState()+",");
        }
    }


    public ArrayList getValues() {
        return values;
    }
}
