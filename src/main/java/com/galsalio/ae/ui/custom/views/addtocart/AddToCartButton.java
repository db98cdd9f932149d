/*
 * A compound cart control that inflates its own layout and shows either an add button or a minus,
 * count and plus group, and either the add area or an out-of-stock area. Clicks never change the
 * count here: each becomes a listener call, and the host pushes the new quantity back with
 * setCount, which redraws the counter. Stock and count visibilities are set separately, by
 * setStock and setCount, and both are applied once at the end of init.
 */
package com.galsalio.ae.ui.custom.views.addtocart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.galsalio.ae.R;

public class AddToCartButton extends RelativeLayout implements View.OnClickListener {
    Button btAddToCart;
    RelativeLayout layoutMinusButton;
    RelativeLayout layoutPlusButton;
    TextView tvCounter;
    ConstraintLayout layoutCounter, layoutAddToCart, layoutOutOfStock;
    Context context;
    View root;
    AddToCartButtonListener listener;

    /**
     * Quantity shown in the counter; zero means the add button is shown instead of the counter.
     */
    int currentCount = 0;
    /**
     * True shows the add area and false the out-of-stock area; it starts in stock.
     */
    boolean isStock = true;

    public AddToCartButton(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public AddToCartButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public AddToCartButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public AddToCartButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }

    public void setListener(AddToCartButtonListener listener) {
        this.listener = listener;
    }

    public void setCount(int count) {
        this.currentCount = count;
        setCounterTextAndVisibility();
    }

    private void init() {
        // Inflating with this as parent makes the layout this view's children, so the lookups
        // below run against it; they must come before the click and visibility calls, which use
        // the found views.
        root = LayoutInflater.from(context).inflate(R.layout.view_add_cart, this);
        btAddToCart = root.findViewById(R.id.bt_add_to_cart);
        layoutMinusButton = root.findViewById(R.id.layout_minus_button);
        layoutPlusButton = root.findViewById(R.id.layout_plus_button);
        tvCounter = root.findViewById(R.id.tv_counter);
        layoutCounter = root.findViewById(R.id.layout_counter);
        layoutAddToCart = root.findViewById(R.id.layout_add_to_cart);
        layoutOutOfStock = root.findViewById(R.id.layout_out_of_stock);

        layoutMinusButton.setOnClickListener(this);
        layoutPlusButton.setOnClickListener(this);
        btAddToCart.setOnClickListener(this);
        updateStockLayout();
        setCounterTextAndVisibility();
    }

    void updateStockLayout() {
        layoutAddToCart.setVisibility(isStock ? VISIBLE : GONE);
        layoutOutOfStock.setVisibility(isStock ? GONE : VISIBLE);
    }

    public void setStock(boolean inStock) {
        isStock = inStock;
        updateStockLayout();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_minus_button:
                onMinusButtonClick();
                break;
            case R.id.layout_plus_button:
                onPlusButtonClick();
                break;
            case R.id.bt_add_to_cart:
                onAddToCartClick();
                break;
        }
    }

    void onAddToCartClick() {
        if (listener != null) {
            listener.onItemAdded();
        }
    }

    void onMinusButtonClick() {
        if (listener != null) {
            // Removal is decided from the count the tap would leave: with currentCount 1, 1 - 1 =
            // 0 gives onItemRemoved; with 3 it gives onItemMinus, and the host then sets the count
            // to 2.
            if (currentCount - 1 <= 0) {
                listener.onItemRemoved();
            } else {
                listener.onItemMinus();
            }
        }
    }

    void onPlusButtonClick() {
        if (listener != null) {
            listener.onItemPlus();
        }
    }

    void setCounterTextAndVisibility() {
        // The counter group and the add button swap: count 0 shows only the button, and any other
        // count, such as 2, shows the counter reading "2".
        layoutCounter.setVisibility(currentCount == 0 ? GONE : VISIBLE);
        btAddToCart.setVisibility(currentCount == 0 ? VISIBLE : GONE);
        tvCounter.setText(currentCount + "");
    }
}
