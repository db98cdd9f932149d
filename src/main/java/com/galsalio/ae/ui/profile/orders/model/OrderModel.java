/*
 * One order as Gson reads it from "Orders_"-prefixed keys: date, status, total, delivery date and
 * time as raw strings, a nested shipping address and the ordered products. Nothing is parsed here,
 * so dates and the total keep the server's formatting, and absent keys leave fields null.
 */
package com.galsalio.ae.ui.profile.orders.model;

import com.galsalio.ae.ui.product.model.ProductModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OrderModel {

    @SerializedName("Orders_Date")
    private String orderDate;

    @SerializedName("Orders_Status")
    private String orderStatus;

    @SerializedName("Orders_Total")
    private String ordersTotal;

    @SerializedName("Orders_DeliveryDate")
    private String deliveryDate;

    @SerializedName("Orders_DeliveryTime")
    private String deliveryTime;

    /**
     * A nested object read by OrderDeliveryAddressModel, which can rebuild it as a
     * DeliveryAddressModel.
     */
    @SerializedName("Orders_ShippingAddress")
    private OrderDeliveryAddressModel shippingAddress;

    @SerializedName("Orders_Products")
    private ArrayList<ProductModel> orderProducts;

    public String getOrderDate() {
        return orderDate;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrdersTotal() {
        return ordersTotal;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public OrderDeliveryAddressModel getShippingAddress() {
        return shippingAddress;
    }

    public ArrayList<ProductModel> getOrderProducts() {
        return orderProducts;
    }
}
