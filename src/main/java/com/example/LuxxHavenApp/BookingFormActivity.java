/*
 * Collects the guest's details for a stay chosen earlier, works out the price and creates the
 * booking on the server. onCreate reads the unit and the check-in and check-out times from the
 * intent, derives the number of nights and the total, and fills the summary. The Next button
 * checks the form and calls createBooking, which posts everything. On success it saves the booking
 * reference and starts PaymentActivity for a result. onActivityResult then either confirms and
 * returns to MainActivity, or reports a cancelled payment and leaves the form open.
 */
package com.example.LuxxHavenApp;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class BookingFormActivity extends AppCompatActivity {

    /**
     * Request code that ties the payment screen's result back to onActivityResult.
     */
    private static final int REQUEST_PAYMENT = 1;

    private EditText etFirstName, etLastName, etEmail, etConfirmEmail, etPhone;

    private int unitId;
    private long checkIn, checkOut;
    private double totalPrice;
    /**
     * Set only from a successful create reply before payment starts, so the confirmation toast can
     * quote it when payment returns.
     */
    private String bookingRef = "";

    /**
     * Used for both API dates; it formats in the device's default time zone, so each
     * local-midnight time becomes that local calendar day.
     */
    private SimpleDateFormat apiFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestQueue = Volley.newRequestQueue(this);
        setContentView(R.layout.activity_booking_form);

        // Data from CalendarActivity: dates are epoch millis at local midnight
        unitId = getIntent().getIntExtra("UNIT_ID", -1);
        String unitName = getIntent().getStringExtra("UNIT_NAME");
        String unitPrice = getIntent().getStringExtra("UNIT_PRICE");
        // Missing dates default to 0, and a missing UNIT_ID above leaves unitId at -1.
        checkIn = getIntent().getLongExtra("CHECK_IN", 0);
        checkOut = getIntent().getLongExtra("CHECK_OUT", 0);

        // Rounded, so a day lengthened or shortened by daylight saving still counts as one night
        long nights = Math.round((checkOut - checkIn) / (double) TimeUnit.DAYS.toMillis(1));
        // If UNIT_PRICE is missing or not a number, parsing throws, the catch prints it and
        // totalPrice stays 0.0. Two nights at "2500" give 5000.0.
        try {
            totalPrice = nights * Double.parseDouble(unitPrice);
        } catch (Exception e) { e.printStackTrace(); }

        SimpleDateFormat displayFormat = new SimpleDateFormat("MMM d, yyyy", Locale.US);
        ((TextView) findViewById(R.id.tv_summary_unit)).setText(unitName);
        ((TextView) findViewById(R.id.tv_summary_dates)).setText(displayFormat.format(new Date(checkIn)) + " - "
                + displayFormat.format(new Date(checkOut)) + " (" + nights + (nights == 1 ? " night)" : " nights)"));
        ((TextView) findViewById(R.id.tv_total_price)).setText("₱" + String.format(Locale.US, "%,.2f", totalPrice));

        etFirstName = findViewById(R.id.et_first_name);
        etLastName = findViewById(R.id.et_last_name);
        etEmail = findViewById(R.id.et_email);
        etConfirmEmail = findViewById(R.id.et_confirm_email);
        etPhone = findViewById(R.id.et_phone);
        Button btnNext = findViewById(R.id.btn_next_details);

        btnNext.setOnClickListener(v -> {
            String first = etFirstName.getText().toString().trim();
            String last = etLastName.getText().toString().trim();
            String email = etEmail.getText().toString().trim();
            String confirmEmail = etConfirmEmail.getText().toString().trim();
            String phone = etPhone.getText().toString().trim();

            // Fields are trimmed first, so whitespace-only input counts as empty; the empty check
            // runs before the email comparison, so each problem gets its own message.
            if (first.isEmpty() || last.isEmpty() || email.isEmpty() || confirmEmail.isEmpty() || phone.isEmpty()) {
                Toast.makeText(this, "Please fill in all fields", Toast.LENGTH_SHORT).show();
            } else if (!email.equals(confirmEmail)) {
                Toast.makeText(this, "Emails do not match", Toast.LENGTH_SHORT).show();
            } else {
                createBooking(first, last, email, phone);
            }
        });
    }

    private void createBooking(String first, String last, String email, String phone) {
        // Volley calls getParams when it sends the request; it reads this activity's unit, dates
        // and total along with the field values captured from the click.
        StringRequest req = new StringRequest(Request.Method.POST, "https://app-host.example/src/backend/api/create_booking.php",
                res -> {
                    try {
                        JSONObject obj = new JSONObject(res);
                        if (obj.getString("status").equals("success")) {
                            bookingRef = obj.getString("booking_ref");
                            Intent intent = new Intent(this, PaymentActivity.class);
                            intent.putExtra("CHECKOUT_URL", obj.getString("checkout_url"));
                            startActivityForResult(intent, REQUEST_PAYMENT);
                        } else {
                            Toast.makeText(this, obj.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) { e.printStackTrace(); }
                },
                error -> Toast.makeText(this, "Network Error", Toast.LENGTH_SHORT).show()) {
            @Override protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("unit_id", String.valueOf(unitId));
                params.put("check_in", apiFormat.format(new Date(checkIn)));
                params.put("check_out", apiFormat.format(new Date(checkOut)));
                params.put("first_name", first); params.put("last_name", last);
                params.put("email", email); params.put("phone", phone);
                // Sent without grouping, so 5000.0 goes out as "5000.00", unlike the comma-grouped
                // display.
                params.put("total_price", String.format(Locale.US, "%.2f", totalPrice));
                return params;
            }
        };
        requestQueue.add(req);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code are ignored.
        if (requestCode != REQUEST_PAYMENT) return;

        if (resultCode == RESULT_OK) {
            Toast.makeText(this, "Booking confirmed! Reference: " + bookingRef, Toast.LENGTH_LONG).show();
            Intent intent = new Intent(this, MainActivity.class);
            // CLEAR_TOP removes screens stacked above an existing MainActivity, so going back from
            // home does not return to the booking steps; finish() closes this form in any case.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            // Any result other than RESULT_OK lands here, including the user backing out of
            // payment, and the form stays open for another try.
            Toast.makeText(this, "Payment was cancelled", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }
}
