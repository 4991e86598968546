/*
 * Reads what a RecyclerView's rows would show without laying the list out. For each adapter
 * position it creates and binds a new view holder through the list's own adapter. It then collects
 * the non-empty texts of the row's views, depth first.
 */
package com.lannomex.dreamgmapp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** The rows a list shows, each bound by the list's own adapter: its texts joined by " | ". */
public final class ShownRows {

    public static List<String> of(RecyclerView list) {
        List<String> out = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        // A list with no adapter gives an empty result instead of failing.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // A new holder for each position, of that position's view type, so rows with different
            // layouts bind correctly.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            List<String> texts = new ArrayList<>();
            collect(holder.itemView, texts);
            out.add(String.join(" | ", texts));
        }
        return out;
    }

    private static void collect(View view, List<String> texts) {
        // Empty TextViews are skipped, so a row showing "A", "" and "B" gives "A | B".
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
