// Stand-in for the maker's course platform (com.elnoren.fanya.common.api): the URLs of the course platform and its passport.
package com.elnoren.fanya.common.api;

/**
 * URLs of the course platform (host mooc-api.example) and of its passport (passport2-api.example).
 * Those with %s are String.format patterns; the placeholders are listed with each.
 */
public class ApiEndpoints {

    public static final String MOOC_HOST = "http://mooc-api.example";
    public static final String PASSPORT_HOST = "http://passport2-api.example";

    /** %s course id. */
    public static String getTeacherExamUrl() {
        return MOOC_HOST + "/phone/exam/teacher?courseid=%s";
    }

    /** %s course id, %s class id. */
    public static String getStudentExamUrl() {
        return MOOC_HOST + "/phone/exam/student?courseid=%s&classid=%s";
    }

    /** %s user id (may be empty), %s chat id. Answers {"status":1,"data":{OpenClassInfo}}. */
    public static String getOpenClassUrl() {
        return MOOC_HOST + "/phone/projector/openclass?uid=%s&chatid=%s";
    }

    /** %s class id. Answers {"succ":true|false,"msg":...}. */
    public static String getQuitCourseUrl() {
        return MOOC_HOST + "/phone/course/quit?classid=%s";
    }

    /** %s class id. Answers {"succ":true|false} for whether the class may be opened. */
    public static String getCheckUrl() {
        return MOOC_HOST + "/phone/course/checkclazz?clazzid=%s";
    }

    public static String getCheckUrlFormat() {
        return getCheckUrl();
    }

    public static String getRemoteCheckUrl() {
        return getCheckUrl();
    }

    public static String getCreateCourseUrl() {
        return MOOC_HOST + "/phone/course/create";
    }

    public static String getCourseListUrl() {
        return MOOC_HOST + "/phone/course/list";
    }

    public static String getServiceUrl() {
        return MOOC_HOST + "/phone/service/online";
    }

    public static String getFeedbackUrl() {
        return MOOC_HOST + "/phone/feedback";
    }

    /** %s access token. Answers the user object, or {"result":1,"data":{user}}. */
    public static String getUserInfoUrl() {
        return MOOC_HOST + "/api/user/info?token=%s";
    }

    /** %s lesson id, %s folder name, %s user id. Answers {"succ":true|false,"msg":...}. */
    public static String getCreateLessonFolderUrl() {
        return MOOC_HOST + "/phone/lesson/createfolder?lessonid=%s&name=%s&uid=%s";
    }

    public static String getLoginWebUrl() {
        return PASSPORT_HOST + "/v5/weblogin?type=2";
    }

    public static String getLoginNumUrl() {
        return PASSPORT_HOST + "/v5/loginnum";
    }

    public static String getRegisterUrl() {
        return PASSPORT_HOST + "/v5/register";
    }

    /** Has a query already; callers append "&input=". */
    public static String getForgetPasswordUrl() {
        return PASSPORT_HOST + "/pwd/getpwdforapp?t=1";
    }
}
