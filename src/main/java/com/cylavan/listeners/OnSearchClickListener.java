package com.cylavan.listeners;

/**
 * Receives the keyword entered in a search field.
 */
public interface OnSearchClickListener {
    void onSearchClickListener(String searchedKeyword);
}
