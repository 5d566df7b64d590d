/*
 * Binds a list of FAQ JSON objects to rows that show the category with its display order, the
 * question and the answer, each row with Edit and Delete buttons. Edit opens the add/edit FAQ
 * screen with the row's JSON in the "faq_data" extra. Delete only hands the FAQ id to the listener
 * supplied by the owning screen, which does the removal and the refresh. The list is held by
 * reference, so the owner changes it and then notifies the adapter.
 */
package com.example.LuxxHavenApp;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.json.JSONObject;

public class AdminFaqAdapter extends RecyclerView.Adapter<AdminFaqAdapter.ViewHolder> {

    private List<JSONObject> faqList;
    private Context context;
    private OnFaqDeleteListener deleteListener;

    /**
     * Implemented by the owning screen; the adapter itself never removes items or sends requests.
     */
    public interface OnFaqDeleteListener {
        void onDelete(String faqId);
    }

    public AdminFaqAdapter(Context context, List<JSONObject> faqList, OnFaqDeleteListener deleteListener) {
        this.context = context;
        this.faqList = faqList;
        this.deleteListener = deleteListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_admin_faq, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // If any key is missing, the exception is printed and the rest of this row's text and
        // click handlers are not set.
        try {
            JSONObject faq = faqList.get(position);
            String faqId = faq.getString("id");

            // Example: category "booking" with display_order 3 shows as "BOOKING (Order: 3)".
            holder.tvCategory.setText(faq.getString("category").toUpperCase() + " (Order: " + faq.getString("display_order") + ")");
            holder.tvQuestion.setText(faq.getString("question"));
            holder.tvAnswer.setText(faq.getString("answer"));

            // ── EDIT BUTTON LOGIC ──
            holder.btnEdit.setOnClickListener(v -> {
                // Launch the Add/Edit activity and pass the current FAQ data
                Intent intent = new Intent(context, AdminAddEditFaqActivity.class);
                // A JSONObject cannot go into an Intent extra directly, so it is sent as a string
                // for the receiving screen to parse.
                intent.putExtra("faq_data", faq.toString());
                context.startActivity(intent);
            });

            // faqId is captured on each bind, so a recycled holder deletes the FAQ it currently
            // shows.
            holder.btnDelete.setOnClickListener(v -> deleteListener.onDelete(faqId));
        } catch (Exception e) { e.printStackTrace(); }
    }

    @Override
    public int getItemCount() { return faqList.size(); }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvCategory, tvQuestion, tvAnswer;
        Button btnEdit, btnDelete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCategory = itemView.findViewById(R.id.tv_faq_category);
            tvQuestion = itemView.findViewById(R.id.tv_faq_question);
            tvAnswer = itemView.findViewById(R.id.tv_faq_answer);
            btnEdit = itemView.findViewById(R.id.btn_edit_faq);
            btnDelete = itemView.findViewById(R.id.btn_delete_faq);
        }
    }
}
