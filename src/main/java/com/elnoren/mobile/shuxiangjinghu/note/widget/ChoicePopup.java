/*
 * Builds a two-entry popup through NoteMenuPopup and maps a tap to one of the two listener
 * methods.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.app.Activity;
import android.widget.PopupWindow;

/**
 * A menu of two choices.
 */
public class ChoicePopup {

    /** Told which of the two choices was tapped. */
    public interface OnChoiceListener {
        void onFirstChoice();

        void onSecondChoice();
    }

    private final String first;
    private final String second;
    private OnChoiceListener listener;

    public ChoicePopup(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public void setOnChoiceListener(OnChoiceListener listener) {
        this.listener = listener;
    }

    public PopupWindow createPopup(Activity activity) {
        // A one-element array lets the item callback reach the popup, which only exists once
        // buildMenu returns.
        final PopupWindow[] holder = new PopupWindow[1];
        holder[0] = NoteMenuPopup.buildMenu(activity, new String[] {first, second},
                new NoteMenuPopup.ItemListener() {
                    @Override
                    public void onItem(int index) {
                        // The popup is dismissed before the listener runs, even when no listener
                        // is set.
                        holder[0].dismiss();
                        // The listener is read at tap time, so setting it after createPopup still
                        // takes effect. Index 0 is the first choice and any other index the
                        // second.
                        if (listener != null) {
                            if (index == 0) {
                                listener.onFirstChoice();
                            } else {
                                listener.onSecondChoice();
                            }
                        }
                    }
                });
        return holder[0];
    }
}
