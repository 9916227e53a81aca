/*
 * A FrameLayout that makes itself clickable and routes its own click to an
 * OnRippleCompleteListener. It passes itself along, so one listener can tell several such buttons
 * apart.
 */
package com.v2s.avr4us.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A clickable container used as a button: a click on it is reported to its
 * OnRippleCompleteListener.
 */
public class TryRippleView extends FrameLayout {

    private OnRippleCompleteListener onRippleCompleteListener;

    public TryRippleView(Context context) {
        // Both shorter constructors chain to the three-argument one, so every way of creating the
        // view sets up its click handling.
        this(context, null);
    }

    public TryRippleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TryRippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        // The view registers its own OnClickListener. Calling setOnClickListener from outside
        // replaces it and stops reports to OnRippleCompleteListener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks that arrive before a listener is set are dropped.
                if (onRippleCompleteListener != null) {
                    onRippleCompleteListener.onRippleClick(TryRippleView.this);
                }
            }
        });
    }

    public void setOnRippleCompleteListener(OnRippleCompleteListener listener) {
        this.onRippleCompleteListener = listener;
    }

    public interface OnRippleCompleteListener {
        void onRippleClick(TryRippleView rippleView);
    }
}
