/*
 * Checks that the ApiCommon facade forwards calls to the class named in the manifest's
 * CommonApiClassKey meta-data. The test puts Recorder's name there through Robolectric's package
 * manager, then makes two facade calls. Recorder hands out a dynamic proxy that logs each
 * ICommonApi method name into one static list, and the test compares that list in call order.
 */
package com.solvovex.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.solvovex.sdk.callback.ICommonApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The facade loads the implementation that the manifest names under CommonApiClassKey. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiCommonTest {

    /** An implementation that a manifest may name: keeps the names of the calls it is handed. */
    public static class Recorder {
        /**
         * Static and never cleared, so it holds every call made through any proxy in this JVM. The
         * assertion expects only this test's two calls.
         */
        static final List<String> calls = new ArrayList<>();

        public static ICommonApi getInstance() {
            // Every interface method lands in the one handler, which logs its name and returns
            // null. That fits void methods, but a method with a primitive return type would fail
            // on unboxing the null.
            return (ICommonApi) Proxy.newProxyInstance(ICommonApi.class.getClassLoader(), new Class<?>[]{ICommonApi.class},
                    (proxy, method, args) -> {
                        calls.add(method.getName());
                        return null;
                    });
        }
    }

    @Test
    public void loadsTheClassThatTheManifestNames() {
        Application app = RuntimeEnvironment.getApplication();
        // The meta-data must be written before onAppCreate, because that call is already recorded
        // by the proxy, so the named class is loaded by then.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("CommonApiClassKey", Recorder.class.getName());
        ApiCommon.getInstance().onAppCreate(app);
        ApiCommon.getInstance().setScreenOrientation(ApiCommon.SCREEN_ORIENTATION_LANDSCAPE);
        // List order is call order, so onAppCreate must be forwarded before setScreenOrientation.
        assertEquals(Arrays.asList("onAppCreate", "setScreenOrientation"), Recorder.calls);
    }
}
