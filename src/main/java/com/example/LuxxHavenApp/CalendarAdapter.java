/*
 * Binds a list of Date values to calendar grid cells, showing the day number, dimming days outside
 * the shown month, and giving the selected or a booked day a rounded background. The holder shares
 * the adapter's days list, so a click reports the Date at the holder's current position through
 * OnItemListener. Selected and booked days are compared as yyyy-MM-dd strings, so only the
 * calendar day matters, not the time of day.
 */
package com.example.LuxxHavenApp;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.CalendarViewHolder> {

    private final List<Date> days;
    private final OnItemListener onItemListener;
    private final Set<String> bookedDates;
    /**
     * A two-digit month number such as 03; only each day's MM is compared with it, so the year
     * plays no part.
     */
    private final String currentMonthStr;
    private Date selectedDate;

    public CalendarAdapter(List<Date> days, Set<String> bookedDates, Date selectedDate, String currentMonthStr, OnItemListener onItemListener) {
        this.days = days;
        this.bookedDates = bookedDates;
        this.selectedDate = selectedDate;
        this.currentMonthStr = currentMonthStr; // Stored here
        this.onItemListener = onItemListener;
    }

    @Override
    public CalendarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar_cell, parent, false);
        // The holder gets the same list the adapter binds from, so a click reads the same
        // positions that were bound.
        return new CalendarViewHolder(view, onItemListener, days);
    }

    @Override
    public void onBindViewHolder(final CalendarViewHolder holder, int position) {
        Date date = days.get(position);

        SimpleDateFormat dayFormat = new SimpleDateFormat("d", Locale.US);
        // Locale.US keeps the digits ASCII so these strings can equal the stored booked-day
        // strings.
        SimpleDateFormat apiFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat monthFormat = new SimpleDateFormat("MM", Locale.US);

        String dateStr = apiFormat.format(date);

        holder.tvDay.setText(dayFormat.format(date));

        // Handle Month Dimming (Is this date in the visible month?)
        String dateMonthStr = monthFormat.format(date);
        boolean isVisibleMonth = dateMonthStr.equals(currentMonthStr);

        // The text colour is set on every bind because holders are recycled; without this a reused
        // cell would keep its previous day's colour.
        if (!isVisibleMonth) {
            // It's a padding day (Previous/Next month)
            holder.tvDay.setTextColor(Color.parseColor("#BDC3C7")); // Light Gray
        } else {
            // It's a normal day
            holder.tvDay.setTextColor(Color.parseColor("#2C3E50")); // Dark Slate
        }

        // Handle Drawables (Selected vs Booked)
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(12); // Rounded corners

        // CASE A: User selected this date
        if (selectedDate != null && apiFormat.format(selectedDate).equals(dateStr)) {
            shape.setColor(Color.parseColor("#E74C3C")); // Red
            holder.tvDay.setTextColor(Color.WHITE);
            holder.tvDay.setBackground(shape);
        }
        // CASE B: This date is booked
        else if (bookedDates.contains(dateStr)) {
            shape.setColor(Color.parseColor("#D6EAF8")); // Light Blue Background
            shape.setStroke(2, Color.parseColor("#3498DB")); // Blue Border
            holder.tvDay.setTextColor(Color.parseColor("#2980B9")); // Blue Text
            holder.tvDay.setBackground(shape);
        }
        // CASE C: Regular Day
        else {
            // Clearing is needed because a recycled cell may still carry a selected or booked
            // background.
            holder.tvDay.setBackground(null); // Remove background
        }
    }

    @Override
    public int getItemCount() {
        return days.size();
    }

    public interface OnItemListener {
        void onItemClick(Date date);
    }

    public static class CalendarViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView tvDay;
        private final OnItemListener onItemListener;
        private final List<Date> days;

        public CalendarViewHolder(View itemView, OnItemListener onItemListener, List<Date> days) {
            super(itemView);
            tvDay = itemView.findViewById(R.id.tv_cell_date);
            this.onItemListener = onItemListener;
            this.days = days;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is read at click time, so the Date reported matches what the cell
            // currently shows.
            onItemListener.onItemClick(days.get(getAdapterPosition()));
        }
    }
}
