/*
 * Holds one menu item's name, prices, timings and category data together with its cart quantity
 * and list position. Every field is a String or an int, so default Java serialization covers the
 * whole object when a cart list travels in an Intent. equals and hashCode are not overridden, so
 * list lookups such as contains or remove match an item only by object identity, never by id.
 */
package com.cylavan.models;

import java.io.Serializable;

/**
 * A restaurant menu item and its cart quantity. Serializable because cart lists are passed in
 * Intents and Bundles.
 */
public class ModelRecommended implements Serializable {
    /**
     * The item id is an int while the category and subcategory ids below are strings, so comparing
     * them needs a conversion on one side.
     */
    private int id;
    private String book_name;
    /**
     * Amounts, discounts and the packing charge are stored as the text received; any total must
     * parse them, and a non-numeric value fails only at that parse, not when it is set here.
     */
    private String amount;
    private String discountedPrice;
    private String timings;
    private String imageUrl;
    private String description;
    private String timefrom;
    private String timeto;
    private String itemtype;
    private String discount;
    /**
     * Distinct from discountedPrice despite the similar name; setting one leaves the other
     * untouched.
     */
    private String discountprice;
    private String packingcharge;
    private String menucategoryid;
    private String menucategoryname;
    private String menusubcategoryname;
    private String menusubcategoryid;
    /**
     * The recommended flag is a string, not a boolean, so callers compare its text.
     */
    private String isrecommand;
    /**
     * An int, reading 0 when never set.
     */
    private int vendorid;
    private String status;
    /**
     * Holds whatever position a caller records; this class never reads or updates it itself.
     */
    private int itemPosition;
    private String isChecked;
    /**
     * Cart quantity, 0 for an item never set; no range is enforced, so a negative value is stored
     * as given.
     */
    private int quantity;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBook_name() {
        return book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getDiscountedPrice() {
        return discountedPrice;
    }

    public void setDiscountedPrice(String discountedPrice) {
        this.discountedPrice = discountedPrice;
    }

    public String getTimings() {
        return timings;
    }

    public void setTimings(String timings) {
        this.timings = timings;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTimefrom() {
        return timefrom;
    }

    public void setTimefrom(String timefrom) {
        this.timefrom = timefrom;
    }

    public String getTimeto() {
        return timeto;
    }

    public void setTimeto(String timeto) {
        this.timeto = timeto;
    }

    public String getItemtype() {
        return itemtype;
    }

    public void setItemtype(String itemtype) {
        this.itemtype = itemtype;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDiscountprice() {
        return discountprice;
    }

    public void setDiscountprice(String discountprice) {
        this.discountprice = discountprice;
    }

    public String getPackingcharge() {
        return packingcharge;
    }

    public void setPackingcharge(String packingcharge) {
        this.packingcharge = packingcharge;
    }

    public String getMenucategoryid() {
        return menucategoryid;
    }

    public void setMenucategoryid(String menucategoryid) {
        this.menucategoryid = menucategoryid;
    }

    public String getMenucategoryname() {
        return menucategoryname;
    }

    public void setMenucategoryname(String menucategoryname) {
        this.menucategoryname = menucategoryname;
    }

    public String getMenusubcategoryname() {
        return menusubcategoryname;
    }

    public void setMenusubcategoryname(String menusubcategoryname) {
        this.menusubcategoryname = menusubcategoryname;
    }

    public String getMenusubcategoryid() {
        return menusubcategoryid;
    }

    public void setMenusubcategoryid(String menusubcategoryid) {
        this.menusubcategoryid = menusubcategoryid;
    }

    public String getIsrecommand() {
        return isrecommand;
    }

    public void setIsrecommand(String isrecommand) {
        this.isrecommand = isrecommand;
    }

    public int getVendorid() {
        return vendorid;
    }

    public void setVendorid(int vendorid) {
        this.vendorid = vendorid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    public void setIsChecked(String isChecked) {
        this.isChecked = isChecked;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }
}
