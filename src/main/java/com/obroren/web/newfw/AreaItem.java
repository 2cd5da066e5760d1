package com.obroren.web.newfw;

/**
 * An area of a Fabric Watch class, as listed in the area selection.
 */
public class AreaItem {
	public String name;
	public int areaId;

	public AreaItem(String name, int areaId) {
		this.name = name;
		this.areaId = areaId;
	}

	public String toString() {
		return name;
	}
}
