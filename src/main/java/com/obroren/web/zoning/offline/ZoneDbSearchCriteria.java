package com.obroren.web.zoning.offline;

/**
 * What ZoneManager.load looks for.
 */
public class ZoneDbSearchCriteria
{
}
