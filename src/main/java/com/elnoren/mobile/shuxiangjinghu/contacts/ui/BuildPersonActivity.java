/*
 * Collects one or more contacts and sends them to the server in a single add-persons request. A
 * person is typed into the name, mobile and email fields and checked by submitNewPerson, or picked
 * in one of several pickers whose selectedItems list comes back through onActivityResult. Both
 * paths end in addPersons, which turns the list into a JSON array, builds the URL from the pid
 * extra read in onCreate, and restarts the loader under a fixed id. PersonAddCallbacks then hides
 * the progress view and either finishes the screen or shows an error, recording success in the
 * public static addSucceeded flag.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.LoaderManager;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.common.ExtraKeys;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.group.ui.AddGroupMemberActivity;
import com.elnoren.mobile.shuxiangjinghu.notify.ui.SelGroupReceiverActivity;
import com.fanzhou.loader.DepDataLoader;
import com.fanzhou.to.TData;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.TextChecker;
import com.fanzhou.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuildPersonActivity extends FragmentHost implements OnClickListener {
    /**
     * Request code for every picker except the system contacts screen; onActivityResult reads its
     * result from the same selectedItems extra as systemContactsRequest.
     */
    private static final int selectRequest = 3;
    private TextView titleView;
    private Button leftButton;
    private Button rightButton;
    private EditText nameEdit;
    private EditText mobileEdit;
    private EditText emailEdit;
    private TextView addButton;
    private InputMethodManager inputManager;
    private LoaderManager loaderManager;
    /**
     * Set to true when the server reports result 1. No code in this class sets it back to false,
     * so once set it stays true for later instances of the activity.
     */
    public static boolean addSucceeded = false;
    private static final int systemContactsRequest = 1;
    private View fromContactsView;
    private View fromSysContactsView;
    public View loadingView;
    private TextView loadingText;

    private RelativeLayout fromFriendLayout;
    private RelativeLayout fromSelfContactsLayout;
    private RelativeLayout fromGroupLayout;
    private RelativeLayout fromPersonGroupLayout;
    private RelativeLayout fromMyAttentionLayout;
    private RelativeLayout fromAttentionMyLayout;
    /**
     * Optional id from the launching intent's "pid" extra; addPersons replaces a null value with
     * an empty string before building the URL.
     */
    private String pid;

    /**
     * setTextSize(float) reads this as sp, so both title buttons show 16sp text.
     */
    private int defaultTextSize = 16;

    /**
     * The one id used for the add request. addPersons destroys the loader before initLoader,
     * because initLoader on a live id would reuse the old loader and its earlier result instead of
     * sending a new request.
     */
    private static final int loaderId = 22;

    /**
     * Views are wired before the loader manager and input service are fetched. Click handlers that
     * use them cannot run until onCreate has returned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_self_person_edit);
        initViews();

        loaderManager = getSupportLoaderManager();
        inputManager = (InputMethodManager) getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        pid = getIntent().getStringExtra("pid");
    }

    /**
     * Finds every view and registers this activity as the click listener for the title buttons,
     * the add text view and each source row, so onClick can dispatch on view identity. The left
     * button's compound drawables are cleared so it shows only its text. The progress view starts
     * hidden; only addPersons and the loader callback toggle it.
     */
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText(getString(R.string.myfriend_addmember));

        nameEdit = (EditText) findViewById(R.id.et_name);
        mobileEdit = (EditText) findViewById(R.id.et_mobile);
        emailEdit = (EditText) findViewById(R.id.et_email);

        addButton = (TextView) findViewById(R.id.tv_add);

        fromContactsView = findViewById(R.id.v_from_contacts);
        fromSysContactsView = findViewById(R.id.v_from_sys_contacts);

        leftButton = (Button) findViewById(R.id.btnLeft);
        leftButton.setVisibility(View.VISIBLE);
        leftButton.setText(getString(R.string.pcenter_contents_cancel));
        leftButton.setTextSize(defaultTextSize);
        leftButton.setTextColor(getResources().getColor(R.color.account_gray));
        leftButton.setCompoundDrawables(null, null, null, null);
        leftButton.setOnClickListener(this);

        rightButton = (Button) findViewById(R.id.btnRight);
        rightButton.setText(getString(R.string.pcenter_contents_sure));
        rightButton.setTextColor(getResources()
                .getColor(R.color.user_change_btn));
        rightButton.setTextSize(defaultTextSize);
        rightButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        fromContactsView.setOnClickListener(this);
        fromSysContactsView.setOnClickListener(this);

        loadingView = findViewById(R.id.pbWait);
        loadingView.setVisibility(View.GONE);
        loadingText = (TextView) findViewById(R.id.tvLoading);
        loadingText.setText("正在添加联系人，请稍等...");

        fromFriendLayout = (RelativeLayout) findViewById(R.id.v_from_friend);
        fromFriendLayout.setOnClickListener(this);
        fromSelfContactsLayout = (RelativeLayout) findViewById(R.id.v_from_self_contacts);
        fromSelfContactsLayout.setOnClickListener(this);

        fromGroupLayout = (RelativeLayout) findViewById(R.id.v_from_group);
        fromGroupLayout.setOnClickListener(this);

        fromPersonGroupLayout = (RelativeLayout) findViewById(R.id.v_from_Person_group);
        fromPersonGroupLayout.setOnClickListener(this);

        fromMyAttentionLayout = (RelativeLayout) findViewById(R.id.v_from_my_attention);
        fromMyAttentionLayout.setOnClickListener(this);

        fromAttentionMyLayout = (RelativeLayout) findViewById(R.id.v_from_attention_my);
        fromAttentionMyLayout.setOnClickListener(this);
    }

    /**
     * Dispatches on view identity. The right title button and the add text view both submit the
     * person typed into the form.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(leftButton)) {
            hideKeyboard();
            finish();

        } else if (v.equals(rightButton) || addButton == v) {
            submitNewPerson();
        } else if (v == fromSysContactsView) {
            openSystemContacts();
        } else if (v == fromContactsView) {
            openGroupMemberPicker();
        } else if (v == fromSelfContactsLayout) {
            openPersonGroupPicker();
        } else if (v == fromFriendLayout) {
            openFriendPicker();
        } else if (v == fromGroupLayout) {
            openGroupReceiverPicker();
        } else if (v == fromPersonGroupLayout) {
            openAddMemberPicker();
        } else if (v == fromMyAttentionLayout) {
            openFollowerPicker();
        } else if (v == fromAttentionMyLayout) {
            openAttentionPicker();
        }
    }

    /**
     * Opens the contact list in choice mode with isfollower 1 and an empty selectedItems list, so
     * nothing starts ticked. openAttentionPicker sends the same extras but with isfollower 0.
     */
    private void openFollowerPicker() {
        Intent intent = new Intent(this, ContactListFragment.class);
        intent.putExtra(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_2);
        intent.putExtra("choiceModel", true);
        intent.putExtra("isfollower", 1);
        ArrayList<ContactPersonInfo> selectedItems = new ArrayList<ContactPersonInfo>();
        intent.putParcelableArrayListExtra("selectedItems", selectedItems);
        startFragmentForResult(intent, selectRequest);
    }

    private void openAttentionPicker() {
        Intent intent = new Intent(this, ContactListFragment.class);
        intent.putExtra(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_2);
        intent.putExtra("choiceModel", true);
        intent.putExtra("isfollower", 0);
        ArrayList<ContactPersonInfo> selectedItems = new ArrayList<ContactPersonInfo>();
        intent.putParcelableArrayListExtra("selectedItems", selectedItems);
        startFragmentForResult(intent, selectRequest);
    }

    /**
     * Opens the person-group screen in add-member mode with its search header shown; the chosen
     * people return under selectedItems with selectRequest.
     */
    private void openAddMemberPicker() {
        Intent intent = new Intent(this, PersonGroupFragment.class);
        intent.putExtra(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_2);
        intent.putExtra("isAddMember", true);
        intent.putExtra("showSearchHeader", true);

        ArrayList<ContactPersonInfo> selectedItems = new ArrayList<ContactPersonInfo>();
        intent.putParcelableArrayListExtra("selectedItems", selectedItems);
        startFragmentForResult(intent, selectRequest);
    }

    /**
     * The system contacts screen gets no extras, and its result is matched by
     * systemContactsRequest.
     */
    private void openSystemContacts() {
        Intent intent = new Intent(this, SystemContactsActivity.class);
        startActivityForResult(intent, systemContactsRequest);
    }

    /**
     * Launches the group member picker limited to single people, with an empty selection and
     * SOURCE_TYPE_18 in EXTRA_FROM3. openPersonGroupPicker builds the same bundle except that
     * EXTRA_FROM3 is SOURCE_TYPE_20.
     */
    private void openGroupMemberPicker() {
        Intent intent = new Intent(this, AddGroupMemberActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("from", "addGroupMember");
        bundle.putInt(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_7);
        bundle.putInt(ExtraKeys.EXTRA_FROM3, ExtraKeys.SOURCE_TYPE_18);
        bundle.putBoolean("onlyChoicePerson", true);
        ArrayList<Parcelable> selectedItems = new ArrayList<Parcelable>();
        bundle.putParcelableArrayList("selectedItems", selectedItems);
        intent.putExtras(bundle);
        startActivityForResult(intent,selectRequest);
    }

    private void openPersonGroupPicker() {
        Intent intent = new Intent(this, AddGroupMemberActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("from", "addGroupMember");
        bundle.putInt(ExtraKeys.EXTRA_FROM, ExtraKeys.SOURCE_TYPE_7);
        bundle.putInt(ExtraKeys.EXTRA_FROM3, ExtraKeys.SOURCE_TYPE_20);
        bundle.putBoolean("onlyChoicePerson", true);
        ArrayList<Parcelable> selectedItems = new ArrayList<Parcelable>();
        bundle.putParcelableArrayList("selectedItems", selectedItems);
        intent.putExtras(bundle);
        startActivityForResult(intent,selectRequest);
    }

    private void openFriendPicker() {
    }

    /**
     * Passes this activity's own launch extras, including pid when present, on to the receiver
     * picker. It replaces selectedItems with an empty list and sets onlyChoicePerson. If the
     * activity was launched without extras, a new bundle is used.
     */
    private void openGroupReceiverPicker() {
        Intent intent = new Intent(this, SelGroupReceiverActivity.class);
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        ArrayList<Parcelable> selectedItems = new ArrayList<Parcelable>();
        extras.putParcelableArrayList("selectedItems", selectedItems);
        extras.putBoolean("onlyChoicePerson", true);
        intent.putExtras(extras);
        startActivityForResult(intent, selectRequest);
    }

    /**
     * Anchored, so find() acts as a full match: exactly eleven digits, starting with 1 followed by
     * 3, 5, 7 or 8. For example, 13812345678 matches, while 14812345678 and the ten-digit
     * 1381234567 do not.
     */
    private Pattern phonePattern = Pattern.compile("^1(3|5|7|8)[0-9]{9}$");
    /**
     * Word characters, optionally joined by -, + or ., then @ and a domain of word parts ending in
     * a dot-separated suffix. For example, a.b@c-d.com matches.
     */
    private Pattern emailPattern = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

    private void submitNewPerson() {
        String name = nameEdit.getText().toString().trim();
        String mobile = mobileEdit.getText().toString().trim();
        String email = emailEdit.getText().toString().trim();
        if (TextChecker.isEmpty(name)) {
            ToastUtils.showText(this, "姓名不能为空");
        } else if (TextChecker.isEmpty(mobile) && TextChecker.isEmpty(email)) {
            ToastUtils.showText(this, "手机和邮件不能同时为空");
        } else if (!TextChecker.isEmpty(mobile) && !(phonePattern.matcher(mobile).find())) {
            ToastUtils.showText(this, "手机号码格式不正确");
        } else if (!TextChecker.isEmpty(email) && !(emailPattern.matcher(email).find())) {
            ToastUtils.showText(this, "邮箱格式不正确");
        } else {
            ContactPersonInfo newPerson = new ContactPersonInfo();
            newPerson.setName(name);
            newPerson.setPhone(mobile);
            newPerson.setEmail(email);
            List<ContactPersonInfo> newPersons = new ArrayList<ContactPersonInfo>();
            newPersons.add(newPerson);
            addPersons(newPersons);
        }
    }

    /**
     * Flags 0 hide the keyboard whether it was opened implicitly or explicitly; the name field
     * only supplies the window token.
     */
    public void hideKeyboard() {
        inputManager.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
    }


    /**
     * Sends every person as one object with name, phone and email, plus uid unless the type is 4.
     * The objects go into one JSON array posted as the single "users" parameter. Destroying the
     * loader and then calling initLoader makes each call a new request. The progress view is shown
     * here, and on the normal path it is hidden again by handleAddResult.
     */
    protected void addPersons(List<ContactPersonInfo> newPersons) {
        loaderManager.destroyLoader(loaderId);
        loadingView.setVisibility(View.VISIBLE);
        Bundle bundle = new Bundle();
        List<String> nameStrings = new ArrayList<String>();
        List<Object> values = new ArrayList<Object>();
        try {
            JSONArray jsonArray = new JSONArray();
            JSONObject obj = null;
            for (ContactPersonInfo personInfo : newPersons) {
                obj = new JSONObject();
                // type 4 entries carry no uid
                if (personInfo.getType() != 4) {
                    obj.put("uid", personInfo.getUid());
                }
                obj.put("name", personInfo.getName());
                obj.put("phone", personInfo.getPhone());
                obj.put("email", personInfo.getEmail());
                jsonArray.put(obj);
            }
            // The names and values lists stay parallel; index 0 of each forms the one "users" pair
            // that buildNameValuePairs receives.
            nameStrings.add("users");
            values.add(jsonArray);
            // Without a pid the URL is still built, with an empty string in its place.
            if(pid == null){
                pid = "";
            }
            String url = ApiUrls.getAddPersonsUrl(pid);
            ArrayList<NameValuePair> nameValuePairs = ApiUrls.buildNameValuePairs(
                    nameStrings.toArray(new String[]{}),
                    values.toArray(new Object[]{}));
            // This bundle becomes the args passed to onCreateLoader and from there to the
            // DepDataLoader.
            bundle.putString("url", url);
            bundle.putSerializable("nameValuePairs", nameValuePairs);
            loaderManager.initLoader(loaderId, bundle, new PersonAddCallbacks());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both request codes read the same selectedItems extra, and resultCode is not checked. Any
     * returned intent with a non-empty list therefore triggers addPersons, while no data or an
     * empty list does nothing.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<ContactPersonInfo> newPersons = null;
        if (requestCode == systemContactsRequest && data != null) {
            newPersons = data.getParcelableArrayListExtra("selectedItems");
        } else if (requestCode == selectRequest && data != null) {
            newPersons = data.getParcelableArrayListExtra("selectedItems");
        }
        if (newPersons != null && !newPersons.isEmpty()) {
            addPersons(newPersons);
        }
    }

    /**
     * Handles the single add request: it creates the DepDataLoader for loaderId and, when the load
     * finishes, tears the loader down and reports the outcome.
     */
    private class PersonAddCallbacks implements LoaderCallbacks<TData<String>> {

        /**
         * Returns null for any other id; this activity only ever passes loaderId to initLoader.
         */
        @Override
        public Loader<TData<String>> onCreateLoader(int id, Bundle args) {
            Loader<TData<String>> loader = null;
            if (id == loaderId) {
                loader = new DepDataLoader<String>(
                        BuildPersonActivity.this, args,
                        String.class, false);
            }
            return loader;
        }

        /**
         * Destroys the loader first so a later addPersons starts clean, then hides the progress
         * view. Result 1 sets addSucceeded and closes the screen. Any other result shows the
         * server's msg, falling back to errorMsg and then to a fixed text when both are empty.
         */
        public void handleAddResult(Loader<TData<String>> loader, TData<String> result) {
            loaderManager.destroyLoader(loaderId);
            loadingView.setVisibility(View.GONE);
            if (result.getResult() == 1) {
                addSucceeded = true;
                finish();
            } else {
                String errorMsg = result.getMsg();
                if (StringUtils.isEmpty(errorMsg)) {
                    errorMsg = result.getErrorMsg();
                }
                if (StringUtils.isEmpty(errorMsg)) {
                    errorMsg = "抱歉，添加联系人失败~~(>_<)~~，请稍后再试";
                }
                ToastUtils.showText(BuildPersonActivity.this, errorMsg);
            }
        }

        @Override
        public void onLoadFinished(Loader<TData<String>> loader, TData<String> data) {
            handleAddResult(loader, data);
        }

        @Override
        public void onLoaderReset(Loader<TData<String>> loader) {
        }
    }

}
