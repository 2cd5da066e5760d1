/*
 * Shows an iSCSI initiator's IQN name and IP address in a property table titled "General
 * Information" and refreshes it when the initiator reports a change. Updates arrive only after
 * registerWithDomainObject adds this tab as a listener. removeNotify detaches the listener when
 * the panel leaves its container.
 */
package com.obroren.web.iscsi.views.initiator;

import com.obroren.common.ui.panel.BPanel;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.ModelChangeListener;
import com.obroren.dm.ip.iscsi.ISCSIInitiator;
import com.obroren.web.common.gui.BPropertyTable;

public class InitiatorGeneralTab extends BPanel implements ModelChangeListener {
	private ISCSIInitiator initiator;
	private BPropertyTable nvp;

	public InitiatorGeneralTab(ISCSIInitiator dataModel) {
		initiator = dataModel;
		createGUI();
	}

	  private void createGUI() {
		    nvp = new BPropertyTable("General Information", getInitiatorDetailInfo());
		    add(nvp, FILLER_CONSTRAINTS);
		  }

	/**
	 * Rows are rebuilt from the current initiator on each call; its IP address must be non-null
	 * because toString is called on it.
	 */
	private Object[][] getInitiatorDetailInfo() {
		Object[][] propVals = null;
		propVals = new Object[][] {
				{ "iSCSI Initiator IQN Name:", initiator.getName() },
				{ "IP Address:", initiator.getIpAddress().toString() },
		};

		return propVals;
	}

	public void setModel(Object model) {
		initiator = (ISCSIInitiator) model;
	}

  public void updateGUI() {
    nvp.updateData(getInitiatorDetailInfo());
  }

  public void registerWithDomainObject() {
		if (initiator != null)
			initiator.addModelChangeListener(this);
	}

	 public void modelChanged(ModelChangeEvent mce) {

		    // Only CHANGED events that carry an ISCSIInitiator replace the model and refresh the
		    // rows; all other events are ignored.
		    if (mce.getChangeType() == ModelChangeEvent.EVENT_TYPE_CHANGED) {

		      Object mod = mce.getModel();

		      if (mod instanceof ISCSIInitiator) {
		        setModel(mod);
		        updateGUI();
		      }
		    }
		  }
	 
	 public void removeNotify() {
			if (initiator != null)
				initiator.removeModelChangeListener(this);
			super.removeNotify();
		  }
	
	public String toString() {
	    return "General";
	  }
}
