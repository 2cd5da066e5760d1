/*
 * Reads and writes Obroren_Blade instances through one DAO that is built from the session context
 * and URL when the class loads, and that every static method shares. getAllBlades turns each
 * instance DTO into a Blade through createBlade. The single-blade setters send partial DTOs
 * holding SlotNumber, which names the blade, plus one changed property, with booleans sent as 1 or
 * 0. Ethernet settings for several blades are built from positional lists and sent as one batch of
 * SET_INSTANCE requests.
 */
package com.obroren.dm.Switch;

import com.obroren.da.DAO;
import com.obroren.da.DTO;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoRequest;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.OpCode;
import com.obroren.da.ResponseFilter;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.DaoException;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Data Access class to retrieve blade level information
 * @see com.obroren.dm.Switch.Blade
 * @see com.obroren.dm.Switch.Switch
 */
public class BladeFactory
{
    private static final SessionContext sessionContext = SessionInfo.getSessionContext();
    private static final DataSource ds = new UrlDataSource(SessionInfo.getSessionUrl());
    private static final ResponseFilter responseFilter = new DefaultResponseFilter();
    /**
     * Static fields initialize in declaration order, so the context, data source and filter exist
     * before the DAO is built from them; a failure here surfaces when the class is first used.
     */
    private static final DAO bladeDao = DaoFactory.getInstance().getDao(sessionContext, ds, responseFilter);

    /**
     * Retrieve blade level information
     * @return Collection of all blades
     * @throws Exception
     */
    public static Collection getAllBlades() throws Exception
    {
        Collection<Blade> blades = new ArrayList<Blade>();
        // The returned blades follow the order of the DAO's collection, one per Obroren_Blade
        // instance.
        Collection dtos = bladeDao.getAllInstances("Obroren_Blade");
        for (Iterator iterator = dtos.iterator(); iterator.hasNext();)
        {
            // Each element is cast to DTO, so an element of another type throws ClassCastException
            // and stops the whole load.
            DTO dto = (DTO) iterator.next();
            Blade blade = createBlade(dto);
            blades.add(blade);
        }
        return blades;
    }

    /**
     * Build a Blade from the properties of its DTO.
     * @param dto the blade DTO
     * @return the populated Blade
     * @see com.obroren.da.DTO
     */
    public static Blade createBlade(DTO dto)
    {
        // Property names must match the Obroren_Blade instance exactly; every field is read on
        // every call.
        Blade b = new Blade();
        Property property = dto.getProperty("SlotNumber");
        b.setSlotNumber(property.getIntValue());
        property = dto.getProperty("Tag");
        b.setTag(property.getStringValue());
        property = dto.getProperty("PartNumber");
        b.setPartNumber(property.getStringValue());
        property = dto.getProperty("SerialNumber");
        b.setSerialNumber(property.getStringValue());
        property = dto.getProperty("VendorPartNumber");
        b.setVendorPartNumber(property.getStringValue());
        property = dto.getProperty("VendorSerialNumber");
        b.setVendorSerialNumber(property.getStringValue());
        property = dto.getProperty("IsRemovable");
        b.setIsRemovable(property.getBooleanValue());
        property = dto.getProperty("ManufactureDate");
        b.setManufactureDate(property.getStringValue());
        property = dto.getProperty("UpdateDate");
        b.setUpdateDate(property.getStringValue());
        property = dto.getProperty("Version");
        b.setVersion(property.getStringValue());
        property = dto.getProperty("Manufacturer");
        b.setManufacturer(property.getStringValue());
        property = dto.getProperty("VendorEquipmentType");
        b.setVendorEquipmentType(property.getStringValue());
        property = dto.getProperty("PoweredOn");
        b.setIsPoweredOn(property.getBooleanValue());
        property = dto.getProperty("NumPorts");
        b.setNumPorts(property.getIntValue());	
	
	property = dto.getProperty("ID");
	b.setBladeID(property.getIntValue());
	property = dto.getProperty("NumGigEPorts");
        b.setNumGigEPorts(property.getIntValue());	
	property = dto.getProperty("MaxTunnelsPerGigePort");
        b.setMaxTunnelsPerGigePort(property.getIntValue());
	property = dto.getProperty("Enable");
        b.setIsEnable(property.getBooleanValue());
	property = dto.getProperty("SlotOn");
        b.setIsSlotOn(property.getBooleanValue());
	property = dto.getProperty("Beacon");
        b.setIsBeacon(property.getBooleanValue());
	
	// The interface suffixes 0 and 1 match the EthIP0/Mask0 and EthIP1/Mask1 keys that
	// getEthernetPropertyMap writes, while GwIP is a single value for the blade.
	property = dto.getProperty("EthIP0");
        b.setEthIP0(property.getStringValue());
		
	property = dto.getProperty("Mask0");
        b.setMask0(property.getStringValue());
		
        property = dto.getProperty("EthIP1");
        b.setEthIP1(property.getStringValue());
		
        property = dto.getProperty("Mask1");
        b.setMask1(property.getStringValue());
		
        property = dto.getProperty("GwIP");
        b.setGwIP(property.getStringValue());
		
        return b;
    }

    /**
     * The DTO carries only SlotNumber and Enable, e.g. enabling slot 4 sends {SlotNumber=4,
     * Enable=1}.
     */
    public static void setBladeEnable( Blade blade, boolean doEnable) throws Exception
    {
	HashMap<String, Property> properties = new HashMap<String, Property>();

	Property prop1 = new Property("SlotNumber",  Integer.valueOf(blade.getSlotNumber()));
	properties.put(prop1.getName(), prop1);

	Property prop2 = new Property("Enable", doEnable ? Integer.valueOf(1) : Integer.valueOf(0));
	properties.put(prop2.getName(), prop2);

	bladeDao.setObject(new DtoImpl("Obroren_Blade", properties));
    }
   
    /**
     * Expects a list of at least six positions: slot number, interface name, address, subnet,
     * gateway and mode; a shorter list throws IndexOutOfBoundsException.
     */
    private static Map getEthernetPropertyMap(ArrayList ether, boolean operation)
    {
		HashMap props = new HashMap();
		String eth_if = "eth0";
		
		for ( int i =0 ; i < ether.size() ; i++ )
		{
			Property prop = new Property("SlotNumber",  ether.get(0));
			props.put(prop.getName(), prop);
			String eth  = "";
			String sub  = "";
			// Only the exact name "eth0" selects the first interface; any other name writes to
			// EthIP1 and Mask1.
			if ( ether.get(1).equals(eth_if) )
			{
				eth = "EthIP0";
				sub = "Mask0";
			}
			else
			{
				eth = "EthIP1";
				sub = "Mask1";
			}
	
			String ipAddress = ether.get(2).toString();
			String subnet    = ether.get(3).toString();
			// A null at positions 2 to 4 throws NullPointerException from toString.
			String gateWay  = ether.get(4).toString();
			// Clear the addresses to 0.0.0.0 when the mode value is 3
			if ( ether.get(5) != null && ether.get(5).equals(3) )
			{
				// The mode test matches only an Integer 3, because equals compares against a boxed
				// Integer; a String "3" or a Long 3 leaves the addresses unchanged.
				ipAddress = "0.0.0.0";
				subnet    = "0.0.0.0";
				gateWay  = "0.0.0.0";
			}
			
			prop = new Property(eth, ipAddress);
			props.put(prop.getName(), prop);
			prop = new Property(sub, subnet);
			props.put(prop.getName(), prop);
			prop = new Property("GwIP", gateWay);
			props.put(prop.getName(), prop);

		}

		return props;
	}

   /**
    * Builds one SET_INSTANCE request per list in the collection and sends them together, so a
    * collection of three lists makes a single sendRequests call carrying three requests.
    */
   public static void setEhternetObjects( Collection domainObjects )
   throws DaoException
   {
		Iterator itr = domainObjects.iterator();
		ArrayList daoRequests = new ArrayList();
		try
		{
			int i=0;
			while (itr.hasNext()) 
			{
				i++;
				// Each element must be an ArrayList in the layout getEthernetPropertyMap reads;
				// any other type throws ClassCastException, which the catch below wraps.
				ArrayList ether = (ArrayList)itr.next();
				Map propertiesMap = getEthernetPropertyMap(ether, false);
				DTO etherDto = new DtoImpl("Obroren_Blade", propertiesMap);
				
				Object[] args = {etherDto};
				OpCode code = null;
				code = OpCode.SET_INSTANCE;
				
				if (code != null)
				{
					DaoRequest daoRequest = new DaoRequest(code, args);
					daoRequests.add(daoRequest);
				}
			}
			
			// An empty collection sends nothing and returns normally.
			if (daoRequests.size() > 0)
			{
				bladeDao.sendRequests(daoRequests);
			}
		}
		catch (Exception ex) 
		{
			// Any failure, from building the lists or from the DAO, is printed and rethrown as
			// DaoException, so callers see a single checked type.
			ex.printStackTrace();
			throw new DaoException(ex);
		}
	}

    /**
     * Sends SlotNumber plus PoweredOn as 1 or 0, e.g. powering off slot 2 sends {SlotNumber=2,
     * PoweredOn=0}.
     */
    public static void setBladePowerOn( Blade blade, boolean doPowerOn) throws Exception
    {
	HashMap<String, Property> properties = new HashMap<String, Property>();

	Property prop1 = new Property("SlotNumber",  Integer.valueOf(blade.getSlotNumber()));
	properties.put(prop1.getName(), prop1);

	Property prop2 = new Property("PoweredOn", doPowerOn ? Integer.valueOf(1) : Integer.valueOf(0));
	properties.put(prop2.getName(), prop2);

	bladeDao.setObject(new DtoImpl("Obroren_Blade", properties));
    }
    
    /**
     * Sends SlotNumber plus Beacon as 1 or 0 for the blade's slot.
     */
    public static void setBladeBeacon( Blade blade, boolean doBeacon) throws Exception
    {
	HashMap<String, Property> properties = new HashMap<String, Property>();

	Property prop1 = new Property("SlotNumber",  Integer.valueOf(blade.getSlotNumber()));
	properties.put(prop1.getName(), prop1);

	Property prop2 = new Property("Beacon", doBeacon ? Integer.valueOf(1) : Integer.valueOf(0));
	properties.put(prop2.getName(), prop2);

	bladeDao.setObject(new DtoImpl("Obroren_Blade", properties));
    }

    /**
     * Sends SlotNumber plus SlotOn as 1 or 0; the Blade is used only for its slot number.
     */
    public static void setSlotOn( Blade blade, boolean doSlotOn) throws Exception
    {
	HashMap<String, Property> properties = new HashMap<String, Property>();

	Property prop1 = new Property("SlotNumber",  Integer.valueOf(blade.getSlotNumber()));
	properties.put(prop1.getName(), prop1);

	Property prop2 = new Property("SlotOn", doSlotOn ? Integer.valueOf(1) : Integer.valueOf(0));
	properties.put(prop2.getName(), prop2);
	
	bladeDao.setObject(new DtoImpl("Obroren_Blade", properties));
    }
}
