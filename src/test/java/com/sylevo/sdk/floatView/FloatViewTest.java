/*
 * Drives the float button through one session on the test server. The config keys put before
 * launch shape the user center, and login shows the button. After that, the game's hide and show
 * clicks, a pause and resume, drags and the shrink timer change the button's visibility, docking
 * and width. The drag helper sends a down, move and up event straight to the button, so the
 * button's own touch handling decides whether a release docks it, restores it or opens the center.
 * The order of steps matters: the hidden state is checked across a resume and a center close
 * before the button is shown again.
 */
package com.sylevo.sdk.floatView;

import static com.evmerio.lhinterface.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.evmerio.lhinterface.SdkTestBase;
import com.sylevo.sdk.API;
import com.sylevo.sdk.utils.RUtils;

import org.junit.Test;

import java.util.Arrays;

/** The float button after login, the game's show/hide calls, and the user center that a tap opens. */
public class FloatViewTest extends SdkTestBase {

    @Test
    public void showsHidesAndOpensTheUserCenterWithTheRowsTheServerAllows() {
        // The three keys are put before launch() so that the config returned at login carries
        // them; the row list asserted near the end depends on them.
        server.config.put("is_msg_show", 0);
        server.config.put("is_show_account_cancel", 0);
        server.config.put("activity_open", "1");
        launch();
        login("player1", "secret1");
        assertTrue(FloatView.getInstance().isShowing());
        assertEquals(View.VISIBLE, floatButton().getVisibility());

        // Hidden by the game, the button stays hidden on resume and after the user center closes.
        click(activity, "main_hide_float");
        assertEquals(View.GONE, floatButton().getVisibility());
        controller.pause().resume();
        API.getInstance().accountCenter(activity);
        shown("userCenterDialog");
        closeWithBack("userCenterDialog");
        assertEquals(View.GONE, floatButton().getVisibility());

        click(activity, "main_show_float");
        assertEquals(View.VISIBLE, floatButton().getVisibility());
        // Dropped right of the middle, the button docks on the right, its right edge at the screen's;
        // read before the main looper runs again, so before the shrink countdown can move it. The
        // release opens nothing.
        int screenWidth = (int) RUtils.getScreenWidth(activity);
        // Starting at x 5 and ending at two thirds of the width puts the release past the middle.
        // For example, on a 1080 px screen the release is at 720, beyond the middle at 540.
        drag(5, screenWidth * 2 / 3);
        View window = floatButton().getRootView();
        // Window x plus window width equals the screen width only when the window's right edge
        // sits at the screen's edge; for example, 930 + 150 = 1080.
        assertEquals(screenWidth, ((WindowManager.LayoutParams) window.getLayoutParams()).x + window.getWidth());
        // Runs the tasks posted to the main looper, so any click the release posted would already
        // have opened the dialog before the null check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fragment("userCenterDialog"));
        // Left alone it shrinks; a tap on the small button only brings it back.
        waitFor(() -> floatButton().getLayoutParams().width == RUtils.dip2px(activity, 30));
        // Down, move and up all at x 5 means no movement, so the button takes it as a tap.
        drag(5, 5);
        waitFor(() -> floatButton().getLayoutParams().width == RUtils.dip2px(activity, 50));
        assertNull(fragment("userCenterDialog"));

        View center = openUserCenter();
        // While the center is open the button is INVISIBLE, not GONE as it is after the game hides
        // it.
        assertEquals(View.INVISIBLE, floatButton().getVisibility());
        assertEquals("player1", text(center, "sylevo_user_center_account"));
        // List equality is checked position by position, so the row order is part of the
        // assertion.
        assertEquals(Arrays.asList("账号", "客服", "礼包", "红包", "活动中心", "隐私协议", "切换账号"), rows(center));

        // No role reported yet: the activity page still opens, its placeholders left empty.
        userCenterRow("红包", true);
        // The page's fragment is tagged with its URL; with no role reported, the role parameter is
        // empty, which gives role=&is_close=1.
        waitFor(() -> fragment(server.base() + "/activity?role=&is_close=1") != null);
    }

    /**
     * All three events share the down time t and are 50 ms apart in event time. y stays at 5, so
     * only x changes between the down and the release.
     */
    private void drag(int fromX, int toX) {
        long t = SystemClock.uptimeMillis();
        floatButton().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 5, 0));
        floatButton().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 5, 0));
        floatButton().dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 5, 0));
    }
}
