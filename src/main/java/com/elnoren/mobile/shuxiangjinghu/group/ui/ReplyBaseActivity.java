/*
 * Hosts the reply editor. It places a ReplyEditorFragment in the flReplyEditor container and
 * routes each submit callback from the fragment to a matching abstract onSubmit method. onCreate
 * chooses the keyboard mode from the intent's "args" bundle, sets the layout and finds the loading
 * view; a subclass then calls initFragment. Subclasses report a send through onSendSuccess or
 * onSendFailed, which notify the fragment and toast any message. finish, cancelEditing and the
 * back key work through the fragment, so the draft is saved and the editor's title, content and
 * images reach onFinishWithImages.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.AtToInfo;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.TopicImage;
import com.elnoren.mobile.shuxiangjinghu.note.NoteAttachmentHelper;
import com.fanzhou.common.ImageItem;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.storage.PathManager;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class ReplyBaseActivity extends FragmentHost {
	/**
	 * compressImage divides by this same 1920 as a literal when it works out the downsampling
	 * ratio.
	 */
	public static final int MAX_IMAGE_DIMENSION = 1920;
	/**
	 * Created in onCreate for this activity and left for subclasses to use.
	 */
	protected NoteAttachmentHelper noteHelper;
	/**
	 * Null until initFragment runs. onSendSuccess and onSendFailed use it without a null check, so
	 * they need initFragment first; the draft and finish paths also check isAdded.
	 */
	private ReplyEditorFragment replyFragment;
	/**
	 * Found in onCreate, so showLoading and hideLoading need onCreate to have run.
	 */
	private View viewLoading;

	/**
	 * Passes each editor callback unchanged to the activity's method of the same kind, so which
	 * onSubmit method runs depends only on which submit the fragment calls.
	 */
	private final class EditorCallback implements ReplyEditorFragment.EditorListener {
		private EditorCallback() {
		}

		@Override
		public void submitReply(String content, String topicId, List<AtToInfo> atlist, List<ImageItem> imagelist, List<Attachment> attachmentlist) {
			ReplyBaseActivity.this.onSubmitReply(content, topicId, atlist, imagelist, attachmentlist);
		}

		@Override
		public void submitNote(String content, String topicId, List<AtToInfo> atlist, List<ImageItem> imagelist, List<Attachment> attachmentlist) {
			ReplyBaseActivity.this.onSubmitNote(content, topicId, atlist, imagelist, attachmentlist);
		}

		@Override
		public void submitTopic(String content, String topicId, List<AtToInfo> atlist, List<ImageItem> imagelist, List<Attachment> attachmentlist) {
			ReplyBaseActivity.this.onSubmitTopic(content, topicId, atlist, imagelist, attachmentlist);
		}

		@Override
		public void submitComment(String content, String topicId, List<AtToInfo> atlist, List<ImageItem> imagelist, List<Attachment> attachmentlist) {
			ReplyBaseActivity.this.onSubmitComment(content, topicId, atlist, imagelist, attachmentlist);
		}

		@Override
		public void submitDraft(String content, String topicId, List<AtToInfo> atlist, List<ImageItem> imagelist, List<Attachment> attachmentlist) {
			ReplyBaseActivity.this.onSubmitDraft(content, topicId, atlist, imagelist, attachmentlist);
		}

		@Override
		public void submitQuestion(String content, String topicId, List<AtToInfo> atlist, List<ImageItem> imagelist, List<Attachment> attachmentlist) {
			ReplyBaseActivity.this.onSubmitQuestion(content, topicId, atlist, imagelist, attachmentlist);
		}

		@Override
		public void submitAnswer(String content, String topicId, List<AtToInfo> atlist, List<ImageItem> imagelist, List<Attachment> attachmentlist) {
			ReplyBaseActivity.this.onSubmitAnswer(content, topicId, atlist, imagelist, attachmentlist);
		}

		@Override
		public void submitPost(String content, String topicId, List<AtToInfo> atlist, List<ImageItem> imagelist, List<Attachment> attachmentlist) {
			ReplyBaseActivity.this.onSubmitPost(content, topicId, atlist, imagelist, attachmentlist);
		}

		@Override
		public void submitRemark(String content, String topicId, List<AtToInfo> atlist, List<ImageItem> imagelist, List<Attachment> attachmentlist) {
			ReplyBaseActivity.this.onSubmitRemark(content, topicId, atlist, imagelist, attachmentlist);
		}

		@Override
		public void submitFeedback(String content, String topicId, List<AtToInfo> atlist, List<ImageItem> imagelist, List<Attachment> attachmentlist) {
			ReplyBaseActivity.this.onSubmitFeedback(content, topicId, atlist, imagelist, attachmentlist);
		}

		@Override
		public void submitForward(String content, String topicId, List<AtToInfo> atlist, List<ImageItem> imagelist, List<Attachment> attachmentlist) {
			ReplyBaseActivity.this.onSubmitForward(content, topicId, atlist, imagelist, attachmentlist);
		}

		@Override
		public void submitReport(String content, String topicId, List<AtToInfo> atlist, List<ImageItem> imagelist, List<Attachment> attachmentlist) {
			ReplyBaseActivity.this.onSubmitReport(content, topicId, atlist, imagelist, attachmentlist);
		}

		@Override
		public void submitShare(String content, String topicId, List<AtToInfo> atlist, List<ImageItem> imagelist, List<Attachment> attachmentlist) {
			ReplyBaseActivity.this.onSubmitShare(content, topicId, atlist, imagelist, attachmentlist);
		}

		/**
		 * The editor's text and its @ text arrive as the first two arguments of onContentReady.
		 */
		@Override
		public void contentReady(String topicId, String topicHintText, List<AtToInfo> atTo, List<ImageItem> list, List<Attachment> attachments) {
			ReplyBaseActivity.this.onContentReady(topicId, topicHintText, atTo, list, attachments);
		}
	}

	/**
	 * Each onSubmit method gets the editor's content, the topic id, the @ list, the images and the
	 * attachments exactly as the fragment passed them.
	 */
	public abstract void onSubmitAnswer(String content, String topicId, List<AtToInfo> atList, List<ImageItem> images, List<Attachment> attachments);

	public abstract void onSubmitComment(String content, String topicId, List<AtToInfo> atList, List<ImageItem> images, List<Attachment> attachments);

	public abstract void onSubmitDraft(String content, String topicId, List<AtToInfo> atList, List<ImageItem> images, List<Attachment> attachments);

	public abstract void onSubmitFeedback(String content, String topicId, List<AtToInfo> atList, List<ImageItem> images, List<Attachment> attachments);

	public abstract void onSubmitForward(String content, String topicId, List<AtToInfo> atList, List<ImageItem> images, List<Attachment> attachments);

	public abstract void onSubmitNote(String content, String topicId, List<AtToInfo> atList, List<ImageItem> images, List<Attachment> attachments);

	public abstract void onSubmitPost(String content, String topicId, List<AtToInfo> atList, List<ImageItem> images, List<Attachment> attachments);

	public abstract void onSubmitQuestion(String content, String topicId, List<AtToInfo> atList, List<ImageItem> images, List<Attachment> attachments);

	public abstract void onSubmitRemark(String content, String topicId, List<AtToInfo> atList, List<ImageItem> images, List<Attachment> attachments);

	public abstract void onSubmitReply(String content, String topicId, List<AtToInfo> atList, List<ImageItem> images, List<Attachment> attachments);

	public abstract void onSubmitReport(String content, String topicId, List<AtToInfo> atList, List<ImageItem> images, List<Attachment> attachments);

	public abstract void onSubmitShare(String content, String topicId, List<AtToInfo> atList, List<ImageItem> images, List<Attachment> attachments);

	public abstract void onSubmitTopic(String content, String topicId, List<AtToInfo> atList, List<ImageItem> images, List<Attachment> attachments);

	/**
	 * Replaces whatever is in flReplyEditor. The commit is scheduled rather than immediate, which
	 * is why the draft and finish paths check isAdded before using the fragment.
	 */
	public void initFragment(Bundle bundle) {
		this.replyFragment = ReplyEditorFragment.newInstance(bundle);
		this.replyFragment.setEditorListener(new EditorCallback());
		getSupportFragmentManager().beginTransaction().replace(R.id.flReplyEditor, this.replyFragment).commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Stays 0 when the intent has no "args" bundle, and Bundle.getInt also returns 0 when the
		// key is missing, so both cases take the state-visible branch.
		int inputType = 0;
		Bundle args = getIntent().getBundleExtra("args");
		if (args != null) {
			inputType = args.getInt("inputType");
		}
		// Both modes resize the window for the keyboard. Input types 1 and 3 add state hidden. All
		// other types, including a missing "args" bundle, add state visible.
		if (inputType == 1 || inputType == 3) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		} else {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reply_editor);
		this.noteHelper = new NoteAttachmentHelper(this);
		initViews();
	}

	private void initViews() {
		this.viewLoading = findViewById(R.id.viewLoading);
	}

	protected void showLoading() {
		this.viewLoading.setVisibility(View.VISIBLE);
	}

	protected void hideLoading() {
		this.viewLoading.setVisibility(View.GONE);
	}

	/**
	 * The fragment is told first, and a toast is shown only for a non-empty message; the same
	 * order holds in onSendFailed.
	 */
	public void onSendSuccess(String msg) {
		this.replyFragment.handleSendSuccess();
		if (!StringUtils.isEmpty(msg)) {
			ToastUtils.showToast(this, msg);
		}
	}

	public void onSendFailed(String msg) {
		this.replyFragment.handleSendFailure();
		if (!StringUtils.isEmpty(msg)) {
			ToastUtils.showToast(this, msg);
		}
	}

	/**
	 * The default reports no unsaved content, and subclasses can override it.
	 */
	protected boolean hasUnsavedContent() {
		return false;
	}

	/**
	 * Does nothing by default; subclasses override it to receive contentReady from the fragment.
	 */
	protected void onContentReady(String content, String topicId, List<AtToInfo> atlist, List<ImageItem> imagelist, List<Attachment> attachmentlist) {
	}

	/**
	 * Downsamples a large image and saves it as a JPEG in the image cache directory.
	 * Returns the original path when no downsampling is needed, or null when saving fails.
	 */
	protected String compressImage(String imgPath) {
		Bitmap bitmap = null;
		float sampleSize = 8.0F;
		// The output name comes from the current time in milliseconds inside the "images" cache
		// directory; it is built even when the original path ends up being returned.
		String outPath = new File(PathManager.getInstance().getDir("images"), System.currentTimeMillis() + ".jpg").toString();
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// RGB_565 uses two bytes per pixel, half of ARGB_8888, which lowers the memory used by
			// the full decode.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imgPath, options);
			// Only the bounds are read so far. Example: a 4000x3000 image gives 4000/1920, about
			// 2.08, so sampleSize 2 and roughly 2000x1500 output. A 13000-pixel side gives about
			// 6.77, which keeps the default 8. A 20000 side gives about 10.4 and becomes 16.
			float ratio = Math.max(options.outWidth, options.outHeight) / 1920.0F;
			if (ratio > 8.0F) {
				sampleSize = 16.0F;
			} else if (ratio < 6.0F) {
				if (ratio >= 3.0F) {
					sampleSize = 4.0F;
				} else if (ratio >= 1.5) {
					sampleSize = 2.0F;
				} else {
					// A ratio below 1.5 becomes the sample size and then fails the check below.
					// Example: a 2400-pixel side gives 1.25, so the original path is returned.
					sampleSize = ratio;
				}
			}
			if (sampleSize < 2.0F) {
				return imgPath;
			}
			// The float always holds 2, 4, 8 or 16 here, so the int cast loses nothing.
			options.inSampleSize = (int) sampleSize;
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeFile(imgPath, options);
			// The bitmap is saved as JPEG at quality 30, and a failed save turns the result into
			// null.
			if (!ErrorUtils.saveBitmap(bitmap, outPath, Bitmap.CompressFormat.JPEG, 30)) {
				outPath = null;
			}
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			outPath = null;
			System.gc();
		} finally {
			// The finally block also runs on the early return of imgPath, so a GC request happens
			// on every path.
			if (bitmap != null) {
				bitmap.recycle();
			}
			System.gc();
		}
		return outPath;
	}

	/**
	 * Does nothing by default; finish calls it with the editor's current title, content and
	 * images.
	 */
	protected void onFinishWithImages(String content, String id, List<ImageItem> list) {
	}

	@Override
	public void finish() {
		// Empty values are passed on when the fragment is missing or not yet added.
		String title = "";
		String content = "";
		List<ImageItem> images = new ArrayList();
		// The draft is saved before the editor's text and images are read.
		saveDraft();
		if (this.replyFragment != null && this.replyFragment.isAdded()) {
			title = this.replyFragment.getTitleText();
			content = this.replyFragment.getContentText();
			images = this.replyFragment.getImageItems();
		}
		onFinishWithImages(title, content, images);
		super.finish();
	}

	/**
	 * Does nothing unless the fragment exists and is added; cacheDraft below follows the same
	 * rule.
	 */
	protected void saveDraft() {
		if (this.replyFragment != null && this.replyFragment.isAdded()) {
			this.replyFragment.saveDraft();
		}
	}

	protected void cacheDraft() {
		if (this.replyFragment != null && this.replyFragment.isAdded()) {
			this.replyFragment.cacheDraft();
		}
	}

	/**
	 * Does nothing by default and is left for subclasses to override.
	 */
	protected void onImagesChanged(String topicId, List<ImageItem> list) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always reported as handled, whether or not the fragment closes the
		// editor.
		boolean result = true;
		switch (keyCode) {
			// For the back key the fragment decides whether to close, and finish runs directly
			// only when there is no fragment. The event is always consumed.
			case KeyEvent.KEYCODE_BACK:
				if (this.replyFragment != null) {
					this.replyFragment.handleBackPressed();
				} else {
					finish();
				}
				return result;
			default:
				return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Two nulls count as equal, and one null does not. Otherwise lists must match position by
	 * position in both imgUrl and imagePath, so the same images in a different order, such as [a,
	 * b] and [b, a], are not the same.
	 */
	protected boolean isSameImageList(List<ImageItem> list1, List<ImageItem> list2) {
		if (list1 == null && list2 == null) {
			return true;
		}
		if (list1 == null || list2 == null) {
			return false;
		}
		if (list1.size() != list2.size()) {
			return false;
		}
		for (int i = 0; i < list1.size(); i++) {
			ImageItem image1 = list1.get(i);
			ImageItem image2 = list2.get(i);
			if (!StringUtils.isEqual(image1.getImgUrl(), image2.getImgUrl())) {
				return false;
			}
			if (!StringUtils.isEqual(image1.getImagePath(), image2.getImagePath())) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Never returns null; a null input gives an empty list. Each item is marked as from the server
	 * and carries only the remote URL, with no local path.
	 */
	protected List<ImageItem> toImageItems(List<TopicImage> images) {
		List<ImageItem> imageItems = new ArrayList();
		if (images != null) {
			for (TopicImage item : images) {
				ImageItem ii = new ImageItem();
				ii.setFromServer(true);
				ii.setImgUrl(item.getImgUrl());
				imageItems.add(ii);
			}
		}
		return imageItems;
	}

	/**
	 * Expects a JSON array of strings. Empty or blank entries are skipped, URL entries become
	 * server images, and any other entry is kept as a local file path. A parse failure is printed
	 * and returns the items built so far, which is empty when the JSON itself fails.
	 */
	protected List<ImageItem> parseImagePaths(String imagePaths) {
		List<ImageItem> imageItems = new ArrayList();
		if (StringUtils.isEmpty(imagePaths)) {
			return imageItems;
		}
		try {
			List<String> paths = (List) JsonHelper.getInstance().fromJson(imagePaths, new ImageListTypeToken(this).getType());
			if (paths != null) {
				if (!paths.isEmpty()) {
					for (String path : paths) {
						if (!StringUtils.isEmpty(path)) {
							ImageItem item = new ImageItem();
							// remote URLs come from the server, anything else is a local file
							if (StringUtils.isUrl(path)) {
								item.setFromServer(true);
								item.setImgUrl(path);
							} else {
								item.setImagePath(path);
							}
							imageItems.add(item);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imageItems;
	}

	/**
	 * The result is set before finish so the caller receives RESULT_CANCELED.
	 */
	protected void cancelEditing() {
		saveDraft();
		// The draft is saved before finishing.
		setResult(RESULT_CANCELED);
		finish();
	}
}
