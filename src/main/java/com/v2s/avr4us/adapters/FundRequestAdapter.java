/*
 * Lists fund request history entries in a RecyclerView, one fund_reports_item row per
 * FundRequestHistoryModel.FundRequestDetails. Creating and binding rows are delegated to
 * newViewHolder and bind. The holder finds its ten TextViews once, and bind fills them from the
 * entry and picks the status colour. The list is held by reference, so the caller's later changes
 * appear once the adapter is notified.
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
import com.v2s.avr4us.models.FundRequestHistoryModel;

import java.util.List;

public class FundRequestAdapter extends RecyclerView.Adapter<FundRequestAdapter.FundRequestViewHolder> {
    private Context context;

    private List<FundRequestHistoryModel.FundRequestDetails> requests;

    public FundRequestAdapter(Context context, List<FundRequestHistoryModel.FundRequestDetails> requests) {
        this.context = context;
        this.requests = requests;
    }

    @Override
    public int getItemCount() {
        return requests.size();
    }

    @Override
    public FundRequestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(FundRequestViewHolder viewHolder, int position) {
        bind(viewHolder, position);
    }

    public void bind(FundRequestViewHolder holder, int position) {
        FundRequestHistoryModel.FundRequestDetails item = requests.get(position);
        // Appending "" converts non-text fields such as IDs, amounts and dates into strings; a
        // null reference appears as the word "null".
        holder.requestIdView.setText(item.getReceiptID() + "");
        holder.requestToView.setText(item.getPayer() + "");
        // Bank, deposit type and remark are passed as they are, so a null value leaves the view
        // empty.
        holder.bankNameView.setText(item.getBank());
        holder.accNumberView.setText(item.getACNo() + "");
        holder.typeView.setText(item.getDepositType());
        holder.amountView.setText(item.getAmount() + "");
        holder.requestDateView.setText(item.getRequestDate() + "");
        holder.actionDateView.setText(item.getActionDate() + "");
        holder.remarkView.setText(item.getPayerRemark());

        String status = item.getStatus();
        // Matching ignores case: "success" or "Approved" is green, "failure" or "DECLINED" is red
        // (#DF0101), and anything else, such as "PENDING", is teal-blue (#017FA4). Each branch
        // sets a colour, so a recycled row does not keep an old one.
        if (status.equalsIgnoreCase("success") || status.equalsIgnoreCase("APPROVED")) {

            holder.statusView.setTextColor(Color.parseColor("#31B404"));
        } else if (status.equalsIgnoreCase("FAILURE") || status.equalsIgnoreCase("DECLINED")) {
            holder.statusView.setTextColor(Color.parseColor("#DF0101"));
        } else {
            holder.statusView.setTextColor(Color.parseColor("#017FA4"));
        }
        holder.statusView.setText(status);
    }

    public FundRequestViewHolder newViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot false the parent supplies the layout params and the RecyclerView adds
        // the row itself.
        View view = layoutInflater.inflate(R.layout.fund_reports_item, parent, false);
        return new FundRequestViewHolder(view);
    }

    /**
     * Holds the view lookups so that binding does none.
     */
    class FundRequestViewHolder extends RecyclerView.ViewHolder {
        private final TextView requestIdView, requestToView, bankNameView, accNumberView, typeView, amountView, requestDateView, actionDateView, remarkView, statusView;

        public FundRequestViewHolder(View itemView) {
            super(itemView);
            requestIdView = (TextView) itemView.findViewById(R.id.tvRequestId);
            requestToView = (TextView) itemView.findViewById(R.id.tvRequestTo);
            bankNameView = (TextView) itemView.findViewById(R.id.tvBankName);
            accNumberView = (TextView) itemView.findViewById(R.id.tvAccNumber);
            typeView = (TextView) itemView.findViewById(R.id.tvType);
            amountView = (TextView) itemView.findViewById(R.id.tvAmount);
            requestDateView = (TextView) itemView.findViewById(R.id.tvRequestDate);
            actionDateView = (TextView) itemView.findViewById(R.id.tvActionDate);
            remarkView = (TextView) itemView.findViewById(R.id.tvRemark);
            statusView = (TextView) itemView.findViewById(R.id.tvStatus);
        }
    }
}
