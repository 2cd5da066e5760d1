package com.obroren.web.switchview;

/**
 * The window of the temperature sensors, one row per sensor.
 */
public class ThermoWindow extends PowerIconWindow
{
	public ThermoWindow(String switchName, ThermoModel model)
	{
		super("Temperatures for ", new String[] {"Sensor No.", "State", "Centigrade", "Fahrenheit"}, "temp", switchName, model);
	}
}
