/*
 * Hosts two radio tabs for a user's follow lists: the people the user follows and the people who
 * follow the user. createFragment builds the list for a tab id. It picks ContactListFragment when
 * the intent's isCurrentUser flag is true, and otherwise UserContactsFragment plus the serialized
 * user. FollowTabChangeListener, attached to the radio group, receives tab changes. When the
 * screen shows another user, initTabs relabels both tabs with a pronoun chosen from that user's
 * sex.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

public class MyFollowToFollowMeActivity extends FragmentHost implements View.OnClickListener {
    private Button btnLeft;
    FragmentManager fragmentManager;
    private RadioGroup rgContent;
    private RadioButton rbMy;
    private RadioButton rbMet;
    private boolean localuser = false;
    private UserInfo user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfollowtofollowme);
        // Without this extra, localuser stays false, and then the "user" extra must be present,
        // because initTabs calls getSex on it.
        localuser = getIntent().getBooleanExtra("isCurrentUser", false);
        user = (UserInfo)getIntent().getSerializableExtra("user");
        initViews();
        // initViews must run before initTabs, so the radio group already has its change listener
        // when the first tab is checked.
        initTabs();
    }

    private void initViews() {
        btnLeft = (Button) findViewById(R.id.btnLeft);
        btnLeft.setOnClickListener(this);
        fragmentManager = getSupportFragmentManager();
        rgContent = (RadioGroup) findViewById(R.id.rg_tab);
        rgContent.setOnCheckedChangeListener(new FollowTabChangeListener(this));
    }

    /**
     * Both tabs pass ui_flag 11 and differ only in isfollower: 1 for rb_myradio and 0 for
     * rb_myradiome. Any other id leaves oldFrag null and returns null. Example: for another user
     * on rb_myradiome, the result is a UserContactsFragment holding isfollower 0, ui_flag 11 and
     * the user.
     */
    public Fragment createFragment(int rbId) {
        Fragment oldFrag = null;
        Bundle args;
        switch (rbId) {
            case R.id.rb_myradio:
                if (localuser) {
                    oldFrag = new ContactListFragment();
                    args = new Bundle();
                    args.putInt("isfollower", 1);
                    args.putInt("ui_flag", 11);
                } else {
                    oldFrag = new UserContactsFragment();
                    args = new Bundle();
                    args.putInt("isfollower", 1);
                    args.putInt("ui_flag", 11);
                    args.putSerializable("user", user);
                }
                oldFrag.setArguments(args);
                break;
            case R.id.rb_myradiome:
                if (localuser) {
                    oldFrag = new ContactListFragment();
                    args = new Bundle();
                    args.putInt("isfollower", 0);
                    args.putInt("ui_flag", 11);
                } else {
                    oldFrag = new UserContactsFragment();
                    args = new Bundle();
                    args.putInt("isfollower", 0);
                    args.putInt("ui_flag", 11);
                    args.putSerializable("user", user);
                }
                oldFrag.setArguments(args);
                break;
        }
        return oldFrag;
    }

    private void initTabs() {
        rbMy = (RadioButton) findViewById(R.id.rb_myradio);
        // Checking the first tab here lets the radio group report that initial choice to the
        // listener attached in initViews.
        rbMy.setChecked(true);
        rbMet = (RadioButton) findViewById(R.id.rb_myradiome);
        // For the current user, the tab labels from the layout stay unchanged.
        if (!localuser) {
            int gender = user.getSex();
            String status = "";
            String status_me = "";
            //"他","她"需要根据用户性别显示
            if (gender == 1) {
                status = "他关注的";
                status_me = "关注他的";
            } else if (gender == 0) {
                status = "她关注的";
                status_me = "关注她的";
            } else {
                status = "ta关注的";
                status_me = "关注ta的";
            }
            rbMy.setText("" + status);
            rbMet.setText("" + status_me);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLeft:
                finish();
                break;
        }
    }
}
