package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.Context;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.shuxiangjinghu.IResourceInfo;
import com.elnoren.mobile.shuxiangjinghu.app.AppInfo;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.rss.RssChannelInfo;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.common.JsonHelper;

import org.json.JSONObject;

/**
 * Turns a resource's JSON content into its data object by its type (cataid), and builds
 * resources from apps, groups and folders. The parsed object is kept in the resource's
 * contents until they are reset to null.
 */
public class ResourceUtils {

    public static final String CATA_COURSE = "100000002";
    public static final String CATA_GROUP = "100000013";
    public static final String CATA_FOLDER = "100000017";

    /** Keys under which a content names its owner's user id, in the order they are tried. */
    private static final String[] OWNER_KEYS = {"creatorId", "createrId", "creatorUid", "uid", "userId", "owner"};
    /** Keys under which a content names its owner's puid. */
    private static final String[] PUID_KEYS = {"puid", "creatorPuid", "pUid", "ownerPuid"};

    /** The class of the content of a resource type, null for unknown types. */
    public static Class<?> contentClass(String cataid) {
        if (cataid == null) {
            return null;
        }
        if ("0".equals(cataid) || "100000001".equals(cataid) || "100000003".equals(cataid)
                || "100000004".equals(cataid) || "100000006".equals(cataid) || "100000009".equals(cataid)
                || "100000014".equals(cataid)) {
            return AppInfo.class;
        } else if ("100000005".equals(cataid) || "100000007".equals(cataid) || "100000008".equals(cataid)
                || "100000011".equals(cataid) || "100000012".equals(cataid)) {
            return RssChannelInfo.class;
        } else if (CATA_COURSE.equals(cataid)) {
            return Course.class;
        } else if (CATA_GROUP.equals(cataid) || "100000024".equals(cataid)) {
            return Group.class;
        } else if ("100000015".equals(cataid)) {
            return ResWeb.class;
        } else if ("100000016".equals(cataid)) {
            return ResVideo.class;
        } else if (CATA_FOLDER.equals(cataid)) {
            return FolderInfo.class;
        } else if ("100000018".equals(cataid)) {
            return Region.class;
        } else if ("100000019".equals(cataid)) {
            return YunPan.class;
        } else if ("100000020".equals(cataid)) {
            return ResTopic.class;
        } else if ("100000021".equals(cataid)) {
            return ResNote.class;
        } else if ("100000023".equals(cataid)) {
            return NoteBook.class;
        }
        return null;
    }

    /**
     * The data object of the resource: an AppInfo, RssChannelInfo, Course or Clazz (a course
     * content that names its course is a class), Group, FolderInfo, ResVideo, ResWeb, Region,
     * YunPan, ResTopic, ResNote or NoteBook by cataid. Null for a missing or unparsable content
     * or an unknown type.
     */
    public static Object parseContent(Resource resource) {
        if (resource == null) {
            return null;
        }
        if (resource.contents != null) {
            return resource.contents;
        }
        String content = resource.getContent();
        Class<?> clazz = contentClass(resource.getCataid());
        if (clazz == null || content == null || content.trim().length() == 0) {
            return null;
        }
        Object obj = null;
        try {
            if (clazz == Course.class) {
                JSONObject json = new JSONObject(content);
                if (json.has("course")) {
                    clazz = Clazz.class;
                }
            }
            obj = JsonHelper.getInstance().fromJson(content, clazz);
            if (obj instanceof AppInfo) {
                // A resource's app content may name its app id and name "appid" and "appname".
                AppInfo app = (AppInfo) obj;
                JSONObject json = new JSONObject(content);
                if (app.getCataId() == null) {
                    app.setCataId(resource.getCataid());
                }
                if (app.getAppId() == null) {
                    app.setAppId(json.optString("appid", null));
                }
                if (app.getName() == null) {
                    app.setName(json.optString("appname", null));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            obj = null;
        }
        resource.setContents(obj);
        return obj;
    }

    public static Object getContent(Resource resource) {
        return parseContent(resource);
    }

    public static Object getContentObject(Resource resource) {
        return parseContent(resource);
    }

    public static Object getResourceData(Resource resource) {
        return parseContent(resource);
    }

    public static Object getItemData(Resource resource) {
        return parseContent(resource);
    }

    public static Object getResourceObject(Resource resource) {
        return parseContent(resource);
    }

    public static Object resolveItem(Resource resource) {
        return parseContent(resource);
    }

    public static Object toDataObject(Resource resource) {
        return parseContent(resource);
    }

    public static Object toInfo(Resource resource) {
        return parseContent(resource);
    }

    public static Object getResourceInfo(Resource resource) {
        return parseContent(resource);
    }

    /** The Clazz or Course of a course resource. */
    public static Object getClassOrCourse(Resource resource) {
        return parseContent(resource);
    }

    public static AppInfo toAppInfo(Resource resource) {
        Object obj = parseContent(resource);
        return obj instanceof AppInfo ? (AppInfo) obj : null;
    }

    public static YunPan toYunPan(Resource resource) {
        Object obj = parseContent(resource);
        return obj instanceof YunPan ? (YunPan) obj : null;
    }

    /** The FolderInfo of a folder resource, null for other resources. */
    public static FolderInfo getFolderInfo(Resource resource) {
        Object obj = parseContent(resource);
        return obj instanceof FolderInfo ? (FolderInfo) obj : null;
    }

    public static FolderInfo toFolderInfo(Resource resource) {
        return getFolderInfo(resource);
    }

    public static FolderInfo parseFolderInfo(Resource resource) {
        return getFolderInfo(resource);
    }

    public static FolderInfo toFolderShelf(Resource resource) {
        return getFolderInfo(resource);
    }

    /**
     * The folder resource of the folder: cataid 100000017, the folder id as key, the parent's id
     * as cfid and the folder as JSON content.
     */
    public static Resource fromFolderInfo(FolderInfo folderInfo) {
        Resource resource = new Resource();
        resource.setCataid(CATA_FOLDER);
        resource.setCataName("文件夹");
        resource.setKey(String.valueOf(folderInfo.getCfid()));
        resource.setCfid(folderInfo.getPid());
        resource.setContent(JsonHelper.getInstance().toJson(folderInfo));
        resource.setContents(folderInfo);
        return resource;
    }

    public static Resource folderToResource(FolderInfo folderInfo) {
        return fromFolderInfo(folderInfo);
    }

    public static Resource toFolderResource(FolderInfo folderInfo) {
        return fromFolderInfo(folderInfo);
    }

    public static Resource createFolder(FolderInfo folderInfo) {
        return fromFolderInfo(folderInfo);
    }

    public static Resource toResource(FolderInfo folderInfo) {
        return fromFolderInfo(folderInfo);
    }

    /** The app resource of the app: its cataid, its app id as key and the app as JSON. */
    public static Resource fromAppInfo(AppInfo appInfo) {
        Resource resource = new Resource();
        resource.setCataid(appInfo.getCataId());
        resource.setKey(appInfo.getAppId());
        resource.setOwner(appInfo.getOwner());
        resource.setUnitId(appInfo.getUnitId());
        resource.setContent(JsonHelper.getInstance().toJson(appInfo));
        resource.setContents(appInfo);
        return resource;
    }

    /** The resource of an app or other resource info, owned by the user; null for other kinds. */
    public static Resource toResource(IResourceInfo info, UserInfo user) {
        if (!(info instanceof AppInfo)) {
            return null;
        }
        Resource resource = fromAppInfo((AppInfo) info);
        resource.setKey(info.mySiteId());
        if (user != null) {
            resource.setOwner(user.getId());
            resource.setUnitId(user.getUnitId());
        }
        return resource;
    }

    /** The group resource of the group (cataid 100000013), the group's id as key. */
    public static Resource fromGroup(Group group) {
        Resource resource = new Resource();
        resource.setCataid(CATA_GROUP);
        resource.setCataName("小组");
        resource.setKey(group.getId());
        resource.setContent(JsonHelper.getInstance().toJson(group));
        return resource;
    }

    private static String readString(String content, String[] keys) {
        if (content == null || content.trim().length() == 0) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(content);
            for (String key : keys) {
                String value = json.optString(key, null);
                if (value != null && value.length() > 0 && !"null".equals(value)) {
                    return value;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** The user id of the owner (creator) named in a resource's JSON content, or null. */
    public static String getOwnerId(String content) {
        return readString(content, OWNER_KEYS);
    }

    public static String getContentUserId(String content) {
        return getOwnerId(content);
    }

    public static String getCreatorId(String content) {
        return getOwnerId(content);
    }

    public static String parseContentUid(String content) {
        return getOwnerId(content);
    }

    public static String parseCreatorId(String content) {
        return getOwnerId(content);
    }

    public static String parseOwner(String content) {
        return getOwnerId(content);
    }

    public static String getUidFromContent(String content) {
        return getOwnerId(content);
    }

    /** The puid of the owner named in a resource's JSON content, or null. */
    public static String getOwnerPuid(String content) {
        return readString(content, PUID_KEYS);
    }

    /** The puid of the owner of a folder content, or null. */
    public static String parseFolderId(String content) {
        return getOwnerPuid(content);
    }

    /** The id of the drawable of that name, 0 where there is none. */
    public static int getDrawableId(Context context, String name) {
        if (name == null || name.length() == 0) {
            return 0;
        }
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
