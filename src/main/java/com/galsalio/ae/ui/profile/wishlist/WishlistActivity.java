/*
 * Shows the user's wishlist as a vertical list backed by WishlistViewModel, which owns the product
 * list. The adapter is given that same list instance and redraws whenever the view model's
 * LiveData emits. Each resume reloads from page 1. Reaching the bottom asks for the next page, and
 * removing an item goes through the view model behind a blocking dialog. The empty view opens
 * product search with the products and filters this screen was started with.
 */
package com.galsalio.ae.ui.profile.wishlist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsalio.ae.R;
import com.galsalio.ae.api.model.response.ProductsListResponseModel;
import com.galsalio.ae.api.model.response.SearchFiltersResponseModel;
import com.galsalio.ae.ui.custom.views.loading.LoadingDialog;
import com.galsalio.ae.ui.custom.views.loading.LoadingView;
import com.galsalio.ae.ui.custom.views.nodatafound.NoDataFoundView;
import com.galsalio.ae.ui.generic.FloristActivity;
import com.galsalio.ae.ui.product.search.listing.ProductSearchActivity;
import com.galsalio.ae.ui.product.search.listing.ProductsAdapter;
import com.galsalio.ae.utils.Extras;

public class WishlistActivity extends FloristActivity implements IWishlistActivity {

    RecyclerView rvProducts;
    ProductsAdapter productsAdapter;
    ProgressBar pbPagination;
    LoadingView viewLoading;

    NoDataFoundView viewNoDataFound;

    WishlistViewModel viewModel;

    /**
     * Both models are stored under the enum names of their extras, so the empty view can later
     * pass them on to product search.
     */
    public static void openActivity(Context context, ProductsListResponseModel products, SearchFiltersResponseModel filters) {
        Intent intent = new Intent(context, WishlistActivity.class);
        intent.putExtra(Extras.EXTRA_PRODUCTS_RESPONSE.name(), products);
        intent.putExtra(Extras.EXTRA_FILTERS_DATA.name(), filters);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wishlist);

        // ViewModelProviders keeps the same view model across configuration changes, so setView
        // runs on each onCreate to point its callbacks at the current activity.
        viewModel = ViewModelProviders.of(this).get(WishlistViewModel.class);
        viewModel.setView(this);

        // initialize hooks the observer before the adapter exists. This works because LiveData
        // only delivers once the activity is started, after onCreate has created productsAdapter.
        initialize();
        initializeRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting and reloading on every resume clears the list and fetches page 1 again, so
        // returning from another screen shows fresh wishlist data.
        viewModel.initialize();
    }

    void initialize() {
        setupToolbar();

        rvProducts = findViewById(R.id.rv_wishlist);
        pbPagination = findViewById(R.id.progress_pagination);
        viewNoDataFound = findViewById(R.id.view_no_data_found);
        viewLoading = findViewById(R.id.view_loading);

        viewNoDataFound.initialize(R.string.empty_wishlist,
                R.string.we_did_not_find_in_wishlist,
                v -> ProductSearchActivity.openActivity(WishlistActivity.this,
                        null,
                        getIntent().getParcelableExtra(Extras.EXTRA_PRODUCTS_RESPONSE.name()),
                        getIntent().getParcelableExtra(Extras.EXTRA_FILTERS_DATA.name())));

        hookWishlistObserver();
    }

    void initializeRecyclerView() {
        // The adapter receives the view model's own list instance, so notifyDataSetChanged alone
        // is enough to show what the view model adds or removes.
        productsAdapter = new ProductsAdapter(null, WishlistActivity.this,
                viewModel.getWishList(),
                true);
        rvProducts.setLayoutManager(new LinearLayoutManager(WishlistActivity.this, RecyclerView.VERTICAL, false));
        rvProducts.setAdapter(productsAdapter);
        rvProducts.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) being false means the list is at its bottom. This fires
                // on each scroll state change there, and the view model ignores requests while a
                // load is running or after all items have come.
                if (!recyclerView.canScrollVertically(1))
                    viewModel.loadNextPageProducts();
            }
        });
    }

    void hookWishlistObserver() {
        // The emitted value is not used, because the adapter already holds the same list, and
        // every emission redraws the whole list.
        viewModel.getWishListLiveData().observe(this, products -> productsAdapter.notifyDataSetChanged());
    }

    public void onClickRemoveFromWishlist(int adapterPosition) {
        // The position indexes the view model's wishList, which is the same list the adapter
        // shows.
        viewModel.removeFromWishlist(adapterPosition);
    }

    @Override
    public void toggleLoading(boolean isLoading, boolean isPagination) {
        // The full-screen loading view is for the first page and the small progress bar is for
        // later pages; both are gone when nothing is loading.
        viewLoading.setVisibility(isLoading && !isPagination ? View.VISIBLE : View.GONE);
        pbPagination.setVisibility(isLoading && isPagination ? View.VISIBLE : View.GONE);
    }

    @Override
    public void toggleNoDataFoundView(boolean isVisible) {
        viewNoDataFound.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void toggleNonCancelableLoading(boolean isLoading) {
        if (isLoading)
            LoadingDialog.displayLoading(this, false);
        else
            LoadingDialog.hideLoading();
    }
}
