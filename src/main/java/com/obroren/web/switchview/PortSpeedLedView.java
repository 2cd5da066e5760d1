/*
 * Chooses the speed LED image and tooltip for one port from its status model, taking the first
 * matching branch: Ethernet ports by link speed, blade 31 by link-activity state, blades 52 and 46
 * by attention state, and all others by speed LED state. bladeId is kept here as well as passed to
 * PortLedView so getDrawImage can branch on it.
 */
package com.obroren.web.switchview;

import java.awt.Image;

public class PortSpeedLedView extends PortLedView {
	private int bladeId = 0;

	public PortSpeedLedView(LedImageModelIntf newPortLedImageModel, int bladeId) {
		super(newPortLedImageModel, bladeId);
		this.bladeId = bladeId;
	}

	@Override
	protected Image getDrawImage() {
		PortStatusModel statusModel = getPortStatusModel();
		// Check if model is ready
		if (statusModel == null || !isDisplayEnabled()) {
			return null ;
		}

		Image drawImage = null;
		String portType = statusModel.getPortType();
		
		if(portType.equals("Ethernet")){
			// Only 100 lights green; -100 and any other value show black, while the tooltip shows
			// the magnitude, so -100 reads "Speed 100M".
			int speed = statusModel.getPortSpeed();
			switch (speed) {
				case 100:
					drawImage = getLedImageModel().getSolidGreen();
					break;
				case -100:
				default:
					drawImage = getLedImageModel().getSolidBlack();
					break;
			}
			setToolTipText("Speed "+Math.abs(statusModel.getPortSpeed())+"M");
		}
		else if(bladeId == 31)
		{
			int linkActivityLedState = statusModel.getLinkActivityLedState();
			switch (linkActivityLedState) {
				case 0:
					drawImage = getLedImageModel().getFlickGreen();
					setToolTipText("Link is active");
					break;				
				default:
					drawImage = getLedImageModel().getSolidBlack();
					setToolTipText("Link is offline");
					break;
			}
		}
		else if(bladeId==52||bladeId==46)
		{
			// This branch sets no tooltip, so text from an earlier call stays unless the
			// firmware-health check below clears it.
			int attentionLedState = statusModel.getAttentionLedState();
			switch (attentionLedState) {
				case 3:
					drawImage = getLedImageModel().getSolidGreen();
					break;				
				default:
					drawImage = getLedImageModel().getSolidBlack();
					break;
			}
		}
		else {
			int speed = statusModel.getSpeedLedState();
			switch (speed) {
				case 3:
					drawImage = getLedImageModel().getSolidGreen();
					break;
				case 7:
					drawImage = getLedImageModel().getSolidAmber();
					break;
				case 0:
				default:
					drawImage = getLedImageModel().getSolidBlack();
					break;
			}
			int portNumber = statusModel.getPortNumber();
			String portNumberString = "Port " + portNumber;
			if (statusModel.getPortType().equalsIgnoreCase("GigE-Port")) {
				// GigE ports are numbered after the FC ports, e.g. port 20 with 16 FC ports shows
				// "GigE Port 4".
				portNumber -= statusModel.getFCPortCount();
				portNumberString = "GigE Port " + portNumber;
			}
    
			setToolTipText(portNumberString +", Speed "+ Math.abs(statusModel.getPortSpeed()) + "G");
		}
		
    
		// With no firmware health reported, the tooltip is removed for every type except ICL, USB
		// and Ethernet, even when a branch above just set it.
		if ((statusModel.getFwHealth() == null)  && !portType.equalsIgnoreCase("ICL-Port") && !portType.equalsIgnoreCase("USB-Port") && !portType.equalsIgnoreCase("Ethernet")) {
			this.setToolTipText(null);
		}
    
		return drawImage;
	}
}
