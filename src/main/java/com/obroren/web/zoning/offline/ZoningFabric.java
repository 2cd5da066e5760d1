package com.obroren.web.zoning.offline;

/**
 * A fabric that a ZoneManager knows.
 */
public class ZoningFabric
{
}
