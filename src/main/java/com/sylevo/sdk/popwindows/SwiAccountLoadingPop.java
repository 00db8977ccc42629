/*
 * Shows a full-screen transparent popup that greets the stored account name as logging in and
 * offers a button to switch account, and it turns into a timeout if nobody acts. showPop displays
 * it and starts a Timer whose task only posts message 1 to a main-looper Handler. The Handler
 * counts duration down and, once it goes negative, stops the timer, dismisses the popup and calls
 * timeOutLogin. A button click instead stops the timer, calls swiAccount and dismisses; every
 * dismiss also stops the timer.
 */
package com.sylevo.sdk.popwindows;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylevo.sdk.dialog.callback.SwiAccountCallBack;
import com.sylevo.sdk.log.Logger;
import com.sylevo.sdk.utils.DisplayUtil;
import com.sylevo.sdk.utils.LoginInfoUtils;
import com.sylevo.sdk.utils.RUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 登录连接中 带换账号
 * 
 */
public class SwiAccountLoadingPop extends PopupWindow implements  View.OnClickListener {
	private View mFloatLayout;
	private Activity context;
	/**
	 * Stays empty until initView reads the account name, which then appears in the greeting.
	 */
	private String name = "";
	private TextView tv_loading_text;
	private Button btn_swi_account;
	private SwiAccountCallBack swiAccountCallBack;
	private Timer mTimer;
	private TimerTask mTask;
	/**
	 * Countdown in milliseconds. The timer ticks at 0 s, 1 s, 2 s, turning 2000 into 1000, 0 and
	 * then -1000, so the timeout fires on the third tick, about 2 s after showing. startTimer
	 * sets it anew.
	 */
	private long duration = 2*1000;
	/**
	 * The handler checks this field, not the PopupWindow isShowing() method, before dismissing;
	 * the shown code never sets it to false.
	 */
	private boolean isShowing = true;

	public SwiAccountLoadingPop(Activity context) {
        super(context);
        this.context = context;
		initView();
    }
	public void setswiAccountCallBack(SwiAccountCallBack swiAccountCallBack) {
		this.swiAccountCallBack = swiAccountCallBack;
	}
	/**
	 *  停止定时器
	 */
	private void stopTimer() {
		try {
			if (mTask != null) {
				mTask.cancel();
				mTask = null;
			}
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}
			// Removing queued message 1 drops ticks the TimerTask has already posted, so none can
			// count down after a stop.
			mHandler.removeMessages(1);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.i("stopTimer:" + e.getMessage());
		}
	}
	private void initView() {
		mFloatLayout = LayoutInflater.from(context).inflate(RUtils.addRInfo("layout", "sylevo_pop_swiaccountloading"), null, false);
		name = LoginInfoUtils.getAccountFromSp(context);

		this.btn_swi_account = (Button) mFloatLayout.findViewById(RUtils.addRInfo("id", "sylevo_btn_swi_account"));
		btn_swi_account.setVisibility(View.VISIBLE);
		btn_swi_account.setOnClickListener(this);

		this.tv_loading_text = (TextView) mFloatLayout.findViewById(RUtils.addRInfo("id", "sylevo_tv_loading_text"));
		tv_loading_text.setText("亲爱的" + name + "，登陆中");

        // Not focusable and not touchable outside, with a transparent background filling the
        // screen.
        this.setFocusable(false);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.MATCH_PARENT);
        this.setContentView(mFloatLayout);
		this.setOutsideTouchable(false);
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
	
    public void showPop() {
		// Returning when the popup is already shown keeps a repeated call from starting a second
		// Timer.
		if (isShowing()) {
			return;
		}
		showAtLocation(mFloatLayout, Gravity.TOP|Gravity.CENTER, 0, DisplayUtil.dip2px(context, 10));
		startTimer();
	}
	
	
	/**
	 * 开启定时器
	 */
	public void startTimer() {
		// Resets the countdown so each show gets the full two seconds.
		duration = 2*1000;
		mTimer = new Timer();
		// The task runs on the Timer's own thread, first at once and then every second, and only
		// posts message 1, so the countdown and the UI calls run on the main looper.
		mTask = new TimerTask() {
			@Override
			public void run() {
				// 需要做的事:发送消息
				mHandler.sendEmptyMessage(1);
			}
		};
		// 1秒执行一次
		mTimer.schedule(mTask, 0, 1*1000);
	}
	
	/**
	 * 带换账号
	 */
	@Override
	public void onClick(View view) {
		// Stopping first keeps a pending tick from reporting a timeout after the switch.
		stopTimer();
		if (swiAccountCallBack != null) {
			swiAccountCallBack.swiAccount();
		}
		dismiss();
	}
	
	/**
	 * Stops the countdown, so no timeout follows a dismiss.
	 */
	@Override
	public void dismiss() {
		stopTimer();
		super.dismiss();
	}

	/**
	 * 处理定时器的handler
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// 处理消息
			duration = duration - 1 * 1000;
			Logger.i("startTimer", "startTimer"+duration);
			if (duration < 0) {
				stopTimer();
				if (context != null && isShowing) {
					dismiss();
				}
				// timeOutLogin runs whether or not the dismiss above ran.
				if (swiAccountCallBack != null) {
					swiAccountCallBack.timeOutLogin();
				}
			}
		}
	};
	


}
