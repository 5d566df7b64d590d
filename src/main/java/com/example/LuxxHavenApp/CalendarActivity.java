/*
 * Lets a guest pick a check-in and a check-out day for one unit on a CalendarView, then passes the
 * unit fields and both days to BookingFormActivity. onCreate reads the unit extras, binds the
 * views, starts a Volley request that fills blockedDates, and installs the listeners. The date
 * listener fills checkInDate or checkOutDate depending on isSelectingCheckIn, which the two
 * summary boxes can also flip. It enables Next only once a valid pair exists, using blockedDates
 * and isRangeValid to keep booked days out of the stay.
 */
package com.example.LuxxHavenApp;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

import org.json.JSONArray;

public class CalendarActivity extends AppCompatActivity {

    private CalendarView calendarView;
    private TextView tvCheckIn, tvCheckOut, tvInstruction;
    private LinearLayout llCheckIn, llCheckOut;
    private Button btnNext;

    // Initialize as 0 so we know if they haven't picked a date yet
    private long checkInDate = 0;
    /**
     * Both hold the epoch millis of a chosen day at local midnight; 0 means unset, which the
     * check-out box and Next listeners test for.
     */
    private long checkOutDate = 0;

    /**
     * Decides which field the next calendar tap fills; it starts true, turns false after a
     * check-in is chosen, and goes back to true only when the check-in box is tapped.
     */
    private boolean isSelectingCheckIn = true;

    // Data Variables
    private int unitId;
    private String unitName, unitPrice, unitLocation;
    /**
     * Holds yyyy-MM-dd strings; it stays empty until the fetch response arrives, so until then no
     * day is rejected.
     */
    private HashSet<String> blockedDates = new HashSet<>(); // Stores booked dates
    /**
     * Locale.US keeps the digits ASCII so formatted days can equal the server strings; it formats
     * in the device time zone, the same zone the listener uses to build its midnight values.
     */
    private SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before fetchBlockedDates runs, because that method queues its request here.
        requestQueue = Volley.newRequestQueue(this);
        setContentView(R.layout.activity_calendar);

        // Get Data from Intent
        unitId = getIntent().getIntExtra("UNIT_ID", -1);
        unitName = getIntent().getStringExtra("UNIT_NAME");
        unitPrice = getIntent().getStringExtra("UNIT_PRICE");
        unitLocation = getIntent().getStringExtra("UNIT_LOCATION");

        initViews();

        // Fetch Booked Dates from Server
        fetchBlockedDates();

        // Calendar Selection Logic
        calendarView.setOnDateChangeListener((view, year, month, dayOfMonth) -> {
            Calendar selectedCal = Calendar.getInstance();
            // CalendarView reports a 0-based month, which Calendar.set also expects; zeroing the
            // time fields makes two picks of the same day equal as longs.
            selectedCal.set(year, month, dayOfMonth, 0, 0, 0);
            selectedCal.set(Calendar.MILLISECOND, 0);
            long selectedDate = selectedCal.getTimeInMillis();

            // --- DATE VALIDATION (Blocked Dates) ---
            String dateStr = apiDateFormat.format(new Date(selectedDate));
            // Applies in both modes, so a booked day can be neither check-in nor check-out.
            if (blockedDates.contains(dateStr)) {
                Toast.makeText(this, "This date is unavailable. Please select another.", Toast.LENGTH_SHORT).show();
                return; // Stop here, don't let them select a booked date
            }

            if (isSelectingCheckIn) {
                // Selecting Check-In
                checkInDate = selectedDate;
                // Clearing the old check-out keeps the pair ordered, since a new check-in could
                // fall after it.
                checkOutDate = 0; // Reset checkout when new checkin is picked

                updateDateDisplay(tvCheckIn, checkInDate);
                tvCheckOut.setText("Select Date");
                isSelectingCheckIn = false;
                toggleActiveBox(false); // Switch highlight

                tvInstruction.setText("Now select Check-out Date");

                // Disable 'Next' until we have a checkout date
                btnNext.setEnabled(false);
                btnNext.setAlpha(0.5f);

            } else {
                // Selecting Check-Out
                if (selectedDate <= checkInDate) {
                    Toast.makeText(this, "Check-out must be after Check-in", Toast.LENGTH_SHORT).show();
                } else {
                    // --- DATE VALIDATION (Range Check) ---
                    if (isRangeValid(checkInDate, selectedDate)) {
                        checkOutDate = selectedDate;
                        updateDateDisplay(tvCheckOut, checkOutDate);
                        tvInstruction.setText("Dates Selected");

                        // Enable 'Next' button
                        btnNext.setEnabled(true);
                        btnNext.setAlpha(1.0f);
                    } else {
                        Toast.makeText(this, "Your selected range includes unavailable dates.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });

        // User clicks "Check-In" text to adjust it
        llCheckIn.setOnClickListener(v -> {
            isSelectingCheckIn = true;
            toggleActiveBox(true);
            tvInstruction.setText("Select Check-in Date");
        });

        // Check-out mode needs a check-in to compare against, so it is refused while checkInDate
        // is still 0.
        llCheckOut.setOnClickListener(v -> {
            if (checkInDate != 0) {
                isSelectingCheckIn = false;
                toggleActiveBox(false);
                tvInstruction.setText("Select Check-out Date");
            } else {
                Toast.makeText(this, "Please select Check-in first", Toast.LENGTH_SHORT).show();
            }
        });

        // Pass Data to Booking Form
        btnNext.setOnClickListener(v -> {
            // initViews only dims Next without disabling it, so this guard is what stops a launch
            // before both days exist.
            if (checkInDate != 0 && checkOutDate != 0) {
                Intent intent = new Intent(CalendarActivity.this, BookingFormActivity.class);

                // Pass ID, Name, Price
                intent.putExtra("UNIT_ID", unitId);
                intent.putExtra("UNIT_NAME", unitName);
                intent.putExtra("UNIT_PRICE", unitPrice);

                // Pass Dates (as Long values)
                intent.putExtra("CHECK_IN", checkInDate);
                intent.putExtra("CHECK_OUT", checkOutDate);

                startActivity(intent);
            }
        });

        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
    }

    private void initViews() {
        calendarView = findViewById(R.id.calendar_view);
        tvCheckIn = findViewById(R.id.tv_check_in_date);
        tvCheckOut = findViewById(R.id.tv_check_out_date);
        tvInstruction = findViewById(R.id.tv_instruction);
        llCheckIn = findViewById(R.id.ll_check_in);
        llCheckOut = findViewById(R.id.ll_check_out);
        btnNext = findViewById(R.id.btn_next);

        // The minimum is one second before now, so earlier days cannot be picked while today stays
        // selectable.
        calendarView.setMinDate(System.currentTimeMillis() - 1000);

        // Dim 'Next' initially
        btnNext.setAlpha(0.5f);
    }

    private void updateDateDisplay(TextView tv, long timeInMillis) {
        SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
        tv.setText(sdf.format(new Date(timeInMillis)));
    }

    /**
     * Full opacity marks the box the next tap will fill; the other box is dimmed to half.
     */
    private void toggleActiveBox(boolean activeIsCheckIn) {
        llCheckIn.setAlpha(activeIsCheckIn ? 1.0f : 0.5f);
        llCheckOut.setAlpha(activeIsCheckIn ? 0.5f : 1.0f);
    }

    // --- HELPER FUNCTIONS FOR VALIDATION ---

    private void fetchBlockedDates() {
        // unitId is appended as is, including -1 when no id was passed.
        String url = "https://app-host.example/src/backend/api/get_blocked_dates.php?unit_id=" + unitId;

        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET, url, null,
                response -> {
                    // Only a "success" status adds dates. Any other status or a parse error leaves
                    // the set as it was, and says that availability failed to load.
                    try {
                        if (response.getString("status").equals("success")) {
                            JSONArray array = response.getJSONArray("blocked_dates");
                            for (int i = 0; i < array.length(); i++) {
                                // Entries match only if the server sends them in the same
                                // yyyy-MM-dd form as apiDateFormat; a day listed twice is stored
                                // once.
                                blockedDates.add(array.getString(i));
                            }
                        } else Toast.makeText(this, "Failed to load availability", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) { e.printStackTrace(); Toast.makeText(this, "Failed to load availability", Toast.LENGTH_SHORT).show(); }
                },
                error -> Toast.makeText(this, "Failed to load availability", Toast.LENGTH_SHORT).show()
        );
        requestQueue.add(request);
    }

    /**
     * Tests each day from start while the cursor is before end, so the check-out day is skipped,
     * and returns false at the first booked day.
     */
    private boolean isRangeValid(long start, long end) {
        Calendar tempCal = Calendar.getInstance();
        tempCal.setTimeInMillis(start);

        // Loop through every day between check-in and check-out
        // Note: the check-out date itself is not checked
        while (tempCal.getTimeInMillis() < end) {
            String dateStr = apiDateFormat.format(tempCal.getTime());
            if (blockedDates.contains(dateStr)) {
                return false; // Found a booked date in the middle!
            }
            // Adding Calendar.DATE moves by calendar day and keeps the time of day, so the cursor
            // stays on local midnight.
            tempCal.add(Calendar.DATE, 1);
        }
        return true; // All clear
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }
}
