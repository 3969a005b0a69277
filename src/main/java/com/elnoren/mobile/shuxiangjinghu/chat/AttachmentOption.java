package com.elnoren.mobile.shuxiangjinghu.chat;

/**
 * An entry of an attachment/operation menu: its title and icon resources. Menu clicks tell the
 * entries apart by the title resource id.
 */
public class AttachmentOption {

    protected int titleResId;
    protected int iconResId;

    public AttachmentOption(int titleResId, int iconResId) {
        this.titleResId = titleResId;
        this.iconResId = iconResId;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getIconResId() {
        return iconResId;
    }
}
