/*
 * Static helpers for Resource objects. They read folder info, build a root folder resource, test
 * list membership and filter resources by filename suffix.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import java.util.List;

import com.fanzhou.common.JsonHelper;
import com.fanzhou.util.StringUtils;

public class ResourceUtils2 {
    public static FolderInfo getFolderInfo(Resource resource) {
        // getContents must already hold a FolderInfo, or the cast throws.
        return (FolderInfo) resource.getContents();
    }

    public static Resource createRootFolder() {
        Resource resource = new Resource();
        // The root carries cfid -1 both on the resource and in its FolderInfo, and the FolderInfo
        // is stored as JSON content.
        resource.setCfid(-1L);
        resource.setCataid("100000017");
        FolderInfo fi = new FolderInfo();
        fi.setFolderName("根目录");
        fi.setCfid(-1L);
        resource.setContent(JsonHelper.getInstance().toJson(fi));
        return resource;
    }

    // A null list counts as containing every string.
    public static boolean containsString(String source, List<String> result) {
        if (result != null) {
            for (String str : result) {
                if (StringUtils.equals(source, str)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public static boolean matchesSuffixFilter(Resource resource, List<String> suffixes) {
        // Only resources with cataid 100000019 are tested, using their YunPan suffix; every other
        // resource fails, even when the list is empty.
        if (StringUtils.equals(resource.getCataid(), "100000019")) {
            return matchesAnySuffix(ResourceUtils.toYunPan(resource).getSuffix(), suffixes);
        }
        return false;
    }

    private static boolean matchesAnySuffix(String suffix, List<String> suffixes) {
        // An empty list accepts any suffix.
        if (suffixes.isEmpty()) {
            return true;
        }
        for (String item : suffixes) {
            // An endsWith test, so for example a suffix of "x.pdf" matches the item "pdf".
            if (StringUtils.endsWith(suffix, item)) {
                return true;
            }
        }
        return false;
    }
}
