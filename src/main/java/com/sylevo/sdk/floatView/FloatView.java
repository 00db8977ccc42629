package com.sylevo.sdk.floatView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.sylevo.TlSdk;
import com.sylevo.base.model.MaxIdAccount;
import com.sylevo.base.util.MaxIdFileUtil;
import com.sylevo.bean.event.RedDotInFloatViewEvent;
import de.greenrobot.event.EventBus;
import com.sylevo.logreport.LogReportUtils;
import com.sylevo.sdk.dialog.UserCenterDialog;
import com.sylevo.sdk.hongbao.HBFileUtils;
import com.sylevo.sdk.hongbao.HBManager;
import com.sylevo.sdk.log.Logger;
import com.sylevo.sdk.net.status.BaseInfo;
import com.sylevo.sdk.utils.RUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 悬浮按钮，创建悬浮按钮
 */
public class FloatView extends PopupWindow {
    private Activity mContext;

    private static FloatView mInstance;
    private View mParentView;
    private ImageView mFloatView;
    private ImageView mImg_reddot;
    private View mFloatLayout;

    private final int POSITIONLEFT = 10026; // 浮标在左侧

    private int mPosition = POSITIONLEFT;  //默认浮动按钮在左侧

    private Timer mTimer;
    private boolean mIsFloatViewSmall; //浮动按钮是否很小
    private int mCnt; //计数，按钮多久小

    private boolean mIsFirLogin = true; //是否首次登录

    private boolean mIsPopMenuShow; //菜单是否显示

    private Timer ResumeTimer;

    // 判断fv菜单弹窗在屏幕左边还是右边，默认在屏幕的左边
    private boolean isPopInRight = false;

    // true为大，false为小
    private boolean isBig; //true为大，false为小
    // true为红点，false为无红点
    private boolean isRed; //true为红点，false为无红点

    private boolean isLocalCustomRedDot = false;
    private boolean isLocalMsgRedDot = false;
    private boolean isRedPoint;


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // 隐藏悬浮按钮
                case 10002:
                    mFloatLayout.setVisibility(View.GONE);
                    break;

                // 显示悬浮按钮
                case 10017:
                    // The countdown restarts only for a big button. A small one stays small while
                    // it is shown again.
                    if (!mIsFloatViewSmall) {
                        startTimer();
                    }
                    mFloatLayout.setVisibility(View.VISIBLE);
                    FloatViewOntouch.getInstance().setIsPopShow(false);
                    break;

                // 菜单弹出
                case FloatViewOntouch.MENU_SHOW:
                    mIsPopMenuShow = true;
                    FloatViewOntouch.getInstance().setIsPopShow(true);
                    cancelTimer();
                    break;

                // 菜单收起
                case FloatViewOntouch.MENU_HIDE:
                    mIsPopMenuShow = false;
                    FloatViewOntouch.getInstance().setIsPopShow(false);
                    startTimer();
                    break;

                case 10024:
                    FloatViewOntouch.getInstance().setIsPopShow(false);
                    break;

                // 拖动时停止计时
                case FloatViewOntouch.DRAGGING:
                    cancelTimer();
                    break;

                // 悬浮按钮停靠在右侧
                case FloatViewOntouch.DOCK_RIGHT:
                    // isPopInRight decides whether shrinking or growing moves the button against
                    // the right edge.
                    isPopInRight = true;
                    startTimer();
                    break;

                // 悬浮按钮停靠在左侧
                case FloatViewOntouch.DOCK_LEFT:
                    isPopInRight = false;
                    startTimer();
                    break;

                // 悬浮按钮恢复为大号
                case FloatViewOntouch.FLOAT_BIG:
                    // Growing back re-reads the red dot from BaseInfo. Both message and custom
                    // flags count here, unlike initView, which checks only isMsgShow.
                    TlSdk.getInstance().runOnMainThread(mContext, new Runnable() {
                        @Override
                        public void run() {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                isBig = true;
                                if (isRedPoint) {
                                    Logger.i("HANDLER_FLOAT_SMALL  isRedPoint = true");
                                    if (BaseInfo.isMsgShow || BaseInfo.isCustomShow) {
                                        isRed = true;
                                        setImg(ImgType.BIGRED);
                                    } else {
                                        isRed = false;
                                        setImg(ImgType.BIG);
                                    }
                                } else {
                                    isRed = false;
                                    setImg(ImgType.BIG);
                                }
                            }
                            if (isPopInRight) {
                                // Realigns a right-docked button so its right edge meets the
                                // screen edge after growing back to full size.
                                update(RUtils.getScreenWidth(mContext) - getContentView().getWidth(), FloatViewOntouch.getInstance().lastUpY, -1, -1);
                            }
                        }
                    });
                    // Set at once, before the posted runnable has swapped the image, so clicks
                    // count as "big" from this point.
                    mIsFloatViewSmall = false;
                    FloatViewOntouch.getInstance().setIsFloatSmall(false);
                    startTimer();
                    break;

                default:
                    break;
            }
            // Runs after every message. While the menu is open the shrink countdown stays stopped,
            // even if the case above just restarted it.
            if (mIsPopMenuShow) {
                cancelTimer();
            }
        }
    };

    /**
     * Created lazily on first call. The constructor registers the instance with EventBus, so each
     * new instance is also subscribed.
     */
    public static FloatView getInstance() {
        if (mInstance == null) {
            mInstance = new FloatView();
        }
        return mInstance;
    }

    public FloatView() {
        EventBus.getDefault().register(this);
    }

    //设置并播放FV，开始计时器
    public void startFloatView(Activity context) {
        mContext = context;
        initView();
        startTimer();
    }

    public enum ImgType {
        BIG, SMALL, BIGRED, SMALLRED
    }

    //创建悬浮按钮
    private void initView() {

        //依据layout文件获得FV对象
        LayoutInflater inflater = LayoutInflater.from(mContext);
        mFloatLayout = inflater.inflate(RUtils.addRInfo("layout", "sylevo_service_floatwindow"), null, false);
        mFloatView = (ImageView) mFloatLayout.findViewById(RUtils.addRInfo("id", "img_floatwindows"));
        mImg_reddot = (ImageView) mFloatLayout.findViewById(RUtils.addRInfo("id", "img_reddot"));
        isBig = true;
        TlSdk.getInstance().runOnMainThread(mContext, new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    isRedPoint = getMaxIdState(TlSdk.getInstance().getApplication(), TlSdk.getInstance().getUser().getUsername());
                    Logger.i("getMaxIdState isRedPoint = " + isRedPoint);
                    if (!isRedPoint) {
                        isRed = false;
                        setImg(ImgType.BIG);
                    } else {
                        if (BaseInfo.isMsgShow) {
                            isRed = true;
                            setImg(ImgType.BIGRED);
                        } else {
                            isRed = false;
                            setImg(ImgType.BIG);
                        }
                    }
                }
            }
        });
        // The first child of the decor view serves only as the anchor for showAtLocation.
        mParentView = ((ViewGroup) mContext.getWindow().getDecorView()).getChildAt(0);
        //在FloatViewOntouch中设置悬浮按钮的各项数据
        FloatViewOntouch.getInstance().setTwFloatViewOntouch(mContext, mHandler, this);
        mFloatView.setOnTouchListener(FloatViewOntouch.getInstance());
        //点击后弹出用户中心的窗口
        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks on a shrunk button are ignored. The message red dot passed to the dialog
                // is read fresh from the cache, not from isLocalMsgRedDot.
                if (!mIsFloatViewSmall) {
                    LogReportUtils.getDefault().onReportInterval("150");
                    UserCenterDialog userCenterDialog = new UserCenterDialog();
                    boolean isMsgRedDot = getMaxIdState(TlSdk.getInstance().getApplication(), TlSdk.getInstance().getUser().getUsername());
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isLocalCustomRedDot", isLocalCustomRedDot);
                    bundle.putBoolean("isLocalMsgRedDot", isMsgRedDot);
                    userCenterDialog.setArguments(bundle);
                    userCenterDialog.show(mContext.getFragmentManager(), "userCenterDialog");
                }
            }
        });

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(mFloatLayout);
        //作为View把悬浮按钮add到屏幕上
        showPop();
    }

    private void startTimer() {
        FloatViewOntouch.getInstance().setIsFloatSmall(false);
        mCnt = 0;
        // Only one countdown may run. A restart replaces the old timer and resets mCnt to 0, so
        // any touch or dock message starts the full 3 s over.
        if (mTimer != null) {
            mTimer.cancel();
        }
        // The first call after construction does not tell the touch handler a timer started. It
        // only clears mIsFirLogin. Every later call does.
        if (!mIsFirLogin) {
            FloatViewOntouch.getInstance().isStartTimer(true);
        } else {
            mIsFirLogin = false;
        }

        mTimer = new Timer();
        mTimer.schedule(new TimerTask() { //计时器，延时控制FV的大小
            @Override
            public void run() {
                mCnt++;
                // Ticks come every 100 ms, starting at once. At tick 28 (about 2.8 s) the touch
                // handler is told the button is small, two ticks before the image actually
                // shrinks.
                if (mCnt == 28) {
                    FloatViewOntouch.getInstance().setIsFloatSmall(true);
                }
                // At tick 30 (about 3 s) the button shrinks. This task runs on the Timer thread,
                // so the view changes are posted to the UI thread and the timer is cancelled so
                // the shrink happens only once.
                if (mCnt >= 30) {
                    isBig = false;
                    mFloatView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isRedPoint) {
                                if (BaseInfo.isMsgShow || BaseInfo.isCustomShow) {
                                    isRed = true;
                                    setImg(ImgType.SMALLRED);
                                } else {
                                    isRed = false;
                                    setImg(ImgType.SMALL);
                                }
                            } else {
                                isRed = false;
                                setImg(ImgType.SMALL);
                            }
                            mIsFloatViewSmall = true; //按钮已被设置为小号
                            if (isPopInRight) {
                                getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                                // A right-docked small button is pushed partly off screen so that
                                // 80/162 of the width stays visible. Example: a width of 162 px
                                // gives x = screenWidth - 80.
                                update(RUtils.getScreenWidth(mContext) - getContentView().getWidth() * 80 / 162, FloatViewOntouch.getInstance().lastUpY, -1, -1);
                            }
                        }
                    });
                    cancelTimer();
                }
            }
        }, 0, 100);
    }

    private void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mCnt = 0;
    }

    public void onDestroyFloatView() {
        // Does nothing if startFloatView was never called. Otherwise it dismisses the window,
        // resets the side to left and stops the countdown.
        if (mContext != null) {
            if (isShowing()) {
                dismiss();
            }
            TlSdk.getInstance().clearActivityRoleData();

            mPosition = POSITIONLEFT;
            FloatViewOntouch.getInstance().setIsPopShow(false);
            FloatViewOntouch.getInstance().onDestory();
            mIsFloatViewSmall = false;
            cancelTimer();
        }
    }

    //将悬浮按钮add到屏幕上
    public void showPop() {
        Logger.i("showPop");
        // No-op until initView has found a parent view, and while already showing, so repeated
        // calls do not add a second window.
        if (mParentView != null && !isShowing()) {
            try {
                //Android 7.0以下
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    // Below API 24 only LEFT gravity is used, with y = 0, and the touch handler's
                    // stored y is not set here.
                    showAtLocation(mParentView, Gravity.LEFT, 0, 0);
                } else {
                    // From API 24 the button is placed top-left at half the screen height. That y
                    // is stored in the touch handler as the last position and the drag
                    // destination. Example: 1920 px height gives y = 960.
                    int y = (int) (RUtils.getScreenHeight(TlSdk.getInstance().getActivity()) / 2.0F);
                    showAtLocation(mParentView, Gravity.TOP | Gravity.LEFT, 0, y);
                    FloatViewOntouch.getInstance().lastUpY = y;
                    FloatViewOntouch.getInstance().thisDestinationY = y;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The window is still added when the button is configured hidden. Only the image view
            // is set GONE.
            if (!BaseInfo.isShowFloatView) {
                mFloatView.setVisibility(View.GONE);
            }
        }
    }

    public void resumePop() {
        if (mFloatView != null) {
            mFloatView.setVisibility(BaseInfo.isShowFloatView ? View.VISIBLE : View.GONE);
            // One-shot: after 100 ms the button is moved via floatViewToGo on the UI thread, and
            // the task then cancels itself.
            ResumeTimer = new Timer();
            ResumeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mFloatView.post(new Runnable() {
                        @Override
                        public void run() {
                            FloatViewOntouch.getInstance().floatViewToGo();
                        }
                    });
                    cancel();
                }
            }, 100);
        }
    }

    //隐藏悬浮按钮
    public void ondismiss() {
        if (mFloatView != null) {
            mFloatView.setVisibility(View.INVISIBLE);
        }
    }

    public void showFloatView() {
        if (mFloatView != null) {
            mFloatView.setVisibility(View.VISIBLE);
        }
    }

    public void hideFloatView() {
        if (mFloatView != null) {
            mFloatView.setVisibility(View.GONE);
        }
    }

    public void setRedPoint(boolean isRedPoint) {
    }

    public void onEventMainThread(RedDotInFloatViewEvent event) {
        // A "no red dot" event clears all local red-dot flags. A "red dot" event updates each
        // local flag only when its sub-event is present and keeps the old value otherwise. Current
        // size decides BIG or SMALL.
        synchronized (FloatView.class) {
            Logger.i("onEventMainThread RedDotInFloatViewEvent , this.isRedPoint = " + event.isRedDot());
            if (!event.isRedDot()) {
                isRed = false;
                if (mFloatView != null) {
                    isLocalCustomRedDot = false;
                    isLocalMsgRedDot = false;
                    isRedPoint = false;
                    if (mIsFloatViewSmall) {
                        isBig = false;
                        setImg(ImgType.SMALL);
                    } else {
                        isBig = true;
                        setImg(ImgType.BIG);
                    }
                }
            } else {
                isRed = true;
                if (mFloatView != null) {
                    Logger.i("onEventMainThread RedDotInFloatViewEvent , this.isRedPoint = true");
                    isRedPoint = true;
                    if (event.getCustomRedDotEvent() != null) {
                        isLocalCustomRedDot = event.getCustomRedDotEvent().isRedDot();
                    }
                    if (event.getMsgRedDotEvent() != null) {
                        isLocalMsgRedDot = event.getMsgRedDotEvent().isRedDot();
                    }

                    if (mIsFloatViewSmall) {
                        isBig = false;
                        setImg(ImgType.SMALLRED);
                    } else {
                        isBig = true;
                        setImg(ImgType.BIGRED);
                    }
                }
            }
        }
    }

    /**
     * Returns the unread flag of the first cached account whose name equals username, or false
     * when no account matches.
     */
    private boolean getMaxIdState(Context context, String username) {
        List<MaxIdAccount> maxIdAccountList = MaxIdFileUtil.getInfoFormCache(context);
        for (int i = 0; i < maxIdAccountList.size(); i++) {
            MaxIdAccount maxIdAccount = maxIdAccountList.get(i);
            if (maxIdAccount.getAccount().equals(username)) {
                return maxIdAccount.getMaxIdWraper().isUnRead();
            }
        }
        return false;
    }

    /**
     * Reapplies the image for the current size and red-dot state. Exactly one of the four checks
     * below matches.
     */
    public void sethongbao() {
        if (mFloatView == null) {
            return;
        }
        mFloatView.setBackgroundResource(0);
        if (isBig && isRed) {
            setImg(ImgType.BIGRED);
        }

        if (isBig && !isRed) {
            setImg(ImgType.BIG);
        }

        if (!isBig && !isRed) {
            setImg(ImgType.SMALL);
        }

        if (!isBig && isRed) {
            setImg(ImgType.SMALLRED);
        }

    }

    private void setImg(ImgType type) {
        mFloatView.setBackgroundResource(0);
        RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) mImg_reddot.getLayoutParams();
        RelativeLayout.LayoutParams mp = (RelativeLayout.LayoutParams) mFloatView.getLayoutParams();
        int height = mp.height;
        int width = mp.width;
        boolean isDefaultSize = false;
        //判断当前悬浮按钮是否为50 * 50dp
        if (50 == RUtils.px2dip(TlSdk.getInstance().application, width) && 50 == RUtils.px2dip(TlSdk.getInstance().application, height)) {
            isDefaultSize = true;
        }
        if (type.equals(ImgType.BIG)) {
            if (!isDefaultSize) {
                mp.height = RUtils.dip2px(TlSdk.getInstance().application, 50);
                mp.width = RUtils.dip2px(TlSdk.getInstance().application, 50);
            }
            mImg_reddot.setVisibility(View.GONE);
        } else if (type.equals(ImgType.BIGRED)) {

            if (!isDefaultSize) {
                mp.height = RUtils.dip2px(TlSdk.getInstance().application, 50);
                mp.width = RUtils.dip2px(TlSdk.getInstance().application, 50);
                rp.height = RUtils.dip2px(TlSdk.getInstance().application, 20);
                rp.width = RUtils.dip2px(TlSdk.getInstance().application, 20);
            }
            mImg_reddot.setVisibility(View.VISIBLE);
        } else if (type.equals(ImgType.SMALL)) {
            if (isDefaultSize) {
                mp.height = RUtils.dip2px(TlSdk.getInstance().application, 30);
                mp.width = RUtils.dip2px(TlSdk.getInstance().application, 30);
            }
            mImg_reddot.setVisibility(View.GONE);
        } else {
            if (isDefaultSize) {
                mp.height = RUtils.dip2px(TlSdk.getInstance().application, 30);
                mp.width = RUtils.dip2px(TlSdk.getInstance().application, 30);
                rp.height = RUtils.dip2px(TlSdk.getInstance().application, 10);
                rp.width = RUtils.dip2px(TlSdk.getInstance().application, 10);
            }
            mImg_reddot.setVisibility(View.VISIBLE);
        }

        mFloatView.setLayoutParams(mp);
        boolean isHBOpen = HBManager.isHongBaoOpen();
        // With red packets on and a big logo URL set, the cached bitmap is used. If the cache has
        // no bitmap, the default toolbar drawable is used instead.
        if (isHBOpen && !TextUtils.isEmpty(BaseInfo.logo_url_big)) {
            Bitmap bitmap = HBFileUtils.get(BaseInfo.logo_url_big);
            if (bitmap != null) {
                mFloatView.setImageBitmap(bitmap);
            } else {
                mFloatView.setImageResource(RUtils.addRInfo("drawable", "sylevo_toolbar_normalbtn"));
            }
        } else {
            mFloatView.setImageResource(RUtils.addRInfo("drawable", "sylevo_toolbar_normalbtn"));
        }
    }
}
