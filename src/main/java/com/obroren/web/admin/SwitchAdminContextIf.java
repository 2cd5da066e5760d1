package com.obroren.web.admin;

import com.obroren.web.common.SwitchContextIf;
import com.obroren.web.common.hc.HardwareCapWrapper;

import java.awt.Component;
import java.awt.Frame;
import java.net.URL;

import javax.swing.JComponent;

/**
 * SwitchAdminContextIf interface.
 */
public interface SwitchAdminContextIf extends SwitchContextIf
{
	// Base context interfaces

	/**
	 * Add log.
	 */
	public void addLog(String log);
	/**
	 * Show log.
	 */
	public void showLog(String log);
	/**
	 * Show error.
	 */
	public void showError(String error);
	/**
	 * Show warning.
	 */
	public void showWarning(String warning);
	/**
	 * Show response.
	 */
	public void showResponse(String response);
	/**
	 * Set quick help.
	 */
	public void setQuickHelp(String topic);
	/**
	 * Set quick help.
	 */
	public void setQuickHelp(JComponent topic);
	/**
	 * Set switch online/offline info
	 */			
	public void setSwitchIsAlive(boolean isAlive);
	/**
	 * Set Switch Name
	 */
	public void setSwitchName(String switchName);
	/**
	 * @return switch name.
	 */

	public String getSwitchName();
	/**
	 * Set World Wide Name.
	 */
	public void setWorldWideName(String wwn);

	/**
         * Add licensed feature.
         * @param val - feature to add.
         */
        public void addLicensedFeature(int val);
        
        /**
         * Remove licensed feature.
         * @param val - feature to remove.
         */
        public void removeLicensedFeature(int val);
        
        /**
         * Set Switch's Domain ID.
         */
        public void setDomainID(String domainID);

	/**
	 * Close window.
	 */
	public void close();
	/**
	 * Show exception.
	 */
	public void showException(Object exception);
	/**
	 * Show document.
	 */
	public void showDocument(URL url);
	/**
	 * Show document.
	 */
	public void showDocument(URL url, String arg);
	/**
	 * Get document base.
	 */
	public URL getDocumentBase();
	/**
	 * Get code base.
	 * java.net.URL
	 */
	public URL getCodeBase();
	/**
	 * Get encoded password.
	 */
	
	public String getEncodedPassword();
	/**
         * get switch type.
         */
       	public int getSwitchType();
       	/**
       	 * set Switch Type.
       	 */
	public void setSwitchType(int type);
        /**
         * set an attribute key/value pair.
         */
	public void setAttribute(Object key,Object value);
        /**
         * get attribute by key.
         */
	public Object getAttribute(Object key);
        /**
         * Get Frame object for the parent of an applet.
         * @return Frame
         */
        public Frame getAppletParentFrame();
        /**
         * Return boolean value to indicate Post privilege is available or not.
         * @return boolean - True if host supports Posting.
         */
        public boolean hasPostPrivilege();
        /**
         * Set Wait Cursor.
         */
        public void setWaitCursor();
        /**
         * Set Normal Cursor.
         */
        public void setNormalCursor();
        /**
         * isSimulating() - return true if running in simulation mode.
         */
        public boolean isSimulating();
        /**
         * returns the simulation context.
         */
        public String getSimulationContext();
        /**
         * Set Soft Upgrade/Downgrade in progress flag.
         */
        public void setSoftUpgradeExclusive(boolean inprogress);
        /**
         * Enable All Tabs.
         * @true - enable them else disable them.
         */
        public boolean enableAllTabs(boolean enable);
        /**
         * Enable Glass Pane.
         */
        public void enableGlassPane(boolean enable);
        /**
         * Enable All active components.
         * @true - enable them else disable them.
         */
        public boolean enableAll(boolean enable);
        /**
         * Enable All active components.
         * @true - enable them else disable them.
         */
        public boolean enableAll(boolean enable,Component tabbedPane);
       /**
         * Get the date/time string in the specified time zone.
         */
        public String getDateTime(String timeZone);
        /**
         * Set switch state.
         */
        public void setSwitchState(boolean state);
        /**
         * Set Access Global Mode enabled state.
         */
        public void setAGModeState(boolean state);
        /**
         * no connection to switch.
         */
        public boolean getNoConnection();
        /**
         * get dynamic data.
         */
        public void getDynamicData();
        /**
         * Get Platform specific capabilities.
         */
        public HardwareCapWrapper getPlatform();
        /**
         * whether the switch has a CP.
         */
        public boolean hasCP();
        /**
         * boolean to indicate if HTTPS protocol is used.
         */
        public boolean isHttpsSupported();
        
        /** Checks whether the fabric is secured. */
        public boolean isSecuredFabric(); 
        
        /** Checks whether the directly connected switch is primary FCS. */
        public boolean isPrimaryFCS(); 
        
        /** Gets the current protocol as a string. */
        public String getCurrentProtocol();
        /**
         * set HTTPS support.
         */
        public void setHttpsSupported(boolean support);
    
        /** Sets the secured fabric flag for this switch. */
        public void setSecuredFabric(boolean secured);
        
        /** Sets the primary FCS flag for the switch. */
        public void setPrimaryFCS(boolean primary);
        
        /** Sets the current protocol. */
        public void setCurrentProtocol(String protocol);
        /**
         * run in FMS mode.
         */
        public void setFmsMode(boolean enable);
        /**
         * fms mode is enabled.
         */

        public boolean getFmsMode();

        /**
         * get user name.
         */
        public String getUserName();
        /**
         * get user role.
         */
        public String getUserRole();
        /**
         * get login user info from HTTP request if 
         * exists.
         */
        public boolean getLoginUserInfo();

        /**
         * return currently selected tab.
         */
        public String getSelectedTab();
        
        /**
         * return selected slot.
         */
        public int getSelectedSlot();
        /**
         * return selected port.
         */
        public int getSelectedPort();
        /**
         * set selected slot.
         */
        public void setSelectedSlot(int slot);
        
        /**
         * whether AG mode is enabled.
         */
        public boolean isAGModeEnabled();

     } // end of interface SwitchAdminContextIf
