/*
 * An inline loading indicator that inflates the same view_loading content as the loading dialog
 * into itself and starts the animated image there. It can sit inside a layout instead of covering
 * the screen.
 */
package com.galsalio.ae.ui.custom.views.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.galsalio.ae.R;

public class LoadingView extends RelativeLayout {
    View                    root;
    Context                 context;
    ImageView ivLoading;

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public LoadingView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }


    /**
     * setClipToOutline crops the animation to the image view's outline. Glide starts loading as
     * soon as the view is constructed, whatever its visibility.
     */
    private void init(){
        root = LayoutInflater.from(context).inflate(R.layout.view_loading, this);
        ivLoading = root.findViewById(R.id.iv_loading);
        ivLoading.setClipToOutline(true);
        Glide.with(context).load(R.raw.flower_gif_150_speed).into(ivLoading);
    }

}
