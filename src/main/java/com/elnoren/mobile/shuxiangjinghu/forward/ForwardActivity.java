/*
 * Builds a single forward request (ForwardParams) from the launching intent, then shows the
 * forward targets above a list of earlier destinations that HistoryLoader fills on a separate
 * thread. Picking a group or notebook opens an editor activity with the request and the chosen
 * targets. Groups arrive through a GroupSelectionManager callback, and notebooks arrive through
 * NoteBookSelectorActivity's result. Picking a chat opens a confirm dialog that sends the
 * attachments directly, and collecting copies a resource into a library folder. A RESULT_OK from
 * the editor or chat step is passed back to this screen's caller, and then the screen closes.
 * Static helpers take the activity as an argument so that the separate callback and listener
 * classes can drive it.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.bean.ChatMessageBody;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ConversationMessageSender;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.ForwardHistory;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupSelectionManager;
import com.elnoren.mobile.shuxiangjinghu.group.dao.ForwardHistoryDao;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.note.ui.NoteBookSelectorActivity;
import com.elnoren.mobile.shuxiangjinghu.resource.FolderRefreshManager;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.fanzhou.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Where to forward something to: the options at the top (a chat, groups, notebooks, collecting a
 * resource) and the places forwarded to before, newest first. Extras (ForwardHelper):
 * "sourceData", "attachmentList", "forwardMode". The forward ends with RESULT_OK.
 */
public class ForwardActivity extends FragmentHost implements View.OnClickListener {
    /**
     * These labels are matched against ForwardOption.getOption() and stored in
     * ForwardOptionsPanel's order preference. Renaming a label loses its saved position, because
     * the new label is appended as a newly known option.
     */
    public static final String OPTION_WECHAT = "微信";
    public static final String OPTION_WECHAT_MOMENTS = "朋友圈";
    public static final String OPTION_QQ = "QQ";
    public static final String OPTION_COLLECT = "收藏";
    public static final String FORWARD_OPTION_GROUP = "小组";
    public static final String FORWARD_OPTION_NOTEBOOK = "笔记本";
    public static final String FORWARD_OPTION_ALWAYS_LISTED = "聊天";
    public static final int SHARE_WEIXIN = 1;
    public static final int SHARE_WEIXIN_CIRCLE = 2;
    public static final int SHARE_QQ = 3;
    /**
     * onActivityResult tells these request codes apart, and it handles REQUEST_CHAT and
     * REQUEST_EDITOR results the same way.
     */
    static final int REQUEST_CHAT = 65303;
    static final int REQUEST_EDITOR = 65304;
    static final int REQUEST_NOTEBOOK = 65305;
    static final int HISTORY_LIMIT = 30;

    /**
     * The one request object, built in onCreate and handed to every editor and to the chat sender.
     */
    ForwardParams forwardContent;
    ForwardOption currentOption;
    ForwardDialog forwardDialog;
    HeaderView headerView;
    FooterView footerView;
    /**
     * historyAdapter reads this list directly, so any change to it must be made on the main thread
     * and followed by notifyDataSetChanged.
     */
    final List<ForwardHistory> historyList = new ArrayList<ForwardHistory>();
    BaseAdapter historyAdapter;
    HistoryStore forwardHistoryDao;
    ResourceStore resourceDao;
    /**
     * This is set only when the group picker is opened, so onDestroy unregisters a callback only
     * if one was registered.
     */
    boolean selectingGroups;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forward);
        // Extras may be absent. A null source gives source type 0, and with no attachment list it
        // also gives an empty list.
        SourceData sourceData = getIntent().getParcelableExtra(ForwardHelper.EXTRA_SOURCE_DATA);
        ArrayList<Attachment> attachments = getIntent().getParcelableArrayListExtra(ForwardHelper.EXTRA_ATTACHMENTS);
        forwardContent = new ForwardParams();
        forwardContent.setSourceData(sourceData);
        forwardContent.setSourceType(sourceData == null ? 0 : sourceData.getSourceType());
        forwardContent.setForwardMode(getIntent().getIntExtra(ForwardHelper.EXTRA_FORWARD_MODE, 0));
        // The caller's attachment list wins even when it is empty. Only a null list falls back to
        // one derived from the source.
        forwardContent.setAttachmentList(attachments != null ? attachments : attachmentsOf(sourceData));
        forwardHistoryDao = new HistoryStore(this);
        resourceDao = new ResourceStore(this);

        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.forward_shard);
        findViewById(R.id.btnLeft).setOnClickListener(this);
        ListView listView = (ListView) findViewById(R.id.listView);
        headerView = new HeaderView(this);
        footerView = new FooterView(this);
        // The header and footer are added as not selectable. ListView positions include the
        // header, so the click handler uses getItemAtPosition instead of indexing historyList.
        listView.addHeaderView(headerView.view, null, false);
        listView.addFooterView(footerView.view, null, false);
        historyAdapter = new HistoryAdapter();
        listView.setAdapter(historyAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getItemAtPosition(position);
                // Header and footer rows yield null here, and the instanceof check filters them
                // out.
                if (item instanceof ForwardHistory) {
                    forwardToHistory((ForwardHistory) item);
                }
            }
        });
        // History is loaded off the main thread, and HistoryLoader gets the application context
        // alongside the activity.
        new Thread(new HistoryLoader(this, getApplicationContext())).start();
    }

    /** The attachments that stand for the source when the caller gave none. */
    private List<Attachment> attachmentsOf(SourceData data) {
        List<Attachment> list = new ArrayList<Attachment>();
        // With no source the result is an empty list, not null.
        if (data == null) {
            return list;
        }
        // The current user is fetched for every source kind, but only the resource and cloud file
        // attachments use it.
        UserInfo user = LoginManager.getInstance(this).getCurrentUser();
        Attachment attachment = null;
        // The first non-null part of the source decides the attachment, in this order: chat
        // attachment, topic, note, notebook, notice, resource, cloud file, group. For example, a
        // source holding both a topic and a resource yields only the topic's attachment.
        if (data.getChatAttachment() != null) {
            attachment = data.getChatAttachment();
        } else if (data.getTopic() != null) {
            attachment = ForwardHelper.toAttachment(data.getTopic());
        } else if (data.getNoteInfo() != null) {
            attachment = ForwardHelper.createAttachment(this, data.getNoteInfo());
        } else if (data.getNoteBook() != null) {
            attachment = ForwardHelper.toAttachment(data.getNoteBook());
        } else if (data.getNoticeInfo() != null) {
            attachment = ForwardHelper.toAttachment(data.getNoticeInfo());
        } else if (data.getResource() != null) {
            attachment = ForwardHelper.toAttachment(data.getResource(), user);
        } else if (data.getForwardCloudFile() != null) {
            attachment = ForwardHelper.toAttachment(data.getForwardCloudFile(), user);
        } else if (data.getGroup() != null) {
            attachment = ForwardHelper.toAttachment(data.getGroup());
        }
        // A source with none of these parts leaves the list empty.
        if (attachment != null) {
            list.add(attachment);
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        // btnLeft and three of the header options share this listener; the chat option has its own
        // ChatSearchClickListener.
        int id = v.getId();
        if (id == R.id.btnLeft) {
            finish();
        } else if (id == R.id.tvOptionGroup) {
            // The flag is set before registering so that onDestroy can unregister. The picked
            // groups come back through GroupSelectedCallback, not through onActivityResult.
            selectingGroups = true;
            GroupSelectionManager.getInstance().register(new GroupSelectedCallback(this));
            GroupSelectionManager.open(this, "选择小组");
        } else if (id == R.id.tvOptionNotebook) {
            // The notebook is picked first; its choice ("selectedNotebooks") goes to the editor.
            startActivityForResult(new Intent(this, NoteBookSelectorActivity.class), REQUEST_NOTEBOOK);
        } else if (id == R.id.tvOptionCollect) {
            // Only a source that carries a Resource can be collected. Otherwise a toast is shown
            // and nothing else happens.
            Resource resource = forwardContent.getSourceData() == null ? null : forwardContent.getSourceData().getResource();
            if (resource == null) {
                ToastUtils.showToast(this, "只有资源可以收藏");
            } else {
                // This looks the resource up by its key and cataid, and ResourceCollectCallback
                // continues the collect with the result.
                FolderRefreshManager.getInstance().queryResource(this, resource.getKey(), resource.getCataid(),
                        new ResourceCollectCallback(this, resource));
            }
        }
    }

    // ---- the places ----

    private void forwardToHistory(ForwardHistory history) {
        // Targets are checked in the same order HistoryAdapter uses for labels: group, notebook,
        // conversation, folder. A folder entry acts only when the current source holds a resource;
        // otherwise the tap does nothing.
        if (history.getGroup() != null) {
            List<Group> groups = new ArrayList<Group>();
            groups.add(history.getGroup());
            forwardToGroups(this, groups);
        } else if (history.getNoteBook() != null) {
            ArrayList<NoteBook> books = new ArrayList<NoteBook>();
            books.add(history.getNoteBook());
            openNotebookEditor(books);
        } else if (history.getConversationInfo() != null) {
            confirmForward(history.getConversationInfo());
        } else if (history.getFolder() != null && forwardContent.getSourceData() != null
                && forwardContent.getSourceData().getResource() != null) {
            collectResourceToFolder(this, forwardContent.getSourceData().getResource(), history.getFolder());
        }
    }

    /**
     * It takes the activity as a parameter and is also used for a single group picked from
     * history. A null or empty selection opens nothing.
     */
    static void forwardToGroups(ForwardActivity activity, List<Group> groups) {
        if (groups == null || groups.isEmpty()) {
            return;
        }
        Intent intent = new Intent(activity, ForwardToGroupEditorActivity.class);
        intent.putExtra("forwardParams", activity.forwardContent);
        // The groups are copied into an ArrayList because the extra takes one, while the argument
        // may be any List.
        intent.putParcelableArrayListExtra("selectedGroups", new ArrayList<Group>(groups));
        activity.startActivityForResult(intent, REQUEST_EDITOR);
    }

    /**
     * Starts the notebook editor with the shared request and the chosen notebooks under
     * selectedNotebooks; its result arrives as REQUEST_EDITOR.
     */
    private void openNotebookEditor(ArrayList<NoteBook> books) {
        Intent intent = new Intent(this, ForwardToNotebookEditorActivity.class);
        intent.putExtra("forwardParams", forwardContent);
        intent.putParcelableArrayListExtra("selectedNotebooks", books);
        startActivityForResult(intent, REQUEST_EDITOR);
    }

    /**
     * The dialog is kept in forwardDialog, replacing any earlier one, so the activity can later
     * read its text and dismiss it.
     */
    private void confirmForward(ConversationInfo conversation) {
        forwardDialog = new ForwardDialog(this, conversation);
        forwardDialog.show();
    }

    /** Sends the attachments, and the words typed with them, into the conversation. */
    void forwardMessage(ConversationInfo conversation, String message, int option) {
        // A new sender is made for each call and bound to the application context rather than to
        // this activity.
        ConversationMessageSender sender = new ConversationMessageSender(getApplicationContext());
        sender.setConversation(conversation);
        // The attachment list is copied so that the sender works on its own list, not the one held
        // inside forwardContent.
        List<Attachment> attachments = new ArrayList<Attachment>(forwardContent.getAttachmentList());
        List<ChatMessageBody> bodies = new ArrayList<ChatMessageBody>();
        // Blank text, which the dialog has already trimmed, adds no text body, so then only the
        // attachments are sent.
        if (!TextUtils.isEmpty(message)) {
            ChatMessageBody body = new ChatMessageBody();
            body.setType(EMMessage.Type.TXT);
            body.setMessageBody(new TextMessageBody(message));
            bodies.add(body);
        }
        // The outcome of sending is handed to ForwardTask2 together with the conversation.
        sender.sendAttachmentsAndMessages(attachments, bodies, new ForwardTask2(this, conversation));
    }

    /** Drops the history rows whose target (filled in from their JSON by the history dao) is missing. */
    static void removeHistoryWithoutTarget(List<ForwardHistory> history) {
        // Rows are removed through the iterator, because removing from the list inside a for-each
        // loop throws ConcurrentModificationException. For example, rows [group, empty, notebook]
        // become [group, notebook].
        java.util.Iterator<ForwardHistory> it = history.iterator();
        while (it.hasNext()) {
            ForwardHistory h = it.next();
            if (h.getGroup() == null && h.getNoteBook() == null && h.getConversationInfo() == null
                    && h.getFolder() == null) {
                it.remove();
            }
        }
    }

    static void collectResourceToFolder(ForwardActivity activity, Resource resource, Resource folder) {
        // This static entry routes to the instance method, for callers that hold only the
        // activity.
        activity.copyResource(resource, folder);
    }

    /** Collects the resource into the folder, then records the collect option. */
    void copyResource(Resource resource, Resource folder) {
        // A null folder gives id 0.
        long cfid = folderId(folder);
        // The call passes the success and failure toast texts, and ResourceMoveCallback is given
        // the resource and the target folder.
        FolderRefreshManager.getInstance().collectResource(this, resource, cfid,
                new ResourceMoveCallback(this, resource, null, folder), "收藏成功", "收藏失败");
    }

    /** The id of a library folder: its key, or the folder it lies in when the key is not a number. */
    static long folderId(Resource folder) {
        if (folder == null) {
            return 0;
        }
        try {
            // A key "1024" gives 1024. A key such as "abc", or a null key, makes parseLong throw
            // NumberFormatException, and the folder's cfid is used instead.
            return Long.parseLong(folder.getKey());
        } catch (NumberFormatException e) {
            return folder.getCfid();
        }
    }

    /** The name of a library folder, from its content JSON. */
    static String folderName(Resource folder) {
        if (folder == null || folder.getContent() == null) {
            return "";
        }
        try {
            org.json.JSONObject obj = new org.json.JSONObject(folder.getContent());
            // folderName is preferred, then name, then "". For example, content {"name":"Docs"}
            // gives Docs, and content that is not a JSON object gives "".
            return obj.optString("folderName", obj.optString("name", ""));
        } catch (org.json.JSONException e) {
            return "";
        }
    }

    /** Records that the option was used, so it is listed first next time. */
    static void shareTo(Activity activity, String option) {
        // Only the stored option order changes; nothing is shared from here.
        ForwardOptionsPanel.recordUse(activity, option);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The notebook picker's result opens the editor rather than finishing, and the editor's
        // own result later arrives as REQUEST_EDITOR.
        if (resultCode == RESULT_OK && requestCode == REQUEST_NOTEBOOK && data != null) {
            ArrayList<NoteBook> books = data.getParcelableArrayListExtra("selectedNotebooks");
            openNotebookEditor(books);
        } else if (resultCode == RESULT_OK && (requestCode == REQUEST_EDITOR || requestCode == REQUEST_CHAT)) {
            // A success extra from the editor or chat step is shown as a toast.
            if (data != null && data.getStringExtra("success") != null) {
                ToastUtils.showToast(this, data.getStringExtra("success"));
            }
            // The callee's data goes to this screen's caller unchanged. Cancelled results reach
            // neither branch, so the screen stays open.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (selectingGroups) {
            GroupSelectionManager.getInstance().unregister();
        }
        super.onDestroy();
    }

    // ---- the parts of the screen ----

    /** The options above the history, and the "最近转发" label. */
    class HeaderView {
        final View view;
        private final View historyTag;

        HeaderView(Context context) {
            view = LayoutInflater.from(context).inflate(R.layout.view_forward_header, null);
            // The chat option has its own listener, and the other three reach the activity's
            // onClick, which tells them apart by view id.
            view.findViewById(R.id.tvOptionChat).setOnClickListener(new ChatSearchClickListener(ForwardActivity.this));
            view.findViewById(R.id.tvOptionGroup).setOnClickListener(ForwardActivity.this);
            view.findViewById(R.id.tvOptionNotebook).setOnClickListener(ForwardActivity.this);
            view.findViewById(R.id.tvOptionCollect).setOnClickListener(ForwardActivity.this);
            historyTag = view.findViewById(R.id.tvHistoryTag);
        }

        void setHistoryTagVisibility(int visibility) {
            historyTag.setVisibility(visibility);
        }
    }

    /** The line under the history: loading, or its end. */
    class FooterView {
        final View view;
        private final TextView textView;

        FooterView(Context context) {
            view = LayoutInflater.from(context).inflate(R.layout.view_list_footer, null);
            textView = (TextView) view.findViewById(R.id.tvFooter);
            // The footer starts in the loading state.
            textView.setText("正在加载…");
        }

        void setLoadFinished(boolean finished, String message) {
            // This also shows the footer again after hide or setHasMoreData has hidden it. Passing
            // finished=false puts the loading text back.
            view.setVisibility(View.VISIBLE);
            textView.setText(finished ? message : "正在加载…");
        }

        void setHasMoreData(boolean hasMore) {
            // The footer is hidden only while it still shows the loading text, so a finished
            // message set by setLoadFinished stays visible.
            if (!hasMore && textView.getText().toString().startsWith("正在加载")) {
                view.setVisibility(View.GONE);
            }
        }

        void hide() {
            view.setVisibility(View.GONE);
        }
    }

    /** Asks before forwarding into a conversation; words may be typed to go with it. */
    class ForwardDialog {
        private final AlertDialog dialog;
        private final EditText messageEdit;

        ForwardDialog(Context context, ConversationInfo conversation) {
            messageEdit = new EditText(context);
            messageEdit.setHint("给对方留言");
            dialog = new AlertDialog.Builder(context)
                    .setTitle("发送给：" + conversation.getTitle())
                    .setView(messageEdit)
                    .setPositiveButton("发送", new ForwardConfirmListener(ForwardActivity.this, conversation))
                    .setNegativeButton("取消", new CancelDialogListener(ForwardActivity.this))
                    .create();
        }

        void show() {
            dialog.show();
        }

        void dismiss() {
            // The guard makes dismissing a dialog that is not showing do nothing.
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        String getMessage() {
            // The text is trimmed, so input of only spaces counts as empty in forwardMessage.
            return messageEdit.getText().toString().trim();
        }

        int getSelectedOption() {
            return 0;
        }
    }

    /** The forward history of the signed-in user. */
    static class HistoryStore {
        private final ForwardHistoryDao dao;

        HistoryStore(Context context) {
            dao = new ForwardHistoryDao(context);
        }

        List<ForwardHistory> queryHistory(Context context, int limit) {
            // Reads the first page (offset 0) of up to limit rows for the uid that is signed in
            // when the query runs.
            return dao.queryPage(LoginManager.getInstance(context).getUid(), 0, limit);
        }
    }

    /** The user's resources in the local library. */
    static class ResourceStore {
        private final Context context;

        ResourceStore(Context context) {
            // The store keeps the application context rather than the activity passed in.
            this.context = context.getApplicationContext();
        }

        boolean save(Resource resource) {
            return ResourceDao2.getInstance(context).saveResource(resource);
        }
    }

    private class HistoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return historyList.size();
        }

        @Override
        public Object getItem(int position) {
            return historyList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids are not stable across reloads of historyList.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused, and both text views are set on every call so no stale text
            // remains.
            if (convertView == null) {
                convertView = LayoutInflater.from(ForwardActivity.this).inflate(R.layout.item_forward_target, parent, false);
            }
            ForwardHistory h = historyList.get(position);
            String name;
            String type;
            // Targets follow the same order as forwardToHistory. Any row without a group, notebook
            // or conversation is shown as a folder and named by folderName, which gives "" for a
            // null folder.
            if (h.getGroup() != null) {
                name = h.getGroup().getName();
                type = "小组";
            } else if (h.getNoteBook() != null) {
                name = h.getNoteBook().getName();
                type = "笔记本";
            } else if (h.getConversationInfo() != null) {
                name = h.getConversationInfo().getTitle();
                type = "聊天";
            } else {
                name = folderName(h.getFolder());
                type = "文件夹";
            }
            ((TextView) convertView.findViewById(R.id.tvName)).setText(name);
            ((TextView) convertView.findViewById(R.id.tvType)).setText(type);
            return convertView;
        }
    }
}
