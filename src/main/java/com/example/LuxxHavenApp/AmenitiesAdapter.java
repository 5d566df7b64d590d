/*
 * Shows each amenity JSON object as a single text row, using only its "name".
 */
package com.example.LuxxHavenApp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.json.JSONObject;

public class AmenitiesAdapter extends RecyclerView.Adapter<AmenitiesAdapter.ViewHolder> {

    /**
     * The caller's list is shown as it is; the adapter never changes it.
     */
    private List<JSONObject> amenitiesList;

    public AmenitiesAdapter(List<JSONObject> amenitiesList) {
        this.amenitiesList = amenitiesList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_amenity, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // optString returns an empty string when "name" is missing, so such a row shows blank
        // instead of throwing.
        holder.tvName.setText(amenitiesList.get(position).optString("name"));
    }

    @Override
    public int getItemCount() { return amenitiesList.size(); }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_amenity_name);
        }
    }
}
