/*
 * Composes and publishes a homework notice: a title and body, photos from the camera or album,
 * attachments (notes, note books, resources, and homework, vote or quiz items made in web pages),
 * and receivers held in the static selectedInfo. onCreate seeds receivers from intent extras,
 * restores a per-user draft from SharedPreferences, builds the views and two bottom popup menus,
 * and adds any classes passed in args. onActivityResult merges each picker's result into the
 * matching list, then refreshes the attachment views, the image grid and the send button. Sending
 * builds a NoticeInfoHolder from this state and runs a PublishTask whose callback is
 * PublishHomeWorkCallback. Leaving without sending saves a draft, and onDestroy resets the static
 * image count and receiver set.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.core.FragmentHost;
import com.elnoren.core.util.PopupManager;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ConversationMessageSender;
import com.elnoren.mobile.shuxiangjinghu.chat.widget.ChatCourseAttachmentView;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.SelPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.fanya.ui.FanYaWebAppActivity;
import com.elnoren.mobile.shuxiangjinghu.fanya.ui.SelClazzReceiverActivity;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.AttachmentHelper;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.ui.AlbumActivity;
import com.elnoren.mobile.shuxiangjinghu.group.widget.TopicGridView;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.note.Note;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.note.ui.NoteListFragment;
import com.elnoren.mobile.shuxiangjinghu.notify.NoticeInfo;
import com.elnoren.mobile.shuxiangjinghu.notify.NoticeInfoHolder;
import com.elnoren.mobile.shuxiangjinghu.notify.PublishTask;
import com.elnoren.mobile.shuxiangjinghu.notify.widget.AttachmentItemView;
import com.elnoren.mobile.shuxiangjinghu.notify.widget.RemindDialog;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.ResourceSelectorFragment;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.widget.WordWrapView;
import com.elnoren.util.StoragePaths;
import com.fanzhou.common.ImageItem;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.task.AsyncJsonTask;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.util.DensityUtil;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.TextChecker;
import com.fanzhou.util.ToastUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State lives in instance fields except imageCount, selectedInfo and executor, which are static
 * and so are seen by every instance and by any class that reads them.
 */
public class CreateHomeWorkActivity extends FragmentHost implements View.OnClickListener {
    /**
     * onActivityResult dispatches on these request codes, so a picker started with one of them
     * must return under the same code for its result to be applied.
     */
    public static final int REQUEST_SELECT_CONTACT = 65298;
    public static final int REQUEST_SELECT_RECEIVER = 65299;
    public static final int REQUEST_SELECT_RECEIVER_2 = 65299;

    public static final int REQUEST_SELECT_CLAZZ = 65300;
    public static final int FROM_CLAZZ = 1;
    public static final int FROM_GROUP = 0;
    public static final int FROM_OTHER = 1;

    public static final int REQUEST_SELECT_NOTE = 65317;

    public static final int REQUEST_SELECT_RESOURCE = 65319;

    public static final int REQUEST_HOMEWORK = 65330;
    public static final int REQUEST_VOTE = 65318;
    public static final int REQUEST_QA = 65320;

    /**
     * The camera and album codes are used only inside this activity; REQUEST_PICK_IMAGE is
     * package-visible and is handled the same way as REQUEST_ALBUM.
     */
    private static final int REQUEST_CAMERA = 65313; // 相机拍照标识
    private static final int REQUEST_ALBUM = 65314; // 相册图片标识
    static final int REQUEST_PICK_IMAGE = 65315;

    /**
     * Tracks how many entries of images are live: TopicImageAdapter.getCount returns it as the
     * grid size, and saveDraft writes that many paths. It must be updated whenever images changes,
     * or the grid and the draft drift from the list. onDestroy resets it to 0.
     */
    public static int imageCount = 0;// 已选择图片数量

    /**
     * Shared with the receiver pickers through the static field. onCreate clears it and may
     * replace it with a parcel from the intent, and onDestroy clears it again, so receivers do not
     * leak between sessions.
     */
    public static SelPersonInfo selectedInfo = new SelPersonInfo();

    /**
     * Two pooled threads shared by every instance; HomeWorkLoadTask and CreateHomeWorkTask run
     * here instead of on the default AsyncTask executor.
     */
    private static Executor executor = Executors.newFixedThreadPool(2);
    private PublishTask publishTask;
    private int sourceFrom;

    private Button addButton;
    private EditText titleEdit;
    private EditText contentEdit;
    private TextView cancelView, sendView;
    public LinearLayout attachmentContainer;
    TopicGridView imageGridView;// 选择宫格图片view
    private SharedPreferences prefs; // 草稿箱
    private TitleTextWatcher titleWatcher, contentWatcher;
    private UserInfo userInfo;
    private View imgChooseTip, imgGridLayout;
    private Animation slideIn, slideOut;
    private WordWrapView receiverWrapView;// 接收人view
    private View rootView;
    /**
     * While true, the cancel and send clicks are ignored, and back cancels the running publish
     * instead of leaving the screen; it changes only through setSending and onBackPressed.
     */
    private boolean sending = false; // 是否正在发送作业
    private Bundle args;
    View loadingView;
    TextView loadingText;

    boolean attachmentMenuAnimating = false;
    /**
     * Consumed the first time a recycled grid cell is rebound at position 0, which clears that
     * cell's old bitmap before a new image loads.
     */
    private boolean firstLoad = true; // 第一次加载图片
    boolean chooseMenuAnimating = false;

    PopupWindow attachmentMenu;// 底部弹出菜单
    private View attachmentMenuView;
    View attachmentMenuContent;
    //取图片，选择图片弹窗
    PopupWindow chooseMenu;
    private View chooseMenuView;
    View menuBtns;

    public GridView attachmentGrid;
    List<ImageItem> images;// 已选择的图片集合
    /** The code the user typed when the server asked for one; sent with the next publish. */
    String verifyInput;
    File photoFile;

    String photoFileName;
    /**
     * Read from args under "mFrom". FROM_CLAZZ switches the receiver picker to class selection and
     * makes groups contribute bbs ids instead of group ids.
     */
    private int fromType;
    RemindDialog remindDialog;
    /**
     * Copied into the holder as its related id by buildNoticeInfo.
     */
    String relatedId;
    /**
     * Replaced from the title_maxLen integer resource by restoreDraft, but only when the stored
     * draft belongs to the current user.
     */
    private int maxTitleLength = 32;
    /**
     * Cap on photos: the camera button refuses beyond it, and it is passed to the album picker as
     * imgMaxSize.
     */
    private int maxImageCount = 9;
    /**
     * Main-thread handler used to post the delayed popup dismissals.
     */
    private Handler handler = new Handler();
    private boolean canChangeReceiver = true;
    /**
     * Set only when args says FROM_CLAZZ. A non-empty value adds the course source tag, message
     * type and status to the holder, and it is sent as the courseId form field and used in the
     * homework web URL.
     */
    private String courseId;

    /**
     * Each attachment source has its own list, filled from picker results. collectAttachmentItems
     * flattens them in a fixed order for both display and publishing.
     */
    ArrayList<Note> notes = new ArrayList<Note>();
    ArrayList<NoteBook> noteBooks = new ArrayList<NoteBook>();
    ArrayList<Resource> resources = new ArrayList<Resource>();
    ArrayList<Attachment> homeworkAttachments = new ArrayList<Attachment>();
    ArrayList<Attachment> voteAttachments = new ArrayList<Attachment>();
    ArrayList<Attachment> qaAttachments = new ArrayList<Attachment>();
    long timestamp = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is static, so receivers from a previous instance must be cleared before the
        // intent extras and draft add to it.
        selectedInfo.clear();
        rootView = getLayoutInflater().inflate(R.layout.activity_create_home_work, null);
        setContentView(rootView);
        remindDialog = new RemindDialog(this);
        prefs = getSharedPreferences("notice_info", Context.MODE_PRIVATE);

        Intent intent = getIntent();
        SelPersonInfo personInfo = intent.getParcelableExtra("selPersonInfo");
        ArrayList<ContactPersonInfo> persons = intent.getParcelableArrayListExtra("selSubjectItems");
        canChangeReceiver = intent.getBooleanExtra("canChangeReceiver", true);
        if (personInfo != null) {
            // Replaces the static object wholesale, so the parcel's contents become the receiver
            // set rather than being merged with it.
            CreateHomeWorkActivity.selectedInfo = personInfo;
        }
        if (persons != null && !persons.isEmpty()) {
            // Stored under key 10, the same key buildNoticeInfo later reads with getPersonList(10)
            // to build the persons JSON array.
            CreateHomeWorkActivity.selectedInfo.addPersonList(persons, 10);
        }

        sourceFrom = intent.getIntExtra(ExtraKeys.EXTRA_FROM, 0);
        args = intent.getBundleExtra("args");
        userInfo = LoginManager.getInstance(this).getUserInfo();
        // Order matters: initViews must run before restoreDraft, which writes into the edit
        // fields, imgChooseTip and the grid. restoreDraft must run before updateSendButton, which
        // reads images and the edit fields.
        initViews();
        restoreDraft();
        updateSendButton();
        initAttachmentMenu();
        initChooseMenu();

        // Classes passed in args are added after the draft's classes with addAll, so a class
        // present in both appears twice.
        if (args != null) {
            fromType = args.getInt("mFrom");
            if (fromType == FROM_CLAZZ) {
                ArrayList<Clazz> clazzs = args.getParcelableArrayList("clazzList");
                courseId = args.getString("courseid");
                CreateHomeWorkActivity.selectedInfo.list_clazz.addAll(clazzs);
            }
        }
        // SOURCE_TYPE_6 hides the photo grid area; every other source shows it.
        if (sourceFrom == ExtraKeys.SOURCE_TYPE_6) {
            imgGridLayout.setVisibility(View.GONE);
        } else {
            imgGridLayout.setVisibility(View.VISIBLE);
        }
        // Without the add button there is no way to reach openReceiverPicker, so the receivers
        // from the intent are fixed.
        if(!canChangeReceiver){
            addButton.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the views and wires the click handling. Every other method that touches these
     * fields assumes this has already run.
     */
    private void initViews() {
        addButton = (Button) findViewById(R.id.btn_add);
        titleEdit = (EditText) findViewById(R.id.etTitle);
        contentEdit = (EditText) findViewById(R.id.etContent);
        cancelView = (TextView) findViewById(R.id.tvCanncel);
        sendView = (TextView) findViewById(R.id.tvSend);
        imageGridView = (TopicGridView) findViewById(R.id.imgGridView);
        imgChooseTip = findViewById(R.id.llImgChooseTip);
        imgGridLayout = findViewById(R.id.rlImgGridView);
        attachmentContainer = (LinearLayout) findViewById(R.id.ll_add_attachment);

        // The adapter reads the outer images list and imageCount on each bind. After changing
        // either, call imageGridView.notifyDataChanged to redraw.
        TopicImageAdapter adapter = new TopicImageAdapter(this);
        imageGridView.setAdpter(adapter);
        imageGridView.setOnItemClickListener(new HomeWorkAlbumClickListener(this));
        // A long press on a grid image leads to showDeleteMenu with that image's index, through
        // GridItemLongClickListener2.
        imageGridView.setOnItemLongClickListener(new GridItemLongClickListener2(this));
        addButton.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        sendView.setOnClickListener(this);
        imgChooseTip.setOnClickListener(this);

        // Both watchers call updateSendButton only when their field flips between blank and
        // non-blank, so typing inside a non-empty title does not recompute the button.
        titleWatcher = new TitleTextWatcher(0);
        contentWatcher = new TitleTextWatcher(1);
        titleEdit.addTextChangedListener(titleWatcher);
        contentEdit.addTextChangedListener(contentWatcher);
        loadingView = findViewById(R.id.loading_view);
        loadingText = (TextView) findViewById(R.id.tvLoading);

        // One pair of animations serves both popup menus; the toggle methods reassign slideOut's
        // listener before each use.
        slideIn = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
        slideOut = AnimationUtils.loadAnimation(this, R.anim.slide_out_bottom);

        receiverWrapView = (WordWrapView) findViewById(R.id.view_wordwrap);
        // Zero paddings and margins pack the receiver chips tightly inside the wrap view.
        receiverWrapView.setPaddingHor(0);
        receiverWrapView.setPaddingVertical(0);
        receiverWrapView.setTextMargin(0);
    }

    /**
     * Shows a one-button popup over the long-pressed grid cell. Its click is handled by
     * RemoveImageClickListener2, which gets the popup and the image index so it can dismiss the
     * popup and remove the image.
     */
    void showDeleteMenu(View anchorView, int index) {
        View menuView = LayoutInflater.from(this).inflate(R.layout.pw_toolbar_1, null);
        LinearLayout llItems = (LinearLayout) menuView.findViewById(R.id.llItems);

        PopupWindow menu = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        menu.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
                android.R.color.transparent)));
        menu.setOutsideTouchable(true);

        Button delete = (Button) menuView.findViewById(R.id.btn);
        delete.setText("删除");
        delete.setOnClickListener(new RemoveImageClickListener2(this, menu, index));

        // Measuring with UNSPECIFIED specs gives the popup's natural size before it is shown,
        // which the offsets below need.
        menuView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        int popupWidth = menuView.getMeasuredWidth();
        int popupHeight = menuView.getMeasuredHeight();
        int xOffset = 0;
        // Centres the popup over the anchor when the anchor is wider. For example, a 200 px cell
        // and an 80 px popup give xOffset (200 - 80) / 2 = 60. A wider popup stays left-aligned.
        if (anchorView.getWidth() > popupWidth) {
            xOffset = (anchorView.getWidth() - popupWidth) / 2;
        }
        // showAsDropDown places the popup under the anchor; shifting it up by its own height plus
        // the anchor's height puts it just above the cell. For a 200 px cell and a 50 px popup,
        // the y offset is -250.
        menu.showAsDropDown(anchorView, xOffset, -popupHeight - anchorView.getHeight());

        PopupManager.getInstance().add(menu);
    }

    private boolean isTitleTooLong() {
        String title = titleEdit.getText().toString().trim();
        int length = title.length();
        int width = length * 17 + 32;
        if (width >= DensityUtil.getScreenWidth(this))
            return true;
        return false;
    }

    /**
     * Creates a fresh images list here, so nothing may read images before this runs. It then
     * either wipes a draft that belongs to another user or, for sources 17 and 19, loads the draft
     * into the screen and deletes it from preferences.
     */
    private void restoreDraft() {
        images = new ArrayList<ImageItem>();
        String userId = prefs.getString("userId", "");
        // With no draft the stored id is "", which never matches a logged-in user's id, so
        // clearDraft runs. A null userInfo is not handled here.
        if ((!userId.equals(userInfo.getId()))) {
            clearDraft();
        } else {
            // For any other source the stored draft is left in preferences untouched, and only the
            // photo tip is shown.
            if (sourceFrom != ExtraKeys.SOURCE_TYPE_17
                    && sourceFrom != ExtraKeys.SOURCE_TYPE_19) {
                imgChooseTip.setVisibility(View.VISIBLE);
            } else {
                String title = prefs.getString("topicTitle", "");
                String content = prefs.getString("topicContent", "");
                String iPaths = prefs.getString("selectImg", "");
                // 读取通知receivers
                Type grouptype = new GroupListTypeToken(this).getType();
                String receiverGroupStr = prefs.getString("receiver_group", "");
                if (!TextUtils.isEmpty(receiverGroupStr)) {
                    ArrayList<Group> list = (ArrayList<Group>) JsonHelper.getInstance().fromJson(receiverGroupStr, grouptype);
                    if (list != null) {
                        selectedInfo.list_group.addAll(list);
                    }
                }
                Type depttype = new DepartmentListTypeToken(this).getType();
                String receiverDeptStr = prefs.getString("receiver_dept", "");
                if (!TextUtils.isEmpty(receiverDeptStr)) {
                    ArrayList<ContactsDepartmentInfo> list = (ArrayList<ContactsDepartmentInfo>) JsonHelper.getInstance().fromJson(receiverDeptStr, depttype);
                    if (list != null) {
                        selectedInfo.list_dept.addAll(list);
                    }
                }
                Type persontype = new PersonListTypeToken(this).getType();
                String receiverContactStr = prefs.getString("receiver_contact", "");
                if (!TextUtils.isEmpty(receiverContactStr)) {
                    ArrayList<ContactPersonInfo> list = (ArrayList<ContactPersonInfo>) JsonHelper.getInstance().fromJson(receiverContactStr, persontype);
                    if (list != null) {
                        // Persons go through addPersonList rather than a direct addAll, matching
                        // how onCreate adds persons.
                        selectedInfo.addPersonList(list);
                    }
                }
                Type clazztype = new ClazzListTypeToken(this).getType();
                String receiverClazzStr = prefs.getString("receiver_clazz", "");
                if (!TextUtils.isEmpty(receiverClazzStr)) {
                    ArrayList<Clazz> list = (ArrayList<Clazz>) JsonHelper.getInstance().fromJson(receiverClazzStr, clazztype);
                    if (list != null) {
                        selectedInfo.list_clazz.addAll(list);
                    }
                }
                // Everything has been read into locals by now, so the draft is consumed once. A
                // later cancel or back writes a new one through saveDraft.
                clearDraft();
                if (title.length() > 0) {
                    titleEdit.setText(title);
                    titleEdit.setSelection(title.length());
                }
                if (content.length() > 0) {
                    contentEdit.setText(content);
                    contentEdit.setSelection(content.length());
                }
                if (iPaths.length() > 0) {
                    // The paths use the ";" format that saveDraft writes. Files no longer on disk
                    // are dropped and imageCount counts only the survivors: "a.jpg;b.jpg" with
                    // b.jpg deleted gives images [a.jpg] and imageCount 1.
                    String[] paths = iPaths.split(";");
                    int size = paths.length;
                    int count = 0;
                    for (int i = 0; i < size; i++) {
                        ImageItem item = new ImageItem();
                        item.setImagePath(paths[i]);
                        File file = new File(paths[i]);
                        if (file.exists()) {
                            images.add(item);
                            count++;
                        }
                    }
                    imageCount = count;
                    imageGridView.notifyDataChanged();
                } else {
                    imgChooseTip.setVisibility(View.VISIBLE);
                }
            }
            maxTitleLength = this.getResources().getInteger(R.integer.title_maxLen);
        }
    }

    /**
     * Builds the bottom attachment popup once. Its grid lists OperationAdapter's labels, and item
     * taps go to MenuItemClickListener, which gets the same adapter. The ivCancel icon routes to
     * onClick, where it closes the menu.
     */
    public void initAttachmentMenu() {
        attachmentMenu = new PopupWindow(this);
        attachmentMenuView = getLayoutInflater().inflate(R.layout.homework_popmenu, null);
        attachmentMenuContent = attachmentMenuView.findViewById(R.id.rlmenu);
        attachmentGrid = (GridView) attachmentMenuView.findViewById(R.id.gvAddAttachment);

        OperationAdapter operationAdapter = new OperationAdapter();
        attachmentGrid.setAdapter(operationAdapter);
        attachmentGrid.setOnItemClickListener(new MenuItemClickListener(this, operationAdapter));

        attachmentMenu.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        attachmentMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background together with focusable and outside-touchable lets a touch outside
        // the popup dismiss it on platform versions that need a background for that.
        attachmentMenu.setBackgroundDrawable(new BitmapDrawable());
        attachmentMenu.setFocusable(true);
        attachmentMenu.setOutsideTouchable(true);
        attachmentMenu.setContentView(attachmentMenuView);
        ImageView cancelView = (ImageView) attachmentMenuView.findViewById(R.id.ivCancel);
        cancelView.setOnClickListener(this);
    }

    /**
     * Builds the photo source popup. Camera, album and cancel all route to onClick, and so does a
     * tap on rlMain, the area around the buttons, which closes the menu like cancel.
     */
    public void initChooseMenu() {
        chooseMenu = new PopupWindow(this);
        chooseMenuView = getLayoutInflater().inflate(R.layout.choosemenuview, null);
        menuBtns = chooseMenuView.findViewById(R.id.menuBtns);

        chooseMenu.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        chooseMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        chooseMenu.setBackgroundDrawable(new BitmapDrawable());
        chooseMenu.setFocusable(true);
        chooseMenu.setOutsideTouchable(true);
        chooseMenu.setContentView(chooseMenuView);

        Button camera, pick, cancel;
        camera = (Button) chooseMenuView.findViewById(R.id.choose_camera);
        pick = (Button) chooseMenuView.findViewById(R.id.choose_pick);
        cancel = (Button) chooseMenuView.findViewById(R.id.choose_canncel);
        camera.setOnClickListener(this);
        pick.setOnClickListener(this);
        cancel.setOnClickListener(this);
        // onClick has no branch for menuBtns, so giving it a listener only makes it absorb taps on
        // the panel background; without it, those taps would fall through to rlMain and close the
        // menu.
        menuBtns.setOnClickListener(this);
        chooseMenuView.findViewById(R.id.rlMain).setOnClickListener(this);
    }

    /**
     * Enables send only when there is at least one receiver and some body: a non-blank title or
     * content, any image, or any attachment list with entries. For example, a title with zero
     * receivers keeps it grey and unclickable. The photo tip is re-shown whenever send is
     * disabled.
     */
    final void updateSendButton() {
        String title = titleEdit.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();
        if ((title.length() <= 0 && content.length() <= 0
                && (images == null || images.isEmpty()) && homeworkAttachments.isEmpty()
                && notes.isEmpty() && noteBooks.isEmpty() && resources.isEmpty()
                && qaAttachments.isEmpty() && voteAttachments.isEmpty())
                || selectedInfo.getSize() <= 0) {
            sendView.setTextColor(getResources().getColor(R.color.gray_999999));
            sendView.setClickable(false);
            imgChooseTip.setVisibility(View.VISIBLE);
        } else {
            sendView.setTextColor(getResources().getColor(R.color.blue_0099ff));
            sendView.setClickable(true);
        }
        if (imageCount > 0) {
        }
    }

    /**
     * Offline, it only shows a toast. Otherwise the holder is built from the current state; a null
     * holder means no logged-in user, and nothing is sent. The task is kept in publishTask so
     * onBackPressed can cancel it.
     */
    final void publish() {
        if ((!HttpUtils.isNetworkAvailable(this))) {
            ToastUtils.showNoNetwork(this);
        } else {
            NoticeInfoHolder infoHolder = buildNoticeInfo();
            if (infoHolder != null) {
                publishTask = new PublishTask();
                publishTask.setCallback(new PublishHomeWorkCallback(this, infoHolder));
                publishTask.execute(infoHolder);
            }
        }
    }

    /**
     * Runs a HomeWorkLoadTask for the given course id and holder on the shared two-thread
     * executor.
     */
    void startLoadHomeWork(int courseId, NoticeInfoHolder holder) {
        HomeWorkLoadTask task = new HomeWorkLoadTask(this, courseId, holder);
        task.executeOnExecutor(executor);
    }

    private void loadNoticeInfo(int requestType) {
        String nUrl = ApiUrls.getNoticeUrl(this, requestType, 1);
        CreateHomeWorkTask createHomeWorkTask = new CreateHomeWorkTask(
                this, this, nUrl, NoticeInfo.class, null);
        createHomeWorkTask.executeOnExecutor(executor);
    }

    /**
     * Builds the form fields: courseId (the field, which may be null), noticeId, noticeTitle from
     * buildPublishTitle, classIds as a comma list, and attachmentData as a JSON array of {type,
     * id}. For example, classes 11 and 12 give "11,12".
     */
    List<NameValuePair> buildPostParams(String relatedId, NoticeInfoHolder holder) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("courseId", courseId));
        params.add(new BasicNameValuePair("noticeId", relatedId));
        params.add(new BasicNameValuePair("noticeTitle", buildPublishTitle(holder)));

        StringBuilder clazzBuilder = new StringBuilder();
        for (Clazz clazz : selectedInfo.list_clazz) {
            clazzBuilder.append(clazz.id).append(",");
        }
        if (clazzBuilder.length() > 0) {
            // Drops the trailing comma. With no classes the builder is empty and classIds is sent
            // as "".
            clazzBuilder.deleteCharAt(clazzBuilder.length() - 1);
        }
        params.add(new BasicNameValuePair("classIds", clazzBuilder.toString()));

        // The array lists homework, then vote, then quiz items, each tagged with its type. If a
        // put throws, attachmentData is left out entirely while the other fields remain.
        try {
            JSONArray jsonArray = new JSONArray();
            for (Attachment attachment : homeworkAttachments) {
                JSONObject object = new JSONObject();
                object.put("type", "homework");
                object.put("id", attachment.getId());
                jsonArray.put(object);
            }
            for (Attachment attachment : voteAttachments) {
                JSONObject object = new JSONObject();
                object.put("type", "vote");
                object.put("id", attachment.getId());
                jsonArray.put(object);
            }
            for (Attachment attachment : qaAttachments) {
                JSONObject object = new JSONObject();
                object.put("type", "qa");
                object.put("id", attachment.getId());
                jsonArray.put(object);
            }
            params.add(new BasicNameValuePair("attachmentData", jsonArray.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Fetches notice data from the notice URL built for this id on the default AsyncTask executor
     * and hands the parsed NoticeInfo to CreateHomeWorkPostTask.
     */
    void postNoticeInfo(int relatedId) {
        String nUrl = ApiUrls.getNoticeUrl(this, relatedId, 1);
        AsyncJsonTask<NoticeInfo> task = new AsyncJsonTask<NoticeInfo>(this, nUrl,
                NoticeInfo.class, new CreateHomeWorkPostTask(this));
        task.execute();
    }

    /**
     * Rebuilds chat attachments from the published notice, tags each one's notice as "homework",
     * and sends them to the group chat of every selected class that has a chat id;
     * PublishSuccessTask is the completion callback. An empty or null rebuild sends nothing.
     */
    void addNoticeAttachments(NoticeInfo info) {
        List<Attachment> attachments = AttachmentHelper.attachmentsFromNoticeRebuild(this, info, true);
        if (attachments != null && !attachments.isEmpty()) {
            for (Attachment attachment : attachments) {
                attachment.getAtt_notice().setTag("homework");
            }
            ConversationMessageSender mSender = new ConversationMessageSender(getApplicationContext());
            for (Clazz clazz : CreateHomeWorkActivity.selectedInfo.list_clazz) {
                String cid = clazz.chatid;
                if (!TextUtils.isEmpty(cid)) {
                    mSender.addGroupConversation(cid);
                }
            }
            mSender.sendAttachments(attachments, new PublishSuccessTask(this));
        }
    }

    void setSending(boolean sending) {
        this.sending = sending;
    }

    /**
     * Turns the screen state into a NoticeInfoHolder: comma-joined id strings for members, groups,
     * bbs and classes, JSON arrays for departments and persons, the trimmed title and content,
     * attachments as JSON, and image paths. It returns null, after a toast, when no user is logged
     * in.
     */
    private NoticeInfoHolder buildNoticeInfo() {
        String memberIds, groupIds, bbsIds, clazzIds;
        memberIds = "";
        groupIds = "";
        bbsIds = "";
        clazzIds = "";
        // 获取部门
        JSONArray deparmentArray = new JSONArray();
        JSONArray personArray = new JSONArray();
        CreateHomeWorkActivity.selectedInfo.updateData(true);
        for (Group group : CreateHomeWorkActivity.selectedInfo.list_group) {
            // Only one of groupIds and bbsIds is filled for a given fromType; the other stays "".
            if (fromType == FROM_CLAZZ) {
                bbsIds += group.getBbsid() + ",";
            } else {
                groupIds += group.getId() + ",";
            }
        }
        // A JSONException stops both loops, leaving the arrays partly filled; the holder is still
        // built from whatever was added.
        try {
            for (ContactsDepartmentInfo info : CreateHomeWorkActivity.selectedInfo.list_dept) {
                JSONObject object = new JSONObject();
                object.put("deptId", info.getId());
                object.put("deptName", info.getName());
                deparmentArray.put(object);
            }
            for (ContactPersonInfo contactPersonInfo : CreateHomeWorkActivity.selectedInfo.getPersonList(10)) {
                JSONObject object = new JSONObject();
                object.put("id", contactPersonInfo.getUid());
                object.put("name", contactPersonInfo.getName());
                personArray.put(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CreateHomeWorkActivity.selectedInfo.updateData(true);
        // memberIds comes from getList_person_all, a separate call from the getPersonList(10) list
        // used for personArray above.
        for (Object person : CreateHomeWorkActivity.selectedInfo.getList_person_all()) {
            memberIds += ((ContactPersonInfo) person).getUid() + ",";
        }
        for (Clazz clazz : CreateHomeWorkActivity.selectedInfo.list_clazz) {
            clazzIds += clazz.id + ",";
        }
        // Each id list is built with a trailing comma that is cut here: "3,5," becomes "3,5".
        // Empty strings are left as "".
        if (groupIds.length() > 0) {
            groupIds = groupIds.substring(0, groupIds.length() - 1);
        }
        if (bbsIds.length() > 0) {
            bbsIds = bbsIds.substring(0, bbsIds.length() - 1);
        }
        if (memberIds.length() > 0) {
            memberIds = memberIds.substring(0, memberIds.length() - 1);
        }
        if (clazzIds.length() > 0) {
            clazzIds = clazzIds.substring(0, clazzIds.length() - 1);
        }

        NoticeInfoHolder reqreqParams = null;
        if (userInfo != null) {
            String creatorId = userInfo.getId();
            String title = titleEdit.getText().toString().trim();
            String content = contentEdit.getText().toString().trim();
            reqreqParams = new NoticeInfoHolder();
            reqreqParams.setCreatorId(creatorId);
            reqreqParams.setMemberIds(memberIds);
            reqreqParams.setGroupIds(groupIds);
            reqreqParams.setBbsIds(bbsIds);
            reqreqParams.setClazzIds(clazzIds);
            reqreqParams.setPersons(personArray);
            reqreqParams.setTitle(title);
            reqreqParams.setContent(content);
            reqreqParams.setDepartments(deparmentArray);
            reqreqParams.setRelatedId(relatedId);
            reqreqParams.setType("10");
            reqreqParams.setVerifyCode(verifyInput);
            // Only a course-bound homework gets these fields. For courseId "123", sourceTag is
            // "homeworkCourseId123", with msgType and status both "0".
            if (!TextUtils.isEmpty(courseId)) {
                reqreqParams.setSourceTag("homeworkCourseId" + courseId);
                reqreqParams.setMsgType("0");
                reqreqParams.setStatus("0");
            }
            // Attachments are serialized in collectAttachmentItems order: notes, note books,
            // resources, homework, votes, quizzes. With none, the attachment field is not set.
            ArrayList<AttachmentItem> attachmentItems = collectAttachmentItems();
            if (attachmentItems != null && !attachmentItems.isEmpty()) {
                ArrayList<Attachment> attachments = new ArrayList<Attachment>();
                for (AttachmentItem item : attachmentItems) {
                    attachments.add(item.attachment);
                }
                reqreqParams.setAttachment(JsonHelper.getInstance().toJson(attachments));
            }
            // 构建images
            int size = images.size();
            String[] images_paths = new String[size];
            for (int i = 0; i < size; i++) {
                ImageItem item = images.get(i);
                images_paths[i] = item.getImagePath();
            }
            reqreqParams.setImages(images_paths);
        } else {
            ToastUtils.showMessage(this, "未登录");
        }
        return reqreqParams;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pickers change the static selectedInfo while this screen is paused, so the receiver
        // chips and the send button are rebuilt on every resume.
        refreshReceivers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        // Cancel saves the draft, then onBackPressed, which when not sending saves it again and
        // finishes. Both are skipped while a publish is running.
        if (v == cancelView) {
            if (!sending) {
                saveDraft();
                onBackPressed();
            }
        } else if (v == sendView) {
            if (!sending) {
                hideKeyboard();
                publish();
            }
        } else if (v.getId() == R.id.choose_camera) {
            // At the cap only a toast is shown; the popup is dismissed after the delay either way.
            if (images.size() >= maxImageCount) {
                ToastUtils.showMessage(this, "最多只能选择" + maxImageCount + "张图片");
            } else {
                openCamera();
            }
            hideChooseMenuDelayed();
        } else if (v.getId() == R.id.choose_pick) {
            // The album gets the current selection and the cap; its result replaces images
            // wholesale in onActivityResult.
            Intent intent = new Intent();
            intent.setClass(this, AlbumActivity.class);
            intent.putExtra("selectedBmp", (Serializable) images);
            intent.putExtra("imgMaxSize", maxImageCount);
            startActivityForResult(intent, REQUEST_ALBUM);
            hideChooseMenuDelayed();
        } else if (v.getId() == R.id.choose_canncel || v.getId() == R.id.rlMain) {
            toggleChooseMenu(false);
        } else if (v.getId() == R.id.llImgChooseTip) {
            hideKeyboard();
            toggleAttachmentMenu(true);
        } else if (v == addButton) { // 添加接收人
            openReceiverPicker();
        } else if (v.getId() == R.id.ivCancel) {
            hideKeyboard();
            toggleAttachmentMenu(false);
        }
    }

    /**
     * Passes the current note and note book selections to the note picker; onActivityResult
     * replaces both lists with whatever comes back.
     */
    final void openNoteSelect() {
        Intent intent = new Intent(this, NoteListFragment.class);
        intent.putExtra("choiceModel", true);
        intent.putParcelableArrayListExtra("listSelectedNote", notes);
        intent.putParcelableArrayListExtra("listSelectedNoteBook", noteBooks);
        startFragmentForResult(intent, REQUEST_SELECT_NOTE);
    }

    /**
     * Opens the homework page for courseId; it returns chosen items as "attachmentList", which are
     * merged by id.
     */
    protected void openHomeworkWeb() {
        WebViewerParams params = new WebViewerParams();
        params.setUseClientTool(2);
        params.setUrl(ApiUrls.getHomeworkUrl(courseId));
        Intent intent = new Intent(this, FanYaWebAppActivity.class);
        intent.putExtra("webViewerParams", params);
        startActivityForResult(intent, REQUEST_HOMEWORK);
    }

    /**
     * A null intent from the selector factory means nothing is opened.
     */
    protected void openResourceSelector() {
        Intent intent = ResourceSelectorFragment.createIntent(this,
                ResourceSelectorFragment.OPEN_MODE.LOCAL_SELECT.ordinal());
        if (intent != null) {
            startActivityForResult(intent, REQUEST_SELECT_RESOURCE);
        }
    }

    /**
     * In class mode, the current classes and the persons under key 7 go to the class picker, and
     * its result replaces them. Otherwise SelReceiverActivity is started with no extras and no
     * branch in onActivityResult; receivers it picks show only through selectedInfo, which
     * onResume redraws.
     */
    private void openReceiverPicker() {
        if (fromType == FROM_CLAZZ) {
            Intent intent = new Intent(this, SelClazzReceiverActivity.class);
            intent.putExtra(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_1);
            intent.putExtra("selectedClazzItems", CreateHomeWorkActivity.selectedInfo.list_clazz);
            intent.putParcelableArrayListExtra("selectedItems", CreateHomeWorkActivity.selectedInfo.getPersonList(7));
            startActivityForResult(intent, REQUEST_SELECT_CLAZZ);
        } else {
            startActivityForResult(new Intent(this, SelReceiverActivity.class), REQUEST_SELECT_RECEIVER);
        }
    }

    private void hideAttachmentMenuDelayed() {
        handler.postDelayed(new DismissAttachmentMenuRunnable(this), 210);
    }

    /**
     * Dismissal runs on the main thread 210 ms later through DismissChooseMenuRunnable, after the
     * click handler has returned.
     */
    private void hideChooseMenuDelayed() {
        handler.postDelayed(new DismissChooseMenuRunnable(this), 210);
    }

    /**
     * Showing anchors the popup at the bottom of rootView and slides its content in. Hiding does
     * not dismiss the popup here; it starts slideOut under PopupAnimationListener and is skipped
     * while attachmentMenuAnimating is true.
     */
    void toggleAttachmentMenu(boolean visibility) {
        if (visibility && !attachmentMenu.isShowing()) {
            attachmentMenu.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            PopupManager.getInstance().add(attachmentMenu);
            attachmentMenuContent.startAnimation(slideIn);
        } else if (!visibility && attachmentMenu.isShowing() && !attachmentMenuAnimating) {
            // slideOut is shared with the photo menu, so its listener is reset before each start;
            // otherwise the other menu's listener would run.
            slideOut.setAnimationListener(new PopupAnimationListener(this));
            attachmentMenuContent.startAnimation(slideOut);
        }
    }

    /**
     * Same pattern as toggleAttachmentMenu for the photo menu, guarded by chooseMenuAnimating and
     * using ProgressAnimationListener.
     */
    void toggleChooseMenu(boolean visibility) {
        if (visibility && !chooseMenu.isShowing()) {
            chooseMenu.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            PopupManager.getInstance().add(chooseMenu);
            menuBtns.startAnimation(slideIn);
        } else if (!visibility && chooseMenu.isShowing() && !chooseMenuAnimating) {
            slideOut.setAnimationListener(new ProgressAnimationListener(this));
            menuBtns.startAnimation(slideOut);
        }
    }

    /**
     * Needs mounted external storage and creates the topicimg folder if missing. The camera writes
     * the full-size photo to photoFile through EXTRA_OUTPUT, and onActivityResult adds that path,
     * so photoFile must survive until the result arrives.
     */
    private void openCamera() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.showMessage(this, R.string.msg_no_sdcard);
            return;
        }

        File dir = new File(StoragePaths.APP_DIR + "/topicimg/");
        if (!dir.exists())
            dir.mkdirs();
        // 打开照相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd HHmmss");
        Date curDate = new Date(System.currentTimeMillis());
        // The name is the capture time formatted to the second plus ".jpg".
        photoFileName = dateFormat.format(curDate) + ".jpg";
        photoFile = new File(dir, photoFileName);
        Uri uri = Uri.fromFile(photoFile);
        intent.putExtra("orientation", 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * While sending, back cancels the publish, hides the loading view and clears the flag, but
     * stays on the screen. Otherwise it saves the draft and finishes.
     */
    @Override
    public void onBackPressed() {
        if (sending) {
            cancelTask(publishTask);
            loadingView.setVisibility(View.GONE);
            setSending(false);
        } else {
            saveDraft();
            finish();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (photoFile == null)
            photoFile = (File) savedInstanceState.getSerializable("mTakePhoto");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("mTakePhoto", photoFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean flag = false;
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                ImageItem item = new ImageItem();
                // The camera wrote into photoFile, so its path is the new image. imageCount is
                // bumped only after updateSendButton and saveImages have run.
                item.setImagePath(photoFile.getPath());
                images.add(item);
                updateSendButton();
                saveImages();
                imageCount++;
                flag = true;
            }
        } else if (requestCode == REQUEST_ALBUM) {
            if (resultCode == Activity.RESULT_OK) {
                // The album returns the full selection, so images and imageCount are replaced, not
                // appended to.
                images = (List<ImageItem>) data.getSerializableExtra("selectedBmp");
                updateSendButton();
                imageCount = images.size();
                flag = true;
            }
        } else if (requestCode == REQUEST_PICK_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                images = (List<ImageItem>) data.getSerializableExtra("selectedBmp");
                updateSendButton();
                imageCount = images.size();
                flag = true;
            }
        } else if (requestCode == REQUEST_SELECT_CLAZZ) {
            if (data != null) {
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<ContactPersonInfo> contacts = data.getParcelableArrayListExtra("selectedItems");
                    ArrayList<Clazz> clazzs = data.getParcelableArrayListExtra("selectedClazzItems");
                    if (clazzs != null) {
                        // A returned class list replaces the current one. A missing list leaves it
                        // unchanged, and persons are replaced under key 7.
                        CreateHomeWorkActivity.selectedInfo.list_clazz.clear();
                        CreateHomeWorkActivity.selectedInfo.list_clazz.addAll(clazzs);
                    }
                    if (contacts != null) {
                        CreateHomeWorkActivity.selectedInfo.setPersonList(contacts, 7);
                    }
                }
            }
        } else if (requestCode == REQUEST_SELECT_NOTE) {
            if (data != null) {
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<Note> mnotes = data.getParcelableArrayListExtra("listSelectedNote");
                    ArrayList<NoteBook> mnoteBooks = data.getParcelableArrayListExtra("listSelectedNoteBook");
                    if (mnotes != null) {
                        notes.clear();
                        notes.addAll(mnotes);
                    }
                    if (mnoteBooks != null) {
                        noteBooks.clear();
                        noteBooks.addAll(mnoteBooks);
                    }
                    refreshAttachmentViews();
                }
            }
        } else if (requestCode == REQUEST_SELECT_RESOURCE) {
            // Resource results arrive inside a "data" bundle rather than as direct extras, and are
            // applied without checking resultCode.
            if (data != null) {
                Bundle bundle = data.getBundleExtra("data");
                if (bundle != null) {
                    ArrayList<Resource> mResources = bundle.getParcelableArrayList("selectedResource");
                    if (mResources != null) {
                        mergeResources(mResources);
                        refreshAttachmentViews();
                    }
                }
            }
        } else if (requestCode == REQUEST_HOMEWORK) {
            if (data != null) {
                ArrayList<Attachment> al = data.getParcelableArrayListExtra("attachmentList");
                if (al != null) {
                    mergeHomeworkAttachments(al);
                    refreshAttachmentViews();
                }
            }
        } else if (requestCode == REQUEST_VOTE) {
            if (data != null) {
                ArrayList<Attachment> al = data.getParcelableArrayListExtra("attachmentList");
                if (al != null) {
                    mergeVoteAttachments(al);
                    refreshAttachmentViews();
                }
            }
        } else if (requestCode == REQUEST_QA) {
            if (data != null) {
                ArrayList<Attachment> al = data.getParcelableArrayListExtra("attachmentList");
                if (al != null) {
                    mergeQaAttachments(al);
                    refreshAttachmentViews();
                }
            }
        }

        if (flag) {
            imageGridView.notifyDataChanged();
            updateSendButton();
        }
    }

    /**
     * Removes existing resources whose content equals any incoming one, then appends all incoming
     * ones, so a re-picked item moves to the end as the new object. Example: [A, B, C] plus [B',
     * D], with B' matching B, gives [A, C, B', D]. Walking backward keeps indexes valid after each
     * removal.
     */
    private void mergeResources(ArrayList<Resource> mResources) {
        for (int i = resources.size() - 1; i >= 0; --i) {
            Resource resource = resources.get(i);
            for (Resource r : mResources) {
                if (resource.getContent().equals(r.getContent())) {
                    resources.remove(i);
                    break;
                }
            }
        }
        resources.addAll(mResources);
    }

    /**
     * Same merge as mergeResources, keyed by attachment id; the vote and quiz versions below work
     * identically on their own lists.
     */
    private void mergeHomeworkAttachments(ArrayList<Attachment> mAttachemnts) {
        for (int i = homeworkAttachments.size() - 1; i >= 0; --i) {
            Attachment atm = homeworkAttachments.get(i);
            for (Attachment attachment : mAttachemnts) {
                if (atm.getId().equals(attachment.getId())) {
                    homeworkAttachments.remove(i);
                    break;
                }
            }
        }
        homeworkAttachments.addAll(mAttachemnts);
    }

    private void mergeVoteAttachments(ArrayList<Attachment> mAttachemnts) {
        for (int i = voteAttachments.size() - 1; i >= 0; --i) {
            Attachment atm = voteAttachments.get(i);
            for (Attachment attachment : mAttachemnts) {
                if (atm.getId().equals(attachment.getId())) {
                    voteAttachments.remove(i);
                    break;
                }
            }
        }
        voteAttachments.addAll(mAttachemnts);
    }

    private void mergeQaAttachments(ArrayList<Attachment> mAttachemnts) {
        for (int i = qaAttachments.size() - 1; i >= 0; --i) {
            Attachment atm = qaAttachments.get(i);
            for (Attachment attachment : mAttachemnts) {
                if (atm.getId().equals(attachment.getId())) {
                    qaAttachments.remove(i);
                    break;
                }
            }
        }
        qaAttachments.addAll(mAttachemnts);
    }

    /**
     * Rebuilds every attachment row from scratch, so call it after any of the six lists changes.
     */
    final void refreshAttachmentViews() {
        ArrayList<AttachmentItem> attachmentItems = collectAttachmentItems();
        attachmentContainer.removeAllViews();
        for (AttachmentItem item : attachmentItems) {
            AttachmentItemView attachmentItemView = createAttachmentItemView(item);
            attachmentContainer.addView(attachmentItemView);

        }
    }

    /**
     * The order here sets both the on-screen order and the order published in buildNoticeInfo.
     */
    private ArrayList<AttachmentItem> collectAttachmentItems() {
        ArrayList<AttachmentItem> items = new ArrayList<>();
        items.addAll(noteItems());
        items.addAll(noteBookItems());
        items.addAll(resourceItems());
        items.addAll(homeworkItems());
        items.addAll(voteItems());
        items.addAll(qaItems());
        return items;
    }

    /**
     * One note can yield several attachments; each item records the note it came from.
     */
    private ArrayList<AttachmentItem> noteItems() {
        ArrayList<AttachmentItem> items = new ArrayList<>();
        for (Note note : notes) {
            List<Attachment> attachments = AttachmentHelper.attachmentsFromNoteRebuild(this, note, true);
            if (attachments != null) {
                for (Attachment attachment : attachments) {
                    AttachmentItem item = new AttachmentItem();
                    item.attachment = attachment;
                    item.note = note;
                    items.add(item);
                }
            }
        }
        return items;
    }

    private ArrayList<AttachmentItem> noteBookItems() {
        ArrayList<AttachmentItem> items = new ArrayList<>();
        for (NoteBook noteBook : noteBooks) {
            List<Attachment> attachments = AttachmentHelper.attachmentsFromNoteBook(this, noteBook);
            if (attachments != null) {
                for (Attachment attachment : attachments) {
                    AttachmentItem item = new AttachmentItem();
                    item.attachment = attachment;
                    item.noteBook = noteBook;
                    items.add(item);
                }
            }
        }
        return items;
    }

    private ArrayList<AttachmentItem> resourceItems() {
        ArrayList<AttachmentItem> items = new ArrayList<>();
        for (Resource resource : resources) {
            List<Attachment> attachments = AttachmentHelper.attachmentsFromResource(this, resource);
            if (attachments != null) {
                for (Attachment attachment : attachments) {
                    AttachmentItem item = new AttachmentItem();
                    item.attachment = attachment;
                    item.resource = resource;
                    items.add(item);
                }
            }
        }
        return items;
    }

    /**
     * Here attachment and homeworkAttachment are the same object; the typed field only records
     * which list the item belongs to.
     */
    private ArrayList<AttachmentItem> homeworkItems() {
        ArrayList<AttachmentItem> items = new ArrayList<>();
        for (Attachment attachment : homeworkAttachments) {
            AttachmentItem item = new AttachmentItem();
            item.attachment = attachment;
            item.homeworkAttachment = attachment;
            items.add(item);
        }
        return items;
    }

    private ArrayList<AttachmentItem> voteItems() {
        ArrayList<AttachmentItem> items = new ArrayList<>();
        for (Attachment attachment : voteAttachments) {
            AttachmentItem item = new AttachmentItem();
            item.attachment = attachment;
            item.voteAttachment = attachment;
            items.add(item);
        }
        return items;
    }

    private ArrayList<AttachmentItem> qaItems() {
        ArrayList<AttachmentItem> items = new ArrayList<>();
        for (Attachment attachment : qaAttachments) {
            AttachmentItem item = new AttachmentItem();
            item.attachment = attachment;
            item.qaAttachment = attachment;
            items.add(item);
        }
        return items;
    }

    /**
     * Binds the row, hides the indicator when the content is a course attachment, and shows a
     * remove button whose RemoveItemClickListener gets the whole item, including its source.
     */
    private AttachmentItemView createAttachmentItemView(AttachmentItem item) {
        AttachmentItemView view = new AttachmentItemView(this);
        view.bind(item.attachment, false);
        if (view.attachmentView.contentView instanceof ChatCourseAttachmentView) {
            ((ChatCourseAttachmentView) view.attachmentView.contentView).indicatorView.setVisibility(View.GONE);
        }
        view.removeView.setVisibility(View.VISIBLE);
        view.removeView.setOnClickListener(new RemoveItemClickListener(this, item));
        return view;
    }

    /**
     * The soft keyboard is hidden through the focused view's window token; with no focused view
     * nothing happens.
     */
    final void hideKeyboard() {
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void saveImages() {
        new SaveImageThread(this).run();
    }

    /**
     * For a PublishTask, it aborts and detaches the callback first, so no result reaches
     * PublishHomeWorkCallback after the user backs out. Then cancel(true) interrupts the worker
     * thread. A null or already-cancelled task is ignored.
     */
    private void cancelTask(AsyncTask<?, ?, ?> task) {
        if (task != null && !task.isCancelled()) {
            if (task instanceof PublishTask) {
                PublishTask publishTask = (PublishTask) task;
                publishTask.abort();
                publishTask.setCallback((TaskCallback) null);
            }
            task.cancel(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Resets the statics so the next instance starts with no images and no receivers.
        super.onDestroy();
        imageCount = 0;
        images.clear();
        CreateHomeWorkActivity.selectedInfo.clear();
    }

    /**
     * The vote and quiz pages both receive the same post data, and their results come back as
     * "attachmentList" under their own request codes.
     */
    protected void openVoteWeb() {
        WebViewerParams params = new WebViewerParams();
        params.setUrl(ApiUrls.getVoteUrl(this, 3));
        params.setUseClientTool(2);
        params.setPostData(buildPostData());
        Intent intent = new Intent(this, FanYaWebAppActivity.class);
        intent.putExtra("webViewerParams", params);
        startActivityForResult(intent, REQUEST_VOTE);
    }

    protected void openQaWeb() {
        WebViewerParams params = new WebViewerParams();
        params.setUrl(ApiUrls.getQaUrl(this, 3));
        params.setPostData(buildPostData());
        params.setUseClientTool(2);
        Intent intent = new Intent(this, FanYaWebAppActivity.class);
        intent.putExtra("webViewerParams", params);
        startActivityForResult(intent, CreateHomeWorkActivity.REQUEST_QA);
    }

    /**
     * Produces data={"general":0}; if building the JSON throws, it returns "".
     */
    protected String buildPostData() {
        String postData = "";
        try {
            JSONObject object = new JSONObject();
            object.put("general", 0);
            postData = "data=" + object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return postData;
    }

    /**
     * Joins the first imageCount image paths with ";" and no trailing separator, so three images
     * give "p1;p2;p3". Receiver lists are written only when non-empty; an empty list leaves its
     * key as it was. commit writes synchronously before the screen closes.
     */
    private void saveDraft() {
        String title = titleEdit.getText().toString().trim();
        String content = contentEdit.getText().toString().trim();
        String paths = "";
        for (int j = 0; j < imageCount; j++) {
            if (j == imageCount - 1) {
                paths += images.get(j).getImagePath();
                break;
            }
            paths += images.get(j).getImagePath() + ";";
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("topicTitle", title);
        editor.putString("topicContent", content);
        editor.putString("selectImg", paths);
        editor.putString("userId", userInfo.getId());

        // 存储接收人
        if (!CreateHomeWorkActivity.selectedInfo.list_group.isEmpty()) {
            editor.putString("receiver_group", JsonHelper.getInstance().toJson(CreateHomeWorkActivity.selectedInfo.list_group));
        }
        if (!CreateHomeWorkActivity.selectedInfo.list_dept.isEmpty()) {
            editor.putString("receiver_dept", JsonHelper.getInstance().toJson(CreateHomeWorkActivity.selectedInfo.list_dept));
        }
        // Persons are saved straight from list_person, and restoreDraft reads them back through
        // addPersonList.
        if (!CreateHomeWorkActivity.selectedInfo.list_person.isEmpty()) {
            editor.putString("receiver_contact", JsonHelper.getInstance().toJson(CreateHomeWorkActivity.selectedInfo.list_person));
        }
        if (!CreateHomeWorkActivity.selectedInfo.list_clazz.isEmpty()) {
            editor.putString("receiver_clazz", JsonHelper.getInstance().toJson(CreateHomeWorkActivity.selectedInfo.list_clazz));
        }
        editor.commit();
    }

    /**
     * Removes every draft key, including several this class never writes.
     */
    final void clearDraft() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("topicContent");
        editor.remove("selectImg");
        editor.remove("userId");
        editor.remove("topicTitle");
        editor.remove("list_attachment");
        editor.remove("receiver_group");
        editor.remove("receiver_dept");
        editor.remove("receiver_contact");
        editor.remove("receiver_subject");
        editor.remove("receiver_clazz_person");
        editor.remove("receiver_clazz");
        editor.remove("receiver_group_person");
        editor.commit();
    }

    /**
     * Callers pass exactly one non-null source. The label comes from the first non-null in the
     * order group, person, department, class, and the delete listener gets all four so it knows
     * which one to remove.
     */
    private View createReceiverView(Group group, ContactsDepartmentInfo contactsDepartmentInfo, Clazz clazz, ContactPersonInfo contactPersonInfo) {
        View view = getLayoutInflater().inflate(R.layout.item_receiver, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_name);
        if (group != null) {
            textView.setText(group.getName());
        } else if (contactPersonInfo != null) {
            textView.setText(contactPersonInfo.getShowName());
        } else if (contactsDepartmentInfo != null) {
            textView.setText(contactsDepartmentInfo.getName());
        } else if (clazz != null) {
            textView.setText(clazz.name);
        }
        View deleteView = view.findViewById(R.id.ivDelete);
        deleteView.setOnClickListener(new RemoveRecipientClickListener(this, group, contactPersonInfo, contactsDepartmentInfo, clazz));
        return view;
    }

    /**
     * Redraws the chips in group, department, person, class order, resets the add button's look
     * and text, then rechecks send, since the receiver count may have changed.
     */
    final void refreshReceivers() {
        receiverWrapView.removeAllViews();
        for (Group group : CreateHomeWorkActivity.selectedInfo.list_group) {
            View view = createReceiverView(group, null, null, null);
            receiverWrapView.addView(view);
        }
        for (ContactsDepartmentInfo contactsDepartmentInfo : CreateHomeWorkActivity.selectedInfo.list_dept) {
            View view = createReceiverView(null, contactsDepartmentInfo, null, null);
            receiverWrapView.addView(view);
        }
        for (ContactPersonInfo contactPersonInfo : CreateHomeWorkActivity.selectedInfo.list_person) {
            View view = createReceiverView(null, null, null, contactPersonInfo);
            receiverWrapView.addView(view);
        }
        for (Clazz clazz : CreateHomeWorkActivity.selectedInfo.list_clazz) {
            View view = createReceiverView(null, null, clazz, null);
            receiverWrapView.addView(view);
        }
        receiverWrapView.requestLayout();

        addButton.setBackgroundResource(R.drawable.add_contact);
        addButton.setText("添加");
        updateSendButton();
    }

    /**
     * Falls back when the title is blank: content longer than 30 characters becomes its first 28
     * plus "..." (a 40-character body gives 31 characters), and shorter content is used as is.
     * With no content, an image label, an attachment label or a default label is used, in that
     * order.
     */
    private String buildPublishTitle(NoticeInfoHolder holder) {
        String title = holder.getTitle();
        if (TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(holder.getContent())) {
                if (holder.getContent().length() > 30) {
                    title = holder.getContent().substring(0, 28) + "...";
                } else {
                    title = holder.getContent();
                }
            } else if (holder.getImages() != null && holder.getImages().length > 0) {
                title = "[图片]";
            } else if ((images != null && !images.isEmpty()) || !homeworkAttachments.isEmpty()
                    || !notes.isEmpty() || !noteBooks.isEmpty() || !resources.isEmpty()
                    || !qaAttachments.isEmpty() || !voteAttachments.isEmpty()) {
                title = "[附件]";
            } else {
                title = "作业";
            }
        }
        return title;
    }

    /**
     * Compares the trimmed length before and after each edit: "" to "a" or "a" to "" triggers
     * updateSendButton, while "a" to "ab" does not.
     */
    private class TitleTextWatcher implements TextWatcher {
        private int type;
        int lastLength = 0;

        public TitleTextWatcher(int type) {
            this.type = type;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            lastLength = s.toString().trim().length();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString().trim();
            int newLen = text.length();
            if (lastLength == 0 && newLen > 0 || lastLength > 0 && newLen == 0) {
                updateSendButton();
            }
        }

        // ASCII 字符计半个长度
        private int countWeight(CharSequence text) {
            double sum = 0.0;
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                if (c > 0 && c < 127) {
                    sum += 0.5;
                } else {
                    sum += 1;
                }
            }
            return (int) Math.round(sum);
        }
    }

    /**
     * Feeds TopicGridView from the outer images list, loading each picture from disk through the
     * shared ImageLoader.
     */
    public class TopicImageAdapter implements TopicGridView.GridAdapter {
        LayoutInflater inflater;
        private ImageLoader imageLoader;
        private DisplayImageOptions options;

        public TopicImageAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance();
            initOptions();
        }

        private void initOptions() {
            // EXACTLY scaling and RGB_565, at 2 bytes per pixel against 4 for ARGB_8888, keep
            // decoded photos small. Neither memory nor disk caching is used.
            options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(false)
                    .cacheOnDisk(false).build();
        }

        @Override
        public int getCount() {
            return imageCount == maxImageCount ? maxImageCount : imageCount;
        }

        @Override
        public View getView(View view, int pos) {
            ImageViewHolder holder;
            if (view == null) {
                holder = new ImageViewHolder();
                view = inflater.inflate(R.layout.item_topicimg_grid, null, false);
                holder.imageView = (ImageView) view.findViewById(R.id.item_grid_image);
                view.setTag(holder);
            } else {
                holder = (ImageViewHolder) view.getTag();
                if (firstLoad && pos == 0) { // 第一次加载
                    holder.imageView.setImageBitmap(null);
                    firstLoad = false;
                }
            }
            // Prefers the thumbnail when its path is set and the file exists; otherwise it uses
            // the full image path.
            String mImg = images.get(pos).getThumbnailPath();
            if (TextChecker.isEmpty(mImg)) {
                mImg = images.get(pos).getImagePath();
            } else {
                File file = new File(mImg);
                if (!file.exists()) {
                    mImg = images.get(pos).getImagePath();
                }
            }
            String resultImg = "file://" + mImg;
            imageLoader.displayImage(resultImg, holder.imageView, options);
            holder.imageView.setBackgroundResource(R.drawable.ic_topic_image_border);
            return view;
        }

        public class ImageViewHolder {
            public ImageView imageView;
        }
    }

    /**
     * Supplies the five entries of the attachment menu grid, in label order.
     */
    class OperationAdapter extends BaseAdapter {
        String[] labels = new String[]{"照片", "书房", "笔记", "投票/问卷", "测验"};

        @Override
        public int getCount() {
            return labels.length;
        }

        @Override
        public Object getItem(int position) {
            return labels[position];
        }

        @Override
        public long getItemId(int id) {
            return id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.view_homework_add_item, null);
            }
            ImageView iv = (ImageView) view.findViewById(R.id.iv_operation_item);
            TextView tv = (TextView) view.findViewById(R.id.tv_operation_item);
            String text = labels[position];
            tv.setText(text);
            // Icons are chosen by matching the label text, so renaming a label needs the matching
            // branch changed too.
            if (text.equals("照片")) {
                iv.setBackgroundResource(R.drawable.homework_pic);
            } else if (text.equals("书房")) {
                iv.setBackgroundResource(R.drawable.homework_store);
            } else if (text.equals("笔记")) {
                iv.setBackgroundResource(R.drawable.homework_note);
            } else if (text.equals("测验")) {
                iv.setBackgroundResource(R.drawable.homework_homework);
            } else if (text.equals("投票")) {
                iv.setBackgroundResource(R.drawable.homework_vote);
            } else if (text.equals("投票/问卷")) {
                iv.setBackgroundResource(R.drawable.homework_answer);
            }
            return view;
        }
    }

    /**
     * Pairs a displayed attachment with the single source object it came from; exactly one of the
     * source fields is set per item.
     */
    class AttachmentItem {
        public Attachment attachment;
        public Note note;
        public NoteBook noteBook;
        public Resource resource;
        public Attachment homeworkAttachment;
        public Attachment voteAttachment;
        public Attachment qaAttachment;
    }
}
