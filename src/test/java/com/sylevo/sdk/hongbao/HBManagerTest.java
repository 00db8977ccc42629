package com.sylevo.sdk.hongbao;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.evmerio.lhinterface.SdkTestBase;
import com.sylevo.sdk.floatView.FloatView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The red-packet activity that the login config turns on: its logo replaces the float button's image.
 * Native graphics: the logos are read back from files (Drawable.createFromPath), and the legacy
 * graphics shadow gives such a bitmap its size but not its pixels.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HBManagerTest extends SdkTestBase {

    @Test
    public void theActivitysLogoReplacesTheFloatButtonsImage() {
        server.config.put("activity_open", "1");
        launch();
        login("hbuser", "secret1");
        ImageView button = (ImageView) view(FloatView.getInstance().getContentView(), "img_floatwindows");
        // The stand-in's big logo is an 8 px orange square; the button's own image is not.
        waitFor(() -> {
            Bitmap image = ((BitmapDrawable) button.getDrawable()).getBitmap();
            return image.getWidth() == 8 && image.getPixel(0, 0) == 0xFFFF7A1A;
        });
        for (String logo : new String[]{"logo_url_big", "logo_url_big_red", "logo_url_small", "logo_url_small_red"}) {
            assertEquals(logo, 1, sent("path", "/img/" + logo + ".png").size());
        }
    }
}
