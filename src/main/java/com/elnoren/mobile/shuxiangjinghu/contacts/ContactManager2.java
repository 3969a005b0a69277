/*
 * Keeps the friend groups, friends, attentions and followers in static lists that every instance
 * shares, and fills or edits them through HTTP calls to the friend service. Each call is a
 * Request, which is an AsyncTask. Its doInBackground fetches by GET when there are no params and
 * by POST otherwise, then parses the answer into a TData or TDataList. When the result is 1, it
 * runs an onSuccess hook that changes the kept lists on that background thread. onPostExecute then
 * gives the same result to the TaskCallback. Readers get copies taken under each list's own lock,
 * so later replacements do not disturb a returned list.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.contacts.event.ContactsUpdatedEvent;
import com.fanzhou.task.TaskCallback;
import com.fanzhou.to.TData;
import com.fanzhou.to.TDataList;
import com.fanzhou.to.TList;
import com.fanzhou.to.TParser;
import com.fanzhou.util.HttpUtils;

import org.apache.http.NameValuePair;
import org.greenrobot.eventbus.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The user's friends, friend groups (labels), attentions and followers: the requests to the
 * friend services and the lists they gave, kept for the whole process (shared by all instances)
 * until the logout clears them. Each request runs off the main thread and hands its parsed answer
 * (a TData or a TDataList) to the caller's TaskCallback.
 */
public class ContactManager2 {

    /**
     * Prefix that url() puts before each friend-service path; the follow and focus calls take
     * whole URLs from ApiUrls instead.
     */
    private static final String FRIENDS_API = "http://api.site.example/apis/friend/";
    /**
     * Followers asked for per page by loadFollowers; loadAttentions asks for all attentions in one
     * page.
     */
    private static final int PAGE_SIZE = 50;

    /**
     * Each kept list is also its own lock: every read or write of the list itself goes through
     * synchronized on that list. Elements are shared objects, so a change to one shows in every
     * copy.
     */
    private static final List<PersonGroup> groups = new ArrayList<PersonGroup>();
    private static final List<ContactPersonInfo> friends = new ArrayList<ContactPersonInfo>();
    private static final List<ContactPersonInfo> attentions = new ArrayList<ContactPersonInfo>();
    private static final List<ContactPersonInfo> followers = new ArrayList<ContactPersonInfo>();
    /**
     * Follower paging state. It is written only under the followers lock, in loadFollowers'
     * onSuccess and in clear. followerPage is the last page appended, or 0 before any page.
     */
    private static int followerCount;
    private static int followerPage;
    private static boolean followerHasMore;

    private final Context context;

    public ContactManager2(Context context) {
        // Falls back to the given context when getApplicationContext returns null. uid() reads the
        // user id from this context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    // ---- the kept lists ----

    /** A copy of the kept friend groups. */
    public static List<PersonGroup> getGroupList() {
        synchronized (groups) {
            // The copy is made under the lock, so it cannot catch a request thread midway between
            // clear and addAll.
            return new ArrayList<PersonGroup>(groups);
        }
    }

    /**
     * Same copy as getGroupList.
     */
    public static List<PersonGroup> getCachedGroups() {
        return getGroupList();
    }

    public static List<PersonGroup> getAllGroups() {
        return getGroupList();
    }

    /** A copy of the kept friends. */
    public static List<ContactPersonInfo> getAllPersons() {
        synchronized (friends) {
            return new ArrayList<ContactPersonInfo>(friends);
        }
    }

    /** Drops every kept list (at logout). */
    public static void clear() {
        // Each list is cleared under its own lock, one after another, so a reader in between may
        // see some lists empty while others still hold entries.
        synchronized (groups) {
            groups.clear();
        }
        synchronized (friends) {
            friends.clear();
        }
        synchronized (attentions) {
            attentions.clear();
        }
        synchronized (followers) {
            followers.clear();
            // Resetting the page to 0 makes a later loadFollowers(callback, false) ask for page 1.
            followerCount = 0;
            followerPage = 0;
            followerHasMore = false;
        }
    }

    /**
     * Empties and refills the target in one locked step. A null list leaves the target empty.
     */
    private static void replace(List<ContactPersonInfo> target, List<ContactPersonInfo> list) {
        synchronized (target) {
            target.clear();
            if (list != null) {
                target.addAll(list);
            }
        }
    }

    /**
     * Linear search that returns the kept object itself, not a copy; moveLocally relies on this to
     * change the kept friend. An empty or null uid matches nothing, and the first match wins.
     */
    private static ContactPersonInfo find(List<ContactPersonInfo> list, String uid) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        synchronized (list) {
            for (ContactPersonInfo p : list) {
                if (uid.equals(p.getUid())) {
                    return p;
                }
            }
        }
        return null;
    }

    private static void removeUid(List<ContactPersonInfo> list, String uid) {
        synchronized (list) {
            // Walks backwards so that removing index i does not shift the indexes still to visit.
            // Every entry with the uid is removed, and a null uid removes none.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (uid != null && uid.equals(list.get(i).getUid())) {
                    list.remove(i);
                }
            }
        }
    }

    /** 1 when the user with the uid is a friend (or an attention), else 0. */
    public int getFriendStatus(String uid) {
        // An empty uid is found in neither list, so it gives 0.
        if (find(friends, uid) != null || find(attentions, uid) != null) {
            return 1;
        }
        return 0;
    }

    public int getRelation(String uid) {
        return getFriendStatus(uid);
    }

    public int getRelationState(String uid) {
        return getFriendStatus(uid);
    }

    /** How many kept friends have the puid. */
    public int getContactCount(String puid) {
        // Each matching entry counts. For example, two kept friends with puid "7" give 2, and an
        // empty puid gives 0.
        int count = 0;
        if (TextUtils.isEmpty(puid)) {
            return 0;
        }
        synchronized (friends) {
            for (ContactPersonInfo p : friends) {
                if (puid.equals(p.getPuid())) {
                    count++;
                }
            }
        }
        return count;
    }

    /** The kept attentions (followType 1) or followers (any other). */
    public List<ContactPersonInfo> getPersons(int followType) {
        List<ContactPersonInfo> list = followType == 1 ? attentions : followers;
        synchronized (list) {
            return new ArrayList<ContactPersonInfo>(list);
        }
    }

    public boolean hasMoreData() {
        // Stays false until a loadFollowers page reports more pages than the page just loaded.
        return followerHasMore;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    /**
     * Marks the user as followed (or not) in the kept attentions; the lists that show the
     * attentions hear of it through a ContactsUpdatedEvent.
     */
    public void updateFollow(String uid, boolean followed) {
        // removeFollow posts the event itself, so returning here avoids posting it twice.
        if (!followed) {
            removeFollow(uid);
            return;
        }
        // Adds at most one entry per uid. A kept friend object is reused when there is one, so
        // both lists hold the same object; otherwise a bare person carrying only the uid is added.
        // The event is posted even when the uid was already present.
        if (find(attentions, uid) == null) {
            ContactPersonInfo p = find(friends, uid);
            if (p == null) {
                p = new ContactPersonInfo();
                p.setUid(uid);
            }
            synchronized (attentions) {
                attentions.add(p);
            }
        }
        EventBus.getDefault().post(new ContactsUpdatedEvent());
    }

    public void removeFollow(String uid) {
        removeUid(attentions, uid);
        EventBus.getDefault().post(new ContactsUpdatedEvent());
    }

    public PersonGroup getGroup(String id) {
        synchronized (groups) {
            for (PersonGroup g : groups) {
                // The ids are compared as text. So "3" matches group 3, but " 3" or null never
                // does; getGroupNames trims each id for this reason.
                if (String.valueOf(g.getId()).equals(id)) {
                    return g;
                }
            }
        }
        return null;
    }

    /** The name of the kept group with the id, or null. */
    public String getGroupName(int gid) {
        PersonGroup g = getGroup(String.valueOf(gid));
        return g == null ? null : g.getName();
    }

    public PersonGroup getPersonGroup(String id) {
        return getGroup(id);
    }

    /** The names of the kept groups with the ids, joined with "、", or null when none is known. */
    public String getGroupNames(String[] ids) {
        // Example: ids {"1", " 2", "9"}, with kept groups 1 named A and 2 named B, give "A、B".
        // Unknown ids and groups without a name are skipped.
        StringBuilder sb = new StringBuilder();
        if (ids != null) {
            for (String id : ids) {
                PersonGroup g = getGroup(id == null ? null : id.trim());
                if (g != null && !TextUtils.isEmpty(g.getName())) {
                    if (sb.length() > 0) {
                        sb.append("、");
                    }
                    sb.append(g.getName());
                }
            }
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    /** The kept friends in the group gid. */
    public List<ContactPersonInfo> getGroupPersons(String gid) {
        List<ContactPersonInfo> list = new ArrayList<ContactPersonInfo>();
        synchronized (friends) {
            for (ContactPersonInfo p : friends) {
                // gid is compared as text. "0" returns the friends whose gid is 0, which is the
                // value removeGroupMembers gives them locally.
                if (String.valueOf(p.getGid()).equals(gid)) {
                    list.add(p);
                }
            }
        }
        return list;
    }

    /** The groups that the friend with the uid is in. */
    public List<PersonGroup> getGroupsByUid(String uid) {
        // A friend carries a single gid, so the list has at most one group. It is empty when the
        // friend or its group is not kept.
        return groupsOf(find(friends, uid));
    }

    public List<PersonGroup> getGroupsByPuid(String puid) {
        ContactPersonInfo friend = null;
        if (!TextUtils.isEmpty(puid)) {
            synchronized (friends) {
                for (ContactPersonInfo p : friends) {
                    // The first kept friend with the puid wins; any later duplicates are ignored.
                    if (puid.equals(p.getPuid())) {
                        friend = p;
                        break;
                    }
                }
            }
        }
        return groupsOf(friend);
    }

    /**
     * Returns a fresh list with at most one group: the kept group whose id equals the friend's
     * gid.
     */
    private List<PersonGroup> groupsOf(ContactPersonInfo friend) {
        List<PersonGroup> list = new ArrayList<PersonGroup>();
        if (friend != null) {
            PersonGroup g = getGroup(String.valueOf(friend.getGid()));
            if (g != null) {
                list.add(g);
            }
        }
        return list;
    }

    // ---- requests ----

    private String uid() {
        // Read each time a request is built, so requests use whatever user id the context holds at
        // that moment.
        return ApiUrls.getUid(context);
    }

    private static String url(String path, Object... pairs) {
        StringBuilder sb = new StringBuilder(FRIENDS_API).append(path);
        // pairs alternates name, value, name, value; a trailing odd element is dropped. For
        // example, url("groups.jspx", "uid", 5) gives FRIENDS_API + "groups.jspx?uid=5". Values
        // are URL-encoded, names are not, and null values become empty.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            sb.append(i == 0 ? '?' : '&').append(pairs[i]).append('=').append(encode(pairs[i + 1]));
        }
        return sb.toString();
    }

    private static String encode(Object value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /**
     * Comma-joins the uids in list order. For example, persons with uids 4 and 9 give "4,9", and a
     * null or empty list gives "".
     */
    private static String joinUids(List<ContactPersonInfo> persons) {
        StringBuilder sb = new StringBuilder();
        if (persons != null) {
            for (ContactPersonInfo p : persons) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(p.getUid());
            }
        }
        return sb.toString();
    }

    /**
     * Comma-joins group ids in list order. sortGroups relies on that order to send the new
     * arrangement.
     */
    private static String joinGroupIds(List<PersonGroup> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null) {
            for (PersonGroup g : list) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(g.getId());
            }
        }
        return sb.toString();
    }

    /** Fetches and parses off the main thread; onLoaded runs there too, on a successful answer. */
    private abstract class Request<R> extends AsyncTask<Void, Void, R> {
        /**
         * parse and onLoaded both run on the background thread. failure builds the result the
         * callback gets when the body is empty or when anything in the try block throws.
         */
        final String url;
        final List<NameValuePair> params;
        final TaskCallback callback;

        Request(String url, List<NameValuePair> params, TaskCallback callback) {
            this.url = url;
            this.params = params;
            this.callback = callback;
        }

        abstract R parse(String json) throws Exception;

        abstract R failure(String message);

        void onLoaded(R result) {
        }

        @Override
        protected void onPreExecute() {
            if (callback != null) {
                callback.onPreExecute();
            }
        }

        @Override
        protected R doInBackground(Void... voids) {
            try {
                // A null params means GET. An empty, non-null list still sends a POST.
                String json = params == null ? HttpUtils.get(url) : HttpUtils.post(url, params);
                if (TextUtils.isEmpty(json)) {
                    return failure("获取数据失败");
                }
                R result = parse(json);
                // Runs before onPostExecute, so the kept lists are already updated when the
                // callback sees the result.
                onLoaded(result);
                return result;
            } catch (Exception e) {
                // This also catches exceptions from parse and from the onSuccess hooks. An error
                // in a hook therefore replaces a successful answer with the failure result.
                return failure("获取数据失败");
            }
        }

        @Override
        protected void onPostExecute(R result) {
            // A null callback is allowed; loadPersonGroups uses this when it loads the friends.
            if (callback != null) {
                callback.onPostExecute(result);
            }
        }
    }

    private class DataRequest<T> extends Request<TData<T>> {
        final Class<T> clazz;

        DataRequest(String url, List<NameValuePair> params, Class<T> clazz, TaskCallback callback) {
            super(url, params, callback);
            this.clazz = clazz;
        }

        @Override
        TData<T> parse(String json) throws Exception {
            return TParser.toTData(json, clazz, false);
        }

        @Override
        TData<T> failure(String message) {
            // Result 0 plus a message, so callers tell a local failure from success the same way
            // they read a server failure: by getResult().
            TData<T> data = new TData<T>();
            data.setResult(0);
            data.setErrorMsg(message);
            return data;
        }

        @Override
        final void onLoaded(TData<T> result) {
            if (result.getResult() == 1) {
                onSuccess(result);
            }
        }

        void onSuccess(TData<T> result) {
        }
    }

    private class ListRequest<T> extends Request<TDataList<T>> {
        final Class<T> clazz;

        ListRequest(String url, List<NameValuePair> params, Class<T> clazz, TaskCallback callback) {
            super(url, params, callback);
            this.clazz = clazz;
        }

        @Override
        TDataList<T> parse(String json) throws Exception {
            return TParser.toTDataList(json, clazz, false);
        }

        @Override
        TDataList<T> failure(String message) {
            TDataList<T> data = new TDataList<T>();
            data.setResult(0);
            data.setErrorMsg(message);
            return data;
        }

        @Override
        final void onLoaded(TDataList<T> result) {
            if (result.getResult() == 1) {
                TList<T> page = result.getData();
                // A missing page or list becomes an empty list. onSuccess bodies such as
                // replace(friends, list) then empty the kept list instead of failing on null.
                onSuccess(page, page == null || page.getList() == null ? new ArrayList<T>() : page.getList());
            }
        }

        void onSuccess(TList<T> page, List<T> list) {
        }
    }

    private static List<NameValuePair> params(String[] names, Object[] values) {
        return ApiUrls.buildParams(names, values);
    }

    // groups

    private class GroupsRequest extends ListRequest<PersonGroup> {
        GroupsRequest(TaskCallback callback) {
            // A GET, since params is null.
            super(url("groups.jspx", "uid", uid()), null, PersonGroup.class, callback);
        }

        @Override
        void onSuccess(TList<PersonGroup> page, List<PersonGroup> list) {
            // Replaces the kept groups with the loaded ones in one locked step.
            synchronized (groups) {
                groups.clear();
                groups.addAll(list);
            }
        }
    }

    /** Loads the friend groups into the kept list; the callback gets the TDataList of groups. */
    public void loadGroups(TaskCallback callback) {
        new GroupsRequest(callback).execute();
    }

    /**
     * The person-group page: the groups, and the friends that its groups list (loaded first, on the
     * same serial executor).
     */
    public void loadPersonGroups(TaskCallback callback) {
        loadFriends(null);
        loadGroups(callback);
    }

    public void loadAllGroups(TaskCallback callback) {
        loadGroups(callback);
    }

    /**
     * Loads the friend groups again; the callback gets a TData whose data is the group that was not
     * kept before (the one just created elsewhere), or none.
     */
    public void reloadGroups(final TaskCallback callback) {
        // Snapshot of the ids kept before the request. parse later compares the loaded groups
        // against it.
        final Set<Integer> known = new HashSet<Integer>();
        for (PersonGroup g : getGroupList()) {
            known.add(g.getId());
        }
        // Uses a DataRequest but parses the list answer itself: it replaces the kept groups and
        // returns a TData with the first loaded group whose id was not known. For example, known
        // {1, 2} and loaded [1, 2, 5] give group 5; if nothing is new, the data stays unset.
        new DataRequest<PersonGroup>(url("groups.jspx", "uid", uid()), null, PersonGroup.class, callback) {
            @Override
            TData<PersonGroup> parse(String json) throws Exception {
                TDataList<PersonGroup> list = TParser.toTDataList(json, PersonGroup.class, false);
                TData<PersonGroup> data = new TData<PersonGroup>();
                data.setResult(list.getResult());
                data.setErrorMsg(list.getErrorMsg());
                // Only a successful answer with a list replaces the kept groups; a failed one
                // leaves them as they were.
                if (list.getResult() == 1 && list.getData() != null && list.getData().getList() != null) {
                    List<PersonGroup> loaded = list.getData().getList();
                    synchronized (groups) {
                        groups.clear();
                        groups.addAll(loaded);
                    }
                    for (PersonGroup g : loaded) {
                        if (!known.contains(g.getId())) {
                            data.setData(g);
                            break;
                        }
                    }
                }
                return data;
            }
        }.execute();
    }

    /** Creates a group; the callback gets the TData of the new group, which is kept too. */
    public void createPersonGroup(String name, TaskCallback callback) {
        // The name goes into the query string, URL-encoded by url().
        new DataRequest<PersonGroup>(url("createGroup.jspx", "uid", uid(), "name", name), null,
                PersonGroup.class, callback) {
            @Override
            void onSuccess(TData<PersonGroup> result) {
                // Appended at the end of the kept groups, so a later reloadGroups counts it as
                // known.
                if (result.getData() != null) {
                    synchronized (groups) {
                        groups.add(result.getData());
                    }
                }
            }
        }.execute();
    }

    /** Creates a group with the next free default name (分组1, 分组2, ...). */
    public void createGroup(TaskCallback callback) {
        Set<String> names = new HashSet<String>();
        for (PersonGroup g : getGroupList()) {
            names.add(g.getName());
        }
        int n = 1;
        // Example: with kept names 分组1 and 分组3, n stops at 2, so 分组2 is created.
        while (names.contains("分组" + n)) {
            n++;
        }
        createPersonGroup("分组" + n, callback);
    }

    public void renamePersonGroup(final String gid, final String name, TaskCallback callback) {
        new DataRequest<String>(url("renameGroup.jspx", "uid", uid(), "gid", gid, "name", name), null,
                String.class, callback) {
            @Override
            void onSuccess(TData<String> result) {
                // Renames the kept group object in place. Copies from getGroupList hold the same
                // object, so they show the new name too.
                PersonGroup g = getGroup(gid);
                if (g != null) {
                    g.setName(name);
                }
            }
        }.execute();
    }

    /** Deletes the group; its members move to the group moveTo (none when empty or null). */
    public void deleteGroup(String gid, String moveTo, TaskCallback callback) {
        List<PersonGroup> list = new ArrayList<PersonGroup>();
        // When the group is not kept, a placeholder carries the parsed id, or 0 for a non-numeric
        // gid, so the request still sends an id.
        PersonGroup g = getGroup(gid);
        if (g == null) {
            g = new PersonGroup();
            try {
                g.setId(Integer.parseInt(gid));
            } catch (NumberFormatException e) {
                g.setId(0);
            }
        }
        list.add(g);
        deleteGroups(moveTo, list, callback);
    }

    public void deleteGroups(String moveTo, final List<PersonGroup> toDelete, TaskCallback callback) {
        // The ids are joined before the request is sent.
        final String ids = joinGroupIds(toDelete);
        new DataRequest<String>(url("deleteGroup.jspx", "uid", uid(), "gids", ids, "moveTo",
                moveTo == null ? "" : moveTo), null, String.class, callback) {
            @Override
            void onSuccess(TData<String> result) {
                // Removes every kept group whose id was in toDelete, walking backwards so that
                // removal does not skip entries.
                Set<Integer> deleted = new HashSet<Integer>();
                for (PersonGroup g : toDelete) {
                    deleted.add(g.getId());
                }
                synchronized (groups) {
                    for (int i = groups.size() - 1; i >= 0; i--) {
                        if (deleted.contains(groups.get(i).getId())) {
                            groups.remove(i);
                        }
                    }
                }
            }
        }.execute();
    }

    /** Saves the order of the groups as given. */
    public void sortGroups(final List<PersonGroup> sorted, TaskCallback callback) {
        new DataRequest<String>(url("sortGroups.jspx", "uid", uid(), "gids", joinGroupIds(sorted)), null,
                String.class, callback) {
            @Override
            void onSuccess(TData<String> result) {
                // On success the kept groups become exactly the given list, in its order.
                synchronized (groups) {
                    groups.clear();
                    groups.addAll(sorted);
                }
            }
        }.execute();
    }

    /** Adds the persons to the group; the callback gets a TDataList. */
    public void addPersonsToGroup(String name, final String gid, final List<ContactPersonInfo> persons,
                                  TaskCallback callback) {
        // Sent as POST parameters, not in the query string, because params is non-null.
        List<NameValuePair> p = params(new String[]{"uid", "gid", "name", "uids"},
                new Object[]{uid(), gid, name, joinUids(persons)});
        new ListRequest<ContactPersonInfo>(url("addGroupMembers.jspx"), p, ContactPersonInfo.class, callback) {
            @Override
            void onSuccess(TList<ContactPersonInfo> page, List<ContactPersonInfo> list) {
                // The returned list is not used; the local change comes from the persons that were
                // passed in.
                moveLocally(persons, gid);
            }
        }.execute();
    }

    /** Takes the persons out of the group; the callback gets a TDataList. */
    public void removeGroupMembers(String gid, final List<ContactPersonInfo> persons, TaskCallback callback) {
        List<NameValuePair> p = params(new String[]{"uid", "gid", "uids"},
                new Object[]{uid(), gid, joinUids(persons)});
        new ListRequest<ContactPersonInfo>(url("removeGroupMembers.jspx"), p, ContactPersonInfo.class, callback) {
            @Override
            void onSuccess(TList<ContactPersonInfo> page, List<ContactPersonInfo> list) {
                // Members taken out of a group get gid 0 locally.
                moveLocally(persons, "0");
            }
        }.execute();
    }

    /** Moves the persons from one group to another; the callback gets a TData. */
    public void moveToGroup(String fromGid, final String toGid, final List<ContactPersonInfo> persons,
                            TaskCallback callback) {
        List<NameValuePair> p = params(new String[]{"uid", "from", "to", "uids"},
                new Object[]{uid(), fromGid, toGid, joinUids(persons)});
        // A DataRequest, unlike the add and remove calls, so this callback gets a TData rather
        // than a TDataList.
        new DataRequest<String>(url("moveGroupMembers.jspx"), p, String.class, callback) {
            @Override
            void onSuccess(TData<String> result) {
                moveLocally(persons, toGid);
            }
        }.execute();
    }

    /**
     * Sets the gid on each given person and on the kept friend with the same uid, which may be a
     * different object. A non-numeric gid becomes 0. This runs on the request thread, and the
     * element fields change outside any lock.
     */
    private static void moveLocally(List<ContactPersonInfo> persons, String gid) {
        int id;
        try {
            id = Integer.parseInt(gid);
        } catch (NumberFormatException e) {
            id = 0;
        }
        if (persons == null) {
            return;
        }
        for (ContactPersonInfo person : persons) {
            person.setGid(id);
            ContactPersonInfo kept = find(friends, person.getUid());
            if (kept != null) {
                kept.setGid(id);
            }
        }
    }

    // friends and attentions

    /** Loads the friends into the kept list; the callback gets the TDataList of persons. */
    public void loadFriends(TaskCallback callback) {
        new ListRequest<ContactPersonInfo>(url("friends.jspx", "uid", uid()), null, ContactPersonInfo.class,
                callback) {
            @Override
            void onSuccess(TList<ContactPersonInfo> page, List<ContactPersonInfo> list) {
                // Replaces the kept friends, so a successful empty answer empties the list.
                replace(friends, list);
            }
        }.execute();
    }

    /** Loads the users this user follows into the kept attentions. */
    public void loadAttentions(TaskCallback callback) {
        // Passes 1 and Integer.MAX_VALUE where loadFollowers passes the page and PAGE_SIZE, so all
        // attentions come in one request and there is no paging state.
        String url = ApiUrls.getFollowListUrl(false, 1, uid(), 1, Integer.MAX_VALUE);
        new ListRequest<ContactPersonInfo>(url, null, ContactPersonInfo.class, callback) {
            @Override
            void onSuccess(TList<ContactPersonInfo> page, List<ContactPersonInfo> list) {
                replace(attentions, list);
            }
        }.execute();
    }

    /**
     * Loads the followers into the kept list: with reset the first page (replacing the list),
     * otherwise the next page (appended).
     */
    public void loadFollowers(TaskCallback callback, final boolean reset) {
        // reset asks for page 1. Otherwise the next page after the last one appended: followerPage
        // 2 gives 3, and followerPage 0 gives 1.
        final int page = reset ? 1 : followerPage + 1;
        String url = ApiUrls.getFollowListUrl(true, 0, uid(), page, PAGE_SIZE);
        new ListRequest<ContactPersonInfo>(url, null, ContactPersonInfo.class, callback) {
            @Override
            void onSuccess(TList<ContactPersonInfo> tList, List<ContactPersonInfo> list) {
                synchronized (followers) {
                    // Only a reset empties the list, so pages without reset are appended after the
                    // earlier ones.
                    if (reset) {
                        followers.clear();
                    }
                    followers.addAll(list);
                    followerPage = page;
                    // Uses the server total when it is positive, else the number now kept. For
                    // example, an allCount of 0 with 30 followers kept gives 30.
                    followerCount = tList != null && tList.getAllCount() > 0 ? tList.getAllCount() : followers.size();
                    // More pages remain when the page count exceeds the page just loaded. A
                    // pageCount of 3 gives true after page 2 and false after page 3.
                    followerHasMore = tList != null && tList.getPageCount() > page;
                }
            }
        }.execute();
    }

    /** Stops following the user; the callback gets a TData. */
    public void cancelAttention(final String uid, String puid, TaskCallback callback) {
        // The parameter uid is the user to stop following, and uid() is the logged-in user. puid
        // is not sent. Unlike removeFollow, this posts no ContactsUpdatedEvent.
        new DataRequest<String>(ApiUrls.getFocusUrl(uid(), uid, 0), null, String.class, callback) {
            @Override
            void onSuccess(TData<String> result) {
                removeUid(attentions, uid);
            }
        }.execute();
    }

    /**
     * Asks the user (by uid and puid, or by a typed phone or e-mail account with a name) to become a
     * friend, with the memo; the callback gets a TDataList.
     */
    public void sendFriendRequest(String friendUid, String friendPuid, String account, String name, String memo,
            TaskCallback callback) {
        // The six names and values are paired by position, so the two arrays must stay in the same
        // order.
        List<NameValuePair> p = params(new String[]{"uid", "friendUid", "friendPuid", "account", "name", "memo"},
                new Object[]{uid(), friendUid, friendPuid, account, name, memo});
        // The answer is not kept; only the callback receives it.
        new ListRequest<ContactPersonInfo>(url("addFriend.jspx"), p, ContactPersonInfo.class, callback).execute();
    }
}
