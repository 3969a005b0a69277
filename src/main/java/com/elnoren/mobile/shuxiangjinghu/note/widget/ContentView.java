/*
 * Turns a ContentItems list into one child view per item, in the same order, so a child's index
 * matches its item's index. Every change goes through rebuild, which throws away and recreates all
 * children. In edit mode the text items become EditTexts that write each keystroke back into their
 * NoteText, and a trailing text item is kept so there is a place to type after the last image.
 * focusedIndex is updated by focus changes and by requestFocusAt, and insertImages uses it to
 * decide where new images go.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.note.ContentItemListener;
import com.elnoren.mobile.shuxiangjinghu.note.ContentItems;
import com.elnoren.mobile.shuxiangjinghu.note.NoteImage;
import com.elnoren.mobile.shuxiangjinghu.note.NoteText;
import com.fanzhou.image.loader.ImageLoader2;

import java.io.File;

/**
 * Shows the body of a note (ContentItems) as a column of text and image views, one per item. In
 * edit mode the texts are editable, images can be inserted after the focused text and removed;
 * taps and long presses go to the ContentItemListener.
 */
public class ContentView extends LinearLayout {
    private ContentItems contentItems;
    private ContentItemListener listener;
    private boolean isEdit;
    /**
     * Starts at -1 and survives rebuilds. After a deletion it can point at a different item than
     * before.
     */
    private int focusedIndex = -1;

    public ContentView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setContentItemListener(ContentItemListener listener) {
        this.listener = listener;
    }

    public void setContentItems(ContentItems items) {
        this.contentItems = items;
        // In edit mode, an empty list or one ending in an image gets an empty text appended to the
        // caller's own ContentItems. For example, [text, image] becomes [text, image, ""], so the
        // cursor has somewhere to go after the image.
        if (isEdit && (items.size() == 0 || !(items.get(items.size() - 1) instanceof NoteText))) {
            items.getItems().add(new NoteText(""));
        }
        rebuild();
    }

    /** The items, with the texts as currently typed. */
    public ContentItems getContentItems() {
        // Created lazily, so insertImages and deleteItem also work before setContentItems has been
        // called, and rebuild then sees the new list.
        if (contentItems == null) {
            contentItems = new ContentItems(getContext());
        }
        return contentItems;
    }

    public void setIsEdit(boolean isEdit) {
        // Only a real change of mode rebuilds. Leaving edit mode keeps any empty trailing text
        // that entering it added.
        if (this.isEdit != isEdit) {
            this.isEdit = isEdit;
            if (isEdit && contentItems != null && (contentItems.size() == 0
                    || !(contentItems.get(contentItems.size() - 1) instanceof NoteText))) {
                contentItems.getItems().add(new NoteText(""));
            }
            rebuild();
        }
    }

    public boolean isEdit() {
        return isEdit;
    }

    /** Inserts the images after the focused item (at the end when none has focus). */
    public void insertImages(NoteImage[] images) {
        if (images == null || images.length == 0) {
            return;
        }
        // The returned index is where the focus goes next. rebuild has to run first, because the
        // focus is placed on the freshly created child views.
        int next = getContentItems().insertImages(focusedIndex, images);
        rebuild();
        requestFocusAt(next, false);
        if (listener != null) {
            listener.onImagesChanged();
        }
    }

    public void deleteItem(int index) {
        ContentItems items = getContentItems();
        if (index < 0 || index >= items.size()) {
            return;
        }
        // Checked before removal, because the item can't be inspected once it is gone. Listeners
        // then hear onImagesChanged (images only), then onContentDeleted, then onContentEmpty once
        // nothing remains.
        boolean image = items.get(index) instanceof NoteImage;
        items.remove(index);
        rebuild();
        if (listener != null) {
            if (image) {
                listener.onImagesChanged();
            }
            listener.onContentDeleted();
            if (items.isEmpty()) {
                listener.onContentEmpty();
            }
        }
    }

    /** Focuses the text at index (the cursor at its start or, with toEnd, at its end). */
    public void requestFocusAt(int index, boolean toEnd) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        // Any out-of-range index, -1 included, falls back to the last child.
        if (index < 0 || index >= count) {
            index = count - 1;
        }
        View child = getChildAt(index);
        if (!(child instanceof EditText)) {
            // The text after the image takes the focus.
            for (int i = index + 1; i < count; i++) {
                if (getChildAt(i) instanceof EditText) {
                    child = getChildAt(i);
                    index = i;
                    break;
                }
            }
        }
        // If no EditText follows the image, focusedIndex still records the image's index and
        // nothing takes focus. Example: children [text, image, text] with index 1 move the focus
        // to child 2.
        focusedIndex = index;
        if (child instanceof EditText) {
            EditText edit = (EditText) child;
            edit.requestFocus();
            edit.setSelection(toEnd ? edit.getText().length() : 0);
        }
    }

    /** Like requestFocusAt; -1 means the last item. */
    public void requestItemFocus(int index, boolean toEnd) {
        // Behaves the same as requestFocusAt for negatives, since both end at the last child.
        requestFocusAt(index < 0 ? getChildCount() - 1 : index, toEnd);
    }

    private void rebuild() {
        // Recreating every child drops view state such as focus, which is why callers refocus
        // after a rebuild.
        removeAllViews();
        if (contentItems == null) {
            return;
        }
        for (int i = 0; i < contentItems.size(); i++) {
            Object item = contentItems.get(i);
            if (item instanceof NoteImage) {
                addView(createImageView((NoteImage) item, i));
            } else {
                // Any item that is not a NoteImage is cast to NoteText.
                addView(createTextView((NoteText) item, i));
            }
        }
    }

    /**
     * The position is looked up when the event fires, not fixed when the view was created.
     */
    private int indexOf(View view) {
        return indexOfChild(view);
    }

    private View createTextView(final NoteText text, int index) {
        TextView view;
        if (isEdit) {
            final EditText edit = new EditText(getContext());
            // Colour 0 is fully transparent, so the editor has no box behind it. Only the first
            // text shows the hint.
            edit.setBackgroundColor(0);
            edit.setHint(index == 0 ? "内容" : null);
            edit.setText(text.getText());
            edit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Writing back on every change is how getContentItems reflects typing without
                    // a save step. A text that becomes empty also reports onContentDeleted.
                    text.setText(s.toString());
                    if (listener != null && TextUtils.isEmpty(s)) {
                        listener.onContentDeleted();
                    }
                }
            });
            edit.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Keeps insertImages' insertion point in step with the user's cursor.
                        focusedIndex = indexOf(v);
                    }
                }
            });
            view = edit;
        } else {
            view = new TextView(getContext());
            view.setText(text.getText());
        }
        // Size 16 sp and a line-spacing multiplier of 1.2 apply in both modes.
        view.setTextSize(16);
        view.setLineSpacing(0, 1.2f);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a content listener a tap on the text counts as a tap on the whole body.
                if (listener != null) {
                    listener.onTextClick(text, indexOf(v));
                } else if (!isEdit) {
                    ContentView.this.performClick();
                }
            }
        });
        // Read-only texts pass a long press up to ContentView, so a long-press listener on the
        // container covers its texts.
        if (!isEdit) {
            view.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return ContentView.this.performLongClick();
                }
            });
        }
        view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    private View createImageView(final NoteImage image, int index) {
        ImageView view = new ImageView(getContext());
        view.setAdjustViewBounds(true);
        view.setScaleType(ImageView.ScaleType.FIT_START);
        String uri = null;
        if (!TextUtils.isEmpty(image.getLocalPath()) && new File(image.getLocalPath()).exists()) {
            uri = "file://" + image.getLocalPath();
        } else if (!TextUtils.isEmpty(image.getImgUrl())) {
            uri = image.getImgUrl();
        } else if (!TextUtils.isEmpty(image.getLitimg())) {
            uri = image.getLitimg();
        }
        if (uri != null) {
            ImageLoader2.getInstance().displayImage(uri, view);
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClick(image, indexOf(v));
                }
            }
        });
        view.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // With a listener the press is consumed. In edit mode it also reports
                // onImageDelete for that index, and the removal itself is left to the listener.
                if (listener != null) {
                    int i = indexOf(v);
                    listener.onImageLongClick(image, i);
                    if (isEdit) {
                        listener.onImageDelete(i);
                    }
                    return true;
                }
                return ContentView.this.performLongClick();
            }
        });
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // 8 px margins above and below separate an image from the neighbouring text.
        params.topMargin = 8;
        params.bottomMargin = 8;
        view.setLayoutParams(params);
        return view;
    }
}
