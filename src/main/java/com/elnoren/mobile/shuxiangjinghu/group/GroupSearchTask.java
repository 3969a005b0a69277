package com.elnoren.mobile.shuxiangjinghu.group;

import android.content.Context;

import com.fanzhou.to.TDataList;
import com.fanzhou.to.TList;

import org.json.JSONObject;

/**
 * Loads one page of groups (a category's groups or a search's results); the callback gets a
 * TDataList of {@link Group}.
 */
public class GroupSearchTask extends JsonRequestTask<TDataList<Group>> {

    public GroupSearchTask(Context context) {
        super(context);
    }

    @Override
    protected TDataList<Group> parse(String body, String[] urls) {
        return toGroupList(body);
    }

    /** {"result":..,"data":{"list":[..],"page":..,"pageCount":..,"allCount":..}} as a TDataList. */
    static TDataList<Group> toGroupList(String body) {
        TDataList<Group> out = new TDataList<Group>();
        if (body == null) {
            out.setResult(0);
            out.setErrorMsg("网络异常，请稍后重试");
            return out;
        }
        try {
            JSONObject json = new JSONObject(body);
            out.setResult(json.optInt("result", 0));
            out.setMsg(json.optString("msg", null));
            out.setErrorMsg(json.optString("errorMsg", null));
            TList<Group> list = new TList<Group>();
            JSONObject data = json.optJSONObject("data");
            list.setList(JsonListParser.parseList(data != null ? data.toString() : body, Group.class));
            if (data != null) {
                list.setPage(data.optInt("page", 1));
                list.setPageCount(data.optInt("pageCount", 1));
                list.setAllCount(data.optInt("allCount", list.getList().size()));
            } else {
                list.setAllCount(list.getList().size());
            }
            out.setData(list);
        } catch (Exception e) {
            out.setResult(0);
            out.setErrorMsg("数据解析失败");
        }
        return out;
    }
}
