/*
 * Posts a new or edited topic as a multipart HTTP request off the main thread and passes the
 * parsed server reply to a TaskCallback. doInBackground puts the ids in the URL query. It adds the
 * title, the content, an optional file URL and an optional attachment as UTF-8 text parts, and
 * turns each local image into a downsampled, shrunk JPEG part. Upload progress goes from
 * TopicUploadProgressListener through publishProgress to onProgressUpdate, using the contentLength
 * measured just before the post. The callback should be set before execute, because every event is
 * dropped while no callback is set.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.support.MultipartEntity;
import com.elnoren.video.util.LogUtils;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.task.MyAsyncTask;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.TData;
import com.fanzhou.util.HttpUtils;
import com.fanzhou.util.ImageUtils;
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

public class TopicUploadTask extends MyAsyncTask<TopicUploadParam, Integer, TData<TopicEditResult>> {


	/**
	 * Upper bound in pixels on an image's shorter side; both downsampling on decode and the later
	 * rescale use it.
	 */
	private static final int MAX_IMAGE_SIZE = 1080;

	/**
	 * Receives the pre-execute, progress and post-execute events; while it is null, those events
	 * are dropped.
	 */
	private TaskCallback listener = null;
	private Context context;
    public TopicUploadTask(Context context){
    	this.context = context;
    }
	@Override
	protected void onPreExecute() {
		if (listener != null) {
			listener.onPreExecute();
		}
	}

	/**
	 * Total multipart size in bytes, read by TopicUploadProgressListener to turn bytes written
	 * into a percentage; it is set right before the post.
	 */
	long contentLength;

	/**
	 * 上传主题
	 */
	@Override
	protected TData<TopicEditResult> doInBackground(TopicUploadParam... params) {

		// Only the first parameter is used; any further ones are ignored.
		TopicUploadParam param = params[0];
		List<String> files = param.getFiles();
		// A task cancelled before it starts work returns null without sending anything.
		if (isCancelled()) {
			return null;
		}
		// Ids and maxW go in the URL query, while the topic text and images go in the multipart
		// body.
		String url = ApiUrls.buildUrl(buildFormParams(param));
			String result = null;
			try {
				// The entity reports bytes written to TopicUploadProgressListener, which divides
				// them by this task's contentLength.
				MultipartEntity reqEntity = new MultipartEntity(new TopicUploadProgressListener(this));
				reqEntity.addPart("topicTitle", createTextBody(param.getTitle()));
				reqEntity.addPart("topicContent", createTextBody(param.getContent()));
				// Optional parts are added only when non-empty, so the server finds them absent
				// rather than blank.
				if (!TextChecker.isEmpty(param.getFilesUrl())){
					reqEntity.addPart("files_url", createTextBody(param.getFilesUrl()));
				}
				if (!StringUtils.isNullOrEmpty(param.getAttachment())){
					reqEntity.addPart("attachment", createTextBody(param.getAttachment()));
				}
				if (files != null && files.size() > 0) {
					ContentBody body;
					// Every image is sent under the same part name, files, in list order.
					for (String file : files) {
						body = createImageBody(file);
						if(body!=null){
							// 文件新增
							reqEntity.addPart("files", body);
						}else{
							// If any image cannot be made into a body, the upload is abandoned
							// before any request is made, and the result is parsed as if the reply
							// were null.
							return parseEditResult(null);
						}
					}
				}

				// Measured only after all parts are added, so the percentages use the final body
				// size.
				contentLength = reqEntity.getContentLength();

				result = HttpUtils.post(url, reqEntity);
			} catch (Exception e) {
				// Any exception while building or posting leaves result null, and execution falls
				// through to parseEditResult.
				e.printStackTrace();
			}

			return parseEditResult(result);

	}

	/**
	 * Builds the task result. An empty reply gives result 0 with a fixed message. Otherwise the
	 * JSON is parsed as TData<TopicEditResult>, and a parse failure gives result 0 with the app's
	 * data-error string.
	 */
	private TData<TopicEditResult> parseEditResult(String result) {
		TData<TopicEditResult> data = new TData<TopicEditResult>();
		if (TextChecker.isEmpty(result)) {
        	data.setResult(0);
    		data.setErrorMsg("抱歉，话题修改失败~~(>_<)~~，请稍后再试");
        } else {
        	try{
        		// The parser gets the full generic type TData<TopicEditResult> built by hand, not
        		// just TData.class.
        		ParameterizedType type = newParameterizedType(TData.class, TopicEditResult.class);
        		// A successful parse replaces the default data object entirely.
        		data = (TData<TopicEditResult>) JsonHelper.getInstance().fromJson(result,type);
        	}catch(Exception e){
        		data.setResult(0);
        		data.setErrorMsg(context.getString(R.string.exception_data_get_error));
        	}
        }
		return data;
	}

	/**
	 * uuid is always sent; every other id is added only when non-empty, and maxW only when
	 * positive.
	 */
	private List<NameValuePair> buildFormParams(TopicUploadParam param) {
		List<NameValuePair> formParams = new ArrayList<NameValuePair>();
		int maxW = param.getMaxW();
		formParams.add(new BasicNameValuePair("uuid", param.getUuid()));
		if (!TextChecker.isEmpty(param.getCircleId())){
			formParams.add(new BasicNameValuePair("circleId", param.getCircleId()));
		}
		if (!StringUtils.isEmpty(param.getGroupBBSId())) {
			formParams.add(new BasicNameValuePair("bbsid", param.getGroupBBSId()));
		}
		if (!TextChecker.isEmpty(param.getUid())){
			formParams.add(new BasicNameValuePair("uid", param.getUid()));
		}
		if (!TextChecker.isEmpty(param.getTopicId())) {
			formParams.add(new BasicNameValuePair("topicId", param.getTopicId()));
		}
		if (maxW > 0) {
			formParams.add(new BasicNameValuePair("maxW", maxW + ""));
		}
		if (!TextChecker.isEmpty(param.getFolderId())){
			formParams.add(new BasicNameValuePair("folderId", param.getFolderId()));
		}
		return formParams;
	}

	/**
	 * Wraps text as a UTF-8 part and returns null if creating it throws an
	 * UnsupportedEncodingException.
	 */
	private ContentBody createTextBody(String text) {
		ContentBody body = null;
		try {
			body = new StringBody(text, Charset.forName("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return body;
	}

	/**
	 * Turns one image path into a JPEG part: it downsamples on decode, shrinks so the shorter side
	 * is at most 1080, compresses at quality 45 and names the part after the current time in
	 * milliseconds. It returns null when decoding runs out of memory.
	 */
	private ContentBody createImageBody(String image) {
		ContentBody body = null;
		Bitmap bitmap = null;
		try{
			bitmap = decodeScaledBitmap(image);
		}catch(java.lang.OutOfMemoryError er){
			LogUtils.log("TopicUploadTask", "out of memory");
			System.gc();
			return body;
		}
		bitmap = shrinkBitmap(bitmap);
		if (bitmap != null) {
			ByteArrayOutputStream baos = compressToStream(bitmap);
			String fileName = System.currentTimeMillis() + ".jpg";
			body = new ByteArrayBody(baos.toByteArray(), fileName);
			// The bitmap is recycled once its JPEG bytes are copied into the body, so it must not
			// be used after this point.
			bitmap.recycle();
			try {
				baos.flush();
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			System.gc();
		}

		return body;
	}

	/**
	 * <h1>读取一个缩放后的图片，限定图片大小，避免OOM</h1>
	 * <p>
	 * 以宽高中较短的一边超出1080的倍数作为采样率读取图片
	 * </p>
	 * 
	 * @param imageFilePath
	 *            文件路径
	 * @return 缩小后的图
	 */
	public Bitmap decodeScaledBitmap(String imageFilePath) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		int scale = 1;
		// The first pass reads only the width and height, without allocating pixels.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imageFilePath, opts);
		int width = opts.outWidth;
		int height = opts.outHeight;
		// The sample size is the shorter side divided by 1080 in integer arithmetic. A 4000x3000
		// image gives 3000/1080 = 2 and decodes at about 2000x1500. A shorter side of 2000 gives
		// 1, meaning no downsampling, and shrinkBitmap does the rest.
		if (height < width) {
			if (height > MAX_IMAGE_SIZE) {
				scale = height / MAX_IMAGE_SIZE;
			}
		} else {
			if (width > MAX_IMAGE_SIZE) {
				scale = width / MAX_IMAGE_SIZE;
			}
		}
		opts.inJustDecodeBounds = false;
		// BitmapFactory rounds the sample size down to a power of two, so a scale of 3 decodes
		// like 2.
		opts.inSampleSize = scale;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		return BitmapFactory.decodeFile(imageFilePath, opts);
	}

	/**
	 * <h1>缩小图片</h1>
	 * <p>
	 * 使原图宽高一边不超过1080
	 * </p>
	 * 
	 * @param bitmap
	 *            原图
	 * @return 缩小后的图
	 */
	private Bitmap shrinkBitmap(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// Only the shorter side is bounded: 2000x1500 has a height of 1500, above 1080, so it is
		// scaled to height 1080, while 1200x900 is returned unchanged.
		if (h < w) {
			if (h > MAX_IMAGE_SIZE) {
				bitmap = ImageUtils.scaleToHeight(bitmap, MAX_IMAGE_SIZE);
			}
		} else {
			if (w > MAX_IMAGE_SIZE) {
				bitmap = ImageUtils.scaleToWidth(bitmap, MAX_IMAGE_SIZE);
			}
		}
		return bitmap;
	}

	/**
	 * <h1>将图片压缩为流</h1>
	 * 
	 * @param bitmap
	 *            缩小后的图
	 * @return 压缩图流
	 */
	private ByteArrayOutputStream compressToStream(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// JPEG quality 45 out of 100 gives up image detail for a smaller upload.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 45, baos);
		return baos;
	}

	/*
	 *获得文件大小 
	 */  
	private static long fileLength(String file) {
		// Returns 0 when the file does not exist or reading its size throws; the size comes from
		// available() on a freshly opened stream.
		long size = 0L;
	    File f = new File(file);
	    if(f.exists()){
	    	try {
				FileInputStream fis = new FileInputStream(f);
				size = fis.available();	
		    }catch(Exception e) {}
	    }else{
	    	Log.e("获取文件大小","文件不存在!");
	    }
		return size;
	}
	
	@Override
	protected void onProgressUpdate(Integer... values)
	{
		if (listener != null)
		{
			// Only the first value is forwarded, because the progress listener publishes one
			// percentage at a time.
			listener.onUpdateProgress(values[0]);
		}
	}

	@Override
	protected void onPostExecute(TData<TopicEditResult> result)
	{
		if (listener != null)
		{
			listener.onPostExecute(result);
		}
	}

	/**
	 * Builds the generic type given to the JSON parser; note that ParameterizedTypeImpl takes its
	 * arguments in the opposite order.
	 */
	static ParameterizedType newParameterizedType(Class rawType, final Type... typeArguments) {
		return new ParameterizedTypeImpl(typeArguments, rawType);
	}

	@Override
	public void setCallback(TaskCallback callback) {
		this.listener = callback;
	}


    /** Lets the upload progress listener report the percentage sent (publishProgress is protected). */
    void publishProgress(int percent) {
        super.publishProgress(percent);
    }
}
