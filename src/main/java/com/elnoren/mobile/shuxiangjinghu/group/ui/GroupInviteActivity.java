/*
 * Shows an editable invitation message, prefilled with the logged-in user's real name, and on send
 * posts a group invitation to the server. Invitees arrive in the "args" bundle as selected persons
 * and departments. buildParams turns them into form parameters, sending persons as a uid list or,
 * when addMemFrom is 1, as a phone/name list. The request runs through a loader under LOADER_ID.
 * InviteLoaderCallbacks.handleResult then hides the wait view and either finishes with RESULT_OK
 * on status 1 or offers a retry dialog.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.core.BaseActivity;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.loader.DataLoader;
import com.fanzhou.loader.Result;
import com.fanzhou.util.ToastUtils;
import com.fanzhou.util.ErrorUtils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 小组邀请语界面
 */
public class GroupInviteActivity extends BaseActivity implements View.OnClickListener {

    /**
     * submitInvite and handleResult both destroy the loader under this ID, so each send starts
     * from a fresh load.
     */
    public final static int LOADER_ID = 65299;

    private Activity activity;
    private Button leftButton;
    private TextView titleView;
    private Button rightButton;
    private EditText messageEdit;

    private UserInfo userInfo;
    private View waitView;

    private Group group;
    private ArrayList<ContactPersonInfo> selectedPersons;
    private ArrayList<ContactsDepartmentInfo> selectedDepartments;
    private int addMemberFrom = 0;//成员来源，1表示按手机号邀请

    private LoaderManager loaderManager;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_invite);

        activity = this;
        loaderManager = getLoaderManager();

        // loadArguments must run before initViews, because the default message built in initViews
        // reads userInfo.
        loadArguments();
        initViews();
    }

    private void loadArguments() {
        userInfo = LoginManager.getInstance(this).getLoginUser();

        final Bundle args = getIntent().getBundleExtra("args");
        selectedPersons = new ArrayList<>();
        selectedDepartments = new ArrayList<>();

        // Without the bundle, group stays null, both selection lists stay empty and addMemberFrom
        // keeps 0.
        if (args != null) {
            group = args.getParcelable("groupInfo");
            ArrayList<? extends ContactPersonInfo> persons = args.getParcelableArrayList("selectedPerson");
            if (persons != null && !persons.isEmpty()) {
                selectedPersons.addAll(persons);
            }
            ArrayList<? extends ContactsDepartmentInfo> depts = args.getParcelableArrayList("selectedDept");
            if (depts != null && !depts.isEmpty()) {
                selectedDepartments.addAll(depts);
            }
            addMemberFrom =  args.getInt("addMemFrom",0);
        }
    }

    private void initViews() {
        leftButton = (Button) findViewById(R.id.btnLeft);
        titleView = (TextView) findViewById(R.id.tvTitle);
        rightButton = (Button) findViewById(R.id.btnRight);
        messageEdit = (EditText) findViewById(R.id.etMsg);
        waitView = findViewById(R.id.vgWait);

        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);

        titleView.setText("邀请语");
        rightButton.setText("发送");

        final String defaultMessage = "我是" + userInfo.getRealName() + "，邀请你加入我创建的小组";
        messageEdit.setText(defaultMessage);
        // Puts the cursor after the prefilled text, so typing appends to it.
        messageEdit.setSelection(messageEdit.length());

        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the two header buttons; clicks from any other view
        // are ignored.
        if (v == leftButton) {
            activity.finish();
        } else if (v == rightButton) {
            hideKeyboard();
            submitInvite();
        }
    }

    final void submitInvite() {
        // LoaderManager.initLoader reuses an existing loader with the same ID together with its
        // old arguments, so destroying it first makes initLoader below build a new loader from the
        // current parameters.
        loaderManager.destroyLoader(LOADER_ID);
        final ArrayList<NameValuePair> parameters = buildParams();

        if (parameters != null) {
            final TextView textView = (TextView) waitView.findViewById(R.id.tvLoading);
            textView.setText("正在发送请稍候…");
            // The wait view stays visible until handleResult hides it.
            waitView.setVisibility(View.VISIBLE);

            String apiUrl = ApiUrls.getGroupInviteUrl();
            Bundle args = new Bundle();
            args.putString("apiUrl", apiUrl);
            args.putSerializable("parameters", parameters);
            loaderManager.initLoader(LOADER_ID, args, new InviteLoaderCallbacks(activity));
        }
    }

    /**
     * Returns circleId, uid, eps_name, uids, deptids and joinDesc in that order; eps_name, uids
     * and deptids are empty strings when there is nothing of that kind.
     */
    private ArrayList<NameValuePair> buildParams() {
        ArrayList<NameValuePair> parameters = new ArrayList<>();
        parameters.add(new BasicNameValuePair("circleId", group.getId()));
        parameters.add(new BasicNameValuePair("uid", userInfo.getId()));

        StringBuilder uidsBuilder = new StringBuilder();
        StringBuilder epsnameBuilder = new StringBuilder();
        StringBuilder deptidsBuilder = new StringBuilder();
        epsnameBuilder.append("[");

        if (selectedPersons != null && !selectedPersons.isEmpty()) {
            for (ContactPersonInfo p : selectedPersons) {
                // In phone mode each person becomes a JSON-like object and uids gets nothing;
                // otherwise only the uid is used, so persons with uids 11 and 12 give "11,12,"
                // before the trailing comma is cut.
                if(addMemberFrom == 1){
                    String epsModel  = "{\"data\":\""+p.getPhone()+"\","+"\"name\":\""+p.getName()+"\"},";
                    epsnameBuilder.append(epsModel);
                }else{
                    uidsBuilder.append(p.getUid()+",");
                }
            }
        }

        if (selectedDepartments != null && !selectedDepartments.isEmpty()) {

            for (ContactsDepartmentInfo d : selectedDepartments) {
                deptidsBuilder.append(d.getId()+",");
            }

        }

        // The length check keeps deleteCharAt from failing on an empty builder.
        if (uidsBuilder.length() > 0) {
            uidsBuilder.deleteCharAt(uidsBuilder.length()-1);
        }

        if (deptidsBuilder.length() > 0) {
            deptidsBuilder.deleteCharAt(deptidsBuilder.length()-1);
        }
        // 去掉末尾的逗号；没有条目时去掉 "["，结果为空串
        epsnameBuilder.deleteCharAt(epsnameBuilder.length()-1);

        // Example: in phone mode with one person, "[{…}," loses its comma to become "[{…}", and
        // then "[{…}]".
        if(epsnameBuilder.length()>0){
            epsnameBuilder.append("]");
        }

        parameters.add(new BasicNameValuePair("eps_name", epsnameBuilder.toString()));
        parameters.add(new BasicNameValuePair("uids", uidsBuilder.toString()));
        parameters.add(new BasicNameValuePair("deptids", deptidsBuilder.toString()));

        final String message = messageEdit.getText().toString();
        // joinDesc is whatever text the user left in the edit box, possibly empty.
        parameters.add(new BasicNameValuePair("joinDesc", message));

        return parameters;
    }

    private void hideKeyboard() {
        ErrorUtils.hideKeyboard(this, getCurrentFocus());
    }

    /**
     * As an inner class it reaches the activity's loaderManager, waitView and finish directly;
     * context is the activity that submitInvite passes in.
     */
    class InviteLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {
        Context context;

        public InviteLoaderCallbacks(Context context) {
            this.context = context;
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle bundle) {
            // The bundle from submitInvite carries "apiUrl" and "parameters" for DataLoader, and
            // the complete listener receives this callbacks object.
            DataLoader loader = new DataLoader(context, bundle);
            loader.setOnCompleteListener(new InviteCompleteListener(this));
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            handleResult(loader, result);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }

        public void handleResult(Loader<Result> loader, Result result) {
            // Releases the finished loader before the UI reacts to the result.
            loaderManager.destroyLoader(LOADER_ID);
            waitView.setVisibility(View.GONE);

            if (result != null) {
                // The server message is shown as a toast for every non-null result, and on failure
                // it appears again in the dialog.
                ToastUtils.showToast(activity, result.getMessage());
                // Status 1 counts as success: the caller receives RESULT_OK and this screen
                // closes. Any other status keeps the screen open with a retry choice.
                if (result.getStatus() == 1) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    ConfirmDialog dlg = new ConfirmDialog(activity);
                    dlg.setTitle(R.string.prompt);
                    dlg.setMessage(result.getMessage()).
                            setPositiveButton("重试", new RetryClickListener(this))
                            .setNegativeButton(getString(R.string.dialog_btn_add_group_cancel), null);//结果提示对话框
                    dlg.show();
                }
            } else {
                // A null result only shows a generic error toast; the screen stays open, so the
                // message can be sent again.
                ToastUtils.showToast(activity, R.string.message_add_user_error);//邀请好友-添加成员失败提示
            }
        }
    }
}
