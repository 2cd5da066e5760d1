package com.obroren.dm.ipfilter.dao;

import com.obroren.da.TransactionAction;
import com.obroren.da.TransactionInProgressHandlerI;
import com.obroren.da.TransactionType;
import com.obroren.dm.DaoException;
import com.obroren.dm.ipfilter.IPFilterPolicy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

/**
 * Single shared controller of the IP filter policy changes. Each change runs in the switch's IP
 * filter transaction: the policy-level operations open and commit one of their own, the rule
 * operations run in the one the caller acquired. After a failure the caller releases the
 * transaction.
 */
public class IPFilterController {

    private static IPFilterController controller;

    /**
     * Id of the open transaction: set by acquireTransaction, cleared when a commit or abort
     * succeeds.
     */
    private String xid;

    private TransactionInProgressHandlerI handler;

    private IPFilterController() {
    }

    public static synchronized IPFilterController getIPFilterController() {
        if (controller == null) {
            controller = new IPFilterController();
        }
        return controller;
    }

    public String getTransactionId() {
        return xid;
    }

    /**
     * @param handler decides whether a transaction already open on the switch is aborted
     */
    public void setTransactionHandler(TransactionInProgressHandlerI handler) {
        this.handler = handler;
    }

    public void acquireTransaction() throws DaoException {
        try {
            xid = getDao().getDao().startTransaction(TransactionType.IPFILTER_TXN, handler);
        } catch (Exception e) {
            throw new DaoException(e);
        }
    }

    public void commitTransaction() throws DaoException {
        try {
            getDao().getDao().endTransaction(TransactionType.IPFILTER_TXN, xid, TransactionAction.COMMIT);
            xid = null;
        } catch (Exception e) {
            throw new DaoException(e);
        }
    }

    /**
     * Aborts the open transaction; failures are ignored.
     */
    public void releaseTransaction() {
        try {
            getDao().getDao().endTransaction(TransactionType.IPFILTER_TXN, xid, TransactionAction.ABORT);
            xid = null;
        } catch (Exception e) {
            /** NOP */
        }
    }

    /**
     * Creates the policy, without rules.
     */
    public void createPolicy(IPFilterPolicy policy) throws DaoException {
        acquireTransaction();
        try {
            getDao().createPolicy(xid, policy);
        } catch (Exception e) {
            throw new DaoException(e);
        }
        commitTransaction();
    }

    public void deletePolicies(ArrayList policies) throws DaoException {
        acquireTransaction();
        try {
            for (Iterator it = policies.iterator(); it.hasNext();) {
                getDao().deletePolicy(xid, (IPFilterPolicy) it.next());
            }
        } catch (Exception e) {
            throw new DaoException(e);
        }
        commitTransaction();
    }

    /**
     * Creates the policy newName as a defined policy with the type and rules of the policy name.
     */
    public void clonePolicy(String name, String newName) throws DaoException {
        acquireTransaction();
        try {
            IPFilterPolicy source = null;
            for (Iterator it = getDao().getAllIPFilterPolicies().iterator(); it.hasNext();) {
                IPFilterPolicy policy = (IPFilterPolicy) it.next();
                if (policy.getIpFilterPolicyName().equals(name)) {
                    source = policy;
                }
            }
            if (source == null) {
                throw new DaoException("No IP filter policy " + name);
            }
            Collection rules = getDao().getAllRules(name);
            IPFilterPolicy clone = new IPFilterPolicy();
            clone.setIpFilterPolicyName(newName);
            clone.setIpFilterPolicyType(source.getIpFilterPolicyType());
            getDao().createPolicy(xid, clone);
            if (!rules.isEmpty()) {
                getDao().createRules(xid, clone, new ArrayList(rules));
            }
        } catch (DaoException e) {
            throw e;
        } catch (Exception e) {
            throw new DaoException(e);
        }
        commitTransaction();
    }

    /**
     * Makes the policy the active one of its IP version.
     */
    public void activatePolicy(IPFilterPolicy policy) throws DaoException {
        acquireTransaction();
        pureActivate(policy, true);
        commitTransaction();
    }

    /**
     * Within the caller's transaction: applies changed rules of the active policy by activating
     * it again; a defined policy is only saved, by the commit.
     */
    public void pureActivate(IPFilterPolicy policy) throws DaoException {
        pureActivate(policy, IPFilterPolicy.POLICY_STATUS.Active.equals(policy.getIpFilterPolicyStatus()));
    }

    /**
     * Adds the rules to the policy, within the caller's transaction.
     */
    public void createAssociatedPolicy(IPFilterPolicy policy, Vector rules) throws DaoException {
        try {
            getDao().createRules(xid, policy, rules);
        } catch (Exception e) {
            throw new DaoException(e);
        }
    }

    /**
     * Removes the rules from the policy, within the caller's transaction.
     */
    public void deleteAssociatedPolicy(IPFilterPolicy policy, Vector rules) throws DaoException {
        try {
            getDao().deleteRules(xid, policy, rules);
        } catch (Exception e) {
            throw new DaoException(e);
        }
    }

    private void pureActivate(IPFilterPolicy policy, boolean activate) throws DaoException {
        if (!activate) {
            return;
        }
        try {
            getDao().activatePolicy(xid, policy);
        } catch (Exception e) {
            throw new DaoException(e);
        }
    }

    private IPFilterPolicyDaoImpl getDao() {
        return IPFilterPolicyDaoImpl.getIPFilterPolicyDaoImpl();
    }
}
