/*
 * Runs a batch-edit screen where the user selects books and notes in a drag-sort list, then moves,
 * deletes or reorders them. onActivityCreated builds the stores and adapter and starts
 * LoadItemsTask, which fills items and bookCount. Taps toggle entries in selectedNotes and
 * selectedBooks, lists the adapter also reads to draw its checks, and updateButtons enables or
 * disables move and delete to match. Dragging a book gives it a sort number between its new
 * neighbours. The finish button saves that order and schedules a sync; delete and a successful
 * move reload the list and set the activity result.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.BaseFragment2;
import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.note.Note;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBookSelectorController;
import com.elnoren.mobile.shuxiangjinghu.note.NoteSyncManager;
import com.elnoren.mobile.shuxiangjinghu.note.db.NoteBookDao;
import com.elnoren.mobile.shuxiangjinghu.note.db.NoteDao;
import com.fanzhou.util.ToastUtils;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;

public class NoteBatchEditFragment extends BaseFragment2 implements View.OnClickListener, AdapterView.OnItemClickListener,DragSortListView.DropListener {


    NoteListAdapter adapter;
    private DragSortListView listView;
    private TextView titleView;
    private Button leftButton;
    private Button rightButton;
    private View editContainer;
    private TextView moveText;
    private TextView deleteText;
    ArrayList<Parcelable> items;
    NoteBookSelectorController noteStore;
    NoteBookDao noteBookStore;
    NoteDao noteDao;
    NoteBook parentBook;
    int openedStateFilter = -1;
    private View headerView;

    private ArrayList<Note> selectedNotes = new ArrayList<Note>();
    private ArrayList<NoteBook> selectedBooks = new ArrayList<NoteBook>();

    int bookCount = 0;
    private View waitView;
    View loadingView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_note_batch_edit, null);
        initViews(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The stores must exist before loadData, because LoadItemsTask reads them from this
        // fragment.
        noteStore = new NoteBookSelectorController(activity);
        noteBookStore = NoteBookDao.getInstance(activity);
        noteDao = NoteDao.getInstance(activity);


        Bundle args = getArguments();
        if (args != null) {
            // Without arguments parentBook stays null and the root level is shown; openedState -1
            // means no filter.
            parentBook = args.getParcelable("pNoteBook");
            openedStateFilter = args.getInt("openedState", -1);
        }

        items = new ArrayList<Parcelable>();
        adapter = new NoteListAdapter(activity);
        // The adapter keeps these list references, so in-place changes to them followed by
        // notifyDataSetChanged are enough to redraw.
        adapter.setItems(items);
        adapter.setCheckedNotes(selectedNotes);
        adapter.setCheckedBooks(selectedBooks);
        adapter.setActionListener(new BookClickListener(this));
        adapter.setChoiceMode(true);
        listView.setAdapter(adapter);

        loadData();
        updateButtons();
    }

    // ---------- Initial methods begin --------
    private void initViews(View contentView) {
        listView = (DragSortListView) contentView.findViewById(R.id.listView);
        titleView = (TextView) contentView.findViewById(R.id.tvTitle);
        leftButton = (Button) contentView.findViewById(R.id.btnLeft);
        rightButton = (Button) contentView.findViewById(R.id.btnRight);
        rightButton.setText(getString(R.string.grouplist_PresstoMoveFinish));

        rightButton.setTextColor(Color.parseColor("#0099FF"));
        rightButton.setOnClickListener(this);
        rightButton.setVisibility(View.VISIBLE);
        waitView = contentView.findViewById(R.id.vsWait);
        editContainer = contentView.findViewById(R.id.edit_container);
        moveText = (TextView) contentView.findViewById(R.id.tvMove);
        deleteText = (TextView) contentView.findViewById(R.id.tvDelete);
        loadingView = contentView.findViewById(R.id.vsWait);

        if (parentBook == null) {
            titleView.setText("批量编辑");
        } else {
            titleView.setText(parentBook.getName());
        }

        leftButton.setVisibility(View.VISIBLE);
        leftButton.setOnClickListener(this);
        moveText.setOnClickListener(this);
        deleteText.setOnClickListener(this);

        // A drop reaches drop(), which changes sort numbers rather than moving entries directly.
        listView.setDragEnabled(true);
        listView.setOnItemClickListener(this);
        listView.setDropListener(this);
    }
    // ---------- Initial methods end --------



    // ---------- Data process methods begin --------
    private void loadData() {
        // When no user is logged in, nothing loads and the list stays empty.
        if (LoginManager.getInstance(activity).isLoggedIn()) {
            new LoadItemsTask(this).execute();
        }
    }


    // ---------- Data process methods end --------
    @Override
    public void onClick(View v) {
        if (v == leftButton) {
            activity.finish();
        } else if (v == rightButton) {
            // Saves the current order of items, including sort numbers changed by dragging, before
            // the sync request and close.
            noteStore.saveSortOrder(items);
            NoteSyncManager.getInstance(activity).scheduleSync(true);
            activity.finish();
        } else if (v == moveText) {
            onMoveClick();
        } else if (v == deleteText) {
            onDeleteClick();
        }
    }

    private void onMoveClick() {
        if (selectedBooks.isEmpty() && selectedNotes.isEmpty()) {
            ToastUtils.showText(activity, "请选择要移动的笔记或文件夹");
            return;
        }

        // Both selection lists go to MoveFolderActivity; its outcome is matched against
        // REQUEST_MOVE_FOLDER in onActivityResult.
        Intent intent = new Intent(activity, MoveFolderActivity.class);
        intent.putExtra("selNoteBookList", selectedBooks);
        intent.putExtra("selNoteList", selectedNotes);

        getActivity().startActivityForResult(intent, REQUEST_MOVE_FOLDER);
    }

    private static final int REQUEST_MOVE_FOLDER = 662;


    private void onDeleteClick() {
        if (selectedNotes.isEmpty() && selectedBooks.isEmpty()) {
            ToastUtils.showText(activity, "请选择要删除的笔记或文件夹");
            return;
        }
        showDeleteDialog();
    }

    // ---------- OnItemClick callback methods begin --------
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Uses the adapter view's own lookup; anything that is not a NoteBook is cast to Note.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof NoteBook) {
            toggleBookSelection((NoteBook) item);
        } else {
            Note note = (Note) item;
            // Notes toggle here directly and skip the shared-folder check that books get.
            if (selectedNotes.contains(note)) {
                selectedNotes.remove(note);
            } else {
                selectedNotes.add(note);
            }
            updateButtons();

            adapter.notifyDataSetChanged();
        }
    }

    void toggleBookSelection(NoteBook book) {
        // A book named 共享 is refused with a toast and never selected.
        if ("共享".equals(book.getName())) {
            ToastUtils.showText(activity, "共享文件夹不可编辑");
            return;
        }

        // A second tap on the same book removes it, so contains keeps each book in the list at
        // most once.
        if (selectedBooks.contains(book)) {
            selectedBooks.remove(book);
        } else {
            selectedBooks.add(book);
        }
        updateButtons();

        adapter.notifyDataSetChanged();
    }
    // ---------- OnItemClick callback methods end --------

    // Move and delete are only enabled while something is selected
    private void updateButtons() {
        if (selectedBooks.isEmpty() && selectedNotes.isEmpty()) {
            moveText.setClickable(false);
            deleteText.setClickable(false);
            moveText.setTextColor(Color.parseColor("#666666"));
            deleteText.setTextColor(Color.parseColor("#666666"));
            moveText.setBackgroundColor(Color.parseColor("#F9F9F9"));
            deleteText.setBackgroundColor(Color.parseColor("#F9F9F9"));
        } else {
            moveText.setClickable(true);
            deleteText.setClickable(true);
            moveText.setTextColor(Color.WHITE);
            deleteText.setTextColor(Color.WHITE);
            moveText.setBackgroundColor(getResources().getColor(R.color.color_commen_move));
            deleteText.setBackgroundColor(getResources().getColor(R.color.color_commen_del));
        }
    }



    // ---------- Other callback methods begin --------

    @Override
    public void drop(int from, int to) {
        // Only books can move. Dropping on the same slot, dragging a note, or dropping onto a note
        // changes nothing beyond a toast.
        if (from == to) {
            return;
        }
        Parcelable source = items.get(from);
        Parcelable destination = items.get(to);
        if (source instanceof Note) {
            ToastUtils.showText(activity, "笔记不可手动排序哦");
            return;
        }
        if (destination instanceof Note) {
            ToastUtils.showText(activity, "笔记本不可与笔记混排哦");
            return;
        }

        // The new sort number is the midpoint between the destination and its neighbour on the far
        // side, so the source lands between them after re-sorting.
        double destinationSortNumber = NoteBookSelectorController.getSortValue(items.get(to));
        double newSortNumber;
        if (from > to) {
            // drag up
            double prevSortNumber = 1;
            if (to > 0) {
                Parcelable prev = items.get(to - 1);
                if (!(prev instanceof NoteBook)) {
                    // A note directly above the destination cancels the drop without a message.
                    return;
                }

                NoteBook prevNoteBook = (NoteBook) prev;
                if (prevNoteBook.getTop() == 1) {
                    prevSortNumber = 1;
                } else {
                    prevSortNumber = prevNoteBook.getSort();
                }
            }

            newSortNumber = (prevSortNumber + destinationSortNumber) / 2;
        } else {
            // drag down
            double nextSortNumber;
            // bookCount - 1 is the last book's index. Past it the upper bound becomes destination
            // + 2; for example, destination 5 gives 7 and a new number of 6.
            if (to < bookCount - 1) {
                nextSortNumber = NoteBookSelectorController.getSortValue(items.get(to + 1));
            } else {
                nextSortNumber = destinationSortNumber + 2;
            }
            newSortNumber = (destinationSortNumber + nextSortNumber) / 2;
        }

        NoteBookSelectorController.setSortValue(source, newSortNumber);

        // Re-sorting by the updated number is what moves the entry; items is never spliced here.
        noteStore.sortItems(items);
        adapter.notifyDataSetChanged();
    }

    // ---------- Other callback methods end --------





    // ----------- Dialogs begin -----------

    public void showDeleteDialog() {
        // The negative button has no listener; only the positive one reaches deleteSelectedItems.
        new ConfirmDialog(getActivity())
                .setMessage("删除笔记或笔记本后将无法恢复！\n确认删除？")
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new DeleteConfirmListener(this))
                .show();
    }


    // ----------- Dialogs end ------------

    final void deleteSelectedItems() {
        // Notes go through the note DAO's deleteNote, while books go through markDeleted on the
        // book store.
        for (Note note : selectedNotes) {
            noteDao.deleteNote(note);
        }
        for (NoteBook book : selectedBooks) {
            noteBookStore.markDeleted(book);
        }
        // Reloads from the stores, requests a sync and sets RESULT_OK so the calling screen knows
        // the data changed.
        loadData();
        NoteSyncManager.getInstance(getActivity()).scheduleSync(true);
        activity.setResult(Activity.RESULT_OK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful move reloads; its result code and data are passed on as this
        // activity's result.
        if (requestCode == REQUEST_MOVE_FOLDER && resultCode == Activity.RESULT_OK) {
            loadData();
            activity.setResult(resultCode, data);
        }
    }
}
