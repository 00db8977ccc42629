package com.sylevo.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evmerio.lhinterface.SdkTestBase;

import org.junit.Test;

/** Notices (get_gg): the latest one and the history, also after the screen turns. */
public class NoticeDialogTest extends SdkTestBase {

    @Test
    public void showsTheLatestNoticeAndTheHistory() {
        launch();
        login("noticeuser", "secret1");
        new NoticeDialog().show(activity.getFragmentManager(), "noticeDialog");
        check(1);

        // Turning the screen restores the dialog with its two tabs.
        controller.recreate();
        activity = controller.get();
        check(2);
    }

    private void check(int asked) {
        waitFor(() -> server.requests("get_gg").size() == asked && fragment("noticeDialog") != null
                && fragment("noticeDialog").getView() != null && "公告2".equals(text("sylevo_notice_title")));
        assertEquals("1", server.requests("get_gg").get(asked - 1).get("type"));
        assertEquals("2026-12-02", text("sylevo_notice_time"));
        assertEquals("第2条公告", text("sylevo_notice_content").trim());

        View dialog = fragment("noticeDialog").getView();
        ListView history = (ListView) view(dialog, "sylevo_lv_notice");
        view(dialog, "sylevo_rb_select_history").performClick();
        waitFor(() -> history.isShown());
        assertFalse(view(dialog, "sylevo_notice_title").isShown());
        assertEquals(2, history.getCount());
        View older = history.getAdapter().getView(1, null, history);
        assertEquals("公告1", ((TextView) view(older, "sylevo_notice_item_title")).getText().toString());
        view(dialog, "sylevo_rb_new_notice").performClick();
        waitFor(() -> !history.isShown() && view(dialog, "sylevo_notice_title").isShown());
    }

    private String text(String id) {
        return ((TextView) view(fragment("noticeDialog").getView(), id)).getText().toString();
    }
}
