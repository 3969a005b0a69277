/*
 * Shows the notice carried by a chat attachment as a compact card: an optional thumbnail, a title,
 * the content, a coloured "来自-" source line and a fallback "通知" tag. Construction inflates the
 * layout and binds its views through initView(Context) and bindViews, which subclasses override to
 * swap the layout. bindAttachment then validates the attachment, calls setData to fill the views,
 * and attaches NoticeClickListener and NoticeLongClickListener, which read the context and the
 * long-click callback back from this view. resizeImageUrl rewrites the first image URL so that it
 * asks for a thumbnail sized to the view.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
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
import com.elnoren.mobile.shuxiangjinghu.notify.NoticeInfo;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.util.DensityUtil;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NoticeAttachmentView extends ViewAttachment {

    protected Context context;
    protected LayoutInflater inflater;

    protected TextView titleView;
    protected TextView contentTextView;
    protected ImageView imageView;
    private ImageLoader2 imageLoader = ImageLoader2.getInstance();
    private TextView groupView;
    private TextView tagView;
    protected View container;

    public NoticeAttachmentView(Context context) {
        super(context);

        initView(context);
    }

    public NoticeAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    protected void initView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.view_attachment_topic, null);
        contentView.setMinimumHeight(DensityUtil.dp2px(this.context, 70.0F));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(contentView, lp);
        // addView must come first, because bindViews looks up the tag view through this view's own
        // findViewById rather than on contentView.
        bindViews(contentView);
    }


    protected void bindViews(View contentView) {
        imageView = ((ImageView) contentView.findViewById(R.id.ivImage));
        titleView = ((TextView) contentView.findViewById(R.id.tvTitle));
        contentTextView = ((TextView) contentView.findViewById(R.id.tvContent));
        groupView = ((TextView) contentView.findViewById(R.id.tvGroup));
        tagView = (TextView) findViewById(R.id.tv_tag);
        container = contentView.findViewById(R.id.rlcontainer);
    }

    @Override
    public void bindAttachment(Attachment attachment, boolean needLongClick) {

        // Only attachments of type 8 that carry a notice are rendered. Any other input, including
        // null, hides the card and removes its handlers so that listeners from an earlier bind do
        // not stay attached.
        if (attachment != null && attachment.getAttachmentType() == 8 && attachment.getAtt_notice() != null) {

            final NoticeInfo notice = attachment.getAtt_notice();
            contentView.setVisibility(View.VISIBLE);

            setData(notice);
            // The tap and long-press handlers are both attached only when needLongClick is true.
            // Otherwise the card is shown, but any listeners from a previous bind are left as they
            // were.
            if (needLongClick) {
                contentView.setOnClickListener(new NoticeClickListener(this, notice));
                contentView.setOnLongClickListener(new NoticeLongClickListener(this));
            }
        } else {
            contentView.setVisibility(View.GONE);
            contentView.setOnClickListener(null);
            contentView.setOnLongClickListener(null);
            if (groupView != null) {
                groupView.setOnClickListener(null);
                groupView.setOnLongClickListener(null);
            }
        }
    }

    /**
     * Applies night-aware colours through SkinManager. It dereferences the views bound by
     * bindViews, so it only works after construction.
     */
    public void initView() {
        container.setBackgroundResource(SkinManager.getNightResId(context, R.drawable.bg_circle_border_ff0099ff));
        titleView.setTextColor(SkinManager.getNightColor(context, R.color.textcolor_black));
        contentTextView.setTextColor(SkinManager.getNightColor(context, R.color.CommentTextColor2));
    }

    /**
     * Maps the tag to a label: "topicDiscuss" gives "话题", "homework" gives "作业", and any other
     * tag, including null, gives "通知".
     */
    public String getTypeLabel(NoticeInfo notice) {
        String ret = "通知";
        if("topicDiscuss".equals(notice.getTag())) {
            ret = "话题";
        } else if("homework".equals(notice.getTag())) {
            ret = "作业";
        }
        return ret;
    }

    protected void setData(NoticeInfo notice) {

        String imgUrl = null;
        // Only the first image is shown.
        if (notice.getImgs() != null && !notice.getImgs().isEmpty()) {
            imgUrl = notice.getImgs().get(0).getImgUrl();
            imgUrl = resizeImageUrl(imgUrl);
        }

        // A missing or empty first URL hides the thumbnail. Otherwise the resized URL is loaded
        // into imageView, with a transparent resource and a default-image resource passed along.
        if (StringUtils.isEmpty(imgUrl)) {
            imageView.setVisibility(View.GONE);
        } else {
            ErrorUtils.loadImage(
                    context,
                    imageView,
                    imgUrl,
                    android.R.color.transparent,
                    R.drawable.ic_default_image);
            imageView.setVisibility(View.VISIBLE);
        }

        if (StringUtils.isEmpty(notice.getTitle())) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(notice.getTitle());
            titleView.setVisibility(View.VISIBLE);
        }

        if (StringUtils.isEmpty(notice.getContent())) {
            contentTextView.setVisibility(View.GONE);
        } else {
            contentTextView.setText(notice.getContent());
            contentTextView.setVisibility(View.VISIBLE);
        }

        // When images exist but there is neither a title nor content, the title slot shows "图片"
        // instead. This applies even when the first URL was empty and the thumbnail is hidden.
        if (notice.getImgs() != null && !notice.getImgs().isEmpty() && StringUtils.isEmpty(notice.getTitle()) && StringUtils.isEmpty(notice.getContent())) {
            titleView.setText("图片");
            titleView.setVisibility(View.VISIBLE);
        }

        groupView.setVisibility(View.VISIBLE);
        String text = "来自-" + getTypeLabel(notice);
        SpannableString ss = new SpannableString(text);
        // The prefix is coloured gray and the label blue. For "来自-作业", the gray span covers
        // indices 0 to 3 and the blue span covers 3 to 5.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF999999")), 0, "来自-".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0066CC")), "来自-".length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        groupView.setText(ss);

        // Given the "图片" fallback above, the "通知" tag appears only when there are no images, no
        // title and no content.
        if ((imageView.getVisibility() == View.GONE) &&
                titleView.getVisibility() == View.GONE &&
                contentTextView.getVisibility() == View.GONE) {
            tagView.setText("通知");
            tagView.setVisibility(View.VISIBLE);
        } else {
            tagView.setVisibility(View.GONE);
        }
    }

    // Rewrites the image URL so the server returns a thumbnail sized for this view.
    private String resizeImageUrl(String imgUrl) {
        // The target width is 68dp converted to pixels. The height follows the aspect ratio from
        // the URL's rw and rh parameters, or equals the width when either one is missing, zero or
        // unparsable.
        int destWidth = DensityUtil.dp2px(context, 68.0F),
            destHeight = 0,
            imgWidth = 0,
            imgHeight = 0;

        if (!StringUtils.isEmpty(imgUrl)) {
            try {
                String value = HttpUtils.getUrlParameter(imgUrl, "rw");
                if (!StringUtils.isEmpty(value)) {
                    imgWidth = Integer.parseInt(value);
                }

                value = HttpUtils.getUrlParameter(imgUrl, "rh");
                if (!StringUtils.isEmpty(value)) {
                    imgHeight = Integer.parseInt(value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (imgWidth != 0 && imgHeight != 0) {
                // This uses integer arithmetic. With destWidth 204, rw=800 and rh=600, 204*600/800
                // gives 153, so the size token becomes "204_153Q50".
                destHeight = Math.round(destWidth * imgHeight / imgWidth);
            } else {
                destHeight = destWidth;
            }
            // In a URL containing "origin", that word is replaced by the size token. In a URL
            // containing "star3", the first existing width_height token, plus any trailing
            // characters from the two bracket classes, is replaced instead. Any other URL is
            // returned unchanged.
            if (imgUrl.contains("origin")) {
                imgUrl = imgUrl.replace("origin", destWidth + "_" + destHeight + "Q50");
            } else if (imgUrl.contains("star3")) {
                Pattern pattern = Pattern.compile("[1-9][0-9]+_[1-9][0-9]+[c|f]*[Q50]*");
                Matcher matcher = pattern.matcher(imgUrl);
                imgUrl = matcher.replaceFirst(destWidth + "_" + destHeight + "Q50");
            }
        }
        return imgUrl;
    }
}
