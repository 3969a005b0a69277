package com.elnoren.mobile.shuxiangjinghu.group;

import android.content.Context;

import com.fanzhou.to.TDataList;
import com.fanzhou.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the user's folders (first URL) and groups (second URL). The folders and groups, as one
 * list, reach the callback as progress first; unless the task is sync-only, the group page then
 * reaches it as the result (a TDataList of {@link Group}).
 */
public class GroupListTask extends JsonRequestTask<TDataList<Group>> {
    private boolean syncOnly;

    public GroupListTask(Context context) {
        super(context);
    }

    public void setSyncOnly(boolean syncOnly) {
        this.syncOnly = syncOnly;
    }

    @Override
    protected TDataList<Group> parse(String body, String[] urls) {
        List<Group> all = new ArrayList<Group>();
        if (body != null) {
            all.addAll(JsonListParser.parseList(body, Group.class));
        }
        TDataList<Group> groups = urls.length > 1 ? GroupSearchTask.toGroupList(HttpUtils.get(urls[1]))
                : GroupSearchTask.toGroupList(body);
        if (groups.getData() != null && groups.getData().getList() != null && urls.length > 1) {
            all.addAll(groups.getData().getList());
        }
        publishProgress(all);
        return syncOnly ? null : groups;
    }
}
