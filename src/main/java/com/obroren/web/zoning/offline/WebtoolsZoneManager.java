/*
 * Implements ZoneManager for offline zoning, where only device lookup does real work.
 * getDeviceInformationForWWNObjects reads the fabric document held by the ZoneAdministration
 * singleton. It classifies each WWN as initiator, target, both or neither from the row getNSEntry
 * returns, records that on the WWN itself, and returns one DeviceInfo per WWN. Every other method
 * returns a fixed value (null, zero, false or an empty list) or does nothing, so callers must
 * handle null results.
 */
package com.obroren.web.zoning.offline;

import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WebtoolsZoneManager implements ZoneManager
{

    @Override
    public int getTotalZoneDbContentsSize(int zoneDbId) throws ZoneManagerException
    {
        // Reports zero for any database id without looking anything up.
        return 0;
    }

    @Override
    public void addOfflineZoneUser(String zoneDbId, String zoneDbUserName) throws ZoneManagerException 
    {
        
    }

    @Override
    public void deleteZoneDatabase(String zoneDbId) throws ZoneManagerException
    {

    }

    @Override
    public List enumerateAdsInFabric(String userId, int fabricId) throws ZoneManagerException 
    {
	    return null;
	}

    @Override
    public List enumerateFabrics(String userId) throws ZoneManagerException
    {
        return null;
    }

    @Override
    public List enumerateZoneDbInstances(String userId) throws ZoneManagerException 
    {
        return null;
    }

    @Override
    public Map fetchFile(Map searchCriteria) throws ZoneManagerException 
    {
        return null;
    }

    @Override
    public List getDeviceInformation(List deviceWwnList) throws ZoneManagerException 
    {
        // Returns a new empty list for any input, including null, because the list is never read.
        // Lookup and classification happen only in getDeviceInformationForWWNObjects, which takes
        // WWN objects.
        return new ArrayList();
    }

    /**
     * Builds one DeviceInfo per WWN, in list order, with the WWN string, custom name, display name
     * and a type code. Every element must be a WWN or the cast throws ClassCastException, and a
     * null list throws NullPointerException at iterator(). As a side effect, the initiator and
     * target flags of each input WWN are updated from the fabric's entry.
     */
    public List getDeviceInformationForWWNObjects(List deviceWwnList) throws ZoneManagerException
    {
        // The fabric document is fetched once and shared by every lookup in the loop.
        Fabric fabric = ZoneAdministration.getInstance().getDocument();
        ArrayList deviceInfoList = new ArrayList();
        Iterator wwnIterator = deviceWwnList.iterator();
        while(wwnIterator.hasNext())
        {
            WWN wwn = (WWN)wwnIterator.next();
            DeviceInfo deviceInfoInst = new DeviceInfo();
            deviceInfoInst.setDeviceWwn(wwn.toString());
            deviceInfoInst.setCustomDeviceName(wwn.toNamedString());
            // Entry 14 of the returned row supplies the type text and entry 17 the port symbolic
            // value. With no row, or a null entry 14, the WWN keeps whatever initiator and target
            // flags it already had.
            String nsinfo[] = fabric.getNSEntry(wwn.toString());
            if(nsinfo != null && nsinfo[14] != null)
            {
                    String dvcType = nsinfo[14].trim().toLowerCase();
                    String portSymbolicvalue = nsinfo[17] != null ? nsinfo[17].trim().toLowerCase() : null;
                    boolean isISCSIVirtualInitiator = false;
                if(portSymbolicvalue != null)
                {
                    // Takes the text after the first quote found at or after index 1, up to but
                    // not including the last character. Example: for a "b" (length 5) the quote is
                    // at index 2, so startIndex is 3, endIndex is 4 and the identifier is b. With
                    // no such quote, indexOf gives -1, so startIndex is 0 and the identifier is
                    // the whole value minus its last character.
                    int startIndex = portSymbolicvalue.indexOf("\"", 1) + 1;
                    int endIndex = portSymbolicvalue.length() - 1;
                    String initiatorIdentifier = null;
                    if(startIndex != -1 && endIndex != -1 && startIndex < endIndex) 
                    {
                        initiatorIdentifier = portSymbolicvalue.substring(startIndex, endIndex);
                    }
                    // The comparison ignores case, so the lowercased identifier still matches; a
                    // null identifier never matches.
                    if("iSCSI Virtual Initiator".equalsIgnoreCase(initiatorIdentifier)) 
                    {
                        isISCSIVirtualInitiator = true;
                    }
                }
                // A virtual iSCSI initiator counts as an initiator whatever its type text says.
                if((isISCSIVirtualInitiator) || (dvcType.equalsIgnoreCase("Initiator"))) 
                {
                    wwn.setIsInitiator(true);
                } 
                else 
                {
                    // Only the target flag is written here; the initiator flag keeps its earlier
                    // value, so a WWN already marked initiator can end up with both set.
                    wwn.setIsTarget(dvcType.contains("Target".toLowerCase()));
                }
            }
            deviceInfoInst.setDeviceName(wwn.getCustomizedName());
            // Type code from the two flags: 1 for initiator only, 2 for target only, 3 for both,
            // and 0 when neither is set.
            int deviceType = 0;
            boolean isInitiator = wwn.isInitiator();
            boolean isTarget = wwn.isTarget();
            if(isInitiator && isTarget) 
            {
                deviceType = 3;
            } 
            else if(isInitiator && !isTarget) 
            {
                deviceType = 1;
            } 
            else if(!isInitiator && isTarget) 
            {
                deviceType = 2;
            } 
            deviceInfoInst.setDeviceType(deviceType);
            deviceInfoList.add(deviceInfoInst);
        }
        return deviceInfoList;
    }

    @Override
    public ZoningFabric getFabric(int fabricId) throws ZoneManagerException 
    {
        return null;
    }

    @Override
    public Map getUserSwitchCredential(String userId, String switchWwn) throws ZoneManagerException
    {
        return null;
    }

    @Override
    public ZoneDatabase getZoneDbInstance(String zoneDbId) throws ZoneManagerException
    {
        return null;
    }

    @Override
    public Map isPrivilegedForZoneManagement(String userId, List switchWwnList) throws ZoneManagerException 
    {
        return null;
    }

    @Override
    public boolean isZETLaunchable()
    {
        return false;
    }

    @Override
    public Map load(ZoneDbSearchCriteria zoneSearch) throws ZoneManagerException 
    {
        return null;
    }

    @Override
    public int persist(Map zoneInfoMap) throws ZoneManagerException 
    {
        return 0;
    }

    @Override
    public void removeOfflineZoneUser(String zoneDbId, String zoneDbUserName) throws ZoneManagerException
    {

    }

    @Override
    public void setZETToShutDownState()
    {

    }

    @Override
    public void triggerZoneDataCollection(int fabricId, int adNumber) throws ZoneManagerException
    {
        
    }
}
