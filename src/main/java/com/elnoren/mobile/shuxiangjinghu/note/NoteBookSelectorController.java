package com.elnoren.mobile.shuxiangjinghu.note;

import android.content.Context;
import android.os.Parcelable;

import com.elnoren.mobile.shuxiangjinghu.note.db.NoteBookDao;
import com.elnoren.mobile.shuxiangjinghu.note.db.NoteDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the user order of notebooks and notes. Each item has a sort value: items stuck on top
 * come first, then the others by ascending sort value; a new or moved item takes the midpoint
 * between its neighbours' values (see NoteBatchEditFragment, NoteBookDao.insertNoteBook).
 */
public class NoteBookSelectorController {
    private final Context context;
    private final Map<String, Double> savedOrder = new HashMap<String, Double>();

    private static final Comparator<Object> ORDER = new Comparator<Object>() {
        @Override
        public int compare(Object lhs, Object rhs) {
            boolean lBook = lhs instanceof NoteBook;
            boolean rBook = rhs instanceof NoteBook;
            if (lBook != rBook) {
                return lBook ? -1 : 1;
            }
            int lTop = getTop(lhs);
            int rTop = getTop(rhs);
            if (lTop != rTop) {
                return rTop - lTop;
            }
            return Double.compare(getSortValue(lhs), getSortValue(rhs));
        }
    };

    public NoteBookSelectorController(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static double getSortValue(Object item) {
        if (item instanceof NoteBook) {
            return ((NoteBook) item).getSort();
        } else if (item instanceof Note) {
            return ((Note) item).getSort();
        }
        return 0;
    }

    public static void setSortValue(Object item, double value) {
        if (item instanceof NoteBook) {
            ((NoteBook) item).setSort(value);
        } else if (item instanceof Note) {
            ((Note) item).setSort(value);
        }
    }

    public static double scoreOf(Parcelable item) {
        return getSortValue(item);
    }

    public static double getOrder(Object item) {
        return getSortValue(item);
    }

    private static int getTop(Object item) {
        if (item instanceof NoteBook) {
            return ((NoteBook) item).getTop();
        } else if (item instanceof Note) {
            return ((Note) item).getTop();
        }
        return 0;
    }

    private static String keyOf(Object item) {
        if (item instanceof NoteBook) {
            return "b:" + ((NoteBook) item).getCid();
        } else if (item instanceof Note) {
            return "n:" + ((Note) item).getCid();
        }
        return null;
    }

    /**
     * The smallest positive sort value of the notebooks in the folder pcid (null: the root), or 0
     * when none has one yet.
     */
    public double getSortValue(String pcid) {
        List<NoteBook> books = NoteBookDao.getInstance(context).getNoteBooksByParent(pcid);
        double min = 0;
        if (books != null) {
            for (NoteBook book : books) {
                double sort = book.getSort();
                if (sort > 0 && (min == 0 || sort < min)) {
                    min = sort;
                }
            }
        }
        return min;
    }

    /** Puts the notebooks in their order and remembers it, to tell later whether it changed. */
    public void prepareNoteBooks(List<NoteBook> noteBooks) {
        if (noteBooks == null) {
            return;
        }
        Collections.sort(noteBooks, ORDER);
        remember(noteBooks);
    }

    /** Puts notebooks before notes, each in their order. */
    public void sortItems(List<? extends Parcelable> items) {
        if (items != null) {
            Collections.sort(items, ORDER);
        }
    }

    private void remember(List<?> items) {
        for (Object item : items) {
            String key = keyOf(item);
            if (key != null) {
                savedOrder.put(key, getSortValue(item));
            }
        }
    }

    /** Whether any item has a sort value other than the remembered one. */
    public boolean isOrderChanged(List<? extends Parcelable> items) {
        if (items == null) {
            return false;
        }
        for (Parcelable item : items) {
            String key = keyOf(item);
            if (key == null) {
                continue;
            }
            Double saved = savedOrder.get(key);
            if (saved == null || Double.compare(saved, getSortValue(item)) != 0) {
                return true;
            }
        }
        return false;
    }

    /** Stores the sort values of the items whose value changed. */
    public void saveOrder(List<? extends Parcelable> items) {
        if (items == null) {
            return;
        }
        List<Parcelable> changed = new ArrayList<Parcelable>();
        for (Parcelable item : items) {
            String key = keyOf(item);
            Double saved = key == null ? null : savedOrder.get(key);
            if (key != null && (saved == null || Double.compare(saved, getSortValue(item)) != 0)) {
                changed.add(item);
            }
        }
        saveSortOrder(changed);
        remember(items);
    }

    /** Stores the sort value of every notebook and note of the list. */
    public void saveSortOrder(List<? extends Parcelable> items) {
        if (items == null) {
            return;
        }
        NoteBookDao bookDao = NoteBookDao.getInstance(context);
        NoteDao noteDao = NoteDao.getInstance(context);
        for (Parcelable item : items) {
            if (item instanceof NoteBook) {
                bookDao.updateNoteBook((NoteBook) item);
            } else if (item instanceof Note) {
                noteDao.updateNote((Note) item, true);
            }
        }
        remember(items);
    }
}
