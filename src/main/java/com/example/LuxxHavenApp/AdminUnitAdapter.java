package com.example.LuxxHavenApp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.json.JSONObject;

/**
 * Lists units for the admin, each row showing the name, the weekday price and an active or
 * inactive badge. Edit is handled here: it starts the edit screen with the whole unit serialized
 * as a JSON string extra. Delete is passed to an OnUnitDeleteListener that the owning screen
 * provides. The adapter shows the caller's list as it is and relies on the caller to notify it
 * after changes.
 */
public class AdminUnitAdapter extends RecyclerView.Adapter<AdminUnitAdapter.ViewHolder> {

    private List<JSONObject> unitList;
    /**
     * Needed to start the edit activity from a row's button.
     */
    private Context context;
    private OnUnitDeleteListener deleteListener;

    public interface OnUnitDeleteListener {
        void onDelete(String unitId);
    }

    public AdminUnitAdapter(Context context, List<JSONObject> unitList, OnUnitDeleteListener deleteListener) {
        this.context = context;
        this.unitList = unitList;
        this.deleteListener = deleteListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_admin_unit, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            JSONObject unit = unitList.get(position);
            String unitId = unit.getString("id");

            holder.tvName.setText(unit.getString("name"));
            // The price is shown exactly as the server sent it, so 2500 becomes "₱2500 / night"
            // with no decimal formatting.
            holder.tvPrice.setText("₱" + unit.getString("price_weekday") + " / night");

            // Only the integer 1 counts as active; 0 or any other number shows a red INACTIVE, and
            // a missing or non-numeric value throws into the catch below.
            boolean isActive = unit.getInt("is_active") == 1;
            holder.tvStatus.setText(isActive ? "ACTIVE" : "INACTIVE");
            holder.tvStatus.setTextColor(Color.parseColor(isActive ? "#27AE60" : "#E74C3C"));

            // Launch the Edit activity with the current unit data
            holder.btnEdit.setOnClickListener(v -> {
                Intent intent = new Intent(context, AdminEditUnitActivity.class);
                // The edit screen receives a text snapshot of the unit taken at bind time, so
                // edits made there never change this JSONObject; the list changes only when its
                // owner reloads it.
                intent.putExtra("unit_data", unit.toString());
                context.startActivity(intent);
            });

            // The id is passed on as the string read from "id".
            holder.btnDelete.setOnClickListener(v -> deleteListener.onDelete(unitId));
        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    public int getItemCount() { return unitList.size(); }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvPrice, tvStatus;
        Button btnEdit, btnDelete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_unit_card_name);
            tvPrice = itemView.findViewById(R.id.tv_unit_card_price);
            tvStatus = itemView.findViewById(R.id.tv_unit_card_status);
            btnEdit = itemView.findViewById(R.id.btn_edit_unit);
            btnDelete = itemView.findViewById(R.id.btn_delete_unit);
        }
    }
}
