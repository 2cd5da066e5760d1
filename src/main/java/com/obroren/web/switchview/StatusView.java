package com.obroren.web.switchview;

/**
 * The status button of the overall switch status: the badge of its model's state, as FanView shows the fans.
 */
public class StatusView extends FanView
{
	public StatusView()
	{
		super(new StatusModel());
		jFan.setText("Status");
		jFan.setActionCommand("Status");
		jFan.setToolTipText(com.obroren.web.common.ToolTipUtil.formatToolTip("Switch", "Status"));
	}

	public StatusModel getModel()
	{
		return (StatusModel) super.getModel();
	}
}
