package com.elnoren.mobile.shuxiangjinghu.chat;

/**
 * An operation of the chat/editor attachment panels (picture, note, red packet...). Its name is
 * the title string resource id, which the listeners also use as the item's type.
 */
public class AttachItem extends AttachmentOption {

    private boolean checked;

    public AttachItem(int nameRes, int iconRes) {
        super(nameRes, iconRes);
    }

    public int getName() {
        return titleResId;
    }

    public int getNameRes() {
        return titleResId;
    }

    public int getNameResId() {
        return titleResId;
    }

    public int getType() {
        return titleResId;
    }

    public int getIconRes() {
        return iconResId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
