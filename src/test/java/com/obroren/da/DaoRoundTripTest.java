/*
 * Runs data-access requests through DaoFactory against a SwitchStandIn started once for the class.
 * start binds the peer name to the SwitchStandIn address before building the DAO from the session
 * URL, so the DAO reaches that switch. One test creates, reads, sets and deletes instances and
 * checks the errors; the other opens, aborts and commits transactions of one type. Both tests
 * share the DAO and delete what they create, so the classes they use end up empty.
 */
package com.obroren.da;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;
import com.obroren.web.secsan.SecureSANManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import stubs.SwitchStandIn;

/** Data-access requests through DaoFactory against the switch stand-in, behind the licence check. */
class DaoRoundTripTest {

    private static SwitchStandIn standIn;
    private static DAO dao;

    @BeforeAll
    static void start() throws Exception {
        standIn = new SwitchStandIn(0).start();
        String url = "http://127.0.0.1:" + standIn.getPort() + "/";
        // Needs to come before getDao: the DAO takes its address from SessionInfo.getSessionUrl().
        SecureSANManager.bindPeerName(url);
        // as the DAO users do: the switch address is the one the login bound
        dao = DaoFactory.getInstance().getDao(null, new UrlDataSource(SessionInfo.getSessionUrl()));
    }

    @AfterAll
    static void stop() {
        standIn.stop();
    }

    /**
     * Builds an Obroren_ISCSIAuth instance keyed by UserName; with a null secret it holds only the
     * key, which is the form the get and delete calls use.
     */
    private static DTO chap(String user, String secret) {
        Map props = new HashMap();
        props.put("UserName", user);
        if (secret != null) {
            props.put("Secret", new Property("Secret", secret, "Base64 Encoding"));
        }
        return new DtoImpl("Obroren_ISCSIAuth", props);
    }

    @Test
    void createGetSetDelete() throws Exception {
        // Two values but an item count of 1: the test checks that the switch returns both the
        // values and the count unchanged.
        Property members = new Property("Members");
        members.addValue(new ValueMap("Switch", "10:00:00:05:1e:00:00:01"));
        members.addValue(new ValueMap("Switch", "EMPTY"));
        members.setItemCount(1);
        Map props = new HashMap();
        props.put("Name", new Property("Name", "SCC_POLICY"));
        props.put("Members", members);
        dao.createObject(new DtoImpl("Obroren_ACLPolicy", props));

        // The instance key carries the key property alone, so it has one property.
        DTO key = (DTO) ((DaoImpl) dao).getAllInstanceKeys("Obroren_ACLPolicy").iterator().next();
        assertEquals(1, key.getProperties().size());
        Property read = dao.getObject(key).getProperty("Members");
        assertEquals(members.getValues(), read.getValues());
        assertEquals(1, read.getItemCount());

        dao.createObject(chap("alice", "c2VjcmV0"));
        // The Secret property keeps the encoding it was created with.
        assertEquals("Base64 Encoding", dao.getObject(chap("alice", null)).getProperty("Secret").getEncoding());
        dao.setObject(chap("alice", "bmV3"));
        assertEquals("bmV3", dao.getObject(chap("alice", null)).getPropertyStringValue("Secret"));
        // Creating a user who already exists fails, and the exception's properties name the
        // instance by its key.
        OperationException dup = assertThrows(OperationException.class, () -> dao.createObject(chap("alice", "eA==")));
        assertEquals("alice", ((Property) dup.getProperties().get("UserName")).getStringValue());

        dao.deleteObject(chap("alice", null));
        assertTrue(dao.getAllInstances("Obroren_ISCSIAuth").isEmpty());
        // Reading an instance after its deletion fails with OperationException.
        assertThrows(OperationException.class, () -> dao.getObject(chap("alice", null)));
        // Two deletes of users that do not exist, sent as one batch: the failures come back as one
        // DaoMultiException.
        assertThrows(DaoMultiException.class, () -> dao.sendRequests(List.of(
                new DaoRequest(OpCode.DELETE_INSTANCE, new Object[] {chap("x", null)}),
                new DaoRequest(OpCode.DELETE_INSTANCE, new Object[] {chap("y", null)}))));
    }

    @Test
    void transactionAbortsAndCommits() throws Exception {
        String xid = dao.startTransaction(TransactionType.ISCSI_TXN, null);
        TransactionResponse sent = dao.sendTransactionRequests(xid,
                List.of(new DaoRequest(OpCode.CREATE_INSTANCE, new Object[] {chap("bob", "Ym9i")})));
        // Waits until the request sent with this id and sequence number has been applied; only
        // then is the new instance counted.
        dao.waitForTransaction(TransactionType.ISCSI_TXN, sent.getId(), sent.getSeqNumber());
        assertEquals(1, dao.getAllInstances("Obroren_ISCSIAuth").size());
        // a second one of the type is refused unless the handler lets the open one be aborted
        assertThrows(TransactionInProgressException.class, () -> dao.startTransaction(TransactionType.ISCSI_TXN, ex -> false));
        // When the handler allows the abort, the open transaction is aborted and a new id is
        // given; the abort undoes bob's creation, so the class is empty again.
        String xid2 = dao.startTransaction(TransactionType.ISCSI_TXN, ex -> ex.isAbortable());
        assertFalse(xid.equals(xid2));
        assertTrue(dao.getAllInstances("Obroren_ISCSIAuth").isEmpty());

        ((DaoImpl) dao).createObjectTransaction(xid2, chap("carol", "Yw=="));
        dao.endTransaction(TransactionType.ISCSI_TXN, xid2, TransactionAction.COMMIT);
        assertEquals(1, dao.getAllInstances("Obroren_ISCSIAuth").size());
        // Once xid2 is committed it is closed, so a further request under it fails.
        assertThrows(OperationException.class, () -> ((DaoImpl) dao).deleteObjectTransaction(xid2, chap("carol", null)));
        // Deletes carol so that no instance is left behind for other tests.
        dao.deleteObject(chap("carol", null));
    }
}
