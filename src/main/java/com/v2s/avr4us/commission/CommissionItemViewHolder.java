/*
 * Child row that shows one commission's provider, margin and status.
 */
package com.v2s.avr4us.commission;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.v2s.avr4us.R;

public class CommissionItemViewHolder extends CommissionViewHolder {
    private TextView providerView;
    private final TextView marginView;
    private final TextView statusView;

    public CommissionItemViewHolder(View itemView) {
        super(itemView);
        providerView = (TextView) itemView.findViewById(R.id.tv_provider_name);
        marginView = (TextView) itemView.findViewById(R.id.tv_margin);
        statusView = (TextView) itemView.findViewById(R.id.tvStatus);
    }

    public void bindCommission(Commission commission) {
        providerView.setText("Provider : " + commission.getProviderName());
        marginView.setText("Margin : " + commission.getMargin());
        String status = commission.getStatus();
        statusView.setText(status);

        // The comparison ignores case, so "active" and "ACTIVE" are green and any other text is
        // red. The status must not be null.
        if (status.equalsIgnoreCase("Active"))
            statusView.setTextColor(Color.parseColor("#31B404"));
        else
            statusView.setTextColor(Color.parseColor("#DF0101"));
    }

}
