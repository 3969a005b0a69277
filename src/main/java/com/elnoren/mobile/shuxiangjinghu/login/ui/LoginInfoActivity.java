/*
 * Hosts a UserDetailFragment built from the intent extras, such as the "uid" the static starters
 * put in. On recreation it reuses the fragment already in the container instead of adding a second
 * one. Back always returns RESULT_OK, carrying the fragment's result intent when it supplies one.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.R;

public class LoginInfoActivity extends FragmentHost {
    private UserDetailFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_container);
        FragmentManager manager = getSupportFragmentManager();
        Bundle args = getIntent().getExtras();
        // After recreation the restored fragment is found here, so the arguments are set only on a
        // new instance.
        fragment = (UserDetailFragment) manager.findFragmentById(R.id.container);
        if (fragment == null) {
            fragment = new UserDetailFragment();
            fragment.setArguments(args);
            manager.beginTransaction().add(R.id.container, fragment).commit();
        }
    }

    @SuppressWarnings("UnusedParameters") @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // The fragment decides whether the caller gets data; a null intent means a plain
        // RESULT_OK.
        Intent intent = fragment.getResultIntent();
        if (intent == null) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    public static void start(Context context, String uid) {
        Intent intent = new Intent(context, LoginInfoActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    /**
     * Use this variant when the caller needs the result; start() ignores it.
     */
    public static void startForResult(Activity context, String uid, int requestCode) {
        Intent intent = new Intent(context, LoginInfoActivity.class);
        intent.putExtra("uid", uid);
        context.startActivityForResult(intent, requestCode);
    }
}
