/*
 * Builds TrunkGroup objects from switch ports or from DTO records, and finds the aligned block of
 * ports around a port number. The private constructor gets the shared TrunkGroupDao and reads the
 * switch type once to pick the block size, 8 or 4, that getOctectPort uses. getALLTrunkGroups and
 * isTrunkGroupPresent group a caller's port list by trunk area id. The two DTO builders, which
 * TrunkGroupDao calls for each record it reads, look each member WWN up on the switch. Those
 * builders print parse errors and return null rather than throw.
 */
package com.obroren.dm.trunk;

import com.obroren.da.DTO;
import com.obroren.da.DataException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Port;
import com.obroren.dm.Switch.Switch;
import com.obroren.dm.trunk.dao.TrunkGroupDao;
import com.obroren.transport.Property;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TrunkFactory
{
	private static TrunkFactory instance = null;
	/**
	 * Shared DAO instance, obtained once in the constructor and handed out by getTrunkGroupDao.
	 */
	private TrunkGroupDao dao = null;
	
	/**
	 * Size of the aligned port block used by getOctectPort: 8 unless isGESwitch lowers it to 4
	 * during construction.
	 */
	private int index = 8;
           
	private TrunkFactory()
	{
		dao = TrunkGroupDao
				.getTrunkGroupDao(
						SessionInfo.getSessionContext(),
						new UrlDataSource(SessionInfo.getSessionUrl()));
		    // The switch is read here, after the DAO is set up, so that index is fixed before any
		    // caller can reach getOctectPort.
		    AdvSwitchFactory advFactory = AdvSwitchFactory.getInstance();
		    Switch	switchObj = advFactory.getSwitch(false);
		    isGESwitch(switchObj);
		
	}

	public static TrunkFactory getInstance()
	{
		if (instance == null)
			instance = new TrunkFactory();

		return instance;
	}

	/**
	 * Collects each distinct trunk area id, in first-seen order and only from ports that report a
	 * trunk area, then builds one group per id. For example, ports with areas 3, 5 and 3 give two
	 * groups, for 3 and for 5. An empty list gives an empty result.
	 */
	public ArrayList<TrunkGroup> getALLTrunkGroups(ArrayList<Port> ports)
	{
		ArrayList<TrunkGroup> trunkGroups = new ArrayList<TrunkGroup>();
		Port port=null;
		ArrayList<Integer> trunkAreaIds = new ArrayList<Integer>();
		Iterator iter = ports.iterator();
		while (iter.hasNext()) 
		{
			port = (Port)iter.next();
			if (port.isTrunkAreaPresent()
					&& !trunkAreaIds.contains(port.getTrunkAreaId()))
				trunkAreaIds.add(port.getTrunkAreaId());
		}
		iter = trunkAreaIds.iterator();
		Integer trunkAreaId=null;
		while (iter.hasNext()) 
		{
			trunkAreaId = (Integer)iter.next();
			trunkGroups.add(createTrunkGroup(ports, trunkAreaId.intValue()));
		}               
		return trunkGroups;
	}

	/**
	 * Fills a new group with every port in the list whose trunk area id equals the one given,
	 * keeping list order; the master port number and trunk type stay unset.
	 */
	private TrunkGroup createTrunkGroup(ArrayList<Port> ports, int trunkAreaId) 
	{  
         
		TrunkGroup tg = new TrunkGroup();
		try 
		{
			ArrayList<Port> memberPortList = new ArrayList<Port>();
			tg.setTrunkAreaId(trunkAreaId);
			Port port=null;
	        Iterator iter = ports.iterator();
	        while (iter.hasNext()) 
	        {
	                port = (Port)iter.next();
	                if (trunkAreaId == port.getTrunkAreaId())
	                        memberPortList.add(port);
	        }
			tg.setMemberPorts(memberPortList);
		} 
		
		
		catch (Exception ex) 
		{
			ex.printStackTrace();
		}
		return tg;
	}

    
	/**
	 * Reads TrunkArea (optional), TrunkMaster and PhyPWWNMembers. Member WWNs that match no switch
	 * port are skipped. Any exception, including a null dto, is printed rather than thrown, and null
	 * is returned.
	 */
	public TrunkGroup createTrunkGroup(DTO dto,String trunkType) { 
         
		TrunkGroup tg = new TrunkGroup();
        AdvSwitchFactory switchFactory = AdvSwitchFactory.getInstance();
		try 
		{
			if (dto == null)
				throw new IllegalArgumentException("null dto");

			Property property = dto.getProperty("TrunkArea");
			if (property != null)
				tg.setTrunkAreaId(property.getIntValue());
                        
           // The trunk type is set before TrunkMaster is read, but on any later failure the whole
           // group is dropped anyway because null is returned.
           tg.setTrunkType(trunkType);

			property = dto.getProperty("TrunkMaster");
			// If TrunkMaster or PhyPWWNMembers is missing, the resulting NullPointerException is
			// caught below, and null is returned.
			tg.setMasterPortNumber(property.getIntValue());
			property = dto.getProperty("PhyPWWNMembers");

			List list = property.getValues();
			Iterator itr = list.iterator();
			try {
				       

				ArrayList<Port> memberPortList = new ArrayList<Port>();
			while (itr.hasNext())
				{
					String portWWn = itr.next().toString();
					// The switch is fetched again for each member without a refresh. Each member
					// value is turned into a string before the lookup.
					Port port = switchFactory.getSwitch(false).getPortBasedOnPortWWn(portWWn);

					if (port != null)
						memberPortList.add(port);
				}

				tg.setMemberPorts(memberPortList);
			} 
			catch (Exception e)
			{
				// Wrapping as DataException sends control to the outer catch, so the caller still
				// gets null rather than an exception.
				throw new DataException("Error in retrieving trunk member information.");
			}
		}
		catch (Exception ex)
			{
				ex.printStackTrace();
				return null;
			}
			return tg;
		}
	
	/**
	 * Builds a group from a record that names its master and members by port WWN. If the master
	 * WWN matches no port, the master number stays at its default of 0 and the trunk type stays
	 * null.
	 */
	public TrunkGroup createEPortTrunkGroup(DTO dto) { 
        
		TrunkGroup tg = new TrunkGroup();
		try 
		{
			if (dto == null)
				throw new IllegalArgumentException("null dto");
			
			AdvSwitchFactory switchFactory = AdvSwitchFactory.getInstance();
			String porttype = null;

			Property property = dto.getProperty("Master");
			Port port = switchFactory.getSwitch(false).getPortBasedOnPortWWn(property.getStringValue());

			if (port != null)
		          {
			    tg.setMasterPortNumber(port.getUserPortNumber());
			    porttype = port.getPortType();
		          }

	              if(porttype != null && porttype.length()>=5)
			  {
			     // Drops the last five characters of the master's port type and appends " Trunk".
			     // For example, a six-character type "E-Port" gives "E Trunk". A type of exactly
			     // five characters gives " Trunk".
			     tg.setTrunkType( porttype.substring(0,porttype.length() - 5) + " Trunk");
			  }

			property = dto.getProperty("Members");
			List list = property.getValues();

			Iterator itr = list.iterator();
			try {
	               	ArrayList<Port> memberPortList = new ArrayList<Port>();
			while (itr.hasNext())
			{
			String portWWn = itr.next().toString();

	        port = switchFactory.getSwitch(false).getPortBasedOnPortWWn(portWWn);    
	              
	         if (port != null)
			memberPortList.add(port);
			}
				tg.setMemberPorts(memberPortList);
			} 
				catch (Exception e) {
						throw new DataException("Error in retrieving trunk member information.");
			}
		}
		catch (Exception ex) 
		{
			ex.printStackTrace();
			return null;
		}
		return tg;
	}

	/**
	 * Looks a port up by its user port number on the switch, passing the refresh flag straight to
	 * getSwitch.
	 */
	public Port getPortObj(int userPortNumber, boolean refresh) 
	{
		Port portObj=null;
		AdvSwitchFactory switchFactory = AdvSwitchFactory.getInstance();
		portObj = switchFactory.getSwitch(refresh).getPort(userPortNumber);
		return portObj;
	}

	public TrunkGroupDao getTrunkGroupDao()
	{
		return dao;
	}

	/**
	 * Regroups the given ports and compares trunk area ids only, so a match says nothing about
	 * whether the member ports are the same.
	 */
	public boolean isTrunkGroupPresent(TrunkGroup tg, ArrayList<Port> ports)
	{
		ArrayList<TrunkGroup> trunkGroups = getALLTrunkGroups(ports); 
         
		Iterator iterator = trunkGroups.iterator();

		while (iterator.hasNext()) 
		{
			TrunkGroup trunkGroup = (TrunkGroup) iterator.next();

			if (trunkGroup.getTrunkAreaId() == tg.getTrunkAreaId())
				return true;
		}

		return false;

	}

	public ArrayList<Port> getOctectPort(int userPortNumber,boolean refresh)
	{

	   ArrayList<Port> portList = new ArrayList<Port>();
	   int octetPortNumber = 0;

	   for (int i=0; i < index; i++)
	      {
              // Rounds the port number down to the start of its block, then adds i. With index 8,
              // port 13 gives 8*(13/8) = 8, so ports 8 to 15 are fetched. With index 4 it gives
              // ports 12 to 15. Numbers with no port are skipped.
              octetPortNumber = index*(userPortNumber/index) + i;
			  Port port = getPortObj(octetPortNumber,refresh);
              if (port != null)
                {
                  portList.add(port);
                }
	      }
               
	   return portList;
	}

	// These switch types group trunk ports in quads instead of octets.
	private void isGESwitch(Switch switchObj)
	{
	    		// For any switch type outside this list, index keeps its default of 8.
	    		if((switchObj.getSwitchType() == 37 ) || (switchObj.getSwitchType() == 14) || (switchObj.getSwitchType() == 61) || 
                   (switchObj.getSwitchType() == 29) || (switchObj.getSwitchType() == 43) ||
                   (switchObj.getSwitchType() == 34)|| (switchObj.getSwitchType() == 51))
						index = 4;

	}
}
