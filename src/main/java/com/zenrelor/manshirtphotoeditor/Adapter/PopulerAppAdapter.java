package com.zenrelor.manshirtphotoeditor.Adapter;

import android.content.Context;

import com.zenrelor.manshirtphotoeditor.model.AdsModel;

import java.util.ArrayList;

/**
 * The same app cells as the top apps, for their own list of the exit screen.
 */
public class PopulerAppAdapter extends TopAppsAdapter {

    public PopulerAppAdapter(Context context, ArrayList<AdsModel> apps) {
        super(context, apps);
    }
}
