/*
 * Serves as the admin home screen, which stays open only when the "AdminPrefs" preferences mark an
 * admin as logged in. Otherwise it closes before any layout is set. It wires each dashboard card
 * to its admin screen and offers a logout that clears those preferences and restarts at
 * MainActivity in a fresh task. It also fetches the revenue and active-booking totals once, on
 * creation, to fill two text views.
 */
package com.example.LuxxHavenApp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.Locale;

public class AdminDashboardActivity extends AppCompatActivity {

    private TextView tvTotalRevenue, tvActiveBookings;

    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the login check because onDestroy stops it, and onDestroy still runs when
        // the screen finishes early.
        requestQueue = Volley.newRequestQueue(this);

        // Check if the user is actually logged in as an Admin
        SharedPreferences prefs = getSharedPreferences("AdminPrefs", MODE_PRIVATE);
        // A missing flag defaults to false, so a device with no saved preferences counts as logged
        // out.
        boolean isLoggedIn = prefs.getBoolean("is_admin_logged_in", false);

        if (!isLoggedIn) {
            // If they aren't logged in, close this screen
            finish();
            // finish() does not end onCreate by itself, so this return is what skips the layout,
            // the listeners and the stats request.
            return;
        }

        setContentView(R.layout.activity_admin_dashboard);

        tvTotalRevenue = findViewById(R.id.tv_total_revenue);
        tvActiveBookings = findViewById(R.id.tv_active_bookings);

        CardView cardBookings = findViewById(R.id.card_bookings);
        CardView cardReschedules = findViewById(R.id.card_reschedules);
        CardView cardManageUnits = findViewById(R.id.card_manage_units);
        CardView cardManageReviews = findViewById(R.id.card_manage_reviews);
        CardView cardManageFaqs = findViewById(R.id.card_manage_faqs);
        CardView cardContentMgmt = findViewById(R.id.card_content_mgmt);
        Button btnLogout = findViewById(R.id.btn_logout);

        // Navigation
        cardBookings.setOnClickListener(v -> startActivity(new Intent(AdminDashboardActivity.this, AdminBookingsActivity.class)));
        cardReschedules.setOnClickListener(v -> startActivity(new Intent(AdminDashboardActivity.this, AdminReschedulesActivity.class)));
        cardManageUnits.setOnClickListener(v -> startActivity(new Intent(AdminDashboardActivity.this, AdminManageUnitsActivity.class)));
        cardManageReviews.setOnClickListener(v -> startActivity(new Intent(AdminDashboardActivity.this, AdminReviewsActivity.class)));
        cardManageFaqs.setOnClickListener(v -> startActivity(new Intent(AdminDashboardActivity.this, AdminManageFaqsActivity.class)));
        // This card has no target screen and only shows a message.
        cardContentMgmt.setOnClickListener(v -> showToast("Content Management coming soon."));

        // LOGOUT LOGIC: Clear the admin prefs and return to the main screen
        btnLogout.setOnClickListener(v -> {
            // clear() removes every key in "AdminPrefs", not just the login flag, and apply()
            // writes it in the background.
            prefs.edit().clear().apply();
            Toast.makeText(this, "Logged out successfully", Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(AdminDashboardActivity.this, MainActivity.class);
            // These flags ensure they can't hit the "Back" button to come back into the dashboard
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        });

        // Runs only in onCreate, so coming back from another admin screen does not refresh the
        // totals.
        fetchDashboardStats();
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    private void fetchDashboardStats() {
        String url = "https://api.example/src/backend/api/get_admin_stats.php";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {
                    try {
                        // On any status other than "success", the two views keep their layout text
                        // and no message is shown.
                        if (response.getString("status").equals("success")) {
                            double rev = response.getDouble("total_revenue");
                            int active = response.getInt("active_bookings");
                            // Locale.US fixes comma grouping and a dot before two decimals, so
                            // 12345.5 shows as "₱12,345.50".
                            tvTotalRevenue.setText("₱" + String.format(Locale.US, "%,.2f", rev));
                            tvActiveBookings.setText(String.valueOf(active));
                        }
                    } catch (Exception e) { e.printStackTrace(); }
                },
                error -> Toast.makeText(AdminDashboardActivity.this, "Failed to load dashboard stats", Toast.LENGTH_SHORT).show());
        requestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue so that a stats reply arriving after the screen is gone is not handled.
        requestQueue.stop();
    }
}
