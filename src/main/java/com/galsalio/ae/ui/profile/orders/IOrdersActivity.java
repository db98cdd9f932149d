/*
 * View callbacks that OrdersViewModel uses to show either the full-screen or the pagination
 * loading indicator, and the empty-list view.
 */
package com.galsalio.ae.ui.profile.orders;

import com.galsalio.ae.ui.generic.IView;

public interface IOrdersActivity extends IView {
    void toggleLoading(boolean isLoading, boolean isPagination);

    void toggleNoDataFoundView(boolean isVisible);

}
