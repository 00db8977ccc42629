/*
 * Static helpers that reach the SDK's views by resource id name rather than a compiled id, and
 * read or set their text. Both text and type go through view, so a view that is not a TextView
 * fails at the cast.
 */
package com.evmerio.lhinterface;

import android.view.View;
import android.widget.TextView;

/** Finds the SDK's views by id name, as its code does, and reads or fills their text. */
public final class Views {

    private Views() {
    }

    /** The view with the given id name inside root, or null. */
    public static View view(View root, String id) {
        // A null root returns null before any resource lookup. Otherwise the name is resolved
        // against the running app's package as an "id" resource.
        return root == null ? null : root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
    }

    /** The text that the TextView (or EditText, Button) with the given id name shows. */
    public static String text(View root, String id) {
        return ((TextView) view(root, id)).getText().toString();
    }

    /** Types the text into the field with the given id name, as a player does. */
    public static void type(View root, String id, String text) {
        ((TextView) view(root, id)).setText(text);
    }
}
