package com.obroren.web.switchview;

import com.obroren.web.newperf.ModelChangeBase;
import com.obroren.web.newperf.ModelChangeEvent;

import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Represents the data about a switch fan for the Switch Panel view.
 */
public class FanModel
	extends ModelChangeBase
	implements ParseModel
{
	/**
	 * Only setState and setDetailedStates raise this flag. setNormal and setStatus never cause an
	 * event.
	 */
	private transient boolean dataChanged = false;

	private boolean normal = false;
	private int state = STATE_OK;
	private int status = STATUS_NORMAL;
	private int fanNumber;

	private Vector detailedStates = null;

	/**
	 * Status and state use separate ranges: status is 0 or -1, state is 1 to 4.
	 */
	public final static int STATUS_NORMAL = 0;
	public final static int STATUS_UNKNOWN = -1;

	public final static int STATE_OK = 1;
	public final static int STATE_WARNING = 2;
	public final static int STATE_ALERT = 3;
	public final static int STATE_UNMONITORED = 4;

	public FanModel(int fanNumber)
	{
		this.fanNumber = fanNumber;
	}


	/**
	 * Method called when data has changed in the parent
	 * (ParseEvents).
	 *
	 * @param	e	The ParseEvent referencing the change.
	 */
	public void dataChanged(ParseEvent e) {
		if (dataChanged) {
			dataChanged = false;
			SwingUtilities.invokeLater( new Runnable() {
				public void run() {
					fireModelChanged(new ModelChangeEvent(FanModel.this));
				}
			} );
		}
	}

	public int getFanNumber()
	{
		return fanNumber;
	}


	public boolean isNormal()
	{
		return normal;
	}


	public void setNormal(boolean normal)
	{
		this.normal = normal;
	}

    /**
     * Sets the fan state.
     */
	public void setState(int newState)
	{
		if (state == newState)
			return;

		state = newState;
		dataChanged = true;
	}

    /**
     * Retrieves the fan state.
     */
	public int getState()
	{
		return state;
	}

    /**
     * Sets the fan status.
     */
	public void setStatus(int newStatus)
	{
		status = newStatus;
	}


    /**
     * Retrieves the fan status.
     */
	public int getStatus()
	{
		return status;
	}

    /**
     * Sets the fan detailed state.
     */
    public void setDetailedStates(Vector newDetailedStates)
    {
        // A null is ignored and the previous states stay. An equal vector raises no event. The
        // vector is kept by reference, not copied.
        if (newDetailedStates == null)
            return;

        if (newDetailedStates.equals(detailedStates))
            return;

        detailedStates = newDetailedStates;
		dataChanged = true;
    }

    /**
     * Retrives the fan detailed state.
     */
    public Vector getDetailedStates()
    {
        return detailedStates;
    }
   
}
