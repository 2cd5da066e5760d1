package com.obroren.web.admin;

import com.obroren.util.debug.Debug;
import com.obroren.web.common.Doc;
import com.obroren.web.common.DocClient;
import com.obroren.web.common.SwitchException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * BladeClient class drives the blade data retrieval from the 
 * switch. Blade related data returned 
 * from the switch are gathered into the placeholders in a 
 * BladeDoc instance
 * 
 * @see BladeDoc
 *
 */
public class BladeClient extends DocClient 
			implements SwitchAdminConstantsIf {
	private BladeDoc m_doc;	
	
	/** 
	 * URI for accessing the blade data
	 */
    private String m_swHtml = "blade.html";
    
    /**
     * URI for accessing the FOS versions resident on the CP blades
     */
    private String cpFWInfoHtml = "filexfer.html?fosversion=1";
    
    /**
     * Constants representing CP data keys 
     */
    private final String ACTIVEPRIMARYVERSION = "ActivePrimaryVersion";
	private final String ACTIVESECONDARYVERSION = "ActiveSecondaryVersion";
	private final String STANDBYPRIMARYVERSION = "StandByPrimaryVersion";
	private final String STANDBYSECONDARYVERSION = "StandBySecondaryVersion";
	
	/**
	 * line separator
	 */
	private final String LINE_BREAK = "\n";
	
	/**
	 * Retrieves the blade data from the switch and populates the Doc object
	 * with the slot numbers, blade ids, types, firmware versions, states and
	 * power consumption of the blades.
	 * @return Doc docObj created from the data returned from the switch
	 * @throws SwitchException when an error occurrs 
	 */
	@Override
	public Doc getDoc()
			throws SwitchException
	{
		ArrayList slotNo = new ArrayList();
		ArrayList bladeId = new ArrayList();
		ArrayList bladeType = new ArrayList();
		ArrayList bladefwVersion=new ArrayList();
		ArrayList bladeState = new ArrayList();
		ArrayList pwrCnsmptnList = new ArrayList();
		HashMap cpFwInfo = null;
		String activePrimaryVersion = "";
		String activeSecondaryVersion = "";
		String standByPrimaryVersion = "";
		String standBySecondaryVersion = "";
		
		Object object = null;
		
		if (m_doc == null) {
            m_doc = (BladeDoc) getDocInstance();
        }
  
		// The CP firmware versions are fetched before the blade rows because the CP branch of the
		// row loop reads them. A failure here aborts the whole fetch.
		try {
			/* get the firmware versions of the CP blades */
	        cpFwInfo = parseCPFwInfo();
	        
	        // parseCPFwInfo always returns a map, so this branch always runs. If the switch sent
	        // no CP rows, the four versions become null and are later concatenated as "null".
	        if(cpFwInfo != null){
	        	activePrimaryVersion = (String)cpFwInfo.get(ACTIVEPRIMARYVERSION);
	        	activeSecondaryVersion = (String)cpFwInfo.get(ACTIVESECONDARYVERSION);
	        	standByPrimaryVersion = (String)cpFwInfo.get(STANDBYPRIMARYVERSION);
	        	standBySecondaryVersion = (String)cpFwInfo.get(STANDBYSECONDARYVERSION);
	        } 
			
			Iterator it = doOrderedGet(m_swHtml);
			if (it == null) {
				throw new SwitchException("Failed to get blade data from " +
						"the switch.");
			}
			
			while (it.hasNext()) {
				HashMap m = (HashMap)it.next();
				String fwVersion="N/A";
				String slotNum = null;
				String bldType=null;
				String bldId = null; 
				String state = null;
				String pwrCnsmptn = null;
				String applNames = null;
				String[] applName = null;
				StringBuffer firmware = null;
				if (m == null) 
					continue;
				
				slotNum = (String) m.get("blSlotNum");
				bldType=(String) m.get("blBladeType");
				bldId = (String) m.get("blBladeId");
				String bladeName = (String) m.get("blBladeName");
				state = (String) m.get("blBladeState");
				pwrCnsmptn = (String) m.get("blDCPowerConsumption");
								
				if (slotNum != null)
					slotNo.add(slotNum);			
				
				// A blade name is appended only when it is non-empty, e.g. id "17" with name "X"
				// gives "17(X)". A row without an id still adds "" so that positions stay aligned.
				if (bldId != null){
					if(bladeName != null && bladeName.length() != 0)
						bldId = bldId +"("+bladeName +")";
					 bladeId.add(bldId);
				}
				else
					 bladeId.add("");
				
				if (pwrCnsmptn != null){
					/* if the blade is inserted, display the power consumption */
					if (!pwrCnsmptn.equalsIgnoreCase("-1")){
						  	pwrCnsmptnList.add(pwrCnsmptn);
						
					}else
						/* if the blade is not inserted, don't display the power consumption*/
						pwrCnsmptnList.add("-");			
				}
				else
					pwrCnsmptnList.add("");
				
				
				if(bldType!=null)
					{
					  bladeType.add(bldType);
					  
					  // For CP blades the HA role replaces the blade state, so the state list
					  // holds the role for these rows. Firmware comes from the CP version map, not
					  // from the row.
					  if(("CP_BLADE".equalsIgnoreCase(bldType)))
					   {
					     // blade-type is CP
					     state = (String)m.get("blHaState");
					     // A CP in any other HA role keeps the default "N/A".
					     if("Active".equalsIgnoreCase(state))
					      {
					     	// With primary "p" and secondary "s" this gives "p,s".
					     	fwVersion = activePrimaryVersion + "," + activeSecondaryVersion;	
					      }else if ("Standby".equalsIgnoreCase(state))
					      {
					        fwVersion = standByPrimaryVersion + "," + standBySecondaryVersion;
					      }
					   } else if("AP_BLADE".equalsIgnoreCase(bldType)){
						   /* handles blades with and without application names */
						   applNames = (String)m.get("ApplNames");
						   firmware = new StringBuffer(200);
						   // With no application names the result is "primary, secondary". If only
						   // a secondary exists, it becomes "N/A, secondary".
						   if(applNames == null || applNames.trim().equalsIgnoreCase("")){
							   //get fos version
							   if((object = m.get("blBladePrimaryFWVersion")) != null){
								   fwVersion = (String)object;
							   }
							   
							   //get fos Alternative version
							   if((object = m.get("blBladeSecondaryFWVersion")) != null){
								   fwVersion += ", " + (String)object;
							   }
						   }
						   else {
							   String fwKey = null;
							  
							   if((object = m.get("blBladePrimaryFWVersion")) != null){
								   firmware.append("(FOS)").append(" ");
								   firmware.append((String)object);
								   firmware.append(LINE_BREAK);
							   }
							   // Names are comma separated and blank entries are skipped. Each
							   // name X is looked up as XPrimaryApplVersion and
							   // XSecondaryApplVersion, and a missing key is appended as "null".
							   applName = applNames.split(",");
							   for(int i = 0; i <applName.length; i++){
								   if(applName[i] != null && !applName[i].trim().equalsIgnoreCase("")){
									   fwKey = applName[i] + "PrimaryApplVersion";
									   fwKey = (String)m.get(fwKey);
									   firmware.append('(').append(applName[i]).append(')').append(" ");
									   firmware.append(fwKey);
									   firmware.append(LINE_BREAK);
								   }
							   }
							   // The comma separates the primary section from the secondary
							   // section. For names "A" this gives "(FOS) p\n(A) pa\n,(FOS) s\n(A)
							   // sa\n".
							   firmware.append(',');
							   if((object = m.get("blBladeSecondaryFWVersion")) != null){
								   firmware.append("(FOS)").append(" ");
								   firmware.append((String)object);
								   firmware.append(LINE_BREAK);
							   }
							   for(int i = 0; i <applName.length; i++){
								   if(applName[i] != null && !applName[i].trim().equalsIgnoreCase("")){
									   fwKey = applName[i]+ "SecondaryApplVersion";
									   fwKey = (String)m.get(fwKey);
									   firmware.append('(').append(applName[i]).append(')').append(" ");
									   firmware.append(fwKey);
									   firmware.append(LINE_BREAK);
								   }
							   }
							   
							   fwVersion = firmware.toString();
						   }
					   }
				   } 
				   else {
					  bladeType.add("UNKNOWN"); 
				   }
					// Every non-null row adds one entry here and to the id, type, power and state lists.
					// slotNo grows only when its value is present.
					bladefwVersion.add(fwVersion);
				
				// Upper-cased because putDoc compares states exactly against the backup doc.
				if (state != null) {
					bladeState.add(state.toUpperCase());
				}
				else
					bladeState.add("");
							
			}
		} catch (Exception e) {
			// Every failure, including the SwitchException thrown above, is logged and rethrown
			// with only its message.
			Debug.log.println("BladeClient: doGet failed:" + e.getMessage());
			e.printStackTrace();
			throw new SwitchException(e.getMessage());
		}

		HashMap bladeInfo = new HashMap();
		bladeInfo.put("blSlotNum", slotNo);
		bladeInfo.put("blBladeId", bladeId);		
		bladeInfo.put("blBladeType", bladeType);
		bladeInfo.put("cpFOSVersion", bladefwVersion);
		bladeInfo.put("blBladeState", bladeState);
		bladeInfo.put("blDCPowerConsumption", pwrCnsmptnList);
		
		m_doc.setBladeInfo(bladeInfo);
	
	 
	   return m_doc;
	}
	
	/**
	 * Parses the response data from the CP blades containing the FOS version information
	 * for different blades containing combinations for Primary and Secondary CPs' versions
	 * @return HashMap containing key/value pairs of the data that was parsed
	 * @throws Exception when an error occurrs
	 */
	private HashMap parseCPFwInfo() throws Exception {
		HashMap result = new HashMap();
		
		try{
			Iterator it = doGet(cpFWInfoHtml);
			if (it == null) {
				throw new SwitchException("Failed to get CP blade data from " +
						"the switch.");
			}
			
			// Each row overwrites all four entries, so the last non-null row wins. With no rows
			// the map stays empty.
			while (it.hasNext()) {
				HashMap m = (HashMap)it.next();
				String cpSlotNum = null;
				                                 
				if (m == null) 
					continue;
				
				result.put(ACTIVEPRIMARYVERSION, (String) m.get("activeCPPrimaryFWVersion"));
				result.put(ACTIVESECONDARYVERSION, (String) m.get("activeCPSecondaryFWVersion"));
				result.put(STANDBYPRIMARYVERSION, (String) m.get("standbyCPPrimaryFWVersion"));
				result.put(STANDBYSECONDARYVERSION, (String) m.get("standbyCPSecondaryFWVersion"));
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		
		return result;	
	}
	
	/**
	 * Sends the blade state changes to the switch. The post data is built
	 * from the blades whose state differs from the backup doc.
	 * @param d contains data to be send to the switch
	 * @return Object last response returned by doSet
	 * @throws SwitchException when an error occurrs or the doc objects are null
	 */
	@Override
	public Object putDoc(Doc d)
            throws SwitchException
    {
	    BladeDoc doc = null;
	    BladeDoc bkupDoc = null;
	    StringBuffer sb = new StringBuffer();
	    HashMap response=null;
	    doc = (BladeDoc) d;
	    bkupDoc = (BladeDoc) getBackupDoc();
        // Both the edited doc and the backup doc are required; otherwise a SwitchException is
        // thrown.
        if (doc != null && bkupDoc != null) {
		
        try {
	   
	         ArrayList currList = doc.getBladeStateList();
	         ArrayList bkupList = bkupDoc.getBladeStateList();
	         ArrayList slotNum = doc.getSlotNumList();
	   
	         // The state, backup state and slot lists are read by the same index, so the backup
	         // and slot lists must be at least as long as the current list. Only changed blades
	         // are posted, each as a BEGIN/END block holding its slot and new state.
	         for(int i = 0 ; i < currList.size() ; i++){
	             if(!((String)currList.get(i)).equals((String)bkupList.get(i))){
	                  sb.append("--BEGIN BLADE\n");
	                  sb.append("blSlotNum="+(String)slotNum.get(i)+"\n");
	                  sb.append("blBladeState="+(String)currList.get(i)+"\n");
	                  sb.append("--END BLADE\n");
	              }
	         }
	      Debug.log.println("BladeClient: doPut()-->PostData \n"+sb.toString()); 
          String setKey = "BladeAdmin";
          // This is sent even when no blade changed, with an empty body.
          Iterator it = doSet(setKey, sb.toString(),m_swHtml);
	        
          // Only the last response is kept and returned. It is null when doSet gives no rows.
          while (it != null && it.hasNext()) {
	           response = (HashMap) it.next();	 
             
	            }
	            Debug.log.println("BladeClient: doput()--> response :"+response);
	   
	            Debug.setDebug(false);
	            return response;
	         
        } catch (Exception e) {
	          Debug.log.println("BladeClient: doPut failed" + e.getMessage());
	          throw new SwitchException(e.getMessage());
        }
      }
      else
          throw new SwitchException("BladeClient : Doc objects are null");
    }
}
