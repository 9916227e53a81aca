/*
 * RecyclerView holder that switches between expanded and collapsed when its item view is clicked,
 * once attachClickListener has registered it. Each switch sets the flag, calls the
 * onExpandedChanged hook for subclasses, and then reports the holder's adapter position to the
 * ExpandListener if one is set.
 */
package com.v2s.avr4us.commission;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ExpandableViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private boolean expanded;
    private ExpandListener listener;

    public ExpandableViewHolder(View itemView) {
        super(itemView);
        expanded = false;
    }

    protected void expand() {
        setExpanded(true);
        onExpandedChanged(false);

        if (listener != null) {
            listener.onExpanded(getAdapterPosition());
        }
    }

    protected void collapse() {
        setExpanded(false);
        onExpandedChanged(true);

        if (listener != null) {
            listener.onCollapsed(getAdapterPosition());
        }
    }

    public void setListener(ExpandListener listener) {
        this.listener = listener;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public void onExpandedChanged(boolean animated) {
    }

    @Override
    public void onClick(View view) {
        // The direction comes from the flag alone. It changes only through setExpanded, directly
        // or through expand and collapse, so a click acts on whatever state was set last,
        // including on a rebound holder.
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    public boolean isToggleEnabled() {
        return true;
    }

    // Attach listener to itemView.
    public void attachClickListener() {
        itemView.setOnClickListener(this);
    }

    public interface ExpandListener {
        void onExpanded(int position);

        void onCollapsed(int position);
    }
}
