/*
 * Edit screen for one system app. It shows which folder the app is in and can return the app to
 * its caller with the folder flipped: finishWithResult turns a cfid of 0 into -1 and any other
 * value into 0, then replies with RESULT_OK. onCreate reads the resource before initViews, which
 * uses it for the folder label. The back and folder-row clicks are handed to listener objects that
 * get this activity.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

public class SystemAppEditActivity extends FragmentHost
{
    private Button leftButton;
    private TextView titleView;
    private TextView folderNameView;
    private LinearLayout folderLayout;
    private Resource resource;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_app_edit);

        // The resource sent by SystemAppActivity under "resource"; finishWithResult uses it
        // without a null check, so the caller must pass it.
        resource = getIntent().getParcelableExtra("resource");
        initViews();
    }

    private void initViews() {
        leftButton = (Button) findViewById(R.id.btnLeft);
        leftButton.setOnClickListener(new EditBackClickListener(this));
        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText(getString(R.string.folder_move_to));
        folderNameView = (TextView) findViewById(R.id.tvFolderName);
        if (resource != null) {
            // cfid 0 shows the root-folder label and any other value shows the system-app label;
            // with no resource, the label keeps its layout text.
            if (resource.getCfid() == 0)
                folderNameView.setText(getString(R.string.note_root));
            else
                folderNameView.setText(getString(R.string.system_app));
        }
        folderLayout = (LinearLayout) findViewById(R.id.llFolder);
        folderLayout.setOnClickListener(new FolderPickClickListener(this));
    }

    final void finishWithResult()
    {
        // The flip: 0 becomes -1, which SystemAppActivity treats as moved out and removes from its
        // list, and any other value becomes 0. For example, an app at cfid 0 comes back with -1.
        if (resource.getCfid() == 0)
            resource.setCfid(-1);
        else
            resource.setCfid(0);
        Intent data = new Intent();
        Bundle resultData = new Bundle();
        // Packed as a parcelable inside a "data" bundle, which is the shape
        // SystemAppActivity.onActivityResult reads.
        resultData.putParcelable("resource", resource);
        data.putExtra("data", resultData);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
