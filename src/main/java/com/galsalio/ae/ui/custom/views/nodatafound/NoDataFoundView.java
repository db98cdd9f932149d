/*
 * An empty-state panel with an image, a heading, a body text and a button, inflated by every
 * constructor. Callers fill it through one of the initialize overloads. The shorter overloads
 * supply a default drawable and default strings and delegate to the four-argument version, which
 * does all the work.
 */
package com.galsalio.ae.ui.custom.views.nodatafound;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galsalio.ae.R;

public class NoDataFoundView extends RelativeLayout {
    View                    root;
    Context                 context;

    ImageView ivImage;
    TextView tvHeading,tvText;
    Button btViewAllFlowers;

    public NoDataFoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public NoDataFoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public NoDataFoundView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public NoDataFoundView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }


    /**
     * Only looks up the child views; the panel shows no real content until initialize is called.
     */
    private void init(){
        root = LayoutInflater.from(context).inflate(R.layout.view_no_data_found, this);
        ivImage = root.findViewById(R.id.iv_image);
        tvHeading = root.findViewById(R.id.tv_heading);
        tvText = root.findViewById(R.id.tv_text);
        btViewAllFlowers = root.findViewById(R.id.bt_view_all_flowers);
    }

    /**
     * A null listener hides the button with GONE, so it takes no space; a non-null listener makes
     * it clickable. Visibility is only ever set to GONE here, so a later call with a listener does
     * not show a button that an earlier call hid.
     */
    public void initialize(int imageResource, int headingStringResource, int textStringResource, OnClickListener viewAllButtonListener){
        ivImage.setImageResource(imageResource);
        tvHeading.setText(headingStringResource);
        tvText.setText(textStringResource);

        if(viewAllButtonListener!=null){
            btViewAllFlowers.setOnClickListener(viewAllButtonListener);
        }
        else{
            btViewAllFlowers.setVisibility(GONE);
        }
    }

    /**
     * Keeps the caller's strings and uses the default no-data image.
     */
    public void initialize(int headingStringResource, int textStringResource, OnClickListener viewAllButtonListener){
        initialize(R.drawable.ic_no_data_found,headingStringResource,textStringResource,viewAllButtonListener);
    }

    /**
     * Defaults both the image and the heading; only the body text comes from the caller.
     */
    public void initialize(int textStringResource, OnClickListener viewAllButtonListener){
        initialize(R.drawable.ic_no_data_found,R.string.no_result_found,textStringResource,viewAllButtonListener);
    }

    /**
     * Uses every default, so initialize(null) shows the stock image, the no-results heading and
     * the search message, with no button.
     */
    public void initialize(OnClickListener viewAllButtonListener){
        initialize(R.drawable.ic_no_data_found,R.string.no_result_found,R.string.we_did_not_find_any_flowers_in_search,viewAllButtonListener);
    }

}
