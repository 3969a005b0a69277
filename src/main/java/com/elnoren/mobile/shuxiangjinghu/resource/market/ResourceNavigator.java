/*
 * Opens a market resource or an app on the screen that suits it. Folder resources with no sub
 * items open their URL in a web viewer. Folders with sub items open a nested MarketFragment for
 * the folder's cfid. Every other resource is converted to an AppInfo for openApp, which sends five
 * site ids to dedicated market or content activities and any other app to the web viewer. When a
 * listener was given, fragments are handed to it to show; otherwise the matching activity is
 * started through launch.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.market;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.elnoren.core.FragmentContainerActivity;
import com.elnoren.core.ui.OpenListener;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.app.AppInfo;
import com.elnoren.mobile.shuxiangjinghu.contentcenter.audio.ui.ContentCenterAudioActivity;
import com.elnoren.mobile.shuxiangjinghu.contentcenter.ui.ContentCenterResourceActivity;
import com.elnoren.mobile.shuxiangjinghu.contentcenter.video.ui.ContentCenterVideoActivity;
import com.elnoren.mobile.shuxiangjinghu.main.subscribemarket.ui.AppSubscribeMarketActivity;
import com.elnoren.mobile.shuxiangjinghu.main.subscribemarket.ui.NpSubscribeMarketActivity;
import com.elnoren.mobile.shuxiangjinghu.main.subscribemarket.ui.RssSubscribeMarketActivity;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.elnoren.mobile.shuxiangjinghu.rss.RssCataInfo;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppFragmentFactory;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerFragment;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

public class ResourceNavigator {

	private Activity activity;
	/**
	 * May be null; each route then falls back to starting an activity.
	 */
	private OpenListener listener;

	public ResourceNavigator(Activity activity, OpenListener listener) {
		this.activity = activity;
		this.listener = listener;
	}

	public void openResource(Resource res) {
		// cataid of folder resources
		if (StringUtils.isEqual(res.getCataid(), "100000014")) {
			FolderInfo folder = ResourceUtils.toFolderInfo(res);
			if (folder.getHasSubItem() == 0) {
				int useClientTool = folder.getUseClientTool();
				WebViewerParams params = new WebViewerParams();
				params.setUseClientTool(useClientTool);
				params.setUrl(folder.getResurl());
				params.setTitle(folder.getFolderName());
				WebAppViewerFragment fragment = null;
				// A useClientTool value of 2 selects the client tool fragment here and
				// WebAppCommonViewer in the fallback; any other value uses the plain web viewer.
				if (useClientTool == 2) {
					fragment = WebAppFragmentFactory.createClientToolFragment(params);
				} else {
					fragment = WebAppViewerFragment.newInstance(params);
				}
				// The intent route is also taken when no fragment was built, so having a listener
				// does not guarantee an in-place open.
				if (listener != null && fragment != null) {
					listener.open(fragment);
				} else {
					Intent intent;
					if (useClientTool == 2) {
						intent = new Intent(activity, WebAppCommonViewer.class);
					} else {
						intent = new Intent(activity, WebAppViewerActivity.class);
					}
					intent.putExtra("webViewerParams", params);
					launch(intent);
				}
			} else {
				// Uses the same folder URL builder as the market's top level, here for this
				// folder's cfid, so nested folders reuse MarketFragment.
				String url = ApiUrls.getFolderUrl(activity, folder.getCfid());
				String title = folder.getFolderName();
				if (listener != null) {
					listener.open(MarketFragment.newInstance(url, title));
				} else {
					// Without a listener, FragmentContainerActivity receives the fragment class
					// name with the URL and title as extras.
					Intent intent = new Intent(activity, FragmentContainerActivity.class);
					intent.putExtra("url", url);
					intent.putExtra("title", title);
					intent.putExtra("fragment", MarketFragment.class.getName());
					launch(intent);
				}
			}
		} else {
			AppInfo appInfo = ResourceUtils.toAppInfo(res);
			openApp(appInfo);
		}
	}


	public void openApp(AppInfo appInfo) {
		// The message toast comes first and does not depend on availability; with available equal
		// to 0, nothing opens after it.
		if (!StringUtils.isEmpty(appInfo.getMsg())) {
			ToastUtils.showToast(activity.getApplicationContext(), appInfo.getMsg());
		}
		if (appInfo.getAvailable() != 0) {
			// Site ids come from string resources and are compared in order, so the first match
			// decides the screen.
			if (appInfo.getAppId().equals(activity.getString(R.string.site_id_my_newspaper))) {
				launch(new Intent(activity, NpSubscribeMarketActivity.class));
			} else if (appInfo.getAppId().equals(activity.getString(R.string.site_id_rss))) {
				launch(new Intent(activity, RssSubscribeMarketActivity.class));
			} else if (appInfo.getAppId().equals(activity.getString(R.string.site_id_app))) {
				launch(new Intent(activity, AppSubscribeMarketActivity.class));
			} else if (appInfo.getAppId().equals(activity.getString(R.string.site_id_my_video))) {
				launch(buildVideoIntent());
			} else if (appInfo.getAppId().equals(activity.getString(R.string.site_id_my_audio))) {
				launch(buildAudioIntent());
			} else {
				// Other apps open through the listener. With no listener, an activity is
				// launched.
				Fragment fragment = buildWebFragment(appInfo);
                if (listener != null) {
                    listener.open(fragment);
                } else {
                    launch(buildWebIntent(appInfo));
                }
			}
		}
	}

	/**
	 * Builds, but does not start, an intent for the library catalogue screen with a fixed title,
	 * resource type 15 and isCata 0.
	 */
	public Intent buildLibraryIntent() {
		Intent intent = new Intent(activity, ContentCenterResourceActivity.class);
		intent.putExtra("animType", 2);
		intent.putExtra("url", ApiUrls.getCataUrl(activity, activity.getString(R.string.app_cataid_library)));
		intent.putExtra("title", "图书馆市场");
		intent.putExtra("resType", 15);
		intent.putExtra("isCata", 0);
		return intent;
	}

	/**
	 * Video and audio screens each get a fixed RssCataInfo: video uses resource type 3 and
	 * catalogue id "-3", audio type 4 and "-4".
	 */
	private Intent buildVideoIntent() {
		Intent intent = new Intent(activity, ContentCenterVideoActivity.class);
		RssCataInfo cata = new RssCataInfo();
		cata.setCataName("视频");
		cata.setResourceType(3);
		cata.setCataId("-3");
		intent.putExtra("cata", cata);
		return intent;
	}

	private Intent buildAudioIntent() {
		Intent intent = new Intent(activity, ContentCenterAudioActivity.class);
		RssCataInfo cata = new RssCataInfo();
		cata.setCataName("有声读物");
		cata.setResourceType(4);
		cata.setCataId("-4");
		intent.putExtra("cata", cata);
		return intent;
	}
	
	/**
	 * Applies the folder branch's fragment choice to an app's URL and name.
	 */
	private Fragment buildWebFragment(AppInfo appInfo) {
		int useClientTool = appInfo.getUseClientTool();
		WebViewerParams params = new WebViewerParams();
		params.setUseClientTool(useClientTool);
		params.setUrl(appInfo.getUrl());
		params.setTitle(appInfo.getName());
		return useClientTool == 2
				? WebAppFragmentFactory.createClientToolFragment(params)
				: WebAppViewerFragment.newInstance(params);
	}

	private Intent buildWebIntent(AppInfo appInfo) {
		Intent intent;
		int useClientTool = appInfo.getUseClientTool();
		if (useClientTool == 2) {
			intent = new Intent(activity, WebAppCommonViewer.class);
		} else {
			intent = new Intent(activity, WebAppViewerActivity.class);
		}
		WebViewerParams params = new WebViewerParams();
		params.setUseClientTool(useClientTool);
		params.setUrl(appInfo.getUrl());
		params.setTitle(appInfo.getName());
		// Only the activity route sets showCloseBtnOnForwardPage to 1; the fragment from
		// buildWebFragment leaves it unset.
		params.setShowCloseBtnOnForwardPage(1);
		intent.putExtra("webViewerParams", params);
		return intent;
	}

	/**
	 * Every started activity passes through here and gets animType 2; fragments opened through the
	 * listener do not. Being protected, a subclass can change how intents are started.
	 */
	protected void launch(Intent intent) {
		intent.putExtra("animType", 2);
		activity.startActivity(intent);
	}
}
