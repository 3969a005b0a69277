// Stand-in for the maker's course platform (com.elnoren.fanya.aphone): what the course module asks of the host app (its screens for groups, notices, web apps, chats).
package com.elnoren.fanya.aphone;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.elnoren.fanya.aphone.ui.course.CourseSelectorHelper;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.flower.ViewMoocPetal;

import java.util.ArrayList;
import java.util.List;

public interface CourseNavigation {

    void openGroupInfo(Context context, String bbsId);

    Fragment createGroupFragment(String bbsId);

    void openCreateNotice(Context context, ArrayList<Clazz> clazzList, String courseId, String courseName);

    Fragment createWebAppFragment(String title, int useClientTool, String url);

    void openWebApp(Context context, String title, int useClientTool, String url);

    Fragment createNoticeFragment();

    void openGroupMembers(Context context, String bbsId);

    Fragment createGroupMemberFragment(String bbsId);

    void openStatisticsWebApp(Context context, String title, int useClientTool, String url);

    void openCourseChat(Context context, Clazz clazz);

    void addMoocMember(ViewMoocPetal petal, String courseId, String uid, Activity activity);

    String getCurrentUserName(Context context);

    void openLessonWeb(Context context, String title, String url, String extras);

    void openTopicBody(Context context, String bbsId, String groupId, int topicId);

    void openLinkByParams(Activity activity, String param);

    void showDescriptionDialog(Activity activity, String description);

    void showMessageDialog(Activity activity, String title, int type, String content);

    void openEditor(Activity activity, String url, String title, int requestCode, String extra);

    void openResourceSelector(Context context, CourseSelectorHelper.SelectorCallback callback);

    void openChapterSelector(Context context, CourseSelectorHelper.SelectorCallback callback);

    void showImageViewer(Context context, List<String> photos, int id);

    void openAlbum(Activity activity, int imgMaxSize, int requestCode);

    void openNoticeBody(Context context, String json);
}
