/*
 * Drives the voice call screen on top of the VoiceCallManager singleton, which owns the call
 * itself. onCreate either sets up and prepares a new call from the intent's username and
 * isComingCall extras or, when a call is already active, reattaches to it by showing its elapsed
 * time and removing the floating view. While resumed, the activity is registered on EventBus:
 * TokenStub events redraw the layout for the current calling state, and LongHolder events update
 * the timer text. The shrink button closes the screen and hands the call to a floating window, and
 * onDestroy clears CallManager2's callAllowed flag.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.b.LongHolder;
import com.elnoren.mobile.shuxiangjinghu.chat.b.TokenStub;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.CallManager;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.CallManager2;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.VoiceCallManager;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.ToastUtils;
import com.fanzhou.widget.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoiceCallActivity extends FragmentHost implements View.OnClickListener {


	private ImageView refuseButton;
	private ImageView answerButton;
	private LinearLayout comingCallLayout;
	private LinearLayout hangupCallLayout;
	private TextView callStateText;
	private TextView nickText;
	private TextView callingDurationText;
	private ImageView hangupButton;
	private TextView chronometerText;
	private RelativeLayout voiceControlLayout;

	private CircleImageView avatarView;
	private ImageView muteButton;
	private ImageView handsFreeButton;

	private ImageView shrinkButton;

	private VoiceCallManager callManager;

	private TextView hangupText;
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restored instance closes at once instead of rebuilding the screen from saved state.
		if (savedInstanceState != null) {
			finish();
			return;
		}
		setContentView(R.layout.activity_voice_call);

		comingCallLayout = (LinearLayout) findViewById(R.id.ll_coming_call);
		hangupCallLayout = (LinearLayout) findViewById(R.id.ll_hangup_call);
		refuseButton = (ImageView) findViewById(R.id.btn_refuse_call);
		answerButton = (ImageView) findViewById(R.id.btn_answer_call);
		hangupButton = (ImageView) findViewById(R.id.btn_hangup_call);
		hangupText = (TextView) findViewById(R.id.tvHangup);
		muteButton = (ImageView) findViewById(R.id.iv_mute);
		handsFreeButton = (ImageView) findViewById(R.id.iv_handsfree);

		callStateText = (TextView) findViewById(R.id.tv_call_state);
		nickText = (TextView) findViewById(R.id.tv_nick);
		callingDurationText = (TextView) findViewById(R.id.tv_calling_duration);
		chronometerText = (TextView) findViewById(R.id.chronometer);
		voiceControlLayout = (RelativeLayout) findViewById(R.id.ll_voice_control);
		avatarView = (CircleImageView) findViewById(R.id.swing_card);

		shrinkButton = (ImageView) findViewById(R.id.iv_shrink);

		refuseButton.setOnClickListener(this);
		answerButton.setOnClickListener(this);
		hangupButton.setOnClickListener(this);
		muteButton.setOnClickListener(this);
		handsFreeButton.setOnClickListener(this);
		shrinkButton.setOnClickListener(this);

		// 锁屏时也显示通话界面并保持屏幕常亮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
				| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

		// The intent extras are read only for a new call; an active call keeps the peer and
		// direction it already has.
		if (!VoiceCallManager.isActive()) {
			callManager = VoiceCallManager.getInstance(getApplication());
			String uid = getIntent().getStringExtra("username");
			boolean isComingCall = getIntent().getBooleanExtra("isComingCall", false);
			callManager.setupCall(uid, isComingCall);
			callManager.prepare();
		} else {
			callManager = VoiceCallManager.getInstance(getApplication());
			// Passing null makes updateCallTime read the elapsed time from the manager rather than
			// from an event.
			updateCallTime(null);
			callManager.removeFloatingView();
		}
		// Both run after the branch, so the name, avatar and layout come from whichever call the
		// manager now holds.
		updateUserInfo();
		updateCallUi();
	}





	private void updateUserInfo() {
		String displayName = callManager.getDisplayName();
		String avatarUrl = callManager.getAvatarUrl();
		nickText.setText(displayName);
		// With no avatar URL the view keeps the image from its layout.
		if (!TextUtils.isEmpty(avatarUrl)) {
			ErrorUtils.loadImage(this, avatarView, avatarUrl, R.drawable.default_avatar);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_shrink:
			// The activity finishes before the floating window is shown; the call itself lives on
			// in the manager.
			finish();
			callManager.showFloatingWindow();
			break;
		case R.id.iv_mute:
			// After each toggle the new state is read back from the manager to pick the icon, so
			// the icon follows the manager's state.
			callManager.toggleMute();
			if (!callManager.isMuted()) {
				muteButton.setImageResource(R.drawable.icon_mute_normal);
			} else {
				muteButton.setImageResource(R.drawable.icon_mute_on);
			}
			break;
		case R.id.iv_handsfree:
			callManager.toggleSpeaker();
			if (!callManager.isSpeakerOn()) {
				handsFreeButton.setImageResource(R.drawable.icon_speaker_normal);
			} else {
				handsFreeButton.setImageResource(R.drawable.icon_speaker_on);
			}
			break;
		// These cases only call the manager; the layout changes the next time updateCallUi runs.
		case R.id.btn_hangup_call:
			callManager.hangUp();
			break;
		case R.id.btn_refuse_call:
			callManager.rejectCall();
			break;
		case R.id.btn_answer_call:
			callManager.answerCall();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back moves the whole task behind other tasks instead of finishing, so the call screen is
		// not destroyed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			moveTaskToBack(true);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private static View getContentView(Activity activity) {
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs on every destroy, including the shrink path, which finishes this activity.
		CallManager2.getInstance().callAllowed = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Events sent while the activity is paused are not received here; onResume redraws from
		// the manager's current state to catch up.
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EventBus.getDefault().register(this);
		updateCallUi();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void updateCallingStatus(TokenStub tokenStub) {
		updateCallUi();
	}

	private void updateCallUi() {
		// Maps the manager's calling state onto the screen. Before the call is live, outgoing
		// calls show the hang-up bar and incoming calls show answer and refuse; once in a call,
		// the controls, shrink button and timer appear. Ending states only show a toast, and
		// FINISH alone closes the screen.
		CallManager.CallingState callState = callManager.getCallingState();
		if (CallManager.CallingState.CONNECTING.equals(callState) || CallManager.CallingState.CONNECTED.equals(callState) || CallManager.CallingState.NORMAL.equals(callState)) {
			if (!callManager.isComingCall()) {
				// 呼出
				comingCallLayout.setVisibility(View.GONE);
				hangupCallLayout.setVisibility(View.VISIBLE);
				shrinkButton.setVisibility(View.GONE);
				voiceControlLayout.setVisibility(View.GONE);
				callStateText.setText(R.string.have_connected_with);
			} else {
				// 来电
				comingCallLayout.setVisibility(View.VISIBLE);
				hangupCallLayout.setVisibility(View.GONE);
				shrinkButton.setVisibility(View.GONE);
				voiceControlLayout.setVisibility(View.GONE);
				callStateText.setText(R.string.have_connected_with_not);
			}
		} else if (CallManager.CallingState.IN_CALL.equals(callState)) {
			comingCallLayout.setVisibility(View.GONE);
			hangupCallLayout.setVisibility(View.VISIBLE);
			shrinkButton.setVisibility(View.VISIBLE);
			voiceControlLayout.setVisibility(View.VISIBLE);
			callStateText.setText(R.string.In_the_call);
			hangupText.setText("挂断");
			chronometerText.setVisibility(View.VISIBLE);
		} else if (CallManager.CallingState.UNANSWERED.equals(callState) || CallManager.CallingState.OFFLINE.equals(callState) || CallManager.CallingState.NORESPONSE.equals(callState)) {
			ToastUtils.showToast(this, "聊天已取消");
		}  else if (CallManager.CallingState.REFUESD.equals(callState)) {
			ToastUtils.showToast(this, "已拒绝,通话结束");
		} else if (CallManager.CallingState.BEREFUESD.equals(callState)) {
			if (!callManager.isComingCall()) {
				ToastUtils.showToast(this, "对方拒绝了你的语音聊天要求");
			} else {
				ToastUtils.showToast(this, "对方已挂断,聊天结束");
			}
		} else if (CallManager.CallingState.DISCONNNECTED.equals(callState) || CallManager.CallingState.ERROR.equals(callState)) {
			ToastUtils.showToast(this, "通话结束");
		} else if (CallManager.CallingState.FINISH.equals(callState)) {
			finishLater();
		} else if (CallManager.CallingState.CANCED.equals(callState)) {
			if (!callManager.isComingCall()) {
				callStateText.setText(R.string.have_connected_with);
				ToastUtils.showToast(this, "聊天已取消");
			}
		} else if (CallManager.CallingState.BUSY.equals(callState)) {
			ToastUtils.showToast(this, "对方正在通话中");
		}
	}
	
	private void finishLater() {
		// The close is delayed by 200 ms through a FinishActivityRunnable posted on this
		// activity's handler.
		handler.postDelayed(new FinishActivityRunnable(this), 200);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void updateCallTime(LongHolder longHolder) {
		// A null holder, as passed from onCreate, falls back to the manager's elapsed time.
		long millis = longHolder != null ? longHolder.getValue() : callManager.getElapsedTime();
		SimpleDateFormat formatter = new SimpleDateFormat( millis >= 3600000L ? "HH:mm:ss" : "mm:ss" );
		// GMT makes the millis format as a duration: 83000 ms gives "01:23". Hours show from one
		// hour on, so 3725000 ms gives "01:02:05".
		formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		String time = formatter.format(millis);
		chronometerText.setText(time);
	}

}
