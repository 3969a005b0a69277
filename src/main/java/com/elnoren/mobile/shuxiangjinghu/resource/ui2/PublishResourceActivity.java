/*
 * Lets the user edit a resource's title, introduction and cover, then upload it or delete it
 * through ResourceDao2. onCreate takes the resource from the intent or builds a new one, and fills
 * the fields from its JSON content. onPublishClick writes the fields back into that same JSON
 * before uploading. The cover runs from onClick to the image picker and then to onActivityResult;
 * handleImage either starts a square crop, whose result also returns to onActivityResult, or sets
 * the cover directly. coverUri is the state that loading, picking and publishing share.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.elnoren.core.FragmentHost;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUploader;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.util.ToastUtils;

import org.json.JSONObject;

/**
 * Publishes a resource of the user (the "resource" extra, a new one without it) with a title,
 * an introduction and a cover picture; the "更多" menu publishes it or deletes it. A picked cover
 * is cropped to a square no larger than 1024 pixels where the device offers cropping.
 */
public class PublishResourceActivity extends FragmentHost implements View.OnClickListener {

    /**
     * onActivityResult uses these request codes to tell a picked picture from a cropped one, so
     * the two must differ.
     */
    private static final int REQUEST_PICK_IMAGE = 65441;
    private static final int REQUEST_CROP_IMAGE = 65442;

    /**
     * The resource being edited. Its JSON content is the source of the fields in onCreate and the
     * target of onPublishClick.
     */
    private Resource resource;
    private ImageView coverView;
    private EditText titleEdit;
    private EditText contentEdit;
    private View loadingView;
    /**
     * Null when the content had no logoUrl and nothing was picked; publishing then leaves any
     * logoUrl in the content as it was.
     */
    private String coverUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_resource);
        resource = getIntent().getParcelableExtra("resource");
        // A new resource gets a fixed category id and a key made from the millisecond clock as a
        // decimal string.
        if (resource == null) {
            resource = new Resource();
            resource.setCataid("100000015");
            resource.setKey(String.valueOf(System.currentTimeMillis()));
        }
        findViewById(R.id.btnLeft).setOnClickListener(this);
        findViewById(R.id.btnRight).setOnClickListener(this);
        coverView = (ImageView) findViewById(R.id.ivCover);
        coverView.setOnClickListener(this);
        titleEdit = (EditText) findViewById(R.id.etTitle);
        contentEdit = (EditText) findViewById(R.id.etContent);
        loadingView = findViewById(R.id.pbLoading);
        try {
            // Null content parses as an empty object, so every field starts empty. Content that is
            // not valid JSON throws here, before any setText, which also leaves every field empty.
            JSONObject json = new JSONObject(resource.getContent() == null ? "{}" : resource.getContent());
            // The title falls back to the "name" key, and optString yields "" when neither key
            // exists.
            titleEdit.setText(json.optString("title", json.optString("name")));
            contentEdit.setText(json.optString("description"));
            // The default is null rather than "", so an absent logoUrl leaves coverUri null; the
            // length check below also skips an empty string.
            coverUri = json.optString("logoUrl", null);
            if (coverUri != null && coverUri.length() > 0) {
                ImageLoader2.getInstance().displayImage(coverUri, coverView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnLeft) {
            finish();
        } else if (id == R.id.btnRight) {
            showMenu(v);
        } else if (id == R.id.ivCover) {
            // Any app that returns an image may answer. Its result arrives in onActivityResult
            // under REQUEST_PICK_IMAGE.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            try {
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
            } catch (ActivityNotFoundException e) {
                ToastUtils.showToast(this, "没有可以选择图片的应用");
            }
        }
    }

    private void showMenu(View anchor) {
        View content = LayoutInflater.from(this).inflate(R.layout.popup_publish_resource, null);
        // The last argument, true, makes the popup focusable, so it receives key events and
        // touches while it is shown.
        PopupWindow window = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        content.findViewById(R.id.tvPublish).setOnClickListener(new PopupPublishListener(this, window));
        content.findViewById(R.id.tvDelete).setOnClickListener(new PopupSecondActionListener(this, window));
        content.findViewById(R.id.tvCancel).setOnClickListener(new PopupCloseListener(this, window));
        content.findViewById(R.id.vOutside).setOnClickListener(new PopupDismissListener(this, window));
        window.setOutsideTouchable(true);
        window.showAsDropDown(anchor);
    }

    /** Sends the resource with its title, introduction and cover. */
    void onPublishClick() {
        // Trimming means a title of only spaces counts as empty, and nothing is sent.
        String title = titleEdit.getText().toString().trim();
        if (title.length() == 0) {
            ToastUtils.showToast(this, "请输入标题");
            return;
        }
        UserInfo user = LoginManager.getInstance(this).getUserInfo();
        try {
            // Keys already in the content are kept, and only the keys below are overwritten. A
            // JSON error here is only logged, and the upload still goes ahead with the content as
            // it was.
            JSONObject json = new JSONObject(resource.getContent() == null ? "{}" : resource.getContent());
            json.put("title", title);
            json.put("resTitle", title);
            json.put("description", contentEdit.getText().toString().trim());
            if (coverUri != null) {
                json.put("logoUrl", coverUri);
            }
            resource.setContent(json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a logged-in user, the owner and unit stay as they were.
        if (user != null) {
            resource.setOwner(user.getId());
            resource.setUnitId(user.getUnitId());
        }
        // The resource is uploaded into the folder it already names.
        new ResourceUploader().upload(resource, resource.getCfid(), new ResourceUploader.ResultCallback() {
            @Override
            public void onStart() {
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResult(int result, String msg) {
                // The result can arrive after the activity has started finishing; its views are
                // then left alone.
                if (isFinishing()) {
                    return;
                }
                loadingView.setVisibility(View.GONE);
                ToastUtils.showToast(PublishResourceActivity.this, msg);
                // Only a result of 1 saves the resource locally, asks the lists to refresh and
                // closes with RESULT_OK. Any other result just shows the message and keeps the
                // form open for another try.
                if (result == 1) {
                    ResourceDao2.getInstance(PublishResourceActivity.this).saveResource(resource);
                    MyAndFriendsSubDataFragment.notifyResourceRefresh(PublishResourceActivity.this);
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

    /** Asks before the resource is deleted. */
    void onSecondActionClick() {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setMessage("确定删除该资源吗？");
        dialog.setNegativeButton("取消", new PublishDialogCancelListener(this, dialog));
        dialog.setPositiveButton("确定", new PublishDeleteConfirmListener(this, dialog));
        dialog.show();
    }

    void onDeleteConfirmed() {
        // Removes the local record that matches owner, unit, key and category. The lists are then
        // asked to refresh, and the activity closes with RESULT_OK.
        ResourceDao2.getInstance(this).delete(resource.getOwner(), resource.getUnitId(), resource.getKey(),
                resource.getCataid());
        MyAndFriendsSubDataFragment.notifyResourceRefresh(this);
        setResult(RESULT_OK);
        finish();
    }

    /** Crops the picked picture to a size x size square, or takes it as it is. */
    void handleImage(String uri, int size, int requestCode) {
        Intent crop = new Intent("com.android.camera.action.CROP");
        crop.setDataAndType(Uri.parse(uri), "image/*");
        crop.putExtra("crop", "true");
        // A 1:1 aspect with outputX and outputY set to size asks the cropper for a size x size
        // picture; for example, 1024 gives 1024 x 1024.
        crop.putExtra("aspectX", 1);
        crop.putExtra("aspectY", 1);
        crop.putExtra("outputX", size);
        crop.putExtra("outputY", size);
        // With return-data set to false, the cropper hands back a Uri instead of a bitmap, and
        // onActivityResult reads that Uri with getData().
        crop.putExtra("return-data", false);
        try {
            startActivityForResult(crop, requestCode);
        } catch (ActivityNotFoundException e) {
            // Without a crop activity, the picked image becomes the cover uncropped.
            setCover(uri);
        }
    }

    private void setCover(String uri) {
        coverUri = uri;
        ImageLoader2.getInstance().displayImage(uri, coverView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or crop, or one without a result Uri, changes nothing.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String uri = data.getData().toString();
        if (requestCode == REQUEST_PICK_IMAGE) {
            // The picked image goes to PublishImageLoadListener; the cover is not set here.
            ImageLoader2.getInstance().loadImage(uri, new PublishImageLoadListener(this));
        } else if (requestCode == REQUEST_CROP_IMAGE) {
            setCover(uri);
        }
    }
}
