package com.cylavan.listeners;

import com.cylavan.models.ModelRecommended;

/**
 * Notified when one unit of a menu item is removed from the cart.
 */
public interface RemoveMenuItemClicListener {
    void removeItemClicListener(String type, ModelRecommended object, ModelRecommended recommended);
}
