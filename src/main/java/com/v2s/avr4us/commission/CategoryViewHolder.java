/*
 * Header row of one commission category, showing its title and an expand arrow. setExpanded sets
 * the arrow's rotation directly, 180 degrees when expanded and 0 when collapsed. onExpandedChanged
 * plays a 200 ms half-turn animation about the arrow's centre that ends at 0, relative to that
 * rotation.
 */
package com.v2s.avr4us.commission;

import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.v2s.avr4us.R;

public class CategoryViewHolder extends ExpandableViewHolder {
    private final ImageView arrowView;
    private TextView title;

    public CategoryViewHolder(View itemView) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.tv_movie_category);
        arrowView = (ImageView) itemView.findViewById(R.id.iv_arrow_expand);
    }

    public void bindCategory(CommissionCategory category) {
        title.setText(category.getTitle());
    }

    @Override
    public void setExpanded(boolean expanded) {
        super.setExpanded(expanded);
        arrowView.setRotation(expanded ? 180f : 0f);
    }

    /**
     * Both animations start half a turn away and end at 0 on top of the view's rotation property;
     * setFillAfter keeps the final frame after the animation ends.
     */
    @Override
    public void onExpandedChanged(boolean expanded) {
        super.onExpandedChanged(expanded);
        RotateAnimation rotateAnimation;
        if (expanded) {
            rotateAnimation = new RotateAnimation(180,
                    0,
                    RotateAnimation.RELATIVE_TO_SELF,
                    0.5f,
                    RotateAnimation.RELATIVE_TO_SELF,
                    0.5f);
        } else {
            rotateAnimation = new RotateAnimation(-180,
                    0,
                    RotateAnimation.RELATIVE_TO_SELF,
                    0.5f,
                    RotateAnimation.RELATIVE_TO_SELF,
                    0.5f);
        }
        rotateAnimation.setDuration(200);
        rotateAnimation.setFillAfter(true);
        arrowView.startAnimation(rotateAnimation);
    }
}
