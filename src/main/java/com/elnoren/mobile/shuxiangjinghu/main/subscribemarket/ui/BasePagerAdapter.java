package com.elnoren.mobile.shuxiangjinghu.main.subscribemarket.ui;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The pages of a market screen. A market shows one page unless the subclass says otherwise;
 * T names the kind of page the subclass makes.
 */
public abstract class BasePagerAdapter<T> extends FragmentPagerAdapter {

    public BasePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 1;
    }
}
