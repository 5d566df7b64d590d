package com.example.LuxxHavenApp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.json.JSONObject;

/**
 * Displays the public unit list, one row per unit JSON object with its name, an optional tagline
 * and the weekday price. A tap anywhere on a row reports the unit's integer id to an
 * OnUnitClickListener. The caller owns the list and must notify the adapter after changing it.
 */
public class UnitAdapter extends RecyclerView.Adapter<UnitAdapter.ViewHolder> {

    private List<JSONObject> unitList;
    private OnUnitClickListener listener;

    public interface OnUnitClickListener {
        void onUnitClick(int unitId);
    }

    public UnitAdapter(List<JSONObject> unitList, OnUnitClickListener listener) {
        this.unitList = unitList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unit, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            JSONObject unit = unitList.get(position);
            // Read as an int, unlike the admin adapters, which read "id" as a string, because
            // onUnitClick takes an int.
            int unitId = unit.getInt("id");

            holder.tvName.setText(unit.getString("name"));
            // A missing tagline shows as empty, while a missing name, price or id throws into the
            // catch below.
            holder.tvTagline.setText(unit.optString("tagline"));
            holder.tvPrice.setText("₱" + unit.getString("price_weekday") + " / night");

            // Reattached on each bind, so a recycled row reports the id of the unit it now shows.
            holder.itemView.setOnClickListener(v -> listener.onUnitClick(unitId));
        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    public int getItemCount() { return unitList.size(); }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvTagline, tvPrice;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_unit_name);
            tvTagline = itemView.findViewById(R.id.tv_unit_tagline);
            tvPrice = itemView.findViewById(R.id.tv_unit_price);
        }
    }
}
