package com.obroren.wtcommon.access;

import com.obroren.dm.access.UIPermission;

/**
 * Renders a component after the user's permission on its entity.
 */
public interface UIContextRenderer extends ContextAwareEntity {

    UIPermission getPermission();
}
