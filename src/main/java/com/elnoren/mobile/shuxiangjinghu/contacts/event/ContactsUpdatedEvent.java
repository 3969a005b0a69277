package com.elnoren.mobile.shuxiangjinghu.contacts.event;

/**
 * Posted on the EventBus when the user's relations changed (a user followed or unfollowed), so
 * the lists that show them read them again.
 */
public class ContactsUpdatedEvent {
}
