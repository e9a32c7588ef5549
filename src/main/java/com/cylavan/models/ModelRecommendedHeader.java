/*
 * Pairs a category id, kept as a string, with the category's display name; both are stored exactly
 * as their setters receive them.
 */
package com.cylavan.models;

/**
 * A menu category header row.
 */
public class ModelRecommendedHeader {
    private String id;
    private String food_category;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFood_category() {
        return food_category;
    }

    public void setFood_category(String food_category) {
        this.food_category = food_category;
    }
}
