/*
 * Shows the product list in a vertical RecyclerView, driven by a ShopViewModel scoped to the host
 * activity so its paging state outlives this fragment's view. onCreateView binds the view model to
 * this fragment, finds the views, attaches the bottom-of-list scroll listener and observes the
 * products LiveData before calling viewModel.initialize(). Each LiveData emission builds a fresh
 * adapter; later pages are appended by the view model and only redrawn through
 * refreshProductsList. The loaded response is kept on MainActivity's view model, and this fragment
 * only passes it between the two.
 */
package com.galsalio.ae.ui.mainactivity.shop;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsalio.ae.R;
import com.galsalio.ae.api.model.response.ProductsListResponseModel;
import com.galsalio.ae.ui.custom.views.loading.LoadingView;
import com.galsalio.ae.ui.generic.FloristFragment;
import com.galsalio.ae.ui.mainactivity.activity.MainActivity;
import com.galsalio.ae.ui.product.model.ProductModel;
import com.galsalio.ae.ui.product.search.listing.ProductsAdapter;

import java.util.ArrayList;

public class ShopFragment extends FloristFragment implements IShopFragment {
    private ShopViewModel viewModel;
    View root;
    Context context;
    RecyclerView rvProducts;
    ProductsAdapter productsAdapter;
    MainActivity mainActivity;
    LoadingView loadingView;
    ProgressBar progressPagination;

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Activity scope keeps page, isLoading and the held response when the tab's view is
        // rebuilt; setView then points the shared view model at this new fragment.
        viewModel = ViewModelProviders.of(requireActivity()).get(ShopViewModel.class);
        viewModel.setView(this);
        root = inflater.inflate(R.layout.fragment_shop, container, false);
        context = getActivity();
        // Assumes the host is MainActivity; any other host makes this cast throw.
        this.mainActivity = (MainActivity) context;

        // Must run before viewModel.initialize(), which may call toggleLoading at once and so
        // needs loadingView and progressPagination already found.
        initialize();
        hookObservers();
        viewModel.initialize();
        return root;
    }


    void initialize() {
        ((MainActivity) context).showSearch();
        rvProducts = root.findViewById(R.id.rv_products);
        loadingView = root.findViewById(R.id.view_loading);
        progressPagination = root.findViewById(R.id.progress_pagination);
        addScrollListener();
    }

    void hookObservers() {
        hookProductsObserver();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returns true only once a response is held; cart details have then been written into the
        // products, so the rows are redrawn to show them.
        if (viewModel.loadCartRelatedInfo()) {
            productsAdapter.notifyDataSetChanged();
        }
    }

    void hookProductsObserver() {
        viewModel.getProducts().observe(getViewLifecycleOwner(), new Observer<ArrayList<ProductModel>>() {
            @Override
            public void onChanged(ArrayList<ProductModel> productModels) {
                populateProducts(productModels);
            }
        });
    }

    void populateProducts(ArrayList<ProductModel> productModels) {
        // A new adapter and layout manager are set on each emission, which the view model makes
        // for the first page only.
        productsAdapter = new ProductsAdapter(null, getViewActivity(), productModels,false);
        rvProducts.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rvProducts.setAdapter(productsAdapter);

    }

    void addScrollListener() {
        rvProducts.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // reached the bottom of the list: request the next page
                if (!recyclerView.canScrollVertically(1)) {
                    // Also fires when a short list cannot scroll at all and on every settle at the
                    // bottom; the view model ignores the call while a request runs or all products
                    // are loaded.
                    viewModel.loadNextPageProducts();
                }

            }
        });
    }

    @Override
    public ProductsListResponseModel getProductsData() {
        return mainActivity.viewModel.getProductsData("");
    }

    @Override
    public void setProductsData(ProductsListResponseModel productsResponse) {
        mainActivity.viewModel.setProductsData(productsResponse);
    }

    @Override
    public void toggleLoading(boolean isLoading, boolean isPaginationCall) {
        // First-page loads cover the screen, later pages show only the small bar: (true, false)
        // shows loadingView, (true, true) shows progressPagination, and isLoading false hides
        // both.
        loadingView.setVisibility(isLoading && !isPaginationCall ? View.VISIBLE : View.GONE);
        progressPagination.setVisibility(isLoading && isPaginationCall ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refreshProductsList() {
        productsAdapter.notifyDataSetChanged();
        // Moves the list 50 pixels down after redrawing, so rows just appended below the end start
        // to come into view.
        rvProducts.scrollBy(0, 50);
    }
}
