package com.obroren.web.zoning.fabric;

import com.obroren.web.zoning.ZoneConstants;

import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The name server entries of nsinfo.htm?format=1: one "--BEGIN" ... "--END" block of key=value
 * lines per device port, kept as String arrays in the order of ZoneConstants.NS_INFO_KEYS.
 */
public class NameServerInfo extends SWInfo
{
    private Vector entries = new Vector();

    public void parseData(String data)
    {
        clear();
        if (data == null)
            return;
        String[] entry = null;
        StringTokenizer stk = new StringTokenizer(data, "\r\n");
        while (stk.hasMoreTokens())
        {
            String line = stk.nextToken().trim();
            if (line.startsWith("--BEGIN"))
            {
                entry = new String[ZoneConstants.NS_INFO_KEYS.length];
            }
            else if (line.startsWith("--END"))
            {
                if (entry != null)
                    entries.add(entry);
                entry = null;
            }
            else if (entry != null && line.indexOf('=') > 0)
            {
                String key = line.substring(0, line.indexOf('='));
                for (int i = 0; i < ZoneConstants.NS_INFO_KEYS.length; i++)
                {
                    if (ZoneConstants.NS_INFO_KEYS[i].equals(key) && entry[i] == null)
                        entry[i] = line.substring(line.indexOf('=') + 1);
                }
            }
        }
    }

    protected void clear()
    {
        entries.clear();
    }

    /**
     * The entries in the order the switch lists them.
     */
    public Vector getEntries()
    {
        return entries;
    }

    /**
     * The entry whose port WWN, or else node WWN, is wwn (any case); null when there is none.
     */
    public String[] getNSEntry(String wwn)
    {
        for (int i = 1; i <= 2; i++)
        {
            for (int j = entries.size() - 1; j >= 0; j--)
            {
                String[] entry = (String[])entries.get(j);
                if (entry[3 - i] != null && entry[3 - i].trim().equalsIgnoreCase(wwn))
                    return entry;
            }
        }
        return null;
    }

    /**
     * A tree of the devices under a node labelled rootLabel: the port WWNs alone when portsOnly,
     * else the node WWNs, each with its port WWNs when withPorts.
     */
    public DefaultMutableTreeNode getWWNTreeNode(String rootLabel, boolean portsOnly, boolean withPorts)
    {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode(rootLabel);
        WWNFactory factory = WWNFactory.getInstance();
        HashMap nodes = new HashMap();
        for (int i = 0; i < entries.size(); i++)
        {
            String[] entry = (String[])entries.get(i);
            if (entry[2] == null || !WWN.isFormatStrictlyValid(entry[2].trim()))
                continue;
            DefaultMutableTreeNode port = new DefaultMutableTreeNode(factory.createWWN(entry[2]));
            if (portsOnly || entry[1] == null || !WWN.isFormatStrictlyValid(entry[1].trim()))
            {
                root.add(port);
                continue;
            }
            WWN node = factory.createWWN(entry[1]);
            node.setIsNodeWWN(true);
            DefaultMutableTreeNode nodeNode = (DefaultMutableTreeNode)nodes.get(node);
            if (nodeNode == null)
            {
                nodeNode = new DefaultMutableTreeNode(node);
                nodes.put(node, nodeNode);
                root.add(nodeNode);
            }
            if (withPorts)
                nodeNode.add(port);
        }
        return root;
    }
}
