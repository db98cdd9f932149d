/*
 * Screen callbacks for a loading indicator and the clear-filters button.
 */
package com.galsalio.ae.ui.product.search.filter;

import com.galsalio.ae.ui.generic.IView;

public interface ISearchFilterActivity extends IView {
    void toggleLoading(boolean loading);

    void toggleClearFiltersButton(boolean visible);
}
