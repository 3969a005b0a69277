/*
 * A one-screen form that either creates a new folder inside a group's resource folder or renames
 * an existing folder, chosen by the operation extra. onCreate reads the operation type, group and
 * folder resource from the intent, and initViews wires the title bar and name field. submitForm
 * builds a multipart body and starts a loader keyed by the request code. The loader callbacks tear
 * the loader down, hide the spinner and route the Result to onFolderCreated or onFolderEdited. On
 * status 1 these return the resulting Resource to the caller with RESULT_OK; otherwise they toast
 * the server message.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.common.BaseActivity;
import com.elnoren.fanya.common.FanyaUserHelper;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils2;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;

public class ResourceFolderCreatorActivity extends BaseActivity implements View.OnClickListener {

	public static final String OPERATION_KEY = "operation";
	public static final String GROUP_KEY = "group";
	public static final String FOLDER_KEY = "folder";

	/**
	 * These request codes also serve as loader ids, so the single callbacks class can tell a
	 * create reply from a rename reply by the loader id.
	 */
	static final int REQUEST_CREATE_FOLDER = 0xf11;
	static final int REQUEST_EDIT_FOLDER = 0xf12;

	public static enum OperationType {
		CREATE,
		EDIT
	}

	private Button leftButton;
	private TextView titleView;
	private Button rightButton;
	private EditText nameEditText;
	private ImageButton clearButton;
	private View progressView;

	private OperationType operationType;
	private Group group;
	private Resource folderResource;
	/**
	 * Attached to every DataLoader built in onCreateLoader.
	 */
	private DataLoader.OnCompleteListener loaderCompleteListener = new CreateFolderCompleteListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resource_folder_creator);
		Bundle bundle = getIntent().getExtras();
		// In CREATE mode folderResource is the parent folder, and its cfid is sent as pid. In EDIT
		// mode it is the folder being renamed, and its cfid is sent as folderId.
		operationType = (OperationType) bundle.getSerializable(OPERATION_KEY);
		group = bundle.getParcelable(GROUP_KEY);
		folderResource = bundle.getParcelable(FOLDER_KEY);
		initViews();
	}

	private boolean isCreateMode() {
		return OperationType.CREATE == operationType;
	}

	private boolean isEditMode() {
		return OperationType.EDIT == operationType;
	}

	private void initViews() {
		leftButton = (Button) findViewById(R.id.btnLeft);
		leftButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tvTitle);
		// If the operation type is neither CREATE nor EDIT, the title keeps its layout default.
		if (isCreateMode()) {
			titleView.setText(R.string.topic_create_folder);
		} else if (isEditMode()) {
			titleView.setText(R.string.topic_rename_folder);
		}
		rightButton = (Button) findViewById(R.id.btnRight);
		rightButton.setOnClickListener(this);
		clearButton = (ImageButton) findViewById(R.id.ibtn_clear);
		clearButton.setOnClickListener(this);

		nameEditText = (EditText) findViewById(R.id.et_name);
		nameEditText.addTextChangedListener(new FolderNameWatcher(this));
		if (isEditMode()) {
			// In rename mode the field starts with the current name and the cursor sits at its
			// end.
			nameEditText.setText(ResourceUtils2.getFolderInfo(folderResource).getFolderName());
			nameEditText.setSelection(nameEditText.length());
		}

		progressView = findViewById(R.id.pbWait);
		progressView.setVisibility(View.GONE);

		// Sets the initial button state; in create mode the field is empty, so saving starts
		// disabled.
		updateSaveButton();
	}

	/**
	 * The label and visibility are the same in both branches; only the colour and the enabled
	 * state depend on the trimmed name. For example, "  " trims to "" and gives a grey, disabled
	 * button.
	 */
	final void updateSaveButton() {
		String name = nameEditText.getText().toString().trim();
		if (name.length() > 0) {
			rightButton.setText("保存");
			rightButton.setTextColor(Color.parseColor("#0099FF"));
			rightButton.setEnabled(true);
			rightButton.setVisibility(View.VISIBLE);
		} else {
			rightButton.setText("保存");
			rightButton.setTextColor(Color.parseColor("#999999"));
			rightButton.setEnabled(false);
			rightButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btnLeft) {
			onBackPressed();
		} else if (id == R.id.btnRight) {
			submitForm();
		} else if (id == R.id.ibtn_clear) {
			nameEditText.setText("");
		}
	}

	/**
	 * Any exception while building the parts or parsing the folder JSON is printed and dropped: no
	 * loader starts and the user sees no message.
	 */
	private void submitForm() {
		try {
			MultipartEntity entity = new MultipartEntity();
			String apiUrl = null;
			int requestCode = 0;
			if (isCreateMode()) {
				// The create request sends a fixed ownertype of "1", the group as owner, the
				// current user as creator and atTop "0".
				entity.addPart("ownertype", new StringBody("1", Charset.forName("UTF-8")));
				entity.addPart("ownerId", new StringBody(group.getId(), Charset.forName("UTF-8")));
				entity.addPart("creatorId", new StringBody(FanyaUserHelper.getCurrentUserId(this), Charset.forName("UTF-8")));
				entity.addPart("cfname", new StringBody(nameEditText.getText().toString().trim(), Charset.forName("UTF-8")));
				entity.addPart("pid", new StringBody("" + ((FolderInfo) folderResource.getContents()).getCfid(), Charset.forName("UTF-8")));
				entity.addPart("atTop", new StringBody("0", Charset.forName("UTF-8")));

				apiUrl = ApiUrls.createFolderUrl();
				requestCode = REQUEST_CREATE_FOLDER;
			} else {
				// With no recognised operation, nothing is submitted.
				if (!isEditMode()) {
					return;
				}
				// The typed name is compared with folderName from the resource's JSON. If the JSON
				// is blank, the comparison is skipped and the rename is always sent.
				String json = folderResource.getContent();
				if (!StringUtils.isBlank(json)) {
					JSONObject root = new JSONObject(json);
					String currentName = root.optString("folderName");
					// Name unchanged: nothing to save
					if (nameEditText.getText().toString().trim().equals(currentName)) {
						finish();
						return;
					}
				}

				entity.addPart("ownertype", new StringBody("1", Charset.forName("UTF-8")));
				entity.addPart("ownerId", new StringBody(group.getId(), Charset.forName("UTF-8")));
				entity.addPart("cfname", new StringBody(nameEditText.getText().toString().trim(), Charset.forName("UTF-8")));
				entity.addPart("folderId", new StringBody("" + ((FolderInfo) folderResource.getContents()).getCfid(), Charset.forName("UTF-8")));

				apiUrl = ApiUrls.editFolderUrl();
				requestCode = REQUEST_EDIT_FOLDER;
			}

			// Both modes set a URL, so this only blocks submission when the URL comes back empty.
			if (!StringUtils.isEmpty(apiUrl)) {
				ErrorUtils.hideKeyboard(this, nameEditText);
				Bundle bundle = new Bundle();
				bundle.putString("apiUrl", apiUrl);
				// initLoader reuses any existing loader with the same id, so it is destroyed first
				// to make sure a fresh DataLoader is built around this submit's entity.
				getSupportLoaderManager().destroyLoader(requestCode);
				progressView.setVisibility(View.VISIBLE);
				// Disabled while the request runs so the form cannot be sent twice;
				// onFolderCreated and onFolderEdited turn it back on.
				rightButton.setEnabled(false);
				getSupportLoaderManager().initLoader(requestCode, bundle, new ResourceLoaderCallbacks(entity));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private final class ResourceLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {

		/**
		 * A new callbacks object is made for each submit, so each loader uploads the entity built
		 * for that submit.
		 */
		private MultipartEntity uploadEntity;

		ResourceLoaderCallbacks(MultipartEntity entity) {
			uploadEntity = entity;
		}

		@Override
		public Loader<Result> onCreateLoader(int id, Bundle bundle) {
			DataLoader loader = null;
			switch (id) {
				case REQUEST_CREATE_FOLDER:
				case REQUEST_EDIT_FOLDER:
					loader = new DataLoader(ResourceFolderCreatorActivity.this, bundle, uploadEntity);
					loader.setOnCompleteListener(loaderCompleteListener);
					break;
			}
			// Returns null for any id other than the two folder request codes.
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<Result> loader, Result result) {
			handleLoaderResult(loader, result);
		}

		@Override
		public void onLoaderReset(Loader<Result> loader) {
		}

		public void handleLoaderResult(Loader<Result> loader, Result result) {
			int id = loader.getId();
			// The finished loader is destroyed so the next submit with the same id starts a new
			// request instead of getting this result.
			getSupportLoaderManager().destroyLoader(id);
			progressView.setVisibility(View.GONE);
			switch (id) {
				case REQUEST_CREATE_FOLDER:
					onFolderCreated(result);
					break;
				case REQUEST_EDIT_FOLDER:
					onFolderEdited(result);
					break;
			}
		}

	}

	/**
	 * Status 1 counts as success, and the returned Resource goes back to the caller under
	 * "resourceFolder". Any other status keeps the screen open with the button enabled, so the
	 * user can retry.
	 */
	private void onFolderCreated(Result result) {
		rightButton.setEnabled(true);
		if (result.getStatus() == 1) {
			Intent data = new Intent();
			data.putExtra("resourceFolder", (Resource) result.getData());
			setResult(RESULT_OK, data);
			finish();
		} else {
			ToastUtils.showText(this, result.getMessage());
		}
	}

	/**
	 * Follows the same result contract as onFolderCreated, so a caller reads "resourceFolder" for
	 * both create and rename.
	 */
	private void onFolderEdited(Result result) {
		rightButton.setEnabled(true);
		if (result.getStatus() == 1) {
			Intent data = new Intent();
			data.putExtra("resourceFolder", (Resource) result.getData());
			setResult(RESULT_OK, data);
			finish();
		} else {
			ToastUtils.showText(this, result.getMessage());
		}
	}
}
