/*
 * Exercises the HTTP layer end to end. Builders from HttpUtils and a PostFormRequest send to the
 * test server, and replies, errors and failures land in a CallBackAdapter subclass that records
 * what it got and on which thread. The single test runs in stages that share state: the server's
 * request log, the toast history, and the session id that requests after the login stage must
 * carry. Codes 555, 10010, 10011 and 10012 are checked for the offline, no-ret, failed-sync and
 * failed-async cases.
 */
package com.sylevo.sdk.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.evmerio.lhinterface.SdkTestBase;
import com.sylevo.sdk.Okhttp.HttpActionParams;
import com.sylevo.sdk.model.BaseData;
import com.sylevo.sdk.model.KfResult;
import com.sylevo.sdk.net.service.BaseService;
import com.sylevo.sdk.net.status.BaseInfo;
import com.sylevo.sdk.utils.HttpUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

/** Requests from PostFormBuilder to the stand-in server and back into a CallBackAdapter. */
public class CallBackAdapterTest extends SdkTestBase {

    /** Keeps what the adapter is handed, and whether that was on the main thread. */
    static class Reply<T extends BaseData> extends CallBackAdapter<T> {
        /**
         * These fields are written by onNext or onErrorAfterToast and read on the test thread once
         * waitFor sees done.
         */
        T bean;
        int code;
        String msg;
        String requestId;
        boolean done;
        boolean onMain;

        Reply(Class<T> type) {
            super(type);
        }

        @Override
        protected void onNext(T t) {
            bean = t;
            finish();
        }

        @Override
        protected void onErrorAfterToast(int code, String msg, String requestId) {
            this.code = code;
            this.msg = msg;
            this.requestId = requestId;
            finish();
        }

        private void finish() {
            // done is the flag the test polls; onMain records whether the callback ran on the main
            // looper.
            done = true;
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }
    }

    /**
     * Builds and runs the request asynchronously, waits for either callback, and fails unless that
     * callback ran on the main thread.
     */
    private <T extends BaseData> Reply<T> send(HttpRequestBuilder builder, Class<T> type) {
        Reply<T> reply = new Reply<>(type);
        builder.build().execute(reply);
        waitFor(() -> reply.done);
        assertTrue("on the main thread", reply.onMain);
        return reply;
    }

    private Map<String, String> last(String action) {
        // Returns the last request the server recorded for the action; it throws an index error if
        // none was recorded.
        return server.requests(action).get(server.requests(action).size() - 1);
    }

    @Test
    public void repliesReachTheAdapterOnTheMainThread() throws Exception {
        launch();

        // No network: 555 at once, and shown
        ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
        // The original network info is kept so it can be put back; otherwise every later stage
        // would also run offline.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Reply<KfResult> offline = new Reply<>(KfResult.class);
        HttpUtils.getInstance().postBASE_URL().addDo("kf").build().execute(offline);
        // No waitFor here: the offline case calls back before execute returns.
        assertEquals(555, offline.code);
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
        shadowOf(cm).setActiveNetworkInfo(network);

        // The parsed bean, under a loading dialog that closes with the reply; the sign is md5(appKey + time)
        Reply<KfResult> kf = new Reply<>(KfResult.class);
        HttpUtils.getInstance().postBASE_URL().addDo("kf").isShowprogressDia(activity, true, "M").build().execute(kf);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        waitFor(() -> kf.done);
        assertFalse(loading.isShowing());
        assertTrue(kf.onMain);
        assertEquals("800123456", kf.bean.getInfo().getKfq());
        Map<String, String> sent = last("kf");
        // The sign is recomputed from the app key and the time field the request itself sent, so
        // the check holds for any request time.
        byte[] md5 = MessageDigest.getInstance("MD5").digest((BaseInfo.gAppKey + sent.get("time")).getBytes(StandardCharsets.UTF_8));
        // %032x on a positive BigInteger gives 32 hex digits with leading zeros kept, so a digest
        // starting with byte 0x0a prints as 0a.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), sent.get("sign"));

        // An error ret: the server's msg is shown and handed on with the request's id, and reported
        Reply<BaseData> wrong = send(HttpUtils.getInstance().postLOGIN_URL().addDo("login")
                .addParams("uname", "nobody").addParams("pwd", "secret1"), BaseData.class);
        assertEquals(0, wrong.code);
        assertEquals("账号不存在", wrong.msg);
        assertEquals("账号不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(last("login").get("request_id"), wrong.requestId);
        // The failure report goes to a separate log path in the background, hence the poll.
        waitFor(() -> !sent("path", "/mpsw/log.php", "api_type", "login").isEmpty());

        // The reply's sessionid goes out as phpsessid on the next request; a password with '&' and '='
        // arrives whole, and the request log masks every password
        server.addAccount("player1", "secret&1=");
        Reply<BaseData> login = send(HttpUtils.getInstance().postLOGIN_URL().addDo("login")
                .addParams("uname", "player1").addParams("pwd", "secret&1="), BaseData.class);
        assertEquals(1, login.bean.getRet());
        // ShadowLog holds every line logged so far, so no line from any earlier stage may contain
        // the password text either.
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            assertFalse(log.msg, log.msg.contains("secret"));
        }
        send(HttpUtils.getInstance().postBASE_URL().addDo("kf"), KfResult.class);
        // phpsessid must equal the sessionid from the login reply, which shows the session is
        // carried to the next request.
        assertEquals(login.bean.getSessionid(), last("kf").get("phpsessid"));

        // A reply with no ret (a page) is an error
        assertEquals(10010, send(HttpUtils.getInstance().postPay_URL().addParams("op", "Webpay"), BaseData.class).code);

        // No server: the failure reaches onError and the loading dialog closes; a sync call gets an empty body
        String dead = "http://127.0.0.1:1/mpsw/index.php";
        Reply<KfResult> down = new Reply<>(KfResult.class);
        HttpUtils.getInstance().post().url(dead).addDo("kf").isShowprogressDia(activity, true, "M").build().execute(down);
        Dialog failing = ShadowDialog.getLatestDialog();
        assertTrue(failing.isShowing());
        waitFor(() -> down.done);
        assertEquals(10012, down.code);
        assertNotEquals("", down.msg);
        assertFalse(failing.isShowing());
        Reply<KfResult> sync = new Reply<>(KfResult.class);
        // executeSync runs on the calling thread; its failure gives 10011, and the toast ends with
        // the request's do value.
        HttpUtils.getInstance().post().url(dead).addDo("kf").build().executeSync(sync, "t");
        assertEquals(10011, sync.code);
        assertEquals("请求数据失败:kf", ShadowToast.getTextOfLatestToast());

        // A sync call goes out with its request's method and the caller's token
        ParamsBus bus = new ParamsBus();
        // Cuts the query off the base address, so the only parameters are the ones given to
        // setmParameters.
        bus.setUrl(BaseService.getURL_ADDRESSES().split("\\?")[0]);
        bus.setConnectType(HttpActionParams.standardClient);
        bus.setmParameters("do=kf");
        new PostFormRequest(bus, null).setMethod(HttpActionParams.GetMethod).build().executeSync("t");
        // The server records the HTTP method and header_token, so the "t" passed to executeSync
        // must arrive as the token.
        assertEquals("GET t", last("kf").get("method") + " " + last("kf").get("header_token"));

        // The login dialog's step report reaches the event address
        clickLogin();
        waitFor(() -> !sent("path", "/sdk/event_trace", "event", "interval").isEmpty());
    }
}
