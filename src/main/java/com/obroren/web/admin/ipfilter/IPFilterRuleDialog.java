/*
 * Builds one new IP filter rule in a modal dialog and appends it to the rules table of the owning
 * IPFilterPolicyDialog. The form and its checks live in an IPFilterRulePanel created for the
 * policy's IP type and current rule count. In clone mode the constructor fills that panel from the
 * rule in the policy dialog's selected table row. On OK the panel validates the form, then the
 * field values become an IPFilterRule whose service flag, source IP type and table placement are
 * set here. The rule is added to the table's model, the table is refreshed and the policy dialog
 * re-evaluates its buttons.
 */
package com.obroren.web.admin.ipfilter;

import com.obroren.common.ui.dialog.BOkCancelDialog;
import com.obroren.common.ui.panel.BPanel;
import com.obroren.common.ui.table.BSortedTable;
import com.obroren.dm.ipfilter.IPFilterPolicy;
import com.obroren.dm.ipfilter.IPFilterRule;
import com.obroren.dm.ipfilter.IPFilterSourceIP;
import com.obroren.web.admin.ipfilter.model.IPFilterRuleTableModel;

import java.util.Arrays;

public final class IPFilterRuleDialog extends BOkCancelDialog
{
    IPFilterRulePanel       rulePanel     = null;
    IPFilterPolicyDialog    policyDialog;
    boolean                 clone              =false;

    /* Constructor */
    public IPFilterRuleDialog( IPFilterPolicyDialog policyDialog, IPFilterPolicy.IP_TYPE type, int ruleCount, boolean clone )
    {
        // The fixed title given here is replaced in initialize by one that depends on clone mode.
        super( policyDialog.getParentFrame(), true, "IP Filter Rule Dialog", 450, 250, false );
        this.policyDialog = policyDialog;
        this.rulePanel    = new IPFilterRulePanel( type, ruleCount );
        this.clone        = clone;
        if ( clone )
        {
            // Must follow the creation of rulePanel, since loadData writes straight into its
            // fields.
            loadData();
        }
    }

    /**
     *  initialize
     */
    @Override
    public void initialize() throws Exception
    {
        super.initialize();
        if ( !clone )
        {
            setTitle( "Add Rule" );
        }
        else
        {
            setTitle( "Copy to new Rule" );
        }
    }

    /**
     *  createMainPanel
     */
    @Override
    protected BPanel createMainPanel() throws Exception
    {
        BPanel panel = super.createMainPanel();
        panel.add( rulePanel );
        return( panel );
    }

    /*****************************************************************
     *
     * All the get functions to get rule parameters from the dialog.
     *
     ******************************************************************/
    public String getRuleNumber()
    {
        // Returned as raw text; addtoRuleTable parses it only after isRuleOrderValid has accepted
        // the same field as an integer.
        return( rulePanel.getRuleTextFld().getText() );
    }

    public String getSourceIP()
    {
        // Trimmed the same way isSourceIPValid trims before checking, so the stored value is the
        // one that was validated.
        return( rulePanel.getSourceIPTxtFld().getText().trim() );
    }

    public String getDestinationPort()
    {
        // toString because the editable combo can hold either a list entry or text the user typed,
        // such as "8080" or "1000-2000".
        return( rulePanel.getDestPortCombo().getSelectedItem().toString() );
    }

    public String getProtocol()
    {
        // The protocol combo holds only the strings "tcp", "udp" and "", so the cast holds.
        return( (String) rulePanel.getProtocolCombo().getSelectedItem() );
    }

    public String getAction()
    {
        String      actionValue;
        Object      obj;

        actionValue = "";
        // The action combo holds permission enum values, so the text form is returned, or "" when
        // nothing is selected.
        obj         = rulePanel.getActionCombo().getSelectedItem();
        if ( obj != null)
        {
            actionValue = obj.toString();
        }
        return( actionValue );
    }

    /*****************************************************************
     *
     * All the set functions to set rule parameters on the dialog.
     *
     ******************************************************************/
    private void setRuleNumber( int ruleNumber )
    {
        rulePanel.getRuleTextFld().setText( "" + ruleNumber );
    }

    private void setSourceIP( String sourceIP )
    {
        rulePanel.getSourceIPTxtFld().setText( sourceIP );
    }

    private void setDestinationPort( String port )
    {
        // The port combo is editable, so a value that is not in the service list is still shown.
        // The change also fires the combo's action listener, which resets the protocol from the
        // service name.
        rulePanel.getDestPortCombo().setSelectedItem( port );
    }

    private void setProtocolCombo( String protocol )
    {
        rulePanel.getProtocolCombo().setSelectedItem( protocol );
    }

    private void setAction( Object action )
    {
        rulePanel.getActionCombo().setSelectedItem( action );
    }

    /*************************************************************************
     * This function loads the data into rule panel from the table based on
     * selected row. This will be called when user performs clone operation
     *
     *************************************************************************/
    public void loadData()
    {
        IPFilterRule                rule;
        BSortedTable                table;
        IPFilterRuleTableModel      model;
        int                         row;

        table   = policyDialog.getRulesTable();
        row     = table.getSelectedRow();
        model   = (IPFilterRuleTableModel) table.getOriginalModel();
        rule    = model.getRowObject( row );
        setRuleNumber  ( rule.getRuleNumber()                );
        setSourceIP    ( rule.getSourceIPAddress()           );
        // The port must be set before the protocol: setting the port makes the panel pick a
        // protocol of its own, and setting the protocol afterwards restores the rule's stored
        // value.
        setDestinationPort ( rule.getDestinationPort()       );
        setProtocolCombo( rule.getIpFilterRuleProtocol()     );
        setAction      ( rule.getIpFilterRulePermission()    );
    }

    /**
     * This function is called when ok button is clicked.
     */
    @Override
    protected void okButtonHandler() throws Exception
    {
        // validateData has already shown its own error message when it returns false, and the
        // dialog then stays open so the user can correct the input.
        if ( rulePanel.validateData() == true)
        {
            // The rule is added before dispose so that the table is updated even though the dialog
            // then closes.
            addtoRuleTable();
            dispose();
        }
    }

    /**
     *  Add the rule to rule table.
     */
    private void addtoRuleTable()
    {
        IPFilterRule                      rule;
        IPFilterRuleTableModel            model;
        IPFilterSourceIP                  sourceIP;
        String                            destPort;

        rule = new IPFilterRule();
        rule.setRuleNumber( Integer.parseInt( getRuleNumber() ) );
        rule.setIpFilterRulePermission( getAction() );
        rule.setIpFilterRuleProtocol ( getProtocol() );

        rule.setDestinationPort ( getDestinationPort() );
        destPort = getDestinationPort();
        // binarySearch only works on a sorted array, so the shared service list is sorted in place
        // first.
        Arrays.sort( IPFilterConstants.Services );
        // The service flag is set only on an exact match with an entry of the list, so a typed
        // number or a range such as "1000-2000" leaves it unset.
        if( Arrays.binarySearch( IPFilterConstants.Services , destPort) >= 0)
        {
            rule.setService(true); 
        }

        // The source IP is tagged with the policy's IP type, which is the same type the panel used
        // to validate the address.
        sourceIP = new IPFilterSourceIP( policyDialog.getIPPolicyType(), getSourceIP());
        rule.setSourceIP( sourceIP );
        model = (IPFilterRuleTableModel) policyDialog.getRulesTable().getOriginalModel();
        model.addRule( rule );
        // After addRule the table only redraws the new row once it is told that the model data
        // changed.
        model.fireTableDataChanged();
        policyDialog.evaluateButtonStatus();
    }
}
