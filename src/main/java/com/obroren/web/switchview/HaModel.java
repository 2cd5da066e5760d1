package com.obroren.web.switchview;

import com.obroren.web.newperf.ModelChangeBase;
import com.obroren.web.newperf.ModelChangeEvent;

import javax.swing.SwingUtilities;

/**
 * Represents the high availability data about a switch for the Switch Panel view.
 */
public class HaModel
	extends ModelChangeBase
	implements ParseModel
{
	private transient boolean dataChanged = false;

	private int status = STATUS_HEALTHY;
	private String reason = "";
	private int healthPercentage = 100;

	public final static int STATUS_UNKNOWN = 0;
	public final static int STATUS_HEALTHY = 1;
	public final static int STATUS_MARGINAL = 2;
	public final static int STATUS_DOWN = 3;

    public final static String swStatusStatement = "The overall switch status is ";
    /**
     * Indexed by status value 0 to 3, in the same order as the STATUS_ constants.
     */
    public final static String swStatusNames[] = { "Unknown",   //0
        "Non-Disruptive Failover Ready",  //1
        "Disruptive Failover Ready",      //2
        "Non-Redundant"};                 //3


	public HaModel()
	{
        // status already starts as STATUS_HEALTHY, so this call leaves dataChanged false. A new
        // model raises no event until a value actually changes.
        setStatus(STATUS_HEALTHY);	// Default healthy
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
					fireModelChanged(new ModelChangeEvent(HaModel.this));
				}
			} );
		}
	}


    /**
     * Sets the high availability status. 
     * @param newStatus The new status value 
     * @see com.obroren.web.switchview.HaModel#swStatusNames 
     */
	public void setStatus(int newStatus)
	{
		if (status == newStatus)
			return;

		status = newStatus;
		dataChanged = true;
	}


    /**
	 * Retrieves the high availability status.
     * The return can be used as an index into swStatusNames to get a descriptive string.
     * @see com.obroren.web.switchview.HaModel#swStatusNames  
	 * @return status the status of Ha.
	 */
	public int getStatus()
	{
		return status;
	}

   /**
     * Retrieves the high availability status text.
     * 
     * @return status the status of ha.
     */
    public String getStatusText()
    {
        // A status outside 0 to 3 throws ArrayIndexOutOfBoundsException, because setStatus does
        // not check the range.
        return(swStatusNames[status]);
    }


    /**
     * Sets the high availability status reasoning text. 
     * @param newReason The new reason text.
     */
	public void setReason(String newReason)
	{
		// A null current reason always counts as changed. A null newReason is stored as given.
		if (reason != null && reason.equals(newReason))
			return;

		reason = newReason;
		dataChanged = true;
	}


	/**
	 * Retrieves the high availability status reasoning text.
	 * @return text the text explaining the status.
	 */
	public String getReason()
	{
		return reason;
	}


    
    /**
     * Sets the health percentage
     */
    public void setHealthPercentage( int health )
    {
        // Has it changed?
        if (health != healthPercentage)
        {
            // Yes
            healthPercentage = health;
            // There is no range check; the value is stored as given.
            dataChanged = true;
        }
    }

    
    /**
     * Gets the health percentage
     */
    public int getHealthPercentage()
    {
        return healthPercentage;
    }
}
