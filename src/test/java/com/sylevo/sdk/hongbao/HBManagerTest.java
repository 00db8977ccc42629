/*
 * Checks that, with activity_open on, login fetches each of the four activity logos from the
 * server's /img/ path exactly once, and that one of them replaces the float button's image. The
 * fetched bitmap's width identifies which logo it is.
 */
package com.sylevo.sdk.hongbao;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.evmerio.lhinterface.SdkTestBase;
import com.sylevo.sdk.floatView.FloatView;

import org.junit.Test;

/**
 * The red-packet activity that the login config turns on: its logo replaces the float button's image.
 */
public class HBManagerTest extends SdkTestBase {

    @Test
    public void theActivitysLogoReplacesTheFloatButtonsImage() {
        server.config.put("activity_open", "1");
        launch();
        login("hbuser", "secret1");
        ImageView button = (ImageView) view(FloatView.getInstance().getContentView(), "img_floatwindows");
        // The stand-in's big logo is 16 px wide (the others 15, 8 and 7); the button's own image is not.
        waitFor(() -> ((BitmapDrawable) button.getDrawable()).getBitmap().getWidth() == 16);
        for (String logo : new String[]{"logo_url_big", "logo_url_big_red", "logo_url_small", "logo_url_small_red"}) {
            // The logo name is the failure message, so a failed count says which logo was fetched
            // zero times or more than once.
            assertEquals(logo, 1, sent("path", "/img/" + logo + ".png").size());
        }
    }
}
