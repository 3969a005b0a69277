/*
 * Adapter for a list where each row is an array of up to four PraiseUser entries, and each entry
 * is shown as an avatar and a name in its own slot. getView fills a ViewHolder of four parallel
 * slots, hides all of them, then shows one slot per user until the array ends or a null entry is
 * met. Avatars come from a cached file when one exists for the sized url, and otherwise from the
 * url. A tap on a slot goes through PraiseUserClickListener back to openUserInfo, which starts
 * LoginInfoActivity.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.AvatarUrlHelper;
import com.elnoren.mobile.shuxiangjinghu.group.PraiseUser;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoActivity;
import com.fanzhou.cache.CacheUtils;
import com.fanzhou.image.loader.DisplayOptions;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.image.loader.ImageSize;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.StringUtils;
import com.fanzhou.widget.CircleImageView;

import java.io.File;
import java.util.List;

public class PraiseUserAdapter extends ArrayAdapter<PraiseUser[]> {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Row layout, used both by the ArrayAdapter superclass and for inflating rows in getView.
     */
    private static int itemLayoutId = R.layout.item_group_user;

    /**
     * Appended as is to each avatar url, both for the request and for the cache key, so the two
     * use the same string.
     */
    private static String imageSuffix = "w=100&h=100";

    public PraiseUserAdapter(Context context, List<PraiseUser[]> objects) {
        super(context, itemLayoutId, objects);
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        int avatarWidth = this.context.getResources().getInteger(
                R.integer.avatar_width);
        int avatarHeight = this.context.getResources().getInteger(
                R.integer.avatar_height);
        this.imageSize = new ImageSize(avatarWidth, avatarHeight);

        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inPreferredConfig = Bitmap.Config.RGB_565;

        this.displayOptions = new DisplayOptions.DisplayOptionsBuilder()
                .cacheInMemory(true)
                .cacheOnDisk(false).setDecodingOptions(bitmapOptions).build();
    }

    private ImageLoader2 imageLoader = ImageLoader2.getInstance();

    private ImageSize imageSize;
    DisplayOptions displayOptions;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row is inflated only when there is no view to reuse; a reused row brings its
        // ViewHolder in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(itemLayoutId, null);

            holder = new ViewHolder();
            holder.avatarLayouts = new RelativeLayout[4];
            holder.avatars = new CircleImageView[4];
            holder.nameViews = new TextView[4];

            holder.avatarLayouts[0] = (RelativeLayout) convertView.findViewById(R.id.rlUser0);
            holder.avatars[0] = (CircleImageView) convertView.findViewById(R.id.ivAvatar0);
            holder.nameViews[0] = (TextView) convertView.findViewById(R.id.tvUserName0);

            holder.avatarLayouts[1] = (RelativeLayout) convertView.findViewById(R.id.rlUser1);
            holder.avatars[1] = (CircleImageView) convertView.findViewById(R.id.ivAvatar1);
            holder.nameViews[1] = (TextView) convertView.findViewById(R.id.tvUserName1);

            holder.avatarLayouts[2] = (RelativeLayout) convertView.findViewById(R.id.rlUser2);
            holder.avatars[2] = (CircleImageView) convertView.findViewById(R.id.ivAvatar2);
            holder.nameViews[2] = (TextView) convertView.findViewById(R.id.tvUserName2);

            holder.avatarLayouts[3] = (RelativeLayout) convertView.findViewById(R.id.rlUser3);
            holder.avatars[3] = (CircleImageView) convertView.findViewById(R.id.ivAvatar3);
            holder.nameViews[3] = (TextView) convertView.findViewById(R.id.tvUserName3);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // All four slots are hidden first, because a reused row still shows the users of its
        // previous item.
        for (int i = 0; i < 4; i++) {
            holder.avatarLayouts[i].setVisibility(View.INVISIBLE);
        }

        PraiseUser[] userArray = getItem(position);

        // Each row array must hold at most four entries, one per slot. A null entry ends the row:
        // with [a, b, null, c], only slots 0 and 1 are shown and c is skipped.
        for (int i = 0; i < userArray.length; i++) {
            CircleImageView iv = holder.avatars[i];
            // Resets the default portrait so that a reused view does not keep showing the previous
            // user's avatar while the new one loads.
            iv.setImageResource(R.drawable.icon_user_head_portrait);

            PraiseUser user = userArray[i];
            if (user == null) {
                break;
            }

            String url = AvatarUrlHelper.getAvatarUrl(context, user.getUphoto());
            iv.setTag(url);
            if (!StringUtils.isEmpty(url)) {
                // use the cached file when it exists, otherwise load from the url
                String cacheFile = CacheUtils.getCachePath(url + imageSuffix);
                // The cache path is looked up for url plus imageSuffix, so an avatar saved under
                // that key is read from disk as a file uri instead of being fetched again.
                if (new File(cacheFile).exists()) {
                    ErrorUtils.loadImage(context, iv, Uri.fromFile(new File(cacheFile))
                            .toString(), R.drawable.icon_user_head_portrait);
                } else {
                    ErrorUtils.loadImage(context, iv, url + imageSuffix,
                            R.drawable.icon_user_head_portrait);
                }
            }
            holder.nameViews[i].setText(user.getUname());

            holder.avatarLayouts[i].setVisibility(View.VISIBLE);
            // A new listener is made on each bind and captures this slot's current user, so a
            // recycled view never opens the user it showed before.
            holder.avatarLayouts[i].setOnClickListener(new PraiseUserClickListener(this, user));
        }

        return convertView;
    }

    /**
     * The uid is sent as a string extra named "uid", and the activity is started from the
     * adapter's context.
     */
    protected void openUserInfo(int uid) {
        Intent intent = new Intent(context, LoginInfoActivity.class);
        intent.putExtra("uid", uid + "");
        context.startActivity(intent);
    }

    /**
     * Slot i in each array belongs to the views whose ids end in i, from rlUser0 to rlUser3.
     */
    static class ViewHolder {
        RelativeLayout[] avatarLayouts;
        CircleImageView[] avatars;
        TextView[] nameViews;
    }

}
