/*
 * A ViewAttachment card for a cloud disk file attachment, type 18 in the code. init inflates the
 * card layout once, and bindAttachment fills it from the attachment's AttCloudDiskFile or hides it
 * for any other attachment. A tap opens the file through CloudFileClickListener, and a long press
 * goes to CloudFileLongClickListener only when the caller allows it. The static parseSize and
 * parseTime helpers turn the attachment's numeric strings into numbers; convertFileToWebFile uses
 * them, and so does the disk screen.
 */
package com.elnoren.mobile.shuxiangjinghu.clouddisk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.ViewAttachment;

/**
 * The card of a type 18 attachment, a cloud disk file: its type icon, name and size. A tap opens
 * the file's detail screen, a long press goes to the long-press callback.
 */
public class CloudFileAdapter extends ViewAttachment {
    Context context;
    /**
     * Set by setOnContentLongClickListener, wrapping the listener given there; null when no
     * listener is set.
     */
    LongClickCallback longClickCallback;
    private ImageView iconView;
    private TextView nameView;
    private TextView sizeView;

    public interface LongClickCallback {
        void onLongPress();
    }

    public CloudFileAdapter(Context context) {
        super(context);
        init(context);
    }

    public CloudFileAdapter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Runs once from each constructor, so the child views are looked up a single time and
     * bindAttachment can refill them on every bind.
     */
    private void init(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.view_attachment_cloud_file, null);
        addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        iconView = (ImageView) contentView.findViewById(R.id.ivIcon);
        nameView = (TextView) contentView.findViewById(R.id.tvName);
        sizeView = (TextView) contentView.findViewById(R.id.tvSize);
    }

    @Override
    public void bindAttachment(Attachment attachment, boolean showLongClick) {
        // Anything other than a type 18 attachment with cloud disk data hides the card and drops
        // both listeners, so a reused view does not keep reacting with a previous attachment's
        // handlers.
        if (attachment == null || attachment.getAttachmentType() != 18 || attachment.getAtt_clouddisk() == null) {
            contentView.setVisibility(View.GONE);
            contentView.setOnClickListener(null);
            contentView.setOnLongClickListener(null);
            return;
        }
        contentView.setVisibility(View.VISIBLE);
        AttCloudDiskFile file = attachment.getAtt_clouddisk();
        nameView.setText(file.getName());
        String size = file.getFileSize();
        // A ready-made fileSize text is shown as it is. Otherwise the raw byte count is formatted:
        // "1536" gives 1.5K, unparsable text becomes 0 and shows "0B", and a missing size shows
        // nothing.
        if (size == null || size.length() == 0) {
            size = file.getSize() == null ? "" : FileSizeFormatter.format(parseSize(file.getSize()));
        }
        sizeView.setText(size);
        iconView.setImageResource(CloudDiskParser.getIconRes(file.getSuffix(), file.isIsfile()));
        // The click listener is rebuilt on each bind so that it refers to the attachment now
        // shown.
        contentView.setOnClickListener(new CloudFileClickListener(this, attachment));
        if (showLongClick) {
            contentView.setOnLongClickListener(new CloudFileLongClickListener(this));
        } else {
            contentView.setOnLongClickListener(null);
        }
    }

    @Override
    public void setOnContentLongClickListener(final ContentLongClickListener listener) {
        super.setOnContentLongClickListener(listener);
        longClickCallback = listener == null ? null : new LongClickCallback() {
            @Override
            public void onLongPress() {
                listener.onContentLongClick();
            }
        };
    }

    /**
     * Null or non-numeric text gives 0 instead of throwing. Decimals are accepted, so "2048.5"
     * gives 2048.5.
     */
    public static double parseSize(String size) {
        try {
            return size == null ? 0 : Double.parseDouble(size);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Only whole numbers parse; "12.5", text and null all give 0.
     */
    public static long parseTime(String time) {
        try {
            return time == null ? 0 : Long.parseLong(time);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * The attachment's file as the detail screen takes it.
     */
    public CloudFile convertFileToWebFile(Attachment attachment) {
        // The attachment must carry cloud disk data, because src is dereferenced straight away.
        // The size is cut to whole bytes, so "1536.9" becomes 1536.
        AttCloudDiskFile src = attachment.getAtt_clouddisk();
        CloudFile file = new CloudFile();
        file.setObjectId(src.getFileId());
        file.setName(src.getName());
        file.setSize((long) parseSize(src.getSize()));
        file.setSuffix(src.getSuffix());
        file.setIcon(src.getIcon());
        file.setIsfile(src.isIsfile());
        file.setParentPath(src.getParentPath());
        file.setDownPath(src.getDownPath());
        file.setModtime(parseTime(src.getModtime()));
        file.setUid(src.getUid());
        file.setPuid(src.getPuid());
        file.setAuthor(src.getAuthor());
        file.setInfoJsonStr(src.getInfoJsonStr());
        return file;
    }
}
