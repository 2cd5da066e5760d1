package com.obroren.dm.ip.fcip;

import com.obroren.da.SessionInfo;
import com.obroren.da.UrlDataSource;
import com.obroren.dm.ErrorInfo;
import com.obroren.web.common.DefaultResponseFilter;

/**
 * Loads the FCIP tunnels of GigE ports from the switch of the session (see {@link FCIPTunnelDao}).
 */
public class FCIPTunnelFactory {

	private static FCIPTunnelFactory instance;

	public static synchronized FCIPTunnelFactory getInstance() {
		if (instance == null) {
			instance = new FCIPTunnelFactory();
		}
		return instance;
	}

	public FCIPTunnelDao getFCIPTunnelDao() {
		return new FCIPTunnelDao(SessionInfo.getSessionContext(), new UrlDataSource(SessionInfo.getSessionUrl()),
				new DefaultResponseFilter());
	}

	/**
	 * Reads the port's tunnels and hands them to the port; a failure is added to the port's errors.
	 */
	public void setFCIPTunnels(FCIPGigEPort gigEPort) {
		try {
			gigEPort.setFCIPTunnels(getFCIPTunnelDao().getFCIPTunnels(gigEPort));
		} catch (Exception e) {
			e.printStackTrace();
			gigEPort.addError(new ErrorInfo(FCIPTunnel.class.getName(), "", false, e));
		}
	}
}
