package com.obroren.web.switchview;

/**
 * Constants shared by the Switch Explorer views and their action handlers.
 */
public interface SwitchViewConstants {
}
