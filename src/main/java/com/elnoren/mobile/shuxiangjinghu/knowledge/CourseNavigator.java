/*
 * Turns navigation requests from the course module into screens of this app. Each open method
 * builds an Intent, or each create method builds a Fragment, with a Bundle or flat extras, and
 * starts or returns it. Web screens share buildViewerParams, and a useClientTool value of 2 routes
 * to the FanYa web activities or to the lesson fragment. The two selector methods start the
 * resource selector and then register a callback in ResourceCallbackHolder, which turns the user's
 * picks into JSON for the caller. openEditor sends a Fragment class through
 * startFragmentForResult, which rewrites the Intent to target FragmentContainerActivity.
 */
package com.elnoren.mobile.shuxiangjinghu.knowledge;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.elnoren.core.FragmentContainerActivity;
import com.elnoren.fanya.aphone.CourseNavigation;
import com.elnoren.fanya.aphone.ui.course.CourseSelectorHelper;
import com.elnoren.fanya.common.FanyaUserHelper;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.flower.ViewMoocPetal;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.chat.ChatCourseInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.CourseChatActivity;
import com.elnoren.mobile.shuxiangjinghu.chat.ui.LargeCourseMessageActivity;
import com.elnoren.mobile.shuxiangjinghu.fanya.flower.model.MoocMemberItem;
import com.elnoren.mobile.shuxiangjinghu.fanya.flower.FlowerPetalBinder;
import com.elnoren.mobile.shuxiangjinghu.fanya.ui.FanYaLessonWebActivity;
import com.elnoren.mobile.shuxiangjinghu.fanya.ui.FanYaStatisticsWebAppActivity;
import com.elnoren.mobile.shuxiangjinghu.fanya.ui.FanYaWebAppActivity;
import com.elnoren.mobile.shuxiangjinghu.fanya.ui.LessonFragmentFactory;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupChatLauncher;
import com.elnoren.mobile.shuxiangjinghu.group.ui.AlbumActivity;
import com.elnoren.mobile.shuxiangjinghu.group.ui.GroupMemberActivity;
import com.elnoren.mobile.shuxiangjinghu.group.ui.TopicBodyActivity;
import com.elnoren.mobile.shuxiangjinghu.group.ui.TopicImageViewerActivity;
import com.elnoren.mobile.shuxiangjinghu.group.ui.GroupMemberFragment;
import com.elnoren.mobile.shuxiangjinghu.group.ui.TopicListFragment2;
import com.elnoren.mobile.shuxiangjinghu.live.LiveDialogHelper;
import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.notify.NoticeInfo;
import com.elnoren.mobile.shuxiangjinghu.notify.ui.CreateNoticeActivity;
import com.elnoren.mobile.shuxiangjinghu.notify.ui.NoticeBodyActivity;
import com.elnoren.mobile.shuxiangjinghu.notify.ui.NoticeListFragment;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceCallbackHolder;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.ResourceSelectorFragment;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParams;
import com.elnoren.mobile.shuxiangjinghu.webapp.WebViewerParamsParser;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppCommonViewer;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppViewerFragment;
import com.elnoren.mobile.shuxiangjinghu.editor.view.HtmlEditorFragment;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseNavigator implements CourseNavigation {

	@Override
	public void openGroupInfo(Context context, String bbsId) {
		Intent intent = GroupChatLauncher.buildIntent(context, null, bbsId, null);
		intent.putExtra("hideRight", true);
		context.startActivity(intent);
	}

	@Override
	public Fragment createGroupFragment(String bbsId) {
		Bundle args = new Bundle();
		Group instance = new Group();
		instance.setBbsid(bbsId);
		args.putParcelable("groupInfo", instance);
		args.putInt("from", 0x02);
		return TopicListFragment2.newInstance(args);
	}

	@Override
	public void openCreateNotice(Context context, ArrayList<Clazz> clazzList,
			String courseId, String courseName) {
		// The arguments travel nested in a Bundle under the "args" extra rather than as top-level
		// extras, and the class list is passed as a Serializable.
		Intent createNoticeIntent = new Intent(context,
				CreateNoticeActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("clazzList", clazzList);
		bundle.putString("courseid", courseId);
		bundle.putString("courseName", courseName);
		bundle.putInt("mFrom", 1);
		createNoticeIntent.putExtra("args", bundle);
		context.startActivity(createNoticeIntent);
	}

	/**
	 * A useClientTool of 2 returns the fragment built by LessonFragmentFactory; any other value
	 * returns a WebAppViewerFragment. Both receive the same params.
	 */
	@Override
	public Fragment createWebAppFragment(String title, int useClientTool,
			String url) {
		WebViewerParams webViewerParams = buildViewerParams(title,
				useClientTool, url);

		if (useClientTool == 2) {
			return LessonFragmentFactory.newInstance(webViewerParams);
		} else {
			return WebAppViewerFragment.newInstance(webViewerParams);
		}
	}

	/**
	 * Activity counterpart of createWebAppFragment: 2 opens FanYaWebAppActivity and anything else
	 * opens WebAppViewerActivity.
	 */
	@Override
	public void openWebApp(Context context, String title, int useClientTool,
			String url) {
		WebViewerParams webViewerParams = buildViewerParams(title,
				useClientTool, url);
		Intent intent = null;
		if (useClientTool == 2) {
			intent = new Intent(context, FanYaWebAppActivity.class);
		} else {
			intent = new Intent(context, WebAppViewerActivity.class);
		}
		intent.putExtra("webViewerParams", webViewerParams);
		context.startActivity(intent);
	}

	@Override
	public Fragment createNoticeFragment() {
		return new NoticeListFragment();
	}

	@Override
	public void openGroupMembers(Context context, String bbsId) {
		Intent intent = new Intent(context, GroupMemberActivity.class);
		Bundle bundle = new Bundle();
		Group group = new Group();
		group.setBbsid(bbsId);
		bundle.putParcelable("groupInfo", group);
		bundle.putInt("intent_from", 44027);
		intent.putExtra("args", bundle);
		context.startActivity(intent);
	}

	@Override
	public Fragment createGroupMemberFragment(String bbsId) {
		Fragment fragment = new GroupMemberFragment();
		Bundle bundle = new Bundle();
		Group group = new Group();
		group.setBbsid(bbsId);
		bundle.putParcelable("groupInfo", group);
		bundle.putInt("intent_from", 44027);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Same routing as openWebApp, except that a value of 2 opens FanYaStatisticsWebAppActivity.
	 */
	@Override
	public void openStatisticsWebApp(Context context, String title,
			int useClientTool, String url) {
		WebViewerParams webViewerParams = buildViewerParams(title,
				useClientTool, url);
		Intent intent = null;
		if (useClientTool == 2) {
			intent = new Intent(context, FanYaStatisticsWebAppActivity.class);
		} else {
			intent = new Intent(context, WebAppViewerActivity.class);
		}
		intent.putExtra("webViewerParams", webViewerParams);
		context.startActivity(intent);
	}

	/**
	 * A class whose chatid is null or empty opens LargeCourseMessageActivity; otherwise it opens
	 * CourseChatActivity. Both receive the ChatCourseInfo and an "imGroupName" equal to the
	 * chatid, which is empty in the first case.
	 */
	@Override
	public void openCourseChat(Context context, Clazz clazz) {
		Intent intent = null;
		if (StringUtils.isEmpty(clazz.chatid)) {
			intent = new Intent(context, LargeCourseMessageActivity.class);
		} else {
			intent = new Intent(context, CourseChatActivity.class);
		}
		ChatCourseInfo chatCourseInfo = buildChatCourseInfo(clazz);
		intent.putExtra("chatCourseInfo", chatCourseInfo);
		intent.putExtra("imGroupName",
				chatCourseInfo.getChatid());
		context.startActivity(intent);
	}

	/**
	 * Copies the class and course fields into a ChatCourseInfo, always marking the user as not a
	 * teacher. It reads clazz.course, so the class must carry a course.
	 */
	private ChatCourseInfo buildChatCourseInfo(Clazz clazz) {
		ChatCourseInfo cClazz = new ChatCourseInfo();
		cClazz.setBbsid(clazz.bbsid);
		cClazz.setChatid(clazz.chatid);
		cClazz.setIsTeacher(false);
		cClazz.setClassid(clazz.id);
		cClazz.setCourseid(clazz.course.id);
		cClazz.setCoursename(clazz.course.name);
		cClazz.setTeacherfactor(clazz.course.teacherfactor);
		cClazz.setImageUrl(clazz.course.imageurl);
		cClazz.setClassscore(clazz.course.classscore);
		return cClazz;
	}

	/**
	 * Shared by the web methods; it sets only title, tool type and URL, leaving every other field
	 * at its default.
	 */
	public WebViewerParams buildViewerParams(String title, int useClientTool,
			String url) {
		WebViewerParams webViewerParams = new WebViewerParams();
		webViewerParams.setTitle(title);
		webViewerParams.setUseClientTool(useClientTool);
		webViewerParams.setUrl(url);
		return webViewerParams;
	}

	/**
	 * Casts the activity to FragmentActivity to get its loader manager, so callers must pass one.
	 * A single member item pairs the logged-in user's id and the Fanya user id with the target uid
	 * and course, and MoocPetalCallback handles the result.
	 */
	@Override
	public void addMoocMember(ViewMoocPetal petal, String courseId,
			String uid, Activity activity) {
		FlowerPetalBinder presenter = new FlowerPetalBinder(activity,
				((FragmentActivity) activity).getSupportLoaderManager());
		String puid = LoginManager.getInstance(activity).getUser().getId();

		MoocMemberItem item = new MoocMemberItem(
				puid, FanyaUserHelper.getUserId(activity),
				uid, courseId);
		List<MoocMemberItem> list = new ArrayList<MoocMemberItem>();
		list.add(item);
		presenter.addMembers(list, new MoocPetalCallback(this, presenter, petal,
				activity));
	}

	@Override
	public String getCurrentUserName(Context context) {
		return LoginManager.getInstance(context).getUserName();
	}

	/**
	 * Always uses tool type 2 and attaches the caller's extras before opening
	 * FanYaLessonWebActivity.
	 */
	@Override
	public void openLessonWeb(Context context, String title, String url,
			String extras) {
		WebViewerParams webViewerParams = buildViewerParams(title,
				2, url);
		webViewerParams.setExtras(extras);
		Intent intent = new Intent(context, FanYaLessonWebActivity.class);
		intent.putExtra("webViewerParams", webViewerParams);
		context.startActivity(intent);
	}

	@Override
	public void openTopicBody(Context context, String bbsId, String groupId,
			int topicId) {
		Intent intent = new Intent(context, TopicBodyActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("from", 2);
		bundle.putString("groupId", groupId);
		bundle.putString("groupBBSId", bbsId);
		bundle.putInt("topicId", topicId);
		intent.putExtra("args", bundle);
		context.startActivity(intent);
	}

	/**
	 * Nothing opens when parsing yields null or a blank URL. A loadType of 1 opens the in-app
	 * viewer, 2 hands the URL to an external browser, and any other value does nothing.
	 */
	@Override
	public void openLinkByParams(Activity activity, String param) {
		WebViewerParams webViewerParams = WebViewerParamsParser.parse(param);
		if (webViewerParams != null
				&& !StringUtils.isBlank(webViewerParams.getUrl())) {
			if (webViewerParams.getLoadType() == 1) {
				openWebViewer(activity, webViewerParams);
			} else if (webViewerParams.getLoadType() == 2) {
				openUrlInBrowser(activity, webViewerParams.getUrl());
			}
		}
	}

	/**
	 * Expects a JSON string with a "description" member. It first reads that member as a string
	 * and, if that is empty, takes a nested object's JSON text. No dialog is shown when both are
	 * empty. A parse failure is caught and printed.
	 */
	@Override
	public void showDescriptionDialog(Activity activity, String description) {
		try {
			JSONObject descJson = new JSONObject(description);
			String desc = descJson.optString("description");
			if (StringUtils.isEmpty(desc)) {
				JSONObject json = descJson.optJSONObject("description");
				if (json != null) {
					desc = json.toString();
				}
			}
			if (!StringUtils.isEmpty(desc)) {
				LiveDialogHelper.showDialog(activity, desc,
						null);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Type 4 selects LiveDialogHelper's alternate dialog; every other type uses the standard one.
	 */
	@Override
	public void showMessageDialog(Activity activity, String title, int type,
			String content) {
		if (type == 4) {
			LiveDialogHelper.showAlternateDialog(activity, title, content);
		} else {
			LiveDialogHelper.showDialog(activity, title, content);
		}
	}

	/**
	 * HtmlEditorFragment is a Fragment, so the Intent only names it as its component, and
	 * startFragmentForResult reroutes it through the container activity. The result returns to the
	 * activity under requestCode.
	 */
	@Override
	public void openEditor(Activity activity, String url, String title,
			int requestCode, String extra) {
	    WebViewerParams webViewerParams = new WebViewerParams();
		webViewerParams.setUrl(url);
		webViewerParams.setTitle(title);
		webViewerParams.setUseClientTool(1);

		Intent intent = new Intent(activity, HtmlEditorFragment.class);
		intent.putExtra("webViewerParams", webViewerParams);
		intent.putExtra("params", extra);
		startFragmentForResult(activity, intent, requestCode);
	}

	/**
	 * Opens the selector in LOCAL_SELECT mode, limited to two resource type codes. It then
	 * registers a ResourceKeyCallback, which converts the chosen resources into a JSON id list for
	 * the caller's callback.
	 */
	@Override
	public void openResourceSelector(Context context, final CourseSelectorHelper.SelectorCallback callback) {
		List<String> types = new ArrayList<String>();
		types.add("100000001");
		types.add("100000017");
		Intent intent = ResourceSelectorFragment.createIntent(context,
				ResourceSelectorFragment.OPEN_MODE.LOCAL_SELECT.ordinal(), false, types, null, 1, false);
		context.startActivity(intent);
		ResourceCallbackHolder.getInstance().setCallback(
				new ResourceKeyCallback(this, callback));
	}

	/**
	 * Same setup as openResourceSelector, but in SPECIAL_CHAPTER mode with a different count
	 * argument, and the picks go to a KnowledgeSelectCallback.
	 */
	@Override
	public void openChapterSelector(Context context, final CourseSelectorHelper.SelectorCallback callback) {
		List<String> types = new ArrayList<String>();
		types.add("100000001");
		types.add("100000017");
		Intent intent = ResourceSelectorFragment.createIntent(context,
				ResourceSelectorFragment.OPEN_MODE.SPECIAL_CHAPTER.ordinal(), false, types, null, 0,
				false);
		context.startActivity(intent);
		ResourceCallbackHolder.getInstance().setCallback(
				new KnowledgeSelectCallback(this, callback));
	}

	@Override
	public void showImageViewer(final Context context, final List<String> photos, int id) {
		TopicImageViewerActivity.start(context, photos, id);
	}

	@Override
	public void openAlbum(Activity activity, int imgMaxSize, int requestCode) {
		// The album opens with no preselected images; the picks come back to the activity under
		// requestCode.
		ArrayList<String> selectedBmp = new ArrayList<String>();
		Intent albumIntent = new Intent();
		albumIntent.setClass(activity, AlbumActivity.class);
		albumIntent.putExtra("selectedBmp", selectedBmp);
		albumIntent.putExtra("imgMaxSize", imgMaxSize);
		activity.startActivityForResult(albumIntent, requestCode);
	}

	/**
	 * Maps the JSON into a NoticeInfo and passes only its id, as a top-level "noticeId" extra.
	 * Invalid JSON throws JSONException, which is caught, and no screen opens.
	 */
	@Override
	public void openNoticeBody(Context context, String json) {
		try {
			JSONObject noticeJson = new JSONObject(json);
			NoticeInfo noticeInfo = JsonHelper.getInstance().fromJson(noticeJson.toString(),
					NoticeInfo.class);
			Intent intent = new Intent(context, NoticeBodyActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("noticeId", noticeInfo.getId());
			intent.putExtras(bundle);
			context.startActivity(intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Needs an explicit component, otherwise it throws. It keeps the package, swaps the class for
	 * FragmentContainerActivity and stores the original class name under "fragment". For example,
	 * an Intent built for HtmlEditorFragment starts the container with "fragment" set to
	 * HtmlEditorFragment's class name.
	 */
	protected void startFragmentForResult(Activity context, Intent intent,
			int requestCode) {
		ComponentName component = intent.getComponent();
		if (component == null) {
			throw new IllegalArgumentException(
					"intent must has a ComponentName with class is instance of Fragment");
		}
		intent.setClassName(component.getPackageName(),
				FragmentContainerActivity.class.getName());
		intent.putExtra("fragment",
				component.getClassName());
		context.startActivityForResult(intent, requestCode);
	}

	/**
	 * Has two routes. With a non-blank action, it builds an implicit Intent for that action and
	 * attaches a copy of the params whose tool type is the params' toolbar type, or 2 if that is
	 * negative. Without an action, a negative toolbar type becomes 2: a value of 2 opens
	 * WebAppCommonViewer, and any other value opens WebAppViewerActivity.
	 */
	public void openWebViewer(Activity activity, WebViewerParams params) {
		int toolbarType = 2;
		Intent intent;
		if (params != null && params.getAction() != null
				&& params.getAction().trim().length() > 0) {
			intent = new Intent(params.getAction());
			WebViewerParams next = new WebViewerParams();
			next.setUrl(params.getUrl());
			next.setTitle(params.getTitle());
			next.setFavoritesType(params.getFavoritesType());
			next.setHomeAction(params.getHomeAction());
			next.setHomeBroadcastAction(params.getHomeBroadcastAction());
			next.setExtras(params.getExtras());
			if (params.getToolbarType() >= 0) {
				next.setUseClientTool(params.getToolbarType());
			} else {
				next.setUseClientTool(2);
			}
			intent.putExtra("webViewerParams", next);
		} else {
			if (params.getToolbarType() >= 0) {
				toolbarType = params.getToolbarType();
			} else {
				toolbarType = 2;
			}
			if (toolbarType == 2) {
				intent = new Intent(activity, WebAppCommonViewer.class);
			} else {
				intent = new Intent(activity, WebAppViewerActivity.class);
			}
		}
		// Both routes also receive the values as flat extras. "useClientTool" carries the local
		// toolbarType, which the action route leaves at its initial 2.
		intent.putExtra("title", params.getTitle());
		intent.putExtra("url", params.getUrl());
		intent.putExtra("extras", params.getExtras());
		intent.putExtra("useClientTool", toolbarType);
		intent.putExtra("isNewWebPage", true);

		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_in_right,
				R.anim.alpha_out);
	}

	public void openUrlInBrowser(Activity activity, String url) {
		// A VIEW Intent with the URL as data lets the system choose an app to open the link.
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setData(Uri.parse(url));
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_in_right,
				R.anim.alpha_out);
	}

}
