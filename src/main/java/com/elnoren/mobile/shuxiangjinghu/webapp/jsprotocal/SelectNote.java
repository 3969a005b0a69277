/*
 * Opens the note list in choice mode when the page asks for a note selection. When that screen
 * returns the picked notes, they are posted back to the page as JSON under CLIENT_SELECT_NOTE.
 * handle starts the screen with REQUEST_CODE, and onActivityResult acts only on that code with an
 * OK result and data.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.note.Note;
import com.elnoren.mobile.shuxiangjinghu.note.ui.NoteListFragment;
import com.fanzhou.ui.WebClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 笔记选择客户端，打开笔记列表选择笔记
 */

public class SelectNote extends BaseJsClient {
	private static final String NAME_KEY = "name";
	private static final String LINK_KEY = "link";

	/**
	 * Addition binds tighter than &, so this is (hashCode + 1) & 0xFFFF, a value from 0 to 65535
	 * that fits in 16 bits.
	 */
	public static final int REQUEST_CODE = "CLIENT_SELECT_NOTE".hashCode() + 1 & 0xFFFF;

	public SelectNote(Activity activity, WebClient webClient) {
		super(activity, webClient);
		clientName = "CLIENT_SELECT_NOTE";
	}

	@Override
	public void handle(String selection) {
		Intent intent = new Intent(activity, NoteListFragment.class);
		intent.putExtra("choiceModel", true);
		intent.putExtra(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_32);
		startActivityForResult(FragmentHost.toContainerIntent(activity, intent), REQUEST_CODE);
	}

	/**
	 * Returns {"selectInfo":"[...]"} with the array stored as a string; each note gives a name
	 * from getNoteTitle and a share link built from its cid. A null or empty list gives an empty
	 * string, and a failure part way through the loop gives {}.
	 */
	private String buildSelectInfo(List<Note> list) {
		String selectInfo = "";
		if (list != null && !list.isEmpty()) {
			JSONObject selectJson = new JSONObject();
			JSONArray infoArray = new JSONArray();
			try {
				for (Note note : list) {
					JSONObject noteJson = new JSONObject();
					noteJson.put(NAME_KEY, note.getNoteTitle(activity));
					noteJson.put(LINK_KEY, String.format("https://notes.example/share/note/%s/note_detail?from=special",
							note.getCid()));
					infoArray.put(noteJson);
				}
				selectJson.put("selectInfo", infoArray.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			selectInfo = selectJson.toString();
		}
		return selectInfo;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
			ArrayList<Note> notes = data.getParcelableArrayListExtra("listSelectedNote");
			String selectInfo = buildSelectInfo(notes);
			webClient.postResult(clientName, selectInfo);
		}
	}
}
