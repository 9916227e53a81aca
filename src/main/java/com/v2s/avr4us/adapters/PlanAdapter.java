/*
 * Lists plans in a RecyclerView in one of two layouts, chosen by showTalkTime: plan name, or talk
 * time with validity. Every row also shows the description and the amount. bind fills the views
 * the holder found once, and a tap on the amount text reports the row position through
 * OnPlanClickListener. Because the mode is set only in the constructor, every holder of one
 * adapter is bound in the same mode and never has to undo the other branch.
 */
package com.v2s.avr4us.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.v2s.avr4us.R;
import com.v2s.avr4us.models.PlanResponseModel;
import com.v2s.avr4us.utils.PreferenceHelper;

import java.util.List;

public class PlanAdapter extends RecyclerView.Adapter<PlanAdapter.PlanViewHolder> {

    public interface OnPlanClickListener {
        public void onItemClick(int position);
    }

    private Context context;
    private List<PlanResponseModel.Data> plans;
    private OnPlanClickListener listener;
    /**
     * Set only in the constructor; it chooses between the name layout and the talk-time layout for
     * every row.
     */
    private boolean showTalkTime;
    private String textColor;

    public PlanAdapter(Context context, List<PlanResponseModel.Data> plans, OnPlanClickListener listener, boolean showTalkTime) {
        this.context = context;
        this.plans = plans;
        this.listener = listener;
        this.showTalkTime = showTalkTime;
    }

    @Override
    public int getItemCount() {
        return plans.size();
    }

    @Override
    public PlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(PlanViewHolder viewHolder, int position) {
        bind(viewHolder, position);
    }

    /**
     * Sets visibility explicitly in the plan-name mode; the talk-time branch hides the plan name
     * and shows the talk-time row that the holder constructor hides.
     */
    public void bind(PlanViewHolder holder, int position) {
        PlanResponseModel.Data item = plans.get(position);
        if (!showTalkTime) {
            holder.planNameLayout.setVisibility(View.VISIBLE);
            holder.talkTimeLayout.setVisibility(View.GONE);
            holder.validityLayout.setVisibility(View.GONE);
            // A null or empty plan name shows "N/A".
            holder.planNameView.setText(item.getPlanName() != null && !item.getPlanName().isEmpty() ? item.getPlanName() : "N/A");
        } else {
            holder.planNameLayout.setVisibility(View.GONE);
            holder.talkTimeLayout.setVisibility(View.VISIBLE);
            // Validity gets a unit: a validity of 28 becomes "28 Days".
            holder.validityView.setText(item.getValidity() + " Days");
            // Only a null talk time becomes "N/A"; an empty string is shown as it is.
            holder.talkTimeView.setText(item.getTalkTime() != null ? item.getTalkTime() : "N/A");
        }
        holder.descriptionView.setText(item.getPlanInformation());
        // The amount uses the same null-or-empty check as the plan name.
        holder.valueView.setText(item.getAmount() != null && !item.getAmount().isEmpty() ? item.getAmount() : "N/A");
    }

    public PlanViewHolder newViewHolder(ViewGroup parent, int viewType) {
        // Read from the "TEXT_COLOR_SERVER" preference each time a holder is created, prefixed
        // with '#', with "#FFFFFF" as the default.
        textColor = "#" + PreferenceHelper.getInstance(context).getStringOrDefault("TEXT_COLOR_SERVER", "FFFFFF");
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.plan_item, parent, false);
        return new PlanViewHolder(view);
    }

    class PlanViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView talkTimeView, descriptionView, validityView, valueView,planNameView;
        private final View validityLayout, talkTimeLayout,planNameLayout;

        public PlanViewHolder(View itemView) {
            super(itemView);
            validityLayout = itemView.findViewById(R.id.lValidity);
            talkTimeLayout = itemView.findViewById(R.id.lTalkTime);
            // Talk time starts hidden; bind shows it in the talk-time mode.
            talkTimeLayout.setVisibility(View.GONE);

            planNameLayout = itemView.findViewById(R.id.lPlanName);

            talkTimeView = (TextView) itemView.findViewById(R.id.tvPlanTalkTime);
            descriptionView = (TextView) itemView.findViewById(R.id.tvPlanDescription);
            validityView = (TextView) itemView.findViewById(R.id.tvPlanValidity);
            valueView = (TextView) itemView.findViewById(R.id.tvPlanValue);
            planNameView = (TextView) itemView.findViewById(R.id.tvPlanName);

            // Only the amount view is clickable; taps elsewhere on the row are not handled here.
            itemView.findViewById(R.id.tvPlanValue).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is looked up at click time, so it follows rows that have moved; it is
            // RecyclerView.NO_POSITION (-1) if the row is gone.
            listener.onItemClick(getAdapterPosition());
        }
    }
}
