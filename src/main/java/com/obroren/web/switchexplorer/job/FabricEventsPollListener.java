package com.obroren.web.switchexplorer.job;

import com.obroren.web.switchexplorer.model.SwitchModel;

/**
 * Told by the fabric events poller of each switch it polled, and when a poll of the fabric is
 * complete.
 */
public interface FabricEventsPollListener {

    public void update();

    public void switchPolled(SwitchModel model);
}
