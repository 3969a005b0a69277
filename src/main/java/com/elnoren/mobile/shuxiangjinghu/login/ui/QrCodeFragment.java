/*
 * Screen showing the signed-in user's QR code. onAttach reads the current user and unit from
 * LoginManager. onCreateView then refuses to build a view when there is no user id; otherwise it
 * inflates the layout, fills the header and renders the user id as a QR bitmap. The back button
 * finishes the host activity. This order matters because onCreateView and initViews read the
 * fields that onAttach sets.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elnoren.core.BaseFragment2;
import com.elnoren.core.widget.CircleProgressBar;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.QrCodeUtil;
import com.elnoren.mobile.shuxiangjinghu.group.widget.GroupHead;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.util.DensityUtil;

public class QrCodeFragment extends BaseFragment2 implements View.OnClickListener {

    /**
     * Activity captured in onAttach, and used for the toast, the density conversion and finishing.
     */
    private Activity activity;
    private UserInfo user;
    private UnitInfo unit;
    private TextView titleView;
    private GroupHead avatarView;
    private TextView nameView;
    private Button leftButton;
    private CircleProgressBar progressBar;
    private ImageView qrCodeView;
    private TextView unitNameView;
    private TextView tipView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onAttach has already loaded the user. With no login (no user, or the empty one that
        // LoginManager hands out then) it shows a toast, closes the page and returns no view
        // (finish, as a back press may not run while the fragment is being added).
        if (user == null || TextUtils.isEmpty(user.getId())) {
            Toast.makeText(activity, "您还没有登录", Toast.LENGTH_SHORT).show();
            activity.finish();
            return null;
        }
        View contentView = inflater.inflate(R.layout.view_group_qrcode, container, false);
        // initViews must run before showQrCode, because showQrCode writes to qrCodeView and
        // progressBar.
        initViews(contentView);
        showQrCode(user.getId());


        return contentView;
    }

    private void showQrCode(String uid) {
        // Encodes the id at 146 dp converted to pixels. A null bitmap leaves the image view empty,
        // and the spinner is hidden either way.
        Bitmap image = QrCodeUtil.createQrCode(uid, DensityUtil.dp2px(activity, 146f));
        if (image != null) {
            qrCodeView.setImageBitmap(image);
        }
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        user = LoginManager.getInstance(this.activity).getUserInfo();
        unit = LoginManager.getInstance(this.activity).getUnitInfo();
    }

    private void initViews(View loadPage) {
        titleView = (TextView) loadPage.findViewById(R.id.tvTitle);
        titleView.setText("我的二维码");

        avatarView = (GroupHead) loadPage.findViewById(R.id.ivGroupAvatar);
        nameView = (TextView) loadPage.findViewById(R.id.tvGroupName);
        leftButton = (Button) loadPage.findViewById(R.id.btnLeft);
        progressBar = (CircleProgressBar) loadPage.findViewById(R.id.pbLoading);

        qrCodeView = (ImageView) loadPage.findViewById(R.id.ivQRCode);
        unitNameView = (TextView) loadPage.findViewById(R.id.tvUnitName);
        tipView = (TextView) loadPage.findViewById(R.id.tip_text);

        // Runs only after onCreateView's user check, so user is non-null at this point.
        avatarView.setUrl(user.getAvatarUrl());
        nameView.setText(user.getNickName());
        unitNameView.setText(unit.getName());
        unitNameView.setVisibility(View.VISIBLE);
        tipView.setText(R.string.hint_scan_user_qrcode);

        leftButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener; clicks on any other view are
        // ignored.
        if (v.equals(leftButton)) {
            activity.finish();
        }
    }
}
