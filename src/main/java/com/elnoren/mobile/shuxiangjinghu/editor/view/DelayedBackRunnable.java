/*
 * Runs after the back key's delay and makes the same decision as BackPressRunnable. It leaves at
 * once when hasContents is exactly "false"; otherwise it shows a discard confirmation whose
 * positive button goes back via DiscardDialogListener.
 */
package com.elnoren.mobile.shuxiangjinghu.editor.view;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.core.widget.ConfirmDialog;

class DelayedBackRunnable implements Runnable {
	BackKeyListener parent;

	DelayedBackRunnable (BackKeyListener parent) {
		this.parent = parent;
	}

	@Override
	public void run() {
		// hasContents must be non-null when this runs, or equals throws.
		if (parent.owner.hasContents.equals("false")) {
			parent.owner.goBack();
		} else {
			new ConfirmDialog(parent.owner.context).setMessage("您真的要放弃此次编辑吗？")
					.setNegativeButton(parent.owner.getString(R.string.Timeline_code_Cancel), null)
					.setPositiveButton(parent.owner.getString(R.string.Timeline_code_Sure),
							new DiscardDialogListener(this)).show();
		}
	}
}
