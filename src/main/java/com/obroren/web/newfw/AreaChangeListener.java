package com.obroren.web.newfw;

import java.util.EventListener;

/**
 * Told when another area is selected.
 */
public interface AreaChangeListener extends EventListener {
	public void areaChanged(AreaChangeEvent ae);
}
