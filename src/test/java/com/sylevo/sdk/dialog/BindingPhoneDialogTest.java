/*
 * Binds a phone from the account dialog, then changes it. Without a phone, the upgrade entry shows
 * a hint dialog, and the binding row reads "绑定手机". A wrong SMS code is refused with a toast, and
 * the right one binds the number on the server and relabels the row "换绑手机". A change first
 * verifies a code sent to the old, prefilled number, then binds the new one in
 * BindingNewPhoneDialog. Once a phone is bound, the upgrade entry opens the upgrade dialog itself.
 * UpdateBindingPhoneDialog binds a typed number the same way.
 */
package com.sylevo.sdk.dialog;

import static com.evmerio.lhinterface.Views.text;
import static com.evmerio.lhinterface.Views.type;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.evmerio.lhinterface.SdkTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Bind a phone, then change it, with SMS codes, from the account dialog; the update dialog binds one too. */
public class BindingPhoneDialogTest extends SdkTestBase {

    @Test
    public void bindsAndChangesThePhoneAndTheAccountFollows() {
        launch();
        login("player1", "secret1");
        userCenterRow("账号", true);
        View account = shown("accountDialog");
        waitFor(() -> view(account, "sylevo_tv_account_upgrade").getVisibility() == View.VISIBLE);
        view(account, "sylevo_tv_account_upgrade").performClick();
        // With no phone bound, upgrade shows only a hint, which is confirmed so the account dialog
        // can be used again.
        view(shown("accountUpgradeHintDialog"), "sylevo_btn_confirm").performClick();

        View entry = view(account, "sylevo_tv_binding_phone");
        assertEquals("绑定手机", text(account, "sylevo_tv_binding_phone"));
        entry.performClick();
        View bind = shown("bindingPhoneDialog");
        assertEquals("绑定手机", text(bind, "sylevo_tv_top_title"));
        type(bind, "sylevo_account_phone", "13800000001");
        view(bind, "sylevo_btn_get_code").performClick();
        // The sent code's answer is handled (its toast shown) before a wrong code is tried.
        waitFor(() -> !view(bind, "sylevo_btn_get_code").isEnabled());
        type(bind, "sylevo_et_input_code", "x");
        view(bind, "sylevo_btn_bind_phone").performClick();
        // The wrong code's refusal comes back as a toast; the account's phone is not changed.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(bind, "sylevo_et_input_code", server.lastSmsCode("13800000001"));
        view(bind, "sylevo_btn_bind_phone").performClick();
        waitFor(() -> "13800000001".equals(server.accounts.get("player1").phone));
        // The row in the still-open account dialog updates its label once the phone is bound.
        waitFor(() -> "换绑手机".equals(text(account, "sylevo_tv_binding_phone")));

        // Change: the code to the bound phone first, then the new phone's code.
        entry.performClick();
        // The second opening verifies the bound phone, already filled in, before any new number.
        View old = shown("bindingPhoneDialog");
        assertEquals("验证旧手机", text(old, "sylevo_tv_top_title"));
        assertEquals("13800000001", text(old, "sylevo_account_phone"));
        view(old, "sylevo_btn_get_code").performClick();
        waitFor(() -> server.lastSmsCode("13800000001") != null);
        type(old, "sylevo_et_input_code", server.lastSmsCode("13800000001"));
        view(old, "sylevo_btn_bind_phone").performClick();
        // Only a correct old-phone code leads to the new-phone dialog.
        View fresh = shown("BindingNewPhoneDialog");
        assertEquals("绑定新手机", text(fresh, "sylevo_tv_top_title"));
        bindWithCode(fresh, "13900000002");

        // Waits for the dialog to close so the next click opens a fresh bindingPhoneDialog.
        waitFor(() -> fragment("BindingNewPhoneDialog") == null);
        entry.performClick();
        // The reopened dialog shows the number from the change, not the first one.
        assertEquals("13900000002", text(shown("bindingPhoneDialog"), "sylevo_account_phone"));
        // With a phone bound, upgrade now opens the upgrade dialog instead of the hint.
        view(account, "sylevo_tv_account_upgrade").performClick();
        shown("accountUpgradeDialog");

        // The update dialog binds the phone that is typed, with its code.
        new UpdateBindingPhoneDialog().show(activity.getFragmentManager(), "updateBindingPhoneDialog");
        // Shown directly on the activity's fragment manager under its own tag, so shown can find
        // it.
        bindWithCode(shown("updateBindingPhoneDialog"), "13700000003");
    }

    /** Types the phone, asks for its code, types the code that the server sent and binds; waits till the account has it. */
    private void bindWithCode(View dialog, String phone) {
        // Tied to player1: the final wait reads that server account.
        type(dialog, "sylevo_account_phone", phone);
        view(dialog, "sylevo_btn_get_code").performClick();
        // The code is read only after the server has one for this number.
        waitFor(() -> server.lastSmsCode(phone) != null);
        type(dialog, "sylevo_et_input_code", server.lastSmsCode(phone));
        view(dialog, "sylevo_btn_bind_phone").performClick();
        waitFor(() -> phone.equals(server.accounts.get("player1").phone));
    }
}
