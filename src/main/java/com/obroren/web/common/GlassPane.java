package com.obroren.web.common;

import java.awt.Component;
import java.util.HashSet;
import java.util.Set;

import com.obroren.common.gui.wizard.WizardDlg;

/**
 * A glass pane that blocks input while any of its users asks for it: each user shows and hides
 * it under its own id, and it stays up until every id has let it go.
 */
public class GlassPane extends WizardDlg.GlassPane {
    private Set holders = new HashSet();

    public GlassPane(Component owner) {
        super(owner);
    }

    public void setVisible(int id, boolean visible) {
        if (visible) {
            holders.add(Integer.valueOf(id));
        } else {
            holders.remove(Integer.valueOf(id));
        }
        setVisible(!holders.isEmpty());
    }
}
