/*
 * Maps between the switch's policy and rule instances and the IPFilterPolicy and IPFilterRule
 * objects, and sends policy and rule changes. Reads go straight through the DAO. Each write builds
 * a DtoImpl keyed by the policy name, wraps it in a DaoRequest and passes it to send, which
 * submits it under the given transaction id and blocks until the switch reports it done. One
 * shared instance holds a DAO bound to the session's switch when the instance is first created.
 * Distribution settings are delegated to the distribution controller.
 */
package com.obroren.dm.ipfilter.dao;

import com.obroren.da.DTO;
import com.obroren.da.DaoException;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoImpl;
import com.obroren.da.DaoRequest;
import com.obroren.da.DtoImpl;
import com.obroren.da.OpCode;
import com.obroren.da.PropertyException;
import com.obroren.da.SessionInfo;
import com.obroren.da.TransactionResponse;
import com.obroren.da.TransactionType;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.acl.PolicyDistributionController;
import com.obroren.dm.ipfilter.IPFilterConfig;
import com.obroren.dm.ipfilter.IPFilterPolicy;
import com.obroren.dm.ipfilter.IPFilterRule;
import com.obroren.dm.ipfilter.IPFilterSourceIP;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads and writes the IP filter policies of the switch: Obroren_IPFilterPolicy instances (Name,
 * Type IPV4/IPV6, Status Active/Defined, ReadOnly), each with its Obroren_IPFilterRule instances
 * (RuleNumber, SourceIP, DestinationPort, Protocol, Permission) through the association
 * {@value #RULES}. Changes are sent in the IP filter transaction of the caller. Distribution goes
 * through {@link PolicyDistributionController}.
 */
public class IPFilterPolicyDaoImpl {

    public static final String POLICY_CLASS = "Obroren_IPFilterPolicy";
    public static final String RULE_CLASS = "Obroren_IPFilterRule";
    public static final String RULES = "IPFilterRuleOfIPFilterPolicy";

    private static IPFilterPolicyDaoImpl instance;

    /**
     * Created once in the constructor; IPFilterController reaches it through getDao to start and
     * end the IP filter transaction.
     */
    private DaoImpl dao;

    private IPFilterPolicyDaoImpl() {
        // The session context and URL are read only here, so every later call keeps the DAO of the
        // switch named when the instance was first created.
        dao = (DaoImpl) DaoFactory.getInstance().getDao(SessionInfo.getSessionContext(),
                new UrlDataSource(SessionInfo.getSessionUrl()), new DefaultResponseFilter());
    }

    /**
     * The first call binds the DAO to the session's switch.
     */
    public static synchronized IPFilterPolicyDaoImpl getIPFilterPolicyDaoImpl() {
        if (instance == null) {
            instance = new IPFilterPolicyDaoImpl();
        }
        return instance;
    }

    DaoImpl getDao() {
        return dao;
    }

    public Collection getAllIPFilterPolicies() throws DaoException {
        Collection policies = new ArrayList();
        for (Iterator it = dao.getAllInstances(POLICY_CLASS).iterator(); it.hasNext();) {
            DTO dto = (DTO) it.next();
            IPFilterPolicy policy = new IPFilterPolicy();
            policy.setIpFilterPolicyName(dto.getPropertyStringValue("Name"));
            // Upper-casing lets the switch's text match the enum constant in any case; text that
            // matches no constant makes valueOf throw IllegalArgumentException.
            policy.setIpFilterPolicyType(IPFilterPolicy.IP_TYPE.valueOf(dto.getPropertyStringValue("Type").toUpperCase()));
            // Anything but "Active", in any case, reads as Defined, and so does a missing status.
            policy.setIpFilterPolicyStatus("Active".equalsIgnoreCase(dto.getPropertyStringValue("Status"))
                    ? IPFilterPolicy.POLICY_STATUS.Active : IPFilterPolicy.POLICY_STATUS.Defined);
            // A policy without a ReadOnly property is writable; the null check keeps the boolean
            // from being read off a missing property.
            policy.setReadOnly(dto.getProperty("ReadOnly") != null && dto.getPropertyBooleanValue("ReadOnly"));
            policies.add(policy);
        }
        return policies;
    }

    /**
     * @return the rules of the policy, each with its source tagged with the policy's IP version
     */
    public Collection getAllRules(String policyName) throws DaoException {
        // Fetches the policy by its Name key to learn its IP version, then walks the rule
        // association from that policy object.
        DTO policyDto = dao.getObject(getKeyDto(policyName));
        IPFilterPolicy.IP_TYPE type = IPFilterPolicy.IP_TYPE.valueOf(policyDto.getPropertyStringValue("Type").toUpperCase());
        Collection rules = new ArrayList();
        for (Iterator it = dao.getAllAssociatedInstances(policyDto, RULES).iterator(); it.hasNext();) {
            rules.add(createRule((DTO) it.next(), type));
        }
        return rules;
    }

    public void createPolicy(String xid, IPFilterPolicy policy) throws DaoException {
        Map props = getKeyProperties(policy.getIpFilterPolicyName());
        props.put("Type", policy.getIpFilterPolicyType().toString());
        // Type and Status go as their enum text; ReadOnly is never sent.
        props.put("Status", policy.getIpFilterPolicyStatus().toString());
        send(xid, new DaoRequest(OpCode.CREATE_INSTANCE, new Object[] {new DtoImpl(POLICY_CLASS, props)}));
    }

    public void deletePolicy(String xid, IPFilterPolicy policy) throws DaoException {
        send(xid, new DaoRequest(OpCode.DELETE_INSTANCE, new Object[] {getKeyDto(policy.getIpFilterPolicyName())}));
    }

    /**
     * Makes the policy the active one of its IP version.
     */
    public void activatePolicy(String xid, IPFilterPolicy policy) throws DaoException {
        Map props = getKeyProperties(policy.getIpFilterPolicyName());
        // The request carries Name and Status only; no other policy property is included.
        props.put("Status", IPFilterPolicy.POLICY_STATUS.Active.toString());
        send(xid, new DaoRequest(OpCode.SET_INSTANCE, new Object[] {new DtoImpl(POLICY_CLASS, props)}));
    }

    public void createRules(String xid, IPFilterPolicy policy, List rules) throws DaoException {
        // Creation and deletion share sendRules and differ only in the op code.
        sendRules(xid, OpCode.CREATE_ASSOCIATED_INSTANCES, policy, rules);
    }

    public void deleteRules(String xid, IPFilterPolicy policy, List rules) throws DaoException {
        sendRules(xid, OpCode.DELETE_ASSOCIATED_INSTANCES, policy, rules);
    }

    /**
     * Sets whether this switch accepts distributed IP filter policies.
     */
    public void localAccept(IPFilterConfig config) throws DaoException {
        PolicyDistributionController.getInstance().setIPFilterLocalAccept(
                IPFilterConfig.PERM.Accept.equals(config.getPermission()));
    }

    /**
     * @return whether this switch accepts distributed IP filter policies, as the switch says now
     */
    public IPFilterConfig getLocalDistribution() throws DaoException {
        IPFilterConfig config = new IPFilterConfig();
        config.setAction("fddcfglocal");
        config.setPermission(PolicyDistributionController.getInstance().getIPFilterLocalAccept(true)
                ? IPFilterConfig.PERM.Accept : IPFilterConfig.PERM.Reject);
        return config;
    }

    /**
     * Distributes the IP filter policies to the switches of the config, to all when it lists none.
     */
    public void distributePolicy(IPFilterConfig config) throws DaoException {
        // Only a null list means all switches; an empty list is passed on to
        // distributeIPFilterPolicy as it is.
        if (config.getSwitchList() == null) {
            PolicyDistributionController.getInstance().distributeIPFilterPolicyToAll();
        } else {
            PolicyDistributionController.getInstance().distributeIPFilterPolicy(config.getSwitchList());
        }
    }

    private void sendRules(String xid, OpCode opCode, IPFilterPolicy policy, List rules) throws DaoException {
        // All rules go in one request: one DtoImpl per rule, in list order, sent against the
        // policy's Name key and the rule association. An empty list still sends a request, with no
        // DTOs.
        List dtos = new ArrayList();
        for (Iterator it = rules.iterator(); it.hasNext();) {
            IPFilterRule rule = (IPFilterRule) it.next();
            Map props = new LinkedHashMap();
            // The rule number goes as decimal text, for example rule 12 as "12"; the LinkedHashMap
            // keeps the properties in this order.
            props.put("RuleNumber", String.valueOf(rule.getRuleNumber()));
            props.put("SourceIP", rule.getSourceIPAddress());
            props.put("DestinationPort", rule.getDestinationPort());
            props.put("Protocol", rule.getIpFilterRuleProtocol());
            props.put("Permission", rule.getIpFilterRulePermission().toString());
            dtos.add(new DtoImpl(RULE_CLASS, props));
        }
        send(xid, new DaoRequest(opCode, new Object[] {getKeyDto(policy.getIpFilterPolicyName()), RULES, dtos}));
    }

    /**
     * Sends the request in the transaction and waits until the switch has carried it out.
     */
    private void send(String xid, DaoRequest request) throws DaoException {
        // Each request goes in its own send; the id and sequence number of the response identify
        // what waitForTransaction waits for.
        TransactionResponse response = dao.sendTransactionRequests(xid, List.of(request));
        dao.waitForTransaction(TransactionType.IPFILTER_TXN, response.getId(), response.getSeqNumber());
    }

    /**
     * Reads one rule instance back; the source's IP version comes from the policy type passed in,
     * not from the rule instance.
     */
    private static IPFilterRule createRule(DTO dto, IPFilterPolicy.IP_TYPE type) throws PropertyException {
        IPFilterRule rule = new IPFilterRule();
        rule.setRuleNumber(dto.getPropertyIntValue("RuleNumber"));
        rule.setSourceIP(new IPFilterSourceIP(type, dto.getPropertyStringValue("SourceIP")));
        rule.setDestinationPort(dto.getPropertyStringValue("DestinationPort"));
        rule.setIpFilterRuleProtocol(dto.getPropertyStringValue("Protocol"));
        rule.setIpFilterRulePermission(dto.getPropertyStringValue("Permission"));
        return rule;
    }

    /**
     * Returns a new mutable map on each call, so callers can add properties after Name without one
     * request's properties reaching another.
     */
    private static Map getKeyProperties(String name) {
        Map props = new LinkedHashMap();
        props.put("Name", new Property("Name", name));
        return props;
    }

    /**
     * The key object of a policy: the policy class with only its Name.
     */
    private static DTO getKeyDto(String name) {
        return new DtoImpl(POLICY_CLASS, getKeyProperties(name));
    }
}
