/*
 * Defines the catalogue ids that tag each Resource, and decides from a resource's id and attached
 * data what kind it is. The predicates mostly stand alone: isNavigable combines isLibraryApp,
 * isTeacherCourse and isClassCourse, and isAppResource simply returns isLibraryApp. The
 * display-name map is static but is filled by the constructor, so lookups in it find nothing until
 * a CataIds instance has been created.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.mobile.shuxiangjinghu.app.AppInfo;
import com.fanzhou.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class CataIds {

	// 应用程序
	public static final String APP = "0";

	// 专题资源
	public static final String TOPIC = "100000001";

	// 课程资源
	public static final String COURSE = "100000002";

	// 馆藏资源
	public static final String LIBRARY = "100000003";

	// 书架
	public static final String BOOKSHELF = "100000004";

	// 报纸资源
	public static final String NEWSPAPER = "100000005";

	// 期刊资源
	public static final String PERIODICAL = "100000006";
	
	// 公开课资源
	public static final String OPEN_COURSE = "100000007";

	// 网络阅读
	public static final String WEB_READING = "100000008";

	// 应用程序
	public static final String APP_ALT = "100000009";

	// 视频资源
	public static final String VIDEO = "100000011";

	// 有声读物
	public static final String AUDIO_BOOK = "100000012";

	// 小组资源
	public static final String GROUP = "100000013";

	public static final String CATA_14 = "100000014";

	public static final String CATA_15 = "100000015";

	public static final String CATA_16 = "100000016";

	public static final String CATA_17 = "100000017";

	public static final String CATA_18 = "100000018";

	// 云盘
	public static final String CLOUD_DISK = "100000019";

	public static final String CATA_20 = "100000020";

	public static final String CATA_21 = "100000021";

	public static final String CATA_22 = "100000022";

	public static final String CATA_23 = "100000023";

	public static final String CATA_24 = "100000024";

	public static final String CATA_TAG = "CATA_TAG";

	public static final String SHARED_DATA_TAG = "SHAREDDATA_TAG";

	// 栏目键值映射
	public static Map<String, String> cataNames = new HashMap<String, String>();

	public CataIds() {
		cataNames.put(APP, "应用");
		cataNames.put(TOPIC, "专题");
		cataNames.put(COURSE, "课程");
        cataNames.put(LIBRARY, "图书馆");
		cataNames.put(BOOKSHELF, "书架");
		cataNames.put(NEWSPAPER, "报纸");
		cataNames.put(PERIODICAL, "期刊");
		cataNames.put(OPEN_COURSE, "公开课");
		cataNames.put(WEB_READING, "网络阅读");
		cataNames.put(APP_ALT, "应用");
		cataNames.put(VIDEO, "视频");
		cataNames.put(AUDIO_BOOK, "有声读物");
		cataNames.put(GROUP, "小组");
		cataNames.put(CLOUD_DISK, "云盘");
	}
	
	/**
	 * Calls equals on the argument, so cataId must not be null. For example, PERIODICAL gives true
	 * while COURSE gives false.
	 */
	public static boolean isPrimaryCata(String cataId) {
		return cataId.equals(APP) || cataId.equals(TOPIC) || cataId.equals(PERIODICAL)
				|| cataId.equals(APP_ALT) || cataId.equals(LIBRARY);
	}

	/**
	 * Checks the same four ids as isMediaCataId, read from the resource, so getCataid() must
	 * return non-null.
	 */
	public static boolean isMediaResource(Resource resource) {
		return resource.getCataid().equals(NEWSPAPER) || resource.getCataid().equals(WEB_READING)
				|| resource.getCataid().equals(VIDEO) || resource.getCataid().equals(AUDIO_BOOK);
	}
	
	public static boolean isMediaCataId(String cataid) {
		return cataid.equals(NEWSPAPER) || cataid.equals(WEB_READING)
				|| cataid.equals(VIDEO) || cataid.equals(AUDIO_BOOK);
	}
	
	// 是否可以导航进入资源内部
	public static boolean isNavigable(Resource resource) {
		// 图书馆应用资源不能导航
		return (!StringUtils.equals(resource.getCataid(), CataIds.COURSE) &&
				!StringUtils.equals(resource.getCataid(), CataIds.BOOKSHELF) && !isLibraryApp(resource)) ||
				isTeacherCourse(resource) || isClassCourse(resource);
	}

	// 是否老师课程（key 包含 tea）
	public static boolean isTeacherCourse(Resource resource) {
		// The key is checked only for COURSE resources, so a non-course resource whose key
		// contains that text still yields false.
		return StringUtils.equals(resource.getCataid(), COURSE) ?
				resource.getKey().contains("tea") : false;
	}

	// 是否学生课程
	public static boolean isClassCourse(Resource resource) {
		return StringUtils.equals(resource.getCataid(), COURSE) &&
				ResourceUtils.getResourceData(resource) instanceof Clazz;
	}
	
	// 是否应用资源
	public static boolean isAppResource(Resource resource) {
		return isLibraryApp(resource);
	}
	
	/**
	 * Only the APP id counts, not APP_ALT, and the attached data must be an AppInfo whose app id
	 * equals "tushu"; every other case falls through to false.
	 */
	public static boolean isLibraryApp(Resource resource) {
		if (StringUtils.equals(resource.getCataid(), APP)) {
			Object obj = ResourceUtils.getResourceData(resource);
			if (obj instanceof AppInfo) {
				return StringUtils.equals(((AppInfo) obj).getAppId(), "tushu");
			}
		}
		return false;
	}
}
