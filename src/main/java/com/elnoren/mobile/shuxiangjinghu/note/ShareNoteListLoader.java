package com.elnoren.mobile.shuxiangjinghu.note;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.note.bean.TShareNoteDataList;
import com.fanzhou.loader.CachedLoader;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.HttpUtils;

/**
 * Loads one page of shared notes (with the notebooks of the folder) from the "url" of its
 * arguments. A failure comes back as a result of 0 with the message in errorMsg.
 */
public class ShareNoteListLoader extends CachedLoader<TShareNoteDataList> {
    private final String url;

    public ShareNoteListLoader(Context context, Bundle args) {
        super(context);
        this.url = args == null ? null : args.getString("url");
    }

    @Override
    public TShareNoteDataList loadInBackground() {
        if (TextUtils.isEmpty(url)) {
            return error("请求地址为空");
        }
        try {
            String json = HttpUtils.get(url);
            if (TextUtils.isEmpty(json)) {
                return error("获取数据失败");
            }
            TShareNoteDataList result = JsonHelper.getInstance().fromJson(json, TShareNoteDataList.class);
            return result != null ? result : error("获取数据失败");
        } catch (Exception e) {
            e.printStackTrace();
            return error(ErrorUtils.getMessage(getContext(), e));
        }
    }

    private TShareNoteDataList error(String msg) {
        TShareNoteDataList result = new TShareNoteDataList();
        result.setResult(0);
        result.setErrorMsg(msg);
        return result;
    }
}
