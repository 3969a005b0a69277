/*
 * Runs the reply editor for a topic: it reads launch extras, fills the editor's arguments from
 * either the reply being edited or a saved draft, and lets the toolbar open pickers for camera,
 * album, notes, resources, web pages, red packets, groups, conversations, cloud disk, reminders
 * and folders. Every toolbar handler first snapshots the editor's text, mentions, images and
 * attachments into fields; onActivityResult turns the picker's answer into Attachment objects,
 * merges them without duplicates and, in most branches, replays the snapshot through
 * onContentReady. Helper methods add the text, image and attachment parts of a multipart request,
 * and the loader callbacks end by returning a new or an edited reply as the activity result, or by
 * reporting failure. Drafts are kept per topicKey in ReplyDraftDao, and only when no existing
 * reply is being edited.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.AttRedPacket;
import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.ChatBlessHost;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.ConversationSelectFragment;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.CloudDiskMenu;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.CloudDiskParser;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.ui.CloudDisk1Activity;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.fanya.ui.FanYaWebAppActivity;
import com.elnoren.mobile.shuxiangjinghu.forward.ForwardCloudFile;
import com.elnoren.mobile.shuxiangjinghu.forward.ForwardHelper;
import com.elnoren.mobile.shuxiangjinghu.group.AtToInfo;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.ReplyResult;
import com.elnoren.mobile.shuxiangjinghu.group.TopicImage;
import com.elnoren.mobile.shuxiangjinghu.group.TopicReply;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupSelectionManager;
import com.elnoren.mobile.shuxiangjinghu.group.dao.ReplyDraftDao;
import com.elnoren.mobile.shuxiangjinghu.group.ui.AlbumActivity;
import com.elnoren.mobile.shuxiangjinghu.group.ui.ReplyBaseActivity;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.note.Note;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.note.bean.AttRemind;
import com.elnoren.mobile.shuxiangjinghu.redpaper.RedPaperParam;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.ResourceSelectorFragment;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.elnoren.reminder.activity.AddRemindActivity;
import com.elnoren.reminder.bean.RemindBean;
import com.elnoren.util.StoragePaths;
import com.fanzhou.common.ImageItem;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.loader.DepDataLoader;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;
import com.fanzhou.to.TData;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply the title and the attachment and red-packet hooks, and may override
 * readArguments; fields such as topicKey and sourceType are read by buildEditorArgs right after
 * readArguments returns, so an override has to set them by then.
 */
public abstract class AbstractReplyActivity extends ReplyBaseActivity {
    /**
     * Created once when the class loads, so all instances of every subclass share one worker
     * thread; tasks given to it run one at a time in submission order.
     */
    protected static Executor SINGLE_EXECUTOR;
    /**
     * The only loader id that dispatchLoadResult acts on; results from loaders with any other id
     * are dropped.
     */
    private static final int LOAD_RESULT_CODE = 60929;
    /**
     * Shared by ReplyLoaderCallback and UploadLoaderCallbacks; it is destroyed before each send
     * and again after each answer, so a new send always gets a fresh loader rather than the
     * previous one's cached result.
     */
    static final int REPLY_LOADER_ID = 65315;
    /**
     * 相机
     */
    protected static final int REQUEST_CAMERA = 65508;
    /**
     * 相册
     */
    protected static final int REQUEST_ALBUM = 65509;
    /**
     * 笔记
     */
    protected static final int REQUEST_NOTE = 65510;
    /**
     * 资源
     */
    protected static final int REQUEST_RESOURCE = 65511;
    /**
     * 泛雅
     */
    protected static final int REQUEST_FANYA = 65512;
    /**
     * 红包
     */
    protected static final int REQUEST_RED_PACKET = 65513;
    /**
     * 提醒
     */
    protected static final int REQUEST_REMIND = 0xFFA0;
    /**
     * Used by startFolderPicker; its result is read as a single "attachment" extra and handed to
     * addRemindAttachment.
     */
    protected static final int REQUEST_WEB_APP = 0xFFA1;
    /**
     * Used by openChatFilePicker; the result carries the selected conversations under
     * "selectedItems".
     */
    protected static final int REQUEST_CLOUD_EDIT = 65515;
    /**
     * Both cloud-disk launchers use this code, so their results go through the same branch that
     * reads "selectedCloudList".
     */
    protected static final int REQUEST_CLOUD_PICK = 65516;
    /**
     * Used by openWebViewer; the result's "value" string is parsed into cloud files by
     * CloudDiskParser.
     */
    protected static final int REQUEST_WEB_VIEW = 65517;

    static {
        // All request codes above fit in 16 bits, which support-library activities require for
        // startActivityForResult.
        SINGLE_EXECUTOR = Executors.newSingleThreadExecutor();
    }

    //region fields
    LoaderManager loaderManager;
    /**
     * A no-argument Handler binds to the Looper of the constructing thread; activities are built
     * on the main thread, so posts run there.
     */
    Handler mainHandler = new Handler();
    /**
     * Passed to the editor as ExtraKeys.EXTRA_FROM; it stays 0 unless a subclass assigns it before
     * buildEditorArgs.
     */
    protected int sourceType;
    /**
     * Read from the launch arguments and sent as the flagInfo form part only when it is non-empty.
     */
    protected String flagInfo;
    /**
     * maxImageCount is the cap handed to the album picker; imageCount is incremented per photo and
     * reset to the list size after an album pick.
     */
    private int inputType, imageCount, maxImageCount = 9;
    /**
     * Accumulated across pickers: mergeAttachments appends new, non-duplicate items, and
     * saveSelection replaces the contents when the editor reports a non-empty list.
     */
    ArrayList<Attachment> attachments = new ArrayList<Attachment>();
    /**
     * Same rules as attachments: camera and album results are appended here, and saveSelection
     * replaces the contents only with a non-empty list.
     */
    ArrayList<ImageItem> images = new ArrayList<ImageItem>();
    /**
     * Null means a top-level reply; non-null means a reply to this reply, which changes the image
     * cap, hint text and how mentions are filled in.
     */
    protected TopicReply parentReply;
    /**
     * Non-null switches the whole class into edit mode, as tested by hasUnsavedContent.
     */
    protected TopicReply editReply;
    /**
     * Created in onCreate for the current user id, so each user's drafts are kept apart.
     */
    private ReplyDraftDao replyDao;

    /**
     * Built with this activity at construction and registered on the shared GroupSelectionManager
     * only when openGroupPicker runs.
     */
    private GroupSelectionManager.GroupSelectionListener branchListener = new GroupListCallback(AbstractReplyActivity.this);
    /**
     * Snapshot of the editor text and mention text taken by saveSelection before leaving for a
     * picker, replayed by onContentReady once the picker returns.
     */
    String content, atText;
    /**
     * Stays null until a non-empty mention list is saved; finishWithNewReply copies it for nested
     * replies with addAll, which needs it non-null.
     */
    List<AtToInfo> atList;
    /**
     * Taken from the launch arguments; 0 when the extra is absent.
     */
    protected int resultImageWidth;
    /**
     * Cleared after each successful send by both loader callbacks.
     */
    protected UUID pendingReplyId;
    /**
     * Key for draft reading and saving; when blank, no draft is restored and onFinishWithImages
     * saves nothing.
     */
    protected String topicKey;
    /**
     * Anchor view for the cloud-disk menu; only set when readArguments returns true.
     */
    private View container;

    /**
     * Fetched once in onCreate; finishWithNewReply reads its id, name and avatar to build the
     * local copy of a new reply.
     */
    protected UserInfo currentUser;

    protected abstract String getTitleText();

    // endregion
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the loader callbacks, which destroy REPLY_LOADER_ID through it.
        loaderManager = getSupportLoaderManager();
        // The intent must carry an "args" bundle; when readArguments returns false the container,
        // user and draft store are never set up and the editor is not initialised.
        if (readArguments(getIntent().getBundleExtra("args"))) {
            container = findViewById(R.id.container);
            currentUser = LoginManager.getInstance(this).getCurrentUser();
            replyDao = ReplyDraftDao.getInstance(this,
                    LoginManager.getInstance(this).getUid());
            // Must run after replyDao is set, because putHistoryArgs reads the draft through it.
            buildEditorArgs();
        }
    }

    /**
     * This base version always returns true; Bundle.getInt yields 0 and getParcelable null for
     * missing keys, so a reply launched without parentReply or editReply is a new top-level reply.
     */
    protected boolean readArguments(Bundle args) {
        inputType = args.getInt("inputType");
        parentReply = (TopicReply) args.getParcelable("parentReply");
        editReply = (TopicReply) args.getParcelable("editReply");
        resultImageWidth = args.getInt("resultImageWidth");
        flagInfo = args.getString("flagInfo");
        return true;
    }

    /**
     * Chooses between edit mode, where text and images come from editReply, and new mode, where
     * they come from the stored draft, then hands the bundle to initFragment.
     */
    private void buildEditorArgs() {
        Bundle fragmentArgs = new Bundle();
        fragmentArgs.putInt("inputType", inputType);
        fragmentArgs.putInt(ExtraKeys.EXTRA_FROM, sourceType);
        // Edit mode: the hint names the author of the reply being edited and the history text is
        // its current content.
        if (hasUnsavedContent()) {
            fragmentArgs.putString("hintText", "编辑" + editReply.getCreater_name() + "的回复");
            fragmentArgs.putString("historyText", editReply.getContent());
            if (parentReply == null) {
                // Top-level replies allow up to 9 images and are flagged isFromMain; nested
                // replies allow 3 and get no flag.
                fragmentArgs.putInt("imageMaxCount", 9);
                fragmentArgs.putBoolean("isFromMain", true);
            } else {
                fragmentArgs.putInt("imageMaxCount", 3);
            }
            // Existing server images become ImageItems marked fromServer with only a URL, so the
            // send step can tell them apart from new local files.
            List<TopicImage> img_data = editReply.getImg_data();
            if (img_data != null && !img_data.isEmpty()) {
                ArrayList<ImageItem> historyImages = new ArrayList<ImageItem>();
                for (TopicImage src : img_data) {
                    ImageItem imageItem = new ImageItem();
                    imageItem.setFromServer(true);
                    imageItem.setImgUrl(src.getImgUrl());
                    historyImages.add(imageItem);
                }
                fragmentArgs.putParcelableArrayList("historyImages", historyImages);
            }
        } else {
            if (parentReply == null) {
                // The hint is the reply string followed by whatever initViews returns, so
                // subclasses can change the second half.
                fragmentArgs.putString("hintText", getString(R.string.something_xuexitong_reply) +initViews());
                fragmentArgs.putInt("imageMaxCount", 9);
                fragmentArgs.putBoolean("isFromMain", true);
            } else {
                fragmentArgs.putString("hintText", getString(R.string.topiclist_code_Reply) + parentReply.getCreater_name());
                fragmentArgs.putInt("imageMaxCount", 3);
            }
            // Only new replies restore a draft; edits start from the reply being edited instead.
            putHistoryArgs(fragmentArgs);
        }
        initFragment(fragmentArgs);
    }

    /**
     * Overridable suffix for the top-level hint text; this version returns the notice string.
     */
    protected String initViews() {
        return getString(R.string.something_xuexitong_notice);
    }

    /**
     * Restores a draft written by onFinishWithImages: "replyContent" becomes the history text, and
     * "images", a JSON list of strings, becomes history images.
     */
    private void putHistoryArgs(Bundle fragmentArgs) {
        if (!StringUtils.isBlank(topicKey)) {
            Map<String, String> history = replyDao.getDraft(topicKey);
            if (history != null) {
                // Put before the image parsing so a bad images value loses only the images, not
                // the text.
                fragmentArgs.putString("historyText", history.get("replyContent"));
                String imgs = history.get("images");
                if (!StringUtils.isEmpty(imgs)) {
                    try {
                        ArrayList<ImageItem> historyImages = new ArrayList<ImageItem>();
                        // StringListTypeToken supplies the generic List<String> type that Gson
                        // needs to rebuild the list.
                        List<String> list = JsonHelper.getGson().fromJson
                                (imgs,
                                        new StringListTypeToken(this)
                                                .getType());
                        if (list != null && !list.isEmpty()) {
                            for (String image_path : list) {
                                if (!StringUtils.isEmpty(image_path)) {
                                    ImageItem imageItem = new ImageItem();
                                    // A string that StringUtils.isUrl accepts is treated as an
                                    // uploaded image; anything else is a local file path, so a
                                    // draft holding one URL and one path restores one server item
                                    // and one local item.
                                    if (StringUtils.isUrl(image_path)) {
                                        imageItem.setFromServer(true);
                                        imageItem.setImgUrl(image_path);
                                    } else {
                                        imageItem.setImagePath(image_path);
                                    }
                                    historyImages.add(imageItem);
                                }
                            }
                            // An empty key is left unset rather than given an empty list when
                            // every stored entry was blank.
                            if (!historyImages.isEmpty()) {
                                fragmentArgs.putParcelableArrayList("historyImages", historyImages);
                            }
                        }
                    } catch (Exception e) {
                        // Any parse failure is only logged; the editor then opens with the draft
                        // text and no images.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    //region 编辑回复
    @Override
    protected boolean hasUnsavedContent() {
        // True exactly when an existing reply is being edited; every edit-versus-new branch in
        // this class relies on this.
        return editReply != null;
    }

    /**
     * Called by the editor when content is ready and replayed by picker results with the saved
     * snapshot; it shows the loading view and runs SendReplyRunnable on a new thread with the
     * given text, mentions, images and attachments.
     */
    @Override
    protected void onContentReady(final String content, final String atText,
                                  final List<AtToInfo> atList, final List<ImageItem> images,
                                  final List<Attachment> attachments) {
        showLoading();
        // Dropping any earlier reply loader first means the next init for this id creates a new
        // loader instead of returning the previous result.
        loaderManager.destroyLoader(REPLY_LOADER_ID);
        new Thread(new SendReplyRunnable(this,images,content,atText,attachments,atList)).start();
    }

    /**
     * Server images are joined into files_url and local ones are uploaded as "files" parts; for
     * example two server images with URLs a and b plus one local photo give files_url "a;b;" and
     * one file part.
     */
    void addImageParts(MultipartEntity entity, List<ImageItem> list) throws Exception {
        //筛选出图片
        String files_url = "";
        for (ImageItem imageItem : list) {
            //已经是服务器图片
            if (imageItem.isFromServer()) {
                files_url += imageItem.getImgUrl() + ";";
            } else {
                //先压缩图片
                String imagePath = compressImage(imageItem.getImagePath());
                if (StringUtils.isEmpty(imagePath)) {
                    continue;
                }
                //文件必须存在
                File imageFile = new File(imagePath);
                // A compressed path whose file does not exist is skipped without error.
                if (imageFile.exists()) {
                    entity.addPart("files", new FileBody(imageFile));
                }
            }
        }

        // With no server images the field is sent as a lone ";" rather than an empty string.
        if (StringUtils.isEmpty(files_url)) {
            files_url = ";";
        }
        // Only edit requests carry files_url; new replies send images solely as "files" parts.
        if (hasUnsavedContent()) {
            entity.addPart("files_url", new StringBody(files_url, Charset.forName("UTF-8")));
        }
    }

    /**
     * Null content is sent as an empty "content" part; "atTo" and "flagInfo" are left out entirely
     * when empty.
     */
    void addContentParts(MultipartEntity entity, String content, String atText) throws Exception {
        if (content == null) {
            content = "";
        }
        // All text parts are encoded as UTF-8 so non-ASCII text reaches the server intact.
        Charset utf8 = Charset.forName("UTF-8");
        entity.addPart("content", new StringBody(content, utf8));
        if (!StringUtils.isEmpty(atText)) {
            entity.addPart("atTo", new StringBody(atText, utf8));
        }
        if (!StringUtils.isEmpty(flagInfo)) {
            entity.addPart("flagInfo", new StringBody(flagInfo, utf8));
        }
    }

    /**
     * Builds a local TopicReply from the server's answer plus the data sent, returns it to the
     * caller under "reply", and finishes the activity.
     */
    private void finishWithNewReply(TData<ReplyResult> result, String content, List<AtToInfo> atList, List<Attachment> attachments) {
        // The draft is removed because its content has now been posted.
        replyDao.deleteDraft(topicKey);
        ReplyResult replyResult = result.getData();
        TopicReply reply = new TopicReply();
        reply.setId(replyResult.getReplyId());
        reply.setContent(content);
        reply.setCreate_time(System.currentTimeMillis());
        // The user id is parsed as an int, so a non-numeric id throws NumberFormatException here.
        reply.setCreater_id(Integer.parseInt(currentUser.getId()));
        reply.setCreater_name(currentUser.getRealName());
        reply.setImg_data(replyResult.getImg_data());
        reply.setAttachment(attachments);
        // Top-level replies take photo, floor, unit name and mentions from the server; nested
        // replies copy the locally entered mention list instead.
        if (parentReply == null) {
            reply.setPhoto(currentUser.getAvatarUrl());
            reply.setFloor(replyResult.getFloor());
            reply.setCreaterFacility(LoginManager.getInstance(this).getCurrentUnit().getName());
            reply.setAtTo(replyResult.getAtTo());
        } else {
            List<AtToInfo> atToInfos = new ArrayList<AtToInfo>();
            atToInfos.addAll(atList);
            reply.setAtTo(atToInfos);
        }

        Intent data = new Intent();
        data.putExtra("reply", reply);
        Bundle extras = new Bundle();
        // resultStatus 1 and the raw server JSON travel in a nested "args" bundle next to the
        // reply.
        extras.putInt("resultStatus", 1);
        extras.putString("resultJson", result.getJson());
        data.putExtra("args", extras);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Updates editReply in place with the new text, the server's images, update text and mentions,
     * then returns it and finishes.
     */
    private void finishWithEditedReply(TData<ReplyResult> result, String content,
                                       List<Attachment> attachments) {
        replyDao.deleteDraft(topicKey);
        editReply.setContent(content);
        editReply.setImg_data(result.getData().getImg_data());
        editReply.setUpdateText(result.getData().getUpdateText());
        editReply.setAtTo(result.getData().getAtTo());
        editReply.setAttachment(attachments);
        // The server's message is shown here; new replies instead pass it to onSendSuccess.
        ToastUtils.showToast(AbstractReplyActivity.this, result.getMsg());
        // The red-packet hook runs only when exactly one attachment was sent and it carries
        // red-packet data with that type value.
        if (attachments != null && attachments.size() == 1) {
            Attachment attItem = attachments.get(0);
            if (attItem.getAttachmentType() == 19 && attItem.getAtt_red_packet() != null) {
                onRedPacketAttached(attItem.getAtt_red_packet(), result.getData());
            }
        }
        Intent data = new Intent();
        data.putExtra("reply", editReply);
        // Unlike a new reply, the edited reply is returned without the "args" bundle.
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onSendSuccess(String msg) {
        super.onSendSuccess(msg);
        if (!hasUnsavedContent()) {
            replyDao.deleteDraft(topicKey);
        }
    }

    //endregion

    @Override
    protected void onFinishWithImages(final String content,
                                      final String atText, final List<ImageItem> images) {
        // Drafts are never kept for edits or when there is no topicKey.
        if (hasUnsavedContent() || StringUtils.isBlank(topicKey)) {
            return;
        }
        // Empty text with no images deletes any stored draft instead of saving an empty one.
        if (StringUtils.isEmpty(content) && (images == null || images.isEmpty())) {
            replyDao.deleteDraft(topicKey);
        } else {
            // Stays empty when there are no images, which putHistoryArgs later reads as "no
            // images".
            String images_json = "";
            if (images != null && !images.isEmpty()) {
                List<String> imagePaths = new ArrayList<String>();
                for (ImageItem item : images) {
                    if (item.isFromServer()) {
                        imagePaths.add(item.getImgUrl());
                    } else {
                        imagePaths.add(item.getImagePath());
                    }
                }
                if (!imagePaths.isEmpty()) {
                    // Produces a JSON string array in image order, for example one server item
                    // then one local item give a URL followed by a path.
                    images_json = JsonHelper.getGson().toJson(imagePaths);
                }
            }
            // atText is saved along with the draft, though putHistoryArgs restores only text and
            // images.
            replyDao.saveDraft(topicKey, content, atText, images_json);
        }
    }

    @Override
    protected void onImagesChanged(String content, List<ImageItem> images) {
        if (!hasUnsavedContent()) {
            cancelEditing();
        } else {
            if (!StringUtils.isEqual(content, editReply.getContent())) {
                confirmDiscard();
            } else if (!isSameImageList(images, toImageItems(editReply.getImg_data()))) {
                confirmDiscard();
            } else {
                cancelEditing();
            }
        }
    }

    /**
     * Both buttons get listener objects bound to this activity; what each does is up to those
     * listeners.
     */
    private void confirmDiscard() {
        ConfirmDialog confirmDialog = new ConfirmDialog(AbstractReplyActivity.this);
        confirmDialog.setMessage("亲，您真的要放弃此次编辑吗？");
        confirmDialog.setNegativeButton("取消", new DiscardCancelListener(
                AbstractReplyActivity.this));
        confirmDialog.setPositiveButton("确定", new DiscardConfirmListener(
                AbstractReplyActivity.this));
        confirmDialog.show();
    }

    /**
     * Nothing is added for a null or empty list; otherwise the whole list is sent as one JSON
     * string part named "attachment".
     */
    final void addAttachmentPart(MultipartEntity entity, List<Attachment> atts) throws UnsupportedEncodingException {
        if (atts == null || atts.size() == 0)
            return;
        String attachment = JsonHelper.getGson().toJson(atts);
        entity.addPart("attachment",
                new StringBody(attachment, Charset.forName("UTF-8")));
    }

    //region 点击工具栏相关逻辑
    @Override
    public void onSubmitReply(final String content, final String atText,
                              final List<AtToInfo> atList, final List<ImageItem> images, final List<Attachment> attachments) {
        // Every toolbar handler saves the editor snapshot before leaving so picker results can
        // replay it; this one opens the camera.
        saveSelection(content, atText, atList, images, attachments);
        openCamera();
    }

    /**
     * Saves the snapshot, then opens the album picker.
     */
    @Override
    public void onSubmitNote(final String content, final String atText,
                             final List<AtToInfo> atList, final List<ImageItem> images, final List<Attachment> attachments) {
        saveSelection(content, atText, atList, images, attachments);
        openAlbum();
    }

    /**
     * Saves the snapshot, then opens the note selector, whose result comes back under
     * REQUEST_NOTE.
     */
    @Override
    public void onSubmitTopic(String content, final String atText,
                              final List<AtToInfo> atList, List<ImageItem> images, final List<Attachment> attachments) {
        saveSelection(content, atText, atList, images, attachments);
        openNoteSelector();
    }

    /**
     * Saves the snapshot, then opens the local resource selector.
     */
    @Override
    public void onSubmitComment(final String content, final String atText,
                                final List<AtToInfo> atList, final List<ImageItem> images, final List<Attachment> attachments) {
        saveSelection(content, atText, atList, images, attachments);
        openResourceSelector();
    }

    /**
     * Saves the snapshot, then opens the FanYa web page.
     */
    @Override
    public void onSubmitDraft(final String content, final String atText,
                              final List<AtToInfo> atList, final List<ImageItem> images, final List<Attachment> attachments) {
        saveSelection(content, atText, atList, images, attachments);
        openFanYaPage();
    }

    /**
     * Only saves the snapshot and opens no page.
     */
    @Override
    public void onSubmitQuestion(final String content, final String atText,
                                 final List<AtToInfo> atList, final List<ImageItem> images, final List<Attachment> attachments) {
        saveSelection(content, atText, atList, images, attachments);
    }

    /**
     * Saves the snapshot, then opens the web app page, whose result is read under REQUEST_FANYA.
     */
    @Override
    public void onSubmitAnswer(final String content, final String atText,
                               final List<AtToInfo> atList, final List<ImageItem> images, final List<Attachment> attachments) {
        saveSelection(content, atText, atList, images, attachments);
        openWebAppPage();
    }

    /**
     * Saves the snapshot, then opens the red-packet page.
     */
    @Override
    public void onSubmitPost(final String content, final String atText,
                             final List<AtToInfo> atList, final List<ImageItem> images, final List<Attachment> attachments) {
        saveSelection(content, atText, atList, images, attachments);
        openRedPacketPage();
    }

    /**
     * Saves the snapshot, then opens the group picker, whose answer arrives through branchListener
     * rather than onActivityResult.
     */
    @Override
    public void onSubmitRemark(final String content, final String atText,
                               final List<AtToInfo> atList, final List<ImageItem> images, final List<Attachment> attachments) {
        saveSelection(content, atText, atList, images, attachments);
        openGroupPicker();
    }

    /**
     * Saves the snapshot, then opens the conversation picker.
     */
    @Override
    public void onSubmitFeedback(String content, final String atText,
                                 final List<AtToInfo> atList, List<ImageItem> images, final List<Attachment> attachments) {
        saveSelection(content, atText, atList, images, attachments);
        openChatFilePicker();
    }

    /**
     * Saves the snapshot, then shows the cloud-disk menu.
     */
    @Override
    public void onSubmitShare(String content, final String atText,
                              final List<AtToInfo> atList, List<ImageItem> images, final List<Attachment> attachments) {
        saveSelection(content, atText, atList, images, attachments);
        showCloudDiskMenu();
    }

    /**
     * Saves the snapshot, then opens the reminder screen.
     */
    @Override
    public void onSubmitForward(String content, final String atText,
                                final List<AtToInfo> atList, List<ImageItem> images, final List<Attachment> attachments) {
        saveSelection(content, atText, atList, images, attachments);
        openReminder();
    }

    /**
     * Saves the snapshot, then opens the folder picker.
     */
    @Override
    public void onSubmitReport(String content, final String atText,
                               final List<AtToInfo> atList, List<ImageItem> images, final List<Attachment> attachments) {
        saveSelection(content, atText, atList, images, attachments);
        openFolderPicker();
    }

    //endregion
    void saveSelection(final String content, final String atText, final List<AtToInfo> atList,
                               final List<ImageItem> images, final List<Attachment> attachments) {
        // Text and mention text are always overwritten, even with null.
        AbstractReplyActivity.this.content = content;
        AbstractReplyActivity.this.atText = atText;
        // An empty or null list keeps the previous selection instead of clearing it, for images,
        // attachments and mentions alike.
        if (images != null && !images.isEmpty()) {
            this.images.clear();
            this.images.addAll(images);
        }
        if (attachments != null && !attachments.isEmpty()) {
            this.attachments.clear();
            this.attachments.addAll(attachments);
        }
        if (atList != null && !atList.isEmpty()) {
            // Copied so later changes to the editor's list do not alter the snapshot.
            this.atList = new ArrayList<AtToInfo>(atList);
        }
    }

    /**
     * 提醒
     */
    protected void openReminder() {
        // The result comes back as a "reminder" extra and becomes a reminder attachment.
        Intent intent = new Intent(this, AddRemindActivity.class);
        intent.putExtra("fromFlag", 1);
        startActivityForResult(intent, REQUEST_REMIND);
    }

    /**
     * Overridable hook; this version delegates to startFolderPicker.
     */
    protected void openFolderPicker() {
        startFolderPicker();
    }

    private void startFolderPicker() {
        // Launched through startFragmentForResult with REQUEST_WEB_APP, so its answer is handled
        // by the single-attachment branch.
        Intent openPage = new Intent(AbstractReplyActivity.this, FolderPickerActivity.class);
        startFragmentForResult(openPage, REQUEST_WEB_APP);
    }

    private void openCamera() {
        // Without mounted external storage only a toast is shown and no camera is opened.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            ToastUtils.showToast(AbstractReplyActivity.this, R.string.msg_no_sdcard);
        } else {
            File photoDir = new File(StoragePaths.ROOT_DIR
                    + "/topicimg/");
            if (!photoDir.exists()) {
                // The photo directory under StoragePaths.ROOT_DIR is created on first use.
                photoDir.mkdirs();
            }
            Intent intent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            // The file name is the capture time to the second plus ".jpg".
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd HHmmss");
            photoName = df.format(new Date()) + ".jpg";
            photoFile = new File(photoDir, photoName);
            // A file URI passed as EXTRA_OUTPUT makes the camera write the full image to
            // photoFile, which the REQUEST_CAMERA branch then reads.
            Uri uri = Uri.fromFile(photoFile);

            intent.putExtra("orientation", 0);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            AbstractReplyActivity.this.startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    private void openAlbum() {
        Intent intent = new Intent();
        intent.setClass(AbstractReplyActivity.this, AlbumActivity.class);
        // The current images and the 9-image cap go to the album, whose selection is appended to
        // images on return.
        intent.putExtra("selectedBmp", images);
        intent.putExtra("imgMaxSize", maxImageCount);
        AbstractReplyActivity.this.startActivityForResult(intent, REQUEST_ALBUM);
    }

    private void openNoteSelector() {
        // choiceModel true opens the note search in selection mode; notes and notebooks come back
        // as separate lists.
        Intent uri = new Intent(AbstractReplyActivity.this, NoteSearchFragment.class);
        uri.putExtra("choiceModel", true);
        startFragmentForResult(uri, REQUEST_NOTE);
    }

    private void openResourceSelector() {
        // createIntent may return null, in which case nothing is opened.
        Intent intent = ResourceSelectorFragment.createIntent(this,
                ResourceSelectorFragment.OPEN_MODE.LOCAL_SELECT.ordinal());
        if (intent != null) {
            startActivityForResult(intent, REQUEST_RESOURCE);
        }
    }

    private void showCloudDiskMenu() {
        // The menu is anchored on the container view; its callback adapter is attached right after
        // it is shown.
        CloudDiskMenu cloudDiskMenu = new CloudDiskMenu(AbstractReplyActivity.this, container);
        cloudDiskMenu.show();
        cloudDiskMenu.setCallback(new CloudDiskCallbackAdapter(AbstractReplyActivity.this));
    }

    /**
     * Opens the cloud disk in edit mode with the same request code as openCloudDiskPick.
     */
    final void openCloudDiskEdit() {
        Intent openPage = new Intent(AbstractReplyActivity.this, CloudDisk1Activity.class);
        Bundle args = new Bundle();
        args.putBoolean("editMode", true);
        openPage.putExtra("args", args);
        AbstractReplyActivity.this.startActivityForResult(openPage, REQUEST_CLOUD_PICK);
    }

    final void openWebViewer() {
        WebViewerParams params = new WebViewerParams();
        // The result arrives under REQUEST_WEB_VIEW as a "value" string parsed into cloud files.
        params.setUrl(ApiUrls.getCloudDiskSelectUrl());
        params.setShowCloseBtnOnForwardPage(0);
        params.setUseClientTool(1);
        Intent openPage = new Intent(AbstractReplyActivity.this, WebAppViewerActivity.class);
        openPage.putExtra("webViewerParams", params);
        AbstractReplyActivity.this.startActivityForResult(openPage, REQUEST_WEB_VIEW);
    }

    private void openCloudDiskPick() {
        // Identical launch to openCloudDiskEdit, so both results share the REQUEST_CLOUD_PICK
        // branch.
        Intent openPage = new Intent(AbstractReplyActivity.this, CloudDisk1Activity.class);
        Bundle args = new Bundle();
        args.putBoolean("editMode", true);
        openPage.putExtra("args", args);
        AbstractReplyActivity.this.startActivityForResult(openPage, REQUEST_CLOUD_PICK);
    }

    private void openFanYaPage() {
        WebViewerParams params = new WebViewerParams();
        params.setUrl(ApiUrls.getFanyaUrl(this, 6));
        // The page receives the data={"general":0} post body and answers with an "attachmentList"
        // extra.
        params.setPostData(buildPostData());
        params.setUseClientTool(2);
        Intent openPage = new Intent(AbstractReplyActivity.this, FanYaWebAppActivity.class);
        openPage.putExtra("webViewerParams", params);
        AbstractReplyActivity.this.startActivityForResult(openPage, REQUEST_FANYA);
    }

    private void openWebAppPage() {
        WebViewerParams params = new WebViewerParams();
        params.setUrl(ApiUrls.getWebAppUrl(this, 5));
        params.setUseClientTool(1);
        params.setPostData(buildPostData());
        Intent openPage = new Intent(AbstractReplyActivity.this, WebAppViewerActivity.class);
        openPage.putExtra("webViewerParams", params);
        // Shares REQUEST_FANYA with openFanYaPage, so its result must also carry "attachmentList".
        AbstractReplyActivity.this.startActivityForResult(openPage, REQUEST_FANYA);
    }

    private void openRedPacketPage() {
        // The red-packet host gets a RedPaperParam with stype "3" and a source flag; it answers
        // with a single "attachment".
        Intent redPacketIntent = new Intent(AbstractReplyActivity.this, ChatBlessHost.class);
        RedPaperParam pam = new RedPaperParam();
        pam.setStype("3");
        redPacketIntent.putExtra("attachs", pam);
        redPacketIntent.putExtra(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_2);
        startFragmentForResult(redPacketIntent, REQUEST_RED_PACKET);
    }

    private void openGroupPicker() {
        // The listener must be registered before launch so the selection is delivered to this
        // activity; onDestroy releases the manager.
        GroupSelectionManager.getInstance().setListener(branchListener);
        GroupSelectionManager.launch(AbstractReplyActivity.this);
    }

    private void openChatFilePicker() {
        Intent openPage = new Intent(AbstractReplyActivity.this, ConversationSelectFragment.class);
        Bundle bundle = new Bundle();
        ArrayList<Attachment> att = new ArrayList<Attachment>();

        // The picker receives a copy of the current attachments, not the live list.
        att.addAll(attachments);
        bundle.putParcelableArrayList("attachmentList", att);
        openPage.putExtras(bundle);
        startFragmentForResult(openPage, REQUEST_CLOUD_EDIT);
    }

    /**
     * 构造 data={"general":0} 形式的提交参数
     */
    protected String buildPostData() {
        // On a JSONException the empty string is returned and no post data is sent.
        String data = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("general", 0);
            data = "data=" + jsonObject.toString();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return data;
    }

    //region 处理加载结果
    private void dispatchLoadResult(int loaderId, Result result) {
        // Only LOAD_RESULT_CODE is handled; results for other ids are ignored.
        switch (loaderId) {
            case LOAD_RESULT_CODE:
                handleLoadResult(result);
                break;
            default:
                break;
        }
    }

    /**
     * A null result does nothing; an empty raw body shows the result's message; otherwise the
     * "message" array is parsed into attachments, merged and the saved snapshot re-sent.
     */
    private void handleLoadResult(Result result) {
        if (result != null) {
            String rawData = result.getRawData();
            if (StringUtils.isEmpty(rawData)) {
                ToastUtils.showToast(AbstractReplyActivity.this, result.getMessage());
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(rawData);
                    com.google.gson.Gson gson = JsonHelper.getGson();
                    // AttachmentListTypeToken supplies the generic list type Gson needs to rebuild
                    // Attachment items.
                    Type listType = new AttachmentListTypeToken(
                            AbstractReplyActivity.this)
                            .getType();

                    ArrayList<Attachment> currentAttachments = gson.fromJson(
                            jsonObject.getJSONArray("message").toString(), listType);

                    mergeAttachments(currentAttachments);
                    // Sends again with the stored snapshot, now including the merged attachments.
                    onContentReady(content, atText, atList, images, attachments);
                } catch (JSONException e) {
                    // Only a JSONException is caught and logged; the snapshot is then not sent.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Drops from the incoming list each item for which some existing attachment's compareTo
     * returns true, then appends the rest; for example existing [A] and incoming [A2, B], where A
     * matches A2, leaves [A, B].
     */
    public void mergeAttachments(List<Attachment> currentAttachements) {
        Iterator<Attachment> iterator = currentAttachements.iterator();
        while (iterator.hasNext()){
            Attachment currentAttachment = iterator.next();
            for (Attachment attachment : attachments) {
                if(attachment.compareTo(currentAttachment)){
                    // Removing through the iterator mutates the caller's list, so it must be a
                    // modifiable list.
                    iterator.remove();
                    break;
                }
            }
        }
        // Survivors keep their incoming order and go after the existing attachments.
        attachments.addAll(currentAttachements);
    }
    //endregion

    //region 图片相关
    private String photoName;
    /**
     * Set by openCamera and read when the camera returns; the camera writes the photo straight to
     * this file.
     */
    private File photoFile;

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean refresh = false;

        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                ImageItem imageItem = new ImageItem();
                // Uses the file chosen in openCamera, since the camera wrote the picture there.
                imageItem.setImagePath(photoFile.getPath());
                AbstractReplyActivity.this.images.add(imageItem);
                imageCount++;
                refresh = true;
            }
        } else if (requestCode == REQUEST_ALBUM) {
            if (resultCode == Activity.RESULT_OK) {
                List<ImageItem> pics = (List<ImageItem>) data.getSerializableExtra("selectedBmp");
                if (pics != null) {
                    AbstractReplyActivity.this.images.addAll(pics);
                    // imageCount follows the full list size after an album pick, not just the
                    // newly added pictures.
                    imageCount = images.size();
                    refresh = true;
                }
            }
        } else if (requestCode == REQUEST_NOTE) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<Note> notes = data.getParcelableArrayListExtra("listSelectedNote");
                ArrayList<NoteBook> bookList = data.getParcelableArrayListExtra("listSelectedNoteBook");
                // Notes and notebooks are merged separately but trigger only one send through
                // refresh.
                if (notes != null && !notes.isEmpty()) {
                    refresh = true;
                    mergeAttachments(convertNotes(notes));
                }
                if (bookList != null && !bookList.isEmpty()) {
                    refresh = true;
                    mergeAttachments(convertNoteBooks(bookList));
                }
            }
        } else if (requestCode == REQUEST_RESOURCE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Bundle bundle = data.getBundleExtra("data");
                    if (bundle != null) {
                        ArrayList<Resource> res = bundle.getParcelableArrayList("selectedResource");
                        if (res != null && !res.isEmpty()) {
                            // Resources are converted with the current user and sent at once.
                            mergeAttachments(convertResources(res));
                            onContentReady(content, atText, atList, images, attachments);
                        }
                    }
                }
            }
        } else if (requestCode == REQUEST_FANYA) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // Serves both web pages that use REQUEST_FANYA; a null list leaves attachments
                    // untouched.
                    List<Attachment> resultAttachments = data.getParcelableArrayListExtra("attachmentList");
                    if (resultAttachments != null) {
                        mergeAttachments(resultAttachments);
                        onContentReady(content, atText, atList, images, attachments);
                    }
                }
            }
        } else if (requestCode == REQUEST_RED_PACKET) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // A single red-packet attachment is wrapped in a list so it goes through the
                    // usual duplicate check.
                    Attachment attachment = data.getParcelableExtra("attachment");
                    if (attachment != null) {
                        List<Attachment> redPacketAttachments = new ArrayList<Attachment>();
                        redPacketAttachments.add(attachment);
                        mergeAttachments(redPacketAttachments);
                        onContentReady(content, atText, atList, images, attachments);
                    }
                }
            }
        } else if (requestCode == REQUEST_CLOUD_EDIT) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    ArrayList<ConversationInfo> conversations = data.getParcelableArrayListExtra("selectedItems");
                    if (conversations != null) {
                        // Each selected conversation becomes one attachment before merging.
                        List<Attachment> files = convertConversations(conversations);
                        mergeAttachments(files);
                        onContentReady(content, atText, atList, images, attachments);
                    }
                }
            }
        } else if (requestCode == REQUEST_CLOUD_PICK) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Bundle bundle = data.getBundleExtra("data");
                    if (bundle != null) {
                        // Cloud files come from the nested "data" bundle under
                        // "selectedCloudList".
                        ArrayList<ForwardCloudFile> files = bundle.getParcelableArrayList("selectedCloudList");
                        if (files != null) {
                            mergeAttachments(convertCloudFiles(files));
                            onContentReady(content, atText, atList, images, attachments);
                        }
                    }
                }
            }
        } else if (requestCode == REQUEST_WEB_VIEW) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The "value" string is parsed with the current user; the files are merged but
                    // no send follows and refresh stays false.
                    ArrayList<ForwardCloudFile> files = CloudDiskParser.parseCloudFiles
                            (data.getStringExtra("value"),
                                    LoginManager.getInstance(AbstractReplyActivity.this).getCurrentUser());
                    if (files != null) {
                        mergeAttachments(convertCloudFiles(files));

                    }
                }
            }
        } else if (requestCode == REQUEST_REMIND) {
            //自定义提醒
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    RemindBean reminder = (RemindBean) data.getSerializableExtra("reminder");
                    if (reminder != null) {
                        AttRemind att_remind = new AttRemind();

                        // The reminder's fields are copied into an AttRemind, which also keeps the
                        // whole RemindBean.
                        att_remind.setHappenTime(reminder.happenTime);
                        att_remind.setRemindContent(reminder.remindContent);
                        att_remind.setCreatTime(reminder.getCreatTime());
                        att_remind.setRemindId(reminder.getId());
                        att_remind.setRemindTime(reminder.getRemindTime());
                        att_remind.setRemindBean(reminder);

                        Attachment attachment = new Attachment();
                        // Wrapped in a new Attachment of this type and added through
                        // addRemindAttachment like the folder-picker result.
                        attachment.setAttachmentType(27);
                        attachment.setAtt_remind(att_remind);
                        addRemindAttachment(attachment);
                        onContentReady(content, atText, atList, images, attachments);
                    }
                }
            }
        } else if (requestCode == REQUEST_WEB_APP) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The "attachment" extra may be null; addRemindAttachment then merges nothing,
                    // but the snapshot is still sent.
                    addRemindAttachment((Attachment) data.getParcelableExtra("attachment"));
                    onContentReady(content, atText, atList, images, attachments);
                }
            }
        }
        if (refresh) {
            // Single send for the camera, album and note branches, after all their merges.
            onContentReady(content, atText, atList, images, attachments);
        }
    }

    private void addRemindAttachment(Attachment attachment) {
        // noteHelper handles the attachment first, even when it is null; for a non-null one its
        // collected attachments are merged, then cleared so a later call does not merge them
        // again.
        noteHelper.handleAttachment(attachment, new AttachmentCallback(
                AbstractReplyActivity.this));
        if (attachment != null) {
            mergeAttachments(noteHelper.getAttachments());
            noteHelper.clear();
        }
    }

    private List<Attachment> convertCloudFiles(ArrayList<ForwardCloudFile> files) {
        List<Attachment> attachments = new ArrayList<Attachment>();
        for (ForwardCloudFile file : files) {
            // The current user is looked up for each file in turn.
            Attachment att = ForwardHelper.toAttachment(file,
                    LoginManager.getInstance(AbstractReplyActivity.this).getCurrentUser());
            attachments.add(att);
        }
        return attachments;
    }

    private List<Attachment> convertConversations(ArrayList<ConversationInfo> conversations) {
        List<Attachment> attachments = new ArrayList<Attachment>();
        for (ConversationInfo conversation : conversations) {
            // One attachment per conversation, in selection order.
            Attachment att = ForwardHelper.toAttachment(conversation);
            attachments.add(att);
        }
        return attachments;
    }

    /**
     * Package-private so other classes in this package can convert a group selection the same way.
     */
    List<Attachment> convertGroups(ArrayList<Group> groups) {
        List<Attachment> attachments = new ArrayList<Attachment>();
        for (Group group : groups) {
            Attachment att = ForwardHelper.toAttachment(group);
            attachments.add(att);
        }
        return attachments;
    }

    private List<Attachment> convertNotes(List<Note> notes) {
        List<Attachment> attachments = new ArrayList<Attachment>();
        // The current user is fetched once and reused for every note.
        UserInfo userInfo = LoginManager.getInstance(this).getCurrentUser();
        for (Note note : notes) {
            Attachment att = ForwardHelper.toAttachment(this, note, userInfo);
            attachments.add(att);
        }
        return attachments;
    }

    private List<Attachment> convertNoteBooks(List<NoteBook> books) {
        List<Attachment> attachments = new ArrayList<Attachment>();
        for (NoteBook book : books) {
            // Notebooks are converted without user data.
            Attachment att = ForwardHelper.toAttachment(book);
            attachments.add(att);
        }
        return attachments;
    }

    private List<Attachment> convertResources(List<Resource> resources) {
        List<Attachment> attachments = new ArrayList<Attachment>();
        UserInfo userInfo = LoginManager.getInstance(this).getCurrentUser();
        // Same pattern as convertNotes: one user lookup, one attachment per resource.
        for (Resource resource : resources) {
            Attachment att = ForwardHelper.toAttachment(resource, userInfo);
            attachments.add(att);
        }
        return attachments;
    }

    //endregion
    @Override
    protected void onDestroy() {
        // Releases the shared group-selection manager, and with it the reference to this
        // activity's listener, before the activity is torn down.
        GroupSelectionManager.getInstance().release();
        super.onDestroy();
    }

    /**
     * Generic loader callbacks that create a DataLoader from the given args and route its result
     * through dispatchLoadResult.
     */
    public class DataLoaderCallback implements LoaderManager.LoaderCallbacks {
        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            return new DataLoader(AbstractReplyActivity.this, args);
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            onDataLoaded((Loader<Result>) loader, (Result) data);
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }

        public void onDataLoaded(Loader<Result> loader, Result data) {
            // The loader is destroyed before its result is handled, so the same id can be started
            // again cleanly.
            loaderManager.destroyLoader(loader.getId());
            dispatchLoadResult(loader.getId(), data);
        }
    }

    // 回复加载完毕
    final class ReplyLoaderCallback implements LoaderManager.LoaderCallbacks {
        /**
         * The prepared request and the sent text, mentions and attachments are kept so the answer
         * can be turned into a local reply.
         */
        MultipartEntity entity;
        String content;
        List<AtToInfo> atList;
        List<Attachment> attachments;

        ReplyLoaderCallback(MultipartEntity entity, String content,
                            List<AtToInfo> atList, List<Attachment> attachments) {
            this.entity = entity;
            this.content = content;
            this.atList = atList;
            this.attachments = attachments;
        }

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            // Only REPLY_LOADER_ID yields a loader, which posts entity and parses the answer as
            // ReplyResult; any other id gets null.
            if (id == REPLY_LOADER_ID) {
                return new DepDataLoader<ReplyResult>(AbstractReplyActivity.this, args,
                        entity, ReplyResult.class, false);
            }
            return null;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            // The raw callback types are cast to the typed loader and TData result before
            // handling.
            onReplyLoaded((Loader<TData<ReplyResult>>) loader, (TData<ReplyResult>) data);
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }


        public void onReplyLoaded(Loader<TData<ReplyResult>> loader,
                                  TData<ReplyResult> result) {
            hideLoading();
            // Loading is hidden and the loader dropped before the result is checked, so failures
            // also leave room for a fresh send.
            loaderManager.destroyLoader(REPLY_LOADER_ID);
            // A result code of 1 means the server accepted the reply; anything else takes the
            // error path.
            if (result.getResult() == 1) {
                pendingReplyId = null;
                // Even an accepted request counts as failed when there is no data or the reply id
                // is 0.
                if (result.getData() == null
                        || result.getData().getReplyId() == 0) {
                    onSendFailed("服务器未返回数据");
                } else {
                    onSendSuccess(result.getMsg());
                    // Only new replies run the red-packet hook here; edits run it inside
                    // finishWithEditedReply.
                    if (!hasUnsavedContent() && attachments != null && attachments.size() == 1) {
                        Attachment attItem = attachments.get(0);
                        if (attItem.getAttachmentType() == 19 && attItem.getAtt_red_packet() != null) {
                            AttRedPacket att_red_packet = attItem.getAtt_red_packet();
                            onRedPacketAttached(att_red_packet, result.getData());
                        }
                    }
                    // Subclasses see the final attachment list before the activity finishes.
                    onAttachmentsChanged(attachments);
                    if (!hasUnsavedContent()) {
                        finishWithNewReply(result, content, atList, attachments);
                    } else {
                        finishWithEditedReply(result, content, attachments);
                    }
                }
            } else {
                String errMsg = result.getErrorMsg();
                if (StringUtils.isEmpty(errMsg)) {
                    // Used when the server gives no error message.
                    errMsg = "抱歉，回复发表失败~~(>_<)~~，请稍后再试";
                }
                onSendFailed(errMsg);
            }
        }
    }



    /**
     * Answer of a reply that carries one file (started by ReplyFragment through
     * UploadLoaderRunnable); the file's name stands as the reply text.
     */
    final class UploadLoaderCallbacks implements LoaderManager.LoaderCallbacks<TData<ReplyResult>> {
        /**
         * Only entity and fileName are read in this class; the file name becomes the new reply's
         * content.
         */
        final MultipartEntity entity;
        final String filePath;
        final String fileName;
        final String fileType;

        UploadLoaderCallbacks(MultipartEntity entity, String filePath, String fileName, String fileType) {
            this.entity = entity;
            this.filePath = filePath;
            this.fileName = fileName;
            this.fileType = fileType;
        }

        @Override
        public Loader<TData<ReplyResult>> onCreateLoader(int id, Bundle args) {
            // Creates the request loader whatever id it is given.
            return new DepDataLoader<ReplyResult>(AbstractReplyActivity.this, args, entity, ReplyResult.class, false);
        }

        @Override
        public void onLoadFinished(Loader<TData<ReplyResult>> loader, TData<ReplyResult> result) {
            hideLoading();
            loaderManager.destroyLoader(REPLY_LOADER_ID);
            // Null-safe: a missing result or missing data counts as failure.
            if (result != null && result.getResult() == 1 && result.getData() != null) {
                pendingReplyId = null;
                // Finishes as a new reply with empty mention and attachment lists.
                finishWithNewReply(result, fileName, new ArrayList<AtToInfo>(), new ArrayList<Attachment>());
            } else {
                // Failure only shows a toast, with a default naming the file, and the activity
                // stays open.
                String errMsg = result != null ? result.getErrorMsg() : null;
                if (StringUtils.isEmpty(errMsg)) {
                    errMsg = "抱歉，" + fileName + "发送失败，请稍后再试";
                }
                ToastUtils.showToast(AbstractReplyActivity.this, errMsg);
            }
        }

        @Override
        public void onLoaderReset(Loader<TData<ReplyResult>> loader) {
        }
    }

    /**
     * Called with the sent attachment list after a successful send through ReplyLoaderCallback,
     * just before the activity finishes.
     */
    protected abstract void onAttachmentsChanged(List<Attachment> list);

    /**
     * Called after a successful send whose single attachment carries red-packet data, both for new
     * replies and for edits.
     */
    protected abstract void onRedPacketAttached(AttRedPacket att_red_packet, ReplyResult data);
}
