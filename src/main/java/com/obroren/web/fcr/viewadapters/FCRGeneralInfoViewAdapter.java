package com.obroren.web.fcr.viewadapters;

import com.obroren.web.common.gui.ViewAdapter;
import com.obroren.web.fcr.views.FCRGeneralInfoPanel;

import javax.swing.JComponent;

/**
 * The view of the General tab of FCR: the switch's FCR settings; it reads its model itself.
 */
public class FCRGeneralInfoViewAdapter implements ViewAdapter {

	private FCRGeneralInfoPanel m_panel = new FCRGeneralInfoPanel();

	public void setModel(Object model) {
	}

	public JComponent getComponent() {
		return m_panel;
	}
}
