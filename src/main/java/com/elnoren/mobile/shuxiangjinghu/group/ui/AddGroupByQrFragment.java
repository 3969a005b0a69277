/*
 * Turns a scanned group QR code into a join flow. parseQrCode runs from onCreateView. It takes the
 * hex payload from the "CaptureIsbn" argument, decrypts it, reads a circle id and a time from its
 * JSON and passes them to verifyGroup. The verify loader's result fills the shared group field,
 * which showGroup then displays. The add button calls joinGroup, which either opens an ApplyDialog
 * when the group needs approval or starts the join loader, whose success opens the group chat and
 * finishes the host activity. Android calls onAttach before onCreateView, so activity and
 * loaderManager are already set when parsing starts.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupChatLauncher;
import com.elnoren.mobile.shuxiangjinghu.group.widget.GroupHead;
import com.fanzhou.loader.DepDataLoader;
import com.fanzhou.to.TData;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class AddGroupByQrFragment extends Fragment implements View.OnClickListener {

    /**
     * Host activity captured in onAttach; it supplies the context for toasts, URLs and loaders,
     * and it is the target of finish().
     */
    Activity activity;
    private Bundle arguments;
    /**
     * Set only by a successful verify result; showGroup, joinGroup and the join callback all read
     * it, so they rely on verification having succeeded first.
     */
    private Group group;
    /**
     * Distinct loader ids keep the verify and join requests apart in the one LoaderManager; the
     * join id is also handed to ApplyDialog.
     */
    private static final int JOIN_LOADER_ID = 9;
    private static final int VERIFY_LOADER_ID = 10;
    private TextView groupNameView;
    private TextView memberCountView;
    private GroupHead groupHead;
    private Button addButton;
    private Button leftButton;
    private View loadingView;
    private TextView loadingText;
    private RelativeLayout contentLayout;
    private View containerView;
    private LoaderManager loaderManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        arguments = getArguments();
        View parentView = inflater.inflate(R.layout.activity_add_group_byqrcode, container, false);
        bindViews(parentView);
        // Parsing runs after bindViews because verifyGroup writes to loadingText and loadingView.
        parseQrCode();
        return parentView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        loaderManager = getLoaderManager();
    }

    @Override
    public void onClick(View v) {
        // The left button finishes the whole host activity, not just this fragment.
        if (v.equals(leftButton)) {
            activity.finish();
        } else if (v.equals(addButton)) {
            joinGroup();
        }
    }

    private void bindViews(View view){
        groupNameView = (TextView) view.findViewById(R.id.tvGroupName);
        memberCountView = (TextView) view.findViewById(R.id.tvGroupMemb);
        groupHead = (GroupHead) view.findViewById(R.id.ivGroupAvatar);
        addButton = (Button) view.findViewById(R.id.btnAddGroup);
        leftButton = (Button) view.findViewById(R.id.btnLeft);
        loadingView = view.findViewById(R.id.vLoading);
        loadingText = (TextView) loadingView.findViewById(R.id.tvLoading);
        contentLayout = (RelativeLayout) view.findViewById(R.id.rlContent);
        containerView = view.findViewById(R.id.viewContainer);
        addButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
    }

    private void parseQrCode() {
        String captureStr = arguments.getString("CaptureIsbn");
        // A null or empty scan shows a toast and stops here, so the content layout stays hidden.
        if (StringUtils.isEmpty(captureStr)) {
            ToastUtils.showToast(activity, R.string.message_scan_error);
            return;
        }
        // Keeps everything after the first "d=", so "...?d=3A4F" gives "3A4F". If "d=" is absent,
        // indexOf returns -1 and the substring starts at index 1, dropping only the first
        // character.
        String qrStr = captureStr.substring(captureStr.indexOf("d=") + 2);
        String decodeStr = null;
        try {
            // The hex text becomes bytes that are then decrypted; on any failure decodeStr stays
            // null, so the JSON parse below fails and lands in the second catch with the error
            // toast.
            decodeStr = new String(ErrorUtils.decrypt("YOUR_QR_KEY", ErrorUtils.hexToBytes(qrStr)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // optString returns an empty string for a missing "c" or "t", so verification is still
            // requested with empty values.
            JSONObject json = new JSONObject(decodeStr);
            String circleId = json.optString("c");
            String nowTime = json.optString("t");
            verifyGroup(circleId, nowTime);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(activity, "二维码出错了");
        }
    }

    private void verifyGroup(String circleId, String nowTime) {
        // Destroying first makes initLoader build a new loader with this bundle; otherwise an
        // existing loader with the same id would be reused and its old URL kept.
        loaderManager.destroyLoader(VERIFY_LOADER_ID);
        loadingText.setText("正在验证二维码，请稍候…");
        loadingView.setVisibility(View.VISIBLE);

        Bundle bundle = new Bundle();
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        pairs.add(new BasicNameValuePair("circleId", circleId));
        pairs.add(new BasicNameValuePair("uid", ApiUrls.getUid(activity)));
        pairs.add(new BasicNameValuePair("nowTime", nowTime));
        pairs.add(new BasicNameValuePair("maxW", "100"));
        bundle.putString("url", ApiUrls.getVerifyQrUrl(pairs));
        loaderManager.initLoader(VERIFY_LOADER_ID, bundle, new VerifyLoaderCallback());
    }

    private void showGroup() {
        // A group without a logo image gets a head built from its photo list; otherwise the logo's
        // small image URL is loaded.
        if (group.getLogo_img() == null) {
            groupHead.setPhotoList(group.getPhotoList());
        } else {
            groupHead.setUrl(group.getLogo_img().getLitimg());
        }
        groupNameView.setText(group.getName());
        // The member count is placed inside fixed text, so a count of 12 shows as "（共12人）".
        memberCountView.setText("（共" + group.getMem_count() + "人）");
        // A status_join of 1 means the user is already a member, so the button stops taking clicks
        // and is shown gray with the joined tip.
        if (group.getStatus_join() == 1) {
            addButton.setClickable(false);
            addButton.setText(R.string.hasAddGroupTip);
            addButton.setBackgroundResource(R.drawable.gray_corner_bg_btn);
        }
        // The content becomes visible only here, after a successful verify.
        contentLayout.setVisibility(View.VISIBLE);
    }

    private void joinGroup() {
        // An isCheck of 1 routes through ApplyDialog, which gets this fragment's LoaderManager and
        // the join id and reports through ApplyJoinCallback; any other value joins directly.
        if (group.getIsCheck() == 1) {
            ApplyDialog dialog = new ApplyDialog(activity, group, loaderManager, JOIN_LOADER_ID);
            dialog.showAt(containerView, new ApplyJoinCallback(this));
        } else {
            // The same destroy-then-init pattern as verifyGroup, so each tap sends a fresh request
            // for the current group id.
            getLoaderManager().destroyLoader(JOIN_LOADER_ID);
            loadingText.setText(R.string.joining_group);
            loadingView.setVisibility(View.VISIBLE);
            Bundle bundle = new Bundle();
            bundle.putString("url", ApiUrls.getJoinGroupUrl(ApiUrls.getUid(activity), group.getId()));
            getLoaderManager().initLoader(JOIN_LOADER_ID, bundle, new JoinLoaderCallback());
        }
    }

    private class VerifyLoaderCallback implements LoaderManager.LoaderCallbacks<TData<Group>> {

        @Override
        public Loader<TData<Group>> onCreateLoader(int id, Bundle args) {
            // Any other id gets null; this callback is registered only under VERIFY_LOADER_ID.
            if (id == VERIFY_LOADER_ID) {
                return new DepDataLoader<>(activity, args, Group.class, false);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TData<Group>> loader, TData<Group> data) {
            onVerifyResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<TData<Group>> loader) {

        }

        public void onVerifyResult(Loader<TData<Group>> loader, TData<Group> data) {
            // The loader is dropped once its result is read, so the next initLoader for this id
            // creates a new request.
            loaderManager.destroyLoader(VERIFY_LOADER_ID);
            // A result of 1 is success. Any other value toasts the server's message, or a fixed
            // fallback when that message is blank, and then closes the host activity.
            if (data.getResult() == 1) {
                group = data.getData();
                showGroup();
            } else {
                String errorMsg = data.getErrorMsg();
                if (StringUtils.isBlank(errorMsg)) {
                    errorMsg = "抱歉，验证失败了";
                }
                ToastUtils.showToast(activity, errorMsg);
                activity.finish();
            }
            // The loading view is hidden on both branches.
            loadingView.setVisibility(View.GONE);
        }
    }

    private class JoinLoaderCallback implements LoaderManager.LoaderCallbacks<TData<String>> {

        @Override
        public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
            if (id == JOIN_LOADER_ID) {
                return new DepDataLoader<>(activity, args, String.class, false);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader<TData<String>> loader, TData<String> data) {
            onJoinResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<TData<String>> loader) {
        }

        public void onJoinResult(Loader<TData<String>> loader, TData<String> data) {
            getLoaderManager().destroyLoader(JOIN_LOADER_ID);
            loadingView.setVisibility(View.GONE);
            // On success the local group is marked joined and its count raised, for example from
            // 12 to 13, before it goes to openJoinedGroup, so the opened screen sees the updated
            // values. The host activity then finishes and the server's message is toasted.
            if (data.getResult() == 1) {
                group.setStatus_join(1);
                group.setMem_count(group.getMem_count() + 1);
                GroupChatLauncher.openJoinedGroup(getActivity(), group);
                activity.finish();
                ToastUtils.showToast(activity, data.getMsg());
            } else {
                // On failure the fragment stays open, so the user can tap add again.
                ToastUtils.showToast(activity, data.getErrorMsg());
            }
            loadingView.setVisibility(View.GONE);
        }
    }
}
