/*
 * Admin screen that loads reschedule requests and lets the admin approve or reject pending ones.
 * The adapter shares requestList, and fetchReschedules replaces its contents and notifies the
 * adapter. The fetch runs once from onCreate and again after each update. updateStatus posts the
 * id and the chosen status and reads a boolean "success" field from the reply, while the list
 * fetch checks a "status" string.
 */
package com.example.LuxxHavenApp;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdminReschedulesActivity extends AppCompatActivity {

    private RecyclerView rvReschedules;
    /**
     * Shared by reference with the adapter, so it is cleared and refilled in place.
     */
    private List<JSONObject> requestList = new ArrayList<>();
    private AdminRescheduleAdapter adapter;

    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestQueue = Volley.newRequestQueue(this);
        setContentView(R.layout.activity_admin_reschedules);

        rvReschedules = findViewById(R.id.rv_admin_reschedules);
        rvReschedules.setLayoutManager(new LinearLayoutManager(this));

        adapter = new AdminRescheduleAdapter(requestList, (reschedId, status) -> {
            // Handle Approve/Reject click
            updateStatus(reschedId, status);
        });
        rvReschedules.setAdapter(adapter);

        // Fetched only here and after updates, not in onResume, so the list is not reloaded when
        // the screen simply returns to the foreground.
        fetchReschedules();
    }

    private void fetchReschedules() {
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, "https://booking-api.example/src/backend/api/api_admin_get_reschedules.php", null,
                res -> {
                    try {
                        if (res.getString("status").equals("success")) {
                            JSONArray dataArray = res.getJSONArray("data");
                            requestList.clear();
                            for (int i = 0; i < dataArray.length(); i++) requestList.add(dataArray.getJSONObject(i));
                            adapter.notifyDataSetChanged();
                        } else {
                            // A non-success reply keeps the old rows and shows the server's
                            // message for the longer toast duration.
                            Toast.makeText(this, "API Error: " + res.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) { e.printStackTrace(); }
                },
                error -> Toast.makeText(this, "Network Error", Toast.LENGTH_SHORT).show());
        requestQueue.add(req);
    }

    private void updateStatus(String reschedId, String status) {
        // Shown before sending so the admin gets feedback while waiting for the reply.
        Toast.makeText(this, "Processing & Sending Email...", Toast.LENGTH_SHORT).show();
        StringRequest req = new StringRequest(Request.Method.POST, "https://booking-api.example/src/backend/api/api_admin_update_reschedule.php",
                res -> {
                    try {
                        JSONObject obj = new JSONObject(res);
                        // getBoolean also accepts the string "true"; a missing "success" key
                        // throws and goes to the catch. If the reply cannot be parsed, the list is
                        // still refetched so the screen shows whatever state the server now
                        // reports.
                        if (obj.getBoolean("success")) {
                            Toast.makeText(this, "Update & Email Successful!", Toast.LENGTH_SHORT).show();
                            fetchReschedules(); // Refresh List
                        } else Toast.makeText(this, "Error: " + obj.getString("message"), Toast.LENGTH_LONG).show();
                    } catch (Exception e) { e.printStackTrace(); Toast.makeText(this, "Unexpected server reply", Toast.LENGTH_SHORT).show(); fetchReschedules(); }
                },
                error -> Toast.makeText(this, "Failed to connect to server", Toast.LENGTH_SHORT).show()) {
            @Override protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // status is the exact string from the adapter, "Approved" or "Rejected".
                params.put("reschedule_id", reschedId); params.put("status", status);
                return params;
            }
        };
        requestQueue.add(req);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue ends its dispatcher threads along with the activity.
        requestQueue.stop();
    }
}
