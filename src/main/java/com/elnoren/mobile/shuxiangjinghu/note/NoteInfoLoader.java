/*
 * Loads a note through DepDataLoader and, on success, saves each of its images with NoteImageDao.
 * When the current user created the note, it also posts a CommitNoteRunnable that requests a
 * commit sync. Errors come back as a TData with result RESULT_ERROR and a message.
 */
package com.elnoren.mobile.shuxiangjinghu.note;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.note.db.NoteDao;
import com.elnoren.mobile.shuxiangjinghu.note.db.NoteImageDao;
import com.fanzhou.loader.DepDataLoader;
import com.fanzhou.to.TData;
import com.fanzhou.util.ErrorUtils;

import java.util.List;

/**
 * 加载笔记内容
 */
public class NoteInfoLoader extends DepDataLoader<NoteInfo> {
	

	public static final int RESULT_ERROR = -20;

	/**
	 * A Handler made with no arguments binds to the constructing thread's Looper, so the commit
	 * runnable runs there and not on the loader's background thread.
	 */
	private Handler handler = new Handler();
	private NoteDao noteDao;
	private NoteImageDao noteImageDao;
	private String currentUserId;

	public NoteInfoLoader(Context context, Bundle args, Class itemClass, boolean dataIsJsonString) {
		super(context, args, itemClass, dataIsJsonString);
		noteDao = NoteDao.getInstance(context);
		noteImageDao = NoteImageDao.getInstance(context);
		currentUserId = ApiUrls.getUid(context);
		
	}

	@Override
	public TData<NoteInfo> loadInBackground() {
		TData<NoteInfo> result = super.loadInBackground();
		if (result != null && result.getResult() == 1) {
			NoteInfo noteInfo = result.getData();
			if (noteInfo != null) {
				// Only notes whose creator id equals the current user's id are committed; images
				// are saved for every note that loads successfully.
				if (currentUserId.equals(noteInfo.getCreaterId())) {
					handler.post(new CommitNoteRunnable(this, noteInfo));
				}
				List<NoteImage> noteImages = noteInfo.getImgs();
				if (noteImages != null) {
					for (NoteImage noteImage : noteImages) {
						noteImageDao.saveImage(noteImage);
					}
				}
			}
		}
		return result;
	}

	@Override
	protected TData<NoteInfo> generateErrorResult(Context context, Exception e, String errorMsg) {
		TData<NoteInfo> result = new TData<NoteInfo>();
		result.setResult(RESULT_ERROR);
		if (e != null) {
			result.setErrorMsg(ErrorUtils.getErrorMessage(context, e));
		} else {
			result.setErrorMsg(errorMsg);
		}
		return result;
	}
}
