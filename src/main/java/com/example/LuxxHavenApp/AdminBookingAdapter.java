/*
 * Binds a list of booking JSON objects to rows that show the guest name, a formatted stay range
 * and an upper-case status in one of three colours. The adapter keeps the list reference it is
 * given, so the owner can refill that list and call a notify method to refresh the rows.
 */
package com.example.LuxxHavenApp;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class AdminBookingAdapter extends RecyclerView.Adapter<AdminBookingAdapter.ViewHolder> {
    /**
     * This is the caller's list itself, not a copy, so changes made by the owner show up on the
     * next bind.
     */
    private List<JSONObject> bookingList;

    public AdminBookingAdapter(List<JSONObject> list) { this.bookingList = list; }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_admin_booking, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // A missing key or an unparseable date stops binding at that step, and the exception is
        // only printed.
        try {
            JSONObject booking = bookingList.get(position);

            holder.tvGuestName.setText(booking.getString("guest_name"));

            // Create formatters (API sends "yyyy-MM-dd", we want "Jan 5, 2026")
            SimpleDateFormat apiFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            SimpleDateFormat prettyFormat = new SimpleDateFormat("MMM d, yyyy", Locale.US);

            // Parse and format the Check-in and Check-out dates
            Date rawCheckIn = apiFormat.parse(booking.getString("check_in"));
            Date rawCheckOut = apiFormat.parse(booking.getString("check_out"));
            // For example, "2026-01-05" and "2026-01-08" become "Jan 5, 2026 - Jan 8, 2026".
            String prettyDates = prettyFormat.format(rawCheckIn) + " - " + prettyFormat.format(rawCheckOut);

            holder.tvDates.setText(prettyDates);

            // Upper-casing lets "confirmed" and "Confirmed" both match. Every status other than
            // the two checked below falls through to the last colour.
            String status = booking.getString("status").toUpperCase();
            holder.tvStatus.setText(status);

            if (status.equals("CONFIRMED")) holder.tvStatus.setTextColor(Color.parseColor("#27AE60")); // Green
            else if (status.equals("PENDING")) holder.tvStatus.setTextColor(Color.parseColor("#F39C12")); // Orange
            else holder.tvStatus.setTextColor(Color.parseColor("#E74C3C")); // Red

        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    public int getItemCount() { return bookingList.size(); }

    /**
     * Looks up the three text views once per inflated row, so binding only sets their values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvGuestName, tvDates, tvStatus;
        public ViewHolder(View itemView) {
            super(itemView);
            tvGuestName = itemView.findViewById(R.id.tv_admin_guest_name);
            tvDates = itemView.findViewById(R.id.tv_admin_booking_dates);
            tvStatus = itemView.findViewById(R.id.tv_admin_booking_status);
        }
    }
}
