/*
 * Collects a notice's title, text, receivers, pictures and attachments, keeps the send button in
 * step with them, and publishes the result. The receivers sit in the static selectedReceivers,
 * which onCreate resets and the receiver picker fills. Pictures live in selectedImages and
 * attachments in attachmentHelper, and every change to these ends in updateSendState. publish
 * builds a fresh NoticeInfoHolder in createInfoHolder and runs a new PublishTask with
 * PublishCallback. The success methods then save the receiver history and close the screen with
 * RESULT_OK and the noticeId. onActivityResult brings the picker, album, camera and cloud-disk
 * results back into this state.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.core.FragmentHost;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.bean.AttChatGroup;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ConversationMessageSender;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.CloudDiskMenu;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.CloudDiskParser;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.ui.CloudDisk1Activity;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.SelPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.forward.ForwardCloudFile;
import com.elnoren.mobile.shuxiangjinghu.forward.ForwardHelper;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.ui.AlbumActivity;
import com.elnoren.mobile.shuxiangjinghu.group.widget.MyHorizontalScrollView;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.note.NoteAttachmentHelper;
import com.elnoren.mobile.shuxiangjinghu.notify.NoticeInfo;
import com.elnoren.mobile.shuxiangjinghu.notify.NoticeInfoHolder;
import com.elnoren.mobile.shuxiangjinghu.notify.NotifyHistory;
import com.elnoren.mobile.shuxiangjinghu.notify.PublishTask;
import com.elnoren.mobile.shuxiangjinghu.notify.dao.NotifyHistoryManager;
import com.elnoren.mobile.shuxiangjinghu.notify.widget.RemindDialog;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.elnoren.util.StoragePaths;
import com.fanzhou.common.ImageItem;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.task.AsyncJsonTask;
import com.fanzhou.task.TaskCallback2;
import com.fanzhou.to.TMsg;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Writing and publishing a notice: title, text, receivers (groups, persons, departments, classes,
 * chat groups, picked in SelReceiverActivity and kept in selectedReceivers), pictures and
 * attachments (cloud files, reminds). Publishing posts the notice (PublishTask, PublishCallback);
 * a refusal that asks for input opens the remind dialog and publishes again with it; with classes
 * or reminds the follow-up steps run (publishExtras); at the end the receivers are kept in the
 * history and the screen closes. Extras: "notice" (a notice to edit), "canChangeReceiver",
 * "selPersonInfo" (receivers chosen before), "tag", "args" (courseId of a course notice).
 */
public class CreateNoticeActivity extends FragmentHost implements View.OnClickListener {
    /**
     * Distinct request codes, so onActivityResult can tell which started screen returned.
     */
    static final int REQUEST_SELECT_RECEIVER = 65281;
    static final int REQUEST_ALBUM = 65282;
    static final int REQUEST_CAMERA = 65283;
    static final int REQUEST_CLOUD_DISK = 65284;
    static final int REQUEST_CLOUD_WEB = 65285;
    static final int REQUEST_GALLERY = 65315;
    /**
     * Caps the pictures: addImage and the take-photo choice refuse beyond this, and the image
     * strip shows its add tile only while there are fewer.
     */
    static final int MAX_IMAGES = 9;

    /** The receivers being chosen; SelReceiverActivity adds to them. */
    public static SelPersonInfo selectedReceivers = new SelPersonInfo();
    /** How many pictures the notice has. */
    static int imageCount;

    /**
     * Used for the heading ("发" or "编辑" plus this) and copied into noticeTypeName in onCreate
     * before the views are built.
     */
    protected String title = "通知";
    protected View footerView;
    protected TextView topicTitleView;
    /** The tip over the form (what the notice is for); hidden once a page is loaded. */
    View tipView;
    UserInfo currentUser;
    /**
     * When non-empty, publish sends it as the holder's verifyCode.
     */
    String dialogInput;
    List<ImageItem> selectedImages = new ArrayList<ImageItem>();
    /**
     * Refers to the same list object as selectedImages. That list is only cleared and refilled,
     * never reassigned, so the two stay in step.
     */
    List<ImageItem> imageItems = selectedImages;
    MyHorizontalScrollView imageScrollView;
    View loadingView;
    TextView loadingText;
    /**
     * While true, back with content asks before leaving; a successful publish or a confirmed exit
     * clears it.
     */
    boolean needConfirm = true;
    /**
     * Sent as the holder's type; it stays 0 unless changed, which sends "0".
     */
    int noticeType;
    String noticeTypeName = "通知";
    /**
     * Set by takePhoto before the camera opens; the camera result checks that this file exists.
     */
    File photoFile;
    String photoRecord;
    RemindDialog remindDialog;
    ArrayList<Clazz> selectedClazzList = new ArrayList<Clazz>();
    /**
     * While true the send button stays disabled and back asks whether to cancel the publish.
     */
    boolean sending;

    private EditText titleEdit;
    private EditText contentEdit;
    private Button sendButton;
    private LinearLayout receiverContainer;
    private NoteAttachmentHelper attachmentHelper;
    private NoticeInfo editNotice;
    private boolean canChangeReceiver = true;
    private String tag;
    private String courseId;
    private PublishTask publishTask;
    /**
     * The holder most recently handed to a PublishTask.
     */
    private NoticeInfoHolder lastHolder;
    /**
     * Created with the activity and used to post the refresh after a camera result.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_notice);
        currentUser = LoginManager.getInstance(this).getCurrentUser();
        Intent intent = getIntent();
        editNotice = intent.getParcelableExtra("notice");
        canChangeReceiver = intent.getBooleanExtra("canChangeReceiver", true);
        tag = intent.getStringExtra("tag");
        Bundle args = intent.getBundleExtra("args");
        if (args != null) {
            courseId = args.getString("courseId");
        }
        SelPersonInfo given = intent.getParcelableExtra("selPersonInfo");
        // The static receivers are always replaced, so picks left from an earlier screen never
        // carry over into a new notice.
        selectedReceivers = given != null ? given : new SelPersonInfo();
        noticeTypeName = title;
        remindDialog = new RemindDialog(this);
        // initViews must run before bindNotice, because bindNotice writes into the edit fields and
        // the attachment helper that initViews creates.
        initViews();
        initExtraViews();
        if (editNotice != null) {
            bindNotice(editNotice);
        }
        // Runs last, so receivers, images, attachments and the send button reflect both the extras
        // and any bound notice.
        refreshView();
    }

    private void initViews() {
        findViewById(R.id.btnLeft).setOnClickListener(this);
        topicTitleView = (TextView) findViewById(R.id.tvTitle);
        // editNotice is read in onCreate before this runs, so the heading is "发通知" for a new
        // notice and "编辑通知" when editing.
        topicTitleView.setText((editNotice == null ? "发" : "编辑") + title);
        sendButton = (Button) findViewById(R.id.btnRight);
        sendButton.setText("发布");
        sendButton.setOnClickListener(this);
        titleEdit = (EditText) findViewById(R.id.etTitle);
        contentEdit = (EditText) findViewById(R.id.etContent);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit to the title or the text rechecks whether sending is allowed.
                updateSendState();
            }
        };
        titleEdit.addTextChangedListener(watcher);
        contentEdit.addTextChangedListener(watcher);
        receiverContainer = (LinearLayout) findViewById(R.id.llReceivers);
        View addReceiver = findViewById(R.id.btnAddReceiver);
        addReceiver.setOnClickListener(this);
        // When receivers are fixed, the add button is hidden; addReceiverItem hides each delete
        // icon the same way.
        addReceiver.setVisibility(canChangeReceiver ? View.VISIBLE : View.GONE);
        imageScrollView = (MyHorizontalScrollView) findViewById(R.id.hsvImages);
        imageScrollView.setAdpter(new MyHorizontalScrollView.ImageGridAdapterListener() {
            @Override
            public int getCount() {
                // The count is one more than the images while below the cap: 3 images give 4
                // tiles, the last being the add tile, and 9 images give 9 tiles with no add tile.
                return selectedImages.size() < MAX_IMAGES ? selectedImages.size() + 1 : selectedImages.size();
            }

            @Override
            public View getView(View convertView, final int position) {
                View view = LayoutInflater.from(CreateNoticeActivity.this).inflate(R.layout.item_topicimg_grid, null);
                ImageView imageView = (ImageView) view.findViewById(R.id.item_grid_image);
                if (position < selectedImages.size()) {
                    ImageItem item = selectedImages.get(position);
                    // Pictures from the server load by URL, local ones by file URI.
                    ImageLoader.getInstance().displayImage(item.isFromServer() ? item.getImgUrl()
                            : Uri.fromFile(new File(item.getImagePath())).toString(), imageView);
                    view.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // The position is captured when the tile is built; the strip is
                            // rebuilt through refresh after each change.
                            showItemMenu(v, position);
                            return true;
                        }
                    });
                } else {
                    imageView.setImageResource(R.drawable.topic_img_add);
                }
                return view;
            }
        });
        imageScrollView.setOnItemClickListener(new MyHorizontalScrollView.ImageItemClickCallback() {
            @Override
            public void onItemClick(View v, int position) {
                // The tile one past the last image is the add tile; any other tile opens the album
                // at that picture with REQUEST_GALLERY.
                if (position == selectedImages.size()) {
                    hideKeyboard();
                    addImage();
                } else {
                    Intent intent = new Intent(CreateNoticeActivity.this, AlbumActivity.class);
                    // The ArrayList is Serializable, so the whole selection travels in the intent.
                    intent.putExtra("selectedBmp", (Serializable) selectedImages);
                    intent.putExtra("position", position);
                    startActivityForResult(intent, REQUEST_GALLERY);
                }
            }
        });
        attachmentHelper = new NoteAttachmentHelper(this);
        attachmentHelper.setContainer((ViewGroup) findViewById(R.id.llAttachments));
        attachmentHelper.setNoteActionListener(new ActionCallback(this));
        footerView = findViewById(R.id.llFooter);
        findViewById(R.id.btnAddImage).setOnClickListener(this);
        findViewById(R.id.btnAddFile).setOnClickListener(this);
        tipView = findViewById(R.id.tvTip);
        loadingView = findViewById(R.id.viewLoading);
        loadingText = (TextView) findViewById(R.id.tvLoading);
    }

    /** Views a kind of notice adds; a notice has the attachment button. */
    protected void initExtraViews() {
        findViewById(R.id.btnAddFile).setVisibility(View.VISIBLE);
    }

    /** Brings the extra views up to date with the notice. */
    protected void updateExtraViews() {
        findViewById(R.id.llAttachments).setVisibility(attachmentHelper.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void bindNotice(NoticeInfo notice) {
        titleEdit.setText(notice.getTitle());
        contentEdit.setText(notice.getContent());
        // The helper is cleared first, so binding again after a reload does not duplicate
        // attachments; a null list leaves none.
        attachmentHelper.clear();
        if (notice.getList_attachment() != null) {
            attachmentHelper.addAttachments(notice.getList_attachment(), null);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnLeft) {
            onBackPressed();
        } else if (id == R.id.btnRight) {
            publish();
        } else if (id == R.id.btnAddReceiver) {
            // The picker writes into the static selectedReceivers; onActivityResult refreshes the
            // rows for this code whatever result comes back.
            startActivityForResult(new Intent(this, SelReceiverActivity.class), REQUEST_SELECT_RECEIVER);
        } else if (id == R.id.btnAddImage) {
            hideKeyboard();
            addImage();
        } else if (id == R.id.btnAddFile) {
            CloudDiskMenu menu = new CloudDiskMenu(this, v);
            menu.setCallback(new CloudDiskCallback(this));
            menu.show();
        }
    }

    // ---- pictures ----

    final void addImage() {
        // Checked before opening the album, which is also given maxCount.
        if (selectedImages.size() >= MAX_IMAGES) {
            ToastUtils.showToast(this, "最多只能选择" + MAX_IMAGES + "张图片");
            return;
        }
        Intent intent = new Intent(this, AlbumActivity.class);
        intent.putExtra("selectedBmp", (Serializable) selectedImages);
        intent.putExtra("maxCount", MAX_IMAGES);
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    final void takePhoto() {
        File dir = new File(StoragePaths.rootDir + "/topicimg/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name comes from the current milliseconds, so each photo gets its own file in the
        // topicimg directory.
        photoRecord = "IMG_" + System.currentTimeMillis();
        photoFile = new File(dir, photoRecord + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full picture to photoFile; the result handler adds it only if that
        // file exists.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    final void showItemMenu(View anchor, int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.pw_toolbar_1, null);
        Button button = (Button) view.findViewById(R.id.btn);
        button.setText("删除");
        // The popup is focusable, and a transparent background together with outside touches lets
        // a tap outside close it.
        PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        // The listener receives the popup and the captured position of the picture to remove.
        button.setOnClickListener(new RemoveImageClickListener(this, popup, position));
        popup.showAsDropDown(anchor);
    }

    final void updateImageViews() {
        // Keeps the static count equal to the list size on each refresh.
        imageCount = selectedImages.size();
        imageScrollView.refresh();
        updateSendState();
    }

    // ---- attachments ----

    final void onAttachmentChanged() {
        // Changes to attachments may show or hide the attachment area and change whether sending
        // is allowed.
        updateExtraViews();
        updateSendState();
    }

    /** The cloud disk in the app, to pick files. */
    final void selectLocalFile() {
        Intent intent = new Intent(this, CloudDisk1Activity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("editMode", true);
        intent.putExtra("args", bundle);
        startActivityForResult(intent, REQUEST_CLOUD_DISK);
    }

    /** The cloud disk web page, to pick files there. */
    final void selectCloudFile() {
        WebViewerParams params = new WebViewerParams();
        params.setUrl(ApiUrls.getCloudDiskSelectUrl());
        params.setTitle("云盘");
        params.setUseClientTool(1);
        Intent intent = new Intent(this, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        startActivityForResult(intent, REQUEST_CLOUD_WEB);
    }

    /**
     * Only ForwardCloudFile items are converted and anything else is skipped; a null list gives an
     * empty one.
     */
    final List<Attachment> convertForwardFiles(ArrayList<?> files) {
        List<Attachment> list = new ArrayList<Attachment>();
        if (files != null) {
            for (Object file : files) {
                if (file instanceof ForwardCloudFile) {
                    list.add(ForwardHelper.toAttachment((ForwardCloudFile) file, currentUser));
                }
            }
        }
        return list;
    }

    private void addCloudFiles(ArrayList<ForwardCloudFile> files) {
        if (files != null && !files.isEmpty()) {
            // The helper gets the first file and a mapper holding all of them. The views update
            // right away, while an empty or null list does nothing.
            attachmentHelper.loadAttachment(files.get(0), new ForwardCloudFileMapper(this, files));
            onAttachmentChanged();
        }
    }

    final void onOperationSelected(int type) {
        if (type == R.string.attach_picture) {
            addImage();
        } else if (type == R.string.attach_take_pic) {
            // takePhoto does not check the cap itself, so this choice checks it first.
            if (selectedImages.size() >= MAX_IMAGES) {
                ToastUtils.showToast(this, "最多只能选择" + MAX_IMAGES + "张图片");
                return;
            }
            takePhoto();
        } else if (type == R.string.attach_yun_pan) {
            selectLocalFile();
        }
    }

    // ---- receivers ----

    final void refreshReceiverView() {
        // The lists are brought up to date before they are read. Then every row is rebuilt from
        // scratch, so removed receivers disappear.
        selectedReceivers.updateData(true);
        receiverContainer.removeAllViews();
        for (Group group : selectedReceivers.list_group) {
            // Each remove listener carries one chosen item in one of five slots (group, person,
            // department, class, chat group), with the other slots null.
            addReceiverItem(group.getName(), new RemoveSelectedClickListener(this, group, null, null, null, null));
        }
        // The rows list getList_person_all rather than list_person alone.
        for (ContactPersonInfo person : selectedReceivers.getList_person_all()) {
            addReceiverItem(person.getName(), new RemoveSelectedClickListener(this, null, person, null, null, null));
        }
        for (ContactsDepartmentInfo dept : selectedReceivers.list_dept) {
            addReceiverItem(dept.getName(), new RemoveSelectedClickListener(this, null, null, dept, null, null));
        }
        for (Clazz clazz : selectedReceivers.list_clazz) {
            addReceiverItem(clazz.name, new RemoveSelectedClickListener(this, null, null, null, clazz, null));
        }
        for (AttChatGroup chatGroup : selectedReceivers.list_chat_group) {
            addReceiverItem(chatGroup.getGroupName(), new RemoveSelectedClickListener(this, null, null, null, null, chatGroup));
        }
        updateSendState();
    }

    private void addReceiverItem(String name, View.OnClickListener removeListener) {
        // The row is inflated against the container for its layout params but added by hand below.
        View item = LayoutInflater.from(this).inflate(R.layout.item_receiver, receiverContainer, false);
        ((TextView) item.findViewById(R.id.tv_name)).setText(name);
        View delete = item.findViewById(R.id.ivDelete);
        delete.setVisibility(canChangeReceiver ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(removeListener);
        receiverContainer.addView(item);
    }

    /**
     * Matches by uid in list_person only; a person with a null uid is never matched, and every
     * duplicate entry with the same uid is removed. Matches are collected first, then removed
     * together.
     */
    final void removePersonFromList(ContactPersonInfo person) {
        List<ContactPersonInfo> remove = new ArrayList<ContactPersonInfo>();
        for (ContactPersonInfo p : selectedReceivers.list_person) {
            if (p.getUid() != null && p.getUid().equals(person.getUid())) {
                remove.add(p);
            }
        }
        selectedReceivers.list_person.removeAll(remove);
    }

    final void refreshView() {
        refreshReceiverView();
        updateImageViews();
        updateExtraViews();
    }

    /**
     * Any one of the five kinds is enough.
     */
    private boolean hasReceivers() {
        return !selectedReceivers.list_group.isEmpty() || !selectedReceivers.getList_person_all().isEmpty()
                || !selectedReceivers.list_dept.isEmpty() || !selectedReceivers.list_clazz.isEmpty()
                || !selectedReceivers.list_chat_group.isEmpty();
    }

    private boolean hasContent() {
        // Text is trimmed, so a title of only spaces counts as empty; a picture or attachment
        // alone is enough.
        return titleEdit.getText().toString().trim().length() > 0
                || contentEdit.getText().toString().trim().length() > 0
                || !selectedImages.isEmpty() || !attachmentHelper.isEmpty();
    }

    private void updateSendState() {
        // For example, with a title typed, no receivers and a new notice, the button is off; when
        // editing, receivers are not required.
        sendButton.setEnabled(!sending && hasContent() && (hasReceivers() || editNotice != null));
    }

    // ---- publishing ----

    private void publish() {
        // The checks run in order: network, then receivers (skipped when editing), then a holder,
        // which is null when no user is logged in.
        if (!HttpUtils.isNetworkAvailable(this)) {
            ToastUtils.showNoNetwork(this);
            return;
        }
        if (!hasReceivers() && editNotice == null) {
            ToastUtils.showToast(this, "请选择接收人");
            return;
        }
        NoticeInfoHolder holder = createInfoHolder();
        if (holder == null) {
            return;
        }
        // The verify code is added only when input was given.
        if (!TextUtils.isEmpty(dialogInput)) {
            holder.setVerifyCode(dialogInput);
        }
        lastHolder = holder;
        // A new task is made for every attempt, since an AsyncTask runs only once; onDestroy
        // aborts the latest one.
        publishTask = new PublishTask();
        publishTask.setCallback(new PublishCallback(this, holder));
        publishTask.execute(holder);
    }

    final void retryPublish() {
        // Builds the holder again from the current fields, so input given in the meantime, such as
        // dialogInput, is included.
        publish();
    }

    /** The notice as it is published: the text, the receivers' ids and the attachments. */
    protected NoticeInfoHolder createInfoHolder() {
        if (currentUser == null) {
            ToastUtils.showToast(this, "未登录");
            return null;
        }
        // The lists are brought up to date before the ids are read, as in refreshReceiverView.
        selectedReceivers.updateData(true);
        NoticeInfoHolder holder = new NoticeInfoHolder();
        holder.setCreatorId(currentUser.getId());
        holder.setTitle(titleEdit.getText().toString().trim());
        holder.setContent(contentEdit.getText().toString().trim());
        // Ids are joined with commas through append; for example, groups "a" and "b" give "a,b",
        // and no groups gives "", which is still sent.
        StringBuilder groupIds = new StringBuilder();
        for (Group group : selectedReceivers.list_group) {
            append(groupIds, group.getId());
        }
        StringBuilder memberIds = new StringBuilder();
        for (ContactPersonInfo person : selectedReceivers.getList_person_all()) {
            append(memberIds, person.getUid());
        }
        StringBuilder clazzIds = new StringBuilder();
        for (Clazz clazz : selectedReceivers.list_clazz) {
            append(clazzIds, clazz.id);
        }
        JSONArray departments = new JSONArray();
        try {
            for (ContactsDepartmentInfo dept : selectedReceivers.list_dept) {
                // Each department becomes {"deptId": ..., "deptName": ...}. A JSONException keeps
                // the departments added before it.
                departments.put(new JSONObject().put("deptId", dept.getId()).put("deptName", dept.getName()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        holder.setGroupIds(groupIds.toString());
        holder.setMemberIds(memberIds.toString());
        holder.setClazzIds(clazzIds.toString());
        holder.setDepartments(departments);
        holder.setType(String.valueOf(noticeType));
        if (editNotice != null) {
            holder.setRelatedId(String.valueOf(editNotice.getId()));
        }
        if (!TextUtils.isEmpty(tag)) {
            holder.setSourceTag(tag);
        }
        if (!attachmentHelper.isEmpty()) {
            // The attachment JSON is set only when there are attachments, so otherwise the
            // parameter is left out.
            holder.setAttachment(JsonHelper.getInstance().toJson(attachmentHelper.getAttachments()));
        }
        // Paths of all selected pictures in order; PublishTask skips null paths and files that do
        // not exist.
        String[] paths = new String[selectedImages.size()];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = selectedImages.get(i).getImagePath();
        }
        holder.setImages(paths);
        return holder;
    }

    /**
     * Null ids are skipped and a comma goes only between ids: "a", null, "b" gives "a,b".
     */
    private static void append(StringBuilder sb, Object id) {
        if (id != null) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(id);
        }
    }

    final void setPublishing(boolean publishing) {
        setSendState(publishing);
    }

    final void setSendState(boolean sending) {
        this.sending = sending;
        updateSendState();
    }

    /** The receivers of a published notice are kept, newest first, for the next one. */
    final void onPublishSucceeded() {
        // Once published, leaving no longer asks for confirmation.
        needConfirm = false;
        NotifyHistoryManager manager = new NotifyHistoryManager(this);
        // With no user the id is "", which NotifyHistoryManager also uses for a null id, so the
        // keys agree.
        String uid = currentUser == null ? "" : currentUser.getId();
        // Every row saved for this publish gets the same time.
        long now = System.currentTimeMillis();
        for (Group group : selectedReceivers.list_group) {
            // Type numbers here match NotifyHistory's list: 1 group, 2 department, 3 person, 4
            // class, 5 chat group. The key is the item's id as text.
            saveHistory(manager, uid, 1, group.getId(), group, now);
        }
        for (ContactsDepartmentInfo dept : selectedReceivers.list_dept) {
            // The department id is turned into text with + "".
            saveHistory(manager, uid, 2, dept.getId() + "", dept, now);
        }
        for (ContactPersonInfo person : selectedReceivers.getList_person_all()) {
            saveHistory(manager, uid, 3, person.getUid(), person, now);
        }
        for (Clazz clazz : selectedReceivers.list_clazz) {
            saveHistory(manager, uid, 4, clazz.id, clazz, now);
        }
        for (AttChatGroup chatGroup : selectedReceivers.list_chat_group) {
            saveHistory(manager, uid, 5, chatGroup.getGroupId(), chatGroup, now);
        }
    }

    private void saveHistory(NotifyHistoryManager manager, String uid, int type, String key, Object item, long time) {
        NotifyHistory history = new NotifyHistory();
        history.setUserId(uid);
        history.setTargetType(type);
        history.setKeyword(key);
        // The whole item is stored as JSON; NotifyHistoryAdapter reads its display name from
        // "name" or "className".
        history.setJson(JsonHelper.getInstance().toJson(item));
        history.setUpdateTime(time);
        manager.saveHistory(history);
    }

    /**
     * The notice now has its id: the data of a course notice goes to the course platform.
     */
    final void bindNoticeId(String noticeId, NoticeInfoHolder holder) {
        // Only notices sent to classes go on. The notice's id, title and content are posted on a
        // new thread by UploadDataRunnable.
        if (!selectedReceivers.list_clazz.isEmpty()) {
            try {
                JSONObject notice = new JSONObject();
                notice.put("id", noticeId);
                notice.put("title", holder.getTitle());
                notice.put("content", holder.getContent());
                new Thread(new UploadDataRunnable(this, notice.toString())).start();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /** The data posted for a notice to classes: the notice and the classes it went to. */
    final String buildDataJson(String noticeJson) {
        try {
            JSONObject data = new JSONObject();
            // The result has the form {"notice": {...}, "classes": [{"classId": ..., "courseId":
            // ...}]}; text that is not valid JSON gives null.
            data.put("notice", new JSONObject(noticeJson));
            JSONArray classes = new JSONArray();
            for (Clazz clazz : selectedReceivers.list_clazz) {
                classes.put(new JSONObject().put("classId", clazz.id).put("courseId", clazz.courseid));
            }
            data.put("classes", classes);
            return data.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** A topic keeps the published notice for its draft list. */
    final void saveNoticeJson(String json) {
        // Overwrites the single "lastNotice" key, so only the latest notice is kept; apply writes
        // in the background.
        getSharedPreferences("notice_drafts", Context.MODE_PRIVATE).edit().putString("lastNotice", json).apply();
    }

    /** The targets the notice is also published to: the chat groups chosen. */
    final List<AttChatGroup> getPublishTargets() {
        // Returns the receivers' own list, not a copy.
        return selectedReceivers.list_chat_group;
    }

    /** The remind attachments (type 12) of the notice. */
    final List<Attachment> getRemindAttachments() {
        List<Attachment> reminds = new ArrayList<Attachment>();
        for (Attachment attachment : attachmentHelper.getAttachments()) {
            // A notice counts as a remind when getAtt_remind is non-null.
            if (attachment.getAtt_remind() != null) {
                reminds.add(attachment);
            }
        }
        return reminds;
    }

    /**
     * Reads the published notice back, then hands it to the classes (needPublish) and sets its
     * reminds (PublishWithRemindTask).
     */
    final void publishExtras(int noticeId, boolean needPublish, List<?> reminds) {
        String url = ApiUrls.noticeDetailUrl(this, noticeId, 0);
        // The detail URL is given to the task both as a constructor argument and as its execute
        // argument.
        new PublishWithRemindTask(this, this, url, NoticeInfo.class, null, noticeId, needPublish, reminds).execute(new String[]{url});
    }

    /** The study-control entries of a course notice: the notice for the course's classes. */
    final List<NameValuePair> getStudyControlList(String noticeId) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // With no courseId or no classes the list is empty.
        if (TextUtils.isEmpty(courseId) || selectedReceivers.list_clazz.isEmpty()) {
            return list;
        }
        StringBuilder classIds = new StringBuilder();
        for (Clazz clazz : selectedReceivers.list_clazz) {
            append(classIds, clazz.id);
        }
        list.add(new BasicNameValuePair("courseId", courseId));
        list.add(new BasicNameValuePair("noticeId", noticeId));
        list.add(new BasicNameValuePair("classIds", classIds.toString()));
        return list;
    }

    /** A notice for classes goes into the classes' chats as a notice card, then the screen closes. */
    final void onNoticeCreated(NoticeInfo notice) {
        List<Attachment> attachments = new ArrayList<Attachment>();
        // If the notice gives no attachment, an empty list is sent.
        Attachment attachment = ForwardHelper.toAttachment(notice);
        if (attachment != null) {
            attachments.add(attachment);
        }
        ConversationMessageSender sender = new ConversationMessageSender(getApplicationContext());
        for (Clazz clazz : selectedReceivers.list_clazz) {
            // Classes without a chat id are skipped.
            if (!TextUtils.isEmpty(clazz.chatid)) {
                sender.addGroupConversation(clazz.chatid);
            }
        }
        sender.sendAttachments(attachments, new PublishSuccessCallback(this));
    }

    final void onPublishFinished(int noticeId) {
        // The sending state is cleared before the screen closes. The toast reads, for example,
        // "发布通知成功", and the caller receives noticeId with RESULT_OK.
        setSendState(false);
        loadingView.setVisibility(View.GONE);
        ToastUtils.showToast(this, "发布" + noticeTypeName + "成功");
        Intent data = new Intent();
        data.putExtra("noticeId", noticeId);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    // ---- loading a notice ----

    /** Loads notice cid again and shows it. */
    protected void loadPage(int cid) {
        String url = ApiUrls.noticeDetailUrl(this, cid, 0);
        new AsyncJsonTask<NoticeInfo>(this, url, NoticeInfo.class, new TaskCallback2() {
            @Override
            public void onPostExecute(Object result) {
                // Only a TMsg with result 1 carrying a NoticeInfo is used; anything else leaves
                // the screen unchanged.
                if (result instanceof TMsg && ((TMsg<?>) result).getResult() == 1
                        && ((TMsg<?>) result).getMsg() instanceof NoticeInfo) {
                    editNotice = (NoticeInfo) ((TMsg<?>) result).getMsg();
                    bindNotice(editNotice);
                    refreshView();
                }
            }
        }).execute(url);
    }

    final void reload() {
        // Only reloads when editing a notice, since there is no id otherwise.
        if (editNotice != null) {
            loadPage(editNotice.getId());
        }
    }

    // ---- leaving ----

    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Nothing is done when no view has focus.
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    final void onDialogConfirmed() {
        // Cleared first, so the leaving path does not ask again.
        needConfirm = false;
        finish();
    }

    @Override
    public void onBackPressed() {
        // There are three cases: while publishing, ask whether to cancel; with unsaved content,
        // ask whether to exit; otherwise leave.
        if (sending) {
            new AlertDialog.Builder(this).setMessage("正在发布，确定取消？")
                    .setPositiveButton("确定", new ExitNoticeDialogListener(this))
                    .setNegativeButton("取消", null).show();
        } else if (needConfirm && hasContent()) {
            new AlertDialog.Builder(this).setMessage("退出此次编辑？")
                    .setPositiveButton("退出", new ConfirmClickListener(this))
                    .setNegativeButton("取消", null).show();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This runs before the result check, so even a cancelled picker updates the receiver rows.
        if (requestCode == REQUEST_SELECT_RECEIVER) {
            // SelReceiverActivity sets no result: its picks are already in selectedReceivers.
            refreshReceiverView();
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if ((requestCode == REQUEST_ALBUM || requestCode == REQUEST_GALLERY) && data != null) {
            List<ImageItem> images = (List<ImageItem>) data.getSerializableExtra("selectedBmp");
            // The album returns the full selection, which replaces the list; a null selection
            // leaves it empty.
            selectedImages.clear();
            if (images != null) {
                selectedImages.addAll(images);
            }
            updateImageViews();
        } else if (requestCode == REQUEST_CAMERA) {
            // The photo is added only if the camera wrote the file. The scan thread and the posted
            // refresh then follow.
            if (photoFile != null && photoFile.exists()) {
                ImageItem item = new ImageItem();
                item.setImagePath(photoFile.getAbsolutePath());
                selectedImages.add(item);
                new MediaScanThread(this).start();
                handler.post(new RefreshRunnable(this));
            }
        } else if (requestCode == REQUEST_CLOUD_DISK && data != null) {
            Bundle bundle = data.getBundleExtra("data");
            if (bundle != null) {
                // Files come from the "selectedCloudList" list inside the "data" bundle.
                ArrayList<ForwardCloudFile> files = bundle.getParcelableArrayList("selectedCloudList");
                addCloudFiles(files);
            }
        } else if (requestCode == REQUEST_CLOUD_WEB && data != null) {
            addCloudFiles(CloudDiskParser.parse(data.getStringExtra("value"), currentUser));
        }
    }

    @Override
    protected void onDestroy() {
        if (publishTask != null) {
            // Aborting drops the callback, so a late result does not reach the destroyed screen.
            publishTask.abort();
        }
        super.onDestroy();
    }
}
