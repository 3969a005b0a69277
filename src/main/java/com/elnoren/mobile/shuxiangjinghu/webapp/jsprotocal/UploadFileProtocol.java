/*
 * Lets web content upload a file the user picks. handleRequest records the target URL and field
 * name, opens a system chooser, and replies at once with a new uuid. The picked or photographed
 * file returns through onActivityResult, which resolves it to a local path and hands it to
 * UploadService with an UploadCallback. The callback forwards status, progress and result events
 * to the page, each tagged with that uuid. The service is bound in the constructor and its binder
 * arrives asynchronously, so an upload starts only if it has connected by the time a file is
 * picked. Only one pending upload is tracked, because each request replaces uploadInfo.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;

import com.elnoren.mobile.shuxiangjinghu.webapp.UploadEventListener;
import com.elnoren.mobile.shuxiangjinghu.webapp.UploadInfo;
import com.elnoren.mobile.shuxiangjinghu.webapp.UploadService;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.TextChecker;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class UploadFileProtocol extends BaseJsClient {

	/**
	 * Request code for the chooser; onActivityResult ignores any other code.
	 */
	public static final int REQUEST_CODE_PICK = 112;

	/**
	 * Stores the binder for onActivityResult; until it connects, uploadService is null and picked
	 * files are not uploaded.
	 */
	private class UploadServiceConnection implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			uploadService = (UploadService.UploadServiceBinder) service;
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

	}

	class UploadCallback implements UploadEventListener {

		@Override
		public void onResult(String uuid, int status, String result) {
			// A null result makes the encode call throw; this is logged, and then no result event
			// reaches the page.
			try {
				URLEncoder.encode(result, "utf-8");
				dispatchEvent(RESULT_CALLBACK, "uuid", uuid, "result", result);
			} catch (Exception e) {
				Log.d(TAG, e.toString());
			}
		}

		@Override
		public void onStatus(String uuid, int status) {
			dispatchEvent(STATUS_CALLBACK, "uuid", uuid, "status", String.valueOf(status));
		}

		@Override
		public void onProgress(String uuid, long current, long total) {
			// Progress is sent only when the total is positive. Example: current 1 and total 3
			// give 100/3 = 33.3, truncated to 33 percent.
			if (total > 0) {
				int percent = (int) ((float)(100 * current) / total);
				dispatchEvent(PROGRESS_CALLBACK, "uuid", uuid, "percent", String.valueOf(percent));
			}
		}

		@Override
		public void onError(String uuid, Throwable error, int status) {
			// Errors and cancellations reuse the status event, so the page receives only the
			// status code and not the error itself.
			dispatchEvent(STATUS_CALLBACK, "uuid", uuid, "status", String.valueOf(status));
		}

		@Override
		public void onCancel(String uuid, int status) {
			dispatchEvent(STATUS_CALLBACK, "uuid", uuid, "status", String.valueOf(status));
		}

	}

	public static final String UUID_CALLBACK = "CLIENT_PROXY_UPLOADFILE_UUID";
	public static final String STATUS_CALLBACK = "CLIENT_PROXY_UPLOADFILE_STATUS";
	public static final String PROGRESS_CALLBACK = "CLIENT_PROXY_UPLOADFILE_PROGRESS";
	public static final String RESULT_CALLBACK = "CLIENT_PROXY_UPLOADFILE_RESULT";
	public static final String TYPE_FILE = "file";
	public static final String TYPE_IMAGE = "image";
	public static final String TYPE_IMAGE_FILE = "image_file";
	private UploadServiceConnection serviceConnection;
	private UploadService.UploadServiceBinder uploadService;
	/**
	 * Describes the pending upload; startUpload sets it and onActivityResult reads it once the
	 * picker returns.
	 */
	private UploadInfo uploadInfo;
	private UploadCallback uploadCallback;
	/**
	 * Target file of the most recent camera intent, checked by the fallback in onActivityResult.
	 */
	private String cameraPath;
	/**
	 * The flag from the last request, passed unchanged to the service.
	 */
	private int uploadFlag;
	private static final String TAG = UploadFileProtocol.class.getSimpleName();

	public UploadFileProtocol(Activity context, WebClient client) {
		super(context, client);
		protocolName = "CLIENT_PROXY_UPLOADFILE";
		serviceConnection = new UploadServiceConnection();
		activity.bindService(new Intent(activity, UploadService.class), serviceConnection,
				Context.BIND_AUTO_CREATE);
	}

	@Override
	public void handleRequest(String params) {
		try {
			JSONObject paramsJson = new JSONObject(params);
			String type = paramsJson.optString("type");
			String textJsonFiled = paramsJson.optString("name");
			String url = paramsJson.optString("url");
			uploadFlag = paramsJson.optInt("flag");
			// optString returns an empty string for a missing key, so a request without url or
			// name still reaches startUpload.
			if (url != null && textJsonFiled != null) {
				// The request's name becomes the file field name, while text fields and headers
				// are passed as null, so both maps are null in the service call.
				String uuid = startUpload(url, type, null, textJsonFiled, null);
				JSONObject uuidJson = new JSONObject();
				uuidJson.put("uuid", uuid);
				// The uuid goes to the page before any file is chosen, so the page can match the
				// later events to this request.
				callClient(UUID_CALLBACK, uuidJson.toString());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String startUpload(String url, String acceptType, String textJsonFiled,
							  String fileJsonFiled, String headJson) {
		String uuid = UUID.randomUUID().toString();
		uploadInfo = new UploadInfo();
		uploadInfo.setUrl(url);
		uploadInfo.setAcceptType(acceptType);
		uploadInfo.setTextJsonFiled(textJsonFiled);
		uploadInfo.setFileName(fileJsonFiled);
		uploadInfo.setHeadJson(headJson);
		uploadInfo.setUuid(uuid);
		launchPicker(acceptType);
		return uuid;
	}

	/**
	 * An unrecognised or empty type falls through to the broadest chooser, which offers camera,
	 * video and sound capture.
	 */
	public void launchPicker(String acceptType) {
		Intent chooser = null;
		if (acceptType.equals(TYPE_IMAGE)) {
			chooser = buildImageIntent();
		} else if (acceptType.equals(TYPE_IMAGE_FILE)) {
			chooser = buildImageFileIntent();
		} else if (acceptType.equals(TYPE_FILE)) {
			chooser = buildFileIntent();
		} else {
			chooser = buildAllFilesIntent();
		}
		
		if (chooser != null) {
			activity.startActivityForResult(chooser, REQUEST_CODE_PICK);
		}
	}

	/**
	 * The gallery pick is the main intent, and camera capture is shown as an extra option in the
	 * chooser.
	 */
	private Intent buildImageIntent() {
		Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		Intent chooser = createChooser(buildCameraIntent());
		chooser.putExtra(Intent.EXTRA_INTENT, galleryIntent);
		return chooser;
	}

	private Intent buildImageFileIntent() {
		Intent fileSelectIntent = new Intent(Intent.ACTION_GET_CONTENT);
		fileSelectIntent.addCategory(Intent.CATEGORY_OPENABLE);
		fileSelectIntent.setType("image/*");
		Intent chooser = createChooser(buildCameraIntent());
		chooser.putExtra(Intent.EXTRA_INTENT, fileSelectIntent);
		return chooser;
	}

	private Intent buildFileIntent() {
		Intent fileSelectIntent = new Intent(Intent.ACTION_GET_CONTENT);
		fileSelectIntent.addCategory(Intent.CATEGORY_OPENABLE);
		fileSelectIntent.setType("*/*");
		Intent chooser = createChooser();
		chooser.putExtra(Intent.EXTRA_INTENT, fileSelectIntent);
		return chooser;
	}

	private Intent buildAllFilesIntent() {
		Intent fileSelectIntent = new Intent(Intent.ACTION_GET_CONTENT);
		fileSelectIntent.addCategory(Intent.CATEGORY_OPENABLE);
		fileSelectIntent.setType("*/*");
		Intent chooser = createChooser(buildCameraIntent(), buildVideoIntent(),
				buildSoundIntent());
		chooser.putExtra(Intent.EXTRA_INTENT, fileSelectIntent);
		return chooser;
	}

	/**
	 * The given intents appear as extra chooser entries; each caller sets the main intent through
	 * EXTRA_INTENT.
	 */
	private Intent createChooser(Intent... intents) {
		Intent chooser = new Intent(Intent.ACTION_CHOOSER);
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
		chooser.putExtra(Intent.EXTRA_TITLE, "File Chooser");
		return chooser;
	}

	/**
	 * Each call picks a new timestamped path under DCIM/browser-photos and stores it in
	 * cameraPath, so afterwards only the latest camera file is looked for.
	 */
	private Intent buildCameraIntent() {
		Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File externalDataDir = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
		File browserPicturesDir = new File(externalDataDir.getAbsolutePath() + File.separator
				+ "browser-photos");
		browserPicturesDir.mkdirs();
		setCameraPath(browserPicturesDir.getAbsolutePath() + File.separator
				+ System.currentTimeMillis() + ".jpg");
		File cameraFile = new File(getCameraPath());
		Uri cameraDestinationUri = Uri.fromFile(cameraFile);
		takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraDestinationUri);
		return takePictureIntent;
	}

	private Intent buildVideoIntent() {
		return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
	}

	private Intent buildSoundIntent() {
		return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
	}

	public void setCameraPath(String cameraPath) {
		this.cameraPath = cameraPath;
	}

	public String getCameraPath() {
		return cameraPath;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == REQUEST_CODE_PICK) {
			// Null unless the result is OK and carries data; the fallback below covers an OK
			// result with no intent, which is how a camera capture is picked up.
			Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
			if (result == null && intent == null && resultCode == Activity.RESULT_OK) {
				// cameraPath is set only when a camera intent was built; if that file does not
				// exist, result stays null and nothing is uploaded.
				File cameraFile = new File(cameraPath == null ? "" : cameraPath);
				if (cameraFile.exists()) {
					result = Uri.fromFile(cameraFile);
					// Scan for the file
					Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result);
					getContext().sendBroadcast(mediaScanIntent);
				}
			}
			if (result != null) {
				String path;
				// Content uris are resolved to a file path; other uris, such as the camera file
				// uri, use their path directly.
				if (result.toString().startsWith("content://")) {
					path = getPathFromUri(result);
				} else {
					path = result.getPath();
				}
				if (uploadService != null && uploadInfo != null && path != null) {
					File file = new File(path);
					// Only regular files are sent, keyed by the file field name that came from the
					// request.
					if (file.isFile()) {
						Map<String, File> files = new HashMap<String, File>();
						files.put(uploadInfo.getFileName(), file);
						// A new callback per upload; its events carry the uuid chosen in
						// startUpload.
						uploadCallback = new UploadCallback();
						uploadService.upload(uploadInfo.getUuid(), uploadInfo.getUrl(),
								parseJsonMap(uploadInfo.getTextJsonFiled()), files,
								parseJsonMap(uploadInfo.getHeadJson()), uploadFlag, uploadCallback);
					}
				}
			}
		}
	}
	
	/**
	 * From KitKat on, the StringUtils helper resolves the uri; earlier versions read the media
	 * DATA column and give null if the row or column is missing.
	 */
	private String getPathFromUri(Uri result) {
		String path;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			path = StringUtils.getPath(activity, result);
		} else {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = activity.getContentResolver().query(result, proj, null, null, null);
			try {
				int index = cursor.getColumnIndex(proj[0]);
				path = cursor.moveToFirst() && index >= 0 ? cursor.getString(index) : null;
			} finally {
				cursor.close();
			}
		}
		return path;
	}

	/**
	 * Returns null for null, empty or unparsable input. Each value is read as a string, so {"a":1}
	 * becomes a mapped to "1".
	 */
	private Map<String, String> parseJsonMap(String jsonStr) {
		Map<String, String> map = null;
		if (jsonStr != null && !TextChecker.isEmpty(jsonStr)) {
			try {
				JSONObject json = (JSONObject) new JSONTokener(jsonStr).nextValue();
				map = new HashMap<String, String>();
				Iterator<String> it = json.keys();
				while (it.hasNext()) {
					String key = it.next();
					map.put(key, json.getString(key));
				}
			} catch (JSONException e) {
				map = null;
			}
		}
		return map;
	}

	/**
	 * Builds a two-key JSON object and sends it to the page under the given event name; on a JSON
	 * error it logs and sends nothing.
	 */
	public void dispatchEvent(String type, String key1, String value1, String key2, String value2) {
		JSONObject json = new JSONObject();
		try {
			json.put(key1, value1);
			json.put(key2, value2);
		} catch (JSONException e) {
			Log.d(TAG, e.toString());
			return;
		}
		callClient(type, json.toString());
	}
	
	/**
	 * Cancels running uploads before unbinding; call this once per instance, because the
	 * constructor binds only once.
	 */
	@Override
	public void release() {
		if (uploadService != null) {
			uploadService.cancelAll();
		}
		activity.unbindService(serviceConnection);
		super.release();
	}
}
