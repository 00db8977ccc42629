/*
 * Builds a POST request. It gathers a set of common SDK and device parameters plus caller
 * parameters, stamps the URL with request_id (and trace_id when set through url()), and on build()
 * serialises the parameters. Plain requests get form text; encrypted ones get JSON that is
 * encrypted and sent as "special_info". The result is packed into a ParamsBus and wrapped in a
 * PostFormRequest. The params map is created lazily by initCommonParams on the first add call or
 * on build, so calling params() beforehand replaces the common set entirely. The requestId is
 * taken from a request_id already in the URL or from the one addRequestId generates.
 */
package com.sylevo.sdk.net.http;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.sylevo.TlSdk;
import com.sylevo.manager.ConfigManager;
import com.sylevo.sdk.Okhttp.HttpActionParams;
import com.sylevo.sdk.net.service.BaseService;
import com.sylevo.sdk.net.status.BaseInfo;
import com.sylevo.sdk.net.utilss.MD5;
import com.sylevo.sdk.utils.CommonUtils;
import com.sylevo.sdk.utils.GetSingInfoUtils;
import com.sylevo.sdk.utils.HardWareUtils;
import com.sylevo.sdk.utils.MobileInfoUtil;
import com.sylevo.sdk.utils.SPUtils;
import com.sylevo.sdk.utils.SystemUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PostFormBuilder extends HttpRequestBuilder {

    private boolean showLog;
    private List<FileInput> files = new ArrayList<FileInput>();
    private ParamsBus paramsBus;//  请求参数实体类
    private String mParameters;//  请求参数
    private String msg = "加载中...";
    /**
     * Seconds value captured by initCommonParams; useCommMd5keyToSign reuses it, so any
     * replacement sign matches the "time" parameter sent.
     */
    long time = 0L;

    public PostFormBuilder(String url) {
        // An existing request_id is recorded first; addRequestId then adds a new one only when the
        // URL has none. These constructors do not add trace_id, unlike url().
        separateRequestId(url);
        this.url = addRequestId(url);
    }

    public PostFormBuilder() {
    }

    public PostFormBuilder(String url, boolean isEncrypt) {
        separateRequestId(url);
        this.url = addRequestId(url);
        this.isEncrypt = isEncrypt;
    }

    public PostFormBuilder showLog(boolean showLog){
        this.showLog = showLog;
        return this;
    }

    public PostFormBuilder enableEncrypt(boolean enableEncrypt) {
        isEncrypt = enableEncrypt;
        return this;
    }

    @Override
    public PostFormBuilder url(String url) {
        separateRequestId(url);
        // Unlike the constructors, url() also appends a trace_id.
        this.url = addTraceId(addRequestId(url));
        return this;
    }

    @Override
    public PostFormBuilder addMapParams(Map<String, String> params) {
        if (this.params == null) {
            initCommonParams();
        }
        this.params.putAll(params);
        return this;
    }

    @Override
    public PostFormBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public PostFormBuilder params(Map<String, String> params) {
        // Assigns the caller's map as is. Before any add call this means initCommonParams never
        // runs, so no common fields or sign are sent. After one, the common set is discarded.
        this.params = params;
        return this;
    }

    @Override
    public HttpRequestBuilder addDo(String _do) {
        if (this.params == null) {
            initCommonParams();
        }
        // An empty or null value is ignored; Callback.onAfter later reads "do" as the API type for
        // logs and error messages.
        if (!TextUtils.isEmpty(_do))
            this.params.put("do", _do);
        return this;
    }

    /**
     * 初始化公共参数
     */
    private void initCommonParams() {
        Context context = BaseInfo.gContext;
        // Falls back to the SDK application when no global context has been set.
        if (BaseInfo.gContext == null) context = TlSdk.getInstance().application;
        String appid = BaseInfo.gAppId;
        String key = BaseInfo.gAppKey;

        //1970到当前的毫秒数除以1000
        time = System.currentTimeMillis() / 1000;

        // The sign is the MD5 of the app key followed by the seconds value; for example, key "k"
        // and time 100 hash "k100".
        String signString = key + time;
        String sign = MD5.getMD5String(signString);

        // IdentityHashMap compares keys by reference. A repeated string literal is the same
        // instance and replaces the earlier entry, but an equal key built at runtime, for example
        // from a caller's map, becomes a second entry with the same name.
        params = new IdentityHashMap<>();

        //添加公共参数
        //1.公共key参数
        params.put("time", time + "");
        params.put("sign", sign);
        params.put("os", "android");
        // This is read separately from "time", so it need not equal time × 1000.
        params.put("millisecond", String.valueOf(System.currentTimeMillis()));
        params.put("appid", appid);

        params.put("agent_id", CommonUtils.getAgentId(context));
        params.put("site_id", CommonUtils.getSiteId(context));
        params.put("pack_agent_id", CommonUtils.getPackageAgentId(context));
        params.put("pack_site_id", CommonUtils.getPackageSiteId(context));
        params.put("game_version_code", CommonUtils.getVersionCode(context) + "");
        params.put("app_version", CommonUtils.getVersionName(context));
        params.put("version", CommonUtils.getSdkVersionCode());
        params.put("sdk_version", CommonUtils.getSdkVersion());
        params.put("sdk_version_code", CommonUtils.getSdkVersionCode());
        params.put("devicebrand", SystemUtil.getDeviceBrand());
        params.put("model", SystemUtil.getSystemModel());
        params.put("system_version", SystemUtil.getSystemVersion());
        params.put("mnos", SystemUtil.getNetwordType(context) + "");
        params.put("mtype", BaseInfo.gChannelId);//渠道
        params.put("uuid", CommonUtils.getDeviceParams(context));
        params.put("oaid", BaseInfo.gOAId);
        params.put("media", TlSdk.getInstance().getSDKParams().getMedia());
        params.put("ipv4", BaseInfo.ipv4);
        params.put("ipv6", BaseInfo.ipv6);
        // This value is refreshed by Callback.onAfter whenever a successful response carries a
        // session id.
        params.put("phpsessid", BaseInfo.tempPhpsessid);
        params.put("transfer_type", ConfigManager.getInstance().getMetaDataBean().getTransferType());//传输配置


        //增加签名等信息
        params.put("signatureMD5", GetSingInfoUtils.signatureMD5(context));
        params.put("signatureSHA1", GetSingInfoUtils.signatureSHA1(context));
        params.put("signatureSHA256", GetSingInfoUtils.signatureSHA256(context));

        //上报设备基础信息
        params.put("cpu", HardWareUtils.getCPU());
        params.put("memory", MobileInfoUtil.getRamTotalMemory());//总运行内存
        params.put("remain_memory", MobileInfoUtil.getRamAvailableMemory(context));//剩余运行内存
        params.put("cpu_name", MobileInfoUtil.getCpuHardWare());
        params.put("cpu_max_frequency", MobileInfoUtil.getCpuMaxFrep());
        params.put("cpu_count", MobileInfoUtil.getCpuCores() + "");
        params.put("disk_size", MobileInfoUtil.getRomTotalMemory());//总内部存储
        params.put("remain_disk_size", MobileInfoUtil.getRomAvailableMemory());//剩余内部存储
        params.put("resolution",MobileInfoUtil.getScreenResolution(context));
        params.put("p_name",TlSdk.getInstance().application.getPackageName());//获取app包名
        params.put("s_info",BaseInfo.gDes);

        // Ensures the key is always present, as an empty string when no media site id is set.
        if(!TextUtils.isEmpty(BaseInfo.media_site_id)) params.put("media_site_id",BaseInfo.media_site_id);
        else params.put("media_site_id","");

        // is_no_auth is "0" only when the stored FIRST preference equals "first"; any other stored
        // value, or none, gives "1".
        String first = (String)SPUtils.get(context, "FIRST", "");
        String no_auth = "1";
        if(!TextUtils.isEmpty(first) && first.equals("first")){
            no_auth = "0";
        }
        params.put("is_no_auth", no_auth);

        // User fields are added only while the SDK holds a user.
        if(TlSdk.getInstance().getUser() != null) {
            params.put("user_id", TlSdk.getInstance().getUserId());
            params.put("user_name", TlSdk.getInstance().getUserName());
        }
    }


    @Override
    public HttpRequestBuilder addParams(Map<String, String> params) {
        if (this.params == null) {
            initCommonParams();
        }
        // Because of identity keys, a caller key equal to a common key but held in a different
        // String instance adds a second entry instead of replacing the first.
        this.params.putAll(params);
        return this;
    }

    public HttpRequestBuilder overWrite(String key, String value) {
        if (this.params == null) {
            initCommonParams();
        }
        // Under identity semantics, remove only drops an entry whose key is this same String
        // instance, so an equal key held in another instance stays alongside the new one.
        this.params.remove(key);
        this.params.put(key, value);
        return this;
    }

    public PostFormBuilder useCommMd5keyToSign() {
        if (this.params == null) {
            initCommonParams();
        }
        // Replaces the sign with an MD5 over a fixed key and the same "time" value; "sign" is an
        // interned literal, so put overwrites the entry from initCommonParams.
        String md5 = MD5.getMD5String("YOUR_COMM_MD5_KEY" + time);
        params.put("sign", md5);
        return this;
    }

    @Override
    public PostFormBuilder addParams(String key, String val) {
        if (this.params == null) {
            initCommonParams();
        }
        // Pairs with an empty or null key or value are dropped silently.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(val))
            this.params.put(key, val);
        return this;
    }

    //  设置请求连接方式
    public PostFormBuilder connectType(String connectType){
        this.connectType = connectType;
        return this;
    }

    //设置是否是注册异常前的回调并且设置了异常回调
    public PostFormBuilder isCrashCallback(Activity activity,boolean isCrashCallback){
        this.mActivity = activity;
        this.isCrashCallback = isCrashCallback;
        return this;
    }

    @Override
    public PostFormBuilder headers(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    @Override
    public PostFormBuilder addHeader(String key, String val) {
        if (this.headers == null) {
            // Headers use identity keys too, so the same header name can be added more than once
            // as separate entries.
            headers = new IdentityHashMap<>();
        }
        headers.put(key, val);
        return this;
    }

    @Override
    public RequestCall build() {
        // Ensures the common parameters exist even when no add call preceded build.
        if (this.params == null) {
            initCommonParams();
        }

        //解析加密
        if(isEncrypt){
            //jsonString
            mParameters =  appendParamsToJson(params);
        }else {
            // Plain requests send url-encoded form text; the url argument is passed but not read
            // by appendParams.
            mParameters = appendParams(url, params);
        }

        paramsBus = new ParamsBus();
        paramsBus.setUrl(url);
        paramsBus.setmActivity(mActivity);
        paramsBus.setTag(tag);
        paramsBus.setRequestId(requestId);
        paramsBus.setParams(params);
        paramsBus.setHeaders(headers);
        paramsBus.setConnectType(connectType);
        paramsBus.setIsCrashCallback(isCrashCallback);
        paramsBus.setShowprogressDia(isShowprogressDia);
        paramsBus.setDiaMsg(msg);

        // Encryption runs after the bus is filled because the bus is passed to it. The whole JSON
        // then travels as the single special_info field, and the bus's mParameters is set only
        // afterwards.
        if(isEncrypt) mParameters = "special_info=" + ASEUtil.ASEencrypt(mParameters,paramsBus);

        paramsBus.setmParameters(mParameters);


        // Sent as a POST through the HttpActionParams method constant.
        return new PostFormRequest(paramsBus,files)
                .setMethod(HttpActionParams.PostMethod).build();
    }

    private String appendParamsToJson(Map<String, String> param) {
        JSONObject jsonObject = new JSONObject();
        // Keys whose put fails are skipped after the stack trace prints. With identity duplicates,
        // the later value for a name overwrites the earlier one in the JSON.
        for (String key : param.keySet()) {
            try {
                jsonObject.put(key, param.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject.toString();
    }

    /**
     * Values are URL-encoded as UTF-8. Example: {a=1, b=x y} gives "a=1&b=x%20y", and an empty or
     * null map gives "".
     */
    private String appendParams(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                sb.append(key).append("=").append(Uri.encode(params.get(key))).append("&");
            }
        }
        // 去掉末尾的 "&"
        if (sb.length() > 0) {
            // Drops the trailing "&" left by the loop.
            sb = sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }

    @Override
    public HttpRequestBuilder isShowprogressDia(Activity mActivity,boolean showprogressDia) {
        this.isShowprogressDia = showprogressDia;
        this.mActivity = mActivity;
        return this;
    }

    @Override
    public HttpRequestBuilder isShowprogressDia(Activity mActivity,boolean showprogressDia,String msg) {
        this.isShowprogressDia = showprogressDia;
        this.mActivity = mActivity;
        this.msg = msg;
        return this;
    }

    /**
     * Appends request_id, the MD5 of the app key, the current milliseconds and a random number,
     * using "&" when the URL already has "?" and "?" otherwise. requestId is updated only when an
     * id is added. An empty or null URL is returned unchanged.
     */
    public String addRequestId(String url){
        if(!TextUtils.isEmpty(url)) {
            long timestamp = System.currentTimeMillis();
            StringBuilder sb = new StringBuilder(url);
            Random ran = new Random();
            int randomNumber = ran.nextInt(65535);//0~65534 的随机数
            String sign = MD5.getMD5String(BaseInfo.gAppKey + timestamp  + randomNumber);

            if(!url.contains("request_id")) {
                if (url.contains("?")) {
                    sb.append("&");
                    sb.append("request_id=");
                    sb.append(sign);
                } else {
                    sb.append("?");
                    sb.append("request_id=");
                    sb.append(sign);
                }
                requestId = sign;
            }

            url = sb.toString();
        }

        return url;
    }

    /**
     * Appends the trace_id from BaseService unless the URL already contains "trace_id", choosing
     * "&" or "?" the same way addRequestId does.
     */
    public String addTraceId(String url){
        String trace_id = "";
        if(!TextUtils.isEmpty(url)) {
            StringBuilder sb = new StringBuilder(url);
            if(!url.contains("trace_id")) {
                if (url.contains("?")) {
                    trace_id = "&" + "trace_id=" + BaseService.getTrace_id();
                    sb.append(trace_id);
                } else {
                    trace_id = "?" + "trace_id=" + BaseService.getTrace_id();
                    sb.append(trace_id);
                }
            }
            url = sb.toString();
        }

        return url;
    }

    private void separateRequestId(String url){
        // The URL must contain "request_id=" followed by the value. For
        // "h/p?a=1&request_id=abc&b=2", splitting on "request_id=" leaves "abc&b=2", and splitting
        // that on "&" yields "abc".
        if(url.contains("request_id")) {
            this.requestId = url.split("request_id=")[1].split("&")[0];
        }
    }

    /**
     * One file part of a form: the field key, the file name to send and the file itself.
     */
    public static class FileInput {
        public String key;
        public String filename;
        public File file;

        public FileInput(String name, String filename, File file) {
            this.key = name;
            this.filename = filename;
            this.file = file;
        }

    }

}
