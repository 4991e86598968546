/*
 * Binds a fixed list of cart entries to non-clickable rows inflated from item_crt_pre. Each bind
 * reads the entry at the row's position straight from the list given to the constructor, so the
 * row count and order always follow that list.
 */
package com.lannomex.dreamgmapp.Adapter.Crt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannomex.dreamgmapp.Model.Crt.CrtModel;
import com.lannomex.dreamgmapp.R;

import java.util.List;

/**
 * Read-only rows of the cart in the bid preview dialog: digit, points and game type.
 */
public class CrtPreAdapter extends RecyclerView.Adapter<CrtPreAdapter.ViewHolder> {
    Context context;
    /**
     * Held by reference, not copied; its size is the row count and its order is the row order.
     */
    List<CrtModel> crtModelList;

    public CrtPreAdapter(Context context, List<CrtModel> crtModelList) {
        this.context = context;
        this.crtModelList = crtModelList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_crt_pre, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // An empty digit picks the pana form, so open_pana "123" and close_pana "456" show as
        // "123-456"; any other digit is shown unchanged.
        CrtModel model = crtModelList.get(position);
        // A full sangam row carries its two panas instead of a digit.
        holder.digit.setText(model.getDigit().equals("") ? model.getOpen_pana() + "-" + model.getClose_pana() : model.getDigit());
        // Points and game type are shown as the strings stored in the entry, with no formatting.
        holder.point.setText(model.getPoint());
        holder.game_type.setText(model.getGame_type());
    }

    @Override
    public int getItemCount() {
        return crtModelList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Found once per inflated row and reused each time the holder is rebound to another entry.
         */
        TextView digit, point, game_type;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            digit = itemView.findViewById(R.id.digit);
            point = itemView.findViewById(R.id.point);
            game_type = itemView.findViewById(R.id.game_type);
        }
    }
}
