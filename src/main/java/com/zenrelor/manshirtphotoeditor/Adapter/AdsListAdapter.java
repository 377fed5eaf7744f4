/*
 * Adapts the app's one-method tap callback to RecyclerItemClickListener's tap-and-long-press
 * callback: taps pass through with the view and position, long presses are dropped, and null is
 * handed as the second super argument.
 */
package com.zenrelor.manshirtphotoeditor.Adapter;

import android.content.Context;
import android.view.View;

import com.zenrelor.manshirtphotoeditor.interfacesHelper.RecyclerItemClickListener;

/**
 * Tap listener of a list: reports the adapter position of the tapped row.
 */
public class AdsListAdapter extends RecyclerItemClickListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public AdsListAdapter(Context context, final OnItemClickListener listener) {
        super(context, null, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                listener.onItemClick(view, position);
            }

            // Long presses do nothing here.
            @Override
            public void onLongItemClick(View view, int position) {
            }
        });
    }
}
