/*
 * Lists members in a RecyclerView and reports taps on a row back through OnMemberClickListener.
 * bind fills a layout_member_list_item row from the MemberDetails at that position and colours the
 * status. Each holder installs one click handler on both the whole row and its btnViewUpdate
 * button, so either tap gives the same callback.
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
import com.v2s.avr4us.models.MemberListResponseModel;

import java.util.List;

public class MemberListAdapter extends RecyclerView.Adapter<MemberListAdapter.MemberViewHolder> {

    /**
     * Receives the adapter position of the row that was tapped.
     */
    public interface OnMemberClickListener {
        public void onMemberClick(int position);
    }

    private Context context;

    private List<MemberListResponseModel.MemberDetails> members;
    private OnMemberClickListener listener;


    public MemberListAdapter(Context context, List<MemberListResponseModel.MemberDetails> members, OnMemberClickListener listener) {
        this.context = context;
        this.members = members;
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return members.size();
    }

    @Override
    public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MemberViewHolder viewHolder, int position) {
        bind(viewHolder, position);
    }

    public void bind(MemberViewHolder holder, int position) {
        MemberListResponseModel.MemberDetails item = members.get(position);
        // Appending "" turns the ID and post into text; a null reference shows as the word "null".
        holder.memberIdView.setText(item.getMemID() + "");
        holder.nameView.setText(item.getName());
        holder.mobileView.setText(item.getMobile());
        holder.postView.setText(item.getPost() + "");
        // The join date comes from the field named Column1.
        holder.dateView.setText(item.getColumn1());
        holder.statusView.setText(item.getStatus());
        // This is a case-sensitive substring match. "Activate" or "Activated" turns green, while
        // "Deactivate" (lowercase 'a' in "activate") and anything else turns red. Both branches
        // set a colour, so recycled rows carry none over.
        if(item.getStatus().contains("Activate")){
           holder.statusView.setTextColor(Color.parseColor("#31B404"));
        }else{
            holder.statusView.setTextColor(Color.RED);
        }
    }

    public MemberViewHolder newViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.layout_member_list_item, parent, false);
        return new MemberViewHolder(view);
    }

    class MemberViewHolder extends RecyclerView.ViewHolder {
        private final TextView dateView, memberIdView, nameView, mobileView, postView,
                 statusView;


        public MemberViewHolder(View itemView) {
            super(itemView);
            dateView = (TextView) itemView.findViewById(R.id.tvDate);
            memberIdView = (TextView) itemView.findViewById(R.id.tvMemberId);
            nameView = (TextView) itemView.findViewById(R.id.tvName);
            mobileView = (TextView) itemView.findViewById(R.id.tvMobile);
            postView = (TextView) itemView.findViewById(R.id.tvPost);
            statusView = (TextView) itemView.findViewById(R.id.tvStatus);
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured in bind, so it stays
                    // correct after rows move; it is RecyclerView.NO_POSITION (-1) if the row has
                    // been removed.
                    listener.onMemberClick(getAdapterPosition());
                }
            };
            itemView.setOnClickListener(clickListener);

            itemView.findViewById(R.id.btnViewUpdate).setOnClickListener(clickListener);
        }
    }
}
