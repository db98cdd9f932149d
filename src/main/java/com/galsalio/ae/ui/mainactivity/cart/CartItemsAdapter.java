/*
 * Fills each cart row with the product title, discounted and original price, a stock-aware
 * quantity control, a greeting card link and an image. Quantity changes go to a CartManager with
 * this adapter as its listener. On success, the adapter has the fragment's view model reload the
 * cart and MainActivity refresh its cart badge; on error, the fragment shows its error message.
 * Rows are drawn from the list given to the constructor, and the context must be a MainActivity
 * for both casts to work.
 */
package com.galsalio.ae.ui.mainactivity.cart;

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
import com.galsalio.ae.manager.CartManager;
import com.galsalio.ae.ui.cart.greetingcard.GreetingCardActivity;
import com.galsalio.ae.ui.custom.views.addtocart.AddToCartButton;
import com.galsalio.ae.ui.custom.views.addtocart.AddToCartButtonListener;
import com.galsalio.ae.ui.generic.FloristActivity;
import com.galsalio.ae.ui.mainactivity.activity.MainActivity;
import com.galsalio.ae.ui.product.detail.ProductDetailActivity;
import com.galsalio.ae.ui.product.model.ProductModel;
import com.galsalio.ae.utils.CloudinaryUtils;
import com.galsalio.ae.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CartItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CartManager.CartManagerListener {

    private final Context context;
    /**
     * Never replaced in this class, so new cart contents show only if the caller changes this same
     * list and then notifies the adapter.
     */
    private ArrayList<ProductModel> list;
    CartFragment cartFragment;
    CartManager cartManager;

    public CartItemsAdapter(Context context, CartFragment cartFragment, ArrayList<ProductModel> list) {

        this.context = context;

        this.list = list;

        this.cartFragment = cartFragment;

        // One CartManager for the adapter's lifetime; the context must be a FloristActivity or the
        // cast throws.
        cartManager = new CartManager((FloristActivity) context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_cart, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int position) {

        ViewHolder holder = (ViewHolder) viewHolder;

        holder.bind(position);
    }

    @Override
    public int getItemCount() {

        return list.size();
    }

    @Override
    public void onSuccess() {

        // After any successful change the cart is loaded again from the view model instead of
        // editing rows here, so counts and totals come from one source.
        cartFragment.viewModel.loadCartItems();

        ((MainActivity) context).updateCartBadgeCount();
    }

    @Override
    public void onError() {

        // showErrorMessage is inherited from FloristFragment, since CartFragment does not declare
        // it.
        cartFragment.showErrorMessage();
    }

    // Holder Class
    private class ViewHolder extends RecyclerView.ViewHolder {

        ConstraintLayout layoutRoot;
        TextView tvTitle;
        ImageView ivProduct;
        TextView tvCurrentPrice;
        TextView tvOldPrice;
        AddToCartButton btAddToCart;
        TextView tvAddGreetingCard;

        ViewHolder(@NonNull View itemView) {

            super(itemView);

            layoutRoot = itemView.findViewById(R.id.layout_root);

            tvTitle = itemView.findViewById(R.id.tv_title);

            ivProduct = itemView.findViewById(R.id.iv_product);

            tvCurrentPrice = itemView.findViewById(R.id.tv_current_price);

            tvOldPrice = itemView.findViewById(R.id.tv_old_price);

            btAddToCart = itemView.findViewById(R.id.bt_addtocart);

            tvAddGreetingCard = itemView.findViewById(R.id.tv_add_greeting_card);

            // Clips the image to its view's outline, so a shaped background such as rounded
            // corners also bounds the picture.
            ivProduct.setClipToOutline(true);
        }

        void bind(int position) {

            // Captured as final so that the click and quantity listeners set below act on the
            // product bound to this row now; rebinding replaces all of them.
            final ProductModel product = list.get(position);

            tvTitle.setText(product.getTitle());

            //current price
            float currentPrice = (float) (product.getPrice() - product.getPrice() * product.getDiscountPercent() * 0.01);
            // The current price is the price minus discountPercent percent, computed in double and
            // cast to float; for example, price 200 with discount 15 gives 200 - 200*15*0.01 =
            // 170.
            tvCurrentPrice.setText(Utils.getLocalizedResources(context)
                    .getString(R.string.currency, currentPrice));

            //previous price
            if (product.getDiscountPercent() == 0) {
                // With no discount, the old-price text is cleared instead of the view being
                // hidden, so a recycled row shows no stale price.
                tvOldPrice.setText("");
            }
            else {
                tvOldPrice.setText(Utils.getLocalizedResources(context).
                        getString(R.string.currency, product.getPrice()));
            }

            btAddToCart.setStock(product.inStock());

            btAddToCart.setCount(product.getCartCount());

            tvAddGreetingCard.setText(Utils.isEmpty(product.getCardMessage()) ? R.string.add_greeting_card: R.string.edit_greeting_card);

            //image
            if (!Utils.isEmpty(product.getImageUrl())) {

                Picasso.get().load(
                        CloudinaryUtils.getCloudinaryImageUrl(product.getImageUrl(),
                                CloudinaryUtils.IMAGE_SIZE_PRODUCTS_LISTING,
                                CloudinaryUtils.IMAGE_SIZE_PRODUCTS_LISTING)).into(ivProduct);
            } else {
                // Cancelling first stops a pending load started for an earlier product from
                // filling this recycled row after it has been cleared.
                Picasso.get().cancelRequest(ivProduct);
                ivProduct.setImageDrawable(null);
            }

            //click events
            layoutRoot.setOnClickListener(v -> ProductDetailActivity.openActivity(context, product));

            // The greeting card label reads add or edit depending on whether the product already
            // has a card message.
            tvAddGreetingCard.setOnClickListener(v -> GreetingCardActivity.openActivity(context, product));

            // Each callback sends the new quantity worked out from the bound product's count: add
            // sends 1, remove sends 0, and plus or minus send the count plus or minus one, so a
            // count of 3 sends 4 or 2.
            btAddToCart.setListener(new AddToCartButtonListener() {

                @Override
                public void onItemAdded() {

                    cartManager.addRemoveProductFromCart(product, 1, CartItemsAdapter.this);
                }

                @Override
                public void onItemRemoved() {

                    cartManager.addRemoveProductFromCart(product, 0, CartItemsAdapter.this);
                }

                @Override
                public void onItemPlus() {

                    cartManager.addRemoveProductFromCart(product, product.getCartCount() + 1, CartItemsAdapter.this);
                }

                @Override
                public void onItemMinus() {

                    cartManager.addRemoveProductFromCart(product, product.getCartCount() - 1, CartItemsAdapter.this);
                }
            });
        }
    }
}
