/*
 * Loads IKE policies from SecurityPolicyFactory into a read-only Swing table. There are six
 * display columns plus an extra column index that returns the policy object itself. The
 * constructor fills the rows once. updateTableModel reloads them and notifies listeners, which
 * IPPolicyPanel's refresh relies on.
 */
package com.obroren.web.admin.ipsec;

import com.obroren.dm.ip.ipsec.IKEPolicy;
import com.obroren.dm.ip.ipsec.SecurityPolicy;
import com.obroren.dm.ip.ipsec.SecurityPolicyFactory;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Model to store the IKE Policy Data
 * 
 */
public class IKEPolicyTableModel extends AbstractTableModel{

    /**
     * These constants give the column order used by both getValueAt and getColumnName.
     */
    private final int POLICY_NUM_COL = 0;
    private final int ENCRYPTION_ALGO_COL = 1;
    private final int AUTHENTICATION_ALGO_COL = 2;
    private final int PFS_COL = 3;
    private final int DH_COL = 4;
    private final int SALSEC_COL = 5;
    /**
     * Any column index of numCol or higher falls to the default branch of getValueAt, which
     * returns the SecurityPolicy itself. IPPolicyPanel uses this to recover the policy for a row.
     */
    private final int numCol = 6;



    private Vector policies = new Vector();

    /**
     * Default Constructor.
     */
    public IKEPolicyTableModel ()
    {
              
    	// The constructor passes false to getAllSecurityPolicies, while updateTableModel passes
    	// true.
    	policies = new Vector(SecurityPolicyFactory.getInstance().getAllSecurityPolicies(false).getIKEPolicies());
            
     
    }


    public int getColumnCount() {
        return numCol;
    }

    public int getRowCount() {
        return policies.size();
    }

    public Object getValueAt(int rowIndex, int columnIndex) {

        // Every element is expected to be an IKEPolicy, because the PFS and DH columns cast to it.
        SecurityPolicy policy = (SecurityPolicy)policies.get(rowIndex);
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
            case PFS_COL:
                // A PFS value of 0 shows as "Off"; any other value, such as 1 or 2, shows as "On".
                retVal = ((IKEPolicy)policy).getpfs() == 0 ? "Off" : "On";
                break;
            case DH_COL:
                retVal = new Integer(((IKEPolicy)policy).getDHGroup());
                break;
            case SALSEC_COL:
                retVal = new Long(policy.getSecLifeInSec());
                break;
            default:
                retVal = policy;
                break;
        }
        return retVal;
    }

    public String getColumnName(int col) {
        String colName = "";
        switch (col) {
            case POLICY_NUM_COL: colName="Policy #"; break;
            case ENCRYPTION_ALGO_COL: colName="Encryption Algo"; break;
            case AUTHENTICATION_ALGO_COL: colName="Authentication Algo"; break;
            case PFS_COL: colName="Perfect Forward Secrecy"; break;
            case DH_COL: colName="Diffie-Hellman Group"; break;
            case SALSEC_COL: colName="Security Association Lifetime(secs)"; break;
            default: return "";
        }
        return colName;
    }

    public boolean isCellEditable(int row, int col)
    {return false;}

    public void updateTableModel()
    {
    	// The new Vector replaces the rows wholesale, and fireTableDataChanged tells attached
    	// tables to repaint and resize.
    	policies = new Vector(SecurityPolicyFactory.getInstance().getAllSecurityPolicies(true).getIKEPolicies());
    	this.fireTableDataChanged();
       	
    }

    
}
