/*
 * Turns a server reply into a TData that holds a TList of GroupCategory. The status and messages
 * are copied from the reply, and the list is added only when the result is 1.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.content.Context;

import com.fanzhou.to.TData;
import com.fanzhou.to.TList;

/**
 * Loads the group categories; the callback gets a TData whose data is a TList of
 * {@link GroupCategory}.
 */
public class GroupCategoryTask extends JsonRequestTask<TData<TList<GroupCategory>>> {

    public GroupCategoryTask(Context context) {
        super(context);
    }

    public void requestCategories(String... urls) {
        execute(urls);
    }

    @Override
    protected TData<TList<GroupCategory>> parse(String body, String[] urls) {
        TData<String> raw = PraiseTask.toData(body);
        TData<TList<GroupCategory>> out = new TData<TList<GroupCategory>>();
        out.setResult(raw.getResult());
        out.setMsg(raw.getMsg());
        out.setErrorMsg(raw.getErrorMsg());
        out.setJson(body);
        if (raw.getResult() == 1 && body != null) {
            TList<GroupCategory> list = new TList<GroupCategory>();
            // Uses the reply's data when it is a JSON array string, and otherwise parses the whole
            // body. For example, data "[{...},{...}]" gives two categories and allCount 2.
            list.setList(JsonListParser.parseList(raw.getData() != null && raw.getData().startsWith("[")
                    ? raw.getData() : body, GroupCategory.class));
            list.setAllCount(list.getList().size());
            out.setData(list);
        }
        return out;
    }
}
