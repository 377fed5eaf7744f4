/*
 * Adds a fixed bottom offset, in pixels as given, under list rows.
 */
package com.zenrelor.manshirtphotoeditor.interfacesHelper;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves the given space below every row but the last.
 */
public class VerticalSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public VerticalSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Example: with 5 items, rows 0 to 3 get the spacing below them and row 4, index 4 = 5 -
        // 1, gets none.
        if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = spacing;
        }
    }
}
