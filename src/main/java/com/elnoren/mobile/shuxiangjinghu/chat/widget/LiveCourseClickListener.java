/*
 * Decides what a tap on a live-course card does, from the status the card last stored and the
 * course's description map, serialized to JSON. For an ended live, it offers replay: one review
 * address plays the MP4 through LiveDialogHelper, and other counts open the live web page. When
 * there is no replay, it warns that replay is not supported. For a live that has not ended, it
 * stops the current user from entering their own broadcast. Otherwise, it posts a ChatLaunchParams
 * event inside ChattingActivity or opens the live through LiveDialogHelper elsewhere. The small
 * listener classes for the dialog buttons reach back through this object's card and course fields.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.widget;

import android.view.View;

import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.chat.AttChatCourse;
import com.elnoren.mobile.shuxiangjinghu.chat.b.ChatLaunchParams;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.ChattingActivity;
import com.elnoren.mobile.shuxiangjinghu.live.LiveDialogHelper;
import com.elnoren.mobile.shuxiangjinghu.live.LiveParams;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.util.StringUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

class LiveCourseClickListener implements View.OnClickListener {

    final LiveCourseAttachmentView card;
    final AttChatCourse course;

    LiveCourseClickListener(LiveCourseAttachmentView card, AttChatCourse course) {
        this.card = card;
        this.course = course;
    }

    @Override
    public void onClick(View v) {
        // The card's liveStatus is never null after a bind, so this mainly guards a tap that
        // arrives before any bind.
        if (card.liveStatus != null) {

            // The description map is the payload handed on to replay and live screens. Without it,
            // nothing opens, but the tip below is still hidden.
            HashMap detailUrlParam = course.getDescription();
            if (detailUrlParam != null) {
                String urlStringParamMap = JsonHelper.getInstance().toJson(detailUrlParam);
                if (urlStringParamMap != null) {
                    // Status 4 is a normal end; every other status, including the synthetic -1,
                    // goes to the not-ended branch.
                    if (card.liveStatus.getLivestatus() == 4) {
                        // 直播正常结束
                        if (card.liveStatus.getIfreview() == 1) {
                            // 不支持回看
                            ConfirmDialog dialog = new ConfirmDialog(card.getContext());
                            dialog.setMessage("此直播不支持回看")
                                    .setPositiveButton("确定", new ReplayUnsupportedDismissListener(this));
                            dialog.show();
                        } else {
                            // 支持回看
                            boolean hasMp4URL;
                            // Exactly one review address needs an MP4 URL. For example, with a
                            // count of 1 and an empty mp4Url, the dialog shows "此直播不支持回看" instead
                            // of offering replay.
                            if (card.liveStatus.getReviewCount() == 1) {
                                // 一个回看地址
                                LiveParams liveParams = course.getLiveParams();
                                String mp4UrlStr = null;
                                // A missing downUrl is treated the same as an empty MP4 URL.
                                if (liveParams != null && liveParams.getDownUrl() != null) {
                                    mp4UrlStr = liveParams.getDownUrl().getMp4Url();
                                }
                                if (StringUtils.isEmpty(mp4UrlStr)) {
                                    hasMp4URL = false;
                                } else {
                                    hasMp4URL = true;
                                }
                                if (!hasMp4URL) {
                                    ConfirmDialog dialog = new ConfirmDialog(card.context);
                                    dialog.setMessage("此直播不支持回看")
                                            .setPositiveButton("确定", new ReplayNoUrlDismissListener(this));
                                    dialog.show();
                                } else {
                                    ConfirmDialog dialog = new ConfirmDialog(card.getContext());
                                    dialog.setMessage("直播已结束,是否回看直播？")
                                            .setPositiveButton("确定", new ReplayConfirmListener(this, urlStringParamMap))
                                            .setNegativeButton("取消", new ReplayCancelListener(this));
                                    dialog.show();
                                }
                            } else {
                                // A review count other than 1 skips the MP4 check and opens the
                                // live web page by stream name.
                                ConfirmDialog dialog = new ConfirmDialog(card.getContext());
                                dialog.setMessage("直播已结束,是否回看直播？")
                                        .setPositiveButton("确定", new LiveReplayOpenListener(this))
                                        .setNegativeButton("取消", new LiveEndCancelListener(this));
                                dialog.show();
                            }
                        }
                        // Returning here means that, for ended lives, the tip is not hidden by
                        // this tap.
                        return;
                    } else {
                        // 直播未结束: 直播未开始，异常崩溃，正在直播状态
                        UserInfo info = LoginManager.getInstance(card.getContext()).getUserInfo();
                        LiveParams liveParams = course.getLiveParams();
                        if (liveParams != null) {
                            // The current user's own stream is blocked when the mode type is 1 or
                            // the status is 1. The puid is compared as text by turning the number
                            // into a string first.
                            if (liveParams.getModeType() == 1 && StringUtils.isEqual("" + liveParams.getPuid(), info.getPuid())) {
                                // 正在直播
                                ConfirmDialog dialog = new ConfirmDialog(card.getContext());
                                dialog.setMessage("正在直播");
                                dialog.setPositiveButton("确定", new LiveInProgressDismissListener(this));
                                dialog.show();
                                return;
                            } else if (card.liveStatus.getLivestatus() == 1
                                    && StringUtils.isEqual("" + liveParams.getPuid(), info.getPuid())) {
                                // 正在直播
                                ConfirmDialog dialog = new ConfirmDialog(card.getContext());
                                dialog.setMessage("正在直播");
                                dialog.setPositiveButton("确定", new LiveStatusDismissListener(this));
                                dialog.show();
                                return;
                            }
                        }

                        // Inside the chat screen, the launch goes out as an event for that
                        // activity to handle. Anywhere else, the live opens right away.
                        if (card.getContext() instanceof ChattingActivity) {
                            EventBus.getDefault().post(new ChatLaunchParams(card.getContext(), urlStringParamMap, course, card.liveStatus.getLivestatus()));
                        } else {
                            LiveDialogHelper.openLive(card.context, urlStringParamMap, course.getSubTitle());
                        }
                    }
                }
            }

            // Reached for every not-ended tap that does not hit an own-stream dialog, and whenever
            // the description or its JSON is missing.
            card.targetTip.setVisibility(View.GONE);
        }

    }

}
