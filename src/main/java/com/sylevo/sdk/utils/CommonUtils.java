/*
 * Static helpers for the SDK: agent and site ids, device and app info, manifest meta-data reads,
 * and file, network and dialog utilities. Agent and site ids are built in layers.
 * getAgentId/getSiteId first take the id bundled in assets. When EnvironmentUtils reports read and
 * write access, they read the same-named file under EnvironmentUtils.getOutDir, or create that
 * file holding the bundled id. Results are cached in static fields. An empty cached value counts
 * as not loaded, so it is fetched again on the next call.
 */
package com.sylevo.sdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.sylevo.TlSdk;
import com.sylevo.sdk.log.Logger;
import com.sylevo.sdk.net.status.BaseInfo;
import com.sylevo.sdk.net.utilss.json.JsonSerializer;
import com.sylevo.sdk.net.utilss.reflection.ReflectionUtils;
import com.sylevo.sdk.net.utilss.reflection.TypeDiscoverInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class CommonUtils {

    private static final String TAG = "CommonFunctionUtils";

    /**
     * Time in ms of the last click isFastDoubleClick accepted; it starts at 0, so the first call
     * is normally accepted.
     */
    private static long mLastClickTime;
    /**
     * mOut* hold ids resolved through the external file and package* hold ids read from assets;
     * each stays empty until its getter fills it.
     */
    private static String mOutSiteId, mOutAgentId, packageSiteId, packageAgentId;
    /**
     * Empty means not yet obtained; getImei and getDeviceParams return the cached value once it is
     * non-empty.
     */
    private static String imei = "";
    private static String uuid = "";

    // 双击处理
    public static boolean isFastDoubleClick(long time) {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - mLastClickTime;
        // Only an accepted click moves mLastClickTime. Example with time 500 and last click at
        // 1000: a call at 1300 returns true and leaves 1000, and a call at 1600 returns false and
        // stores 1600.
        if (timeD >= time) {
            mLastClickTime = currentTime;
            return false;
        }

        return true;
    }

    /**
     * These asset names are also used as the external file names in getOutId.
     */
    private static final String agentFileName = "sylevoGameConfig.ini";
    private static final String siteFileName = "sylevoGamePlace.ini";

    /**
     * 读取包内代理id，如果没有设置则返回默认id
     */
    public static String getPackageAgentId(Context context) {

        // The cache test is isEmpty, so an asset whose content trims to empty is read again on
        // every call.
        if (!TextUtils.isEmpty(packageAgentId)) {
            return packageAgentId;
        }

        // readAssetId never returns null, so the trim below cannot fail.
        packageAgentId = readAssetId(context, agentFileName);

        packageAgentId = packageAgentId.trim();

        return packageAgentId;
    }

    /**
     * 读取包内站点id，如果没有设置则返回默认id
     */
    public static String getPackageSiteId(Context context) {

        if (!TextUtils.isEmpty(packageSiteId)) {
            return packageSiteId;
        }

        packageSiteId = readAssetId(context, siteFileName);

        packageSiteId = packageSiteId.trim();

        return packageSiteId;
    }

    /**
     * Sizes the buffer from available() and does a single read, then decodes it as UTF-8. The
     * content is returned untrimmed; callers trim it. If the asset can't be opened or read, the
     * fixed id "100000" is returned.
     */
    private static String readAssetId(Context context, String fileName) {
        try {
            InputStream inputStream = context.getAssets().open(fileName);
            int bytes = inputStream.available();
            byte[] buff = new byte[bytes];
            inputStream.read(buff);
            inputStream.close();
            return new String(buff, StandardCharsets.UTF_8);
        } catch (IOException e) {
            Logger.i(e.getMessage());
        }
        return "100000";
    }

    public static String getSiteId(Context activity) {
        // already loaded, just return
        if (!TextUtils.isEmpty(mOutSiteId)) {
            return mOutSiteId;
        }
        // not loaded, get default from assets package
        String defaultSiteId = getPackageSiteId(activity);
        // if can not read/write from/to sdcard, return package site_id directly
        if (!EnvironmentUtils.isReadAndWrite(activity)) {
            // mOutSiteId stays unset on this path, so a later call after the permission is granted
            // still reaches the external file.
            return defaultSiteId;
        }
        // if can read/write from/to sdcard, try to get out site id
        String outSiteId = getOutId(activity, defaultSiteId, siteFileName);
        // trimId also strips inner spaces, so an external file holding " 10 02\n" yields "1002".
        outSiteId = trimId(outSiteId);
        mOutSiteId = outSiteId;

        return mOutSiteId;
    }

    public static String getAgentId(Context activity) {
        // already loaded, just return
        if (!TextUtils.isEmpty(mOutAgentId)) {
            return mOutAgentId;
        }
        // not loaded, get default from assets package
        String defaultAgentId = getPackageAgentId(activity);
        // if can not read/write from/to sdcard, return package agent id
        // directly
        if (!EnvironmentUtils.isReadAndWrite(activity)) {
            // As with the site id, mOutAgentId is not cached here, so permission is checked again
            // on the next call.
            return defaultAgentId;
        }
        // if can read/write from/to sdcard, try to get out agent id
        String outAgentId = getOutId(activity, defaultAgentId, agentFileName);
        outAgentId = trimId(outAgentId);
        mOutAgentId = outAgentId;

        return mOutAgentId;
    }

    /**
     * 获取外部 agent/site
     */
    private static String getOutId(Context activity, String defaultId, String fileName) {
        // getOutDir gives the shared external directory when storage access is granted, otherwise
        // the app-specific one; fileName is appended to it as is.
        String path = EnvironmentUtils.getOutDir(activity, "sylevo", true);
        String filePath = path + fileName;
        Logger.i(TAG, "getOutId:filePath= " + filePath);

        File file = new File(filePath);

        // The default survives a failed read. When the file is missing, it is written with the
        // default so that later runs read the same value.
        String id = defaultId;
        if (fileExists(file)) {
            // 文件存在，读文件
            try {
                id = readFileContent(file);
            } catch (IOException ex) {
                Logger.i("读取文件异常 : " + ex.getMessage());
            }
        } else {
            // 文件不存在，创建目录，创建文件
            handleFileCreation(file, defaultId);
        }
        return id;
    }

    /**
     * 删除空格
     */
    private static String trimId(String id) {
        // Trims surrounding whitespace, then removes every remaining space character (not tabs).
        // Example: "  10 02\n" becomes "10 02", then "1002".
        String rtn = id;
        rtn = rtn.trim();
        rtn = rtn.replaceAll(" +", "");
        return rtn;
    }

    /**
     * 文件是否存在
     */
    private static boolean fileExists(File file) {
        return file.exists();
    }

    /**
     * 读取文件中的内容
     */
    private static String readFileContent(File file) throws IOException {
        // Same single read sized by available() as readAssetId; decoded as UTF-8 and returned
        // untrimmed.
        InputStream instream = new FileInputStream(file);
        int bytes = instream.available();
        byte[] buff = new byte[bytes];
        instream.read(buff);
        instream.close();
        return new String(buff, StandardCharsets.UTF_8);
    }

    /**
     * 创建目录，创建文件，写内容
     */
    public static void handleFileCreation(File file, String id) {
        // Writes only when the file does not exist yet, so an existing id file is never
        // overwritten. The id is written in the platform default charset. Every failure is logged
        // and swallowed, so getOutId still returns its default.
        FileOutputStream out;
        try {

            // 创建目录
            File parent = file.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
            // 创建文件并写内容
            if (!file.exists()) {
                file.createNewFile();
                out = new FileOutputStream(file);
                out.write(id.getBytes());
                out.flush();
                out.close();
            }

        } catch (Exception e) {
            Logger.i("创建目录异常或创建文件异常或写文件异常 : " + e.getMessage());
        }
    }

    /**
     * @param serializedTypeInfo 包含类型信息的json
     * @param data               json数据
     */
    public static Object jsonToObject(TypeDiscoverInfo serializedTypeInfo, String data) throws Exception {

        // The string is first parsed by JsonSerializer into a generic structure, then
        // ReflectionUtils builds a typed object from it as described by serializedTypeInfo; any
        // parsing or building exception reaches the caller.
        return ReflectionUtils.buildStrongTypeObject(serializedTypeInfo, new JsonSerializer().deSerialize(data));
    }


    public static int getAPIVersion(Activity mContext) {
        // The argument is ignored; this is the API level of the running device.
        return Build.VERSION.SDK_INT;
    }

    public static int getVersionCode(Context ctx) {

        PackageManager pm = ctx.getPackageManager();
        PackageInfo pi;
        // Stays 0 when the package lookup fails.
        int versionCode = 0;

        try {
            pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    public static String getDeviceParams(Context mContext) {
        // Once built, the value is never recomputed, even if the device id part came out empty.
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        Logger.i("uuid is null, go get it");
        // Only the system-service lookup and ANDROID_ID use this fallback; the permission check
        // below still uses mContext.
        Context context = mContext == null ? TlSdk.getInstance().application : mContext;

        TelephonyManager mTm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // If ANDROID_ID is null, the concatenation below turns it into the text "null".
        uuid = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String deviceId = "";
        try {
            // The device id is read on API 23–28 only with READ_PHONE_STATE granted and below 23
            // without a runtime check; from API 29 on it is left empty. Any exception leaves it
            // empty.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    deviceId = mTm.getDeviceId();
                } else {
                    Logger.i("attempt to get imei, but permission disallowed");
                }
            } else if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                deviceId = mTm.getDeviceId();
            } else {
                Logger.i("it is above or equal android 10 , can't get imei");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.i("excepiton rised when getting imei");
        }
        // Result is "<ANDROID_ID>-<device id>". Example: ANDROID_ID "abc" on API 30 gives "abc-".
        uuid += ("-" + deviceId);
        return uuid;
    }

    public static String getImei(Context mContext) {
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        // The TelephonyManager comes from BaseInfo.gContext or the SDK application, while the
        // permission is checked against mContext.
        Context context = BaseInfo.gContext == null ? TlSdk.getInstance().application : BaseInfo.gContext;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            if (ActivityCompat.checkSelfPermission(mContext, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                imei = tm.getDeviceId();
            } else {
                Logger.i("imei can't get because permission isn't allowed");
            }
        } catch (Exception ex) {
            Logger.i("excepiton rised when getting imei");
            ex.printStackTrace();
        }
        // The literal text "null" is cleared. A null from getDeviceId stays null and is returned,
        // and because isEmpty(null) is true, the next call queries again.
        if ("null".equals(imei)) {
            imei = "";
        }
        return imei;
    }

    public static String getVersionName(Context ctx) {
        PackageManager pm = ctx.getPackageManager();
        PackageInfo pi;
        String versionName = "";
        try {
            pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (NameNotFoundException e) {
            Logger.e(TAG, "Can not find this application, really strange." + e.toString());
            // When the package can't be found, the fixed revision text is returned instead of a
            // version name.
            versionName = "$Revision: df3d962eabe7 $";
        }
        return versionName;
    }

    public static String getSdkVersion() {
        // Fixed SDK version; getSdkVersionCode gives the same digits without dots.
        return "3.1.0";
    }

    public static String getSdkVersionCode() {
        return "310";
    }


    /**
     * 获取去掉点号的应用版本名
     *
     * @return String
     */
    public static String getVersionInt(Context ctx) {
        // Returned unchanged if the package lookup fails, so the result is not always digits.
        String versionName = "$Revision: df3d962eabe7 $";
        PackageManager pm = ctx.getPackageManager();
        PackageInfo pi;

        try {
            pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            versionName = pi.versionName;
            // Example: "1.2.3" becomes "123".
            versionName = versionName.replace(".", "");
        } catch (NameNotFoundException e) {
            Logger.e(TAG, "Can not find this application, really strange." + e.toString());
        }
        return versionName;
    }

    public static String getAppVersionName() {
        return getVersionName(TlSdk.getInstance().getApplication());
    }

    public static String getAppName(Context ctx) {
        // "" when the package lookup fails; getAppIcon returns null in that case.
        String appName = "";
        PackageManager packageManager = ctx.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
            appName = packageInfo.applicationInfo.loadLabel(ctx.getPackageManager()).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    public static Drawable getAppIcon(Context ctx) {
        Drawable appIcon = null;
        PackageManager packageManager = ctx.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
            appIcon = packageInfo.applicationInfo.loadIcon(ctx.getPackageManager());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appIcon;
    }

    public static boolean isNetWorkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when there is an active network and it reports itself available.
        return activeNetworkInfo != null && activeNetworkInfo.isAvailable();
    }

    public static long getIPAdress(Context context) {
        long ipAdress;
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wInfo = wm.getConnectionInfo();
        ipAdress = wInfo.getIpAddress();
        // 0 means no Wi-Fi address; it is replaced by 1001, so callers never receive 0.
        if (ipAdress == 0) {
            ipAdress = 1001;
        }
        return ipAdress;
    }

    /**
     * 获取登陆控制字段
     */
    public static String getControlType(Context context) {
        AssetManager assetManager = context.getAssets();

        // The default is kept when the asset can't be read; the asset content is returned
        // untrimmed.
        String result = "login,logout";
        try {
            InputStream inputStream = assetManager.open("sylevoCtrlType.ini");
            int bytes = inputStream.available();
            byte[] buff = new byte[bytes];
            inputStream.read(buff);
            inputStream.close();
            result = new String(buff, StandardCharsets.UTF_8);
        } catch (IOException e) {
            result = "login,logout";
        }
        return result;
    }

    public static String getStringIPAdress(Context context) {
        long ipAdress = getIPAdress(context);
        // Formats the Wi-Fi int with the lowest byte first. Example: 0x0100A8C0 gives 192.168.0.1.
        return (ipAdress & 0xFF) + "." + ((ipAdress >> 8) & 0xFF) + "."
                + ((ipAdress >> 16) & 0xFF) + "." + (ipAdress >> 24 & 0xFF);
    }

    public static long ip2int(String ip) {
        String[] items = ip.split("\\.");
        return Long.valueOf(items[0]) << 24
                | Long.valueOf(items[1]) << 16 | Long.valueOf(items[2])
                << 8 | Long.valueOf(items[3]);

    }

    public static void install(File file, Context activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-activity context start the installer; the read grant lets the
        // installer open the content uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // From API 24 a file: uri may not leave the app, so the file goes through the SDK's
        // FileProvider.
        intent.setDataAndType(EnvironmentUtils.isSdkVersion(Build.VERSION_CODES.N) ? FileProvider.getUriForFile(activity,
                        activity.getPackageName() + ".sylevo.fileProvider", file) : Uri.fromFile(file),
                "application/vnd.android.package-archive");
        // The authority must match a FileProvider declared in the manifest under
        // "<package>.sylevo.fileProvider", or getUriForFile throws.
        activity.startActivity(intent);

    }

    public static String getPhoneDisplay(Context activity) {
        try {
            DisplayMetrics metric = new DisplayMetrics();
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metric);
            int width = metric.widthPixels; // 屏幕宽度（像素）
            int height = metric.heightPixels; // 屏幕高度（像素）
            // Height comes first. Example: a 1080-wide, 1920-tall screen gives "1920*1080"; any
            // exception gives "Unknown".
            return String.valueOf(height) + "*" + String.valueOf(width);
        } catch (Exception e) {
            e.printStackTrace();
            return "Unknown";
        }

    }

    /**
     * 取消对话框显示
     */
    public static void cancelDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 简单方式删除文件夹下面的所有文件
     */
    public static void deleteDir(String path) {
        File dir = new File(path);
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            return;
        }
        // An empty directory is deleted at once. Otherwise each child directory is emptied
        // recursively, each child is then deleted, and finally the directory itself.
        if (dir.listFiles().length == 0) {
            dir.delete();
        } else {
            File[] file = dir.listFiles();
            int length = dir.listFiles().length;
            for (int i = 0; i < length; i++) {
                if (file[i].isDirectory()) {
                    deleteDir(file[i].getAbsolutePath());
                }
                file[i].delete();
            }
            dir.delete();
        }
    }

    /**
     * Unlike deleteDir, the directory at path is kept and only its contents are removed.
     */
    public static void deleteSubFile(String path) {
        File dir = new File(path);
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            return;
        }

        File[] files = dir.listFiles();
        for (File file : files) {
            if (file.isDirectory()) {
                deleteDir(file.getAbsolutePath());
            } else {
                file.delete();
            }
        }
    }

    public static void exitApp(Context context) {

        // Above API 7 the home screen is started first so it shows once System.exit ends the
        // process.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(home);
            System.exit(0);

        } else {// android 2.1
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            am.restartPackage(context.getPackageName());
        }

    }


    public static boolean isAppInstalled(Context context, String packagename) {
        if (context == null) {
            return false;
        }

        PackageInfo packageInfo = null;

        try {
            // Only whether the lookup succeeds matters; the returned info is not used.
            packageInfo = context.getPackageManager().getPackageInfo(packagename, PackageManager.GET_GIDS);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }

        return packageInfo != null;
    }


    /**
     * 通过包名获取app名称
     *
     * @return return null while uninstall
     */
    public static String getAppNameFromPackage(Context context, String packageName) {
        String name = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
            name = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    public static String getRequestData(Map<String, String> params, String mEncode) {
        // Builds "key=value&..." in map iteration order; values are URL-encoded with mEncode and
        // keys are not. Example: {a="x y", b="1"} with UTF-8 gives "a=x+y&b=1". An empty map makes
        // deleteCharAt(-1) throw, which is caught, so "" is returned. A null value stops the loop,
        // and the text built so far, still ending in "&", is returned.
        StringBuffer stringBuffer = new StringBuffer();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                stringBuffer.append(entry.getKey())
                        .append("=")
                        .append(URLEncoder.encode(entry.getValue(), mEncode))
                        .append("&");
            }
            stringBuffer.deleteCharAt(stringBuffer.length() - 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return stringBuffer.toString();

    }

    /**
     * 判断SIM卡是否就绪
     */
    public static boolean readSIMCard(Activity context) {

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int simState = tm.getSimState();
        boolean isSIMCardAvailable = false;
        // Only SIM_STATE_READY yields true; every other state, including ones not listed, leaves
        // false.
        switch (simState) {
            case TelephonyManager.SIM_STATE_ABSENT:
                isSIMCardAvailable = false;
                break;
            case TelephonyManager.SIM_STATE_UNKNOWN:
                isSIMCardAvailable = false;
                break;
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                isSIMCardAvailable = false;
                break;
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                isSIMCardAvailable = false;
                break;
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                isSIMCardAvailable = false;
                break;
            case TelephonyManager.SIM_STATE_READY:
                isSIMCardAvailable = true;
                break;
        }
        return isSIMCardAvailable;


    }

    public static String getStringResId(String name) {
        try {
            Application application = TlSdk.getInstance().application;
            int id = RUtils.addRInfo("string", name);
            // An id of 0 means no string resource was resolved; then, or after any exception, ""
            // is returned.
            if (id != 0) {
                return application.getString(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 判断是否安装了微信
     */
    public static boolean isInstalledTencent() {
        // Checks one fixed package name against the SDK application's package manager.
        return isAppInstalled(TlSdk.getInstance().application, "com.tencent.mm");
    }

    /**
     * Instance method, so it needs a CommonUtils object. The dialog is not cancelable, so only its
     * button closes it.
     */
    public void netDialog(Activity con, String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(con);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setNegativeButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        builder.setCancelable(false);
        builder.create().show();
    }

    public static int getIntFromMateData(Context context, String key, int defaultValue) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            // Three outcomes: the stored int, or defaultValue if the key is absent; -1 when the
            // app has no meta-data at all; 0 when the lookup throws.
            if (bundle != null) {
                return bundle.getInt(key, defaultValue);
            }
            return -1;
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getLongFromMateData(Context context, String key) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            // Bundle.getLong returns 0 when the stored value is not a Long. Missing meta-data
            // gives -1, and an exception gives 0.
            if (null != bundle) {
                return bundle.getLong(key, 0);
            }
            return -1;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getStringFromMateData(Context context, String key) {
        String defaultValue = "";
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            if (bundle != null && bundle.get(key) != null) {
                // Any value type is converted to text, so an integer 123 gives "123" and a boolean
                // gives "true"/"false". A missing key, empty text or failure gives "".
                String result = "" + bundle.get(key);
                if (!TextUtils.isEmpty(result)) {
                    return result;
                }
            }
        } catch (Exception e) {
            return defaultValue;
        }
        return defaultValue;
    }


    public static boolean getBooleanFromMateData(Context context, String key) {
        // Defaults to false when the key is absent.
        return getBooleanFromMateData(context, key, false);
    }

    public static boolean getBooleanFromMateData(String key, boolean defValue) {
        String value = getStringFromMateData(TlSdk.getInstance().application, key);
        // Only the exact text "true" or "false" decides directly. An empty value falls back to the
        // typed read with defValue, and any other text, such as "yes", returns defValue.
        if (TextUtils.equals("true", value)) {
            return true;
        } else if (TextUtils.equals("false", value)) {
            return false;
        }
        if (TextUtils.isEmpty(value)) {
            return getBooleanFromMateData(TlSdk.getInstance().application, key, defValue);
        }
        return defValue;
    }

    public static boolean getBooleanFromMateData(Context context, String key, boolean defaultValue) {
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            // When the app has no meta-data, the result is false rather than defaultValue;
            // getBoolean returns defaultValue for a non-Boolean value.
            return (null != bundle) ? bundle.getBoolean(key, defaultValue) : false;
        } catch (Exception e) {
            Log.i(TAG, "getBooleanFromMateData:key= " + key);
            return false;
        }
    }

    public static Object getObjectFromMateData(Context context, String key) {
        PackageManager pm = context.getPackageManager();
        Object obj = null;
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            if (null != bundle) {
                // Returns the raw meta-data value or null when it is missing or the lookup fails.
                obj = bundle.get(key);
            }

        } catch (Exception e) {
            return null;
        }
        return obj;
    }

    public static Drawable loadImageFrom(final Context context, final String urlPath) {
        Drawable drawable = null;
        if (TextUtils.isEmpty(urlPath)) {
            return null;
        }
        String fileName = "";
        if (urlPath.length() != 0) {
            // The cache file name is the text after the last '/'. Example: "x/img/a.png" gives
            // "a.png" in the cache directory.
            fileName = urlPath.substring(urlPath.lastIndexOf('/') + 1);
        }

        File file = new File(context.getCacheDir(), fileName);
        if (file.exists() && file.isDirectory()) {
            drawable = Drawable.createFromPath(file.toString());
        } else {
            FileOutputStream fos;
            try {
                // Downloads byte by byte into the cache file, overwriting it, then decodes it. Any
                // failure leaves the drawable null and may leave a partial file.
                fos = new FileOutputStream(file);
                URL url = new URL(urlPath);
                InputStream is = url.openStream();
                int c = is.read();
                while (c != -1) {
                    fos.write(c);
                    c = is.read();
                }
                fos.close();
                is.close();
                drawable = Drawable.createFromPath(file.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return drawable;
    }
}
