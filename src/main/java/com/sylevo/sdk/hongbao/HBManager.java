/*
 * Reads the activity flags and logo addresses from BaseInfo. When the activity is on, it downloads
 * the logos on a named worker thread and saves them through HBFileUtils. In every case the float
 * button's redraw is posted to the main looper, so FloatView.sethongbao never runs on the worker
 * thread.
 */
package com.sylevo.sdk.hongbao;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sylevo.TlSdk;
import com.sylevo.sdk.floatView.FloatView;
import com.sylevo.sdk.net.status.BaseInfo;
import com.sylevo.sdk.utils.CommonUtils;

/**
 * 红包(活动)：the activity that loginInitConfig turns on gives the float button its logos and the
 * user center its row.
 */
public class HBManager {

    /**
     * Whether the login config turned the activity on: activity_status and activity_data.status
     * both 1.
     */
    public static boolean isHongBaoOpen() {
        return BaseInfo.activity_status == 1 && BaseInfo.status == 1;
    }

    /**
     * With the activity on, fetches the four logos into HBFileUtils on a worker thread; then the
     * float button takes its image again (the logo, or the default one when the activity is off).
     */
    public void downloadImg() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        final Runnable refreshFloatView = new Runnable() {
            @Override
            public void run() {
                FloatView.getInstance().sethongbao();
            }
        };
        if (!isHongBaoOpen()) {
            mainHandler.post(refreshFloatView);
            return;
        }
        // Empty entries are skipped, so an activity with only some logos set fetches just those.
        final String[] urls = {BaseInfo.logo_url_big, BaseInfo.logo_url_big_red,
                BaseInfo.logo_url_small, BaseInfo.logo_url_small_red};
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String url : urls) {
                    if (TextUtils.isEmpty(url)) {
                        continue;
                    }
                    // Only a BitmapDrawable can supply a bitmap to save, which is stored along
                    // with its url. A null or any other drawable is skipped.
                    Drawable logo = CommonUtils.loadImageFrom(TlSdk.getInstance().getApplication(), url);
                    if (logo instanceof BitmapDrawable) {
                        HBFileUtils.save(((BitmapDrawable) logo).getBitmap(), url);
                    }
                }
                // Posted after the whole loop, so the redraw comes after every logo has been
                // saved.
                mainHandler.post(refreshFloatView);
            }
        }, "sylevo-hongbao").start();
    }
}
