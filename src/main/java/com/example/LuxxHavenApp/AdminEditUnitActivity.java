/*
 * Shows a form filled from a unit passed as a JSON string in the "unit_data" intent extra, and
 * posts the edited values back to the server as form fields when Save is pressed. onCreate fills
 * the inputs and keeps the unit id and the check-in and check-out times. The times have no input
 * on this screen, so they are sent back unchanged with the rest. On a "success" status the screen
 * closes; any other reply shows the server's message and leaves the form open.
 */
package com.example.LuxxHavenApp;

import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdminEditUnitActivity extends AppCompatActivity {

    private EditText etName, etTagline, etPriceWd, etPriceWe, etMaxGuests, etDesc;
    private CheckBox cbActive, cbFeatured;
    private Button btnSave;

    /**
     * Stays empty if no "unit_data" extra arrived or parsing failed before the id was read;
     * updateUnitData still sends it as unit_id.
     */
    private String unitId = "";
    /**
     * Read from the incoming JSON and echoed back untouched in getParams, since the form has no
     * fields for them.
     */
    private String checkInTime = "", checkOutTime = "";

    /**
     * Created in onCreate and stopped in onDestroy, so its dispatcher threads end with the
     * activity.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestQueue = Volley.newRequestQueue(this);
        setContentView(R.layout.activity_admin_edit_unit);

        etName = findViewById(R.id.et_unit_name); etTagline = findViewById(R.id.et_unit_tagline);
        etPriceWd = findViewById(R.id.et_unit_price_wd); etPriceWe = findViewById(R.id.et_unit_price_we);
        etMaxGuests = findViewById(R.id.et_unit_max_guests); etDesc = findViewById(R.id.et_unit_desc);
        cbActive = findViewById(R.id.cb_is_active); cbFeatured = findViewById(R.id.cb_is_featured);
        btnSave = findViewById(R.id.btn_save_unit);

        // Without this extra the form stays blank and unitId stays empty.
        String unitDataStr = getIntent().getStringExtra("unit_data");
        if (unitDataStr != null) {
            // Values are set in order and getString throws on a missing key, so one absent key
            // stops the rest. For example, if "tagline" is missing, the name is filled but the
            // prices, times and checkboxes keep their defaults.
            try {
                JSONObject obj = new JSONObject(unitDataStr);
                unitId = obj.getString("id"); etName.setText(obj.getString("name")); etTagline.setText(obj.getString("tagline"));
                etPriceWd.setText(obj.getString("price_weekday")); etPriceWe.setText(obj.getString("price_weekend"));
                etMaxGuests.setText(obj.getString("max_guests")); etDesc.setText(obj.getString("description"));
                checkInTime = obj.getString("check_in_time"); checkOutTime = obj.getString("check_out_time");
                // The flags arrive as 1 or 0. getInt also accepts the string "1", and any value
                // other than 1 leaves the box unchecked.
                cbActive.setChecked(obj.getInt("is_active") == 1); cbFeatured.setChecked(obj.getInt("is_featured") == 1);
            } catch (Exception e) { e.printStackTrace(); }
        }

        btnSave.setOnClickListener(v -> updateUnitData());
    }

    private void updateUnitData() {
        Toast.makeText(this, "Saving changes...", Toast.LENGTH_SHORT).show();
        StringRequest req = new StringRequest(Request.Method.POST, "https://booking-api.example/src/backend/api/api_admin_update_unit.php",
                res -> {
                    try {
                        JSONObject obj = new JSONObject(res);
                        // Finishing returns to the previous screen; on a non-success status the
                        // form stays so the admin can retry.
                        if (obj.getString("status").equals("success")) { Toast.makeText(this, "Unit Updated Successfully!", Toast.LENGTH_SHORT).show(); finish(); }
                        else Toast.makeText(this, obj.getString("message"), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) { e.printStackTrace(); Toast.makeText(this, "Failed to update unit", Toast.LENGTH_SHORT).show(); }
                },
                error -> Toast.makeText(this, "Failed to update unit", Toast.LENGTH_SHORT).show()) {
            // Volley calls this when it builds the POST body, so the values are read from the
            // inputs at send time, not when the request is created. Both flags are sent as "1" or
            // "0".
            @Override protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("unit_id", unitId); params.put("name", etName.getText().toString()); params.put("tagline", etTagline.getText().toString());
                params.put("price_weekday", etPriceWd.getText().toString()); params.put("price_weekend", etPriceWe.getText().toString());
                params.put("max_guests", etMaxGuests.getText().toString()); params.put("description", etDesc.getText().toString());
                params.put("check_in_time", checkInTime); params.put("check_out_time", checkOutTime);
                params.put("is_active", cbActive.isChecked() ? "1" : "0"); params.put("is_featured", cbFeatured.isChecked() ? "1" : "0");
                return params;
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
