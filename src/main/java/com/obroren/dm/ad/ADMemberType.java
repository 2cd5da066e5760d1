package com.obroren.dm.ad;

/**
 * The kinds of admin domain members. The name is the type a member is stored under on the switch.
 */
public class ADMemberType {
	public static final ADMemberType SWITCH = new ADMemberType("Switch");
	public static final ADMemberType PORT = new ADMemberType("Port");
	public static final ADMemberType DEVICE = new ADMemberType("Device");
	public static final ADMemberType ALIAS = new ADMemberType("Alias");

	private final String name;

	private ADMemberType(String name) {
		this.name = name;
	}

	public String toString() {
		return name;
	}
}
