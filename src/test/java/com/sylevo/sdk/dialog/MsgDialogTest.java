/*
 * Checks the message flow that the heartbeat drives. A getMessage beat whose answer holds a new
 * message lights the red dot on the float view and on the user center's message row. Opening the
 * message list clears both dots, and tapping a message opens its url in CommonWebActivity. Later
 * beats light the dots only when a new message has arrived, and after logout no beat goes out at
 * all. Beats are counted as getMessage requests sent, and the looper's clock is moved by hand to
 * release them.
 */
package com.sylevo.sdk.dialog;

import static com.evmerio.lhinterface.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.evmerio.lhinterface.SdkTestBase;
import com.sylevo.sdk.activity.CommonWebActivity;
import com.sylevo.sdk.floatView.FloatView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/** Messages: the heartbeat's new max_id lights the dots, the message list, and reading it clears them. */
public class MsgDialogTest extends SdkTestBase {

    @Test
    public void newMessagesLightTheDotsUntilTheListIsOpened() {
        server.config.put("heart_time", 5);
        // The message is queued before login, so the first answer after login already carries it.
        message("维护公告", "今晚维护", "https://news.example/1");
        launch();
        login("msguser", "secret1");
        // The dot lives in the float view's own content view, which is looked up once and then
        // polled.
        View dot = view(FloatView.getInstance().getContentView(), "img_reddot");
        waitFor(() -> dot.getVisibility() == View.VISIBLE);
        // Passing false reads the row without tapping it, so the count of reads stays unchanged.
        assertEquals(View.VISIBLE, rowDot());

        userCenterRow("消息", true);
        View messages = shown("msgDialog");
        // Only opening the list clears the row dot; the float dot is checked once both dialogs are
        // closed.
        assertEquals(View.GONE, rowDot());
        ListView list = (ListView) view(messages, "sylevo_user_center_lv");
        assertEquals(1, list.getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("维护公告", text(row, "sylevo_msg_title"));
        assertEquals("今晚维护", text(row, "sylevo_msg_content"));
        list.performItemClick(row, 0, 0);
        // The tap starts CommonWebActivity with the message's url in the url extra.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://news.example/1", page.getStringExtra("url"));
        closeWithBack("msgDialog");
        closeWithBack("userCenterDialog");
        assertEquals(View.GONE, dot.getVisibility());

        // The next beat with the same max_id lights nothing; a new message does.
        // (A beat goes out only after the last answer was handled.)
        beat();
        // Two beats are run so that at least one answer lands after the list was read.
        beat();
        assertEquals(View.GONE, dot.getVisibility());
        message("活动", "新活动开启", "");
        beat();
        waitFor(() -> dot.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, rowDot());

        // Logging out stops the heartbeat: a beat that went out in the next minute would have reached
        // the server before the test's own request is answered.
        click(activity, "main_logout");
        waitFor(() -> screen().contains("onLogoutResult"));
        int last = beats();
        // Moves the main looper's clock a full minute forward, which would run any beat still
        // scheduled; settle then lets an outgoing request finish before the count is compared.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        settle();
        assertEquals(last, beats());
    }

    /** Lets the heartbeat's clock run until the next beat reaches the server. */
    private void beat() {
        // Each pass of the loop below moves the clock one second, until the server has seen one
        // more getMessage request than before.
        int before = beats();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return beats() > before;
        });
    }

    private void message(String title, String content, String url) {
        Map<String, String> message = new HashMap<>();
        message.put("title", title);
        message.put("content", content);
        message.put("create_time", "2026-12-01");
        message.put("url", url);
        // Index 0 puts the new message first in the server's list, so the single row checked above
        // is always the newest one.
        server.messages.add(0, message);
    }

    private int rowDot() {
        return view(userCenterRow("消息", false), "sylevo_account_reddot_iv").getVisibility();
    }

    private int beats() {
        // Counts the getMessage requests sent under the "a" key; the heartbeat's beats are what
        // this count measures.
        return sent("a", "getMessage").size();
    }
}
