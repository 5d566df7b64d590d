/*
 * Shows one row per review JSON object and hands every button press back to an
 * OnReviewActionListener instead of acting itself. Binding reads id, status, guest name, rating
 * and text from each object. The status chooses the badge colour and whether the approve and
 * reject buttons show. The adapter never changes its list, so the owner must notify it after
 * refilling the list.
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

public class AdminReviewAdapter extends RecyclerView.Adapter<AdminReviewAdapter.ViewHolder> {

    /**
     * Held by reference, so when the owning screen clears and refills this same list, the adapter
     * shows the new rows after a notify.
     */
    private List<JSONObject> reviewList;
    private OnReviewActionListener listener;

    /**
     * Both callbacks get the review's "id" as a string; the buttons below send only "Approved" or
     * "Rejected" as newStatus.
     */
    public interface OnReviewActionListener {
        void onUpdateStatus(String reviewId, String newStatus);
        void onDelete(String reviewId);
    }

    public AdminReviewAdapter(List<JSONObject> reviewList, OnReviewActionListener listener) {
        this.reviewList = reviewList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_admin_review, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A missing key makes getString throw; the catch prints the trace and skips the rest of
        // this row's binding.
        try {
            JSONObject review = reviewList.get(position);
            String reviewId = review.getString("id");
            String status = review.getString("status");

            holder.tvGuest.setText(review.getString("guest_name"));
            holder.tvRating.setText("Rating: " + review.getString("rating") + "/5");
            holder.tvText.setText(review.getString("review_text"));

            holder.tvBadge.setText(status.toUpperCase());

            // Status is matched ignoring case, so "pending" and "PENDING" both show the actions;
            // the badge text is always upper-cased.
            if (status.equalsIgnoreCase("Pending")) {
                holder.tvBadge.setTextColor(Color.parseColor("#F39C12")); // Orange
                holder.layoutActions.setVisibility(View.VISIBLE);

                // Listeners are set again on every bind because holders are recycled; each lambda
                // captures this row's reviewId, so a reused holder reports the id of the review it
                // now shows.
                holder.btnApprove.setOnClickListener(v -> listener.onUpdateStatus(reviewId, "Approved"));
                holder.btnReject.setOnClickListener(v -> listener.onUpdateStatus(reviewId, "Rejected"));
            } else {
                // Any status other than Pending or Approved, Rejected or an unknown value alike,
                // falls through to the red badge.
                holder.layoutActions.setVisibility(View.GONE);
                // Color based on result
                if (status.equalsIgnoreCase("Approved")) {
                    holder.tvBadge.setTextColor(Color.parseColor("#27AE60")); // Green
                } else {
                    holder.tvBadge.setTextColor(Color.parseColor("#E74C3C")); // Red
                }
            }

            // Delete is wired for every status, not only pending ones.
            holder.btnDelete.setOnClickListener(v -> listener.onDelete(reviewId));
        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    public int getItemCount() { return reviewList.size(); }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvGuest, tvRating, tvText, tvBadge;
        LinearLayout layoutActions;
        Button btnApprove, btnReject, btnDelete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvGuest = itemView.findViewById(R.id.tv_review_guest);
            tvRating = itemView.findViewById(R.id.tv_review_rating);
            tvText = itemView.findViewById(R.id.tv_review_text);
            tvBadge = itemView.findViewById(R.id.tv_review_status_badge);
            layoutActions = itemView.findViewById(R.id.layout_pending_actions);
            btnApprove = itemView.findViewById(R.id.btn_approve);
            btnReject = itemView.findViewById(R.id.btn_reject);
            btnDelete = itemView.findViewById(R.id.btn_delete);
        }
    }
}
