/*
 * Lists units for admins and lets them delete one. unitList is shared by reference with the
 * adapter, and fetchUnits refills it from the server and notifies the adapter. Loading runs in
 * onResume, which also follows onCreate, so the list is fetched on first show and again whenever
 * the screen returns to the foreground. A delete posts the unit id and refetches only when the
 * reply status is "success".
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

public class AdminManageUnitsActivity extends AppCompatActivity {

    private RecyclerView rvUnits;
    /**
     * Must be refilled in place, not replaced, because the adapter holds this same list object.
     */
    private List<JSONObject> unitList = new ArrayList<>();
    private AdminUnitAdapter adapter;

    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestQueue = Volley.newRequestQueue(this);
        setContentView(R.layout.activity_admin_manage_units);

        rvUnits = findViewById(R.id.rv_admin_units);
        rvUnits.setLayoutManager(new LinearLayoutManager(this));

        // The listener forwards each id it is given to deleteUnit.
        adapter = new AdminUnitAdapter(this, unitList, unitId -> {
            // Handle unit deletion
            deleteUnit(unitId);
        });
        rvUnits.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        fetchUnits();
    }

    private void fetchUnits() {
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, "https://booking-api.example/src/backend/api/api_admin_get_manage_units.php", null,
                res -> {
                    try {
                        // Any other status is ignored and shows no message.
                        if (res.getString("status").equals("success")) {
                            JSONArray dataArray = res.getJSONArray("data");
                            // Cleared only after "data" is read, so a reply missing it keeps the
                            // old rows. notifyDataSetChanged redraws every row because any
                            // position may have changed.
                            unitList.clear();
                            for (int i = 0; i < dataArray.length(); i++) unitList.add(dataArray.getJSONObject(i));
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) { e.printStackTrace(); }
                },
                error -> Toast.makeText(this, "Network Error", Toast.LENGTH_SHORT).show());
        requestQueue.add(req);
    }

    private void deleteUnit(String unitId) {
        StringRequest req = new StringRequest(Request.Method.POST, "https://booking-api.example/src/backend/api/api_admin_delete_unit.php",
                res -> {
                    try {
                        JSONObject obj = new JSONObject(res);
                        // Shown before the status check, so the admin sees the server's text on
                        // failure as well as on success.
                        Toast.makeText(this, obj.getString("message"), Toast.LENGTH_SHORT).show();
                        if (obj.getString("status").equals("success")) fetchUnits(); // Refresh list
                    } catch (Exception e) { e.printStackTrace(); }
                },
                error -> Toast.makeText(this, "Network Error", Toast.LENGTH_SHORT).show()) {
            // unit_id is sent as a form field in the POST body.
            @Override protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("unit_id", unitId);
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
