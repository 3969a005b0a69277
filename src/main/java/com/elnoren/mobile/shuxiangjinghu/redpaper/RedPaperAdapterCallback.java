/*
 * Connects the adapter's row events to the list activity. Friend buttons open the validation
 * screen in add or remove mode, avatar taps open the profile, and flower and ownership questions
 * are answered from the activity's fields.
 */
package com.elnoren.mobile.shuxiangjinghu.redpaper;

import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlower;
import com.fanzhou.util.StringUtils;

class RedPaperAdapterCallback implements RedPaperAdapter.RedPaperCallback {

    final RedPaperListActivity activity;

    RedPaperAdapterCallback(RedPaperListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAddFriend(RedPaper redPaper) {
        activity.openValidateFriend(redPaper, false);
    }

    @Override
    public void onRemoveFriend(RedPaper redPaper) {
        activity.openValidateFriend(redPaper, true);
    }

    @Override
    public void onAvatarClick(RedPaper redPaper) {
        activity.openProfile(redPaper);
    }

    @Override
    public UserFlower getFlower(RedPaper redPaper) {
        // Returns null until the activity creates flowerHelper, which first happens after a list
        // result.
        return activity.flowerHelper == null ? null : activity.flowerHelper.getUserFlower(redPaper.getUid());

    }

    @Override
    public boolean isOwner(RedPaper redPaper) {

        // A paper counts as the sender's when its uid matches the logged-in user's id or the byUid
        // extra, or its puid matches the byPuid extra. Empty ids never match. For example, uid "7"
        // with byUid "7" returns true even when the logged-in user is someone else.
        boolean isRedPaperSender = false;

        if (!StringUtils.isEmpty(redPaper.getUid()) && StringUtils.isEqual(redPaper.getUid(), activity.currentUser.getId())) {
            isRedPaperSender = true;
        }

        if (!isRedPaperSender) {
            if (!StringUtils.isEmpty(redPaper.getUid()) && StringUtils.isEqual(redPaper.getUid(), activity.byUid)) {
                isRedPaperSender = true;
            }
        }

        if (!isRedPaperSender) {
            if (!StringUtils.isEmpty(redPaper.getPuid()) && StringUtils.isEqual(redPaper.getPuid(), activity.byPuid)) {
                isRedPaperSender = true;
            }
        }

        return isRedPaperSender;

    }

}
