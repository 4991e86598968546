package com.lannomex.dreamgmapp.Adapter.Jpt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannomex.dreamgmapp.Model.Jpt.JptMrkModel;
import com.lannomex.dreamgmapp.R;

import java.util.List;

/**
 * Rows of the Jackpot market list: name, show time, result and status.
 */
public class JptMrkAdapter extends RecyclerView.Adapter<JptMrkAdapter.ViewHolder> {
    Context context;
    List<JptMrkModel> jptMrkModelList;

    public JptMrkAdapter(Context context, List<JptMrkModel> jptMrkModelList) {
        this.context = context;
        this.jptMrkModelList = jptMrkModelList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_jackpot_market, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        JptMrkModel model = jptMrkModelList.get(position);
        holder.market_name.setText(model.getMarket_name());
        holder.show_time.setText(model.getShow_time());
        holder.result.setText(model.getResult());
        holder.status.setText(model.getStatus());
    }

    @Override
    public int getItemCount() {
        return jptMrkModelList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView market_name, show_time, result, status;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            market_name = itemView.findViewById(R.id.market_name);
            show_time = itemView.findViewById(R.id.show_time);
            result = itemView.findViewById(R.id.result);
            status = itemView.findViewById(R.id.status);
        }
    }
}
