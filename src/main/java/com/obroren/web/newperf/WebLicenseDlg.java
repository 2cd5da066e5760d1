package com.obroren.web.newperf;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Provides a shared modal error dialog telling the user that the web license
 * is lost and the performance monitoring frame will be closed.
 *
 * Obtain it with WebLicenseDlg.getInstance(component) and then show it.
 */
public class WebLicenseDlg extends JDialog{
	private static final String MSG = 
				"Weblicense is lost. Performance Monitoring " +
				"Frame will be closed.";
	private static JDialog myInstance = null;

	/**
	 * The dialog is built on the first call and then shared. Synchronization gives concurrent
	 * callers one instance, and later calls ignore c, so the first parent is kept.
	 */
	public static synchronized JDialog getInstance(Component c) {
		if( myInstance == null) {
		    JOptionPane jp = new JOptionPane(MSG,JOptionPane.ERROR_MESSAGE);
		    myInstance = jp.createDialog(c,"Error");
			myInstance.setModal(true);
		}
		return myInstance;
	}

}
