package com.obroren.wtcommon.access;

import com.obroren.dm.access.UIPermission;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Renders a control: left as the module shows it with full access (a control the module hides,
 * e.g. for a missing licence, stays hidden), disabled with read only access, disabled and
 * hidden with no access. The permission is added to its tool tip, and a control the module
 * enables again stays disabled while the user may not change it.
 */
public class DefaultUIContextRenderer extends AbstractUIContextRenderer implements PropertyChangeListener {

    public static final String FullAccess_Tip = "";

    public static final String ReadOnly_Tip = "Read only access";

    public static final String NoAccess_Tip = "No access";

    private static final String BASE_TIP = "UIContextRenderer.baseTip";

    private boolean writable = true;

    private boolean disabledHere;

    private boolean hiddenHere;

    public DefaultUIContextRenderer(Component component, String entityID) {
        super(component, entityID);
    }

    /**
     * Shows the permission tip after the component's own tool tip.
     */
    public static void attachPermissionInToolTip(JComponent c, String tip) {
        if (c.getClientProperty(BASE_TIP) == null) {
            c.putClientProperty(BASE_TIP, c.getToolTipText() == null ? "" : c.getToolTipText());
        }
        String base = (String) c.getClientProperty(BASE_TIP);
        if (tip == null || tip.length() == 0) {
            c.setToolTipText(base.length() == 0 ? null : base);
        } else {
            c.setToolTipText(base.length() == 0 ? tip : base + " (" + tip + ")");
        }
    }

    /**
     * Shows the user's permission on this renderer's entity in the tool tip of the component,
     * e.g. a table whose cells it governs.
     */
    public void attachPermissionInToolTip(JComponent c) {
        UIPermission p = getPermission();
        attachPermissionInToolTip(c, p.isWritable() ? FullAccess_Tip : p.isReadOnly() ? ReadOnly_Tip : NoAccess_Tip);
    }

    public void addStateChangeListener() {
        getComponent().addPropertyChangeListener("enabled", this);
    }

    public void removeStateChangeListener() {
        getComponent().removePropertyChangeListener("enabled", this);
    }

    public void propertyChange(PropertyChangeEvent e) {
        if (!writable && getComponent().isEnabled()) {
            disabledHere = true;
            // once the enabling ends: a button enables its model after this event, and disabling
            // it now would have the model enable it again, without end
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (!writable) {
                        getComponent().setEnabled(false);
                    }
                }
            });
        }
    }

    public void renderFullAccessView() {
        writable = true;
        if (disabledHere) {
            getComponent().setEnabled(true);
        }
        if (hiddenHere) {
            getComponent().setVisible(true);
        }
        disabledHere = false;
        hiddenHere = false;
        tip(FullAccess_Tip);
    }

    public void renderReadOnlyView() {
        writable = false;
        disabledHere = getComponent().isEnabled();
        getComponent().setEnabled(false);
        tip(ReadOnly_Tip);
    }

    public void renderNoAccessView() {
        writable = false;
        disabledHere = getComponent().isEnabled();
        hiddenHere = getComponent().isVisible();
        getComponent().setEnabled(false);
        getComponent().setVisible(false);
        tip(NoAccess_Tip);
    }

    public void renderFilterNeededView() {
        renderReadOnlyView();
    }

    private void tip(String tip) {
        if (getComponent() instanceof JComponent) {
            attachPermissionInToolTip((JComponent) getComponent(), tip);
        }
    }
}
