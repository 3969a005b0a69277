/*
 * Handles the header item clicks of the fragment's collection view, either by starting activities
 * or by delegating to fragment methods. Most items first ask the bound login service whether a
 * login is needed, and stop if it starts one. When no service is bound yet, the item goes ahead
 * without that check. Item 8 chooses between a background request and a web login page based on
 * the user's bound account. UrlTask calls back into fetchRedirectUrl and openBorrowingInfo here,
 * and reaches the fragment through the shared field.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.ContactListActivity;
import com.elnoren.mobile.shuxiangjinghu.login.AccountConfig;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.main.ui.BorrowingInformationLoading;
import com.elnoren.mobile.shuxiangjinghu.main.ui.SubscriptionActivity;
import com.elnoren.mobile.shuxiangjinghu.note.ui.NoteListFragment;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.MyCollectionHeaderView;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerShowSoftKeyActivity;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.StringUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class MineFragmentActionListener implements MyCollectionHeaderView.HeaderItemClickListener {

    /**
     * Package-visible so that UrlTask can reach the fragment's loading view through this listener.
     */
    final MineFragment fragment;

    MineFragmentActionListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItem1Clicked() {
        // Opens subscriptions without a login check. The back-button flag travels inside a nested
        // Bundle under the key args, not as a top-level extra.
        Intent intent = new Intent(fragment.getActivity(), SubscriptionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowBackBtn", true);
        intent.putExtra("args", bundle);
        fragment.startActivity(intent);
    }

    @Override
    public void onItem2Clicked() {
        // When loginIfNeeded returns true, a login has been started and this click does nothing
        // more. Every guarded item passes the same 992 request code.
        if (fragment.loginChecker != null
                && fragment.loginChecker.loginIfNeeded(
                fragment.activity, 992, 0)) {
            return;
        }

        Intent intent = new Intent(fragment.getActivity(), NoteListFragment.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        fragment.startFragment(intent);
    }

    @Override
    public void onItem5Clicked() {
        if (fragment.loginChecker != null
                && fragment.loginChecker.loginIfNeeded(
                fragment.activity, 992, 0)) {
            return;
        }
        Intent intent = new Intent(fragment.activity, ContactListActivity.class);
        Bundle bundle = new Bundle();
        // The contact list receives EXTRA_FROM set to SOURCE_TYPE_17 as its only extra.
        bundle.putInt(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_17);
        intent.putExtras(bundle);
        fragment.startFragment(intent);
    }

    @Override
    public void onItem8Clicked() {
        if (fragment.loginChecker != null
                && fragment.loginChecker.loginIfNeeded(
                fragment.activity, 992, 0)) {
            return;
        }

        LoginManager manager = LoginManager.getInstance(fragment.activity);
        UserInfo user = manager.getUserInfo();
        // 已绑定图书馆账号时直接登录，否则打开绑定页面
        int accountType = user.getBoundAccount();
        // Looks up the stored account for key type 1. A missing config leaves account empty, which
        // forces the web login branch.
        AccountConfig config = manager.getAccountConfig(manager
                .getAccountKey(1));
        String account = "";
        if (config != null) {
            account = config.getAccount();
        }
        // Bit 0 of the bound-account flags must be set and an account must be stored. For example,
        // flags 3 give 3 & 1 = 1, so with an account the code starts UrlTask. Flags 2 give 0, so
        // the web login page opens.
        if ((accountType & 0x01) == 1 && !StringUtils.isEmpty(account)) {
            new UrlTask(this)
                    .execute(new String[]{account});
        } else {
            // The %S specifier upper-cases the unit id as it is formatted into the login page
            // address.
            String url = String.format("http://passport2-api.example/v5/login?fid=%S&status=openid4&type=2",
                    LoginManager.getInstance(fragment.activity).getUserInfo().getUnitId());
            openWebViewer(url);
        }
    }

    /**
     * Shows a login web page whose title comes from a string resource. The result goes back to the
     * activity, not the fragment, under request code 65284.
     */
    private void openWebViewer(String webUrl) {
        Intent intent = new Intent(fragment.activity,
                WebAppViewerShowSoftKeyActivity.class);
        WebViewerParams params = new WebViewerParams();
        params.setUrl(webUrl);
        params.setTitle(fragment.getString(R.string.loginpage_invid_org));
        params.setUseClientTool(1);
        params.setScalability(false);
        intent.putExtra("webViewerParams", params);
        fragment.activity.startActivityForResult(intent, 65284);
    }

    /**
     * Returns the final URL after redirects, found by sending the request and then reading the
     * connection's URL. Both timeouts are 15 seconds. A malformed URL is rethrown; any other I/O
     * failure is printed and the method returns null. The connection is always disconnected.
     */
    public String fetchRedirectUrl(String sourceUrl)
            throws MalformedURLException {
        String redirectedUrl = null;
        URL url;
        HttpURLConnection conn = null;
        try {
            url = new URL(sourceUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestProperty("User-Agent", HttpUtils.USER_AGENT);
            conn.setInstanceFollowRedirects(true);
            // The response code is read only so that the request and any redirects finish before
            // getURL is read.
            conn.getResponseCode();

            redirectedUrl = conn.getURL().toString();
        } catch (MalformedURLException e) {
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return redirectedUrl;
    }

    /**
     * Called by UrlTask after a successful check. The result returns to the activity under request
     * code 500, and a fade-in transition replaces the default animation.
     */
    final void openBorrowingInfo() {
        Intent intent = new Intent(fragment.activity,
                BorrowingInformationLoading.class);
        fragment.activity.startActivityForResult(intent,
                500);
        fragment.activity.overridePendingTransition(R.anim.alpha_in,
                R.anim.hold);
    }

    @Override
    public void onItem3Clicked() {
        if (fragment.loginChecker != null
                && fragment.loginChecker.loginIfNeeded(
                fragment.activity, 992, 0)) {
            return;
        }

        // Group list, local files, cloud disk and bookmarks are each opened by a fragment method
        // after the same login guard.
        fragment.openGroupList();
    }

    @Override
    public void onItem4Clicked() {
        if (fragment.loginChecker != null
                && fragment.loginChecker.loginIfNeeded(
                fragment.activity, 992, 0)) {
            return;
        }

        fragment.openLocalFiles();
    }

    @Override
    public void onItem7Clicked() {
        if (fragment.loginChecker != null
                && fragment.loginChecker.loginIfNeeded(
                fragment.activity, 992, 0)) {
            return;
        }

        fragment.openCloudDisk();
    }

    @Override
    public void onItem9Clicked() {
        if (fragment.loginChecker != null
                && fragment.loginChecker.loginIfNeeded(
                fragment.activity, 992, 0)) {
        }
    }

    @Override
    public void onItem10Clicked() {
        if (fragment.loginChecker != null
                && fragment.loginChecker.loginIfNeeded(
                fragment.activity, 992, 0)) {
            return;
        }

        fragment.openBookmarks();
    }

    @Override
    public void onItem6Clicked() {
        // Besides item 1, the download center is the only item that skips the login check.
        fragment.openDownloadCenter();
    }
}
