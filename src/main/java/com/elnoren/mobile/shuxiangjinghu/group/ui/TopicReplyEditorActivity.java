/*
 * Hosts a reply editor for one group topic. It either writes a new reply (to the topic, or to one
 * floor via parentReply) or changes an existing reply passed in as editReply. onCreate builds the
 * editor's arguments from a saved draft or from the reply being edited. Each editor action saves
 * the current text, mentions, images and attachments in fields and then opens one picker. When a
 * picker returns, onActivityResult merges what was picked into those shared lists and sends
 * everything through onContentReady, which starts TopicReplySubmitTask on a new Thread.
 * Package-visible helpers build the request URL and multipart parts, and ReplyLoaderCallbacks
 * turns the server answer into a result Intent before finishing; unsent new replies are kept as
 * drafts per user and group in TopicReplyCacheDao.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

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
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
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
import com.elnoren.mobile.shuxiangjinghu.group.GroupCache;
import com.elnoren.mobile.shuxiangjinghu.group.ReplyResult;
import com.elnoren.mobile.shuxiangjinghu.group.Topic;
import com.elnoren.mobile.shuxiangjinghu.group.TopicImage;
import com.elnoren.mobile.shuxiangjinghu.group.TopicReply;
import com.elnoren.mobile.shuxiangjinghu.group.TopicReplyCache;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupSelectionManager;
import com.elnoren.mobile.shuxiangjinghu.group.dao.TopicReplyCacheDao;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.note.Note;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.note.bean.AttRemind;
import com.elnoren.mobile.shuxiangjinghu.note.ui.FolderPickerActivity;
import com.elnoren.mobile.shuxiangjinghu.note.ui.NoteListFragment;
import com.elnoren.mobile.shuxiangjinghu.redpaper.RedPaperParam;
import com.elnoren.mobile.shuxiangjinghu.redpaper.RedPaperSender;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.ResourceSelectorFragment;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.elnoren.reminder.activity.AddRemindActivity;
import com.elnoren.reminder.bean.RemindBean;
import com.elnoren.reminder.util.RemindHelper;
import com.elnoren.util.StoragePaths;
import com.fanzhou.common.ImageItem;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.loader.DepDataLoader;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;
import com.fanzhou.to.TData;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;
import com.google.gson.Gson;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The mode is set by editReply: hasUnsavedContent() only tests editReply for non-null, so every
 * "if (hasUnsavedContent())" below means "editing an existing reply". A non-null parentReply means
 * the reply targets a floor rather than the topic itself.
 */
public class TopicReplyEditorActivity extends ReplyBaseActivity {
    /**
     * LOADER_REPLY_ID is the id ReplyLoaderCallbacks builds a DepDataLoader for.
     * LOADER_RESULT_CODE is the only id dispatchLoadResult acts on; results for any other id are
     * dropped.
     */
    private static final int LOADER_REPLY_ID = 0xff23;
    private static final int LOADER_RESULT_CODE = 0xee01;

    /**
     * Each onActivityResult branch matches exactly one of these request codes. All of them stay
     * below 65536, because the support FragmentActivity rejects startActivityForResult codes that
     * use more than the lower 16 bits.
     */
    private static final int REQUEST_CAMERA = 65508;
    private static final int REQUEST_ALBUM = 65509;
    private static final int REQUEST_NOTE = 65510;
    private static final int REQUEST_RESOURCE = 65511;
    private static final int REQUEST_WEB = 65512;
    private static final int REQUEST_RED_PAPER = 65513;
    private static final int REQUEST_CHAT = 65515;
    private static final int REQUEST_CLOUD_EDIT = 65516;
    private static final int REQUEST_WEB_VIEWER = 65517;
    private static final int REQUEST_REMIND = 65440;
    private static final int REQUEST_NOTE_BOOK = 65441;

    /**
     * Passed unchanged to the editor under "inputType" by prepareEditorBundle.
     */
    private int inputType;
    private Group group;
    private Topic topic;
    /**
     * Null when replying to the topic. putCachedDraft may fill it from a saved draft. It selects
     * the floor hint, the replyId parameter and the source of mentions in onReplySuccess.
     */
    private TopicReply parentReply;
    /**
     * Non-null switches the whole screen to edit mode: edit hint and history content, the edit
     * URL, the rid parameter, and no draft caching.
     */
    private TopicReply editReply;
    private String flagInfo;
    /**
     * When true, putCachedDraft never restores a floor target from the draft, so the reply stays
     * aimed at the topic.
     */
    private boolean replyBody;
    /**
     * Sent to the server as the maxW query parameter in buildParams.
     */
    private int resultImageWidth;
    private TopicReplyCacheDao replyCacheDao;
    private UserInfo userInfo;
    /**
     * Created lazily in buildParams and cleared only after a successful send in deliverReply.
     * Every attempt after a failure therefore carries the same uuid value.
     */
    private UUID requestUuid;
    /** 图片保存字段 */
    private File photoFile;
    private String photoFileName;
    private int imageCount;

    /**
     * Text and mentions saved by storeReplyContent before a picker opens. They are passed to
     * onContentReady when the picker returns, because the editor state does not travel through the
     * picker's Intent.
     */
    String contentText;
    String atToText;
    List<AtToInfo> atToList;

    /**
     * Registered on the GroupSelectionManager singleton by openGroupBranch; onDestroy releases the
     * manager again.
     */
    private GroupSelectionManager.GroupSelectionListener groupBranchListener = new GroupSelectListener(this);
    private View container;
    LoaderManager loaderManager;
    Handler handler = new Handler();

    /**
     * The same limit goes to the editor bundle as imageMaxCount and to the album picker as
     * imgMaxSize.
     */
    private int maxImageCount = 9;
    /**
     * Shared working lists. storeReplyContent replaces them, picker results in onActivityResult
     * append to them, and addAttachments drops incoming attachments that compareTo an existing
     * one.
     */
    ArrayList<Attachment> attachments = new ArrayList<Attachment>();
    ArrayList<ImageItem> images = new ArrayList<ImageItem>();

    /**
     * Every input is read from the "args" bundle extra, so a launch without that bundle fails at
     * extras.getBoolean. When group or topic is missing, no container, user, DAO or editor is set
     * up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loaderManager = getSupportLoaderManager();
        Bundle extras = getIntent().getBundleExtra("args");
        replyBody = extras.getBoolean("replyBody");
        inputType = extras.getInt("inputType");
        group = extras.getParcelable("group");
        topic = extras.getParcelable("topic");
        parentReply = extras.getParcelable("parentReply");
        editReply = extras.getParcelable("editReply");
        resultImageWidth = extras.getInt("resultImageWidth");
        flagInfo = extras.getString("flagInfo");

        if (group != null && topic != null) {
            container = findViewById(R.id.container);
            userInfo = LoginManager.getInstance(this).getCurrentUser();
            replyCacheDao = new TopicReplyCacheDao(this);

            // This must run after replyCacheDao and userInfo are assigned, because in new-reply
            // mode it queries the draft cache with them.
            prepareEditorBundle();
        }
    }

    /**
     * Each onSubmit* callback first saves the current text, mentions, images and attachments
     * through storeReplyContent, then opens one picker. That picker's result, handled in
     * onActivityResult, merges into the saved state and triggers the send. This one opens the
     * camera.
     */
    @Override
    public void onSubmitReply(String inputText, String atToText, List<AtToInfo> formattedAtTos, List<ImageItem> images, List<Attachment> attachments) {
        storeReplyContent(inputText, atToText, formattedAtTos, images, attachments);
        openCamera();
    }

    /**
     * The album picker receives the current images list, so it starts from what is already chosen.
     */
    @Override
    public void onSubmitNote(String inputText, String atToText, List<AtToInfo> formattedAtTos, List<ImageItem> images, List<Attachment> attachments) {
        storeReplyContent(inputText, atToText, formattedAtTos, images, attachments);
        openAlbum();
    }

    @Override
    public void onSubmitTopic(String inputText, String atToText, List<AtToInfo> formattedAtTos, List<ImageItem> images, List<Attachment> attachments) {
        storeReplyContent(inputText, atToText, formattedAtTos, images, attachments);
        openNotePicker();
    }

    @Override
    public void onSubmitComment(String inputText, String atToText, List<AtToInfo> formattedAtTos, List<ImageItem> images, List<Attachment> attachments) {
        storeReplyContent(inputText, atToText, formattedAtTos, images, attachments);
        openResourceSelector();
    }

    @Override
    public void onSubmitDraft(String inputText, String atToText, List<AtToInfo> formattedAtTos, List<ImageItem> images, List<Attachment> attachments) {
        storeReplyContent(inputText, atToText, formattedAtTos, images, attachments);
        openFanYaWebApp();
    }

    @Override
    public void onSubmitQuestion(String inputText, String atToText, List<AtToInfo> formattedAtTos, List<ImageItem> images, List<Attachment> attachments) {
        storeReplyContent(inputText, atToText, formattedAtTos, images, attachments);
        openWebAppViewer();
    }

    @Override
    public void onSubmitAnswer(String inputText, String atToText, List<AtToInfo> formattedAtTos, List<ImageItem> images, List<Attachment> attachments) {
        storeReplyContent(inputText, atToText, formattedAtTos, images, attachments);
        openBbsWebApp();
    }

    @Override
    public void onSubmitPost(String inputText, String atToText, List<AtToInfo> formattedAtTos, List<ImageItem> images, List<Attachment> attachments) {
        storeReplyContent(inputText, atToText, formattedAtTos, images, attachments);
        openRedPaperChooser();
    }

    @Override
    public void onSubmitRemark(String inputText, String atToText, List<AtToInfo> formattedAtTos, List<ImageItem> images, List<Attachment> attachments) {
        storeReplyContent(inputText, atToText, formattedAtTos, images, attachments);
        openGroupBranch();
    }

    @Override
    public void onSubmitFeedback(String inputText, String atToText, List<AtToInfo> formattedAtTos, List<ImageItem> images, List<Attachment> attachments) {
        storeReplyContent(inputText, atToText, formattedAtTos, images, attachments);
        openChatSelector();
    }

    /**
     * Unlike the other callbacks, this opens an in-page CloudDiskMenu anchored on the container
     * view instead of a new screen.
     */
    @Override
    public void onSubmitForward(String inputText, String atToText, List<AtToInfo> formattedAtTos, List<ImageItem> images, List<Attachment> attachments) {
        storeReplyContent(inputText, atToText, formattedAtTos, images, attachments);
        showCloudDiskPicker();
    }

    @Override
    public void onSubmitReport(String inputText, String atToText, List<AtToInfo> formattedAtTos, List<ImageItem> images, List<Attachment> attachments) {
        storeReplyContent(inputText, atToText, formattedAtTos, images, attachments);
        openAddRemind();
    }

    @Override
    public void onSubmitShare(String inputText, String atToText, List<AtToInfo> formattedAtTos, List<ImageItem> images, List<Attachment> attachments) {
        storeReplyContent(inputText, atToText, formattedAtTos, images, attachments);
        openNoteSelector();
    }

    /**
     * Null or empty images, attachments or mention lists leave the earlier values untouched rather
     * than clearing them. Example: after images was stored as [p1], a call with [] keeps
     * this.images as [p1]. The two text fields are always overwritten, even with null.
     */
    private void storeReplyContent(String inputText, String atToText, List<AtToInfo> formattedAtTos, List<ImageItem> images, List<Attachment> attachments) {
        this.contentText = inputText;
        this.atToText = atToText;
        if (images != null && !images.isEmpty()) {
            this.images.clear();
            this.images.addAll(images);
        }
        if (attachments != null && !attachments.isEmpty()) {
            this.attachments.clear();
            this.attachments.addAll(attachments);
        }
        if (formattedAtTos != null && !formattedAtTos.isEmpty()) {
            this.atToList = new ArrayList<AtToInfo>(formattedAtTos);
        }
    }

    /**
     * Builds the arguments for initFragment. Edit mode seeds the editor from editReply, turning
     * each server picture into an ImageItem flagged fromServer that has only its URL. New-reply
     * mode first restores any draft and then picks the hint. In both modes isFromMain and the
     * group are added only when no floor is targeted.
     */
    private void prepareEditorBundle() {
        Bundle args = new Bundle();
        //保存输入状态
        args.putInt("inputType", inputType);
        if (hasUnsavedContent()) {// 下面两个状态为编辑框初始化内容
            args.putString("hintText", "编辑" + editReply.getCreater_name() + "的回复");
            args.putString("historyText", editReply.getContent());
            if (parentReply == null) { //回复贴子
                args.putInt("imageMaxCount", maxImageCount);
                args.putBoolean("isFromMain", true);
                args.putParcelable("group", group);
            } else {//回复贴子中的某一楼
                args.putInt("imageMaxCount", maxImageCount);
            }
            List<TopicImage> imgs = editReply.getImg_data();
            if (imgs != null && !imgs.isEmpty()) {
                ArrayList<ImageItem> list = new ArrayList<ImageItem>();
                for (TopicImage img : imgs) {
                    ImageItem item = new ImageItem();
                    item.setFromServer(true);
                    item.setImgUrl(img.getImgUrl());
                    list.add(item);
                }
                args.putParcelableArrayList("historyImages", list);
            }
        } else {
            // This call has to stay before the parentReply check below. putCachedDraft can set
            // parentReply from the draft, which switches the hint to the floor form and leaves out
            // isFromMain. Moving the call later would show the topic hint for a floor draft.
            this.putCachedDraft(args);

            if (parentReply == null) {// 下面两个状态为编辑框初始化内容
                args.putString("hintText", getString(R.string.topiclist_code_Comments));//评论贴子
                args.putInt("imageMaxCount", maxImageCount);
                args.putBoolean("isFromMain", true);
                args.putParcelable("group", group);
            } else {
                args.putString("hintText", getString(R.string.topiclist_code_Reply) + parentReply.getCreater_name());//回复楼层
                args.putInt("imageMaxCount", maxImageCount);
            }
        }
        initFragment(args);
    }

    /**
     * Drafts are keyed only by user id and group id. The floor target is restored only when
     * parentReply is still null, replyBody is false, the cached topic id equals this topic's id,
     * and the cached parent id is positive. The text and pictures go into args whenever a draft
     * row exists.
     */
    private void putCachedDraft(Bundle args) {
        // A null group id or the id "0" disables draft storage entirely. onFinishWithImages
        // applies the same test before saving.
        if (group == null || group.getId() == null || group.getId().equals("0")) {
            return;
        }

        TopicReplyCache replyCache = replyCacheDao.query(userInfo.getId(), group.getId());
        if (replyCache != null) {
            // 从缓存还原
            if (parentReply == null && !replyBody) {
                if (replyCache.getTopicId() == topic.getId() && replyCache.getParentId() > 0) {
                    // The rebuilt parentReply carries only an id and a creator name. Those are the
                    // only fields read from it here: the hint text, buildParams' replyId and the
                    // draft save.
                    parentReply = new TopicReply();
                    parentReply.setId(replyCache.getParentId());
                    parentReply.setCreater_name(replyCache.getParentName());
                }
            }

            args.putString("historyText", replyCache.getContent());

            // The string read here is what onFinishWithImages stores: a JSON array with one URL or
            // local path per picture, or an empty string when there were none.
            List<ImageItem> cachedImages = parseImagePaths(replyCache.getImages());
            if (!cachedImages.isEmpty()) {
                ArrayList<ImageItem> list = new ArrayList<ImageItem>();
                list.addAll(cachedImages);
                args.putParcelableArrayList("historyImages", list);
            }
        }
    }

    /**
     * True exactly when an existing reply is being edited; it does not reflect whether the text
     * changed.
     */
    @Override
    protected boolean hasUnsavedContent() {
        return editReply != null;
    }

    /**
     * Every picker result ends here with the merged state. The previous reply loader is destroyed
     * first, so a later load under LOADER_REPLY_ID is built afresh rather than reusing the
     * finished one. The submission runs in TopicReplySubmitTask on a separate Thread, off the UI
     * thread.
     */
    @Override
    protected void onContentReady(String inputText, String atToText, List<AtToInfo> formattedAtTos, List<ImageItem> images, List<Attachment> attachments) {
        showLoading();
        loaderManager.destroyLoader(LOADER_REPLY_ID);
        new Thread(new TopicReplySubmitTask(this, images, inputText, atToText, attachments, formattedAtTos)).start();
    }

    /**
     * Collects only attachments of type 27, the type onActivityResult gives reminder attachments,
     * and returns early when there are no attachments at all. The topic is turned into an
     * attachment and serialized to JSON once. For an edit, each reminder is linked by its creation
     * time; a new reply links all reminder beans in one batch. If attachments exist but none has
     * type 27, the linking still runs with empty lists.
     */
    private void scheduleReminders() {
        List<Attachment> remindAtts = new ArrayList<>();
        List<RemindBean> beanList = new ArrayList<>();
        if (attachments != null && !attachments.isEmpty()) {
            for (Attachment att : attachments) {
                if (att.getAttachmentType() == 27) {
                    remindAtts.add(att);
                    beanList.add(att.getAtt_remind().getRemindBean());
                }
            }
        } else {
            return;
        }

        Attachment topicAtt = ForwardHelper.topicToAttachment(topic);
        String attString = JsonHelper.getGson().toJson(topicAtt);

        if (hasUnsavedContent()) {
            for (Attachment remindAtt : remindAtts) {
                RemindHelper.attachToRemind(this, Long.valueOf(remindAtt.getAtt_remind().getCreatTime()), attString);
            }
        } else {
            RemindHelper.attachToReminds(this, beanList, attString);
        }
    }

    /**
     * Server pictures are not uploaded again; each URL gets a trailing ";", so server pictures "a"
     * and "b" give "a;b;". Local pictures go through compressImage and are added as "files" parts.
     * A local picture is skipped when compression returns an empty path or the file does not
     * exist.
     */
    void addImageParts(MultipartEntity entity, List<ImageItem> images) throws Exception {
        String url = "";
        for (ImageItem item : images) {
            if (item.isFromServer()) {
                url += item.getImgUrl() + ";";
            } else {
                String path = compressImage(item.getImagePath());
                if (!StringUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file.exists()) {
                        entity.addPart("files", new FileBody(file));
                    }
                }
            }
        }

        // With no server pictures the value becomes ";" rather than empty. Only edit requests send
        // files_url, so an edit that removes every old picture still sends a non-empty value.
        url = StringUtils.isEmpty(url) ? ";" : url;
        if (hasUnsavedContent()) {
            entity.addPart("files_url", new StringBody(url, Charset.forName("UTF-8")));
        }
    }

    /**
     * The content part is always sent, as "" when null. atTo and flagInfo are added only when
     * non-empty, and every text part is encoded as UTF-8 so non-ASCII text keeps its characters.
     */
    void addTextParts(MultipartEntity entity, String content, String atToText) throws Exception {
        if (content == null) content = "";
        entity.addPart("content", new StringBody(content, Charset.forName("UTF-8")));
        if (!StringUtils.isEmpty(atToText)) {
            entity.addPart("atTo", new StringBody(atToText, Charset.forName("UTF-8")));
        }
        if (!StringUtils.isEmpty(flagInfo)) {
            entity.addPart("flagInfo", new StringBody(flagInfo, Charset.forName("UTF-8")));
        }
    }

    /**
     * The whole list goes into one "attachment" part as a Gson JSON array; nothing is added for
     * null or empty.
     */
    final void addAttachmentPart(MultipartEntity entity, List<Attachment> attachments) throws UnsupportedEncodingException {
        if (attachments == null || attachments.size() == 0) return;

        String json = JsonHelper.getGson().toJson(attachments);
        entity.addPart("attachment", new StringBody(json, Charset.forName("UTF-8")));
    }

    /**
     * The query always carries uuid, uid, topicId and maxW. rid is added in edit mode and replyId
     * when a floor is targeted. Edit mode selects the edit endpoint; otherwise the reply endpoint
     * is used.
     */
    final String buildParams() {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

        // Keeping the existing uuid makes a retry after a failed send carry the same value.
        // deliverReply clears it on success, so the next reply gets a fresh one.
        if (requestUuid == null) {
            requestUuid = UUID.randomUUID();
        }
        params.add(new BasicNameValuePair("uuid", requestUuid.toString()));
        params.add(new BasicNameValuePair("uid", userInfo.getId()));
        params.add(new BasicNameValuePair("topicId", "" + topic.getId()));
        if (hasUnsavedContent()) {
            params.add(new BasicNameValuePair("rid", "" + editReply.getId()));
        }
        if (parentReply != null) {
            params.add(new BasicNameValuePair("replyId", "" + parentReply.getId()));
        }
        params.add(new BasicNameValuePair("maxW", "" + resultImageWidth));

        return hasUnsavedContent() ? ApiUrls.getEditReplyUrl(params) : ApiUrls.getReplyUrl(params);
    }

    /**
     * Clears the draft and marks GroupCache dirty. It then builds a local TopicReply from the sent
     * content plus the server's id and pictures, and returns it in the result Intent. Topic-level
     * replies take floor, avatar, unit name and mentions from the server. Floor replies copy the
     * local mention list, so atTo must be non-null on that path.
     */
    private void onReplySuccess(TData<ReplyResult> result, String content, List<AtToInfo> atToList, List<Attachment> replyAttachments) {
        replyCacheDao.delete(userInfo.getId(), group.getId());
        GroupCache.getInstance().markDirty();

        ReplyResult replyResult = result.getData();

        TopicReply reply = new TopicReply();
        reply.setId(replyResult.getReplyId());
        reply.setContent(content);
        reply.setCreate_time(System.currentTimeMillis());
        // parseInt needs the user id to be decimal text that fits in an int; otherwise it throws
        // NumberFormatException.
        reply.setCreater_id(Integer.parseInt(userInfo.getId()));
        reply.setCreater_name(userInfo.getRealName());
        reply.setImg_data(replyResult.getImg_data());
        reply.setAttachment(replyAttachments);

        if (parentReply == null) {
            reply.setPhoto(userInfo.getAvatarUrl());
            reply.setFloor(replyResult.getFloor());
            reply.setCreaterFacility(LoginManager.getInstance(this).getCurrentUnit().getName());
            reply.setAtTo(replyResult.getAtTo());
        } else {
            List<AtToInfo> atTos = new ArrayList<>();
            atTos.addAll(atToList);
            reply.setAtTo(atTos);
        }

        // Only the first attachment is checked. A red packet (type 19 with red-packet data) there
        // is linked to the new reply through RedPaperSender. Example: [note, red packet] is not
        // linked; [red packet, note] is.
        if (this.attachments != null && !this.attachments.isEmpty()) {
            Attachment attachment = this.attachments.get(0);
            if (attachment.getAttachmentType() == 19 && attachment.getAtt_red_packet() != null) {// 发红包成功
                RedPaperSender.attachToReply(group, topic, reply, this.attachments);
            }
        }

        // The caller reads the "reply" extra plus an "args" bundle holding resultStatus 1 and the
        // raw server JSON.
        Intent intent = new Intent();
        intent.putExtra("reply", reply);

        Bundle args = new Bundle();
        args.putInt("resultStatus", 1);
        args.putString("resultJson", result.getJson());
        intent.putExtra("args", args);
        this.setResult(RESULT_OK, intent);

        finish();
    }

    /**
     * Updates editReply in place with the new content and the server's pictures, update text and
     * mentions, then shows the server message. It applies the same first-attachment red-packet
     * rule as onReplySuccess. It returns only the "reply" extra, without the args bundle that
     * onReplySuccess adds.
     */
    private void onEditSuccess(TData<ReplyResult> result, String content, List<Attachment> replyAttachments) {
        replyCacheDao.delete(userInfo.getId(), group.getId());

        this.editReply.setContent(content);
        this.editReply.setImg_data(result.getData().getImg_data());
        this.editReply.setUpdateText(result.getData().getUpdateText());
        this.editReply.setAtTo(result.getData().getAtTo());
        this.editReply.setAttachment(replyAttachments);
        ToastUtils.showText(this, result.getMsg());

        if (this.attachments != null && !this.attachments.isEmpty()) {
            Attachment attachment = this.attachments.get(0);
            if (attachment.getAttachmentType() == 19 && attachment.getAtt_red_packet() != null) {// 发红包成功
                RedPaperSender.attachToReply(group, topic, editReply, this.attachments);
            }
        }

        Intent intent = new Intent();
        intent.putExtra("reply", this.editReply);
        this.setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The draft is removed here only for new replies; in edit mode onFinishWithImages never writes
     * one.
     */
    @Override
    public void onSendSuccess(String logString) {
        super.onSendSuccess(logString);
        if (!hasUnsavedContent()) {
            replyCacheDao.delete(userInfo.getId(), group.getId());
        }
    }

    /**
     * Saves or drops the draft when the editor closes unsent, and only for new replies in a group
     * with a usable id. Empty text with no pictures deletes the draft. Otherwise a new row is
     * inserted unless the trimmed text equals the cached content and the pictures match in order.
     * Example: cached "hi" with [p1], left as "hi " with [p1], counts as unchanged.
     */
    @Override
    protected void onFinishWithImages(String inputText, String atToText, List<ImageItem> images) {
        if (hasUnsavedContent() || group == null || group.getId() == null || group.getId().equals("0")) {
            return;
        }

        if (StringUtils.isEmpty(inputText) && images.isEmpty()) {
            replyCacheDao.delete(userInfo.getId(), group.getId());
        } else {
            TopicReplyCache replyCache = replyCacheDao.query(userInfo.getId(), group.getId());
            boolean dirty = true;
            if (replyCache != null
                    && StringUtils.isEqual(inputText.trim(), replyCache.getContent()) && isSameImages(images, parseImagePaths(replyCache.getImages()))) {//判断草稿是否为空，不为空再进行判断内容是否一致
                dirty = false;
            }
            if (dirty) {// 编辑过，保存草稿
                // Pictures are stored as a JSON array of strings: the URL for server pictures and
                // the local path otherwise. With no pictures the field stays "".
                String cacheImages = "";
                if (images != null && !images.isEmpty()) {
                    List<String> imgList = new ArrayList<String>();
                    for (ImageItem img : images) {
                        if (img.isFromServer()) {
                            imgList.add(img.getImgUrl());
                        } else {
                            imgList.add(img.getImagePath());
                        }
                    }
                    if (!imgList.isEmpty()) {
                        cacheImages = JsonHelper.getGson().toJson(imgList);
                    }
                }

                replyCache = new TopicReplyCache();
                replyCache.setUid(userInfo.getId());
                replyCache.setGroupId(group.getId());
                // The floor target is saved so putCachedDraft can restore it, which happens only
                // when the draft is reopened on the same topic.
                if (parentReply != null) {
                    replyCache.setParentId(parentReply.getId());
                    replyCache.setParentName(parentReply.getCreater_name());
                }
                replyCache.setTopicId(topic.getId());
                replyCache.setContent(inputText);
                replyCache.setAtTo(atToText);
                replyCache.setImages(cacheImages);
                this.replyCacheDao.insert(replyCache);
            }
        }
    }

    /**
     * A new reply closes directly through cancelEditing. An edit asks for confirmation only when
     * the text differs from the original, or when the pictures differ from the original server
     * pictures in count, order or URL; otherwise it also closes directly.
     */
    @Override
    protected void onImagesChanged(String newContent, List<ImageItem> newImages) {
        if (!hasUnsavedContent()) {
            cancelEditing();
        } else if (!StringUtils.isEqual(newContent, editReply.getContent())) {
            showDiscardDialog();
        } else if (!isSameImages(newImages, topicImagesToItems(editReply.getImg_data()))) {
            showDiscardDialog();
        } else {
            cancelEditing();
        }
    }

    /**
     * Asks before an edit is thrown away. The message asks whether to give up this edit; "取消"
     * (cancel) is wired to DismissDialogListener3 and "确定" (confirm) to CloseEditorDialogListener.
     */
    private void showDiscardDialog() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage("亲，您真的要放弃此次编辑吗？");
        dialog.setNegativeButton("取消", new DismissDialogListener3(this));
        dialog.setPositiveButton("确定", new CloseEditorDialogListener(this));
        dialog.show();
    }

    /**
     * Without mounted external storage, only a toast is shown. The target file is kept in
     * photoFile because the camera writes to the EXTRA_OUTPUT URI, and the REQUEST_CAMERA branch
     * reads the path back from that field. Names follow the "yyyyMMdd HHmmss" pattern, so they
     * contain a space and change only once per second.
     */
    private void openCamera() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.showTextRes(this, R.string.msg_no_sdcard);
        } else {
            File dir = new File(StoragePaths.BASE_DIR + "/topicimg/");
            if (!dir.exists()) {// 判断文件目录是否存在
                dir.mkdirs();
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd HHmmss");
            photoFileName = df.format(new Date()) + ".jpg";
            photoFile = new File(dir, photoFileName);
            Uri photoUri = Uri.fromFile(photoFile);
            intent.putExtra("orientation", 0);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    /**
     * On return, the REQUEST_ALBUM branch appends the "selectedBmp" list it gets back to images.
     */
    private void openAlbum() {
        Intent intent = new Intent();
        intent.setClass(this, AlbumActivity.class);
        intent.putExtra("selectedBmp", images);
        intent.putExtra("imgMaxSize", maxImageCount);
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    /**
     * Opened through the base class's startFragmentForResult in choice mode. The REQUEST_NOTE
     * branch accepts both notes and notebooks from it.
     */
    private void openNotePicker() {
        Intent intent = new Intent(this, NoteListFragment.class);
        intent.putExtra("choiceModel", true);
        super.startFragmentForResult(intent, REQUEST_NOTE);
    }

    /**
     * The menu is anchored on container, which onCreate sets only when group and topic were both
     * supplied. Clicks go to AttachmentSourceListener.
     */
    private void showCloudDiskPicker() {
        CloudDiskMenu menu = new CloudDiskMenu(this, container);
        menu.show();
        menu.setOnMenuClickListener(new AttachmentSourceListener(this));
    }

    /**
     * Opens the cloud disk in edit mode. The REQUEST_CLOUD_EDIT branch reads the chosen files from
     * "selectedCloudList" inside the "data" bundle.
     */
    final void openCloudDiskEditor() {
        Intent intent = new Intent(this, CloudDisk1Activity.class);
        Bundle args = new Bundle();
        args.putBoolean("editMode", true);
        intent.putExtra("args", args);
        startActivityForResult(intent, REQUEST_CLOUD_EDIT);
    }

    /**
     * Loads the cloud-disk selection page in the web viewer. Its answer comes back as a JSON
     * string in "value", which the REQUEST_WEB_VIEWER branch parses with CloudDiskParser for the
     * current user.
     */
    final void openWebViewer() {
        WebViewerParams param = new WebViewerParams();
        param.setUrl(ApiUrls.getCloudDiskSelectUrl());
        param.setUseClientTool(1);
        param.setShowCloseBtnOnForwardPage(0);
        Intent intent = new Intent(this, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", param);
        this.startActivityForResult(intent, REQUEST_WEB_VIEWER);
    }

    /**
     * createIntent may return null. In that case nothing is launched and nothing is sent until the
     * next action.
     */
    private void openResourceSelector() {
        Intent intent = ResourceSelectorFragment.createIntent(this, ResourceSelectorFragment.OPEN_MODE.LOCAL_SELECT.ordinal());
        if (intent != null) {
            this.startActivityForResult(intent, REQUEST_RESOURCE);
        }
    }

    /**
     * The page gets the posted data from buildPostData and client tool mode 2. Its answer arrives
     * under REQUEST_WEB as an "attachmentList".
     */
    private void openFanYaWebApp() {
        WebViewerParams param = new WebViewerParams();
        param.setUrl(ApiUrls.getFanYaAppUrl(this, 6));
        param.setPostData(buildPostData());
        param.setUseClientTool(2);
        Intent intent = new Intent(this, FanYaWebAppActivity.class);
        intent.putExtra("webViewerParams", param);
        this.startActivityForResult(intent, REQUEST_WEB);
    }

    /**
     * Normally returns "data=" followed by the JSON object {"general":0}. If building the JSON
     * throws, the exception is printed and "" is returned.
     */
    protected String buildPostData() {
        String post = "";
        try {
            JSONObject json = new JSONObject();
            json.put("general", 0);
            post = "data=" + json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return post;
    }

    private void openWebAppViewer() {
        WebViewerParams param = new WebViewerParams();
        param.setUrl(ApiUrls.getWebAppUrl(this, 1));
        param.setUseClientTool(1);
        Intent intent = new Intent(this, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", param);
        this.startActivityForResult(intent, REQUEST_WEB);
    }

    /**
     * When there is no group or its bbsid is empty, the viewer still opens, with an empty URL.
     */
    private void openBbsWebApp() {
        WebViewerParams param = new WebViewerParams();
        String url = "";
        if (group != null && !StringUtils.isEmpty(group.getBbsid())) {
            url = ApiUrls.getBbsAppUrl(this, 6, group.getBbsid());
        }
        param.setUrl(url);
        param.setUseClientTool(1);
        param.setPostData(buildPostData());
        Intent intent = new Intent(this, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", param);
        this.startActivityForResult(intent, REQUEST_WEB);
    }

    /**
     * Reads group.getMem_count(), so group must be non-null. The chosen packet returns as one
     * "attachment" extra under REQUEST_RED_PAPER.
     */
    private void openRedPaperChooser() {
        Intent intent = new Intent(this, ChatBlessHost.class);
        RedPaperParam param = new RedPaperParam();
        param.setStype("3");
        intent.putExtra("attachs", param);
        intent.putExtra(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_2);
        intent.putExtra("memberCount", group.getMem_count());
        super.startFragmentForResult(intent, REQUEST_RED_PAPER);
    }

    /**
     * The listener is registered before the selection screen opens, so a choice made there finds
     * it already set.
     */
    private void openGroupBranch() {
        GroupSelectionManager.getInstance().setListener(groupBranchListener);
        GroupSelectionManager.open(this);
    }

    /**
     * The selector gets its own copy of the current attachments rather than this activity's list.
     */
    private void openChatSelector() {
        Intent intent = new Intent(this, ConversationSelectFragment.class);
        Bundle args = new Bundle();
        ArrayList<Attachment> list = new ArrayList<Attachment>();
        list.addAll(attachments);
        args.putParcelableArrayList("attachmentList", list);
        intent.putExtras(args);
        this.startFragmentForResult(intent, REQUEST_CHAT);
    }

    private void dispatchLoadResult(int loaderId, Result result) {
        switch (loaderId) {
            case LOADER_RESULT_CODE:
                handleLoadResult(result);
                break;
        }
    }

    /**
     * A null result does nothing, and empty raw data shows the result's message. Otherwise the
     * "message" array of the JSON body is read as a list of Attachment with Gson, merged through
     * addAttachments, and the reply is sent with the saved state. A JSONException is only printed,
     * and nothing is sent.
     */
    private void handleLoadResult(Result result) {
        if (result == null) {
            return;
        }
        String rawData = result.getRawData();
        if (StringUtils.isEmpty(rawData)) {
            ToastUtils.showText(this, result.getMessage());
        } else {
            try {
                JSONObject root = new JSONObject(rawData);
                JSONArray array = root.optJSONArray("message");
                Gson gson = JsonHelper.getGson();
                Type attachmentType = new AttachmentListTypeToken2(this).getType();
                List<Attachment> attachList = gson.fromJson(array.toString(), attachmentType);
                addAttachments(attachList);
                onContentReady(contentText, atToText, atToList, images, attachments);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Holds the prepared multipart entity and the content, mentions and attachments that were
     * sent, so the success path builds the local reply from exactly those values. onCreateLoader
     * builds a loader only for LOADER_REPLY_ID and returns null for any other id.
     */
    final class ReplyLoaderCallbacks implements LoaderManager.LoaderCallbacks<TData<ReplyResult>> {
        MultipartEntity entity;
        String content;
        List<AtToInfo> atTo;
        List<Attachment> replyAttachments;

        ReplyLoaderCallbacks(MultipartEntity entity, String content, List<AtToInfo> atTo, List<Attachment> replyAttachments) {
            this.entity = entity;
            this.content = content;
            this.atTo = atTo;
            this.replyAttachments = replyAttachments;
        }
        @Override
        public void onLoadFinished(Loader<TData<ReplyResult>> loader, TData<ReplyResult> result) {
            deliverReply(loader, result);
        }

        @Override
        public Loader<TData<ReplyResult>> onCreateLoader(int id, Bundle args) {
            Loader<TData<ReplyResult>> loader = null;
            if (id == LOADER_REPLY_ID) {
                loader = new DepDataLoader<ReplyResult>(TopicReplyEditorActivity.this, args, entity, ReplyResult.class, false);
            }
            return loader;
        }

        @Override
        public void onLoaderReset(Loader<TData<ReplyResult>> loader) {
        }

        /**
         * Hides loading and destroys the loader before anything else. Success requires both result
         * code 1 and a non-zero reply id. On success, reminders are linked before onReplySuccess
         * or onEditSuccess, and both of those finish the activity. Any other outcome goes to
         * onSendFailed with the server's error text, or a fixed fallback message when that text is
         * empty, and requestUuid keeps its value.
         */
        public void deliverReply(Loader<TData<ReplyResult>> loader, TData<ReplyResult> result) {
            TopicReplyEditorActivity.this.hideLoading();
            loaderManager.destroyLoader(LOADER_REPLY_ID);
            if (result.getResult() == 1) {// 回复成功
                requestUuid = null;
                ReplyResult replyResult = result.getData();
                if (replyResult != null && replyResult.getReplyId() != 0) {
                    onSendSuccess(result.getMsg());
                    scheduleReminders();
                    if (!hasUnsavedContent()) {
                        onReplySuccess(result, content, atTo, replyAttachments);
                    } else {
                        onEditSuccess(result, content, replyAttachments);
                    }
                } else {// 服务器没有数据 提示发表失败
                    String errorMsg = "服务器未返回数据";
                    onSendFailed(errorMsg);
                }
            } else {// 回复失败
                String errorMsg = result.getErrorMsg();
                if (StringUtils.isEmpty(errorMsg)) {
                    errorMsg = "抱歉，回复发表失败~~(>_<)~~，请稍后再试";
                }
                onSendFailed(errorMsg);
            }
        }

    }

    /**
     * DataLoader callbacks for any id. deliverResult destroys the loader before dispatching, so
     * the same id can be started again later.
     */
    public class ResultLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            deliverResult(loader, result);
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            return new DataLoader(TopicReplyEditorActivity.this, args);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }

        public void deliverResult(Loader<Result> loader, Result result) {
            loaderManager.destroyLoader(loader.getId());
            dispatchLoadResult(loader.getId(), result);
        }

    }

    /**
     * Each branch turns one picker's answer into images or attachments, appends it to the shared
     * lists, and sends through onContentReady with the saved text and mentions. A resultCode other
     * than RESULT_OK sends nothing, and neither does an answer that carries no items.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == RESULT_OK) {
                ImageItem item = new ImageItem();
                // photoFile is the file set in openCamera; its path is added here without checking
                // that the file exists.
                item.setImagePath(photoFile.getPath());
                images.add(item);
                imageCount++;
                onContentReady(contentText, atToText, atToList, images, attachments);
            }
        } else if (requestCode == REQUEST_ALBUM) {
            if (resultCode == RESULT_OK) {// 获得图片路径格式为ArrayList<ImageItem>
                @SuppressWarnings("unchecked")
                List<ImageItem> selected = (List<ImageItem>) data.getSerializableExtra("selectedBmp");// 获得图片地址List集合
                if (selected != null) {
                    images.addAll(selected);
                    imageCount = images.size();
                    onContentReady(contentText, atToText, atToList, images, attachments);
                }
            }
        } else if (requestCode == REQUEST_NOTE) {
            if (resultCode == RESULT_OK) {
                ArrayList<Note> notes = data.getParcelableArrayListExtra("listSelectedNote");
                ArrayList<NoteBook> notebooks = data.getParcelableArrayListExtra("listSelectedNoteBook");
                ArrayList<Integer> lockNotes = new ArrayList<Integer>();
                ArrayList<Integer> lockBooks = new ArrayList<Integer>();
                // changed is set only when notes or notebooks actually arrived, so an empty choice
                // sends nothing.
                boolean changed = false;
                if (notes != null && !notes.isEmpty()) {
                    changed = true;
                    addAttachments(notesToAttachments(notes));
                }
                if (notebooks != null && !notebooks.isEmpty()) {
                    changed = true;
                    addAttachments(notebooksToAttachments(notebooks));
                }
                if (changed) {
                    onContentReady(contentText, atToText, atToList, images, attachments);
                }
            }
        } else if (requestCode == REQUEST_RESOURCE) {
            if (resultCode == RESULT_OK && data != null) {
                Bundle args = data.getBundleExtra("data");
                if (args != null) {
                    ArrayList<Resource> list = args.getParcelableArrayList("selectedResource");
                    if (list != null && !list.isEmpty()) {
                        addAttachments(resourcesToAttachments(list));

                        onContentReady(contentText, atToText, atToList, images, attachments);
                    }
                }
            }
        } else if (requestCode == REQUEST_WEB) {
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<Attachment> list = data.getParcelableArrayListExtra("attachmentList");
                if (list != null) {
                    addAttachments(list);
                    onContentReady(contentText, atToText, atToList, images, attachments);
                }
            }
        } else if (requestCode == REQUEST_RED_PAPER) {
            if (resultCode == RESULT_OK && data != null) {
                Attachment attachment = data.getParcelableExtra("attachment");
                if (attachment != null) {
                    ArrayList<Attachment> list = new ArrayList<Attachment>();
                    list.add(attachment);
                    addAttachments(list);
                    onContentReady(contentText, atToText, atToList, images, attachments);
                }
            }
        } else if (requestCode == REQUEST_CHAT) {
            if (resultCode == RESULT_OK && data != null) {
                ArrayList<ConversationInfo> chatItems = data.getParcelableArrayListExtra("selectedItems");
                if (chatItems != null) {
                    addAttachments(conversationsToAttachments(chatItems));
                    onContentReady(contentText, atToText, atToList, images, attachments);
                }
            }
        } else if (requestCode == REQUEST_CLOUD_EDIT) {
            if (resultCode == RESULT_OK && data != null) {
                Bundle extras = data.getBundleExtra("data");
                if (extras != null) {
                    ArrayList<ForwardCloudFile> files = extras.getParcelableArrayList("selectedCloudList");
                    if (files != null) {
                        addAttachments(cloudFilesToAttachments(files));
                        onContentReady(contentText, atToText, atToList, images, attachments);
                    }
                }
            }
        } else if (requestCode == REQUEST_WEB_VIEWER) {
            if (resultCode == RESULT_OK && data != null) {
                String json = data.getStringExtra("value");
                ArrayList<ForwardCloudFile> files = CloudDiskParser.parseCloudFiles(json, LoginManager.getInstance(this).getCurrentUser());
                if (files != null) {
                    addAttachments(cloudFilesToAttachments(files));

                    onContentReady(contentText, atToText, atToList, images, attachments);
                }
            }
        } else if (requestCode == REQUEST_REMIND) {
            if (resultCode == RESULT_OK && data != null) {
                // The reminder becomes a type-27 attachment holding the fields copied from the
                // RemindBean and the bean itself. scheduleReminders later finds it by that type.
                RemindBean remindBean = (RemindBean) data.getSerializableExtra("reminder");
                if (remindBean != null) {
                    AttRemind attRemind = new AttRemind();
                    attRemind.setHappenTime(remindBean.happenTime);
                    attRemind.setRemindContent(remindBean.remindContent);
                    attRemind.setCreatTime(remindBean.getCreatTime());
                    attRemind.setRemindId(remindBean.getId());
                    attRemind.setRemindTime(remindBean.getRemindTime());
                    attRemind.setRemindBean(remindBean);

                    Attachment attachment = new Attachment();
                    attachment.setAttachmentType(27);
                    attachment.setAtt_remind(attRemind);
                    addReminderAttachment(attachment);

                    onContentReady(contentText, atToText, atToList, images, attachments);
                }
            }
        } else if (requestCode == REQUEST_NOTE_BOOK) {
            if (resultCode == RESULT_OK && data != null) {
                // The chosen notebook item arrives as one Attachment and goes through the same
                // noteHelper path as reminders.
                Attachment attachment = data.getParcelableExtra("attachment");
                addReminderAttachment(attachment);

                onContentReady(contentText, atToText, atToList, images, attachments);
            }
        }
    }

    /**
     * Lets the base class's noteHelper load the attachment through AttachmentConverter, merges
     * whatever the helper collected, and then clears the helper so the next call starts empty.
     */
    private void addReminderAttachment(Attachment attachment) {
        noteHelper.loadAttachment(attachment, new AttachmentConverter(this));
        if (attachment != null) {
            addAttachments(noteHelper.getAttachments());
            noteHelper.clear();
        }
    }

    /**
     * Each of these converters maps its items one-to-one onto Attachments through ForwardHelper.
     * Cloud files, notes and resources also take the current user from LoginManager.
     */
    private List<Attachment> cloudFilesToAttachments(ArrayList<ForwardCloudFile> files) {
        List<Attachment> list = new ArrayList<Attachment>();
        for (ForwardCloudFile file : files) {
            list.add(ForwardHelper.cloudFileToAttachment(file, LoginManager.getInstance(this).getCurrentUser()));
        }
        return list;
    }

    private List<Attachment> conversationsToAttachments(ArrayList<ConversationInfo> items) {
        List<Attachment> list = new ArrayList<Attachment>();
        for (ConversationInfo info : items) {
            list.add(ForwardHelper.conversationToAttachment(info));
        }
        return list;
    }

    List<Attachment> groupsToAttachments(ArrayList<Group> groups) {
        List<Attachment> list = new ArrayList<Attachment>();
        for (Group item : groups) {
            list.add(ForwardHelper.groupToAttachment(item));
        }
        return list;
    }

    private List<Attachment> notesToAttachments(List<Note> notes) {
        List<Attachment> list = new ArrayList<Attachment>();
        UserInfo userInfo = LoginManager.getInstance(this).getCurrentUser();
        for (Note note : notes) {
            list.add(ForwardHelper.noteToAttachment(this, note, userInfo));
        }
        return list;
    }

    private List<Attachment> notebooksToAttachments(List<NoteBook> notebooks) {
        List<Attachment> list = new ArrayList<Attachment>();
        for (NoteBook notebook : notebooks) {
            list.add(ForwardHelper.noteBookToAttachment(notebook));
        }
        return list;
    }

    private List<Attachment> resourcesToAttachments(List<Resource> resourceList) {
        List<Attachment> attachmentList = new ArrayList<Attachment>();
        UserInfo userInfo = LoginManager.getInstance(this).getCurrentUser();
        for (Resource resource : resourceList) {
            attachmentList.add(ForwardHelper.resourceToAttachment(resource, userInfo));
        }

        return attachmentList;
    }

    /**
     * Removes from the incoming list, in place, every entry whose compareTo matches an attachment
     * already held, then appends the rest. Example: held [A] with incoming [A', B], where A'
     * matches A, gives [A, B]. The incoming list must support Iterator.remove, and duplicates
     * inside the incoming list itself are kept.
     */
    public void addAttachments(List<Attachment> attachList) {
        for (Iterator<Attachment> itr = attachList.iterator(); itr.hasNext();) {
            Attachment incoming = itr.next();
            for (Attachment attachment : this.attachments) {
                if (attachment.compareTo(incoming)) {
                    itr.remove();
                    break;
                }
            }
        }
        attachments.addAll(attachList);
    }

    @Override
    protected void onDestroy() {
        // Releasing the singleton drops the listener that openGroupBranch registered for this
        // activity.
        GroupSelectionManager.getInstance().release();
        super.onDestroy();
    }

    /**
     * Sends fromFlag 1. The REQUEST_REMIND branch reads a serializable "reminder" RemindBean from
     * the answer.
     */
    protected void openAddRemind() {
        Intent intent = new Intent(this, AddRemindActivity.class);
        intent.putExtra("fromFlag", 1);
        startActivityForResult(intent, REQUEST_REMIND);
    }

    protected void openNoteSelector() {
        launchNoteSelector();
    }

    private void launchNoteSelector() {
        Intent intent = new Intent(this, FolderPickerActivity.class);
        this.startFragmentForResult(intent, REQUEST_NOTE_BOOK);
    }

    /** Same pictures in the same order (compared by local path, else by url). */
    boolean isSameImages(List<ImageItem> a, List<ImageItem> b) {
        // A null list counts as size 0, so null and empty lists match. Each item's key is its
        // local path, or its URL when the path is null. Example: [p1, p2] against [p2, p1] gives
        // false.
        int sizeA = a == null ? 0 : a.size();
        int sizeB = b == null ? 0 : b.size();
        if (sizeA != sizeB) {
            return false;
        }
        for (int i = 0; i < sizeA; i++) {
            ImageItem x = a.get(i);
            ImageItem y = b.get(i);
            String keyX = x.getImagePath() != null ? x.getImagePath() : x.getImgUrl();
            String keyY = y.getImagePath() != null ? y.getImagePath() : y.getImgUrl();
            if (keyX == null ? keyY != null : !keyX.equals(keyY)) {
                return false;
            }
        }
        return true;
    }

    /** The reply's pictures as picker items (by url). */
    List<ImageItem> topicImagesToItems(List<TopicImage> topicImages) {
        // Null input gives an empty list. The items have a URL and no local path, so isSameImages
        // compares them by URL.
        List<ImageItem> items = new java.util.ArrayList<ImageItem>();
        if (topicImages != null) {
            for (TopicImage image : topicImages) {
                ImageItem item = new ImageItem();
                item.setImgUrl(image.getImgUrl());
                item.setFromServer(true);
                items.add(item);
            }
        }
        return items;
    }
}
