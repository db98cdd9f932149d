/*
 * Shows the user's orders as a vertical list that requests the next page when scrolled to the end.
 * The activity and OrdersViewModel share one ArrayList: the adapter is built on the view model's
 * list, the view model appends each page to it and publishes it through LiveData, and the observer
 * here only calls notifyDataSetChanged. When the list is empty, the no-data view offers an action
 * that opens product search and forwards the products and filters data this screen was started
 * with.
 */
package com.galsalio.ae.ui.profile.orders;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsalio.ae.R;
import com.galsalio.ae.api.model.response.ProductsListResponseModel;
import com.galsalio.ae.api.model.response.SearchFiltersResponseModel;
import com.galsalio.ae.ui.custom.views.loading.LoadingView;
import com.galsalio.ae.ui.custom.views.nodatafound.NoDataFoundView;
import com.galsalio.ae.ui.generic.FloristActivity;
import com.galsalio.ae.ui.product.search.listing.ProductSearchActivity;
import com.galsalio.ae.ui.profile.orders.adapter.OrdersAdapter;
import com.galsalio.ae.ui.profile.orders.model.OrderModel;
import com.galsalio.ae.utils.Extras;

import java.util.ArrayList;

public class OrdersActivity extends FloristActivity implements IOrdersActivity {

    OrdersViewModel viewModel;

    RecyclerView rvOrders;
    OrdersAdapter ordersAdapter;
    ProgressBar pbPagination;
    NoDataFoundView viewNoDataFound;
    LoadingView viewLoading;


    /**
     * Both models go into the intent only so the empty-state action can pass them on to
     * ProductSearchActivity; they are read back with getParcelableExtra.
     */
    public static void openActivity(Context context, ProductsListResponseModel responseModel, SearchFiltersResponseModel filtersResponseModel) {
        Intent intent = new Intent(context, OrdersActivity.class);
        intent.putExtra(Extras.EXTRA_PRODUCTS_RESPONSE.name(), responseModel);
        intent.putExtra(Extras.EXTRA_FILTERS_DATA.name(), filtersResponseModel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders);
        // The order matters: the view model gets its view, the views and adapter are set up, and
        // only then does viewModel.initialize start the first request, whose callbacks touch the
        // loading and no-data views.
        viewModel = ViewModelProviders.of(this).get(OrdersViewModel.class);
        viewModel.setView(this);
        initialize();
        initializeRecyclerView();
        viewModel.initialize();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    void initialize() {
        setupToolbar();
        rvOrders = findViewById(R.id.rv_orders);
        pbPagination = findViewById(R.id.progress_pagination);
        viewNoDataFound = findViewById(R.id.view_no_data_found);
        viewLoading = findViewById(R.id.view_loading);

        // The action's listener reads both extras from the launch intent when it is tapped, not
        // when it is set up.
        viewNoDataFound.initialize(R.string.no_orders_yet,R.string.we_did_not_find_in_orders, view -> ProductSearchActivity.openActivity(this,null,getIntent().getParcelableExtra(Extras.EXTRA_PRODUCTS_RESPONSE.name()),getIntent().getParcelableExtra(Extras.EXTRA_FILTERS_DATA.name())));
        // onChanged uses ordersAdapter, which is only created later in onCreate. This works
        // because LiveData delivers to an observer only once the lifecycle is at least STARTED,
        // which is after onCreate returns.
        hookOrdersObserver();
    }

    void initializeRecyclerView() {
        // The adapter holds the view model's own list, so appended orders appear once
        // notifyDataSetChanged is called.
        ordersAdapter = new OrdersAdapter(this,viewModel.getOrdersList());
        rvOrders.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvOrders.setAdapter(ordersAdapter);
        rvOrders.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Reached the bottom of the list: request the next page
                if (!recyclerView.canScrollVertically(1)) {
                    // A scroll to the end can fire this more than once; the view model ignores the
                    // call while a page is loading or after all orders have arrived.
                    viewModel.loadNextPageOrders();
                }
            }
        });
    }

    void hookOrdersObserver() {
        viewModel.getOrdersLiveData().observe(this, new Observer<ArrayList<OrderModel>>() {
            @Override
            public void onChanged(ArrayList<OrderModel> arrayList) {
                // The argument is the same shared list the adapter already holds, so it is enough
                // to rebind all rows.
                ordersAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * The first page uses the full-screen viewLoading and later pages use the small bar. For
     * example, loading page 2 shows only pbPagination, and when loading stops both are hidden.
     */
    @Override
    public void toggleLoading(boolean isLoading, boolean isPagination) {
        viewLoading.setVisibility((isLoading && !isPagination) ? View.VISIBLE : View.GONE);
        pbPagination.setVisibility((isLoading && isPagination) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void toggleNoDataFoundView(boolean isVisible) {
        viewNoDataFound.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
