/*
 * Attachment view that shows a study-room attachment as an icon plus the owner's name followed by
 * the suffix 的书房. It inflates its layout once at construction. bindAttachment hides the view for
 * anything other than an attachment of type 22 that has room data. Otherwise it fills in the title
 * and, when asked, wires click and long-click handlers. initView applies night-variant skin
 * resources to the container and title.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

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

public class StudyRoomAttachmentView extends ViewAttachment {
    Context context;
    private LayoutInflater inflater;
    // 附件图标展示
    private ImageView image;
    // 书房标题展示
    private TextView title;
    private View container;
    public StudyRoomAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public StudyRoomAttachmentView(Context context) {
        super(context);
        init(context);
    }
    private void init(Context context){
        this.context = context;
        inflater = LayoutInflater.from(this.context);

        // The layout is inflated without a parent and then added with full width and wrapped
        // height, so these params are the ones that apply to it.
        contentView = inflater.inflate(R.layout.view_attachment_study_room, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(contentView, params);

        // 查找View
        bindViews(contentView);

    }
    /**
     * 绑定View
     */
    private void bindViews(View page_nagivation){
        image = (ImageView)page_nagivation
                .findViewById(R.id.ivImage);
        title = (TextView)page_nagivation
                .findViewById(R.id.tvTitle);
        container = page_nagivation.findViewById(R.id.rlcontainer);
    }
    @Override
    public void bindAttachment(Attachment attT, boolean isNeedDelBtn) {
        // Hiding also clears both listeners, so a reused view that earlier showed a room stops
        // reacting to taps.
        if(attT == null || attT.getAttachmentType() != 22 || attT.getAtt_bookroom() == null){
            contentView.setVisibility(View.GONE);
            contentView.setOnClickListener(null);
            contentView.setOnLongClickListener(null);
            return;
        }
        AttStudyRoom room = attT.getAtt_bookroom();
        contentView.setVisibility(View.VISIBLE);
        title.setText(room.getUserName()+"的书房");

        // A tap opens the room and a long press reports to longClickListener, both only when
        // isNeedDelBtn is true.
        if(isNeedDelBtn){
            contentView.setOnClickListener(new StudyRoomClickListener(this,room));
            contentView.setOnLongClickListener(new StudyRoomLongClickListener(this));
        }
    }
    /**
     * Reads container and title, which init sets, and maps the background and text colour through
     * SkinManager's night variants.
     */
    public void initView(){
        container.setBackgroundResource(SkinManager.getNightResId(context, R.drawable.bg_circle_border_ff0099ff));
        title.setTextColor(SkinManager.getNightColor(context, R.color.textcolor_black));
    }
}
