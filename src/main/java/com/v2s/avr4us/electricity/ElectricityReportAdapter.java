/*
 * Binds each electricity report item to one row of a list. There is a single view type:
 * onCreateViewHolder and onBindViewHolder hand off to the public createReportViewHolder and
 * bindReportViewHolder. The row count is the size of the list given to the constructor, which is
 * stored as passed.
 */
package com.v2s.avr4us.electricity;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.v2s.avr4us.R;
import com.v2s.avr4us.utils.CommonUtils;

import java.util.List;

public class ElectricityReportAdapter extends RecyclerView.Adapter {

    private List<ElectricityReportResponse.ElectricityReportItem> reports;
    private Context context;

    public ElectricityReportAdapter(Context context, List<ElectricityReportResponse.ElectricityReportItem> reports) {

        this.context = context;
        this.reports = reports;

    }

    @Override
    public int getItemCount() {
        return reports.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createReportViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because createReportViewHolder is the only factory this adapter uses.
        bindReportViewHolder((ReportViewHolder) viewHolder, i);
    }

    /**
     * Looks up the row's text views once, so binding does not search the view tree again for each
     * row.
     */
    class ReportViewHolder extends RecyclerView.ViewHolder {

        private final TextView dateText;
        private final TextView orderIdText;
        private final TextView operatorText;
        private final TextView caNumberText;
        private final TextView amountText;
        private final TextView descriptionText;
        private final TextView statusText;
        private final TextView refundOnText;
        private final TextView transactionIdText;

        public ReportViewHolder(View itemView) {

            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.tvDate);
            orderIdText = (TextView) itemView.findViewById(R.id.tvOrderID);
            operatorText = (TextView) itemView.findViewById(R.id.tvOperator);
            caNumberText = (TextView) itemView.findViewById(R.id.tvCaNumber);
            amountText = (TextView) itemView.findViewById(R.id.tvBillAmount);
            descriptionText = (TextView) itemView.findViewById(R.id.tvDescription);
            statusText = (TextView) itemView.findViewById(R.id.tvStatus);
            refundOnText = (TextView) itemView.findViewById(R.id.tvRefundOn);
            transactionIdText = (TextView) itemView.findViewById(R.id.tvTransactionId);

        }
    }

    /**
     * Fills one row from the item at position. Order ID and amount are Integers turned into text
     * by adding an empty string, so a missing value shows as "null". A missing refund date shows
     * "N/A".
     */
    public void bindReportViewHolder(ReportViewHolder holder, int position) {

        ElectricityReportResponse.ElectricityReportItem item = reports.get(position);

        holder.dateText.setText(item.getDate());
        holder.orderIdText.setText("" + item.getOrderId());
        holder.amountText.setText("" + item.getBillAmount());
        holder.caNumberText.setText(item.getCaNumber());
        holder.descriptionText.setText(item.getDescription());
        holder.refundOnText.setText(item.getRefundOn() != null ?
                item.getRefundOn() : "N/A");
        holder.operatorText.setText(item.getOperator());

        // The status picks the text colour, ignoring case. "success" is green; "processed",
        // "pending" or "processing" is yellow; anything else is white. For example, "Pending"
        // shows in yellow.
        String status = item.getStatus();

        if (status.equalsIgnoreCase("success")) {
            holder.statusText.setTextColor(Color.parseColor("#31B404"));
        } else if (status.equalsIgnoreCase("processed") || status.equalsIgnoreCase("pending")
                || status.equalsIgnoreCase("processing")) {
            holder.statusText.setTextColor(Color.parseColor("#FFFF00"));
        } else
            holder.statusText.setTextColor(Color.WHITE);

        holder.statusText.setText(status);
        holder.transactionIdText.setText(CommonUtils.orNotAvailable(item.getTransactionId()));
    }

    public ReportViewHolder createReportViewHolder(ViewGroup parent, int type) {

        // Inflated against the parent without attaching it, so the row layout's own size params
        // apply and the RecyclerView adds the row itself.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_electricity_report_item, parent, false);

        return new ReportViewHolder(view);
    }
}
