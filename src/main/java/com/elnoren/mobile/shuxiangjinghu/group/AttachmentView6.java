/*
 * Renders a forwarded subject attachment (attachment types 3 to 6) as one of two cards: a subject
 * card when the subject's category is 0, otherwise a chapter card with a coloured "来自-" source
 * line. init inflates the layout once and caches its child views, so bindAttachment can be called
 * again with another attachment on the same view. Clicks go through small listener classes back to
 * openSubject or openChapter, which open either a native resource or the in-app web viewer, and
 * long clicks reach the inherited longClickListener. initView applies night-mode colours apart
 * from binding.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.utils.ClickUtils;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.main.SkinManager;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceOpener;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppCommonViewer;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.util.DensityUtil;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.StringUtils;
import com.fanzhou.widget.CircleImageView;

import org.json.JSONObject;

public class AttachmentView6 extends ViewAttachment {
    /**
     * Kept for dp conversion, image loading and starting activities from the open methods.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Views of the subject card, shown only when the subject's category is 0.
     */
    private RelativeLayout subjectContainer;
    private TextView cardTitle;
    private CircleImageView subjectIcon;
    private TextView subjectTitle;
    private TextView subjectAuthor;

    /**
     * Views of the chapter card, shown for every other category.
     */
    private RelativeLayout chapterContainer;
    private TextView chapterTitle;
    private CircleImageView chapterIcon;
    private TextView chapterDescription;
    private TextView chapterSource;


    private ImageLoader2 imageLoader = ImageLoader2.getInstance();

    /**
     * Bordered container whose background initView swaps for the night-mode drawable.
     */
    private View containerView;

    /**
     * Both constructors run init, so the child views exist before any bind call.
     */
    public AttachmentView6(Context context) {
        super(context);
        init(context);
    }

    public AttachmentView6(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflates without a parent, then adds the result with match-parent width and wrap-content
     * height; contentView is the inherited field that bindAttachment shows and hides.
     */
    protected void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        contentView = inflater.inflate(R.layout.view_attachment_subject, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(contentView, lp);
        bindViews(contentView);
    }

    /**
     * Looks each child up once; findViewById returns null for an id absent from the layout, and
     * later use of that field would throw.
     */
    private void bindViews(View contentView) {
        subjectContainer = contentView.findViewById(R.id.rlSubject);
        cardTitle = contentView.findViewById(R.id.tvCardTitle);
        subjectIcon = contentView.findViewById(R.id.ivSubjectIcon);
        subjectTitle = contentView.findViewById(R.id.tvSubjectTitle);
        subjectAuthor = contentView.findViewById(R.id.tvSubjectAuthor);

        chapterContainer = contentView.findViewById(R.id.rlChapter);
        chapterTitle = contentView.findViewById(R.id.tvChapterTitle);
        chapterIcon = contentView.findViewById(R.id.ivChapterIcon);
        chapterDescription = contentView.findViewById(R.id.tvChapterDescription);
        chapterSource = contentView.findViewById(R.id.tvChapterSource);

        containerView = contentView.findViewById(R.id.rlcontainer);
    }


    /**
     * Shows the card only for attachment types 3, 4, 5 and 6 with a non-null subject; any other
     * case hides it and clears the click and long-click listeners on both the card and the source
     * line.
     */
    @Override
    public void bindAttachment(Attachment attachment, boolean processClickEvent) {
        boolean hasContent = false;
        if (attachment != null) {
            int type = attachment.getAttachmentType();
            if (type == 3 ||
                    type == 4 ||
                    type == 5 ||
                    type == 6) {
                hasContent = true;
            }
        }
        if (attachment == null || !hasContent || attachment.getAtt_subject() == null) {
            contentView.setVisibility(View.GONE);
            contentView.setOnClickListener(null);
            contentView.setOnLongClickListener(null);
            chapterSource.setOnClickListener(null);
            chapterSource.setOnLongClickListener(null);
        } else {
            contentView.setVisibility(View.VISIBLE);
            AttSubject subject = attachment.getAtt_subject();
            // Category 0 selects the subject card; every other value, negative ones included,
            // selects the chapter card.
            if (subject.getCategory() == 0) {
                subjectContainer.setVisibility(View.VISIBLE);
                chapterContainer.setVisibility(View.GONE);

                cardTitle.setText(subject.getCategoryName());
                // An empty logo hides the icon; a non-empty one is first resized to the 68dp
                // thumbnail url and loaded with R.drawable.ic_default_image passed along.
                if (StringUtils.isEmpty(subject.getSubjectLogo())) {
                    subjectIcon.setVisibility(View.GONE);
                } else {
                    String subjectLogo = subject.getSubjectLogo();
                    subjectLogo = resizeImageUrl(subjectLogo);
                    ErrorUtils.loadImage(context, subjectIcon, subjectLogo, R.drawable.ic_default_image);
                    subjectIcon.setVisibility(View.VISIBLE);
                }
                subjectTitle.setText(subject.getSubjectTitle());
                subjectAuthor.setText(subject.getSubjectDescription());

                // Listeners are only set when processClickEvent is true; this branch does not
                // clear them otherwise.
                if (processClickEvent) {
                    contentView.setOnClickListener(new SubjectClickListener(this, subject));
                    contentView.setOnLongClickListener(new SubjectLongClickListener(this));
                }
            } else {
                subjectContainer.setVisibility(View.GONE);
                chapterContainer.setVisibility(View.VISIBLE);

                chapterTitle.setText(subject.getChapterTitle());
                if (StringUtils.isEmpty(subject.getChapterLogo())) {
                    chapterIcon.setVisibility(View.GONE);
                } else {
                    String subjectLogo = subject.getChapterLogo();
                    subjectLogo = resizeImageUrl(subjectLogo);
                    ErrorUtils.loadImage(context, chapterIcon, subjectLogo, R.drawable.ic_default_image);
                    chapterIcon.setVisibility(View.VISIBLE);
                }
                chapterDescription.setText(subject.getChapterDescription());
                // The label prefers the subject title in 《》 brackets; without a title it falls
                // back to a bracketed tag by attachment type, e.g. type 4 gives "来自-[报纸]".
                String subjectNameOrType = "";
                if (!StringUtils.isEmpty(subject.getSubjectTitle())) {
                    subjectNameOrType = "《" + subject.getSubjectTitle() + "》";
                } else if (attachment.getAttachmentType() == 3) {
                    subjectNameOrType = "[专题]";
                } else if (attachment.getAttachmentType() == 6) {
                    subjectNameOrType = "[期刊]";
                } else if (attachment.getAttachmentType() == 4) {
                    subjectNameOrType = "[报纸]";
                } else if (attachment.getAttachmentType() == 5) {
                    subjectNameOrType = "[网络阅读]";
                }
                String source = "来自-" + subjectNameOrType;
                SpannableString spanSource = new SpannableString(source);
                // Span offsets come from the prefix length, 3 characters: for "来自-《X》" characters
                // 0 to 3 are grey and 3 to 6 are blue.
                spanSource.setSpan(new ForegroundColorSpan(Color.parseColor("#FF999999")), 0, "来自-".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spanSource.setSpan(new ForegroundColorSpan(Color.parseColor("#FF0066CC")), "来自-".length(), source.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Type 6 hides the source line and greys the description instead; that grey
                // replaces any colour initView set earlier.
                if (attachment.getAttachmentType() == 6) {
                    chapterSource.setVisibility(View.GONE);
                    chapterDescription.setTextColor(Color.parseColor("#FF999999"));
                } else {
                    chapterSource.setVisibility(View.VISIBLE);
                    chapterSource.setText(spanSource);
                }

                // The card body opens the chapter while the source line opens the subject; because
                // chapterSource has its own click listener, a tap on it is taken by the child and
                // does not also open the chapter.
                if (processClickEvent) {
                    contentView.setOnClickListener(new ChapterClickListener(this, subject));
                    contentView.setOnLongClickListener(new ChapterLongClickListener(this));
                    chapterSource.setOnClickListener(new SubjectSourceClickListener(this, subject));
                    chapterSource.setOnLongClickListener(new SubjectSourceLongClickListener(this));
                }

            }

        }
    }

    /**
     * Sets night-mode background and text colours from SkinManager; the source line keeps the
     * fixed colours of its spans.
     */
    public void initView() {
        this.containerView.setBackgroundResource(SkinManager.getNightResId(context, R.drawable.bg_circle_border_ff0099ff));
        this.cardTitle.setTextColor(SkinManager.getNightColor(context, R.color.CommentTextColor));
        this.subjectAuthor.setTextColor(SkinManager.getNightColor(context, R.color.CommentTextColor2));
        this.chapterTitle.setTextColor(SkinManager.getNightColor(context, R.color.textcolor_black));
        this.subjectTitle.setTextColor(SkinManager.getNightColor(context, R.color.textcolor_black));
        this.chapterDescription.setTextColor(SkinManager.getNightColor(context, R.color.CommentTextColor2));
    }

    // Sizes the image to 68dp wide, keeping the aspect ratio given by the rw/rh url parameters.
    private String resizeImageUrl(String url) {
        // Null or empty urls skip resizing and are returned unchanged.
        if (!StringUtils.isEmpty(url)) {
            // Target width is 68dp in pixels; a missing or unparsable rw or rh leaves it at 0,
            // which keeps the thumbnail square.
            int size = DensityUtil.dp2px(context, 68.0F);
            int rw = 0;
            int rh = 0;
            try {
                String rwString = HttpUtils.getQueryParameter(url, "rw");
                if (!StringUtils.isEmpty(rwString)) {
                    rw = Integer.parseInt(rwString);
                }
                String rhString = HttpUtils.getQueryParameter(url, "rh");
                if (!StringUtils.isEmpty(rhString)) {
                    rh = Integer.parseInt(rhString);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            int h = size;
            if (rw != 0 && rh != 0) {
                // Example: size 204px with rw=400 and rh=300 gives h = round(300 * 204 / 400) =
                // 153.
                h = Math.round((float) rh * size / rw);
            }
            url = ErrorUtils.getResizedImageUrl(url, size, h, 1);
        }
        return url;
    }

    /**
     * Ignores fast repeated clicks and subjects without settings. With both an aid and an app url
     * set and an Activity context, it opens the subject as a resource in category "100000001";
     * otherwise it opens subjectLink in WebAppCommonViewer.
     */
    void openSubject(AttSubject subject) {
        if (!ClickUtils.isFastClick() && subject != null && subject.getSettings() != null) {
            if (!StringUtils.isEmpty(subject.getSettings().getAid()) &&
                    !StringUtils.isEmpty(subject.getSettings().getAppurl()) &&
                    getContext() instanceof Activity) {
                try {
                    Resource resource = new Resource();
                    resource.setCataName("专题");
                    resource.setCataid("100000001");
                    resource.setKey(subject.getSettings().getAid());
                    // The settings are serialised and re-parsed so that otherConfig, held as a
                    // JSON string, can be replaced by a nested object, or removed when empty.
                    String subjectJson = JsonHelper.getInstance().toJson(subject.getSettings());
                    JSONObject resourceDataJson = new JSONObject(subjectJson);
                    String otherConfig = subject.getSettings().getOtherConfig();
                    if (StringUtils.isEmpty(otherConfig)) {
                        resourceDataJson.remove("otherConfig");
                    } else {
                        JSONObject otherConfigObj = new JSONObject(otherConfig);
                        resourceDataJson.put("otherConfig", otherConfigObj);
                    }
                    resource.setContent(resourceDataJson.toString());


                    new ResourceOpener((Activity) getContext()).open(resource);
                } catch (Exception e) {
                    // A failure while building the JSON or opening the resource is only printed;
                    // no web fallback is tried.
                    e.printStackTrace();
                }

            } else {
                WebViewerParams params = new WebViewerParams();
                params.setUrl(subject.getSubjectLink());
                params.setTitle(subject.getSubjectTitle());

                int useClientTool = subject.getSettings().getUseClientTool();
                // A useClientTool of 0 becomes 2 here, while openChapter passes the value through
                // unchanged.
                params.setUseClientTool(useClientTool == 0 ? 2 : useClientTool);
                params.setShowCloseBtnOnForwardPage(1);

                Intent intent = new Intent(context, WebAppCommonViewer.class);
                intent.putExtra("webViewerParams", params);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Opens chapterLink with the chapter title in WebAppCommonViewer after the same fast-click and
     * settings checks as openSubject; there is no native resource path.
     */
    void openChapter(AttSubject subject) {
        if (!ClickUtils.isFastClick() && subject != null && subject.getSettings() != null) {
            WebViewerParams params = new WebViewerParams();
            params.setUrl(subject.getChapterLink());
            params.setTitle(subject.getChapterTitle());
            params.setUseClientTool(subject.getSettings().getUseClientTool());
            params.setShowCloseBtnOnForwardPage(1);

            Intent intent = new Intent(context, WebAppCommonViewer.class);
            intent.putExtra("webViewerParams", params);
            context.startActivity(intent);
        }
    }


}
