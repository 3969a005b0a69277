/*
 * Lets the user pick chat conversations, either to hand them back to the calling screen as a
 * result or to forward a message body, text, images or attachments to them. onAttach reads the
 * arguments ("kw", EXTRA_FROM, "choiceModel", "selectedItems") into fields and builds the adapter,
 * the managers and the SelectHandler, so it must run before the view callbacks. onActivityCreated
 * wires the list and calls reloadData. That method either runs LoadPersonsTask on the shared
 * single-thread executor or posts a delayed MSG_REFRESH, which SelectHandler turns into the same
 * task. The selectedItems list is shared with the adapter and is capped at MAX_SELECTION. A
 * confirmed selection ends in finishWithSelection, or in showSendConfirm, whose dialog listeners
 * call the forward methods that hand bodies to ConversationMessageSender.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.BaseFragment2;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.b.ContactStub;
import com.elnoren.mobile.shuxiangjinghu.chat.bean.ChatMessageBody;
import com.elnoren.mobile.shuxiangjinghu.chat.bean.ConversationFolder;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ChatManager;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ConversationFolderManager;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ConversationMessageSender;
import com.elnoren.mobile.shuxiangjinghu.chat.widget.LoadListView;
import com.elnoren.mobile.shuxiangjinghu.chat.widget.TitleBarView;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.contacts.manager.ContactManager;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.SelPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.SelPersonActivity;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.search.ui.SearchBaseActivity;
import com.elnoren.mobile.shuxiangjinghu.widget.AttachmentDialog;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.fanzhou.common.ImageItem;
import com.fanzhou.loader.DataListLoader;
import com.fanzhou.to.TDataList;
import com.fanzhou.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ConversationSelectFragment extends BaseFragment2 implements ConversationAdapter.ConversationActionListener {

    /**
     * toggleSelection enforces this cap. When 30 items are selected, a new item is refused with a
     * toast, but removing an item still works.
     */
    private static final int MAX_SELECTION = 30; // 最多能选择的会话个数：30个

    /**
     * Created in onAttach. reloadData and onLoadPersonFinished post MSG_REFRESH to it, so neither
     * may run before onAttach.
     */
    private Handler handler;
    private LoaderManager loaderManager;
    /**
     * Value 1 matches the only case that SelectHandler.handleMessage acts on.
     */
    private static final int MSG_REFRESH = 1;
    // Activity返回的请求码
    private static final int REQUEST_SELECT_PERSON = 56; // 转发时的联系人选择
    /**
     * Request code for ConversationFolderActivity. With RESULT_OK this screen finishes; any other
     * result that has data replaces the current selection.
     */
    static final int REQUEST_SELECT_FOLDER = 57; // 会话文件夹中选择会话

    /**
     * A result with this code and RESULT_OK is passed on to forwardDialog, if one exists.
     */
    public static int REQUEST_ATTACHMENT = 2046;
    /**
     * LoaderId
     */
    private static final int LOADER_ID_PERSONS = 79;

    /**
     * Static and single-threaded, so LoadPersonsTask and PersistPersonsTask from every instance
     * run one at a time, in the order they were submitted.
     */
    static Executor backgroundExecutor = Executors.newSingleThreadExecutor();

    /**
     * 0 when forwarding (SOURCE_TYPE_6) and 1 otherwise. setupFooter adds the load-more footer
     * only when this is 0 and a search key is set.
     */
    int selectMode = 0;

    /**
     * Kept in a field so that onActivityResult can hand REQUEST_ATTACHMENT results to the dialog
     * currently shown.
     */
    public AttachmentDialog forwardDialog; // 转发对话框

    // 搜索词
    String key;

    protected ChatManager chatManager;

    // 联系人数据层管理器
    ContactManager contactManager;

    // 底部的加载更多界面
    View footerView;
    // 底部的结果为空时的文本框
    TextView tvEmptyResult;

    // 分页大小
    private static final int PAGE_SIZE = 20;
    /**
     * Total reported by the server. handleLoadResult compares it with persons.size() to decide
     * whether more pages exist.
     */
    private int totalPersonCount;
    /**
     * Set to true by startLoadMore; nothing in this class resets it.
     */
    boolean loadingMore = false;

    // 顶部显示创建新聊天的headerview
    private View headerView;
    // 创建新聊天的View
    private View vCreateNewChat;

    private TitleBarView titleBar;

    /**
     * The same list instance is given to the adapter in onAttach, so filling it and notifying the
     * adapter updates the rows.
     */
    protected List<ConversationInfo> conversations;
    // 联系人
    List<ContactPersonInfo> persons = new ArrayList<>();
    // 已经选择的数据
    ArrayList<ConversationInfo> selectedItems;

    LoadListView listView;
    /**
     * Receives both the conversations list and the selectedItems list in onAttach.
     */
    ConversationSelectAdapter adapter;
    /**
     * In search mode inside a SearchBaseActivity, this field is swapped for the host's button.
     * Labels and the click listener then go to that button.
     */
    private Button rightButton;

    /**
     * Read from EXTRA_FROM. SOURCE_TYPE_6 switches item clicks, the title and confirmSelection to
     * forwarding behaviour.
     */
    private int sourceMode; // 来源
    // 选择的模式,默认是多选
    boolean choiceMode = true;
    /**
     * Chooses between an immediate load and a 500 ms delayed refresh in reloadData.
     */
    boolean dataLoaded = false;

    /**
     * Everything built here is used by onCreateView and onActivityCreated, so this must run first.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        loaderManager = getLoaderManager();
        // 初始化变量
        conversations = new ArrayList<>();
        selectedItems = new ArrayList<>();
        adapter = new ConversationSelectAdapter(this.activity, conversations);

        chatManager = new ChatManager(this.activity);
        // 全局的联系人获取类
        contactManager = ContactManager.getInstance(this.activity);

        final Bundle bundle = getArguments();

        if (bundle != null) {
            key = bundle.getString("kw");
            sourceMode = bundle.getInt(ExtraKeys.EXTRA_FROM);
            // Defaults to true, which means multi-select. refreshChoiceState writes the current
            // value back under the same key.
            choiceMode = bundle.getBoolean("choiceModel", true);
            // 已经选择的数据
            ArrayList<ConversationInfo> items = bundle.getParcelableArrayList("selectedItems");
            // Without a passed selection, the empty list created above is kept.
            if (items != null) {
                selectedItems = items;
            }
        }

        // Called after the arguments may have replaced selectedItems, so the adapter gets the list
        // that is actually in use.
        adapter.setSelectedItems(selectedItems);
        handler = new SelectHandler(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The footer and header are inflated without a parent. vCreateNewChat is looked up inside
        // the header in initViews.
        View view = inflater.inflate(R.layout.layout_common_list_page, null);
        footerView = inflater.inflate(R.layout.item_footer_conversation_search, null);
        tvEmptyResult = (TextView) footerView.findViewById(R.id.tv_search_result_none);
        headerView = inflater.inflate(R.layout.header_select_chat, null);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        titleBar = (TitleBarView) view.findViewById(R.id.v_title_bar);
        listView = (LoadListView) view.findViewById(R.id.v_load_list);
        vCreateNewChat = headerView.findViewById(R.id.v_create_new_chat);
        rightButton = (Button) view.findViewById(R.id.btnRight);
        rightButton.setVisibility(View.VISIBLE);
        // A non-empty key means search mode.
        if (!TextUtils.isEmpty(key)) {
            if (activity instanceof SearchBaseActivity) {
                rightButton = ((SearchBaseActivity) activity).getRightButton();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView.setLoading(false, null);
        // Without a key this is the normal picker, with the create-chat row and a search bar. With
        // a key the title bar is hidden.
        if (TextUtils.isEmpty(key)) {
            listView.reset();
            vCreateNewChat.setOnClickListener(new CreateChatClickListener(this));
            listView.searchBar.setOnClickListener(new SearchBarClickListener(this));
        } else {
            titleBar.setVisibility(View.GONE);
        }
        // Only SOURCE_TYPE_6 gives selectMode 0 and the forwarding title. The SOURCE_TYPE_28
        // branch sets the same values as the default branch.
        if (sourceMode == ExtraKeys.SOURCE_TYPE_6) {
            // 转发
            selectMode = 0;
            titleBar.titleText.setText("转发");
        } else if (sourceMode == ExtraKeys.SOURCE_TYPE_28) {
            selectMode = 1;
            titleBar.titleText.setText("选择群聊");
        } else {
            selectMode = 1;
            titleBar.titleText.setText("选择群聊");
        }
        adapter.setChoiceMode(choiceMode);
        titleBar.actionView.setVisibility(View.VISIBLE);
        // 设置数据适配器
        listView.getListView().setAdapter(adapter);
        // 选择某个聊天会话
        listView.getListView().setOnItemClickListener(new ItemClickListener(this));

        // 初始化底部界面
        setupFooter();
        // Paging starts off. handleLoadResult turns it on when fewer persons than the reported
        // total have loaded.
        listView.getListView().setHasMoreData(false);
        listView.setLoading(false, null);

        // Must come after initViews, because rightButton may have been replaced by the host's
        // button there.
        rightButton.setOnClickListener(new RightButtonClickListener(this));
        adapter.setActionListener(this);
        // Runs last so that the button text and the adapter's choice mode match choiceMode before
        // the first draw.
        refreshChoiceState();
    }

    /**
     * Folder rows open ConversationFolderActivity with the current selection. Other rows toggle or
     * send depending on sourceMode and choiceMode.
     */
    void handleItemClick(ConversationInfo conv) {
        // 会话文件夹
        if (conv.getType() == ConversationInfo.TYPE_FOLDER) {
            // A folder row without a FolderCache in tagObj does nothing when tapped.
            ConversationFolderManager.FolderCache cache = (ConversationFolderManager.FolderCache) conv.getTagObj();
            if (cache != null) {
                Intent intent = new Intent(activity, ConversationFolderActivity.class);
                Bundle bundle = getArguments();
                if (bundle == null) {
                    bundle = new Bundle();
                } else {
                    // A copy, so removing "kw" and adding the folder extras leave this fragment's
                    // own arguments unchanged.
                    bundle = new Bundle(bundle);
                }
                // The search key is not passed on to the folder screen.
                bundle.remove("kw");
                bundle.putParcelable("folderCache", cache);
                bundle.putInt("selCount", selectedItems.size());
                bundle.putParcelableArrayList("selectedItems", selectedItems);
                intent.putExtras(bundle);
                launchForResult(intent, REQUEST_SELECT_FOLDER);
            }
        } else {
            if (sourceMode == ExtraKeys.SOURCE_TYPE_6) {
                if (choiceMode) {
                    // 多选
                    if (selectedItems.size() == 0) {
                        // 由于没有选择项，所以在选中该项后，转化为单选
                        toggleSelection(conv);
                        // Example: with nothing selected, tapping A lets toggleSelection add it,
                        // giving [A]. selectSingle then clears the list, re-adds A and shows the
                        // send dialog, so the first tap sends directly. With [B] already selected,
                        // tapping A gives [B, A] and no dialog.
                        selectSingle(conv);
                    } else {
                        toggleSelection(conv);
                    }
                } else {
                    // 单选
                    selectSingle(conv);
                }
            } else {
                // Outside forwarding, every non-folder tap only toggles the row.
                toggleSelection(conv);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts only from onStart to onStop, so ContactStub events that arrive while
        // stopped never reach onLoadPersonFinished.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Also stores choiceMode in the arguments, creating a Bundle if none exists. Copies made later
     * in handleItemClick and openPersonPicker then carry the current mode.
     */
    final void refreshChoiceState() {
        if (!choiceMode) {
            // Single-select mode shows a fixed label instead of a count.
            rightButton.setText("批量");
        } else {
            updateConfirmButton();
        }
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
            setArguments(bundle);
        }
        bundle.putBoolean("choiceModel", choiceMode);
        adapter.setChoiceMode(choiceMode);
        adapter.notifyDataSetChanged();
    }

    /**
     * 加载好友成功
     */
    @Subscribe
    public void onLoadPersonFinished(ContactStub stub) {
        // 刷新界面
        handler.removeMessages(MSG_REFRESH);
        // Removing first collapses a burst of events into a single pending refresh.
        handler.sendEmptyMessage(MSG_REFRESH);
    }

    /**
     * 初始化底部界面，搜索时显示加载更多的入口
     */
    private void setupFooter() {
        // The first data load starts here, before the footer is set up.
        reloadData();
        // The load-more footer appears only when forwarding and searching. Tapping it calls
        // startLoadMore.
        if (selectMode == 0 && !TextUtils.isEmpty(key)) {
            listView.getListView().setFooterVisible(false);
            listView.getListView().addFooterView(footerView);

            // 加载更多记录
            footerView.setOnClickListener(new FooterClickListener(this));
        }
    }

    /**
     * 重新加载数据
     * <p>
     * 已加载过时延迟500毫秒再刷新
     */
    public void reloadData() {
        // Example: reloadData called at 0 ms and again at 300 ms removes the first message, so a
        // single refresh runs at 800 ms.
        if (dataLoaded) {
            handler.removeMessages(MSG_REFRESH);
            handler.sendEmptyMessageDelayed(MSG_REFRESH, 500);
        } else {
            // The first load runs at once on the shared background executor.
            new LoadPersonsTask(this).executeOnExecutor(backgroundExecutor);
        }
    }

    /**
     * 过滤出个人之间的聊天会话
     *
     * @param list 数据源
     * @return 个人类型的聊天会话
     */
    List<ConversationInfo> filterPersonConversations(List<ConversationInfo> list) {
        // Keeps the input order. An empty list gives an empty result.
        List<ConversationInfo> retList = new ArrayList<>();
        for (ConversationInfo conv : list) {
            if (conv.getType() == ConversationInfo.TYPE_PERSON) {
                retList.add(conv);
            }
        }
        return retList;
    }

    /**
     * @param list 存在的会话列表
     * @param id   寻找的会话id
     * @return true，存在该会话或id为空
     * false，不存在该会话
     */
    boolean containsConversation(List<ConversationInfo> list, String id) {
        // A null or empty id counts as already present and returns true.
        if (!TextUtils.isEmpty(id)) {
            // 循环比较id值
            for (ConversationInfo conversationInfo : list) {
                // Only entries whose type is TYPE_PERSON or the raw values 16 or 8 are compared.
                // Entries of other types never match.
                if (conversationInfo.getType() != ConversationInfo.TYPE_PERSON &&
                        conversationInfo.getType() != 16 &&
                        conversationInfo.getType() != 8) {
                    continue;
                }
                if (id.equals(conversationInfo.getId())) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Opens SelPersonActivity with a copy of the arguments and request code REQUEST_SELECT_PERSON.
     */
    public void openPersonPicker() {
        Intent intent = new Intent(activity, SelPersonActivity.class);
        Bundle data = getArguments();
        if (data == null) {
            data = new Bundle();
        } else {
            data = new Bundle(data);
        }
        // A copy, so these source values do not change this fragment's own arguments.
        data.putInt(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_4);
        // EXTRA_FROM is set to SOURCE_TYPE_4 and EXTRA_FROM2 to SOURCE_TYPE_6, replacing any
        // values copied from the arguments.
        data.putInt(ExtraKeys.EXTRA_FROM2, ExtraKeys.SOURCE_TYPE_6); // 是来源于转发
        // The person picker starts with an empty selection.
        data.putParcelable("selectedItems", new SelPersonInfo());
        data.putString("title", "选择联系人");
        intent.putExtras(data);
        // Started through the host activity, so the REQUEST_SELECT_PERSON branch below runs only
        // if the host passes the result down to this fragment.
        getActivity().startActivityForResult(intent, REQUEST_SELECT_PERSON);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A confirmed person pick closes this screen too, with the result code only and no data.
        if (requestCode == REQUEST_SELECT_PERSON && resultCode == Activity.RESULT_OK) {
            // 直接返回
            activity.setResult(resultCode);
            activity.finish();
        } else if (requestCode == REQUEST_SELECT_FOLDER) {
            if (resultCode == Activity.RESULT_OK) {
                // The folder screen's data is passed through unchanged.
                activity.setResult(resultCode, data);
                activity.finish();
            } else if (data != null) {
                // 更新选择项
                ArrayList<ConversationInfo> items = data.getParcelableArrayListExtra("selectedItems");
                if (items != null) {
                    // clear and addAll keep the same list object the adapter was given, rather
                    // than swapping in a new one.
                    selectedItems.clear();
                    selectedItems.addAll(items);
                    refreshSelectionCount();
                }
            }
        } else if (requestCode == REQUEST_ATTACHMENT && resultCode == Activity.RESULT_OK) {
            if (forwardDialog != null) {
                forwardDialog.handleActivityResult(requestCode, resultCode, data);
            }
        }
    }

    void persistPersons(List<ContactPersonInfo> list) {
        // Queued on the same executor, so it runs after any person load that was already
        // submitted.
        new PersistPersonsTask(this, list).executeOnExecutor(backgroundExecutor);
    }

    /**
     * Appends conv to the current selection and returns the whole list as the RESULT_OK extras.
     */
    private void addAndFinish(ConversationInfo conv) {
        selectedItems.add(conv);
        Intent intent = new Intent();
        intent.putExtra("selectedItems", selectedItems);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    private void finishWithSelection() {
        // 返回结果
        Intent intent = new Intent();
        intent.putExtra("selectedItems", selectedItems);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * 转发的选择对话框
     */
    private void showForwardConfirm() {
        final Bundle data = getArguments();
        List<Attachment> attList = data.getParcelableArrayList("attachmentList");
        // Zero attachments, or more than one, get a plain confirm dialog. Exactly one gets a
        // preview in AttachmentDialog; for example, two attachments go to the confirm branch.
        if (attList == null || attList.isEmpty() || attList.size() > 1) {
            final ConfirmDialog confirmDlg = new ConfirmDialog(activity);
            confirmDlg.setMessage("确定转发？");
            confirmDlg.setNegativeButton("取消", new CancelForwardListener(this, confirmDlg));
            confirmDlg.setPositiveButton("确定", new ConfirmForwardListener(this, confirmDlg));

            confirmDlg.show();
        } else {
            forwardDialog = new AttachmentDialog(activity);
            forwardDialog.setTitleText("发送");
            forwardDialog.setAttachment(attList.get(0), false);
            forwardDialog.setNegativeButton("取消", new CancelAttachmentListener(this));
            forwardDialog.setPositiveButton("确定", new ConfirmAttachmentListener(this));
            forwardDialog.show();
        }
    }

    /**
     * 单选时直接选中
     *
     * @param conv
     */
    private void selectSingle(ConversationInfo conv) {
        // Leaves exactly one conversation selected, then asks for confirmation.
        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
        }
        selectedItems.clear();
        selectedItems.add(conv);

        showSendConfirm();
    }

    /**
     * Picks the dialog in this order: "MessageBody" first, then exactly one attachment, then a
     * plain confirm. With no selection list or no arguments, nothing is shown.
     */
    private void showSendConfirm() {
        if (selectedItems == null) {
            return;
        }
        final Bundle data = getArguments();
        if (data == null) {
            return;
        }
        // 处于转发情况
        List<Attachment> attList = data.getParcelableArrayList("attachmentList");
        // 获取转发的消息体
        ChatMessageBody body = data.getParcelable("MessageBody");
        if (body != null) {
            // Only IMAGE and TXT bodies get a dialog. A body of any other type shows nothing.
            if (body.getType() == EMMessage.Type.IMAGE) {
                forwardDialog = new AttachmentDialog(activity);
                // A single recipient is named in the title; several get a generic title.
                if (selectedItems.size() == 1) {
                    forwardDialog.setTitleText("发送给 " + selectedItems.get(0).getTitle());
                } else {
                    forwardDialog.setTitleText("发送");
                }
                // This cast relies on the IMAGE type check above.
                ImageMessageBody imgBody = (ImageMessageBody) body.getMessageBody();
                forwardDialog.setImagePath(imgBody.getLocalUrl());

                forwardDialog.setNegativeButton("取消", new CancelImageListener(this));
                forwardDialog.setPositiveButton("确定", new ConfirmImageListener(this, body));
                forwardDialog.show();
            } else if (body.getType() == EMMessage.Type.TXT) {
                forwardDialog = new AttachmentDialog(activity);
                if (selectedItems.size() == 1) {
                    forwardDialog.setTitleText("发送给 " + selectedItems.get(0).getTitle());
                } else {
                    forwardDialog.setTitleText("发送");
                }
                TextMessageBody textBody = (TextMessageBody) body.getMessageBody();
                forwardDialog.setMessageText(textBody.getMessage());

                forwardDialog.setNegativeButton("取消", new CancelTextListener(this));
                forwardDialog.setPositiveButton("确定", new ConfirmTextListener(this, body));
                forwardDialog.show();
            }
        } else if (attList != null && !attList.isEmpty() && attList.size() <= 1) {
            forwardDialog = new AttachmentDialog(activity);
            if (selectedItems.size() == 1) {
                forwardDialog.setTitleText("发送给 " + selectedItems.get(0).getTitle());
            } else {
                forwardDialog.setTitleText("发送");
            }
            forwardDialog.setAttachment(attList.get(0), false);
            forwardDialog.setNegativeButton("取消", new CancelFileListener(this));
            forwardDialog.setPositiveButton("确定", new ConfirmFileListener(this));
            forwardDialog.show();
        } else {
            final ConfirmDialog confirmDlg = new ConfirmDialog(activity);
            if (selectedItems.size() == 1) {
                ConversationInfo conv = selectedItems.get(0);
                String title = conv.getTitle();
                // For groups, the member count cached by EMGroupManager is appended. Example:
                // "Team" with 5 affiliations becomes "Team(5人)". A missing group or a zero count
                // gives the "(群聊)" suffix.
                if (conv.getType() == ConversationInfo.TYPE_GROUP) {
                    // 群聊
                    EMGroup emGroup = EMGroupManager.getInstance().getGroup(conv.getId());
                    if (emGroup != null && emGroup.getAffiliationsCount() > 0) {
                        title = title + "(" + emGroup.getAffiliationsCount() + "人)";
                    } else {
                        title = title + "(群聊)";
                    }
                }
                confirmDlg.setMessage("确定转发给：\n\n" + title);
            } else {
                confirmDlg.setMessage("发送");
            }
            confirmDlg.setNegativeButton("取消", new CancelSingleListener(this, confirmDlg));
            confirmDlg.setPositiveButton("确定", new ConfirmSingleListener(this, confirmDlg));
            confirmDlg.show();
        }
    }

    /**
     * 进行转发
     *
     * @param list
     */
    void forwardMessages(List<ConversationInfo> list) {
        // The progress is shown before the arguments are checked.
        listView.showProgress("请稍等...");
        // 获取类型
        final Bundle data = getArguments();
        if (data != null) {
            // 由附件转化而来的消息
            List<ChatMessageBody> msgBodys =
                    data.getParcelableArrayList("chatMessageBodyList");
            // Message bodies and attachments are sent by separate senders with their own
            // callbacks, so when both lists exist both sends start.
            if (msgBodys != null && !msgBodys.isEmpty()) {
                ConversationMessageSender sender = new ConversationMessageSender(activity);
                sender.addConversations(list);
                sender.sendMessages(msgBodys, new SendMessagesCallback(this, list));
            }

            // 发送消息附件
            List<Attachment> attList = data.getParcelableArrayList("attachmentList");
            if (attList != null && !attList.isEmpty()) {
                ConversationMessageSender sender = new ConversationMessageSender(activity);
                sender.addConversations(list);
                sender.sendAttachments(attList, new SendAttachmentsCallback(this, list));
            }
        }
    }

    /**
     * Builds the text body first, then one body per image. It sends only when "attachmentList" is
     * non-empty, together with those bodies.
     */
    void forwardTextAndImages(List<ConversationInfo> list, String text, List<ImageItem> images) {
        listView.showProgress("请稍等...");
        // 获取类型
        final Bundle data = getArguments();
        if (data != null) {
            // 发送消息附件
            List<Attachment> attList = data.getParcelableArrayList("attachmentList");
            List<ChatMessageBody> msgBodys = new ArrayList<>();
            if (!TextUtils.isEmpty(text)) {
                msgBodys.add(createTextBody(text));
            }
            if (images != null && !images.isEmpty()) {
                for (ImageItem item : images) {
                    // Example: text "hi" with images a.jpg (exists) and b.jpg (missing) gives
                    // [text, image a]. createImageBody returns null for b.jpg, so it is skipped.
                    ChatMessageBody imageBody = createImageBody(item.getImagePath());
                    if (imageBody != null) {
                        msgBodys.add(imageBody);
                    }
                }
            }
            if (attList != null && !attList.isEmpty()) {
                ConversationMessageSender sender = new ConversationMessageSender(activity);
                sender.addConversations(list);
                sender.sendAttachmentsAndMessages(attList, msgBodys, new SendAttachmentsAndMessagesCallback(this, list));
            }
        }
    }

    /**
     * Order of bodies: the given body, then the text, then the images. The sender is called even
     * when no body was built.
     */
    void forwardBodyAndImages(List<ConversationInfo> list, String text, ChatMessageBody body, List<ImageItem> images) {
        listView.showProgress("请稍等...");
        // 获取类型
        final Bundle data = getArguments();
        if (data != null) {
            List<ChatMessageBody> msgBodys = new ArrayList<>();
            if (body != null) {
                msgBodys.add(body);
            }
            if (!TextUtils.isEmpty(text)) {
                msgBodys.add(createTextBody(text));
            }
            if (images != null && !images.isEmpty()) {
                for (ImageItem item : images) {
                    ChatMessageBody imageBody = createImageBody(item.getImagePath());
                    if (imageBody != null) {
                        msgBodys.add(imageBody);
                    }
                }
            }
            ConversationMessageSender sender = new ConversationMessageSender(activity);
            sender.addConversations(list);
            sender.sendMessages(msgBodys, new ForwardBodyCallback(this, list));
        }

    }

    /**
     * @param list   选中的会话列表
     * @param text
     * @param body
     * @param images
     */
    void forwardBodyAndImagesCopy(List<ConversationInfo> list, String text, ChatMessageBody body, List<ImageItem> images) {
        // Builds bodies exactly like forwardBodyAndImages; only the callback,
        // ForwardBodyCopyCallback, differs.
        listView.showProgress("请稍等...");
        // 获取类型
        final Bundle data = getArguments();
        if (data != null) {
            List<ChatMessageBody> msgBodys = new ArrayList<>();
            if (body != null) {
                msgBodys.add(body);
            }
            if (!TextUtils.isEmpty(text)) {
                msgBodys.add(createTextBody(text));
            }
            if (images != null && !images.isEmpty()) {
                for (ImageItem item : images) {
                    ChatMessageBody imageBody = createImageBody(item.getImagePath());
                    if (imageBody != null) {
                        msgBodys.add(imageBody);
                    }
                }
            }
            ConversationMessageSender sender = new ConversationMessageSender(activity);
            sender.addConversations(list);
            sender.sendMessages(msgBodys, new ForwardBodyCopyCallback(this, list));
        }
    }

    private ChatMessageBody createTextBody(String content) {
        ChatMessageBody body = new ChatMessageBody();
        body.setType(EMMessage.Type.TXT);
        body.setMessageBody(new TextMessageBody(content));
        return body;
    }

    /**
     * Returns null for a null or empty path, or for a path that is not an existing regular file,
     * such as a directory.
     */
    private ChatMessageBody createImageBody(String localUrl) {
        ChatMessageBody body = null;
        if (!TextUtils.isEmpty(localUrl)) {
            File imgFile = new File(localUrl);
            if (imgFile.isFile()) {
                body = new ChatMessageBody();
                body.setType(EMMessage.Type.IMAGE);
                body.setMessageBody(new ImageMessageBody(imgFile));
            }
        }
        return body;
    }

    /**
     * This and the next two helpers wrap one conversation in a list for the list-based forward
     * methods.
     */
    private void forwardSingle(ConversationInfo conv) {
        List<ConversationInfo> list = new ArrayList<>();
        list.add(conv);
        forwardMessages(list);
    }

    private void forwardSingleBody(ConversationInfo conv, String text, ChatMessageBody body, List<ImageItem> images) {
        List<ConversationInfo> list = new ArrayList<>();
        list.add(conv);
        forwardBodyAndImagesCopy(list, text, body, images);
    }

    private void forwardSingleText(ConversationInfo conv, String text, List<ImageItem> images) {
        List<ConversationInfo> list = new ArrayList<>();
        list.add(conv);
        forwardTextAndImages(list, text, images);
    }

    /**
     * Matches on id rather than object identity and removes only the first match. Example: with 30
     * selected, tapping a selected row gives 29; tapping a new row gives a toast and the count
     * stays at 30.
     */
    private void toggleSelection(ConversationInfo conv) {
        boolean isExit = false;
        for (int i = 0; i < selectedItems.size(); i++) {
            if (selectedItems.get(i).getId().equals(conv.getId())) {
                selectedItems.remove(i);
                isExit = true;
                break;
            }
        }

        if (!isExit) {
            if (selectedItems.size() == MAX_SELECTION) {
                ToastUtils.show(activity, "目前最多只支持" + MAX_SELECTION + "个选项哦");
            } else {
                selectedItems.add(conv);
            }
        }

        refreshSelectionCount();
    }

    /**
     * 确定聊天会话的选择
     */
    public void confirmSelection() {
        // An empty selection does nothing.
        if (selectedItems.isEmpty()) {
            return;
        }

        // Outside forwarding the selection is returned at once. When forwarding, a send dialog is
        // shown first.
        if (sourceMode != ExtraKeys.SOURCE_TYPE_6) {
            finishWithSelection();
        } else {
            showSendConfirm();
        }
    }

    public void refreshSelectionCount() {
        // Resetting the adapter redraws every row, so the checkmarks match selectedItems.
        listView.setAdapter(adapter);
        updateConfirmButton();
    }

    public void updateConfirmButton() {
        // Only multi-select shows the count. Single-select keeps the label set in
        // refreshChoiceState.
        if (choiceMode) {
            rightButton.setText("确定（" + selectedItems.size() + "）");
        }
    }

    /**
     * 加载好友列表
     */
    final void loadPersons() {
        loaderManager.destroyLoader(LOADER_ID_PERSONS);

        // 注意页码从1开始
        int page = persons.size() / PAGE_SIZE + 1;
        String url = ApiUrls.getSearchPersonUrl(key, page, PAGE_SIZE);

        Bundle args = new Bundle();
        args.putString("url", url);

        loaderManager.initLoader(LOADER_ID_PERSONS, args, new PersonLoaderCallbacks());
    }

    /**
     * 联系人选择不进行下列操作
     *
     * @param conv 当前数据位置的会话
     */
    @Override
    public void onDelete(ConversationInfo conv) {

    }

    /**
     * 联系人选择不进行下列操作
     *
     * @param conv 当前数据位置的会话
     */
    @Override
    public void onAvatarClick(ConversationInfo conv) {

    }

    /**
     * 联系人选择不进行下列操作
     *
     * @param conv 当前数据位置的会话
     */
    @Override
    public void onEdit(ConversationInfo conv) {

    }

    /**
     * 联系人选择不进行下列操作
     *
     * @param conv 当前数据位置的会话
     */
    @Override
    public void onTopToggle(ConversationInfo conv) {

    }

    /**
     * 联系人选择不进行下列操作
     *
     * @param conv 当前数据位置的会话
     */
    @Override
    public void setTop(ConversationInfo conv, boolean top) {

    }

    /**
     * 联系人选择不进行下列操作
     *
     * @param conv 当前数据位置的会话
     */
    @Override
    public void onMove(ConversationInfo conv) {

    }

    /**
     * 切换该会话的选中状态
     *
     * @param conv 当前数据位置的会话
     */
    @Override
    public void onMarkRead(ConversationInfo conv) {
        // The adapter's mark-read action is used here as the selection toggle.
        toggleSelection(conv);
    }

    /**
     * 联系人选择不进行下列操作
     *
     * @param folder 当前数据位置的会话文件夹
     */
    @Override
    public void onFolderClick(ConversationFolder folder) {

    }

    /**
     * 将加载的联系人添加到联系人列表中
     *
     * @param list 待添加的联系人列表
     */
    void appendPersons(List<ContactPersonInfo> list) {
        // Type 11 is set after the objects are appended, and persons holds the same objects, so
        // the change shows there too.
        persons.addAll(list);
        for (ContactPersonInfo p : list) {
            p.setType(11);
        }
    }

    /**
     * 开始加载
     */
    final void startLoadMore() {
        // Requests the next page, replaces the tap-to-load footer with the list's own loading
        // footer, and registers a listener for later pages.
        loadingMore = true;
        loadPersons();

        // 替换footerView
        listView.getListView().removeFooterView(footerView);
        listView.getListView().setFooterVisible(true);
        listView.setLoading(true, null);
        listView.getListView().setLoadNextPageListener(new LoadNextPageListener(this));
    }

    /**
     * An inner class, so it reads and writes the fragment's loaderManager, persons,
     * totalPersonCount and listView.
     */
    private final class PersonLoaderCallbacks implements LoaderManager.LoaderCallbacks<TDataList<ContactPersonInfo>> {

        @Override
        public Loader<TDataList<ContactPersonInfo>> onCreateLoader(int id, Bundle args) {
            // Only LOADER_ID_PERSONS is handled; any other id gets no loader.
            if (id == LOADER_ID_PERSONS) {
                // The "url" built in loadPersons travels to the loader inside args.
                return new DataListLoader<>(activity, args, ContactPersonInfo.class, false);
            } else {
                return null;
            }
        }

        @Override
        public void onLoadFinished(Loader<TDataList<ContactPersonInfo>> loader, TDataList<ContactPersonInfo> result) {
            // Every result goes through handleLoadResult.
            handleLoadResult(loader, result);
        }

        @Override
        public void onLoaderReset(Loader<TDataList<ContactPersonInfo>> loader) {

        }

        /**
         * Destroys the loader first so the next loadPersons starts a fresh one. Only result 1
         * counts as success; any other value changes nothing, including the paging flag.
         */
        public void handleLoadResult(Loader<TDataList<ContactPersonInfo>> loader, TDataList<ContactPersonInfo> result) {
            // 先销毁对应加载器
            loaderManager.destroyLoader(LOADER_ID_PERSONS);

            // 获取好友信息是否成功
            if (result.getResult() == 1) {
                // 获取总数量
                totalPersonCount = result.getData().getAllCount();
                // 添加好友到现有列表中
                appendPersons(result.getData().getList());
                // Refreshes the list after the new persons are added. The delay rule in reloadData
                // applies.
                reloadData();
                // Example: with a total of 45, paging stays on after 20 and 40 persons and turns
                // off at 45.
                if (persons.size() >= totalPersonCount) {
                    // 已全部加载时不再加载更多
                    listView.getListView().setHasMoreData(false);
                } else {
                    // 这里开放加载更多功能
                    listView.getListView().setHasMoreData(true);
                }
            }
        }
    }

}
