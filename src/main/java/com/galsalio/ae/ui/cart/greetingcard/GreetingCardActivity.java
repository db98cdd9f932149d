/*
 * Shows one product with its prices, cart controls and an editable greeting-card message. onCreate
 * registers this activity as the view model's view, finds the views and observes the product
 * LiveData. It then passes the product from the launching intent to the view model, whose setValue
 * triggers populateProduct. Save sends the message through the view model. Cart buttons go through
 * the view model's CartManager, with the view model as listener, and the view model answers
 * through the IGreetingCardActivity methods below.
 */
package com.galsalio.ae.ui.cart.greetingcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.galsalio.ae.R;
import com.galsalio.ae.ui.custom.views.addtocart.AddToCartButton;
import com.galsalio.ae.ui.custom.views.addtocart.AddToCartButtonListener;
import com.galsalio.ae.ui.generic.FloristActivity;
import com.galsalio.ae.ui.product.model.ProductModel;
import com.galsalio.ae.utils.CloudinaryUtils;
import com.galsalio.ae.utils.Extras;
import com.galsalio.ae.utils.Utils;
import com.squareup.picasso.Picasso;

public class GreetingCardActivity extends FloristActivity implements IGreetingCardActivity {

    GreetingCardViewModel viewModel;
    Context context;

    ConstraintLayout layoutItemRoot;
    TextView tvTitle, tvCurrentPrice, tvOldPrice,tvAddGreetingCard;
    ImageView ivProduct;
    Button btSave;
    EditText etGreetingMessage;
    AddToCartButton btAddToCart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_greeting_card);

        // ViewModelProviders returns the same view model across configuration changes. setView
        // must come before viewModel.initialize, because that method builds its CartManager from
        // getView().
        viewModel = ViewModelProviders.of(this).get(GreetingCardViewModel.class);
        viewModel.setView(this);
        initialize();
        // Views are found first because populateProduct, run by the observer, writes into them.
        hookObservers();

        // The extra key is the enum constant's name, matching openActivity.
        viewModel.initialize(getIntent().getParcelableExtra(Extras.EXTRA_PRODUCT.name()));

    }


    void initialize() {
        context = this;

        setupToolbar();

        layoutItemRoot = findViewById(R.id.layout_root);
        tvTitle = findViewById(R.id.tv_title);
        ivProduct = findViewById(R.id.iv_product);
        tvCurrentPrice = findViewById(R.id.tv_current_price);
        tvOldPrice = findViewById(R.id.tv_old_price);
        btAddToCart=findViewById(R.id.bt_addtocart);
        tvAddGreetingCard=findViewById(R.id.tv_add_greeting_card);
        etGreetingMessage=findViewById(R.id.et_greeting_message);
        btSave=findViewById(R.id.bt_save);

        // Clipping to the outline makes the image follow the view's background shape.
        ivProduct.setClipToOutline(true);

        // The label stays hidden even though populateProduct later sets its text.
        tvAddGreetingCard.setVisibility(View.GONE);

        addEditTextChangeListener();
    }

    void hookObservers() {
        viewModel.getProduct().observe(this, new Observer<ProductModel>() {
            @Override
            public void onChanged(ProductModel product) {
                populateProduct(product);
            }
        });
    }

    void addEditTextChangeListener(){
        etGreetingMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
   }

    void populateProduct(ProductModel product) {
        tvTitle.setText(product.getTitle());

        // The discount is a percentage taken off the list price. For example, price 200 with
        // discount 15 gives 200 - 200*15*0.01 = 170.00.
        float currentPrice = (float)(product.getPrice() - (product.getPrice() * product.getDiscountPercent() * 0.01));
        // "%.2f" rounds to two decimals in the default locale, and the currency string is appended
        // after the number.
        tvCurrentPrice.setText(String.format("%.2f", currentPrice) + getResources().getString(R.string.aed));
        tvOldPrice.setText(String.format("%.2f", product.getPrice()) + getResources().getString(R.string.aed));

        btAddToCart.setStock(product.inStock());
        btAddToCart.setCount(product.getCartCount());

        // The label reads "add" when there is no message yet and "edit" when one exists.
        tvAddGreetingCard.setText(Utils.isEmpty(product.getCardMessage())?R.string.add_greeting_card:R.string.edit_greeting_card);
        etGreetingMessage.setText(product.getCardMessage());
        // Places the cursor after the existing message so typing continues at its end.
        if(!Utils.isEmpty(product.getCardMessage()))
            etGreetingMessage.setSelection(product.getCardMessage().length());
        etGreetingMessage.requestFocus();

        if (!Utils.isEmpty(product.getImageUrl()))
            Picasso.get().load(CloudinaryUtils.getCloudinaryImageUrl(product.getImageUrl(), CloudinaryUtils.IMAGE_SIZE_PRODUCTS_LISTING, CloudinaryUtils.IMAGE_SIZE_PRODUCTS_LISTING)).into(ivProduct);

        // Listeners are set again each time a product is delivered, which replaces the previous
        // ones.
        btSave.setOnClickListener((view)->{
            viewModel.saveGreetingCardMessage(etGreetingMessage.getText().toString());
        });

        // Each callback passes the desired new quantity: 1 for the first add, 0 for removal, and
        // the current count plus or minus one otherwise. The view model's onSuccess then refreshes
        // the count.
        btAddToCart.setListener(new AddToCartButtonListener() {
            @Override
            public void onItemAdded() {
                viewModel.getCartManager().addRemoveProductFromCart(product,1,viewModel);
            }

            @Override
            public void onItemRemoved() {
                viewModel.getCartManager().addRemoveProductFromCart(product,0,viewModel);
            }

            @Override
            public void onItemPlus() {
                viewModel.getCartManager().addRemoveProductFromCart(product,product.getCartCount()+1,viewModel);
            }

            @Override
            public void onItemMinus() {
                viewModel.getCartManager().addRemoveProductFromCart(product,product.getCartCount()-1,viewModel);
            }
        });

    }


    @Override
    public void updateProductCount(int count) {
        btAddToCart.setCount(count);
    }

    @Override
    public void showGreetingCardMessageError() {
        etGreetingMessage.setError(getString(R.string.error_enter_greeting_card));
    }

    @Override
    public void finishActivity() {
       finish();
    }
    
    /**
     * Packs the product into the intent under the same key that onCreate reads.
     */
    public static void openActivity(Context context, ProductModel product) {
        Intent intent = new Intent(context, GreetingCardActivity.class);
        intent.putExtra(Extras.EXTRA_PRODUCT.name(), product);
        context.startActivity(intent);
    }
}
