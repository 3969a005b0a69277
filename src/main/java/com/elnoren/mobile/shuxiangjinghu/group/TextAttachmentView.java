/*
 * Renders a forwarded topic attachment (type 1) as a card with an optional thumbnail, title and
 * content, plus a "来自-" line naming the topic's group. init inflates the layout once and caches
 * the child views; bindAttachment then fills or hides each part and can be called again on the
 * same view. Clicks on the card open the topic through TopicClickListener, clicks on the group
 * line open the group chat, and long clicks reach the inherited longClickListener. initView
 * applies night-mode colours apart from binding.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.main.SkinManager;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.util.DensityUtil;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextAttachmentView extends ViewAttachment {
    /**
     * Protected so that listeners in this package, such as TopicClickListener, can check whether
     * it is an Activity.
     */
    protected Context context;
    private LayoutInflater inflater;
    protected ImageLoader2 imageLoader = ImageLoader2.getInstance();

    private ImageView imageView;
    private TextView tagView;

    private TextView titleView;
    private TextView contentTextView;
    private TextView groupView;
    private View containerView;

    public TextAttachmentView(Context context) {
        super(context);
        init(context);
    }

    public TextAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflates without a parent, then adds the result with match-parent width and wrap-content
     * height to the inherited contentView field.
     */
    private void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.view_attachment_topic, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(contentView, lp);
        bindViews(contentView);
    }

    private void bindViews(View contentView) {
        tagView = contentView.findViewById(R.id.tv_tag);
        imageView = contentView.findViewById(R.id.ivImage);
        titleView = contentView.findViewById(R.id.tvTitle);
        contentTextView = contentView.findViewById(R.id.tvContent);
        groupView = contentView.findViewById(R.id.tvGroup);
        containerView = contentView.findViewById(R.id.rlcontainer);
    }

    @Override
    public void bindAttachment(Attachment attachment, boolean processClickEvent) {
        // Anything but a type-1 attachment with a topic hides the card and clears the listeners on
        // both the card and the group line.
        if (attachment == null || attachment.getAttachmentType() != 1 || attachment.getAtt_topic() == null) {
            contentView.setVisibility(View.GONE);
            contentView.setOnClickListener(null);
            contentView.setOnLongClickListener(null);
            groupView.setOnClickListener(null);
            groupView.setOnLongClickListener(null);
        } else {
            AttTopic topic = attachment.getAtt_topic();
            contentView.setVisibility(View.VISIBLE);

            String imgUrl = null;
            // Thumbnail width is 68dp in pixels; the height follows rw/rh from the url, or stays
            // square when either is missing, zero or unparsable.
            int defaultImageSize = DensityUtil.dp2px(context, 68.0F);
            // Only the first image of the topic is shown.
            if (topic.getImages() != null && !topic.getImages().isEmpty()) {
                imgUrl = topic.getImages().get(0);
                if (!StringUtils.isEmpty(imgUrl)) {
                    int rw = 0;
                    int rh = 0;
                    try {
                        String rwString = HttpUtils.getQueryParameter(imgUrl, "rw");
                        if (!StringUtils.isEmpty(rwString)) {
                            rw = Integer.parseInt(rwString);
                        }
                        String rhString = HttpUtils.getQueryParameter(imgUrl, "rh");
                        if (!StringUtils.isEmpty(rhString)) {
                            rh = Integer.parseInt(rhString);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int w = defaultImageSize;
                    int h = defaultImageSize;
                    if (rw != 0 && rh != 0) {
                        // Example: 204px wide with rw=300 and rh=600 gives h = round(600 * 204 /
                        // 300) = 408.
                        h = Math.round((float) rh * defaultImageSize / rw);
                    }
                    // Replace the size segment of the image url with the thumbnail size
                    if (imgUrl.contains("origin")) {
                        // An "origin" segment becomes, for example, "204_408Q50"; urls with
                        // neither marker keep their original size.
                        imgUrl = imgUrl.replace("origin", w + "_" + h + "Q50");
                    } else if (imgUrl.contains("star3")) {
                        // Only the first size-like token is replaced: a number of two or more
                        // digits, an underscore, another such number, then optional suffix
                        // characters such as c, f or Q50.
                        Pattern pattern = Pattern.compile("[1-9][0-9]+_[1-9][0-9]+[c|f]*[Q50]*");
                        Matcher matcher = pattern.matcher(imgUrl);
                        imgUrl = matcher.replaceFirst(w + "_" + h + "Q50");
                    }
                }
            }
            // imgUrl stays null when the topic has no images, so the image view is hidden.
            if (StringUtils.isEmpty(imgUrl)) {
                imageView.setVisibility(View.GONE);
            } else {
                ErrorUtils.loadImage(context, imageView, imgUrl, android.R.color.transparent, R.drawable.ic_default_image);
                imageView.setVisibility(View.VISIBLE);
            }

            if (StringUtils.isEmpty(topic.getTitle())) {
                titleView.setVisibility(View.GONE);
            } else {
                titleView.setText(topic.getTitle());
                titleView.setVisibility(View.VISIBLE);
            }

            if (StringUtils.isEmpty(topic.getContent())) {
                contentTextView.setVisibility(View.GONE);
            } else {
                contentTextView.setText(topic.getContent());
                contentTextView.setVisibility(View.VISIBLE);
            }

            // A topic with images but no title or content shows "图片" as its title.
            if (topic.getImages() != null && !topic.getImages().isEmpty() &&
                    StringUtils.isEmpty(topic.getTitle()) && StringUtils.isEmpty(topic.getContent())) {
                titleView.setText("图片");
                titleView.setVisibility(View.VISIBLE);
            }

            // getAtt_group() must be non-null here; the prefix is grey and the group name blue,
            // with offsets taken from the 3-character prefix.
            String source = "来自-" + topic.getAtt_group().getName();
            SpannableString spanSource = new SpannableString(source);
            spanSource.setSpan(new ForegroundColorSpan(Color.parseColor("#FF999999")), 0, "来自-".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanSource.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0066CC")), "来自-".length(), source.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            groupView.setText(spanSource);

            // The tag appears only when title, content and image are all hidden, which happens
            // only for a topic with no images, no title and no content, since images force a
            // visible title.
            if (titleView.getVisibility() == View.GONE && contentTextView.getVisibility() == View.GONE && imageView.getVisibility() == View.GONE) {
                tagView.setVisibility(View.VISIBLE);
            } else {
                tagView.setVisibility(View.GONE);
            }

            // Unlike AttachmentView6, the false branch clears listeners and clickability, so the
            // card and group line stop taking touches.
            if (processClickEvent) {
                contentView.setOnClickListener(new TopicClickListener(this, topic));
                contentView.setOnLongClickListener(new TopicLongClickListener(this));
                groupView.setOnClickListener(new TopicGroupClickListener(this, topic));
            } else {
                contentView.setOnClickListener(null);
                contentView.setOnLongClickListener(null);
                // setClickable(false) must come after setOnClickListener(null), because setting
                // any click listener, even null, makes an unclickable view clickable again; the
                // same holds for long clicks.
                contentView.setClickable(false);
                contentView.setLongClickable(false);
                groupView.setOnClickListener(null);
                groupView.setClickable(false);
                groupView.setLongClickable(false);
            }
        }
    }

    /**
     * Night-mode colours for the border, title and content; the group line's spans keep their
     * fixed colours.
     */
    public void initView() {
        this.containerView.setBackgroundResource(SkinManager.getNightResId(context, R.drawable.bg_circle_border_ff0099ff));
        this.titleView.setTextColor(SkinManager.getNightColor(context, R.color.textcolor_black));
        this.contentTextView.setTextColor(SkinManager.getNightColor(context, R.color.CommentTextColor2));
    }
}
