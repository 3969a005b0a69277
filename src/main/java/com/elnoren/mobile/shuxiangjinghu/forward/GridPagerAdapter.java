/*
 * Pages a fixed list of prebuilt GridViews in a ViewPager. It adds a page's view to the container
 * when the page is created and removes it when the page is destroyed.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import java.util.List;

class GridPagerAdapter extends PagerAdapter {
    List<GridView> gridViews;

    GridPagerAdapter(List<GridView> gridViews) {
        this.gridViews = gridViews;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GridView gridView = gridViews.get(position);
        container.addView(gridView);
        // The page's key object is the GridView itself, which is why isViewFromObject compares by
        // identity.
        return gridView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Each GridView instance is reused for its position, so it must be detached here before
        // the pager can add it again.
        container.removeView(gridViews.get(position));
    }

    @Override
    public int getCount() {
        return gridViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
