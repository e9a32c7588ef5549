package com.cylavan.models;

/**
 * A sample menu row with a name, a price and the quantity chosen.
 */
public class ModelMenu {
    private String menuName;
    private int quantity;
    private String price;

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
