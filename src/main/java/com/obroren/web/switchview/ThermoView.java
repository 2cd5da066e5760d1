package com.obroren.web.switchview;

/**
 * The status button of the temperature sensors: the badge of its model's state, as FanView shows the fans.
 */
public class ThermoView extends FanView
{
	public ThermoView()
	{
		super(new ThermoModel());
		jFan.setText("Temp");
		jFan.setActionCommand("Temp");
		jFan.setToolTipText(com.obroren.web.common.ToolTipUtil.formatToolTip("Temperature", "Status"));
	}

	public ThermoModel getModel()
	{
		return (ThermoModel) super.getModel();
	}
}
