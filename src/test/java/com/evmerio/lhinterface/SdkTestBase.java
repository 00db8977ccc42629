/*
 * Base for the Robolectric tests: each test gets a reset request-recording server, launches
 * MainActivity and drives the SDK's dialogs through their views by id name. Robolectric's main
 * looper runs queued work only when idled, so the waiting helpers (waitFor, shown, settle,
 * pollUntil) idle it in a loop until a condition holds. Every interaction is followed by one of
 * them before asserting. Results are read from two sides: the text the start screen shows for the
 * SDK's callbacks, and the parameter maps the server recorded for each request.
 */
package com.evmerio.lhinterface;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.sylevo.connect.ConnectSdk;
import com.sylevo.sdk.floatView.FloatView;
import com.sylevo.sdk.model.BaseData;
import com.sylevo.sdk.net.http.Callback;
import com.sylevo.sdk.net.http.HttpRequest;
import com.sylevo.sdk.utils.HttpUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.SdkServer;

/** Starts the app as a player does, on the stand-in SDK server. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /** The path of the role reports (reportUserInfo). */
    protected static final String ROLE_REPORT = "/face/andUserInfo.php";

    /**
     * Holds the config the SDK is answered with and the requests it sent; tests put config values
     * before launch and read requests afterwards.
     */
    protected SdkServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startServer() {
        server = SdkServer.start();
        // Reset after start, so each test begins from the server's reset state rather than what an
        // earlier test put there.
        server.reset();
        // Registers an external storage directory with Robolectric, so SDK code that writes to
        // external storage finds one.
        ShadowEnvironment.addExternalDir("sdcard");
    }

    /** Launches the start and waits for the SDK's init. */
    protected MainActivity launch() {
        // setup() runs create, start, postCreate, resume and visible, so the start screen is up
        // before waiting for init.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitFor(() -> screen().contains("onInitResult: 1"));
        return activity;
    }

    /** Registers an account on the server, then logs it in through the login dialog as a player does. */
    protected void login(String uname, String pwd) {
        server.addAccount(uname, pwd);
        signIn(uname, pwd);
        // The wait needs the username in the onLoginResult line, so it times out if the login
        // reports a different account.
        waitFor(() -> screen().contains("onLoginResult: " + uname));
    }

    /** Opens the login dialog with the start's login button, types the account and submits it. */
    protected void signIn(String uname, String pwd) {
        view(fillLogin(uname, pwd), "sylevo_btn_login_account").performClick();
    }

    /** As signIn, with the dialog's auto-login box ticked, so that the next login goes by itself. */
    protected void signInWithAutoLogin(String uname, String pwd) {
        View dialog = fillLogin(uname, pwd);
        // One click toggles the box, so this relies on it starting unticked.
        view(dialog, "sylevo_cb_auto_login").performClick();
        view(dialog, "sylevo_btn_login_account").performClick();
    }

    /** Opens the login dialog on its account view and fills it in, as a player does; returns the dialog. */
    protected View fillLogin(String uname, String pwd) {
        clickLogin();
        View dialog = shown("logindialog");
        // The dialog may open on another view; when this link reads "账号登录" it switches to the
        // account form first, otherwise the form is already shown.
        if ("账号登录".equals(Views.text(dialog, "sylevo_tv_registeraccount"))) {
            view(dialog, "sylevo_tv_registeraccount").performClick();
        }
        Views.type(dialog, "sylevo_et_account_login_account", uname);
        Views.type(dialog, "sylevo_et_account_login_password", pwd);
        return dialog;
    }

    /** Taps the start's login button and passes the WeChat/QQ chooser with its account button; returns the chooser. */
    protected View clickLogin() {
        click(activity, "main_login");
        View chooser = shown("logindialog");
        // The chooser and the account form share the tag logindialog, so the shown call in
        // fillLogin finds the same fragment.
        view(chooser, "sylevo_choose_login_account").performClick();
        return chooser;
    }

    /** Waits for the SDK's fragment with the given tag to show, and returns its view. */
    protected View shown(String tag) {
        // A fragment that is added but not yet created has no view, so both must exist before
        // returning; the fragment is looked up again on each pass.
        waitFor(() -> fragment(tag) != null && fragment(tag).getView() != null);
        return fragment(tag).getView();
    }

    /** Closes the SDK's dialog with the given tag with the back key, as a player does, and waits until it is gone. */
    protected void closeWithBack(String tag) {
        ((DialogFragment) fragment(tag)).getDialog().onBackPressed();
        // getDialog().onBackPressed() cancels as the back key does, so a non-cancelable dialog
        // stays and this wait times out.
        waitFor(() -> fragment(tag) == null);
    }

    /** The float button's image, the view that the player touches. */
    protected static View floatButton() {
        // FloatView is a singleton, so this finds the button whichever activity is current.
        return view(FloatView.getInstance().getContentView(), "img_floatwindows");
    }

    /** Taps the float button as a player does (a button that has shrunk only grows back at a tap) and returns the user center. */
    protected View openUserCenter() {
        View button = floatButton();
        // At most two taps: the first may only restore a shrunk button and the second then opens
        // the center; the loop stops as soon as the dialog exists.
        for (int tap = 0; tap < 2 && fragment("userCenterDialog") == null; tap++) {
            long t = SystemClock.uptimeMillis();
            // Down and up 50 ms apart at (5, 5) make a short tap inside the image; idling after
            // each pair lets the click's work run.
            button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
            button.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shown("userCenterDialog");
    }

    /** The user center's rows, top down. */
    protected static List<String> rows(View center) {
        // Reads the adapter's items rather than drawn rows, so rows scrolled out of view are
        // included; each item must be a String.
        ListAdapter adapter = ((ListView) view(center, "sylevo_user_center_lv")).getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add((String) adapter.getItem(i));
        }
        return rows;
    }

    /** The user center's row with the given label as its list draws it now, or null; click clicks it. Opens the user center first if it is closed. */
    protected View userCenterRow(String label, boolean click) {
        ListView list = (ListView) view(openUserCenter(), "sylevo_user_center_lv");
        for (int i = 0; i < list.getCount(); i++) {
            // getView with a null convertView builds a fresh row, so the label is read even for
            // rows not on screen; performItemClick passes the position as the id too.
            View row = list.getAdapter().getView(i, null, list);
            if (label.equals(Views.text(row, "sylevo_account_tv"))) {
                if (click) {
                    list.performItemClick(row, i, i);
                }
                return row;
            }
        }
        return null;
    }

    protected android.app.Fragment fragment(String tag) {
        return activity.getFragmentManager().findFragmentByTag(tag);
    }

    /** The view with the given id name inside root, or null. */
    protected static View view(View root, String id) {
        return Views.view(root, id);
    }

    protected static void click(android.app.Activity activity, String id) {
        // Looks the view up in the whole window, so an id that is not shown gives null and
        // performClick throws a NullPointerException.
        view(activity.getWindow().getDecorView(), id).performClick();
    }

    /** What the start shows of the SDK's callbacks. */
    protected String screen() {
        // Tests check this text with contains and endsWith to see which callbacks ran and in which
        // order.
        return Views.text(activity.getWindow().getDecorView(), "main_result");
    }

    /** The requests that the server answered with all the given key/value pairs ("path": the request's path), oldest first. */
    protected List<Map<String, String>> sent(String... keysAndValues) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> request : server.requests) {
            boolean all = true;
            // Reads pairs two at a time, so sent("path", ROLE_REPORT, "dataType", "3") keeps only
            // requests matching both; an odd count throws ArrayIndexOutOfBoundsException.
            for (int i = 0; i < keysAndValues.length; i += 2) {
                // A key the request lacks gives null, which never equals a value, so that request
                // is dropped; &= keeps checking after a miss but never turns false back to true.
                all &= keysAndValues[i + 1].equals(request.get(keysAndValues[i]));
            }
            if (all) {
                found.add(request);
            }
        }
        return found;
    }

    /**
     * Sends a request of the test's own through the SDK's client and waits for its answer, so that a
     * request that the SDK sent before has reached the server by then. (Like every answer, it closes
     * the SDK's loading box.)
     */
    protected void settle() {
        // A one-element array, because the anonymous callback can only change the contents of an
        // effectively final variable.
        boolean[] answered = {false};
        // Only onAfter sets the flag; onNext and onError do nothing, so the answer's content is
        // never checked.
        HttpUtils.getInstance().post().url(server.base() + "/test/settle").build().execute(new Callback<BaseData>(BaseData.class) {
            @Override
            public void onAfter(String response, String apiName, HttpRequest request) {
                answered[0] = true;
            }

            @Override
            protected void onNext(BaseData data) {
            }

            @Override
            protected void onError(int code, String msg, String requestId) {
            }
        });
        waitFor(() -> answered[0]);
    }

    /** Lets the pay worker's poll delay pass, again and again, until the condition holds. */
    protected static void pollUntil(BooleanSupplier done) {
        waitFor(() -> {
            // Each pass advances the query worker's own looper by six seconds of Robolectric time,
            // so a poll waiting out its delay runs before the condition is checked.
            shadowOf(ConnectSdk.getInstance().getQueryWorker().getLooper()).idleFor(Duration.ofSeconds(6));
            return done.getAsBoolean();
        });
    }

    /** Runs the main looper until the condition holds, for at most twenty seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        // Wall-clock time, not Robolectric's clock, because work on other threads, such as network
        // answers, needs real time to finish.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // Idling first runs everything due on the main looper, including answers posted by
            // other threads, before the condition is read.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Past the deadline the assertion fails with "timed out", which ends the test.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // The short sleep gives background threads time to progress before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
