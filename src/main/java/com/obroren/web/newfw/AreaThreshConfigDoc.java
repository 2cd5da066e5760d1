/*
 * Holds the threshold settings for the class and area the doc currently points at. These are one
 * custom FWAreaThresh with an activate level, plus defaults kept in a lazily built table indexed
 * by class id and then area id. The custom-field accessors delegate to customThresh, so they throw
 * NullPointerException until setCustomThresh is called; the default accessors read the table slot
 * for the current ids. getAttributes and setAttributes exchange the six custom fields as a list in
 * FIELD_ index order, and getReport renders the default and custom values as text.
 */
package com.obroren.web.newfw;

import com.obroren.web.common.ChangeLoggableIf;

import java.util.ArrayList;

/**
 * This class represents a simple document UI w/o knowledge of the actual UI
 * implementation. Atributes that doc must provide particular class and area
 * traits for the object using it.
 * 
 */
public final class AreaThreshConfigDoc extends Doc implements
		FabricWatchConstants, ChangeLoggableIf {

    /**
     * These serve as positions in the attribute list and as indexes into FIELD_NAMES, so they must
     * stay 0 through 5 with no gaps to match getAttributeCount.
     */
    public final static int FIELD_UNIT = 0;
    public final static int FIELD_TIMEBASE = 1;
    public final static int FIELD_LOW = 2;
    public final static int FIELD_HIGH = 3;
    public final static int FIELD_BZ = 4;
    public final static int FIELD_ACTIVATE = 5;
    public final static int MAX_FIELD = FIELD_ACTIVATE;

    /**
     * The order must match the FIELD_ indexes, because getAttributeLabel looks labels up by those
     * indexes.
     */
    public final static String[] FIELD_NAMES = new String[] {"Unit", "Time Base", 
														  "Low Boundary", "High Boundary", 
														  "Buffer Size", "Activate Level"};

	private boolean isUpdateFlash = false;
	private FWAreaThresh customThresh;
	/**
	 * Belongs to each doc instance and is built on first use by getDefaultCache.
	 */
	private FWAreaThresh[][] defaultCache = null;
	/**
	 * Stays -1 until a level is set, and getReport prints no activate line for that value.
	 */
	private int activateLevel = -1;

	public AreaThreshConfigDoc() {
	}

	/**
	 * Writes into the cache slot for the current class and area ids, so both ids must already be
	 * set and in range.
	 */
	public void setDefaultThresh(FWAreaThresh thresh) {
		storeDefault(thresh);
	}

	/**
	 * Returns null until a default has been stored for the current ids.
	 */
	public FWAreaThresh getDefaultThresh() {
		return retrieveDefault();
	}

	public void setCustomThresh(FWAreaThresh thresh) {
		customThresh = thresh;
	}

	public FWAreaThresh getCustomThresh() {
		return customThresh;
	}

	public void setActivateLevel(int level) {
		activateLevel = level;
	}

	public int getActivateLevel() {
		return activateLevel;
	}

	/**
	 * Custom setters change the shared customThresh object in place rather than replacing it.
	 */
	public void setCustomUnit(String unit) {
		getCustomThresh().setUnit(unit);
	}

	public String getCustomUnit() {
		return getCustomThresh().getUnit();
	}

	public String getDefaultUnit() {
		return getDefaultThresh().getUnit();
	}

	public void setCustomTimeBase(int timebase) {
		getCustomThresh().setTimeBase(timebase);
	}

	public int getCustomTimeBase() {
		return getCustomThresh().getTimeBase();
	}

	public int getDefaultTimeBase() {
		return getDefaultThresh().getTimeBase();
	}

	public void setCustomLow(int low) {
		getCustomThresh().setLow(low);
	}

	public int getCustomLow() {
		return getCustomThresh().getLow();
	}

	public int getDefaultLow() {
		return getDefaultThresh().getLow();
	}

	public void setCustomHigh(int high) {
		getCustomThresh().setHigh(high);
	}

	public int getCustomHigh() {
		return getCustomThresh().getHigh();
	}

	public int getDefaultHigh() {
		return getDefaultThresh().getHigh();
	}

	public void setCustomBufferSize(int bz) {
		getCustomThresh().setBufferSize(bz);
	}

	public int getCustomBufferSize() {
		return getCustomThresh().getBufferSize();
	}

	public int getDefaultBufferSize() {
		return getDefaultThresh().getBufferSize();
	}


	/**
	 * Does this contain valid data? The test is whether both custom and
	 * default traits are set.
	 * 
	 * @return boolean, true if the server has returned traits.
	 */
	public boolean hasValidData() {
		return getCustomThresh() != null && getDefaultThresh() != null;
	}

	/*
	 * for each chassis instance, store the default configuration on first
	 * request, it's going to be the same per class instance so each area only
	 * needs to request it once.
	 */
	private FWAreaThresh[][] getDefaultCache() {
		if (defaultCache == null) {
			defaultCache = new FWAreaThresh[14][];
			// Class ids 0 through 13 each get a row sized by getClassAreaCount, so any other class
			// id or an area id past that count makes storeDefault and retrieveDefault throw
			// ArrayIndexOutOfBoundsException.
			for (int i = 0; i <= 13; i++) {
				defaultCache[i] = new FWAreaThresh[FabricWatchUtil
						.getClassAreaCount(i)];
			}
		}
		return defaultCache;
	}

	private void storeDefault(FWAreaThresh thresh) {
		getDefaultCache()[getClassId()][getAreaId()] = thresh;
	}

	private FWAreaThresh retrieveDefault() {
		return getDefaultCache()[getClassId()][getAreaId()];
	}
	
	public void setUpdateFlash(boolean isUpdateFlash) {
		this.isUpdateFlash = isUpdateFlash;
	}

	public boolean isUpdateFlash() {
		return isUpdateFlash;
	}

	/*
	 * An area threshold config doc has a constant set of fields
	 */
	public final int getAttributeCount() {
		return 6;
	}
	
	/*
	 * ChangeLoggable attribute capabilities.
	 */
	public final ArrayList getAttributes() {
		if (getCustomThresh() == null) {
			throw new IllegalStateException("Invalid operation: object is not initialized");
		}

		ArrayList attrs = new ArrayList(getAttributeCount());
		// ArrayList.add(index, value) succeeds only because each index equals the current size;
		// putting these calls in another order would throw IndexOutOfBoundsException.
		attrs.add(FIELD_UNIT, getCustomUnit());
		attrs.add(FIELD_TIMEBASE, new Integer(getCustomTimeBase()));
		attrs.add(FIELD_LOW, new Integer(getCustomLow()));
		attrs.add(FIELD_HIGH, new Integer(getCustomHigh()));
		attrs.add(FIELD_BZ, new Integer(getCustomBufferSize()));
		attrs.add(FIELD_ACTIVATE, new Integer(getActivateLevel()));

		return attrs;
	}

	public final void setAttributes(ArrayList attrs) {
		if (getCustomThresh() == null) {
			throw new IllegalStateException("Invalid operation: object is not initialized");
		}

		// Only the size is checked, so a wrong element type throws ClassCastException part way
		// through, and fields set before that point keep their new values.
		if (attrs.size() != getAttributeCount()) {
			throw new IllegalArgumentException("Invalid operation: attributes do not match");
		}

		setCustomUnit((String)attrs.get(FIELD_UNIT));
		setCustomTimeBase(((Integer) attrs.get(FIELD_TIMEBASE)).intValue());
		setCustomLow(((Integer) attrs.get(FIELD_LOW)).intValue());
		setCustomHigh(((Integer) attrs.get(FIELD_HIGH)).intValue());
		setCustomBufferSize(((Integer) attrs.get(FIELD_BZ)).intValue());
		setActivateLevel(((Integer) attrs.get(FIELD_ACTIVATE)).intValue());
	}
	
	public final String getAttributeLabel(int index) {
		// An index outside 0 to 5 throws ArrayIndexOutOfBoundsException.
		return FIELD_NAMES[index];
	}

	public String getReport() {
		FWAreaThresh defaultTh=getDefaultThresh();
		FWAreaThresh customTh=getCustomThresh();
		if(customTh==null || defaultTh==null ){
			return "No traits configuration data in the area";
		}
		StringBuffer sb=new StringBuffer();
		String area = FabricWatchUtil.getClassAreaName(getClassId(), getAreaId());
		// AGENT_NAMES is indexed by class id and TIMEBASES by the time base value, both taken from
		// FabricWatchConstants.
		sb.append("Threshold Configuration for Class: "+AGENT_NAMES[getClassId()]+"\n");
		sb.append("Begin Area " + area + "\n");
		String preSpace="     ";
		// Level 1 is shown as System Default and level 2 as Custom Defined; any other value, such
		// as the initial -1, leaves the line out.
		switch (getActivateLevel()) {
		case 1:
			addTextWithFormat(sb, "Activate Level", "System Default", preSpace);
			break;
		case 2:
			addTextWithFormat(sb, "Activate Level", "Custom Defined", preSpace);
			break;
		default:
			break;		
		}
		// Default values are listed before custom ones, and each block carries the same five
		// fields.
		sb.append("\n" + preSpace + "System Default" + ":\n");
		addTextWithFormat(sb, "Unit",String.valueOf(defaultTh.getUnit()), preSpace);
		addTextWithFormat(sb, "Time Base", TIMEBASES[defaultTh.getTimeBase()], preSpace);
		addTextWithFormat(sb, "Low Boundary", String.valueOf(defaultTh.getLow()), preSpace);
		addTextWithFormat(sb, "High Boundary", String.valueOf(defaultTh.getHigh()), preSpace);
		addTextWithFormat(sb, "Buffer Size", String.valueOf(defaultTh.getBufferSize()), preSpace);
		
		sb.append("\n" + preSpace + "Custom Defined" + ":\n");
		addTextWithFormat(sb, "Unit", String.valueOf(customTh.getUnit()), preSpace);
		addTextWithFormat(sb, "Time Base", TIMEBASES[customTh.getTimeBase()], preSpace);
		addTextWithFormat(sb, "Low Boundary", String.valueOf(customTh.getLow()), preSpace);
		addTextWithFormat(sb, "High Boundary", String.valueOf(customTh.getHigh()), preSpace);
		addTextWithFormat(sb, "Buffer Size", String.valueOf(customTh.getBufferSize()), preSpace);
		
		sb.append("End Area " + area + "\n\n");
		return sb.toString();
	}
	
}
