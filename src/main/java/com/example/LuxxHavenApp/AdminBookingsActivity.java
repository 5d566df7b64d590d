/*
 * Lets an admin browse one unit's bookings on a month calendar and in a list, and block a single
 * date for that unit. Loading is chained: the unit list is fetched first, which fills the spinner
 * and then fetches all bookings. Picking a unit rebuilds the set of booked days, the calendar and
 * the filtered list. The list shows either the bookings that overlap one tapped day, or upcoming
 * or past bookings split by checkout date against today, depending on whether a calendar day or a
 * tab was used last. filteredBookings is the same list the row adapter holds, so it is refilled in
 * place.
 */
package com.example.LuxxHavenApp;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * CalendarAdapter receives this activity as its listener, so a tapped cell calls onItemClick with
 * that cell's date.
 */
public class AdminBookingsActivity extends AppCompatActivity implements CalendarAdapter.OnItemListener {

    private RecyclerView rvCalendarGrid, rvBookings;
    private TextView tvMonthYear, tvHeader;
    private TextView tabUpcoming, tabPast;
    private Spinner spinnerUnits;
    private Button btnPrevMonth, btnNextMonth, btnBlockDate;

    private CalendarAdapter calendarAdapter;
    private AdminBookingAdapter listAdapter;

    /**
     * Holds every unit's bookings from the last fetch. Narrowing to the chosen unit happens here
     * on the client, by name.
     */
    private List<JSONObject> allBookings = new ArrayList<>();
    private List<JSONObject> filteredBookings = new ArrayList<>();
    /**
     * unitNames and unitIds are parallel lists indexed by spinner position, and both are refilled
     * together.
     */
    private List<String> unitNames = new ArrayList<>();
    private List<Integer> unitIds = new ArrayList<>();
    /**
     * Holds "yyyy-MM-dd" strings, one for each day covered by the selected unit's bookings. It is
     * cleared and refilled in place and passed to each new CalendarAdapter.
     */
    private Set<String> bookedDatesSet = new HashSet<>();

    private Calendar currentCalendar;
    /**
     * Stays null until a calendar day is tapped, and is set back to null by either tab.
     */
    private Date selectedDate = null;

    /**
     * -1 means no unit has been chosen yet, and the block button does nothing in that state.
     */
    private int selectedUnitId = -1;
    /**
     * Bookings are matched to the unit by this name, ignoring case and surrounding spaces, not by
     * id.
     */
    private String selectedUnitName = "";
    private boolean isViewingUpcoming = true;
    private boolean isDateSpecificFilter = false; // Tracks if user clicked a calendar date

    // Date format used by the API
    private SimpleDateFormat apiFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestQueue = Volley.newRequestQueue(this);
        setContentView(R.layout.activity_admin_bookings);

        rvCalendarGrid = findViewById(R.id.rv_calendar_grid);
        rvBookings = findViewById(R.id.rv_admin_bookings);
        tvMonthYear = findViewById(R.id.tv_month_year);
        tvHeader = findViewById(R.id.tv_selected_date_header);
        spinnerUnits = findViewById(R.id.spinner_units);
        btnPrevMonth = findViewById(R.id.btn_prev_month);
        btnNextMonth = findViewById(R.id.btn_next_month);
        btnBlockDate = findViewById(R.id.btn_block_date);
        tabUpcoming = findViewById(R.id.tab_upcoming);
        tabPast = findViewById(R.id.tab_past);

        // Starts at the current moment; only its month and year drive the calendar.
        currentCalendar = Calendar.getInstance();

        rvBookings.setLayoutManager(new LinearLayoutManager(this));
        listAdapter = new AdminBookingAdapter(filteredBookings);
        rvBookings.setAdapter(listAdapter);

        // Calendar.add on MONTH clamps the day, so Jan 31 moves to Feb 28 or 29. This is harmless,
        // because daysInMonthArray resets the day to the 1st anyway.
        btnPrevMonth.setOnClickListener(v -> { currentCalendar.add(Calendar.MONTH, -1); setMonthView(); });
        btnNextMonth.setOnClickListener(v -> { currentCalendar.add(Calendar.MONTH, 1); setMonthView(); });

        tabUpcoming.setOnClickListener(v -> {
            isViewingUpcoming = true;
            isDateSpecificFilter = false; // Reset calendar filter when clicking tabs
            selectedDate = null;
            tabUpcoming.setTextColor(Color.parseColor("#3498DB"));
            tabUpcoming.setBackgroundResource(R.drawable.tab_indicator_active);
            tabPast.setTextColor(Color.parseColor("#7F8C8D"));
            tabPast.setBackground(null);
            // Rebuilding the calendar with selectedDate now null removes the highlight from any
            // tapped day.
            setMonthView();
            filterList();
        });

        tabPast.setOnClickListener(v -> {
            isViewingUpcoming = false;
            isDateSpecificFilter = false; // Reset calendar filter
            selectedDate = null;
            tabPast.setTextColor(Color.parseColor("#3498DB"));
            tabPast.setBackgroundResource(R.drawable.tab_indicator_active);
            tabUpcoming.setTextColor(Color.parseColor("#7F8C8D"));
            tabUpcoming.setBackground(null);
            setMonthView();
            filterList();
        });

        btnBlockDate.setOnClickListener(v -> {
            if (selectedDate == null) {
                Toast.makeText(this, "Tap a date on the calendar first!", Toast.LENGTH_SHORT).show();
                return;
            }
            // This returns with no message when no unit is chosen, such as before the unit list
            // loads or when it came back empty.
            if (selectedUnitId == -1) return;
            blockSelectedDate();
        });

        // Starts the load chain. Bookings are requested only after units succeed, so a failed unit
        // fetch leaves both the spinner and the list empty.
        fetchUnitsFromApi();
    }

    private void fetchUnitsFromApi() {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, "https://api.example/src/backend/api/api_admin_get_units.php", null,
                response -> {
                    try {
                        if (response.getString("status").equals("success")) {
                            JSONArray data = response.getJSONArray("data");
                            unitNames.clear(); unitIds.clear();
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject unit = data.getJSONObject(i);
                                unitIds.add(unit.getInt("id"));
                                unitNames.add(unit.getString("name"));
                            }
                            // The spinner can report its first selection before the bookings
                            // arrive. The bookings callback reruns the booked-day, calendar and
                            // list steps, so the views match the data whichever finishes last.
                            setupUnitSpinner();
                            fetchBookingsFromApi();
                        }
                    } catch (Exception e) { e.printStackTrace(); }
                }, error -> Toast.makeText(this, "Failed to load units", Toast.LENGTH_SHORT).show());
        requestQueue.add(request);
    }

    private void setupUnitSpinner() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, unitNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerUnits.setAdapter(adapter);

        spinnerUnits.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The same position indexes both parallel lists, which were filled in the same
                // loop.
                selectedUnitId = unitIds.get(position);
                selectedUnitName = unitNames.get(position);
                calculateBookedDates();
                setMonthView();
                filterList();
            }
            @Override public void onNothingSelected(AdapterView<?> parent) {}
        });
    }

    private void fetchBookingsFromApi() {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, "https://api.example/src/backend/api/get_admin_bookings.php", null,
                response -> {
                    try {
                        if (response.getString("status").equals("success")) {
                            JSONArray data = response.getJSONArray("data");
                            // Also runs after a date is blocked, so the list is replaced rather
                            // than appended to.
                            allBookings.clear();
                            for (int i = 0; i < data.length(); i++) allBookings.add(data.getJSONObject(i));
                            calculateBookedDates();
                            setMonthView();
                            filterList();
                        } else {
                            Toast.makeText(this, "API Error: " + response.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) { e.printStackTrace(); }
                }, error -> Toast.makeText(this, "Network Error Fetching Bookings", Toast.LENGTH_SHORT).show());
        requestQueue.add(request);
    }

    /**
     * Expands each booking of the selected unit into every day from check-in through check-out,
     * inclusive. For example, a stay from 2026-01-05 to 2026-01-07 adds the 05, 06 and 07 strings.
     * With no unit chosen, the set stays empty.
     */
    private void calculateBookedDates() {
        bookedDatesSet.clear();
        if (selectedUnitName.isEmpty()) return;

        // A missing key or an unparseable date ends the whole loop, so records after it add no
        // days.
        try {
            for (JSONObject b : allBookings) {
                // Trim spaces before comparing unit names
                if (b.getString("unit_name").trim().equalsIgnoreCase(selectedUnitName.trim())) {
                    Calendar in = Calendar.getInstance();
                    in.setTime(apiFormat.parse(b.getString("check_in")));

                    Calendar out = Calendar.getInstance();
                    out.setTime(apiFormat.parse(b.getString("check_out")));

                    // The loop runs while in is not after out, so the check-out day itself is
                    // included. Both dates parse to midnight, so the comparison works day by day.
                    while (!in.after(out)) {
                        bookedDatesSet.add(apiFormat.format(in.getTime()));
                        in.add(Calendar.DATE, 1);
                    }
                }
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Builds a new CalendarAdapter on every call from the current booked set, selected date and
     * month, so any change to those fields shows only after this runs.
     */
    private void setMonthView() {
        SimpleDateFormat tvFormat = new SimpleDateFormat("MMMM yyyy", Locale.US);
        tvMonthYear.setText(tvFormat.format(currentCalendar.getTime()));

        ArrayList<Date> daysInMonth = daysInMonthArray(currentCalendar);

        // Month of the displayed calendar, passed to the adapter
        SimpleDateFormat monthFormat = new SimpleDateFormat("MM", Locale.US);
        // Gives the two-digit month being shown, such as "03" for March, because the grid also
        // holds days of the neighbouring months.
        String currentMonthStr = monthFormat.format(currentCalendar.getTime());

        calendarAdapter = new CalendarAdapter(daysInMonth, bookedDatesSet, selectedDate, currentMonthStr, this);
        // Seven columns put one weekday in each column, starting with Sunday.
        rvCalendarGrid.setLayoutManager(new GridLayoutManager(getApplicationContext(), 7));
        rvCalendarGrid.setAdapter(calendarAdapter);
    }

    /**
     * Returns 42 days, six rows of seven, starting on the Sunday on or before the 1st. DAY_OF_WEEK
     * counts Sunday as 1, so a 1st falling on a Wednesday (4) steps back 3 days. Six rows always
     * fit, since at most 6 leading days plus 31 makes 37.
     */
    private ArrayList<Date> daysInMonthArray(Calendar calendar) {
        ArrayList<Date> daysInMonthArray = new ArrayList<>();
        // Cloning keeps currentCalendar on its own date while this copy is moved.
        Calendar monthCal = (Calendar) calendar.clone();
        monthCal.set(Calendar.DAY_OF_MONTH, 1);
        // Cells are days at midnight, as the API's dates parse, so a tapped day matches its own bookings
        monthCal.set(Calendar.HOUR_OF_DAY, 0); monthCal.set(Calendar.MINUTE, 0); monthCal.set(Calendar.SECOND, 0); monthCal.set(Calendar.MILLISECOND, 0);
        int dayOfWeek = monthCal.get(Calendar.DAY_OF_WEEK);
        monthCal.add(Calendar.DAY_OF_MONTH, -(dayOfWeek - 1));
        while (daysInMonthArray.size() < 42) { daysInMonthArray.add(monthCal.getTime()); monthCal.add(Calendar.DAY_OF_MONTH, 1); }
        return daysInMonthArray;
    }

    @Override
    public void onItemClick(Date date) {
        selectedDate = date;
        isDateSpecificFilter = true; // User is looking at a specific day now
        setMonthView();
        filterList();
    }

    /**
     * Refills filteredBookings in place, then updates the header and tells the adapter that the
     * data changed.
     */
    private void filterList() {
        filteredBookings.clear();
        if (selectedUnitName.isEmpty()) return;

        // Get today with time set to midnight (00:00:00)
        Calendar todayCal = Calendar.getInstance();
        // Today is cut to midnight so it compares with checkout dates, which parse to midnight.
        todayCal.set(Calendar.HOUR_OF_DAY, 0);
        todayCal.set(Calendar.MINUTE, 0);
        todayCal.set(Calendar.SECOND, 0);
        todayCal.set(Calendar.MILLISECOND, 0);
        Date today = todayCal.getTime();

        // A missing key or an unparseable date ends the loop, keeping the bookings added so far,
        // and the header and adapter are still updated afterwards.
        try {
            for (JSONObject b : allBookings) {
                if (b.getString("unit_name").trim().equalsIgnoreCase(selectedUnitName.trim())) {
                    Date checkin = apiFormat.parse(b.getString("check_in"));
                    Date checkout = apiFormat.parse(b.getString("check_out"));

                    // In the day filter, both ends are inclusive: for a stay from the 5th to the
                    // 7th, tapping the 5th, 6th or 7th lists it.
                    if (isDateSpecificFilter) {
                        // Filter 1: Calendar Clicked. Show anything that happens on this exact day!
                        if (!selectedDate.before(checkin) && !selectedDate.after(checkout)) {
                            filteredBookings.add(b);
                        }
                    } else {
                        // Filter 2: Tabs (Upcoming vs Past) using checkout dates
                        boolean isPastBooking = checkout.before(today);

                        // A booking checking out today is not before today's midnight, so it
                        // counts as upcoming. One that checked out yesterday is past.
                        if (isViewingUpcoming && !isPastBooking) {
                            filteredBookings.add(b); // Keeps ongoing stays and future bookings
                        } else if (!isViewingUpcoming && isPastBooking) {
                            filteredBookings.add(b); // Keeps fully completed stays
                        }
                    }
                }
            }
        } catch (Exception e) { e.printStackTrace(); }

        // Dynamic Header Text
        if (isDateSpecificFilter) {
            SimpleDateFormat displayFormat = new SimpleDateFormat("MMM d, yyyy", Locale.US);
            tvHeader.setText("Activity for " + displayFormat.format(selectedDate));
        } else {
            tvHeader.setText(isViewingUpcoming ? "All Upcoming Activity" : "Past History");
        }

        // This is needed because the adapter holds filteredBookings itself and has no other way to
        // learn that it was refilled.
        listAdapter.notifyDataSetChanged();
    }

    private void blockSelectedDate() {
        // Bookings are reloaded after any reply, even one that does not parse, but not after a
        // network error.
        StringRequest req = new StringRequest(Request.Method.POST, "https://api.example/src/backend/api/api_admin_block_date.php", response -> {
            try {
                JSONObject obj = new JSONObject(response);
                Toast.makeText(this, obj.getString("status").equals("success") ? "Date Blocked" : obj.getString("message"), Toast.LENGTH_SHORT).show();
            } catch (Exception e) { e.printStackTrace(); }
            fetchBookingsFromApi();
        }, error -> Toast.makeText(this, "Network Error", Toast.LENGTH_SHORT).show()) {
            @Override protected Map<String, String> getParams() {
                // Sends the chosen unit id and the selected day as "yyyy-MM-dd", read when Volley
                // builds the body.
                Map<String, String> p = new HashMap<>(); p.put("unit_id", String.valueOf(selectedUnitId)); p.put("date", apiFormat.format(selectedDate)); return p;
            }
        };
        requestQueue.add(req);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }
}
