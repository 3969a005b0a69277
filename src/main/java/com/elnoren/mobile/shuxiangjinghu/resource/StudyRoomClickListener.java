/*
 * Opens a study room chosen from an attachment. The signed-in user's own room opens
 * ResourceActivity with a back button shown. Anyone else's room opens BookshelfFragment inside
 * ContainerFragmentActivity, passing the owner's name and ids.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.ui.ContainerFragmentActivity;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.BookshelfFragment;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.util.StringUtils;

class StudyRoomClickListener implements View.OnClickListener {
    final StudyRoomAttachmentView view;
    final AttStudyRoom room;
    StudyRoomClickListener(StudyRoomAttachmentView view,AttStudyRoom room){
        this.view =view;
        this.room = room;
    }
    @Override
    public void onClick(View v) {
        UserInfo user = LoginManager.getInstance(view.context).getUser();
        // The room counts as the user's own when either the uid or the puid matches, so a match on
        // one of them is enough.
        if(StringUtils.isEqual(user.getId(),room.getUid()) || StringUtils.isEqual(user.getPuid(),room.getpUid())){
            Intent intent = new Intent(view.context, ResourceActivity.class);
            Bundle params = new Bundle();
            params.putBoolean("isShowBackBtn",true);
            intent.putExtra("args",params);
            view.context.startActivity(intent);
            return;
        }
        Intent intent = new Intent(view.context, ContainerFragmentActivity.class);
        // ContainerFragmentActivity receives the fragment's class name under class, and the
        // owner's name, puid and uid in the data bundle.
        intent.putExtra("class", BookshelfFragment.class.getName());
        Bundle data = new Bundle();
        data.putString("name", room.getUserName());
        data.putString("puid", room.getpUid());
        data.putString("uid", room.getUid());
        intent.putExtra("data", data);
        view.context.startActivity(intent);
    }
}
