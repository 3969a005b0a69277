/*
 * Lets a page replace the top bar's back button with a custom icon: handleCall either shows the
 * icon, loads its image and wires a click to the page-supplied option, or restores the back
 * button. Either way the fragment is then marked as having a customized left button.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerFragment;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.ErrorUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LeftButtonProtocol extends BaseJsClient {

    private ImageView leftIcon;
    private Button backButton;
    private WebAppViewerFragment fragment;

    public LeftButtonProtocol(Activity activity, View topBar, WebClient webClient, WebAppViewerFragment fragment) {
        super(activity, webClient);
        leftIcon = (ImageView) topBar.findViewById(R.id.ivLeftOper);
        backButton = (Button) topBar.findViewById(R.id.btnBack);
        callbackName = "CLIENT_CUSTOM_LEFTBTN";
        this.fragment = fragment;
    }

    @Override
    public void handleCall(String param) {
        try {
            JSONObject json = new JSONObject(param);
            int show = json.optInt("show");
            String option = json.optString("option");
            JSONObject icon = json.optJSONObject("icon");
            JSONObject platform = icon != null ? icon.optJSONObject("android") : null;
            // The icon is shown only when show is 1 and an icon.android object exists; any other
            // combination restores the back button.
            if (platform != null && show == 1) {
                String iconUrl = platform.optString("icon");
                String iconHdUrl = platform.optString("iconHd");
                leftIcon.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);
                DisplayMetrics dm = activity.getResources().getDisplayMetrics();
                // Screens with density above 2 get iconHd; for example density 3.0 loads iconHd
                // and density 2.0 loads icon.
                if (dm.density > 2) {
                    ErrorUtils.loadImage(activity, leftIcon, iconHdUrl, 0);
                } else {
                    ErrorUtils.loadImage(activity, leftIcon, iconUrl, 0);
                }
                leftIcon.setOnClickListener(new LeftIconClickListener(this, option));
            } else {
                leftIcon.setVisibility(View.GONE);
                backButton.setVisibility(View.VISIBLE);
            }

            // Skipped when the parameter is not valid JSON, since the exception jumps straight to
            // the catch.
            fragment.setLeftButtonCustomized(true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
