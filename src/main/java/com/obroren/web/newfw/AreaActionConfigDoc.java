/*
 * Holds the alarm action setup of one class/area pair: the custom actions, the activation level
 * and the system defaults. Defaults live in a per-doc table indexed by class id and area id.
 * getDefaultAction and setDefaultAction therefore act on whatever ids are set at the time of the
 * call, so the ids must be set first. The attribute methods expose the custom actions as a list of
 * one BitSet per event slot up to the highest valid event, followed by the level.
 */
package com.obroren.web.newfw;

import com.obroren.web.common.ChangeLoggableIf;

import java.util.ArrayList;
import java.util.BitSet;

/**
 *  Area Action Configuration Document 
 *  Note: this class is not a common class extending Doc.  Since the content of one doc depends on 2
 *  parameters: classID and areaID, its interface is different from the common Doc. 
 */

public final class AreaActionConfigDoc extends Doc 
    								implements FabricWatchConstants, ChangeLoggableIf {

	private boolean isUpdateFlash = false;
	private FWAreaAction customAction;
	private FWAreaAction[][] defaultCache = null;
	/**
	 * Stays -1 until a level is set; getReport prints a level line only for 1 or 2.
	 */
	private int activateLevel = -1;

	public AreaActionConfigDoc() {}

	public void setDefaultAction(FWAreaAction action) {
		storeDefault(action);
	}
	
	public FWAreaAction getDefaultAction() {
		return retrieveDefault();
	}
	
	public void setCustomAction(FWAreaAction action) {
		this.customAction = action;
	}
	
	public FWAreaAction getCustomAction() {
		return this.customAction;
	}
	
	public void setCustomEventAction(int eventId, BitSet action) {
		getCustomAction().setActions(eventId, action);
	}
	
	public BitSet getCustomEventAction(int eventId) {
		return getCustomAction().getActions(eventId);
	}

	public BitSet getDefaultEventAction(int eventId) {
		return getDefaultAction().getActions(eventId);
	}
	
	public void setActivateLevel(int level) {
		activateLevel = level;
	}
	
	// return the user choice option index
	public int getActivateLevel() {
		return activateLevel;
	}

	public BitSet getValidEvents() {
		return getCustomAction().getValidEvents();
	}
	
	public BitSet getValidLogs() {
		return getCustomAction().getValidLogs();
	}
	
	public boolean hasValidData() {
		return getCustomAction() != null && getDefaultAction() != null;
	}
	
	/*
	 * cache of default settings per class and area
	 */
	private FWAreaAction[][] getDefaultCache() {
		if(defaultCache == null) {
			// Built lazily with 14 rows for class ids 0 to 13, each sized by that class's area
			// count. An id outside these bounds throws ArrayIndexOutOfBoundsException.
			defaultCache = new FWAreaAction[14][];
			for(int cid = 0; cid <= 13; cid++)
				defaultCache[cid] = new FWAreaAction[FabricWatchUtil.getClassAreaCount(cid)];
		}
		
		return defaultCache;
	}

	private void storeDefault(FWAreaAction action) {
		getDefaultCache()[getClassId()][getAreaId()] = action;
	}
	
	private FWAreaAction retrieveDefault() {
		return getDefaultCache()[getClassId()][getAreaId()];
	}
	
	public void setUpdateFlash(boolean isUpdateFlash) {
		this.isUpdateFlash = isUpdateFlash;
	}
	
	public boolean isUpdateFlash() {
		return isUpdateFlash;
	}
	
	public final int getAttributeCount() {
		// BitSet.length() is the highest set bit plus one, so valid events {1, 3, 4} give 5 event
		// slots plus one for the level, 6 in all.
		return getValidEvents().length() + 1; // a place for activation level
	}
	
	public ArrayList getAttributes() {
		if(getCustomAction() == null)
			throw new IllegalStateException("Invalid operation: object is not initialized");
		
		ArrayList attrs = new ArrayList();
		// Slots below the highest valid event that are not themselves valid get empty BitSets, so
		// list position always equals event id. For example, valid events {1, 3, 4} give empty
		// sets at 0 and 2 and the level as an Integer at 5.
		BitSet bits = getValidEvents();
		
		// one BitSet per event, empty for invalid events
		for(int i = 0; i < bits.length(); i++)
			if(bits.get(i))
				attrs.add(i, getCustomEventAction(i));
			else
				attrs.add(i, new BitSet());
		
		// last position stores activation level
		attrs.add(bits.length(), new Integer(getActivateLevel()));
		return attrs;
	}

	public void setAttributes(ArrayList attrs) {
		if(getCustomAction() == null)
			throw new IllegalStateException("Invalid operation: object is not initialized");
		
		if(attrs.size() != getAttributeCount())
			throw new IllegalArgumentException("Invalid operation: attributes do not match");

		BitSet bits = getValidEvents();
		
		// Reads the list in the same layout getAttributes writes. Invalid slots are reset to empty
		// whatever the list holds there.
		for(int i = 0; i < bits.length(); i++) {
			if(bits.get(i))
				setCustomEventAction(i, (BitSet)attrs.get(i));
			else
				setCustomEventAction(i, new BitSet());
		}
			
		setActivateLevel(((Integer)attrs.get(bits.length())).intValue());
	}
	
	public final String getAttributeLabel(int index) {
		BitSet bits = getValidEvents();
		// Positions below the event slot count use EVENT_NAMES; every later position, not only the
		// level slot, gets Activate Level.
		if(index < bits.length())
			return EVENT_NAMES[index];
		else
			return "Activate Level";
	}
	
	
	// this is an English only method
	public String getReport() {
		FWAreaAction defaultAt = getDefaultAction();
		FWAreaAction customAt = getCustomAction();
		if(customAt == null || defaultAt == null)
			return "No alarm action configuration data in the area";
		
		StringBuffer sb = new StringBuffer();
		
		String area = FabricWatchUtil.getClassAreaName(getClassId(), getAreaId());
		sb.append("Action Configuration for Class: " + AGENT_NAMES[getClassId()] + "\n");
		sb.append("Begin Area " + area + "\n");
		String preSpace = "     ";
		
		// Add Activation Level info
		switch(getActivateLevel()){ // only two levels
			case 1:
				addTextWithFormat(sb, "Activate Level", "System Default", preSpace);
				break;
			case 2:
				addTextWithFormat(sb, "Activate Level", "Custom Defined", preSpace);
				break;
		}
		
		// get info from default item
		sb.append("\n" + preSpace + 
					"System Default" + ":\n");
		// Event ids 0 to 5 are listed only when the custom action marks them valid, for the
		// default set as well. An empty or null action string prints as None.
		for(int i = 0; i <= 5; i++)
			if(customAt.isValidEvent(i)) {
				String actionStr = defaultAt.getActionsString(i);
				if(actionStr == null || actionStr.length() == 0)
					actionStr = "None";
				addTextWithFormat(sb, EVENT_NAMES[i], actionStr, preSpace);
			}

		// get info from custom item
		sb.append("\n" + preSpace + 
					"Custom Defined" + ":\n");
		for(int i = 0; i <= 5; i++)
			if(customAt.isValidEvent(i)) {
				String actionStr = customAt.getActionsString(i);
				if(actionStr == null || actionStr.length() == 0)
					actionStr = "None";
				addTextWithFormat(sb, EVENT_NAMES[i], actionStr, preSpace);
			}

		sb.append("End Area " + area + "\n\n");
		return sb.toString();
	}
}
