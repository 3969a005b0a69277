/*
 * Fetches a code-request URL on a background thread and reduces the JSON answer to a success flag
 * and an error text. On success it shows a tip and starts VerifyCodeTimer for 60 one-second steps.
 * The timer calls back into this class, which updates whichever views were bound; any view left
 * unbound is skipped. On failure a toast shows the error and the views return at once to their
 * ready state.
 */
package com.elnoren.mobile.shuxiangjinghu.login;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.ToastUtil;

import org.json.JSONObject;

/**
 * Asks the server to send a dynamic login code to a phone or e-mail, then counts down 60 seconds
 * before it may be asked again. The bound views show the tip, the countdown and the wait.
 */
public class VerifyCodeSender implements VerifyCodeTimer.CountdownListener {
    private static final int WAIT_SECONDS = 60;

    private final Context context;
    /**
     * Owned by this sender, which registers itself as the listener in the constructor.
     */
    private final VerifyCodeTimer timer = new VerifyCodeTimer();
    private Button sendButton;
    private TextView tipsView;
    private TextView countdownView;
    private TextView checkTimeView;
    /**
     * Chooses between the e-mail wording and the phone wording of the sent tip.
     */
    private boolean emailMode;

    public VerifyCodeSender(Context context) {
        this.context = context;
        timer.setListener(this);
    }

    public void bindSendButton(Button button) {
        this.sendButton = button;
    }

    public void bindTipsView(TextView view) {
        this.tipsView = view;
    }

    public void bindCountdownView(TextView view) {
        this.countdownView = view;
    }

    public void bindCheckTimeView(TextView view) {
        this.checkTimeView = view;
    }

    public void setEmailMode(boolean emailMode) {
        this.emailMode = emailMode;
    }

    public boolean isCounting() {
        return timer.isCounting();
    }

    public int getRemainingSeconds() {
        return timer.getSecondsLeft();
    }

    /** Sends the request; the countdown starts once the server accepted it. */
    public void requestCode(String url) {
        // doInBackground runs off the main thread and onPostExecute runs on it, so the views are
        // touched only on the main thread.
        new AsyncTask<String, Void, String[]>() {
            @Override
            protected String[] doInBackground(String... params) {
                String json = HttpUtils.get(params[0]);
                // A null or blank response counts as a network failure, result "0".
                if (json == null || json.trim().length() == 0) {
                    return new String[]{"0", "网络出错了，请稍后重试吧"};
                }
                try {
                    JSONObject root = new JSONObject(json);
                    // The result is kept as a string so both parts fit in one array. A missing
                    // result becomes "0" and a missing errorMsg becomes null.
                    return new String[]{String.valueOf(root.optInt("result")), root.optString("errorMsg", null)};
                } catch (Exception e) {
                    return new String[]{"0", "数据出错"};
                }
            }

            @Override
            protected void onPostExecute(String[] result) {
                // Only result 1 counts as sent; any other code, including a parse failure, takes
                // the failure branch.
                onCodeRequested("1".equals(result[0]), result[1]);
            }
        }.execute(url);
    }

    void onCodeRequested(boolean sent, String errorMsg) {
        if (sent) {
            if (tipsView != null) {
                tipsView.setVisibility(View.VISIBLE);
                tipsView.setText(emailMode ? "验证码已发送到您的邮箱，请查收" : "验证码已发送到您的手机，请查收");
            }
            // A new request during a running wait restarts it, because startCountdown first
            // removes the pending tick.
            timer.startCountdown(WAIT_SECONDS, 1);
        } else {
            ToastUtil.show(context, errorMsg != null ? errorMsg : "验证码发送失败，请稍后重试");
            // Called directly rather than through the timer, so the views are enabled again even
            // though no countdown ran.
            onCountdownReset();
        }
    }

    @Override
    public void onCountdownTick(int secondsLeft) {
        if (countdownView != null) {
            // Disabled during the wait so no new request can start; onCountdownReset enables it
            // again.
            countdownView.setEnabled(false);
            countdownView.setText(secondsLeft + "s后重新获取");
        }
        if (checkTimeView != null) {
            checkTimeView.setVisibility(View.VISIBLE);
            checkTimeView.setText(secondsLeft + "秒");
        }
    }

    @Override
    public void onCountdownFinished() {
        if (checkTimeView != null) {
            checkTimeView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCountdownReset() {
        if (countdownView != null) {
            countdownView.setEnabled(true);
            countdownView.setText("重新获取");
        }
        if (sendButton != null) {
            sendButton.setEnabled(true);
        }
    }
}
