package com.obroren.web.switchview;

import com.obroren.web.newperf.ModelChangeBase;
import com.obroren.web.newperf.ModelChangeEvent;

import javax.swing.SwingUtilities;

/**
 * Represents the data about the switch FabricWatch status for the
 * Switch Administration view.
 */
public class FabricWatchModel
	extends ModelChangeBase
	implements ParseModel
{

	private transient boolean dataChanged = false;
    private boolean licensed = false;

    public FabricWatchModel()
	{
	}


	/**
	 * Method called when data has changed in the parent
	 * (ParseEvents).
	 *
	 * @param	e	The ParseEvent referencing the change.
	 */
	public void dataChanged(ParseEvent e) {
		// Setters only raise the flag. Listeners are told once per parse pass, on the Swing event
		// thread.
		if (dataChanged) {
			dataChanged = false;
			SwingUtilities.invokeLater( new Runnable() {
				public void run() {
					fireModelChanged(new ModelChangeEvent(FabricWatchModel.this));
				}
			} );
		}
	}

	public boolean isLicensed()
	{
		return licensed;
	}


	public void setLicensed(boolean newLicensed)
	{
		// An unchanged value raises no event.
		if (licensed == newLicensed)
			return;

		licensed = newLicensed;
		dataChanged = true;
	}



}
