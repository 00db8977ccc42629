/*
 * Reads the SDK's configuration from TlSdk's metadata bundle once, at construction, and keeps the
 * values in fields. The app id, app key and channel id are also written into static BaseInfo
 * fields, so building an instance changes shared global state. The typed readers catch any
 * exception and fall back to 0, false or an empty string. The transfer type is derived lazily from
 * a metadata flag.
 */
package com.sylevo.bean;

import android.text.TextUtils;

import com.sylevo.TlSdk;
import com.sylevo.sdk.net.status.BaseInfo;

public class MetaDataBean {

    private String gAppId;
    private String gAppKey;
    private String gWXAppId;
    private String gQQAppId;
    private String gChannelId = "1";
    private int jrttAppId = -1;
    private boolean mMediaSwitchId;
    private String transferType;
    private String oneKeyAppId;
    private String oneKeyAppKey;

    public MetaDataBean() {
        init();
    }

    private void init() {
        int channelId = getInt("SYLEVO_CHANNELID");
        // A missing or zero channel id falls back to 1, so the value is never "0": metadata 25
        // gives "25", absent gives "1".
        BaseInfo.gChannelId = this.gChannelId = "" + (channelId == 0 ? 1 : channelId);
        int appId = getInt("SYLEVO_GAME_ID");
        // No fallback here: an absent game id becomes "0".
        BaseInfo.gAppId = this.gAppId = String.valueOf(appId);
        BaseInfo.gAppKey = this.gAppKey = getString("SYLEVO_APP_KEY");
        this.gWXAppId = getString("SYLEVO_WXAPPID");
        this.gQQAppId = getString("SYLEVO_QQAPPID");
        this.mMediaSwitchId = getBoolean("SYLEVO_MEDIA_SWITCH_ID");
        // Overwrites the -1 field default; a missing key gives 0, which hasJrttAppId reports as
        // absent.
        this.jrttAppId = getInt("SYLEVO_JRTT_APPIID");
        this.oneKeyAppId = getString("SYLEVO_ONEKEY_APPID");
        this.oneKeyAppKey = getString("SYLEVO_ONEKEY_KEY");
    }

    private int getInt(String key) {
        int value = 0;
        try {
            value = TlSdk.getInstance()
                    .getMetaData()
                    .getInt(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    private boolean getBoolean(String key) {
        boolean value = false;
        try {
            value = TlSdk.getInstance()
                    .getMetaData()
                    .getBoolean(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Null, empty or failing lookups all return "", so these string fields never hold null.
     */
    private String getString(String key) {
        try {
            String value = TlSdk.getInstance()
                    .getMetaData()
                    .getString(key);
            if (TextUtils.isEmpty(value))
                return "";
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getgAppId() {
        return gAppId;
    }

    public String getgAppKey() {
        return gAppKey;
    }

    public String getgWXAppId() {
        return gWXAppId;
    }

    public String getgQQAppId() {
        return gQQAppId;
    }

    public String getgChannelId() {
        return gChannelId;
    }

    public int getJrttAppId() {
        return jrttAppId;
    }

    public boolean hasJrttAppId() {
        return jrttAppId != 0;
    }


    public boolean isMediaSwitchId() {
        return mMediaSwitchId;
    }

    public String getOneKeyLoginAppId() {
        return oneKeyAppId;
    }

    public String getOneKeyLoginAppKey() {
        return oneKeyAppKey;
    }

    /**
     * Computed on the first call from isTransferPackage and then cached, "1" when the flag is set
     * and "0" otherwise; later changes to the flag are not seen.
     */
    public String getTransferType() {
        if (TextUtils.isEmpty(transferType)) {
            if (isTransferPackage()) {
                transferType = "1";
            } else {
                transferType = "0";
            }
        }
        return transferType;
    }

    public boolean isTransferPackage() {
        return TlSdk.getInstance()
                .getMetaData().getBoolean("SYLEVO_LOGIN_TRANSFER_PACKAGE");
    }
}
