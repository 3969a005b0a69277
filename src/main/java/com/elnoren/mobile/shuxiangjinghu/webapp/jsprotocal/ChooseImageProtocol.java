/*
 * Lets the page pick images when it sends CLIENT_CHOOSE_IMAGE, using a bottom PopupWindow that
 * offers camera, album and cancel. The singleImage option, set per request, decides the path. In
 * single mode a camera shot goes to the system crop screen, and an album pick is loaded through
 * ImageLoader2 with PickedImageListener. In multi mode the shot, or the album's returned list,
 * fills selectedImages. Camera, multi-pick and crop results all end in ImageResultTask. Hiding the
 * menu runs through a slide-out animation with MenuAnimationListener, and the animating flag
 * shared with that listener blocks a second hide while one is running.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.PopupWindow;

import com.elnoren.core.util.PopupManager;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.ui.AlbumActivity;
import com.elnoren.util.StoragePaths;
import com.fanzhou.common.ImageItem;
import com.fanzhou.image.loader.DisplayOptions;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.ui.WebClient;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.ToastUtils;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class ChooseImageProtocol extends BaseJsClient implements View.OnClickListener {
    private static final int REQUEST_CAMERA = 0xff51;
    private static final int REQUEST_PICK = 0xff52;
    private static final int REQUEST_CROP = 0xff53;
    private static final int THUMB_SIZE = 180;
    /**
     * Target longest edge, in pixels, that compressImage scales toward; it is public, so other
     * classes can read it.
     */
    public static final int MAX_COMPRESS_SIZE = 850;
    private static final int CROP_OUTPUT_SIZE = 1024;

    private File cameraFile;
    private File cropFile;
    private View menuView;
    private Handler handler = new Handler();
    /**
     * The default of 9 is replaced in the constructor by the img_choose_maxSize resource, which
     * AlbumActivity receives as imgMaxSize.
     */
    private int maxImageCount = 9;
    /**
     * Shared by openCamera and cropImage; each overwrites it with a fresh timestamp name.
     */
    private String cameraFileName;
    List<ImageItem> selectedImages;
    PopupWindow menuWindow;
    View menuButtons;
    private Animation showAnimation, hideAnimation;
    /**
     * Set and cleared by MenuAnimationListener during the hide animation; showMenu(false) ignores
     * calls while it is true.
     */
    boolean animating = false;
    /**
     * Keeps its value from the previous request when params are null or not valid JSON, since
     * onRequest assigns it only after a successful parse; a parsed object without singleImage
     * gives false, selecting multi mode.
     */
    private boolean singleImage = false;

    private ImageLoader2 imageLoader = ImageLoader2.getInstance();

    public ChooseImageProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        actionName = "CLIENT_CHOOSE_IMAGE";
        maxImageCount = activity.getResources().getInteger(R.integer.img_choose_maxSize);
        showAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_bottom);
        hideAnimation = AnimationUtils.loadAnimation(activity, R.anim.slide_out_bottom);
        initMenu();
    }

    @Override
    public void onRequest(String params) {
        if (params != null) {
            try {
                JSONObject json = new JSONObject(params);
                singleImage = json.optBoolean("singleImage");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        startChoose();
    }

    private void startChoose() {
        registerForResult();
        // Each request starts with a new empty list, so images from an earlier request are not
        // carried over.
        selectedImages = new ArrayList<ImageItem>();
        showMenu(true);
    }

    @SuppressWarnings("deprecation")
    public void initMenu() {
        menuWindow = new PopupWindow(activity);
        menuView = activity.getLayoutInflater().inflate(R.layout.choosemenuview, null);
        menuButtons = menuView.findViewById(R.id.menuBtns);

        // setOutsideTouchable closes the popup on touches outside it; on older platforms this also
        // needs a background drawable, so an empty BitmapDrawable is set.
        menuWindow.setWidth(LayoutParams.MATCH_PARENT);
        menuWindow.setHeight(LayoutParams.WRAP_CONTENT);
        menuWindow.setBackgroundDrawable(new BitmapDrawable());
        menuWindow.setFocusable(true);
        menuWindow.setOutsideTouchable(true);
        menuWindow.setContentView(menuView);

        Button cameraButton = (Button) menuView.findViewById(R.id.choose_camera);
        Button pickButton = (Button) menuView.findViewById(R.id.choose_pick);
        Button cancelButton = (Button) menuView.findViewById(R.id.choose_canncel);
        cameraButton.setOnClickListener(this);
        pickButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        // Clicks on rlMain act like cancel in onClick. menuBtns also gets this listener but
        // matches no branch, so taps there leave the menu open.
        menuButtons.setOnClickListener(this);
        menuView.findViewById(R.id.rlMain).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.choose_camera) {
            openCamera();
            // 210毫秒后关闭窗口
            dismissMenuDelayed();
        } else if (v.getId() == R.id.choose_pick) {
            // 从相册中选择
            if (singleImage) {
                // Single mode uses the system ACTION_PICK on external images, which returns one
                // content URI. Multi mode uses AlbumActivity, which receives the current selection
                // and the limit and returns a list under selectedBmp.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                activity.startActivityForResult(intent, REQUEST_PICK);
            } else {
                Intent intent = new Intent();
                intent.setClass(activity, AlbumActivity.class);
                intent.putExtra("selectedBmp", (Serializable) selectedImages);
                intent.putExtra("imgMaxSize", maxImageCount);
                activity.startActivityForResult(intent, REQUEST_PICK);
            }
            // 210毫秒后关闭窗口
            dismissMenuDelayed();
        } else if (v.getId() == R.id.choose_canncel || v.getId() == R.id.rlMain) {
            showMenu(false);
        }
    }

    private void showMenu(boolean visible) {
        View parent = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // Showing is skipped if the popup is already visible, so repeated requests neither stack
        // popups nor restart the slide-in.
        if (visible && !menuWindow.isShowing()) {
            menuWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            // 添加到弹出窗口管理器
            PopupManager.getInstance().add(menuWindow);
            menuButtons.startAnimation(showAnimation);
        } else if (!visible && menuWindow.isShowing() && !animating) {
            // Hiding only starts the slide-out animation; the popup itself is closed by what
            // MenuAnimationListener posts when the animation ends.
            hideAnimation.setAnimationListener(new MenuAnimationListener(this));
            menuButtons.startAnimation(hideAnimation);
        }
    }

    private void openCamera() {
        // 检查sd卡状态
        if (!android.os.Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.show(activity, R.string.msg_no_sdcard);
            return;
        }
        // 创建文件目录
        File dir = new File(StoragePaths.rootDir + "/topicimg/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // 打开相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 生成文件名
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd HHmmss");
        // Names have one-second resolution, using the pattern yyyyMMdd HHmmss followed by .jpg.
        cameraFileName = sf.format(new Date());
        cameraFileName += ".jpg";
        cameraFile = new File(dir, cameraFileName);
        // 指定输出文件路径
        Uri outputUri = Uri.fromFile(cameraFile);
        intent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
        // The camera writes the full image to cameraFile instead of returning a thumbnail, and
        // onActivityResult relies on cameraFile having been set here.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        activity.startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * The menu is hidden 210 ms after the click, on the handler created along with this object,
     * while the chosen screen starts.
     */
    private void dismissMenuDelayed() {
        handler.postDelayed(new Runnable() {

                                public void run() {
                                    showMenu(false);
                                }
                            }, 210
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        boolean shouldCopy = false;
        if (requestCode == REQUEST_CAMERA) {// 相机拍照
            // A successful shot in single mode hands the file URI to the crop screen and waits for
            // REQUEST_CROP. In multi mode the shot is added and processed at once. A cancelled or
            // failed shot changes nothing.
            if (resultCode == Activity.RESULT_OK && cameraFile != null) {
                if (singleImage) {
                    cropImage(Uri.fromFile(cameraFile).toString(), CROP_OUTPUT_SIZE, REQUEST_CROP);
                } else {
                    ImageItem imageItem = new ImageItem();
                    imageItem.setImagePath(cameraFile.getPath());
                    selectedImages.add(imageItem);
                    shouldCopy = true;
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {

            } else {
            }
        } else if (requestCode == REQUEST_PICK) {
            if (resultCode == Activity.RESULT_OK) {
                if (singleImage) {
                    if (data == null) {
                        return;
                    }
                    Uri uri = data.getData();
                    if (null == uri) {
                        return;
                    }
                    // The picked URI is loaded without memory or disk caching and
                    // PickedImageListener takes over, so this path returns without starting
                    // ImageResultTask.
                    DisplayOptions options = new DisplayOptions.DisplayOptionsBuilder().cacheInMemory(false).cacheOnDisk(false).build();
                    imageLoader.loadImage(uri.toString(), options, new PickedImageListener(this));
                    return;
                } else {
                    // The album's returned list replaces selectedImages entirely; AlbumActivity
                    // was handed the earlier list, so it decides what the new list keeps.
                    selectedImages = (List<ImageItem>) data.getSerializableExtra("selectedBmp");
                    shouldCopy = true;
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
            } else {
            }
        } else if (requestCode == REQUEST_CROP) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    return;
                }
                ImageItem imageItem = new ImageItem();
                imageItem.setImagePath(cropFile.getPath());
                selectedImages.add(imageItem);
                shouldCopy = true;
            }
        }
        // Only successes from the camera, the multi-pick and the crop reach the task; cancelled
        // results and the single-mode pick leave shouldCopy false.
        if (shouldCopy) {
            ImageResultTask task = new ImageResultTask(this);
            task.execute(new Void[0]);
        }
    }

    final void compressImage(String srcPath, String desPath) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inPreferredConfig = Bitmap.Config.RGB_565;
            // The first decode with inJustDecodeBounds only fills outWidth and outHeight, so the
            // sample size can be chosen before any pixels are loaded.
            op.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(srcPath, op);
            int maxEdgeLength = Math.max(op.outWidth, op.outHeight);
            float ratio = maxEdgeLength / (float) MAX_COMPRESS_SIZE;
            float scale;
            // The ratio of the longest edge to 850 picks a power-of-two sample size. For 4000x3000
            // the ratio is about 4.71, which gives scale 4 and a decode near 1000x750. For
            // 1200x900 the ratio is about 1.41, below 2, so the image is decoded at full size.
            if (ratio > 8) {
                scale = 16;
            } else if (ratio >= 6) {
                scale = 8;
            } else if (ratio >= 3) {
                scale = 4;
            } else if (ratio > 1.5) {
                scale = 2;
            } else {
                scale = ratio;
            }
            if (scale >= 2) {
                op.inSampleSize = (int) scale;
            }
            op.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(srcPath, op);

            ErrorUtils.saveBitmap(bitmap, desPath, Bitmap.CompressFormat.JPEG, 30);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
        } finally {
            if (bitmap != null) {
                bitmap.recycle();
            }
            System.gc();
        }
    }

    private void cropImage(String filePath, int width, int requestCode) {
        File dir = new File(StoragePaths.rootDir + "/topicimg/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        SimpleDateFormat sf = new SimpleDateFormat("yyyyMMdd HHmmss");
        cameraFileName = sf.format(new Date());
        cameraFileName += ".jpg";
        // Unlike in openCamera, the timestamp name is made before the storage check; cropFile is
        // set only once storage is known to be mounted.
        if (!android.os.Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.show(activity, R.string.msg_no_sdcard);
            return;
        }  // 指定输出文件路径
        cropFile = new File(dir, cameraFileName);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.parse(filePath), "image/*");
        intent.putExtra("crop", "true");
        // aspectX and aspectY of 1, with equal outputX and outputY, ask for a square crop of width
        // by width pixels. return-data false with EXTRA_OUTPUT asks for the result in cropFile
        // instead of in the result Intent.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", width);
        intent.putExtra("outputY", width);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());// 图片格式
        intent.putExtra("noFaceDetection", true); // 取消人脸识别
        activity.startActivityForResult(intent, requestCode);
    }
}
