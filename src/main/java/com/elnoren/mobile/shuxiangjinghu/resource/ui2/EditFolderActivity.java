package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.os.Bundle;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.R;

/**
 * Edits the resources of a folder (order, moving, deleting): hosts ResourceEditFragment with the
 * folderId and editMode extras.
 */
public class EditFolderActivity extends FragmentHost {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        if (savedInstanceState == null) {
            ResourceEditFragment fragment = new ResourceEditFragment();
            fragment.setArguments(getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle());
            getSupportFragmentManager().beginTransaction().add(R.id.flContainer, fragment).commit();
        }
    }
}
