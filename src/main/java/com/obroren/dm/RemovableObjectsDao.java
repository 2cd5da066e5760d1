package com.obroren.dm;

/**
 * A data-access object that can remove domain objects on the switch.
 */
public interface RemovableObjectsDao extends DaoI {

  void removeDomainObject(DomainObjectI domainObject) throws DaoException;
}
