// Stand-in for the maker's utility library (com.fanzhou.util): HTTP GET/POST with Apache HttpClient and WebView cookies, query strings, network state.
package com.fanzhou.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.webkit.CookieManager;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.client.protocol.RequestAddCookies;
import org.apache.http.client.protocol.ResponseProcessCookies;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HttpUtils {

    public static final String USER_AGENT = "Mozilla/5.0 (Linux; Android) fanzhou/1.0";
    private static final int TIMEOUT = 30000;
    private static final String UTF8 = "UTF-8";

    /** Reads the response of a request: responseCode is 1 for HTTP 200, otherwise the HTTP status code. */
    public interface ResponseHandler<T> {
        T parseResponse(int responseCode, HttpEntity entity);
    }

    /** Reads the response of a request: statusCode is 1 for HTTP 200, otherwise the HTTP status code. */
    public interface EntityParser {
        Object parse(int statusCode, HttpEntity entity);
    }

    private interface Reader<T> {
        T read(int code, HttpEntity entity) throws IOException;
    }

    private static final Reader<String> BODY = new Reader<String>() {
        @Override
        public String read(int code, HttpEntity entity) throws IOException {
            return code == 1 && entity != null ? EntityUtils.toString(entity, UTF8) : null;
        }
    };

    /** Last good body per request, answered instead when a request that allows it fails. */
    private static final Map<String, String> CACHE = Collections.synchronizedMap(
            new LinkedHashMap<String, String>(32, 0.75f, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
                    return size() > 64;
                }
            });

    // The legacy client API, the one Android itself carries, so the same classes serve on the device.
    // Pages send requests from several threads at once, so the connections come from a thread-safe pool.
    private static final DefaultHttpClient BASE = new DefaultHttpClient();
    private static final DefaultHttpClient CLIENT = new DefaultHttpClient(new ThreadSafeClientConnManager(
            BASE.getParams(), BASE.getConnectionManager().getSchemeRegistry()), BASE.getParams());

    static {
        HttpProtocolParams.setUserAgent(CLIENT.getParams(), USER_AGENT);
        CLIENT.removeRequestInterceptorByClass(RequestAddCookies.class);
        CLIENT.removeResponseInterceptorByClass(ResponseProcessCookies.class);
    }

    /**
     * Sends the request with the WebView cookies of its URL, keeps the cookies it answers with, and hands the
     * response to the reader. With useCache a good body is kept, and a failed request is answered from the kept
     * body (as code 1). Null when the request fails and nothing is kept.
     */
    private static <T> T send(HttpRequestBase request, String cacheKey, boolean useCache, int timeout,
                              Reader<T> reader) {
        String url = request.getURI().toString();
        HttpConnectionParams.setConnectionTimeout(request.getParams(), timeout);
        HttpConnectionParams.setSoTimeout(request.getParams(), timeout);
        setupRequest(request);
        String cookie = getCookie(url);
        if (cookie != null && cookie.length() > 0) {
            request.setHeader("Cookie", cookie);
        }
        HttpResponse response = null;
        try {
            response = CLIENT.execute(request);
            saveCookies(url, response);
            int status = response.getStatusLine().getStatusCode();
            int code = status == 200 ? 1 : status;
            HttpEntity entity = response.getEntity();
            if (useCache && code == 1 && entity != null) {
                String body = EntityUtils.toString(entity, UTF8);
                CACHE.put(cacheKey, body);
                entity = new StringEntity(body, UTF8);
            }
            return reader.read(code, entity);
        } catch (IOException e) {
            e.printStackTrace();
            String kept = useCache ? CACHE.get(cacheKey) : null;
            if (kept != null) {
                try {
                    return reader.read(1, new StringEntity(kept, UTF8));
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            return null;
        } finally {
            if (response != null && response.getEntity() != null) {
                try {
                    response.getEntity().consumeContent();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static <T> T sendGet(String url, boolean useCache, int timeout, Reader<T> reader) {
        if (url == null || url.length() == 0) {
            return null;
        }
        return send(new HttpGet(url.trim()), url, useCache, timeout, reader);
    }

    private static <T> T sendPost(String url, HttpEntity entity, String cacheKey, boolean useCache, Reader<T> reader) {
        if (url == null || url.length() == 0) {
            return null;
        }
        HttpPost post = new HttpPost(url.trim());
        post.setEntity(entity);
        return send(post, cacheKey, useCache, TIMEOUT, reader);
    }

    private static String postParams(String url, List<? extends NameValuePair> params, boolean useCache) {
        List<NameValuePair> list = params == null ? new ArrayList<NameValuePair>()
                : new ArrayList<NameValuePair>(params);
        try {
            return sendPost(url, new UrlEncodedFormEntity(list, UTF8), url + "#" + buildQuery(list), useCache, BODY);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- GET, body as text (null on failure) ----

    public static String get(String url) {
        return sendGet(url, false, TIMEOUT, BODY);
    }

    /** With useCache, a failed request answers the last body fetched from this URL. */
    public static String get(String url, boolean useCache) {
        return sendGet(url, useCache, TIMEOUT, BODY);
    }

    public static String getContent(String url) {
        return get(url);
    }

    public static String getContent(String url, boolean useCache) {
        return get(url, useCache);
    }

    public static String getString(String url) {
        return get(url);
    }

    public static String getString(String url, boolean useCache) {
        return get(url, useCache);
    }

    public static String getStringWithOption(String url, boolean useCache) {
        return get(url, useCache);
    }

    public static String fetchString(String url) {
        return get(url);
    }

    public static String httpGet(String url) {
        return get(url);
    }

    public static String httpGet(String url, boolean useCache) {
        return get(url, useCache);
    }

    public static String requestContent(String url) {
        return get(url);
    }

    public static String request(String url) {
        return get(url);
    }

    public static String request(String url, boolean useCache) {
        return get(url, useCache);
    }

    // ---- POST, body as text (null on failure) ----

    /** Posts the pairs as a UTF-8 form. */
    public static String post(String url, List<? extends NameValuePair> params) {
        return postParams(url, params, false);
    }

    /** Posts the entity as it is, e.g. a multipart entity. */
    public static String post(String url, HttpEntity entity) {
        return sendPost(url, entity, url, false, BODY);
    }

    public static String request(String url, List<NameValuePair> params) {
        return post(url, params);
    }

    public static String requestString(String url, List<NameValuePair> params) {
        return post(url, params);
    }

    /** Posts the pairs as a form, or with usePost false sends them as the query of a GET. */
    public static String request(String url, List<NameValuePair> params, boolean useCache, boolean usePost) {
        if (usePost) {
            return postParams(url, params, useCache);
        }
        String query = params == null || params.isEmpty() ? "" : buildQuery(params);
        if (query.length() > 0 && url != null) {
            url = url + (url.indexOf('?') < 0 ? "?" : url.endsWith("&") || url.endsWith("?") ? "" : "&") + query;
        }
        return get(url, useCache);
    }

    public static String post(String url, List<NameValuePair> params, boolean useCache, boolean usePost) {
        return request(url, params, useCache, usePost);
    }

    public static String requestWithParams(String url, List<NameValuePair> params, boolean useCache, boolean usePost) {
        return request(url, params, useCache, usePost);
    }

    public static String postForm(String url, List<NameValuePair> params, boolean useCache, boolean usePost) {
        return request(url, params, useCache, usePost);
    }

    // ---- GET read by the caller's parser ----

    public static Object request(String url, boolean useCache, final EntityParser parser) {
        return sendGet(url, useCache, TIMEOUT, new Reader<Object>() {
            @Override
            public Object read(int code, HttpEntity entity) {
                return parser.parse(code, entity);
            }
        });
    }

    public static <T> T request(String url, boolean useCache, ResponseHandler<T> handler) {
        return requestWithTimeout(url, useCache, TIMEOUT, handler);
    }

    public static <T> T requestWithTimeout(String url, boolean useCache, int timeoutMillis,
                                           final ResponseHandler<T> handler) {
        return sendGet(url, useCache, timeoutMillis, new Reader<T>() {
            @Override
            public T read(int code, HttpEntity entity) {
                return handler.parseResponse(code, entity);
            }
        });
    }

    // ---- headers and cookies ----

    /** Adds the headers every request of the app carries. */
    public static void setupRequest(HttpRequestBase request) {
        request.setHeader("User-Agent", USER_AGENT);
        request.setHeader("Accept-Language", "zh-CN,zh;q=0.9");
    }

    public static void addCommonHeaders(HttpRequestBase request) {
        setupRequest(request);
    }

    private static String getCookie(String url) {
        try {
            return CookieManager.getInstance().getCookie(url);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Stores the response's Set-Cookie headers in the WebView cookie jar under the URL. */
    public static void saveCookies(String url, HttpResponse response) {
        Header[] headers = response.getHeaders("Set-Cookie");
        if (headers == null || headers.length == 0) {
            return;
        }
        try {
            CookieManager cm = CookieManager.getInstance();
            for (Header h : headers) {
                cm.setCookie(url, h.getValue());
            }
            cm.flush();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    // ---- query strings ----

    public static String urlEncode(String s) {
        return StringUtils.encode(s);
    }

    /** "a=1&b=2" from the pairs, URL-encoded as UTF-8. */
    public static String buildQuery(List<NameValuePair> params) {
        return params == null ? "" : URLEncodedUtils.format(params, UTF8);
    }

    public static String encodeParams(List<NameValuePair> params) {
        return buildQuery(params);
    }

    /** The pairs of a query string such as "a=1&b=2"; empty for null. */
    public static List<NameValuePair> parseQuery(String query) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        if (query == null || query.length() == 0) {
            return list;
        }
        for (String part : query.split("&")) {
            if (part.length() == 0) {
                continue;
            }
            int eq = part.indexOf('=');
            String name = eq < 0 ? part : part.substring(0, eq);
            String value = eq < 0 ? "" : part.substring(eq + 1);
            list.add(new BasicNameValuePair(decode(name), decode(value)));
        }
        return list;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** The value of the named query parameter of the URL, or null when it has none. */
    public static String getUrlParameter(String url, String name) {
        if (url == null || name == null) {
            return null;
        }
        int q = url.indexOf('?');
        if (q < 0) {
            return null;
        }
        String query = url.substring(q + 1);
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        for (NameValuePair p : parseQuery(query)) {
            if (name.equals(p.getName())) {
                return p.getValue();
            }
        }
        return null;
    }

    public static String getQueryParameter(String url, String name) {
        return getUrlParameter(url, name);
    }

    public static String getUrlParam(String url, String name) {
        return getUrlParameter(url, name);
    }

    // ---- network state ----

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }
}
