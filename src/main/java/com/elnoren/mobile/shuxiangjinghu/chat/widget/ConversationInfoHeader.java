/*
 * Builds the settings header shown above a conversation's details and keeps it in step with the
 * chat SDK and the server. The constructors inflate one layout and wire its rows and switches to
 * this object as click and check-change listener. The host then calls setGroupData for a group
 * chat or setPersonData for a one-to-one chat. For the group owner, the silence and
 * join-verification switches rewrite keys in the group's JSON description and save it through
 * ChatManager. Invite codes are fetched with ParseJsonTask, shown as QR image, code and expiry,
 * and kept in inviteCodeInfo for refreshing, forwarding and expiry changes. No-disturb state lives
 * in the chat options' disabled lists and is persisted through NoDisturbSettings, while navigation
 * goes to the GroupInfoHeaderListener the host sets.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.util.CoreViewUtils;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.ImInviteCodeInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.NoDisturbSettings;
import com.elnoren.mobile.shuxiangjinghu.chat.bean.AttChatGroup;
import com.elnoren.mobile.shuxiangjinghu.chat.b.StringFlagHolder;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ChatManager;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ChatManager2;
import com.elnoren.mobile.shuxiangjinghu.chat.util.MessageFactory;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.dao.ContactManager;
import com.elnoren.mobile.shuxiangjinghu.forward.ForwardHelper;
import com.elnoren.mobile.shuxiangjinghu.forward.SourceData;
import com.elnoren.mobile.shuxiangjinghu.group.ui.GroupScanInstructionsActivity;
import com.elnoren.mobile.shuxiangjinghu.support.ImageLoadUtil;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMMessage;
import com.fanzhou.task.ParseJsonTask;
import com.fanzhou.task.ResultSubscriber;
import com.fanzhou.util.DensityUtil;
import com.fanzhou.util.ToastUtils;
import com.fanzhou.widget.Switch;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONException;
import org.json.JSONObject;

public class ConversationInfoHeader extends RelativeLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private Switch needVerifySwitch;
    private TextView instructionsText;
    private View headerView;
    private ViewGroup groupMemberContainer;
    public TextView memberLabelText;
    /**
     * Stays 0 until HeaderHeightListener records the measured height after the first layout pass.
     */
    int headerHeight;
    private Switch stickSwitch;
    private TextView clearRecordText;
    private TextView qrCodeIntroText;
    /**
     * Stays null for one-to-one chats; onCheckedChanged and clearChatRecord choose the group
     * branch whenever it is set.
     */
    EMGroup group;
    private ViewGroup needVerifyContainer;
    private ViewGroup qrCodeContainer;
    private ViewGroup addMemberContainer;
    private ViewGroup groupInfoContainer;
    public TextView memberCountText;
    private boolean loaded = false;
    private ContactPersonInfo personInfo;
    private RelativeLayout groupNameLayout;
    private ChatManager groupChatManager;
    private TextView groupNameText;
    GroupInfoHeaderListener listener;
    private Switch noDisturbSwitch;
    private RelativeLayout noDisturbLayout;
    private RelativeLayout groupQrCodeLayout;
    private ImageView groupQrCodeImage;
    ImageView qrCodeArrow;
    View qrCodeDetailView;
    private ContactManager contactManager;
    private RelativeLayout silentLayout;
    Switch silentSwitch;
    Switch qrCodeSwitch;
    private TextView qrCodeLabelText;
    private TextView inviteCodeText;
    public TextView qrCodeExpiryText;
    /**
     * Last invite code from a successful requestGroupQrCode; refreshInviteCode, the instructions
     * forward and the expiry picker need it and do nothing useful while it is null.
     */
    ImInviteCodeInfo inviteCodeInfo;
    private TextView actionHistoryText;
    private TextView qrCodeInstructionsText;
    private TextView settingText;
    private EMChatOptions chatOptions;
    private String currentUserId;
    private View searchBarView;
    Context context;
    /**
     * Set to true as soon as a member taps to expand, before the fetch returns, so a second tap
     * during loading collapses the section again.
     */
    Boolean qrCodeExpanded = false;
    /**
     * Set by either button of the cancel-silence dialog; when it is still false on dismiss, the
     * dialog was closed without a choice and the switch is flipped back.
     */
    boolean silentCancelPending = false;
    /**
     * Read and cleared by saveGroupDescription, so only the save that directly follows a
     * silent-switch change sends the silent command.
     */
    boolean silentSavePending = false;

    public ConversationInfoHeader(Context context) {
        super(context);
        init(context);
    }

    public ConversationInfoHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ConversationInfoHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Shared by all three constructors: creates the managers, adds the inflated layout, binds
     * views, then reads the user id and chat options used by the setters.
     */
    private void init(Context context) {
        this.context = context;
        groupChatManager = new ChatManager(context);
        contactManager = ContactManager.getInstance(context);
        // Inflating with a null parent discards the layout root's own size params, so explicit
        // MATCH_PARENT by WRAP_CONTENT params are supplied in addView.
        headerView = LayoutInflater.from(context).inflate(R.layout.view_conversation_info_header, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(headerView, layoutParams);
        bindViews(headerView);
        // The height is only known after layout, so it is captured asynchronously rather than read
        // here.
        getViewTreeObserver().addOnGlobalLayoutListener(new HeaderHeightListener(this));

        currentUserId = ApiUrls.getUid(getContext());
        // These options hold the no-disturb lists that setGroupData and setPersonData read and
        // onCheckedChanged rewrites.
        chatOptions = EMChatManager.getInstance().getChatOptions();
    }

    /**
     * Looks up every child view and attaches listeners. The no-disturb and silent switches react
     * to check changes, while the verification switch reacts only to clicks, so setting it from
     * code never saves.
     */
    private void bindViews(View headerView) {
        searchBarView = headerView.findViewById(R.id.searchBar);
        groupNameLayout = (RelativeLayout) headerView.findViewById(R.id.rlGroupName);
        groupNameText = (TextView) headerView.findViewById(R.id.tvGroupName);
        groupQrCodeLayout = (RelativeLayout) headerView.findViewById(R.id.rlGroupQRCode);
        qrCodeLabelText = (TextView) headerView.findViewById(R.id.tvLabGroupQRCode);
        qrCodeSwitch = (Switch) headerView.findViewById(R.id.cbGroupQRCode);
        qrCodeContainer = (ViewGroup) headerView.findViewById(R.id.llGroupQRCode);
        qrCodeArrow = (ImageView) headerView.findViewById(R.id.iv2);
        addMemberContainer = (ViewGroup) headerView.findViewById(R.id.rlAddMember);
        stickSwitch = (Switch) headerView.findViewById(R.id.cbSticks);
        needVerifySwitch = (Switch) headerView.findViewById(R.id.cbNeedVerify);
        noDisturbLayout = (RelativeLayout) headerView.findViewById(R.id.rlNoDisturbing);
        noDisturbSwitch = (Switch) headerView.findViewById(R.id.cbNoDisturbing);
        clearRecordText = (TextView) headerView.findViewById(R.id.tvClearChatRecord);
        actionHistoryText = (TextView) headerView.findViewById(R.id.tvActionHistory);
        groupInfoContainer = (ViewGroup) headerView.findViewById(R.id.vg_group_info);
        groupMemberContainer = (ViewGroup) headerView.findViewById(R.id.rlGroupMember);
        needVerifyContainer = (ViewGroup) headerView.findViewById(R.id.rlNeedVerify);
        memberLabelText = (TextView) headerView.findViewById(R.id.tvMemberLable);
        memberCountText = (TextView) headerView.findViewById(R.id.tvGroupMemberCount);
        qrCodeIntroText = (TextView) headerView.findViewById(R.id.tvQRCodeIntro);
        qrCodeExpiryText = (TextView) headerView.findViewById(R.id.tvQRCodeExpiryDate);
        settingText = (TextView) headerView.findViewById(R.id.tvSetting);
        qrCodeInstructionsText = (TextView) headerView.findViewById(R.id.tvQRCodeInstructions);

        inviteCodeText = (TextView) headerView.findViewById(R.id.tvInviteCode);
        groupQrCodeImage = (ImageView) headerView.findViewById(R.id.ivGroupQRCode);
        qrCodeDetailView = headerView.findViewById(R.id.vgGroupQRCodeDetail);
        instructionsText = (TextView) headerView.findViewById(R.id.tvInstructions);
        // The instructions, action-history and search rows start hidden and are shown only in
        // setGroupData, so their click branches, which dereference group, are reached only for
        // groups.
        instructionsText.setVisibility(GONE);

        noDisturbSwitch.setOnCheckedChangeListener(this);
        clearRecordText.setOnClickListener(this);
        actionHistoryText.setOnClickListener(this);
        actionHistoryText.setVisibility(GONE);

        silentLayout = CoreViewUtils.findView(this, R.id.rlSilent);
        silentSwitch = CoreViewUtils.findView(this, R.id.cbSilent);
        silentSwitch.setOnCheckedChangeListener(this);

        addMemberContainer.setOnClickListener(this);

        searchBarView.setVisibility(View.GONE);
        searchBarView.setOnClickListener(this);
        qrCodeInstructionsText.setOnClickListener(this);
        settingText.setOnClickListener(this);

        instructionsText.setOnClickListener(this);
        // updateNeedVerify reads isChecked at click time and compares it with the stored flag.
        needVerifySwitch.setOnClickListener(this);
    }

    /**
     * A null group leaves the header untouched. group is stored before the no-disturb switch is
     * set, so any check change fired there takes the group branch in onCheckedChanged.
     */
    public void setGroupData(final EMGroup group) {
        if (group != null) {
            searchBarView.setVisibility(VISIBLE);
            groupInfoContainer.setVisibility(View.VISIBLE);
            groupMemberContainer.setVisibility(View.VISIBLE);
            actionHistoryText.setVisibility(View.VISIBLE);

            this.group = group;
            // Only the owner's name row gets a trailing arrow; the click listener below is
            // attached for every member.
            if (this.group.getOwner().equals(currentUserId)) {
                groupNameText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        getResources().getDrawable(R.drawable.ic_group_info_right_arrow), null);
                groupNameText.setCompoundDrawablePadding(DensityUtil.dp2px(context, 6));
            }
            groupNameLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onGroupInfoClick(group);
                    }
                }
            });

            try {
                groupNameText.setText(ChatManager2.isBlankGroup(group) ? "未命名" : group.getGroupName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            groupMemberContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMemberListClick();
                    }
                }
            });

            // The disabled-groups list decides the initial state; since the listener is already
            // attached, a state change here runs onCheckedChanged, which writes the same
            // membership back and persists it.
            List<String> list = chatOptions.getGroupsOfNotificationDisabled();
            if (list != null && list.contains(group.getGroupId())) {
                noDisturbSwitch.setChecked(true);
            } else {
                noDisturbSwitch.setChecked(false);
            }

            String uid = ApiUrls.getUid(context);
            addMemberContainer.setVisibility(VISIBLE);
            instructionsText.setVisibility(View.VISIBLE);

            // The owner sees the silence row, the QR switch, the expiry setting and the
            // verification row; other members get the collapsible QR row instead.
            if (group.getOwner().equals(uid)) {
                silentLayout.setVisibility(View.VISIBLE);

                // The checked state is applied before the listener is attached, so restoring it
                // does not trigger a fetch or refresh in onCheckedChanged.
                qrCodeSwitch.setChecked(ChatManager2.isShowQRCode(group));
                qrCodeSwitch.setOnCheckedChangeListener(this);
                qrCodeSwitch.setVisibility(VISIBLE);
                settingText.setVisibility(VISIBLE);
                qrCodeContainer.setVisibility(GONE);

                // The silent switch's check-change listener, attached in bindViews, is detached
                // while setChecked runs here.
                if (ChatManager2.isSilentGroup(group)) {
                    // Without this, restoring the checked state would run updateSilentMode and
                    // save the description and post the silent event again.
                    silentSwitch.setOnCheckedChangeListener(null);
                    silentSwitch.setChecked(true);
                    silentSwitch.setOnCheckedChangeListener(this);
                }

                if (ChatManager2.isShowQRCode(group)) {
                    // The owner's code is fetched immediately, and the detail view becomes visible
                    // only after a successful response.
                    requestGroupQrCode(group, 1);
                }

                // Only a true flag is applied; a false flag leaves the switch in its current
                // state.
                if (ChatManager2.isVerifyRequired(group)) {
                    needVerifySwitch.setChecked(true);
                }
                needVerifyContainer.setVisibility(VISIBLE);
            } else {

                // For members, tapping the QR row expands or collapses it through onClick, and the
                // row exists only when the group allows showing its QR code.
                groupQrCodeLayout.setOnClickListener(this);
                qrCodeSwitch.setVisibility(GONE);
                qrCodeContainer.setVisibility(VISIBLE);
                if (ChatManager2.isShowQRCode(group)) {
                    groupQrCodeLayout.setVisibility(VISIBLE);
                } else {
                    groupQrCodeLayout.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Shows a white placeholder first so an earlier QR image is not visible while the new one
     * loads. The image URL's size marker is then replaced with the square pixel size, for example
     * "origin" becomes "404_404" if dp2px returns 404.
     */
    public void showInviteCode(ImInviteCodeInfo inviteCodeInfo) {
        groupQrCodeImage.setImageDrawable(new ColorDrawable(Color.WHITE));
        String qrUrl = inviteCodeInfo.getCode2Url();
        int length = DensityUtil.dp2px(context, 202);
        if (!TextUtils.isEmpty(qrUrl)) {
            qrUrl = qrUrl.replace("origin", length + "_" + length);
        }
        ImageLoadUtil.load(groupQrCodeImage, qrUrl);

        SpannableString spannableString = new SpannableString("使用云阅客户端首页右上角的扫一扫");
        // The span covers characters at index 2 to 6, since the end index 7 is exclusive.
        spannableString.setSpan(new ForegroundColorSpan(0xFF0099FF), 2, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        qrCodeIntroText.setText(spannableString);

        inviteCodeText.setText(inviteCodeInfo.getInviteCode());

        setExpiryDate(inviteCodeInfo.getExpireTime());
    }

    /**
     * Formats the millisecond timestamp in the default time zone with minute precision;
     * showInviteCode calls it with the code's expire time.
     */
    public void setExpiryDate(long timestamp) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dateString = formatter.format(new Date(timestamp));
        qrCodeExpiryText.setText(dateString);
    }

    /**
     * Collects at most four avatar URLs from members with a locally known contact, skipping
     * unknown ones. For example, with members a to f and b unknown, it sends a, c, d and e; with
     * none known, it sends an empty list. A successful response is stored, shown and reported to
     * the listener.
     */
    private void requestGroupQrCode(EMGroup group, int appId) {
        List<String> members = group.getMembers();
        List<String> memberAvatars = new ArrayList<>();
        // at most four member avatars are sent along
        for (String uid : members) {
            ContactPersonInfo person = contactManager.getPersonInfo(uid);
            if (person == null) {
                continue;
            }
            memberAvatars.add(person.getPic());
            if (memberAvatars.size() == 4) {
                break;
            }
        }

        // A JSONException while building the request abandons the fetch with only a stack trace.
        try {
            String groupName = groupChatManager.getGroupName(group);
            String url = ApiUrls.getGroupInviteCodeUrl(group.getGroupId(), groupName, memberAvatars, appId);
            new ParseJsonTask<>(context,
                    url,
                    ImInviteCodeInfo.class,
                    new ResultSubscriber<ImInviteCodeInfo>() {
                        @Override
                        public void onPostResult(ImInviteCodeInfo result) {
                            if (result != null) {
                                // A failed result shows a toast only when the server sent a
                                // message; a null result is ignored silently.
                                if (!result.isResult()) {
                                    if (!TextUtils.isEmpty(result.getMsg())) {
                                        ToastUtils.showText(context, "刷新二维码失败");
                                    }
                                } else {
                                    inviteCodeInfo = result;
                                    qrCodeDetailView.setVisibility(View.VISIBLE);
                                    showInviteCode(inviteCodeInfo);

                                    if (listener != null) {
                                        listener.onQrCodeRefresh();
                                    }
                                }
                            }
                        }
                    }).execute();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until a code has been fetched, and needs group to be set. A successful response
     * is displayed, while inviteCodeInfo keeps the earlier object.
     */
    private void refreshInviteCode() {
        if (inviteCodeInfo != null) {
            String refreshQrUrl = ApiUrls.getUpdateInviteCodeExpireUrl(group.getGroupId(), inviteCodeInfo.getInviteCode(), 1000L);
            new ParseJsonTask<>(context,
                    refreshQrUrl,
                    ImInviteCodeInfo.class,
                    new ResultSubscriber<ImInviteCodeInfo>() {
                        @Override
                        public void onPostResult(ImInviteCodeInfo result) {
                            if (result != null) {
                                if (!result.isResult()) {
                                    if (!TextUtils.isEmpty(result.getMsg())) {
                                        ToastUtils.showText(context, "刷新二维码失败");
                                    }
                                } else {
                                    showInviteCode(result);
                                }
                            }
                        }
                    }).execute();
        }
    }

    /**
     * Hides the group-only section and stores the contact. If group was set earlier,
     * onCheckedChanged still prefers the group branch.
     */
    public void setPersonData(ContactPersonInfo person) {
        if (person != null) {
            groupInfoContainer.setVisibility(View.GONE);
            this.personInfo = person;
            List<String> list = chatOptions.getUsersOfNotificationDisabled();
            if (list != null && list.contains(person.getUid())) {
                noDisturbSwitch.setChecked(true);
            } else {
                noDisturbSwitch.setChecked(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view identity; views without a branch here are ignored.
        if (v == clearRecordText) {
            showClearRecordConfirm();
        } else if (v == searchBarView) {
            if (listener != null) {
                listener.onSearchBarClick();
            }
        } else if (v == qrCodeInstructionsText) {
            Intent intent = new Intent(context, GroupScanInstructionsActivity.class);
            context.startActivity(intent);
        } else if (v == groupQrCodeLayout) {
            // Collapsing only hides the detail. Expanding always fetches a fresh code, and the
            // detail appears only after a successful response; the group's QR code screen opens.
            if (qrCodeExpanded) {
                qrCodeArrow.setBackgroundResource(R.drawable.right_arrow);
                qrCodeExpanded = !qrCodeExpanded;
                qrCodeDetailView.setVisibility(GONE);
            } else {
                requestGroupQrCode(group, 1);
                // When the fetch fails, qrCodeExpanded is already true while the detail stays
                // hidden, so the next tap only collapses it.
                qrCodeExpanded = true;
                if (listener != null) {
                    listener.onNeedVerifyChanged();
                }
            }
        } else if (v == addMemberContainer) {
            if (listener != null) {
                listener.onAddMemberClick();
            }
        } else if (v == settingText) {
            // Formatting today and parsing it back gives today's midnight. The default and
            // earliest pickable date is midnight plus 90 days, and the latest is midnight plus one
            // year.
            String todayString = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
            DateTimeFormatter format = DateTimeFormat.forPattern("yyyy/MM/dd");
            DateTime today = DateTime.parse(todayString, format);
            DateTime date = today.plusDays(90);
            DateTime maxDate = DateTime.parse(todayString, format).plusYears(1).toDateTime();
            // DatePickerDialog months are zero-based, Joda months start at 1
            DatePickerDialog dialog = new DatePickerDialog(
                    context,
                    R.style.CXDatePickerDialog,
                    new ExpiryDateSetListener(),
                    date.getYear(), date.getMonthOfYear() - 1, date.getDayOfMonth());
            dialog.getDatePicker().setCalendarViewShown(false);
            dialog.getDatePicker().setMinDate(date.getMillis());
            dialog.getDatePicker().setMaxDate(maxDate.getMillis());
            dialog.show();
        } else if (v == actionHistoryText) {
            // Opens the group's action history in the web viewer; the params travel under the
            // "webViewerParams" extra.
            Intent intent = new Intent(context, WebAppViewerActivity.class);

            WebViewerParams params = new WebViewerParams();
            String url = ApiUrls.getGroupActionHistoryUrl(group.getGroupId(), 3);
            params.setUrl(url);
            params.setUseClientTool(1);
            params.setTitle("活动历史");
            intent.putExtra("webViewerParams", params);
            context.startActivity(intent);
        } else if (v == instructionsText) {
            // Builds a group card for forwarding with source type 23. The invite code is null when
            // no code has been fetched yet.
            AttChatGroup chatGroup = new AttChatGroup();
            chatGroup.setGroupId(group.getGroupId());
            chatGroup.setGroupName(groupChatManager.getGroupName(group));
            chatGroup.setInviteCode(inviteCodeInfo != null ? inviteCodeInfo.getInviteCode() : null);
            chatGroup.setListPic((ArrayList) groupChatManager.getMemberPicList(group, new HashSet<>()));
            SourceData sourceData = new SourceData();
            sourceData.setSourceType(23);
            sourceData.setAttChatGroup(chatGroup);
            ForwardHelper.forward(context, sourceData);

        } else if (v == needVerifySwitch) {
            updateNeedVerify();
        }
    }

    /**
     * Clearing runs only from the positive button; cancel just dismisses.
     */
    private void showClearRecordConfirm() {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage("确认要清空？").setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                clearChatRecord();
            }
        }).setNegativeButton(R.string.cancel, null);
        dialog.show();

    }

    /**
     * Chooses the conversation id from the group, else the person. For groups, the time of the
     * last message, or the current time when there is none, is captured before clearing, so the
     * imported clear-record marker takes that timestamp. The toast is shown in every case,
     * including when no id or conversation was found.
     */
    final void clearChatRecord() {
        String username = null;
        if (group != null) {
            username = group.getGroupId();
        } else if (personInfo != null) {
            username = personInfo.getUid();
        }
        if (!TextUtils.isEmpty(username)) {
            EMConversation conversation = EMChatManager.getInstance().getConversation(username);
            if (conversation != null) {
                if (group != null) {
                    EMMessage emMessage = conversation.getLastMessage();
                    long lastMsgTime = System.currentTimeMillis();
                    if (emMessage != null) {
                        lastMsgTime = emMessage.getMsgTime();
                    }

                    EMChatManager.getInstance().clearConversation(username);
                    EMMessage importMessage = MessageFactory.createClearRecordMessage();
                    importMessage.setMsgTime(lastMsgTime);
                    importMessage.setFrom(ApiUrls.getUid(context));
                    importMessage.setTo(username);
                    EMChatManager.getInstance().importMessage(importMessage, true);
                } else {
                    EMChatManager.getInstance().clearConversation(username);
                }
            }
        }

        ToastUtils.showText(getContext(), "聊天记录已清空");
    }

    /**
     * Parses the stored description, falling back to an empty object when it is empty or not JSON;
     * in that case only the new key is saved. Turning silence on saves at once and posts a
     * StringFlagHolder, while turning it off asks for confirmation first.
     */
    private void updateSilentMode() {
        String description = group.getDescription();
        JSONObject descriptionObject = null;
        if (!TextUtils.isEmpty(description)) {
            try {
                descriptionObject = new JSONObject(description);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (descriptionObject == null) {
            descriptionObject = new JSONObject();
        }

        try {
            if (silentSwitch.isChecked()) {
                descriptionObject.put("silent", 1);
                // Must be set right before saveGroupDescription, which snapshots and clears it so
                // this save sends the silent command.
                silentSavePending = true;
                saveGroupDescription(group.getGroupId(), descriptionObject);
                EventBus.getDefault().post(new StringFlagHolder(group.getGroupId(), silentSwitch.isChecked()));
            } else {
                confirmCancelSilent(descriptionObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets silentCancelPending, and either button sets it. Confirming saves silent 0 and posts
     * the unchecked state. Cancelling re-checks the switch with the listener detached, so nothing
     * is saved. Dismissing without a button flips the switch back with the listener attached, so
     * it passes through updateSilentMode as a checked switch.
     */
    private void confirmCancelSilent(final JSONObject descriptionObject) {
        silentCancelPending = false;
        ConfirmDialog dialog = new ConfirmDialog(getContext());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!silentCancelPending) {
                    silentSwitch.setChecked(!silentSwitch.isChecked());
                }
            }
        });

        dialog.setMessage("确认取消禁言？").setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                silentCancelPending = true;
                try {
                    descriptionObject.put("silent", 0);
                    silentSavePending = true;
                    saveGroupDescription(group.getGroupId(), descriptionObject);

                    EventBus.getDefault().post(new StringFlagHolder(group.getGroupId(), silentSwitch.isChecked()));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                silentCancelPending = true;
                silentSwitch.setOnCheckedChangeListener(null);
                silentSwitch.setChecked(true);
                silentSwitch.setOnCheckedChangeListener(ConversationInfoHeader.this);
            }
        }).show();

    }

    /**
     * Saves only when the switch differs from the stored flag; the description JSON is rebuilt as
     * in updateSilentMode and saved without the silent command, so success shows the generic
     * toast.
     */
    private void updateNeedVerify() {
        if (ChatManager2.isVerifyRequired(group) != needVerifySwitch.isChecked()) {
            String description = group.getDescription();
            JSONObject descriptionObject = null;
            if (!TextUtils.isEmpty(description)) {
                try {
                    descriptionObject = new JSONObject(description);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (descriptionObject == null) {
                descriptionObject = new JSONObject();
            }
            try {
                if (needVerifySwitch.isChecked()) {
                    descriptionObject.put("needVerify", 1);
                } else {
                    descriptionObject.put("needVerify", 0);
                }
                saveGroupDescription(group.getGroupId(), descriptionObject);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same pattern for the showQRCode key: saves only on a mismatch, writing 1 or 0 into the
     * parsed or fresh description.
     */
    final void updateShowQrCode() {
        if (ChatManager2.isShowQRCode(group) != qrCodeSwitch.isChecked()) {
            String description = group.getDescription();
            JSONObject descriptionObject = null;
            if (!TextUtils.isEmpty(description)) {
                try {
                    descriptionObject = new JSONObject(description);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (descriptionObject == null) {
                descriptionObject = new JSONObject();
            }
            try {
                if (qrCodeSwitch.isChecked()) {
                    descriptionObject.put("showQRCode", 1);
                } else {
                    descriptionObject.put("showQRCode", 0);
                }
                saveGroupDescription(group.getGroupId(), descriptionObject);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void saveGroupDescription(final String groupId, final JSONObject descriptionObject) {
        // The flag is snapshotted and cleared before the asynchronous call, so a later save cannot
        // inherit it even if it starts before this callback returns.
        final boolean sendSilent = silentSavePending;
        silentSavePending = false;
        groupChatManager.updateGroupDescription(groupId, descriptionObject, new ChatManager.SetGroupDescriptionCallback() {
            @Override
            public void onApiResult(boolean success, String errorMessage, String description) {
                if (success) {
                    // Only saves started from the silent switch send the silent command; other
                    // saves show the toast.
                    if (sendSilent) {
                        // notify the group members of the silent change
                        int silent = descriptionObject.optInt("silent");

                        sendSilentCmd(groupId, silent);
                    } else {
                        ToastUtils.showText(context, "操作成功");
                    }

                } else {
                    ToastUtils.showText(context, "操作失败");
                }
            }
        });
    }

    /**
     * Sends a group command message with the action "silentTalk" and the silent value as an
     * attribute; the null callback means the send result is not observed.
     */
    private void sendSilentCmd(final String groupId, int silent) {
        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        cmdMsg.setChatType(EMMessage.ChatType.GroupChat);
        CmdMessageBody body = new CmdMessageBody("silentTalk");
        cmdMsg.addBody(body);
        cmdMsg.setReceipt(groupId);
        cmdMsg.setAttribute("silent", silent);
        EMChatManager.getInstance().sendMessage(cmdMsg, null);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The list is updated in place and written back. Null becomes a new list, a check adds the
        // id only if absent, and an uncheck removes it. For example, [g1] plus checking g2 gives
        // [g1, g2], and checking g2 again changes nothing.
        if (buttonView == noDisturbSwitch) {//免打扰
            if (group != null) {
                List<String> emptyGroupIds = chatOptions.getGroupsOfNotificationDisabled();
                if (emptyGroupIds == null) {
                    emptyGroupIds = new ArrayList<>();
                }
                if (noDisturbSwitch.isChecked()) {
                    if (!emptyGroupIds.contains(group.getGroupId())) {
                        emptyGroupIds.add(group.getGroupId());
                    }
                } else {
                    emptyGroupIds.remove(group.getGroupId());
                }
                chatOptions.setGroupsOfNotificationDisabled(emptyGroupIds);
                NoDisturbSettings.saveDisabledGroups(getContext(), emptyGroupIds);
            } else if (personInfo != null) {
                List<String> emptyGroupIds = chatOptions.getUsersOfNotificationDisabled();
                if (emptyGroupIds == null) {
                    emptyGroupIds = new ArrayList<>();
                }
                if (noDisturbSwitch.isChecked()) {
                    if (!emptyGroupIds.contains(personInfo.getUid())) {
                        emptyGroupIds.add(personInfo.getUid());
                    }
                } else {
                    emptyGroupIds.remove(personInfo.getUid());
                }

                chatOptions.setUsersOfNotificationDisabled(emptyGroupIds);
                NoDisturbSettings.saveDisabledUsers(getContext(), emptyGroupIds);
            }
        } else if (buttonView == silentSwitch) {
            updateSilentMode();
        } else if (buttonView == qrCodeSwitch) {
            // Turning the QR switch on fetches a code with app id 0; turning it off hides the
            // detail and calls refreshInviteCode.
            if (qrCodeSwitch.isChecked()) {
                requestGroupQrCode(group, 0);
            } else {
                qrCodeDetailView.setVisibility(View.GONE);
                refreshInviteCode();
            }
        }
    }

    /**
     * Reports the picked date to the host, but only when both a listener and a fetched invite code
     * exist.
     */
    private class ExpiryDateSetListener implements DatePickerDialog.OnDateSetListener {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            Calendar date = Calendar.getInstance();
            // The month is already zero-based from the picker. Hour 24 rolls over to the start of
            // the next day, so picking day D reports the beginning of D plus one.
            date.set(year, monthOfYear, dayOfMonth, 24, 0, 0);
            if (listener != null && inviteCodeInfo != null) {
                listener.onInviteExpiryChanged(inviteCodeInfo.getInviteCode(), date.getTimeInMillis());
            }
        }
    }

    public void setGroupInfoHeaderListener(GroupInfoHeaderListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks the header sends to its host. Each call site checks for a null listener first.
     */
    public interface GroupInfoHeaderListener {
        /**
         * Sent when the group name row is tapped, for owners and members alike.
         */
        void onGroupInfoClick(EMGroup group);

        /**
         * Sent when a member expands the QR section.
         */
        void onNeedVerifyChanged();

        void onNoDisturbChanged(boolean isChecked);

        void onQrCodeShowChanged();

        /**
         * Sent after a successful invite-code fetch, once the code is displayed.
         */
        void onQrCodeRefresh();

        void onAddMemberClick();

        void onSearchBarClick();

        void onMemberListClick();

        /**
         * Receives the invite code and the chosen expiry in milliseconds from the date picker.
         */
        void onInviteExpiryChanged(String inviteCode, long date);

        void onInviteCodeRefresh();
    }
}
