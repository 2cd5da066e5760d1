package com.obroren.dm.ad;

/**
 * How a member belongs to an admin domain: EXPLICIT members were added to it; the others are
 * implicit (the default admin domain AD0 holds every device that no other one holds).
 */
public class ADMemberPersonality {
	public static final ADMemberPersonality EXPLICIT = new ADMemberPersonality();

	private ADMemberPersonality() {
	}
}
