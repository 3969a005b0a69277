package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.util.CoreViewUtils;
import com.elnoren.core.util.DensityUtils;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.util.TimeFormatter;
import com.elnoren.mobile.shuxiangjinghu.group.ui.GroupAvatar;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.notify.NoticeInfo;
import com.elnoren.mobile.shuxiangjinghu.support.TextHighlightUtils;
import com.fanzhou.image.loader.ImageLoader2;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapter over the caller's notice list. The list is kept by reference, not copied, so changes to
 * it need notifyDataSetChanged.
 */
public class NoticeListAdapter extends BaseAdapter {
    private static final int DEFAULT_VIEW_TYPE = 0;
    private static ImageLoader2 imageLoader = ImageLoader2.getInstance();
    Context context;
    OnNoticeActionListener actionListener;
    private List<NoticeInfo> notices;

    public NoticeListAdapter(Context context, List<NoticeInfo> notices) {
        this.context = context;
        this.notices = notices;
    }

    public void setActionListener(OnNoticeActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public int getCount() {
        return this.notices.size();
    }

    @Override
    public Object getItem(int position) {
        return this.getNoticeAt(position);
    }

    public NoticeInfo getNoticeAt(int position) {
        return this.notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // With a null parent, the item root's layout_ attributes are not applied.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rows are recycled, so bindNotice must set every field it shows.
        holder.bindNotice(getNoticeAt(position));
        return convertView;
    }

    public interface OnNoticeActionListener {
        void onNoticeAction(NoticeInfo notice);
    }

    /**
     * Caches row views. rewardLayout's children are looked up inside it, so item_notice must
     * contain vReward or the constructor fails.
     */
    public class ViewHolder {
        // Enclosing adapter, used by the click listeners
        final NoticeListAdapter outer = NoticeListAdapter.this;

        public GroupAvatar avatar;
        public TextView nameView;
        public TextView timeView;
        public TextView contentView;
        public TextView unreadView;
        public TextView deleteView;
        public TextView recallView;
        public LinearLayout container;
        public View bodyView;

        //奖励通知
        public LinearLayout rewardLayout;
        public TextView rewardUserName;
        public TextView subjectName;
        public TextView rewardMoney;
        public TextView rewardTime;

        public ViewHolder(View convertView) {
            avatar = (GroupAvatar) CoreViewUtils.findView(convertView, R.id.iv_icon);
            container = (LinearLayout) CoreViewUtils.findView(convertView, R.id.itemContainer);
            nameView = (TextView) CoreViewUtils.findView(convertView, R.id.tvName);
            timeView = (TextView) CoreViewUtils.findView(convertView, R.id.tvTime);
            contentView = (TextView) CoreViewUtils.findView(convertView, R.id.tvContent);
            deleteView = (TextView) CoreViewUtils.findView(convertView, R.id.tvDelete);
            recallView = (TextView) CoreViewUtils.findView(convertView, R.id.tvRecall);
            unreadView = (TextView) CoreViewUtils.findView(convertView, R.id.tv_unread_count);
            bodyView = CoreViewUtils.findView(convertView, R.id.vNoticeBody);

            rewardLayout = (LinearLayout) convertView.findViewById(R.id.vReward);
            rewardUserName = (TextView) rewardLayout.findViewById(R.id.tvRewardUserName);
            subjectName = (TextView) rewardLayout.findViewById(R.id.tvSubjectName);
            rewardMoney = (TextView) rewardLayout.findViewById(R.id.tvRewardMoney);
            rewardTime = (TextView) rewardLayout.findViewById(R.id.tvRewardTime);

            this.avatar.setStyle(1);
        }

        public void bindNotice(NoticeInfo notice) {
            // The badge shows "1" only for unread notices with send_sign 0.
            if (notice.getSend_sign() == 0 && notice.getIsread() == 0) {
                this.unreadView.setVisibility(View.VISIBLE);
                this.unreadView.setText("1");
            } else {
                this.unreadView.setVisibility(View.GONE);
            }

            // Source type 3 uses the reward layout; all other types use the normal body.
            if (notice.getSourceType() == 3) {
                //奖励类型
                bindRewardNotice(notice);
            } else {
                rewardLayout.setVisibility(View.GONE);
                bodyView.setVisibility(View.VISIBLE);

                timeView.setText(TimeFormatter.format(notice.getInsertTime(), NoticeListAdapter.this.context));

                // The title falls back to the content, then an image label, then an attachment
                // label. With none of these the default label stays.
                String title = "通知";
                if (TextUtils.isEmpty(notice.getTitle())) {
                    if (!TextUtils.isEmpty(notice.getContent())) {
                        title = notice.getContent();
                    } else if (notice.getImgs() != null && !notice.getImgs().isEmpty()) {
                        title = "【图片】";
                    } else if (!TextUtils.isEmpty(notice.getAttachment())) {
                        title = "【附件】";
                    }
                } else {
                    title = notice.getTitle();
                }
                TextHighlightUtils.setText(nameView, title);

                if (notice.getSend_sign() == 0) {
                    String creatName = notice.getCreaterName();
                    // Names over six characters keep five plus "...": seven characters become five
                    // and the ellipsis, while six stay whole.
                    if (creatName != null && creatName.length() > 6) {
                        creatName = creatName.substring(0, 5) + "...";
                    }
                    // Received notices: status -1 shows only the read count, and status 0 shows
                    // read/all, e.g. 3/10.
                    if (notice.getStatus() == -1) {
                        contentView.setText(context.getString(R.string.something_xuexitong_sender) + "" + creatName + "    " + context.getString(R.string.pcenter_contents_Read) + "" + notice.getCount_read());
                    } else if (notice.getStatus() == 0) {
                        contentView.setText(context.getString(R.string.something_xuexitong_sender) + "" + creatName + "    " + context.getString(R.string.pcenter_contents_Read) + "" + notice.getCount_read() + "/" + notice.getCount_all());
                    }
                } else {
                    // Sent notices: status -1 shows only the read count, and any other status
                    // shows read/all.
                    if (notice.getStatus() == -1) {
                        contentView.setText(context.getString(R.string.pcenter_contents_Read) + "" + notice.getCount_read());
                    } else {
                        contentView.setText(context.getString(R.string.pcenter_contents_Read) + "" + notice.getCount_read() + "/" + notice.getCount_all());
                    }
                }
            }

            this.avatar.setImage(notice.getLogo());
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
            // The notice's creator gets the recall button unless status is 1. The row's right
            // margin is then -161dp, otherwise -81dp.
            if (LoginManager.getInstance(NoticeListAdapter.this.context).getUid().equals("" + notice.getCreaterId()) && notice.getStatus() != 1) {
                params.rightMargin = DensityUtils.dp2px(context, -161.0f);
                container.setLayoutParams(params);
                this.recallView.setVisibility(View.VISIBLE);
            } else {
                params.rightMargin = DensityUtils.dp2px(context, -81.0f);
                container.setLayoutParams(params);
                this.recallView.setVisibility(View.GONE);
            }
            // Listeners are replaced on each bind so a recycled row acts on its current notice.
            this.recallView.setOnClickListener(new ReadersClickListener(this, notice));
            this.deleteView.setOnClickListener(new ActionClickListener(this, notice));
        }

        public void bindRewardNotice(NoticeInfo notice) {
            bodyView.setVisibility(View.GONE);
            rewardLayout.setVisibility(View.VISIBLE);
            try {
                // Reward data is JSON in the content. optString gives "" for missing keys, and
                // "sepcialName" is read with exactly that spelling.
                JSONObject object = new JSONObject(notice.getContent());
                rewardUserName.setText(object.optString("name"));
                subjectName.setText(object.optString("sepcialName"));
                rewardMoney.setText(object.optString("money"));
                rewardTime.setText(TimeFormatter.format(notice.getInsertTime(), NoticeListAdapter.this.context));
                String uid = object.optString("uid");
                rewardUserName.setOnClickListener(new ProfileClickListener(this, uid));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
