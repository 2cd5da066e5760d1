/*
 * Opens one temperature window on demand and reuses it on later actions. While the window is open
 * on a switch that is not chassis based, it listens to the switch model; destroyThermoWindow
 * removes that listener, hides and disposes the window, and clears the field. The next action
 * after that builds a fresh window.
 */
package com.obroren.web.switchview.actions;

import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.web.switchview.SwitchModel;
import com.obroren.web.switchview.ThermoModel;
import com.obroren.web.switchview.ThermoWindow;

import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

/**
 * Keeps at most one temperature window per handler. Later actions restore that window if it is
 * minimized and raise it instead of opening another.
 */
public class ThermoActionHandler implements ActionListener {
	
	private HardwareCapWrapper wrapper     = null;
	private String             chassisName = null;
	private SwitchModel        switchModel = null;
	private ThermoModel        thermoModel = null;
	private ThermoWindow       thermoWindow = null;
	/**
	 * Needed on the first action, which places the new window relative to this window's location.
	 */
	private Window			   parent;
	
	public ThermoActionHandler(HardwareCapWrapper wrapper, String chassisName, URL codeBase, SwitchModel switchModel, ThermoModel thermoModel, Window parent) {
		this.wrapper     = wrapper;
		this.chassisName = chassisName;
		this.switchModel = switchModel;
		this.thermoModel = thermoModel;
		this.parent      = parent;
	}
	
	public void actionPerformed(ActionEvent e) {
		if( thermoWindow == null) {
			thermoWindow = new ThermoWindow( chassisName, thermoModel );
			// Opens 30 pixels right of and below the parent; geometry saved under "temp" wins.
			Point location = parent.getLocation();
			thermoWindow.setLocation(location.x + 30, location.y + 30);
			thermoWindow.setSize( 440, 275 );
			WTPreferences.getInstance().restoreGeometry(thermoWindow, "temp");
			thermoWindow.setVisible( true );
			
			// The same condition guards the removal in destroyThermoWindow.
			if( !wrapper.isChassisBased() ) {
				switchModel.addSwitchListener( thermoWindow );
			}
			
			// Closing the window goes through destroyThermoWindow, so the switch listener is
			// removed and the next action opens a new window.
			thermoWindow.addWindowListener(
				new WindowAdapter() {
					public void windowClosing( WindowEvent e ) {
						destroyThermoWindow();
					}
				}
			);
		} else if( thermoWindow.getState() == Frame.ICONIFIED ) {
			thermoWindow.setState( Frame.NORMAL );
		}
		// Runs on both paths, raising a newly built window as well as an existing or just restored
		// one.
		thermoWindow.toFront();
	}
	
	public void destroyThermoWindow() {
		// A null window makes repeated calls do nothing.
		if( thermoWindow != null ) {
			if( !wrapper.isChassisBased() ) {
				switchModel.removeSwitchListener( thermoWindow );
			}
			thermoWindow.setVisible( false );
			thermoWindow.dispose();
			thermoWindow = null;
		}
	}
}
