/*
 * Builds the request addresses the app sends to its web services: each public method joins a
 * service root with a path and hands its arguments to the private url helpers, which encode each
 * value and choose between '?' and '&' as the separator. Values about the signed-in user (uid,
 * puid, unit id, tid) come from LoginManager. A null Context falls back to the context stored by
 * prepare, and when neither is present those values come out empty rather than null. The only
 * changing state is that stored context; every method returns a new string and sends nothing. Many
 * public methods forward to another one and build the same address under a second name.
 */
package com.elnoren.mobile.shuxiangjinghu;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.login.LoginManager;
import com.elnoren.mobile.shuxiangjinghu.unit.UnitInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.apache.http.message.BasicNameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The web API addresses of the app. Each method builds its address on the host of its service, with
 * its arguments as URL-encoded query parameters. Methods that take a Context read the signed-in user
 * from LoginManager; the methods without one use the context handed to {@link #prepare(Context)}.
 */
public class ApiUrls {

    /**
     * Service roots. Each ends in a slash, so the methods below append paths that have no leading
     * slash.
     */
    private static final String API = "http://api.site.example/apis/";
    private static final String GROUP = "http://group.example/apis/";
    private static final String GROUP_APP = "http://group.app.example/app/";
    private static final String NOTES = "http://notes.example/apis/";
    private static final String PAN = "http://pan.sample.example/api/";
    private static final String PASSPORT = "http://passport2-api.example/";
    private static final String MOOC = "http://mooc-api.example/";
    private static final String PORTAL = "http://portal.example/";
    private static final String ACCOUNTS = "http://accounts.example/apis/";
    private static final String MARKET = "http://market.example/";
    private static final String SUPPORT = "http://support.example/";
    private static final String EDITOR = "http://editor.example/";

    /**
     * Set only by prepare and read whenever a caller passes no Context. It stays null until
     * prepare receives a non-null context, and a later prepare(null) leaves the stored value as it
     * was.
     */
    private static Context appContext;

    /** Keeps the application context for the methods that take none. */
    public static void prepare(Context context) {
        // A null argument is ignored, so a stray prepare(null) cannot clear a context stored
        // earlier.
        if (context != null) {
            // The application context is preferred because this static field lives as long as the
            // process, and holding an Activity here would keep it from being collected. The plain
            // context is kept only when getApplicationContext returns null.
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    // ---- query building ----

    private static String encode(Object value) {
        // Null becomes an empty value, so the parameter is still sent, as the name followed by '='
        // and nothing after it.
        if (value == null) {
            return "";
        }
        try {
            // String.valueOf turns numbers and booleans into text before encoding. URLEncoder
            // applies form encoding: a space becomes '+' and reserved characters become %XX
            // escapes, so 'a b&c' goes out as 'a+b%26c' and cannot split the query.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset that every Java platform must support, so this branch is not
            // expected to run; if it did, the raw text would go out unencoded.
            return String.valueOf(value);
        }
    }

    /** base plus the name/value pairs in order, as a URL-encoded query. */
    private static String url(String base, Object... nameValues) {
        // nameValues alternates name, value, name, value. The loop stops when fewer than two items
        // remain, so an odd trailing name is dropped.
        StringBuilder sb = new StringBuilder(base);
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            // The separator depends on whether the builder already holds a '?': the first pair
            // gets '?' and later pairs get '&', while a base that already carries a query gets '&'
            // from the start. Example: base + 'x' with 'a', 1, 'b', null gives base + 'x?a=1&b='.
            // Encoded values never contain a literal '?', because URLEncoder escapes it, so a
            // value cannot fool this check.
            sb.append(sb.indexOf("?") < 0 ? '?' : '&');
            // Only the value is encoded; the name is appended as given, so names must be plain
            // query-safe text, like the literals used throughout this class.
            sb.append(nameValues[i]).append('=').append(encode(nameValues[i + 1]));
        }
        return sb.toString();
    }

    /**
     * Joins pairs the same way as the varargs form, but from NameValuePair objects in list order.
     * A null list and an empty list both leave the base unchanged.
     */
    private static String url(String base, List<? extends NameValuePair> pairs) {
        StringBuilder sb = new StringBuilder(base);
        if (pairs != null) {
            for (NameValuePair pair : pairs) {
                sb.append(sb.indexOf("?") < 0 ? '?' : '&');
                // getValue passes through encode, so a null value becomes 'name=' rather than
                // 'name=null'.
                sb.append(pair.getName()).append('=').append(encode(pair.getValue()));
            }
        }
        return sb.toString();
    }

    /**
     * Pairs names[i] with values[i] for as many positions as the shorter array has, so any extra
     * names or values are left out. Both arrays must be non-null because their lengths are read.
     * Null values become empty strings and other values go through String.valueOf, so 3 becomes
     * '3'. The list feeds the url overloads that take pairs.
     */
    public static ArrayList<NameValuePair> buildNameValuePairs(String[] names, Object[] values) {
        ArrayList<NameValuePair> pairs = new ArrayList<NameValuePair>();
        for (int i = 0; i < names.length && i < values.length; i++) {
            pairs.add(new BasicNameValuePair(names[i], values[i] == null ? "" : String.valueOf(values[i])));
        }
        return pairs;
    }

    /**
     * Returns the same list as buildNameValuePairs, under a second name.
     */
    public static ArrayList<NameValuePair> buildParams(String[] names, Object[] values) {
        return buildNameValuePairs(names, values);
    }

    // ---- the signed-in user ----

    private static LoginManager login(Context context) {
        // A null context falls back to the one stored by prepare. The helpers below first check
        // that at least one of the two is non-null before they ask LoginManager.
        return LoginManager.getInstance(context != null ? context : appContext);
    }

    /**
     * Returns null when there is no context at all, so callers must null-check the result, as
     * getTid and getUserTag do.
     */
    private static UserInfo user(Context context) {
        if (context == null && appContext == null) {
            return null;
        }
        return login(context).getCurrentUser();
    }

    /**
     * Never returns null: no context, or a login without a uid, gives an empty string, which url
     * then sends as 'uid='.
     */
    private static String uid(Context context) {
        if (context == null && appContext == null) {
            return "";
        }
        String uid = login(context).getUid();
        return uid == null ? "" : uid;
    }

    /**
     * Uses the same fallbacks as uid, for the puid held by LoginManager; getDynamicListUrl is the
     * only method that sends it.
     */
    private static String puid(Context context) {
        if (context == null && appContext == null) {
            return "";
        }
        String puid = login(context).getPuid();
        return puid == null ? "" : puid;
    }

    /**
     * The context-free form used by most methods here. It depends entirely on the context stored
     * by prepare.
     */
    private static String uid() {
        return uid(null);
    }

    /**
     * The id of the login's current unit, sent as the fid parameter. It is empty when there is no
     * context, no unit, or a unit without an id.
     */
    private static String unitId(Context context) {
        if (context == null && appContext == null) {
            return "";
        }
        UnitInfo unit = login(context).getCurrentUnit();
        return unit == null || unit.getId() == null ? "" : unit.getId();
    }

    /**
     * getUid, getCurrentUid, getCurrentUserId and getUserId all return the same value from
     * uid(context), with the same empty-string fallback.
     */
    public static String getUid(Context context) {
        return uid(context);
    }

    public static String getCurrentUid(Context context) {
        return uid(context);
    }

    public static String getCurrentUserId(Context context) {
        return uid(context);
    }

    public static String getUserId(Context context) {
        return uid(context);
    }

    public static String getUnitId(Context context) {
        return unitId(context);
    }

    /** The signed-in user's own id (tid), as the course pages take it. */
    public static String getTid(Context context) {
        UserInfo user = user(context);
        // Empty when there is no context, no user, or a user without an id.
        return user == null || user.getId() == null ? "" : user.getId();
    }

    /** The user for log lines: id and name. */
    public static String getUserTag(Context context) {
        UserInfo user = user(context);
        if (user == null) {
            return "";
        }
        // String concatenation writes a null id or name as the text 'null', so a user with id 'u1'
        // and no name gives 'u1(null)'.
        return user.getId() + "(" + user.getName() + ")";
    }

    /**
     * Both host getters ignore the context and return a fixed root: the group service here, and
     * the main API root below.
     */
    public static String getApiHost(Context context) {
        return GROUP;
    }

    public static String getBaseUrl(Context context) {
        return API;
    }

    // ---- login and account ----

    /** Signs the saved account in again (its stored name and password). */
    public static String getLoginUrl() {
        // With no stored user, both name and password are empty and the address is still built,
        // with 'name=&pwd='.
        UserInfo user = user(null);
        // Delegates to the three-argument form with loginType fixed at 1.
        return getLoginUrl(user == null ? "" : user.getName(), user == null ? "" : user.getPassword(), 1);
    }

    public static String getLoginUrl(List<? extends NameValuePair> pairs) {
        return url(PASSPORT + "v5/login", pairs);
    }

    public static String getLoginUrl(String name, String password, int loginType) {
        // Example: name 'a b', password 'p' and type 1 give the passport root +
        // 'v5/login?name=a+b&pwd=p&loginType=1'.
        return url(PASSPORT + "v5/login", "name", name, "pwd", password, "loginType", loginType);
    }

    public static String getSetPasswordUrl(Object name, String password, String oldPassword, Object mode) {
        return url(PASSPORT + "pwd/setpwd", "name", name, "pwd", password, "oldpwd", oldPassword, "mode", mode);
    }

    public static String getCompleteNameUrl(Object accountId, String userName) {
        // The accountId argument goes out under the name uid.
        return url(PASSPORT + "api/completeName", "uid", accountId, "name", userName);
    }

    public static String getValidateInviteCodeUrl(List<? extends NameValuePair> pairs) {
        return url(API + "unit/validateInviteCode.jspx", pairs);
    }

    public static String getInviteUnitUrl(Object uid) {
        return url(API + "unit/inviteUnit.jspx", "uid", uid);
    }

    public static String getInviteUnitsUrl(Object uid) {
        return url(API + "unit/inviteUnits.jspx", "uid", uid);
    }

    public static String getDeleteInviteUnitUrl(Object dwcode) {
        // The neighbouring invite-unit methods take the uid as an argument, but this one reads the
        // signed-in uid through prepare's context.
        return url(API + "unit/deleteInviteUnit.jspx", "uid", uid(), "dwcode", dwcode);
    }

    public static String getQuitInviteCodeUrl(Object uid) {
        return url(API + "unit/quitInviteCode.jspx", "uid", uid);
    }

    /** The units (schools, libraries) whose name contains the keyword; all units for none. */
    public static String getUnitSearchUrl(String keyword) {
        return url(API + "unit/searchUnits.jspx", "keyword", keyword);
    }

    public static String getImAccountUrl(Context context) {
        return url(API + "im/getImAccount.jspx", "uid", uid(context));
    }

    public static String getUpdateCheckUrl(String versionCode) {
        // clientType is always 'android' here. versionCode is taken as text, so callers convert a
        // number first.
        return url(API + "other/updateCheck.jspx", "versionCode", versionCode, "clientType", "android");
    }

    public static String getUpdateInfoUrl(String productId) {
        return url(API + "other/updateInfo.jspx", "productId", productId, "clientType", "android");
    }

    public static String getSplashAdUrl() {
        // No argument supplies the uid; it is read through the stored context, and is empty if
        // prepare never ran.
        return url(API + "other/splashAdvertisement.jspx", "uid", uid(), "clientType", "android");
    }

    public static String getHelpUrl() {
        return SUPPORT + "help/index";
    }

    public static String getUnitHomeUrl() {
        // Both uid and fid come from the stored context (unitId(null)), so this address needs
        // prepare to have run.
        return url(PORTAL + "unit/home", "uid", uid(), "fid", unitId(null));
    }

    public static String getWebHomeUrl() {
        return url(PORTAL + "webapp/home", "uid", uid());
    }

    // ---- personal center ----

    /** The invite-code page. */
    public static String getInviteCodePageUrl() {
        return url(PORTAL + "webapp/invitecode/index", "uid", uid());
    }

    /** The wallet page. */
    public static String getWalletUrl() {
        // Returned without any query parameters, unlike the purse page just below, which adds uid.
        return PORTAL + "webapp/wallet/index";
    }

    public static String getMyPurseUrl() {
        return url(PORTAL + "webapp/wallet/purse", "uid", uid());
    }

    /** Sets the expiry time of the user's invite code. */
    public static String getUpdateInviteCodeExpireUrl(Object uid, long time) {
        // time is a long, so String.valueOf writes it as plain digits. The unit it counts in is
        // set by the caller.
        return url(API + "user/updateInviteCodeExpire.jspx", "uid", uid, "expireTime", time);
    }

    /** The user's invite code, and whether its QR code shows. */
    public static String getInviteCodeUrl(Object uid, int showQrcode) {
        return url(API + "user/inviteCode.jspx", "uid", uid, "showQrcode", showQrcode);
    }

    /** The profile of user tid as seen by uid. */
    public static String getUserProfileUrl(Object uid, Object tid) {
        // Parameter order differs between the overloads: this form takes (uid, tid) and the next
        // takes (tid, uid, puid). Both send uid and tid under the same names.
        return url(API + "user/userProfile.jspx", "uid", uid, "tid", tid);
    }

    public static String getUserProfileUrl(Object tid, Object uid, Object puid) {
        return url(API + "user/userProfile.jspx", "uid", uid, "tid", tid, "puid", puid);
    }

    public static String buildParamUrl(List<? extends NameValuePair> pairs) {
        // This always targets the accounts service's updateUser path; the caller's pairs decide
        // which fields are sent.
        return url(ACCOUNTS + "user/updateUser", pairs);
    }

    /** The check code sent to a new phone number or e-mail address. */
    public static String buildCodeUrl(String value, int editType) {
        // editType 1 sends the value under 'email' and any other number sends it under 'phone';
        // type carries editType itself either way. Example: 'a@b' with editType 1 gives
        // 'user/sendCode?email=a%40b&type=1' on the accounts root.
        return url(ACCOUNTS + "user/sendCode", editType == 1 ? "email" : "phone", value, "type", editType);
    }

    public static String getUserRelationUrl(Object uid, Object puid) {
        return url(API + "user/userRelation.jspx", "uid", uid, "puid", puid);
    }

    public static String getUserLookupUrl() {
        // Returned bare; any parameters must be added by the caller.
        return API + "user/getUsers.jspx";
    }

    public static String getOperationAuthUrl(Object uid, Object tid) {
        return url(API + "user/operationAuth.jspx", "uid", uid, "tid", tid);
    }

    public static String getPrivacySettingsUrl(Object uid, Object puid, String type) {
        return url(API + "user/privacySettings.jspx", "uid", uid, "puid", puid, "type", type);
    }

    /** Sets one privacy setting (code) of the user open (1) or closed (0). */
    public static String getUpdatePrivacyUrl(Object uid, int code, int status) {
        return url(API + "user/updatePrivacy.jspx", "uid", uid, "code", code, "status", status);
    }

    public static String getShareCheckUrl(Object uid, Object puid) {
        return url(API + "user/shareCheck.jspx", "uid", uid, "puid", puid);
    }

    public static String getSharedFileCheckUrl(Object uid, Object puid) {
        // Builds exactly the same address as getShareCheckUrl.
        return url(API + "user/shareCheck.jspx", "uid", uid, "puid", puid);
    }

    public static String getShareFileUrl(Object uid, Object puid) {
        return url(API + "user/shareFile.jspx", "uid", uid, "puid", puid);
    }

    public static String getActionListUrl(Object uid, Object puid, String type) {
        return url(API + "user/actionList.jspx", "uid", uid, "puid", puid, "type", type);
    }

    public static String getReadTimeUrl() {
        return url(PORTAL + "webapp/readtime/index", "uid", uid());
    }

    public static String getFocusUrl(Object uid, Object tid, int focus) {
        return url(API + "user/focus.jspx", "uid", uid, "tid", tid, "focus", focus);
    }

    public static String getFollowStateUrl(Object uid, Object puid) {
        return url(API + "user/followState.jspx", "uid", uid, "puid", puid);
    }

    public static String getFollowListUrl(boolean follower, int type, Object puid, int page, int pageSize) {
        // follower is sent as 1 or 0 rather than as 'true' or 'false'.
        return url(API + "user/followList.jspx", "follower", follower ? 1 : 0, "type", type, "puid", puid,
                "page", page, "pageSize", pageSize);
    }

    public static String getShieldUrl(Object uid, Object tid, Object puid, Object shield) {
        // getShieldUrl and buildShieldUrl hit the same shield path. The first names the target by
        // tid and the second by cpi.
        return url(API + "user/shield.jspx", "uid", uid, "tid", tid, "puid", puid, "shield", shield);
    }

    public static String buildShieldUrl(Object uid, Object cpi, Object puid, Object shield) {
        return url(API + "user/shield.jspx", "uid", uid, "cpi", cpi, "puid", puid, "shield", shield);
    }

    public static String getBanUrl(Object tid, String banState) {
        // The acting user comes from the stored context; only the target tid and the state come
        // from the caller.
        return url(API + "user/ban.jspx", "uid", uid(), "tid", tid, "state", banState);
    }

    public static String getValidateFriendUrl(Context context, String msgId, String status) {
        return url(API + "user/validateFriend.jspx", "uid", uid(context), "msgId", msgId, "status", status);
    }

    public static String getSpecialAttentionUrl(Object uid, Object tid, String fid, Object status) {
        return url(API + "user/specialAttention.jspx", "uid", uid, "tid", tid, "fid", fid, "status", status);
    }

    public static String getSpecialFocusUrl(Object uid, Object puid, String fid, Object status) {
        // Uses the same path as getSpecialAttentionUrl, but names the other user by puid instead
        // of tid.
        return url(API + "user/specialAttention.jspx", "uid", uid, "puid", puid, "fid", fid, "status", status);
    }

    public static String getFriendTopUrl(Object puid, Object uid, String fid, Object friendPuid, int top) {
        return url(API + "contacts/friendTop.jspx", "puid", puid, "uid", uid, "fid", fid, "friendPuid", friendPuid,
                "top", top);
    }

    public static String getContactTopSignUrl(Object fid, Object accountId, String deptId, Object uid, int top) {
        // Uses the same path as getFriendTopUrl with different names: accountId goes out as uid
        // and the uid argument as friendUid, beside fid and deptId.
        return url(API + "contacts/friendTop.jspx", "fid", fid, "uid", accountId, "deptId", deptId, "friendUid", uid,
                "top", top);
    }

    public static String getTrendUrl(Object uid, int page, int pageSize) {
        // The trend, shared-data and friend-collection lists all take the same uid, page and
        // pageSize, each on its own path.
        return url(API + "user/attentionTrend.jspx", "uid", uid, "page", page, "pageSize", pageSize);
    }

    public static String getSharedDataUrl(Object uid, int page, int pageSize) {
        return url(API + "user/sharedData.jspx", "uid", uid, "page", page, "pageSize", pageSize);
    }

    public static String getFriendCollectionsUrl(Object uid, int page, int pageSize) {
        return url(API + "user/friendCollections.jspx", "uid", uid, "page", page, "pageSize", pageSize);
    }

    public static String getTalentsUrl(int page, int pageSize, int type) {
        // Reads the uid through the stored context; page, pageSize and type come from the caller.
        return url(API + "user/talents.jspx", "uid", uid(), "page", page, "pageSize", pageSize, "type", type);
    }

    public static String getSubscribeCountUrl(String json) {
        // json is sent as one encoded parameter, so braces and quotes travel as %XX escapes and
        // are decoded back to the original text.
        return url(API + "subscribe/subscribeCount.jspx", "data", json);
    }

    public static String getFlowerUrl(Object uid) {
        return url(API + "flower/flowerCount.jspx", "uid", uid);
    }

    public static String getSubFlowerDataUrl(String uid) {
        return url(API + "flower/subFlowerData.jspx", "uid", uid);
    }

    public static String getPetalStandardValueUrl(int type, int versionOnly, int count) {
        // The versionOnly argument goes out under the name version.
        return url(API + "flower/petalStandardValue.jspx", "type", type, "version", versionOnly, "count", count);
    }

    public static String getRewardUrl() {
        return url(PORTAL + "webapp/reward/index", "uid", uid());
    }

    public static String getRewardListUrl(Object uid, Object category, Object sid, int page, int pageSize) {
        return url(API + "reward/rewardList.jspx", "uid", uid, "category", category, "sid", sid, "page", page,
                "pageSize", pageSize);
    }

    /**
     * Uses the same reward folder as getRewardListUrl but a different path, rewardUserList, keyed
     * by contentId instead of sid.
     */
    public static String rewardListUrl(Object uid, Object category, Object contentId, int page, int pageSize) {
        return url(API + "reward/rewardUserList.jspx", "uid", uid, "category", category, "contentId", contentId,
                "page", page, "pageSize", pageSize);
    }

    public static String getRedPacketAttachUrl() {
        return url(API + "redpacket/attachment.jspx", "uid", uid());
    }

    public static String getRedPacketPayStatusUrl(Object id) {
        return url(API + "redpacket/payStatus.jspx", "uid", uid(), "id", id);
    }

    public static String buildRedPacketUrl(String redPacketId) {
        return url(API + "redpacket/detail.jspx", "uid", uid(), "id", redPacketId);
    }

    public static String buildOpenUrl(String redPacketId, int openNow) {
        return url(API + "redpacket/open.jspx", "uid", uid(), "id", redPacketId, "open", openNow);
    }

    /** The page of one red packet (object id) or, with mode 1, its receivers. */
    public static String buildUrl(String objectId, int mode) {
        // Like the other red packet calls, this reads uid from the stored context and adds the
        // packet id; mode is passed through as given.
        return url(PORTAL + "webapp/redpacket/index", "uid", uid(), "id", objectId, "mode", mode);
    }

    // ---- contacts and departments ----

    public static String getContactsByUidUrl() {
        return API + "contacts/getContactsByUid.jspx";
    }

    public static String getContactSearchUrl(String keyword, int page, int pageSize) {
        return url(API + "contacts/searchContacts.jspx", "uid", uid(), "keyword", keyword, "page", page,
                "pageSize", pageSize);
    }

    public static String getSearchContactsUrl(String keyword, int page, int pageSize) {
        // Forwards unchanged to getContactSearchUrl, which reads the uid from the stored context.
        return getContactSearchUrl(keyword, page, pageSize);
    }

    public static String getSearchPersonUrl(String keyword, int page, int pageSize) {
        return url(API + "contacts/searchPerson.jspx", "uid", uid(), "keyword", keyword, "page", page,
                "pageSize", pageSize);
    }

    public static String getContactPersonsUrl(Context context, String uuid) {
        return url(API + "contacts/contactPersons.jspx", "uid", uid(context), "uuid", uuid);
    }

    public static String getCataPersonsUrl(Context context, String deptId, String keyword, String md5) {
        // uid and fid both come from the given context, or from prepare's context when it is null.
        // keyword and md5 are passed through as given.
        return url(API + "contacts/cataPersons.jspx", "uid", uid(context), "fid", unitId(context), "deptId", deptId,
                "keyword", keyword, "md5", md5);
    }

    public static String getDepartmentListUrl(Context context) {
        return url(API + "contacts/departmentList.jspx", "uid", uid(context), "fid", unitId(context));
    }

    public static String getDepartmentUrl(Context context) {
        return url(API + "contacts/department.jspx", "uid", uid(context), "fid", unitId(context));
    }

    public static String getSubDeptUrl(Context context, Object deptId, int level) {
        return url(API + "contacts/subDepartment.jspx", "uid", uid(context), "fid", unitId(context), "deptId", deptId,
                "level", level);
    }

    public static String getDeptPersonUrl(Context context, Object deptId, String keyword) {
        return url(API + "contacts/deptPersons.jspx", "uid", uid(context), "fid", unitId(context), "deptId", deptId,
                "keyword", keyword);
    }

    public static String getDeptMemberUrl(Context context, Object deptId, String keyword, String lastId) {
        return url(API + "contacts/deptMembers.jspx", "uid", uid(context), "fid", unitId(context), "deptId", deptId,
                "keyword", keyword, "lastId", lastId);
    }

    public static String getAddPersonsUrl(Object deptId) {
        // These three department calls read uid from the stored context rather than from an
        // argument.
        return url(API + "contacts/addPersons.jspx", "uid", uid(), "deptId", deptId);
    }

    public static String getDeleteDeptUrl(Object deptId) {
        return url(API + "contacts/deleteDept.jspx", "uid", uid(), "deptId", deptId);
    }

    public static String getRemoveMemberUrl(Object deptId) {
        return url(API + "contacts/removeMember.jspx", "uid", uid(), "deptId", deptId);
    }

    public static String getInviteUrl(Object uid, Object phone, Object email) {
        return url(API + "contacts/invite.jspx", "uid", uid, "phone", phone, "email", email);
    }

    public static String getPhoneMatchUrl(int type) {
        return url(API + "contacts/phoneMatch.jspx", "uid", uid(), "type", type);
    }

    // ---- groups (circles) ----

    public static String getGroupListUrl(Object uid) {
        // The first three overloads all target myCircles; only the six-argument form switches to
        // circleList and adds fid, sort and categoryId. Argument count and types pick the
        // overload, so a call with a Context first argument reaches the keyword form.
        return url(GROUP + "circle/myCircles", "uid", uid);
    }

    public static String getGroupListUrl(Object uid, int type, int page, int pageSize) {
        return url(GROUP + "circle/myCircles", "uid", uid, "type", type, "page", page, "pageSize", pageSize);
    }

    public static String getGroupListUrl(Context context, int type, String keyword, int page, int pageSize) {
        return url(GROUP + "circle/myCircles", "uid", uid(context), "type", type, "keyword", keyword, "page", page,
                "pageSize", pageSize);
    }

    public static String getGroupListUrl(Object uid, Object unitId, int page, int pageSize, Object sort,
            Object categoryId) {
        return url(GROUP + "circle/circleList", "uid", uid, "fid", unitId, "page", page, "pageSize", pageSize,
                "sort", sort, "categoryId", categoryId);
    }

    public static String getSearchGroupUrl(Object uid, Object unitId, int page, int pageSize, String keyword,
            Object sort, Object categoryId) {
        return url(GROUP + "circle/searchCircle", "uid", uid, "fid", unitId, "page", page, "pageSize", pageSize,
                "keyword", keyword, "sort", sort, "categoryId", categoryId);
    }

    public static String getSearchGroupUrl(Object uid, Object unitId, String keyword, int type, int page,
            int pageSize) {
        // Uses the same searchCircle path as the overload above, with type added, a different
        // parameter order, and no sort or category.
        return url(GROUP + "circle/searchCircle", "uid", uid, "fid", unitId, "keyword", keyword, "type", type,
                "page", page, "pageSize", pageSize);
    }

    public static String getGroupCategoryUrl(Object uid, String parentId, String fid) {
        // parentId and fid are strings sent as given; a null one becomes an empty value.
        return url(GROUP + "circle/categories", "uid", uid, "parentId", parentId, "fid", fid);
    }

    public static String getDefaultGroupUrl(Context context) {
        return url(GROUP + "circle/defaultCircle", "uid", uid(context));
    }

    public static String getLastGroupUrl(Context context) {
        return url(GROUP + "circle/lastCircle", "uid", uid(context));
    }

    public static String getGroupInfoUrl(Object circleId, Object bbsid, Object uid, int maxW) {
        return url(GROUP + "circle/circleInfo", "circleId", circleId, "bbsid", bbsid, "uid", uid, "maxW", maxW);
    }

    public static String getGroupUrl(Object circleId, Object bbsid, Object uid, int maxW) {
        // getGroupUrl, and below it getTopicListUrl(Object, Object, Object, int), both return this
        // same circleInfo address.
        return getGroupInfoUrl(circleId, bbsid, uid, maxW);
    }

    public static String getJoinGroupUrl(Object uid, Object circleId) {
        return url(GROUP + "circle/joinCircle", "uid", uid, "circleId", circleId);
    }

    public static String getQuitGroupUrl(Object uid, Object circleId) {
        return url(GROUP + "circle/quitCircle", "uid", uid, "circleId", circleId);
    }

    public static String quitGroupUrl(Object uid, Object circleId) {
        // quitGroupUrl and disbandGroupUrl are second names for getQuitGroupUrl and
        // getDismissGroupUrl.
        return getQuitGroupUrl(uid, circleId);
    }

    public static String getDismissGroupUrl(Object uid, Object circleId) {
        return url(GROUP + "circle/dismissCircle", "uid", uid, "circleId", circleId);
    }

    public static String disbandGroupUrl(Object uid, Object circleId) {
        return getDismissGroupUrl(uid, circleId);
    }

    public static String getAttentionUrl(Object circleId, Object uid, Object attention) {
        return url(GROUP + "circle/attention", "circleId", circleId, "uid", uid, "attention", attention);
    }

    public static String getGroupAttentionUrl(Object circleId, Object uid, int attention) {
        // The int attention is boxed and sent as its decimal text, the same as in the Object form
        // it forwards to.
        return getAttentionUrl(circleId, uid, attention);
    }

    public static String getCircleAttentionUrl(Object circleId, Object uid, int attention) {
        return getAttentionUrl(circleId, uid, attention);
    }

    public static String getBlockCircleUrl(Object circleId, Object puid, int show) {
        // Uses the same closeDynamic path as getCloseDynamicUrl, but sends the user as puid rather
        // than uid.
        return url(GROUP + "circle/closeDynamic", "circleId", circleId, "puid", puid, "show", show);
    }

    public static String getCloseDynamicUrl(Object circleId, Object uid, int show) {
        return url(GROUP + "circle/closeDynamic", "circleId", circleId, "uid", uid, "show", show);
    }

    public static String getCloseGroupDynamicUrl(Object circleId, Object uid, int show) {
        return getCloseDynamicUrl(circleId, uid, show);
    }

    public static String getCloseGroupUrl(Object circleId, Object uid, int show) {
        return getCloseDynamicUrl(circleId, uid, show);
    }

    public static String getSetTopUrl(Object uid, Object circleId) {
        return url(GROUP + "circle/setTop", "uid", uid, "circleId", circleId);
    }

    public static String getCancelTopUrl(Object uid, Object circleId) {
        return url(GROUP + "circle/cancelTop", "uid", uid, "circleId", circleId);
    }

    public static String getToggleTopUrl(Object uid, Object circleId, Object top) {
        // Uses the same setTop path as getSetTopUrl, with an added top parameter passed through as
        // given.
        return url(GROUP + "circle/setTop", "uid", uid, "circleId", circleId, "top", top);
    }

    public static String getIsCheckUrl(Object uid, Object circleId, Object value) {
        // Each updateCircle setter below sends uid and circleId plus exactly one field, so a call
        // changes one setting; the field name is the only difference between them.
        return url(GROUP + "circle/updateCircle", "uid", uid, "circleId", circleId, "isCheck", value);
    }

    public static String getIsShowUrl(Object uid, Object circleId, Object value) {
        return url(GROUP + "circle/updateCircle", "uid", uid, "circleId", circleId, "isShow", value);
    }

    public static String getLockAddUrl(Object uid, Object circleId, Object value) {
        return url(GROUP + "circle/updateCircle", "uid", uid, "circleId", circleId, "lockAdd", value);
    }

    public static String getMemberRoleUrl(Object uid, Object circleId, Object value) {
        return url(GROUP + "circle/updateCircle", "uid", uid, "circleId", circleId, "memberRole", value);
    }

    public static String getMemberVisibleUrl(Object uid, Object circleId, Object value) {
        return url(GROUP + "circle/updateCircle", "uid", uid, "circleId", circleId, "memberVisible", value);
    }

    public static String getShowQrcodeUrl(Object uid, Object circleId, Object value) {
        return url(GROUP + "circle/updateCircle", "uid", uid, "circleId", circleId, "showQrcode", value);
    }

    public static String getShowActivityUrl(Object circleId, Object uid, Object value) {
        // The arguments here come in the order (circleId, uid, value), unlike the neighbouring
        // setters, but the query still puts uid before circleId as they do.
        return url(GROUP + "circle/updateCircle", "uid", uid, "circleId", circleId, "showActivity", value);
    }

    public static String getUpdateCheckModeUrl(Object uid, Object circleId, Object mode) {
        return url(GROUP + "circle/updateCircle", "uid", uid, "circleId", circleId, "checkMode", mode);
    }

    public static String getUpdatePublicStateUrl(List<? extends NameValuePair> pairs) {
        // These two forms send the caller's pairs to updateCircle unchanged, so the caller chooses
        // the fields.
        return url(GROUP + "circle/updateCircle", pairs);
    }

    public static String getUpdateGroupNameUrl(List<? extends NameValuePair> pairs) {
        return url(GROUP + "circle/updateCircle", pairs);
    }

    public static String getUploadAvatarUrl(Object uid, Object circleId) {
        return url(GROUP + "circle/uploadLogo", "uid", uid, "circleId", circleId);
    }

    public static String getUploadGroupPhotoUrl(Object uid, Object circleId) {
        // Builds the same uploadLogo address as getUploadAvatarUrl.
        return getUploadAvatarUrl(uid, circleId);
    }

    public static String getMemberListUrl(Object circleId, Object uid, int page, int pageSize) {
        return url(GROUP + "circle/members", "circleId", circleId, "uid", uid, "page", page, "pageSize", pageSize);
    }

    public static String getMemberListByRoleUrl(Object circleId, Object bbsid, Object uid, int role, int page,
            int pageSize) {
        // Uses the same members path as getMemberListUrl, adding bbsid and role filters.
        return url(GROUP + "circle/members", "circleId", circleId, "bbsid", bbsid, "uid", uid, "role", role,
                "page", page, "pageSize", pageSize);
    }

    public static String getMembersUrl(Object circleId, Object bbsid, Object uid, int role, int page, int pageSize) {
        return getMemberListByRoleUrl(circleId, bbsid, uid, role, page, pageSize);
    }

    public static String getSearchMembersUrl(Object circleId, Object bbsid, Object uid, String keyword, int role,
            int page, int pageSize) {
        return url(GROUP + "circle/searchMembers", "circleId", circleId, "bbsid", bbsid, "uid", uid, "keyword",
                keyword, "role", role, "page", page, "pageSize", pageSize);
    }

    public static String getDeleteMemberUrl(Object circleId, Object uid, Object memberUid) {
        return url(GROUP + "circle/deleteMember", "circleId", circleId, "uid", uid, "memberUid", memberUid);
    }

    public static String getRemoveMemberUrl(Object circleId, Object uid, Object memberUid) {
        return getDeleteMemberUrl(circleId, uid, memberUid);
    }

    public static String getSetManagerUrl(Object circleId, Object uid, Object memberUid, Object role) {
        return url(GROUP + "circle/setManager", "circleId", circleId, "uid", uid, "memberUid", memberUid,
                "role", role);
    }

    public static String getGroupAdminListUrl(Object circleId, Object uid, int page, int pageSize) {
        return url(GROUP + "circle/admins", "circleId", circleId, "uid", uid, "page", page, "pageSize", pageSize);
    }

    public static String getSetGroupAdminUrl(Object circleId, Object uid, Object puid, Object action) {
        return url(GROUP + "circle/setAdmin", "circleId", circleId, "uid", uid, "puid", puid, "action", action);
    }

    public static String getGroupMessageListUrl(Object uid, int page, int pageSize) {
        return url(GROUP + "circle/messages", "uid", uid, "page", page, "pageSize", pageSize);
    }

    public static String getCheckGroupMessageUrl(Object uid, Object messageId, Object action) {
        return url(GROUP + "circle/checkMessage", "uid", uid, "messageId", messageId, "action", action);
    }

    public static String getVerifyQrUrl(List<? extends NameValuePair> pairs) {
        // The pairs follow the bare path in list order.
        return url(GROUP + "circle/verifyQrcode", pairs);
    }

    public static String getGroupInviteUrl() {
        return url(GROUP + "circle/invite", "uid", uid());
    }

    /** The invitation link of a circle: its invite code and the circle as JSON. */
    public static String getInviteUrl(String inviteCode, String circle) {
        // Targets the group app root rather than the API root; circle is a single string sent as
        // one encoded value.
        return url(GROUP_APP + "circle/invite", "inviteCode", inviteCode, "circle", circle);
    }

    public static String getOfficeUrl() {
        return url(GROUP_APP + "office/index", "uid", uid());
    }

    public static String getMobileLibraryUrl(Object fid) {
        return url(PORTAL + "mobile/library", "fid", fid);
    }

    public static String getLiveUrl() {
        return url(GROUP_APP + "live/index", "uid", uid());
    }

    public static String buildFolderUrl(Object uid, String circleId, Object folderId) {
        // folderId is sent even when it is null, as an empty value.
        return url(GROUP + "folder/circleFolders", "uid", uid, "circleId", circleId, "folderId", folderId);
    }

    public static String getMoveGroupUrl(Object uid, Object circleId, Object folderId) {
        return url(GROUP + "folder/moveCircle", "uid", uid, "circleId", circleId, "folderId", folderId);
    }

    public static String moveGroupUrl(Object uid, Object circleId, Object folderId) {
        return getMoveGroupUrl(uid, circleId, folderId);
    }

    public static String getCreateGroupFolderUrl(Object uid, String name) {
        return url(GROUP + "folder/createFolder", "uid", uid, "name", name);
    }

    public static String getRenameGroupFolderUrl(Object uid, Object folderId, String name) {
        return url(GROUP + "folder/renameFolder", "uid", uid, "folderId", folderId, "name", name);
    }

    public static String getDeleteFolderUrl(Object uid, Object folderId) {
        return url(GROUP + "folder/deleteFolder", "uid", uid, "folderId", folderId);
    }

    public static String getSortGroupFoldersUrl(Object uid, String folderIds) {
        return url(GROUP + "folder/sortFolders", "uid", uid, "folderIds", folderIds);
    }

    public static String getDeleteGroupUrl(Object uid, Object circleId) {
        // Although it sits among the folder calls, this targets note/deleteGroup on the group root
        // and sends circleId under the name groupId.
        return url(GROUP + "note/deleteGroup", "uid", uid, "groupId", circleId);
    }

    public static String getFolderListUrl(Context context) {
        // Uses the same circleFolders path as buildFolderUrl, sending only the uid from the
        // context.
        return url(GROUP + "folder/circleFolders", "uid", uid(context));
    }

    public static String getFolderListUrl(int type, Object circleId, long parentId, int page) {
        // Lists a circle's resource folders by parentId and page, with no uid, on a different path
        // from the context form above.
        return url(GROUP + "resource/folders", "type", type, "circleId", circleId, "parentId", parentId,
                "page", page);
    }

    public static String getFolderResourcesUrl(int type, Object circleId, Object cfid) {
        return url(GROUP + "resource/folderResources", "type", type, "circleId", circleId, "cfid", cfid);
    }

    public static String getFolderDeleteUrl(int type, Object circleId, Object resourceId, int isFolder) {
        return url(GROUP + "resource/delete", "type", type, "circleId", circleId, "id", resourceId,
                "isFolder", isFolder);
    }

    public static String getResourceDeleteUrl(int type, Object circleId, Object resourceId, int isFolder) {
        // Builds the same delete address as getFolderDeleteUrl; isFolder is passed through to tell
        // the two kinds of entry apart.
        return getFolderDeleteUrl(type, circleId, resourceId, isFolder);
    }

    public static String getFolderUrl(Context context, Object circleId, String folderId) {
        return url(GROUP + "resource/folder", "uid", uid(context), "circleId", circleId, "folderId", folderId);
    }

    public static String getGroupAttachmentUrl(Context context, int type, Object bbsid) {
        // getUrl(Context, int, Object) and getBbsAppUrl both forward here unchanged.
        return url(GROUP_APP + "attachment/index", "uid", uid(context), "type", type, "bbsid", bbsid);
    }

    public static String getUrl(Context context, int type, Object bbsid) {
        return getGroupAttachmentUrl(context, type, bbsid);
    }

    public static String getBbsAppUrl(Context context, int type, Object bbsid) {
        return getGroupAttachmentUrl(context, type, bbsid);
    }

    // ---- topics and replies ----

    public static String getTopicListUrl(int circleId, Object uid, String keyword, int maxW, int type, int page,
            int pageSize, String order) {
        // The eight arguments go out in order: circle, user, keyword, maximum width, type, page,
        // page size and order.
        return url(GROUP + "topic/topicList", "circleId", circleId, "uid", uid, "keyword", keyword, "maxW", maxW,
                "type", type, "page", page, "pageSize", pageSize, "order", order);
    }

    /** The group (circle) that a topic list opens with: its info, read as a Group. */
    public static String getTopicListUrl(Object circleId, Object bbsid, Object uid, int maxW) {
        return getGroupInfoUrl(circleId, bbsid, uid, maxW);
    }

    public static String getTopicListUrl(Context context, int type, String ownerUid, String publisherUid, int order,
            int page, int pageSize, String keyword, String fid, String circleId, int refresh) {
        // Forwards to getDynamicListUrl, which sends ownerUid as fuid and publisherUid as
        // publisher.
        return getDynamicListUrl(context, type, ownerUid, publisherUid, order, page, pageSize, keyword, fid,
                circleId, refresh);
    }

    public static String getDynamicListUrl(Context context, int type, Object ownerUid, Object publisherUid,
            Object order, int page, int pageSize, String keyword, Object groupId, String circleId, int refresh) {
        // Both uid and puid come from the context. groupId and circleId are separate parameters,
        // and null values are still sent, as empty ones.
        return url(GROUP + "dynamic/dynamicList", "uid", uid(context), "puid", puid(context), "type", type,
                "fuid", ownerUid, "publisher", publisherUid, "order", order, "page", page, "pageSize", pageSize,
                "keyword", keyword, "groupId", groupId, "circleId", circleId, "refresh", refresh);
    }

    public static String getTopTopicsUrl(Object circleId, Object uid, String keyword, int maxW, int type, int page) {
        return url(GROUP + "topic/topTopics", "circleId", circleId, "uid", uid, "keyword", keyword, "maxW", maxW,
                "type", type, "page", page);
    }

    public static String getMyTopicListUrl(Object uid, int maxW, int type, int page, int pageSize, String keyword) {
        return url(GROUP + "topic/myTopics", "uid", uid, "maxW", maxW, "type", type, "page", page,
                "pageSize", pageSize, "keyword", keyword);
    }

    public static String getUserTopicListUrl(Object tid, Object uid, int maxW, int type, int page, int pageSize,
            String keyword) {
        return url(GROUP + "topic/userTopics", "tid", tid, "uid", uid, "maxW", maxW, "type", type, "page", page,
                "pageSize", pageSize, "keyword", keyword);
    }

    /** Moves a topic of a circle into one of the circle's topic folders. */
    public static String getMoveTopicToFolderUrl(Object uid, Object circleId, Object topicId, Object folderId) {
        return url(GROUP + "topic/moveToFolder", "uid", uid, "circleId", circleId, "topicId", topicId,
                "folderId", folderId);
    }

    public static String getTopicBodyUrl(Object topicId, Object uid, int maxW) {
        return url(GROUP + "topic/topicBody", "topicId", topicId, "uid", uid, "maxW", maxW);
    }

    public static String getDeleteTopicUrl(Object uid, Object circleId, Object topicId) {
        return url(GROUP + "topic/deleteTopic", "uid", uid, "circleId", circleId, "topicId", topicId);
    }

    public static String getPraiseTopicUrl(Object topicId, Object uid) {
        return url(GROUP + "topic/praise", "topicId", topicId, "uid", uid);
    }

    public static String getCancelPraiseTopicUrl(Object topicId, Object uid) {
        return url(GROUP + "topic/cancelPraise", "topicId", topicId, "uid", uid);
    }

    public static String getTopicPraiseUrl(Object topicId, Object uid) {
        return getPraiseTopicUrl(topicId, uid);
    }

    public static String getTopicCancelPraiseUrl(Object topicId, Object uid) {
        return getCancelPraiseTopicUrl(topicId, uid);
    }

    public static String getPraiseUrl(Object topicId, Object uid) {
        return getPraiseTopicUrl(topicId, uid);
    }

    public static String getCancelPraiseUrl(Object topicId, Object uid) {
        return getCancelPraiseTopicUrl(topicId, uid);
    }

    public static String getPraiseUrl(Context context, Object noteCid) {
        // getPraiseUrl and getCancelPraiseUrl each have two overloads. With a Context first
        // argument Java picks these note forms, since Context is more specific than Object; any
        // other first argument reaches the topic forms above.
        return getPraiseNoteUrl(context, noteCid);
    }

    public static String getCancelPraiseUrl(Context context, Object noteCid) {
        return getCancelPraiseNoteUrl(context, noteCid);
    }

    public static String getTopTopicUrl(Object topicId, Object uid) {
        return url(GROUP + "topic/setTop", "topicId", topicId, "uid", uid);
    }

    public static String getCancelTopTopicUrl(Object topicId, Object uid) {
        return url(GROUP + "topic/cancelTop", "topicId", topicId, "uid", uid);
    }

    public static String getSetChoiceUrl(Object topicId, Object uid) {
        return url(GROUP + "topic/setChoice", "topicId", topicId, "uid", uid);
    }

    public static String getCancelChoiceUrl(Object topicId, Object uid) {
        return url(GROUP + "topic/cancelChoice", "topicId", topicId, "uid", uid);
    }

    public static String getTopicActionUrl(Object topicId, Object uid) {
        // getTopicActionUrl and getCancelTopicActionUrl send favorite and cancelFavorite for a
        // topic.
        return url(GROUP + "topic/favorite", "topicId", topicId, "uid", uid);
    }

    public static String getCancelTopicActionUrl(Object topicId, Object uid) {
        return url(GROUP + "topic/cancelFavorite", "topicId", topicId, "uid", uid);
    }

    public static String getUserAuthUrl(Object uid, Object circleId, Object topicId) {
        return url(GROUP + "topic/userAuth", "uid", uid, "circleId", circleId, "topicId", topicId);
    }

    public static String getTopicMembers(Context context, Object topicId, int page, int pageSize) {
        return url(GROUP + "topic/members", "uid", uid(context), "topicId", topicId, "page", page,
                "pageSize", pageSize);
    }

    public static String praiseListUrl(Object topicId, int page, int pageSize, Object offset) {
        // Sends page and offset together. offset is an Object, so null sends 'offset='.
        return url(GROUP + "topic/praiseUsers", "topicId", topicId, "page", page, "pageSize", pageSize,
                "offset", offset);
    }

    public static String getPublishTopicUrl(List<? extends NameValuePair> pairs) {
        return url(GROUP + "topic/publishTopic", pairs);
    }

    public static String getTopicReplyListUrl(Object topicId, Object uid, int page, int pageSize, Object order,
            int maxW, String keyword) {
        return url(GROUP + "reply/replyList", "topicId", topicId, "uid", uid, "page", page, "pageSize", pageSize,
                "order", order, "maxW", maxW, "keyword", keyword);
    }

    public static String getTopReplyListUrl(Object topicId, Object uid, int maxW, int page) {
        return url(GROUP + "reply/topReplyList", "topicId", topicId, "uid", uid, "maxW", maxW, "page", page);
    }

    public static String getReplyPositionUrl(Object uid, Object replyId) {
        return url(GROUP + "reply/replyPosition", "uid", uid, "replyId", replyId);
    }

    public static String getReplyTopUrl(String host, Object replyId, int top) {
        // The root comes from the caller instead of a constant, so host must end with a slash for
        // 'reply/setTop' to join cleanly.
        return url(host + "reply/setTop", "replyId", replyId, "top", top);
    }

    public static String getDeleteReplyUrl(Object topicId, Object replyId, Object uid) {
        return url(GROUP + "reply/deleteReply", "topicId", topicId, "replyId", replyId, "uid", uid);
    }

    public static String getPraiseReplyUrl(Object uid, Object replyId) {
        return url(GROUP + "reply/praise", "uid", uid, "replyId", replyId);
    }

    public static String getCancelPraiseReplyUrl(Object uid, Object replyId) {
        return url(GROUP + "reply/cancelPraise", "uid", uid, "replyId", replyId);
    }

    public static String getReplyUrl(List<? extends NameValuePair> pairs) {
        return url(GROUP + "reply/addReply", pairs);
    }

    public static String getEditReplyUrl(List<? extends NameValuePair> pairs) {
        return url(GROUP + "reply/editReply", pairs);
    }

    public static String getTopicReplyUrl(String uid, String replyId, String parentId, int maxW) {
        // Every id here is a string; parentId is sent as given, beside the reply being looked up.
        return url(GROUP + "reply/replyInfo", "uid", uid, "replyId", replyId, "parentId", parentId, "maxW", maxW);
    }

    public static String getReplyMeUrl(Object uid, String keyword, int page, int pageSize) {
        return url(GROUP + "reply/replyMe", "uid", uid, "keyword", keyword, "page", page, "pageSize", pageSize);
    }

    public static String getReplyMeListUrl(Object uid, int type, String keyword, int maxW, int page, int pageSize) {
        // Uses the same replyMe path as getReplyMeUrl, adding type and maxW.
        return url(GROUP + "reply/replyMe", "uid", uid, "type", type, "keyword", keyword, "maxW", maxW,
                "page", page, "pageSize", pageSize);
    }

    public static String getMyReplyListUrl(Object uid, String keyword, int page, int pageSize) {
        return url(GROUP + "reply/myReplies", "uid", uid, "keyword", keyword, "page", page, "pageSize", pageSize);
    }

    public static String getAtMeMessageUrl(Object uid) {
        return url(GROUP + "reply/atMe", "uid", uid);
    }

    /** One page of the attachments that match the query (the chat's attachment search). */
    public static String getAttachmentsPageUrl(String query, int page) {
        // Targets the API root's im folder, not the group service's reply attachments used by
        // getAttachmentsUrl below.
        return url(API + "im/attachments.jspx", "uid", uid(), "keyword", query, "page", page);
    }

    public static String getAttachmentsUrl(String replyId) {
        return url(GROUP + "reply/attachments", "replyId", replyId);
    }

    /**
     * One address for three callers, told apart by their first parameter: replyId (the attachments of a
     * reply), uuid (a topic upload), tid (a contact's remark and groups).
     */
    public static String buildUrl(List<? extends NameValuePair> pairs) {
        // Only the first pair's name is checked. A null or empty list gives an empty name and
        // falls through to the remark address.
        String first = pairs == null || pairs.isEmpty() ? "" : pairs.get(0).getName();
        // Example: a list whose first pair is replyId=5 gives the group root +
        // 'reply/attachments?replyId=5'; one starting with uuid goes to 'topic/uploadTopic'; any
        // other start, tid included, reaches contacts/updateRemark.jspx with the same pairs.
        if ("replyId".equals(first)) {
            return url(GROUP + "reply/attachments", pairs);
        }
        if ("uuid".equals(first)) {
            return url(GROUP + "topic/uploadTopic", pairs);
        }
        return url(API + "contacts/updateRemark.jspx", pairs);
    }

    /** A note page (cid) opened in the topic discussion, with its mode. */
    public static String buildUrl(Context context, int cid, int mode) {
        // cid is an int here and goes out with mode and the context's uid.
        return url(GROUP + "topic/discussion", "uid", uid(context), "cid", cid, "mode", mode);
    }

    /** url with the extra parameter string param appended, and value when there is one. */
    public static String buildUrl(String url, String param, String value) {
        // Unlike the url helpers, this encodes neither param nor value, and value is added as its
        // own segment, not as param's value. Example: 'p', 'a=1', 'b=2' give 'p?a=1&b=2', and a
        // null url with only 'b=2' gives '?b=2'. Callers must pass text that is already formed and
        // encoded as name=value.
        StringBuilder sb = new StringBuilder(url == null ? "" : url);
        if (param != null && param.length() > 0) {
            sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(param);
        }
        if (value != null && value.length() > 0) {
            sb.append(sb.indexOf("?") < 0 ? '?' : '&').append(value);
        }
        return sb.toString();
    }

    public static String buildRequestUrl(String circleId, int page) {
        // Uses the same topicList path as the eight-argument getTopicListUrl, with the uid from
        // the stored context placed last.
        return url(GROUP + "topic/topicList", "circleId", circleId, "page", page, "uid", uid());
    }


    // ---- notes ----

    public static String getShareNoteListUrl(Context context, Object fuid, Object bookCid, String tag,
            String keyword, int type, int maxW, int page, int pageSize) {
        // bookCid goes out as cid; uid comes from the context and fuid from the caller.
        return url(NOTES + "note/shareNoteList", "uid", uid(context), "fuid", fuid, "cid", bookCid, "tag", tag,
                "keyword", keyword, "type", type, "maxW", maxW, "page", page, "pageSize", pageSize);
    }

    public static String getNotebookNoteListUrl(Context context, Object bookId) {
        return url(NOTES + "note/noteList", "uid", uid(context), "bookId", bookId);
    }

    public static String getNoteUrl(Context context, Object cid, int maxW) {
        return url(NOTES + "note/noteDetail", "uid", uid(context), "cid", cid, "maxW", maxW);
    }

    public static String getNoteDetailUrl(Context context, Object cid, int page, int maxW) {
        // Uses the same noteDetail path as getNoteUrl, adding page before maxW.
        return url(NOTES + "note/noteDetail", "uid", uid(context), "cid", cid, "page", page, "maxW", maxW);
    }

    public static String getPraiseNoteUrl(Context context, Object cid) {
        return url(NOTES + "note/praise", "uid", uid(context), "cid", cid);
    }

    public static String getCancelPraiseNoteUrl(Context context, Object cid) {
        return url(NOTES + "note/cancelPraise", "uid", uid(context), "cid", cid);
    }

    public static String getNotePraiseUrl(Context context, Object cid) {
        return getPraiseNoteUrl(context, cid);
    }

    public static String getNoteCancelPraiseUrl(Context context, Object cid) {
        return getCancelPraiseNoteUrl(context, cid);
    }

    public static String getNotePraiseUsersUrl(String cid, int offset, int pageSize) {
        // getNotePraiseUsersUrl pages by offset and getPraiseUserUrl pages by page, over the same
        // praiseUsers path; neither sends a uid.
        return url(NOTES + "note/praiseUsers", "cid", cid, "offset", offset, "pageSize", pageSize);
    }

    public static String getPraiseUserUrl(String cid, int page, int pageSize) {
        return url(NOTES + "note/praiseUsers", "cid", cid, "page", page, "pageSize", pageSize);
    }

    public static String getNoteReadUsersUrl(Context context, Object cid, int offset, int pageSize) {
        return url(NOTES + "note/readUsers", "uid", uid(context), "cid", cid, "offset", offset, "pageSize", pageSize);
    }

    public static String getReplyListUrl(Context context, Object cid, int page, int pageSize, Object order, int maxW) {
        return url(NOTES + "reply/replyList", "uid", uid(context), "cid", cid, "page", page, "pageSize", pageSize,
                "order", order, "maxW", maxW);
    }

    public static String getReplyPositionUrl(Object uid, Object replyId, Object noteId, Object cid) {
        // The notes-side replyPosition adds noteId and cid to the uid and replyId that the
        // two-argument group-side overload sends; argument count decides which one runs.
        return url(NOTES + "reply/replyPosition", "uid", uid, "replyId", replyId, "noteId", noteId, "cid", cid);
    }

    public static String getDeleteReplyUrl(Context context, Object replyId) {
        return url(NOTES + "reply/deleteReply", "uid", uid(context), "replyId", replyId);
    }

    public static String getPraiseReplyUrl(Context context, String replyId) {
        return url(NOTES + "reply/praise", "uid", uid(context), "replyId", replyId);
    }

    public static String getCancelPraiseReplyUrl(Context context, String replyId) {
        return url(NOTES + "reply/cancelPraise", "uid", uid(context), "replyId", replyId);
    }

    public static String getNoteReplyUrl(String uid, String type, Object cid, String parentId, int maxW) {
        return url(NOTES + "reply/addReply", "uid", uid, "type", type, "cid", cid, "parentId", parentId,
                "maxW", maxW);
    }

    public static String getForwardUrl(Object uid, int type) {
        return url(NOTES + "note/forward", "uid", uid, "type", type);
    }

    public static String getCloudForwardUrl() {
        // getCloudForwardUrl and getForwardCloudUrl return the same cloud disk address with the
        // stored context's uid.
        return url(PAN + "app/forward", "uid", uid());
    }

    public static String getForwardCloudUrl() {
        return url(PAN + "app/forward", "uid", uid());
    }

    // ---- notices ----

    public static String getNoticeListUrl(Context context, String type, int count, String keyword, Object tag,
            int maxW, String lastId, int page, int pageSize) {
        // Sends both lastId and page with page size, and every argument goes out even when null or
        // zero, so a caller that uses one paging style still sends the other.
        return url(API + "notice/noticeList.jspx", "uid", uid(context), "type", type, "count", count,
                "keyword", keyword, "tag", tag, "maxW", maxW, "lastId", lastId, "page", page, "pageSize", pageSize);
    }

    public static String getNoticeListUrlByTag(Context context, String type, int count, String keyword, Object tag,
            int maxW, int page, int pageSize) {
        // Passes a null lastId, which encode turns into an empty 'lastId=' value.
        return getNoticeListUrl(context, type, count, keyword, tag, maxW, null, page, pageSize);
    }

    public static String noticeDetailUrl(Context context, Object noticeId, int maxW) {
        return url(API + "notice/noticeDetail.jspx", "uid", uid(context), "id", noticeId, "maxW", maxW);
    }

    public static String noticeReadUrl(Context context, Object noticeId) {
        return url(API + "notice/read.jspx", "uid", uid(context), "id", noticeId);
    }

    public static String noticeAcceptUrl(Context context, Object noticeId) {
        return url(API + "notice/accept.jspx", "uid", uid(context), "id", noticeId);
    }

    public static String getDeleteNoticeUrl(Context context, Object noticeId) {
        return url(API + "notice/delete.jspx", "uid", uid(context), "id", noticeId);
    }

    public static String getRevokeNoticeUrl(Context context, Object noticeId) {
        return url(API + "notice/revoke.jspx", "uid", uid(context), "id", noticeId);
    }

    public static String getNoticeReadersUrl(Context context, Object noticeId, Object read, String keyword, int page,
            int pageSize) {
        return url(API + "notice/readers.jspx", "uid", uid(context), "id", noticeId, "read", read,
                "keyword", keyword, "page", page, "pageSize", pageSize);
    }

    public static String getNoticePraiseUsersUrl(Context context, String noticeId, int page, int pageSize, int type) {
        return url(API + "notice/praiseUsers.jspx", "uid", uid(context), "id", noticeId, "page", page,
                "pageSize", pageSize, "type", type);
    }

    /** Praise (1) or take back (-1) a notice (type 0) or one of its replies (type 1). */
    public static String praiseUrl(Context context, int type, String id, int praise) {
        return url(API + "notice/praise.jspx", "uid", uid(context), "type", type, "id", id, "praise", praise);
    }

    public static String replyListUrl(Object noticeId, Object uid, int page, int pageSize, Object order, int maxW) {
        return url(API + "notice/replyList.jspx", "id", noticeId, "uid", uid, "page", page, "pageSize", pageSize,
                "order", order, "maxW", maxW);
    }

    public static String replyPositionUrl(String noticeId, Object replyId) {
        return url(API + "notice/replyPosition.jspx", "uid", uid(), "id", noticeId, "replyId", replyId);
    }

    public static String replyDeleteUrl(Object noticeId, Object replyId) {
        return url(API + "notice/deleteReply.jspx", "uid", uid(), "id", noticeId, "replyId", replyId);
    }

    public static String replyTopUrl(String base, Object replyId) {
        // replyTopUrl and replyUntopUrl differ only in top, 1 or 0. The caller's base must end
        // with a slash because 'notice/replyTop.jspx' is appended to it directly.
        return url(base + "notice/replyTop.jspx", "uid", uid(), "replyId", replyId, "top", 1);
    }

    public static String replyUntopUrl(String base, Object replyId) {
        return url(base + "notice/replyTop.jspx", "uid", uid(), "replyId", replyId, "top", 0);
    }

    public static String getAddNoticeReplyUrl(List<? extends NameValuePair> pairs) {
        // The notice reply calls below take the caller's pairs as the whole query.
        return url(API + "notice/addReply.jspx", pairs);
    }

    public static String getEditNoticeReplyUrl(List<? extends NameValuePair> pairs) {
        return url(API + "notice/editReply.jspx", pairs);
    }

    public static String getNoticeReplyUrl(List<? extends NameValuePair> pairs) {
        return url(API + "notice/replyInfo.jspx", pairs);
    }

    /** Publishes a notice (the notice goes in the POST body). */
    public static String getCreateNoticeUrl() {
        return url(API + "notice/createNotice.jspx", "uid", uid());
    }

    public static String getNoticeDataUrl() {
        // Returned bare, with no uid.
        return API + "notice/uploadData.jspx";
    }

    public static String getStudyControlUrl() {
        // A bare path on the course service root.
        return MOOC + "phone/notice/publish";
    }

    public static String getMessageListUrl(Context context, Object speciesId, Object extendParam, String keyword,
            int page, int pageSize) {
        // The parameter names differ from the arguments: speciesId goes out as cataid, extendParam
        // as extend and page as cpage, and clientType is fixed at 'android'.
        return url(API + "message/messageList.jspx", "uid", uid(context), "cataid", speciesId, "extend",
                extendParam, "keyword", keyword, "cpage", page, "pageSize", pageSize, "clientType", "android");
    }

    // ---- web app pages opened from the editors ----

    private static String webApp(Context context, String page, int source) {
        // page is joined into the path without encoding, so it must be a plain path segment; uid
        // comes from the context and source from the caller.
        return url(PORTAL + "webapp/" + page, "uid", uid(context), "source", source);
    }

    public static String getWebAppUrl() {
        // The context-free web app forms read the uid through prepare's stored context and send no
        // source.
        return url(PORTAL + "webapp/index", "uid", uid());
    }

    public static String getWebAppUrl(Context context, int source) {
        return webApp(context, "index", source);
    }

    public static String getWebAppEntry() {
        return url(PORTAL + "webapp/entry", "uid", uid());
    }

    public static String getWebAppHome() {
        return url(PORTAL + "webapp/home", "uid", uid());
    }

    public static String getFanyaUrl(Context context, int source) {
        // getFanyaUrl, getFanYaUrl, getFanYaAppUrl and getFanYaCourseUrl all build the same course
        // page.
        return webApp(context, "course", source);
    }

    public static String getFanYaUrl(Context context, int source) {
        return webApp(context, "course", source);
    }

    public static String getFanYaAppUrl(Context context, int source) {
        return webApp(context, "course", source);
    }

    public static String getFanYaCourseUrl(Context context, int source) {
        return webApp(context, "course", source);
    }

    public static String getAttachmentUrl(Context context, int source) {
        return webApp(context, "attachment", source);
    }

    public static String getPostPageUrl(Context context, int source) {
        return webApp(context, "post", source);
    }

    public static String getSubjectPageUrl(Context context, int source) {
        return webApp(context, "subject", source);
    }

    public static String getTopicUrl(Context context, int source) {
        return webApp(context, "topic", source);
    }

    public static String getLiveUrl(Context context, int source) {
        return webApp(context, "live", source);
    }

    public static String getQaUrl(Context context, int source) {
        return webApp(context, "qa", source);
    }

    public static String getVoteUrl(Context context, int source) {
        return webApp(context, "vote", source);
    }

    public static String getSignInUrl(Context context, int source) {
        return webApp(context, "signin", source);
    }

    public static String getSignInUrl(Context context, int source, Object bbsid) {
        // Not built through webApp because it adds bbsid after source.
        return url(PORTAL + "webapp/signin", "uid", uid(context), "source", source, "bbsid", bbsid);
    }

    public static String getNoticeUrl(Context context, int type, int source) {
        // type comes before source in the query, on the webapp/notice path.
        return url(PORTAL + "webapp/notice", "uid", uid(context), "type", type, "source", source);
    }

    public static String getGradeUrl(Context context) {
        // source is fixed at 1 here rather than taken from the caller.
        return webApp(context, "grade", 1);
    }

    public static String getPreemptiveAnswerUrl(Context context, int source) {
        return webApp(context, "answer", source);
    }

    public static String getSelPersonUrl(Context context, int source) {
        return webApp(context, "selperson", source);
    }

    public static String getThesisUrl(Context context, int source) {
        return webApp(context, "thesis", source);
    }

    public static String getCloudUrl() {
        return url(PAN + "app/select", "uid", uid());
    }

    public static String getCloudDiskSelectUrl() {
        return url(PAN + "app/select", "uid", uid());
    }

    public static String getCloudFileSelectUrl() {
        // Builds the same select page as getCloudUrl and getCloudDiskSelectUrl, with type=file
        // added.
        return url(PAN + "app/select", "uid", uid(), "type", "file");
    }

    public static String getPcFileUrl() {
        return url(PAN + "app/pcfile", "uid", uid());
    }

    /** The listing of a cloud disk folder; path comes already URL-encoded. */
    public static String getFileUrl(Object uid, String path) {
        // path is appended after url() has run, so it is not encoded a second time; encoding it
        // again would turn each '%' into '%25'. url always writes uid first, so the query already
        // has its '?' and '&path=' is the right joiner. Example: uid 7 and path '%2Fdocs' give the
        // cloud root + 'file/list?uid=7&path=%2Fdocs'.
        return url(PAN + "file/list", "uid", uid) + "&path=" + path;
    }

    /** Puts an uploaded file (objectId) into a cloud disk folder; path comes already URL-encoded. */
    public static String getCloudImportUrl(Object uid, String path, String name, String objectId) {
        // The encoded uid, name and objectId come first and the raw path comes last, for the same
        // reason as in getFileUrl.
        return url(PAN + "file/import", "uid", uid, "name", name, "objectId", objectId) + "&path=" + path;
    }

    public static String getEditorDataUrl(String knowledgeId, String courseId) {
        // knowledgeId and courseId are both sent even when null, as empty values.
        return url(EDITOR + "editor/data", "knowledgeId", knowledgeId, "courseId", courseId);
    }

    public static String getEditorSaveUrl() {
        return EDITOR + "editor/save";
    }

    // ---- courses, classes and chat ----

    public static String getCourseUrl() {
        return url(MOOC + "phone/course/index", "uid", uid());
    }

    public static String getMyCourseListUrl(Context context) {
        return url(MOOC + "phone/course/myCourses", "uid", uid(context));
    }

    public static String getHomeworkUrl(String courseId) {
        // uid comes from the stored context and courseId from the caller.
        return url(MOOC + "phone/work/index", "uid", uid(), "courseId", courseId);
    }

    public static String getCreateWorkUrl() {
        return MOOC + "phone/work/create";
    }

    public static String getClazzMemberListUrl(Object clazzId, int offset, int pageSize) {
        // Pages by offset rather than by page.
        return url(MOOC + "phone/clazz/members", "clazzId", clazzId, "offset", offset, "pageSize", pageSize);
    }

    public static String getDisbandClassUrl() {
        return MOOC + "phone/clazz/disband";
    }

    public static String getClassManageUrl(String clazzId, String courseId) {
        return url(MOOC + "phone/clazz/manage", "uid", uid(), "clazzId", clazzId, "courseId", courseId);
    }

    public static String getMoveCoursesUrl() {
        return MOOC + "phone/course/move";
    }

    public static String getRemoveCoursesUrl() {
        return MOOC + "phone/course/remove";
    }

    public static String getSubmitCoursesUrl() {
        return MOOC + "phone/course/submit";
    }

    public static String getActivityHistoryUrl(String courseId, String clazzId, int type) {
        // getActivityHistoryUrl and getGroupActionHistoryUrl share this path: the first selects
        // activities by course and class, the second by chat id.
        return url(MOOC + "phone/active/history", "courseId", courseId, "clazzId", clazzId, "type", type);
    }

    public static String getGroupActionHistoryUrl(String chatId, int type) {
        return url(MOOC + "phone/active/history", "chatId", chatId, "type", type);
    }

    public static String getNoFinishActiveInfoUrl(Context context, String chatId) {
        return url(MOOC + "phone/active/unfinished", "uid", uid(context), "chatId", chatId);
    }

    public static String getChatInfoUrl(String chatId) {
        return url(MOOC + "phone/chat/info", "chatId", chatId);
    }

    public static String getChatLiveListUrl(String chatId) {
        return url(MOOC + "phone/live/list", "chatId", chatId);
    }

    public static String getLiveStatusUrl() {
        return MOOC + "phone/live/status";
    }

    public static String buildLiveUrl(String streamName) {
        return url(MOOC + "phone/live/replay", "streamName", streamName);
    }

    public static String getSyncPptUrl(Context context, String clazzId, String courseId) {
        return url(MOOC + "phone/ppt/sync", "uid", uid(context), "clazzId", clazzId, "courseId", courseId);
    }

    public static String getCreateGroupChatUrl(Object puid, String type) {
        // The chat-group calls below use the API root's im folder; type is sent as given.
        return url(API + "im/createGroup.jspx", "puid", puid, "type", type);
    }

    public static String getCreateDeptGroupChatUrl(Object puid, Object deptId, String deptIds, String groupIds,
            String uids) {
        // deptIds, groupIds and uids are single strings, so the caller must join any list before
        // it is encoded as one value.
        return url(API + "im/createGroup.jspx", "puid", puid, "deptId", deptId, "deptIds", deptIds,
                "groupIds", groupIds, "uids", uids);
    }

    public static String getAddGroupMembersUrl(String imGroupId) {
        return url(API + "im/addMembers.jspx", "groupId", imGroupId);
    }

    public static String getJoinGroupChatUrl(Object uid, Object circleId, String reason, String pwd) {
        return url(API + "im/joinGroup.jspx", "uid", uid, "circleId", circleId, "reason", reason, "pwd", pwd);
    }

    public static String buildGroupChatUrl(Object groupId, Object name, Object logo) {
        return url(PORTAL + "webapp/groupchat/index", "groupId", groupId, "name", name, "logo", logo);
    }

    public static String getGroupMemberListUrl(String imGroupId, String keyword, String uid, int order, int page,
            int pageSize) {
        // getGroupMemberListUrl and getGroupMemberSearchUrl share the groupMembers path; only the
        // search form adds fid, and the parameter order differs.
        return url(API + "im/groupMembers.jspx", "groupId", imGroupId, "keyword", keyword, "uid", uid,
                "order", order, "page", page, "pageSize", pageSize);
    }

    public static String getGroupMemberSearchUrl(String imGroupId, String fid, String uid, String keyword, int order,
            int page, int pageSize) {
        return url(API + "im/groupMembers.jspx", "groupId", imGroupId, "fid", fid, "uid", uid, "keyword", keyword,
                "order", order, "page", page, "pageSize", pageSize);
    }

    /** Stores the chat group's name, description and size limit. */
    public static String getUpdateGroupUrl(Object imGroupId, Object groupName, String description, int maxUsers) {
        // groupName goes out as 'groupname', all lowercase, and the group id as imGroupId rather
        // than groupId.
        return url(API + "im/updateGroup.jspx", "imGroupId", imGroupId, "groupname", groupName,
                "description", description, "maxUsers", maxUsers);
    }

    public static String getInviteCodeUrl(String imGroupId, String group, List<?> avatars, int appId) {
        // The avatars go out as one comma-joined string made by join, and a null list as an empty
        // value. Example: a list of 'a' and 'b' becomes 'a,b', encoded as 'a%2Cb'.
        return url(API + "im/inviteCode.jspx", "groupId", imGroupId, "group", group, "avatars",
                avatars == null ? "" : join(avatars), "appId", appId);
    }

    /** The member avatars go as a JSON array. */
    public static String getGroupInviteCodeUrl(String imGroupId, String name, List<?> avatars, int appId)
            throws JSONException {
        // Unlike getInviteCodeUrl, which comma-joins, this sends the avatars as JSON array text,
        // sends a null list as '[]', and names the group's title name rather than group. The
        // JSONArray constructor that takes an array is what declares JSONException.
        return url(API + "im/inviteCode.jspx", "groupId", imGroupId, "name", name, "avatars",
                avatars == null ? "[]" : new JSONArray(avatars.toArray()).toString(), "appId", appId);
    }

    public static String getInviteCodeExpiryUrl(Object groupId, Object imGroupId, long expireTime) {
        // Both expiry calls hit updateInviteCode. This one sends the group as id and the IM group
        // as groupId; the next sends groupId and the invite code itself.
        return url(API + "im/updateInviteCode.jspx", "id", groupId, "groupId", imGroupId, "expireTime", expireTime);
    }

    public static String getUpdateInviteCodeExpireUrl(Object imGroupId, Object inviteCode, long expireTime) {
        return url(API + "im/updateInviteCode.jspx", "groupId", imGroupId, "inviteCode", inviteCode,
                "expireTime", expireTime);
    }

    /**
     * Separates items with single commas and no spaces, writing each with toString; a null item
     * adds the text 'null', and an empty list gives an empty string.
     */
    private static String join(List<?> items) {
        StringBuilder sb = new StringBuilder();
        for (Object item : items) {
            // The builder's length decides whether a comma is needed, so while only empty-text
            // items have been written, the next item gets no comma before it.
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(item);
        }
        return sb.toString();
    }

    public static String getSubjectsUrl(Object puid, Object userPuid, Object hisUid, int page, int pageSize) {
        // hisUid goes out under the name uid, beside the caller's puid and userPuid.
        return url(API + "subject/subjects.jspx", "puid", puid, "userPuid", userPuid, "uid", hisUid, "page", page,
                "pageSize", pageSize);
    }

    public static String getSearchSubjectsUrl(Object puid, Object userPuid, Object hisUid, int page, int pageSize,
            String keyword) {
        return url(API + "subject/subjects.jspx", "puid", puid, "userPuid", userPuid, "uid", hisUid, "page", page,
                "pageSize", pageSize, "keyword", keyword);
    }

    // ---- resources, folders and subscriptions ----

    public static String getResourceListUrl(String cataid) {
        // The four getResourceListUrl overloads share one path. Argument types and count choose
        // between filtering by cataid, by folder and cataid, paging for a given uid, or paging by
        // state, queryType and folder with the stored uid.
        return url(API + "resource/resourceList.jspx", "uid", uid(), "cataid", cataid);
    }

    public static String getResourceListUrl(Object cfid, Object cataid) {
        return url(API + "resource/resourceList.jspx", "uid", uid(), "cfid", cfid, "cataid", cataid);
    }

    public static String getResourceListUrl(Object uid, int page, int pageSize) {
        return url(API + "resource/resourceList.jspx", "uid", uid, "page", page, "pageSize", pageSize);
    }

    public static String getResourceListUrl(int page, int pageSize, int state, int queryType, long folderId) {
        return url(API + "resource/resourceList.jspx", "uid", uid(), "page", page, "pageSize", pageSize,
                "state", state, "queryType", queryType, "cfid", folderId);
    }

    public static String getUserResourceListUrl() {
        return url(API + "resource/userResources.jspx", "uid", uid());
    }

    public static String getResourceInfoUrl(Object key, Object cataid) {
        return url(API + "resource/resourceInfo.jspx", "key", key, "cataid", cataid);
    }

    public static String getResourceDetailUrl(Object key, Object cataid) {
        return getResourceInfoUrl(key, cataid);
    }

    public static String getDefaultUrl() {
        return url(API + "resource/defaultResources.jspx", "uid", uid());
    }

    /** The resources of the given address, or of the default list when it is empty. */
    public static String getUrl(String url) {
        // Only null or an empty string falls back to the default list; a string of spaces is
        // returned as it is.
        return url == null || url.length() == 0 ? getDefaultUrl() : url;
    }

    public static String getCataChannelUrl() {
        return API + "resource/cataChannels.jspx";
    }

    public static String getCataListUrl(int type) {
        return url(API + "resource/catas.jspx", "type", type);
    }

    public static String getCataPageUrl(Object cataId, int type, int page) {
        // Uses the cataChannels path that getCataChannelUrl returns bare, here with cataid, type
        // and page.
        return url(API + "resource/cataChannels.jspx", "cataid", cataId, "type", type, "page", page);
    }

    public static String getChannelListUrl() {
        return url(API + "resource/channels.jspx", "uid", uid());
    }

    public static String getChannelListUrl(String mcode) {
        return url(API + "resource/channels.jspx", "uid", uid(), "mcode", mcode);
    }

    public static String getChannelListUrl(Object cataId, int type, int page) {
        // Unlike the two overloads above, this one sends no uid.
        return url(API + "resource/channels.jspx", "cataid", cataId, "type", type, "page", page);
    }

    public static String getCataUrl(Context context, String cataId) {
        return url(MARKET + "market/cata", "uid", uid(context), "cataid", cataId);
    }

    public static String getCataResourceUrl(Context context, String cataId) {
        return url(MARKET + "market/cataResources", "uid", uid(context), "cataid", cataId);
    }

    public static String getContentCenterUrl(Context context) {
        return url(MARKET + "market/contentCenter", "uid", uid(context));
    }

    public static String getAppMarketUrl(Context context, long folderId) {
        // folderId is a long and goes out as cfid; buildUrl(Context, long) forwards here.
        return url(MARKET + "market/apps", "uid", uid(context), "cfid", folderId);
    }

    public static String buildUrl(Context context, long folderId) {
        return getAppMarketUrl(context, folderId);
    }

    public static String getRssMarketUrl() {
        return url(MARKET + "market/rss", "uid", uid());
    }

    public static String getNewspaperListUrl(int type) {
        return url(MARKET + "market/newspapers", "uid", uid(), "type", type);
    }

    public static String getFolderUrl(Context context, Object cfid) {
        // The three getFolderUrl overloads reach three services: a Context with cfid gives the
        // market folder, cfid alone gives the API resource folder, and a Context with circle and
        // folder ids gives the group resource folder.
        return url(MARKET + "market/folder", "uid", uid(context), "cfid", cfid);
    }

    public static String getFolderUrl(Object cfid) {
        return url(API + "resource/folder.jspx", "uid", uid(), "cfid", cfid);
    }

    public static String getFolderResourcesUrl(long folderId, long lastTime, int page, int pageSize) {
        return url(API + "resource/folderResources.jspx", "uid", uid(), "cfid", folderId, "lastTime", lastTime,
                "page", page, "pageSize", pageSize);
    }

    public static String getCreateFolderUrl(String parentId, String name, int shareType, Context context) {
        // The Context comes last in these folder calls; only the create and update forms that take
        // shareType send it.
        return url(API + "resource/createFolder.jspx", "uid", uid(context), "pid", parentId, "name", name,
                "shareType", shareType);
    }

    public static String getCreateSubFolderUrl(String parentId, String name, Context context) {
        return url(API + "resource/createFolder.jspx", "uid", uid(context), "pid", parentId, "name", name);
    }

    public static String getUpdateFolderUrl(Object cfid, String name, int shareType, Context context) {
        return url(API + "resource/updateFolder.jspx", "uid", uid(context), "cfid", cfid, "name", name,
                "shareType", shareType);
    }

    public static String createFolderUrl() {
        // The no-argument create and edit forms send only the stored uid, leaving the folder
        // fields to the caller.
        return url(API + "resource/createFolder.jspx", "uid", uid());
    }

    public static String createFolderUrl(Object parentId, String name, Context context) {
        // Although it shares its name with the form above, this one creates a folder on the cloud
        // disk root, not through the resource API.
        return url(PAN + "folder/create", "uid", uid(context), "pid", parentId, "name", name);
    }

    public static String editFolderUrl() {
        return url(API + "resource/updateFolder.jspx", "uid", uid());
    }

    public static String getDeleteFolderUrl(int folderId, Context context) {
        return url(API + "resource/deleteFolder.jspx", "uid", uid(context), "cfid", folderId);
    }

    public static String getDeleteResourceUrl(Object owner, Object key, Object cataid) {
        // owner goes out as uid, so the caller chooses whose resource is named;
        // getDeleteUrl(Object, Object, Object) and getRemoveUserResUrl forward here.
        return url(API + "resource/deleteResource.jspx", "uid", owner, "key", key, "cataid", cataid);
    }

    public static String getDeleteResourceUrl(int resourceId, Context context) {
        // This overload names the resource by numeric id instead of by key and cataid.
        return url(API + "resource/deleteResource.jspx", "uid", uid(context), "id", resourceId);
    }

    public static String getDeleteUrl(Object uid, Object key, Object cataid) {
        return getDeleteResourceUrl(uid, key, cataid);
    }

    public static String getDeleteUrl(Object uid) {
        // Sends only uid, with no key or id.
        return url(API + "resource/deleteResource.jspx", "uid", uid);
    }

    public static String getPublicDeleteUrl(Object key, Object cataid) {
        // Uses deletePublic instead of deleteResource, with the uid from the stored context.
        return url(API + "resource/deletePublic.jspx", "uid", uid(), "key", key, "cataid", cataid);
    }

    public static String getRemoveResUrl(String key, String cataid) {
        return url(API + "resource/deleteResource.jspx", "uid", uid(), "key", key, "cataid", cataid);
    }

    public static String getRemoveUserResUrl(Object uid, String key, String cataid) {
        return getDeleteResourceUrl(uid, key, cataid);
    }


    public static String getMoveResourceUrl(Object key, Object cataid) {
        // The two-argument form sends the stored uid and no target folder. The four-argument form
        // adds cfid, and three other names forward to it.
        return url(API + "resource/moveResource.jspx", "uid", uid(), "key", key, "cataid", cataid);
    }

    public static String getMoveResourceUrl(Context context, Object cfid, Object key, Object cataid) {
        return url(API + "resource/moveResource.jspx", "uid", uid(context), "cfid", cfid, "key", key,
                "cataid", cataid);
    }

    public static String getMoveToFolderUrl(Context context, Object cfid, Object key, Object cataid) {
        return getMoveResourceUrl(context, cfid, key, cataid);
    }

    public static String buildMoveUrl(Context context, Object cfid, Object key, Object cataid) {
        return getMoveResourceUrl(context, cfid, key, cataid);
    }

    public static String getResourceUrl(Context context, Object cfid, Object key, Object cataid) {
        return getMoveResourceUrl(context, cfid, key, cataid);
    }

    public static String getResourceUrl(String courseId, String clazzId, long cfid, int type) {
        // A different service: course resources on the course root, with cfid taken as a long.
        return url(MOOC + "phone/course/resources", "courseId", courseId, "clazzId", clazzId, "cfid", cfid,
                "type", type);
    }

    public static String getSetTopUrl(Object uid, Object key, Object cataid, Object cfid) {
        // The four-argument getSetTopUrl and getCancelTopUrl act on resources and the two-argument
        // forms act on circles; argument count picks which.
        return url(API + "resource/setTop.jspx", "uid", uid, "key", key, "cataid", cataid, "cfid", cfid);
    }

    public static String getCancelTopUrl(Object uid, Object key, Object cataid, Object cfid) {
        return url(API + "resource/cancelTop.jspx", "uid", uid, "key", key, "cataid", cataid, "cfid", cfid);
    }

    public static String getSortUrl() {
        return url(API + "resource/sort.jspx", "uid", uid());
    }

    public static String getUploadUrl() {
        // Upload and sort send only the stored uid; anything else is added by the caller.
        return url(API + "resource/upload.jspx", "uid", uid());
    }

    public static String getCheckStatusUrl() {
        return API + "resource/checkStatus.jspx";
    }

    public static String getAddResourceUrl(Object owner, Object cataid, Object key, Object cfid, Object src) {
        // owner goes out as uid, followed by cataid, key, cfid and src in that order.
        return url(API + "resource/addResource.jspx", "uid", owner, "cataid", cataid, "key", key, "cfid", cfid,
                "src", src);
    }

    public static String getCancelCollectionUrl(int resourceId, Context context) {
        return url(API + "resource/cancelCollection.jspx", "uid", uid(context), "id", resourceId);
    }

    public static String getAddSubscriptionUrl(Object uid, Object folderId, Object source) {
        // folderId goes out as cfid.
        return url(API + "subscribe/addSubscription.jspx", "uid", uid, "cfid", folderId, "source", source);
    }

    public static String getSubscribeUrl(Object uid, Object cfid, Object type) {
        return url(API + "subscribe/subscribe.jspx", "uid", uid, "cfid", cfid, "type", type);
    }

    public static String getAddItemUrl(Context context, String uuid) {
        return url(API + "subscribe/addItem.jspx", "uid", uid(context), "uuid", uuid);
    }

    public static String getDeleteItemUrl(Context context, String cataId, String uuid) {
        return url(API + "subscribe/deleteItem.jspx", "uid", uid(context), "cataid", cataId, "uuid", uuid);
    }

    public static String getAddRecordUrl(Context context, int type, String key, String uuid) {
        // The record calls carry type, key and uuid beside the context's uid. The item calls carry
        // uuid, and for deletes also cataid.
        return url(API + "subscribe/addRecord.jspx", "uid", uid(context), "type", type, "key", key, "uuid", uuid);
    }

    public static String getDeleteRecordUrl(Context context, int type, String key, String uuid) {
        return url(API + "subscribe/deleteRecord.jspx", "uid", uid(context), "type", type, "key", key,
                "uuid", uuid);
    }

    public static String getBookmarkListUrl(Object uid, int page, int pageSize) {
        return url(API + "bookmark/bookmarkList.jspx", "uid", uid, "page", page, "pageSize", pageSize);
    }

    public static String getDeleteBookmarkUrl(Object uid, int bookmarkId) {
        // bookmarkId goes out as id.
        return url(API + "bookmark/deleteBookmark.jspx", "uid", uid, "id", bookmarkId);
    }

    /**
     * The download address of a cloud file: the address that the file's detail request answered with
     * (or the cloud disk's download service when it answered nothing), plus the already encoded path.
     */
    public static String getDownloadUrl(String detailResponse, String encodedPath) {
        // The response is trimmed and used as the base only if it then starts with 'http'; null,
        // blank or any other text falls back to the cloud disk download path. This is a plain
        // prefix test, so any response beginning with those four letters counts.
        String base = detailResponse == null || !detailResponse.trim().startsWith("http")
                ? PAN + "file/download" : detailResponse.trim();
        // The separator depends on whether the chosen base already has a query: a base with '?'
        // gets '&path=' and one without gets '?path='. encodedPath is appended as is. Example: a
        // null response and path '%2Fa' give the cloud root + 'file/download?path=%2Fa'.
        return base + (base.indexOf('?') < 0 ? '?' : '&') + "path=" + encodedPath;
    }
}
