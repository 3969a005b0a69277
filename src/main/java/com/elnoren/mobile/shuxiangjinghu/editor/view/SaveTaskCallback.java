/*
 * Finishes a save request. It dismisses the loading dialog and parses the result as JSON. If
 * "status" is true it shows a success toast and leaves the editor; otherwise it shows a failure
 * toast. The submit button is made clickable again after each branch, undoing the lock set by
 * SubmitClickListener.
 */
package com.elnoren.mobile.shuxiangjinghu.editor.view;

import com.fanzhou.task.TaskCallback;
import com.fanzhou.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

class SaveTaskCallback implements TaskCallback {

	private HtmlEditorFragment owner;

	SaveTaskCallback (HtmlEditorFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onUpdateProgress(Object result) {}

	@Override
	public void onPreExecute() {}

	@Override
	public void onPostExecute(Object result) {

		owner.loadingDialog.dismiss();
		// A null result goes straight to the failure toast without parsing.
		if (result != null) {
			try {
				JSONObject resultObject = new JSONObject(result.toString());
				int cardid = resultObject.optInt("cardid", 0);
				// A missing status defaults to false, so a reply without it counts as a failed
				// save.
				boolean isSuccess = resultObject.optBoolean("status", false);

				if (isSuccess) {
					ToastUtils.show(owner.context, "保存成功");
					owner.goBack();
				} else {
					ToastUtils.show(owner.context, "保存失败");
				}

			} catch (JSONException e) {
				// Malformed JSON shows the failure toast, and the button is still re-enabled below.
				e.printStackTrace();
				ToastUtils.show(owner.context, "保存失败");
			}
		} else {
			ToastUtils.show(owner.context, "保存失败");
		}

		owner.submitButton.setClickable(true);
	}
}
