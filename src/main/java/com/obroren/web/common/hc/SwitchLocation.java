/*
 * Holds a slot and port; the one-argument form uses slot 0, and toString gives slot/port, for
 * example 2/15.
 */
package com.obroren.web.common.hc;

public class SwitchLocation
{
	private int slot;
	private int port;

	public SwitchLocation(int slot, int port)
	{
		this.slot = slot;
		this.port = port;
	}
	public SwitchLocation(int port)
	{
		this(0, port);
	}
	public int getSlot()
	{
		return slot;
	}
	public int getPort()
	{
		return port;
	}
	public String toString()
	{
		return "" + slot + "/" + port;
	}
}
