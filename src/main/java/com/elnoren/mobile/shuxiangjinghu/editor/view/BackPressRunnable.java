/*
 * Decides how leaving the editor proceeds. If hasContents is exactly "false", the fragment goes
 * back at once; otherwise a discard confirmation is shown. Its positive button goes back through
 * ConfirmDiscardListener, and its negative button has no listener.
 */
package com.elnoren.mobile.shuxiangjinghu.editor.view;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.core.widget.ConfirmDialog;

class BackPressRunnable implements Runnable {
	HtmlEditorFragment owner;

	BackPressRunnable (HtmlEditorFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// hasContents must be non-null here or equals throws; any value other than "false" leads
		// to the dialog.
		if (owner.hasContents.equals("false")) {
			owner.goBack();
		} else {
			new ConfirmDialog(owner.context).setMessage("您真的要放弃此次编辑吗？")
					.setNegativeButton(owner.getString(R.string.Timeline_code_Cancel), null)
					.setPositiveButton(owner.getString(R.string.Timeline_code_Sure),
							new ConfirmDiscardListener(this)).show();
		}
	}
}
