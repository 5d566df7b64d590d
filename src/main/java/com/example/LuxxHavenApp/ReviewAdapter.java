/*
 * Binds each JSON review object in a list to one row inflated from the item_review layout.
 * ViewHolder looks up the row's four views once when the row is created, and onBindViewHolder
 * fills them from the object's fields at each position.
 */
package com.example.LuxxHavenApp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.json.JSONObject;

public class ReviewAdapter extends RecyclerView.Adapter<ReviewAdapter.ViewHolder> {
    private List<JSONObject> reviewsList;

    /**
     * The list is kept by reference, so later changes to it show once the RecyclerView is
     * notified.
     */
    public ReviewAdapter(List<JSONObject> reviewsList) {
        this.reviewsList = reviewsList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_review, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // If binding throws, the trace is printed and the recycled row keeps the text it showed
        // before.
        try {
            JSONObject review = reviewsList.get(position);

            // Parse the JSON data safely
            String name = review.optString("guest_name", "Anonymous Guest");
            String comment = review.optString("review_text", "No comment provided.");
            // Only the text before the first space is kept, so "A B" shows as "A". A missing field
            // gives "", and splitting that still yields one element, so index 0 exists.
            String date = review.optString("created_at", "").split(" ")[0];
            // A missing or non-numeric rating falls back to 5.0 through optDouble.
            float rating = (float) review.optDouble("rating", 5.0);

            holder.tvName.setText(name);
            holder.tvComment.setText(comment);
            holder.tvDate.setText(date);
            holder.rbRating.setRating(rating);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return reviewsList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvComment, tvDate;
        RatingBar rbRating;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_review_name);
            tvComment = itemView.findViewById(R.id.tv_review_comment);
            tvDate = itemView.findViewById(R.id.tv_review_date);
            rbRating = itemView.findViewById(R.id.rb_review_rating);
        }
    }
}
