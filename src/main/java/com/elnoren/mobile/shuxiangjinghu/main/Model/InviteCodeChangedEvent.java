package com.elnoren.mobile.shuxiangjinghu.main.Model;

/** Posted after the user's invite code (and so the unit) changed. */
public class InviteCodeChangedEvent {
}
