/*
 * Lists the user's orders, each row showing date, status label, header colour, total, shipping
 * address and delivery date and time above a nested list of the order's products drawn by
 * OrderItemsAdapter. Each bind reads the order at that position and fills every view. A field that
 * cannot be read or parsed is blanked instead of failing the row. Tapping the address area opens
 * the address screen for the order's shipping address.
 */
package com.galsalio.ae.ui.profile.orders.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galsalio.ae.R;
import com.galsalio.ae.manager.DeliveryDateTimeManager;
import com.galsalio.ae.ui.custom.views.nodatafound.NoDataFoundView;
import com.galsalio.ae.ui.product.model.ProductModel;
import com.galsalio.ae.ui.profile.deliveryaddress.adddeliveryaddress.AddNewDeliveryAddressActivity;
import com.galsalio.ae.ui.profile.orders.model.OrderDeliveryAddressModel;
import com.galsalio.ae.ui.profile.orders.model.OrderModel;
import com.galsalio.ae.utils.Constants;
import com.galsalio.ae.utils.Utils;

import java.util.ArrayList;

public class OrdersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private ArrayList<OrderModel> list;

    public OrdersAdapter(Context context, ArrayList<OrderModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_order, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout layoutRoot;
        /**
         * Inner list of the order's products, given a fresh OrderItemsAdapter on every bind.
         */
        RecyclerView rvProducts;
        View layoutCartView;
        NoDataFoundView viewNoDataFound;
        TextView tvDeliveryDateTimeValue, tvTotalValue, tvDeliveryAddressValue, tvOrderDate, tvOrderStatus;
        /*Inner RecyclerViews*/
        OrderItemsAdapter orderItemsAdapter;
        ConstraintLayout layoutHeader;
        View layoutDeliveryAddress;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            layoutRoot = itemView.findViewById(R.id.layout_root);
            rvProducts = itemView.findViewById(R.id.rv_products);
            layoutCartView = itemView.findViewById(R.id.layout_cart_view);
            viewNoDataFound = itemView.findViewById(R.id.view_no_data_found);
            tvDeliveryDateTimeValue = itemView.findViewById(R.id.tv_delivery_date_time_value);
            tvTotalValue = itemView.findViewById(R.id.tv_total_value);
            tvDeliveryAddressValue = itemView.findViewById(R.id.tv_delivery_address_value);
            tvOrderDate = itemView.findViewById(R.id.tv_order_date);
            tvOrderStatus = itemView.findViewById(R.id.tv_order_status);
            layoutHeader = itemView.findViewById(R.id.layout_header);
            layoutDeliveryAddress = itemView.findViewById(R.id.layout_delivery_address);
        }

        /**
         * A new adapter is built each time, so a recycled row swaps in the products of the order
         * it now shows instead of keeping the previous order's items.
         */
        void initializeItemsRecyclerView(ArrayList<ProductModel> products) {
            orderItemsAdapter = new OrderItemsAdapter(context, products);
            rvProducts.setLayoutManager(Utils.getNonScrollableLinearLayoutManager(context));
            rvProducts.setAdapter(orderItemsAdapter);
        }

        void bind(final int position) {

            final OrderModel order = list.get(position);

            initializeItemsRecyclerView(list.get(position).getOrderProducts());

            tvOrderDate.setText(Utils.getFormattedDateFromDateTimeString(order.getOrderDate()));
            // The raw status is capitalised and then compared with the app's pending and completed
            // strings. A match is replaced by the order received or order delivered label, and any
            // other status is shown capitalised as it is.
            String orderStatus = Utils.getCapitalizeString(order.getOrderStatus());
            if (orderStatus.equals(context.getString(R.string.pending)))
                orderStatus = context.getString(R.string.order_received);
            else if (orderStatus.equals(context.getString(R.string.completed)))
                orderStatus = context.getString(R.string.order_delivered);
            tvOrderStatus.setText(orderStatus);

            // The colour check uses the raw status against Constants.ORDER_STATUS_PENDING, not the
            // capitalised text. Pending gets dark grey and every other status gets the primary
            // dark colour.
            layoutHeader.setBackgroundColor(order.getOrderStatus().equals(Constants.ORDER_STATUS_PENDING) ?
                    context.getResources().getColor(R.color.dark_grey) :
                    context.getResources().getColor(R.color.colorPrimaryDark));

            // The total goes through the currency_string format, while item rows use the currency
            // format with a float.
            tvTotalValue.setText(Utils.getLocalizedResources(context).getString(R.string.currency_string, order.getOrdersTotal()));

            // Any failure reading the shipping address clears the address text.
            try {
                OrderDeliveryAddressModel shippingAddress = order.getShippingAddress();
                // The address line is the address and the state joined by a comma and a space.
                tvDeliveryAddressValue.setText(shippingAddress.getAddress() +
                        ", " + shippingAddress.getState());
            } catch (Exception ignored) {
                tvDeliveryAddressValue.setText("");
            }

            // Date and time are parsed from the delivery input formats and re-formatted for
            // display. A parse failure clears the text.
            try {
                // Date and time share one text, so a parse failure in either one blanks both.
                tvDeliveryDateTimeValue.setText(context.getString(R.string.delivery_date_time_format,
                        DeliveryDateTimeManager.deliveryDateFormat.format(DeliveryDateTimeManager.deliveryDateInFormat.parse(order.getDeliveryDate())),
                        DeliveryDateTimeManager.deliveryTimeFormat.format(DeliveryDateTimeManager.deliveryTimeInFormat.parse(order.getDeliveryTime()))));
            } catch (Exception ignored) {
                tvDeliveryDateTimeValue.setText("");
            }

            // The shipping address is read when the click happens, and any exception is swallowed,
            // so the tap does nothing when the address cannot be read.
            layoutDeliveryAddress.setOnClickListener(v -> {
                try {
                    AddNewDeliveryAddressActivity.openActivity(context, order.getShippingAddress().getDeliveryAddressObject(), false);
                } catch (Exception ignored) {
                }
            });
        }
    }
}
