/*
 * Row-action callbacks for ResourceListFragment's list. Each action reads or changes the
 * fragment's fields: its list view, results, context, selected resource and listeners. Deletion
 * picks its flow by the resource's folder id and cataid: an immediate removal, a folder delete, or
 * a confirmation dialog whose buttons are wired to the listener classes in this package.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.Intent;

import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.fanya.common.FanyaUserHelper;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.ui.CompleteUserNameActivity;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceSelector;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppRefresher;
import com.fanzhou.util.StringUtils;
import com.umeng.analytics.MobclickAgent;

class ResourceItemListener implements ResourceListAdapter.ListCallback {
	final ResourceListFragment fragment;

	ResourceItemListener(ResourceListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDelete(int position, Resource resource) {
		// Items inside the bookmark folder are removed at once, with no prompt.
		if (resource.getCfid() == FolderShelfFragment.BOOKMARK_FOLDER_ID) {
			fragment.removeResource("single", resource.getKey(), resource.getCataid());
			fragment.listView.closeOpenedItem();
		} else {
			// The dialog is created for every type, but for folders deleteFolder takes over and
			// this dialog is never shown.
			ConfirmDialog dialog = new ConfirmDialog(fragment.context);
			if (StringUtils.isEqual(resource.getCataid(), "100000017")) {//文件夹
				fragment.deleteFolder(position, resource);
			} else if (StringUtils.isEqual(resource.getCataid(), "100000002")) {//课程
				dialog.setMessage("真的要删除课程吗(>﹏<)");
				dialog.setNegativeButton("取消", new DeleteCancelListener(this, dialog));
				dialog.setPositiveButton("确定", new DeleteConfirmListener(this, position, resource));
				dialog.show();
			} else if (StringUtils.isEqual(resource.getCataid(), "100000001")) {
				// Chooses the message by whether the item's creator id equals the logged-in user's
				// id; a null creator id gets the second message.
				if (ResourceUtils.getCreatorId(resource.getContent()) != null &&
						ResourceUtils.getCreatorId(resource.getContent()).equals(FanyaUserHelper.getUserId(fragment.context))) {
					dialog.setMessage(fragment.getString(R.string.something_xuexitong_isdeleteclloction, "(>﹏<)"));
				} else {
					dialog.setMessage(fragment.getString(R.string.something_xuexitong_isremoveclloction, "(>﹏<)"));
				}
				dialog.setNegativeButton(fragment.getString(R.string.something_xuexitong_cancle), new RemoveCancelListener(this, dialog));
				dialog.setPositiveButton(fragment.getString(R.string.something_xuexitong_ok), new ResourceDeleteListener(this, position, resource));
				dialog.show();
			} else {
				// Any other cataid uses the remove wording, and its buttons go to
				// DialogDismissListener3 and ResourceRemoveListener.
				dialog.setMessage(fragment.getString(R.string.something_xuexitong_isremoveclloction, "(>﹏<)"));
				dialog.setNegativeButton(fragment.getString(R.string.something_xuexitong_cancle), new DialogDismissListener3(this, dialog));
				dialog.setPositiveButton(fragment.getString(R.string.something_xuexitong_ok), new ResourceRemoveListener(this, position, resource));
				dialog.show();
			}
			// Runs as soon as a prompt is shown or a folder delete starts, before the user
			// confirms anything.
			WebAppRefresher.getInstance().notifyChanged(1);
		}
	}

	@Override
	public void onItemReset(Resource resource) {
		fragment.listView.closeOpenedItem();
	}

	@Override
	public void onMove(Resource resource) {
		UserInfo user = LoginManager.getInstance(fragment.context).getCurrentUser();
		// A user in login state 1 with no real name is sent to CompleteUserNameActivity first, and
		// the folder picker does not open.
		if (user.getLoginState() == 1 && StringUtils.isEmpty(user.getRealName())) {
			Intent intent = new Intent(fragment.context, CompleteUserNameActivity.class);
			fragment.context.startActivity(intent);
		} else {
			// Leaves the passed resource as it is; the picker gets its own folder id.
			long cfid = resource.getCfid();
			ResourceSelector resourceSelector = new ResourceSelector(fragment.getActivity());
			resourceSelector.setFolderSelectListener(new FolderSelectListener2(this, resource));
			resourceSelector.setResourceSelectListener(new RefreshListener(this));
			// The picker starts at the resource's parent folder, passing -1 and two false flags.
			resourceSelector.showFolderAndParent(cfid, -1l, false, false);
		}
	}

	@Override
	public void onOpen(int position, Resource resource) {
		fragment.listView.closeOpenedItem();
		// The tapped resource is stored on the fragment before openItem is called with its
		// position.
		fragment.selectedResource = resource;
		fragment.openItem(position);
	}

	@Override
	public void onEdit(int position, Resource resource) {
		fragment.listView.closeOpenedItem();
		// Only folders open CreateFolderActivity, with the resource as the "resFolder" extra; for
		// other types this just closes the row.
		if (StringUtils.isEqual(resource.getCataid(), "100000017")) {// 文件夹
			Intent intent = new Intent(fragment.context, CreateFolderActivity.class);
			intent.putExtra("resFolder", resource);
			fragment.startActivity(intent);
		}
	}

	@Override
	public void onBrowse() {
	}

	// 共享数据
	@Override
	public void onSharedDataClick() {
		// A placeholder Resource carrying only the cataid SHAREDDATA_TAG goes to openListener, and
		// an analytics event is then logged through MobclickAgent.
		Resource resource = new Resource();
		resource.setCataid("SHAREDDATA_TAG");
		fragment.openListener.onOpenResource(resource);
		MobclickAgent.onEvent(fragment.context, "getIntoSharedResource");
	}

	@Override
	public void onItemChecked(int position, Resource resource) {
		//ignore
	}

}
