/*
 * Shows the full details of one rental unit and lets the user move on to booking it. onCreate
 * reads the unit id from the launching intent, binds the views and three list adapters, then sends
 * one Volley GET whose JSON response fills the text views, the hero image and the lists behind the
 * gallery, amenities and reviews. Those lists are shared by reference with their adapters, so the
 * response handler refills them in place and then notifies. The Book Now button forwards the id,
 * name, location, price and any pre-selected check-in date to CalendarActivity, and it refuses to
 * act until the response has set the unit name.
 */
package com.example.LuxxHavenApp;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UnitDetailsActivity extends AppCompatActivity {

    private TextView tvTitle, tvLocation, tvDescription, tvPrice, tvCheckIn, tvCheckOut, tvMaxGuests;
    private ImageView ivHero;
    private RecyclerView rvGallery, rvAmenities, rvReviews;
    private Button btnBookNow;
    private ImageButton btnBack;

    private int unitId;
    /**
     * Stays empty when the launching intent carries no check-in extra, so the value forwarded to
     * CalendarActivity is then an empty string.
     */
    private String preSelectedDate = "";

    /**
     * Both stay null until a response containing a "unit" object arrives; the booking button tests
     * unitName to know whether loading has finished.
     */
    private String unitName;
    private String unitLocation;

    /**
     * Each list is handed to its adapter in setupRecyclerViews and later cleared and refilled in
     * place; assigning a new list would leave the adapter showing the old one.
     */
    private List<JSONObject> reviewsList = new ArrayList<>();
    private List<JSONObject> galleryList = new ArrayList<>();
    private List<JSONObject> amenitiesList = new ArrayList<>();

    private GalleryAdapter galleryAdapter;
    private AmenitiesAdapter amenitiesAdapter;
    private ReviewAdapter reviewAdapter;

    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The queue is created before the unit id check, so onDestroy can always call stop on it,
        // even when onCreate finishes early.
        requestQueue = Volley.newRequestQueue(this);
        setContentView(R.layout.activity_unit_details);

        // -1 is the default returned when the extra is absent, and it is treated as a missing
        // unit.
        unitId = getIntent().getIntExtra("UNIT_ID", -1);
        if (unitId == -1) {
            Toast.makeText(this, "Error: Unit ID missing", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        if (getIntent().hasExtra("PRE_SELECTED_CHECK_IN")) {
            preSelectedDate = getIntent().getStringExtra("PRE_SELECTED_CHECK_IN");
        }

        // Order matters: the later steps use the view fields that initViews assigns, and
        // fetchUnitDetails notifies adapters that setupRecyclerViews creates.
        initViews();
        setupRecyclerViews();
        setupBackLogic();
        fetchUnitDetails();
        setupBookingRedirect();
    }

    private void initViews() {
        tvTitle = findViewById(R.id.tv_details_title);
        tvLocation = findViewById(R.id.tv_details_location);
        tvDescription = findViewById(R.id.tv_details_description);
        tvPrice = findViewById(R.id.tv_details_price);
        tvCheckIn = findViewById(R.id.tv_check_in_time);
        tvCheckOut = findViewById(R.id.tv_check_out_time);
        tvMaxGuests = findViewById(R.id.tv_max_guests);
        ivHero = findViewById(R.id.iv_details_hero);
        btnBookNow = findViewById(R.id.btn_book_now);
        btnBack = findViewById(R.id.btn_back);

        rvGallery = findViewById(R.id.rv_unit_gallery);
        rvAmenities = findViewById(R.id.rv_amenities);
        rvReviews = findViewById(R.id.rv_reviews);
    }

    private void setupRecyclerViews() {
        // The gallery scrolls sideways, the amenities fill a two-column grid and the reviews form
        // a vertical list.
        rvGallery.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        galleryAdapter = new GalleryAdapter(galleryList);
        rvGallery.setAdapter(galleryAdapter);

        rvAmenities.setLayoutManager(new GridLayoutManager(this, 2));
        amenitiesAdapter = new AmenitiesAdapter(amenitiesList);
        rvAmenities.setAdapter(amenitiesAdapter);

        rvReviews.setLayoutManager(new LinearLayoutManager(this));
        reviewAdapter = new ReviewAdapter(reviewsList);
        rvReviews.setAdapter(reviewAdapter);
    }

    private void setupBackLogic() {
        btnBack.setOnClickListener(v -> finish());
    }

    private void fetchUnitDetails() {
        String url = "https://app.example/src/backend/api/get_unit_details_full.php?unit_id=" + unitId;
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {
                    try {
                        // Each response section is optional; a missing key leaves the matching
                        // views as the layout defines them.
                        if (response.has("unit")) {
                            JSONObject unit = response.getJSONObject("unit");
                            unitName = unit.optString("name");
                            unitLocation = unit.optString("location");
                            tvTitle.setText(unitName);
                            tvLocation.setText(unitLocation);
                            // The description arrives with HTML line-break tags, which are turned
                            // into plain newlines for the TextView.
                            tvDescription.setText(unit.optString("description").replace("<br />", "\n"));
                            // The booking button later strips this text back to the bare price: a
                            // price_weekday of "1500" shows "₱1500 / night" and is forwarded as
                            // "1500".
                            tvPrice.setText("₱" + unit.optString("price_weekday") + " / night");
                            tvCheckIn.setText(unit.optString("check_in_time"));
                            tvCheckOut.setText(unit.optString("check_out_time"));
                            tvMaxGuests.setText(unit.optString("max_guests") + " Guests");

                            // Resolve relative image paths against the server base URL.
                            String imgUrl = unit.optString("main_image_url");
                            if(imgUrl.startsWith("../")) imgUrl = "https://app.example/src/" + imgUrl.substring(3);
                            else if(imgUrl.startsWith("/src/")) imgUrl = "https://app.example" + imgUrl;

                            Glide.with(this).load(imgUrl).into(ivHero);
                        }

                        if (response.has("gallery")) {
                            JSONArray arr = response.getJSONArray("gallery");
                            // Clearing first keeps a repeated response from duplicating entries.
                            galleryList.clear();
                            for (int i = 0; i < arr.length(); i++) galleryList.add(arr.getJSONObject(i));
                            galleryAdapter.notifyDataSetChanged();
                        }

                        if (response.has("amenities")) {
                            JSONArray arr = response.getJSONArray("amenities");
                            amenitiesList.clear();
                            for (int i = 0; i < arr.length(); i++) amenitiesList.add(arr.getJSONObject(i));
                            amenitiesAdapter.notifyDataSetChanged();
                        }

                        if (response.has("reviews")) {
                            JSONArray arr = response.getJSONArray("reviews");
                            reviewsList.clear();
                            for (int i = 0; i < arr.length(); i++) reviewsList.add(arr.getJSONObject(i));
                            reviewAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Data Error: Unable to display unit details.", Toast.LENGTH_SHORT).show();
                    }
                },
                error -> Toast.makeText(this, "Network Error: Please check your connection.", Toast.LENGTH_SHORT).show()
        );
        // Volley delivers both callbacks on the main thread, which is why they can touch the views
        // directly.
        requestQueue.add(jsonObjectRequest);
    }

    private void setupBookingRedirect() {
        // The request is asynchronous, so a tap before the unit has arrived starts nothing.
        btnBookNow.setOnClickListener(v -> {
            if (unitName == null) { Toast.makeText(this, "Unit details are not loaded yet", Toast.LENGTH_SHORT).show(); return; }
            // Intent to CalendarActivity to start the booking process.
            Intent intent = new Intent(this, CalendarActivity.class);

            // Passing the selected unit ID.
            intent.putExtra("UNIT_ID", unitId);

            // Passing unit details.
            intent.putExtra("UNIT_NAME", unitName);
            // unitLocation may still be an empty string if the response omitted it, since
            // optString returns an empty string for absent keys.
            intent.putExtra("UNIT_LOCATION", unitLocation);

            // Extracting numeric price by stripping the currency symbol and suffix.
            intent.putExtra("UNIT_PRICE", tvPrice.getText().toString().replace("₱", "").replace("/ night", "").trim());

            // Passing the pre-selected check-in date, if any.
            intent.putExtra("PRE_SELECTED_CHECK_IN", preSelectedDate);

            startActivity(intent);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatcher threads once the screen is gone.
        requestQueue.stop();
    }
}
