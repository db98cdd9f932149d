/*
 * Drives the home screen: a featured pager, a horizontal category strip, a best-selling pager, a
 * vertical recommended list and a loyalty panel. onCreateView creates a fragment-scoped
 * HomeViewModel and passes itself in as the view. It then finds the views and hooks the observers
 * before asking the view model to load. Each LiveData emission reveals its section heading and
 * builds a new adapter for that section. The fetched feed is kept in MainActivity's view model
 * through getHomeFeedData and setHomeFeedData, so a recreated fragment can reuse it. onResume
 * refreshes cart state in the product lists and redraws the loyalty panel.
 */
package com.galsalio.ae.ui.mainactivity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.galsalio.ae.R;
import com.galsalio.ae.api.model.response.HomeFeedResponseModel;
import com.galsalio.ae.ui.custom.views.loading.LoadingView;
import com.galsalio.ae.ui.generic.FloristFragment;
import com.galsalio.ae.ui.mainactivity.activity.MainActivity;
import com.galsalio.ae.ui.mainactivity.categories.CategoriesAdapter;
import com.galsalio.ae.ui.mainactivity.categories.CategoryModel;
import com.galsalio.ae.ui.mainactivity.home.bestselling.BestSellingProductsAdapter;
import com.galsalio.ae.ui.mainactivity.home.featured.FeaturedItemModel;
import com.galsalio.ae.ui.mainactivity.home.featured.FeaturedItemsAdapter;
import com.galsalio.ae.ui.onboarding.login.LoginActivity;
import com.galsalio.ae.ui.product.model.ProductModel;
import com.galsalio.ae.ui.product.search.listing.ProductsAdapter;
import com.galsalio.ae.ui.profile.loyaltyid.LoyaltyIDActivity;
import com.galsalio.ae.utils.Utils;
import com.matthewtamlin.sliding_intro_screen_library.indicators.DotIndicator;

import java.util.ArrayList;

public class HomeFragment extends FloristFragment implements IHomeFragment {

    Context context;
    private HomeViewModel viewModel;
    View root;
    ViewPager2 pagerFeatured, pagerBestSelling;
    RecyclerView rvCategories,rvRecommendedProducts;
    DotIndicator dotIndicatorFeatured,dotIndicatorBestSelling;
    TextView tvViewAllCategories, tvInitialsCircle, tvLoyaltyName, tvRecommendedHeading, tvLoyaltyPoints, tvLoyaltyPointsBalance;
    Button btJoinNow, btLoyaltyIdButton;
    View layoutCategoriesHeading,layoutBestSellingHeading, layoutLeftLoyaltyContainer, layoutLoyaltyPoints;

    FeaturedItemsAdapter featuredItemsAdapter;
    CategoriesAdapter categoriesAdapter;
    BestSellingProductsAdapter bestSellingProductsAdapter;
    ProductsAdapter recommendedProductsAdapter;
    LoadingView loadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view model is scoped to this fragment, and setView must come before
        // viewModel.initialize because the view model reaches the UI and activity only through
        // getView().
        viewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
        viewModel.setView(this);

        root = inflater.inflate(R.layout.fragment_home, container, false);

        // Later code casts this context to MainActivity, so the fragment must be hosted by
        // MainActivity.
        context = getActivity();

        // Views must be found before the observers and click handlers touch them, and observers
        // must be attached before the view model starts publishing. LiveData only delivers to
        // observers whose view lifecycle is active, so values set now arrive once the view starts.
        initialize();
        hookObservers();
        viewModel.initialize();
        return root;
    }

    /**
     * Looks up every view, hides the section headings and the featured dots until data arrives,
     * and links both pagers to their dot indicators.
     */
    void initialize(){
        ((MainActivity) context).showSearch();

        pagerFeatured =  root.findViewById(R.id.pager_featured);
        dotIndicatorFeatured = root.findViewById(R.id.dot_indicator_featured);
        rvCategories = root.findViewById(R.id.rv_categories);
        tvViewAllCategories = root.findViewById(R.id.tv_view_all_categories);
        pagerBestSelling = root.findViewById(R.id.pager_best_selling);
        dotIndicatorBestSelling = root.findViewById(R.id.dot_indicator_best_selling);
        rvRecommendedProducts = root.findViewById(R.id.rv_recommended_products);
        loadingView = root.findViewById(R.id.view_loading);
        tvRecommendedHeading = root.findViewById(R.id.tv_recommended_heading);

        layoutCategoriesHeading = root.findViewById(R.id.layout_categories_heading);
        layoutBestSellingHeading = root.findViewById(R.id.layout_best_selling_heading);

        tvInitialsCircle = root.findViewById(R.id.tv_initials_circle);
        tvLoyaltyName = root.findViewById(R.id.tv_loyalty_name);
        tvLoyaltyPoints = root.findViewById(R.id.tv_loyalty_points);
        tvLoyaltyPointsBalance = root.findViewById(R.id.tv_loyalty_points_balance);
        btJoinNow = root.findViewById(R.id.bt_join_now);
        btLoyaltyIdButton = root.findViewById(R.id.bt_loyalty_id_button);

        layoutLeftLoyaltyContainer = root.findViewById(R.id.layout_left_container);
        layoutLoyaltyPoints = root.findViewById(R.id.layout_loyalty_points);
        // GONE removes the points row from layout, while the headings below use INVISIBLE so they
        // keep their space and the page does not shift when they appear.
        layoutLoyaltyPoints.setVisibility(View.GONE);

        dotIndicatorFeatured.setVisibility(View.INVISIBLE);
        tvRecommendedHeading.setVisibility(View.INVISIBLE);
        layoutBestSellingHeading.setVisibility(View.INVISIBLE);
        layoutCategoriesHeading.setVisibility(View.INVISIBLE);
        bindViewPagerWithDotIndicator(pagerFeatured,dotIndicatorFeatured);
        bindViewPagerWithDotIndicator(pagerBestSelling,dotIndicatorBestSelling);

        hookClickEvents();

    }

    /**
     * Wires the three tappable elements to navigation: the categories screen in MainActivity,
     * login, and the loyalty ID screen.
     */
    void hookClickEvents(){
        tvViewAllCategories.setOnClickListener(view -> {
            openCategoriesFragment();
        });

        btJoinNow.setOnClickListener(view->{
            openLoginActivity();
        });

        btLoyaltyIdButton.setOnClickListener(view -> {
            openLoyaltyActivity();
        });
    }

    private void openLoginActivity() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        startActivity(intent);
    }

    void openLoyaltyActivity(){
        Intent intent = new Intent(getActivity(), LoyaltyIDActivity.class);
        startActivity(intent);
    }

    void hookObservers(){
        hookFeaturedItemsObserver();
        hookCategoriesObserver();
        hookBestSellingProductsObserver();
        hookRecommendedProductsObserver();
    }

    /**
     * loadCartRelatedInfo returns true only when a feed is held. In that case the product lists
     * were just updated with cart info, so both product adapters redraw and the activity's cart
     * badge is recounted.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(viewModel.loadCartRelatedInfo()){
            bestSellingProductsAdapter.notifyDataSetChanged();
            recommendedProductsAdapter.notifyDataSetChanged();
            ((MainActivity)getActivity()).updateCartBadgeCount();
        }
        // Runs on every resume so that logging in or out elsewhere is reflected in the loyalty
        // panel.
        viewModel.loadLoyaltyPoints();
    }



    /**
     * The first emission makes the dot indicator visible, and each emission replaces the featured
     * adapter.
     */
    void hookFeaturedItemsObserver() {

        viewModel.getFeaturedItems().observe(getViewLifecycleOwner(), new Observer<ArrayList<FeaturedItemModel>>() {

            @Override
            public void onChanged(ArrayList<FeaturedItemModel> items) {
                dotIndicatorFeatured.setVisibility(View.VISIBLE);
                populateFeaturedItems(items);
            }
        });
    }

    /**
     * Reveals the categories heading with the first list and rebuilds the horizontal category
     * strip each time.
     */
    void hookCategoriesObserver() {

        viewModel.getCategories().observe(getViewLifecycleOwner(), new Observer<ArrayList<CategoryModel>>() {

            @Override
            public void onChanged(ArrayList<CategoryModel> items) {
                layoutCategoriesHeading.setVisibility(View.VISIBLE);
                populateCategories(items);
            }
        });
    }

    /**
     * Reveals the best-selling heading and swaps in a new pager adapter on each emission.
     */
    void hookBestSellingProductsObserver() {

        viewModel.getBestSellingProducts().observe(getViewLifecycleOwner(), new Observer<ArrayList<ProductModel>>() {

            @Override
            public void onChanged(ArrayList<ProductModel> items) {
                layoutBestSellingHeading.setVisibility(View.VISIBLE);
                populateBestSellingProducts(items);
            }
        });
    }

    /**
     * Reveals the recommended heading and rebuilds the vertical list on each emission.
     */
    void hookRecommendedProductsObserver() {

        viewModel.getRecommendedProducts().observe(getViewLifecycleOwner(), new Observer<ArrayList<ProductModel>>() {

            @Override
            public void onChanged(ArrayList<ProductModel> items) {
                tvRecommendedHeading.setVisibility(View.VISIBLE);
                populateRecommendedProducts(items);
            }
        });
    }

    /**
     * A fresh adapter is built per emission, and the dot count follows the list size, so a list of
     * 4 items gives 4 dots.
     */
    void populateFeaturedItems(ArrayList<FeaturedItemModel> items){
        featuredItemsAdapter = new FeaturedItemsAdapter(context, items);
        pagerFeatured.setAdapter(featuredItemsAdapter);
        dotIndicatorFeatured.setNumberOfItems(items.size());
    }

    void populateCategories(ArrayList<CategoryModel> items){
        categoriesAdapter = new CategoriesAdapter(context, items, true);
        rvCategories.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        rvCategories.setAdapter(categoriesAdapter);
    }

    /**
     * The adapter receives this fragment as well as the context, and onTimerTick later reaches it
     * through the field set here.
     */
    void populateBestSellingProducts(ArrayList<ProductModel> items){
        bestSellingProductsAdapter = new BestSellingProductsAdapter(context, this, items);
        pagerBestSelling.setAdapter(bestSellingProductsAdapter);
        dotIndicatorBestSelling.setNumberOfItems(items.size());
    }

    /**
     * Unlike the other sections, this adapter takes the activity from getViewActivity rather than
     * the stored context.
     */
    void populateRecommendedProducts(ArrayList<ProductModel> items){
        recommendedProductsAdapter = new ProductsAdapter(this, getViewActivity(), items,false);
        rvRecommendedProducts.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rvRecommendedProducts.setAdapter(recommendedProductsAdapter);
    }


    /**
     * Keeps the dots in step with swipes, so selecting page 2 marks dot 2 with animation. Dot
     * counts are set separately when each adapter is populated.
     */
    void bindViewPagerWithDotIndicator(ViewPager2 pager, DotIndicator dotIndicator){

        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                dotIndicator.setSelectedItem(position, true);
            }
        });
    }

    void openCategoriesFragment(){
        ((MainActivity)getActivity()).openCategoriesFragment();
    }

    /**
     * Asks the best-selling adapter to refresh its time display for the page currently shown. Any
     * exception is discarded, so a tick that arrives before the adapter exists, while it is still
     * null, does nothing.
     */
    public void onTimerTick() {

        try{
            int currentPos = pagerBestSelling.getCurrentItem();
            bestSellingProductsAdapter.updateTime(currentPos);
        }catch (Exception e){

        }
    }



    /**
     * GONE rather than INVISIBLE, so the hidden loading view takes no space.
     */
    @Override
    public void toggleLoading(boolean show) {
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Reads the feed cached on MainActivity's view model, which lets it outlive this fragment.
     * HomeViewModel.initialize uses it to skip the network call.
     */
    @Override
    public HomeFeedResponseModel getHomeFeedData() {
        return ((MainActivity)getActivity()).viewModel.getHomeFeedData();
    }

    /**
     * Failures are swallowed. For example, if the fragment is already detached and getActivity()
     * is null, the feed simply is not cached.
     */
    @Override
    public void setHomeFeedData(HomeFeedResponseModel response) {

        try{
            ((MainActivity) getActivity()).viewModel.setHomeFeedData(response);
        }catch (Exception e){
        }
    }

    /**
     * Used for signed-out users: shows the join button, hides the name block and loyalty ID
     * button, and fills the points and balance with the initial-value string resources.
     */
    @Override
    public void showJoinInLoyaltyLayout() {
        btJoinNow.setVisibility(View.VISIBLE);
        layoutLeftLoyaltyContainer.setVisibility(View.GONE);
        btLoyaltyIdButton.setVisibility(View.GONE);
        tvLoyaltyPoints.setText(getResources().getString(R.string.initial_loyalty_points)+" "+getResources().getString(R.string.loyalty_points));
        tvLoyaltyPointsBalance.setText(Utils.getLocalizedResources(context).getString(R.string.currency_string,getResources().getString(R.string.initial_loyalty_points_balance)));
    }

    /**
     * Used for signed-in users: for example, 250 points display as "250 " followed by the
     * loyalty_points string. The balance float is formatted through the currency format string
     * from localized resources.
     */
    @Override
    public void showLoyaltyPointsLayoutAndPoints(String initials, String name, int points, float balance) {
        btJoinNow.setVisibility(View.GONE);
        layoutLeftLoyaltyContainer.setVisibility(View.VISIBLE);
        btLoyaltyIdButton.setVisibility(View.VISIBLE);
        tvLoyaltyPoints.setText(points+" "+getResources().getString(R.string.loyalty_points));
        tvLoyaltyPointsBalance.setText(Utils.getLocalizedResources(getViewActivity()).getString(R.string.currency,balance));
        tvInitialsCircle.setText(initials);
        tvLoyaltyName.setText(name);
    }
}
