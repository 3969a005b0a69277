/*
 * Builds a web view of shared courseware from the fragment arguments: onCreateView sets up the
 * view, shows the ppt and lesson numbers and loads the address buildUrl gives. buildUrl adds the
 * arguments to the synchronised courseware address, and subclasses override it, as the projector
 * screen does with its file path. The web view is destroyed together with the fragment's view.
 */
package com.elnoren.mobile.shuxiangjinghu.fanya.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.CourseChatActivity;

/**
 * A student's view of the courseware the teacher shares in class (arguments bsId, pptId, clazzid,
 * sffxs): the class's synchronised courseware page. Closing it goes back as the back key does,
 * so the host asks before leaving the lesson.
 */
public class ScreenShareFragment extends Fragment {

    protected WebView webView;
    protected TextView infoView;

    public static ScreenShareFragment newInstance(Bundle args) {
        ScreenShareFragment fragment = new ScreenShareFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fanya_ppt_screen, container, false);
        webView = (WebView) view.findViewById(R.id.wvPpt);
        infoView = (TextView) view.findViewById(R.id.tvPptInfo);
        webView.getSettings().setJavaScriptEnabled(true);
        // A default client keeps pages and their links loading in this view instead of in another
        // app.
        webView.setWebViewClient(new WebViewClient());
        view.findViewById(R.id.btnPptClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    // Goes through the activity's back handling instead of finishing it, so the
                    // host can ask first.
                    getActivity().onBackPressed();
                }
            }
        });
        // Without arguments every getInt below reads 0.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        // For pptId 7 and bsId 3 the line reads "课件 7（授课 3）".
        infoView.setText("课件 " + args.getInt("pptId") + "（授课 " + args.getInt("bsId") + "）");
        String url = buildUrl(args);
        if (url != null) {
            webView.loadUrl(url);
        }
        return view;
    }

    /** The page to show for the arguments, null when there is none. */
    protected String buildUrl(Bundle args) {
        // The course id comes from the course chat screen's static current course, empty when none
        // is set.
        String courseId = CourseChatActivity.currentCourseInfo != null
                ? CourseChatActivity.currentCourseInfo.getCourseid() : "";
        String url = ApiUrls.getSyncPptUrl(getActivity(), args.getString("clazzid"), courseId);
        // A base address without '?' gets "?bsId=3&pptId=7&sffxs=1" appended; one that already has
        // a query gets the same text after '&'.
        return url + (url.contains("?") ? "&" : "?") + "bsId=" + args.getInt("bsId") + "&pptId="
                + args.getInt("pptId") + "&sffxs=" + args.getInt("sffxs");
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroyView();
    }
}
