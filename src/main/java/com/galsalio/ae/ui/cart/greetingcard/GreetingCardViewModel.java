/*
 * Holds the product for the greeting card screen, publishes it through LiveData, and forwards
 * message and quantity changes to a CartManager built in initialize. As the listener for quantity
 * changes, it refreshes the product's cart fields and pushes the new count to the view. It closes
 * the screen once the count reaches zero. Message saves use a separate listener that closes the
 * screen on success.
 */
package com.galsalio.ae.ui.cart.greetingcard;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.galsalio.ae.manager.CartManager;
import com.galsalio.ae.ui.generic.BaseViewModel;
import com.galsalio.ae.ui.product.model.ProductModel;

public class GreetingCardViewModel extends BaseViewModel<IGreetingCardActivity> implements CartManager.CartManagerListener {

    ProductModel product;

    private MutableLiveData<ProductModel> productLiveData = new MutableLiveData<>();

    public LiveData<ProductModel> getProduct() {
        return productLiveData;
    }

    CartManager cartManager;

    public CartManager getCartManager() {
        return cartManager;
    }

    public void initialize(ProductModel product) {
        this.product = product;

        // getView() must already be set, which the activity does before calling initialize.
        cartManager=new CartManager(getView().getViewActivity());

        productLiveData.setValue(product);


    }

    public void saveGreetingCardMessage(String message){
       cartManager.saveGreetingCardMessage(product, message, new CartManager.CartManagerListener() {
            @Override
            public void onSuccess() {
                getView().finishActivity();
            }

            @Override
            public void onError() {
            }
        });
    }

    @Override
    public void onSuccess() {
        // The product's cart fields are refreshed before the count is read, so the view receives
        // the updated value.
        cartManager.updateCartRelatedInfoInProduct(product);

        getView().updateProductCount(product.getCartCount());

        // A count of zero or less means the product left the cart, so the screen closes.
        if(product.getCartCount()<=0)
            getView().finishActivity();
    }

    @Override
    public void onError() {
        getView().showErrorMessage();
    }
}
