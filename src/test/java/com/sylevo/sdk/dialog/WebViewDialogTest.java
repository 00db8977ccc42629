/*
 * Checks the user center's web rows with the activity and H5 settings on. The H5 row opens
 * CommonWebActivity with a url that carries the user's and the role's values, and its page bridge
 * opens other urls and closes the page. The activity row opens a full-screen WebViewDialog whose
 * link handling keeps the page's own site inside the dialog and sends other sites out. A framed
 * dialog makes the page body transparent once loaded. dialog() finds whichever WebViewDialog has a
 * view.
 */
package com.sylevo.sdk.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.evmerio.lhinterface.SdkTestBase;
import com.sylevo.sdk.activity.CommonWebActivity;
import com.sylevo.sdk.webview.js.WebJs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The user center's H5 row and activity row open their pages with the player's values; the page's bridge reaches the SDK. */
public class WebViewDialogTest extends SdkTestBase {

    @Test
    public void rowsOpenTheirPagesWithThePlayersValues() {
        server.config.put("activity_open", "1");
        server.config.put("h5_web_type", "2");
        server.config.put("h5_link", "https://h5.example/center?from=sdk");
        launch();
        login("h5user", "secret1");
        // Reporting the role first is what supplies the role and server values that the urls below
        // carry.
        click(activity, "main_report");

        // The H5 row: an https link gets the user's and the role's values, in CommonWebActivity.
        userCenterRow("活动中心", true);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("url");
        String uid = server.accounts.get("h5user").uid;
        // Each part is bounded by & so it matches a whole value, and the first part shows the
        // values are appended after the link's own query.
        for (String part : new String[]{"https://h5.example/center?from=sdk&UserID=" + uid + "&", "&UserName=h5user&", "&RoleID=10001&", "&ServerID=1&"}) {
            assertTrue(url, url.contains(part));
        }
        assertEquals("700", intent.getStringExtra("action"));
        // The activity is built from the captured intent, since Robolectric only records starts
        // and does not launch them.
        CommonWebActivity page = Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
        WebView web = (WebView) view(page.getWindow().getDecorView(), "sylevo_web_content");
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        WebJs bridge = (WebJs) shadowOf(web).getJavascriptInterface("h5And");
        // A non-http url passed to the bridge starts an activity whose data is that url.
        bridge.openUrl("mqqapi://card/show_pslcard?uin=1");
        assertEquals("mqqapi://card/show_pslcard?uin=1", shadowOf(page).getNextStartedActivity().getDataString());
        bridge.close();
        // The bridge's close finishes the page.
        assertTrue(page.isFinishing());

        // The activity row: its page, placeholders filled, full screen in WebViewDialog without a close button.
        userCenterRow("红包", true);
        WebViewDialog dialog = dialog();
        // The tag holds the page url with its placeholders filled in, here the role id.
        assertTrue(dialog.getTag(), dialog.getTag().endsWith("/activity?role=10001&is_close=1"));
        assertEquals(View.GONE, view(dialog.getView(), "sylevo_iv_close_dia").getVisibility());
        web = (WebView) view(dialog.getView(), "sylevo_webview_notice");
        assertEquals(dialog.getTag(), shadowOf(web).getLastLoadedUrl());
        // Its links: one on the page's own site loads once, in place; another site opens in the browser.
        String own = dialog.getTag() + "&page=2";
        // Both links are intercepted (true); a link on the page's own site is loaded in place.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, own));
        assertEquals(own, shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://other.example/page"));
        // The last loaded url is unchanged, so the other site did not load in place; it went out
        // as a started activity.
        assertEquals(own, shadowOf(web).getLastLoadedUrl());
        assertEquals("https://other.example/page",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        ((WebJs) shadowOf(web).getJavascriptInterface("h5And")).close();
        // The bridge's close dismisses the dialog; dialog() then finds none with a view.
        waitFor(() -> dialog() == null);

        // A page in a framed WebViewDialog (account cancel) has its body made transparent once loaded.
        userCenterRow("注销", true);
        web = (WebView) view(dialog().getView(), "sylevo_webview_notice");
        // Calling onPageFinished by hand stands for the page finishing; the client answers by
        // loading a JavaScript url that clears the body background.
        shadowOf(web).getWebViewClient().onPageFinished(web, dialog().getTag());
        assertEquals("javascript:function getSub(){document.getElementsByTagName('body')[0].style.background='transparent'};getSub();",
                shadowOf(web).getLastLoadedUrl());
    }

    private WebViewDialog dialog() {
        // An always-true condition lets pending main-thread work run once, so a dialog just shown
        // or dismissed is up to date.
        waitFor(() -> true);
        // Only a WebViewDialog whose view exists counts, since a dismissed one may still be listed
        // without a view.
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof WebViewDialog && fragment.getView() != null) {
                return (WebViewDialog) fragment;
            }
        }
        return null;
    }
}
