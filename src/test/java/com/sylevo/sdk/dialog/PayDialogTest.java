/*
 * Pays through the start screen's pay button. It creates an order, opens the cashier, loads the
 * web pay page and closes the cashier, then waits for the order polls. An order that is never paid
 * is polled five times and reported as failed, and the game hears nothing. An order marked paid on
 * the server is confirmed by its next poll, and only then does the game get onPayResult. After
 * each report the local record of the order is gone.
 */
package com.sylevo.sdk.dialog;

import static com.evmerio.lhinterface.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.evmerio.lhinterface.SdkTestBase;
import com.sylevo.sdk.sql.utils.OrderDbUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The game pays through ApiCommon.pay: the order, the cashier, the polls and the result. */
public class PayDialogTest extends SdkTestBase {

    @Test
    public void paysThroughTheCashierAndTheGameHearsOnlyAConfirmedPay() {
        launch();
        click(activity, "main_pay");
        // Paying before login only shows a toast, and no order is created.
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.requests("Paycreate").isEmpty());
        login("payer1", "secret1");

        // An order that stays unpaid: five polls, then reported as failed, and the game hears nothing.
        String unpaid = payAtTheCashier();
        pollUntil(() -> !payReports(unpaid).isEmpty());
        // Exactly five polls for the unpaid order, and none for it later (309), show that polling
        // stops once the order is reported.
        assertEquals(5, queries(unpaid));
        assertEquals("0", payReports(unpaid).get(0).get("pay_status"));
        assertEquals("alipay", payReports(unpaid).get(0).get("payment_channel"));
        // Null means the order saved before the cashier opened was removed once the result was
        // reported.
        assertNull(OrderDbUtils.getDefault().queryFirstOrderInfoByPayFail(RuntimeEnvironment.getApplication()));
        assertFalse(screen(), screen().contains("onPayResult"));

        // An order that the pay service marks paid: the next poll confirms it.
        String paid = payAtTheCashier();
        // Only the server's state changes here; the SDK learns of the payment from its next poll.
        server.markPaid(paid);
        pollUntil(() -> screen().contains("onPayResult: 1") && !payReports(paid).isEmpty());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", payReports(paid).get(0).get("pay_status"));
        assertNull(OrderDbUtils.getDefault().queryFirstOrderInfoByPayFail(RuntimeEnvironment.getApplication()));
        assertEquals(5, queries(unpaid));
        // The paid order's polls do not report the older unpaid order a second time.
        assertEquals(1, payReports(unpaid).size());
    }

    /** Pays through the start's button and the cashier; returns the order id. */
    private String payAtTheCashier() {
        // Counting first makes the new order's index equal to this count, whatever earlier tests
        // in the method created.
        int orders = server.requests("Paycreate").size();
        click(activity, "main_pay");
        View cashier = shown("payDialog");
        List<Map<String, String>> created = server.requests("Paycreate");
        assertEquals(orders + 1, created.size());
        String orderId = created.get(orders).get("oi");
        // The new order is stored locally before the cashier page loads, and is the first stored
        // order found.
        assertEquals(orderId, OrderDbUtils.getDefault().queryFirstOrderInfoByPayFail(activity).getOrderId());

        assertEquals("商品：60元宝", text(cashier, "sylevo_tv_pay_product"));
        assertEquals("金额：¥6", text(cashier, "sylevo_tv_pay_price"));
        view(cashier, "sylevo_btn_pay").performClick();
        // The pay button loads the web pay page in the cashier's web view, and the page's url
        // carries the order id and the pay way.
        String page = shadowOf((WebView) view(cashier, "sylevo_wv_pay")).getLastLoadedUrl();
        assertTrue(page, page.contains("op=Webpay") && page.contains("oi=" + orderId) && page.contains("pay_way=alipay"));
        view(cashier, "sylevo_tv_pay_close").performClick();
        waitFor(() -> fragment("payDialog") == null);
        return orderId;
    }

    /** The event reports of pay results for the order. */
    private List<Map<String, String>> payReports(String orderId) {
        // Event reports under the pay event whose order_id matches, in the order they were sent.
        return sent("event", "pay", "order_id", orderId);
    }

    private long queries(String orderId) {
        // Counts only the Payquery requests for this order, since both orders' polls share one
        // request list.
        return server.requests("Payquery").stream().filter(r -> orderId.equals(r.get("oi"))).count();
    }
}
