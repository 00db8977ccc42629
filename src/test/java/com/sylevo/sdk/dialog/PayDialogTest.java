package com.sylevo.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evmerio.lhinterface.SdkTestBase;
import com.sylevo.connect.ConnectSdk;
import com.sylevo.sdk.sql.utils.OrderDbUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

/** The game pays through ApiCommon.pay: the order, the cashier, the polls and the result. */
public class PayDialogTest extends SdkTestBase {

    @Test
    public void paysThroughTheCashierAndTheGameHearsOnlyAConfirmedPay() {
        launch();
        click(activity, "main_pay");
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(server.requests("Paycreate").isEmpty());
        login("payer1", "secret1");

        // An order that stays unpaid: five polls, then reported as failed, and the game hears nothing.
        String unpaid = payAtTheCashier();
        pollUntil(() -> !payReports(unpaid).isEmpty());
        assertEquals(5, queries(unpaid));
        assertEquals("0", payReports(unpaid).get(0).get("pay_status"));
        assertEquals("alipay", payReports(unpaid).get(0).get("payment_channel"));
        assertNull(OrderDbUtils.getDefault().queryFirstOrderInfoByPayFail(RuntimeEnvironment.getApplication()));
        assertFalse(screen(), screen().contains("onPayResult"));

        // An order that the pay service marks paid: the next poll confirms it.
        String paid = payAtTheCashier();
        server.markPaid(paid);
        pollUntil(() -> screen().contains("onPayResult: 1") && !payReports(paid).isEmpty());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", payReports(paid).get(0).get("pay_status"));
        assertNull(OrderDbUtils.getDefault().queryFirstOrderInfoByPayFail(RuntimeEnvironment.getApplication()));
        assertEquals(5, queries(unpaid));
        assertEquals(1, payReports(unpaid).size());
    }

    /** Pays through the start's button and the cashier; returns the order id. */
    private String payAtTheCashier() {
        int orders = server.requests("Paycreate").size();
        click(activity, "main_pay");
        waitFor(() -> fragment("payDialog") != null && fragment("payDialog").getView() != null);
        List<Map<String, String>> created = server.requests("Paycreate");
        assertEquals(orders + 1, created.size());
        String orderId = created.get(orders).get("oi");
        assertEquals(orderId, OrderDbUtils.getDefault().queryFirstOrderInfoByPayFail(activity).getOrderId());

        View cashier = fragment("payDialog").getView();
        assertEquals("商品：60元宝", ((TextView) view(cashier, "sylevo_tv_pay_product")).getText().toString());
        assertEquals("金额：¥6", ((TextView) view(cashier, "sylevo_tv_pay_price")).getText().toString());
        view(cashier, "sylevo_btn_pay").performClick();
        String page = shadowOf((WebView) view(cashier, "sylevo_wv_pay")).getLastLoadedUrl();
        assertTrue(page, page.contains("op=Webpay") && page.contains("oi=" + orderId) && page.contains("pay_way=alipay"));
        view(cashier, "sylevo_tv_pay_close").performClick();
        waitFor(() -> fragment("payDialog") == null);
        return orderId;
    }

    /** The event reports of pay results for the order. */
    private List<Map<String, String>> payReports(String orderId) {
        return server.requests.stream().filter(r -> "pay".equals(r.get("event")) && orderId.equals(r.get("order_id")))
                .collect(Collectors.toList());
    }

    private long queries(String orderId) {
        return server.requests("Payquery").stream().filter(r -> orderId.equals(r.get("oi"))).count();
    }

    /** Lets the worker's poll delay pass, again and again, until the condition holds. */
    private void pollUntil(BooleanSupplier done) {
        waitFor(() -> {
            shadowOf(ConnectSdk.getInstance().getQueryWorker().getLooper()).idleFor(Duration.ofSeconds(6));
            return done.getAsBoolean();
        });
    }
}
