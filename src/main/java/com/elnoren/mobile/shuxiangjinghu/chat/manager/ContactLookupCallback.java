package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.fanzhou.task.TaskCallbackAdapter;
import com.fanzhou.to.TDataList;
import com.fanzhou.util.ToastUtils;

import java.util.List;

/**
 * Result of looking a selected contact up by email, phone and name: the first user found with an
 * id is chatted with; when none is found the user is told and the launcher reports 0.
 */
class ContactLookupCallback extends TaskCallbackAdapter {

    final GroupChatLauncher launcher;

    ContactLookupCallback(GroupChatLauncher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void onPostExecute(Object result) {
        if (result instanceof TDataList) {
            TDataList<?> dataList = (TDataList<?>) result;
            if (dataList.getResult() == 1 && dataList.getData() != null) {
                List<?> list = dataList.getData().getList();
                if (list != null) {
                    for (Object item : list) {
                        ContactPersonInfo person = (ContactPersonInfo) item;
                        if (!TextUtils.isEmpty(person.getUid()) && !"-1".equals(person.getUid())) {
                            launcher.openChatOrForward(person);
                            return;
                        }
                    }
                }
            }
        }
        ToastUtils.showText(launcher.context, "该联系人还不是注册用户，无法聊天");
        if (launcher.resultCallback != null) {
            launcher.resultCallback.onPostExecute(Integer.valueOf(0));
        }
    }
}
