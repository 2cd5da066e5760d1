package com.obroren.dm;

/**
 * A data-access object that can update domain objects on the switch.
 */
public interface UpdatableObjectsDao extends DaoI {

  void updateDomainObject(DomainObjectI domainObject) throws DaoException;
}
