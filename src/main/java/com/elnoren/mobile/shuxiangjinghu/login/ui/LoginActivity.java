/*
 * Login screen with two launch modes picked from intent extras. With "isBind" or "isValidateInfo"
 * set, it shows one LoginFragment, given the intent extras, in a plain container. Otherwise it
 * builds a two-pane layout: a LoginFragment on the left, a web login page on the right, and a tab
 * bar whose underline image is animated between tabs. hideTabs and showTabs swap the tab bar for a
 * password-free login caption and record this in radioGroupHidden, which onBackPressed reads to
 * leave that mode before finishing. The Timer is cancelled in onDestroy.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.elnoren.core.FragmentHost;
import com.elnoren.core.util.DensityUtils;
import com.elnoren.fanya.common.api.ApiEndpoints;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.downloadcenter.download.DownloadManager;
import com.elnoren.mobile.shuxiangjinghu.downloadcenter.download.DownloadTask;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerFragment;

import java.util.List;
import java.util.Timer;

/**
 * 登录Activity
 */
public class LoginActivity extends FragmentHost {

    private RadioGroup radioGroup;
    private ImageView tabBottomImage;
    private RadioButton leftTab;
    private RadioButton rightTab;
    private TextView withoutPasswordText;
    private RelativeLayout radioGroupLayout;
    private int tabWidth;
    /**
     * True while hideTabs is in effect; stays false in the bind/validate mode, where back simply
     * finishes.
     */
    private boolean radioGroupHidden;

    private LoginFragment loginFragment;
    private WebAppViewerFragment webFragment;
    private Timer timer = new Timer();
    private int counter = 0;
    /**
     * Index of the tab the underline now sits under; it is the start point of the next animation.
     */
    private int currentTab = 0;
    ViewFlipper loginFlipper;
    private Button rightButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean isBind = false;
        boolean isValidatePhone = false;
        isBind = getIntent().getBooleanExtra("isBind", false);
        isValidatePhone = getIntent().getBooleanExtra("isValidateInfo", false);
        if (isBind || isValidatePhone) {
            setContentView(R.layout.fragment_container);

            // This local fragment shadows the field, so loginFragment stays null in this mode.
            LoginFragment loginFragment = new LoginFragment();
            loginFragment.setArguments(getIntent().getExtras());
            FragmentManager manager = getSupportFragmentManager();
            manager.beginTransaction().replace(R.id.container, loginFragment).commit();
        } else {
            setContentView(R.layout.activity_login);
            // Fragments go in before the views are looked up, and tabWidth is set before any tab
            // click can call moveTabIndicator.
            initFragments();
            initViews();
            initTabWidth();
        }
    }

    private void initTabWidth() {
        //每一个Tab的宽度
        tabWidth = DensityUtils.dp2px(this, 260) / 2;
    }

    private void initViews() {
        radioGroup = (RadioGroup) findViewById(R.id.rg_head);
        tabBottomImage = (ImageView) findViewById(R.id.iv_tab_bottom_img);
        leftTab = (RadioButton) findViewById(R.id.rb_login_tab_left);
        rightTab = (RadioButton) findViewById(R.id.rb_login_tab_right);
        withoutPasswordText = (TextView) findViewById(R.id.tv_without_password);
        radioGroupLayout = (RelativeLayout) findViewById(R.id.rl_radio_group);
        rightButton = (Button) findViewById(R.id.btnRight);
        rightButton.setVisibility(View.VISIBLE);

        leftTab.setOnClickListener(new LoginTabClickListener(this));
        rightTab.setOnClickListener(new LoginTabSecondClickListener(this));
        rightButton.setOnClickListener(new ServiceOnlineClickListener(this));
        findViewById(R.id.btnLeft).setOnClickListener(new LoginBackClickListener(this));
        loginFlipper = (ViewFlipper) findViewById(R.id.vfLogin);
    }

    /**
     * Moving from tab 0 to tab 1 at 260 px per tab animates the underline from x=0 to x=260.
     */
    final void moveTabIndicator(int to) {
        float fromXDelta = tabWidth * currentTab;
        float toXDelta = tabWidth * to;
        TranslateAnimation animation = new TranslateAnimation(fromXDelta,
                toXDelta, 0, 0);
        // A TranslateAnimation moves only the drawing, not the view, so fill-after keeps the
        // underline at its end position instead of snapping back.
        animation.setFillAfter(true);
        animation.setDuration(300);
        tabBottomImage.startAnimation(animation);
        // Updated after the animation is built, so the next move starts from the position just
        // reached.
        currentTab = to;
    }

    public void hideTabs() {
        radioGroupLayout.setVisibility(View.GONE);
        withoutPasswordText.setVisibility(View.VISIBLE);
        radioGroupHidden = true;
    }

    public void showTabs() {
        radioGroupLayout.setVisibility(View.VISIBLE);
        withoutPasswordText.setVisibility(View.GONE);
        radioGroupHidden = false;
    }

    private void initFragments() {
        loginFragment = new LoginFragment();
        // commitAllowingStateLoss does not throw if the activity's state was already saved, but
        // the transaction may then be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.flLoginLeft, loginFragment)
                .commitAllowingStateLoss();

        WebViewerParams params = new WebViewerParams();
        params.setUseClientTool(0);
        params.setUrl(ApiEndpoints.getLoginWebUrl());
        params.setTitle("");

        webFragment = WebAppViewerFragment.newInstance(params);
        getSupportFragmentManager().beginTransaction().replace(R.id.flLoginRight, webFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        if (radioGroupHidden) {
            showTabs();
            // Also returns the login fragment to its normal mode, keeping it in step with the
            // restored tab bar.
            loginFragment.showNormalLoginMode();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any tasks scheduled on the timer so they cannot run after the activity is
        // destroyed.
        timer.cancel();
        super.onDestroy();
    }

    private UserInfo getUserInfo() {
        return LoginManager.getInstance(this).getCurrentUser();
    }

    private void clearDownloads() {
        DownloadManager dm = DownloadManager.getInstance(this);
        List<DownloadTask> tasks = dm.getAllTasks();
        // Removes every task the manager returns, one at a time.
        for (DownloadTask task : tasks) {
            dm.removeTask(task);
        }
    }

    /**
     * Makes a fresh fragment for each position: 0 is the login form and any other position is the
     * web login page, with the same parameters as initFragments.
     */
    private class LoginPagerAdapter extends FragmentStatePagerAdapter {

        public LoginPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return new LoginFragment();
            } else {
                WebViewerParams params = new WebViewerParams();
                params.setUseClientTool(0);
                params.setUrl(ApiEndpoints.getLoginWebUrl());
                params.setTitle("");
                return WebAppViewerFragment.newInstance(params);
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

}
