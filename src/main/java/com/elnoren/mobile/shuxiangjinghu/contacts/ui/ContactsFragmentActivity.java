package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.ui.SwipeModeActivity;

public class ContactsFragmentActivity extends SwipeModeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        Intent intent = getIntent();
        // The "args" bundle is passed through unchanged. getBundleExtra gives null when the extra
        // is absent, and that null reaches newInstance.
        Bundle bundle = intent.getBundleExtra("args");
        ChooseMemberActivity fragment = ChooseMemberActivity.newInstance(bundle);

        // The fragment fills R.id.flContainer from activity_common_fragment, so that layout must
        // define it. A recreated activity keeps the restored one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.flContainer, fragment).commit();
        }
    }
}
