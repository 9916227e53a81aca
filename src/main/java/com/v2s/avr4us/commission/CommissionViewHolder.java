/*
 * Plain child holder type for the expandable adapter; CommissionItemViewHolder adds the row's
 * views.
 */
package com.v2s.avr4us.commission;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CommissionViewHolder extends RecyclerView.ViewHolder {

    public CommissionViewHolder(View itemView) {
        super(itemView);
    }
}
