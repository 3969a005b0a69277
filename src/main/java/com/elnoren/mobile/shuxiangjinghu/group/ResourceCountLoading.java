/*
 * Fetches a group's details, including resource counts, in the background and hands them back to
 * the calling screen. onCreate reads the group from the intent and starts a loader with an API URL
 * built from the group id, its bbsid, the current user's id and 256. When loading finishes, the
 * callbacks destroy the loader and finishWithResult returns the loaded group in the result intent,
 * then closes the screen.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;

public class ResourceCountLoading extends com.elnoren.core.FragmentHost {

	/** Group */
	private Group group;
	
	/** loader id */
	private static final int loaderId = 2552;
	
	/** Data load listener */
	private DataLoader.OnCompleteListener completeListener = new ResourceCountCompleteListener(this);
	
	// *******************************************************************************
	//   LifeCycle
	// *******************************************************************************
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_resource_count_loading);
		// The caller must supply a "group" parcelable in the extras, or the call chain fails here.
		group = getIntent().getExtras().getParcelable("group");
		
		loadResourceCount();
	}
	
	/** 获取带有资源数的分组信息 */
	private void loadResourceCount() {
		Bundle params = new Bundle();
		String apiUrl = ApiUrls.getGroupUrl(group.getId(), group.getBbsid(), LoginManager.getInstance(this).getCurrentUser().getId(), 256);
		params.putString("apiUrl", apiUrl);
		
		// initLoader reuses an existing loader with the same id and ignores new arguments, so
		// destroying it first forces a fresh load with this URL.
		getSupportLoaderManager().destroyLoader(loaderId);
		getSupportLoaderManager().initLoader(
				loaderId,
				params,
				new ResourceCountCallbacks());
	}
	
	// *******************************************************************************
	//   Utils
	// *******************************************************************************

    private void finishWithResult(Result result) {
        Group loadedGroup = null;
        // Only status 1 yields a group; any other status leaves it null.
        if(result.getStatus() == 1)
        	loadedGroup = (Group) result.getData();
        
        Intent data = new Intent();
        if (loadedGroup != null)
            data.putExtra("group", loadedGroup);
        
        // RESULT_OK is sent even when loading failed, so callers must check whether the "group"
        // extra exists.
        ResourceCountLoading.this.setResult(RESULT_OK, data);
        finish();
    }
	
	// *******************************************************************************
	//   Inner class
	// *******************************************************************************

    /**
     * To create or handle loaders
     */
	private final class ResourceCountCallbacks implements LoaderManager.LoaderCallbacks<Result> {

		@Override
		public Loader<Result> onCreateLoader(int id, Bundle bundle) {
			Loader<Result> loader = null;
			// Any other id returns a null loader.
			switch (id) {
			case loaderId:
				loader = new DataLoader(ResourceCountLoading.this, bundle);
				((DataLoader) loader).setOnCompleteListener(completeListener);
				break;
			}
			
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<Result> loader, Result result) {
			deliverResult(loader, result);
		}

		public void deliverResult(Loader<Result> loader, Result result) {
			int id = loader.getId();
			// The loader is destroyed before finishing, so this one-shot load is torn down.
			getSupportLoaderManager().destroyLoader(id);
			switch (id) {
			case loaderId:
				finishWithResult(result);
				break;
			}
		}

		@Override
		public void onLoaderReset(Loader<Result> loader) {
		}
	}
}
