/*
 * Lets the user confirm moving a conversation into or out of a folder. The "in" flag on the host
 * activity's intent chooses which of the two option labels is shown. Cancel finishes with
 * RESULT_CANCELED. Confirm and both labels finish with RESULT_OK and return the original intent,
 * so the caller gets back its own extras, including "in".
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.BaseFragment2;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;

/**
 * 移动群聊界面到文件夹
 */

public class MoveToFolderFragment extends BaseFragment2 implements View.OnClickListener {
    View container;
    private TextView titleText;
    private Button leftButton;
    private Button rightButton;
    private TextView inText;
    private TextView outText;
    private View dividerView;
    /**
     * Read once in onAttach; true shows the in-folder option, and false shows the out-of-folder
     * option.
     */
    private boolean isIn;
    private Activity activity;
    private ConversationInfo conversationInfo ;
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // Both extras are read from the host activity's intent, not from fragment arguments; a
        // missing "in" extra counts as false.
        isIn = this.activity.getIntent().getBooleanExtra("in",false);
        conversationInfo = this.activity.getIntent().getParcelableExtra("conversationInfo");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_move_to_folder,null);
        initViews(view);
        return view;
    }

    private void initViews(View view){
        container = view.findViewById(R.id.rlContainer);
        titleText = (TextView)view.findViewById(R.id.tvTitle);
        titleText.setText("移动到");

        leftButton = (Button)view.findViewById(R.id.btnLeft);
        leftButton.setOnClickListener(this);
        rightButton = (Button)view.findViewById(R.id.btnRight);
        rightButton.setText("确定");
        rightButton.setTextColor(getResources().getColor(R.color.user_change_btn));
        // The size is in scaled pixels, the default unit of TextView.setTextSize.
        rightButton.setTextSize(16);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
        inText = (TextView)view.findViewById(R.id.tv_in);
        outText = (TextView)view.findViewById(R.id.tv_out);
        dividerView = view.findViewById(R.id.viewline);

        // Only one of the two labels is visible, so one tappable option is offered beside the
        // confirm button.
        if (isIn){
            inText.setVisibility(View.VISIBLE);
            outText.setVisibility(View.GONE);
        }else {
            inText.setVisibility(View.GONE);
            outText.setVisibility(View.VISIBLE);
        }

        dividerView.setVisibility(View.VISIBLE);
        container.setBackgroundColor(getResources().getColor(R.color.white));
        outText.setOnClickListener(this);
        inText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by identity against the stored fields; views not listed here are
        // ignored.
        if (v.equals(leftButton)){
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }else if (v.equals(rightButton)){
            // The intent that started the activity is returned as the result data, so the caller
            // reads the same extras it sent.
            activity.setResult(Activity.RESULT_OK,activity.getIntent());
            activity.finish();
        }else if (v.equals(outText)){
            activity.setResult(Activity.RESULT_OK,activity.getIntent());
            activity.finish();
        }else if (v.equals(inText)){
            activity.setResult(Activity.RESULT_OK,activity.getIntent());
            activity.finish();
        }
    }
}
