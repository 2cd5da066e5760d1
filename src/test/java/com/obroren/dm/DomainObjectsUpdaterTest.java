/*
 * Checks that DomainObjectsUpdater sends each DomainObject to the DAO call that matches its state,
 * and that a failed save is recorded on the object. Item tracks its one property through
 * updatePropertyMap, and Dao records its calls and refuses to create the key "bad". As the
 * assertions show, state 1 means create, 2 update, 3 remove and 0 nothing to save.
 */
package com.obroren.dm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** DomainObjectsUpdater saves each object by its state through the matching DAO interface. */
class DomainObjectsUpdaterTest {

    static class Item extends DomainObject {
        String name;
        /**
         * The starting value "a" is what lets setting "b" and then "a" again count as a reverted
         * change.
         */
        String value = "a";

        Item(String name, int state) {
            this.name = name;
            m_objectState = state;
        }

        void setValue(String v) {
            // The old and new values go to updatePropertyMap: a change raises the state from 0 to
            // 2, and changing back to the old value returns it to 0.
            updatePropertyMap("Value", value, v);
            value = v;
        }

        public void updateFrom(DomainObjectI dobj) {
            value = ((Item) dobj).value;
        }

        public String toChecksumString() {
            return name + value;
        }

        public Object getKey() {
            return name;
        }
    }

    static class Dao implements CreatableObjectsDao, UpdatableObjectsDao, RemovableObjectsDao {
        List<String> calls = new ArrayList<>();

        public void createDomainObject(DomainObjectI d) throws DaoException {
            if (d.getKey().equals("bad")) {
                throw new DaoException("refused");
            }
            calls.add("create " + d.getKey());
        }

        public void updateDomainObject(DomainObjectI d) {
            calls.add("update " + d.getKey());
        }

        public void removeDomainObject(DomainObjectI d) {
            calls.add("remove " + d.getKey());
        }
    }

    static class Updater extends DomainObjectsUpdater {
    }

    @Test
    void savesByState() throws Exception {
        Dao dao = new Dao();
        Updater u = new Updater();
        Item changed = new Item("m", 0);
        changed.setValue("b");
        assertEquals(2, changed.getObjectState());
        // Calls follow list order; "l", with state 0, causes no call.
        u.saveDomainObjects(dao, List.of(new Item("c", 1), changed, new Item("d", 3), new Item("l", 0)), false);
        assertEquals(List.of("create c", "update m", "remove d"), dao.calls);
        dao.calls.clear();
        u.saveDomainObject(dao, changed, true);
        // With true as the third argument, a changed object is removed and created again instead
        // of updated.
        assertEquals(List.of("remove m", "create m"), dao.calls);

        // a reverted change leaves nothing to save
        Item reverted = new Item("r", 0);
        reverted.setValue("b");
        reverted.setValue("a");
        assertEquals(0, reverted.getObjectState());
        assertTrue(reverted.getModifiedProperties().isEmpty());
    }

    @Test
    void failureIsRecordedOnTheObject() throws Exception {
        Item bad = new Item("bad", 1);
        // A single save passes the DaoException on and also stores its message on the object as
        // its own error.
        assertThrows(com.obroren.da.DaoException.class, () -> new Updater().saveDomainObject(new Dao(), bad, false));
        assertTrue(bad.hasError());
        assertEquals("refused", bad.getSelfError().getErrorMessage());
        // saving several objects records the failure and goes on
        Item bad2 = new Item("bad", 1);
        Dao dao = new Dao();
        // Saving several objects does not pass the failure on; the next object, "ok", is still
        // created.
        new Updater().saveDomainObjects(dao, List.of(bad2, new Item("ok", 1)), false);
        assertTrue(bad2.hasError());
        // once: one failure is one error occurrence
        assertEquals(1, bad2.getSelfError().getNumOccurences());
        assertEquals(List.of("create ok"), dao.calls);
        // An object that has never been saved has no error.
        assertFalse(new Item("x", 0).hasError());
    }
}
