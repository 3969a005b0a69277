/*
 * Pages through pictures one per page and tracks which ones the user picks. onCreate reads the
 * intent extras, builds the pager, top bar and check box, and starts AlbumLoadRunnable on a new
 * thread. onImagesLoaded then installs the adapter and moves to the start page. Picks live in
 * selectedImages, are matched to pages by path, are capped at maxCount, and are returned by both
 * the done button and back.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fanzhou.common.ImageItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Pages through the pictures of a folder ("bucketId", -1 for all) from "position", with a check
 * box to pick each; returns the picked list ("selectedBmp"), and "finish" when done is tapped.
 */
public class AlbumPreviewActivity extends SwipeModeActivity {

    /**
     * Each page's fragment is made from imageList, so the adapter is only installed after loading
     * has filled that list.
     */
    class PreviewPagerAdapter extends FragmentStatePagerAdapter {
        final AlbumPreviewActivity activity = AlbumPreviewActivity.this;

        PreviewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The stored file path is turned into a file URI for the fragment.
            PhotoPreviewFragment fragment = PhotoPreviewFragment.newInstance("file://" + imageList.get(position).getImagePath());
            fragment.setListener(new AlbumPreviewCallback(this));
            return fragment;
        }

        @Override
        public int getCount() {
            return imageList.size();
        }
    }

    AlbumHelper albumHelper;
    String bucketId;
    final Handler handler = new Handler();
    /**
     * Final, so the adapter and the loader share one list that is filled in place.
     */
    final List<ImageItem> imageList = new ArrayList<ImageItem>();
    List<ImageItem> selectedImages = new ArrayList<ImageItem>();
    /**
     * Index into imageList of the page whose check box and indicator are shown.
     */
    int currentPosition;
    int maxCount;
    private ImageViewPager viewPager;
    private TextView indicator;
    private CheckBox selectBox;
    private Button doneButton;
    private View topBar;
    private View bottomBar;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bucketId = getIntent().getStringExtra("bucketId");
        currentPosition = getIntent().getIntExtra("position", 0);
        // At most 9 picks when the caller gives no limit.
        maxCount = getIntent().getIntExtra("imgMaxSize", 9);
        Serializable picked = getIntent().getSerializableExtra("selectedBmp");
        // A missing or non-list extra leaves the empty list. A given list is copied, so toggling
        // never changes the caller's list.
        if (picked instanceof List) {
            selectedImages = new ArrayList<ImageItem>((List<ImageItem>) picked);
        }
        albumHelper = new AlbumHelper(this);
        FrameLayout root = new FrameLayout(this);
        viewPager = new ImageViewPager(this);
        // A pager needs an id of its own to host the adapter's fragments.
        viewPager.setId(android.R.id.list);
        root.addView(viewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout top = new LinearLayout(this);
        indicator = new TextView(this);
        doneButton = new Button(this);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(true);
            }
        });
        top.addView(indicator);
        top.addView(doneButton);
        topBar = top;
        root.addView(top, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        selectBox = new CheckBox(this);
        selectBox.setText("选择");
        selectBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCurrent();
            }
        });
        bottomBar = selectBox;
        root.addView(selectBox, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        setContentView(root);
        viewPager.addOnPageChangeListener(new AlbumPageChangeListener(this));
        // Loading runs off the main thread; onImagesLoaded is the step that shows its result.
        new Thread(new AlbumLoadRunnable(this)).start();
    }

    /** All pictures: newest first. */
    void secondComparator(List<ImageItem> list) {
        Collections.sort(list, Collections.reverseOrder(new ImageTokenTimeComparator(this)));
    }

    void onImagesLoaded() {
        // The activity may have been closed while loading ran; the views are then left alone.
        if (isFinishing()) {
            return;
        }
        viewPager.setAdapter(new PreviewPagerAdapter(getSupportFragmentManager()));
        // An out-of-range start position leaves the pager on its first page.
        if (currentPosition >= 0 && currentPosition < imageList.size()) {
            viewPager.setCurrentItem(currentPosition);
        }
        updatePageIndicator(currentPosition);
        updateSelectState();
    }

    void updatePageIndicator(int position) {
        // Example: position 0 of 12 pictures shows "1/12". An empty list shows nothing.
        indicator.setText(imageList.isEmpty() ? "" : (position + 1) + "/" + imageList.size());
    }

    private ImageItem findSelected(ImageItem item) {
        for (ImageItem selected : selectedImages) {
            // Matched by path rather than by object, so picks passed in through the intent still
            // match the freshly loaded items.
            if (selected.getImagePath() != null && selected.getImagePath().equals(item.getImagePath())) {
                return selected;
            }
        }
        return null;
    }

    void updateSelectState() {
        // Before loading, imageList is empty, so the box is unchecked.
        boolean selected = currentPosition < imageList.size() && findSelected(imageList.get(currentPosition)) != null;
        selectBox.setChecked(selected);
        doneButton.setText("完成(" + selectedImages.size() + "/" + maxCount + ")");
    }

    private void toggleCurrent() {
        // A tap before the pictures are loaded does nothing.
        if (currentPosition >= imageList.size()) {
            return;
        }
        ImageItem item = imageList.get(currentPosition);
        ImageItem selected = findSelected(item);
        if (selected != null) {
            selectedImages.remove(selected);
        } else if (selectedImages.size() < maxCount) {
            selectedImages.add(item);
        } else {
            com.fanzhou.util.ToastUtils.show(this, "最多选择" + maxCount + "张图片");
        }
        updateSelectState();
    }

    void toggleBars() {
        int visibility = topBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
        topBar.setVisibility(visibility);
        bottomBar.setVisibility(visibility);
    }

    private void finishWithResult(boolean done) {
        Intent data = new Intent();
        // Sent as an ArrayList so the extra is Serializable.
        data.putExtra("selectedBmp", (Serializable) new ArrayList<ImageItem>(selectedImages));
        data.putExtra("finish", done);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back also returns the picks, but with finish false, so the caller can tell it apart from
        // done.
        finishWithResult(false);
    }
}
