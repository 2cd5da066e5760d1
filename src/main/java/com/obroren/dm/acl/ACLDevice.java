/*
 * Represents an attached device by its WWN, name and vendor; the vendor is decoded from the WWN on
 * first use unless it was set explicitly.
 */
package com.obroren.dm.acl;

import com.obroren.wtcommon.util.VendorDecoding;

public class ACLDevice
{
	private String wwn;
	private String name;
	private String vendor;

	public void setWwn(String str)
	{
		this.wwn = str;
	}

	public String getWwn()
	{
		return this.wwn;
	}

	public void setName(String str)
	{
		this.name = str;
	}

	public String getName()
	{
		return this.name;
	}

	public String toString()
	{
		return this.wwn;
	}

	public String todisplayString()
	{
		return toNamedString();
	}

	public String toNamedString()
	{
		String str = this.wwn;
		synchronized (this)
		{
			String tempVendor = getVendor();
			// A blank vendor is dropped, so the result falls back to the bare WWN.
			if (tempVendor != null && tempVendor.trim().length() > 0)
				str = wwn + "   " + tempVendor;
		}
		return str;
	}

	/**
	 * Returns the vendor; if not set yet, it is decoded from the WWN.
	 */
	public String getVendor()
	{
		// The decoded vendor is cached, but while wwn is null or decoding yields null, each call
		// returns null and tries again.
		if (this.vendor == null)
		{
			if (this.wwn != null)
				this.vendor = VendorDecoding.getVendorFromWWNString(this.wwn);
		}
		return this.vendor;
	}

	public void setVendor(String vendor)
	{
		this.vendor = vendor;
	}
}
