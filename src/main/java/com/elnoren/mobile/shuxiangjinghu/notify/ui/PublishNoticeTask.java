/*
 * Async JSON task that publishes a notice and, after a successful reply, also posts the study
 * control list tied to the notice id. Its request step runs the base request and then the extra
 * post; the result step either passes the created notice to the screen or finishes the publish.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.content.Context;
import android.util.Log;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.notify.NoticeInfo;
import com.fanzhou.task.AsyncJsonTask;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.TMsg;
import com.fanzhou.util.HttpUtils;

import java.util.List;

class PublishNoticeTask extends AsyncJsonTask {
	final CreateNoticeActivity activity;
	/**
	 * Id of the notice being published, used both to build the study control list and as the
	 * finish argument.
	 */
	final int noticeId;
	 PublishNoticeTask(CreateNoticeActivity activity, Context context,
									  String urlPath, Class resultClass, TaskCallback callback, 
										int noticeId){
		super(context, urlPath, resultClass, callback);
		this.activity=activity;
		this.noticeId=noticeId;
	}	
									  
   @Override
   protected TMsg<NoticeInfo> request(String... params) {
            TMsg<NoticeInfo> msg=	super.request(params);
				// The study control post is sent only after a result of 1; its reply is logged and
				// never checked.
				if (msg.getResult() == 1) {
						String publishStudyControl = ApiUrls.getStudyControlUrl();
						List list = activity.getStudyControlList(""+ noticeId);
						// A null or empty control list skips the extra post.
						if (list != null && !list.isEmpty()) {
							Log.d("CreateNoticeActivity",
									"publishStudyControl:"
											+ HttpUtils.post(publishStudyControl,
													list));
						}

					}
				return msg;
				}
	
@SuppressWarnings("unchecked")
  @Override
  protected Object doInBackground(Object... params) {
				// The cast needs the task's arguments to arrive as a String array.
				return request((String[])params);
			}
  @Override
  protected void onPostExecute(Object result) {
              handleResult((TMsg)result);
          }

			@Override
			protected void handleResult(TMsg tMsg) {
				// The created notice is handed over only for a successful reply with a non-null
				// notice and at least one selected class; every other case finishes with the
				// stored id.
				if (tMsg.getResult() == 1) {
					NoticeInfo noticeInfo = (NoticeInfo) tMsg.getMsg();
					if (noticeInfo != null && !CreateNoticeActivity.selectedReceivers.list_clazz.isEmpty()) {
						activity.onNoticeCreated(noticeInfo);
						return;
					}
				}
				activity.onPublishFinished(this.noticeId);
			}
 }
