/*
 * Lists every FAQ for admins and lets them delete one or open the add screen. The adapter shares
 * faqList with this activity; fetchFaqs replaces its contents from the server and notifies the
 * adapter. It runs on every onResume, so the list reloads when the admin comes back from adding or
 * editing. Deletion comes in through the adapter's listener, is posted by id, and is followed by
 * another fetch only on a "success" status.
 */
package com.example.LuxxHavenApp;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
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

public class AdminManageFaqsActivity extends AppCompatActivity {

    private RecyclerView rvFaqs;
    private Button btnAddFaq;
    /**
     * Created once and passed by reference to the adapter, so it must be cleared and refilled in
     * place, never reassigned, or the adapter would keep showing the old list.
     */
    private List<JSONObject> faqList = new ArrayList<>();
    private AdminFaqAdapter adapter;

    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestQueue = Volley.newRequestQueue(this);
        setContentView(R.layout.activity_admin_manage_faqs);

        rvFaqs = findViewById(R.id.rv_admin_faqs);
        btnAddFaq = findViewById(R.id.btn_add_new_faq);
        rvFaqs.setLayoutManager(new LinearLayoutManager(this));

        adapter = new AdminFaqAdapter(this, faqList, faqId -> {
            // Handle FAQ Deletion
            deleteFaq(faqId);
        });
        rvFaqs.setAdapter(adapter);

        // Launch "Add FAQ" screen
        btnAddFaq.setOnClickListener(v -> startActivity(new Intent(this, AdminAddEditFaqActivity.class)));
    }

    /**
     * onResume also runs right after onCreate, so this call is the first load as well.
     */
    @Override
    protected void onResume() {
        super.onResume();
        fetchFaqs(); // Refresh list when returning from Add screen
    }

    private void fetchFaqs() {
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, "https://booking-api.example/src/backend/api/api_admin_get_faqs.php", null,
                res -> {
                    try {
                        // Any other status leaves the current list as it is and shows no message.
                        if (res.getString("status").equals("success")) {
                            JSONArray data = res.getJSONArray("data");
                            // Cleared only after the "data" array is read, so a reply without it
                            // keeps the old rows.
                            faqList.clear();
                            for (int i = 0; i < data.length(); i++) faqList.add(data.getJSONObject(i));
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) { e.printStackTrace(); }
                },
                error -> Toast.makeText(this, "Network Error", Toast.LENGTH_SHORT).show());
        requestQueue.add(req);
    }

    private void deleteFaq(String faqId) {
        StringRequest req = new StringRequest(Request.Method.POST, "https://booking-api.example/src/backend/api/api_admin_delete_faq.php",
                res -> {
                    try {
                        JSONObject obj = new JSONObject(res);
                        // The server's message is shown for both outcomes; a reply without
                        // "message" throws here and skips the refresh.
                        Toast.makeText(this, obj.getString("message"), Toast.LENGTH_SHORT).show();
                        if (obj.getString("status").equals("success")) fetchFaqs();
                    } catch (Exception e) { e.printStackTrace(); }
                },
                error -> Toast.makeText(this, "Network Error", Toast.LENGTH_SHORT).show()) {
            @Override protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Sent as the "faq_id" form field of the POST body.
                params.put("faq_id", faqId);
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
