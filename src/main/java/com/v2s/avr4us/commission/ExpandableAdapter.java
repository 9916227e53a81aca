/*
 * Shows a two-level RecyclerView built from the flat row list that CommissionFlattener produces.
 * In rows, each expanded group node is followed directly by its children. View types, holder
 * creation and binding all depend on whether a row is an ExpandableNode, and subclasses supply the
 * concrete holders and the binding. Group holders report toggles to rowListener with their adapter
 * position. The listener flips the node's flag, splices the children into or out of rows, and
 * notifies the matching range. saveState and restoreState keep one expanded flag per group in row
 * order, and restoreState rebuilds rows before a full refresh.
 */
package com.v2s.avr4us.commission;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows groups with their children below them. The rows come flat from CommissionFlattener: a
 * group row is an ExpandableNode, any other row is a child. Clicking a group row shows or hides its
 * children.
 */
public abstract class ExpandableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getItemViewType answers TYPE_GROUP for any ExpandableNode row and TYPE_CHILD for every other
     * row, and onCreateViewHolder branches on the same value.
     */
    private static final int TYPE_GROUP = 0;
    private static final int TYPE_CHILD = 1;
    private static final String KEY_EXPANDED = "ExpandableAdapter.expanded";

    /**
     * Kept so that restoreState can flatten the groups again and saveState can size its flag array
     * by the group count.
     */
    private final List<? extends ExpandableItem> groups;
    /**
     * Changes in place on expand and collapse, so its indices must stay in step with the ranges
     * last reported to RecyclerView.
     */
    private List<Object> rows;

    public ExpandableAdapter(List<? extends ExpandableItem> groups) {
        this.groups = groups;
        this.rows = CommissionFlattener.flatten(groups);
    }

    public abstract ExpandableViewHolder createGroupViewHolder(ViewGroup parent);

    public abstract CommissionViewHolder createChildViewHolder(ViewGroup parent);

    public abstract void bindGroupViewHolder(ExpandableViewHolder holder, int position, ExpandableItem group);

    public abstract void bindChildViewHolder(CommissionViewHolder holder, int position, Object child);

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof ExpandableNode ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_GROUP) {
            ExpandableViewHolder holder = createGroupViewHolder(parent);
            // Every group holder gets the shared rowListener, but attachClickListener runs only
            // when isToggleEnabled answers true.
            holder.setListener(rowListener);
            if (holder.isToggleEnabled()) {
                holder.attachClickListener();
            }
            return holder;
        }
        return createChildViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Object row = rows.get(position);
        if (row instanceof ExpandableNode) {
            ExpandableNode node = (ExpandableNode) row;
            ExpandableViewHolder groupHolder = (ExpandableViewHolder) holder;
            // The node's flag is pushed to the holder before the subclass bind runs.
            groupHolder.setExpanded(node.isExpanded());
            bindGroupViewHolder(groupHolder, position, node.getItem());
        } else {
            bindChildViewHolder((CommissionViewHolder) holder, position, row);
        }
    }

    /**
     * Hears a group row's holder, with the row's adapter position.
     */
    private final ExpandableViewHolder.ExpandListener rowListener = new ExpandableViewHolder.ExpandListener() {
        @Override
        public void onExpanded(int position) {
            // The group must be collapsed here, because its children are inserted right after it.
            // For a group at position 3 with 2 children, they land at 4 and 5, and 2 inserts from
            // 4 are reported.
            ExpandableNode node = (ExpandableNode) rows.get(position);
            node.setExpanded(true);
            List<?> children = node.getChildren();
            rows.addAll(position + 1, children);
            notifyItemRangeInserted(position + 1, children.size());
        }

        @Override
        public void onCollapsed(int position) {
            // The node's children must fill exactly the next count rows, as onExpanded or
            // restoreState left them. For a group at 3 with 2 children, rows 4 and 5 are cleared
            // and 2 removals from 4 are reported.
            ExpandableNode node = (ExpandableNode) rows.get(position);
            node.setExpanded(false);
            int count = node.getChildren().size();
            rows.subList(position + 1, position + 1 + count).clear();
            notifyItemRangeRemoved(position + 1, count);
        }
    };

    /**
     * Keeps which groups are expanded.
     */
    public void saveState(Bundle outState) {
        // One flag per group, in row order. With rows [G0, child, child, G1], expanded[0] comes
        // from G0 and expanded[1] from G1, and child rows are skipped.
        boolean[] expanded = new boolean[groups.size()];
        int index = 0;
        for (Object row : rows) {
            if (row instanceof ExpandableNode) {
                expanded[index++] = ((ExpandableNode) row).isExpanded();
            }
        }
        outState.putBooleanArray(KEY_EXPANDED, expanded);
    }

    public void restoreState(Bundle savedInstanceState) {
        boolean[] expanded = savedInstanceState.getBooleanArray(KEY_EXPANDED);
        // With no saved flags, the current rows and their expanded states stay as they are.
        if (expanded == null) {
            return;
        }
        // Only the group rows of a fresh flattening are kept. The k-th group takes expanded[k],
        // and its children follow it only when that flag is true.
        List<Object> flat = CommissionFlattener.flatten(groups);
        rows = new ArrayList<>();
        int index = 0;
        for (Object row : flat) {
            if (row instanceof ExpandableNode) {
                ExpandableNode node = (ExpandableNode) row;
                node.setExpanded(expanded[index++]);
                rows.add(node);
                if (node.isExpanded()) {
                    rows.addAll(node.getChildren());
                }
            }
        }
        // The whole row list was replaced, so a full refresh is reported instead of ranges.
        notifyDataSetChanged();
    }
}
