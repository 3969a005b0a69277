/*
 * Builds a full-screen pager of photo fragments over a list of image URLs, with a label at the
 * bottom showing the page as position/total. start packs the URLs and the first page into the
 * intent. onCreate reads them back and wires the pager and the page listener that keeps the label
 * current. Either tap callback on any page closes the activity.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen viewer of a topic's images: "imageUrlList" and "offset" (first page) come in the
 * "args" bundle; a tap on a photo closes the viewer.
 */
public class TopicImageViewerActivity extends SwipeModeActivity {
    /**
     * Starts empty, so a missing list still gives a pager with no pages and a blank label.
     */
    ArrayList<String> imageUrls = new ArrayList<String>();
    ImageViewPager viewPager;
    TextView indexView;

    public static void start(Context context, List<String> urls, int offset) {
        Intent intent = new Intent(context, TopicImageViewerActivity.class);
        Bundle args = new Bundle();
        args.putInt("offset", offset);
        // Copied into an ArrayList because the bundle only stores that type; a null list becomes
        // an empty one.
        args.putStringArrayList("imageUrlList", urls == null ? new ArrayList<String>() : new ArrayList<String>(urls));
        intent.putExtra("args", args);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getIntent().getBundleExtra("args");
        int offset = 0;
        if (args != null) {
            offset = args.getInt("offset", 0);
            ArrayList<String> urls = args.getStringArrayList("imageUrlList");
            if (urls != null) {
                imageUrls = urls;
            }
        }
        FrameLayout root = new FrameLayout(this);
        viewPager = new ImageViewPager(this);
        // The fragment pager adapter adds its page fragments into the container by id, so the
        // pager needs one.
        viewPager.setId(android.R.id.list);
        root.addView(viewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        indexView = new TextView(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        root.addView(indexView, lp);
        setContentView(root);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                PhotoPreviewFragment fragment = PhotoPreviewFragment.newInstance(imageUrls.get(position));
                fragment.setListener(new PhotoPreviewFragment.PhotoPreviewListener() {
                    @Override
                    public void onPhotoTapped() {
                        finish();
                    }

                    @Override
                    public void onViewTapped() {
                        finish();
                    }
                });
                return fragment;
            }

            @Override
            public int getCount() {
                return imageUrls.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // An offset outside the list is ignored; for example, offset 5 with 3 images stays on the
        // first page.
        if (offset >= 0 && offset < imageUrls.size()) {
            viewPager.setCurrentItem(offset);
        }
        // Needed when the current page does not change, as with offset 0, since onPageSelected is
        // not called then.
        showIndex(viewPager.getCurrentItem());
    }

    /**
     * Position is zero-based, so the third of five pages reads 3/5.
     */
    void showIndex(int position) {
        indexView.setText(imageUrls.isEmpty() ? "" : (position + 1) + "/" + imageUrls.size());
    }
}
