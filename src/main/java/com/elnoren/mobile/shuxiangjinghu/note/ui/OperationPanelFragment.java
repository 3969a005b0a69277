/*
 * Shows a paged grid of attachment items and reports the tapped one to an OperationListener.
 * onCreateView finds the view pager and indicator; onActivityCreated then builds the item list and
 * splits it into pages of 8, each a grid with its own adapter and click listener. The listener is
 * read at tap time, so setOperationListener works whether it is called before or after the pages
 * are built.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.os.Bundle;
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
    private ViewPager viewPager;
    private CirclePageIndicator pageIndicator;
    private List<View> pages;
    private List<AttachItem> items;
    /**
     * Package-private so each page's click listener can read it; while it is null, taps are
     * ignored.
     */
    OperationListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fra_operation, null);
        viewPager = (ViewPager) CoreViewUtils.findView(view, R.id.viewPager);
        pageIndicator = (CirclePageIndicator) CoreViewUtils.findView(view, R.id.vIndicator);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Items must exist before setupPages slices them, and both steps need the views found in
        // onCreateView.
        items = buildItems();
        setupPages();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    public List<AttachItem> buildItems() {
        // The list holds 12 items, or 13 when AppConfig.showRedPacket is on, in a fixed order that
        // sets each item's page and slot.
        List<AttachItem> items = new ArrayList<>();
        items.add(new AttachItem(R.string.attach_picture, R.drawable.image_icon));
        items.add(new AttachItem(R.string.attach_take_pic, R.drawable.photograph_icon));
        items.add(new AttachItem(R.string.attach_note, R.drawable.item_chat_note));
        items.add(new AttachItem(R.string.attach_my, R.drawable.item_chat_my));
        items.add(new AttachItem(R.string.attach_yun_pan, R.drawable.item_att_file));
        items.add(new AttachItem(R.string.attach_qa, R.drawable.item_chat_qa));
        items.add(new AttachItem(R.string.attach_remind, R.drawable.item_chat_remind));
        items.add(new AttachItem(R.string.attach_live, R.drawable.item_chat_live));
        items.add(new AttachItem(R.string.attach_sign_in, R.drawable.item_chat_sign_in));
        items.add(new AttachItem(R.string.attach_chat_group, R.drawable.item_chat_chat_group));
        items.add(new AttachItem(R.string.attach_group, R.drawable.item_chat_group));
        // The optional item goes in before the last one, so the voice item stays at the end either
        // way.
        if (AppConfig.showRedPacket) {
            items.add(new AttachItem(R.string.attach_red_packet, R.drawable.item_chat_red_packet));
        }
        items.add(new AttachItem(R.string.attach_voice, R.drawable.item_voice));
        return items;
    }

    private void setupPages() {
        pages = new ArrayList<>();

        // 每页8项
        int numPage = (items.size() - 1) / 8 + 1;
        // numPage is a ceiling division by 8: 12 items give (11 / 8) + 1 = 2 pages, 8 give 1 and
        // 13 give 2; an empty list still gives 1 page.
        LayoutInflater inflater = LayoutInflater.from(context);
        int i = 0, size = items.size();

        while (i < numPage) {
            View page = inflater.inflate(R.layout.fra_operation_sub, null);
            GridView gridView = (GridView) CoreViewUtils.findView(page, R.id.gv_operation);
            // Page i shows items i*8 up to but not including min(size, (i+1)*8); with 12 items
            // page 1 gets indices 8 to 11.
            OperationAdapter adapter = new OperationAdapter(getActivity(), 1, items.subList(i * 8, Math.min(size, (i + 1) * 8)));
            gridView.setAdapter(adapter);
            // Each grid's listener is bound to that grid's own adapter, so positions map into the
            // page's slice.
            gridView.setOnItemClickListener(new OperationItemClickListener(this, adapter));

            pages.add(page);
            i++;
        }

        // The pager adapter reads the pages list, so pages must be filled before it is set.
        PagerAdapter adapter = new PagerPageAdapter();
        viewPager.setAdapter(adapter);
        pageIndicator.setViewPager(viewPager);
        // 如果只有一页, 则隐藏页码
        if (numPage == 1) {
            // INVISIBLE rather than GONE keeps the indicator's space in the layout.
            pageIndicator.setVisibility(View.INVISIBLE);
        }
    }

    public void selectPage(int index) {
        // Does nothing before onCreateView has found the indicator.
        if (pageIndicator != null) {
            pageIndicator.setCurrentItem(index);
        }
    }

    class PagerPageAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are built once and held for the fragment's life: instantiate adds the stored
            // view and destroy removes it, never inflating a new one.
            View view = pages.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key is the view itself, so an identity comparison is enough.
            return view == object;
        }
    }

}
