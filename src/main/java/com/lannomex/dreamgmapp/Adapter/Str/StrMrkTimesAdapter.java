package com.lannomex.dreamgmapp.Adapter.Str;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lannomex.dreamgmapp.Model.Str.StrTimeLineModel;
import com.lannomex.dreamgmapp.R;

import java.util.List;

/**
 * Slots of one starline market: show time, close time and the slot's result as panna-digit.
 */
public class StrMrkTimesAdapter extends RecyclerView.Adapter<StrMrkTimesAdapter.ViewHolder> {
    Context context;
    List<StrTimeLineModel> strTimeLineModelList;
    String option, market_name;

    public StrMrkTimesAdapter(Context context, List<StrTimeLineModel> strTimeLineModelList, String option, String market_name) {
        this.context = context;
        this.strTimeLineModelList = strTimeLineModelList;
        this.option = option;
        this.market_name = market_name;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_str_mrk_time, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        StrTimeLineModel model = strTimeLineModelList.get(position);
        holder.show_time.setText(model.getShow_time());
        holder.close_time.setText("Close: " + model.getClose_time());
        // A slot without a declared result shows stars.
        String panna = model.getPanna() == null || model.getPanna().equals("") ? "***" : model.getPanna();
        String digit = model.getDigit() == null || model.getDigit().equals("") ? "*" : model.getDigit();
        holder.result.setText(panna + "-" + digit);
    }

    @Override
    public int getItemCount() {
        return strTimeLineModelList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView show_time, close_time, result;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            show_time = itemView.findViewById(R.id.show_time);
            close_time = itemView.findViewById(R.id.close_time);
            result = itemView.findViewById(R.id.result);
        }
    }
}
