package com.obroren.web.zoning;

import com.obroren.web.zoning.fabric.Alias;
import com.obroren.web.zoning.fabric.Configuration;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.Zone;
import com.obroren.web.zoning.fabric.ZoningElement;
import com.obroren.web.zoning.offline.WebtoolsZoneManager;

import java.util.Vector;

/**
 * Which initiators reach which targets through the zones of a configuration. Devices are
 * classed by their name server device type; a device of unknown type is on both axes.
 */
public class InitTgtAccessMap
{
    private Vector initiators = new Vector();

    private Vector targets = new Vector();

    private Configuration cfg;

    public InitTgtAccessMap(Vector wwns, Configuration cfg)
    {
        this.cfg = cfg;
        try
        {
            new WebtoolsZoneManager().getDeviceInformationForWWNObjects(wwns);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        for (int i = 0; i < wwns.size(); i++)
        {
            WWN wwn = (WWN)wwns.get(i);
            if (wwn.isInitiator() || !wwn.isTarget())
                initiators.add(wwn);
            if (wwn.isTarget() || !wwn.isInitiator())
                targets.add(wwn);
        }
    }

    public Object[] getInitiators()
    {
        return initiators.toArray();
    }

    public Object[] getTargets()
    {
        return targets.toArray();
    }

    /**
     * map[i][t]: initiator i and target t share a zone of the configuration.
     */
    public boolean[][] getMap()
    {
        boolean[][] map = new boolean[initiators.size()][targets.size()];
        for (int i = 0; i < map.length; i++)
        {
            for (int t = 0; t < targets.size(); t++)
                map[i][t] = initiators.get(i) != targets.get(t)
                            && shareZone((WWN)initiators.get(i), (WWN)targets.get(t), cfg);
        }
        return map;
    }

    public String[] getInitiatorsTooltips()
    {
        return tooltips(initiators);
    }

    public String[] getTargetsTooltips()
    {
        return tooltips(targets);
    }

    private static String[] tooltips(Vector devices)
    {
        String[] tips = new String[devices.size()];
        for (int i = 0; i < tips.length; i++)
        {
            WWN wwn = (WWN)devices.get(i);
            tips[i] = wwn.toNamedString() + (wwn.isInitiator() ? " Initiator" : "") + (wwn.isTarget() ? " Target" : "");
        }
        return tips;
    }

    /**
     * True when a zone of cfg holds both devices, each by its port WWN, its node WWN or its port,
     * directly or through an alias.
     */
    public static boolean shareZone(WWN a, WWN b, Configuration cfg)
    {
        Object[] zones = cfg.getMemberArray();
        for (int i = 0; i < zones.length; i++)
        {
            if (zones[i] instanceof Zone && holds((Zone)zones[i], a) && holds((Zone)zones[i], b))
                return true;
        }
        return false;
    }

    private static boolean holds(ZoningElement container, WWN device)
    {
        Object[] members = container.getMemberArray();
        Object[] parents = device.getParentArray();
        for (int i = 0; i < members.length; i++)
        {
            if (members[i] == device || (members[i] instanceof Alias && holds((Alias)members[i], device)))
                return true;
            for (int j = 0; j < parents.length; j++)
            {
                if (members[i] == parents[j])
                    return true;
            }
        }
        return false;
    }
}
