package com.elnoren.mobile.shuxiangjinghu.main.Model;

/** Posted when the current tab is tapped again: the page of that tab scrolls back to its top. */
public class BackTopEvent {

    private final int tabIndex;

    public BackTopEvent(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    public int getTabIndex() {
        return tabIndex;
    }

    public int getTab() {
        return tabIndex;
    }

    public int getPosition() {
        return tabIndex;
    }
}
