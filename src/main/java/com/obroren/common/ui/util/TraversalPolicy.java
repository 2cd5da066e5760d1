package com.obroren.common.ui.util;

import java.awt.Component;
import java.awt.Container;

import javax.swing.LayoutFocusTraversalPolicy;

/**
 * The usual focus order, starting at a given component when the window opens.
 */
public class TraversalPolicy extends LayoutFocusTraversalPolicy {
    private Component initial;

    public TraversalPolicy(Component initial) {
        this.initial = initial;
    }

    public Component getDefaultComponent(Container root) {
        if (initial != null && initial.isShowing() && initial.isEnabled() && initial.isFocusable()) {
            return initial;
        }
        return super.getDefaultComponent(root);
    }
}
