/*
 * Shows one user's activity categories (subjects, actions, notes, topics, groups, follows,
 * subscriptions and reading time) with counts and a footer bound to that user's profile, and opens
 * the matching screen when a row is tapped. onViewCreated takes the profile and optional flower
 * counts from the fragment arguments, builds the row maps, wraps them in ItemAdapter and a
 * HeaderFooterAdapter, starts the relation request, and then either applies the passed counts or
 * requests them through FlowerManager. Each row keeps its state in a HashMap under the keys tag,
 * name, count and isShowArrow, and applyFlowerData rewrites these maps in place before notifying
 * the adapter. For another user, the subscription and action rows require mutual following and
 * then a server check run through LoaderManager, while requestShieldUpdate toggles the profile's
 * shield flag through a third loader. onFinish returns the possibly changed profile to the host
 * activity as its result.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.BaseFragment2;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.attention.feed.ActionListFragment;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager;
import com.elnoren.mobile.shuxiangjinghu.contacts.ui.MyFollowToFollowMeActivity;
import com.elnoren.mobile.shuxiangjinghu.group.UserProfile;
import com.elnoren.mobile.shuxiangjinghu.group.ui.AddedGroupFragment;
import com.elnoren.mobile.shuxiangjinghu.group.ui.ContainerFragmentActivity;
import com.elnoren.mobile.shuxiangjinghu.group.ui.GroupReportActivity;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.main.Model.PersonalPrivacy;
import com.elnoren.mobile.shuxiangjinghu.note.ui.DynamicListFragment;
import com.elnoren.mobile.shuxiangjinghu.note.wrapper.NoteSeparator;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceActivity;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlower;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlowerData;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.BookshelfFragment;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.SubjectListFragment;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.fanzhou.loader.MsgLoader;
import com.fanzhou.loader.Result;
import com.fanzhou.loader.support.DataLoader;
import com.fanzhou.to.TMsg;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UserActivesFragment extends BaseFragment2 implements View.OnClickListener {

    /**
     * Each of the three LoaderManager requests (share check, privacy check and shield update) has
     * its own ID, so one can be pending without replacing another.
     */
    private static final int SHARE_LOADER_ID = 0xf007;
    private static final int ACTION_LOADER_ID = 0xf008;
    private static final int SHIELD_LOADER_ID = 0xf009;

    /**
     * getRelation returns one of these values, computed from the two follow states. RELATION_NONE
     * means both states still hold their starting value of -1, not that a lookup found no
     * following.
     */
    private static final int RELATION_MUTUAL  = 1;
    private static final int RELATION_PARTIAL = 0;
    private static final int RELATION_NONE    = -1;

    /**
     * These identifiers are stored under each row's "tag" key. onItemClick and applyFlowerData
     * both dispatch on them, so a new row needs a branch in both methods.
     */
    private static final String TAG_SUBJECT = "hisSubject";
    private static final String TAG_NOTE = "hisNote";
    private static final String TAG_GROUP = "addedGroup";
    private static final String TAG_SUBSCRIPTION = "hisSubscrip";
    private static final String TAG_ACTION = "hisAction";
    private static final String TAG_ATTENTION = "myAttent";
    private static final String TAG_READ_TIME = "readTime";
    private static final String TAG_TOPIC = "hisTopic";

    /**
     * Argument key for the UserProfile, also used as the extra key for the UserInfo sent to the
     * follow list.
     */
    private static final String ARG_USER = "user";

    View loadingView;
    /**
     * The user whose activity is shown. Every open method and every loader URL is built from its
     * uid and puid, and a successful shield reply flips its shield flag.
     */
    UserProfile profile;
    /**
     * Counts passed in by the caller. When they are present they are applied at once and no flower
     * request is made.
     */
    UserFlower flower;

    Activity activity;

    private LoaderManager loaderManager;
    private FlowerManager flowerManager;
    private ContactManager friendChecker;

    private RecyclerView recyclerView;
    private ItemAdapter itemAdapter;

    private HeaderFooterAdapter concatAdapter;

    private TextView loadingText;

    private FooterView footerView;

    /**
     * Rows in display order. ItemAdapter receives this same list object, so changes to these maps
     * appear once the adapter is notified.
     */
    private ArrayList<HashMap<String, Object>> items;

    /**
     * The tapped row, recorded at the moment a relation lookup or a server check is issued for it.
     */
    HashMap<String, Object> pendingItem;

    /**
     * Follow states read by getRelation. Both start at -1, and both must be 1 for mutual access.
     */
    int myFollowState = -1;
    int hisFollowState = -1;

    /**
     * Set by the first loadRelation call, so the relation request is issued at most once per
     * fragment instance.
     */
    boolean requested;

    private View topBar;
    private Button leftButton;
    private TextView titleView;
    
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        this.activity = context;
        loaderManager = getLoaderManager();
        flowerManager = FlowerManager.getInstance();
        friendChecker = new ContactManager(this.activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_user_his_actives, null);
        bindViews(contentView);
        return contentView;
    }


    private void bindViews(View view) {
        topBar = view.findViewById(R.id.topBar);
        leftButton = (Button)view.findViewById(R.id.btnLeft);
        titleView = (TextView)view.findViewById(R.id.tvTitle);
        recyclerView = (RecyclerView) view.findViewById(R.id.lvItem);
        // setHasFixedSize tells the RecyclerView that changes to its items don't change its own
        // size, so it can skip relayout of the list itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        loadingView = view.findViewById(R.id.pbWait);
        loadingText = (TextView)view.findViewById(R.id.tvLoading);
        // Without arguments, the top bar keeps the visibility set in the layout. With arguments,
        // it is shown only when isShowTopBar is true, and the title then comes from activityTitle.
        if (getArguments() != null) {
            boolean isShowTopBar = getArguments().getBoolean("isShowTopBar");
            if (isShowTopBar) {
                topBar.setVisibility(View.VISIBLE);
                leftButton.setVisibility(View.VISIBLE);
                String activityTitle = getArguments().getString("activityTitle");
                titleView.setText(activityTitle);
                leftButton.setOnClickListener(new BackPressClickListener(this));
            } else {
                topBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fragment arguments are required here, because they are read without a null check.
        profile = (UserProfile) getArguments().getSerializable(ARG_USER);
        flower = (UserFlower) getArguments().getParcelable("userFlowerData");
        // Without a profile, no rows, adapters or requests are set up, so the list stays empty.
        if (profile == null) {
            ToastUtils.showText(activity, "用户数据为空");
            return;
        }
        // The order matters: initAdapters wraps the list that buildItems creates, and
        // applyFlowerData writes into those rows and notifies itemAdapter, so both must exist
        // before counts are applied.
        buildItems();
        initAdapters();
        loadRelation();
        if (flower == null) {
            loadFlowers();
        } else {
            applyFlowerData(flower.getCount());
        }
    }

    /**
     * Chooses the label set by viewer and gender: the own set when isSameUser is true, otherwise
     * the her set for sex 0, the his set for sex 1 and the neutral set for any other value. It
     * then builds the eight rows in a fixed order: subject, action, note, topic, group, attention,
     * subscription, read time.
     */
    private void buildItems() {
        boolean isSelf = isSameUser(profile);
        String nameSubject, nameNote, nameGroup, nameSubScription, nameAction, nameAttent, nameReadTime, nameTopic;
        if (isSelf) {
            nameSubject = getString(R.string.something_xuexitong_myownsubjects);
            nameNote = getString(R.string.something_xuexitong_mynote);
            nameGroup = getString(R.string.something_xuexitong_myjoingroups);
            nameSubScription = getString(R.string.something_xuexitong_mycollection);
            nameAction = getString(R.string.something_xuexitong_myAction);
            nameAttent = getString(R.string.something_xuexitong_myAttention);
            nameReadTime = getString(R.string.something_xuexitong_myReadTime);
            nameTopic = getString(R.string.something_xuexitong_myTopic);
        } else {
            if (profile.getSex() == 0) {
                nameSubject = getString(R.string.something_xuexitong_herownsubjects);
                nameNote = getString(R.string.something_xuexitong_hernote);
                nameGroup = getString(R.string.something_xuexitong_herjoingroups);
                nameSubScription = getString(R.string.something_xuexitong_hercollection);
                nameAction = getString(R.string.something_xuexitong_herAction);
                nameAttent = getString(R.string.something_xuexitong_herAttention);
                nameReadTime = getString(R.string.something_xuexitong_herReadTime);
                nameTopic = getString(R.string.something_xuexitong_herTopic);
            } else if (profile.getSex() == 1) {
                nameSubject = getString(R.string.something_xuexitong_hisownsubjects);
                nameNote = getString(R.string.something_xuexitong_hisnote);
                nameGroup = getString(R.string.something_xuexitong_hisjoingroups);
                nameSubScription = getString(R.string.something_xuexitong_hiscollection);
                nameAction = getString(R.string.something_xuexitong_hisAction);
                nameAttent = getString(R.string.something_xuexitong_hisAttention);
                nameReadTime = getString(R.string.something_xuexitong_hisReadTime);
                nameTopic = getString(R.string.something_xuexitong_hisTopic);
            } else {
                nameSubject = getString(R.string.something_xuexitong_himownsubjects);
                nameNote = getString(R.string.something_xuexitong_himnote);
                nameGroup = getString(R.string.something_xuexitong_himjoingroups);
                nameSubScription = getString(R.string.something_xuexitong_himcollection);
                nameAction = getString(R.string.something_xuexitong_taAction);
                nameAttent = getString(R.string.something_xuexitong_taAttention);
                nameReadTime = getString(R.string.something_xuexitong_taReadTime);
                nameTopic = getString(R.string.something_xuexitong_taTopic);
            }

        }
        isFriend(toUserInfo());
        // Every row starts with an empty count string until applyFlowerData fills it; openSubjects
        // and openGroupList read an empty count as 0.
        items = new ArrayList<>();
        HashMap<String, Object> subjectitem = new HashMap<>();
        subjectitem.put("tag", TAG_SUBJECT);
        subjectitem.put("name", nameSubject);
        subjectitem.put("count", "");
        subjectitem.put("isShowArrow", true);

        items.add(subjectitem);

        HashMap<String, Object> actionitem = new HashMap<>();
        actionitem.put("tag", TAG_ACTION);
        actionitem.put("name", nameAction);
        actionitem.put("count", "");
        actionitem.put("isShowArrow", true);

        items.add(actionitem);

        HashMap<String, Object> noteitem = new HashMap<>();
        noteitem.put("tag", TAG_NOTE);
        noteitem.put("name", nameNote);
        noteitem.put("count", "");
        noteitem.put("isShowArrow", true);

        items.add(noteitem);

        HashMap<String, Object> topicitem = new HashMap<>();
        topicitem.put("tag", TAG_TOPIC);
        topicitem.put("name", nameTopic);
        topicitem.put("count", "");
        topicitem.put("isShowArrow", true);

        items.add(topicitem);

        HashMap<String, Object> groupitem = new HashMap<>();
        groupitem.put("tag", TAG_GROUP);
        groupitem.put("name", nameGroup);
        groupitem.put("count", "");
        groupitem.put("isShowArrow", true);
        items.add(groupitem);

        HashMap<String, Object> attentCountitem = new HashMap<>();
        attentCountitem.put("tag", TAG_ATTENTION);
        attentCountitem.put("name", nameAttent);
        attentCountitem.put("count", "");
        attentCountitem.put("isShowArrow", true);

        items.add(attentCountitem);

        HashMap<String, Object> subscriptionitem = new HashMap<>();
        subscriptionitem.put("tag", TAG_SUBSCRIPTION);
        subscriptionitem.put("name", nameSubScription);
        subscriptionitem.put("count", "");
        subscriptionitem.put("isShowArrow", true);

        items.add(subscriptionitem);

        HashMap<String, Object> readtimeitem = new HashMap<>();
        readtimeitem.put("tag", TAG_READ_TIME);
        readtimeitem.put("name", nameReadTime);
        readtimeitem.put("count", "");
        // The read-time row is the only one whose arrow depends on the viewer, matching
        // onItemClick, which opens it only for the current user.
        readtimeitem.put("isShowArrow", isSelf);
        items.add(readtimeitem);
    }

    /**
     * Places the footer after the item rows in the HeaderFooterAdapter. The footer is bound to the
     * profile and given a click listener built on this fragment.
     */
    private void initAdapters() {
        itemAdapter = new ItemAdapter(items);
        concatAdapter = new HeaderFooterAdapter(itemAdapter);

        footerView = new FooterView(this.activity);
        footerView.setmFooterItemClickListener(new UserActivesFragment_FooterClick(this));
        footerView.bindProfile(profile);
        concatAdapter.addFooterView(footerView);

        recyclerView.setAdapter(concatAdapter);
    }

    /**
     * Checks the contact list by id first and falls back to puid only when the id is empty. With
     * neither, it returns false without asking ContactManager.
     */
    private boolean isFriend(UserInfo data) {
        if (!StringUtils.isEmpty(data.getId())) {
            return friendChecker.isFriendById(data.getId());
        } else if (!StringUtils.isEmpty(data.getPuid())) {
            return friendChecker.isFriendByPuid(data.getPuid());
        } else {
            return false;
        }
    }

    /**
     * Routes a tapped row by its tag. For another user, the subscription and action rows go
     * through getRelation: an unknown relation starts loadRelation, mutual following starts the
     * matching server check, and any other relation shows a toast. The current user opens these
     * pages directly. The read-time row does nothing for another user.
     */
    void onItemClick(HashMap<String, Object> item) {
        int relation = getRelation();
        boolean isSelf = isSameUser(profile);
        String tag = (String) item.get("tag");
        if (StringUtils.equals(tag, TAG_SUBJECT)) {
            openSubjects((String) item.get("count"));
        } else if (StringUtils.equals(tag, TAG_NOTE)) {
            openNotes();
        } else if (StringUtils.equals(tag, TAG_GROUP)) {
            openGroupList((String) item.get("count"));
        } else if (StringUtils.equals(tag, TAG_SUBSCRIPTION)) {
            if (!isSelf) {
                if (relation == RELATION_NONE) {
                    // loadRelation returns at once after its first call, so a second tap while the
                    // relation is still unknown only updates pendingItem.
                    loadRelation();
                    pendingItem = item;
                } else if (relation == RELATION_MUTUAL) {
                    requestShareCheck();
                    pendingItem = item;
                } else {
                    ToastUtils.showText(activity, "相互关注才可以看哦");
                }
            } else {
                openDataPage(isSelf);
            }

        } else if (StringUtils.equals(tag, TAG_ACTION)) {
            if (!isSelf) {
                if (relation == RELATION_NONE) {
                    loadRelation();
                    pendingItem = item;
                } else if (relation == RELATION_MUTUAL) {
                    requestActionList();
                    pendingItem = item;
                } else {
                    ToastUtils.showText(activity, "相互关注才可以看哦");
                }
            } else {
                openActionList(isSelf);
            }
        } else if (StringUtils.equals(tag, TAG_TOPIC)) {
            openTopics();
        } else if (StringUtils.equals(tag, TAG_ATTENTION)) {
            openFollowList(isSelf);
        } else if (StringUtils.equals(tag, TAG_READ_TIME)) {
            if (isSelf) {
                openWebViewer();
            }
        }
    }

    /**
     * The target screen receives the isCurrentUser flag and the profile, converted by toUserInfo,
     * under the user key.
     */
    private void openFollowList(Boolean isCurrentUser) {
        Intent intent = new Intent(activity, MyFollowToFollowMeActivity.class);
        intent.putExtra("isCurrentUser", isCurrentUser);
        intent.putExtra(ARG_USER, toUserInfo());
        activity.startActivity(intent);
    }

    private void openWebViewer() {
        Intent intent = new Intent(activity, WebAppViewerActivity.class);
        intent.putExtra("url", ApiUrls.getReadTimeUrl());
        intent.putExtra("useClientTool", 1);
        intent.putExtra("title", " ");
        activity.startActivity(intent);
    }

    /**
     * Both states at 1 gives mutual and both at -1 gives none. Every other combination gives
     * partial, for example 1 with -1, or 0 with 0.
     */
    private int getRelation() {
        if (myFollowState == 1 && hisFollowState == 1) {
            return RELATION_MUTUAL;
        } else if (myFollowState == -1 && hisFollowState == -1) {
            return RELATION_NONE;
        } else {
            return RELATION_PARTIAL;
        }
    }

    /**
     * Shows the spinner with its text, then requests the shield URL built from the viewer id, the
     * caller's tag, the profile puid and the requested status. MsgLoaderCallbacks handles the
     * reply.
     */
    void requestShieldUpdate(String tag, int status) {
        // The old loader is destroyed first because initLoader reuses an existing loader with the
        // same ID and would ignore the new URL arguments.
        loaderManager.destroyLoader(SHIELD_LOADER_ID);
        loadingView.setVisibility(View.VISIBLE);
        loadingText.setText("正在设置，请稍候");
        String apiUrl = ApiUrls.getShieldUrl(getCurrentUser().getId(), tag, profile.getPuid(), status);
        Bundle bundle = new Bundle();
        bundle.putString("url", apiUrl);
        loaderManager.initLoader(SHIELD_LOADER_ID, bundle, new MsgLoaderCallbacks());
    }

    /**
     * Starts a BlacklistUpdateThread with the new shield value. This is called only from the
     * success branch of the shield reply.
     */
    private void startCountThread(int count) {
        new BlacklistUpdateThread(this, count).start();
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Asks the server whether this user has shareable files. ShareCheckCallbacks reads the reply
     * and calls openDataPage(false) only when the reply confirms that files exist.
     */
    private void requestShareCheck() {
        loaderManager.destroyLoader(SHARE_LOADER_ID);
        String apiUrl = ApiUrls.getShareCheckUrl(profile.getUid(), profile.getPuid());
        Bundle args = new Bundle();
        args.putString("apiUrl", apiUrl);
        TextView vTextLoading = (TextView) loadingView.findViewById(R.id.tvLoading);
        vTextLoading.setText("正在打开，请稍候…");
        loadingView.setVisibility(View.VISIBLE);
        loaderManager.initLoader(SHARE_LOADER_ID, args, new ShareCheckCallbacks());
    }

    /**
     * The viewer's own data opens ResourceActivity with a back button. Another user's data opens
     * BookshelfFragment inside ContainerFragmentActivity, identified by uid when the uid is
     * non-empty and by puid otherwise, never both.
     */
    private void openDataPage(boolean isSelf) {
        Intent intent = null;
        if (isSelf) {
            intent = new Intent(activity, ResourceActivity.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("isShowBackBtn", true);
            intent.putExtra("args", bundle);
        } else {
            intent = new Intent(activity, ContainerFragmentActivity.class);
            intent.putExtra("class", BookshelfFragment.class.getName());
            Bundle bundle = new Bundle();
            bundle.putString("name", profile.getName());
            bundle.putString("commonTitle", "书房");
            if (StringUtils.isEmpty(profile.getUid())) {
                bundle.putString("puid", profile.getPuid());
            } else {
                bundle.putString("uid", profile.getUid());
            }
            intent.putExtra("data", bundle);
        }
        activity.startActivity(intent);

    }

    /**
     * An empty count becomes 0; any other value is parsed as an int, so it must be digits as
     * applyFlowerData writes them, for example "12" gives 12.
     */
    private void openGroupList(String count) {
        Intent intent = new Intent(activity, ContainerFragmentActivity.class);
        intent.putExtra("class", AddedGroupFragment.class.getName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("userInfo", toUserInfo());
        bundle.putInt("addedGroupCount", StringUtils.isEmpty(count)?0:Integer.parseInt(count));
        intent.putExtra("data", bundle);
        activity.startActivity(intent);
    }

    /**
     * Builds the request from the UserInfo copy. fuid is added only when the id is non-empty, and
     * the screen starts only when a puid exists, so for a profile without a puid the tap does
     * nothing.
     */
    private void openNotes() {
        Intent intent = new Intent(activity, ContainerFragmentActivity.class);
        intent.putExtra("class", DynamicListFragment.class.getName());
        Bundle bundle = new Bundle();
        UserInfo userInfo = toUserInfo();
        if (!StringUtils.isEmpty(userInfo.getId())) {
            bundle.putString("fuid", userInfo.getId());
        }
        String puid = userInfo.getPuid();
        if (!TextUtils.isEmpty(puid)) {
            bundle.putString("puid", puid);
            bundle.putString("aboutUserName", userInfo.getRealName());
            bundle.putString("tag", "note");
            intent.putExtra("data", bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * Works the same way as openNotes, except that DynamicListFragment receives "topic" under the
     * tag key instead of "note".
     */
    private void openTopics() {
        Intent intent = new Intent(activity, ContainerFragmentActivity.class);
        intent.putExtra("class", DynamicListFragment.class.getName());
        Bundle bundle = new Bundle();
        UserInfo userInfo = toUserInfo();
        if (!StringUtils.isEmpty(userInfo.getId())) {
            bundle.putString("fuid", userInfo.getId());
        }
        String puid = userInfo.getPuid();
        if (!TextUtils.isEmpty(puid)) {
            bundle.putString("puid", puid);
            bundle.putString("aboutUserName", userInfo.getRealName());
            bundle.putString("tag", "topic");
            intent.putExtra("data", bundle);
            activity.startActivity(intent);
        }
    }

    /**
     * For another user, adds the pronoun chosen by sex (her for 0, his for 1, neutral otherwise)
     * and the subject count. For the viewer, titleNamed is an empty string and no count is sent.
     */
    private void openSubjects(String count) {
        Intent intent = new Intent(activity, ContainerFragmentActivity.class);
        intent.putExtra("class", SubjectListFragment.class.getName());
        Bundle bundle = new Bundle();
        bundle.putString("userPuid", profile.getPuid());
        bundle.putString("hisUid", profile.getUid());
        boolean isSelf = isSameUser(profile);
        String hisOrHer = "";
        if (!isSelf){
            if (profile.getSex() == 0) {
                hisOrHer = "她";
            } else if (profile.getSex() == 1) {
               hisOrHer = "他";
            } else {
               hisOrHer = "ta";
            }
            // An empty count sends 0; otherwise the digits are parsed, so "7" sends 7.
            bundle.putInt("subjectCount", StringUtils.isEmpty(count)?0:Integer.parseInt(count));
        }
        bundle.putString("titleNamed", hisOrHer);
        intent.putExtra("data", bundle);
        activity.startActivity(intent);
    }

    /**
     * Copies the profile fields into a new UserInfo, converting rights to a string. Returns null
     * when there is no profile.
     */
    private UserInfo toUserInfo() {
        UserInfo userInfo;
        if (profile == null) {
            userInfo = null;
        } else {
            userInfo = new UserInfo();
            userInfo.setId(profile.getUid());
            userInfo.setRealName(profile.getName());
            userInfo.setSex(profile.getSex());
            userInfo.setAvatarUrl(profile.getPic());
            userInfo.setUnitId(profile.getFid());
            userInfo.setDepartment(profile.getDept());
            userInfo.setRights("" + profile.getRights());
            userInfo.setEmail(profile.getEmail());
            userInfo.setPhone(profile.getPhone());
            userInfo.setPuid(profile.getPuid());
        }
        return userInfo;
    }

    private void loadFlowers() {
        loadingView.setVisibility(View.VISIBLE);
        UserInfo me = getCurrentUser();
        // No request is made while there is no signed-in user or a login is still pending, so the
        // spinner goes again.
        if (me == null || LoginManager.getInstance(activity).isLoginPending()) {
            loadingView.setVisibility(View.GONE);
            return;
        }
        // Requests the counts for the viewer id and the profile's uid and puid.
        // FlowerLoadCallback, built on this fragment, receives the reply.
        flowerManager.requestFlowers(activity, loaderManager, me.getId(), profile.getUid(), profile.getPuid(), new FlowerLoadCallback(this));
    }

    /**
     * Writes each row's count text from one UserFlowerData, matching rows by tag. A null argument
     * leaves the rows untouched and skips the refresh.
     */
    void applyFlowerData(UserFlowerData flowerData) {
        if (flowerData != null) {
            for (HashMap<String, Object> item : items) {
                String tag = (String) item.get("tag");
                int count = -1;
                if (StringUtils.equals(tag, TAG_SUBJECT)) {
                    count = flowerData.getMySpecialCount();
                } else if (StringUtils.equals(tag, TAG_NOTE)) {
                    count = flowerData.getNoteCount();
                } else if (StringUtils.equals(tag, TAG_GROUP)) {
                    count = flowerData.getCircleCount();
                } else if (StringUtils.equals(tag, TAG_SUBSCRIPTION)) {
                    count = flowerData.getSubCount();
                } else if (StringUtils.equals(tag, TAG_ACTION)) {
                    count = flowerData.getPv();
                } else if (StringUtils.equals(tag, TAG_ATTENTION)) {
                    count = flowerData.getFolowCount();
                } else if (StringUtils.equals(tag, TAG_READ_TIME)) {
                    // Reading time is split by 60 into a larger and a smaller part, labelled with
                    // the hour and minute strings. 135 gives "2 hour 15 min", 45 gives "45 min",
                    // 120 gives "2 hour " with no minute part, and 0 or less gives "0".
                    int time = flowerData.getReadDuration()/60;
                    int min = flowerData.getReadDuration()%60;
                    String countTime = "0";
                    if (flowerData.getReadDuration() <= 0) {
                        countTime = "0";
                    } else if (time < 1) {
                        countTime = min + " " + activity.getString(R.string.persioninfo_userflower_min);
                    } else {
                        countTime = time + " " + activity.getString(R.string.persioninfo_userflower_hour) + " ";
                        if (min > 0) {
                            countTime = countTime + min + " " + activity.getString(R.string.persioninfo_userflower_min);
                        }
                    }
                    item.put("count", countTime);
                    // continue skips the numeric handling below, which would otherwise overwrite
                    // the formatted text.
                    continue;
                }else if (StringUtils.equals(tag, TAG_TOPIC)) {
                    count = flowerData.getTopicCount();
                }

                // Negative counts show as "0", including the -1 left for a tag that matched no
                // branch.
                if (count < 0) {
                    item.put("count", "0");
                } else {
                    item.put("count", count + "");
                }
            }
            itemAdapter.notifyDataSetChanged();
        }
    }

    private UserInfo getCurrentUser() {
        return LoginManager.getInstance(activity).getCurrentUser();
    }

    /**
     * Treats the profile as the viewer when either the uid matches the viewer id or the two puids
     * match. The viewer is fetched from LoginManager on each call.
     */
    private boolean isSameUser(UserProfile profile) {
        UserInfo me = getCurrentUser();
        return StringUtils.equals(me.getId(), profile.getUid()) || StringUtils.equals(me.getPuid(), profile.getPuid());
    }

    /**
     * Requests the profile's privacy settings with 32 as the queried code. ListLoaderCallbacks
     * passes the reply to handlePrivacy, which looks for an entry with that same code.
     */
    private void requestActionList() {
        loaderManager.destroyLoader(ACTION_LOADER_ID);
        String apiUrl = ApiUrls.getActionListUrl(profile.getUid(), profile.getPuid(), "32");
        Bundle args = new Bundle();
        args.putString("apiUrl", apiUrl);
        TextView vTextLoading = (TextView) loadingView.findViewById(R.id.tvLoading);
        vTextLoading.setText("正在打开，请稍候…");
        loadingView.setVisibility(View.VISIBLE);
        loaderManager.initLoader(ACTION_LOADER_ID, args, new ListLoaderCallbacks());
    }

    /**
     * Acts on every entry whose code is 32: status 1 opens the action list and any other status
     * shows a toast. A list with no such entry produces no visible result for the tap.
     */
    private void handlePrivacy(List<PersonalPrivacy> data) {
        for (PersonalPrivacy personalPrivacy : data) {
            if (personalPrivacy.getCode() == 32) {
                if (personalPrivacy.getStatus() == 1) {
                    openActionList(isSameUser(profile));
                } else {
                    ToastUtils.showText(activity, "对方暂未开放哦");
                }
            }
        }
    }

    /**
     * The title uses the same own, her, his or neutral action strings as the row label. The list
     * is keyed by uid when it is non-empty, else by puid.
     */
    private void openActionList(boolean isSelf) {
        String hisOrHer = "";
        if (isSelf) {
            hisOrHer = getString(R.string.something_xuexitong_myAction);
         } else{
            if (profile.getSex() == 0) {
                hisOrHer = getString(R.string.something_xuexitong_herAction);
            } else if (profile.getSex() == 1) {
                hisOrHer = getString(R.string.something_xuexitong_hisAction);
            } else {
                hisOrHer = getString(R.string.something_xuexitong_taAction);
            }
        }

        Intent intent = new Intent(activity, ContainerFragmentActivity.class);
        intent.putExtra("class", ActionListFragment.class.getName());
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowTitle", true);
        if (!StringUtils.isEmpty(profile.getUid())) {
            bundle.putString("uid", profile.getUid());
        } else {
            bundle.putString("puid", profile.getPuid());
        }
        bundle.putString("title", hisOrHer);
        intent.putExtra("data", bundle);
        activity.startActivity(intent);
    }

    /**
     * Sends a single UserInfoRequester request with the profile's UserInfo, and the reply goes to
     * a UserInfoResultCallback built on this fragment.
     */
    private void loadRelation() {
        if (!requested) {
            requested = true;
            UserInfo user = toUserInfo();
            UserInfoRequester requester = new UserInfoRequester();
            requester.requestUserInfo(user, new UserInfoResultCallback(this));
        }
    }


    /**
     * Opens the report screen for this profile's uid, carrying the caller's type and passing
     * status under the sourceId key.
     */
    void openGroupReport(String type, int status) {
        Intent intent = new Intent(activity, GroupReportActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("uid", profile.getUid());
        bundle.putString("type", type);
        bundle.putInt("sourceId", status);
        intent.putExtra("args", bundle);
        activity.startActivity(intent);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Returns the profile to the host activity as an OK result under args/userProfile. The shield
     * flag may have been toggled while this fragment was shown.
     */
    @Override
    public void onFinish() {
        super.onFinish();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("userProfile", profile);
        intent.putExtra("args", bundle);
        activity.setResult(Activity.RESULT_OK, intent);
    }

    /**
     * Binds each row map to a single view type, reading from the fragment's own items list.
     */
    class ItemAdapter extends RecyclerView.Adapter {
        final UserActivesFragment fragment = UserActivesFragment.this;

        private ArrayList<HashMap<String, Object>> items;

        public ItemAdapter(ArrayList<HashMap<String, Object>> items) {
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View defaultView = LayoutInflater.from(activity).inflate(R.layout.item_his_actives_view, null);
            return new ItemHolder(defaultView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ItemHolder itemHolder = (ItemHolder) holder;
            HashMap<String, Object> item = items.get(position);
            // A null map leaves the recycled holder showing the text it had before.
            if (item == null) return;
            itemHolder.labelView.setText((String) item.get("name"));
            itemHolder.countView.setText((String) item.get("count"));
            // This cast requires every row to carry a Boolean under isShowArrow, which buildItems
            // sets for all eight rows.
            if ((Boolean) item.get("isShowArrow")) {
                itemHolder.countView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_group_info_right_arrow, 0);
            } else {
               itemHolder.countView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // A new listener is attached on every bind, so a recycled view always reports the map
            // for its current position.
            itemHolder.itemView.setOnClickListener(new PrivacyClickListener(this, item));
        }


        @Override
        public int getItemCount() {
            return items.size();
        }

        public class ItemHolder extends RecyclerView.ViewHolder {
            View itemView;
            TextView labelView;
            TextView countView;
            public ItemHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                this.labelView = (TextView) itemView.findViewById(R.id.tvLabelName);
                countView =(TextView) itemView.findViewById(R.id.tvRightNum);
            }
        }
    }

    /**
     * Loads the privacy list through a DataLoader whose completion listener is a
     * PersonalPrivacyLoadListener built on these callbacks.
     */
    class ListLoaderCallbacks implements LoaderManager.LoaderCallbacks {
        final UserActivesFragment fragment = UserActivesFragment.this;

        private ListLoaderCallbacks() {
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            Result result = (Result) data;
            handleResult(loader, result);
        }

        @Override
        public Loader onCreateLoader(int id, Bundle bundle) {
            DataLoader loader = new DataLoader(activity, bundle);
            loader.setOnCompleteListener(new PersonalPrivacyLoadListener(this));
            return loader;
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }

        public void handleResult(Loader loader, Result result) {
            // The loader is destroyed and the spinner hidden before branching, so both the success
            // path and the error path leave neither behind.
            loaderManager.destroyLoader(ACTION_LOADER_ID);
            loadingView.setVisibility(View.GONE);

            int status = result.getStatus();
            // Status 1 means the data holds the privacy list. Any other status shows the server
            // message, or a default text when the message is empty.
            if (status == 1) {
                List<PersonalPrivacy> data = (List<PersonalPrivacy>) result.getData();
                handlePrivacy(data);
            } else {
                String message = result.getMessage();
                if (StringUtils.isEmpty(message)) {
                    message = "访问失败了，稍候再试吧";
                }
                ToastUtils.showText(activity, message);
            }
        }
    }

    private class ShareCheckCallbacks implements LoaderManager.LoaderCallbacks {
        @Override
        public void onLoadFinished(Loader loader, Object data) {
            handleResult(loader, (Result) data);
        }

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            return new DataLoader(activity, args);
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }

        /**
         * Parses the raw reply directly. Result 1 with data.isExists 1 opens the other user's
         * bookshelf, and result 1 with any other isExists shows a toast. Any other result shows
         * errorMsg, or the generic data error when errorMsg is empty. An empty body shows the
         * generic error without parsing.
         */
        public void handleResult(Loader loader, Result result) {
            loaderManager.destroyLoader(SHARE_LOADER_ID);
            loadingView.setVisibility(View.GONE);

            String rawData = result.getRawData();
            if (StringUtils.isEmpty(rawData)) {
                ToastUtils.showText(activity, activity.getString(R.string.exception_data_get_error));
            } else {
                try {
                    // Invalid JSON, or a result of 1 with no data object, ends in the catch below,
                    // which shows a message derived from the exception.
                    JSONObject json = new JSONObject(rawData);
                    if (json.optInt("result") == 1) {
                        JSONObject dataJson = json.optJSONObject("data");
                        if (dataJson.optInt("isExists") == 1) {
                            openDataPage(false);
                        } else {
                            ToastUtils.showText(activity, "该好友没有可分享的文件噢");
                        }
                    } else {
                        String errorMsg = json.optString("errorMsg");
                        if (StringUtils.isEmpty(errorMsg)) {
                            errorMsg = activity.getString(R.string.exception_data_get_error);
                        }
                        ToastUtils.showText(activity, errorMsg);
                    }
                } catch (Exception e) {
                    ToastUtils.showText(activity, ErrorUtils.getErrorMessage(activity, e));
                }
            }
        }
    }

    /**
     * onCreateLoader creates a loader only for SHIELD_LOADER_ID; any other ID yields null.
     */
    private class MsgLoaderCallbacks implements LoaderManager.LoaderCallbacks {
        @Override
        public void onLoadFinished(Loader loader, Object data) {
            TMsg msg = (TMsg) data;
            handleMsg((Loader<TMsg<String>>) loader, msg);
        }

        @Override
        public Loader<TMsg<String>> onCreateLoader(int id, Bundle args) {
            Loader<TMsg<String>> loader = null;
            if (id == SHIELD_LOADER_ID) {
                loader = new MsgLoader<String>(activity, args, String.class, false);
            }
            return loader;
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }

        /**
         * On result 1, the local shield flag flips (1 becomes 0, any other value becomes 1), the
         * new value goes to startCountThread, and a NoteSeparator event is posted on the default
         * EventBus. On failure, the profile stays unchanged and the footer is refreshed from it
         * before the error text is shown.
         */
        public void handleMsg(Loader<TMsg<String>> loader, TMsg<String> msg) {
            loaderManager.destroyLoader(SHIELD_LOADER_ID);
            loadingView.setVisibility(View.GONE);

            if (msg.getResult() == 1) {
                profile.setIsShield(profile.getIsShield()==1?0:1);
                startCountThread(profile.getIsShield());
                EventBus.getDefault().post(new NoteSeparator());

            } else {
                footerView.refreshProfile(profile);

                String errorMsg = msg.getErrorMsg();
                if (StringUtils.isEmpty(errorMsg)) {
                    errorMsg = "设置失败了";
                }
                ToastUtils.showText(activity, errorMsg);
            }

        }
    }
}
