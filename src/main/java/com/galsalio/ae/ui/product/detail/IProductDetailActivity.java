/*
 * Callbacks the product detail view model uses to fill in a product's data, cart count, wish-list
 * state, expiry countdown and loading state, and to send users to login.
 */
package com.galsalio.ae.ui.product.detail;

import com.galsalio.ae.ui.generic.IView;
import com.galsalio.ae.ui.product.model.ProductModel;

import java.util.Date;

public interface IProductDetailActivity extends IView {
    void populateProduct(ProductModel product);

    void populateProductDetailData(ProductModel product);

    void updateProductCount(int count);

    void toggleTimerVisibility(boolean visibility);

    void setExpiryTime(Date expiryTime, Date now);

    void openLoginActivity();

    void showWishListButton(boolean listedInWishList);

    void toggleNonCancelableLoading(boolean visibility);
}
