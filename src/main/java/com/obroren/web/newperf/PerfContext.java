package com.obroren.web.newperf;

import java.awt.Component;
import java.net.URL;

import javax.swing.JInternalFrame;

/**
 * What panels, dialogs and clients call back into: the applet, the switch data,
 * messages, the lost connection and licence handling, and the references held on
 * the switch. PerfFrame is the context.
 */
public interface PerfContext {

    public PerfMonitorApplet getApplet();

    public JInternalFrame getFrame();

    public URL getDocumentBase();

    public URL getCodeBase();

    public String getOSName();

    public SwitchData getSwitchData();

    public void setSwitchData(SwitchData data);

    public boolean isSwitchChassisBased();

    public int getPerfRefRate(int report_type);

    public boolean getSupressCheckSwitchStatusDlg();

    public void setSupressCheckSwitchStatusDlg(boolean toSupress);

    public void addRefToInUseSet(String refUrl);

    public void removeRefFromInUseSet(String refUrl);

    public void setAttribute(Object key, Object value);

    public Object getAttribute(Object key);

    public void showLog(String message);

    public void showWarning(String message);

    public void showResponse(Component parent, String title, String msg);

    public void showError(Component parent, String title, String msg);

    public void showError(Component parent, String title, Object msg);

    public void showException(Component parent, Object e);

    public void handleWebLicenseLost();

    public void handleConnectionLost();

    public void close();
}
