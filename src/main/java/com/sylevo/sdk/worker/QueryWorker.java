/*
 * Runs a background looper that polls the payment server for the outcome of stored orders and
 * reports the results. Each order is keyed by its order-id hashCode, used directly as the message
 * what: checkOrderResult schedules a delayed query, handleMessage counts attempts per key in
 * workCounter, and queryOrder sends the query and, from callbacks run on the main thread,
 * reschedules it, reports the result, or deletes the order from the local database and moves on to
 * the next failed one. The handler and the counter map exist only after the looper is prepared, so
 * start must run first; scheduling calls made before that are dropped.
 */
package com.sylevo.sdk.worker;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.sylevo.PayParams;
import com.sylevo.TlSdk;
import com.sylevo.connect.ConnectSdk;
import com.sylevo.logreport.LogReportUtils;
import com.sylevo.sdk.log.Logger;
import com.sylevo.sdk.model.WebPayPayquery;
import com.sylevo.sdk.net.http.Callback;
import com.sylevo.sdk.net.status.BaseInfo;
import com.sylevo.sdk.sql.dao.Order;
import com.sylevo.sdk.sql.utils.OrderDbUtils;
import com.sylevo.sdk.statistics.util.ToastUtils;
import com.sylevo.sdk.utils.HttpUtils;
import com.sylevo.sdk.utils.JsonUtils;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryWorker extends HandlerThread implements Handler.Callback {

    /**
     * Control codes with their own cases in handleMessage; any other what is treated as an order
     * key.
     */
    private static final int REMOVE_QUERY = 1;
    private static final int MSG_MEDIA_REPORT = 2;

    /**
     * Delay in milliseconds (6000) before each re-query or re-report.
     */
    public static final long REPORT_INTERVAL = 6 * 1000;

    /**
     * Attempt count per order key, stored under the key as a decimal string; read and written only
     * in handleMessage on the looper thread, so no locking is used.
     */
    private HashMap<String, AtomicInteger> workCounter;
    private Handler worker;
    /**
     * Queries run with counts 1 to 5; the message that raises the count to 6 ends polling for that
     * order.
     */
    private static final int LIMITED_COUNT_TIMES = 5;

    /**
     * Volatile so other threads see the flag set by start.
     */
    private volatile boolean isStarted = false;

    public boolean isStarted() {
        return isStarted;
    }

    public QueryWorker(String name) {
        super(name);
    }

    @Override
    public synchronized void start() {
        try {
            super.start();
            isStarted = true;
        } catch (Exception e) {
        }
    }

    @Override
    protected void onLooperPrepared() {
        // Runs on the new thread before its loop starts; until then worker is null and every
        // scheduling method returns without sending anything.
        worker = new Handler(getLooper(), this);
        if (workCounter == null) {
            workCounter = new HashMap<String, AtomicInteger>();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case REMOVE_QUERY:
                // arg1 is turned back into the same decimal string that the default case uses as
                // the map key.
                workCounter.remove(String.valueOf(msg.arg1));
                break;
            case MSG_MEDIA_REPORT:
                try {
                    // The payload is parsed twice, once for the raw paymentChannel field and once
                    // into PayParams; a parse failure is printed and the message dropped. This
                    // path always reports the order as successful.
                    String paymentChannel = new JSONObject(msg.obj.toString()).optString("paymentChannel");
                    final PayParams payParams = JsonUtils.fromJson(msg.obj.toString(), PayParams.class);
                    if (payParams != null) {
                        setCheckout(payParams, paymentChannel, true);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                // Any other what is an order key carrying the JSON pay-params string; messages
                // without a payload are ignored.
                if (msg.obj != null) {

                    String key = String.valueOf(msg.what);
                    String payParamsStr = (String) msg.obj;

                    // Example: the first message for key k stores 1 and queries with count 1;
                    // later ones raise it to 2, 3, 4, 5 and query with that count; the sixth
                    // raises it to 6, so removeCounter cancels pending messages and drops the
                    // entry, and no query is sent.
                    AtomicInteger value = workCounter.get(key);
                    if (value == null) {
                        workCounter.put(key, new AtomicInteger(1));
                        queryOrder(payParamsStr, 1);
                    } else {
                        if (value.incrementAndGet() > LIMITED_COUNT_TIMES) {
                            removeCounter(msg.what);
                        } else {
                            queryOrder(payParamsStr, value.get());
                        }
                    }

                }
                break;
        }
        return true;
    }

    /**
     * 查询失败订单，失败上传到媒体
     */
    public void queryFailReportOrderInfo() {

        Logger.e("查询... (媒体失败订单)");

        // Only the first report-failed order is handled per call; it is sent as a delayed
        // MSG_MEDIA_REPORT with the order-id hash in arg1.
        Order order = OrderDbUtils.getDefault().queryFirstOrderInfoByReportFail(TlSdk.getInstance().getApplication());
        if (order != null) {
            Logger.e("查到有媒体失败订单，发起上报, order.getOrderid = " + order.getOrderId());
            sendUpdateReportMessage(order.getOrderId().hashCode(), order.getPayParams(), REPORT_INTERVAL);//订单再次处理
        }
    }

    private void sendUpdateReportMessage(int key, String payParams, long delayTime) {
        if (worker != null) {
            // Only one media report can be pending, so a newer call replaces the earlier one; arg1
            // is never read by the handler.
            worker.removeMessages(MSG_MEDIA_REPORT);
            Message msg = Message.obtain(worker);
            msg.what = MSG_MEDIA_REPORT;
            msg.arg1 = key;
            msg.obj = payParams;
            worker.sendMessageDelayed(msg, delayTime);
        }
    }

    public void checkOrderResult(int key, String value, long delayTime) {
        if (worker != null) {
            // Removing pending messages with this key first keeps at most one scheduled query per
            // order, so each reschedule restarts the delay.
            worker.removeMessages(key);
            Message msg = Message.obtain(worker);
            msg.what = key;
            msg.obj = value;
            worker.sendMessageDelayed(msg, delayTime);
        }
    }

    public void removeCounter(int key) {
        if (worker != null) {
            // Pending queries for the key are cancelled at once, while the counter entry is
            // removed later on the looper, after messages already queued there.
            worker.removeMessages(key);
            Message msg = Message.obtain(worker);
            msg.what = REMOVE_QUERY;
            msg.arg1 = key;
            msg.sendToTarget();
        }
    }

    public void delDbPayOrderInfo(PayParams payParams) {
        Logger.e("OrderDbUtils---删除订单信息:" + payParams.getOrderID());
        // Deleting and then looking for the next pay-failed order chains the stored orders: each
        // finished order schedules the next one.
        OrderDbUtils.getDefault().delOrderInfo(TlSdk.getInstance().getApplication(), payParams.getOrderID());

        //查找下一个支付失败订单，再次查询
        delNextDbPayFailOrderInfo();
    }

    private void delNextDbPayFailOrderInfo() {
        Logger.e("OrderDbUtils---尝试寻找下一个订单");

        Order order = OrderDbUtils.getDefault().queryFirstOrderInfoByPayFail(TlSdk.getInstance().getApplication());
        if (order != null) {
            Logger.e("OrderDbUtils---删除下一个订单： orderid = " + order.getOrderId());
            // Scheduled through the QueryWorker that ConnectSdk holds, with the same 6 s delay and
            // order-id hash key used elsewhere.
            ConnectSdk.getInstance().getQueryWorker().checkOrderResult(order.getOrderId().hashCode(), order.getPayParams(), REPORT_INTERVAL);
        } else {
            Logger.e("OrderDbUtils---找不到下一个要删除的订单");
        }
    }

    /**
     * Returns without a request when the string is not valid JSON or does not map to PayParams;
     * nothing is rescheduled then, so polling for that order stops.
     */
    private void queryOrder(final String payParamsStr, final int count) {
        Logger.i("queryOrder: ");

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(payParamsStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsonObject == null) return;

        final PayParams payParams = JsonUtils.fromJson(payParamsStr, PayParams.class);
        if (payParams == null) return;

        final String paymentChannel = jsonObject.optString("paymentChannel");

        // Asks the server with op Payquery, the order id and the app id; both callbacks continue
        // on the main thread through TlSdk.
        HttpUtils.getInstance().postPay_URL()
                .addParams("op", "Payquery")
                .addParams("oi", payParams.getOrderID())
                .addParams("gmi", BaseInfo.gAppId)
                .build()
                .execute(new Callback<WebPayPayquery>(WebPayPayquery.class) {
                    @Override
                    protected void onNext(final WebPayPayquery t) {
                        TlSdk.getInstance().runOnMainThread(TlSdk.getInstance().getActivity(), new Runnable() {
                            @Override
                            public void run() {
                                // A null info, or a success value other than "1" or "0", schedules
                                // nothing more, so polling for that order stops.
                                if (t.getInfo() != null) {
                                    if (t.getInfo().getSuccess().equals("1")) {
                                        ToastUtils.toastShow(TlSdk.getInstance().getActivity(), t.getMsg());
                                        TlSdk.getInstance().onResult(ConnectSdk.CODE_PAY_SUCCESS, "支付成功");
                                        QueryWorker.this.setCheckout(payParams, paymentChannel, true);
                                        // Success cancels further polling for this order before
                                        // its database record is deleted and the next failed order
                                        // is scheduled.
                                        QueryWorker.this.removeCounter(payParams.getOrderID().hashCode());
                                        QueryWorker.this.delDbPayOrderInfo(payParams);
                                    } else if (t.getInfo().getSuccess().equals("0")) {
                                        Logger.i("queryworker's count is " + count);
                                        // On the fifth attempt the failure is reported and the
                                        // record deleted, yet one more query is still scheduled;
                                        // that message pushes the count to 6 and clears the
                                        // counter.
                                        if (count == LIMITED_COUNT_TIMES) {
                                            QueryWorker.this.setCheckout(payParams, paymentChannel, false);
                                            QueryWorker.this.delDbPayOrderInfo(payParams);
                                        }
                                        QueryWorker.this.checkOrderResult(payParams.getOrderID().hashCode(),
                                                payParamsStr, QueryWorker.REPORT_INTERVAL);
                                    }
                                }
                            }
                        });

                    }

                    @Override
                    protected void onError(int code, final String msg, String throwableMsg) {
                        TlSdk.getInstance().runOnMainThread(TlSdk.getInstance().getActivity(), new Runnable() {
                            @Override
                            public void run() {
                                Logger.i("queryworker's count is " + count);
                                // Same rule as a "0" answer: a failed request also uses up one
                                // attempt.
                                if (count == LIMITED_COUNT_TIMES) {
                                    QueryWorker.this.setCheckout(payParams, paymentChannel, false);
                                    QueryWorker.this.delDbPayOrderInfo(payParams);
                                }
                                QueryWorker.this.checkOrderResult(payParams.getOrderID().hashCode(),
                                        payParamsStr, QueryWorker.REPORT_INTERVAL);

                            }
                        });
                    }
                });
    }

    private void setCheckout(PayParams payParams, String paymentChannel, boolean isSucc) {
        // The result is reported only when a user is logged in; otherwise it is only logged.
        if (TlSdk.getInstance().getUser() != null) {
            LogReportUtils.getDefault().onPayReport(payParams, paymentChannel, isSucc);
            Logger.e("setCheckout is " + isSucc);
        } else {
            Logger.e("TWSDK.getInstance().getUser() == null not onPayReport");
        }
    }

    @Override
    public boolean quit() {
        return false;
    }

    @Override
    public boolean quitSafely() {
        return false;
    }

}
