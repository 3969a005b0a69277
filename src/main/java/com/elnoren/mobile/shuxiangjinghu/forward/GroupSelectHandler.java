/*
 * Receives the groups chosen in the group selector and turns them into editor attachments. The
 * groups are converted by groupsToAttachments, passed through the editor's mergeAttachments, and
 * the result replaces the shown attachments.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupSelectionManager;

import java.util.ArrayList;
import java.util.List;

class GroupSelectHandler implements GroupSelectionManager.GroupSelectionListener {
   final ForwardEditorActivity editor;

   GroupSelectHandler(ForwardEditorActivity editor) {
      this.editor = editor;
   }

   @Override
   public void onGroupsSelected(List<Group> groups) {
      // copy the selection, then clear the caller's list
      ArrayList selected = new ArrayList();
      selected.addAll(groups);
      // Conversion works on the copy, so it still sees every selected group after the caller's
      // list has been emptied.
      groups.clear();
      List attachments = this.editor.groupsToAttachments(selected);
      attachments = this.editor.mergeAttachments(attachments);
      this.editor.replaceAttachments(attachments);
   }
}
