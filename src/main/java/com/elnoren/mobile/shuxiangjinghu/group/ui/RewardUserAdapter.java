/*
 * Fills each reward-list row with a user's avatar, name, reward time, optional fee, follow button
 * and flower count. getView first resets the parts that vary between users, then binds the row
 * from its RewardListUserBean, using the ContactManager to decide friendship and the flowers list
 * to find a matching UserFlower. The flowers list is kept by reference and scanned at every bind,
 * so entries added to that same list are picked up on the next bind. Taps on the row and on the
 * follow button go through RewardUserClickListener and FollowClickListener2 to the one
 * RewardUserActionListener field.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager;
import com.elnoren.mobile.shuxiangjinghu.group.bean.RewardListUserBean;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.StatisUserDataView;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlower;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.cache.CacheUtils;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.StringUtils;
import com.fanzhou.widget.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RewardUserAdapter extends ArrayAdapter<RewardListUserBean> {

    private Context context;
    private List<RewardListUserBean> rewardUsers;
    private List<UserFlower> flowers;
    private ImageLoader2 imageLoader;
    private ContactManager contactsManager;
    private String ownerUid;
    RewardUserActionListener listener;
    /**
     * One static layout id serves both the ArrayAdapter constructor and the inflation of new rows.
     */
    private static int itemLayout = R.layout.item_reward_user;

    public RewardUserAdapter(Context context, List<RewardListUserBean> rewardUsers, List<UserFlower> flowers, ContactManager contactsManager, String ownerUid) {
        super(context, itemLayout, rewardUsers);
        this.context = context;
        this.rewardUsers = rewardUsers;
        this.flowers = flowers;
        this.imageLoader = ImageLoader2.getInstance();
        this.contactsManager = contactsManager;
        // ownerUid may be null; bindRewardFee then hides the fee on every row.
        this.ownerUid = ownerUid;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        RewardUserViewHolder holder;

        if (convertView == null) {
            holder = new RewardUserViewHolder();
            // The row is inflated with a null parent, so no layout params are generated against
            // the list; its holder is stored as the tag for reuse.
            convertView = LayoutInflater.from(context).inflate(itemLayout, null);
            holder.avatar = (CircleImageView) convertView.findViewById(R.id.ivAvatar);
            holder.name = (TextView) convertView.findViewById(R.id.tvName);
            holder.unit = (TextView) convertView.findViewById(R.id.tvUnit);
            holder.addFriendButton = (TextView) convertView.findViewById(R.id.tvAddFriend);
            holder.flowerView = (StatisUserDataView) convertView.findViewById(R.id.suView);
            holder.timeAndMoneyLayout = (LinearLayout) convertView.findViewById(R.id.llShowTimeAndMoeny);
            holder.rewardTime = (TextView) convertView.findViewById(R.id.tvRewardTime);
            holder.rewardMoney = (TextView) convertView.findViewById(R.id.tvRewardMoney);
            convertView.setTag(holder);

        } else {
            holder = (RewardUserViewHolder) convertView.getTag();
        }

        // Reset first: a recycled row may still show the previous user's follow button, click
        // listener or flower view, and the steps below turn them on again only when this user
        // needs them.
        holder.addFriendButton.setVisibility(View.GONE);
        holder.addFriendButton.setOnClickListener(null);
        holder.flowerView.setVisibility(View.GONE);
        holder.timeAndMoneyLayout.setVisibility(View.VISIBLE);

        // getItem reads ArrayAdapter's list, which is the rewardUsers list given to the
        // constructor.
        RewardListUserBean bean = getItem(position);
        loadAvatar(holder.avatar, bean.getPhoto());
        holder.name.setText(bean.getName());
        bindRewardFee(holder, bean);
        holder.rewardTime.setText(bean.getDstime());

        // The uid becomes a string because the friend lookup and the flower lookup both take a
        // string id.
        String userId = "" + bean.getUid();
        boolean isFriend = contactsManager.isFriend(userId);
        bindFollowButton(bean, isFriend, holder);

        // Only users with an entry in flowers get the flower view; for example uid 42 matching a
        // UserFlower whose uid is "42" shows that entry's count, while no match leaves the view
        // hidden from the reset.
        UserFlower uFlower = findFlower(userId);
        if (uFlower != null) {
            UserInfo userInfo = toUserInfo(bean);
            userInfo.setPuid(uFlower.getPuid());
            // The flower view gets 1 for a friend and 0 otherwise, from the same friendship result
            // that chose the follow button.
            int type = isFriend ? 1 : 0;
            holder.flowerView.bindDataAt(uFlower.getCount(), userInfo, type);
            holder.flowerView.setVisibility(View.VISIBLE);
        }
        // A new listener per bind carries the current bean, so a recycled row opens the user it
        // now shows.
        convertView.setOnClickListener(new RewardUserClickListener(this, bean));

        return convertView;
    }

    /**
     * 绑定打赏金额的显示逻辑
     * 当前登录用户的ID与ownerUid相同时显示打赏金额，否则隐藏
     * @param holder 视图持有者，用于更新视图状态和内容
     * @param bean 打赏用户数据对象
     */
    private void bindRewardFee(RewardUserViewHolder holder, RewardListUserBean bean) {
        // 获取当前登录用户的userId
        String userId = LoginManager.getInstance(context).getCurrentUser().getId();

        // Example: with ownerUid "7" the fee shows only when the logged-in user's id is "7"; any
        // other user, or a null ownerUid, hides it. Visibility is set on every branch because the
        // row may be recycled, and the current user must exist since its id is read unchecked.
        if (ownerUid != null){
            if (userId.equals(ownerUid)){
                // 当前用户即ownerUid，显示打赏金额
                holder.rewardMoney.setText(bean.getFee());
                holder.rewardMoney.setVisibility(View.VISIBLE);
            }else {
                // 其他用户不显示打赏金额
                holder.rewardMoney.setVisibility(View.GONE);
            }
        }else{
            holder.rewardMoney.setVisibility(View.GONE);
        }
    }

    /**
     * 加载用户头像
     * 若本地已有缓存文件则优先加载本地文件
     * @param imageView 用于显示头像的图像视图
     * @param url 头像图片的URL地址
     */
    private void loadAvatar(CircleImageView imageView, String url) {
        // The tag is set first so that an empty URL still replaces the previous row's tag. In that
        // case the default avatar is shown.
        imageView.setTag(url);
        // A non-empty URL is first mapped to a cache file; when that file exists the image loads
        // from the local file URI, otherwise from the URL itself.
        if (!StringUtils.isEmpty(url)) {
            String filePath = CacheUtils.getCacheFilePath(url);
            if (!StringUtils.isEmpty(filePath) && new File(filePath).exists()) {
                url = Uri.fromFile(new File(filePath)).toString();
            }
            // The tag is set again so it holds the address actually loaded, which may now be the
            // local file URI.
            imageView.setTag(url);
            ErrorUtils.loadImage(context, imageView, url, R.drawable.icon_user_head_portrait);
        } else {
            // With an empty URL the default head image is set directly and the loader is not
            // called.
            imageView.setImageResource(R.drawable.icon_user_head_portrait);
        }
    }

    /**
     * 根据用户ID在鲜花列表中查找对应的鲜花数据
     * 遍历鲜花列表查找与指定用户ID匹配的鲜花对象
     * @param userId 用户ID
     * @return 找到的鲜花对象，如果未找到则返回null
     */
    private UserFlower findFlower(String userId) {
        // Linear scan: the first flower whose uid equals userId wins, later entries with the same
        // uid are ignored, and an empty list gives null.
        for (int i = 0; i < flowers.size(); i++) {
            if (userId.equals(flowers.get(i).getUid())) {
                return flowers.get(i);
            }
        }
        return null;
    }

    /**
     * 格式化时间戳为显示字符串
     * 根据年份判断是否同年，决定使用不同的时间格式
     * @param sendTime 时间戳（毫秒）
     * @return 格式化后的时间字符串
     */
    private String formatTime(long sendTime) {
        // Both years are formatted with the default time zone; when they match, the year is left
        // out of the result, otherwise the full year-month-day form is used.
        String currentYear = new SimpleDateFormat("yyyy").format(new Date()).toString();
        String sendTimeYear = new SimpleDateFormat("yyyy").format(new Date(sendTime)).toString();
        if (currentYear.equals(sendTimeYear)) {
            String pattern = "MM-dd HH:mm";
            return new SimpleDateFormat(pattern).format(new Date(sendTime)).toString();
        } else {
            String pattern = "yyyy-MM-dd HH:mm";
            return new SimpleDateFormat(pattern).format(new Date(sendTime)).toString();
        }
    }

    /**
     * 将打赏用户数据对象转换为用户信息对象
     * 用于将列表项数据转换为需要传递给其他组件的用户信息格式
     * @param uInfo 打赏用户数据对象
     * @return 转换后的用户信息对象
     */
    private UserInfo toUserInfo(RewardListUserBean uInfo) {
        // A null bean yields null rather than an empty UserInfo.
        if (uInfo == null) {
            return null;
        }
        // Only real name and id are filled in; getView adds the puid from the flower entry
        // afterwards.
        UserInfo userInfo = new UserInfo();
        userInfo.setRealName(uInfo.getName());
        userInfo.setId("" + uInfo.getUid());
        return userInfo;
    }

    /**
     * 绑定关注按钮的显示逻辑
     * 根据是否是自己和好友关系，显示不同的关注按钮状态
     * @param bean 打赏用户数据对象
     * @param isFriend 是否已经是好友
     * @param holder 视图持有者，用于更新视图状态和内容
     */
    private void bindFollowButton(RewardListUserBean bean, boolean isFriend, RewardUserAdapter.RewardUserViewHolder holder) {
        // 判断userId是否是自己的uid，如果是，不显示加好友/取消关注按钮
        if (!String.valueOf(bean.getUid()).
                equals(LoginManager.getInstance(context).getCurrentUid())) {
            String txt;
            int btnBg;
            int btnTextColor;
            // For the logged-in user's own row none of this runs, so the button stays hidden from
            // getView's reset. Otherwise friends get the remove-attention text in gray and
            // everyone else the add-attention text in blue.
            if (isFriend) {
                txt = context.getResources().getString(R.string.remove_friend_attention);
                btnBg = R.drawable.gray_btn_border_top5_left7;
                btnTextColor = R.color.account_gray;
            } else {
                txt = context.getResources().getString(R.string.add_friend_attention);
                btnBg = R.drawable.blue_btn_border_top5_left7;
                btnTextColor = R.color.user_change_btn;
            }
            holder.addFriendButton.setText(txt);
            holder.addFriendButton.setTextColor(context.getResources().getColor(btnTextColor));
            holder.addFriendButton.setBackgroundResource(btnBg);
            // The listener stores isFriend, which sends friends to onFollowClick and others to
            // onRewardClick.
            holder.addFriendButton.setOnClickListener(new FollowClickListener2(this, isFriend, bean));
            holder.addFriendButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both click listeners read this field at click time and skip the call while it is null.
     */
    public void setListener(RewardUserActionListener listener) {
        this.listener = listener;
    }

    /**
     * 打赏用户操作回调接口
     * 定义处理打赏用户相关操作的回调方法
     */
    public interface RewardUserActionListener {
        /**
         * 未关注时点击关注按钮的回调
         * @param bean 打赏用户数据
         */
        void onRewardClick(RewardListUserBean bean);
        /**
         * 已关注时点击关注按钮的回调
         * @param bean 打赏用户数据
         */
        void onFollowClick(RewardListUserBean bean);
        /**
         * 列表项点击回调
         * @param bean 打赏用户数据
         */
        void onItemClick(RewardListUserBean bean);
    }

    /**
     * 打赏用户项的视图持有者类
     * 缓存列表项中的各个视图组件引用，提高滚动性能
     */
    public class RewardUserViewHolder {
        /**
         * 用户头像视图
         */
        public CircleImageView avatar;
        /**
         * 用户名称文本视图
         */
        public TextView name;
        /**
         * 用户单位文本视图
         */
        public TextView unit;
        /**
         * 打赏时间文本视图
         */
        public TextView rewardTime;
        /**
         * 关注按钮
         */
        public TextView addFriendButton;
        /**
         * 用户鲜花统计视图
         */
        public StatisUserDataView flowerView;
        /**
         * 打赏时间和金额容器
         */
        public LinearLayout timeAndMoneyLayout;
        /**
         * 打赏金额
         */
        public TextView rewardMoney;
    }
}
