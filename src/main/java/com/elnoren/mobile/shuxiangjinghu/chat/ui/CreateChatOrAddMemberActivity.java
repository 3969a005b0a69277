/*
 * Shows a full-screen wait indicator while GroupChatLauncher either creates an IM group or adds
 * the selected people to an existing group, and the outcome goes to GroupCreateCallback. The
 * intent supplies the selection, the group id, the group name and the creation source; without a
 * selection the activity finishes at once.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.elnoren.core.ElnorenBaseActivity;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.GroupChatLauncher;
import com.elnoren.mobile.shuxiangjinghu.contacts.SelPersonInfo;
import com.easemob.chat.EMGroup;

public class CreateChatOrAddMemberActivity extends ElnorenBaseActivity {
    private SelPersonInfo selPerson;
    private String imGroupId;
    private String groupName;
    View loadingBar;
    private TextView loadingText;
    EMGroup group = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wait_circle_bar_with_text_match_parent_transprent);
        initViews();
        Intent intent = getIntent();
        selPerson = intent.getParcelableExtra("selPersonInfo");
        imGroupId = intent.getStringExtra("imGroupId");
        groupName = intent.getStringExtra("groupName");
        // Defaults to 0 when the intent has no value.
        int chatCreateFrom = intent.getIntExtra("chatCreateFrom", 0);
        if (selPerson == null) {
            finish();
        } else {
            createGroupOrAddMember(chatCreateFrom);
        }
    }

    private void initViews() {
        loadingBar = view(R.id.pbWait);
        loadingText = (TextView) view(R.id.tvLoading);
        loadingText.setText("请稍等...");
        loadingText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * An empty or missing imGroupId means a new group named groupName, with chatCreateFrom passed
     * along; otherwise the selection is added to that existing group.
     */
    private void createGroupOrAddMember(int chatCreateFrom) {
        GroupChatLauncher launcher = new GroupChatLauncher(this, selPerson, new GroupCreateCallback(this));
        if (TextUtils.isEmpty(imGroupId)) {
            launcher.startWithType(groupName, chatCreateFrom);//创建 IM 群
        } else {
            launcher.addMembersToGroup(imGroupId); //添加群成员
        }
    }
}
