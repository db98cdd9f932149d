/*
 * View contract for CategoriesViewModel: loading state, plus reading and storing the fetched
 * categories data.
 */
package com.galsalio.ae.ui.mainactivity.categories;

import com.galsalio.ae.api.model.response.CategoriesListResponseModel;
import com.galsalio.ae.ui.generic.IView;

public interface ICategoriesFragment extends IView {

    void toggleLoading(boolean show);

    CategoriesListResponseModel getCategoriesData();

    void setCategoriesData(CategoriesListResponseModel data);
}
