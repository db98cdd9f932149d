/*
 * Gson target for a page of orders: the "orders" array and the "total_records" count, which lands
 * in totalProducts and reads 0 when absent.
 */
package com.galsalio.ae.api.model.response;

import com.galsalio.ae.ui.profile.orders.model.OrderModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OrdersResponseModel {

    @SerializedName("orders")
    private ArrayList<OrderModel> orders;

    @SerializedName("total_records")
    private int totalProducts;

    public ArrayList<OrderModel> getOrders() {
        return orders;
    }

    public int getTotalProducts() {
        return totalProducts;
    }
}
