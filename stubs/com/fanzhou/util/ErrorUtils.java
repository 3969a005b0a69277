// Stand-in for the maker's utility library (com.fanzhou.util): error messages, context checks, image loading/saving, sized image URLs, keyboard, time text, crypto.
package com.fanzhou.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.fanzhou.cache.CacheUtils;
import com.fanzhou.storage.StorageDirs;

import org.json.JSONException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class ErrorUtils {

    /** Key of the app's own password encoding (encrypt/decode). */
    private static final String APP_KEY = "YOUR_PWD_KEY";

    // ---- error messages ----

    /** A Chinese message for the user that fits the exception. */
    public static String getErrorMessage(Context context, Exception e) {
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return "网络连接失败，请检查网络";
        }
        if (e instanceof SocketTimeoutException) {
            return "网络连接超时，请稍后再试";
        }
        if (e instanceof JSONException || e instanceof com.google.gson.JsonParseException) {
            return "数据解析出错";
        }
        if (e instanceof IOException) {
            return "网络请求失败，请稍后再试";
        }
        return "加载失败，请稍后再试";
    }

    public static String getMessage(Context context, Exception e) {
        return getErrorMessage(context, e);
    }

    // ---- context checks ----

    /** True when the context is gone: null, or (inside) an activity that is finishing or destroyed. */
    public static boolean isContextInvalid(Context context) {
        if (context == null) {
            return true;
        }
        Context c = context;
        while (!(c instanceof Activity) && c instanceof ContextWrapper
                && ((ContextWrapper) c).getBaseContext() != null && ((ContextWrapper) c).getBaseContext() != c) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (c instanceof Activity) {
            Activity a = (Activity) c;
            return a.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && a.isDestroyed());
        }
        return false;
    }

    public static boolean isContextDestroyed(Context context) {
        return isContextInvalid(context);
    }

    public static boolean isFinishing(Context activity) {
        return isContextInvalid(activity);
    }

    public static boolean isActivityFinishing(Context activity) {
        return isContextInvalid(activity);
    }

    public static boolean isActivityFinished(Context activity) {
        return isContextInvalid(activity);
    }

    public static boolean isActivityDestroyed(Context activity) {
        return isContextInvalid(activity);
    }

    public static boolean isActivityGone(Context activity) {
        return isContextInvalid(activity);
    }

    public static boolean isActivityInvalid(Context activity) {
        return isContextInvalid(activity);
    }

    /** True when no process of this app is in the foreground. */
    public static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo p : processes) {
            if (p.processName.equals(context.getPackageName())) {
                return p.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }

    public static boolean isNetworkAvailable(Context context) {
        return HttpUtils.isNetworkAvailable(context);
    }

    /** The app's versionCode as text; "" when unknown. */
    public static String getVersionCode(Context context) {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Exception e) {
            return "";
        }
    }

    // ---- keyboard ----

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Context context, View view) {
        hideKeyboard(context, view);
    }

    // ---- images ----

    public static void loadImage(Context context, ImageView view, String url) {
        loadImage(context, view, url, 0, 0);
    }

    public static void loadImage(Context context, ImageView view, String url, int defaultRes) {
        loadImage(context, view, url, defaultRes, defaultRes);
    }

    /** Loads the image (URL, file:// or content URI) into the view with Glide, showing placeholderRes meanwhile. */
    public static void loadImage(Context context, ImageView view, String url, int placeholderRes, int errorRes) {
        if (view == null || isContextInvalid(context)) {
            return;
        }
        DrawableRequestBuilder<String> request = Glide.with(context).load(url);
        if (placeholderRes != 0) {
            request = request.placeholder(placeholderRes);
        }
        if (errorRes != 0) {
            request = request.error(errorRes);
        }
        request.into(view);
    }

    public static void loadImageWithError(Context context, ImageView view, String url, int placeholderRes,
                                          int errorRes) {
        loadImage(context, view, url, placeholderRes, errorRes);
    }

    public static void loadImageWithPlaceholder(Context context, ImageView view, String url, int placeholderRes,
                                                int errorRes) {
        loadImage(context, view, url, placeholderRes, errorRes);
    }

    public static void displayImage(Context context, ImageView view, String url) {
        loadImage(context, view, url);
    }

    public static void displayImage(Context context, ImageView view, String url, int defaultRes) {
        loadImage(context, view, url, defaultRes);
    }

    /**
     * The URL of the image at the given size: {WIDTH}/{HEIGHT} placeholders are filled in, otherwise w, h and
     * mode (1 crop, 2 fit) are added to the query.
     */
    public static String getResizedImageUrl(String url, int width, int height, int mode) {
        if (url == null || url.length() == 0) {
            return url;
        }
        if (url.contains("{WIDTH}") || url.contains("{HEIGHT}")) {
            return url.replace("{WIDTH}", String.valueOf(width)).replace("{HEIGHT}", String.valueOf(height));
        }
        String sep = url.indexOf('?') < 0 ? "?" : (url.endsWith("?") || url.endsWith("&") ? "" : "&");
        return url + sep + "w=" + width + "&h=" + height + "&mode=" + mode;
    }

    public static String getScaledUrl(String url, int width, int height, int mode) {
        return getResizedImageUrl(url, width, height, mode);
    }

    public static String getThumbUrl(String url, int width, int height, int mode) {
        return getResizedImageUrl(url, width, height, mode);
    }

    public static String getImageUrl(String url, int width, int height, int mode) {
        return getResizedImageUrl(url, width, height, mode);
    }

    /** Saves the bitmap at the path; a target that is not an absolute path is taken as a cache key (URL). */
    public static boolean saveBitmap(Bitmap bitmap, String target) {
        if (bitmap == null || target == null || target.length() == 0) {
            return false;
        }
        String path = target.startsWith("/") ? target : CacheUtils.getCachePath(target);
        Bitmap.CompressFormat format = path.toLowerCase(Locale.US).endsWith(".png") || bitmap.hasAlpha()
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        return saveBitmap(bitmap, path, format, 90);
    }

    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** Saves the bitmap as a picture the gallery shows, and tells the user where it went. */
    public static void saveBitmap(Context context, Bitmap bitmap) {
        File file = new File(StorageDirs.getInstance().getDir("images"), System.currentTimeMillis() + ".jpg");
        if (saveBitmap(bitmap, file.getAbsolutePath(), Bitmap.CompressFormat.JPEG, 90)) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            ToastUtils.show(context, "图片已保存到" + file.getAbsolutePath());
        } else {
            ToastUtils.show(context, "图片保存失败");
        }
    }

    /** Keeps the bitmap in the image cache under its URL. */
    public static void cacheBitmap(Bitmap bitmap, String url) {
        saveBitmap(bitmap, url);
    }

    // ---- lists ----

    /**
     * The adapter position of the first laid-out item whose bottom is at least distance pixels below the top of
     * the list; the last laid-out position when the items end before that.
     */
    public static int getScrollPosition(AbsListView list, int distance) {
        int first = list.getFirstVisiblePosition();
        int count = list.getChildCount();
        int height = 0;
        for (int i = 0; i < count; i++) {
            height += list.getChildAt(i).getHeight();
            if (height >= distance) {
                return first + i;
            }
        }
        return Math.max(0, first + count - 1);
    }

    public static int computeOffset(AbsListView list, int distance) {
        return getScrollPosition(list, distance);
    }

    // ---- text ----

    /** "HH:mm" for today, "MM-dd HH:mm" for this year, otherwise "yyyy-MM-dd HH:mm". */
    public static String formatTime(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        String pattern;
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            pattern = "yyyy-MM-dd HH:mm";
        } else if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            pattern = "MM-dd HH:mm";
        } else {
            pattern = "HH:mm";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String buildQuery(String[] names, String[] values) {
        return QueryStringUtil.buildQuery(names, values);
    }

    // ---- crypto ----

    /** Bytes of a hex string such as "0aff". */
    public static byte[] hexToBytes(String hex) {
        int n = hex.length() / 2;
        byte[] out = new byte[n];
        for (int i = 0; i < n; i++) {
            out[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return out;
    }

    private static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    private static byte[] des(int mode, String key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
        return cipher.doFinal(data);
    }

    /** DES (ECB, PKCS5) decryption of the data with the key. */
    public static byte[] decrypt(String key, byte[] data) throws Exception {
        return des(Cipher.DECRYPT_MODE, key, data);
    }

    /** The text DES-encrypted with the app key, as hex; decode reverses it. */
    public static String encrypt(String text) {
        return text == null ? "" : encrypt(APP_KEY, text);
    }

    /** The text DES-encrypted with the key, as hex ("" when it fails); decrypt reverses it. */
    public static String encrypt(String key, String text) {
        try {
            return bytesToHex(des(Cipher.ENCRYPT_MODE, key, text.getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /** Reverses encrypt; "" when the text is not such a value. */
    public static String decode(String hex) {
        if (hex == null || hex.length() == 0) {
            return "";
        }
        try {
            return new String(decrypt(APP_KEY, hexToBytes(hex)), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
