/*
 * Click handler that closes the fragment's avatar options popup. It does nothing when the popup is
 * null or already hidden, so repeated clicks have no effect.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.view.View;

class DismissPopupClickListener implements View.OnClickListener {
    final UserInfoEditFragment fragment;

    DismissPopupClickListener(UserInfoEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.avatarOptionsPopup != null && fragment.avatarOptionsPopup.isShowing()) {
            fragment.avatarOptionsPopup.dismiss();
        }
    }
}
