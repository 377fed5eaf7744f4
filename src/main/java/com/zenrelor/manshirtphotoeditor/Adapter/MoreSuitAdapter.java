/*
 * Binds suit-set rows, held as string maps, to list items showing the name, the description and
 * one image loaded by Picasso. The image comes from the row's banner URL, or from its icon URL
 * when the banner string is empty.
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

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A row for each suit layout: its banner (its icon where it has none), name and description.
 */
public class MoreSuitAdapter extends RecyclerView.Adapter<MoreSuitAdapter.ViewHolder> {

    private final Context context;
    private final ArrayList<HashMap<String, String>> rows;

    public MoreSuitAdapter(Context context, ArrayList<HashMap<String, String>> rows) {
        this.context = context;
        this.rows = rows;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgBanner;
        final TextView txtName, txtDescription;

        ViewHolder(View view) {
            super(view);
            imgBanner = view.findViewById(R.id.imgBanner);
            txtName = view.findViewById(R.id.txtName);
            txtDescription = view.findViewById(R.id.txtDescription);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_more_suit, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each row must hold the keys "app_name", "description" and "banner"; isEmpty is called on
        // the banner value, so that key cannot be absent.
        HashMap<String, String> row = rows.get(position);
        holder.txtName.setText(row.get("app_name"));
        holder.txtDescription.setText(row.get("description"));
        String banner = row.get("banner");
        // Chooses the image source per row: banner "" loads the row's "icon" URL instead, while
        // any non-empty banner loads the banner itself.
        Picasso.with(context).load(banner.isEmpty() ? row.get("icon") : banner).into(holder.imgBanner);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }
}
