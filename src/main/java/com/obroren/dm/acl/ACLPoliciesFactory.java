/*
 * Loads ACL policies through a DAO and turns policy DTOs into FWC, SCC, FCS and DCC policy
 * objects. One factory instance, created on the first getInstance call, builds its DAO from the
 * current SessionInfo context and URL. getAllPolicies caches a single ACLPoliciesContainer and
 * refreshes it in place, so references to it stay valid. Each create method requires the Name,
 * Status and Members properties, throwing MissingAttributeException if one is absent, and parses
 * Status as a decimal integer.
 */
package com.obroren.dm.acl;

import com.obroren.da.DTO;
import com.obroren.da.DataException;
import com.obroren.da.MissingAttributeException;
import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ErrorInfo;
import com.obroren.dm.acl.dao.ACLPolicyDao;
import com.obroren.dm.acl.dao.ACLPolicyDaoImpl;
import com.obroren.transport.Property;
import com.obroren.transport.ValueMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;

public class ACLPoliciesFactory
{
	private static ACLPoliciesFactory instance;
	private ACLPolicyDao dao;
	private ACLPoliciesContainer policiesContainer;
	/**
	 * Set only after a successful load; until then getAllPolicies queries the DAO even when
	 * refresh is false.
	 */
	private boolean isAllPolciesRetrieved = false;

	public static ACLPoliciesFactory getInstance()
	{
		if(instance == null)
		{
			instance = new ACLPoliciesFactory();
		}
		return instance;
	}
	
	private ACLPoliciesFactory()
	{
		// SessionInfo is read here, so the session must be established before the first
		// getInstance call; later calls reuse this DAO.
		this.dao = ACLPolicyDaoImpl.getACLPolicyDaoImpl(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()));
	}
	
	public ACLPoliciesContainer getAllPolicies(boolean refresh)
	{
		if (!refresh && isAllPolciesRetrieved)
		{
			return this.policiesContainer;
		}
		Collection allPolicies = new ArrayList();
		ACLPoliciesContainer pc;
		try
		{
			allPolicies = this.dao.getAllACLPolicies();
		} catch (Exception ex)
		{
			ex.printStackTrace();
			// On failure, the error is attached to the cached container, or to a new empty one if
			// nothing has loaded yet, and that container is returned in place of fresh data.
			ErrorInfo errorInfo = new ErrorInfo(ACLPoliciesContainer.class.getName(), "", false, ex);
			if(this.policiesContainer == null)
			{
				this.policiesContainer = new ACLPoliciesContainer(new ArrayList());
			}
			this.policiesContainer.addError(errorInfo); 
			return this.policiesContainer;
		}
		pc = new ACLPoliciesContainer(allPolicies);
		// After the first load, new data is merged into the existing container instead of
		// replacing it, so an object returned earlier stays current.
		if(this.policiesContainer == null)
		{
			this.policiesContainer = pc;
		}
		else
		{
			this.policiesContainer.updateFrom(pc);
		}
		isAllPolciesRetrieved = true;
		// Clears errors left by earlier failed loads once a load succeeds.
		this.policiesContainer.clearAllErrors();
		return this.policiesContainer;

	}

	public static FWCPolicy createFWCPolicy(DTO dto) throws DataException
	{
		Property property;
		FWCPolicy fwcp = new FWCPolicyImpl();
		if (dto != null)
		{
			property = dto.getProperty("Name");
			if (property == null)
			{
				throw new MissingAttributeException("Name");
			}
			fwcp.setPolicyName((String) property.getValue());
			property = dto.getProperty("Status");
			if (property == null)
			{
				throw new MissingAttributeException("Status");
			}
			fwcp.setStatus(Integer.parseInt((String) property.getValue()));
			property = dto.getProperty("Members");
			if (property == null)
			{
				throw new MissingAttributeException("Members");
			}
			List list = property.getValues();
			Iterator itr = list.iterator();
			while (itr.hasNext())
			{
				ValueMap map = (ValueMap) itr.next();
				String value = map.getValue();
				// Members are normalized before matching, so "scc:s " becomes "SCC:S" and sets
				// scope 2, while "SCC" or any other SCC-prefixed value sets 1.
				value = value.toUpperCase().trim();
				// scope 2 = selected switches (":S"), 1 = all switches
				if (value.startsWith("SCC"))
				{
					if ("SCC:S".equals(value))
					{
						fwcp.setSCCPolicyScope(2);
					} else
						fwcp.setSCCPolicyScope(1);
				}
				if (value.startsWith("DCC"))
				{
					if ("DCC:S".equals(value))
					{
						fwcp.setDCCPolicyScope(2);
					} else
						fwcp.setDCCPolicyScope(1);
				}
				if (value.startsWith("PWD"))
				{
					if ("PWD:S".equals(value))
					{
						fwcp.setPasswdPolicyScope(2);
					} else
						fwcp.setPasswdPolicyScope(1);
				}
				if (value.startsWith("FCS"))
				{
					if ("FCS:S".equals(value))
					{
						fwcp.setFCSPolicyScope(2);
					} else
						fwcp.setFCSPolicyScope(1);
				}
			}
		}else//fwc does not exist 
		{
			// A null DTO means no fabric-wide policy exists, and a placeholder with status and
			// scopes of 0 is returned instead of throwing.
			fwcp.setPolicyName("WT_FABWIDE_NULL");
			fwcp.setStatus(0);
			fwcp.setSCCPolicyScope(0);
			fwcp.setDCCPolicyScope(0);
			fwcp.setPasswdPolicyScope(0);
		}
		return fwcp;
	}

	public static SCCPolicy createSCCPolicy(DTO dto) throws DataException
	{
		if (dto == null)
		{
			throw new IllegalArgumentException("null dto");
		}
		Property property = dto.getProperty("Name");
		if (property == null)
		{
			throw new MissingAttributeException("Name");
		}
		Vector members = new Vector();
		SCCPolicy scc = new SCCPolicyImpl();
		scc.setPolicyName((String) property.getValue());
		property = dto.getProperty("Status");
		if (property == null)
		{
			throw new MissingAttributeException("Status");
		}
		scc.setStatus(Integer.parseInt((String) property.getValue()));
		property = dto.getProperty("Members");
		if (property == null)
		{
			throw new MissingAttributeException("Members");
		}
		List list = property.getValues();
		Iterator itr = list.iterator();
		while (itr.hasNext())
		{
			ValueMap map = (ValueMap) itr.next();
			// Member values are stored unparsed, in the order the DTO lists them.
			members.add(map.getValue());
		}
		if (property != null)
		{
			scc.setMembers(members);
		}
		return scc;
	}

	/*
	 * @description FCSPolicy Value String may be a single device or multiple
	 * switches or a combination of both.
	 */
	public FCSPolicy createFCSPolicy(DTO dto) throws DataException
	{

		if (dto == null)
		{
			throw new IllegalArgumentException("null dto");
		}
		Property property = dto.getProperty("Name");
		if (property == null)
		{
			throw new MissingAttributeException("Name");
		}
		ArrayList<FCSSwitch> members = new ArrayList<FCSSwitch>();
		FCSPolicy fcs = new FCSPolicyImpl();
		fcs.setPolicyName((String) property.getValue());

		property = dto.getProperty("Status");
		if (property == null)
		{
			throw new MissingAttributeException("Status");
		}
		fcs.setStatus(Integer.parseInt((String) property.getValue()));
		property = dto.getProperty("Members");
		if (property == null)
		{
			throw new MissingAttributeException("Members");
		}
		List list = property.getValues();
		try
		{
			Iterator itr = list.iterator();
			// Positions are 1-based and follow the DTO's member order.
			int i = 1;// for position
			while (itr.hasNext())
			{
				ValueMap map = (ValueMap) itr.next();
				members.add(getFCSMember(map, i));
				i++;
			}
		} catch (Exception e)
		{
			// Any failure while parsing a member, such as a value with fewer than three
			// parenthesized parts, is reported as this single DataException.
			throw new DataException("Error in retrieving policy member information.");
		}
		if (property != null)
		{
			fcs.setMembers(members);
		}

		// PrimaryFCS is checked only after the members are set, but a missing value still aborts
		// the whole policy.
		property = dto.getProperty("PrimaryFCS");
		if (property == null)
		{
			throw new MissingAttributeException("PrimaryFCS");
		}
		fcs.setPrimaryFCS((String) property.getValue());
		return fcs;
	}

	private FCSSwitch getFCSMember(ValueMap map, int position)
	{
		FCSSwitch fcsMember = null;

		String value;
		ArrayList<String> al = new ArrayList<String>();
		value = map.getValue();

		// value is of the form wwn(domain)(name)
		StringTokenizer tok = new StringTokenizer(value, "(");
		// Example: "10:00:00:05:1e:aa:bb:cc(3)(sw1)" splits on "(" into "10:00:00:05:1e:aa:bb:cc",
		// "3)" and "sw1)", and cutting each piece at ")" gives the WWN, domain 3 and name sw1.
		while (tok.hasMoreElements())
		{
			StringTokenizer tok2 = new StringTokenizer(tok.nextToken(), ")");
			al.add(tok2.nextToken());
		}
		fcsMember = new FCSSwitch(al.get(0));

		try
		{
			fcsMember.setDomain(Integer.parseInt(al.get(1).trim()));
		} catch (NumberFormatException e)
		{
			// A non-numeric domain is recorded as -1.
			fcsMember.setDomain(-1);
		}

		String switchName = al.get(2);
		if (switchName != null)
			fcsMember.setName(switchName);
		else
			fcsMember.setName("");

		fcsMember.setPosition(position);
		return fcsMember;
	}

	public static DCCPolicy createDCCPolicy(DTO dto) throws DataException
	{
		Vector deviceVector = new Vector();
		HashMap switchMap = new HashMap();
		if (dto == null)
		{
			throw new IllegalArgumentException("null dto");
		}
		Property property = dto.getProperty("Name");
		if (property == null)
		{
			throw new MissingAttributeException("Name");
		}
		DCCPolicyImpl dcc = new DCCPolicyImpl();
		dcc.setPolicyName((String) property.getValue());
		property = dto.getProperty("Status");
		if (property == null)
		{
			throw new MissingAttributeException("Status");
		}
		dcc.setStatus(Integer.parseInt((String) property.getValue()));
		property = dto.getProperty("Members");
		if (property == null)
		{
			throw new MissingAttributeException("Members");
		}
		List list = property.getValues();
		Iterator itr = list.iterator();
		while (itr.hasNext())
		{
			ValueMap map = (ValueMap) itr.next();
			// Entry types are compared ignoring case, and types other than Device, Switch(port)
			// and Switch(ports) are skipped.
			if (map.getType().equalsIgnoreCase("Device"))
			{
				deviceVector.add(map.getValue());
			}
			if (map.getType().equalsIgnoreCase("Switch(port)") || map.getType().equalsIgnoreCase("Switch(ports)"))
			{
				String text = map.getValue();

				/*
				 * Get switch: the text before the first open parenthesis
				 * is the wwn of the switch
				 */

				String wwn = getSwitch(text);
				// Switch text without a "(" has no port list and is ignored.
				if (wwn == null)
					continue;

				// Several entries for the same WWN merge into one Switch, with their areas
				// appended in order.
				Switch switc = (Switch) switchMap.get(wwn);
				if (switc == null)
				{
					switc = new Switch(wwn);
				}

				/*
				 * add ports of switch: the string within the parentheses
				 * after the wwn, split by ','s
				 */

				switc.addAreas(getArea(text));
				switchMap.put(wwn, switc);
			}
		}
		if (property != null)
		{
			dcc.setDeviceMembers(deviceVector);
			dcc.setSwitchMembers(new Vector(switchMap.values()));

		}
		return dcc;
	}

	public static Vector getArea(String text)
	{
		Vector areaVector = new Vector();

		String WWN_REG_EX = "([0-9a-fA-F]{2}\\:){7}[0-9a-fA-F]{2}";
		Pattern p = Pattern.compile(WWN_REG_EX + "\\(");

		// Splitting on a WWN followed by "(" leaves an empty leading item and the port list, so
		// "10:00:00:05:1e:aa:bb:cc(1,4,7)" gives "" and "1,4,7)". The trailing character is then
		// dropped and the rest is split on commas into 1, 4 and 7.
		String[] items = p.split(text);
		// Text with no WWN followed by "(" gives a single item and so yields an empty vector.
		if (items.length == 2)
		{
			String area = items[1].substring(0, items[1].length() - 1);

			String[] areas = area.split(",");
			for (int i = 0; i < areas.length; i++)
			{
				areaVector.add(areas[i]);
			}
		}

		return areaVector;
	}

	public static String getSwitch(String text)
	{
		String wwn = null;
		if (text.indexOf('(') != -1)
		{
			// Returns everything before the first "(", such as the WWN in "<wwn>(1,4)", or null
			// when the text has no "(".
			wwn = text.substring(0, text.indexOf('('));
		}
		return wwn;
	}
}
