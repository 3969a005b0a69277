/*
 * Shows a user's invite code and a QR code built from the invite URL in a custom-styled dialog.
 * The layout is inflated in the constructor, but content appears only after setProfile. That call
 * fills in the code, renders the QR bitmap and, when an invite URL exists, attaches the share,
 * scan-help and copy listeners. Those small listener classes call back into package-private
 * members here, and the user-info text reports clicks to an optional InviteCodeClickListener.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.widget.CircleProgressBar;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.forward.ForwardHelper;
import com.elnoren.mobile.shuxiangjinghu.forward.SourceData;
import com.elnoren.mobile.shuxiangjinghu.group.QrCodeHelper;
import com.elnoren.mobile.shuxiangjinghu.group.UserProfile;
import com.elnoren.mobile.shuxiangjinghu.group.ui.GroupScanInstructionsActivity;
import com.elnoren.mobile.shuxiangjinghu.group.widget.UserForwordInfo;
import com.fanzhou.util.DensityUtil;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

public class InviteCodeDialog extends Dialog {
	
	/**
	 * Package-private so the listener classes can use it to copy text, show toasts and start
	 * activities.
	 */
	Context context;
	/**
	 * Null until setProfile. The share and copy listeners read it, and they are bound only after a
	 * profile with an invite URL arrives.
	 */
	UserProfile profile;
	private ImageView qrCodeImage;
	private TextView inviteCodeText;
	private TextView userInfoText;
	private CircleProgressBar loadingBar;
	
	/**
	 * Optional; while it is null, clicks on the user-info text are ignored.
	 */
	InviteCodeClickListener listener;
	
	public InviteCodeDialog(Context oContext) {
		super(oContext, R.style.customer_dialog);
		this.context = oContext;
		initViews();
	}
	
	private void initViews() {
		super.setContentView(R.layout.dialog_user_qrcode_view);
		inviteCodeText = (TextView) findViewById(R.id.tvInvitCode);
		qrCodeImage = (ImageView) findViewById(R.id.ivQRCode);
		loadingBar = (CircleProgressBar) findViewById(R.id.pbLoading);
		userInfoText = (TextView) findViewById(R.id.tvShowUserInfo);
		// Only the user-info click is wired here; the other listeners wait for profile data in
		// bindListeners.
		userInfoText.setOnClickListener(new InviteCodeCallbackClickListener(this));
	}
	
	private void bindListeners() {
		Button shareBtn = (Button) findViewById(R.id.btnShare);
		shareBtn.setOnClickListener(new ShareClickListener(this));
		TextView scanHint = (TextView) findViewById(R.id.tvScanHint);
		scanHint.setOnClickListener(new ScanClickListener(this));
		inviteCodeText.setOnLongClickListener(new CopyInviteCodeLongClickListener(this));
	}
	
	public void setProfile(UserProfile oProfile) {
		this.profile = oProfile;
		refreshInviteCode();
	}
	
	private void refreshInviteCode() {
		// An empty code leaves the text view unchanged.
		if (profile != null && !StringUtils.isEmpty(profile.getInviteCode())) {
			inviteCodeText.setText(profile.getInviteCode());
		}
		
		// Without an invite URL, a toast reports failure and bindListeners is skipped, so share,
		// scan help and long-press copy stay inactive.
		if (profile != null && !StringUtils.isEmpty(profile.getInviteCodeUrl())) {
			// 显示二维码
			loadingBar.setVisibility(View.VISIBLE);
			// The QR side is 182 dp converted to pixels. A null bitmap leaves the image view
			// unchanged.
			Bitmap bitmap = QrCodeHelper.createQrCode(profile.getInviteCodeUrl(), DensityUtil.dip2px(getContext(), 182.0F));
			if (bitmap != null) {
				qrCodeImage.setImageBitmap(bitmap);
			}
			// Each setProfile call with a URL binds fresh listener objects, replacing the earlier
			// ones.
			bindListeners();
			loadingBar.setVisibility(View.GONE);
		} else {
			ToastUtils.showToast(getContext(), "邀请码获取失败了");
		}
	}
	
	final void openScanInstructions() {
		Intent instructionsIntent = new Intent(context, GroupScanInstructionsActivity.class);
		context.startActivity(instructionsIntent);
	}
	
	/**
	 * Needs profile to be set, which holds whenever the share button has been bound.
	 */
	final void forwardProfile() {
		UserForwordInfo userForwordInfo = UserForwordInfo.castUserInfo(profile);
		SourceData sourceData = new SourceData();
		sourceData.setSourceType(20);
		sourceData.setUserForwordInfo(userForwordInfo);
		ForwardHelper.startForward(context, sourceData);
	}
	
	public void setUserInfoVisible(boolean isVisible) {
		if (isVisible) {
			userInfoText.setVisibility(View.VISIBLE);
		} else {
			userInfoText.setVisibility(View.GONE);
		}
	}
	
	public void setInviteCodeListener(InviteCodeClickListener oListener) {
		this.listener = oListener;
	}
	
	public static interface InviteCodeClickListener {
		public void onInviteCodeClick();
	}
	
}
