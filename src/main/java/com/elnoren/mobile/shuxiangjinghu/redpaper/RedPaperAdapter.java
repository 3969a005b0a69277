/*
 * Binds each RedPaper to a list row that shows an avatar, a name, flower stars, the time and
 * amount, and a friend button. Rows are recycled through a ViewHolder kept in the view tag, so
 * each bind resets visibility and listeners instead of relying on what the row last showed. User
 * actions and flower data go through RedPaperCallback. setCallback must be called before the first
 * getView, because bindStars calls the callback with no null check. Friendship is read from
 * ContactManager on every bind, so notifyDataSetChanged is enough to refresh the buttons after a
 * friendship change.
 */
package com.elnoren.mobile.shuxiangjinghu.redpaper;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.StatisUserDataView;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlower;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.StringUtils;
import com.fanzhou.widget.CircleImageView;

import java.util.List;

public class RedPaperAdapter extends ArrayAdapter<RedPaper> {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Queried for every row that does not belong to the logged-in user; one instance lives as long
     * as the adapter.
     */
    private ContactManager friendChecker;

    /**
     * Package-private so the row click listeners can reach it.
     */
    RedPaperCallback callback;

    public RedPaperAdapter(Context context, List<RedPaper> items) {
        super(context, R.layout.item_red_paper, items);

        this.context = context;

        inflater = LayoutInflater.from(context);

        this.friendChecker = new ContactManager(context);

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {

            // Inflated with no parent, so layout parameters on the row's root element are not
            // applied; the list supplies its own.
            convertView = inflater.inflate(R.layout.item_red_paper, null);

            holder = new ViewHolder();

            holder.avatarView = (CircleImageView) convertView.findViewById(R.id.iv_avatar);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.starView = (StatisUserDataView) convertView.findViewById(R.id.view_star);
            holder.summaryView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.actionButton = (Button) convertView.findViewById(R.id.btn_option);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();

        }

        RedPaper red = getItem(position);

        ErrorUtils.loadImage(context, holder.avatarView, red.getPhoto(), R.drawable.icon_user_head_portrait);


        // A new listener is made on each bind so that a recycled row reports the paper it shows
        // now, not the one it showed before.
        holder.avatarView.setOnClickListener(new AvatarClickListener(this, red));

        holder.nameView.setText(red.getName());

        bindStars(holder, red);

        // Both parts fall back to empty text, and the amount gets two spaces and the label in
        // front. For example, time "10:30" with fee "5" gives "10:30", two spaces, the label, then
        // "5"; an empty fee leaves only "10:30".
        String dstime = StringUtils.isEmpty(red.getDstime()) ? "" : red.getDstime();

        String had_reward = context.getString(R.string.had_reward);

        String fee = StringUtils.isEmpty(red.getFee()) ? "" : "  " + had_reward + red.getFee();

        holder.summaryView.setText(dstime + fee);

        bindActionButton(holder, red);

        return convertView;
    }


    /**
     * Caches the row's child views, so findViewById runs only when a row is first inflated.
     */
    static class ViewHolder {
        CircleImageView avatarView;
        TextView nameView;

        StatisUserDataView starView;
        TextView summaryView;
        Button actionButton;
    }


    /**
     * Hides the stars first so a recycled row never keeps the previous user's stars. They are
     * shown only when the callback returns a flower record and bindFlower returns 1. With the
     * activity's callback there is no record before flower stats load, so the stars stay hidden
     * until then.
     */
    private void bindStars(ViewHolder holder, RedPaper red) {

        holder.starView.setVisibility(View.GONE);

        UserFlower flower = callback.getFlower(red);

        if (flower != null) {
            // A temporary UserInfo carries the row's ids and name into the star view.
            UserInfo user = new UserInfo();

            user.setId(red.getUid());
            user.setPuid(red.getPuid());
            user.setRealName(red.getName());

            int show = holder.starView.bindFlower(flower.getCount(), user);

            if (show == 1) {
                holder.starView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The logged-in user's own row gets no button. For anyone else, the text, color and background
     * follow the friendship state at bind time. That same state is fixed into the click listener,
     * so a tap acts on the bound state until the row is bound again.
     */
    private void bindActionButton(ViewHolder holder, RedPaper redPaper) {

        String uid = redPaper.getUid();
        String myUid = LoginManager.getInstance(context).getUid();

        if (StringUtils.isEqual(uid, myUid)) {

            holder.actionButton.setVisibility(View.GONE);

        } else {

            boolean isFriend = friendChecker.isFriend(uid);

            int textResId, colorResId, bgResId;
            if (isFriend) {
                textResId = R.string.remove_friend_attention;
                // Holds a parsed color value, not a resource id, which is what setTextColor takes.
                colorResId = Color.parseColor("#999999");
                bgResId = R.drawable.gray_btn_border_top5_left7;
            } else {
                textResId = R.string.add_friend_attention;
                colorResId = Color.parseColor("#0099FF");
                bgResId = R.drawable.blue_btn_border_top5_left7;
            }
            holder.actionButton.setText(textResId);
            holder.actionButton.setTextColor(colorResId);
            holder.actionButton.setBackgroundResource(bgResId);
            holder.actionButton.setOnClickListener(new ActionClickListener(this, isFriend, redPaper));
            // Visibility is restored explicitly because a recycled row may come from the user's
            // own row, where the button was hidden.
            holder.actionButton.setVisibility(View.VISIBLE);
        }
    }

    public void setCallback(RedPaperCallback callback) {
        this.callback = callback;
    }

    /**
     * Implemented by the hosting screen. The add, remove and avatar methods are reached from the
     * row click listeners, and getFlower is called during binding.
     */
    public interface RedPaperCallback {

        void onAddFriend(RedPaper redPaper);

        void onRemoveFriend(RedPaper redPaper);

        void onAvatarClick(RedPaper redPaper);


        UserFlower getFlower(RedPaper redPaper);

        boolean isOwner(RedPaper redPaper);

    }

}
