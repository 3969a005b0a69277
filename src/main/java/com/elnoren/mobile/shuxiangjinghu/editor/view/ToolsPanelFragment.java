/*
 * Builds a paged grid of tool icons from the tool names passed in its arguments under
 * "list_tools". After onCreateView finds the pager and indicator, onActivityCreated maps the names
 * to AttachItem entries and splits them into pages of at most eight. It then installs those pages
 * in a ViewPager with a circle indicator. Each page's grid has its own ToolItemClickListener,
 * which reports taps through toolSelectListener. An empty name list yields a default set of five
 * tools.
 */
package com.elnoren.mobile.shuxiangjinghu.editor.view;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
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
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ToolsPanelFragment extends BaseFragment2 {

    private ViewPager viewPager;
    private CirclePageIndicator pageIndicator;

    /**
     * Package-visible so ToolItemClickListener can read it at tap time; it may stay null, in which
     * case taps are ignored.
     */
    OperationListener toolSelectListener;

    /**
     * Replaced in onActivityCreated by the list from the arguments; the empty starting list only
     * holds before that.
     */
    private List<String> toolNames = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the XML root's layout params are not resolved against
        // container.
        View v = inflater.inflate(R.layout.fra_operation, null);

        viewPager = CoreViewUtils.findView(v, R.id.viewPager);
        pageIndicator = CoreViewUtils.findView(v, R.id.vIndicator);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments must be non-null here. The arguments are read in onActivityCreated, after
        // onCreateView has found viewPager and pageIndicator, so setupPages can use both.
        toolNames = getArguments().getStringArrayList("list_tools");
        // toolItems must be built before setupPages, which slices it into pages.
        toolItems = buildToolItems();
        setupPages();
    }


    public void setToolSelectListener(OperationListener listener) {
        this.toolSelectListener = listener;
    }


    /**
     * Maps names to items through a fixed table of six localized labels, using exact string
     * equality with the resource text. Unmatched names are skipped, and the output keeps input
     * order. For example, the names [picture label, "work", my label] give two items: picture,
     * then my.
     */
    public List<AttachItem> buildToolItems() {
        List<AttachItem> resLIst = new ArrayList<AttachItem>();
        // Only a non-null, empty list takes the default branch, which adds cloud disk, my, test,
        // picture and take photo, in that order.
        if (toolNames != null && toolNames.size() == 0) {
            resLIst.add(new AttachItem(R.string.attach_yun_pan, R.drawable.item_att_file));
            resLIst.add(new AttachItem(R.string.attach_my, R.drawable.item_chat_my));
            resLIst.add(new AttachItem(R.string.attach_test, R.drawable.item_cy_tools));
            resLIst.add(new AttachItem(R.string.attach_picture, R.drawable.image_icon));
            resLIst.add(new AttachItem(R.string.attach_take_pic, R.drawable.photograph_icon));
        } else {
            for (int i = 0; i < toolNames.size(); i++) {
                // getResources requires the fragment to be attached when this loop runs.
                if (toolNames.get(i).equals(getResources().getString(R.string.attach_test))) {
                    resLIst.add(new AttachItem(R.string.attach_test, R.drawable.item_cy_tools));
                } else if (toolNames.get(i).equals(getResources().getString(R.string.attach_yun_pan))) {
                    resLIst.add(new AttachItem(R.string.attach_yun_pan, R.drawable.item_att_file));
                } else if (toolNames.get(i).equals(getResources().getString(R.string.attach_my))) {
                    resLIst.add(new AttachItem(R.string.attach_my, R.drawable.item_chat_my));
                } else if (toolNames.get(i).equals(getResources().getString(R.string.attach_note))) {
                    resLIst.add(new AttachItem(R.string.attach_note, R.drawable.item_chat_note));
                } else if (toolNames.get(i).equals(getResources().getString(R.string.attach_picture))) {
                    resLIst.add(new AttachItem(R.string.attach_picture, R.drawable.image_icon));
                } else if (toolNames.get(i).equals(getResources().getString(R.string.attach_take_pic))) {
                    resLIst.add(new AttachItem(R.string.attach_take_pic, R.drawable.photograph_icon));
                }
            }
        }

        Log.e("TTA", "***********reslist:************" + resLIst.size());
        return resLIst;

    }


    /**
     * One inflated view per page, built in setupPages and reused by ToolPagerAdapter each time the
     * pager shows that page.
     */
    private List<View> pageViews;

    private void setupPages() {

        pageViews = new ArrayList<View>();
        int maxItem = 8;
        // Ceiling division: 8 items give 7/8+1 = 1 page, 9 give 8/8+1 = 2, and 17 give 3. With no
        // items it gives -1/8+1 = 1, because Java integer division truncates toward zero, so one
        // empty page is still created.
        int pages = (toolItems.size() - 1) / maxItem + 1;

        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < pages; ++i) {
            View v = inflater.inflate(R.layout.fra_operation_sub, null);
            GridView grid = CoreViewUtils.findView(v, R.id.gv_operation);

            // Page i shows items from i*8 up to, but not including, min(size, (i+1)*8); with 10
            // items, page 1 gets indices 8 and 9. subList returns a view backed by toolItems, so
            // toolItems must not be structurally changed while the adapters use it.
            OperationAdapter adapter = new OperationAdapter(getActivity(), 1, toolItems.subList(i * maxItem, Math.min(toolItems.size(), (i + 1) * maxItem)));
            grid.setAdapter(adapter);

            // Each grid gets a listener bound to its own adapter, so a tap index resolves within
            // that page's slice.
            grid.setOnItemClickListener(new ToolItemClickListener(this, adapter));
            pageViews.add(v);
        }

        ToolPagerAdapter adapter = new ToolPagerAdapter();
        viewPager.setAdapter(adapter);
        // The indicator is attached only after the pager has an adapter, because
        // CirclePageIndicator.setViewPager throws when the pager has none.
        pageIndicator.setViewPager(viewPager);
        // With a single page the indicator is hidden but still takes up its space, since
        // INVISIBLE, unlike GONE, stays in layout.
        if (pages == 1) {
            pageIndicator.setVisibility(View.INVISIBLE);
        }
    }


    private List<AttachItem> toolItems;

    /**
     * Moves the pager through the indicator; before onCreateView has set pageIndicator, the call
     * does nothing.
     */
    public void setCurrentPage(int index) {
        if (pageIndicator != null)
            pageIndicator.setCurrentItem(index);
    }

    /**
     * Serves the prebuilt page views instead of creating pages on demand. instantiateItem adds the
     * stored view and returns that view as the page key, and isViewFromObject compares keys by
     * identity.
     */
    class ToolPagerAdapter extends PagerAdapter {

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
            // Removes the stored view for that position rather than the object passed in. The view
            // stays in pageViews, so it can be added back when the page returns.
            View view = pageViews.get(position);
            container.removeView(view);
        }

        @Override
        public boolean isViewFromObject(View v, Object o) {
            return v == o;
        }
    }

}
