package com.sylevo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.solvovex.sdk.ApiCommon;
import com.sylevo.TlSdk;
import com.sylevo.sdk.callbackadapter.ExtraChangedCallBackAdapter;
import com.sylevo.sdk.net.status.BaseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game's calls that need no server: screen orientation and the data it passes on. */
@RunWith(RobolectricTestRunner.class)
public class APITest {

    @Test
    public void setScreenOrientation() {
        ApiCommon.getInstance().setScreenOrientation(ApiCommon.SCREEN_ORIENTATION_LANDSCAPE);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, BaseInfo.screenOrientation);
        ApiCommon.getInstance().setScreenOrientation(ApiCommon.SCREEN_ORIENTATION_PORTRAIT);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, BaseInfo.screenOrientation);
        ApiCommon.getInstance().setScreenOrientation(ApiCommon.SCREEN_ORIENTATION_AUTO);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, BaseInfo.screenOrientation);
    }

    @Test
    public void extraChangedReachesTheAdapter() {
        final Object[] heard = new Object[3];
        TlSdk.getInstance().setExtraChangedCallBack(new ExtraChangedCallBackAdapter() {
            @Override
            public void onExtraChanged(int role, String methodKey, Bundle data) {
                heard[0] = role;
                heard[1] = methodKey;
                heard[2] = data;
            }
        });
        Bundle data = new Bundle();
        API.getInstance().extraChanged(2, "shop", data);
        assertEquals(2, heard[0]);
        assertEquals("shop", heard[1]);
        assertSame(data, heard[2]);
    }
}
