package com.lannomex.dreamgmapp.Adapter.Mrks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.lannomex.dreamgmapp.Model.Mrks.MrkNameModel;
import com.lannomex.dreamgmapp.R;
import com.lannomex.dreamgmapp.SpecialClesses.MrkCheckListener;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The market boxes of the history filter sheet. They start unticked; a tick or untick is passed to
 * the listener with the market's mrk_id. The list is null when the sheet opens before the markets
 * load, and then no rows show.
 */
public class MrkNameCheckAdapter extends RecyclerView.Adapter<MrkNameCheckAdapter.ViewHolder> {
    Context context;
    List<MrkNameModel> mrkNameModelList;
    MrkCheckListener mrkCheckListener;
    // Ticked ids, so a recycled row shows its own state and rebinding does not call the listener.
    Set<String> checkedIds = new HashSet<>();

    public MrkNameCheckAdapter(Context context, List<MrkNameModel> mrkNameModelList, MrkCheckListener mrkCheckListener) {
        this.context = context;
        this.mrkNameModelList = mrkNameModelList;
        this.mrkCheckListener = mrkCheckListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_market_check, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final String mrk_id = mrkNameModelList.get(position).getMrk_id();
        holder.market_check.setOnCheckedChangeListener(null);
        holder.market_check.setText(mrkNameModelList.get(position).getMarket_name());
        holder.market_check.setChecked(checkedIds.contains(mrk_id));
        holder.market_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkedIds.add(mrk_id);
                } else {
                    checkedIds.remove(mrk_id);
                }
                mrkCheckListener.marketCheckInfo(isChecked, mrk_id);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mrkNameModelList == null ? 0 : mrkNameModelList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        MaterialCheckBox market_check;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            market_check = itemView.findViewById(R.id.market_check);
        }
    }
}
