/*
 * Callbacks through which ProductSearchViewModel drives the search screen: three loaders, the
 * title, the filter badge count and the no-results view.
 */
package com.galsalio.ae.ui.product.search.listing;

import com.galsalio.ae.ui.generic.IView;

public interface IProductSearchActivity extends IView
{
    public void toggleCenterLoading(boolean show);
    public void toggleTopLoading(boolean show);
    public void togglePaginationLoading(boolean show);
    public void setHeaderTitle(String header);
    public void setFiltersCount(int count);
    public void toggleNoResultFound(boolean show);
}
