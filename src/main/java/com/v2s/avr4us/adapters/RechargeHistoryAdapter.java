/*
 * Shows recharge history records in a RecyclerView, one row per Datum. It colours the status text
 * by its value and shows the complain button only for successful recharges. Rows come from
 * newViewHolder and are filled by bindViewHolder, which onBindViewHolder calls after a cast. The
 * list is kept as passed in, and complain taps go to the listener with the row's adapter position.
 */
package com.v2s.avr4us.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.v2s.avr4us.R;
import com.v2s.avr4us.models.RechargeHistoryModel;

import java.util.List;

/**
 * Extends the raw Adapter type, so holders come in as RecyclerView.ViewHolder and are cast back to
 * RechargeHistoryViewHolder.
 */
public class RechargeHistoryAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<RechargeHistoryModel.Datum> items;
    private OnComplainClickListener listener;

    public RechargeHistoryAdapter(Context context, List<RechargeHistoryModel.Datum> items, OnComplainClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must not be null, because its size is read here.
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((RechargeHistoryViewHolder) holder, position);
    }

    public void bindViewHolder(RechargeHistoryViewHolder holder, int position) {
        RechargeHistoryModel.Datum item = items.get(position);
        holder.dateView.setText(item.getDate());
        holder.balanceView.setText(item.getAmount() + "");
        holder.mobileView.setText(item.getMobileNo());
        holder.orderIdView.setText(item.getOrderID() + "");
        holder.providerView.setText(item.getProvider());
        holder.typeView.setText(item.getType());
        holder.viaView.setText(item.getVia());
        // Status must be non-null; all comparisons ignore case.
        String status = item.getStatus();
        // Holders are reused, so every branch sets both colour and button visibility, or a
        // recycled row would keep the previous record's state.
        if (status.equalsIgnoreCase("success")) {
            holder.complainButton.setVisibility(View.VISIBLE);
            holder.statusView.setTextColor(Color.parseColor("#31B404"));
        } else if(status.equalsIgnoreCase("FAILURE") || status.equalsIgnoreCase("ROLL BACK") || status.equalsIgnoreCase("ROLLBACK")){
            holder.statusView.setTextColor(Color.parseColor("#DF0101"));
            holder.complainButton.setVisibility(View.GONE);
        } else {
            // Any other status, such as "pending", gets the third colour and no button.
            holder.statusView.setTextColor(Color.parseColor("#017FA4"));
            holder.complainButton.setVisibility(View.GONE);
        }
        holder.statusView.setText(status);
        // A null or empty refund date shows "N/A".
        holder.refundDateView.setText((item.getRefundDate() != null && !item.getRefundDate().equals("")) ?
                item.getRefundDate() : "N/A");
        holder.transIdView.setText(item.getTransID());
    }

    public RechargeHistoryViewHolder newViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = layoutInflater.inflate(R.layout.recharge_history_item, parent, false);
        return new RechargeHistoryViewHolder(v);
    }

    /**
     * Receives the adapter position of the row whose complain button was tapped.
     */
    public interface OnComplainClickListener {
        public void onComplainClick(int position);
    }

    /**
     * Non-static so the click handler can reach the adapter's listener field.
     */
    class RechargeHistoryViewHolder extends RecyclerView.ViewHolder {

        private final TextView dateView;
        private final TextView balanceView;
        private final TextView mobileView;
        private final TextView orderIdView;
        private final TextView providerView;
        private final TextView statusView;
        private final TextView typeView;
        private final TextView viaView;
        private final TextView refundDateView;
        private final TextView transIdView;
        /**
         * Held as a plain View, so the layout element can be any clickable view.
         */
        private final View complainButton;

        public RechargeHistoryViewHolder(View v) {
            super(v);
            this.dateView = (TextView) v.findViewById(R.id.tvDate);
            this.balanceView = (TextView) v.findViewById(R.id.tvBalance);
            this.mobileView = (TextView) v.findViewById(R.id.tvMobile);
            this.orderIdView = (TextView) v.findViewById(R.id.tvOrderId);
            this.providerView = (TextView) v.findViewById(R.id.tvProvider);
            this.statusView = (TextView) v.findViewById(R.id.tvStatus);
            this.typeView = (TextView) v.findViewById(R.id.tvType);
            this.viaView = (TextView) v.findViewById(R.id.tvVia);
            this.refundDateView = (TextView) v.findViewById(R.id.tvRefundDate);
            this.transIdView = (TextView) v.findViewById(R.id.tvTransactionId);
            this.complainButton = v.findViewById(R.id.btnPlaceComplain);
            // The listener is set once per holder, so it reports the row the holder is bound to at
            // click time through getAdapterPosition(), not a position captured at creation.
            this.complainButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position can be RecyclerView.NO_POSITION (-1) if the row is being
                    // removed, and it is passed on unchanged.
                    listener.onComplainClick(getAdapterPosition());
                }
            });
        }
    }
}
