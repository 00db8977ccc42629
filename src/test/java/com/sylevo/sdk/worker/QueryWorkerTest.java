package com.sylevo.sdk.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evmerio.lhinterface.SdkTestBase;
import com.sylevo.sdk.sql.dao.Order;
import com.sylevo.sdk.sql.utils.OrderDbUtils;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** Orders left in the store are taken up again at the next login. */
public class QueryWorkerTest extends SdkTestBase {
    /** The pay state of an order the server has confirmed; no part of the SDK stores it. */
    private static final int PAY_CONFIRMED = 1;

    @Test
    public void theNextLoginChecksTheUnconfirmedOrderAndReportsTheFailedReportOnce() {
        launch();
        // A paid order whose report failed in an earlier session (put straight into the store: no
        // part of the SDK marks an order so).
        OrderDbUtils.getDefault().saveOrderInfo(activity, new Order("cp-reported",
                "{\"orderID\":\"cp-reported\",\"paymentChannel\":\"wechat\"}", PAY_CONFIRMED, Order.REPORT_FAILED));
        login("payer1", "secret1");

        // The player leaves the cashier without paying, then logs out; the pay service confirms later.
        click(activity, "main_pay");
        view(shown("payDialog"), "sylevo_tv_pay_close").performClick();
        String orderId = server.requests("Paycreate").get(0).get("oi");
        click(activity, "main_logout");
        waitFor(() -> screen().contains("onLogoutResult"));
        server.markPaid(orderId);

        login("payer2", "secret2");
        pollUntil(() -> screen().contains("onPayResult: 1") && !reports("cp-reported").isEmpty());
        settle();
        assertEquals(1, server.requests("Payquery").size());
        assertEquals(orderId, server.requests("Payquery").get(0).get("oi"));
        assertNull(OrderDbUtils.getDefault().queryFirstOrderInfoByPayFail(activity));
        // Each login asked for the failed report again; the later ask replaced the earlier one.
        assertEquals(1, reports("cp-reported").size());
        assertEquals("wechat", reports("cp-reported").get(0).get("payment_channel"));
    }

    private List<Map<String, String>> reports(String orderId) {
        return sent("event", "pay", "order_id", orderId);
    }
}
