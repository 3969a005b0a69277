/*
 * Screen for editing the remark one user gives another and the contact groups that other user
 * belongs to. On create, it reads the profile, the current remark and an attention flag from the
 * intent. It then loads the user's stored groups as both the original and the current selection,
 * and starts loading every available group. The label views and text watcher change currentGroups
 * and the text, and updateConfirmButton enables confirm only when something differs from the
 * starting state. Confirm starts RemarkLoadThread; submitRequest sends the request through a
 * DataLoader, and handleResult shows a toast with the outcome and reloads the groups on success.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Loader;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.ElnorenBaseActivity;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager2;
import com.elnoren.mobile.shuxiangjinghu.contacts.PersonGroup;
import com.elnoren.mobile.shuxiangjinghu.group.UserProfile;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.loader.DataLoader;
import com.fanzhou.loader.Result;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserRemarkActivity extends ElnorenBaseActivity implements View.OnClickListener {
    /**
     * A single loader id lets submitRequest destroy any earlier request before starting a new one,
     * and lets updateConfirmButton tell whether a request is still pending.
     */
    private static final int LOADER_ID = 0xfff1;
    private static final int MAX_NAME_LENGTH = 50;

    private Button leftButton;
    private TextView titleView;
    private Button rightButton;
    EditText nameEdit;
    private ImageView clearButton;
    View waitView;
    private View remarkLabelView;

    private LabelView selectedLabelView;
    private LabelView totalLabelView;
    private View setRemarkView;
    Activity activity;
    private LoaderManager loaderManager;
    private UserProfile userProfile;

    private ContactManager groupManager;

    /**
     * The remark as it was on entry; the edited text is compared with it to detect a change. It
     * defaults to empty so that setSelection and the comparisons work when no extra is given.
     */
    private String friendMark = "";
    /**
     * The groups the user belonged to on entry; buildParams and hasGroupChanges compare them with
     * currentGroups to find groups that were added or removed.
     */
    private List<PersonGroup> originalGroups = null;
    private boolean isAttention;


    /**
     * Every available group, filled in by the load task; refreshTotalLabels shows it only once it
     * is non-empty.
     */
    List<PersonGroup> totalGroups;

    /**
     * The selection as edited on screen; loadGroups starts it as a separate copy of
     * originalGroups.
     */
    ArrayList<PersonGroup> currentGroups = null;
    /**
     * Created when the activity is constructed on the main thread, so runnables posted to it run
     * on that thread.
     */
    Handler handler = new Handler();
    /**
     * Groups to create, sent by name under gnames rather than by id.
     */
    List<PersonGroup> newGroups;
    private ContactManager2 groupService;

    private LabelView.ItemOperateListener selectedListener = new LabelEditListener(this);
    private LabelView.ItemOperateListener totalListener = new LabelSelectListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remark_group_edit);

        activity = this;
        loaderManager = activity.getLoaderManager();

        groupManager = new ContactManager(activity);
        groupService = new ContactManager2(activity);

        initViews();
    }

    private void initViews() {
        // The args bundle must carry userInfo, because loadGroups reads the profile's uid without
        // a null check.
        Bundle bundle = getIntent().getBundleExtra("args");
        if (bundle != null) {
            userProfile = (UserProfile) bundle.getSerializable("userInfo");
            friendMark = bundle.getString("friendMark", "");
            isAttention = bundle.getBoolean("isMyAttent");
        }

        leftButton = (Button) findViewById(R.id.btnLeft);
        titleView = (TextView) findViewById(R.id.tvTitle);
        rightButton = (Button) findViewById(R.id.btnRight);
        nameEdit = (EditText) findViewById(R.id.editName);
        InputFilter[] filters = new InputFilter[] {new InputFilter.LengthFilter(MAX_NAME_LENGTH)};
        nameEdit.setFilters(filters);
        clearButton = (ImageView) findViewById(R.id.iv_delete);
        waitView = findViewById(R.id.pbWait);

        selectedLabelView = (LabelView) findViewById(R.id.lvSelectedLabel);
        totalLabelView = (LabelView) findViewById(R.id.lvTotalLabel);

        remarkLabelView = findViewById(R.id.tvRemakeLabel);
        setRemarkView = findViewById(R.id.rlSetRemark);
        // When the attention flag is false, the remark rows are hidden and a different title is
        // shown, leaving only group editing.
        if (isAttention) {
            titleView.setText(R.string.make_group_default);
        } else {
            remarkLabelView.setVisibility(View.GONE);
            setRemarkView.setVisibility(View.GONE);
            titleView.setText(R.string.make_group_title);
        }
        rightButton.setText("确定");
        rightButton.setVisibility(View.VISIBLE);
        nameEdit.setHint("请输入备注");
        nameEdit.setText(friendMark);
        // Places the cursor at the end of the prefilled remark.
        nameEdit.setSelection(friendMark.length());
        loadGroups();

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        // The watcher is registered after setText, so filling in the current remark does not fire
        // it.
        nameEdit.addTextChangedListener(new RemarkTextWatcher(this));//注册监听

        // This runs after the text and groups are set, so the button starts disabled when nothing
        // has changed yet.
        updateConfirmButton();
    }

    private void loadGroups() {
        // All three lists are replaced on each call, so the split between original and current
        // restarts from the stored groups.
        newGroups = new ArrayList<PersonGroup>();
        originalGroups = new ArrayList<PersonGroup>();
        currentGroups = new ArrayList<PersonGroup>();

        selectedLabelView.setItemOperateListener(selectedListener);
        totalLabelView.setItemOperateListener(totalListener);

        List<PersonGroup> groups = null;
        // Groups are looked up by uid when there is one, otherwise by puid; with neither, the user
        // starts with no groups.
        if (!StringUtils.isEmpty(userProfile.getUid())) {
            groups = groupService.getGroupsByUid(userProfile.getUid());
        } else if (!StringUtils.isEmpty(userProfile.getPuid())) {
            groups = groupService.getGroupsByPuid(userProfile.getPuid());
        }

        if (groups != null && !groups.isEmpty()) {
            originalGroups.addAll(groups);
        }

        // currentGroups is its own list, so editing the selection leaves originalGroups intact for
        // the later comparisons.
        currentGroups.addAll(originalGroups);
        refreshSelectedLabels();

        // The full group list loads asynchronously through RemarkLoadTask, after the selected
        // labels are already shown.
        loadGroupList();
    }

    private void loadGroupList() {
        groupService.loadAllGroups(new RemarkLoadTask(this));
    }

    final void refreshSelectedLabels() {
        selectedLabelView.fillLabels(currentGroups, true);
    }

    final void refreshTotalLabels() {
        // A null or empty list leaves the total label view unchanged.
        if (totalGroups != null && !totalGroups.isEmpty()) {
            totalLabelView.fillLabels(totalGroups, false);
        }
    }

    @Override
    public void onClick(View view) {
        if (view == leftButton) {
            hideKeyboard();
            activity.finish();
        } else if (view == rightButton) {
            hideKeyboard();
            saveRemark();
        } else if (view == clearButton) {
            nameEdit.setText("");
        }
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager)this.getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to hide the keyboard against, so nothing
        // is done.
        if (getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    void submitRequest(List<NameValuePair> params) {
        // The earlier loader is destroyed so that initLoader builds a new one with this URL
        // instead of reusing the old loader and its result; the button stays unclickable until
        // handleResult runs.
        loaderManager.destroyLoader(LOADER_ID);
        waitView.setVisibility(View.VISIBLE);
        rightButton.setClickable(false);
        String url = ApiUrls.buildUrl(params);
        Bundle bundle = new Bundle();
        bundle.putString("apiUrl", url);
        loaderManager.initLoader(LOADER_ID, bundle, new RemarkLoaderCallbacks());
    }

    class RemarkLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {
        final UserRemarkActivity remarkActivity = UserRemarkActivity.this;

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(activity, args);
            // The completion listener is set on each new loader, before it is handed to the
            // LoaderManager.
            loader.setOnCompleteListener(new RemarkCompleteListener(this));
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result data) {
            handleResult(loader, data);
        }

        public void handleResult(Loader<Result> loader, Result result) {
            // The loader is destroyed once its result is handled, so updateConfirmButton sees no
            // pending request and the next submit starts fresh.
            loaderManager.destroyLoader(LOADER_ID);
            waitView.setVisibility(View.GONE);
            String msg = result.getMessage();
            int status = result.getStatus();
            // Status 1 means success; a missing message falls back to a default success or failure
            // text.
            if (status == 1) {
                if (StringUtils.isEmpty(msg)) {
                    msg = "设置成功";
                }
                reloadGroups();
            } else {
                if (StringUtils.isEmpty(msg)) {
                    msg = "设置失败";
                }
            }

            // The button is made clickable again for both outcomes, so the user can retry after a
            // failure.
            rightButton.setClickable(true);
            ToastUtils.show(activity, msg);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }
    }

    private void saveRemark() {
        new RemarkLoadThread(this).start();
    }

    final List<NameValuePair> buildParams() {
        String editRemark = nameEdit.getText().toString();
        // An alias is sent only when the text differs from the remark on entry; for example, an
        // unchanged "Tom" sends no alias parameter.
        boolean remarkChanged = !StringUtils.isEqual(editRemark, friendMark);
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        UserInfo userInfo = LoginManager.getInstance(activity).getUserInfo();
        params.add(new BasicNameValuePair("tid", userInfo.getId()));

        // The followed user is identified by tofollowTid when there is a uid, otherwise by
        // tofollowPuid; friend is sent with the uid in both cases.
        if (StringUtils.isEmpty(userProfile.getUid())) {
            params.add(new BasicNameValuePair("tofollowPuid", userProfile.getPuid()));
        } else {
            params.add(new BasicNameValuePair("tofollowTid", userProfile.getUid()));
        }

        params.add(new BasicNameValuePair("friend", userProfile.getUid()));

        if (remarkChanged) {
            params.add(new BasicNameValuePair("alias", editRemark));
        }

        // Text still in the input of the selected label view counts as one more group to create;
        // it gets id -50 and is sent by name with the others.
        String custom = selectedLabelView.getEditTextVal();
        // A copy is used so that adding the custom group does not change newGroups.
        List<PersonGroup> sendGroups = new ArrayList<PersonGroup>(newGroups);

        if (!StringUtils.isEmpty(custom)) {
            PersonGroup group = new PersonGroup();
            group.setId(-50);
            group.setName(custom);
            sendGroups.add(group);
        }

        //添加新群
        int size =0;
        // Example: newGroups [A] plus the custom text B gives gnames as the JSON array ["A","B"].
        if (!sendGroups.isEmpty()) {
            size = sendGroups.size();
            String[] names = new String[size];
            for (int i = 0; i < size; i++) {
                names[i] = sendGroups.get(i).getName();
            }
            params.add(new BasicNameValuePair("gnames", toJson(names)));
        }

        //已选择群
        List currentList = new ArrayList();
        // cgids holds the ids selected now that were not among the original groups; -50 entries
        // are skipped, and ids are compared as strings.
        for (PersonGroup selectedGroup : currentGroups) {
            boolean selectedContainOriginal = false;
            for (PersonGroup originalGroup : originalGroups) {
                if (!StringUtils.isEqual(selectedGroup.getId() + "", "-50") && StringUtils.isEqual(selectedGroup.getId()+"",originalGroup.getId()+"")) {
                    selectedContainOriginal = true;
                    break;
                }
            }

            if (!selectedContainOriginal && !StringUtils.isEqual(selectedGroup.getId() + "", "-50")) {
                currentList.add(selectedGroup.getId()+"");
            }
        }
        if (!currentList.isEmpty()) {
            String[] ids = (String[])currentList.toArray(new String[currentList.size()]);
            params.add(new BasicNameValuePair("cgids", toJson(ids)));
        }

        //未选择群
        List originalList = new ArrayList();
        // dgids holds the original ids that are no longer selected; a -50 entry in currentGroups
        // never counts as a match. Example: original {1,2} and current {2,3} give cgids ["3"] and
        // dgids ["1"].
        for (PersonGroup originalGroup : originalGroups) {
            boolean originalContainSelected = false;
            for (PersonGroup selectedGroup : currentGroups) {
                if (!StringUtils.isEqual(selectedGroup.getId()+"", "-50") && StringUtils.isEqual(selectedGroup.getId()+"",originalGroup.getId()+"")) {
                    originalContainSelected = true;
                    break;
                }
            }
            if (!originalContainSelected) {
                originalList.add(originalGroup.getId()+"");
            }
        }

        if (!originalList.isEmpty()) {
            String[] ids = (String[])originalList.toArray(new String[originalList.size()]);
            params.add(new BasicNameValuePair("dgids", toJson(ids)));
        }

        return params;
    }
    private String toJson(String[] array) {
        // A null array gives null; otherwise Gson writes the names or ids as a JSON string array.
        return array == null ? null : new Gson().toJson(array);
    }
    private void reloadGroups() {
        // After a successful save, the full group list is loaded again through RemarkSaveTask.
        groupService.loadAllGroups(new RemarkSaveTask(this));
    }

    final void updateConfirmButton() {
        // The button is grey and disabled only when the remark matches the starting remark, the
        // groups are unchanged and the custom label input is empty.
        String toRemark = nameEdit.getText().toString();
        String custom = selectedLabelView.getEditTextVal();

        // 未改
        if (StringUtils.isEqual(toRemark, friendMark) && !hasGroupChanges() && StringUtils.isEmpty(custom)) {
            rightButton.setTextColor(Color.parseColor("#999999"));
            rightButton.setClickable(false);
        } else {
            rightButton.setTextColor(Color.parseColor("#0099ff"));
            // Even when something has changed, the button stays unclickable while a request loader
            // exists.
            rightButton.setClickable(loaderManager.getLoader(LOADER_ID) == null);
        }
    }

    /**
     * added is true if any current id is missing from the originals; unlike the removal check, a
     * -50 entry does count as added here.
     */
    private boolean hasGroupChanges() {
        boolean added = false;
        // When currentGroups is null there is nothing to compare, and false is returned.
        if (currentGroups != null) {
            for (PersonGroup selectedGroup : currentGroups) {
                boolean contain = false;
                for (PersonGroup originalGroup : originalGroups) {
                    if (StringUtils.isEqual(selectedGroup.getId() + "", "" + originalGroup.getId())) {
                        contain = true;
                        break;
                    }
                }

                if (!contain) {
                    // 新增的标签
                    added = true;
                    break;
                }
            }

            boolean deleted = false;
            // deleted is true if any original id has no matching current id other than -50.
            for (PersonGroup originalGroup : originalGroups) {
                boolean contain = false;
                for (PersonGroup selectedGroup : currentGroups) {
                    if (!StringUtils.isEqual(selectedGroup.getId() + "", "-50") && StringUtils.isEqual(selectedGroup.getId() + "", originalGroup.getId() + "")) {
                        contain = true;
                        break;
                    }
                }

                if (!contain) {
                    // 移除的标签
                    deleted = true;
                    break;
                }
            }

            return added || deleted;
        }

        return added;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
