/*
 * Lets the user choose the folder that the notes and notebooks passed in the launching intent
 * should move to. onCreate gathers the selection, then loadFolders reads the subfolders of the
 * current parent and initAdapter shows them with a root or "current folder" entry first. Tapping
 * an allowed entry starts a MoveNotesTask on a shared single-thread executor. Opening a subfolder
 * starts another instance of this activity with the same extras and that folder as parent. When a
 * nested instance returns RESULT_OK, this one passes RESULT_OK back and finishes, so the nested
 * pickers close one after another.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.ElnorenBaseActivity;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.note.Note;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBookSelectorController;
import com.elnoren.mobile.shuxiangjinghu.note.db.NoteBookDao;
import com.elnoren.mobile.shuxiangjinghu.note.db.NoteDao;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 选择笔记或文件夹要移动到的目标文件夹
 */
public class MoveFolderActivity extends ElnorenBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, FolderListAdapter.FolderClickListener {
    /**
     * Request code for NoteBookEditActivity; any result from it only triggers a reload of the
     * folder list.
     */
    private static final int REQUEST_CODE_CREATE_FOLDER = 101;
    /**
     * Request code for a nested MoveFolderActivity opened on a subfolder.
     */
    private static final int REQUEST_CODE_MOVE = 259;
    /**
     * Static, so every instance shares one worker thread and move tasks started from nested
     * pickers run one after another, never at the same time.
     */
    protected static Executor executor = Executors.newSingleThreadExecutor();
    NoteBookDao noteBookManager;
    NoteDao noteManager;
    ArrayList<Note> selectedNotes;
    ArrayList<NoteBook> selectedNoteBooks;
    /**
     * Holds the single "selNote" extra, which is read only when "selNoteList" gave nothing.
     */
    private Note selectedNote = null;
    /**
     * Stays null when no "pNoteBook" extra was passed, and that null is what loadFolders hands to
     * getSubNoteBooks.
     */
    private String parentCid;
    private NoteBook parentNoteBook;
    private NoteBook selectedNoteBook;
    /**
     * Rebuilt as a fresh list on each loadFolders call; initAdapter then inserts the synthetic
     * first entry into it.
     */
    private List<NoteBook> noteBooks;
    private ListView listView;
    private NoteBookSelectorController noteHelper;
    View loadingView;
    private TextView loadingText;
    private FolderListAdapter adapter;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        noteBookManager = NoteBookDao.getInstance(this);
        noteManager = NoteDao.getInstance(this);
        noteHelper = new NoteBookSelectorController(this);
        setContentView(R.layout.move_note_folder_layout);
        // Notes can come in as a list or as a single note; an empty list falls back to the single
        // extra, so the two are never combined.
        selectedNotes = getIntent().getParcelableArrayListExtra("selNoteList");
        if (selectedNotes == null) {
            selectedNotes = new ArrayList<Note>();
        }
        if (selectedNotes.isEmpty()) {
            selectedNote = getIntent().getParcelableExtra("selNote");
            if (selectedNote != null) {
                selectedNotes.add(selectedNote);
            }
        }
        // The parent folder decides which level is listed and which synthetic entry heads the
        // list.
        parentNoteBook = getIntent().getParcelableExtra("pNoteBook");
        selectedNoteBooks = getIntent().getParcelableArrayListExtra("selNoteBookList");
        if (selectedNoteBooks == null) {
            selectedNoteBooks = new ArrayList<NoteBook>();
        }
        // Unlike the note extras, a single notebook is added even when the list extra already had
        // entries.
        selectedNoteBook = getIntent().getParcelableExtra("selNoteBook");
        if (selectedNoteBook != null) {
            selectedNoteBooks.add(selectedNoteBook);
        }
        // With nothing to move the screen closes at once, before any view or adapter exists.
        if (selectedNotes.isEmpty() && selectedNoteBooks.isEmpty()) {
            finish();
        } else {
            if (parentNoteBook != null) {
                this.parentCid = parentNoteBook.getCid();
            }
            initViews();
            loadFolders();
        }

    }

    /**
     * Must run after noteBooks is filled; it builds a new adapter each time, so a reload replaces
     * the old one instead of updating it.
     */
    private void initAdapter() {
        noteHelper.prepareNoteBooks(noteBooks);
        // At the top level the first entry is the root (empty cid); inside a folder it stands for
        // that folder itself, using parentCid.
        if (parentNoteBook == null) {
            noteBooks.add(0, createRootNoteBook());
        } else {
            noteBooks.add(0, createCurrentFolderNoteBook());
        }
        adapter = new FolderListAdapter(this, noteBooks);
        adapter.setSelectedCids(buildSelectionMap());
        listView.setAdapter(adapter);
        adapter.setFolderClickListener(this);
    }

    /**
     * Null parent cids are stored as "" so they match the root entry's cid. Example: a note in
     * folder "A" plus a selected folder "B" whose parent is "A" give {"A": true, "B": false}.
     */
    private Map<String, Boolean> buildSelectionMap() {
        Map<String, Boolean> map = new HashMap<String, Boolean>();
        for (Note note : selectedNotes) {
            //par -> sel
            map.put(note.getNotebookCid() == null ? "" : note.getNotebookCid(), true);
        }
        for (NoteBook nb : selectedNoteBooks) {
            //par -> sel
            map.put(nb.getPcid() == null ? "" : nb.getPcid(), true);
        }
        // Runs after the parent entries so a selected folder always ends up false, even when it is
        // also the parent of another selected item; selecting "A" and its child "C" first writes
        // "A" true, then overwrites it with false.
        for (NoteBook nb : selectedNoteBooks) {
            //sel -> not sel
            map.put(nb.getCid(), false);
        }
        return map;
    }

    /**
     * The empty cid marks this entry as the root, which buildSelectionMap relies on for items that
     * have no parent.
     */
    private NoteBook createRootNoteBook() {
        NoteBook nb = new NoteBook();
        nb.setCid("");
        nb.setName(getString(R.string.note_root));
        nb.setShowIcon(false);
        return nb;
    }

    private NoteBook createCurrentFolderNoteBook() {
        NoteBook nb = new NoteBook();
        nb.setCid(parentCid);
        nb.setName("当前文件夹");
        nb.setShowIcon(false);
        return nb;
    }


    /**
     * The loading text is set here, before any move task can show the loading view.
     */
    private void initViews() {
        listView = (ListView) findViewById(R.id.listView);
        loadingView = findViewById(R.id.vLoading);
        loadingText = (TextView) findViewById(R.id.tvLoading);

        ((Button) findViewById(R.id.btnOk)).setOnClickListener(this);
        ((Button) findViewById(R.id.btnCancel)).setOnClickListener(this);
        ImageView ivCreateFolder = (ImageView) findViewById(R.id.ivCreateFolder);
        ivCreateFolder.setVisibility(View.VISIBLE);
        ivCreateFolder.setOnClickListener(this);
        loadingText.setText("正在保存，请稍后...");

        findViewById(R.id.btnLeft).setOnClickListener(this);

        listView.setOnItemClickListener(this);
    }

    /**
     * Only the back button and the create-folder icon are handled here.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.btnLeft) {
            onBackPressed();
        } else if (v.getId() == R.id.ivCreateFolder) {
            Intent intent = new Intent(this, NoteBookEditActivity.class);
            if (parentNoteBook != null) {
                intent.putExtra("pNoteBook", parentNoteBook);
            }
            // The new folder is created under the current parent when there is one, so a reload of
            // this level shows it.
            startActivityForResult(intent, REQUEST_CODE_CREATE_FOLDER);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The DAO result is copied into a new list so that inserting the synthetic first entry does
     * not change the list getSubNoteBooks returned.
     */
    private void loadFolders() {
        List<NoteBook> noteBooks = noteBookManager.getSubNoteBooks(parentCid);
        this.noteBooks = new ArrayList<NoteBook>();
        this.noteBooks.addAll(noteBooks);
        initAdapter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The folder list is reloaded whatever the result code, so cancelling the editor also
        // rebuilds the list.
        if (requestCode == REQUEST_CODE_CREATE_FOLDER) {
            loadFolders();
        } else if (requestCode == REQUEST_CODE_MOVE) {
            // Only a successful nested move closes this picker; a cancelled nested picker leaves
            // it open at this level.
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    private boolean isSameCid(String pcid, String cid) {
        return (TextUtils.isEmpty(pcid) && TextUtils.isEmpty(cid)) || TextUtils.equals(pcid, cid);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        NoteBook nb = (NoteBook) parent.getItemAtPosition(position);
        // The synthetic "current folder" entry carries only a cid, so when that cid is empty the
        // real parentNoteBook is used instead.
        if (StringUtils.isEmpty(nb.getCid()) && parentNoteBook != null) {
            nb = parentNoteBook;
        }
        // The adapter decides from the selection map whether this folder may be a target; a
        // rejected choice only shows a toast.
        if (!adapter.isSelectable(nb.getCid())) {
            ToastUtils.showText(MoveFolderActivity.this, R.string.can_not_move_to_dir);
            return;
        }

        // Runs on the shared single-thread executor rather than the default AsyncTask pool.
        new MoveNotesTask(MoveFolderActivity.this, nb).executeOnExecutor(executor, new Void[0]);
    }

    // 取列表中各项的最小分值，默认 3.0
    private double computeMinScore(List<Parcelable> targetList) {
        double minScore = 3.0;
        if (targetList != null && !targetList.isEmpty()) {
            for (Parcelable item : targetList) {
                double score = NoteBookSelectorController.scoreOf(item);
                if (score < minScore) {
                    minScore = score;
                }
            }
        }
        return minScore;
    }

    @Override
    public void onFolderClick(NoteBook nb) {
        Intent intent = new Intent(this, MoveFolderActivity.class);
        // Copies every extra of this screen, selection included, and replaces only the parent, so
        // the nested picker moves the same items.
        Bundle bundle = new Bundle(getIntent().getExtras());
        bundle.putParcelable("pNoteBook", nb);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE_MOVE);
    }
}
