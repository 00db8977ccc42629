/*
 * Turns touches on the float button into moves of its window and state messages for FloatView. One
 * shared instance is bound to each new button by setTwFloatViewOntouch and unbound by onDestory.
 * Between those calls, onTouch tells taps from drags by the system touch slop, moves the window
 * under the finger within the screen, and on release snaps it to the nearer side edge. The docked
 * x, the last y and the side are kept here, so floatViewToGo can put the button back. Messages go
 * out only while a Handler is bound.
 */
package com.sylevo.sdk.floatView;

import android.app.Activity;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.sylevo.sdk.utils.RUtils;

/**
 * 悬浮按钮的触摸处理：拖动按钮，松手后停靠到较近的一侧，点击时打开菜单，缩小时点击或拖动先恢复大号。
 * 状态变化通过 FloatView 的 Handler 告知：
 * 10020 菜单弹出，10025 菜单收起，10023 正在拖动，10022 停靠右侧，10026 停靠左侧，10021 恢复大号。
 */
public class FloatViewOntouch implements View.OnTouchListener {
    static final int MENU_SHOW = 10020;
    static final int FLOAT_BIG = 10021;
    static final int DOCK_RIGHT = 10022;
    static final int DRAGGING = 10023;
    static final int MENU_HIDE = 10025;
    static final int DOCK_LEFT = 10026;

    /**
     * One instance is shared by all float buttons. Its state carries over from one button to the
     * next except where the bind and unbind methods reset it.
     */
    private static FloatViewOntouch mInstance;

    /**
     * y of the window when it was last placed (FloatView uses it for update(x, y, ...)).
     */
    public int lastUpY;
    /**
     * y where the current drag will leave the window.
     */
    public int thisDestinationY;

    private Activity mActivity;
    private Handler mHandler;
    private FloatView mFloatView;

    private boolean isPopShow;      // FloatView: the menu (user center) is open
    private boolean isFloatSmall;   // FloatView: the button is (about to be) small
    private boolean isMenuSent;     // this handler told FloatView that the menu opened
    private boolean isRight;        // docked on the right edge
    private int mX;                 // x of the window when it was last placed

    /**
     * Finger and window positions at ACTION_DOWN. Each move is measured from these rather than
     * from the previous event, so rounding doesn't build up.
     */
    private float downRawX;
    private float downRawY;
    private int startX;
    private int startY;
    private boolean isMoving;
    /**
     * isFloatSmall as it was at finger-down, so a change during the gesture doesn't alter how its
     * end is handled.
     */
    private boolean wasSmall;

    public static FloatViewOntouch getInstance() {
        if (mInstance == null) {
            mInstance = new FloatViewOntouch();
        }
        return mInstance;
    }

    /**
     * Called for every new float button. The button starts docked on the left, and a menu flag
     * left over from the last button (logout while the user center was open) is cleared.
     */
    public void setTwFloatViewOntouch(Activity activity, Handler handler, FloatView floatView) {
        mActivity = activity;
        mHandler = handler;
        mFloatView = floatView;
        isRight = false;
        mX = 0;
        // The MENU_HIDE goes to the handler just assigned above, which is why it comes after the
        // assignments.
        if (isMenuSent) {
            isMenuSent = false;
            send(MENU_HIDE);
        }
        send(DOCK_LEFT);
    }

    public void setIsPopShow(boolean isPopShow) {
        this.isPopShow = isPopShow;
    }

    public void setIsFloatSmall(boolean isFloatSmall) {
        this.isFloatSmall = isFloatSmall;
    }

    /**
     * FloatView tells when it restarts the shrink countdown; the touch handling doesn't need it.
     */
    public void isStartTimer(boolean isStartTimer) {
    }

    /**
     * The float button was dismissed: forget the window and start from the left next time.
     */
    public void onDestory() {
        mActivity = null;
        mHandler = null;
        mFloatView = null;
        isFloatSmall = false;
        isMoving = false;
        isRight = false;
        mX = 0;
    }

    /**
     * Brings the button back to its edge after it was hidden (menu closed, activity resumed):
     * a small button grows back, a big one is docked again; the countdown restarts either way.
     */
    public void floatViewToGo() {
        // There is nothing to place when the button is unbound or not on screen.
        if (mFloatView == null || mHandler == null || !mFloatView.isShowing()) {
            return;
        }
        // The menu is closed either when this handler opened it or when FloatView reported it
        // open.
        if (isMenuSent || isPopShow) {
            isMenuSent = false;
            send(MENU_HIDE);
        }
        if (isFloatSmall) {
            send(FLOAT_BIG);
        } else {
            // A right dock puts the window's left edge one content width in from the screen edge.
            // On a 1080-wide screen with a 150-wide button, mX is 930.
            mX = isRight ? screenWidth() - contentWidth() : 0;
            mFloatView.update(mX, lastUpY, -1, -1);
            send(isRight ? DOCK_RIGHT : DOCK_LEFT);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false before binding lets the touch go on to the view's own handling.
        if (mFloatView == null || mActivity == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = mX;
                startY = lastUpY;
                isMoving = false;
                wasSmall = isFloatSmall;
                // Consuming the down is needed to receive the rest of the gesture. Nothing moves
                // yet, because the gesture may still turn out to be a tap.
                return true;
            case MotionEvent.ACTION_MOVE: {
                int dx = (int) (event.getRawX() - downRawX);
                int dy = (int) (event.getRawY() - downRawY);
                if (!isMoving) {
                    // Until the finger passes the system touch slop on either axis, the gesture is
                    // still a tap and the window stays put.
                    int slop = ViewConfiguration.get(mActivity).getScaledTouchSlop();
                    if (Math.abs(dx) <= slop && Math.abs(dy) <= slop) {
                        return true;
                    }
                    isMoving = true;
                    // A small button grows first, so the drag then moves the full-size button.
                    if (wasSmall) {
                        send(FLOAT_BIG);
                    }
                    send(DRAGGING);
                }
                // The window position is the start plus the finger's travel, kept on screen. With
                // a 1080 screen and 150 content, x stays in 0..930, so a drag to 1000 gives 930.
                int x = clamp(startX + dx, 0, screenWidth() - contentWidth());
                int y = clamp(startY + dy, 0, screenHeight() - contentHeight());
                thisDestinationY = y;
                mFloatView.update(x, y, -1, -1);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isMoving) {
                    isMoving = false;
                    // x is recomputed from the up event's own coordinates, while y reuses the last
                    // move's value.
                    int x = clamp(startX + (int) (event.getRawX() - downRawX), 0, screenWidth() - contentWidth());
                    // The side is chosen by the button's centre. On a 1080-wide screen with a
                    // 150-wide button, x = 500 gives a centre of 575, which is past 540, so it
                    // docks right at 930. x = 400 gives 475 and docks left at 0.
                    isRight = x + contentWidth() / 2 > screenWidth() / 2;
                    mX = isRight ? screenWidth() - contentWidth() : 0;
                    lastUpY = thisDestinationY;
                    mFloatView.update(mX, lastUpY, -1, -1);
                    send(isRight ? DOCK_RIGHT : DOCK_LEFT);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (wasSmall) {
                        // A tap on a small button only grows it back.
                        send(FLOAT_BIG);
                    } else {
                        // Setting isMenuSent makes a later floatViewToGo or a new binding send
                        // MENU_HIDE for this menu.
                        isMenuSent = true;
                        send(MENU_SHOW);
                        // performClick keeps the view's click listener and accessibility click
                        // handling running even though this listener consumes the touch.
                        v.performClick();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void send(int what) {
        if (mHandler != null) {
            mHandler.sendEmptyMessage(what);
        }
    }

    private int clamp(int value, int min, int max) {
        // When the content is larger than the screen the range collapses to min. For example,
        // clamp(50, 0, -20) gives 0.
        if (max < min) {
            max = min;
        }
        return Math.max(min, Math.min(max, value));
    }

    private int screenWidth() {
        return RUtils.getScreenWidth(mActivity);
    }

    private int screenHeight() {
        return RUtils.getScreenHeight(mActivity);
    }

    /**
     * The width is 0 before the content view exists or has been laid out. The clamp ranges then
     * span the whole screen.
     */
    private int contentWidth() {
        return mFloatView.getContentView() == null ? 0 : mFloatView.getContentView().getWidth();
    }

    private int contentHeight() {
        return mFloatView.getContentView() == null ? 0 : mFloatView.getContentView().getHeight();
    }
}
