/*
 * A compound view that puts terms and privacy links into itself. Tapping either link opens a web
 * view activity, titled with a localized string and pointed at a fixed URL from Constants. Each
 * constructor stores the context, then runs init, so the links work as soon as the view is built.
 */
package com.galsalio.ae.ui.custom.views.legal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.galsalio.ae.R;
import com.galsalio.ae.ui.custom.views.webview.WebViewActivity;
import com.galsalio.ae.utils.Constants;

public class LegalView extends ConstraintLayout {
    View                    root;
    Context                 context;
    TextView tvTerms,tvPrivacy;

    public LegalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public LegalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public LegalView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public LegalView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }


    /**
     * Inflating with this as parent attaches the layout to the view, so findViewById on the
     * returned root finds both text views. The listeners are set right after, so both links
     * respond as soon as any constructor returns.
     */
    private void init(){
        root = LayoutInflater.from(context).inflate(R.layout.layout_legal, this);
        tvTerms = root.findViewById(R.id.tv_terms);
        tvPrivacy = root.findViewById(R.id.tv_privacy_policy);

        tvTerms.setOnClickListener(v->{
            onClickTerms();
        });

        tvPrivacy.setOnClickListener(v->{
            onClickPrivacyPolicy();
        });
    }

    /**
     * getContext returns the context the constructor received, the same one held in the context
     * field.
     */
    void onClickTerms() {
        WebViewActivity.openActivity(getContext(),getContext().getResources().getString(R.string.terms), Constants.TERMS_URL);
    }

    /**
     * Same flow as onClickTerms, with the privacy title and privacy URL.
     */
    void onClickPrivacyPolicy() {
        WebViewActivity.openActivity(getContext(),getContext().getResources().getString(R.string.privacy_policy), Constants.PRIVACY_POLICY_URL);
    }

}
