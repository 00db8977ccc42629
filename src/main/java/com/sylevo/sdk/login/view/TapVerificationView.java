/*
 * Shows one tappable TextView per character of the verify text, added in shuffled order and placed
 * at random inside the view. setVerifyText builds the children and calls reDrew, which resets the
 * taps and stores each child's position as fractions plus a rotation. onLayout turns those
 * fractions into pixel translations once the size is known. Each tap disables its child and
 * appends its character; once as many characters as the text has are tapped, the joined string is
 * compared with the text and the result goes to the listener.
 */
package com.sylevo.sdk.login.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylevo.sdk.verify.OnVerifyListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * 点字验证：把要点的字打乱后放在随机位置，用户按提示的顺序点完全部字后回调结果
 */
public class TapVerificationView extends FrameLayout implements View.OnClickListener {
    private String verifyText = "";
    private StringBuilder tapped = new StringBuilder();
    private OnVerifyListener verifyListener;
    private final Random random = new Random();
    /**
     * 每个字在可放置范围内的位置（0~1）和旋转角度
     */
    private final List<float[]> places = new ArrayList<>();

    public TapVerificationView(Context context) {
        super(context);
    }

    public TapVerificationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVerifyListener(OnVerifyListener verifyListener) {
        this.verifyListener = verifyListener;
    }

    public void setVerifyText(String text) {
        this.verifyText = text;
        removeAllViews();
        List<Character> chars = new ArrayList<>();
        for (char c : text.toCharArray()) {
            chars.add(c);
        }
        Collections.shuffle(chars, random);
        for (Character c : chars) {
            TextView tv = new TextView(getContext());
            tv.setText(String.valueOf(c));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            tv.setGravity(Gravity.CENTER);
            tv.setOnClickListener(this);
            addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        reDrew();
    }

    /**
     * 清空已点的字，重新摆放
     */
    public void reDrew() {
        // Cleared together with re-enabling the children; if old taps stayed, the length check
        // would already pass and a retry's first tap would report a result.
        tapped.setLength(0);
        places.clear();
        for (int i = 0; i < getChildCount(); i++) {
            TextView tv = (TextView) getChildAt(i);
            tv.setEnabled(true);
            // Each channel is 0 to 159, so untapped text stays darker than the white used for
            // tapped characters.
            tv.setTextColor(Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160)));
            tv.setBackgroundColor(Color.TRANSPARENT);
            // 横向分成等宽的格子，每个字在自己的格子里随机，避免重叠
            float x = (i + random.nextFloat() * 0.6f + 0.2f) / getChildCount();
            // Rotation is nextInt(60) - 30, so -30 to 29 degrees; the y fraction is scaled by the
            // free height in onLayout.
            places.add(new float[]{x, random.nextFloat(), random.nextInt(60) - 30});
        }
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Bounded by places.size() as well, so a layout before any reDrew leaves the children
        // where they are.
        for (int i = 0; i < getChildCount() && i < places.size(); i++) {
            View child = getChildAt(i);
            float[] place = places.get(i);
            // With width 300, x 0.5 and a child 40 pixels wide, translationX is 150 - 20 = 130,
            // which centres the character on x, and the max keeps it from starting left of the
            // view. Fractions are stored instead of pixels so that reDrew works even before the
            // view has a size.
            child.setTranslationX(Math.max(0, place[0] * getWidth() - child.getWidth() / 2f));
            child.setTranslationY(place[1] * Math.max(0, getHeight() - child.getHeight()));
            child.setRotation(place[2]);
        }
    }

    @Override
    public void onClick(View v) {
        TextView tv = (TextView) v;
        tv.setEnabled(false);
        tv.setTextColor(Color.WHITE);
        tv.setBackgroundColor(0xFFFF7A1A);
        tapped.append(tv.getText());
        // Each child can be tapped once, so with n children this fires once, on the n-th tap, and
        // the children stay disabled until reDrew runs again. Repeated characters match whichever
        // copy is tapped, because only text is compared.
        if (tapped.length() >= verifyText.length()) {
            boolean ok = tapped.toString().equals(verifyText);
            if (verifyListener != null) {
                verifyListener.onResult(ok);
            }
        }
    }
}
