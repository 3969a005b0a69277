/*
 * Hosts a web-page HTML editor inside a native screen, with a title field, a "完成" submit button
 * and a tools panel in the footer. onActivityCreated adds the tools panel, wraps the web view in a
 * JsBridge and reads the "params" and "conf" arguments. From those it gets the card, chapter and
 * course ids, loads existing content, and builds the tool list. Each tool choice either inserts a
 * named tool into the page through the bridge or starts a picker. onActivityResult turns the
 * picker's result into JSON for the page, and uploads images first. Saving and going back ask the
 * page for its state through the bridge, then post the title, content and ids with SubmitTask,
 * while EventBus MenuEvents open a popup menu built from menuList.
 */
package com.elnoren.mobile.shuxiangjinghu.editor.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.core.util.CoreViewUtils;
import com.elnoren.core.util.PopupManager;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.OperationListener;
import com.elnoren.mobile.shuxiangjinghu.chat.util.SmileUtils;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.CloudDiskMenu;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.CloudDiskParser;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.ui.CloudDisk1Activity;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.editor.bean.CloudInfo;
import com.elnoren.mobile.shuxiangjinghu.editor.bean.EditorDataInfoList;
import com.elnoren.mobile.shuxiangjinghu.editor.bean.MenuInfoList;
import com.elnoren.mobile.shuxiangjinghu.editor.model.MenuEvent;
import com.elnoren.mobile.shuxiangjinghu.forward.ForwardCloudFile;
import com.elnoren.mobile.shuxiangjinghu.forward.ForwardHelper;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.AttachmentHelper;
import com.elnoren.mobile.shuxiangjinghu.group.ui.AlbumActivity;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.note.Note;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.note.ui.NoteListFragment;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceCallbackHolder;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.ResourceSelectorFragment;
import com.elnoren.mobile.shuxiangjinghu.upload.UploadHelper;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerFragment;
import com.elnoren.util.StoragePaths;
import com.fanzhou.common.ImageItem;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.loader.DepDataLoader;
import com.fanzhou.task.MyAsyncTask;
import com.fanzhou.to.TData;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.ToastUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑器模块
 *
 */
public class HtmlEditorFragment extends WebAppViewerFragment
        implements OperationListener {
    /**
     * Request codes that onActivityResult uses to tell results apart. Photo and album requests are
     * started through the hosting activity, so that activity must pass their results on for the
     * matching branches to run.
     */
    private static final int REQUEST_TAKE_PHOTO = 0xF321;   // 拍摄照片
    private static final int REQUEST_PICK_ALBUM = 0xF322;   // 相册拾取
    private static final int REQUEST_CLOUD_DISK = 0xF324;   // 添加网盘文件
    private static final int REQUEST_WEB_VIEWER = 0xF325;   // 网页浏览器
    private static final String CANCEL_LABEL = "取消";
    /**
     * These two codes are public so that code outside this class can match or start the same
     * requests.
     */
    public static final int REQUEST_NOTE_PICK       = 0xFF25;   // 笔记选择
    public static final int REQUEST_LOCAL_RESOURCE  = 0xFF27;   // 资源选择
    /**
     * One listener instance is shared by the title field and the web view, both set in
     * onCreateView.
     */
    private View.OnKeyListener keyListener = new TitleKeyListener(this);

    /**
     * This is the only id for which DataLoaderCallbacks.onCreateLoader returns a loader; every
     * other id yields null.
     */
    protected static final int LOADER_EDITOR_DATA = 0x23;
    // 标题输入框
    EditText titleEdit;
    // 提交按钮
    Button submitButton;
    // 工具面板
    protected ToolsFragment toolsFragment;
    // 底部工具栏
    public FrameLayout footerLayout;
    // 相机拍照输出文件
    File photoFile;
    // 拍照文件名
    String photoName;
    // js通信桥
    JsBridge jsBridge;
    // app跳转页面参数值
    private String paramsValue = "";
    // 内容id
    private String cardId = "";
    // 章id
    private String knowledgeId = "";
    // 课程id
    private String courseId = "";
    // config工具
    protected List<String> toolList = new ArrayList<>();
    // 工具配置
    private String confValue = "";
    // 标题变化监听
    private TextWatcher titleWatcher = new TextLogWatcher(this);
    /**
     * Holds the entries parsed from the latest MenuEvent plus a trailing cancel entry. MenuAdapter
     * reads this field directly, so the list must be replaced before the popup's adapter is
     * created.
     */
    List<MenuInfoList> menuList = new ArrayList<>();
    String enabledFlag = "false";
    // 页面内容状态（"false"：无内容或未改变，可直接返回），由js桥回调写入
    String hasContents = "true";
    // 等待框：webHost显示的等待框
    final LoadingDialog loadingDialog = new LoadingDialog();
    // 页面菜单弹窗
    private PopupWindow menuPopup;
    /**
     * Assigned in onActivityCreated before initArguments runs. This order matters because
     * initArguments may call loadEditorData, which uses this manager.
     */
    private LoaderManager loaderManager;

    /**
     * Makes sure viewerParams is never null after view setup, so later code can use it without a
     * check. It also keeps the footer container that onActivityCreated fills with the tools panel.
     */
    @Override
    protected void initViews(View v) {
        super.initViews(v);
        if (viewerParams == null) {
            viewerParams = new WebViewerParams();
        }
        footerLayout = (FrameLayout) CoreViewUtils.findView(v, R.id.fl_footer);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // The order of these steps matters. The loader manager and the tools panel must exist
        // before initArguments, because loadEditorData and setupToolList use them. The bridge must
        // exist before any tool or result can reach it. submitButton and titleEdit were already
        // set in onCreateView, which runs before this method.
        super.onActivityCreated(savedInstanceState);
        loaderManager = this.getLoaderManager();
        toolsFragment = new ToolsFragment();
        // These arguments last only until setupToolList, which replaces them with a bundle holding
        // only "list_tools".
        toolsFragment.setArguments(getArguments());
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_footer, toolsFragment).commitAllowingStateLoss();
        toolsFragment.setOperationListener(this);
        jsBridge = new JsBridge(webHost.getWebView());
        // 初始化参数
        initArguments();
        submitButton.setOnClickListener(new SubmitClickListener(this));
        titleEdit.setFocusable(true);
        titleEdit.setFocusableInTouchMode(true);
        titleEdit.requestFocus();
        // Runs AutoSaveTask once, 800 ms from now, on a Timer background thread rather than the UI
        // thread.
        new Timer().schedule(new AutoSaveTask(this), 800);
        toolsFragment.setImageListener(new ImagePickCallback(this));
        // Registration lets showMenu receive MenuEvents. It is undone in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * 初始化参数
     */
    protected void initArguments() {
        // 获取启动参数
        paramsValue = (String) getArguments().get("params");
        // 获取工具参数
        confValue = (String) getArguments().get("conf");
        // The ids stay "" when "params" is missing or empty. One try block covers both parses. If
        // "params" lacks a key, say "knowledgeid", getString throws. knowledgeId and courseId then
        // keep "" and "conf" is never parsed, so toolList stays empty.
        if (!TextUtils.isEmpty(paramsValue)) {
            Log.e("TTA", "*****cofig:*****" + paramsValue + "\n" + confValue);
            try {
                JSONObject jsonObject = new JSONObject(paramsValue);
                cardId = jsonObject.getString("cardid");
                knowledgeId = jsonObject.getString("knowledgeid");
                courseId = jsonObject.getString("courseid");
                if (!TextUtils.isEmpty(confValue)) {
                    JSONObject jsonConfig = new JSONObject(confValue);
                    toolList = parseAppList(jsonConfig.getString("tools"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Only the literal "0" skips loading. An empty cardId, left by missing params, still calls
        // loadEditorData with empty chapter and course ids.
        if (!cardId.equals("0")) {
            loadEditorData();
        }
        // Runs whether or not parsing succeeded, so the tools panel always gets a "list_tools"
        // entry, possibly empty.
        setupToolList();
    }

    /**
     * 把工具列表交给工具面板
     */
    protected void setupToolList() {
        // The cast holds in the shown code because toolList is always created as an ArrayList, by
        // the field initializer and by parseAppList. The new bundle replaces the panel's arguments
        // as a whole.
        if (toolsFragment != null) {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("list_tools", (ArrayList<String>) toolList);
            toolsFragment.setArguments(bundle);
        }

    }

    /**
     * 解析工具列表
     */
    public List<String> parseAppList(String tools) {
        // Turns a JSON array of tool keys into localized labels, keeping array order. Unknown keys
        // are skipped. For example, ["camera","foo","note"] yields the take-photo label followed
        // by the note label. If parsing fails partway, the labels gathered so far are returned.
        List<String> toolList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(tools);
            for (int i = 0; i < jsonArray.length(); i++) {
                // 0:作业;1:云盘;2:我的空间;3:笔记;4:图库;5:拍照
                String key = jsonArray.getString(i);
                // Matching is by the key's text, not its position in the array. The labels are the
                // same string resources that onOperationSelected compares ids against.
                if (key.equals("work")) {
                    toolList.add(getResources().getString(R.string.attach_test));
                } else if (key.equals("cloud")) {
                    toolList.add(getResources().getString(R.string.attach_yun_pan));
                } else if (key.equals("mySpace")) {
                    toolList.add(getResources().getString(R.string.attach_my));
                } else if (key.equals("note")) {
                    toolList.add(getResources().getString(R.string.attach_note));
                } else if (key.equals("image")) {
                    toolList.add(getResources().getString(R.string.attach_picture));
                } else if (key.equals("camera")) {
                    toolList.add(getResources().getString(R.string.attach_take_pic));
                }

                Log.e("TTA", "*****parseAppList:*****" + key);

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return toolList;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_html_editor;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The superclass inflates the layout and sets up webHost; both lookups below depend on
        // that view.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // 浏览器提交按钮
        submitButton = (Button) CoreViewUtils.findView(view, R.id.btnSubmit);
        //提交按钮变色
        submitButton.setBackgroundColor(getResources().getColor(R.color.bg_tm_color));
        submitButton.setText("完成");
        submitButton.setVisibility(View.VISIBLE);
        // 标题
        titleEdit = (EditText) CoreViewUtils.findView(view, R.id.ed_editor_title);
        titleEdit.addTextChangedListener(titleWatcher);
        titleEdit.setOnKeyListener(keyListener);
        // The web view gets the same key listener as the title, so keys behave alike in either
        // input.
        webHost.getWebView().setOnKeyListener(keyListener);

        return view;
    }

    @Override
    public void onSmileSelected(SmileUtils.SmileEntry smile) {
        // 不使用表情
    }

    /**
     * ids are string-resource ids, the same ones used as labels in parseAppList. Picker entries
     * start an activity or menu whose result comes back later. Classroom tools (live, work,
     * discussion, vote, sign-in, Q&A, answer race, roll call) are inserted straight into the page
     * by name through jsBridge.insertTool. An unmatched id does nothing.
     */
    @Override
    public void onOperationSelected(int id) {
        // 拍照上传图片
        if (id == R.string.attach_take_pic) {
            takePhoto();
        } else if (id == R.string.attach_picture) {
            // 相册
            pickAlbum();
        } else if (id == R.string.attach_live) {
            // 课堂直播
            jsBridge.insertTool("liveStream");
        } else if (id == R.string.attach_test) {
            // 作业
            jsBridge.insertTool("work");
        } else if (id == R.string.attach_discuss_mission) {
            // 讨论
            jsBridge.insertTool("insertbbs");
        } else if (id == R.string.attach_vote) {
            // 投票
            jsBridge.insertTool("vote");
        } else if (id == R.string.attach_sign_in) {
            // 签到
            jsBridge.insertTool("signIn");
        } else if (id == R.string.attach_qa) {
            // 问答
            jsBridge.insertTool("qa");
        } else if (id == R.string.attach_preemptive_answer) {
            // 抢答
            jsBridge.insertTool("answerRace");
        } else if (id == R.string.attach_sel_person) {
            // 点名
            jsBridge.insertTool("who");
        } else if (id == R.string.attach_my) {
            // 我的资源选择
            selectLocalResource();
        } else if (id == R.string.attach_note) {
            // 笔记选择
            selectNote();
        } else if (id == R.string.attach_yun_pan) {
            // 云盘文件选择
            selectCloudDisk();
        } else if (id == R.string.attach_knowledge) {
            selectKnowledge();
        }
    }

    /**
     * Opens the resource selector in chapter mode with two permission codes. It uses startActivity
     * with no request code, so the choice does not arrive through onActivityResult but through
     * ChapterSelectCallback, stored in the shared ResourceCallbackHolder.
     */
    private void selectKnowledge() {
        List<String> permissions = new ArrayList<>();
        permissions.add("100000001");
        permissions.add("100000017");
        Intent intent = ResourceSelectorFragment.createIntent(getActivity(),
                ResourceSelectorFragment.OPEN_MODE.SPECIAL_CHAPTER.ordinal(),
                false,
                permissions,
                null,
                0, 
                false);
        getActivity().startActivity(intent);
        ResourceCallbackHolder.getInstance().setCallback(new ChapterSelectCallback(this));
    }

    /**
     * 笔记选择
     */
    protected void selectNote() {
        // Opens note selection in choice mode; the picked notebooks and notes come back under
        // REQUEST_NOTE_PICK and are handled by onNotesPicked.
        Intent intent = new Intent(getActivity(), NoteListFragment.class);
        intent.putExtra("choiceModel", true);
        intent.putExtra(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_32);
        startForResult(intent, REQUEST_NOTE_PICK);
    }

    /**
     * 我的资源选择
     */
    protected void selectLocalResource() {
        // createIntent can return null here; in that case nothing is started and the tap has no
        // effect.
        Intent intent = ResourceSelectorFragment.createIntent(
                getActivity(), ResourceSelectorFragment.OPEN_MODE.LOCAL_SELECT.ordinal());
        if (intent != null) {
            startActivityForResult(intent, REQUEST_LOCAL_RESOURCE);
        }
    }

    /**
     * 选择云盘文件
     */
    private void selectCloudDisk() {
        // The menu offers the disk pickers. openCloudDisk reports under REQUEST_CLOUD_DISK with a
        // Bundle under "data". openWebViewer reports under REQUEST_WEB_VIEWER with a string under
        // "value".
        CloudDiskMenu menu = new CloudDiskMenu(this.getActivity(), cloudDiskHost);
        menu.show();
        menu.setCallback(new CloudDiskCallback(this));
    }

    final void openCloudDisk() {
        Intent intent = new Intent(getActivity(), CloudDisk1Activity.class);
        Bundle bundle = new Bundle();
        // The edit-mode flag travels inside a nested bundle under "args", not as a top-level
        // extra.
        bundle.putBoolean("editMode", true);
        intent.putExtra("args", bundle);
        startActivityForResult(intent, REQUEST_CLOUD_DISK);
    }

    final void openWebViewer() {
        WebViewerParams viewerParams = new WebViewerParams();
        viewerParams.setUrl(ApiUrls.getCloudFileSelectUrl());
        // The web picker page loads the cloud-file selection URL with client tools enabled.
        viewerParams.setUseClientTool(1);
        viewerParams.setShowCloseBtnOnForwardPage(0); // 去掉转发页面的关闭按钮
        Intent intent = new Intent(getActivity(), WebAppViewerActivity.class);
        intent.putExtra("webViewerParams", viewerParams);
        startActivityForResult(intent, REQUEST_WEB_VIEWER);
    }

    @Override
    public boolean onSendContent(CharSequence content) {
        return false;
    }

    @Override
    public void onMenuToggle() {
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // Photos need mounted external storage; without it a toast is shown and no camera starts.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            ToastUtils.showToast(context, R.string.msg_no_sdcard);
            return;
        }
        File dir = new File(StoragePaths.ROOT_PATH + "/topicimg/");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        SimpleDateFormat timeStampFormat = new SimpleDateFormat(
                "yyyyMMdd HHmmss");
        // The name is eight date digits, a space and six time digits, plus ".jpg", so two shots
        // within the same second map to the same file.
        String filename = timeStampFormat.format(new Date());
        photoName = filename + ".jpg";
        photoFile = new File(dir, photoName);
        // The camera writes the full image to this file Uri. photoFile is kept in a field so
        // onActivityResult can read the path back.
        Uri photoUri = Uri.fromFile(photoFile);
        intent.putExtra("orientation", 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        getActivity().startActivityForResult(intent,
                REQUEST_TAKE_PHOTO);
    }

    /**
     * 从图库拾取图片
     */
    private void pickAlbum() {
        Intent intent = new Intent();
        intent.setClass(context, AlbumActivity.class);
        ArrayList<ImageItem> selectedImage = new ArrayList<>();
        intent.putExtra("selectedBmp", selectedImage);
        // The album opens with no preselected images and allows up to nine.
        intent.putExtra("imgMaxSize", 9);
        getActivity().startActivityForResult(intent,
                REQUEST_PICK_ALBUM);
    }

    /**
     * Image results (camera and album) only fill list, which is uploaded at the end. Every other
     * branch builds JSON and passes it to the page right away. An unmatched request code leaves
     * list empty, so nothing is uploaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 final Intent data) {
        List<ImageItem> list = new ArrayList<ImageItem>();
        if (requestCode == REQUEST_TAKE_PHOTO) {
            // 拍照
            if (resultCode == Activity.RESULT_OK && photoFile != null) {
                ImageItem item = new ImageItem();
                item.setImagePath(photoFile.getPath());
                list.add(item);
                notifyPhotoTaken();
            }
        } else if (requestCode == REQUEST_PICK_ALBUM) {
            // 图库
            if (resultCode == Activity.RESULT_OK) {
                // The album may return null under "selectedBmp"; the null check before postImages
                // covers that.
                list = (List<ImageItem>) data
                        .getSerializableExtra("selectedBmp");
            }
        } else if (requestCode == 4) {
            if (data != null) {
                String value = data.getStringExtra("Vaule");
                if (!TextUtils.isEmpty(value)) {
                    try {
                        JSONObject jsonObject = new JSONObject(value);
                        String callbackName = jsonObject.getString("callbackName");
                        String args = jsonObject.getString("args");
                        String jsonValue = callbackName + "(" + args + ")";
                        jsBridge.invokeCallback(jsonValue);
                        Log.e("TDD", "onActivityResult:" + value + "*****" + jsonValue);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

        } else if (requestCode == REQUEST_CLOUD_DISK) {
            // 网盘添加
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle bundle = data.getBundleExtra("data");
                if (bundle != null) {
                    ArrayList<ForwardCloudFile> cloudList = bundle
                            .getParcelableArrayList("selectedCloudList");
                    if (cloudList != null) {
                        List<CloudInfo> cloudInfos = new ArrayList<>();
                        // Each picked file becomes a CloudInfo with name, size and object id. The
                        // list is serialized as one JSON array and inserted into the page in a
                        // single bridge call.
                        for (ForwardCloudFile forwardCloudFile : cloudList) {
                            CloudInfo cloudInfo = new CloudInfo();
                            cloudInfo.name = forwardCloudFile.getCloudFile().getName();
                            cloudInfo.size = forwardCloudFile.getCloudFile().getSize();
                            cloudInfo.objectid = forwardCloudFile.getCloudFile().getObjectId();
                            cloudInfos.add(cloudInfo);
                        }
                        String cloudJson = JsonHelper.getInstance().toJson(cloudInfos);
                        jsBridge.insertCloudFiles(cloudJson);
                        Log.e("TDD", "onActivityResult:" + cloudList.size() + "*********" + cloudJson);
                    }
                }

            }
        } else if (requestCode == REQUEST_WEB_VIEWER) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String value = data.getStringExtra("value");
                // The picker's string is parsed together with the logged-in user's info. A null
                // result inserts nothing.
                ArrayList<ForwardCloudFile> cloudList = CloudDiskParser.parseCloudFiles(
                        value, LoginManager.getInstance(getActivity()).getUserInfo());
                if (cloudList != null) {
                    List<CloudInfo> cloudInfos = new ArrayList<>();
                    for (ForwardCloudFile forwardCloudFile : cloudList) {
                        CloudInfo cloudInfo = new CloudInfo();
                        cloudInfo.name = forwardCloudFile.getCloudFile().getName();
                        cloudInfo.size = forwardCloudFile.getCloudFile().getSize();
                        cloudInfo.objectid = forwardCloudFile.getCloudFile().getObjectId();
                        cloudInfos.add(cloudInfo);
                    }
                    String cloudJson = JsonHelper.getInstance().toJson(cloudInfos);
                    jsBridge.insertCloudFiles(cloudJson);
                    Log.e("TDD", "onActivityResult:" + cloudList.size() + "*********" + cloudJson);
                }
            }

        } else if (requestCode == REQUEST_LOCAL_RESOURCE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Bundle bundle = data.getBundleExtra("data");
                if (bundle != null) {
                    // rlist may be null; onResourcesPicked ignores null and empty lists.
                    ArrayList<Resource> rlist = bundle.getParcelableArrayList("selectedResource");
                    onResourcesPicked(rlist);
                }
            }
        } else if (requestCode == REQUEST_NOTE_PICK) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // Either list may be null; onNotesPicked proceeds if at least one is non-empty.
                ArrayList<NoteBook> books = data.getParcelableArrayListExtra("listSelectedNoteBook");
                ArrayList<Note> notes = data.getParcelableArrayListExtra("listSelectedNote");
                onNotesPicked(books, notes);
            }
        }

        // Reached after every branch; only image branches can make the list non-empty.
        if (list != null && !list.isEmpty()) {
            postImages(list);
        }
    }

    /**
     * Each resource expands to zero or more attachments, and resources with none drop out. For
     * example, two resources giving one and zero attachments send an array of one. If all drop
     * out, "[]" is still sent to the page.
     */
    private void onResourcesPicked(ArrayList<Resource> rlist) {
        if (rlist != null && !rlist.isEmpty()) {
            ArrayList<Attachment> paths = new ArrayList<>();

            for (Resource r : rlist) {
                List<Attachment> kmAttachments = AttachmentHelper.attachmentsFromResource(context, r);
                if (kmAttachments != null && !kmAttachments.isEmpty()) {
                    paths.addAll(kmAttachments);
                }
            }
            String json = JsonHelper.getInstance().toJson(paths);
            jsBridge.insertResources(json);
            Log.e("TDD", "******onActivityResult:******" + paths.size() + "*********" + json);
        }

    }

    /**
     * Notebooks expand to zero or more attachments each. Each note becomes at most one attachment,
     * built with the current user's info, and nulls are skipped. Notebook attachments come first
     * in the JSON, then note attachments.
     */
    private void onNotesPicked(ArrayList<NoteBook> books, ArrayList<Note> notes) {
        if ((books != null && !books.isEmpty())
                || (notes != null && !notes.isEmpty())) {

            ArrayList<Attachment> paths = new ArrayList<>();
            if (books != null) {
                for (NoteBook b : books) {
                    List<Attachment> nbAttachments = AttachmentHelper.attachmentsFromNoteBook(context, b);
                    if (nbAttachments != null && !nbAttachments.isEmpty()) {
                        paths.addAll(nbAttachments);
                    }
                }
            }
            if (notes != null) {
                UserInfo u = LoginManager.getInstance(context).getUserInfo();
                for (Note n : notes) {
                    Attachment a = ForwardHelper.noteToAttachment(context, n, u);
                    if (a != null) {
                        paths.add(a);
                    }
                }
            }
            String json = JsonHelper.getInstance().toJson(paths);
            jsBridge.insertNotes(json);
            Log.e("TDD", "******onActivityResult:******" + paths.size() + "*********" + json);

        }
    }

    /**
     * The tools panel is hidden even when there is nothing to upload. For a non-empty list, the
     * paths are collected in order, the wait message is shown and UploadCallback receives the
     * outcome.
     */
    void postImages(List<ImageItem> list) {
        toolsFragment.hidePanel();
        if (list != null && !list.isEmpty()) {
            List<String> paths = new ArrayList<>();
            for (ImageItem image : list) {
                paths.add(image.getImagePath());
            }
            webHost.showLoading("正在上传...");
            UploadHelper.uploadImages(context, paths, new UploadCallback(this));
        }
    }

    /**
     * 扫描相册
     */
    private void notifyPhotoTaken() {
        // run() is called directly, so MediaScanThread's work executes on the calling thread
        // before onActivityResult continues.
        new MediaScanThread(this).run();
    }

    @Override
    protected void refreshPage() {
        // The reload is posted to the web view and runs 100 ms later through RefreshRunnable.
        webView.postDelayed(new RefreshRunnable(this), 100);
    }

    @Override
    public void onDestroy() {
        // Matches the register call in onActivityCreated, so a destroyed fragment no longer
        // receives MenuEvents.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 回调执行js
     *
     * @param jsonValue 执行函数
     */
    final void evaluateJs(final String jsonValue) {
        jsBridge.evaluate(jsonValue);
    }


    /**
     * Posts the form pairs given at construction to the URL passed as the first execute argument,
     * in the background. The result is the response text, or "" when the URL is null or empty or
     * the request throws.
     */
    class SubmitTask extends MyAsyncTask {
        List<NameValuePair> params;

        public SubmitTask(List<NameValuePair> params) {
            this.params = params;

        }

        /**
         * The varargs parameter hides the field. params[0] is the URL, while this.params is the
         * list of form pairs.
         */
        protected String post(String... params) {
            String url = params[0];
            String content = "";
            if (url == null || TextUtils.isEmpty(url)) {
                return content;
            }
            try {
                content = HttpUtils.post(url, this.params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return content;
        }

        @Override
        protected Object runInBackground(Object[] params) {
            // The cast relies on execute receiving a String array, as submitContent supplies.
            return post((String[]) params);
        }
    }


    /**
     * 通过js桥获取页面内容
     */
    final void refreshBridge() {
        // ShowContentCallback receives the page content the bridge returns.
        jsBridge.showContent(new ShowContentCallback(this));
    }

    /**
     * 按回调名称获取页面内容
     *
     * @param callbackName 回调名称
     */
    final void callJsCallback(String callbackName) {
        // The callback name is stored in KeyedContentCallback so the reply can be routed under
        // that name.
        jsBridge.getKeyedContent(new KeyedContentCallback(this, callbackName));
    }

    /**
     * 提交保存内容
     *
     * @param attachment 附件信息
     * @param content    文本信息
     */
    protected void submitContent(final String attachment, String content) {
        // Builds the form from the title field and the given strings, shows the save wait and runs
        // SubmitTask. SaveTaskCallback is the listener that gets the task's result.
        final List<NameValuePair> params = buildParams(attachment, content);
        String submitUrl = ApiUrls.getEditorSaveUrl();
        webHost.showLoading("正在保存...");
        SubmitTask submitTask = new SubmitTask(params);
        submitTask.setListener(new SaveTaskCallback(this));
        submitTask.execute(new String[]{submitUrl});
    }

    /**
     * 参数组合
     *
     * @param attachment 附件信息
     * @param content    文本信息
     * @return 参数列表
     */
    private List<NameValuePair> buildParams(String attachment, String content) {
        // The title is trimmed. "attachments" is added only when non-empty, and the other six
        // pairs are always sent, even with empty values. So a save without attachments has six
        // pairs and one with attachments has seven.
        List<NameValuePair> pairs = new ArrayList<>();
        String title = titleEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(attachment)) {
            pairs.add(new BasicNameValuePair("attachments", attachment));
        }
        // 内容id
        pairs.add(new BasicNameValuePair("cardid", cardId));
        pairs.add(new BasicNameValuePair("courseid", courseId));
        pairs.add(new BasicNameValuePair("knowledgeid", knowledgeId));
        // 标题
        pairs.add(new BasicNameValuePair("title", title));
        // 内容
        pairs.add(new BasicNameValuePair("content", content));
        // 启动参数
        pairs.add(new BasicNameValuePair("params", paramsValue));
        Log.e("TDD", "getPairParams:&&&" + pairs.size());
        return pairs;
    }

    /**
     * 内容获取
     */
    private void loadEditorData() {
        String url;
        // initLoader reuses an existing loader with the same id and ignores new args. Destroying
        // it first forces a fresh load from the current URL.
        loaderManager.destroyLoader(LOADER_EDITOR_DATA);
        url = ApiUrls.getEditorDataUrl(knowledgeId, courseId);

        Bundle args = new Bundle();
        args.putString("url", url);
        webHost.showLoading("正在加载...");
        loaderManager.initLoader(LOADER_EDITOR_DATA, args, new DataLoaderCallbacks());
    }

    /**
     * 解析内容数据
     */
    class DataLoaderCallbacks implements LoaderManager.LoaderCallbacks<TData<EditorDataInfoList>> {
        final HtmlEditorFragment fragment = HtmlEditorFragment.this;

        @Override
        public Loader<TData<EditorDataInfoList>> onCreateLoader(int id, Bundle args) {
            switch (id) {
                case LOADER_EDITOR_DATA:
                    // The request URL travels to DepDataLoader inside args under "url".
                    return new DepDataLoader<>(context, args, EditorDataInfoList.class, false);
                default:
                    return null;
            }
        }

        @Override
        public void onLoadFinished(Loader<TData<EditorDataInfoList>> loader, TData<EditorDataInfoList> data) {
            onEditorDataLoaded(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<TData<EditorDataInfoList>> loader) {

        }

        public void onEditorDataLoaded(Loader<TData<EditorDataInfoList>> loader,
                                       TData<EditorDataInfoList> data) {
            // The loader is destroyed as soon as a result arrives, so a later loadEditorData
            // starts fresh and this result is not delivered again.
            loaderManager.destroyLoader(LOADER_EDITOR_DATA);
            // Only the first entry is used. Its name fills the title right away, and
            // DescriptionUpdateRunnable runs 3000 ms later with the full data.
            if (data != null && data.getData() != null && !data.getData().isEmpty()) {
                // 页面编辑
                titleEdit.setText(data.getData().get(0).getName());
                titleEdit.postDelayed(new DescriptionUpdateRunnable(this, data), 3000);
                Log.e("TDD", "onLoadFinished:" + data.getData().get(0).getName());
                // Puts the cursor at the end of the restored title.
                titleEdit.setSelection(titleEdit.getText().length());
                // 编辑器获取焦点
                titleEdit.setFocusable(true);
                titleEdit.setFocusableInTouchMode(true);
                titleEdit.requestFocus();
                // Schedules AutoSaveTimerTask once after 800 ms on a new Timer thread, as
                // onActivityCreated does with AutoSaveTask.
                new Timer().schedule(new AutoSaveTimerTask(this), 800L);
            } else {
                // Null, missing or empty data all land here: the wait is hidden and a generic
                // failure toast is shown.
                webHost.hideLoading();
                // 无返回数据，没有错误信息可取
                ToastUtils.showToast(context, "加载失败");
            }
        }
    }

    @Subscribe
    public void showMenu(MenuEvent event) {
        // Events are matched by context identity, so only a fragment whose context is the event's
        // own reacts. Each matching event replaces menuList with the parsed entries, appends a
        // cancel entry and opens a new popup.
        if (context == event.getContext()) {
            if (menuList != null && menuList.size() > 0) {
                menuList.clear();
            }
            String menu = event.getMenu();
            // MenuListType supplies the generic list type that the JSON parser needs to build
            // MenuInfoList items.
            Type type = new MenuListType(this).getType();
            menuList = (List<MenuInfoList>) JsonHelper.getInstance().fromJson(menu, type);
            MenuInfoList cancel = new MenuInfoList();
            cancel.menu = CANCEL_LABEL;
            cancel.option = "option";
            menuList.add(cancel);
            showMenuPopup();
        }

    }

    /**
     * 二次跳转
     */
    private void showMenuPopup() {
        // The popup fills the screen, takes focus and is anchored to the title field's window at
        // the bottom centre. Tapping the container calls DismissClickListener. The popup is
        // registered with PopupManager and kept in menuPopup so dismissMenu can close it.
        View rootView = LayoutInflater.from(context).inflate(R.layout.pw_editor_options, null);
        final PopupWindow popupWindow = new PopupWindow(rootView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
        popupWindow.setOutsideTouchable(false);
        //设置动画
        popupWindow.setAnimationStyle(R.style.popup_window);
        View view = rootView.findViewById(R.id.viewContainer);
        view.setOnClickListener(new DismissClickListener(this, popupWindow));
        popupWindow.showAtLocation(titleEdit, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        PopupManager.getInstance().add(popupWindow);
        menuPopup = popupWindow;
        ListView listView = (ListView) rootView.findViewById(R.id.lv_menu);
        listView.setAdapter(new MenuAdapter(context));
        // Item taps go to MenuItemClickListener, which receives the same popup instance.
        listView.setOnItemClickListener(new MenuItemClickListener(this, popupWindow));

    }

    /**
     * Reads menuList live rather than a copy, so replacing the field changes what the list shows.
     * Item ids are plain positions.
     */
    class MenuAdapter extends BaseAdapter {
        private LayoutInflater vi;

        MenuAdapter(Context context) {
            vi = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return menuList.size();
        }

        @Override
        public Object getItem(int position) {
            return menuList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuViewHolder menuViewHolder;
            if (convertView == null) {
                //第一次使用的初始化，设定条目视图元素对象
                convertView = vi.inflate(R.layout.pw_editor_options_items, null);
                // The holder caches the name TextView on the row, so a recycled row skips
                // findViewById.
                menuViewHolder = new MenuViewHolder(convertView);
                convertView.setTag(menuViewHolder);
            } else {
                //第一次以后都是从条目视图元素中找数据并且往上赋值就行了
                menuViewHolder = (MenuViewHolder) convertView.getTag();
            }
            //ListView创建的每个项中对应的对象.
            MenuInfoList item = (MenuInfoList) getItem(position);
            //视图写入各项数据
            menuViewHolder.menuName.setText(item.menu + "");
            return convertView;
        }

        class MenuViewHolder {
            TextView menuName;

            public MenuViewHolder(View v) {
                menuName = (TextView) v.findViewById(R.id.tv_name);
            }
        }
    }

    /**
     * 关闭页面菜单
     */
    final void dismissMenu() {
        // Can be called when no popup is open or it is already closed. The reference is cleared
        // either way.
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }
        menuPopup = null;
    }

    /**
     * 弹出输入框的软键盘（在Timer线程调用）
     */
    final void autoSave(final EditText editText) {
        // Called from a Timer thread, so the keyboard request is posted to the field's UI thread.
        // There the input method is asked to show the soft keyboard for the field.
        editText.post(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, 0);
            }
        });
    }

    /**
     * 询问页面内容状态，结果写入hasContents
     */
    final void checkHasContents() {
        // Runs the same bridge query as requestSubmit; which query runs depends on cardId.
        requestSubmit();
    }

    /**
     * 等待框，关闭即关闭webHost的等待框
     */
    class LoadingDialog {
        /**
         * Closing this wait hides webHost's loading view; it holds no dialog of its own.
         */
        void dismiss() {
            webHost.hideLoading();
        }
    }

    /**
     * 提交内容
     */
    final void requestSubmit() {
        // Any cardId other than the literal "0", including "", asks the page for its back info
        // through BackInfoCallback. "0" only asks whether the page has contents, through
        // HasContentsCallback.
        if (!cardId.equals("0")) {
            jsBridge.getBackInfo(new BackInfoCallback(this));
        } else {
            jsBridge.checkContents(new HasContentsCallback(this));
        }
    }

    @Override
    public void onBackClick() {
        // Starts the bridge query, then runs BackPressRunnable 200 ms later on the UI thread, with
        // no wait for the bridge reply beyond that delay.
        requestSubmit();
        titleEdit.postDelayed(new BackPressRunnable(this), 200);
    }

    /**
     * 返回操作栈
     */
    public final void goBack() {
        // Hands the back step to the hosting activity's own back handling.
        getActivity().onBackPressed();
    }


}
