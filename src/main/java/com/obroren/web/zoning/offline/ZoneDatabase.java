package com.obroren.web.zoning.offline;

/**
 * A zone database that a ZoneManager keeps.
 */
public class ZoneDatabase
{
}
