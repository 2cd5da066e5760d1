/*
 * Reads and writes ACL policies (DCC, SCC, FCS and fabric-wide) stored as Obroren_ACLPolicy
 * instances, plus the Obroren_ACLReject and Obroren_ACLConfig instances that hold distribution
 * settings and activation. getAllACLPolicies first refills adMap through
 * getAcceptDistributionParams. It then fetches every policy in batched GET_INSTANCE requests and
 * groups the results into fabric-wide policies and SCC, FCS and DCC containers, which take their
 * scope from the fabric-wide policy and their switch WWN and accept flags from adMap. Writes turn
 * a domain object into a property map through the private builders, wrap it in a DtoImpl and send
 * it, mostly inside the ACLController's current transaction followed by waitForTransaction. Full
 * maps describe a whole policy, while appended, removed and move maps carry an Action property and
 * only the changed members.
 */
package com.obroren.dm.acl.dao;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoImpl;
import com.obroren.da.DaoRequest;
import com.obroren.da.DaoResponse;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.OpCode;
import com.obroren.da.ResponseFilter;
import com.obroren.da.TransactionResponse;
import com.obroren.da.TransactionType;
import com.obroren.dm.DaoException;
import com.obroren.dm.DomainObjectI;
import com.obroren.dm.acl.ACLDevice;
import com.obroren.dm.acl.ACLPoliciesFactory;
import com.obroren.dm.acl.ACLSwitch;
import com.obroren.dm.acl.DCCPoliciesContainer;
import com.obroren.dm.acl.DCCPolicy;
import com.obroren.dm.acl.FCSContainer;
import com.obroren.dm.acl.FCSPolicy;
import com.obroren.dm.acl.FCSSwitch;
import com.obroren.dm.acl.FWCPolicy;
import com.obroren.dm.acl.FWCPolicyImpl;
import com.obroren.dm.acl.PolicyDistributionController;
import com.obroren.dm.acl.SCCPolicy;
import com.obroren.dm.acl.SCCPolicyContainer;
import com.obroren.dm.acl.Switch;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.admin.acl.view.ACLController;
import com.obroren.wtcommon.access.SessionContext;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * DAO for ACL policies stored as Obroren_ACLPolicy instances. It is created once through
 * getACLPolicyDaoImpl and shared after that.
 */
public class ACLPolicyDaoImpl implements ACLPolicyDao {

    /**
     * Kept so that updateDomainObjects, operateDomainObjects and setAcceptDistributionParams can
     * ask DaoFactory for a DAO with the same session, data source and filter the shared dao was
     * built with.
     */
    private SessionContext sessionContext;
    private DataSource ds;
    private ResponseFilter responseFilter;
    /**
     * Shared state filled by getAcceptDistributionParams: SWITCH_WWN maps to the reject instance's
     * Name value, and "scc" and "dcc" map to Booleans. getAllACLPolicies and
     * setAcceptDistributionParams read it, so it must be filled before either one uses it.
     */
    private Map adMap;
    /**
     * Key under which the switch WWN is stored in adMap; it is distinct from the lower-case "scc"
     * and "dcc" keys, so the entries cannot overwrite each other.
     */
    private final String SWITCH_WWN = "SwitchWWN";

    /**
     * Built once in the constructor and used by most reads and writes; the batch methods fetch
     * their own DAO from the factory instead.
     */
    private DaoImpl dao = null;

    /**
     * The single shared instance; it is created on the first call to getACLPolicyDaoImpl.
     */
    private static ACLPolicyDaoImpl aclDaoInstance = null;
    /**
     * Compared case-insensitively in getAcceptDistributionBool; only this value maps to true.
     */
    private static final String ACL_ACCEPT_DISTRIBUTION_N0 = "No";

    /**
     * Private, so getACLPolicyDaoImpl is the only way to create an instance.
     */
    private ACLPolicyDaoImpl(SessionContext sessionContext, DataSource ds, ResponseFilter responseFilter) {
        this.sessionContext = sessionContext;
        this.ds = ds;
        this.responseFilter = responseFilter;

        adMap = new HashMap();
        DaoFactory factory = DaoFactory.getInstance();
        // The cast requires the factory to return a DaoImpl; any other DAO type throws
        // ClassCastException here, before the instance is stored.
        dao = (DaoImpl) factory.getDao(sessionContext, ds, this.responseFilter);
    }

    /**
     * Only the first call builds the instance from its arguments. Later calls return that same
     * instance and ignore the session context and data source they are given, so every caller
     * shares the first caller's session.
     */
    public static ACLPolicyDaoImpl getACLPolicyDaoImpl(SessionContext sessionContext, DataSource ds) {
        if (aclDaoInstance == null) {
            aclDaoInstance = new ACLPolicyDaoImpl(sessionContext, ds, new DefaultResponseFilter());
        }
        return aclDaoInstance;
    }

    /**
     * Result order is: each fabric-wide policy found (or one default made from null), then the SCC
     * container, the FCS container and the DCC container. Any failure, including an empty switch
     * WWN entry, is printed and wrapped in DaoException.
     */
    @Override
    public Collection getAllACLPolicies() throws DaoException {
        Collection policies = new ArrayList();
        Collection dccPolicies = new ArrayList();
        Collection sccPolicies = new ArrayList();
        Collection fcsPolicies = new ArrayList();
        boolean isFWCPAvailable = false;
        FWCPolicy fwcp = null;

        // Must run before the containers are built, because they read the switch WWN and the "scc"
        // and "dcc" flags from adMap.
        getAcceptDistributionParams();

        try {
            // Fetches keys only; each full instance is then requested through GET_INSTANCE in the
            // batches below.
            Collection dtos = dao.getAllInstanceKeys("Obroren_ACLPolicy");
            Iterator iterator = dtos.iterator();
            int count = 0;

            ArrayList daoRequests = new ArrayList();
            while (iterator.hasNext()) {
                DTO policyKeyDTO = (DTO) iterator.next();
                // A key with properties is queued. A key without properties is skipped, except
                // when it is the last key and requests are still pending, in which case it only
                // forces the final batch to be sent.
                if (policyKeyDTO.getProperties().size() > 0 || (!iterator.hasNext() && !daoRequests.isEmpty())) {
                    // Requests are sent in batches
                    if (policyKeyDTO.getProperties().size() > 0) {
                        Object[] arg = {policyKeyDTO};
                        DaoRequest request = new DaoRequest(OpCode.GET_INSTANCE, arg);
                        daoRequests.add(request);
                        count++;

                        // The batch keeps growing while count is at most 500, so it is sent when
                        // the 501st request joins or the keys run out. For example, 1200 non-empty
                        // keys give batches of 501, 501 and 198.
                        if (count <= 500 && iterator.hasNext()) {
                            continue;
                        }
                    }

                    // Sends the whole pending batch in one call; the list is cleared and count
                    // reset afterwards so the next batch starts empty.
                    List daoResponses = dao.sendRequests(daoRequests);

                    Iterator responseItr = daoResponses.iterator();

                    while (responseItr.hasNext()) {
                        DaoResponse resp = (DaoResponse) responseItr.next();
                        // Only GET_INSTANCE replies are used; replies with any other opcode in the
                        // batch are skipped.
                        if (OpCode.GET_INSTANCE.getStringValue().equalsIgnoreCase(resp.getOpCode())) {
                            DTO policyDTO = resp.getDto();

                            Property property = policyDTO.getProperty("Type");

                            // A policy DTO without a Type property is skipped rather than
                            // classified.
                            if (property == null) {
                                continue;
                            }

                            // The type tests ignore case, so "DCC" and "dcc" both match. The tests
                            // are separate ifs, but each value can match only one of them.
                            if (property.getValue().toString().equalsIgnoreCase("dcc")) {
                                DCCPolicy dccp = ACLPoliciesFactory.createDCCPolicy(policyDTO);
                                dccPolicies.add(dccp);
                            }

                            if (property.getValue().toString().equalsIgnoreCase("scc")) {
                                SCCPolicy sccp = ACLPoliciesFactory.createSCCPolicy(policyDTO);
                                sccPolicies.add(sccp);
                            }

                            // Each fabric-wide DTO adds its own policy to the result, while fwcp
                            // keeps the last one seen; that policy supplies the SCC and DCC scopes
                            // below.
                            if (property.getValue().toString().equalsIgnoreCase("fabwide")) {
                                fwcp = ACLPoliciesFactory.createFWCPolicy(policyDTO);
                                policies.add(fwcp);
                                isFWCPAvailable = true;
                            }

                            if (property.getValue().toString().equalsIgnoreCase("fcs")) {
                                FCSPolicy fcsPolicy = ACLPoliciesFactory.getInstance().createFCSPolicy(policyDTO);
                                fcsPolicies.add(fcsPolicy);
                            }
                        }
                    }

                    daoRequests.clear();
                    count = 0;
                }
            }

            // When no fabric-wide instance exists, a default one is made from null, so fwcp is set
            // before its scopes are read.
            if (!isFWCPAvailable) {
                fwcp = ACLPoliciesFactory.createFWCPolicy(null);
                policies.add(fwcp);
            }

            SCCPolicyContainer spc = new SCCPolicyContainer(sccPolicies);
            spc.setScope(fwcp.getSCCPolicyScope());
            // Takes the Boolean stored under "scc"; it is null when no reject instance had an SCC
            // distribution entry.
            spc.setAcceptDistribution((Boolean) adMap.get("scc"));
            // This needs a switch WWN stored by getAcceptDistributionParams; with no
            // Obroren_ACLReject instance the get returns null, toString throws, and the caller
            // sees a DaoException.
            spc.setSwitchWWN(adMap.get(SWITCH_WWN).toString());
            policies.add(spc);

            FCSContainer fcsContainer = new FCSContainer(fcsPolicies);
            // The FCS accept flag comes from PolicyDistributionController, not from adMap, so FCS
            // needs no adMap entry.
            boolean localAccept = PolicyDistributionController.getInstance().getFCSLocalAccept(true);
            fcsContainer.setAcceptDistribution(localAccept);
            fcsContainer.setSwitchWWN(adMap.get(SWITCH_WWN).toString());
            policies.add(fcsContainer);

            // Create a DCCPolicies object
            DCCPoliciesContainer dc = new DCCPoliciesContainer(dccPolicies);
            // DCC scope is taken from the same fabric-wide policy as the SCC scope.
            dc.setScope(fwcp.getDCCPolicyScope());
            dc.setAcceptDistribution((Boolean) adMap.get("dcc"));
            dc.setSwitchWWN(adMap.get(SWITCH_WWN).toString());
            policies.add(dc);

        } catch (Exception ex) {
            // The stack trace is printed before wrapping, so the failure is logged even if the
            // caller discards the DaoException.
            ex.printStackTrace();
            throw new DaoException(ex);
        }

        return policies;
    }

    /**
     * Creates one SCC or FCS policy in the ACLController's current transaction and then waits for
     * that transaction by the id and sequence number the response gives.
     */
    @Override
    public void createDomainObject(DomainObjectI domainObject) throws DaoException {
        Map propertiesMap = null;

        // Only SCCPolicy and FCSPolicy are mapped here; any other type leaves propertiesMap null
        // and that null is passed to DtoImpl.
        if (domainObject instanceof SCCPolicy) {
            propertiesMap = getPropertyMap((SCCPolicy) domainObject, false);
        } else if (domainObject instanceof FCSPolicy) {
            propertiesMap = getPropertyMap((FCSPolicy) domainObject, false);
        }

        // The deleted flag is false above, so the map carries the full member list.
        DTO dto = new DtoImpl("Obroren_ACLPolicy", propertiesMap);

        try {
            ACLController controller = ACLController.getACLController();
            TransactionResponse response = dao.createObjectTransaction(controller.getTransactionId(), dto);
            dao.waitForTransaction(TransactionType.ACL_TXN, response.getId(),
					response.getSeqNumber());

        } catch (Exception ex) {
            throw new DaoException(ex);
        }
    }

    /**
     * Deletes an SCC or FCS policy by Name, Type and Status only; the deleted flag makes the
     * builders stop before the member list.
     */
    @Override
    public void removeDomainObject(DomainObjectI domainObject) throws DaoException {
        Map propertiesMap = null;

        if (domainObject instanceof SCCPolicy) {
            propertiesMap = getPropertyMap((SCCPolicy) domainObject, true);
        } else if (domainObject instanceof FCSPolicy) {
            propertiesMap = getPropertyMap((FCSPolicy) domainObject, true);
        }

        DTO dto = new DtoImpl("Obroren_ACLPolicy", propertiesMap);

        try {
            ACLController controller = ACLController.getACLController();
            TransactionResponse response = dao.deleteObjectTransaction(controller.getTransactionId(), dto);
            dao.waitForTransaction(TransactionType.ACL_TXN, response.getId(),
					response.getSeqNumber());

        } catch (Exception ex) {
            throw new DaoException(ex);
        }
    }

    /**
     * Java picks this overload only when the argument's static type is FWCPolicy; a reference
     * typed as DomainObjectI goes to the other removeDomainObject. This one uses a plain
     * deleteObject call outside any ACL transaction.
     */
    public void removeDomainObject(FWCPolicy domainObject) throws DaoException {
        Map propertiesMap = null;
        propertiesMap = getPropertyMap(domainObject, true);

        DTO dto = new DtoImpl("Obroren_ACLPolicy", propertiesMap);

        try {
            // The map still carries Action "replace", because getPropertyMap(FWCPolicy, true)
            // returns only after that property is added.
            dao.deleteObject(dto);

        } catch (Exception ex) {
            throw new DaoException(ex);
        }
    }

    /**
     * Only a fabric-wide policy is mapped; it is written with setObject directly, not through the
     * ACL transaction.
     */
    @Override
    public void updateDomainObject(DomainObjectI domainObject) throws DaoException {
        Map propertiesMap = null;

        if (domainObject instanceof FWCPolicy) {
            propertiesMap = getPropertyMap((FWCPolicy) domainObject, false);
        }

        DTO dto = new DtoImpl("Obroren_ACLPolicy", propertiesMap);

        try {
            // Sends the whole fabric-wide map with Action "replace", so the stored SCC and DCC
            // strings are replaced by those of fwcPolicy.
            dao.setObject(dto);

        } catch (Exception ex) {
            throw new DaoException(ex);
        }
    }

    /**
     * Chosen over the DomainObjectI overload only when the static type is SCCPolicy. It sends up
     * to two SET_INSTANCE requests, one removing and one appending members, in a single
     * transaction.
     */
    public void updateDomainObject(SCCPolicy sccPolicy) throws DaoException {
        Map appendpropertiesMap = getPropertyAppendedMap(sccPolicy);
        Map removedpropertiesMap = getPropertyRemovedMap(sccPolicy);

        ArrayList daoRequests = new ArrayList();

        // The remove request is queued before the append request. When the policy has neither
        // added nor removed members, both maps are null and an empty request list is sent.
        if (removedpropertiesMap != null) {
            DTO removeddto = new DtoImpl("Obroren_ACLPolicy", removedpropertiesMap);
            Object[] args1 = {removeddto};
            DaoRequest removeddtoReq = new DaoRequest(OpCode.SET_INSTANCE, args1);
            daoRequests.add(removeddtoReq);
        }

        if (appendpropertiesMap != null) {
            DTO appenddto = new DtoImpl("Obroren_ACLPolicy", appendpropertiesMap);
            Object[] args = {appenddto};
            DaoRequest appenddtoReq = new DaoRequest(OpCode.SET_INSTANCE, args);
            daoRequests.add(appenddtoReq);
        }

        try {
            ACLController controller = ACLController.getACLController();
            // Both requests share the controller's transaction id, so the removal and the append
            // are grouped in one transaction.
            TransactionResponse response = dao.sendTransactionRequests(controller.getTransactionId(), daoRequests);
            dao.waitForTransaction(TransactionType.ACL_TXN, response.getId(),
					response.getSeqNumber());

        } catch (Exception ex) {
            throw new DaoException(ex);
        }
    }

    /**
     * Same flow as the SCC overload, applied to FCS members: removal first, then append, in one
     * transaction.
     */
    public void updateDomainObject(FCSPolicy fcsPolicy) throws DaoException {
        Map appendpropertiesMap = getPropertyAppendedMap(fcsPolicy);
        Map removedpropertiesMap = getPropertyRemovedMap(fcsPolicy);

        ArrayList daoRequests = new ArrayList();

        if (removedpropertiesMap != null) {
            DTO removeddto = new DtoImpl("Obroren_ACLPolicy", removedpropertiesMap);
            Object[] args1 = {removeddto};
            DaoRequest removeddtoReq = new DaoRequest(OpCode.SET_INSTANCE, args1);
            daoRequests.add(removeddtoReq);
        }

        if (appendpropertiesMap != null) {
            DTO appenddto = new DtoImpl("Obroren_ACLPolicy", appendpropertiesMap);
            Object[] args = {appenddto};
            DaoRequest appenddtoReq = new DaoRequest(OpCode.SET_INSTANCE, args);
            daoRequests.add(appenddtoReq);
        }

        try {
            ACLController controller = ACLController.getACLController();
            TransactionResponse response = dao.sendTransactionRequests(controller.getTransactionId(), daoRequests);
            dao.waitForTransaction(TransactionType.ACL_TXN, response.getId(),
					response.getSeqNumber());

        } catch (Exception ex) {
            throw new DaoException(ex);
        }
    }

    /**
     * Reorders one FCS member within the transaction xid given by the caller rather than the
     * controller's own transaction. Any failure, including one from building the map, is printed
     * and wrapped.
     */
    public void updateFCSMemberPosition(FCSPolicy policy, String xid, int from, int to) throws DaoException {
        try {
            // For example, from 3 and to 0 yield a Members property holding Pos "3" followed by
            // Pos "0".
            Map propertiesMap = getPropertyFCSMoveMap(policy, from, to);

            DTO dto = new DtoImpl("Obroren_ACLPolicy", propertiesMap);

            // Uses setObjectTransaction, because a move changes an existing policy instead of
            // creating one.
            TransactionResponse response = dao.setObjectTransaction(xid, dto);
            dao.waitForTransaction(TransactionType.ACL_TXN, response.getId(),
					response.getSeqNumber());

        } catch (Exception ex) {
            ex.printStackTrace();
            throw new DaoException(ex);
        }
    }

    /**
     * Creates a lockdown policy of the given type inside the controller's transaction.
     */
    public void createLockDown(String type) throws DaoException {
        // Built outside the try, so an exception here, such as a null type, reaches the caller
        // unwrapped instead of as DaoException.
        Map propertiesMap = getPropertyMap(type);

        DTO dto = new DtoImpl("Obroren_ACLPolicy", propertiesMap);

        try {
            ACLController controller = ACLController.getACLController();
            TransactionResponse response = dao.createObjectTransaction(controller.getTransactionId(), dto);
            dao.waitForTransaction(TransactionType.ACL_TXN, response.getId(),
					response.getSeqNumber());

        } catch (Exception ex) {
            ex.printStackTrace();
            throw new DaoException(ex);
        }
    }

    /**
     * Activation writes Action "activate" to the Obroren_ACLConfig class, not to a policy
     * instance, inside the controller's transaction.
     */
    public void activatePolicies() throws DaoException {
        Map propertiesMap = getPropertyMap();

        DTO dto = new DtoImpl("Obroren_ACLConfig", propertiesMap);

        try {
            ACLController controller = ACLController.getACLController();
            TransactionResponse response = dao.setObjectTransaction(controller.getTransactionId(), dto);
            dao.waitForTransaction(TransactionType.ACL_TXN, response.getId(),
					response.getSeqNumber());

        } catch (Exception ex) {
            ex.printStackTrace();
            throw new DaoException(ex);
        }
    }

    /**
     * Creates every DCCPolicy in the list in one transaction; all other element types are skipped.
     */
    public void createDomainObjects(ArrayList domainObjects) throws DaoException {
        operateDomainObjects(domainObjects, OpCode.CREATE_INSTANCE);
    }

    /**
     * Deletes every DCCPolicy in the list in one transaction, sending only name, type and status
     * for each.
     */
    public void removeDomainObjects(ArrayList domainObjects) throws DaoException {
        operateDomainObjects(domainObjects, OpCode.DELETE_INSTANCE);
    }

    /**
     * Builds append and remove requests for each DCC policy in the list and sends them all in one
     * transaction; other element types are skipped.
     */
    public void updateDomainObjects(ArrayList domainObjects) throws DaoException {

        Iterator itr = domainObjects.iterator();
        ArrayList daoRequests = new ArrayList();

        while (itr.hasNext()) {
            Object domainObject = itr.next();

            // For each policy the append request is queued before the remove request, which is the
            // reverse of the SCC and FCS update order.
            if (domainObject instanceof DCCPolicy) {

                DCCPolicy dccPolicy = (DCCPolicy) domainObject;

                Map appendpropertiesMap = getPropertyAppendedMap(dccPolicy);
                Map removedpropertiesMap = getPropertyRemovedMap(dccPolicy);

                if (appendpropertiesMap != null) {
                    DTO appenddto = new DtoImpl("Obroren_ACLPolicy", appendpropertiesMap);
                    Object[] args = {appenddto};
                    DaoRequest appenddtoReq = new DaoRequest(OpCode.SET_INSTANCE, args);

                    daoRequests.add(appenddtoReq);
                }

                if (removedpropertiesMap != null) {
                    DTO removeddto = new DtoImpl("Obroren_ACLPolicy", removedpropertiesMap);
                    Object[] args1 = {removeddto};
                    DaoRequest removeddtoReq = new DaoRequest(OpCode.SET_INSTANCE, args1);

                    daoRequests.add(removeddtoReq);
                }
            }

        }

        try {
            DaoFactory factory = DaoFactory.getInstance();
            // A fresh DAO is obtained from the factory with the stored session, data source and
            // filter instead of using the shared dao field.
            DAO dao = factory.getDao(sessionContext, ds, responseFilter);

            ACLController controller = ACLController.getACLController();
            TransactionResponse response = dao.sendTransactionRequests(controller.getTransactionId(), daoRequests);
            dao.waitForTransaction(TransactionType.ACL_TXN, response.getId(),
					response.getSeqNumber());
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new DaoException(ex);
        }
    }

    /**
     * Turns each DCCPolicy into one request with the given opcode and sends all of them in a
     * single transaction. An empty list, or one without DCC policies, sends an empty request list.
     */
    public void operateDomainObjects(ArrayList domainObjects, OpCode opcode) throws DaoException {

        Iterator itr = domainObjects.iterator();
        ArrayList daoRequests = new ArrayList();

        while (itr.hasNext()) {
            Object domainObject = itr.next();

            if (domainObject instanceof DCCPolicy) {

                DCCPolicy dccPolicy = (DCCPolicy) domainObject;

                // Only DELETE_INSTANCE drops the member list; CREATE_INSTANCE and any other opcode
                // send the full map.
                boolean delete = OpCode.DELETE_INSTANCE == opcode;

                Map propertiesMap = getPropertyMap(dccPolicy, delete);

                DTO dto = new DtoImpl("Obroren_ACLPolicy", propertiesMap);
                DaoRequest request = createDaoRequest(dto, opcode);
                daoRequests.add(request);
            }
        }

        try {
            DaoFactory factory = DaoFactory.getInstance();
            DAO dao = factory.getDao(sessionContext, ds, responseFilter);

            ACLController controller = ACLController.getACLController();
            TransactionResponse response = dao.sendTransactionRequests(controller.getTransactionId(), daoRequests);
            dao.waitForTransaction(TransactionType.ACL_TXN, response.getId(),
					response.getSeqNumber());

        } catch (Exception ex) {
            throw new DaoException(ex);
        }
    }

    /**
     * Wraps the DTO as the single argument of a request, which is the argument shape
     * sendTransactionRequests receives throughout this class.
     */
    private DaoRequest createDaoRequest(DTO dto, OpCode opcode) {
        Object[] args = {dto};
        DaoRequest request = new DaoRequest(opcode, args);
        return request;
    }

    /**
     * gets the properties map for the members appended to the SCC Polcy.
     *
     * @param sccPolicy the full SCC policy object
     * @return the properties map corresponding to the given policy
     */
    private static Map getPropertyAppendedMap(SCCPolicy sccPolicy) {

        // Returning null tells callers to queue no append request.
        if (sccPolicy.getAddedMembers().size() == 0) {
            return null;
        }

        Property prop;
        Collection props = new ArrayList();
        prop = new Property("Name", "SCC_POLICY");
        props.add(prop);

        prop = new Property("Type", "SCC");
        props.add(prop);

        prop = new Property();
        prop.setName("Status");
        // Status is sent as its string form, e.g. "1", whereas the full FCS map sends it as an
        // Integer.
        prop.setValue("" + sccPolicy.getStatus());
        props.add(prop);

        prop = new Property("Action", "append");
        props.add(prop);

        prop = new Property();
        prop.setName("Members");

        // Each added member must be an ACLSwitch; its WWN becomes one "Switch" value, and the item
        // count equals the number of added members, e.g. 2 for two switches.
        ArrayList members = sccPolicy.getAddedMembers();
        Iterator itr = members.iterator();
        while (itr.hasNext()) {
            ACLSwitch sw = (ACLSwitch) itr.next();
            ValueMap map = new ValueMap("Switch", sw.getWwn());
            prop.addValue(map);
        }

        prop.setItemCount(members.size());
        props.add(prop);
        return Property.convertPropertyCollectionToMap(props);
    }

    /**
     * gets the properties map for the members removed from the SCC Polcy.
     *
     * @param sccPolicy the full SCC policy object
     * @return the properties map corresponding to the given policy
     */
    private static Map getPropertyRemovedMap(SCCPolicy sccPolicy) {

        // Returning null tells callers to queue no remove request.
        if (sccPolicy.getRemovedMembers().size() == 0) {
            return null;
        }

        Property prop;
        Collection props = new ArrayList();
        prop = new Property("Name", "SCC_POLICY");
        props.add(prop);

        prop = new Property("Type", "SCC");
        props.add(prop);

        prop = new Property();
        prop.setName("Status");
        prop.setValue("" + sccPolicy.getStatus());
        props.add(prop);

        prop = new Property("Action", "remove");
        props.add(prop);

        prop = new Property();
        prop.setName("Members");

        ArrayList members = sccPolicy.getRemovedMembers();
        Iterator itr = members.iterator();
        while (itr.hasNext()) {
            // Removed entries are read through toString() rather than cast, so any element type is
            // accepted.
            String sw = itr.next().toString();
            ValueMap map = new ValueMap("Switch", sw);
            prop.addValue(map);
        }
        prop.setItemCount(members.size());
        props.add(prop);
        return Property.convertPropertyCollectionToMap(props);
    }

    /**
     * gets the properties map for the new FCS Polcy.
     *
     * @param fcsPolicy the full FCS policy object
     * @return the properties map corresponding to the given policy
     */
    private Map getPropertyMap(FCSPolicy fcsPolicy, boolean deleted) {

        // Generic collection here, though the other builders use a raw one; the map produced has
        // the same shape.
        Collection<Property> props = new ArrayList<Property>();
        Property prop;

        prop = new Property("Name", "FCS_POLICY");
        props.add(prop);

        prop = new Property("Type", "FCS");
        props.add(prop);

        // Status goes in as an Integer here, while the other builders turn it into a string.
        prop = new Property("Status", Integer.valueOf(fcsPolicy.getStatus()));
        props.add(prop);

        // A delete needs only Name, Type and Status, so the member list is left out.
        if (deleted) {
            return Property.convertPropertyCollectionToMap(props);
        }

        prop = new Property();
        prop.setName("Members");

        ArrayList members = fcsPolicy.getMembers();
        Iterator itr = members.iterator();
        while (itr.hasNext()) {
            FCSSwitch fcsSwitch = (FCSSwitch) itr.next();
            ValueMap map = new ValueMap("Switch", fcsSwitch.getWwn());
            prop.addValue(map);
        }

        // An empty policy still sends one "Switch" value, "EMPTY", while the item count stays 0
        // because it uses members.size().
        if (members.size() == 0) {
            ValueMap map = new ValueMap("Switch", "EMPTY");
            prop.addValue(map);
        }

        prop.setItemCount(members.size());
        props.add(prop);

        return Property.convertPropertyCollectionToMap(props);
    }

    /**
     * gets the properties map for the members appended to the FCS Polcy.
     *
     * @param fcsPolicy the full FCS policy object
     * @return the properties map corresponding to the given policy
     */
    private static Map getPropertyAppendedMap(FCSPolicy fcsPolicy) {

        // Null means there are no added members to send.
        if (fcsPolicy.getAddedMembers().size() == 0) {
            return null;
        }

        Collection<Property> props = new ArrayList<Property>();
        Property prop = new Property("Name", "FCS_POLICY");
        props.add(prop);

        prop = new Property("Type", "FCS");
        props.add(prop);

        prop = new Property();
        prop.setName("Status");
        prop.setValue("" + fcsPolicy.getStatus());
        props.add(prop);

        prop = new Property("Action", "append");
        props.add(prop);

        prop = new Property();
        prop.setName("Members");

        ArrayList members = fcsPolicy.getAddedMembers();
        Iterator itr = members.iterator();
        while (itr.hasNext()) {
            // Added members must be FCSSwitch objects; any other type throws ClassCastException.
            FCSSwitch sw = (FCSSwitch) itr.next();
            ValueMap map = new ValueMap("Switch", sw.getWwn());
            prop.addValue(map);
        }

        prop.setItemCount(members.size());
        props.add(prop);
        return Property.convertPropertyCollectionToMap(props);
    }

    /**
     * gets the properties map for moving a member of the FCS Polcy.
     *
     * @param fcsPolicy the full FCS policy object
     * @return the properties map corresponding to the given policy
     */
    private static Map getPropertyFCSMoveMap(FCSPolicy fcsPolicy, int fromPos, int toPos) {

        // The move map has no Type property and no item count, unlike the other FCS builders.
        Collection<Property> props = new ArrayList<Property>();
        Property prop = new Property("Name", "FCS_POLICY");
        props.add(prop);

        prop = new Property();
        prop.setName("Status");
        // Status is fixed at "0" instead of coming from the policy.
        prop.setValue("0");
        props.add(prop);

        prop = new Property("Action", "move");
        props.add(prop);

        prop = new Property();
        prop.setName("Members");

        // The order of values matters: the first Pos is the source position and the second is the
        // target.
        ValueMap map = new ValueMap("Pos", String.valueOf(fromPos));
        prop.addValue(map);

        map = new ValueMap("Pos", String.valueOf(toPos));
        prop.addValue(map);

        props.add(prop);
        return Property.convertPropertyCollectionToMap(props);
    }

    /**
     * gets the properties map for the members removed from the FCS Polcy.
     *
     * @param fcsPolicy the full FCS policy object
     * @return the properties map corresponding to the given policy
     */
    private static Map getPropertyRemovedMap(FCSPolicy fcsPolicy) {

        // Null means there are no removed members to send.
        if (fcsPolicy.getRemovedMembers().size() == 0) {
            return null;
        }

        Collection<Property> props = new ArrayList<Property>();
        Property prop = new Property("Name", "FCS_POLICY");
        props.add(prop);

        prop = new Property("Type", "FCS");
        props.add(prop);

        prop = new Property();
        prop.setName("Status");
        prop.setValue("" + fcsPolicy.getStatus());
        props.add(prop);

        prop = new Property("Action", "remove");
        props.add(prop);

        prop = new Property();
        prop.setName("Members");

        ArrayList members = fcsPolicy.getRemovedMembers();
        Iterator itr = members.iterator();
        while (itr.hasNext()) {
            Object sw = itr.next();
            ValueMap map = null;

            // Removed entries may be WWN strings or FCSSwitch objects; an element of any other
            // type adds a null value.
            if (sw instanceof String) {
                map = new ValueMap("Switch", (String) sw);
            } else if (sw instanceof FCSSwitch) {
                map = new ValueMap("Switch", ((FCSSwitch) sw).getWwn());
            }

            prop.addValue(map);
        }

        prop.setItemCount(members.size());
        props.add(prop);
        return Property.convertPropertyCollectionToMap(props);
    }

    /**
     * gets the properties map for the new SCC Polcy.
     *
     * @param sccPolicy the full SCC policy object
     * @return the properties map corresponding to the given policy
     */
    private static Map getPropertyMap(SCCPolicy sccPolicy, boolean deleted) {
        // Status is turned into a string through concatenation, e.g. status 0 becomes "0".
        Collection props = new ArrayList();
        Property prop = new Property("Name", "SCC_POLICY");
        props.add(prop);

        prop = new Property("Type", "SCC");
        props.add(prop);

        prop = new Property();
        prop.setName("Status");
        prop.setValue("" + sccPolicy.getStatus());
        props.add(prop);

        if (deleted) {
            return Property.convertPropertyCollectionToMap(props);
        }

        prop = new Property();
        prop.setName("Members");

        // Members must be ACLSwitch objects; each contributes its WWN as a "Switch" value.
        Vector members = sccPolicy.getMembers();
        Iterator itr = members.iterator();
        while (itr.hasNext()) {
            ACLSwitch sw = (ACLSwitch) itr.next();
            ValueMap map = new ValueMap("Switch", sw.getWwn());
            prop.addValue(map);
        }

        // An empty member list sends a single "EMPTY" switch value with item count 0, as the FCS
        // builder does.
        if (members.size() == 0) {
            ValueMap map = new ValueMap("Switch", "EMPTY");
            prop.addValue(map);
        }

        prop.setItemCount(members.size());
        props.add(prop);
        return Property.convertPropertyCollectionToMap(props);
    }

    /**
     * This method returns the map of properities required to activate ACL
     * policies
     *
     * @return the activation properties map
     */
    private static Map getPropertyMap() {

        // The result is a one-entry map with Action "activate" and nothing else.
        Collection props = new ArrayList();
        Property prop = new Property();
        prop.setName("Action");
        prop.setValue("activate");
        props.add(prop);

        return Property.convertPropertyCollectionToMap(props);
    }

    /**
     * This method conatins the property to create lockdown(DCC, SCC or FCS)
     *
     * @param type(DCC/SCC/FCS)
     * @return the lockdown properties map
     */
    private static Map getPropertyMap(String type) {

        // Type is stored exactly as given, while the Name checks below ignore case, so "Scc" keeps
        // Type "Scc" with Name "SCC_POLICY".
        Collection props = new ArrayList();
        Property prop = new Property("Type", type);
        props.add(prop);

        // These checks are separate ifs; a type other than scc, dcc or fcs adds no Name property
        // at all.
        if (type.equalsIgnoreCase("scc")) {
            prop = new Property();
            prop.setName("Name");
            prop.setValue("SCC_POLICY");
            props.add(prop);
        }

        if (type.equalsIgnoreCase("dcc")) {
            prop = new Property();
            prop.setName("Name");
            prop.setValue("DCC_POLICY");
            props.add(prop);
        }

        if (type.equalsIgnoreCase("fcs")) {
            prop = new Property();
            prop.setName("Name");
            prop.setValue("FCS_POLICY");
            props.add(prop);
        }
        // Lockdown sets Members to a single wildcard value through setValue, with no item count.
        prop = new Property();
        prop.setName("Members");
        ValueMap map = new ValueMap("*", "*");
        prop.setValue(map);

        props.add(prop);

        // A new lockdown always starts with Status "0".
        prop = new Property();
        prop.setName("Status");
        prop.setValue("0");
        props.add(prop);

        return Property.convertPropertyCollectionToMap(props);
    }

    /**
     * gets the properties map for the DCC Polcy.
     *
     * @param dccPolicy the full DCC policy object
     * @return the properties map corresponding to the given policy
     */
    private static Map getPropertyMap(DCCPolicy dccPolicy, boolean deleted) {
        // Unlike the SCC and FCS builders, Name comes from the policy itself, since DCC policies
        // each have their own name.
        Collection props = new ArrayList();
        Property prop = new Property("Name", dccPolicy.getPolicyName());
        props.add(prop);

        prop = new Property("Type", "DCC");
        props.add(prop);

        prop = new Property();
        prop.setName("Status");
        prop.setValue("" + dccPolicy.getStatus());
        props.add(prop);

        if (deleted) {
            return Property.convertPropertyCollectionToMap(props);
        }

        prop = new Property();
        prop.setName("Members");

        // Devices are written first as "Device" WWNs, followed by switches as "Switch(Port)"
        // strings.
        Vector deviceMembers = dccPolicy.getDevices();
        Vector switchMembers = dccPolicy.getSwitches();

        Iterator itr = deviceMembers.iterator();
        while (itr.hasNext()) {
            ACLDevice dv = (ACLDevice) itr.next();
            ValueMap map = new ValueMap("Device", dv.getWwn());
            prop.addValue(map);
        }

        Iterator sitr = switchMembers.iterator();
        while (sitr.hasNext()) {
            Switch sw = (Switch) sitr.next();
            // The value is the Switch's toString() form, which the append and remove maps mirror
            // with toAddedString and toRemovedString.
            ValueMap map = new ValueMap("Switch(Port)", sw.toString());
            prop.addValue(map);
        }

        // Added before the empty check, but props holds a reference to prop, so the "EMPTY" value
        // added below still goes into the map.
        props.add(prop);

        // Only when there are no devices and no switches does one "Device" value "EMPTY" stand in;
        // no item count is set for DCC.
        if (deviceMembers.size() == 0 && switchMembers.size() == 0) {
            ValueMap map = new ValueMap("Device", "EMPTY");
            prop.addValue(map);
        }

        return Property.convertPropertyCollectionToMap(props);
    }

    /**
     * gets the properties map for the members appended to the DCC Polcy.
     *
     * @param dccPolicy the full DCC policy object
     * @return the properties map corresponding to the given policy
     */
    private static Map getPropertyAppendedMap(DCCPolicy dccPolicy) {

        // Null is returned only when all three lists are empty. Updated switches alone are enough
        // to build a map, even if none of them has added ports.
        if (dccPolicy.getAddedDevices().size() == 0
				&& dccPolicy.getAddedSwitches().size() == 0
				&& dccPolicy.getUpdatedSwitches().size() == 0) {
            return null;
        }

        Collection props = new ArrayList();
        Property prop = new Property("Name", dccPolicy.getPolicyName());
        props.add(prop);

        prop = new Property("Type", "DCC");
        props.add(prop);

        prop = new Property();
        prop.setName("Status");
        prop.setValue("" + dccPolicy.getStatus());
        props.add(prop);

        prop = new Property("Action", "append");
        props.add(prop);

        prop = new Property();
        prop.setName("Members");

        Vector deviceMembers = dccPolicy.getAddedDevices();
        Vector switchMembers = dccPolicy.getAddedSwitches();
        Vector updatedMembers = dccPolicy.getUpdatedSwitches();

        // Added devices and switches are written through toString(), so any element type is
        // accepted.
        Iterator itr = deviceMembers.iterator();
        while (itr.hasNext()) {
            String dv = itr.next().toString();
            ValueMap map = new ValueMap("Device", dv);
            prop.addValue(map);
        }

        Iterator sitr = switchMembers.iterator();
        while (sitr.hasNext()) {
            String sw = sitr.next().toString();
            ValueMap map = new ValueMap("Switch(Port)", sw);
            prop.addValue(map);
        }

        Iterator uitr = updatedMembers.iterator();
        while (uitr.hasNext()) {
            Switch sw = (Switch) uitr.next();
            // An updated switch contributes only its added ports, in toAddedString form; switches
            // without added ports are left out.
            if (sw.hasAddedPorts()) {
                ValueMap map = new ValueMap("Switch(Port)", sw.toAddedString());
                prop.addValue(map);
            }
        }

        props.add(prop);

        return Property.convertPropertyCollectionToMap(props);
    }

    /**
     * gets the properties map for the members removed from the DCC Polcy.
     *
     * @param dccPolicy the full DCC policy object
     * @return the properties map corresponding to the given policy
     */
    private static Map getPropertyRemovedMap(DCCPolicy dccPolicy) {

        // Null is returned only when removed devices, removed switches and updated switches are
        // all empty.
        if (dccPolicy.getRemovedDevices().size() == 0
                && dccPolicy.getRemovedSwitches().size() == 0
                && dccPolicy.getUpdatedSwitches().size() == 0) {
            return null;
        }

        Collection props = new ArrayList();
        Property prop = new Property("Name", dccPolicy.getPolicyName());
        props.add(prop);

        prop = new Property("Type", "DCC");
        props.add(prop);

        prop = new Property();
        prop.setName("Status");
        prop.setValue("" + dccPolicy.getStatus());
        props.add(prop);

        prop = new Property("Action", "remove");
        props.add(prop);

        prop = new Property();
        prop.setName("Members");

        Vector deviceMembers = dccPolicy.getRemovedDevices();
        Vector switchMembers = dccPolicy.getRemovedSwitches();
        Vector updatedMembers = dccPolicy.getUpdatedSwitches();

        Iterator itr = deviceMembers.iterator();
        while (itr.hasNext()) {
            String dv = itr.next().toString();
            ValueMap map = new ValueMap("Device", dv);
            prop.addValue(map);
        }

        Iterator sitr = switchMembers.iterator();
        while (sitr.hasNext()) {
            String sw = sitr.next().toString();
            ValueMap map = new ValueMap("Switch(Port)", sw);
            prop.addValue(map);
        }

        props.add(prop);

        // Updated switches contribute only their removed ports, in toRemovedString form, added to
        // the same Members property.
        Iterator uitr = updatedMembers.iterator();
        while (uitr.hasNext()) {
            Switch sw = (Switch) uitr.next();
            if (sw.hasRemovedPorts()) {
                ValueMap map = new ValueMap("Switch(Port)", sw.toRemovedString());
                prop.addValue(map);
            }
        }

        props.add(prop);

        return Property.convertPropertyCollectionToMap(props);
    }

    /**
     * gets the properties map for the fabric wide Polcy.
     *
     * @param fwcPolicy the full fabric wide policy object
     * @return the properties map corresponding to the given policy
     */
    private static Map getPropertyMap(FWCPolicy fwcPolicy, boolean delete) {
        // The fabric-wide map always carries Status "1" and Action "replace", including for a
        // delete.
        Collection props = new ArrayList();
        Property prop = new Property("Name", "FABWIDE_POLICY");
        props.add(prop);

        prop = new Property("Type", "FabWide");
        props.add(prop);

        prop = new Property("Status", "1");
        props.add(prop);

        prop = new Property("Action", "replace");
        props.add(prop);

        // A delete stops here, after Action, so it sends no member strings.
        if (delete) {
            return Property.convertPropertyCollectionToMap(props);
        }

        prop = new Property();
        prop.setName("Members");

        // The casts require the FWCPolicyImpl implementation; any other FWCPolicy throws
        // ClassCastException. The SCC string is added before the DCC string, and a null string is
        // left out.
        String sccString = ((FWCPolicyImpl) fwcPolicy).getSCCPolicyString();
        if (sccString != null) {
            ValueMap map = new ValueMap("FabWide", sccString);
            prop.addValue(map);
        }

        String dccString = ((FWCPolicyImpl) fwcPolicy).getDCCPolicyString();
        if (dccString != null) {
            ValueMap map = new ValueMap("FabWide", dccString);
            prop.addValue(map);
        }

        props.add(prop);

        return Property.convertPropertyCollectionToMap(props);
    }

    /**
     * Fills adMap from the Obroren_ACLReject instances: the switch WWN from Name and one Boolean
     * per SCC or DCC entry of Distribution. If the fetch throws, the clear is never reached and
     * the earlier values stay.
     */
    private void getAcceptDistributionParams() throws DaoException {
        boolean adVal = false;
        try {
            // If this call throws, the exception is printed and wrapped in DaoException.
            Collection dtos = dao.getAllInstances("Obroren_ACLReject");

            // With several reject instances, each later one overwrites the WWN and flags stored by
            // the earlier ones.
            adMap.clear();

            Iterator iterator = dtos.iterator();
            while (iterator.hasNext()) {
                DTO dto = (DTO) iterator.next();

                Property property = dto.getProperty("Name");
                // Assumes a Name property is present; a missing one throws, and the exception is
                // wrapped in DaoException.
                adMap.put(SWITCH_WWN, property.getValue());

                property = dto.getProperty("Distribution");

                List list = property.getValues();

                Iterator itr = list.iterator();
                while (itr.hasNext()) {
                    ValueMap map = (ValueMap) itr.next();
                    // For example, Distribution entries SCC "No" and DCC "Yes" store scc=true and
                    // dcc=false.
                    boolean dist = getAcceptDistributionBool(map.getValue());
                    // The type match is case-sensitive, unlike the policy type tests in
                    // getAllACLPolicies; an entry of any other type is read but not stored.
                    if (map.getType().equals("SCC")) {
                        adMap.put("scc", new Boolean(dist));
                    }

                    if (map.getType().equals("DCC")) {
                        adMap.put("dcc", new Boolean(dist));
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            throw new DaoException(ex);
        }

    }

    /**
     * Writes an Obroren_ACLReject instance named by the stored switch WWN, so
     * getAcceptDistributionParams must have filled adMap first.
     */
    private void setAcceptDistributionParams(String policyType, boolean val) throws DaoException {

        Property name;

        try {
            DaoFactory factory = DaoFactory.getInstance();
            DAO dao = factory.getDao(sessionContext, ds, responseFilter);

            HashMap properties = new HashMap();
            // The cast expects the stored Name value to be a String; a missing entry gives a null
            // name.
            name = new Property("Name", (String) adMap.get(SWITCH_WWN));
            properties.put(name.getName(), name);

            dao.setObject(new DtoImpl("Obroren_ACLReject", properties));
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new DaoException(ex);
        }
    }

    /**
     * Points DaoImpl at a file of prepared responses named by the argument.
     */
    public void setFakeResponseFile(String name) {
        DaoImpl dao = this.dao;
        // setFakeResponse is static, so the file applies to DaoImpl as a whole, not only to this
        // instance's dao.
        DaoImpl.setFakeResponse(new File(name));
    }

    /**
     * Returns true only when the value equals "No" ignoring case, so "NO" gives true and "Yes"
     * gives false; null also gives false, because String.equalsIgnoreCase returns false for null.
     */
    public static boolean getAcceptDistributionBool(String value) {
        if (ACL_ACCEPT_DISTRIBUTION_N0.equalsIgnoreCase(value)) {
            return true;
        } else {
            return false;
        }
    }

}
