package com.obroren.web.ag;

import com.obroren.da.SessionInfo;
import com.obroren.web.common.SwitchException;
import com.obroren.web.common.SwitchUtil;
import com.obroren.web.common.WebLicenseMissingException;
import com.obroren.web.common.license.LicenseHandler;
import com.obroren.web.net.Response;
import com.obroren.web.secsan.SecureRequest;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * This class serves as a factory for getting information pertaining
 * to the AG Devices connected to Access Gateway.
 */
public class AGDeviceFactory {

    private static final String dataPage = "agdevice.html";

    private static final String BLOCKID = "BLOCK_ID";

    private static final String AGDEVICEKEY = "AGDEVICE";

    private static final String SLOTNUM = "slot";
    private static final String PORTNUM = "portNumber";
    private static final String PORTID = "portId";
    private static final String PORTTYPE = "portType";
    private static final String PORTNAME = "portName";
    private static final String PORTWWN = "portWwn";
    private static final String CONNECTED_PORTWWN = "connectedPortWwn";
    private static final String CONNECTED_NODEWWN = "connectedNodeWwn";
    private static final String MAPPED_PORT_NUMS = "mappedPortNums";
    private static final String CONFIGURED_PORT_NUMS = "configuredPortNums";
    private static final String MAPPED_PORT_WWNS = "mappedPortWwn";
    private static final String MULTI_FABRIC_FAILOVER = "multipleFabricFailover";

    private static final String PREFERRED_PORT_NUMBERS = "preferredFPortNums";
    private static final String GROUP_ID = "groupID";
    private static final String GROUP_NAME = "groupName";
    private ArrayList<AGDevice> agDevices = new ArrayList<AGDevice>();

    private Hashtable parameters;
    private static AGDeviceFactory instance;
    private static URL codeBase;


    /**
     * This method returns the singleton instance.
     *
     * @return AGDeviceFactory
     */
    public static synchronized AGDeviceFactory getInstance() {
        if (instance == null)
            instance = new AGDeviceFactory();
        return instance;
    }

    /**
    *
    * Retrieves the AGDevice Details list from the switch.
    *
    * @param refresh - true to refresh the cache
    * @return an ArrayList of AGDevice Details objects
    * @throws SwitchException if a Switch communication error occurs
    */
   public ArrayList<AGDevice> getAGDevices(boolean refresh) throws SwitchException, WebLicenseMissingException {
       if (refresh) {
           agDevices.clear();
           // The cache is cleared before the fetch, so if fetchFile throws, the cache stays empty.
           parseAGDevicesDetails(fetchFile(dataPage));
       }
       return agDevices;
   }

   /**
    * This sets the code base.
    *
    * @param url
    */
   public static void setCodeBase(URL url) {
       codeBase = url;
   }



    /**
     * This returns the code base.
     *
     * @return URL
     */
    public static URL getCodeBase() {
        return codeBase;
    }


    /**
     * This method parses the file input contents(in config format) and maps them to the AGDevice objects.
     *
     * @param data String
     */
    private void parseAGDevicesDetails(String data) {

        Iterator deviceIterator = SwitchUtil.parseInputStream(data);

        while (deviceIterator.hasNext()) {
            HashMap m = (HashMap) deviceIterator.next();
            //parse the device block and create all the objects.
            //parse all the keys and its values

            Iterator it = m.keySet().iterator();

            while (it.hasNext()) {
                String key = (String) it.next();
                key = key.trim();
                String blockType = "";
                if (key.equalsIgnoreCase(BLOCKID)) {
                    blockType = (String) m.get(key);
                }
                
                // blockType is reset for every key, so only the BLOCK_ID key (matched ignoring
                // case and surrounding spaces) can add a device. Blocks whose ID does not start
                // with AGDEVICE are skipped.
                if (blockType.startsWith(AGDEVICEKEY)) {
                    AGDevice device = createAGDevice(m);
                    if (device != null) {
                        agDevices.add(device);
                    }
                }
            }
        }
    }
    
    /**
     * This method maps the hash map data retrieved from the switch 
     * on to the AGDevice object.
     *
     * @param map
     * @return AGDevice
     */
    private static AGDevice createAGDevice(HashMap map) {

        AGDevice device = null;
        if (map != null) {
            int portNum = SwitchUtil.getSafeIntValue(map, PORTNUM);
            int slotNum = SwitchUtil.getSafeIntValue(map, SLOTNUM);
            device = new AGDevice(portNum, slotNum);

            String portID = SwitchUtil.getSafeStringValue(map, PORTID);
            // setPortID throws on a port ID that is not hex, and that exception ends the whole
            // parse.
            device.setPortID(portID);

            String portType = SwitchUtil.getSafeStringValue(map, PORTTYPE);
            device.setPortType(portType);

            String portName = SwitchUtil.getSafeStringValue(map, PORTNAME);
            device.setPortName(portName);

            String portWWN = SwitchUtil.getSafeStringValue(map, PORTWWN);
            device.setPortWWN(portWWN);

            String connectedPortWwn = SwitchUtil.getSafeStringValue(map, CONNECTED_PORTWWN);
            device.setConnectedPortWWN(connectedPortWwn);

            String connectedNodeWwn = SwitchUtil.getSafeStringValue(map, CONNECTED_NODEWWN);
            device.setConnectedNodeWWN(connectedNodeWwn);

            String mappedPortNums = SwitchUtil.getSafeStringValue(map, MAPPED_PORT_NUMS);
            device.setMappedPortNumbers(mappedPortNums);

            String configuredPortNums = SwitchUtil.getSafeStringValue(map, CONFIGURED_PORT_NUMS);
            device.setConfiguredPortNumbers(configuredPortNums);

            String mappedPortWWNs = SwitchUtil.getSafeStringValue(map, MAPPED_PORT_WWNS);
            // The device is new, so its list holds only this block's WWNs.
            device.setMappedPortWWNs(mappedPortWWNs);

            boolean multiFabricFailover = SwitchUtil.getSafeBooleanValue(map, MULTI_FABRIC_FAILOVER);
            device.setIsMultipleFabricFailover(multiFabricFailover);

            device.setGroupID(SwitchUtil.getSafeStringValue(map, GROUP_ID));
            device.setGroupName(SwitchUtil.getSafeStringValue(map, GROUP_NAME));
            device.setPreferredPortNumbers(SwitchUtil.getSafeStringValue(map, PREFERRED_PORT_NUMBERS));

        }
       return device;

    }

    /**
    * This method fetches a file from the code base and returns the contents
    * as a String.
    *
    * @param file String
    * @return String
    * @throws SwitchException
    * @throws WebLicenseMissingException
    */
   private String fetchFile(String file) throws SwitchException, WebLicenseMissingException {

       SecureRequest req = new SecureRequest(file, parameters);

       Response res = req.sendWithRetry(codeBase);

       //check for any failure response status codes
       int status = res.getStatus();
       // Only these four status codes become errors. Any other status falls through to the license
       // check, and its data is parsed.
       if (status == 400) {
           throw new SwitchException("Bad Request for data page");
       } else if (status == 404) {
           throw new SwitchException("Data page not found");
       } else if (status == 403) {
           throw new SwitchException("Data page forbidden");
       } else if (status == 408) {
           throw new SwitchException("Request for data page timed out");
       }

       // check for the web license
       if(!LicenseHandler.getInstance().hasWebLicense(res))
       {
            throw new WebLicenseMissingException("Web License is not present");
       }

       return res.getData();
   }

   private AGDeviceFactory() {
       populateParameters();
   }

   /**
    * This method is to populate the "parameters" data that is used for
    * fetching the switch configuration.
    */
   private synchronized void populateParameters() {
       parameters = new Hashtable();

       try {
           // Falls back to the session URL only when no code base was set before the factory was
           // created.
           if (codeBase == null) {
               codeBase = new URL(SessionInfo.getSessionUrl());
           }

           parameters.put("CodeBase", codeBase);
       } catch (Exception e) {
           e.printStackTrace();
       }
   }

}
