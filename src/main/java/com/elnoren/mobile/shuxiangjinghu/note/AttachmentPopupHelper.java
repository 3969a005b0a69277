/*
 * Builds a one-button popup for forwarding a chat attachment. setupLongClick puts an
 * AttachmentLongClickHandler on the view, a long press calls showForwardPopup, and the popup's
 * button runs a ForwardClickListener that closes the popup and calls forwardAttachment, which
 * hands a SourceData to ForwardHelper.
 */
package com.elnoren.mobile.shuxiangjinghu.note;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.elnoren.core.util.PopupManager;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.forward.ForwardHelper;
import com.elnoren.mobile.shuxiangjinghu.forward.SourceData;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.ViewAttachment;
import com.fanzhou.util.DensityUtil;

public class AttachmentPopupHelper {


    static void showForwardPopup(ViewAttachment view, Attachment attachment) {
        Context context = view.getContext();
        View popup = LayoutInflater.from(context).inflate(R.layout.pw_toolbar_1, null);
        LinearLayout llItems = (LinearLayout) popup.findViewById(R.id.llItems);
        // The popup is focusable (last argument true) and sized to its content; with the
        // transparent background and outside touch enabled, a tap outside it can close it.
        PopupWindow pw = new PopupWindow(popup, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        pw.setOutsideTouchable(true);
        Button btn = (Button) popup.findViewById(R.id.btn);
        btn.setText("转发");
        btn.setOnClickListener(new ForwardClickListener(pw,context,attachment));
        int popWidth;
        int popHeight;
        // Unspecified specs measure the popup at its natural size before it is shown, since the
        // offsets below need its width and height.
        popup.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        popWidth = popup.getMeasuredWidth();
        popHeight = popup.getMeasuredHeight();
        // Centers the popup over the view: a view 300 px wide and a popup 120 px wide give 150 -
        // 60 = 90.
        int offset = view.getWidth() / 2 - popWidth / 2;
        // showAsDropDown puts the popup below the view, so subtracting the popup height, the view
        // height and a 6 dp gap moves it above. With a popup 80 px high, a view 200 px high and 6
        // dp as 18 px, y = -298.
        int y = - (popHeight + view.getHeight() + DensityUtil.dp2px(context, 6.0F));
        pw.showAsDropDown(view, offset, y);
        PopupManager.getInstance().register(pw);
    }


    static void forwardAttachment(Context context, Attachment attachment) {
        SourceData data = new SourceData();
        // The attachment goes in the chat-attachment field with source type 9.
        data.setSourceType(9);
        data.setChatAttachment(attachment);
        ForwardHelper.startForward(context, data);
    }

    public static void setupLongClick(ViewAttachment view, Attachment attachment) {
        // With a null view or attachment no call is made, so any listener already on the view
        // stays.
        if (view != null && attachment != null) {
            view.setOnContentLongClickListener(new AttachmentLongClickHandler(attachment, view));
        }
    }
}
