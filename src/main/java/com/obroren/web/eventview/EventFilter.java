package com.obroren.web.eventview;

import java.util.List;

/**
 * Chooses the events an event window shows.
 */
public interface EventFilter {

    boolean accept(List row);
}
