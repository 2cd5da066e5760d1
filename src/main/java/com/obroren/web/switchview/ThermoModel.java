package com.obroren.web.switchview;

/**
 * The temperature sensors of the switch: the overall state and one row (number, state, degrees
 * Celsius, degrees Fahrenheit) per sensor, as FanModel holds them for the fans.
 */
public class ThermoModel extends FanModel
{
	public ThermoModel()
	{
		super(0);
	}
}
