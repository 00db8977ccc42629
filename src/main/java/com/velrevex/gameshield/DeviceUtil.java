/*
 * Builds and caches a per-install device identifier, preferring a stored value, then a Wi-Fi MAC
 * address, then the Android ID, with random fallbacks. Every lookup reads through the static
 * context, so setContext must run before getUniqueDeviceId or getRandomUDID. The chosen id is kept
 * in the static uuid field and saved to a private SharedPreferences file. Later calls in the same
 * process return the cached value, and later processes reload the saved one. Each of the three MAC
 * readers returns a fixed default string on failure, which the filter rejects so that the next
 * source is tried.
 */
package com.velrevex.gameshield;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.UUID;

public class DeviceUtil {
    /**
     * Serves as both the SharedPreferences file name and the key inside that file.
     */
    private static final String KEY_UDID = "KEY_UDID";

    /**
     * In-memory cache shared by getUniqueDeviceId and getRandomUDID; once it is set,
     * getUniqueDeviceId stops consulting storage for the rest of this process.
     */
    private static String uuid = null;

    private static Context context = null;

    private static final String ALPHANUMERIC = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    /**
     * Draws each character uniformly from the 62-symbol alphabet with SecureRandom, so a length of
     * 32 gives about 190 bits of randomness. A length of zero skips the loop and yields "10000"; a
     * negative length fails in the StringBuilder constructor.
     */
    public static String generateCheckCodeWithLength(int len) {
        SecureRandom rnd = new SecureRandom();
        StringBuilder codeBuilder = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            int randomIndex = rnd.nextInt(ALPHANUMERIC.length());
            codeBuilder.append(ALPHANUMERIC.charAt(randomIndex));
        }
        if (codeBuilder.toString().isEmpty()) {
            return "10000";
        } else {
            return codeBuilder.toString();
        }
    }

    /**
     * Returns the raw setting, or null for the one value singled out below, which makes
     * getUniqueDeviceId fall through to its next source.
     */
    private static String getAndroidID() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if ("9774d56d682e549c".equals(androidId)) {
            // This value is treated as an invalid Android ID
            return null;
        }
        return androidId;
    }

    /**
     * Returns the same fixed text on every call, so in getUniqueDeviceId this step ends the chain
     * whenever the MAC and Android ID are both missing.
     */
    private static String getDeviceId() {
        return "android_id";
    }

    /**
     * Scans interfaces in enumeration order and returns the first non-loopback address on an up
     * interface whose text has no colon, which skips IPv6. Returns null when no address qualifies
     * or listing the interfaces fails.
     */
    private static InetAddress getInetAddress(){
        try{
            for(Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();networkInterfaces.hasMoreElements();){
                NetworkInterface intf = networkInterfaces.nextElement();
                if (!intf.isUp()) {
                    continue;
                }
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress enumIpAddress = enumIpAddr.nextElement();
                    if (!enumIpAddress.isLoopbackAddress()) {
                        String ipAddress = enumIpAddress.getHostAddress();
                        // for getting IPV4 format
                        if (null != ipAddress && ipAddress.indexOf(':') < 0) {
                            return enumIpAddress;
                        }
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null when nothing has been saved yet.
     */
    private static String getLocalDeviceId() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_UDID, Context.MODE_PRIVATE);
        if (sharedPreferences != null)
            return sharedPreferences.getString(KEY_UDID, null);
        return null;
    }

    /**
     * Tries three readers in order and accepts the first result that is non-empty and not the
     * shared default; null means all three failed.
     */
    private static String getMacAddress() {
        String addr = getMacAddressByNetworkInterface();
        if (isAddressNotInExcepts(addr)) {
            return addr;
        }
        addr = getMacAddressByInetAddress();
        if (isAddressNotInExcepts(addr)) {
            return addr;
        }
        addr = getMacAddressByWifiInfo();
        if (isAddressNotInExcepts(addr)) {
            return addr;
        }
        return null;
    }

    /**
     * Resolves the interface that owns the IPv4 address from getInetAddress and formats its
     * hardware bytes as two-digit lowercase hex pairs joined by colons, so bytes 0A,FF give
     * "0a:ff". A missing address or any exception leaves the default.
     */
    private static String getMacAddressByInetAddress() {
        String strMacAddr = "02:00:00:00:00:00";
        try{
            InetAddress inetAddress = getInetAddress();
            if(null == inetAddress) {
                return strMacAddr;
            }
            NetworkInterface intf = NetworkInterface.getByInetAddress(inetAddress);
            if(null != intf) {
                byte[] arrayMacInBytes = intf.getHardwareAddress();
                if(null != arrayMacInBytes && arrayMacInBytes.length > 0) {
                    StringBuilder builderMac = new StringBuilder();
                    for (byte b : arrayMacInBytes) {
                        builderMac.append(String.format("%02x:", b));
                    }
                    // Drops the trailing colon left by the loop.
                    strMacAddr = builderMac.substring(0, builderMac.length() - 1);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return strMacAddr;
    }

    /*
      * 获取MAC地址
     */
    private static String getMacAddressByNetworkInterface() {
        // Only the interface named wlan0, compared case-insensitively, is read; the loop stops at
        // the first one with a non-empty hardware address.
        String strMacAddr = "02:00:00:00:00:00";
        try{
            for(Enumeration<NetworkInterface> enumerationNi = NetworkInterface.getNetworkInterfaces();
                enumerationNi.hasMoreElements();) {
                NetworkInterface networkInterface = enumerationNi.nextElement();
                if(null == networkInterface) {
                    continue;
                }
                if(networkInterface.getName().equalsIgnoreCase("wlan0")) {
                    byte[] arrayMacInBytes = networkInterface.getHardwareAddress();
                    if(null != arrayMacInBytes && arrayMacInBytes.length > 0) {
                        StringBuilder builderMac = new StringBuilder();
                        for (byte b : arrayMacInBytes) {
                            builderMac.append(String.format("%02x:", b));
                        }
                        strMacAddr = builderMac.substring(0, builderMac.length() - 1);
                        break;
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return strMacAddr;
    }

    /**
     * Works like the reader above but uses Integer.toHexString on the unsigned byte, which drops
     * leading zeros: bytes 0A,FF give "a:ff" rather than "0a:ff". A wlan0 with no hardware address
     * yields "", which isAddressNotInExcepts rejects. Exceptions are swallowed and give the
     * default.
     */
    private static String getMacAddressByWifiInfo() {
        try {
            List all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (Object nif : all) {
                NetworkInterface intf = (NetworkInterface) nif;
                if (!intf.getName().equalsIgnoreCase("wlan0"))
                    continue;
                byte[] mac = intf.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder buf = new StringBuilder();
                for (byte aMac : mac) {
                    buf.append(Integer.toHexString(aMac & 0xFF)).append(":");
                }
                if (buf.length() > 0)
                    buf.deleteCharAt(buf.length() - 1);

                return buf.toString();
            }
        } catch (Exception e) {
        }
        return "02:00:00:00:00:00";
    }

    private static String getNewUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * Replaces both the stored id and the cached id with a fresh 32-character random code,
     * discarding whatever getUniqueDeviceId chose before.
     */
    public static String getRandomUDID() {
        String id = generateCheckCodeWithLength(32);
        if (!TextUtils.isEmpty(id)) {
            saveDeviceId(id);
        }
        uuid = id;
        return uuid;
    }

    /**
     * Resolution order is the cached field, the stored preference, the MAC, the Android ID, the
     * fixed text and a random UUID. Whatever is picked is saved, so the hardware sources are read
     * only until a value has been stored.
     */
    public static String getUniqueDeviceId() {
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }

        String deviceId = getLocalDeviceId();
        if (!TextUtils.isEmpty(deviceId)) {
            uuid = deviceId;
            return uuid;
        }

        try {
            deviceId = getMacAddress();
            if (TextUtils.isEmpty(deviceId))
                deviceId = getAndroidID();
            if (TextUtils.isEmpty(deviceId))
                deviceId = getDeviceId();
        } catch (Exception ignored) {
        }
        // getDeviceId never returns empty text, so a random UUID is used only when an exception
        // inside the try leaves deviceId empty.
        if (TextUtils.isEmpty(deviceId))
            deviceId = getNewUUID();
        if (!TextUtils.isEmpty(deviceId)) {
            saveDeviceId(deviceId);
        }
        uuid = deviceId;
        return uuid;
    }

    /**
     * With no excepts, only the fixed default address is rejected; when excepts are given, only
     * exact matches to them are rejected and the default passes. Null or empty input is always
     * rejected.
     */
    private static boolean isAddressNotInExcepts(String addr, String... excepts) {
        if (TextUtils.isEmpty(addr)) {
            return false;
        }
        if (excepts == null || excepts.length == 0) {
            return !"02:00:00:00:00:00".equals(addr);
        }
        for (String filter : excepts) {
            if (addr.equals(filter)) {
                return false;
            }
        }
        return true;
    }

    /**
     * apply commits to disk in the background; getUniqueDeviceId reads the uuid field first, so it
     * does not depend on that write finishing.
     */
    private static void saveDeviceId(String deviceId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_UDID, Context.MODE_PRIVATE);
        if (sharedPreferences != null)
            sharedPreferences.edit().putString(KEY_UDID, deviceId).apply();
    }

    /**
     * Keeps the application context rather than the caller's, and must run before any id method,
     * since each one dereferences context.
     */
    public static void setContext(Context context) {
        DeviceUtil.context = context.getApplicationContext();
    }
}
