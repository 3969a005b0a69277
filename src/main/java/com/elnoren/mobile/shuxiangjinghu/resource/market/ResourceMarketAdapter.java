/*
 * Shows market resources as list rows, each with a title, a logo and a right-hand button. Rows
 * whose catalogue id marks a folder show a plain arrow. App rows show an add or added button whose
 * state is read from AppCollectionManager on every bind. Logos come from the disk cache or are
 * loaded by ImageLoader2 with LogoLoadCallback. A button click goes to AppSubscribeClickListener,
 * which removes a subscription itself or opens a ResourceSelector whose FolderSelectCallback
 * starts the save.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.market;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.IResourceInfo;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.app.AppInfo;
import com.elnoren.mobile.shuxiangjinghu.app.dao.AppCollectionManager;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceSelector;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.elnoren.mobile.shuxiangjinghu.rss.prefs.RssPrefs;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.cache.CacheUtils;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;
import com.fanzhou.widget.CircleImageView;

import java.io.File;
import java.util.List;

public class ResourceMarketAdapter extends BaseAdapter {

    /**
     * Package-visible, like callback, so AddSubscriptionTask can reach it through the listener's
     * adapter field.
     */
    Context context;
    private LayoutInflater inflater;
    private List<Resource> resources;
    private ImageLoader2 imageLoader = ImageLoader2.getInstance();

    /**
     * Optional; every caller checks it for null before reporting a subscription change.
     */
    LogoActionCallback callback;

    public ResourceMarketAdapter(Context context, List<Resource> apps) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The list is kept by reference, so the caller's later changes show once the list view
        // redraws.
        resources = apps;
    }

    public LogoActionCallback getCallback() {
        return callback;
    }

    public void setCallback(LogoActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return resources.size();
    }

    @Override
    public Object getItem(int position) {
        return resources.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row inflates the layout once and stores its views in a ViewHolder tag; a recycled
        // row reuses that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.app_market_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.tvAppName);
            holder.logo = (CircleImageView) convertView.findViewById(R.id.ivAppInfoLogo);
            holder.divider = convertView.findViewById(R.id.list_line_app);
            holder.arrow = (ImageView) convertView.findViewById(R.id.ivNext);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Resource res = resources.get(position);
        // A recycled row drops the subscribe listener of the app that it showed before.
        holder.arrow.setOnClickListener(null);
        holder.arrow.setClickable(false);
        // cataid of folder resources
        if (StringUtils.isEqual(res.getCataid(), "100000014")) {
            FolderInfo folder = ResourceUtils.toFolderInfo(res);
            holder.logo.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.VISIBLE);
            holder.title.setText(folder.getFolderName());
            holder.arrow.setImageResource(R.drawable.right_arrow);
            loadLogo(folder.getLogopath(), holder.logo);
        } else {
            AppInfo appInfo = ResourceUtils.toAppInfo(res);
            UserInfo user = LoginManager.getInstance(context).getCurrentUser();
            // Subscription state is looked up again on each bind, keyed by app id and the current
            // user's id and unit, so the button follows the stored state rather than an older
            // AppInfo.
            appInfo.setAdded(AppCollectionManager.getInstance(context, appInfo.getCataId()).isSubscribed(appInfo.getAid(), user.getId(), user.getUnitId()));
            bindAppItem(appInfo, holder, position);
        }

        return convertView;
    }

    /**
     * Chooses the button for an app row: the five client site ids get a plain arrow, and other
     * apps with a catalogue id get an add or added icon and a subscribe listener.
     */
    public void bindAppItem(AppInfo appInfo, ViewHolder holder, int position) {
        boolean isClient = false; // 报纸、视频、音频、订阅、应用 不需要右侧加号
        if (appInfo.getAppId().equals(context.getString(R.string.site_id_my_newspaper))
                || appInfo.getAppId().equals(context.getString(R.string.site_id_my_video))
                || appInfo.getAppId().equals(context.getString(R.string.site_id_my_audio))
                || appInfo.getAppId().equals(context.getString(R.string.site_id_rss))
                || appInfo.getAppId().equals(context.getString(R.string.site_id_app))) {
            isClient = true;
        }
        if (!isClient) {
            // With a blank catalogue id no listener is attached, so the arrow stays unclickable as
            // getView left it.
            if (!StringUtils.isBlank(appInfo.getCataId())) {
                if (!appInfo.isAdded()) {
                    holder.arrow.setImageResource(R.drawable.channel_btn_add);
                } else {
                    holder.arrow.setImageResource(R.drawable.channel_btn_unadd);
                }
                // Setting a listener also makes the arrow clickable again after getView cleared
                // it.
                holder.arrow.setOnClickListener(new AppSubscribeClickListener(appInfo));
            }
        } else {
            holder.arrow.setImageResource(R.drawable.right_arrow);
        }
        holder.logo.setVisibility(View.VISIBLE);
        holder.divider.setVisibility(View.VISIBLE);
        holder.title.setText(appInfo.getName());
        loadLogo(appInfo.getLogoUrl(), holder.logo);
    }

    private void loadLogo(final String _url, final CircleImageView logo) {
        // Fills the size placeholders with pixel dimensions: with a 96 by 64 size, a URL ending
        // "w={WIDTH}&h={HEIGHT}" becomes "w=96&h=64", and the cache path is derived from that
        // final URL.
        final String url = _url.replace("{WIDTH}", "" + context.getResources().getDimensionPixelSize(R.dimen.home_image_size_width)).replace("{HEIGHT}", "" + context.getResources().getDimensionPixelSize(R.dimen.home_image_size_height));
        final String filePath = CacheUtils.getCachePath(url);
        // An existing cache file is shown at once; a blank cache path skips both branches, and the
        // logo keeps its current image.
        if (!StringUtils.isBlank(filePath) && new File(filePath).exists()) {
            showLogo(
                    logo,
                    imageLoader.getCachedBitmap(filePath),
                    "icon_logo_app",
                    R.drawable.home_icon_default);
        }
        // Only a missing file leads to a network load; LogoLoadCallback shows the result and saves
        // it under filePath.
        if (!StringUtils.isBlank(filePath) && !new File(filePath).exists()) {
            imageLoader.loadImage(
                    url,
                    new LogoLoadCallback(this, logo, filePath));
        }
    }


    /**
     * Package-visible so LogoLoadCallback can use it; a null bitmap, as from a failed load or
     * cache read, shows defaultResId.
     */
    final void showLogo(CircleImageView view, Bitmap bitmap, String key, int defaultResId) {
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            view.setImageResource(defaultResId);
        }
    }

    class AppSubscribeClickListener implements View.OnClickListener {

        /**
         * Gives FolderSelectCallback and AddSubscriptionTask a path to the adapter's context and
         * callback.
         */
        final ResourceMarketAdapter adapter = ResourceMarketAdapter.this;
        AppInfo appInfo;

        public AppSubscribeClickListener(AppInfo appInfo) {
            this.appInfo = appInfo;
        }

        @Override
        public void onClick(View v) {
            AppCollectionManager subscriptionDao = AppCollectionManager.getInstance(context, appInfo.getCataId());
            // An added app is removed at once with no dialog: the flag and icon flip first, then
            // the stored subscription is removed for the current user and a toast is shown.
            if (appInfo.isAdded()) {
                appInfo.setAdded(false);
                ((ImageView) v).setImageResource(R.drawable.channel_btn_add);
                if (subscriptionDao != null) {
                    UserInfo user = LoginManager.getInstance(v.getContext()).getCurrentUser();
                    subscriptionDao.remove(appInfo.getAid(), user.getId(), user.getUnitId());
                    if (context != null) {
                        ToastUtils.showToast(context, R.string.cancel_subscription);
                    }
                }
                // The callback hears of the removal even when no DAO was found.
                if (callback != null)
                    callback.onSubscriptionChanged(appInfo.getCataId(), appInfo);
            } else {
                // Adding goes through folder selection; nothing is saved until
                // FolderSelectCallback receives a folder.
                final ResourceSelector selector = new ResourceSelector(context);
                selector.setFolderSelectListener(new FolderSelectCallback(this, v, subscriptionDao));
                selector.show();
            }
            // The timestamp is saved in both branches, including an add, before any folder is
            // chosen.
            RssPrefs.saveTimestamp(v.getContext(), System.currentTimeMillis());
        }

    }

    public class ViewHolder {
        public TextView title;
        public ImageView arrow;
        public CircleImageView logo;
        public View divider;
    }

    /**
     * onSubscriptionChanged follows a removal; onSubscriptionAdded follows a completed save and
     * carries the chosen folder id.
     */
    public interface LogoActionCallback {
        void onSubscriptionChanged(String cataId, IResourceInfo info);

        void onSubscriptionAdded(String cataId, IResourceInfo info, long folderId);
    }

}
