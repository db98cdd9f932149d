/*
 * Shows the products of one order as rows. Each row has a title, the discounted price, the
 * original price when there is a discount, the ordered quantity and a thumbnail that Picasso loads
 * from a Cloudinary-sized URL. The adapter reads the caller's list at each bind, and tapping a row
 * opens the product detail screen for that row's product.
 */
package com.galsalio.ae.ui.profile.orders.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galsalio.ae.R;
import com.galsalio.ae.ui.product.detail.ProductDetailActivity;
import com.galsalio.ae.ui.product.model.ProductModel;
import com.galsalio.ae.utils.CloudinaryUtils;
import com.galsalio.ae.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class OrderItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Holds the caller's list itself rather than a copy, so changes the caller makes show up only
     * after the adapter is notified; a null list fails in getItemCount.
     */
    private ArrayList<ProductModel> list;

    public OrderItemsAdapter(Context context, ArrayList<ProductModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row's XML layout params apply while
        // RecyclerView attaches the view itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_order_product, parent, false));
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
        TextView tvTitle;
        ImageView ivProduct;
        TextView tvCurrentPrice;
        TextView tvOldPrice;
        TextView tvQuantity;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            layoutRoot = itemView.findViewById(R.id.layout_root);
            tvTitle = itemView.findViewById(R.id.tv_title);
            ivProduct = itemView.findViewById(R.id.iv_product);
            tvCurrentPrice = itemView.findViewById(R.id.tv_current_price);
            tvOldPrice = itemView.findViewById(R.id.tv_old_price);
            tvQuantity = itemView.findViewById(R.id.tv_quantity);
            // Clips the image to the view's outline, so a shaped background such as rounded
            // corners also cuts the picture.
            ivProduct.setClipToOutline(true);
        }

        void bind(final int position) {
            final ProductModel product = list.get(position);

            tvTitle.setText(product.getTitle());
            // The discount is a percentage taken off the price, for example price 200 with
            // discount 25 gives 200 - 200 * 25 * 0.01 = 150.
            float currentPrice = (float) (product.getPrice() - product.getPrice() * product.getDiscountPercent() * 0.01);
            tvCurrentPrice.setText(Utils.getLocalizedResources(context).getString(R.string.currency, currentPrice));
            // With no discount the old price text is set to empty rather than hidden, so a
            // recycled row never keeps another product's old price.
            if (product.getDiscountPercent() == 0.0F)
                tvOldPrice.setText("");
            else
                tvOldPrice.setText(Utils.getLocalizedResources(context).getString(R.string.currency, product.getPrice()));

            tvQuantity.setText(context.getString(R.string.quantity, product.getOrderQuantity()));

            // An empty image URL skips the Picasso load and clears the recycled row's image.
            if (!Utils.isEmpty(product.getImageUrl()))
                Picasso.get()
                        .load(CloudinaryUtils.getCloudinaryImageUrl(product.getImageUrl(), CloudinaryUtils.IMAGE_SIZE_PRODUCTS_LISTING, CloudinaryUtils.IMAGE_SIZE_PRODUCTS_LISTING))
                        .into(ivProduct);
            else {
                // Cancelling matters because a load started when this holder showed another
                // product could otherwise finish later and put that image into this row.
                Picasso.get().cancelRequest(ivProduct);
                ivProduct.setImageDrawable(null);
            }

            // The listener is set again on each bind with the current product, so a recycled row
            // opens the product it now shows.
            layoutRoot.setOnClickListener(v -> ProductDetailActivity.openActivity(context, product));
        }
    }
}
