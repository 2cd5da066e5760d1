/*
 * Sets the statistics refresher's polling period from the combo box choice, read as whole seconds
 * and multiplied by 1000, so "30" gives 30000.
 */
package com.obroren.web.port.event;

import com.obroren.dm.AbstractRefresher;
import com.obroren.web.port.refresh.FCTabRefreshController;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

public class StatisticsComboListener implements ActionListener {
	
	JComboBox m_combo=null;
	
	public StatisticsComboListener(JComboBox combo) {
		m_combo = combo;
	}
	
	public void actionPerformed(ActionEvent ae) {
		AbstractRefresher refresher = (AbstractRefresher) FCTabRefreshController.getInstance().getRefresher("com.obroren.web.port.refresh.StatsRefresher");
		// A non-String item throws ClassCastException, and a non-numeric one throws
		// NumberFormatException.
		long interval = Long.valueOf((String)m_combo.getSelectedItem());
		refresher.setPollingPeriod(interval*1000);
	}



}
