/*
 * EditText subclass that adds no behaviour; it only supplies the three standard view constructors,
 * so it can be inflated from XML or built in code.
 */
package com.sylevo.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The SDK's input field; its hint names what is asked, and the dialogs toast the hint when the
 * field is left empty.
 */
public class CustomEditText extends EditText {

    public CustomEditText(Context context) {
        super(context);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
