package com.elnoren.mobile.shuxiangjinghu.chat.event;

/**
 * The state of a message shown in the chat changed (e.g. voice playback started or stopped), so
 * the list is redrawn.
 */
public class UpdateChatListEvent {
}
