package com.elnoren.mobile.shuxiangjinghu.rss.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.elnoren.mobile.shuxiangjinghu.rss.RssChannelItemInfo;

import java.util.List;

/**
 * The reader's pages, one article each, in the same order as the channel list.
 */
public class RssChannelPagerAdapter extends FragmentStatePagerAdapter {

    private final List<RssChannelItemInfo> items;
    private final NewRssArticleFragment.OnAddRssSubscriptionListener listener;
    private String uuid;
    private String cataId;

    public RssChannelPagerAdapter(FragmentManager fm, List<RssChannelItemInfo> items,
            NewRssArticleFragment.OnAddRssSubscriptionListener listener) {
        super(fm);
        this.items = items;
        this.listener = listener;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setCataId(String cataId) {
        this.cataId = cataId;
    }

    public void addItems(List<RssChannelItemInfo> list) {
        items.addAll(list);
    }

    public void clear() {
        items.clear();
    }

    @Override
    public Fragment getItem(int position) {
        NewRssArticleFragment fragment = NewRssArticleFragment.newInstance(items.get(position),
                uuid, cataId);
        fragment.setOnAddRssSubscriptionListener(listener);
        return fragment;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
