/*
 * Contract the shop view model uses to drive its screen and to read and store the cached product
 * list response.
 */
package com.galsalio.ae.ui.mainactivity.shop;

import com.galsalio.ae.api.model.response.ProductsListResponseModel;
import com.galsalio.ae.ui.generic.IView;

public interface IShopFragment extends IView {
    void refreshProductsList();
    void toggleLoading(boolean isLoading,boolean isPaginationCall);
    void setProductsData(ProductsListResponseModel productsResponse);

    ProductsListResponseModel getProductsData();
}
