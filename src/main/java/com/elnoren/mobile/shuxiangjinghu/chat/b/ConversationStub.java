/*
 * Holds the type code that FolderCacheSearcher compares against to recognise folder entries.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.b;

public class ConversationStub {

	public static final int CONVERSATION_TYPE_FOLDER = 21;

}
