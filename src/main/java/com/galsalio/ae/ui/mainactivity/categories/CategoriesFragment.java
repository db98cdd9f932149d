/*
 * Fragment that lists categories at full screen width. In onCreateView it binds the
 * CategoriesViewModel to itself, finds its views, observes the categories LiveData and then starts
 * the view model. Every emission builds a fresh adapter. Categories data is read from and saved to
 * MainActivity's view model, so a recreated fragment can reuse it instead of calling the API
 * again.
 */
package com.galsalio.ae.ui.mainactivity.categories;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galsalio.ae.R;
import com.galsalio.ae.api.model.response.CategoriesListResponseModel;
import com.galsalio.ae.ui.custom.views.loading.LoadingView;
import com.galsalio.ae.ui.generic.FloristFragment;
import com.galsalio.ae.ui.mainactivity.activity.MainActivity;

import java.util.ArrayList;

public class CategoriesFragment extends FloristFragment implements ICategoriesFragment {

    private CategoriesViewModel categoriesViewModel;
    View root;
    RecyclerView rvCategories;
    LoadingView loadingView;
    CategoriesAdapter categoriesAdapter;
    Context context;
    MainActivity mainActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        categoriesViewModel = ViewModelProviders.of(this).get(CategoriesViewModel.class);
        // Must come before categoriesViewModel.initialize(), which calls back into this view.
        categoriesViewModel.setView(this);

        root = inflater.inflate(R.layout.fragment_categories, container, false);
        context = getActivity();

        initialize();
        hookObservers();
        // Runs after the views are found, because loading may call toggleLoading on loadingView
        // right away.
        categoriesViewModel.initialize();

        return root;
    }

    void initialize() {
        ((MainActivity) context).showSearch();
        rvCategories = root.findViewById(R.id.rv_categories);
        loadingView = root.findViewById(R.id.view_loading);
        mainActivity = (MainActivity) getActivity();
    }

    void hookObservers() {
        hookCategoriesObserver();
    }

    void hookCategoriesObserver() {
        categoriesViewModel.getCategories().observe(getViewLifecycleOwner(), new Observer<ArrayList<CategoryModel>>() {
            @Override
            public void onChanged(@Nullable ArrayList<CategoryModel> categories) {
                populateCategories(categories);
            }
        });
    }

    void populateCategories(ArrayList<CategoryModel> categories) {
        // false selects full screen width for each card; a new adapter replaces the old one on
        // every change.
        categoriesAdapter = new CategoriesAdapter(context, categories, false);
        rvCategories.setLayoutManager(new LinearLayoutManager(context));
        rvCategories.setAdapter(categoriesAdapter);
    }

    @Override
    public CategoriesListResponseModel getCategoriesData() {
        // Null until a first fetch has stored data, which makes the view model call the API.
        return mainActivity.viewModel.getCategoriesData();
    }

    @Override
    public void setCategoriesData(CategoriesListResponseModel data) {
        mainActivity.viewModel.setCategoriesData(data);
    }

    @Override
    public void toggleLoading(boolean show) {
        loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
