/*
 * Shows two swipeable pages under a two-button tab bar and keeps them in step. Swiping checks the
 * matching radio button, and the group's check listener, built with this activity, handles taps on
 * the buttons. Page 0 is the course list fragment; page 1 is a search fragment built from the
 * intent's extras.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.R;

/**
 * The user's courses in two tabs: the course folders (CourseFragment) and the course search
 * (ResourceSearchFragment). The tab bar and the swiped page follow each other.
 */
public class ResCourseActivity extends FragmentHost {

    /**
     * Package-private, so other classes of this package can reach the pager and the indicator
     * view.
     */
    ViewPager viewPager;
    View leftIndicator;
    private RadioGroup tabGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_res_course);
        leftIndicator = findViewById(R.id.vLeftIndicator);
        tabGroup = (RadioGroup) findViewById(R.id.rgTabs);
        viewPager = (ViewPager) findViewById(R.id.vpCourse);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The pager's fragment manager calls this only when it has no fragment yet for the
                // position. Missing extras become an empty Bundle, so newInstance never receives
                // null.
                return position == 0 ? new CourseFragment()
                        : ResourceSearchFragment.newInstance(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Changing the checked button also fires the group listener set below.
                tabGroup.check(position == 0 ? R.id.rbtnLeft : R.id.rbtnRight);
            }
        });
        tabGroup.setOnCheckedChangeListener(new CourseTabCheckListener(this));
    }
}
