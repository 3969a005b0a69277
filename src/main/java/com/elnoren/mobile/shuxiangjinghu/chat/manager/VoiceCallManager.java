package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.b.TokenStub;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.dao.ContactManager;
import com.easemob.chat.EMCallStateChangeListener;

import org.greenrobot.eventbus.EventBus;

import java.util.Timer;

/**
 * The one voice call of the app: its peer, state, mute and speaker, the elapsed-time timer and
 * the floating window shown while the call screen is away. The chat SDK stand-in has no call
 * service, so a call that is dialled is reported unreachable (OFFLINE) and an incoming one can
 * only be turned down.
 */
public class VoiceCallManager {

    static VoiceCallManager instance;

    final Context context;
    final WindowManager windowManager;
    View floatingView;
    CallManager.CallingState callingState = CallManager.CallingState.NORMAL;
    long callStartTime;
    SoundPool soundPool;
    int streamId;
    boolean speakerOn;
    private boolean muted;
    private boolean comingCall;
    private String username;
    private Timer timer;
    private final CallStateListener stateListener = new CallStateListener(this);
    private final Handler handler = new Handler(Looper.getMainLooper());

    private VoiceCallManager(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static synchronized VoiceCallManager getInstance(Application application) {
        if (instance == null) {
            instance = new VoiceCallManager(application);
        }
        return instance;
    }

    /** Whether a call is set up (dialling, ringing or talking). */
    public static boolean isActive() {
        return instance != null;
    }

    public void setupCall(String username, boolean comingCall) {
        this.username = username;
        this.comingCall = comingCall;
        this.callingState = CallManager.CallingState.NORMAL;
        this.muted = false;
    }

    /** Dials an outgoing call; an incoming call waits for answer or reject. */
    public void prepare() {
        if (comingCall) {
            return;
        }
        stateListener.onCallStateChanged(EMCallStateChangeListener.CallState.CONNECTING,
                EMCallStateChangeListener.CallError.ERROR_NONE);
        EventBus.getDefault().post(new TokenStub());
        // No call service answers: the peer is unreachable.
        stateListener.onCallStateChanged(EMCallStateChangeListener.CallState.DISCONNNECTED,
                EMCallStateChangeListener.CallError.ERROR_INAVAILABLE);
    }

    public String getUsername() {
        return username;
    }

    public String getDisplayName() {
        ContactPersonInfo contact = username != null ? ContactManager.getInstance(context).getContact(username) : null;
        return contact != null ? contact.getShowName() : username;
    }

    public String getAvatarUrl() {
        ContactPersonInfo contact = username != null ? ContactManager.getInstance(context).getContact(username) : null;
        return contact != null ? contact.getPic() : null;
    }

    public CallManager.CallingState getCallingState() {
        return callingState;
    }

    public boolean isComingCall() {
        return comingCall;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isSpeakerOn() {
        return speakerOn;
    }

    public long getElapsedTime() {
        return callStartTime > 0 ? System.currentTimeMillis() - callStartTime : 0;
    }

    public void toggleMute() {
        muted = !muted;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMicrophoneMute(muted);
    }

    public void toggleSpeaker() {
        if (speakerOn) {
            disableSpeaker();
        } else {
            enableSpeaker();
        }
    }

    void enableSpeaker() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(true);
        speakerOn = true;
    }

    void disableSpeaker() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(false);
        speakerOn = false;
    }

    void startTimer() {
        callStartTime = System.currentTimeMillis();
        stopTimer();
        timer = new Timer();
        timer.schedule(new CallTimerTask(this), 1000, 1000);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /** Ends the call from this side: cancelled before it was answered, finished after. */
    public void hangUp() {
        if (callingState == CallManager.CallingState.IN_CALL) {
            finish();
        } else {
            callingState = CallManager.CallingState.CANCED;
            EventBus.getDefault().post(new TokenStub());
            resetCall();
        }
    }

    public void rejectCall() {
        callingState = CallManager.CallingState.REFUESD;
        EventBus.getDefault().post(new TokenStub());
        resetCall();
    }

    /** Answering needs the call service, which is not there: the call ends with an error. */
    public void answerCall() {
        callingState = CallManager.CallingState.ERROR;
        EventBus.getDefault().post(new TokenStub());
        resetCall();
    }

    private void finish() {
        stopTimer();
        handler.post(new CallFinishTask(this));
    }

    /** Stops the ring, the timer and the audio settings and forgets the call. */
    void resetCall() {
        stopTimer();
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setMicrophoneMute(false);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        speakerOn = false;
        removeFloatingView();
        instance = null;
    }

    /** Shows the small call window over other screens; tapping it goes back to the call. */
    public void showFloatingWindow() {
        if (floatingView != null) {
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.END | Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        floatingView = LayoutInflater.from(context).inflate(R.layout.view_voice_call_floating, null);
        TextView nameView = (TextView) floatingView.findViewById(R.id.tv_call_name);
        nameView.setText(getDisplayName());
        floatingView.setOnClickListener(new FloatingCallClickListener(this));
        try {
            windowManager.addView(floatingView, params);
        } catch (RuntimeException e) {
            // Without the overlay permission the window cannot be shown.
            floatingView = null;
        }
    }

    public void removeFloatingView() {
        if (floatingView != null) {
            try {
                windowManager.removeView(floatingView);
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            floatingView = null;
        }
    }
}
