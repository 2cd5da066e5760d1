/*
 * Selects the next tree node whose shown text matches the search pattern. Rows are scanned from
 * the one after the lead selection, wrapping round. When a collapsed row does not match, its
 * hidden descendants are searched through the model, and a hidden match is scrolled into view.
 */
package com.obroren.common.ui.actions;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Finds a node of a tree by the text it shows, in the visible rows and under collapsed ones, and
 * selects it.
 */
public class TreeSearchAction extends SearchAction {
    public TreeSearchAction(JComponent tree) {
        super(tree);
    }

    protected boolean search(String pattern) {
        JTree tree = (JTree) component;
        int max = tree.getRowCount();
        // With no selection the lead row is -1, so the scan begins at row 0; with no rows the loop
        // is skipped.
        int start = tree.getLeadSelectionRow() + 1;
        for (int i = 0; i < max; i++) {
            int row = (start + i) % max;
            TreePath path = tree.getPathForRow(row);
            // Expanded rows are not searched inside, since their children appear as later rows of
            // their own.
            TreePath found = matches(pattern, text(tree, path, row)) ? path
                    : tree.isCollapsed(row) ? searchTreeNodes(tree, path, pattern) : null;
            if (found != null) {
                tree.setSelectionPath(found);
                tree.scrollPathToVisible(found);
                return true;
            }
        }
        return false;
    }

    private static String text(JTree tree, TreePath path, int row) {
        // Visible rows are matched on the renderer label's text, drawn unselected and unfocused;
        // other renderers fall back to convertValueToText.
        Component c = tree.getCellRenderer().getTreeCellRendererComponent(tree,
                path.getLastPathComponent(), false, tree.isExpanded(row), true, row, false);
        return c instanceof JLabel ? ((JLabel) c).getText()
                : tree.convertValueToText(path.getLastPathComponent(), false, false, true, row, false);
    }

    /**
     * The first node below the path, depth first, whose text matches the pattern; null when
     * none does.
     */
    protected TreePath searchTreeNodes(JTree tree, TreePath path, String pattern) {
        TreeModel model = tree.getModel();
        Object node = path.getLastPathComponent();
        for (int i = 0; i < model.getChildCount(node); i++) {
            TreePath child = path.pathByAddingChild(model.getChild(node, i));
            // Hidden nodes have no row, so row -1 is passed to convertValueToText.
            if (matches(pattern, tree.convertValueToText(child.getLastPathComponent(), false,
                    false, true, -1, false))) {
                return child;
            }
            TreePath below = searchTreeNodes(tree, child, pattern);
            if (below != null) {
                return below;
            }
        }
        return null;
    }
}
