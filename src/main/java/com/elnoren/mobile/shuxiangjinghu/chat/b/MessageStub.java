/*
 * Declares no members, so it inherits everything from UpdateChatListEvent unchanged.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.b;

import com.elnoren.mobile.shuxiangjinghu.chat.event.UpdateChatListEvent;

public class MessageStub extends UpdateChatListEvent {

}
