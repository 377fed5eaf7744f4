/*
 * Lists the available Typefaces as text samples, each drawn in its own font. A tap stores the
 * typeface on AddTextActivity and applies it to that screen's txtName together with the activity's
 * current fontStyle, so a style chosen earlier is kept.
 */
package com.zenrelor.manshirtphotoeditor.Adapter;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrelor.manshirtphotoeditor.AddTextActivity;
import com.zenrelor.manshirtphotoeditor.R;

import java.util.ArrayList;

/**
 * A sample in each font; a tap makes it the text's font, in the style chosen so far.
 */
public class TextStyleAdapter extends RecyclerView.Adapter<TextStyleAdapter.ViewHolder> {

    private final AddTextActivity activity;
    private final ArrayList<Typeface> typefaces;

    public TextStyleAdapter(AddTextActivity activity, ArrayList<Typeface> typefaces) {
        this.activity = activity;
        this.typefaces = typefaces;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView txtStyle;

        ViewHolder(View view) {
            super(view);
            // The root of item_text_style must be a TextView, as this cast requires.
            txtStyle = (TextView) view;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_text_style, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Typeface typeface = typefaces.get(position);
        holder.txtStyle.setTypeface(typeface);
        holder.txtStyle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Kept on the activity as well as applied, so the activity holds the current font
                // choice.
                activity.typeface = typeface;
                // fontStyle is read when the tap happens, so the latest chosen style is combined
                // with the new font.
                activity.txtName.setTypeface(typeface, activity.fontStyle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return typefaces.size();
    }
}
