/*
 * Stores one category tile's numeric id, display name, image reference and two keyword strings
 * exactly as its setters receive them; no value is checked or derived.
 */
package com.cylavan.models;

/**
 * One entry of the "Othercategory" master data shown as a service tile.
 */
public class ModelOthers {
    /**
     * An int, so an id never set reads as 0.
     */
    private int id;
    private String name;
    private String image;
    private String keyword;
    private String itemkeyword;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setItemkeyword(String itemkeyword) {
        this.itemkeyword = itemkeyword;
    }
}
