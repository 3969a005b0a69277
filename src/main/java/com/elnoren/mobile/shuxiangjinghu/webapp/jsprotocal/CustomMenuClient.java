/*
 * Lets the page configure two top-bar buttons: position 0 drives the btnOper views and position 1
 * the btnOperLeft views. applyMenu parses the JSON into a WebAppButton and either hides that
 * button or binds it. A title wins over an icon, and with neither the button is hidden. A click
 * runs the button's action through the WebClient, or, when the button has children, opens a
 * PopupWindow listing them, whose rows run their own actions. Icons are sized from dp, their path
 * is rewritten for the server or the local cache, and loading keeps the view disabled for 200 ms
 * until ResetEnabledRunnable enables it again.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.core.util.PopupManager;
import com.elnoren.core.util.TextUtil;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.downloadcenter.download.DownloadPaths;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebAppButton;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerFragment;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.DensityUtil;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.StringUtils;

import java.io.File;
import java.util.List;

/**
 * 自定义顶部菜单按钮协议
 */

public class CustomMenuClient extends BaseJsClient {
    /**
     * Marker substrings that loadIcon looks for in icon paths.
     */
    private final String originKey = "origin";
    private final String chaptersKey = "chapters";
    private ImageView operIcon;
    private ImageView operLeftIcon;
    private TextView operText;
    private View operView;
    private View operLeftView;
    private TextView operLeftText;
    /**
     * Package-visible so PopupItemClickListener can dismiss it. It is null until the first popup
     * is built.
     */
    PopupWindow popupWindow;
    /**
     * The button the current popup was built for, compared by identity in showPopup.
     */
    private WebAppButton popupItem;
    private Activity activity;
    /**
     * Bound to the Looper of the thread that constructs the client, and used to post the delayed
     * re-enable of icons.
     */
    private Handler handler = new Handler();
    /**
     * Must be attached for icons to load. When it is null, loadIcon never starts a load.
     */
    WebAppViewerFragment viewerFragment;

    public CustomMenuClient(Activity activity, View view, WebClient webClient, WebAppViewerFragment webAppViewerFragment) {
        super(activity, webClient);
        this.operView = view.findViewById(R.id.btnOper);
        this.operIcon = (ImageView) view.findViewById(R.id.ivOper);
        this.operText = (TextView) view.findViewById(R.id.tvOper);
        this.operLeftView = view.findViewById(R.id.btnOperLeft);
        this.operLeftIcon = (ImageView) view.findViewById(R.id.ivOperLeft);
        this.operLeftText = (TextView) view.findViewById(R.id.tvOperLeft);
        this.activity = activity;
        this.clientName = "CLIENT_CUSTOM_MENU";
        this.viewerFragment = webAppViewerFragment;
    }

    @Override
    public void handleRequest(String data) {
        applyMenu(data);
    }

    public void applyMenu(String json) {
        // When the parse gives null, both buttons stay as they were. Positions other than 0 and 1
        // are ignored.
        WebAppButton button = WebAppButton.parse(json);
        if (button != null) {
            if (button.getPosition() == 0) {
                // A show value of 0 hides the button, and any other value shows and binds it.
                if (button.getShow() == 0) {
                    operView.setVisibility(View.GONE);
                } else {
                    bindMenuItem(button, operView, operText, operIcon);
                }
            } else if (button.getPosition() == 1) {
                if (button.getShow() == 0) {
                    operLeftView.setVisibility(View.GONE);
                } else {
                    bindMenuItem(button, operLeftView, operLeftText, operLeftIcon);
                }
            }
        }
    }

    private void bindMenuItem(WebAppButton button, View rootView, TextView titleView, ImageView iconView) {
        rootView.setVisibility(View.VISIBLE);
        // The title takes priority, so a button with both a title and an icon shows only the text.
        if (!TextUtil.isEmpty(button.getTitle())) {
            //标题
            titleView.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.GONE);
            titleView.setText(button.getTitle());
        } else if (!StringUtils.isBlank(button.getIcon())) {
            //图标
            iconView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.GONE);
            loadIcon(button, iconView);
        } else {
            // With neither a title nor an icon the button stays hidden, and only the default image
            // is set on its icon view.
            rootView.setVisibility(View.GONE);
            iconView.setImageResource(R.drawable.icon_default_webapp);
        }

        // An item with children opens a popup on click, and other items run their action. With
        // neither, the listener of an earlier item is dropped.
        if (!TextUtil.isEmpty(button.getAction()) || (button.getChildren() != null && !button.getChildren().isEmpty())) {
            rootView.setOnClickListener(new OperClickListener(this, button, rootView));
        } else {
            rootView.setOnClickListener(null);
        }
    }

    void showPopup(WebAppButton item, View view) {
        // The popup is built from the item's children and reused while the same item is clicked
        // again; another item (the other button, or a menu the page sent anew) gets its own.
        if (popupWindow == null || popupItem != item) {
            buildPopup(item);
        }
        // Anchored to the window's top right, 5 dp in from the right edge and 64 dp down from the
        // top, converted to pixels (15 and 192 px at density 3).
        popupWindow.showAtLocation(view, Gravity.RIGHT | Gravity.TOP, DensityUtil.dp2px(activity, 5.0F), DensityUtil.dp2px(activity, 64.0F));
        // Handed to PopupManager every time it is shown, whether it was built now or reused.
        PopupManager.getInstance().add(popupWindow);
    }

    private void buildPopup(WebAppButton item) {
        popupItem = item;
        View mView = LayoutInflater.from(activity).inflate(R.layout.group_popupwindow, null);
        // Fixed width of 116 dp, with the height wrapping the list.
        popupWindow = new PopupWindow(mView, DensityUtil.dp2px(activity, 116.0F), ViewGroup.LayoutParams.WRAP_CONTENT);
        ListView listView = (ListView) mView.findViewById(R.id.listView);
        MenuAdapter adapter = new MenuAdapter(item.getChildren());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new PopupItemClickListener(this, item));

        // On older platform releases a PopupWindow only closes on an outside touch when it has a
        // background, so an empty drawable is set.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // Focusable so the popup receives key events and the back key can dismiss it.
        popupWindow.setFocusable(true);
    }

    /**
     * Shows one row per child title. It wraps the button's own children list, so a row position
     * maps directly to the same child in PopupItemClickListener.
     */
    private class MenuAdapter extends BaseAdapter {
        private List<WebAppButton> items;

        private MenuAdapter(List<WebAppButton> list) {
            this.items = list;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are not used, and every row reports 0.
            return 0L;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows keep their layout, and only the title text is set again.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.group_popupwindow_item, null);
            }
            TextView tv = (TextView) convertView.findViewById(R.id.home_tv);
            tv.setText(items.get(position).getTitle());
            return convertView;
        }
    }

    private void loadIcon(WebAppButton button, ImageView icon) {
        // A disabled icon means a load started less than 200 ms ago, so the whole call, resizing
        // included, is skipped.
        if (icon.isEnabled()) {
            // The page gives width and height in dp, and they are written back into the button as
            // pixels, e.g. 24 dp at density 2 becomes 48.
            int w = DensityUtil.dp2px((Context) activity, (float) button.getWidth());
            int h = DensityUtil.dp2px((Context) activity, (float) button.getHeight());
            button.setWidth(w);
            button.setHeight(h);

            //加载网络图片
            if (button.getIcon().contains(originKey)) {
                button.setIcon(button.getIcon().replace(originKey, (w + "_" + h)));
            }
            //加载本地缓存图片
            else if (!button.getIcon().startsWith("http://") && button.getIcon().contains(chaptersKey)) {
                String iconUrl;
                if (!TopicTurnPageProtocol.useLocalCache) {
                    iconUrl = "file://" + DownloadPaths.courseDir + button.getIcon();
                } else {
                    int index = button.getIcon().indexOf(chaptersKey);
                    // When the marker starts the path (index 0), the whole path is kept rather
                    // than cut.
                    String uri = button.getIcon().substring(index > 0 ? index + chaptersKey.length() : 0);
                    iconUrl = "file://" + DownloadPaths.chapterDir + File.separator + uri;
                }
                button.setIcon(iconUrl);
            }

            // The view is resized to the pixel size before the image is loaded.
            ViewGroup.LayoutParams params = icon.getLayoutParams();
            params.width = w;
            params.height = h;
            icon.setLayoutParams(params);

            // The tag holds the last URL loaded into this view, so the same icon is not fetched
            // again. A load also needs the viewer fragment to be attached.
            if (!StringUtils.isEqual((String) icon.getTag(), button.getIcon()) && viewerFragment != null && viewerFragment.isAdded()) {
                // Disabled and tagged before loading, so for 200 ms any further loadIcon call on
                // this view returns at once.
                icon.setEnabled(false);
                icon.setTag(button.getIcon());
                // 加载图片
                ErrorUtils.loadImage(activity, icon, button.getIcon(), 0);

                handler.postDelayed(new ResetEnabledRunnable(this, icon), 200L);
            }
        }
    }

}
