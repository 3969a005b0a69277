/*
 * Binds a list of SubjectData to rows showing a round cover, the name, a count and a creation
 * date. When built with showSubscribeButton, each row also gets a button. Its icon and listener
 * depend on whether ResourceDao2 holds the subject for the current user. Clicks go through
 * SubscribeClickListener or UnsubscribeClickListener to the OnSubjectActionListener set on the
 * adapter.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.SubjectData;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.widget.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SubjectListAdapter extends BaseAdapter {
    private Context context;
    private List<SubjectData> subjects;
    /**
     * Package-visible so the click listeners read it at click time; while it is null, button
     * clicks do nothing.
     */
    OnSubjectActionListener listener;
    private ImageLoader2 imageLoader;
    private boolean showSubscribeButton;

    public SubjectListAdapter(Context context, List<SubjectData> subjects,
                              boolean showSubscribeButton) {
        super();
        this.context = context;
        this.subjects = subjects;
        this.showSubscribeButton = showSubscribeButton;
        this.imageLoader = ImageLoader2.getInstance();
    }

    @Override
    public int getCount() {
        // A null list is shown as empty instead of throwing.
        return subjects == null ? 0 : subjects.size();
    }

    @Override
    public Object getItem(int position) {
        return subjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids change when items shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled view reuses the holder stored in its tag, so the findViewById calls run only
        // once per inflated row.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(
                    R.layout.myandhis_subject_item, null);
            holder.logo = (CircleImageView) convertView.findViewById(R.id.ivLogo);
            holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.subCount = (TextView) convertView.findViewById(R.id.tvSubCount);
            holder.createDate = (TextView) convertView.findViewById(R.id.tvCreateDate);
            holder.subscribeButton = (ImageView) convertView.findViewById(R.id.ibtnSubscri);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final SubjectData subject = subjects.get(position);
        loadCover(holder.logo, subject.getCover());
        holder.title.setText(subject.getName());
        holder.subCount.setText("收藏量:" + subject.getSubCount());
        String createDate = formatCreateDate(subject.getCreatetime());
        holder.createDate.setText(createDate);
        // With the flag off the button is never touched and keeps the visibility from the layout.
        if (showSubscribeButton) {
            bindSubscribeButton(subject, holder.subscribeButton);
        }
        return convertView;
    }

    private void loadCover(CircleImageView ivCover, String coverUrl) {
        ErrorUtils.loadImage(context, ivCover, coverUrl,
                R.drawable.ic_elnoren_default);
    }

    private void bindSubscribeButton(SubjectData subject,
                                     ImageView subscribeButton) {
        subscribeButton.setVisibility(View.VISIBLE);

        UserInfo userInfo = getCurrentUser();
        // Looks the subject up by the current user's id and unit id, its Mooc_courseId as key and
        // a fixed cataid. A subscribed subject gets channel_btn_unadd and
        // UnsubscribeClickListener; any other gets channel_btn_add and SubscribeClickListener.
        boolean isSubscribed = ResourceDao2.getInstance(context).isSubscribed(
                userInfo.getId(), userInfo.getUnitId(), subject.getMooc_courseId(), "100000001");
        if (isSubscribed) {
            subscribeButton.setImageResource(R.drawable.channel_btn_unadd);
            // A new listener is set on every bind, so a recycled row never keeps the previous
            // row's subject.
            subscribeButton.setOnClickListener(new UnsubscribeClickListener(this, subject));
        } else {
            subscribeButton.setImageResource(R.drawable.channel_btn_add);
            subscribeButton.setOnClickListener(new SubscribeClickListener(this, subject));
        }
    }

    private String formatCreateDate(long createTime) {
        // A zero or negative time gives an empty string, leaving the date label blank.
        if (createTime <= 0) {
            return "";
        }
        String createDate = new SimpleDateFormat("yyyy-MM-dd").format(
                new Date(createTime)).toString();
        // A date in the current year drops the year, so the 15th of March becomes 03-15. The same
        // day in an earlier year keeps the yyyy-MM-dd form. Both use the default locale and time
        // zone.
        if (createDate.startsWith("" + Calendar.getInstance().get(Calendar.YEAR))) {
            createDate = new SimpleDateFormat("MM-dd").format(
                    new Date(createTime)).toString();
        }
        return createDate;
    }

    private UserInfo getCurrentUser() {
        return LoginManager.getInstance(context).getUserInfo();
    }

    public void setOnSubjectActionListener(OnSubjectActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the row button; each gets the SubjectData bound when the listener was made.
     */
    public interface OnSubjectActionListener {
        void onSubscribe(SubjectData subjectData);
        void onUnsubscribe(SubjectData subjectData);
    }

    /**
     * Holds a row's child views and is stored as that row's tag.
     */
    class ViewHolder {
        public CircleImageView logo;
        public TextView title;
        public TextView subCount;
        public TextView createDate;
        public ImageView subscribeButton;
    }
}
