package com.obroren.dm.ad;

/**
 * The state all admin domain members share: their kind, the flags the switch reports
 * (controllable, direct, implicit, online), and the text they are shown with.
 */
public abstract class BaseADMember implements ADMember {
	private ADMemberType type;
	private boolean controllable;
	private boolean direct;
	private boolean implicit;
	private boolean online;
	private boolean populated;
	private String displayText;

	public BaseADMember(ADMemberType type, boolean controllable, boolean direct, boolean implicit, boolean online) {
		this.type = type;
		this.controllable = controllable;
		this.direct = direct;
		this.implicit = implicit;
		this.online = online;
	}

	public ADMemberType getType() {
		return type;
	}

	public boolean isImplicit() {
		return implicit;
	}

	public void setImplicit(boolean implicit) {
		this.implicit = implicit;
	}

	public boolean isPopulated() {
		return populated;
	}

	public void setPopulated(boolean populated) {
		this.populated = populated;
	}

	public void setDisplayText(String text) {
		displayText = text;
	}

	/**
	 * The text set with setDisplayText, "" when none was set.
	 */
	public String getDisplayName() {
		return displayText == null ? "" : displayText;
	}

	public String getKey() {
		return getDisplayName();
	}

	public abstract int getMemberType();

	public String toString() {
		return ", controllable=" + controllable + ", direct=" + direct + ", implicit=" + implicit + ", online=" + online;
	}
}
