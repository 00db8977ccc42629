/*
 * Lazily builds one IThirdSdk by reflection from a fixed class name and caches it in a static
 * field, falling back to an implementation whose methods do nothing.
 */
package com.sylevo.third;

import com.sylevo.PayParams;
import com.sylevo.UserExtraData;
import com.sylevo.sdk.log.Logger;

/**
 * Finds the channel SDK. A channel package brings its SDK as the class com.sylevo.third.ThirdSdk
 * (an IThirdSdk with a no-arg constructor), the same way it brings TLauncherActivity. Without one
 * the calls go to a channel SDK that does nothing.
 */
public class ThirdSdkManager {
    private static final String THIRD_SDK_CLASS = "com.sylevo.third.ThirdSdk";
    private static IThirdSdk thirdSdk;

    public static IThirdSdk getThirdSdk() {
        if (thirdSdk == null) {
            try {
                // Needs a public no-arg constructor; a missing class, a failing constructor and a
                // class that is not an IThirdSdk all land in the catch.
                thirdSdk = (IThirdSdk) Class.forName(THIRD_SDK_CLASS).newInstance();
            } catch (Exception e) {
                Logger.i(e.getMessage() + "\n没有渠道SDK: " + THIRD_SDK_CLASS);
                // The do-nothing fallback is cached too, so the reflective lookup is tried only
                // once while the static field holds it.
                thirdSdk = new IThirdSdk() {
                    @Override
                    public void initSdk() {
                    }

                    @Override
                    public void submitExtraData(UserExtraData extraData) {
                    }

                    @Override
                    public void pay(PayParams payParams) {
                    }
                };
            }
        }
        return thirdSdk;
    }
}
