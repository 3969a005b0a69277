/*
 * Passes list-item callbacks on to the owning NoteGroupListFragment. A click on a Group opens the
 * quit dialog and a long click moves it into a folder. A chosen action either adds the group as a
 * resource or opens the unsubscribe dialog. Swipes and group-item clicks are ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.elnoren.mobile.shuxiangjinghu.group.Group;

// 小组点击回调
class GroupListActions implements GroupListAdapter.GroupItemListener {

    final NoteGroupListFragment fragment;

    GroupListActions(NoteGroupListFragment noteGroupListFragment) {
        super();
        this.fragment = noteGroupListFragment;
    }

    /**
     * 退出或解散小组
     */
    @Override
    public void onItemClick(int event, Object object) {
        // Payloads that are not a Group are ignored, so the fragment only ever gets a typed Group
        // along with the event code.
        if (object instanceof Group) {
            fragment.showQuitDialog(event, (Group) object);
        }
    }

    @Override
    public void onItemSwiped(int event, Object object) {
    }
  //点击移入到分组中
    @Override
    public void onItemLongClick(int event, Object object) {
        if (object instanceof Group) {
            fragment.moveGroupToFolder(event, (Group) object);
        }
    }

    @Override
    public void onGroupItemClick(int event, Group group) {
    }

    @Override
    public void onGroupActionChosen(Group group, boolean add) {
        // The add flag picks between the two fragment flows, and false always leads to the
        // unsubscribe dialog.
        if (add) {
            //显示添加到云盘
            fragment.addGroupAsResource(group);
        } else {
            // 取消订阅
            fragment.showUnsubscribeDialog(group);
        }
    }
}
