/*
 * Declares what a host gives its panels: the applet and its base URLs, HTTP requests, a shared
 * attribute map, the threshold table, status help, a busy cursor, error dialogs, and class and
 * area change listeners.
 */
package com.obroren.web.newfw;

import java.io.InputStream;
import java.net.URL;

import javax.swing.JApplet;
import javax.swing.JComponent;

/**
 * What the Fabric Watch panels and clients use of the application that holds them.
 */
public interface FabricWatchContext {
	public JApplet getApplet();

	public URL getCodeBase();

	public URL getDocumentBase();

	public InputStream sendRequest(String html, URL baseUrl, boolean hasAuth) throws Exception;

	public InputStream sendRequest(String html, URL baseUrl, String postStr, boolean hasAuth)
		throws Exception;

	public void setAttribute(Object key, Object value);

	public Object getAttribute(Object key);

	/**
	 * Rows are indexed by class id, and MainPanel's area lists cast each entry of a row to
	 * AreaItem.
	 */
	public Object[][] getThresholds();

	public void setQuickHelp(String msg);

	public void setQuickHelp(JComponent c);

	public void setBlockEnabled(boolean block);

	public void setDateTime();

	public void showException(Object e);

	public void addClassChangeListener(ClassChangeListener l);

	public void addAreaChangeListener(AreaChangeListener l);

	public void updateAreaList(int classId);

	/**
	 * MainPanel returns true until its operation panel exists, and that panel's answer after.
	 */
	public boolean operationPanelUpdateAllowed();
}
