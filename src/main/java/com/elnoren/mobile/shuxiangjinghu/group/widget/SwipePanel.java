package com.elnoren.mobile.shuxiangjinghu.group.widget;

import android.app.Activity;
import android.view.View;

/**
 * The picture sheet of the note reply bar: like {@link AttachmentPopup}, shown over a view and
 * closed again with a refresh.
 */
public class SwipePanel extends AttachmentPopup {

    public interface PanelListener extends AttachmentPopup.OnItemClickListener {
    }

    public SwipePanel(Activity activity) {
        super(activity);
    }

    public void setListener(PanelListener listener) {
        super.setListener(listener);
    }

    /** Shows the sheet; with animate false it appears without the slide animation. */
    public void show(View parent, boolean animate) {
        popup.setAnimationStyle(animate ? android.R.style.Animation_InputMethod : 0);
        show(parent);
    }

    /** Closes the sheet (after the picture was chosen). */
    public void refresh() {
        dismiss();
    }
}
