/*
 * Checks that PhoneLoginManager.init with a one-key app id but no key reports failure to the
 * callback straight away. Only SYLEVO_ONEKEY_APPID is put into the SDK's meta-data. The carrier
 * stub shows whether the manager went on to initialise it.
 */
package com.sylevo.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.sylevo.TlSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** One-key login with an id but no key in the manifest fails at once, without the carrier. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginManagerNoKeyTest {

    @Test
    public void failsAtOnceWithoutTheKey() {
        TlSdk.getInstance().getMetaData().putString("SYLEVO_ONEKEY_APPID", "ok300012345");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PhoneLoginManagerTest.Carrier carrier = new PhoneLoginManagerTest.Carrier();
        PhoneLoginManagerTest.Result result = new PhoneLoginManagerTest.Result();
        PhoneLoginManager.getInstance().setPhoneImpl(carrier);
        PhoneLoginManager.getInstance().init(activity, result);

        // "fail null" is what Result.onFail writes when it is handed a null response.
        assertEquals("fail null", result.text);
        // keys stays null only if the carrier's init was never called.
        assertNull(carrier.keys);
    }
}
