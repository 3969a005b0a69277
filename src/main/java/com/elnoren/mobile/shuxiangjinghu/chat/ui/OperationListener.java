package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import com.elnoren.mobile.shuxiangjinghu.chat.util.SmileUtils;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;

/**
 * Told what the user does in an input footer: the emoticon picked, the attachment menu item
 * chosen (its string resource id), the text sent and the voice recording. Screens name these
 * calls differently; each call hands on to the next name of its kind (for the menu items
 * onOperationSelected, onMenuItemClick, onAttachMenuSelected, onAttachmentSelected), so the one
 * a screen overrides is reached, and the last does nothing.
 */
public interface OperationListener {

    default void onEmojiSelected(SmileUtils.Emoticon emoticon) {
    }

    default void onEmojiSelected(SmileUtils.Emojicon emoji) {
        onEmojiSelected((SmileUtils.Emoticon) emoji);
    }

    default void onSmileSelected(SmileUtils.SmileEntry entry) {
        onEmojiSelected((SmileUtils.Emoticon) entry);
    }

    /** -1 asks for the recent image, any other value is the string id of the item. */
    default void onAttachmentSelected(int attachment) {
    }

    default void onMenuItemClick(int stringId) {
        onAttachMenuSelected(stringId);
    }

    default void onAttachMenuSelected(int title) {
        onAttachmentSelected(title);
    }

    /** What the operation panels call; it reaches whichever of the item calls the screen takes. */
    default void onOperationSelected(int operation) {
        onMenuItemClick(operation);
    }

    default void onOperationClick(int operation) {
        onMenuItemClick(operation);
    }

    default void onToolSelected(String name) {
    }

    default void onPageSelected(int pagePosition) {
    }

    /** Returns true when the text was taken (sent). */
    default boolean onSend(CharSequence text) {
        return false;
    }

    default boolean onSendText(CharSequence text) {
        return onSend(text);
    }

    default boolean onTextSubmit(CharSequence text) {
        return onSendText(text);
    }

    default boolean onSendContent(CharSequence content) {
        return onSendText(content);
    }

    default void onRecordStart() {
    }

    default void onVoiceRecording() {
        onRecordStart();
    }

    default void onVoiceAttached(Attachment attachment) {
    }

    default void onMenuToggle() {
    }

    default void onPanelClose() {
    }

    default void onCancel() {
        onPanelClose();
    }
}
