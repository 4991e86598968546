/*
 * Shows a list of game rates, one row per entry, inflated from item_game_rate, with no tap
 * handling. The row count and contents come straight from the list passed to the constructor.
 */
package com.lannomex.dreamgmapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannomex.dreamgmapp.Model.GmsRtModel;
import com.lannomex.dreamgmapp.R;

import java.util.List;

/**
 * Rows of a game-rate list: the game's name and its rate, shown one-to-rate ("1-9").
 */
public class GmsRtAdapter extends RecyclerView.Adapter<GmsRtAdapter.ViewHolder> {
    Context context;
    /**
     * Shared with the caller, so changes to it show only after the caller notifies the adapter.
     */
    List<GmsRtModel> gmsRtModelList;

    public GmsRtAdapter(Context context, List<GmsRtModel> gmsRtModelList) {
        this.context = context;
        this.gmsRtModelList = gmsRtModelList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_game_rate, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GmsRtModel gmsRtModel = gmsRtModelList.get(position);
        holder.gm_name.setText(gmsRtModel.getGm_name());
        // Built by string concatenation, so the rate appears exactly as stored after the prefix:
        // "9" becomes "1-9" and "9.5" becomes "1-9.5".
        holder.rate.setText("1-" + gmsRtModel.getRate());
    }

    @Override
    public int getItemCount() {
        return gmsRtModelList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView gm_name, rate;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Looked up once here and reused on each rebind.
            gm_name = itemView.findViewById(R.id.gm_name);
            rate = itemView.findViewById(R.id.rate);
        }
    }
}
