package com.sylevo.sdk.dialog;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evmerio.lhinterface.SdkTestBase;
import com.sylevo.sdk.floatView.FloatView;

import java.util.ArrayList;
import java.util.List;

/** Drives the float button, the user center's rows and the SDK's dialogs by view id. */
public abstract class UserCenterTestBase extends SdkTestBase {

    protected View floatButton() {
        return view(FloatView.getInstance().getContentView(), "img_floatwindows");
    }

    /** The user center's rows, top down. */
    protected static List<String> rows(View center) {
        ListAdapter adapter = ((ListView) view(center, "sylevo_user_center_lv")).getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add((String) adapter.getItem(i));
        }
        return rows;
    }

    protected static void clickRow(View center, String label) {
        ListView list = (ListView) view(center, "sylevo_user_center_lv");
        int i = rows(center).indexOf(label);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    protected static String text(View root, String id) {
        return ((TextView) view(root, id)).getText().toString();
    }

    protected static void type(View root, String id, String text) {
        ((TextView) view(root, id)).setText(text);
    }
}
