package com.cylavan.listeners;

/**
 * Reports a tap on a list row together with a flag telling which action was taken.
 */
public interface OnCustomItemClicListener {
    void onItemClickListener(int position, int flag);
}
