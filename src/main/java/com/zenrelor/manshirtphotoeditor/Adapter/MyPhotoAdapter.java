/*
 * Shows each saved picture, given by its file path, as a thumbnail decoded at a reduced sample
 * size to fit the cell. A tap passes that path back to MyPhotoActivity, which opens the share
 * screen.
 */
package com.zenrelor.manshirtphotoeditor.Adapter;

import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenrelor.manshirtphotoeditor.MyPhotoActivity;
import com.zenrelor.manshirtphotoeditor.R;

import java.util.ArrayList;

/**
 * A thumbnail of each saved picture; a tap opens it in the share screen.
 */
public class MyPhotoAdapter extends RecyclerView.Adapter<MyPhotoAdapter.ViewHolder> {

    private final MyPhotoActivity activity;
    private final ArrayList<String> paths;

    public MyPhotoAdapter(MyPhotoActivity activity, ArrayList<String> paths) {
        this.activity = activity;
        this.paths = paths;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView imgPhoto;

        ViewHolder(View view) {
            super(view);
            // The root of item_photo must itself be an ImageView, as this cast requires.
            imgPhoto = (ImageView) view;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String path = paths.get(position);
        // The target size is the cell's layout height in pixels; it must be a positive fixed size
        // for the halving loop below to stop.
        int cellSide = holder.imgPhoto.getLayoutParams().height;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // First decode reads only the picture's width and height, allocating no pixels.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size while the next halving would still cover the cell on both sides.
        // For example, 4000×3000 with a cell of 300 goes 1→2→4→8, then stops because 4000/16 = 250
        // < 300, giving a 500×375 thumbnail.
        while (bounds.outWidth / (options.inSampleSize * 2) >= cellSide
                && bounds.outHeight / (options.inSampleSize * 2) >= cellSide) {
            options.inSampleSize *= 2;
        }
        holder.imgPhoto.setImageBitmap(BitmapFactory.decodeFile(path, options));
        // The listener is set on every bind so that a recycled holder opens its current path, not
        // an older one.
        holder.imgPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.goToShareActivity(path);
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }
}
