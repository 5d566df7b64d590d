/*
 * Lets an admin pick a unit and moderate its reviews. onCreate calls fetchUnits, whose reply fills
 * two parallel lists and builds the spinner. Each spinner selection, including the first one it
 * reports after its adapter is set, stores the unit id and calls fetchReviews, which refills
 * reviewList, the same list the adapter shows. Approve, reject and delete come back here through
 * the adapter's listener and go out through postAction as form POSTs. Each parsed reply then calls
 * fetchReviews again for the unit still selected, and all requests share one Volley queue that is
 * stopped in onDestroy.
 */
package com.example.LuxxHavenApp;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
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

public class AdminReviewsActivity extends AppCompatActivity implements AdminReviewAdapter.OnReviewActionListener {

    private Spinner spinnerUnits;
    private RecyclerView rvReviews;
    /**
     * Shared with the adapter by reference; it is only cleared and refilled in place, never
     * reassigned, so the adapter keeps seeing it.
     */
    private List<JSONObject> reviewList = new ArrayList<>();
    /**
     * unitNames and unitIds stay index-aligned: entry i of each describes the same unit, and the
     * spinner position is used as that index.
     */
    private List<String> unitNames = new ArrayList<>();
    private List<Integer> unitIds = new ArrayList<>();
    private AdminReviewAdapter adapter;
    /**
     * Stays -1 until the spinner reports a selection; fetchReviews is first reached from that
     * selection.
     */
    private int selectedUnitId = -1;

    /**
     * Created before anything else in onCreate, because fetchUnits adds to it straight away.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestQueue = Volley.newRequestQueue(this);
        setContentView(R.layout.activity_admin_reviews);

        spinnerUnits = findViewById(R.id.spinner_units_reviews);
        rvReviews = findViewById(R.id.rv_admin_reviews);
        rvReviews.setLayoutManager(new LinearLayoutManager(this));

        adapter = new AdminReviewAdapter(reviewList, this);
        rvReviews.setAdapter(adapter);

        fetchUnits();
    }

    private void fetchUnits() {
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, "https://booking-api.example/src/backend/api/api_admin_get_units.php", null,
                res -> {
                    try {
                        // Any status other than "success" is ignored here without a message, and
                        // the spinner stays empty.
                        if (res.getString("status").equals("success")) {
                            JSONArray data = res.getJSONArray("data");
                            // Both lists are cleared together before refilling, so they stay
                            // aligned if units are fetched again.
                            unitNames.clear(); unitIds.clear();
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject unit = data.getJSONObject(i);
                                unitIds.add(unit.getInt("id"));
                                unitNames.add(unit.getString("name"));
                            }
                            setupUnitSpinner();
                        }
                    } catch (Exception e) { e.printStackTrace(); }
                },
                error -> Toast.makeText(this, "Failed to load units", Toast.LENGTH_SHORT).show());
        requestQueue.add(req);
    }

    private void setupUnitSpinner() {
        // The ArrayAdapter shows unitNames directly, so spinner position p displays
        // unitNames.get(p) and maps to unitIds.get(p); selecting position 1 loads reviews for the
        // second unit's id.
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, unitNames);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerUnits.setAdapter(spinnerAdapter);

        spinnerUnits.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedUnitId = unitIds.get(position);
                fetchReviews();
            }
            @Override public void onNothingSelected(AdapterView<?> parent) {}
        });
    }

    private void fetchReviews() {
        // The selected id goes into the query string; unit id 2 gives "?unit_id=2".
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, "https://booking-api.example/src/backend/api/api_admin_get_reviews.php?unit_id=" + selectedUnitId, null,
                res -> {
                    try {
                        if (res.getString("status").equals("success")) {
                            JSONArray data = res.getJSONArray("data");
                            reviewList.clear();
                            for (int i = 0; i < data.length(); i++) reviewList.add(data.getJSONObject(i));
                            // One full refresh, since every row may have changed.
                            adapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(this, "API Error: " + res.getString("message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) { e.printStackTrace(); }
                },
                error -> Toast.makeText(this, "Network Error", Toast.LENGTH_SHORT).show());
        requestQueue.add(req);
    }

    @Override
    public void onUpdateStatus(String reviewId, String newStatus) {
        Map<String, String> params = new HashMap<>();
        params.put("review_id", reviewId); params.put("status", newStatus);
        postAction("https://booking-api.example/src/backend/api/api_admin_update_review.php", params);
    }

    @Override
    public void onDelete(String reviewId) {
        Map<String, String> params = new HashMap<>();
        params.put("review_id", reviewId);
        postAction("https://booking-api.example/src/backend/api/api_admin_delete_review.php", params);
    }

    /**
     * Serves both update and delete. The server's "message" is toasted and the list is reloaded
     * whether the action succeeded or not. A reply that is not JSON with a "message" key skips
     * both.
     */
    private void postAction(String url, Map<String, String> params) {
        StringRequest req = new StringRequest(Request.Method.POST, url,
                res -> {
                    try {
                        JSONObject obj = new JSONObject(res);
                        Toast.makeText(this, obj.getString("message"), Toast.LENGTH_SHORT).show();
                        fetchReviews(); // Refresh List
                    } catch (Exception e) { e.printStackTrace(); }
                },
                error -> Toast.makeText(this, "Failed to connect to server", Toast.LENGTH_SHORT).show()) {
            // Volley calls getParams when it builds the POST body and sends these pairs
            // form-encoded.
            @Override protected Map<String, String> getParams() { return params; }
        };
        requestQueue.add(req);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatcher threads once the screen is gone.
        requestQueue.stop();
    }
}
