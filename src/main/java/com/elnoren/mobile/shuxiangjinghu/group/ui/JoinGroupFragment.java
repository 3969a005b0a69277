/*
 * Shows a hint, an invite-code field and a join button; join trims the code, rejects an empty one
 * with a toast, and otherwise runs the invite request built from the code through
 * GroupActionRunner.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.BaseFragment2;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;

import org.json.JSONObject;

/**
 * 加入小组: joins a group by its invite code.
 */
public class JoinGroupFragment extends BaseFragment2 {
    private EditText codeEdit;

    /**
     * Arguments are only stored; the view built in onCreateView does not read them.
     */
    public static JoinGroupFragment newInstance(Bundle args) {
        JoinGroupFragment fragment = new JoinGroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are built in code on the activity field inherited from BaseFragment2, not inflated
        // from a layout.
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(32, 32, 32, 32);
        TextView hint = new TextView(activity);
        hint.setText("输入小组邀请码加入小组");
        root.addView(hint);
        codeEdit = new EditText(activity);
        codeEdit.setHint("邀请码");
        root.addView(codeEdit);
        Button join = new Button(activity);
        join.setText("加入");
        join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                join();
            }
        });
        root.addView(join);
        return root;
    }

    private void join() {
        // Surrounding spaces are trimmed, so "  ab12 " is sent as "ab12" and blank input counts as
        // empty.
        String code = codeEdit.getText().toString().trim();
        if (code.length() == 0) {
            com.fanzhou.util.ToastUtils.show(activity, "请输入邀请码");
            return;
        }
        // getInviteUrl gets null as its second argument; the callback acts only on success,
        // setting RESULT_OK on the host activity and finishing it, while on failure the screen
        // stays open.
        GroupActionRunner.run(activity, ApiUrls.getInviteUrl(code, null), "已加入小组", new GroupActionRunner.Callback() {
            @Override
            public void onDone(boolean success, JSONObject answer) {
                if (success) {
                    activity.setResult(android.app.Activity.RESULT_OK);
                    activity.finish();
                }
            }
        });
    }
}
