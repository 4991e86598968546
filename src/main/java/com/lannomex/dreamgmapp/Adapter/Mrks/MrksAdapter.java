package com.lannomex.dreamgmapp.Adapter.Mrks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannomex.dreamgmapp.Model.Mrks.MrksModel;
import com.lannomex.dreamgmapp.R;

import java.util.List;

/**
 * The Dashboard's main markets: name, open and close times, result and status of each.
 */
public class MrksAdapter extends RecyclerView.Adapter<MrksAdapter.ViewHolder> {
    Context context;
    List<MrksModel> mrksModelList;

    public MrksAdapter(Context context, List<MrksModel> mrksModelList) {
        this.context = context;
        this.mrksModelList = mrksModelList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_market, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MrksModel mrksModel = mrksModelList.get(position);
        holder.market_name.setText(mrksModel.getMarket_name());
        holder.mrk_time.setText(mrksModel.getOpen_time() + " - " + mrksModel.getClose_time());
        holder.result.setText(mrksModel.getResult());
        holder.status.setText(mrksModel.getStatus());
    }

    @Override
    public int getItemCount() {
        return mrksModelList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView market_name, mrk_time, result, status;

        public ViewHolder(View itemView) {
            super(itemView);
            market_name = itemView.findViewById(R.id.market_name);
            mrk_time = itemView.findViewById(R.id.mrk_time);
            result = itemView.findViewById(R.id.result);
            status = itemView.findViewById(R.id.status);
        }
    }
}
