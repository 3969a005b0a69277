/*
 * Runs a course discussion group chat on top of ChattingActivity, adding course identity, live PPT
 * handling and course presence notices. The course info from the launching intent fills a
 * synthetic contact, the title bar, the conversation's ext field and the JSON sent when creating
 * the chat or inviting to it. On each resume and on each CourseHolder event, a loader fetches the
 * course's open-class info. Its result either shows a PPT fragment in ppt_container, starts
 * StudentPPTActivity or opens the course web page. The fields pptShowing, pendingOpenLesson and
 * pendingCourse carry state between those events, the result handler and removePptFragments.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.common.utils.ClickUtils;
import com.elnoren.core.util.PopupManager;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.fanya.aphone.AphoneSession;
import com.elnoren.fanya.common.api.ApiEndpoints;
import com.elnoren.fanya.common.FanyaUserHelper;
import com.elnoren.fanya.common.model.CourseProjectorScreenInfo;
import com.elnoren.fanya.common.model.OpenClassInfo;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.AttChatCourse;
import com.elnoren.mobile.shuxiangjinghu.chat.ChatCourseInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.ChatMessageTip;
import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.b.CourseHolder;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.AttachmentLoader;
import com.elnoren.mobile.shuxiangjinghu.chat.util.ChatMessageBuilder;
import com.elnoren.mobile.shuxiangjinghu.chat.util.MutedChatIds;
import com.elnoren.mobile.shuxiangjinghu.chat.widget.PopupMenuBuilder;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.fanya.CourseNavigator;
import com.elnoren.mobile.shuxiangjinghu.fanya.ui.ProjectorScreenFragment;
import com.elnoren.mobile.shuxiangjinghu.fanya.ui.ScreenShareFragment;
import com.elnoren.mobile.shuxiangjinghu.fanya.ui.StudentPptFragmentFactory;
import com.elnoren.mobile.shuxiangjinghu.fanya.ui.StudentPPTActivity;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.support.PrefsHelper;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerFragment;
import com.easemob.chat.CmdMessageBody;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;
import com.fanzhou.util.DensityUtil;
import com.fanzhou.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseChatActivity extends ChattingActivity {
    /**
     * Synthetic uid that getContact maps to the course contact built in onCreate, so messages from
     * this uid show the course name and image.
     */
    public static final String COURSE_USER_ID = "course_user_id";

    /**
     * Loader id for the open-class request; loadActiveLesson destroys and recreates the loader
     * under this id so each request uses fresh args.
     */
    private static final int COURSE_LOADER_ID = 0x8013;
    AttachmentLoader chatManager2;
    /**
     * Fragment currently added to ppt_container, either a student PPT fragment or
     * ProjectorScreenFragment; onBackPressed tells them apart by class name.
     */
    Fragment pptFragment;
    /**
     * Course set by openLessonActive and read by the loader result while pendingOpenLesson is
     * true.
     */
    private AttChatCourse pendingCourse;
    public ContactPersonInfo courseContact;
    /**
     * True while a PPT fragment sits in ppt_container; set when one is added and cleared by
     * removePptFragments. While it is true, loader results add no other fragment.
     */
    boolean pptShowing = false;
    /**
     * bsid of the latest open class seen by a non-creator, stored before the ignoredBsIds check.
     */
    int currentBsId;
    /**
     * Marks the next loader result as the answer to an openLessonActive request rather than to a
     * resume; the result handler clears it.
     */
    private boolean pendingOpenLesson = false;
    /**
     * Static and set by every onCreate and onResume, so the course of the resumed instance wins.
     * It is dereferenced without null checks, so the launching intent must carry "chatCourseInfo".
     */
    public static ChatCourseInfo currentCourseInfo;
    /**
     * This instance's own course info, kept so onResume can put it back into the static field
     * after another instance replaced it.
     */
    ChatCourseInfo ownCourseInfo;
    /**
     * Static and shared across instances: a bsid listed here is not opened automatically for a
     * student on a plain reload. This class only reads it.
     */
    public static Set<Integer> ignoredBsIds = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These fields are filled before super.onCreate, so any overridden hook the base class
        // calls during creation, such as getContact, already sees the course contact and info.
        chatManager2 = new AttachmentLoader(this);
        ownCourseInfo = getIntent().getParcelableExtra("chatCourseInfo");
        currentCourseInfo = ownCourseInfo;
        courseContact = new ContactPersonInfo();
        courseContact.setUid(COURSE_USER_ID);
        courseContact.setPic(currentCourseInfo.getImageUrl());
        courseContact.setName(currentCourseInfo.getCoursename());
        super.onCreate(savedInstanceState);
        // Runs a DelayedRunnable on the base handler one second after creation.
        handler.postDelayed(new DelayedRunnable(this), 1000);
        // 初始化初始 view 状态
        ((TextView) findViewById(R.id.tvSilent))
                .setText("\u73ed\u7ea7\u7981\u8a00\u4e2d");// 班级禁言中
        tvTitle.setText("[\u8bfe\u7a0b]");// [课程]
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f);
        tvTitle2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
        tvTitle2.setText(currentCourseInfo.getCoursename());
        tvTitle2.setTextColor(0xff0099ff);
        tvTitle.setOnClickListener(this);
        tvTitle2.setOnClickListener(this);
        // Hidden until updateTitle makes it visible.
        btnRight.setVisibility(View.GONE);
        btnRight.setOnClickListener(new ViewClickListener(this));

        // Writes the course info into the conversation's ext field rather than clearing anything;
        // see stampConversation.
        stampConversation();
        handleIntentExtras();
    }

    @Override
    protected void initChat() {
        super.initChat();
    }

    @Override
    protected void refreshLiveInfo() {
        // Course chats never show the live header, and the base refresh is not called.
        liveHeader.headerView.setVisibility(View.GONE);

        // The mute check is skipped for chats already listed in MutedChatIds.IDS.
        if (isGroupChat && !MutedChatIds.IDS.contains(chatId)) {
            // 检查群是否被禁言
            new GroupByNameTask(this, chatId).execute();
        }
    }

    private void stampConversation() {
        if (conversation != null) {
            String extField = conversation.getExtField();
            boolean isFromFanya = (fromType == ExtraKeys.SOURCE_TYPE_15
                    || fromType == ExtraKeys.SOURCE_TYPE_17);
            // For the two fanya source types an existing ext field is kept. For any other source,
            // or when the field is empty, it is overwritten with a fresh course ConversationInfo
            // JSON on every creation.
            if (!TextUtils.isEmpty(extField) && isFromFanya) return;
            ConversationInfo info = new ConversationInfo();
            info.setId(chatId);
            info.setPic(currentCourseInfo.getImageUrl());
            info.setTitle(currentCourseInfo.getCoursename());
            info.setType(ConversationInfo.TYPE_COURSE);
            info.setChatCourseInfo(currentCourseInfo);
            conversation.setExtField(info.toJsonStr());
        }
    }

    /**
     * Builds an incoming text message dated now, sent from departmentName to this group, carrying
     * the attachment as JSON in the "attachment" attribute; it is only returned, neither stored
     * nor sent here.
     */
    private EMMessage createWelcomeMessage(String departmentName, Attachment att) {
        EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        TextMessageBody body = new TextMessageBody("欢迎使用");
        msg.setAttribute("attachment", JsonHelper.getInstance().toJson(att));
        msg.addBody(body);
        msg.setFrom(departmentName);
        msg.setTo(chatId);
        msg.setChatType(EMMessage.ChatType.GroupChat);
        msg.setMsgTime(System.currentTimeMillis());
        return msg;
    }

    /**
     * Only makes the right button visible; the base implementation is not called.
     */
    @Override
    public void updateTitle() {
        btnRight.setVisibility(View.VISIBLE);
    }

    /**
     * The course uid never reaches the base lookup; every other uid does.
     */
    @Override
    protected ContactPersonInfo getContact(String uid) {
        if (COURSE_USER_ID.equals(uid)) {
            return courseContact;
        }
        return super.getContact(uid);
    }

    /**
     * Shows the menu anchored to the window's top-right corner, 8dp from the right and 64dp from
     * the top, and registers it with PopupManager. Item clicks go to PopupMenuListener together
     * with the current AphoneSession.
     */
    void showPopupMenu(View view) {
        PopupMenuBuilder popupBuilder = new PopupMenuBuilder();
        AphoneSession session = AphoneSession.getInstance();
        popupBuilder.setOnItemClickListener(new PopupMenuListener(this, session));
        PopupWindow popupWindow = popupBuilder.build(this, 2);
        popupWindow.showAtLocation(view, Gravity.RIGHT | Gravity.TOP,
                DensityUtil.dp2px(this, 8.0f), DensityUtil.dp2px(this, 64.0f));
        PopupManager.getInstance().register(popupWindow);
    }

    /**
     * Tags the group as a course group: when the description parses as JSON and its groupType is
     * not 101, it sets 101, adds the course info and pushes the new description. For example
     * {"groupType":0} becomes {"groupType":101,"courseInfo":"{...}"}. optInt yields 0 when the key
     * is missing, so such a description is updated too. An empty description is left alone, and a
     * non-JSON one throws JSONException, which is only logged.
     */
    @Override
    protected void setGroup(EMGroup group) {
        super.setGroup(group);
        if (null == group) return;
        String desc = group.getDescription();
        try {
            if (TextUtils.isEmpty(desc)) return;
            JSONObject descJson = new JSONObject(desc);
            int groupType = descJson.optInt("groupType");
            if (groupType != 101) {
                descJson.put("groupType", 101);
                // Here courseInfo goes in as a JSON-encoded string, whereas buildChatData and
                // buildPostData nest it as an object.
                descJson.put("courseInfo", JsonHelper.getInstance().toJson(currentCourseInfo));
                chatManager.updateGroupDescription(group.getGroupId(), descJson, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds {"general":1,"chatid":...,"courseInfo":{...}}. The course info is serialized with
     * JsonHelper and parsed back into a JSONObject so that it nests as an object instead of a
     * quoted string. Returns "" if building the JSON fails.
     */
    @Override
    protected String buildChatData() {
        String chatIdJsonStr = "";
        try {
            JSONObject objChat = new JSONObject();
            objChat.put("general", 1);
            objChat.put("chatid", chatId);
            String courseInfoJson = JsonHelper.getInstance().toJson(currentCourseInfo);
            JSONObject courseInfoObject = new JSONObject(courseInfoJson);
            objChat.put("courseInfo", courseInfoObject);
            chatIdJsonStr = objChat.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return chatIdJsonStr;
    }

    /**
     * Returns "" when building the JSON or encoding it fails.
     */
    @Override
    protected String buildPostData(JSONArray aryUids) {
        String postData = "";
        try {
            JSONObject json = new JSONObject();
            json.put("uids", aryUids);
            json.put("general", 1);
            json.put("chatid", chatId);
            String courseInfoJson = JsonHelper.getInstance().toJson(currentCourseInfo);
            JSONObject courseInfoObject = new JSONObject(courseInfoJson);
            json.put("courseInfo", courseInfoObject);
            // Form body with one field, for example
            // data={"uids":[...],"general":1,"chatid":...,"courseInfo":{...}}. The JSON is
            // URL encoded as the field value.
            postData = "data=" + URLEncoder.encode(json.toString(), "UTF-8");
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return postData;
    }

    /**
     * Only students start a StudentInfoTask, on the shared sExecutor; for teachers nothing happens
     * here.
     */
    private void handleIntentExtras() {
        if (!currentCourseInfo.isTeacher()) {
            new StudentInfoTask(this).executeOnExecutor(sExecutor);
        }
    }

    /** The teacher of the course; teachers get other attachment items. */
    public boolean isTeacher() {
        return currentCourseInfo.isTeacher();
    }

    /**
     * Teachers count as group owners; handleCmdMessage uses this to decide who records enter and
     * exit tips.
     */
    @Override
    public boolean isGroupOwner() {
        return currentCourseInfo.isTeacher();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, getContact returns null for the course uid.
        courseContact = null;
    }

    /**
     * After the base has saved, stores the course info JSON under "sp_live_course_info". It reads
     * the static currentCourseInfo, so it reflects the most recently created or resumed instance.
     */
    @Override
    protected void saveLiveInfo(String groupId) {
        super.saveLiveInfo(groupId);
        // 存储 CourseInfo
        PrefsHelper.putString(this, "sp_live_course_info",
                JsonHelper.getInstance().toJson(currentCourseInfo));
    }

    /**
     * Fetches chat info for the given course's chat id in a CourseInfoTask on sExecutor.
     */
    void startChatInfoTask(ChatCourseInfo chatCourseInfo) {
        String url = ApiUrls.getChatInfoUrl(chatCourseInfo.getChatid());
        new CourseInfoTask(this, url, chatCourseInfo).executeOnExecutor(sExecutor);
    }

    /**
     * Only the two title views are handled here; every other click goes to the base. Teachers open
     * the teacher course view and students the student view, and both receive the course info as
     * JSON.
     */
    @Override
    public void onClick(View v) {
        if (v != tvTitle && v != tvTitle2) {
            super.onClick(v);
            return;
        }

        if (currentCourseInfo.isTeacher()) {
            CourseNavigator.openTeacherCourse(CourseChatActivity.this, JsonHelper.getInstance().toJson(currentCourseInfo));
        } else {
            CourseNavigator.openStudentCourse(CourseChatActivity.this, JsonHelper.getInstance().toJson(currentCourseInfo));
        }
    }

    /**
     * 加载正在上课的课程信息
     */
    private void loadActiveLesson(ChatCourseInfo info) {
        // initLoader reuses an existing loader with the same id and ignores the new args. The old
        // loader is therefore destroyed first, which forces a new request. The URL format gets an
        // empty first argument and the chat id as the second.
        getSupportLoaderManager().destroyLoader(COURSE_LOADER_ID);

        String apiUrl = String.format(ApiEndpoints.getOpenClassUrl(), "", info.getChatid());
        Bundle args = new Bundle();
        args.putString("apiUrl", apiUrl);
        getSupportLoaderManager().initLoader(COURSE_LOADER_ID, args, new PptLoaderCallbacks());
    }

    /**
     * Loader callbacks for the open-class request. The JSON is parsed on the background thread by
     * OpenClassCompleteListener, and handleLoadResult decides on the main thread what to show.
     */
    private final class PptLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            // args carries the "apiUrl" built by loadActiveLesson.
            DataLoader loader = new DataLoader(CourseChatActivity.this, args);
            loader.setOnCompleteListener(new OpenClassCompleteListener());
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            handleLoadResult(loader, result);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {

        }

        public void handleLoadResult(Loader<Result> loader, Result result) {
            int status = result.getStatus();
            // The loader is destroyed as soon as its result arrives, so the result is not
            // delivered again and the next loadActiveLesson starts a fresh one.
            getSupportLoaderManager().destroyLoader(loader.getId());
            // Any status other than 1 is ignored, which includes a body that
            // OpenClassCompleteListener could not parse.
            if (status == 1) {
                String currentUid = FanyaUserHelper.getUid(CourseChatActivity.this);
                OpenClassInfo info = (OpenClassInfo) result.getData();
                // No class is running: a pending lesson request opens the course web page as a
                // student, and a plain reload does nothing.
                if (info == null) {
                    if (pendingOpenLesson && pendingCourse != null) {
                        pendingOpenLesson = false;
                        openCourseWebPage(pendingCourse, false);
                    }
                } else {
                    FragmentManager fm = getSupportFragmentManager();
                    Bundle args = new Bundle();

                    // Answer to openLessonActive. The class creator opens the web page with ut=t.
                    // Another user sees the PPT only when the running bsid equals the requested
                    // course's aid; otherwise that user gets the web page as a student.
                    if (pendingOpenLesson) {
                        pendingOpenLesson = false;
                        if (TextUtils.equals(currentUid, info.getUid()))
                            openCourseWebPage(pendingCourse, true);
                        else {
                            // 如果是同一个备授课的，则显示投屏界面；否则，跳转至网页界面
                            if (info.getBsid() == pendingCourse.getAid()) {
                                if (!pptShowing) {
                                    // sxs 0 shows the PPT inside ppt_container, and any other
                                    // value starts StudentPPTActivity. These fragment args carry
                                    // no "sffxs", unlike the reload path.
                                    if (info.getSxs() == 0) {
                                        pptShowing = true;
                                        currentBsId = info.getBsid();
                                        args.putInt("bsId", info.getBsid());
                                        args.putString("clazzid", info.getClazzid());
                                        args.putInt("pptId", info.getId());
                                        pptFragment = StudentPptFragmentFactory.newInstance(args);
                                        // commitAllowingStateLoss lets the add go through even
                                        // when the result arrives after the activity saved its
                                        // state, where commit would throw IllegalStateException.
                                        fm.beginTransaction().add(R.id.ppt_container, pptFragment)
                                                .commitAllowingStateLoss();
                                    } else {
                                        // pptShowing stays false when the separate activity is
                                        // started.
                                        Intent it = new Intent(CourseChatActivity.this, StudentPPTActivity.class);
                                        it.putExtra("bsId", info.getBsid());
                                        it.putExtra("clazzid", info.getClazzid());
                                        it.putExtra("pptId", info.getId());
                                        it.putExtra("sffxs", info.getSffxs());
                                        it.putExtra("toChatUsername", chatId);
                                        startActivity(it);
                                    }
                                }
                            } else {
                                openCourseWebPage(pendingCourse, false);
                            }
                        }
                    } else {
                        // Plain reload from onResume: nothing happens while a PPT is already
                        // showing.
                        if (!pptShowing) {

                            // 如果是创建者，则进入投屏界面
                            if (TextUtils.equals(currentUid, info.getUid())) {
                                CourseProjectorScreenInfo projectorScreenInfo
                                        = new CourseProjectorScreenInfo();
                                projectorScreenInfo.setFilepath(info.getFilepath());
                                projectorScreenInfo.setFiletype(info.getFiletype());
                                projectorScreenInfo.setSfdp(info.getSfdp());
                                projectorScreenInfo.setSffxs(info.getSffxs());
                                pptShowing = true;
                                args.putInt("bsId", info.getBsid());
                                args.putInt("pptId", info.getId());
                                args.putParcelable("courseProjectorSreenInfo", projectorScreenInfo);
                                pptFragment = ProjectorScreenFragment.newInstance(args);
                                fm.beginTransaction().add(R.id.ppt_container, pptFragment).commitAllowingStateLoss();
                            } else {
                                // For other users the PPT opens by itself only when this bsid is
                                // not in ignoredBsIds: inline when sxs is 0, otherwise in
                                // StudentPPTActivity. For example, with bsid 42 in ignoredBsIds,
                                // nothing is shown for that class on any reload.
                                currentBsId = info.getBsid();
                                // 如果已经退出 ppt,则不再自动弹出
                                if (!ignoredBsIds.contains(currentBsId)) {
                                    if (info.getSxs() == 0) {
                                        pptShowing = true;
                                        args.putInt("bsId", info.getBsid());
                                        args.putString("clazzid", info.getClazzid());
                                        args.putInt("pptId", info.getId());
                                        args.putInt("sffxs", info.getSffxs());
                                        pptFragment = StudentPptFragmentFactory.newInstance(args);
                                        fm.beginTransaction().add(R.id.ppt_container, pptFragment)
                                                .commitAllowingStateLoss();
                                    } else {
                                        // pptShowing is not set in this branch, so each later
                                        // reload with the same bsid starts the activity again
                                        // unless that bsid is in ignoredBsIds.
                                        Intent it = new Intent(CourseChatActivity.this, StudentPPTActivity.class);
                                        it.putExtra("bsId", info.getBsid());
                                        it.putExtra("clazzid", info.getClazzid());
                                        it.putExtra("pptId", info.getId());
                                        it.putExtra("sffxs", info.getSffxs());
                                        it.putExtra("toChatUsername", chatId);
                                        startActivity(it);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Removes the given fragment, then any WebAppViewerFragment or ScreenShareFragment still held
     * by the manager. It clears pptShowing so that later loader results may show a PPT again. If
     * pendingSyncPpt was set, the sync PPT page opens next and the flag is reset.
     */
    public void removePptFragments(Fragment fragment) {

        FragmentManager fm = getSupportFragmentManager();
        fm.beginTransaction().remove(fragment).commitAllowingStateLoss();

        List<Fragment> fragments = fm.getFragments();
        if (fragments != null)
            for (Fragment frag : fragments) {
                if (frag != null && (frag instanceof WebAppViewerFragment || frag instanceof ScreenShareFragment))
                    fm.beginTransaction().remove(frag).commitAllowingStateLoss();
            }
        pptShowing = false;
        if (pendingSyncPpt) {
            pendingSyncPpt = false;
            loadAtMessage();
        }
    }

    /**
     * Opens the sync PPT web page for the current course's class and course ids, with the client
     * tool enabled, expecting a result under REQUEST_WEB_ATTACHMENT.
     */
    private void loadAtMessage() {
        WebViewerParams params = new WebViewerParams();
        String logUrl = ApiUrls.getSyncPptUrl(CourseChatActivity.this,
                currentCourseInfo.getClassid(),
                currentCourseInfo.getCourseid());
        params.setUrl(logUrl);
        params.setUseClientTool(1);
        params.setTitle(getString(R.string.attach_sync_ppt));
        Intent intent = new Intent(this, WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", params);
        // FragmentActivity request codes must fit in 16 bits; REQUEST_WEB_ATTACHMENT (65320) does.
        startActivityForResult(intent, REQUEST_WEB_ATTACHMENT);
    }

    // 移除 ppt 后是否打开同步 PPT 页面
    boolean pendingSyncPpt = false;

    /**
     * While a PPT is showing, back asks for confirmation instead of leaving. The projector
     * fragment and the student fragments get different messages, and SmartCourseExitListener
     * receives both class names to act on when the user confirms.
     */
    @Override
    public void onBackPressed() {
        if (pptShowing && pptFragment != null) {
            ConfirmDialog ad = new ConfirmDialog(this);
            String name = pptFragment.getClass().getName();
            String name1 = ProjectorScreenFragment.class.getName();
            ad.setMessage(TextUtils.equals(name, name1) ?
                    getString(R.string.course_screen_isoversmartcourse) : getString(R.string.course_screen_isexitcourse))
                    .setPositiveButton(R.string.dialog_confirm_button, new SmartCourseExitListener(this, name, name1))
                    .setNegativeButton(R.string.dialog_cancel_button, null);
            ad.show();
        } else
            super.onBackPressed();
    }

    /**
     * Puts this instance's course info back into the static field before reloading, so the loader
     * and its callbacks use this chat's course even after another instance ran. The open-class
     * request runs on every resume.
     */
    @Override
    protected void onResume() {
        currentCourseInfo = ownCourseInfo;
        loadActiveLesson(currentCourseInfo);
        super.onResume();
    }

    /**
     * Delivered by EventBus on the main thread. It marks the next loader result as a lesson-open
     * request for the holder's course; the result handler opens that course as a web page or a PPT
     * and clears the mark.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openLessonActive(CourseHolder holder) {
        pendingOpenLesson = true;
        pendingCourse = holder.getCourse();
        // 重新加载背景任务，开始打开网页
        loadActiveLesson(currentCourseInfo);
    }

    private void openCourseWebPage(AttChatCourse attChatCourse, boolean isCreator) {
        // Repeated fast taps are dropped, and so is a course without a URL.
        if (ClickUtils.isFastClick()) return;

        String url = attChatCourse.getUrl();
        if (TextUtils.isEmpty(url)) return;
        // 过滤为空的特殊字段
        String tid = ApiUrls.getTid(this);
        String uid = LoginManager.getInstance(CourseChatActivity.this).getUid();
        if (url.contains("?")) {
            url += "&";
        } else {
            url += "?";
        }

        // 添加班级 id 信息
        if (attChatCourse.getCourseInfo() != null) {
            // A non-empty classid other than "0" fills an empty classId parameter, or is appended
            // when the URL has none; an existing non-empty classId is left as it is.
            String classid = attChatCourse.getCourseInfo().classid;
            if (!(StringUtils.isEmpty(classid) || "0".equals(classid))) {
                if (url.contains("classId=&")) {
                    url = url.replace("classId=", "classId=" + classid);
                } else if (!url.contains("classId=")) {
                    url += "classId=" + classid + "&";
                }
            }
        }
        // tid is always appended. uid is appended when absent or filled in when present but empty,
        // and ut marks creator (t) or student (s). For example "/p" with classid 12, tid T, uid U
        // and no creator becomes "/p?classId=12&tid=T&uid=U&ut=s".
        url += "tid=" + tid + "&";
        if (!url.contains("uid=")) {
            url += "uid=" + uid;
        } else if (url.contains("uid=&")) {
            uid = uid + "&";
            url = url.replace("uid=&", "uid=" + uid);
        }

        url += "&ut=" + (isCreator ? "t" : "s");//teacher/student
        WebViewerParams params = new WebViewerParams();
        params.setUrl(url);
        params.setToolbarType(attChatCourse.getToolbarType());
        Intent it = new Intent(this, WebAppCommonViewer.class);
        it.putExtra("webViewerParams", params);
        // The viewer is told it was opened from SOURCE_TYPE_15.
        it.putExtra(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_15);
        startActivity(it);
    }

    @Override
    protected void onBeforeSendText() {
        // With a PPT on screen, the footer panels are closed before the base sends the text.
        if (pptShowing && pptFragment != null) {
            chatFooter.hidePanels();
        }
        super.onBeforeSendText();
    }

    /**
     * While a PPT is showing, the user must confirm restarting the class, which
     * ReopenCourseListener then handles; otherwise the sync page opens at once.
     */
    @Override
    protected void syncPpt() {//课程同步 ppt
        if (pptShowing && pptFragment != null) {
            ConfirmDialog ad = new ConfirmDialog(this);
            ad.setMessage("课程正在上课中，确认重新开始上课？")
                    .setPositiveButton(R.string.dialog_confirm_button, new ReopenCourseListener(this))
                    .setNegativeButton(R.string.dialog_cancel_button, null);
            ad.show();
        } else
            loadAtMessage();
    }

    /**
     * Sends a CMD_ENTER_INTO_COURSE command to this group, carrying the user's real name in the
     * "defalutName" attribute; a group owner's handleCmdMessage turns it into an enter tip.
     */
    public void getDraftMessage() {
        EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        msg.addBody(new CmdMessageBody("CMD_ENTER_INTO_COURSE"));
        String nickName = LoginManager.getInstance(CourseChatActivity.this).getCurrentUser().getRealName();
        EMMessage.ChatType chatType = EMMessage.ChatType.Chat;
        msg.setChatType(EMMessage.ChatType.GroupChat);
        msg.setAttribute("defalutName", nickName);
        msg.setReceipt(chatId);
        EMChatManager.getInstance().sendMessage(msg, null);
    }

    /**
     * Sends CMD_EXIT_COURSE in the same way; a group owner's handleCmdMessage turns it into a
     * leave tip.
     */
    public void saveInputDraft() {
        EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        msg.addBody(new CmdMessageBody("CMD_EXIT_COURSE"));
        String nickName = LoginManager.getInstance(CourseChatActivity.this).getCurrentUser().getRealName();
        EMMessage.ChatType chatType = EMMessage.ChatType.Chat;
        msg.setChatType(EMMessage.ChatType.GroupChat);
        msg.setAttribute("defalutName", nickName);
        msg.setReceipt(chatId);
        EMChatManager.getInstance().sendMessage(msg, null);
    }

    /**
     * Handles the two course presence commands and passes all others to the base. Only the group
     * owner records tips. An enter command becomes a type 2 tip only when it belongs to this chat,
     * and an exit command becomes a type 3 tip without that check. Each tip is imported locally,
     * and then the list is refreshed.
     */
    @Override
    protected void handleCmdMessage(EMMessage message) {
        final CmdMessageBody cmdMsgBody = (CmdMessageBody) message.getBody();
        String action = cmdMsgBody.action;
        if ("CMD_ENTER_INTO_COURSE".equals(action)) {//CMD_ENTER_INTO_COURSE 进入讨论区
            if (isCurrentChatMessage(message)) {
                if (isGroupOwner()) {
                    ChatMessageTip tip = new ChatMessageTip();
                    tip.setType(2);
                    tip.setShowUserId(message.getFrom());
                    tip.setShowDefaultUserName(message.getStringAttribute("defalutName", null));
                    EMMessage msgTip = ChatMessageBuilder.createTipMessage(message, tip);
                    EMChatManager.getInstance().importMessage(msgTip, true);
                    refreshMessages();
                }
            }
        } else if ("CMD_EXIT_COURSE".equals(action)) {//CMD_EXIT_COURSE 离开讨论区
            if (isGroupOwner()) {
                ChatMessageTip tip = new ChatMessageTip();
                tip.setType(3);
                tip.setShowUserId(message.getFrom());
                tip.setShowDefaultUserName(message.getStringAttribute("defalutName", null));
                EMMessage msgTip = ChatMessageBuilder.createTipMessage(message, tip);
                EMChatManager.getInstance().importMessage(msgTip, true);
                refreshMessages();
            }
        } else {
            super.handleCmdMessage(message);
        }
    }

    /**
     * Runs on the loader's background thread: parses the raw body, copies its status into the
     * result and, when the status is 1 and a "data" object exists, stores that object as
     * OpenClassInfo. A status 1 reply without "data" leaves the data null, which handleLoadResult
     * treats as no running class. If the body is not JSON, the exception is only logged and the
     * status is left unchanged.
     */
    public class OpenClassCompleteListener implements DataLoader.OnCompleteListener {

        @Override
        public void onCompleteInBackground(int id, Result result) {
            try {
                String json = result.getRawData();
                JSONObject data = new JSONObject(json);
                int status = data.optInt("status");
                if (status == 1) {
                    JSONObject objJson = data.optJSONObject("data");
                    if (objJson != null) {
                        OpenClassInfo dataObj = (OpenClassInfo) JsonHelper.getInstance().fromJson(objJson.toString(), OpenClassInfo.class);
                        result.setData(dataObj);
                    }
                }
                result.setStatus(status);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
