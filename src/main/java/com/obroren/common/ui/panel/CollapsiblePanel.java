/*
 * Puts a gradient header holding the title above a content component. When collapsible, a click on
 * the header toggles the content's visibility and swaps the tree expand or collapse icon.
 * Collapsed state is not stored but read from the content's visibility, so hiding the content from
 * outside also counts as collapsed. Each change revalidates so the enclosing layout gives or takes
 * back the content's room.
 */
package com.obroren.common.ui.panel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * A titled section whose content is hidden and shown again by clicking its title bar.
 */
public class CollapsiblePanel extends JPanel {
    private Component content;
    private JLabel titleLabel;
    /**
     * When false, the header gets no icon, hand cursor or click listener, though collapse and
     * expand still work when called.
     */
    private boolean collapsible;

    public CollapsiblePanel(Component content, String title) {
        this(content, title, true, true);
    }

    public CollapsiblePanel(Component content, String title, boolean collapsible) {
        this(content, title, collapsible, true);
    }

    /**
     * @param collapsible whether a click on the title folds the content
     * @param boldTitle   whether the title is drawn in bold
     */
    public CollapsiblePanel(Component content, String title, boolean collapsible, boolean boldTitle) {
        super(new BorderLayout());
        this.content = content;
        this.collapsible = collapsible;
        GradientPanel header = new GradientPanel(new BorderLayout());
        titleLabel = new JLabel(title);
        // Shown as expanded from the start; the content's visibility is not changed here.
        titleLabel.setIcon(collapsible ? UIManager.getIcon("Tree.expandedIcon") : null);
        if (boldTitle) {
            titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
        }
        header.add(titleLabel, BorderLayout.CENTER);
        header.setBorder(BorderFactory.createEmptyBorder(3, 4, 3, 1));
        if (collapsible) {
            header.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
            header.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    // Decides from the current visibility, so a state set by calling collapse or
                    // expand in code is respected.
                    if (isCollapsed()) {
                        expand();
                    } else {
                        collapse();
                    }
                }
            });
        }
        add(header, BorderLayout.NORTH);
        add(content, BorderLayout.CENTER);
    }

    public boolean isCollapsed() {
        return !content.isVisible();
    }

    public void collapse() {
        setContentVisible(false);
    }

    public void expand() {
        setContentVisible(true);
    }

    private void setContentVisible(boolean visible) {
        content.setVisible(visible);
        // Only collapsible panels show an icon, so a fixed panel keeps none.
        if (collapsible) {
            titleLabel.setIcon(UIManager.getIcon(visible ? "Tree.expandedIcon" : "Tree.collapsedIcon"));
        }
        // Revalidates so the parent lays out again with or without the content's height; repaint
        // clears the area it left.
        revalidate();
        repaint();
    }

    public void setTitleText(String title) {
        titleLabel.setText(title);
    }
}
