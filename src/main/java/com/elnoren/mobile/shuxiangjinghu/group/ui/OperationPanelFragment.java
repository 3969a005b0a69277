/*
 * Builds a paged grid of chat attachment operations. It is laid out eight per page in a ViewPager
 * with a circle indicator, and reports the tapped operation's type to an OperationListener.
 * onCreateView finds the pager and the indicator. onActivityCreated then builds the item list and
 * the pages, and that order matters because initPages uses both views and menuItems.
 * setOperationListener may be called at any time, since the listener is read only when a tap
 * happens.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.elnoren.core.BaseFragment2;
import com.elnoren.core.util.CoreViewUtils;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.AttachItem;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.OperationAdapter;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.OperationListener;
import com.fanzhou.AppConfig;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class OperationPanelFragment extends BaseFragment2 {
    private ViewPager pager;
    private CirclePageIndicator pageIndicator;
    private List<AttachItem> menuItems;
    private List<AttachItem> allMenuItems;
    private List<View> pageViews;
    /**
     * Package-visible so OperationItemClickListener can read it when a tap happens; may be null.
     */
    OperationListener listener;

    /**
     * Serves the pages prebuilt in pageViews instead of inflating them on demand. Each page's root
     * view is used as its key object.
     */
    class OperationPagerAdapter extends PagerAdapter {
        OperationPagerAdapter() {
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View subView = pageViews.get(position);
            // The same view instance is added and removed as the pager scrolls, so it must not
            // still have another parent when it is added.
            container.addView(subView);
            return subView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Matches because instantiateItem returns the page view itself as the key.
            return view == object;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from the root element are not applied
        // against the container.
        View root_view = inflater.inflate(R.layout.fra_operation, null);
        pager = (ViewPager) root_view.findViewById(R.id.viewPager);
        pageIndicator = (CirclePageIndicator) root_view.findViewById(R.id.vIndicator);
        return root_view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before initPages, which slices menuItems into pages.
        menuItems = buildMenuItems();
        initPages();
    }

    /**
     * Returns a fresh list in fixed display order. There are 12 items, or 13 when
     * AppConfig.showRedPacket adds the red packet entry after the Q&A entry.
     */
    public List<AttachItem> buildMenuItems() {
        List<AttachItem> items = new ArrayList();
        items.add(new AttachItem(R.string.attach_picture, R.drawable.image_icon));
        items.add(new AttachItem(R.string.attach_take_pic, R.drawable.photograph_icon));
        items.add(new AttachItem(R.string.attach_note, R.drawable.item_chat_note));
        items.add(new AttachItem(R.string.attach_my, R.drawable.item_chat_my));
        items.add(new AttachItem(R.string.attach_yun_pan, R.drawable.item_att_file));
        items.add(new AttachItem(R.string.attach_qa, R.drawable.item_chat_qa));
        if (AppConfig.showRedPacket) {
            items.add(new AttachItem(R.string.attach_red_packet, R.drawable.item_chat_red_packet));
        }
        items.add(new AttachItem(R.string.attach_live, R.drawable.item_chat_live));
        items.add(new AttachItem(R.string.attach_sign_in, R.drawable.item_chat_sign_in));
        items.add(new AttachItem(R.string.attach_remind, R.drawable.item_chat_remind));
        items.add(new AttachItem(R.string.attach_wechat, R.drawable.item_groulist));
        items.add(new AttachItem(R.string.attach_grouplist, R.drawable.item_wechat));
        items.add(new AttachItem(R.string.attach_voice, R.drawable.item_voice));

        return items;
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    private void initPages() {
        pageViews = new ArrayList();
        // Ceiling division by 8 per page: 13 items give (12/8)+1 = 2 pages, 8 give (7/8)+1 = 1. An
        // empty list also gives one page, because -1/8 truncates to 0.
        int subViewCount = ((menuItems.size() - 1) / 8) + 1;
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < subViewCount; i++) {
            View subView = inflater.inflate(R.layout.fra_operation_sub, null);
            GridView gvOperation = (GridView) CoreViewUtils.findView(subView, R.id.gv_operation);
            // Each page shows items [i*8, min(size, (i+1)*8)); with 13 items page 1 covers indexes
            // 8 to 12. subList returns a view of menuItems, not a copy.
            OperationAdapter adapter = new OperationAdapter(getActivity(), 1, menuItems.subList(i * 8, Math.min(menuItems.size(), (i + 1) * 8)));
            gvOperation.setAdapter(adapter);
            // PanelDragListener returns true for every drag event on the pager.
            pager.setOnDragListener(new PanelDragListener(this));
            gvOperation.setOnItemClickListener(new OperationItemClickListener(this, adapter));
            pageViews.add(subView);
        }
        PagerAdapter pagerAdapter = new OperationPagerAdapter();
        pager.setAdapter(pagerAdapter);
        pageIndicator.setViewPager(pager);
        // INVISIBLE hides the dots for a single page but keeps their space in the layout.
        if (subViewCount == 1) {
            pageIndicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Moves through the indicator. The call is ignored when onCreateView has not yet run.
     */
    public void setCurrentPage(int pageIndex) {
        if (pageIndicator != null) {
            pageIndicator.setCurrentItem(pageIndex);
        }
    }

    /** Shows the given page of the panel. */
    public void setCurrentItem(int page) {
        // Calls made before the adapter is set, or with a page outside 0 to count-1, are ignored.
        if (pager != null && pager.getAdapter() != null && page >= 0 && page < pager.getAdapter().getCount()) {
            pager.setCurrentItem(page);
        }
    }
}
