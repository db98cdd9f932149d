/*
 * Hosts the bottom-navigation screen. It wires the toolbar and the bottom bar to one
 * NavController, binds itself as the view of MainActivityViewModel, and turns that model's
 * callbacks into navigation, dialogs and badge updates. Deep links from the launch intent and from
 * later intents both go to the view model, which decides where to go. The cart fragment registers
 * itself through setCartFragment, and cart reloads, chosen delivery addresses and payment success
 * are all forwarded to it. Results returned with REQUEST_CODE_SUCCESS are written into the view
 * model's product and filter caches.
 */
package com.galsalio.ae.ui.mainactivity.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.galsalio.ae.R;
import com.galsalio.ae.api.model.PaymentType;
import com.galsalio.ae.api.model.response.ProductsListResponseModel;
import com.galsalio.ae.api.model.response.SearchFiltersResponseModel;
import com.galsalio.ae.db.PrefManager;
import com.galsalio.ae.manager.paymentmanager.PaymentManagerActivity;
import com.galsalio.ae.ui.cart.paylink.PayLinkActivity;
import com.galsalio.ae.ui.custom.views.dialog.SimpleDialog;
import com.galsalio.ae.ui.custom.views.loading.LoadingDialog;
import com.galsalio.ae.ui.mainactivity.cart.CartFragment;
import com.galsalio.ae.ui.mainactivity.categories.CategoryModel;
import com.galsalio.ae.ui.mainactivity.home.HomeFragment;
import com.galsalio.ae.ui.onboarding.password.reset.ResetPasswordActivity;
import com.galsalio.ae.ui.product.detail.ProductDetailActivity;
import com.galsalio.ae.ui.product.model.ProductModel;
import com.galsalio.ae.ui.product.search.listing.ProductSearchActivity;
import com.galsalio.ae.ui.profile.deliveryaddress.model.DeliveryAddressModel;
import com.galsalio.ae.ui.profile.orders.OrdersActivity;
import com.galsalio.ae.utils.Constants;
import com.galsalio.ae.utils.Extras;
import com.galsalio.ae.utils.Utils;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;

public class MainActivity extends PaymentManagerActivity implements IMainActivity, View.OnClickListener {

    /**
     * This comes from ViewModelProviders, so it outlives a configuration change, and onCreate
     * rebinds it to the new activity with setView.
     */
    public MainActivityViewModel viewModel;
    /**
     * It stays null until the cart fragment calls setCartFragment. The reload click, the
     * delivery-address result and onPaymentSuccess all read it.
     */
    public CartFragment cartFragment;

    BottomNavigationView bottomNavView;
    NavController navController;
    Button btPay;
    Toolbar toolbar;
    ConstraintLayout layoutSearch;
    ImageView ivSearch, ivWhatsapp, ivReloadCart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewModel = ViewModelProviders.of(this).get(MainActivityViewModel.class);
        // setView has to run before any view-model call that reaches getView(), such as
        // loadLastSavedCardPaymentGateway on the next line.
        viewModel.setView(this);
        viewModel.loadLastSavedCardPaymentGateway();
        initialize();
        // A link that launches the activity is handled here. Links delivered to an instance that
        // is already running arrive through onNewIntent.
        handleDeepLink(getIntent().getData());
    }

    public void setCartFragment(CartFragment fragment){
        cartFragment = fragment;
    }

    void initialize(){
        // The views must be looked up before NavigationUI binds the toolbar and the bottom bar
        // below; otherwise those fields would still be null.
        initializeViews();

        // These five destinations count as top level, so the toolbar shows no Up arrow on any of
        // them.
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.navigation_home, R.id.navigation_all_flowers, R.id.navigation_categories, R.id.navigation_cart, R.id.navigation_profile).build();
        NavHostFragment navHostFragment = (NavHostFragment) getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        navController = navHostFragment.getNavController();
        NavigationUI.setupWithNavController(toolbar, navController, appBarConfiguration);
        NavigationUI.setupWithNavController(bottomNavView, navController);
    }

    void initializeViews(){
        setupToolbar();
        bottomNavView = findViewById(R.id.nav_view);
        toolbar = findViewById(R.id.toolbar);
        layoutSearch = findViewById(R.id.layout_search);
        ivSearch = findViewById(R.id.iv_search);
        ivWhatsapp = findViewById(R.id.iv_whatsapp);
        ivReloadCart = findViewById(R.id.iv_reload_cart);
        // The search layout starts hidden, and nothing in this class makes it visible again; only
        // the search icon is toggled later.
        layoutSearch.setVisibility(View.GONE);

        // The WhatsApp button starts from the last saved flag. The view model updates it again
        // once the country lookup finishes.
        PrefManager prefManager = new PrefManager(this);
        boolean showWhatsapp = prefManager.getShowWhatsappButton();
        toggleWhatsappButton(showWhatsapp);

        hookClickEvents();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleDeepLink(intent.getData());
    }

    public void handleDeepLink(Uri data){
        viewModel.handleDeepLink(data);
    }

    void hookClickEvents(){
        ivWhatsapp.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        ivReloadCart.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badge is re-read from preferences on every resume, so a count saved while another
        // screen was in front shows up here.
        updateCartBadgeCount();
        instantiateTimer();
    }

    @Override
    protected void onTimerTick() {
        // Ticks are passed on only while the home tab is the shown fragment; on other tabs they
        // are ignored.
        Fragment currentVisibleFragment = getCurrentVisibleFragment();
        if(currentVisibleFragment instanceof HomeFragment){
            ((HomeFragment) currentVisibleFragment).onTimerTick();
        }
    }

    /**
     * Returns the first child of the navigation host, which is treated as the visible destination,
     * or null when the host fragment cannot be found.
     */
    Fragment getCurrentVisibleFragment(){
        Fragment navHostFragment = getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        if(navHostFragment == null){
            return null;
        }
        return navHostFragment.getChildFragmentManager().getFragments().get(0);
    }

    public void showSearch(){
        ivSearch.setVisibility(View.VISIBLE);
        // The search icon and the cart reload icon are not shown together. Showing search hides
        // reload, but hideSearch does not bring reload back.
        hideCartReloadButton();
    }

    public void hideSearch(){
        ivSearch.setVisibility(View.GONE);
    }

    public void showCartReloadButton(){
        ivReloadCart.setVisibility(View.VISIBLE);
    }

    public void hideCartReloadButton(){
        ivReloadCart.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_search:
                moveToSearchActivity();
                break;

            case R.id.iv_whatsapp:
                Utils.sendWhatsappMessage(this, getString(R.string.help_msg));
                break;

            case R.id.iv_reload_cart:
                // The cart fragment's adapter is passed as the reload listener. Any exception, for
                // example one raised before the cart fragment has registered, is swallowed, and
                // the click then does nothing.
                try {
                    viewModel.reloadCart(true, cartFragment.cartItemsAdapter);
                }catch(Exception e){}
                break;
        }
    }

    void moveToSearchActivity() {
        // Opens search with no category, the cached products stored under the empty slug and the
        // cached filters; either may still be null if not loaded yet.
        ProductSearchActivity.openActivityForResult(MainActivity.this, null, viewModel.getProductsData(), viewModel.getFiltersData());
    }

    public void openCategoriesFragment(){
        navController.navigate(R.id.navigation_categories);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored.
        if(resultCode == RESULT_OK){
            if(requestCode == Constants.REQUEST_CODE_SUCCESS){
                ProductsListResponseModel responseModel = data.getParcelableExtra(Extras.EXTRA_PRODUCTS_RESPONSE.name());
                SearchFiltersResponseModel filtersResponse = data.getParcelableExtra(Extras.EXTRA_FILTERS_DATA.name());

                // setProductsData replaces any cached entry with the same category slug, so later
                // screens are handed these results.
                viewModel.setProductsData(responseModel);
                viewModel.setFiltersData(filtersResponse);
            } else if (requestCode == Constants.REQUEST_CODE_CHOOSE_SHIPPING_ADDRESS){
                DeliveryAddressModel deliveryAddressModel = data.getParcelableExtra(Extras.EXTRA_DELIVERY_ADDRESS.name());
                // Hands the address picked for shipping to the cart fragment.
                cartFragment.onChooseDeliveryAddress(deliveryAddressModel);
            }
        }
    }

    @Override
    public void updateCartBadgeCount() {
        PrefManager prefManager = new PrefManager(this);
        int cartCount = prefManager.getTotalCartCount();

        // A count of 3 shows a badge reading 3, while a count of 0 or below removes the badge
        // instead of showing zero.
        if(cartCount > 0){
            BadgeDrawable badge = bottomNavView.getOrCreateBadge(R.id.navigation_cart);
            badge.setNumber(cartCount);
        } else {
            bottomNavView.removeBadge(R.id.navigation_cart);
        }
    }

    @Override
    public void openProductDetailActivity(ProductModel productModel) {
       ProductDetailActivity.openActivity(MainActivity.this, productModel);
    }

    @Override
    public void openCategoryActivity(CategoryModel categoryModel) {
        // Passes the cached product list for this category's slug, or null when none is cached
        // yet.
        ProductSearchActivity.openActivityForResult(MainActivity.this, categoryModel, viewModel.getProductsData(categoryModel.getSlug()), viewModel.getFiltersData());
    }

    @Override
    public void openResetPasswordActivity(String token) {
        ResetPasswordActivity.openActivity(MainActivity.this, token);
    }

    @Override
    public void openPayLinkActivity(String orderId) {
        PayLinkActivity.openActivity(MainActivity.this, orderId);
    }

    @Override
    public void toggleLoading(boolean visibility) {
        if(visibility){
            LoadingDialog.displayLoading(MainActivity.this, false);
        } else {
            LoadingDialog.hideLoading();
        }
    }

    @Override
    public void openOrdersHistoryActivity() {
        OrdersActivity.openActivity(MainActivity.this, viewModel.getProductsData(), viewModel.getFiltersData());
    }

    @Override
    public void openAllFlowersFragment() {
        navController.navigate(R.id.navigation_all_flowers);
    }

    @Override
    public void openCartFragment() {
        navController.navigate(R.id.navigation_cart);
    }

    @Override
    public void showOneTimePopup(String title, String text, String buttonText) {
        SimpleDialog.createAndShowDialog(this, title, text, buttonText, null);
    }

    @Override
    public void toggleWhatsappButton(boolean show) {
        ivWhatsapp.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateLoyaltyPoints(String initials, String name, int loyaltyPoints, float loyaltyAmount) {
        Fragment currentVisibleFragment = getCurrentVisibleFragment();
        // Loyalty points are shown only if the home tab is visible when they arrive; otherwise
        // they are dropped here.
        if(currentVisibleFragment instanceof HomeFragment){
            ((HomeFragment) currentVisibleFragment).showLoyaltyPointsLayoutAndPoints(initials, name, loyaltyPoints, loyaltyAmount);
        }
    }

    @Override
    public void onPaymentSuccess(PaymentType paymentType, String orderIDAtPayPal, String transactionIDAtPayPal, String cardPaymentID, String cartId, String transMessage, String transType, String transStatus) {
        // Hands every payment detail unchanged to callAddOrderPayPalCash on the cart fragment's
        // view model, which needs setCartFragment to have run first.
        cartFragment.viewModel.callAddOrderPayPalCash(paymentType, orderIDAtPayPal, transactionIDAtPayPal, cardPaymentID, cartId, transMessage, transType, transStatus);
    }

}
