/*
 * onCreate reads the user and unit from LoginManager and binds AccountService, and onCreateView
 * wires the clicks and starts three fills. Name, unit and avatar come from the cached user, the
 * flower counts from FlowerManager through FlowerLoadCallback, and the unit account from a
 * DataLoader whose progress views and refresh button it toggles. handleThirdPartyAuth turns a QQ
 * or WeChat authorisation map into a bind request sent through the account binder.
 * onActivityResult hands results to UMShareAPI so that those authorisations can complete.
 * onDestroy detaches the login and logout listeners and then unbinds the service.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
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
import com.elnoren.mobile.shuxiangjinghu.ApiUrls2;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.group.ui.ContainerFragmentActivity;
import com.elnoren.mobile.shuxiangjinghu.login.personalInfo.PersonInfoFragment;
import com.elnoren.mobile.shuxiangjinghu.login.personalInfo.UnitAccountData;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlowerData;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.StringUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 个人资料: the logged-in user's avatar, name and unit, the flower counts, the account at the
 * unit (refreshable), binding QQ/WeChat, the customer service and logout. It follows logins
 * through AccountService.
 */
public class PersonProfileFragment extends BaseFragment2 implements View.OnClickListener {
    /**
     * The loader id shared by loadAccountInfo and onLoadFinished.
     */
    private static final int LOADER_ACCOUNT_INFO = 1;

    /**
     * Set by reloadUserInfo in onCreate; the bind and load methods read it without a null check.
     */
    UserInfo userInfo;
    private UnitInfo unitInfo;
    /**
     * Null until it is set; while it is null, handleThirdPartyAuth does nothing and onDestroy
     * skips removing the listeners.
     */
    AccountService.AccountBinder accountBinder;
    /**
     * Both listener fields are removed from the binder in onDestroy.
     */
    LoginViewCallback loginListener = new PersonProfileLoginListener(this);
    ExitCallback logoutListener = new NoopExitCallback(this);
    private ServiceConnection connection = new LoginServiceConnection(this);
    private UMAuthListener authListener = new ShareAuthTabListener(this);
    /**
     * The logout confirmation is kept in a field, unlike the customer-service dialog, which is
     * local to onClick.
     */
    ConfirmDialog dialog;
    private Handler handler = new Handler();

    private ImageView avatarView;
    private TextView nameView;
    private TextView unitView;
    private TextView flowerCountView;
    private TextView accountInfoView;
    View refreshButton;
    private View progressView;
    TextView progressText;
    private View loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user has to be read before onCreateView, which binds views and builds requests from
        // userInfo.
        reloadUserInfo();
        // BIND_AUTO_CREATE creates the service if it is not running; the binding is released in
        // onDestroy.
        getActivity().bindService(new Intent(getActivity(), AccountService.class), connection,
                Context.BIND_AUTO_CREATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_person_profile, container, false);
        ((TextView) view.findViewById(R.id.tvTitle)).setText("个人资料");
        view.findViewById(R.id.btnLeft).setOnClickListener(this);
        avatarView = (ImageView) view.findViewById(R.id.ivAvatar);
        nameView = (TextView) view.findViewById(R.id.tvName);
        unitView = (TextView) view.findViewById(R.id.tvUnit);
        flowerCountView = (TextView) view.findViewById(R.id.tvFlowerCount);
        accountInfoView = (TextView) view.findViewById(R.id.tvAccountInfo);
        refreshButton = view.findViewById(R.id.btnRefresh);
        progressView = view.findViewById(R.id.pbRefresh);
        progressText = (TextView) view.findViewById(R.id.tvProgress);
        loadingView = view.findViewById(R.id.pbWait);
        refreshButton.setOnClickListener(this);
        avatarView.setOnClickListener(this);
        nameView.setOnClickListener(this);
        view.findViewById(R.id.rlBindQQ).setOnClickListener(this);
        view.findViewById(R.id.rlBindWeixin).setOnClickListener(this);
        view.findViewById(R.id.rlCustomerService).setOnClickListener(this);
        view.findViewById(R.id.btnLogout).setOnClickListener(this);
        // Runs only after every view is found: bindUserInfo returns early while nameView is null,
        // and loadAccountInfo uses refreshButton and the progress views.
        bindUserInfo();
        loadFlowerCount();
        loadAccountInfo();
        return view;
    }

    /**
     * Both fields are re-read together, so the user and the unit shown come from the same
     * LoginManager state.
     */
    final void reloadUserInfo() {
        LoginManager loginManager = LoginManager.getInstance(getActivity());
        userInfo = loginManager.getUserInfo();
        unitInfo = loginManager.getUnitInfo();
    }

    final void bindUserInfo() {
        // Before onCreateView there are no views, so a call then returns without touching
        // anything. Otherwise each call also hides the loading spinner.
        if (nameView == null) {
            return;
        }
        hideLoading();
        // The real name wins when it is non-empty; with an empty real name the login name is
        // shown. A missing unit, or one with a null name, shows an empty line.
        String name = !StringUtils.isEmpty(userInfo.getRealName()) ? userInfo.getRealName() : userInfo.getName();
        nameView.setText(name);
        unitView.setText(unitInfo != null && unitInfo.getName() != null ? unitInfo.getName() : "");
        // An empty avatar URL leaves whatever image the view already holds.
        if (!StringUtils.isEmpty(userInfo.getAvatarUrl())) {
            ImageLoader2.getInstance().displayImage(userInfo.getAvatarUrl(), avatarView);
        }
    }

    final void loadFlowerCount() {
        // A user without an id makes no request; loadAccountInfo has the same guard.
        if (StringUtils.isEmpty(userInfo.getId())) {
            return;
        }
        // The same user id fills both id parameters, followed by the puid.
        FlowerManager.getInstance().loadUserFlower(getActivity(), getLoaderManager(), userInfo.getId(),
                userInfo.getId(), userInfo.getPuid(), new FlowerLoadCallback(this));
    }

    final void setFlowerCount(UserFlowerData data) {
        // Ignores a null result and a result that arrives before the views exist.
        if (data == null || flowerCountView == null) {
            return;
        }
        // For example, pv 12 with 3 notes, 1 group and 5 friends reads 访问 12   笔记 3   小组 1   好友 5.
        flowerCountView.setText("访问 " + data.getPv() + "   笔记 " + data.getNoteCount() + "   小组 "
                + data.getCircleCount() + "   好友 " + data.getFriendsCount());
    }

    /** Loads the user's account at the unit; the refresh button does it again. */
    final void loadAccountInfo() {
        if (StringUtils.isEmpty(userInfo.getId())) {
            return;
        }
        // The button stays unclickable until a successful load re-enables it; on failure only the
        // posted LoginErrorRunnable runs.
        refreshButton.setClickable(false);
        setProgressVisibility(View.VISIBLE);
        // Posted with 0 as the starting progress.
        handler.post(new ProgressTextRunnable(this, 0));
        // The fid is empty when no unit or unit id is known, e.g. uid=u1&fid= , and both values
        // are URL-encoded.
        String url = "http://" + ApiUrls2.mcHost + "/apis/user/unitAccount.jspx?uid="
                + HttpUtils.urlEncode(userInfo.getId()) + "&fid="
                + HttpUtils.urlEncode(unitInfo != null && unitInfo.getId() != null ? unitInfo.getId() : "");
        Bundle args = new Bundle();
        args.putString("apiUrl", url);
        // The loader is destroyed first because initLoader on an existing id reuses that loader
        // and may redeliver its old result instead of fetching again.
        getLoaderManager().destroyLoader(LOADER_ACCOUNT_INFO);
        getLoaderManager().initLoader(LOADER_ACCOUNT_INFO, args, new AccountInfoLoader());
    }

    final void setProgressVisibility(int visibility) {
        progressView.setVisibility(visibility);
        progressText.setVisibility(visibility);
    }

    final void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Each non-empty field becomes one labelled line, and empty ones are skipped. The final trim
     * drops a trailing line break, so unit and account alone give two lines. realName is not shown
     * here.
     */
    private void bindAccountInfo(UnitAccountData data) {
        StringBuilder text = new StringBuilder();
        if (!StringUtils.isEmpty(data.getUnitName())) {
            text.append("单位：").append(data.getUnitName()).append('\n');
        }
        if (!StringUtils.isEmpty(data.getUname())) {
            text.append("账号：").append(data.getUname()).append('\n');
        }
        if (!StringUtils.isEmpty(data.getRoleName())) {
            text.append("身份：").append(data.getRoleName()).append('\n');
        }
        if (!StringUtils.isEmpty(data.getDepartment())) {
            text.append("院系：").append(data.getDepartment());
        }
        accountInfoView.setText(text.toString().trim());
    }

    /** A completed QQ/WeChat authorisation binds that account to the user. */
    final void handleThirdPartyAuth(SHARE_MEDIA platform, int action, Map<String, String> data) {
        // Without the authorisation map or the bound service, the authorisation is dropped
        // silently.
        if (data == null || accountBinder == null) {
            return;
        }
        String token = data.get("access_token");
        // QQ is identified by its openid and every other platform by its unionid, and the type
        // parameter is qq or weixin to match.
        String openId = platform == SHARE_MEDIA.QQ ? data.get("openid") : data.get("unionid");
        String url = "http://" + ApiUrls2.mcHost + "/apis/user/bindThirdAccount.jspx?uid="
                + HttpUtils.urlEncode(userInfo.getId()) + "&type=" + (platform == SHARE_MEDIA.QQ ? "qq" : "weixin")
                + "&openid=" + HttpUtils.urlEncode(openId) + "&token=" + HttpUtils.urlEncode(token);
        // The spinner shown here stays until hideLoading runs.
        loadingView.setVisibility(View.VISIBLE);
        accountBinder.startLoginTaskWithUrl(getActivity(), url, 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnLeft) {
            getActivity().onBackPressed();
        } else if (id == R.id.ivAvatar || id == R.id.tvName) {
            // the user's own personal info, whose rows edit it
            Bundle args = new Bundle();
            // The page opens through ContainerFragmentActivity, which is given the fragment class
            // name as one extra and the uid/puid bundle as another.
            args.putString("uid", userInfo.getId());
            args.putString("puid", userInfo.getPuid());
            startActivity(new Intent(getActivity(), ContainerFragmentActivity.class)
                    .putExtra("class", PersonInfoFragment.class.getName()).putExtra("data", args));
        } else if (id == R.id.btnRefresh) {
            loadAccountInfo();
        } else if (id == R.id.rlBindQQ) {
            // This only starts the authorisation: its answer arrives through authListener and
            // depends on onActivityResult forwarding to UMShareAPI.
            UMShareAPI.get(getActivity()).getPlatformInfo(getActivity(), SHARE_MEDIA.QQ, authListener);
        } else if (id == R.id.rlBindWeixin) {
            UMShareAPI.get(getActivity()).getPlatformInfo(getActivity(), SHARE_MEDIA.WEIXIN, authListener);
        } else if (id == R.id.rlCustomerService) {
            // Built on each click; the cancel listener receives the dialog itself, while the
            // confirm listener receives only the fragment.
            ConfirmDialog serviceDialog = new ConfirmDialog(getActivity());
            serviceDialog.setMessage("是否联系在线客服？");
            serviceDialog.setNegativeButton("取消", new DismissDialogListener(this, serviceDialog));
            serviceDialog.setPositiveButton("确定", new CustomerServiceDialogListener(this));
            serviceDialog.show();
        } else if (id == R.id.btnLogout) {
            // Stored in the field, so a later tap replaces the reference to the previous dialog.
            dialog = new ConfirmDialog(getActivity());
            dialog.setMessage("确定退出登录吗？");
            dialog.setNegativeButton("取消", new CancelDialogListener(this));
            dialog.setPositiveButton("退出", new LogoutDialogListener(this));
            dialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded for every request code so that the share SDK can finish a QQ or WeChat
        // authorisation.
        UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listeners are removed before unbinding, and only if a binder was ever set.
        if (accountBinder != null) {
            accountBinder.removeLoginListener(loginListener);
            accountBinder.removeLogoutListener(logoutListener);
        }
        // Pairs with the bindService call in onCreate.
        getActivity().unbindService(connection);
    }

    /**
     * Creates the DataLoader for the apiUrl in its arguments and handles that loader's single
     * result.
     */
    class AccountInfoLoader implements LoaderManager.LoaderCallbacks<Result> {
        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(getActivity(), args);
            // The complete listener is given this callbacks object itself.
            loader.setOnCompleteListener(new UnitAccountLoadListener(this));
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            // Destroying the loader on arrival keeps this result from being delivered a second
            // time to a later initLoader.
            getLoaderManager().destroyLoader(LOADER_ACCOUNT_INFO);
            // Success needs status 1 and data of type UnitAccountData. Anything else, including
            // data of another type, posts LoginErrorRunnable with the result's message.
            if (result.getStatus() == 1 && result.getData() instanceof UnitAccountData) {
                // 100% is set just before the progress views are hidden.
                progressText.setText("100%");
                bindAccountInfo((UnitAccountData) result.getData());
                setProgressVisibility(View.GONE);
                refreshButton.setClickable(true);
                hideLoading();
            } else {
                handler.post(new LoginErrorRunnable(PersonProfileFragment.this, result.getMessage()));
            }
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }
    }
}
