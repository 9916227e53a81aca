/*
 * Connects CommissionCategory groups and their Commission children to the expandable base adapter.
 * Group rows inflate commission_category_view into a CategoryViewHolder, and child rows inflate
 * item_commission_details into a CommissionItemViewHolder. Binding casts both holders and items,
 * so groups must be CommissionCategory and children Commission, or a ClassCastException follows.
 */
package com.v2s.avr4us.commission;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.v2s.avr4us.R;

import java.util.List;

public class CommissionAdapter extends ExpandableAdapter {

    private LayoutInflater inflater;

    /**
     * The groups list goes to the base adapter, and the inflater is built once from the given
     * context.
     */
    public CommissionAdapter(Context context, List<? extends ExpandableItem> groups) {
        super(groups);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public ExpandableViewHolder createGroupViewHolder(ViewGroup parent) {
        return createCategoryViewHolder(parent);
    }

    @Override
    public CommissionViewHolder createChildViewHolder(ViewGroup parent) {
        return createItemViewHolder(parent);
    }

    @Override
    public void bindGroupViewHolder(ExpandableViewHolder holder, int position, ExpandableItem group) {
        bindCategoryViewHolder((CategoryViewHolder) holder, position, group);
    }

    @Override
    public void bindChildViewHolder(CommissionViewHolder holder, int position, Object child) {
        bindItemViewHolder((CommissionItemViewHolder) holder, position, child);
    }

    public CommissionItemViewHolder createItemViewHolder(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent only supplies
        // the layout parameters.
        View view = inflater.inflate(R.layout.item_commission_details, parent, false);
        return new CommissionItemViewHolder(view);
    }

    public void bindItemViewHolder(CommissionItemViewHolder holder, int position, Object commission) {
        holder.bindCommission((Commission) commission);
    }

    public CategoryViewHolder createCategoryViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.commission_category_view, parent, false);
        return new CategoryViewHolder(view);
    }

    public void bindCategoryViewHolder(CategoryViewHolder holder, int position, ExpandableItem group) {
        holder.bindCategory((CommissionCategory) group);
    }
}
