package com.cylavan.models;

/**
 * An item held in a cart list.
 */
public class ModelCartItems {
}
