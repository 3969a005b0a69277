/*
 * Shows the device's pictures in a three-column grid, all at once or one folder at a time, lets
 * the user pick some and returns the picks as a Serializable list under "selectedBmp". Folders are
 * read on a background thread and applied on the main thread through a Handler, after which
 * selectItem fills imageItems for the grid. Picks arrive with the launching intent, are replaced
 * by the preview screen's result, and grow by one when a photo is taken, which also ends the
 * picker.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.group.ImageBucket;
import com.fanzhou.common.ImageItem;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picture picker: the device's pictures by folder, up to "imgMaxSize" picked ("selectedBmp"
 * brings and returns the picked list), preview and taking a photo.
 */
public class InputPanel extends SwipeModeActivity {
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_PREVIEW = 2;

    /** The folder shown, -1 for all pictures (read by FolderListAdapter). */
    static int selectedFolderIndex = -1;

    Context context;
    /**
     * The one list handed to the grid adapter; selectItem clears and refills it rather than
     * replacing it.
     */
    final ArrayList<ImageItem> imageItems = new ArrayList<ImageItem>();
    /**
     * Replaced once in onCreate before the adapter is built, and afterwards only cleared and
     * refilled, so the list object given to the grid stays the same.
     */
    List<ImageItem> selectedImages = new ArrayList<ImageItem>();
    List<ImageItem> items = imageItems;
    int maxCount = 9;
    int selectedCount;
    ImageGridAdapter selectionHelper;
    boolean popupShowing;
    EditText inputEdit;
    private AlbumHelper albumHelper;
    private List<ImageBucket> buckets = new ArrayList<ImageBucket>();
    private TextView folderButton;
    private Button doneButton;
    private File cameraFile;
    /**
     * Created as a field while the activity is constructed on the main thread, so runnables posted
     * to it from the loader thread run on the main thread.
     */
    private final Handler handler = new Handler();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Restores the path of a photo whose capture began before the activity was recreated, so
        // onActivityResult can still find the file.
        if (savedInstanceState != null && savedInstanceState.getString("cameraFile") != null) {
            cameraFile = new File(savedInstanceState.getString("cameraFile"));
        }
        maxCount = getIntent().getIntExtra("imgMaxSize", 9);
        Serializable picked = getIntent().getSerializableExtra("selectedBmp");
        // A missing or non-list extra keeps the empty list; a list extra is copied into a new
        // ArrayList.
        if (picked instanceof List) {
            selectedImages = new ArrayList<ImageItem>((List<ImageItem>) picked);
        }
        selectedCount = selectedImages.size();
        albumHelper = new AlbumHelper(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        folderButton = new TextView(this);
        folderButton.setText("所有图片");
        folderButton.setPadding(24, 24, 24, 24);
        folderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFolders(v);
            }
        });
        doneButton = new Button(this);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection();
            }
        });
        bar.addView(folderButton);
        bar.addView(doneButton);
        root.addView(bar);
        inputEdit = new EditText(this);
        inputEdit.setVisibility(View.GONE);
        root.addView(inputEdit);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        selectionHelper = new ImageGridAdapter(this, imageItems, selectedImages);
        selectionHelper.setSelectListener(new ImagePickerItemListener(this));
        grid.setAdapter(selectionHelper);
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        updateSelectedCount();
        // Reading the folders runs off the main thread; the result is applied only if the activity
        // is not finishing, and selectItem(-1) then shows all pictures.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ImageBucket> loaded = albumHelper.getImageBuckets(true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            buckets = loaded;
                            selectItem(-1);
                        }
                    }
                });
            }
        }).start();
    }

    void updateSelectedCount() {
        // Shows picks over maximum, for example "完成(2/9)" with two picks and the default maximum
        // of 9.
        doneButton.setText("完成(" + selectedImages.size() + "/" + maxCount + ")");
    }

    /** Shows the pictures of one folder, or all (-1), newest first. */
    void selectItem(int position) {
        // Stored in the static field even when out of range, so previewImage must range-check it,
        // as it does.
        selectedFolderIndex = position;
        imageItems.clear();
        // Any index outside the buckets selects all: with three buckets, both -1 and 5 merge every
        // bucket's images.
        if (position < 0 || position >= buckets.size()) {
            for (ImageBucket bucket : buckets) {
                imageItems.addAll(bucket.getImageList());
            }
            Collections.sort(imageItems, new TokenTimeComparator2(this));
            folderButton.setText("所有图片");
        } else {
            imageItems.addAll(buckets.get(position).getImageList());
            folderButton.setText(buckets.get(position).getBucketName());
        }
        selectionHelper.setItems(imageItems);
        selectionHelper.notifyDataSetChanged();
    }

    private void showFolders(View anchor) {
        ListView list = new ListView(this);
        list.setAdapter(new FolderListAdapter(this, buckets));
        // The popup is 800 pixels high and focusable; popupShowing is set before it is shown, and
        // the dismiss listener is given the activity.
        PopupWindow window = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, 800, true);
        list.setOnItemClickListener(new PopupItemClickListener(this, window));
        window.setOnDismissListener(new PopupDismissListener2(this));
        popupShowing = true;
        window.showAsDropDown(anchor);
    }

    void previewImage(int position) {
        Intent intent = new Intent(this, AlbumPreviewActivity.class);
        intent.putExtra("selectedBmp", (Serializable) selectedImages);
        intent.putExtra("position", position);
        intent.putExtra("imgMaxSize", maxCount);
        // Sends "-1" for all pictures, or the shown folder's bucket id when the stored index is in
        // range.
        intent.putExtra("bucketId", selectedFolderIndex < 0 || selectedFolderIndex >= buckets.size()
                ? "-1" : buckets.get(selectedFolderIndex).getBucketId());
        startActivityForResult(intent, REQUEST_PREVIEW);
    }

    void takePhoto() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // The DCIM folder is created if missing, and the file name uses the current time in
        // milliseconds so each capture gets a new name.
        dir.mkdirs();
        cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes straight to this file, so on return the result is read from the file
        // rather than from the returned intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString("cameraFile", cameraFile.getAbsolutePath());
        }
    }

    private void finishWithSelection() {
        Intent data = new Intent();
        // A fresh ArrayList of the picks goes into the result, so later changes to selectedImages
        // do not reach it.
        data.putExtra("selectedBmp", (Serializable) new ArrayList<ImageItem>(selectedImages));
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled camera or preview results change nothing.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // A photo counts only if the camera actually wrote the file; its token time is set to now
        // and the picker closes at once with it added.
        if (requestCode == REQUEST_CAMERA && cameraFile != null && cameraFile.exists()) {
            ImageItem item = new ImageItem();
            item.setImagePath(cameraFile.getAbsolutePath());
            item.setTokenTime(System.currentTimeMillis());
            selectedImages.add(item);
            finishWithSelection();
        } else if (requestCode == REQUEST_PREVIEW && data != null) {
            Serializable picked = data.getSerializableExtra("selectedBmp");
            if (picked instanceof List) {
                // The preview's list replaces the picks in place, then the grid and the done
                // button are refreshed.
                selectedImages.clear();
                selectedImages.addAll((List<ImageItem>) picked);
                selectedCount = selectedImages.size();
                selectionHelper.notifyDataSetChanged();
                updateSelectedCount();
            }
            // The preview can ask to end the picker with "finish" true, which returns the updated
            // picks at once.
            if (data.getBooleanExtra("finish", false)) {
                finishWithSelection();
            }
        }
    }
}
