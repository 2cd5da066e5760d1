package com.obroren.web.switchview;

/**
 * The power supplies of the switch: the overall state and one row (number, state) per power
 * supply, as FanModel holds them for the fans.
 */
public class PowerIconModel extends FanModel
{
	public PowerIconModel()
	{
		super(0);
	}
}
