/*
 * Builds a card in code, with an icon beside a name and a grey label, and fills it from an
 * attachment. The constructors build the card once and set the inherited contentView. Each bind
 * changes only the texts, the visibility and the handlers, so subclasses reuse these views and
 * swap the icon or texts. A type 10 notebook attachment opens its shared note list on tap, a
 * resource shows its content, and anything else shows its type label.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.ViewAttachment;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.note.ui.ShareNoteListActivity;

/**
 * Card of an attached notebook (type 10) or resource folder (type 11): a folder icon, the name and
 * a label; tapping a notebook opens its shared notes.
 */
public class Type10AttachmentView extends ViewAttachment {
    /**
     * These views are protected so subclasses can rebind them, and they exist only after the
     * constructor has run.
     */
    protected ImageView iconView;
    protected TextView titleView;
    protected TextView labelView;

    public Type10AttachmentView(Context context) {
        super(context);
        initCard(context);
    }

    public Type10AttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCard(context);
    }

    private void initCard(Context context) {
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(HORIZONTAL);
        card.setGravity(Gravity.CENTER_VERTICAL);
        card.setBackgroundColor(0xfff5f5f5);
        // This is ten density-independent pixels in device pixels, for example 30 px at density
        // 3.0, and the icon is a square four times that size, 120 px there.
        int pad = (int) (10 * getResources().getDisplayMetrics().density);
        card.setPadding(pad, pad, pad, pad);
        iconView = new ImageView(context);
        iconView.setImageResource(android.R.drawable.ic_menu_agenda);
        card.addView(iconView, new LayoutParams(pad * 4, pad * 4));
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        texts.setPadding(pad, 0, 0, 0);
        titleView = new TextView(context);
        titleView.setTextSize(15);
        titleView.setTextColor(0xff333333);
        titleView.setSingleLine(true);
        labelView = new TextView(context);
        labelView.setTextSize(12);
        labelView.setTextColor(0xff999999);
        texts.addView(titleView);
        texts.addView(labelView);
        // A zero width with weight 1 lets the text column take the room left beside the icon.
        card.addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // The inherited contentView is the view each bind hides, shows and gives its handlers.
        contentView = card;
        addView(card, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void bindAttachment(Attachment attachment, boolean gifAutoPlay) {
        if (attachment == null) {
            // A null attachment hides only the card, not this view itself.
            contentView.setVisibility(GONE);
            return;
        }
        contentView.setVisibility(VISIBLE);
        labelView.setText(attachment.getTypeLabel());
        final NoteBook book = attachment.getAtt_notebook();
        // Only type 10 with a notebook opens the note list; a type 10 without a notebook falls
        // through to the resource or label branch.
        if (attachment.getAttachmentType() == 10 && book != null) {
            titleView.setText(book.getName());
            contentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ShareNoteListActivity.class);
                    intent.putExtra("noteBookCid", book.getCid());
                    intent.putExtra("noteBookName", book.getName());
                    getContext().startActivity(intent);
                }
            });
        } else if (attachment.getAtt_resource() != null) {
            titleView.setText(attachment.getAtt_resource().getContent());
            // The handler is cleared so that one set by an earlier bind of this view does not stay
            // on the card.
            contentView.setOnClickListener(null);
        } else {
            titleView.setText(attachment.getTypeLabel());
            contentView.setOnClickListener(null);
        }
        // A long press goes to the inherited longClickListener, which is checked at bind time, and
        // the press is consumed so no click follows it.
        if (longClickListener != null) {
            contentView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    longClickListener.onContentLongClick();
                    return true;
                }
            });
        }
    }
}
