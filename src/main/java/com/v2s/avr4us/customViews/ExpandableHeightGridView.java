/*
 * Grid view that measures itself tall enough for all of its rows when its expanded flag is set,
 * instead of taking the height it is offered. When the flag is clear it measures as a plain
 * GridView. The flag is read on each measure pass, so it must be set before layout to have an
 * effect.
 */
package com.v2s.avr4us.customViews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

public class ExpandableHeightGridView extends GridView {

    boolean expanded = false;

    public ExpandableHeightGridView(Context context) {
        super(context);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableHeightGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (isExpanded()) {
            // Width spec is passed through unchanged; only the height is overridden, with the
            // largest possible height so every row is laid out.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(View.MEASURED_SIZE_MASK, MeasureSpec.AT_MOST));
            // Writing the measured height into the layout params keeps later layout passes at the
            // full content height.
            ViewGroup.LayoutParams params = getLayoutParams();
            params.height = getMeasuredHeight();
        } else super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

}
