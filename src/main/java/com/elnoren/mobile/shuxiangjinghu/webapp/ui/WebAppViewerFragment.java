/*
 * Hosts one web-app page and its bridge to native code. onCreateView inflates the layout, reads
 * the params and builds the WebView and its WebClient. onActivityCreated then builds the protocol
 * objects by reflection and only after that loads the URL, so the protocols exist before the page
 * can call them. Script calls arrive on a WebView thread, are posted to the main thread and
 * offered to each protocol, and activity results are handed out the same way. onDestroy marks the
 * fragment released, releases every protocol and tears down the WebView, and calls still queued
 * after that are dropped.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal.BaseJsClient;
import com.fanzhou.refresh.PullToRefreshWebView;
import com.fanzhou.ui.WebClient;

import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * A web-app page: the title bar (unless the params' useClientTool is 0: the page brings its own or
 * sits under its host's), the page and, when the params ask for it, the client tool bar
 * (back, forward, reload). The page's script calls the app through the "androidjsbridge" object:
 * postNotification(name, data) hands data to every protocol of jsExecutors that supports name;
 * answers go back through the WebClient as jsBridge.trigger(name, data). The params come in the
 * arguments under "webViewerParams" (newInstance / initArguments).
 */
public class WebAppViewerFragment extends BaseFragment implements TitleUpdater {
    /**
     * The argument key for the params; WebAppViewerActivity reads the same key from its intent.
     */
    public static final String ARG_PARAMS = "webViewerParams";
    /**
     * The name of the JavaScript object the page calls, added in initViews and removed in
     * onDestroy.
     */
    public static final String JS_INTERFACE = "androidjsbridge";
    /**
     * The loadType value that makes loadPage post the params' postData instead of loading the URL
     * directly.
     */
    public static final int LOAD_TYPE_POST = 3;

    /** The ssid of the book whose download a page started last. */
    public static String currentSsid;

    /**
     * The protocols every page has, by class name in webapp.jsprotocal. Each is made with the
     * constructor whose parameters this page can fill (activity, web client, this fragment, the
     * params, the page's root view), so that a protocol that cannot be loaded leaves the others
     * working.
     */
    static final String[] PROTOCOLS = {
            "AddMemberProtocol",
            "AddMemberToGroupProtocol",
            "AddToGroupProtocol",
            "AppSubscriptionProtocol",
            "AttachmentSelectedProtocolExecutor",
            "BackHomeProtocol",
            "BarcodeScannerProtocol",
            "BookmarkProtocolClient",
            "CanPayProtocol",
            "ChangeInviteCodeProtocol",
            "ChooseContactProtocol",
            "ChooseImageProtocol",
            "CommentEditProtocol",
            "CourseClassSelectorProtocol",
            "CourseStartProjectorProtocol",
            "CourseStopProjectorProtocol",
            "CustomMenuClient",
            "DeviceIdProtocol",
            "DismissMessageProtocol",
            "DisplayMessageProtocol",
            "DownloadBookProtocol",
            "ExitAllProtocol",
            "ExitCourseProtocol",
            "ExitLevelProtocol",
            "ExitWebappProtocol",
            "FileInputProtocol",
            "FolderResourceProtocol",
            "ForwardCourseInfoProtocol",
            "ForwardToGroupHandler",
            "FriendOperateProtocol",
            "GroupPersonsProtocol",
            "JsAttachProtocol",
            "LeftButtonProtocol",
            "LocationProtocol",
            "LoginStatusClient",
            "NoteListClient",
            "OpenChatProtocol",
            "OpenCompleteProcessProtocol",
            "OpenContactsProtocol",
            "OpenGroupListProtocol",
            "OpenGroupProtocol",
            "OpenGroupResProtocol",
            "OpenLessonResProtocol",
            "OpenLiveProtocolExecutor",
            "OpenMyResProtocolExecutor",
            "OpenNoticeProtocolExecutor",
            "OpenPacketProtocolExecutor",
            "OpenPayProtocolExecutor",
            "OpenRemindProtocolExecutor",
            "OpenResourceProtocolExecutor",
            "OpenSubsProtocolExecutor",
            "OpenTopicProtocolExecutor",
            "OutputChapterProtocol",
            "PostDataInfoProtocol",
            "PreviewImagesProtocol",
            "ProjectorFileProtocol",
            "ProjectorProtocol",
            "ReadBookProtocol",
            "RefreshCertifyStatusProtocol",
            "RefreshStatusProtocol",
            "RemoveResProtocol",
            "ReplyBarProtocol",
            "ResSubscriptionStatusProtocol",
            "RichEditorCreateProtocol",
            "RichEditorEditDoneProtocol",
            "RichEditorMenuProtocol",
            "SegmentControl",
            "SelectNote",
            "SelectResource",
            "SendAffairProtocol",
            "ShareItem",
            "ShowCoursePetal",
            "ShowKeyboardProtocol",
            "ShowMessageProtocol",
            "ShowPetalProtocol",
            "SpeechRecognizerProtocol",
            "SubscribeResHandler",
            "SubscriptDownloadProtocol",
            "SubscriptionMarketProtocolExecutor",
            "ThirdLoginHandler",
            "ToolbarTypeHandler",
            "TopicTurnPageProtocol",
            "TransferInfoProtocol",
            "UpdateResourceProtocol",
            "UploadFileProtocol",
            "UserSubscribesProtocol",
            "WriteTopicProtocol"
    };

    /**
     * Receives page events forwarded by notifyFragmentListener; only one is held, and setting
     * another replaces it.
     */
    public interface FragmentListener {
        void fragmentCallBack(String name, String data);
    }

    protected WebViewerParams viewerParams;
    protected WebView webView;
    protected WebClient webClient;
    /** The same client as webClient, under the name the editor pages use. */
    protected WebClient webHost;
    /** The view the cloud disk menu drops down from: the title bar. */
    protected View cloudDiskHost;
    /**
     * Filled in initJsExecutors; dispatch and onActivityResult loop over copies of it.
     */
    protected List<BaseJsClient> jsExecutors = new ArrayList<BaseJsClient>();
    protected View rootView;
    protected View titleBar;
    protected TextView titleView;
    private ProgressBar progressBar;
    private View toolbar;
    private FragmentListener fragmentListener;
    /**
     * Set first in onDestroy; dispatch checks it so that calls queued before destruction are
     * dropped.
     */
    private boolean released;
    /**
     * When true, the title bar's back button does nothing here and leaves back handling to whoever
     * set the flag.
     */
    private boolean leftButtonCustomized;
    /**
     * The main-looper handler that moves script calls off the WebView's bridge thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static WebAppViewerFragment newInstance(WebViewerParams params) {
        WebAppViewerFragment fragment = new WebAppViewerFragment();
        initArguments(fragment, params);
        return fragment;
    }

    public static void initArguments(WebAppViewerFragment fragment, WebViewerParams params) {
        // An existing arguments bundle is reused, so arguments set before this call are kept.
        Bundle args = fragment.getArguments() == null ? new Bundle() : fragment.getArguments();
        args.putParcelable(ARG_PARAMS, params);
        fragment.setArguments(args);
    }

    public void setFragmentListener(FragmentListener listener) {
        this.fragmentListener = listener;
    }

    /** Hands a page event to the screen that listens for it. */
    public void notifyFragmentListener(String name, String data) {
        if (fragmentListener != null) {
            fragmentListener.fragmentCallBack(name, data);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        if (getArguments() != null) {
            // Without arguments, viewerParams stays null: loadPage then loads nothing, and
            // initViews skips the title, zoom and bar settings.
            viewerParams = getArguments().getParcelable(ARG_PARAMS);
        }
        initViews(rootView);
        // Built after initViews because the WebView exists only once the layout has been looked
        // up.
        webClient = new WebClient(getActivity(), webView);
        // webHost holds the same object, so replacing one field later does not update the other.
        webHost = webClient;
        return rootView;
    }

    /** The page's layout: it holds the views that initViews looks up. */
    protected int getLayoutId() {
        return R.layout.fragment_webapp_viewer;
    }

    /** The title bar's back button. */
    public void onBackClick() {
        goBackOrClose();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    protected void initViews(View v) {
        titleBar = v.findViewById(R.id.rlTitle);
        cloudDiskHost = titleBar;
        titleView = (TextView) v.findViewById(R.id.tvTitle);
        progressBar = (ProgressBar) v.findViewById(R.id.pbWebLoading);
        toolbar = v.findViewById(R.id.llWebToolbar);
        webView = ((PullToRefreshWebView) v.findViewById(R.id.refresh_container)).getWebView();
        v.findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!leftButtonCustomized) {
                    onBackClick();
                }
            }
        });
        // The tool bar's back and forward buttons move only within the page history; unlike the
        // title bar's back, they never close the screen.
        v.findViewById(R.id.btnWebBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView.canGoBack()) {
                    webView.goBack();
                }
            }
        });
        v.findViewById(R.id.btnWebForward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView.canGoForward()) {
                    webView.goForward();
                }
            }
        });
        v.findViewById(R.id.btnWebRefresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                refreshPage();
            }
        });
        WebSettings settings = webView.getSettings();
        // JavaScript must be enabled for the page to reach androidjsbridge at all.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Zoom is set only when there are params; otherwise the WebView's defaults stay.
        if (viewerParams != null) {
            settings.setSupportZoom(viewerParams.isScalability());
            settings.setBuiltInZoomControls(viewerParams.isScalability());
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // A title given in the params wins; the document's own title is shown only when
                // none was given.
                if (viewerParams == null || TextUtils.isEmpty(viewerParams.getTitle())) {
                    updateTitle(title);
                }
            }
        });
        // The bridge is attached before any page loads, since loadPage runs later, in
        // onActivityCreated.
        webView.addJavascriptInterface(new JsInterface(), JS_INTERFACE);
        if (viewerParams != null) {
            if (!TextUtils.isEmpty(viewerParams.getTitle())) {
                titleView.setText(viewerParams.getTitle());
            }
            setTitleBarVisible(viewerParams.getUseClientTool() != 0);
            setToolbarType(viewerParams.getToolbarType());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Protocols are built before the page loads, so a call made while the page is still
        // loading finds its handler.
        initJsExecutors();
        loadPage();
    }

    /**
     * Makes the protocols of this page; a subclass adds its own after calling this.
     */
    protected void initJsExecutors() {
        for (String name : PROTOCOLS) {
            // Names resolve in the package of BaseJsClient, e.g.
            // webapp.jsprotocal.ChooseImageProtocol.
            BaseJsClient client = createProtocol(BaseJsClient.class.getPackage().getName() + "." + name);
            // A null result means that class was skipped; the page then has no handler for its
            // names.
            if (client != null) {
                jsExecutors.add(client);
            }
        }
    }

    /**
     * Takes the first public constructor, in the order getConstructors returns them, whose
     * parameters it can all fill. It returns null when none fits or anything fails.
     */
    private BaseJsClient createProtocol(String className) {
        try {
            Class<?> type = Class.forName(className);
            for (Constructor<?> constructor : type.getConstructors()) {
                Class<?>[] paramTypes = constructor.getParameterTypes();
                Object[] args = new Object[paramTypes.length];
                boolean filled = true;
                for (int i = 0; i < paramTypes.length && filled; i++) {
                    Class<?> p = paramTypes[i];
                    // The activity is tested first, so a parameter typed Activity or Object gets
                    // the activity. A constructor (Activity, WebClient) gets [activity,
                    // webClient], while one with a String parameter is passed over.
                    if (p.isInstance(getActivity())) {
                        args[i] = getActivity();
                    } else if (p == WebClient.class) {
                        args[i] = webClient;
                    } else if (p.isInstance(this)) {
                        args[i] = this;
                    } else if (p == WebViewerParams.class) {
                        args[i] = viewerParams;
                    } else if (p == View.class) {
                        args[i] = rootView;
                    } else {
                        filled = false;
                    }
                }
                // A constructor is abandoned at its first parameter that cannot be filled, and the
                // next one is tried; a no-argument constructor always counts as filled.
                if (filled) {
                    return (BaseJsClient) constructor.newInstance(args);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    protected void loadPage() {
        // No params or an empty URL leaves the WebView blank.
        if (viewerParams == null || TextUtils.isEmpty(viewerParams.getUrl())) {
            return;
        }
        // Load type 3 posts postData to the URL; every other value loads it directly.
        if (viewerParams.getLoadType() == LOAD_TYPE_POST) {
            webClient.postUrl(viewerParams.getUrl(), viewerParams.getTitle(), 1, viewerParams.getPostData());
        } else {
            webClient.loadUrl(viewerParams.getUrl());
        }
    }

    protected void refreshPage() {
        if (webView != null) {
            webView.reload();
        }
    }

    /** A call from the page's script, handed to the protocols on the main thread. */
    final void dispatch(final String name, final String data) {
        // JavaScript interface methods run on a WebView worker thread while protocols touch views,
        // so each call is posted again to the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the task runs, not when it was posted, so a call queued just before
                // onDestroy does nothing.
                if (released) {
                    return;
                }
                // The copy protects the loop if a protocol changes the list. Every protocol that
                // supports the name gets the data, not only the first.
                for (BaseJsClient client : new ArrayList<BaseJsClient>(jsExecutors)) {
                    if (client.isMethodSupported(name)) {
                        client.handle(data);
                    }
                }
            }
        });
    }

    private class JsInterface {
        /**
         * The annotation makes the method visible to script on API 17 and later.
         */
        @JavascriptInterface
        public void postNotification(String name, String data) {
            dispatch(name, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // consume clears the shared request, so only the first viewer to resume after a refresh
        // request reloads.
        if (WebAppRefresher.getInstance().consume()) {
            refreshPage();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every protocol sees every result and must check the request code itself.
        for (BaseJsClient client : new ArrayList<BaseJsClient>(jsExecutors)) {
            client.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        // Set before the protocols are released, so a dispatch that is already queued finds the
        // flag and stops.
        released = true;
        for (BaseJsClient client : jsExecutors) {
            client.release();
        }
        if (webView != null) {
            webView.removeJavascriptInterface(JS_INTERFACE);
            webView.destroy();
        }
        super.onDestroy();
    }

    /** Back in the page's history, or closes the screen at its first page. */
    public boolean goBackOrClose() {
        // Returns true when it went back in the history, and false when it finished the activity
        // or had none to finish.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // getActivity is null once the fragment is detached; then nothing is finished.
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
        return false;
    }

    public boolean canGoBack() {
        return webView != null && webView.canGoBack();
    }

    /**
     * Also true before the fragment is attached or after it is detached, not only after onDestroy.
     */
    public boolean isPageClosed() {
        return released || !isAdded();
    }

    public boolean isReleased() {
        return released;
    }

    public void scrollWebTo(int x, int y) {
        if (webView != null) {
            webView.scrollTo(x, y);
        }
    }

    public void setLeftButtonCustomized(boolean customized) {
        this.leftButtonCustomized = customized;
    }

    public void setTitleBarVisible(boolean visible) {
        // A layout without this view, such as a subclass's own getLayoutId, makes the call do
        // nothing.
        if (titleBar != null) {
            titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** 0 or less hides the client tool bar under the page, anything else shows it. */
    public void setToolbarType(int type) {
        if (toolbar != null) {
            toolbar.setVisibility(type > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /** Tells the page how many new messages there are. */
    public void updateMessageCount(int count) {
        if (webClient != null) {
            try {
                // Sent as CLIENT_MESSAGE_COUNT, e.g. {"count":3} for three messages; a JSON
                // failure is only printed.
                webClient.sendToJs("CLIENT_MESSAGE_COUNT", new JSONObject().put("count", count).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void updateTitle(String title) {
        // A null title, or a call before the views exist, leaves the current title.
        if (titleView != null && title != null) {
            titleView.setText(title);
        }
    }

    public WebViewerParams getViewerParams() {
        return viewerParams;
    }

    public WebClient getWebClient() {
        return webClient;
    }
}
