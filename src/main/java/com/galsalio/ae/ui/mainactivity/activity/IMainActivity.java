/*
 * Declares the callbacks the main screen's view model uses to drive the screen: moving to tabs and
 * activities, the loading dialog, the cart badge, popups, the WhatsApp button and loyalty points.
 */
package com.galsalio.ae.ui.mainactivity.activity;

import com.galsalio.ae.ui.generic.IView;
import com.galsalio.ae.ui.mainactivity.categories.CategoryModel;
import com.galsalio.ae.ui.product.model.ProductModel;

public interface IMainActivity extends IView {

    void openAllFlowersFragment();

    void openCartFragment();

    void toggleLoading(boolean visibility);

    void updateCartBadgeCount();

    void openProductDetailActivity(ProductModel productModel);

    void openCategoryActivity(CategoryModel categoryModel);

    void openResetPasswordActivity(String token);

    void openPayLinkActivity(String orderId);

    void openOrdersHistoryActivity();

    void showOneTimePopup(String title, String text, String buttonText);

    void toggleWhatsappButton(boolean show);

    /**
     * The caller has already divided loyaltyAmount by the loyalty rate.
     */
    void updateLoyaltyPoints(String nameInitials, String name, int loyaltyPoints, float loyaltyAmount);
}
