/*
 * Turns what the user picked for a page into a message for the page's script. A list of pictures
 * goes whole to ImageCopyTask. Cloud files, notes and resources are each converted by
 * ForwardHelper against the current user, and send serializes the ones that remain.
 * HighCompressImage is the resizing step for pictures and catches its own out-of-memory errors
 * instead of throwing them.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.elnoren.mobile.shuxiangjinghu.forward.ForwardCloudFile;
import com.elnoren.mobile.shuxiangjinghu.forward.ForwardHelper;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.note.Note;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.common.ImageItem;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.util.ErrorUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends what the user picked in the attachment bar to the page: pictures are compressed and sent
 * one by one as base64 (ImageCopyTask); notes, resources and cloud files become attachments and
 * go back together as {"attachments":[...]} under the protocol's callback name.
 */
public class AttachmentSender {
    /**
     * The longest edge, in pixels, a compressed picture may have; both the power-of-two sampling
     * and the exact scaling aim at it.
     */
    private static final int MAX_IMAGE_EDGE = 1080;
    private final Activity activity;

    public AttachmentSender(Activity activity) {
        this.activity = activity;
    }

    /**
     * Pictures (ImageItem) or cloud disk files (ForwardCloudFile).
     */
    public void sendAttachments(ArrayList<?> items, JsAttachProtocol protocol) {
        // A null or empty selection sends nothing, so the page gets no callback at all.
        if (items == null || items.isEmpty()) {
            return;
        }
        // The first item decides the path: a list that starts with an ImageItem goes whole to
        // ImageCopyTask.
        if (items.get(0) instanceof ImageItem) {
            new ImageCopyTask(this, protocol, items).execute();
            return;
        }
        UserInfo user = LoginManager.getInstance(activity).getCurrentUser();
        List<Attachment> attachments = new ArrayList<Attachment>();
        for (Object item : items) {
            // Only ForwardCloudFile items are converted here; anything else in a list that is not
            // pictures is skipped.
            if (item instanceof ForwardCloudFile) {
                attachments.add(ForwardHelper.toAttachment((ForwardCloudFile) item, user));
            }
        }
        send(attachments, protocol);
    }

    public void sendNotes(ArrayList<?> notes, JsAttachProtocol protocol) {
        UserInfo user = LoginManager.getInstance(activity).getCurrentUser();
        List<Attachment> attachments = new ArrayList<Attachment>();
        for (Object note : notes) {
            if (note instanceof Note) {
                // A note that converts to null is left out rather than sent as an empty entry.
                Attachment attachment = ForwardHelper.toAttachment(activity, (Note) note, user);
                if (attachment != null) {
                    attachments.add(attachment);
                }
            }
        }
        send(attachments, protocol);
    }

    public void sendResources(ArrayList<?> resources, JsAttachProtocol protocol) {
        UserInfo user = LoginManager.getInstance(activity).getCurrentUser();
        List<Attachment> attachments = new ArrayList<Attachment>();
        for (Object resource : resources) {
            if (resource instanceof Resource) {
                Attachment attachment = ForwardHelper.toAttachment((Resource) resource, user);
                if (attachment != null) {
                    attachments.add(attachment);
                }
            }
        }
        send(attachments, protocol);
    }

    private void send(List<Attachment> attachments, JsAttachProtocol protocol) {
        // An empty list, for example after every item was filtered out, sends nothing instead of
        // an empty array.
        if (attachments.isEmpty()) {
            return;
        }
        try {
            JSONObject resultJson = new JSONObject();
            // JsonHelper's output is parsed back into a JSONArray so the attachments nest as an
            // array, not as a quoted string.
            resultJson.put("attachments", new org.json.JSONArray(JsonHelper.getInstance().toJson(attachments)));
            protocol.sendResult(resultJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes srcPath as a JPEG of at most 1080 px on its longer edge, quality 60, to destPath.
     */
    public void HighCompressImage(String srcPath, String destPath) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options op = new BitmapFactory.Options();
            op.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(srcPath, op);
            int edge = Math.max(op.outWidth, op.outHeight);
            int sample = 1;
            // Doubles the sample size while the halved edge stays at or above 1080. For a
            // 4000x3000 picture, 4000/2=2000 passes and sample becomes 2, then 4000/4=1000 fails,
            // so the picture decodes at sample 2, about 2000x1500.
            while (edge / (sample * 2) >= MAX_IMAGE_EDGE) {
                sample *= 2;
            }
            op.inJustDecodeBounds = false;
            op.inSampleSize = sample;
            bitmap = BitmapFactory.decodeFile(srcPath, op);
            if (bitmap != null) {
                int decodedEdge = Math.max(bitmap.getWidth(), bitmap.getHeight());
                // Sampling only reaches powers of two, so an exact scale follows: 2000x1500
                // becomes 2000*1080/2000=1080 by 1500*1080/2000=810. Math.max keeps a very thin
                // side at least 1 px.
                if (decodedEdge > MAX_IMAGE_EDGE) {
                    Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                            Math.max(1, bitmap.getWidth() * MAX_IMAGE_EDGE / decodedEdge),
                            Math.max(1, bitmap.getHeight() * MAX_IMAGE_EDGE / decodedEdge), true);
                    // createScaledBitmap may return the same bitmap, and recycling it would
                    // destroy the one about to be saved.
                    if (scaled != bitmap) {
                        bitmap.recycle();
                        bitmap = scaled;
                    }
                }
                ErrorUtils.saveBitmap(bitmap, destPath, Bitmap.CompressFormat.JPEG, 60);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            // Recycles whichever bitmap is current, after a save as well, so its pixel memory is
            // freed on every path.
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
    }
}
