package com.obroren.web.port.view;

/**
 * A view that shows more or less in basic and advanced mode and restarts its refresher when it
 * is shown again.
 */
public interface ModeAdapter {

	void setBasicMode(boolean basicMode);

	void restartRefresher();
}
