/*
 * Writes a TShareNoteDataList to a Parcel and reads it back through its CREATOR. The nested
 * TShareNoteList must keep its note, its notebook, its total count and its page numbers.
 */
package com.elnoren.mobile.shuxiangjinghu.note.bean;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.note.NoteInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** A shared note answer passed on as a parcel keeps its notes and page numbers. */
@RunWith(RobolectricTestRunner.class)
public class TShareNoteListTest {

    @Test
    public void theNotesAndPagesSurviveParceling() {
        NoteInfo note = new NoteInfo();
        note.setTitle("读书笔记");
        NoteBook book = new NoteBook();
        book.setName("读书");
        TShareNoteList page = new TShareNoteList();
        page.setList(Collections.singletonList(note));
        page.setNblist(Collections.singletonList(book));
        // Total 21, page 2 of 3: three different values, so swapped fields would fail.
        page.setAllCount(21);
        page.setPage(2);
        page.setPageCount(3);
        TShareNoteDataList answer = new TShareNoteDataList();
        answer.setResult(1);
        answer.setData(page);

        // The position must be rewound to 0 after writing; otherwise createFromParcel would start
        // reading at the end of the data.
        Parcel parcel = Parcel.obtain();
        answer.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        TShareNoteList back = TShareNoteDataList.CREATOR.createFromParcel(parcel).getData();
        // The parcel is recycled only after the object has been rebuilt from it.
        parcel.recycle();

        assertEquals("读书", back.getNblist().get(0).getName());
        assertEquals("读书笔记", back.getList().get(0).getTitle());
        assertEquals(21, back.getAllCount());
        assertEquals(2, back.getPage());
        assertEquals(3, back.getPageCount());
    }
}
