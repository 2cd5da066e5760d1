package com.obroren.web.ag;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * This class represents the data model for AG Devices.
 */
public class AGDevice {

    /**
     * -1 means the value is not set. Domain and area fall back to -1 whenever the port ID is all
     * zeros.
     */
    private int slotNum = -1;
    private int portNum = -1;
    private String portID = null;
    private String portType = null;
    private String portName = null;
    private String portWWN = null;
    private String connectedPortWWN = null;
    private String connectedNodeWWN = null;
    private String configuredPortNums = null;
    private String mappedPortNums = null;
    private ArrayList<String> mappedPortWWNs = null;
    private boolean multipleFabircFailover;
    private int domainID = -1;
    private int areaID = -1;
    
    private String preferredPortNumbers;
    private String groupID;
    private String groupName;

    /**
     * Constructor
     *
     * @param int port Number
     * @param int slot Number
     */
    public AGDevice(int port, int slot) {
        portNum = port;
        slotNum = slot;
    }

    /**
     * Gives the Slot Number.
     *
     * @return int Slot Number.
     */
    public int getSlotNumber() {
        return slotNum;
    }
    
    /**
     * Sets the slot number for the port.
     *
     * @param int Slot Number.
     */
    public void setSlotNumber(int slot) {
    	slotNum = slot;
    }

    /**
     * Gives the Port Number.
     *
     * @return int Port Number.
     */
    public int getPortNumber() {
        return portNum;
    }
    
    /**
     * Sets the port number of the port.
     *
     * @param int Port Number.
     */
    public void setPortNumber(int port) {
    	portNum = port;
    }

    /**
     * Gives the Port ID.
     *
     * @return String Port ID.
     */
    public String getPortID() {
        return portID;
    }
    
    /**
     * Sets the Port ID of the port.
     *
     * @param String Port ID.
     */
    public void setPortID(String id) {
    	// Domain and area have no setters, so changing the port ID is the only way to update them.
    	// The ID is stored before parsing, so it stays set even if parsing throws.
    	portID = id;
        calculateDomainAndArea(id);
    }

    /**
     * Gives the Port Type. 
     *
     * @return String Port Type.
     */
    public String getPortType() {
        return portType;
    }
    
    /**
     * Sets the Port Type.
     *
     * @param String Port Type.
     */
    public void setPortType(String type) {
    	portType = type;
    }

    /**
     * Gives the Port Name. 
     *
     * @return String Port Name.
     */
    public String getPortName() {
        return portName;
    }
    
    /**
     * Sets the Port Name.
     *
     * @param String Port Name. 
     */
    public void setPortName(String name) {
    	portName = name;
    }

    /**
     * Gives the Port WWN. 
     *
     * @return String Port WWN.
     */
    public String getPortWWN() {
        return portWWN;
    }
    
    /**
     * Sets the Port WWN.
     *
     * @param String Port WWN. 
     */
    public void setPortWWN(String wwn) {
    	portWWN = wwn;
    }

    /**
     * Gives the Connected Port WWN. 
     *
     * @return String Connected Port WWN.
     */
    public String getConnectedPortWWN() {
        return connectedPortWWN;
    }
    
    /**
     * Sets the Connected Port WWN.
     *
     * @param String Connected Port WWN. 
     */
    public void setConnectedPortWWN(String wwn) {
    	connectedPortWWN = wwn;
    }

    /**
     * Gives the Connected Node WWN. 
     *
     * @return String Connected Node WWN.
     */
    public String getConnectedNodeWWN() {
        return connectedNodeWWN;
    }
    
    /**
     * Sets the Connected Node WWN.
     *
     * @param String Connected Node WWN. 
     */
    public void setConnectedNodeWWN(String wwn) {
    	connectedNodeWWN = wwn;
    }

    /**
     * Gives the Mapped Port Numbers. 
     *
     * @return String Mapped Port Numbers.
     */
    public String getMappedPortNumbers() {
        return mappedPortNums;
    }
    
    /**
     * Sets the Mapped Port Numbers.
     *
     * @param String Mapped Port Numbers. 
     */
    public void setMappedPortNumbers(String mappedPortsNumbers) {
        if ( mappedPortsNumbers == null )
            mappedPortNums = "";
        else
    	    mappedPortNums = mappedPortsNumbers;
    }

    /**
     * Gives the Configured Port Numbers. 
     *
     * @return String Configured Port Numbers.
     */
    public String getConfiguredPortNumbers() {
        return configuredPortNums;
    }
    
    /**
     * Sets the Configured Port Numbers.
     *
     * @param String Configured Port Numbers. 
     */
    public void setConfiguredPortNumbers(String cfgNumbers) {
    	configuredPortNums = cfgNumbers;
    }

    /**
     * Gives the Mapped Port WWNs. 
     *
     * @return ArrayList Mapped Port WWNs.
     */
    public ArrayList getMappedPortWWNs() {
        return mappedPortWWNs;
    }
    
    /**
     * Sets the Mapped Port WWNs.
     *
     * @param String - Comma separated mappedPortWwn
     */
    public void setMappedPortWWNs(String list) {
    	if ( mappedPortWWNs == null )
            mappedPortWWNs = new ArrayList<String>();

        StringTokenizer tokenizer = new StringTokenizer(list, ",");

        while(tokenizer.hasMoreTokens()){
            mappedPortWWNs.add(tokenizer.nextToken());
        }
    }

    /**
     * Gives the multiple fabric failover val. 
     *
     * @return boolean.
     */
    public boolean isMultipleFabricFailover() {
        return multipleFabircFailover;
    }
    
    /**
     * Sets the MultipleFabircFailover.
     *
     * @param boolean.
     */
    public void setIsMultipleFabricFailover(boolean failover) {
    	multipleFabircFailover = failover;
    }

    /** To get Node Connected DomainID.
	 *
	 * @return int Connected DomainID
	 */
    public int getConnectedDomainID() {
        return domainID;
    }

    /** To get Node Connected Area ID.
	 *
	 * @return int Connected Area ID
	 */
    public int getConnectedAreaID() {
        return areaID;
    }

    /**
	 * To calculate the domain id and area id for AGDevice based on the port ID.
	 *
	 * @param String portID
	 */
	private void calculateDomainAndArea(String pid) {
		String domStr;
		String areaStr;

		int hexVal = Integer.parseInt(pid,16);
		// An all-zero port ID leaves domain and area at -1, and the table shows those as blank
		// cells.
		if(hexVal == 0){
			domainID = -1;
			areaID = -1;
		}
		else{
			domStr = pid.substring(0, 2);
			areaStr = pid.substring(2, 4);

			domainID = Integer.parseInt(domStr,16);
			areaID = Integer.parseInt(areaStr,16);

			String portIDFirstStr = pid.substring(4, 5);
			int firstPortIDVal = Integer.parseInt(portIDFirstStr,16);
			// When the fifth digit is 8 and the area is above 127, the area is remapped by
			// (area-128)%16. Example "018A80": area 0x8A = 138, offset 10, so the area becomes
			// 120+138 = 258. With "018280": area 130, offset 2, so the area becomes 136+130 = 266.
			if(firstPortIDVal == 8 && areaID > 127){
				int portOffset = (areaID-128)%16;
				if(portOffset > 7)
					areaID = 120+areaID;
				else //portOffset < 8
					areaID = 136+areaID;
			}
		}
	}

	public String getGroupID() {
		return groupID;
	}

	public void setGroupID(String groupID) {
		this.groupID = groupID;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getPreferredPortNumbers() {
		return preferredPortNumbers;
	}

	public void setPreferredPortNumbers(String preferredPortNumbers) {
		this.preferredPortNumbers = preferredPortNumbers;
	}

}
