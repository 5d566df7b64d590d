/*
 * Home screen: loads the public unit list once on creation and shows it through UnitAdapter.
 * Tapping a row opens UnitDetailsActivity with that unit's id, and tapping the logo opens
 * AdminLoginActivity. fetchUnits refills the list shared with the adapter in place, then notifies
 * it.
 */
package com.example.LuxxHavenApp;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    private RecyclerView rvUnits;
    /**
     * Passed to the adapter by reference; it must be cleared and refilled, not reassigned, for the
     * adapter to see new data.
     */
    private List<JSONObject> unitList = new ArrayList<>();
    private UnitAdapter adapter;

    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestQueue = Volley.newRequestQueue(this);
        setContentView(R.layout.activity_main);

        rvUnits = findViewById(R.id.rv_units);
        rvUnits.setLayoutManager(new LinearLayoutManager(this));

        // The adapter hands back the unit's integer id, which UnitDetailsActivity receives as the
        // UNIT_ID extra.
        adapter = new UnitAdapter(unitList, unitId -> {
            Intent intent = new Intent(this, UnitDetailsActivity.class);
            intent.putExtra("UNIT_ID", unitId);
            startActivity(intent);
        });
        rvUnits.setAdapter(adapter);

        // The logo is the way into the admin side
        findViewById(R.id.iv_main_logo).setOnClickListener(v -> startActivity(new Intent(this, AdminLoginActivity.class)));

        fetchUnits();
    }

    private void fetchUnits() {
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, "https://api.example/src/backend/api/get_units.php", null,
                res -> {
                    try {
                        // A reply whose status is not "success" is ignored, and the list stays as
                        // it was.
                        if (res.getString("status").equals("success")) {
                            JSONArray data = res.getJSONArray("data");
                            unitList.clear();
                            for (int i = 0; i < data.length(); i++) unitList.add(data.getJSONObject(i));
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) { e.printStackTrace(); }
                },
                error -> Toast.makeText(this, "Network Error: Unable to load units", Toast.LENGTH_SHORT).show());
        requestQueue.add(req);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue ends its dispatcher threads along with the screen.
        requestQueue.stop();
    }
}
