package com.sylevo.sdk.net.service;

import android.text.TextUtils;

import com.sylevo.TlSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * The domain lists of BaseService. Every list starts with the `domain` of the SDK's settings file
 * (SDKParams), so that one setting points every domain at the SDK server.
 * Without that setting, each list holds its built-in domain.
 */
public class DomainFactory {

    private final String domain;

    public DomainFactory() {
        domain = TlSdk.getInstance().getSDKParams().getDomain();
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
