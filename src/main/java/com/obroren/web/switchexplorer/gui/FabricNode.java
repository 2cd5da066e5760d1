package com.obroren.web.switchexplorer.gui;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The fabric at the root of the fabric tree.
 */
public class FabricNode extends DefaultMutableTreeNode {

    public FabricNode(String name) {
        super(name);
    }
}
