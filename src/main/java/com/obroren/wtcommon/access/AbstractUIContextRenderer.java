package com.obroren.wtcommon.access;

import com.obroren.dm.access.UIPermission;

import java.awt.Component;

/**
 * A renderer of one component: render shows the full access, read only or no access view of the
 * user's permission on the entity; the state change listeners keep the component in that view.
 */
public abstract class AbstractUIContextRenderer implements UIContextRenderer {

    private final Component component;
    private final String entityID;

    public AbstractUIContextRenderer(Component component, String entityID) {
        this.component = component;
        this.entityID = entityID;
    }

    public Component getComponent() {
        return component;
    }

    public String getEntityID() {
        return entityID;
    }

    public abstract void addStateChangeListener();

    public abstract void removeStateChangeListener();

    public abstract void renderReadOnlyView();

    public abstract void renderNoAccessView();

    public abstract void renderFullAccessView();

    public abstract void renderFilterNeededView();

    /**
     * Hides the component, for a mode in which it has no place.
     */
    public void renderInvisibleView() {
        component.setVisible(false);
    }

    public void registerTo(Context context) {
        if (context instanceof AccessContext) {
            ((AccessContext) context).register(this);
        }
    }

    public void deregisterTo(Context context) {
        if (context instanceof AccessContext) {
            ((AccessContext) context).deregister(this);
        }
    }

    public Object checkAccess(Context context) {
        return context.checkAccess(this);
    }

    public UIPermission getPermission() {
        return (UIPermission) checkAccess(AccessController.getContext());
    }

    public void render() {
        render(AccessController.getContext());
    }

    public void render(Context context) {
        UIPermission permission = (UIPermission) checkAccess(context);
        if (permission.isWritable()) {
            renderFullAccessView();
        } else if (permission.isReadOnly()) {
            renderReadOnlyView();
        } else {
            renderNoAccessView();
        }
    }

    public void beforeActive() {
        registerTo(AccessController.getContext());
        addStateChangeListener();
        render();
    }

    public void afterDeactive() {
        removeStateChangeListener();
        deregisterTo(AccessController.getContext());
    }
}
