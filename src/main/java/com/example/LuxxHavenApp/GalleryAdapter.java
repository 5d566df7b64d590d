/*
 * Shows a list of JSON gallery entries as images, loading each entry's image_url into its cell
 * with Glide. Relative paths are first turned into absolute ones on the app host. The Context used
 * for Glide is saved in onCreateViewHolder, which runs for a holder before that holder is bound.
 */
package com.example.LuxxHavenApp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.json.JSONObject;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

    private List<JSONObject> galleryList;
    private Context context;

    public GalleryAdapter(List<JSONObject> galleryList) {
        this.galleryList = galleryList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_gallery, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            JSONObject item = galleryList.get(position);
            // A missing key gives an empty string, which passes both prefix checks unchanged.
            String imageUrl = item.optString("image_url", "");

            // --- Image Path Fixer ---
            if (imageUrl.startsWith("../")) {
                imageUrl = "https://app-host.example/src/" + imageUrl.substring(3);
            } else if (imageUrl.startsWith("/src/")) {
                imageUrl = "https://app-host.example" + imageUrl;
            }
            // ------------------------

            Glide.with(context).load(imageUrl).into(holder.ivImage);

        } catch (Exception e) {
            // On any failure the error is printed and Glide is never called, so the cell keeps the
            // image it showed before.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return galleryList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.iv_gallery_item);
        }
    }
}
