/*
 * Lists bill-payment report records in a RecyclerView, one layout_bbps_report_item row per
 * BBPSReports.Data entry. onCreateViewHolder and onBindViewHolder only delegate to newViewHolder
 * and bind. The holder looks up its eight TextViews once, so bind just copies the fields into them
 * and colours the status. The list is kept by reference, so changes the caller makes to it show up
 * once the adapter is notified.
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
import com.v2s.avr4us.models.bbps.BBPSReports;
import com.v2s.avr4us.utils.CommonUtils;

import java.util.List;

public class BbpsReportAdapter extends RecyclerView.Adapter<BbpsReportAdapter.BbpsReportViewHolder> {
    private Context context;

    private List<BBPSReports.Data> reports;

    public BbpsReportAdapter(Context context, List<BBPSReports.Data> reports) {
        this.context = context;
        this.reports = reports;
    }

    @Override
    public int getItemCount() {
        return reports.size();
    }

    @Override
    public BbpsReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(BbpsReportViewHolder viewHolder, int position) {
        bind(viewHolder, position);
    }

    public void bind(BbpsReportViewHolder holder, int position) {
        BBPSReports.Data item = reports.get(position);
        holder.dateView.setText(item.getDate());
        // Concatenating with "" turns numbers or other non-text values into text; a null reference
        // becomes the word "null".
        holder.orderIdView.setText(item.getOrderID() + "");
        holder.billAmountView.setText(item.getBillAmount() + "");
        holder.caNumberView.setText(item.getConsumerNumber());
        // A missing debit is shown as "N/A" instead.
        holder.debitAmountView.setText((item.getRDebit() != null ? item.getRDebit() : "N/A") + "");
        holder.operatorView.setText(item.getOperator());
        String status = item.getStatus();
        // Each branch sets a colour, so a recycled row never keeps the previous row's status
        // colour. Matching ignores case: "SUCCESS" is green, "Failure" or "ROLLBACK" is red, and
        // anything else, such as "pending", is blue.
        if (status.equalsIgnoreCase("success")) {
            holder.statusView.setTextColor(Color.parseColor("#31B404"));
        } else if (status.equalsIgnoreCase("failure") || status.equalsIgnoreCase("rollback")) {
            holder.statusView.setTextColor(Color.RED);
        } else {
            holder.statusView.setTextColor(Color.BLUE);
        }
        holder.statusView.setText(status);
        holder.transactionIdView.setText(CommonUtils.orNotAvailable(item.getTransactionID()));
    }

    public BbpsReportViewHolder newViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent without attaching gives the row the RecyclerView's layout
        // params and leaves the attaching to the RecyclerView.
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.layout_bbps_report_item, parent, false);
        return new BbpsReportViewHolder(view);
    }

    /**
     * Caches the row's views so that binding does no view lookups.
     */
    class BbpsReportViewHolder extends RecyclerView.ViewHolder {
        private final TextView dateView, orderIdView, operatorView, caNumberView, billAmountView, statusView, debitAmountView, transactionIdView;

        public BbpsReportViewHolder(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.tvDate);
            orderIdView = (TextView) itemView.findViewById(R.id.tvOrderID);
            operatorView = (TextView) itemView.findViewById(R.id.tvOperator);
            caNumberView = (TextView) itemView.findViewById(R.id.tvCaNumber);
            billAmountView = (TextView) itemView.findViewById(R.id.tvBillAmount);
            statusView = (TextView) itemView.findViewById(R.id.tvStatus);
            debitAmountView = (TextView) itemView.findViewById(R.id.tvDebitAmount);
            transactionIdView = (TextView) itemView.findViewById(R.id.tvTransactionId);
        }
    }
}
