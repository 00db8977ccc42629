/*
 * Shows a non-cancelable notice that counts down from three seconds and then logs the user out. A
 * Timer thread ticks once a second and posts each label update to the button's UI thread. When the
 * counter drops below zero, the timer is cancelled, the optional listener runs, the API logs out
 * with the global context cast to an Activity, and the dialog dismisses. Tapping the button runs
 * the same logout path at once, and destroying the view cancels the timer. The notify text and the
 * listener take effect only if set before initView runs.
 */
package com.sylevo.sdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.sylevo.sdk.API;
import com.sylevo.sdk.dialog.callback.LogOutListern;
import com.sylevo.sdk.net.status.BaseInfo;
import com.sylevo.sdk.utils.RUtils;

import java.util.Timer;
import java.util.TimerTask;

/***
 *
 * desc 退出登录提示窗
 */
public class LogoutAfterUpdataAccountDialog extends BaseDialogFragment {
    private TextView tv_back_login,tv_back_login_notify;
    private Timer timer = new Timer();
    /**
     * Seconds left on the countdown. It is volatile because the Timer thread reads it while the
     * posted UI tasks decrement it.
     */
    private volatile int cnt = 3;
    private String backLoginNotifyText;
    private LogOutListern logOutListern;

    public void setBackLoginNotifyText(String backLoginNotifyText) {
        this.backLoginNotifyText = backLoginNotifyText;
    }

    public void setLogOutListern(LogOutListern logOutListern) {
        this.logOutListern = logOutListern;
    }

    @Override
    public void initView(View view) {
        tv_back_login = (TextView) view.findViewById(RUtils.addRInfo("id","sylevo_tv_back_login"));
        tv_back_login_notify = (TextView) view.findViewById(RUtils.addRInfo("id","sylevo_tv_back_login_notify"));
        tv_back_login.setText("返回登录("+cnt+"s)");
        try {
            // The first tick runs at once and the next ones every 1000 ms on the Timer's own
            // thread, so views are touched only through post. The decrement happens inside the
            // posted task, so the check below may still see a value that task has not yet lowered.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    tv_back_login.post(new Runnable() {
                        @Override
                        public void run() {
                            tv_back_login.setText("返回登录("+cnt+"s)");
                            cnt--;
                        }
                    });
                    if (cnt < 0){
                        // Resets the counter to 3 before cancelling, so the field holds its
                        // starting value again.
                        cnt = 3;
                        timer.cancel();
                        tv_back_login.post(new Runnable() {
                            @Override
                            public void run() {
                                if(logOutListern != null) logOutListern.logOut();
                                API.getInstance()
                                        .logout((Activity) BaseInfo.gContext);
                                dismissAllowingStateLoss();

                            }
                        });
                    }
                }
            },0,1000);
        }catch (Exception e){
            e.printStackTrace();
            dismissAllowingStateLoss();
        }


        setCancelable(false);
        // Null or empty text keeps the layout's default message.
        if (!TextUtils.isEmpty(backLoginNotifyText))tv_back_login_notify.setText(backLoginNotifyText);
        tv_back_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(logOutListern != null) logOutListern.logOut();
                API.getInstance()
                        .logout((Activity) BaseInfo.gContext);
                dismissAllowingStateLoss();
                // Cancelling here keeps the countdown from starting a second logout after the tap.
                if (timer != null)timer.cancel();
            }
        });
    }

    @Override
    public String getLayoutId() {
        return "sylevo_dialog_logout_afterupdataaccount";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Stops a countdown still running, so it posts to no destroyed view.
            if (timer != null) timer.cancel();
            timer = null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);

        if (getDialog() != null && getDialog().getWindow() != null) {
            if (dm.widthPixels > dm.heightPixels){
                // Sizes the dialog from the longer screen side: a 1920x1080 landscape screen gives
                // 864x672 pixels. Portrait uses the height instead, so the dialog keeps the same
                // size in either orientation.
                getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.45), (int) (dm.widthPixels * 0.35));
            }else {
                getDialog().getWindow().setLayout((int) (dm.heightPixels * 0.45), (int) (dm.heightPixels * 0.35));
            }
        }

    }
}
