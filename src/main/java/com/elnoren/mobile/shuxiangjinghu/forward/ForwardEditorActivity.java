/*
 * Base screen for composing something to send: a title, a body, a grid of images and a list of
 * attachment rows gathered from several pickers. Subclasses supply the styling hooks, any
 * preloaded attachments, the entries of the add menu and, through setOnConfirmListener, what the
 * send button does. Each open* method starts a picker with its own request code. onActivityResult
 * turns what comes back into Attachment objects, mostly through ForwardHelper, merges them into
 * the current list without duplicates and rebuilds the rows. Images are kept in a separate list
 * that backs the grid. Group selection goes through a listener registered with the
 * GroupSelectionManager singleton and unregistered in onDestroy, and buildSourceInfo packs the
 * attachments with source-dependent ids for sending.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.common.utils.ClickUtils;
import com.elnoren.core.FragmentHost;
import com.elnoren.core.util.PopupManager;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.ConversationSelectFragment;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.CloudDiskMenu;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.CloudDiskParser;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.ui.CloudDisk1Activity;
import com.elnoren.mobile.shuxiangjinghu.fanya.ui.FanYaWebAppActivity;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupSelectionManager;
import com.elnoren.mobile.shuxiangjinghu.group.ui.AlbumActivity;
import com.elnoren.mobile.shuxiangjinghu.group.ui.AlbumGalleryActivity;
import com.elnoren.mobile.shuxiangjinghu.group.widget.TopicGridView;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.note.Note;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.note.ui.NoteListFragment;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.ResourceSelectorFragment;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.elnoren.util.StoragePaths;
import com.fanzhou.common.ImageItem;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 集合编辑页面中通用的功能，编辑页面继承自该基类
 */
public abstract class ForwardEditorActivity extends FragmentHost implements View.OnClickListener {

    /**
     * Request codes that route picker results in onActivityResult, so each must stay distinct. The
     * support FragmentActivity accepts only the lower 16 bits of a request code, so each must also
     * stay below 65536. Two are protected so subclasses can start pickers whose results this class
     * still handles.
     */
    private static final int REQUEST_ALBUM = 61584; // 添加相册
    private static final int REQUEST_CAMERA = 61585; // 添加拍照
    private static final int REQUEST_NOTE = 61586; // 选择笔记
    private static final int REQUEST_RESOURCE = 61587; // 从本地选择文件
    protected static final int REQUEST_WEB_ATTACHMENTS = 61588;
    protected static final int REQUEST_SINGLE_ATTACHMENT = 61589;
    private static final int REQUEST_CLOUD_DISK = 61590;
    private static final int REQUEST_CONVERSATION = 61569;
    private static final int REQUEST_WEB_CLOUD_FILE = 61591;

	/**
	 * Used as a loader id, not an activity request code. dispatchResult sends loader results with
	 * this id to handleResultData.
	 */
	private static final int REQUEST_QR_SCAN = 0xFF01;

    private View container; // 控件区域
	
	private Button leftButton; // 返回按钮
	private TextView titleView;
	private Button rightButton; // 发送按钮
	
	private EditText titleEdit;	// 标题
	/**
	 * Package-private so same-package helpers, such as the image click listener, can hide the
	 * keyboard against it.
	 */
	EditText contentEdit; // 正文部分的编辑框
	
    private ConfirmListener confirmListener;

    private View loadingView; // loading 控件
    private TopicGridView imageGrid;
	/**
	 * Cleared and refilled by replaceAttachmentViews, one row per entry of attachments, in the
	 * same order.
	 */
	LinearLayout attachmentsContainer; // 附件列表所在的容器

    private View bottomBar;
    private ImageButton addButton;
    private ImageView keyboardButton;

    /**
     * Sent to the album picker as its limit on selected images.
     */
    static final int MAX_IMAGES = 9; // 最大的附件图片数量
    /**
     * replaceImages edits this list in place rather than assigning a new one, so the object handed
     * to the grid adapter in initViews stays this field's list.
     */
    ArrayList<ImageItem> images = new ArrayList<ImageItem>();

    /**
     * One popup helper, reused on every show of the add menu. Most picker result branches dismiss
     * it once a selection comes back.
     */
    private OptionsPopupWindow menuHelper = new OptionsPopupWindow();
    /**
     * Working attachment list. In this class it changes only through onCreate's seeding and
     * replaceAttachments, which also rebuilds the rows.
     */
    List<Attachment> attachments = new ArrayList<Attachment>();

    /**
     * Set by openCamera before the capture intent starts. The REQUEST_CAMERA branch reads it and
     * resets it to null once the photo is added.
     */
    private File photoFile; // 用于保存现场拍照文件

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forward_editor);

        // 如果指定了原始数据，则用加载出来的附件，初始化UI
        List<Attachment> initAttachments = getInitialAttachments();
        // getInitialAttachments may return null when there is nothing to preload. Seeding must
        // come before initViews, and replaceAttachmentViews must come after it because it needs
        // the container that initViews looks up.
        if (initAttachments != null) {
            attachments.addAll(initAttachments);
        }
        // 初始化界面
        initViews();
        // 展示附件
        replaceAttachmentViews();
    }

    /**
     * The abstract style hooks are called from here, during the base onCreate, so they run before
     * any code a subclass places after super.onCreate.
     */
    protected void initViews() {
        container = findViewById(R.id.container);
        leftButton = (Button) findViewById(R.id.btnLeft);
        leftButton.setOnClickListener(this);
		
		titleView = (TextView) findViewById(R.id.tvTitle);
		styleTextView(titleView);

        rightButton = (Button) findViewById(R.id.btnRight);
        rightButton.setOnClickListener(this);
        styleButton(rightButton);
		
		titleEdit	= (EditText) findViewById(R.id.et_title);
		styleEditText(titleEdit);
		
		contentEdit	= (EditText) findViewById(R.id.et_content);
		styleContentEditText(contentEdit);

        loadingView = findViewById(R.id.loading);

        imageGrid = (TopicGridView) findViewById(R.id.gv_images);
        // The adapter receives the images field itself. A tap opens the gallery, and a long press
        // shows the delete popup.
        TopicImageGridAdapter adapter = new TopicImageGridAdapter(this, images);
        imageGrid.setAdpter(adapter);
        imageGrid.setOnItemClickListener(new ImageItemClickListener(this));
        imageGrid.setOnItemLongClickListener(new ImageItemLongClickListener(this));
		
		attachmentsContainer = (LinearLayout) findViewById(R.id.ll_attachments_container);

        bottomBar = findViewById(R.id.bottom_bar);
        addButton = (ImageButton) findViewById(R.id.btn_add);
        addButton.setOnClickListener(this);
        keyboardButton = (ImageView) findViewById(R.id.btn_hide_key_board);
        keyboardButton.setOnClickListener(this);
    }

	protected abstract void initData();

    protected abstract void initListeners();

    public void setOnConfirmListener(ConfirmListener confirmListener) {
        // Only one listener is kept, and a later call replaces it. With null, the send button does
        // nothing.
        this.confirmListener = confirmListener;
    }

    /**
     * 获取标题
     */
	protected String getTitleText() {
		// Trimmed, so input that is only whitespace reads as empty.
		return titleEdit.getText().toString().trim();
	}

	/**
	 * 获取正文部分内容
	 */
	protected String getContentText() {
		return contentEdit.getText().toString().trim();
	}

	/**
	 * 获取图片附件列表
	 */
	protected List<ImageItem> getImages() {
		// Returns the field itself, not a copy. The grid only shows changes made by callers after
		// refreshImageGrid runs.
		return images;
	}

	/**
     * 获取当前的附件列表
     */
    protected List<Attachment> getAttachments() {
        // Returns the field itself, not a copy.
        return attachments;
    }

    /**
     * 控制发送按钮是否可点击
     */
    protected void setConfirmEnabled(boolean enabled) {
		rightButton.setEnabled(enabled);
    }

	protected void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
	}

	protected void hideLoading() {
		loadingView.setVisibility(View.GONE);
	}

    /**
     * 样式设定：标题
     */
	protected abstract void styleTextView(TextView titleView);

    /**
     * 样式设定：按钮
     */
    protected abstract void styleButton(Button rightButton);

	/**
     * 样式设定：输入框
     */
	protected abstract void styleEditText(EditText titleEdit);
	
	/**
	 * 样式设定：输入框
	 */
	protected abstract void styleContentEditText(EditText contentEdit);

	/**
     * 加载来源附件（如果有）
     */
	protected abstract List<Attachment> getInitialAttachments();

	/**
	 * 把新附件合并到当前附件列表中，已存在的不重复添加
	 * 
	 * @param attachments
	 */
	List<Attachment> mergeAttachments(List<Attachment> attachments) {
		// Starts from a copy of the current list, so neither input is changed. Each new item is
		// checked against existing items and against new items already accepted, so duplicates
		// inside the argument are dropped too. Example: current [A], argument [A2, B, B2] where A2
		// matches A and B2 matches B gives [A, B]. Existing items keep their order, followed by
		// accepted new items in argument order.
		List<Attachment> tempList = new ArrayList<Attachment>();
		tempList.addAll(this.attachments);
		for (Attachment attachment : attachments) {
			boolean contained = false;
			for (Attachment item : tempList) {
				// The loop never exits early: it ORs every comparison, with the new item always
				// the receiver of compareTo.
				contained = attachment.compareTo(item) || contained;
			}
			if (!contained)
				tempList.add(attachment);
		}
		return tempList;
	}
	
	void replaceAttachments(List<Attachment> attachments) {
		// The argument must be a different list from the field. Passing the field itself, for
		// example from getAttachments, clears it before the copy and leaves it empty.
		this.attachments.clear();
		this.attachments.addAll(attachments);
		replaceAttachmentViews();
	}

	/**
	 * Every view removes its own attachment, so deleting one row leaves the others' removal
	 * right without a rebuild.
	 */
	private void replaceAttachmentViews() {
		// Rows are rebuilt from scratch each time. Every row is deletable and receives its index i
		// as it stood at this rebuild.
		attachmentsContainer.removeAllViews();
        for (int i = 0; i < attachments.size(); i++) {
			Attachment item = attachments.get(i);
			AttachmentItemView view = new AttachmentItemView(this);
			view.setData(item);
			view.setDeletable(true);
            view.setOnOperationListener(new AttachmentRemoveAction(this, view, i));
			attachmentsContainer.addView(view);
		}
	}

    @Override
    public void onClick(View v) {
        // For every button here, clicks for which ClickUtils.isFastClick(300L) is true are dropped
        // before dispatch.
        if (ClickUtils.isFastClick(300L)) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btnLeft) {
            onBackPressed();
        } else if (id == R.id.btnRight) {
            if (confirmListener != null) {
                confirmListener.onConfirm();
            }
        } else if (id == R.id.btn_add) {
            // The keyboard is hidden before the menu appears, so the menu isn't shown alongside
            // the soft keyboard.
            ErrorUtils.hideKeyboard(this, contentEdit);
            showAddMenu();
        } else if (id == R.id.btn_hide_key_board) {
            ErrorUtils.hideKeyboard(this, contentEdit);
        }
    }

    /**
     * 获取数据源菜单项
     * 显示在 添加 按钮下方的菜单 中
     */
	protected abstract LinkedHashMap<String, Integer> getSourceMenuItems();

	protected void showAddMenu() {
        // Subclasses decide the entries, and the insertion order of the LinkedHashMap is the order
        // passed to the menu. A null or empty map shows nothing.
        LinkedHashMap<String, Integer> items = getSourceMenuItems();
        if (items != null && !items.isEmpty()) {
            // A fresh selector is attached on each show, and the menu is anchored to the controls
            // area.
            menuHelper.setOptionListener(new AttachMenuItemSelector(this));
            menuHelper.show(this, container, items);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch acts only on RESULT_OK, so cancelled pickers change nothing. Image results
        // replace the image list. All other results become Attachment objects that pass through
        // mergeAttachments and replaceAttachments.
        switch (requestCode) {
            case REQUEST_ALBUM:
                if (resultCode == RESULT_OK && data != null) {
                    // The album returns the full selection, which replaces images rather than
                    // adding to them; a missing extra clears all images. Example: with 3 images
                    // shown and 2 returned, 2 remain.
                    ArrayList<ImageItem> newImages = (ArrayList<ImageItem>) data
                            .getSerializableExtra("selectedBmp");
                    if (newImages == null) {
                        newImages = new ArrayList<ImageItem>();
                    }
                    // 关闭菜单
                    menuHelper.dismiss();
                    replaceImages(newImages);
                }
                break;

            case REQUEST_CAMERA:
                // The capture intent wrote to photoFile through EXTRA_OUTPUT, so data isn't read
                // here. The photo is kept only if that file exists, and it is appended after the
                // current images.
                if (resultCode == RESULT_OK) {
                    if (photoFile != null && photoFile.exists()) {
                        String path = photoFile.toString();
                        ImageItem image = new ImageItem();
                        image.setImagePath(path);
                        List<ImageItem> tempList = new ArrayList<ImageItem>();
                        tempList.addAll(images);
                        tempList.add(image);
                        replaceImages(tempList);
                        // Clearing the field means a later camera result without a new openCamera
                        // call adds nothing.
                        photoFile = null;
                        // 关闭菜单
                        menuHelper.dismiss();
                    }
                }
                break;

            case REQUEST_NOTE:
                if (resultCode == RESULT_OK) {
                    // 关闭菜单
                    menuHelper.dismiss();

                    // Notebooks and notes arrive as separate lists. Both are copied and the
                    // originals emptied.
                    ArrayList<NoteBook> listSelectedNoteBook = data
                            .getParcelableArrayListExtra("listSelectedNoteBook");
                    ArrayList<Note> listSelectedNote = data
                            .getParcelableArrayListExtra("listSelectedNote");
                    List<NoteBook> tempBooks = new ArrayList<NoteBook>();
                    List<Note> tempNotes = new ArrayList<Note>();
                    if (listSelectedNoteBook != null) {
                        tempBooks.addAll(listSelectedNoteBook);
                        listSelectedNoteBook.clear();
                    }
                    if (listSelectedNote != null) {
                        tempNotes.addAll(listSelectedNote);
                        listSelectedNote.clear();
                    }

                    // Notebook attachments come first, then note attachments. Notes for which
                    // fromNote returns null are skipped.
                    List<Attachment> tempList = new ArrayList<Attachment>();
                    for (NoteBook book : tempBooks) {
                        tempList.add(ForwardHelper.fromNoteBook(book));
                    }

                    // 生成附件后，刷新界面附件列表，并保存附件列表
                    UserInfo userInfo = LoginManager.getInstance(this).getUser();
                    for (Note note : tempNotes) {
                        Attachment attachment = ForwardHelper.fromNote(this, note, userInfo);
                        if (attachment != null) {
                            tempList.add(attachment);
                        }
                    }

                    // When nothing converted, the merge and the rebuild of the rows are skipped.
                    if (!tempList.isEmpty()) {
                        replaceAttachments(mergeAttachments(tempList));
                    }
                }
                break;

            case REQUEST_RESOURCE:
                if (resultCode == RESULT_OK && data != null) {
                    // 关闭菜单
                    menuHelper.dismiss();

                    // Resources arrive inside a nested bundle under "data", with the list under
                    // "selectedResource".
                    Bundle bundle = data.getBundleExtra("data");
                    if (bundle != null) {
                        ArrayList<Resource> selectedResources = bundle
                                .getParcelableArrayList("selectedResource");
                        List<Resource> tempList = new ArrayList<Resource>();
                        if (selectedResources != null) {
                            tempList.addAll(selectedResources);
                            selectedResources.clear();
                        }

                        List<Attachment> list = new ArrayList<Attachment>();
                        UserInfo userInfo = LoginManager.getInstance(this).getUser();
                        for (Resource resource : tempList) {
                            Attachment attachment = ForwardHelper.fromResource(resource, userInfo);
                            if (attachment != null) {
                                list.add(attachment);
                            }
                        }
                        if (!list.isEmpty()) {
                            replaceAttachments(mergeAttachments(list));
                        }
                    }
                }
                break;
            // Shared by both web app pickers. They return Attachment objects directly under
            // "attachmentList", so no conversion is needed.
            case REQUEST_WEB_ATTACHMENTS:
                if (resultCode == RESULT_OK && data != null) {
                    // 关闭菜单
                    menuHelper.dismiss();
                    ArrayList<Attachment> tempList = data
                            .getParcelableArrayListExtra("attachmentList");
                    List<Attachment> list = new ArrayList<Attachment>();
                    if (tempList != null) {
                        list.addAll(tempList);
                        tempList.clear();
                    }
                    if (!list.isEmpty()) {
                        replaceAttachments(mergeAttachments(list));
                    }
                }
                break;
            case REQUEST_SINGLE_ATTACHMENT:
                if (resultCode == RESULT_OK && data != null) {
                    // 关闭菜单
                    menuHelper.dismiss();
                    // The single attachment is merged as a one-element list, so an existing match
                    // isn't added again.
                    Attachment myAttachment = data.getParcelableExtra("attachment");
                    if (myAttachment != null) {
                        List<Attachment> tempList = new ArrayList<Attachment>();
                        tempList.add(myAttachment);
                        replaceAttachments(mergeAttachments(tempList));
                    }
                }
                break;
            // Unlike the branches above, this one leaves the menu open, and it merges even an
            // empty list, which simply rebuilds the same rows.
            case REQUEST_CLOUD_DISK:
                if (resultCode == RESULT_OK && data != null) {
                    Bundle bundle = data.getBundleExtra("data");
                    if (bundle != null) {
                        ArrayList<ForwardCloudFile> list = bundle
                                .getParcelableArrayList("selectedCloudList");
                        if (list != null) {
                            List<Attachment> tempList = cloudFilesToAttachments(list);
                            replaceAttachments(mergeAttachments(tempList));
                        }
                    }
                }
                break;
            case REQUEST_CONVERSATION:
                if (resultCode == RESULT_OK && data != null) {
                    // 加载选中的聊天列表，并生成附件，保存并展示
                    ArrayList<ConversationInfo> selectedItems = data
                            .getParcelableArrayListExtra("selectedItems");
                    if (selectedItems != null) {
                        // Each selected conversation becomes one attachment before the merge.
                        List<Attachment> list = conversationsToAttachments(selectedItems);
                        replaceAttachments(mergeAttachments(list));
                    }
                }
                break;
            case REQUEST_WEB_CLOUD_FILE:
                if (resultCode == RESULT_OK && data != null) {
                    // The web cloud page returns a JSON string under "value". CloudDiskParser
                    // turns it into cloud files for the logged-in user, and a null parse result
                    // leaves the attachments untouched.
                    String jsonString = data.getStringExtra("value");
                    UserInfo userInfo = LoginManager.getInstance(this).getUser();
                    ArrayList<ForwardCloudFile> cloudFiles = CloudDiskParser.parse(jsonString, userInfo);
                    if (cloudFiles != null) {
                        List<Attachment> tempList = cloudFilesToAttachments(cloudFiles);
                        replaceAttachments(mergeAttachments(tempList));
                    }
                }
                break;
		}
	}
    
    /**
     * One attachment per conversation, in input order.
     */
    private List<Attachment> conversationsToAttachments(ArrayList<ConversationInfo> selectedItems) {
        List<Attachment> list = new ArrayList<Attachment>();
        for (ConversationInfo conversation : selectedItems) {
            list.add(ForwardHelper.fromConversation(conversation));
        }
        return list;
    }
    
    /**
     * Same one-to-one conversion for groups, in input order.
     */
    List<Attachment> groupsToAttachments(ArrayList<Group> selectedItems) {
        List<Attachment> list = new ArrayList<Attachment>();
        for (Group group : selectedItems) {
            list.add(ForwardHelper.fromGroup(group));
        }
        return list;
    }

    /**
     * Each file is converted together with the logged-in user read from LoginManager.
     */
    private List<Attachment> cloudFilesToAttachments(ArrayList<ForwardCloudFile> cloudFiles) {
        List<Attachment> list = new ArrayList<Attachment>();
        for (ForwardCloudFile cloudFile : cloudFiles) {
            UserInfo userInfo = LoginManager.getInstance(this).getUser();
            list.add(ForwardHelper.fromCloudFile(cloudFile, userInfo));
        }
        return list;
    }

    /**
     * Hands the album the current images and the limit. Its result, under the same "selectedBmp"
     * key, replaces the list in onActivityResult.
     */
    void openAlbum() {
        Intent intent = new Intent();
        intent.setClass(this, AlbumActivity.class);
        intent.putExtra("selectedBmp", images);
        intent.putExtra("imgMaxSize", MAX_IMAGES);
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * Uses REQUEST_ALBUM as well, so whatever list the gallery returns replaces images just as an
     * album pick does. position is the tapped grid index.
     */
    void openAlbumGallery(List<ImageItem> images, int position) {
        Intent intent = new Intent();
        intent.setClass(this, AlbumGalleryActivity.class);
        intent.putExtra("selectedBmp", (Serializable) images);
        intent.putExtra("position", position);
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * Creates APP_DIR/topicimg if it is missing and names the target file from
     * System.currentTimeMillis plus ".jpg". The file is remembered in photoFile for the result
     * branch.
     */
    final void openCamera() {
        File fileRoot = new File(StoragePaths.APP_DIR, "topicimg");
        if (!fileRoot.exists()) {
            fileRoot.mkdirs();
        }
        long time = System.currentTimeMillis();
        photoFile = new File(fileRoot, time + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void replaceImages(List<ImageItem> tempList) {
        images.clear();
        images.addAll(tempList);
        tempList.clear();
        refreshImageGrid();
    }

    final void openNoteSelector() {
        // Started through the host's fragment mechanism with choiceModel set to true, and its
        // selection comes back as REQUEST_NOTE.
        Intent noteIntent = new Intent(this, NoteListFragment.class);
        noteIntent.putExtra("choiceModel", true);
        startFragmentForResult(noteIntent, REQUEST_NOTE);
    }

    final void openResourceSelector() {
        // createIntent may return null, in which case nothing opens.
        Intent intent = ResourceSelectorFragment.createIntent(this,
                ResourceSelectorFragment.OPEN_MODE.LOCAL_SELECT.ordinal());
        if (intent != null) {
            startActivityForResult(intent, REQUEST_RESOURCE);
        }
    }

    final void openChatSelector() {
        // The current attachments travel with the intent under "attachmentList", so the chat
        // selector receives what is already attached.
        Intent it = new Intent(this, ConversationSelectFragment.class);// 创建Intent

        Bundle bundle = new Bundle();
        ArrayList<Attachment> list = new ArrayList<Attachment>();
        list.addAll(attachments);
        bundle.putParcelableArrayList("attachmentList", list);
        it.putExtras(bundle);

        startFragmentForResult(it, REQUEST_CONVERSATION);
    }

    final void openGroupSelector() {
        // The listener is registered before selection starts, so the choice reaches
        // GroupSelectHandler. onDestroy unregisters it.
        GroupSelectionManager.getInstance().register(groupListener);
        GroupSelectionManager.startSelect(this);
    }

    final void openFanYaWebApp() {
        // Sends buildPostData to the page, which returns its picks as attachments under
        // REQUEST_WEB_ATTACHMENTS.
        WebViewerParams params = new WebViewerParams();
        params.setUrl(ApiUrls.getFanYaUrl(this, 6));
        params.setPostData(buildPostData());
        params.setUseClientTool(2);
        Intent intent = new Intent(this, FanYaWebAppActivity.class);
        intent.putExtra("webViewerParams", params);
        startActivityForResult(intent, REQUEST_WEB_ATTACHMENTS);
    }

    final void openWebApp() {
        // Same flow as openFanYaWebApp but without post data, and results arrive under the same
        // request code.
        WebViewerParams params = new WebViewerParams();
        params.setUrl(ApiUrls.getWebAppUrl(this, 1));
        params.setUseClientTool(1);
        Intent intent = new Intent(this, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        startActivityForResult(intent, REQUEST_WEB_ATTACHMENTS);
    }

    final void showCloudDiskMenu() {
        // Anchored to the title view. The handler is set just after show, and
        // CloudDiskCallbackHandler decides which picker follows.
        CloudDiskMenu cloudDiskMenu = new CloudDiskMenu(this, titleView);
        cloudDiskMenu.show();
        cloudDiskMenu.setCallbackHandler(new CloudDiskCallbackHandler(this));
    }

    final void openCloudDisk() {
        // editMode is true inside the "args" bundle, and the chosen files come back under
        // "selectedCloudList".
        Intent intent = new Intent(this, CloudDisk1Activity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("editMode", true);
        intent.putExtra("args", bundle);
        startActivityForResult(intent, REQUEST_CLOUD_DISK);
    }

    final void openCloudUrl() {
        // The page's close-button flag is set to 0, and its JSON result arrives as
        // REQUEST_WEB_CLOUD_FILE.
        WebViewerParams params = new WebViewerParams();
        params.setUrl(ApiUrls.getCloudUrl());
        params.setUseClientTool(1);
        params.setShowCloseBtnOnForwardPage(0);
        Intent intent = new Intent(this, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        startActivityForResult(intent, REQUEST_WEB_CLOUD_FILE);
    }

	private void dispatchResult(int loaderId, Result result) {
		// Routes finished loader results by loader id. Only REQUEST_QR_SCAN is handled, and other
		// ids are dropped.
		switch (loaderId) {
	        case REQUEST_QR_SCAN: {
	        	handleResultData(result);
	        }
				break;
        }
	}

	private void handleResultData(Result result) {
		// Null results are ignored. Empty raw data is treated as failure, and the result's message
		// is shown as a toast.
		if(result != null){
			String rawData = result.getRawData();
			if(StringUtils.isEmpty(rawData)){
				ToastUtils.show(this, result.getMessage());
			}else{
				try {
					JSONObject json = new JSONObject(rawData);
					Gson gson = JsonHelper.getGson();
					// The anonymous TypeToken subclass keeps the generic element type, so Gson
					// builds Attachment objects rather than plain maps.
					Type listType = new TypeToken<ArrayList<Attachment>>() {
					}.getType();
					// Only a "message" array is used, and a missing one changes nothing. Malformed
					// JSON is caught and logged, leaving the attachments as they were.
					JSONArray messageArray = json.optJSONArray("message");
					if (messageArray != null) {
						String jsonArray = messageArray.toString();
						List<Attachment> list = gson.fromJson(jsonArray, listType);
						replaceAttachments(mergeAttachments(list));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

    /**
     * 网页需要一个json作为参数
     */
    protected String buildPostData() {
        // Starts empty, so a failure returns "". With the fixed content the result is
        // data={"general":0}.
        String webViewParam = "";
        try {
            JSONObject msgInnerJson = new JSONObject();
            msgInnerJson.put("general", 0);
            webViewParam = "data=" + msgInnerJson.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return webViewParam;
    }

    /**
     * Created along with the activity, so openGroupSelector can register it at any time. The
     * handler holds this activity.
     */
    private GroupSelectionManager.GroupSelectionListener groupListener = new GroupSelectHandler(this);

    /**
     *  展示图片删除菜单
     * 
     * @param view
     * @param position
     */
    void showDeleteMenu(View view, int position) {
        // A focusable popup with a single "删除" button. The transparent background together with
        // outside-touchable lets a tap outside close it.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pw_toolbar_1, null);
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
                android.R.color.transparent)));
        popupWindow.setOutsideTouchable(true);
        Button button = (Button) contentView.findViewById(R.id.btn);
        button.setText("删除");
        button.setOnClickListener(new PopupRemoveClickListener(this, popupWindow, position));

        // Measured with unspecified specs to get the popup's natural size before it is shown,
        // because the offsets below depend on it.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popupWindowWidth = contentView.getMeasuredWidth();
        int popupWindowHeight = contentView.getMeasuredHeight();
        // The x offset centres the popup over the item: a view 200 wide and a popup 80 wide give
        // (200-80)/2 = 60. showAsDropDown places the popup below the anchor, so the y offset of
        // -popupHeight - viewHeight lifts it just above: a popup 40 high and a view 100 high give
        // -140.
        int width = (view.getWidth() - popupWindowWidth) / 2;
        int height = -popupWindowHeight - view.getHeight();
        // When the popup is at least as wide as the view, it aligns with the view's left edge
        // instead of taking a zero or negative offset.
        if (view.getWidth() <= popupWindowWidth) {
            width = 0;
        }
        popupWindow.showAsDropDown(view, width, height);
        PopupManager.getInstance().addPopup(popupWindow);
    }

	final void refreshImageGrid() {
		// The grid is refreshed and then hidden entirely when there are no images.
		imageGrid.refresh();
		if (images.isEmpty()) {
			imageGrid.setVisibility(View.GONE);
		} else {
			imageGrid.setVisibility(View.VISIBLE);
		}
	}
    
    protected SourceInfo buildSourceInfo(ForwardParams params, int type) {
        // Copies type and source type and attaches the field returned by getAttachments. Circle,
        // creator and topic ids are then filled according to source type, with numeric ids turned
        // into strings via + "". Example: source type 1 with creator id 42 gives "42". Source
        // types not listed below leave those three fields unset.
        SourceInfo sourceInfo = new SourceInfo();
        sourceInfo.setType(type);
        int sourceType = params.getSourceType();
        sourceInfo.setSource_type(sourceType);
        sourceInfo.setAttachment(getAttachments());
        if (sourceType == 1) {
            sourceInfo.setSource_circles(params.getSourceData().getTopic().getGroup().getId());
            sourceInfo.setSource_createrId(params.getSourceData().getTopic().getCreaterId() + "");
            sourceInfo.setSource_topicId(params.getSourceData().getTopic().getId() + "");
        } else if (sourceType == 7) {
            sourceInfo.setSource_circles(null);
            sourceInfo.setSource_createrId(params.getSourceData().getGroup().getCreaterId());
            sourceInfo.setSource_topicId(null);
        } else if (sourceType == 2) {
            sourceInfo.setSource_circles(params.getSourceData().getNoteInfo().getNotebookCid());
            sourceInfo.setSource_createrId(params.getSourceData().getNoteInfo().getCreaterId());
            sourceInfo.setSource_topicId(null);
        } else if (sourceType == 3 || sourceType == 4 || sourceType == 6 || sourceType == 5) {
            sourceInfo.setSource_circles(null);
            sourceInfo.setSource_createrId(null);
            sourceInfo.setSource_topicId(null);
        } else if (sourceType == 17) {
            sourceInfo.setSource_circles(null);
            sourceInfo.setSource_createrId(null);
            sourceInfo.setSource_topicId(null);
        } else if (sourceType == 16) {
            sourceInfo.setSource_circles(null);
            sourceInfo.setSource_createrId(null);
            sourceInfo.setSource_topicId(null);
        } else if (sourceType == 8) {
            sourceInfo.setSource_circles(null);
            sourceInfo.setSource_createrId(params.getSourceData().getNoticeInfo().getCreaterId() + "");
            sourceInfo.setSource_topicId(params.getSourceData().getNoticeInfo().getId() + "");
        } else if (sourceType == 9) {
            sourceInfo.setSource_circles(null);
            UserInfo userInfo = params.getSourceData().getUser();
            // For source types 9, 11 and 18 the creator falls back to the logged-in user when the
            // source data carries no user.
            if (userInfo == null) {
                userInfo = LoginManager.getInstance(this).getUser();
            }
            sourceInfo.setSource_createrId(userInfo.getId());
            sourceInfo.setSource_topicId(null);
        } else if (sourceType == 11) {
            sourceInfo.setSource_circles(null);
            UserInfo userInfo = params.getSourceData().getUser();
            if (userInfo == null) {
                userInfo = LoginManager.getInstance(this).getUser();
            }
            sourceInfo.setSource_createrId(userInfo.getId());
            sourceInfo.setSource_topicId(null);
        } else if (sourceType == 18) {
            sourceInfo.setSource_circles(null);
            UserInfo userInfo = params.getSourceData().getUser();
            if (userInfo == null) {
                userInfo = LoginManager.getInstance(this).getUser();
            }
            sourceInfo.setSource_createrId(userInfo.getId());
            sourceInfo.setSource_topicId(null);
        }
        return sourceInfo;
    }

	@Override
	protected void onDestroy() {
        // Unregistered before super.onDestroy, so the group selection singleton stops delivering
        // to this activity.
        GroupSelectionManager.getInstance().unregister();
        super.onDestroy();
    }

    /**
     * Called when the send button is clicked; onClick skips the call when no listener is set.
     */
    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * 加载完成后销毁 Loader 并分发结果
     */
    public class LoaderCallback implements LoaderManager.LoaderCallbacks {
        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            // Each loader is a DataLoader built from the args given when the loader was started.
            return new DataLoader(ForwardEditorActivity.this, args);
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            handleLoadResult(loader, (Result) data);
        }

        public void handleLoadResult(Loader<Result> loader, Result result) {
			// Destroying the loader first means a later initLoader with the same id builds a new
			// loader instead of redelivering this result. The id is still read from the loader
			// object for dispatch.
			getSupportLoaderManager().destroyLoader(loader.getId());
			dispatchResult(loader.getId(), result);
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }
    }

}
