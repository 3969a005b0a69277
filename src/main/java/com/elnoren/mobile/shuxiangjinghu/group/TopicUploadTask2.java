/*
 * Publishes a topic in the background. doInBackground builds the endpoint from ID parameters, adds
 * the content, title, images and attachment as multipart parts, posts them, and turns the reply
 * into TData<TopicEditResult>. Images are downsampled at decode time, scaled so their shorter side
 * is at most 1080 pixels, then JPEG-compressed. Progress flows from TopicUploadProgressListener2
 * through publishProgress to onProgressUpdate, and each lifecycle step is forwarded to the
 * TaskCallback from setCallback, which must be set before execution to receive onPreExecute.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.http.ProgressMultipartEntity;
import com.elnoren.video.util.LogHelper;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.task.MyAsyncTask;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.TData;
import com.fanzhou.util.BitmapUtils;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.StringUtils;
import com.fanzhou.util.TextChecker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

public class TopicUploadTask2 extends MyAsyncTask<TopicUploadParam, Integer, TData<TopicEditResult>> {
	/**
	 * Pixel limit for the shorter image side, used both for the decode sample size and for the
	 * final scale.
	 */
	private static final int MAX_IMAGE_SIZE = 1080;

	private Context context;
	private TaskCallback listener = null;
	
	/**
	 * Total size of the multipart body. It is written just before posting and read by the progress
	 * listener to compute percentages.
	 */
	long contentLength;

	public TopicUploadTask2(Context context) {
		super();
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}
	}

	@Override
	protected TData<TopicEditResult> doInBackground(TopicUploadParam... params) {
		// Only the first parameter is used; any extra ones are ignored.
		TopicUploadParam param = params[0];
		List<String> fileToUpload = param.getFiles();
		String resultJson = null;
		// A task cancelled before this point sends nothing and returns null.
		if (!isCancelled()) {
			String url = ApiUrls.getPublishTopicUrl(buildParams(param));
			try {
				// The listener reads contentLength, which is filled in only after all parts have
				// been added.
				ProgressMultipartEntity multi = new ProgressMultipartEntity(new TopicUploadProgressListener2(this));
				if (!TextChecker.isEmpty(param.getContent())) {
					multi.addPart("topicContent", createTextBody(param.getContent()));
				}
				if (!TextChecker.isEmpty(param.getTitle())) {
					multi.addPart("topicTitle", createTextBody(param.getTitle()));
				}
				if (fileToUpload != null && fileToUpload.size() > 0) {
					for (String f : fileToUpload) {
						ContentBody fileBody = createFileBody(f);
						// If any listed file cannot become an image body, the upload stops before
						// posting. resultJson is still null at that point, so the caller gets the
						// generic failure message.
						if (fileBody != null) {
							multi.addPart("files", fileBody);
						} else {
							return parseResult(resultJson);
						}
					}
				}
				if (!StringUtils.isBlank(param.getAttachment())) {
					multi.addPart("attachment", createTextBody(param.getAttachment()));
				}
				// Measured after every part has been added, so the percentages cover the whole
				// body.
				contentLength = multi.getContentLength();
				resultJson = HttpUtils.post(url, multi);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return parseResult(resultJson);
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private TData<TopicEditResult> parseResult(String resultJson) {
		TData<TopicEditResult> result = new TData<TopicEditResult>();
		if (TextChecker.isEmpty(resultJson)) {

			result.setResult(0);
			result.setErrorMsg("抱歉，话题发表失败~~(>_<)~~，请稍后再试");
		} else {
			try {
				ParameterizedType type = TopicUploadTask2.newParameterizedType(TData.class, new Type[] { TopicEditResult.class });
				result = (TData<TopicEditResult>) JsonHelper.getInstance().fromJson(resultJson, type);
			} catch (Exception e) {
				result.setResult(0);
				result.setErrorMsg(context.getString(R.string.exception_data_json_error));
			}
		}
		// Only the parsed branch can replace the object created above, so this null check applies
		// only to that branch. The raw reply is kept on the result either way.
		if (result != null) {
			result.setJson(resultJson);
		}
		return result;
	}

	/**
	 * uuid is always added; circleId, bbsid, uid and folderId are added only when they are
	 * non-empty. ApiUrls.getPublishTopicUrl turns this list into the request URL.
	 */
	private List<NameValuePair> buildParams(TopicUploadParam param) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("uuid", param.getUuid()));
		if (!TextChecker.isEmpty(param.getCircleId())) {
			params.add(new BasicNameValuePair("circleId", param.getCircleId()));
		}
		if (!StringUtils.isEmpty(param.getGroupBBSId())) {
			params.add(new BasicNameValuePair("bbsid", param.getGroupBBSId()));
		}
		if (!TextChecker.isEmpty(param.getUid())) {
			params.add(new BasicNameValuePair("uid", param.getUid()));
		}
		if (!TextChecker.isEmpty(param.getFolderId())) {
			params.add(new BasicNameValuePair("folderId", param.getFolderId()));
		}
		return params;
	}

	private ContentBody createTextBody(String text) {
		ContentBody body = null;
		try {
			// Sends text as UTF-8 so that non-ASCII topic text survives. If the body cannot be
			// created, null is returned.
			body = new StringBody(text, Charset.forName(org.apache.http.protocol.HTTP.UTF_8));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return body;
	}

	/**
	 * Returns null when the path is empty, missing or not a regular file, when decoding runs out
	 * of memory, or when no bitmap is produced; doInBackground ends the upload on that null. The
	 * part is named with the current time in milliseconds plus ".jpg", so the original file name
	 * is not sent.
	 */
	private ContentBody createFileBody(String file) {
		ContentBody body = null;
		if (!StringUtils.isEmpty(file) && new File(file).exists() && new File(file).isFile()) {
			Bitmap bitmap = null;
			try {
				bitmap = decodeSampledBitmap(file);
			} catch (OutOfMemoryError e) {
				LogHelper.log("TopicUploadTask", "out of memory");
				System.gc();
				return body;
			}
			// newBitmap is recycled only after toByteArray has copied the JPEG bytes into the
			// body.
			Bitmap newBitmap = scaleBitmap(bitmap);
			if (newBitmap != null) {
				ByteArrayOutputStream bos = compressToStream(newBitmap);
				String fileName = System.currentTimeMillis() + ".jpg";
				body = new ByteArrayBody(bos.toByteArray(), fileName);
				newBitmap.recycle();
				try {
					bos.flush();
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				System.gc();
			}

		}
		return body;
	}

	/**
	 * The first pass reads only the dimensions. The sample size comes from the shorter side by
	 * truncating division, so that side stays at or above MAX_IMAGE_SIZE. Example: 4000x3000 gives
	 * 3000/1080 = 2, decoding about 2000x1500. An unreadable file keeps sampleSize = 1 and decodes to
	 * null.
	 */
	public Bitmap decodeSampledBitmap(String file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file, options);
		int w = options.outWidth;
		int h = options.outHeight;
		int sampleSize = 1;
		// For portrait or square images (h >= w), the width is the shorter side.
		if (h < w) {
			if (h > MAX_IMAGE_SIZE) {
				sampleSize = h / MAX_IMAGE_SIZE;
			}
		} else {
			if (w > MAX_IMAGE_SIZE) {
				sampleSize = w / MAX_IMAGE_SIZE;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		// These options let decoded pixel memory be reclaimed on older Android versions; newer
		// versions ignore them.
		options.inPurgeable = true;
		options.inInputShareable = true;

		return BitmapFactory.decodeFile(file, options);
	}

	/**
	 * The decoder's sample size only roughly shrinks the image, so this step brings the shorter
	 * side to exactly 1080 when it is larger. Example: a 2000x1500 decode has height as its
	 * shorter side, so it is scaled to height 1080, about 1440 wide if the helper keeps the aspect
	 * ratio. Null or recycled input gives null.
	 */
	private Bitmap scaleBitmap(Bitmap bitmap) {
		if (bitmap == null || bitmap.isRecycled()) {
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		Bitmap result = bitmap;
		if (h < w) {
			if (h > MAX_IMAGE_SIZE) {
				result = BitmapUtils.scaleToHeight(bitmap, MAX_IMAGE_SIZE);
			}
		} else {
			if (w > MAX_IMAGE_SIZE) {
				result = BitmapUtils.scaleToWidth(bitmap, MAX_IMAGE_SIZE);
			}
		}
		return result;
	}

	private ByteArrayOutputStream compressToStream(Bitmap bitmap) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Quality 45 out of 100 gives smaller uploads at the cost of detail; the JPEG format also
		// drops any alpha channel.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 45, bos);
		return bos;
	}

	private static long getFileSize(String filePath) {
		long length = 0;
		File file = new File(filePath);
		if (file.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				length = fis.available();
			} catch (Exception e) {
			}
		} else {
			Log.e("获取文件大小", "文件不存在!");
		}
		return length;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		if (listener != null) {
			listener.onUpdateProgress(progress[0]);
		}
	}

	@Override
	protected void onPostExecute(TData<TopicEditResult> result) {
		if (listener != null) {
			listener.onPostExecute(result);
		}
	}

	/**
	 * Builds the generic type description that parseResult passes to JsonHelper.
	 */
	static ParameterizedType newParameterizedType(final Class<?> clz, final Type... actualTypeArguments) {
		return new ParameterizedTypeImpl2(actualTypeArguments, clz);
	}

	@Override
	public void setCallback(TaskCallback listener) {
		this.listener = listener;
	}

    /** Lets the upload progress listener report the percentage sent (publishProgress is protected). */
    void publishProgress(int percent) {
        super.publishProgress(percent);
    }
}
