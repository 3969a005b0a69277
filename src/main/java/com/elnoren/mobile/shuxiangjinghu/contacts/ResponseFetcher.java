/*
 * Downloads a URL as a JSON string and turns it into a Response. A nonzero result field marks
 * success, and msg is then parsed into the requested type through JsonListParser. Otherwise
 * errorMsg becomes the message. An empty URL, an empty body or any exception only sets a message,
 * and an exception also marks failure.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts;

import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.group.JsonListParser;
import com.elnoren.mobile.shuxiangjinghu.group.Response;
import com.fanzhou.util.HttpUtils;

import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseFetcher<T> {

	/**
	 * url 请求地址
	 * 
	 * @param clazz 数据实体类
	 */
	public Response<T> fetchResponse(String url, Class clazz) {
		Response<T> response = new Response<T>();
		try {
			// An empty URL sets only the message and leaves result as Response created it.
			if (TextUtils.isEmpty(url)) {
				response.setMsg("url为空");
			} else {
				String res = HttpUtils.getString(url);// 获取返回的json数据
                if (TextUtils.isEmpty(res)){
					response.setMsg("数据为空");
					return response;
				}else {
					JSONObject jres = new JSONObject(res);
					// A missing result field counts as 0, meaning failure. Any other value counts
					// as success, so result 2 is treated like 1.
					int result = jres.optInt("result", 0);
					boolean success = result == 0 ? false : true;
					response.setResult(success);
					if (success){
						T dataBeans = (T) parseData(jres.optString("msg"), clazz);
						response.setData(dataBeans);
					}else {
						// getString throws when errorMsg is absent. The catch below then sets the
						// generic message instead.
						String msg = jres.getString("errorMsg");
						response.setMsg(msg);
					}
				}
			}
		} catch (Exception e) {
			// The two timeout types get their own messages; every other exception, including a
			// parse failure, gets the generic message. Each case sets result to false.
			if (e instanceof SocketTimeoutException) {
				response.setMsg("服务响应超时");
			} else if (e instanceof ConnectTimeoutException) {
				response.setMsg("服务请求超时");
			} else {
				response.setMsg("请求数据异常");
			}
			response.setResult(false);

			e.printStackTrace();
		}

		return response;
	}

	/**
	 * 把json解析成对应业务的数据实体
	 * 
	 * @param jsonString
	 * @param clazz
	 * @return
	 */
	private T parseData(String jsonString, Class<T> clazz) {
		T data = null;

		// An empty msg leaves data null while result stays true; a parse failure is passed on to the caller.
		if (!TextUtils.isEmpty(jsonString)) {
			try {
				data = JsonListParser.parse(jsonString, clazz);

			} catch (JSONException e) {
				e.printStackTrace();
				// The JSONException is rethrown as unchecked, so fetchResponse's catch reports it
				// with result false.
				throw new RuntimeException(e);
			}
		}
		return data;
	}
}
