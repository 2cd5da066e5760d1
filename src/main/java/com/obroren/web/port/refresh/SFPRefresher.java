package com.obroren.web.port.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.switchview.PortGbicModel;
import com.obroren.web.switchview.PortGbicParser;

public class SFPRefresher extends AbstractRefresher {

	public SFPRefresher() {
	}

	/**
	 * Reloads the SFP data into the model and notifies its listeners.
	 */
	public void doRefreshTask() {
		// The domain object must be a PortGbicModel, or this cast throws before any parsing.
		PortGbicModel selectedGbicModel = (PortGbicModel) getDomainObject();
		PortGbicParser gbicParser = new PortGbicParser(AdvSwitchFactory.getInstance().getCodeBase());
		// lets pass the model here and allow the parser to fill in the data
		// here the assumption is that the model is already filled with basic information
		gbicParser.setPortGbicModel(selectedGbicModel);
		// The change event is fired only after parseHtmlData returns; if parsing throws, listeners
		// are not notified.
		gbicParser.parseHtmlData(selectedGbicModel);
		// let us fire the model change events
		ModelChangeEvent mce = new ModelChangeEvent(selectedGbicModel, ModelChangeEvent.EVENT_TYPE_CHANGED);
		selectedGbicModel.fireModelChange(mce);
	}
}
