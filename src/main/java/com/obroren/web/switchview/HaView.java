package com.obroren.web.switchview;

import com.obroren.common.ui.resource.CommonImageManager;
import com.obroren.web.common.ToolTipUtil;
import com.obroren.web.newperf.ModelChangeEvent;
import com.obroren.web.newperf.ModelChangeListener;

import java.awt.GridLayout;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The high availability button of a chassis: the badge of the HA status, its text as tool tip.
 * The button's action command is "HA".
 */
public class HaView extends JPanel implements ModelChangeListener
{
	private static final String[] BADGES = {
		"badges/status/unknown.gif",		// unknown
		"badges/status/operational.gif",	// non-disruptive failover ready
		"badges/status/degraded.gif",		// disruptive failover ready
		"badges/status/failed.gif"};		// non-redundant

	private final HaModel model = new HaModel();
	private final JButton jbtnHa = new JButton("HA");

	public HaView()
	{
		setLayout(new GridLayout());
		jbtnHa.setActionCommand("HA");
		add(jbtnHa);
		model.addModelChangeListener(this);
		modelChanged(null);
	}

	public AbstractButton getButton()
	{
		return jbtnHa;
	}

	public HaModel getModel()
	{
		return model;
	}

	/**
	 * A status outside 0 to 3 shows the unknown badge.
	 */
	public void modelChanged(ModelChangeEvent e)
	{
		int status = model.getStatus();
		Icon icon = CommonImageManager.getInstance().getIcon(BADGES[status >= 0 && status < BADGES.length ? status : 0]);
		jbtnHa.setIcon(icon);
		jbtnHa.setDisabledIcon(icon);
		jbtnHa.setToolTipText(ToolTipUtil.formatToolTip("High Availability",
				status >= 0 && status < HaModel.swStatusNames.length ? model.getStatusText() : HaModel.swStatusNames[0]));
	}
}
