/*
 * Keeps at most one power supply window open for a switch and opens it next to a parent window.
 * The first action constructs and shows the window, registering it as a switch listener when the
 * switch is not chassis based; while the window exists, further actions only de-iconify and raise
 * it. Its window-closing event calls destroyPowerWindow, which removes the registration and
 * releases the window.
 */
package com.obroren.web.switchview.actions;

import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.web.switchview.PowerIconModel;
import com.obroren.web.switchview.PowerIconWindow;
import com.obroren.web.switchview.SwitchModel;

import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

public class PowerActionHandler implements ActionListener {
	
	private HardwareCapWrapper wrapper    = null;
	private String             chassisName = null;
	private URL                codeBase    = null;
	private SwitchModel        switchModel = null;
	private PowerIconModel     powerModel  = null;
	private PowerIconWindow    powerWindow = null;
	private Window			   parent;
	
	public PowerActionHandler(HardwareCapWrapper wrapper, String chassisName, URL codeBase, SwitchModel switchModel, PowerIconModel powerModel, Window parent) {
		this.wrapper     = wrapper;
		this.chassisName = chassisName;
		this.codeBase    = codeBase;
		this.switchModel = switchModel;
		this.powerModel  = powerModel;
		this.parent = parent;
	}
	
	public void actionPerformed(ActionEvent e) {
		if( powerWindow == null) {
			powerWindow = new PowerIconWindow( chassisName, codeBase, powerModel );
			Point location = parent.getLocation();
			// The window is offset by 45 pixels, where the fan window uses 15. The preset position
			// and the 440 by 275 size can be replaced by restoreGeometry with values stored under
			// the power key.
			powerWindow.setLocation(location.x + 45, location.y + 45);
			powerWindow.setSize( 440, 275 );
			WTPreferences.getInstance().restoreGeometry(powerWindow, "power");
			powerWindow.setVisible( true );
			
			// A switch listener is added only when the switch is not chassis based. The removal in
			// destroyPowerWindow must use the same condition.
			if( !wrapper.isChassisBased() ) {
				switchModel.addSwitchListener( powerWindow );
			}
			
			powerWindow.addWindowListener(
				new WindowAdapter() {
					
					public void windowClosing( WindowEvent e ) {
						destroyPowerWindow();
					}
					
					public void windowDeiconified( WindowEvent e ) {}
				}
			);
		} else {
			//
			// Switch View does not support multiple power supply dialogs yet...
			//
			if( powerWindow.getState() == Frame.ICONIFIED )
				powerWindow.setState( Frame.NORMAL );
		}
		powerWindow.toFront();
	}
	
	public void destroyPowerWindow() {
		// Does nothing when no window is open, so a repeated close, or a call made after the
		// window has closed, has no effect.
		if( powerWindow != null ) {
			if( !wrapper.isChassisBased() ) {
				switchModel.removeSwitchListener( powerWindow );
			}
			powerWindow.setVisible( false );
			powerWindow.dispose();
			powerWindow = null;
		}
	}
}
