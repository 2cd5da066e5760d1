/*
 * Reads and changes trunk records through one shared DaoImpl. The three getAll methods fetch every
 * record of one kind and turn each into a TrunkGroup through TrunkFactory, leaving out records
 * that fail to parse. postCALRequest sends a create or disable request for an F-port trunk. Around
 * a create it first disables the ports and marks them trunkable, then re-enables them, using
 * port-setting posts that setPortStatus builds.
 */
package com.obroren.dm.trunk.dao;

import com.obroren.da.DTO;
import com.obroren.da.DaoException;
import com.obroren.da.DaoFactory;
import com.obroren.da.DaoImpl;
import com.obroren.da.DataSource;
import com.obroren.da.DtoImpl;
import com.obroren.da.ResponseFilter;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.trunk.TrunkFactory;
import com.obroren.dm.trunk.TrunkGroup;
import com.obroren.transport.OperationError;
import com.obroren.transport.Property;
import com.obroren.web.common.DefaultResponseFilter;
import com.obroren.web.port.PostController;
import com.obroren.wtcommon.access.SessionContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public class TrunkGroupDao
{
	private DaoImpl dao;
	private static TrunkGroupDao instance;
	private final String OBROREN_FPORT_TRUNK = "Obroren_FPortTrunk";
	private final String OBROREN_NPORT_TRUNK = "Obroren_NPortTrunk";
	private final String OBROREN_TRUNK = "Obroren_Trunk";

	private TrunkGroupDao(SessionContext sessionContext, DataSource ds,ResponseFilter responseFilter)
	{
		DaoFactory factory = DaoFactory.getInstance();
		dao = (DaoImpl) factory.getDao(sessionContext, ds, responseFilter);
	}

	/**
	 * Only the first call's session context and data source are used; later calls return the same
	 * instance and ignore their arguments.
	 */
	public static synchronized TrunkGroupDao getTrunkGroupDao(SessionContext sessionContext,DataSource ds)
	{
		if (instance == null)
		{
			instance = new TrunkGroupDao(sessionContext, ds,new DefaultResponseFilter());
		}

		return instance;
	}

	public void postCALRequest(String trunkArea, ArrayList portList, boolean delete)
			throws DaoException
	{
		try
		{
			Map propertiesMap = getPropertyMap(trunkArea, portList, delete);
			DTO dto = new DtoImpl(OBROREN_FPORT_TRUNK, propertiesMap);
			// The disable pass runs for both create and delete, but only the create branch
			// re-enables the ports afterwards.
			preparePortForTrunking(portList, false);
			if(! delete )
			{
				DTO createdDto;
				try
				{
					createdDto =  dao.createObject2(dto);
				}
				finally
				{
					// Runs in finally so the ports are re-enabled even when createObject2 throws.
					preparePortForTrunking(portList, true);
				}
				if(createdDto != null)
				{
					Property prop = createdDto.getProperty("Warning");
					if(prop != null)
					{
						// The warning's first value is a map whose values are lists of
						// OperationError. The description of the first error in each list goes on
						// its own line. Any warning raises a DaoException, even one whose message
						// ends up empty.
						Map val = (Map)prop.getValues().get(0);
						StringBuffer sb = new StringBuffer();
						if(val != null)
						{
							Iterator itr = val.values().iterator();
							while(itr.hasNext())
							{
								ArrayList errList = (ArrayList)itr.next();
								OperationError oe = (OperationError)errList.get(0);
								if(oe != null)
								{
									sb.append(oe.getDescription());
									sb.append("\n");
								}
							}
						}
						throw new DaoException(sb.toString());	
					}
				}
			}
			else
			{
				dao.setObject(dto);
			}
		} 
		catch (DaoException dex)
		{
			// Rethrown as it is so the warning text is not wrapped again by the generic catch
			// below.
			throw dex;
		}
		catch (Exception ex)
		{
			throw new DaoException(ex);
		}
	}

	public ArrayList<TrunkGroup> getAllTrunkGroups() throws DaoException
	{
		ArrayList<TrunkGroup> trunkGroups = new ArrayList<TrunkGroup>();

		try
		{

			Collection dtos = dao.getAllInstances(OBROREN_FPORT_TRUNK);
			Iterator iterator = dtos.iterator();

			while (iterator.hasNext())
			{
				DTO dto = (DTO) iterator.next();

				// Each record becomes an "F Trunk" group. A record that fails to parse yields
				// null, because createTrunkGroup catches its own errors, and is left out.
				TrunkGroup tg = TrunkFactory.getInstance().createTrunkGroup(dto,"F Trunk");
				if (tg != null)
					trunkGroups.add(tg);
			}

			return trunkGroups;
		}
		catch (Exception ex)
		{
			throw new DaoException(ex);
		}
	}


       public ArrayList<TrunkGroup> getAllNTrunkGroups() throws DaoException
	{
		ArrayList<TrunkGroup> trunkGroups = new ArrayList<TrunkGroup>();

		try
		{

			Collection dtos = dao.getAllInstances(OBROREN_NPORT_TRUNK);
			Iterator iterator = dtos.iterator();

			while (iterator.hasNext())
			{
				DTO dto = (DTO) iterator.next();

				TrunkGroup tg = TrunkFactory.getInstance().createTrunkGroup(dto,"N Trunk");
				if (tg != null)
					trunkGroups.add(tg);
			}

			return trunkGroups;
		}
		catch (Exception ex)
		{
			throw new DaoException(ex);
		}
	}

	public ArrayList<TrunkGroup> getAllETrunkGroups() throws DaoException
	{
		ArrayList<TrunkGroup> trunkGroups = new ArrayList<TrunkGroup>();

		try
		{

			Collection dtos = dao.getAllInstances(OBROREN_TRUNK);
			Iterator iterator = dtos.iterator();

			while (iterator.hasNext())
			{
				DTO dto = (DTO) iterator.next();

				// E-port records use the WWN-based builder, which takes the trunk type from the
				// master port instead of a fixed label.
				TrunkGroup tg = TrunkFactory.getInstance().createEPortTrunkGroup(dto);
				if (tg != null)
					trunkGroups.add(tg);
			}

			return trunkGroups;
		}
		catch (Exception ex)
		{
			throw new DaoException(ex);
		}
	}

	
	/**
	 * With enable false, each port not already "Disabled" is sent state=0, and each port not yet
	 * trunk-enabled is sent trunkable=1. With enable true, a port is sent state=1 only while the
	 * switch reports "Online" and the port is not persistently disabled. The port's state before
	 * the disable pass is not kept.
	 */
	private void preparePortForTrunking(ArrayList portList, boolean enable) throws Exception
	{
		Iterator itr = portList.iterator();
		String state = "state=0";
		while(itr.hasNext())
		{
			Port port = (Port)itr.next();
			
			if((! enable) && ( ! port.getStatus().equalsIgnoreCase("Disabled")))
			{
				state ="state=0";
				setPortStatus(port.getSlot().getPortCount(), port.getSlotNumber(), port.getPortNumber(), state);	
			}
			if((! enable) && (! port.isTrunkEnabled()))
			{
				state ="trunkable=1";
				setPortStatus(port.getSlot().getPortCount(), port.getSlotNumber(), port.getPortNumber(), state);	
			}
			String switchState = AdvSwitchFactory.getInstance().getSwitch(false).getSwitchState();			
			if(switchState.equals("Online") && enable)
			{
				if(! port.isPersistentDisable())
				{
					state ="state=1";
					setPortStatus(port.getSlot().getPortCount(), port.getSlotNumber(), port.getPortNumber(), state);	
				}
			}		
		}
		
	}
	
	/**
	 * Builds a blade section followed by a port section. For slot 1, port 4, a port count of 16
	 * and action "state=0", the port section reads "--BEGIN PORT 1 4", "state=0" and "--END PORT 1
	 * 4" on separate lines. The whole text is posted to PortSetting.html.
	 */
	private void setPortStatus(int portCount, int slotNum, int portNum, String action) throws Exception
	{
		StringBuffer sb  = new StringBuffer();
		sb.append("\n--BEGIN BLADE " + slotNum + "\n");
		sb.append("portCount=" + portCount + "\n");
		sb.append("--END BLADE " + slotNum );
		sb.append("\n--BEGIN PORT " + slotNum + " " + portNum + "\n");
		sb.append(action);
		sb.append("\n--END PORT " + slotNum	+ " " + portNum);
		PostController.getInstance().postData("PortSetting.html", sb.toString(),AdvSwitchFactory.getInstance().getContext());
	}

	/**
	 * A create carries TrunkArea, and a disable carries Action=DISABLE in its place.
	 * PhyPortNumList lists user port numbers, each followed by a comma: ports 2 and 3 give "2,3,",
	 * and no ports give an empty string.
	 */
	private Map getPropertyMap(String trunkArea, ArrayList members,boolean disable)
	{
		Collection<Property> props = new ArrayList<Property>();
		Property prop = null;
		if(!disable)
		{
			prop = new Property("TrunkArea", trunkArea);
			props.add(prop);
		}
		else
		{
			prop = new Property("Action", "DISABLE");
			props.add(prop);
		}
		
		prop = new Property();
		prop.setName("PhyPortNumList");
		Iterator itr = members.iterator();
		StringBuffer sb = new StringBuffer();
		while (itr.hasNext())
		{
			Port port = (Port) itr.next();
			sb.append(port.getUserPortNumber()).append(",");
		}
		prop.setValue(sb.toString());
		props.add(prop);
		return Property.convertPropertyCollectionToMap(props);
	}
}
