/*
 * Carries a web-app screen's settings into WebAppViewerActivity inside an Intent: writeToParcel
 * and the Parcel constructor move all 21 fields in one fixed order, and WebViewerParamsParser can
 * fill the same fields from the page's JSON. WebAppLauncher sets only the address, the title and
 * useClientTool; everything else keeps its default.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a web-app screen opens: the address and title, how to load it (get, post with postData, native), the title bar and tool bar it shows, and the extras handed on to the page. Put in an intent under "webViewerParams".
 */
public class WebViewerParams implements Parcelable {
    /**
     * Gson maps JSON keys onto these field names with no renaming, so renaming a field here
     * changes the key a page must send.
     */
    private String url;
    private String title;
    /**
     * Several switches are ints rather than booleans; WebAppLauncher writes 1 into this one.
     */
    private int useClientTool;
    private int showCloseBtnOnForwardPage;
    private int loadType;
    private String postData;
    private String extras;
    private String extraUrl;
    private int toolbarType;
    /**
     * canPull and scalability are booleans, parcelled as Boolean values and unboxed on the way
     * back.
     */
    private boolean canPull;
    private int fullScreenEnable;
    private int isOffline;
    private boolean scalability;
    private int checkLogin;
    private int accountType;
    private String action;
    private String homeAction;
    private String homeBroadcastAction;
    private int favoritesType;
    private String content;
    private String imgUrl;

    /**
     * Gson builds instances through this no-arg constructor, so keys a page leaves out stay 0,
     * false or null.
     */
    public WebViewerParams() {
    }

    @SuppressWarnings("unchecked")
    public WebViewerParams(Parcel in) {
        // writeValue boxed every primitive, so each readValue here returns an Integer, Boolean or
        // String that is cast and unboxed; the order must match writeToParcel field for field.
        ClassLoader loader = getClass().getClassLoader();
        url = (String) in.readValue(loader);
        title = (String) in.readValue(loader);
        // A cast that meets a value of another type, as when one list is reordered without the
        // other, throws ClassCastException; two fields of the same type would instead swap
        // silently.
        useClientTool = (Integer) in.readValue(loader);
        showCloseBtnOnForwardPage = (Integer) in.readValue(loader);
        loadType = (Integer) in.readValue(loader);
        postData = (String) in.readValue(loader);
        extras = (String) in.readValue(loader);
        extraUrl = (String) in.readValue(loader);
        toolbarType = (Integer) in.readValue(loader);
        canPull = (Boolean) in.readValue(loader);
        fullScreenEnable = (Integer) in.readValue(loader);
        isOffline = (Integer) in.readValue(loader);
        scalability = (Boolean) in.readValue(loader);
        checkLogin = (Integer) in.readValue(loader);
        accountType = (Integer) in.readValue(loader);
        action = (String) in.readValue(loader);
        homeAction = (String) in.readValue(loader);
        homeBroadcastAction = (String) in.readValue(loader);
        favoritesType = (Integer) in.readValue(loader);
        content = (String) in.readValue(loader);
        imgUrl = (String) in.readValue(loader);
    }

    /**
     * Parcel and Intent rebuild instances and typed arrays through this creator.
     */
    public static final Parcelable.Creator<WebViewerParams> CREATOR = new Parcelable.Creator<WebViewerParams>() {
        @Override
        public WebViewerParams createFromParcel(Parcel source) {
            return new WebViewerParams(source);
        }

        @Override
        public WebViewerParams[] newArray(int size) {
            return new WebViewerParams[size];
        }
    };

    @Override
    public int describeContents() {
        // Only strings and boxed primitives are written, no file descriptors, so no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are recorded as nulls and read back as null; ints and booleans are
        // autoboxed for writeValue.
        dest.writeValue(url);
        dest.writeValue(title);
        dest.writeValue(useClientTool);
        dest.writeValue(showCloseBtnOnForwardPage);
        dest.writeValue(loadType);
        dest.writeValue(postData);
        dest.writeValue(extras);
        dest.writeValue(extraUrl);
        dest.writeValue(toolbarType);
        dest.writeValue(canPull);
        dest.writeValue(fullScreenEnable);
        dest.writeValue(isOffline);
        dest.writeValue(scalability);
        dest.writeValue(checkLogin);
        dest.writeValue(accountType);
        dest.writeValue(action);
        dest.writeValue(homeAction);
        dest.writeValue(homeBroadcastAction);
        dest.writeValue(favoritesType);
        dest.writeValue(content);
        // New fields must be appended here and at the end of the Parcel constructor at the same
        // position.
        dest.writeValue(imgUrl);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getUseClientTool() {
        return useClientTool;
    }

    /**
     * Set to 1 by WebAppLauncher for every page it opens.
     */
    public void setUseClientTool(int useClientTool) {
        this.useClientTool = useClientTool;
    }

    public int getShowCloseBtnOnForwardPage() {
        return showCloseBtnOnForwardPage;
    }

    public void setShowCloseBtnOnForwardPage(int showCloseBtnOnForwardPage) {
        this.showCloseBtnOnForwardPage = showCloseBtnOnForwardPage;
    }

    public int getLoadType() {
        return loadType;
    }

    public void setLoadType(int loadType) {
        this.loadType = loadType;
    }

    public String getPostData() {
        return postData;
    }

    public void setPostData(String postData) {
        this.postData = postData;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public String getExtraUrl() {
        return extraUrl;
    }

    public void setExtraUrl(String extraUrl) {
        this.extraUrl = extraUrl;
    }

    public int getToolbarType() {
        return toolbarType;
    }

    public void setToolbarType(int toolbarType) {
        this.toolbarType = toolbarType;
    }

    public boolean isCanPull() {
        return canPull;
    }

    public void setCanPull(boolean canPull) {
        this.canPull = canPull;
    }

    public int getFullScreenEnable() {
        return fullScreenEnable;
    }

    public void setFullScreenEnable(int fullScreenEnable) {
        this.fullScreenEnable = fullScreenEnable;
    }

    public int getIsOffline() {
        return isOffline;
    }

    public void setIsOffline(int isOffline) {
        this.isOffline = isOffline;
    }

    public boolean isScalability() {
        return scalability;
    }

    public void setScalability(boolean scalability) {
        this.scalability = scalability;
    }

    public int getCheckLogin() {
        return checkLogin;
    }

    public void setCheckLogin(int checkLogin) {
        this.checkLogin = checkLogin;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getHomeAction() {
        return homeAction;
    }

    public void setHomeAction(String homeAction) {
        this.homeAction = homeAction;
    }

    public String getHomeBroadcastAction() {
        return homeBroadcastAction;
    }

    public void setHomeBroadcastAction(String homeBroadcastAction) {
        this.homeBroadcastAction = homeBroadcastAction;
    }

    public int getFavoritesType() {
        return favoritesType;
    }

    public void setFavoritesType(int favoritesType) {
        this.favoritesType = favoritesType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
