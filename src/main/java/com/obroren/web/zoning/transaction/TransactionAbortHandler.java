package com.obroren.web.zoning.transaction;

import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.fabric.Fabric;

import java.awt.Frame;

import javax.swing.JOptionPane;

/**
 * Offers to abort the zoning transaction that another session holds on the switch.
 */
public class TransactionAbortHandler
{
    private static TransactionAbortHandler instance = new TransactionAbortHandler();

    public static TransactionAbortHandler getInstance()
    {
        return instance;
    }

    /**
     * Asks the user; on yes, the switch aborts the open transaction (gzoneinfo.htm, aborttxn).
     *
     * @return true when the transaction was aborted and the operation may be tried again
     */
    public boolean handle(Frame parent, PendingZoneTransactionException e)
    {
        int ret = JOptionPane.showConfirmDialog(parent, e.getMessage()
                                                + "\nAbort that transaction and discard its changes?",
                                                "Zone Transaction", JOptionPane.YES_NO_OPTION);
        if (ret != JOptionPane.YES_OPTION)
            return false;
        try
        {
            ZoneAdministration za = ZoneAdministration.getInstance();
            za.sendRequest(Fabric.ZONE_PAGE, "aborttxn=true");
            za.getDocument().getZoneInfo().setTransactionOwner("");
            return true;
        }
        catch (Exception ex)
        {
            JOptionPane.showMessageDialog(parent, "The transaction could not be aborted: " + ex.getMessage(),
                                          "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }
}
