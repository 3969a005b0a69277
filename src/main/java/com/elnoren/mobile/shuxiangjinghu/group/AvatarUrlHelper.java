package com.elnoren.mobile.shuxiangjinghu.group;

import android.content.Context;

/**
 * Sized addresses of avatar pictures on the photo server: the server scales a picture to the
 * "w" and "h" query parameters, so a list asks for a small one and a viewer for the original.
 */
public class AvatarUrlHelper {

    private AvatarUrlHelper() {
    }

    private static int px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The picture without size parameters. */
    public static String getOriginalUrl(String url) {
        if (url == null) {
            return null;
        }
        String out = url.replaceAll("([?&])(w|h)=\\d*", "$1").replaceAll("[?&]+$", "");
        return out.replaceAll("\\?&+", "?").replaceAll("&{2,}", "&");
    }

    /** The picture scaled to size x size pixels. */
    public static String getSizedUrl(String url, int size) {
        if (url == null || url.length() == 0) {
            return url;
        }
        String base = getOriginalUrl(url);
        String sep = base.indexOf('?') >= 0 ? "&" : "?";
        return base + sep + "w=" + size + "&h=" + size;
    }

    /** For a list row: 48dp. */
    public static String getAvatarUrl(Context context, String url) {
        return getSizedUrl(url, px(context, 48));
    }

    /** For a profile header: 80dp. */
    public static String getThumbnailUrl(Context context, String url) {
        return getSizedUrl(url, px(context, 80));
    }

    /** For the side menu avatar: 256 pixels. */
    public static String getScaledAvatarUrl(Context context, String url) {
        return getSizedUrl(url, 256);
    }
}
