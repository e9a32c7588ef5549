package com.cylavan.listeners;

/**
 * Marker type for a listener held by the menu fragment; no methods are called on it.
 */
public interface GetJsonArrayOnTabChangeListener {
}
