package com.elnoren.mobile.shuxiangjinghu.note;

import com.elnoren.mobile.shuxiangjinghu.group.NotifyFrom;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the registered NoteUpdateCallbacks when a note changes or its praise is toggled, with the
 * screen it came from, so that the other screens showing the note stay in step.
 */
public class NoteEventPublisher {
    private static NoteEventPublisher instance;

    private final List<NoteUpdateCallbacks> observers = new ArrayList<NoteUpdateCallbacks>();

    private NoteEventPublisher() {
    }

    public static synchronized NoteEventPublisher getInstance() {
        if (instance == null) {
            instance = new NoteEventPublisher();
        }
        return instance;
    }

    public synchronized void registerObserver(NoteUpdateCallbacks observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public synchronized void unregisterObserver(NoteUpdateCallbacks observer) {
        observers.remove(observer);
    }

    private synchronized List<NoteUpdateCallbacks> snapshot() {
        return new ArrayList<NoteUpdateCallbacks>(observers);
    }

    /** A praise request started (true) or ended (false). */
    public void notifyPraising(boolean praising, NotifyFrom from, NoteInfo noteInfo) {
        for (NoteUpdateCallbacks observer : snapshot()) {
            observer.onNoteUpdated(praising, from, noteInfo);
            observer.onNoteUpdated(praising, from);
        }
    }

    public void notifyPraiseState(boolean praising, NotifyFrom from, NoteInfo noteInfo) {
        notifyPraising(praising, from, noteInfo);
    }

    public void postPraising(boolean praising, NotifyFrom from, NoteInfo noteInfo) {
        notifyPraising(praising, from, noteInfo);
    }

    /** The praise of the note was toggled. */
    public void notifyPraiseChanged(NoteInfo noteInfo, NotifyFrom from) {
        for (NoteUpdateCallbacks observer : snapshot()) {
            observer.onNoteUpdated(noteInfo, from);
        }
    }

    public void notifyPraised(NoteInfo noteInfo, NotifyFrom from) {
        notifyPraiseChanged(noteInfo, from);
    }

    public void postPraiseChanged(NoteInfo noteInfo, NotifyFrom from) {
        notifyPraiseChanged(noteInfo, from);
    }

    /** The note itself changed (edited, replied to). */
    public void notifyNoteChanged(NoteInfo noteInfo, NotifyFrom from) {
        for (NoteUpdateCallbacks observer : snapshot()) {
            observer.onNoteUpdated(noteInfo);
        }
    }
}
