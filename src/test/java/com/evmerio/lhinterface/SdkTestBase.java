package com.evmerio.lhinterface;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.function.BooleanSupplier;

import standin.SdkServer;

/** Starts the app as a player does, on the stand-in SDK server. */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected SdkServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startServer() {
        server = SdkServer.start();
        server.reset();
        ShadowEnvironment.addExternalDir("sdcard");
    }

    /** Launches the start and waits for the SDK's init. */
    protected MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        waitFor(() -> screen().contains("onInitResult: 1"));
        return activity;
    }

    /** Registers an account on the server, then logs it in through the login dialog as a player does. */
    protected void login(String uname, String pwd) {
        server.addAccount(uname, pwd);
        signIn(uname, pwd);
        waitFor(() -> screen().contains("onLoginResult: " + uname));
    }

    /** Opens the login dialog with the start's login button, types the account and submits it. */
    protected void signIn(String uname, String pwd) {
        view(fillLogin(uname, pwd), "sylevo_btn_login_account").performClick();
    }

    /** Opens the login dialog on its account view and fills it in, as a player does; returns the dialog. */
    protected android.view.View fillLogin(String uname, String pwd) {
        click(activity, "main_login");
        android.view.View dialog = shown("logindialog");
        android.widget.TextView right = (android.widget.TextView) view(dialog, "sylevo_tv_registeraccount");
        if ("账号登录".contentEquals(right.getText())) {
            right.performClick();
        }
        ((android.widget.EditText) view(dialog, "sylevo_et_account_login_account")).setText(uname);
        ((android.widget.EditText) view(dialog, "sylevo_et_account_login_password")).setText(pwd);
        return dialog;
    }

    /** Waits for the SDK's fragment with the given tag to show, and returns its view. */
    protected android.view.View shown(String tag) {
        waitFor(() -> fragment(tag) != null && fragment(tag).getView() != null);
        return fragment(tag).getView();
    }

    /** Taps the float button as a player does (a button that has shrunk only grows back at a tap) and returns the user center. */
    protected android.view.View openUserCenter() {
        android.view.View button = view(com.sylevo.sdk.floatView.FloatView.getInstance().getContentView(), "img_floatwindows");
        for (int tap = 0; tap < 2 && fragment("userCenterDialog") == null; tap++) {
            long t = android.os.SystemClock.uptimeMillis();
            button.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 5, 5, 0));
            button.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 5, 5, 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shown("userCenterDialog");
    }

    /** The user center's row with the given label as its list draws it now, or null; click clicks it. */
    protected android.view.View userCenterRow(String label, boolean click) {
        android.widget.ListView list = (android.widget.ListView) view(openUserCenter(), "sylevo_user_center_lv");
        for (int i = 0; i < list.getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            if (label.contentEquals(((TextView) view(row, "sylevo_account_tv")).getText())) {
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
    protected static android.view.View view(android.view.View root, String id) {
        return root == null ? null : root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
    }

    protected static void click(android.app.Activity activity, String id) {
        view(activity.getWindow().getDecorView(), id).performClick();
    }

    /** What the start shows of the SDK's callbacks. */
    protected String screen() {
        TextView result = activity.findViewById(activity.getResources().getIdentifier("main_result", "id", activity.getPackageName()));
        return result.getText().toString();
    }

    /** Runs the main looper until the condition holds, for at most twenty seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
