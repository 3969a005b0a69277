/*
 * Shows a bottom popup that lays out labelled option icons on swipeable pages of up to eight, in
 * four columns, and reports which label is tapped. show copies the ordered label-to-icon map and
 * slices the labels into one GridView per page, each backed by an OptionGridAdapter. It pages them
 * through GridPagerAdapter with a circle indicator, then builds and shows the PopupWindow. Cell
 * taps reach the OptionSelectListener through OptionItemClickListener. Tapping the panel root or
 * the dismiss button closes the popup, and onDismiss passes the close on to the DismissCallback.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.elnoren.core.util.PopupManager;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选项弹窗
 */
public class OptionsPopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {
    /**
     * Read by OptionItemClickListener. It may stay null, in which case option taps are ignored.
     */
    OptionSelectListener optionListener;
    /**
     * Created by each show call and replaced by the next one. Read by dismiss, onClick and
     * DismissOnClickListener.
     */
    PopupWindow popupWindow;
    private DismissCallback dismissListener;
    private boolean showToolBar = true;
    private boolean fullScreen = false;

    /**
     * Defaults to showing the toolbar and to a popup as tall as its content, anchored at the
     * bottom.
     */
    public OptionsPopupWindow() {
        showToolBar = true;
        fullScreen = false;
    }

    public OptionsPopupWindow(boolean showToolBar, boolean fullScreen) {
        this.showToolBar = showToolBar;//是否显示顶部标题栏
        this.fullScreen = fullScreen;//是否是全屏
    }

    public void show(final Context context, View anchor, LinkedHashMap<String, Integer> optionIcons) {
        // With no options nothing is shown, and popupWindow keeps its previous value.
        if (optionIcons == null || optionIcons.isEmpty()) {
            return;
        }

        Map<String, Integer> options = new LinkedHashMap<>();
        List<String> optionList = new ArrayList<>();
        // The copy keeps the caller's insertion order, and that order sets the order of the cells
        // across pages.
        options.putAll(optionIcons);
        String[] array = new String[options.keySet().size()];
        Collections.addAll(optionList, options.keySet().toArray(array));

        // 绑定布局
        View popupRoot = LayoutInflater.from(context).inflate(R.layout.pw_options_panel, null);
        popupRoot.setOnClickListener(new DismissOnClickListener(this));
        View toolBar = popupRoot.findViewById(R.id.toolBar);
        // When the toolbar is hidden, the popup can still be closed by tapping the panel root or
        // touching outside the popup.
        if (showToolBar) {
            ((ImageButton) popupRoot.findViewById(R.id.btn_dismiss)).setOnClickListener(this);
            toolBar.setVisibility(View.VISIBLE);
        } else {
            toolBar.setVisibility(View.GONE);
        }

        ((ImageButton) popupRoot.findViewById(R.id.btn_dismiss)).setOnClickListener(this);
        ViewPager vpOptions = (ViewPager) popupRoot.findViewById(R.id.vp_operation);
        CirclePageIndicator indicator = (CirclePageIndicator) popupRoot.findViewById(R.id.indicator);

        // 构建资源操作GridView
        List<GridView> gridViewList = new ArrayList<>();
        // Paging trace with 10 options. Page 1 takes indices 0 to 7 because 10 >= 8. Page 2 takes
        // indices 8 to 9 because 10 < 16. The loop then stops because 10 > 16 is false. With
        // exactly 8 options there is one page, because 8 > 8 is false after page 1.
        int maxCountEveryPage = 8;
        int maxColumn = 4;
        int page = 1;
        // A do-while builds at least one page. Because of the empty check above, that page holds
        // at least one option.
        do {
            List<String> sub;
            if (optionList.size() >= page * maxCountEveryPage) {
                // Each subList is a view of optionList, which is not changed afterwards, so every
                // page's adapter sees a stable slice.
                sub = optionList.subList((page - 1) * maxCountEveryPage, page * maxCountEveryPage);
            } else {
                sub = optionList.subList((page - 1) * maxCountEveryPage, optionList.size());
            }
            GridView gridView = new GridView(context);
            gridView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            gridView.setNumColumns(maxColumn);
            // Every page gets the full icon map, since each adapter looks up icons by label.
            OptionGridAdapter adapter = new OptionGridAdapter(context, sub, options);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new OptionItemClickListener(this));
            gridViewList.add(gridView);
            page++;
        } while (optionList.size() > (page - 1) * maxCountEveryPage);
        vpOptions.setAdapter(new GridPagerAdapter(gridViewList));
        indicator.setViewPager(vpOptions);
        if (gridViewList.size() == 1) {
            // 只有一页时隐藏指示器
            indicator.setVisibility(View.INVISIBLE);
        }

        // 构建PopupWindow
        if (fullScreen) {
            // In full screen the popup covers the whole window with a translucent dark background.
            // Taps that no child consumes reach popupRoot and dismiss the popup through
            // DismissOnClickListener.
            popupWindow = new PopupWindow(popupRoot, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#33000000")));
            popupWindow.setAnimationStyle(R.style.popup_window);//设置动画
        } else {
            // Otherwise the popup is as tall as its content and has a transparent background.
            popupWindow = new PopupWindow(popupRoot, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(android
                    .R.color.transparent)));
            popupWindow.setAnimationStyle(R.style.popupwindow_bottom_anmation);//设置动画
        }
        // A background drawable combined with outside-touchable lets touches outside the popup
        // dismiss it.
        popupWindow.setOutsideTouchable(true);
        // Every close, whatever its cause, is routed to onDismiss.
        popupWindow.setOnDismissListener(this);
        // Shown at the bottom of the anchor's window. The anchor only supplies the window.
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        PopupManager.getInstance().register(popupWindow);
    }

    public void dismiss() {
        // Does nothing before show has created a popup, or once the popup is closed.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_dismiss:
                // popupWindow is already set here, because the button only gets this listener
                // inside show.
                popupWindow.dismiss();
                break;
        }
    }

    @Override
    public void onDismiss() {
        // The DismissCallback is optional. Without one, the close is not reported.
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }

    public void setOptionListener(OptionSelectListener optionListener) {
        this.optionListener = optionListener;
    }

    public void setDismissListener(DismissCallback dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface OptionSelectListener {
        void onOptionSelected(String option);
    }

    public interface DismissCallback {
        void onDismissed();
    }

    public interface GridItemClickListener {
        void onItemClick(View parent, int position);
    }
}
