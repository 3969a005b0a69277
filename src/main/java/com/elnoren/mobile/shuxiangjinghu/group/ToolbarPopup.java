/*
 * Builds a popup menu with one button per string, measures it, shows it centred just above an
 * anchor view, and registers it with PopupManager. Each button gets a listener holding this
 * object, the popup and its text; on a tap the popup closes and the text goes to callback.
 * callback is read only at tap time, so setCallback may run before or after showPopup, as long as
 * it runs before a tap.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.elnoren.core.util.PopupManager;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.fanzhou.util.DensityUtil;

public class ToolbarPopup {
	
	public ItemSelectListener callback;

	public ToolbarPopup() {
		
	}
	
	public void showPopup(Context context, View anchor, final String[] items) {
		
		LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.pw_toolbar_1, null);
        // The layout's btn view is hidden, so the menu consists only of the rows added to llItems.
        contentView.findViewById(R.id.btn).setVisibility(View.GONE);
        
        LinearLayout llItems = (LinearLayout) contentView.findViewById(R.id.llItems);
        
        final PopupWindow popup = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, 
        		LayoutParams.WRAP_CONTENT, true);
        // The transparent background, together with outside touchability, lets a touch outside the
        // menu dismiss it.
        popup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popup.setOutsideTouchable(true);
        for (int i=0; i<items.length; i++) {
        	final String item = items[i];
        	final View view;
        	if (i == 0) {
        		view = inflater.inflate(R.layout.pw_toolbar_item, null);
        		// Only the first row hides show_divler, so every later row keeps it.
        		view.findViewById(R.id.show_divler).setVisibility(View.GONE);
        		Button btn1 = (Button) view.findViewById(R.id.btn1);
        		llItems.addView(view);
                btn1.setText(item);
                btn1.setOnClickListener(new FirstItemClickListener(this, popup, item));
        	} else {
        		view = inflater.inflate(R.layout.pw_toolbar_item, null);
        		Button btn1 = (Button) view.findViewById(R.id.btn1);
        		llItems.addView(view);
                btn1.setText(item);
                btn1.setOnClickListener(new OtherItemClickListener(this, popup, item));
        	}
        }
        
        int width = 0;
        int height = 0;
        // The popup has not been laid out yet, so the rows are measured with UNSPECIFIED specs to
        // get their natural size; the 0 size is ignored in that mode.
        llItems.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.UNSPECIFIED));
        // Example: anchor 100 by 40 px, menu 200 by 80 px and 16dp as 48 px give an x offset of 50
        // - 100 = -50 and a y offset of -80 - 40 - 48 = -168, so the menu's bottom sits 48 px
        // above the anchor's top.
        width = llItems.getMeasuredWidth();  
        height = llItems.getMeasuredHeight();  
        // show centered above the anchor view
        popup.showAsDropDown(anchor, anchor.getWidth() / 2 - width / 2, -height - anchor.getHeight() - DensityUtil.dp2px(context,16f));
        PopupManager.getInstance().addPopup(popup);
	}
	
	public void setCallback(ItemSelectListener callback) {
		this.callback = callback;
	}

	public interface ItemSelectListener {
		void onItemSelected(String item);
	}
	
}
