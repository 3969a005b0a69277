/*
 * Shows a user profile passed in the "user" argument and lets the viewer call, text, email or copy
 * its fields, and shield the user when that user is a contact other than the viewer. onCreateView
 * builds the rows through initViews, and onViewCreated then reads the profile and bindUserProfile
 * fills the rows. Flipping the switch runs requestShieldChange, which starts a MsgLoader under
 * SHIELD_LOADER_ID; HideStateLoaderCallbacks then either flips the profile's shield flag and
 * starts a BlacklistThread, or resets the switch. onDestroyView compares the flag with the value
 * captured at binding and posts a NoteSeparator event if it changed.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.ClipboardManager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.BaseFragment2;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager2;
import com.elnoren.mobile.shuxiangjinghu.group.UserProfile;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.note.wrapper.NoteSeparator;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.share.intent.ShareIntentFactory;
import com.fanzhou.loader.MsgLoader;
import com.fanzhou.to.TMsg;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;
import com.fanzhou.widget.Switch;

import org.greenrobot.eventbus.EventBus;

public class UserDetailFragment extends BaseFragment2 implements View.OnClickListener {
    private ImageView sendEmailButton;
    private ImageView phoneCallButton;
    private ImageView phoneMessageButton;
    private TextView schoolNameView;
    private TextView departmentView;
    private TextView phoneView;
    private TextView emailView;
    private TextView hideHimText;
    private Switch hideHimSwitch;
    private View loadingView;
    private View hideHimItem;
    private View realNameItem;
    private View departmentItem;

    /**
     * The same id is destroyed before each request and again after each result, so every switch
     * flip runs a fresh loader with its own URL.
     */
    private static final int SHIELD_LOADER_ID = 2;// 隐藏状态
    private LoaderManager loaderManager;
    /**
     * Left package-private so BlacklistThread can read the uid; it stays null when the "user"
     * argument is missing, and then nothing is bound.
     */
    UserProfile userProfile;
    /**
     * Shield state captured in bindShieldState and compared in onDestroyView; it stays false when
     * the shield row is never bound.
     */
    private boolean isShielded = false;
    private boolean isContact;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        loaderManager = getLoaderManager();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout attributes on the layout's root element are not
        // applied.
        View v = inflater.inflate(R.layout.fragment_user_detail, null);
        initViews(v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments must be non-null here, or this line throws; a missing "user" entry only
        // leaves the rows unfilled.
        userProfile = (UserProfile) getArguments().getSerializable("user");
        if (userProfile != null) {
            bindUserProfile();
        }
    }

    /**
     * Every info row reuses the labelInfo and itemInfo child ids, so each lookup is scoped to its
     * own row view, not to v.
     */
    private void initViews(View v) {
        realNameItem = v.findViewById(R.id.infoRealName);
        TextView tvLabel = (TextView) realNameItem.findViewById(R.id.labelInfo);
        tvLabel.setText(R.string.name_label);
        TextView realName = (TextView) realNameItem.findViewById(R.id.itemInfo);
        realName.setText("");

        RelativeLayout schoolNameLayout = (RelativeLayout) v
                .findViewById(R.id.infoSchoolName);
        tvLabel = (TextView) schoolNameLayout.findViewById(R.id.labelInfo);
        tvLabel.setText(R.string.school_name_label);
        schoolNameView = (TextView) schoolNameLayout.findViewById(R.id.itemInfo);

        departmentItem = v.findViewById(R.id.infoDepartment);
        departmentView = (TextView) departmentItem.findViewById(R.id.itemInfo);
        tvLabel = (TextView) departmentItem.findViewById(R.id.labelInfo);
        tvLabel.setText(R.string.department_label);

        View phoneLayout = v.findViewById(R.id.infoPhone);
        phoneView = (TextView) phoneLayout.findViewById(R.id.tv_phone);
        phoneView.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneCallButton = (ImageView) phoneLayout.findViewById(R.id.btnPhoneCall);
        phoneMessageButton = (ImageView) phoneLayout.findViewById(R.id.btnPhoneMessage);

        View emailLayout = v.findViewById(R.id.infoEmail);
        emailView = (TextView) emailLayout.findViewById(R.id.tv_email);
        sendEmailButton = (ImageView) v.findViewById(R.id.btnSendEmail);


        hideHimText = (TextView) v.findViewById(R.id.tvHideHim);
        hideHimItem = v.findViewById(R.id.rlHideHim);
        hideHimSwitch = (Switch) v.findViewById(R.id.cbHideHim);
        loadingView = v.findViewById(R.id.pbWaiting);
        // Click listeners are attached before the profile is known; onClick reads userProfile only
        // when a click arrives.
        bindClickListeners();
        bindLongClickListeners();

        // A missing bundle or a showUnit of 0 shows school and department; any other value, such
        // as 1, hides both rows.
        int unit = getArguments() != null ? getArguments().getInt("showUnit") : 0;
        if(unit == 0){
            schoolNameLayout.setVisibility(View.VISIBLE);
            departmentItem.setVisibility(View.VISIBLE);
        }else{
            schoolNameLayout.setVisibility(View.GONE);
            departmentItem.setVisibility(View.GONE);
        }
    }

    private void bindClickListeners() {
        phoneView.setOnClickListener(this);
        phoneCallButton.setOnClickListener(this);
        phoneMessageButton.setOnClickListener(this);
        sendEmailButton.setOnClickListener(this);
    }

    private void bindLongClickListeners() {
        schoolNameView.setOnLongClickListener(new LongPressCopyListener(R.string.school_name_label));
        departmentView.setOnLongClickListener(new LongPressCopyListener(R.string.department_label));
    }


    /**
     * Copies the view's text and builds a toast label from stringResId when it is positive,
     * otherwise from cacheString, otherwise plain copy_tip. A view that is not a TextView copies
     * an empty string. For example, long-pressing the phone passes "手机号码" and 0, so the toast
     * shows that label followed by copy_tip.
     */
    private void  copyToClipboard(View view, String cacheString, int stringResId) {
        String copyStr = "";
        ClipboardManager clipboardManager = (ClipboardManager) activity
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (view instanceof EditText) {
            copyStr = ((EditText) view).getText().toString();
        } else if (view instanceof TextView) {
            copyStr = ((TextView) view).getText().toString();
        }
        clipboardManager.setText(copyStr);

        String tipStr = "";
        // getResources needs an attached fragment; when detached, tipStr stays empty and the plain
        // copy_tip toast is shown.
        if (isAdded()) {
            if (stringResId > 0) {
                tipStr = getResources().getString(stringResId)
                        + getResources().getString(R.string.copy_tip);
            } else if (!StringUtils.isEmpty(cacheString)) {
                tipStr = cacheString + getResources().getString(R.string.copy_tip);
            }
        }
        if (!StringUtils.isEmpty(tipStr)) {
            ToastUtils.showToast(activity, tipStr);
        } else {
            ToastUtils.showToast(activity, R.string.copy_tip);
        }
    }

    private void bindUserProfile() {
        boolean isSelf = isSelf(userProfile);

        phoneView.setText(userProfile.getPhone());
        // The phone row starts disabled, so a disabled view never delivers the click bound in
        // bindClickListeners; it is enabled only when a call is allowed.
        phoneView.setEnabled(false);

        // The call and SMS buttons are hidden for a hidden phone, for the viewer's own profile, or
        // for a blank number.
        if (userProfile.getHiddenPhone() == 1 || isSelf) {
            phoneCallButton.setVisibility(View.GONE);
            phoneMessageButton.setVisibility(View.GONE);
        } else {
            if (StringUtils.isBlank(userProfile.getPhone())) {
                phoneCallButton.setVisibility(View.GONE);
                phoneMessageButton.setVisibility(View.GONE);
            } else {
                phoneView.setEnabled(true);
                phoneView.setOnLongClickListener(new LongPressCopyListener("手机号码"));
                phoneCallButton.setVisibility(View.VISIBLE);
                phoneMessageButton.setVisibility(View.VISIBLE);
            }
        }

        emailView.setText(userProfile.getEmail());
        // Unlike the phone row, a visible but blank email stays clickable and copyable; only the
        // send button depends on isBlank.
        if (userProfile.getHiddenEmail() == 1 || isSelf) {
            emailView.setEnabled(false);
            sendEmailButton.setVisibility(View.GONE);
        } else {
            emailView.setEnabled(true);
            emailView.setOnClickListener(this);
            emailView.setOnLongClickListener(new LongPressCopyListener("邮箱地址"));
            if (StringUtils.isBlank(userProfile.getEmail())) {
                sendEmailButton.setVisibility(View.GONE);
            } else {
                sendEmailButton.setVisibility(View.VISIBLE);
            }
        }

        // isEmpty, not isBlank, is used here, so a whitespace-only school name is shown as it is
        // rather than as "未认证".
        if (!StringUtils.isEmpty(userProfile.getSchoolname())) {
            schoolNameView.setText(userProfile.getSchoolname());
        } else {
            schoolNameView.setText("未认证");
        }

        // An empty department leaves whatever text the layout already gives the row.
        if (!StringUtils.isEmpty(userProfile.getDept())) {
            departmentView.setText(userProfile.getDept());
        }

        // Any nonzero contact count for the puid counts as a contact; the shield row is bound only
        // for contacts who are not the viewer.
        isContact = new ContactManager2(activity).getContactCount(userProfile.getPuid())!=0;
        //不显示自己，未关注此人不显示
        if (!isSelf(userProfile) && isContact) {
            bindShieldState();
        }
    }

    /**
     * The listener is removed before setChecked and added back afterwards, so setting the stored
     * state here does not send a shield request.
     */
    private void bindShieldState() {
        String des = getString(R.string.person_hidehim_label);
        hideHimText.setText(des);
        hideHimItem.setVisibility(View.VISIBLE);
        hideHimSwitch.setOnCheckedChangeListener(null);
        hideHimSwitch.setChecked(userProfile.getIsShield() == 1);
        hideHimSwitch.setOnCheckedChangeListener(new ShieldSwitchListener());
        isShielded = userProfile.getIsShield() == 1;

    }

    /**
     * Destroying first makes initLoader build a new loader with the new URL, instead of handing
     * back the previous loader and its old result. The URL combines the viewer's id, cpi, the
     * profile's puid and the shield flag of 0 or 1.
     */
    private void requestShieldChange(String cpi, int shield) {
        loaderManager.destroyLoader(SHIELD_LOADER_ID);
        loadingView.setVisibility(View.VISIBLE);
        TextView tvLoading = (TextView) loadingView.findViewById(R.id.tvLoading);
        tvLoading.setText("正在设置，请稍候");
        String url = ApiUrls.buildShieldUrl(getCurrentUser().getId(),
                cpi, userProfile.getPuid(), shield);
        Bundle data = new Bundle();
        data.putString("url", url);
        loaderManager.initLoader(SHIELD_LOADER_ID, data, new HideStateLoaderCallbacks());
    }

    private class HideStateLoaderCallbacks implements LoaderManager.LoaderCallbacks<TMsg<String>> {

        @Override
        public Loader<TMsg<String>> onCreateLoader(int id,
                Bundle args) {
            if (id == SHIELD_LOADER_ID) {
                return new MsgLoader<>(activity, args, String.class, false);
            }
            // Any id other than SHIELD_LOADER_ID gets no loader.
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TMsg<String>> loader,
                TMsg<String> msg) {
            handleShieldResult(loader, msg);
        }

        @Override
        public void onLoaderReset(Loader<TMsg<String>> loader) {
        }

        /**
         * On result 1 the stored flag is flipped: for example, 0 becomes 1, and BlacklistThread
         * then adds the uid to the blacklist. On any other result the switch is put back to the
         * stored flag with the listener removed, so the reset sends no request, and the server
         * message or a default text is shown.
         */
        public void handleShieldResult(Loader<TMsg<String>> loader,
                TMsg<String> msg) {
            loaderManager.destroyLoader(SHIELD_LOADER_ID);
            loadingView.setVisibility(View.GONE);
            if (msg.getResult() == 1) {

                // The flag is flipped rather than read from the switch, so each successful result
                // must match exactly one toggle.
                userProfile.setIsShield(userProfile.getIsShield() == 1 ? 0 : 1);
                syncBlacklist(userProfile.getIsShield());
            } else {
                hideHimSwitch.setOnCheckedChangeListener(null);
                hideHimSwitch.setChecked(userProfile.getIsShield() == 1);
                hideHimSwitch.setOnCheckedChangeListener(new ShieldSwitchListener());
                String text = msg.getErrorMsg();
                if (StringUtils.isEmpty(text)) {
                    text = "设置失败了";
                }
                ToastUtils.showToast(activity, text);
            }
        }
    }

    private class ShieldSwitchListener implements CompoundButton.OnCheckedChangeListener {
        public ShieldSwitchListener() {
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The profile's uid is passed as cpi, and a checked switch requests shield 1.
            requestShieldChange(userProfile.getUid(), isChecked ? 1 : 0);
        }
    }

    /**
     * Runs the SDK blacklist update off the UI thread; any failure is only printed by
     * BlacklistThread.
     */
    private void syncBlacklist(int shield) {
        Thread th = new BlacklistThread(this, shield);
        th.start();
    }

    @Override
    public void onClick(View v) {
        // The phone and email checks are independent ifs, but no single view matches both.
        if (v == phoneCallButton || v == phoneView) {
            callPhone(userProfile.getPhone());
        } else if (v == phoneMessageButton) {
            sendSms(userProfile.getPhone());
        }

        if (v == sendEmailButton || v == emailView) {
            sendEmail(userProfile.getEmail());
        }
    }

    private void callPhone(String number) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
        try {
            activity.startActivity(intent);
        } catch (SecurityException e) {
            // Without the permission, open the dialer with the number filled in instead.
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
        }
    }

    private void sendSms(String number) {
        Uri uri = Uri.parse("smsto:" + number);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        activity.startActivity(intent);
    }

    /**
     * The address goes in as a one-element EXTRA_EMAIL array; the intent is started only while the
     * fragment is attached.
     */
    private void sendEmail(String email) {
        final Intent emailIntent = ShareIntentFactory.createEmailIntent(activity);
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {email});
        if (isAdded()) {
            activity.startActivity(emailIntent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The check runs only for a profile that has a uid or a puid.
        if (userProfile != null
                && (!StringUtils.isEmpty(userProfile.getUid()) || !StringUtils.isEmpty(userProfile.getPuid()))) {
            // This local shadows the field; this.isShielded holds the state captured at binding.
            boolean isShielded = this.userProfile.getIsShield() == 1;
            if (this.isShielded != isShielded) {
                // 可能设置屏蔽了，需要刷新
                EventBus.getDefault().post(new NoteSeparator());
            }
        }
    }

    /**
     * Each constructor sets one of the two fields and leaves the other as null or 0, which is how
     * copyToClipboard picks its label. Returning true consumes the long press, so no click follows
     * it.
     */
    private class LongPressCopyListener implements View.OnLongClickListener {

        private String labelText;
        private int titleResId;

        public LongPressCopyListener(String labelText) {
            this.labelText = labelText;
        }

        public LongPressCopyListener(int titleResId) {
            this.titleResId = titleResId;
        }

        @Override
        public boolean onLongClick(View v) {
            copyToClipboard(v, labelText, titleResId);
            return true;
        }
    }

    private UserInfo getCurrentUser() {
        // The login user is treated as non-null by isSelf and by requestShieldChange.
        return LoginManager.getInstance(activity).getLoginUser();
    }

    /**
     * A match on either the id against the uid or the puid against the puid counts as the viewer's
     * own profile.
     */
    private boolean isSelf(UserProfile user) {
        UserInfo ui = getCurrentUser();
        if (StringUtils.isEqual(ui.getId(), user.getUid()) || StringUtils.isEqual(ui.getPuid(), user.getPuid()))
            return true;
        return false;
    }

}
