package com.obroren.web.admin;

import com.obroren.web.common.ChangeLoggableIf;
import com.obroren.web.common.DataConflictException;
import com.obroren.web.common.Doc;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * BladeDoc class represents the set of available data for
 * the blades. Fields and values for the blade set 
 * of attributes are grouped into HashMap and accessible
 * through getBladeInfo()
 * 
 * @see BladeClient
 * 
 */
public class BladeDoc extends Doc implements ChangeLoggableIf, 
										SwitchAdminConstantsIf {
	
	/**
	 * Field strings; used on the Blade page
	 */
	public static final String[] fieldNames = { "SlotNo", "BladeId", 
						"BladeType", "FW Version","Enable Blade", "Power Consumption"};

	/**
	 * These indices are positions in fieldNames and also the order in which getAttributes fills
	 * its list, so both must change together.
	 */
	public static final int FIELD_SLOTNO = 0;
	public static final int FIELD_BLADEID = 1;
	public static final int FIELD_BLADETYPE = 2;	
	public static final int FIELD_FWVERSION = 3;
	public static final int FIELD_ENABLEBLADE = 4;
	public static final int FIELD_POWERCONSPTN = 5;
	
	/**
	 * Blade states
	 */
	private ArrayList m_bladeState;
	
	/**
	 * Placeholder containing a set of blade attributes
	 */
	private HashMap m_bladeInfo;
	
	/**
	 * ArrayList of blade attributes
	 */
	private ArrayList m_attributes;
	
	/**
	 * Retreive the blade slot numbers
	 * @return ArrayList containing the list of slot numbers
	 */
	public ArrayList getSlotNumList() {
		// Each list getter dereferences the blade info map, so calling it before setBladeInfo
		// throws NullPointerException.
		HashMap m = getBladeInfo();
		ArrayList slotNumList = (ArrayList)m.get("blSlotNum");
	
		return slotNumList;
	}
		
	/**
	 * Retreive the blade Ids
	 * @return ArrayList containing the list of Blade Ids
	 */
	public ArrayList getBladeIdList() {
		HashMap m = getBladeInfo();
		ArrayList bladeIdList = (ArrayList)m.get("blBladeId");
	
		return bladeIdList;
	}	
	
	/**
	 * Retreive the blade types
	 * @return ArrayList containing the list of Blade Types
	 */
	public ArrayList getBladeTypeList() {
		HashMap m = getBladeInfo();
		ArrayList bladeTypeList = (ArrayList)m.get("blBladeType");
	
		return bladeTypeList;
	}
	
	/**
	 * Retreive the blade states
	 * @return ArrayList containing the list of blade states
	 */	
	public ArrayList getBladeStateList() {
		HashMap m = getBladeInfo();
		ArrayList bladeStateList = (ArrayList)m.get("blBladeState");
	
		return bladeStateList;
	}
	
	/**
	 * Retreive the blade power consumption
	 * @return ArrayList containing the list of blade power consumption
	 */	
	public ArrayList getPowerCnsptnList() {
		HashMap m = getBladeInfo();
		ArrayList powerCnsmptnList = (ArrayList)m.get("blDCPowerConsumption");
	
		return powerCnsmptnList;
	}
	
	
	/**
	 * Retreive the blade firmware versions
	 * @return ArrayList containing the list of Blade FW versions
	 */	
	public ArrayList getBladeFwVersionList() {
		HashMap m = getBladeInfo();
		ArrayList bladeFWVersionList = (ArrayList)m.get("cpFOSVersion");
	
		return bladeFWVersionList;
	}
	
	/**
	 * Returns the field name for the given index
	 * @param index attribute index
	 * @return String field name
	 */
	@Override
	public final String getAttributeLabel(int index) 
	{
		// The index must be 0 to 5; anything else throws ArrayIndexOutOfBoundsException.
		return fieldNames[index];	
	}

	/**
	 * Retunrns the change information for the attribute value corresponding
	 * to the given index
	 * @param index attribute index which is compared and change value is returned
	 * @param oldValue old value of the attribute
	 * @param newValue new value of the attribute
	 * @param afterCommit not used in this method
	 * @return Object change value
	 */
	@Override
	public Object getAttributeLogValue(int index, Object oldValue,
											Object newValue, boolean afterCommit) 
	{
		ArrayList slotNum = getSlotNumList();
		
		ArrayList oldList = (ArrayList) oldValue;
		ArrayList newList = (ArrayList) newValue;
		 
		StringBuffer sb = new StringBuffer();		
		
		// Produces one line per slot whose old and new values differ, e.g. "Slot 3: Change from A
		// to B\n". Both lists must be at least as long as the slot list. With null or empty input
		// the result is "".
		if ((slotNum!=null) && (slotNum.size() > 0)) {
			for (int i = 0; i < slotNum.size() ; i++){
				if ((oldList!=null) && (oldList.size() > 0) && 
						(newList!=null) && (newList.size() > 0))
					if(!((String)oldList.get(i)).equals((String)newList.get(i)))
						sb.append("Slot "+slotNum.get(i) + ": " + "Change from " 
							+ oldList.get(i) + " to "+ newList.get(i)+ "\n");
			}
		}
		
		return sb.toString();
	}

	/**
	 * Returns the count of attribues for this object
	 * @return int attribute count
	 */
	@Override
	public int getAttributeCount() 
	{
		// This is zero until getAttributes has run with blade info set, and six afterwards.
		if (m_attributes != null)
			return m_attributes.size();
		return 0;
	}
	
	/**
	 * Returns the array of attributes
	 * @return ArrayList attribute list
	 */
	@Override
	public ArrayList getAttributes() 
	{
		// The list is rebuilt on every call. add(index, ...) in order 0 to 5 is the same as
		// appending, so the field constants must stay consecutive from 0. With no blade info the
		// list is empty.
		m_attributes = new ArrayList();
		if(m_bladeInfo != null){
			m_attributes.add(FIELD_SLOTNO, getSlotNumList());
			m_attributes.add(FIELD_BLADEID, getBladeIdList());
			m_attributes.add(FIELD_BLADETYPE, getBladeTypeList());
			m_attributes.add(FIELD_FWVERSION, getBladeFwVersionList());		
			m_attributes.add(FIELD_ENABLEBLADE, getBladeStateList());
			m_attributes.add(FIELD_POWERCONSPTN, getPowerCnsptnList());
		}
		return m_attributes;
	}
		
	/**
	 * Sets the array of attributes; does nothing for this class
	 * @param a ArrayList attribute values
	 */
	@Override
	public void setAttributes(ArrayList a)
	{
		// The argument is ignored; the data is held only in the blade info map.
		return;
	}
	
	/**
	 * Verifies the values of the object; no checks are done for this class
	 * @throws DataConflictException
	 */
	@Override
	public void validate() throws DataConflictException
	{
		return;

	}
	
	/**
	 * Returns blade info
	 * @return HashMap blade properties
	 */
	public HashMap getBladeInfo() 
	{
		return m_bladeInfo;
	}
	
	/**
	 * Sets blade info
	 * @param bladeInfo HashMap blade properties
	 */
	public void setBladeInfo(HashMap bladeInfo) 
	{
		m_bladeInfo = bladeInfo;
	}
	
	/**
	 * Sets blade state values
	 * @param bladeState ArrayList containing the blade states
	 */
	public void setBladeState(ArrayList bladeState){
		m_bladeState = bladeState;
	}
}
