/*
 * Edits the signed-in user's nickname, signature, reminder switch and the activities privacy
 * setting (code 32). onCreate fills the fields from the user and local preferences and shows the
 * cached privacy state from AppConfig.privacyStatus. It then fetches the server's setting through
 * loader 1 (PrivacyHolder). savePrivacy keeps the requested value in pendingPrivacy and runs
 * loader 2 (ResultHolder), which commits it to AppConfig only on success and then redraws the
 * switch. onPause saves the signature locally and, if the nickname changed, stores the user and
 * sends the update on a background thread.
 */
package com.elnoren.mobile.shuxiangjinghu.main.branch;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls2;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.main.Model.PersonalPrivacy;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.util.PrefsHelper;
import com.fanzhou.AppConfig;
import com.fanzhou.loader.DataLoader;
import com.fanzhou.loader.Result;
import com.fanzhou.util.ToastUtils;

import java.util.List;

/**
 * The user's personal settings: nickname and signature, whether others may see the user's
 * activities (privacy code 32, saved on the server) and the per-user reminder switch (saved here).
 */
public class PersonalSettingActivity extends Activity {

    /**
     * The privacy code both fetched and saved here; only entries with this code are applied.
     */
    static final int PRIVACY_CODE_ACTIVITIES = 32;
    private static final int LOADER_PRIVACY = 1;
    private static final int LOADER_SAVE = 2;

    Context context;
    /** The signed-in user; the reminder switch is stored under the user's id. */
    UserInfo settingView;
    private CompoundButton privacySwitch;
    private CompoundButton settingSwitch;
    private EditText nicknameEdit;
    private EditText signatureEdit;
    private String savedNickname;
    /**
     * Holds the requested status until ResultHolder learns whether the server accepted it.
     */
    private int pendingPrivacy;

    /** Loads the user's privacy settings. */
    class PrivacyHolder implements LoaderManager.LoaderCallbacks<Result> {
        final PersonalSettingActivity activity = PersonalSettingActivity.this;

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(context, args);
            loader.setOnCompleteListener(new PrivacyLoadListener(this));
            return loader;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onLoadFinished(Loader<Result> loader, Result result) {
            // Destroying the finished loader lets a later initLoader with this id build a new
            // request instead of reusing this one.
            getLoaderManager().destroyLoader(loader.getId());
            // Anything but status 1 with a List payload leaves the switch on its cached AppConfig
            // value.
            if (result == null || result.getStatus() != 1 || !(result.getData() instanceof List)) {
                return;
            }
            // Elements are taken to be PersonalPrivacy objects; entries with other codes are
            // skipped.
            for (PersonalPrivacy privacy : (List<PersonalPrivacy>) result.getData()) {
                if (privacy.getCode() == PRIVACY_CODE_ACTIVITIES) {
                    AppConfig.privacyStatus = privacy.getStatus();
                    showPrivacy();
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }
    }

    /** Saves one privacy setting and tells how it went. */
    class ResultHolder implements LoaderManager.LoaderCallbacks<Result> {
        final PersonalSettingActivity activity = PersonalSettingActivity.this;

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(context, args);
            loader.setOnCompleteListener(new ResultStatusListener(this));
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            getLoaderManager().destroyLoader(loader.getId());
            if (result != null && result.getStatus() == 1) {
                // AppConfig changes only after the server confirms, so it keeps matching the
                // server.
                AppConfig.privacyStatus = pendingPrivacy;
            } else {
                // The server's own message is preferred; a null result or empty message falls back
                // to the generic failure text.
                ToastUtils.showText(context, result != null && !TextUtils.isEmpty(result.getMessage())
                        ? result.getMessage() : "设置失败，请稍后再试");
            }
            // The switch is always redrawn from AppConfig, so a failure reverts it. For example,
            // with status 0 the user checks it and the save fails, so the switch returns to
            // unchecked.
            showPrivacy();
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        settingView = LoginManager.getInstance(this).getCurrentUser();
        setContentView(R.layout.personal_setting);
        privacySwitch = (CompoundButton) findViewById(R.id.cbPrivate);
        settingSwitch = (CompoundButton) findViewById(R.id.cbRedHint);
        nicknameEdit = (EditText) findViewById(R.id.et_name);
        signatureEdit = (EditText) findViewById(R.id.et_content);
        findViewById(R.id.btnLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A null nickname becomes "", so the equals check in onPause works and an untouched field
        // is not sent.
        savedNickname = settingView.getNickName() == null ? "" : settingView.getNickName();
        nicknameEdit.setText(savedNickname);
        nicknameEdit.setOnEditorActionListener(new NicknameEditorListener(this));
        // The signature lives only in local preferences, under a key that includes the user's id.
        signatureEdit.setText((String) PrefsHelper.get(this, signatureKey(), ""));
        signatureEdit.setOnEditorActionListener(new SignatureEditorListener(this));

        // The reminder switch is checked only when the stored status for this user id is 1.
        settingSwitch.setChecked(SettingStatusStore.getStatus(this, settingView.getId()) == 1);
        settingSwitch.setOnCheckedChangeListener(new SettingSaveListener(this));
        // The cached value is shown at once, and the loader started below corrects it when the
        // server answers.
        showPrivacy();

        Bundle args = new Bundle();
        args.putString("apiUrl", ApiUrls.getPrivacySettingsUrl(settingView.getId(), settingView.getPuid(),
                String.valueOf(PRIVACY_CODE_ACTIVITIES)));
        getLoaderManager().initLoader(LOADER_PRIVACY, args, new PrivacyHolder());
    }

    private String signatureKey() {
        return "signature_" + settingView.getId();
    }

    /** Shows the stored privacy state without saving it again. */
    final void showPrivacy() {
        privacySwitch.setOnCheckedChangeListener(null);
        // Checked only for status 1; every other value shows as off.
        privacySwitch.setChecked(AppConfig.privacyStatus == 1);
        privacySwitch.setOnCheckedChangeListener(new PrivacySwitchListener(this));
    }

    /** Saves whether others may see the user's activities (1 open, 0 closed). */
    final void savePrivacy(int status) {
        pendingPrivacy = status;
        // Destroy-then-init makes the new status's URL take effect instead of reusing an earlier
        // save loader.
        getLoaderManager().destroyLoader(LOADER_SAVE);
        Bundle args = new Bundle();
        args.putString("apiUrl", ApiUrls.getUpdatePrivacyUrl(settingView.getId(), PRIVACY_CODE_ACTIVITIES, status));
        getLoaderManager().initLoader(LOADER_SAVE, args, new ResultHolder());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The trimmed signature is saved on every pause, changed or not.
        PrefsHelper.put(this, signatureKey(), signatureEdit.getText().toString().trim());
        final String nickname = nicknameEdit.getText().toString().trim();
        if (!nickname.equals(savedNickname)) {
            // savedNickname is updated before sending, so the next pause does not send the same
            // name again.
            savedNickname = nickname;
            settingView.setNickName(nickname);
            LoginManager.getInstance(this).saveUserInfo(settingView);
            // Every string argument is URL-encoded, with null sent as ""; sex is passed as is.
            final String url = String.format(ApiUrls2.updateUserUrl, settingView.getId(),
                    encode(settingView.getRealName()), encode(nickname), encode(settingView.getPhone()),
                    encode(settingView.getEmail()), settingView.getSex());
            // The request runs off the main thread and its response is ignored, so the local
            // nickname stays changed whatever the server answers.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    com.fanzhou.util.HttpUtils.getContent(url);
                }
            }).start();
        }
    }

    private static String encode(String value) {
        try {
            // UTF-8 is a charset every Java platform must support, so the catch branch is not
            // reached in practice.
            return java.net.URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return "";
        }
    }
}
