/*
 * Edits a group's name on a screen that receives the group as the "group" argument. The input
 * starts with the current name, Save validates the trimmed text and sends it through a loader, and
 * a successful reply returns the renamed group to the calling activity and closes it. Cancel and
 * an unchanged name close the screen without a request. onAttach must precede view creation, since
 * it supplies the activity, loader manager and keyboard service used by the handlers.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.BaseFragment2;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.GroupCache;
import com.fanzhou.loader.DepDataLoader;
import com.fanzhou.to.TData;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.TextChecker;
import com.fanzhou.util.ToastUtils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GroupNameEditorFragment extends BaseFragment2 implements View.OnClickListener {

	private Activity activity;
	private Bundle arguments;
	private LoaderManager loaderManager;
	private InputMethodManager inputMethodManager;
	private TextView titleView;
	private EditText nameInput;
	ImageView clearButton;
	private Button cancelButton;
	private Button saveButton;
	private View progressView;

	private Group group;
	private int MAX_NAME_LENGTH = 16;
	private static final int LOADER_ID_SAVE = 6;
	
	/**
	 * Set by save and read by the save callback to rename the group, so it holds the last
	 * submitted text.
	 */
	String newName;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_group_edite, container, false);
		arguments = getArguments();
		if (arguments != null) {
			// If no arguments or no group arrive, the field stays null and Save only shows an
			// error toast.
			group = arguments.getParcelable("group");
		}
		initViews(view);
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
		this.loaderManager = getLoaderManager();
		inputMethodManager = (InputMethodManager) this.activity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	private void initViews(View view) {

		titleView = (TextView) view.findViewById(R.id.tvTitle);
		titleView.setText("小组名称");

		nameInput = (EditText) view.findViewById(R.id.editGroupName);
		if (group != null) {
			nameInput.setText(group.getName());
			// Places the cursor after the last character.
			nameInput.setSelection(nameInput.getText().length());
		}

		clearButton = (ImageView) view.findViewById(R.id.iv_delete);
		clearButton.setOnClickListener(this);

		cancelButton = (Button) view.findViewById(R.id.btnLeft);
		cancelButton.setText("取消");
		cancelButton.setTextSize(16);
		cancelButton.setTextColor(this.getResources().getColor(R.color.account_gray));
		cancelButton.setCompoundDrawables(null, null, null, null);
		cancelButton.setOnClickListener(this);

		saveButton = (Button) view.findViewById(R.id.btnRight);
		saveButton.setText("保存");
		saveButton.setTextColor(this.getResources().getColor(R.color.user_change_btn));
		saveButton.setTextSize(16);
		saveButton.setVisibility(View.VISIBLE);
		saveButton.setOnClickListener(this);

		progressView = view.findViewById(R.id.pbWait);
		progressView.setVisibility(View.GONE);
		
		nameInput.addTextChangedListener(new GroupNameTextWatcher(this));
	}

	@Override
	public void onClick(View v) {
		// Views are matched with equals, which for a View compares identity.
		if (v.equals(cancelButton)) {
			hideKeyboard();
			activity.finish();
		} else if (v.equals(saveButton)) {
			if (group == null) {
				ToastUtils.showText(activity, "获取小组信息失败");
			} else {
				save();
			}
		} else if (v.equals(clearButton)) {
			nameInput.setText("");
		}
	}

	private void save() {
		// Checks run in order: unchanged name first, then blank. For example, " Book Club " trims
		// to match a current "Book Club", so the screen closes with no request.
		newName = nameInput.getText().toString().trim();
		if (newName.equals(group.getName())) {
			hideKeyboard();
			activity.finish();
		} else if (TextChecker.isBlank(newName)) {
			ToastUtils.showText(activity, "小组名不能为空");
		} else {
			hideKeyboard();
			submitName(newName);
		}
	}

	public void hideKeyboard() {
		// Uses the input's window token, so the view must be attached to a window.
		inputMethodManager.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
	}

	private void submitName(String newName) {
		// Destroyed first because initLoader with an existing id ignores new args and would resend
		// the old URL.
		loaderManager.destroyLoader(LOADER_ID_SAVE);
		progressView.setVisibility(View.VISIBLE);
		Bundle params = new Bundle();
		String url = null;
		ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// id, name and uid become the request parameters that ApiUrls builds into the URL.
		pairs.add(new BasicNameValuePair("id", group.getId()));
		pairs.add(new BasicNameValuePair("name", newName));
		pairs.add(new BasicNameValuePair("uid", ApiUrls.getUid(activity)));
		url = ApiUrls.getUpdateGroupNameUrl(pairs);
		params.putString("url", url);
		loaderManager.initLoader(LOADER_ID_SAVE, params, new SaveLoaderCallbacks());
	}

	private class SaveLoaderCallbacks implements LoaderManager.LoaderCallbacks<TData<String>> {

		@Override
		public Loader<TData<String>> onCreateLoader(int loaderId, Bundle params) {
			switch (loaderId) {
			case LOADER_ID_SAVE:
				return new DepDataLoader<String>(activity, params, String.class, false);
			}
			return null;
		}

		@Override
		public void onLoadFinished(Loader<TData<String>> loader, TData<String> data) {
			onSaveFinished(loader, data);
		}

		@Override
		public void onLoaderReset(Loader<TData<String>> loader) {}

		public void onSaveFinished(Loader<TData<String>> loader, TData<String> data) {
			
			// Destroyed on completion so the result is not delivered again and the next save gets
			// a fresh loader.
			loaderManager.destroyLoader(LOADER_ID_SAVE);
			progressView.setVisibility(View.GONE);

			if (data.getResult() == 1) {
				// On success the group cache is dropped and the server message is shown. The
				// group, renamed to newName, is then returned in a bundle under "data" with
				// RESULT_OK before the activity finishes.
				GroupCache.getInstance().invalidate();
			    ToastUtils.showText(activity, data.getMsg());
			    Intent intent = new Intent();
				Bundle bundle = new Bundle();
				group.setName(newName);
				bundle.putParcelable("group", group);
				intent.putExtra("data", bundle);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			} else {
				// The failure text comes from getMsg; when it is empty a default apology is shown.
				String errorMsg = data.getMsg();
				errorMsg = StringUtils.isEmpty(errorMsg) ? "抱歉，小组名称修改失败~~(>_<)~~，请稍后再试" : errorMsg;
				ToastUtils.showText(activity, errorMsg);
			}
		}
	}
}
