/*
 * Turns the JSON that the cloud disk pickers return into ForwardCloudFile objects owned by a given
 * user. parse accepts either a bare array of file objects or an object that holds the array under
 * one of several keys. If no such key is present, the object itself is treated as a single file.
 * toForwardFile copies each item into a CloudFile, taking each field from the first of several
 * candidate keys that holds text, and fills in the owner from the UserInfo. getIconRes picks the
 * drawable that the disk screens and the attachment card use for a file's type.
 */
package com.elnoren.mobile.shuxiangjinghu.clouddisk;

import android.content.Context;
import android.text.TextUtils;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.forward.ForwardCloudFile;
import com.elnoren.mobile.shuxiangjinghu.resource.YunPan;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Reads the files that the cloud disk pickers (the web disk, the computer files page) hand back
 * as JSON: an array of file objects, or an object holding it under "list", "data" or "files".
 * Each file becomes a ForwardCloudFile of the given user.
 */
public class CloudDiskParser {

    /**
     * Never returns null: empty input, malformed JSON and an array with no object items all give
     * an empty list. The JSON text is only parsed before the loop, and the loop uses opt calls
     * only, so a JSONException can only come before anything has been added.
     */
    public static ArrayList<ForwardCloudFile> parse(String json, UserInfo user) {
        ArrayList<ForwardCloudFile> files = new ArrayList<ForwardCloudFile>();
        if (TextUtils.isEmpty(json)) {
            return files;
        }
        try {
            JSONArray array;
            String text = json.trim();
            // Checking the first character after trimming decides between the two accepted shapes,
            // so whitespace before "[" does not send an array down the object path.
            if (text.startsWith("[")) {
                array = new JSONArray(text);
            } else {
                JSONObject root = new JSONObject(text);
                array = root.optJSONArray("list");
                if (array == null) {
                    array = root.optJSONArray("data");
                }
                if (array == null) {
                    array = root.optJSONArray("files");
                }
                if (array == null) {
                    // When none of "list", "data" or "files" holds an array, the whole root is
                    // wrapped as a one-element array, so a lone file object still yields one file.
                    array = new JSONArray().put(root);
                }
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                // Array elements that are not JSON objects, such as strings or numbers, are
                // skipped instead of failing the whole parse.
                if (item != null) {
                    files.add(toForwardFile(item, user));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return files;
    }

    public static ArrayList<ForwardCloudFile> parseCloudFiles(String json, UserInfo user) {
        return parse(json, user);
    }

    public static ArrayList<ForwardCloudFile> parseFiles(String json, UserInfo user) {
        return parse(json, user);
    }

    /**
     * Every item becomes a file even when all its keys are missing; absent text fields stay null,
     * absent numbers are 0, and the untouched item JSON is kept in infoJsonStr.
     */
    private static ForwardCloudFile toForwardFile(JSONObject item, UserInfo user) {
        CloudFile file = new CloudFile();
        file.setObjectId(first(item, "objectid", "objectId", "fileId", "id"));
        file.setName(first(item, "name", "filename", "fileName"));
        // The fallback is evaluated first: "size" wins if present, otherwise "filesize", otherwise
        // 0.
        file.setSize(item.optLong("size", item.optLong("filesize")));
        String suffix = first(item, "suffix", "type");
        // Without a suffix key, the suffix is taken after the last dot of the name:
        // "report.final.pdf" gives "pdf". ".bashrc" has its dot at index 0, so no suffix is
        // derived, and "notes." gives an empty suffix.
        if (TextUtils.isEmpty(suffix) && file.getName() != null && file.getName().lastIndexOf('.') > 0) {
            suffix = file.getName().substring(file.getName().lastIndexOf('.') + 1);
        }
        file.setSuffix(suffix);
        file.setIcon(first(item, "icon", "thumbnail"));
        // An item without "isfile" counts as a file, not a folder.
        file.setIsfile(item.optBoolean("isfile", true));
        file.setParentPath(first(item, "parentPath", "path"));
        file.setDownPath(first(item, "downPath", "downloadUrl", "url"));
        file.setModtime(item.optLong("modtime", item.optLong("uploadDate")));
        file.setInfoJsonStr(item.toString());
        ForwardCloudFile forwardFile = new ForwardCloudFile();
        forwardFile.setCloudFile(file);
        // With a null user, the owner fields of both the CloudFile and the ForwardCloudFile stay
        // unset.
        if (user != null) {
            file.setUid(user.getId());
            file.setPuid(user.getPuid());
            file.setAuthor(user.getName());
            forwardFile.setUid(user.getId());
            forwardFile.setPuid(user.getPuid());
            forwardFile.setUserName(user.getName());
        }
        return forwardFile;
    }

    /**
     * Returns the value of the first listed key whose value is non-empty, so an empty string under
     * an earlier key falls through to the next key. optString also turns a numeric value into
     * text, so "id": 42 gives "42". Returns null when no key matches.
     */
    private static String first(JSONObject item, String... keys) {
        for (String key : keys) {
            String value = item.optString(key, null);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return null;
    }

    public static int getIconRes(Context context, YunPan yunPan) {
        return getIconRes(yunPan.getSuffix(), yunPan.isfile());
    }

    /**
     * A folder gets the folder icon, a picture the picture icon, anything else the file icon.
     */
    public static int getIconRes(String suffix, boolean isFile) {
        if (!isFile) {
            return R.drawable.ic_folder_private;
        }
        // Lower-casing makes "JPG" and "Png" match the picture suffixes; a null suffix becomes ""
        // and falls to the generic file icon.
        String s = suffix == null ? "" : suffix.toLowerCase();
        if (s.equals("jpg") || s.equals("jpeg") || s.equals("png") || s.equals("gif") || s.equals("bmp")) {
            return R.drawable.image_icon;
        }
        return R.drawable.cloud_file_defualt_pic;
    }
}
