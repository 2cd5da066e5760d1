package com.obroren.web.switchexplorer.gui;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A segment of the fabric tree: switches that were part of the fabric and are cut off from it.
 */
public class SegmentedFabricNode extends DefaultMutableTreeNode {
}
