/*
 * Screen for creating or renaming a personal folder (optionally under a parent), creating or
 * renaming a group folder, or renaming a lesson. readIntentExtras picks the mode from the intent
 * extras. submit sends the entered name through saveFolder to one of three paths: a
 * CreateFolderTask for lessons, a ResultStatusTask with a CreateFolderTask2 callback for personal
 * folders, or a loader with id 1 for group folders. applyFolderResult stores a parsed
 * personal-folder result and propagates a changed share type. The share-type radio group is shown
 * only for root-level personal folders.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.common.utils.ClickUtils;
import com.elnoren.core.FragmentHost;
import com.elnoren.fanya.common.model.Lesson;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.group.widget.GroupFolder;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderRefreshManager;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderTreeManager;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceParser;
import com.elnoren.mobile.shuxiangjinghu.resource.ResultStatusTask;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.elnoren.mobile.shuxiangjinghu.resource.ShareTypeSyncer;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.rss.store.RssPrefs;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.loader.DepDataLoader;
import com.fanzhou.to.TData;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.TextChecker;
import com.fanzhou.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 文件夹添加修改页面
 *
 * @fileName CreateFolderActivity.java
 */
public class CreateFolderActivity extends FragmentHost implements View.OnClickListener {
    private InputMethodManager inputMethodManager;
    private TextView titleView;
    private EditText nameEdit;
    Button rightButton;
    View waitView;

    private FolderInfo parentFolder;
    /**
     * Set only outside group mode when the intent carries a resFolder. Non-null means a personal
     * folder is being renamed.
     */
    private FolderInfo editingFolder;
    private boolean fromGroup;
    private GroupFolder groupFolder;
    Lesson lesson;

    /**
     * Defaults to TYPE_PUBLIC for a new folder. When editing, it starts from the folder's current
     * value.
     */
    int shareType = FolderInfo.TYPE_PUBLIC;// 文件夹权限
    private RadioGroup shareTypeGroup;
    private final int pageMode = 1;

    private FolderTreeManager resourceManager;
    private ShareTypeSyncer folderSyncHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputMethodManager = (InputMethodManager) this.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        setContentView(R.layout.edite_folder_name);
        // initViews must run before readIntentExtras, because that method writes into the title
        // and name views.
        initViews();
        readIntentExtras();
        resourceManager = FolderTreeManager.getInstance();
        // These two are used only by applyFolderResult, after a save has completed.
        folderSyncHelper = new ShareTypeSyncer(this);
    }

    /**
     * 读取并应用从Activity的外部传递进来的数据.<br>
     * <p><b>必须在调用{@link #initViews()}后再调用本方法.</b>
     */
    private void readIntentExtras() {
        Bundle args = getIntent().getBundleExtra("args");
        if (args != null) {
            parentFolder = args.getParcelable("parentFolder");
        }
        fromGroup = getIntent().getBooleanExtra("isFromGroup", false);
        groupFolder = getIntent().getParcelableExtra("groupFolder");
        lesson = (Lesson) getIntent().getSerializableExtra("lesson");
        if (!fromGroup) {
            Resource resFolder = getIntent().getParcelableExtra("resFolder");
            if (resFolder != null) {
                editingFolder = ResourceUtils.toFolderInfo(resFolder);
            }
        }
        // Create mode is when none of the three editing sources is present. A group intent without
        // a groupFolder also lands here and later creates a group folder.
        if (editingFolder == null && groupFolder == null && lesson == null) {//new folder
            titleView.setText(getResources().getString(R.string.create_folder));
        } else {// Rename.
            titleView.setText(getResources().getString(R.string.note_Rename));
            if (lesson != null) {
                // setFilters replaces any filters the layout put on the field, so a lesson name is
                // shown and edited without a length cap.
                nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.MAX_VALUE)});
                nameEdit.setText(lesson.name);
            } else {
                // In group mode editingFolder is never set, so the group folder's name is used.
                // Otherwise editingFolder is non-null here.
                nameEdit.setText(fromGroup ? groupFolder.getName() : editingFolder.getFolderName());
            }
            // Places the cursor at the end of the prefilled name.
            nameEdit.setSelection(nameEdit.getText().length());
        }
        setupShareType();
    }

    /**
     * 对文件夹权限进行初始化设置
     */
    private void setupShareType() {
        //如果为新建根目录文件夹则设置权限
        if (parentFolder == null && !fromGroup && lesson == null) {
            // Covers both creating and editing a root-level personal folder. Editing starts from
            // the folder's current share type.
            shareTypeGroup = (RadioGroup) findViewById(R.id.rgFolderType);
            shareTypeGroup.setVisibility(View.VISIBLE);
            if (editingFolder != null) {
                shareType = editingFolder.getShareType();
            }
            if (shareType == FolderInfo.TYPE_PUBLIC) {
                shareTypeGroup.check(R.id.rbPublic);
            } else if (shareType == FolderInfo.TYPE_FRIEND) {
                shareTypeGroup.check(R.id.rbFriend);
            } else {
                // Any share type other than public or friend is shown as private.
                shareTypeGroup.check(R.id.rbPrivate);
            }
            shareTypeGroup.setOnCheckedChangeListener(new PrivacyCheckedListener(this));

            View priRl = findViewById(R.id.rl_private);
            View pubRl = findViewById(R.id.rl_public);
            View friRl = findViewById(R.id.rl_friend);

            // The rows get listeners only in this branch, so onClick calls shareTypeGroup only
            // after it has been looked up here.
            priRl.setOnClickListener(this);
            pubRl.setOnClickListener(this);
            friRl.setOnClickListener(this);
        } else {
            // With the radio group hidden, an edited folder keeps its own share type and a new
            // folder stays at the default.
            if (editingFolder != null) {
                shareType = editingFolder.getShareType();
            }
            findViewById(R.id.rgFolderType).setVisibility(View.GONE);
        }

    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tvTitle);
        nameEdit = (EditText) findViewById(R.id.editGroupName);
        waitView = findViewById(R.id.pbWait);
        waitView.setVisibility(View.GONE);
        rightButton = (Button) findViewById(R.id.btnRight);
        rightButton.setText(R.string.bookCollections_createfolder_save);
        rightButton.setTextSize(16);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
        ((Button) findViewById(R.id.btnLeft)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.iv_delete)).setOnClickListener(this);
        nameEdit.addTextChangedListener(new NameTextWatcher());
        // Sets the save button's initial color from the still-empty name field.
        updateSaveButton();
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        // Clicks for which ClickUtils.isFastClick returns true are dropped.
        if (!ClickUtils.isFastClick()) {
            if (v.getId() == R.id.btnRight) {
                submit();
                // The analytics event is sent on every save tap. That includes taps where submit
                // only shows the empty-name toast or closes without saving.
                MobclickAgent.onEvent(this, "createFolder");
            } else if (v.getId() == R.id.iv_delete) {
                nameEdit.setText("");
            } else if (v.getId() == R.id.btnLeft) {
                hideKeyboard();
                finish();
            } else if (v.getId() == R.id.rl_private) {
                shareTypeGroup.check(R.id.rbPrivate);
            } else if (v.getId() == R.id.rl_public) {
                shareTypeGroup.check(R.id.rbPublic);
            } else if (v.getId() == R.id.rl_friend) {
                shareTypeGroup.check(R.id.rbFriend);
            }

        }
    }

    /**
     * 文件夹命名如果符合规范则提交服务器进行保存
     */
    private void submit() {
        // Surrounding whitespace is trimmed, so a name made only of spaces counts as empty.
        String name = nameEdit.getText().toString().trim();
        if (!TextChecker.isEmpty(name)) {
            if (editingFolder == null && groupFolder == null && lesson == null) {
                saveFolder(name);
            } else {
                String oldName = lesson != null ? lesson.name
                        : (fromGroup ? groupFolder.getName() : editingFolder.getFolderName());
                if (!fromGroup && lesson == null) {
                    // A personal folder is saved again if either the name or the share type
                    // changed. For example, keeping the name "A" but switching from public to
                    // private still calls saveFolder.
                    if (!StringUtils.isEqual(name, oldName) || editingFolder.getShareType() != shareType) {
                        saveFolder(name);
                    } else {
                        hideKeyboard();
                        finish();
                    }
                } else {
                    // Group folders and lessons have no share type on this screen, so only a name
                    // change triggers a save. An unchanged name just closes the screen.
                    if (!StringUtils.isEqual(name, oldName)) {
                        saveFolder(name);
                    } else {
                        hideKeyboard();
                        finish();
                    }
                }
            }
        } else {
            ToastUtils.showText(this, "请输入内容");
        }

    }

    /**
     * 根据规范命名执行创建或者修改文件夹
     *
     * @param name 文件夹名称
     */
    private void saveFolder(String name) {
        if (!fromGroup) {
            if (lesson != null) {
                saveToLesson(name);
            } else {
                createFolder(name);
            }
        } else {
            // The button stays disabled and the spinner stays visible until onFolderLoaded runs.
            rightButton.setEnabled(false);
            waitView.setVisibility(View.VISIBLE);
            LoaderManager lm = getSupportLoaderManager();
            // initLoader reuses an existing loader with the same id and ignores new args. The old
            // loader is therefore destroyed first, so a request with this URL is made.
            lm.destroyLoader(1);
            Bundle args = new Bundle();
            // A null groupFolder means a group folder is created; otherwise the existing one is
            // renamed.
            args.putString("url", groupFolder == null ? ApiUrls.getCreateGroupFolderUrl(getLoginUid(), name)
                    : ApiUrls.getRenameGroupFolderUrl(getLoginUid(), groupFolder.getId(), name));
            lm.initLoader(1, args, new FolderLoaderCallbacks());
        }

    }

    private void saveToLesson(String name) {
        CreateFolderTask task = new CreateFolderTask(this);
        task.execute(name);
    }

    /**
     * 向服务器提交创建修改文件夹的请求
     *
     * @param name 文件夹名称
     */
    private void createFolder(String name) {
        ResultStatusTask task = new ResultStatusTask();
        task.setTaskCallback(new CreateFolderTask2(this, name));
        // Four cases. A new subfolder uses only the parent's cfid. A new root folder sends the
        // chosen share type, and so does a renamed root folder. A renamed subfolder sends its
        // existing share type, because the picker is hidden for it.
        String url = editingFolder == null ?
                (parentFolder != null ?
                        ApiUrls.getCreateSubFolderUrl(parentFolder.getCfid() + "", name, this) :
                        ApiUrls.getCreateFolderUrl("", name, shareType, this)
                ) :
                (parentFolder == null ?
                        ApiUrls.getUpdateFolderUrl(editingFolder.getCfid(), name, shareType, this) :
                        ApiUrls.getUpdateFolderUrl(editingFolder.getCfid(), name, editingFolder.getShareType(), this));
        task.execute(url);
    }

    @SuppressWarnings("deprecation")
    private class FolderLoaderCallbacks implements LoaderManager.LoaderCallbacks {

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            onFolderLoaded(loader, (TData<GroupFolder>) data);
        }

        @Override
        public Loader<TData<GroupFolder>> onCreateLoader(int id, Bundle args) {
            // The loader fetches the URL that saveFolder put in args and parses the result as a
            // GroupFolder.
            return new DepDataLoader<>(CreateFolderActivity.this, args, GroupFolder.class, false);
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }

        public void onFolderLoaded(Loader<TData<GroupFolder>> loader, TData<GroupFolder> response) {
            // The loader is destroyed once its result is handled, so the same result is not
            // delivered again.
            getSupportLoaderManager().destroyLoader(1);
            rightButton.setEnabled(true);
            waitView.setVisibility(View.GONE);
            // A result of 1 is success, and the new or renamed group folder is returned to the
            // caller with RESULT_OK. Any other result shows the server's error message and leaves
            // the screen open for another try.
            if (response.getResult() == 1) {
                hideKeyboard();
                Intent data = new Intent();
                data.putExtra("groupFolder", response.getData());
                setResult(RESULT_OK, data);
                finish();
            } else {
                ToastUtils.showText(CreateFolderActivity.this, response.getErrorMsg());
            }
        }

    }

    /**
     * 文件夹创建修改的后续处理
     *
     * @param result 服务器响应结果
     * @param name   文件夹名称
     */
    final void applyFolderResult(String result, String name) {
        // Does nothing if the server response does not parse into a Resource. The parsed folder is
        // stamped with the logged-in user's id and unit before use.
        ResourceDao2 dao = ResourceDao2.getInstance(this);
        Resource folder = ResourceParser.parseResource(result);
        if (folder != null) {
            UserInfo acc = LoginManager.getInstance(this).getUserInfo();
            folder.setOwner(acc.getId());
            folder.setUnitId(acc.getUnitId());
            // When creating, a subfolder is given the parent's cfid, and the folder is handed to
            // FolderRefreshManager with a CreateFolderListener.
            if (editingFolder == null) {
                if (parentFolder != null) {
                    folder.setCfid(parentFolder.getCfid());
                }
                Context context = getApplicationContext();
                FolderRefreshManager.getInstance().addResource(context, folder, folder.getCfid(),
                        new CreateFolderListener(this), null, null);
            } else {
                // When editing, the in-memory FolderInfo takes the new name and share type. The
                // old share type is kept so that a change can be detected below.
                editingFolder.setFolderName(name);
                int old = editingFolder.getShareType();
                editingFolder.setShareType(shareType);
                // The local record is updated only if one already exists for this owner, unit, key
                // and cataid. A successful update also refreshes the stored update time.
                boolean mod = dao.exists(folder.getOwner(), folder.getUnitId(), folder.getKey(), folder.getCataid());
                if (mod) {
                    if (dao.update(folder)) {
                        RssPrefs.setUpdateTime(this, System.currentTimeMillis());
                    }
                }

                if (old != shareType) {
                    // Runs only when the share type actually changed, handing the folder tree
                    // manager and the edited folder to ShareTypeSyncer.
                    folderSyncHelper.propagateShareType(resourceManager, editingFolder);
                }
            }
        }
    }

    class NameTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Recolors the save button after every edit.
            updateSaveButton();
        }

    }

    private String getLoginUid() {
        return LoginManager.getInstance(this).getUid();
    }

    private void updateSaveButton() {
        rightButton.setText(R.string.bookCollections_createfolder_save);
        // Only the text color differs between an empty and a non-empty name. The button stays
        // visible either way, and submit itself rejects an empty name.
        if (nameEdit.getText().length() > 0) {
            rightButton.setTextColor(Color.parseColor("#0099FF"));
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setTextColor(Color.parseColor("#999999"));
            rightButton.setVisibility(View.VISIBLE);
        }
    }

}
