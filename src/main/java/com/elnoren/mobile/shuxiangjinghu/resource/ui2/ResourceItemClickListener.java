/*
 * Routes a tap on a list item: folders open in place, special chapter mode opens a chapter
 * download, choice mode toggles selection, and other items are opened by the resource helper. With
 * a single-selection limit the toggle waits for a ConfirmDialog whose buttons are
 * SelectConfirmListener and DismissDialogListener3. The soft keyboard is hidden after any non-null
 * item is tapped.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.StringUtils;

class ResourceItemClickListener implements AdapterView.OnItemClickListener {

	final ResourceSelectorFragment fragment;
	
	ResourceItemClickListener(ResourceSelectorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
		Resource resource = (Resource) parent.getItemAtPosition(position);
		if (resource == null)
			return;
		// The folder check comes first, so folders are browsed even in choice or chapter mode.
		if (StringUtils.isEqual(resource.getCataid(), "100000017")) {///进入子目录
			fragment.loadFolder(resource);
		} else if (fragment.isSpecialChapterMode()) {
			fragment.openChapterDownload(resource);
		} else {
			if (fragment.adapter.isChoiceMode()) {///处于选择模式
				if (fragment.maxSelectCount == 1) {///只能选一个
					final ConfirmDialog confirmDialog = new ConfirmDialog(fragment.getActivity());
					confirmDialog.setDialogTitle("提示");
					confirmDialog.setMessage("确定选择该资源吗?");
					confirmDialog.setPositiveButton(R.string.ok, new SelectConfirmListener(this, view, position));
					confirmDialog.setNegativeButton(R.string.cancel, new DismissDialogListener3(this));
					confirmDialog.show();
				} else {
					// For any other limit the toggle happens at once, with no dialog.
					fragment.adapter.toggleSelection(view, position);
				}
			} else {
				fragment.resourceHelper.open(resource);
			}
		}
		ErrorUtils.hideSoftInput(fragment.getActivity(), fragment.listView);
	}

}
