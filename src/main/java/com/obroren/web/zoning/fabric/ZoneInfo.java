/*
 * Loads the switch's zone database text into the Fabric's alias, zone, Fabric Assist, QuickLoop
 * and configuration lists, and writes those lists back in the same text format. parseData clears
 * the fabric state and then reads the attributes from the ZONE INFO block. It then takes two
 * passes over the ZONE DB lines: the first creates every object, the second resolves member texts
 * with toMember. After that it resolves the enabled configuration and hands the whole text to
 * TIZoneInfo. listOf ties each kind in KINDS to its Fabric list by index, so parsing, member
 * lookup and saving all share that mapping and order.
 */
package com.obroren.web.zoning.fabric;

import com.obroren.web.zoning.tizone.TIZoneFactory;
import com.obroren.web.zoning.tizone.TIZoneInfo;

import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The zone database of gzoneinfo.htm. The "ZONE INFO" block holds the attributes
 * (DefZoneStatus, effectiveCfg, maxPort, transOwner); the "ZONE DB" block one line per object,
 * "kind:name:member;member...", kind being alias, zone, fa, qloop or cfg; TIZONE_INFO blocks
 * hold the TI zones. A member is "domain,index", a WWN, an AL_PA member "x[ef]", "H{member}" for
 * a Fabric Assist host, or the name of an object. The save string has the same format.
 */
public class ZoneInfo extends SWInfo
{
    private static final String INFO_BEGIN = "--BEGIN ZONE INFO";

    private static final String INFO_END = "--END ZONE INFO";

    private static final String DB_BEGIN = "--BEGIN ZONE DB";

    private static final String DB_END = "--END ZONE DB";

    /**
     * The order must match the lists array in listOf; it is also the order in which objects are
     * saved and in which names are searched.
     */
    private static final String[] KINDS = { "alias", "zone", "fa", "qloop", "cfg" };

    private Fabric fabric;

    private String defZoneStatus = "";

    private String transOwner = "";

    /**
     * Used when maxPort is missing or not an integer.
     */
    private int maxPort = 255;

    ZoneInfo(Fabric fabric)
    {
        this.fabric = fabric;
    }

    public String getUniqueZoneIdentifier()
    {
        // Every object this class creates, and every WWN or port it resolves, is tied to the
        // default zone database.
        return ZoningElementFactory.DEFAULT_ZONE_DB_ID;
    }

    /**
     * The zone database read from the switch is the live one.
     */
    public boolean isLive()
    {
        return true;
    }

    public String getDefZoneStatus()
    {
        return defZoneStatus;
    }

    int getMaxPort()
    {
        return maxPort;
    }

    /**
     * The session that holds an open zoning transaction on the switch, "" when none does.
     */
    String getTransactionOwner()
    {
        return transOwner;
    }

    public void setTransactionOwner(String owner)
    {
        transOwner = owner;
    }

    protected void clear()
    {
        // Resets the Fabric's lists, the enabled configuration, the transaction owner and the TI
        // zone factory. defZoneStatus and maxPort are only overwritten later in parseData, when
        // data is not null.
        fabric.configs.clear();
        fabric.zones.clear();
        fabric.aliases.clear();
        fabric.quickLoops.clear();
        fabric.faZones.clear();
        fabric.enabledCfg = null;
        transOwner = "";
        TIZoneFactory.getInstance().clear(true);
    }

    /**
     * Returns the trimmed text after "key=" on the first line that starts with it. For example
     * "maxPort=16" gives "16"; "maxPort =16" does not match, so def is returned.
     */
    private static String value(String block, String key, String def)
    {
        StringTokenizer stk = new StringTokenizer(block, "\r\n");
        while (stk.hasMoreTokens())
        {
            String line = stk.nextToken().trim();
            if (line.startsWith(key + "="))
                return line.substring(key.length() + 1).trim();
        }
        return def;
    }

    /**
     * Both markers are found by their first occurrence. A missing begin marker, or a missing end
     * marker (e is -1), yields "".
     */
    private static String block(String data, String begin, String end)
    {
        int b = data.indexOf(begin);
        int e = data.indexOf(end);
        return b < 0 || e < b ? "" : data.substring(b + begin.length(), e);
    }

    public void parseData(String data)
    {
        clear();
        // With null data everything stays cleared, and defZoneStatus and maxPort keep their
        // previous values.
        if (data == null)
            return;
        String info = block(data, INFO_BEGIN, INFO_END);
        defZoneStatus = value(info, "DefZoneStatus", "");
        transOwner = value(info, "transOwner", "");
        try
        {
            maxPort = Integer.parseInt(value(info, "maxPort", "255"));
        }
        catch (NumberFormatException e)
        {
            maxPort = 255;
        }
        Vector lines = new Vector();
        StringTokenizer stk = new StringTokenizer(block(data, DB_BEGIN, DB_END), "\r\n");
        while (stk.hasMoreTokens())
        {
            String line = stk.nextToken().trim();
            // The limit of 3 keeps colons inside the member list.
            // "zone:z1:10:00:00:00:00:00:00:01;1,2" splits into "zone", "z1" and
            // "10:00:00:00:00:00:00:01;1,2". Lines with fewer than two colons are dropped.
            if (line.split(":", 3).length == 3)
                lines.add(line.split(":", 3));
        }
        // All objects exist before any members are resolved, as members may name them.
        for (int i = 0; i < lines.size(); i++)
        {
            String[] l = (String[])lines.get(i);
            Vector list = listOf(l[0]);
            // Lines of an unknown kind are skipped here and again in the second pass.
            if (list != null)
                list.add(create(l[0], l[1]));
        }
        for (int i = 0; i < lines.size(); i++)
        {
            String[] l = (String[])lines.get(i);
            Vector list = listOf(l[0]);
            if (list == null)
                continue;
            // The downward scan leaves owner at the lowest-index element with this name, so
            // duplicate lines of one name pile their members onto the first object.
            ZoningElement owner = (ZoningElement)list.lastElement();
            for (int j = list.size() - 1; j >= 0; j--)
            {
                if (list.get(j).toString().equals(l[1]))
                    owner = (ZoningElement)list.get(j);
            }
            StringTokenizer members = new StringTokenizer(l[2], ";");
            while (members.hasMoreTokens())
            {
                // Only QuickLoop members may resolve to a switch.
                Object m = toMember(members.nextToken().trim(), "qloop".equals(l[0]));
                // In Fabric Assist zones and aliases an H{...} member sets the host rather than
                // being added. In other kinds it is added like any member. Members that resolve to
                // null are dropped.
                if (m instanceof FAHost && owner instanceof FabricAssistZone)
                    ((FabricAssistZone)owner).setFAHost((FAHost)m);
                else if (m instanceof FAHost && owner instanceof Alias)
                    ((Alias)owner).setFAHost((FAHost)m);
                else if (m != null)
                    owner.addMember(m);
            }
        }
        // Looked up only after all configurations exist.
        fabric.enabledCfg = fabric.findConfig(value(info, "effectiveCfg", ""));
        // A fresh TIZoneInfo reads the TI zone blocks from the same full text.
        new TIZoneInfo().parseData(data);
    }

    private Vector listOf(String kind)
    {
        // Built on each call, index-aligned with KINDS.
        Vector[] lists = { fabric.aliases, fabric.zones, fabric.faZones, fabric.quickLoops, fabric.configs };
        for (int i = 0; i < KINDS.length; i++)
        {
            if (KINDS[i].equals(kind))
                return lists[i];
        }
        return null;
    }

    private ZoningElement create(String kind, String name)
    {
        String id = getUniqueZoneIdentifier();
        if ("alias".equals(kind))
            return new Alias(id, name);
        if ("zone".equals(kind))
            return new Zone(id, name);
        if ("fa".equals(kind))
            return new FabricAssistZone(id, name);
        if ("qloop".equals(kind))
            return new QuickLoop(id, name);
        // Reached only for "cfg", since parseData creates objects only for kinds that listOf
        // knows.
        return new Configuration(id, name);
    }

    /**
     * The element a member text stands for; null for the name of an unknown object.
     */
    private Object toMember(String text, boolean inQuickLoop)
    {
        String id = getUniqueZoneIdentifier();
        // "H{1,2}" resolves "1,2" to a ZonePort and wraps it. The result is null unless the inner
        // text resolves to a ZoneMember.
        if (text.startsWith("H{") && text.endsWith("}"))
        {
            Object host = toMember(text.substring(2, text.length() - 1), false);
            return host instanceof ZoneMember ? new FAHost((ZoneMember)host) : null;
        }
        if (WWN.isFormatStrictlyValid(text))
        {
            if (inQuickLoop)
            {
                // A WWN equal to a switch's WWN, ignoring case, stands for that switch.
                Object[] switches = fabric.getSwitchMapByDomainID().values().toArray();
                for (int i = 0; i < switches.length; i++)
                {
                    if (text.equalsIgnoreCase(((ZoneSwitch)switches[i]).getWwn()))
                        return switches[i];
                }
            }
            return WWN.fromString(id, text);
        }
        // An AL_PA member such as "x[ef]" needs at least one character before the '['.
        if (text.indexOf('[') > 0)
            return ALPA.fromString(text);
        // Two decimal numbers joined by a comma, for example "1,4".
        if (text.matches("\\d+,\\d+"))
            return ZonePort.fromString(id, text);
        // Names match exactly and case-sensitively, in KINDS order, so an alias shadows a zone of
        // the same name.
        for (int i = 0; i < KINDS.length; i++)
        {
            Vector list = listOf(KINDS[i]);
            for (int j = 0; j < list.size(); j++)
            {
                if (list.get(j).toString().equals(text))
                    return list.get(j);
            }
        }
        return null;
    }

    private static String memberText(Object m)
    {
        // Mirrors the H{...} form that toMember reads.
        if (m instanceof FAHost)
            return "H{" + memberText(((FAHost)m).getFAMember()) + "}";
        return m instanceof ZoningElement ? ((ZoningElement)m).toFormatedString() : String.valueOf(m);
    }

    /**
     * The zone database in the format read above; with the enabled configuration when
     * withEnable, so that the switch enables it (or disables zoning when there is none).
     */
    String toFormattedSaveString(boolean withEnable)
    {
        StringBuffer sb = new StringBuffer();
        if (withEnable)
        {
            // With no enabled configuration, the line written is "effectiveCfg=" with an empty
            // value.
            Configuration cfg = fabric.getCurrentEnabledCFG();
            sb.append(INFO_BEGIN).append('\n').append("effectiveCfg=")
              .append(cfg == null ? "" : cfg.toString()).append('\n').append(INFO_END).append('\n');
        }
        sb.append(DB_BEGIN).append('\n');
        for (int i = 0; i < KINDS.length; i++)
        {
            Vector list = listOf(KINDS[i]);
            for (int j = 0; j < list.size(); j++)
            {
                ZoningElement e = (ZoningElement)list.get(j);
                sb.append(KINDS[i]).append(':').append(e.toString()).append(':');
                String sep = "";
                // The host is written before the members, so a reparse sees it as one more
                // ";"-separated member.
                FAHost host = e instanceof FabricAssistZone ? ((FabricAssistZone)e).getFAHost()
                              : e instanceof Alias ? ((Alias)e).getFAHost() : null;
                if (host != null)
                {
                    sb.append(memberText(host));
                    sep = ";";
                }
                Object[] members = e.getMemberArray();
                for (int k = 0; k < members.length; k++)
                {
                    sb.append(sep).append(memberText(members[k]));
                    sep = ";";
                }
                sb.append('\n');
            }
        }
        sb.append(DB_END).append('\n');
        // TI zone blocks follow the ZONE DB block.
        sb.append(new TIZoneInfo().toFormattedSaveString());
        return sb.toString();
    }
}
