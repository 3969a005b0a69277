/*
 * Collects a name, rejects empty input with a toast, and sends it with the current account id
 * through a loader request, saving the name locally and closing once the server returns 1. When
 * the launching intent's "args" bundle sets "isForceInput", the cancel button is hidden and back
 * presses are ignored. A successful submit is then the only exit through this screen's own
 * controls.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.elnoren.core.FragmentHost;
import com.elnoren.core.widget.CircleProgressBar;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.fanzhou.loader.DepDataLoader;
import com.fanzhou.to.TData;
import com.fanzhou.util.StringUtil;
import com.fanzhou.util.ToastUtil;

/**
 * 完善用户姓名
 */
public class CompleteUserNameActivity extends FragmentHost implements OnClickListener {

	private static final int LOADER_ID = 0x01;
	
	private CircleProgressBar progressBar;
	private EditText nameInput;
	private Button okButton;
	private Button cancelButton;
	
	private String userName;
	
	private boolean isForceInput = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate so that taps outside the window never close it, even when
		// it is not forced.
		setFinishOnTouchOutside(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complete_username);
		
		Bundle bundle = getIntent().getBundleExtra("args");
		if(bundle != null){
			isForceInput = bundle.getBoolean("isForceInput", false);
		}
		
		progressBar = (CircleProgressBar) findViewById(R.id.pbLoading);
		nameInput = (EditText) findViewById(R.id.etName);
		okButton = (Button) findViewById(R.id.btnOk);
		okButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.btnCancel);
		cancelButton.setOnClickListener(this);
		
		if(isForceInput){
			cancelButton.setVisibility(View.GONE);
		}
		
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnOk) {
			userName = nameInput.getText().toString();
			if (StringUtil.isEmpty(userName)) {
				ToastUtil.show(this, "请输入姓名");
			} else {
				submitUserName(userName);
			}
		} else if (v.getId() == R.id.btnCancel) {
			onBackPressed();
		}
	}
	
	private void submitUserName(String userName){
		progressBar.setVisibility(View.VISIBLE);
		// initLoader would reuse an existing loader with this id and its old URL, so the loader is
		// destroyed first to make each tap send a fresh request with the current name.
		getSupportLoaderManager().destroyLoader(LOADER_ID);
		Bundle bundle = new Bundle();
		bundle.putString("url", ApiUrls.getCompleteNameUrl(getAccountId(), userName));
		getSupportLoaderManager().initLoader(LOADER_ID, bundle, new NameLoaderCallbacks());
	}
	
	private String getAccountId(){
		return LoginManager.getInstance(this).getUid();
	}
	
	private void saveUserName(){
		LoginManager.getInstance(this).setUserName(userName);
	}
	
	class NameLoaderCallbacks implements LoaderManager.LoaderCallbacks<TData<String>> {

		@Override
		public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
			return new DepDataLoader<String>(CompleteUserNameActivity.this, args, String.class,true);
		}

		@Override
		public void onLoadFinished(Loader<TData<String>> loader, TData<String> data) {
			// Dropping the loader right away means a finished result is handled once and leaves no
			// loader behind for the next submit.
			getSupportLoaderManager().destroyLoader(LOADER_ID);
			handleResult(loader, data);
		}

		@Override
		public void onLoaderReset(Loader<TData<String>> loader) {
			
		}
		
		public void handleResult(Loader<TData<String>> loader, TData<String> data){
			progressBar.setVisibility(View.GONE);
			
			// Only 1 counts as success; saveUserName stores the userName field set in onClick,
			// which holds the same text that was submitted.
			if(data.getResult() == 1){
				saveUserName();
				finish();
			}else{
				ToastUtil.show(CompleteUserNameActivity.this, data.getErrorMsg());
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		// The cancel button also routes here, so a forced screen ignores both ways back.
		if(!isForceInput){
			super.onBackPressed();
		}
	}

	
}
