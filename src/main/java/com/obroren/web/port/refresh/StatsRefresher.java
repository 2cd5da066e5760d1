package com.obroren.web.port.refresh;

import com.obroren.dm.AbstractRefresher;
import com.obroren.dm.ModelChangeEvent;
import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.web.switchview.PortStatisticModel;
import com.obroren.web.switchview.PortStatisticParser;

public class StatsRefresher extends AbstractRefresher {

	public StatsRefresher() {
	}

	/**
	 * Reloads the port statistics into the model and notifies its listeners.
	 */
	public void doRefreshTask() {
		// The domain object must be a PortStatisticModel; any other type fails this cast before
		// parsing.
		PortStatisticModel selectedStatsModel = (PortStatisticModel) getDomainObject();
		PortStatisticParser parser = new PortStatisticParser(AdvSwitchFactory.getInstance().getCodeBase());
		// lets pass the model here and allow the parser to fill in the data
		// here the assumption is that the model is already filled with basic information
		parser.setPortStatisticModel(selectedStatsModel);
		// Listeners hear about the change only once parseHtmlData returns; an exception while
		// parsing skips the event.
		parser.parseHtmlData(selectedStatsModel);
		// let us fire the model change events
		ModelChangeEvent mce = new ModelChangeEvent(selectedStatsModel, ModelChangeEvent.EVENT_TYPE_CHANGED);
		selectedStatsModel.fireModelChange(mce);
	}
}
