package com.obroren.web.switchexplorer.gui;

import com.obroren.web.switchexplorer.misc.Configuration;
import com.obroren.web.switchexplorer.model.SwitchInfo;

import java.awt.Color;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A switch of the fabric tree, named by its name or, when Configuration shows no names, its WWN.
 */
public class SwitchNode extends DefaultMutableTreeNode {

    private static final Color[] STATUS_COLORS = {
        new Color(153, 204, 204),   // unknown
        new Color(102, 153, 102),   // healthy
        new Color(255, 204, 102),   // marginal
        new Color(255, 102, 102),   // down
        Color.lightGray};           // unmonitored

    public SwitchNode(SwitchInfo info) {
        super(info, false);
    }

    public SwitchInfo getSwitchInfo() {
        return (SwitchInfo) getUserObject();
    }

    /**
     * @return the colour of a switch status (0 unknown to 4 unmonitored); unknown's for any other
     */
    public static Color getStatusColor(int status) {
        return status >= 0 && status < STATUS_COLORS.length ? STATUS_COLORS[status] : STATUS_COLORS[0];
    }

    public String toString() {
        return Configuration.getInstance().isDisplayTypeSwitchName()
            ? getSwitchInfo().getSwitchName() : getSwitchInfo().getWorldName();
    }
}
