/*
 * Row view for one contact. After inflation it caches its child views, bind fills them from a
 * ContactPersonInfo, and setters toggle the selection box and the action buttons. bind chooses the
 * name highlight, the label beside the name, the inactive badge, the flower statistics, the avatar
 * and the signature from the person's fields. A toggle flips the checkbox and reports the new
 * state to PersonItemListener, while the call and message buttons start phone intents for the
 * person's number. bind must run before any click or toggle, because those read personInfo.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.common.KeywordProvider;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.StatisUserDataView;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlowerData;
import com.elnoren.mobile.shuxiangjinghu.support.TextHighlightUtils;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.util.ViewUtils;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.util.DensityUtil;
import com.fanzhou.util.ErrorUtils;

/**
 * 联系人列表项控件
 */

public class PersonItemView extends LinearLayout implements View.OnClickListener {
    /**
     * Static, so one switch covers every instance. When false, each avatar shows the default
     * drawable without calling ErrorUtils.loadImage.
     */
    public static boolean useImageLoader = true;

    public View itemContainer;
    public ImageView photoView;//头像
    public TextView nameView;//名字
    public ViewGroup nameContainer;
    public TextView selfCreateView;//自己创建的群组，群名字的右侧显示“我创建的”
    public TextView notActiveView;//如果没有激活，显示“未激活”
    public CheckBox selectBox;//显示多选方框
    public TextView inviteView;  //邀请
    public TextView deleteView;//删除
    public TextView attentionView;//取消关注
    public StatisUserDataView flowerView;//鲜花总数
    public TextView descView;//个人签名
    public ImageView callButton;
    public ImageView messageButton;

    /**
     * Set through setPersonItemListener; while it is null, selection changes are not reported.
     */
    private PersonItemListener listener;

    /**
     * Set by setSelect. It gates whether taps and toggleSelection may change the checkbox; it is
     * not the checked state itself.
     */
    private boolean selected = false;
    private int from;

    private ContactPersonInfo personInfo;
    private ImageLoader2 imageLoader = ImageLoader2.getInstance();
    private Context context;

    public PersonItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public PersonItemView(Context context) {
        this(context, null);
    }

    public void setFrom(int from) {
        this.from = from;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        itemContainer = findViewById(R.id.itemContainer);
        photoView = findViewById(R.id.ivPhoto);
        nameView = findViewById(R.id.tv_name);
        nameContainer = findViewById(R.id.vg_name);
        selfCreateView = findViewById(R.id.tv_self_create);
        notActiveView = findViewById(R.id.tv_not_active);
        selectBox = findViewById(R.id.cb_selected);
        // The checkbox ignores its own taps, so it changes only through onClick, toggleSelection
        // or setChecked.
        selectBox.setClickable(false);

        inviteView = findViewById(R.id.tvInvite);
        deleteView = findViewById(R.id.tvDelete);
        attentionView = findViewById(R.id.tv_attention);
        flowerView = findViewById(R.id.userFlower);
        descView = findViewById(R.id.tv_desc);
        callButton = (ImageView) ViewUtils.findView(this, R.id.btnPhoneCall);
        messageButton = (ImageView) ViewUtils.findView(this, R.id.btnPhoneMessage);

        // This view handles both buttons' clicks itself in onClick.
        callButton.setOnClickListener(this);
        messageButton.setOnClickListener(this);
    }

    /**
     * 判断是否选中
     *
     * @param select
     */
    public void setSelect(boolean select) {
        // Only the box's visibility changes; its checked state is kept, so hiding and reshowing it
        // preserves the earlier choice.
        this.selected = select;
        if (select) {
            selectBox.setVisibility(VISIBLE);
        } else {
            selectBox.setVisibility(GONE);
        }
    }

    public ContactPersonInfo getPersonInfo() {
        return personInfo;
    }

    //设置数据
    public void bind(ContactPersonInfo person, int pos) {
        // A null person throws NullPointerException at getShowName on the next line.
        this.personInfo = person;

        //名字
        String name = this.personInfo.getShowName();
        // When the hosting context supplies a search keyword, the matching parts of the name are
        // highlighted; otherwise the name is set as plain text.
        if (getContext() instanceof KeywordProvider) {
            SpannableStringBuilder nameSpannable = TextHighlightUtils.highlight(name, ((KeywordProvider) getContext()).getSearchKeyword());
            nameView.setText(nameSpannable);
        } else {
            nameView.setText(name);
        }
        boolean isSelfCreate = false;//是否自己创建
        // These label checks run in order and later ones win. Cata 2 or 6, or showType 2, set the
        // own-collection text. ShowType 3 and 4 then overwrite it with their own text, and
        // showType 1 turns the label off. For example, cata 2 with showType 1 ends with no label.
        if (this.personInfo.getCata() == 2 ||
                this.personInfo.getCata() == 6 ||
                this.personInfo.getShowType() == 2) {
            isSelfCreate = true;//自己创建了群组，显示“我创建的”
            selfCreateView.setText(context.getString(R.string.bookCollections_Own));
        }
        if (this.personInfo.getShowType() == 3) {//创建人
            isSelfCreate = true;
            selfCreateView.setText("创建人");
        } else if (this.personInfo.getShowType() == 1) {
            isSelfCreate = false;
        } else if (this.personInfo.getShowType() == 4) {
            isSelfCreate = true;
            selfCreateView.setText("云阅用户");
        }

        // Status 2 hides the label whatever the earlier checks chose. For example, showType 3 with
        // status 2 shows only the not-active text.
        if (this.personInfo.getStatus() == 2) {//未激活用户
            notActiveView.setVisibility(VISIBLE);//显示未激活文本
            isSelfCreate = false;
            flowerView.setVisibility(View.GONE);//鲜花数
        } else {
            notActiveView.setVisibility(GONE);
            flowerView.setVisibility(VISIBLE);
        }
        if (isSelfCreate) {
            selfCreateView.setVisibility(VISIBLE);
        } else {
            selfCreateView.setVisibility(GONE);
        }

        //设置鲜花总数
        UserFlowerData userFlowerData = personInfo.getUserFlowerData();
        // This decides flowerView's final visibility and replaces the choice made by the status
        // check above. Flower data present means it shows; null means it hides.
        if (userFlowerData != null) {
            UserInfo userInfo = personInfo.toUserInfo();
            flowerView.bindDataAt(userFlowerData, userInfo, pos);
            flowerView.setVisibility(VISIBLE);
        } else {
            flowerView.setVisibility(GONE);
        }
        //设置头像
        if (useImageLoader) {
            // The default head drawable is passed together with the picture address.
            ErrorUtils.loadImage(getContext(), photoView, personInfo.getPic(), R.drawable.icon_user_head_portrait);
        } else {
            photoView.setImageResource(R.drawable.icon_user_head_portrait);
        }

        /**个人签名*/
        if (TextUtils.isEmpty(personInfo.getShowDesc())) {
            // Null and empty descriptions are both caught by TextUtils.isEmpty, and GONE frees the
            // row space.
            descView.setVisibility(GONE);
        } else {
            descView.setVisibility(VISIBLE);
            descView.setText(personInfo.getShowDesc());
        }

    }

    /**
     * 可以点击选中的view
     */
    @Override
    public void onClick(View v) {
        // A tap on the name container toggles the box only after setSelect(true); otherwise it
        // does nothing.
        if (v == nameContainer) {
            if (selected) {// 如果可点击
                if (selectBox.isChecked()) {
                    selectBox.setChecked(false);
                } else {
                    selectBox.setChecked(true);
                }

                if (listener != null) {
                    listener.onSelectChanged(personInfo, selectBox.isChecked());
                }
            }
        } else if (v.equals(callButton)) {
            callPhone(personInfo.getPhone());
        } else if (v.equals(messageButton)) {
            sendSms(personInfo.getPhone());
        }
    }

    private void callPhone(String phoneNumber) {
        // ACTION_CALL places the call directly instead of showing the dialer first.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
        try {
            getContext().startActivity(intent);
        } catch (SecurityException e) {
            // Without the permission, open the dialer with the number filled in instead.
            getContext().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
        }
    }

    private void sendSms(String phoneNumber) {
        Uri uri = Uri.parse("smsto:" + phoneNumber);
        // ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the number.
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        getContext().startActivity(intent);
    }

    public void toggleSelection() {
        boolean selectable = false;
        // The checkbox flips and the change is reported only while setSelect(true) is in effect;
        // otherwise nothing changes.
        if (selected) {//是否可选中
            selectable = true;
        } else if (personInfo.getType() == 4) {
            selectable = false;
        }
        if (selectable) {
            if (selectBox.isChecked()) {
                selectBox.setChecked(false);
            } else {
                selectBox.setChecked(true);
            }

            if (listener != null) {
                listener.onSelectChanged(personInfo, selectBox.isChecked());
            }
        }
    }
    //设置hintBtn、deleteBtn 的显示隐藏

    public void showActionButtons(boolean showHintBtn, boolean showDeleteBtn) {
        // HIDE_BTN (60 dp) is added for the invite button and SHOW_BTN (80 dp) for the delete
        // button.
        final int HIDE_BTN = 60;
        final int SHOW_BTN = 80;

        LinearLayout.MarginLayoutParams lp = (LinearLayout.MarginLayoutParams)
                itemContainer.getLayoutParams();

        // For example, showing both gives 60 + 80 = 140 dp, so the right margin becomes minus
        // dp2px of 140. Showing neither gives 0.
        int marginValue = 0;
        if (showHintBtn) {
            inviteView.setVisibility(VISIBLE);
            marginValue += HIDE_BTN;
        } else {
            inviteView.setVisibility(GONE);
        }

        if (showDeleteBtn) {
            deleteView.setVisibility(VISIBLE);
            marginValue += SHOW_BTN;
        } else {
            deleteView.setVisibility(GONE);
        }

        lp.rightMargin = -DensityUtil.dp2px(getContext(), marginValue);//剩余空间
        itemContainer.setLayoutParams(lp);

    }

    /**
     * Ignores the selected flag and does not notify PersonItemListener, unlike toggleSelection.
     */
    public void setChecked(boolean checked) {
        selectBox.setChecked(checked);
    }

    /**
     * Receives the person and the checkbox's new checked state after each toggle.
     */
    public interface PersonItemListener {
        void onSelectChanged(ContactPersonInfo person, boolean select);
    }

    public void setPersonItemListener(PersonItemListener listener) {
        this.listener = listener;
    }

}
