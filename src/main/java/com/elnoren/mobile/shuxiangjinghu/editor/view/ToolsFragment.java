/*
 * Bottom toolbar of the editor. A single toggle button opens or closes a panel hosted by a child
 * ToolsPanelFragment, and each click also offers the newest captured image in a short-lived popup.
 * Panel changes and popup show or dismiss steps are posted to a handler as separate Runnable
 * classes, which read this fragment's package-private fields directly. The attachment DAO is
 * fetched and registered in onResume and unregistered in onPause, so showRecentPicture depends on
 * it being set while the fragment is resumed. The tool list from the fragment's arguments is
 * passed on to the panel fragment.
 */
package com.elnoren.mobile.shuxiangjinghu.editor.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elnoren.core.BaseFragment2;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.OperationListener;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.RecentImagePopup;
import com.elnoren.mobile.shuxiangjinghu.group.dao.AttachmentDao;
import com.fanzhou.common.ImageItem;
import com.fanzhou.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ToolsFragment extends BaseFragment2 implements View.OnClickListener {
    /**
     * panelState only ever takes these two values; onClick does nothing for any other value.
     */
    public static final int STATE_HIDDEN = 0;
    public static final int STATE_SHOWN = 2;

    ImageView toggleView;
    View panelView;
    ToolsPanelFragment toolsPanelFragment;
    protected RecentImagePopup recentImagePopup;
    private AttachmentDao attachmentDao;
    private OperationListener operationListener;
    /**
     * Backed by the private preferences file recent_picture, which holds only the time of the last
     * image offered.
     */
    private SharedPreferences prefs;
    protected Handler handler = new Handler();
    int panelState = STATE_HIDDEN;

    ToolsImageListener imageListener;
    private List<String> toolNames = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the container are not applied to the
        // root.
        View rootView = inflater.inflate(R.layout.fra_operation_bottom, null);
        bindViews(rootView);
        return rootView;
    }

    private void bindViews(View rootView) {
        toggleView = (ImageView) rootView.findViewById(R.id.iv_operation);
        panelView = rootView.findViewById(R.id.fl_footer_panel);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prefs = activity.getSharedPreferences("recent_picture", Context.MODE_PRIVATE);
        recentImagePopup = new RecentImagePopup(activity);
        toolsPanelFragment = new ToolsPanelFragment();
        toolsPanelFragment.setArguments(getArguments());
        // Forwards a listener that was set before the panel fragment existed, because
        // setOperationListener only passes it on once the panel fragment is non-null.
        setOperationListener(operationListener);
        getChildFragmentManager().beginTransaction().replace(R.id.fl_footer_panel, toolsPanelFragment).commitAllowingStateLoss();
        toggleView.setOnClickListener(this);
        // The panel starts GONE, matching the initial STATE_HIDDEN.
        panelView.setVisibility(View.GONE);

        recentImagePopup.setListener(new RecentImageListener(this));
        // Reads list_tools from this fragment's arguments; getArguments must be non-null or this
        // line throws.
        toolNames = getArguments().getStringArrayList("list_tools");
        if (toolsPanelFragment != null) {
            // A new bundle holding only list_tools replaces the arguments set above, so no other
            // keys reach the panel fragment.
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("list_tools", (ArrayList) toolNames);
            toolsPanelFragment.setArguments(bundle);
        }
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
        // Before onActivityCreated the listener is only stored, and onActivityCreated forwards it
        // later.
        if (toolsPanelFragment != null) {
            toolsPanelFragment.setToolSelectListener(operationListener);
        }
    }

    public void showPanel() {
        // The keyboard is asked to close first, and the panel is shown 50 ms later through
        // ShowPanelRunnable.
        hideSoftInput();
        handler.postDelayed(new ShowPanelRunnable(this), 50);
    }

    public void hidePanel() {
        // Hiding also rewinds the panel to page 0, so it reopens on its first page.
        toolsPanelFragment.setCurrentPage(0);
        toggleView.setImageResource(R.drawable.note_panel_open);
        panelView.setVisibility(View.GONE);
        panelState = STATE_HIDDEN;
    }

    @Override
    public void onClick(View v) {
        if (v == toggleView) {
            // The recent-image check runs on every toggle click, whether the panel is opening or
            // closing.
            showRecentPicture();
            if (panelState == STATE_HIDDEN) {
                showPanel();
            } else if (panelState == STATE_SHOWN) {
                hidePanel();
            }
        }
    }

    protected long getLastPictureTime() {
        // Returns 0 when nothing was saved, so any image with a positive time counts as new.
        return prefs.getLong("last_picture_time", 0);
    }

    protected void saveLastPictureTime(long time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("last_picture_time", time);
        // commit writes synchronously on the calling thread; its boolean result is ignored.
        editor.commit();
    }

    protected void showRecentPicture() {
        // attachmentDao is assigned in onResume, so this relies on the fragment having been
        // resumed.
        final ImageItem image = attachmentDao.getLatestImage();
        if (image != null) {
            long lastTime = getLastPictureTime();
            // An image is offered only if it is newer than the last one offered and was taken
            // within the last 600000 ms (10 minutes); an unseen image from 9 minutes ago passes,
            // one from 11 minutes ago does not.
            if (image.getTokenTime() > lastTime) {
                if (System.currentTimeMillis() - image.getTokenTime() <= 10 * 60 * 1000) {
                    // The time is saved before any path check, so even an image with a blank path
                    // is not offered again.
                    saveLastPictureTime(image.getTokenTime());
                    String path = image.getImagePath();
                    if (StringUtils.isBlank(path)) {
                        path = image.getImagePath();
                    }

                    if (!StringUtils.isBlank(path)) {
                        // Glide loads into the popup's image view asynchronously; the popup shows
                        // 300 ms later and is dismissed 5000 ms after that.
                        Glide.with(activity).load(path).into(recentImagePopup.imageView);
                        recentImagePopup.setImagePath(path);
                        handler.postDelayed(new ShowRecentPopupRunnable(this), 300);
                        handler.postDelayed(new DismissRecentPopupRunnable(this), 300 + 5000);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetched and registered again on every resume; onPause unregisters it, so the two calls
        // stay paired.
        attachmentDao = AttachmentDao.getInstance();
        attachmentDao.register(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
        attachmentDao.unregister();
    }

    /**
     * 收起工具面板，回到第一页
     */
    public void refresh() {
        // Before onActivityCreated the panel fragment is null, and refresh does nothing.
        if (toolsPanelFragment != null) {
            hidePanel();
        }
    }

    public void setImageListener(ToolsImageListener imageListener) {
        this.imageListener = imageListener;
    }


    /**
     * Receives the path of an image the user picks from the recent-image popup.
     */
    public interface ToolsImageListener {
        void onImageSelected(String path);
    }

}
