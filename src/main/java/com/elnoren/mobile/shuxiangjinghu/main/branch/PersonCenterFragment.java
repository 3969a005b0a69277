/*
 * The "我的" page fragment shows the signed-in user's name and unit, the QR-code switch, the flower
 * count and the cache size. onActivityCreated fills the labels, binds ClearCacheService and, for a
 * signed-in user, loads the profile through loader 1 and the flower status. The profile decides
 * the switch state and reveals the private items. Switch changes go through handleSharingSwitch
 * and requestQrcode on loader 2, which writes the new state into userProfile and resyncs the
 * switch from it. Listener classes in this package call back into the package-private methods.
 * Every async result first checks isInvalid, because the view may be gone by then.
 */
package com.elnoren.mobile.shuxiangjinghu.main.branch;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.UserProfile;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlowerData;
import com.elnoren.mobile.shuxiangjinghu.settings.ClearCacheService;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.AppConfig;
import com.fanzhou.loader.MsgLoader;
import com.fanzhou.to.TMsg;

/**
 * The personal center ("我的"): the signed-in user, the switch that shows the user's QR and invite
 * code, the flower counts, and the cache size with its clear button.
 */
public class PersonCenterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Loader ids separate the profile request from the QR-code request within this fragment's
     * LoaderManager.
     */
    private static final int LOADER_PROFILE = 1;
    private static final int LOADER_QRCODE = 2;

    /**
     * Set in onAttach; isInvalid treats a null activity as a dead fragment.
     */
    Activity activity;
    UserProfile userProfile;
    TextView cleanDataLabel;
    View waitView;
    private TextView nameView;
    private TextView unitView;
    private TextView flowerCountView;
    private View privateItemsView;
    private CompoundButton qrcodeSwitch;
    private ConfirmDialog retryDialog;
    private ConfirmDialog closeQrcodeDialog;
    private LoaderManager loaderManager;
    private ClearCacheService.ClearCacheBinder clearCacheBinder;
    /**
     * One listener instance is reused for every connection to the cache service.
     */
    private final ClearCacheService.ClearCacheListener cacheListener = new PersonCenterCacheListener(this);

    private final ServiceConnection cacheConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The cast requires the service to hand back its ClearCacheBinder, which only works
            // for a service bound in this process.
            clearCacheBinder = (ClearCacheService.ClearCacheBinder) service;
            clearCacheBinder.setClearCacheListener(cacheListener);
            // The size is requested as soon as the connection exists; it arrives later through
            // cacheListener.
            clearCacheBinder.loadCacheSize();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared so a clean-cache tap is ignored until the service reconnects.
            clearCacheBinder = null;
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.person_center, container, false);
        ((TextView) root.findViewById(R.id.tvTitle)).setText(R.string.mine_title);
        root.findViewById(R.id.btnLeft).setOnClickListener(this);
        nameView = (TextView) root.findViewById(R.id.tvUserName);
        unitView = (TextView) root.findViewById(R.id.tvUnitName);
        flowerCountView = (TextView) root.findViewById(R.id.tvCount);
        privateItemsView = root.findViewById(R.id.llItems);
        qrcodeSwitch = (CompoundButton) root.findViewById(R.id.cbGroupQRCode);
        cleanDataLabel = (TextView) root.findViewById(R.id.tvSize);
        waitView = root.findViewById(R.id.vWaiting);
        root.findViewById(R.id.sivCleanCache).setOnClickListener(this);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loaderManager = getLoaderManager();
        LoginManager loginManager = LoginManager.getInstance(activity);
        UserInfo user = loginManager.getCurrentUser();
        // The real name is read only when signed in; otherwise the label shows the not-signed-in
        // text.
        nameView.setText(loginManager.isLoggedIn() ? user.getRealName() : "未登录");
        // No current unit leaves the unit label empty rather than failing.
        unitView.setText(loginManager.getCurrentUnit() != null ? loginManager.getCurrentUnit().getName() : "");
        // The listener is attached now, and setPrivacySwitch replaces it each time the state is
        // set from code.
        qrcodeSwitch.setOnCheckedChangeListener(new AccountSwitchListener(this));
        // BIND_AUTO_CREATE starts the service if it is not running; the binding is paired with the
        // unbind in onDestroyView.
        activity.bindService(new Intent(activity, ClearCacheService.class), cacheConnection, Context.BIND_AUTO_CREATE);
        if (loginManager.isLoggedIn()) {
            // showError is false, so a failed first load shows no retry dialog and leaves the
            // private items as the layout had them.
            loadUserProfile(false);
            FlowerManager.getInstance().loadFlowerStatus(activity, new FlowerStateListener(this));
        } else {
            // Signed-out users never see the QR and private section.
            setPrivateItemsVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        // Unbinding before super matches the bind in onActivityCreated, keeping one bind per view
        // lifetime.
        activity.unbindService(cacheConnection);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnLeft) {
            activity.onBackPressed();
        } else if (id == R.id.sivCleanCache && clearCacheBinder != null) {
            // Runs only once the binder is connected; a tap before the connection does nothing.
            clearCacheBinder.clearCache(true, true, true);
        }
    }

    /** Whether the views are gone (the fragment left its activity). */
    final boolean isInvalid() {
        // Loader and service callbacks can arrive after the fragment left its activity or lost its
        // view, so any of the three conditions means the UI must not be touched.
        return activity == null || !isAdded() || getView() == null;
    }

    /** Opens the login when no user is signed in; true when it did. */
    final boolean redirectIfNotLogin() {
        if (LoginManager.getInstance(activity).isLoggedIn()) {
            return false;
        }
        Intent intent = new Intent(AppConfig.LOGIN_ACTION);
        // Restricting the implicit login action to this app's package keeps it from resolving to
        // another app's activity.
        intent.setPackage(activity.getPackageName());
        startActivity(intent);
        return true;
    }

    /** Sets the QR-code switch without reacting to the change. */
    final void setPrivacySwitch(boolean checked) {
        // Removing the listener first keeps this programmatic setChecked from being handled as a
        // user toggle; a fresh listener is attached right after.
        qrcodeSwitch.setOnCheckedChangeListener(null);
        qrcodeSwitch.setChecked(checked);
        qrcodeSwitch.setOnCheckedChangeListener(new AccountSwitchListener(this));
    }

    final void setPrivateItemsVisibility(int visibility) {
        privateItemsView.setVisibility(visibility);
    }

    /** The profile could not be loaded: offers to load it again. */
    final void showRetryDialog() {
        if (isInvalid()) {
            return;
        }
        // The dialog is built once and reused for later failures.
        if (retryDialog == null) {
            retryDialog = new ConfirmDialog(activity);
            retryDialog.setMessage("抱歉\n个人信息获取失败");
            retryDialog.setCancelable(false);
            retryDialog.setPositiveButton("重新加载", new LogoutDialogListener(this));
            retryDialog.setNegativeButton("取消", new DismissDialogListener2(this));
        }
        // The guard stops a second failure from showing it twice; the private items are hidden
        // while it is up.
        if (!retryDialog.isShowing()) {
            setPrivateItemsVisibility(View.GONE);
            retryDialog.show();
        }
    }

    /** Shows (1) or, after a confirmation, stops showing (0) the user's QR and invite code. */
    final void handleSharingSwitch(int checked) {
        // Turning sharing on needs no confirmation; turning it off asks first, because the message
        // warns the codes become invalid for good.
        if (checked == 1) {
            requestQrcode(1);
            return;
        }
        if (closeQrcodeDialog == null) {
            closeQrcodeDialog = new ConfirmDialog(activity);
            closeQrcodeDialog.setMessage("关闭开关\n\n二维码和邀请码都会失效\n且不可恢复");
            closeQrcodeDialog.setCancelable(false);
            closeQrcodeDialog.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                @Override
                public void onClick(android.content.DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The off request is sent only after the user confirms.
                    requestQrcode(0);
                }
            });
            closeQrcodeDialog.setNegativeButton("取消", new QrcodeDialogListener(this));
        }
        if (!closeQrcodeDialog.isShowing()) {
            closeQrcodeDialog.show();
        }
    }

    private void requestQrcode(final int show) {
        // The waiting view stays visible until the request finishes and isInvalid is false.
        waitView.setVisibility(View.VISIBLE);
        // initLoader would reuse an existing loader of this id and ignore new args, so destroying
        // it first makes the new show value take effect.
        loaderManager.destroyLoader(LOADER_QRCODE);
        Bundle args = new Bundle();
        args.putString("apiUrl", ApiUrls.getInviteCodeUrl(LoginManager.getInstance(activity).getUid(), show));
        loaderManager.initLoader(LOADER_QRCODE, args, new LoaderManager.LoaderCallbacks<TMsg<UserProfile>>() {
            @Override
            public Loader<TMsg<UserProfile>> onCreateLoader(int id, Bundle bundle) {
                return new MsgLoader<UserProfile>(activity, bundle, UserProfile.class, false);
            }

            @Override
            public void onLoadFinished(Loader<TMsg<UserProfile>> loader, TMsg<UserProfile> result) {
                // Destroying the loader after delivery keeps a stale result from being redelivered
                // and lets the next request start fresh.
                loaderManager.destroyLoader(LOADER_QRCODE);
                if (isInvalid()) {
                    return;
                }
                waitView.setVisibility(View.GONE);
                // Only a result of 1 with a loaded profile records the new state.
                if (result != null && result.getResult() == 1 && userProfile != null) {
                    userProfile.setShowQrcode(show);
                }
                // The switch is always resynced from the profile, so a failure snaps it back. For
                // example, if the user checks it, the request fails and showQrcode is still 0, the
                // switch ends unchecked. With no profile it also ends unchecked.
                setPrivacySwitch(userProfile != null && userProfile.getShowQrcode() == 1);
            }

            @Override
            public void onLoaderReset(Loader<TMsg<UserProfile>> loader) {
            }
        });
    }

    /** Loads the user's profile; a failure offers a retry when showError is set. */
    final void loadUserProfile(final boolean showError) {
        if (isInvalid()) {
            return;
        }
        // The same uid fills both arguments of the profile URL.
        String uid = LoginManager.getInstance(activity).getUid();
        // Destroy-then-init forces a new request with the fresh URL instead of reusing a finished
        // loader.
        loaderManager.destroyLoader(LOADER_PROFILE);
        Bundle args = new Bundle();
        args.putString("url", ApiUrls.getUserProfileUrl(uid, uid));
        loaderManager.initLoader(LOADER_PROFILE, args, new LoaderManager.LoaderCallbacks<TMsg<UserProfile>>() {
            @Override
            public Loader<TMsg<UserProfile>> onCreateLoader(int id, Bundle bundle) {
                return new MsgLoader<UserProfile>(activity, bundle, UserProfile.class, false);
            }

            @Override
            public void onLoadFinished(Loader<TMsg<UserProfile>> loader, TMsg<UserProfile> result) {
                loaderManager.destroyLoader(LOADER_PROFILE);
                if (isInvalid()) {
                    return;
                }
                // Success needs both result 1 and a non-null payload; anything else counts as a
                // failure.
                if (result != null && result.getResult() == 1 && result.getMsg() != null) {
                    userProfile = result.getMsg();
                    setPrivacySwitch(userProfile.getShowQrcode() == 1);
                    setPrivateItemsVisibility(View.VISIBLE);
                } else if (showError) {
                    showRetryDialog();
                }
            }

            @Override
            public void onLoaderReset(Loader<TMsg<UserProfile>> loader) {
            }
        });
    }

    /** Loads the user's flower data (the flower state allowing it). */
    final void loadFlowerData() {
        if (isInvalid()) {
            return;
        }
        String uid = LoginManager.getInstance(activity).getUid();
        // The uid fills both user arguments, with an empty string after them; the loaded data
        // comes back through FlowerLoadListener.
        FlowerManager.getInstance().loadUserFlowers(activity, loaderManager, uid, uid, "",
                new FlowerLoadListener(this));
    }

    final void updateFlowerCount(UserFlowerData data) {
        if (!isInvalid() && data != null) {
            // A null result leaves the previous count on screen.
            flowerCountView.setText(String.valueOf(data.getMySpecialCount()));
        }
    }
}
