/*
 * Checks how pay is routed when SYLEVO_CHANNELID names a channel. With that channel, pay goes to
 * the channel SDK that ThirdSdkManager returns and no cashier opens. The Paycreate order id is
 * handed to the channel, and the pay request carries the channel id as platform. Once the server
 * config answers platform "1" and the manifest sets SYLEVO_ZFB_PAYDIALOG, the next pay opens the
 * payDialogZFB cashier instead. The cashier's pay button loads a Webpay page.
 */
package com.sylevo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.evmerio.lhinterface.SdkTestBase;
import com.sylevo.TlSdk;
import com.sylevo.third.ThirdSdk;
import com.sylevo.third.ThirdSdkManager;

import org.junit.Test;

/** A game on a channel that is not the SDK's own: the channel's SDK takes the pay, not the cashier. */
public class ControlCenterPayTest extends SdkTestBase {

    @Test
    public void aChannelsPayGoesToItsSdkUnlessTheServerNamesTheSdksOwnPlatform() {
        // Must be set before launch so the SDK starts with channel 5.
        TlSdk.getInstance().getMetaData().putInt("SYLEVO_CHANNELID", 5);
        launch();
        login("channel1", "secret1");

        click(activity, "main_pay");
        waitFor(() -> screen().contains("onPayResult: 0"));
        // The cast holds because the channel SDK in use is the test's ThirdSdk, which records each
        // payment it receives.
        ThirdSdk channel = (ThirdSdk) ThirdSdkManager.getThirdSdk();
        assertEquals(1, channel.payments.size());
        // The order id the server was asked to create (its "oi" parameter) is the one passed to
        // the channel SDK.
        assertEquals(server.requests("Paycreate").get(0).get("oi"), channel.payments.get(0).getOrderID());
        // The pay request's platform is the channel id as a string, 5 giving "5".
        assertEquals("5", server.requests("pay").get(0).get("platform"));
        assertNull(fragment("payDialog"));

        // The server answers that this game pays on the SDK's own platform: the cashier opens, the
        // Alipay-only one that the manifest asks for.
        server.config.put("platform", "1");
        // Written through Robolectric's package manager before the click, so this pay already
        // reads it.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putBoolean("SYLEVO_ZFB_PAYDIALOG", true);
        click(activity, "main_pay");
        View cashier = shown("payDialogZFB");
        // Still one payment: this time the channel SDK was not called.
        assertEquals(1, channel.payments.size());
        view(cashier, "sylevo_btn_pay").performClick();
        String page = shadowOf((WebView) view(cashier, "sylevo_wv_pay")).getLastLoadedUrl();
        // The URL is passed as the failure message, so a miss shows the whole address.
        assertTrue(page, page.contains("op=Webpay") && page.contains("platform=1") && page.contains("pay_way=alipay"));
    }
}
