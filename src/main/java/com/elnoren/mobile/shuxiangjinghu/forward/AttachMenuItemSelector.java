/*
 * Turns a label picked in the attach popup into an editor action. The label is compared, in order,
 * with each attach option string read from the editor's resources, and the first match calls the
 * corresponding editor method. A label that matches none of them does nothing. Only the
 * take-picture branch checks editor state before acting.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.fanzhou.util.StringUtil;
import com.fanzhou.util.ToastUtil;

class AttachMenuItemSelector implements OptionsPopupWindow.OptionSelectListener {
   final ForwardEditorActivity editor;

   AttachMenuItemSelector(ForwardEditorActivity editor) {
      this.editor = editor;
   }

   @Override
   public void onOptionSelected(String option) {
       // Labels are compared with localized resource strings, so the popup must be filled from
       // these same string resources for any branch to match.
       if (StringUtil.isEqual(option, this.editor.getString(R.string.attach_picture))) {
           this.editor.openAlbum();
       } else if (StringUtil.isEqual(option, this.editor.getString(R.string.attach_take_pic))) {
           // Camera capture is refused when the editor's images list already holds MAX_IMAGES or
           // more. In that case the toast tells the user the picture limit has been reached.
           if (this.editor.images.size() >= ForwardEditorActivity.MAX_IMAGES) {
               ToastUtil.showText(this.editor,  "亲，您添加的图片数量已经达到限制了哦~");
           } else {
               this.editor.openCamera();
           }
       } else if (StringUtil.isEqual(option, this.editor.getString(R.string.attach_note))) {
           this.editor.openNoteSelector();
       } else if (StringUtil.isEqual(option, this.editor.getString(R.string.attach_my))) {
           this.editor.openResourceSelector();
       } else if (StringUtil.isEqual(option, this.editor.getString(R.string.attach_yun_pan))) {
           this.editor.showCloudDiskMenu();
       } else if (StringUtil.isEqual(option, this.editor.getString(R.string.attach_qa))) {
           this.editor.openFanYaWebApp();
       } else if (StringUtil.isEqual(option, this.editor.getString(R.string.attach_red_packet))) {
           this.editor.initListeners();
       } else if (StringUtil.isEqual(option, this.editor.getString(R.string.attach_live))) {
           this.editor.openWebApp();
       } else if (StringUtil.isEqual(option, this.editor.getString(R.string.attach_sign_in))) {
           this.editor.initData();
       } else if (StringUtil.isEqual(option, this.editor.getString(R.string.attach_chat_group))) {
           this.editor.openChatSelector();
       } else if (StringUtil.isEqual(option, this.editor.getString(R.string.attach_grouplist))) {
           this.editor.openGroupSelector();
       }
      }
}
