/*
 * Presents the IPSec policies from SecurityPolicyFactory as a read-only table with four columns:
 * number, encryption, authentication and lifetime. Rows come from a Vector snapshot taken at
 * construction; updateTableModel replaces the snapshot and tells attached tables to reload.
 */
package com.obroren.web.admin.ipsec;

import com.obroren.dm.ip.ipsec.SecurityPolicy;
import com.obroren.dm.ip.ipsec.SecurityPolicyFactory;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * IPSecPolicyTableModel provides the data model for the IPSec policy table.
 */
public class IPSecPolicyTableModel extends AbstractTableModel {

    /**
     * The column indices are shared by getValueAt and getColumnName, so reordering the columns
     * means changing both switches.
     */
    private final int POLICY_NUM_COL = 0;

    private final int ENCRYPTION_ALGO_COL = 1;

    private final int AUTHENTICATION_ALGO_COL = 2;

    private final int SALSEC_COL = 3;

    /**
     * Must equal the number of column constants above; higher indices would fall into the default
     * cases.
     */
    private final int numCol = 4;

    private Vector policies = new Vector();

    public IPSecPolicyTableModel() {
        // new Vector(...) copies the list, so later factory changes do not appear until
        // updateTableModel is called.
        this.policies = new Vector(SecurityPolicyFactory.getInstance()
                .getAllSecurityPolicies(false).getIPSecPolicies());
    }

    @Override
    public int getColumnCount() {
        return this.numCol;
    }

    @Override
    public int getRowCount() {
        return policies.size();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // The row index is taken from the snapshot, so it stays valid only until the next
        // updateTableModel replaces it.
        final SecurityPolicy policy = (SecurityPolicy) policies.get(rowIndex);
        Object retVal = null;
        switch (columnIndex) {
        case POLICY_NUM_COL:
            retVal = new Integer(policy.getPolicyNumber());
            break;

        case ENCRYPTION_ALGO_COL:
            retVal = policy.getEncryptionAlgo();
            break;
            
        case AUTHENTICATION_ALGO_COL:
            retVal = policy.getAuthenticationAlgo();
            break;
            
        case SALSEC_COL:
            retVal = new Long(policy.getSecLifeInSec());
            break;
            
        default:
            // An index outside the four columns returns the whole policy object.
            retVal = policy;
            break;
        }
        return retVal;
    }
    
    @Override
    public String getColumnName(int col) {
        String colName = "";
        switch (col) {
        case POLICY_NUM_COL:
            colName = "Policy #";
            break;

        case ENCRYPTION_ALGO_COL:
            colName = "Encryption Algo";
            break;
            
        case AUTHENTICATION_ALGO_COL:
            colName = "Authentication Algo";
            break;
            
        case SALSEC_COL:
            colName = "Security Association Lifetime(secs)";
            break;
            
        default:
            return "";
        }
        return colName;
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        return false;
    }

    public void updateTableModel() {
        // Replaces the snapshot and fires a full data-changed event, so the table asks again for
        // the row count and every cell.
        this.policies = new Vector(SecurityPolicyFactory.getInstance()
                        .getAllSecurityPolicies(true).getIPSecPolicies());
        fireTableDataChanged();
    }
}
