/*
 * Lets the wishlist view model switch this screen's loading views, empty view and blocking dialog.
 */
package com.galsalio.ae.ui.profile.wishlist;

import com.galsalio.ae.ui.generic.IView;

public interface IWishlistActivity extends IView {
    void toggleLoading(boolean isLoading, boolean isPagination);

    void toggleNoDataFoundView(boolean isVisible);

    void toggleNonCancelableLoading(boolean isLoading);
}
