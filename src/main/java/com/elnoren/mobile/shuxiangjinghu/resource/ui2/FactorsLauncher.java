/*
 * Builds a factors-page URL from a folder or a notebook and opens it in WebAppViewerActivity.
 * shareResource parses the resource content into a FolderInfo and hands it to shareFolder, while
 * shareNoteBook fills the same template with a notebook id. Both paths URL-encode the display name
 * as UTF-8, format it into FACTORS_URL with the id, and pass a WebViewerParams under the extra key
 * webViewerParams.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class FactorsLauncher {
	/**
	 * The first %s takes the folder id, or notebook_ plus the cid, and the second takes the
	 * encoded title.
	 */
	private static final String FACTORS_URL = "http://mooc-api.example/phone/coursecontroller/factors?type=hb&folderid=%s&title=%s";
	
	public static void shareResource(Activity activity, Resource resource) {
		if(resource != null) {
			// The cast assumes the parsed content is a FolderInfo, and a null resource opens
			// nothing.
			shareFolder(activity, (FolderInfo)ResourceUtils.parseContent(resource));
		}
	}
	
	public static void shareFolder(Activity activity, FolderInfo folderInfo) {
		String folderName = "";
		try {
			// URLEncoder turns spaces into plus signs, so a name like My Notes is sent as
			// My+Notes.
			folderName = URLEncoder.encode(folderInfo.getFolderName(), "UTF-8").trim();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String url = String.format(FACTORS_URL, folderInfo.getCfid()+"", folderName);
		Intent intent = new Intent(activity, WebAppViewerActivity.class);
		WebViewerParams params = new WebViewerParams();
		params.setUrl(url);
		params.setTitle(activity.getString(R.string.create_folder_subject));
		params.setUseClientTool(1);
		intent.putExtra("webViewerParams", params);
		activity.startActivity(intent);
	}
	
	public static void shareNoteBook(Activity activity, NoteBook notebook) {
		if (notebook != null) {
			String folderName = "";
			try {
				folderName = URLEncoder.encode(notebook.getName(), "UTF-8").trim();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// The notebook cid is prefixed before formatting, so cid 42 is sent as
			// folderid=notebook_42.
			String url = String.format(FACTORS_URL, "notebook_" + notebook.getCid(), folderName);
			Intent intent = new Intent(activity, WebAppViewerActivity.class);
			WebViewerParams params = new WebViewerParams();
			params.setUrl(url);
			params.setTitle(activity.getString(R.string.create_folder_subject));
			params.setUseClientTool(1);
			intent.putExtra("webViewerParams", params);
			activity.startActivity(intent);
		}
	}
}
