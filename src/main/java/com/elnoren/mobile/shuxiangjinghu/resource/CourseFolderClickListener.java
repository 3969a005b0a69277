/*
 * Routes clicks from the folder-creation screen to its activity: the left button goes back, the
 * right button creates the folder, and the clear button empties the folder name field.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.R;

class CourseFolderClickListener implements View.OnClickListener {
    final CourseFolderCreatorActivity activity;

    CourseFolderClickListener(CourseFolderCreatorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnLeft)
            activity.onBackPressed();
        else if (id == R.id.btnRight)
            activity.createFolder();
        else if (id == R.id.ibtn_clear)
            activity.folderNameEdit.setText("");
    }
}
