/*
 * Lets the user name a new group, optionally give it a square logo, and send the create request.
 * Tapping the logo opens the image picker, and the picked image goes to ImageLoader2 with
 * GroupImageLoadListener2. startCrop sends an image to the system crop screen and keeps its output
 * file path in logoPath, which is shown once the crop returns. The create button builds the
 * request URL and runs GroupUploadTask with the name, logoPath and deptId, with CreateNewGroupTask
 * as its listener; the task is cancelled when the screen is destroyed.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.widget.GroupUploadTask;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.util.ToastUtils;

import java.io.File;

/**
 * 创建小组: name and logo of a new group ("deptId" may come in the extras); the group is created
 * through GroupUploadTask and CreateNewGroupTask opens it.
 */
public class CreateNewGroupActivity extends SwipeModeActivity {
    private static final int REQUEST_PICK = 65331;
    private static final int REQUEST_CROP = 65332;

    Context context;
    UserInfo currentUser;
    /**
     * Null when the intent has no "deptId"; then the request gets no deptId parameter and the task
     * gets an empty string.
     */
    String deptId;
    View loadingLayout;
    TextView loadingText;
    /**
     * Set by startCrop before the crop screen starts; it stays null while no crop has been started
     * and is passed to the task as it is.
     */
    String logoPath;
    /**
     * Holds the last create task started, so onDestroy can cancel it.
     */
    GroupUploadTask task;
    boolean animating;
    final Handler handler = new Handler();
    ProgressDialog progressDialog;
    private EditText nameEdit;
    private ImageView logoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        currentUser = LoginManager.getInstance(this).getUserInfo();
        deptId = getIntent().getStringExtra("deptId");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        logoView = new ImageView(this);
        logoView.setImageResource(R.drawable.ic_default_group_avatar);
        root.addView(logoView, new LinearLayout.LayoutParams(200, 200));
        logoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pick, REQUEST_PICK);
            }
        });
        nameEdit = new EditText(this);
        nameEdit.setHint("小组名称");
        root.addView(nameEdit);
        Button create = new Button(this);
        create.setText("创建");
        create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createGroup();
            }
        });
        root.addView(create);
        loadingLayout = new LinearLayout(this);
        loadingText = new TextView(this);
        ((LinearLayout) loadingLayout).addView(loadingText);
        loadingLayout.setVisibility(View.GONE);
        root.addView(loadingLayout);
        setContentView(root);
        // The screen fades in over 200 ms, and GroupActivityAnimationListener receives the
        // animation's events.
        AlphaAnimation in = new AlphaAnimation(0f, 1f);
        in.setDuration(200);
        in.setAnimationListener(new GroupActivityAnimationListener(this));
        progressDialog = new ProgressDialog(this);
        root.startAnimation(in);
    }

    private void createGroup() {
        String name = nameEdit.getText().toString().trim();
        // The name is trimmed first, so a name made only of spaces is refused here.
        if (name.length() == 0) {
            ToastUtils.show(this, "请输入小组名称");
            return;
        }
        // The create request lives beside the group list request on the group host.
        String url = ApiUrls.getGroupListUrl(currentUser.getId()).replace("circle/myCircles", "circle/createCircle")
                + "&name=" + Uri.encode(name) + (deptId == null ? "" : "&deptId=" + deptId);
        task = new GroupUploadTask(this);
        task.setListener(new CreateNewGroupTask(this));
        // The arguments, in order, are the URL, the logo path, an empty string, the trimmed name,
        // and deptId or an empty string.
        task.execute(url, logoPath, "", name, deptId == null ? "" : deptId);
    }

    /** Crops the picked logo to a square of the given size. */
    void startCrop(String imageUri, int size, int requestCode) {
        // The timestamp in the name gives each crop its own file in the external cache directory.
        File out = new File(getExternalCacheDir(), "group_logo_" + System.currentTimeMillis() + ".jpg");
        // logoPath is set before the crop starts because the crop result brings no path back;
        // onActivityResult reads it to show the logo.
        logoPath = out.getAbsolutePath();
        Intent crop = new Intent("com.android.camera.action.CROP");
        crop.setDataAndType(Uri.parse(imageUri), "image/*");
        crop.putExtra("crop", "true");
        // Aspect 1:1 with equal outputX and outputY makes the result a size by size square.
        crop.putExtra("aspectX", 1);
        crop.putExtra("aspectY", 1);
        crop.putExtra("outputX", size);
        crop.putExtra("outputY", size);
        crop.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
        startActivityForResult(crop, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that is not OK, such as a cancelled pick or crop, is ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_PICK && data != null && data.getData() != null) {
            // A picked image is only loaded here; its URI string is handed to the image loader
            // together with the listener.
            ImageLoader2.getInstance().loadImage(data.getData().toString(), new GroupImageLoadListener2(this));
        } else if (requestCode == REQUEST_CROP && logoPath != null) {
            ImageLoader2.getInstance().displayImage(Uri.fromFile(new File(logoPath)).toString(), logoView);
        }
    }

    @Override
    protected void onDestroy() {
        // The create task, if one was started, is cancelled before the activity goes away.
        if (task != null) {
            task.cancel(true);
        }
        super.onDestroy();
    }
}
