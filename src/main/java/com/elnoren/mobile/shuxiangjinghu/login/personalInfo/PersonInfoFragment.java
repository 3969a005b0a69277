/*
 * Shows one user's profile page. On view creation it fills the editable rows from the logged-in
 * user in LoginManager, requests the viewed user's profile through a loader, and asks
 * FlowerManager for flower data. AvatarLoadCallback parses the reply and either posts the profile
 * to the header through ProfileCallback or opens a retry dialog. Row taps start edit activities
 * for result, and a RESULT_OK reply is stored in LoginManager and redrawn. The avatar row instead
 * swaps in UserInfoEditFragment, whose callbacks pop it off the back stack again.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.BaseFragment2;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.UserProfile;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.PersonQRCodeActivity;
import com.elnoren.mobile.shuxiangjinghu.login.ui.UserInfoEditFragment;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlower;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlowerData;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;
import com.fanzhou.util.StringUtils;

import org.json.JSONObject;

/**
 * A user's personal information (arguments "uid" and "puid"): avatar, name, unit and department
 * of the profile, and the flower counts. A failed load offers a retry. Its rows open the edit
 * screens of the logged-in user (the avatar its editor); what they save LoginManager keeps.
 */
public class PersonInfoFragment extends BaseFragment2 implements View.OnClickListener,
        UserInfoEditFragment.InfoEditCallback {
    /**
     * Loader id of the profile request; reloadProfile and onLoadFinished both destroy it. It
     * shares the value 1 with REQUEST_EDIT, but loader ids and request codes are separate, so they
     * do not clash.
     */
    private static final int LOADER_PROFILE = 1;
    private static final int REQUEST_EDIT = 1;

    View loadingView;
    ProfileView profileView;
    UserFlower flower;
    private TextView flowerView;
    private TextView sexView;
    private TextView descriptionView;
    private TextView phoneView;
    private TextView emailView;
    private String uid;
    private String puid;
    private final Handler handler = new Handler();
    private final ProfileCallback profileCallback = new ProfileCallback();

    /** The views of the profile header. */
    static class ProfileView {
        final ImageView avatarView;
        final TextView nameView;
        final TextView unitView;
        final TextView deptView;

        ProfileView(View root) {
            avatarView = (ImageView) root.findViewById(R.id.ivAvatar);
            nameView = (TextView) root.findViewById(R.id.tvName);
            unitView = (TextView) root.findViewById(R.id.tvUnit);
            deptView = (TextView) root.findViewById(R.id.tvDept);
        }

        /**
         * Every text field is overwritten, but the avatar is replaced only when the profile has a
         * picture, so an empty picture leaves the image view as it was.
         */
        void bindProfile(UserProfile profile) {
            nameView.setText(profile.getName());
            unitView.setText(profile.getSchoolname());
            deptView.setText(profile.getDept());
            if (!StringUtils.isEmpty(profile.getPic())) {
                ImageLoader2.getInstance().displayImage(profile.getPic(), avatarView);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            uid = getArguments().getString("uid");
            puid = getArguments().getString("puid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person_info, container, false);
        loadingView = view.findViewById(R.id.pbWait);
        profileView = new ProfileView(view);
        flowerView = (TextView) view.findViewById(R.id.tvFlowerCount);
        sexView = (TextView) view.findViewById(R.id.tvSex);
        descriptionView = (TextView) view.findViewById(R.id.tvDescription);
        phoneView = (TextView) view.findViewById(R.id.tvPhone);
        emailView = (TextView) view.findViewById(R.id.tvEmail);
        // The QR code row has no field of its own, so onClick reaches it only as the last
        // fallthrough.
        for (View row : new View[]{profileView.avatarView, profileView.nameView, sexView, descriptionView,
                phoneView, emailView, view.findViewById(R.id.tvQRCode)}) {
            row.setOnClickListener(this);
        }
        // These run only after every view is looked up, since bindUser writes the rows and
        // reloadProfile shows loadingView.
        bindUser();
        reloadProfile(1);
        loadFlowers();
        return view;
    }

    /** Loads the profile again; showLoading 1 shows the wait view meanwhile. */
    final void reloadProfile(int showLoading) {
        if (showLoading == 1) {
            loadingView.setVisibility(View.VISIBLE);
            ((TextView) loadingView.findViewById(R.id.tvLoading)).setText("正在加载...");
        }
        String me = LoginManager.getInstance(getActivity()).getUid();
        Bundle args = new Bundle();
        args.putString("apiUrl", ApiUrls.getUserProfileUrl(me, uid, puid));
        // Destroying first forces a new request; initLoader alone would reuse an existing loader
        // with this id instead of sending the URL again.
        getLoaderManager().destroyLoader(LOADER_PROFILE);
        getLoaderManager().initLoader(LOADER_PROFILE, args, new AvatarLoadCallback());
    }

    private void bindUser() {
        UserInfo user = LoginManager.getInstance(getActivity()).getCurrentUser();
        // Sex 1 shows 男, 0 shows 女, and any other value leaves the label without a value.
        sexView.setText("性别  " + (user.getSex() == 1 ? "男" : user.getSex() == 0 ? "女" : ""));
        descriptionView.setText("个性签名  " + user.getDepartment());
        phoneView.setText("手机号  " + (user.getPhone() != null ? user.getPhone() : ""));
        emailView.setText("邮箱  " + (user.getEmail() != null ? user.getEmail() : ""));
    }

    @Override
    public void onClick(View v) {
        if (v == profileView.avatarView) {
            UserInfoEditFragment editor = UserInfoEditFragment.newInstance(null);
            editor.setCallback(this);
            getFragmentManager().beginTransaction().replace(getId(), editor).addToBackStack(null).commit();
            return;
        }
        // Name, sex and signature open their own activities; phone and email share one; any other
        // registered row, the QR code, falls through to PersonQRCodeActivity.
        Class<?> screen = v == profileView.nameView ? PersonNameEditActivity.class
                : v == sexView ? PersonSexEditActivity.class
                : v == descriptionView ? PersonDescriptionEditActivity.class
                : v == phoneView || v == emailView ? PersonEmailPhoneEditActivity.class : PersonQRCodeActivity.class;
        Bundle args = new Bundle();
        args.putSerializable("userInfo", LoginManager.getInstance(getActivity()).getCurrentUser());
        // Only the phone row gets TYPE_PHONE; every other row gets TYPE_EMAIL. Example: tapping
        // phoneView starts PersonEmailPhoneEditActivity with TYPE_PHONE, and tapping emailView
        // starts the same activity with TYPE_EMAIL.
        args.putInt("editType", v == phoneView ? PersonEmailPhoneEditActivity.TYPE_PHONE
                : PersonEmailPhoneEditActivity.TYPE_EMAIL);
        startActivityForResult(new Intent(getActivity(), screen).putExtra("args", args), REQUEST_EDIT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reply is used only when it answers REQUEST_EDIT, is RESULT_OK and carries an "args"
        // bundle; otherwise nothing changes.
        if (requestCode == REQUEST_EDIT && resultCode == Activity.RESULT_OK && data != null
                && data.getBundleExtra("args") != null) {
            UserInfo user = (UserInfo) data.getBundleExtra("args").getSerializable("newUserInfo");
            LoginManager.getInstance(getActivity()).updateUserInfo(user);
            // Only the header name is rewritten; the other header fields keep the loaded profile,
            // while bindUser redraws the editable rows from the new user.
            profileView.nameView.setText(user.getRealName());
            bindUser();
        }
    }

    /** The avatar editor ended: its upload is kept and this screen shows again. */
    @Override
    public void onSaved() {
        LoginManager loginManager = LoginManager.getInstance(getActivity());
        // Stores LoginManager's current user again, then pops the editor pushed in onClick.
        loginManager.updateUserInfo(loginManager.getCurrentUser());
        getFragmentManager().popBackStack();
    }

    @Override
    public void onCancelled() {
        // Cancelling takes the same path as saving, so the editor is popped either way.
        onSaved();
    }

    private void loadFlowers() {
        String me = LoginManager.getInstance(getActivity()).getUid();
        FlowerManager.getInstance().loadUserFlower(getActivity(), getLoaderManager(), me, uid, puid,
                new PersonalFlowerCallback(this));
    }

    final void applyFlowerData(UserFlowerData data) {
        // A null result leaves the previous text. Example: pv 12, 3 notes and 2 groups give "访问 12
        // 笔记 3   小组 2".
        if (data != null) {
            flowerView.setText("访问 " + data.getPv() + "   笔记 " + data.getNoteCount() + "   小组 "
                    + data.getCircleCount());
        }
    }

    final void updateFlowerView() {
        // The row is shown only when a flower has been set and its count is non-null; otherwise it
        // is removed from the layout.
        flowerView.setVisibility(flower != null && flower.getCount() != null ? View.VISIBLE : View.GONE);
    }

    private void showLoadError(String message) {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        // An empty server message falls back to the default failure text.
        dialog.setMessage(StringUtils.isEmpty(message) ? "资料加载失败了" : message);
        dialog.setNegativeButton("取消", new DialogDismissClickListener(this, dialog));
        dialog.setPositiveButton("重试", new ReloadClickListener(this));
        dialog.show();
    }

    /** Hands a loaded profile to the header on the main thread. */
    class ProfileCallback {
        final PersonInfoFragment fragment = PersonInfoFragment.this;

        void onProfileLoaded(UserProfile profile) {
            handler.post(new ProfileUpdateRunnable(this, profile));
        }
    }

    /** The profile request; its status is parsed in the loader thread. */
    class AvatarLoadCallback implements LoaderManager.LoaderCallbacks<Result> {
        final PersonInfoFragment fragment = PersonInfoFragment.this;

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(getActivity(), args);
            loader.setOnCompleteListener(new AvatarLoadCompleteListener(this));
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            // Destroying the loader once its result arrives stops the same result from being
            // delivered again and lets the next reloadProfile start a new request.
            getLoaderManager().destroyLoader(LOADER_PROFILE);
            // The wait view is hidden before the isAdded check, so even a detached fragment
            // returns with it hidden and shows no dialog.
            loadingView.setVisibility(View.GONE);
            if (!isAdded()) {
                return;
            }
            UserProfile profile = null;
            // Only status 1 with non-empty raw data is parsed, taking the JSON object under "msg".
            // A missing "msg", a parse error or any other status leaves profile null and ends in
            // the error dialog.
            if (result.getStatus() == 1 && !StringUtils.isEmpty(result.getRawData())) {
                try {
                    JSONObject msg = new JSONObject(result.getRawData()).optJSONObject("msg");
                    if (msg != null) {
                        profile = JsonHelper.getInstance().fromJson(msg.toString(), UserProfile.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (profile != null) {
                profileCallback.onProfileLoaded(profile);
            } else {
                showLoadError(result.getMessage());
            }
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }
    }
}
