package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

/**
 * Names under which callers implement the listeners of the folder dialog (ResourceSelector /
 * FolderMoveDialog): the chosen folder, and the end of the dialog.
 */
public class FolderSelector {

    public interface FolderSelectListener extends FolderMoveDialog.OnFolderSelectedListener {
    }

    public interface FragmentRefreshListener extends FolderMoveDialog.OnFinishListener {
    }
}
