/*
 * Shows the picked pictures one per page and lets the user remove some before returning the rest.
 * onCreate copies the incoming list, builds the pager and a top bar with a page counter and delete
 * button in code, and opens at the requested position. The pager adapter reads straight from
 * images, and removeCurrent edits that list, then refreshes the adapter and the counter. Leaving
 * by back always returns RESULT_OK with a copy of what remains.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fanzhou.common.ImageItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the picked pictures ("selectedBmp" from "position"); a picture can be removed,
 * and the remaining list is returned as "selectedBmp".
 */
public class AlbumGalleryActivity extends SwipeModeActivity {
    /**
     * Single source for the pager pages, the counter and the returned result.
     */
    final List<ImageItem> images = new ArrayList<ImageItem>();
    /**
     * Index of the picture that removeCurrent deletes.
     */
    int currentPosition;
    private ImageViewPager viewPager;
    private TextView indicator;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Serializable picked = getIntent().getSerializableExtra("selectedBmp");
        // Any extra that is not a List leaves the gallery empty.
        if (picked instanceof List) {
            images.addAll((List<ImageItem>) picked);
        }
        currentPosition = getIntent().getIntExtra("position", 0);
        FrameLayout root = new FrameLayout(this);
        viewPager = new ImageViewPager(this);
        viewPager.setId(android.R.id.list);
        root.addView(viewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout bar = new LinearLayout(this);
        indicator = new TextView(this);
        Button delete = new Button(this);
        delete.setText("删除");
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeCurrent();
            }
        });
        bar.addView(indicator);
        bar.addView(delete);
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setContentView(root);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                ImageItem item = images.get(position);
                String path = item.getImagePath() != null ? "file://" + item.getImagePath() : item.getImgUrl();
                return PhotoPreviewFragment.newInstance(path);
            }

            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager rebuild every page after a removal, so the old
                // page is not kept at the deleted picture's index.
                return PagerAdapter.POSITION_NONE;
            }
        });
        viewPager.addOnPageChangeListener(new GalleryPageChangeListener(this));
        // An out-of-range position leaves the pager on its first page.
        if (currentPosition >= 0 && currentPosition < images.size()) {
            viewPager.setCurrentItem(currentPosition);
        }
        updateCurrentPage(currentPosition);
    }

    void updateCurrentPage(int position) {
        // The counter is 1-based, so position 0 of 3 pictures reads "1/3"; it is empty when no
        // pictures remain.
        indicator.setText(images.isEmpty() ? "" : (position + 1) + "/" + images.size());
    }

    private void removeCurrent() {
        if (currentPosition < images.size()) {
            images.remove(currentPosition);
            if (images.isEmpty()) {
                // Removing the last picture closes the gallery and returns an empty list.
                onBackPressed();
                return;
            }
            viewPager.getAdapter().notifyDataSetChanged();
            // Keeps the index in range after removing the last page: deleting index 2 of 3 leaves
            // 2 pictures and moves to index 1.
            currentPosition = Math.min(currentPosition, images.size() - 1);
            updateCurrentPage(currentPosition);
        }
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        // Returns a copy as an ArrayList, which is Serializable, so the caller gets a list of its
        // own.
        data.putExtra("selectedBmp", (Serializable) new ArrayList<ImageItem>(images));
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
