/*
 * Keeps the owning topic fragment's note praise state in step with praise updates that come from
 * the topic list. Each such update flips the current user's praise. Praising raises the count and
 * puts the user first among the praise users; unpraising lowers the count and removes the user's
 * first entry. The body widget, if present, is then redrawn. The second callback only mirrors
 * whether a praise request is in flight.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.elnoren.mobile.shuxiangjinghu.group.NotifyFrom;
import com.elnoren.mobile.shuxiangjinghu.group.PraiseUser;
import com.elnoren.mobile.shuxiangjinghu.note.NoteInfo;
import com.elnoren.mobile.shuxiangjinghu.note.NoteUpdateCallbacks;

import java.util.ArrayList;
import java.util.List;

class PraiseToggleListener extends NoteUpdateCallbacks {

    final NoteTopicFragment owner;

    PraiseToggleListener(NoteTopicFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onNoteUpdated(NoteInfo baseNote, NotifyFrom from) {
        if (from == NotifyFrom.TOPICLIST) {
            if (owner.note.getIsPraise() == 0) {
                owner.note.setIsPraise(1);
                owner.note.setPraise_count(owner.note.getPraise_count() + 1);

                // 显示到点赞区域那里
                PraiseUser user = new PraiseUser();
                // The user id string is parsed as an int; a non-numeric id throws
                // NumberFormatException.
                user.setUid(Integer.parseInt(owner.currentUser.getId()));
                user.setUname(owner.currentUser.getRealName());
                if (owner.note != null) {
                    List<PraiseUser> list = owner.note.getPraise_users();
                    if (list == null) {
                        list = new ArrayList<>();
                        owner.note.setPraise_users(list);
                    }
                    list.add(0, user);
                }
            } else {
                owner.note.setIsPraise(0);
                owner.note.setPraise_count(owner.note.getPraise_count() - 1);

                // 移除自己的信息
                if (owner.note != null) {
                    List<PraiseUser> list = owner.note.getPraise_users();
                    if (list != null) {
                        for (int i = 0; i < list.size(); i++) {
                            // The int uid is turned into a string to compare with the user id, and
                            // only the first match is removed; for example, uid 42 matches id
                            // "42".
                            if (("" + list.get(i).getUid())
                                    .equals(owner.currentUser.getId())) {
                                list.remove(i);
                                break;
                            }
                        }
                    }
                }
            }
            if (owner.noteBodyWidget != null) {
                owner.noteBodyWidget.setPraiseState(owner.note.getIsPraise());
                owner.noteBodyWidget.setPraiseUsers(owner.note);
            }
        }
    }

    @Override
    public void onNoteUpdated(boolean praising, NotifyFrom from) {
        if (from == NotifyFrom.TOPICLIST) {
            // Updates from other sources leave the in-progress flag untouched.
            owner.praiseInProgress = praising;
        }
    }
}
