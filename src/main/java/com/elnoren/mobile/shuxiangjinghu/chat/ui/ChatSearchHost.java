package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.util.SmileUtils;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

/**
 * The input footer of a chat: the text input with its send button, the "按住 说话" button of voice
 * messages, the emoticon panel and the attachment panel (OperationFragment). What the user does
 * goes to the host activity, which must implement OperationListener. While the record button is
 * held, isRecording is true and the activity takes over the touches.
 */
public class ChatSearchHost extends Fragment implements View.OnClickListener {

    EditText etInput;
    Button btnSend;
    Button btnMore;
    Button btnEmoji;
    Button btnVoice;
    Button btnRecord;
    View vEmojiPanel;
    View vAttachPanel;
    GridView gvEmoji;
    boolean voiceMode;
    boolean recording;
    boolean silent;
    String silentTip;
    OperationListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OperationListener) {
            listener = (OperationListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_footer, container, false);
        etInput = (EditText) view.findViewById(R.id.et_input);
        btnSend = (Button) view.findViewById(R.id.btn_send);
        btnMore = (Button) view.findViewById(R.id.btn_more);
        btnEmoji = (Button) view.findViewById(R.id.btn_emoji);
        btnVoice = (Button) view.findViewById(R.id.btn_voice);
        btnRecord = (Button) view.findViewById(R.id.btn_record);
        vEmojiPanel = view.findViewById(R.id.v_emoji_panel);
        vAttachPanel = view.findViewById(R.id.fl_operation);
        gvEmoji = (GridView) view.findViewById(R.id.gv_emoji);
        btnSend.setOnClickListener(this);
        btnMore.setOnClickListener(this);
        btnEmoji.setOnClickListener(this);
        btnVoice.setOnClickListener(this);
        etInput.setOnClickListener(this);
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSendButton();
            }
        });
        btnRecord.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && !silent) {
                    recording = true;
                    btnRecord.setText("松开 结束");
                    btnRecord.setPressed(true);
                    if (listener != null) {
                        listener.onRecordStart();
                    }
                    return true;
                }
                return false;
            }
        });
        final ExpressionAdapter emojiAdapter = new ExpressionAdapter(getActivity(), R.layout.row_expression,
                SmileUtils.getEmoticons());
        gvEmoji.setAdapter(emojiAdapter);
        gvEmoji.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (listener != null) {
                    listener.onEmojiSelected(emojiAdapter.getItem(position));
                }
            }
        });
        getChildFragmentManager().beginTransaction().replace(R.id.fl_operation, new OperationFragment())
                .commitAllowingStateLoss();
        updateSendButton();
        if (silent) {
            setSilent(true, silentTip);
        }
        return view;
    }

    void updateSendButton() {
        boolean hasText = etInput.getText().length() > 0;
        btnSend.setVisibility(hasText && !voiceMode ? View.VISIBLE : View.GONE);
        btnMore.setVisibility(hasText && !voiceMode ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == btnSend) {
            if (listener != null && listener.onSend(etInput.getText())) {
                etInput.setText("");
            }
        } else if (v == btnMore) {
            boolean show = vAttachPanel.getVisibility() != View.VISIBLE;
            hideKeyboard();
            hidePanels();
            if (show) {
                vAttachPanel.setVisibility(View.VISIBLE);
            }
        } else if (v == btnEmoji) {
            boolean show = vEmojiPanel.getVisibility() != View.VISIBLE;
            hideKeyboard();
            hidePanels();
            if (show) {
                setVoiceMode(false);
                vEmojiPanel.setVisibility(View.VISIBLE);
            }
        } else if (v == btnVoice) {
            hideKeyboard();
            hidePanels();
            setVoiceMode(!voiceMode);
        } else if (v == etInput) {
            hidePanels();
        }
    }

    void setVoiceMode(boolean voice) {
        voiceMode = voice;
        btnRecord.setVisibility(voice ? View.VISIBLE : View.GONE);
        etInput.setVisibility(voice ? View.GONE : View.VISIBLE);
        btnVoice.setText(voice ? "键盘" : "语音");
        updateSendButton();
    }

    public String getInputText() {
        return etInput == null ? "" : etInput.getText().toString();
    }

    public void setInputText(String text) {
        if (etInput != null) {
            etInput.setText(text);
            etInput.setSelection(etInput.getText().length());
        }
    }

    public boolean isRecording() {
        return recording;
    }

    public void resetRecordButton() {
        recording = false;
        if (btnRecord != null) {
            btnRecord.setPressed(false);
            btnRecord.setText("按住 说话");
        }
    }

    public void hideKeyboard() {
        if (etInput == null || getActivity() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
    }

    public void hidePanels() {
        if (vEmojiPanel != null) {
            vEmojiPanel.setVisibility(View.GONE);
            vAttachPanel.setVisibility(View.GONE);
        }
    }

    /** An attachment item was chosen: the panel closes, the activity does the rest. */
    public void onAttachmentClicked(int attachment) {
        hidePanels();
    }

    /** Writes the emoticon's code at the cursor, shown as its picture. */
    public void insertEmoji(SmileUtils.Emoticon emoticon) {
        if (etInput == null || emoticon == null) {
            return;
        }
        int start = Math.max(etInput.getSelectionStart(), 0);
        etInput.getText().insert(start, emoticon.getCode());
        etInput.setText(SmileUtils.getSmiledText(getActivity(), etInput.getText()));
        etInput.setSelection(Math.min(start + emoticon.getCode().length(), etInput.getText().length()));
    }

    /** Writes "@name " at the cursor and opens the keyboard. */
    public void insertAtPerson(ContactPersonInfo person) {
        if (etInput == null || person == null) {
            return;
        }
        setVoiceMode(false);
        String name = TextUtils.isEmpty(person.getShowName()) ? person.getName() : person.getShowName();
        int start = Math.max(etInput.getSelectionStart(), 0);
        etInput.getText().insert(start, "@" + name + " ");
        etInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etInput, 0);
    }

    /** A muted member cannot write: the input is locked and shows the tip instead. */
    public void setSilent(boolean silent, String tip) {
        this.silent = silent;
        this.silentTip = tip;
        if (etInput == null) {
            return;
        }
        if (silent) {
            hideKeyboard();
            hidePanels();
            setVoiceMode(false);
            etInput.setText("");
            etInput.setHint(tip);
        } else {
            etInput.setHint("");
        }
        etInput.setEnabled(!silent);
        btnVoice.setEnabled(!silent);
        btnEmoji.setEnabled(!silent);
        btnMore.setEnabled(!silent);
    }
}
