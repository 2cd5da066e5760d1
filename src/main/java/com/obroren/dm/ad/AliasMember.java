package com.obroren.dm.ad;

/**
 * An alias as a member of an admin domain, known by the alias name.
 */
public class AliasMember extends BaseADMember {
	private String name;
	private ADAlias alias;

	public AliasMember(String name) {
		super(ADMemberType.ALIAS, false, false, false, false);
		this.name = name;
		setDisplayText(name);
	}

	public String getName() {
		return name;
	}

	/**
	 * The alias of that name, null when it is not known.
	 */
	public ADAlias getAlias() {
		return alias;
	}

	public void setAlias(ADAlias alias) {
		this.alias = alias;
	}

	public int getMemberType() {
		return 3;
	}

	public int compareTo(Object o) {
		if (o instanceof AliasMember) {
			return name.compareTo(((AliasMember) o).name);
		}
		return -1;
	}

	public boolean equals(Object o) {
		return compareTo(o) == 0;
	}

	public int hashCode() {
		return name.hashCode();
	}

	public String toString() {
		return "AliasMember[name=" + name + super.toString() + "]";
	}
}
