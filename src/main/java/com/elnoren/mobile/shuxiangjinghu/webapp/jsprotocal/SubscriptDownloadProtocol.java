/*
 * Handles the page's download call by turning its JSON description of a topic package into a
 * native download button over the web view, and drives the download through DownloadManager.
 * HandleDownloadRes parses the params, finds or creates the DownloadTask keyed by the stripped
 * resource key, and shows the button. A click then checks free space and network and, through the
 * dialog listeners, resumes the task. DownloadState, downloadTask, downloadManager, statusText and
 * progressBar are shared with those listeners, with SubscribeTask, and with the inner
 * DownloadStateListener, which updates the button as manager events arrive. SubscribeResource
 * separately posts a subscribe request whose reply SubscribeTask handles.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.downloadcenter.util.DownloadToast;
import com.elnoren.mobile.shuxiangjinghu.downloadcenter.download.DownloadListener;
import com.elnoren.mobile.shuxiangjinghu.downloadcenter.download.DownloadManager;
import com.elnoren.mobile.shuxiangjinghu.downloadcenter.download.DownloadState;
import com.elnoren.mobile.shuxiangjinghu.downloadcenter.download.DownloadTask;
import com.elnoren.mobile.shuxiangjinghu.downloadcenter.ui.DownloadCenterActivity;
import com.elnoren.mobile.shuxiangjinghu.downloadspecial.NetworkChoiceDialog;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceParser;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.MyAndFriendsSubDataFragment;
import com.elnoren.mobile.shuxiangjinghu.support.FreeSpaceChecker;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebAppRequest;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerFragment;
import com.elnoren.util.StoragePaths;
import com.fanzhou.refresh.PullToRefreshWebView;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.DensityUtil;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptDownloadProtocol extends BaseJsClient {


	/**
	 * These are the values of downloadState. Only STATE_NOT_DOWNLOADED makes a click start the
	 * download flow, and every other value opens the download center.
	 */
	private static final int STATE_NOT_DOWNLOADED = 0;
	private static final int STATE_PAUSED = 1;
	private static final int STATE_DOWNLOADING = 2;
	private static final int STATE_FINISHED = 3;
	private static final int STATE_ERROR = 4;

	/**
	 * LocalPath is this folder plus the stripped resource key.
	 */
	public static final String SUBSCRIPT_PATH = StoragePaths.rootDir
			+ File.separator + "subscript" + File.separator;

	/**
	 * CreateDownloadTask saves the archive here as the stripped key plus ".zip".
	 */
	public static final String TEMP_PATH = StoragePaths.rootDir
			+ File.separator + "subscript" + File.separator + "temp"
			+ File.separator;

	/**
	 * This is 10 MiB (10485760 bytes). A package larger than this gets a third dialog button that
	 * opens ChapterDownloadPage. The Wi-Fi dialog compares its size argument, while the
	 * mobile-network dialog compares the packageSize field.
	 */
	private static final int LARGE_SIZE_THRESHOLD = 10 * 1024 * 1024;
	Context appContext;
	DownloadTask downloadTask;
	DownloadManager downloadManager;
	View rootView;
	Activity activity;
	private ProgressBar progressBar;
	private TextView statusText;
	/**
	 * This stays STATE_FINISHED until prepareDownload picks a state, and refreshDownloadState
	 * ignores the finished state.
	 */
	private int downloadState = STATE_FINISHED;
	private String resourceKey;
	private String downloadUrl;
	private String logoPath;
	private String author;
	private String appName;
	/**
	 * PrepareDownload sets this only when the key passes both folder checks.
	 */
	public String localPath;
	WebAppViewerFragment fragment;
	private WebAppRequest resourceRequest;
	/**
	 * ShowDownloadButton reads this from the page params. FormatSize treats it as bytes.
	 */
	private long packageSize;
	/**
	 * The first handleDownloadRes sets this, and until then refreshDownloadState does nothing.
	 */
	private boolean requested = false;
	private WebViewerParams params;

	/**
	 * The constructor only stores its arguments. View lookups and download manager access wait
	 * until handleDownloadRes.
	 */
	public SubscriptDownloadProtocol(
			Activity activity,
			WebClient webClient,
			final View rootView,WebViewerParams  params,WebAppViewerFragment fragment) {
		super(activity, webClient);
		appContext = activity.getApplicationContext();
		this.protocolName = "CLIENT_DOWNLOAD_RES";
		this.activity = activity;
		this.rootView = rootView;
		this.params = params;
		this.fragment=fragment;
	}

	@Override
	public void handleDownloadRes(String params) {
		// Requested is set even when parsing then fails, so refreshDownloadState may later act on
		// any task an earlier call left behind.
		requested = true;
		try {
			// A missing required key throws JSONException from prepareDownload or
			// showDownloadButton, and here it is only logged. Visibility is set last, so this call
			// then does not show the button.
			prepareDownload(params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Parses key, downUrl, content.logopath, content.appname and content.otherConfig.author, and
	 * getString throws when any of them is missing. It then checks that the key resolves inside
	 * the storage folders, looks up or creates the task, picks downloadState, and shows the
	 * button.
	 */
	public void prepareDownload(String params) throws JSONException {
		// The manager is fetched only while the fragment is attached. If it was never set, the
		// task lookup below is skipped and a new task is created with no manager listener.
		if (fragment != null && fragment.isAdded()) {
			downloadManager = DownloadManager.getInstance(activity);
		}

		JSONObject dataJson = new JSONObject(params);
		String key = dataJson.getString("key");
		downloadUrl = dataJson.getString("downUrl");

		JSONObject contentJson=dataJson.getJSONObject("content");
		logoPath = contentJson.getString("logopath");

		appName=contentJson.getString("appname");
		JSONObject otherConfig=contentJson.getJSONObject("otherConfig");
		author=otherConfig.getString("author");
		// Everything up to the first underscore is dropped; for example, "12_abc" becomes "abc".
		String strippedKey = stripResourcePrefix(key);
		// Both the folder and the zip name must resolve inside their base folders. A key such as
		// "../x" fails the check, and the call returns without setting localPath or showing the
		// button.
		if (!isInsideFolder(SUBSCRIPT_PATH, strippedKey)
				|| !isInsideFolder(TEMP_PATH, strippedKey + ".zip")) {
			return;
		}
		resourceKey = strippedKey;
		localPath = SUBSCRIPT_PATH + resourceKey;
		File file = new File(localPath);
		if (downloadManager != null) {
			downloadTask = downloadManager.getTask(resourceKey);
		}
		// An existing unfinished task is stopped and given a new listener, and the button shows
		// downloading, so refreshDownloadState can restart it later with startTask. A finished
		// task just shows as downloaded.
		if (downloadTask != null) {
			if (downloadTask.getDownloadState() != DownloadState.FINISHED) {
				downloadManager.stopTask(downloadTask);
				downloadManager.addListener(downloadTask,
						new DownloadStateListener(downloadTask));
				downloadState = STATE_DOWNLOADING;
			} else {
				downloadState = STATE_FINISHED;
			}
		} else {

				// The new task is built but not started, and the button shows the plain download
				// label until the user confirms in a dialog.
				createDownloadTask(downloadUrl, resourceKey);
				downloadState = STATE_NOT_DOWNLOADED;


		}
		showDownloadButton(params);
	}

	/**
	 * Finds the button views in rootView and places the button at the page's abscissa and
	 * ordinate, in dp. It then hooks up scroll tracking and a click listener and sets the label
	 * for the current downloadState. The params must also carry packageSize, because getInt and
	 * getLong throw when a key is missing.
	 */
	public void showDownloadButton(String params) throws JSONException {
		final RelativeLayout rlDownload =  (RelativeLayout) rootView
				.findViewById(R.id.rlDownload);
		progressBar =  (ProgressBar) rootView
				.findViewById(R.id.progress);
		statusText =  (TextView) rootView
				.findViewById(R.id.tvShow);
		PullToRefreshWebView refreshContainer = (PullToRefreshWebView) rootView
				.findViewById(R.id.refresh_container);
		JSONObject dataJson = new JSONObject(params);
		final int startX = dataJson.getInt("abscissa");
		final int startY = dataJson.getInt("ordinate");
		packageSize = dataJson.getLong("packageSize");

		// This is the first placement, with no scroll offset; after that, ScrollListener subtracts
		// scrollY on each scroll event.
		if (fragment != null && fragment.isAdded()) {
			SubscriptDownloadProtocol.setViewMargins(rlDownload,
					DensityUtil.dp2px(activity, startX),
					DensityUtil.dp2px(activity, startY));
		}

		final WebView webView=refreshContainer.getWebView();

		// Each call installs a new ScrollListener that holds that call's coordinates.
		refreshContainer
				.setOnScrollListener(new ScrollListener(this, rlDownload,
						startX, startY, webView));
		statusText.setBackgroundColor(Color.TRANSPARENT);
		statusText.setTextSize(12f);

		// PrepareDownload sets only these three states, and any other value leaves the text and
		// bar as they were.
		if (downloadState == STATE_FINISHED) {
			statusText.setText(activity.getString(R.string.downloadres_isDownloaded));
			statusText.setTextColor(Color.WHITE);
			progressBar.setMax(100);
			progressBar.setProgress(100);
		} else if (downloadState == STATE_NOT_DOWNLOADED) {
			statusText.setText("下载");
			statusText.setTextColor(activity.getResources().getColor(
					R.color.download_subscript_text));
		} else if (downloadState == STATE_DOWNLOADING) {
			statusText.setText("下载中");
			statusText.setTextColor(Color.WHITE);
			// The downloading state also shows a full bar until the first progress event sets real
			// values.
			progressBar.setMax(100);
			progressBar.setProgress(100);
		}
		// The listener captures this call's params and packageSize, so a click uses the values
		// from the latest call.
		statusText
				.setOnClickListener(new DownloadClickListener(params,packageSize));
		rlDownload.setVisibility(View.VISIBLE);
	}

	/**
	 * Resolves both paths canonically, so ".", ".." and symbolic links are followed, and accepts
	 * the folder itself or anything below it. Appending the separator stops a sibling such as
	 * "subscript2" from matching the base "subscript". Any IOException counts as outside.
	 */
	private static boolean isInsideFolder(String folder, String name) {
		try {
			String base = new File(folder).getCanonicalPath();
			String target = new File(folder, name).getCanonicalPath();
			return target.equals(base)
					|| target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Only the first underscore counts, so "a_b_c" gives "b_c", and a key without an underscore
	 * comes back unchanged.
	 */
	private String stripResourcePrefix(String resKey) {

		int index = resKey.indexOf("_");
		if (index != -1) {
			resKey = resKey.substring(index + 1);
		}
		return resKey;
	}

	/**
	 * This is the click handler for statusText, and the equals check ignores clicks from any other
	 * view.
	 */
	class DownloadClickListener implements View.OnClickListener {

		private String params;
		private long size;

		public DownloadClickListener(String params, long size) {

			this.params = params;
			this.size = size;
		}

		@Override
		public void onClick(View v) {
			if (v.equals(statusText)) {
				onSubscriptionClick(params, size);
			}
		}
	}

	/**
	 * Only STATE_NOT_DOWNLOADED starts the download flow. The paused, downloading, finished and
	 * error states open the download center.
	 */
	private void onSubscriptionClick(String params, long size) {
		switch (downloadState) {
		case STATE_NOT_DOWNLOADED:
			onDownloadClicked(params, size);
			break;
		default:
			// download center
			openDownloadCenter();
			break;
		}
	}

	/**
	 * Checks free space and then the network: Wi-Fi gets a confirmation dialog, mobile data gets a
	 * warning dialog, and no connection gets a toast. Nothing is started here, because the dialog
	 * listeners call resumeDownload.
	 */
	public void onDownloadClicked(String params, long size) {
		// 检查储存空间
		boolean unlimited = false;
		long avail = -1;
		// If free space cannot be read, unlimited becomes true and the size check below is
		// skipped.
		if (FreeSpaceChecker.isAvailable()) {
			avail = FreeSpaceChecker.getFreeSpace();
		} else {
			unlimited = true;
		}
		// 不能下载这么大的文件
		if (!unlimited && avail != -1 && size != -1 && size > avail) {
			// For example, a 300 MiB package with 200 MiB free shows the warning and stops. A size
			// or free space of -1 also skips the check.
			showSizeWarning(size);
			return;
		}
		// Dialogs appear only while the fragment is attached, and otherwise a click does nothing.
		if (fragment != null && fragment.isAdded()) {
			// Wifi
			if (HttpUtils.isWifiConnected(this.activity)) {
				// 网络畅通 友好询问
				showDownloadConfirm(params, size);
			} else {
				// 可开始下载的网络
				if (HttpUtils.isMobileConnected(this.activity)) {
					// 移动网络
					showNetworkWarning(true, size, params);
				} else {
					// 网络不通 无法开始下载
					ToastUtils.showToast(this.activity,this.activity.getString(R.string.downloadres_Network_connection_exception));
				}
			}
		}
	}

	/**
	 * This dialog only informs the user: its single button has no listener of its own, and no
	 * download is started.
	 */
	private void showSizeWarning(long size) {
		if (fragment != null && fragment.isAdded()) {
			String sizeStr = formatSize(size);
			ConfirmDialog dialog = new ConfirmDialog(this.activity);
			dialog.setMessage("当前专题包大小为" + sizeStr
					+ ",由于手机存储空间不足导致无法下载，请前去清理!");
			dialog.setPositiveButton(
					this.activity.getString(R.string.dialog_btn_add_group_cancel),
					null).show();
		}
	}

	/**
	 * On Wi-Fi, the download button resumes the task, the negative button dismisses the dialog,
	 * and the neutral button opens ChapterDownloadPage.
	 */
	private void showDownloadConfirm(final String params, long size) {
		if (fragment != null && fragment.isAdded()) {
			String sizeStr = formatSize(size);
			NetworkChoiceDialog dialog=new NetworkChoiceDialog(this.activity);
			dialog.setTitle("提示");
			dialog.setMessage("专题包大小为" + sizeStr + ",允许下载?");
			dialog.setPositiveButton(this.activity.getString(R.string.downloadres_download),
					new DownloadConfirmListener(this, params));
			// For example, 15 MiB (15728640 bytes) exceeds 10485760 and gets the extra button,
			// while exactly 10 MiB does not.
			if (size > LARGE_SIZE_THRESHOLD) {
				dialog.setNeutralButton(this.activity.getString(R.string.downloadres_moredownload),
						new SpecialDownloadOpenListener(this, params));
			}
			dialog.setNegativeButton(this.activity.getString(R.string.downloadres_no), new DialogDismissListener(this)).show();
		}
	}

	/**
	 * Treats size as bytes and shows at most one decimal, switching to G at 1024 M. For example,
	 * 1572864 gives "1.5M " and 2147483648 gives "2G ", both with a trailing space. Grouping and
	 * decimal marks follow the default locale.
	 */
	private String formatSize(long size) {
		NumberFormat format = NumberFormat.getInstance();
		format.setMaximumFractionDigits(1);
		String sizeStr = "";
		double sizeInMb = size / 1024.0 / 1024.0;
		if (sizeInMb >= 1024) {
			sizeStr = format.format(sizeInMb / 1024) + "G ";
		} else {

			sizeStr = format.format(sizeInMb) + "M ";
		}
		return sizeStr;
	}

	// 开始下载任务
	final void resumeDownload(String params) {
		 // If resumeTask throws, markDownloading is skipped, so the button keeps its label and
		 // state. With no manager, the button is still marked downloading although no task is
		 // resumed.
		 try {
			if(downloadManager!=null){
				downloadManager.resumeTask(downloadTask);
			}
			markDownloading();
		} catch (Exception e) {
			ToastUtils.showToast(activity, "下载链接异常！！");
			e.printStackTrace();
		}

	}

	/**
	 * StatusText and progressBar must already have been set by showDownloadButton. The full bar
	 * stands in until progress events arrive.
	 */
	final void markDownloading() {
		statusText.setText("下载中");
		statusText.setTextColor(Color.WHITE);
		progressBar.setMax(100);
		progressBar.setProgress(100);
		downloadState = STATE_DOWNLOADING;
		openDownloadCenter();
		showAddedToast();
	}

	/**
	 * Task id equals resKey, which is what getTask looks up later. The task is only created here;
	 * resumeDownload hands it to the manager once the user has confirmed.
	 */
	private void createDownloadTask(String url, String resKey) {

		// AppName, logoPath and author must already have been filled by prepareDownload.
		downloadTask = new DownloadTask(resKey, url, TEMP_PATH, resKey + ".zip",
				appName, logoPath, author, 0);
		// Without a manager, no listener is attached, so no events for this task reach the button.
		if (downloadManager != null) {
			downloadManager.addListener(downloadTask, new DownloadStateListener(
					downloadTask));
		}

	}

	/**
	 * This is the mobile-data path. When downLoadOption is true, as onDownloadClicked passes it,
	 * the message includes the formatted size. The neutral button compares the packageSize field
	 * rather than the size argument.
	 */
	private void showNetworkWarning(boolean downLoadOption, long size,
			String params) {
		String message = "当前为2G/3G/4G网络,是否允许下载?";
		if (downLoadOption) {
			message = "当前为2G/3G/4G网络,专题包大小为" + formatSize(size) + ",是否确定下载?";
		}
		if (fragment != null && fragment.isAdded()) {
			NetworkChoiceDialog dialog=new NetworkChoiceDialog(this.activity);
			// The positive button marks the task as allowed off Wi-Fi, so progress events do not
			// pause it.
			dialog.setMessage(message)

					.setPositiveButton(this.activity.getString(R.string.downloadres_download),
							new AllowNoWifiDownloadListener(this, params))
					.setNegativeButton(this.activity.getString(R.string.downloadres_no),
							new DialogCancelListener(this));
			if (packageSize > LARGE_SIZE_THRESHOLD) {
				dialog.setNeutralButton(this.activity.getString(R.string.downloadres_moredownload),
					new	SpecialDownloadOpenAltListener(this, params));
			}
			dialog.show();

		}
	}

	/**
	 * Copies the view's current width and height into new margin params and sets the left and top
	 * margins to l and t. Right and bottom are set to l plus width and t plus height. Because the
	 * result is a fresh RelativeLayout.LayoutParams built from plain margin params, any layout
	 * rules on the old params are not carried over.
	 */
	public static void setViewMargins(View v, int l, int t) {
		ViewGroup.MarginLayoutParams p = new ViewGroup.MarginLayoutParams(v
				.getLayoutParams());
		p.setMargins(l, t, l + p.width, t + p.height);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(p);
		v.setLayoutParams(lp);
	}

	/**
	 * The argument is parsed as the resource JSON, and cfid starts at -1 unless the viewer extras
	 * supply one.
	 */
	public void download(String downUrl) {
		subscribeResource(downUrl, -1);
	}

	/**
	 * Ignores the call while an earlier request is still running or when params is empty.
	 * Otherwise it builds a Resource from params, sets its cfid, and posts params as "resinfo" to
	 * the subscribe URL, which is built from the user id, the cfid and the content._source_ type.
	 */
	public void subscribeResource(String params, long cfid) {
		if ((resourceRequest == null || resourceRequest.isIdle())
				&& !StringUtils.isEmpty(params)) {
			String messages[] = { "正在添加" };
			Resource resource = null;
			try {
				JSONObject dataJson = new JSONObject(params);
				// LoadingMsg replaces the default text that SubscribeTask.onPreExecute shows.
				messages[0] = dataJson.optString("loadingMsg", "正在添加");
				resource = ResourceParser.toResource(dataJson);
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			String extras = this.params.getExtras();
			if (!StringUtils.isEmpty(extras)) {
				try {
					JSONObject jsonObject = new JSONObject(extras);
					// A cfid in the extras overrides the argument. A missing key keeps the
					// argument, as do unparsable extras.
					cfid = jsonObject.optLong("cfid", cfid);
					resource.setCfid(cfid);
				} catch (JSONException e) {
					e.printStackTrace();
					resource.setCfid(cfid);
				}
			} else {
				resource.setCfid(cfid);
			}
			// Each call makes a new request, and the isIdle check on this instance gates the next
			// call.
			resourceRequest = new WebAppRequest();
			resourceRequest
					.setCallback(new SubscribeTask(this, messages, resource));
			List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
			paramsList.add(new BasicNameValuePair("resinfo", params));
			resourceRequest.setParams(paramsList);
			LoginManager loginManager = LoginManager.getInstance(getContext());
			int type = 0;
			// The type stays 0 when content or _source_ is missing. A missing content object
			// throws NullPointerException here, and the broad catch logs it.
			try {
				type = new JSONObject(params).optJSONObject("content").optInt(
						"_source_");
			} catch (Exception e) {
				e.printStackTrace();
			}
			resourceRequest.execute(new String[] { ApiUrls.getSubscribeUrl(
					loginManager.getUid(), cfid, type) });
		}
	}

	/**
	 * Starts DownloadCenterActivity from the hosting activity with no extras and no fragment
	 * check.
	 */
	public void openDownloadCenter() {

			Intent intent = new Intent(activity, DownloadCenterActivity.class);

			activity.startActivity(intent);



	}

	/**
	 * Only after a request, while unfinished, and with both a manager and a task. A finished task
	 * updates the UI; otherwise, unless the download was never confirmed, the task is restarted
	 * and a listener re-added.
	 */
	public void refreshDownloadState() {
		// 如果已经请求过数据 而且 没有下载完成
		if (requested && downloadState != STATE_FINISHED
				&& downloadManager != null && downloadTask != null) {

			// The manager's copy of the task, looked up by id, decides whether the download has
			// finished.
			DownloadTask task = downloadManager.getTask(downloadTask.getId());
			if (task != null
					&& task.getDownloadState() == DownloadState.FINISHED) {
				MyAndFriendsSubDataFragment.notifyResourceRefresh(activity);
				if (progressBar != null) {
					progressBar.setProgress(100);
					progressBar.setMax(100);
				}
				// Once the state is finished, later calls skip this method's whole body.
				downloadState = STATE_FINISHED;
				if (statusText != null) {
					statusText.setTextColor(Color.WHITE);
					statusText.setText(activity.getString(R.string.downloadres_isDownloaded));
				}

			} else if (downloadState != STATE_NOT_DOWNLOADED) {
				// 重新添加下载任务
				downloadManager.startTask(downloadTask);
				downloadManager.addListener(downloadTask,
						new DownloadStateListener(downloadTask));

			}

		}
	}

	/**
	 * Moves manager events for one task into the shared button views and downloadState. Progress
	 * and finish events are filtered by task id, while prepared, error and paused events are
	 * applied without an id check.
	 */
	public class DownloadStateListener implements DownloadListener {
		private DownloadTask task;

		public DownloadStateListener(DownloadTask downloadTask) {
			task = downloadTask;
		}

		@Override
		public void onDownloadPrepared(String taskId) {
			if (statusText != null) {
				statusText.setTextColor(Color.BLACK);
				statusText.setText(activity.getString(R.string.downloadres_readying));
			}
		}

		@Override
		public void onDownloadProgress(long downloadSize, long totalSize,
				int process, String taskId) {
			if (task.getId().equals(taskId)) {
				// Off Wi-Fi, a task that AllowNoWifiDownloadListener has not flagged is paused on
				// its progress event, and the bar and state are left unchanged.
				if (!HttpUtils.isWifiConnected(activity) && !task.isAllowDownOnNoWifi()) {
					if (downloadManager != null) {
						downloadManager.pauseTask(task);
					}
					DownloadToast.showToast(activity,activity.getString(R.string.downloadres_chapterDownload_downloadOnNowifi));
					return;
				}
				if (progressBar != null) {
					// Progress uses the raw downloaded and total sizes, cast to int.
					progressBar.setProgress((int) downloadSize);
					progressBar.setMax((int) totalSize);
				}
				if (statusText != null) {
					NumberFormat format = NumberFormat.getInstance();
					format.setMaximumFractionDigits(1);
					// For example, 1536 of 2048 gives "75%", and 1 of 3 gives "33.3%".
					String downloadStr = format
							.format(downloadSize * 100.0 / totalSize);
					statusText.setTextColor(Color.BLACK);
					statusText.setText(downloadStr + "%");
				}
				// Any other progress event sets downloading, replacing an earlier paused state.
				downloadState = STATE_DOWNLOADING;
			}
		}

		@Override
		public void onDownloadError(String taskId) {
			// DownloadState is left unchanged on error, so a click still opens the download center
			// unless the task was never started.
			if (statusText != null) {
				statusText.setTextColor(Color.BLACK);
				statusText.setText(activity.getString(R.string.downloadres_netWorkError));
			}
		}

		@Override
		public void onDownloadFinished(String key, String taskId) {
			if (task.getId().equals(taskId)) {
				// Marking the state finished also stops refreshDownloadState from restarting the
				// task.
				MyAndFriendsSubDataFragment.notifyResourceRefresh(activity);
				if (progressBar != null) {
					progressBar.setProgress(100);
					progressBar.setMax(100);
				}
				downloadState = STATE_FINISHED;
				if (statusText != null) {
					statusText.setTextColor(Color.WHITE);
					statusText.setText(activity.getString(R.string.downloadres_isDownloaded));
				}
			}
		}

		@Override
		public void onDownloadStarted(String taskId) {

		}

		@Override
		public void onDownloadPaused(String taskId) {
			// DownloadState becomes STATE_PAUSED only when statusText exists, that is, after
			// showDownloadButton has run.
			if (statusText != null) {
				downloadState = STATE_PAUSED;
				statusText.setTextColor(Color.BLACK);
				statusText.setText(activity.getString(R.string.downloadres_pausetask));
			}
		}

	}

	public void showAddedToast() {
		// MarkDownloading and AllowNoWifiDownloadListener both call this.
		ToastUtils.showToast(activity, activity.getString(R.string.downloadres_addtodownloadcneter));
	}

}
