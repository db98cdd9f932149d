/*
 * Shows a product list in a RecyclerView and, when the stored show-ads preference is on, puts a
 * native ad after every five products. Adapter positions are mapped back to product indexes and
 * ad-slot indexes with integer division by 6. Ads are fetched in batches of five into nativeAds.
 * An ad row that has no loaded ad yet parks its template in templateWaitingForAd, and the next ad
 * to arrive fills it. Cart buttons in each row call CartManager with this adapter as the listener,
 * so onSuccess and onError refresh the screen after each cart change.
 */
package com.galsalio.ae.ui.product.search.listing;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galsalio.ae.R;
import com.galsalio.ae.db.PrefManager;
import com.galsalio.ae.manager.CartManager;
import com.galsalio.ae.manager.admob.AdmobManager;
import com.galsalio.ae.manager.admob.NativeAdTemplateView;
import com.galsalio.ae.manager.admob.NativeTemplateStyle;
import com.galsalio.ae.ui.custom.views.addtocart.AddToCartButton;
import com.galsalio.ae.ui.custom.views.addtocart.AddToCartButtonListener;
import com.galsalio.ae.ui.generic.FloristActivity;
import com.galsalio.ae.ui.mainactivity.activity.MainActivity;
import com.galsalio.ae.ui.mainactivity.home.HomeFragment;
import com.galsalio.ae.ui.product.detail.ProductDetailActivity;
import com.galsalio.ae.ui.product.model.ProductModel;
import com.galsalio.ae.ui.profile.wishlist.WishlistActivity;
import com.galsalio.ae.utils.CloudinaryUtils;
import com.galsalio.ae.utils.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

/**
 * Every row's cart button passes this adapter to CartManager, so the outcome of any cart change
 * comes back through onSuccess or onError below.
 */
public class ProductsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  implements CartManager.CartManagerListener {
    private final FloristActivity activity;
    private ArrayList<ProductModel> list;
    CartManager cartManager;
    boolean isWishlist = false;
    /**
     * Read once in the constructor and never changed afterwards, so the position math in
     * getItemViewType, getItemCount and onBindViewHolder stays consistent for the adapter's whole
     * life.
     */
    boolean isShowAd = false;
    HomeFragment homeFragment;



    /** The view holder type for an ad. */
    private static final int VIEW_TYPE_AD = 1;


    /** The view holder type for a content item. */
    private static final int VIEW_TYPE_ITEM = 0;

    AdLoader adLoader;

    /**
     * Loaded ads in arrival order; ad slot k (adapter position 6k+5) shows element k.
     */
    ArrayList<NativeAd> nativeAds = new ArrayList<>();

    /**
     * homeFragment may be null; onSuccess and onError use that to choose between reloading the
     * fragment and refreshing this list in place. When ads are off, adLoader is never built and
     * stays null.
     */
    public ProductsAdapter(HomeFragment homeFragment, FloristActivity activity, ArrayList<ProductModel> list, boolean isWishlist) {
        this.homeFragment = homeFragment;
        this.activity = activity;
        this.list = list;
        cartManager = new CartManager(activity);
        this.isWishlist = isWishlist;

        PrefManager prefManager = new PrefManager(activity);
        isShowAd = prefManager.getShowAds();
        if(isShowAd)
            loadAdLoader();

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == VIEW_TYPE_ITEM) {
            return new ProductsAdapter.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_product, parent, false));
        } else {
            return new AdViewHolder(LayoutInflater.from(activity).inflate(R.layout.ad_card_view, parent, false));
        }
    }

    /**
     * Both branches undo the ad offset. For an item at position 13, 13 - 13/6 = 11 gives list
     * index 11. For the ad at position 11, 11/6 = 1 gives nativeAds index 1.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder){
            if(isShowAd)
                position -= position/6;

            ((ViewHolder)holder).bind(position);

        } else if (holder instanceof AdViewHolder) {
            if(isShowAd) {
                position = position/6;
                ((AdViewHolder) holder).showAd(position);
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Position depends on arraySize + articlesPerAd
        // ------------0-----------1----------2----------3-----------4-----------5----------6
        // 0 1 2 3 4 ad  5 6 7 8 9 ad  10 11 12 13 14 ad  15 16 17 18 19 ad  20 21 22 23 24 ad ......
        if((position+1) % 6 == 0 && isShowAd)
            return VIEW_TYPE_AD;
        return VIEW_TYPE_ITEM;
    }

    /**
     * One ad slot per full five products: 12 products give 12 + 12/5 = 14 rows, with ads at
     * positions 5 and 11. With 10 products the count is 12, and position 11 is a trailing ad.
     */
    @Override
    public int getItemCount() {
        int adCount = (isShowAd)? list.size()/5 : 0;
        return list.size() + adCount;
    }

    /**
     * With a fragment, the whole fragment is reloaded. Otherwise the cart counts are copied back
     * into the list and every row is rebound. The cast throws ClassCastException when the host is
     * not MainActivity, and the empty catch then skips the badge update.
     */
    @Override
    public void onSuccess() {
        if(homeFragment!=null)  // reload the fragment only
            homeFragment.onResume();
        else {
            cartManager.updateCartRelatedInfoInProductsList(list);
            notifyDataSetChanged();
            try {
                ((MainActivity) activity).updateCartBadgeCount();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Errors are only shown when a fragment is attached; otherwise they are dropped silently.
     */
    @Override
    public void onError() {
        if(homeFragment!=null)
            homeFragment.showErrorMessage();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        ConstraintLayout layoutRoot;
        TextView tvTitle;
        ImageView ivProduct;
        TextView tvDiscountText;
        TextView tvCurrentPrice;
        TextView tvOldPrice;
        RatingBar ratingBar;
        AddToCartButton btAddToCart;

        Transformation leftRoundedCornerTransformation;
        TextView tvRemoveFromWishlist;


        ViewHolder(View itemView) {
            super(itemView);
            layoutRoot = itemView.findViewById(R.id.layout_root);
            tvTitle = itemView.findViewById(R.id.tv_title);
            ivProduct = itemView.findViewById(R.id.iv_product);

            tvDiscountText = itemView.findViewById(R.id.tv_discount_text);

            tvCurrentPrice = itemView.findViewById(R.id.tv_current_price);
            tvOldPrice = itemView.findViewById(R.id.tv_old_price);

            ratingBar = itemView.findViewById(R.id.rating_bar);
            btAddToCart = itemView.findViewById(R.id.bt_addtocart);
            leftRoundedCornerTransformation = new RoundedCornersTransformation(Utils.convertDpToPx(activity, 6), 0, RoundedCornersTransformation.CornerType.LEFT);

            tvRemoveFromWishlist = itemView.findViewById(R.id.tv_remove_from_wishlist);

        }

        /**
         * position is already a list index here, because onBindViewHolder removed the ad offset.
         */
        void bind(int position) {
            ProductModel model = list.get(position);
            tvTitle.setText(model.getTitle());

            tvDiscountText.setText(model.getDiscountText());

            // Applies a percentage discount: a price of 200 with discountPercent 25 gives 200 -
            // 200*25*0.01 = 150.
            float discountedPrice = (float) (model.getPrice() - (model.getPrice() * model.getDiscountPercent()*0.01));
            tvCurrentPrice.setText(Utils.getLocalizedResources(activity).getString(R.string.currency, discountedPrice));

            tvDiscountText.setText(model.getDiscountText());

            // The struck-out original price is blanked with no discount, so a recycled row never
            // keeps an old price.
            if(model.getDiscountPercent()==0)
                tvOldPrice.setText("");
            else
                tvOldPrice.setText(Utils.getLocalizedResources(activity).getString(R.string.currency, model.getPrice()));

            ratingBar.setRating(model.getRating());
            // Rows with a rating of zero or less hide the stars instead of showing an empty bar.
            ratingBar.setVisibility((model.getRating()<=0)? View.GONE : View.VISIBLE);

            btAddToCart.setStock(model.inStock());
            btAddToCart.setCount(model.getCartCount());

            // With no image URL, the pending Picasso request is cancelled and the drawable
            // cleared, so a recycled row neither keeps nor later receives an earlier product's
            // image.
            if(!Utils.isEmpty(model.getImageUrl()))
            Picasso.get()
                    .load(CloudinaryUtils.getCloudinaryImageUrl(model.getImageUrl(), CloudinaryUtils.IMAGE_SIZE_PRODUCTS_LISTING, CloudinaryUtils.IMAGE_SIZE_PRODUCTS_LISTING))
                    .into(ivProduct);
            else {
                Picasso.get().cancelRequest(ivProduct);
                ivProduct.setImageDrawable(null);
            }

            layoutRoot.setOnClickListener(v -> {
                ProductDetailActivity.openActivity(activity, model);
            });

            // Each action sends an absolute target quantity: 1 on first add, 0 on remove, and the
            // current cart count plus or minus one for the stepper.
            btAddToCart.setListener(new AddToCartButtonListener() {
                @Override
                public void onItemAdded() {
                    cartManager.addRemoveProductFromCart(model, 1, ProductsAdapter.this);
                }

                @Override
                public void onItemRemoved() {
                    cartManager.addRemoveProductFromCart(model, 0, ProductsAdapter.this);
                }

                @Override
                public void onItemPlus() {
                    cartManager.addRemoveProductFromCart(model, model.getCartCount()+1, ProductsAdapter.this);
                }

                @Override
                public void onItemMinus() {
                    cartManager.addRemoveProductFromCart(model, model.getCartCount()-1, ProductsAdapter.this);
                }
            });

            // The remove link assumes the host is WishlistActivity whenever isWishlist is set, and
            // passes it the list index.
            if(isWishlist) {
                tvRemoveFromWishlist.setVisibility(View.VISIBLE);
                tvRemoveFromWishlist.setOnClickListener(v -> {
                    ((WishlistActivity)activity).onClickRemoveFromWishlist(position);
                });
            } else {
                tvRemoveFromWishlist.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Each loaded ad is handed to nativeAds, or to a waiting template if one is parked. Building
     * the loader also starts the first batch.
     */
    void loadAdLoader() {
        AdLoader.Builder builder = new AdLoader.Builder(activity, AdmobManager.NativeAdUnitID);

        builder
                .forNativeAd(
                        new NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(NativeAd nativeAd) {
                                // An ad arriving after the activity is destroyed is released at
                                // once rather than stored.
                                if(activity.isDestroyed()) {
                                    nativeAd.destroy();
                                } else {
                                    nativeAds.add(nativeAd);
                                    // The parked template gets the newest ad, whichever slot it
                                    // belongs to, and then stops waiting.
                                    if(templateWaitingForAd != null) {
                                        templateWaitingForAd.setNativeAd(nativeAd);
                                        templateWaitingForAd = null;
                                    }
                                }
                            }
                        })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError adError) {
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        // Methods in the NativeAdOptions.Builder class can be
                        // used here to specify individual options settings.
                        .build());

        adLoader = builder.build();

        loadAds();
    }

    /**
     * Requests up to five more ads. It does nothing when ads are off, because adLoader was never
     * built.
     */
    public void loadAds() {
        if(adLoader != null)
            adLoader.loadAds(new AdRequest.Builder().build(), 5);
    }

    /**
     * Only one template can wait at a time; a later ad row that finds no ad replaces the earlier
     * one.
     */
    public NativeAdTemplateView templateWaitingForAd = null;

    public class AdViewHolder extends RecyclerView.ViewHolder {
        public NativeAdTemplateView template;

        public AdViewHolder(View view) {
            super(view);
            template = view.findViewById(R.id.id_ad_template_view);

            NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
            template.setStyles(styles);
        }

        /**
         * position is the ad-slot index computed in onBindViewHolder.
         */
        void showAd(int position) {
            if(nativeAds.size() > position) {
                template.setNativeAd(nativeAds.get(position));
                // A recycled template that waited for an earlier slot no longer waits.
                if(templateWaitingForAd == template)
                    templateWaitingForAd = null;
                // Prefetches the next batch when the slot is within two of the end: with 5 ads
                // loaded, slot 3 or 4 triggers loadAds.
                if(position >= (nativeAds.size() - 2))
                    loadAds();
            } else {
                // No ad for this slot yet, so the template waits for onNativeAdLoaded to fill it.
                templateWaitingForAd = template;
            }
        }
    }
}
