/*
 * Searches for a keyword across stored conversations, local contacts, chat records and a paged
 * server person search, and shows all matches as one list split into sections. onSearch calls
 * refresh, which clears all state and starts SearchDataRunnable on a new thread. That runnable
 * posts UpdateViewRunnable to the handler, which fills recentConversations and chatRecords and
 * calls buildResultList. When moreType is -1, refresh also starts the server loader, whose pages
 * build up in personResults and rebuild the list too. buildResultList always rebuilds
 * searchResults from the four sources, so each path can call it at any time. Clicks go either to a
 * full view of one section (openMoreResults) or to openConversation, which picks a screen by
 * conversation type.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elnoren.core.BaseListFragment;
import com.elnoren.core.util.CoreViewUtils;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.ChatCourseInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.MessageSpecies;
import com.elnoren.mobile.shuxiangjinghu.chat.bean.ConversationFolder;
import com.elnoren.mobile.shuxiangjinghu.chat.bean.SearchResult;
import com.elnoren.mobile.shuxiangjinghu.chat.bean.SeparatorId;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ChatManager;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ConversationFolderManager;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.MessageSpeciesManager;
import com.elnoren.mobile.shuxiangjinghu.chat.widget.TitleBarView;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.common.SeparatorItem;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.manager.ContactManager;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.ContactListActivity;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.ValidateFriendActivity;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.NoDataTipView;
import com.elnoren.mobile.shuxiangjinghu.fanya.ui.ExamTypes;
import com.elnoren.mobile.shuxiangjinghu.fanya.ui.HomeworkListActivity;
import com.elnoren.mobile.shuxiangjinghu.fanya.ui.HomeworkTypes;
import com.elnoren.mobile.shuxiangjinghu.group.ui.AtMeActivity;
import com.elnoren.mobile.shuxiangjinghu.group.ui.CommentValidateMsgActivity;
import com.elnoren.mobile.shuxiangjinghu.group.ui.GroupMessageActivity;
import com.elnoren.mobile.shuxiangjinghu.group.ui.ReplyMeFragment;
import com.elnoren.mobile.shuxiangjinghu.login.ui.LoginInfoActivity;
import com.elnoren.mobile.shuxiangjinghu.mail.ui.MailBoxActivity;
import com.elnoren.mobile.shuxiangjinghu.notify.ui.NoticeListFragment;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.elnoren.reminder.activity.RemindBoxActivity;
import com.fanzhou.loader.DataListLoader;
import com.fanzhou.to.TDataList;
import com.fanzhou.widget.SwipeListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天搜索页
 */
public class ChatSearchFragment extends BaseListFragment implements AdapterView.OnItemClickListener, ConversationAdapter.ConversationCallback {
    /**
     * Package-private so SearchDataRunnable can run conversation, contact and chat-record searches
     * on its worker thread.
     */
    ChatManager conversationManager;
    ContactManager contactManager;
    /**
     * Holds matched conversations plus local contacts merged in by mergeConversations;
     * addPersonSection shows them under the contacts heading.
     */
    List<ConversationInfo> recentConversations = new ArrayList<>();
    /**
     * Chat-record matches, copied in by UpdateViewRunnable and shown by addChatRecordSection.
     */
    List<ConversationInfo> chatRecords = new ArrayList<>();

    protected SwipeListView listView;
    protected View loadingView;
    protected View reloadView;
    protected TextView loadingText;
    protected NoDataTipView noDataTipView;
    protected TitleBarView titleBarView;

    protected SearchResultAdapter adapter;
    /**
     * 数据列表: 混合类型ConverstationInfo
     */
    private List<SearchResult> searchResults;
    /**
     * Page size for the server contact search; a page shorter than this ends paging in
     * handleLoadResult.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * onCreateLoader builds a loader only for this id; loadNextPage passes the same value as the
     * literal 79.
     */
    private static final int LOADER_ID = 79;
    private LoaderManager loaderManager;
    private MessageSpeciesManager messageManager;
    /**
     * Total reported by the server, compared with the size of personResults to decide whether more
     * pages remain.
     */
    protected int totalCount;
    protected View contentView;
    public static final int REQUEST_CODE_FRIEND = 3;



    /**
     * 通讯录 : 服务端动态数据列表
     */
    private List<ContactPersonInfo> personResults = new ArrayList<>();
    /**
     * Bound to the looper of the thread that creates the fragment; SearchDataRunnable posts
     * results through it so the lists change on that thread.
     */
    Handler handler = new Handler();
    /**
     * 服务端页码
     */
    private int pageIndex = 1;
    /**
     * -1 selects the summary view; any other value is the SeparatorId ordinal of the one section
     * to show in full.
     */
    int moreType = -1;

    /**
     * Removes from contactPersonInfos each contact whose uid equals the id of a person-type
     * conversation, then appends the rest, converted, to conversationInfos; both lists are
     * changed. The j-- keeps the index on the element that shifted into the removed slot: contacts
     * [a, a, b] with conversation a leave [b].
     */
    void mergeConversations(List<ConversationInfo> conversationInfos, List<ContactPersonInfo> contactPersonInfos) {
        for (int i = 0; i < conversationInfos.size(); i++) {
            ConversationInfo conversationInfo = conversationInfos.get(i);
            if (conversationInfo.getType() == ConversationInfo.TYPE_PERSON) {
                String id = conversationInfo.getId();
                for (int j = 0; j < contactPersonInfos.size(); j++) {
                    if (TextUtils.equals(id, contactPersonInfos.get(j).getUid())) {
                        contactPersonInfos.remove(j);
                        j--;
                    }
                }
            }
        }
        // Contacts that toConversation maps to null are dropped here.
        conversationInfos.addAll(toConversations(contactPersonInfos));
    }

    /**
     * Creates the managers and reads moreType before any search can start. With no arguments
     * moreType stays -1; if arguments exist but lack the key, getInt returns 0 instead.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        conversationManager = new ChatManager(activity);
        contactManager = ContactManager.getInstance(activity);
        loaderManager = getLoaderManager();
        messageManager = new MessageSpeciesManager(activity);
        Bundle args = getArguments();
        if (args != null) {
            moreType = args.getInt("moreType");
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_data_list_loader, null);
        initViews(contentView);
        return contentView;

    }

    protected void initViews(View view) {
        titleBarView = CoreViewUtils.findView(view, R.id.viewTitleBar);
        listView = CoreViewUtils.findView(view, R.id.listView);
        loadingView = CoreViewUtils.findView(view, R.id.viewLoading);
        reloadView = CoreViewUtils.findView(view, R.id.viewReload);
        noDataTipView = CoreViewUtils.findView(view, R.id.vg_no_list_tip);
        loadingText = CoreViewUtils.findView(view, R.id.tvLoading);
    }

    /**
     * searchResults is created once and given to the adapter; later code clears and refills this
     * same list rather than replacing it, so the adapter keeps showing current data.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        titleBarView.setVisibility(View.GONE);
        searchResults = new ArrayList<>();
        adapter = new SearchResultAdapter(context, searchResults);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        adapter.setListener(this);
    }

    /**
     * Each new keyword restarts all searches from scratch.
     */
    @Override
    public void onSearch(String search) {
        super.onSearch(search);

        refresh();
    }

    /**
     * Clears all four sources and resets server paging to page 0. The loading view stays visible
     * until UpdateViewRunnable hides it.
     */
    private void refresh() {
        searchResults.clear();
        recentConversations.clear();
        chatRecords.clear();
        personResults.clear();
        pageIndex = 0;
        listView.setBackgroundColor(Color.WHITE);
        loadingView.setVisibility(View.VISIBLE);
        listView.resetLoadState();
        loadInBackground();
        // A full view of one section skips the server search, so its network section stays empty.
        if (moreType == -1) {
            initPagination();
        }
    }

    private void loadInBackground() {
        new Thread(new SearchDataRunnable(this)).start();
    }

    /**
     * Rebuilds the whole list in a fixed order: matching stored conversations with no heading,
     * then the contacts, chat-record and network sections. Because it starts by clearing, repeated
     * calls do not duplicate rows.
     */
    final void buildResultList() {
        searchResults.clear();
        addRecentConversations();
        addPersonSection();
        addChatRecordSection();
        addNetworkSection();
        adapter.notifyDataSetChanged();
    }

    /**
     * Adds a heading, then either every item (full view) or only the first three (summary view).
     * In summary view a more row follows if there are more than three. For example, five matches
     * in summary view give a heading, three rows and a more row whose id is the MORE_PERSON
     * ordinal.
     */
    private void addPersonSection() {
        if (!recentConversations.isEmpty()) {
            SeparatorItem titleSeparator = new SeparatorItem(SeparatorId.PERSON.ordinal(), "联系人");
            SearchResult title = new SearchResult();
            title.setType(SearchResult.ItemType.TYPE_COMMON_SEPARATOR);
            title.setData(titleSeparator);
            searchResults.add(title);
            for (int i = 0; i < recentConversations.size();) {
                if (moreType != -1 || i < 3) {
                    ConversationInfo recentConversation = recentConversations.get(i);
                    SearchResult data = new SearchResult();
                    data.setType(SearchResult.ItemType.TYPE_CONVERSATION);
                    data.setData(recentConversation);
                    searchResults.add(data);
                    i++;
                } else {
                    break;
                }
            }
            if (moreType == -1 && recentConversations.size() > 3) {
                SeparatorItem moreSeparator = new SeparatorItem(SeparatorId.MORE_PERSON.ordinal(), "查看更多联系人");
                SearchResult moreData = new SearchResult();
                moreData.setType(SearchResult.ItemType.TYPE_MORE_SEPARATOR);
                moreData.setData(moreSeparator);
                searchResults.add(moreData);
            }
        }
    }

    /**
     * Same layout rule as addPersonSection, applied to chatRecords; the more row carries the
     * MORE_CHAT_RECORD ordinal, which openMoreResults passes on as moreType.
     */
    private void addChatRecordSection() {
        if (!chatRecords.isEmpty()) {
            SeparatorItem recordTitle = new SeparatorItem(SeparatorId.CHAT_RECORD.ordinal(), "聊天记录");
            SearchResult title = new SearchResult();
            title.setType(SearchResult.ItemType.TYPE_COMMON_SEPARATOR);
            title.setData(recordTitle);
            searchResults.add(title);
            for (int i = 0; i < chatRecords.size();) {
                if (moreType != -1 || i < 3) {
                    ConversationInfo chatRecord = chatRecords.get(i);
                    SearchResult data = new SearchResult();
                    data.setType(SearchResult.ItemType.TYPE_CONVERSATION);
                    data.setData(chatRecord);
                    searchResults.add(data);
                    i++;
                } else {
                    break;
                }
            }
            if (moreType == -1 && chatRecords.size() > 3) {
                SeparatorItem moreRecord = new SeparatorItem(SeparatorId.MORE_CHAT_RECORD.ordinal(), "查看更多聊天记录");
                SearchResult moreData = new SearchResult();
                moreData.setType(SearchResult.ItemType.TYPE_MORE_SEPARATOR);
                moreData.setData(moreRecord);
                searchResults.add(moreData);
            }
        }
    }

    /**
     * Adds every stored conversation whose title matches, with no heading and no cap, ahead of all
     * sections.
     */
    private void addRecentConversations() {
        List<ConversationInfo> conversationInfos = filterConversations();
        if (!conversationInfos.isEmpty()) {
            for (ConversationInfo conversationInfo : conversationInfos) {
                SearchResult data =  new SearchResult();
                data.setType(SearchResult.ItemType.TYPE_CONVERSATION);
                data.setData(conversationInfo);
                searchResults.add(data);
            }
        }
    }

    /**
     * Shows every server contact collected so far, converted to conversations, under a network
     * heading; there is no cap and no more row because the list view drives paging.
     */
    private void addNetworkSection() {
        if (!personResults.isEmpty()) {
            SeparatorItem recordTitle = new SeparatorItem(SeparatorId.CHAT_RECORD.ordinal(), "全网");
            SearchResult title = new SearchResult();
            title.setType(SearchResult.ItemType.TYPE_COMMON_SEPARATOR);
            title.setData(recordTitle);
            searchResults.add(title);
            List<ConversationInfo> conversationInfos = toConversations(personResults);
            for (ConversationInfo conversationInfo : conversationInfos) {
                SearchResult data = new SearchResult();
                data.setType(SearchResult.ItemType.TYPE_CONVERSATION);
                data.setData(conversationInfo);
                searchResults.add(data);
            }
        }
    }

    /**
     * Scans the conversation manager's full list on every rebuild, so matches follow its current
     * contents.
     */
    private List<ConversationInfo> filterConversations() {
        ArrayList<ConversationInfo> dest = new ArrayList<>();
        List<ConversationInfo> sources = conversationManager.getConversations();
        if (!sources.isEmpty()) {
            for (ConversationInfo item : sources) {
                addIfMatches(dest, item);
            }
        }
        return dest;
    }

    /**
     * Skips null entries. An empty keyword matches everything; otherwise the test is a
     * case-sensitive substring check on the title, and a null title never matches.
     */
    private void addIfMatches(List<ConversationInfo> dest, ConversationInfo item) {
        if (item == null) {
            return;
        }
        if (TextUtils.isEmpty(keyword) || (item.getTitle() != null && item.getTitle().contains(keyword))) {
            dest.add(item);
        }
    }

    /**
     * Requests the first server page, then turns on load-more so scrolling calls loadNextPage
     * through LoadMoreListener.
     */
    private void initPagination() {
        loadNextPage();
        listView.setLoadEnabled(true);
        listView.setLoadNextPageListener(new LoadMoreListener(this));
    }

    /**
     * Destroys the previous loader first; otherwise initLoader with the same id would reuse the
     * old loader and its result instead of fetching the new url. The url carries the keyword and
     * the current pageIndex.
     */
    final void loadNextPage() {
        loaderManager.destroyLoader(79);
        String url = ApiUrls.getSearchPersonUrl(keyword, pageIndex, PAGE_SIZE);
        Bundle args = new Bundle();
        args.putString("url", url);
        loaderManager.initLoader(79, args, new ContactLoaderCallbacks());
    }

    /**
     * Creates the DataListLoader for the server contact search and passes each finished result to
     * handleLoadResult.
     */
    private final class ContactLoaderCallbacks implements LoaderManager.LoaderCallbacks {
        @Override
        public void onLoadFinished(Loader loader, Object data) {
            // The loader built in onCreateLoader is typed to ContactPersonInfo, so its result is
            // cast back to that list type.
            TDataList<ContactPersonInfo> dataList = (TDataList<ContactPersonInfo>) data;
            handleLoadResult(loader, dataList);
        }

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            if (id == LOADER_ID) {
                return new DataListLoader<>(context, args, ContactPersonInfo.class, false);
            }
            return null;
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }

        /**
         * Destroys the loader so the next page starts fresh. Only a result code of 1 is used; for
         * any other code, pageIndex, the list and the load state stay unchanged. More data is
         * reported only while personResults holds fewer than totalCount and the page was full. For
         * example, with a total of 45, two pages of 20 leave 40 < 45, so more remains; a third
         * page of 5 ends paging.
         */
        public void handleLoadResult(Loader<TDataList<ContactPersonInfo>> loader, TDataList<ContactPersonInfo> result) {
            loaderManager.destroyLoader(LOADER_ID);
            if (result.getResult() == 1) {
                totalCount = result.getData().getAllCount();
                List<ContactPersonInfo> list = result.getData().getList();
                addContactPersons(list);
                buildResultList();
                if (personResults.size() < totalCount && list.size() >= PAGE_SIZE) {
                    listView.setHasMoreData(true);
                } else {
                    listView.setHasMoreData(false);
                }
                listView.onLoadFinished(true, null);
                buildResultList();
                // pageIndex advances only after a successful page.
                pageIndex++;
            }

        }

    }

    /**
     * Heading rows and other item types are ignored; only more rows and conversation rows respond
     * to clicks.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Object clicked = adapterView.getItemAtPosition(position);
        if (clicked != null) {
            SearchResult item = (SearchResult) clicked;
            if (item.getType() == SearchResult.ItemType.TYPE_MORE_SEPARATOR) {
                SeparatorItem moreSeparator = (SeparatorItem) item.getData();
                // 更多搜索结果
                openMoreResults(moreSeparator);
            } else if (item.getType() == SearchResult.ItemType.TYPE_CONVERSATION) {
                openConversation((ConversationInfo) item.getData());
            }
        }
    }

    /**
     * Opens a new search screen with the same keyword, passing the separator's id under
     * "moreType", the key that onAttach reads.
     */
    private void openMoreResults(SeparatorItem moreSeparator) {
        Intent intent = new Intent(context, SearchConversationActivity.class);
        intent.putExtra("kw", keyword);
        intent.putExtra("moreType", moreSeparator.getId());
        startActivity(intent);
    }

    @Override
    public void onDelete(ConversationInfo conversationInfo) {

    }

    @Override
    public void onAvatarClick(ConversationInfo conversationInfo) {

    }

    @Override
    public void onEdit(ConversationInfo conversationInfo) {

    }

    @Override
    public void onTopToggle(ConversationInfo conversationInfo) {

    }

    /**
     * Opens friend validation with removeFriend set to the inverse of isTop, started through the
     * host activity with REQUEST_CODE_FRIEND.
     */
    @Override
    public void setTop(ConversationInfo conversationInfo, boolean isTop) {
        Intent intent = new Intent(getActivity(), ValidateFriendActivity.class);
        intent.putExtra("friendid", conversationInfo.getId());
        intent.putExtra("removeFriend", !isTop);
        getActivity().startActivityForResult(intent, REQUEST_CODE_FRIEND);
    }

    @Override
    public void onMove(ConversationInfo conversationInfo) {

    }

    @Override
    public void onMarkRead(ConversationInfo conversationInfo) {

    }

    @Override
    public void onFolderClick(ConversationFolder convFold) {

    }

    /**
     * Appends only server contacts whose uid is not already held, so overlapping pages add no
     * duplicates, and sets type 11 on each one added. Duplicates within one page are caught as
     * well, because each add is visible to the later checks.
     */
    private void addContactPersons(List<ContactPersonInfo> list) {
        for (ContactPersonInfo contact : list) {
            boolean explicitContact = false;
            for (ContactPersonInfo explicitContact1 : personResults) {
                if (contact.getUid().equals(explicitContact1.getUid())) {
                    explicitContact = true;
                    break;
                }
            }
            if (!explicitContact) {
                contact.setType(11);
                personResults.add(contact);
            }
        }

    }

    /**
     * Converts the contacts in order, dropping any that the chat manager maps to null.
     */
    private List<ConversationInfo> toConversations(List<ContactPersonInfo> list) {
        List<ConversationInfo> conversations = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ContactPersonInfo personInfo = list.get(i);
            ConversationInfo conversation = conversationManager.toConversation(personInfo);
            if (conversation != null) {
                conversations.add(conversation);
            }
        }
        return conversations;
    }


    /**
     * Picks the target screen by conversation type; a type with no match opens nothing. In every
     * case the result list is rebuilt afterward from the current sources.
     */
    protected void openConversation(ConversationInfo mInfo) {
        // 打开会话
        if (mInfo.getType() == 3) {
            openNotifications();
        } else if (mInfo.getType() == ConversationInfo.TYPE_PERSON ||
                mInfo.getType() == 17) {
            Intent intent = new Intent(context, ChattingActivity.class);
            intent.putExtra("imUsername", mInfo.getId());
            intent.putExtra(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_17);
            startActivity(intent);
        } else if (mInfo.getType() == ConversationInfo.TYPE_GROUP) {
            Intent intent = new Intent(context, ChattingActivity.class);
            intent.putExtra("imGroupName", mInfo.getId());
            intent.putExtra(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_17);
            startActivity(intent);
        } else if (mInfo.getType() == 4) {
            openExamList();
        } else if (mInfo.getType() == 6) {
            openHomeworkList();
        } else if (mInfo.getType() == 7) {
            openGroupMessages();
        } else if (mInfo.getType() == 8
                || mInfo.getType() == 16) {
            openProfile(mInfo.getId());
        } else if (mInfo.getType() == 9) {
            openAtMe(mInfo);
        } else if (mInfo.getType() == 10) {
            openMessageSpeciesDetail(mInfo);
        } else if (mInfo.getType() == ConversationInfo.TYPE_COURSE) {
            openCourse(mInfo);
        } else if (mInfo.getType() == 12) {
            openGroupBoard();
        } else if (mInfo.getType() == 13) {
            openContacts();
        } else if (mInfo.getType() == 14) {
            openWebHome(mInfo);
        } else if (mInfo.getType() == 15) {
            openMailBox();
        } else if (mInfo.getType() == 18) {
            openCommentValidation();
        } else if (mInfo.getType() == ConversationInfo.TYPE_MESSAGE_SPECIES) {
            openMessageSpecies(mInfo);
        } else if (mInfo.getType() == ConversationInfo.TYPE_FOLDER) {
            // Folder rows carry their FolderCache as the tag object, and this cast relies on that.
            ConversationFolderManager.FolderCache fold = (ConversationFolderManager.FolderCache) mInfo.getTagObj();
            openFolder(fold.folder);
        } else if (mInfo.getType() == 22) {
            startActivity(new Intent(context, RemindBoxActivity.class));
        }

        buildResultList();
    }

    private void openFolder(ConversationFolder folder) {
        Bundle args = new Bundle();
        // The folder is passed as a parcelable under "folder".
        args.putParcelable("folder", folder);
        Intent intent = new Intent(context, FolderConversationFragment.class);
        intent.putExtras(args);
        startFragment(intent);
    }

    private void openContacts() {
        Intent intent = new Intent(context, ContactListActivity.class);
        intent.putExtra(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_17);
        startFragment(intent);
    }

    /**
     * A course with no chat id opens the large course message screen, and one with a chat id opens
     * the course chat; a null course info opens nothing.
     */
    private void openCourse(ConversationInfo info) {
        ChatCourseInfo chatCourseInfo = info.getChatCourseInfo();
        if (chatCourseInfo != null) {
            if (TextUtils.isEmpty(chatCourseInfo.getChatid())) {
                Intent intent = new Intent(context, LargeCourseMessageActivity.class);
                intent.putExtra("chatCourseInfo", chatCourseInfo);
                startActivity(intent);
            } else {
                openCourseChat(chatCourseInfo);
            }
        }

    }

    private void openCourseChat(ChatCourseInfo courseInfo) {
        Intent intent = new Intent(context, CourseChatActivity.class);
        intent.putExtra(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_17);
        intent.putExtra("chatCourseInfo", courseInfo);
        intent.putExtra("imGroupName", "" + courseInfo.getChatid());
        startActivity(intent);
    }

    private void openGroupBoard() {
        Intent intent = new Intent(context, ReplyMeFragment.class);
        intent.putExtra("isShowTopBar", true);
        startFragment(intent);
    }


    private void openHomeworkList() {
        Intent it = new Intent(context, HomeworkListActivity.class);
        it.putExtra("type", HomeworkTypes.LIST_TYPE);
        startActivity(it);
    }

    private void openExamList() {
        Intent it = new Intent(context, HomeworkListActivity.class);
        it.putExtra("type", ExamTypes.LIST_TYPE);
        startActivity(it);
    }

    private void openGroupMessages() {
        Intent it = new Intent(context, GroupMessageActivity.class);
        startActivity(it);
    }

    private void openCommentValidation() {
        Intent it = new Intent(context, CommentValidateMsgActivity.class);
        startActivity(it);
    }

    private void openProfile(String uid) {
        Intent it = new Intent(context, LoginInfoActivity.class);
        it.putExtra("uid", uid);
        startActivity(it);
    }

    /**
     * Clears the unread count for this entry after starting the screen.
     */
    private void openAtMe(ConversationInfo mInfo) {
        Intent it = new Intent(context, AtMeActivity.class);
        startActivity(it);
        messageManager.clearUnreadById(mInfo.getId());
    }

    private void openWebHome(ConversationInfo mInfo) {
        Intent intent = new Intent(context, WebAppViewerActivity.class);
        intent.putExtra("useClientTool", 1);
        intent.putExtra("title", "" + " ");
        intent.putExtra("url", ApiUrls.getWebHomeUrl());
        startActivity(intent);
    }

    /**
     * The species comes from the second tag object; without it nothing opens. The toolbar type and
     * list url both come from the species.
     */
    private void openMessageSpecies(ConversationInfo info) {
        final MessageSpecies messageSpecies = (MessageSpecies) info.getTagObj2();
        if (messageSpecies != null) {
            Intent intent = new Intent(context, WebAppViewerActivity.class);
            intent.putExtra("useClientTool", messageSpecies.getToolbarType());
            intent.putExtra("title", "" + "");
            intent.putExtra("url", messageSpecies.getMessageListUrl());
            startActivity(intent);
        }
    }

    private void openNotifications() {
        Intent intent = new Intent(context, NoticeListFragment.class);
        startFragment(intent);
    }

    /**
     * Passes the entry's id as messageSpeciesId, together with its title.
     */
    private void openMessageSpeciesDetail(ConversationInfo mInfo) {
        Bundle args = new Bundle();
        args.putString("messageSpeciesId", mInfo.getId());
        args.putString("title", mInfo.getTitle());
        Intent intent = new Intent(context, MessageListFragment.class);
        intent.putExtras(args);
        startFragment(intent);
    }

    public void openMailBox() {
        Intent intent = new Intent(context, MailBoxActivity.class);
        startFragment(intent);
    }


    /**
     * Only a successful friend validation redraws the list; the data in it is not rebuilt.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_FRIEND && resultCode == Activity.RESULT_OK) {
            adapter.notifyDataSetChanged();
        }
    }

}
