/*
 * Declares what a zoning tool asks of its back end: listing fabrics, admin domains and zone
 * database instances, loading and persisting zone data, managing offline zone users, and checking
 * switch privileges and credentials. Every method except isZETLaunchable and setZETToShutDownState
 * reports failure through the checked ZoneManagerException.
 */
package com.obroren.web.zoning.offline;

import java.util.List;
import java.util.Map;

/**
 * Access to the zone databases, fabrics and devices a zoning tool works on.
 */
public interface ZoneManager
{
    /**
     * Takes the zone database id as an int, while addOfflineZoneUser, deleteZoneDatabase,
     * getZoneDbInstance and removeOfflineZoneUser take it as a String.
     */
    int getTotalZoneDbContentsSize(int zoneDbId) throws ZoneManagerException;

    void addOfflineZoneUser(String zoneDbId, String zoneDbUserName) throws ZoneManagerException;

    void deleteZoneDatabase(String zoneDbId) throws ZoneManagerException;

    List enumerateAdsInFabric(String userId, int fabricId) throws ZoneManagerException;

    List enumerateFabrics(String userId) throws ZoneManagerException;

    List enumerateZoneDbInstances(String userId) throws ZoneManagerException;

    Map fetchFile(Map searchCriteria) throws ZoneManagerException;

    /**
     * One DeviceInfo per device WWN of the list.
     */
    List getDeviceInformation(List deviceWwnList) throws ZoneManagerException;

    ZoningFabric getFabric(int fabricId) throws ZoneManagerException;

    Map getUserSwitchCredential(String userId, String switchWwn) throws ZoneManagerException;

    ZoneDatabase getZoneDbInstance(String zoneDbId) throws ZoneManagerException;

    Map isPrivilegedForZoneManagement(String userId, List switchWwnList) throws ZoneManagerException;

    boolean isZETLaunchable();

    Map load(ZoneDbSearchCriteria zoneSearch) throws ZoneManagerException;

    /**
     * Returns an int result, unlike load and fetchFile, which return a Map.
     */
    int persist(Map zoneInfoMap) throws ZoneManagerException;

    void removeOfflineZoneUser(String zoneDbId, String zoneDbUserName) throws ZoneManagerException;

    void setZETToShutDownState();

    void triggerZoneDataCollection(int fabricId, int adNumber) throws ZoneManagerException;
}
