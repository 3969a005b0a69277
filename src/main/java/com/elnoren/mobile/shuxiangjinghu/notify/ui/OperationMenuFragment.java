/*
 * Shows a paged grid of attachment operations. The views are inflated in onCreateView. In
 * onActivityCreated the fixed item list is built and then split into pages of 8. Each page's
 * GridView gets its own adapter over a sublist, and taps are reported as name resource ids to the
 * OperationListener. The ViewPager shows the prebuilt page views, and the circle indicator is
 * hidden when there is only one page.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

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

/**
 * 功能入口
 */
public class OperationMenuFragment extends BaseFragment2 {

    ViewPager viewPager;

    CirclePageIndicator indicator;

    private List<AttachItem> pendingItems;

    private List<AttachItem> items;

    private List<View> pageViews;

    /**
     * Read by OperationItemClickListener on every tap; it stays null until setListener is called.
     */
    OperationListener listener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fra_operation, null);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        indicator = (CirclePageIndicator) view.findViewById(R.id.vIndicator);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run after onCreateView, since setupPages uses viewPager and indicator.
        items = buildOperationItems();
        setupPages();
    }


    /**
     * Order matters because grid position maps to this list. There are 12 items, or 13 when red
     * packets are enabled, with the red packet placed after Q&A.
     */
    public List<AttachItem> buildOperationItems() {
        List<AttachItem> items = new ArrayList<AttachItem>();
        items.add(new AttachItem(R.string.attach_picture, R.drawable.image_icon));//图片
        items.add(new AttachItem(R.string.attach_take_pic, R.drawable.photograph_icon));//拍照
        items.add(new AttachItem(R.string.attach_note, R.drawable.item_chat_note));//笔记
        items.add(new AttachItem(R.string.attach_my, R.drawable.item_chat_my));//我
        items.add(new AttachItem(R.string.attach_yun_pan, R.drawable.item_att_file));//文件
        items.add(new AttachItem(R.string.attach_qa, R.drawable.item_chat_qa));//问答

        if (AppConfig.RED_PACKET_ENABLED) {
            items.add(new AttachItem(R.string.attach_red_packet, R.drawable.item_chat_red_packet));//红包
        }

        items.add(new AttachItem(R.string.attach_live, R.drawable.item_chat_live));//直播
        items.add(new AttachItem(R.string.attach_sign_in, R.drawable.item_chat_sign_in));//签到
        items.add(new AttachItem(R.string.attach_remind, R.drawable.item_chat_remind));//提醒

        items.add(new AttachItem(R.string.attach_preemptive_answer, R.drawable.item_chat_preemptive_answer));//抢答
        items.add(new AttachItem(R.string.attach_voice, R.drawable.item_voice));//语音

        return items;
    }

    public void setListener(OperationListener listener) {
        this.listener = listener;
    }

    private void setupPages() {
        pageViews = new ArrayList<>();

        // 每页8个条目
        int pageCount = (items.size() - 1) / 8 + 1;

        LayoutInflater inflater = LayoutInflater.from(activity);

        for (int i = 0; i < pageCount; i++) {
            View view = inflater.inflate(R.layout.fra_operation_sub, null);
            GridView gvOperations = (GridView) CoreViewUtils.findView(view, R.id.gv_operation);
            OperationAdapter adapter = new OperationAdapter(
                    getActivity(),
                    1,
                    items.subList(i * 8, Math.min(items.size(), (i + 1) * 8))
            );
            gvOperations.setAdapter(adapter);
            viewPager.setOnDragListener(new OperationDragListener(this));

            gvOperations.setOnItemClickListener(new OperationItemClickListener(this, adapter));

            pageViews.add(view);
        }

        OperationPagerAdapter pagerAdapter = new OperationPagerAdapter();

        viewPager.setAdapter(pagerAdapter);

        indicator.setViewPager(viewPager);
        if (pageCount == 1) {
            // INVISIBLE keeps the indicator's space in the layout while hiding the dots.
            indicator.setVisibility(View.INVISIBLE);
        }
    }

    public void setCurrentPage(int item) {
        // Guarded because the indicator exists only after onCreateView.
        if (indicator != null) {
            indicator.setCurrentItem(item);
        }
    }

    /**
     * Serves the prebuilt page views: instantiateItem adds the stored view, destroyItem removes it
     * without discarding it, and the view itself is the page key, so it is matched by identity.
     */
    class OperationPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
