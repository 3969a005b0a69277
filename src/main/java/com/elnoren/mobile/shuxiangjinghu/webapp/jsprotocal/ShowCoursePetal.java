/*
 * Shows the course petal dialog from JSON that the page sends. handle skips blank input and parses
 * the petal items and user id with parsePetal. It reads the isTeamTeacher flag with a second parse
 * of the same string, and opens a PetalDialog only when the items parsed. The dialog gets a
 * RefreshEventListener for this client and is registered with PopupManager.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;

import com.elnoren.core.util.PopupManager;
import com.elnoren.mobile.shuxiangjinghu.fanya.flower.PetalDialog;
import com.elnoren.mobile.shuxiangjinghu.fanya.flower.model.MoocStaticData;
import com.elnoren.mobile.shuxiangjinghu.fanya.flower.model.MoocStaticDataItem;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 显示花瓣弹框
 */

public class ShowCoursePetal extends BaseJsClient {
	private Activity activity;

	public ShowCoursePetal(Activity activity, WebClient webClient) {
		super(activity, webClient);
		this.activity = activity;
		clientName = "CLIENT_SHOW_COURSE_PETAL";
	}

	@Override
	public void handle(String petal) {
		if (StringUtils.isBlank(petal)) {
			return;
		}
		MoocStaticData data = parsePetal(petal);
		boolean isTeamTeacher = parseIsTeamTeacher(petal);
		if (data != null) {
			showDialog(data, isTeamTeacher);
		}
	}

	/**
	 * Expects JSON such as {"petalInfo":[{"id":1,"score":3}],"userInfo":{"uid":"u"}}. A missing
	 * petalInfo throws in getJSONArray, and a missing userInfo throws on the null returned by
	 * optJSONObject. Either way the result is null and no dialog shows. Absent item fields become
	 * 0 or empty strings.
	 */
	private MoocStaticData parsePetal(String result) {
		MoocStaticData data = null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			data = new MoocStaticData();
			JSONArray itemArray = jsonObject.getJSONArray("petalInfo");
			List<MoocStaticDataItem> dataItemList = new ArrayList<>();
			for (int i = 0; i < itemArray.length(); i++) {
				MoocStaticDataItem item = new MoocStaticDataItem();
				JSONObject object = itemArray.getJSONObject(i);
				item.setId(object.optInt("id"));
				item.setAddScore(object.optInt("addScore"));
				item.setScore(object.optInt("score"));
				item.setType(object.optInt("type"));
				item.setUid(object.optString("uid"));
				item.setClassId(object.optString("classId"));
				dataItemList.add(item);
			}
			data.setDataItems(dataItemList);
			JSONObject user = jsonObject.optJSONObject("userInfo");
			data.setUid(user.optString("uid"));
		} catch (Exception e) {
			e.printStackTrace();
			data = null;
		}
		return data;
	}

	private boolean parseIsTeamTeacher(String result) {
		boolean isTeamTeacher = false;
		try {
			JSONObject jsonObject = new JSONObject(result);
			// A missing key gives false.
			isTeamTeacher = jsonObject.optBoolean("isTeamTeacher");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isTeamTeacher;
	}

	private void showDialog(MoocStaticData data, boolean isTeamTeacher) {
		PetalDialog dialog = new PetalDialog(activity);
		dialog.setData(data.getDataItems(), isTeamTeacher);
		dialog.setListener(new RefreshEventListener(this));

		dialog.show();

		// The dialog is handed to PopupManager only after it has been shown.
		PopupManager.getInstance().add(dialog);
	}
}
