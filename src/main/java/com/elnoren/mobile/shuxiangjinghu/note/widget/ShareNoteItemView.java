/*
 * Shows one shared note in a list: an author header, flower statistics, title and content text, an
 * image grid, a forwarded attachment, praise, reply and read counts, and the notebook name.
 * initViews inflates the layout into this view and wires the praise and reply areas once, while
 * setNoteInfo fills every part and recreates the per-note listeners. Those listener classes reach
 * back into the package-level noteInfo, itemListener, titleView and contentView fields. The
 * praise, reply and notebook listeners read these fields at click time. setFromNoteBook must be
 * called before setNoteInfo to take effect, while setContentItemListener can be called at any
 * time.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.ViewAttachment;
import com.elnoren.mobile.shuxiangjinghu.note.AttachmentPopupHelper;
import com.elnoren.mobile.shuxiangjinghu.note.ContentItemListener;
import com.elnoren.mobile.shuxiangjinghu.note.ContentItems;
import com.elnoren.mobile.shuxiangjinghu.note.NoteImage;
import com.elnoren.mobile.shuxiangjinghu.note.NoteInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.StatisUserDataView;
import com.elnoren.mobile.shuxiangjinghu.support.DateFormatter;
import com.elnoren.mobile.shuxiangjinghu.support.TextHighlightUtils;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.elnoren.util.ViewUtils;
import com.fanzhou.cache.CacheUtils;
import com.fanzhou.image.loader.DisplayOptions;
import com.fanzhou.image.loader.ImageLoader2;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.StringUtils;
import com.fanzhou.widget.CircleImageView;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 分享用的笔记条目
 */
public class ShareNoteItemView extends LinearLayout {

    private CircleImageView avatarView;
    private TextView creatorView;
    private TextView organizationView;
    private TextView timeView;
    /**
     * Package-level so ContentMaxLinesRunnable can read the title's line count and cap the content
     * lines.
     */
    TextView titleView;
    TextView contentView;
    public TextView deleteView;
    private ImageView praiseIcon;
    private TextView praiseCountView;
    private ViewGroup praiseContainer;
    private TextView replyCountView;
    private ViewGroup replyContainer;
    private TextView notebookView;
    private ShareNoteItemImageLayout imagesLayout;
    public ViewAttachment forwardInfoView;
    public TextView titleCountView;

    private StatisUserDataView flowerView;

    /**
     * The note last passed to setNoteInfo. The praise and reply listeners read it at click time.
     */
    NoteInfo noteInfo;
    /**
     * Receives praise and notebook taps. When it is null, those taps do nothing.
     */
    ContentItemListener itemListener;

    private ImageLoader2 imageLoader = ImageLoader2.getInstance();
    private Context context;
    /**
     * When true, the notebook line is hidden. It is read only inside setNoteInfo.
     */
    private boolean fromNoteBook = false;
    /**
     * Posts ContentMaxLinesRunnable on the thread that created this view.
     */
    private Handler handler = new Handler();

    public ShareNoteItemView(Context context) {
        super(context);
        initViews(context);
    }

    public ShareNoteItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        this.context = context;
        // Inflates with this view as the parent and attaches the result, so the layout's views
        // become children of this LinearLayout and the findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.item_share_note, this);

        avatarView = (CircleImageView) findViewById(R.id.ivAvatar);
        creatorView = (TextView) findViewById(R.id.tv_creator);
        organizationView = (TextView) findViewById(R.id.tvOrganization);
        timeView = (TextView) findViewById(R.id.tv_time);
        titleView = (TextView) findViewById(R.id.tv_note_title);
        contentView = (TextView) findViewById(R.id.tv_note_content);
        deleteView = (TextView) findViewById(R.id.tv_delete);
        praiseIcon = (ImageView) findViewById(R.id.ivPraise);
        praiseCountView = (TextView) findViewById(R.id.tvPraise);
        replyCountView = (TextView) findViewById(R.id.tvReply);
        notebookView = (TextView) findViewById(R.id.tv_notebook);
        imagesLayout = (ShareNoteItemImageLayout) findViewById(R.id.vg_images);
        forwardInfoView = (ViewAttachment) ViewUtils.findView(this, R.id.view_forward_info);
        titleCountView = (TextView) findViewById(R.id.tv_read_count);

        praiseContainer = (ViewGroup) findViewById(R.id.rlPraise);
        replyContainer = (ViewGroup) findViewById(R.id.rlReply);

        flowerView = (StatisUserDataView) findViewById(R.id.userFlower);

        // These two listeners are set once and read the bound note at click time, so they need no
        // rebinding for each note.
        praiseContainer.setOnClickListener(new NoteItemClickListener(this));
        replyContainer.setOnClickListener(new EditNoteClickListener(this));
    }

    public void setNoteInfo(NoteInfo note) {
        noteInfo = note;

        // A hidden notebook line gets no listener. Otherwise a new listener captures this note.
        if (fromNoteBook) {
            notebookView.setVisibility(View.GONE);
        } else {
            notebookView.setOnClickListener(new NotebookClickListener2(this, note));
        }

        creatorView.setText(noteInfo.getCreaterName());
        creatorView.setOnClickListener(new CreatorClickListener(this, note));
        timeView.setText(DateFormatter.formatTime(noteInfo.getCreateTime()));
        organizationView.setText(noteInfo.getSchoolname());

        avatarView.setOnClickListener(new AvatarClickListener2(this, note));

        // The flower count is shown only when flower data exists. A UserInfo is assembled for the
        // stats view from the creator's id and name and the flower data's puid.
        if (note.getFlowerData() != null) {
            UserInfo userInfo = new UserInfo();
            userInfo.setId(note.getCreaterId());
            userInfo.setRealName(note.getCreaterName());
            userInfo.setPuid(note.getFlowerData().getPuid());
            flowerView.bindDataAt(note.getFlowerData().getCount(), userInfo, 1);
            flowerView.setVisibility(VISIBLE);
        } else
            flowerView.setVisibility(GONE);
        loadAvatar(noteInfo);

        ContentItems contentItems = new ContentItems(getContext());
        contentItems.setContentText(note.getContent());

        String regex = "((http[s]{0,1}|ftp)://)?(((?:(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))\\.){3}(?:25[0-5]|2[0-4]\\d|((1\\d{2})|([1-9]?\\d)))(:\\d+)?)|(([a-zA-Z0-9\\-]+\\.)+((hk)|(tw)|(cn\\.com)|(com\\.cn)|(com)|(top)|(cn)|(wang)|(net)|(org)|(co)|(cc)|(me)|(pw)|(la)|(asia)|(biz)|(mobi)|(name)|(info)|(tm)|(tv)|(tel)|(us)|(website)|(host)|(press)|(ren)))(:\\d+)?)(/[a-zA-Z0-9\\.\\-~!@#$%^&#$%^&amp;*+?:_/=&#$%^&amp;*+?:_/=&lt;&#$%^&amp;*+?:_/=&lt;&gt;]*)?";
        Pattern patt = Pattern.compile(regex);

        String title = "";
        if (!StringUtils.isEmpty(note.getTitle())) {
            title = note.getTitle();
        }
        String content = noteInfo.getContent();

        List<NoteImage> images = note.getImgs();// 图片集合

        if (StringUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            TextHighlightUtils.setText(titleView, title);
        }

        // Delayed by 50ms so the title has been laid out and its line count is real when the
        // content cap is computed. The runnable runs after the rest of this method, so the content
        // visibility set below is already in place.
        handler.postDelayed(new ContentMaxLinesRunnable(this), 50);

        if (TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            TextHighlightUtils.setText(contentView, content);
        }

        if (images != null && !images.isEmpty()) {
            imagesLayout.setVisibility(View.VISIBLE);
            imagesLayout.setImageList(images);
        } else {
            imagesLayout.setVisibility(View.GONE);
        }

        // Only the first attachment is shown. The forwarded card is bound with click listeners
        // turned on, and its long press is then set up by AttachmentPopupHelper.
        Attachment forwardAttachment = noteInfo.getFirstAttachment();
        if (forwardAttachment != null) {
            forwardInfoView.setVisibility(VISIBLE);
            forwardInfoView.bindAttachment(forwardAttachment, true);
            AttachmentPopupHelper.setupLongClick(forwardInfoView, forwardAttachment);
        } else {
            forwardInfoView.setVisibility(GONE);
        }

        // Zero means not praised. Any other value shows the praised icon.
        if (noteInfo.getIsPraise() == 0) {
            praiseIcon.setImageResource(R.drawable.ic_do_praise);
        } else {
            praiseIcon.setImageResource(R.drawable.ic_do_praised);
        }
        // Concatenating with an empty string turns the counts into text, so setText does not treat
        // them as resource ids.
        praiseCountView.setText("" + noteInfo.getPraise_count());
        replyCountView.setText("" + noteInfo.getReply_count());
        notebookView.setText(noteInfo.getNotebookName());
        // The read label is a string resource followed by the count; for three readers, it is the
        // label followed by 3. A positive count gets a highlight color, and zero gets grey.
        titleCountView.setText(context.getString(R.string.topiclist_code_Read)
                + noteInfo.getReadPersonCount());
        if (noteInfo.getReadPersonCount() > 0) {
            titleCountView.setTextColor(0xff0099FF);

        } else {
            titleCountView.setTextColor(0xff999999);
        }
        // The reader list can only be opened through a FragmentHost. A positive count sets a new
        // listener and zero removes the old one. If the context is not a FragmentHost, the
        // listener is left untouched.
        if (getContext() instanceof FragmentHost) {
            FragmentHost fragmentHost = (FragmentHost) getContext();
            if (noteInfo.getReadPersonCount() > 0) {
                titleCountView.setOnClickListener(new ReadCountClickListener3(this, note, fragmentHost));
            } else {
                titleCountView.setOnClickListener(null);
            }
        }
    }

    private void loadAvatar(NoteInfo note) {
        // An empty picture URL clears the image and shows the default head portrait as the
        // background.
        if(TextUtils.isEmpty(note.getCreaterPic())){
            avatarView.setImageDrawable(null);
            avatarView.setBackgroundResource(R.drawable.icon_user_head_portrait);
        }else{
            // Looks up a bitmap under the URL's cache key with RGB_565 decoding and caching turned
            // off. When none comes back, it loads the URL into the avatar, with the default
            // portrait as the fallback.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            DisplayOptions displayOptions = new DisplayOptions.DisplayOptionsBuilder()
                    .cacheInMemory(false)
                    .cacheOnDisk(false)
                    .decodingOptions(options)
                    .build();
            String path = note.getCreaterPic();
            String cacheKey = CacheUtils.toCacheKey(path);
            Bitmap bm = imageLoader.getBitmap(cacheKey, displayOptions);
            if (bm != null) {
                avatarView.setImageBitmap(bm);
            } else {
                ErrorUtils.loadImage(getContext(),avatarView,
                        path, R.drawable.icon_user_head_portrait);
            }
        }
    }

    public void setContentItemListener(ContentItemListener l) {
        itemListener = l;
    }

    /**
     * Takes effect only on the next setNoteInfo call.
     */
    public void setFromNoteBook(boolean fromNb) {
        this.fromNoteBook = fromNb;
    }
}
