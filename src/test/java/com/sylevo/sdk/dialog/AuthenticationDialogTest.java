/*
 * Covers real-name entry and the game-facing API calls. Submitting a name and ID in the account
 * dialog's form sets the server account's fcm to 1, hides the entry and prints onAuthentication
 * with the uid. API.authentication opens a notice dialog whose button leads to the same form, and
 * reports to the listener with the server's adult flag. API.bindPhone opens bindingPhoneDialog and
 * calls onSuccess once the SMS code binds. The heard list checks which callbacks fired and in what
 * order.
 */
package com.sylevo.sdk.dialog;

import static com.evmerio.lhinterface.Views.type;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.evmerio.lhinterface.SdkTestBase;
import com.sylevo.sdk.API;
import com.sylevo.sdk.model.FcmData;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Real name from the account dialog; API.authentication and API.bindPhone tell the game's listener. */
public class AuthenticationDialogTest extends SdkTestBase {
    /**
     * Filled by the listeners in call order, and compared whole at the end.
     */
    private final List<String> heard = new ArrayList<>();

    @Test
    public void realNameHidesTheEntryAndTheGamesListenersHearTheResults() {
        launch();
        login("player1", "secret1");
        userCenterRow("账号", true);
        // Kept so its visibility can be checked after submitting.
        View entry = view(shown("accountDialog"), "sylevo_tv_registration");
        entry.performClick();
        View form = shown("authenticationDialog");
        type(form, "sylevo_et_authentication", "张三");
        type(form, "sylevo_et_input_id", "110101199001011234");
        view(form, "sylevo_btn_submit").performClick();
        // A successful submit hides the real-name entry in the still-open account dialog.
        waitFor(() -> entry.getVisibility() == View.GONE);
        assertEquals(1, server.accounts.get("player1").fcm);
        waitFor(() -> screen().contains("onAuthentication: " + server.accounts.get("player1").uid));

        API.getInstance().authentication(activity, new AuthenticationDialog.AuthenticationListener() {
            @Override
            public void onSuccess(FcmData.InfoBean infoBean) {
                heard.add("authentication adult " + infoBean.getAdult());
            }

            @Override
            public void onFail() {
                heard.add("authentication failed");
            }
        });
        // The notice dialog comes first; its button opens the form.
        view(shown("AuthenticationNoticeDialogn"), "btn_autonym").performClick();
        View again = shown("authenticationDialog");
        type(again, "sylevo_et_authentication", "李四");
        // The server reports this ID as adult 0, which is what the wait below looks for.
        type(again, "sylevo_et_input_id", "11010120200101123X");
        view(again, "sylevo_btn_submit").performClick();
        waitFor(() -> heard.contains("authentication adult 0"));

        API.getInstance().bindPhone(activity, new BindingPhoneDialog.BindPhoneListener() {
            @Override
            public void onSuccess() {
                heard.add("phone bound");
            }

            @Override
            public void onFail() {
                heard.add("phone failed");
            }
        });
        View bind = shown("bindingPhoneDialog");
        type(bind, "sylevo_account_phone", "13800000001");
        view(bind, "sylevo_btn_get_code").performClick();
        waitFor(() -> server.lastSmsCode("13800000001") != null);
        type(bind, "sylevo_et_input_code", server.lastSmsCode("13800000001"));
        view(bind, "sylevo_btn_bind_phone").performClick();
        waitFor(() -> heard.contains("phone bound"));
        // Exactly these two entries: no onFail fired, and authentication was reported before the
        // phone bind.
        assertEquals("[authentication adult 0, phone bound]", heard.toString());
    }
}
