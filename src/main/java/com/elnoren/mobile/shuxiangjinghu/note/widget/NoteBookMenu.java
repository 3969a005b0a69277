package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.app.Activity;
import android.widget.PopupWindow;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;

import java.util.ArrayList;
import java.util.List;

/**
 * The "save to" menu of the topic editor: the group the topic goes to and the notebook it is kept
 * in. Also names the callbacks of the note list more menu (NoteBookMenuCallback).
 */
public class NoteBookMenu {

    /** Told which place the user picked. */
    public interface OnItemSelectedListener {
        void onGroupSelected(Group group);

        void onNoteBookSelected(NoteBook noteBook);
    }

    /** The entries of the note list more menu (see NoteMenuPopup). */
    public interface NoteBookMenuCallback {
        void onNewFolder();

        void onNewNote();

        void onReopenBookPicker();

        void onForward();

        void onShare();

        void onOpenBookPicker();

        void onShareRange();
    }

    private final NoteBook noteBook;
    private final Group group;
    private final int mode;
    private OnItemSelectedListener listener;

    /**
     * @param mode 1 lists the group before the notebook; any other value the notebook only.
     */
    public NoteBookMenu(NoteBook noteBook, Group group, int mode) {
        this.noteBook = noteBook;
        this.group = group;
        this.mode = mode;
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public PopupWindow createPopup(Activity activity) {
        final List<Object> targets = new ArrayList<Object>();
        List<String> labels = new ArrayList<String>();
        if (mode == 1 && group != null) {
            targets.add(group);
            labels.add("小组：" + group.getName());
        }
        targets.add(noteBook);
        labels.add("笔记本：" + (noteBook == null ? "根目录" : noteBook.getName()));
        final PopupWindow[] holder = new PopupWindow[1];
        holder[0] = NoteMenuPopup.buildMenu(activity, labels.toArray(new String[labels.size()]),
                new NoteMenuPopup.ItemListener() {
                    @Override
                    public void onItem(int index) {
                        holder[0].dismiss();
                        if (listener == null) {
                            return;
                        }
                        Object target = targets.get(index);
                        if (target instanceof Group) {
                            listener.onGroupSelected((Group) target);
                        } else {
                            listener.onNoteBookSelected((NoteBook) target);
                        }
                    }
                });
        return holder[0];
    }
}
