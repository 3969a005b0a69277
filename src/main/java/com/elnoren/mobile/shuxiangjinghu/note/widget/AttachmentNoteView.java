/*
 * Renders a note-type attachment as a compact card inside the contentView inherited from
 * ViewAttachment. The constructor inflates the card layout and binds its child views.
 * bindAttachment then fills in the cover image, title, text and creator, falls back to a
 * placeholder title or a tag when parts are missing, and wires tap and long-press listeners that
 * open the note or forward to the view's long-click listener. The no-argument initView applies
 * night-mode skin resources and relies on the views the constructor has already bound. getCoverUrl
 * asks the server for a thumbnail sized to the 68dp image slot.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.ViewAttachment;
import com.elnoren.mobile.shuxiangjinghu.main.SkinManager;
import com.elnoren.mobile.shuxiangjinghu.note.AttNote;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.util.DensityUtil;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AttachmentNoteView extends ViewAttachment {

    private ImageLoader2 imageLoader = ImageLoader2.getInstance();

    private ImageView imageView;
    private TextView titleView;
    /** The text line inside the inherited contentView card root. */
    private TextView contentTextView;
    private TextView groupView;
    private TextView tagView;
    private View containerView;

    private LayoutInflater inflater;
    private Context context;


    public AttachmentNoteView(Context context) {
        super(context);
        initView(context);
    }

    public AttachmentNoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Inflated with no parent, then added at full width and wrap-content height, with a
        // minimum height of 70dp.
        contentView = inflater.inflate(R.layout.view_attachment_note, null);
        contentView.setMinimumHeight(DensityUtil.dpToPx(this.context, 70.0F));
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(contentView, containerParams);
        // Looks the child views up inside contentView, so this must follow the inflate, or every
        // field stays null.
        bindViews(contentView);
    }

    private void bindViews(View view) {
        imageView = (ImageView) view.findViewById(R.id.ivImage);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        contentTextView = (TextView) view.findViewById(R.id.tvContent);
        groupView = (TextView) view.findViewById(R.id.tvGroup);
        tagView = (TextView) view.findViewById(R.id.tv_tag);
        containerView = view.findViewById(R.id.rlcontainer);
    }

    @Override
    public void bindAttachment(Attachment att, boolean hasOnClickListener) {
        // Only attachments of type 2 that carry a note object are drawn. Anything else hides the
        // card and clears the listeners an earlier bind may have set.
        if (att != null && att.getAttachmentType() == 2 && att.getAtt_note() != null) {
            contentView.setVisibility(VISIBLE);
            final AttNote attachmentNote = att.getAtt_note();
            // Null when the note has no images, which hides the image slot below.
            String imageUrl = getCoverUrl(attachmentNote);
            if (StringUtils.isEmpty(imageUrl)) {
                imageView.setVisibility(GONE);
            } else {
                ErrorUtils.loadImageWithPlaceholder(context, imageView, imageUrl,
                        android.R.color.transparent, R.drawable.ic_default_image);
                imageView.setVisibility(VISIBLE);
            }
            if (StringUtils.isEmpty(attachmentNote.getTitle())) {
                titleView.setVisibility(GONE);
            } else {
                titleView.setText(attachmentNote.getTitle());
                titleView.setVisibility(VISIBLE);
            }
            if (StringUtils.isEmpty(attachmentNote.getContentTxt())) {
                contentTextView.setVisibility(GONE);
            } else {
                contentTextView.setText(attachmentNote.getContentTxt());
                contentTextView.setVisibility(VISIBLE);
            }

            // A note with images but neither a title nor text gets a fixed placeholder title. This
            // step comes after the title branch, so it overrides the hidden state set there.
            if (attachmentNote.getImages() != null && !attachmentNote.getImages().isEmpty() &&
                    StringUtils.isEmpty(attachmentNote.getTitle()) && StringUtils.isEmpty(attachmentNote.getContentTxt())) {
                titleView.setText("图片");
                titleView.setVisibility(VISIBLE);
            }

            groupView.setText(attachmentNote.getCreatorName());
            groupView.setVisibility(VISIBLE);
            // With no image, title or text left visible the card would be blank, so a fixed tag
            // text is shown instead. For example, a note with no images, no title and empty text
            // shows only the tag and the creator line.
            if (imageView.getVisibility() == GONE && titleView.getVisibility() == GONE && contentTextView.getVisibility() == GONE) {
                tagView.setText("笔记");
                tagView.setVisibility(VISIBLE);
            } else {
                tagView.setVisibility(GONE);
            }
            
            // Listeners are set only when the caller asks for them, and each bind creates new ones
            // that hold the current note.
            if (hasOnClickListener) {
                contentView.setOnClickListener(new AttachmentNoteClickListener(this, attachmentNote));

                contentView.setOnLongClickListener(new AttachmentNoteLongClickListener(this));
            }
        } else {
            contentView.setVisibility(GONE);
            contentView.setOnClickListener(null);
            contentView.setOnLongClickListener(null);
            groupView.setOnClickListener(null);
            groupView.setOnLongClickListener(null);
        }
    }

    /**
     * Applies night-mode background and text colors through SkinManager. Call it only after
     * construction, because it uses containerView, titleView and contentTextView, which are bound
     * there.
     */
    public void initView() {
        containerView.setBackgroundResource(SkinManager.getNightResId(context, R.drawable.bg_circle_border_ff0099ff));
        titleView.setTextColor(SkinManager.getNightColor(context, R.color.textcolor_black));
        contentTextView.setTextColor(SkinManager.getNightColor(context, R.color.CommentTextColor2));

    }

    // Rewrites the first image URL to ask for a thumbnail sized to the view
    private String getCoverUrl(AttNote attNote) {
        int width = 0;
        int height = 0;
        // The target width is 68dp converted to pixels, and the height follows the source aspect
        // ratio taken from the rw and rh URL parameters.
        int crtW = DensityUtil.dpToPx(context, 68.0F);
        int crtH = 0;

        String imageUrl = null;
        if (attNote.getImages() != null && !attNote.getImages().isEmpty()) {
            imageUrl = attNote.getImages().get(0);
            if (!StringUtils.isEmpty(imageUrl)) {

                // A parse failure is caught and leaves any dimension not yet parsed at 0, which
                // leads to a square size below. Because rw is read first, a bad rw leaves both
                // values at 0.
                try {
                    String rW = HttpUtils.getUrlParam(imageUrl, "rw");
                    if (!StringUtils.isEmpty(rW)) {
                        width = Integer.parseInt(rW);
                    }
                    String rH = HttpUtils.getUrlParam(imageUrl, "rh");
                    if (!StringUtils.isEmpty(rH)) {
                        height = Integer.parseInt(rH);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Worked example: at 2 px per dp, crtW is 136. With rw=400 and rh=300, 300*136 is
                // 40800, and integer division by 400 gives 102, so the size becomes 136_102. If
                // either value is missing, the size is 136_136.
                if(width != 0 && height != 0){
                    crtH = Math.round(height * crtW / width);
                }else{
                    crtH = crtW;
                }

                // In URLs containing origin, that word is swapped for the size plus Q50. In star3
                // URLs, the first size token is replaced instead: two numbers of at least two
                // digits joined by an underscore, with optional suffix characters. Any other URL
                // is returned unchanged.
                if (imageUrl.contains("origin")) {
                    imageUrl = imageUrl.replace("origin", crtW + "_" + crtH + "Q50");
                } else if (imageUrl.contains("star3")) {
                    Pattern patt = Pattern.compile("[1-9][0-9]+_[1-9][0-9]+[c|f]*[Q50]*");
                    Matcher matcher = patt.matcher(imageUrl);
                    imageUrl = matcher.replaceFirst(crtW + "_" + crtH + "Q50");
                }
            }
        }

        // Null when the note has no images. An empty first entry is returned unchanged.
        return imageUrl;
    }
}
