/*
 * Holds one order record as a mutable bean, built either empty and filled through setters or all
 * at once through the full constructor. No method checks or converts a value; each setter stores
 * its argument as given, null included, and the id is a boxed Long that stays null until set.
 */
package com.allelor.netApi.db.model;

public class OrderInfo {
    /**
     * Intended values for isSent; an object from the no-argument constructor starts at 0, which
     * equals NOT_SENT.
     */
    public static final int NOT_SENT = 0;
    public static final int SENT = 1;
    /**
     * 数据库
     */
    private Long id;
    private String cpOrderId;
    private String productId;
    private String orderId;
    private String productCode;
    private String itemName;
    /**
     * Kept as text; nothing here parses it, so any number format is left to callers.
     */
    private String price;
    private String callBack;
    private int isSent;//cp服务器是否已发送

    public OrderInfo(){}

    /**
     * Arguments are assigned one to one in field order, so swapping two String arguments compiles
     * but mislabels data.
     */
    public OrderInfo(Long id, String cpOrderId, String productId, String orderId, String productCode, String itemName, String price, String callBack, int isSent) {
        this.id = id;
        this.cpOrderId = cpOrderId;
        this.productId = productId;
        this.orderId = orderId;
        this.productCode = productCode;
        this.itemName = itemName;
        this.price = price;
        this.callBack = callBack;
        this.isSent = isSent;
    }

    public String getCallBack() {
        return callBack;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public Long getId() {
        return id;
    }

    public int getIsSent() {
        return isSent;
    }

    public String getItemName() {
        return itemName;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPrice() {
        return price;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getProductId() {
        return productId;
    }

    public void setCallBack(String callBack) {
        this.callBack = callBack;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Any int is accepted, not only NOT_SENT or SENT.
     */
    public void setIsSent(int isSent) {
        this.isSent = isSent;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
