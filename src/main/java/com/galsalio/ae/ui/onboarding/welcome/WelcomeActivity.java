/*
 * Shows the onboarding welcome slides in a ViewPager with a dot indicator that follows the
 * selected page, and opens MainActivity from the get-started handler. Views are looked up before
 * the adapter is built, because populateViewPager uses the pager and its page listener uses the
 * indicator.
 */
package com.galsalio.ae.ui.onboarding.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galsalio.ae.R;
import com.galsalio.ae.ui.generic.CommonViewPagerAdapter;
import com.galsalio.ae.ui.mainactivity.activity.MainActivity;
import com.matthewtamlin.sliding_intro_screen_library.indicators.DotIndicator;

import java.util.ArrayList;

public class WelcomeActivity extends AppCompatActivity {
    ViewPager pager;
    DotIndicator dotIndicator;
    CommonViewPagerAdapter pagerAdapter;
    public ArrayList<WelcomeFragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        initialize();
    }

    void initialize() {
        initializeViews();
        populateViewPager();
    }

    void initializeViews() {
        pager = findViewById(R.id.viewpager);
        dotIndicator = findViewById(R.id.dot_indicator);
    }

    void populateViewPager() {
        // With this behavior flag only the visible page's fragment is resumed; off-screen pages
        // stay at most started.
        pagerAdapter = new CommonViewPagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // Three pages, each currently given the same drawable.
        pagerAdapter.addFragment(WelcomeFragment.newInstance(R.drawable.slider_1));
        pagerAdapter.addFragment(WelcomeFragment.newInstance(R.drawable.slider_1));
        pagerAdapter.addFragment(WelcomeFragment.newInstance(R.drawable.slider_1));
        pager.setAdapter(pagerAdapter);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the dots in step with swipes; the second argument asks for the change to
                // be animated.
                dotIndicator.setSelectedItem(position,true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Public with a single View parameter, the form Android requires for an android:onClick
     * handler named in a layout; the activity is not finished, so Back returns here.
     */
    public void Click_GetStarted(View v) {
        startActivity(new Intent(this, MainActivity.class));
    }
}
