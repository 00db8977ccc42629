package standin;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmerio.lhinterface.SdkTestBase;

import org.junit.Test;

/**
 * The start: launches MainActivity under Robolectric on this stand-in server, plays a short session
 * as a player does (init, the login button's WeChat/QQ chooser, login of a registered account, role
 * report, pay start, logout) and prints what the chooser and the screen show. Its name is no test's,
 * so `mvn test` leaves it out; run it with `mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false`.
 */
public class Start extends SdkTestBase {

    private final StringBuilder chooser = new StringBuilder();

    @Test
    public void session() {
        launch();
        login("player", "secret1");
        click(activity, "main_report");
        waitFor(() -> !sent("path", ROLE_REPORT).isEmpty());
        click(activity, "main_pay");
        View cashier = shown("payDialog");
        StringBuilder pay = new StringBuilder();
        texts(cashier, pay);
        view(cashier, "sylevo_tv_pay_close").performClick();
        click(activity, "main_logout");
        waitFor(() -> screen().contains("onLogoutResult"));

        StringBuilder shown = new StringBuilder();
        texts(activity.getWindow().getDecorView(), shown);
        System.out.println("== the login button showed:\n" + chooser
                + "== the pay dialog showed:\n" + pay
                + "== the server has: accounts " + server.accounts.keySet() + ", orders " + server.orders.keySet()
                + ", role reports " + sent("path", ROLE_REPORT).size()
                + "\n== the screen shows:\n" + shown);
    }

    /** The login button's chooser, kept to be printed. */
    @Override
    protected View clickLogin() {
        View shownChooser = super.clickLogin();
        texts(shownChooser, chooser);
        return shownChooser;
    }

    /** The text of every shown TextView (buttons too) under the view, a line each. */
    private static void texts(View view, StringBuilder into) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }
}
