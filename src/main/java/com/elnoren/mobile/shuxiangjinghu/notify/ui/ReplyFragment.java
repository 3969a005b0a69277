/*
 * Shows the reply editor for a notice. The fragment arguments choose between a new reply, a reply
 * to another reply and an edit. onAttach prepares the loader manager, main-thread handler, user
 * and draft store before onViewBound reads the arguments and fills the editor. Sending starts a
 * background Runnable that builds a multipart body and posts back to the handler. A loader under
 * LOADER_ID then runs the request, and ReplyCreateCallback or ReplyEditCallback applies the result
 * and hides the view. onDestroy saves or deletes drafts for new replies.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import com.android.common.utils.ClickUtils;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.ReplyResult;
import com.elnoren.mobile.shuxiangjinghu.group.TopicImage;
import com.elnoren.mobile.shuxiangjinghu.group.TopicReply;
import com.elnoren.mobile.shuxiangjinghu.group.GroupCache;
import com.elnoren.mobile.shuxiangjinghu.group.dao.ReplyDraftDao;
import com.elnoren.mobile.shuxiangjinghu.group.ui.CreateTopicFragment;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.notify.NoticeInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.common.ImageItem;
import com.fanzhou.loader.DepDataLoader;
import com.fanzhou.storage.StorageDirs;
import com.fanzhou.to.TData;
import com.fanzhou.util.ErrorUtils;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.TextChecker;
import com.fanzhou.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.mime.MultipartEntity;

/**
 * 一条通知中发表回复的Fragment
 */
public class ReplyFragment extends CreateTopicFragment {
    /**
     * Id of the reply loader, shared by the callbacks and the runnables that start it.
     */
    static final int LOADER_ID = 4;
    /**
     * Target length, in pixels, of an image's shorter side after compressImage.
     */
    private static final int MAX_IMAGE_SIZE = 1080;
    /**
     * Reply drafts for the logged-in uid, keyed by the notice id as a string.
     */
    private ReplyDraftDao dao;
    NoticeInfo noticeInfo;
    /**
     * Non-null when replying to another reply; this lowers the image limit to 3 and sends its id
     * as replyId.
     */
    TopicReply parentReply;
    /**
     * Non-null when editing an existing reply; it routes sending to sendEditedReply and turns off
     * draft saving.
     */
    TopicReply editReply;
    String flagInfo;
    /**
     * Sent as maxW only when greater than 0.
     */
    int imageWidth;
	LoaderManager loaderManager;
	/**
	 * Created in onAttach, so its posts run on the main thread, where views and the loader manager
	 * are touched.
	 */
	Handler handler;
	UserInfo userInfo;

	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		loaderManager = getLoaderManager();
		handler = new Handler();
		userInfo = LoginManager.getInstance(this.activity).getUserInfo();
		// Must be set before onViewBound, because initImageAdapter reads the draft through it.
		dao = ReplyDraftDao.getInstance(this.activity, LoginManager.getInstance(this.activity).getUid());
	}
	
	@Override
	protected void onViewBound(View root) {
		this.textContentView.setVisibility(View.GONE);
		this.replyEdit.setVisibility(View.VISIBLE);
		// An alpha of 0 makes the root background fully transparent.
		root.findViewById(R.id.rlRoot).setBackgroundColor(Color.parseColor("#00000000"));
		this.sendButton.setText("发送");
		this.replyEdit.requestFocus();
		// Arguments are read before initImageAdapter, which depends on parentReply, editReply and
		// noticeInfo.
		if (getArguments() != null) {
			this.noticeInfo = getArguments().getParcelable("noticeInfo");
			this.parentReply = getArguments().getParcelable("parentReply");
			this.editReply = getArguments().getParcelable("editReply");
			this.flagInfo = getArguments().getString("flagInfo");
			this.imageWidth = getArguments().getInt("imageWidth");
		}
		initImageAdapter();
	}

	/**
	 * Sets the image limit, then fills the editor from the saved draft for a new reply or from
	 * editReply when editing, and finally refreshes the count shown.
	 */
	private void initImageAdapter() {
		if (parentReply == null) {
			maxImageCount = 9;
		}else{
			maxImageCount = 3;// 回复回复的时候可以选择3张图片
		}
		if (this.editReply == null) {
			if (parentReply == null) {
				replyEdit.setHint("回复笔记主帖");
			} else {
				replyEdit.setHint("回复 " + parentReply.getCreater_name());
			}
			// Drafts are looked up by notice id; only the replyContent text is restored, and an
			// empty value is ignored.
			Map<String, String> draft = dao.getDraft("" + this.noticeInfo.getId());
			if (draft != null) {
				String content = draft.get("replyContent");
				if (!StringUtils.isEmpty(content))
					this.replyEdit.setText(content);
			}
		} else {
			fillFromEditReply();
			this.replyEdit.setText(this.editReply.getContent());
		}
		refreshSelectedCount();
	}

	/**
	 * Fills the editor from editReply. Its images are marked fromServer, so sendEditedReply and
	 * ReplyPostRunnable send their URLs rather than uploading them again. selectedCount starts at
	 * the number of server images.
	 */
	private void fillFromEditReply() {
		if (parentReply == null) {
			replyEdit.setHint("回复话题主帖");
		} else {
			replyEdit.setHint("回复 " + parentReply.getCreater_name());
		}
		replyEdit.setText(this.editReply.getContent());
		List<TopicImage> images = this.editReply.getImg_data();
		if (images != null && !images.isEmpty()) {
	        for (int i = 0; i < images.size(); i++) {
				ImageItem imageItem = new ImageItem();
				TopicImage topicImage = images.get(i);
				imageItem.setImgUrl(topicImage.getImgUrl());
				imageItem.setImagePath(topicImage.getLitimg());
	            imageItem.setFromServer(true);
				this.selectedImages.add(imageItem);
			}
	        this.selectedCount = images.size();
	        this.imageScrollView.refresh();
	        this.selectedCountTip.setText(this.selectedCount + "/" + this.maxImageCount);
		}else{
			chooseTipView.setVisibility(View.VISIBLE);//显示选取的提示视图
		}
	}

	@Override
	protected void updateSendButton() {
		// The button is greyed and unclickable only when the trimmed text is empty and no image is
		// selected; the choose hint is hidden only once at least one image is selected.
		if ((this.replyEdit.getText().toString().trim().length() <= 0)
				&& (this.selectedCount <= 0)) {
			this.sendButton.setTextColor(getResources().getColor(R.color.gray_999999));
			this.sendButton.setBackgroundResource(R.drawable.bg_circle_border_ffcccccc);
			this.sendButton.setClickable(false);
			this.chooseTipView.setVisibility(View.VISIBLE);
		}else{
			this.sendButton.setTextColor(getResources().getColor(R.color.white));
			this.sendButton.setBackgroundResource(R.drawable.bg_circular_bead_ff0099ff);
			this.sendButton.setClickable(true);
			if ((this.selectedCount > 0)) {
				this.chooseTipView.setVisibility(View.GONE);
			} else {
				this.chooseTipView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onSendClick() {
		boolean editing = this.editReply != null;
		submitReply(editing);
	}
	
	/**
	 * Rapid repeat taps are dropped. false starts the new-reply upload through sendNewReply, and true
	 * starts the edit upload through sendEditedReply.
	 */
	private void submitReply(boolean editing) {
		// When isFastClick returns true, the tap came too soon after the previous one and is
		// ignored.
		if (!ClickUtils.isFastClick()) {
			// Text made only of spaces, with no images, counts as empty.
			if ((StringUtils.isEmpty(this.replyEdit.getText().toString().trim()))
					&& (this.selectedImages.isEmpty())) {
				ToastUtils.show(this.activity, "回复内容不能为空");
			} else if (!editing) {
				sendNewReply();
			} else {
				sendEditedReply();
			}
		}
	}
	
	private void sendNewReply() {
		// initLoader reuses an existing loader with the same id, so the old loader is destroyed
		// first and the next send starts a new request.
		loaderManager.destroyLoader(LOADER_ID);
		// The loading view stays shown and send stays disabled until a result callback or error
		// runnable restores them.
		loadingView.setVisibility(View.VISIBLE);
		sendButton.setEnabled(false);
		new Thread(new ReplyStartRunnable(this)).start();
	}

	/**
	 * Decodes imagePath in two passes and writes a JPEG at quality 75 under the images directory,
	 * returning that path. Example: a 4000x3000 photo gives 3000/1080 = 2 by integer division, so
	 * it is decoded at sample size 2 to 2000x1500; 1500/1080 is about 1.39, above 1.1, so it is
	 * scaled by 1080/1500 = 0.72 to 1440x1080. A short side of 1100 gives sample size 1 and a
	 * ratio of about 1.02, so it is saved without scaling.
	 */
	String compressImage(String imagePath) {
		Bitmap sampled = null;
		Bitmap scaled = null;
		// The file is named by the current time in milliseconds, so each call writes a new file.
		String outPath = new File(StorageDirs.getInstance().getDir("images"), "" + System.currentTimeMillis()).toString();
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the dimensions and allocates no pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, options);
			float f = Math.min(options.outWidth, options.outHeight) / MAX_IMAGE_SIZE;
			options.inJustDecodeBounds = false;
			// Images with a short side under 1080 give 0 here, which BitmapFactory treats as 1.
			options.inSampleSize = (int) f;
			options.inPurgeable = true;
			options.inInputShareable = true;
			sampled = BitmapFactory.decodeFile(imagePath, options);
			int shortSide = Math.min(sampled.getWidth(), sampled.getHeight());
			// Within 10% of the target, the sampled bitmap is saved as it is.
			if (shortSide / (float) MAX_IMAGE_SIZE <= 1.1) {
				ErrorUtils.saveBitmap(sampled, outPath, Bitmap.CompressFormat.JPEG, 75);
				return outPath;
			}
			f = (float) MAX_IMAGE_SIZE / shortSide;
			Matrix matrix = new Matrix();
			matrix.postScale(f, f);
			scaled = Bitmap.createBitmap(sampled, 0, 0, sampled.getWidth(),
					sampled.getHeight(), matrix, true);
			ErrorUtils.saveBitmap(scaled, outPath, Bitmap.CompressFormat.JPEG, 75);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
		} finally {
			// Both bitmaps are recycled after saving to free their pixel memory.
			if (scaled != null)
				scaled.recycle();
			if (sampled != null)
				sampled.recycle();
			System.gc();
		}
		return outPath;
	}

	/**
	 * Sends an edit only when the text differs from editReply's content or the images changed;
	 * otherwise it shows a toast and sends nothing.
	 */
	private void sendEditedReply() {
		// Set to 1 when the images count as changed.
		int i = 0;
		// 有新选的图片或图片数量有变化时视为图片已改动
		Iterator<ImageItem> iterator = this.selectedImages.iterator();
		while (iterator.hasNext()) {
			ImageItem imageItem = iterator.next();
			if (!imageItem.isFromServer()) {
				i = 1;
				break;
			}
		}
		// The images also count as changed when only server images remain but their number
		// differs, for example 2 kept out of 3 original images.
		if (i == 0 && this.selectedImages.size() != (this.editReply.getImg_data() == null ? 0 : this.editReply.getImg_data().size())) {
			i = 1;
		}
		if ((StringUtils
				.isEqual(this.replyEdit.getText().toString(), this.editReply.getContent())) && (i == 0)) {
			ToastUtils.show(this.activity, "亲，回复内容没有变化噢");
		} else {
			// Same loader reset as sendNewReply; ReplyPostRunnable then builds the edit body off
			// the main thread.
			this.loaderManager.destroyLoader(LOADER_ID);
			this.loadingView.setVisibility(View.VISIBLE);
			this.sendButton.setEnabled(false);
			new Thread(new ReplyPostRunnable(this)).start();
		}
	}

	@Override
	protected void onEmptyAreaClick() {
		hideWithAnimation();
	}
	
	@Override
	public void onDestroy() {
		// Drafts are kept only for new replies: non-blank text is saved with its atTo JSON, and
		// blank text deletes the draft.
		if (editReply == null) {
			if (!TextChecker.isBlank(replyEdit.getText().toString())) {
				dao.saveDraft("" + noticeInfo.getId(), replyEdit.getText().toString(), replyEdit.getAtToNameJsonString(), "");
			} else {
				dao.deleteDraft("" + noticeInfo.getId());
			}
		}
		super.onDestroy();
	}

    @SuppressWarnings("rawtypes")
    class ReplyCreateCallback implements LoaderManager.LoaderCallbacks {
    	private MultipartEntity entity; 
    	

        ReplyCreateCallback(MultipartEntity entity) {
            this.entity = entity;
        }

        public Loader onCreateLoader(int id, Bundle args) {
            // Only LOADER_ID gets a loader; any other id returns null.
            if (id == LOADER_ID)// 提交回复
                return new DepDataLoader<ReplyResult>(ReplyFragment.this.activity, args, this.entity, ReplyResult.class, false);
            return null;
        }

        public void onLoadFinished(Loader loader, Object data) {
            onReplyResult(loader, (TData) data);
        }

        public void onLoaderReset(Loader loader) {
        }

        /**
         * The loader is destroyed first so the next send runs a fresh request; if the fragment is
         * finishing, nothing else happens.
         */
        public void onReplyResult(Loader<TData<ReplyResult>> loader, TData<ReplyResult> result) {
        	ReplyFragment.this.loaderManager.destroyLoader(LOADER_ID);
            if (ReplyFragment.this.isFinishing())
                return;
            ReplyFragment.this.loadingView.setVisibility(View.GONE);
            ReplyFragment.this.sendButton.setEnabled(true);
            // Success needs result 1, non-null data and a positive replyId; anything else shows
            // the server error message or a fixed fallback.
            if ((result.getResult() != 1) || (result.getData() == null) || (result.getData().getReplyId() <= 0)) {
            	String message = result.getErrorMsg();
            	if (StringUtils.isEmpty(message))
            		message = "抱歉，回复发表失败~~(>_<)~~，请稍后再试";
                ToastUtils.show(ReplyFragment.this.activity, message);
                return;
            }
    		// The group cache is invalidated after a successful post.
    		GroupCache.getInstance().invalidate();
            ReplyResult replyResult = result.getData();
            // 接口数据返回
            TopicReply reply = new TopicReply();
            reply.setId(replyResult.getReplyId());
            reply.setContent(ReplyFragment.this.replyEdit.getReplyContent());
            reply.setCreate_time(System.currentTimeMillis());
            // The user id string must parse as an int, or parseInt throws.
            reply.setCreater_id(Integer.parseInt(ReplyFragment.this.userInfo.getId()));
            reply.setCreater_name(ReplyFragment.this.userInfo.getRealName());
            reply.setImg_data(replyResult.getImg_data());
            // Top-level replies take the avatar, floor, unit name and server atTo; replies to a
            // reply copy the editor's remind list as atTo.
            if (ReplyFragment.this.parentReply == null) {
            	reply.setPhoto(ReplyFragment.this.userInfo.getAvatarUrl());
            	reply.setFloor(replyResult.getFloor());
            	reply.setCreaterFacility(LoginManager.getInstance(ReplyFragment.this.getActivity()).getUnit().getName());
                reply.setAtTo(replyResult.getAtTo());    			
    		} else {
    			//回复某条回复的时候
    			List remindList = new ArrayList();
    			remindList.addAll(ReplyFragment.this.replyEdit.getRemindList());
    			reply.setAtTo(remindList);
    		}
    		// Clearing the text makes onDestroy delete the draft rather than save it, and the
    		// draft is also deleted here directly.
    		ReplyFragment.this.replyEdit.setText("");
    		ReplyFragment.this.dao.deleteDraft("" + ReplyFragment.this.noticeInfo.getId());
            Intent intent = new Intent();
            intent.putExtra("reply", reply);
    		Bundle args = new Bundle();
            // resultStatus 1 and the raw response JSON travel with the reply in the result intent.
            args.putInt("resultStatus", 1);
            args.putString("resultJson", result.getJson());
            intent.putExtra("args", args);
            // The caller receives the built reply without fetching it again.
            ReplyFragment.this.activity.setResult(Activity.RESULT_OK, intent);
            ReplyFragment.this.hideWithAnimation();
        }
    }

    @SuppressWarnings("rawtypes")
    class ReplyEditCallback implements LoaderManager.LoaderCallbacks {
    	private MultipartEntity entity;
    	
        ReplyEditCallback(MultipartEntity entity) {
            this.entity = entity;
        }

        public Loader onCreateLoader(int id, Bundle args) {
            if (id == LOADER_ID)
                return new DepDataLoader<ReplyResult>(ReplyFragment.this.activity, args, this.entity, ReplyResult.class, false);
            return null;
        }

        public void onLoadFinished(Loader loader, Object data) {
        	onReplyResult(loader, (TData) data);
        }

        public void onLoaderReset(Loader loader) {	
        }

        public void onReplyResult(Loader<TData<ReplyResult>> loader, TData<ReplyResult> result) {
        	// Same order as the create callback: destroy the loader, then stop if the fragment is
        	// finishing.
        	ReplyFragment.this.loaderManager.destroyLoader(LOADER_ID);
            if (ReplyFragment.this.isFinishing())
                return;
            ReplyFragment.this.loadingView.setVisibility(View.GONE);
            ReplyFragment.this.sendButton.setEnabled(true);
            if ((result.getResult() == 1) && (result.getData() != null) && (result.getData().getReplyId() > 0)) {
            	String content = ReplyFragment.this.replyEdit.getReplyContent();
            	ReplyFragment.this.editReply.setContent(content);
            	ReplyFragment.this.editReply.setImg_data(result.getData().getImg_data());
            	ReplyFragment.this.editReply.setUpdateText(result.getData().getUpdateText());
            	ReplyFragment.this.editReply.setAtTo(result.getData().getAtTo());
                ToastUtils.show(ReplyFragment.this.activity, result.getMsg());
                ReplyFragment.this.replyEdit.setText("");
                // Draft removal is skipped when noticeInfo is null.
                if (ReplyFragment.this.noticeInfo != null)
                    ReplyFragment.this.dao.deleteDraft("" + ReplyFragment.this.noticeInfo.getId());
                Intent intent = new Intent();
                intent.putExtra("reply", ReplyFragment.this.editReply);
                ReplyFragment.this.activity.setResult(Activity.RESULT_OK, intent);
                ReplyFragment.this.hideWithAnimation();
                return;
            }
            // Any failed check falls through to the error toast, using the fallback text when the
            // server sent no message.
            String message = result.getErrorMsg();
        	if (StringUtils.isEmpty(message))
        		message = "抱歉，回复发表失败~~(>_<)~~，请稍后再试";
            ToastUtils.show(ReplyFragment.this.activity, message);
        }
    }
    
}
