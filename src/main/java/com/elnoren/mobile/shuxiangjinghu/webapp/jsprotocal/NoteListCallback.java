/*
 * Tracks the notebook note-list request for FolderResourceProtocol. It shows a loading indicator
 * before the fetch and hides it afterwards; a result of 1 then sends the notes to the page, and
 * any other result toasts the error text.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import com.fanzhou.task.TaskCallback2;
import com.fanzhou.to.TDataList;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

import java.util.List;

class NoteListCallback extends TaskCallback2 {

	final FolderResourceProtocol owner;

	NoteListCallback(FolderResourceProtocol owner) {
		this.owner = owner;
	}

	@Override
	public void onPreExecute() {
		owner.webClient.showLoading("正在加载...");
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onPostExecute(Object result) {
		owner.webClient.hideLoading();

		TDataList res = (TDataList) result;
		// A successful but empty note list sends no reply to the page.
		if (res.getResult() == 1) {
			List notes = res.getData().getList();
			String noteJson = owner.buildNoteJson(notes);
			if (!StringUtils.isEmpty(noteJson)) {
				owner.webClient.sendJsResult(owner.protocolName, noteJson);
			}
		} else {
			String errorMsg = res.getErrorMsg();
			if (!StringUtils.isEmpty(errorMsg)) {
				ToastUtils.showText(owner.activity, errorMsg);
			}
		}
	}

}
