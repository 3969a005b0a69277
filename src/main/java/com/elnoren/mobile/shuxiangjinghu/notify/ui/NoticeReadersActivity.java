/*
 * Shows a notice's readers split into read and unread, with a radio tab group above a two-page
 * ViewPager. onCreate reads the notice from the intent and wires the tab and page listeners. It
 * builds pages that each get the same notice plus a read flag. Tab labels are first filled from
 * the notice's own counts and go through setReadCount and setUnreadCount, which pages can call
 * later.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.notify.NoticeInfo;

/**
 * Who has read a notice and who has not: two tabs over two pages (NoticeReadersFragment with
 * read true and false); each list reports its count to the tabs. Extra: "notice".
 */
public class NoticeReadersActivity extends FragmentHost {
    RadioGroup tabGroup;
    RadioButton firstTab;
    RadioButton secondTab;
    ViewPager viewPager;
    private NoticeInfo notice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_readers);
        notice = getIntent().getParcelableExtra("notice");
        ((TextView) findViewById(R.id.tvTitle)).setText("阅读情况");
        findViewById(R.id.btnLeft).setOnClickListener(new ReadersCloseListener(this));
        tabGroup = (RadioGroup) findViewById(R.id.rgTabs);
        firstTab = (RadioButton) findViewById(R.id.rbRead);
        secondTab = (RadioButton) findViewById(R.id.rbUnread);
        firstTab.setOnClickListener(new ReaderTabFirstListener(this));
        secondTab.setOnClickListener(new ReaderTabSecondListener(this));
        viewPager = (ViewPager) findViewById(R.id.vpReaders);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                NoticeReadersFragment fragment = new NoticeReadersFragment();
                Bundle args = new Bundle();
                args.putParcelable("notice", notice);
                // Page 0 is the read list and page 1 the unread list. This order must match
                // firstTab being the read tab and secondTab the unread one.
                args.putBoolean("read", position == 0);
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        viewPager.addOnPageChangeListener(new ReadersPageChangeListener(this));
        // The first tab is checked to match the pager's starting page, 0.
        tabGroup.check(firstTab.getId());
        // Without a notice extra the tabs keep their layout text. The unread count is derived:
        // with count_all 30 and count_read 12, the second tab shows 18.
        if (notice != null) {
            setReadCount(notice.getCount_read());
            setUnreadCount(notice.getCount_all() - notice.getCount_read());
        }
    }

    /**
     * Negative counts are clamped, so -2 is shown as 0. The same holds for setUnreadCount, where a
     * read count above the total would otherwise give a negative number.
     */
    public void setReadCount(int count) {
        firstTab.setText("已读(" + Math.max(0, count) + ")");
    }

    public void setUnreadCount(int count) {
        secondTab.setText("未读(" + Math.max(0, count) + ")");
    }
}
