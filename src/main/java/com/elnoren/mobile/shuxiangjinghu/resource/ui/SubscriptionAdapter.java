/*
 * Lists subscribed resources as rows with a logo, a title and a delete button, recycling row views
 * through ViewHolder. Only resources whose content object is an AppInfo get a logo and title;
 * other rows stay blank. A logo comes from ImageLoader2's cache when it is there. Otherwise a
 * default icon is shown and a download starts whose LogoLoadCallback saves the image and redraws
 * the list. Delete mode and moveItem change which buttons show and the order of the rows.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.app.AppInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.fanzhou.cache.CacheUtils;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.image.loader.ImageSize;
import com.fanzhou.ui.BaseListAdapter;
import com.fanzhou.util.StringUtils;

import java.util.List;

public class SubscriptionAdapter extends BaseListAdapter<Resource> {

    private boolean deleteMode = false;

    public SubscriptionAdapter(Context context, List<Resource> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its child views are looked up once and kept in the tag, and
        // recycled rows reuse that holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.subscription_unit_item, null);
            holder = new ViewHolder();
            holder.cover = (ImageView) convertView.findViewById(R.id.ivSubscriptionItemCover);
            holder.title = (TextView) convertView.findViewById(R.id.tvSubscriptionItemTitle);
            holder.deleteButton = (ImageButton) convertView.findViewById(R.id.ibtnSubscriptionDelete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Resource r = items.get(position);
        // A recycled row still holds the previous item's image, title and button state, so all
        // three are cleared before binding.
        holder.cover.setImageDrawable(null);
        holder.title.setText(null);
        holder.deleteButton.setVisibility(View.GONE);
        if (r != null) {
            Object obj = ResourceUtils.getContentObject(r);
            if (obj instanceof AppInfo) {
                bindLogo(holder, (AppInfo) obj, 0);
                holder.title.setText(((AppInfo) obj).getName());
                // The delete button appears only in delete mode and only for apps whose focus is
                // 0.
                if (deleteMode && ((AppInfo) obj).getFocus() == 0) {
                    holder.deleteButton.setVisibility(View.VISIBLE);
                } else {
                    holder.deleteButton.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }

    private void bindLogo(ViewHolder holder, AppInfo app, int defaultImageResId) {
        // A value of 0 or less picks home_icon_default. getView always passes 0, so that icon is
        // always the fallback.
        if (defaultImageResId <= 0) {
            defaultImageResId = R.drawable.home_icon_default;
        }
        if (StringUtils.isEmpty(app.getLogoUrl())) {
            holder.cover.setImageResource(defaultImageResId);
        } else {
            // The cache key is derived from the URL still holding its placeholders. The same key
            // is checked here and saved by LogoLoadCallback, so a logo downloaded once is found on
            // later binds.
            String key = CacheUtils.getLocalPath(app.getLogoUrl());
            Bitmap bitmap = ImageLoader2.getInstance().getCachedBitmap(key);
            if (bitmap != null) {
                holder.cover.setImageBitmap(bitmap);
            } else {
                holder.cover.setImageResource(defaultImageResId);
                int width = context.getResources().getDimensionPixelSize(R.dimen.home_unit_image_width);
                int height = context.getResources().getDimensionPixelSize(R.dimen.home_unit_image_height);
                ImageSize imageSize = new ImageSize(width, height);
                // Fills the size placeholders with the row's pixel dimensions. For example, a
                // width of 120 and a height of 90 turn {WIDTH} into 120 and {HEIGHT} into 90.
                String logoUrl = app.getLogoUrl().replace("{WIDTH}", width + "")
                        .replace("{HEIGHT}", height + "");
                ImageLoader2.getInstance().loadImage(logoUrl, imageSize, null,
                        new LogoLoadCallback(this, key), null);
            }
        }
    }

    /**
     * toPosition counts after the removal. For example, [A,B,C,D] moved from 0 to 2 becomes
     * [B,C,A,D]. Positions out of range throw IndexOutOfBoundsException from the list.
     */
    public void moveItem(int fromPosition, int toPosition) {
        items.add(toPosition, items.remove(fromPosition));
        notifyDataSetChanged();
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    /**
     * Does not redraw the list itself; the new mode shows when rows are next bound, for example
     * after notifyDataSetChanged.
     */
    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
    }

    public class ViewHolder {
        public ImageView cover;
        public TextView title;
        public ImageButton deleteButton;
    }
}
