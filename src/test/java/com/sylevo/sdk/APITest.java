/*
 * Covers game-facing calls that work without a server. An orientation set on the ApiCommon facade
 * is applied by the SDK's own web activity when it is created. extraChanged on API reaches the
 * ExtraChangedCallBackAdapter registered on TlSdk, with the same arguments.
 */
package com.sylevo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.solvovex.sdk.ApiCommon;
import com.sylevo.TlSdk;
import com.sylevo.sdk.activity.CommonWebActivity;
import com.sylevo.sdk.callbackadapter.ExtraChangedCallBackAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The game's calls that need no server: screen orientation (the SDK's own page takes it) and the data it passes on. */
@RunWith(RobolectricTestRunner.class)
public class APITest {

    @Test
    public void setScreenOrientation() {
        // Set before the page is built, so the activity created afterwards takes it up.
        ApiCommon.getInstance().setScreenOrientation(ApiCommon.SCREEN_ORIENTATION_LANDSCAPE);
        // The page needs a url extra, and about:blank needs no network.
        Activity page = Robolectric.buildActivity(CommonWebActivity.class,
                new Intent().putExtra("url", "about:blank")).setup().get();
        // The facade's landscape constant becomes sensor landscape on the page.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, page.getRequestedOrientation());
    }

    @Test
    public void extraChangedReachesTheAdapter() {
        // An array lets the anonymous adapter record values from inside its method.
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
        // The asserts run straight after the call with no wait, so delivery to the adapter happens
        // before extraChanged returns.
        API.getInstance().extraChanged(2, "shop", data);
        assertEquals(2, heard[0]);
        assertEquals("shop", heard[1]);
        // assertSame: the adapter gets the very Bundle passed in.
        assertSame(data, heard[2]);
    }
}
