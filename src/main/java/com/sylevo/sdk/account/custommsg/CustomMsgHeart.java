/*
 * Runs a self-rescheduling poll on the main-thread Handler: start posts beat, beat sends one
 * request, and each answer of the current round schedules the next beat after the delay that
 * answer gives. stop bumps round and removes any pending beat. A request still in flight when stop
 * runs therefore schedules nothing when it returns.
 */
package com.sylevo.sdk.account.custommsg;

import android.os.Handler;
import android.os.Looper;

import com.sylevo.base.model.HeartCallbackWraper;
import com.sylevo.sdk.model.CustomerAndMsgBean;
import com.sylevo.sdk.net.http.Callback;
import com.sylevo.sdk.net.http.HttpRequest;
import com.sylevo.sdk.net.service.BaseService;
import com.sylevo.sdk.utils.HttpUtils;
import com.sylevo.sdk.utils.JsonUtils;

/**
 * 消息心跳：from login to logout (both heard by ConnectSdk) it asks the message url
 * every heart_time seconds of the last answer and hands each answer to CustomMsgBus.
 */
public class CustomMsgHeart {

    /**
     * Used until an answer gives heart_time, and after a failed request.
     */
    private static final long DEFAULT_HEART_TIME = 60;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Counts start/stop calls; an answer of an earlier round schedules nothing.
     */
    private static int round;

    private static final Runnable beat = new Runnable() {
        @Override
        public void run() {
            // round is read when the beat runs, not when it was posted, so the request belongs to
            // whatever round is current then.
            request(round);
        }
    };

    /**
     * Starts the heartbeat for the user just logged in; the first request goes out at once.
     */
    public static void start() {
        // Calling stop first ends any earlier round, so two logins in a row never leave two chains
        // of beats running.
        stop();
        handler.post(beat);
    }

    public static void stop() {
        round++;
        handler.removeCallbacks(beat);
    }

    private static void request(final int requestRound) {
        HttpUtils.getInstance().post().url(BaseService.getURL_MSG_URL()).build()
                .execute(new Callback<CustomerAndMsgBean>(CustomerAndMsgBean.class) {
                    @Override
                    public void onAfter(String response, String apiName, HttpRequest request) {
                        // Example: start sets round to 1 and the request carries 1; a logout's
                        // stop then makes round 2, so this late answer neither reschedules nor
                        // reaches CustomMsgBus.
                        if (requestRound != round) {
                            return;
                        }
                        long heartTime = 0;
                        CustomerAndMsgBean bean = JsonUtils.fromJson(response, CustomerAndMsgBean.class);
                        if (bean != null && bean.getData() != null) {
                            heartTime = bean.getData().getHeart_time();
                        }
                        // The next beat is scheduled before the bus is invoked, so a listener that
                        // throws does not end the heartbeat.
                        next(heartTime);
                        CustomMsgBus.build().invoke(new HeartCallbackWraper(response, "customMsg",
                                Thread.currentThread().getName()));
                    }

                    @Override
                    public void onFailure(int code, String msg, String requestId) {
                        if (requestRound == round) {
                            next(0);
                        }
                    }

                    @Override
                    protected void onNext(CustomerAndMsgBean customerAndMsgBean) {
                    }

                    @Override
                    protected void onError(int responseCode, String errorMsg, String requestId) {
                    }
                });
    }

    private static void next(long heartTime) {
        // heart_time is in seconds: 30 gives a 30000 ms delay, while 0 or a negative value falls
        // back to 60000 ms.
        handler.postDelayed(beat, (heartTime > 0 ? heartTime : DEFAULT_HEART_TIME) * 1000);
    }
}
