/*
 * Carries one order's contact number, vendor name, order id, status, payment mode, date, user id
 * and order data, all as strings set and read through paired accessors. Nothing here parses or
 * checks them, so a status or date keeps whatever text form the caller supplied.
 */
package com.cylavan.models;

/**
 * One order in the order history lists.
 */
public class ModelOrders {
    private String contactNo;
    private String vendorName;
    /**
     * The order id is a string here, unlike the int ids of ModelRecommended.
     */
    private String orderId;
    private String orderStatus;
    private String paymentmode;
    /**
     * Kept as text, so sorting or comparing orders by date depends on the format the caller
     * stored.
     */
    private String date;
    private String userId;
    private String orderData;

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getPaymentmode() {
        return paymentmode;
    }

    public void setPaymentmode(String paymentmode) {
        this.paymentmode = paymentmode;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOrderData(String orderData) {
        this.orderData = orderData;
    }
}
