/*
 * Shows a searchable, filterable, paged product list and hands user actions to
 * ProductSearchViewModel, which calls back through IProductSearchActivity to toggle loaders, the
 * filter badge, the title and the no-results view. onCreate must bind the view model and find
 * every view before the view model is initialized, because initialization already drives those
 * callbacks. Product changes reach the screen only through the LiveData observer, which redraws an
 * adapter built over the view model's own list. Leaving by back or up returns the current filter
 * data and first-page response as the result.
 */
package com.galsalio.ae.ui.product.search.listing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.galsalio.ae.ui.mainactivity.activity.MainActivity;
import com.galsalio.ae.ui.mainactivity.categories.CategoryModel;
import com.galsalio.ae.ui.product.model.ProductModel;
import com.galsalio.ae.ui.product.search.filter.SearchFilterActivity;
import com.galsalio.ae.ui.product.search.filter.model.SearchFiltersSelectionModel;
import com.galsalio.ae.utils.Constants;
import com.galsalio.ae.utils.Extras;

import java.util.ArrayList;

public class ProductSearchActivity extends FloristActivity implements IProductSearchActivity, View.OnClickListener
{
    LoadingView loadingView;
    RecyclerView rvProducts;
    Context context;
    private ProductSearchViewModel viewModel;
    ProductsAdapter productsAdapter;
    RelativeLayout layoutFilter;
    TextView tvFilterBadge;
    ProgressBar pbPagination;
    ProgressBar pbLoadingTop;
    EditText etSearch;
    NoDataFoundView viewNoDataFound;

    /**
     * A non-null first page is shown without a request, while a null one makes the view model
     * fetch page 1 itself; a caller started this way does not receive the result set in
     * finishActivity.
     */
    public static void openActivity(Context context, CategoryModel category, ProductsListResponseModel productsListResponseModel, SearchFiltersResponseModel filtersData)
    {
        Intent intent = new Intent(context, ProductSearchActivity.class);
        intent.putExtra(Extras.EXTRA_CATEGORY.name(), category);
        intent.putExtra(Extras.EXTRA_PRODUCTS_RESPONSE.name(), productsListResponseModel);
        intent.putExtra(Extras.EXTRA_FILTERS_DATA.name(), filtersData);
        context.startActivity(intent);
    }

    /**
     * Same extras as openActivity, but started for a result so the caller gets back the filter
     * data and first-page response set in finishActivity.
     */
    public static void openActivityForResult(MainActivity activity, CategoryModel category, ProductsListResponseModel productsListResponseModel, SearchFiltersResponseModel filtersData)
    {
        Intent intent = new Intent(activity, ProductSearchActivity.class);
        intent.putExtra(Extras.EXTRA_CATEGORY.name(), category);
        intent.putExtra(Extras.EXTRA_PRODUCTS_RESPONSE.name(), productsListResponseModel);
        intent.putExtra(Extras.EXTRA_FILTERS_DATA.name(), filtersData);
        activity.startActivityForResult(intent, Constants.REQUEST_CODE_SUCCESS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_search);
        // The view is set before anything else touches the view model, since its initialize,
        // refetch and loader methods all call getView().
        viewModel = ViewModelProviders.of(this).get(ProductSearchViewModel.class);
        viewModel.setView(this);
        context = this;
        // Views are found and the observer hooked before the view model is initialized, because
        // that call already sets the badge, title, loaders and no-results view and may publish the
        // list.
        initialize();
        hookClickEvents();
        hookObservers();
        Intent intent = getIntent();
        viewModel.initialize(intent.getParcelableExtra(Extras.EXTRA_PRODUCTS_RESPONSE.name()), intent.getParcelableExtra(Extras.EXTRA_CATEGORY.name()), intent.getParcelableExtra(Extras.EXTRA_FILTERS_DATA.name()));
        initializeRecyclerView();
    }

    void initialize()
    {
        setupToolbar();
        rvProducts = findViewById(R.id.rv_products);
        loadingView = findViewById(R.id.view_loading);
        layoutFilter = findViewById(R.id.layout_filter);
        tvFilterBadge = findViewById(R.id.tv_filter_badge);
        pbPagination = findViewById(R.id.pb_pagination);
        etSearch = findViewById(R.id.et_search);
        pbLoadingTop = findViewById(R.id.pb_loading_top);
        viewNoDataFound = findViewById(R.id.view_no_data_found);
        addSearchTextListener();
        initializeNoDataFoundView();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Cart info is re-applied to every loaded product on each resume; the view model's
        // response object is never null, so the list is redrawn every time.
        if( viewModel.loadCartRelatedInfo() )
            productsAdapter.notifyDataSetChanged();
    }

    void initializeRecyclerView()
    {
        // The adapter keeps the view model's list and is only ever told to redraw, so the view
        // model must clear and append to that same list rather than replace it.
        productsAdapter = new ProductsAdapter( null, this, viewModel.getProductsList(), false);
        rvProducts.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        rvProducts.setAdapter(productsAdapter);
        rvProducts.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false once the list is at its bottom; the view model
                // drops the request while a load runs, after an empty page, or when the list is
                // empty.
                if (!recyclerView.canScrollVertically(1)) {
                    viewModel.getNextPageProductsIfNeeded();
                }
            }
        });
    }

    void addSearchTextListener()
    {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // Each keystroke writes the text into the shared selection and restarts from page
                // 1 with the top loader; each new request cancels the previous one, so only the
                // latest text's results land.
                viewModel.getSelectedSearchFilters().setSearchString(sequence.toString());
                viewModel.reFetchData(false);
            }
            @Override
            public void afterTextChanged(Editable s) {   }
        });
    }

    void hookObservers()
    {
        hookProductsObserver();
    }

    void hookProductsObserver()
    {
        viewModel.getProductsLiveData().observe(this, new Observer<ArrayList<ProductModel>>() {
            @Override
            public void onChanged(ArrayList<ProductModel> list) {
                // Guards a redraw before initializeRecyclerView has created the adapter.
                if( productsAdapter != null ) {
                    productsAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    void hookClickEvents()
    {
        layoutFilter.setOnClickListener(this);
    }

    @Override
    public void onClick(View view)
    {
        if( view.getId() == R.id.layout_filter ) {
            openFiltersActivity();
        }
    }

    @Override
    public boolean onSupportNavigateUp()
    {
        finishActivity();
        return true;
    }

    void openFiltersActivity()
    {
        SearchFilterActivity.openActivityForResult(this, viewModel.getFiltersData(), viewModel.getSelectedSearchFilters());
    }

    /**
     * Back and up both end here, so the result always carries the current filter data and the
     * page-1 response, which the view model replaces whenever a page-1 request succeeds.
     */
    void finishActivity()
    {
        Intent intent = new Intent();
        intent.putExtra(Extras.EXTRA_FILTERS_DATA.name(), viewModel.getFiltersData());
        intent.putExtra(Extras.EXTRA_PRODUCTS_RESPONSE.name(), viewModel.getPage1ProductsResponse());
        setResult(RESULT_OK, intent);
        finish();
    }

    void initializeNoDataFoundView()
    {
        // The view's action swaps in an empty selection, which refetches with the center loader
        // and resets the badge and title.
        viewNoDataFound.initialize(v -> viewModel.clearSearchFilters());
    }

    @Override
    public void toggleCenterLoading(boolean show)
    {
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void toggleTopLoading(boolean show)
    {
        pbLoadingTop.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void togglePaginationLoading(boolean show)
    {
        pbPagination.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setHeaderTitle(String header)
    {
        // The view model passes null unless exactly one category is selected, so zero or several
        // categories show the generic title.
        toolbar.setTitle(header == null ? getString(R.string.all_flowers) : header);
    }

    @Override
    public void setFiltersCount(int count)
    {
        // A count of 0 hides the badge; the text is still set so it is current when the badge
        // shows again.
        tvFilterBadge.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        tvFilterBadge.setText(String.valueOf(count));
    }

    @Override
    public void toggleNoResultFound(boolean show)
    {
        viewNoDataFound.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed()
    {
        finishActivity();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if( resultCode == RESULT_OK )
        {
            if( requestCode == Constants.REQUEST_CODE_SUCCESS )
            {
                // Filter data is stored as returned, even if null; a null selection is ignored,
                // while a non-null one updates the badge and title and refetches from page 1 with
                // the center loader.
                viewModel.setFiltersData(data.getParcelableExtra(Extras.EXTRA_FILTERS_DATA.name()));
                viewModel.setSelectedSearchFilters(data.getParcelableExtra(Extras.EXTRA_SELECTED_SEARCH_FILTERS.name()));
            }
        }
    }
}
