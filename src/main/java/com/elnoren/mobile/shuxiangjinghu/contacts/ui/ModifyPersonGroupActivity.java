/*
 * Creates a new person group, or renames the one passed in the personGroup extra. The extra is
 * read before initViews, which uses it to choose the title and prefill the name field. Confirm
 * checks the trimmed name and hands it to ContactManager2 together with a callback object that is
 * given this activity. Cancel finishes with RESULT_CANCELED.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager2;
import com.elnoren.mobile.shuxiangjinghu.contacts.PersonGroup;
import com.fanzhou.util.TextChecker;
import com.fanzhou.util.ToastUtils;

public class ModifyPersonGroupActivity extends FragmentHost implements OnClickListener {
    private static final int createLoaderId = 21;
    private static final int renameLoaderId = 22;
    private TextView titleView;

    private Button leftButton;
    private Button rightButton;
    private EditText nameEdit;
    ImageView clearButton;
    private InputMethodManager inputManager;

    private LoaderManager loaderManager;
    private ContactManager2 personGroupApi;
    View progressView;
    TextView loadingText;

    /**
     * Null means create mode. Otherwise the screen renames this group: its name is used for the
     * unchanged check and its id for the request.
     */
    private PersonGroup group = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_self_dept_edit);
        // Must run before initViews, whose title and prefill branches test group.
        group = getIntent().getParcelableExtra("personGroup");
        initViews();
        loaderManager = getSupportLoaderManager();
        personGroupApi = new ContactManager2(this);
        inputManager = (InputMethodManager) getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText("新建分组");
        if (group != null) {
            titleView.setText("重命名");
        }
        nameEdit = (EditText) findViewById(R.id.editName);
        nameEdit.setHint(R.string.persongroup_create_hint);
        // Only a non-empty name is prefilled, with the cursor placed after it; a group named Work
        // opens with the cursor at position 4.
        if (group != null && !TextUtils.isEmpty(group.getName())) {
            String objName = group.getName();
            nameEdit.setText(objName);
            nameEdit.setSelection(objName.length());
        }
        clearButton = (ImageView) findViewById(R.id.iv_delete);
        clearButton.setOnClickListener(this);

        leftButton = (Button) findViewById(R.id.btnLeft);
        leftButton.setText("取消");
        leftButton.setTextSize(16);
        leftButton.setTextColor(getResources().getColor(R.color.account_gray));
        leftButton.setCompoundDrawables(null, null, null, null);
        leftButton.setOnClickListener(this);

        rightButton = (Button) findViewById(R.id.btnRight);
        rightButton.setText("确定");
        rightButton.setTextColor(getResources().getColor(R.color.user_change_btn));
        rightButton.setTextSize(16);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);

        progressView = findViewById(R.id.pbWait);
        progressView.setVisibility(View.GONE);
        loadingText = (TextView) findViewById(R.id.tvLoading);
        nameEdit.addTextChangedListener(new NameTextWatcher(this));
    }

    /**
     * Cancel reports RESULT_CANCELED before finishing; the clear icon only empties the field.
     */
    @Override
    public void onClick(View v) {
        if (v.equals(leftButton)) {
            hideKeyboard();
            setResult(RESULT_CANCELED);
            finish();
        } else if (v.equals(rightButton)) {
            submitGroupName();
        } else if (v.equals(clearButton)) {
            nameEdit.setText("");
        }

    }

    /**
     * The name is trimmed first, so a name of only spaces is rejected as empty. In rename mode an
     * unchanged name is refused before any request is made. For example, with group Friends the
     * input " Friends " trims to Friends and is refused, while Family goes to renameGroup.
     */
    private void submitGroupName() {
        String groupName = nameEdit.getText().toString().trim();
        if (TextChecker.isEmpty(groupName)) {
            ToastUtils.showText(this, "分组名不能为空");
        } else if (group == null) {
            createGroup(groupName);
        } else if (groupName.equals(group.getName())) {
            ToastUtils.showText(this, "分组名没有变化");
        } else {
            renameGroup(groupName);
        }
    }

    private void renameGroup(String groupName) {

        // The id is sent as text, so id 12 becomes "12".
        personGroupApi.renamePersonGroup("" + group.getId(), groupName,
                new ModifyGroupCallback(this));
    }

    public void hideKeyboard() {
        inputManager.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
    }

    /**
     * Create is reported through GroupListCallback and rename through ModifyGroupCallback; both
     * are given this activity.
     */
    private void createGroup(String groupName) {
        personGroupApi.createPersonGroup(groupName, new GroupListCallback(
                this));
    }

}
