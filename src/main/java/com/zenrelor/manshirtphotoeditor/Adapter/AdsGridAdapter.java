/*
 * Binds a list of string maps to grid cells, each showing its "app_name" text and loading its
 * "icon" URL with Picasso. The same class can also act as a RecyclerView item touch listener: the
 * listener constructor wraps an AdsListAdapter, and the three touch methods forward every event to
 * it. Each constructor sets only its own fields, so an instance serves in one role, either as the
 * grid's data adapter or as its tap listener.
 */
package com.zenrelor.manshirtphotoeditor.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zenrelor.manshirtphotoeditor.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A grid of rows holding "icon" and "app_name"; built with a listener instead, it is the grid's tap
 * listener, reporting the tapped cell's position.
 */
public class AdsGridAdapter extends RecyclerView.Adapter<AdsGridAdapter.ViewHolder> implements RecyclerView.OnItemTouchListener {

    /**
     * Adds nothing to AdsListAdapter's callback, so one object fits wherever either type is asked
     * for.
     */
    public interface OnItemClickListener extends AdsListAdapter.OnItemClickListener {
    }

    private final Context context;
    private ArrayList<HashMap<String, String>> rows;
    /**
     * Set only by the listener constructor; every touch method delegates to it.
     */
    private AdsListAdapter tapListener;

    public AdsGridAdapter(Context context, ArrayList<HashMap<String, String>> rows) {
        this.context = context;
        this.rows = rows;
    }

    public AdsGridAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        // The wrapped listener reports each tap with the adapter position of the touched cell.
        this.tapListener = new AdsListAdapter(context, listener);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgIcon;
        final TextView txtName;

        ViewHolder(View view) {
            super(view);
            imgIcon = view.findViewById(R.id.imgIcon);
            txtName = view.findViewById(R.id.txtName);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attach false because RecyclerView adds the cell view itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ads_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.txtName.setText(rows.get(position).get("app_name"));
        // Picasso loads asynchronously into the recycled ImageView, and a rebind starts a new load
        // for the same target.
        Picasso.with(context).load(rows.get(position).get("icon")).into(holder.imgIcon);
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        // The returned value decides whether the grid claims the gesture for the wrapped listener.
        return tapListener.onInterceptTouchEvent(view, e);
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent e) {
        tapListener.onTouchEvent(view, e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        tapListener.onRequestDisallowInterceptTouchEvent(disallowIntercept);
    }
}
