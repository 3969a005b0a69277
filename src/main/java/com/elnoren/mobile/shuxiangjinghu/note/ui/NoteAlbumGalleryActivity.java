/*
 * Full-screen pager over the local images passed in "selectedBmp", starting at the "position"
 * extra and showing an "n/total" counter. The activity and its ImagePagerAdapter share one list,
 * so a confirmed delete changes what the pager shows and what is returned. Back, the back button
 * and the swipe-back hook all go through finishWithResult, which returns the list only when
 * something was deleted. Tapping the header toggles it with slide animations that are loaded the
 * first time.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.ui.ImageViewPager;
import com.elnoren.mobile.shuxiangjinghu.group.ui.SwipeBackBaseActivity;
import com.elnoren.mobile.shuxiangjinghu.group.widget.PhotoView;
import com.elnoren.mobile.shuxiangjinghu.note.NoteImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.Serializable;
import java.util.List;

/**
 * 手机相册浏览
 */
public class NoteAlbumGalleryActivity extends SwipeBackBaseActivity implements View.OnClickListener{
    private ImageViewPager viewPager;
    private TextView backButton;
    private TextView imageCountText;
    private Button deleteButton;
    private CheckBox checkBox;
    private View headView;

    private Intent intent;
    private List<NoteImage> images;
    private ImagePagerAdapter pagerAdapter;
    /**
     * The index deleteCurrentImage removes; it is package-visible so the listener classes that get
     * this activity can reach it.
     */
    int selectedIndex = 0;  // 选中图片的索引
    /**
     * Clamped in onCreate to a valid index of the image list.
     */
    private int startPosition; // 从相册的那个图片跳转
    private Animation inAnimation = null;
    private Animation outAnimation = null;

    /**
     * Set by any deletion; decides whether finishWithResult sends the list back or reports
     * RESULT_CANCELED.
     */
    private boolean modified = false;
    /**
     * Tracked apart from images.size() and lowered together with each removal; it is the total
     * shown in the counter.
     */
    private int imageCount =  0; // 图片总数

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_camera_gallery);

        intent = getIntent();
        startPosition = intent.getIntExtra("position", 0);
        // Assumes the caller passed a serializable list of NoteImage.
        images = (List<NoteImage>) intent.getSerializableExtra("selectedBmp");
        boolean showDelete = intent.getBooleanExtra("showDelButton", true);
        imageCount = images.size();
        // Clamps the start index into range: with 5 images a position of 9 becomes 4 and -2
        // becomes 0.
        if (startPosition < 0) {
            startPosition = 0;
        }
        else if (startPosition > imageCount - 1) {
            startPosition = imageCount - 1;
        }
        initViews();
        setupPager();
        // The delete button is shown unless the caller passes false for "showDelButton".
        if (showDelete) {
            deleteButton.setVisibility(View.VISIBLE);
        }
        else {
            deleteButton.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        headView = findViewById(R.id.headview);
        backButton = (TextView) findViewById(R.id.gallery_back);
        imageCountText = (TextView) findViewById(R.id.gallery_imgcount);
        deleteButton = (Button) findViewById(R.id.gallery_del);
        viewPager = (ImageViewPager) findViewById(R.id.vpGallery);
        viewPager.setOnPageChangeListener(pageChangeListener);
        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        headView.setOnClickListener(this);
    }

    /**
     * The adapter is given the activity's own list, not a copy, so deletions there reach the
     * pager.
     */
    private void setupPager() {
        pagerAdapter = new ImagePagerAdapter(images);
        viewPager.setAdapter(pagerAdapter);
        int pageMargin = getResources().getDimensionPixelOffset(R.dimen.ui_10_dip);
        viewPager.setPageMargin(pageMargin);
        // The counter is set by hand for the first page because the page-change listener only
        // reports later changes.
        viewPager.setCurrentItem(startPosition);
        updatePageIndicator(startPosition);
    }

    public void onClick(View v) {
        if (v == backButton) {
            finishWithResult();
        }
        else if(v == deleteButton) {
            // The dialog only asks; the delete itself runs from the listener objects given this
            // activity.
            new ConfirmDialog(this).setMessage("删除图片后将无法恢复！\n确认删除？").setNegativeButton("取消", new AlbumCancelListener(this)).setPositiveButton("删除", new AlbumConfirmListener(this)).show();
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener =  new AlbumPageChangeListener(this);
    /**
     * Deleting the last image empties the list and closes with RESULT_OK and an empty list;
     * otherwise the pager is rebuilt on the smaller list.
     */
    final void deleteCurrentImage() {
        if (images.size()  == 1) {
            images.clear();
            imageCount = 0;
            pagerAdapter.notifyDataSetChanged();
            modified = true;
            finishWithResult();
        }
        else {
            modified = true;
            imageCount = imageCount - 1;
            // Removes by index, so the int overload of List.remove is used.
            images.remove(selectedIndex);
            // Clearing the pager's views and returning POSITION_NONE from the adapter makes every
            // page rebuild, so no page keeps showing the deleted image.
            viewPager.removeAllViews();
            pagerAdapter.notifyDataSetChanged();
            updatePageIndicator(viewPager.getCurrentItem());
        }
    }

    /**
     * Positions are zero-based: position 0 of 5 images reads "1/5".
     */
    void updatePageIndicator(int position) {
        imageCountText.setText((position + 1) + "/" + imageCount);
    }

    public void toggleHeader() {
        if (inAnimation == null) {
            inAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_alpha_in_top);
        }
        if (outAnimation == null) {
            outAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_alpha_out_top);
        }
        // The visibility change follows the animation start, so the view hides or shows at once
        // while the animation plays.
        if(headView.getVisibility() == View.VISIBLE){
            headView.startAnimation(outAnimation);
            headView.setVisibility(View.GONE);
        }else{
            headView.startAnimation(inAnimation);
            headView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Back always goes through finishWithResult and is consumed; all other keys get the default
     * handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Images are returned only after a deletion; otherwise the caller gets RESULT_CANCELED and no
     * data.
     */
    private void finishWithResult() {
        Intent resultIntent = new Intent();
        if (modified) {
            resultIntent.putExtra("selectedBmp", (Serializable) images);
            setResult(Activity.RESULT_OK, resultIntent);
        }
        else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }

    /**
     * Swipe-back also goes through finishWithResult so deletions are not lost.
     */
    @Override
    public void onBeforeFinish() {
        finishWithResult();
    }

    /**
     * Pages are PhotoViews built on demand and loaded from each image's local file path.
     */
    class ImagePagerAdapter extends PagerAdapter {
        final NoteAlbumGalleryActivity activity = NoteAlbumGalleryActivity.this;
        private ImageLoader imageLoader;
        private DisplayImageOptions displayOptions;
        private List<NoteImage> images;

        public ImagePagerAdapter(List<NoteImage> images) {
            this.images = images;
            imageLoader = ImageLoader.getInstance();
            initDisplayOptions();
        }

        //显示的屏幕效果
        private void initDisplayOptions() {
            // Images are cached in memory only, decoded as RGB_565 and scaled EXACTLY.
            displayOptions = new DisplayImageOptions.Builder() // 创建一个默认的DisplayImageOption对象
                    .imageScaleType(ImageScaleType.EXACTLY)   // 设置图片的缩放方式
                    .bitmapConfig(Bitmap.Config.RGB_565)        // 设置图片的解码类型
                    .cacheInMemory(true)                        // 设置下载的图片是否缓存在内存中
                    .cacheOnDisk(false)                         // 设置下载的图片是否缓存在SD卡中
                    .build();                                   // 创建配置过得DisplayImageOption对象
        }

        public int getCount() {
            return this.images.size();
        }

        /**
         * Returning POSITION_NONE tells ViewPager to drop and re-create every page on
         * notifyDataSetChanged, which the delete path needs.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        public NoteImage getImage(int position) {
            return this.images.get(position);
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public Object instantiateItem(ViewGroup container, int position) {
            PhotoView imageView = new PhotoView(NoteAlbumGalleryActivity.this);
            imageView.setBackgroundColor(0x00000000);
            setPhotoListeners(imageView);
            String imageUrl = "file://" + images.get(position).getLocalPath();
            // 使用ImageLoader进行图片加载
            imageLoader.displayImage(imageUrl, imageView, displayOptions);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
            ((ImageViewPager)container).addView(imageView, 0);
            return imageView;
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public void setPhotoListeners(PhotoView imageView) {
            imageView.setOnPhotoTapListener(new GalleryPhotoTapListener(this));
            imageView.setOnViewTapListener(new GalleryPhotoOutsideTapListener(this));
        }

    }
}
