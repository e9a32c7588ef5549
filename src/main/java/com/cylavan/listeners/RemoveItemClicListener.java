package com.cylavan.listeners;

import com.cylavan.models.ModelMenu;

/**
 * Notified when one unit of a menu row is removed.
 */
public interface RemoveItemClicListener {
    void removeItemClicListener(String type, ModelMenu item);
}
