/*
 * Builds the personal-centre head in code: a square avatar on the left and, beside it, a column of
 * three text lines (display name, the user's name, counts) that takes the remaining width.
 * bindUser and bindFlowerData fill it independently, so either can be called again when its own
 * data changes.
 */
package com.elnoren.mobile.shuxiangjinghu.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlowerData;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

/** The head of the personal centre: the user's picture and name, and the user's counts. */
public class NewUserInfoHeaderView extends LinearLayout {

    private final ImageView avatarView;
    private final TextView nameView;
    private final TextView infoView;
    private final TextView flowerView;

    public NewUserInfoHeaderView(Context context) {
        this(context, null);
    }

    public NewUserInfoHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        // Sizes are given in dp and turned into pixels; at density 2, the padding is 32 px and the
        // avatar is 120 px square.
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        setPadding(pad, pad, pad, pad);
        avatarView = new ImageView(context);
        avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams avatarParams = new LayoutParams((int) (60 * density), (int) (60 * density));
        avatarParams.rightMargin = pad;
        addView(avatarView, avatarParams);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        nameView = new TextView(context);
        nameView.setTextSize(18);
        nameView.setTextColor(0xFF333333);
        texts.addView(nameView);
        infoView = new TextView(context);
        infoView.setTextColor(0xFF999999);
        texts.addView(infoView);
        flowerView = new TextView(context);
        flowerView.setTextColor(0xFF999999);
        texts.addView(flowerView);
        // A zero width with weight 1 gives the text column all the width left after the avatar and
        // its margin.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /** Shows the user (nothing but a blank head for no user). */
    public void bindUser(UserInfo user) {
        // A null user clears the name, the second line and the avatar; the counts line keeps
        // whatever bindFlowerData last set.
        if (user == null) {
            nameView.setText("");
            infoView.setText("");
            avatarView.setImageDrawable(null);
            return;
        }
        // Takes the first non-empty value among real name, nickname and name. With an empty real
        // name and the nickname "A", the head shows "A", while the second line always shows
        // getName.
        String name = !TextUtils.isEmpty(user.getRealName()) ? user.getRealName()
                : !TextUtils.isEmpty(user.getNickName()) ? user.getNickName() : user.getName();
        nameView.setText(name);
        infoView.setText(user.getName());
        if (!TextUtils.isEmpty(user.getAvatarUrl())) {
            ImageLoader.getInstance().displayImage(user.getAvatarUrl(), avatarView);
        } else {
            // Cancelling first keeps a still-loading avatar from an earlier bind from appearing
            // after the view has been cleared.
            ImageLoader.getInstance().cancelDisplayTask(avatarView);
            avatarView.setImageDrawable(null);
        }
    }

    /** Shows the user's counts; no data clears them. */
    public void bindFlowerData(UserFlowerData data) {
        flowerView.setText(data == null ? "" : "笔记 " + data.getNoteCount() + "  话题 " + data.getTopicCount()
                + "  关注 " + data.getFolowCount());
    }
}
