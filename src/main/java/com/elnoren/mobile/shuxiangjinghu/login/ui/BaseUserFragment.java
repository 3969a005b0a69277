/*
 * The avatar flow keeps two pieces of state across activity results: cameraFile, which
 * prepareSubmit must set before onSubmitComplete launches the camera, and cropFile, which
 * startCrop sets before launching the crop. onActivityResult tells the three steps apart by
 * request code and, for each one, checks that the file or data it expects is present before
 * handing the image to ImageLoader2. A pick or photo goes to AvatarDecodeListener, and a finished
 * crop goes to AvatarSaveListener2 together with the upload file. Subclasses replace the upload
 * and its feedback by overriding the protected hooks, which the package-private relays forward to.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;

import com.elnoren.core.BaseFragment2;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.login.PhoneCheckCodeTask;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.util.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base of the user pages: the current user, a main-thread handler, and the avatar change: pick
 * from the album or take a photo, crop it square, save it and upload it. Subclasses follow the
 * upload through onAvatarSelected, onUploadProgress and onUploadComplete.
 */
public class BaseUserFragment extends BaseFragment2 {
    /**
     * Three distinct request codes let onActivityResult tell the steps apart. startCrop takes its
     * code as a parameter, and only the REQUEST_CROP_AVATAR branch reads cropFile.
     */
    static final int REQUEST_PICK_AVATAR = 65281;
    static final int REQUEST_TAKE_AVATAR = 65282;
    static final int REQUEST_CROP_AVATAR = 65283;

    protected UserInfo currentUser;
    /**
     * Filled from LoginManager.getCurrentUser on the first upload if it is still null, then reused
     * for later uploads.
     */
    UserInfo userInfo;
    /**
     * A no-argument Handler is bound to the looper of the thread that constructs the fragment, so
     * work posted to it runs on that thread.
     */
    protected Handler handler = new Handler();
    /**
     * Set by prepareSubmit; it is read both when the camera is launched and when its result
     * returns. A camera result is ignored while this is null or the file does not exist.
     */
    private File cameraFile;
    /**
     * Set by startCrop before the crop activity starts; a crop result is used only if this file
     * exists afterwards.
     */
    private File cropFile;

    /** The album/camera choice for a new avatar. */
    protected void showAvatarChooser() {
        new AlertDialog.Builder(getActivity())
                .setTitle("更换头像")
                .setItems(new String[]{"从相册选择", "拍照"}, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        // Item 0 is the album and any other index is the camera; both listeners
                        // are invoked with a null view.
                        if (which == 0) {
                            new FragmentClickListener(BaseUserFragment.this).onClick(null);
                        } else {
                            new SubmitClickListener2(BaseUserFragment.this).onClick(null);
                        }
                    }
                }).show();
    }

    /** Album: picks an image. */
    static void onConfirmClick(BaseUserFragment fragment) {
        // The picked image's URI comes back as the result's data, which onActivityResult requires
        // to be non-null.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        fragment.startActivityForResult(intent, REQUEST_PICK_AVATAR);
    }

    /** Camera: the file the photo goes to. */
    void prepareSubmit() {
        // The fixed name means each capture replaces the last one. Deleting the old file first
        // makes the exists() check in onActivityResult reflect only a photo written by this
        // capture.
        cameraFile = new File(avatarDir(), "avatar_camera.jpg");
        if (cameraFile.exists()) {
            cameraFile.delete();
        }
    }

    /** Camera: takes the photo into the file prepared. */
    static void onSubmitComplete(BaseUserFragment fragment) {
        // prepareSubmit must run first so that cameraFile names the target. With EXTRA_OUTPUT the
        // camera writes the full image to that file rather than returning a thumbnail in the
        // result.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fragment.cameraFile));
        fragment.startActivityForResult(intent, REQUEST_TAKE_AVATAR);
    }

    /**
     * Uses the external app cache when there is one, otherwise the internal cache;
     * getExternalCacheDir returns null when external storage is unavailable.
     */
    private File avatarDir() {
        File dir = getActivity().getExternalCacheDir();
        if (dir == null) {
            dir = getActivity().getCacheDir();
        }
        return dir;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, capture or crop returns here and leaves the files alone.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_PICK_AVATAR && data != null && data.getData() != null) {
            // The image is decoded once to choose the crop size.
            ImageLoader2.getInstance().loadImage(data.getData().toString(), new AvatarDecodeListener(this));
        } else if (requestCode == REQUEST_TAKE_AVATAR && cameraFile != null && cameraFile.exists()) {
            // The photo is read from the file written through EXTRA_OUTPUT; the result intent is
            // not used.
            ImageLoader2.getInstance().loadImage(Uri.fromFile(cameraFile).toString(), new AvatarDecodeListener(this));
        } else if (requestCode == REQUEST_CROP_AVATAR && cropFile != null && cropFile.exists()) {
            // The cropped image is loaded again and handed over with a separate upload file,
            // passed both as a File and as its absolute path.
            File avatarFile = new File(avatarDir(), "avatar_upload.jpg");
            ImageLoader2.getInstance().loadImage(Uri.fromFile(cropFile).toString(),
                    new AvatarSaveListener2(this, avatarFile, avatarFile.getAbsolutePath()));
        }
    }

    /**
     * Requests a square crop (aspect 1:1, output size by size, so size 200 gives 200×200). With
     * return-data false, the result is written as JPEG to cropFile instead of coming back inside
     * the intent.
     */
    static void startCrop(BaseUserFragment fragment, String imageUri, int size, int requestCode) {
        // Each crop reuses the same file name in the avatar directory, replacing the previous
        // crop.
        fragment.cropFile = new File(fragment.avatarDir(), "avatar_crop.jpg");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(Uri.parse(imageUri), "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(fragment.cropFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Writes the bitmap as JPEG at the given quality (0 to 100), replacing the file. An
     * IOException is only printed and is not reported to the caller; the stream is closed in
     * finally either way.
     */
    void saveBitmap(Bitmap bitmap, File file, int quality) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Forwards straight to onAvatarSelected, so a subclass that overrides that method takes over
     * the upload.
     */
    static void uploadAvatarAsync(BaseUserFragment fragment, String filePath) {
        fragment.onAvatarSelected(filePath);
    }

    /** Uploads the saved avatar of the current user. */
    protected void onAvatarSelected(String filePath) {
        LoginManager loginManager = LoginManager.getInstance(getActivity());
        // An already-set userInfo is kept; LoginManager is asked only when the field is still
        // null.
        if (userInfo == null) {
            userInfo = loginManager.getCurrentUser();
        }
        PhoneCheckCodeTask task = new PhoneCheckCodeTask(getActivity());
        task.setListener(new AvatarUploadTask(this, filePath, loginManager));
        // The task gets two parameters, the user id and the file path, and AvatarUploadTask is
        // registered as its listener.
        task.execute(new String[]{userInfo.getId(), filePath});
    }

    /**
     * A package-private relay to the overridable progress hook.
     */
    void setUploadProgress(int progress) {
        onUploadProgress(progress);
    }

    /**
     * Empty in the base, so progress is dropped unless a subclass overrides this.
     */
    protected void onUploadProgress(int progress) {
    }

    void showMessage(String message, boolean success) {
        onUploadComplete(message, success);
    }

    /** The message of the finished upload; shown as a toast unless a subclass shows it. */
    protected void onUploadComplete(String message, boolean success) {
        // isAdded skips a fragment that is no longer attached to its activity, and a null message
        // shows nothing.
        if (isAdded() && message != null) {
            ToastUtils.showText(getActivity(), message);
        }
    }

    /**
     * Creates any missing parent directories, then copies in 8 KB chunks until read returns -1. An
     * IOException is printed, so the copy can stop part way without the caller knowing, and both
     * streams are closed in finally.
     */
    static void copyFile(File sourceFile, File targetFile) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File parent = targetFile.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            in = new FileInputStream(sourceFile);
            out = new FileOutputStream(targetFile);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
