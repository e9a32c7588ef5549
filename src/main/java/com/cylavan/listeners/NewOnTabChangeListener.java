package com.cylavan.listeners;

/**
 * Receives the title and menu JSON of a newly selected tab.
 */
public interface NewOnTabChangeListener {
    void newOnTabChangedListener(String title, String menuJson, String subMenuJson);
}
