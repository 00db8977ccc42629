/*
 * Checks the order store through its shared instance. Saving an order id a second time replaces
 * its pay params instead of adding a row. queryFirstOrderInfoByPayFail returns the oldest stored
 * order, deleting by id removes it, and an empty store gives null.
 */
package com.sylevo.sdk.sql.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.sylevo.sdk.sql.dao.Order;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The order store: one row per order, oldest first. */
@RunWith(RobolectricTestRunner.class)
public class OrderDbUtilsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final OrderDbUtils store = OrderDbUtils.getDefault();

    @Test
    public void savingAnOrderAgainUpdatesItInItsPlace() {
        store.saveOrderInfo(app, new Order("a", "{}", Order.PAY_UNCONFIRMED, Order.REPORT_OK));
        store.saveOrderInfo(app, new Order("b", "{}", Order.PAY_UNCONFIRMED, Order.REPORT_OK));
        // Same id "a" with new params; if this added a row, the first query could still return the
        // old {} params.
        store.saveOrderInfo(app, new Order("a", "{\"paymentChannel\":\"alipay\"}", Order.PAY_UNCONFIRMED, Order.REPORT_OK));

        // "a" still comes first even though it was saved last, so the update keeps its original
        // place.
        assertEquals("{\"paymentChannel\":\"alipay\"}", store.queryFirstOrderInfoByPayFail(app).getPayParams());
        store.delOrderInfo(app, "a");
        assertEquals("b", store.queryFirstOrderInfoByPayFail(app).getOrderId());
        store.delOrderInfo(app, "b");
        assertNull(store.queryFirstOrderInfoByPayFail(app));
    }
}
