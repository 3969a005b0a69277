package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import com.elnoren.mobile.shuxiangjinghu.chat.util.SmileUtils;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;

/**
 * Told what the user does in an input footer: the emoticon picked, the attachment menu item
 * chosen (its string resource id), the text sent and the voice recording. Each screen listens to
 * the calls of its own footer, so every call does nothing unless the screen overrides it.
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
        onAttachmentSelected(stringId);
    }

    default void onAttachMenuSelected(int title) {
        onAttachmentSelected(title);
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
