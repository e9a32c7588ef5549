package com.cylavan.listeners;

import com.cylavan.models.ModelRecommended;

/**
 * Notified when one unit of a menu item is added to the cart.
 */
public interface AddMenuItemClicListener {
    void addItemClicListener(String type, ModelRecommended object, ModelRecommended recommended);
}
