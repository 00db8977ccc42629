/*
 * Builds the HTTP endpoint URLs the SDK calls, grouped by host: face, poster, adnotify, bdlogs,
 * image, ipv4 and ipv6. Each host starts as a built-in default and is replaced by the first entry
 * of its list when initDomain runs, with the lists filled from a DomainFactory. URL getters join
 * the current host with a fixed path at call time, so they use the factory hosts only once
 * initDomain has run. Most getters pass the result through addTraceId, which tags it with one
 * trace id made when the class loads; addRequestId instead tags a URL with a fresh id on every
 * call.
 */
package com.sylevo.sdk.net.service;

import android.text.TextUtils;

import com.sylevo.sdk.log.Logger;
import com.sylevo.sdk.net.net.HttpUtility;
import com.sylevo.sdk.net.status.BaseInfo;
import com.sylevo.sdk.net.utilss.MD5;

import java.util.ArrayList;
import java.util.Random;

public class BaseService extends HttpUtility {

	/**
	 * Log path, used by getURL_ERRORLOG on the face host.
	 */
	public static final String LogPHP = "/mpsw/log.php";

// 域名地址区域

	private static final String TAG = "BaseService";
	/**
	 * Null until initDomain runs; the list getters read from it only while their list is empty.
	 */
	private static DomainFactory domainFactory;
	static String trace_id = "";

	static {
		// Runs once when the class loads, before the domain fields below are assigned; the id is
		// the MD5 of the app key as it stands at that moment, the time in milliseconds and a
		// random int from 0 to 65534, and every trace-tagged URL shares it.
		long time = System.currentTimeMillis();
		final int RANDOM_NUMBER_MAX_VALUE = 65535;
		trace_id = MD5.getMD5String(BaseInfo.gAppKey + time + new Random().nextInt(RANDOM_NUMBER_MAX_VALUE));
	}

	/**
	 * 手游应用域名
	 */
	public static String COMMON_DOMAIN_FACE = "https://face.sdkhost-one.example";

	/**
	 * Poster域名
	 */
	public static String COMMON_DOMAIN_POSTER = "https://poster.sdkhost-two.example";

	/**
	 * 安卓独立广告域名
	 */
	public static String COMMON_DOMAIN_ADNOTIFY = "https://adnotify.sdkhost-two.example";

	/**
	 * BDlog域名
	 */
	public static String COMMON_DOMAIN_BDLOGS = "https://bdlogs.sdkhost-two.example";

	/**
	 * 手游SDK图片域名
	 */
	public static String COMMON_DOMAIN_IMAGE = "https://image.sdkhost-two.example";

	/**
	 * ipv4获取地址
	 */
	public static String COMMON_DOMAIN_IPV4 = "https://getipaddrv4.sdkhost-two.example";

	/**
	 * ipv6获取地址
	 */

	public static String COMMON_DOMAIN_IPV6 = "https://getipaddrv6.sdkhost-two.example";

	/**
	 * One cached host list per domain field; each starts empty, is filled only while empty, and
	 * its first element becomes the matching COMMON_DOMAIN_ value.
	 */
	public static ArrayList<String> COMMON_DOMAIN_FACES = new ArrayList<>();
	public static ArrayList<String> COMMON_DOMAIN_POSTERS = new ArrayList<>();
	public static ArrayList<String> COMMON_DOMAIN_ADNOTIFYS = new ArrayList<>();

	public static ArrayList<String> COMMON_DOMAIN_BDLOGSS = new ArrayList<>();
	public static ArrayList<String> COMMON_DOMAIN_IMAGES = new ArrayList<>();
	public static ArrayList<String> COMMON_DOMAIN_IPV4S = new ArrayList<>();
	public static ArrayList<String> COMMON_DOMAIN_IPV6S = new ArrayList<>();
	/**
	 * 初始化域名
	 */
	public static void initDomain() {
		Logger.i(TAG, "initDomain: domainInit");

		// A new factory is made on each call, but lists already filled keep their entries, so a
		// repeated call reassigns the same first hosts; get(0) throws IndexOutOfBoundsException if
		// the factory yields an empty list.
		domainFactory = new DomainFactory();
		COMMON_DOMAIN_FACE = getDOMAIN_FACES().get(0);
		COMMON_DOMAIN_ADNOTIFY = getDOMAIN_ADNOTIFYS().get(0);
		COMMON_DOMAIN_POSTER = getDOMAIN_POSTERS().get(0);
		COMMON_DOMAIN_IMAGE = getDOMAIN_IMAGES().get(0);
		COMMON_DOMAIN_BDLOGS = getDOMAIN_BDLOGSS().get(0);
		COMMON_DOMAIN_IPV4 = getDOMAIN_IPV4S().get(0);
		COMMON_DOMAIN_IPV6 = getDOMAIN_IPV6S().get(0);
	}

	public static ArrayList<String> getDOMAIN_FACES() {
		// Fills from the factory only when the list is empty, so entries are never added twice;
		// called before initDomain with an empty list, domainFactory is still null and this throws
		// NullPointerException.
		if (COMMON_DOMAIN_FACES == null || COMMON_DOMAIN_FACES.size() == 0) {
			COMMON_DOMAIN_FACES.addAll(domainFactory.getFaces());
		}
		return COMMON_DOMAIN_FACES;
	}

	/**
	 * Same fill-once rule as getDOMAIN_FACES, for the poster hosts.
	 */
	public static ArrayList<String> getDOMAIN_POSTERS() {
		if (COMMON_DOMAIN_POSTERS == null || COMMON_DOMAIN_POSTERS.size() == 0) {
			COMMON_DOMAIN_POSTERS.addAll(domainFactory.getPoster());
		}
		return COMMON_DOMAIN_POSTERS;
	}

	public static ArrayList<String> getDOMAIN_ADNOTIFYS() {
		if (COMMON_DOMAIN_ADNOTIFYS == null || COMMON_DOMAIN_ADNOTIFYS.size() == 0) {
			COMMON_DOMAIN_ADNOTIFYS.addAll(domainFactory.getAdnotify());
		}
		return COMMON_DOMAIN_ADNOTIFYS;
	}

	public static ArrayList<String> getDOMAIN_BDLOGSS() {
		if (COMMON_DOMAIN_BDLOGSS == null || COMMON_DOMAIN_BDLOGSS.size() == 0) {
			COMMON_DOMAIN_BDLOGSS.addAll(domainFactory.getBdlogss());
		}
		return COMMON_DOMAIN_BDLOGSS;
	}

	public static ArrayList<String> getDOMAIN_IMAGES() {
		if (COMMON_DOMAIN_IMAGES == null || COMMON_DOMAIN_IMAGES.size() == 0) {
			COMMON_DOMAIN_IMAGES.addAll(domainFactory.getImages());
		}
		return COMMON_DOMAIN_IMAGES;
	}

	public static ArrayList<String> getDOMAIN_IPV4S() {
		if (COMMON_DOMAIN_IPV4S == null || COMMON_DOMAIN_IPV4S.size() == 0) {
			COMMON_DOMAIN_IPV4S.addAll(domainFactory.getIPV4());
		}
		return COMMON_DOMAIN_IPV4S;
	}

	public static ArrayList<String> getDOMAIN_IPV6S() {
		if (COMMON_DOMAIN_IPV6S == null || COMMON_DOMAIN_IPV6S.size() == 0) {
			COMMON_DOMAIN_IPV6S.addAll(domainFactory.getIPV6());
		}
		return COMMON_DOMAIN_IPV6S;
	}

	/**
	 * 获取备用域名
	 * 
	 * @return
	 */
	public static String getURL_DOMAIN() {
		return addTraceId(COMMON_DOMAIN_FACE + "/h_g/");
	}

	/**
	 * 地址请求
	 */
	public static String getURL_ADDRESSES() {
		return addTraceId(COMMON_DOMAIN_FACE + "/mpsw/index.php");
	}

	/**
	 * 支付
	 */

	public static String getURL_PAY() {
		return addTraceId(COMMON_DOMAIN_FACE + "/mpsw/pm.php");
	}

	public static String getURL_PAY_CHANGE() {
		return addTraceId(COMMON_DOMAIN_FACE + "/mpsw/p_change.php");
	}

	/**
	 * 登录
	 */
	public static String getURL_LOGIN() {
		return addTraceId(COMMON_DOMAIN_FACE + "/mpsw/lyZt.php");
	}

	/**
	 * 统计
	 */
	public static String getURL_TJ() {
		return addTraceId(COMMON_DOMAIN_POSTER + "/face/tj.php");
	}

	/**
	 * 第三方登录地址
	 */
	public static String getTHIRD_LOGIN() {
		// The path already holds "?", so addTraceId appends "&trace_id=" here instead of
		// "?trace_id=".
		return addTraceId(COMMON_DOMAIN_FACE + "/api/index.php?c=Third&a=login");
	}

	/**
	 * SDK用户信息上报接口
	 */
	public static String getURL_REPORT() {
		return addTraceId(COMMON_DOMAIN_POSTER + "/face/andUserInfo.php");
	}

	/**
	 * 捕获异常数据上传接口
	 */
	public static String getURL_CRASH() {
		return addTraceId(COMMON_DOMAIN_FACE + "/mpsw/sdkErrorLog.php");
	}

	/**
	 * 出错误日志上传接口
	 */
	public static String getURL_ERRORLOG() {
		return addTraceId(COMMON_DOMAIN_FACE + LogPHP);
	}

	public static String getURL_TOUTIAOREPORT_SUC() {// 头条上报成功接口
		return addTraceId(COMMON_DOMAIN_ADNOTIFY + "/mvc/web/index.php?r=TouTiao/success-log");
	}

	public static String getSDK_UP_DATA_TOUTIAO() {// 头条支付上报接口
		return addTraceId(COMMON_DOMAIN_ADNOTIFY + "/mvc/web/index.php?r=TouTiao/report-rule");
	}

	public static String getURL_GDTREPORT_SUC() {// 广点通上报成功接口
		return addTraceId(COMMON_DOMAIN_ADNOTIFY + "/mvc/web/index.php?r=gdt/success-report");
	}

	public static String getSDK_UP_DATA_GDT() {// 广点通支付上报接口
		return addTraceId(COMMON_DOMAIN_ADNOTIFY + "/mvc/web/index.php?r=gdt/pay");
	}

	public static String getURL_EMULATOR() {// 模拟器上传接口
		return addTraceId(COMMON_DOMAIN_BDLOGS + "/sdk/up_log");
	}

	public static String getURL_EVENT_TRACE() {// 统计点上传接口
		return addTraceId(COMMON_DOMAIN_BDLOGS + "/sdk/event_trace");
	}

	public static String getSDK_UP_REGISTER_DATA_UC() {// UC注册上报接口
		return addTraceId(COMMON_DOMAIN_ADNOTIFY + "/mvc/web/index.php?r=UcSdk/register");
	}

	public static String getSDK_UP_PAY_DATA_UC() {// UC支付上报接口
		return addTraceId(COMMON_DOMAIN_ADNOTIFY + "/mvc/web/index.php?r=UcSdk/purchase");
	}

	public static String getURL_UCREPORT_SUC() {// UC上报成功接口
		// Same gdt/success-report path as the GDT, Baidu and Kuaishou success getters.
		return addTraceId(COMMON_DOMAIN_ADNOTIFY + "/mvc/web/index.php?r=gdt/success-report");
	}

	public static String getURL_APPINFO() {// 第三方APP收集接口
		return addTraceId(getScanAppsUrl());
	}

	/**
	 * Returns the bdlogs URL with no trace id; getURL_APPINFO adds it.
	 */
	public static String getScanAppsUrl() {
		return COMMON_DOMAIN_BDLOGS + "/sdk/up_log/info";
	}

	// 百度
	public static String getSDK_UP_REGISTER_DATA_BD() {// 百度注册上报接口
		return addTraceId(COMMON_DOMAIN_ADNOTIFY + "/mvc/web/index.php?r=BaiDuSdk/register");
	}

	public static String getSDK_UP_PAY_DATA_BD() {// 百度支付上报接口
		return addTraceId(COMMON_DOMAIN_ADNOTIFY + "/mvc/web/index.php?r=BaiDuSdk/purchase");
	}

	public static String getURL_BDREPORT_SUC() {// 百度上报成功接口
		return addTraceId(COMMON_DOMAIN_ADNOTIFY + "/mvc/web/index.php?r=gdt/success-report");
	}

	// 快手广告

	public static String getSDK_UP_REGISTER_DATA_KS() {// 快手注册上报接口
		return addTraceId(COMMON_DOMAIN_ADNOTIFY + "/mvc/web/index.php?r=Sdk/register");
	}

	public static String getSDK_UP_PAY_DATA_KS() {// 快手支付上报接口
		return addTraceId(COMMON_DOMAIN_ADNOTIFY + "/mvc/web/index.php?r=Sdk/purchase");
	}

	public static String getURL_KSREPORT_SUC() {// 快手上报成功接口
		return addTraceId(COMMON_DOMAIN_ADNOTIFY + "/mvc/web/index.php?r=gdt/success-report");
	}

	/**
	 * Evaluated once at class load, after COMMON_DOMAIN_ADNOTIFY gets its default, so it keeps the
	 * default host even after initDomain changes the field, and it carries no trace_id; callers
	 * append their content after "content=".
	 */
	public static final String URL_SM_PAY = BaseService.COMMON_DOMAIN_ADNOTIFY + "/mvc/web/index.php?r=qr_code/generate&content=";

	public static String getURL_MSG_URL() {// 获取消息接口
		return addTraceId(COMMON_DOMAIN_FACE + "/api/index.php?c=Custom&a=getMessage");
	}

	/**
	 * 添加traceId到Url
	 * 
	 * @param url
	 * @return
	 */
	public static String addTraceId(String url) {
		// Null or empty input is returned unchanged. A URL already containing "trace_id" anywhere
		// is left as is, so repeated calls add it at most once.
		if (!TextUtils.isEmpty(url)) {
			StringBuilder sb = new StringBuilder(url);
			if (!url.contains("trace_id")) {
				// Chooses the separator: "a.php" becomes "a.php?trace_id=X", while
				// "index.php?c=Third" becomes "index.php?c=Third&trace_id=X".
				if (url.contains("?")) {
					sb.append("&trace_id=" + trace_id);
				} else {
					sb.append("?trace_id=" + trace_id);
				}
			}
			url = sb.toString();
		}
		return url;
	}

	/**
	 * 添加RequestId到Url
	 * 
	 * @param url
	 * @return
	 */
	public static String addRequestId(String url) {
		if (!TextUtils.isEmpty(url)) {
			// Unlike trace_id, a new id is made on each call from the app key, the time and a
			// random int below 65535; it is computed even when the URL already has a request_id
			// and is then dropped.
			long time = System.currentTimeMillis();
			StringBuilder sb = new StringBuilder(url);
			final int RANDOM_NUMBER_MAX_VALUE = 65535;
			String request_id = MD5.getMD5String(BaseInfo.gAppKey + time + new Random().nextInt(RANDOM_NUMBER_MAX_VALUE));
			// Matches the substring "request_id" anywhere and picks "?" or "&" by the same rule as
			// addTraceId.
			if (!url.contains("request_id")) {
				if (url.contains("?")) {
					sb.append("&request_id=");
					sb.append(request_id);
				} else {
					sb.append("?request_id=");
					sb.append(request_id);
				}
			}
			url = sb.toString();
		}
		return url;
	}

	/**
	 * Returns the same value for as long as the class stays loaded.
	 */
	public static String getTrace_id() {
		return trace_id;
	}

	/**
	 * Reads the adnotify host at call time, like the other report getters.
	 */
	public static String getMediaReportUrl() {
		return addTraceId(COMMON_DOMAIN_ADNOTIFY + "/mvc/web/index.php?r=Sdk/report-rule");
	}

	public static String getMediaReportSuccUrl() {
		return addTraceId(COMMON_DOMAIN_ADNOTIFY + "/mvc/web/index.php?r=Sdk/success-log");
	}
}
