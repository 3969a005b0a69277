// Stand-in for the maker's reminder module (com.elnoren.reminder.handler): opens the item a reminder belongs to.
package com.elnoren.reminder.handler;

import android.content.Context;

/**
 * The app's opener for a reminder's item. The reminder box finds it through the application's
 * meta-data "com.elnoren.reminder.handler" (the class name) and hands it the reminder's extContent.
 */
public interface ReminderHandler {

    void handle(Context context, String data);
}
