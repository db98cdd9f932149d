/*
 * Shows one welcome slide image, chosen by a drawable resource id passed in through the fragment's
 * argument bundle.
 */
package com.galsalio.ae.ui.onboarding.welcome;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.galsalio.ae.R;

public class WelcomeFragment extends Fragment {
    private static final String ARG_IMAGE_RES = "IMAGE_RES";

    ImageView ivImg;

    private int imageRes;
    View root;

    /**
     * The empty public constructor lets the framework recreate the fragment; the image id then
     * comes back from the saved arguments.
     */
    public WelcomeFragment() {
    }

    public static WelcomeFragment newInstance(int imageRes) {
        WelcomeFragment fragment = new WelcomeFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_IMAGE_RES, imageRes);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imageRes = getArguments().getInt(ARG_IMAGE_RES);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.fragment_welcome, container, false);

        // Must run after inflation, because the view lookup reads from root.
        initialize();
        return root;
    }

    void initialize() {
        initializeViews();
        // Clips the drawn image to the view's outline, so a shaped background also shapes the
        // picture.
        ivImg.setClipToOutline(true);
        ivImg.setImageResource(imageRes);
    }

    void initializeViews() {
        ivImg    = root.findViewById(R.id.iv_img);
    }
}
