/*
 * Shows ledger entries as table rows in a RecyclerView, striping alternate rows. bind picks the
 * row background from the position. It then copies the date, debit, credit, balance and
 * description of the LedgerModel.Datum at that position into the views that the holder found once.
 */
package com.v2s.avr4us.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.v2s.avr4us.R;
import com.v2s.avr4us.models.LedgerModel;

import java.util.List;

public class LedgerAdapter extends RecyclerView.Adapter<LedgerAdapter.LedgerViewHolder> {
    private Context context;

    private List<LedgerModel.Datum> entries;

    public LedgerAdapter(Context context, List<LedgerModel.Datum> entries) {
        this.context = context;
        this.entries = entries;
    }

    @Override
    public int getItemCount() {
        // The row count follows the list held by reference, so changes the caller makes to it
        // appear once the adapter is notified.
        return entries.size();
    }

    @Override
    public LedgerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(LedgerViewHolder viewHolder, int position) {
        bind(viewHolder, position);
    }

    public void bind(LedgerViewHolder holder, int position) {
        // White is set first because a recycled holder may still carry the tint from an odd row;
        // without this reset, stray tinted rows would appear.
        holder.rowContainer.setBackgroundColor(context.getResources().getColor(R.color.white));
        // Odd positions get the tint: positions 0, 2 and 4 stay white, and 1, 3 and 5 are tinted.
        if (position % 2 != 0) {
            holder.rowContainer.setBackgroundColor(context.getResources().getColor(R.color.blackTint));
        }
        LedgerModel.Datum item = entries.get(position);
        holder.dateView.setText(item.getDate());
        // Appending "" turns the amounts into text; a null reference shows as the word "null".
        holder.debitView.setText(item.getDebit() + "");
        holder.creditView.setText(item.getCredit() + "");
        holder.balanceView.setText(item.getBalance() + "");
        holder.descriptionView.setText(item.getDescription());
    }

    public LedgerViewHolder newViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.ledger_item_table, parent, false);
        return new LedgerViewHolder(view);
    }

    /**
     * Keeps the row container next to the text views so that bind can recolour the whole row.
     */
    class LedgerViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout rowContainer;
        private final TextView dateView, debitView, creditView, balanceView, descriptionView;

        public LedgerViewHolder(View itemView) {
            super(itemView);
            rowContainer = (LinearLayout) itemView.findViewById(R.id.lRowContainer);
            dateView = (TextView) itemView.findViewById(R.id.tvDate);
            debitView = (TextView) itemView.findViewById(R.id.tvDebit);
            creditView = (TextView) itemView.findViewById(R.id.tvCredit);
            balanceView = (TextView) itemView.findViewById(R.id.tvBalance);
            descriptionView = (TextView) itemView.findViewById(R.id.tvDescription);
        }
    }
}
