package com.sylevo.sdk.hongbao;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.sylevo.sdk.floatView.FloatView;
import com.sylevo.sdk.log.Logger;
import com.sylevo.sdk.net.status.BaseInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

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
        final String[] urls = {BaseInfo.logo_url_big, BaseInfo.logo_url_big_red,
                BaseInfo.logo_url_small, BaseInfo.logo_url_small_red};
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String url : urls) {
                    if (TextUtils.isEmpty(url)) {
                        continue;
                    }
                    Bitmap bitmap = loadBitmap(url);
                    if (bitmap != null) {
                        HBFileUtils.save(bitmap, url);
                    }
                }
                mainHandler.post(refreshFloatView);
            }
        }, "sylevo-hongbao").start();
    }

    private static Bitmap loadBitmap(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            Logger.e("hongbao logo " + url + ": " + e.getMessage());
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
