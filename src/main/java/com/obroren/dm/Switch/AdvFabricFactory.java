/*
 * Loads the switches of a fabric by fetching FabricInfo.html from a switch's web address and
 * turning each parsed row into a Switch. A single shared instance holds that address;
 * getSwitchesInFabric delegates to loadSwitches, which reads the page anew on every call.
 */
package com.obroren.dm.Switch;

import com.obroren.da.DaoException;
import com.obroren.da.html.WLHtmlDao;
import com.obroren.web.common.SwitchUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Class responsible for retrieving the switches of the fabric.
 */
public class AdvFabricFactory {
	private String switchIP = null;

	private AdvFabricFactory(String sIP) {
		switchIP = sIP;
	}

	private static AdvFabricFactory instance = null;

	/**
	 * The first call fixes the address for the process; later calls return that same instance and
	 * ignore their argument.
	 */
	public static AdvFabricFactory getInstance(String sIP) {
		if (instance == null)
			instance = new AdvFabricFactory(sIP);

		return instance;
	}

	/**
	 * 
	 * @return the switches in the fabric
	 * @throws DaoException
	 * @throws MalformedURLException
	 */
	public Switch[] getSwitchesInFabric() throws DaoException, MalformedURLException
	{
		Switch[] sw = null;
		sw = loadSwitches();
		return sw;
	}
	
	/*
	 * Get switches from FabricInfo.html
	 */
	@SuppressWarnings("rawtypes")
	public Switch[] loadSwitches() throws DaoException, MalformedURLException {
		
		ArrayList swInfoArray = new ArrayList();		
		// load switches
       	WLHtmlDao htmlDao = new WLHtmlDao(new URL(switchIP), null);
       	// The address must be a full URL with a protocol, or new URL throws MalformedURLException;
       	// each row comes back as a map keyed by domainid, switchname and worldname.
       	List list = htmlDao.doGet("FabricInfo.html");

		Iterator itr = list.iterator();
        while (itr.hasNext())
        {
        	
            @SuppressWarnings({ "unused", "unchecked" })
			HashMap switchMap = (HashMap) itr.next();
			int domainId = SwitchUtil.getSafeIntValue(switchMap, "domainid"); 
			String switchName = SwitchUtil.getSafeStringValue(switchMap, "switchname"); 
			String wwn = SwitchUtil.getSafeStringValue(switchMap, "worldname");          
	  
	       Switch swObj = new Switch(domainId);
	       swObj.setSwitchName(switchName);
	       swObj.setWwn(wwn);
			swInfoArray.add(swObj);
        }
        
        // Rows are copied into an array in page order; an empty page yields a zero-length array.
        Switch[] swArray = new Switch[swInfoArray.size()];
        for (int i=0;i< swInfoArray.size();i++)
        		swArray[i] = (Switch) swInfoArray.get(i);
        
        return swArray;
	}

}
