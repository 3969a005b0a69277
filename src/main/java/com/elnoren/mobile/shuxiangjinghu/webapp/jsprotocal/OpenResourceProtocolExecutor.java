/*
 * Opens a resource described by the web page's JSON, letting ResourceOpener ask for a login when
 * needed. This handler registers a login listener with the shared login binder. On success, that
 * listener resumes the same opener. release removes the listener again.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginViewCallback;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceOpener;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceParser;
import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

/**
 * 打开资源的JS协议
 */
public class OpenResourceProtocolExecutor extends LoginStatusClient {

    /**
     * Replaced on every execute, and package-visible so the login listener can resume the most
     * recent opener.
     */
    ResourceOpener resourceOpener;

    public OpenResourceProtocolExecutor(Activity activity, WebClient webClient) {
        super(activity, webClient);
        clientName = "CLIENT_OPEN_RES";
    }

    @Override
    public void execute(String data) {
        try {
            // Null or malformed data throws here, and the catch at the end logs it. Nothing is
            // opened in that case.
            JSONObject jsonObject = new JSONObject(data);
            Resource resource = ResourceParser.toResource(jsonObject);

            resourceOpener = new ResourceOpener(activity);
            if (loginBinder != null) {
                // Registered before opening so that a login started by the opener reports back to
                // this handler's listener.
                loginBinder.addLoginListener(loginListener);
            }
            resourceOpener.setAccountBinder(loginBinder);
            resourceOpener.open(resource);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener exists before execute
     * or release can use it.
     */
    private LoginViewCallback loginListener = new OpenResourceLoginListener(this);

    @Override
    public void release() {
        // Detaching here stops the binder from calling back into this handler after it is
        // released.
        if (loginBinder != null && loginListener != null) {
            loginBinder.removeLoginListener(loginListener);
        }
        super.release();
    }
}
