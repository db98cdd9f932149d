/*
 * Abstract activity that takes payment by cash, PayPal or card and reports each success through
 * onPaymentSuccess, which subclasses implement. Card payments go to Stripe or Telr, chosen by
 * Constants.CARD_PAYMENT_GATEWAY. Stripe runs across two objects: the view model fetches checkout
 * data from the server into LiveData, and the observer registered in onCreate stores the customer
 * configuration and client secret and opens the PaymentSheet. The sheet's result callback then
 * asks the view model for the payment intent ID. Telr launches the SDK's WebviewActivity and reads
 * the outcome in onActivityResult, using the cart ID kept in telrCartId. PayPal runs through the
 * SDK's callbacks once initializePaypalSDK has set its configuration.
 */
package com.galsalio.ae.manager.paymentmanager;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.galsalio.ae.R;
import com.galsalio.ae.api.model.PaymentType;
import com.galsalio.ae.api.model.response.InitiateStripeCheckoutResponseModel;
import com.galsalio.ae.api.model.response.User;
import com.galsalio.ae.db.PrefManager;
import com.galsalio.ae.ui.generic.FloristActivity;
import com.galsalio.ae.ui.profile.deliveryaddress.model.DeliveryAddressModel;
import com.galsalio.ae.utils.Constants;
import com.galsalio.ae.utils.Utils;
import com.paypal.checkout.PayPalCheckout;
import com.paypal.checkout.approve.Approval;
import com.paypal.checkout.approve.ApprovalData;
import com.paypal.checkout.approve.OnApprove;
import com.paypal.checkout.cancel.OnCancel;
import com.paypal.checkout.config.CheckoutConfig;
import com.paypal.checkout.config.Environment;
import com.paypal.checkout.createorder.CreateOrder;
import com.paypal.checkout.createorder.CreateOrderActions;
import com.paypal.checkout.createorder.CurrencyCode;
import com.paypal.checkout.createorder.OrderIntent;
import com.paypal.checkout.createorder.UserAction;
import com.paypal.checkout.error.ErrorInfo;
import com.paypal.checkout.error.OnError;
import com.paypal.checkout.order.Amount;
import com.paypal.checkout.order.AppContext;
import com.paypal.checkout.order.OrderRequest;
import com.paypal.checkout.order.PurchaseUnit;
import com.paypal.checkout.shipping.OnShippingChange;
import com.paypal.checkout.shipping.ShippingChangeActions;
import com.paypal.checkout.shipping.ShippingChangeData;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.paymentsheet.PaymentSheet;
import com.stripe.android.paymentsheet.PaymentSheetResult;
import com.telr.mobile.sdk.activity.WebviewActivity;
import com.telr.mobile.sdk.entity.request.payment.Address;
import com.telr.mobile.sdk.entity.request.payment.App;
import com.telr.mobile.sdk.entity.request.payment.Billing;
import com.telr.mobile.sdk.entity.request.payment.MobileRequest;
import com.telr.mobile.sdk.entity.request.payment.Name;
import com.telr.mobile.sdk.entity.request.payment.Tran;
import com.telr.mobile.sdk.entity.response.status.Auth;
import com.telr.mobile.sdk.entity.response.status.StatusResponse;

import org.jetbrains.annotations.NotNull;

import java.math.BigInteger;
import java.text.DecimalFormat;
import java.security.SecureRandom;
import java.util.ArrayList;

/**
 * Subclasses must let onCreate run here, because the view model, PaymentSheet and Stripe observer
 * it creates are needed before any payment method is called.
 */
public abstract class PaymentManagerActivity extends FloristActivity implements IPaymentManagerActivity {
    /**
     * Activity-scoped view model; it also answers getStripePaymentIntentID from its last checkout
     * response.
     */
    PaymentManagerViewModel paymentManagerViewModel;

    PaymentSheet paymentSheet;
    PaymentSheet.CustomerConfiguration customerConfig;
    /**
     * Client secret from the latest checkout response, set by the observer just before the sheet
     * is presented.
     */
    private String paymentClientSecret;

    public static final String PAYPAL_CLIENT_ID = "YOUR_PAYPAL_CLIENT_ID";

    public static final String TELR_STORE_ID = "YOUR_TELR_STORE_ID";
    public static final String TELR_AUTH_KEY = "YOUR_TELR_AUTH_KEY";
    public static final String TELR_TEST_MODE = "0";
    public static final int TELR_REQUEST_CODE = 201;         // Request code for payment intent
    /**
     * Cart ID of the most recent Telr request, kept so onActivityResult can report it; each new
     * Telr call replaces it.
     */
    String telrCartId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view is attached before initialization because the Stripe observer hooks onto this
        // view model's LiveData.
        paymentManagerViewModel = ViewModelProviders.of(this).get(PaymentManagerViewModel.class);
        paymentManagerViewModel.setView(this);

        initializePaymentManagerActivity();
    }

    void initializePaymentManagerActivity() {
        // The PaymentSheet registers its result callback with the activity, so it is built here in
        // onCreate rather than when a card payment starts.
        paymentSheet = new PaymentSheet(this, this::onPaymentSheetResult);
        hookStripeDataObserver();
    }

    //Stripe
    void hookStripeDataObserver() {
        // Each non-null checkout response the view model publishes lands here; because the view
        // model outlives configuration changes and LiveData hands its latest value to each new
        // active observer, a recreated activity receives the last response too.
        paymentManagerViewModel .getLiveData().observe(this, new Observer<InitiateStripeCheckoutResponseModel>() {
            @Override
            public void onChanged(@Nullable final InitiateStripeCheckoutResponseModel responseModel) {
                try {
                    // Customer config and client secret go into fields first, since
                    // presentStripePaymentSheet reads them instead of taking arguments; the
                    // publishable key is set globally before presenting.
                    customerConfig = new PaymentSheet.CustomerConfiguration(
                            responseModel.getCustomerId(),
                            responseModel.getEphemeralKey()
                    );
                    paymentClientSecret = responseModel.getPaymentIntent();
                    PaymentConfiguration.init(getApplicationContext(), responseModel.getPublishableKey());

                    presentStripePaymentSheet();
                } catch (Exception e) {}
            }
        });
    }

    /**
     * Needs customerConfig and paymentClientSecret already set; the observer is the only caller
     * and sets both first.
     */
    void presentStripePaymentSheet() {
        PaymentSheet.GooglePayConfiguration googlePayConfiguration = new PaymentSheet.GooglePayConfiguration(
                PaymentSheet.GooglePayConfiguration.Environment.Production,
                "AE"
        );

        PaymentSheet.Configuration configuration = new PaymentSheet.Configuration.Builder(getString(R.string.app_name))
                .customer(customerConfig)
                .allowsDelayedPaymentMethods(true)
                .googlePay(googlePayConfiguration)
                .build();

        paymentSheet.presentWithPaymentIntent(paymentClientSecret, configuration);
    }

    /**
     * Cancellation and failure are only logged, so the subclass hears nothing; only Completed
     * reaches onPaymentSuccess, with the intent ID from the view model's stored response and fixed
     * message, type and status strings.
     */
    void onPaymentSheetResult(final PaymentSheetResult paymentSheetResult) {
        if (paymentSheetResult instanceof PaymentSheetResult.Canceled) {
            Log.e("Stripe:", "Cancelled");
        } else if (paymentSheetResult instanceof PaymentSheetResult.Failed) {
            Log.e("App", "Got error: ", ((PaymentSheetResult.Failed) paymentSheetResult).getError());
        } else if (paymentSheetResult instanceof PaymentSheetResult.Completed) {
            onPaymentSuccess(PaymentType.card, null, null, paymentManagerViewModel.getStripePaymentIntentID(), null, "Authorised", "Sale", "Paid");
        }
    }

    //PayPal
    public static void initializePaypalSDK(Application context) {
        // Static and taking the Application so it can run once at app start; the config it sets
        // must be in place before getPaymentThroughPaypal calls PayPalCheckout.start. Orders are
        // in USD on the live environment.
        String returnUrl = String.format("%s://paypalpay", "com.aroma.flowers");
        PayPalCheckout.setConfig(new CheckoutConfig(
                context,
                PAYPAL_CLIENT_ID,
                Environment.LIVE,
                CurrencyCode.USD,
                UserAction.PAY_NOW,
                returnUrl
        ));
    }

    public void getPaymentThroughPaypal(float amountToCharge) {
        String amountToChargeInUSDStr;

        DecimalFormat df = new DecimalFormat("#.##");
        df.setMaximumFractionDigits(2);
        // The amount is divided by 3.67f and formatted to at most two fraction digits with
        // trailing zeros dropped, e.g. 100 becomes 27.25 (from 27.2479) and 36.7 becomes 10.
        amountToChargeInUSDStr = df.format(amountToCharge / 3.67f);

        try {
            // Every outcome arrives through these callbacks; an exception thrown by start is
            // caught and nothing further happens.
            PayPalCheckout.start(
                    new CreateOrder() {
                        @Override
                        public void create(@NotNull CreateOrderActions createOrderActions) {
                            ArrayList<PurchaseUnit> purchaseUnits = new ArrayList<>();

                            // A single purchase unit carries the whole converted amount.
                            purchaseUnits.add(
                                    new PurchaseUnit.Builder()
                                            .amount(
                                                    new Amount.Builder()
                                                            .currencyCode(CurrencyCode.USD)
                                                            .value(amountToChargeInUSDStr)
                                                            .build()
                                            )
                                            .build()
                            );
                            OrderRequest order =
                                    new OrderRequest.Builder()
                                            .appContext(
                                                    new AppContext.Builder()
                                                            .userAction(UserAction.PAY_NOW)
                                                            .build()
                                            )
                                            .intent(OrderIntent.CAPTURE)
                                            .purchaseUnitList(purchaseUnits)
                                            .build();
                            // The order is passed on with no order-created callback.
                            createOrderActions.create(order, (CreateOrderActions.OnOrderCreated) null);
                        }
                    },
                    new OnApprove() {
                        @Override
                        public void onApprove(@NotNull Approval approval) {
                            Log.e("asadpaypal", "yes approved");
                            // Only approval reaches the subclass, with PayPal's order and payment
                            // IDs; shipping changes, cancel and error are just logged.
                            ApprovalData data = approval.getData();
                            onPaymentSuccess(PaymentType.paypal, data.getOrderId(), data.getPaymentId(), null, null, null, null, null);
                        }
                    },
                    new OnShippingChange() {
                        @Override
                        public void onShippingChanged(@NotNull ShippingChangeData shippingChangedData, @NotNull ShippingChangeActions shippingChangeActions) {
                            Log.e("asadpaypal", "on shipping change");
                        }
                    },
                    new OnCancel() {
                        @Override
                        public void onCancel() {
                            Log.e("asadpaypal", "on cancel");
                        }
                    },
                    new OnError() {
                        @Override
                        public void onError(@NotNull ErrorInfo errorInfo) {
                            Log.e("asadpaypal", "on error");
                        }
                    }
            );
        } catch (Exception e) {}
    }

    //Cash
    public void getPaymentThroughCash(float amountToCharge) {
        // Reports success at once with only the payment type; the amount is not used.
        onPaymentSuccess(PaymentType.cash, null, null, null, null, null, null, null);
    }

    //Card
    public void getPaymentThroughCard(float amountToCharge, DeliveryAddressModel dam, String orderNotes, String payByName, String payByEmail, String payByPhone) {
        // If the constant matches neither Stripe nor Telr, nothing happens and no callback
        // follows.
        if (Constants.CARD_PAYMENT_GATEWAY.equals(Constants.STRIPE_PAYMENT_GATEWAY))
            getPaymentThroughStripe(amountToCharge, dam, orderNotes, payByName, payByEmail, payByPhone);
        else if (Constants.CARD_PAYMENT_GATEWAY.equals(Constants.TELR_PAYMENT_GATEWAY))
            getPaymentThroughTelr(amountToCharge, dam, orderNotes, payByName, payByEmail, payByPhone);
    }

    public void getPaymentThroughTelr(float amountToCharge, DeliveryAddressModel dam, String orderNotes, String payByName, String payByEmail, String payByPhone) {
        PrefManager pref = new PrefManager(this);
        // May be null for a guest; the null checks below then fall back to the payBy arguments.
        User quiqOpsUser = pref.getCurrentUser();

        MobileRequest mobileRequest = new MobileRequest();
        mobileRequest.setStore(TELR_STORE_ID);
        mobileRequest.setKey(TELR_AUTH_KEY);

        App app = new App();
        app.setId("123456789");
        app.setName(getString(R.string.app_name));
        try {
            // With no current user this call throws, and a random non-negative 128-bit integer in
            // decimal, up to 39 digits, is used as the user ID.
            app.setUser(quiqOpsUser.getUserId());
        } catch (Exception e) {
            app.setUser(String.valueOf(new BigInteger(128, new SecureRandom())));
        }
        app.setVersion("1.2.1");
        app.setSdk("123");
        mobileRequest.setApp(app);

        Tran tran = new Tran();
        tran.setTest(TELR_TEST_MODE);
        tran.setType("Sale");
        tran.setClazz("paypage");
        // A fresh random 128-bit decimal cart ID per request, also kept in the field for
        // onActivityResult.
        telrCartId = String.valueOf(new BigInteger(128, new SecureRandom()));
        tran.setCartid(telrCartId);

        String telrDescription = "Flowers";
        // Notes replace the default only when non-empty; each & becomes " and " before the
        // special-character cleanup, so "Roses & lilies" is cleaned as "Roses  and  lilies". If
        // the cleanup throws, "Flowers" stays.
        if (orderNotes != null && !Utils.isEmpty(orderNotes)) {
            try {
                telrDescription = Utils.removeSpecialCharactersFromString(orderNotes.replace("&", " and "));
            } catch (Exception e) {}
        }

        tran.setDescription(telrDescription);
        tran.setLanguage("en");
        tran.setCurrency("AED");
        // String.valueOf on a float, so 150 is sent as "150.0" in AED.
        tran.setAmount(String.valueOf(amountToCharge));
        mobileRequest.setTran(tran);

        Billing billing = new Billing();
        Address address = new Address();
        address.setCountry("AE");

        // Without an address all three fields are empty strings; the address state fills both city
        // and region.
        if (dam != null) {
            address.setCity(dam.getState());
            address.setRegion(dam.getState());
            address.setLine1(dam.getAddress());
        } else {
            address.setCity("");
            address.setRegion("");
            address.setLine1("");
        }
        billing.setAddress(address);

        Name name = new Name();
        name.setLast("");

        // A signed-in user's profile takes precedence over the payBy arguments for name, email and
        // phone; the last name is always empty.
        if (quiqOpsUser != null) {
            name.setTitle("Mr");
            name.setFirst(quiqOpsUser.getName());
        } else {
            name.setTitle("");
            name.setFirst(payByName);
        }

        billing.setName(name);

        if (quiqOpsUser != null) {
            billing.setEmail(quiqOpsUser.getEmail());
            billing.setPhone(quiqOpsUser.getPhone());
        } else {
            billing.setEmail(payByEmail);
            billing.setPhone(payByPhone);
        }

        mobileRequest.setBilling(billing);

        mobileRequest.setCustref("231");

        // The SDK reads the request from this extra; both success and failure name MainActivity,
        // and the result comes back to onActivityResult under TELR_REQUEST_CODE.
        Intent in = new Intent(this, WebviewActivity.class);
        in.putExtra("com.telr.mobile.sdk.MESSAGE", mobileRequest);
        in.putExtra("successClass", "com.galsalio.ae.ui.mainactivity.activity.MainActivity");
        in.putExtra("failedClass", "com.galsalio.ae.ui.mainactivity.activity.MainActivity");
        in.putExtra("securityEnabled", true);

        startActivityForResult(in, TELR_REQUEST_CODE);    // Start of sdk
    }

    public void getPaymentThroughStripe(float amountToCharge, DeliveryAddressModel dam, String orderNotes, String payByName, String payByEmail, String payByPhone) {
        // Only starts the server call; the sheet opens later from the LiveData observer, and the
        // address and notes are not forwarded.
        paymentManagerViewModel.callInitiateStripeCheckout(amountToCharge, payByName, payByEmail, payByPhone);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result carrying data is inspected, whatever the request code; the Telr SDK returns
        // its status in the paymentResponse extra.
        if (data == null) {
            return;
        }

        StatusResponse statusResult = data.getParcelableExtra("paymentResponse");

        if (statusResult != null && statusResult.getAuth() != null) {
            Auth auth = statusResult.getAuth();

            // Only status A or H counts as success; any other status, or a missing response or
            // auth, produces no callback.
            if (auth.getStatus().equals("A") || auth.getStatus().equals("H"))
                onPaymentSuccess(PaymentType.card, null, null, auth.getTranref(), telrCartId, auth.getMessage(), "Sale", auth.getStatus());
        }
    }

    /**
     * Arguments by path: PayPal fills the two PayPal IDs; Stripe fills cardPaymentID with the
     * intent ID plus fixed message, type and status; Telr fills cardPaymentID with the transaction
     * reference, cartId, the auth message, type Sale and the raw status; cash passes only the
     * type.
     */
    public abstract void onPaymentSuccess(PaymentType paymentType, String orderIDAtPayPal, String transactionIDAtPayPal, String cardPaymentID, String cartId, String transMessage, String transType, String transStatus);
}
