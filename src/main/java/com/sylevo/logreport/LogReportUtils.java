/*
 * Builds fire-and-forget POST reports on two endpoints through two private helpers: log for error
 * reports and event for player events. Each helper tags the request with its kind, and the public
 * methods then add their own fields. Every public method builds and executes its request at once;
 * initLogReport and setData keep no state, so no call order is needed. Only onPayReport passes a
 * Callback: a report the server takes deletes the stored order, and a confirmed pay whose report
 * fails is saved with its channel.
 */
package com.sylevo.logreport;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.sylevo.PayParams;
import com.sylevo.TlSdk;
import com.sylevo.UserExtraData;
import com.sylevo.sdk.login.RegisterConstant;
import com.sylevo.sdk.model.BaseData;
import com.sylevo.sdk.model.LoginReturn;
import com.sylevo.sdk.net.http.Callback;
import com.sylevo.sdk.net.http.PostFormBuilder;
import com.sylevo.sdk.net.service.BaseService;
import com.sylevo.sdk.sql.dao.Order;
import com.sylevo.sdk.sql.utils.OrderDbUtils;
import com.sylevo.sdk.utils.HttpUtils;
import com.sylevo.sdk.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * 日志上报: sends the reports that the SDK makes to the server; only the pay report waits for
 * its answer.
 * Errors go to the log address (BaseService.getURL_ERRORLOG, "step" names the kind); the
 * player's steps, logins, registrations, retention, payments and role data go to the event
 * address (BaseService.getURL_EVENT_TRACE, "event" names the kind). Every report also carries the
 * common parameters of any request (device, game, user).
 */
public class LogReportUtils {

    /**
     * Created eagerly when the class loads, so getDefault never returns null and every caller
     * shares one instance that holds no fields.
     */
    private static final LogReportUtils instance = new LogReportUtils();

    private LogReportUtils() {
    }

    public static LogReportUtils getDefault() {
        return instance;
    }

    public void initLogReport(Application application) {
        // Nothing to keep: the reports need no application of their own.
    }

    public void setData(Map<String, Object> map) {
        // Nothing to keep: no report uses the heartbeat settings.
    }

    /**
     * 接口错误上报: the address and do of the failed request, and the reply (with the client's error
     * code appended when it is the client that failed).
     */
    public void errorReport(String apiName, String apiType, String content) {
        // The three fields are sent as given; execute() with no callback means nothing here learns
        // whether the server took the report.
        log("api_error")
                .addParams("api_name", apiName)
                .addParams("api_type", apiType)
                .addParams("content", content)
                .build().execute();
    }

    /**
     * 下单失败上报
     */
    public void doPayErrorReport(String error, String apiName, String params) {
        // Here the error text travels as content, the same field name errorReport uses, while
        // params carries the request's own parameters as the caller passes them.
        log("pay_error")
                .addParams("api_name", apiName)
                .addParams("content", error)
                .addParams("params", params)
                .build().execute();
    }

    /**
     * 步骤上报: the code of the screen or button the player reached.
     */
    public void onReportInterval(String action) {
        onReportInterval(action, null);
    }

    /**
     * The extension is sent as one JSON string field only when it is present; the one-argument
     * overload passes null, so its request has just event and action.
     */
    public void onReportInterval(String action, JSONObject extension) {
        PostFormBuilder builder = event("interval").addParams("action", action);
        if (extension != null) {
            builder.addParams("extension", extension.toString());
        }
        builder.build().execute();
    }

    public void onLoginReport(LoginReturn loginReturn) {
        // loginReturn and its getInfo() must be non-null, since uid and uname are read from them
        // before anything is sent.
        event("login")
                .addParams("uid", loginReturn.getInfo().getUid())
                .addParams("uname", loginReturn.getInfo().getUname())
                .build().execute();
    }

    /**
     * 留存上报
     */
    public void onRetainReport(Context context) {
        event("retain").build().execute();
    }

    /**
     * 注册上报: only after a registration, which registerWay names.
     */
    public void onRegisterSuccReport(Context context, String uname, String registerWay) {
        // An empty or null way means no registration took place, so no report is sent and
        // register_way is left as it is.
        if (TextUtils.isEmpty(registerWay)) {
            return;
        }
        event("register")
                .addParams("uname", uname)
                .addParams("register_way", registerWay)
                .build().execute();
        // A registration is reported once: the logins after it are not registrations.
        RegisterConstant.register_way = "";
    }

    /**
     * 支付上报: the order, its payment channel, and whether it was paid. The report of a confirmed
     * pay that the server does not take is kept in the order store (REPORT_FAILED), and sent again
     * at the next login; a report that is taken removes the order's stored row.
     */
    public void onPayReport(final PayParams payParams, final String paymentChannel, final boolean isSucc) {
        // pay_status is "1" or "0", and the whole PayParams goes along as JSON besides its order
        // id.
        event("pay")
                .addParams("order_id", payParams.getOrderID())
                .addParams("payment_channel", paymentChannel)
                .addParams("pay_params", JsonUtils.toJson(payParams))
                .addParams("pay_status", isSucc ? "1" : "0")
                .build().execute(new Callback<BaseData>(BaseData.class) {
                    @Override
                    protected void onNext(BaseData data) {
                        OrderDbUtils.getDefault().delOrderInfo(TlSdk.getInstance().getApplication(), payParams.getOrderID());
                    }

                    @Override
                    protected void onError(int responseCode, String errorMsg, String requestId) {
                        // A failed pay is not kept: only a confirmed pay is stored for a later
                        // resend, so an unconfirmed one is dropped when its report fails.
                        if (!isSucc) {
                            return;
                        }
                        String orderJson = JsonUtils.toJson(payParams);
                        try {
                            // The channel is merged into the stored JSON so the saved row carries
                            // it with the order; if parsing fails, the plain PayParams JSON is
                            // stored without it.
                            orderJson = new JSONObject(orderJson).put("paymentChannel", paymentChannel).toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        OrderDbUtils.getDefault().saveOrderInfo(TlSdk.getInstance().getApplication(),
                                new Order(payParams.getOrderID(), orderJson, Order.PAY_CONFIRMED, Order.REPORT_FAILED));
                    }
                });
    }

    /**
     * 模拟付费上报 (a tester's device on the server's list).
     */
    public void onPayReportEmulate(PayParams payParams, String channelId, boolean isSucc) {
        event("pay_emulate")
                .addParams("order_id", payParams.getOrderID())
                .addParams("channel_id", channelId)
                .addParams("pay_params", JsonUtils.toJson(payParams))
                .addParams("pay_status", isSucc ? "1" : "0")
                .build().execute();
    }

    /**
     * 角色数据上报
     */
    public void submitExtendData(Activity activity, UserExtraData userExtraData) {
        event("role")
                .addParams("dataType", String.valueOf(userExtraData.getDataType()))
                .addParams("extend_data", JsonUtils.toJson(userExtraData))
                .build().execute();
    }

    /**
     * Each call returns a new builder aimed at the error-log address; callers add fields and must
     * call build().execute() for anything to be sent.
     */
    private PostFormBuilder log(String step) {
        return HttpUtils.getInstance().post().url(BaseService.getURL_ERRORLOG()).addParams("step", step);
    }

    /**
     * Same as log but for the event address, tagging the kind under the key event instead of step.
     */
    private PostFormBuilder event(String event) {
        return HttpUtils.getInstance().post().url(BaseService.getURL_EVENT_TRACE()).addParams("event", event);
    }
}
