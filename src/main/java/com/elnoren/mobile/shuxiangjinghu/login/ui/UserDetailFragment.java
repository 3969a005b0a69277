/*
 * Shows one user's profile screen. onCreateView reads "uid" and "puid" from the arguments,
 * ProfileLoader fetches the full UserProfile, and refreshUserInfo fills the rows and switches
 * buttons depending on whether the profile belongs to the logged-in user. After that, a
 * follow-state request sets isFollower and isFollowed, which drive the friend and follow buttons
 * and the remark label. Further loaders handle friend-request validation, the shield switch,
 * focus, ban and the shared-folder check. Every loader here is destroyed by id before initLoader,
 * and its result handler destroys it again and hides loadingView. userProfile is the shared state:
 * results change it, and onDestroy and getResultIntent read it back to report what changed.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.ClipboardManager;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.util.DensityUtils;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.GroupChatLauncher;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.ChattingActivity;
import com.elnoren.mobile.shuxiangjinghu.chat.util.ChatUtil;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager2;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.PersonGroup;
import com.elnoren.mobile.shuxiangjinghu.contacts.SelPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.db.ContactsDao;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.ValidateFriendActivity;
import com.elnoren.mobile.shuxiangjinghu.forward.ForwardHelper;
import com.elnoren.mobile.shuxiangjinghu.forward.SourceData;
import com.elnoren.mobile.shuxiangjinghu.group.AvatarUrlHelper;
import com.elnoren.mobile.shuxiangjinghu.group.ResponseResult;
import com.elnoren.mobile.shuxiangjinghu.group.UserProfile;
import com.elnoren.mobile.shuxiangjinghu.group.bean.CommentValudateBean;
import com.elnoren.mobile.shuxiangjinghu.group.ui.ContainerFragmentActivity;
import com.elnoren.mobile.shuxiangjinghu.group.ui.UserAvatarViewerActivity;
import com.elnoren.mobile.shuxiangjinghu.group.widget.UserForwordInfo;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.personalInfo.PersonAboutActivity;
import com.elnoren.mobile.shuxiangjinghu.login.personalInfo.PersonDynamicFragment;
import com.elnoren.mobile.shuxiangjinghu.main.Model.CurrentUserAuth;
import com.elnoren.mobile.shuxiangjinghu.main.ui.CurrentUserAuthManager;
import com.elnoren.mobile.shuxiangjinghu.note.wrapper.NoteSeparator;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.StatisUserDataView;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlower;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlowerData;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.BookshelfFragment;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.share.intent.ShareIntentFactory;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.image.loader.ImageSize;
import com.fanzhou.loader.DepDataLoader;
import com.fanzhou.loader.MsgLoader;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;
import com.fanzhou.to.TData;
import com.fanzhou.to.TMsg;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;
import com.fanzhou.widget.Switch;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UserDetailFragment extends BaseUserFragment implements View.OnClickListener {

    /**
     * Request codes for screens started for a result. onActivityResult matches
     * REQUEST_FRIEND_REMARK, REQUEST_REMARK and REQUEST_ABOUT and hands any other OK result to the
     * superclass.
     */
    private static final int REQUEST_VALIDATE_FRIEND = 0xFF03;
    private static final int REQUEST_FRIEND_REMARK = 0xFF04;
    private static final int REQUEST_REMARK = 0xFF05;
    private static final int REQUEST_ABOUT = 0xFF06;
    public static final int REQUEST_LOAD_ID = 5;
    public static final int FLAG_OFF = 0;
    public static final int FLAG_ON = 1;
    public static final String KEY_ACCOUNT_INFO = "accountInfo";
    /**
     * Loader ids. LoaderManager.initLoader reuses an existing loader with the same id and ignores
     * the new arguments. Each request therefore destroys its id first, so that a repeated call
     * builds a fresh loader from the new URL.
     */
    private static final int LOADER_PROFILE = 1;
    private static final int LOADER_REMARK = 2;
    private static final int LOADER_SHIELD = 3;
    private static final int LOADER_SHARE = 4;
    private static final int LOADER_VALID_MSG = 0xFD05;
    private static final int LOADER_BAN = 0xFD07;
    private static final int LOADER_FOLLOW = 0xFD08;
    private static final int AVATAR_WIDTH_DEFAULT = 180;
    private static final int IMAGE_SIZE_PX = 1024;
    private static final int REQUEST_CODE_UNUSED = 65281;
    private static final int REQUEST_CODE_UNUSED2 = 65282;

    protected static final String TAG = UserDetailFragment.class.getSimpleName();

    /**
     * Obtained in onAttach and shared by every request method and every loader callback in this
     * class.
     */
    private LoaderManager loaderManager;
    ImageView avatarView;
    private TextView schoolNameView;
    private TextView departmentView;
    private TextView phoneView;
    private TextView emailView;
    private Button logoutButton;
    private TextView titleView;
    private Button rightButton;
    private Button leftButton;
    private ImageView sendEmailButton;
    private Button startImButton;
    private ImageView phoneCallButton;
    private ImageView phoneMessageButton;
    private ImageView sexImage;
    private TextView realNameView;
    View loadingView;
    TextView loadingText;
    private View reloadView;

    private StatisUserDataView statisDataView;
    private RelativeLayout activesLayout;
    private TextView activesText;

    private Button specialFocusButton;
    private Button commonButton;
    private View realNameRow;
    private View departmentRow;

    private View othersButtonLayout;
    private Button operateButton;

    private View remarkLayout;
    private TextView remarkText;
    private TextView remarkLabel;

    private View infoLayout;
    private TextView focusedTag;

    /**
     * Set in onAttach. Serves as the Context for intents, loaders, toasts and the local managers
     * throughout the class.
     */
    Activity activity;

    AccountService.AccountBinder accountService;
    /**
     * Created empty in onCreateView with only uid and puid set, then replaced by the server copy
     * in ProfileLoader.handleResult. Later results change its shield, ban and profile fields in
     * place.
     */
    UserProfile userProfile;
    private ContactManager friendManager;
    ContactsDao contactManager;
    private ChatVoicePopup chatVoicePopup;
    /**
     * accountService starts null, so onDestroy unbinds this connection only once accountService
     * has been set.
     */
    private ServiceConnection serviceConnection = new AccountServiceConnection(this);
    ExitCallback accountCallback = new EmptyUpdateCallback(this);
    private ProgressBar avatarProgressBar;
    TextView avatarProgressText;
    private ImageLoader2 imageLoader = ImageLoader2.getInstance();

    /**
     * refreshUserInfo reloads the avatar while this is false.
     */
    private boolean hasUserInfo = false;
    private Boolean isFriendFlag; // 是否已经是好友关系，true表示是，false表示不是，为null表示从未查询过
    private ImageSize avatarSize; // 头像大小
    private ContactManager2 groupManager;

    /**
     * Flipped by FocusToggleLoader after a successful request. toggleShield sends the opposite of
     * the current value.
     */
    boolean isFocused = false;
    /**
     * Set from the "isFollower" field of the follow-state response and inverted when the friend
     * screen returns OK. It chooses the branch in refreshFocusButtons and setFriendMark, and
     * whether commonButton calls requestFriend or requestRemoveFriend.
     */
    boolean isFollower = false;
    private String friendMark = ""; //好友备注名
    /**
     * If either flag is true, getResultIntent returns a non-null Intent.
     */
    private boolean isMsgChanged = false;
    private boolean isFriendChanged = false;
    private CommentValudateBean validMsg;
    private InviteCodeDialog operateDialog;
    boolean isFollowed = false;
    /**
     * Filled by the flower callback and passed to PersonAboutActivity and HisActivesActivity.
     */
    UserFlower userFlower;    //查询的用户数据
    private FlowerManager flowerManager;

    private RelativeLayout bottomButtonLayout;
    private RelativeLayout shieldLayout;
    private TextView shieldNoteText;
    private Switch shieldSwitch;
    /**
     * Shield state recorded by setupShieldSwitch. onDestroy compares it with userProfile's current
     * flag and posts a NoteSeparator event when they differ.
     */
    private boolean originalShield = false;

    private Button banButton;
    private RelativeLayout validMsgLayout;
    private TextView stateTag;
    private RelativeLayout contentLayout;
    private RelativeLayout otherInfoLayout;
    private RelativeLayout actionsLayout;
    private TextView actionsText;

    @Override
    public void onAttach(Activity activity) {
        // The managers are built here, once the Activity is attached, so that the view setup and
        // the loader callbacks can use them.
        super.onAttach(activity);

        this.activity = getActivity();
        loaderManager = getLoaderManager();
        currentUser = LoginManager.getInstance(this.activity).getLoginUser(); // 获得当前登录用户
        friendManager = new ContactManager(activity);
        flowerManager = FlowerManager.getInstance();
        contactManager = ContactsDao.getInstance(this.activity);
        groupManager = new ContactManager2(this.activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so its root layout params are not taken from
        // container.
        View view = inflater.inflate(R.layout.user_detail_info, null);
        userProfile = new UserProfile();
        Bundle data = getArguments();
        String uid = data.getString("uid");
        this.canEdit = data.getBoolean("canEdit", false);
        String puid = data.getString("puid");
        CommentValudateBean validMsg = data.getParcelable("validMsg");
        // When neither id is supplied, the host is finished and initViews is skipped, so no view
        // fields are set. onViewCreated's matching check then keeps any load from starting.
        if (StringUtils.isEmpty(uid) && StringUtils.isEmpty(puid)) {
            ToastUtils.showMessage(getActivity(), "用户不存在");
            getActivity().finish();
        } else {
            // A blank id stays unset; the profile URL in loadUserDetail receives whichever of uid
            // and puid is present.
            if (!StringUtils.isBlank(uid))
                userProfile.setUid(uid);
            if (!StringUtils.isBlank(puid))
                userProfile.setPuid(puid);
            initViews(view);
            this.validMsg = validMsg;
            showValidMsg(view, validMsg);
        }
        return view;
    }

    /**
     * Read from the "canEdit" argument and false when that argument is absent.
     */
    private boolean canEdit;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Resources r = getResources();
        // Avatar dimensions come from integer resources. loadAvatar appends them as w and h query
        // values.
        int avatarWidth = r.getInteger(R.integer.avatar_width);
        int avatarHeight = r.getInteger(R.integer.avatar_height);
        avatarSize = new ImageSize(avatarWidth, avatarHeight);
        // This is the same guard as in onCreateView, so a screen being finished for lack of ids
        // starts no request.
        if(!StringUtils.isEmpty(userProfile.getUid()) || !StringUtils.isEmpty(userProfile.getPuid())){
            ///加载“姓名、性别、学校名称、电话、邮箱、所在学校的部门”
            loadUserDetail();
        }
    }


    /**
     * Looks up every view, writes fixed labels into the shared row layouts, binds the listeners,
     * and hides the school and department rows when the "showUnit" argument is nonzero.
     */
    private void initViews(View view) {
        titleView = (TextView) findView(view, R.id.tvTitle);
        titleView.setText(R.string.personal_info);
        avatarView = (ImageView) findView(view, R.id.ivAvatar);
        avatarProgressBar = (ProgressBar) findView(view, R.id.pbAvatar);
        avatarProgressText = (TextView) findView(view, R.id.tvAvatarProgress);

        leftButton = (Button) findView(view, R.id.btnLeft);
        leftButton.setVisibility(View.VISIBLE);

        rightButton = (Button) findView(view, R.id.btnRight);

        logoutButton = (Button) findView(view, R.id.btnLogout);

        startImButton = (Button) findView(view, R.id.btnStartIM);

        sexImage = (ImageView) findView(view, R.id.ivSex);

        realNameView = (TextView) findView(view, R.id.tvRealName);


        // The info rows reuse one layout that has labelInfo and itemInfo children, so each lookup
        // is scoped to its row view to reach the right child.
        realNameRow = findView(view, R.id.infoRealName);
        ((TextView) findView(realNameRow, R.id.labelInfo)).setText(R.string.name_label);
        ((TextView) findView(realNameRow, R.id.itemInfo)).setText("");

        RelativeLayout schoolLayout = (RelativeLayout) findView(view, R.id.infoSchoolName);
        ((TextView) findView(schoolLayout, R.id.labelInfo)).setText(R.string.school_name_label);
        schoolNameView = (TextView) findView(schoolLayout, R.id.itemInfo);

        departmentRow = findView(view, R.id.infoDepartment);
        departmentView = (TextView) findView(departmentRow, R.id.itemInfo);
        ((TextView) findView(departmentRow, R.id.labelInfo)).setText(R.string.department_label);

        View phoneRow = findView(view, R.id.infoPhone);
        phoneView = (TextView) findView(phoneRow, R.id.tv_phone);
        phoneView.setInputType(InputType.TYPE_CLASS_PHONE);

        phoneCallButton = (ImageView) findView(phoneRow, R.id.btnPhoneCall);
        phoneMessageButton = (ImageView) findView(phoneRow, R.id.btnPhoneMessage);
        View layoutView = findView(view, R.id.infoEmail);
        emailView = (TextView) findView(layoutView, R.id.tv_email);
        sendEmailButton = (ImageView) findView(view, R.id.btnSendEmail);

        loadingView = findView(view, R.id.pbWaiting);
        loadingText = (TextView) findView(view, R.id.tvLoading);
        reloadView = findView(view, R.id.viewReload);

        statisDataView = (StatisUserDataView) findView(view, R.id.statisDataView);
        statisDataView.setRatingEnabled(false);

        bottomButtonLayout = (RelativeLayout) findView(view, R.id.rlBottomBtn);

        activesLayout = (RelativeLayout) findView(view, R.id.rlHisActives);
        activesText = (TextView) findView(view, R.id.tvHisActives);
        actionsLayout = (RelativeLayout) findView(view, R.id.rlHisAction);
        actionsText = (TextView) findView(view, R.id.tvHisAction);

        shieldLayout = (RelativeLayout) findView(view, R.id.llShieldHisNote);
        shieldNoteText = (TextView) findView(view, R.id.tvShieldHisNote);
        shieldSwitch = (Switch) findView(view, R.id.cbShieldHisNote);

        // specialFocusButton is turned into an icon-only QR-code button; onClick opens
        // InviteCodeDialog from it.
        specialFocusButton = (Button) findView(view, R.id.btnSpecialFocus);
        specialFocusButton.setText("");
        specialFocusButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_group_qrcode, 0);
        specialFocusButton.setBackgroundResource(0);

        // Initial "added friend" styling. refreshFocusButtons rewrites the text, colour and
        // background once the follow state arrives.
        commonButton = (Button) findView(view, R.id.btnCommon);
        commonButton.setTextColor(getResources().getColor(R.color.account_gray));
        commonButton.setText(R.string.persioninfo_added_friend);
        commonButton.setBackgroundResource(R.drawable.gray_btn_border_top5_left7);

        othersButtonLayout = findView(view, R.id.llOthersBtn);

        operateButton = (Button) findView(view, R.id.btnOperate);
        // Stays hidden until refreshFocusButtons or updateFriendButtons shows it for the
        // voice-chat action.
        operateButton.setVisibility(View.GONE);

        banButton = (Button) findView(view, R.id.btnBan);

        remarkLayout = findView(view, R.id.rlRemark);
        remarkText = (TextView) findView(view, R.id.tvRemark);
        remarkLabel = (TextView) findView(view, R.id.tvRemarkLabel);

        stateTag = (TextView) findView(view, R.id.tvUserStateTag);
        contentLayout = (RelativeLayout) findView(view, R.id.rlContent);
        otherInfoLayout = (RelativeLayout) findView(view, R.id.rlInfoOther);
        infoLayout = findView(view, R.id.InfoLayout);

        focusedTag = (TextView) findView(view, R.id.tvFocusedTag);

        bindClickListeners();
        bindLongClickListeners();

        // showUnit defaults to 0 when the arguments lack it, and 0 keeps the school and department
        // rows visible.
        Bundle args = getArguments();
        int showUnit = 0;
        if (args != null)
            showUnit = args.getInt("showUnit");
        if (showUnit == 0) {
            schoolLayout.setVisibility(View.VISIBLE);
            departmentRow.setVisibility(View.VISIBLE);
        } else {
            schoolLayout.setVisibility(View.GONE);
            departmentRow.setVisibility(View.GONE);
        }

    }

    /**
     * All of these go to onClick, which tells the sources apart by comparing v with the fields.
     * startImButton and emailView get their listener later, in refreshUserInfo.
     */
    private void bindClickListeners() {
        avatarView.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);

        phoneView.setOnClickListener(this);
        phoneCallButton.setOnClickListener(this);
        phoneMessageButton.setOnClickListener(this);
        sendEmailButton.setOnClickListener(this);
        reloadView.setOnClickListener(this);

        specialFocusButton.setOnClickListener(this);

        activesLayout.setOnClickListener(this);

        operateButton.setOnClickListener(this);
        banButton.setOnClickListener(this);
        remarkLayout.setOnClickListener(this);

        commonButton.setOnClickListener(this);
        actionsLayout.setOnClickListener(this);
    }

    /**
     * Status 0 marks an unhandled friend request and shows the agree and disagree buttons. Any
     * other status hides them and shows the result text. Only -1 also makes the layout visible,
     * with "已拒绝"; other handled statuses leave it at its layout default.
     */
    private void showValidMsg(View view, CommentValudateBean cm) {
        if (cm != null) {
            validMsg = cm;
            // validMsgLayout is assigned only here, and ValidateFriendLoader reads it. That loader
            // is reached from the agree and disagree buttons, which this branch sets up.
            validMsgLayout = (RelativeLayout) findView(view, R.id.rlValidMsg);
            Button btnAgree = (Button) findView(validMsgLayout, R.id.btnAgree);
            Button btnDisagree = (Button) findView(validMsgLayout, R.id.btnDisagree);
            TextView tvAddResult = (TextView) findView(validMsgLayout, R.id.tvAddResult);
            int status = cm.getStatus();
            if (status == 0) // 来自未处理的验证好友消息的ValidMsg
            {
                btnAgree.setOnClickListener(new PraiseClickListener(this, cm));
                btnDisagree.setOnClickListener(new DislikeClickListener(this, cm));
                btnAgree.setVisibility(View.VISIBLE);
                btnDisagree.setVisibility(View.VISIBLE);
                tvAddResult.setVisibility(View.GONE);
                validMsgLayout.setVisibility(View.VISIBLE);
            } else // 来自已经处理的验证好友消息的ValidMsg
            {
                btnAgree.setVisibility(View.GONE);
                btnDisagree.setVisibility(View.GONE);
                tvAddResult.setVisibility(View.VISIBLE);
                if (status == -1) {
                    tvAddResult.setText("已拒绝");
                    validMsgLayout.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * Callbacks for LOADER_PROFILE. onCreateLoader builds a MsgLoader that parses a UserProfile
     * from the "url" argument and returns null for any other id.
     */
    class ProfileLoader implements LoaderManager.LoaderCallbacks {
        final UserDetailFragment outer = UserDetailFragment.this;

        private ProfileLoader() {
        }

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            Loader loader = null;
            if (id == LOADER_PROFILE) {
                loader = new MsgLoader<UserProfile>(activity, args, UserProfile.class, false);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            TMsg<UserProfile> msg = (TMsg<UserProfile>) data;
            handleResult(loader, msg);
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }

        /**
         * On result 1 with a non-null profile, it starts ProfileRunnable on a new thread with that
         * profile and replaces userProfile. Both follow-up loads read uid and puid from
         * userProfile, so the assignment has to come before them. loadUserFlower runs only for
         * other people's profiles, and refreshUserInfo redraws the screen last.
         */
        public void handleResult(Loader<TMsg<UserProfile>> loader, TMsg<UserProfile> msg) {
            loaderManager.destroyLoader(LOADER_PROFILE);
            loadingView.setVisibility(View.GONE);
            int result = msg.getResult();
            if (result == 1) {
                UserProfile up = msg.getMsg();
                // A successful result with a null profile changes nothing, but the loading view
                // has already been hidden above.
                if (up != null) {
                    new Thread(new ProfileRunnable(this, up)).start();
                    userProfile = up;
                    loadFollowState();
                    if (!isSelfProfile(userProfile)) {
                        loadUserFlower();
                    }
                    refreshUserInfo();
                }
            } else {
                // Falls back to "加载失败" when the server sends no message. The reload view calls
                // loadUserDetail again when clicked.
                String msgStr = msg.getErrorMsg();
                if (StringUtils.isEmpty(msgStr))
                    msgStr = "加载失败";
                ToastUtils.showText(activity, msgStr);
                reloadView.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Callbacks for LOADER_FOLLOW. A DataLoader is built from whatever arguments arrive, and the
     * raw JSON is parsed by hand in handleResult.
     */
    private class FollowStateLoader implements LoaderManager.LoaderCallbacks {
        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            Loader loader = null;
            loader = new DataLoader(activity, args);
            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            Result result = (Result) data;
            handleResult(loader, result);
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }

        public void handleResult(Loader loader, Result result) {
            loaderManager.destroyLoader(LOADER_FOLLOW);
            loadingView.setVisibility(View.GONE);
            String data = result.getRawData();
            // Empty raw data is ignored and the buttons keep their initial state. Parse errors are
            // printed and have the same effect.
            if (!StringUtils.isEmpty(data)) {
                try {
                    JSONObject resultObj = new JSONObject(data);
                    int res = resultObj.optInt("result");
                    if (res == 1) {
                        // If "data" is missing, optJSONObject returns null and the next line
                        // throws. The catch below absorbs that, and both flags stay as they were.
                        JSONObject dataObj = resultObj.optJSONObject("data");
                        isFollower = dataObj.optBoolean("isFollower");
                        isFollowed = dataObj.optBoolean("isFollowed");
                        refreshFocusButtons();
                        // Mirrors the result in the local contact cache. When isFollower is true,
                        // the follow is updated with isFollowed; otherwise the uid is removed.
                        if (isFollower) {
                            groupManager.updateFollow(userProfile.getUid(), isFollowed);
                        } else {
                            groupManager.removeFollow(userProfile.getUid());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies the view's text to the clipboard and builds the toast label. A resource label wins
     * when textResId > 0, otherwise the text argument is used, and either gets copy_tip appended.
     * For example, LongClickCopyListener("手机号码") has textResId 0, so the toast reads "手机号码"
     * followed by copy_tip. If the fragment is detached, tmpText stays empty and only copy_tip is
     * shown.
     */
    private void copyToClipboard(View view, String text, int textResId) {

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String content = "";
        // A view that is not a TextView copies an empty string.
        if (view instanceof EditText)
            content = ((EditText) view).getText().toString();
        else if (view instanceof TextView) {
            content = ((TextView) view).getText().toString();
        }
        clipboard.setText(content);
        String tmpText = "";
        if (isAdded()) {
            if (textResId > 0)
                tmpText = getResources().getString(textResId) + getResources().getString(R.string.copy_tip);
            else if (!StringUtils.isEmpty(text)) {
                tmpText = text + getResources().getString(R.string.copy_tip);
            }
        }
        if (!StringUtils.isEmpty(tmpText)) {
            ToastUtils.showText(activity, tmpText);
        } else {
            ToastUtils.showTextRes(activity, R.string.copy_tip);
        }
    }


    /**
     * Each constructor sets one field and leaves the other at its default (0 or null);
     * copyToClipboard uses that to pick the label.
     */
    private class LongClickCopyListener implements View.OnLongClickListener {
        private int textResId;
        private String text;

        public LongClickCopyListener(String text) {
            this.text = text;
        }

        public LongClickCopyListener(int textResId) {
            this.textResId = textResId;
        }

        @Override
        public boolean onLongClick(final View v) {
            copyToClipboard(v, text, textResId);
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }
    }

    /**
     * Only the static rows are bound here. Phone and email get their copy listeners in
     * refreshUserInfo, and only when those values are shown.
     */
    private void bindLongClickListeners() {
        realNameView.setOnLongClickListener(new LongClickCopyListener(R.string.name_label));
        schoolNameView.setOnLongClickListener(new LongClickCopyListener(R.string.school_name_label));
        departmentView.setOnLongClickListener(new LongClickCopyListener(R.string.department_label));
    }

    /**
     * Called after the profile loads and from onInfoLoaded. It sets visibility for three cases:
     * the user's own profile, another user with a uid, and another user known only by puid.
     */
    private void refreshUserInfo() {

        if (!hasUserInfo) {
            loadAvatar();
        }

        boolean isSelf = isSelfProfile(userProfile);
        //显示性别图片
        if (userProfile.getSex() == 0) {
            sexImage.setImageResource(R.drawable.female);
        } else if (userProfile.getSex() == 1) {
            sexImage.setImageResource(R.drawable.male);
        } else {
            sexImage.setImageBitmap(null);
        }

        if (isSelf) {
            logoutButton.setVisibility(View.GONE);
            showMessageButton();
            startImButton.setVisibility(View.GONE);
            othersButtonLayout.setVisibility(View.GONE);

            bottomButtonLayout.setVisibility(View.VISIBLE);

            activesLayout.setVisibility(View.VISIBLE);
            specialFocusButton.setVisibility(View.VISIBLE);

            actionsLayout.setVisibility(View.VISIBLE);

            remarkLayout.setVisibility(View.GONE);
        } else {
            logoutButton.setVisibility(View.GONE);
            remarkLayout.setVisibility(View.VISIBLE);

            // A profile without a uid is known only by puid. It gets no bottom buttons, focus,
            // actives, actions or share button, and the state tag is shown instead.
            // adjustNameLayout measures that tag when it is visible.
            if (StringUtils.isEmpty(userProfile.getUid())) {
                bottomButtonLayout.setVisibility(View.GONE);
                stateTag.setVisibility(View.VISIBLE);
                specialFocusButton.setVisibility(View.GONE);
                activesLayout.setVisibility(View.GONE);
                shieldLayout.setVisibility(View.GONE);
                rightButton.setVisibility(View.GONE);

                actionsLayout.setVisibility(View.GONE);
            } else {
                bottomButtonLayout.setVisibility(View.VISIBLE);
                specialFocusButton.setVisibility(View.VISIBLE);
                startImButton.setVisibility(View.VISIBLE);
                activesLayout.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);

                actionsLayout.setVisibility(View.VISIBLE);

                // This is the only place startImButton gets its click listener, so it reacts only
                // for other users who have a uid.
                startImButton.setOnClickListener(this);
                showBanButton();
                showMessageButton();
            }
        }

        updateLabels(isSelf);

        // An empty name leaves the row visible with blank text. Otherwise the colour is blue when
        // sign_rname > 0 and dark grey when it is not.
        if (StringUtils.isEmpty(userProfile.getName())) {
            realNameRow.setVisibility(View.VISIBLE);
            realNameView.setText("");
        } else {
            if (userProfile.getSign_rname() > 0) {
                realNameView.setTextColor(Color.parseColor("#0099ff"));
            } else {
                realNameView.setTextColor(Color.parseColor("#333333"));
            }
            realNameView.setText(userProfile.getName());
        }
        phoneView.setText(userProfile.getPhone());

        // Disabled first, so phoneView stays disabled and clickless in every branch except the one
        // that shows a real number.
        phoneView.setEnabled(false);
        // The number is actionable only when hiddenPhone is not 1, the profile is not the user's
        // own, and the number is not blank. Call and SMS buttons follow the same rule.
        if (userProfile.getHiddenPhone() != 1 && !isSelf) {
            if (StringUtils.isBlank(userProfile.getPhone())) {
                phoneCallButton.setVisibility(View.GONE);
                phoneMessageButton.setVisibility(View.GONE);
            } else {
                phoneView.setEnabled(true);
                phoneView.setOnLongClickListener(new LongClickCopyListener("手机号码"));
                phoneCallButton.setVisibility(View.VISIBLE);
                phoneMessageButton.setVisibility(View.VISIBLE);
            }
        } else {
            phoneCallButton.setVisibility(View.GONE);
            phoneMessageButton.setVisibility(View.GONE);
        }

        emailView.setText(userProfile.getEmail());
        // Same rule as the phone: email clicks and the long-press copy are bound only when
        // hiddenEmail is not 1 and the profile is someone else's.
        if (userProfile.getHiddenEmail() != 1 && !isSelf) {
            emailView.setEnabled(true);
            emailView.setOnClickListener(this);
            emailView.setOnLongClickListener(new LongClickCopyListener("邮箱地址"));
            if (StringUtils.isBlank(userProfile.getEmail())) {
                sendEmailButton.setVisibility(View.GONE);
            } else {
                sendEmailButton.setVisibility(View.GONE);
            }
        } else {
            emailView.setEnabled(false);
            sendEmailButton.setVisibility(View.GONE);
        }

        //学校名称
        if (!StringUtils.isEmpty(userProfile.getSchoolname())) {
            schoolNameView.setText(userProfile.getSchoolname());
        } else {
            schoolNameView.setText("未认证");
        }

        //显示学校中的院系
        if (!StringUtils.isEmpty(userProfile.getDept())) {
            departmentView.setText(userProfile.getDept());
        }
    }

    /**
     * Starts from the "him" strings and overrides them for the user's own profile or for sex 0 and
     * 1. For example, another user with sex 0 gets abouther, herActions and hidehernote; an
     * unknown sex keeps the defaults.
     */
    private void updateLabels(boolean isSelf) {
        String ta = getString(R.string.something_xuexitong_abouthim);
        String actions = getString(R.string.something_xuexitong_taActions);
        String shieldNote = getString(R.string.something_xuexitong_hidehimnote);
        if (isSelf) {
            shieldNote = getString(R.string.something_xuexitong_hidehernote);
            ta = getString(R.string.something_xuexitong_aboutme);
            actions = getString(R.string.something_xuexitong_myActions);
        } else {
            if (userProfile.getSex() == 0) {
                shieldNote = getString(R.string.something_xuexitong_hidehernote);
                ta = getString(R.string.something_xuexitong_abouther);
                actions = getString(R.string.something_xuexitong_herActions);
            } else if (userProfile.getSex() == 1) {
                shieldNote = getString(R.string.something_xuexitong_hidehisnote);
                ta = getString(R.string.something_xuexitong_abouthis);
                actions = getString(R.string.something_xuexitong_hisActions);
            }
        }
        shieldNoteText.setText(shieldNote);
        activesText.setText(ta);
        actionsText.setText(actions);
    }

    /**
     * Turns the title bar's right button into an icon-only share button; onClick sends it to
     * forwardUser.
     */
    private void showMessageButton() {
        rightButton.setText("");
        rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.group_shared, 0, 0, 0);
        rightButton.setVisibility(View.VISIBLE);
    }

    /**
     * The ban button is shown only when the current user's auth role is 1. sign_ban 0 gives the
     * red "禁言" style and 1 the grey "已禁言"; any other value leaves the text as it was but still
     * shows the button.
     */
    private void showBanButton() {
        CurrentUserAuth currentUserAuth = CurrentUserAuthManager.getInstance((FragmentActivity) activity).getCurrentUserAuth();
        if (currentUserAuth != null && currentUserAuth.getRole() == 1) {
            int signBan = userProfile.getSign_ban();
            if (signBan == 0) {
                banButton.setBackgroundResource(R.drawable.btn_red_color_bg);
                banButton.setText("禁言");
            } else if (signBan == 1) {
                banButton.setBackgroundResource(R.drawable.btn_gray_bg);
                banButton.setText("已禁言");
            }
            banButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counts as the user's own profile when either the uid matches the login id or the puids
     * match.
     */
    private boolean isSelfProfile(UserProfile up) {
        UserInfo u = getLoginUser();
        return StringUtils.isEqual(u.getId(), up.getUid()) || StringUtils.isEqual(u.getPuid(), up.getPuid());
    }

    /**
     * If the account service was bound, its logout listener is removed and the service is unbound.
     * The shield check then posts NoteSeparator when the flag differs from originalShield, which
     * stays false unless setupShieldSwitch ran.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (accountService != null) {
            accountService.removeLogoutListener(accountCallback);
            activity.unbindService(serviceConnection);
            accountService = null;
        }
        if (!StringUtils.isEmpty(userProfile.getUid()) || !StringUtils.isEmpty(userProfile.getPuid())) {
            boolean isShield = userProfile.getIsShield() == 1 ? true : false;
            if (originalShield != isShield) {
                EventBus.getDefault().post(new NoteSeparator());
            }
        }
    }

    /**
     * Copies the given user and unit info into userProfile, then redraws through refreshUserInfo.
     */
    public void onInfoLoaded(UnitInfo unitInfo,UserInfo userInfo){
        applyUserInfo(userInfo, unitInfo);
        refreshUserInfo();
    }

    /**
     * An empty or whitespace URL shows the default head icon. URLs containing "photo.example" go
     * through AvatarUrlHelper.getThumbnailUrl. Any other URL gets "w=..&h=.." appended with no
     * separator; a 120 by 120 size adds "w=120&h=120" directly to the stored URL.
     */
    final void loadAvatar() {
        String avatarUrl = userProfile.getPic();
        if (avatarUrl == null || avatarUrl.trim().equals(""))
            avatarView.setImageResource(R.drawable.icon_user_head_portrait);
        else {
            if (avatarUrl.contains("photo.example")) {
                avatarUrl = AvatarUrlHelper.getThumbnailUrl(activity, avatarUrl);
            } else {
                avatarUrl += String.format("w=%d&h=%d", avatarSize.getWidth(), avatarSize.getHeight());
            }
            ErrorUtils.loadImage(activity, avatarView, avatarUrl);
        }
    }

    /**
     * The message id and status are passed as strings; for example, id 42 with status 1 becomes
     * getValidateFriendUrl(context, "42", "1"). The result goes to ValidateFriendLoader.
     */
    void handleValidate(CommentValudateBean msg, int status) {
        loaderManager.destroyLoader(LOADER_VALID_MSG);
        loadingView.setVisibility(View.VISIBLE);
        String url = ApiUrls.getValidateFriendUrl(getActivity(), msg.getId() + "", status + "");
        Bundle args = new Bundle();
        args.putString("url", url);
        loaderManager.initLoader(LOADER_VALID_MSG, args, new ValidateFriendLoader(msg, status));
    }

    /**
     * Keeps the requested status so that the result handler knows whether to show accepted or
     * rejected.
     */
    private class ValidateFriendLoader implements LoaderManager.LoaderCallbacks {
        int status = -1;

        ValidateFriendLoader(CommentValudateBean msg, int status) {
            this.status = status;
        }

        @Override
        public Loader<TData<ResponseResult>> onCreateLoader(int id, Bundle args) {
            Loader<TData<ResponseResult>> loader = null;
            if (id == LOADER_VALID_MSG) {
                loader = new DepDataLoader<ResponseResult>(activity, args, ResponseResult.class, false);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            TData<ResponseResult> respData = (TData<ResponseResult>) data;
            handleResult(loader, respData);
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }

        public void handleResult(Loader<TData<ResponseResult>> loader, TData<ResponseResult> respData) {
            loaderManager.destroyLoader(LOADER_VALID_MSG);
            loadingView.setVisibility(View.GONE);
            // On success, the agree and disagree buttons give way to the result text. Status 1
            // marks the message accepted and switches to the friend buttons, and -1 marks it
            // rejected. isMsgChanged makes getResultIntent report the updated message.
            if (respData.getResult() == 1) {
                TextView tvAddResult = (TextView) findView(validMsgLayout, R.id.tvAddResult);
                View btnAgree = findView(validMsgLayout, R.id.btnAgree);
                View btnDisagree = findView(validMsgLayout, R.id.btnDisagree);
                btnAgree.setVisibility(View.GONE);
                btnDisagree.setVisibility(View.GONE);
                tvAddResult.setVisibility(View.VISIBLE);
                if (status == 1) {
                    validMsg.setStatus(1);
                    tvAddResult.setText("已同意");
                    updateFriendButtons(true);
                } else if (status == -1) {
                    validMsg.setStatus(-1);
                    tvAddResult.setText("已拒绝");
                }
                isMsgChanged = true;
            } else {
                String msg = respData.getErrorMsg();
                if (StringUtils.isEmpty(msg))
                    msg = "加载失败";
                ToastUtils.showText(activity, msg);
            }
        }
    }

    /**
     * true shows the friend state: voice-chat button, shield switch, remark and group label, and
     * the validation banner is hidden. false shows a blue unfollow-styled operate button and
     * brings back the focus button.
     */
    private void updateFriendButtons(boolean isFriend) {
        if (isFriend) {
            isFriendFlag = true;

            commonButton.setVisibility(View.VISIBLE);
            operateButton.setText(R.string.persioninfo_chat_voice);
            operateButton.setVisibility(View.VISIBLE);

            setupShieldSwitch();

            // The remark comes from the local ContactsDao and is keyed by puid, not uid.
            friendMark = ContactsDao.getInstance(activity).getRemark(userProfile.getPuid());
            String groupNames = buildGroupNames();
            setFriendMark(friendMark, groupNames);

            remarkLayout.setVisibility(View.VISIBLE);

            specialFocusButton.setVisibility(View.GONE);
            if (null != validMsgLayout) {
                validMsgLayout.setVisibility(View.GONE);
            }
        } else {
            isFriendFlag = false;

            operateButton.setText(R.string.user_unFocus);
            operateButton.setBackgroundResource(R.drawable.btn_blue_bg);
            if (isAdded()) {
                operateButton.setTextColor(Color.parseColor("#ffffff"));
            }
            operateButton.setVisibility(View.VISIBLE);

            specialFocusButton.setVisibility(View.VISIBLE);
            commonButton.setVisibility(View.GONE);
        }
    }

    /**
     * The listener is removed before setChecked, so setting the stored state does not fire
     * ShieldCheckListener and send a shield request. It is then reattached and the baseline is
     * recorded for onDestroy. The layout itself stays hidden.
     */
    private void setupShieldSwitch() {
        shieldLayout.setVisibility(View.GONE);
        shieldSwitch.setOnCheckedChangeListener(null);
        shieldSwitch.setChecked(userProfile.getIsShield() == 1 ? true : false);
        shieldSwitch.setOnCheckedChangeListener(new ShieldCheckListener());
        originalShield = userProfile.getIsShield() == 1 ? true : false;
    }

    /**
     * Three states. Both flags true gives the mutual-friend look with the voice button, shield
     * switch and remark. isFollower alone gives "已关注" with no operate button. Neither gives a blue
     * follow button, plus focusedTag when only isFollowed is true. The name layout is then
     * rechecked because the button widths may have changed.
     */
    private void refreshFocusButtons() {
        if (isFollower && isFollowed) {
            commonButton.setBackgroundResource(R.drawable.gray_btn_border_top5_left7);
            commonButton.setTextColor(getResources().getColor(R.color.account_gray));
            commonButton.setText(R.string.persioninfo_added_friend);
            commonButton.setVisibility(View.VISIBLE);
            operateButton.setText(R.string.persioninfo_chat_voice);
            operateButton.setVisibility(View.VISIBLE);

            setupShieldSwitch();

            updateFriendRemark(true);

            specialFocusButton.setVisibility(View.GONE);
            focusedTag.setVisibility(View.GONE);
        } else if (isFollower) {
            commonButton.setText(R.string.user_Focused);
            commonButton.setBackgroundResource(R.drawable.gray_btn_border_top5_left7);
            commonButton.setTextColor(getResources().getColor(R.color.account_gray));
            commonButton.setVisibility(View.VISIBLE);

            specialFocusButton.setVisibility(View.GONE);
            operateButton.setVisibility(View.GONE);

            updateFriendRemark(true);

        } else {
            commonButton.setText(R.string.user_unFocus);
            commonButton.setBackgroundResource(R.drawable.blue_btn_border_top5_left7);
            commonButton.setTextColor(getResources().getColor(R.color.user_change_btn));
            commonButton.setVisibility(View.VISIBLE);
            specialFocusButton.setVisibility(View.GONE);
            operateButton.setVisibility(View.GONE);
            if (isFollowed) {
                focusedTag.setVisibility(View.VISIBLE);
            } else {
                focusedTag.setVisibility(View.GONE);
            }

            updateFriendRemark(false);
        }
        adjustNameLayout();
    }

    /**
     * Followers get their stored remark; anyone else has the remark cleared to "". The group label
     * is rebuilt in both cases.
     */
    private void updateFriendRemark(boolean isFriend) {
        if (isFriend) {
            friendMark = ContactsDao.getInstance(activity).getRemark(userProfile.getPuid());
        } else {
            friendMark = "";
        }
        String groupNames = buildGroupNames();
        setFriendMark(friendMark, groupNames);
    }

    /**
     * Groups are looked up by uid, or by puid when uid is empty. The result is null when there are
     * no groups; otherwise the names are joined with "、" and prefixed with "分组：", so groups A and
     * B give "分组：A、B". setFriendMark treats null and empty alike.
     */
    private String buildGroupNames() {
        List<PersonGroup> personGroupList = null;
        if (!StringUtils.isEmpty(userProfile.getUid())) {
            personGroupList = groupManager.getGroupsByUid(userProfile.getUid());
        } else if (!StringUtils.isEmpty(userProfile.getPuid())) {
            personGroupList = groupManager.getGroupsByPuid(userProfile.getPuid());
        }
        String groupNames = null;
        if (null != personGroupList && !personGroupList.isEmpty()) {
            groupNames = "";
            int count = personGroupList.size();
            for (int i = 0; i < count; i++) {
                if (i == count - 1) {
                    groupNames += personGroupList.get(i).getName();
                } else {
                    groupNames += personGroupList.get(i).getName() + "、";
                }
            }
            groupNames = "分组：" + groupNames;
        }
        return groupNames;
    }

    /**
     * For a follower: no remark and no groups gives the grey default prompt; both gives
     * "remark，分组：…"; a remark alone is plain text. For a non-follower the remark is ignored and
     * only the group text or the default group label is shown. The grey span over the first 3
     * characters relies on the "分组：" prefix from buildGroupNames.
     */
    private void setFriendMark(String remark, String groupNames) {
        SpannableString s = null;
        if (isFollower) {
            if (StringUtils.isEmpty(remark) && StringUtils.isEmpty(groupNames)) {
                groupNames = getString(R.string.make_group_default);
                s = new SpannableString(groupNames);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF999999"));
                s.setSpan(foregroundColorSpan, 0, groupNames.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (!StringUtils.isEmpty(remark) && !StringUtils.isEmpty(groupNames)) {
                groupNames = remark + "，" + groupNames;
                s = new SpannableString(groupNames);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF999999"));
                // With remark "Tom" the text is "Tom，分组：A". The span from 3+1=4 to 3+4=7 covers
                // exactly "分组：", skipping the comma at index 3.
                s.setSpan(foregroundColorSpan, remark.length() + 1, remark.length() + 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (!StringUtils.isEmpty(remark)) {
                groupNames = remark;
            } else if (!StringUtils.isEmpty(groupNames)) {
                s = new SpannableString(groupNames);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF999999"));
                s.setSpan(foregroundColorSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                groupNames = "";
            }
        } else {
            if (StringUtils.isEmpty(groupNames)) {
                groupNames = getString(R.string.group_label);
                s = new SpannableString(groupNames);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF999999"));
                s.setSpan(foregroundColorSpan, 0, groupNames.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                s = new SpannableString(groupNames);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF999999"));
                s.setSpan(foregroundColorSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (null != s) {
            remarkLabel.setText(s);
        } else {
            remarkLabel.setText(groupNames);
        }
    }

    /**
     * Dispatches on which field v equals. Buttons whose listener was never bound cannot reach
     * their branch.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(leftButton)) {
            activity.onBackPressed();
        } else if (v.equals(rightButton)) {
            forwardUser();
        } else if (v.equals(startImButton)) {
            startChat();
        } else if (v.equals(sendEmailButton) || v.equals(emailView)) {
            sendEmail(userProfile.getEmail());
        } else if (v.equals(phoneCallButton) || v.equals(phoneView)) {
            dialPhone(userProfile.getPhone());
        } else if (v.equals(phoneMessageButton)) {
            sendSms(userProfile.getPhone());
        } else if (v.equals(logoutButton)) {
            confirmQuitFriend();
        } else if (v.equals(reloadView)) {
            loadUserDetail();
        } else if (v.equals(avatarView)) {
            openAvatar();
        } else if (v.equals(specialFocusButton)) {
            // The dialog is created once and reused. The profile is set again on each click so
            // that it reflects the latest load.
            if (null == operateDialog) {
                operateDialog = new InviteCodeDialog(activity);
            }
            operateDialog.setProfile(userProfile);
            if (!operateDialog.isShowing()) {
                operateDialog.show();
            }
        } else if (v.equals(activesLayout)) {
            openAbout();
        } else if (v.equals(operateButton)) {
            if(!StringUtils.isEmpty(userProfile.getUid())){
                ChatUtil.startVoiceChat(activity, userProfile.getUid());
            } else {
                ToastUtils.showTextRes(activity, R.string.persioninfo_uid_null);
            }
        } else if (v.equals(banButton)) {
            // Banning asks for confirmation first; with any nonzero sign_ban, the click sends
            // setBanState(0) directly.
            if (userProfile.getSign_ban() == 0) {
                confirmBan();
            } else {
                setBanState(0);
            }
        } else if (v.equals(remarkLayout)) {
            openRemark();
        } else if (v.equals(commonButton)) {
            // Both paths open ValidateFriendActivity. Its OK result inverts isFollower in
            // onActivityResult.
            if (isFollower) {
                requestFriend(userProfile);
            } else {
                requestRemoveFriend(userProfile);
            }
        } else if (v.equals(actionsLayout)) {
            openPersonalInfo();
        }
    }

    /**
     * The profile is cast to Serializable for the extra. The flower data may still be null if its
     * load has not finished.
     */
    private void openHisActives() {
        Intent intent = new Intent(activity, HisActivesActivity.class);
        intent.putExtra("user", (java.io.Serializable) userProfile);
        intent.putExtra("userFlowerData", userFlower);
        activity.startActivity(intent);
    }

    private void requestFriend(UserProfile userProfile) {
        openValidateFriend(userProfile, false);
    }

    private void requestRemoveFriend(UserProfile userProfile) {
        openValidateFriend(userProfile, true);
    }

    /**
     * The "removeFriend" extra carries the negation of the argument, so requestFriend sends true
     * and requestRemoveFriend sends false. The request is started on the host activity, so
     * REQUEST_FRIEND_REMARK reaches onActivityResult below only if the host forwards it.
     */
    private void openValidateFriend(UserProfile userProfile, boolean removeFriend) {
        Intent intent = new Intent(activity, ValidateFriendActivity.class);
        intent.putExtra("friendid", userProfile.getUid());
        intent.putExtra("removeFriend", !removeFriend);
        getActivity().startActivityForResult(intent, REQUEST_FRIEND_REMARK);
    }

    /**
     * With a uid, a one-to-one chat opens. Without one, the contact details are shared through
     * GroupChatLauncher instead.
     */
    private void startChat() {
        if (!TextUtils.isEmpty(userProfile.getUid())) {
            Intent intent = new Intent(activity, ChattingActivity.class);
            intent.putExtra("imUsername", userProfile.getUid());
            intent.putExtra("showUsername", userProfile.getNick());
            intent.putExtra("avatarUrl", userProfile.getPic());
            startActivity(intent);
        } else {
            shareContact();
        }
    }

    private void confirmQuitFriend() {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage(getString(R.string.something_xuexitong_quitinfo));
        dialog.setNegativeButton("取消", new DismissDialogClickListener(this, dialog));
        dialog.setPositiveButton("确定", new LogoutClickListener(this));
        dialog.show();
    }

    /**
     * Builds a one-person selection of type 2 from the profile's email, phone and name.
     * GroupChatLauncher receives a ProgressTask bound to this fragment.
     */
    private void shareContact() {
        SelPersonInfo info = new SelPersonInfo();
        ContactPersonInfo p = new ContactPersonInfo();
        p.setEmail(userProfile.getEmail());
        p.setPhone(userProfile.getPhone());
        p.setName(userProfile.getName());
        p.setType(2);

        info.list_person.add(p);

        new GroupChatLauncher(activity, info, new ProgressTask(this)).start();
    }

    private void sendSms(String phone) {
        // The smsto: scheme opens an SMS app addressed to the number, without sending anything.
        Uri uri = Uri.parse("smsto:" + phone);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        activity.startActivity(intent);
    }

    private void dialPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        try {
            activity.startActivity(intent);
        } catch (SecurityException e) {
            // Without the permission, open the dialer with the number filled in instead.
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        }
    }

    /**
     * The address is passed as a one-element EXTRA_EMAIL array. The intent is started only while
     * the fragment is attached.
     */
    private void sendEmail(String email) {
        Intent intent = ShareIntentFactory.createEmailIntent(activity);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        if (isAdded())
            activity.startActivity(intent);
    }

    /**
     * With no picture, a toast is shown, worded differently for the user's own profile. Otherwise
     * "photo.example" URLs are turned into their original-size URL, and other URLs get
     * "w=1024&h=1024" appended with no separator.
     */
    private void openAvatar() {
        if (StringUtils.isEmpty(userProfile.getPic())) {
            if (isSelfProfile(userProfile)) {
                ToastUtils.showTextRes(activity, R.string.msg_you_haven_t_upload_picture);
            } else {
                ToastUtils.showText(activity, "用户还没有上传头像");
            }
        } else {
            String imageUrl = userProfile.getPic().contains("photo.example") ? AvatarUrlHelper.getOriginalUrl(userProfile.getPic()) : userProfile.getPic() + "w=1024&h=1024";
            Intent intent = new Intent(activity, UserAvatarViewerActivity.class);
            Bundle bundle = new Bundle();
            intent.putExtra("args", bundle);
            bundle.putString("imageUrl", imageUrl);
            activity.startActivity(intent);
        }
    }

    /**
     * The bookshelf fragment receives uid when present, otherwise puid. ShareFolderLoader calls
     * this when the server reports shared files.
     */
    private void openBookshelf() {
        Intent intent = new Intent(activity, ContainerFragmentActivity.class);
        intent.putExtra("class", BookshelfFragment.class.getName());
        Bundle bundle = new Bundle();
        bundle.putString("name", userProfile.getName());
        bundle.putString("commonTitle", "书房");
        if (StringUtils.isEmpty(userProfile.getUid())) {
            bundle.putString("puid", userProfile.getPuid());
        } else {
            bundle.putString("uid", userProfile.getUid());
        }
        intent.putExtra("data", bundle);
        activity.startActivity(intent);
    }

    /**
     * Wraps the profile as a UserForwordInfo in a SourceData of type 20 and hands it to
     * ForwardHelper.
     */
    private void forwardUser() {
        UserForwordInfo userForwordInfo = UserForwordInfo.castUserInfo(userProfile);
        SourceData sourceData = new SourceData();
        sourceData.setSourceType(20);
        sourceData.setUserForwordInfo(userForwordInfo);
        ForwardHelper.forward(activity, sourceData);
    }

    /**
     * The positive button's RetryClickListener receives this fragment; the negative button
     * dismisses the dialog.
     */
    private void confirmBan() {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setMessage("确定要禁言吗？");
        dialog.setNegativeButton("取消", new DismissClickListener(this, dialog));
        dialog.setPositiveButton("确定", new RetryClickListener(this));
        dialog.show();
    }

    /**
     * Passes the profile, the current remark and isFollower. The REQUEST_REMARK result returns the
     * new remark inside an "args" bundle.
     */
    private void openRemark() {
        Intent intent = new Intent(activity, UserRemarkActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("userInfo", userProfile);
        bundle.putString("friendMark", friendMark);
        bundle.putBoolean("isMyAttent", isFollower);
        intent.putExtra("args", bundle);
        activity.startActivityForResult(intent, REQUEST_REMARK);
    }

    /**
     * The title reuses actionsText, so it matches the my, his or her wording chosen in
     * updateLabels.
     */
    private void openPersonalInfo() {
        Intent intent = new Intent(activity, ContainerFragmentActivity.class);
        intent.putExtra("class", PersonDynamicFragment.class.getName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", userProfile);
        bundle.putBoolean("isShowTopBar", true);
        bundle.putString("activityTitle", actionsText.getText().toString());
        intent.putExtra("data", bundle);
        activity.startActivity(intent);
    }

    /**
     * The title reuses activesText. The REQUEST_ABOUT result copies back the shield flag.
     */
    private void openAbout() {
        Intent intent = new Intent(activity, PersonAboutActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", userProfile);
        bundle.putParcelable("userFlowerData", userFlower);
        bundle.putBoolean("isShowTopBar", true);
        bundle.putString("activityTitle", activesText.getText().toString());
        intent.putExtra("data", bundle);
        activity.startActivityForResult(intent, REQUEST_ABOUT);
    }

    /**
     * Every change made by the user sends a shield request with 1 for checked and 0 for unchecked.
     * Programmatic changes are kept out by detaching this listener first.
     */
    private class ShieldCheckListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            setRemoteGroup(userProfile.getUid(), isChecked ? 1 : 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are dropped for every request code and are not passed to
        // the superclass.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_FRIEND_REMARK) {
                if (!StringUtils.isEmpty(userProfile.getUid()) || !StringUtils.isEmpty(userProfile.getPuid())) {
                    // An OK result is taken to mean the relationship toggled. isFollower is
                    // inverted and the buttons are redrawn, and isFriendChanged makes
                    // getResultIntent report it.
                    isFollower = !isFollower;
                    refreshFocusButtons();
                    isFriendChanged = true;
                }
            } else if (requestCode == REQUEST_REMARK) {
                Bundle bundle = null;
                if (data != null) {
                    bundle = data.getBundleExtra("args");
                    if (null != bundle) {
                        friendMark = bundle.getString("remark");
                        String groupNames = buildGroupNames();
                        setFriendMark(friendMark, groupNames);
                        // The label is updated even for an empty remark, but only a non-empty
                        // remark is written to the local DAO, so an empty one leaves the stored
                        // remark unchanged.
                        if (!StringUtils.isEmpty(friendMark)) {
                            ContactsDao.getInstance(activity).saveRemark(userProfile.getPuid(), friendMark);
                        }
                    }
                }
            } else if (requestCode == REQUEST_ABOUT) {
                if (data != null) {
                    // Expects an "args" bundle holding a serialized "userProfile"; only its shield
                    // flag is taken.
                    UserProfile tmpUserProfile = (UserProfile) data.getBundleExtra("args").getSerializable("userProfile");
                    if (userProfile.getIsShield() != tmpUserProfile.getIsShield()) {
                        userProfile.setIsShield(tmpUserProfile.getIsShield());
                    }
                }
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onUploadComplete(String lastRes, boolean success) {
        // Posted through the inherited handler so that the upload result is handled on that
        // handler's thread.
        handler.post(new LoadFinishRunnable(this, success, lastRes));
    }

    /**
     * Resets the text to "0%" whenever the indicator is shown, so a new upload does not start from
     * the last value.
     */
    void updateAvatarProgress(int visibility) {
        if (visibility == View.VISIBLE) {
            avatarProgressText.setText("0%");
        }
        avatarProgressBar.setVisibility(visibility);
        avatarProgressText.setVisibility(visibility);
    }

    @Override
    protected void onAvatarSelected(String filePath) {
        // The chosen local file is shown at once. The avatar stops taking clicks and progress is
        // shown before the base class starts the upload.
        imageLoader.displayImage(Uri.fromFile(new File(filePath)).toString(), avatarView);
        avatarView.setClickable(false);
        updateAvatarProgress(View.VISIBLE);
        super.onAvatarSelected(filePath);
    }

    @Override
    protected void onUploadProgress(int progress) {
        // View.post moves progress updates, which may arrive off the main thread, onto the UI
        // thread.
        avatarProgressText.post(new FlowerPercentRunnable(this, progress));
    }

    /**
     * Hides the reload view and the share button until the new profile arrives. The URL combines
     * the target uid, the login user's id and the target puid.
     */
    private void loadUserDetail() {
        loaderManager.destroyLoader(LOADER_PROFILE);
        reloadView.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        UserInfo u = getLoginUser();
        String url = ApiUrls.getUserProfileUrl(userProfile.getUid(), u.getId(), userProfile.getPuid());
        Bundle args = new Bundle();
        args.putString("url", url);
        loaderManager.initLoader(LOADER_PROFILE, args, new ProfileLoader());
    }

    /**
     * Skipped when there is no login user or the session is anonymous. Otherwise FlowerManager
     * loads flower data for the pair and answers through UserFlowerCallback.
     */
    private void loadFollowState() {

        UserInfo loginUser = getLoginUser();
        if (loginUser != null && !LoginManager.getInstance(activity).isAnonymous()) {
            flowerManager.loadUserFlower(activity, loaderManager, loginUser.getId(), userProfile.getUid(), userProfile.getPuid(),
                    new UserFlowerCallback(this));
        }
    }

    void updateStatisView(UserFlowerData time) {
        // bindData returns 0 when there is nothing to show, and the statistics view is then
        // hidden.
        int flag = statisDataView.bindData(time, toUserInfo());
        if (flag == 0) {
            statisDataView.setVisibility(View.GONE);
        } else {
            statisDataView.setVisibility(View.VISIBLE);
        }
    }

    // 名字一行放不下时，把其它信息移到名字下方
    final void adjustNameLayout() {
        // maxWidth = screen − avatar − right column − 3×12dp − 18dp. At density 3 on a 1080px
        // screen with a 240px avatar and 300px right column, that is 1080−240−300−108−54 = 378. A
        // 200px name, 45px sex icon, 30px spacing and 150px statistics give 425 > 378, so the
        // other info moves below the name. No branch moves it back.
        RelativeLayout rlName = (RelativeLayout) contentLayout.findViewById(R.id.rlName);
        RelativeLayout rlAvatar = (RelativeLayout) infoLayout.findViewById(R.id.rlAvatar);
        RelativeLayout rlRight = (RelativeLayout) infoLayout.findViewById(R.id.rlRight);

        int screenWidth = getScreenWidth();
        int avatarWidth = measureWidth(rlAvatar);
        int rightWidth = measureWidth(rlRight);
        int realnameWidth = measureWidth(realNameView);
        int sexWidth = measureWidth(sexImage);
        int statisWidth = measureWidth(statisDataView);

        int margin = DensityUtils.dp2px(activity, 12.0F);
        int spacing = DensityUtils.dp2px(activity, 10.0F);
        int marginMore = DensityUtils.dp2px(activity, 18.0F);

        int maxWidth = screenWidth - avatarWidth - rightWidth - margin * 3 - marginMore;
        int totalWidth = realnameWidth + sexWidth + spacing + statisWidth;
        int stateTagWidth;
        if (stateTag.getVisibility() == View.VISIBLE) {
            stateTagWidth = measureWidth(stateTag);
            totalWidth += stateTagWidth;
        }
        if (totalWidth > maxWidth) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.BELOW, rlName.getId());
            otherInfoLayout.setLayoutParams(params);
        }
    }

    private int measureWidth(View view) {
        // An UNSPECIFIED spec measures the view's natural width, ignoring the parent's limits.
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(measureSpec, measureSpec);
        return view.getMeasuredWidth();
    }

    private int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width in pixels of the default display, read through the activity's WindowManager.
        return dm.widthPixels;
    }

    /**
     * Sends the shield request for this uid and puid under loader id LOADER_REMARK, with a "please
     * wait" text on the loading view.
     */
    private void setRemoteGroup(String uid, int isShield) {
        loaderManager.destroyLoader(LOADER_REMARK);
        loadingView.setVisibility(View.VISIBLE);
        ((TextView) loadingView.findViewById(R.id.tvLoading)).setText("正在设置，请稍候");
        String url = ApiUrls.getShieldUrl(getLoginUser().getId(), uid, userProfile.getPuid(), isShield);
        Bundle args = new Bundle();
        args.putString("url", url);
        loaderManager.initLoader(LOADER_REMARK, args, new ShieldLoader());
    }

    private class ShieldLoader implements LoaderManager.LoaderCallbacks {
        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            if (id == LOADER_REMARK) {
                return new MsgLoader<String>(activity, args, String.class, false);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            TMsg<String> msg = (TMsg<String>) data;
            handleResult(loader, msg);
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }

        /**
         * On success the local flag is flipped to match the switch. On failure the switch is reset
         * to the stored flag with its listener detached, so no second request fires, and the error
         * or "设置失败了" is shown.
         */
        public void handleResult(Loader<TMsg<String>> loader, TMsg<String> tMsg) {
            loaderManager.destroyLoader(LOADER_REMARK);
            loadingView.setVisibility(View.GONE);
            if (tMsg.getResult() == 1) {
                userProfile.setIsShield(userProfile.getIsShield() == 1 ? 0 : 1);
            } else {
                shieldSwitch.setOnCheckedChangeListener(null);
                shieldSwitch.setChecked(userProfile.getIsShield() == 1 ? true : false);
                shieldSwitch.setOnCheckedChangeListener(new ShieldCheckListener());
                String msg = tMsg.getErrorMsg();
                if (StringUtils.isEmpty(msg))
                    msg = "设置失败了";
                ToastUtils.showText(activity, msg);
            }
        }
    }

    /**
     * true shows the grey "remove focus" style and false the blue "add focus" style.
     */
    private void setFocusButton(boolean isFocused) {
        if (isFocused) {
            specialFocusButton.setText(getString(R.string.pcenter_contents_RemoveFocus));
            specialFocusButton.setBackgroundResource(R.drawable.gray_btn_border_top5_left7);
            specialFocusButton.setTextColor(getResources().getColor(R.color.account_gray));
        } else {
            specialFocusButton.setText(getString(R.string.pcenter_contents_addFocus));
            specialFocusButton.setBackgroundResource(R.drawable.blue_btn_border_top5_left7);
            specialFocusButton.setTextColor(getResources().getColor(R.color.user_change_btn));
        }
    }

    /**
     * Sends getFocusUrl with 0 when already focused and 1 otherwise, under loader id
     * LOADER_SHIELD. FocusToggleLoader flips isFocused only if the server reports success.
     */
    private void toggleShield() {
        loaderManager.destroyLoader(LOADER_SHIELD);
        String url = ApiUrls.getFocusUrl(getLoginUser().getId(), userProfile.getUid(), isFocused ? 0 : 1);
        Bundle args = new Bundle();
        args.putString("url", url);
        ((TextView) loadingView.findViewById(R.id.tvLoading)).setText("正在设置，请稍候");
        loadingView.setVisibility(View.VISIBLE);
        loaderManager.initLoader(LOADER_SHIELD, args, new FocusToggleLoader());
    }

    private void showFocusButton(boolean isFocused) {
        specialFocusButton.setVisibility(View.VISIBLE);
        setFocusButton(isFocused);
    }

    private class FocusToggleLoader implements LoaderManager.LoaderCallbacks {
        @Override
        public Loader<TMsg<String>> onCreateLoader(int id, final Bundle args) {
            Loader<TMsg<String>> loader = null;
            if (id == LOADER_SHIELD) {
                loader = new MsgLoader<String>(activity, args, String.class, false);
            }
            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            TMsg<String> msg = (TMsg<String>) data;
            handleResult(loader, msg);
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }

        /**
         * On success isFocused is flipped, the button is redrawn and the uid is added to or
         * removed from the local focused list. On failure only a toast is shown.
         */
        public void handleResult(Loader<TMsg<String>> loader, TMsg<String> tMsg) {
            loaderManager.destroyLoader(LOADER_SHIELD);
            loadingView.setVisibility(View.GONE);
            if (tMsg.getResult() == 1) {
                isFocused = !isFocused;
                setFocusButton(isFocused);
                if (isFocused) {
                    friendManager.addFocused(userProfile.getUid());
                } else {
                    friendManager.removeFocused(userProfile.getUid());
                }
            } else {
                String msg = tMsg.getErrorMsg();
                if (StringUtils.isEmpty(msg))
                    msg = "设置失败了，稍候再试吧";
                ToastUtils.showText(activity, msg);
            }
        }
    }

    /**
     * The ban state is sent as a string ("1" bans, "0" lifts). Like the other DataLoader requests
     * here, the URL goes under "apiUrl", while the MsgLoader and DepDataLoader requests use "url".
     */
    void setBanState(int banState) {
        loaderManager.destroyLoader(LOADER_BAN);
        loadingView.setVisibility(View.VISIBLE);
        String url = ApiUrls.getBanUrl(userProfile.getUid(), banState + "");
        Bundle args = new Bundle();
        args.putString("apiUrl", url);
        loaderManager.initLoader(LOADER_BAN, args, new BanLoader());
    }

    class BanLoader implements LoaderManager.LoaderCallbacks {
        final UserDetailFragment outer = UserDetailFragment.this;

        private BanLoader() {
        }

        @Override
        public Loader onCreateLoader(int id, final Bundle args) {
            DataLoader loader = new DataLoader(activity, args);
            // ParseStatusListener runs when the load completes and receives this callbacks object;
            // the status and message read in handleResult come from the Result it produces.
            loader.setOnCompleteListener(new ParseStatusListener(this));
            return loader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            Result result = (Result) data;
            handleResult(loader, result);
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }

        /**
         * On status 1 the button and sign_ban are flipped from their current value, so lifting a
         * ban (sign_ban 1) shows "解禁成功". A server message replaces the default toast text in every
         * branch.
         */
        public void handleResult(Loader loader, Result result) {
            loaderManager.destroyLoader(LOADER_BAN);
            loadingView.setVisibility(View.GONE);
            String msg = result.getMessage();
            if (result.getStatus() == 1) {
                if (userProfile.getSign_ban() == 0) {
                    banButton.setBackgroundResource(R.drawable.btn_gray_bg);
                    banButton.setText("已禁言");
                    userProfile.setSign_ban(1);
                    if (StringUtils.isEmpty(msg))
                        msg = "禁言成功";
                } else if (userProfile.getSign_ban() == 1) {
                    banButton.setBackgroundResource(R.drawable.btn_red_bg);
                    banButton.setText("禁言");
                    userProfile.setSign_ban(0);
                    if (StringUtils.isEmpty(msg))
                        msg = "解禁成功";
                }
            } else {
                if (StringUtils.isEmpty(msg)) {
                    msg = "操作失败，请稍候再试吧";
                }
            }
            ToastUtils.showText(activity, msg);
        }
    }

    /**
     * Asks the server whether this user has shared files. ShareFolderLoader opens the bookshelf or
     * reports that there is nothing to share.
     */
    private void openSharedFolder() {
        loaderManager.destroyLoader(LOADER_SHARE);
        String url = ApiUrls.getShareFileUrl(userProfile.getUid(), userProfile.getPuid());
        Bundle args = new Bundle();
        args.putString("apiUrl", url);
        ((TextView) loadingView.findViewById(R.id.tvLoading)).setText("正在打开，请稍候…");
        loadingView.setVisibility(View.VISIBLE);
        loaderManager.initLoader(LOADER_SHARE, args, new ShareFolderLoader());
    }

    private class ShareFolderLoader implements LoaderManager.LoaderCallbacks {
        @Override
        public Loader onCreateLoader(int id, final Bundle args) {
            return new DataLoader(activity, args);
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            Result res = (Result) data;
            handleResult(loader, res);
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }

        /**
         * Opens the bookshelf only when "result" is 1 and data.isExists is 1. Any other result
         * shows errorMsg or a generic error; empty data and parse failures also end in a toast.
         */
        public void handleResult(Loader loader, Result res) {
            loaderManager.destroyLoader(LOADER_SHARE);
            loadingView.setVisibility(View.GONE);
            String jsonData = res.getRawData();
            if (StringUtils.isEmpty(jsonData)) {
                ToastUtils.showText(activity, activity.getString(R.string.exception_data_get_error));
            } else {
                try {
                    JSONObject jObj = new JSONObject(jsonData);
                    int r = jObj.optInt("result");
                    if (r == 1) {
                        JSONObject data = jObj.optJSONObject("data");
                        r = data.optInt("isExists");
                        if (r == 1) {
                            openBookshelf();
                        } else {
                            ToastUtils.showText(activity, "该好友没有可分享的文件噢");
                        }
                    } else {
                        String msg = jObj.optString("errorMsg");
                        if (StringUtils.isEmpty(msg)) {
                            msg = activity.getString(R.string.exception_data_get_error);
                        }
                        ToastUtils.showText(activity, msg);
                    }
                } catch (Exception e) {
                    ToastUtils.showText(activity, ErrorUtils.getErrorMessage(activity, e));
                }
            }
        }
    }

    /**
     * Requests the follow state for uid and puid; the result arrives in FollowStateLoader.
     */
    private void loadUserFlower() {
        loaderManager.destroyLoader(LOADER_FOLLOW);
        loadingView.setVisibility(View.VISIBLE);
        String url = ApiUrls.getFollowStateUrl(userProfile.getUid(), userProfile.getPuid());
        Bundle args = new Bundle();
        args.putString("apiUrl", url);
        loaderManager.initLoader(LOADER_FOLLOW, args, new FollowStateLoader());
    }

    private UserInfo getLoginUser() {
        // Reads the login user from LoginManager on each call rather than from the currentUser
        // field set in onAttach.
        return LoginManager.getInstance(activity).getLoginUser();
    }

    /**
     * Copies the profile into a UserInfo for StatisUserDataView.bindData. rights is turned into a
     * string by concatenation, so 3 becomes "3".
     */
    private UserInfo toUserInfo() {
        UserInfo userInfo;
        if (userProfile == null) {
            userInfo = null;
        } else {
            userInfo = new UserInfo();
            userInfo.setId(userProfile.getUid());
            userInfo.setRealName(userProfile.getName());
            userInfo.setSex(userProfile.getSex());
            userInfo.setAvatarUrl(userProfile.getPic());
            userInfo.setUnitId(userProfile.getFid());
            userInfo.setDepartment(userProfile.getDept());
            userInfo.setRights("" + userProfile.getRights());
            userInfo.setEmail(userProfile.getEmail());
            userInfo.setPhone(userProfile.getPhone());
            userInfo.setPuid(userProfile.getPuid());
        }
        return userInfo;
    }

    /**
     * Writes the given info over the matching profile fields, taking the school name from the
     * unit. uid is not copied but puid is, and fields not listed here keep their values.
     */
    private void applyUserInfo(UserInfo userInfo,UnitInfo unitInfo) {
        userProfile.setName(userInfo.getRealName());
        userProfile.setSex(userInfo.getSex());
        userProfile.setPic(userInfo.getAvatarUrl());
        userProfile.setFid(userInfo.getUnitId());

        userProfile.setSchoolname(unitInfo.getName());

        userProfile.setDept(userInfo.getDepartment());
        userProfile.setEmail(userInfo.getEmail());
        userProfile.setPhone(userInfo.getPhone());
        userProfile.setPuid(userInfo.getPuid());
    }

    /**
     * Returns null when neither the message nor the friendship changed. Otherwise the bundle
     * carries the message, the message-changed flag and the current isFollower under "args".
     */
    public Intent getResultIntent() {
        Intent data = null;
        if (isMsgChanged || isFriendChanged) {
            data = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelable("changeMsg", validMsg);
            bundle.putBoolean("isMsgChange", isMsgChanged);
            bundle.putBoolean("isMyAttent", isFollower);
            data.putExtra("args", bundle);
        }
        return data;
    }

    /**
     * Full-screen popup offering voice, video or cancel. A click on any button or on the
     * background reaches onClick below.
     */
    class ChatVoicePopup extends PopupWindow implements View.OnClickListener {
        private Activity activity;
        private Button voiceButton;
        private Button videoButton;
        private Button cancelButton;

        public ChatVoicePopup(Activity activity) {
            super(activity);
            this.activity = activity;
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(R.layout.personinfo_chat_voice_menu, null);
            this.voiceButton = (Button) findView(contentView, R.id.btnVoice);
            this.videoButton = (Button) findView(contentView, R.id.btnVideo);
            this.cancelButton = (Button) findView(contentView, R.id.btnCancel);
            voiceButton.setOnClickListener(this);
            videoButton.setOnClickListener(this);
            cancelButton.setOnClickListener(this);
            contentView.setOnClickListener(this);

            setContentView(contentView);
            // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the popup covers the whole window. The
            // transparent background and outside-touch settings let taps outside dismiss it.
            setWidth(-1);
            setHeight(-1);
            setFocusable(true);
            ColorDrawable dw = new ColorDrawable(activity.getResources().getColor(android.R.color.transparent));
            setBackgroundDrawable(dw);
            setOutsideTouchable(true);
            setAnimationStyle(R.style.popup_window);
        }

        @Override
        public void onClick(View v) {
            // Voice chat needs a uid; without one a toast appears. Either way the popup closes.
            // The video button shows a toast and leaves the popup open.
            if (v.equals(voiceButton)) {
                if(!StringUtils.isEmpty(userProfile.getUid())){
                    ChatUtil.startVoiceChat(activity, userProfile.getUid());
                } else {
                    ToastUtils.showTextRes(activity, R.string.persioninfo_uid_null);
                }
                dismiss();
            } else if (v.equals(videoButton)) {
                ToastUtils.showText(activity, "开发中…");
            } else if (v.equals(cancelButton)) {
                dismiss();
            } else {
                dismiss();
            }
        }
    }
}
