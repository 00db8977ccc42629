/*
 * Holds SDK-wide settings behind one eagerly created instance. It combines a lazily created
 * metadata bean, preferences read through SPUtils, and BaseInfo static fields read on every call,
 * so results track whatever BaseInfo holds at that moment.
 */
package com.sylevo.manager;

import android.text.TextUtils;

import com.sylevo.TlSdk;
import com.sylevo.bean.MetaDataBean;
import com.sylevo.sdk.model.LoginIntConfig;
import com.sylevo.sdk.net.status.BaseInfo;
import com.sylevo.sdk.utils.CommonUtils;
import com.sylevo.sdk.utils.SPUtils;

public class ConfigManager {
    private static ConfigManager instance = new ConfigManager();
    /**
     * Volatile so the double-checked creation in getMetaDataBean hands other threads a fully built
     * bean.
     */
    private volatile MetaDataBean mMetaDataBean;
    private LoginIntConfig loginIntConfig;

    public static ConfigManager getInstance() {
        return instance;
    }

    public MetaDataBean getMetaDataBean() {
        if (mMetaDataBean == null) {
            synchronized (this) {
                // The second check inside the lock stops two racing threads from each creating a
                // bean.
                if (mMetaDataBean == null) {
                    mMetaDataBean = new MetaDataBean();
                }
            }
        }
        return mMetaDataBean;
    }


    public boolean isAutoLogin(boolean defaultValue) {
        // The Object result is cast to boolean, so any value stored under isautologin must be a
        // Boolean.
        return (boolean) SPUtils.get(TlSdk.getInstance().getApplication(), "isautologin", defaultValue);
    }

    public String getPlatform() {
        return BaseInfo.gChannelId;
    }

    /**
     * A non-empty manifest URL wins while SYLEVO_LOCAL_AGREEMENTURL is true, its default.
     * Otherwise the server value is used, falling back to the manifest value, which may be empty.
     */
    public String getAgreementUrl() {

        boolean isLocal = CommonUtils.getBooleanFromMateData("SYLEVO_LOCAL_AGREEMENTURL", true);
        String metaDataUrl = CommonUtils.getStringFromMateData(TlSdk.getInstance().getApplication(), "SYLEVO_AGREEMENTURL");
        if (isLocal && !TextUtils.isEmpty(metaDataUrl)) {
            return metaDataUrl;
        } else {
            if (!TextUtils.isEmpty(BaseInfo.agreement_url)) {
                return BaseInfo.agreement_url;
            } else {
                return metaDataUrl;
            }
        }
    }

    public boolean canNormalReg() {
        // Only the exact value 1 enables normal registration; any other number disables it.
        return (BaseInfo.can_normal_reg == 1);
    }

    public String getUserPhone() {
        // Returns null until a login result with info exists, so callers must handle null.
        if (BaseInfo.loginReturn != null && BaseInfo.loginReturn.getInfo() != null) {
            return BaseInfo.loginReturn.getInfo().getPhone();
        } else {
            return null;
        }
    }

    public void setLoginIntConfig(LoginIntConfig loginIntConfig) {
        this.loginIntConfig = loginIntConfig;
    }

    public LoginIntConfig getLoginIntConfig() {
        return loginIntConfig;
    }


}
