/*
 * Checks the dialog that ShowDefaultDialog.getDefault() returns, on a plain Robolectric activity.
 * Its settings are made by chained setters, and because the same instance comes back each time,
 * those settings carry over from one show to the next. It shows two buttons that each call their
 * listener, and then one button with no listener, which closes the dialog. Pending fragment
 * transactions are run by hand so the view exists before it is read.
 */
package com.sylevo.sdk.dialog;

import static com.evmerio.lhinterface.Views.text;
import static com.evmerio.lhinterface.Views.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.FragmentManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The default dialog: title, content, one or two buttons, each calling its listener. */
@RunWith(RobolectricTestRunner.class)
public class ShowDefaultDialogTest {

    @Test
    public void showsTextAndButtonsThatCallTheirListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FragmentManager fm = activity.getFragmentManager();
        StringBuilder clicks = new StringBuilder();
        ShowDefaultDialog.getDefault().setTitle("温馨提示").setContent("确定退出游戏吗？").setShowOneBtn(false)
                .setLiftClickListener(v -> clicks.append("ok "))
                .setRightClickListener(v -> clicks.append("cancel "))
                .show(fm, "default");
        ShowDefaultDialog.getDefault().show(fm, "default");
        // Runs the queued show so the dialog's view is built and getView returns it.
        fm.executePendingTransactions();
        View root = ShowDefaultDialog.getDefault().getView();
        assertEquals("温馨提示", text(root, "sylevo_tv_dialog_title"));
        assertEquals("确定退出游戏吗？", text(root, "sylevo_tv_dialog_content"));
        assertEquals("确定", text(root, "sylevo_tv_dialog_lift"));
        assertEquals("取消", text(root, "sylevo_tv_dialog_right"));
        assertEquals(View.VISIBLE, view(root, "sylevo_tv_dialog_right").getVisibility());
        view(root, "sylevo_tv_dialog_lift").performClick();
        view(root, "sylevo_tv_dialog_right").performClick();
        // The listeners run in click order and the dialog stays open, so both appends are
        // recorded.
        assertEquals("ok cancel ", clicks.toString());
        ShowDefaultDialog.getDefault().dismiss();
        // Runs the queued dismiss first, so the next show with the same tag starts from nothing.
        fm.executePendingTransactions();

        // One button, without a listener: it closes the dialog.
        ShowDefaultDialog.getDefault().setShowOneBtn(true).setLiftClickListener(null).show(fm, "default");
        fm.executePendingTransactions();
        root = ShowDefaultDialog.getDefault().getView();
        assertEquals(View.GONE, view(root, "sylevo_tv_dialog_right").getVisibility());
        view(root, "sylevo_tv_dialog_lift").performClick();
        fm.executePendingTransactions();
        // With no listener, the button's click removes the fragment from the manager.
        assertNull(fm.findFragmentByTag("default"));
    }
}
