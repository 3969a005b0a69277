/*
 * Drives a native class selector shown above the web page for the CLIENT_TEACHER_OPEN_WORKOREXAM
 * request. handle parses the class list from the page's parameter, preselects the first class, and
 * shows the selector row only when there are at least two classes. Tapping the row calls showMenu,
 * which builds the popup list once and reuses it afterwards. The listener classes in this package
 * share the protocol's package-private fields to switch the selection, reload the web view and
 * restore the row's look on dismiss.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.util.PopupManager;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.fanya.ClazzInfo;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParamsParser;
import com.fanzhou.ui.WebClient;

import java.util.ArrayList;

/**
 * 下拉选择班级
 */
public class CourseClassSelectorProtocol extends BaseJsClient {

    /**
     * These fields are package-private so ClazzItemClickListener, MenuKeyListener,
     * MenuDismissListener and ShowMenuClickListener can read and change them; selectedClazz is the
     * class currently named in classText.
     */
    Activity activity;
    PopupWindow popupWindow;
    ArrayList<ClazzInfo> clazzList;
    ClazzInfo selectedClazz;
    TextView classText;
    ImageView selectIcon;
    WebViewerParams params;
    private RelativeLayout classLayout;
    private View anchorView;

    public CourseClassSelectorProtocol(Activity activity,
                                       WebClient webClient, View contentView, WebViewerParams params) {
        super(activity, webClient);
        protocolName = "CLIENT_TEACHER_OPEN_WORKOREXAM";
        this.activity = activity;
        this.params = params;
        // These views come from the host's content view and must exist there, since the methods
        // below use them without null checks.
        classLayout = contentView.findViewById(R.id.rl_class);
        classText = contentView.findViewById(R.id.class_checked);
        selectIcon = contentView.findViewById(R.id.iv_select);
        anchorView = contentView.findViewById(R.id.view_line);
    }

    @Override
    public void handle(String param) {
        bindClazzList(param);
    }

    /**
     * With a null or empty list the row is hidden and no listener is attached; otherwise the first
     * class becomes the selection. For example, a single class is preselected but its row stays
     * hidden, while three classes show the row and open the menu on tap.
     */
    private void bindClazzList(String param) {

        clazzList = WebViewerParamsParser.parseClazzList(param);
        if (clazzList == null || clazzList.isEmpty()) {
            classLayout.setVisibility(View.GONE);
            return;
        }

        selectedClazz = clazzList.get(0);
        classText.setText(selectedClazz.getClazzName());
        classLayout.setVisibility(View.VISIBLE);
        classLayout.setOnClickListener(new ShowMenuClickListener(this));
        if (clazzList != null && clazzList.size() < 2) {
            classLayout.setVisibility(View.GONE);
        } else {
            classLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The popup is created lazily on the first tap and then kept. Each showing highlights the
     * label and flips the arrow up, and MenuDismissListener reverts both.
     */
    final void showMenu() {
        if (popupWindow == null) {
            createMenu();
        }
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(anchorView, 0, 0);
        PopupManager.getInstance().register(popupWindow);
        classText.setTextColor(activity.getResources().getColor(R.color.bg_select_tv));
        selectIcon.setImageResource(R.drawable.select_up);
    }

    /**
     * The adapter reads the outer clazzList and selectedClazz fields when its rows are drawn,
     * rather than holding its own copy.
     */
    private class ClazzMenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return clazzList.size();
        }

        @Override
        public Object getItem(int position) {
            return clazzList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are inflated once and reused through convertView. Colours are set in both
            // branches, so a recycled row never keeps the highlight of another class.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_class_menu, null);
            }
            TextView tvClass = (TextView) convertView.findViewById(R.id.tv_menu_item);
            tvClass.setText(clazzList.get(position).getClazzName());

            // Rows are matched to the selection by class ID, not by position.
            if (clazzList.get(position).getClazzID().equals(selectedClazz.getClazzID())) {
                tvClass.setBackgroundColor(activity.getResources().getColor(R.color.bg_select));
                tvClass.setTextColor(activity.getResources().getColor(R.color.bg_select_tv));
            } else {
                tvClass.setBackgroundColor(activity.getResources().getColor(R.color.white));
                tvClass.setTextColor(activity.getResources().getColor(R.color.bg_tv));
            }
            return convertView;
        }
    }

    private void createMenu() {
        View menu = LayoutInflater.from(activity).inflate(R.layout.popup_class_menu, null);
        ListView listView = (ListView) menu.findViewById(R.id.lv_menu);
        listView.setAdapter(new ClazzMenuAdapter());
        listView.setOnItemClickListener(new ClazzItemClickListener(this));
        listView.setOnKeyListener(new MenuKeyListener(this));
        // The popup fills its parent and gets a transparent background drawable, set together with
        // outside-touchable handling.
        popupWindow = new PopupWindow(menu, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // On dismiss the listener resets the label colour and the arrow.
        popupWindow.setOnDismissListener(new MenuDismissListener(this));
    }
}
