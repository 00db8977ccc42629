/*
 * Walks through the gift dialog against the test server. It lists the gifts and takes the first
 * one, which opens the code dialog. The codes tab then lists the taken gift and reopens its code.
 * The code dialog is recreated with the activity, and its copy button puts the code on the
 * clipboard. Each visit to the codes tab sends one my_gift request, so the request count shows
 * which visit has been answered.
 */
package com.sylevo.sdk.dialog;

import static com.evmerio.lhinterface.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.evmerio.lhinterface.SdkTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Gifts from the user center: the server's list, taking one, the taken codes. */
public class GiftBagDialogTest extends SdkTestBase {

    @Test
    public void listsTheServersGiftsAndShowsTheCodeOfTheOneTaken() {
        launch();
        login("giftuser", "secret1");
        userCenterRow("礼包", true);
        View dialog = shown("giftBagDialog");

        // Nothing taken yet: the codes tab is empty.
        view(dialog, "sylevo_rb_select_case_number").performClick();
        // The first my_gift answer is empty, so the empty-state view shows before the gift tab is
        // chosen.
        waitFor(() -> server.requests("my_gift").size() == 1 && view(dialog, "sylevo_tv_number_case_empty").getVisibility() == View.VISIBLE);

        view(dialog, "sylevo_rb_select_gift").performClick();
        ListView gifts = (ListView) view(dialog, "sylevo_lv_gift");
        waitFor(() -> gifts.getCount() == 2);
        // Rows are built straight from the adapter, so they show what the adapter holds now, not a
        // cached view.
        View first = gifts.getAdapter().getView(0, null, gifts);
        assertEquals("礼包1", text(first, "sylevo_gift_name"));
        assertEquals("金币x100", text(first, "sylevo_gift_content"));
        assertEquals("领取", text(first, "sylevo_gift_get"));
        // Taking the gift sends get_gift with the gift's id, and the server answers with a code
        // whose prefix is checked below.
        view(first, "sylevo_gift_get").performClick();
        View codeDialog = shown("getGiftCodeDialog");
        assertEquals("1", server.requests("get_gift").get(0).get("gift_id"));
        String code = text(codeDialog, "sylevo_tv_giftcode");
        assertTrue(code, code.startsWith("GIFT1-"));
        // Rebuilding row 0 shows that the adapter's state changed after the take: the button label
        // moves from take to view.
        assertEquals("查看", text(gifts.getAdapter().getView(0, null, gifts), "sylevo_gift_get"));
        view(codeDialog, "sylevo_iv_close_dia").performClick();

        // The codes tab now lists the gift taken; its row shows the code again.
        view(dialog, "sylevo_rb_select_case_number").performClick();
        ListView taken = (ListView) view(dialog, "sylevo_lv_number_case");
        // The second my_gift request shows the tab asked again after the take rather than reusing
        // the empty first answer.
        waitFor(() -> server.requests("my_gift").size() == 2 && taken.getCount() == 1);
        View row = taken.getAdapter().getView(0, null, taken);
        assertEquals("礼包1", text(row, "sylevo_case_name"));
        assertEquals(code, text(row, "sylevo_case_code"));
        taken.performItemClick(row, 0, 0);
        shown("getGiftCodeDialog");

        // Turning the screen rebuilds the code dialog from its saved state, code and all.
        controller.recreate();
        // recreate replaces the activity, so the field must point at the new instance before any
        // view lookup or clipboard call.
        activity = controller.get();
        View restored = shown("getGiftCodeDialog");
        assertEquals(code, text(restored, "sylevo_tv_giftcode"));
        view(restored, "sylevo_getgiftcode_copy").performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功！", ShadowToast.getTextOfLatestToast());
    }
}
