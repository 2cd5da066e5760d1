package com.obroren.web.switchview;

/**
 * The overall status of the switch (its swStatus), in the states of FanModel: OK, warning (marginal),
 * alert (critical) or unmonitored.
 */
public class StatusModel extends FanModel
{
	public StatusModel()
	{
		super(0);
	}
}
