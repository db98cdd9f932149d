/*
 * Holds app-wide settings as public static fields: API response codes compared as strings,
 * Activity request codes as ints, payment gateway identifiers, price bounds, page slugs, and the
 * phone number and social profile values that Utils uses to build dial, chat and profile Intents.
 */
package com.galsalio.ae.utils;

public class Constants {
    public static String OS = "android";
    public static int MIN_PRICE_RANGE = 50;
    public static int MAX_PRICE_RANGE = 3000;
    public static String RESPONSE_CODE_SUCCESS = "200";
    public static String RESPONSE_CODE_SUCCESS_201 = "201";
    public static String RESPONSE_CODE_SUCCESS_202 = "202";
    public static String ORDER_STATUS_PENDING = "pending";
    public static int REQUEST_CODE_SUCCESS = 200;
    /**
     * Evaluates to 204, which keeps it distinct from REQUEST_CODE_SUCCESS.
     */
    public static int REQUEST_CODE_CHOOSE_SHIPPING_ADDRESS = REQUEST_CODE_SUCCESS + 4;
    public static String CARD_PAYMENT_GATEWAY = "stripe";
    /**
     * Copies CARD_PAYMENT_GATEWAY's value when the class initializes, so reassigning either field
     * later leaves the other unchanged.
     */
    public static String STRIPE_PAYMENT_GATEWAY = CARD_PAYMENT_GATEWAY;
    public static String TELR_PAYMENT_GATEWAY = "telr";
    public static int LOYALTY_POINTS_RATE = 10;

    public static String PRIVACY_POLICY_URL = "https://florist-shop.example/mobile-privacy-policy";
    public static String TERMS_URL = "https://florist-shop.example/mobile-terms-and-conditions";
    public static String INSTAGRAM_PROFILE_URL = "https://instagram.com/sample.florist";
    public static String TIKTOK_PROFILE_URL = "https://www.tiktok.com/@sample.florist";
    public static String FACEBOOK_PAGE_ID = "000000000000000";
    public static String FACEBOOK_PAGE_URL = "https://www.facebook.com/sample.florist";
    public static String allFlowersPageSlug = "all-flowers";
    public static String cartPageSlug = "cart";

    public static String COMPANY_PHONE_NUMBER = "+971500000000";
}
