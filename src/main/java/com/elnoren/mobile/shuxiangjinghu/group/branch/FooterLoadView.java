/*
 * Wraps an inflated footer layout in a RelativeLayout and switches it between collapsed and
 * natural height without changing its visibility.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.elnoren.mobile.shuxiangjinghu.R;

public class FooterLoadView extends RelativeLayout {
	
	private View footer;
	private Context context;

	public FooterLoadView(Context context) {
		super(context);
		this.context = context;
		// Inflating with a null parent drops the layout root's own params, so the params given to
		// addView below are the ones hide and show later edit.
		footer = LayoutInflater.from(context).inflate(R.layout.footer_load_trigger, null);
		addView(footer, new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
	
	public void hide() {
		ViewGroup.LayoutParams params = footer.getLayoutParams(); 
		// Height 0 collapses the footer while it stays attached, so it takes no space until show
		// restores WRAP_CONTENT.
		params.height = 0;
		footer.setLayoutParams(params);
	}
	
	public void show(){
		ViewGroup.LayoutParams params = footer.getLayoutParams(); 
		params.height = LayoutParams.WRAP_CONTENT;
		footer.setLayoutParams(params);	
	}

}
