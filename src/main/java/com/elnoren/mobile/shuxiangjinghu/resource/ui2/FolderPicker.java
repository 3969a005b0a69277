package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

/**
 * Names under which callers implement the folder choice of the folder dialog
 * (ResourceSelector / FolderMoveDialog): the chosen folder's id and resource.
 */
public class FolderPicker {

    public interface OnFolderSelectedListener extends FolderMoveDialog.OnFolderSelectedListener {
    }

    public interface FolderSelectListener extends FolderMoveDialog.OnFolderSelectedListener {
    }
}
