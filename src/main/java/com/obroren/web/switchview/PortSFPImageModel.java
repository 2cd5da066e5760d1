/*
 * Maps a port's type text and transceiver text to one of 29 indexed images, with subclasses
 * supplying the name list and the mask bounds. loadImages must run first: it stores the base URL
 * and the subclass's names, and sets m_loaded only when exactly SFP_ELEMENT_COUNT names come back.
 * getPortImage then picks an index by prefix match and fetches that image through ImageDownLoader
 * relative to the stored URL. purgeImage clears the loaded flag so the next loadImages call
 * re-reads URL and names; the choice also depends on getSwitchType() and the chassis flag read in
 * the constructor.
 */
package com.obroren.web.switchview;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.Switch.Switch;
import com.obroren.util.debug.Debug;
import com.obroren.web.common.SwitchHAMonitor;

import java.awt.Image;
import java.awt.Rectangle;
import java.net.URL;

public abstract class PortSFPImageModel {
	//field IDS
	public static final int NO_PORT = 0;
	public static final int F_PORT = 1;
	public static final int E_PORT = 2;
	public static final int L_PORT = 3;
	public static final int U_PORT = 4;
	public static final int G_PORT = 5;
	public static final int EX_PORT = 6;
	public static final int E_PORT_L_PORT = 7;
	public static final int FL_PORT = 8;
	public static final int F_PORT_L_PORT = 9;
	public static final int GIGE_PORT = 10;
	public static final int SFP_NO_PORT = 11;
	public static final int SFP_F_PORT = 12;
	public static final int SFP_E_PORT = 13;
	public static final int SFP_L_PORT = 14;
	public static final int SFP_U_PORT = 15;
	public static final int SFP_G_PORT = 16;
	public static final int SFP_EX_PORT = 17;
	public static final int SFP_E_PORT_L_PORT = 18;
	public static final int SFP_FL_PORT = 19;
	public static final int SFP_F_PORT_L_PORT = 20;
	public static final int SFP_GIGE_PORT = 21;
	public static final int N_PORT = 22;
	public static final int SFP_N_PORT = 23;
	public static final int SFP_LOOPBACK_PORT = 24;
	public static final int ICL_CONNECTOR_PORT = 25;
	public static final int USB_PORT = 26;
	public static final int USB_PIZZABOX_PORT = 27;
	public static final int ICL_CONNECTOR_PORT_H = 28; //horizontal image
	/**
	 * Each constant above is an index into m_imageNames; this count is the required array length,
	 * one past the last index.
	 */
	public static final int SFP_ELEMENT_COUNT = 29;
	
	/**
	 * Base URL for image lookups; set only by loadImages while m_loaded is false.
	 */
	private URL m_imageUrl;
	protected String[] m_imageNames;
	protected boolean m_loaded = false;
	protected Image m_image = null ;
	boolean isChassisBased;

	protected PortSFPImageModel() {
		Debug.setDebug(false); 
		try {
			
			// If this lookup throws, the stack trace is printed and isChassisBased keeps its
			// default false, which makes USB ports use the USB_PIZZABOX_PORT image.
			isChassisBased = SwitchHAMonitor.getHardwareCapWrapper().isChassisBased();
		} catch (Exception e) {
			e.printStackTrace();
		}
 
	}

	public void purgeImage() {
		Debug.log.println("purgeImage");
		// Only the flag and cached image are reset; m_imageUrl and m_imageNames stay until the
		// next loadImages call replaces them.
		m_loaded = false;
		m_image = null;
	}
	
	/**
	 * Initialized when each instance is created, before the constructor body runs; getPortImage
	 * and getICLMaskBounds compare its getSwitchType() with 77 to choose the horizontal ICL image
	 * and bounds.
	 */
	Switch sw = AdvSwitchFactory.getInstance().getSwitch(false);
	
	public Image getPortImage(String portType, String gbicType) {
		// The U_PORT image is the result whenever no prefix below matches, e.g. portType
		// "Internal" with gbicType "--".
		m_image = loadSingleImage(m_imageNames[U_PORT]);//default
		if ( m_loaded ) {
			// gbicType exactly "--" selects the images without a transceiver; any other value,
			// including an empty string, selects the SFP_ variants.
			if ( gbicType.equals("--")) {//no SFP
				if ( portType.startsWith("Unknown")) {
					m_image = loadSingleImage(m_imageNames[NO_PORT]);
				} else if ( portType.startsWith("E-Port/L-Port")) {
					m_image = loadSingleImage(m_imageNames[E_PORT_L_PORT]);				
				} else if ( portType.startsWith("G-Port") || portType.startsWith("F-Port/E-Port")) {
					m_image = loadSingleImage(m_imageNames[G_PORT]);
				} else if (portType.startsWith("F-Port/L-Port")) {
					m_image = loadSingleImage(m_imageNames[F_PORT_L_PORT]);				
				} else if ( portType.startsWith("F-Port") ) {
					m_image = loadSingleImage(m_imageNames[F_PORT]);
				}  else if ( portType.startsWith("E-Port") ) {
					m_image = loadSingleImage(m_imageNames[E_PORT]);
				} else if ( portType.startsWith("L-Port")) {
					m_image = loadSingleImage(m_imageNames[L_PORT]);
				} else if ( portType.startsWith("U-Port")) {
					m_image = loadSingleImage(m_imageNames[U_PORT]);
				} else if ( portType.startsWith("EX-Port")) {
					m_image = loadSingleImage(m_imageNames[EX_PORT]);
				} else if (portType.startsWith("FL-Port")) {
					m_image = loadSingleImage(m_imageNames[FL_PORT]);
				} else if ( portType.startsWith("GigE-Port")) {
					m_image = loadSingleImage(m_imageNames[GIGE_PORT]);
				} else if ( portType.startsWith("N-Port")) {
					m_image = loadSingleImage(m_imageNames[N_PORT]);
				} else if (portType.startsWith("ICL-Port")  && sw.getSwitchType() == 77) {
					m_image = loadSingleImage(m_imageNames[ICL_CONNECTOR_PORT_H]);
				} else if ( portType.startsWith("ICL-Port")) {
					m_image = loadSingleImage(m_imageNames[ICL_CONNECTOR_PORT]);
				} else if ( portType.startsWith("USB-Port") && isChassisBased && sw.getSwitchType() != 77) {
					m_image = loadSingleImage(m_imageNames[USB_PORT]);
				} else if ( portType.startsWith("USB-Port") ) {
					m_image = loadSingleImage(m_imageNames[USB_PIZZABOX_PORT]);
				} 
			} else {//with SFP
				if ( portType.startsWith("Unknown")) {
					m_image = loadSingleImage(m_imageNames[SFP_NO_PORT]);
				} else if ( portType.startsWith("E-Port/L-Port")) {
					m_image = loadSingleImage(m_imageNames[SFP_E_PORT_L_PORT]);				
				} else if ( portType.startsWith("G-Port") || portType.startsWith("F-Port/E-Port")) {
					m_image = loadSingleImage(m_imageNames[SFP_G_PORT]);
				} else if (portType.startsWith("F-Port/L-Port")) {
					m_image = loadSingleImage(m_imageNames[SFP_F_PORT_L_PORT]);				
				} else if ( portType.startsWith("F-Port") ) {
					m_image = loadSingleImage(m_imageNames[SFP_F_PORT]);
				}  else if ( portType.startsWith("E-Port") ) {
					m_image = loadSingleImage(m_imageNames[SFP_E_PORT]);
				} else if ( portType.startsWith("L-Port")) {
					m_image = loadSingleImage(m_imageNames[SFP_L_PORT]);
				} else if ( portType.startsWith("U-Port")) {
					m_image = loadSingleImage(m_imageNames[SFP_U_PORT]);
				} else if ( portType.startsWith("EX-Port")) {
					m_image = loadSingleImage(m_imageNames[SFP_EX_PORT]);
				} else if (portType.startsWith("FL-Port")) {
					m_image = loadSingleImage(m_imageNames[SFP_FL_PORT]);
				} else if ( portType.startsWith("GigE-Port")) {
					m_image = loadSingleImage(m_imageNames[SFP_GIGE_PORT]);
				} else if ( portType.startsWith("N-Port")) {
					m_image = loadSingleImage(m_imageNames[SFP_N_PORT]);
				} else if ( portType.startsWith("Loopback")) {
					m_image = loadSingleImage(m_imageNames[SFP_LOOPBACK_PORT]);
				} else if ( portType.startsWith("ICL-Port")&& sw.getSwitchType() == 77) {
					m_image = loadSingleImage(m_imageNames[ICL_CONNECTOR_PORT_H]);
				} else if ( portType.startsWith("ICL-Port")) {
					m_image = loadSingleImage(m_imageNames[ICL_CONNECTOR_PORT]);
				} else if ( portType.startsWith("USB-Port") && isChassisBased && sw.getSwitchType() != 77) {
					m_image = loadSingleImage(m_imageNames[USB_PORT]);
				} else if ( portType.startsWith("USB-Port") ) {
					m_image = loadSingleImage(m_imageNames[USB_PIZZABOX_PORT]);
				} 
			}
		}
		return m_image;
	} 

	protected synchronized Image loadSingleImage(String imageName) {
		// Returns null when loadImages has not yet set a URL or the chosen name slot is null, so
		// getPortImage can return null.
		if (m_imageUrl != null && imageName != null) {			
			return ImageDownLoader.getSingleImage(m_imageUrl, imageName);
		}
		return null;
	}

	public abstract String[] getSFPImageNames();
	
	public abstract Rectangle[] getSFPMaskBounds();
	
	/**
	 * Synchronized with loadSingleImage. Once m_loaded is true, further calls are ignored, even
	 * with a different URL, until purgeImage runs. If the subclass returns null or a list of any
	 * length other than 29, the URL and names are still stored but m_loaded stays false, so the
	 * next call retries.
	 */
	public synchronized void loadImages(URL url) {
		if (!m_loaded) {			
			m_imageUrl = url;
			m_imageNames = getSFPImageNames();
			if (m_imageNames != null && m_imageNames.length == SFP_ELEMENT_COUNT)
				m_loaded = true;
		}
	}
	
	//ICL module mask bound
    //top, left, bottom, right
    private final static Rectangle[] iclModuleMaskBounds = {
		new Rectangle(1, 1, 17, 2),
		new Rectangle(1, 1, 2, 50), 
		new Rectangle(1, 50, 17, 2),
		new Rectangle(17, 1, 2, 50), 
	};
    
    /**
     * Four thin rectangles trace the outline of a module about 51 wide and 19 tall, roughly the
     * frame of iclModuleMaskBounds turned sideways; Rectangle takes x, y, width, height.
     */
    private final static Rectangle[] iclModuleMaskBoundsHorizontal = {
 		new Rectangle(0, 0, 49, 2),
 		new Rectangle(0, 1, 2, 18), 
 		new Rectangle(1, 17, 49, 2),
 		new Rectangle(49, 0, 2, 18), 
 	};

    /**
     * The same static array is returned to every caller, chosen by whether getSwitchType() is 77.
     */
    public Rectangle[] getICLMaskBounds() {
    	if(sw.getSwitchType() == 77)
    		return iclModuleMaskBoundsHorizontal;
    	else
    		return iclModuleMaskBounds;
    }
   
}
