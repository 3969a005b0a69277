/*
 * Uploads an optional file plus the uids, eps_name and deptids form fields as one multipart POST
 * on a background thread, and turns the reply into a Response of Group. doInBackground calls
 * submitUpload, which calls postMultipart. An exception or a non-200 status leaves the reply text
 * null. When parsing yields null, a failed Response carries either a network-error or a no-network
 * message. The TaskCallback set through setListener hears about the start and, unless the task was
 * cancelled, the result.
 */
package com.elnoren.mobile.shuxiangjinghu.group.widget;

import android.content.Context;
import android.webkit.CookieManager;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.GroupResponseParser;
import com.elnoren.mobile.shuxiangjinghu.group.Response;
import com.fanzhou.task.MyAsyncTask;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.util.HttpUtils;

import java.io.File;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class GroupUploadTask extends MyAsyncTask<String, Void, Response<Group>> {

    private Context context;

    private HttpPost post;

    /**
     * Used for both the connect and socket timeouts: 15 * 1000 = 15000 ms.
     */
    private static int timeoutMillis = 15 * 1000;

    private List<NameValuePair> extraParams;

    private TaskCallback listener;

    private String filePath;

    private String uids, epsName, deptIds;

    public GroupUploadTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        if (null != listener) {
            listener.onPreExecute();
        }
    }

    @Override
    protected Response<Group> doInBackground(String... args) {
        return submitUpload(args);
    }

    @Override
    protected void onPostExecute(Response<Group> result) {
        onResultReady(result);
    }

    /**
     * Expects five arguments in order: URL, file path (may be null), uids, eps name and dept ids.
     * Fewer than five throws ArrayIndexOutOfBoundsException.
     */
    protected Response<Group> submitUpload(String... args) {
        Response<Group> response = null;
        String encodeUrl = args[0];
        filePath = args[1];
        uids = args[2];
        epsName = args[3];
        deptIds = args[4];
        String responseText = null;
        // Exceptions are only printed, so a failed request reaches the parser as null text.
        try {
            responseText = postMultipart(encodeUrl, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        response = GroupResponseParser.parse(responseText);
        if (null == response) {
            response = new Response<Group>();
            response.setResult(false);
            // The message separates a failed request on a working network from having no network
            // at all.
            if (HttpUtils.isNetworkAvailable(context)) {
                response.setMsg(context.getString(R.string.exception_network_error));
            } else {
                response.setMsg(context.getString(R.string.message_no_network));
            }
        }
        return response;
    }

    /**
     * Returns the body of a 200 reply. It returns null for any other status or when filePath names
     * a missing file.
     */
    public String postMultipart(String url, boolean saveCookie) throws UnknownHostException, HttpHostConnectException,
            ConnectTimeoutException, Exception {
        String response = null;
        HttpResponse httpResponse = null;
        // Kept in a field so cancelUpload can abort this request from the UI thread.
        post = new HttpPost(url);
        HttpUtils.setupRequest(post);
        DefaultHttpClient httpclient = new DefaultHttpClient();
        HttpParams params = httpclient.getParams();
        HttpConnectionParams.setConnectionTimeout(params, timeoutMillis);
        HttpConnectionParams.setSoTimeout(params, timeoutMillis);
        HttpProtocolParams.setUserAgent(params, HttpUtils.USER_AGENT);
        // Cookies stored for this URL in the WebView CookieManager are sent with the upload.
        String cookies = CookieManager.getInstance().getCookie(url);
        if (cookies != null && cookies.trim().length() > 0) {
            post.addHeader("Cookie", cookies);
        }
        // 使用数组装载URL，重定向处理器会更新其中的地址
        final String[] urls = new String[] { url };
        // 重写重定向的（getLocationURL）方式以采集重定向后的Header
        httpclient.setRedirectHandler(new LocationTrackingRedirectHandler(this, saveCookie, urls));
        // 修改multipart模式
        MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        FileBody bin = null;
        File file;
        if (filePath != null) {
            file = new File(filePath);
            // A path to a file that does not exist ends the method before anything is sent,
            // returning null.
            if (!file.exists()) {
                return response;
            }
            bin = new FileBody(file);
            entity.addPart("file", bin);
        }
        // The three form values are sent as UTF-8 text parts, so non-ASCII values are kept.
        List<NameValuePair> textParams = new ArrayList<NameValuePair>();
        textParams.add(new BasicNameValuePair("uids", uids));
        textParams.add(new BasicNameValuePair("eps_name", epsName));
        textParams.add(new BasicNameValuePair("deptids", deptIds));
        for (NameValuePair nameValuePair : textParams) {
            StringBody stringBody = new StringBody(nameValuePair.getValue(), Charset.forName("UTF-8"));
            entity.addPart(nameValuePair.getName(), stringBody);
        }
        post.setEntity(entity);
        // The client follows redirects. urls[0] then holds the last location, so cookies from the
        // final reply are saved under that address.
        httpResponse = httpclient.execute(post);
        // 采集HttpResponseHeader
        if (httpResponse.getStatusLine().getStatusCode() == 200) {
            response = EntityUtils.toString(httpResponse.getEntity());
            if (saveCookie) {
                HttpUtils.saveCookies(urls[0], httpResponse);
            }
        }
        // The request is aborted and any unread entity is consumed to release the connection,
        // whether or not the status was 200.
        if (!post.isAborted()) {
            post.abort();
        }
        if (httpResponse != null) {
            if (httpResponse.getEntity() != null) {
                httpResponse.getEntity().consumeContent();
            }
        }
        return response;
    }

    /**
     * Calls the base onPostExecute, then notifies the listener only if the task was not cancelled,
     * so a cancelled upload reports no result.
     */
    protected void onResultReady(Response<Group> result) {
        super.onPostExecute(result);
        if (null != listener && !isCancelled()) {
            listener.onPostExecute(result);
        }
    }

    /**
     * Besides cancelling the task, this aborts the request in progress. If postMultipart has not
     * created it yet, post is null and only the task is cancelled.
     */
    public void cancelUpload() {
        super.cancel(true);
        if (null != post) {
            post.abort();
        }
    }

    @Override
    public void setListener(TaskCallback listener) {
        this.listener = listener;
    }

    public void setExtraParams(List<NameValuePair> extraParams) {
        this.extraParams = extraParams;
    }
}
