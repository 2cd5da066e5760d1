/*
 * Holds the wizard's choices and, in saveChange, applies them to the fabric's zone database in
 * memory. getUnzonedDevices recomputes the list from the configuration's current contents each
 * time it is called, so devices zoned by an earlier saveChange drop out. saveChange then clears
 * the selection and the alias name, ready for another selection.
 */
package com.obroren.web.zoning.wizards.addunzoneddevice;

import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.transaction.PendingZoneTransactionException;
import com.obroren.web.zoning.transaction.StaleZoneTransactionException;

import java.util.Vector;

/**
 * What the add-unzoned-devices wizard is to do: the configuration, the devices it leaves
 * unzoned, the devices chosen, the alias to make for them, and the new or existing zones to put
 * them in.
 */
public class AddUnzonedDevicesRequest implements AddUnzonedDevicesWizardConstants
{
    private Configuration cfg;

    private Vector unzoned;

    private Vector selected = new Vector();

    private String newAlias = "";

    /**
     * -1 until a policy is chosen. Only ZONE_POLICY_NEW_ZONE is tested here, and any other value
     * means the existing zones are used.
     */
    private int zonePolicy = -1;

    private String newZone = "";

    private Vector existingZones = new Vector();

    public AddUnzonedDevicesRequest(Configuration cfg, Vector unzoned)
    {
        this.cfg = cfg;
        this.unzoned = unzoned;
    }

    public Configuration getCfg()
    {
        return cfg;
    }

    /**
     * The devices the configuration still leaves unzoned.
     */
    public Vector getUnzonedDevices()
    {
        Vector left = new Vector();
        for (int i = 0; i < unzoned.size(); i++)
        {
            // isContainedBy follows logical parents upward, so a WWN in an alias in a zone of cfg
            // counts as zoned.
            if (!((WWN)unzoned.get(i)).isContainedBy(cfg))
                left.add(unzoned.get(i));
        }
        return left;
    }

    public boolean isAnyUnzonedDeviceLeft()
    {
        return !getUnzonedDevices().isEmpty();
    }

    public Vector getSelectedDevices()
    {
        return selected;
    }

    public void setSelectedDevices(Vector selected)
    {
        this.selected = selected;
    }

    /**
     * The name of the alias to make for the devices, "" for none.
     */
    public String getNewAliasName()
    {
        return newAlias;
    }

    public void setNewAlias(String newAlias)
    {
        this.newAlias = newAlias;
    }

    public int getZonePolicy()
    {
        return zonePolicy;
    }

    public void setZonePolicy(int zonePolicy)
    {
        this.zonePolicy = zonePolicy;
    }

    public String getNewZoneName()
    {
        return newZone;
    }

    public void setNewZone(String newZone)
    {
        this.newZone = newZone;
    }

    public Vector getExistingZones()
    {
        return existingZones;
    }

    public void setExistingZones(Vector existingZones)
    {
        this.existingZones = existingZones;
    }

    /**
     * The changes as HTML.
     */
    public String getChangeSummary()
    {
        // cfg and, below, existingZones are appended through toString; the Vector prints as a
        // bracketed, comma-separated list.
        StringBuffer sb = new StringBuffer("<html><body>Configuration: <b>" + cfg + "</b><br>Devices:<ul>");
        for (int i = 0; i < selected.size(); i++)
            sb.append("<li>").append(((WWN)selected.get(i)).toNamedString()).append("</li>");
        sb.append("</ul>");
        if (newAlias.length() > 0)
            sb.append("New alias <b>").append(newAlias).append("</b> holds the devices.<br>");
        // The same test as in saveChange, so the summary describes the branch that saveChange will
        // take.
        if (zonePolicy == ZONE_POLICY_NEW_ZONE)
            sb.append("New zone <b>").append(newZone).append("</b> is added to the configuration.");
        else
            sb.append("Added to the zones: <b>").append(existingZones).append("</b>");
        return sb.append("</body></html>").toString();
    }

    /**
     * Makes the changes in the zone database of the fabric (not yet on the switch).
     */
    public void saveChange() throws PendingZoneTransactionException, StaleZoneTransactionException
    {
        Fabric fabric = ZoneAdministration.getInstance().getDocument();
        // A copy, so that clearing members below leaves selected intact.
        Vector members = new Vector(selected);
        if (newAlias.length() > 0)
        {
            // With an alias, the zones receive the single alias in place of each WWN.
            Alias alias = fabric.createAlias(newAlias);
            for (int i = 0; i < selected.size(); i++)
                alias.addMember(selected.get(i));
            members.clear();
            members.add(alias);
        }
        // The existing zones are the targets unless the new-zone policy is set. In that case the
        // new zone is first added to cfg and becomes the only target.
        Vector zones = existingZones;
        if (zonePolicy == ZONE_POLICY_NEW_ZONE)
        {
            Zone zone = fabric.createZone(newZone);
            cfg.addMember(zone);
            zones = new Vector();
            zones.add(zone);
        }
        // addMember skips duplicates and records each zone as the member's logical parent.
        // Together with a zone's link to cfg, that is what makes getUnzonedDevices skip these
        // devices afterwards.
        for (int i = 0; i < zones.size(); i++)
        {
            for (int j = 0; j < members.size(); j++)
                ((Zone)zones.get(i)).addMember(members.get(j));
        }
        // A new Vector is assigned rather than the old one cleared, so a Vector the caller passed
        // to setSelectedDevices keeps its contents.
        selected = new Vector();
        newAlias = "";
    }
}
