/*
 * Renders history entries into rows inflated from item_bid_history; the type parameter only
 * narrows the list, so any model extending BdHtrsModel can be shown. Each bind builds labelled
 * strings from the entry's fields, and the status line adds the win amount only when one is
 * present.
 */
package com.lannomex.dreamgmapp.Adapter.Htr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannomex.dreamgmapp.Model.Htr.BdHtrsModel;
import com.lannomex.dreamgmapp.R;

import java.util.List;

/**
 * Rows of a bid or win history; the other history adapters reuse it for their own row types.
 */
public class BdHtrAdapter<T extends BdHtrsModel> extends RecyclerView.Adapter<BdHtrAdapter.ViewHolder> {
    Context context;
    /**
     * The caller's list, indexed by adapter position; its size sets the row count.
     */
    List<T> bdHtrsModelList;

    public BdHtrAdapter(Context context, List<T> bdHtrsModelList) {
        this.context = context;
        this.bdHtrsModelList = bdHtrsModelList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_bid_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Read through the base type, so every subclass shows the same fields in the same layout.
        BdHtrsModel model = bdHtrsModelList.get(position);
        holder.market_name.setText(model.getMarket_name());
        // A game named "Jodi Digit" with type "close" reads "Jodi Digit (close)".
        holder.game_name.setText(model.getGameName() + " (" + model.getGame_type() + ")");
        holder.digit.setText("Digit: " + model.getDigit());
        holder.point.setText("Points: " + model.getPoint());
        holder.p_date.setText(model.getP_date());
        // A null win amount leaves the status as it is, so "Win" stays "Win"; a non-null amount is
        // joined by a space, so "Win" and "90" give "Win 90", and even an empty amount adds the
        // space.
        holder.status.setText(model.getStatus() + (model.getWin_amt() == null ? "" : " " + model.getWin_amt()));
    }

    @Override
    public int getItemCount() {
        return bdHtrsModelList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView market_name, game_name, digit, point, p_date, status;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            market_name = itemView.findViewById(R.id.market_name);
            game_name = itemView.findViewById(R.id.game_name);
            digit = itemView.findViewById(R.id.digit);
            point = itemView.findViewById(R.id.point);
            p_date = itemView.findViewById(R.id.p_date);
            status = itemView.findViewById(R.id.status);
        }
    }
}
