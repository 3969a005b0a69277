/*
 * Base of the market screens: sets the shared market layout, looks up the title, right button and
 * pager, makes back finish the screen, and fills the pager with the adapter the subclass creates.
 * The title and right views are only looked up here and left for subclasses to fill.
 */
package com.elnoren.mobile.shuxiangjinghu.main.subscribemarket.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.ElnorenBaseActivity;
import com.elnoren.mobile.shuxiangjinghu.R;

/** A market screen: the title bar and the pages that the subclass's pager adapter makes. */
public abstract class SubscribeMarketBaseActivity extends ElnorenBaseActivity {

    protected TextView titleView;
    protected View rightView;
    protected ViewPager viewPager;

    /**
     * Called once from onCreate with the activity's support fragment manager, after the views
     * exist.
     */
    public abstract BasePagerAdapter<?> createPagerAdapter(FragmentManager fm);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscribe_market);
        initViews();
        // initViews must run first because it assigns viewPager; an override of initViews that
        // skips super leaves viewPager null here.
        viewPager.setAdapter(createPagerAdapter(getSupportFragmentManager()));
    }

    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tvTitle);
        rightView = findViewById(R.id.btnRight);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        Button backButton = (Button) findViewById(R.id.btnBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
