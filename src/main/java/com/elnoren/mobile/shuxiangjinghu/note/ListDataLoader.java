/*
 * Loader that fetches a JSON list from a URL off the main thread and turns it into a TListData of
 * the item class given at construction. It sends a GET or a request with form pairs, checks the
 * "result" field and parses "data" through a hand-built generic type. Empty URLs, empty answers,
 * server failures and exceptions all come back as a TListData whose result is false, with a
 * message. Each start forces a new load.
 */
package com.elnoren.mobile.shuxiangjinghu.note;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;

import com.elnoren.core.util.StringUtil;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.HttpUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class ListDataLoader<T> extends AsyncTaskLoader<TListData<T>> {
	
	private Context context;
	private String url;
	@SuppressWarnings("rawtypes")
	private Class itemClass;
	/**
	 * Optional form pairs from the "nameValuePairs" extra; when null, a plain GET is sent.
	 */
	private List<NameValuePair> nameValuePairs;
	private boolean useCache;
	/**
	 * Only the five-argument constructor sets this; the four-argument one leaves it false.
	 */
	private boolean usePost;

	public ListDataLoader(Context context, Bundle args, @SuppressWarnings("rawtypes") Class itemClass, boolean useCache) {
		super(context);
		this.context = context;
		this.url = args.getString("url");
		this.nameValuePairs = (List<NameValuePair>) args.getSerializable("nameValuePairs");
		this.itemClass = itemClass;
		this.useCache = useCache;
	}

	public ListDataLoader(Context context, Bundle args, @SuppressWarnings("rawtypes") Class itemClass, boolean useCache, boolean isPost) {
		super(context);
		this.context = context;
		this.url = args.getString("url");
		this.nameValuePairs = (List<NameValuePair>) args.getSerializable("nameValuePairs");
		this.itemClass = itemClass;
		this.useCache = useCache;
		this.usePost = isPost;
	}
	

	/**
	 * 后台加载数据
	 */
	@Override
	public TListData<T> loadInBackground() {
		
		TListData<T> result = null;
		try{
			if (StringUtil.isEmpty(url)){
				result = buildErrorResult(context, null, context.getString(R.string.exception_url_is_empty));
			} else {
				String jsonString = null;
				// Without pairs only the cache flag applies; with pairs, HttpUtils.request also
				// gets the post flag.
				if (nameValuePairs == null) {
					jsonString = HttpUtils.get(url, useCache);
				} else {
					jsonString = HttpUtils.request(url, nameValuePairs, useCache, usePost);
				}
				if (StringUtil.isEmpty(jsonString)){
					result = buildErrorResult(context, null, context.getString(R.string.exception_data_is_empty));
				} else {
					JSONObject jso = new JSONObject(jsonString);
					int code = jso.optInt("result", 0);
					// optInt gives 0 when "result" is missing, so a missing result and a zero
					// result both count as failure; the server's "errorMsg" becomes the message.
					if (code == 0){
						result = buildErrorResult(context, null, jso.optString("errorMsg"));
					} else {
						// The JSON helper needs the full generic type: for an itemClass of Note
						// this describes TListData<Note>, which erasure would otherwise lose.
						ParameterizedType type = parameterizedType(TListData.class, itemClass);
						
						result = JsonHelper.getInstance().fromJson(jso.optString("data"), type);
						result.setResult(true);
						
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
			result = buildErrorResult(context, e, null);
		}
		return result;
	}
	
	private TListData<T> buildErrorResult(Context context,Exception e, String errorMsg){
		TListData<T> result = new TListData<T>();
		result.setResult(false);
		// An exception takes priority over the given text; its message comes from ErrorUtils.
		if (e != null){
			result.setMsg(ErrorUtils.getMessage(context, e));
		} else {
			result.setMsg(errorMsg);
		}
		return result;
	}
	
	/**
	 * 开始加载时立即强制加载
	 */
	@Override
	protected void onStartLoading() {
		forceLoad();
	}
	
	/**
	 * Minimal ParameterizedType with no owner type, built from a raw class plus its type
	 * arguments.
	 */
	static ParameterizedType parameterizedType(final Class<?> raw, final Type... args) {
        return new ParameterizedType() {
            @Override
            public Type getRawType() {
                return raw;
            }

            @Override
            public Type getOwnerType() {
                return null;
            }

            @Override
            public Type[] getActualTypeArguments() {
                return args;
            }
        };
    }
	
}
