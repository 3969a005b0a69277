package com.elnoren.mobile.shuxiangjinghu.rss;

import com.elnoren.mobile.shuxiangjinghu.IResourceInfo;
import com.elnoren.mobile.shuxiangjinghu.app.AppInfo;
import com.elnoren.mobile.shuxiangjinghu.contentcenter.video.VideoItem;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.fanzhou.common.JsonHelper;
import com.fanzhou.util.HttpUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Loads and parses the JSON lists of the subscription server: catalogs, channels, resources,
 * videos and channel articles. Each list is the array under "list" (or "data", "result"), its
 * entries carry the fields of the model by name; the total is under "totalCount" or "count".
 */
public class RssParser {

    private static final String[] LIST_KEYS = {"list", "data", "result", "items", "channels"};
    private static final String[] COUNT_KEYS = {"totalCount", "allCount", "count", "total"};

    /** The JSON object at the URL, or the text itself when it already is JSON; null on failure. */
    static JSONObject load(String urlOrJson) {
        if (urlOrJson == null) {
            return null;
        }
        String text = urlOrJson.trim();
        if (!text.startsWith("{") && !text.startsWith("[")) {
            text = HttpUtils.get(urlOrJson);
        }
        if (text == null) {
            return null;
        }
        text = text.trim();
        try {
            if (text.startsWith("[")) {
                JSONObject root = new JSONObject();
                JSONArray array = new JSONArray(text);
                root.put("list", array);
                root.put("totalCount", array.length());
                return root;
            }
            return new JSONObject(text);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static JSONArray listOf(JSONObject root) {
        if (root == null) {
            return null;
        }
        for (String key : LIST_KEYS) {
            JSONArray array = root.optJSONArray(key);
            if (array != null) {
                return array;
            }
        }
        return null;
    }

    static int countOf(JSONObject root, JSONArray list) {
        for (String key : COUNT_KEYS) {
            if (root.has(key)) {
                return root.optInt(key);
            }
        }
        return list == null ? 0 : list.length();
    }

    /** Parses the entries of the list into objects of the class, which it adds to items. */
    static <T> int parseInto(String url, Class<T> clazz, List<? super T> items) {
        JSONObject root = load(url);
        JSONArray list = listOf(root);
        if (list == null) {
            return 0;
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject entry = list.optJSONObject(i);
            if (entry != null) {
                try {
                    items.add(JsonHelper.getInstance().fromJson(entry.toString(), clazz));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return countOf(root, list);
    }

    /** The catalogs of the content center; returns how many there are. */
    public static int parseCataList(String url, List<RssCataInfo> items) {
        return parseInto(url, RssCataInfo.class, items);
    }

    /** One page of channels; returns the count of all channels. */
    public static int parseChannelList(String url, List<RssChannelInfo> items) {
        return parseInto(url, RssChannelInfo.class, items);
    }

    /**
     * One page of resources of any kind, of the market's resource type (resType) and list kind
     * (isCata, 1 for a catalogue), which the address already names. An entry with a cataid and
     * content is parsed by its type, else an entry with a uuid is a channel and any other an app.
     * Returns the count of all resources.
     */
    public static int parseResourceList(String url, List<IResourceInfo> items, int resType,
            int isCata) {
        JSONObject root = load(url);
        JSONArray list = listOf(root);
        if (list == null) {
            return 0;
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject entry = list.optJSONObject(i);
            if (entry == null) {
                continue;
            }
            try {
                Object info;
                String cataid = entry.optString("cataid", null);
                Class<?> clazz = ResourceUtils.contentClass(cataid);
                if (clazz != null && entry.has("content")) {
                    Object content = entry.get("content");
                    info = JsonHelper.getInstance().fromJson(content.toString(), clazz);
                } else if (entry.has("uuid")) {
                    info = JsonHelper.getInstance().fromJson(entry.toString(), RssChannelInfo.class);
                } else {
                    info = JsonHelper.getInstance().fromJson(entry.toString(), AppInfo.class);
                }
                if (info instanceof AppInfo && ((AppInfo) info).getCataId() == null) {
                    ((AppInfo) info).setCataId(cataid);
                }
                if (info instanceof IResourceInfo) {
                    items.add((IResourceInfo) info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return countOf(root, list);
    }

    /** One page of videos; null when nothing could be loaded. */
    public static ChannelPage parseVideoList(String url, List<VideoItem> items) {
        JSONObject root = load(url);
        JSONArray list = listOf(root);
        if (list == null) {
            return null;
        }
        ChannelPage page = new ChannelPage();
        for (int i = 0; i < list.length(); i++) {
            JSONObject entry = list.optJSONObject(i);
            if (entry != null) {
                items.add(JsonHelper.getInstance().fromJson(entry.toString(), VideoItem.class));
            }
        }
        page.setTotalCount(countOf(root, list));
        page.setPageSize(list.length());
        page.setPage(root.optInt("page", root.optInt("cpage", 1)));
        return page;
    }

    /** One page of a video channel, from its URL or its loaded text; null on failure. */
    public static ChannelPage parseChannelPage(String urlOrText, List<VideoItem> items) {
        return parseVideoList(urlOrText, items);
    }

    /** The articles of one page of an RSS or newspaper channel; returns their total count. */
    public static int parseItemList(String url, List<RssChannelItemInfo> items) {
        return parseInto(url, RssChannelItemInfo.class, items);
    }
}
