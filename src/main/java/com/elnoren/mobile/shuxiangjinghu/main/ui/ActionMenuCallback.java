package com.elnoren.mobile.shuxiangjinghu.main.ui;

/**
 * Base for the handlers of the popup menus. Each menu action hands on to the other names that the
 * handlers use for it (onInviteCodeClick to onInvitationCodeClick to onInvitationAction, ...), so a
 * handler overrides only the names it knows; an action it does not handle does nothing.
 */
public abstract class ActionMenuCallback implements PopupMenuHelper.PopupMenuActions {

    @Override
    public void onInviteCodeClick() {
        onInvitationCodeClick();
    }

    public void onInvitationCodeClick() {
        onInvitationAction();
    }

    public void onInvitationAction() {
    }

    @Override
    public void onScanClick() {
        onCaptureClick();
    }

    public void onCaptureClick() {
        onScanAction();
    }

    public void onScanAction() {
    }

    @Override
    public void onCreateFolderClick() {
    }

    @Override
    public void onCreateCourseClick() {
    }

    @Override
    public void onEditResourcesClick() {
        onManageClick();
    }

    public void onManageClick() {
    }

    @Override
    public void onSortResourceClick() {
        onSortClick();
    }

    public void onSortClick() {
    }

    @Override
    public void onCreateResourceClick() {
        onAddClick();
    }

    public void onAddClick() {
    }

    @Override
    public void onCreateGroupClick() {
    }

    @Override
    public void onAppMarketClick() {
    }

    @Override
    public void onPersonalClick() {
        onPhotoClick();
    }

    /** Opens the personal page ("查看我的"). */
    public void onPhotoClick() {
    }

    @Override
    public void onCreateFolderSubjectClick() {
    }

    @Override
    public void onBookRoomTransferClick() {
        onBookPageClick();
    }

    public void onBookPageClick() {
    }

    @Override
    public void onBookmarkClick() {
    }

    // Toolbar actions that no popup menu item starts; handlers may still be called for them.

    public void onRefreshClick() {
    }

    public void onSearchClick() {
    }

    public void onHistoryClick() {
    }

    public void onSettingsClick() {
    }

    public void onShuffleClick() {
    }

    public void onShareClick() {
    }

    public void onMoreClick() {
    }

    public void onEmptyHook() {
    }
}
