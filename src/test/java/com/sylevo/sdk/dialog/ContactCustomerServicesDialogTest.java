/*
 * Opens customer service from the user center and checks the contacts the server answers with.
 * With custom_red_point set, red dots appear on the float view and on the user center's service
 * row. Opening the online service starts CommonWebActivity on the contact URL and clears both
 * dots. Phone, QQ and QQ group each start their own intent. After the kf config is replaced with
 * an entry of "0", an empty one and only the contact URL, those three rows are hidden.
 */
package com.sylevo.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.evmerio.lhinterface.SdkTestBase;
import com.sylevo.sdk.activity.CommonWebActivity;
import com.sylevo.sdk.floatView.FloatView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

/** Customer service from the user center: the server's contacts, their targets and the red dot. */
public class ContactCustomerServicesDialogTest extends SdkTestBase {

    @Test
    public void showsTheServersContactsAndOpensEach() {
        // Set before launch, so the red dot is answered from the start.
        server.config.put("custom_red_point", 1);
        launch();
        login("kfuser", "secret1");
        View dot = view(FloatView.getInstance().getContentView(), "img_reddot");
        waitFor(() -> dot.getVisibility() == View.VISIBLE);
        // The row is looked up without a click, only to read its red dot.
        assertEquals(View.VISIBLE, view(userCenterRow("客服", false), "sylevo_account_reddot_iv").getVisibility());

        View root = open();
        for (String id : new String[]{"sylevo_tv_add_qq", "sylevo_tv_add_qq_group", "sylevo_tv_call_phone", "sylevo_iv_contact_online_reddot"}) {
            assertEquals(id, View.VISIBLE, view(root, id).getVisibility());
        }
        view(root, "sylevo_rl_contact_online").performClick();
        Intent page = next();
        assertEquals(CommonWebActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/contact"));
        // Both dots clear as soon as the online service is opened.
        assertEquals(View.GONE, view(root, "sylevo_iv_contact_online_reddot").getVisibility());
        assertEquals(View.GONE, view(userCenterRow("客服", false), "sylevo_account_reddot_iv").getVisibility());

        view(root, "sylevo_tv_call_phone").performClick();
        // The phone row starts ACTION_DIAL with a tel: URI.
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getDataString());
        view(root, "sylevo_tv_add_qq").performClick();
        assertEquals("mqqwpa://im/chat?uin=800123456", next().getDataString());
        view(root, "sylevo_tv_add_qq_group").performClick();
        assertTrue(next().getDataString().endsWith("/group"));

        // Contacts that the server leaves empty or "0" are not shown; the online service stays.
        view(root, "sylevo_iv_close_dia").performClick();
        // kfq "0" and an empty pyq_url stand for absent contacts. contactURL keeps the online row,
        // which open() waits for.
        Map<String, String> none = new HashMap<>();
        none.put("kfq", "0");
        none.put("pyq_url", "");
        none.put("contactURL", server.base() + "/contact");
        // Replaces the whole kf answer for the next request.
        server.config.put("kf", none);
        View empty = open();
        for (String id : new String[]{"sylevo_tv_add_qq", "sylevo_tv_add_qq_group", "sylevo_tv_call_phone"}) {
            assertEquals(id, View.GONE, view(empty, id).getVisibility());
        }
    }

    private View open() {
        // Counts earlier kf requests, so the wait needs a fresh answer. Otherwise the online row
        // from a previous answer would end the wait too soon.
        int asked = server.requests("kf").size();
        userCenterRow("客服", true);
        View root = shown("contactCustomerServicesDialog");
        // The answer is shown once the online service (which every answer here has) appears.
        waitFor(() -> server.requests("kf").size() > asked && view(root, "sylevo_rl_contact_online").getVisibility() == View.VISIBLE);
        return root;
    }

    /**
     * Robolectric removes the intent it returns, so each call takes the next started activity in
     * order.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
