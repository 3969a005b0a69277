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
     * The callbacks and runnables call destroyLoader(4) and initLoader(4) with a literal 4, so
     * this value must stay 4.
     */
    private static final int LOADER_ID = 4;
    /**
     * Target length in pixels for the shorter side of an uploaded image, used by compressImage.
     */
    private static final int MAX_IMAGE_SIZE = 1080;
    private ReplyDraftDao dao;
    NoticeInfo noticeInfo;
    TopicReply parentReply;
    TopicReply editReply;
    String flagInfo;
    int imageWidth;
	LoaderManager loaderManager;
	Handler handler;
	UserInfo userInfo;

	
	/**
	 * Lets the runnables in this package reach the private compressImage.
	 */
	static String accessCompressImage(ReplyFragment paramReplyFragment, String paramString) {
        return paramReplyFragment.compressImage(paramString);
    }

	/**
	 * The draft dao is keyed by the logged-in uid. It has to exist before onViewBound, because
	 * initImageAdapter reads drafts through it.
	 */
	@Override
	public void onAttach(Activity paramActivity) {
		super.onAttach(paramActivity);
		loaderManager = getLoaderManager();
		handler = new Handler();
		userInfo = LoginManager.getInstance(this.activity).getUserInfo();
		dao = ReplyDraftDao.getInstance(this.activity, LoginManager.getInstance(this.activity).getUid());
	}
	
	/**
	 * The arguments are read before initImageAdapter, which depends on parentReply, editReply and
	 * noticeInfo. noticeInfo must be present whenever editReply is null.
	 */
	@Override
	protected void onViewBound(View paramView) {
		this.textContentView.setVisibility(View.GONE);
		this.replyEdit.setVisibility(View.VISIBLE);
		paramView.findViewById(R.id.rlRoot).setBackgroundColor(Color.parseColor("#00000000"));
		this.sendButton.setText("发送");
		this.replyEdit.requestFocus();
		if (getArguments() != null) {
			this.noticeInfo = ((NoticeInfo) getArguments().getParcelable("noticeInfo"));
			this.parentReply = ((TopicReply) getArguments().getParcelable("parentReply"));
			this.editReply = ((TopicReply) getArguments().getParcelable("editReply"));
			this.flagInfo = getArguments().getString("flagInfo");
			this.imageWidth = getArguments().getInt("imageWidth");
		}
		initImageAdapter();
	}

	/**
	 * A reply to the notice allows 9 images and a reply to a reply allows 3. A new reply restores
	 * the saved draft text for this notice id. Edit mode loads the existing reply instead.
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
			Map<String, String> localObject = dao.getDraft("" + this.noticeInfo.getId());
			if (localObject != null) {
				String str = (String) ((Map) localObject).get("replyContent");
				if (!StringUtils.isEmpty(str))
					this.replyEdit.setText(str);
			}
		} else {
			clearEditFocus();
			this.replyEdit.setText(this.editReply.getContent());
		}
		refreshSelectedCount();
	}

	/**
	 * Fills the editor from editReply. Its images are marked fromServer, so takePhoto and
	 * ReplyPostRunnable send their URLs rather than uploading them again. selectedCount starts at
	 * the number of server images.
	 */
	private void clearEditFocus() {
		if (parentReply == null) {
			replyEdit.setHint("回复话题主帖");
		} else {
			replyEdit.setHint("回复 " + parentReply.getCreater_name());
		}
		replyEdit.setText(this.editReply.getContent());
		List<TopicImage> localObject = this.editReply.getImg_data();
		if (localObject != null && !localObject.isEmpty()) {
	        for (int i = 0; i < localObject.size(); i++) {
				ImageItem localImageItem = new ImageItem();
				TopicImage localTopicImage = (TopicImage) localObject.get(i);
				localImageItem.setImgUrl(localTopicImage.getImgUrl());
				localImageItem.setImagePath(localTopicImage.getLitimg());
	            localImageItem.setFromServer(true);
				this.selectedImages.add(localImageItem);
			}
	        this.selectedCount = localObject.size();
	        this.imageScrollView.refresh();
	        this.selectedCountTip.setText(this.selectedCount + "/" + this.maxImageCount);
		}else{
			chooseTipView.setVisibility(View.VISIBLE);//显示选取的提示视图
		}
	}

	/**
	 * Sending is disabled only when the trimmed text is empty and no image is selected.
	 */
	@Override
	protected void updateSendButton() {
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

	/**
	 * A non-null editReply means the existing reply is being edited.
	 */
	@Override
	protected void onSendClick() {
		boolean bool = this.editReply != null;
		submitReply(bool);
	}
	
	/**
	 * Rapid repeat taps are dropped. false starts the new-reply upload through openAlbum, and true
	 * starts the edit upload through takePhoto.
	 */
	private void submitReply(boolean paramBoolean) {
		if (!ClickUtils.isFastClick()) {
			if ((StringUtils.isEmpty(this.replyEdit.getText().toString().trim()))
					&& (this.selectedImages.isEmpty())) {
				ToastUtils.show(this.activity, "回复内容不能为空");
			} else if (!paramBoolean) {
				openAlbum();
			} else {
				takePhoto();
			}
		}
	}
	
	/**
	 * The old loader with id 4 is destroyed so that the later initLoader creates a fresh load and
	 * does not reuse the earlier result. Send stays disabled until a result or error callback
	 * enables it again.
	 */
	private void openAlbum() {
		loaderManager.destroyLoader(4);
		loadingView.setVisibility(View.VISIBLE);
		sendButton.setEnabled(false);
		new Thread(new ReplyStartRunnable(this)).start();
	}

	/**
	 * Writes a JPEG at quality 75, named by the current millis, in the images dir. It returns that
	 * path even after an OutOfMemoryError, so callers must check that the file exists.
	 */
	private String compressImage(String imagePath) {
		Bitmap bitmap1 = null;
		Bitmap bitmap2 = null;
		String str = new File(StorageDirs.getInstance().getDir("images"), "" + System.currentTimeMillis()).toString();
		try {
			BitmapFactory.Options localOptions = new BitmapFactory.Options();
			localOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(imagePath, localOptions);
			// Integer division truncates. Shorter side 3000: 3000/1080 = 2, so inSampleSize is 2.
			// Below 1080 the result is 0, which Android treats as 1.
			float f = Math.min(localOptions.outWidth, localOptions.outHeight) / MAX_IMAGE_SIZE;
			localOptions.inJustDecodeBounds = false;
			localOptions.inSampleSize = (int) f;
			localOptions.inPurgeable = true;
			localOptions.inInputShareable = true;
			bitmap1 = BitmapFactory.decodeFile(imagePath, localOptions);
			int i = Math.min(bitmap1.getWidth(), bitmap1.getHeight());
			// Within 10% above 1080 the bitmap is saved unscaled. Shorter side 1500 gives 1.39, so
			// it is scaled by 1080/1500 = 0.72.
			if (i / (float) MAX_IMAGE_SIZE <= 1.1) {
				ErrorUtils.saveBitmap(bitmap1, str, Bitmap.CompressFormat.JPEG, 75);
				return str;
			}
			f = (float) MAX_IMAGE_SIZE / i;
			Matrix localMatrix = new Matrix();
			localMatrix.postScale(f, f);
			bitmap2 = Bitmap.createBitmap(bitmap1, 0, 0, bitmap1.getWidth(),
					bitmap1.getHeight(), localMatrix, true);
			ErrorUtils.saveBitmap(bitmap2, str, Bitmap.CompressFormat.JPEG, 75);
		} catch (OutOfMemoryError localOutOfMemoryError) {
			localOutOfMemoryError.printStackTrace();
			System.gc();
		} finally {
			if (bitmap2 != null)
				bitmap2.recycle();
			if (bitmap1 != null)
				bitmap1.recycle();
			System.gc();
		}
		return str;
	}

	/**
	 * Nothing is sent when the text is unchanged and no image was added or removed.
	 */
	private void takePhoto() {
		int i = 0;
		// 有新选的图片或图片数量有变化时视为图片已改动
		Iterator<ImageItem> localIterator = this.selectedImages.iterator();
		while (localIterator.hasNext()) {
			ImageItem localImageItem = localIterator.next();
			if (!localImageItem.isFromServer()) {
				i = 1;
				break;
			}
		}
		// Deleting a server image shows up only as a smaller count, because every remaining image
		// is still fromServer.
		if (i == 0 && this.selectedImages.size() != (this.editReply.getImg_data() == null ? 0 : this.editReply.getImg_data().size())) {
			i = 1;
		}
		if ((StringUtils
				.isEqual(this.replyEdit.getText().toString(), this.editReply.getContent())) && (i == 0)) {
			ToastUtils.show(this.activity, "亲，回复内容没有变化噢");
		} else {
			this.loaderManager.destroyLoader(4);
			this.loadingView.setVisibility(View.VISIBLE);
			this.sendButton.setEnabled(false);
			new Thread(new ReplyPostRunnable(this)).start();
		}
	}

	@Override
	protected void onEmptyAreaClick() {
		hideWithAnimation();
	}
	
	/**
	 * Only new replies keep drafts. Non-blank text is saved with its mention list, and blank text
	 * deletes the draft.
	 */
	@Override
	public void onDestroy() {
		if (editReply == null) {
			if (!TextChecker.isBlank(replyEdit.getText().toString())) {
				dao.saveDraft("" + noticeInfo.getId(), replyEdit.getText().toString(), replyEdit.getAtToNameJsonString(), "");
			} else {
				dao.deleteDraft("" + noticeInfo.getId());
			}
		}
		super.onDestroy();
	}

    /**
     * entity is the multipart body built off the UI thread. A loader is created only for
     * LOADER_ID.
     */
    @SuppressWarnings("rawtypes")
    class ReplyCreateCallback implements LoaderManager.LoaderCallbacks {
    	private MultipartEntity entity; 
    	

        ReplyCreateCallback(MultipartEntity paramMultipartEntity) {
            this.entity = paramMultipartEntity;
        }

        public Loader onCreateLoader(int paramInt, Bundle paramBundle) {
            if (paramInt == LOADER_ID)// 提交回复
                return new DepDataLoader<ReplyResult>(ReplyFragment.this.activity, paramBundle, this.entity, ReplyResult.class, false);
            return null;
        }

        public void onLoadFinished(Loader paramLoader, Object paramObject) {
            onReplyResult(paramLoader, (TData) paramObject);
        }

        public void onLoaderReset(Loader paramLoader) {
        }

        /**
         * The loader is destroyed first so the next send starts a new request. Nothing touches
         * views once the host is finishing. Success needs result 1, non-null data and replyId > 0.
         */
        public void onReplyResult(Loader<TData<ReplyResult>> paramLoader, TData<ReplyResult> paramTData) {
        	ReplyFragment.this.loaderManager.destroyLoader(4);
            if (ReplyFragment.this.isFinishing())
                return;
            ReplyFragment.this.loadingView.setVisibility(View.GONE);
            ReplyFragment.this.sendButton.setEnabled(true);
            if ((paramTData.getResult() != 1) || (paramTData.getData() == null) || (paramTData.getData().getReplyId() <= 0)) {
            	String str = paramTData.getErrorMsg();
            	if (StringUtils.isEmpty(str))
            		str = "抱歉，回复发表失败~~(>_<)~~，请稍后再试";
                ToastUtils.show(ReplyFragment.this.activity, str);
                return;
            }
    		GroupCache.getInstance().invalidate();
            ReplyResult replyResult = paramTData.getData();
            // 接口数据返回
            TopicReply localTopicReply = new TopicReply();
            localTopicReply.setId(replyResult.getReplyId());
            localTopicReply.setContent(ReplyFragment.this.replyEdit.getReplyContent());
            localTopicReply.setCreate_time(System.currentTimeMillis());
            // Throws if the user id is not numeric.
            localTopicReply.setCreater_id(Integer.parseInt(ReplyFragment.this.userInfo.getId()));
            localTopicReply.setCreater_name(ReplyFragment.this.userInfo.getRealName());
            localTopicReply.setImg_data(replyResult.getImg_data());
            // A reply to the notice takes avatar, floor, unit and mentions from the response. A
            // reply to a reply takes its mentions from the editor.
            if (ReplyFragment.this.parentReply == null) {
            	localTopicReply.setPhoto(ReplyFragment.this.userInfo.getAvatarUrl());
            	localTopicReply.setFloor(replyResult.getFloor());
            	localTopicReply.setCreaterFacility(LoginManager.getInstance(ReplyFragment.this.getActivity()).getUnit().getName());
                localTopicReply.setAtTo(replyResult.getAtTo());    			
    		} else {
    			//回复某条回复的时候
    			List localArrayList = new ArrayList();
    			localArrayList.addAll(ReplyFragment.this.replyEdit.getRemindList());
    			localTopicReply.setAtTo(localArrayList);
    		}
    		// The text is cleared so that onDestroy finds blank text and does not save the sent
    		// reply back as a draft.
    		ReplyFragment.this.replyEdit.setText("");
    		ReplyFragment.this.dao.deleteDraft("" + ReplyFragment.this.noticeInfo.getId());
            Intent localIntent = new Intent();
            localIntent.putExtra("reply", localTopicReply);
    		Bundle localBundle = new Bundle();
            localBundle.putInt("resultStatus", 1);
            localBundle.putString("resultJson", paramTData.getJson());
            localIntent.putExtra("args", localBundle);
            // -1 is Activity.RESULT_OK. The caller receives the built reply without fetching it
            // again.
            ReplyFragment.this.activity.setResult(-1, localIntent);
            ReplyFragment.this.hideWithAnimation();
        }
    }

    @SuppressWarnings("rawtypes")
    class ReplyEditCallback implements LoaderManager.LoaderCallbacks {
    	private MultipartEntity entity;
    	
        ReplyEditCallback(MultipartEntity paramMultipartEntity) {
            this.entity = paramMultipartEntity;
        }

        public Loader onCreateLoader(int paramInt, Bundle paramBundle) {
            if (paramInt == LOADER_ID)
                return new DepDataLoader<ReplyResult>(ReplyFragment.this.activity, paramBundle, this.entity, ReplyResult.class, false);
            return null;
        }

        public void onLoadFinished(Loader paramLoader, Object paramObject) {
        	onReplyResult(paramLoader, (TData) paramObject);
        }

        public void onLoaderReset(Loader paramLoader) {	
        }

        /**
         * On success editReply is updated in place and handed back as the result. Every failure
         * path shows the server message or a default toast.
         */
        public void onReplyResult(Loader<TData<ReplyResult>> paramLoader, TData<ReplyResult> paramTData) {
        	ReplyFragment.this.loaderManager.destroyLoader(4);
            if (ReplyFragment.this.isFinishing())
                return;
            ReplyFragment.this.loadingView.setVisibility(View.GONE);
            ReplyFragment.this.sendButton.setEnabled(true);
            if ((paramTData.getResult() == 1) && (paramTData.getData() != null) && (paramTData.getData().getReplyId() > 0)) {
            	String str = ReplyFragment.this.replyEdit.getReplyContent();
            	ReplyFragment.this.editReply.setContent(str);
            	ReplyFragment.this.editReply.setImg_data(paramTData.getData().getImg_data());
            	ReplyFragment.this.editReply.setUpdateText(paramTData.getData().getUpdateText());
            	ReplyFragment.this.editReply.setAtTo(paramTData.getData().getAtTo());
                ToastUtils.show(ReplyFragment.this.activity, paramTData.getMsg());
                ReplyFragment.this.replyEdit.setText("");
                if (ReplyFragment.this.noticeInfo != null)
                    ReplyFragment.this.dao.deleteDraft("" + ReplyFragment.this.noticeInfo.getId());
                Intent localIntent = new Intent();
                localIntent.putExtra("reply", ReplyFragment.this.editReply);
                ReplyFragment.this.activity.setResult(-1, localIntent);
                ReplyFragment.this.hideWithAnimation();
                return;
            }
            String str = paramTData.getErrorMsg();
        	if (StringUtils.isEmpty(str))
        		str = "抱歉，回复发表失败~~(>_<)~~，请稍后再试";
            ToastUtils.show(ReplyFragment.this.activity, str);
        }
    }
    
}
