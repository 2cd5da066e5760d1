package com.obroren.web.haadmin;

import com.obroren.web.common.SwitchContextIf;

import java.util.HashMap;

/** 
 * The context interface of the HaAdmin applet.
 */
public interface HaAdminContextIf extends SwitchContextIf {

    /**
     * Setters the HaAdmin panels use to publish switch identity and licensed features to the
     * shared context.
     */
    public void setSwitchName(String name);

    public void setWorldWideName(String wwn);

    public void addLicensedFeature(int featureToAdd);
    public void removeLicensedFeature(int featureToRemove);

    public void setDomainID(String domainID);

    public boolean isSimulating();
    public String getSimulationContext();

	/**
	 * Lets a panel ask the applet to redraw its views after data changes.
	 */
	public void refreshAllPanel();
	public void refreshSummaryPanel();
    public void setAllButtons(boolean enable);

	public void loadImages();
    public HashMap getImages();

    /**
     * Stops and starts the polling of the switch, e.g. while an action is confirmed.
     */
    public void stopTimer();
    public void startTimer();
}
