/*
 * Ends the remark screen after saving. It hides the wait view, returns the edited remark text to
 * the caller as RESULT_OK and finishes.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class RemarkResultRunnable implements Runnable {
    final RemarkSaveTask parent;

    RemarkResultRunnable(RemarkSaveTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.waitView.setVisibility(View.GONE);
        Intent intent = new Intent();
        // The result Intent nests this Bundle under the extra key args, with the edit text,
        // exactly as typed, under key remark.
        Bundle bundle = new Bundle();
        bundle.putString("remark", parent.activity.nameEdit.getText().toString());
        intent.putExtra("args", bundle);
        parent.activity.setResult(Activity.RESULT_OK, intent);
        parent.activity.activity.finish();
    }
}
