/*
 * Shows a single product passed in as a parcelable extra. onCreate builds and wires the views and
 * subscribes to the view model's media list. Only then does it hand the product to
 * ProductDetailViewModel, which drives the screen by calling the IProductDetailActivity methods
 * here. Media updates feed both the image slider and the full-screen viewer, while clicks,
 * add-to-cart events and timer ticks are forwarded to the view model.
 */
package com.galsalio.ae.ui.product.detail;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.galsalio.ae.R;
import com.galsalio.ae.db.PrefManager;
import com.galsalio.ae.manager.admob.AdmobManager;
import com.galsalio.ae.ui.custom.views.addtocart.AddToCartButton;
import com.galsalio.ae.ui.custom.views.countdown.CountDownTimerView;
import com.galsalio.ae.ui.custom.views.loading.LoadingDialog;
import com.galsalio.ae.ui.generic.FloristActivity;
import com.galsalio.ae.ui.onboarding.login.LoginActivity;
import com.galsalio.ae.ui.product.detail.media.ProductImageSliderAdapter;
import com.galsalio.ae.ui.product.detail.media.ProductMediaModel;
import com.galsalio.ae.ui.product.model.ProductModel;
import com.galsalio.ae.utils.Extras;
import com.galsalio.ae.utils.Utils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;
import com.squareup.picasso.Picasso;
import com.stfalcon.imageviewer.StfalconImageViewer;

import java.util.ArrayList;
import java.util.Date;

public class ProductDetailActivity extends FloristActivity implements IProductDetailActivity {
    /**
     * Set to this in onCreate and used when building the full-screen image viewer.
     */
    Context context;
    CollapsingToolbarLayout collapsingToolbarLayout;
    AppBarLayout appBarLayout;
    Toolbar toolbar;
    ImageView ivShare, ivHeart;
    ProductImageSliderAdapter imageSliderAdapter;
    View toolbarHiddenView;
    TextView tvDiscountText, tvCurrentPrice, tvOldPrice, tvSummary,tvDesc,tvColorValue, tvSizeValue, tvCurrentPriceToCart;
    Button btOrderByWhatsapp;
    RatingBar ratingBar;
    SliderView imageSliderView;
    AddToCartButton btAddToCart;
    CountDownTimerView timerView;
    ConstraintLayout layoutExpiryTime;
    ProgressBar descLoadingProgressBar;
    View layoutColor, layoutSize, layoutColorSize;
    private ProductDetailViewModel viewModel;
    /**
     * Rebuilt on every media update; null until the first list arrives.
     */
    StfalconImageViewer.Builder<ProductMediaModel> fullScreenImageViewer;
    /**
     * Created only when ads are enabled in preferences; otherwise stays null.
     */
    AdmobManager admobManager;

    public static void openActivity(Context context, ProductModel product) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        // The key is the enum constant's name, the same key onCreate uses to read the product
        // back.
        intent.putExtra(Extras.EXTRA_PRODUCT.name(), product);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);

        viewModel = ViewModelProviders.of(this).get(ProductDetailViewModel.class);
        // The view is registered before initialize, which passes the view model to the add-to-cart
        // button. Both come before viewModel.initialize, whose callbacks write into the views
        // found there.
        viewModel.setView(this);
        context = this;

        initialize();
        hookObservers();
        viewModel.initialize(getIntent().getParcelableExtra(Extras.EXTRA_PRODUCT.name()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The inherited timer setup runs on every resume, not only after creation.
        instantiateTimer();
    }

    void initialize() {
        setupToolbar();
        initializeSlider();

        PrefManager pref= new PrefManager(this);
        if(pref.getShowAds()) {
            admobManager = new AdmobManager(this);
            admobManager.loadGeneralInterstitialAd(true);
        }

        toolbar         = findViewById(R.id.toolbar);
        collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar_layout);
        appBarLayout    = findViewById(R.id.appbar_layout);
        toolbarHiddenView    = findViewById(R.id.view_hidden);
        ivHeart         = findViewById(R.id.iv_heart);
        ivShare         = findViewById(R.id.iv_share);
        tvDiscountText   = findViewById(R.id.tv_discount_text);
        tvCurrentPrice = findViewById(R.id.tv_current_price);
        tvOldPrice      = findViewById(R.id.tv_old_price);
        ratingBar       = findViewById(R.id.rating_bar);
        tvSummary       = findViewById(R.id.tv_summary);
        tvDesc          = findViewById(R.id.tv_desc);
        tvCurrentPriceToCart = findViewById(R.id.tv_current_price_to_cart);
        btAddToCart     = findViewById(R.id.bt_addtocart);
        timerView       = findViewById(R.id.timer_view);
        layoutExpiryTime       = findViewById(R.id.layout_expiry_time);
        descLoadingProgressBar       = findViewById(R.id.progress_bar);
        tvColorValue = findViewById(R.id.tv_color_value);
        tvSizeValue = findViewById(R.id.tv_size_value);
        layoutColorSize = findViewById(R.id.layout_color_size);
        layoutColor = findViewById(R.id.ll_color);
        layoutSize = findViewById(R.id.ll_size);

        btOrderByWhatsapp = findViewById(R.id.bt_order_by_whatsapp);
        btOrderByWhatsapp.setVisibility(pref.getShowWhatsappButton() ? View.VISIBLE : View.GONE);


        // The heart stays hidden until the view model calls showWishListButton.
        ivHeart.setVisibility(View.GONE);

        // The view model is the button's listener, so it must already exist at this point.
        btAddToCart.setListener(viewModel);
        addCollapsingToolbarListener();

        hookClickEvents();
    }

    void initializeSlider() {
        imageSliderView = findViewById(R.id.imageSlider);
        imageSliderAdapter = new ProductImageSliderAdapter(this);
        imageSliderView.setSliderAdapter(imageSliderAdapter);

        imageSliderView.setIndicatorAnimation(IndicatorAnimationType.SLIDE);
        imageSliderView.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
    }

    void hookObservers() {
        hookMediaObserver();
    }

    void hookMediaObserver() {
        // Each new media list replaces the slider items and rebuilds the full-screen viewer from
        // the same list, so a slider index can serve as the viewer's start position.
        viewModel.getProductMedia().observe(this, new Observer<ArrayList<ProductMediaModel>>() {
            @Override
            public void onChanged(ArrayList<ProductMediaModel> productMediaList) {
                imageSliderAdapter.renewItems(productMediaList);
                initializeFullScreenImageViewer(productMediaList);
            }
        });
    }

    void addCollapsingToolbarListener() {
        // Tint the toolbar icons depending on whether the toolbar is collapsed
        appBarLayout.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout1, verticalOffset) -> {
            // verticalOffset is 0 when the bar is fully expanded and grows more negative as it
            // collapses, so height plus offset is the part still visible. Below twice the minimum
            // height the icons turn white and the hidden view shows; for example, with height 600
            // and minimum 112 the switch point is 224, first reached at offset -377.
            if(collapsingToolbarLayout.getHeight() + verticalOffset < 2 * ViewCompat.getMinimumHeight(collapsingToolbarLayout)) {
                toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
                ivHeart.setColorFilter(getResources().getColor(R.color.white));
                ivShare.setColorFilter(getResources().getColor(R.color.white));
                toolbarHiddenView.setVisibility(View.VISIBLE);
            } else {
                toolbar.getNavigationIcon().setColorFilter(getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
                ivHeart.setColorFilter(getResources().getColor(R.color.colorPrimary));
                ivShare.setColorFilter(getResources().getColor(R.color.colorPrimary));
                toolbarHiddenView.setVisibility(View.GONE);
            }

        });
    }

    private void initializeFullScreenImageViewer(ArrayList<ProductMediaModel> productMediaList) {
        // Items with an empty URL are left unloaded; the rest are loaded by Picasso into the
        // viewer's image view.
        fullScreenImageViewer = new StfalconImageViewer.Builder<>(context, productMediaList, (view, media) -> {
            if(!Utils.isEmpty(media.getUrl())) {
                Picasso.get().load(media.getUrl()).into(view);
            }
        });
    }

    public void showFullScreenImageViewer(int startPosition) {
        // Needs the media observer to have run once, because the builder is only created there;
        // startPosition indexes that same media list.
        fullScreenImageViewer.withStartPosition(startPosition)
                .show();
    }

    void hookClickEvents() {
        // Each click only calls the view model, with no change to local state here.
        ivShare.setOnClickListener(view -> onClickShare());
        ivHeart.setOnClickListener(view -> onClickAddToWishList());
        btOrderByWhatsapp.setOnClickListener(view -> onClickOrderByWhatsapp());
    }

    void onClickShare() {
        viewModel.shareProduct();
    }

    void onClickAddToWishList() {
        viewModel.addRemoveFromWishList();
    }

    void onClickOrderByWhatsapp() {
        viewModel.orderByWhatsapp();
    }

    @Override
    protected void onTimerTick() {
        // Ticks from the base activity's timer are forwarded so the view model decides what each
        // tick changes.
        viewModel.onTimerTick();
    }

    @Override
    public void populateProduct(ProductModel product) {
        collapsingToolbarLayout.setTitle(product.getTitle().trim());

        // The discount is a percentage taken off the price: price 200 with 15 percent gives 200 -
        // 200*15*0.01 = 170.
        float currentPrice = (float) (product.getPrice() - (product.getPrice() * product.getDiscountPercent()*0.01));

        tvCurrentPrice.setText(Utils.getLocalizedResources(this).getString(R.string.currency, currentPrice));
        tvDiscountText.setText(product.getDiscountText());
        tvDiscountText.setVisibility(Utils.isEmpty(product.getDiscountText()) ? View.GONE : View.VISIBLE);

        // The old price is shown only when there is a discount, and cleared rather than hidden
        // otherwise.
        if(product.getDiscountPercent() == 0) tvOldPrice.setText("");
        else  tvOldPrice.setText(Utils.getLocalizedResources(this).getString(R.string.currency, product.getPrice()));

        ratingBar.setRating(product.getRating());
        // Ratings of zero or below hide the bar.
        ratingBar.setVisibility(product.getRating() <= 0 ? View.GONE : View.VISIBLE);
        btAddToCart.setStock(product.inStock());
        btAddToCart.setCount(product.getCartCount());

        // Summary and description are set here from the basic product and set again by
        // populateProductDetailData, which also hides the description progress bar.
        tvSummary.setText(Html.fromHtml(product.getSummary()));
        tvDesc.setText(Html.fromHtml(product.getDesc()));

        // Copies the already formatted price, so it must stay after tvCurrentPrice is set.
        tvCurrentPriceToCart.setText(tvCurrentPrice.getText());

    }

    @Override
    public void populateProductDetailData(ProductModel product) {
        descLoadingProgressBar.setVisibility(View.GONE);

        tvSummary.setText(Html.fromHtml(product.getSummary()));
        tvDesc.setText(Html.fromHtml(product.getDesc()));

        // All three are reset to visible first, so a row hidden by an earlier call reappears if
        // its value is now present.
        layoutColorSize.setVisibility(View.VISIBLE); layoutColor.setVisibility(View.VISIBLE); layoutSize.setVisibility(View.VISIBLE);
        // The both-empty case is checked first, because the color-only test would also match it
        // and leave the size row visible; when both have values nothing is hidden.
        if(Utils.isEmpty(product.getColor())
                && Utils.isEmpty(product.getSize())) layoutColorSize.setVisibility(View.GONE);
        else if(Utils.isEmpty(product.getColor())) layoutColor.setVisibility(View.GONE);
        else if(Utils.isEmpty(product.getSize())) layoutSize.setVisibility(View.GONE);

        tvColorValue.setText(product.getColor());
        tvSizeValue.setText(product.getSize());
    }

    @Override
    public void updateProductCount(int count) {
        btAddToCart.setCount(count);
    }

    @Override
    public void toggleTimerVisibility(boolean visibility) {
        layoutExpiryTime.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setExpiryTime(Date expiryTime, Date now) {
        timerView.setTime(expiryTime,now);
    }

    @Override
    public void openLoginActivity() {
        // Opens login without finishing this screen, so leaving login returns to the product.
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public void showWishListButton(boolean listedInWishList) {
        // The heart becomes visible on the first call and afterwards only swaps between filled and
        // outline icons.
        ivHeart.setVisibility(View.VISIBLE);
        ivHeart.setImageResource(listedInWishList ? R.drawable.ic_heart_filled : R.drawable.ic_heart);
    }

    @Override
    public void toggleNonCancelableLoading(boolean loading) {
        if(loading) {
            LoadingDialog.displayLoading(this, false);
        } else {
            LoadingDialog.hideLoading();
        }
    }
}
