package com.obroren.dm;

/**
 * A data-access object for domain objects; what it can do is given by the interfaces it also
 * implements ({@link CreatableObjectsDao}, {@link UpdatableObjectsDao}, {@link RemovableObjectsDao}).
 */
public interface DaoI {
}
