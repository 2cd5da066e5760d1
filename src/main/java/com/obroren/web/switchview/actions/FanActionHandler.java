/*
 * Keeps at most one fan status window open for a switch and places it relative to a parent window.
 * The first action builds the window and, for a switch that is not chassis based, registers it as
 * a switch listener; later actions only restore and raise it. Closing the window runs
 * destroyFanWindow, so the next action builds a fresh one.
 */
package com.obroren.web.switchview.actions;

import com.obroren.web.common.gui.WTPreferences;
import com.obroren.web.common.hc.HardwareCapWrapper;
import com.obroren.web.switchview.FanModel;
import com.obroren.web.switchview.FanWindow;
import com.obroren.web.switchview.SwitchModel;

import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

public class FanActionHandler implements ActionListener {
	
	private HardwareCapWrapper wrapper    = null;
	private String             chassisName = null;
	private URL                codeBase    = null;
	private SwitchModel        switchModel = null;
	private FanModel           fanModel    = null;
	/**
	 * This is null whenever no fan window is open; actionPerformed and destroyFanWindow use it as
	 * the only record of whether one exists.
	 */
	private FanWindow          fanWindow   = null;
	private Window			   parent;
	
	public FanActionHandler(HardwareCapWrapper wrapper, String chassisName, URL codeBase, SwitchModel switchModel, FanModel fanModel, Window parent) {
		this.wrapper     = wrapper;
		this.chassisName = chassisName;
		this.codeBase    = codeBase;
		this.switchModel = switchModel;
		this.fanModel    = fanModel;
		this.parent      = parent;
	}
	
	public void actionPerformed(ActionEvent e) {
		if( fanWindow == null) {
			fanWindow = new FanWindow( chassisName, codeBase, fanModel, wrapper.getSwType().getType() );
			Point location = parent.getLocation();
			fanWindow.setLocation(location.x + 15, location.y + 15);
			// The 15-pixel offset and the 540 by 275 size are only defaults, because
			// restoreGeometry runs after them and can replace them with geometry stored under the
			// fan key.
			fanWindow.setSize( 540, 275 );
			WTPreferences.getInstance().restoreGeometry(fanWindow, "fan");
			fanWindow.setVisible( true );
			
			// A switch listener is added only when the switch is not chassis based. The removal in
			// destroyFanWindow must use the same condition.
			if( !wrapper.isChassisBased() ) {
				switchModel.addSwitchListener( fanWindow );
			}
			
			fanWindow.addWindowListener(
				new WindowAdapter() {
					
					public void windowClosing( WindowEvent e ) {
						destroyFanWindow();
					}
					
					public void windowDeiconified( WindowEvent e ) {}
				}
			);
		} else {
			//
			// Switch View does not support multiple fan dialogs yet...
			//
			if( fanWindow.getState() == Frame.ICONIFIED )
				fanWindow.setState( Frame.NORMAL );
		}
		fanWindow.toFront();
	}
	
	public void destroyFanWindow() {
		if( fanWindow != null ) {
			if( !wrapper.isChassisBased() ) {
				switchModel.removeSwitchListener( fanWindow );
			}
			fanWindow.setVisible( false );
			fanWindow.dispose();
			// Clearing the field makes the next action create a new window instead of reusing the
			// disposed one.
			fanWindow = null;
		}
	}
}
