package com.obroren.web.switchview;

/**
 * The status button of the power supplies: the badge of its model's state, as FanView shows the fans.
 */
public class PowerIconView extends FanView
{
	public PowerIconView()
	{
		super(new PowerIconModel());
		jFan.setText("Power");
		jFan.setActionCommand("Power");
		jFan.setToolTipText(com.obroren.web.common.ToolTipUtil.formatToolTip("Power Supply", "Status"));
	}

	public PowerIconModel getModel()
	{
		return (PowerIconModel) super.getModel();
	}
}
