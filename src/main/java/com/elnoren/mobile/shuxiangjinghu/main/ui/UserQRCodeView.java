/*
 * Linear layout that shows a user's invite code as text and as a QR code image, with a hint link
 * and a forward action. Nothing is bound until settingQrcodeView receives a non-null UserProfile,
 * which attaches the click handlers and draws the code. After that, each setVisibility(VISIBLE)
 * draws the QR image again. Forward clicks go out through the OnQRCodeActionListener set by
 * setOnViewClickListener.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.widget.CircleProgressBar;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.QRCodeUtils;
import com.elnoren.mobile.shuxiangjinghu.group.UserProfile;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.settings.VersionUpgradActivity;
import com.fanzhou.util.DensityUtil;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

import java.util.Calendar;

/**
 * 二维码分享页面
 */
public class UserQRCodeView extends LinearLayout {

    Context context;

    private ImageView qrCodeImage;
    private CircleProgressBar progressBar;

    private TextView inviteCodeText;
    private TextView scanHintText;
    private TextView forwardInstructionsText;
    private TextView instructText;
    UserProfile userProfile;

    OnQRCodeActionListener viewClickListener;

    public UserQRCodeView(Context context) {
        this(context, null);
    }

    public UserQRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context);
    }

    /**
     * 初始化当前view的视图及对应的参数
     *
     * @param context 视图所属的页面
     */
    private void initViews(Context context) {
        setOrientation(VERTICAL);
        // Inflated with this view as the root, so the findViewById calls below search its own
        // children.
        inflate(context, R.layout.user_qrcode_view, this);

        qrCodeImage = (ImageView) findViewById(R.id.ivQRCode);

        scanHintText = (TextView) findViewById(R.id.tvScanHint);
        progressBar = (CircleProgressBar) findViewById(R.id.pbLoading);
        inviteCodeText = (TextView) findViewById(R.id.tvInvitCode);
        instructText = (TextView) findViewById(R.id.tvInstruct);
        forwardInstructionsText = (TextView) findViewById(R.id.tvForwardInstructions);
        //强制显示
        forwardInstructionsText.setVisibility(VISIBLE);
    }

    /**
     * userProfile must already be set; an empty code shows a toast and leaves the earlier text and
     * image in place.
     */
    private void refreshInviteCode() {
        if (StringUtils.isEmpty(userProfile.getInviteCode())) {
            ToastUtils.showToast(getContext(), "邀请码获取失败了");
        } else {
            // The progress bar is shown and hidden within the same synchronous call, because the
            // QR bitmap is generated inline.
            progressBar.setVisibility(View.VISIBLE);
            inviteCodeText.setText(userProfile.getInviteCode());

            LoginManager.getInstance(context).getCurrentUser();

            //生成二维码并显示
            Bitmap codeBmp = QRCodeUtils.createQRCode(userProfile.getInviteCode(), DensityUtil.dp2px(getContext(), 146.0f));
            // A null bitmap keeps whatever image was shown before; the requested side is 146 dp in
            // pixels.
            if (codeBmp != null) {
                qrCodeImage.setImageBitmap(codeBmp);
            }
            progressBar.setVisibility(View.GONE);
        }
    }

    private void bindActions() {
        String scanHint = context.getString(R.string.something_xuexitong_users);
        scanHintText.setText(scanHint);
        // Tapping the hint opens VersionUpgradActivity.
        scanHintText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openUpgradePage();
            }
        });
        // A long press copies the shown code to the clipboard; returning false lets default
        // long-click handling run as well.
        inviteCodeText.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).
                        setText(inviteCodeText.getText().toString());
                return false;
            }
        });
        forwardInstructionsText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(viewClickListener != null){
                    viewClickListener.onForwardRequested();
                }
            }
        });
        // When isEmpty reports the code as empty, it is stored as an empty string, and
        // refreshInviteCode below then takes the toast path.
        if (StringUtils.isEmpty(userProfile.getInviteCode())) {
            userProfile.setInviteCode("");
        }
        refreshInviteCode();
    }


    @Override
    public void setVisibility(int visibility) {
        // Refreshes before the visibility change is applied, so the code and QR image are redrawn
        // each time the view is made visible.
        if (visibility == View.VISIBLE) {
            refreshInviteCode();
        }
        super.setVisibility(visibility);
    }

    /**
     * A null profile is ignored and keeps any earlier binding; a second call attaches the
     * listeners again and redraws.
     */
    public void settingQrcodeView(UserProfile userProfile) {
        if (userProfile != null) {
            this.userProfile = userProfile;
            bindActions();
        }
    }


    /**
     * 选定过期时间后触发的调用
     *
     * @param timeInMills 过期时间
     */
    public void onExpireTimeSelected(long timeInMills) {
    }


    /**
     * 打开升级页面的接口
     */
    private void openUpgradePage() {
        VersionUpgradActivity.launch(context);
    }


    /**
     * 外抛自定义接口
     */
    public void setOnViewClickListener(OnQRCodeActionListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }


    /**
     * 设置页面内的点击回调
     */
    public interface OnQRCodeActionListener {
        /**
         * 选定过期时间
         *
         * @param timeMills 过期时间戳（毫秒）
         */
        public void onExpireTimeSelected(long timeMills);

        /**
         * 转发分享的点击触发
         */
        public void onForwardRequested();

        public void onRefreshRequested();
    }

    /**
     * Turns a picked date into 23:59:00 local time on that day. monthOfYear is zero-based, as
     * Calendar expects. Milliseconds keep the value from Calendar.getInstance(). viewClickListener
     * must be non-null here.
     */
    private class EndOfDayDateSetListener implements DatePickerDialog.OnDateSetListener {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            Calendar c = Calendar.getInstance();
            c.set(year, monthOfYear, dayOfMonth, 23, 59, 0);
            viewClickListener.onExpireTimeSelected(c.getTimeInMillis());
        }

    }

}
