package com.obroren.web.switchview;

import com.obroren.web.common.SwitchUtil;
import com.obroren.web.newperf.ModelChangeBase;
import com.obroren.web.newperf.ModelChangeEvent;

import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * A blade (slot) of the switch with the status of its ports, as the BLADE block of "switch.html"
 * reports it: blBladeId, blState (2 when the blade is enabled) and blActiveLed (9 on the active
 * CP). A switch without blades is one blade, slot 0, that is always enabled.
 */
public class BladeModel extends ModelChangeBase implements ParseModel
{
	public final static int STATE_ENABLED = 2;

	private transient boolean dataChanged = false;
	private final int bladeNum;
	private int bladeId = 0;
	private int bladeState = STATE_ENABLED;
	private int activeLedState = 0;
	private PortStatusModel[] portStatusModels = new PortStatusModel[0];

	public BladeModel(int bladeNum)
	{
		this.bladeNum = bladeNum;
	}

	/**
	 * Tells the listeners once per poll, on the event dispatch thread, when the blade changed.
	 */
	public void dataChanged(ParseEvent e)
	{
		if (dataChanged)
		{
			dataChanged = false;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					fireModelChanged(new ModelChangeEvent(BladeModel.this));
				}
			});
		}
	}

	/** Takes the values of the blade's BLADE block. */
	public void setValues(Map block)
	{
		int id = SwitchUtil.getSafeIntValue(block, "blBladeId");
		int state = SwitchUtil.getSafeIntValue(block, "blState");
		int led = SwitchUtil.getSafeIntValue(block, "blActiveLed");
		if (id != bladeId || state != bladeState || led != activeLedState)
		{
			bladeId = id;
			bladeState = state;
			activeLedState = led;
			dataChanged = true;
		}
	}

	/**
	 * Takes the blade's ports. The port models keep their values between polls, so every poll
	 * counts as a change of the ports.
	 */
	public void setPortStatusModels(PortStatusModel[] ports)
	{
		portStatusModels = ports;
		dataChanged = true;
	}

	public int getBladeNum() { return bladeNum; }
	public int getBladeId() { return bladeId; }
	public int getBladeState() { return bladeState; }
	public int getActiveLedState() { return activeLedState; }
	public PortStatusModel[] getPortStatusModels() { return portStatusModels; }
	public int getPortCount() { return portStatusModels.length; }
}
