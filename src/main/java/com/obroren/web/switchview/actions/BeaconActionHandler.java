/*
 * Sends a switch or chassis beacon on or off request when a beacon check box menu item or toggle
 * button changes, then scans the reply for a retval line. A nonzero retval puts the control back
 * to its previous state so it matches the switch, and the reverting flag stops that change from
 * sending a second request.
 */
package com.obroren.web.switchview.actions;

import com.obroren.web.switchview.SwitchExplorerApplet;
import com.obroren.web.switchview.SwitchViewConstants;
import com.obroren.web.switchview.SwitchViewUtil;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;

import javax.swing.AbstractButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JToggleButton;

public class BeaconActionHandler implements ItemListener, SwitchViewConstants {
	
	private SwitchExplorerApplet context = null;
	private final String SWITCH_BEACON   = "checkBeacon";
	private final String CHASSIS_BEACON  = "chassisBeacon";
	/**
	 * This is true only while the handler reverts a control itself; setSelected fires another item
	 * event, which must be dropped rather than posted to the switch.
	 */
	private boolean reverting = false;
	
	public BeaconActionHandler(SwitchExplorerApplet context) {
		this.context = context;
	}
	
	public void itemStateChanged(ItemEvent evt) {
		if (reverting) {
			return;
		}
		String newStateAsString = "";
		
		if(evt.getStateChange() == ItemEvent.SELECTED) {
			newStateAsString = "true";
		} else {
			newStateAsString = "false";
		}
		
		String html        = "beaconctl.htm";
		int    retval      = 0;
		String nvpToBeSet  = new String();
		String text        = "";
		
		if (evt.getSource() instanceof JCheckBoxMenuItem) {
			text = ((JCheckBoxMenuItem)evt.getSource()).getText();
		} else if(evt.getSource() instanceof JToggleButton) {
			text = ((JToggleButton)evt.getSource()).getText();			
		}
		
		// Only a control whose text is Beacon, in any letter case, targets the switch beacon. Any
		// other text targets the chassis beacon, including the empty text left by an unrecognised
		// event source.
		if (text.equalsIgnoreCase("Beacon")) {	// Switch Beacon
			nvpToBeSet = SWITCH_BEACON;
		} else { // Chassis Beacon
            nvpToBeSet = CHASSIS_BEACON;
		}

		String data = SwitchViewUtil.doSet( context.getCodeBase(), html, nvpToBeSet, newStateAsString );

		try {
			String rvalstr = new String( "retval=" );
			String sval    = null;
			// The reply is split on CR and LF, so blank lines vanish. The first line starting with
			// retval= decides the outcome: retval=0 leaves the control as it is and ends the scan,
			// while a nonzero value prints the next line as the reason.
			StringTokenizer tok = new StringTokenizer( data, "\r\n" );

			while (tok.hasMoreTokens()) {
				String line = tok.nextToken();

				if( line.startsWith( rvalstr ) ) {
					sval = line.substring( rvalstr.length() );
					
					if(sval != null) {
						retval = Integer.parseInt(sval);
						
						if (retval != 0) {
							if (evt.getSource() instanceof AbstractButton) {
								reverting = true;
								try {
									((AbstractButton)evt.getSource()).setSelected(evt.getStateChange() != ItemEvent.SELECTED);
								} finally {
									reverting = false;
								}
							}
							System.err.println("Could not commit changes to the switch: " + tok.nextToken() );
						}
						
						break;
					}
				}
			}
		} catch( Exception e ) {
			System.out.println( "Exception: Error! reading response for setConfigInfo " + e );
		}
	}
}
