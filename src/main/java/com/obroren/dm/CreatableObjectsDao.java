package com.obroren.dm;

/**
 * A data-access object that can create domain objects on the switch.
 */
public interface CreatableObjectsDao extends DaoI {

  void createDomainObject(DomainObjectI domainObject) throws DaoException;
}
