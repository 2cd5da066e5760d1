/*
 * Builds a Swing tree model of the fabric's ports and attached devices. Under a root labelled with
 * a member count it places one subtree per switch with its ports and non-empty slots. It then adds
 * optional groups for translate-domain and front-domain phantom switches and for imported backbone
 * devices. The three counters are filled as side effects of the group builders and decide whether
 * each group node is attached. getLeftTreeModel is the entry point, and getbackboneDeviceCount
 * reports the count from the latest build.
 */
package com.obroren.web.zoning.tizone;

import com.obroren.dm.Switch.AdvSwitchFactory;
import com.obroren.dm.fcr.LsanDeviceFactory;
import com.obroren.dm.fcr.LsanProxyDevicePort;
import com.obroren.web.zoning.ZoneAdministration;
import com.obroren.web.zoning.fabric.Fabric;
import com.obroren.web.zoning.fabric.WWN;
import com.obroren.web.zoning.fabric.ZoneMember;
import com.obroren.web.zoning.fabric.ZonePort;
import com.obroren.web.zoning.fabric.ZoneSlot;
import com.obroren.web.zoning.fabric.ZoneSwitch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

public class TIZoneTreeGenerator
{
    /**
     * These counts are reset at the start of each tree build, so they reflect the latest
     * getLeftTreeModel call on one instance.
     */
    private int backboneDeviceCount = 0;

    private int xdCount = 0;

    private int fdCount = 0;

    /**
     * Taken once at construction from ZoneAdministration's document; a document set later is not
     * seen by this instance.
     */
    private Fabric fabric = null;

    public TIZoneTreeGenerator()
    {
        fabric = ZoneAdministration.getInstance().getDocument();
    }

    private DefaultMutableTreeNode getFrontDomains(ZoneSwitch[] fabSwitches)
    {
        DefaultMutableTreeNode fdNode = new DefaultMutableTreeNode("FCR Front Domains");
        
        // fdCount counts the matches, and the caller attaches the group only when it is above
        // zero.
        for(int i=0; i<fabSwitches.length; i++)
        {
            // switch type 40: front domain
            if(fabSwitches[i].getSwitch().getSwitchType() == 40)
            {
                DefaultMutableTreeNode node = new DefaultMutableTreeNode(fabSwitches[i]);
                fdNode.add(node);
                fdCount++;
            }
        }

        return fdNode;
    }

    private DefaultMutableTreeNode getXlateDomains(ZoneSwitch[] fabSwitches)
    {
        DefaultMutableTreeNode xdNode = new DefaultMutableTreeNode("FCR Translate Domains");
        
        for(int i=0; i<fabSwitches.length; i++)
        {
            // switch type 41: translate domain
            if(fabSwitches[i].getSwitch().getSwitchType() == 41)
            {
                DefaultMutableTreeNode node = new DefaultMutableTreeNode(fabSwitches[i]);
                xdNode.add(node);
                xdCount++;
            }
        }

        return xdNode;
    }

    private DefaultMutableTreeNode getBackBoneDevices()
    {
        // Each proxy device port's WWN is turned into a fabric WWN through its string form before
        // it is placed in the tree.
        Iterator devItr = LsanDeviceFactory.getInstance().getAllLsanDevices(true).getProxyDevices()
                .values().iterator();
        DefaultMutableTreeNode devNode = new DefaultMutableTreeNode("FCR Imported Devices");
        while(devItr.hasNext())
        {
        	WWN devPortWWN = WWN.fromString(((LsanProxyDevicePort)(devItr.next())).getWWN().toString());
            devNode.add(new DefaultMutableTreeNode(devPortWWN));
            backboneDeviceCount++;
        }

        return devNode;
    }

    /**
     * Creates the Tree nodes
     **/
    private DefaultMutableTreeNode createPortSelectionTree()
    {
        ArrayList<DefaultMutableTreeNode> childNodes = new ArrayList<DefaultMutableTreeNode>();
        // Resetting here stops counts from an earlier build on this instance from being added to.
        backboneDeviceCount = 0; xdCount = 0; fdCount = 0;

        //Fetch all the switches from fabric
        Map switchesMap = fabric.getSwitchMapByDomainID();
        Iterator itr = switchesMap.values().iterator();
        int portCount = 0;
        while(itr.hasNext())
        {
            ZoneSwitch sw = (ZoneSwitch)itr.next();
            DefaultMutableTreeNode swNode = getChildSubTree(sw);
            // Only the switch node's direct children are counted, meaning ports plus non-empty
            // slot nodes; a switch with two ports and one slot of four ports adds 3, not 6.
            portCount = portCount +  swNode.getChildCount();
            childNodes.add(swNode);
        }

        //Adding the root to the tree.
        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("Ports & Attached Devices("
                + portCount + " Members)");
        //Adding the nodes to the root
        for(int i = 0; i < childNodes.size(); i++)
            rootNode.add((DefaultMutableTreeNode)childNodes.get(i));

        //If any Phantom Switches exists then create them as well.
        ZoneSwitch[] phantomSwitches = fabric.getPhantomSwitchArray();

        // Each phantom group node is built, but it is attached only if its builder counted at
        // least one switch of that type.
        if(phantomSwitches != null)
        {
            DefaultMutableTreeNode xlateRootNode = getXlateDomains(phantomSwitches);
            if(xdCount > 0)
                rootNode.add(xlateRootNode);

            DefaultMutableTreeNode frontRootNode = getFrontDomains(phantomSwitches);
            if(fdCount > 0)
                rootNode.add(frontRootNode);
        }
        
        //If any backbone devices exist then create them as well
        if(AdvSwitchFactory.getInstance().getSwitch(false).isFCRFeatureSupported())
        {
            DefaultMutableTreeNode bbdev = getBackBoneDevices();
            if(backboneDeviceCount > 0)
                rootNode.add(bbdev);
        }

        return rootNode;
    }

    private DefaultMutableTreeNode getChildSubTree(ZoneMember node)
    {
        DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(node);
        Iterator itr = null;
        // This class passes in only switches and slots: a switch yields its children list and a
        // slot its port array.
        if(node instanceof ZoneSwitch)
        {
            itr = (node.getChildrenList()).iterator();
        }
        else if(node instanceof ZoneSlot)
        {
            itr = Arrays.asList(((ZoneSlot)node).getZonePorts()).iterator();
        }

        while(itr.hasNext())
        {
            ZoneMember member = (ZoneMember)itr.next();
            //Verfiying the class type to add to the tree.
            if(member instanceof ZonePort)
            {
                ZonePort zp = (ZonePort)member;
                treeNode.add(zp.toTreeNode());
            }
            else if(member instanceof ZoneSlot)
            {
                ZoneSlot zs = (ZoneSlot)member;
                // The recursion builds the slot subtree first, and the subtree is attached only
                // when the slot has ports, so empty slots are left out.
                DefaultMutableTreeNode slotNode = getChildSubTree(zs);

                if(zs.getZonePorts().length != 0)
                    treeNode.add(slotNode);
            }
        }
        return treeNode;
    }

    public DefaultTreeModel getLeftTreeModel()
    {
        // Each call builds a fresh tree from the current fabric and resets the counters.
        DefaultTreeModel leftTreeModel = new DefaultTreeModel(createPortSelectionTree());
        return leftTreeModel;
    }
    
    /**
     * Returns the count from the latest getLeftTreeModel call, or 0 before any call.
     */
    public int getbackboneDeviceCount()
    {
        return (backboneDeviceCount);
    }
}
