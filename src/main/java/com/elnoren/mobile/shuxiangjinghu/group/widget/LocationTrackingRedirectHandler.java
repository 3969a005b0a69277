/*
 * Follows redirects for the upload's client while keeping the shared one-element urls array
 * pointed at the latest address. When recordHeaders is true, it first saves the redirect reply's
 * cookies under the address that sent it. For example, a POST to A redirected to B saves A's
 * cookies under A, then sets urls[0] to B.
 */
package com.elnoren.mobile.shuxiangjinghu.group.widget;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.impl.client.DefaultRedirectHandler;
import org.apache.http.protocol.HttpContext;

import com.fanzhou.util.HttpUtils;

class LocationTrackingRedirectHandler extends DefaultRedirectHandler {

    final GroupUploadTask outer;
    // 重写重定向的（getLocationURL）方式以采集重定向后的Header
    final boolean recordHeaders;
    final String[] urls;

    LocationTrackingRedirectHandler(final GroupUploadTask outer, final boolean saveCookie, final String[] urls) {
        super();
        this.outer = outer;
        this.recordHeaders = saveCookie;
        this.urls = urls;
    }

    @Override
    public URI getLocationURI(HttpResponse response, HttpContext context) throws ProtocolException {
        if (recordHeaders) {
            HttpUtils.saveCookies(urls[0], response);
        }
        URI locationURI = super.getLocationURI(response, context);
        urls[0] = locationURI.toString();
        return locationURI;
    }
}
