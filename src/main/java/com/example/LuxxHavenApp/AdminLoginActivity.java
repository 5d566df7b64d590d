/*
 * Admin sign-in screen that posts the entered username and password as form fields. On a "success"
 * status it stores a login flag in the "AdminPrefs" shared preferences and opens the dashboard.
 * onCreate checks that flag first and jumps straight to the dashboard when it is set, so the form
 * only appears until a login succeeds. Each path that opens the dashboard also calls finish, so
 * Back from there does not return here.
 */
package com.example.LuxxHavenApp;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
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

public class AdminLoginActivity extends AppCompatActivity {

    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestQueue = Volley.newRequestQueue(this);

        // If already logged in, skip to dashboard
        if (getSharedPreferences("AdminPrefs", MODE_PRIVATE).getBoolean("is_admin_logged_in", false)) {
            startActivity(new Intent(this, AdminDashboardActivity.class));
            // The return is needed because finish does not end onCreate; without it the layout
            // would still be inflated and the button wired.
            finish(); return;
        }

        setContentView(R.layout.activity_admin_login);
        EditText etUsername = findViewById(R.id.et_admin_username);
        EditText etPassword = findViewById(R.id.et_admin_password);
        Button btnLogin = findViewById(R.id.btn_admin_login);

        btnLogin.setOnClickListener(v -> {
            // Both values are trimmed before the empty check, so input made only of spaces counts
            // as empty and no request is sent.
            String user = etUsername.getText().toString().trim();
            String pass = etPassword.getText().toString().trim();
            if (!user.isEmpty() && !pass.isEmpty()) {
                loginAdmin(user, pass);
            } else {
                Toast.makeText(this, "Enter username and password", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loginAdmin(String username, String password) {
        StringRequest request = new StringRequest(Request.Method.POST, "https://booking-api.example/src/backend/api/admin_login.php",
                response -> {
                    try {
                        JSONObject res = new JSONObject(response);
                        if (res.getString("status").equals("success")) {
                            // Save login flag
                            getSharedPreferences("AdminPrefs", MODE_PRIVATE).edit().putBoolean("is_admin_logged_in", true).apply();
                            Toast.makeText(this, "Welcome Admin", Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(this, AdminDashboardActivity.class));
                            finish();
                        } else {
                            // A non-success reply shows the server's message and keeps the form
                            // open for another try.
                            Toast.makeText(this, res.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) { e.printStackTrace(); Toast.makeText(this, "Login failed", Toast.LENGTH_SHORT).show(); }
                },
                error -> Toast.makeText(this, "Connection Error", Toast.LENGTH_SHORT).show()) {
            // Volley builds the POST body from this map and sends username and password as
            // url-encoded form fields.
            @Override protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("username", username);
                params.put("password", password);
                return params;
            }
        };
        requestQueue.add(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }
}
