/*
 * Footer for a group conversation's info screen, with a quit button that stays hidden until group
 * data arrives. Construction inflates the footer layout, binds its views and reads the current
 * user id and chat options. setGroupData then compares the group's owner with that id to label the
 * button as dismiss or quit. A click on the button reaches the registered GroupFooterListener
 * through QuitGroupClickListener, which passes the group and the owner flag along.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMGroup;

public class GroupInfoFooterView extends RelativeLayout {

    /**
     * Package-visible so QuitGroupClickListener can read it at click time, which means a listener
     * set after setGroupData still takes effect.
     */
    GroupFooterListener listener;
    public View memberMoreView;
    private Button quitButton;
    private View footerView;
    private EMGroup group;
    private Context context;

    private String currentUserId;
    private EMChatOptions chatOptions;
    private ContactPersonInfo ownerInfo;

    public GroupInfoFooterView(Context context) {
        super(context);
        initView(context);
    }

    public GroupInfoFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GroupInfoFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        footerView = LayoutInflater.from(context).inflate(R.layout.view_conversation_info_footer, null);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(footerView, params);
        bindViews(footerView);
        // Read during construction because setGroupData compares it with the group owner.
        currentUserId = ApiUrls.getCurrentUserId(getContext());
        chatOptions = EMChatManager.getInstance().getChatOptions();
    }

    private void bindViews(View v) {
        quitButton = (Button) v.findViewById(R.id.btnQuitGroup);
        quitButton.setVisibility(View.GONE);
        memberMoreView = v.findViewById(R.id.v_member_more);
    }

    public void setGroupData(EMGroup group) {
        // A null group leaves the button in its previous state, which is hidden if setGroupData
        // has never been given a group.
        if (group != null) {
            this.group = group;
            // The owner flag decides both the button label and what the click listener later
            // reports.
            boolean isOwner = this.group.getOwner().equals(currentUserId);
            quitButton.setVisibility(View.VISIBLE);
            if (isOwner) {
                quitButton.setText(context.getString(R.string.pcenter_wechat_dismiss));
            } else {
                quitButton.setText(context.getString(R.string.pcenter_wechat_quite));
            }

            // Each call replaces the click listener, so the one bound last carries the current
            // group and owner flag.
            quitButton.setOnClickListener(new QuitGroupClickListener(this, group, isOwner));
        }
    }

    public void setGroupInfoFooterListener(GroupFooterListener groupFooterListener) {
        listener = groupFooterListener;
    }

    /**
     * Receives the group and whether the current user owns it; the owner flag tells a dismiss
     * apart from a quit.
     */
    public interface GroupFooterListener {
        void onGroupAction(EMGroup group, boolean isOwner);
    }
}
