// Stand-in for the maker's loader library (com.fanzhou.loader): fetches a URL (GET, or POST of a multipart form) into a Result's raw data.
package com.fanzhou.loader;

import android.content.Context;
import android.text.TextUtils;

import com.fanzhou.util.HttpUtils;

import org.apache.http.entity.mime.MultipartEntity;

public class LoaderHelper {

    public Result load(Context context, String url) {
        return load(context, url, null);
    }

    /**
     * Runs on the calling thread. A failure leaves status 0 and the error text as the message.
     */
    public Result load(Context context, String url, MultipartEntity entity) {
        Result result = new Result();
        if (TextUtils.isEmpty(url)) {
            DataParser.processError(context, result, null, "请求地址为空");
            return result;
        }
        try {
            String raw = entity == null ? HttpUtils.get(url) : HttpUtils.post(url, entity);
            if (TextUtils.isEmpty(raw)) {
                DataParser.processError(context, result, null, "获取数据失败");
            } else {
                result.setRawData(raw);
            }
        } catch (Exception e) {
            DataParser.processError(context, result, e, null);
        }
        return result;
    }
}
