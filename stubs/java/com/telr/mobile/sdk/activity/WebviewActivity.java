package com.telr.mobile.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.telr.mobile.sdk.entity.response.status.Auth;
import com.telr.mobile.sdk.entity.response.status.StatusResponse;

/**
 * Stand-in for Telr's payment page: shows no page and answers unpaid, finishing at once with a
 * declined ("D") status in "paymentResponse". Only a test may set paid: it then returns authorised ("A").
 */
public class WebviewActivity extends Activity {

    public static boolean paid = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Auth auth = new Auth(paid ? "A" : "D", String.valueOf(System.currentTimeMillis()), paid ? "Authorised" : "Declined");
        setResult(RESULT_OK, new Intent().putExtra("paymentResponse", new StatusResponse(auth)));
        finish();
    }
}
