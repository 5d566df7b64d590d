/*
 * Renders reschedule requests as rows showing the guest, the unit and booking reference, the
 * original and requested date ranges, and an uppercase status badge. Only rows whose status is
 * "Pending", in any case, show the Approve and Reject buttons. Those buttons report the reschedule
 * id and the new status to the listener. Other rows hide the buttons and color the badge by
 * outcome. The adapter only reads the shared list and never sends requests itself.
 */
package com.example.LuxxHavenApp;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.json.JSONObject;

public class AdminRescheduleAdapter extends RecyclerView.Adapter<AdminRescheduleAdapter.ViewHolder> {

    private List<JSONObject> requestList;
    private OnRescheduleActionListener listener;

    /**
     * newStatus is always "Approved" or "Rejected", as passed from onBindViewHolder.
     */
    public interface OnRescheduleActionListener {
        void onUpdateStatus(String rescheduleId, String newStatus);
    }

    public AdminRescheduleAdapter(List<JSONObject> requestList, OnRescheduleActionListener listener) {
        this.requestList = requestList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_admin_reschedule, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            JSONObject req = requestList.get(position);
            String reschedId = req.getString("reschedule_id");
            // Compared case-insensitively below, so "pending" and "PENDING" behave the same.
            String status = req.getString("reschedule_status");

            holder.tvGuest.setText(req.getString("guest_name"));
            // Example: unit "Loft" with booking_ref "B12" shows as "Loft • B12".
            holder.tvUnitRef.setText(req.getString("unit_name") + " • " + req.getString("booking_ref"));

            // Dates are shown exactly as the server sends them, joined with " to ".
            holder.tvOriginal.setText(req.getString("original_check_in") + " to " + req.getString("original_check_out"));
            holder.tvRequested.setText(req.getString("requested_new_check_in") + " to " + req.getString("requested_new_check_out"));

            holder.tvBadge.setText(status.toUpperCase());

            // Visibility is set in both branches because holders are recycled: a row that showed a
            // Pending request must hide its buttons when rebound to a settled one.
            if (status.equalsIgnoreCase("Pending")) {
                holder.tvBadge.setTextColor(Color.parseColor("#F39C12")); // Orange
                holder.layoutActions.setVisibility(View.VISIBLE);

                // Listeners are replaced only on Pending rows; on other rows the buttons are GONE,
                // so any listener left from an earlier bind cannot be tapped.
                holder.btnApprove.setOnClickListener(v -> listener.onUpdateStatus(reschedId, "Approved"));
                holder.btnReject.setOnClickListener(v -> listener.onUpdateStatus(reschedId, "Rejected"));
            } else {
                holder.layoutActions.setVisibility(View.GONE);
                // Color based on result
                if (status.equalsIgnoreCase("Approved")) {
                    holder.tvBadge.setTextColor(Color.parseColor("#27AE60")); // Green
                } else {
                    holder.tvBadge.setTextColor(Color.parseColor("#E74C3C")); // Red
                }
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    public int getItemCount() { return requestList.size(); }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvGuest, tvUnitRef, tvOriginal, tvRequested, tvBadge;
        LinearLayout layoutActions;
        Button btnApprove, btnReject;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvGuest = itemView.findViewById(R.id.tv_resched_guest);
            tvUnitRef = itemView.findViewById(R.id.tv_resched_unit_ref);
            tvOriginal = itemView.findViewById(R.id.tv_resched_original);
            tvRequested = itemView.findViewById(R.id.tv_resched_requested);
            tvBadge = itemView.findViewById(R.id.tv_resched_status_badge);
            layoutActions = itemView.findViewById(R.id.layout_resched_actions);
            btnApprove = itemView.findViewById(R.id.btn_approve_resched);
            btnReject = itemView.findViewById(R.id.btn_reject_resched);
        }
    }
}
