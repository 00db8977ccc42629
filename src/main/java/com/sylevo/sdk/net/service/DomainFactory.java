package com.sylevo.sdk.net.service;

import android.content.Context;
import android.text.TextUtils;

import com.sylevo.TlSdk;
import com.sylevo.sdk.log.Logger;
import com.sylevo.sdk.net.status.BaseInfo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The domain lists of BaseService. Every list starts with the `domain` of the SDK's settings file
 * (assets/sylevo_params.properties), so that one setting points every domain at the SDK server.
 * Without that setting, each list holds its built-in domain.
 */
public class DomainFactory {

    private static final String PARAMS_FILE = "sylevo_params.properties";
    private static final String KEY_DOMAIN = "domain";

    private final String domain;

    public DomainFactory() {
        domain = readDomain();
    }

    private static String readDomain() {
        Context context = TlSdk.getInstance().application != null ? TlSdk.getInstance().application : BaseInfo.gContext;
        if (context == null) {
            return "";
        }
        Properties properties = new Properties();
        try {
            InputStream in = context.getAssets().open(PARAMS_FILE);
            try {
                properties.load(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Logger.e("DomainFactory: " + e.getMessage());
        }
        String value = properties.getProperty(KEY_DOMAIN, "").trim();
        // "http://127.0.0.1:18090/" and "http://127.0.0.1:18090" name the same server.
        while (value.endsWith("/")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }

    private List<String> domains(String builtIn) {
        List<String> list = new ArrayList<>();
        list.add(TextUtils.isEmpty(domain) ? builtIn : domain);
        return list;
    }

    public List<String> getFaces() {
        return domains(BaseService.COMMON_DOMAIN_FACE);
    }

    public List<String> getPoster() {
        return domains(BaseService.COMMON_DOMAIN_POSTER);
    }

    public List<String> getAdnotify() {
        return domains(BaseService.COMMON_DOMAIN_ADNOTIFY);
    }

    public List<String> getBdlogss() {
        return domains(BaseService.COMMON_DOMAIN_BDLOGS);
    }

    public List<String> getImages() {
        return domains(BaseService.COMMON_DOMAIN_IMAGE);
    }

    public List<String> getIPV4() {
        return domains(BaseService.COMMON_DOMAIN_IPV4);
    }

    public List<String> getIPV6() {
        return domains(BaseService.COMMON_DOMAIN_IPV6);
    }
}
