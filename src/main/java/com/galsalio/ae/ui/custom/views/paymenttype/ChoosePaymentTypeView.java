/*
 * A three-way payment picker built from separate radio buttons for card, PayPal and cash on
 * delivery. The click handlers keep the buttons mutually exclusive by hand. The last tapped choice
 * is kept in a static field, so a newly built picker restores it during init.
 * getSelectedPaymentType reads the buttons' checked state, not that field.
 */
package com.galsalio.ae.ui.custom.views.paymenttype;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.galsalio.ae.R;
import com.galsalio.ae.api.model.PaymentType;
import com.galsalio.ae.utils.Constants;

public class ChoosePaymentTypeView extends ConstraintLayout {
    View                    root;
    Context                 context;

    RadioButton radioCard,radioPaypal,radioCashOnDelivery;
    View layoutCashOnDelivery;
    /**
     * Static, so every instance shares it and it outlives each view. Only the click handlers set
     * it; setSelectedPaymentType leaves it unchanged. It stays null until a button is tapped.
     */
    public static PaymentType selectedPaymentType;
    ImageView ivGooglePay;

    public ChoosePaymentTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public ChoosePaymentTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ChoosePaymentTypeView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ChoosePaymentTypeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }


    private void init(){
        root = LayoutInflater.from(context).inflate(R.layout.view_choose_payment_type, this);
        radioCard = root.findViewById(R.id.radio_pay_with_card);
        radioPaypal = root.findViewById(R.id.radio_pay_with_paypal);
        radioCashOnDelivery = root.findViewById(R.id.radio_cash_on_delivery);
        layoutCashOnDelivery = root.findViewById(R.id.layout_cash_on_delivery);
        ivGooglePay = root.findViewById(R.id.iv_google_pay);

        // The card label and the Google Pay icon depend on which gateway Constants names. The TELR
        // gateway gets the plain card label and no icon. Any other gateway gets the combined card
        // and Google Pay label and shows the icon.
        if(Constants.CARD_PAYMENT_GATEWAY.equals(Constants.TELR_PAYMENT_GATEWAY)) {
            ivGooglePay.setVisibility(GONE);
            radioCard.setText(getResources().getString(R.string.pay_with_card));
        }
        else {
            ivGooglePay.setVisibility(VISIBLE);
            radioCard.setText(getResources().getString(R.string.card_google_pay));
        }

        radioCard.setOnClickListener(view -> {
            onClickCard();
        });

        radioPaypal.setOnClickListener(view -> {
           onClickPaypal();
        });

        radioCashOnDelivery.setOnClickListener(view -> {
            onClickCash();
        });


        // Restoring here makes a rebuilt picker show the earlier choice. While the field is null,
        // no button starts checked.
        if(selectedPaymentType!=null){
            setSelectedPaymentType(selectedPaymentType);
        }
    }


    /**
     * Each handler stores its type and unchecks the other two buttons; the tapped RadioButton
     * checks itself on click.
     */
    void onClickCard(){
        selectedPaymentType = PaymentType.card;
        radioPaypal.setChecked(false);
        radioCashOnDelivery.setChecked(false);
    }

    void onClickPaypal(){
        selectedPaymentType = PaymentType.paypal;
        radioCard.setChecked(false);
        radioCashOnDelivery.setChecked(false);
    }

    void onClickCash(){
        selectedPaymentType = PaymentType.cash;
        radioPaypal.setChecked(false);
        radioCard.setChecked(false);
    }

    /**
     * Falls through to cash whenever neither card nor PayPal is checked, so the result is cash
     * even when no button is checked.
     */
    public PaymentType getSelectedPaymentType(){
        if(radioCard.isChecked()){
            return PaymentType.card;
        }
        else if(radioPaypal.isChecked()){
            return PaymentType.paypal;
        }
        else{
            return PaymentType.cash;
        }
    }

    /**
     * Clears all three buttons first, so exactly one ends up checked. Any value other than card or
     * paypal, null included, checks cash.
     */
    public void setSelectedPaymentType(PaymentType paymentType){
        radioCard.setChecked(false);
        radioPaypal.setChecked(false);
        radioCashOnDelivery.setChecked(false);

        if(paymentType == PaymentType.card)
            radioCard.setChecked(true);
        else if(paymentType == PaymentType.paypal)
            radioPaypal.setChecked(true);
        else
            radioCashOnDelivery.setChecked(true);
    }

    /**
     * Hides with GONE, so the cash row takes no space.
     */
    public void toggleCashOnDelivery(boolean visible){
        layoutCashOnDelivery.setVisibility(visible?VISIBLE:GONE);
    }

}
