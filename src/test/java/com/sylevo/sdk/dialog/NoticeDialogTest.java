/*
 * Shows the notice dialog straight from the test, not from the user center. It checks the latest
 * notice and the history tab, where tabs switch between the title view and the list. The dialog is
 * then recreated with the activity. latest() waits for the n-th get_gg request and checks that the
 * latest notice filled the title, time and content.
 */
package com.sylevo.sdk.dialog;

import static com.evmerio.lhinterface.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;

import com.evmerio.lhinterface.SdkTestBase;

import org.junit.Test;

/** Notices (get_gg): the latest one and the history, also after the screen turns. */
public class NoticeDialogTest extends SdkTestBase {

    @Test
    public void showsTheLatestNoticeAndTheHistory() {
        launch();
        login("noticeuser", "secret1");
        new NoticeDialog().show(activity.getFragmentManager(), "noticeDialog");
        View dialog = latest(1);

        ListView history = (ListView) view(dialog, "sylevo_lv_notice");
        view(dialog, "sylevo_rb_select_history").performClick();
        waitFor(() -> history.isShown());
        // The latest notice's title hides while the history list shows, and the check at 241 shows
        // both flip back.
        assertFalse(view(dialog, "sylevo_notice_title").isShown());
        assertEquals(2, history.getCount());
        // The history lists the newest notice first, so position 1 is the older one; the latest is
        // the second notice.
        View older = history.getAdapter().getView(1, null, history);
        assertEquals("公告1", text(older, "sylevo_notice_item_title"));
        view(dialog, "sylevo_rb_new_notice").performClick();
        waitFor(() -> !history.isShown() && view(dialog, "sylevo_notice_title").isShown());

        // Turning the screen restores the dialog, which asks again and shows the latest notice.
        controller.recreate();
        activity = controller.get();
        // The restored dialog sends a second get_gg request instead of keeping the first answer,
        // which is why 2 is asked here.
        latest(2);
    }

    /** Waits for the asked-th get_gg answer to show as the latest notice; returns the dialog. */
    private View latest(int asked) {
        View dialog = shown("noticeDialog");
        waitFor(() -> server.requests("get_gg").size() == asked && "公告2".equals(text(dialog, "sylevo_notice_title")));
        // Each request carries type 1; asked - 1 turns the count into the index of the newest
        // request.
        assertEquals("1", server.requests("get_gg").get(asked - 1).get("type"));
        assertEquals("2026-12-02", text(dialog, "sylevo_notice_time"));
        // The content is trimmed because the view's text may carry surrounding whitespace.
        assertEquals("第2条公告", text(dialog, "sylevo_notice_content").trim());
        return dialog;
    }
}
