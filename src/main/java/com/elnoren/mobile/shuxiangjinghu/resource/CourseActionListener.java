/*
 * Handles row actions from ResCourseAdapter for a ResourceSearchFragment. Only delete does
 * anything: it asks for confirmation in a ConfirmDialog built on the fragment's activity. Open and
 * share have empty bodies, and every row reports item type 0.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import com.elnoren.core.widget.ConfirmDialog;

class CourseActionListener implements ResCourseAdapter.ActionListener {
    final ResourceSearchFragment fragment;

    CourseActionListener(ResourceSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOpen(Resource res) {
    }

    @Override
    public void onDelete(final Resource res) {
        // Delete is confirmed first. DeleteConfirmListener runs only on the positive button.
        ConfirmDialog dialog = new ConfirmDialog(this.fragment.getActivity());
        dialog.setMessage("真的要删除课程吗(>﹏<)");
        dialog.setNegativeButton("取消", new DialogDismissListener(this, dialog));
        dialog.setPositiveButton("确定", new DeleteConfirmListener(this, res));
        dialog.show();
    }

    @Override
    public void onShare(Resource res) {
    }

    @Override
    public int getItemType(Resource resource) {
        // The type is the same for every resource, so the adapter treats all rows as one kind.
        return 0;
    }
}
