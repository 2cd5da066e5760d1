package com.obroren.web.eventview;

/**
 * Told when the user changes the filter of an event window, e.g. to poll only what it shows.
 */
public interface FilterChangeListener {

    void filterChanged(EventFilter filter);
}
