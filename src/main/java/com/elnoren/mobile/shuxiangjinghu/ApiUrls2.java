/*
 * Holds the HTTP endpoint templates the app calls, plus a few builders that fill them in. Most
 * fields are format strings whose %s and %d slots callers fill with String.format, in slot order.
 * Many templates are built at class initialisation by joining host fields such as mcHost and
 * mainHost, so the order of field declarations matters. The builder methods read mcHost and
 * ProductConfig.productId each time they run and pass their templates through formatUrl. Only
 * buildUpdateUserUrl joins its parameters through QueryStringUtil instead of a format string.
 */
package com.elnoren.mobile.shuxiangjinghu;

import com.fanzhou.util.ProductConfig;
import com.fanzhou.util.QueryStringUtil;
import com.fanzhou.util.StringUtils;

public class ApiUrls2 {
	/**
	 * The six final fields are constant variables, so Java copies their literal text into any
	 * class that reads them at compile time; after an edit here, those callers must be recompiled
	 * to see the new value.
	 */
	public static final String menusUrl = "http://api.site.example/apis/message/menus.jspx?unitid=%s&clientType=android";
	/**
	 * Eight slots, in order: cataid and cpage and pageSize take integers, and the other five take
	 * strings, so passing a String to a %d slot throws IllegalFormatConversionException.
	 */
	public static final String messageListUrl = "http://api.site.example/apis/message/messageList.jspx?cataid=%d&clientid=%s&areaid=%s&unitid=%s&uid=%s&time=%s&cpage=%d&pageSize=%d&clientType=android";
	public static final String messageDetailUrl = "http://api.site.example/apis/message/messageDetail.jspx?id=%d&uid=%s&receiver=%s&clientType=android";
	public static final String epubBookDetailUrl = "http://api.site.example/apis/bookrack/epubBookDetail.jspx?dxid=%s";
	public static final String unreadCountUrl = "http://api.site.example/apis/message/unreadCount.jspx?clientid=%s&time=%s&areaid=%s&unitid=%s&uid=%s&clientType=android";
	public static final String readReceiptsUrl = "http://api.site.example/apis/message/readReceipts.jspx?clientid=%s&receiver=%s&msgids=%s&clientType=android";

	public static final String commonUrl = "http://api.site.example/apis/common/common.jspx";
	/**
	 * Read once, when rssChannelUrl is built during class initialisation; changing it afterwards
	 * does not alter that URL.
	 */
	public static String defaultProductId = "100";
	public static String mainHost = "site.example";
	public static String bookHost = "volumes.site.example";
	public static String engHost = "lang.site.example";
	public static String journalHost = "periodicals.site.example";
	public static String newspaperHost = "press.site.example";
	public static String qwHost = "fulltext.site.example";
	public static String mcHost = "api.site.example";
	public static String loginKeyUrl = "http://api.site.example/apis/user/getLoginKey.jspx";
	/**
	 * Both numeric slots, areaid and schoolid, take integers; username and password are
	 * substituted exactly as the caller passes them. buildLoginUrl fills the same path and passes
	 * both strings through StringUtils.encode first.
	 */
	public static String userLoginUrl = "http://" + mcHost
			+ "/apis/user/userLogin.jspx?areaid=%d&schoolid=%d&userType=0&username=%s&password=%s";
	public static String userLoginEncPwdUrl = "http://" + mcHost
			+ "/apis/user/userLogin.jspx?areaid=%d&schoolid=%d&userType=0&username=%s&password=%s&encPwd=1";

	public static  String updateUserUrl = "http://accounts.example/apis/user/updateUser?uid=%s&name=%s&nick=%s&phone=%s&email=%s&sex=%s";

	/**
	 * Pairs each name with the value at the same index and appends whatever
	 * QueryStringUtil.buildQuery makes of those pairs to the fixed path; only uid and name are
	 * sent, unlike the six slots of updateUserUrl.
	 */
	public static String buildUpdateUserUrl(String uid, String name){
		String paramName[] = new String[]{"uid","name"};
		String[] paramValue = new String[]{uid,name};

		return "http://accounts.example/apis/user/updateUser?"+QueryStringUtil.buildQuery(paramName,paramValue);
	}

	public static String uploadHeadUrl = "http://accounts.example/apis/user/uploadhead";
	
	
	public static String userPerfectUrl = "http://" + mcHost
			+ "/apis/user/userPerfect.jspx?userinfo.phone=%s&userinfo.email=%s&userinfo.displayname=%s&userinfo.department=%s&regtype=2";
	public static String userPerfectCodeUrl = "http://" + mcHost
			+ "/apis/user/userPerfect.jspx?code=%s&userinfo.phone=%s&userinfo.email=%s&userinfo.displayname=%s&userinfo.department=%s&regtype=2";
	public static String userPerfectEmailUrl = "http://" + mcHost
			+ "/apis/user/userPerfect.jspx?userinfo.email=%s&regtype=3";
	/**
	 * Mixes slot types: schoolid is %d and the other five slots are %s, so the arguments must
	 * follow that order and type.
	 */
	public static String userPerfectOpacUrl = "http://"
			+ mcHost
			+ "/apis/user/userPerfect.jspx?code=%s&schoolid=%d&userinfo.opacCode=%s&userinfo.opacPin=%s&userinfo.phone=%s&userinfo.email=%s&regtype=1";
	public static String sendCheckCodeUrl = "http://" + mcHost
			+ "/apis/user/sendCheckCode.jspx?userinfo.phone=%s";
	public static String apkInfoUrl = "http://api.site.example/apis/other/apkInfo.jspx?apkid=%s";
	public static String superPostersUrl = "http://" + mcHost
			+ "/apis/activity/superPosters.jspx?page=%d&pageSize=%d";
	public static String addGoodPosterUrl = "http://" + mcHost
			+ "/apis/activity/addGoodPoster.jspx?posterId=%d";
	public static String myPostersUrl = "http://" + mcHost
			+ "/apis/activity/myPosters.jspx?page=%d&pageSize=%d";
	public static String newPostersUrl = "http://" + mcHost
			+ "/apis/activity/newPosters.jspx?page=%d&pageSize=%d";
	public static String searchPostersUrl = "http://" + mcHost
			+ "/apis/activity/searchPosters.jspx?page=%d&pageSize=%d&sw=%s";
	public static String canUploadUrl = "http://" + mcHost
			+ "/apis/activity/canUpload.jspx";
	public static String canUploadFileLengthUrl = "http://" + mcHost
			+ "/apis/activity/canUpload.jspx?fileLength=%s";
	public static String uploadPosterUrl = "http://" + mcHost
			+ "/apis/activity/uploadPoster.jspx";
	public static String rewardsUrl = "http://" + mcHost
			+ "/apis/activity/rewards.jspx";
	public static String delMyPosterUrl = "http://" + mcHost
			+ "/apis/activity/delMyPoster.jspx?&id=%d";
	public static String describeUrl = "http://" + mcHost
			+ "/apis/activity/describe.jspx";
	public static String customUploadUrl = "http://" + mcHost
			+ "/apis/custom/upload.jspx";
	public static String uploadHistoryUrl = "http://" + mcHost
			+ "/apis/custom/uploadHistory.jspx?restype=%d&cpage=%d";
	/**
	 * Must stay declared after mainHost and before every field that concatenates mainSiteUrl,
	 * because static fields are initialised in the order they are written.
	 */
	public static String mainSiteUrl = "http://" + mainHost;
	public static String resourceCataListUrl = mainSiteUrl
			+ "/api/rss/resourceCataList.jspx";
	public static String rssCataChannelListUrl = mainSiteUrl
			+ "/api/rss/rssCataChannelList.jspx?cataid=%s&cpage=%d";
	public static String rssCataChannelListPagedUrl = mainSiteUrl
			+ "/api/rss/rssCataChannelList.jspx?cataid=%s&cpage=%d&pagesHelper.pageSize=%d";
	/**
	 * The trailing concatenation fills descripLen with defaultProductId's value at class
	 * initialisation, so with the default "100" the URL ends in "descripLen=100". Only uuid and
	 * cpage are format slots.
	 */
	public static String rssChannelUrl = "http://feeds.site.example/rss/channel.jspx?uuid=%s&cpage=%d&pageSize=20&descripLen="
			+defaultProductId;
	public static String rssItemUrl = "http://feeds.site.example/rss/item.jspx?id=%s";
	public static String collectionSearchUrl = "http://collection.example/s/index.php";
	public static String channelNewCoverUrl = "http://feeds.site.example/rss/channelNewCover.jspx?uuid=%s";
	public static String showUserScribesUrl = "http://" + mcHost
			+ "/api/ird/showUserScribes.jspx";
	public static String addScribeCataUrl = "http://" + mcHost
			+ "/api/ird/addScribe.jspx?type=%s&cataid=%s&uuid=%s";
	public static String cancelScribeUuidUrl = "http://" + mcHost
			+ "/api/ird/cancelScribe.jspx?type=%s&uuid=%s";
	public static String addScribeDxidUrl = "http://" + mcHost
			+ "/api/ird/addScribe.jspx?type=%s&dxid=%s";
	public static String cancelScribeDxidUrl = "http://" + mcHost
			+ "/api/ird/cancelScribe.jspx?type=%s&dxid=%s";

	public static String emptyString = "";
	public static String npDetailListUrl = "http://api.site.example/apis/newspaper/getNpDetailList.jspx?dxid=%s&page=%d&pageSize=20&revision=%s&trimon=n";
	/**
	 * The unitid, enc and json values are fixed in the text; only newid and id are substituted.
	 */
	public static String npLastDetailUrl = "http://press.site.example/views/specific/mobilejson/searchlastnpdetail.jsp?newid=%s&id=%s&unitid=4518&enc=ENC_KEY_PLACEHOLDER&json=mjson";
	/**
	 * Starts with '&', so it can only follow a URL that already has a query string. It holds the
	 * same tail that npLastDetailUrl ends with.
	 */
	public static String npSearchSuffix = "&unitid=4518&enc=ENC_KEY_PLACEHOLDER&json=mjson";
	public static String showAllNpUrl = "http://" + mainHost
			+ "/api/ird/showAllNP.jspx";
	/**
	 * Page size is fixed at 24 in the text; only cpage is a slot. showHotNpUrl adds hot=true to
	 * the same request.
	 */
	public static String showAllNpPagedUrl = mainSiteUrl
			+ "/api/ird/showAllNP.jspx?cpage=%d&pagesHelper.pageSize=24";
	public static String showHotNpUrl = mainSiteUrl
			+ "/api/ird/showAllNP.jspx?hot=true&cpage=%d&pagesHelper.pageSize=24";
	public static String areasUrl = "http://api.site.example/apis/newspaper/getAreas.jspx";
	public static String npsByAreaUrl = "http://api.site.example/apis/newspaper/getNpsByAreaid.jspx?areaid=%s&page=%d&pageSize=24";
	public static String mnpSearchUrl = "http://api.site.example/apis/newspaper/mnpSearch.jspx?sw=%s&page=%d";
	public static String npsRecsUrl = "http://api.site.example/apis/newspaper/getNpsRecs.jspx";
	public static  String npsScsUrl = "http://api.site.example/apis/newspaper/getNpsScs.jspx?top=1";
	public static String extendFieldUrl = "http://" + mainHost
			+ "/apis/duxiu/extendfield.jspx?schoolid=%d"; // 扩展字段
	public static String showVideoCataUrl = "http://" + mainHost
			+ "/api/ird/showVideoCata.jspx";
	public static String showVideoListUrl = "http://" + mainHost
			+ "/api/ird/showVideoList.jspx?cataid=%s&cpage=%d&pagesHelper.pageSize=20&type=android";
	public static String showVideoUrl = "http://" + mainHost
			+ "/api/ird/showVideo.jspx?videoDxid=%s&type=android";

	public static String showAudioCataUrl = "http://" + mainHost
			+ "/api/ird/showAudioCata.jspx";
	public static String showAudioListUrl = "http://" + mainHost
			+ "/api/ird/showAudioList.jspx?cataid=%s&cpage=%d&pagesHelper.pageSize=20";
	/**
	 * Two slots, the audio id as a string and cpage as an integer; page size is fixed at 20.
	 */
	public static String showAudioPagedUrl = "http://" + mainHost
			+ "/api/ird/showAudio.jspx?audioDxid=%s&pageAble=true&cpage=%d&pagesHelper.pageSize=20";
	public static String showAudioUrl = "http://" + mainHost
			+ "/api/ird/showAudio.jspx?audioDxid=%s";
	public static String audioPresetListUrl = "http://api.site.example/apis/audio/audioPresetList.jspx";
	/**
	 * The first slot is the search word sw and the second is gcdomain, both strings; nothing in
	 * this class encodes them.
	 */
	public static String bookSearchUrl = "http://"
			+ bookHost
			+ "/search?Field=4&channel=search&sw=%s&json=mjson&Sort=3&gcdomain=%s&terminal=ipad";
	public static String showOpacLinkUrl = "http://" + mcHost
			+ "/api/opac/showOpacLink.jspx?newSign";
	public static String libraryIphoneUrl = "http://reader.catalog.example/views/specific/iphone/";
	public static String libraryHomeUrl = "http://catalog.example/";
	public static String searchBookIphoneUrl = "http://"
			+ bookHost
			+ "/views/specific/mobilejson/searchbookforiphone.jsp?json=mjson&dxNumber=%s&d=%s&unitid=%s&showdown=1";
	public static String otherProcessUrl = "http://" + mcHost
			+ "/other/process?productId=%d";
	/**
	 * All four values, body included, are inserted as given, so a value containing '&' or '='
	 * would change the query unless the caller encodes it.
	 */
	public static String feedbackUrl = "http://api.site.example/api/feed/feedback.jspx?body=%s&email=%s&phone=%s&name=%s";
	/**
	 * Three string slots, then productId as %d, so the last argument must be an integer type.
	 */
	public static String getFeedsUrl = "http://support.example/apis/feedback/getFeeds?uid=%s&ssid=%s&id=%s&productId=%d";
	public static String upFeedbackUrl = "http://support.example/apis/feedback/upFeedback";
	public static String getFeedsTypeUrl = "http://support.example/apis/feedback/getFeeds?dataType=2&type=2&uid=%s&ssid=%s&id=%s&productId=%d";
	public static String markFeedbackUrl = "http://support.example/apis/feedback/mark?id=%s&productId=%d";
	public static String uploadHeadPicUrl = "http://" + mcHost
			+ "/apis/user/uploadHeadPic.jspx";
	public static String videoRecomsUrl = "http://api.site.example/apis/video/videoRecoms.jspx?page=%d&pageSize=%d";
	public static String videoCatasUrl = "http://api.site.example/apis/video/videoCatas.jspx?page=%d&pageSize=%d";
	public static String videosUrl = "http://api.site.example/apis/video/videos.jspx?cataid=%s&page=%d&pageSize=%d";
	public static String videoVoUrl = "http://api.site.example/apis/video/videoVo.jspx?dxid=%s";
	public static String searchVideosUrl = "http://api.site.example/apis/video/searchVideos.jspx?sw=%s&page=%d&pageSize=%d";
	public static String microVideosByDownloadUrl = "http://api.site.example/apis/microVideo/microVideosByDownload.jspx?page=%d&pageSize=%d";
	public static String microVideosByScanUrl = "http://api.site.example/apis/microVideo/microVideosByScan.jspx?page=%d&pageSize=%d";
	/**
	 * cataid is sent empty; only page and pageSize are format slots.
	 */
	public static String microVideosUrl = "http://api.site.example/apis/microVideo/microVideos.jspx?cataid=&page=%d&pageSize=%d";
	/**
	 * Two strings joined by a comma into the single location parameter.
	 */
	public static String schoolsLocateUrl = "http://api.site.example/apis/unit/schools4Locate.jspx?location=%s,%s";
	public static String messageMenusUrl = "http://" + mcHost
			+ "/apis/message/menus.jspx";
	/**
	 * Unlike messageListUrl, areaid, unitid and time are %d here, so callers must pass numbers for
	 * them.
	 */
	public static String messageListPagedUrl = "http://"
			+ mcHost
			+ "/apis/message/messageList.jspx?cpage=%d&cataid=%d&clientid=%s&areaid=%d&unitid=%d&uid=%s&time=%d";
	public static String messageDetailClientUrl = "http://" + mcHost
			+ "/apis/message/messageDetail.jspx?id=%d&clientid=%s&receiver=%s";
	public static String readReceiptsMsgUrl = "http://" + mcHost
			+ "/apis/message/readReceipts.jspx?clientid=%s&receiver=%s&msgids=%s";
	/**
	 * Seven slots: clientid string, then time, cataid and typeid as integers, then areaid, unitid
	 * and uid as strings.
	 */
	public static String unreadCountTypeUrl = "http://" + mcHost
			+ "/apis/message/unreadCount.jspx?clientid=%s&time=%d&cataid=%d&typeid=%d&areaid=%s&unitid=%s&uid=%s";
	public static String rssChannelItemListUrl = "http://" + mcHost
			+ "/apis/rss/rssChannelItemList.jspx?uuid=%s&page=%d";
	public static String rssChannelItemInfoUrl = "http://" + mcHost
			+ "/apis/rss/rssChannelItemInfo.jspx?id=%s";
	public static String rssChannelItemInfoSiteUrl = "http://" + mcHost
			+ "/apis/rss/rssChannelItemInfo.jspx?siteID=%s&id=%s";
	public static String npDetailContentUrl = "http://api.site.example/apis/newspaper/getDetailContent.jspx?dxid=%s&id=%s&noContent=true";
	public static String npDetailJsonUrl = "http://" + newspaperHost
			+ "/views/specific/mobilejson/searchnpdetailjson.jsp?dxNumber=%s&d=%s&unitid=%s&uid=%s";
	public static String searchAudiosUrl = "http://" + mainHost
			+ "/api/ird/searchAudios.jspx?audioName=%s&cpage=%d";

	/**
	 * Fills the same request as userLoginUrl, but uses mcHost's value at call time. For example,
	 * areaId 3 and schoolId 12 give "areaid=3&schoolid=12", followed by the encoded username and
	 * password.
	 */
	public static String buildLoginUrl(int areaId, int schoolId,
			String username, String password) {
		return formatUrl(
				"http://%s/apis/user/userLogin.jspx?areaid=%d&schoolid=%d&userType=0&username=%s&password=%s",
				mcHost, areaId, schoolId, StringUtils.encode(username), StringUtils.encode(password));
	}

	/**
	 * Builds the push registration request. opacCode is normalised before formatting, while
	 * areaId, schoolId and token are inserted unchanged; a null token becomes the text "null"
	 * through %s.
	 */
	public static String buildAddClientUrl(String areaId, String schoolId,
			String opacCode, String token) {
		// guest accounts are registered without an OPAC code
		if (opacCode == null)
			opacCode = "";
		// The comparison is case sensitive, so "guest" is cleared but "Guest" is sent as it is.
		if (opacCode.equals("guest"))
			opacCode = "";
		// ProductConfig.productId fills a %d slot, so it must be an integer type, or String.format
		// throws IllegalFormatConversionException.
		return formatUrl(
				"http://%s/apis/push/xinAddClient.jspx?productId=%d&areaId=%s&schoolId=%s&opacCode=%s"
						+ "&token=%s&clientType=3", mcHost, ProductConfig.productId, areaId,
				schoolId, opacCode, token);
	}

	/**
	 * Clears null and "guest" opacCode values in the same order as buildAddClientUrl, so for the
	 * same inputs both requests carry the same opacCode.
	 */
	public static String buildCancelClientUrl(String areaId, String schoolId,
			String opacCode, String token) {
		if (opacCode == null)
			opacCode = "";
		if (opacCode.equals("guest"))
			opacCode = "";
		// Uses the same parameter order as the add request, with xinCancelClient as the only path
		// difference.
		return formatUrl(
				"http://%s/apis/push/xinCancelClient.jspx?productId=%d&areaId=%s&schoolId=%s&opacCode=%s"
						+ "&token=%s&clientType=3", mcHost, ProductConfig.productId,
				areaId, schoolId, opacCode, token);
	}

	/**
	 * Every builder here sends its template through this one method. A template with more slots
	 * than arguments throws MissingFormatArgumentException, and extra arguments are ignored.
	 */
	private static String formatUrl(String url, Object... params) {
		return String.format(url, params);
	}
}
