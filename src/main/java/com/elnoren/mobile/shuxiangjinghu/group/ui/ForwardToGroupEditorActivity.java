/*
 * Builds and sends a forward of a topic, note, course item, cloud-disk file, group or attachment
 * list to one or more target groups, with an editable title, content, images and attachments.
 * onCreate reads the "args" bundle, resolves the target groups and their group-id-to-uuid map,
 * closes the screen when either is missing, then runs initViews and loadForwardContent in that
 * order, because the loader writes into the views. The pickers started from here all report back
 * through onActivityResult: images go into the images list and the static imageCount, which drive
 * the grid through ImageGridAdapter, and attachments go through addAttachments into
 * selectedAttachments, which refreshAttachmentViews renders. submitForward clones args, adds the
 * edited fields, and hands the bundle, groups and uuid map to ForwardTask. showOrHideMenu needs
 * initMenu to have run first, since it uses menuWindow and menuLayout.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.common.utils.ClickUtils;
import com.elnoren.core.util.PopupManager;
import com.elnoren.fanya.common.model.AttCourse;
import com.elnoren.fanya.common.model.ForwardSetting;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.AttachItem;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.ChatBlessHost;
import com.elnoren.mobile.shuxiangjinghu.chat.widget.ChatCourseAttachmentView;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.CloudDiskFile;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.fanya.ui.FanYaWebAppActivity;
import com.elnoren.mobile.shuxiangjinghu.group.AttGroup;
import com.elnoren.mobile.shuxiangjinghu.group.AttSubject;
import com.elnoren.mobile.shuxiangjinghu.group.AttTopic;
import com.elnoren.mobile.shuxiangjinghu.group.AttachmentHelper;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.ForwardFrom;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.SubjectSettings;
import com.elnoren.mobile.shuxiangjinghu.group.Topic;
import com.elnoren.mobile.shuxiangjinghu.group.TopicImage;
import com.elnoren.mobile.shuxiangjinghu.group.widget.AttachmentPopup;
import com.elnoren.mobile.shuxiangjinghu.group.widget.TopicGridView;
import com.elnoren.mobile.shuxiangjinghu.note.AttNote;
import com.elnoren.mobile.shuxiangjinghu.note.ContentItems;
import com.elnoren.mobile.shuxiangjinghu.note.Note;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.note.NoteImage;
import com.elnoren.mobile.shuxiangjinghu.note.NoteInfo;
import com.elnoren.mobile.shuxiangjinghu.note.ui.NoteListFragment;
import com.elnoren.mobile.shuxiangjinghu.notify.widget.AttachmentItemView;
import com.elnoren.mobile.shuxiangjinghu.redpaper.RedPaperParam;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.ResourceSelectorFragment;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.elnoren.util.StoragePaths;
import com.fanzhou.cache.ImageCache;
import com.fanzhou.common.ImageItem;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.document.SerializedMap;
import com.fanzhou.image.loader.DisplayOptions;
import com.fanzhou.image.loader.ImageDisplayer;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.TextChecker;
import com.fanzhou.util.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForwardToGroupEditorActivity extends SwipeModeActivity {
    // 调用照相机返回图片文件
    private static final int REQUEST_CAMERA = 0xff21;

    /**
     * Request codes for the picker screens. onActivityResult tells the results apart by these
     * values, so each code must stay distinct from the others. REQUEST_ALBUM_SELECT results are
     * handled the same way as REQUEST_ALBUM results.
     */
    private static final int REQUEST_ALBUM = 0xff22;
    private static final int REQUEST_ALBUM_SELECT = 0xff23;
    public static final int REQUEST_NOTE = 0xff25;//返回笔记
    public static final int REQUEST_WEB_VIEWER = 0xff24;
    public static final int REQUEST_RESOURCE = 0xff27;
    private static final int REQUEST_WEB_APP = 0xff28;
    private static final int REQUEST_ATTACHMENT = 0xEF21;//附件（红包）

    /**
     * Static, so it is shared by every instance of this screen. It is reset only in onDestroy. The
     * image grid shows one cell per item in this instance's images list.
     */
    static int imageCount = 0;
    private View rootView;
    /**
     * Set by openCamera just before the camera intent starts. On RESULT_OK, onActivityResult reads
     * this file's path as the new image, so the field must still hold the file when the result
     * comes back.
     */
    private File cameraFile;
    private String cameraFileName;
    // 工具栏点击的弹出项
    private List<AttachItem> menuItems;
    /**
     * Loaded in initViews and used only by showOrHideMenu, to slide the bottom menu in and out.
     */
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    /**
     * Created lazily by showShareDialog and then reused, so its listener is set only once.
     */
    AttachmentPopup attachmentPopup;
    protected TextView titleView;
    protected Button rightButton;
    protected EditText titleEdit;
    protected EditText contentEdit;
    protected LinearLayout bottomLayout;
    /**
     * The "args" bundle extra. onCreate closes the screen without it. buildForwardBundle clones it
     * for every submit, so the keys added there never reach this bundle.
     */
    protected Bundle args;
    /**
     * Maps each target group id to a uuid. It is passed unchanged to ForwardTask together with
     * groups.
     */
    protected SerializedMap uuidMap;
    /**
     * loadForwardContent handles 1, 2, 3 to 6, 7, 8, 9, 11, 17 and 18. Any other value, including
     * 0 when "from" is missing, hides the attachment area.
     */
    protected int fromType;//1:从话题转发，2:从笔记转发
    /**
     * Filled by loadForwardContent from the source being forwarded. It is then merged into
     * selectedAttachments, and that merge drops entries already selected from this very list.
     */
    protected ArrayList<Attachment> attachments;
    private Button leftButton;

    // 图片界面提示加载
    View loadingView;

    // 已经存储的图片uri列表，或者选择后的图片列表
    ArrayList<ImageItem> images = new ArrayList<ImageItem>();
    // 限制输入的图片的数量
    int maxImages = 9;

    /**
     * Shows one cell per entry in images through ImageGridAdapter. It is visible while imageCount
     * is above 0 and hidden at 0.
     */
    TopicGridView imageGridView;
    LinearLayout attachmentLayout;

    // 工具栏
    private TextView operaButton;
    /**
     * Built by initMenu. It is full width, sized to its content, and shown at the bottom of
     * rootView by showOrHideMenu.
     */
    PopupWindow menuWindow;
    View menuLayout;
    private View menuView;

    // 延时操作的Handler
    private Handler handler = new Handler();

    // 布局动画是否开始
    boolean closing = false;

    // 判断是否是首次加载到图片
    private boolean firstLoad = true;

    /**
     * The attachments that are actually sent: buildForwardBundle and submitForward both pass this
     * list, not the attachments field. Entries are added only through addAttachments.
     */
    protected ArrayList<Attachment> selectedAttachments = new ArrayList<Attachment>();

    /**
     * Given to each ForwardTask that submitForward creates, to receive that task's outcome.
     */
    protected ForwardTask.ForwardCallback forwardListener = new ForwardListenerImpl(this);

    /**
     * The target groups. onCreate takes the "groups" list, or falls back to a single "group" extra
     * combined with a "uuid" extra.
     */
    private ArrayList<Group> groups;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_forward_to_group_editor);

        // The content view on screen. It is handed to the popups as the view they are shown
        // against.
        rootView = findViewById(android.R.id.content);

        // Without the args bundle there is nothing to forward, so the screen closes before any
        // view is touched.
        args = getIntent().getBundleExtra("args");
        if (args == null) {
            finish();
            return;
        }

        // The list form wins. The single-group form is read only when the list is absent or empty,
        // and it then replaces uuidMap with a one-entry map keyed by that group's id. For example,
        // group id G with uuid U gives groups [group] and uuidMap {G: U}.
        groups = args.getParcelableArrayList("groups");
        uuidMap = (SerializedMap) args.getSerializable("uuids");
        if (groups == null || groups.isEmpty()) {
            Group group = args.getParcelable("group");
            String uuid = args.getString("uuid");
            if (group != null && uuid != null) {
                groups = new ArrayList<Group>();
                groups.add(group);
                Map<Object, String> map = new HashMap<Object, String>();
                map.put(group.getId(), uuid);
                uuidMap = new SerializedMap(map);
            }
        }

        // Checked after the fallback, so a lone group with a uuid passes, while a non-empty groups
        // list without a "uuids" map still closes the screen.
        if (isDataMissing()) {
            finish();
            return;
        }

        // getInt returns 0 when "from" is absent, and loadForwardContent treats 0 as an unknown
        // source.
        fromType = args.getInt("from");

        // Must come before loadForwardContent, which writes into titleEdit, contentEdit and
        // attachmentLayout, and calls addAttachments, which uses imageGridView.
        initViews();
        loadForwardContent();
    }

    /**
     * 隐藏底部其他功能部分
     */
    protected void hideBottomBar() {
        // Relies on initViews having assigned bottomLayout. initViews makes the bar visible, so
        // this only takes effect when called after it.
        bottomLayout.setVisibility(View.GONE);
    }

    protected boolean isDataMissing() {
        // Protected so a subclass can change what counts as enough data. onCreate calls it after
        // the single-group fallback.
        return (groups == null || uuidMap == null || groups.isEmpty());
    }

    /**
     * 初始化控件
     */
    protected void initViews() {
        leftButton = (Button) this.findViewById(R.id.btnLeft);
        leftButton.setOnClickListener(new BackClickListener(this));

        titleView = (TextView) this.findViewById(R.id.tvTitle);
        titleView.setText("转发话题");

        rightButton = (Button) this.findViewById(R.id.btnRight);
        rightButton.setText("发表");
        // An opaque ARGB value, so the button text is dark gray at full opacity.
        rightButton.setTextColor(Color.parseColor("#FF333333"));
        rightButton
                .setOnClickListener(new EditorClickListener(this));
        rightButton.setVisibility(View.VISIBLE);
        titleEdit = (EditText) this.findViewById(R.id.etTitle);
        contentEdit = (EditText) this.findViewById(R.id.etContent);

        // 加载提示
        loadingView = findViewById(R.id.viewLoading);

        operaButton = (TextView) this.findViewById(R.id.btnOperaPanel);
        operaButton
                .setOnClickListener(new ExitClickListener2(this));

        // The adapter is an inner class that reads this activity's images field directly. When
        // onActivityResult replaces images with a new list, the grid therefore shows the new list
        // on its next refresh.
        imageGridView = (TopicGridView) findViewById(R.id.imgGridView);
        ImageGridAdapter adapter = new ImageGridAdapter(this);
        imageGridView.setAdpter(adapter);

        imageGridView
                .setOnItemClickListener(new GridItemClickListener(this));
        imageGridView
                .setOnItemLongClickListener(new GridItemLongClickListener(
                        this));
        attachmentLayout = (LinearLayout) findViewById(R.id.ll_attachment);

        bottomLayout = (LinearLayout) findViewById(R.id.llBottom);
        // Visible by default. hideBottomBar is the only place shown here that hides it.
        bottomLayout.setVisibility(View.VISIBLE);

        //加载动画
        slideInAnimation = AnimationUtils.loadAnimation(this,
                R.anim.slide_in_bottom);
        slideOutAnimation = AnimationUtils.loadAnimation(this,
                R.anim.slide_out_bottom);
    }

    protected void loadForwardContent() {
        if (fromType == 1) {//从话题转发
            Topic topic = args.getParcelable("topic");
            // A topic without attachments is wrapped as one attachment of type 1, built from its
            // group and topic body. A topic that carries attachments forwards them as they are,
            // and its text is quoted into the editors instead.
            if (topic.getAttachment() == null || topic.getAttachment().isEmpty()) {
                AttGroup attGroup = new AttGroup();
                Group group = topic.getGroup();
                attGroup.setId(group.getId());
                attGroup.setBbsId(group.getBbsid());
                attGroup.setName(group.getName());

                List<String> avatars = new ArrayList<String>();
                // 加入群头像
                if (group.getLogo_img() != null) {
                    String logoImg = group.getLogo_img().getImgUrl();
                    if (!StringUtils.isEmpty(logoImg)) {
                        avatars.add(logoImg);
                    }
                }

                // 加入用户头像列表
                if (avatars.isEmpty()) {
                    List<String> groupPhotoList = group.getPhotoList();
                    if (groupPhotoList != null && !groupPhotoList.isEmpty()) {
                        avatars.addAll(groupPhotoList);
                    }
                }

                // Avatars are set only when at least one was found. Otherwise the AttGroup keeps
                // whatever it holds by default.
                if (!avatars.isEmpty()) {
                    attGroup.setAvatars(avatars);
                }
                attGroup.setCreatorId(group.getCreaterId());
                attGroup.setCreatorName(group.getCreateRealName());
                attGroup.setCreateTime(group.getCreateTime());

                AttTopic attTopic = new AttTopic();
                attTopic.setAtt_group(attGroup);
                // Concatenating with an empty string turns the creator id into the String the
                // setter takes.
                attTopic.setCreatorId("" + topic.getTopicBody().getCreaterId());
                attTopic.setCreatorName(topic.getTopicBody().getCreaterName());
                if (!StringUtils.isEmpty(topic.getTopicBody().getPhoto())) {
                    attTopic.setCreatorAvatar(topic.getTopicBody().getPhoto());
                }
                if (!StringUtils
                        .isEmpty(topic.getTopicBody().getCreaterFacility())) {
                    attTopic.setCreatorOrganization(topic.getTopicBody()
                            .getCreaterFacility());
                }
                attTopic.setCreateTime(topic.getTopicBody().getCreate_time());
                attTopic.setId(topic.getTopicBody().getId());

                // The body's title and text are copied only when the topic's own title and content
                // are not blank, so a blank topic title leaves the AttTopic title unset.
                if (!StringUtils.isBlank(topic.getTitle())) {
                    attTopic.setTitle(topic.getTopicBody().getTitle());
                }
                if (!StringUtils.isBlank(topic.getContent())) {
                    attTopic.setContent(topic.getTopicBody().getText_content());
                }
                // Collects the URL of each body image. setImages is called only when at least one
                // image was found.
                List<String> imgList = new ArrayList<String>();
                List<TopicImage> imgDatas = topic.getTopicBody().getImg_data();
                if (imgDatas != null && !imgDatas.isEmpty()) {
                    for (TopicImage tmp : imgDatas) {
                        imgList.add(tmp.getImgUrl());
                    }
                }
                if (!imgList.isEmpty()) {
                    attTopic.setImages(imgList);
                }

                attachments = new ArrayList<Attachment>();
                Attachment attmt = new Attachment();
                // Type 1 marks a topic attachment. The other branches set 2 for a note, 17 for a
                // course, or the fromType value itself for a subject.
                attmt.setAttachmentType(1);
                attmt.setAtt_topic(attTopic);
                attachments.add(attmt);

                // Focus goes to the title, since this branch leaves both editors empty.
                titleEdit.requestFocus();
            } else {
                //从话题中携带了附件，
                attachments = (ArrayList<Attachment>) topic.getAttachment();
                titleEdit.setText(topic.getTitle());
                // Quotes the original text after the creator's name. For creator N with body text
                // T, the content becomes "//N：T", or just "//N：" when T is empty.
                String contentPre = "//" + topic.getCreaterName() + "：";
                String content = StringUtils.isEmpty(topic.getTopicBody()
                        .getText_content()) ? contentPre : contentPre
                        + topic.getTopicBody().getText_content();
                contentEdit.setText(content);
                // 游标设置到可输入编辑框的首位
                contentEdit.requestFocus(); // 强制焦点至编辑框，否则光标隐藏
                // The cursor goes in front of the quote, so the user's own words come before it.
                contentEdit.setSelection(0);
            }
        } else if (fromType == 3 || fromType == 4 ||
                fromType == 5 || fromType == 6) {//从课程转发
            // The JSON must hold "cataid", a "quoteInfo" object and a "content" object.
            // optJSONObject returns null for a missing object, and the resulting exception is
            // caught below, which leaves attachments unset.
            String subjectJson = args.getString("subjectForwardInfo");
            if (StringUtils.isEmpty(subjectJson)) {
                attachmentLayout.setVisibility(View.GONE);
                return;
            }
            try {
                JSONObject subject = new JSONObject(subjectJson);
                String cataid = subject.optString("cataid");
                JSONObject quoteInfo = subject.optJSONObject("quoteInfo");
                JSONObject forwardInfo = subject.optJSONObject("content");

                AttSubject attSubject = new AttSubject();
                attSubject.setUnifiedCateID(cataid);
                attSubject.setCategory(quoteInfo.optInt("transferType"));
                attSubject.setCategoryName(quoteInfo.optString("transferTypeTitle"));
                // transferType 0 fills the subject fields, and 1 fills the subject title plus the
                // chapter fields from different quoteInfo keys. Any other type hides the
                // attachment area and forwards no attachment.
                if (attSubject.getCategory() == 0) {
                    attSubject.setSubjectLogo(quoteInfo.optString("transferLogo"));
                    attSubject.setSubjectTitle(quoteInfo.optString("transferTitle"));
                    attSubject.setSubjectDescription(quoteInfo.optString("transferDescription"));
                    attSubject.setSubjectLink(quoteInfo.optString("transferLink"));
                } else if (attSubject.getCategory() == 1) {
                    attSubject.setSubjectTitle(quoteInfo.optString("transferTitle"));
                    attSubject.setChapterLogo(quoteInfo.optString("transferLogo"));
                    attSubject.setChapterTitle(quoteInfo.optString("transferDescription"));
                    attSubject.setChapterDescription(quoteInfo.optString("transferContent"));
                    attSubject.setChapterLink(quoteInfo.optString("transferDescriptionLink"));
                } else {
                    attachmentLayout.setVisibility(View.GONE);
                    return;
                }
                // The "content" object is mapped onto SubjectSettings through its JSON text.
                attSubject.setSettings(JsonHelper.getInstance().fromJson(forwardInfo.toString(), SubjectSettings.class));

                attachments = new ArrayList<Attachment>();
                Attachment attachment = new Attachment();
                // The attachment type is fromType itself, so subjects are sent with type 3, 4, 5
                // or 6, matching the source.
                attachment.setAttachmentType(fromType);
                attachment.setAtt_subject(attSubject);
                attachments.add(attachment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (fromType == 2) {
            NoteInfo note = args.getParcelable("noteInfo");
            // A note whose type is above 0 forwards its own attachments, when it has any, and
            // quotes its title and content into the editors. A type of 0 or less wraps the note
            // itself as a type-2 attachment.
            if (note.getType() > 0) {//从笔记本中携带的附件，直接添加到输入框
                if (note.getAttachment() != null && !note.getAttachment().isEmpty()) {
                    attachments = note.getAttachment();
                }
                titleEdit.setText(note.getTitle());
                // The same quote format as for topics: "//" plus the creator name, "：", then the
                // note content when it is not empty.
                String contentPre = "//" + note.getCreaterName() + "：";
                String content = StringUtils.isEmpty(note.getContent()) ? contentPre
                        : contentPre
                        + note.getContent();
                // 游标设置到可输入编辑框的首位
                contentEdit.setText(content);
                contentEdit.requestFocus(); // 强制焦点至编辑框，否则光标隐藏
                contentEdit.setSelection(0);
            } else {//从笔记中携带得附件，直接添加到输入框
                AttNote attNote = new AttNote();
                attNote.setCreatorId(note.getCreaterId());
                attNote.setCreatorName(note.getCreaterName());
                attNote.setCid(note.getCid());
                attNote.setTitle(note.getTitle());
                attNote.setContentTxt(note.getContent());
                attNote.setCreateTime(note.getUpdateTime());
                attNote.setCreatorAvatar(note.getCreaterPic());
                // ContentItems parses the note content so that its images and its text can be
                // taken apart.
                ContentItems newContent = new ContentItems(this);
                newContent.setContentText(note.getContent());
                for (NoteImage noteImage : newContent.getAllNoteImages()) {
                    if (!StringUtils.isBlank(noteImage.getLitimg())) {
                        ArrayList<String> imageUrls = new ArrayList<String>();
                        imageUrls.add(noteImage.getLitimg());
                        attNote.setImages(imageUrls);
                    }
                }
                // Replaces the raw content set a few lines above with the text-only form produced
                // by ContentItems.
                attNote.setContentTxt(newContent.getTxtContentText());

                attachments = new ArrayList<Attachment>();
                Attachment attachment = new Attachment();
                attachment.setAttachmentType(2);
                attachment.setAtt_note(attNote);
                attachments.add(attachment);

                // Focus goes to the title, since this branch leaves both editors empty.
                titleEdit.requestFocus(); // 强制获取焦点，手动选择是否弹出输入法。
            }
        } else if (fromType == 8
                || fromType == 9) {// 多笔记转发、多资源
            // The list is taken straight from args. A missing key gives null, and the check at the
            // end then skips addAttachments.
            attachments = args.getParcelableArrayList("attachmentList");
        } else if (fromType == 11) {
            attachments = args.getParcelableArrayList("attachmentList");
        } else if (fromType == 17) {//从泛雅课程转发
            String courseStr = args.getString("course");
            if (StringUtils.isEmpty(courseStr)) {
                attachmentLayout.setVisibility(View.GONE);
                return;
            }
            try {
                JSONObject course = new JSONObject(courseStr);
                AttCourse attCourse = new AttCourse();
                JSONObject content = course.optJSONObject("content");
                // The content object is mapped onto ForwardSetting, and its chapterid becomes the
                // knowledge id. Any exception in this block, including a missing content or
                // quoteInfo object, is caught and leaves attachments unset.
                ForwardSetting setting = JsonHelper.getInstance().fromJson(content.toString(), ForwardSetting.class);
                attCourse.setforwardCourse(setting);
                attCourse.setKnowledgeId(content.optString("chapterid"));
                JSONObject quoteInfo = course.optJSONObject("quoteInfo");
                attCourse.setKnowledgeLabel(quoteInfo.optString("transferDescription"));
                attCourse.setKnowledgeLogo(quoteInfo.optString("transferLogo"));
                attCourse.setKnowledgeUrl(quoteInfo.optString("transferDescriptionLink"));
                attCourse.setKnowledgeContent(quoteInfo.optString("transferContent"));
                attCourse.setCourseName(quoteInfo.optString("transferTitle"));

                // Type 17 marks a course attachment. It is built only when both JSON objects above
                // parsed without an exception.
                attachments = new ArrayList<>();
                Attachment attachment = new Attachment();
                attachment.setAttachmentType(17);
                attachment.setAtt_course(attCourse);
                attachments.add(attachment);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (fromType == 18) {
            CloudDiskFile file = args.getParcelable("cloudDiskFile");
            if (file == null) {
                attachmentLayout.setVisibility(android.view.View.GONE);
                return;
            }
            // The extra fields are read with get and cast to String, then passed with the file to
            // AttachmentHelper, which builds the attachments.
            String cloudPath = (String) args.get("cloudPath");
            String author = (String) args.get("author");
            String uid = (String) args.get("uid");
            String id = (String) args.get("id");
            String infoJson = (String) args.get("infoJsonStr");
            attachments = new ArrayList<Attachment>();
            List<Attachment> fileAttachments = AttachmentHelper.attachmentsFromCloudDiskFile(this, file, cloudPath, author,
                    uid, id, infoJson);
            attachments.addAll(fileAttachments);
        } else if (fromType == 7) {//聊天中的群，进行转发
            // A group forwarded from chat is converted into attachments by AttachmentHelper. A
            // missing group hides the attachment area instead.
            Group group = (Group) args.getParcelable("group");
            if (group == null) {
                attachmentLayout.setVisibility(View.GONE);
                return;
            }
            attachments = new ArrayList<>();
            List<Attachment> groupAttachments = AttachmentHelper.attachmentsFromGroup(group);
            attachments.addAll(groupAttachments);
        } else {
            //未知错误，不允许携带附件
            attachmentLayout.setVisibility(View.GONE);
            return;
        }

        // Only a non-empty result makes the attachment area visible and goes into
        // selectedAttachments.
        if (attachments != null && !attachments.isEmpty()) {
            attachmentLayout.setVisibility(View.VISIBLE);
            addAttachments(attachments);// 刷新附件
        }
    }

    protected void submitForward() {
        Bundle bundle = buildForwardBundle();
        // buildForwardBundle returns null on a fast second tap, so that tap starts no second
        // ForwardTask.
        if (bundle == null) return;

        // Precondition: args must carry a "forwardFrom" parcelable. It is given the same
        // selectedAttachments list that the bundle carries under "attachment".
        ForwardFrom forwardFrom = bundle.getParcelable("forwardFrom");
        forwardFrom.setAttachment(selectedAttachments);

        ForwardTask task = new ForwardTask(this, bundle);
        task.setCallback(forwardListener);
        // The task receives the cloned bundle, every target group and the group-id-to-uuid map.
        // Its outcome reaches forwardListener.
        task.forward(groups, uuidMap.getMap());
    }

    // 转发到群
    protected Bundle buildForwardBundle() {
        // Ignores a tap that ClickUtils counts as a fast repeat, which also stops submitForward.
        if (ClickUtils.isFastDoubleClick()) return null;

        // Cloning keeps args free of the edited fields, so each submit starts again from the
        // original extras.
        Bundle bundle = (Bundle) args.clone();
        String title = titleEdit.getText().toString().trim();
        String content = "";
        if (fromType == 1 || fromType == 2 || fromType == 3 || fromType == 4 || fromType == 5
                || fromType == 6 || fromType != 8) {
        }
        bundle.putString("title", title);
        // Title and content are trimmed. An empty editor gives an empty string, not a missing key.
        content = contentEdit.getText().toString().trim();
        bundle.putString("content", content);
        // The live images and selectedAttachments lists go into the bundle, under "imgList" and
        // "attachment".
        bundle.putParcelableArrayList("imgList", images);
        bundle.putParcelableArrayList("attachment", selectedAttachments);
        return bundle;
    }

    final void showDeletePopup(View v, final int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.pw_toolbar_1, null);
        LinearLayout llItems = (LinearLayout) view.findViewById(R.id.llItems);

        // 初始化要显示的PopUpWindow
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
                android.R.color.transparent)));
        popupWindow.setOutsideTouchable(true);

        Button btn = (Button) view.findViewById(R.id.btn);
        btn.setText("删除");
        // The listener is given the popup and the grid position, so it can remove that image and
        // dismiss the popup.
        btn.setOnClickListener(new DeleteClickListener(this, popupWindow, position));

        // Measured with unspecified specs to get the popup's natural size before it is shown,
        // because the offsets below depend on it.
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED),
                android.view.View.MeasureSpec.makeMeasureSpec(0, android.view.View.MeasureSpec.UNSPECIFIED));
        int toolbarWidth = view.getMeasuredWidth();
        int toolbarHeight = view.getMeasuredHeight();

        /**
         * 可以在补集里面计算坐标，也可以通过触摸位置计算
         */
        // 计算补集，使弹出框位于中央
        int mDistance = 0;
        if (v.getWidth() > toolbarWidth) {
            // Centers the popup over the cell. For example, a 200 px cell and an 80 px popup give
            // an x offset of (200 - 80) / 2 = 60. A popup wider than the cell keeps an offset of
            // 0, left-aligned with the cell.
            mDistance = (v.getWidth() - toolbarWidth) / 2;
        }

        // showAsDropDown会把里面的view作为参照物，所以要减去view的高度
        popupWindow.showAsDropDown(v, mDistance, -toolbarHeight - v.getHeight());
        // Registered with PopupManager, like the bottom menu window in showOrHideMenu.
        PopupManager.getInstance().register(popupWindow);
    }

    /**
     * 隐藏输入法
     */
    final void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = this.getCurrentFocus();
        // Without a focused view there is no window token to pass, so the call returns and the
        // keyboard is left as it is.
        if (focus == null) {
            return;
        }
        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
    }

    /**
     * 添加分享对话框
     */
    final void showShareDialog() {
        if (attachmentPopup == null) {
            attachmentPopup = new AttachmentPopup(this);
            attachmentPopup.setListener(new ShareDialogListener(this));
        }
        // Shown against the activity's content view, which onCreate assigned.
        attachmentPopup.show(rootView);
    }

    final void scheduleShowMenu() {
        // ShowMenuTask receives this activity and runs through handler after 210 ms.
        // scheduleShowOptions posts SafeDismissRunnable with the same delay.
        handler.postDelayed(new ShowMenuTask(this), 210);
    }

    protected List<AttachItem> buildMenuItems() {
        // Eight items: picture, camera, note, my, Q&A, live, sign-in and red packet.
        // MenuGridAdapter shows them in this order, and a subclass can override the method to
        // change the set.
        List<AttachItem> items = new ArrayList<AttachItem>();
        // 图片
        items.add(new AttachItem(R.string.attach_picture, R.drawable.image_icon));
        // 拍照
        items.add(new AttachItem(R.string.attach_take_pic, R.drawable.photograph_icon));
        // 笔记
        items.add(new AttachItem(R.string.attach_note, R.drawable.item_chat_note));
        // 我的
        items.add(new AttachItem(R.string.attach_my, R.drawable.item_chat_my));
        // 问答
        items.add(new AttachItem(R.string.attach_qa, R.drawable.item_chat_qa));
        // 直播
        items.add(new AttachItem(R.string.attach_live, R.drawable.item_chat_live));
        // 签到
        items.add(new AttachItem(R.string.attach_sign_in, R.drawable.item_chat_sign_in));
        // 红包
        items.add(new AttachItem(R.string.attach_red_packet, R.drawable.item_chat_red_packet));

        return items;
    }

    final void initMenu() {
        // Builds the window once. menuWindow and menuLayout must be set before showOrHideMenu
        // runs.
        menuItems = buildMenuItems();
        menuWindow = new PopupWindow(this);
        menuView = getLayoutInflater().inflate(R.layout.note_menu_layout, null);
        menuLayout = menuView.findViewById(R.id.rlmenu);
        GridView settingGrid = (GridView) menuView.findViewById(R.id.gv_operation);
        MenuGridAdapter menuAdapter = new MenuGridAdapter(this, menuItems);
        settingGrid.setAdapter(menuAdapter);

        settingGrid.setOnItemClickListener(new AttachItemClickListener(this));
        ImageView emptyView = (ImageView) menuView.findViewById(R.id.ivDis); // 空白占位区域
        // The blank area above the grid gets its own click listener, separate from the grid item
        // clicks.
        emptyView.setOnClickListener(new SendClickListener(this));
        menuWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        menuWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set, as in showDeletePopup, so that outside touches and Back
        // can dismiss the focusable window.
        menuWindow.setBackgroundDrawable(new BitmapDrawable());
        menuWindow.setFocusable(true);
        menuWindow.setOutsideTouchable(true);
        menuWindow.setContentView(menuView);
    }

    void showOrHideMenu(boolean animation) {
        // true shows the window only when it is hidden, then slides the panel in. false starts the
        // slide-out only when the window is showing and closing is false. Calls that match neither
        // case do nothing.
        if (animation && !menuWindow.isShowing()) {
            menuWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
            PopupManager.getInstance().register(menuWindow);
            // 动画从底部逐渐显示
            menuLayout.startAnimation(slideInAnimation);
        } else if (!animation && menuWindow.isShowing() && !closing) {
            //动画逐渐消失
            slideOutAnimation.setAnimationListener(new EditorAnimationListener(this));
            menuLayout.startAnimation(slideOutAnimation);
        }
    }

    final void scheduleShowOptions() {
        // SafeDismissRunnable receives this activity and runs through handler after 210 ms.
        handler.postDelayed(new SafeDismissRunnable(this), 210);
    }

    // 打开红包设置界面
    final void openRedPaper() {
        Intent intent = new Intent(this, ChatBlessHost.class);
        RedPaperParam param = new RedPaperParam();
        // The red-packet screen gets stype "3" and source SOURCE_TYPE_2. Its result comes back
        // under REQUEST_ATTACHMENT as the "attachment" list.
        param.setStype("3");
        intent.putExtra("attachs", param);
        intent.putExtra(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_2);
        Group group;
        // The member count comes from the first target group, or from the "group" extra when
        // groups is empty.
        if (groups != null && !groups.isEmpty()) {
            group = groups.get(0);
        } else {
            group = args.getParcelable("group");
        }
        intent.putExtra("memberCount", group.getMem_count());
        startFragmentForResult(intent, REQUEST_ATTACHMENT);
    }

    final void openWebAttachment() {
        WebViewerParams params = new WebViewerParams();
        // The web page's selection comes back under REQUEST_WEB_VIEWER as the "attachmentList"
        // extra, which onActivityResult merges.
        params.setUrl(ApiUrls.getAttachmentUrl(this, 1));
        params.setUseClientTool(1);
        Intent intent = new Intent(this, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        startActivityForResult(intent, REQUEST_WEB_VIEWER);
    }

    final void openWebGroupAttachment() {
        WebViewerParams params = new WebViewerParams();
        Group group;
        // The "group" extra's bbsid is used only when groups is empty. onCreate closes the screen
        // when groups is empty, unless a subclass overrides isDataMissing, so a running screen
        // normally uses the first target group's bbsid.
        if (groups == null || groups.isEmpty()) {
            group = args.getParcelable("group");
        } else {
            group = null;
        }
        if (group != null && !StringUtils.isEmpty(group.getBbsid())) {
            params.setUrl(ApiUrls.getGroupAttachmentUrl(this, 6, group.getBbsid()));
        } else {
            params.setUrl(ApiUrls.getGroupAttachmentUrl(this, 6, groups.get(0).getBbsid()));
        }
        params.setUseClientTool(1);
        params.setPostData(buildPostData());
        Intent intent = new Intent(this, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        startActivityForResult(intent, REQUEST_WEB_VIEWER);
    }

    private void openWebPostPage() {
        WebViewerParams params = new WebViewerParams();
        // Opens the post page with client tool 1 and the same post data as the other web pickers.
        // It returns under REQUEST_WEB_APP.
        params.setUrl(ApiUrls.getPostPageUrl(this, 2));
        params.setUseClientTool(1);
        params.setPostData(buildPostData());
        Intent intent = new Intent(this, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        startActivityForResult(intent, REQUEST_WEB_APP);
    }

    private void openWebSubjectPage() {
        WebViewerParams params = new WebViewerParams();
        // Opens the subject page with client tool 1 and the same post data. It also returns under
        // REQUEST_WEB_APP.
        params.setUrl(ApiUrls.getSubjectPageUrl(this, 2));
        params.setUseClientTool(1);
        params.setPostData(buildPostData());
        Intent intent = new Intent(this, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        startActivityForResult(intent, REQUEST_WEB_APP);
    }

    final void openFanYaCoursePage() {
        WebViewerParams params = new WebViewerParams();
        // Uses FanYaWebAppActivity with client tool 2. Its result returns under
        // REQUEST_WEB_VIEWER, like the other web pickers, and its attachments are merged there.
        params.setUrl(ApiUrls.getFanYaCourseUrl(this, 6));
        params.setPostData(buildPostData());
        params.setUseClientTool(2);
        Intent intent = new Intent(this, FanYaWebAppActivity.class);
        intent.putExtra("webViewerParams", params);
        startActivityForResult(intent, REQUEST_WEB_VIEWER);
    }


    /**
     * 构建Post数据
     */
    protected String buildPostData() {
        // Produces the form body data={"general":0}. If the JSON cannot be built, the empty string
        // is returned instead.
        String postData = "";
        try {
            JSONObject data = new JSONObject();
            data.put("general", 0);

            postData = "data=" + data.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return postData;
    }

    final void openResourceSelector() {
        // createIntent can return null, in which case no selector opens. Results come back as
        // "selectedResource" inside the "data" bundle.
        Intent intent = ResourceSelectorFragment.createIntent(this, ResourceSelectorFragment.OPEN_MODE.LOCAL_SELECT.ordinal());
        if (intent != null) {
            startActivityForResult(intent, REQUEST_RESOURCE);
        }
    }

    final void openNoteSelector() {
        Intent intent = new Intent(this, NoteListFragment.class);
        // The note list opens in choice mode. It returns "listSelectedNote" and
        // "listSelectedNoteBook" under REQUEST_NOTE.
        intent.putExtra("choiceModel", true);
        startFragmentForResult(intent, REQUEST_NOTE);
    }

    final void openCamera() {
        // 未安装存储卡
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            ToastUtils.showText(this, R.string.msg_no_sdcard);
            return;
        }
        // The directory is created when missing, because the camera app writes straight to the
        // file named in EXTRA_OUTPUT.
        File tempDirFile = new File(StoragePaths.BASE_DIR + "/topicimg/");
        if (!tempDirFile.exists()) {
            tempDirFile.mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyyMMdd HHmmss");
        String nowTimeStr = dateFormat.format(new Date());
        // The file name is the current time to the second, in the pattern above, with a .jpg
        // suffix.
        cameraFileName = nowTimeStr + ".jpg";
        cameraFile = new File(tempDirFile, cameraFileName);
        Uri uri = Uri.fromFile(cameraFile);
        intent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    final void openAlbum() {
        Intent intent = new Intent();
        intent.setClass(ForwardToGroupEditorActivity.this, AlbumActivity.class);
        // The current images and the limit are passed so the album opens with them preselected. On
        // return its list replaces images entirely.
        intent.putExtra("selectedBmp", images);
        intent.putExtra("imgMaxSize", maxImages);
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean needNotify = false;
        // A photo is appended to images and imageCount rises by one. A cancelled capture changes
        // nothing.
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                ImageItem item = new ImageItem();
                item.setImagePath(cameraFile.getPath());
                images.add(item);
                imageCount = imageCount + 1;
                needNotify = true;
            } else if (resultCode == Activity.RESULT_CANCELED) {
            }
        } else if (requestCode == REQUEST_ALBUM) {
            if (resultCode == Activity.RESULT_OK) {
                // The album returns the full selection, so images is replaced and imageCount is
                // reset to its size, not increased.
                images = (ArrayList<ImageItem>) data.getSerializableExtra("selectedBmp");
                imageCount = images.size();
                needNotify = true;
            } else if (resultCode == Activity.RESULT_CANCELED) {
            }
        } else if (requestCode == REQUEST_ALBUM_SELECT) {
            if (resultCode == Activity.RESULT_OK) {
                images = (ArrayList<ImageItem>) data.getSerializableExtra("selectedBmp");
                imageCount = images.size();
                needNotify = true;
            }
        } else if (requestCode == REQUEST_NOTE) {
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<Note> listSelectedNote = data.<Note>getParcelableArrayListExtra("listSelectedNote");
                ArrayList<NoteBook> listSelectedNoteBook = data.<NoteBook>getParcelableArrayListExtra("listSelectedNoteBook");
                List<Attachment> attachmentsNotes = new ArrayList<>();
                List<Attachment> attachmentsNoteBook = new ArrayList<>();

                // Notes and notebooks are merged in two separate calls. The notebook batch is
                // therefore checked against the notes just added.
                if (listSelectedNote != null && !listSelectedNote.isEmpty()) {
                    attachmentsNotes.addAll(noteAttachments(listSelectedNote));
                    addAttachments(attachmentsNotes);
                }

                if (listSelectedNoteBook != null && !listSelectedNoteBook.isEmpty()) {
                    attachmentsNoteBook.addAll(notebookAttachments(listSelectedNoteBook));
                    addAttachments(attachmentsNoteBook);
                }
            }
        } else if (requestCode == REQUEST_RESOURCE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The selection arrives nested in the "data" bundle. A missing bundle or an empty
                // list adds nothing.
                Bundle b = data.getBundleExtra("data");
                if (b != null) {
                    List<Resource> selectedResource = b.getParcelableArrayList("selectedResource");
                    if (selectedResource != null && !selectedResource.isEmpty()) {
                        List<Attachment> attachments = resourceAttachments(selectedResource);
                        addAttachments(attachments);
                    }
                }
            }
        } else if (requestCode == REQUEST_WEB_VIEWER) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Web pickers return attachments under "attachmentList". A null list adds nothing.
                List<Attachment> returnedAttachments = data.getParcelableArrayListExtra("attachmentList");
                if (returnedAttachments != null) {
                    addAttachments(returnedAttachments);
                }
            }
        } else if (requestCode == REQUEST_ATTACHMENT) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The red-packet screen returns attachments under "attachment", not
                // "attachmentList".
                List<Attachment> returnedAttachments = data.getParcelableArrayListExtra("attachment");
                if (returnedAttachments != null) {
                    addAttachments(returnedAttachments);
                }
            }
        }

        // The grid is refreshed only after an image change. A count of 0 hides it.
        if (needNotify) {
            if (imageCount > 0) {
                imageGridView.setVisibility(android.view.View.VISIBLE);
            } else {
                imageGridView.setVisibility(android.view.View.GONE);
            }
            imageGridView.refresh();
        }
    }

    // 刷新选中的附件viewUI
    private void refreshAttachmentViews() {
        // Rebuilds every row from selectedAttachments, so views always match the list after each
        // add.
        attachmentLayout.removeAllViews();
        for (int i = 0; i < selectedAttachments.size(); i++) {
            final Attachment attachment = selectedAttachments.get(i);
            AttachmentItemView itemView = new AttachmentItemView(this);
            attachmentLayout.addView(itemView);
            // Each row is bound with false, and its option view is hidden. Course rows also get
            // the editor style.
            itemView.bind(attachment, false);
            itemView.optionView.setVisibility(android.view.View.GONE);
            if (itemView.attachmentView.contentView instanceof ChatCourseAttachmentView) {
                ((ChatCourseAttachmentView) itemView.attachmentView.contentView).applyEditorStyle();
            }

            // The callback receives the attachment and its row, so that one entry can be removed
            // from this screen.
            itemView.setOnOptionListener(new AttachmentRemoveCallback(this, attachment, itemView));
        }
    }

    private List<Attachment> noteAttachments(List<Note> notes) {
        List<Attachment> result = new ArrayList<Attachment>();
        for (Note note : notes) {
            // Each note may yield several attachments. All of them are flattened into one list, in
            // note order.
            List<Attachment> attachments = AttachmentHelper.attachmentsFromNoteRebuild(this, note, true);
            result.addAll(attachments);
        }
        return result;
    }

    private List<Attachment> notebookAttachments(List<NoteBook> listSelectedNoteBook) {
        List<Attachment> result = new ArrayList<Attachment>();
        for (NoteBook noteBook : listSelectedNoteBook) {

            // Each notebook may yield several attachments, flattened in notebook order.
            List<Attachment> attachments = AttachmentHelper.attachmentsFromNoteBook(this, noteBook);
            result.addAll(attachments);
        }
        return result;
    }

    private List<Attachment> resourceAttachments(List<Resource> selectedResource) {
        List<Attachment> result = new ArrayList<Attachment>();
        for (Resource res : selectedResource) {
            // Each resource may yield several attachments, flattened in resource order.
            List<Attachment> attachments = AttachmentHelper.attachmentsFromResource(this, res);
            result.addAll(attachments);
        }
        return result;
    }

    public void addAttachments(List<Attachment> attachments) {
        // Grid visibility is synced from imageCount here too, since this also runs when no image
        // result arrived.
        if (imageCount == 0) {
            imageGridView.setVisibility(android.view.View.GONE);
        } else {
            imageGridView.setVisibility(android.view.View.VISIBLE);
        }

        // 移除已选中的
        Iterator<Attachment> iterator = attachments.iterator();
        while (iterator.hasNext()) {
            Attachment attachment = iterator.next();
            for (Attachment selected : selectedAttachments) {
                if (selected.compareTo(attachment)) {
                    iterator.remove();
                    break;
                }
            }
        }

        selectedAttachments.addAll(attachments);
        refreshAttachmentViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // imageCount is static, so it is reset here. Otherwise the next instance of this screen
        // would start with this one's count.
        imageCount = 0;
        images.clear();
    }

    /**
     * An inner adapter that reads the activity's images, maxImages and firstLoad fields.
     * TopicGridView calls getCount and getView to build one cell per image.
     */
    public class ImageGridAdapter implements TopicGridView.GridAdapter {
        LayoutInflater inflater;
        private ImageLoader2 imageLoader;
        private DisplayOptions displayOptions;

        public ImageGridAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader2.getInstance();
            initImageOptions();
        }

        private void initImageOptions() {
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            // RGB_565 decodes without alpha, at 2 bytes per pixel instead of 4. The options also
            // turn off both memory and disk caching for these images.
            bmOptions.inPreferredConfig = Bitmap.Config.RGB_565;

            displayOptions = new DisplayOptions.DisplayOptionsBuilder()
                    .setDefaultImage(0).setDisplayer(new ImageDisplayer(30))
                    .setCacheInMemory(false).setCacheOnDisk(false).setDecodingOptions(bmOptions).build();
        }

        @Override
        public int getCount() {
            // Both branches give images.size(), so the grid shows exactly one cell per image.
            return images.size() == maxImages ? maxImages : images.size();
        }

        @Override
        public View getView(View convertView, int position) {
            ImageViewHolder holder = null;
            if (convertView == null) {
                holder = new ImageViewHolder();
                convertView = inflater.inflate(R.layout.item_topicimg_grid, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.item_grid_image);
                convertView.setTag(holder);
            } else {
                holder = (ImageViewHolder) convertView.getTag();
                // Runs once per activity instance. When a recycled cell at position 0 is reused,
                // its old bitmap is cleared before the new image is requested.
                if (firstLoad && position == 0) {
                    holder.imageView.setImageBitmap(null);
                    firstLoad = false;
                }
            }
            ImageItem item = images.get(position);
            String path;
            // Server images use the local cache file when one exists and fall back to the remote
            // path when it does not or when the cache path is empty.
            if (item.isFromServer()) {
                String bigUrl = ImageCache.getCachePath(item.getImagePath());

                if (TextChecker.isEmpty(bigUrl)) {
                    path = item.getImagePath();
                } else {
                    File f = new File(bigUrl);
                    if (!f.exists()) {
                        path = item.getImagePath();
                    } else {
                        path = "file://" + bigUrl;
                    }
                }
            } else {
                String thumbnailPath = item.getThumbnailPath();
                boolean err = false;
                if (TextChecker.isEmpty(thumbnailPath)) {
                    err = true;
                } else {
                    File file = new File(thumbnailPath);
                    if (!file.exists()) {
                        err = true;
                    }
                }
                if (err) {
                    path = item.getImagePath();
                } else {
                    path = thumbnailPath;
                }
                path = "file://" + path;
            }

            // Displays with the options from initImageOptions. The border is set as the view's
            // background, separate from the loaded bitmap.
            imageLoader.displayImage(path, holder.imageView, displayOptions);
            holder.imageView.setBackgroundResource(R.drawable.ic_topic_image_border);
            return convertView;
        }

        /**
         * Stored as the cell's tag, so a recycled cell reuses its ImageView without another
         * findViewById.
         */
        public class ImageViewHolder {
            public ImageView imageView;
        }
    }
}
