/*
 * Follows one order through three logins with the server refusing pay reports at first. The player
 * pays, logs out, and only then is the order marked paid. The second login queries that order once
 * and sends a report that is refused. The third login, after the refusal is lifted, sends the
 * report once more and never queries again, leaving no order in the store. logout(times) counts
 * logouts since the launch, so its argument grows with each call.
 */
package com.sylevo.sdk.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.evmerio.lhinterface.SdkTestBase;
import com.sylevo.sdk.sql.utils.OrderDbUtils;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** Orders left in the store are taken up again at the next login: an unconfirmed pay, then a pay report that the server refused. */
public class QueryWorkerTest extends SdkTestBase {

    @Test
    public void theNextLoginsCheckTheUnconfirmedOrderThenSendTheRefusedReportOnce() {
        // While this key is set, the server answers any event_trace whose event is "pay" with ret
        // 0.
        server.config.put("refuse_pay_reports", true);
        launch();
        login("payer1", "secret1");

        // The player pays at the cashier and logs out; the pay service confirms later.
        click(activity, "main_pay");
        View cashier = shown("payDialog");
        view(cashier, "sylevo_btn_pay").performClick();
        view(cashier, "sylevo_tv_pay_close").performClick();
        // The order id is the oi field of the first Paycreate request, which is the key the server
        // files the order under.
        String orderId = server.requests("Paycreate").get(0).get("oi");
        logout(1);
        // Marked paid only after the logout, so the first session can't see the payment confirmed.
        server.markPaid(orderId);

        // The next login confirms the pay; the server refuses its report.
        login("payer2", "secret2");
        pollUntil(() -> screen().contains("onPayResult: 1") && !reports(orderId).isEmpty());
        settle();
        assertEquals(1, server.requests("Payquery").size());
        assertNull(OrderDbUtils.getDefault().queryFirstOrderInfoByPayFail(activity));

        // The login after that sends the report again, once; taken, it leaves the order store empty.
        server.config.remove("refuse_pay_reports");
        logout(2);
        login("payer1", "secret1");
        // Both the refused and the accepted report are kept as requests, so two reports in all
        // means exactly one resend.
        pollUntil(() -> reports(orderId).size() == 2);
        // Another report delay passes without a third report.
        pollUntil(() -> true);
        settle();
        assertEquals(2, reports(orderId).size());
        assertEquals("alipay", reports(orderId).get(1).get("payment_channel"));
        assertEquals("1", reports(orderId).get(1).get("pay_status"));
        // Still one Payquery: resending the report doesn't query the order again.
        assertEquals(1, server.requests("Payquery").size());
        assertNull(OrderDbUtils.getDefault().queryFirstOrderInfoByReportFail(activity));
    }

    private void logout(int times) {
        click(activity, "main_logout");
        // Splitting on onLogoutResult gives times + 1 pieces when it appears times times. For
        // example, the second logout waits for three pieces.
        waitFor(() -> screen().split("onLogoutResult").length == times + 1);
    }

    private List<Map<String, String>> reports(String orderId) {
        return sent("event", "pay", "order_id", orderId);
    }
}
