/*
 * Opens the notebook search screen for a result under the fragment's search request code. It
 * passes a copy of the fragment's arguments with the cid-to-UUID map added. Working on the clone
 * keeps uuidMap out of the fragment's own argument bundle.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fanzhou.document.SerializedMap;

final class SearchClickListener implements View.OnClickListener {

    final NoteBookSelectorFragment fragment;

    SearchClickListener(NoteBookSelectorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
	public void onClick(View v) {
		 Intent intent = new Intent(fragment.activity,
	                NoteBookSelectorSearchActivity.class);    
		 Bundle args=(Bundle) fragment.arguments.clone();
         args.putSerializable("uuidMap", new SerializedMap<>(fragment.uuidMap));
         intent.putExtra("args",args); 
         fragment.getActivity().startActivityForResult(intent, NoteBookSelectorFragment.REQUEST_SEARCH);  
	}
}
