/*
 * Builds the compose screen for a group topic or reply: a title field, content and reply fields, a
 * horizontal strip of picked images and a send button whose colour and clickability follow whether
 * any text or image is present. Images come from three activities started through the host
 * activity: the album picker, the camera and the gallery preview. onActivityResult extends or
 * replaces selectedImages and the static selectedCount, then redraws the strip and counters
 * through refreshSelectedCount. The list and the count must move together, because the adapter
 * sizes the strip from the count but reads tiles from the list. Sending, empty-area clicks and
 * extra view setup are left to the empty protected hooks onSendClick, onEmptyAreaClick and
 * onViewBound, which subclasses can override.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.BaseFragment2;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.ViewAttachment;
import com.elnoren.mobile.shuxiangjinghu.group.widget.AtToInBlueEditText;
import com.elnoren.mobile.shuxiangjinghu.group.widget.MyHorizontalScrollView;
import com.elnoren.util.StoragePaths;
import com.fanzhou.cache.CacheUtils;
import com.fanzhou.common.ImageItem;
import com.fanzhou.image.loader.DisplayOptions;
import com.fanzhou.image.loader.ImageDisplayer;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.util.TextChecker;
import com.fanzhou.util.ToastUtils;
import com.fanzhou.util.ErrorUtils;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 发表话题Fragment
 */
public class CreateTopicFragment extends BaseFragment2 implements View.OnClickListener {

    public static final int TYPE_TOPIC = 0, TYPE_REPLY = 1;

    /**
     * Request codes for results. They are started through the host activity, so results reach
     * onActivityResult here only if the activity passes them on. REQUEST_PREVIEW_IMAGES is also used
     * in ImageItemClickListener.
     */
    private static final int REQUEST_TAKE_PHOTO = 0xff21, REQUEST_SELECT_IMAGES = 0xff22;
    static final int REQUEST_PREVIEW_IMAGES = 0xff23;

    /**
     * Static, so every instance shares it and it outlives one fragment; onDestroy resets it to 0.
     * It must equal selectedImages.size(), because getCount and getView use it to place the add
     * tile after the last image.
     */
    public static int selectedCount = 0;

    /**
     * Set in onAttach. All intents, toasts and the final finish() go through it, so it is null
     * until the fragment is attached.
     */
    public Activity activity;

    // 相机返回时，图片文件
    File photoFile;
    // 相机返回时，照片存储到文件系统的名称
    String photoFileName;

    protected EditText titleEdit;
    protected AtToInBlueEditText contentEdit;
    public AtToInBlueEditText replyEdit;
    public TextView sendButton;
    private ImageView takePhotoView;
    protected TextView loadingText;
    protected TextView selectedCountTip;
    private TextView canSelectTip;
    private TextView selectedCountText;
    protected MyHorizontalScrollView imageScrollView;
    protected View chooseTipView;
    /**
     * Upper bound on picked images. It is passed to the album picker as imgMaxSize, and getCount
     * drops the add tile once selectedCount reaches it.
     */
    protected int maxImageCount = 9;
    private View choosePicView;
    private View contentView;
    protected View textContentView;
    private FrameLayout picSelectFrame;
    private RelativeLayout imageGridView;
    private FrameLayout attachmentFrame;

    private Animation slideOutAnimation;
    public View loadingView;
    private ViewAttachment attachmentView;

    /**
     * Replaced wholesale by the list returned from the album or preview activity, so any reference
     * held to the previous list no longer reflects the selection.
     */
    public List<ImageItem> selectedImages;

    private boolean exiting = false;

    /**
     * Set when the slide-out starts and cleared when it ends, by HideAnimationListener;
     * hideWithAnimation checks it so a second call during the animation does nothing.
     */
    boolean isAnimating = false;
    /**
     * Lets getView clear the bitmap of a recycled view at position 0 a single time; after that,
     * recycled views keep their old image until the new one is displayed.
     */
    private boolean firstLoad = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.createtopicview_new, container, false);
        // bindViews finds the children, wires listeners and the adapter, and calls onViewBound
        // last, so an override of that hook sees every field already bound.
        bindViews(root);
        return root;
    }

    // 绑定View(设置事件监听器)
    private void bindViews(View root) {
        titleEdit = (EditText) root.findViewById(R.id.etTitle);
        contentEdit = (AtToInBlueEditText) root.findViewById(R.id.etContent);
        replyEdit = (AtToInBlueEditText) root.findViewById(R.id.etReplyContent);
        choosePicView = root.findViewById(R.id.rlChoosePic);
        sendButton = (TextView) root.findViewById(R.id.tvSend);
        imageScrollView = (MyHorizontalScrollView) root.findViewById(R.id.hsvSelectedImage);
        chooseTipView = root.findViewById(R.id.llImgChooseTip);
        imageGridView = (RelativeLayout) root.findViewById(R.id.rlImgGridView);

        attachmentFrame = (FrameLayout) root.findViewById(R.id.flAttachment);
        attachmentFrame.setVisibility(View.GONE);
        attachmentView = (ViewAttachment) root.findViewById(R.id.viewAttachment);

        // Taps on strip tiles go to ImageItemClickListener: the tile after the last image opens
        // the album, and any other tile opens the gallery preview at that index.
        imageScrollView.setOnItemClickListener(new ImageItemClickListener(this));
        choosePicView.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        chooseTipView.setOnClickListener(this);

        // The title and content watchers get positions 0 and 1, and the reply watcher gets the
        // default. All three behave the same: each calls refreshSelectedCount when the trimmed
        // text switches between empty and non-empty, or when the text contains an @.
        TextWatcher textWatcher = new TopicTextWatcher(0);
        TextWatcher replyWatcher = new TopicTextWatcher();
        TextWatcher contentWatcher = new TopicTextWatcher(1);
        titleEdit.addTextChangedListener(textWatcher);
        contentEdit.addTextChangedListener(contentWatcher);
        replyEdit.addTextChangedListener(replyWatcher);
        loadingView = root.findViewById(R.id.loading_view);
        loadingText = (TextView) root.findViewById(R.id.tvLoading);
        // Loaded with the activity stored in onAttach, so this needs the fragment to be attached
        // first.
        slideOutAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_out_bottom);
        selectedCountTip = (TextView) root.findViewById(R.id.tvSelCountTip);
        canSelectTip = (TextView) root.findViewById(R.id.tvCanSelTip);
        picSelectFrame = (FrameLayout) root.findViewById(R.id.flPicSel);
        selectedCountText = (TextView) root.findViewById(R.id.tvSelCount);
        takePhotoView = (ImageView) root.findViewById(R.id.ivTakePhoto);
        contentView = root.findViewById(R.id.rlContent);
        textContentView = root.findViewById(R.id.rlTextContent);
        takePhotoView.setOnClickListener(this);
        root.findViewById(R.id.vEmpty).setOnClickListener(this);

        titleEdit.setOnFocusChangeListener(new FocusChangeListener());
        contentEdit.setOnFocusChangeListener(new FocusChangeListener());
        replyEdit.setOnFocusChangeListener(new FocusChangeListener());

        // Creates selectedImages here, so the list exists before any click or activity result can
        // reach it.
        initImageAdapter();
        onViewBound(root);
    }

    protected void onViewBound(View root) {

    }

    /**
     * Hides the picture picker frame whenever one of the three text fields gains focus; losing
     * focus leaves the frame as it is.
     */
    private class FocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                picSelectFrame.setVisibility(View.GONE);
            }
        }
    }

    // 设置图片列表的适配器
    private void initImageAdapter() {
        selectedImages = new ArrayList<ImageItem>();
        ImageGridAdapter imageGridAdapter = new ImageGridAdapter(activity);
        imageScrollView.setAdpter(imageGridAdapter);
    }

    /**
     * Feeds tiles to MyHorizontalScrollView: one per picked image, followed by an add tile while
     * there is room for more.
     */
    public class ImageGridAdapter implements MyHorizontalScrollView.ImageGridAdapterListener {
        LayoutInflater inflater;
        private ImageLoader2 imageLoader;
        private DisplayOptions displayOptions;

        public ImageGridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader2.getInstance();
            initImageLoader();
        }

        private void initImageLoader() {
            BitmapFactory.Options bitOptions = new BitmapFactory.Options();
            // RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4. Because both memory and
            // disk caching are off, each tile is decoded again every time it is displayed.
            bitOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            displayOptions = new DisplayOptions.Builder().placeholderRes(0).displayer(new ImageDisplayer(30))
                    .cacheInMemory(false).cacheOnDisk(false).decodingOptions(bitOptions).build();
        }

        @Override
        public int getCount() {
            // With maxImageCount 9: no picks give 1 tile (only the add tile), 4 picks give 5
            // tiles, and 9 picks give 9 tiles with no add tile.
            return selectedCount == maxImageCount ? maxImageCount : selectedCount + 1;
        }

        @Override
        public View getView(View convertView, int position) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_selimg_create, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.item_grid_image);
                holder.deleteView = (ImageView) convertView.findViewById(R.id.item_del);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                if (firstLoad && position == 0) {
                    holder.imageView.setImageBitmap(null);
                    firstLoad = false;
                }
            }
            // The tile whose index equals selectedCount is the add tile. It shows the add drawable
            // with no border and no delete mark.
            if (position == selectedCount) {
                holder.imageView.setImageResource(R.drawable.topic_img_add);
                holder.deleteView.setVisibility(View.GONE);
                holder.imageView.setBackgroundResource(0);
                if (position == maxImageCount) {
                    holder.imageView.setVisibility(View.GONE);
                }
            } else {
                ImageItem imageItem = selectedImages.get(position);
                String imagePath;
                if (imageItem.isFromServer()) {
                    imagePath = CacheUtils.getCachedPath(imageItem.getImagePath());
                    if (!TextChecker.isEmpty(imagePath)) {
                        if (!new File(imagePath).exists()) {
                            imagePath = imageItem.getImagePath();
                        } else {
                            imagePath = "file://" + imagePath;
                        }
                    }
                } else {
                    imagePath = imageItem.getThumbnailPath();
                    imagePath = "file://" + (TextChecker.isEmpty(imagePath) ?
                            imageItem.getImagePath() : new File(imagePath).exists() ?
                            imagePath : imageItem.getImagePath());
                }
                imageLoader.displayImage(imagePath, holder.imageView, displayOptions);
                holder.imageView.setBackgroundResource(R.drawable.ic_topic_image_border);
                holder.deleteView.setVisibility(View.VISIBLE);
                // A new listener is made on each bind and captures the index the tile had when it
                // was drawn.
                holder.deleteView.setOnClickListener(new DeleteImageClickListener(this, position));
            }
            return convertView;
        }

        /**
         * Gives DeleteImageClickListener a way to reach the outer fragment, whose removeImage
         * keeps the list and the count in step.
         */
        CreateTopicFragment getFragment() {
            return CreateTopicFragment.this;
        }

        public class ViewHolder {
            public ImageView imageView;
            public ImageView deleteView;
        }
    }

    @Override
    public void onClick(View v) {
        // With no images yet, this goes straight to the album. Otherwise it only reveals the
        // picker frame, where the strip and the camera view can be used.
        if (v == choosePicView) {
            clearEditFocus();
            hideKeyboard();
            if (selectedImages.isEmpty()) {
                openAlbum();
            } else {
                if (picSelectFrame.getVisibility() == View.GONE) {
                    picSelectFrame.setVisibility(View.VISIBLE);
                }
            }
        } else if (v.getId() == R.id.llImgChooseTip) {
            hideKeyboard();
            openAlbum();
        } else if (v.getId() == R.id.vEmpty) {
            onEmptyAreaClick();
        } else if (v.getId() == R.id.ivTakePhoto) {
            takePhoto();
        } else if (v == sendButton) {
            onSendClick();
        }
    }

    protected void onSendClick() {
    }

    public void hideKeyboard() {
        ErrorUtils.hideKeyboard(activity, activity.getCurrentFocus());
    }

    /**
     * Moves focus to the title field when it is focusable, and clears focus from the content and
     * reply fields.
     */
    void clearEditFocus() {
        if (titleEdit.isFocusable()) {
            titleEdit.requestFocus();
        }
        if (contentEdit.isFocusable()) {
            contentEdit.clearFocus();
        }
        if (replyEdit.isFocusable()) {
            replyEdit.clearFocus();
        }
    }

    void openAlbum() {
        Intent intent = new Intent();
        intent.setClass(activity, AlbumActivity.class);
        // The list travels as a Serializable extra, so the album works on a serialized copy. The
        // album returns the full new selection under the same key, and onActivityResult installs
        // it.
        intent.putExtra("selectedBmp", (Serializable) selectedImages);
        intent.putExtra("imgMaxSize", maxImageCount);
        activity.startActivityForResult(intent, REQUEST_SELECT_IMAGES);
    }

    /**
     * Redraws the send button and the counters from selectedCount. For example, 3 of 9 shows the
     * tip 3/9 and the badge 3, and says more images can be chosen. At 0 the badge is hidden and
     * blank; at 9 the hint says no more can be chosen.
     */
    public void refreshSelectedCount() {
        updateSendButton();
        if (selectedCount > 0) {
            if (selectedCountText.getVisibility() == View.GONE) {
                selectedCountText.setVisibility(View.VISIBLE);
            }
            selectedCountTip.setText(selectedCount + "/" + maxImageCount);
            selectedCountText.setText("" + selectedCount);
        } else {
            if (selectedCountText.getVisibility() == View.VISIBLE) {
                selectedCountText.setVisibility(View.GONE);
            }
            selectedCountTip.setText("0/" + maxImageCount);
            selectedCountText.setText("");
        }
        if (selectedCount < maxImageCount) {
            canSelectTip.setText("还可以选择图片");
        } else {
            canSelectTip.setText("不能再选择图片了");
        }
    }

    /**
     * Enables the send button when the trimmed title or content is non-empty, or when at least one
     * image is picked; the reply field is not checked. The choose tip is visible unless images are
     * picked.
     */
    protected void updateSendButton() {
        if (titleEdit.getText().toString().trim().length() > 0
                || contentEdit.getText().toString().trim().length() > 0
                || selectedCount > 0) {
            sendButton.setTextColor(getResources().getColor(R.color.white));
            sendButton.setBackgroundResource(R.drawable.bg_circular_bead_ff0099ff);
            sendButton.setClickable(true);
            if (selectedCount > 0) {
                chooseTipView.setVisibility(View.GONE);
            } else {
                chooseTipView.setVisibility(View.VISIBLE);
            }
        } else {
            sendButton.setTextColor(getResources().getColor(R.color.gray_999999));
            sendButton.setBackgroundResource(R.drawable.bg_circle_border_ffcccccc);
            sendButton.setClickable(false);
            chooseTipView.setVisibility(View.VISIBLE);
        }

    }

    private void takePhoto() {
        // The photo goes to external storage, so without mounted media the camera is not started
        // and a toast is shown.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.show(activity, R.string.msg_no_sdcard);
            return;
        }
        File imgFile = new File(StoragePaths.baseDir + "/topicimg/");
        if (!imgFile.exists()) {
            imgFile.mkdirs();
        }
        Intent takePhotoIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        // The file name comes from the current time to the second, in the pattern yyyyMMdd HHmmss
        // plus .jpg. photoFile and photoFileName are read again when the result arrives.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd HHmmss");
        this.photoFileName = dateFormat.format(new Date()) + ".jpg";
        this.photoFile = new File(imgFile, this.photoFileName);
        Uri imgUri = Uri.fromFile(this.photoFile);
        takePhotoIntent.putExtra("orientation", 0);
        // The key "output" is the value of MediaStore.EXTRA_OUTPUT. It asks the camera app to
        // write the full picture to photoFile instead of returning a thumbnail.
        takePhotoIntent.putExtra("output", imgUri);
        activity.startActivityForResult(takePhotoIntent, REQUEST_TAKE_PHOTO);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean needRefresh = false;
        if (requestCode == REQUEST_TAKE_PHOTO) {// 拍照成功，保存到数据库
            if (resultCode == Activity.RESULT_OK) {
                ImageItem imageItem = new ImageItem();
                // On a successful capture, one item pointing at photoFile is appended and the
                // count goes up by one. A cancelled capture adds nothing.
                imageItem.setImagePath(photoFile.getPath());
                selectedImages.add(imageItem);
                saveImageToMediaStore();
                selectedCount++;
                needRefresh = true;
            }
            // The picker frame is shown after the camera or the album returns, whether or not the
            // result was OK.
            if (picSelectFrame.getVisibility() == View.GONE) {
                picSelectFrame.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == REQUEST_SELECT_IMAGES) {// 选择图片返回
            if (resultCode == Activity.RESULT_OK) {
                // On OK, this expects data carrying a selectedBmp list. The whole list is replaced
                // and recounted, so removals made in the album or the preview also take effect.
                selectedImages = (List<ImageItem>) data.getSerializableExtra("selectedBmp");
                selectedCount = selectedImages.size();
                needRefresh = true;
            }
            if (picSelectFrame.getVisibility() == View.GONE) {
                picSelectFrame.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == REQUEST_PREVIEW_IMAGES) {// 浏览已选图片返回
            if (resultCode == Activity.RESULT_OK) {
                selectedImages = (List<ImageItem>) data.getSerializableExtra("selectedBmp");
                selectedCount = selectedImages.size();
                needRefresh = true;
            }
        }
        // Only results that changed the selection redraw the strip and the counters.
        if (needRefresh) {
            imageScrollView.notifyDataSetChanged();
            refreshSelectedCount();
        }
    }

    private void saveImageToMediaStore() {
        // run() is called directly rather than start(), so the record and the scan request happen
        // on the calling thread before selectedCount is incremented.
        new SaveImageThread(this).run();
    }

    /**
     * The position must be a valid index into selectedImages. The list and the count drop
     * together, and then the strip and counters are redrawn.
     */
    void removeImage(int position) {
        selectedImages.remove(position);
        selectedCount--;
        imageScrollView.notifyDataSetChanged();
        refreshSelectedCount();
    }

    private class TopicTextWatcher implements TextWatcher {
        int lastLength = 0;
        private int position;

        public TopicTextWatcher() {
        }

        public TopicTextWatcher(int position) {
            this.position = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Records the trimmed length before the edit, so afterTextChanged can tell when the
            // field switched between empty and non-empty.
            lastLength = (s.toString().trim()).length();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            int currentLength = s.toString().trim().length();
            // Typing the first non-space character (0 to 1) or deleting the last one (1 to 0)
            // triggers a refresh; going from 3 to 4 does not. While the text contains an @, every
            // edit triggers a refresh.
            if (lastLength == 0 && currentLength > 0 || lastLength > 0 && currentLength == 0 || s.toString().contains("@")) {
                refreshSelectedCount();
            }
        }
    }

    protected void onEmptyAreaClick() {

    }

    /*
     * 带动画的隐藏
     *
     */
    protected void hideWithAnimation() {
        if (!isAnimating) {
            hideKeyboard();
            // The listener sets isAnimating on start, and at the end finishes the host activity
            // and clears the flag.
            slideOutAnimation.setAnimationListener(new HideAnimationListener(this));
            contentView.startAnimation(slideOutAnimation);
        }
    }

    @Override
    public void onDestroy() {
        // selectedCount is static, so it is reset here; otherwise the next compose screen would
        // start with this screen's count.
        selectedCount = 0;
        selectedImages.clear();
        super.onDestroy();
    }

}
