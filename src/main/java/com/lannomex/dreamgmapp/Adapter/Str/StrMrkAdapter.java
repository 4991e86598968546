package com.lannomex.dreamgmapp.Adapter.Str;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannomex.dreamgmapp.Model.Str.StrMrkModel;
import com.lannomex.dreamgmapp.R;

import java.util.List;

/**
 * Rows of the StarLine market list: name, start and close times, result and open/closed state.
 */
public class StrMrkAdapter extends RecyclerView.Adapter<StrMrkAdapter.ViewHolder> {
    Context context;
    List<StrMrkModel> strMrkModelList;

    public StrMrkAdapter(Context context, List<StrMrkModel> strMrkModelList) {
        this.context = context;
        this.strMrkModelList = strMrkModelList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_starline_market, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        StrMrkModel model = strMrkModelList.get(position);
        holder.mktnam.setText(model.getMktnam());
        holder.times.setText(model.getSt() + " - " + model.getCt());
        holder.rst.setText(model.getRst());
        holder.oc.setText(model.getOc());
    }

    @Override
    public int getItemCount() {
        return strMrkModelList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mktnam, times, rst, oc;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mktnam = itemView.findViewById(R.id.mktnam);
            times = itemView.findViewById(R.id.times);
            rst = itemView.findViewById(R.id.rst);
            oc = itemView.findViewById(R.id.oc);
        }
    }
}
