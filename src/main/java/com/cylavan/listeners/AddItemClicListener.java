package com.cylavan.listeners;

import com.cylavan.models.ModelMenu;

/**
 * Notified when one unit of a menu row is added.
 */
public interface AddItemClicListener {
    void addItemClicListener(String type, ModelMenu item);
}
