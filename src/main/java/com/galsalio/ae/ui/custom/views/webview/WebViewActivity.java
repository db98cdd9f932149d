/*
 * Screen that shows one web page: openActivity packs the page address into the intent's data and
 * the title into EXTRA_TITLE, and onCreate reads both back to title the toolbar and load the page.
 * Callers should go through openActivity, since onCreate expects those two intent fields.
 */
package com.galsalio.ae.ui.custom.views.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galsalio.ae.R;
import com.galsalio.ae.ui.generic.FloristActivity;

public class WebViewActivity extends FloristActivity {

    public static void openActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.setData(Uri.parse(url));
        intent.putExtra(Intent.EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setupToolbar();
        setTitle(getIntent().getStringExtra(Intent.EXTRA_TITLE));
        WebView webView = findViewById(R.id.web_view);
        // Setting a plain WebViewClient keeps link clicks inside this WebView instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getDataString());
    }
}
