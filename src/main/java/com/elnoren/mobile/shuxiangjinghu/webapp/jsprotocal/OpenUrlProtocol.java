/*
 * Handles CLIENT_OPEN_URL calls from page JavaScript by parsing the JSON into WebViewerParams and
 * dispatching on the offline flag and the load type. Depending on those, the url opens in the
 * current web view, in a new activity, in the system browser, or as a downloaded local file, or it
 * is fetched in the background. Background GET and POST requests run in GetUrlRunnable and
 * PostDataRunnable, which call sendResult back on the UI thread. Activities started by
 * openInActivity use REQUEST_CODE_PAY, and onActivityResult turns a paySuccess result into a
 * CLIENT_OPEN_PAY notification.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.downloadcenter.download.DownloadPaths;
import com.elnoren.mobile.shuxiangjinghu.fanya.ui.FanYaStatisticsWebAppActivity;
import com.elnoren.mobile.shuxiangjinghu.fanya.ui.FanYaWebAppActivity;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParamsParser;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

public class OpenUrlProtocol extends LoginClient{
	private WebClient webClient;
	/**
	 * Default toolbar style for new pages; openInActivity overwrites it with any non-negative
	 * per-call value, so later calls inherit the last one given.
	 */
	private int toolbarType;
	public static final int LOAD_TYPE_NATIVE = 1;
	public static final int LOAD_TYPE_POST = 3;
	/**
	 * Serves both as load type 4 (open a local file) and as the request code for activities
	 * started by openInActivity.
	 */
	public static final int REQUEST_CODE_PAY = 4;
	private Handler handler = new Handler();
	
	/**
	 * openCourseChapter joins this prefix, the course id, COURSE_ID_PARAM and the chapter id into
	 * the online url passed to offline chapters.
	 */
	private static final String MOOC_CARD_URL_PREFIX = "http://portal.example/mobile/mooc/tocard/";
	private static final String COURSE_ID_PARAM = "?courseId=";
	private static final String CHAPTERS_PATH = "/chapters/";
	private static final String COURSE_DETAIL_SUFFIX = "/course_detail.html";
	
	public OpenUrlProtocol(Activity activity, WebClient webClient, int toolbarType){
		super(activity, webClient);
		this.protocolName = "CLIENT_OPEN_URL";
		this.toolbarType = toolbarType;
		this.webClient = webClient;
	}
	@Override
	public void handleProtocol(String json) {
		openFromJson(json);
	}

	public void openFromJson(String json) {
		// Blank JSON and JSON the parser cannot turn into params are both ignored silently.
		if (StringUtils.isBlank(json))
			return;
		
		WebViewerParams jsobj = WebViewerParamsParser.parseParams(json);
		if (jsobj == null)
			return;

		openByLoadType(jsobj);
	}
	
	public void openByLoadType(WebViewerParams params) {
		if (StringUtils.isBlank(params.getUrl()))
			return;
		
		// The offline flag wins over the load type; any load type other than 1 to 4, including 0,
		// falls through to the current web view.
		if (params.getIsOffline() == 1) {
			openCourseChapter(params);
		} else if(params.getLoadType() == LOAD_TYPE_NATIVE) {
			openInActivity(params);
		}else if (params.getLoadType() == 2) {
			openInBrowser(params.getUrl());
		} else if (params.getLoadType() == LOAD_TYPE_POST) {
			openPostUrlAsync(params);
		} else if (params.getLoadType() == REQUEST_CODE_PAY) {
			openLocalFile(params);
		} else
			openInWebView(params);
	}
	
	private void openLocalFile(WebViewerParams params) {
		String fileUrl;
		// Without the local cache flag the url is a path under downloadRoot. With it, only the
		// part after /chapters/ is kept and resolved under chapterRoot, or the whole url if
		// /chapters/ is absent; for example, 'c1/chapters/ch2/a.html' becomes chapterRoot +
		// 'ch2/a.html'.
		if (!TopicTurnPageProtocol.useLocalCache) {
			// A path that climbs out of the root, such as '/../x', is rejected before anything is
			// loaded.
			if (!isInsideFolder(String.valueOf(DownloadPaths.downloadRoot), params.getUrl())) {
				return;
			}
			fileUrl = "file://" + DownloadPaths.downloadRoot
					+ params.getUrl();
		} else {
			int offset = params.getUrl().indexOf(CHAPTERS_PATH);
			String path = params.getUrl().substring(
					offset < 0 ? 0 : offset + CHAPTERS_PATH.length());
			if (!isInsideFolder(String.valueOf(DownloadPaths.chapterRoot), path)) {
				return;
			}
			fileUrl = "file://" + DownloadPaths.chapterRoot + path;
		}
		webClient.loadUrl(fileUrl, params.getTitle());
	}

	/**
	 * Resolves base and base+relative canonically, following '..' and links, and accepts the
	 * target only if it equals base or lies below it. The separator-terminated prefix keeps
	 * '/data/dl' from matching '/data/dl2/x'. Any IOException rejects the path.
	 */
	private static boolean isInsideFolder(String base, String relative) {
		try {
			String basePath = new File(base).getCanonicalPath();
			String targetPath = new File(base + relative).getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return targetPath.equals(basePath) || targetPath.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Expects a url such as '12/chapters/34/course_detail.html'. That example gives courseId '12',
	 * chapterId '34' and an extraUrl of the prefix followed by '12?courseId=34'. The local file is
	 * downloadRoot plus the whole url.
	 */
	private void openCourseChapter(WebViewerParams params) {
		String chaptersPath = params.getUrl();
		String coursechapterId = params.getTitle();
		if (chaptersPath != null) {
			if (chaptersPath.contains(CHAPTERS_PATH)) {
				// 缓存的课程进入课程详情页面
				int offset = chaptersPath.indexOf(CHAPTERS_PATH);
				String courseId = chaptersPath.substring(0, offset);
				int suffixOffset = chaptersPath.indexOf(COURSE_DETAIL_SUFFIX);
				// A missing suffix (index -1) or one found before the chapter id starts would
				// break substring, so the call stops here instead.
				if (suffixOffset < offset + CHAPTERS_PATH.length()) {
					return;
				}
				String chapterId = chaptersPath.substring(offset + CHAPTERS_PATH.length(),
						suffixOffset);
				
				String extraUrl = MOOC_CARD_URL_PREFIX + courseId + COURSE_ID_PARAM + chapterId;
				if (!isInsideFolder(String.valueOf(DownloadPaths.downloadRoot), params.getUrl())) {
					return;
				}
				String localPath = DownloadPaths.downloadRoot + params.getUrl();
				openOfflineChapter(localPath, coursechapterId, extraUrl);
			} else {
				// Offline urls without /chapters/ are loaded in the current web view like ordinary
				// pages.
				openInWebView(params);
			}
		}
	}
	
	private void openPostUrlAsync(WebViewerParams params) {
		if (!StringUtils.isBlank(params.getPostData())) {
			// A non-blank postData selects a form POST, otherwise a plain GET; each runs on its
			// own new thread.
			new Thread(new PostDataRunnable(this, params)).start();
		} else {
			new Thread(new GetUrlRunnable(this, params)).start();
		}
	}
	
	/**
	 * Called on the UI thread by the result runnables. It sends {"result":1} on success, or
	 * {"result":0,"errMsg":...} on failure, to the callback name held by the base class.
	 */
	void sendResult(int resultCode, String errorMessage) {
		JSONObject json = new JSONObject();
		try {
			json.put("result", resultCode);
			if (resultCode == 0) {
				json.put("errMsg", errorMessage);
			}
			callJs(getCallbackName(), json.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void openInWebView(WebViewerParams params) {
		if (!StringUtils.isBlank(params.getPostData())) {
			webClient.postUrl(params.getUrl(), params.getTitle(), 1, params.getPostData());
		} else {
			webClient.loadUrl(params.getUrl(), params.getTitle());
		}
	}

	public void openInActivity(WebViewerParams params) {
		Intent intent;
		// With a custom action, the target activity is chosen by intent action and receives a
		// trimmed copy of params. The toolbar value goes only into that copy; the useClientTool
		// extra below still carries the toolbarType field.
		if(params!=null && params.getAction()!=null && params.getAction().trim().length()>0){
			intent = new Intent(params.getAction());
			WebViewerParams subParams = new WebViewerParams();
			subParams.setUrl(params.getUrl());
			subParams.setTitle(params.getTitle());
			subParams.setFavoritesType(params.getFavoritesType());
			subParams.setHomeAction(params.getHomeAction());
			subParams.setHomeBroadcastAction(params.getHomeBroadcastAction());
			subParams.setExtras(params.getExtras());
			if(params.getToolbarType()>=0){
				subParams.setUseClientTool(params.getToolbarType());
			}else{
				subParams.setUseClientTool(toolbarType);
			}
			intent.putExtra("webViewerParams", subParams);
		}else{
			if(params.getToolbarType()>=0){
				toolbarType = params.getToolbarType();
			}
			// Toolbar type 2 opens FanYaWebAppActivity when already inside a FanYa activity and
			// WebAppCommonViewer otherwise; every other type opens WebAppViewerActivity.
			if(toolbarType==2){
				if(getActivity() instanceof FanYaWebAppActivity 
						||getActivity() instanceof FanYaStatisticsWebAppActivity){
					intent = new Intent(getActivity(), FanYaWebAppActivity.class);
				}else{
					intent = new Intent(getActivity(), WebAppCommonViewer.class);
				}
			}else{
				intent = new Intent(getActivity(), WebAppViewerActivity.class);
			}
		}
		intent.putExtra("title", params.getTitle());
		intent.putExtra("url", params.getUrl());
		intent.putExtra("extras", params.getExtras());
		intent.putExtra("useClientTool", toolbarType);
		intent.putExtra("isNewWebPage", true);
		// Starting for a result lets onActivityResult read a paySuccess flag from whichever page
		// was opened.
		getActivity().startActivityForResult(intent, REQUEST_CODE_PAY);
		getActivity().overridePendingTransition(R.anim.slide_in_right,
				R.anim.alpha_out);
	}

	public void openInBrowser(String url) {
		// The ACTION_VIEW intent hands the url to whatever app handles it, usually a browser,
		// outside this web view.
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setData(Uri.parse(url));
		getActivity().startActivity(intent);
		getActivity().overridePendingTransition(R.anim.slide_in_right,
				R.anim.alpha_out);
	}

	/**
	 * Opens the downloaded chapter in WebAppViewerActivity as an offline page (isOffline 2, full
	 * screen, toolbar 1), passing the online card url as extraUrl. The title slot carries the
	 * value taken from params.getTitle().
	 */
	private void openOfflineChapter(String url, String coursechapterId, String extraUrl) {
			String localPath = "file://" + url;
			WebViewerParams params = new WebViewerParams();
			params.setTitle(coursechapterId);
			params.setUrl(localPath);
			params.setUseClientTool(1);
			params.setIsOffline(2);
			params.setExtraUrl(extraUrl);
			params.setFullScreenEnable(1);

			Intent intent = new Intent(activity, WebAppViewerActivity.class);
			intent.putExtra("webViewerParams", params);
			intent.putExtra("isLocal", true);
			activity.startActivity(intent);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the opened page finished without a result intent; only an explicit
        // paySuccess of true notifies the page.
        if (requestCode == REQUEST_CODE_PAY && data != null) {
        	boolean paySuccess = data.getBooleanExtra("paySuccess", false);
        	if (paySuccess) {
        		webClient.notifyProtocol("CLIENT_OPEN_PAY");
        	}
        }
    }
}
