/*
 * Binds a list of discounted products into rows showing the title, the discounted and original
 * prices, a countdown to the offer's expiry, a rating, an image and an add-to-cart control. Every
 * add-to-cart action goes through one shared CartManager with this adapter as its listener, and
 * success or error is passed back to the home fragment. Each bound row's timer is stored by
 * position in timerViewsMap, so updateTime can later refresh one row's countdown without rebinding
 * it. The list is held by reference, so the caller must notify the adapter after changing it.
 */
package com.galsalio.ae.ui.mainactivity.home.bestselling;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galsalio.ae.R;
import com.galsalio.ae.manager.CartManager;
import com.galsalio.ae.ui.custom.views.addtocart.AddToCartButton;
import com.galsalio.ae.ui.custom.views.addtocart.AddToCartButtonListener;
import com.galsalio.ae.ui.custom.views.countdown.CountDownTimerView;
import com.galsalio.ae.ui.generic.FloristActivity;
import com.galsalio.ae.ui.mainactivity.home.HomeFragment;
import com.galsalio.ae.ui.product.detail.ProductDetailActivity;
import com.galsalio.ae.ui.product.model.ProductModel;
import com.galsalio.ae.utils.CloudinaryUtils;
import com.galsalio.ae.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class BestSellingProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CartManager.CartManagerListener {
    private ArrayList<ProductModel> list;
    private final Context context;
    private HomeFragment homeFragment;
    /**
     * Built once in the constructor and shared by every row's cart listener.
     */
    CartManager cartManager;
    /**
     * Maps an adapter position to the countdown view last bound at that position; bind fills it
     * and updateTime reads it.
     */
    HashMap<Integer, CountDownTimerView> timerViewsMap = new HashMap<>();

    public BestSellingProductsAdapter(Context context, HomeFragment homeFragment, ArrayList<ProductModel> list) {
        this.context = context;
        this.list = list;
        this.homeFragment = homeFragment;
        // The context must be a FloristActivity, or this cast throws ClassCastException when the
        // adapter is created.
        cartManager = new CartManager((FloristActivity) context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_best_selling_product, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((ViewHolder) viewHolder).bind(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivProduct;
        TextView tvTitle, tvCurrentPrice, tvOldPrice, tvDiscountText;
        CountDownTimerView timerView;
        ConstraintLayout layoutRoot;
        RatingBar ratingBar;
        AddToCartButton btAddToCart;

        public ViewHolder(View view) {
            super(view);
            layoutRoot = view.findViewById(R.id.layout_root);
            tvTitle = view.findViewById(R.id.tv_title);
            ivProduct = view.findViewById(R.id.iv_product);
            tvDiscountText = view.findViewById(R.id.tv_discount_text);
            tvCurrentPrice = view.findViewById(R.id.tv_current_price);
            tvOldPrice = view.findViewById(R.id.tv_old_price);
            timerView = view.findViewById(R.id.timer_view);
            ratingBar = view.findViewById(R.id.rating_bar);
            btAddToCart = view.findViewById(R.id.bt_addtocart);
        }

        /**
         * Fills every view from the product at pos and rewires the listeners each time, because
         * the holder may have been recycled from another product.
         */
        void bind(int pos) {
            ProductModel data = list.get(pos);
            tvTitle.setText(data.getTitle());

            // Applies the percentage discount: a price of 200 with discountPercent 25 gives 200 -
            // 200 * 25 * 0.01 = 150.
            float currentPrice = (float) (data.getPrice() - (data.getPrice() * data.getDiscountPercent() * 0.01));
            tvCurrentPrice.setText(Utils.getLocalizedResources(context).getString(R.string.currency, currentPrice));
            tvDiscountText.setText(data.getDiscountText());

            // With no discount the old price is cleared rather than left as it was, so a recycled
            // row never shows a stale old price.
            if (data.getDiscountPercent() == 0)
                tvOldPrice.setText("");
            else
                tvOldPrice.setText(Utils.getLocalizedResources(context).getString(R.string.currency, data.getPrice()));

            Date currDate = new Date();
            // The timer is shown only while the offer's expiry lies after now; an expiry that is
            // past or exactly now hides it.
            if (data.getOfferExpiryTime().compareTo(currDate) > 0) {
                timerView.setVisibility(View.VISIBLE);
                timerView.setTime(data.getOfferExpiryTime(), new Date());
            } else
                timerView.setVisibility(View.GONE);

            ratingBar.setRating(data.getRating());
            // A rating of zero or below hides the bar.
            ratingBar.setVisibility(data.getRating() <= 0 ? View.GONE : View.VISIBLE);

            btAddToCart.setStock(data.inStock());
            btAddToCart.setCount(data.getCartCount());
            // Records this row's timer under its position so that updateTime can reach it.
            timerViewsMap.put(pos, timerView);

            if (!Utils.isEmpty(data.getImageUrl())) {
                Picasso.get()
                        .load(CloudinaryUtils.getCloudinaryImageUrl(
                                data.getImageUrl(),
                                CloudinaryUtils.IMAGE_SIZE_PRODUCTS_LISTING,
                                CloudinaryUtils.IMAGE_SIZE_PRODUCTS_LISTING))
                        .into(ivProduct);
            } else {
                // Without an image URL, any pending load into this recycled view is cancelled and
                // the image cleared, so another product's picture cannot appear here.
                Picasso.get().cancelRequest(ivProduct);
                ivProduct.setImageDrawable(null);
            }

            // Every action sends the target cart count for this product, with the adapter as
            // callback: added sets 1 and removed sets 0, while plus and minus step from the
            // current cartCount, so a count of 3 becomes 4 or 2.
            btAddToCart.setListener(new AddToCartButtonListener() {
                @Override
                public void onItemAdded() {
                    cartManager.addRemoveProductFromCart(data, 1, BestSellingProductsAdapter.this);
                }

                @Override
                public void onItemRemoved() {
                    cartManager.addRemoveProductFromCart(data, 0, BestSellingProductsAdapter.this);
                }

                @Override
                public void onItemPlus() {
                    cartManager.addRemoveProductFromCart(data, data.getCartCount() + 1, BestSellingProductsAdapter.this);
                }

                @Override
                public void onItemMinus() {
                    cartManager.addRemoveProductFromCart(data, data.getCartCount() - 1, BestSellingProductsAdapter.this);
                }
            });

            layoutRoot.setOnClickListener(v -> ProductDetailActivity.openActivity(context, data));
        }
    }

    /**
     * Refreshes the countdown stored for position index against the current time, or hides it once
     * the offer has expired. Any exception, such as an index outside the list or no timer stored
     * for it, is caught and ignored, and the row is left unchanged.
     */
    public void updateTime(int index) {
        try {
            Date currDate = new Date();
            CountDownTimerView timerView = timerViewsMap.get(index);
            if (list.get(index).getOfferExpiryTime().compareTo(currDate) > 0) {
                timerView.setVisibility(View.VISIBLE);
                timerView.updateTime(currDate);
            } else
                timerView.setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }

    /**
     * Called by CartManager after a cart change succeeds; it calls the home fragment's onResume
     * directly.
     */
    @Override
    public void onSuccess() {
        homeFragment.onResume();
    }

    @Override
    public void onError() {
        homeFragment.showErrorMessage();
    }
}
