package com.obroren.web.newfw;

import java.io.InputStream;
import java.net.URL;

/**
 * The applet side of Fabric Watch: thresholds, switch requests and reload.
 */
public interface VersionBase {
	/**
	 * The areas of each class, one array of AreaItem per class id 0 to 13.
	 */
	public Object[][] initThresholds();

	public InputStream sendRequest(String url, URL baseUrl, boolean hasAuth) throws SwitchException;

	public InputStream sendRequest(String url, URL baseUrl, String postStr, boolean hasAuth)
		throws SwitchException;

	public void reload();
}
