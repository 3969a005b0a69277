package com.elnoren.mobile.shuxiangjinghu.note;

import android.content.Context;
import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.note.db.NoteImageDao;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The body of a note as a list of items: NoteText runs and NoteImage pictures. In the stored
 * content text each image stands as a placeholder {@code <img code="CODE"/>}, where CODE is the
 * NoteImage code kept in the note image table.
 */
public class ContentItems {
    private static final Pattern IMAGE_TAG = Pattern.compile(
            "<img[^>]*?code\\s*=\\s*[\"']([^\"']+)[\"'][^>]*>", Pattern.CASE_INSENSITIVE);

    private final Context context;
    private final List<Object> items = new ArrayList<Object>();

    public ContentItems(Context context) {
        this.context = context == null ? null : context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    public static String imageTag(String code) {
        return "<img code=\"" + code + "\"/>";
    }

    /** Parses the stored content text into text and image items. */
    public void setContentText(String content) {
        items.clear();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        NoteImageDao imageDao = context == null ? null : NoteImageDao.getInstance(context);
        Matcher matcher = IMAGE_TAG.matcher(content);
        int start = 0;
        while (matcher.find()) {
            if (matcher.start() > start) {
                items.add(new NoteText(content.substring(start, matcher.start())));
            }
            String code = matcher.group(1);
            NoteImage image = imageDao == null ? null : imageDao.getByCode(code);
            if (image == null) {
                image = new NoteImage();
                image.setCode(code);
            }
            items.add(image);
            start = matcher.end();
        }
        if (start < content.length()) {
            items.add(new NoteText(content.substring(start)));
        }
    }

    /** The stored form of the items: the texts with a placeholder for each image. */
    public String getContentText() {
        StringBuilder sb = new StringBuilder();
        for (Object item : items) {
            if (item instanceof NoteImage) {
                sb.append(imageTag(((NoteImage) item).getCode()));
            } else {
                sb.append(((NoteText) item).getText());
            }
        }
        return sb.toString();
    }

    /** The texts alone, without the images. */
    public String getTxtContentText() {
        StringBuilder sb = new StringBuilder();
        for (Object item : items) {
            if (item instanceof NoteText) {
                sb.append(((NoteText) item).getText());
            }
        }
        return sb.toString();
    }

    /** The images of the body in their order. */
    public List<NoteImage> getNoteImages() {
        List<NoteImage> images = new ArrayList<NoteImage>();
        for (Object item : items) {
            if (item instanceof NoteImage) {
                images.add((NoteImage) item);
            }
        }
        return images;
    }

    /**
     * The images of the body with what the note image table knows of them (urls, sizes, local
     * file).
     */
    public List<NoteImage> getAllNoteImages() {
        List<NoteImage> images = getNoteImages();
        if (context == null) {
            return images;
        }
        NoteImageDao imageDao = NoteImageDao.getInstance(context);
        for (int i = 0; i < images.size(); i++) {
            NoteImage stored = imageDao.getByCode(images.get(i).getCode());
            if (stored != null) {
                images.set(i, stored);
            }
        }
        return images;
    }

    /** Stores every image of the body in the note image table. */
    public void updateNoteImgDb() {
        if (context == null) {
            return;
        }
        NoteImageDao imageDao = NoteImageDao.getInstance(context);
        for (NoteImage image : getNoteImages()) {
            imageDao.saveImage(image);
        }
    }

    /** True when there is no image and no text but blanks. */
    public boolean isEmpty() {
        for (Object item : items) {
            if (item instanceof NoteImage) {
                return false;
            }
            if (!((NoteText) item).isBlank()) {
                return false;
            }
        }
        return true;
    }

    public int size() {
        return items.size();
    }

    public Object get(int index) {
        return items.get(index);
    }

    public List<Object> getItems() {
        return items;
    }

    public void remove(int index) {
        items.remove(index);
        mergeTexts();
    }

    /**
     * Inserts the images after the item at index (at the end for a negative or too large index),
     * splitting nothing: a text item stays whole before the images.
     */
    public int insertImages(int index, NoteImage[] images) {
        int pos = index < 0 || index >= items.size() ? items.size() : index + 1;
        for (NoteImage image : images) {
            items.add(pos++, image);
        }
        if (pos >= items.size() || !(items.get(pos) instanceof NoteText)) {
            items.add(pos, new NoteText("\n"));
        }
        return pos;
    }

    /** Joins neighbouring texts so that text and images alternate. */
    public void mergeTexts() {
        for (int i = items.size() - 1; i > 0; i--) {
            if (items.get(i) instanceof NoteText && items.get(i - 1) instanceof NoteText) {
                NoteText prev = (NoteText) items.get(i - 1);
                prev.setText(prev.getText() + ((NoteText) items.get(i)).getText());
                items.remove(i);
            }
        }
    }
}
