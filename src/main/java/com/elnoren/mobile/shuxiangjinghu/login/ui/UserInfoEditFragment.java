/*
 * Shows the logged-in user's profile from LoginManager, switches it straight into edit mode, and
 * saves changed fields through InfoSubmitTask, asking for confirmation first when the phone or
 * email changed. It also replaces the avatar: the camera or gallery result goes through a square
 * crop, is previewed, and is then posted as multipart data, with progress shown and userInfo
 * updated from the JSON reply. The shared state includes userInfo, which bindUserInfo loads and
 * most methods read. photoFile and cropFile are created before their activities start and read
 * back in onActivityResult. handler is built in onCreate and carries countdown ticks and upload
 * results onto its thread. onCreate must run before onCreateView, and initViews before
 * bindUserInfo, because later steps use the fields these set.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.core.BaseFragment2;
import com.elnoren.core.util.PopupManager;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls2;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.ui.UserAvatarViewerActivity;
import com.elnoren.mobile.shuxiangjinghu.login.InfoSubmitTask;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.PhoneCheckCodeTask;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.widget.ProgressMultipartEntity;
import com.fanzhou.cache.CacheUtils;
import com.fanzhou.cache.FileCacheManager;
import com.fanzhou.image.loader.DisplayOptions;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.image.loader.ImageSize;
import com.fanzhou.task.SendCheckCodeTask;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.LogUtils;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;
import com.fanzhou.util.ValidateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class UserInfoEditFragment extends BaseFragment2 implements View.OnClickListener,
        View.OnFocusChangeListener, TextView.OnEditorActionListener, ExitCallback {
    protected static final String TAG = UserInfoEditFragment.class.getSimpleName();

    /**
     * Request codes for onActivityResult; each differs from the others so the switch can tell
     * which launched activity returned.
     */
    private static final int REQUEST_TAKE_PHOTO = 0xFF01;

    private static final int REQUEST_PICK_IMAGE = 0xFF02;

    private static final int REQUEST_CODE_RESERVED = 0xFF03;

    private static final int REQUEST_CROP_IMAGE = 0xFF04;

    /**
     * Passed to startCrop as both outputX and outputY, so a cropped avatar is a 1024 by 1024
     * square.
     */
    private static final int MAX_IMAGE_SIZE = 1024;

    private static final int AVATAR_PREVIEW_SIZE = 180;

    private static final int MAX_AVATAR_BYTES = 200 * 1024;

    /**
     * Told onSaved by finishEditing and onCancelled by cancelEditing; when null, those methods
     * only hide the keyboard.
     */
    private InfoEditCallback infoEditCallback;

    /**
     * Inflated once and kept across view recreation; onDestroyView detaches it from its old parent
     * so onCreateView can return it again.
     */
    private View rootView;

    private TextView titleView;

    private PhoneCheckCodeTask phoneCheckCodeTask;

    private ScrollView scrollView;

    InputMethodManager inputMethodManager;

    /**
     * Created in onCreate, so it posts to the main thread; used for countdown ticks and to bring
     * upload results back from the upload thread.
     */
    Handler handler;

    ImageView avatarView;//用户头像view
    private ImageView doneButton;

    private ProgressBar avatarProgress;

    TextView avatarProgressText;

    private Bitmap avatarBitmap;

    /**
     * Camera output target, created just before the capture intent starts and checked for
     * existence when REQUEST_TAKE_PHOTO returns.
     */
    private File photoFile;

    /**
     * Crop output target, replaced on every startCrop call; the REQUEST_CROP_IMAGE branch reads
     * this file rather than the returned intent's data.
     */
    private File cropFile;

    /**
     * Rebuilt on every avatar click; dismissAvatarOptions closes it only if it is still showing.
     */
    PopupWindow avatarOptionsPopup;

    private TextView takePhotoOption;

    private TextView localImageOption;

    private TextView originalImageOption;

    private Button changeCancelButton;
    private Button changeSubmitButton;
    private Button changeButton;

    private Button backButton;

    private TextView avatarLabel;
    private TextView realNameLabel;
    private TextView sexLabel;
    private TextView schoolNameLabel;
    private TextView departmentLabel;
    private TextView phoneLabel;
    private TextView emailLabel;

    private EditText realNameInput;
    private RadioGroup sexGroup;
    private RadioButton maleRadio;
    private RadioButton femaleRadio;
    private EditText schoolNameInput;
    private EditText departmentInput;
    EditText phoneInput;
    private EditText emailInput;
    View waitOverlay;
    /**
     * Set only when showCheckCodeDialog inflates its dialog; until then submitInfo passes a null
     * check code.
     */
    private EditText checkCodeInput;
    private TextView checkCodeSentText;
    private Button sendCodeButton;
    CheckCodeCountdown countdownTask;

    Context context;
    /**
     * Built in onViewCreated from the avatar_width and avatar_height integer resources.
     */
    private ImageSize avatarDisplaySize;
    UserInfo userInfo;

    private ImageLoader2 imageLoader = ImageLoader2.getInstance();

    InfoSubmitTask infoSubmitTask;

    /**
     * Set to the byte length of the file being posted, just before the upload request is built.
     */
    long uploadingAvatarSize;

    /**
     * While true, bindUserInfo skips loadAvatar so a recreated view keeps the local preview;
     * showUploadMessage resets it to false.
     */
    boolean uploadingAvatar = false;

    /**
     * While false, enterEditMode applies the edit setup and finishEditing and cancelEditing also
     * clear the current focus.
     */
    private boolean editing = false;

    /**
     * Receives the end of an edit session: onSaved from finishEditing, onCancelled from
     * cancelEditing.
     */
    public interface InfoEditCallback {

        public void onSaved();

        public void onCancelled();
    }

    public void setCallback(InfoEditCallback callback) {
        this.infoEditCallback = callback;
    }

    /**
     * The arguments bundle is stored with setArguments so the framework can restore it; the fields
     * read in this class do not come from it.
     */
    public static UserInfoEditFragment newInstance(Bundle params) {
        UserInfoEditFragment f = new UserInfoEditFragment();
        f.setArguments(params);
        return f;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cached for toasts and dialogs; it is the hosting activity at onCreate time.
        context = getActivity();
        handler = new Handler();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate and wire the views only the first time, because rootView outlives onDestroyView.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.user_info_edit, null);
            initViews(rootView);
        }
        // On every view creation, reload the fields from LoginManager and reapply edit mode, so
        // unsaved edits from a previous view are replaced.
        bindUserInfo();
        enterEditMode();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The locals are named for the screen, but the values come from the avatar size resources.
        int screenWidth = getResources().getInteger(R.integer.avatar_width);
        int screenHeight = getResources().getInteger(R.integer.avatar_height);
        avatarDisplaySize = new ImageSize(screenWidth, screenHeight);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // `rootView` has parent previously, need to remove this relation
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
    }

    /**
     * Fills the inputs from the stored user and unit, then disables them all; enterEditMode
     * re-enables the editable ones. The school name comes from UnitInfo, not from UserInfo.
     */
    private void bindUserInfo() {
        LoginManager loginManager = LoginManager.getInstance(getActivity());
        UnitInfo unitInfo = loginManager.getUnitInfo();
        userInfo = loginManager.getUserInfo();

        realNameInput.setText(userInfo.getRealName());
        realNameInput.setEnabled(false);
        phoneInput.setText(userInfo.getPhone());
        phoneInput.setEnabled(false);
        schoolNameInput.setText(unitInfo.getName());
        schoolNameInput.setEnabled(false);
        departmentInput.setText(userInfo.getDepartment());
        departmentInput.setEnabled(false);
        emailInput.setText(userInfo.getEmail());
        emailInput.setEnabled(false);
        // Skipped during an upload so the cropped local preview is not replaced by the old remote
        // avatar.
        if (!uploadingAvatar) {
            loadAvatar();
        }
    }

    final void loadAvatar() {

        String avatar = userInfo.getAvatarUrl();
         // A null, empty or whitespace-only URL falls back to the default head image.
         if (avatar != null && !avatar.trim().equals("")) {
             // The size suffix is joined as-is; no '?' or '&' is inserted before it.
             String url = avatar + "w=256&h=256";
            // Loads the sized URL into avatarView, with the default head image as the placeholder.
            ErrorUtils.displayImage(activityContext, this.avatarView, url, R.drawable.icon_user_head_portrait);
         } else {
            avatarView.setImageResource(R.drawable.icon_user_head_portrait);
         }

    }

    /**
     * Looks up every view once and registers this fragment as their click, focus and editor
     * listener. The name, school, department, phone and email rows share one row layout, so
     * labelInfo and editInfo are looked up inside each row container rather than in the whole
     * tree.
     */
    private void initViews(View parent) {
        titleView = (TextView) findView(parent, R.id.tvTitle);
        avatarView = (ImageView) findView(parent, R.id.ivAvatar);
        avatarProgress = (ProgressBar) findView(parent, R.id.pbAvatar);
        avatarProgressText = (TextView) findView(parent, R.id.tvAvatarProgress);
        avatarView.setOnClickListener(this);

        titleView.setText(R.string.personal_info);

        scrollView = (ScrollView) findView(parent, R.id.scrollView);
        doneButton = (ImageView) findView(parent, R.id.btnDone);
        doneButton.setOnClickListener(this);
        doneButton.setVisibility(View.GONE);
        backButton = (Button) findView(parent, R.id.btnBack);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);
        changeCancelButton = (Button) findView(parent, R.id.changeCancel);
        changeCancelButton.setOnClickListener(this);
        changeSubmitButton = (Button) findView(parent, R.id.changeSubmit);
        changeSubmitButton.setBackgroundResource(R.drawable.blue_btn_border_top5_left7);
        changeSubmitButton.setOnClickListener(this);

        changeButton = (Button) findView(parent, R.id.btnChange);
        changeButton.setOnClickListener(this);


        avatarLabel = (TextView) findView(parent, R.id.tvAvatar);

        View view = findView(parent, R.id.infoRealName);
        realNameLabel = (TextView) findView(view, R.id.labelInfo);
        realNameLabel.setText(R.string.name_label);
        realNameInput = (EditText) findView(view, R.id.editInfo);
        // The IME "next" action chains the name, school, department and phone fields; only email
        // ends with DONE, which onEditorAction turns into a submit.
        realNameInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        realNameInput.setOnFocusChangeListener(this);

        sexLabel = (TextView) findView(parent, R.id.infoSexLabel);
        sexLabel.setText(R.string.sex_label);
        sexGroup = (RadioGroup) findView(parent, R.id.sex_radio);
        maleRadio = (RadioButton) findView(parent, R.id.male_radio);
        femaleRadio = (RadioButton) findView(parent, R.id.female_radio);

        view = findView(parent, R.id.infoSchoolName);
        schoolNameLabel = (TextView) findView(view, R.id.labelInfo);
        schoolNameLabel.setText(R.string.school_name_label);
        schoolNameInput = (EditText) findView(view, R.id.editInfo);
        schoolNameInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        schoolNameInput.setOnFocusChangeListener(this);

        view = findView(parent, R.id.infoDepartment);
        departmentInput = (EditText) findView(view, R.id.editInfo);
        departmentLabel = (TextView) findView(view, R.id.labelInfo);
        departmentLabel.setText(R.string.department_label);
        departmentInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        departmentInput.setOnFocusChangeListener(this);

        view = findView(parent, R.id.infoPhone);
        phoneInput = (EditText) findView(view, R.id.editInfo);
        // The phone class input type brings up a numeric keypad.
        phoneInput.setInputType(EditorInfo.TYPE_CLASS_PHONE);
        phoneLabel = (TextView) findView(view, R.id.labelInfo);
        phoneLabel.setText(R.string.phone_label);
        phoneInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        phoneInput.setOnFocusChangeListener(this);

        view = findView(parent, R.id.infoEmail);
        emailInput = (EditText) findView(view, R.id.editInfo);
        emailInput.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);// 邮箱输入
        emailLabel = (TextView) findView(view, R.id.labelInfo);
        emailLabel.setText(R.string.email_label);
        emailInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        emailInput.setOnEditorActionListener(this);
        emailInput.setOnFocusChangeListener(this);

        // The wait overlay is shown after a submit task starts; its text is set once here.
        waitOverlay = findView(parent, R.id.pbWait);
        TextView waitText = (TextView) findView(waitOverlay, R.id.tvLoading);
        waitText.setText(R.string.submiting_user_info);
    }

    /**
     * Turns the read-only form into the edit form: it swaps the title and buttons, enables the
     * fields except school name, and checks the radio that matches the stored sex. The !editing
     * guard decides whether this setup runs.
     */
    private void enterEditMode() {
        // Created lazily here; onClick, finishEditing and cancelEditing check for null because
        // they depend on this having run.
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (!editing) {
            applyTextColors();

            titleView.setText(R.string.edit_info);

            changeButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            changeCancelButton.setVisibility(View.GONE);
            changeSubmitButton.setVisibility(View.VISIBLE);

            // Each enabled field requests focus in turn, so the last one enabled, phoneInput,
            // keeps focus.
            setFieldEnabled(realNameInput, true);
            setFieldEnabled(schoolNameInput, false);
            setFieldEnabled(departmentInput, true);
            setFieldEnabled(emailInput, true);
            setFieldEnabled(phoneInput, true);
            sexGroup.setVisibility(View.VISIBLE);
            // Sex code 0 maps to female and 1 to male; any other stored value leaves both radios
            // as they were.
            if (userInfo.getSex() == 0) {
                femaleRadio.setChecked(true);
                maleRadio.setChecked(false);
            } else if (userInfo.getSex() == 1) {
                femaleRadio.setChecked(false);
                maleRadio.setChecked(true);
            }

            // Posting to the scroll view defers the keyboard until the view is attached and laid
            // out.
            scrollView.post(new ShowKeyboardRunnable(this));
        }
    }

    /**
     * Labels and the phone text are set to black and the other inputs to gray; onFocusChange later
     * switches each input's color as focus moves.
     */
    private void applyTextColors() {
        avatarLabel.setTextColor(getResources().getColor(R.color.normal_black));
        realNameLabel.setTextColor(getResources().getColor(R.color.normal_black));
        sexLabel.setTextColor(getResources().getColor(R.color.normal_black));
        schoolNameLabel.setTextColor(getResources().getColor(R.color.normal_black));
        departmentLabel.setTextColor(getResources().getColor(R.color.normal_black));
        phoneLabel.setTextColor(getResources().getColor(R.color.normal_black));
        emailLabel.setTextColor(getResources().getColor(R.color.normal_black));

        phoneInput.setTextColor(getResources().getColor(R.color.normal_black));
        departmentInput.setTextColor(getResources().getColor(R.color.account_gray));
        emailInput.setTextColor(getResources().getColor(R.color.account_gray));
        realNameInput.setTextColor(getResources().getColor(R.color.account_gray));
        schoolNameInput.setTextColor(getResources().getColor(R.color.account_gray));
    }

    /**
     * Disabling a field does not take focus away from it; only enabling requests focus.
     */
    private void setFieldEnabled(View field, boolean enabled) {
        field.setEnabled(enabled);
        if (enabled) {
            field.requestFocus();
        }
    }

    /**
     * Collects the form values and hands them to validateAndSubmit. Sex stays -1 when neither
     * radio is checked, and that counts as a change from any stored value of 0 or 1.
     */
    final void submitInfo() {

        String realName = realNameInput.getText().toString();
        int sex = -1;
        if (femaleRadio.isChecked()) {
            sex = 0;
        } else if (maleRadio.isChecked()) {
            sex = 1;
        }
        String phone = phoneInput.getText().toString();
        String email = emailInput.getText().toString();
        String department = departmentInput.getText().toString();
        // Null unless the check code dialog has been shown at least once.
        String checkCode = (checkCodeInput != null ? checkCodeInput.getText().toString() : null);

        // 如果邮箱地址符合规范，则可以提交
        // 或者邮箱为空，则也可以提交
        // 否则不提交，给出邮箱不符合规范的提示
        validateAndSubmit(userInfo.getNickName(), phone, realName, email, checkCode, userInfo.getId(), sex, department);
    }

    /**
     * Email is checked before phone, so when both are invalid only the phone message is shown. If
     * nothing differs from userInfo, editing ends without a request. Otherwise any running submit
     * is cancelled and a new one is built. It runs at once unless the phone or email changed, in
     * which case the confirm dialog's positive button takes over.
     */
    private void validateAndSubmit(String nick, String phone, String realName, String email, String checkCode,
            String uid, int sex, String department) {
        String errMsg = null;
        if (!StringUtils.isEmpty(email) && !ValidateUtils.isEmail(email)) {
            errMsg = getString(R.string.please_input_your_email_correctly);
        }
        if (!StringUtils.isEmpty(phone) && !ValidateUtils.isPhone(phone)) {
            errMsg = getString(R.string.please_input_your_phone_correctly);
        }
        if (errMsg != null) {
            ToastUtils.showText(context, errMsg);
        } else if (phone.equals(userInfo.getPhone()) && realName.equals(userInfo.getRealName())
                && email.equals(userInfo.getEmail()) && sex == userInfo.getSex()
                && department.equals(userInfo.getDepartment())) {
            finishEditing();
        } else {
            // Only one submit task is kept at a time; a still-running earlier task is cancelled
            // before infoSubmitTask is replaced.
            if (infoSubmitTask != null && !infoSubmitTask.isCancelled()) {
                infoSubmitTask.cancel(true);
            }
            infoSubmitTask = new InfoSubmitTask();

            infoSubmitTask.setUserInfo(userInfo);
            // SaveProfileTask receives the new values so it can act on them when the task reports
            // back.
            infoSubmitTask.setListener(new SaveProfileTask(this, email, phone, nick, realName, sex, department));
    
            String msg=null;
            // Picks the confirmation text: one message when both phone and email changed, and a
            // specific message when only one did.
            if((!phone.equals(userInfo.getPhone()))&& !email.equals(userInfo.getEmail())){
             msg ="请确认您修改的手机号、邮箱地址是否正确";
            }else if(!phone.equals(userInfo.getPhone()))
             msg ="请确认您修改的手机号是否正确";
            else if(!email.equals(userInfo.getEmail()))
             msg ="请确认您修改的邮箱地址是否正确";
            if (StringUtils.isEmpty(msg)) {
            // The execute arguments are positional: nick, phone, real name, email, check code,
            // uid, sex as a string, and department.
            infoSubmitTask.execute(new String[] { nick, phone, realName, email, checkCode, uid, sex + "", department });
            waitOverlay.setVisibility(View.VISIBLE);
            } else {
                ConfirmDialog dlg = new ConfirmDialog(activityContext);
                // Cancelling leaves the task built but not executed; SaveConfirmListener gets
                // every value needed to run it later.
                dlg.setMessage(msg).setNegativeButton("取消", null).setPositiveButton("确定", new SaveConfirmListener(this, nick, phone, realName, email, checkCode, uid, sex, department));
                dlg.show();
            }
            LogUtils.log(TAG, "name:" + nick + ", " + phone + ", " + realName);
        }
    }

    /**
     * Registering the dialog with PopupManager keeps it in that manager's list alongside the
     * avatar popup.
     */
    void showMessageDialog(String message) {
        AlertDialog dlg = new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton(R.string.i_know, null).create();
        dlg.show();
        PopupManager.getInstance().add(dlg);
    }

    /**
     * The dialog's own phone field shadows the phoneInput field and is pre-filled from it.
     * checkCodeInput is stored in the field so submitInfo can read the code typed into this
     * dialog.
     */
    private void showCheckCodeDialog() {
        ConfirmDialog dlg = new ConfirmDialog(context);
        View dlgView = LayoutInflater.from(context).inflate(R.layout.input_checkcode_dlg, null);

        EditText phoneInput = (EditText) dlgView.findViewById(R.id.info_phone);
        checkCodeInput = (EditText) dlgView.findViewById(R.id.info_checkcode);
        sendCodeButton = (Button) dlgView.findViewById(R.id.btnSendCheckCode);
        checkCodeSentText = (TextView) dlgView.findViewById(R.id.tvSendedText);

        phoneInput.setText(this.phoneInput.getText());
        // The send button validates and sends using the dialog's phone field, not the form's.
        sendCodeButton.setOnClickListener(new SubmitTextClickListener(this, phoneInput));

        dlg.setView(dlgView);
        dlg.setPositiveButton(R.string.submit, new CancelClickListener(this)).setOnDismissListener(new CountdownDismissListener(this));
        dlg.show();
    }

    /**
     * Counts down on handler: each run shows the current value, decrements it and reposts itself
     * one second later. At zero it restores the send button. Starting at 3, it shows 3, 2 and 1 a
     * second apart, then brings back the button about three seconds after the first run.
     */
    class CheckCodeCountdown implements Runnable {
        private int remainingSeconds = 0;

        public CheckCodeCountdown(int time) {
            this.remainingSeconds = time;
        }

        @Override
        public void run() {
            if (remainingSeconds > 0) {
                sendCodeButton.setVisibility(View.GONE);
                checkCodeSentText.setVisibility(View.VISIBLE);
                // The post-decrement shows the current value first and then lowers it for the next
                // tick.
                checkCodeSentText.setText(getString(R.string.check_code_sended, remainingSeconds--));
                handler.postDelayed(this, 1000);
            } else {
                sendCodeButton.setVisibility(View.VISIBLE);
                checkCodeSentText.setVisibility(View.GONE);
            }
        }

        /**
         * Setting 0 makes the next scheduled run restore the send button and stop reposting.
         */
        public void setRemainingSeconds(int seconds) {
            this.remainingSeconds = seconds;
        }
    }

    /**
     * The empty check comes first, so a blank number gets the "cannot be empty" message instead of
     * the "illegal" one. A valid number starts SendCheckCodeTask, with SendCodeCallback receiving
     * the phone.
     */
    void sendCheckCode(Context context, String phone) {
        String errMsg = null;
        if (StringUtils.isEmpty(phone)) {
            errMsg = getString(R.string.phone_cannot_empty);
        } else if (!ValidateUtils.isPhone(phone)) {
            errMsg = getString(R.string.phone_illegal);
        }

        if (errMsg != null) {
            ToastUtils.showText(context, errMsg);
            return;
        }
        SendCheckCodeTask task = new SendCheckCodeTask();
        task.setListener(new SendCodeCallback(this,phone));
        task.execute();
    }

    /**
     * Dispatches on the clicked view's identity. The popup option views are fields reassigned each
     * time the popup opens, so their branches match only the current popup's views.
     */
    @Override
    public void onClick(View v) {
        // Back, cancel and change all end through finishEditing, which reports onSaved, not
        // onCancelled.
        if (v.equals(backButton) || v.equals(changeCancelButton) || v.equals(changeButton)) {
            finishEditing();
        } else if (v.equals(changeSubmitButton)) {
            submitInfo();
        } else if (v.equals(avatarView)) {
            // The keyboard is hidden before the full-screen popup covers the form.
            if (inputMethodManager != null) {
                if (getActivity().getCurrentFocus() != null) {
                    inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                }
            }
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View contentView = inflater.inflate(R.layout.pw_avatar_options, null);
            // A full-screen, focusable popup with a transparent background; clicks on its root
            // view go to DismissPopupClickListener.
            avatarOptionsPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            avatarOptionsPopup.setBackgroundDrawable(new ColorDrawable(getResources()
                    .getColor(R.color.transparent)));
            avatarOptionsPopup.setOutsideTouchable(false);
            avatarOptionsPopup.setAnimationStyle(R.style.popup_window);
            avatarOptionsPopup.showAtLocation((View) findViewInRoot(R.id.parent), Gravity.CENTER, 0, 0);
            PopupManager.getInstance().add(avatarOptionsPopup);
            contentView.findViewById(R.id.parent).setOnClickListener(new DismissPopupClickListener(this));
            takePhotoOption = (TextView) contentView.findViewById(R.id.tvTakePhoto);
            takePhotoOption.setOnClickListener(this);
            localImageOption = (TextView) contentView.findViewById(R.id.tvChooseLocalImage);
            localImageOption.setOnClickListener(this);
            originalImageOption = (TextView) contentView.findViewById(R.id.tvViewOriginalImage);
            originalImageOption.setOnClickListener(this);
        } else if (v.equals(takePhotoOption)) {
            dismissAvatarOptions();
            // The camera needs external storage for its output file; without it, a toast is shown
            // and nothing is launched.
            String imgCacheDir = getImageCacheDir();
            if (imgCacheDir == null) {
                ToastUtils.showText(getActivity(), R.string.no_sdcard);
                return;
            }
            // A millisecond timestamp gives each capture its own file name in the image cache
            // directory.
            photoFile = new File(imgCacheDir, System.currentTimeMillis() + ".jpg");
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            // Started from the hosting activity with REQUEST_TAKE_PHOTO as the request code.
            getActivity().startActivityForResult(cameraIntent, REQUEST_TAKE_PHOTO);
        } else if (v.equals(localImageOption)) {
            dismissAvatarOptions();
            Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            getActivity().startActivityForResult(galleryIntent, REQUEST_PICK_IMAGE);
        } else if (v.equals(originalImageOption)) {
            dismissAvatarOptions();
            viewOriginalAvatar();
        }
    }

    /**
     * Hides the keyboard for the focused view. Focus is cleared only while editing is false, and
     * then the callback's onSaved is called.
     */
    private void finishEditing() {
        if (inputMethodManager != null) {
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                if (!editing) {
                    getActivity().getCurrentFocus().clearFocus();
                }
            }
        }
        if (infoEditCallback != null) {
            infoEditCallback.onSaved();
        }
    }

    /**
     * Same keyboard and focus handling as finishEditing, but it reports onCancelled.
     */
    final void cancelEditing() {
        if (inputMethodManager != null) {
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                if (!editing) {
                    getActivity().getCurrentFocus().clearFocus();
                }
            }
        }
        if (infoEditCallback != null) {
            infoEditCallback.onCancelled();
        }
    }

    /**
     * A blank avatar URL only shows a toast. Otherwise the 1024 size suffix is appended and the
     * URL goes to UserAvatarViewerActivity under "imageUrl" inside the "args" bundle.
     */
    private void viewOriginalAvatar() {
        if (StringUtils.isBlank(userInfo.getAvatarUrl())) {
            ToastUtils.showText(getActivity(), R.string.msg_you_haven_t_upload_picture);
        } else {
            String avatarUrl = userInfo.getAvatarUrl() + "w=1024&h=1024";
            Intent intent = new Intent(getActivity(), UserAvatarViewerActivity.class);
            Bundle args = new Bundle();
            intent.putExtra("args", args);
            args.putString("imageUrl", avatarUrl);
            startActivity(intent);
        }
    }

    private void dismissAvatarOptions() {
        if (avatarOptionsPopup != null) {
            if (avatarOptionsPopup.isShowing()) {
                avatarOptionsPopup.dismiss();
            }
        }
    }

    /**
     * Results other than RESULT_OK are ignored. A captured photo is sent to crop, a gallery pick
     * is loaded with memory and disk caching off and handed to AvatarLoadListener, and a crop
     * result starts the preview-and-upload path.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
        case REQUEST_TAKE_PHOTO:
            // photoFile may be null or missing if the capture did not write it; then the result is
            // dropped.
            if (photoFile != null && photoFile.exists()) {
                String cropFilePath = Uri.fromFile(photoFile).toString();
                startCrop(cropFilePath, MAX_IMAGE_SIZE, REQUEST_CROP_IMAGE);
            }
            break;
        case REQUEST_PICK_IMAGE:
            if (data != null) {
                Uri selectedImageUri = data.getData();
                if (selectedImageUri != null) {
                    DisplayOptions options = new DisplayOptions.DisplayOptionsBuilder().cacheInMemory(false)
                            .cacheOnDisk(false).build();
                    imageLoader.loadImage(selectedImageUri.toString(), options, new AvatarLoadListener(this));
                }
            }
            break;
        case REQUEST_CROP_IMAGE:
            if (data != null) {
                // The cropped image is read from cropFile, which startCrop set; the returned
                // intent only has to be non-null.
                Uri uri = Uri.fromFile(cropFile);
                if (uri != null) {
                    String filePath = uri.toString();
                    if (filePath.startsWith("content://")) {
                        String[] proj = { MediaStore.Images.Media.DATA };
                        Cursor actualCursor = getActivity().getContentResolver().query(Uri.parse(filePath), proj, null,
                                null, null);
                        if (actualCursor != null && actualCursor.moveToFirst()) {
                            int col = actualCursor.getColumnIndexOrThrow(proj[0]);
                            actualCursor.moveToFirst();
                            filePath = actualCursor.getString(col);
                        }
                    } else if (filePath.startsWith("file://")) {
                        filePath = filePath.substring("file://".length());
                    }
                    // The MediaStore lookup can yield a null or blank path; then the upload
                    // failure message is shown.
                    if (filePath == null || filePath.trim().equals("")) {
                        showUploadMessage(getString(R.string.upload_photo_faild_with_net_error));
                    } else {
                        String avatarPath = Uri.fromFile(new File(filePath)).toString();
                        // The cropped file is previewed at once. Avatar clicks stay off and the
                        // progress shows 0% while loadLocalImage continues the upload path.
                        imageLoader.displayImage(avatarPath, avatarView);
                        avatarView.setClickable(false);
                        setUploadProgress(View.VISIBLE);
                        loadLocalImage(filePath);
                    }
                }
            }
            break;
        }
    }

    /**
     * Creates a fresh timestamped cropFile and asks for a 1:1 crop scaled to outputSize on both
     * sides, written as JPEG. With return-data false, the image is written to EXTRA_OUTPUT and is
     * not returned inside the result intent.
     */
    void startCrop(String avatarFilePath, int outputSize, int requestCode) {

        String cacheDir = getImageCacheDir();
        if (cacheDir == null) {
            Toast.makeText(getActivity(), getString(R.string.no_sdcard), Toast.LENGTH_SHORT).show();
            return;
        }

        cropFile = new File(cacheDir, System.currentTimeMillis() + ".jpg");

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.parse(avatarFilePath), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputSize);
        intent.putExtra("outputY", outputSize);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        getActivity().startActivityForResult(intent, requestCode);

    }

    /**
     * A null path is ignored. Otherwise the file is loaded through imageLoader, and
     * AvatarSaveListener gets both the File and its path.
     */
    private void loadLocalImage(String filePath) {
        if (filePath == null) { return; }
        File file = new File(filePath);
        imageLoader.loadImage(Uri.fromFile(file).toString(), new AvatarSaveListener(this, file, filePath));
    }

    /**
     * Starts a new thread running DelayedLoadRunnable. The catch only covers failures to create or
     * start that thread, not errors inside the runnable.
     */
    private void uploadAvatarAsync(final String filePath) {
        try {
            new Thread(new DelayedLoadRunnable(this, filePath)).start();
        } catch (Exception e) {
            e.printStackTrace();
            showUploadMessage(getString(R.string.upload_photo_faild_with_net_error));
        }

    }

    /**
     * Can be called from the upload thread: it clears uploadingAvatar right away and posts
     * ShowResultRunnable to run on handler's thread.
     */
    final void showUploadMessage(String msg) {
        uploadingAvatar = false;
        handler.post(new ShowResultRunnable(this, msg));
    }

    /**
     * Blocks on the network, then reads the JSON reply. "result" equal to 1 means success with the
     * new avatar URL in "msg"; a missing "result" counts as 0 and fails with "errorMsg" or the
     * generic message. For example, {"result":1,"msg":"U"} sets the avatar URL to U, evicts the
     * old URL's memory-cache entry and copies the uploaded file to U's cache path.
     */
    final void handleUploadResponse(String fp) {
        String uploadResponse;
        try {
            uploadResponse = postAvatarFile(ApiUrls2.uploadHeadUrl, fp);

            // postAvatarFile returns null when the user is not logged in, the file is missing or
            // the status is not 200, and all of these land here.
            if (uploadResponse == null || uploadResponse.trim().equals("")) {
                showUploadMessage(getString(R.string.upload_photo_faild_with_net_error));
            } else {
                JSONObject json = new JSONObject(uploadResponse);
                int result = json.has("result") ? json.getInt("result") : 0;
                if (result == 1) {
                    String avatarUrl = null;
                    if (json.has("msg")) {
                        avatarUrl = json.optString("msg");
                    }
                    // avatarUrl stays null only when the reply has no "msg" key.
                    if (avatarUrl == null) {
                        showUploadMessage(getString(R.string.upload_photo_faild_with_net_error));
                    } else {
                        // The eviction uses the old URL without any size suffix as the cache key.
                        if (!StringUtils.isBlank(userInfo.getAvatarUrl())) {
                            MemoryCacheUtils.removeFromCache(userInfo.getAvatarUrl(), ImageLoader.getInstance()
                                    .getMemoryCache());
                        }
                        userInfo.setAvatarUrl(avatarUrl);
                        showUploadMessage(getString(R.string.upload_photo_success));
                        // 缓存头像图片
                        String cacheFilePath = CacheUtils.getCacheFilePath(avatarUrl);
                        // Copies the local file to the path CacheUtils gives for the new URL; a
                        // failed copy is only logged inside copyFile.
                        copyFile(new File(fp), new File(cacheFilePath));
                    }
                } else {
                    String message = json.optString("errorMsg", getString(R.string.upload_photo_faild_with_net_error));
                    showUploadMessage(message);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showUploadMessage(getString(R.string.upload_photo_faild_with_net_error));
        }
    }

    /**
     * Returns the response body only for HTTP 200 and null otherwise. Logging in is required
     * before anything is sent.
     */
    private String postAvatarFile(String postUrl, String filePath) throws Exception {
        String responseText = null;
        if (!LoginManager.getInstance(context).isLoggedIn()) {
            ToastUtils.showText(getActivity(), "您还没有登录");
            return responseText;
        }
        if (postUrl != null && filePath != null) {
            File imgFile = new File(filePath);
            if (imgFile.exists()) {
                // Recorded before the request is built, when the file is known to exist.
                uploadingAvatarSize = imgFile.length();
                HttpClient client = new DefaultHttpClient();
                try {
                    HttpPost post = new HttpPost(postUrl);
                    HttpUtils.addCommonHeaders(post);
                    // The cookie comes from the WebView CookieManager for this URL and is added as
                    // a raw Cookie header.
                    CookieManager cookieManager = CookieManager.getInstance();
                    String cookie = cookieManager.getCookie(postUrl);
                    post.addHeader("Cookie", cookie);
                    // UploadProgressListener gets progress callbacks from the entity while it is
                    // written out.
                    ProgressMultipartEntity entity = new ProgressMultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE,
                            new UploadProgressListener(this));
                    entity.addPart("file", new FileBody(imgFile));
                    entity.addPart("uid", new StringBody(userInfo.getId()));
                    post.setEntity(entity);
                    HttpResponse response = client.execute(post);
                    if (response.getStatusLine().getStatusCode() == 200) {
                        responseText = EntityUtils.toString(response.getEntity(), "UTF-8");
                    } else if (response.getEntity() != null) {
                        // A non-200 body is consumed so the connection's content is fully read
                        // before shutdown.
                        response.getEntity().consumeContent();
                    }
                } finally {
                    // The client is created per upload and always shut down, on success or on
                    // exception.
                    client.getConnectionManager().shutdown();
                }
            }

        }
        return responseText;
    }

    /**
     * Requires a logged-in user. It runs PhoneCheckCodeTask with the user id and the given path,
     * and AvatarUploadTask2 handles the result.
     */
    final void sendPhoneCheckCode(String fp) {
        if (!LoginManager.getInstance(getActivity()).isLoggedIn()) {
            ToastUtils.showText(getActivity(), "您还没有登录");
            return;
        }
        phoneCheckCodeTask = new PhoneCheckCodeTask(getActivity());
        phoneCheckCodeTask.setListener(new AvatarUploadTask2(this,fp));
        phoneCheckCodeTask.execute(new String[] { userInfo.getId(), fp });
    }

    /**
     * Showing resets the text to 0% so a new upload never starts with an old percentage.
     */
    private void setUploadProgress(int visibility) {
        if (visibility == View.VISIBLE) {
            avatarProgressText.setText("0%");
        }
        avatarProgress.setVisibility(visibility);
        avatarProgressText.setVisibility(visibility);
    }

    /**
     * Only DONE, which only the email field is set to use, submits; returning true marks the
     * action as consumed.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submitInfo();
            handled = true;
        }
        return handled;
    }

    /**
     * Copies through FileChannel.transferTo from position 0 for the source's size. Any exception
     * is printed and swallowed, so callers get no result. Each stream and channel that was opened
     * is closed separately.
     */
    public static void copyFile(File sourceFile, File targetFile) {
        FileInputStream input = null;
        FileOutputStream output = null;
        FileChannel inputChannel = null;
        FileChannel outputChannel = null;
        try {
            input = new FileInputStream(sourceFile);
            output = new FileOutputStream(targetFile);
            inputChannel = input.getChannel();
            outputChannel = output.getChannel();
            inputChannel.transferTo(0, inputChannel.size(), outputChannel);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // close failures are ignored; every resource that was opened is still closed
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {
            }
            try {
                if (inputChannel != null) {
                    inputChannel.close();
                }
            } catch (IOException e) {
            }
            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
            }
            try {
                if (outputChannel != null) {
                    outputChannel.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * 通知图片有更新
     */
    private void notifyMediaScanner(File f) {
        // A null file is ignored; otherwise a scan broadcast for the file URI is sent through the
        // hosting activity.
        if (f != null) {
            Uri uri;
            uri = Uri.fromFile(f);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            getActivity().sendBroadcast(intent);
        }
    }

    /**
     * Returns null when external storage is not mounted, and callers then show the no-SD-card
     * toast. Otherwise it creates the "images" cache directory if needed and returns its path.
     */
    private String getImageCacheDir() {
        String path;
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            path = null;
        } else {
            File dir = FileCacheManager.getInstance().getDir("images");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            path = dir.toString();
        }
        return path;
    }

    @Override
    public void onExit() {
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The cast relies on the focus listener being registered only on EditText fields in
        // initViews.
        EditText editText = (EditText) v;
        // The focused field turns black and the others gray, matching the gray that
        // applyTextColors gives most inputs.
        if (hasFocus) {
            editText.setTextColor(getResources().getColor(R.color.normal_black));
        } else {
            editText.setTextColor(getResources().getColor(R.color.account_gray));
        }
    }

    /**
     * Writes the bitmap as JPEG at quality 100 and notifies the media scanner. It returns false
     * for a null bitmap or file and on any exception. The stream is closed in the try and again in
     * finally; the second close's IOException is ignored.
     */
    public boolean saveBitmap(Bitmap bm, File file) {
        boolean result = false;
        if (bm == null || file == null) { return false; }
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, 100,
                    outputStream);
            outputStream.flush();
            outputStream.close();
            notifyMediaScanner(file);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }

    /**
     * Same as the two-argument version, but the JPEG quality is passed to Bitmap.compress, which
     * accepts 0 to 100.
     */
    public boolean saveBitmap(Bitmap bm, File file, int quality) {
        boolean result = false;
        if (bm == null || file == null) { return false; }
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();
            notifyMediaScanner(file);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return result;
    }
}
