/*
 * Opens the pay-record date picker and chooses a year and a month, each from its own popup list.
 * Confirming closes the dialog and posts one EventDoubleInt with both values on EventBus. The
 * expected year is worked out from the current year, so the test does not depend on a fixed date.
 */
package com.sylevo.sdk.dialog;

import static com.evmerio.lhinterface.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.evmerio.lhinterface.SdkTestBase;
import com.sylevo.bean.event.EventDoubleInt;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import de.greenrobot.event.EventBus;

/** The pay-record picker: a year and a month chosen from its lists reach EventDoubleInt's subscribers. */
public class SelectPayRecordDialogTest extends SdkTestBase {

    public static class Chosen {
        /**
         * EventBus calls onEvent on the registered object for each EventDoubleInt post, and every
         * event is kept so the count can be checked.
         */
        final List<EventDoubleInt> events = new ArrayList<>();

        public void onEvent(EventDoubleInt event) {
            events.add(event);
        }
    }

    @Test
    public void postsTheChosenYearAndMonth() {
        launch();
        login("picker1", "secret1");
        Chosen chosen = new Chosen();
        EventBus.getDefault().register(chosen);
        new SelectPayRecordDialog().show(activity.getFragmentManager(), "selectPayRecord");
        View dialog = shown("selectPayRecord");
        int year = Calendar.getInstance().get(Calendar.YEAR);

        // The year list counts down from the current year, so position 2 is two years back: if the
        // year is Y, the label and the event both hold Y - 2.
        choose(dialog, "sylevo_rl_select_year", 2);
        assertEquals((year - 2) + "年", text(dialog, "sylevo_tv_select_year"));
        // The month list starts at January, so position 2 is March, shown as 03 with a leading
        // zero and posted as 3.
        choose(dialog, "sylevo_rl_select_moon", 2);
        assertEquals("03月", text(dialog, "sylevo_tv_select_moon"));

        view(dialog, "sylevo_btn_getselect_payrecord_date").performClick();
        waitFor(() -> fragment("selectPayRecord") == null);
        assertEquals(1, chosen.events.size());
        assertEquals(year - 2, chosen.events.get(0).getYear());
        assertEquals(3, chosen.events.get(0).getMoon());
    }

    /** Opens the row's list and taps the item at the position. */
    private void choose(View dialog, String row, int position) {
        view(dialog, row).performClick();
        // Each row opens its own popup, and the latest popup's content view holds the list to
        // choose from.
        ListView list = (ListView) view(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
                "sylevo_ls_select_payrecord_data");
        // A null view is enough because the item listener reads only the position; the id passed
        // is the position.
        list.performItemClick(null, position, position);
        // Choosing an item closes the popup, which has to happen before the next row opens a new
        // one.
        waitFor(() -> !shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
