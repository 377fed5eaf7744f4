/*
 * Binds a list of AdsModel entries to app cells showing the icon, name, size, download count and
 * rating. MostDownloadAppsAdapter and PopulerAppAdapter extend it unchanged, so the exit screen's
 * lists all share this cell layout and binding.
 */
package com.zenrelor.manshirtphotoeditor.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zenrelor.manshirtphotoeditor.R;
import com.zenrelor.manshirtphotoeditor.model.AdsModel;

import java.util.ArrayList;

/**
 * A cell for each promoted app: icon, name, size, downloads and rating.
 */
public class TopAppsAdapter extends RecyclerView.Adapter<TopAppsAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<AdsModel> apps;

    public TopAppsAdapter(Context context, ArrayList<AdsModel> apps) {
        this.context = context;
        this.apps = apps;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgIcon;
        final TextView txtName, txtSize, txtDownload, txtRating;

        ViewHolder(View view) {
            super(view);
            imgIcon = view.findViewById(R.id.imgIcon);
            txtName = view.findViewById(R.id.txtName);
            txtSize = view.findViewById(R.id.txtSize);
            txtDownload = view.findViewById(R.id.txtDownload);
            txtRating = view.findViewById(R.id.txtRating);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_app, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reads one entry per cell; the list is held by reference, not copied.
        AdsModel app = apps.get(position);
        holder.txtName.setText(app.getApp_name());
        holder.txtSize.setText(app.getApp_size());
        // The model's download value is shown as given, with " downloads" appended.
        holder.txtDownload.setText(app.getDownload() + " downloads");
        // The rating is prefixed with "Rating " and otherwise shown as the model gives it.
        holder.txtRating.setText("Rating " + app.getRating());
        // The logo URL is loaded asynchronously by Picasso into the recycled icon view.
        Picasso.with(context).load(app.getApp_logo()).into(holder.imgIcon);
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }
}
