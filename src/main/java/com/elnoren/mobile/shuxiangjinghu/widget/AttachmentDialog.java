package com.elnoren.mobile.shuxiangjinghu.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.fanzhou.common.ImageItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Confirms sending an attachment (or a picture or a text) to someone: shows what is sent and lets
 * the user add words and pictures. Pictures come back through handleActivityResult.
 */
public class AttachmentDialog extends ConfirmDialog {

    /** Request code of the picture picker the dialog opens. */
    public static final int REQUEST_PICK_IMAGE = 2046;

    private final Context context;
    private Attachment attachment;
    private String title;
    private String summary;
    private boolean option;
    private final List<ImageItem> images = new ArrayList<>();

    public AttachmentDialog(Context context) {
        super(context);
        this.context = context;
    }

    public AttachmentDialog setHeader(String header) {
        this.title = header;
        setTitleText(header);
        return this;
    }

    @Override
    public ConfirmDialog setTitleText(CharSequence text) {
        this.title = text == null ? null : text.toString();
        return super.setTitleText(text);
    }

    public String getTitle() {
        return title;
    }

    /** The attachment to send; the dialog gets a field for the words that go with it. */
    public AttachmentDialog setAttachment(Attachment attachment, boolean editable) {
        this.attachment = attachment;
        summary = "[附件]";
        showSummary();
        setInputText("");
        return this;
    }

    public Attachment getAttachment() {
        return attachment;
    }

    /** A picture to send (its local path). */
    public AttachmentDialog setImagePath(String path) {
        summary = "[图片]";
        showSummary();
        setInputText("");
        return this;
    }

    private void showSummary() {
        String text = summary == null ? "" : summary;
        if (!images.isEmpty()) {
            text += "  +" + images.size() + "张图片";
        }
        setMessage(text);
    }

    /** Opens the picture picker of the system; the picture is added in handleActivityResult. */
    public void pickImage() {
        if (context instanceof Activity) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            ((Activity) context).startActivityForResult(intent, REQUEST_PICK_IMAGE);
        }
    }

    /** Adds the picture the picker returned. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != Activity.RESULT_OK || data == null
                || data.getData() == null) {
            return;
        }
        String path = pathOf(data.getData());
        if (path != null) {
            ImageItem item = new ImageItem();
            item.setImagePath(path);
            images.add(item);
            showSummary();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        handleActivityResult(requestCode, resultCode, data);
    }

    private String pathOf(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return uri.toString();
    }

    /** The words typed in the dialog. */
    public String getDescription() {
        return getInputText();
    }

    public String getMessage() {
        return getInputText();
    }

    public String getContent() {
        return getInputText();
    }

    /** The pictures added in the dialog. */
    public List<ImageItem> getImages() {
        return new ArrayList<>(images);
    }

    public List<ImageItem> getImageItems() {
        return getImages();
    }

    public List<ImageItem> getAttachments() {
        return getImages();
    }

    public void setOption(boolean option) {
        this.option = option;
    }

    public boolean getOption() {
        return option;
    }
}
