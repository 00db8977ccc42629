/*
 * Checks PhoneLoginManager's path from manifest entries to carrier to caller. init reads the
 * one-key id and key from TlSdk's meta-data and passes them, with a Handler, to the PhoneImpl set
 * beforehand. The carrier answers by posting messages to that Handler. what 1 with a JSON body
 * ends in the callback's onSuccess, and what 0 ends in onFail. The main looper must be idled after
 * each post before the result is read.
 */
package com.sylevo.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.sylevo.TlSdk;
import com.sylevo.sdk.utils.phoneverify.PhoneImpl;
import com.sylevo.sdk.utils.phoneverify.PhoneVerifyResp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** One-key login with the manifest's id and key: the carrier's answers reach the caller's callback. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginManagerTest {

    /** The caller's carrier implementation: keeps what init gives it. */
    static class Carrier implements PhoneImpl {
        /**
         * Id and key joined with "/", so one assertion checks that both reached the carrier.
         */
        String keys;
        /**
         * The manager's channel for answers: the test posts the carrier's results through it.
         */
        Handler handler;

        @Override
        public void init(Activity activity, String appId, String appKey, Handler handler) {
            this.keys = appId + "/" + appKey;
            this.handler = handler;
        }

        @Override
        public void autoLogin() {
        }

        @Override
        public void login() {
        }
    }

    /**
     * The caller's callback. It keeps only the latest outcome as a string, so each assertion sees
     * the answer just delivered.
     */
    static class Result implements PhoneLoginManager.VerifyAPICallback {
        String text;

        @Override
        public void onSuccess(PhoneVerifyResp resp) {
            text = "success " + resp.token + " " + resp.jsonObject;
        }

        @Override
        public void onFail(PhoneVerifyResp resp) {
            // A null response prints as "fail null". A response without a token prints "fail null"
            // followed by its JSON.
            text = "fail " + (resp == null ? null : resp.token + " " + resp.jsonObject);
        }
    }

    @Test
    public void carrierAnswersReachTheCallback() throws Exception {
        // The manifest's one-key entries, as the SDK reads them.
        TlSdk.getInstance().getMetaData().putString("SYLEVO_ONEKEY_APPID", "ok300012345");
        TlSdk.getInstance().getMetaData().putString("SYLEVO_ONEKEY_KEY", "k9f8e7d6c5b4a3");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Carrier carrier = new Carrier();
        Result result = new Result();
        PhoneLoginManager.getInstance().setPhoneImpl(carrier);
        // setPhoneImpl must come first, so init hands the manifest values to this stub.
        PhoneLoginManager.getInstance().init(activity, result);
        assertEquals("ok300012345/k9f8e7d6c5b4a3", carrier.keys);

        // what 1 is success. The body's token and nested jsonObject come back as resp.token and
        // resp.jsonObject, giving "success tk1 {"operator":"CM"}".
        carrier.handler.obtainMessage(1, new JSONObject("{\"token\":\"tk1\",\"jsonObject\":{\"operator\":\"CM\"}}")).sendToTarget();
        // The posted message runs only when the main looper is idled. Without this, result.text
        // would still hold the earlier value.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("success tk1 {\"operator\":\"CM\"}", result.text);

        // what 0 is failure. The body has no token, so the text reads "fail null" plus the nested
        // object.
        carrier.handler.obtainMessage(0, new JSONObject("{\"jsonObject\":{\"resultCode\":\"200020\"}}")).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("fail null {\"resultCode\":\"200020\"}", result.text);

        // Without a callback the carrier's answer is dropped.
        PhoneLoginManager.getInstance().init(activity, null);
        // No assertion follows: the step passes as long as delivering a success with no callback
        // throws nothing.
        carrier.handler.obtainMessage(1, new JSONObject("{\"token\":\"tk2\"}")).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
