/*
 * Shows up to four group members as avatar slots in a fixed layout, each with a name, a role badge
 * and a click action. setMembers fills the slots in array order. A null entry becomes an
 * add-member button that reports through OnViewClickListener. A member's avatar loads from its
 * local cache file when one exists and from the network otherwise. Both load callbacks apply a
 * result only if the slot's tag still holds the same url, and the network path writes the bitmap
 * back to the cache file for later reuse.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.AvatarUrlHelper;
import com.elnoren.mobile.shuxiangjinghu.group.GroupMember;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoActivity;
import com.fanzhou.cache.CacheUtils;
import com.fanzhou.image.loader.DisplayOptions;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.image.loader.ImageSize;
import com.fanzhou.util.StringUtils;
import com.fanzhou.widget.CircleImageView;

import java.io.File;

public class GroupMemberAvatarView extends RelativeLayout {

    private Context context = null;
    private View rootView = null;

    /**
     * Parallel arrays indexed by slot 0 to 3; index i in each array refers to the same slot.
     */
    private RelativeLayout itemViews[] = null;
    private CircleImageView avatarViews[] = null;
    private CircleImageView tagViews[] = null;
    private TextView nameViews[] = null;

    private ImageLoader2 imageLoader = ImageLoader2.getInstance();
    /**
     * Memory caching only. The disk copy is written separately by ImageLoadCallback at the
     * CacheUtils local path.
     */
    private DisplayOptions displayOptions;
    private ImageSize imageSize;

    public interface OnViewClickListener {
        void onAddMemberClick();
    }

    /**
     * Package-visible so AvatarClickListener can call it. It may stay null, in which case add-slot
     * taps do nothing.
     */
    OnViewClickListener viewClickListener = null;

    public GroupMemberAvatarView(Context context) {
        super(context);
        initView(context);
    }

    public GroupMemberAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GroupMemberAvatarView(
            Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * All three constructors end here. The view inflates item_group_user as its child, maps the
     * four slots, and fixes the decode size and options used for every avatar load.
     */
    private void initView(Context context) {
        this.context = context;
        rootView =
                LayoutInflater.from(this.context).inflate(R.layout.item_group_user,
                        null);
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

        addView(rootView, rootParams);
        bindViews(rootView);
        // Avatar width and height come from integer resources and are passed as the target size of
        // every load.
        int avatarWidth = this.context.getResources().getInteger(R.integer.avatar_width);
        int avatarHeight = this.context.getResources().getInteger(R.integer.avatar_height);
        imageSize = new ImageSize(avatarWidth, avatarHeight);

        BitmapFactory.Options bitOp = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, which halves the memory
        // for each avatar but drops transparency.
        bitOp.inPreferredConfig = Bitmap.Config.RGB_565;
        displayOptions = new DisplayOptions.DisplayOptionsBuilder()
                .cacheInMemory(true)
                .cacheOnDisk(false).decodingOptions(bitOp).build();

    }

    /**
     * The arrays are sized 4 to match the four slot views in the layout, and setMembers indexes
     * them directly.
     */
    private void bindViews(View view) {
        avatarViews = new CircleImageView[4];
        tagViews = new CircleImageView[4];
        nameViews = new TextView[4];
        itemViews = new RelativeLayout[4];

        itemViews[0] = (RelativeLayout) view.findViewById(R.id.rlUser0);
        avatarViews[0] = ((CircleImageView) view.findViewById(R.id.ivAvatar0));
        tagViews[0] = ((CircleImageView) view.findViewById(R.id.ivTag0));
        nameViews[0] = ((TextView) view.findViewById(R.id.tvUserName0));

        itemViews[1] = (RelativeLayout) view.findViewById(R.id.rlUser1);
        avatarViews[1] = ((CircleImageView) view.findViewById(R.id.ivAvatar1));
        tagViews[1] = ((CircleImageView) view.findViewById(R.id.ivTag1));
        nameViews[1] = ((TextView) view.findViewById(R.id.tvUserName1));

        itemViews[2] = (RelativeLayout) view.findViewById(R.id.rlUser2);
        avatarViews[2] = ((CircleImageView) view.findViewById(R.id.ivAvatar2));
        tagViews[2] = ((CircleImageView) view.findViewById(R.id.ivTag2));
        nameViews[2] = ((TextView) view.findViewById(R.id.tvUserName2));

        itemViews[3] = (RelativeLayout) view.findViewById(R.id.rlUser3);
        avatarViews[3] = ((CircleImageView) view.findViewById(R.id.ivAvatar3));
        tagViews[3] = ((CircleImageView) view.findViewById(R.id.ivTag3));
        nameViews[3] = ((TextView) view.findViewById(R.id.tvUserName3));
    }

    /**
     * INVISIBLE rather than GONE keeps unused slots taking space, so filled slots stay in their
     * fixed positions.
     */
    private void hideAllMembers() {
        for (int i = 0; i < itemViews.length; i++) {

            itemViews[i].setVisibility(INVISIBLE);
        }
    }

    /**
     * A null array leaves the current slots unchanged. members must have at most four entries,
     * because each index is used directly on the slot arrays; slots past members.length stay
     * hidden.
     */
    public void setMembers(GroupMember[] members) {
        if (members == null) {
            return;
        }
        hideAllMembers();
        for (int i = 0; i < members.length; i++) {
            GroupMember member = members[i];
            itemViews[i].setVisibility(VISIBLE);
            if (member == null) {
                // an empty slot shows the "add member" button
                nameViews[i].setVisibility(GONE);
                tagViews[i].setVisibility(GONE);
                // Clearing the tag makes any load still running for this slot's earlier url fail
                // its tag check.
                avatarViews[i].setTag(null);
                avatarViews[i].setImageResource(R.drawable.topic_img_add);
            } else {

                CircleImageView avatarIv = avatarViews[i];
                String name = member.getName();
                // An empty real name falls back to the nickname.
                if (StringUtils.isEmpty(name)) {
                    name = member.getNick();
                }
                nameViews[i].setText(name);
                String url =
                        AvatarUrlHelper.getAvatarUrl(context,
                                member.getPic());
                // The tag is set before loading starts, so a late result for an earlier member is
                // dropped by the callbacks.
                avatarIv.setTag(url);
                if (!StringUtils.isEmpty(url)) {
                    // A url whose cache file exists is decoded from that file's URI. If decoding
                    // yields null, AvatarLoadCallback retries from the network with the same local
                    // path.
                    String local = CacheUtils.getLocalPath(url);
                    File local_file = new File(local);
                    if (local_file.exists()) {
                        Uri uri = Uri.fromFile(local_file);
                        imageLoader.loadImage(uri.toString(), imageSize, displayOptions, new AvatarLoadCallback(this, url, avatarIv, local), null);
                    } else {
                        loadAvatar(avatarIv, url, local);
                    }
                }

                // Manager 5 shows the creator badge and 1 the manager badge; any other value hides
                // the badge.
                if (member.getManager() == 5) {
                    tagViews[i].setImageResource(R.drawable.ic_creater);
                    tagViews[i].setVisibility(VISIBLE);
                } else if (member.getManager() == 1) {
                    tagViews[i]
                            .setImageResource(R.drawable.ic_manager);
                    tagViews[i].setVisibility(VISIBLE);
                } else {
                    tagViews[i].setVisibility(GONE);
                }
                avatarViews[i].setVisibility(VISIBLE);
                nameViews[i].setVisibility(VISIBLE);
            }

            // Each slot gets a new listener holding its member, which is null for the add slot.
            avatarViews[i].setOnClickListener(new AvatarClickListener(this, member));
        }
    }

    /**
     * Starts LoginInfoActivity with the uid under the "uid" extra; AvatarClickListener calls it
     * for filled slots.
     */
    protected void openUserInfo(String uid) {
        Intent intent = new Intent(context, LoginInfoActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    /**
     * Network path: ImageLoadCallback shows the result and stores it at file, so the next
     * setMembers call takes the disk path.
     */
    final void loadAvatar(ImageView imageView, String url, String file) {
        imageLoader.loadImage(url, imageSize, displayOptions, new ImageLoadCallback(this, url, imageView, file), null);
    }

    public void setOnViewdClickListener(OnViewClickListener listener) {
        this.viewClickListener = listener;
    }
}
