/*
 * Shows a form for one FAQ entry that either creates a new entry or edits an existing one,
 * depending on whether the launching intent carries a JSON string under "faq_data". In edit mode
 * that JSON fills the fields and supplies the id. On save, the form is checked for a question and
 * an answer, then posted as form fields to the update or add endpoint through this activity's own
 * Volley queue. A reply whose status is "success" closes the screen; any other status shows the
 * server's message and keeps the form open.
 */
package com.example.LuxxHavenApp;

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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdminAddEditFaqActivity extends AppCompatActivity {

    private TextView tvTitle;
    private EditText etQuestion, etCategory, etOrder, etAnswer;
    private Button btnSave;
    /**
     * Stays empty until edit mode reads the entry's id, and is sent as faq_id only when isEditMode
     * is true.
     */
    private String faqId = "";
    /**
     * Set once in onCreate from whether the extra is present, and later chooses both the endpoint
     * and whether faq_id is sent.
     */
    private boolean isEditMode = false;

    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each screen owns its queue, which onDestroy stops.
        requestQueue = Volley.newRequestQueue(this);
        setContentView(R.layout.activity_admin_add_edit_faq);

        tvTitle = findViewById(R.id.tv_add_edit_faq_title);
        etQuestion = findViewById(R.id.et_faq_question);
        etCategory = findViewById(R.id.et_faq_category);
        etOrder = findViewById(R.id.et_faq_order);
        etAnswer = findViewById(R.id.et_faq_answer);
        btnSave = findViewById(R.id.btn_save_faq);

        // Check if data was passed for Edit Mode
        String faqData = getIntent().getStringExtra("faq_data");
        // Any non-null extra switches to edit mode, even one that fails to parse. If a key is
        // missing, the fields before it are filled, the fields after it stay blank, and the
        // exception is only printed.
        if (faqData != null) {
            isEditMode = true;
            tvTitle.setText("Edit FAQ");
            try {
                JSONObject obj = new JSONObject(faqData);
                faqId = obj.getString("id");
                etQuestion.setText(obj.getString("question"));
                etCategory.setText(obj.getString("category"));
                // getString also accepts a numeric JSON value and returns it as text, so an order
                // of 3 fills the field with "3".
                etOrder.setText(obj.getString("display_order"));
                etAnswer.setText(obj.getString("answer"));
            } catch (Exception e) { e.printStackTrace(); }
        } else {
            tvTitle.setText("Add New FAQ");
        }

        btnSave.setOnClickListener(v -> saveFaqData());
    }

    private void saveFaqData() {
        // Only the question and answer are required, so category and order may be blank.
        // Whitespace-only text passes, because isEmpty checks only the length.
        if (etQuestion.getText().toString().isEmpty() || etAnswer.getText().toString().isEmpty()) {
            Toast.makeText(this, "Question and Answer cannot be empty", Toast.LENGTH_SHORT).show();
            return;
        }

        // Choose the correct URL based on if we are Editing or Adding
        String url = isEditMode ?
                "https://api.example/src/backend/api/api_admin_update_faq.php" :
                "https://api.example/src/backend/api/api_admin_add_faq.php";

        // This shows right away, before any reply arrives, so it can overlap with the result
        // toast.
        Toast.makeText(this, "Saving FAQ...", Toast.LENGTH_SHORT).show();

        // The success listener handles any HTTP reply, while the error listener covers network and
        // HTTP failures. An unparseable body or a missing "status" key gets the same failure toast
        // as a network error.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    try {
                        JSONObject obj = new JSONObject(response);
                        if (obj.getString("status").equals("success")) {
                            Toast.makeText(AdminAddEditFaqActivity.this, "Saved successfully!", Toast.LENGTH_SHORT).show();
                            // The screen closes only when the status is exactly "success".
                            finish(); // Closes the screen
                        } else Toast.makeText(AdminAddEditFaqActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) { e.printStackTrace(); Toast.makeText(AdminAddEditFaqActivity.this, "Failed to save FAQ", Toast.LENGTH_SHORT).show(); }
                },
                error -> Toast.makeText(AdminAddEditFaqActivity.this, "Failed to save FAQ", Toast.LENGTH_SHORT).show()) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                if (isEditMode) params.put("faq_id", faqId);
                params.put("question", etQuestion.getText().toString());
                params.put("category", etCategory.getText().toString());
                params.put("answer", etAnswer.getText().toString());
                // A blank order is sent as "0", while "5" is sent as "5". Text that is not a
                // number is passed through unchanged.
                params.put("display_order", etOrder.getText().toString().isEmpty() ? "0" : etOrder.getText().toString());
                return params;
            }
        };
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers, so requests still pending are not carried out after the
        // screen closes.
        requestQueue.stop();
    }
}
