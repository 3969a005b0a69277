/*
 * Checks that turning a note into a group attachment resolves each image tag in its content to
 * that image's thumbnail URL and leaves the tags out of the attachment's text.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.note.AttNote;
import com.elnoren.mobile.shuxiangjinghu.note.ContentItems;
import com.elnoren.mobile.shuxiangjinghu.note.NoteImage;
import com.elnoren.mobile.shuxiangjinghu.note.NoteInfo;
import com.elnoren.mobile.shuxiangjinghu.note.db.NoteImageDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AttachmentHelperTest {

    @Test
    public void aNoteAttachmentCarriesTheThumbnailOfTheNotesImage() {
        Context context = RuntimeEnvironment.getApplication();
        NoteImage image = new NoteImage();
        image.setCode("c41");
        image.setLitimg("http://img.example/c41_s.jpg");
        // The image is saved under code c41 first, since the note content refers to it only by
        // that code.
        NoteImageDao.getInstance(context).saveImage(image);
        NoteInfo note = new NoteInfo();
        note.setTitle("春游");
        // Text sits on both sides of one tag; the expected text is the two pieces joined, 出发了 +
        // 到了, with the tag dropped.
        note.setContent("出发了" + ContentItems.imageTag("c41") + "到了");

        AttNote att = AttachmentHelper.attachmentsFromNoteInfo(context, note).get(0).getAtt_note();

        assertEquals(Collections.singletonList("http://img.example/c41_s.jpg"), att.getImages());
        assertEquals("出发了到了", att.getContentTxt());
    }
}
