package com.obroren.web.common.gui;

import javax.swing.JComponent;

/**
 * A view of a domain object: the model is handed in, the component shows it.
 */
public interface ViewAdapter {

	void setModel(Object model);

	JComponent getComponent();
}
