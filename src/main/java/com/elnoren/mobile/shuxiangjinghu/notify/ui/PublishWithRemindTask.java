/*
 * Async JSON task that publishes a notice, posts its study control list on success, and then
 * either hands the notice to the screen for receiver publishing or saves reminders attached to the
 * notice's attachments. For reminders, attachments without a stored reminder id are added in one
 * batch, and those with an id are updated; new ids are then written back into each attachment.
 * Every path that does not hand the notice off ends by finishing the publish with the stored
 * notice id.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.content.Context;
import android.util.Log;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.forward.ForwardHelper;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.note.bean.AttRemind;
import com.elnoren.mobile.shuxiangjinghu.notify.NoticeInfo;
import com.elnoren.reminder.bean.RemindBean;
import com.elnoren.reminder.util.RemindHelper;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.task.AsyncJsonTask;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.TMsg;
import com.fanzhou.util.HttpUtils;

import java.util.ArrayList;
import java.util.List;

class PublishWithRemindTask extends AsyncJsonTask {
	final CreateNoticeActivity activity;
	final int noticeId;
	/**
	 * When false, the created notice is never handed off, even if classes are selected.
	 */
	final boolean needPublish;
	 /**
	  * Elements are cast to Attachment in the result step, so the list must hold only attachments.
	  */
	 final List remindAttachments ;

				PublishWithRemindTask(CreateNoticeActivity activity, Context context,
									  String urlPath, Class resultClass, TaskCallback callback, 
										int noticeId, boolean needPublish,List remindAttachments) {
					super(context, urlPath, resultClass, callback);
					this.activity=activity;
					this.noticeId=noticeId;
					this.needPublish=needPublish;
					this.remindAttachments=remindAttachments;
				}
     @Override
     protected TMsg<NoticeInfo> request(String... params) {
                TMsg<NoticeInfo> msg=	super.request(params);
						// The study control post happens only on a result of 1, and its reply is
						// only logged.
						if (msg.getResult() == 1) {
							String publishStudyControl = ApiUrls.getStudyControlUrl();
							List list = activity.getStudyControlList("" + noticeId);
							if (list != null && !list.isEmpty()) {
								Log.d("CreateNoticeActivity",
										"publishStudyControl:"
												+ HttpUtils.post(
														publishStudyControl,
														list));
							}

						}
					return msg;
				}
	
@SuppressWarnings("unchecked")
  @Override
  protected Object doInBackground(Object... params) {
				return request((String[])params);
			}
  @Override
  protected void onPostExecute(Object result) {
              handleResult((TMsg)result);
          }

			@Override
			protected void handleResult(TMsg tMsg) {
				if (tMsg.getResult() == 1) {
					NoticeInfo noticeInfo = (NoticeInfo) tMsg.getMsg();

					// The hand-off needs all three conditions; when it happens, the reminders
					// below are not processed here.
					if (needPublish && noticeInfo != null && !CreateNoticeActivity.selectedReceivers.list_clazz.isEmpty()) {
						activity.onNoticeCreated(noticeInfo);
						return;
					}

					// With no reminder attachments the task goes straight to finishing.
					if (!remindAttachments.isEmpty()) {
						List<RemindBean> reminds = new ArrayList<RemindBean>();
						List<Object> added = new ArrayList<Object>();
						String spcid = null;
						for (Object folder : remindAttachments) {
							// The notice is serialized into an attachment JSON once, on the first
							// attachment, and the same text is reused for every reminder.
							if (spcid == null) {
								spcid = JsonHelper.getInstance().toJson(ForwardHelper.toAttachment(noticeInfo));
							}
							// Attachments without reminder data are skipped.
							if (((Attachment) folder).getAtt_remind() != null) {
								// A reminder id of 0 marks a reminder not yet stored, which is
								// collected for the batch add; any other id updates the existing
								// reminder by its creation time.
								if (((Attachment) folder).getAtt_remind().getRemindId() == 0) {
									// A new reminder without a bean has nothing to store and is
									// skipped.
									if (((Attachment) folder).getAtt_remind().getRemindBean() != null) {
										added.add(folder);
										reminds.add(((Attachment) folder).getAtt_remind().getRemindBean());
									}
								} else {
									RemindHelper.updateRemind(activity, Long.valueOf(
											((Attachment) folder).getAtt_remind().getCreatTime()), spcid);
								}
							}
						}

						// For two attachments, one with id 0 and a bean and one with id 12, the
						// first goes into the batch and the second was already updated in the
						// loop.
						if (!reminds.isEmpty()) {
							List<RemindBean> list = RemindHelper.addReminds(activity, reminds,
											spcid);
							for (Object folder : added) {
								AttRemind attRemind = ((Attachment) folder).getAtt_remind();
								for (RemindBean remind : list) {
									// Returned beans are matched to attachments by reference, so
									// this needs addReminds to return the same bean objects it was
									// given.
									if (remind == attRemind.getRemindBean()) {
										attRemind.setRemindId(remind.getId());
										// The bean is cleared after its id is stored, so a later
										// run takes the update path for this attachment.
										attRemind.setRemindBean(null);
									}
								}
							}
						}
					}
				}
				// Reached after failure, after reminder processing, and when no hand-off applies.
				activity.onPublishFinished(this.noticeId);
			}
			
 }
