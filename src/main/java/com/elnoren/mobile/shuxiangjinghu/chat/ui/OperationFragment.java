/*
 * Builds the chat attachment panel: a paged grid of AttachItem actions chosen by the hosting
 * activity's type, eight items per page. onActivityCreated builds the item list, keeps the
 * activity as OperationListener when it implements it, and then creates every page up front. Each
 * page's grid uses a ListItemClickListener tied to this fragment and its page adapter, and
 * OperationPagerAdapter shows the prebuilt pages.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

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
import com.fanzhou.AppConfig;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class OperationFragment extends BaseFragment2 {

    private ViewPager viewPager;
    private CirclePageIndicator indicator;

    private List<AttachItem> attachItems;

    private List<View> pages;
    /**
     * Null when the hosting activity does not implement OperationListener.
     */
    OperationListener callback;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fra_operation, null);
        viewPager = CoreViewUtils.findView(view, R.id.viewPager);
        indicator = CoreViewUtils.findView(view, R.id.vIndicator);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must run before initPager, which pages through this list.
        attachItems = buildAttachItems();

        if (getActivity() instanceof OperationListener) {
            callback = (OperationListener)getActivity();
        }

        initPager();
    }

    /**
     * Every host gets the same five items first. Course chats add red packet (when enabled), live,
     * chat group and group, 8 or 9 in all, and the teacher check adds the same items either way.
     * Group chats reach 15 or 16 items, one-to-one chats 10 or 11 with voice call last, and any
     * other host keeps the five.
     */
    public List<AttachItem> buildAttachItems() {
        List<AttachItem> attachItems = new ArrayList<>();
        attachItems.add(new AttachItem(R.string.attach_picture, R.drawable.image_icon));
        attachItems.add(new AttachItem(R.string.attach_take_pic, R.drawable.photograph_icon));
        attachItems.add(new AttachItem(R.string.attach_note, R.drawable.item_chat_note));
        attachItems.add(new AttachItem(R.string.attach_my, R.drawable.item_chat_my));
        attachItems.add(new AttachItem(R.string.attach_yun_pan, R.drawable.item_att_file));
        if (activity instanceof CourseChatActivity) {
            CourseChatActivity courseChatActivity = (CourseChatActivity) activity;
            if (courseChatActivity.isTeacher()) {
                if (AppConfig.redPacketEnabled) {
                    attachItems.add(new AttachItem(R.string.attach_red_packet, R.drawable.item_chat_red_packet));
                }
                attachItems.add(new AttachItem(R.string.attach_live, R.drawable.item_chat_live));
            } else {
                if (AppConfig.redPacketEnabled) {
                    attachItems.add(new AttachItem(R.string.attach_red_packet, R.drawable.item_chat_red_packet));
                }
                attachItems.add(new AttachItem(R.string.attach_live, R.drawable.item_chat_live));
            }

            attachItems.add(new AttachItem(R.string.attach_chat_group, R.drawable.item_chat_chat_group));
            attachItems.add(new AttachItem(R.string.attach_group, R.drawable.item_chat_group));
        } else if (activity instanceof ChattingActivity) {
            // 话题
            attachItems.add(new AttachItem(R.string.attach_topic, R.drawable.item_chat_topic));

            ChattingActivity chattingActivity = (ChattingActivity) activity;
            if (chattingActivity.isGroupChat()) {
                // 答疑
                attachItems.add(new AttachItem(R.string.attach_qa, R.drawable.item_chat_qa));
                if (AppConfig.redPacketEnabled) {
                    attachItems.add(new AttachItem(R.string.attach_red_packet, R.drawable.item_chat_red_packet));
                }
                attachItems.add(new AttachItem(R.string.attach_live, R.drawable.item_chat_live));
                // 签到
                attachItems.add(new AttachItem(R.string.attach_sign_in, R.drawable.item_chat_sign_in));
                // 抢答
                attachItems.add(new AttachItem(R.string.attach_preemptive_answer, R.drawable.item_chat_preemptive_answer));
                // 选人
                attachItems.add(new AttachItem(R.string.attach_sel_person, R.drawable.item_chat_sel_person));
                // 论文
                attachItems.add(new AttachItem(R.string.attach_thesis, R.drawable.item_chat_thesis));
                // 成绩
                attachItems.add(new AttachItem(R.string.attach_grade, R.drawable.item_chat_grade));

                attachItems.add(new AttachItem(R.string.attach_chat_group, R.drawable.item_chat_chat_group));
                attachItems.add(new AttachItem(R.string.attach_group, R.drawable.item_chat_group));
            } else {
                if (AppConfig.redPacketEnabled) {
                    // 红包
                    attachItems.add(new AttachItem(R.string.attach_red_packet, R.drawable.item_chat_red_packet));
                }

                attachItems.add(new AttachItem(R.string.attach_live, R.drawable.item_chat_live));

                attachItems.add(new AttachItem(R.string.attach_chat_group, R.drawable.item_chat_chat_group));
                attachItems.add(new AttachItem(R.string.attach_group, R.drawable.item_chat_group));

                // 语音通话
                attachItems.add(new AttachItem(R.string.attach_voice_call, R.drawable.item_chat_voice));
            }
        }

        return attachItems;
    }

    /**
     * Pages are built once; the pager adds and removes these same views.
     */
    private void initPager() {
        pages = new ArrayList<>();
        // Ceiling of size / 8: 16 items give 15 / 8 + 1 = 2 pages, 8 items give 1; the list always
        // has at least the five base items.
        int pageCount = (attachItems.size() - 1) / 8 + 1;
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (int i = 0; i < pageCount; i++) {
            View page = inflater.inflate(R.layout.fra_operation_sub, null);
            GridView gv = CoreViewUtils.findView(page, R.id.gv_operation);
            // Page i shows items i*8 up to the end or (i+1)*8; with 10 items, page 1 gets items 8
            // and 9.
            OperationAdapter adapter = new OperationAdapter(getActivity(), 1, attachItems.subList(i * 8, Math.min(attachItems.size(), (i + 1) * 8)));
            gv.setAdapter(adapter);
            gv.setOnItemClickListener(new ListItemClickListener(this, adapter));
            pages.add(page);
        }

        OperationPagerAdapter pagerAdapter = new OperationPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
        // INVISIBLE rather than GONE keeps the indicator's space, so the layout does not shift.
        if (pageCount == 1) {
            indicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Does nothing if called before onActivityCreated has created the indicator.
     */
    public void setCurrentPage(int index) {
        if (indicator != null) {
            indicator.setCurrentItem(index);
        }
    }

    class OperationPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the view itself, which is why isViewFromObject compares by identity.
            View page = pages.get(position);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
