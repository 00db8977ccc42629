package com.sylevo.sdk.hongbao;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.sylevo.TlSdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 红包图片工具类，只用于保存用于红包的图片
 *
 */
public class HBFileUtils {

    /**
     * 保存文件
     *
     * @param bm      要保存的图片
     * @param fileUrl 图片地址，取最后一个"/"之后的部分作为文件名
     * @return 保存成功，返回true，否则返回false
     */
    public static boolean save(Bitmap bm, String fileUrl) {
        if (TextUtils.isEmpty(fileUrl))
            return false;

        // Keeps the text after the last "/", so "a/b/c.png" becomes "c.png" and a plain "c.png"
        // stays as it is; every image sits flat in the files directory.
        fileUrl = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);

        File dirFile = new File(TlSdk.getInstance().getApplication().getFilesDir() + "");
        if (!dirFile.exists()) {
            boolean mkdir = dirFile.mkdirs();
            if (!mkdir) return false;
        }
        File imageFile = new File(dirFile, fileUrl);

        try (OutputStream bos = new FileOutputStream(imageFile)) {
            // PNG is lossless, so the quality value 100 has no effect.
            return bm.compress(Bitmap.CompressFormat.PNG, 100, bos);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 读取已保存的图片
     *
     * @param fileUrl 图片地址，取最后一个"/"之后的部分作为文件名
     * @return 图片，不存在或读取失败时返回null
     */
    public static Bitmap get(String fileUrl){
        if (TextUtils.isEmpty(fileUrl))
            return null;

        // This must derive the name exactly as save() does, or a saved image is never found.
        fileUrl = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);

        File dirFile = new File(TlSdk.getInstance().getApplication().getFilesDir() + "");
        if (!dirFile.exists()) {
            return null;
        }

        File imageFile = new File(dirFile, fileUrl);
        if(!imageFile.exists())
            return null;

        Bitmap bitmap = null;
        try {
            FileInputStream fis = new FileInputStream(imageFile);
            // Returns null for data that cannot be decoded, so null also covers a corrupt file.
            bitmap = BitmapFactory.decodeStream(fis);
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
