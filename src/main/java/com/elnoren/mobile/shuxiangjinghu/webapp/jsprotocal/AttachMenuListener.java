/*
 * Routes a tap in the attachment popup to the matching JsAttachProtocol action and then schedules
 * the popup to close.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.forward.OptionsPopupWindow;
import com.fanzhou.util.StringUtils;

class AttachMenuListener implements OptionsPopupWindow.OptionSelectListener {
    final JsAttachProtocol owner;
    AttachMenuListener(JsAttachProtocol JsAttachProtocol){
        owner=JsAttachProtocol;
    }
    @Override
    public void onOptionSelected(String option) {
        // Options are matched by label against the same string resources that buildAttachMenuItems
        // uses as keys, so a label that matches none launches nothing but still closes the menu.
        if (StringUtils.equals(option, owner.hostActivity.getString(R.string.attach_picture))) {
            owner.openAlbum();
        } else if (StringUtils.equals(option, owner.hostActivity.getString(R.string.attach_take_pic))) {
            owner.takePhoto();
        } else if (StringUtils.equals(option, owner.hostActivity.getString(R.string.attach_note))) {
            owner.openNoteSelector();
        } else if (StringUtils.equals(option, owner.hostActivity.getString(R.string.attach_my))) {
            owner.openResourceSelector();
        } else if (StringUtils.equals(option, owner.hostActivity.getString(R.string.attach_yun_pan))) {
            owner.openCloudDiskMenu();
        }  else if (StringUtils.equals(option, owner.hostActivity.getString(R.string.attach_resource))) {
            owner.openWebUrl();
        }
        // The close is posted 10 ms later on the owner's handler, so it runs after this callback
        // returns; MenuDismissTask skips it if the activity is finishing.
        owner.handler.postDelayed(new MenuDismissTask(this), 10);
    }
}
