/*
 * Saves domain objects by calling the DAO operation that matches each object's state: 1 creates, 2
 * updates, and 3 removes. The single DAO argument is cast to whichever create, update or remove
 * interface the state needs. A failed save records an ErrorInfo on the object before rethrowing,
 * and a successful save clears that same self error. The batch method keeps going past failures,
 * so every object in the collection gets one attempt.
 */
package com.obroren.dm;

import java.util.Collection;
import java.util.Iterator;

public abstract class DomainObjectsUpdater {

    protected void saveDomainObject(DaoI dao, DomainObjectI domainObject, boolean convertUpdateToAddAndRemove) throws com.obroren.da.DaoException {
        try {
            CreatableObjectsDao createDao;
            UpdatableObjectsDao updateDao;
            RemovableObjectsDao removeDao;
            // Any other state, including 0 for unchanged, matches no case, so no DAO call is made,
            // but the self error below is still cleared.
            switch (domainObject.getObjectState()) {
                case 1: // created
                    createDao = (CreatableObjectsDao) dao;
                    createDao.createDomainObject(domainObject);
                    break;
                case 2: // modified
                    // In this mode, the DAO must implement both the remove and create interfaces.
                    // The old row is removed before the new one is created, so the two never exist
                    // together.
                    if (convertUpdateToAddAndRemove) {
                        removeDao = (RemovableObjectsDao) dao;
                        removeDao.removeDomainObject(domainObject);
                        createDao = (CreatableObjectsDao) dao;
                        createDao.createDomainObject(domainObject);
                    } else {
                        updateDao = (UpdatableObjectsDao) dao;
                        updateDao.updateDomainObject(domainObject);
                    }
                    break;
                case 3: // deleted
                    removeDao = (RemovableObjectsDao) dao;
                    removeDao.removeDomainObject(domainObject);
                    break;
            }
            domainObject.clearSelfError();
        } catch (Exception e) {
            e.printStackTrace();
            ErrorInfo error = new ErrorInfo(domainObject.getClass().getName(), domainObject.getKey(), false, e);
            domainObject.addError(error);
            throw new com.obroren.da.DaoException(e);
        }
    }

    /**
     * A null or empty collection returns without doing anything.
     */
    protected void saveDomainObjects(DaoI dao, Collection newObjects, boolean convertUpdateToAddAndRemove) throws com.obroren.da.DaoException {
        if (newObjects == null || newObjects.size() == 0) {
            return;
        }
        Iterator it = newObjects.iterator();
        DomainObjectI domainObject = null;
        while (it.hasNext()) {
            try {
                domainObject = (DomainObjectI) it.next();
                saveDomainObject(dao, domainObject, convertUpdateToAddAndRemove);
            } catch (com.obroren.da.DaoException e) {
                // saveDomainObject has already recorded this error on the object.
            } catch (Exception e) {
                e.printStackTrace();
                ErrorInfo error = new ErrorInfo(domainObject.getClass().getName(), domainObject.getKey(), false, e);
                domainObject.addError(error);
            }
        }
    }
}
