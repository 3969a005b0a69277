/*
 * Declares an activity based on FragmentHost with no members of its own.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import com.elnoren.core.FragmentHost;

public class SelChatUserActivity extends FragmentHost {
}
