/*
 * Shows the phone's contacts in an expandable list, lets the user pick people or confirm
 * forwarding to one person, and reports the picks back through activity results or by opening chat
 * creation. Loading starts in onActivityCreated with a contact search. matchPhoneContacts posts
 * the local numbers, and PhoneMatchTask swaps in server matches. fetchContactList then asks for
 * their flower counts, and FlowerFillTask writes those counts and rebuilds the list.
 * selectedPersons is the selection list given to the adapter, the search screen and every result
 * Intent. Posts and fills share one static single-thread executor, so they run one at a time in
 * submission order.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.BaseFragment2;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.bean.ChatMessageBody;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ContactSearchManager;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.CreateChatOrAddMemberActivity;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.FriendFlowerManager;
import com.elnoren.mobile.shuxiangjinghu.contacts.RequestTask;
import com.elnoren.mobile.shuxiangjinghu.contacts.SelPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.ContactsPersonList;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.DeptItemView;
import com.elnoren.mobile.shuxiangjinghu.contacts.widget.LetterBar;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.FriendFlowerData;
import com.elnoren.mobile.shuxiangjinghu.widget.AttachmentDialog;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.fanzhou.common.ImageItem;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.task.PostListTask;
import com.fanzhou.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

public class SystemContactsFragment extends BaseFragment2 implements
        View.OnClickListener, ContactListAdapter.OnContactActionListener {

    /**
     * Request codes for screens this fragment starts. onActivityResult uses them to choose between
     * refreshing the list, passing a result on or finishing.
     */
    public final static int REQUEST_CREATE_CHAT = 5;
    public final static int REQUEST_VALIDATE_FRIEND = 3;
    private static final int REQUEST_SEARCH = 1;

    /**
     * Results with this code and RESULT_OK are forwarded to the AttachmentDialog held in dialog,
     * if one exists.
     */
    public static int REQUEST_EXTRA_DIALOG = 2046;

    /**
     * Static, so every instance shares one worker thread. A phone-match post and a flower fill
     * submitted later run one after the other in submission order.
     */
    private static Executor executor = Executors.newSingleThreadExecutor();
    /**
     * The selection list. onAttach fills it from the arguments or creates it empty, and it is then
     * given to the adapter, sent to the search screen and put in every result Intent.
     */
    ArrayList<ContactPersonInfo> selectedPersons;
    ContactsPersonList personList;
    private LinearLayout selectedLayout;
    private TextView hintView;
    private RelativeLayout headerLayout;
    private String keywords;
    /**
     * Chooses the confirm behaviour, the adapter's view mode and whether chat creation carries
     * message bodies. It is 0 when no arguments were given.
     */
    private int sourceType;
    private TextView titleText;
    private View titleBar;
    private Button backButton;
    private Button confirmButton;
    private boolean addGroupMember;
    private View searchBar;
    private ContactSearchManager chatManager;
    private ImageLoader2 imageLoader = ImageLoader2.getInstance();
    private boolean fromSearch = false;
    /**
     * 选择模式，还是转发模式
     */
    boolean choiceMode = true;
    View waitView;
    ImageView loadView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        chatManager = new ContactSearchManager(activity);
        // With no arguments every field keeps its default: choice mode on, not from search, no
        // keywords and source type 0.
        Bundle args = getArguments();
        if (args != null) {
            String from = args.getString("from");
            sourceType = args.getInt(ExtraKeys.EXTRA_FROM);
            requestMode = args.getInt(ExtraKeys.EXTRA_FROM2);
            selectedPersons = args
                    .getParcelableArrayList("selectedItems");
            addGroupMember = "addGroupMember".equals(from);
            choiceMode = args.getBoolean("choiceModel", true);
            // SOURCE_TYPE_5 always turns choice mode off, whatever choiceModel says.
            if (sourceType == ExtraKeys.SOURCE_TYPE_5) {
                choiceMode = false;
            }

            fromSearch = args.getBoolean("isFromSearch");
            keywords = args.getString("keywords");
        }
        // Guarantees a non-null selection list, so later code calls size, clear and isEmpty
        // without checks.
        if (selectedPersons == null) {
            selectedPersons = new ArrayList<ContactPersonInfo>();
        }
    }

    int requestMode;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The search bar is inflated here, before initViews, because initViews sets its listener
        // and may add it as a list header.
        searchBar = inflater.inflate(R.layout.search_bar_normal, null);
        View rootView = inflater.inflate(R.layout.system_contacts, null);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the views the loading path later touches, such as personList
        // and searchBar, already exist.
        loadContacts();
        if (getActivity() instanceof SystemContactsSearchActivity) {
            ((SystemContactsSearchActivity) getActivity()).setCallback(new SearchConfirmListener(this));
        }
    }

    private void initViews(View rootView) {

        titleBar = findView(rootView, R.id.titleBar);
        titleText = (TextView) findView(titleBar, R.id.tvTitle);
        titleText.setText("手机联系人");
        backButton = (Button) findView(titleBar, R.id.btnBack);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        confirmButton = (Button) findView(titleBar, R.id.btnRight);
        // Inside the search activity the confirm button belongs to that activity. Visibility, text
        // and the click listener below therefore all go to its button instead of the title bar's.
        if (getActivity() instanceof SystemContactsSearchActivity) {
            confirmButton = ((SystemContactsSearchActivity) getActivity()).getConfirmButton();
        }
        // Only made visible here. Outside choice mode it keeps the layout's own visibility.
        if (choiceMode) {
            confirmButton.setVisibility(View.VISIBLE);
        }
        confirmButton.setOnClickListener(this);
        View btn = findView(titleBar, R.id.btnDone);
        btn.setVisibility(View.GONE);

        searchBar.setOnClickListener(this);

        personList = (ContactsPersonList) findView(rootView, R.id.listView);
        //从搜索页进入时，隐藏标题栏和搜索框
        if (fromSearch) {
            titleBar.setVisibility(View.GONE);
            searchBar.setVisibility(View.GONE);
        } else {
            titleBar.setVisibility(View.VISIBLE);
            searchBar.setVisibility(View.VISIBLE);
            // The bar becomes the list's first header, so it scrolls with the list. When entered
            // from search it is hidden and never added.
            personList.addHeaderView(searchBar);
        }

        // The adapter is configured from fields set in onAttach, so onAttach must have run first.
        SystemContactAdapter adapter = new SystemContactAdapter(getActivity());
        adapter.setSelectable(choiceMode);
        adapter.setSelectedPersons(selectedPersons);
        adapter.setViewMode(sourceType);
        adapter.setActionListener(this);
        personList.setAdapter(adapter);

        personList
                .setOnSelectedItemUpdateListener(new PersonListLoadedListener(this));

        waitView = findView(rootView, R.id.pbWait);
        loadView = (ImageView) findView(rootView, R.id.ivLoad);
        loadView.setOnClickListener(this);

        selectedLayout = (LinearLayout) rootView
                .findViewById(R.id.llSelected);

        LetterBar letterBar = (LetterBar) findView(rootView, R.id.vg_letter_bar);
        personList.setLetterBar(letterBar);
        personList.setOnChildClickListener(new PersonChildClickListener(this));
        personList.setOnItemLongClickListener(new PersonLongClickListener(this));
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity. confirmButton may be the search activity's button, which
        // is why it is compared with the field rather than by id.
        if (v.equals(searchBar)) {
            Intent intent = new Intent(getActivity(),
                    SystemContactsSearchActivity.class);
            // The fragment's own arguments Bundle is reused and extended, so choiceModel,
            // selectedItems and selCount stay in it afterwards.
            Bundle args = getArguments();
            if (args == null) {
                args = new Bundle();
            }
            args.putBoolean("choiceModel", choiceMode);
            args.putParcelableArrayList("selectedItems",
                    selectedPersons);
            args.putInt("selCount", selectedPersons.size());
            intent.putExtras(args);
            // Started through the activity, so the result first reaches the activity's
            // onActivityResult. The REQUEST_SEARCH branch below sees it only if the activity
            // passes it on.
            getActivity().startActivityForResult(intent, REQUEST_SEARCH);
        } else if (v.equals(backButton)) {
            getActivity().onBackPressed();
        } else if (v.equals(confirmButton)) {
            // SOURCE_TYPE_4 opens chat creation instead of returning. For other sources an empty
            // selection makes the button do nothing, and a non-empty one is returned with
            // RESULT_OK.
            if (sourceType == ExtraKeys.SOURCE_TYPE_4) {
                sendSelected();
            } else if (!selectedPersons.isEmpty()) {
                Intent data = new Intent();
                data.putParcelableArrayListExtra(
                        "selectedItems", selectedPersons);
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        }
    }

    /**
     * Ends with code 11 instead of RESULT_OK. In onActivityResult, code 11 on REQUEST_SEARCH means
     * copy the picks back and stay, while RESULT_OK means finish as well.
     */
    public void onSelectionDone() {
        Intent data = new Intent();
        data.putParcelableArrayListExtra("selectedItems",
                selectedPersons);
        getActivity().setResult(11, data);
        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateConfirmText();
    }

    /**
     * Shows the count; for example, three picks give 确定(3). Outside choice mode the text is left
     * alone.
     */
    final void updateConfirmText() {
        if (choiceMode && selectedPersons != null) {
            int count = selectedPersons.size();
            confirmButton.setText("确定(" + count + ")");
        }
    }

    private void loadContacts() {
        // Keywords may be null when no arguments were given. The result goes to
        // PersonListLoadTask2.
        chatManager.search(keywords, new PersonListLoadTask2(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SEARCH) {
            if (resultCode == 11 && data != null) {
                // This local shadows the personList field, hence this.personList below.
                ArrayList<? extends ContactPersonInfo> personList = data.getParcelableArrayListExtra("selectedItems");
                if (personList != null) {
                    selectedPersons.clear();
                    selectedPersons.addAll(personList);
                    // Clears the list read from the Intent after its items are copied;
                    // selectedPersons keeps them.
                    personList.clear();
                }
                // The adapter is refreshed even when the Intent carried no list.
                this.personList.getExpandableListAdapter().notifyDataSetChanged();
                updateConfirmText();
            } else if (resultCode == Activity.RESULT_OK) {
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        } else if (requestCode == REQUEST_VALIDATE_FRIEND) {
            // Refreshes for every result code, including cancel.
            personList.getExpandableListAdapter().notifyDataSetChanged();
        } else if (requestCode == REQUEST_CREATE_CHAT) {
            // Only SOURCE_TYPE_4 and SOURCE_TYPE_6 close this screen after a chat is created;
            // other sources stay.
            if (resultCode == Activity.RESULT_OK &&
                    (sourceType == ExtraKeys.SOURCE_TYPE_4 || sourceType == ExtraKeys.SOURCE_TYPE_6)) {
                Intent retData = new Intent();
                retData.putParcelableArrayListExtra("selectedItems",
                        selectedPersons);
                getActivity().setResult(Activity.RESULT_OK, retData);
                getActivity().finish();
            }
        } else if (requestCode == REQUEST_EXTRA_DIALOG) {
            if (resultCode == Activity.RESULT_OK) {
                if (dialog != null) {
                    dialog.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    public void onDeptSelected(ContactsDepartmentInfo dept) {

    }

    @Override
    public void onDeptEdit(ContactsDepartmentInfo dept) {

    }

    @Override
    public void onPersonSelected(ContactPersonInfo person) {
        // The local dialog shadows the dialog field, so showing it leaves any stored
        // AttachmentDialog untouched.
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setMessage(person.getShowName() + "还没有使用蓝鲸客户端\n快邀请你的小伙伴吧");
        dialog.setNegativeButton("取消", null);
        dialog.setPositiveButton("发送", new DeleteFriendClickListener(this, person));
        dialog.show();
    }

    /**
     * Shows the list's loading state, then requests the invite URL built from uid, phone and
     * email. InviteResultTask gets the response.
     */
    public void sendInvitation(ContactPersonInfo person) {
        personList.showLoading();
        RequestTask task = new RequestTask();
        String url = ApiUrls.getInviteUrl(person.getUid(), person.getPhone(), person.getEmail());
        task.setCallback(new InviteResultTask(this));
        task.execute(url);
    }

    @Override
    public void onPersonChecked(ContactPersonInfo person) {

    }

    @Override
    public void onAttentionChanged(ContactPersonInfo person, boolean isAttention) {
        Intent intent = new Intent(getActivity(), ValidateFriendActivity.class);
        String phone = person.getPhone();
        // The account is the phone when it has text and the email otherwise, so an empty phone
        // sends the email.
        String account = TextUtils.isEmpty(phone) ? person.getEmail() : phone;
        intent.putExtra("account", account);
        intent.putExtra("name", person.getName());
        // removeFriend is the inverse of isAttention. The REQUEST_VALIDATE_FRIEND result then
        // refreshes the list.
        intent.putExtra("removeFriend", !isAttention);
        intent.putExtra("friendid", person.getUid());
        intent.putExtra("friendPid", person.getPuid());
        getActivity().startActivityForResult(intent, REQUEST_VALIDATE_FRIEND);
    }

    @Override
    public void onDeptItemClicked(DeptItemView deptItem) {

    }

    @Override
    public void onDeptChecked(ContactsDepartmentInfo dept) {

    }

    @Override
    public void onDeptDelete(ContactsDepartmentInfo dept) {

    }

    @Override
    public void onFocusChanged(ContactPersonInfo person, boolean unfocus) {

    }

    @Override
    public void onPersonDelete(ContactPersonInfo person) {

    }

    void forwardToPerson(ContactPersonInfo person) {
        Bundle args = getArguments();
        // Without arguments nothing is shown.
        if (args != null) {
            ArrayList<Attachment> list = args.getParcelableArrayList("attachmentList");
            String name = person.getName();
            // Non-empty and at most one means exactly one attachment. With none, or with two or
            // more, the plain confirm dialog below is used; two attachments, for example, give
            // 确定转发给 followed by the name.
            if (list != null && !list.isEmpty() && list.size() <= 1) {
                // Stored in the field so DialogCancelListener, InviteDialogConfirmListener and
                // onActivityResult can reach it.
                dialog = new AttachmentDialog(context);
                dialog.setTitle("发送给 " + name);
                dialog.setAttachment(list.get(0), false);
                dialog.setNegativeButton("取消", new DialogCancelListener(this));
                dialog.setPositiveButton("确定", new InviteDialogConfirmListener(this, person));
                dialog.show();
            } else {
                // A local dialog handed to its own listeners, because the field is not set on this
                // path.
                ConfirmDialog dialog = new ConfirmDialog(context);
                dialog.setMessage("确定转发给：\n\n" + name);
                dialog.setNegativeButton("取消", new DismissDialogListener3(this, dialog));
                dialog.setPositiveButton("确定", new ConfirmRemoveListener(this, dialog, person));
                dialog.show();
            }
        }
    }

    /**
     * Last AttachmentDialog shown by forwardToPerson. It is null until then and is not cleared on
     * dismiss.
     */
    AttachmentDialog dialog;

    /**
     * 给选定的联系人发送信息（文件、消息、等等）
     */
    final void sendSelected() {
        // No text and no files, so no message bodies are attached even for SOURCE_TYPE_6.
        startCreateChat("", null);
    }

    void startCreateChat(String text, List<ImageItem> files) {
        // An empty selection only shows a toast and no screen is started.
        if (selectedPersons.isEmpty()) {
            ToastUtils.showText(getActivity(), "请选择联系人");
            return;
        }
        Intent intent = new Intent(context, CreateChatOrAddMemberActivity.class);
        // Reuses the fragment's arguments, so removing selectedItems also drops it from them. The
        // people travel as a SelPersonInfo instead.
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.remove("selectedItems");
        SelPersonInfo info = new SelPersonInfo();
        info.setStaticPersonData(selectedPersons);
        args.putParcelable("selPersonInfo", info);
        // Only SOURCE_TYPE_6 carries message bodies: text first, then one image body per readable
        // file in list order. For example, text plus three images with one missing gives three
        // bodies. If none are built, the key is left out.
        if (sourceType == ExtraKeys.SOURCE_TYPE_6) {
            ArrayList<ChatMessageBody> retBodies = new ArrayList<>();
            if (!TextUtils.isEmpty(text)) {
                ChatMessageBody body = buildTextBody(text);
                retBodies.add(body);
            }
            if (files != null && !files.isEmpty()) {
                for (ImageItem item : files) {
                    String filePath = item.getImagePath();
                    ChatMessageBody body = buildImageBody(filePath);
                    if (body != null) {
                        retBodies.add(body);
                    }
                }
            }
            if (!retBodies.isEmpty()) {
                args.putParcelableArrayList("chatMessageBodyList", retBodies);
            }
        }
        intent.putExtras(args);
        getActivity().startActivityForResult(intent, REQUEST_CREATE_CHAT);
    }

    private ChatMessageBody buildTextBody(String text) {
        ChatMessageBody body = new ChatMessageBody();
        body.setType(EMMessage.Type.TXT);
        TextMessageBody mb = new TextMessageBody(text);
        body.setMessageBody(mb);
        return body;
    }

    private ChatMessageBody buildImageBody(String filePath) {
        // Returns null for an empty path or for one that is not an existing regular file, such as
        // a directory. The caller drops nulls.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.isFile()) {
                ChatMessageBody body = new ChatMessageBody();
                body.setType(EMMessage.Type.IMAGE);
                ImageMessageBody mb = new ImageMessageBody(file);
                body.setMessageBody(mb);
                return body;
            }
        }
        return null;
    }

    void matchPhoneContacts(List<ContactPersonInfo> persons) {
        // An empty list outside search hides the search bar and hints at the contacts permission.
        // With no numbers no request is made, so no match, flower fetch or rebuild follows.
        if (!fromSearch && persons.isEmpty()) {
            searchBar.setVisibility(View.GONE);
            ToastUtils.showText(context, "请检查是否开启手机通讯录访问权限?");
        }
        String url = ApiUrls.getPhoneMatchUrl(1);
        List<NameValuePair> params = new ArrayList<>();
        if (persons != null && !persons.isEmpty()) {
            JSONArray array = new JSONArray();
            for (ContactPersonInfo person : persons) {
                // Every person gets status 2 before matching, whether or not it has a phone.
                person.setStatus(2);
                try {
                    String phone = person.getPhone();
                    if (!TextUtils.isEmpty(phone)) {
                        // Spaces, dashes, a plus sign and other non-digits are dropped before
                        // parsing, so "138-0000-0000" becomes 13800000000. Numbers stay numeric,
                        // so leading zeros are lost and "0101234" is sent as 101234.
                        String digits = phone.replaceAll("[^0-9]", "");
                        if (!TextUtils.isEmpty(digits)) {
                            long val = Long.parseLong(digits);
                            array.put(val);
                        }
                    }
                } catch (NumberFormatException exp) {
                    // Digit strings too long for a long, such as 20 digits, land here. That number
                    // is skipped and the rest are still sent.
                    exp.printStackTrace();
                }
            }
            // Posts only when at least one number parsed. PhoneMatchTask later gets the same
            // persons list to swap matches into.
            if (array.length() != 0) {
                params.add(new BasicNameValuePair("phones", array.toString()));
                new PostListTask<>(context, url, params, ContactPersonInfo.class, new PhoneMatchTask(this, persons)).executeOnExecutor(executor);
            }
        }
    }

    void fetchContactList(List<ContactPersonInfo> persons) {
        // Only the server-matched persons are asked about, so an empty match list stops the chain
        // here.
        if (persons != null && !persons.isEmpty()) {
            // Fresh for each call; FriendListLoadTask appends the fetched flower records into it.
            List listToFill = new ArrayList<>();
            FriendFlowerManager manger = new FriendFlowerManager(context);
            manger.collectUids(persons);
            manger.fetchFlowers(new FriendListLoadTask(this, listToFill));
        }
    }

    void fillFlowerData(List<FriendFlowerData> flowers) {
        // Fills against the whole list the view holds, not just the matched persons.
        // FlowerFillTask skips those that already carry flower data.
        List<ContactPersonInfo> persons = personList.getList_person();
        // Queued on the shared executor, so it waits for any phone-match post submitted earlier.
        new FlowerFillTask(this, persons, flowers).executeOnExecutor(executor);
    }

    /**
     * Runs on the executor thread. The first flower whose non-empty uid equals the person's uid
     * sets the count. For example, flowers with uids "", "7", "7" give person "7" the second
     * entry's count. No match leaves the person unchanged.
     */
    void applyFlowerData(ContactPersonInfo person, List<FriendFlowerData> flowers) throws ConcurrentModificationException {
        for (FriendFlowerData flower : flowers) {
            if (!TextUtils.isEmpty(flower.getUid()) &&
                    flower.getUid().equals(person.getUid())) {
                person.setUserFlowerData(flower.getCount());
                break;
            }
        }
    }
}
