/*
 * Resets per-user state after logout: it empties the contact and chat caches and managers, logs
 * the chat manager out, and removes five saved preference keys tied to dynamic lists. The steps
 * run in sequence and no result is checked, so an exception from one call stops every step after
 * it.
 */
package com.elnoren.mobile.shuxiangjinghu.login.b;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.chat.a.ChatCache;
import com.elnoren.mobile.shuxiangjinghu.chat.a.ChatSessionCache;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ConversationFolderManager;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.ChatManager2;
import com.elnoren.mobile.shuxiangjinghu.chat.manager.MessageSpeciesManager;
import com.elnoren.mobile.shuxiangjinghu.contacts.a.ContactCacheManager;
import com.elnoren.mobile.shuxiangjinghu.contacts.a.ContactManager;
import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager2;
import com.elnoren.mobile.shuxiangjinghu.f.PrefsHelper;
import com.elnoren.mobile.shuxiangjinghu.note.ui.DynamicListFragment;

public class LogoutHelper {
    public static void clearAll(Context context) {
        ContactCacheManager.getInstance(context).clear();
        ContactManager.getInstance(context).clear();
        ChatCache.getInstance(context).clear();
        ChatSessionCache.getInstance(context).clear();
        // This chat manager is obtained with the application context instead of the given one.
        ChatManager2.getInstance(context.getApplicationContext()).logout();
        ConversationFolderManager.clear();
        MessageSpeciesManager.resetCache();
        ContactManager2.clear();
        // The two literal keys and the three DynamicListFragment keys are removed one by one;
        // other preferences stay.
        PrefsHelper.remove(context, "sp_new_dynamic_type");
        PrefsHelper.remove(context, "sp_new_dynamic_note_book");
        PrefsHelper.remove(context, DynamicListFragment.PREF_CHECK_POS_KEY);
        PrefsHelper.remove(context, DynamicListFragment.PREF_FRIEND_GROUP_KEY);
        PrefsHelper.remove(context, DynamicListFragment.PREF_FRIEND_GROUP_NAME_KEY);
    }
}
